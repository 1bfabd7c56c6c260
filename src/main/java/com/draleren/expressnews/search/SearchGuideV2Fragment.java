/*
 * Shows paged shopping-guide search results for the current keyword and, when a search finds
 * nothing, swaps in a two-column grid of suggested corrected keywords. A search starts in
 * reloadSearch (from initContentView or updateKeyword), goes through resetAndLoad to
 * loadGuideData, and the response comes back on the main thread to onGuideDataLoaded or
 * onGuideDataFailed. updateGuideList merges each page into the shown list without duplicates, sets
 * the footer, and advances pageIndex. The footer's load-more callback asks for the next page. An
 * empty result calls the correction request, whose answer arrives in onResult or onRequestError,
 * while click and leave events are logged for analytics.
 */
package com.draleren.expressnews.search;

import com.blankj.utilcode.util.ConvertUtils;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.adapter.FooterLoadingSubAdapter;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.utils.ErrorMessageUtils;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.search.SearchDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import listener.LeaveTrackable;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import config.AppConfig;

import kotlin.Pair;

import suggestion.SuggestionResponse;
import suggestion.EntryData;

import analytics.AnalyticsLogger;

import app.net.model.ShoppingGuideListResponse;

import footer.FooterData;
import footer.LoadMoreListener;

/**
 * Must be attached to a SearchMultiActivity. The footer calls onLoadMore through LoadMoreListener
 * to ask for the next page, and the host calls trackSearchLeave through LeaveTrackable to log a
 * search left with no click.
 */
