/*
 * Callback asking a view to reload with new data after a category change.
 */
package com.mb.library.ui.core.internal;

public interface DmReloadViewWhenCategoryChangeListener {
    public void onReloadView(int resId, String data, boolean isEmpty);
}
