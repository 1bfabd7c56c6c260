/*
 * Shows one category's paged content list for a city and reports the ad items that scroll into
 * view. onCreateView inflates the layout once and wires the views through initListeners.
 * onActivityCreated reads the arguments and starts the first load. doBackgroundTask blocks
 * overlapping loads and calls loadPage, which fetches 20 items per page on an IO thread and
 * delivers the result on the main thread. onListLoaded replaces or appends to the shared items
 * list depending on page, and finishLoadMore advances page while the server reports more data.
 * Scroll events drive trackVisibleAds, which passes items at the moving edge of the viewport to
 * reportAdItem.
 */
package com.draleren.expressnews.local.main.home;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalAdFeedItem;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.dataengine.local.LocalEngine;
import com.draleren.expressnews.local.main.LocalFeedADHolder;
import com.draleren.expressnews.local.main.LocalHomeFeedAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;

import analytics.AnalyticsLogger;
import analytics.LogUploader;

import org.json.JSONArray;
import org.json.JSONException;


public class LocalHomeCategoryFragment extends BaseSimpleFragment {
    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LocalHomeFeedAdapter adapter;
    /**
     * Holds the items of every page loaded so far; it is cleared only when a page-1 response
     * arrives with data.
     */
    private ArrayList<ContentItem> items = new ArrayList<>();
    private String cityId;
    private String categoryId;
    private String categoryName;
    /**
     * Number of the next page to request, starting at 1; only finishLoadMore advances it, and only
     * when the server reports more data.
     */
    private int page = 1;

    private LocalEngine dataEngine;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Pipe-separated id string taken from the arguments; parseSourceIds splits it into the three
     * source fields below.
     */
    private String sourceIdCityId = "";
    /**
     * Subtracted from layout positions to get data indexes; it is only read in this class, so
     * positions map straight to indexes.
     */
    private int adOffset = 0;

    /**
     * Data indexes last reported at the top and bottom edges, so that a scroll reports only when
     * an edge reaches a new item.
     */
    private int visibleStartIndex = 0;
    private int visibleEndIndex = 0;

    private String sourceCityId = "";
    private String sourceSubId = "";
    private String sourceExtraId = "";

    /**
     * With dy 0, reports every item from index 0 to the last visible one. A positive dy reports
     * the item at the new bottom edge and a negative dy the item at the new top edge. Reported
     * positions are 1-based; for example, scrolling down so the last visible row moves from 5 to 6
     * sets visibleEndIndex to 6 and reports position 7.
     */
    private void trackVisibleAds(int dy) {
        if (context == null) return;
        if (isDetached()) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        //当前第一个可见的item索引
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        //当前最后一个可见的item索引
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // A value of 0 or less means nothing is laid out, or only the first row is, so nothing is
        // reported.
        if (lastVisibleItem <= 0) return;

        if (dy == 0) {
            visibleStartIndex = 0;
            visibleEndIndex = lastVisibleItem - adOffset;
            for (int i = visibleStartIndex; i <= visibleEndIndex; i++) {
                if (visibleEndIndex < adapter.getData().size()) {
                    ContentItem contentItem = adapter.getData().get(i);
                    reportAdItem(i + 1, contentItem);
                }
            }
            return;
        }

        if (dy > 0) {
            int lastIndex = lastVisibleItem - adOffset;
            if (visibleEndIndex != lastIndex) {
                visibleEndIndex = lastIndex;
                // Bounds check, because the layout can still show rows, such as a footer, that lie
                // outside the data list.
                if (visibleEndIndex >= 0 && visibleEndIndex < adapter.getData().size()) {
                    ContentItem contentItem = adapter.getData().get(visibleEndIndex);
                    reportAdItem(visibleEndIndex + 1, contentItem);
                }
            }
        } else {
            int firstIndex = firstVisibleItem - adOffset;
            if (visibleStartIndex != firstIndex) {
                visibleStartIndex = firstIndex;
                if (visibleStartIndex >= 0 && visibleStartIndex < adapter.getData().size()) {
                    ContentItem contentItem = adapter.getData().get(visibleStartIndex);
                    reportAdItem(visibleStartIndex + 1, contentItem);
                }
            }
        }
    }

    private void trackInitialAds() {
        trackVisibleAds(0);
    }

    /**
     * Runs on the main thread. A page-1 result with data replaces the list and a later page
     * appends to it; an empty or failed response leaves items as they were.
     */
    private void onListLoaded(ContentListResponse response) throws Throwable {
        finishLoading();
        if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
            if (page == 1) {
                items.clear();
            }
            items.addAll(response.getData());

            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            if (page == 1) {
                refreshLayout.setEnableLoadMore(true);
                // The delay lets the RecyclerView lay out the new rows before the initial ad pass
                // reads the visible positions.
                handler.postDelayed(this::trackInitialAds, 200);
            }
            finishLoadMore(response.isHasMore());
        } else {
            // With no usable data, only the refresh or load-more indicator for the page in
            // progress is stopped, and page is not advanced.
            finishRefreshing();
        }

