/*
 * Binds a mixed feed of message items to list rows, choosing one of six row kinds from each item's
 * type string. getView asks getItemViewType for the kind and inflates the matching layout only
 * when no recycled view is passed. It then builds a holder of looked-up child views, stores it as
 * the view's tag, and hands holder and item to that kind's data method. The data list, image
 * loader, display options and the isCh flag given to the date formatter are inherited state shared
 * by all kinds. Items of unknown type become empty placeholder views.
 */
package com.draleren.expressnews.pribenex.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.CalleTo.CalleTo.ProtocalProcess.Model.push.MessageActivityData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.DmPublicTestItem;
import ca.com.belvonor.android.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.utils.time.DateTimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Types 1 and 2 share one holder class and one binder but inflate different layouts, so they stay
 * separate view types.
 */
public class TopicListAdapter extends BaseAdapter<MessageActivityData> {

    /**
     * Copied once when the adapter is created, so later changes to App.screenWidth do not reach
     * this adapter.
     */
    private int screenWidth = App.screenWidth;

    /**
     * Only swaps the list reference and does not notify the list itself, so the caller must
     * trigger a refresh for new rows to appear.
     */
    public void setData(List<MessageActivityData> aDatas) {
        mDatas = aDatas;
    }

    /**
     * The list is kept by reference, not copied, so later changes to it by the caller show up in
     * this adapter.
     */
    public TopicListAdapter(Context context, int textViewResourceId, List<MessageActivityData> aDatas) {
        super(context, textViewResourceId);
        this.mDatas = aDatas;
        mImageLoader = ImageLoader.getInstance();
        // Caches in memory and on disk and decodes with RGB_565, which uses two bytes per pixel
        // instead of four. The same placeholder shows while loading, on failure and for an empty
        // URI.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder_rectangle)
                .showImageOnFail(R.drawable.deal_placeholder_rectangle)
                .showImageForEmptyUri(R.drawable.deal_placeholder_rectangle).build();

        // Same settings as options, kept as a separate set that the public test rows load with.
        options_rectangle = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.deal_placeholder_rectangle)
                .showImageOnFail(R.drawable.deal_placeholder_rectangle)
                .showImageForEmptyUri(R.drawable.deal_placeholder_rectangle).build();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past the end falls through to kind 5, so a stale position
        // yields an empty view instead of an exception.
        if(mDatas != null && position < mDatas.size()) {
            MessageActivityData aMessageActivityData = mDatas.get(position);
            String type = aMessageActivityData.type;
            if ("subject".equals(type)) {
                return 0;
            } else if ("activity".equals(type)) {
                return 1;
            } else if ("rewardProduct".equals(type)) {
                return 2;
            } else if ("guide".equals(type)) {
                return 3;
            } else if ("publictest".equalsIgnoreCase(type)) {
                return 4;
            } else {
                return 5;
            }
        } else {
            return 5;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 5), because recycled views are
        // grouped by these kinds.
        return 6;
    }

    @Override
    public View getView(int position, View convertView) {
        // Delegates with a null parent, so the inflation helper gets no parent for layout params.
        return getView(position, convertView, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type){
            case 0: {
                ViewHolder aViewHolder;
                // A non-null convertView comes from the same view kind, so its tag is already a
                // holder of the matching class.
                if (convertView == null) {
                    convertView = getConvertViewbyId(R.layout.message_subject_item, parent);
                    aViewHolder = (ViewHolder) setUpView(convertView);
                    convertView.setTag(aViewHolder);
                } else {
                    aViewHolder = (ViewHolder) convertView.getTag();
                }
                // Any exception while binding, such as a missing nested object, is only printed,
                // leaving the row partly filled rather than crashing the list.
                try {
                    setViewData(aViewHolder, mDatas.get(position).getSubject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1:
            case 2: {
                ActivityViewHolder aViewHolder;
                if (convertView == null) {
                    // Kind 2 (rewardProduct) inflates the reward layout and kind 1 the activity
                    // layout; both must contain the ids that setActivityUpView looks up.
                    convertView = getConvertViewbyId(2 == type ? R.layout.message_reward_item :
                            R.layout.message_activity_item, parent);
                    aViewHolder = setActivityUpView(convertView);
                    convertView.setTag(aViewHolder);
                } else {
                    aViewHolder = (ActivityViewHolder) convertView.getTag();
                }
                try {
                    setActivityViewData(aViewHolder, mDatas.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                GuideViewHolder aViewHolder;
                if (convertView == null) {
                    convertView = getConvertViewbyId(R.layout.message_guide_item, parent);
                    aViewHolder = setGuideUpView(convertView);
                    convertView.setTag(aViewHolder);
                } else {
                    aViewHolder = (GuideViewHolder) convertView.getTag();
                }
                try {
                    setGuideViewData(aViewHolder, mDatas.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4: {
                PublicTestViewHolder aViewHolder;
                if (convertView == null) {
                    convertView = getConvertViewbyId(R.layout.message_public_test_item, parent);
                    aViewHolder = setPublicTestUpView(convertView);
                    convertView.setTag(aViewHolder);
                } else {
                    aViewHolder = (PublicTestViewHolder) convertView.getTag();
                }
                try {
                    setPublicTestViewData(aViewHolder, mDatas.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 5:
            default: {
                // Kind 5 reuses any recycled view as is; a fresh one is a bare View with no
                // content.
                if (convertView == null) {
                    convertView = new View(mContext);
                }
            }
        }
        return convertView;
    }

    /**
     * Holder for subject rows, filled by setUpView and read by setViewData.
     */
    static class ViewHolder {
        public RoundedImageView mSubjectImg;
        public TextView mSubjectSawNum;
        public TextView mSubjectCollectNum;
        public TextView mSubjectShareNum;
        public TextView mSubjectTime;
    }

    /**
     * Looks up the activity and reward row children once per inflated view, so later binds skip
     * findViewById.
     */
    protected ActivityViewHolder setActivityUpView(View aView){
        ActivityViewHolder aActivityViewHolder = new ActivityViewHolder();
        aActivityViewHolder.mActivityImg = (RoundedImageView) aView.findViewById(R.id.activity_img);
        aActivityViewHolder.mActivityTitle = (TextView) aView.findViewById(R.id.activity_title);
        aActivityViewHolder.mActivityDate = (TextView) aView.findViewById(R.id.activity_date);
        aActivityViewHolder.mActivityState = (TextView) aView.findViewById(R.id.activity_state);
        aActivityViewHolder.mActivityJoin = (TextView) aView.findViewById(R.id.activity_join);
        aActivityViewHolder.mActivityCount = (TextView) aView.findViewById(R.id.activity_count);
        aActivityViewHolder.mActivityTime = (TextView) aView.findViewById(R.id.activity_time);
        return aActivityViewHolder;
    }

    static class ActivityViewHolder {
        public RoundedImageView mActivityImg;
        public TextView mActivityTitle;
        public TextView mActivityDate;
        public TextView mActivityState;
        public TextView mActivityJoin;
        public TextView mActivityCount;
        public TextView mActivityTime;
    }

    static class PublicTestViewHolder {
        public RoundedImageView mPubTestImg;
        public TextView mPubTestTitle;
        public TextView mPubTestInfo1;
        public TextView mPubTestInfo2;
        public TextView mPubTestInfo3;
        public TextView mPubTestState;
        public TextView mPubTestJoin;
        public TextView mPubTestTime;
    }

    /**
     * Same pattern for public test rows; the local name refers to a PublicTestViewHolder despite
     * its wording.
     */
    protected PublicTestViewHolder setPublicTestUpView(View aView){
        PublicTestViewHolder aActivityViewHolder = new PublicTestViewHolder();
        aActivityViewHolder.mPubTestImg = (RoundedImageView) aView.findViewById(R.id.item_pub_test_img);
        aActivityViewHolder.mPubTestTitle = (TextView) aView.findViewById(R.id.item_pub_test_title);
        aActivityViewHolder.mPubTestInfo1 = (TextView) aView.findViewById(R.id.item_pub_test_info1);
        aActivityViewHolder.mPubTestInfo2 = (TextView) aView.findViewById(R.id.item_pub_test_info2);
        aActivityViewHolder.mPubTestInfo3 = (TextView) aView.findViewById(R.id.item_pub_test_info3);
        aActivityViewHolder.mPubTestState = (TextView) aView.findViewById(R.id.item_pub_test_state);
        aActivityViewHolder.mPubTestJoin = (TextView) aView.findViewById(R.id.item_pub_test_join);
        aActivityViewHolder.mPubTestTime = (TextView) aView.findViewById(R.id.item_pub_test_time);
        return aActivityViewHolder;
    }

    static class GuideViewHolder {
        public ImageView mGuideImg;
        public TextView mGuideTitle;
        public TextView mGuideViewed;
        public TextView mGuideLiked;
        public TextView mGuideFav;
        public TextView mGuideShared;
        public TextView mGuideTime;
        public ImageView mGuideItemBg;
    }

    /**
     * The background image is loaded here rather than in setGuideViewData because it is fixed and
     * a recycled view keeps it.
     */
    protected GuideViewHolder setGuideUpView(View aView) {
        GuideViewHolder aViewHolder = new GuideViewHolder();
        aViewHolder.mGuideImg = (ImageView) aView.findViewById(R.id.item_image);
        aViewHolder.mGuideTitle = (TextView) aView.findViewById(R.id.item_text);
        aViewHolder.mGuideViewed = (TextView) aView.findViewById(R.id.item_viewed);
        aViewHolder.mGuideLiked    = (TextView) aView.findViewById(R.id.item_like );
        aViewHolder.mGuideFav = (TextView) aView.findViewById(R.id.item_fav    );
        aViewHolder.mGuideShared = (TextView) aView.findViewById(R.id.item_shared );
        aViewHolder.mGuideTime = (TextView) aView.findViewById(R.id.guide_time );
        aViewHolder.mGuideItemBg = (ImageView)aView.findViewById(R.id.item_info);
        mImageLoader.displayImage("drawable://" + R.drawable.bg_guide_item_info, aViewHolder.mGuideItemBg, options_rectangle_rod);

        return aViewHolder;
    }

    //初始化 activity item
    protected void setActivityViewData(Object viewHolder, Object data){
        // Called for kinds 1 and 2 only, so exactly one of the type branches below runs.
        ActivityViewHolder aViewHolder = (ActivityViewHolder) viewHolder;
        MessageActivityData aAct = (MessageActivityData) data;
        // An empty image URL leaves whatever image the view currently shows.
        if (!TextUtils.isEmpty(aAct.image)) {
            mImageLoader.displayImage(aAct.image, aViewHolder.mActivityImg, options);
        }
        aViewHolder.mActivityTitle.setText(aAct.title);
        aViewHolder.mActivityDate.setText(aAct.content);

        // State text and background change only when state is non-empty; otherwise the recycled
        // values stay. A null stateType gets the default background.
        if (!TextUtils.isEmpty(aAct.state)) {
            aViewHolder.mActivityState.setText(aAct.state);
            switch (aAct.stateType == null ? "" : aAct.stateType) {
                case "green":
                case "blue":
                    aViewHolder.mActivityState.setBackgroundResource(R.drawable.bg_activetips_shape_green);
                    break;
                case "gray":
                    aViewHolder.mActivityState.setBackgroundResource(R.drawable.bg_activetips_shape_gray);
                    break;
                case "red":
                case "orange":
                    aViewHolder.mActivityState.setBackgroundResource(R.drawable.bg_activetips_shape_orange);
                    break;
                default:
                    aViewHolder.mActivityState.setBackgroundResource(R.drawable.bg_activetips_shape_default);
                    break;
            }
        }
        // Reward rows list all info entries. With ["A", "B"] the loop builds "A · B · " and
        // cutting the last three characters, the length of " · ", gives "A · B".
        if ("rewardProduct".equals(aAct.type)) {
            aViewHolder.mActivityTitle.setMaxLines(2);
            aViewHolder.mActivityTitle.setEllipsize(TextUtils.TruncateAt.END);
            String joinText = "";
            if (aAct.info != null && aAct.info.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i=0; i < aAct.info.size(); i++) {
                    sb.append(aAct.info.get(i) + " · ");
                }
                joinText = sb.toString();
                // Runs only when at least one entry was appended, so the string is always at least
                // three characters long here.
                joinText = joinText.substring(0, joinText.length() - 3);
            }
            aViewHolder.mActivityJoin.setText(joinText);
            aViewHolder.mActivityCount.setVisibility(View.GONE);

            // Compares against one literal state value; that state gets the darker join text color
            // and every other state the gray one.
            if ("即将开始".equals(aAct.state)) {
                aViewHolder.mActivityJoin.setTextColor(getContext().getResources().getColor(R.color.dm_black51));
            } else {
                aViewHolder.mActivityJoin.setTextColor(getContext().getResources().getColor(R.color.dm_gray158));
            }
            // Reward rows hide the content line when it is empty, while activity rows always show
            // it.
            aViewHolder.mActivityDate.setVisibility(TextUtils.isEmpty(aAct.content) ? View.GONE : View.VISIBLE);
        }else if ("activity".equals(aAct.type)) {
            // Activity rows show only the first info entry, with every "." replaced by " · ", so
            // "10.20" becomes "10 · 20". A missing list leaves s null, which clears the text.
            String s = null;
            if (aAct.info != null && aAct.info.size() > 0) {
                s = aAct.info.get(0);
            }
            if (!TextUtils.isEmpty(s)) {
                s = aAct.info.get(0).replace(".", " · ");
            }
            aViewHolder.mActivityJoin.setText(s);
            aViewHolder.mActivityCount.setVisibility(View.GONE);
            aViewHolder.mActivityDate.setVisibility(View.VISIBLE);
        }
        // The item date is in seconds and is multiplied by 1000 for the millisecond value the date
        // helper takes; the long literal keeps the product from overflowing int.
        aViewHolder.mActivityTime.setText(DateTimeUtil.getIntervalDate(aAct.date * 1000l, isCh));
    }

    protected void setPublicTestViewData(Object viewHolder, Object data){
        PublicTestViewHolder aViewHolder = (PublicTestViewHolder) viewHolder;
        MessageActivityData aAct = (MessageActivityData) data;

        // When the nested public test item is null, only the time line is updated and the other
        // fields keep their recycled values.
        DmPublicTestItem publicTestItem = aAct.getPublicTest();

        if (publicTestItem != null) {
            if (!TextUtils.isEmpty(publicTestItem.image)) {
                mImageLoader.displayImage(publicTestItem.image, aViewHolder.mPubTestImg, options_rectangle);
            } else {
                // Passing an empty URI still goes through the loader, so the showImageForEmptyUri
                // placeholder replaces any recycled image.
                mImageLoader.displayImage("", aViewHolder.mPubTestImg, options_rectangle);
            }
            aViewHolder.mPubTestTitle.setText(publicTestItem.title);
            // Each info line is a fixed label followed by the number.
            aViewHolder.mPubTestInfo1.setText("提供数 : " + publicTestItem.userCountLimit);
            // The second info line shows only for a gold cost above zero; zero or negative hides
            // it.
            if (publicTestItem.gold > 0) {
                aViewHolder.mPubTestInfo2.setVisibility(View.VISIBLE);
                aViewHolder.mPubTestInfo2.setText("需金币 : " + publicTestItem.gold);
            } else {
                aViewHolder.mPubTestInfo2.setVisibility(View.GONE);
            }
            aViewHolder.mPubTestInfo3.setText("已申请人数 : " + publicTestItem.applicantsCount);

            if (!TextUtils.isEmpty(publicTestItem.statusName)) {
                aViewHolder.mPubTestState.setText(publicTestItem.statusName);
            } else {
                aViewHolder.mPubTestState.setText("");
            }

            // state background and text color by status
            int resId = R.drawable.bg_activetips_shape_default;
            int colorId = R.color.dm_gray158;
            // The status is lowercased first, so "Applying" and "applying" match alike. Null or
            // unknown values keep the defaults: the default background and gray158 text.
            switch (publicTestItem.status == null ? "" : publicTestItem.status.toLowerCase()) {
                case "upcoming":
                    resId = R.drawable.bg_activetips_shape_orange;
                    colorId = R.color.dm_black51;
                    break;
                case "applying":
                case "selecting":
                    resId = R.drawable.bg_activetips_shape_green;
                    colorId = R.color.dm_black51;
                    break;
                case "experiencing":
                    resId = R.drawable.bg_activetips_shape_blue;
                    break;
                case "over":
                    resId = R.drawable.bg_activetips_shape_gray;
                    break;
                default:
                    break;
            }

            aViewHolder.mPubTestState.setBackgroundResource(resId);
            // Only upcoming, applying and selecting switch the join text to black51; experiencing
            // and over change the background but keep gray158.
            aViewHolder.mPubTestJoin.setTextColor(getContext().getResources().getColor(colorId));
            aViewHolder.mPubTestJoin.setText(publicTestItem.statusDesc);
        }

        aViewHolder.mPubTestTime.setText(DateTimeUtil.getIntervalDate(aAct.date * 1000l, isCh));
    }

    protected void setGuideViewData(Object viewHolder, Object data) {
        GuideViewHolder aViewHolder = (GuideViewHolder) viewHolder;
        MessageActivityData aAct = (MessageActivityData) data;
        ArticleInfo info = aAct.getGuide();
        // The liked count is hidden on every bind, so guide rows never show it.
        aViewHolder.mGuideLiked.setVisibility(View.GONE);
        // With FIT_CENTER and adjusted view bounds, the image view's height follows the loaded
        // image's aspect ratio.
        aViewHolder.mGuideImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        aViewHolder.mGuideImg.setAdjustViewBounds(true);

        // getGuide() is not null-checked; a null guide throws here, and getView catches and prints
        // it.
        if (info.image != null && !TextUtils.isEmpty(info.image.getUrl())) {
            mImageLoader.displayImage(info.image.getUrl(), aViewHolder.mGuideImg, options_rectangle_rod);
        } else {
            // Without a URL a local placeholder is set directly, replacing any image left from a
            // recycled row.
            aViewHolder.mGuideImg.setImageResource(R.drawable.image_placeholder_f6f5f4);
        }


        aViewHolder.mGuideTitle.setText(info.title);
        aViewHolder.mGuideTime.setText(DateTimeUtil.getIntervalDate(aAct.date * 1000l, isCh));
        // Joining with an empty string passes text to setText; if the getter returns an int,
        // passing it directly would call the resource-id overload instead.
        aViewHolder.mGuideViewed.setText("" +info.getViewNum());
        aViewHolder.mGuideFav.setText("" + info.getFavoriteNum());
        aViewHolder.mGuideShared.setText("" + info.getShareUserCount());
    }

    @Override
    protected Object setUpView(View aView) {
        // Subject-row holder setup, reached through getView's kind 0 branch.
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mSubjectImg = (RoundedImageView) aView.findViewById(R.id.subject_img);
        aViewHolder.mSubjectSawNum = (TextView) aView.findViewById(R.id.subject_saw_num);
        aViewHolder.mSubjectCollectNum = (TextView) aView.findViewById(R.id.subject_collect_num);
        aViewHolder.mSubjectShareNum = (TextView) aView.findViewById(R.id.subject_share_num);
        aViewHolder.mSubjectTime = (TextView) aView.findViewById(R.id.subject_time);
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object viewHolder, Object data) {
        ViewHolder aViewHolder = (ViewHolder) viewHolder;
        SubjectList aSubjectList = (SubjectList) data;
        // Sizes the image before loading. With screenWidth 1080 and a 750x400 image, height = 1080
        // * 400 / 750 = 576. Multiplying before dividing keeps integer precision.
        ViewGroup.LayoutParams lp = aViewHolder.mSubjectImg.getLayoutParams();
        if (lp != null) {
            lp.width = screenWidth;
            if (aSubjectList.getImageHeight() > 0 && aSubjectList.getImageWidth() > 0) {
                lp.height = screenWidth * aSubjectList.getImageHeight() / aSubjectList.getImageWidth();
            } else {
                // Without both image dimensions the height uses a fixed 280:750 ratio, so 1080
                // gives 302400 / 750 = 403 after integer division.
                lp.height = screenWidth * 280 / 750;
            }
        }
        aViewHolder.mSubjectImg.setLayoutParams(lp);
        aViewHolder.mSubjectImg.setMaxWidth(screenWidth);
        // Caps the height at 300 density-independent pixels converted to pixels through
        // App.density.
        aViewHolder.mSubjectImg.setMaxHeight((int) (300.0F * App.density));

        // As in the other binders, an empty image URL leaves the current image untouched.
        if (!TextUtils.isEmpty(aSubjectList.getImage())) {
            mImageLoader.displayImage(aSubjectList.getImage(), aViewHolder.mSubjectImg, options);
        }
        // Each count is followed by a fixed suffix label; string concatenation turns the number
        // into text.
        aViewHolder.mSubjectSawNum.setText(aSubjectList.getViewNum() + "看过");
        aViewHolder.mSubjectCollectNum.setText(aSubjectList.getFavNum() + "收藏");
        aViewHolder.mSubjectShareNum.setText(aSubjectList.getShareUserCount() + "分享");
        // The published time is in seconds and is converted to milliseconds with a long multiply
        // before formatting.
        aViewHolder.mSubjectTime.setText(DateTimeUtil.getIntervalDate(aSubjectList.getPublishedTime() * 1000l, isCh));
    }
}
