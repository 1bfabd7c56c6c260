/*
 * ViewPager adapter that turns each Banner into a page holding an image loaded through Universal
 * Image Loader with memory and disk caching. instantiateItem builds and attaches a fresh page for
 * a position and returns that same view as the page key, which isViewFromObject compares by
 * identity and destroyItem removes. Tapping a page's image sends its banner through forward() by
 * schemeType.
 */
package com.draleren.expressnews.home.Ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import ca.com.belvonor.android.R;
import com.draleren.expressnews.model.ForwardUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdAdapter extends PagerAdapter {
  private Context mContext = null;
  ImageLoader mImageLoader;
  DisplayImageOptions mDisplayImageOptions;
  private ArrayList<Banner> data;
  private LayoutInflater mInflater;

  public AdAdapter(Context mContext, ArrayList<Banner> data) {
    this.mContext = mContext;
    this.data = data;
    mInflater = LayoutInflater.from(mContext);
    mImageLoader = ImageLoader.getInstance();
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
    // data must not be null; the count follows the list's current size.
    return data.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The container is passed in the convertView slot; no page is recycled.
    View itemView = getView(position, container);
    container.addView(itemView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    return itemView;
  }

  public View getView(final int position, View convertView) {
    Banner itemInfo = data.get(position);
    // Inflated with no parent; instantiateItem adds it to the container at full width and height.
    View view = mInflater.inflate(R.layout.belvonor_ad_item_layout, null);
    ViewHolder aViewHolder = new ViewHolder();
    aViewHolder.mCurrentImg = (ImageView)view.findViewById(R.id.ad_image);
    view.setTag(aViewHolder);
    mImageLoader.displayImage(itemInfo.image, aViewHolder.mCurrentImg, mDisplayImageOptions);
    aViewHolder.mCurrentImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // position is captured when the page is built, so the click reads whatever banner sits
          // at that index in data when it is tapped.
          forward(data.get(position));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    return view;
  }

  /**
   * Same routing as ADHandler.forward: "1" is a deal id, "2" is a web page, "3" is an external
   * ACTION_VIEW intent, and other values are ignored.
   */
  private void forward(Banner item ) throws Exception{
    if("1".equalsIgnoreCase(item.schemeType)){//dealId
      Deal aDeal = new Deal();
      aDeal.dealId = item.schemeUrl;
      aDeal.time = "0";
      ForwardUtils.forward2DealDetail(mContext, aDeal, null);
    }else if("2".equalsIgnoreCase(item.schemeType)){//web
      ForwardUtils.forward2Web("Web", item.schemeUrl, mContext);
    }else if("3".equalsIgnoreCase(item.schemeType)){//open with external app
      Intent aIntent = new Intent(Intent.ACTION_VIEW);
      aIntent.setData(Uri.parse(item.schemeUrl));
      mContext.startActivity(aIntent);
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged, so a
    // replaced banner list is redrawn in full.
    return POSITION_NONE;
  }
}
