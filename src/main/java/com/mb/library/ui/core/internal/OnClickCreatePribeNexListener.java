package com.mb.library.ui.core.internal;

/**
 * A tap on a "create a post" entry.
 */
public interface OnClickCreatePribeNexListener {
    void onClickedCreatePribeNex();
}