        showLoadingBar(items.size(), response.isSuccess());
    }

    /**
     * Items and page are left untouched, so the next load requests the same page again.
     */
    private void onListError(Throwable throwable) throws Throwable {
        finishLoading();
        finishRefreshing();
        showLoadingBar(items.size(), false);
    }

    /**
     * Registered as the load-more listener. Passing 1 skips resetting the loading bar.
     */
    private void onRefreshRequested(RefreshLayout slidingPanel) {
        doBackgroundTask(1);
    }

    /**
     * Passing 0 makes doBackgroundTask reset the loading bar to its loading state before the
     * request.
     */
    private void onRetryRequested() {
        doBackgroundTask(0);
    }

    private void finishRefreshing() {
        if (page == 1) refreshLayout.finishRefresh();
        else refreshLayout.finishLoadMore();
    }

    private void loadPage() {
        if (dataEngine == null) {
            dataEngine = new LocalEngine(context);
        }

        // The ids are parsed only while both of these fields are still empty, which means on the
        // first load and on every load for which the string gave nothing.
        if (TextUtils.isEmpty(sourceSubId) && TextUtils.isEmpty(sourceCityId)) {
            parseSourceIds();
        }

        Disposable disposable = dataEngine.loadFeed(cityId, categoryId, sourceExtraId, sourceSubId, sourceCityId, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onListLoaded, this::onListError);

        // Kept so that onDestroy can cancel a request that is still in flight.
        disposables.add(disposable);
    }

    /**
     * Only items typed "ad" with an ad payload are logged. Each call uploads a one-element
     * array stamped with the current time.
     */
    private void reportAdItem(int position, ContentItem contentItem) {
        if (contentItem == null) return;
        if ("ad".equals(contentItem.getType())) {
            // Converts the item's payload to an ad model; without a payload nothing is logged.
            DmAd input = contentItem.getObj(DmAd.class);
            if (input == null) return;
            BaseFeedItem feedItem = new LocalAdFeedItem(
                    LocalFeedADHolder.getAdId(input),
                    input.getType(),
                    categoryId,
                    AnalyticsLogger.localAd,
                    position,
                    String.valueOf(input.getAdSlotNum()),
                    input.isAdvertiser(),
                    cityId,
                    "local");
            feedItem.setCreateTime(System.currentTimeMillis());
            LinkedList<BaseFeedItem> list = new LinkedList<>();
            list.add(feedItem);
            JSONArray jsonArray = null;
            try {
                // Serializes the list with fastjson and re-parses the result into the org.json
                // array that uploadLog takes.
                jsonArray = new JSONArray(JSON.toJSONString(list));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUploader.getInstance().uploadLog(jsonArray);
        }
    }

    /**
     * For example, page 1 with hasMore true clears the no-more flag and moves page to 2. Page 3
     * with hasMore false shows the no-more-data footer and leaves page at 3.
     */
    private void finishLoadMore(boolean hasMore) {
        if (hasMore) {
            refreshLayout.finishLoadMore(true);
            if (page == 1) refreshLayout.setNoMoreData(false);

            ++page;
        } else {
            if (page == 1) refreshLayout.setNoMoreData(true);
            else refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Example: "a|b" gives city a and sub b; "a|b|c" also sets extra to c. Any other number of
     * parts leaves all three fields empty.
     */
    private void parseSourceIds() {
        sourceCityId = "";
        sourceSubId = "";
        sourceExtraId = "";
        if (!TextUtils.isEmpty(sourceIdCityId)) {
            String[] split = sourceIdCityId.split("\\|");
            if (split.length == 2) {
                sourceCityId = split[0];
                sourceSubId = split[1];
            } else if (split.length == 3) {
                sourceCityId = split[0];
                sourceSubId = split[1];
                sourceExtraId = split[2];
            }
        }
    }

    @Override
    protected void doBackgroundTask(int num) {
        // Without a category id there is nothing to request.
        if (TextUtils.isEmpty(categoryId)) return;

        // Both callbacks call finishLoading first, which ends this guard once the request
        // completes.
        if (isLoading()) return;

        markLoading();

        if (num == 0) loadingBar.resetToLoading();

        loadPage();
    }

    @Override
    protected void initListeners() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh stays off. Load-more is switched on only after the first page loads
        // successfully.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(this::onRefreshRequested);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new LocalHomeFeedAdapter(context);
        adapter.setPageName("Local Home");
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero vertical delta is ignored here; the full pass runs only through
                // trackInitialAds after page 1.
                if (dy == 0) return;
                trackVisibleAds(dy);
            }
        });

        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText("\u6682\u65e0\u6570\u636e");
        loadingBar.setRetryButtonListener(this::onRetryRequested);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments.containsKey("categoryId")) {
                categoryId = arguments.getString("categoryId");
            }
            if (arguments.containsKey("cityId")) {
                cityId = arguments.getString("cityId");
            }
            if (arguments.containsKey("sourceIdCityId")) {
                sourceIdCityId = arguments.getString("sourceIdCityId");
            }
            if (arguments.containsKey("categoryName")) {
                categoryName = arguments.getString("categoryName");
            }
        }

        adapter.setCityId(cityId);
        adapter.setCategory(categoryId, categoryName);

        // Loads only while the list is empty, so creating the view again does not fetch the data
        // again.
        if (items.size() <= 0) runOnReady(0);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        this.context = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Reuses an already inflated view: if it is still attached to a previous parent, it is
            // detached first, and it is inflated only once.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } else {
                if (rootView == null) {
                    rootView = inflater.inflate(R.layout.fragment_local_home_category, null);
                    initListeners();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        disposables.clear();
    }
}
