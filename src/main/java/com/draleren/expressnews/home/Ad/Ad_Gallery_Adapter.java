/*
 * Feeds a Gallery with one banner image view per item. A view is inflated only when the Gallery
 * has none to reuse. Its ImageView is kept in a ViewHolder stored as the view's tag, and on every
 * call Universal Image Loader loads the banner's image URL into it. The same display options, with
 * memory and disk caching, serve every item.
 */
package com.draleren.expressnews.home.Ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import ca.com.belvonor.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * AdGallery adapter with one banner image per item (the Gallery twin of AdAdapter). Clicks and
 * selection are handled by ADHandler, which listens on the gallery. data must not be null.
 */
@SuppressWarnings("deprecation")
public class Ad_Gallery_Adapter extends BaseAdapter {
  private Context mContext = null;
  ImageLoader mImageLoader;
  DisplayImageOptions mDisplayImageOptions;
  private ArrayList<Banner> data;
  private LayoutInflater mInflater;

  public Ad_Gallery_Adapter(Context mContext, ArrayList<Banner> data) {
    this.mContext = mContext;
    this.data = data;
    mInflater = LayoutInflater.from(mContext);
    mImageLoader = ImageLoader.getInstance();
    // Built once and shared by all items. With resetViewBeforeLoading(false), a reused view keeps
    // its previous picture until the new one has loaded, instead of going blank.
    mDisplayImageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .resetViewBeforeLoading(false)
        .cacheOnDisk(true)
        .build();
  }

  static class ViewHolder {
    public ImageView mCurrentImg;
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public Object getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so it does not follow a banner if the list changes order.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder aViewHolder;
    // A new view is built only when the Gallery offers none to reuse. Otherwise the cached holder
    // comes back from the tag and findViewById is not repeated.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.belvonor_ad_item_layout, parent, false);
      // A Gallery needs its own layout params on every item view.
      convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      aViewHolder = new ViewHolder();
      aViewHolder.mCurrentImg = (ImageView) convertView.findViewById(R.id.ad_image);
      convertView.setTag(aViewHolder);
    } else {
      aViewHolder = (ViewHolder) convertView.getTag();
    }
    // Called for reused views too, so each view always loads the banner at its current position.
    mImageLoader.displayImage(data.get(position).image, aViewHolder.mCurrentImg, mDisplayImageOptions);
    return convertView;
  }
}
