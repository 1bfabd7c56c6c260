package listener;

import android.location.Location;

/**
 * Told when a new location fix arrives.
 */
public interface LocationCallback {
    void onLocationChanged(Location location);
}
