package social;

import android.app.Activity;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

/** Shares to Weibo through the Weibo SDK (its app, or its web page when the app is missing). */
public final class WeiboShareUtils {
    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "http://apps.example/iphone";

    private WeiboShareUtils() {
    }

    /** Posts the text as a Weibo status. */
    public static void shareToWeibo(Activity activity, String text) {
        IWBAPI api = WBAPIFactory.createWBAPI(activity);
        api.registerApp(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, ""));
        TextObject textObject = new TextObject();
        textObject.text = text;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        api.shareMessage(activity, message, false);
    }
}
