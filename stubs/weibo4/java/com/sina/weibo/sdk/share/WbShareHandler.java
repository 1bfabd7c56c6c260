// Stand-in for the Weibo SDK 4.x class of this name (com.sina.weibo.sdk:core 4.x, not served on Maven; the served
// io.github.sinaweibosdk:core 11.11.1 has no such class): hands the share on to the served IWBAPI.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class WbShareHandler {
    private final Activity activity;
    private IWBAPI api;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        api = WBAPIFactory.createWBAPI(activity);
        return api != null;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (api == null) {
            registerApp();
        }
        api.doResultIntent(intent, callback);
    }

    /** Shares the message through the Weibo app (clientOnly) or, without it, its web page. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (api == null) {
            registerApp();
        }
        api.shareMessage(activity, message, clientOnly);
    }
}
