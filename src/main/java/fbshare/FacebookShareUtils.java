package fbshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares a link to Facebook through the Facebook SDK's share dialog. One instance keeps the callback manager,
 * so the screen that started a share hands its activity result to {@link #onActivityResult} and the share's
 * callback hears how it ended.
 */
public final class FacebookShareUtils {

    private static FacebookShareUtils instance;

    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    private FacebookShareUtils() {
    }

    public static synchronized FacebookShareUtils getInstance() {
        if (instance == null) {
            instance = new FacebookShareUtils();
        }
        return instance;
    }

    /** A link share: the text as the quote, the page's URL and its picture. */
    public static ShareContent buildShareContent(String text, String imageUrl, String url) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        if (!TextUtils.isEmpty(text)) {
            builder.setQuote(text);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            builder.setImageUrl(Uri.parse(imageUrl));
        }
        if (!TextUtils.isEmpty(url)) {
            builder.setContentUrl(Uri.parse(url));
        }
        return builder.build();
    }

    /** Opens the share dialog for the content; the callback hears the result. */
    public void share(Activity activity, ShareContent content, FacebookCallback<Sharer.Result> callback) {
        if (activity == null || content == null) {
            return;
        }
        ShareDialog dialog = new ShareDialog(activity);
        if (callback != null) {
            dialog.registerCallback(callbackManager, callback);
        }
        dialog.show(content);
    }

    /** Passes an activity result on to the share in progress. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
