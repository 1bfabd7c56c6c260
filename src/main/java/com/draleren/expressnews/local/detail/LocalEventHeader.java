/*
 * Builds and fills the header view of a local event detail screen. The constructor inflates the
 * layout and looks up its child views once. setHeaderData then stores a LocalDeal and writes its
 * cover image, title and price text. When the deal carries a store event, it also writes the tax
 * tag, sold count, time range and address. Clicks on the calendar and address icons go to the one
 * listener given to setOnClickListener, which is attached only inside getHeaderView, so that
 * setter must run before getHeaderView.
 */
package com.draleren.expressnews.local.detail;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.StoreInfo;
import ca.com.belvonor.android.R;
import com.mb.library.utils.graphic.BitmapUtils;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Function: 活动详情 - 头部视图
 */

public class LocalEventHeader {

    /**
     * Used to inflate the layout and kept for the life of the header.
     */
    private Context mContext;

    /**
     * Root of the inflated layout, created once in initView and returned by every getHeaderView
     * call, so all callers share this one view.
     */
    private View mHeaderView;

    private ImageView mImageCovers;
    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvTaxTips;
    private TextView mTvSold;
    private TextView mTvTime;
    private TextView mTvAddress;
    private ImageView mImgAddToCalendar;
    private ImageView mImgAddressMore;

    /**
     * Last deal passed to setHeaderData; bindData2View reads only this field, so it must be set
     * before binding.
     */
    private LocalDeal mLocalDeal;

    public LocalEventHeader(Context context) {
        this.mContext = context;
        initView();
    }

