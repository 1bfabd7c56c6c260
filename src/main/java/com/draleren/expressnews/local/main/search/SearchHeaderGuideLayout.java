/*
 * Builds a search-results header card that shows the first of a list of guide entries.
 * getGuideView must run first, because it inflates the layout and binds every view field that
 * setGuideViewData and the two fill methods write to. setGuideViewData keeps the first entry, city
 * and keyword for later clicks, then sends the entry by type to setLocalDate for a LocalDeal or
 * setArticleDate for an ArticleInfo. The header stays hidden unless one of those receives non-null
 * data. onClick either opens the full list or forwards through the entry's scheme.
 */
package com.draleren.expressnews.local.main.search;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import ca.com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Acts as its own click listener for both the whole card and the see-all row, and onClick tells
 * them apart by view id.
 */
public class SearchHeaderGuideLayout implements View.OnClickListener {
    private Activity mActivity;
    /**
     * These three fields are set by setGuideViewData and read only by onClick, so a click uses
     * whatever the most recent non-empty call stored.
     */
    private String mCityId;
    private String mKeyword;
    private LocalExt mGuide;

    private LayoutInflater mLayoutInflater;
    /**
     * Every view field below is null until getGuideView binds it.
     */
    private View mGuideView;
    private LinearLayout mSeeAllGuideLayout;
    private LinearLayout mGuideHeaderLayout;
    private LinearLayout mItemUserLayout;
    private View mSeeAllGuideLayoutLine;
    private ImageView mItemIcon;
    private CircleImageView mItemUserIcon;
    private TextView mItemGoodNum;
    private TextView mItemCommNum;
    private TextView mItemUserName;
    private TextView mSeeAllGuide;
    private TextView mItemTitle;
    private TextView mItemDesc;
    private TextView mGuideItemTitle;
    private TextView mItemData;

    private ImageLoader mImageLoader;
    private DisplayImageOptions optionsimg;
    private DisplayImageOptions optionsUser;

