/*
 * Turns a list of LocalExt records into list rows of five layouts, plus a trailing loading footer,
 * for an Android list. getItemViewType picks a row type from mViewType and the record's type
 * string. getView then inflates that type's layout once, builds a holder with the matching setUp
 * method and stores it in the view tag. On every call, recycled views included, it fills the
 * holder with the matching bind method. mDatas, mViewType and the inherited footerItem are shared
 * by all of these; setViewType refreshes the list itself, while setDatas and setFooterText only
 * store their value until the next refresh.
 */
package com.draleren.expressnews.local.main;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.DmFooterLoadView;
import com.mb.library.utils.graphic.BitmapUtils;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Most row work is done in the three-argument getView below. The inherited hooks setViewData and
 * the two-argument getView are left empty, and the inherited setUpView is reused as the holder
 * builder for the news-style layout.
 */
public class LocalListAdapter extends BaseAdapter<LocalExt> {
    /**
     * Row type codes 0 to 5 returned by getItemViewType; getViewTypeCount reports 6 so that these
     * codes fit its range. The footer row and unmatched rows use -2 instead.
     */
    private static final int DISTENCE = 0;
    private static final int NEW = 1;
    private static final int ACTIVITY = 2;
    private static final int GUIDE = 3;
    private static final int DEAL = 4;
    private static final int LOCAL_EVENT = 5;
    String mSortBy = "";
    /**
     * Chooses the classification table in getItemViewType: 0, 1, 2 and 3 each map record types
     * differently. It also decides whether relative times are shown, since news, activity and
     * local-deal rows show their time line only in modes 1 and 2.
     */
    private int mViewType = 0;
    /**
     * Held by reference rather than copied, so edits the caller makes to the same list are seen on
     * the next getCount or getView.
     */
    protected List<LocalExt> mDatas;

    public LocalListAdapter(Context context, int textViewResourceId, List<LocalExt> datas) {
        super(context, textViewResourceId);
        mDatas = datas;
    }

    /**
     * A new mode can change the type of every row, so the list is refreshed at once and every
     * visible row is rebound with the new mapping.
     */
    public void setViewType (int viewType){
        mViewType = viewType;
        notifyDataSetChanged();
    }

    public void setSortBy(String sortBy) {
        this.mSortBy = sortBy;
    }

    /**
     * Swaps the list without notifying the list view; callers need to call notifyDataSetChanged
     * afterwards for the new records to be drawn.
     */
    public void setDatas(List<LocalExt> list) {
        mDatas = list;
    }

    /** The text of the footer row ("" = the footer's own text for its mode). */
    public void setFooterText(String text) {
        // With no footer the text is dropped; otherwise it is only read when setFooterData next
        // binds the footer row.
        if (footerItem != null) {
            footerItem.footerInfo = text;
        }
    }

    /**
     * Reserves one extra slot for the footer whenever footerItem exists: 10 records plus a footer
     * give 11 rows. A null list counts as empty.
     */
    public int getCount() {
        int itemCount = mDatas == null ? 0 : mDatas.size();
        if (footerItem != null) {
            itemCount = itemCount + 1;//footer view
        }
        return itemCount;
    }

    /**
     * The footer always takes the last slot, so with 3 records and a footer, position 3 returns
     * -2. A position outside the records, a null record, or an mViewType other than 0 to 3 also
     * ends at -2, which getView draws with the footer layout.
     */
    public int getItemViewType(int position) {
        int type = -2;
        int listCnt = getCount();
        // A single row while a footer exists means the record list is empty, so that row must be
        // the footer.
        if (listCnt == 1 && footerItem != null && position == 0) {
            return -2;
        }
        if (listCnt > 1 && footerItem != null && position == listCnt - 1) {
            return -2;
        }
        if (position < 0 || mDatas.size() == 0 || position >= mDatas.size() || mDatas.get(position) == null) {
            return type;
        }
        // Mode 0 sends guide, activity and business records to the deal layout, events to their
        // own layout, and everything else to the news layout. For example, type local_event gives
        // 5 and type deal gives 0.
        if (mViewType == 0){
            if ("local_guide".equals(mDatas.get(position).getType())
                    || "local_activity".equals(mDatas.get(position).getType())
                    || "local_business".equals(mDatas.get(position).getType())){
                type = DEAL;
            }else if ("local_event".equals(mDatas.get(position).getType())){
                type = LOCAL_EVENT;
            }else{
                type = DISTENCE;
            }
        }else if (mViewType == 1){
            if ("deal".equals(mDatas.get(position).getType())
                    || "local_guide".equals(mDatas.get(position).getType())
                    || "local_activity".equals(mDatas.get(position).getType())
                    || "local_business".equals(mDatas.get(position).getType())) {
                type = DEAL;
            } else {
                type = NEW;
            }
        }else if (mViewType == 2){
            type = ACTIVITY;
        }else if (mViewType == 3){
            if ("local_guide".equals(mDatas.get(position).getType())
                    || "local".equals(mDatas.get(position).getType())
                    || "local_activity".equals(mDatas.get(position).getType())
                    || "local_business".equals(mDatas.get(position).getType())) {
                type = DEAL;
            } else {
                type = GUIDE;
            }
        }
        return type;
    }

