/*
 * Drives a banner carousel built on AdGallery with a row of dot indicators beneath it. One of the
 * initView overloads wires the gallery and the dot container, setAdData stores the Banner list,
 * and show() builds one dot per banner, attaches an Ad_Gallery_Adapter, and shows or hides both
 * views depending on whether the list has entries. Selection callbacks keep ad_position and the
 * dot highlight in step and set the gallery's isFirst/isLast flags, while item clicks send the
 * tapped banner through forward() by its schemeType. An initView overload must run before show()
 * or setViewVisibility, because both dereference adGallery and images.
 */
package com.draleren.expressnews.home.Ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import ca.com.belvonor.android.R;
import com.mb.library.ui.widget.AdGallery;
import com.draleren.expressnews.model.ForwardUtils;

import java.util.ArrayList;

public class ADHandler implements AdapterView.OnItemSelectedListener
  , AdapterView.OnItemClickListener{
  private Context mContext = null;
  private Handler mHandler = null;
  private LinearLayout images = null;
  private AdGallery adGallery = null;
  private boolean visibility = true;
  private ArrayList<Banner> showDatas = null;
  private int ad_position = 0;
  /**
   * Delay in milliseconds between runs of autoChangeAd.
   */
  private final long SLEEP_TIME = 3000;
  
  public ADHandler(Context mContext,
      Handler mHandler ){
    this.mContext = mContext;
    this.mHandler = mHandler;
    
  }
  
  /**
   * Cancels any pending autoChangeAd callback on mHandler and resets ad_position to 0; any
   * exception, for example from a null handler, is printed instead of thrown.
   */
  public void removeAutoTask(){
    try{
      ad_position = 0;
      mHandler.removeCallbacks(autoChangeAd);
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  /**
   * Wires a gallery and dot container that are already inflated; image_title_name is accepted but
   * not kept.
   */
  public void initView(AdGallery adGallery
      ,TextView image_title_name
      ,LinearLayout images){
    this.adGallery = adGallery;
    this.images = images;
    
    adGallery.setOnItemClickListener(this);
    adGallery.setOnItemSelectedListener(this);
  }
  
  /**
   * Inflates the carousel layout with no parent, so the caller must attach the returned view; the
   * ViewPager is handed to the gallery through its mViewPager field.
   */
  public View initView(ViewPager aViewPager) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.belvonor_ad_layout, null);
    adGallery = (AdGallery) view.findViewById(R.id.display_gallery);
    adGallery.mViewPager = aViewPager;
    images = (LinearLayout) view.findViewById(R.id.gallery_position);
    adGallery.setOnItemClickListener(this);
    adGallery.setOnItemSelectedListener(this);
    return view;
  }
  
  public void setViewVisibility(boolean flag){
    visibility = flag;
    if(visibility){
      this.adGallery.setVisibility(View.VISIBLE);
      images.setVisibility(View.VISIBLE);
    }else{
      this.adGallery.setVisibility(View.GONE);
      images.setVisibility(View.GONE);
    }
  }
  
  public ADHandler setAdData(ArrayList<Banner> listItem){
    showDatas = listItem;
    return this;
  }
  /**
   * Returns false for a null or empty list, so show() hides the carousel; otherwise it sets
   * single-banner mode, rebuilds the dots and a fresh adapter, then returns true.
   */
  private boolean isShowAd(){
    if(showDatas !=null && showDatas.size()>0){
      adGallery.isSigle = showDatas.size() == 1;
      loadPositionImage();
      loadAdapter();
      return true;
    }
    return false;
  }
  
  private void loadPositionImage(){
    // Old dots are removed first so repeated show() calls don't pile them up; with exactly one
    // banner no dots are added and the container stays empty.
    images.removeAllViews();
    if(!adGallery.isSigle){
      for(int i =0;i<showDatas.size();i++){
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.gallery_item_unselected);
        images.addView(imageView);
      }
    }
  }
  private void loadAdapter(){
    Ad_Gallery_Adapter aAd_Gallery_Adapter = new Ad_Gallery_Adapter(mContext, showDatas);
    adGallery.setAdapter(aAd_Gallery_Adapter);
  }
  
  public void show() throws Exception{
    setViewVisibility(isShowAd());
  }
  
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position,
      long id) {
    try {
      // Example: with 3 banners, position 2 gives isLast true and isFirst false; with one banner
      // both are true and the dot update is skipped.
      ad_position = position;
      if(!adGallery.isSigle){
        changePointImage(position);
      }
      adGallery.isLast = (ad_position == showDatas.size()-1);
      adGallery.isFirst = (ad_position == 0);   
    } catch (Exception e) {
      e.printStackTrace();
    }
    
  }
  
  /**
   * Relies on the dot count matching the banner count: position 1 of 3 marks child 1 selected and
   * children 0 and 2 unselected; an out-of-range position throws, which onItemSelected catches.
   */
  private void changePointImage(int position){
    ImageView aImageView0 = (ImageView)images.getChildAt(position);
    aImageView0.setImageResource(R.drawable.gallery_selected);
    for(int i =0 ;i<images.getChildCount();i++){
      if(i!=position){
        ((ImageView)images.getChildAt(i)).setImageResource(R.drawable.gallery_item_unselected);
      }
    }
  }
  
  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  /**
   * Once started, it re-posts itself on mHandler every SLEEP_TIME ms; isToRight becomes false at
   * the last index and true at index 0, reading the ad_position kept by onItemSelected.
   */
  private Runnable autoChangeAd = new Runnable() {
    private boolean isToRight = true;
    @Override
    public void run() {
      try {
        if (isToRight){
        }

        //Last one 
        if (ad_position == showDatas.size() - 1) {
          isToRight = false;
        }
        //first one
        if (ad_position == 0) {
          isToRight = true;
        } 
        mHandler.postDelayed(autoChangeAd, SLEEP_TIME);
      } catch (Exception e) {
        e.printStackTrace();
      }
      
    }
  };

  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    try {
      // The click position indexes showDatas directly, so the adapter's order must match the list.
      forward(showDatas.get(position));
    } catch (Exception e) {
      e.printStackTrace();
    }
    
  }
  /**
   * schemeType "1" treats schemeUrl as a deal id with time "0", "2" passes it to
   * ForwardUtils.forward2Web, and "3" hands it to an ACTION_VIEW intent; any other value,
   * including null, does nothing.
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
  
}