    public SearchHeaderGuideLayout(Activity aActivity) {
        mActivity = aActivity;
        mLayoutInflater = LayoutInflater.from(aActivity);
        mImageLoader = ImageLoader.getInstance();

        // Cached in memory and on disk and decoded as RGB_565 to use half the memory of ARGB_8888
        // per pixel; the same placeholder shows while loading, on failure and for an empty URI.
        optionsimg = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.dealmoonshow_d)
                .showImageOnFail(R.drawable.dealmoonshow_d)
                .showImageForEmptyUri(R.drawable.dealmoonshow_d)
                .build();
        // Same settings as optionsimg but with the avatar drawable as the placeholder, used for
        // the author icon.
        optionsUser = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.account_avatar)
                .showImageOnFail(R.drawable.account_avatar)
                .showImageForEmptyUri(R.drawable.account_avatar)
                .build();
    }

    public View getGuideView() {
        // Each call inflates a fresh view and rebinds every field to it, so a view returned by an
        // earlier call is no longer updated; with a null parent, no parent layout params are
        // applied to the root.
        mGuideView = mLayoutInflater.inflate(R.layout.local_header_guide_layout, null);
        mGuideHeaderLayout = mGuideView.findViewById(R.id.guide_header_layout);
        // Clicking anywhere on the card forwards by the stored entry's scheme.
        mGuideView.findViewById(R.id.guide_layout).setOnClickListener(this);
        mGuideItemTitle = (TextView) mGuideView.findViewById(R.id.guide_item_title);
        mItemIcon = (ImageView) mGuideView.findViewById(R.id.item_icon);
        mItemTitle = (TextView) mGuideView.findViewById(R.id.item_title);
        mItemDesc = (TextView) mGuideView.findViewById(R.id.item_desc);
        mItemGoodNum = (TextView) mGuideView.findViewById(R.id.item_good_num);
        mItemCommNum = (TextView) mGuideView.findViewById(R.id.item_command_num);
        mItemUserLayout = mGuideView.findViewById(R.id.item_user_layout);
        mItemUserIcon = (CircleImageView) mGuideView.findViewById(R.id.item_user_icon);
        mItemUserName = (TextView) mGuideView.findViewById(R.id.item_user_name);

        mSeeAllGuideLayout = mGuideView.findViewById(R.id.see_all_guide_layout);
        mSeeAllGuideLayoutLine = mGuideView.findViewById(R.id.see_all_guide_layout_line);
        // Starts hidden; setGuideViewData shows it only when the list holds more than one entry.
        mSeeAllGuideLayout.setVisibility(View.GONE);
        mSeeAllGuideLayout.setOnClickListener(this);
        mSeeAllGuide = (TextView) mGuideView.findViewById(R.id.see_all_guide);
        mGuideHeaderLayout.setVisibility(View.GONE);
        mItemData = (TextView) mGuideView.findViewById(R.id.item_date);

        return mGuideView;
    }

    /**
     * Only the first entry is shown: a list of 3 shows entry 0 plus the see-all row, and a list of
     * 1 hides the row. A null or empty list only hides the header and leaves the stored city,
     * keyword and entry unchanged.
     */
    public void setGuideViewData(ArrayList<LocalExt> mActGuides, String cityId, String keyword) {
        if (mActGuides != null && mActGuides.size() > 0) {
            LocalExt guide = mActGuides.get(0);
            if (mActGuides.size() > 1) {
                mSeeAllGuideLayout.setVisibility(View.VISIBLE);
            } else {
                mSeeAllGuideLayout.setVisibility(View.GONE);
            }

            mCityId = cityId;
            mKeyword = keyword;
            mGuide = guide;

            // Hidden first so that a type matching no case, or null nested data, leaves the card
            // hidden; the fill methods are what reveal it.
            mGuideHeaderLayout.setVisibility(View.GONE);
            if (mGuide != null) {
                switch (mGuide.getType()) {
                    case "local":
                    case "local_activity":
                    case "local_guide":
                    case "deal":
                    case "local_event":
                        // Only the event type forces the date visible here; setLocalDate may hide
                        // it again when the deal has no event data.
                        if ("local_event".equals(mGuide.getType())) {
                            mItemData.setVisibility(View.VISIBLE);
                        }
                        mItemUserLayout.setVisibility(View.GONE);
                        setLocalDate(mGuide.getLocalDeal(), mGuide.getType());
                        break;
                    case "guide":
                    case "post":
                        // Article types show the author row and never a date.
                        mItemUserLayout.setVisibility(View.VISIBLE);
                        mItemData.setVisibility(View.GONE);
                        setArticleDate(mGuide.getArticle(), mGuide.getType());
                        break;
                }
            }
        } else {
            mGuideHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null article hides the header. The author row is filled only when an author exists, the
     * avatar is loaded only for a non-null URL, and the name is hidden when it is empty.
     */
    private void setArticleDate(ArticleInfo deal, String type) {
        if (deal != null) {
            mGuideHeaderLayout.setVisibility(View.VISIBLE);
            mGuideItemTitle.setText(AppSettings.isNewsChannelEnabled(mActivity)
                    ? "\u6d3b\u52a8\u4e0e\u653b\u7565"
                    : "Activities & Guides");
            if (deal.getAuthor() != null) {
                if (deal.getAuthor().getAvatar() != null) {
                    mImageLoader.displayImage(deal.getAuthor().getAvatar(), mItemUserIcon, optionsUser);
                }
                if (!TextUtils.isEmpty(deal.getAuthor().getName())) {
                    mItemUserName.setVisibility(View.VISIBLE);
                    mItemUserName.setText(deal.getAuthor().getName() + "");
                } else {
                    mItemUserName.setVisibility(View.GONE);
                }
            }
            // Without an image URL the placeholder is set directly, so the card does not keep a
            // picture from an earlier call.
            if (deal.image != null && !TextUtils.isEmpty(deal.image.getUrl())) {
                mImageLoader.displayImage(deal.image.getUrl(), mItemIcon, optionsimg);
            } else {
                mItemIcon.setImageResource(R.drawable.dealmoonshow_d);
            }
            // Both text views are reset to three gray, hidden lines, and then the type picks one:
            // guide shows the title of the nested local record (empty text if there is none), and
            // post shows the description.
            mItemTitle.setLines(3);
            mItemDesc.setLines(3);
            mItemTitle.setVisibility(View.GONE);
            mItemDesc.setVisibility(View.GONE);
            mItemDesc.setTextColor(mActivity.getResources().getColor(R.color.dm_gary));

            if ("guide".equals(type)) {
                mItemTitle.setVisibility(View.VISIBLE);
                if (deal.local != null) {
                    mItemTitle.setText(deal.local.title);
                } else {
                    mItemTitle.setText("");
                }
            } else if ("post".equals(type)) {
                mItemDesc.setVisibility(View.VISIBLE);
                mItemDesc.setText(deal.getDescription());
            }

            // The see-all label follows the news channel setting, with a Unicode-escaped label
            // when it is on and English otherwise; both branches write the counts in the same way,
            // and + "" turns the numbers into text.
            if (AppSettings.isNewsChannelEnabled(mActivity.getApplicationContext())) {
                mSeeAllGuide.setText("\u67e5\u770b\u5168\u90e8\u6d3b\u52a8\u4e0e\u653b\u7565");
                mItemGoodNum.setText(deal.getFavoriteNum() + "");
                mItemCommNum.setText(deal.getCommentNum() + "");
            } else {
                mSeeAllGuide.setText("See All Activities & Guides");
                mItemGoodNum.setText(deal.getFavoriteNum() + "");
                mItemCommNum.setText(deal.getCommentNum() + "");
            }
        } else {
            mGuideHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the card from a local deal and unhides title and description at two lines each; a null
     * deal hides the header.
     */
    private void setLocalDate(LocalDeal deal, String mConfirmSubType) {
        if (deal != null) {
            mItemTitle.setVisibility(View.VISIBLE);
            mItemDesc.setVisibility(View.VISIBLE);
            mItemTitle.setLines(2);
            mItemDesc.setLines(2);
            mGuideHeaderLayout.setVisibility(View.VISIBLE);
            mGuideItemTitle.setText(AppSettings.isNewsChannelEnabled(mActivity) ? "\u6d3b\u52a8\u4e0e\u653b\u7565"
                    : "Activities & Guides");
            // The URL is passed as is, and the loader's empty-URI option shows the placeholder
            // when it is null or empty.
            mImageLoader.displayImage(deal.imgUrl, mItemIcon, optionsimg);
            mItemTitle.setText(deal.title);

            // When the nested local record has event data, DateTimeUtil formats a date range from
            // its start, end and timezone; otherwise the date view is hidden.
            if (deal.local.getLocalEvent() != null) {
                mItemData.setText(DateTimeUtil.transActivityTimezone(
                        deal.local.getLocalEvent().getStartTime(),
                        deal.local.getLocalEvent().getEndTime(),
                        deal.local.getLocalEvent().getTimezone()));
            } else {
                mItemData.setVisibility(View.GONE);
            }

            // The four local subtypes show titleEx as one line in the color_e5515f color. The only
            // other type routed here, deal, shows shortDesc on two gray lines.
            if ("local_activity".equals(mConfirmSubType)
                    || "local_guide".equals(mConfirmSubType)
                    || "local_event".equals(mConfirmSubType)
                    || "local".equals(mConfirmSubType)) {
                mItemDesc.setLines(1);
                mItemDesc.setTextColor(mActivity.getResources().getColor(R.color.color_e5515f));
                mItemDesc.setText(deal.titleEx);
            } else {
                mItemDesc.setTextColor(mActivity.getResources().getColor(R.color.dm_gary));
                mItemDesc.setLines(2);
                mItemDesc.setText(deal.shortDesc);
            }

            if (AppSettings.isNewsChannelEnabled(mActivity.getApplicationContext())) {
                mSeeAllGuide.setText("\u67e5\u770b\u5168\u90e8\u6d3b\u52a8\u4e0e\u653b\u7565");
                mItemGoodNum.setText(deal.favNums + "");
                mItemCommNum.setText(deal.nComment + "");
            } else {
                mSeeAllGuide.setText("See All Activities & Guides");
                mItemGoodNum.setText(deal.favNums + "");
                mItemCommNum.setText(deal.nComment + "");
            }
        } else {
            mGuideHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The see-all row opens LocalTabsListActivity with the stored city, keyword and view type 4.
     * The card forwards through ForwardUtils only when a stored entry has a scheme. Any exception
     * is printed and swallowed, so a failed launch leaves the screen unchanged.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.see_all_guide_layout:
                    Intent i = new Intent(mActivity, LocalTabsListActivity.class);
                    i.putExtra("mCityId", mCityId);
                    i.putExtra("keyword", mKeyword);
                    i.putExtra("mConViewType", 4);

                    mActivity.startActivity(i);
                    break;
                case R.id.guide_layout:
                    if (mGuide != null && mGuide.getScheme() != null) {
                        ForwardUtils.forwardByScheme(mActivity, mGuide.getScheme());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
