package com.mb.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter over {@link #mDatas}: a row is inflated from the item layout given to the constructor, its view
 * holder made by {@link #setUpView} and kept in the row's tag, and filled by {@link #setViewData} with the item.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mResource;

    public BaseAdapter(Context context, int textViewResourceId) {
        this.mContext = context;
        this.mResource = textViewResourceId;
    }

    /** Finds the row's views; the result is kept as the row's tag. */
    protected abstract Object setUpView(View view);

    /** Shows the item (the second argument) in the row's holder. */
    protected abstract void setViewData(Object viewHolder, Object data);

    protected View getConvertViewbyId(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    protected View getConvertViewbyId(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    protected View getView(int position, View convertView) {
        Object holder;
        if (convertView == null) {
            convertView = getConvertViewbyId(mResource);
            holder = setUpView(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        setViewData(holder, getItem(position));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas == null || position < 0 || position >= mDatas.size() ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
