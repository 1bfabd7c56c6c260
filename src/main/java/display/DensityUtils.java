package display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import com.mb.library.utils.ScreenUtils;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 35 dp at density
        // 2.75 gives 96.25 + 0.5, which becomes 96.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    /** Converts with the density of the given context's resources. */
    public static int dpToPx(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return ScreenUtils.getNavigationBarHeight(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /**
     * Top offset, in px, of a full-window popup's content: the status bar height when the activity draws
     * under a translucent status bar, otherwise 0 (the popup's window then starts below the status bar).
     */
    public static int getPopupOffset(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return getStatusBarHeight(activity);
        }
        return 0;
    }
}
