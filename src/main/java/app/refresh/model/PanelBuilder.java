/*
 * Fluent builder contract for assembling a SlidingPanel. It adds children at the top, at the
 * bottom or at an index, sets the peek height (optionally animated), hideability and state, and
 * can reset. Each setter returns the builder for chaining.
 */
package app.refresh.model;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import app.refresh.state.PanelState;

public interface PanelBuilder {
    PanelBuilder addChild(@NonNull PanelChild child, boolean top);

    PanelBuilder addChildAt(@NonNull PanelChild child, int index);

    @NonNull
    SlidingPanel getPanel();

    PanelBuilder setPeekHeight(int peekHeight);

    PanelBuilder setHideable(boolean hideable);

    PanelBuilder setState(@NonNull PanelState state);

    ValueAnimator createAnimator(int duration);

    PanelBuilder setPeekHeightAnimated(int peekHeight, boolean animate);

    PanelBuilder reset();
}
