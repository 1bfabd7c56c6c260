package com.mb.library.ui.core.internal;

/**
 * Tells the host that an adapter's data (e.g. its selection) changed; data carries the new state,
 * such as the number of selected items.
 */
public interface DMAdapterDataChangedCallback {
    void onDataChangedCallback(Object data);
}
