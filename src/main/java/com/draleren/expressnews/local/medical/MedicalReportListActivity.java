/*
 * Paged list screen of store-visit reports for one city and channel type, started through
 * startActivity with the cityId and mType extras. requestData checks the network and the in-flight
 * state, then asks AlbumRequest for page pageNo; the results come back in onRequestSuccess and
 * onRequestError with the "api_list" tag. Page 1 replaces reportItems and fills the title and
 * subtitle, while later pages append, and pageNo moves forward only when the server reports more
 * data. The adapter is built on the first successful response, and onPause logs a page view using
 * the city and channel names learned from page 1.
 */
package com.draleren.expressnews.local.medical;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.local.venue.BizDealReportAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.response.AlbumRequest;
import app.response.ReportResponse;

import display.DensityUtils;

import com.mb.library.utils.NetworkUtils2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import deal.venue.widget.TrackingUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class MedicalReportListActivity extends SlideBackAppCompatActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BizDealReportAdapter reportAdapter;
    private ImageView backView;
    private TextView titleView, subTitleView;
    private ArrayList<ShoppingGuideItem> reportItems = new ArrayList<>();
    /**
     * Next page to fetch, starting at 1; onRefresh resets it and finishLoadMore increments it
     * after a page that reports more data.
     */
    private int pageNo = 1;
    private String cityId, mType, cityName, channelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_report_list);

        // When the status bar has a height, the nav bar grows by that height and is padded down by
        // it so its content sits below the status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleBar = findViewById(R.id.layout_nav);
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources()
                    .getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        Intent intent = getIntent();
        cityId = intent.getStringExtra("cityId");
        mType = intent.getStringExtra("mType");
        // If an extra is missing, the screen shows a toast and stops: no views are bound and no
        // request is sent.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(mType)) {
            ToastUtils.showToast("数据错误");
            return;
        }

        initView();

        requestData(0);
    }

    @Override
    protected void onPause() {
        // Tracked on every pause; cityName and channelName stay unset until a page-1 response
        // fills them.
        TrackingUtils.trackPageView(this,
                "local-channel-report-list"
                        + TrackingUtils.formatSegment(cityName, true)
                        + TrackingUtils.formatSegment(channelName, true),
                cityName, "");

        super.onPause();
    }

    public static void startActivity(Activity context, String cityId, String mType) {
        Intent intent = new Intent(context, MedicalReportListActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("mType", mType);
        context.startActivity(intent);
    }

    private void setupAdapter() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        final DelegateAdapter adapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        LinkedList<com.alibaba.android.vlayout.DelegateAdapter.Adapter> decorators = new LinkedList<>();

        reportAdapter = new BizDealReportAdapter(this, reportItems);
        reportAdapter.setShowDivider(true);
        // The raw values 8 and 0 equal View.GONE and View.VISIBLE.
        reportAdapter.setBizVisibility(8);
        reportAdapter.setDateVisibility(0);
        reportAdapter.setOnItemClickListener((position, data) -> onReportItemClick(position, data));
        decorators.add(reportAdapter);

        // Adds a 10dp strip in the background color after the report list as a bottom spacer.
        TextView lastDivBottom = new TextView(this);
        lastDivBottom.setWidth(App.screenWidth);
        lastDivBottom.setHeight(DensityUtils.dpToPx(10.0F));
        lastDivBottom.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        TrackingUtils.addDivider(this, decorators, lastDivBottom);

        adapter.setAdapters(decorators);
        recyclerView.setAdapter(adapter);
    }

    private static void onReportItemClick(int position, Object data) {
        if (data instanceof ShoppingGuideItem) {

        }
    }
    /**
     * Pull-to-refresh restarts at page 1 with loadingState 1, so the full-screen loading bar is
     * not reset.
     */
    private void onRefresh(RefreshLayout slidingPanel) {
        pageNo = 1;
        requestData(1);
    }

    /**
     * Load-more keeps the current pageNo, which finishLoadMore has already advanced; e.g. after
     * page 1 returns with more data, pageNo is 2 here.
     */
    private void onLoadMore(RefreshLayout slidingPanel) {
        requestData(1);
    }

    private void retryLoad() {
        requestData(0);
    }

    /**
     * Ends whichever gesture was running after a failed or empty response. On page 1 it ends the
     * refresh, and an empty list also switches the loading bar to state 4; on later pages it ends
     * load-more.
     */
    private void finishRefresh() {
        if (pageNo == 1) {
            refreshLayout.finishRefresh();
            if (reportItems.size() <= 0) {
                loadingBar.setLoadingState(4);
            }
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Called after a page with items, or with false after an empty one. With more data it
     * re-enables load-more and advances pageNo; without more data it marks the list complete. On
     * page 1 it only sets the no-more flag, because onRequestSuccess has already ended the
     * refresh.
     */
    private void finishLoadMore(boolean hasMore) {
        if (hasMore) {
            if (pageNo == 1) {
                refreshLayout.setNoMoreData(false);
            } else {
                refreshLayout.finishLoadMore(true);
            }
            pageNo++;
        } else {
            if (pageNo == 1) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected void requestData(int loadingState) {
        // 网络判断，没有网络显示没有网络的view
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            // Without a network, a first load on an empty list shows the no-network state. A
            // refresh or load-more is ended and a toast is shown. A first load while items are
            // already shown does nothing.
            if (loadingState == 0 && reportItems.size() <= 0) {
                // 等于0是第一次加载
                loadingBar.setLoadingState(3);
            } else if (loadingState == 1) {
                // 刷新时没有网络
                if (pageNo == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                ToastUtils.showToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }

        // Returns early when isBusy reports true, so a second request does not start.
        if (isBusy()) {
            return;
        }

        beginRequest();
        if (loadingState == 0) {
            loadingBar.resetToLoading();
        }

        AlbumRequest request = new AlbumRequest(this);
        // Both callbacks match this "api_list" tag before they handle the result.
        request.requestReportList(cityId, mType, pageNo, this, "api_list");
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> onRefresh(refreshLayout1));
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> onLoadMore(refreshLayout1));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        backView = (ImageView) findViewById(R.id.title_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText("探店报告");
        subTitleView = (TextView) findViewById(R.id.text_sub_title);
        subTitleView.setVisibility(View.GONE);

        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(() -> retryLoad());
    }

    @Override
    public void onClick(View view) {
        if(view == backView){
            finish();
        }
    }

    @Override
    public void onRequestSuccess(Object baseResponse, Object tag) {
        // endRequest runs before the tag check in both callbacks and pairs with beginRequest in
        // requestData.
        endRequest();
        if ("api_list".equals(tag)) {
            loadingBar.hide();
            if (pageNo == 1) {
                refreshLayout.finishRefresh();
            }
            ReportResponse response = (ReportResponse) baseResponse;
            if (response != null && response.getResponseData() != null && response.getResponseData().getReportList() != null) {
                ReportResponse.ReportPagedList pagedList = response.getResponseData().getReportList();
                if (pageNo == 1) {
                    // The title shows the total, e.g. a total of 25 gives "探店报告 25".
                    titleView.setText(String.format("探店报告 %s", String.valueOf(pagedList.getTotal())));
                    if (response.getResponseData().getCity() != null && !TextUtils.isEmpty(response.getResponseData().getCity().getName())) {
                        cityName = response.getResponseData().getCity().getName();
                    }

                    if (response.getResponseData().getChannel() != null && !TextUtils.isEmpty(response.getResponseData().getChannel().name)) {
                        String channelName = response.getResponseData().getChannel().name;
                        // The field keeps the bare channel name for tracking. The subtitle joins
                        // city and channel with "·", e.g. "A·B", or shows only the channel when
                        // cityName is empty.
                        this.channelName = channelName;
                        subTitleView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(cityName)) {
                            channelName = cityName + "·" + channelName;
                        }

                        subTitleView.setText(channelName);
                    } else {
                        subTitleView.setVisibility(View.GONE);
                    }
                }

                // Page 1 replaces the earlier items, so a refresh does not duplicate rows.
                if (pageNo == 1) {
                    reportItems.clear();
                }

                ArrayList<ShoppingGuideItem> frontPageList = pagedList.getData();
                if (frontPageList != null && frontPageList.size() > 0) {
                    reportItems.addAll(frontPageList);
                    finishLoadMore(pagedList.isHasMore());

                } else {
                    if (pageNo == 1) {
                        if (reportItems.size() <= 0) {
                            // An empty page 1 with nothing already shown switches to the empty
                            // view; in every empty case, load-more is marked finished.
                            loadingBar.setLoadingState(2);//没有数据显示空界面
                        }
                    }
                    finishLoadMore(false);
                }

                // reportAdapter is null until the first successful response, so the list is built
                // then; later responses only call notifyDataSetChanged.
                if (reportAdapter == null) {
                    setupAdapter();
                } else {
                    reportAdapter.notifyDataSetChanged();
                }
            } else {
                // A response without a report list is handled like an error: the gesture is ended
                // and pageNo does not change.
                finishRefresh();
            }
        }
    }

    @Override
    public void onRequestError(Object baseResponse, Object tag) {
        endRequest();
        if ("api_list".equals(tag)) {
            loadingBar.hide();
            // finishRefresh may show loading state 4 when page 1 fails with no items.
            finishRefresh();
        }
    }
}
