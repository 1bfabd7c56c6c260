/*
 * Shows a paged, two-column feed of UGC search results for one keyword, with sort radios, an
 * expired-guide switch, a filter entry, a horizontal subcategory strip and a suggestion grid for
 * empty results. Params from setSearchParams are stored in pendingSearchParams and applied when
 * the view exists, which resets to page 1 and calls requestSearch. onSearchSuccess merges each
 * page into contentList, skipping repeated contentType_id keys, and hands the adapter a copy. An
 * empty list swaps in the correction grid and asks for suggestions, whose reply comes back through
 * handleResponse or onRequestError. keyword, sortType, selectedContentType, selectedKeywordIds and
 * pageIndex together form every search request.
 */
package com.draleren.expressnews.search;

import com.blankj.utilcode.util.ConvertUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.mb.library.utils.ErrorMessageUtils;
import com.mb.library.utils.FileUriUtils;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.search.SearchDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter;
import com.draleren.expressnews.search.adapter.SearchHotKeysAdapter;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.discover.SearchTypeFilter;
import app.net.model.ShoppingGuideListResponse;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import listeners.ArticleChangedListener;
import listeners.SearchResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import app.discover.CategoryItem;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import config.AppConfig;
import filter.OpenFilterEvent;
import suggestion.EntryData;
import suggestion.SuggestionResponse;
import kotlin.Pair;
import crash.CrashReporter;
import analytics.AnalyticsLogger;

/**
 * Search results tab for UGC content. It must be attached to a SearchMultiActivity: onAttach
 * casts the context, and search, correction clicks and keyword saving all go through it.
 */
public class SearchUgcFragment extends BaseSimpleForSearchFragment implements SearchResultCallback {
    /**
     * Set in onAttach by casting the context; used to change the keyword, to search a tapped
     * suggestion and as the context for analytics loggers.
     */
    private SearchMultiActivity activity;
    /**
     * Kept so that onCreateView returns the same view instead of inflating a new one when the view
     * is created again.
     */
    private View rootView;
    private String keyword = "";
    /**
     * Latest params passed to setSearchParams, kept even when the view is not ready so
     * initContentView can apply them; applySearchParams reads the keyword from this field.
     */
    private SearchTypeFilter pendingSearchParams;

    //Header section
    private View llHead;
    private TextView filterEntrance;
    private RadioButton generalSortRadio;
    private Switch expiredSwitch;
    private View lineView;

    private CustomHorizontalRecyclerView hotKeyRecyclerView;
    private SearchHotKeysAdapter hotKeysAdapter;
    /**
     * Name highlighted in the subcategory strip; updateCategories resets it to "全部", the same name
     * given to allCategory.
     */
    private String selectedCategoryName;
    /**
     * First selected type id, or empty for all types; sent with each search and with click and
     * page-shown analytics.
     */
    private String selectedContentType = "";
    /**
     * Sort sent with each search: empty for general, "hot" or "new", set by the radio checked
     * handlers.
     */
    private String sortType = "";
    /**
     * Keyword ids chosen in the filter; cleared and refilled on every applySearchParams.
     */
    private final ArrayList<String> selectedKeywordIds = new ArrayList<>();

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    private RecyclerView errorCorrectionRecyclerView;
    private final SearchNoResultErrorCorrectionAdapter errorCorrectionAdapter = new SearchNoResultErrorCorrectionAdapter();


    protected boolean hasResults;
    /**
     * 1-based page sent with each search of 20 items; page 1 replaces the list, higher pages
     * append, and a failed request steps it back.
     */
    protected int pageIndex = 1;
    /**
     * True only while applySearchParams checks the general radio in code, so onGeneralSortChecked
     * does not start a second search.
     */
    private boolean changeKeyword = false;

    /**
     * Items from every loaded page in order; emptied when a page-1 response arrives.
     */
    protected final ArrayList<ShoppingGuideItem> contentList = new ArrayList<>();

