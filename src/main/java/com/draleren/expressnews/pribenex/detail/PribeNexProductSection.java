/*
 * Builds and fills a horizontal strip of products linked to a show on the detail page. createView
 * inflates the views, sets up spacing and a horizontal layout manager and hooks the strip to the
 * parent's impression tracker; bindPribeNex stores the show and refreshProducts rebuilds the
 * adapter from the show's product list, hiding the strip when it is empty. Tapping a product logs
 * analytics through onProductClicked, and tapping the all-products button opens
 * BuyGoodsPagerActivity with a trimmed copy of the show.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import config.AppConfig;
import app.feed.MixedImpression;
import section.SectionCallback;
import analytics.AnalyticsLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Horizontal list of products related to a show. Call setParentCallback before createView, and
 * createView before bindPribeNex, which reads the views it creates.
 */
public class PribeNexProductSection implements SectionCallback {

    private View rootView;
    private Context context;
    private PribeNex pribeNex;

    private LayoutInflater inflater;

    private RecyclerView recyclerView = null;
    /**
     * Reused across binds: cleared and refilled by refreshProducts, handed to each new adapter and
     * to the impression tracker, and indexed by onProductClicked.
     */
    private ArrayList<SimpleProduct> products = new ArrayList<>();
    private Activity activity;
    private String sourceName;
    private String pageName;
    private View allSkuButton;
    private View productContainer;
    private MixedImpression parentCallback;

    public PribeNexProductSection(Activity activity, String pageName, String sourceName) {
        this.activity = activity;
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.pageName = pageName;
        this.sourceName = sourceName;
    }

    /**
     * Sends a click event through AnalyticsLogger.logEventClick carrying the product id and type,
     * a fixed page and module, the given position and a horizontal position type.
     */
    private void trackProductExposure(SimpleProduct item, int position) {
        AnalyticsLogger logger = new AnalyticsLogger(activity);
        HashMap<String, Object> pairs = new HashMap<>();

        pairs.put("id", productIdFor(item));
        pairs.put("page", "post_detail");
        pairs.put("module", "post_goods");
        pairs.put("type", productTypeFor(item.getType()));
        pairs.put("position", position);

        HashMap<String, Object> properties = new HashMap<>();
        properties.put("position_type", "h");

        logger.logEventClick(pairs, properties);
    }

    /**
     * Type "2" products are keyed by getId and every other type by getSpId; productTypeFor labels
     * the same split as deal versus sp.
     */
    private String productIdFor(SimpleProduct item) {
        return "2".equals(item.getType()) ? item.getId() : item.getSpId();
    }

    private String productTypeFor(String type) {
        return "2".equals(type) ? "deal" : "sp";
    }

    /**
     * Carries only the id, author and analytics info into a new PribeNex; a null source gives
     * null, in which case onAllSkuClicked attaches no show extra.
     */
    private PribeNex copyShowBasic(PribeNex source) {
        if (source != null) {
            PribeNex dest = new PribeNex();
            dest.setId(source.getId());
            dest.setAuthor(source.getAuthor());
            dest.setGoogleAnalyticsInfo(source.getGoogleAnalyticsInfo());
            return dest;
        }
        return null;
    }

    private void onAllSkuClicked(View v) {
        if (pribeNex != null) {
            AnalyticsTracker.trackEvent("UIAction", "PribeNex-PostDetails-ProductAll");
            Intent intent = new Intent(context, BuyGoodsPagerActivity.class);
            intent.putExtra("key_single_product_pribenex_id", pribeNex.getId());
            PribeNex copyShow = copyShowBasic(pribeNex);
            if (copyShow != null) {
                intent.putExtra("key.pribenex.item", copyShow);
            }
            // Post-mention shows count two pages, so key_show_all_tab is true for them and false
            // otherwise.
            int pageCount = pribeNex.isPostMention() ? 2 : 1;
            intent.putExtra("key_show_all_tab", pageCount > 1);
            intent.putExtra("key_select_page", "page_sp_list");
            context.startActivity(intent);
        }
    }

