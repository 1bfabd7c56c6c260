package com.mb.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draleren.expressnews.more.set.AppSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List adapter over {@link #mDatas}: a row is inflated from the item layout given to the constructor, its view
 * holder made by {@link #setUpView} and kept in the row's tag, and filled by {@link #setViewData} with the item.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mResource;
    protected LayoutInflater mLayoutInflater;
    /** Image loading for the rows: the loader and the display options the subclasses set up (options is the default). */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    protected DisplayImageOptions optionsAvatar = options;
    protected DisplayImageOptions options_rectangle = options;
    protected DisplayImageOptions options_venue = options;
    /** Whether texts (dates) are shown in Chinese. */
    protected boolean isCh;
    /** The load-more footer row some lists end with (null = none). */
    protected FooterItem footerItem;

    public BaseAdapter(Context context, int textViewResourceId) {
        this.mContext = context;
        this.mResource = textViewResourceId;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.isCh = AppSettings.isNewsChannelEnabled();
    }

    public void setFooterItem(FooterItem footerItem) {
        this.footerItem = footerItem;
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
