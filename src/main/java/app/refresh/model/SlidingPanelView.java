/*
 * View side of a sliding panel. It supplies its view and drag handle, is bound to a PanelBuilder,
 * reports whether it is dragging and can scroll, receives layout changes and touch events, and
 * builds animator update listeners from a top offset.
 */
package app.refresh.model;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface SlidingPanelView {
    @NonNull
    View getView();

    @NonNull
    View getDragView();

    void bindPanel(PanelBuilder builder, View view, View dragView);

    void setDraggable(boolean draggable);

    void onLayoutChanged(int top, int height, int state);

    boolean isDragging();

    boolean canScroll();

    ValueAnimator.AnimatorUpdateListener createUpdateListener(int top);

    void onTouchEvent(MotionEvent event);

    void setScrollDelegate(ScrollDelegate scrollDelegate);
}
