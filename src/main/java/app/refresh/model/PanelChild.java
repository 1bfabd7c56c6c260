package app.refresh.model;

import android.view.View;

import androidx.annotation.NonNull;

/** A view placed in a sliding panel (at its top or bottom, or at an index). */
public interface PanelChild {
    @NonNull
    View getView();
}
