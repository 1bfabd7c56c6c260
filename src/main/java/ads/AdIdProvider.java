package ads;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mb.library.utils.ThreadPoolUtils;

/**
 * The advertising id sent with the app's own links ("adid"), from Google Play services. Play services may not be
 * called on the main thread: there the first call starts the lookup and answers "" until it is known; where the
 * user limits ad tracking, or Play services is missing, the id stays "".
 */
public final class AdIdProvider {

    private static volatile String adId;

    private AdIdProvider() {
    }

    public static String getAdId(Context context) {
        if (adId != null) return adId;
        final Context app = context.getApplicationContext();
        if (Looper.myLooper() != Looper.getMainLooper()) return lookUp(app);
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                lookUp(app);
            }
        });
        return "";
    }

    private static String lookUp(Context context) {
        String id = "";
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null && !info.isLimitAdTrackingEnabled() && info.getId() != null) id = info.getId();
        } catch (Exception | LinkageError e) {
            // no Play services on this device: no id
        }
        adId = id;
        return id;
    }
}
