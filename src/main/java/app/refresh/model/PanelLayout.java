package app.refresh.model;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/** The layout that hosts a sliding panel over the screen's content. */
public interface PanelLayout {
    @NonNull
    ViewGroup getView();

    @NonNull
    SlidingPanel getPanel();
}
