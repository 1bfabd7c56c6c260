/*
 * Shows a paged, pull-to-refresh list of shopping guide items for one business, whose id arrives
 * as an intent extra. requestData sends a request tagged "api_list". onRequestSuccess and
 * onRequestError receive the result, end the busy state, and update the header, the items list and
 * the refresh layout. The page field carries paging state between these calls: a refresh resets it
 * to 1, and a response that reports more data advances it. onPause reports a page view built from
 * the loaded venue.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.response.AlbumRequest;
import app.response.VenuePageResponse;

import com.mb.library.utils.NetworkUtils2;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import deal.venue.widget.TrackingUtils;

import java.util.ArrayList;

public class BizCaseListActivity extends SlideBackAppCompatActivity {

    private TextView titleView;
    private TextView subTitleView;
    private ImageView backButton;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private String businessId;

    private ArrayList<ShoppingGuideItem> items = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It is incremented only after a response that has items
     * and reports more, so a load-more asks for the page after the last one received.
     */
    private int page = 1;
    /**
     * Venue info taken from the first page's response. It stays null until then, so onPause tracks
     * an empty city, title and distance before the first load completes.
     */
    private DealVenue venue;
    private SearchGuideV2Adapter adapter;

    public static void start(Context context, String businessId) {
        Intent intent = new Intent(context, BizCaseListActivity.class);
        intent.putExtra("businessId", businessId);
        // A context that is not an Activity, such as an application context, needs the new-task
        // flag to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_biz_case_list);

        businessId = getIntent().getStringExtra("businessId");
        // With no id, the toast is shown and both initViews and the first request are skipped.
        if (TextUtils.isEmpty(businessId)) {
            ToastUtils.showToast("数据错误");
            return;
        }

        initViews();
        // Type 0 is the initial load: it drives the full-screen loading bar rather than the
        // pull-to-refresh header.
        requestData(0);
    }

    @Override
    protected void initViews() {

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(panel -> onRefresh(panel));
        refreshLayout.setOnLoadMoreListener(panel -> onLoadMore(panel));

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.text_title);
        subTitleView = findViewById(R.id.text_sub_title);

        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        // Retrying repeats the initial load with the current page.
        loadingBar.setRetryButtonListener(() -> onRetry());
    }

    private void onRefresh(RefreshLayout panel) {
        //执行刷新逻辑
        if (isBusy()) {
            panel.finishRefresh();
            return;
        }
        // Resetting to 1 makes the response replace the list and header instead of appending to
        // them.
        page = 1;
        requestData(1);
    }

    /**
     * Uses the page already advanced by the last successful response. If a request is in flight,
     * requestData returns without closing the footer.
     */
    private void onLoadMore(RefreshLayout panel) {
        requestData(1);
    }

    private void onRetry() {
        requestData(0);
    }

    /**
     * Used when a response carries no data or fails. On the first page it closes the refresh
     * header and, if nothing is loaded, sets the loading bar to state 4. On later pages it closes
     * the footer.
     */
    private void finishLoading() {
        if (page == 1) {
            refreshLayout.finishRefresh();
            if (items.size() <= 0) {
                loadingBar.setLoadingState(4);
            }
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Example: the first page returns items with hasMore true, so noMoreData is cleared and page
     * becomes 2. Page 2 then returns hasMore false, so the footer closes with no-more-data and
     * page stays 2.
     */
    private void finishLoadingWithMore(boolean hasMore) {
        if (hasMore) {
            if (page == 1) {
                refreshLayout.setNoMoreData(false);
            } else {
                refreshLayout.finishLoadMore(true);
            }
            page++;
        } else {
            if (page == 1) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }


    @Override
    public void onRequestSuccess(Object data, Object tag) {
        endRequest();

        // The tag matches the one passed to requestBizCaseList, so responses with other tags are
        // ignored.
        if ("api_list".equals(tag)) {
            loadingBar.hide();

            if (page == 1) {
                refreshLayout.finishRefresh();
            }
            VenuePageResponse response = (VenuePageResponse) data;
            if (response == null || response.getResponseData() == null) {
                finishLoading();
                return;
            }
            if (page == 1) {
                // Header text comes only from the first page. The title shows the total, and the
                // subtitle shows the venue name, falling back to the English name, or is hidden
                // when both are empty.
                venue = response.getResponseData().getBizInfo();
                String name = "";
                if (venue != null) {
                    name = venue.getName();
                    if (TextUtils.isEmpty(name)) {
                        name = venue.getNameEn();
                    }
                }

                if (!TextUtils.isEmpty(name)) {
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(name);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }

                titleView.setText(String.format("商家案例 %s", String.valueOf(response.getResponseData().getTotal())));
            }

            if (page == 1) {
                // Clearing before adding means a refresh replaces the previous items rather than
                // duplicating them.
                items.clear();
            }

            ArrayList<ShoppingGuideItem> list = response.getResponseData().getData();
            if (list != null && list.size() > 0) {
                items.addAll(list);
                finishLoadingWithMore(response.getResponseData().isHasMore());
            } else {
                // An empty first page with nothing loaded sets the loading bar to state 2. Any
                // empty response also marks no more data.
                if (page == 1 && items.size() <= 0) {
                    loadingBar.setLoadingState(2);
                }
                finishLoadingWithMore(false);
            }

            // The adapter is created once, on the first successful response, and given the items
            // list. Later responses only notify it.
            if (adapter == null) {
                adapter = new SearchGuideV2Adapter(this, new LinearLayoutHelper());
                adapter.setData(items);

                adapter.setOnItemClickListener((position, obj) -> onGuideItemClick(position, obj));

                recyclerView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private static void onGuideItemClick(int position, Object obj) {
        if (obj instanceof ShoppingGuideItem) {
        }
    }

    @Override
    public void onRequestError(Object retobj, Object tag) {
        // endRequest pairs with beginRequest in requestData, so the busy check lets the next
        // request through.
        endRequest();

        if ("api_list".equals(tag)) {
            loadingBar.hide();

            finishLoading();
        }
    }

    @Override
    protected void requestData(int type) {
        // Offline, an initial load with an empty list sets the loading bar to state 3. A refresh
        // or load-more closes whichever indicator page points to and shows a connection toast. No
        // busy state is entered.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            if (type == 0 && items.size() <= 0) {
                loadingBar.setLoadingState(3);
            } else if (type == 1) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                ToastUtils.showToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }
        if (isBusy()) {
            return;
        }
        // Marks the activity busy until onRequestSuccess or onRequestError calls endRequest.
        beginRequest();

        if (type == 0) {
            loadingBar.resetToLoading();
        }

        AlbumRequest request = new AlbumRequest(this);
        request.requestBizCaseList(businessId, page, this, "api_list");
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        String city="";
        String title="";
        String distance = "";
        if (venue != null) {
            city = venue.getRegionName();

            title = venue.getName();
            if (TextUtils.isEmpty(title)) {
                title = venue.getNameEn();
            }
            if (!TextUtils.isEmpty(venue.eventDistance)) {
                distance = venue.eventDistance;
            }
        }

        // The page name joins a fixed prefix with the city, "bid:" plus the business id, and the
        // venue title, each passed through formatSegment.
        TrackingUtils.trackPageView(this, "local-biz-case-list" + TrackingUtils.formatSegment(city, true) + TrackingUtils.formatSegment("bid:" + businessId, true) + TrackingUtils.formatSegment(title, true), city, "", distance);
    }
}
