// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), not the real library.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** Binds one view type of a MultipleItemRvAdapter: its type code, its layout and how an item is shown. */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** A click on the row; does nothing unless the provider overrides it. */
    public void onClick(V helper, T data, int position) {
    }

    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
