/*
 * Callback invoked with the context when a SlidingPanel is attached.
 */
package app.refresh.model;

import android.content.Context;

import androidx.annotation.NonNull;

public interface PanelAttachListener {
    void onAttach(@NonNull Context context, @NonNull SlidingPanel panel);
}
