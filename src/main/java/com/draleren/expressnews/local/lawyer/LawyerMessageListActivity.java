/*
 * Paged list screen of a city's channel articles, opened through start with a city id and a type.
 * onCreate checks both extras, wires the views and sends the first request. A refresh resets page
 * to 1, while load-more asks for whatever page currently holds. requestData checks the network and
 * the busy flag, then sends a request tagged "api_list". handleResponse and onRequestError close
 * the refresh or load-more indicator, choosing by whether page is 1. On success, page 1 replaces
 * the items and sets the titles, later pages append, and finishLoad advances page only when the
 * server reports more. onPause logs a page view named from the city and channel.
 */
package com.draleren.expressnews.local.lawyer;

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

import app.response.AlbumRequest;
import app.response.ChannelDataResponse;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import deal.venue.widget.TrackingUtils;

import com.mb.library.utils.NetworkUtils2;

import model.NestedDealInfo;

import com.draleren.expressnews.utils.ToastUtils;

import java.util.ArrayList;

public class LawyerMessageListActivity extends SlideBackAppCompatActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LawyerMessageAdapter adapter;
    /**
     * Items shown in the list. A page 1 response clears it, and later pages append to it before
     * the adapter is notified.
     */
    private ArrayList<ShoppingGuideItem> items = new ArrayList<>();
    private ImageView backButton;
    private TextView titleText;
    private TextView subTitleText;
    /**
     * Next page to request. It starts at 1, is reset by refresh, and is increased by finishLoad
     * only when more data exists, so every "page == 1" check here means the first page.
     */
    private int page = 1;
    private String cityId;
    private String mType;
    private String cityName;
    private String channelName;

    private void initAdapter() {
        adapter = new LawyerMessageAdapter(this);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * While a request is in flight, the pull is closed at once instead of starting a second
     * request.
     */
    private void onRefresh(RefreshLayout slidingPanel) {
        if (isBusy()) {
            slidingPanel.finishRefresh();
            return;
        }
        page = 1;
        requestData(1);
    }

    private void onLoadMore(RefreshLayout slidingPanel) {
        // Load-more sends the current page, which finishLoad already advanced after the last
        // success; for example, after page 1 reported more data, page is 2 here.
        requestData(1);
    }

    private void onRetry() {
        // Retry uses requestType 0, so requestData puts the loading bar back into its loading
        // state.
        requestData(0);
    }

    private void showEmptyState() {
        // Only an empty first page changes the loading bar, to state 4; an empty later page leaves
        // the list as it is.
        if (page == 1 && items.size() <= 0) {
            loadingBar.setLoadingState(4);
        }
    }

    private void finishLoad(boolean hasMore) {
        // page moves forward only here, so a failed request, or one reporting no more data, leaves
        // the same page number to be asked for again.
        if (hasMore) {
            refreshLayout.setNoMoreData(false);
            page++;
        } else {
            refreshLayout.setNoMoreData(true);
        }
    }

    public static void start(Context context, String cityId, String mType) {
        Intent intent = new Intent(context, LawyerMessageListActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("mType", mType);
        // A context that is not an Activity, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void handleResponse(Object response, Object requestTag) {
        dismissProgressDialog();
        // Responses with any other tag only close the progress dialog.
        if ("api_list".equals(requestTag)) {
            loadingBar.hide();
            // page still holds the page that was requested, because finishLoad has not yet run for
            // this response.
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            ChannelDataResponse channelDataResponse = (ChannelDataResponse) response;
            // If any layer of the response is missing, the empty-state check runs and items and
            // page are left untouched.
            if (channelDataResponse == null || channelDataResponse.getResponseData() == null || channelDataResponse.getResponseData().getData() == null) {
                showEmptyState();
                return;
            }
            NestedDealInfo data = channelDataResponse.getResponseData().getData();
            if (page == 1) {
                // The title shows the list title followed by the total, for example "Estate 42".
                titleText.setText(String.format("%s %s", data.title, String.valueOf(data.total)));
                LocalCity city = data.city;
                if (city != null && !TextUtils.isEmpty(city.getName())) {
                    // cityName and channelName are kept for the subtitle and for the page view
                    // tracked in onPause.
                    cityName = data.city.getName();
                }
                Channel channel = data.channel;
                if (channel != null && !TextUtils.isEmpty(channel.name)) {
                    channelName = data.channel.name;
                    subTitleText.setVisibility(View.VISIBLE);
                    String title = channelName;
                    if (!TextUtils.isEmpty(cityName)) {
                        // The subtitle is "City·Channel" when a city is known, otherwise the
                        // channel name alone.
                        title = cityName + "·" + channelName;
                    }
                    subTitleText.setText(title);
                } else {
                    subTitleText.setVisibility(View.GONE);
                }
            }
            if (page == 1) {
                items.clear();
            }

            // finishLoad runs before the items are added, so page already points at the next page
            // when the adapter is updated.
            finishLoad(data.hasMore);
            ArrayList<ShoppingGuideItem> dataList = data.data;
            if (dataList != null && dataList.size() > 0) {
                items.addAll(dataList);
            } else {
                showEmptyState();
            }
            // The adapter is created on the first response, so the list has no adapter until one
            // arrives.
            if (adapter == null) {
                initAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestError(Object error, Object requestTag) {
        endRequest();
        dismissProgressDialog();
        if ("api_list".equals(requestTag)) {
            loadingBar.hide();
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            // On failure the list keeps whatever it already holds; the empty state appears only
            // for a first page with no items yet.
            showEmptyState();
        }
    }

    // requestType 0: first load shown on the loading bar, 1: pull to refresh or load more
    @Override
    protected void requestData(int requestType) {
        // Without a network no request is sent. A first load with nothing listed sets the loading
        // bar to state 3, while a refresh or load-more closes its indicator and shows a toast.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            if (requestType == 0 && items.size() <= 0) {
                loadingBar.setLoadingState(3);
            } else if (requestType == 1) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                ToastUtils.showToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }
        // While isBusy is true, nothing is sent, so the pending request's result is the only one
        // handled.
        if (isBusy()) {
            return;
        }
        beginRequest();
        showProgressDialog();
        if (requestType == 0) {
            loadingBar.resetToLoading();
        }
        AlbumRequest albumRequest = new AlbumRequest(this);
        // The result comes back through handleResponse or onRequestError with the "api_list" tag.
        albumRequest.requestChannelArticles(cityId, mType, page, this, "api_list");
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(panel -> onRefresh(panel));
        refreshLayout.setOnLoadMoreListener(panel -> onLoadMore(panel));
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.text_title);
        subTitleText = findViewById(R.id.text_sub_title);
        subTitleText.setVisibility(View.GONE);
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        // Retry goes through onRetry, which requests with type 0.
        loadingBar.setRetryButtonListener(this::onRetry);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_message_list);
        Intent intent = getIntent();
        cityId = intent.getStringExtra("cityId");
        mType = intent.getStringExtra("mType");
        // If either extra is missing, only a toast is shown: the views are not set up and no
        // request is made.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(mType)) {
            ToastUtils.showToast("数据错误");
            return;
        }
        initViews();
        requestData(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No page view is logged when the type has no slug. The city and channel segments come
        // from the last first-page response and are still null before one arrives.
        if (TextUtils.isEmpty(TrackingUtils.channelSlug(mType))) {
            return;
        }
        String pageName = "local-channel-news-list"
                + TrackingUtils.formatSegment(cityName, true)
                + TrackingUtils.formatSegment(channelName, true);
        TrackingUtils.trackPageView(this, pageName, cityName, "");
    }
}
