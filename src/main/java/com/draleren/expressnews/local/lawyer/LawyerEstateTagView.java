/*
 * Shows a local channel's header card with three parts: a title built from the city and channel
 * name, a tag grid of the channel's child channels, and an "all" link. bind stores the HomeData
 * that the click handlers and tracking read later. It then gives the children list to the tag
 * view, along with a label binder and a click callback. A tag click and an "all" click each open a
 * scheme deep link and then log a tracking event. The event name ends in the channel type slug,
 * and the event's city is the bound city name.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import app.deeplink.DeepLinkRouter;
import com.draleren.expressnews.local.medical.MedicalViewStyles;

import java.util.ArrayList;

import me.next.tagview.BelvonorTagView;

import deal.venue.widget.BaseVenueView;
import deal.venue.widget.TrackingUtils;

public class LawyerEstateTagView extends BaseVenueView {
    private TextView tipsText;
    private TextView textAll;
    private BelvonorTagView<Channel> tagView;
    /**
     * Last bound data. It stays null until bind receives a non-null HomeData with a channel, and
     * onClick and trackMenuClick read it at click time.
     */
    private HomeData data;

    LawyerEstateTagView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        tipsText = rootView.findViewById(R.id.text_tips);
        textAll = rootView.findViewById(R.id.text_all);
        // This view is the click listener for the "all" text, and onClick tells that text apart by
        // comparing references.
        textAll.setOnClickListener(this);
        tagView = rootView.findViewById(R.id.tag_view);
    }

    private static void bindTag(View view, Channel tag) {
        // The label comes from MedicalViewStyles.buildCountLabel with the tag's name, its
        // totalBizNum and a fixed 10. The cast below assumes the tag view hands in TextView items.
        CharSequence label = MedicalViewStyles.buildCountLabel(tag.name, tag.totalBizNum, 10);
        TextView tv = (TextView) view;
        tv.setText(label);
    }

    private void onTagClick(HomeData homeData, int position) {
        // The bounds check ignores a position outside the children list. A child without a scheme
        // does nothing, so no tracking event is sent for it either.
        if (homeData.channel.children != null && position >= 0 && position < homeData.channel.children.size()) {
            Channel channel = homeData.channel.children.get(position);
            if (channel != null && channel.scheme != null) {
                DeepLinkRouter.openSchemeLink(context, channel.scheme);
                // The position is reported 1-based, so the first tag is logged with pt "1".
                trackMenuClick(homeData.channel.name, channel.name, position + 1);
            }
        }
    }

    private void trackMenuClick(String type, String name, int pt) {
        ArrayList<KeyValuePair> params = new ArrayList<>();
        KeyValuePair menu = new KeyValuePair();
        menu.key = "menu";
        // The value joins the parent channel name and the child name with a dash, each passed
        // through safeText first; for example, parent "Lawyer" and child "Estate" give
        // "Lawyer-Estate".
        menu.value = TrackingUtils.safeText(type) + "-" + TrackingUtils.safeText(name);
        params.add(menu);
        KeyValuePair ptParam = new KeyValuePair();
        ptParam.key = "pt";
        ptParam.value = String.valueOf(pt);
        params.add(ptParam);
        // City and channel type stay empty strings when data or its parts are null, so the event
        // is still sent.
        String city = "";
        String channelType = "";
        if (data != null) {
            if (data.city != null) {
                city = data.city.getName();
            }
            if (data.channel != null) {
                channelType = data.channel.type;
            }
        }
        String eventName = "click-menu-main-local-channel-" + TrackingUtils.channelSlug(channelType);
        TrackingUtils.trackEvent(context, eventName, city, params);
    }

    @Override
    public void onClick(View view) {
        // A click before a successful bind, or on a channel without a scheme, is ignored.
        if (data != null && data.channel != null) {
            if (view == textAll) {
                if (data.channel.scheme != null) {
                    DeepLinkRouter.openSchemeLink(context, data.channel.scheme);
                    String city = "";
                    if (data.city != null) {
                        city = data.city.getName();
                    }
                    String eventName = "click-menu-all-local-channel-" + TrackingUtils.channelSlug(data.channel.type);
                    // Unlike tag clicks, this event carries no extra params.
                    TrackingUtils.trackEvent(context, eventName, city, null);
                }
            }
        }
    }

    public void bind(HomeData homeData) {
        // A null HomeData, or one without a channel, hides the content and leaves the previous
        // data field as it was.
        if (homeData == null || homeData.channel == null) {
            setContentVisible(false);
            return;
        }
        this.data = homeData;
        setContentVisible(true);

        String typeName = homeData.channel.name;
        String title = typeName;
        if (homeData.city != null && !TextUtils.isEmpty(homeData.city.getName())) {
            // With a named city the title is "City·Channel", for example "Toronto·Lawyer";
            // otherwise it is just the channel name.
            title = homeData.city.getName() + "·" + typeName;
        }
        tipsText.setText(title);

        tagView.setOnBindViewDataListener((v, tag) -> bindTag(v, tag));
        tagView.setTags(homeData.channel.children);
        // The click callback captures this homeData, so taps resolve against the same list passed
        // to setTags above.
        tagView.setOnTagClickListener(position -> onTagClick(homeData, position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_estate_tag;
    }
}
