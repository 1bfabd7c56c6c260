package com.draleren.expressnews.model;

import android.text.TextUtils;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Posts a share to Weibo through the screen's share handler: the text, followed by the link (and
 * the picture's address) when there is one. The handler's callback reports the outcome.
 */
public class WeiboApi {
    private final WbShareHandler shareHandler;

    public WeiboApi(WbShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    public void share2Sina(String text) {
        share(text);
    }

    public void share2Sina(String text, String imgUrl) {
        share(join(text, imgUrl));
    }

    /** A deal or post: its summary, title, link and picture. */
    public void share2Sina(String summary, String title, String url, String imgUrl) {
        String text = TextUtils.isEmpty(title) ? summary : (TextUtils.isEmpty(summary) ? title : title + " " + summary);
        share(join(join(text, url), imgUrl));
    }

    private static String join(String text, String extra) {
        if (TextUtils.isEmpty(extra)) return text == null ? "" : text;
        return TextUtils.isEmpty(text) ? extra : text + " " + extra;
    }

    private void share(String text) {
        if (shareHandler == null) return;
        TextObject textObject = new TextObject();
        textObject.text = text;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        shareHandler.shareMessage(message, false);
    }
}
