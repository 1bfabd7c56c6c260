/*
 * Shows a paged list of trending deals with a header of at most three SP items, and logs how long
 * items stay on screen. initListeners wires pull-to-refresh and load-more to loadDeals. loadDeals
 * runs an RxJava request on the io thread and hands the result, on the main thread, to
 * onDealsResponse and onDataLoaded, which fill the deals list and advance pageIndex. Scroll
 * callbacks turn visible adapter positions into BaseFeedItem records. They time these in
 * pendingImpressions, move them into impressionQueue and post them as an ImpressionEvent on
 * EventBus, while loggedIds blocks duplicates. onAttach must run before initListeners, because the
 * adapter, the layout manager and the SP request need context and dataManager.
 */
package com.draleren.expressnews.rank;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.utils.LogUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import config.AppConfig;

import kotlin.Pair;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.discover.SpItem;

import event.ImpressionEvent;

import bus.EventBus;

import deal.DealRepository;

import paging.PagedResult;

import callback.RequestCallback;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * pageIndex, pageSize, loadingBar, visibleToUser and showLoadingBar are used here but not declared
 * in this class, so they come from BaseRecycleViewFragment.
 */
public class RankTrendingFragment extends BaseRecycleViewFragment {

    /**
     * Assigned in onCreateView and nulled in onDestroyView, so the views it holds can only be read
     * between those two calls.
     */
    private PtrToRefreshRecycler5Binding refreshBinding;

    /**
     * Set in onAttach and used to build the adapter and the layout manager.
     */
    private Context context;

    private SmartRefreshLayout refreshLayout;

    /**
     * Gets this.deals once in setupRecyclerView; after that, later pages change only this.deals
     * and then call notifyDataSetChanged.
     */
    private TrendingDealAdapter adapter;
    private RecyclerView recyclerView;
    // 存储列表数据
    private final ArrayList<DealInfo2> deals = new ArrayList<>();
    /**
     * Exposures ready to send; submitImpressions posts this list and then empties it.
     */
    private final List<BaseFeedItem> impressionQueue = new ArrayList<>();

    //统计
    private final HashMap<String, BaseFeedItem> pendingImpressions = new HashMap<>();
    /**
     * Ids already queued for sending. recordImpression checks it so an item is queued once, and
     * markImpressionEnd removes the id so the item can be logged again when it comes back.
     */
    private final List<String> loggedIds = new ArrayList<>();
    /**
     * Exposures found while the fragment was not visible to the user; flushPendingImpressions
     * sends them later.
     */
    private final List<BaseFeedItem> pendingExposures = new ArrayList<>();
    /**
     * Ids of the entries in pendingExposures, used to avoid adding the same item twice.
     */
    private final List<String> pendingIds = new ArrayList<>();
    /**
     * The completely-visible indexes start at -1 (no row seen yet). firstVisibleIndex and
     * lastVisibleIndex start at 0.
     */
    private int lastCompletelyVisibleIndex = -1;
    private int firstCompletelyVisibleIndex = -1;
    private int firstVisibleIndex;
    private int lastVisibleIndex;


    //业务
    private Disposable requestDisposable;
    /**
     * Created in onAttach; used only to fetch the SP header for page 1.
     */
    private ApiSpDataManagerKt dataManager;

    /**
     * Factory that attaches a "type" argument with the value "deal".
     */
    public static RankTrendingFragment newInstance() {
        RankTrendingFragment fragment = new RankTrendingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "deal");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts from page 1 with load-more off. onDataLoaded turns load-more on once page 1 arrives,
     * so the list cannot ask for page 2 before page 1 is shown.
     */
    @Override
    protected void initListeners() {
        refreshLayout = refreshBinding.refreshLayout.smartRefreshLayout;
        recyclerView = refreshBinding.refreshLayout.recyclerView;
        pageIndex = 1;
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        setupRecyclerView();
        loadDeals();
    }

