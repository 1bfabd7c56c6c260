/*
 * Shows one deal category as a paged, pull-to-refresh feed of banners, quick-entrance items, deals
 * and ads, with an optional strip of subcategories, and reports what the user sees. At first
 * display requestDealList shows the cached first page. The automatic refresh that follows goes
 * through reloadAll and doBackgroundTask to loadDeals and loadAds. onDealListLoaded replaces or
 * appends deals, and onFeedDataLoaded replaces the ad lists. Any deal id that an ad already
 * carries goes into filteredDealIds and is left out of the deal list. Every result ends in a
 * setFeedData call that hands the shared lists to DealListAdapter. Scroll callbacks build
 * BaseFeedItem records, collect them in exposures and post them as ExposeEvent on the EventBus.
 */
package com.draleren.expressnews.home;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DislikeTag;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.belvonor.android.databinding.DealListFragmentBinding;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.AdLoadHelperKt;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;


import be.HomeEvent;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.ClickRankItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.QuickEntranceItem;

import bus.EventBus;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import app.deal.DislikeRequester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import config.AppConfig;

import deal.DealRepository;

import model.AdListResult;
import model.DealListResult;

import analytics.AnalyticsLogger;

import app.text.TextWidthUtils;

import org.json.JSONArray;


import expose.ExposeEvent;
import tb.FeedItemEvent;
import tb.StatusEvent;

public class DealListFragment extends BaseSimpleFragment {
    /**
     * Argument key under which newInstance stores the top-level category that onCreate reads back.
     */
    private static final String KEY_CATEGORY = "category";
    /**
     * Saved-state keys for the subcategory index and the next page number, written in
     * onSaveInstanceState and read in onCreate.
     */
    private static final String KEY_SUB_POS = "select_cat_pos";
    private static final String KEY_PAGE = "page";
    /**
     * Minimum time in milliseconds that an item cached on entering the screen must stay there
     * before removeExposure counts it as exposed.
     */
    private static final long EXPOSURE_INTERVAL = 1000L;
    private DealListFragmentBinding binding;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dealRecyclerView;
    private RecyclerView subcategoriesRecyclerView;

    private DealListAdapter dealAdapter;
    /**
     * Top-level category from the fragment arguments; it also decides whether the subcategory
     * strip and pinned header take part in scrolling.
     */
    private DealCategory category;
    /**
     * Category used for every request and exposure record; it is either category itself (index 0)
     * or one of its subcategories.
     */
    private DealCategory selectedCategory;
    /**
     * Index 0 means the parent category; index n selects subcategory n - 1 of category.
     */
    private int selectedSubcategoryIndex = 0;
    /**
     * Next page to request. It is reset to 1 by refreshes and subcategory changes and advanced
     * only when a page returns at least one deal.
     */
    private int page = 1;

    /**
     * The in-flight deal page request; loadDeals disposes it before starting another, so only the
     * latest response reaches onDealListLoaded.
     */
    private Disposable dealRequest;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Scroll bookmarks used by reportVisibleItems. All except firstCompletelyVisiblePosition are
     * feed indices with the header rows already subtracted.
     */
    private int firstExposedPosition;
    private int lastExposedPosition;
    private int lastVisibleItemPosition;
    private int firstVisibleItemPosition;
    private int firstCompletelyVisiblePosition;
    /**
     * Pending banner exposure built by updateBannerEvent; it is posted as a FeedItemEvent when the
     * carousel moves on or when the list top is fully visible.
     */
    private BaseFeedItem visibleFeedItem = null;
    /**
     * Exposures seen while the fragment was not visible to the user, deduplicated by
     * exposuredItemIds and posted on the next resume or scroll.
     */
    private final List<BaseFeedItem> visibleItems = new ArrayList<>();
    private final List<String> exposuredItemIds = new ArrayList<>();
    /**
     * Exposure records waiting to be posted together in one ExposeEvent; flushExposures empties it
     * after each post.
     */
    private final List<BaseFeedItem> exposures = new ArrayList<>();
    /**
     * Items cached by cacheExposure when they enter the screen, keyed by exposure id and stamped
     * with the entry time.
     */
    private final HashMap<String, BaseFeedItem> exposuredItems = new HashMap<>();
    /**
     * Ids already reported, so recordExposure does not queue the same item twice until
     * removeExposure or a scroll off screen drops the id.
     */
    private final List<String> exposuredIds = new ArrayList<>();
    /**
     * Number of header rows before the first feed item, recomputed on each reportVisibleItems call
     * and subtracted from adapter positions.
     */
    private int headerOffset;
    private AnalyticsLogger adLoader;
    /**
     * Feed lists handed together to the adapter; advertisements also holds the loaded Google
     * native ads that onDestroy releases.
     */
    private final ArrayList<BannerItem> banners = new ArrayList<>();
    private final ArrayList<QuickEntranceItem> operationAds = new ArrayList<>();
    private ArrayList<DealInfo2> deals = new ArrayList<>();
    private final ArrayList<DmAd> advertisements = new ArrayList<>();
    /**
     * Shared extra map set on every deal exposure item; it carries the deal A/B test and
     * position_type. The same map instance is used for all of them.
     */
    private final HashMap<String, Object> feedData = new HashMap<>();
    /**
     * Deal ids that ads already show; deals with these ids are skipped when pages are appended and
     * when existing deals are refiltered.
     */
    private final HashSet<String> filteredDealIds = new HashSet<>();
    /**
     * Index of the banner the carousel currently shows, as reported by the adapter callback.
     */
    private int bannerPosition = 0;
    private Disposable eventDisposable;
    /**
     * Last status from a StatusEvent; only status 0 lets onResume and onEventReceived log the list
     * view.
     */
    private int eventStatus = 0;
    private DislikeRequester dislikeHelper;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Set when the first load starts with no deals; while it is true, each onResume posts an
     * automatic refresh, and the refresh handler clears it.
     */
    private boolean needsReload = false;
    /**
     * Copy of the subcategory strip that stays pinned above the list; headerAttached records
     * whether showHeader has re-added it to the root layout.
     */
    private View subcategoryHeader;
    private boolean headerAttached = false;