    /**
     * Counts codes 0 through 5; the -2 footer code lies outside this range.
     */
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    protected void setViewData(Object viewHolder, Object data) {

    }

    @Override
    protected View getView(int position, View convertView) {
        return null;
    }

    /**
     * Builds the holder for local_news_item_layout, which backs both DISTENCE and NEW rows. The
     * one-line limit on the name is set once here because setLocalViewData never changes it.
     * mTvItemDate is not looked up, so it stays null for these rows.
     */
    @Override
    protected Object setUpView(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        viewHolder.mName = (TextView) convertView.findViewById(R.id.item_name);
        viewHolder.mName.setMaxLines(1);
        viewHolder.mSource = (TextView) convertView.findViewById(R.id.item_source);
        viewHolder.mTime = (TextView) convertView.findViewById(R.id.item_time);
        viewHolder.mCommandNum = (TextView) convertView.findViewById(R.id.item_command_num);
        viewHolder.mShareNum = (TextView) convertView.findViewById(R.id.item_share_num);
        viewHolder.mHotIcon = (TextView) convertView.findViewById(R.id.hot_icon);
        viewHolder.mGoodNum = (TextView) convertView.findViewById(R.id.item_good_num);
        viewHolder.mLastNum = (TextView) convertView.findViewById(R.id.item_last_day);
        viewHolder.mPrice = (TextView) convertView.findViewById(R.id.item_price);
        viewHolder.mTitleExpired = (TextView) convertView.findViewById(R.id.item_name_guoqi);
        viewHolder.mExclusive = (TextView) convertView.findViewById(R.id.item_exclusive);
        viewHolder.mTopTag = (TextView) convertView.findViewById(R.id.item_top_tag);
        viewHolder.mUserCount = (TextView) convertView.findViewById(R.id.text_item);
        viewHolder.mCommLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
        viewHolder.mShareLayout = (LinearLayout) convertView.findViewById(R.id.share_layout);
        viewHolder.mTvDistence = (TextView) convertView.findViewById(R.id.item_distence);
        viewHolder.mLabelActivity = (ImageView) convertView.findViewById(R.id.label_activity);
        return viewHolder;
    }

    /**
     * Fills the same ViewHolder class for the event layout. It adds mTvItemDate but not
     * mLabelActivity, the reverse of setUpView. So setLocalEventData must not use mLabelActivity
     * and setLocalViewData must not use mTvItemDate.
     */
    protected Object setLocalEventUpView(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        viewHolder.mName = (TextView) convertView.findViewById(R.id.item_name);
        viewHolder.mSource = (TextView) convertView.findViewById(R.id.item_source);
        viewHolder.mTime = (TextView) convertView.findViewById(R.id.item_time);
        viewHolder.mCommandNum = (TextView) convertView.findViewById(R.id.item_command_num);
        viewHolder.mShareNum = (TextView) convertView.findViewById(R.id.item_share_num);
        viewHolder.mHotIcon = (TextView) convertView.findViewById(R.id.hot_icon);
        viewHolder.mGoodNum = (TextView) convertView.findViewById(R.id.item_good_num);
        viewHolder.mLastNum = (TextView) convertView.findViewById(R.id.item_last_day);
        viewHolder.mPrice = (TextView) convertView.findViewById(R.id.item_price);
        viewHolder.mTitleExpired = (TextView) convertView.findViewById(R.id.item_name_guoqi);
        viewHolder.mExclusive = (TextView) convertView.findViewById(R.id.item_exclusive);
        viewHolder.mTopTag = (TextView) convertView.findViewById(R.id.item_top_tag);
        viewHolder.mUserCount = (TextView) convertView.findViewById(R.id.text_item);
        viewHolder.mCommLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
        viewHolder.mShareLayout = (LinearLayout) convertView.findViewById(R.id.share_layout);
        viewHolder.mTvDistence = (TextView) convertView.findViewById(R.id.item_distence);
        viewHolder.mTvItemDate = (TextView)convertView.findViewById(R.id.item_date);
        return viewHolder;
    }

    /**
     * Builds the holder for the activity layout. The like_type view is hidden once at inflation;
     * since the holder stays with its view through recycling, that view stays hidden for every
     * later binding.
     */
    protected Object setActUpView(View convertView){
        LocalAvtivityViewHolder viewHolder = new LocalAvtivityViewHolder();
        viewHolder.mActImg = (ImageView) convertView.findViewById(R.id.local_guide_img);
        viewHolder.mLocalName = (TextView) convertView.findViewById(R.id.local_guide_name);
        viewHolder.mLocalDesc = (TextView) convertView.findViewById(R.id.local_guide_desc);
        viewHolder.mViewNum = (TextView) convertView.findViewById(R.id.item_viewed);
        viewHolder.mFavLayout = (LinearLayout) convertView.findViewById(R.id.item_fav_layout);
        viewHolder.mFavNum = (TextView) convertView.findViewById(R.id.item_fav);
        viewHolder.mShareNum = (TextView) convertView.findViewById(R.id.item_shared);
        viewHolder.mTime = (TextView) convertView.findViewById(R.id.item_time);
        viewHolder.mTvDistence = (TextView) convertView.findViewById(R.id.item_distence);
        convertView.findViewById(R.id.like_type).setVisibility(View.GONE);
        return viewHolder;
    }

