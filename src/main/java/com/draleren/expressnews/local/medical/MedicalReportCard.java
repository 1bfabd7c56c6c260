/*
 * Shows a local channel's shop-visit reports. bindData hides the section unless the data holds a
 * non-empty report list; otherwise it sets the title, a "view all" link when the total is above 3,
 * and a BizDealReportAdapter over the reports. The adapter's two item callbacks log different
 * tracking events with item, business, channel and city details. The view-all link opens
 * MedicalReportListActivity for the current city and channel. The context is cast to Activity, so
 * the card must be created with an Activity context.
 */
package com.draleren.expressnews.local.medical;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.draleren.expressnews.local.venue.BizDealReportAdapter;

import java.util.ArrayList;
import java.util.List;

import section.BaseSection;

import deal.venue.widget.TrackingUtils;

import display.DensityUtils;

public class MedicalReportCard extends BaseSection{

    private HomeData localData;

    MedicalReportCard(Context context) {
        super(context);
        initViews();
    }
    /**
     * Receives the adapter's first click callback. Items that are not ShoppingGuideItem are
     * ignored.
     */
    private void onItemClick(int position, Object item){
        if(item instanceof ShoppingGuideItem){
            reportItemClick((ShoppingGuideItem) item);
        }
    }
    /**
     * The extra list is built in the order type, keyid, title, bid, bname. bname joins the name
     * and the English name with "-", so "A" and "B" give "A-B". Without bizInfo, bid and bname are
     * "".
     */
    private void reportItemClick(ShoppingGuideItem item){
        List<KeyValuePair> extra = new ArrayList<>();
        KeyValuePair type = new KeyValuePair();
        type.key = "type";
        type.value = TrackingUtils.safeText(item.contentType);
        extra.add(type);
        KeyValuePair keyid = new KeyValuePair();
        keyid.key = "keyid";
        keyid.value = item.getId();
        extra.add(keyid);
        KeyValuePair title = new KeyValuePair();
        title.key = "title";
        title.value = TrackingUtils.safeText(item.getTitle());
        extra.add(title);
        KeyValuePair bid = new KeyValuePair();
        bid.key = "bid";
        bid.value = item.bizInfo != null ? item.bizInfo.getId() : "";
        extra.add(bid);
        KeyValuePair bname = new KeyValuePair();
        bname.key = "bname";
        bname.value = item.bizInfo != null ? TrackingUtils.safeText(item.bizInfo.getName())+ "-" + TrackingUtils.safeText(item.bizInfo.getNameEn()) : "";
        extra.add(bname);

        // Both stay "" when nothing has been bound yet or the bound data lacks a channel or city.
        String channelType = "";
        String cityName = "";
        if(localData != null){
            channelType = localData.channel != null ? localData.channel.type : "";
            cityName = localData.city != null ? localData.city.getName() : "";
        }
        TrackingUtils.trackEvent( context, "click-report-local-channel-" + TrackingUtils.channelSlug( channelType ), cityName, extra );
    }
    /**
     * Receives the adapter's second click callback and filters items the same way as onItemClick.
     */
    private void onBizCardItemClick(int position, Object item) {
        if(item instanceof ShoppingGuideItem){
            reportBizCardClick((ShoppingGuideItem) item);
        }
    }
    /**
     * Sends the same five fields as reportItemClick, but ordered bid, bname, type, keyid, title,
     * under the "click-report-bizcard-" event prefix.
     */
    private void reportBizCardClick(ShoppingGuideItem item){
        String channelType = "";
        String cityName = "";
        List<KeyValuePair> extra = new ArrayList<>();
        KeyValuePair bid = new KeyValuePair();
        bid.key = "bid";
        bid.value = item.bizInfo != null ? item.bizInfo.getId() : "";
        extra.add(bid);
        KeyValuePair bname = new KeyValuePair();
        bname.key = "bname";
        bname.value = item.bizInfo != null ? TrackingUtils.safeText(item.bizInfo.getName())+ "-" + TrackingUtils.safeText(item.bizInfo.getNameEn()) : "";
        extra.add(bname);
        KeyValuePair type = new KeyValuePair();
        type.key = "type";
        type.value = TrackingUtils.safeText(item.contentType);
        extra.add(type);
        KeyValuePair keyid = new KeyValuePair();
        keyid.key = "keyid";
        keyid.value = item.getId();
        extra.add(keyid);
        KeyValuePair title = new KeyValuePair();
        title.key = "title";
        title.value = TrackingUtils.safeText(item.getTitle());
        extra.add(title);
        if(localData != null){
            channelType = localData.channel != null ? localData.channel.type : "";
            cityName = localData.city != null ? localData.city.getName() : "";
        }
        TrackingUtils.trackEvent( context, "click-report-bizcard-local-channel-" + TrackingUtils.channelSlug( channelType ), cityName, extra );
    }
    private void initViews() {
        // recyclerView, totalText and tipsText are not declared here, so these assignments set
        // fields inherited from BaseSection. As in the channel card, the list never scrolls
        // vertically.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context , LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        totalText = rootView.findViewById(R.id.text_total_num);
        tipsText = rootView.findViewById(R.id.text_tips);
    }
    /**
     * Does nothing unless both city and channel are present. It passes the city id and the channel
     * type to the list screen.
     */
    private void onViewAllClick(HomeData localData, View view){
        if(localData.city != null && localData.channel != null) {
            String channelType = localData.channel.type;
            String cityName = localData.city.getName();
            MedicalReportListActivity.startActivity((Activity) context, localData.city.getId(), localData.channel.type);
            TrackingUtils.trackEvent(context, "click-report-entry-all-local-channel-" + TrackingUtils.channelSlug(channelType), cityName, null);
        }
    }
    /**
     * Intentionally empty: the only tappable element, the total link, uses its own lambda.
     */
    @Override
    public void onClick(View view) {
    }

