/*
 * Binds DealDetail items into recycled rows of a recommended-deals list. getView reuses or
 * inflates a row and caches its child views in a RelatedDealsHolder built by setUpView. For each
 * newly reached position it sends a one-time impression event, then fills the row through
 * setViewData. setViewData chooses between two title and price layouts depending on whether the
 * news channel setting is on. It also settles which badge (exclusive, hot, days left or posting
 * time) stays visible. The impression watermark and the data list are shared state that callers
 * replace through the two setters.
 */
package com.draleren.expressnews.dealdetail;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RelatedDealsAdapter extends BaseAdapter<DealDetail>  {
	
    /**
     * Null when the application lookup in the constructor fails; getView then sends no impression
     * events.
     */
    private Tracker tracker;
    /**
     * Highest position already reported as viewed, with -1 meaning none. Only positions above it
     * send an event, so scrolling back does not repeat events: after rows 0 to 4 are bound it is
     * 4, and rebinding row 2 sends nothing.
     */
    private int impressionedIndex = -1;
    private Context mContext;
    /**
     * Lets the owner reset the watermark, for example to -1 when a new list is shown, so its rows
     * are reported again.
     */
    public void setImpressionedIndex(int impressionedIndex) {
		this.impressionedIndex = impressionedIndex;
	}

    private ImageLoader mImageLoader;

    protected DisplayImageOptions options;

    private LayoutInflater mInflater;

    public RelatedDealsAdapter(Activity context, int textViewResourceId, List<DealDetail> list) {
        super(context, textViewResourceId);
        mContext = context;
        // The cast to App throws if the application is another class; the exception is printed and
        // tracker stays null instead of failing construction.
        try {
            App application = (App) context.getApplication();
            if (application != null) {
                tracker = application.getDefaultTracker();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mInflater = LayoutInflater.from(context);
        // mDatas is inherited, and the caller's list is kept by reference rather than copied.
        mDatas = list;
        mImageLoader = ImageLoader.getInstance();
        // One placeholder drawable covers loading, a failed load and an empty URL; RGB_565 has no
        // alpha and uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder)
                .showImageOnFail(R.drawable.deal_placeholder)
                .showImageForEmptyUri(R.drawable.deal_placeholder)
                .build();
    }

    /**
     * Swaps the reference only; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setDatas(List<DealDetail> list) {
        this.mDatas = list;
    }
  
    /**
     * Per-row cache of child views stored as the row's tag, so findViewById runs once per inflated
     * row rather than on every bind.
     */
    public class RelatedDealsHolder {  
        ImageView mIcon;
        TextView mName;
        TextView mSource;  
        TextView mTime;
        TextView mCommandNum;
        TextView mHotIcon;
        TextView mTop;
        TextView mGoodNum;
        TextView mLastNum;
        TextView mPrice;
        StrikeThroughTextView mListPrice;
        TextView mTitleExpired;
        TextView mExclusive;
    }
	
    @Override
    protected View getView(int position, View convertView) {
        RelatedDealsHolder aViewHolder;
        // With no recycled row a new one is inflated and its holder built; otherwise the tagged
        // holder is reused, so setViewData must rewrite every field it shows.
        if (convertView == null) {  
            convertView = getConvertViewbyId(R.layout.news_list_adapter_layout);
            aViewHolder = (RelatedDealsHolder)setUpView(convertView);  
            convertView.setTag(aViewHolder);  
        } else {
            aViewHolder = (RelatedDealsHolder)convertView.getTag();
        }
        try {
            // A position past the end of the list leaves the row unchanged instead of throwing.
            if (mDatas.size() > position){
                DealDetail deal = mDatas.get(position);
                if (position > impressionedIndex && tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(2, deal.dealId)
                            .setCustomDimension(9, mContext.getResources().getString(R.string.trackEvent_dimension_pages_deal_detail_recommend))
                            .setCategory(mContext.getResources().getString(R.string.trackEvent_category_impression))
                            .setAction(mContext.getResources().getString(R.string.trackEvent_action_DealCellViewed))
                            .build());

                    impressionedIndex = position;
                }
                setViewData(aViewHolder, deal);
            }
        } catch (Exception e){
            // Any exception while binding, such as a non-numeric time, is printed and the row is
            // returned as far as setViewData got, which on a recycled row can leave the previous
            // deal's values.
            e.printStackTrace();
        }
        return convertView;  
    }
      
    @Override  
    public int getCount() {  
        // The count is the list size, so mDatas must be non-null before the list asks for rows.
        return mDatas.size();
    }  
  
    @Override
    protected Object setUpView(View aView) {
        RelatedDealsHolder aViewHolder = new RelatedDealsHolder();
        aViewHolder.mIcon = (ImageView)aView.findViewById(R.id.item_icon);
        aViewHolder.mName = (TextView)aView.findViewById(R.id.item_name);
        aViewHolder.mSource = (TextView)aView.findViewById(R.id.item_source);
        aViewHolder.mTime = (TextView)aView.findViewById(R.id.item_time);
        aViewHolder.mCommandNum = (TextView)aView.findViewById(R.id.item_command_num);
        aViewHolder.mHotIcon = (TextView) aView.findViewById(R.id.hot_icon);
        aViewHolder.mTop = (TextView)aView.findViewById(R.id.item_top_tag);
        aViewHolder.mGoodNum = (TextView)aView.findViewById(R.id.item_good_num);
        aViewHolder.mLastNum = (TextView)aView.findViewById(R.id.item_last_day);
        aViewHolder.mPrice = (TextView)aView.findViewById(R.id.item_price);
        aViewHolder.mListPrice = (StrikeThroughTextView)aView.findViewById(R.id.item_list_price);
        aViewHolder.mTitleExpired = (TextView)aView.findViewById(R.id.item_name_guoqi);
        aViewHolder.mExclusive = (TextView) aView.findViewById(R.id.item_exclusive);

        // The expired-title view gets its strike-through and gray color once, at row creation, so
        // setViewData only toggles between it and the plain title view.
        Paint aPaint = aViewHolder.mTitleExpired.getPaint();
        aPaint.setFlags(aPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
        aPaint.setColor(mContext.getResources().getColor(R.color.color_b3b3b3));
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holderObj, Object dealObj) {

        RelatedDealsHolder aViewHolder = (RelatedDealsHolder)holderObj;
        DealDetail aDeal = (DealDetail)dealObj;
        if (mDatas == null) {  
            return;  
        }
        // News-channel mode shows the short title with price info; otherwise the full title is
        // shown and both price views are hidden. Each branch sets visibility and colors explicitly
        // because rows are recycled between expired and live deals.
        if(AppSettings.isNewsChannelEnabled(mContext)){
            aViewHolder.mName.setMaxLines(2);
            aViewHolder.mTitleExpired.setMaxLines(2);
            aViewHolder.mPrice.setVisibility(View.VISIBLE);
            String aTitleName= aDeal.title;
            // Only the string "true", in any case, marks a deal expired; null or any other value
            // counts as live. Both title views get the same text, so switching visibility never
            // exposes stale text.
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitleName = "[已过期]"+aDeal.title;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.list_9c9c9c));
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
            } else {
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.textcolor_red_hot));
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
            }
            aViewHolder.mName.setText(aTitleName);
            aViewHolder.mTitleExpired.setText(aTitleName);
            //以下是价钱相关
            if (aDeal.isHavePriceInfo()) {
                aViewHolder.mPrice.setText(aDeal.price);
                aViewHolder.mListPrice.setText(" "+aDeal.listPrice+" ");
                aViewHolder.mListPrice.setVisibility(View.VISIBLE);
            } else {
                aViewHolder.mPrice.setText(aDeal.titleEx);
                aViewHolder.mListPrice.setVisibility(View.GONE);
            }
        }else {
            aViewHolder.mName.setLines(2);
            aViewHolder.mTitleExpired.setLines(2);
            String aTitle = aDeal.fullTitle;
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitle = "[Expired]" +aTitle;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.list_9c9c9c));
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
            } else {
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.textcolor_red_hot));
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
                aTitle = ""+aTitle;
            }
            aViewHolder.mTitleExpired.setText(aTitle);
            aViewHolder.mName.setText(aTitle);

            aViewHolder.mListPrice.setVisibility(View.GONE);
            aViewHolder.mPrice.setVisibility(View.GONE);
        }
        aViewHolder.mSource.setText(aDeal.store);
        aViewHolder.mTop.setVisibility(View.GONE);//目前推荐美眉无置顶
        aViewHolder.mCommandNum.setText(""+aDeal.nComment);
        mImageLoader.displayImage(aDeal.imgUrl, aViewHolder.mIcon, options);
        // time is in seconds; multiplying by 1000 gives milliseconds, so 60 becomes 60000. A
        // non-numeric value makes parseLong throw, which getView catches.
        if (!TextUtils.isEmpty(aDeal.time)) {
            aViewHolder.mTime.setVisibility(View.VISIBLE);
            aViewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(aDeal.time)*1000L, AppSettings.isNewsChannelEnabled(mContext)));
        } else {
            aViewHolder.mTime.setVisibility(View.GONE);
        }
        // A non-empty interval shows the days-left badge and hides the posting time; the checks
        // below can hide it again.
        String aLastDay = DateTimeUtil.getInterval(aDeal.expirationTime);
		if (!TextUtils.isEmpty(aLastDay)) {
            aViewHolder.mLastNum.setVisibility(View.VISIBLE);
            if(AppSettings.isNewsChannelEnabled(mContext)){
                aViewHolder.mLastNum.setText("仅剩"+aLastDay+"天");
            }else{
                aViewHolder.mLastNum.setText("Last "+aLastDay+" Day");
            }
		    aViewHolder.mTime.setVisibility(View.GONE);
        } else {
		    aViewHolder.mLastNum.setVisibility(View.GONE);
        }
        // Badges override in order: days left hides time, hot hides days left and time, and
        // exclusive hides hot, days left and time, so at most one of the four stays visible. A
        // deal that is both hot and exclusive shows only the exclusive badge.
        if("true".equalsIgnoreCase(aDeal.hot)){
            aViewHolder.mHotIcon.setVisibility(View.VISIBLE);
            aViewHolder.mLastNum.setVisibility(View.GONE);
            aViewHolder.mTime.setVisibility(View.GONE);
        }else{
            aViewHolder.mHotIcon.setVisibility(View.GONE);
        }

        //exclusive
        if ("true".equalsIgnoreCase(aDeal.isExclusive)) {
            aViewHolder.mExclusive.setVisibility(View.VISIBLE);
            aViewHolder.mExclusive.setText(AppSettings.isNewsChannelEnabled(mContext)?"独家":"Exclusive");
            aViewHolder.mLastNum.setVisibility(View.GONE);
            aViewHolder.mHotIcon.setVisibility(View.GONE);
            aViewHolder.mTime.setVisibility(View.GONE);
        } else {
            aViewHolder.mExclusive.setVisibility(View.GONE);
        }

        aViewHolder.mGoodNum.setText("" + aDeal.favNums);
    }  
}