    /**
     * Builds the holder for the guide layout, used both for article rows and for local_activity
     * records drawn as guides.
     */
    protected GuideViewHolder setGuideUpView(View convertView){
        GuideViewHolder viewHolder = new GuideViewHolder();
        viewHolder.mIconLayout = (RelativeLayout) convertView.findViewById(R.id.icon_layout);
        viewHolder.mItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        viewHolder.mItemUserLayout = (LinearLayout) convertView.findViewById(R.id.item_user_layout);
        viewHolder.mUserIcon = (CircleImageView) convertView.findViewById(R.id.item_user_icon);
        viewHolder.mUserName = (TextView) convertView.findViewById(R.id.item_user_name);
        viewHolder.mItemTitle = (TextView) convertView.findViewById(R.id.item_title);
        viewHolder.mItemContent = (TextView) convertView.findViewById(R.id.item_content);
        viewHolder.mGoodNum = (TextView) convertView.findViewById(R.id.item_good_num);
        viewHolder.mCommNum = (TextView) convertView.findViewById(R.id.item_command_num);
        viewHolder.mTime = (TextView) convertView.findViewById(R.id.item_time);
        return viewHolder;
    }

    /**
     * This layout has its own comments container under comm_layout, unlike the news layout's
     * linearLayout2.
     */
    protected Object setDealUpView(View convertView) {
        DealViewHolder viewHolder = new DealViewHolder();
        viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        viewHolder.mName = (TextView) convertView.findViewById(R.id.item_name);
        viewHolder.mTime = (TextView) convertView.findViewById(R.id.item_time);
        viewHolder.mShareNum = (TextView) convertView.findViewById(R.id.item_share_num);
        viewHolder.mCommandNum = (TextView) convertView.findViewById(R.id.item_command_num);
        viewHolder.mShareLayout = (LinearLayout) convertView.findViewById(R.id.share_layout);
        viewHolder.mCommLayout = (LinearLayout) convertView.findViewById(R.id.comm_layout);
        viewHolder.mGoodNum = (TextView) convertView.findViewById(R.id.item_good_num);
        viewHolder.mLocation = (TextView) convertView.findViewById(R.id.item_location);
        viewHolder.mPrice = (TextView) convertView.findViewById(R.id.item_price);
        viewHolder.mTopTag = (TextView) convertView.findViewById(R.id.item_top_tag);
        viewHolder.mLine = convertView.findViewById(R.id.local_list_item_line);
        viewHolder.mGoodLayout = (LinearLayout) convertView.findViewById(R.id.good_num_layout);
        viewHolder.mItemAddress = (TextView) convertView.findViewById(R.id.item_address);
        viewHolder.mLabelActivity = (ImageView) convertView.findViewById(R.id.label_activity);
        return viewHolder;
    }

    /**
     * Wraps the footer load view so setFooterData can reach it.
     */
    protected Object setFooterUpView(View convertView) {
        FooterViewHolder footerHolder = new FooterViewHolder();
        footerHolder.mFooterView = (DmFooterLoadView) convertView.findViewById(R.id.list_footer);
        return footerHolder;
    }

