package com.mb.library.ui.core.internal;

/**
 * A tap on the item at position of a list or grid.
 */
public interface OnDmItemClickListener {
    void onDmItemClick(int position);
}
