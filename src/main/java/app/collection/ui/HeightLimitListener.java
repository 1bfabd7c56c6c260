/*
 * On every global layout pass, caps a view group's height at maxHeight pixels by writing it into
 * the layout params and requesting layout. Views at or under the cap are left alone, and the
 * listener stays registered.
 */
package app.collection.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class HeightLimitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ViewGroup view;
    private final int maxHeight;

    public HeightLimitListener(ViewGroup view, int maxHeight) {
        this.view = view;
        this.maxHeight = maxHeight;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getMeasuredHeight() > maxHeight) {
            view.getLayoutParams().height = maxHeight;
            view.requestLayout();
        }
    }
}
