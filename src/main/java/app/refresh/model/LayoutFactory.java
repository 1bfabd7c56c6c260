/*
 * Creates the PanelLayout for a given SlidingPanel within a context.
 */
package app.refresh.model;

import android.content.Context;

import androidx.annotation.NonNull;

public interface LayoutFactory {
    @NonNull
    PanelLayout createLayout(@NonNull Context context, @NonNull SlidingPanel panel);
}
