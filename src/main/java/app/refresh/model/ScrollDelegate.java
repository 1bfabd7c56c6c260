/*
 * Lets a view decide separately whether it may be dragged and whether it may scroll.
 */
package app.refresh.model;

import android.view.View;

public interface ScrollDelegate {
    boolean allowsDrag(View view);

    boolean allowsScroll(View view);
}
