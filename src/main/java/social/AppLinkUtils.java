package social;

import android.content.Context;

import ca.com.belvonor.android.R;

/**
 * The app's own link and the texts that go with it when something is shared: the app's download page, the
 * description of the app, the message (description and link) and the footer under a shared text.
 */
public final class AppLinkUtils {

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    private AppLinkUtils() {
    }

    /** The app's download page (its store page, by the package name). */
    public static String getDownloadUrl(Context context) {
        return STORE_URL + context.getPackageName();
    }

    /** One line that describes the app. */
    public static String getShareContent(Context context) {
        return context.getString(R.string.share_app_content, context.getString(R.string.app_name));
    }

    /** The description followed by the download page, for a share of the app itself. */
    public static String getShareMessage(Context context) {
        return getShareContent(context) + " " + getDownloadUrl(context);
    }

    /** The line put under a shared text (mail, message): where it was sent from and the download page. */
    public static String getShareFooter(Context context) {
        return context.getString(R.string.share_app_footer, context.getString(R.string.app_name), getDownloadUrl(context));
    }
}
