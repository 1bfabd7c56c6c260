package social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Shares a page (its text, title and link, with its picture) to Weibo through the Weibo SDK. */
public final class WeiboShareHelper {
    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "http://apps.example/iphone";

    private WeiboShareHelper() {
    }

    /**
     * Fetches the picture off the main thread, then hands the message to the Weibo app (or its web
     * page when the app is missing). Without a picture, or when it can't be fetched, the text goes
     * alone. Weibo answers through the page's activity result (the page's launcher). Returns the
     * fetch to dispose with the page, or null when context is no Activity and nothing was started.
     */
    public static Disposable share(Context context, ActivityResultLauncher<Intent> launcher, String text,
                                   String title, String url, String imageUrl) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        TextObject textObject = new TextObject();
        textObject.text = text;
        textObject.title = title;
        textObject.actionUrl = url;
        if (TextUtils.isEmpty(imageUrl)) {
            send(activity, textObject, null);
            return null;
        }
        return Single.fromCallable(() -> Glide.with(activity.getApplicationContext()).asBitmap().load(imageUrl).submit().get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> send(activity, textObject, bitmap), error -> send(activity, textObject, null));
    }

    private static void send(Activity activity, TextObject textObject, Bitmap picture) {
        if (activity.isFinishing()) {
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        if (picture != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageData(picture);
            message.imageObject = imageObject;
        }
        IWBAPI api = WBAPIFactory.createWBAPI(activity);
        api.registerApp(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, ""));
        api.shareMessage(activity, message, false);
    }
}
