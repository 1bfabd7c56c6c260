package com.draleren.expressnews.pribenex.tipview;

import android.content.res.Resources;
import android.view.View;

/** Measuring of views before layout, and the geometry of photo labels. */
public final class MeasureHelper {

    /** Distance in pixels from a label's arrow-side edge to the point the arrow marks (the dot's centre). */
    public static final float arrowOffset = 8f * Resources.getSystem().getDisplayMetrics().density;

    private MeasureHelper() {
    }

    /** Measures the view within at most maxWidth × maxHeight; returns {width, height}. */
    public static int[] measure(View view, int maxWidth, int maxHeight) {
        if (view == null) {
            return new int[]{0, 0};
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, maxHeight), View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
