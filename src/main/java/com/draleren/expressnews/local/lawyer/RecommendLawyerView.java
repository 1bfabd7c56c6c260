/*
 * Shows recommended lawyers from memberBizRecommend in a horizontal row under a title, and logs
 * taps on them. bind stores the HomeData in pageData and builds the adapter with an anonymous
 * click listener on first use. On later binds it only swaps the items. trackStaffClick reads
 * pageData for the channel slug and the city.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;

import java.util.ArrayList;

import model.RecommendLawyerInfo;

import section.BaseSection;

import listener.ItemClickListener;

import deal.venue.widget.TrackingUtils;

public class RecommendLawyerView extends BaseSection {
    private HomeData pageData;

    RecommendLawyerView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Null until the first non-empty bind, which is the only place its click listener is set.
     */
    private RecommendLawyerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.view_recommend_lawyer;
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Horizontal layout with vertical scrolling disabled, so the row can scroll only sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        tipsText = rootView.findViewById(R.id.text_tips);
    }

    /**
     * Unlike the other sections, a single staff pair joins id and name, so id 42 and name A give
     * "42-A". bid and bname start as empty strings and are filled only when bizInfo is present.
     */
    private void trackStaffClick(RecommendLawyerInfo staffItem) {
        ArrayList<KeyValuePair> bdList = new ArrayList<>();
        KeyValuePair staffKey = new KeyValuePair();
        staffKey.key = "staff";
        staffKey.value = TrackingUtils.safeText(String.valueOf(staffItem.id)) + "-" + TrackingUtils.safeText(staffItem.name);
        bdList.add(staffKey);

        String bid = "";
        String bname = "";
        if (staffItem.bizInfo != null) {
            bid = staffItem.bizInfo.getId();
            bname = TrackingUtils.safeText(staffItem.bizInfo.getName()) + "-" + TrackingUtils.safeText(staffItem.bizInfo.getNameEn());
        }

        staffKey = new KeyValuePair();
        staffKey.key = "bid";
        staffKey.value = bid;
        bdList.add(staffKey);

        staffKey = new KeyValuePair();
        staffKey.key = "bname";
        staffKey.value = bname;
        bdList.add(staffKey);

        String channelStr = "";
        String city = "";
        if (pageData != null && pageData.channel != null) {
            channelStr = pageData.channel.type;
        }

        if (pageData != null && pageData.city != null) {
            city = pageData.city.getName();
        }
        // The event name is the fixed prefix plus channelSlug of the channel type, labelled with
        // the city name. Without pageData, both parts start from empty strings.
        TrackingUtils.trackEvent(context, "click-staff-local-channel-" + TrackingUtils.channelSlug(channelStr), city, bdList);
    }

    public void bind(HomeData item) {
        if (item != null && item.memberBizRecommend != null
                && item.memberBizRecommend.data != null && item.memberBizRecommend.data.size() > 0) {
            setContentVisible(true);

            this.pageData = item;
            setTitle(!TextUtils.isEmpty(item.memberBizRecommend.title) ? item.memberBizRecommend.title : "推荐律师");

            if (adapter == null) {
                adapter = new RecommendLawyerAdapter(context);
                adapter.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item) {
                        if (item instanceof RecommendLawyerInfo) {
                            trackStaffClick((RecommendLawyerInfo) item);
                        }
                    }
                });
                adapter.setItems(item.memberBizRecommend.data);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(item.memberBizRecommend.data);
                adapter.notifyDataSetChanged();
            }
        } else {
            // A missing or empty recommendation list leaves pageData and the adapter from the last
            // successful bind.
            setContentVisible(false);
        }
    }
}
