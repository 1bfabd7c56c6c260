/*
 * Contract of a sliding panel. It exposes its state and root layout, offers chainable setters for
 * hideability, draggability and anchor point (annotated as 1.0 to 10.0), and supports expand and
 * collapse.
 */
package app.refresh.model;

import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import app.refresh.state.PanelState;

public interface SlidingPanel {
    @NonNull
    PanelState getState();

    SlidingPanel setHideable(boolean hideable);

    SlidingPanel setDraggable(boolean draggable);

    @NonNull
    ViewGroup getLayout();

    SlidingPanel setAnchorPoint(@FloatRange(from = 1.0f, to = 10.0f) float anchorPoint);

    SlidingPanel expand();

    SlidingPanel collapse();
}
