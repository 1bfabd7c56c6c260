/*
 * Renders a local channel section card. bindData builds a title from the city and channel name,
 * shows an optional neighbor-channel banner and a non-scrolling list of child channel tags, and
 * hides the section when there is no channel. Taps on the "all" text and on the neighbor banner
 * open a deep-link scheme and log a tracking event that has channel slugs in its name and the city
 * name as its value. onClick reads the localData that bindData stores, so taps made before the
 * first successful bind do nothing.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;

import app.deeplink.DeepLinkRouter;

import scheme.Scheme;

import display.DensityUtils;

import deal.venue.widget.TrackingUtils;
import deal.venue.widget.BaseVenueView;

public class MedicalChannelCard extends BaseVenueView {
    private View lineView;
    private View neighborLayout;
    private RecyclerView channelList;
    private TextView tipsText;
    private TextView neighborText;
    private TextView allText;
    private HomeData localData;

    MedicalChannelCard(Context context) {
        super(context);
        initViews();
    }
    private void initViews() {
        channelList = rootView.findViewById(R.id.recycler_view);
        // Because canScrollVertically returns false, the tag list never scrolls on its own and its
        // rows are shown in place inside the card.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context ,LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        channelList.setLayoutManager(linearLayoutManager);
        tipsText = rootView.findViewById(R.id.text_tips);

        allText = rootView.findViewById(R.id.text_all);
        // Only the "all" text routes through this card's onClick; the neighbor banner gets its own
        // lambda in bindData.
        allText.setOnClickListener(this);

        neighborLayout = rootView.findViewById(R.id.layout_neighbor_channel);
        neighborText = rootView.findViewById(R.id.text_neighbor_channel);
        lineView = rootView.findViewById(R.id.view_line);
    }
    /**
     * Runs only when the banner was shown, which requires neighborChannel to be non-null at bind
     * time. A null scheme skips both navigation and tracking.
     */
    private void onNeighborClick(HomeData localData, View view){
        Scheme scheme = localData.channel.neighborChannel.scheme;
        if(scheme != null){
            DeepLinkRouter.openSchemeLink(context, scheme);
            //click - menu - type - local - channel - type
            String name =  String.format("click-menu-%1$s-local-channel-%2$s", TrackingUtils.channelSlug(localData.channel.neighborChannel.type), TrackingUtils.channelSlug(localData.channel.type));
            // A missing city is tracked as an empty string rather than null.
            String cityName = localData.city != null ? localData.city.getName() : "";
            TrackingUtils.trackEvent(context, name, cityName, null);
        }
    }
    @Override
    public void onClick(View view) {
        // Ignores taps until a bind has stored data that has a channel.
        if(localData == null || localData.channel == null){
            return;
        }
        if(view == allText){
            Scheme scheme = localData.channel.scheme;
            if(scheme != null){
                DeepLinkRouter.openSchemeLink(context, scheme);
                String cityName = localData.city != null ? localData.city.getName() : "";
                TrackingUtils.trackEvent(context, "click-menu-all-local-channel-" + TrackingUtils.channelSlug(localData.channel.type), cityName, null);
            }
        }
    }

    /**
     * A null data or null channel only hides the section and keeps the previous localData.
     */
    public void bindData(HomeData data){
        if(data == null || data.channel == null){
            setSectionVisible(false);
            return;
        }
        // show becomes true when the neighbor banner or the tag list is visible. It decides
        // whether the divider line gets a top margin.
        boolean show = false;
        localData = data;
        setSectionVisible(true);
        String title = data.channel.name;
        String cityName = "";
        if(data.city != null && !TextUtils.isEmpty(data.city.getName())){
            cityName = data.city.getName();
            // For example, city "Toronto" and channel "Dental" give "Toronto·Dental". A null or
            // empty city name leaves only the channel name and keeps cityName as "".
            title = cityName + "·" + title;
        }
        tipsText.setText(title);
        if(data.channel.neighborChannel != null){
            neighborLayout.setVisibility(View.VISIBLE);
            MedicalViewStyles.applyGradientBackground(context, neighborLayout, data.channel.neighborChannel.backgroundColor);
            neighborLayout.setOnClickListener( view -> onNeighborClick(data, view));
            neighborText.setText(data.channel.neighborChannel.name);
            show = true;
        }else{
            neighborLayout.setVisibility(View.GONE);
        }
        if(data.channel.children != null && data.channel.children.size() > 0){
            // A new adapter is built on every bind. The channel type and the city name, possibly
            // "", are set on it before its children.
            MedicalChannelTagAdapter adapter = new MedicalChannelTagAdapter(context);
            adapter.setChannelInfo(data.channel.type, cityName);
            adapter.setChannels(data.channel.children);
            channelList.setAdapter(adapter);
            channelList.setVisibility(View.VISIBLE);
            show = true;
        }else{
            channelList.setVisibility(View.GONE);
        }
        // The cast requires the line's parent to be a LinearLayout. The margin is 10dp converted
        // to pixels when anything above is shown, and 0 otherwise.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        lp.topMargin = show ? DensityUtils.dpToPx(10) : 0;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.view_medical_channel_tag;
    }
}
