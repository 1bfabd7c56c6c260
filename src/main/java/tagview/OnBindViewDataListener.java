package tagview;

import android.view.View;

/**
 * Fills one tag's view with its item.
 */
public interface OnBindViewDataListener<T> {
    void onBindView(View view, T data);
}