    public void bindData(HomeData data){
        // The section is hidden for null data, a null list, or an empty list, and localData keeps
        // its previous value.
        if (data == null || data.reportList == null || data.reportList.data == null || data.reportList.data.size() <= 0) {
            setSectionVisible(false);
            return;
        }
        localData = data;
        setSectionVisible(true);
        // A null or empty server title falls back to the built-in default title.
        setTitle(TextUtils.isEmpty(data.reportList.title) ? "探店报告" : data.reportList.title );
        // For example, a total of 12 shows the link with "12" appended. A total of 3 or less hides
        // it, even if the list holds more items.
        if(data.reportList.total > 3){
            totalText.setVisibility(View.VISIBLE);
            totalText.setText(String.format("查看全部探店报告 %s", String.valueOf(data.reportList.total)));
            totalText.setOnClickListener(view -> onViewAllClick( data, view ));
        }else{
            totalText.setVisibility(View.GONE);
        }
        BizDealReportAdapter adapter = new BizDealReportAdapter((Activity) context, data.reportList.data);
        adapter.setChannelStyle(true);
        adapter.setOnItemClickListener((position, item) -> onItemClick( position, item ));
        adapter.setOnItemClickListener2((position, item) -> {
            onBizCardItemClick( position, item );
        });
        // When the link is shown, the last report's bizInfo decides the layout. With bizInfo
        // present there is no trailing divider and the top padding is 5dp; without it a divider is
        // drawn and the top padding is 12dp. The bottom padding is 15dp in both cases. When the
        // link is hidden, the padding is left unchanged.
        if(data.reportList.total > 3) {
            if (data.reportList.data.get(data.reportList.data.size() - 1).bizInfo != null) {
                adapter.setShowLastDivider(false);
                totalText.setPadding(0, DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(15));
            }else{
                adapter.setShowLastDivider(true);
                totalText.setPadding(0, DensityUtils.dpToPx(12), 0, DensityUtils.dpToPx(15));
            }
        }else{
            adapter.setShowLastDivider(false);
        }
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_medical_report;
    }
}
