/*
 * Shows one collection screen: it reads ids from the launching intent, fetches the collection once
 * through MeasureRepository, and on success fills a blurred header, two stats lines and one list
 * fragment per tab inside a ViewPager. The request result is delivered on the main thread to
 * onCollectionLoaded or onCollectionError. Because bindCollection creates the fragments and the
 * pager adapter, the fragments list stays empty until a load succeeds. After that, sort buttons
 * act only on the current tab's fragment, app bar offsets drive the header fade, and click and
 * page-view analytics are tagged according to collectionType.
 */
package com.draleren.expressnews.pribenex.measure;

import jp.wasabeef.glide.transformations.BlurTransformation;
import com.bumptech.glide.load.MultiTransformation;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.bumptech.glide.request.RequestOptions;
import com.belvonor.android.databinding.ActivityMeasureCollectionDetailBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.mb.library.utils.IndicatorUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.search.adapter.SearchMultiAdapter;

import display.DensityUtils;

import format.CountFormatter;


import app.image.GlideImageLoader;
import app.image.ImageUrls;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;


import measure.MeasureCollection;
import measure.MeasureRepository;

import net.lucode.hackware.magicindicator.MagicIndicator;

import model.MeasureItem;

public class MeasureCollectionDetailActivity extends SlideBackAppCompatActivity {

    /**
     * Intent extra keys. Any extra left out keeps its field null; nothing here supplies a default.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_STORE_ID = "storeId";
    private static final String EXTRA_RES_ID = "resId";
    private static final String EXTRA_COLLECTION_TYPE = "collectionType";

    private ActivityMeasureCollectionDetailBinding binding;

    AppBarLayout appBarLayout;
    RelativeLayout headerContainer;
    RelativeLayout titleBarContainer;
    ImageButton closeButton;
    ImageButton backButton;
    TextView titleText;
    TextView statsText;
    TextView collapsedNameText;
    TextView collapsedStatsText;
    SlideBackCompatibleViewPager viewPager;
    MagicIndicator tabIndicator;

    private String storeId;
    private String resId;
    private String collectionType;
    private String collectionId;
    /**
     * Index of the selected tab. It is preset from collectionId in setupTabs, updated on every
     * page change, and read by refreshCurrentList.
     */
    private int currentTab = 0;

    /**
     * Last app bar offset handled, so repeated callbacks with the same offset skip the layout
     * reads.
     */
    private int lastOffset = 0;
    private MeasureRepository collectionRequest;