    /**
     * Backing list of the subcategory strip, passed to hotKeysAdapter by reference; when filled,
     * index 0 is allCategory.
     */
    private final ArrayList<CategoryItem> categories = new ArrayList<>();
    /**
     * Total hit count from the last successful response, reported by onPageShown.
     */
    private int totalHit = 0;
    private PribeNexStaggeredGridAdapter contentAdapter = null;
    private final CategoryItem allCategory = new CategoryItem();
    /**
     * Keys "contentType_id" of items already in contentList, so an item repeated on a later page
     * is added once; for example "guide_42" on pages 1 and 2 appears once.
     */
    private final LinkedHashSet<String> seenContentKeys = new LinkedHashSet<>();
    /**
     * Set by pull-to-refresh so the next requestSearch keeps firstClick as it is; requestSearch
     * clears it again.
     */
    private boolean refreshing = false;
    /**
     * True until the first result click after a new search; logged as isFirstClick.
     */
    private boolean firstClick = true;
    /**
     * Cleared by the first result click; from then on onPageShown logs no search exposure.
     */
    private boolean showExposure = true;
    private final SearchDataManager searchDataProvider = new SearchDataManager();
    private final io.reactivex.rxjava3.disposables.CompositeDisposable compositeDisposable = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    /**
     * Current search subscription; disposed before each new request so a reply for an older page
     * or sort cannot arrive.
     */
    private io.reactivex.rxjava3.disposables.Disposable searchDisposable;

    /**
     * Message display flag to avoid duplicate messages
     * 消息显示标志，避免重复提示
     */
    private boolean messageHandled = false;

