/*
 * Base vlayout section adapter that holds a list and can be hidden. The row count is the list
 * size, or zero when the section is hidden or the list is null. The default holder is an empty
 * view with zero minimum height, so a subclass overrides onCreateViewHolder to show real rows. The
 * constructors and setData fill both name sets, so a subclass may use either one.
 */
package com.mb.library.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

import java.util.List;

import listener.OnItemClickListener;

public abstract class BaseSubAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    private LayoutHelper layoutHelper;
    protected VirtualLayoutManager.LayoutParams layoutParams;

    /**
     * Not read by this class's getItemCount; FooterLoadingSubAdapter uses it as a row count.
     */
    protected int fixedItemCount = 0;
    protected boolean hidden = false;
    protected List<T> data;

    // The names some sub-adapters use: the same context, rows and layout params as above
    // (mValues follows setData), and the fixed row count of adapters that show a set number of rows.
    protected Context mContext;
    protected List<T> mValues;
    protected VirtualLayoutManager.LayoutParams mLayoutParams;
    protected int mCount;

    protected OnSubItemClickListener onItemClickListener;
    protected OnItemClickListener trackerListener;
    protected OnSubItemClick2Listener onItemClick2Listener;

    public BaseSubAdapter(Context context, LayoutHelper layoutHelper) {
        this(context, layoutHelper, null);
    }

    public BaseSubAdapter(Context context, LayoutHelper layoutHelper, @Nullable VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutParams = layoutParams;
        this.mContext = context;
        this.mLayoutParams = layoutParams;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    /**
     * hide and show only change the flag; the caller must notify before the row count changes on
     * screen.
     */
    public void hide() {
        this.hidden = true;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Keeps the list reference itself and calls a full notifyDataSetChanged, so every row binds
     * again.
     */
    public void setData(List<T> data) {
        this.data = data;
        this.mValues = data;
        this.notifyDataSetChanged();
    }

    public void show() {
        this.hidden = false;
    }

    /**
     * The first argument means show, so the flag is set to its opposite; for example,
     * setHidden(false, true) hides the section and refreshes it.
     */
    public void setHidden(boolean show, boolean notify) {
        this.hidden = !show;
        if (notify) {
            this.notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return this.data;
    }

    @Override
    public int getItemCount() {
        int n = 0;
        if (hidden) {
            return n;
        }
        if (data != null) {
            n = data.size();
        }
        return n;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = new View(context);
        v.setMinimumHeight(0);
        return new BaseSubViewHolder(v);
    }

    public void setOnItemClick2Listener(OnSubItemClick2Listener l) {
        this.onItemClick2Listener = l;
    }

    public void setOnItemClickListener(OnSubItemClickListener l) {
        this.onItemClickListener = l;
    }

    public void setTrackerListener(OnItemClickListener listener) {
        this.trackerListener = listener;
    }

    /**
     * Click callback that also receives the view that was tapped, next to the position and row
     * object.
     */
    @FunctionalInterface
    public interface OnSubItemClick2Listener {
        void onSubItemViewClick(int position, Object object, View view);
    }

    @FunctionalInterface
    public interface OnSubItemClickListener {
        void onSubItemClick(int position, Object object);
    }
}
