/*
 * Backs the recommended-product cards of a deal page with the product-list adapter it extends. The
 * constructor registers onProductClick as the parent's tap listener, so each tap arrives here as a
 * zero-based card position. setProducts swaps the whole list, and onProductClick reads that same
 * list by position to track the tap and open the product.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter;

import app.deeplink.DeepLinkRouter;
import app.discover.SpItem;
import config.AppConfig;

import java.util.ArrayList;

/**
 * The "推荐好货" products of a deal page as product cards (SingleProductListAdapter) in the grid
 * helper given. A tap reports the deal page's hot-product buy and click, then opens the product.
 */
public class RecommendProductsAdapter extends SingleProductListAdapter {

    public RecommendProductsAdapter(Context context, BaseLayoutHelper layoutHelper) {
        // The adapter starts with an empty list, not null, before setProducts is called.
        super(context, new ArrayList<SpItem>(), layoutHelper);
        setTrackerListener(this::onProductClick);
    }

    /** Null clears the cards. */
    public void setProducts(ArrayList<SpItem> products) {
        setItems(products != null ? products : new ArrayList<SpItem>());
    }

    /**
     * Tracking runs only when analytics is enabled; the product opens either way.
     */
    private void onProductClick(int position) {
        // A null list or a position outside it ends the tap with no tracking and no navigation.
        if (getData() == null || position < 0 || position >= getData().size()) {
            return;
        }
        SpItem sp = getData().get(position);
        if (AppConfig.isAnalyticsEnabled()) {
            // Uses titleCn when it is non-empty, and titleEn otherwise.
            String title = !TextUtils.isEmpty(sp.titleCn) ? sp.titleCn : sp.titleEn;
            AnalyticsEvent event = new AnalyticsEvent();
            event.contentType = "deal";
            event.dealId = String.valueOf(sp.dealId);
            // For example, dealId 12, id 34 and title "Mug" give the label "12-34-Mug".
            event.label = String.format("%s-%s-%s", sp.dealId, sp.id, title);
            event.storeName = sp.storeName;
            event.editorId = sp.getEditorId();
            event.channelId = sp.getChannelId();
            event.source = "dm";
            String categoryPath = null;
            if (sp.getGoogleAnalyticsInfo() != null) {
                categoryPath = sp.getGoogleAnalyticsInfo().getCategoryPath();
            }
            // The category is set only for a non-empty path, so path "home" becomes "deal-home".
            if (!TextUtils.isEmpty(categoryPath)) {
                event.category = "deal-" + categoryPath;
            }
            AnalyticsTracker.trackEvent("dm-deal-buy", "buy-dm-dealdetail-sp", AnalyticsParams.of("dealdetail"), event);
            AnalyticsTracker.trackEvent("dm-deal-click", "click-dm-dealdetail-hotsp-spdetail", AnalyticsParams.of("dealdetail"));
        }
        // The slot is reported one-based, so the first card (position 0) is sent as "1".
        DeepLinkRouter.openDealWithTracking(context, sp.spId, "dealdetail", "hotSp", String.valueOf(position + 1));
    }
}