    @Override
    protected void onAfterInit() {
        // The retry button re-sends the search for the current pageIndex without resetting it.
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post_article);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article);
        loadingBar.setRetryButtonListener(this::retrySearch);
    }

    @Override
    protected void initContentView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initContentView(view, savedInstanceState);
        rootView = view;
        initViews();
        // Params that arrived before the view existed are applied now, which starts the first
        // search.
        if (pendingSearchParams != null) {
            applySearchParams(pendingSearchParams);
        }
    }

    @Override
    public void handleResponse(Object data, Object type) {
        // Only error-correction replies are handled here; search results arrive through the Rx
        // subscription instead.
        if (type != null && "search_error_correction_request".equals(type) && data instanceof SuggestionResponse) {
            handleErrorCorrection((SuggestionResponse) data);
        }
    }

    protected void onSearchSuccess(ShoppingGuideListResponse response) {
        // The reply can land after the fragment has left its host; views are not touched then.
        if (isRemoving() || isDetached()) {
            return;
        }
        // Spinner and both pull indicators stop even when the response reports failure.
        loadingBar.hide();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // A failed response leaves contentList and the adapter as they were.
        if (!response.isSuccess()) {
            return;
        }

        totalHit = response.getTotal();
        List<ShoppingGuideItem> items = response.getData();
        // Page 1 starts over: the dedupe keys and the list are cleared and a page view is tracked.
        if (pageIndex == 1) {
            seenContentKeys.clear();
            contentList.clear();
            trackExposure();
        }
        boolean isListEmpty = true;
        if (items != null) {
            for (ShoppingGuideItem item : items) {
                String key = item.contentType + "_" + item.getId();
                if (!seenContentKeys.contains(key)) {
                    contentList.add(item);
                    seenContentKeys.add(key);
                }
            }
        }
        hasResults = true;
        if (pageIndex == 1) {
            showResults();
            // On page 1 the adapter is cleared first, then given the new list below.
            contentAdapter.submitList(null);
        }
        // A copy is submitted so later changes to contentList do not alter the list the adapter
        // holds.
        contentAdapter.submitList(new ArrayList<>(contentList));
        // Empty after merging means nothing matched at all, so the results area is replaced by the
        // suggestion grid and up to 2 suggestions are requested.
        if (contentList.isEmpty()) {
            setResultVisible(true);
            errorCorrectionAdapter.setNewData(null);
            requestErrorCorrection();
        } else {
            setResultVisible(false);
        }
        refreshLayout.setEnableLoadMore(true);
        // No more data is flagged only when this page returned no items; a page of only duplicates
        // still counts as non-empty. For example, page 3 returning 0 items calls
        // setNoMoreData(true).
        if (items != null && !items.isEmpty()) {
            isListEmpty = false;
        }
        refreshLayout.setNoMoreData(isListEmpty);
    }

    /**
     * Restarts from page 1 with the current keyword, sort and filters; the list is replaced when
     * the reply arrives.
     */
    public void resetAndRefresh() {
        pageIndex = 1;
        requestSearch();
    }

    @Override
    public void onRequestError(Object errorMessage, Object type) {
        super.onRequestError(errorMessage, type);
        if (isRemoving() || isDetached()) {
            return;
        }
        // A failed suggestion request is treated like a reply with no suggestions; any other
        // failed request goes to showLoading with a count of 1.
        if ("search_error_correction_request".equals(type)) {
            handleErrorCorrection(null);
        } else {
            showLoading(1, false);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Highlights the given name and scrolls the strip so the matching item sits 100 px from the
     * start; with no match the scroll stays. Unlike a tap, it does not notify
     * articleChangedListener.
     */
    public void selectCategory(String keyword) {
        selectedCategoryName = keyword;
        hotKeysAdapter.setSelectedKey(selectedCategoryName);
        hotKeysAdapter.notifyDataSetChanged();
        for (int i = 0; i < categories.size(); i++) {
            if (TextUtils.equals(keyword, categories.get(i).getName())) {
                RecyclerViewUtils.scrollToPositionWithOffset(hotKeyRecyclerView, i, 100);
                return;
            }
        }
    }

    /**
     * Tap on a strip item: highlights it and reports the name to articleChangedListener; no search
     * starts here.
     */
    private void onHotKeyClick(int position) {
        selectedCategoryName = categories.get(position).getName();
        hotKeysAdapter.setSelectedKey(selectedCategoryName);
        hotKeysAdapter.notifyDataSetChanged();
        if (articleChangedListener != null) {
            articleChangedListener.onCategorySelected(selectedCategoryName);
        }
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        // Marks the next requestSearch as a pull-refresh so firstClick is kept.
        refreshing = true;
        resetAndRefresh();
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        // Asks for the next page; onSearchError steps pageIndex back if this request fails.
        pageIndex += 1;
        requestSearch();
    }

    @Override
    protected void initListeners() {
        lineView = rootView.findViewById(R.id.line2);
        hotKeyRecyclerView = rootView.findViewById(R.id.recycle_hot_key);
        hotKeysAdapter = new SearchHotKeysAdapter(activity, categories);
        hotKeysAdapter.setOnDmItemClickListener(this::onHotKeyClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotKeyRecyclerView.setLayoutManager(layoutManager);

        SubcategoryCustomItemDecoration itemDecoration = new SubcategoryCustomItemDecoration(activity);
        hotKeyRecyclerView.addItemDecoration(itemDecoration);
        hotKeyRecyclerView.setAdapter(hotKeysAdapter);

        // Initialize header section
        llHead = rootView.findViewById(R.id.ll_head);
        // Header stays hidden until a first result page is shown.
        llHead.setVisibility(View.GONE);
        filterEntrance = rootView.findViewById(R.id.filter_entrance);
        filterEntrance.setOnClickListener(this::onFilterClick);

        generalSortRadio = rootView.findViewById(R.id.radio_sort_type_general);
        RadioButton btnHot = rootView.findViewById(R.id.radio_sort_type_hot);
        RadioButton btnNew = rootView.findViewById(R.id.radio_sort_type_latest);

        // Click listeners only log analytics; the checked-change listeners below change the sort
        // and search.
        generalSortRadio.setOnClickListener(this::onTotalSortClick);
        rootView.findViewById(R.id.radio_sort_type_hot).setOnClickListener(this::onHottestSortClick);
        rootView.findViewById(R.id.radio_sort_type_latest).setOnClickListener(this::onLatestSortClick);

        generalSortRadio.setOnCheckedChangeListener(this::onGeneralSortChecked);
        btnHot.setOnCheckedChangeListener(this::onHotSortChecked);
        btnNew.setOnCheckedChangeListener(this::onNewSortChecked);

        expiredSwitch = rootView.findViewById(R.id.switch_display_expired_ugc);
        expiredSwitch.setOnClickListener(this::onExpiredSwitchClick);

        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);
        // Load more stays off until a result page arrives.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        View footer = rootView.findViewById(R.id.smart_footer);
        footer.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        // Setup error correction recyclerview
        //纠错词推荐列表
        errorCorrectionRecyclerView = rootView.findViewById(R.id.rv_error_correction);
        errorCorrectionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        errorCorrectionRecyclerView.setAdapter(errorCorrectionAdapter);
        errorCorrectionAdapter.setOnItemClickListener(this::onErrorCorrectionItemClick);
        // Two-column grid spacing: 15dp on the outer side and 6dp on the inner side; items
        // spanning the full row get no offsets.
        errorCorrectionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = layoutParams.getSpanSize();
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                if (spanSize == spanCount) return; // full span
                int itemPositionInRow = layoutParams.getSpanIndex();
                // First column items get extra left margin
                if (itemPositionInRow == 0) {
                    outRect.left = ConvertUtils.dp2px(15.0F);
                    outRect.right = ConvertUtils.dp2px(6.0F);
                }else if(itemPositionInRow == spanCount-1){
                    outRect.left = ConvertUtils.dp2px(6.0F);
                    outRect.right = ConvertUtils.dp2px(15.0F);
                }
                // Subtracting 1 skips the header at position 0; with 2 columns, positions 1 and 2
                // give row 0 and no top gap, position 3 gives row 1 and 8dp on top.
                int itemPosition = layoutParams.getBindingAdapterPosition();
                if(((itemPosition-1)/spanCount)>0){
                    outRect.top = ConvertUtils.dp2px(8.0F);
                }
            }
        });

        // Same name that updateCategories selects by default, so the "all" entry starts
        // highlighted.
        allCategory.setName("全部");

        setupContentList();
    }

    // ========== Click handler methods ==========
    private void onErrorCorrectionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only suggestion rows (view type 10101) react; the header row is ignored. Each row holds
        // a Pair whose second value is the EntryData.
        if(adapter.getItemViewType(position)==10101) {
            EntryData item = (EntryData) ((Pair) errorCorrectionAdapter.getData().get(position)).getSecond();
            activity.searchKeyword(item.getKeyword());
            //埋点，点击搜索结果纠错推荐词
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.section = "search";
            event.tab = "ugc";
            AnalyticsTracker.trackEvent("dm-search-click", "click-dm-search-result-recommend",AnalyticsParams.of("searchresult"), event);
        }
    }



    private void onFilterClick(View view) {
        // Posts an OpenFilterEvent on the shared bus for whoever opens the filter, then logs the
        // click.
        bus.EventBus.getInstance().post(new OpenFilterEvent());
        trackClick("click-dm-search-ugc-filter");
    }

    private void onTotalSortClick(View view) {
        trackClick("click-dm-search-ugc-total");
    }

    private void onHottestSortClick(View view) {
        trackClick("click-dm-search-ugc-hottest");
    }

    private void onLatestSortClick(View view) {
        trackClick("click-dm-search-ugc-latest");
    }

    /**
     * Radio handlers fire for both the unchecked and the checked button; only the checked one
     * acts. Each sets sortType, scrolls to the top, ends any running pull-refresh, resets the
     * loading bar, searches page 1 and logs the sort.
     */
    private void onGeneralSortChecked(CompoundButton buttonView, boolean isChecked) {
        // Skip when the radio was checked by code after a keyword change
        if(changeKeyword){
            return;
        }
        if (isChecked) {
            sortType = "";
            RecyclerViewUtils.scrollToPositionWithOffset(recyclerView, 0, 0);
            // Ends the pull indicator for a refresh that the new search supersedes.
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.resetToLoading();
            }
            resetAndRefresh();
            // 综合排序 Tab 被选中
            HashMap<String, Object> params = new HashMap<>();
            params.put("category_value", "ugc_content");
            HashMap<String, Object> dataParams = new HashMap<>();
            dataParams.put("keyword", this.keyword);
            logSearchEvent("general_sort", params, dataParams, null);

        }
    }

    /**
     * Same steps as the general sort with sortType "hot".
     */
    private void onHotSortChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            sortType = "hot";
            RecyclerViewUtils.scrollToPositionWithOffset(recyclerView, 0, 0);
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.resetToLoading();
            }
            resetAndRefresh();
            HashMap<String, Object> params = new HashMap<>();
            params.put("category_value", "ugc_content");
            HashMap<String, Object> dataParams = new HashMap<>();
            dataParams.put("keyword", this.keyword);
            logSearchEvent("hottest_sort", params, dataParams, null);
        }
    }

    /**
     * Same steps as the general sort with sortType "new".
     */
    private void onNewSortChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            sortType = "new";
            RecyclerViewUtils.scrollToPositionWithOffset(recyclerView, 0, 0);
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.resetToLoading();
            }
            resetAndRefresh();
            // 最新 Tab 被选中
            HashMap<String, Object> params = new HashMap<>();
            params.put("category_value", "ugc_content");
            HashMap<String, Object> dataParams = new HashMap<>();
            dataParams.put("keyword", this.keyword);
            logSearchEvent("new_sort", params, dataParams, null);
        }
    }

    private void onExpiredSwitchClick(View view) { //攻略过期开关
        // Reports the new switch state to the listener; no search starts here.
        if (articleChangedListener != null) {
            articleChangedListener.onGuideSwitchChanged(expiredSwitch.isChecked());
        }
        trackClick("click-dm-search-ugc-guideswitch");
        HashMap<String, Object> params = new HashMap<>();
        params.put("category_value", "ugc_content");
        HashMap<String, Object> dataParams = new HashMap<>();
        dataParams.put("keyword", this.keyword);
        logSearchEvent("guide_select", params, dataParams, null);
    }

    /**
     * The listener is set before attach and receives category taps and switch changes.
     */
    public static SearchUgcFragment newInstance(ArticleChangedListener listener) {
        SearchUgcFragment fragment = new SearchUgcFragment();
        fragment.setOnArticleChangedListener(listener);
        return fragment;
    }

    /**
     * Shows the list and header and hides the suggestion grid.
     */
    private void showResults() {
        setResultVisible(false);
        refreshLayout.setEnableRefresh(true);
        hasResults = true;
        llHead.setVisibility(View.VISIBLE);
    }

    private void requestErrorCorrection() {
        // Asks for up to 2 suggestions. The reply comes back through handleResponse or
        // onRequestError, tagged with this request type.
        searchDataProvider.requestCorrection(keyword, 2, "search_error_correction_request", this);
    }

    /**
     * A search that is not a pull-refresh resets firstClick; a pull-refresh keeps it and clears
     * the refreshing flag. Nothing is sent while the fragment has no context.
     */
    private void requestSearch() {
        if (!refreshing) {
            firstClick = true;
        }else{
            refreshing = false;
        }
        if(getContext()!=null){
            // Dropping the previous subscription means only the newest request can update the
            // list.
            if (searchDisposable != null) {
                searchDisposable.dispose();
            }
            // Runs on the IO scheduler and delivers the page of 20 items on the main thread.
            searchDisposable = UgcDataEngine.getInstance()
                    .searchUgc(selectedContentType, keyword, sortType,selectedKeywordIds,pageIndex, 20)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSearchSuccess,this::onSearchError);
        }
    }

    /**
     * Steps pageIndex back so the same page is asked again next time: a failed load of page 3
     * leaves pageIndex 2; a failed page 1 gives 0, clamped to 1.
     */
    private void onSearchError(Throwable throwable) throws Throwable {
        if (FileUriUtils.isActivityDestroyed(activity) || activity.isFinishing()
                || isRemoving() || isDetached()) {
            return;
        }
        pageIndex--;
        if (pageIndex < 1) pageIndex = 1;
        // The loading bar is given the current list size, so a load-more failure happens with
        // items still on screen.
        showLoading(contentList.size(), false);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * true shows the suggestion grid in place of the list and header; false does the reverse.
     */
    private void setResultVisible(boolean isVisible) {
        if (isVisible) {
            refreshLayout.setVisibility(View.GONE);
            llHead.setVisibility(View.GONE);
            errorCorrectionRecyclerView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            llHead.setVisibility(View.VISIBLE);
            errorCorrectionRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Analytics tracking for UGC search
     * UGC搜索结果埋点
     */
    private void trackClick(String eventTag) {
        // Logs with no content type attached.
        trackClickWithKeyword(eventTag, null);
    }

    private void onContentItemClick(int position, Object object) {
        // Clicks on anything but a ShoppingGuideItem are ignored.
        if (!(object instanceof ShoppingGuideItem)) return;
        ShoppingGuideItem item = (ShoppingGuideItem) object;
        showExposure = false;
        AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getId());
        params.put("type", item.contentType);
        params.put("page", "search_list");
        // Position is logged 1-based, so the first item gives "1".
        params.put("position", String.valueOf(position+1));
        params.put("category_value", "ugc_content");
        HashMap<String, Object> dataParams = new HashMap<>();
        dataParams.put("keyword", this.keyword);
        // The flag is logged before being cleared, so only the first click after a search reports
        // true.
        dataParams.put("isFirstClick", this.firstClick);
        dataParams.put("contentType", this.selectedContentType);
        if(firstClick){
            firstClick = false;
        }
        analyticsLogger.logEventClick(params, dataParams);
        trackClickWithKeyword("click-dm-search-ugc-feedlist",this.selectedContentType);
    }

    /**
     * The second argument is written to contentType, and only when non-empty.
     */
    private void trackClickWithKeyword(String eventTag, String keyword) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.section = "ugc";
        event.site = "dm";
        if (!TextUtils.isEmpty(keyword)) {
            event.contentType = keyword;
        }
        AnalyticsTracker.trackEvent(
                "dm-search-click",
                eventTag,
                AnalyticsParams.of("ugcsearchresult"),
                event);
    }

    /**
     * Track exposure of UGC search results
     * 追踪UGC搜索结果曝光
     */
    private void trackExposure() {
        // Page view is tracked only when analytics are enabled in AppConfig.
        if (AppConfig.isAnalyticsEnabled()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.section = "ugc";
            AnalyticsTracker.trackPageView("dm-ugc-searchresult", event);
        }
    }

    /**
     * Set through newInstance or the setter; null is allowed and each call site checks for it.
     */
    private ArticleChangedListener articleChangedListener;

    public void setOnArticleChangedListener(ArticleChangedListener listener) {
        articleChangedListener = listener;
    }

    private static final String EVENT_NAME = "search_event";

    /**
     * Every search event is logged under the same event name on the "search_list" page, with
     * level2Tag telling the action apart.
     */
    private void logSearchEvent(String level2Tag, HashMap<String, Object> params,
                                HashMap<String, Object> dataParams, String version) {
        new AnalyticsLogger(activity).logFromPage("ca.search_analysis", EVENT_NAME,
                "search_list", level2Tag, version, params, dataParams,
                this, "SEARCH.EVENT.LOG");
    }

    @Override
    protected void showResultMessage(Message msg) {
        super.showResultMessage(msg);
        // The flag is never reset, so only the first result message in this fragment's life shows
        // a toast.
        if (!messageHandled) {
            messageHandled = true;
            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(msg.obj));
        }
    }

    @Override
    public void onPageShown() {
        // Logged only when this fragment is the host's current tab and no result has been clicked
        // yet.
        if (isCurrentFragment() && showExposure) {
            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
            HashMap<String, Object> params = new HashMap<>();
            params.put("category_value", "ugc_content");
            HashMap<String, Object> dataParams = new HashMap<>();
            dataParams.put("keyword", this.keyword);
            dataParams.put("totalHit", totalHit);
            dataParams.put("contentType", this.selectedContentType);
            dataParams.put("noAction", true);
            analyticsLogger.logSearch(params, dataParams);
        }
    }

    /**
     * Compares classes, so any fragment of this class held as current counts; false when no
     * activity is attached.
     */
    private boolean isCurrentFragment() {
        if (activity instanceof SearchMultiActivity) {
            Fragment curFragment = ((SearchMultiActivity) activity).getCurrentFragment();
            return getClass() == curFragment.getClass();
        }
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a SearchMultiActivity.
        activity = (SearchMultiActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the kept view when one exists so the earlier state stays in place.
        return rootView != null ? rootView : inflater.inflate(R.layout.fragment_ugc_search, container, false);

    }

    /**
     * Params are always stored; they are applied now only when the view exists, else in
     * initContentView.
     */
    public void setSearchParams(SearchTypeFilter param) {
        pendingSearchParams = param;
        if(getView() == null){
            return;
        }
        applySearchParams(param);
    }

    private void applySearchParams(SearchTypeFilter param) {
        // The keyword is pushed to the activity before anything else is reset.
        this.activity.setKeyword(param.getKeyword());
        this.changeKeyword = param.isChangeKeyword();
        // A keyword change resets the sort to general and turns the switch off; changeKeyword
        // stays true during setChecked so the radio handler does not search.
        if (this.changeKeyword) {
            sortType = "";
            generalSortRadio.setChecked(true);
            expiredSwitch.setChecked(false);
            this.changeKeyword = false;
        }
        // Only the first type id is used; the switch is checked only when that id is "guide".
        if (!param.getSelectedTypeIds().isEmpty()) {
            selectedContentType = param.getSelectedTypeIds().get(0);
            expiredSwitch.setChecked(TextUtils.equals(selectedContentType, "guide"));
        } else {
            selectedContentType = "";
            expiredSwitch.setChecked(false);
        }
        selectedKeywordIds.clear();
        if(!param.getSelectedKeyWordIds().isEmpty()) {
            selectedKeywordIds.addAll(param.getSelectedKeyWordIds());
        }
        // The filter entry shows as selected when any keyword id or content type is chosen.
        filterEntrance.setSelected(!selectedKeywordIds.isEmpty()||!TextUtils.isEmpty(selectedContentType));
        // Taken from pendingSearchParams, which both callers have set to the same param before
        // this runs.
        this.keyword = this.pendingSearchParams.getKeyword();
        // Load more is off until the first page of the new search arrives.
        refreshLayout.setEnableLoadMore(false);
        if (!TextUtils.isEmpty(this.keyword)) {
            // Non-empty keywords are saved through SearchKeywordStore before searching.
            SearchKeywordStore.saveKeyword(this.keyword, this.activity, 0);
        }
        RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
        if (loadingBar != null) {
            loadingBar.resetToLoading();
        }
        resetAndRefresh();
    }

    @Override
    public void onDestroyView() {
        // Stops the suggestion request, the adapter event subscription and the search so no
        // callback reaches the destroyed views; rootView is kept for reuse.
        searchDataProvider.dispose();
       compositeDisposable.clear();
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroyView();

    }

    /**
     * The strip is filled only from subcategories, with allCategory first; null or empty
     * subcategories hide the strip and its divider. The selection always resets to "全部".
     */
    public void updateCategories(ArrayList<CategoryItem> categories, ArrayList<CategoryItem> subcategories) {
        try {
            this.categories.clear();
            selectedCategoryName = "全部";//当前分类

            boolean isShowSub = subcategories != null && !subcategories.isEmpty(); // 是否显示下级分类列表
            if (isShowSub) {
                this.categories.addAll(subcategories);
                this.categories.add(0, allCategory);
            }
            if (isShowSub) {
                hotKeyRecyclerView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                hotKeyRecyclerView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            hotKeysAdapter.setSelectedKey(selectedCategoryName);
            hotKeysAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            boolean isInitUI = getView() != null;
            boolean isRemoving = this.isRemoving();
            boolean isDetached = this.isDetached();
            String keyword = this.keyword;

            Throwable throwable = new Throwable("setVisibility 空指针记录: \n"
                    + "fragment状态：isInitUI = " + isInitUI + "\n" + "fragment状态：isRemoving = " + isRemoving + "\n" + "fragment状态：isDetached = " + isDetached + "\n" + "mKeyword = " + keyword + "\n");
            CrashReporter.report(throwable);
        }
        // Scrolls the strip back to its first item after every update.
        RecyclerViewUtils.scrollToPositionSimple(hotKeyRecyclerView, 0);
    }

    private void handleErrorCorrection(SuggestionResponse response){
        // Null, failed or empty replies show the results area again, with the loading bar given
        // the list size.
        if(response==null || !response.isSuccess() || response.getData()==null || response.getData().isEmpty()){
            setResultVisible(false);
            showLoading(contentList.size(), true);
        }else{
            List<EntryData> recommend = response.getData();
            List<Pair<? extends Integer, ? extends Object>> result = new ArrayList<>();
            // Header row followed by one row per recommended keyword
            result.add(new Pair(10105,new Pair<>(101,"")));
            for(EntryData d:recommend){
                result.add(new Pair(10101,d));
            }
            errorCorrectionAdapter.setNewData(result);
            showLoading(result.size(), true);
        }
    }

    private void setupContentList() {
        // Two-column vertical staggered grid for the result cards.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
        setupContentAdapter();
        recyclerView.addItemDecoration(UgcUtils.createDefaultItemDecoration());
        recyclerView.setAdapter(contentAdapter);
    }

    private void setupContentAdapter() {
        contentAdapter = new PribeNexStaggeredGridAdapter(null, true);
        contentAdapter.setOnItemClickListener(this::onContentItemClick);
        // The subscription, tied to this fragment's hashCode, contentList and the adapter, is kept
        // in compositeDisposable and cleared in onDestroyView.
        compositeDisposable.add(UgcUtils.observePribeNexEvents(hashCode(), contentList, contentAdapter, ""));
    }

    /**
     * Reloads the current pageIndex with the current filters.
     */
    private void retrySearch() {
        loadingBar.resetToLoading();
        requestSearch();
    }

}
