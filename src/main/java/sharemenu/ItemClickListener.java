/*
 * onItemSelected drives everything: it records the chosen platform's name on the share info,
 * closes the menu, and stops if the platform needs an app that is not installed. Otherwise the
 * listener hears the name, the switch starts the matching intent or copies the link, and
 * ShareHelper then gets the same share info. title and text pick per-platform wording from the
 * share content and fall back to the share's title and link, and start chooses how an intent is
 * launched.
 */
package sharemenu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.utils.ShareHelper;

import app.install.AppChecker;
import app.model.ShareContent;
import app.model.ShareInfo;
import share.ShareListener;

/**
 * Carries out the share a user picks in the share menu: the item's text and link go to the chosen target (the
 * platform's app through the system share sheet, SMS, e-mail, the clipboard, or the system chooser), the menu
 * closes, the platform's name is told to the screen's listener and the share is reported to the server (these two
 * only when the chosen platform's app is installed).
 */
public class ItemClickListener implements SharePopupWindow.ShareItemListener {
    private final ShareInfo shareInfo;
    private final Activity activity;
    private final SharePopupWindow popup;
    private final Context context;
    private final ShareListener shareListener;
    private final ActivityResultLauncher<Intent> launcher;
    /**
     * Not final and null until setAnchorView is called; whatever it holds when an item is chosen
     * is handed to ShareHelper.
     */
    private View anchorView;

    public ItemClickListener(ShareInfo shareInfo, Activity activity, SharePopupWindow popup, Context context,
                             ShareListener shareListener) {
        this(shareInfo, activity, popup, context, shareListener, null);
    }

    public ItemClickListener(ShareInfo shareInfo, Activity activity, SharePopupWindow popup, Context context,
                             ShareListener shareListener, ActivityResultLauncher<Intent> launcher) {
        this.shareInfo = shareInfo;
        this.activity = activity;
        this.popup = popup;
        // A missing context falls back to the activity, which the install checks, clipboard and
        // settings lookups then use.
        this.context = context != null ? context : activity;
        this.shareListener = shareListener;
        this.launcher = launcher;
    }

