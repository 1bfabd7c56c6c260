/*
 * Lists the deals ranked in one category at one point in time, loaded page by page into a
 * pull-to-refresh list. doBackgroundTask sends a RankRequest for categoryId, categoryTime and
 * pageIndex. handleResponse builds newDeals and posts message 1, and onMessage then merges them
 * into dealList and shows them through updateAdapter. needRefresh marks a reload from page 1,
 * which replaces the list instead of appending to it, and pageIndex advances only when a page is
 * merged.
 */
package com.draleren.expressnews.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.LoadingViewController;
import com.mb.library.utils.ErrorMessageUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.CategoryEditListener;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import analytics.AnalyticsLogger;

import app.deeplink.DeepLinkRouter;
import app.text.TextWidthUtils;

import deals.RankListAdapter;
import servertime.ServerTime;

import storage.FileUtils;

import config.AppConfig;

import logging.Logger;


import rankapi.RankRequest;
import rankapi.RankListResponse;
import listener.DataListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CategroyRankListFragment extends BaseListFragment implements CategoryEditListener, DataListener {
    private long requestStartTime;
    /**
     * Requests are dropped until this is set, either by the first load or by resumeLoading.
     */
    public boolean canLoad = false;
    private List<DealInfo2> dealList = new ArrayList<>();
    /**
     * Receives each page before it is merged. mergeLoadedDeals empties it again.
     */
    private List<DealInfo2> newDeals = new ArrayList<>();
    /**
     * Holds a copy of the first page after a refresh.
     */
    private List<DealInfo2> tempdeals = new ArrayList<>();
    private RankListAdapter listAdapter;
    private Activity activity;
    private static final String TAG = CategroyRankListFragment.class.getSimpleName();
    private String categoryId = "";
    private String categoryTime = "";

    /**
     * Reset by each request, so deliverResult shows at most one error toast per request.
     */
    private boolean errorShown = false;
    /**
     * Time of the first deal in the last non-empty page.
     */
    String lastTime = "";
    /**
     * Set by reloadFromTop and resumeLoading. The next update or error calls refreshListView.stopAutoRefersh()
     * once and clears the flag.
     */
    private boolean isRefreshPending = false;

    public CategroyRankListFragment() {
    }

    /**
     * The activity is used for requests and the adapter. onExtraInit falls back to getActivity
     * when it is null, as it is with the empty constructor.
     */
    public CategroyRankListFragment(Activity activity, String categoryId, String categoryTime) {
        this.activity = activity;
        this.categoryId = categoryId;
        this.categoryTime = categoryTime;
    }

    /** Scrolls to the first deal and reloads (message 14). */
    public void back2Top() {
        handler.sendEmptyMessage(14);
    }

    /** The page was selected: loading resumes (message 10). */
    public void homeCallBack() {
        handler.sendEmptyMessage(10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pull_to_refresh_list, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            initPageAndLoad(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPtrLayout() {
        refreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values win over the constructor's. Blank values fall back to the "New" category
        // and the current server time.
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("categoryId", categoryId);
            categoryTime = savedInstanceState.getString("categoryTime", categoryTime);
        }
        Logger.debug(TAG, "onCreate , mId : " + categoryId + ", mTime : " + categoryTime);
        if (TextWidthUtils.isBlank(categoryId)) {
            categoryId = "New";
        }

        if (TextWidthUtils.isBlank(categoryTime)) {
            categoryTime = String.valueOf(ServerTime.getServerTime(getActivity()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a page the system recreates lists the same category at the same time.
        outState.putString("categoryId", categoryId);
        outState.putString("categoryTime", categoryTime);
    }

    @Override
    protected void onExtraInit() {
        if (activity == null) {
            activity = getActivity();
        }
        presenter = new LoadingViewController(activity, getView());
        presenter.setListener(this);
    }

    @Override
    protected void initPageAndLoad(int startIndex) {
        markStarted();
        initListeners();
        onExtraInit();

        // First start: loading is enabled and page 1 is asked for.
        if (dealList.isEmpty()) {
            canLoad = true;
            pageIndex = 1;
            runOnReady(startIndex);
        } else {
            // Re-deliver the deals already loaded into a fresh adapter
            newDeals.addAll(dealList);
            dealList.clear();
            listAdapter = null;
            // Undoes the increment that mergeLoadedDeals makes. Example: pageIndex 3 drops to 2
            // here and returns to 3 once message 1 merges the deals back. listAdapter is null, so
            // updateAdapter builds a new adapter.
            pageIndex--;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isAnalyticsEnabled()) {
            String pageName = "";
            // The "New" category is tracked under a fixed page name, and other categories under a
            // name ending in their id.
            if (TextUtils.equals(categoryId, "New")) {
                pageName = "dm-deal-chart-all";
            } else {
                pageName = "dm-deal-chart-"+categoryId;
            }

            AnalyticsEvent event = new AnalyticsEvent();
            event.platform = "dm";
            event.module = "deal";
            event.label = "deal-"+categoryId;
            AnalyticsTracker.trackEvent(pageName, event);
        }
    }

    @Override
    protected void doBackgroundTask(int startIndex) {
        if (!canLoad) {
            return;
        }

        // One request at a time. autoLoadMore is off while a request runs, and deliverResult turns
        // it back on after a failure.
        if (isLoading()) {
            return;
        }

        errorShown = false;
        markLoading();
        // Start time read by handleResponse to hold back first pages that answer fast.
        requestStartTime = System.currentTimeMillis();
        autoLoadMore = false;
        new RankRequest(activity).request(categoryId, categoryTime, pageIndex, this, null);
    }

    @Override
    protected void initListeners() {
        try {
            initListView(getView());
            listView.setHeaderDividersEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleResponse(Object obj, Object param) {
        if (obj instanceof RankListResponse) {
            RankListResponse resp = (RankListResponse) obj;
            if (resp.isSuccess()) {
                // Success with no data gives an empty page, which mergeLoadedDeals takes as the
                // end of the list.
                if (resp.getResponseData() == null) {
                    newDeals.clear();
                } else {
                    // A first page or refresh takes the response as is; later pages drop deals
                    // already in dealList.
                    if (needRefresh || (pageIndex == 1)) {
                        newDeals = resp.getResponseData().getDeals();
                    } else {
                        newDeals = removeDuplicateDeals(resp.getResponseData().getDeals());
                    }
                }

                if (!newDeals.isEmpty()) {
                    lastTime = newDeals.get(0).time;
                }
            } else {
                // A failed response takes the error path (code 3, an unsuccessful response), so no
                // page is merged.
                onRequestFailed(3, param);
                return;
            }

            // A first page or refresh is delivered no sooner than 500 ms after the request
            long delay = System.currentTimeMillis() - requestStartTime;
            // Example: a first page answering after 200 ms is posted with a 300 ms delay, while an
            // answer for page 3 is posted at once.
            if ((delay < 500) && (needRefresh || (pageIndex == 1))) {
                handler.sendEmptyMessageDelayed(1, 500 - delay);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
        // Runs for every response, including ones that are not a RankListResponse.
        finishLoading();
    }

    /**
     * Example without a refresh: dealList holds 20 and a page of 20 deals makes it 40, with
     * pageIndex going from 3 to 4. An empty page leaves 40 but still advances pageIndex, disables
     * load more and puts the end text in the footer, its language chosen by the news-channel
     * setting.
     */
    private void mergeLoadedDeals() {
        if (needRefresh) {
            dealList.clear();
            tempdeals.clear();
            tempdeals.addAll(newDeals);
            enableLoadMore();
            footerLayout.reset();
        }
        dealList.addAll(newDeals);
        pageIndex++;
        if (newDeals.size() < 1) {
            disableLoadMore();
            if (AppSettings.isNewsChannelEnabled(activity)) {
                footerLayout.setEmpty("列表加载完毕");
            } else {
                footerLayout.setEmpty("Loaded");
            }
        }
        newDeals.clear();
    }

    // Removes deals that are already in the list
    private List<DealInfo2> removeDuplicateDeals(List<DealInfo2> deals) {
        try {
            List<DealInfo2> _newList = new ArrayList<>();
            for (DealInfo2 coldStartDeal : deals) {
                for (DealInfo2 existDeal : dealList) {
                    if (existDeal.dealId.equals(coldStartDeal.dealId)) {
                        _newList.add(coldStartDeal);
                        break;
                    }
                }
            }
            deals.removeAll(_newList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deals;
    }

    /**
     * The adapter wraps dealList, so later merges only need a notify. A pending auto refresh is
     * stopped here, once.
     */
    private void updateAdapter(boolean LoadingMore) {
        if (listAdapter == null) {
            listAdapter = new RankListAdapter(activity, 0, dealList);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
        if (isRefreshPending) {
            setPendingRefresh(false);
            refreshListView.stopAutoRefersh();
        }
        if (LoadingMore) {
            onLoadComplete();
        }
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            // List rows are one ahead of dealList, so position 1 opens the first deal, while the
            // unshifted position is sent as rip_position. A bad position is caught and only
            // printed.
            int pos = position - 1;
            DealInfo2 dfl = dealList.get(pos);

            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
            analyticsLogger.logDealLeadinClick(dfl.dealId, "chart_category", "");

            Bundle bundle = new Bundle();
            bundle.putString("rip", "chart_category");
            bundle.putString("rip_position", String.valueOf(position));
            bundle.putString("rip_value", categoryId);
            DeepLinkRouter.openDealDetailWithBundle(activity, dfl, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (refreshListView != null) {
                    showPtrLayout();
                    mergeLoadedDeals();
                    // The load-more footer is finished only for a refresh or while a next page is
                    // loading.
                    updateAdapter(needRefresh || loadingMore);
                }
                break;
            case 11:
                onLoadComplete();
                break;
            case 14:
                reloadFromTop();
                break;
            case 10:
                resumeLoading();
                break;
            case 12:
                // Message 12 stops the auto refresh without waiting for a result.
                setPendingRefresh(false);
                refreshListView.stopAutoRefersh();
                break;
        }

    }

    private void setPendingRefresh(boolean isRefreshPending) {
        this.isRefreshPending = isRefreshPending;
    }

    /**
     * Jumps to row 1 when there are at least two deals, shows the auto-refresh state and reloads
     * from page 1. needRefresh is cleared first because reloadData ignores calls while it is set.
     */
    private void reloadFromTop() {
        setPendingRefresh(true);
        if (dealList.size() > 1) {
            listView.setSelection(1);
        }
        needRefresh = false;
        completeRefresh();
        reloadData();
    }

    private void resumeLoading() {
        // The auto-refresh state is shown only when a cached list file exists for this category.
        if (hasCachedList()) {
            completeRefresh();
            setPendingRefresh(true);
        }
        canLoad = true;
        reloadData();
    }

    private boolean hasCachedList() {
        return FileUtils.exists(FileUtils.cacheDir + categoryId);
    }

    private void completeRefresh() {
        refreshListView.setAutoRefresh();
    }

    @Override
    protected void deliverResult(Message msg) {
        super.deliverResult(msg);
        // Failure path: load more is allowed again, the footer offers a retry when a next page
        // failed, and any pending auto refresh is stopped.
        autoLoadMore = true;
        if (loadingMore) {
            footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(getActivity()) ? "加载失败，点击重试" : "Error,Retry");
        }
        // The error toast is shown once per request
        if(!errorShown) {
            errorShown = true;
            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(msg.obj));
        }
        if (isRefreshPending) {
            setPendingRefresh(false);
            refreshListView.stopAutoRefersh();
        }
        onLoadComplete();
    }

    @Override
    protected void reloadData() {
        if (needRefresh) {
            return;
        }
        pageIndex = 1;
        needRefresh = true;
        runOnReady(0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onDetach() {
        // Clears the loading flags and drops the adapter, so a later start builds a new one from
        // dealList.
        super.onDetach();
        listAdapter = null;
        loadMoreEnabled = true;
        needRefresh = false;
        loadingMore = false;
    }

    @Override
    public void onEditConfirmed() {

    }

    @Override
    public void onEditCancelled() {
        // Jumps back to the first deal row when any deals are loaded.
        if (!dealList.isEmpty()) {
            listView.setSelection(1);
        }
    }

    @Override
    public void onRefresh() {
        pageOffset = 0;
        reloadData();
    }

    private int pageOffset = 0;
}
