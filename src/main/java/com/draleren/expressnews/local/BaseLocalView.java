package com.draleren.expressnews.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of the local screens' section views: the constructor inflates getLayoutId() into rootView, so a subclass
 * can look up its views right after super(context). A class without a layout of its own (0) has no rootView.
 */
public class BaseLocalView {
    protected final Context context;
    protected final View rootView;

    public BaseLocalView(Context context) {
        this.context = context;
        int layoutId = getLayoutId();
        this.rootView = layoutId != 0 ? LayoutInflater.from(context).inflate(layoutId, null, false) : null;
    }

    protected int getLayoutId() {
        return 0;
    }

    public View getRootView() {
        return rootView;
    }

    /** Shows the view when it has content and hides it (taking no space) when not. */
    public void setContentVisible(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSectionVisible(boolean visible) {
        setContentVisible(visible);
    }

    public void setVisible(boolean visible) {
        setContentVisible(visible);
    }
}
