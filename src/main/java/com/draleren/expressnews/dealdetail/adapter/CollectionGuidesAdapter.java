package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import java.util.ArrayList;

/**
 * The "guide" section of a deal collection: its guides as grid cells (RelativeUgcAdapter). A tap
 * is reported as the collection's guide click, labelled with the category name before it.
 */
public class CollectionGuidesAdapter extends RelativeUgcAdapter {
    private final String prefix;

    public CollectionGuidesAdapter(Context context, String prefix, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.prefix = prefix;
    }

    public void setGuides(ArrayList<ShoppingGuideItem> guides) {
        setUgcList(guides);
    }

    @Override
    protected void trackItemClick(ShoppingGuideItem item, int position) {
        String smid = "click-dm-heji-guide-" + (position + 1);
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.channel = "dm";
        analyticsEvent.itemType = "guide";
        analyticsEvent.itemId = item.getId();
        analyticsEvent.pageName = prefix + "|" + item.getTitle();
        AnalyticsTracker.trackEvent("dm-deal-click", smid, AnalyticsParams.of("dealheji"), analyticsEvent);
    }
}
