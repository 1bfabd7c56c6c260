/*
 * Builds one ranking section outside a RecyclerView from a single inflated layout that each
 * getView call refills. Each section shows the category name, a three-column grid of the item's
 * deals and a localized "more" label. Tapping the "more" area opens RankAct with the full list and
 * this item's index. Tapping a grid cell opens the deal and logs the view. The protocol callbacks
 * do nothing.
 */
package com.draleren.expressnews.rank;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import ca.com.belvonor.android.R;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RankHomeContent implements View.OnClickListener,
        AdapterView.OnItemClickListener, ProtocalObserver {

    View mView;
    List<RankHomeItem> mDatas;
    private List<Deal> mDeals;
    RankHomeItem mRankHomeItem;
    private String mType;

    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    ImageLoader mImageLoader;

    DisplayImageOptions options;

    public RankHomeContent(Activity aActivity) {
        mActivity = aActivity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        mView = mLayoutInflater.inflate(
                R.layout.belvonor_rank_home_list_layout, null);

        mImageLoader = ImageLoader.getInstance();

        // Images are cached on disk and decoded as RGB_565, half the memory of ARGB_8888. A
        // placeholder shows for failed or empty URIs.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.deal_placeholder)
                .showImageForEmptyUri(R.drawable.deal_placeholder).build();
    }

    /**
     * Replaces all of the instance's state and returns the same mView each time, filled with the
     * new item.
     */
    public View getView(RankHomeItem aRankHomeItem,
                        List<RankHomeItem> aDatas) {

        this.mRankHomeItem = aRankHomeItem;
        this.mDatas = aDatas;
        this.mDeals = aRankHomeItem.deals;
        this.mType = aRankHomeItem.categoryName;

        setViewData();

        return mView;
    }

    private void setViewData() {

        TextView aTypeText = (TextView) mView.findViewById(R.id.ad_type);
        aTypeText.setText(this.mType);

        MNoScrollGridView aItemLayout = (MNoScrollGridView) mView
                .findViewById(R.id.hot_ad_list);
        // A new grid adapter is set on every fill, so the grid shows only the current item's
        // deals.
        aItemLayout.setNumColumns(3);
        aItemLayout.setBackgroundResource(R.color.white);
        aItemLayout.setAdapter(new RankHomeAdapter(this.mActivity, 0, this.mDeals));
        aItemLayout.setOnItemClickListener(this);

        mView.findViewById(R.id.all_layout).setOnClickListener(this);
        TextView aAllLayoutText = (TextView) mView
                .findViewById(R.id.see_all);
        if(AppSettings.isNewsChannelEnabled(mActivity)){
            aAllLayoutText.setText("更多");
        }else{
            aAllLayoutText.setText("More");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_layout:
                doForward2RankList();
                break;
            default:
                break;
        }
    }

    private void doForward2RankList() {
        Intent aIntent = new Intent(mActivity, RankAct.class);
        // indexOf uses equals on RankHomeItem; an item missing from the list gives -1.
        aIntent.putExtra("index", mDatas.indexOf(mRankHomeItem));
        // Copied into an ArrayList because putExtra needs a Serializable, which a List is not.
        ArrayList<RankHomeItem> list = new ArrayList<RankHomeItem>(mDatas);
        aIntent.putExtra("data", list);
        mActivity.startActivity(aIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the grid position. The logged position is 1-based, so the first deal reports
        // "1".
        Deal deal = this.mDeals.get(position);

        Bundle extras = new Bundle();
        extras.putString("deal_view_rip",
                "chart_home");
        extras.putString("deal_view_rip_position",
                String.valueOf(position + 1));
        // The category path is added only when an item is set; the analytics call below sends ""
        // instead.
        if (mRankHomeItem != null) {
            extras.putString("deal_view_rip_value",
                    mRankHomeItem.categoryPath);
        }

        ForwardUtils.forward2DealDetail(mActivity, deal, extras);

        AnalyticsLogger.onDealView(mActivity, deal.dealId, "chart_home", "", "",
                "chart_home",
                String.valueOf(position + 1), mRankHomeItem != null ? mRankHomeItem.categoryPath : "", null, null);

    }

    @Override
    public void onProtocalSuccessUI(Object obj, Object extra) {

    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {

    }

    @Override
    public void onProtocalError(Object errorCode, Object extra) {

    }

    @Override
    public void onProtocalProcess(Object obj) {

    }


}
