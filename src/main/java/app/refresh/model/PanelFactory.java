/*
 * Produces the SlidingPanelCallback for a given panel within a context.
 */
package app.refresh.model;

import android.content.Context;

import androidx.annotation.NonNull;

public interface PanelFactory {
    @NonNull
    SlidingPanelCallback createPanel(@NonNull Context context, @NonNull SlidingPanel panel);
}
