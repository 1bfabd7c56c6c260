/*
 * Shows one category's ranking as a three-column grid: the SP items set with the first page, one
 * full-width row, then deals loaded page by page through RankRequest. Each request carries
 * categoryPath, time and pageIndex. onResponse passes a successful result to handleLoadResult,
 * which appends deals, advances pageIndex and drives the refresh layout's load-more state.
 * Scrolling also produces exposure events: rows entering view wait in pendingExposureMap with a
 * start time, rows leaving or settling on screen move to reportQueue, and flushReportQueue posts
 * that queue on the EventBus as an ExposeEvent. Items found by a full sweep while the fragment is
 * not visible to the user are held in pendingExposures until the next scroll or resume.
 */
package com.draleren.expressnews.rank;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.belvonor.android.databinding.PtrToRefreshRecycler4Binding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.mb.library.utils.LogUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.deeplink.DeepLinkRouter;
import app.discover.SpItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.text.TextWidthUtils;

import model.RankData;
import scheme.Scheme;

import bus.EventBus;

import config.AppConfig;

import analytics.AnalyticsLogger;

import servertime.ServerTime;


import rankapi.RankRequest;
import rankapi.RankListResponse;

import expose.ExposeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankHomeListFragment extends BaseRecycleViewFragment {
    /**
     * Sent with every request and used as the analytics category value; onCreate replaces a blank
     * value with "New".
     */
    private String categoryPath;
    private String rankName;

    /**
     * Request parameter; when no argument is given it is filled from the server time in onCreate.
     */
    private String time;
    /**
     * Deals accumulated across pages, cleared when a first-page result is accepted; the adapter is
     * given this list or its first 99 entries.
     */
    private final List<DealInfo2> deals = new ArrayList<>();

    private RankListAdapter adapter;
    private Activity activity;
    /**
     * Events from a full sweep made while the fragment was not visible to the user, posted later
     * by flushPendingExposures.
     */
    private final List<BaseFeedItem> pendingExposures = new ArrayList<>();
    /**
     * Ids already added to pendingExposures, so a repeated sweep does not add them again; cleared
     * when they are flushed.
     */
    private final List<String> seenIds = new ArrayList<>();
    /**
     * Events waiting to be posted; flushReportQueue empties it after each post.
     */
    private final List<BaseFeedItem> reportQueue = new ArrayList<>();
    /**
     * Maps an item id to the event built when its row scrolled into full view; the event's create
     * time marks the start of that exposure.
     */
    private final HashMap<String, BaseFeedItem> pendingExposureMap = new HashMap<>();
    /**
     * Ids already queued while the item is on screen; recordExposureEnd removes an id so the item
     * can be reported again on its next appearance.
     */
    private final List<String> loggedIds = new ArrayList<>();
    /**
     * Completely visible bounds from the previous scroll callback, compared with the current ones
     * to see when a row entered view.
     */
    private int lastCompletePosition = -1;
    private int firstCompletePosition = -1;

    /**
     * Partially visible bounds from the previous scroll callback, compared with the current ones
     * to see when a row left view.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private PtrToRefreshRecycler4Binding binding;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    JClassicsHeader header;

    /**
     * Ends a scroll-started exposure: the pending event is queued only if it lasted 1000 ms or
     * more, e.g. started at 10 000 ms and ended at 11 500 ms is queued, ended at 10 800 ms is
     * dropped.
     */
    private void recordExposureEnd(@Nullable Object bean) {
        if (bean == null) {
            return;
        }
        String beanId = "";
        if (bean instanceof SpItem)
            beanId = ((SpItem) bean).spId;
        else if (bean instanceof DealInfo2)
            beanId = ((DealInfo2) bean).dealId;
        long stopTime = System.currentTimeMillis();
        BaseFeedItem item = pendingExposureMap.get(beanId);
        if (item != null) {
            // only exposures that lasted at least one second are reported
            if (stopTime - item.getCreateTime() >= 1000L) {
                reportQueue.add(item);
            }
            // The pending entry is removed whether or not it was long enough, so a short look is
            // never reported later.
            pendingExposureMap.remove(beanId);
        }
        loggedIds.remove(beanId);
    }

    /**
     * Called for each completely visible item when scrolling stops; position is the index into the
     * SP list or the deal list, and the event stores it one-based.
     */
    private void recordImpression(int position, @Nullable Object bean) {
        LogUtils.log("putStopImpreLogData --- " + position);
        if (bean == null) {
            return;
        }
        BaseFeedItem item = null;
        if (bean instanceof SpItem)
            item = buildSpEvent(position + 1, (SpItem) bean);
        else if (bean instanceof DealInfo2)
            item = buildDealEvent(position + 1, (DealInfo2) bean);
        if (item == null) return;
        String feedId = item.getId();
        // A pending event is preferred over the fresh one so the exposure keeps its original start
        // time.
        BaseFeedItem pendingItem = pendingExposureMap.get(feedId);
        if (pendingItem == null) {
            if (!loggedIds.contains(feedId)) {
                reportQueue.add(item);
                loggedIds.add(feedId);
            }
        } else {
            if (!loggedIds.contains(feedId)) {
                reportQueue.add(pendingItem);
                loggedIds.add(feedId);
            }
            pendingExposureMap.remove(feedId);
        }
    }

    /**
     * position arrives already one-based from the callers; the create time set here is what
     * recordExposureEnd measures against.
     */
    private BaseFeedItem buildDealEvent(int position, DealInfo2 dealInfo) {
        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("position_type", "v");
        BaseFeedItem item = new BaseFeedItem(dealInfo.dealId, dealInfo.type, categoryPath, "", "",
                position, String.valueOf(position), false, "chart_home|deal", "", "",
                "deal_click");
        item.setExtra(extraInfo);
        item.setCreateTime(System.currentTimeMillis());
        return item;
    }

    /**
     * Same as buildDealEvent, but the event id is the SP id, its type is "sp" and the related deal
     * id goes into the extras.
     */
    private BaseFeedItem buildSpEvent(int position, SpItem spItem) {
        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("position_type", "v");
        extraInfo.put("dealId", spItem.dealId);
        BaseFeedItem item = new BaseFeedItem(spItem.spId, "sp", categoryPath, "", "",
                position, String.valueOf(position), false, "chart_home|deal", "", "",
                "sp_click");
        item.setExtra(extraInfo);
        item.setCreateTime(System.currentTimeMillis());
        return item;
    }

    /**
     * Builds the adapter, its click handlers, the three-column layout and the scroll listener that
     * drives all exposure tracking; needs recyclerView and activity to be set first.
     */
    private void setupRecyclerView() {
        int spacing = getResources().getDimensionPixelSize(R.dimen.pad6);
        adapter = new RankListAdapter(activity);
        adapter.setOnRankItemClickListener(new RankListAdapter.OnRankItemClickListener() {
            @Override
            public void onItemClick(int realPosition, DealInfo2 dealInfo2) {
                HashMap<String, Object> analyticsParams = new HashMap<>();
                analyticsParams.put("dealId", dealInfo2.dealId);
                analyticsParams.put("id", dealInfo2.dealId);
                String fromPage = "chart_home|deal";
                String fromObj = "deal_click";
                analyticsParams.put("page", fromPage);
                analyticsParams.put("module", fromObj);
                analyticsParams.put("category_value", categoryPath);
                analyticsParams.put("type", "deal");
                // Analytics and the detail page both receive the one-based position.
                analyticsParams.put("position", realPosition + 1);
                AnalyticsLogger feedTracker = new AnalyticsLogger(activity);
                feedTracker.logEventClick(analyticsParams, null);

                Bundle bundle = new Bundle();
                bundle.putString("fromPage", fromPage);
                bundle.putString("fromObj", fromObj);
                bundle.putString("rip", "chart_home|deal");
                bundle.putString("rip_value", categoryPath);
                bundle.putString("rip_position", String.valueOf(realPosition + 1));
                DeepLinkRouter.openDealDetailWithBundle(activity, dealInfo2, bundle);
            }

            @Override
            public void onMoreClick(Scheme scheme) {
                if (AppConfig.isAnalyticsEnabled()) {
                    trackSpClick("dm-deal-chart-sp-click-more");
                }
                Bundle bundle = new Bundle();
                // Title for the scheme page: the rank name followed by a fixed suffix.
                bundle.putString("title", rankName + " · 好货排行");
                DeepLinkRouter.openSchemeWithBundle(activity, scheme, bundle);
            }

            @Override
            public void onSpItemClick(int position, SpItem spItem) {
                // Only the first three SP positions send a click event; the detail page opens for
                // any position.
                switch (position) {
                    case 0:
                        if (AppConfig.isAnalyticsEnabled())
                            trackSpClick("dm-deal-chart-sp-click-1");
                        break;
                    case 1:
                        if (AppConfig.isAnalyticsEnabled())
                            trackSpClick("dm-deal-chart-sp-click-2");
                        break;
                    case 2:
                        if (AppConfig.isAnalyticsEnabled())
                            trackSpClick("dm-deal-chart-sp-click-3");
                        break;
                }
                Bundle bundle = new Bundle();
                String fromPage = "chart_home|deal";
                String fromObj = "sp_click";
                bundle.putString("fromPage", fromPage);
                bundle.putString("fromObj", fromObj);
                bundle.putString("rip", "chart_home|deal");
                bundle.putString("rip_value", categoryPath);
                bundle.putString("dealId", spItem.dealId);
                // rip_position is one-based, e.g. the first SP item sends "1".
                bundle.putString("rip_position", String.valueOf(position + 1));
                bundle.putString("category_value", categoryPath);
                DeepLinkRouter.openSpDetailWithBundle(activity, spItem.spId, bundle);
            }
        });

        RankItemDecoration decoration = new RankItemDecoration(getContext(), spacing, spacing);
        decoration.setFirstRowTop(getResources().getDimensionPixelSize(R.dimen.pad61));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Rows of three cells, with type 1 using all three spans so it stands alone on its row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 1 spans the whole row
                if (adapter.getItemViewType(position) == 1) {
                    return 3;
                }
                return 1;
            }
        });

        // Half the spacing as side padding works with RankItemDecoration's column offsets to set
        // the grid's outer margins.
        recyclerView.setPadding(spacing / 2, 0, spacing / 2, 0);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, every completely visible item is treated as shown and
                // queued at once, without the one-second rule used while moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() == null) {
                        return;
                    }
                    // GridLayoutManager extends LinearLayoutManager, so this check passes for the
                    // grid set above.
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    if (adapter == null) {
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // The find methods return -1 when nothing is completely visible, so the start
                    // is clamped to 0.
                    firstVisibleItemPosition = Math.max(0, firstVisibleItemPosition);
                    lastVisibleItemPosition = Math.min(lastVisibleItemPosition, adapter.getItemCount());
                    List<SpItem> spItems = adapter.getSpList();
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        if (adapter.getItemViewType(i) == 0) {
                            // SP items occupy adapter positions from 0, so the adapter position
                            // indexes the SP list directly.
                            recordImpression(i, spItems.get(i));
                        } else if (adapter.getItemViewType(i) == 2) {
                            // deals follow the SP items and one full-width row
                            int dealPosition = i;
                            if (spItems.size() > 0) {
                                // Maps an adapter position to a deal index: with 3 SP items,
                                // position 4 becomes deal 0 and position 9 becomes deal 5; with no
                                // SP items the position is used as is.
                                dealPosition = dealPosition - spItems.size() - 1;
                            }
                            if (dealPosition >= 0)
                                recordImpression(dealPosition, adapter.getItems().get(dealPosition));
                        }
                    }
                    // Exposures still pending after the sweep are dropped; their items were either
                    // queued above or are no longer fully visible.
                    pendingExposureMap.clear();
                    flushReportQueue(reportQueue);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement matters; horizontal-only callbacks are ignored.
                if (dy != 0) {
                    reportScrollExposure(recyclerView, dy);
                }
            }
        });
    }

    /**
     * Starts a scroll-time exposure; a second call for the same id replaces the entry and so
     * restarts its timer.
     */
    private void recordPendingExposure(int position, Object bean) {
        if (bean == null) return;
        BaseFeedItem item = null;
        if (bean instanceof SpItem)
            item = buildSpEvent(position + 1, (SpItem) bean);
        else if (bean instanceof DealInfo2)
            item = buildDealEvent(position + 1, (DealInfo2) bean);
        if (item == null) return;
        pendingExposureMap.put(item.getId(), item);
    }

    private void retryLoad() {
        loadingBar.resetToLoading();
        // The 500 ms delay lets the reset loading state show before the reload starts.
        loadingBar.postDelayed(() -> runOnReady(0), 500);
    }

    private void onRefresh(RefreshLayout slidingPanel) {
        // Refresh restarts from page 1; handleLoadResult clears the old deals when that page
        // arrives.
        pageIndex = 1;
        doBackgroundTask(0);
    }

    private void onLoadMore(RefreshLayout slidingPanel) {
        // pageIndex was already advanced by the last page that returned deals, so this requests
        // the next one.
        doBackgroundTask(0);
    }

    private void reportVisibleItems() {
        // dy 0 selects the full-sweep branch of reportScrollExposure.
        reportScrollExposure(recyclerView, 0);
    }

    /**
     * Empty or null queues post nothing; otherwise the list is posted and then emptied so the next
     * batch starts fresh.
     */
    private void flushReportQueue(List<BaseFeedItem> queue) {
        if (queue == null || queue.size() == 0) {
            return;
        }
        EventBus.getInstance().post(new ExposeEvent(queue));
        queue.clear();
    }

    /**
     * The argument keys used here are the ones onCreate reads back.
     */
    public static RankHomeListFragment newInstance(String categoryPath, String name, String time) {
        RankHomeListFragment instance = new RankHomeListFragment();
        Bundle args = new Bundle();
        args.putString("mCategoryPath", categoryPath);
        args.putString("mName", name);
        args.putString("mTime", time);
        instance.setArguments(args);
        return instance;
    }

    private void trackSpClick(String eventId) {
        if (!AppConfig.isAnalyticsEnabled()) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "dm";
        event.contentType = "deal";
        // The rank name in the tag ties the click to the ranking it came from.
        event.tag = "sp-" + rankName;
        AnalyticsTracker.trackEvent("dm_deal_chart", eventId, AnalyticsParams.of("dealchart"), event);
    }

    /**
     * Used when a request fails or brings nothing usable; finishLoadMore is called with success
     * false and noMoreData false so loading can be tried again.
     */
    private void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        if (pageIndex == 1) {
            showLoadingBar(0, false);
        }
    }

    /**
     * list holds one page of deals and rankData the SP data; a first page is pageIndex 1 at the
     * time the result arrives.
     */
    private void handleLoadResult(List<DealInfo2> list, RankData rankData) {
        if (refreshLayout == null)
            return;
        boolean firstPage = pageIndex == 1;
        if (pageIndex == 1) {
            // A first page with fewer than three SP items and no deals is treated as empty:
            // nothing is cleared and the current content stays.
            if ((rankData == null || rankData.getSpList() == null || rankData.getSpList().size() < 3) && (list == null || list.size() == 0)) {
                finishRefreshing();
                return;
            }
            deals.clear();
            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            if (list == null || list.isEmpty()) {
                // No deals on the first page means there is nothing more to load, so load-more is
                // closed at once.
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                pageIndex++;
            }
            adapter.setRankData(rankData);
        } else {
            if (list == null || list.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                // A later page with deals keeps load-more open and moves pageIndex on to the
                // following page.
                refreshLayout.finishLoadMore(100, true, false);
                pageIndex++;
            }
        }

        if (list != null) {
            deals.addAll(list);
            // The grid is capped: e.g. with 120 accumulated deals the adapter gets the first 99
            // and load-more is closed.
            if (deals.size() >= 100) {
                adapter.setItems(deals.subList(0, 99));
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                adapter.setItems(deals);
            }
            // The full report runs only for a first-page result, whether or not it had deals.
            // The 500 ms delay lets the grid lay out before visible positions are read.
            if (firstPage) {
                recyclerView.postDelayed(this::reportVisibleItems, 500);
            }
        }
    }

    /**
     * Three modes: dy 0 sweeps every item from 0 to the last completely visible one; dy above 0
     * handles rows entering at the bottom and leaving at the top; dy below 0 handles the reverse.
     */
    private void reportScrollExposure(RecyclerView recyclerView, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            int firstVisible = llm.findFirstVisibleItemPosition();
            int lastVisible = llm.findLastVisibleItemPosition();
            if (adapter == null)
                return;
            int firstComplete = llm.findFirstCompletelyVisibleItemPosition();
            int lastComplete = llm.findLastCompletelyVisibleItemPosition();
            List<DealInfo2> dealInfo2List = adapter.getItems();
            List<SpItem> spList = adapter.getSpList();
            if (dy == 0) {
                // The sweep always starts at position 0, so SP items and the first deals are
                // included even if the list has moved.
                firstCompletePosition = 0;
                lastCompletePosition = Math.min(lastComplete, adapter.getItemCount());
                for (int i = firstCompletePosition; i <= lastCompletePosition; i++) {
                    BaseFeedItem item = null;
                    if (adapter.getItemViewType(i) == 0) {
                        item = buildSpEvent(i + 1, spList.get(i));
                    } else if (adapter.getItemViewType(i) == 2) {
                        int dealPosition = i;
                        if (spList.size() > 0) {
                            dealPosition = dealPosition - spList.size() - 1;
                        }
                        if (dealPosition >= 0)
                            item = buildDealEvent(dealPosition + 1, dealInfo2List.get(dealPosition));
                    }
                    if (item != null) {
                        // visibleToUser decides whether the sweep is queued now or parked in
                        // pendingExposures until the fragment is shown.
                        if (visibleToUser) {
                            reportQueue.add(item);
                            if (!loggedIds.contains(item.getId()))
                                loggedIds.add(item.getId());
                        } else {
                            if (!seenIds.contains(item.getId())) {
                                seenIds.add(item.getId());
                                pendingExposures.add(item);
                            }
                        }
                    }
                }
                flushReportQueue(reportQueue);
            } else if (dy > 0) {
                // Any moving scroll means the page is on screen, so events parked while hidden are
                // posted first.
                flushPendingExposures();
                if (lastCompletePosition != lastComplete) {
                    // Position 3 is the full-width row, so its bounds are skipped; all scroll
                    // tracking here also needs at least one SP item.
                    if (spList.size() > 0 && lastComplete != 3) {
                        lastCompletePosition = lastComplete;
                        if (lastCompletePosition >= 0 && lastCompletePosition < adapter.getItemCount()) {
                            // Treats the newly completely visible last position as the end of a
                            // three-cell row, e.g. lastComplete 9 starts exposures for positions
                            // 7, 8 and 9.
                            for (int i = lastCompletePosition - 2; i <= lastCompletePosition; i++) {
                                if (adapter.getItemViewType(i) == 0) {
                                    recordPendingExposure(i, spList.get(i));
                                } else if (adapter.getItemViewType(i) == 2) {
                                    int dealPosition = i;
                                    if (spList.size() > 0) {
                                        dealPosition = dealPosition - spList.size() - 1;
                                    }
                                    if (dealPosition >= 0)
                                        recordPendingExposure(dealPosition, dealInfo2List.get(dealPosition));
                                }
                            }
                        }
                    }
                }
                if (firstVisiblePosition != firstVisible) {
                    if (spList.size() > 0 && firstVisible != 3) {
                        firstVisiblePosition = firstVisible;
                        if (firstVisiblePosition >= 0 && firstVisiblePosition < adapter.getItemCount()) {
                            // The first partially visible position is taken as the start of the
                            // row now leaving at the top, e.g. 7 ends exposures for 7, 8 and 9.
                            for (int i = firstVisiblePosition; i <= firstVisiblePosition + 2; i++) {
                                if (adapter.getItemViewType(i) == 0) {
                                    recordExposureEnd(spList.get(i));
                                } else if (adapter.getItemViewType(i) == 2) {
                                    int dealPosition = i;
                                    if (spList.size() > 0) {
                                        dealPosition = dealPosition - spList.size() - 1;
                                    }
                                    if (dealPosition >= 0)
                                        recordExposureEnd(dealInfo2List.get(dealPosition));
                                }
                            }
                        }
                    }
                }
            } else {
                flushPendingExposures();
                // Scrolling back up: the row that became completely visible at the top starts its
                // exposure.
                if (firstCompletePosition != firstComplete) {
                    if (spList.size() > 0 && firstComplete != 3) {
                        firstCompletePosition = firstComplete;
                        if (firstCompletePosition >= 0 && firstCompletePosition < adapter.getItemCount()) {
                            for (int i = firstCompletePosition; i <= firstCompletePosition + 2; i++) {
                                if (adapter.getItemViewType(i) == 0) {
                                    recordPendingExposure(i, spList.get(i));
                                } else if (adapter.getItemViewType(i) == 2) {
                                    int dealPosition = i;
                                    if (spList.size() > 0) {
                                        dealPosition = dealPosition - spList.size() - 1;
                                    }
                                    if (dealPosition >= 0)
                                        recordPendingExposure(dealPosition, dealInfo2List.get(dealPosition));
                                }
                            }
                        }
                    }
                }
                // The row ending at the last partially visible position is the one leaving at the
                // bottom, so its exposures end.
                if (lastVisiblePosition != lastVisible) {
                    if (spList.size() > 0 && lastVisible != 3) {
                        lastVisiblePosition = lastVisible;
                        if (lastVisiblePosition >= 0 && lastVisiblePosition < adapter.getItemCount()) {
                            for (int i = lastVisiblePosition - 2; i <= lastVisiblePosition; i++) {
                                if (adapter.getItemViewType(i) == 0) {
                                    recordExposureEnd(spList.get(i));
                                } else if (adapter.getItemViewType(i) == 2) {
                                    int dealPosition = i;
                                    if (spList.size() > 0) {
                                        dealPosition = dealPosition - spList.size() - 1;
                                    }
                                    if (dealPosition >= 0)
                                        recordExposureEnd(dealInfo2List.get(dealPosition));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks parked items as logged, so the next full sweep does not queue them again, then posts
     * and empties the parked list.
     */
    private void flushPendingExposures() {
        if (pendingExposures.size() > 0) {
            for (BaseFeedItem item : pendingExposures) {
                loggedIds.add(item.getId());
            }
            seenIds.clear();
            flushReportQueue(pendingExposures);
        }
    }

    @Override
    protected void onExtraInit() {
        // loadingBar is taken from the binding, so this needs onCreateView to have run.
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_rank));
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.resetToLoading();
    }

    @Override
    public void onResponse(Object resultObj, Object tag) {
        // Results that arrive after the fragment is detached, or before it has an activity, are
        // ignored.
        if (isDetached() || activity == null) {
            return;
        }
        if (loadingBar != null)
            loadingBar.hide();
        if ("request_ranklist".equals(tag)) {
            // Only a RankListResponse is handled; any other result leaves the refresh layout as it
            // is.
            if (resultObj instanceof RankListResponse) {
                RankListResponse listResponse = (RankListResponse) resultObj;
                if (listResponse.isSuccess()) {
                    RankListResponse.ResponseData responseData = listResponse.getResponseData();
                    if (responseData != null)
                        handleLoadResult(responseData.getDeals(), responseData.getSpObj());
                    else
                        finishRefreshing();
                } else {
                    finishRefreshing();
                }
            }
        }
    }

    @Override
    public void onRequestFailed(Object resultObj, Object tag) {
        if (isDetached() || activity == null) {
            return;
        }
        if ("request_ranklist".equals(tag)) {
            // A failed request ends the refresh and load-more animations so the user can try
            // again.
            finishRefreshing();
        }
    }

    @Override
    protected void doBackgroundTask(int id) {
        // The id is not used; the tag passed here is the one onResponse and onRequestFailed check.
        new RankRequest(activity).request(categoryPath, time, pageIndex, this, "request_ranklist");
    }

    @Override
    protected void initListeners() {
        refreshLayout = binding.refreshContainer.refreshLayout;
        recyclerView = binding.refreshContainer.recyclerView;
        header = binding.refreshContainer.header;

        // Load-more stays off until handleLoadResult accepts a first page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        setupRecyclerView();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryPath = getArguments().getString("mCategoryPath");
            rankName = getArguments().getString("mName");
            time = getArguments().getString("mTime");
        }
        // A blank category falls back to "New", which onResume reports as the "all" page.
        if (TextWidthUtils.isBlank(categoryPath)) {
            categoryPath = "New";
        }
        if (TextWidthUtils.isBlank(time) && getActivity() != null) {
            // Without a time argument, the request uses the current server time.
            time = String.valueOf(ServerTime.getServerTime(getActivity()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler4Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isAnalyticsEnabled()) {
            // e.g. categoryPath "New" gives "dm-deal-chart-all"; any other value is appended to
            // "dm-deal-chart-".
            String eventId = TextUtils.equals(categoryPath, "New") ? "dm-deal-chart-all" : "dm-deal-chart-" + categoryPath;
            AnalyticsEvent event = new AnalyticsEvent();
            event.contentType = "deal";
            event.channel = "dm";
            event.tag = "deal-" + categoryPath;
            AnalyticsTracker.trackPageView(eventId, event);
        }
        // Exposures found while the fragment was hidden are posted once it resumes.
        flushPendingExposures();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Exceptions from the initial load are printed and not rethrown.
            initPageAndLoad(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only reloads when no deals are loaded; with deals present the call does nothing.
     */
    public void refreshToTop() {
        if (deals.isEmpty()) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            runOnReady(0);
        }
    }
}