public class SearchGuideV2Fragment extends BaseSimpleForSearchFragment implements LoadMoreListener,
        LeaveTrackable {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView errorCorrectionView;
    private FooterLoadingSubAdapter footerAdapter;
    private SearchGuideV2Adapter guideAdapter;
    private SearchMultiActivity activity;
    /**
     * Empty means no search; initContentView and reloadSearch do nothing for an empty keyword
     * beyond the loading reset.
     */
    private String keyword = "";
    private final SearchNoResultErrorCorrectionAdapter errorCorrectionAdapter =
            new SearchNoResultErrorCorrectionAdapter();
    /**
     * 1-based page to request next; page 1 replaces the list, and updateGuideList increments it
     * after every response, successful or not.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;
    /**
     * Accumulated, de-duplicated list handed to guideAdapter, while fetchedItems holds only the
     * latest page and is emptied at the end of each update.
     */
    private final ArrayList<ShoppingGuideItem> guideItems = new ArrayList<>();
    private final ArrayList<ShoppingGuideItem> fetchedItems = new ArrayList<>();
    /**
     * Last response received, read by trackSearchLeave for totalHit, so that count covers only the
     * latest page.
     */
    private ShoppingGuideListResponse searchResult;
    /**
     * Keys of the form contentType + "_" + id already shown; cleared on page 1 so a new search can
     * show them again.
     */
    private final LinkedHashSet<String> seenKeys = new LinkedHashSet<>();
    /**
     * Set only by pull-to-refresh and consumed by loadGuideData, so a refresh keeps the current
     * firstClick state.
     */
    private boolean refreshRequested = false;
    private boolean firstClick = true;
    /**
     * Stays true until a guide item is clicked; trackSearchLeave logs only while it is true.
     */
    private boolean reportPending = true;
    private final SearchDataManager searchCorrector = new SearchDataManager();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Handle of the latest page request, so resetAndLoad can cancel it before starting over.
     */
    private Disposable guideRequest;

    public static SearchGuideV2Fragment newInstance() {
        return new SearchGuideV2Fragment();
    }

    @Override
    protected void initContentView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initContentView(view, savedInstanceState);
        this.rootView = view;
        this.loadingBar = this.rootView.findViewById(R.id.custom_loading_bar);
        this.loadingBar.setBackgroundColor(getResources().getColor(R.color.white));
        this.initViews();
        if (!TextUtils.isEmpty(keyword)) {
            this.reloadSearch();
        }
    }


    @Override
    protected void initLoadingDialog() {
        this.loadingDialog = LoadingDialog.create(activity);
        this.loadingDialog.setMessage("loading...");
    }

    /**
     * Requests page pageIndex of "guide" content, 20 items per page. firstClick goes back to true
     * on every load except one started by pull-to-refresh, including load-more pages.
     */
    private void loadGuideData() {
        if (!refreshRequested) {
            firstClick = true;
        } else {
            refreshRequested = false;
        }

        // Runs the request on the io scheduler and delivers both callbacks on the main thread,
        // where they update views.
        Disposable disposable = UgcDataEngine.getInstance().searchUgc("guide", keyword, "", null, pageIndex, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGuideDataLoaded, this::onGuideDataFailed);

        // Keeping it in disposables lets onDestroyView cancel it; keeping it in guideRequest lets
        // resetAndLoad cancel just this one.
        disposables.add(disposable);
        guideRequest = disposable;
    }

    /**
     * Stops the load-more spinner and hides the loading bar, then wraps the throwable in a Message
     * so showResultMessage chooses between a full-page error and a toast.
     */
    private void onGuideDataFailed(Throwable throwable) {
        throwable.printStackTrace();
        refreshLayout.finishLoadMore();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        Message msg = Message.obtain();
        msg.obj = throwable;
        showResultMessage(msg);
    }

    @Override
    protected void initListeners() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        errorCorrectionView = rootView.findViewById(R.id.rv_error_correction);
        errorCorrectionView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        errorCorrectionView.setAdapter(errorCorrectionAdapter);
        errorCorrectionAdapter.setOnItemClickListener(this::onErrorCorrectionItemClick);
        // Spacing for the two-column correction grid: full-span rows get no offset, the left
        // column gets 15dp outside and 6dp inside, and the right column is mirrored.
        errorCorrectionView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = layoutParams.getSpanSize();
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                if (spanSize == spanCount) {
                    return;
                }
                int spanIndex = layoutParams.getSpanIndex();
                if (spanIndex == 0) {
                    outRect.left = ConvertUtils.dp2px(15f);
                    outRect.right = ConvertUtils.dp2px(6f);
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = ConvertUtils.dp2px(6f);
                    outRect.right = ConvertUtils.dp2px(15f);
                }
                int adapterPosition = layoutParams.getBindingAdapterPosition();
                int line = (adapterPosition - 1) / spanCount;
                if (line > 0) {
                    outRect.top = ConvertUtils.dp2px(8f);
                }
            }
        });
        setupRecyclerViews();
    }

    /**
     * One VirtualLayoutManager with a DelegateAdapter stacks the sub-adapters in list order. The
     * guide adapter goes first so the loading footer sits below the results.
     */
    private void setupRecyclerViews() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addGuideAdapter(adapters);

        footerAdapter = new FooterLoadingSubAdapter(activity, new SingleLayoutHelper(), 1);
        footerAdapter.setLoadMoreListener(this);
        adapters.add(footerAdapter);
        delegateAdapter.setAdapters(adapters);

    }

    /**
     * Also assigns the guideAdapter field, which updateGuideList and showEmptyState rely on.
     */
    private void addGuideAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper adapterStyle = new LinearLayoutHelper();
        adapters.add(guideAdapter = new SearchGuideV2Adapter(activity, adapterStyle));
        guideAdapter.setOnItemClickListener(this::onGuideItemClick);
    }

    /**
     * The click event is tracked even for non-guide models. For a guide item, reportPending is
     * cleared so no leave event follows. Position is sent 1-based, so row 0 is logged as "1".
     */
    private void onGuideItemClick(int position, Object model) {
        trackSearchClick("click-dm-search-guide-feedlist");
        if (!(model instanceof ShoppingGuideItem)) return;
        ShoppingGuideItem item = (ShoppingGuideItem) model;
        reportPending = false;
        AnalyticsLogger logger = new AnalyticsLogger(activity);
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("id", item.getId());
        eventData.put("type", item.contentType);
        eventData.put("page", "search_list");
        eventData.put("position", String.valueOf(position + 1));
        eventData.put("category_value", "instruction");

        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("keyword", keyword);
        // Records the current flag before it is flipped, so only the first click after a load
        // reports true.
        extraData.put("isFirstClick", firstClick);
        extraData.put("contentType", "guide");

        if (firstClick) {
            firstClick = false;
        }
        logger.logEventClick(eventData, extraData);
    }

    /**
     * On success, fetchedItems gets this page. On an unsuccessful response it stays empty, since
     * every update clears it, and updateGuideList then treats the page as having no items.
     */
    private void onGuideDataLoaded(ShoppingGuideListResponse response) throws Throwable {
        searchResult = response;
        if (response.isSuccess()) {
            fetchedItems.clear();
            List<ShoppingGuideItem> data = response.getData();
            if (data != null && !data.isEmpty()) {
                fetchedItems.addAll(data);
            }
        }
        updateGuideList();
        showLoading(guideItems.size(), true);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    /**
     * Merges fetchedItems into guideItems, then sets the footer, the empty or correction view, and
     * the page counter.
     */
    private void updateGuideList() {
        // Hides the footer early when the page has fewer than 10 items or nothing was listed
        // before; the next steps can show it again.
        if (fetchedItems.isEmpty() || fetchedItems.size() < 10 || guideItems.size() == 0) {
            footerAdapter.setNotifyLoadMore(hasMore);
            footerAdapter.hide();
            footerAdapter.notifyDataSetChanged();
        }

        // A first page resets the dedupe set, hasMore and the list, and logs that the result page
        // was shown.
        if (pageIndex == 1) {
            seenKeys.clear();
            markHasMore();
            guideItems.clear();
            trackGuideResultShown();
        }

        // Taken before merging, so the inserted range can be computed afterwards.
        int previousCount = guideAdapter.getItemCount();
        // Skip items already listed, keyed by content type and id
        for (ShoppingGuideItem item : fetchedItems) {
            String key = item.contentType + "_" + item.getId();
            if (!seenKeys.contains(key)) {
                guideItems.add(item);
                seenKeys.add(key);
            }
        }
        guideAdapter.setData(guideItems);
        guideAdapter.show();
        if (pageIndex == 1) {
            showEmptyState();
        } else {
            // For later pages, the last old row is rebound and the new rows are inserted. If the
            // adapter goes from 20 rows to 35, this calls notifyItemChanged(19) and
            // notifyItemRangeInserted(20, 15).
            int itemCount = previousCount;
            int changedIndex = itemCount - 1;
            guideAdapter.notifyItemChanged(changedIndex);
            guideAdapter.notifyItemRangeInserted(itemCount, guideAdapter.getItemCount() - itemCount);
        }
        // Any non-empty page keeps load-more on, even if every item was a duplicate; only an empty
        // page ends paging.
        if (fetchedItems.size() > 0) {
            hasMore = true;
            FooterData footerData = new FooterData();
            footerData.footerInfo = AppSettings.isNewsChannelEnabled() ? "加载中..." : "Loading";
            footerData.mode = 2;
            footerAdapter.setFooterData(footerData);
            footerAdapter.setNotifyLoadMore(hasMore);
            footerAdapter.show();
            footerAdapter.notifyDataSetChanged();
        } else {
            hasMore = false;
            footerAdapter.setNotifyLoadMore(hasMore);
            footerAdapter.hide();
            footerAdapter.notifyDataSetChanged();
        }

        // With nothing to show, the correction grid replaces the list, old suggestions are
        // cleared, and new ones are requested.
        if (guideItems.isEmpty()) {
            footerAdapter.setNotifyLoadMore(hasMore);
            footerAdapter.hide();
            footerAdapter.notifyDataSetChanged();
            toggleResultView(true);
            errorCorrectionAdapter.setNewData(null);
            requestErrorCorrection();
        } else {
            toggleResultView(false);
        }
        // Shows the empty placeholder for a first page; showErrorCorrectionResult can replace it
        // once suggestions arrive.
        if (pageIndex == 1 && guideItems.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.showEmptyWithButtonAction(R.drawable.icon_no_data_article,
                        getString(R.string.article_empty), "", null);
            }
        }
        // Runs after every response, so the next load-more asks for the following page.
        fetchedItems.clear();
        pageIndex++;
        endRequest();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void showResultMessage(Message msg) {
        super.showResultMessage(msg);
        if (pageIndex == 1 && guideItems.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.showErrorWithListener(R.drawable.icon_not_connect,
                        getString(R.string.tips_load_error),
                        getString(R.string.tips_click_to_reload),
                        this::onRetryClick);
            }
        }
        if (!errorReported) {
            errorReported = true;
            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(msg.obj));
        }
        refreshLayout.finishRefresh();
        refreshLayout.setEnableRefresh(true);
    }

    private boolean errorReported = false;

    private void onRetryClick(View view) {
        if (loadingBar != null) {
            loadingBar.resetToLoading();
        }
        resetAndLoad();
    }

    /**
     * Sets the flag before loading so loadGuideData does not reset firstClick.
     */
    private void onPullRefresh(RefreshLayout refreshContainer) {
        refreshRequested = true;
        resetAndLoad();
    }

    /**
     * CompositeDisposable.remove also disposes the request, so a stale page cannot arrive after
     * the reset to page 1.
     */
    private void resetAndLoad() {
        pageIndex = 1;
        if (guideRequest != null) {
            disposables.remove(guideRequest);
        }
        loadGuideData();
    }

    /**
     * Called for page 1: shows the list, enables pull-to-refresh, and redraws the whole adapter
     * because the list was replaced.
     */
    private void showEmptyState() {
        toggleResultView(false);
        refreshLayout.setEnableRefresh(true);
        guideAdapter.show();
        guideAdapter.notifyDataSetChanged();
    }

    /**
     * Null becomes "". Before the view is ready, the keyword is only stored and initContentView
     * starts the search later.
     */
    public void updateKeyword(String searchWords) {
        this.keyword = TextUtils.isEmpty(searchWords) ? "" : searchWords;
        if (!isViewInitialized()) return;
        reloadSearch();
    }

    private void requestErrorCorrection() {
        // The tag string is what onResult and onRequestError match to pick out this request.
        searchCorrector.requestCorrection(keyword, 3, "search_error_correction_request", this);
    }

    /**
     * Stores a non-empty keyword through SearchKeywordStore, scrolls to the top, shows the loading
     * state, and reloads from page 1.
     */
    private void reloadSearch() {
        if (!TextUtils.isEmpty(keyword)) {
            SearchKeywordStore.saveKeyword(keyword, activity, 0);
        }
        RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
        if (loadingBar != null) {
            loadingBar.resetToLoading();
        }
        resetAndLoad();
    }

    private void markHasMore() {
        hasMore = true;
    }

    private void trackGuideResultShown() {
        // Logs the result-page view only when AppConfig enables analytics; trackSearchClick has no
        // such check.
        if (!AppConfig.isAnalyticsEnabled()) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.platform = "dm";
        event.channel = "guide";
        AnalyticsTracker.trackPageView("dm-guide-searchresult",
                event);
    }
    private void trackSearchClick(String clickEvent) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "ugc";
        event.platform = "dm";

        AnalyticsTracker.trackEvent("dm-search-click",
                clickEvent,
                AnalyticsParams.of("guidesearchresult"),
                event);
    }

    @Override
    public void onResult(Object data, Object requestTag) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if ("search_error_correction_request".equals(requestTag) && data instanceof SuggestionResponse) {
            showErrorCorrectionResult((SuggestionResponse) data);
        }
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    private void showErrorCorrectionResult(SuggestionResponse response) {
        // A missing, failed or empty answer counts as no suggestions: the list view returns with
        // the empty placeholder.
        if (response == null || !response.isSuccess() || response.getData() == null || response.getData().isEmpty()) {
            toggleResultView(false);
            if (loadingBar != null) {
              loadingBar.showEmptyWithButtonAction(R.drawable.icon_no_data_article,
                      getString(R.string.article_empty), "", null);
            }
            return;
        }
        List<EntryData> data = response.getData();
        // Rows are pairs of item view type and payload; rows of type 10101 hold an EntryData, and
        // onErrorCorrectionItemClick reads exactly those.
        List<Pair<? extends Integer, ? extends Object>> pairs = new ArrayList<>();
        // Header row, then one row per suggested keyword
        pairs.add(new Pair(10105, new Pair(101, "")));
        for (EntryData entryData : data) {
            pairs.add(new Pair(10101, entryData));
        }
        errorCorrectionAdapter.setNewData(pairs);
    }

    /**
     * Exactly one of the result list and the correction grid is visible at a time.
     */
    private void toggleResultView(boolean showEmpty) {
        if (showEmpty) {
            refreshLayout.setVisibility(View.GONE);
            errorCorrectionView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            errorCorrectionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(Object error, Object requestTag) {
        if (this.isRemoving() || this.isDetached()) {
            return;
        }

        if ("search_error_correction_request".equals(requestTag)) {
            showErrorCorrectionResult(null);
        }
    }

    /**
     * Only rows of type 10101 respond. The header row is skipped, and the cast below relies on
     * that type check.
     */
    private void onErrorCorrectionItemClick(BaseQuickAdapter adapter, View view, int position) {
        int itemViewType = adapter.getItemViewType(position);
        if (itemViewType == 10101) {
            Pair<Integer, EntryData> pairs = (Pair<Integer, EntryData>) errorCorrectionAdapter.getData().get(position);
            EntryData item = pairs.getSecond();
            // Passes the suggested keyword to the host activity and logs a recommendation click.
            activity.setKeyword(item.getKeyword());
            AnalyticsEvent event = new AnalyticsEvent();
            event.platform = "dm";
            event.channel = "search";
            event.searchSource = "guide";
            AnalyticsTracker.trackEvent("dm-search-click", "click-dm-search-result-recommend", AnalyticsParams.of("searchresult"), event);
        }
    }


    /**
     * The activity field is typed SearchMultiActivity, so the instanceof check fails only when it
     * is null, and then the result is false.
     */
    private boolean isCurrentFragment() {
        boolean flag = false;

        if (this.activity instanceof SearchMultiActivity) {
            final SearchMultiActivity activity = (SearchMultiActivity) this.activity;
            final Fragment fragment = activity.getCurrentFragment();
            flag = getClass().equals(fragment.getClass());
        }
        return flag;
    }

    @Override
    public void trackSearchLeave() {
        if (!isCurrentFragment() || !reportPending) {
            return;
        }
        AnalyticsLogger logger = new AnalyticsLogger(activity);

        HashMap<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("category_value", "instruction");

        // extra
        HashMap<String, Object> extraData = new HashMap<String, Object>();
        extraData.put("keyword", keyword);
        if (this.searchResult == null) {
            extraData.put("totalHit", 0);
        } else {
            extraData.put("totalHit", this.searchResult.getData() == null ? 0 : this.searchResult.getData().size());
        }
        extraData.put("noAction", true);

        logger.logSearch(eventData, extraData);
    }

    @Override
    public void onLoadMore() {
        messageHandler.post(this::loadGuideData);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a SearchMultiActivity, or this cast throws ClassCastException.
        activity = (SearchMultiActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the view kept from an earlier creation
        if (rootView != null) {
            return rootView;
        }
        return inflater.inflate(R.layout.fragment_guide_search, container, false);
    }

    @Override
    public void onDestroyView() {
        searchCorrector.dispose();
        disposables.clear();
        super.onDestroyView();
    }
}
