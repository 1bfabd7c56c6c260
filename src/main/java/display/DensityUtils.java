package display;

import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 35 dp at density
        // 2.75 gives 96.25 + 0.5, which becomes 96.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
