package com.mb.library.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.more.set.AppSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * List adapter over {@link #mDatas}: a row is inflated from the item layout given to the constructor, its view
 * holder made by {@link #setUpView} and kept in the row's tag, and filled by {@link #setViewData} with the item.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mResource;
    protected final LayoutInflater mLayoutInflater;
    /** The image loader and display options the rows load their pictures with. */
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions options;
    protected DisplayImageOptions options_rectangle;
    protected DisplayImageOptions options_rectangle_rod;
    protected DisplayImageOptions optionsAvatar;
    protected DisplayImageOptions options_venue;
    /** The app shows Chinese texts (AppSettings.isNewsChannelEnabled). */
    protected boolean isCh;
    /** The loading / retry row after the items (null: none). */
    protected FooterItem footerItem;

    public BaseAdapter(Context context, int textViewResourceId) {
        this.mContext = context;
        this.mResource = textViewResourceId;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mImageLoader = ImageLoader.getInstance();
        this.isCh = AppSettings.isNewsChannelEnabled(context);
        this.options = displayOptions(R.drawable.deal_placeholder);
        this.options_rectangle = displayOptions(R.drawable.deal_placeholder_rectangle);
        this.options_rectangle_rod = displayOptions(R.drawable.deal_placeholder_rectangle);
        this.optionsAvatar = displayOptions(R.drawable.account_avatar);
        this.options_venue = displayOptions(R.drawable.deal_placeholder_big);
    }

    /** Memory- and disc-cached RGB_565 options showing the given placeholder while loading, on failure and for no url. */
    protected static DisplayImageOptions displayOptions(int placeholderRes) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(placeholderRes)
                .showImageOnFail(placeholderRes)
                .showImageForEmptyUri(placeholderRes).build();
    }

    public Context getContext() {
        return mContext;
    }

    public void setFooterItem(FooterItem footerItem) {
        this.footerItem = footerItem;
    }

    /** Sets the text of the footer row (made if there is none yet). */
    public void setFooterText(CharSequence text) {
        if (footerItem == null) {
            footerItem = new FooterItem();
        }
        footerItem.footerInfo = text;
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
