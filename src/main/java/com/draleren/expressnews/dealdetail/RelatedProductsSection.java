/*
 * Shows a two-column grid of recommended products, hidden until bindProducts gets a non-empty
 * list. Each SpListItem is unwrapped into an SpItem and handed to a SingleProductListAdapter. A
 * product tap logs analytics when enabled and opens the product with its 1-based position, and a
 * title tap logs a click and follows the section's scheme link.
 */
package com.draleren.expressnews.dealdetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpListResult;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter;

import app.deeplink.DeepLinkRouter;

import scheme.Scheme;

import java.util.ArrayList;

import config.AppConfig;

import app.discover.SpItem;

public class RelatedProductsSection {
    private Context context;
    private View rootView;
    private LinearLayout sectionLayout;
    private RecyclerView productList;
    private LinearLayout titleLayout;
    private TextView titleText;

    private SingleProductListAdapter adapter;

    public RelatedProductsSection(Activity activity) {
        context = activity;
        initViews();
    }

    /**
     * The click event is logged even when the scheme is null or empty; only the navigation is
     * skipped then.
     */
    private void openProductLink(Scheme scheme) {
        AnalyticsTracker.trackEvent("dm-deal-click", "click-dm-dealdetail-hotsp-all", AnalyticsParams.of("dealdetail"));

        if (scheme != null && !TextUtils.isEmpty(scheme.scheme)) {
            DeepLinkRouter.openSchemeLink(context, scheme);
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.relative_good_sp_layout, null);
        sectionLayout = rootView.findViewById(R.id.llSubjectMoon);
        titleLayout = rootView.findViewById(R.id.relate_post_title);
        titleText = rootView.findViewById(R.id.txt_title);
        productList = (RecyclerView) rootView.findViewById(R.id.mRecyclerViewMooShow);
        productList.setBackgroundResource(R.drawable.dm_bg);

        sectionLayout.setVisibility(View.GONE);

        titleText.setText("推荐好货");

        // Two columns with dip8 spacing, including the outer edges.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, context.getResources().getDimensionPixelSize(R.dimen.dip8), true);
        decoration.setEdgeSpacingEnabled(true);
        productList.addItemDecoration(decoration);
        productList.setLayoutManager(gridLayoutManager);

        adapter = new SingleProductListAdapter(context, new ArrayList<SpItem>());
        productList.setAdapter(adapter);
    }

    private void onTitleClick(Scheme scheme,View view) {
        openProductLink(scheme);
    }

    /**
     * items is the list bound in bindProducts, so position indexes the same products the grid
     * shows.
     */
    private void onProductClick(ArrayList<SpItem> items,int position) {
        final SpItem sp = items.get(position);

        if (AppConfig.isAnalyticsEnabled()) {
            // Prefers the Chinese title, falling back to the English one.
            String title = !TextUtils.isEmpty(sp.titleCn) ? sp.titleCn : sp.titleEn;
            AnalyticsEvent event = new AnalyticsEvent();
            event.contentType = "deal";
            event.dealId = String.valueOf(sp.dealId);
            // Joins deal id, product id and title, e.g. 12, 34 and "Shoes" give "12-34-Shoes".
            event.label = String.format("%s-%s-%s", sp.dealId, sp.id, title);
            event.storeName = sp.storeName;
            event.editorId = sp.getEditorId();
            event.channelId = sp.getChannelId();
            event.source = "dm";

            String categoryPath = null;
            if (sp.getGoogleAnalyticsInfo() != null) {
                categoryPath = sp.getGoogleAnalyticsInfo().getCategoryPath();
            }
            // The category is set, prefixed with "deal-", only when a path exists.
            if (!TextUtils.isEmpty(categoryPath)) {
                event.category = "deal-" + categoryPath;
            }

            AnalyticsTracker.trackEvent("dm-deal-buy", "buy-dm-dealdetail-sp", AnalyticsParams.of("dealdetail"), event);
            AnalyticsTracker.trackEvent("dm-deal-click", "click-dm-dealdetail-hotsp-spdetail", AnalyticsParams.of("dealdetail"));
        }

        SpItem spItem = items.get(position);
        openProductDetail(spItem,position);
    }

    private void openProductDetail(SpItem sp,int index) {
        // Sends the position 1-based, so the first product reports "1".
        DeepLinkRouter.openDealWithTracking(context, sp.spId, "dealdetail","hotSp",String.valueOf(index + 1));
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * A null or empty list hides the section. Otherwise every item is unwrapped, and the title and
     * product listeners are replaced so they capture this call's scheme and items.
     */
    public void bindProducts(Scheme scheme,ArrayList<SpListResult.SpListItem> products) {
        if (products == null || products.size() == 0) {
            sectionLayout.setVisibility(View.GONE);
            return;
        }
        ArrayList<SpItem> items = new ArrayList<>();
        for (SpListResult.SpListItem o : products) {
            items.add(o.getSpEntity());
        }
        if (!items.isEmpty()) {
            sectionLayout.setVisibility(View.VISIBLE);
            titleLayout.setOnClickListener(view -> onTitleClick(scheme,view));
            adapter.setItems(items);
            adapter.setTrackerListener(position -> onProductClick(items,position));
        } else {
            sectionLayout.setVisibility(View.GONE);
        }
    }
}
