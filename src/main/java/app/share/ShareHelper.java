/*
 * Drives the share popup for one activity and sends the app's download link and share text to
 * whichever platform the user picks. showShareDialog builds the popup once and registers
 * onShareTargetSelected, which routes each choice to a per-platform method. Titles and labels
 * switch between Chinese and English depending on the news-channel setting. The Facebook, QQ,
 * Qzone and WeChat shares return silently when the needed app is not launchable. QQ calls are
 * posted to the UI thread and WeChat shares run on a background executor; onActivityResult passes
 * results on to the Facebook share utilities.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;

import androidx.annotation.NonNull;

import ca.com.belvonor.android.R;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.utils.ClipboardHelper;
import com.draleren.expressnews.more.set.AppSettings;

import app.deeplink.ShareSdkHelper;
import app.install.AppChecker;

import executor.AsyncTaskRunner;

import config.ShareTexts;

import crash.CrashReporter;


import fbshare.FacebookShareUtils;
import com.facebook.share.Sharer;

import java.util.ArrayList;

import social.AppLinkUtils;
import social.WeiboShareUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareHelper {
    private final Activity activity;
    /**
     * Bound once as a method reference, so the same listener instance is handed to the popup.
     */
    private final SharePopupWindow.ShareItemListener dialogListener = this::onShareTargetSelected;
    /**
     * Null until the first showShareDialog call; after that it is reused for every later show.
     */
    private SharePopupWindow shareDialog;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the download URL; the news-channel setting chooses the language of the confirmation
     * text.
     */
    private void copyLink() {
        ClipboardHelper.copyText(activity,
                AppLinkUtils.getDownloadUrl(activity),
                AppSettings.isNewsChannelEnabled(activity) ? "已经复制到粘贴板" : "Copy success");
    }

    public static ShareHelper create(Activity activity) {
        return new ShareHelper(activity);
    }

    /**
     * With the news-channel setting on, the Chinese title is used; otherwise the English one.
     */
    private static String getShareTitle(@NonNull Context context) {
        if (AppSettings.isNewsChannelEnabled(context)) {
            return ShareTexts.TITLE_ZH;
        } else {
            return ShareTexts.TITLE_EN;
        }
    }

    /**
     * Joins the title and the share message with a newline; this text is used for SMS and for the
     * popup's generic text share.
     */
    private String getShareText() {
        return getShareTitle(activity) + "\n" + AppLinkUtils.getShareMessage(activity);
    }

    private void onShareTargetSelected(SharePopupWindow.SharePlatform item) {
        // Any exception from a platform share goes to CrashReporter instead of escaping into the
        // popup's click handling.
        try {
            switch (item) {
                case WECHAT:
                    shareWechat(false);
                    break;
                case WECHAT_TIMELINE:
                    shareWechat(true);
                    break;
                case FACEBOOK:
                    shareFacebook();
                    break;
                case WEIBO:
                    shareWeibo();
                    break;
                case QQ:
                    shareQq();
                    break;
                case QQZ:
                    shareQzone();
                    break;
                case SMS:
                    shareSms();
                    break;
                case EMAIL:
                    shareEmail();
                    break;
                case COPY:
                    copyLink();
                    break;
                case MORE:
                    // shareDialog is non-null here, because this listener is registered only on
                    // the popup, right after it is created.
                    shareDialog.shareText(getShareText());
                    break;
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    private void doQqShare(Tencent tencent, Bundle params) {
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onWarning(int code) {
            }
        });
    }

    private void doQzoneShare(Tencent tencent, Bundle params) {
        tencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onWarning(int code) {
            }
        });
    }

    /**
     * Called off the UI thread from shareWechat. It passes the download URL, the title and the
     * content text, and isFriendCircle is true only for the WECHAT_TIMELINE entry.
     */
    private void doWechatShare(boolean isFriendCircle) {
        ShareSdkHelper.getInstance(activity)
                .shareToWechat(AppLinkUtils.getDownloadUrl(activity),
                        getShareTitle(activity),
                        AppLinkUtils.getShareContent(activity),
                        null,
                        isFriendCircle);
    }

    private void shareEmail() {
        // Builds a plain-text send intent with the title as subject and the share message as body,
        // shown through a chooser whose heading follows the language setting.
        final Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, getShareTitle(activity));
        intent.putExtra(Intent.EXTRA_TEXT, AppLinkUtils.getShareMessage(activity));
        activity.startActivity(Intent.createChooser(intent, AppSettings.isNewsChannelEnabled(activity) ? "分享" : "Share"));
    }

    private void shareFacebook() {
        // Returns without any feedback when the Facebook app has no launch intent.
        if (!AppChecker.isFacebookInstalled(activity)) {
            return;
        }

        // The post is made from the content text, a fixed icon image and the download link.
        ShareContent shareContent = FacebookShareUtils.buildShareContent(
                AppLinkUtils.getShareContent(activity),
                "http://img.example/share/icon.jpg",
                AppLinkUtils.getDownloadUrl(activity));

        FacebookShareUtils.getInstance().share(activity, shareContent, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(Sharer.Result result) {
            }
        });
    }

    private void shareQq() {
        if (!AppChecker.isQqInstalled(activity)) {
            return;
        }

        Bundle params = new Bundle();
        // req_type 1 and the title, summary, targetUrl, imageUrl and appName keys are the
        // parameters handed to shareToQQ.
        params.putInt("req_type", 1);
        params.putString("title", getShareTitle(activity));

        params.putString("summary", AppLinkUtils.getShareMessage(activity));
        params.putString("targetUrl",
                AppLinkUtils.getDownloadUrl(activity));
        params.putString("imageUrl", "http://img.example/share/icon.jpg");
        params.putString("appName", activity.getString(R.string.app_name));

        final Tencent tencent = Tencent.createInstance(
                "YOUR_QQ_APP_ID", activity);

        // The SDK call is posted to the UI thread, so this method may be reached from any thread.
        activity.runOnUiThread(() -> doQqShare(tencent, params));
    }

    private void shareQzone() {
        if (!AppChecker.isQqInstalled(activity)) {
            return;
        }

        Bundle params = new Bundle();
        // Uses the same parameters as shareQq, except that imageUrl is given as a string list and
        // appName is not set.
        params.putInt("req_type", 1);
        params.putString("title", getShareTitle(activity));
        params.putString("summary", AppLinkUtils.getShareMessage(activity));
        params.putString("targetUrl",
                AppLinkUtils.getDownloadUrl(activity));

        ArrayList<String> imageList = new ArrayList<>();
        imageList.add("http://img.example/share/icon.jpg");
        params.putStringArrayList("imageUrl", imageList);
        final Tencent tencent = Tencent.createInstance(
                "YOUR_QQ_APP_ID", activity);

        activity.runOnUiThread(() -> doQzoneShare(tencent, params));
    }

    /**
     * Unlike the other app shares, this makes no installed check; availability is left to
     * WeiboShareUtils.
     */
    private void shareWeibo() {
        String text = getShareTitle(activity) + "\n"
                + AppLinkUtils.getShareMessage(activity);
        WeiboShareUtils.shareToWeibo(activity, text);
    }

    private void shareSms() {
        // An "smsto:" URI with no recipient opens a blank message, and the sms_body extra prefills
        // the share text.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent();
        sendIntent.setData(smsToUri);
        sendIntent.putExtra("sms_body", getShareText());
        sendIntent.setAction(Intent.ACTION_SENDTO);
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
        // When the device reports a default SMS app, the intent goes straight to it; otherwise the
        // system resolves the handler.
        if (defaultSmsPackageName != null) {
            sendIntent.setPackage(defaultSmsPackageName);
        }
        // A failure to start the activity, such as no app handling the intent, is printed and
        // ignored.
        try {
            activity.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareWechat(boolean isFriendCircle) {
        if (!AppChecker.isAppInstalled(activity, AppChecker.PACKAGE_WECHAT)) {
            return;
        }

        // WeChat is checked on the calling thread; the SDK share then runs on the background
        // executor.
        AsyncTaskRunner.execute(() -> doWechatShare(isFriendCircle));
    }

    /**
     * Forwards activity results to the Facebook share utilities and prints errors rather than
     * throwing them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            FacebookShareUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShareDialog(View sharePopup) {

        // The first call creates the popup, wires the listener and hides the PICTURE option; later
        // calls reuse it.
        if (shareDialog == null) {
            shareDialog = new SharePopupWindow(activity);
            shareDialog.setOnItemListener(dialogListener);
            shareDialog.excludePlatform(SharePopupWindow.SharePlatform.PICTURE);
        }
        // The title is set on every show, so a change to the news-channel setting shows up the
        // next time the popup opens.
        shareDialog.setTitle(AppSettings.isNewsChannelEnabled(activity) ? "推荐给朋友" : "Recommend us to Friends");
        shareDialog.showDefaultMenu(sharePopup);
    }
}