    /**
     * Shared by both icons; stays null until setOnClickListener runs.
     */
    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener listener){
        this.onClickListener = listener;
    }

    /**
     * Attaches the current listener on every call, so a listener set after a call only takes
     * effect on the next call.
     */
    public View getHeaderView(){
        initListener();
        return mHeaderView;
    }

    private void initView(){
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // until the caller adds the view to a parent.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.local_event_header_layout,null);

        mImageCovers = (ImageView) mHeaderView.findViewById(R.id.image_covers);
        mTvName = (TextView) mHeaderView.findViewById(R.id.item_name);
        mTvPrice = (TextView) mHeaderView.findViewById(R.id.item_price);
        mTvTaxTips = (TextView) mHeaderView.findViewById(R.id.item_tax_tips);
        mTvSold = (TextView) mHeaderView.findViewById(R.id.item_sold);
        mTvTime = (TextView) mHeaderView.findViewById(R.id.item_time);
        mTvAddress = (TextView) mHeaderView.findViewById(R.id.item_address);
        mImgAddToCalendar = (ImageView) mHeaderView.findViewById(R.id.item_add_to_calendar);
        mImgAddressMore = (ImageView) mHeaderView.findViewById(R.id.item_address_more);

    }

    private void initListener(){
        mImgAddToCalendar.setOnClickListener(onClickListener);
        mImgAddressMore.setOnClickListener(onClickListener);
    }

    public void setHeaderData(LocalDeal localDeal){
        this.mLocalDeal = localDeal;
        // Any exception while binding, such as a NullPointerException from a null localDeal, is
        // printed and swallowed; views bound before the failure show the new deal and the rest
        // keep their old content.
        try {
            bindData2View();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindData2View() {
        // True selects the Chinese labels for the tax tag and sold count; false selects the
        // English ones.
        boolean isChSet = AppSettings.isNewsChannelEnabled();
        // The cover loads asynchronously through Universal Image Loader, with a placeholder for an
        // empty URI, a failed load or a load in progress, no memory cache, disk caching and
        // RGB_565 bitmaps.
        ImageLoader.getInstance().displayImage(ImageUrlUtils.toOtherSizeByThumb(mLocalDeal.imgUrl, "_0_400_3"),
                mImageCovers, new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.deal_placeholder_big)
                        .showImageOnFail(R.drawable.deal_placeholder_big)
                        .showImageOnLoading(R.drawable.deal_placeholder_big).cacheInMemory(false)
                        .resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheOnDisk(true).build(), new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        // On success the decoded bitmap is replaced by the result of
                        // BitmapUtils.centerForWidthBitmap; if that call throws, the view is left
                        // as the loader set it.
                        if (loadedImage != null) {
                            try {
                                ((ImageView) view).setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage,180));
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }
                });

        mTvName.setText(mLocalDeal.title);
        mTvPrice.setText(mLocalDeal.titleEx);



        // Both local and its event may be null, and then the tax, sold, time and address views
        // keep whatever they showed before.
        Local local = mLocalDeal.local;
        StoreInfo localEvent = null;
        if(local!=null){
            localEvent = local.getLocalEvent();
        }

        if(localEvent!=null){
            // getFeesInPrice returns a nullable Boolean, checked for null before unboxing: null
            // hides the tag, true shows the fees-included label and false shows the not-included
            // label.
            if(localEvent.getFeesInPrice()!=null){
                if(localEvent.getFeesInPrice()){
                    mTvTaxTips.setVisibility(View.VISIBLE);
                    if(isChSet){
                        mTvTaxTips.setText("已含税");
                    }else{
                        mTvTaxTips.setText("Tax");
                    }
                }else{
                    mTvTaxTips.setVisibility(View.VISIBLE);
                    if(isChSet){
                        mTvTaxTips.setText("未含税");
                    }else{
                        mTvTaxTips.setText("No Tax");
                    }
                }
            }else{
                mTvTaxTips.setVisibility(View.GONE);
            }


            // Example: a sold count of 12 gives "已售12" or "Sold12", with no space; zero or a
            // negative count hides the view.
            if(localEvent.getSoldCount()>0){
                mTvSold.setVisibility(View.VISIBLE);
                StringBuffer soldSb = new StringBuffer();
                if(isChSet){
                    soldSb.append("已售");
                }else{
                    soldSb.append("Sold");
                }

                soldSb.append(localEvent.getSoldCount());

                mTvSold.setText(soldSb);
            }else{
                mTvSold.setVisibility(View.GONE);
            }

            StringBuffer timeSb = new StringBuffer();
            SimpleDateFormat sdf;

            // The result of DateTimeUtil.compareTime picks the format. 1 shows year, month, day
            // and time for both ends. 2 shows month, day and time for both ends. 5 shows month,
            // day and time for the start but only the time for the end, e.g. "03月05日 18:00 -
            // 21:00". Any other result leaves the text empty.
            int compareTime = DateTimeUtil.compareTime(localEvent.getStartTime(),localEvent.getEndTime(),localEvent.getTimezone());
            if(compareTime == 1){
                sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                // The event's timezone is applied only when it is non-empty; otherwise
                // SimpleDateFormat uses the device's default zone. Start and end are read as epoch
                // milliseconds by new Date.
                if(!TextUtils.isEmpty(localEvent.getTimezone())){
                    sdf.setTimeZone(TimeZone.getTimeZone(localEvent.getTimezone()));
                }
                timeSb.append(sdf.format(new Date(localEvent.getStartTime())));
                timeSb.append(" - ");
                timeSb.append(sdf.format(new Date(localEvent.getEndTime())));

            }else if(compareTime == 2){
                sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                if(!TextUtils.isEmpty(localEvent.getTimezone())){
                    sdf.setTimeZone(TimeZone.getTimeZone(localEvent.getTimezone()));
                }
                timeSb.append(sdf.format(new Date(localEvent.getStartTime())));
                timeSb.append(" - ");
                timeSb.append(sdf.format(new Date(localEvent.getEndTime())));
            }else if(compareTime == 5){
                sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                if(!TextUtils.isEmpty(localEvent.getTimezone())){
                    sdf.setTimeZone(TimeZone.getTimeZone(localEvent.getTimezone()));
                }
                timeSb.append(sdf.format(new Date(localEvent.getStartTime())));
                timeSb.append(" - ");
                SimpleDateFormat sdf1;
                sdf1 = new SimpleDateFormat("HH:mm");
                if(!TextUtils.isEmpty(localEvent.getTimezone())){
                    sdf1.setTimeZone(TimeZone.getTimeZone(localEvent.getTimezone()));
                }
                timeSb.append(sdf1.format(new Date(localEvent.getEndTime())));
            }

            // Set even when the buffer is empty, so a range left from an earlier deal is cleared.
            mTvTime.setText(timeSb);

            mTvAddress.setText(localEvent.getAddress());


        }

    }

}
