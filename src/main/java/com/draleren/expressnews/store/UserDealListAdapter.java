/*
 * Binds a list of a user's saved deals to list rows, using one of two row layouts for each item.
 * getItemViewType converts each item to a LocalDeal and picks the local-event layout when its
 * local type is "local_event"; otherwise it picks the regular deal layout. getView inflates or
 * reuses the row and its ViewHolder, then fills it through setViewData or setLocalEventData.
 * Labels switch between Chinese and English text according to AppSettings.isNewsChannelEnabled. A
 * per-row delete button calls delSelect, which sends the delete request chosen by mType and
 * removes the item once the server confirms it.
 */
package com.draleren.expressnews.store;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.Common.DefaultProtocalObersverImp;
import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.List;

/**
 * The data list, context, inflater, image loader and display options used below are inherited from
 * BaseAdapter rather than declared here.
 */
public class UserDealListAdapter extends BaseAdapter<UserDeal> {

    /**
     * These values are returned by getItemViewType, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    private static final int DEAL = 0;
    private static final int LOCAL_EVENT = 1;
    /**
     * Notified with mType when a confirmed delete leaves the list empty.
     */
    private IShowCouponNull mIShowCouponNull;
    private final Activity mActivity;
    
    /**
     * When true, every row shows its delete button; setChange flips it for all rows at once.
     */
    private boolean isShowCheck = false;
    /**
     * Selects the delete call in delSelect: 0 deletes a favorite and 1 deletes a purchase record.
     * Any other value sends no request.
     */
    private int mType = 0;

    public UserDealListAdapter(int aType,boolean isShowCheck, Activity context, int textViewResourceId, List<UserDeal> aDatas) {
        super(context, textViewResourceId);
        mType = aType;
        // The caller's list is kept by reference, not copied, so removals in delSelect also change
        // the caller's list.
        mDatas = aDatas;
        mActivity = context;
        this.isShowCheck = isShowCheck;
    }
    @Override
    public int getViewTypeCount() {
        // Returning 2 lets ListView keep separate recycle pools, so a recycled convertView always
        // comes from the same layout as the requested type.
        return 2;
    }
    
    @Override
    public int getItemViewType(int position) {
        // An out-of-range position, an empty list or a null item all fall back to DEAL.
        if (position >= 0 && mDatas.size() > 0 && position < mDatas.size() && mDatas.get(position) != null) {
            // The conversion runs on every call; the row type depends only on local.type.
            LocalDeal aLocalDeal = mDatas.get(position).toLocalDeal();
            if (aLocalDeal != null && aLocalDeal.local != null && "local_event".equals(aLocalDeal.local.type)) {
                return LOCAL_EVENT;
            } else {
                return DEAL;
            }
        } else {
            // 不处理 返回默认值
            return DEAL;
        }
        
    }
    
    public void setChange(boolean isCheck){
        // Rebinds every visible row so each delete button picks up the new visibility.
        this.isShowCheck = isCheck;
        notifyDataSetChanged();
        
    }
    
