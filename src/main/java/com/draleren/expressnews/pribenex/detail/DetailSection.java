/*
 * Holds one detail-page section whose layout is inflated a single time, in the constructor, and
 * whose root view is handed out in one of two ways: directly through getView, or wrapped in a
 * SingleViewSubAdapter for a vlayout list. Subclasses supply the layout resource and bind their
 * child views. The base class keeps the data item, the shared match-parent/wrap-content layout
 * params and a visibility flag. That flag is pushed to the root view and, once the sub-adapter
 * exists, to the sub-adapter as well.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public abstract class DetailSection<T> implements View.OnClickListener {
    protected RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT);
    protected Context context;
    protected T item;
    protected SingleViewSubAdapter subAdapter;
    private boolean visible;
    protected View rootView;

    public DetailSection(@NonNull Context context, @Nullable ViewGroup parent) {
        this.context = context;
        int layoutRes = getLayoutRes();
        // A zero resource means no layout is inflated and rootView stays null, so getView,
        // obtainSubAdapter and setVisible would then fail on it.
        if (layoutRes != 0) {
            this.rootView = LayoutInflater.from(this.context).inflate(getLayoutRes(), parent, false);
            bindView(rootView);
        }
    }

    public abstract int getLayoutRes();

    protected abstract void bindView(@NonNull View rootView);

    /**
     * Creates the sub-adapter lazily and returns the same instance on later calls, so the priority
     * of the first call wins. A priority below 1 is raised to 1, e.g. 0 or -3 becomes 1.
     */
    public SingleViewSubAdapter obtainSubAdapter(int priority) {
        if (subAdapter == null) {
            priority = Math.max(1, priority);
            subAdapter = new SingleViewSubAdapter(context, createLayoutHelper(), priority);
            rootView.setLayoutParams(layoutParams);
            subAdapter.setData(rootView);
            subAdapter.setHidden(visible, false);
        }
        return subAdapter;
    }

    /** Gives the section its data; sections that show it override this and call through. */
    public void setData(T data) {
        this.item = data;
    }

    protected LayoutHelper createLayoutHelper(){
        return new SingleLayoutHelper();
    }

    @Override
    public void onClick(View view) {
    }

    public View getView() {
        rootView.setLayoutParams(layoutParams);
        return rootView;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (subAdapter != null) {
            subAdapter.setHidden(visible, true);
        }
    }
}
