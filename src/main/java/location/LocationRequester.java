/*
 * Gets a single location fix and hands it to a LocationCallback. requestLocation checks the
 * permissions and the location service, collects the enabled providers, and can answer from a
 * recent last known fix; otherwise it starts a SingleFix. SingleFix registers on each provider and
 * posts a time-out to the same main Handler. Whichever comes first, a fix or the time-out, calls
 * finish, which unregisters everything and reports exactly once. The two-argument overload never
 * uses the last known fix.
 */
package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Asks android.location for one fix and reports it to a LocationCallback on the main thread.
 * Without a location permission or an enabled provider the callback gets onFailure at once; a
 * request that gets no fix within {@link #TIMEOUT_MS} ends with onFailure too.
 */
public final class LocationRequester {
    /**
     * Two seconds, counted from SingleFix.start after every provider has been registered.
     */
    static final long TIMEOUT_MS = 2000L;
    /** A last known fix younger than this answers without waiting for a new one. */
    static final long MAX_LAST_KNOWN_AGE_MS = 10 * 60 * 1000L;

    private LocationRequester() {
    }

    public static void requestLocation(@NonNull Context context, @NonNull LocationCallback callback) {
        requestLocation(context, false, callback);
    }

    /**
     * @param useLastKnown when true, a recent last known fix is reported at once; otherwise (or when
     *                     there is none) a new fix is awaited.
     */
    public static void requestLocation(@NonNull Context context, boolean useLastKnown, @NonNull LocationCallback callback) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Every outcome, even one known at once, is posted to the main looper, so the callback
        // never runs inside requestLocation itself.
        Handler main = new Handler(Looper.getMainLooper());
        boolean fine = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Either permission is enough; fine permission only decides whether GPS is added below.
        if (!fine && !coarse) {
            main.post(() -> callback.onFailure(new SecurityException("location permission not granted")));
            return;
        }
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            main.post(() -> callback.onFailure(new IllegalStateException("no location service")));
            return;
        }
        List<String> providers = new ArrayList<>();
        // GPS needs fine permission, while network works with coarse alone. GPS is added first, so
        // in lastKnown a tie in time keeps the GPS fix.
        if (fine && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        try {
            if (useLastKnown) {
                Location last = lastKnown(manager, providers);
                // A fix taken 9 minutes ago (540000 ms) is within the 600000 ms limit and is
                // reported at once; one 11 minutes old is skipped and a new fix is awaited.
                if (last != null && System.currentTimeMillis() - last.getTime() <= MAX_LAST_KNOWN_AGE_MS) {
                    main.post(() -> callback.onLocationResult(last));
                    return;
                }
            }
            // Also reached with useLastKnown true, since lastKnown returns null for an empty
            // provider list.
            if (providers.isEmpty()) {
                main.post(() -> callback.onFailure(new IllegalStateException("no location provider enabled")));
                return;
            }
            new SingleFix(manager, providers, callback, main).start();
        } catch (SecurityException e) {
            main.post(() -> callback.onFailure(e));
        }
    }

    /**
     * Returns the newest fix across the listed providers by Location.getTime, or null when none
     * has one.
     */
    private static Location lastKnown(LocationManager manager, List<String> providers) {
        Location best = null;
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /** Listens on every enabled provider until the first fix or the time-out, then stops. */
    private static final class SingleFix implements LocationListener {
        private final LocationManager manager;
        private final List<String> providers;
        private final LocationCallback callback;
        private final Handler main;
        /**
         * Set by the first finish; the listener and the time-out both run on the main looper, so
         * they never race across threads.
         */
        private boolean done;
        /**
         * Fires TIMEOUT_MS after start and reports a TimeoutException, unless a fix has already
         * finished the request.
         */
        private final Runnable timeout = () -> finish(null, new TimeoutException("no location fix"));

        SingleFix(LocationManager manager, List<String> providers, LocationCallback callback, Handler main) {
            this.manager = manager;
            this.providers = providers;
            this.callback = callback;
            this.main = main;
        }

        void start() {
            for (String provider : providers) {
                // A minimum time of 0 and a minimum distance of 0 ask for updates as often as
                // possible; they arrive on the main looper, the same thread as the time-out.
                manager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
            }
            main.postDelayed(timeout, TIMEOUT_MS);
        }

        private void finish(Location location, Exception error) {
            // Several providers, or a fix arriving near the time-out, can each call finish; only
            // the first call reports.
            if (done) {
                return;
            }
            done = true;
            main.removeCallbacks(timeout);
            // Unregisters this listener from every provider at once, so no further fixes arrive.
            manager.removeUpdates(this);
            if (location != null) {
                callback.onLocationResult(location);
            } else {
                callback.onFailure(error);
            }
        }

        @Override
        public void onLocationChanged(@NonNull Location location) {
            // The first fix from any provider wins, whatever its accuracy.
            finish(location, null);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        /**
         * Provider changes are ignored; if a provider is turned off mid-request, the time-out
         * still ends it.
         */
        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    }
}