    /**
     * Dims or restores the whole activity window by changing its alpha and adding FLAG_DIM_BEHIND.
     * The dislike popup uses 0.6 when it opens and 1.0 on dismiss. It does nothing while the
     * fragment is detached.
     */
    public void setWindowAlpha(float alpha) {
        if (getActivity() != null) {
            WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
            layoutParams.alpha = alpha;
            getActivity().getWindow().setAttributes(layoutParams);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Keeps the category in the arguments bundle, so a fragment that the system recreates finds it
     * again in onCreate.
     */
    public static DealListFragment newInstance(DealCategory category) {
        DealListFragment fragment = new DealListFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Base-class request failure callback: it stops both refresh animations after 100 ms and marks
     * the load-more as failed without flagging that no more data exists.
     */
    @Override
    public void onRequestFailed(Object tag, Object responseData) {
        super.onRequestFailed(tag, responseData);
        finishLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
    }

    /**
     * Matches the received ad by its position value rather than by identity: the first entry in
     * advertisements with the same position gets the NativeAd. The whole feed is then handed to
     * the adapter again, even when nothing matched.
     */
    public void onNativeAdReceived(DmAd ad, NativeAd nativeAd) {
        if (ad != null && nativeAd != null) {
            for (int i = 0; i < advertisements.size(); i++) {
                DmAd currentAd = advertisements.get(i);
                if (currentAd != null && ad.getPosition() == currentAd.getPosition()) {
                    currentAd.setNativeAd(nativeAd);
                    break;
                }
            }
            dealAdapter.setFeedData(banners, operationAds, deals, advertisements, selectedCategory.getCategory_id());
        }
    }

    /**
     * Handles one network page. Page 1 replaces banners and deals, caches the response and enables
     * load-more. Any later page appends. Either way, deals found in filteredDealIds are skipped.
     */
    public void onDealListLoaded(ApiResponse<DealListResult> response) {
        if (loadingBar != null) {
            loadingBar.hide();
        }
        // refreshLayout is assigned only in initViews; a response that arrives before that is
        // dropped after hiding the loading bar.
        if (refreshLayout == null) {
            return;
        }
        // The A/B test goes into feedData so that every deal exposure item built later carries it.
        AbTest abTest = response.getAbtest();
        if (abTest != null) {
            feedData.put("abtest", abTest);
            dealAdapter.setDealAbTest(abTest);
        }
        DealListResult data = response.getData();
        if (data != null) {
            boolean clearPlaceholders = false;
            // Page 1 means a fresh list rather than an append.
            if (page == 1) {
                ArrayList<BannerItem> newBanners = (ArrayList<BannerItem>) data.getBanners();
                // With subcategories, the list is repositioned before the data changes: to row 1,
                // just below the banner row, when new banners exist, otherwise to row 0. This
                // happens only if rows are on screen and either no banners were shown before or
                // the list is scrolled past its top.
                if (category != null && category.getSubcategories() != null && category.getSubcategories().size() > 0) {
                    if (dealRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) dealRecyclerView.getLayoutManager();
                        if (newBanners != null && dealRecyclerView.getChildCount() > 1 && (banners.size() == 0 || layoutManager.findFirstVisibleItemPosition() > 0)) {
                            if (newBanners.size() > 0) {
                                layoutManager.scrollToPositionWithOffset(1, 0);
                            } else {
                                layoutManager.scrollToPositionWithOffset(0, 0);
                            }
                        }
                    }
                }
                banners.clear();
                deals.clear();
                if (newBanners != null) {
                    // Null entries are removed so the adapter never receives a null banner.
                    newBanners.removeAll(Collections.singleton(null));
                    banners.addAll(newBanners);
                }
                // Load-more is enabled only here, because initViews turns it off until the first
                // page arrives.
                refreshLayout.finishRefresh(100);
                refreshLayout.setEnableLoadMore(true);

                if (getContext() != null) {
                    // The response is saved only when a category id is known; requestDealList
                    // later reads it back through getCachedDeals.
                    String catId = (selectedCategory != null) ? selectedCategory.getCategory_id() :
                            (category != null) ? category.getCategory_id() : null;
                    if (!TextUtils.isEmpty(catId)) {
                        DealRepository.getInstance(getContext()).saveToCacheAsync(selectedCategory.getCategory_id(), response);
                    }
                }
                // Marks that, after publishing, a first page jumps the list back to row 0.
                clearPlaceholders = true;
            }

            ArrayList<DealInfo2> newDeals = (ArrayList<DealInfo2>) data.getDeals();

            // For the category whose id is "New", the first page also stores the newest deal time
            // and posts a HomeEvent.
            if (TextUtils.equals(getCategoryId(), "New") && page == 1) {
                saveLatestTime(newDeals);
                sendHomeEvent();
            }

            if (newDeals != null && newDeals.size() > 0) {
                newDeals.removeAll(Collections.singleton(null));

                // fromIterable with no scheduler emits on the calling thread, so the kept deals
                // are appended to deals before setFeedData below runs.
                compositeDisposable.add(Observable.fromIterable(newDeals)
                        .filter(this::isDealVisibleAfterLoad)
                        .subscribe(this::addDealAfterLoad, Throwable::printStackTrace));

                // Arguments are delay, success and noMoreData. A non-empty page finishes load-more
                // as successful with more to come, and the page counter advances.
                refreshLayout.finishLoadMore(100, true, false);
                page++;
            } else {
                // An empty page sets noMoreData and leaves page unchanged, so the next load-more
                // asks for the same page again.
                refreshLayout.finishLoadMore(100, true, true);
            }

            dealAdapter.setFeedData(banners, operationAds, deals, advertisements, selectedCategory.getCategory_id());

            // Set only for page 1, and done after publishing, so the new list shows from its first
            // row.
            if (clearPlaceholders) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) dealRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }

            // This check runs after the increment. A first page with deals leaves page at 2 and an
            // empty one leaves it at 1. After 500 ms, scrollToTop reports what is then on screen.
            if (page == 1 || page == 2) {
                dealRecyclerView.postDelayed(this::scrollToTop, 500L);
            }

        } else {
            // A response without data is treated as a failure: both animations stop as
            // unsuccessful and the adapter leaves its loading state.
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
            dealAdapter.setLoading(false);
        }
    }

    @SuppressLint("EnqueueWork")
    private void flushExposures(List<BaseFeedItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        EventBus.getInstance().post(new ExposeEvent(items));
        items.clear();
    }

    @Override
    protected void doBackgroundTask(int taskId) {
        DealCategory category = selectedCategory;
        if (category == null) {
            return;
        }
        String categoryId = category.getCategory_id();
        if ((taskId & 1) == 1) {
            loadDeals(categoryId);
        }
        if ((taskId & 2) == 2) {
            loadAds(categoryId);
        }
    }

    @Override
    protected void initViews() {
        refreshLayout = binding.content.refreshLayout;
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefreshEvent(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));

        JClassicsHeader top = binding.content.refreshHeader;
        // Only the category with id "personalized" gets a custom refresh header title.
        if (selectedCategory != null && TextUtils.equals("personalized", selectedCategory.getCategory_id())) {
            top.setTitleText(0, "根据您近期浏览习惯推荐的折扣");
        }

        // Runs before the adapter is built, so subcategoriesRecyclerView and scrollListener
        // already exist when the adapter calls scrollRecyclerBy.
        initSubcategories();