    /**
     * For codes 0 to 5 the list hands back only a convertView created for the same type, so each
     * case can cast the tag to its own holder class. Each case inflates with attachToRoot false,
     * because the list attaches the returned row itself.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case -2: {
                // Errors while building or filling the footer are printed, and the row is still
                // returned.
                try {
                    FooterViewHolder footerHolder = null;
                    if (convertView == null) {
                        convertView = mLayoutInflater.inflate(R.layout.footer_load_view, parent, false);
                        footerHolder = (FooterViewHolder) setFooterUpView(convertView);
                        convertView.setTag(footerHolder);
                    } else {
                        footerHolder = (FooterViewHolder) convertView.getTag();
                    }
                    if (footerHolder != null) {
                        setFooterData(footerHolder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            }
            // DISTENCE and NEW share a layout, a holder and a bind method; only their type codes
            // differ.
            case DISTENCE:{
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater
                            .inflate(R.layout.local_news_item_layout, parent, false);
                    viewHolder = (ViewHolder) setUpView(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                setLocalViewData(viewHolder, mDatas.get(position));
                break;
            }
            case NEW:{
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater
                            .inflate(R.layout.local_news_item_layout, parent, false);
                    viewHolder = (ViewHolder) setUpView(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                setLocalViewData(viewHolder, mDatas.get(position));
                break;
            }
            case ACTIVITY:{
                LocalAvtivityViewHolder viewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater
                            .inflate(R.layout.local_activity_item_layout, parent, false);
                    viewHolder = (LocalAvtivityViewHolder) setActUpView(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (LocalAvtivityViewHolder) convertView.getTag();
                }
                setActivityView(viewHolder, mDatas.get(position));
                break;
            }case GUIDE:{
                GuideViewHolder viewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater
                            .inflate(R.layout.local_guide_item_layout, parent, false);
                    viewHolder = (GuideViewHolder) setGuideUpView(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (GuideViewHolder) convertView.getTag();
                }
                setGuideArticleData(viewHolder, mDatas.get(position));
                break;
            }
            // Deal rows cover both venue and local-deal records; setDealViewData chooses which
            // data drives the row.
            case DEAL:{
                DealViewHolder viewHolder;
                if (convertView == null) {
                    convertView = mLayoutInflater
                            .inflate(R.layout.local_main_list_item, parent, false);
                    viewHolder = (DealViewHolder) setDealUpView(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (DealViewHolder) convertView.getTag();
                }
                setDealViewData(viewHolder, mDatas.get(position));
                break;
            }
            // Event binding is guarded: an exception is printed, and the partly filled view is
            // still returned.
            case LOCAL_EVENT:{
                try {
                    ViewHolder viewHolder;
                    if (convertView == null) {
                        convertView = mLayoutInflater
                                .inflate(R.layout.local_event_act_layout, parent, false);
                        viewHolder = (ViewHolder) setLocalEventUpView(convertView);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                    setLocalEventData(viewHolder, mDatas.get(position));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            // Taken only for a code other than -2 and 0 to 5; an empty View is returned so the
            // list still receives a row.
            default:
                if (convertView == null) {
                    convertView = new View(mContext);
                }
                break;
        }
        return convertView;
    }

    /**
     * Binds a news-style row from the record's LocalDeal. Most fields set their visibility both
     * ways because the row may still show a previous record. When deal.local is null, the
     * distance, name and user-count views keep whatever the earlier binding left.
     */
    protected void setLocalViewData(Object viewHolderObj, Object dataObj) {
        ViewHolder viewHolder = (ViewHolder) viewHolderObj;
        LocalExt localExt = (LocalExt) dataObj;
        final LocalDeal deal = localExt.getLocalDeal();
        if (deal.local != null) {
            viewHolder.mUserCount.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deal.local.distance)) {
                viewHolder.mTvDistence.setVisibility(View.VISIBLE);
                viewHolder.mTvDistence.setText(deal.local.distance);
            } else {
                viewHolder.mTvDistence.setVisibility(View.GONE);
            }
            viewHolder.mName.setVisibility(View.VISIBLE);
            // When SetUtils.isSetChLanguage is true, getName is tried before getNameEn; otherwise
            // getNameEn comes first. With both empty the name line is hidden.
            if (SetUtils.isSetChLanguage(mContext)) {
                if (deal.local.venue != null) {
                    if (!TextUtils.isEmpty(deal.local.venue.getName())) {
                        viewHolder.mName.setText(deal.local.venue.getName());
                    } else if (!TextUtils.isEmpty(deal.local.venue.getNameEn())) {
                        viewHolder.mName.setText(deal.local.venue.getNameEn());
                    } else {
                        viewHolder.mName.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.mName.setVisibility(View.GONE);
                }
            } else {
                if (deal.local.venue != null) {
                    if (!TextUtils.isEmpty(deal.local.venue.getNameEn())) {
                        viewHolder.mName.setText(deal.local.venue.getNameEn());
                    } else if (!TextUtils.isEmpty(deal.local.venue.getName())) {
                        viewHolder.mName.setText(deal.local.venue.getName());
                    } else {
                        viewHolder.mName.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.mName.setVisibility(View.GONE);
                }
            }
        }

        viewHolder.mTime.setVisibility(View.GONE);

        // deal.time is treated as seconds and scaled to milliseconds for getInterval, so
        // "1700000000" becomes 1700000000000. A non-numeric value makes Long.parseLong throw
        // NumberFormatException. Only view modes 1 and 2 show this line.
        if (!TextUtils.isEmpty(deal.time) && (mViewType == 1 || mViewType == 2)) {
            viewHolder.mTime.setVisibility(View.VISIBLE);
            viewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(deal.time) * 1000, isCh));
        }

        // The image URL goes through getSmallImgUrl with size "300" before loading.
        mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(deal.imgUrl, "300"), viewHolder.mIcon, options);
        // In this layout mTitleExpired carries titleEx on one 14sp line, and mPrice carries title
        // on up to two 13sp lines. The style is reapplied on every bind.
        if (!TextUtils.isEmpty(deal.titleEx)) {
            viewHolder.mTitleExpired.setVisibility(View.VISIBLE);
            viewHolder.mTitleExpired.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            viewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.dm_main));
            viewHolder.mTitleExpired.setMaxLines(1);
            viewHolder.mTitleExpired.setText(deal.titleEx);
        } else {
            viewHolder.mTitleExpired.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deal.title)) {
            viewHolder.mPrice.setVisibility(View.VISIBLE);
            viewHolder.mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            viewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.dm_gary));
            viewHolder.mPrice.setMaxLines(2);
            viewHolder.mPrice.setText(deal.title);
        } else {
            viewHolder.mPrice.setVisibility(View.GONE);
        }
        if ("true".equals(localExt.isTop)) {
            viewHolder.mTopTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTopTag.setVisibility(View.GONE);
        }
        // Appending "" turns each count into a String, so TextView.setText takes it as text; a
        // bare int would be read as a string resource id.
        viewHolder.mGoodNum.setText(deal.favNums + "");
        viewHolder.mCommandNum.setText(deal.nComment + "");
        viewHolder.mShareNum.setText(deal.shareUserCount + "");
        // This layout always shows the share counter and always hides the comment block.
        viewHolder.mShareLayout.setVisibility(View.VISIBLE);
        viewHolder.mCommLayout.setVisibility(View.GONE);
        // Only activity type 1 shows the label. The click handler is replaced on each bind so it
        // refers to this row's deal. It opens the activity URL through ForwardUtils only when that
        // URL is non-empty.
        if (deal.getActivity() != null && deal.getActivity().getType() == 1){
            viewHolder.mLabelActivity.setVisibility(View.VISIBLE);
            viewHolder.mLabelActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(deal.getActivity().getUrl())){
                        SchemeUtil schemeUtil = new SchemeUtil();
                        schemeUtil.scheme = deal.getActivity().getUrl();
                        ForwardUtils.forwardByScheme(mContext,schemeUtil);
                    }
                }
            });
        }else{
            viewHolder.mLabelActivity.setVisibility(View.GONE);
        }
    }

    /**
     * Binds an event row. Unlike news rows, it loads the full imgUrl without resizing, puts title
     * in mName and titleEx in mPrice, and always hides mTitleExpired and mTime.
     */
    protected void setLocalEventData(Object viewHolderObj, Object dataObj) {
        ViewHolder viewHolder = (ViewHolder) viewHolderObj;
        LocalExt localExt = (LocalExt) dataObj;
        final LocalDeal deal = localExt.getLocalDeal();
        if (deal.local != null) {
            viewHolder.mUserCount.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deal.local.distance)) {
                viewHolder.mTvDistence.setVisibility(View.VISIBLE);
                viewHolder.mTvDistence.setText(deal.local.distance);
            } else {
                viewHolder.mTvDistence.setVisibility(View.GONE);
            }
        }
        viewHolder.mTime.setVisibility(View.GONE);
        mImageLoader.displayImage(deal.imgUrl, viewHolder.mIcon, options);
        if (!TextUtils.isEmpty(deal.title)) {
            viewHolder.mName.setVisibility(View.VISIBLE);
            viewHolder.mName.setText(deal.title);
        } else {
            viewHolder.mName.setVisibility(View.GONE);
        }

        viewHolder.mTitleExpired.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(deal.titleEx)) {
            viewHolder.mPrice.setVisibility(View.VISIBLE);
            viewHolder.mPrice.setText(deal.titleEx);
        } else {
            viewHolder.mPrice.setVisibility(View.GONE);
        }

        // The date text is built from the event's start time, end time and timezone. Records
        // without a local event hide the line, so a recycled row does not keep an old date.
        if(deal.local != null && deal.local.getLocalEvent() != null){
            viewHolder.mTvItemDate.setVisibility(View.VISIBLE);
            viewHolder.mTvItemDate.setText(DateTimeUtil.transActivityTimezone(deal.local.getLocalEvent().getStartTime(),
                    deal.local.getLocalEvent().getEndTime(),deal.local.getLocalEvent().getTimezone()));
        }else{
            viewHolder.mTvItemDate.setVisibility(View.GONE);
        }


        if ("true".equals(localExt.isTop)) {
            viewHolder.mTopTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTopTag.setVisibility(View.GONE);
        }
        viewHolder.mGoodNum.setText(deal.favNums + "");
        viewHolder.mCommandNum.setText(deal.nComment + "");
        viewHolder.mShareNum.setText(deal.shareUserCount + "");
        viewHolder.mShareLayout.setVisibility(View.VISIBLE);
        viewHolder.mCommLayout.setVisibility(View.GONE);
    }

    /**
     * Binds the activity layout. Distance is hidden unless deal.local exists and has a non-empty
     * distance.
     */
    protected void setActivityView(LocalAvtivityViewHolder viewHolder, LocalExt localExt){
        LocalDeal deal = localExt.getLocalDeal();
        if (deal.local != null && !TextUtils.isEmpty(deal.local.distance)) {
            viewHolder.mTvDistence.setVisibility(View.VISIBLE);
            viewHolder.mTvDistence.setText(deal.local.distance);
        } else {
            viewHolder.mTvDistence.setVisibility(View.GONE);
        }

        final LocalAvtivityViewHolder holder = viewHolder;
        // Loads through the shared ImageLoader instance with options_rectangle. When the bitmap
        // arrives, the listener replaces it with the result of BitmapUtils.centerForWidthBitmap.
        // holder is a final copy so the anonymous listener can capture it.
        ImageLoader.getInstance().displayImage(deal.imgUrl, viewHolder.mActImg, options_rectangle, new SimpleImageLoadingListener() {
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.mActImg.setImageBitmap(BitmapUtils.centerForWidthBitmap(loadedImage));
            }
        });
        if (!TextUtils.isEmpty(deal.title)) {
            viewHolder.mLocalName.setVisibility(View.VISIBLE);
            viewHolder.mLocalName.setText(deal.title);
        } else {
            viewHolder.mLocalName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deal.shortDesc)) {
            viewHolder.mLocalDesc.setVisibility(View.VISIBLE);
            viewHolder.mLocalDesc.setText(deal.shortDesc);
        } else {
            viewHolder.mLocalDesc.setVisibility(View.GONE);
        }
        // Viewed, favorite and share counts are turned into strings for the same reason as in the
        // news rows.
        viewHolder.mViewNum.setText(deal.viewNums + "");
        viewHolder.mFavNum.setText(deal.favNums + "");
        viewHolder.mShareNum.setText(deal.shareUserCount + "");
        viewHolder.mTime.setVisibility(View.GONE);
        // As in the news rows, the relative time shows only in view modes 1 and 2, with deal.time
        // scaled from seconds to milliseconds.
        if (!TextUtils.isEmpty(deal.time) && (mViewType == 1 || mViewType == 2)) {
            viewHolder.mTime.setVisibility(View.VISIBLE);
            viewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(deal.time) * 1000, isCh));
        }
    }

    /**
     * Records of type local_activity are drawn from their LocalDeal by setGuideLocalData; all
     * other types are read as an ArticleInfo.
     */
    private void setGuideArticleData(GuideViewHolder viewHolder, LocalExt localExt) {
        if ("local_activity".equals(localExt.getType())){
            setGuideLocalData(viewHolder,localExt);
        }else{
            ArticleInfo article = localExt.getArticle();
            // Guide articles show article.local.title over three lines, and post articles show the
            // description in 13dip gray. Any other type leaves the title view as it was.
            if ("guide".equals(localExt.getType())) {
                if (article.local != null) {
                    viewHolder.mItemTitle.setVisibility(View.VISIBLE);
                    viewHolder.mItemTitle.setLines(3);
                    viewHolder.mItemTitle.setText(article.local.title);
                } else {
                    viewHolder.mItemTitle.setVisibility(View.GONE);
                }
            } else if ("post".equals(localExt.getType())){
                if(!TextUtils.isEmpty(article.getDescription())){
                    viewHolder.mItemTitle.setVisibility(View.VISIBLE);
                    viewHolder.mItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    viewHolder.mItemTitle.setTextColor(mContext.getResources().getColor(R.color.dm_gary));
                    String desc = article.getDescription();
                    viewHolder.mItemTitle.setText(desc);
                } else {
                    viewHolder.mItemTitle.setVisibility(View.GONE);
                }
                viewHolder.mItemUserLayout.setVisibility(View.VISIBLE);
            }
            // The author line is shown for every article row, which also undoes the hiding done by
            // setGuideLocalData when a row is reused.
            viewHolder.mItemUserLayout.setVisibility(View.VISIBLE);
            // With no author, the avatar and name keep whatever the row showed before; a null
            // avatar skips only the avatar load.
            if (article.getAuthor() != null) {
                if (article.getAuthor().getAvatar() != null) {
                    mImageLoader.displayImage(article.getAuthor()
                            .getAvatar(), viewHolder.mUserIcon, optionsAvatar);
                }
                if (!TextUtils.isEmpty(article.getAuthor().getName())) {
                    viewHolder.mUserName.setVisibility(View.VISIBLE);
                    viewHolder.mUserName.setText(article.getAuthor().getName());
                } else {
                    viewHolder.mUserName.setVisibility(View.GONE);
                }
            }

            // A missing image still calls displayImage, with an empty URI instead of skipping the
            // call, so the loader replaces the row's previous picture according to its options.
            if (null != article.image && !TextUtils.isEmpty(article.image.getUrl())) {
                mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(article.image.getUrl(),
                        "300"), viewHolder.mItemIcon, options);
            } else {
                mImageLoader.displayImage("", viewHolder.mItemIcon, options);
            }
            // Article rows never show the time. The like and comment counters come from the
            // article's favorite and comment numbers.
            viewHolder.mTime.setVisibility(View.GONE);
            viewHolder.mGoodNum.setText(article.getFavoriteNum() + "");
            viewHolder.mCommNum.setText(article.getCommentNum() + "");
        }
    }

    /**
     * Draws a local_activity record in the guide layout: no author line, the title in 15sp on two
     * lines, the short description on two gray lines, and a resized image.
     */
    private void setGuideLocalData(GuideViewHolder viewHolder, LocalExt localExt){
        LocalDeal deal = localExt.getLocalDeal();
        viewHolder.mItemUserLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(deal.title)){
            viewHolder.mItemTitle.setVisibility(View.VISIBLE);
            viewHolder.mItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            viewHolder.mItemTitle.setText(deal.title);
            viewHolder.mItemTitle.setLines(2);
        }else{
            viewHolder.mItemTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(deal.shortDesc)){
            viewHolder.mItemContent.setVisibility(View.VISIBLE);
            viewHolder.mItemContent.setTextColor(mContext.getResources().getColor(R.color.dm_gary));
            viewHolder.mItemContent.setLines(2);
            viewHolder.mItemContent.setText(deal.shortDesc);
        }else{
            viewHolder.mItemContent.setVisibility(View.GONE);
        }

        mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(deal.imgUrl, "300"),viewHolder.mItemIcon,options);
        // Unlike news and deal rows, the time here is shown whenever it is present, whatever
        // mViewType is. The language flag is read from SetUtils on each call, and deal.time is
        // scaled from seconds to milliseconds.
        if (!TextUtils.isEmpty(deal.time)){
            viewHolder.mTime.setVisibility(View.VISIBLE);
            viewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(deal.time) * 1000, SetUtils
                    .isSetChLanguage(mContext)));
        }else{
            viewHolder.mTime.setVisibility(View.GONE);
        }
        viewHolder.mGoodNum.setText(deal.favNums + "");
        viewHolder.mCommNum.setText(deal.nComment + "");
    }

    /**
     * Pinned records show the top tag and hide the time. The setDealData overload called next sets
     * time visibility again, so the final state of that line is decided there.
     */
    protected void setDealViewData(Object viewHolderObj, Object dataObj) {
        DealViewHolder viewHolder = (DealViewHolder) viewHolderObj;
        LocalExt localExt = (LocalExt) dataObj;
        if ("true".equals(localExt.isTop)) {
            viewHolder.mTopTag.setVisibility(View.VISIBLE);
            viewHolder.mTime.setVisibility(View.GONE);
        } else {
            viewHolder.mTopTag.setVisibility(View.GONE);
        }

        // Business records come as a DealVenue and hide the like-counter layout; all others use
        // the LocalDeal and show it. Java picks the overload from the declared type of the
        // argument.
        if ("local_business".equals(localExt.getType())){
            viewHolder.mGoodLayout.setVisibility(View.GONE);
            DealVenue dealVenue = localExt.getBusiness();
            setDealData(viewHolder,dealVenue);
        }else{
            viewHolder.mGoodLayout.setVisibility(View.VISIBLE);
            LocalDeal deal = localExt.getLocalDeal();
            setDealData(viewHolder,deal);
        }
    }

    /**
     * Venue rows show the distance in mLocation, hide the like counter and both count blocks, and
     * load the logo with options_venue. The name prefers getName over getNameEn, with no language
     * check.
     */
    private void setDealData(DealViewHolder viewHolder, DealVenue dealVenue){
        if (!TextUtils.isEmpty(dealVenue.getDistance())){
            viewHolder.mLocation.setVisibility(View.VISIBLE);
            viewHolder.mLocation.setText(dealVenue.getDistance());
        }else{
            viewHolder.mLocation.setVisibility(View.GONE);
        }
        viewHolder.mGoodNum.setVisibility(View.GONE);
        viewHolder.mShareLayout.setVisibility(View.GONE);
        viewHolder.mCommLayout.setVisibility(View.GONE);
        viewHolder.mShareNum.setText(dealVenue.getShareNum()+"");
        mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(dealVenue.getLogo(), "300"), viewHolder.mIcon, options_venue);
        // The name line count is set on every bind because DealViewHolder rows alternate between
        // venue content (one line) and local-deal content (two lines).
        viewHolder.mName.setLines(1);
        viewHolder.mName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(dealVenue.getName())){
            viewHolder.mName.setText(dealVenue.getName());
        }else if (!TextUtils.isEmpty(dealVenue.getNameEn())){
            viewHolder.mName.setText(dealVenue.getNameEn());
        }else{
            viewHolder.mName.setVisibility(View.GONE);
        }

        // Feature tags take the price slot, and the address gets its own line; each is hidden when
        // empty.
        if (!TextUtils.isEmpty(dealVenue.getFeatureTags())){
            viewHolder.mPrice.setVisibility(View.VISIBLE);
            viewHolder.mPrice.setText(dealVenue.getFeatureTags());
        }else{
            viewHolder.mPrice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dealVenue.getAddress())){
            viewHolder.mItemAddress.setVisibility(View.VISIBLE);
            viewHolder.mItemAddress.setText(dealVenue.getAddress());
        }else{
            viewHolder.mItemAddress.setVisibility(View.GONE);
        }

        // Venue rows never show a time, so a recycled row that showed one is cleared here.
        viewHolder.mTime.setVisibility(View.GONE);
    }

    /**
     * Local-deal rows hide the address and show the like counter, the share block and, when
     * present, the activity label.
     */
    private void setDealData(DealViewHolder viewHolder,LocalDeal deal){
        viewHolder.mItemAddress.setVisibility(View.GONE);
        if (deal.local != null && !TextUtils.isEmpty(deal.local.distance)){
            viewHolder.mLocation.setVisibility(View.VISIBLE);
            viewHolder.mLocation.setText(deal.local.distance);
        }else{
            viewHolder.mLocation.setVisibility(View.GONE);
        }
        viewHolder.mGoodNum.setVisibility(View.VISIBLE);
        viewHolder.mGoodNum.setText(deal.favNums);
        viewHolder.mCommLayout.setVisibility(View.GONE);
        viewHolder.mCommandNum.setText(deal.nComment+"");
        viewHolder.mShareLayout.setVisibility(View.VISIBLE);
        viewHolder.mShareNum.setText(deal.shareUserCount+"");

        // The image load is skipped when imgUrl is empty.
        if (!TextUtils.isEmpty(deal.imgUrl)) {
            mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(deal.imgUrl, "300"), viewHolder.mIcon, options);
        }
        viewHolder.mName.setLines(2);
        if (!TextUtils.isEmpty(deal.title)){
            viewHolder.mName.setVisibility(View.VISIBLE);
            viewHolder.mName.setText(deal.title);
        } else {
            viewHolder.mName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deal.titleEx)){
            viewHolder.mPrice.setVisibility(View.VISIBLE);
            viewHolder.mPrice.setText(deal.titleEx);
        }else{
            viewHolder.mPrice.setVisibility(View.GONE);
        }
        viewHolder.mTime.setVisibility(View.GONE);
        // Time appears only in view modes 1 and 2, with deal.time scaled from seconds to
        // milliseconds.
        if (!TextUtils.isEmpty(deal.time) && (mViewType == 2 || mViewType == 1)){
            viewHolder.mTime.setVisibility(View.VISIBLE);
            viewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(deal.time) * 1000, SetUtils
                    .isSetChLanguage(mContext)));
        }

        // Same activity-label rule as in news rows: only type 1 shows it, and the click opens a
        // non-empty URL through ForwardUtils.
        if (deal.getActivity() != null && deal.getActivity().getType() == 1){
            viewHolder.mLabelActivity.setVisibility(View.VISIBLE);
            viewHolder.mLabelActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(deal.getActivity().getUrl())){
                        SchemeUtil schemeUtil = new SchemeUtil();
                        schemeUtil.scheme = deal.getActivity().getUrl();
                        ForwardUtils.forwardByScheme(mContext,schemeUtil);
                    }
                }
            });
        }else{
            viewHolder.mLabelActivity.setVisibility(View.GONE);
        }
    }

    /**
     * Applies footerItem to the footer view. Modes 2, 5 and any value other than 1 take text and
     * background from footerItem when footerInfo is non-null, and otherwise set only the mode;
     * mode 1 never uses the text. For example, mode 2 with footerInfo "" still sets the empty text
     * and the background, because only null skips them.
     */
    protected void setFooterData(FooterViewHolder holder) {
        try {
            if (footerItem != null) {
                if (footerItem.mode == 2) {
                    if (null != footerItem.footerInfo) {
                        holder.mFooterView.setMode(footerItem.mode);
                        holder.mFooterView.setText(footerItem.footerInfo);
                        holder.mFooterView.setBackgroundResource(footerItem.backgroundRes);
                    } else {
                        holder.mFooterView.setMode(2);
                    }
                } else if (footerItem.mode == 1) {
                    holder.mFooterView.setMode(1);
                } else if(footerItem.mode == 5){
                    if (null != footerItem.footerInfo) {
                        holder.mFooterView.setMode(footerItem.mode);
                        holder.mFooterView.setText(footerItem.footerInfo);
                        holder.mFooterView.setBackgroundResource(footerItem.backgroundRes);
                    } else {
                        holder.mFooterView.setMode(5);
                    }
                } else {
                    if (null != footerItem.footerInfo) {
                        holder.mFooterView.setMode(footerItem.mode);
                        holder.mFooterView.setText(footerItem.footerInfo);
                        holder.mFooterView.setBackgroundResource(footerItem.backgroundRes);
                    } else {
                        // Re-applies the view's own current mode, leaving the footer as it already
                        // was.
                        holder.mFooterView.setMode(holder.mFooterView.getMode());
                    }
                }
            } else {
                // With no footerItem the footer view keeps its current mode.
                holder.mFooterView.setMode(holder.mFooterView.getMode());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holder for the footer row, filled by setFooterUpView.
     */
    static class FooterViewHolder {
        public DmFooterLoadView mFooterView;
    }

    /**
     * Shared by the news and event layouts. setUpView leaves mTvItemDate unset and
     * setLocalEventUpView leaves mLabelActivity unset.
     */
    static class ViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mSource;
        TextView mTime;
        TextView mCommandNum;
        TextView mShareNum;
        TextView mHotIcon;
        TextView mGoodNum;
        TextView mLastNum;
        /**
         * In news rows this shows the deal title; in event rows it shows titleEx.
         */
        TextView mPrice;
        /**
         * In news rows this carries titleEx; event rows keep it hidden.
         */
        TextView mTitleExpired;
        TextView mExclusive;
        TextView mTopTag;
        TextView mUserCount;
        LinearLayout mCommLayout;
        LinearLayout mShareLayout;
        TextView mTvDistence;
        TextView mTvItemDate;
        ImageView mLabelActivity;
    }

    /**
     * Used for both venue and local-deal records, so each bind overload sets the visibility of
     * every view it relies on.
     */
    static class DealViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mTime;
        TextView mShareNum;
        TextView mCommandNum;
        LinearLayout mShareLayout;
        LinearLayout mCommLayout;
        TextView mGoodNum;
        TextView mLocation;
        TextView mPrice;
        TextView mTopTag;
        View mLine;
        LinearLayout mGoodLayout;
        TextView mItemAddress;
        ImageView mLabelActivity;
    }

    /**
     * Holder for the activity layout, built by setActUpView and filled by setActivityView.
     */
    static class LocalAvtivityViewHolder {
        ImageView mActImg;
        TextView mLocalName;
        TextView mLocalDesc;
        TextView mViewNum;
        LinearLayout mFavLayout;
        TextView mFavNum;
        TextView mShareNum;
        TextView mTime;
        TextView mTvDistence;
    }

    /**
     * Holder for the guide layout, filled either from an ArticleInfo or, for local_activity
     * records, from a LocalDeal.
     */
    static class GuideViewHolder {
        RelativeLayout mIconLayout;
        ImageView mItemIcon;
        LinearLayout mItemUserLayout;
        CircleImageView mUserIcon;
        TextView mUserName;
        TextView mItemTitle;
        TextView mItemContent;
        TextView mGoodNum;
        TextView mCommNum;
        TextView mTime;
    }
}
