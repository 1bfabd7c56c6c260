package com.draleren.expressnews.home.viewholder;

/**
 * Taps in a product strip: an item (its position and the item), the trailing "more" cell, or the
 * empty state.
 */
public interface SpItemListener {
    void onItemClick(int position, Object item);

    /** The "more" cell; strips without one never call it. */
    default void onMoreClick() {
    }

    /** The empty state's button; strips without one never call it. */
    default void onEmptyClick() {
    }
}