        dealRecyclerView = binding.content.recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The adapter reports subcategory picks, strip scrolling, dislike taps and banner changes
        // back to this fragment.
        dealAdapter = new DealListAdapter(getContext(), category, this::onSubcategorySelected, this::scrollRecyclerBy);
        dealAdapter.setDealClickListener(this::showDislikePopup);
        dealAdapter.setBannerListener(this::onBannerPositionChanged);
        dealRecyclerView.setLayoutManager(layoutManager);
        dealRecyclerView.setAdapter(dealAdapter);
        dealRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a scroll comes to rest, every completely visible feed item is recorded, the
                // entry cache is dropped and the queued exposures are posted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Adapter positions count the header rows and the items list does not. For
                    // example, with headerOffset 2, adapter position 5 is items index 3. The
                    // headerOffset used here comes from the last reportVisibleItems call.
                    int fv = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition() - headerOffset);
                    // End is clamped to the last items index. When nothing is completely visible
                    // the layout manager returns -1, and the loop does not run.
                    int end = Math.min(layoutManager.findLastCompletelyVisibleItemPosition() - headerOffset, dealAdapter.getItems().size() - 1);

                    for (int i = fv; i <= end; i++) {
                        recordExposure(i, (DealListAdapter.ListItem) dealAdapter.getItems().get(i));
                    }
                    exposuredItems.clear();
                    flushExposures(exposures);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Layout passes report dy 0; only real vertical movement drives the incremental
                // exposure tracking.
                if (dy != 0) {
                    reportVisibleItems(recyclerView, dy);
                }
                // The pinned subcategory header only takes part when the category has
                // subcategories and the header view was found.
                if (category != null &&
                        category.getSubcategories() != null &&
                        category.getSubcategories().size() > 0 &&
                        subcategoryHeader != null
                ) {
                    int firstVisibleItem = -1;
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    }
                    // With banners, row 0 is the banner row, so the header is pinned as soon as
                    // the first visible row is 1 or later.
                    if (banners.size() > 0 && firstVisibleItem >= 1) {
                        showHeader();
                    } else if (banners.size() == 0 && dealRecyclerView.getChildCount() > 1) {
                        if (firstVisibleItem == 0) {
                            Rect rect = new Rect();
                            View v = recyclerView.getChildAt(0);
                            v.getLocalVisibleRect(rect);
                            if ((rect.top > 0 && dy != 0)
                                    || (rect.top == 0 && rect.bottom < v.getHeight())
                                    || rect.top < 0) {
                                showHeader();
                            } else {
                                hideHeader();
                            }
                        } else {
                            showHeader();
                        }

                    } else {
                        hideHeader();
                    }
                } else if (subcategoryHeader != null) {
                    hideHeader();
                }
            }
        });

        // Deals already held means the view was rebuilt while the fragment fields survived. The
        // feed is shown again and native ads reloaded without a network call.
        if (deals != null && deals.size() != 0) {
            if (selectedCategory != null) {
                dealAdapter.setFeedData(banners, operationAds, deals, advertisements, selectedCategory.getCategory_id());
                loadVisibleAds();
            }
        } else {
            // First display: load-more stays off until page 1 arrives, the cached page is shown at
            // once, and a posted automatic refresh fires onRefreshEvent and then reloadAll.
            refreshLayout.setEnableLoadMore(false);
            requestDealList();
            needsReload = true;
            refreshLayout.post(this::finishRefreshOnStart);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getParcelable(KEY_CATEGORY);
        }
        if (savedInstanceState != null) {
            // The page falls back to its current value, 1, when the key is absent.
            selectedSubcategoryIndex = savedInstanceState.getInt(KEY_SUB_POS);
            page = savedInstanceState.getInt(KEY_PAGE, page);
        } else {
            page = 1;
        }
        if (category != null && category.getSubcategories() != null) {
            // The index is clamped to the subcategory count because index n maps to get(n - 1).
            // For example, a saved index of 5 with 3 subcategories becomes 3, which is
            // subcategories.get(2).
            selectedSubcategoryIndex = Math.min(selectedSubcategoryIndex, category.getSubcategories().size());
        } else {
            selectedSubcategoryIndex = 0;
        }
        if (selectedSubcategoryIndex == 0) {
            selectedCategory = category;
        } else {
            selectedCategory = (DealCategory) category.getSubcategories().get(selectedSubcategoryIndex - 1);
            // Starting on a subcategory drops any deals held so that the list starts empty.
            if (deals != null) {
                deals.clear();
            }
        }
        adLoader = new AnalyticsLogger(getActivity());
        // The subscription is disposed in onDestroy, not onDestroyView, so status events still
        // arrive while the view is gone.
        eventDisposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventReceived, Throwable::printStackTrace);
    }

    @Override
    public void onDestroy() {
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        for (DmAd ad : advertisements) {
            if (ad.getNativeAd() != null) {
                ad.getNativeAd().destroy();
                ad.setNativeAd(null);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(KEY_SUB_POS, selectedSubcategoryIndex);
        outState.putInt(KEY_PAGE, page);
        super.onSaveInstanceState(outState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DealListFragmentBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews starts the first load before onExtraInit assigns loadingBar, which is why the
        // load handlers check loadingBar for null.
        super.onViewCreated(view, savedInstanceState);
        initViews();
        onExtraInit();
    }

    @Override
    protected void onExtraInit() {
        // loadingBar is inherited from the base class. This sets the empty state image and text,
        // hides its button, and sets the retry button to retryLoad.
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_deal_list));
        loadingBar.setRetryButtonListener(this::retryLoad);
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageView();
        if (eventStatus == 0) {
            refreshCategoryData();
        }
        flushPendingExposure();
        if (needsReload) {
            refreshLayout.post(this::finishRefreshing);
        }
    }

    /**
     * Marks the deferred items as reported in exposuredIds so recordExposure will not queue them
     * again, then posts them.
     */
    private void flushPendingExposure() {
        if (visibleItems.size() > 0) {
            for (BaseFeedItem item : visibleItems) {
                exposuredIds.add(item.getId());
            }
            flushExposures(visibleItems);
        }
    }

    /**
     * Only StatusEvent is handled. Status 0 logs the list view, and only while the fragment is
     * visible to the user.
     */
    private void onEventReceived(Object event) throws Throwable {
        if (event instanceof StatusEvent) {
            StatusEvent statusType = (StatusEvent) event;
            eventStatus = statusType.getStatus();
            if (eventStatus == 0) {
                if (visibleToUser) {
                    refreshCategoryData();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (dealRequest != null) {
            dealRequest.dispose();
        }
        compositeDisposable.clear();
        if (binding != null) {
            binding = null;
        }
        super.onDestroyView();
    }

    /**
     * Logs a list view for the selected category through AnalyticsLogger; nothing is loaded here.
     */
    private void refreshCategoryData() {
        if (selectedCategory == null) {
            return;
        }
        adLoader.logHomeListView(selectedCategory.getCategory_id());
    }

    /**
     * Pull-to-refresh handler; it also serves the automatic refreshes that needsReload schedules,
     * and reloads page 1 together with ads.
     */
    private void onRefreshEvent(RefreshLayout panel) {
        needsReload = false;
        reloadAll();
    }

    /**
     * Load-more asks for the current page number, which onDealListLoaded advanced after the last
     * non-empty page.
     */
    private void onLoadMore(RefreshLayout panel) {
        if (selectedCategory != null) {
            loadDeals(selectedCategory.getCategory_id());
        }
    }

    /**
     * Used after a subcategory change. It empties deals and shows the adapter loading state,
     * repositions the list, logs, loads page 1 for the new selection and tracks the page view.
     * Banners and ads are left as they are.
     */
    private void resetAndReload() {
        page = 1;
        deals.clear();
        dealAdapter.setFeedData(banners, operationAds, deals, advertisements, selectedCategory.getCategory_id());
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        dealAdapter.setLoading(true);
        if (dealRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) dealRecyclerView.getLayoutManager();
            if (banners.size() > 0) {
                // With banners, the list moves only if it is scrolled down, and lands on row 1 so
                // the banner stays just above the view.
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    layoutManager.scrollToPositionWithOffset(1, 0);
                }
            } else {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

        }
        refreshCategoryData();
        loadDeals(selectedCategory.getCategory_id());
        trackPageView();
    }

    /**
     * Adapter callback for a subcategory picked inside the list; the pinned strip adapter is then
     * set to the same selection.
     */
    private void onSubcategorySelected(int position, DealCategory subcategory) {
        dealRecyclerView.stopScroll();
        selectedSubcategoryIndex = position;
        selectedCategory = subcategory;
        resetAndReload();
        if (subcategoriesRecyclerView != null && subcategoriesRecyclerView.getAdapter() instanceof SubcategoriesAdapter) {
            ((SubcategoriesAdapter) subcategoriesRecyclerView.getAdapter()).setSelectedCategory(selectedCategory);
        }
    }

    /**
     * The listener is detached while the pinned strip scrolls, so the movement is not fed back
     * into dealAdapter.scrollBy and the two strips do not drive each other in a loop.
     */
    private void scrollRecyclerBy(int dx, int dy) {
        subcategoriesRecyclerView.removeOnScrollListener(scrollListener);
        subcategoriesRecyclerView.scrollBy(dx, dy);
        subcategoriesRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Finds the largest numeric time among the deals; unparsable values are skipped. For example,
     * times "100", "250" and "x" give 250, and if none parse, "0" is stored.
     */
    private void saveLatestTime(ArrayList<DealInfo2> deals) {
        if (deals != null && deals.size() > 0) {
            long latestTime = 0;
            for (DealInfo2 dealInfo2 : deals) {
                try {
                    long t1 = Long.parseLong(dealInfo2.time);
                    latestTime = Math.max(latestTime, t1);
                } catch (NumberFormatException e) {
                }
            }
            // The value is stored only while an activity is attached.
            if (getActivity() != null) {
                ((App) getActivity().getApplication()).setTimeLine(String.valueOf(latestTime));
                AppSettings.setUnreadTime(String.valueOf(latestTime));
            }
        }
    }

    /**
     * Cursor paging. Page 1 or an empty list sends an empty lastTime and start_t 0. Later pages
     * send the last deal's time minus one, so "1700" becomes "1699", plus that deal's first
     * published time.
     */
    private void loadDeals(String categoryId) {
        if (getContext() == null) {
            return;
        }
        String lastTime = "";
        // The first branch is empty on purpose, so lastTime keeps its empty value for page 1 or an
        // empty list.
        if (page == 1 || deals.isEmpty()) {
        } else {
            try {
                lastTime = String.valueOf(Long.parseLong(deals.get(deals.size() - 1).time) - 1L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long start_t = 0L;
        if (page > 1 && deals.size() > 0) {
            start_t = deals.get(deals.size() - 1).getFirstPublishedTime();
        }

        // The previous request is cancelled so that a stale page cannot be appended after a
        // refresh or a subcategory switch.
        if (dealRequest != null && !dealRequest.isDisposed()) {
            dealRequest.dispose();
        }

        DealRepository repository = DealRepository.getInstance(getContext());
        // The "New" flag and the zone string are always derived as shown; the zone comes from the
        // top-level category even when a subcategory is selected.
        boolean isNew = "New".equals(categoryId);
        String zone = category != null ? "deal_list_" + category.getCategory_id() : null;

        // The response is handled on the main thread; errors go to onLoadError.
        dealRequest = repository.getDealListWithPath(categoryId, lastTime, isNew, false, zone, start_t, page, 0)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDealListLoaded, e -> onLoadError(e));
    }

    /**
     * Stops the animations and the adapter loading state, shows the cached page when page 1
     * failed, and shows a network-error toast while a context exists.
     */
    private void onLoadError(Throwable error) throws Throwable {
        if (loadingBar != null) {
            loadingBar.hide();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        dealAdapter.setLoading(false);
        if (page == 1) {
            requestDealList();
        }
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(R.string.tips_awful_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the loading state, then reloads deals and ads after 1.5 s.
     */
    private void retryLoad() {
        loadingBar.resetToLoading();
        loadingBar.postDelayed(this::reloadAll, 1500L);
    }

    /**
     * Reads the cached response for the selected category, or for the parent category, on the io
     * scheduler and passes it to onDealsLoaded; without an id it does nothing.
     */
    private void requestDealList() {
        if (getContext() == null) {
            return;
        }

        String categoryId = null;
        if (selectedCategory != null) {
            categoryId = selectedCategory.getCategory_id();
        } else if (category != null) {
            categoryId = category.getCategory_id();
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        Disposable disposable = DealRepository.getInstance(getContext())
                .getCachedDeals(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDealsLoaded, Throwable::printStackTrace);
        compositeDisposable.add(disposable);
    }

    /**
     * Fetches the ad feed on the io scheduler. checkAdsData runs there too, before
     * onFeedDataLoaded handles the result on the main thread.
     */
    private void loadAds(String categoryId) {
        if (getContext() != null) {
            String zone = category != null ? "ad_list_" + category.getCategory_id() : null;
            Disposable disposable = DealRepository.getInstance(getContext())
                    .getAds(getContext(), categoryId, zone)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(this::checkAdsData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFeedDataLoaded, Throwable::printStackTrace);
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Replaces the quick-entrance items and ads. It keeps only open entries and valid ads, and
     * records the deal ids those ads carry. It refilters deals already shown, publishes
     * everything, then starts native ad loading. Failed or empty responses change nothing.
     */
    private void onFeedDataLoaded(ApiResponse<AdListResult> response) {
        if (response.isSuccess() && response.getData() != null) {
            AdListResult feedData = response.getData();
            AbTest abTest = response.getAbtest();
            if (abTest != null) {
                dealAdapter.setFeedAbTest(abTest);
            }
            operationAds.clear();
            // Old native ads are destroyed before the list that holds them is cleared.
            for (DmAd ad : advertisements) {
                if (ad.getNativeAd() != null) {
                    ad.getNativeAd().destroy();
                }
            }
            advertisements.clear();
            ArrayList<QuickEntranceItem> operateItems = feedData.getBanners();
            ArrayList<DmAd> adItems = feedData.getAdvertisements();
            if (operateItems != null && operateItems.size() > 0) {
                operateItems.removeAll(Collections.singleton(null));
                compositeDisposable.add(
                        Observable.fromIterable(operateItems)
                                .filter(DealListFragment::isOpenAd)
                                .subscribe(operationAds::add, Throwable::printStackTrace)
                );

            }
            // Ads are filtered and their deal ids collected only while a context exists, since
            // isAdValid needs one.
            if (adItems != null && adItems.size() > 0) {
                adItems.removeAll(Collections.singleton(null));
                if (getContext() != null) {
                    compositeDisposable.add(
                            Observable.fromIterable(adItems)
                                    .filter(this::isAdValid)
                                    .doOnNext(this::collectFilteredDeal)
                                    .subscribe(this.advertisements::add, Throwable::printStackTrace)
                    );
                }
                // Deals already shown are filtered again against the deal ids taken by ads
                if (deals != null && deals.size() > 0) {
                    // The field points to a fresh list and the old contents are refiltered into it
                    // synchronously, so the new list is complete before setFeedDataFull runs.
                    ArrayList<DealInfo2> originalDeals = deals;
                    deals = new ArrayList<>();
                    originalDeals.removeAll(Collections.singleton(null));
                    compositeDisposable.add(
                            Observable.fromIterable(originalDeals)
                                    .filter(this::isDealVisible)
                                    .subscribe(this::addDeal, Throwable::printStackTrace)
                    );
                }
            }

            dealAdapter.setFeedDataFull(banners, operationAds, deals, advertisements, selectedCategory.getCategory_id(), true, true);

            // Native ad requests start only after the new advertisements list has been published.
            loadVisibleAds();
        }
    }

    /**
     * Cached first page: banners and deals are filled only while empty and only while page is 1,
     * so a network page that arrived first is not overwritten. Cached deals are not checked
     * against filteredDealIds here.
     */
    private void onDealsLoaded(ApiResponse<DealListResult> response) throws Throwable {
        DealListResult data = response.getData();

        if (data != null) {
            if (page == 1) {
                if (banners.isEmpty()) {
                    ArrayList<BannerItem> newBanners = (ArrayList<BannerItem>) data.getBanners();
                    if (newBanners != null && newBanners.size() > 0) {
                        newBanners.removeAll(Collections.singleton(null));
                        banners.addAll(newBanners);
                    }
                }
                if (deals.isEmpty()) {
                    ArrayList<DealInfo2> newDeals = (ArrayList<DealInfo2>) data.getDeals();
                    if (TextUtils.equals(getCategoryId(), "New")) {
                        saveLatestTime(newDeals);
                    }

                    if (newDeals != null && newDeals.size() > 0) {
                        newDeals.removeAll(Collections.singleton(null));
                        deals.addAll(newDeals);
                    }
                }
                dealAdapter.setFeedData(banners, operationAds, deals, advertisements, selectedCategory.getCategory_id());

            }
        }
    }

    /**
     * Filter used when refiltering deals already held after ads load; it keeps deals that
     * isDealFiltered does not reject.
     */
    private boolean isDealVisible(DealInfo2 dealInfo2) throws Throwable {
        return !isDealFiltered(dealInfo2);
    }

    private void addDeal(DealInfo2 dealInfo2) throws Throwable {
        deals.add(dealInfo2);
    }

    /**
     * Filter used when appending a freshly loaded page.
     */
    private boolean isDealVisibleAfterLoad(DealInfo2 dealInfo2) throws Throwable {
        return !isDealFiltered(dealInfo2);
    }

    private void addDealAfterLoad(DealInfo2 dealInfo2) throws Throwable {
        deals.add(dealInfo2);
    }

    /**
     * A null deal is never treated as filtered.
     */
    private boolean isDealFiltered(DealInfo2 dealInfo2) {
        return dealInfo2 != null && filteredDealIds.contains(dealInfo2.dealId);
    }

    /**
     * Paces native ad requests by zipping the valid Google ads with a 500 ms timer, so 3 ads are
     * requested at 0, 500 and 1000 ms. The zip ends when the ad stream runs out.
     */
    private void loadVisibleAds() {
        if (getContext() != null) {
            if (advertisements.size() > 0) {
                // interval ticks on the computation scheduler, hence the switch to the main thread
                // before loading.
                Disposable disposable = Observable.zip(
                                Observable.interval(0L, 500L, TimeUnit.MILLISECONDS),
                                Observable.fromIterable(advertisements).filter(DealListFragment::isValidGoogleAd),
                                DealListFragment::passAd
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::loadNativeAd, Throwable::printStackTrace);
                compositeDisposable.add(disposable);
            }
        }
    }

    /**
     * Zip combiner that drops the timer tick and passes the ad through.
     */
    private static DmAd passAd(Long timer, DmAd dmAd) throws Throwable {
        return dmAd;
    }

    /**
     * Requests a Google native ad for the ad's unit id. A success goes to onNativeAdReceived; a
     * failure is only logged.
     */
    private void loadNativeAd(DmAd dmAd) {
        if (getContext() != null) {
            if (!TextUtils.isEmpty(dmAd.getUnitId())) {
                NativeAdOptions request;
                // Show image type "big" selects one media aspect ratio option and any other type
                // selects the other.
                if (TextUtils.equals("big", dmAd.getShowImgType())) {
                    request = new NativeAdOptions.Builder().setMediaAspectRatio(2).build();
                } else {
                    request = new NativeAdOptions.Builder().setMediaAspectRatio(4).build();
                }
                AdLoadHelperKt.loadAd(getContext(), dmAd.getUnitId(), request, nativeAd -> onNativeAdLoaded(dmAd, nativeAd), new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        super.onAdFailedToLoad(error);
                        LogKt.logDebug("Northwind---- DealListFragment refreshAd -- onAdFailedToLoad: " + error.getMessage() + " \r\n");
                    }
                });
            }
        }
    }

    /**
     * Only ads of type "google_ad_android" with a non-empty unit id get native ad requests.
     */
    private static boolean isValidGoogleAd(DmAd dmAd) throws Throwable {
        return TextUtils.equals(dmAd.getType(), "google_ad_android") && !TextUtils.isEmpty(dmAd.getUnitId());
    }

    /**
     * Validity depends on whether the build is a domestic channel, passed to DmAd.isValid as its
     * negation.
     */
    private boolean isAdValid(DmAd dmAd) throws Throwable {
        return dmAd.isValid(!AppFlavorUtils.isDomesticChannel(getContext()));
    }

    private void onNativeAdLoaded(DmAd dmAd, NativeAd nativeAd) {
        onNativeAdReceived(dmAd, nativeAd);
    }

    /**
     * An ad of type "deal" reserves its deal id. A "promotion" reserves the scheme value when its
     * banner scheme resource type is "deal", for example scheme value "123" hides deal "123" from
     * the list.
     */
    private void collectFilteredDeal(DmAd ad) throws Throwable {
        if (ad == null) {
            return;
        }
        if (TextUtils.equals(ad.getType(), "deal")) {
            if (ad.getDeal() != null) {
                filteredDealIds.add(ad.getDeal().dealId);
            }
        } else if (TextUtils.equals(ad.getType(), "promotion")) {
            if (ad.getBanner() != null && ad.getBanner().scheme != null && TextUtils.equals(ad.getBanner().scheme.schemeResType, "deal")) {
                filteredDealIds.add(ad.getBanner().scheme.schemeValue);
            }
        }
    }

    /**
     * Returns the top-level category id, not the selected subcategory, or an empty string when no
     * category exists.
     */
    public String getCategoryId() {
        return category != null ? category.getCategory_id() : "";
    }

    /**
     * May be null when no category was passed in the arguments.
     */
    public DealCategory getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Keeps only quick-entrance items whose status is "open".
     */
    private static boolean isOpenAd(QuickEntranceItem banner) throws Throwable {
        return TextUtils.equals(banner.status, "open");
    }

    /**
     * Sets up the pinned strip from the header layout. Taps go to onSubcategoryClick, and its
     * horizontal scroll is mirrored into the adapter so the strip inside the list follows. It is
     * scrolled to its start after layout.
     */
    private void initSubcategories() {
        subcategoryHeader = binding.getRoot().findViewById(R.id.header_subcategories);
        subcategoriesRecyclerView = subcategoryHeader.findViewById(R.id.subcategories_recycler_view);
        headerAttached = false;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        SubcategoriesAdapter adapter = new SubcategoriesAdapter(getActivity(), category);
        subcategoriesRecyclerView.setLayoutManager(linearLayoutManager);
        SubcategoryCustomItemDecoration itemDecoration = new SubcategoryCustomItemDecoration(getActivity());
        subcategoriesRecyclerView.addItemDecoration(itemDecoration);
        subcategoriesRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            onSubcategoryClick(linearLayoutManager, adapter, position);
        });
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The adapter may not exist yet, because this listener is set up before initViews
                // creates it.
                if (dealAdapter != null) {
                    dealAdapter.scrollBy(dx, dy);
                }
            }
        };
        subcategoriesRecyclerView.addOnScrollListener(scrollListener);
        subcategoriesRecyclerView.post(this::scrollSubcategoriesToStart);
    }

    private void scrollSubcategoriesToStart() {
        subcategoriesRecyclerView.scrollToPosition(0);
    }

    /**
     * Handles a tap on the pinned strip, centres the tapped chip, syncs both strips' selection and
     * reloads page 1 for the new selection.
     */
    private void onSubcategoryClick(LinearLayoutManager linearLayoutManager, SubcategoriesAdapter adapter, int position) {
        if (dealAdapter == null) {
            return;
        }
        // Tapping the selected subcategory again returns to the parent category at position 0 and
        // scrolls both strips to their start.
        if (position == selectedSubcategoryIndex && position > 0) {
            RecyclerViewUtils.scrollToPositionSimple(subcategoriesRecyclerView, 0);
            // A large leftward offset brings the in-list strip back to its first chip.
            dealAdapter.scrollBy(-10000, 0);
            position = 0;
        }
        selectedSubcategoryIndex = position;
        if (position == 0) {
            selectedCategory = category;
        } else if (category != null && category.getSubcategories() != null) {
            // A tapped subcategory whose id equals the current selection also falls back to the
            // parent category.
            if (selectedCategory != null
                    && TextUtils.equals(selectedCategory.getCategory_id(), ((DealCategory) category.getSubcategories().get(position - 1)).getCategory_id())
            ) {
                selectedCategory = category;
                if (subcategoriesRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linear = (LinearLayoutManager) subcategoriesRecyclerView.getLayoutManager();
                    linear.scrollToPositionWithOffset(0, 0);
                }
                dealAdapter.scrollBy(-10000, 0);
            } else {
                selectedCategory = (DealCategory) category.getSubcategories().get(position - 1);
            }

        }
        // Centres the chip: a chip from 200 to 400 px on a 1080 px screen has centre 300, giving
        // delta 300 - 540 = -240, a 240 px scroll to the left.
        View itemView = linearLayoutManager.findViewByPosition(position);
        if (itemView != null && getContext() != null) {
            int itemLeft = itemView.getLeft();
            int itemRight = itemView.getRight();
            int itemCenter = (itemLeft + itemRight) / 2;
            int delta = itemCenter - ScreenUtils.getScreenWidth(getContext()) / 2;
            subcategoriesRecyclerView.scrollBy(delta, 0);
        }
        adapter.setSelectedCategory(selectedCategory);
        dealAdapter.setSelectedCategory(position, selectedCategory);
        // Any running fling is stopped before the list is reset and reloaded.
        dealRecyclerView.stopScroll();
        resetAndReload();
    }

    /**
     * Carousel callback. It records the index and only goes on while banners exist, the fragment
     * is visible and the list top is completely visible. The previous banner is posted if it
     * stayed at least 1000 ms, then the new one becomes pending.
     */
    private void onBannerPositionChanged(int position, BannerItem banner) {
        this.bannerPosition = position;
        if (banners.size() < 1) {
            return;
        }
        if (!visibleToUser) {
            return;
        }
        if (firstCompletelyVisiblePosition != 0) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (visibleFeedItem != null) {
            if ((System.currentTimeMillis() - visibleFeedItem.getCreateTime()) >= 1000) {
                EventBus.getInstance().post(new FeedItemEvent(visibleFeedItem));
            }
            visibleFeedItem = null;
        }
        updateBannerEvent(banner);
    }

    /**
     * Builds the pending banner exposure. The resource id is the scheme value when numeric, else
     * "0". The position is 1-based, so carousel index 0 is reported as 1, and the record is
     * stamped with the current time.
     */
    private void updateBannerEvent(BannerItem banner) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("banner_id", banner.id);
        String banner_res_id = "0";
        if (TextWidthUtils.isNumeric(banner.schemeValue)) {
            banner_res_id = banner.schemeValue;
        }
        visibleFeedItem = new BaseFeedItem(
                banner_res_id,
                banner.schemeResType,
                selectedCategory.getCategory_id(),
                null,
                "home_banner",
                bannerPosition + 1,
                String.valueOf(bannerPosition + 1),
                banner.isAdvertiser,
                "home_list",
                banner.schemeType,
                banner.schemeValue,
                "banners",
                extra
        );
        visibleFeedItem.setCreateTime(System.currentTimeMillis());
    }

    private void checkAdsData(ApiResponse<AdListResult> response) {
        if (response != null) {
            AdListResult adListResult = response.getData();
            if (adListResult != null && category != null) {
                List<QuickEntranceItem> banners = adListResult.getBanners();
                if (banners != null) {
                    banners.size();
                }
                List<DmAd> advertisements = adListResult.getAdvertisements();
                if (advertisements != null) {
                    advertisements.size();
                }
            }
        }
    }

    /**
     * Page view tracking, only with a category and analytics enabled. "New" maps to the home page.
     * Any other id maps to a deal feed page, and a selected subcategory replaces the page name and
     * adds a subcategory field, e.g. parent "abc" with "xyz" gives "dm-deal-dealfeed-xyz".
     */
    private void trackPageView() {
        if (category != null && AppConfig.isAnalyticsEnabled()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.platform = "dm";
            String pageName;
            if (TextUtils.equals(category.getCategory_id(), "New")) {
                event.pageType = "home";
                pageName = "dm-homepage";
            } else {
                pageName = "dm-deal-dealfeed-" + category.getCategory_id();
                event.pageType = "deal";
                event.category = String.format("deal-%s", category.getCategory_id());
                if (selectedCategory != null && !TextUtils.equals(selectedCategory.getCategory_id(), category.getCategory_id())) {
                    event.subcategory = String.format("deal-%s", selectedCategory.getCategory_id());
                    pageName = "dm-deal-dealfeed-" + selectedCategory.getCategory_id();
                }
            }
            AnalyticsTracker.trackPageView(pageName, event);
        }
    }

    /**
     * Click events use a screen name built from the top-level category id and pass that id as the
     * parameter.
     */
    private void trackClick(String eventName) {
        if (category != null) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.pageType = "deal";
            event.platform = "dm";
            String screen = String.format("dm-deal-%s-click", category.getCategory_id());
            AnalyticsTracker.trackEvent(screen, eventName,
                    AnalyticsParams.of(String.format("%s", category.getCategory_id())), event);
        }
    }

    /**
     * Moves nothing: it reports every currently visible item through the zero-offset branch of
     * reportVisibleItems.
     */
    private void scrollToTop() {
        reportVisibleItems(dealRecyclerView, 0);
    }

    /**
     * Turns a list row into an exposure record at the given 1-based position. Rows whose viewType
     * is 3 carry a DealInfo2, and every other row is read as a DmAd.
     */
    private BaseFeedItem buildExposureItem(int position, DealListAdapter.ListItem item) {
        BaseFeedItem temp;
        if (item.viewType == 3) {
            DealInfo2 deal = (DealInfo2) item.data;
            temp = new BaseFeedItem(
                    deal.dealId,
                    "deal",
                    selectedCategory.getCategory_id(),
                    "",
                    "home_list",
                    position,
                    String.valueOf(position),
                    false,
                    "feed_list");
            // This writes into the shared feedData map, so every deal record carries the same
            // extra values, including the A/B test stored from the deal response.
            feedData.put("position_type", "v");
            temp.setExtra(feedData);
        } else {
            HashMap<String, Object> extra = new HashMap<>();
            DmAd addr = (DmAd) item.data;
            // Ids for ads: local slots use the resource data. Scheme ads use the scheme value when
            // it is numeric, otherwise the scheme type. Anything else uses the ad id.
            if (TextUtils.equals(addr.getAdSlotType(), "local")) {
                temp = new BaseFeedItem(
                        addr.getResData(),
                        addr.getType(),
                        selectedCategory.getCategory_id(),
                        addr.getAdSlotType(),
                        "home_list",
                        position,
                        String.valueOf(addr.getAdSlotNum()),
                        addr.isAdvertiser(),
                        "home_list",
                        null,
                        null,
                        "feed_list"
                );
                if (!TextUtils.isEmpty(addr.getFromData())) {
                    temp.setSub_model(addr.getFromData());
                }
            } else {
                if (addr.getScheme() != null) {
                    String schemaValue = addr.getScheme().schemeValue;
                    if (TextUtils.isEmpty(schemaValue) || !TextWidthUtils.isNumeric(schemaValue)) {
                        schemaValue = addr.getScheme().schemeType;
                    }
                    temp = new BaseFeedItem(
                            schemaValue,
                            addr.getScheme().schemeResType,
                            selectedCategory.getCategory_id(),
                            addr.getAdSlotType(),
                            "home_list",
                            position,
                            String.valueOf(addr.getAdSlotNum()),
                            addr.isAdvertiser(),
                            "home_list",
                            addr.getScheme().schemeType,
                            addr.getScheme().schemeValue,
                            "feed_list"
                    );
                } else {
                    temp = new BaseFeedItem(
                            addr.getId(),
                            addr.getType(),
                            selectedCategory.getCategory_id(),
                            addr.getAdSlotType(),
                            "home_list",
                            position,
                            String.valueOf(addr.getAdSlotNum()),
                            addr.isAdvertiser(),
                            "home_list",
                            null,
                            null,
                            "feed_list"
                    );
                }
            }
            if (addr.getLocalCity() != null) {
                extra.put("city_id", addr.getLocalCity().getId());
            }
            extra.put("position_type", "v");
            extra.put("res_id", addr.getId());
            extra.put("res_type", addr.getType());
            // Ad records carry the A/B test from the ad feed response, kept by the adapter.
            extra.put("abtest", dealAdapter.getFeedAbTest());
            temp.setExtra(extra);
        }
        return temp;
    }

    /**
     * Called for an item that leaves the screen while scrolling. An item cached on entry is queued
     * only if it stayed for EXPOSURE_INTERVAL. Cached at 0 ms and leaving at 1500 ms it counts;
     * leaving at 600 ms it is dropped.
     */
    private void removeExposure(DealListAdapter.ListItem item) {
        if (item == null) {
            return;
        }
        String idInAdList = exposureKey(item);
        long current = System.currentTimeMillis();
        BaseFeedItem cachedItem = exposuredItems.get(idInAdList);
        if (cachedItem != null) {
            // Only items that stayed on screen long enough count as exposed
            if ((current - cachedItem.getCreateTime()) >= EXPOSURE_INTERVAL) {
                exposures.add(cachedItem);
            }
            exposuredItems.remove(idInAdList);
        }
        // The id is released either way, so the item can be reported again when it comes back.
        exposuredIds.remove(idInAdList);
    }

    /**
     * Called at scroll rest for each fully visible row. Sub-object exposures are reported first,
     * then the row is queued once per id, preferring the cached record because it keeps the
     * original entry time.
     */
    private void recordExposure(int position, DealListAdapter.ListItem item) {
        if (item == null) {
            return;
        }
        // The position is shifted to 1-based before building the record.
        reportObjectExposure(item);
        BaseFeedItem temp = buildExposureItem(position + 1, item);
        String idInAdList = temp.getId();
        BaseFeedItem cachedItem = exposuredItems.get(idInAdList);
        if (cachedItem == null) {
            if (!exposuredIds.contains(idInAdList)) {
                temp.setCreateTime(System.currentTimeMillis());
                exposures.add(temp);
                exposuredIds.add(idInAdList);
            }
        } else {
            if (!exposuredIds.contains(idInAdList)) {
                exposuredIds.add(idInAdList);
                exposures.add(cachedItem);
            }
            exposuredItems.remove(idInAdList);
        }
    }

    /**
     * Called when an item comes into view while scrolling; the record is stamped now so
     * removeExposure can later measure how long it stayed.
     */
    private void cacheExposure(int position, DealListAdapter.ListItem item) {
        if (item == null) {
            return;
        }
        BaseFeedItem exposureItem = buildExposureItem(position, item);
        exposureItem.setCreateTime(System.currentTimeMillis());
        exposuredItems.put(exposureItem.getId(), exposureItem);
    }

    /**
     * Logs the click with the category and row position, then opens the dislike tag popup. It
     * spans the screen width minus padding on both sides, is anchored above or below the row, and
     * dims the window until it is dismissed.
     */
    private void showDislikePopup(View view, int position, DealInfo2 dealInfo2) {
        if (category != null) {
            final String eventName = String.format(Locale.getDefault(), "click-dm-%s-uninterested-%d", category.getCategory_id(), position);
            trackClick(eventName);
        }

        View popupView = getLayoutInflater().inflate(R.layout.layout_pop_dislike, dealRecyclerView, false);
        int padding = getResources().getDimensionPixelOffset(R.dimen.pad15);
        int width = App.screenWidth - padding * 2;
        PopupWindow updateAppPopupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        updateAppPopupWindow.setTouchable(true);
        updateAppPopupWindow.setFocusable(true);
        updateAppPopupWindow.setOutsideTouchable(false);
        setupDislikeTags(updateAppPopupWindow, position, popupView, dealInfo2);
        updateAppPopupWindow.showAtLocation(view, Gravity.START | Gravity.TOP, padding, calculatePopupY(view, popupView));
        setWindowAlpha(0.6f);
        updateAppPopupWindow.setOnDismissListener(this::restoreWindowAlpha);
    }

    /**
     * Lists the deal's recommendation tags vertically; a tag tap sends the dislike for that deal
     * and tag.
     */
    private void setupDislikeTags(PopupWindow popupWindow, int position, View view, DealInfo2 dealInfo2) {
        final ArrayList<DislikeTag> tags = dealInfo2.recInfo.tags;
        RecyclerView recyclerView = view.findViewById(R.id.recycle_tag);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DealPersonalizedTagAdapter tagAdapter = new DealPersonalizedTagAdapter(getActivity(), tags);
        recyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnDmItemClickListener((tagPosition) -> onDislikeTagSelected(tags, position, dealInfo2, popupWindow, tagPosition));
    }

    /**
     * Sends the chosen tag name as a one-element JSON array, or null if that conversion throws. It
     * closes the popup and removes the deal at that position when the index is inside deals.
     */
    private void onDislikeTagSelected(ArrayList<DislikeTag> tags, int dealPosition, DealInfo2 dealInfo2, PopupWindow popupWindow, int tagPosition) {
        ArrayList<String> tagName = new ArrayList<>();
        tagName.add(tags.get(tagPosition).name);
        if (category != null) {
            final String eventName = String.format(Locale.getDefault(), "click-dm-%s-uninterested-%d-popup-%d", category.getCategory_id(), dealPosition, tagPosition);
            trackClick(eventName);
        }
        if (dislikeHelper == null) {
            dislikeHelper = new DislikeRequester(getActivity());
        }
        JSONArray tagArray = null;
        try {
            tagArray = new JSONArray(JSON.toJSONString(tagName, SerializerFeature.DisableCircularReferenceDetect));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dislikeHelper.dislike("deal", dealInfo2.dealId, tagArray, this, null);
        popupWindow.dismiss();
        // An out-of-range position leaves the list unchanged.
        if (dealPosition < deals.size()) {
            deals.remove(dealPosition);
            dealAdapter.setDealList(deals);
        }
    }

    /**
     * Measures the popup without limits and places it below the anchor when anchor top plus popup
     * height fits on screen, otherwise above it. For example, anchor top 1500 and popup 600 on a
     * 1920 px screen gives 2100, so it goes above at 900.
     */
    private int calculatePopupY(View anchorView, View popupView) {
        int[] position = new int[2];
        anchorView.getLocationOnScreen(position);
        int viewHeight = anchorView.getHeight();
        int screenHeight = App.screenHeight;
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupViewHeight = popupView.getMeasuredHeight();

        if ((position[1] + popupViewHeight) < screenHeight) {
            popupView.setBackgroundResource(R.drawable.popup_bg);
            return position[1] + viewHeight;
        } else {
            popupView.setBackgroundResource(R.drawable.popdown_bg);
            return position[1] - popupViewHeight;
        }
    }

    private void restoreWindowAlpha() {
        setWindowAlpha(1.0f);
    }

    /**
     * Gives the same id choices as buildExposureItem so removeExposure can find cached records;
     * the numeric test here is whether the scheme value parses as an int.
     */
    private String exposureKey(DealListAdapter.ListItem item) {
        String idInAdList;
        if (item.viewType == 3) {
            DealInfo2 deal = (DealInfo2) item.data;
            idInAdList = deal.dealId;
        } else {
            DmAd addr = (DmAd) item.data;
            if (TextUtils.equals(addr.getAdSlotType(), "local")) {
                idInAdList = addr.getResData();
            } else if (addr.getScheme() != null) {
                String temp = addr.getScheme().schemeValue;
                try {
                    Integer.parseInt(temp);
                } catch (Exception e) {
                    temp = addr.getScheme().schemeType;
                }
                idInAdList = temp;
            } else {
                idInAdList = addr.getId();
            }
        }
        return idInAdList;
    }

    /**
     * Reports the objects inside grouped ad rows through the adapter queue, then flushes it. Other
     * row types report nothing here.
     */
    private void reportObjectExposure(DealListAdapter.ListItem item) {
        if (item.viewType == 19 || item.viewType == 28) {
            DmAd ad = (DmAd) item.data;
            ArrayList<DmAdGroupItem> items = ad.getObjList();
            if (items != null && items.size() > 0) {
                if (TextUtils.equals(ad.getAdStyleType(), "two_line")) {
                    // At most two passes: with more than one object the loop runs for i 0 and 1,
                    // otherwise only for 0.
                    int size = items.size() > 1 ? 1 : 0;
                    for (int i = 0; i <= size; i++) {
                        // Two-line layouts take objects in pairs, indices 0 and 1 then 2 and 3,
                        // each bounds-checked. With 3 objects, positions 1, 2 and 3 are reported.
                        int li = i * 2;
                        if (li < items.size() && items.get(li).spEntity != null) {
                            dealAdapter.queueTrackDeal(li + 1, items.get(li).spEntity.spId, "sp", ad);
                        }
                        ++li;
                        if (li < items.size() && items.get(li).spEntity != null) {
                            dealAdapter.queueTrackDeal(li + 1, items.get(li).spEntity.spId, "sp", ad);
                        }
                    }
                } else {
                    int size = items.size() > 1 ? 1 : 0;
                    for (int i = 0; i <= size; i++) {
                        if (items.get(i).spEntity != null) {
                            dealAdapter.queueTrackDeal(i + 1, items.get(i).spEntity.spId, "sp", ad);
                        }
                    }
                }
                dealAdapter.flushPendingDeals();
            }

        } else if (item.viewType == 20) {
            // Objects here are guides or posts; an object with neither is still queued with empty
            // id and type.
            DmAd ad = (DmAd) item.data;
            ArrayList<DmAdGroupItem> items = ad.getObjList();
            if (items != null && items.size() > 0) {
                int size = items.size() > 1 ? 1 : 0;
                for (int i = 0; i <= size; i++) {
                    DmAdGroupItem ei = items.get(i);
                    if (ei == null) {
                        continue;
                    }

                    String id = "";
                    String type = "";
                    if (ei.guide != null) {
                        id = ei.guide.getId();
                        type = "guide";
                    } else if (ei.post != null) {
                        id = ei.post.getId();
                        type = "post";
                    }
                    dealAdapter.queueTrackDeal(i + 1, id, type, ad);
                }
                dealAdapter.flushPendingDeals();
            }

        } else if (item.viewType == 25) {
            // Only the first click-rank entry is reported, at position 1.
            DmAd ad = (DmAd) item.data;
            ArrayList<ClickRankItem> items = ad.getClickRankAdVoList();
            if (items != null && items.size() > 0) {

                ClickRankItem rankItem = items.get(0);
                if (rankItem != null) {
                    dealAdapter.queueTrackDeal(1, rankItem.getId(), rankItem.getClickRankType(), ad);
                }

                dealAdapter.flushPendingDeals();
            }

        } else if (item.viewType == 27) {
            // Reports the deals inside up to the first two group objects, using each deal's own
            // type.
            DmAd ad = (DmAd) item.data;
            ArrayList<DmAdGroupItem> items = ad.getObjList();
            if (items != null && items.size() > 0) {
                int size = items.size() > 1 ? 1 : 0;
                for (int i = 0; i <= size; i++) {
                    DmAdGroupItem ei = items.get(i);
                    if (ei == null) {
                        continue;
                    }
                    DealInfo2 deal = ei.deal;
                    if (deal != null) {
                        dealAdapter.queueTrackDeal(i + 1, deal.dealId, deal.type, ad);
                    }
                }
                dealAdapter.flushPendingDeals();
            }

        }

    }

    /**
     * Tracks exposures while scrolling: items entering the screen are cached with a timestamp,
     * items leaving it are reported once they were visible long enough. A zero offset reports
     * everything currently visible.
     */
    private void reportVisibleItems(RecyclerView recyclerView, int yOffset) {
        if (getActivity() == null) {
            return;
        }
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // The header rows can change with each data load, so the offset is recomputed before any
        // position is used.
        computeHeaderOffset();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Feed indices are adapter positions minus the header rows, while
        // firstCompletelyVisiblePosition keeps the raw value for the banner checks.
        int firstCompletelyVisibleItemPosition = firstCompletelyVisiblePosition - headerOffset;
        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition() - headerOffset;
        int firstVisible = layoutManager.findFirstVisibleItemPosition() - headerOffset;
        int lastVisible = layoutManager.findLastVisibleItemPosition() - headerOffset;

        // Nothing completely visible among feed items means there is nothing to report yet.
        if (lastCompletelyVisibleItemPosition < 0) {
            return;
        }
        // Raw position 0 fully visible means the top row is fully shown, so the current banner is
        // posted at once when the index is within range.
        if (firstCompletelyVisiblePosition == 0) {
            if (banners.size() > bannerPosition) {
                updateBannerEvent(banners.get(bannerPosition));
                EventBus.getInstance().post(new FeedItemEvent(visibleFeedItem));
                visibleFeedItem = null;
            }
        }

        // Zero offset reports every item from index 0 to the last fully visible one directly.
        // While hidden, they go to visibleItems instead, once per id.
        if (yOffset == 0) {
            firstExposedPosition = 0;
            lastExposedPosition = Math.min(lastCompletelyVisibleItemPosition, dealAdapter.getItems().size() - 1);
            int time = firstExposedPosition;
            while (time <= lastExposedPosition) {
                reportObjectExposure((DealListAdapter.ListItem) dealAdapter.getItems().get(time));
                BaseFeedItem feedItem = buildExposureItem(time + 1, (DealListAdapter.ListItem) dealAdapter.getItems().get(time));
                feedItem.setCreateTime(System.currentTimeMillis());
                // While visible, records are queued without checking exposuredIds, so each
                // zero-offset call reports the visible items again.
                if (visibleToUser) {
                    exposures.add(feedItem);
                    exposuredIds.add(feedItem.getId());
                } else {
                    if (!exposuredItemIds.contains(feedItem.getId())) {
                        exposuredItemIds.add(feedItem.getId());
                        visibleItems.add(feedItem);
                    }
                }
                time++;
            }
            flushExposures(exposures);
        } else if (yOffset > 0) {
            // Scrolling down: deferred items are posted first. A new last fully visible item is
            // cached on entry, and a change in first visible index passes the item now at that
            // index to removeExposure.
            flushPendingExposure();

            // Comparing with the stored index means each item is handled once per change, not on
            // every scroll callback.
            if (lastExposedPosition != lastCompletelyVisibleItemPosition) {
                lastExposedPosition = lastCompletelyVisibleItemPosition;
                if (lastExposedPosition < dealAdapter.getItems().size()) {
                    cacheExposure(lastExposedPosition + 1, (DealListAdapter.ListItem) dealAdapter.getItems().get(lastExposedPosition));
                }
            }
            if (firstVisibleItemPosition != firstVisible) {
                firstVisibleItemPosition = firstVisible;
                if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < dealAdapter.getItems().size()) {
                    removeExposure((DealListAdapter.ListItem) dealAdapter.getItems().get(firstVisibleItemPosition));
                }
            }
        } else {
            // Scrolling up mirrors the downward case: the new first fully visible item is cached
            // and the item at the new last visible index goes through removeExposure.
            flushPendingExposure();
            if (firstExposedPosition != firstCompletelyVisibleItemPosition) {
                firstExposedPosition = firstCompletelyVisibleItemPosition;
                if (firstExposedPosition >= 0 && firstExposedPosition < dealAdapter.getItems().size()) {
                    cacheExposure(firstExposedPosition + 1, (DealListAdapter.ListItem) dealAdapter.getItems().get(firstExposedPosition));
                }
            }
            if (lastVisibleItemPosition != lastVisible) {
                lastVisibleItemPosition = lastVisible;
                if (lastVisibleItemPosition >= 0 && lastVisibleItemPosition < dealAdapter.getItems().size()) {
                    removeExposure((DealListAdapter.ListItem) dealAdapter.getItems().get(lastVisibleItemPosition));
                }
            }

        }

    }

    // Number of header rows in front of the feed items
    private void computeHeaderOffset() {
        // Reset on each call. For example, a feed with banners and the subcategory row but no
        // quick entrance gives 2.
        headerOffset = 0;
        if (dealAdapter.hasBanners()) {
            headerOffset += 1;
        }
        if (dealAdapter.hasQuickEntrance()) {
            headerOffset += 1;
        }
        if (dealAdapter.hasSubcategories()) {
            headerOffset += 1;
        }
        if (dealAdapter.isFinanceCategory()) {
            headerOffset += 1;
        }
    }

    /**
     * Posts an empty HomeEvent, done after the first page of the "New" category arrives.
     */
    private void sendHomeEvent() {
        HomeEvent event = new HomeEvent();
        EventBus.getInstance().post(event);
    }

    /**
     * Reloads only the ad feed, and only when some quick-entrance items are already shown.
     */
    public void reloadAds() {
        if (operationAds.size() > 0) {
            doBackgroundTask(2);
        }
    }

    /**
     * Resets paging and loads deals and ads together.
     */
    public void reloadAll() {
        page = 1;
        doBackgroundTask(3);
    }

    /**
     * Jumps the list to the top and starts the refresh animation, which calls onRefreshEvent.
     */
    public void scrollToTopAndRefresh() {
        RecyclerView recyclerView = dealRecyclerView;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Posted from onResume while needsReload is set; the automatic refresh ends in onRefreshEvent.
     */
    private void finishRefreshing() {
        refreshLayout.autoRefresh();
    }

    /**
     * Posted from initViews after the first load starts, so the refresh runs once the layout is
     * ready.
     */
    private void finishRefreshOnStart() {
        refreshLayout.autoRefresh();
    }

    /**
     * Hides the pinned header only after showHeader has attached it once.
     */
    private void hideHeader() {
        if (headerAttached) {
            subcategoryHeader.setVisibility(View.GONE);
        }
    }

    /**
     * On the first call the header is removed and added back to the root layout so it becomes the
     * root's last child. Later calls only change its visibility.
     */
    private void showHeader() {
        subcategoryHeader.setVisibility(View.VISIBLE);
        if (!headerAttached) {
            binding.getRoot().removeView(subcategoryHeader);
            binding.getRoot().addView(subcategoryHeader);
            headerAttached = true;
        }
        subcategoryHeader.requestLayout();
    }
}