    private void onProductClicked(int position) {
        try {
            // An invalid position, or a null show while building the type-4 event, throws inside
            // the try and only prints a stack trace, so the exposure event is then skipped too.
            SimpleProduct item = products.get(position);
            // Only type "4" products with analytics enabled send this extra event; which of the
            // two events is sent depends on comparing the running package name with a fixed one.
            if ("4".equals(item.getType()) && AppConfig.isAnalyticsEnabled()) {
                if ("com.belvonor.android".equals(App.getInstance().getPackageName())) {
                    AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-ugcpicdetail-relatedsp-spdetail",
                            AnalyticsParams.of("ugcpicdetail"));
                } else {
                    AnalyticsEvent analyticsData = new AnalyticsEvent();
                    analyticsData.contentType = "ugc";
                    analyticsData.contentId = pribeNex.getId();
                    analyticsData.productInfo = item.getId() + "-" + item.getTitle();
                    analyticsData.storeName = item.getStoreName();
                    analyticsData.source = "dm";
                    if (pribeNex.getAuthor() != null) {
                        analyticsData.authorInfo = pribeNex.getAuthor().getId() + "-" + pribeNex.getAuthor().getName();
                    }
                    if (pribeNex.getGoogleAnalyticsInfo() != null
                            && !TextUtils.isEmpty(pribeNex.getGoogleAnalyticsInfo().getCategoryPath())) {
                        analyticsData.categoryPath = pribeNex.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                    AnalyticsTracker.trackEvent("dm-ugcpic-buy", "buy-dm-ugcpicdetail-relateproduct",
                            AnalyticsParams.of("ugcpicdetail"), analyticsData);
                }
            }
            // The logged position is 1-based: the first product in the strip is logged as 1.
            trackProductExposure(item, position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshProducts() {
        ArrayList<SimpleProduct> productList = pribeNex != null ? pribeNex.getSp() : null;
        // With no show or an empty product list the strip is hidden and the impression tracker is
        // emptied and reset, while the old adapter stays on the RecyclerView.
        if (pribeNex == null || productList == null || productList.size() <= 0) {
            productContainer.setVisibility(View.GONE);
            if (parentCallback != null) {
                parentCallback.getUgcSpImpression().setData(null);
                parentCallback.getUgcSpImpression().resetHistory();
            }
            return;
        }

        productContainer.setVisibility(View.VISIBLE);
        // The all-products button appears only when there are more than three products: shown for
        // 4, hidden for 3.
        allSkuButton.setVisibility(productList.size() > 3 ? View.VISIBLE : View.GONE);
        products.clear();
        products.addAll(pribeNex.getSp());
        // A new adapter is created on every refresh, tied to this show's id, with its title hidden
        // and product taps routed to onProductClicked.
        BuyLinksAdapter linksAdapter = new BuyLinksAdapter(context, pageName, sourceName, pribeNex.getId());
        linksAdapter.setData(products);
        linksAdapter.setTitleVisible(false);
        recyclerView.setAdapter(linksAdapter);
        linksAdapter.setTrackerListener(this::onProductClicked);

        // The tracker gets the refilled list and its history is reset for each bound show.
        if (parentCallback != null) {
            parentCallback.getUgcSpImpression().setData(products);
            parentCallback.getUgcSpImpression().resetHistory();
        }
    }

    public View createView() {
        rootView = inflater.inflate(R.layout.mnoscroll_listview, null);
        TextView header = rootView.findViewById(R.id.txt_buy_links);
        header.setText("相关商品");
        productContainer = rootView.findViewById(R.id.body_mnoscroll_listview_layout);
        recyclerView = rootView.findViewById(R.id.buy_listview);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // First item gets 15dp on the left; every later item 10dp on the left, plus 15dp
                // on the right for the last one. At density 3 that is 45px and 30px, rounded by
                // adding 0.5 before truncating. A one-item list takes the first branch only, so it
                // gets no right inset.
                int index = parent.getChildAdapterPosition(view);
                if (index == 0) {
                    outRect.left = (int) (15 * App.density + 0.5);
                } else {
                    outRect.left = (int) (10 * App.density + 0.5);
                    if (index == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = (int) (15 * App.density + 0.5);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        allSkuButton = rootView.findViewById(R.id.all_relative_sku);
        allSkuButton.setOnClickListener(this::onAllSkuClicked);
        productContainer.setVisibility(View.GONE);

        // The strip is attached to the impression tracker only here, so a callback set after
        // createView never receives it.
        if (parentCallback != null) {
            parentCallback.getUgcSpImpression().attachRecyclerView(recyclerView);
        }

        return rootView;
    }

    public void bindPribeNex(PribeNex show) {
        this.pribeNex = show;
        refreshProducts();
    }

    public void setParentCallback(MixedImpression parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onItemSelected(int position) {
    }
}
