package location;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * Receives the outcome of one LocationRequester request: a fix, or the reason there is none.
 */
public interface LocationCallback {
    void onLocationResult(Location location);

    void onFailure(@NonNull Exception e);
}
