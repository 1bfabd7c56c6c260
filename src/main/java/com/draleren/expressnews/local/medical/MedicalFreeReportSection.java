/*
 * Home page section for free store-visit promotions. bindData stores the HomeData and shows the
 * title, an optional "view all" link and a non-scrolling list of Promotion items, or hides the
 * section when the list is empty. Tapping the link opens the list's scheme through DeepLinkRouter
 * and logs an entry event. Tapping a row logs the promotion and its business. Tracking reads the
 * channel type and city name from the stored data and falls back to empty strings.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Promotion;

import deal.venue.widget.TrackingUtils;

import app.deeplink.DeepLinkRouter;

import java.util.ArrayList;

import section.BaseSection;

/**
 * 免费探店
 */
public class MedicalFreeReportSection extends BaseSection {

    /**
     * Set only by bindData when the list is non-empty; while it is null, trackFreeReportClick
     * sends an empty type and city.
     */
    private HomeData data;

    MedicalFreeReportSection(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        totalNumView = rootView.findViewById(R.id.text_total_num);
        tipsView = rootView.findViewById(R.id.text_tips);

    }

    @Override
    public void onClick(View v) {

    }

    private void openFreeReportScheme(HomeData data, View view) {
        // When the scheme is null nothing happens, not even tracking; data here is the object
        // captured by the click lambda in bindData, not the field.
        if (data.freeReportList.scheme != null) {
            DeepLinkRouter.openSchemeLink(context, data.freeReportList.scheme);

            String mType = "";
            if (data.channel != null) {
                mType = data.channel.type;
            }

            String cityName = "";
            if (data.city != null) {
                cityName = data.city.getName();
            }

            // Unlike item clicks, this entry event sends no key-value pairs.
            TrackingUtils.trackEvent(context, "click-zhongce-entry-all-local-channel-" + TrackingUtils.channelSlug(mType), cityName, null);
        }
    }

    private void onFreeReportClick(int pos, Object data) {
        if (data instanceof Promotion) {
            trackFreeReportClick((Promotion) data);
        }
    }

    private void trackFreeReportClick(Promotion promotion) {
        String mType = "";
        String cityName = "";
        if (this.data != null) {
            Channel channel = this.data.channel;
            if (channel != null) {
                mType = channel.type;
            }

            LocalCity city = this.data.city;
            if (city != null) {
                cityName = city.getName();
            }
        }

        ArrayList<KeyValuePair> locals = new ArrayList<>();
        KeyValuePair pair = new KeyValuePair();
        pair.key = "keyid";
        // The promotion id is converted to text. The bid and bname entries below become empty
        // strings when bizInfo is null, so all four keys are sent in every case.
        pair.value = String.valueOf(promotion.id);
        locals.add(pair);

        pair = new KeyValuePair();
        pair.key = "name";
        pair.value = TrackingUtils.safeText(promotion.title);
        locals.add(pair);

        pair = new KeyValuePair();
        pair.key = "bid";
        pair.value = promotion.bizInfo != null ? promotion.bizInfo.getId() : "";
        locals.add(pair);

        pair = new KeyValuePair();
        pair.key = "bname";
        pair.value = promotion.bizInfo != null ? TrackingUtils.safeText(promotion.bizInfo.getName()) + "-" + TrackingUtils.safeText(promotion.bizInfo.getNameEn()) : "";
        locals.add(pair);

        TrackingUtils.trackEvent(context, "click-zhongce-local-channel-" + TrackingUtils.channelSlug(mType), cityName, locals);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_medical_free_report;
    }

    public void bindData(HomeData data) {
        // A missing level or an empty list hides the section and leaves totalNumView and this.data
        // as they were.
        if (data != null && data.freeReportList != null && data.freeReportList.data != null && data.freeReportList.data.size() > 0) {

            this.data = data;

            setSectionVisible(true);

            String title = "免费探店";
            if (!TextUtils.isEmpty(data.freeReportList.title)) {
                title = data.freeReportList.title;
            }
            setTitle(title);

            // The link appears only when the total is above 3: a total of 3 hides it and a total
            // of 4 shows it. The listener is set again on each bind so it uses the new data.
            if (data.freeReportList.total > 3) {
                totalNumView.setVisibility(View.VISIBLE);
                totalNumView.setText("查看全部免费活动");
                totalNumView.setOnClickListener(view -> openFreeReportScheme(data, view));
            } else {
                totalNumView.setVisibility(View.GONE);
            }

            // Each bind creates a new adapter, which replaces the previous one and its click
            // listener.
            MedicalFreeReportAdapter adapter = new MedicalFreeReportAdapter(context);
            adapter.setOnItemClickListener((pos, d) -> onFreeReportClick(pos, d));
            adapter.setData(data.freeReportList.data);
            recyclerView.setAdapter(adapter);

        } else {
            setSectionVisible(false);
        }
    }
}
