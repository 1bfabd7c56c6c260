package ads;

import android.content.Context;

/**
 * The advertising id sent with the app's own links ("adid"). It comes from Google Play services' ad library, which
 * this build doesn't carry (ads are not rebuilt), so links go without one: "".
 */
public final class AdIdProvider {

    private AdIdProvider() {
    }

    public static String getAdId(Context context) {
        return "";
    }
}