    /**
     * Binds the adapter, list layout, bottom spacing and exposure scroll tracking. It must run
     * before loadDeals, because the SP callback and onDataLoaded both update the adapter.
     */
    private void setupRecyclerView() {
        adapter = new TrendingDealAdapter(context);
        adapter.setDeals(deals);
        adapter.setOnViewMoreProduceClickListener(RankTrendingFragment::onMoreClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Adds dip48 of bottom offset to the last adapter item only, so the list ends with extra
        // space below its final row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // 获取当前项的位置
                int position = parent.getChildAdapterPosition(view);
                // 最后一项
                if (position == state.getItemCount() - 1) {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip48);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, every completely visible row is logged through
                // recordImpression. Leftover start times are then dropped, and the queue is
                // posted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    if (adapter == null) {
                        return;
                    }
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // 可见的范围内，添加曝光打点数据
                    int start = Math.max(0, firstCompletelyVisibleItemPosition);
                    // When nothing is completely visible, both find calls return -1. start then
                    // becomes 0 and end becomes -1, so the loop does not run. If first is 2 and
                    // last is 5, rows 2 to 5 are checked.
                    int end = Math.min(lastCompletelyVisibleItemPosition, adapter.getItemCount());
                    // 当前adapter下的曝光列表
                    List<SpItem> recommendSp = adapter.getSpItems();
                    for (int i = start; i <= end; i++) {
                        // View type 1 is the SP header row. All of its SP items are logged
                        // together, with positions 0, 1 and 2 becoming 1-based indexes 1, 2 and 3.
                        if (adapter.getItemViewType(i) == 1) {
                            for (int j = 0; j < recommendSp.size(); j++) {
                                recordImpression(j, recommendSp.get(j));
                            }
                        } else if (adapter.getItemViewType(i) == 0) {
                            int index = i;
                            // The SP header takes adapter position 0, which moves every deal down
                            // by one: adapter position 3 is deals index 2.
                            if (adapter.hasSpHeader()) {
                                index = index - 1;
                            }
                            if (index >= 0) {
                                recordImpression(index, adapter.getDeals().get(index));
                            }
                        }
                    }
                    // Start times not used by recordImpression are thrown away here. A later
                    // markImpressionEnd for those ids finds no entry and only removes the id from
                    // loggedIds.
                    pendingImpressions.clear();
                    submitImpressions(impressionQueue);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement counts. The sign of dy picks the branch in
                // handleVisibilityChange; 0 is kept for the first sweep started by
                // refreshVisibleItems.
                if (dy != 0) {
                    handleVisibilityChange(recyclerView, dy);
                }
            }
        });
    }

    /**
     * Going back to page 1 also fetches the SP header again and makes onDataLoaded clear the old
     * deals.
     */
    private void onRefresh(RefreshLayout ignored) {
        pageIndex = 1;
        loadDeals();
    }

    /**
     * Uses the current pageIndex, which onDataLoaded has already moved on to the next page.
     */
    private void onLoadMore(RefreshLayout ignored) {
        loadDeals();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        dataManager = new ApiSpDataManagerKt();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's own getLayoutInflater() rather than the inflater passed in,
        // and does not attach to the container.
        refreshBinding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        return refreshBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Disposing stops delivery of a deals request still in flight, so a late reply does not
        // reach onDataLoaded after the views are gone.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        if (refreshBinding != null) {
            refreshBinding = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onExtraInit() {
        loadingBar = refreshBinding.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_rank));
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoadingView();
    }


    /**
     * Returns early when the fragment has no context. Otherwise it asks for page pageIndex of 20
     * deals, and on page 1 it also asks for the SP header.
     */
    private void loadDeals() {
        if (getContext() == null) {
            return;
        }
        // Only the newest request can deliver. For example, a pull-to-refresh during a load-more
        // drops the load-more reply, so an older page cannot be appended after the reset.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // The request runs on the io scheduler, and its reply is handled on the Android main
        // thread, where the list and refresh views are changed.
        requestDisposable = DealRepository.getInstance(getContext())
                .getTrendingClickRanks(pageIndex, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(i -> onDealsResponse(i), this::onDealsError);
        if (pageIndex == 1) {
            // The header request is observed with this fragment as lifecycle owner. Errors go to
            // the callback's default onError handling, and only a success updates the header.
            dataManager.getSurges(1).observe(this, new RequestCallbackWrapperForJava<Pair<PagedResult<SpItem>, AbTest>>(null, null, new RequestCallback<Pair<PagedResult<SpItem>, AbTest>>() {
                @Override
                public boolean onError(int code, @NonNull String message) {
                    return RequestCallback.super.onError(code, message);
                }

                @Override
                public void onSuccess(@Nullable Pair<PagedResult<SpItem>, AbTest> data) {
                    // A null pair or a missing paged result leaves the current SP header as it is.
                    if (data == null || data.getFirst() == null) {
                        return;
                    }
                    List<SpItem> spItems = data.getFirst().getItems();
                    if (adapter != null) {
                        // Keeps at most three SP items. With 5 items, subList(0, 3) is copied into
                        // a new ArrayList; with 3 or fewer, the list is passed on as it came.
                        if (spItems.size() > 3) {
                            adapter.setSpItems(new ArrayList<>(spItems.subList(0, 3)));
                        } else {
                            adapter.setSpItems((ArrayList<SpItem>) spItems);
                        }
                    }
                }
            }));
        }
    }

    /**
     * Merges one page into deals, keeps the refresh footer's state in step, and moves pageIndex
     * on. It is called only for successful, non-null replies.
     */
    public void onDataLoaded(List<DealInfo2> deals) {
        // A null or empty page adds no rows.
        boolean hasMore = deals != null && !deals.isEmpty();
        // Page 1 replaces the list and turns load-more on again, since a refresh can follow a run
        // that hit the 100-row limit.
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true);
            this.deals.clear();
        }
        refreshLayout.finishRefresh();
        // An empty page tells the footer there is no more data, but still refreshes the adapter so
        // that a cleared page 1 is redrawn.
        if (!hasMore) {
            refreshLayout.setNoMoreData(true);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            refreshLayout.finishLoadMore();
            // The list stops at 100 deals. With 90 held and 20 arriving, remainingCount is 10, so
            // only the first 10 are added and load-more is turned off. With 100 already held,
            // nothing is added.
            if (this.deals.size() < 100) {
                if (this.deals.size() + deals.size() >= 100) {//攒够100则不再加载
                    int remainingCount = 100 - this.deals.size();
                    this.deals.addAll(deals.subList(0, remainingCount));
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    this.deals.addAll(deals);
                }
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The first visible-item sweep waits 500 ms after page 1 so the RecyclerView has laid out
        // its rows before positions are read.
        if (pageIndex == 1) {
            recyclerView.postDelayed(this::refreshVisibleItems, 500);
        }
        // Passes the current row count and true (a successful load) to the superclass's
        // loading-bar handling.
        showLoadingBar(this.deals.size(), true);
        if (this.deals.size() == 0) {//没加载到数据不允许继续加载
            refreshLayout.setEnableLoadMore(false);
        }

        // pageIndex moves on after every page that arrives, even an empty one, and pageSize gets
        // the new value: after page 1 both are 2.
        pageSize = ++pageIndex;
    }


    /**
     * Passing dy 0 runs handleVisibilityChange's initial sweep instead of a scroll branch.
     */
    private void refreshVisibleItems() {
        handleVisibilityChange(recyclerView, 0);
    }

    /**
     * A failed reply or null data only ends the refresh state; the current list and pageIndex stay
     * as they are, so a retry asks for the same page again.
     */
    private void onDealsResponse(ApiResponse apiResponse) throws Throwable {
        ArrayList<DealInfo2> data = (ArrayList<DealInfo2>) apiResponse.getData();
        if (!apiResponse.isSuccess() || data == null) {
            finishRefresh();
        } else {
            onDataLoaded(data);
        }
    }

    /**
     * Errors are handled the same way as an unsuccessful reply.
     */
    private void onDealsError(Throwable throwable) throws Throwable {
        finishRefresh();
    }

    /**
     * Shows the loading view again and, after 500 ms, reloads from page 1 through onRefresh.
     */
    private void retryLoad() {
        loadingBar.showLoadingView();
        loadingBar.postDelayed(() -> onRefresh(null), 500);
    }

    /**
     * Closes both the refresh and load-more indicators after 100 ms, with load-more marked
     * unsuccessful but not set to no-more-data. On page 1 it reports the row count with false to
     * the loading bar.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        if (pageIndex == 1) {
            showLoadingBar(deals.size(), false);
        }
    }


    /**
     * 记录曝光日志
     *
     * @param position 位置
     * @param data     数据
     */
    private void recordPendingImpression(int position, Object data) {
        // Builds the exposure with a 1-based position and stores it under its id with the current
        // time as its start. Calling it again for the same id replaces the entry and restarts the
        // timer.
        if (data == null) {
            return;
        }
        BaseFeedItem baseFeedItem = null;
        if (data instanceof SpItem) {
            baseFeedItem = buildSpExposure(position + 1, ((SpItem) data));
        } else if (data instanceof DealInfo2) {
            baseFeedItem = buildDealExposure(position + 1, ((DealInfo2) data));
        }
        if (baseFeedItem == null) {
            return;
        }
        pendingImpressions.put(baseFeedItem.getId(), baseFeedItem);
    }

    /**
     * 记录结束曝光时间日志
     *
     * @param data 数据
     */
    private void markImpressionEnd(Object data) {
        // Ends the timing for an item whose start was recorded by recordPendingImpression; the
        // item is queued only if it stayed long enough.
        if (data == null) {
            return;
        }
        String id = "";
        if (data instanceof SpItem) {
            id = ((SpItem) data).spId;
        } else if (data instanceof DealInfo2) {
            id = ((DealInfo2) data).dealId;
        }

        long now = System.currentTimeMillis();
        BaseFeedItem baseFeedItem = pendingImpressions.get(id);
        if (baseFeedItem != null) {
            // For example, created at 10000 ms and ended at 10800 ms gives 800 ms, so it is
            // dropped; ended at 11200 ms it is queued. Queued items are sent at the next
            // submitImpressions call.
            if (now - baseFeedItem.getCreateTime() >= 1000) { //小于1000ms不统计
                impressionQueue.add(baseFeedItem);
            }
            //用完就清除
            pendingImpressions.remove(id);
        }
        // Runs even when no entry is pending, so the same item can be logged again when it next
        // comes into view.
        loggedIds.remove(id);
    }

    /**
     * 记录结束曝光日志
     *
     * @param position 位置
     * @param data     数据
     */
    private void recordImpression(int position, Object data) {
        // Queues one exposure per id. If a start time is pending, that older entry is preferred,
        // so the logged createTime is when the item first became completely visible; otherwise a
        // new entry is used.
        LogUtils.log("putStopImpreLogData --- " + position);
        if (data == null) {
            return;
        }
        BaseFeedItem baseFeedItem = null;
        if (data instanceof SpItem) {
            baseFeedItem = buildSpExposure(position + 1, ((SpItem) data));
        } else if (data instanceof DealInfo2) {
            baseFeedItem = buildDealExposure(position + 1, ((DealInfo2) data));
        }
        if (baseFeedItem == null) {
            return;
        }
        String id = baseFeedItem.getId();
        //找到没有处理过的数据
        BaseFeedItem olData = pendingImpressions.get(id);
        if (olData == null) {
            if (!loggedIds.contains(id)) {
                impressionQueue.add(baseFeedItem);
                loggedIds.add(id);
            }
        } else {
            if (!loggedIds.contains(id)) {
                impressionQueue.add(olData);
                loggedIds.add(id);
            }
            // The pending entry is removed whether or not it was queued, so each start time is
            // used only once.
            pendingImpressions.remove(id);
        }
    }

    /**
     * Sends the exposures gathered while the fragment was hidden. It marks their ids as logged and
     * clears pendingIds, and submitImpressions then empties pendingExposures. It runs in onResume
     * and at the start of each scroll branch.
     */
    private void flushPendingImpressions() {
        if (pendingExposures.size() > 0) {
            for (BaseFeedItem exposure : pendingExposures) {
                loggedIds.add(exposure.getId());
            }
            pendingIds.clear();
            submitImpressions(pendingExposures);
        }
    }

    /**
     * The parameter hides the field of the same name and may be either queue. A null or empty list
     * posts nothing; otherwise the list is emptied after posting.
     */
    private void submitImpressions(List<BaseFeedItem> impressionQueue) {
        if (impressionQueue == null || impressionQueue.size() == 0) {
            return;
        }
        EventBus.getInstance().post(new ImpressionEvent(impressionQueue));
        impressionQueue.clear();
    }

    /**
     * Works from the positions of the first and last visible and completely visible rows. With dy
     * 0 it queues every row on screen. On a scroll it starts a timer for the row that just became
     * completely visible and ends the one for the row at the opposite visible edge.
     */
    private void handleVisibilityChange(RecyclerView recyclerView, int dy) {
        RecyclerView.LayoutManager layoutManager1 = recyclerView.getLayoutManager();
        if (layoutManager1 instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) layoutManager1;
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (adapter == null) {
                return;
            }
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

            List<DealInfo2> deals = adapter.getDeals();
            List<SpItem> spList = adapter.getSpItems();

            // Starts from row 0 whatever the actual first position. When visibleToUser is true,
            // each row is queued straight away, even if its id is already in loggedIds; only the
            // id is added if missing. Otherwise the row is put off until a flush.
            if (dy == 0) { //初始状态

                firstCompletelyVisibleIndex = 0;
                // If the last completely visible position is 4, rows 0 to 4 are swept; if it is
                // -1, the loop does not run.
                lastCompletelyVisibleIndex = Math.min(lastCompletelyVisibleItemPosition, adapter.getItemCount());
                for (int i = firstCompletelyVisibleIndex; i <= lastCompletelyVisibleIndex; i++) {
                    BaseFeedItem baseFeedItem = null;
                    if (adapter.getItemViewType(i) == 1) {
                        for (int j = 0; j < spList.size(); j++) {
                            baseFeedItem = buildSpExposure(j + 1, spList.get(j));
                            if (visibleToUser) { //用户是否可见
                                impressionQueue.add(baseFeedItem);
                                if (!loggedIds.contains(baseFeedItem.getId())) {
                                    loggedIds.add(baseFeedItem.getId());
                                }
                            } else {
                                if (!pendingIds.contains(baseFeedItem.getId())) {
                                    pendingIds.add(baseFeedItem.getId());
                                    pendingExposures.add(baseFeedItem);
                                }
                            }
                        }
                    } else if (adapter.getItemViewType(i) == 0) {
                        int index = i;
                        if (adapter.hasSpHeader()) {
                            index = index - 1;
                        }
                        if (index >= 0) {
                            baseFeedItem = buildDealExposure(index + 1, deals.get(index));
                        }
                        if (baseFeedItem != null) {
                            if (visibleToUser) { //用户是否可见
                                impressionQueue.add(baseFeedItem);
                                if (!loggedIds.contains(baseFeedItem.getId())) {
                                    loggedIds.add(baseFeedItem.getId());
                                }
                            } else {
                                if (!pendingIds.contains(baseFeedItem.getId())) {
                                    pendingIds.add(baseFeedItem.getId());
                                    pendingExposures.add(baseFeedItem);
                                }
                            }
                        }
                    }

                }
                // Sends everything queued by the initial sweep in one event.
                submitImpressions(impressionQueue);
            } else if (dy > 0) { //向上滚动,先处理last

                // Content moving up (dy > 0): the row newly completely visible at the bottom
                // starts its timer (trigger 1), and the item now at the first visible position
                // ends its timer (trigger 2).
                flushPendingImpressions();

                // 触发条件1
                if (lastCompletelyVisibleIndex != lastCompletelyVisibleItemPosition) {
                    lastCompletelyVisibleIndex = lastCompletelyVisibleItemPosition;

                    // The bounds check skips -1 (no completely visible row) and positions beyond
                    // the adapter's items.
                    if (lastCompletelyVisibleIndex >= 0 && lastCompletelyVisibleIndex < adapter.getItemCount()) {
                        if (adapter.getItemViewType(lastCompletelyVisibleIndex) == 1) {
                            for (int i = 0; i < spList.size(); i++) {
                                recordPendingImpression(i, spList.get(i));
                            }
                        } else if (adapter.getItemViewType(lastCompletelyVisibleIndex) == 0) {
                            int index = lastCompletelyVisibleIndex;
                            if (adapter.hasSpHeader()) {
                                index = lastCompletelyVisibleIndex - 1;
                            }
                            if (index >= 0) {
                                DealInfo2 deal = deals.get(index);
                                recordPendingImpression(index, deal);
                            }
                        }
                    }
                }

                // 触发条件2
                if (firstVisibleIndex != firstVisibleItemPosition) {
                    firstVisibleIndex = firstVisibleItemPosition;
                    if (firstVisibleIndex >= 0 && firstVisibleIndex < adapter.getItemCount()) {
                        if (adapter.getItemViewType(firstVisibleIndex) == 1) {
                            for (SpItem spItem : spList) {
                                markImpressionEnd(spItem);
                            }
                        } else if (adapter.getItemViewType(firstVisibleIndex) == 0) {
                            int index = firstVisibleIndex;
                            if (adapter.hasSpHeader()) {
                                index = firstVisibleIndex - 1;
                            }
                            if (index >= 0) {
                                DealInfo2 deal = deals.get(index);
                                markImpressionEnd(deal);
                            }
                        }
                    }
                }
            } else {  //向下滑动，先处理first
                // Content moving down (dy < 0) mirrors the upward case: the row newly completely
                // visible at the top starts its timer (trigger 3), and the item now at the last
                // visible position ends its timer (trigger 4).
                flushPendingImpressions();

                // 触发条件3
                if (firstCompletelyVisibleIndex != firstCompletelyVisibleItemPosition) {
                    firstCompletelyVisibleIndex = firstCompletelyVisibleItemPosition;

                    // As in trigger 1, -1 and out-of-range positions are skipped before any list
                    // is read.
                    if (firstCompletelyVisibleIndex >= 0 && firstCompletelyVisibleIndex < adapter.getItemCount()) {
                        if (adapter.getItemViewType(firstCompletelyVisibleIndex) == 1) {
                            for (int i = 0; i < spList.size(); i++) {
                                recordPendingImpression(i, spList.get(i));
                            }
                        } else if (adapter.getItemViewType(firstCompletelyVisibleIndex) == 0) {
                            int index = firstCompletelyVisibleIndex;
                            if (adapter.hasSpHeader()) {
                                index = firstCompletelyVisibleIndex - 1;
                            }
                            if (index >= 0) {
                                DealInfo2 deal = deals.get(index);
                                recordPendingImpression(index, deal);
                            }
                        }
                    }
                }
                // 触发条件4
                if (lastVisibleIndex != lastVisibleItemPosition) {
                    lastVisibleIndex = lastVisibleItemPosition;
                    if (lastVisibleIndex >= 0 && lastVisibleIndex < adapter.getItemCount()) {
                        if (adapter.getItemViewType(lastVisibleIndex) == 1) {
                            for (SpItem spItem : spList) {
                                markImpressionEnd(spItem);
                            }
                        } else if (adapter.getItemViewType(lastVisibleIndex) == 0) {
                            int index = lastVisibleIndex;
                            if (adapter.hasSpHeader()) {
                                index = lastVisibleIndex - 1;
                            }
                            if (index >= 0) {
                                DealInfo2 deal = deals.get(index);
                                markImpressionEnd(deal);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * index is the 1-based position. The record uses spId as its id and "sp" as its type, and adds
     * the related dealId to the extras. Its createTime is the moment it is built, which
     * markImpressionEnd measures against.
     */
    private BaseFeedItem buildSpExposure(int index, SpItem spItem) {
        HashMap<String, Object> logParams = new HashMap<>();
        logParams.put("position_type", "v");
        logParams.put("dealId", spItem.dealId);
        final BaseFeedItem baseFeedItem = new BaseFeedItem(spItem.spId, "sp", "", "", "", index, String.valueOf(index), false, "chart_home|sp_trending", "", "", "sp_trending");
        baseFeedItem.setExtra(logParams);
        baseFeedItem.setCreateTime(System.currentTimeMillis());
        return baseFeedItem;
    }

    /**
     * Like buildSpExposure, but the record takes the deal's own id and type and is tagged
     * "topclick" instead of "sp_trending".
     */
    private BaseFeedItem buildDealExposure(int index, DealInfo2 deal) {
        HashMap<String, Object> logParams = new HashMap<>();
        logParams.put("position_type", "v");
        final BaseFeedItem baseFeedItem = new BaseFeedItem(deal.dealId, deal.type, "", "", "", index, String.valueOf(index), false, "chart_home|sp_trending", "", "", "topclick");
        baseFeedItem.setExtra(logParams);
        baseFeedItem.setCreateTime(System.currentTimeMillis());
        return baseFeedItem;
    }

    /**
     * Looks up the deal at the clicked position; an out-of-range position throws an
     * IndexOutOfBoundsException, which is caught and printed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            DealInfo2 deal = deals.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the position and the item and, when analytics is enabled, records one fixed "more"
     * click event for the chart.
     */
    private static void onMoreClick(int position, Object item) {
        if (AppConfig.isAnalyticsEnabled()) {
            AnalyticsTracker.trackEvent("dm-chart-click", "click-dm-chart-dealtrend-more", AnalyticsParams.of("chart"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isAnalyticsEnabled()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.module = "dm";
            event.page = "dealtrend";
            AnalyticsTracker.trackPageView("dm-dealtrend-chart", event);
        }
        flushPendingImpressions();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the view and its binding exist, handing page setup to the superclass
        // with 0.
        initPageAndLoad(0);
    }
}
