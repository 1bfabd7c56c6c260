package social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import app.image.GlideImageLoader;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Shares to Weibo through the Weibo SDK (its app, or its web page when the app is missing). */
public final class WeiboShareUtils {
    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "http://apps.example/iphone";

    private WeiboShareUtils() {
    }

    /** Posts the text as a Weibo status. */
    public static void shareToWeibo(Activity activity, String text) {
        shareToWeibo(activity, text, (Bitmap) null);
    }

    /**
     * Posts the text with the picture at imageUrl, which is downloaded off the main thread first;
     * when there is no picture or it can't be had, the text alone. Dispose to drop a pending share.
     */
    public static Disposable shareToWeibo(Activity activity, String text, String imageUrl) {
        return Maybe.fromCallable(() -> TextUtils.isEmpty(imageUrl) ? null : GlideImageLoader.loadBitmap(activity, imageUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> shareToWeibo(activity, text, bitmap),
                        error -> shareToWeibo(activity, text, (Bitmap) null),
                        () -> shareToWeibo(activity, text, (Bitmap) null));
    }

    private static void shareToWeibo(Activity activity, String text, Bitmap image) {
        IWBAPI api = WBAPIFactory.createWBAPI(activity);
        api.registerApp(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, ""));
        TextObject textObject = new TextObject();
        textObject.text = text;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        if (image != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageData(image);
            message.imageObject = imageObject;
        }
        api.shareMessage(activity, message, false);
    }
}
