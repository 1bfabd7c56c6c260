/*
 * Reports scrolls of an inner RecyclerView: the current and total item, a tag, and the first and
 * current item Y positions.
 */
package com.mb.library.ui.core.internal;

import androidx.recyclerview.widget.RecyclerView;

public interface InnerRecyclerViewScrollListener {
    public void onInnerRecyclerViewScrolled(RecyclerView view, int curItem, int totalItem, String tag, float firstItemY,
                                            float currentItemY);
}
