package social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.ImageObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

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

    /**
     * Posts the text with the picture at imageUrl (loaded first, off the main thread); without a picture
     * (none given, or it fails to load) the text alone. Dispose the result to drop a share still loading.
     */
    public static Disposable shareWithImage(Activity activity, String text, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            shareToWeibo(activity, text);
            return null;
        }
        return Observable.fromCallable(() -> Glide.with(activity).asBitmap().load(imageUrl).submit().get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> shareMessage(activity, text, bitmap), error -> shareToWeibo(activity, text));
    }

    private static void shareMessage(Activity activity, String text, Bitmap bitmap) {
        IWBAPI api = WBAPIFactory.createWBAPI(activity);
        api.registerApp(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, ""));
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        message.textObject = textObject;
        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(bitmap);
        message.imageObject = imageObject;
        api.shareMessage(activity, message, false);
    }
}
