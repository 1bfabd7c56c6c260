/*
 * Shows a non-scrolling vertical list of local events from HomeData.localEventList and logs a
 * tracking event when an event item is tapped. bind hides the section when there are no events.
 * Otherwise it stores the data, sets the title and builds a new LawyerEventAdapter. The adapter's
 * click callback goes through onEventClick to trackEventClick, which reads the stored data for the
 * channel type and the city.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;

import java.util.ArrayList;

import section.BaseSection;

import deal.venue.widget.TrackingUtils;

public class LawyerEventView extends BaseSection {
    /**
     * Set by bind only when there are events, and read by trackEventClick when an item is clicked.
     */
    private HomeData data;

    LawyerEventView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // recyclerView and tipsText are not declared in this class; they come from BaseSection.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The list is laid out inside a scrolling parent, so it must not scroll on its own
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        tipsText = rootView.findViewById(R.id.text_tips);
    }

    @Override
    public void onClick(View v) {
    }

    private void onEventClick(int position, Object item) {
        // Items that are not LocalDeal are ignored, and the position is not used in tracking.
        if (item instanceof LocalDeal) {
            trackEventClick((LocalDeal) item);
        }
    }

    private void trackEventClick(LocalDeal event) {
        ArrayList<KeyValuePair> params = new ArrayList<>();
        KeyValuePair eid = new KeyValuePair();
        eid.key = "eid";
        // The deal id is sent unchanged, while the title goes through safeText.
        eid.value = event.dealId;
        params.add(eid);
        KeyValuePair ename = new KeyValuePair();
        ename.key = "ename";
        ename.value = TrackingUtils.safeText(event.title);
        params.add(ename);
        String channelType = "";
        if (data != null && data.channel != null) {
            channelType = data.channel.type;
        }
        String city = "";
        if (data != null && data.city != null) {
            city = data.city.getName();
        }
        // A missing channel or city leaves an empty string, so the event name then ends with the
        // slug of an empty type.
        String eventName = "click-event-local-channel-" + TrackingUtils.channelSlug(channelType);
        TrackingUtils.trackEvent(context, eventName, city, params);
    }

    public void bind(HomeData homeData) {
        // An empty list is treated the same as a missing one: the section is hidden and data is
        // not updated.
        if (homeData == null || homeData.localEventList == null || homeData.localEventList.data == null
                || homeData.localEventList.data.size() <= 0) {
            setContentVisible(false);
            return;
        }
        this.data = homeData;
        setContentVisible(true);
        // An empty title falls back to a fixed default text.
        setTitle(TextUtils.isEmpty(homeData.localEventList.title) ? "线下活动" : homeData.localEventList.title);
        // A new adapter is created on every bind rather than reusing the previous one.
        LawyerEventAdapter eventAdapter = new LawyerEventAdapter(context);
        eventAdapter.setOnItemClickListener((position, item) -> onEventClick(position, item));
        eventAdapter.setItems(homeData.localEventList.data);
        recyclerView.setAdapter(eventAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_event;
    }
}
