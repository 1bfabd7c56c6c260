/*
 * Displays one of two item lists in a home section, chosen by the contentTab passed to bind: 0
 * uses greenCardScheduleList and 1 uses businessNewsList. bind stores the tab before dispatching.
 * The chosen binder stores the HomeData as pageData only when its list has items. Click tracking
 * later reads both values to build the event name and the city label. Item taps reach onItemClick
 * through a fresh adapter on each bind, and the total link opens the full-list activity with the
 * city id and channel type.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.util.ArrayList;

import section.BaseSection;

import deal.venue.widget.TrackingUtils;

public class LawyerMessageView extends BaseSection {
    // 0: green card schedule, 1: business news
    private int contentTab = 1;
    /**
     * Holds the last HomeData whose selected list was non-empty. It is null before that, and it
     * keeps its old value when a later bind has nothing to show.
     */
    private HomeData pageData;

    LawyerMessageView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_message;
    }

    /**
     * Builds type, keyid and title pairs from the tapped item, then fires one event. The event
     * name is a tab prefix plus the channel slug, and the label is the city name; both fall back
     * to empty strings when pageData lacks them.
     */
    private void trackItemClick(ShoppingGuideItem item) {
        ArrayList<KeyValuePair> bdList = new ArrayList<>();
        KeyValuePair typeKey = new KeyValuePair();
        typeKey.key = "type";
        typeKey.value = item.contentType;
        bdList.add(typeKey);

        typeKey = new KeyValuePair();
        typeKey.key = "keyid";
        typeKey.value = item.getId();
        bdList.add(typeKey);

        typeKey = new KeyValuePair();
        typeKey.key = "title";
        typeKey.value = TrackingUtils.safeText(item.getTitle());
        bdList.add(typeKey);

        String channelStr = "";
        String city = "";
        if (pageData != null && pageData.channel != null) {
            channelStr = pageData.channel.type;
        }

        if (pageData != null && pageData.city != null) {
            city = pageData.city.getName();
        }
        // For example, tab 0 yields "click-visabulletin-local-channel-" followed by channelSlug of
        // the channel type. Any other tab value leaves the prefix empty.
        String gaPrefix = "";
        if (contentTab == 0) {
            gaPrefix = "click-visabulletin-local-channel-";
        } else if (contentTab == 1) {
            gaPrefix = "click-news-channel-";
        }
        TrackingUtils.trackEvent(context, gaPrefix + TrackingUtils.channelSlug(channelStr), city, bdList);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Overriding canScrollVertically to return false stops this RecyclerView from scrolling
        // vertically on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        tipsText = rootView.findViewById(R.id.text_tips);
        totalNumText = rootView.findViewById(R.id.text_total_num);
    }

    private void onItemClick(int position, Object item) {
        if (item instanceof ShoppingGuideItem) {
            trackItemClick((ShoppingGuideItem) item);
        }
    }

    /**
     * Returns without navigating or tracking when city or channel is missing, because both the
     * activity start and the event need them.
     */
    private void onViewAllClick(HomeData regionItem, View view) {
        if (regionItem.city == null
                || regionItem.channel == null) {
            return;
        }

        LawyerMessageListActivity.start(context, regionItem.city.getId(), regionItem.channel.type);

        String gaPrefix = "click-news-entry-all-channel-" + TrackingUtils.channelSlug(regionItem.channel.type);
        TrackingUtils.trackEvent(context, gaPrefix, regionItem.city.getName(), null);
    }

    /**
     * A new adapter is created and attached on every call, so no adapter state carries over
     * between binds.
     */
    private void showList(ArrayList<ShoppingGuideItem> list) {
        LawyerMessageAdapter adapter = new LawyerMessageAdapter(context);
        adapter.setOnItemClickListener((position, item) -> onItemClick(position, item));
        adapter.setItems(list);
        recyclerView.setAdapter(adapter);
    }

    private void bindGreenCard(HomeData item) {
        if (item != null && item.greenCardScheduleList != null
                && item.greenCardScheduleList.data != null && item.greenCardScheduleList.data.size() > 0) {
            this.pageData = item;
            setContentVisible(true);

            setTitle(!TextUtils.isEmpty(item.greenCardScheduleList.title) ? item.greenCardScheduleList.title : "绿卡排期");

            // The green card list never shows the total link.
            totalNumText.setVisibility(View.GONE);

            showList(item.greenCardScheduleList.data);
        } else {
            setContentVisible(false);
        }
    }

    private void bindBusinessNews(HomeData item) {
        if (item != null && item.businessNewsList != null
                && item.businessNewsList.data != null && item.businessNewsList.data.size() > 0) {
            this.pageData = item;
            setContentVisible(true);

            String title = !TextUtils.isEmpty(item.businessNewsList.title) ? item.businessNewsList.title : "法律资讯";
            setTitle(title);

            // The link appears only when the total is above three. For example, a total of 3 keeps
            // it hidden, while a total of 12 shows the title followed by 12. The listener captures
            // this item, not pageData.
            if (item.businessNewsList.total > 3) {
                totalNumText.setVisibility(View.VISIBLE);
                totalNumText.setText(String.format("查看全部%s %s", title, String.valueOf(item.businessNewsList.total)));
                totalNumText.setOnClickListener(v -> onViewAllClick(item, v));
            } else {
                totalNumText.setVisibility(View.GONE);
            }

            showList(item.businessNewsList.data);
        } else {
            setContentVisible(false);
        }
    }

    public void bind(HomeData item, int contentTab) {
        this.contentTab = contentTab;
        // Tab values other than 0 and 1 bind nothing and leave visibility unchanged, though
        // contentTab is still stored.
        if (contentTab == 0) {
            bindGreenCard(item);
        } else if (contentTab == 1) {
            bindBusinessNews(item);
        }
    }
}