    /** The view the share's result toasts and reward pop-ups are shown over. */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onItemSelected(SharePopupWindow.SharePlatform platform) {
        if (platform == null) return;
        String name = platformName(platform);
        if (shareInfo != null && shareInfo.getSharePlatform() != null) {
            // Set before the install check, so the name is stored even when the share stops there;
            // ShareHelper later receives this same shareInfo object.
            shareInfo.getSharePlatform().setPlatform(name);
        }
        if (popup != null) popup.dismiss();
        String pkg = packageOf(platform);
        if (pkg != null && !AppChecker.isAppInstalled(context, pkg)) return;   // nothing goes to a missing app, so nothing is told or reported
        // The listener is told before any intent starts, so it hears the name even when start then
        // finds no app and shows a toast.
        if (shareListener != null) shareListener.onShareResult(name);
        switch (platform) {
            case COPY:
                copyLink();
                break;
            case SMS:
                start(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text(platform)));
                break;
            case EMAIL:
                start(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, title(platform))
                        .putExtra(Intent.EXTRA_TEXT, text(platform)));
                break;
            case WECHAT:
            case WECHAT_TIMELINE:
                sendTo(AppChecker.PACKAGE_WECHAT, platform);
                break;
            case QQ:
            case QQZ:
                sendTo(AppChecker.PACKAGE_QQ, platform);
                break;
            case WEIBO:
                sendTo(AppChecker.PACKAGE_WEIBO, platform);
                break;
            case FACEBOOK:
                sendTo(AppChecker.PACKAGE_FACEBOOK, platform);
                break;
            case MORE:
                // The chooser title follows the news-channel setting: Chinese when enabled,
                // English otherwise.
                start(Intent.createChooser(sendIntent(platform), isNewsChannelEnabled() ? "分享到" : "Share to"));
                break;
            default:
                return;   // PICTURE: the menu opens the picture screen itself
        }
        // Reached by every case the switch lists; a platform that falls to default, PICTURE
        // included, returns above and never gets here.
        if (activity != null && shareInfo != null) {
            new ShareHelper(activity, anchorView, shareInfo).share();
        }
    }

    /**
     * Maps each menu choice to the name told to the listener and stored on the share info: WECHAT
     * gives "wechatfriend", WECHAT_TIMELINE gives "wechat", and any unlisted choice gives "more".
     */
    private static String platformName(SharePopupWindow.SharePlatform p) {
        switch (p) {
            case WECHAT: return "wechatfriend";
            case WECHAT_TIMELINE: return "wechat";
            case WEIBO: return "weibo";
            case QQ: return "qq";
            case QQZ: return "qqzone";
            case COPY: return "copylink";
            case SMS: return "message";
            case EMAIL: return "email";
            case FACEBOOK: return "facebook";
            case PICTURE: return "picture";
            default: return "more";
        }
    }

    /**
     * Only app-backed platforms get a package; the null returned for the rest makes onItemSelected
     * skip the install check for COPY, SMS, EMAIL and MORE.
     */
    private static String packageOf(SharePopupWindow.SharePlatform p) {
        switch (p) {
            case WECHAT: case WECHAT_TIMELINE: return AppChecker.PACKAGE_WECHAT;
            case QQ: case QQZ: return AppChecker.PACKAGE_QQ;
            case WEIBO: return AppChecker.PACKAGE_WEIBO;
            case FACEBOOK: return AppChecker.PACKAGE_FACEBOOK;
            default: return null;
        }
    }

    private boolean isNewsChannelEnabled() {
        return AppSettings.isNewsChannelEnabled(context);
    }

    private String link() {
        return shareInfo == null ? null : shareInfo.getWapUrl();
    }

    /**
     * Uses the share content's title for the platform, else the share's own title, else "". EMAIL
     * with an empty email title falls back to the share title, and SMS or any other unlisted
     * choice always takes that fallback.
     */
    private String title(SharePopupWindow.SharePlatform p) {
        ShareContent c = shareInfo == null ? null : shareInfo.getShareConstructor();
        String t = null;
        if (c != null) {
            switch (p) {
                case WECHAT: t = c.getShareTitle2WeChat(); break;
                case WECHAT_TIMELINE: t = c.getShareTitle2WeChatTimeLine(); break;
                case QQ: case QQZ: t = c.getShareTitle2QQ(); break;
                case EMAIL: t = c.getShareTitle2Email(); break;
                default: break;
            }
        }
        if (TextUtils.isEmpty(t) && shareInfo != null) t = shareInfo.getTitle();
        return t == null ? "" : t;
    }

    /** The text a target gets: the content's own text for it when there is one, else the title and the link. */
    private String text(SharePopupWindow.SharePlatform p) {
        ShareContent c = shareInfo == null ? null : shareInfo.getShareConstructor();
        String t = null;
        if (c != null) {
            switch (p) {
                case SMS: t = c.getShare2Sms(); break;
                case WEIBO: t = c.getShare2SinaWeiboContent(); break;
                case FACEBOOK: t = c.getShare2FaceBook(); break;
                case EMAIL: t = c.getShareDesc2Email(); break;
                case WECHAT: t = c.getShareDesc2WeChat(); break;
                case WECHAT_TIMELINE: t = c.getShareDesc2WeChatTimeLine(); break;
                case QQ: case QQZ: t = c.getShareDesc2QQ(); break;
                default: break;
            }
        }
        String url = link();
        if (TextUtils.isEmpty(t)) t = title(p);
        // The link goes on a new line unless the text already contains it: text "Great deal" with
        // link L gives "Great deal\n" + L, an empty text and title give L alone, and with no link
        // the text is returned as it is.
        if (!TextUtils.isEmpty(url) && (t == null || !t.contains(url))) t = (TextUtils.isEmpty(t) ? "" : t + "\n") + url;
        return t;
    }

    private Intent sendIntent(SharePopupWindow.SharePlatform p) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title(p))
                .putExtra(Intent.EXTRA_TEXT, text(p));
    }

    private void sendTo(String pkg, SharePopupWindow.SharePlatform p) {
        if (!AppChecker.isAppInstalled(context, pkg)) {
            return;   // the menu has already told the user the app is missing
        }
        // setPackage limits the send intent to that one app, so no system chooser appears.
        start(sendIntent(p).setPackage(pkg));
    }

    private void copyLink() {
        ShareContent c = shareInfo == null ? null : shareInfo.getShareConstructor();
        String text = link();
        // The content's extra is appended straight after the link: link L with extra E copies L +
        // E, a missing link copies E alone, and when both are empty nothing is copied and no toast
        // shows.
        if (c != null && !TextUtils.isEmpty(c.getCopyUrlExTra())) text = (text == null ? "" : text) + c.getCopyUrlExTra();
        if (TextUtils.isEmpty(text)) return;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastUtils.showToast(isNewsChannelEnabled() ? "已经复制到粘贴板" : "Copy success");
    }

    private void start(Intent intent) {
        try {
            // The result launcher wins over the activity; with neither, the plain context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity from outside an activity.
            if (launcher != null) {
                launcher.launch(intent);
            } else if (activity != null) {
                activity.startActivity(intent);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.showToast(isNewsChannelEnabled() ? "没有可以分享的应用" : "No app to share with");
        }
    }
}