    @Override
    protected Object setUpView(View aView) {
        // All ids are looked up once per inflated row, and the result is kept as the row's tag.
        // Both layouts share this holder type.
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mIcon = (ImageView)aView.findViewById(R.id.item_icon);
        aViewHolder.mName = (TextView)aView.findViewById(R.id.item_name);
        aViewHolder.mSource = (TextView)aView.findViewById(R.id.item_source);
        aViewHolder.mTime = (TextView)aView.findViewById(R.id.item_time);
        aViewHolder.mCommandNum = (TextView)aView.findViewById(R.id.item_command_num);
        aViewHolder.mHotIcon = (TextView)aView.findViewById(R.id.hot_icon);
        aViewHolder.mGoodNum = (TextView)aView.findViewById(R.id.item_good_num);
        aViewHolder.mLastNum = (TextView)aView.findViewById(R.id.item_last_day);
        aViewHolder.mPrice = (TextView)aView.findViewById(R.id.item_price);
        aViewHolder.mListPrice = (StrikeThroughTextView)aView.findViewById(R.id.item_list_price);
        aViewHolder.mTitleExpired = (TextView)aView.findViewById(R.id.item_name_guoqi);
        aViewHolder.mExclusive = (TextView)aView.findViewById(R.id.item_exclusive);
        aViewHolder.mTopTag = (TextView)aView.findViewById(R.id.item_top_tag);
        Paint aPaint = aViewHolder.mTitleExpired.getPaint();
        // Adds strike-through to the existing paint flags of the expired-title view, so that view
        // always draws its text struck through in grey.
        aPaint.setFlags(aPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        aPaint.setColor(mContext.getResources().getColor(R.color.color_b3b3b3));
        aViewHolder.mCheckBox = (Button) aView.findViewById(R.id.check_btn);
        aViewHolder.mTvDistence = (TextView)aView.findViewById(R.id.item_distence);
        aViewHolder.mTvItemDate = (TextView)aView.findViewById(R.id.item_date);
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object viewHolder, Object data) {
        ViewHolder aViewHolder = ((ViewHolder)viewHolder);
        UserDeal aDeal = (UserDeal)data;
        
        // Chosen again on each bind, so a recycled row never keeps the other language's settings.
        if (AppSettings.isNewsChannelEnabled(mContext)) {

            // The delete button's visibility is set here and in the English branch.
            if(isShowCheck){
                aViewHolder.mCheckBox.setVisibility(View.VISIBLE);
            }else{
                aViewHolder.mCheckBox.setVisibility(View.GONE);
            }
            
            // The Chinese branch caps titles at two lines, while the English branch forces exactly
            // two lines.
            aViewHolder.mName.setMaxLines(2);
            aViewHolder.mTitleExpired.setMaxLines(2);
            aViewHolder.mPrice.setVisibility(View.VISIBLE);
            String aTitleName;
            // isExpired is a string compared case-insensitively with "true", so a null value
            // counts as not expired. Both title views receive the same text, but only one is
            // visible.
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitleName = "[已过期]" + aDeal.title;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.list_9c9c9c));
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
            } else {
                aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.textcolor_red_hot));
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
                aTitleName = aDeal.title;
            }
            
            aViewHolder.mName.setText(aTitleName);
            aViewHolder.mTitleExpired.setText(aTitleName);
            // When price info exists, the list price is padded with spaces for the strike-through
            // view. Otherwise the subtitle is shown in the price field and the list price is
            // hidden.
            if(aDeal.isHavePriceInfo()){
                aViewHolder.mPrice.setText(aDeal.price);
                aViewHolder.mListPrice.setText(" "+aDeal.listPrice+" ");
                aViewHolder.mListPrice.setVisibility(View.VISIBLE);
            }else{
                aViewHolder.mPrice.setText(aDeal.subTitle);
                aViewHolder.mListPrice.setVisibility(View.GONE);
            }

        } else {
            if(isShowCheck){
                aViewHolder.mCheckBox.setVisibility(View.VISIBLE);
            }else{
                aViewHolder.mCheckBox.setVisibility(View.GONE);
            }
            // English rows hide both price fields and show only the full title.
            aViewHolder.mName.setLines(2);
            aViewHolder.mTitleExpired.setLines(2);
            String aTitle = aDeal.fullTitle;
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitle = "[Expired]"+aTitle;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
            } else {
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
        // Publish time is set first, so the remaining-days and tag blocks below can hide it
        // afterwards.
        this.setPublishTime(aDeal.time, aViewHolder.mTime);
        // A non-null interval replaces the publish time with a remaining-days label.
        String aLastDay = DateTimeUtil.getInterval(aDeal.expirationTime);
        if (aLastDay != null) {
            aViewHolder.mLastNum.setVisibility(View.VISIBLE);
            if (AppSettings.isNewsChannelEnabled(mContext)) {
                aViewHolder.mLastNum.setText("仅剩" + aLastDay + "天");
            } else {
                aViewHolder.mLastNum.setText("Last " + aLastDay + " Day");
            }
            aViewHolder.mTime.setVisibility(View.GONE);
        } else {
            aViewHolder.mLastNum.setVisibility(View.GONE);
        }
        aViewHolder.mCommandNum.setText(aDeal.nComment + "");
        // Deal rows load a small image variant, requested with the size argument "300".
        mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aDeal.imgUrl, "300"), aViewHolder.mIcon, options);
        
        // The top tag is hidden on every bind, in deal rows and in local-event rows alike.
        aViewHolder.mTopTag.setVisibility(View.GONE);
        
        aViewHolder.mGoodNum.setText(aDeal.favNums+"");
        
        // This runs after the remaining-days block, so the tags override it. An exclusive deal
        // shows only the exclusive label, even when it has days left. A hot deal hides the
        // exclusive label, the time and the days left.
        if ("true".equalsIgnoreCase(aDeal.isExclusive)) {
            aViewHolder.mExclusive.setVisibility(View.VISIBLE);
            aViewHolder.mExclusive.setText(AppSettings.isNewsChannelEnabled(mContext) ? "独家" : "Exclusive");
            aViewHolder.mLastNum.setVisibility(View.GONE);
            aViewHolder.mHotIcon.setVisibility(View.GONE);
            aViewHolder.mTime.setVisibility(View.GONE);
        } else {
            if ("true".equalsIgnoreCase(aDeal.hot)) {
                aViewHolder.mHotIcon.setVisibility(View.VISIBLE);
                aViewHolder.mHotIcon.setText(AppSettings.isNewsChannelEnabled(mContext) ? "热门" : "Hot");
                aViewHolder.mExclusive.setVisibility(View.GONE);
                aViewHolder.mTime.setVisibility(View.GONE);
                aViewHolder.mLastNum.setVisibility(View.GONE);
            }else{
                // For a deal that is neither exclusive nor hot, the time and remaining-days
                // visibility set above stay as they are.
                aViewHolder.mExclusive.setVisibility(View.GONE);
                aViewHolder.mHotIcon.setVisibility(View.GONE);
                
            }
        
        }
        
    }

    @Override
    protected View getView(int position, View convertView) {
        // The three-argument getView below builds every row itself.
        return null;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row type decides both the layout to inflate and the binder that fills it.
        int type = getItemViewType(position);
        switch (type) {
            case DEAL: {
                ViewHolder aViewHolder = null;
                if(convertView == null){
                    convertView = mLayoutInflater.inflate(R.layout.news_list_adapter_layout, parent, false);
                    aViewHolder = (ViewHolder)setUpView(convertView);
                    // The holder is stored on the view so a recycled row skips the findViewById
                    // lookups.
                    convertView.setTag(aViewHolder);
                }
                else{
                    aViewHolder = (ViewHolder)convertView.getTag();
                }
                // Binding comes before the button label and listener, so both are set again on
                // every bind.
                setViewData(aViewHolder, mDatas.get(position));
                
                if (AppSettings.isNewsChannelEnabled(mContext)) {
                    aViewHolder.mCheckBox.setText("删除");
                } else {
                    aViewHolder.mCheckBox.setText("Delete");
                }
                
                // A new listener is attached on every bind because recycled rows change position.
                // The final position captured here always matches the row being shown.
                aViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        delSelect(position);
                    }
                });
                break;
            }
            case LOCAL_EVENT: {
                ViewHolder aViewHolder = null;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.local_event_act_layout, parent, false);
                    aViewHolder = (ViewHolder)setUpView(convertView);
                    convertView.setTag(aViewHolder);
                } else {
                    aViewHolder = (ViewHolder)convertView.getTag();
                }
                // Local-event rows get no delete label or click listener from this method.
                setLocalEventData(aViewHolder, mDatas.get(position));
                break;
            }
            default: {
                break;
            }
        }

        return convertView;

    }
    
    private void setLocalEventData(Object viewHolder, Object data) {
        ViewHolder aViewHolder = ((ViewHolder)viewHolder);
        // The item is converted again here because event fields live only on the LocalDeal form.
        LocalDeal aDeal = ((UserDeal)data).toLocalDeal();
        
        aViewHolder.mTopTag.setVisibility(View.GONE);
        
        // 距离
        if (aDeal.local != null) {
            if (!TextUtils.isEmpty(aDeal.local.distance)) {
                aViewHolder.mTvDistence.setVisibility(View.VISIBLE);
                aViewHolder.mTvDistence.setText(aDeal.local.distance);
            } else {
                aViewHolder.mTvDistence.setVisibility(View.GONE);
            }
        }
        
        aViewHolder.mSource.setText(aDeal.store);
        this.setPublishTime(aDeal.time, aViewHolder.mTime);
        
        // Local-event images use the URL as given, not the small-image variant.
        mImageLoader.displayImage(aDeal.imgUrl, aViewHolder.mIcon, options);
        
        if (!TextUtils.isEmpty(aDeal.title)) {
            aViewHolder.mName.setVisibility(View.VISIBLE);
            aViewHolder.mName.setText(aDeal.title);
        } else {
            aViewHolder.mName.setVisibility(View.GONE);
        }
        
        aViewHolder.mTitleExpired.setVisibility(View.GONE);
        
        // 价格
        if (!TextUtils.isEmpty(aDeal.titleEx)) {
            aViewHolder.mPrice.setVisibility(View.VISIBLE);
            aViewHolder.mPrice.setText(aDeal.titleEx);
        } else {
            aViewHolder.mPrice.setVisibility(View.GONE);
        }
        
        // 活动时间
        if (aDeal.local.getLocalEvent() != null) {
            aViewHolder.mTvItemDate.setVisibility(View.VISIBLE);
            aViewHolder.mTvItemDate.setText(DateTimeUtil.transActivityTimezone(
                    aDeal.local.getLocalEvent().getStartTime(), 
                    aDeal.local.getLocalEvent().getEndTime(), 
                    aDeal.local.getLocalEvent().getTimezone()));
        } else {
            aViewHolder.mTvItemDate.setVisibility(View.GONE);
        }
        
        // Counters are set from the converted item's fields, just as for deal rows.
        aViewHolder.mGoodNum.setText(aDeal.favNums+"");
        aViewHolder.mCommandNum.setText(aDeal.nComment + "");
    }
    
    /**
     * 删除当前条目
     * 
     * @param position
     */
    private void delSelect(final int position) {

        // Runs only after the server confirms the delete. It removes the deal that was sent
        // for deletion, then rebuilds the list.
        final UserDeal aDeletedDeal = mDatas.get(position);
        // The success callback may run after other rows were removed. Removing the captured object
        // instead of an index keeps it from removing a different row.
        ProtocalObserver mObserver = new DefaultProtocalObersverImp(mActivity) {

            @Override
            public void onProtocalSuccessUI(Object obj, Object apiObject) {
                try {
                    mDatas.remove(aDeletedDeal);
                    // Only an emptied list triggers the callback, and it passes mType so the
                    // listener knows which list emptied.
                    if (mDatas == null || mDatas.size() <= 0) {
                        if (mIShowCouponNull != null)
                            mIShowCouponNull.onShowCouponNull(mType);
                    }
                    notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        UserDeal aUserDeal = mDatas.get(position);
        if (mType == 0) {
            // 删除收藏
            APIDeal aAPIDeal = new APIDeal(mContext);
            // The kind is "local" when the deal has a local part and "deal" otherwise. deleteFav
            // takes the id first, while delbuyrecord takes the kind first.
            aAPIDeal.deleteFav(aUserDeal.dealId, aUserDeal.local == null ? "deal" : "local", mObserver, null);
        } else if (mType == 1) {
            // 删除买到
            APIDeal aAPIDeal = new APIDeal(mContext);
            aAPIDeal.delbuyrecord(aUserDeal.local == null ? "deal" : "local", aUserDeal.dealId, mObserver, null);
        }

    }

    public void setIShowCouponNull(IShowCouponNull aIShowCouponNull) {
        // Can be set at any time before a delete completes; with no listener set, an emptied list
        // only refreshes.
        mIShowCouponNull = aIShowCouponNull;
    }

    public interface IShowCouponNull {
        /**
         * Receives the adapter's mType value.
         */
        public void onShowCouponNull(int aType);
    }
    
    /**
     * aTime is a seconds value kept as a string; it is converted to milliseconds before
     * formatting. For example, "120" parses to 120 and is formatted as 120000 ms.
     */
    private void setPublishTime(String aTime, TextView aTextView){
        long aUTCTime = 0;
        if (!TextUtils.isEmpty(aTime)) {
            aTextView.setVisibility(View.VISIBLE);
            try{
                // A non-numeric string leaves aUTCTime at 0, which hides the view below just like
                // a zero or negative value.
                aUTCTime = Long.parseLong(aTime);
            } catch(NumberFormatException e) {
            }
            if (aUTCTime > 0) {
                // The boolean selects the language of the interval text, matching the rest of the
                // row.
                aTextView.setText(DateTimeUtil.getInterval(aUTCTime*1000, AppSettings.isNewsChannelEnabled(mContext)));
            } else {
                aTextView.setVisibility(View.GONE);
            }
            
        } else {
            aTextView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Holds the views of one row for both layouts. Fields whose id a layout lacks stay null for
     * that layout.
     */
    static class ViewHolder{
        
        ImageView mIcon;
        
        TextView mName;
        
        TextView mSource;
        
        TextView mTime;
        
        TextView mCommandNum;

        TextView mHotIcon;
        
        TextView mGoodNum;
        
        TextView mLastNum;
        
        TextView mPrice;
        
        StrikeThroughTextView mListPrice;
        
        TextView mTitleExpired;
        
        TextView mExclusive;
        
        TextView mTopTag;
        
        ImageView mLabelActivity;
        
        Button mCheckBox;
        
        TextView mTvDistence;
        
        TextView mTvItemDate;
    }
}
