/*
 * Home page section that shows a discount deal list in a non-scrolling vertical list and logs a
 * tracking event when a deal is tapped. bindData stores the HomeData, sets the title and a new
 * MedicalDealAdapter, or hides the section when there are no deals. The stored data later supplies
 * the channel type and city name for tracking. The constructor runs initViews first because
 * bindData depends on recyclerView.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;

import deal.venue.widget.TrackingUtils;

import java.util.ArrayList;

import section.BaseSection;

/**
 * 折扣专区
 */
public class MedicalDealSection extends BaseSection {

    /**
     * Set only when bindData accepts a non-empty deal list; while it is null, trackDealVenueClick
     * sends an empty type and city.
     */
    private HomeData data;

    MedicalDealSection(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Turns off vertical scrolling so this list does not scroll on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        tipsView = rootView.findViewById(R.id.text_tips);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Item clicks from the adapter arrive here; only DealVenue items are tracked and anything else
     * is ignored.
     */
    private void onDealClick(int pos, Object data) {
        if (data instanceof DealVenue) {
            trackDealVenueClick((DealVenue) data);
        }
    }

    private void trackDealVenueClick(DealVenue dealVenue) {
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
        pair.key = "bid";
        pair.value = dealVenue.getId();
        locals.add(pair);

        pair = new KeyValuePair();
        pair.key = "bname";
        // Joins the name and the English name with a dash, e.g. "Clinic" and "Clinic EN" give
        // "Clinic-Clinic EN"; each part goes through safeText first.
        pair.value = TrackingUtils.safeText(dealVenue.getName()) + "-" + TrackingUtils.safeText(dealVenue.getNameEn());
        locals.add(pair);

        // The event name ends with the slug from channelSlug, so each channel type logs under its
        // own event; the city name goes as a separate argument.
        TrackingUtils.trackEvent(context, "click-deal-biz-local-channel-" + TrackingUtils.channelSlug(mType), cityName, locals);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_medical_deal;
    }

    public void bindData(HomeData data) {
        // A missing level or an empty list hides the whole section and leaves the data field
        // unchanged.
        if (data != null && data.dealList != null && data.dealList.data != null && data.dealList.data.size() > 0) {
            this.data = data;
            String title = "折扣专区";
            if (!TextUtils.isEmpty(data.dealList.title)) {
                title = data.dealList.title;
            }
            setTitle(title);

            setSectionVisible(true);

            MedicalDealAdapter adapter = new MedicalDealAdapter(context);
            adapter.setOnItemClickListener((pos, d) -> onDealClick(pos, d));
            adapter.setData(data.dealList.data);
            recyclerView.setAdapter(adapter);

        } else {
            setSectionVisible(false);
        }
    }
}