    /**
     * One MeasureCollectionListFragment per tab, kept in tab order, so an index here matches both
     * the pager position and the position in tabs.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<MeasureItem> tabs = new ArrayList<>();

    /**
     * Sort passed to each fragment when it is created. Afterwards only the current tab's fragment
     * gets told about a change.
     */
    private String sortOrder = "hot";
    private MeasureCollection collection;
    private Activity hostActivity;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each extra is copied only when present, so a missing key leaves any earlier value untouched.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_ID)) {
            collectionId = intent.getStringExtra(EXTRA_ID);
        }
        if (intent.hasExtra(EXTRA_STORE_ID)) {
            storeId = intent.getStringExtra(EXTRA_STORE_ID);
        }
        if (intent.hasExtra(EXTRA_RES_ID)) {
            resId = intent.getStringExtra(EXTRA_RES_ID);
        }
        if (intent.hasExtra(EXTRA_COLLECTION_TYPE)) {
            collectionType = intent.getStringExtra(EXTRA_COLLECTION_TYPE);
        }
    }

    /**
     * Builds one stats line from three counts, each run through CountFormatter. The noun in the
     * middle depends on collectionType: "groups" gets one word, and any other value, including
     * null, gets the other.
     */
    @SuppressLint("DefaultLocale")
    private String buildStatsText(int contentCount, int viewCount, int likeCount) {
        String suffix = TextUtils.equals(collectionType, "groups") ? "内容" : "体验报告";
        String template = "%s 篇" + suffix + " · %s 浏览 · %s 个喜欢";
        return String.format(template,
                CountFormatter.format(contentCount),
                CountFormatter.format(viewCount),
                CountFormatter.format(likeCount));
    }

    /**
     * For each tab, records its title and creates a list fragment with that tab's filter ids.
     * currentTab ends up as the last tab whose id equals collectionId; if none matches, it keeps
     * its previous value.
     */
    private void setupTabs() {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            MeasureItem tab = tabs.get(i);
            titles.add(tab.getName());
            MeasureCollectionListFragment fragment =
                    MeasureCollectionListFragment.newInstance(collectionType, storeId, tab.getFilterIds(), sortOrder);
            fragments.add(fragment);
            if (TextUtils.equals(collectionId, tab.getId())) {
                currentTab = i;
            }
        }

        tabIndicator.setBackgroundColor(Color.WHITE);
        IndicatorUtils.bindTitles(tabIndicator, viewPager, titles, false,
                DensityUtils.dpToPx(8.0F), MeasureCollectionDetailActivity::onTabSelected);
        // With zero or one title the tab strip is hidden, because there is nothing to switch
        // between.
        if (titles.size() <= 1) {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Tab clicks need no handling here. Page changes are already tracked by the pager listener.
     */
    private static void onTabSelected(int index) {
    }

    /**
     * Copies the binding's views into fields and wires both the close and back buttons to
     * finish(). The binding must be inflated before this runs.
     */
    private void bindViews() {
        appBarLayout = binding.appBarLayout;
        headerContainer = binding.headerContainer;
        titleBarContainer = binding.titleBarContainer;
        closeButton = binding.closeButton;
        closeButton.setOnClickListener(v -> onCloseClicked(v));
        backButton = binding.backButton;
        backButton.setOnClickListener(v -> onBackClicked(v));
        titleText = binding.titleText;
        statsText = binding.statsText;
        collapsedNameText = binding.collapsedNameText;
        collapsedStatsText = binding.collapsedStatsText;
        viewPager = binding.viewPager;
        tabIndicator = binding.tabIndicator;
    }

    /**
     * Attaches the adapter over the shared fragments list and listens for page changes. It runs
     * from bindCollection before setupTabs fills that list, which is why bindCollection calls
     * notifyDataSetChanged afterwards.
     */
    private void setupViewPager() {
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new SearchMultiAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Slide-back is allowed only on the first page, so a swipe on a later page moves
                // between tabs instead of closing the screen.
                setSlideBackEnabled(position == 0);
                currentTab = position;
                String event = TextUtils.equals(collectionType, "groups")
                        ? "click-dm-ugc-heji-tab"
                        : "click-dm-zhongce-heji-tab";
                // The label is the name of the tab at the new position, taken from tabs, which has
                // the same order as fragments.
                trackEvent(event, tabs.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Sets up the full-screen loading bar. Its retry button goes through showLoadingView, which
     * waits 500 ms and then calls onReload.
     */
    @Override
    protected void initLoadingBar() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2);
        loadingBar.setRetryButtonListener(() -> showLoadingView());
        loadingBar.resetToLoading();
    }

    private void showLoadingView() {
        loadingBar.showLoadingView();
        loadingBar.postDelayed(this::onReload, 500L);
    }

    /**
     * Returns early while isBusy() reports true, so repeated retries do not start a second
     * request. The subscription is added to disposables so onDestroy can cancel it. The pageIndex
     * argument is not used; the whole collection comes back in one response.
     */
    @Override
    protected void requestData(int pageIndex) {
        if (isBusy()) return;
        showLoadingDialog();
        Disposable disposable = collectionRequest.fetchCollection(storeId, collectionType, resId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onCollectionLoaded(response),
                        error -> onCollectionError(error)
                );
        disposables.add(disposable);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void restoreCurrentTab() {
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public void onReload() {
        requestData(0);
    }

    /**
     * On success, the response data is cast to MeasureCollection and bound. A response that is not
     * a success shows the empty state, just as a network error does.
     */
    private void onCollectionLoaded(ApiResponse response) throws Throwable {
        dismissLoadingDialog();
        if (loadingBar != null) loadingBar.hide();
        if (response.isSuccess()) {
            bindCollection((MeasureCollection) response.getData());
        } else {
            showEmptyState();
        }
    }

    private void onCollectionError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        if (loadingBar != null) loadingBar.hide();
        showEmptyState();
    }

    /**
     * The header starts fully transparent and stays that way until updateHeaderAlpha sees the
     * collapsed name scroll under it.
     */
    @Override
    protected void initViews() {
        headerContainer.setAlpha(0.0f);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        binding.sortGroup.setOnCheckedChangeListener(this::onSortChanged);
        if (TextUtils.equals(collectionType, "groups")) {
            binding.sortTitleText.setText("粉丝分享");
        } else {
            binding.sortTitleText.setText("众测体验报告");
        }
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        updateHeaderAlpha(verticalOffset);
    }

    /**
     * Maps the checked radio button to a sort key and a click event. An id that matches neither
     * button leaves sortOrder unchanged and sends no event, but still refreshes the current list.
     * An empty label is passed, so trackEvent sets no label.
     */
    private void onSortChanged(RadioGroup group, int checkedId) {
        String event = null;
        if (checkedId == R.id.rb_hot) {
            this.sortOrder = "hot";
            event = TextUtils.equals(collectionType, "groups")
                    ? "click-dm-ugc-heji-sort-hot"
                    : "click-dm-zhongce-heji-sort-hot";
        } else if (checkedId == R.id.rb_new) {
            this.sortOrder = "new";
            event = TextUtils.equals(collectionType, "groups")
                    ? "click-dm-ugc-heji-sort-new"
                    : "click-dm-zhongce-heji-sort-new";
        }
        if (event != null) {
            trackEvent(event, "");
        }
        refreshCurrentList();
    }

    // Fades the header bar in once the collection name scrolls up under it.
    private void updateHeaderAlpha(int verticalOffset) {
        if (verticalOffset == this.lastOffset) return;
        this.lastOffset = verticalOffset;

        int collapsedNameTop   = collapsedNameText.getTop();
        int collapsedNameHeight = collapsedNameText.getHeight();
        int headerBottom = headerContainer.getBottom();
        // alignedY is the collapsed name's top relative to the header's bottom, shifted by the app
        // bar offset, which is zero when expanded and goes negative while collapsing. Example: top
        // 300, headerBottom 120, offset -180 gives alignedY 0, and the header stays invisible.
        int alignedY = (collapsedNameTop - headerBottom) + verticalOffset;

        if (alignedY >= 0) {
            headerContainer.setAlpha(0.0f);
        } else {
            // ratio = -2·alignedY/height − 1. With a height of 40, alignedY -20 gives 0 and
            // alignedY -40 gives 1, so the fade happens over the second half of the name's height.
            // Larger values are capped at 1.
            float ratio = (-2.0f * (verticalOffset + (collapsedNameTop - headerBottom))) / collapsedNameHeight - 1.0f;
            if (ratio > 1.0f) ratio = 1.0f;
            headerContainer.setAlpha(ratio);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the binding and sets the content view first. bindViews and every later method
        // read views through binding.
        binding = ActivityMeasureCollectionDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        hostActivity = this;

        // The intent extras must be read before initPage, because the request and the event names
        // use storeId, resId and collectionType.
        readIntentExtras();
        collectionRequest = new MeasureRepository(this);
        bindViews();
        if (ScreenUtils.hasStatusBarHeight(this)) {
            // The header and title bar grow by the status bar height, and their top padding pushes
            // their content below it. Setting the collapsing layout's minimum height to the same
            // value makes collapsing stop with the header still fully shown.
            int headerHeight = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            headerContainer.getLayoutParams().height = headerHeight;
            headerContainer.setPadding(0, getStatusBarHeight(), 0, 0);
            titleBarContainer.getLayoutParams().height = headerHeight;
            titleBarContainer.setPadding(0, getStatusBarHeight(), 0, 0);
            binding.collapsingLayout.setMinimumHeight(headerHeight);
            setTranslucentStatusBar(true);
        }
        initPage(0);
    }

    /**
     * Completes loading with zero items, which lets the loading bar show its configured empty
     * image and text.
     */
    private void showEmptyState() {
        loadingBar.onLoadComplete(0, false);
    }

    private void bindCollection(MeasureCollection collection) {
        this.collection = collection;
        // Loads the header image blurred with radius 8 and sampling 3. If the load fails, a fixed
        // drawable is shown instead.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new BlurTransformation(8, 3)));
        options.error(R.drawable.svg_bg_measure_detial_top);
        options.placeholder(R.drawable.deal_placeholder);

        String imageUrl = ImageUrls.buildSizedUrl(collection.getImageUrl(), 0, 640, 1);
        GlideImageLoader.loadIntoContextWithRequest(hostActivity, binding.headerImage, imageUrl, options);
        titleText.setText(collection.getCollectionName());
        collapsedNameText.setText(collection.getCollectionName());
        statsText.setText(buildStatsText(collection.getContentNum(), collection.getViewNum(), collection.getLikeNum()));
        collapsedStatsText.setText(buildStatsText(collection.getContentNum(), collection.getViewNum(), collection.getLikeNum()));
        // tabs must be assigned before setupTabs and before the page listener runs, because both
        // read tab names and ids from it.
        tabs = collection.getTabs();
        setupViewPager();
        setupTabs();
        viewPager.getAdapter().notifyDataSetChanged();
        // When a tab other than the first is preselected, switching to it is delayed 100 ms so the
        // pager has its adapter data first. The page listener then sends that tab's event, so the
        // default event below is skipped.
        if (currentTab != 0) {
            binding.getRoot().postDelayed(() -> restoreCurrentTab(), 100L);
            return;
        }
        String event = TextUtils.equals(collectionType, "groups")
                ? "click-dm-ugc-heji-tab"
                : "click-dm-zhongce-heji-tab";
        trackEvent(event, "全部");
    }

    /**
     * The bounds check makes a sort change before the collection loads, while fragments is still
     * empty, do nothing.
     */
    private void refreshCurrentList() {
        if (currentTab < fragments.size()) {
            MeasureCollectionListFragment fragment = (MeasureCollectionListFragment) fragments.get(currentTab);
            fragment.refreshSort(sortOrder);
        }
    }

    /**
     * Sends a click event with fixed channel and category values. The label is set only when it is
     * non-empty.
     */
    private void trackEvent(String event, String label) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.channel = "dm";
        analyticsEvent.category = "zhongce";
        if (!TextUtils.isEmpty(label)) {
            analyticsEvent.label = label;
        }
        AnalyticsTracker.trackEvent(
                "dm-zhongce-click",
                event,
                AnalyticsParams.of("zhongceheji"),
                analyticsEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Sends a page view only once a collection has loaded. Only the value "reports" maps to the
     * zhongce category here; any other value, including null, maps to ugc. The click events
     * elsewhere instead test for "groups".
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (collection == null) {
            return;
        }
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.channel = "dm";
        String pageEvent;
        if (TextUtils.equals(collectionType, "reports")) {
            analyticsEvent.category = "zhongce";
            pageEvent = "dm-zhongce-heji";
        } else {
            analyticsEvent.category = "ugc";
            pageEvent = "dm-deal-ugc-heji";
        }
        analyticsEvent.itemId = resId;
        analyticsEvent.storeName = collection.getStoreName();
        analyticsEvent.title = collection.getCollectionName();
        AnalyticsTracker.trackPageView(pageEvent, analyticsEvent);
    }
}
