/*
 * Shows a list of products handed over through the launching Intent, with no paging of its own.
 * onCreate reads the product list, the source type (guide or post), the target id and the guide
 * article or PribeNex item from extras. It then calls initPage, which builds the views, listeners,
 * title bar and loading controller and finally calls loadPage. loadPage copies the products into
 * shownProducts and tells the refresh layout there is no more data. Taps come back from
 * ProductAdapter as positions: -1 is the "more" entry, and any other position indexes
 * shownProducts and sends analytics. sourceType, targetId, guideArticle and pribeNex, all set in
 * onCreate, decide which events and ids are reported.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.LoadingViewController;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.AppSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import config.AppConfig;
import guide.ProductAdapter;
import analytics.AnalyticsLogger;

public class BuyGoodsListActivity extends SlideBackAppCompatActivity {
    /**
     * Created in initViews over products and switched to shownProducts by refreshData; set to null
     * in onDestroy.
     */
    ProductAdapter adapter;
    /**
     * Replaced in onCreate by the list in the "key_single_product_list" extra. That extra may hold
     * null, which is why later code checks for null.
     */
    ArrayList<SimpleProduct> products = new ArrayList<SimpleProduct>();
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private LoadingViewController loadingController;
    /**
     * The list that click positions index into. It is rebuilt from products on each loadPage.
     */
    private final List<SimpleProduct> shownProducts = new ArrayList<>();
    /**
     * Parsed from the guide or post id extra. It stays 0 when the extra is missing or is not a
     * number.
     */
    private int targetId;
    /**
     * Stays "post" unless the guide id extra is present. It picks the adapter type (2 for guide, 1
     * otherwise) and the analytics branch.
     */
    private String sourceType = "post";
    private ShoppingGuideItem guideArticle;
    private PribeNex pribeNex;


    @Override
    protected void initPage(int pageType) {
        // initViews must run before loadPage, because refreshData uses the adapter. onCreate calls
        // this only after reading the extras, so the adapter gets the final sourceType and
        // targetId.
        initViews();
        initListeners();
        requestData( pageType );
        initTitleBar();
        initLoadingController();
        loadPage(0);
    }

    /** The shown list follows the products the screen was opened with. */
    private void refreshData() {
        // Clearing first keeps reloads from duplicating rows. initViews already copied the
        // products in, and this clear-then-add leaves exactly one copy.
        shownProducts.clear();
        if (products != null) {
            shownProducts.addAll(products);
        }
        // From here on the adapter shows the copy, not the products list it was built with.
        adapter.setProducts(shownProducts);
        adapter.notifyDataSetChanged();
    }

    private void initLoadingController() {
        loadingController = new LoadingViewController( this, findViewById( R.id.root_view) );
        loadingController.setListener( this );
    }

    @Override
    protected void initTitleBar() {
        // The centre title text depends on AppSettings.isNewsChannelEnabled. The right image acts
        // as a close button through onRightTitleClick.
        if(AppSettings.isNewsChannelEnabled(this)){
            titleBar.setCenterText("相关商品");
        }
        else {
            titleBar.setCenterText("Items");
        }
        titleBar.setRightImageRes(R.drawable.belvonor_del_btn_normal);
    }

    /** All products came with the screen: one page, shown at once. */
    private void loadPage(int pageType) {
        // pageType is not read. Every call redisplays the same products, then stops any running
        // refresh or load-more spinner and marks the end of the data.
        refreshData();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
        }
        if (loadingController != null) {
            loadingController.hideLoading();
        }
    }


    @Override
    protected void onDestroy() {
        // Empties the product list and drops the adapter before the base class tears down the
        // activity.
        if (products != null) {
            products.clear();
        }
        adapter = null;
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);
        View footer = findViewById(R.id.smart_footer);
        footer.setBackgroundResource(R.color.dm_bg);

        listView = (ListView)findViewById( R.id.list_view );
        listView.setDividerHeight( 0 );

        // The target id is passed as text, so a missing id becomes "0".
        adapter = new ProductAdapter(BuyGoodsListActivity.this, 0, products
                , "guide".equals(sourceType)? 2:1
                , String.valueOf(targetId));
        adapter.setTrackerListener(adapterPosition -> onProductItemClick(adapterPosition));
        listView.setAdapter( adapter );

        adapter.setProducts(products);
        adapter.notifyDataSetChanged();

        // With a non-empty list, pull-to-refresh and load-more are switched off and the adapter is
        // marked fully loaded. With an empty list they are left as they are, and each gesture just
        // reruns loadPage.
        if(products != null && products.size() > 0) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            adapter.setAllLoaded(true);
            shownProducts.addAll(products);
        }


    }

    /**
     * Ends in loadPage(0) through onReload, so a pull only redisplays the passed-in list.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        onReload();
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        loadPage(0);
    }

    /**
     * A position of -1 sends only a "more" event, named by sourceType. Any position at or beyond
     * shownProducts.size() is dropped.
     */
    private void onProductItemClick(int adapterPosition) {
        //点击more产品
        if (adapterPosition == -1) {
            String eventName = "post".equals(sourceType)?"PribeNex-PostDetails-ProductList-More"
                    :"Guide-GuideDetails-ProductList-More";
            AnalyticsTracker.trackEvent("UIAction",eventName);
        } else {
            if (adapterPosition < shownProducts.size()) {
                //产品click
                SimpleProduct product = shownProducts.get(adapterPosition);
                reportProductClick(product);
            }
        }
    }

    /**
     *
     * @param item 产品详情
     */
    private void reportProductClick(SimpleProduct item) {
        // A null item returns before both the AnalyticsTracker and AnalyticsLogger paths.
        if (item==null){
            return;
        }

        // The AnalyticsTracker event is sent only when AppConfig enables analytics. The
        // AnalyticsLogger call below runs either way.
        if(AppConfig.isAnalyticsEnabled()) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.module = "dm";

            // Post branch: the product is reported as "id-title", so id 42 with title "Kettle"
            // gives "42-Kettle". PribeNex fields are added only when pribeNex arrived in the
            // Intent.
            if ("post".equals(sourceType)) {//Post
                analyticsEvent.contentType = "ugc";

                //产品
                analyticsEvent.productInfo = item.getId() + "-" + item.getTitle();
                analyticsEvent.storeName = item.getStoreName();

                if(pribeNex != null){
                    analyticsEvent.pribeNexId = pribeNex.getId();
                    //作者
                    if (pribeNex.getAuthor() != null) {
                        analyticsEvent.authorInfo = pribeNex.getAuthor().getId() + "-" + pribeNex.getAuthor().getName();
                    }

                    //分类路径
                    if (pribeNex.getGoogleAnalyticsInfo() != null && !TextUtils.isEmpty(pribeNex.getGoogleAnalyticsInfo().getCategoryPath())) {
                        analyticsEvent.categoryPath = pribeNex.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                }


                AnalyticsTracker.trackEvent("dm-ugcpic-buy", "buy-dm-ugcpicdetail-allproduct", AnalyticsParams.of("ugcpicdetail"), analyticsEvent);
            } else { //wiki

                // Guide branch: without guideArticle nothing goes to AnalyticsTracker. A gcType
                // other than 0 or 1 fills the fields but sends no event.
                if(guideArticle != null){
                    analyticsEvent.guideId = guideArticle.getId();

                    //产品
                    analyticsEvent.productInfo = item.getId() + "-" + item.getTitle();
                    analyticsEvent.storeName = item.getStoreName();

                    //作者
                    if (guideArticle.getAuthor() != null) {
                        analyticsEvent.authorInfo = String.format("%s-%s", guideArticle.getAuthor().id, guideArticle.getAuthor().name);
                    }

                    if (guideArticle.gcType == 1) {//ugcwiki
                        analyticsEvent.contentType = "ugc";
                        if (guideArticle.getGoogleAnalyticsInfo() != null) {
                            //分类路径
                            if (!TextUtils.isEmpty(guideArticle.getGoogleAnalyticsInfo().getCategoryPath())) {
                                analyticsEvent.categoryPath = guideArticle.getGoogleAnalyticsInfo().getCategoryPath();
                            }

                            //频道分类路径
                            if ( !TextUtils.isEmpty(guideArticle.getGoogleAnalyticsInfo().getChannelCategoryPath())) {
                                analyticsEvent.channelCategoryPath = guideArticle.getGoogleAnalyticsInfo().getChannelCategoryPath();
                            }
                        }

                        AnalyticsTracker.trackEvent("dm-ugcguide-buy", "buy-dm-ugcguidedetail-product", AnalyticsParams.of("ugcguidedetail"), analyticsEvent);
                    } else if (guideArticle.gcType == 0) {//pgcwiki
                        analyticsEvent.contentType = "pgc";


                        if (guideArticle.getGoogleAnalyticsInfo() != null) {
                            //分类路径
                            if (!TextUtils.isEmpty(guideArticle.getGoogleAnalyticsInfo().getCategoryPath())) {
                                analyticsEvent.categoryPath = guideArticle.getGoogleAnalyticsInfo().getCategoryPath();
                            }

                            //频道分类路径
                            if ( !TextUtils.isEmpty(guideArticle.getGoogleAnalyticsInfo().getChannelCategoryPath())) {
                                analyticsEvent.channelCategoryPath = guideArticle.getGoogleAnalyticsInfo().getChannelCategoryPath();
                            }
                        }

                        AnalyticsTracker.trackEvent("dm-pgcguide-buy", "buy-dm-pgcguidedetail-product", AnalyticsParams.of("pgcguidedetail"), analyticsEvent);
                    }

                }

            }

        }


        // Runs for every non-null item. The id key is "guideId" or "postId" by sourceType, and the
        // item is identified by its spDiscountId.
        AnalyticsLogger analyticsLogger = new AnalyticsLogger(this);
        HashMap<String, Object> extra = new HashMap<>();
        if ( "guide".equals(sourceType)) {
            extra.put("guideId", targetId);
        } else if ("post".equals(sourceType)) {
            extra.put("postId", targetId);
        }
        extra.put("itemId", item.getSpDiscountId());

        analyticsLogger.logCustomEvent("ca.hot_deal","deal_click",
                "","post_detail","",item.getSpDiscountId(),
                extra,this, "APP.LOG.TRACKER");
    }


    @Override
    public void onReload() {
        // Same result as the refresh and load-more gestures: the list is shown again, with no
        // fetch.
        loadPage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.simple_title_listview );

        // When a status bar height applies, the title bar grows by that height and is padded down
        // by it. With a 72 px status bar and a 144 px title bar dimension, the height becomes 216
        // and the top padding 72.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleBar = findViewById( R.id.title_bar );
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0,getStatusBarHeight(),0,0);
            setStatusBarTranslucent(true);
        }


        Intent intent = getIntent();
        if(intent.hasExtra("key_single_product_list")){
            products = (ArrayList<SimpleProduct>) intent.getSerializableExtra("key_single_product_list");
        }

        // The guide id extra is checked first, so if both id extras are present the screen is
        // treated as a guide.
        String targetIdStr = null;
        if (intent.hasExtra("key_single_product_guide_id")) {
            sourceType = "guide";
            targetIdStr = intent.getStringExtra("key_single_product_guide_id");

            if(intent.hasExtra("key.article.info.item")){
                guideArticle = (ShoppingGuideItem) intent.getSerializableExtra("key.article.info.item");
            }
        }
        else if(intent.hasExtra("key_single_product_pribenex_id")){
            sourceType = "post";
            targetIdStr = intent.getStringExtra("key_single_product_pribenex_id");

            if(intent.hasExtra("key.pribenex.item")){
                pribeNex = (PribeNex) intent.getSerializableExtra("key.pribenex.item");
            }
        }
        // sourceType is never null here because it starts as "post", so only a present id string
        // is parsed. A value like "abc" is swallowed and leaves targetId at 0.
        if (sourceType != null && targetIdStr != null) {
            try {
                targetId = Integer.parseInt(targetIdStr);
            } catch (Exception e) {
            }
        }

        // Runs last, so the views see the products and ids read above.
        initPage( 0 );
    }

    @Override
    public void onRightTitleClick(View v) {
        finish();
    }
}
