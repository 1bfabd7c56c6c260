/*
 * Shows a pull-to-refresh list of user posts in one of two modes. Without an address, it pages
 * through a nearby list into feedItems, using the given coordinates or, when none are passed, no
 * position. With a GeoAddressInfo, it fetches the address detail for a header row and pages
 * through the converge list into feedItems. When that list reports no more pages, it switches to
 * paging the address's nearby list into nearbyItems below a second header. Responses arrive on the
 * main thread and pass through handleListData, while failures go through handleLoadError, which
 * rewinds the page counters. In address mode a scroll listener turns the header's position into
 * AlphaEvent posts.
 */
package com.draleren.expressnews.pribenex.main;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.LocationPermissionHelper;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.pribenex.main.explore.PribeNexSubAdapter;
import com.draleren.expressnews.more.set.AppSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import events.AlphaEvent;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import response.ListResponse;

/**
 * Reads and drives recyclerView, loadingBar, showLoadingBar and finishLoading from the base
 * fragment, which this class does not declare.
 */
public class PribeNexNearbyFragment extends BaseRecycleViewFragment {

    /**
     * Host activity saved in onAttach; used for inflation, resources, permission checks and stored
     * settings.
     */
    private Activity activity;
    private DelegateAdapter delegateAdapter;
    /**
     * Main list items: the nearby feed without an address, the converge feed with one. They
     * outlive the view, so onViewCreated can show them again without a request.
     */
    private final ArrayList<ShoppingGuideItem> feedItems = new ArrayList<>();
    /**
     * Nearby posts of the address, filled only in address mode after the converge list has ended.
     */
    private final ArrayList<ShoppingGuideItem> nearbyItems = new ArrayList<>();
    private PribeNexSubAdapter feedAdapter;
    private PribeNexGeoViewHolder geoAddressView;
    /**
     * The address from the arguments or the switch methods; while it is non-null the fragment is
     * in address mode.
     */
    private GeoAddressInfo geoAddressInfo;
    /**
     * Address detail from the server. It is null until it loads or until handleLoadError copies
     * geoAddressInfo into it, and while it is null each requestData call asks for it again.
     */
    private GeoAddressInfo geoAddressDetail;
    private String contentType = "";
    private SingleViewSubAdapter nearbyHeaderAdapter;
    /**
     * Tag carried by every AlphaEvent and PribeNexWrapper this fragment posts.
     */
    private int eventId;
    /**
     * Measured height of the address header, cached after the first scroll that reads it; 0 means
     * not measured yet.
     */
    private int headerHeight = 0;
    /**
     * Set by the first successful list load in either mode; lets trackPageView tell "not loaded
     * yet" from "loaded but empty".
     */
    private boolean hasLoaded = false;
    /**
     * Set when a page view was deferred because nothing had loaded; the first successful load then
     * tracks it if the fragment is resumed.
     */
    private boolean pendingTrack = false;
    /**
     * Becomes false once the converge list reports no more pages or returns an empty page;
     * onLoadMore then asks for the nearby list instead.
     */
    private boolean hasMoreFeed = true;

    private Coordinates coordinates;
    private PribeNexSubAdapter nearbyAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Nearby page to ask for next in address mode; loadedNearbyPage holds its last good value,
     * restored on failure.
     */
    private int nearbyPage = 1;
    /** The feed page to ask for next, and the last one that loaded (a failed load goes back to it). */
    private int currentPage = 1;
    private int loadedPage = 1;
    private int loadedNearbyPage = 1;
    /**
     * Event observers added in setupAdapters; cleared in onDestroyView and added again for the
     * next view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * In-flight network requests. They are cleared when the view is destroyed and when the address
     * changes, so late responses cannot write into the new state.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();


    /** Builds the list and the loading bar once the view exists. */
    private void initUi() {
        initView();
        initLoadingBar();
    }

    private void retryLoad() {
        startRefresh();
    }

    private void onRetry() {
        // Puts the bar back into its loading state at once, then retries after 1.5 s through
        // startRefresh, which still checks that there is a place to load for.
        loadingBar.resetToLoading();
        loadingBar.postDelayed(this::retryLoad, 1500);
    }

    /**
     * Coordinates may be null. An empty contentType is not stored and reads back as "" in
     * onViewCreated.
     */
    public static PribeNexNearbyFragment newInstance(@Nullable Coordinates coordinates, String contentType) {
        PribeNexNearbyFragment fragment = new PribeNexNearbyFragment();
        Bundle args = new Bundle();
        args.putParcelable("coordinates", coordinates);
        if (!TextUtils.isEmpty(contentType)) {
            args.putString("contentType", contentType);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the fragment in address mode; eventId tags the scroll and detail events it posts.
     */
    public static PribeNexNearbyFragment newInstanceForGeo(@NonNull GeoAddressInfo geoAddressInfo, int eventId,
                                                           String contentType) {
        PribeNexNearbyFragment fragment = new PribeNexNearbyFragment();
        Bundle args = new Bundle();
        args.putSerializable("geoAddressInfo", geoAddressInfo);
        args.putInt("eventId", eventId);
        if (!TextUtils.isEmpty(contentType)) {
            args.putString("contentType", contentType);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        if (getView() == null) {
            return;
        }
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smart_refresh_layout);
        recyclerView = getView().findViewById(R.id.recycler_view);
        // Load-more stays off until a first page arrives, so a pull-up cannot ask for a later page
        // before page 1 has loaded.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        setupAdapters();
        // The list stays hidden until a response handler or updateResultView makes it visible.
        recyclerView.setVisibility(View.GONE);

        // Only address mode has a header at position 0, so only then is the fade listener added.
        if (geoAddressInfo != null) {
            int titleBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof VirtualLayoutManager) {
                        VirtualLayoutManager layoutManager = (VirtualLayoutManager) lm;

                        int position = layoutManager.findFirstVisibleItemPosition();
                        if (position == 0) {
                            View firstItem = layoutManager.findViewByPosition(0);
                            if (firstItem != null) {
                                // Read once and cached; a height of 0 counts as not measured, so
                                // it is read again on later scrolls.
                                if (headerHeight == 0) {
                                    headerHeight = geoAddressView.getRootView().getMeasuredHeight();
                                }
                                int top = firstItem.getTop();
                                // The fade begins once the header top has moved up by half of
                                // (header height minus title bar height). With a 120 px bar and a
                                // 600 px header the limit is -240: top -240 gives alpha 0, and top
                                // -480, where the header bottom meets the bar bottom, gives 1.
                                if (top < (titleBarHeight - headerHeight) / 2) {
                                    float alpha = (top * 2f) / (titleBarHeight - headerHeight) - 1;
                                    bus.EventBus.getInstance().post(new AlphaEvent(eventId, alpha));
                                } else {
                                    bus.EventBus.getInstance().post(new AlphaEvent(eventId, 0));
                                }
                            }
                        } else {
                            // Once any item other than the header is first visible, alpha 1 is
                            // posted.
                            bus.EventBus.getInstance().post(new AlphaEvent(eventId, 1));

                        }
                    }
                }
            };

            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down always restarts from page 1 of the main list, which is the converge list in
        // address mode; load-more stays off until it answers.
        this.refreshLayout.setEnableLoadMore(false);
        currentPage = 1;
        requestData(0);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // While the converge list has pages, type 2 asks for its next page; after it ends, type 1
        // pages the nearby list. Outside address mode requestData ignores the type.
        requestData(hasMoreFeed ? 2 : 1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read on every view creation, so an address stored by switchGeoAddress is
        // picked up again on a recreated view.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            geoAddressInfo = (GeoAddressInfo) bundle.getSerializable("geoAddressInfo");
            coordinates = bundle.getParcelable("coordinates");
            eventId = bundle.getInt("eventId");
            contentType = bundle.getString("contentType", "");
        }
        initUi();
        // Kept items are shown at once on a recreated view and no request is made; only an empty
        // list triggers reload.
        if (!feedItems.isEmpty()) {
            showLoadingBar(feedItems.size(), true);
            refreshLayout.setEnableLoadMore(true);
            finishLoading();
        } else {
            reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the empty view and the page-view event depend on location permission and settings,
        // so they are evaluated again on each resume.
        updateEmptyView();
        trackPageView();
    }

    private void onOpenLocationClick(View v) {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null) {
            // Three cases: permission missing, permission given with location on (just reload), or
            // location off (open location settings). Every request here uses code 23000.
            if (!LocationPermissionHelper.hasLocationPermission(parentActivity)) {
                // When the system asks for a rationale, fine and coarse permission are requested
                // directly; otherwise the helper's permission dialog is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Set<String> permissionSet = new LinkedHashSet<>();
                    permissionSet.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    permissionSet.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    requestPermissions(permissionSet.toArray(new String[0]), 23000);
                } else {
                    LocationPermissionHelper.showAppPermissionDialog(null, this, 23000);
                }
            } else if (LocationPermissionHelper.isLocationEnabled(parentActivity)) {
                reload();
            } else {
                LocationPermissionHelper.openLocationSettingsFromFragment(this, 23000);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event observers and pending requests so no callback touches views of the destroyed
        // layout; the list data itself is kept.
        disposables.clear();
        requestDisposables.clear();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(activity).inflate(R.layout.ptr_to_refresh_recycler5, container, false);
    }

    private void initLoadingBar() {
        // Called from onViewCreated, so getView() is non-null here; the bar is null-checked
        // because the layout lookup can return null.
        loadingBar =  getView().findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            updateEmptyView();
            loadingBar.setRetryButtonListener(this::onRetry);
            loadingBar.resetToLoading();
        }
    }


    private void setupAdapters() {

        // The adapter is built once and reused on recreated views, so its type string is fixed by
        // the mode at first creation.
        if (feedAdapter == null) {
            feedAdapter = new PribeNexSubAdapter(activity, null, new LinearLayoutHelper(), feedItems, geoAddressInfo != null ? "geo_converge" : "nearby");
        }
        // Each setup adds an observer per list; onDestroyView clears the earlier ones first.
        disposables.add(UgcUtils.observePribeNexEvents(hashCode(), feedItems, feedAdapter, "geo_converge"));
        feedAdapter.setData(feedItems);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DmDelegateAdapter(virtualLayoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        // Section order: address header (address mode only), main list, nearby header, nearby
        // list.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        // Created on every setup, but added as a section only in address mode.
        geoAddressView = new PribeNexGeoViewHolder(activity, recyclerView);
        if (geoAddressInfo != null) {
            SingleViewSubAdapter headerAdapter = new SingleViewSubAdapter(activity, new SingleLayoutHelper(), 1);
            headerAdapter.setItemView(geoAddressView.getRootView());
            adapters.add(headerAdapter);
        }
        adapters.add(feedAdapter);
        if (geoAddressInfo != null) {
            feedAdapter.setGeoConverge(true);
            if (nearbyHeaderAdapter == null) {
                nearbyHeaderAdapter = new SingleViewSubAdapter(activity, new SingleLayoutHelper(), 2);
                View headerItem = LayoutInflater.from(activity).inflate(R.layout.listitem_nearby_content_item, recyclerView, false);
                nearbyHeaderAdapter.setItemView(headerItem);
            }
            adapters.add(nearbyHeaderAdapter);

            if (nearbyAdapter == null) {
                nearbyAdapter = new PribeNexSubAdapter(activity, null, new LinearLayoutHelper(), nearbyItems, "geo_converge_nearby", false);
            }
            disposables.add(UgcUtils.observePribeNexEvents(hashCode(), nearbyItems, nearbyAdapter, "geo_converge"));
            nearbyAdapter.setData(nearbyItems);
            adapters.add(nearbyAdapter);

            // On a recreated view the nearby header shows again only if nearby items were kept.
            if (nearbyItems.size() > 0) {
                //有地理位置附近的用户
                nearbyHeaderAdapter.showItem();
            } else {
                nearbyHeaderAdapter.hideItem();
            }
        } else {
            feedAdapter.setGeoConverge(false);
        }
        delegateAdapter.setAdapters(adapters);

    }

    /** Shows the posts of another address in place of the current list. */
    public void setGeoAddress(GeoAddressInfo geoAddressInfo, String contentType) {
        // Unlike switchGeoAddress, this leaves the arguments unchanged and keeps the current items
        // on screen until the new first page clears them; reload resets currentPage.
        this.geoAddressInfo = geoAddressInfo;
        this.geoAddressDetail = null;
        this.contentType = contentType != null ? contentType : "";
        // Drops responses still on their way for the old address.
        requestDisposables.clear();
        nearbyPage = 1;
        loadedPage = 1;
        loadedNearbyPage = 1;
        reload();
    }

    public void scrollToTop() {
        RecyclerViewUtils.smoothScrollToPosition(activity, recyclerView, 0);
    }

    /**
     * Without an address or coordinates, and without permission and enabled location, the refresh
     * is skipped and only the empty view is updated.
     */
    private void startRefresh() {
        if (geoAddressInfo != null || coordinates != null
                || (LocationPermissionHelper.hasLocationPermission(activity)
                && LocationPermissionHelper.isLocationEnabled(activity))) {
            refreshLayout.setEnableLoadMore(false);
            if (loadingBar != null) {
                loadingBar.setLoadingState(1);
            }
            currentPage = 1;
            requestData(0);
        } else {
            updateEmptyView();
        }
    }

    /**
     * Unlike startRefresh, this asks for page 1 without checking for a position or location
     * access.
     */
    private void reload() {
        refreshLayout.setEnableLoadMore(false);
        if (loadingBar != null) {
            loadingBar.setLoadingState(1);
        }
        currentPage = 1;
        requestData(0);
    }

    /**
     * Pages of 10 posts for the address; the request runs on the io scheduler and its result is
     * delivered on the main thread.
     */
    private void loadGeoConvergeList() {
        Disposable disposable = UgcDataEngine.getInstance().getGeoConvergeList(
                        contentType,
                        false,
                        geoAddressInfo.getLat(),
                        geoAddressInfo.getLon(),
                        geoAddressInfo.getRelationType(),
                        geoAddressInfo.getRelationId(),
                        currentPage,
                        10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> onGeoConvergeListLoaded(apiResponse), error -> onGeoConvergeListError(error));
        requestDisposables.add(disposable);
    }

    private void onGeoConvergeListLoaded(ApiResponse apiResponse) throws Throwable {
        if (apiResponse.isSuccess()) {
            handleListData((List<ShoppingGuideItem>) apiResponse.getData(), apiResponse.isHasMore(), 2);
            // handleListData has already advanced currentPage when more pages follow, so after
            // page 1 it is 2 and the result view is forced even for an empty page. When the
            // converge list ended on page 1, both counters stay at 1 and showing waits for the
            // nearby response.
            if (currentPage > 1 || nearbyPage > 1) {
                updateResultView(true);
            }

            // The first good load flushes a page-view event that trackPageView deferred.
            if (!hasLoaded) {
                hasLoaded = true;
                if (isResumed() && pendingTrack) {
                    trackPageView();
                }
            }
        } else {
            handleLoadError(2);
        }
    }

    private void onGeoConvergeListError(Throwable throwable) throws Throwable {
        handleLoadError(2);
    }

    private void loadGeoAddressDetail() {
        Disposable disposable = UgcDataEngine.getInstance().getGeoAddressDetail(
                        geoAddressInfo.getRelationId(),
                        geoAddressInfo.getRelationType(),
                        geoAddressInfo.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> onGeoAddressDetailLoaded(apiResponse), error -> onGeoAddressDetailError(error));
        requestDisposables.add(disposable);
    }

    private void onGeoAddressDetailLoaded(ApiResponse apiResponse) throws Throwable {
        if (apiResponse.isSuccess()) {
            // A success without data is handled as a failure and takes the fallback path.
            geoAddressDetail = (GeoAddressInfo) apiResponse.getData();
            if (geoAddressDetail == null) {
                handleLoadError(3);
            } else {
                showGeoAddressDetail();
            }
        } else {
            handleLoadError(3);
        }
    }

    private void onGeoAddressDetailError(Throwable throwable) throws Throwable {
        handleLoadError(3);
    }

    private void loadNearbyList(String contentType, @Nullable Double latitude, @Nullable Double longitude,
                    @Nullable Integer relationType, @Nullable String relationId, int page) {
        // Page size is 10; position and relation may each be null.
        Disposable disposable = UgcDataEngine.getInstance().getNearbyList(contentType, latitude, longitude, relationType,
                        relationId, null, null, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> onNearbyListLoaded(apiResponse), error -> onNearbyListError(error));
        requestDisposables.add(disposable);
    }

    private void onNearbyListLoaded(ListResponse apiResponse) throws Throwable {
        if (apiResponse.isSuccess()) {
            // In geo mode the nearby list follows the converge feed, so its results always show;
            // otherwise only past the first page.
            boolean laterPage = geoAddressInfo != null || currentPage > 1 || nearbyPage > 1;
            // The flag is read before this call because handleListData increments the page
            // counters: outside address mode page 1 gives false, so updateResultView is skipped
            // for it.
            handleListData((List<ShoppingGuideItem>) apiResponse.getData(), apiResponse.isHasMore(), 1);
            if (laterPage) {
                updateResultView(true);
            }

            if (!hasLoaded) {
                hasLoaded = true;
                if (isResumed() && pendingTrack) {
                    trackPageView();
                }
            }
        } else {
            handleLoadError(1);
        }
    }

    private void onNearbyListError(Throwable throwable) throws Throwable {
        handleLoadError(1);
    }

    private void handleNearbyData(List<ShoppingGuideItem> data) {

        // Outside address mode the server's has-more flag is unused; an empty page is what ends
        // paging.
        boolean hasData = data != null && !data.isEmpty();
        // Page 1 replaces the list, enables load-more, ends the refresh and flags no more data at
        // once if the page is empty.
        if (currentPage == 1) {
            refreshLayout.setEnableLoadMore(true);
            feedItems.clear();
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(true);
            refreshLayout.setNoMoreData(!hasData);
        } else {
            if (!hasData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
        appendData(data, feedItems, feedAdapter);
        // Only an empty first page hides the list; an empty later page keeps the items already
        // shown.
        if (currentPage == 1 && feedItems.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // After page 1 succeeds, both counters are 2. If a later refresh resets currentPage to 1
        // and fails, handleLoadError puts it back to 2.
        currentPage++;
        loadedPage = currentPage;
    }

    // type 1: nearby list of the geo address, type 2: geo converge list
    private void handleListData(List<ShoppingGuideItem> data, boolean hasMoreData, int type) {
        // Outside address mode the type is ignored and all data goes to the main list.
        if (geoAddressInfo == null) {
            handleNearbyData(data);
            return;
        }

        List<ShoppingGuideItem> localData = feedItems;
        PribeNexSubAdapter adapter = feedAdapter;

        if (type == 1) {
            localData = nearbyItems;
            adapter = nearbyAdapter;
            boolean hasData = data != null && !data.isEmpty();
            // Nearby page 1 replaces the nearby items and shows its header only if the page has
            // posts. It also ends the refresh that the converge list left open when it ran out.
            if (nearbyPage == 1) {
                localData.clear();
                if (hasData) {
                    nearbyHeaderAdapter.showItem();
                } else {
                    nearbyHeaderAdapter.hideItem();
                }
                nearbyHeaderAdapter.notifyDataSetChanged();
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(true);
                refreshLayout.setNoMoreData(!hasData);
            } else {
                if (!hasData) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(true);
                }
            }
            nearbyPage++;
            loadedNearbyPage = nearbyPage;
            // The list is hidden only while both sections are empty.
            if (feedItems.isEmpty() && nearbyItems.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty page ends the converge list for load-more even if the server says more
            // follow.
            hasMoreFeed = hasMoreData && data != null && !data.isEmpty();
            if (currentPage == 1) {
                localData.clear();
            }

            // On the last converge page, currentPage is not advanced and the refresh is not ended
            // here; the nearby response started now ends it. This page's data is still appended
            // below, because that response comes back in a later main-thread callback.
            if (!hasMoreData) {
                // the converge list is finished, continue with the nearby list
                nearbyPage = 1;
                loadedNearbyPage = 1;
                requestData(1);
            } else {
                if (currentPage == 1) {
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishRefresh();
                }
                refreshLayout.finishLoadMore(true);
                currentPage++;
                loadedPage = currentPage;
            }
        }
        appendData(data, localData, adapter);
    }

    private void trackPageView() {
        // In address mode the event is tracked at once: relation type 2 gives the merchant event,
        // any other value the location event.
        if (geoAddressInfo != null) {

            AnalyticsTracker.trackEvent(geoAddressInfo.getRelationType() == 2
                    ? "dm-ugc-feed-merchant"
                    : "dm-ugc-feed-location");
        } else {
            if (!LocationPermissionHelper.hasLocationPermission(activity)
                    || !LocationPermissionHelper.isLocationEnabled(activity)) {
                AnalyticsTracker.trackEvent("dm-ugc-location-notopened");
            } else {
                // With location available, an empty list is tracked as none-nearby only after a
                // load; before that the event is deferred through pendingTrack.
                if (feedItems.size() > 0) {
                    AnalyticsTracker.trackEvent("dm-ugc-feed-nearby");
                } else if (hasLoaded) {
                    AnalyticsTracker.trackEvent("dm-ugc-none-nearby");
                } else {
                    pendingTrack = true;
                }
            }
        }
    }

    private void updateEmptyView() {
        // The location prompt appears only with no address, no coordinates and no stored system
        // location.
        if (geoAddressInfo == null && coordinates == null && AppSettings.getSysGpsLocation(activity) == null) {
            loadingBar.setEmptyButtonVisibility(View.VISIBLE);
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_location);
            if (!LocationPermissionHelper.hasLocationPermission(activity)
                    || !LocationPermissionHelper.isLocationEnabled(activity)) {
                loadingBar.setEmptyTextAndSubtext(R.string.no_data_location_tip_nearby_no_gps,
                        R.string.no_data_location_sub_tip_nearby);
                loadingBar.setEmptyButtonText(R.string.no_data_btn_open_gps);
            } else {
                loadingBar.setEmptyTextViewText(R.string.no_data_location_tip_nearby_gps);
                loadingBar.setEmptyButtonText(R.string.load_refresh);
            }
            loadingBar.setEmptyButtonListener(this::onOpenLocationClick);
        } else {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
            // Explicit coordinates hide the explore button; otherwise it is shown. Both branches
            // send the button to onViewExploreClick.
            if (coordinates != null) {
                loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address);
                loadingBar.setEmptyButtonVisibility(View.GONE);
            } else {
                loadingBar.setEmptyTextViewText(R.string.no_data_tip_nearby);
                loadingBar.setEmptyButtonVisibility(View.VISIBLE);
            }
            loadingBar.setEmptyButtonText(R.string.no_data_btn_view_explore);
            loadingBar.setEmptyButtonListener(this::onViewExploreClick);
        }
    }

    private void onViewExploreClick(View v) {
        Activity parentActivity = getActivity();
        if (parentActivity != null) {
            // With an address or coordinates, the main screen opens with extras index 2 and
            // childIndex 1 before the host closes; otherwise the host just closes.
            if (geoAddressInfo != null || coordinates != null) {
                Intent intent = new Intent(parentActivity, MainActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("childIndex", 1);
                parentActivity.startActivity(intent);
            }
            parentActivity.finish();
        }
    }

    public void switchGeoAddress(GeoAddressInfo geoAddressInfo, String contentType) {
        // The new address is written into the arguments so a recreated view reads it back in
        // onViewCreated.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putSerializable("geoAddressInfo", geoAddressInfo);
        }
        this.geoAddressInfo = geoAddressInfo;
        this.contentType = contentType;
        geoAddressDetail = null;
        requestDisposables.clear();
        currentPage = 1;
        nearbyPage = 1;
        loadedPage = 1;
        loadedNearbyPage = 1;
        // Lists are emptied and the list is hidden at once, so nothing of the old address stays
        // visible while the new one loads.
        feedItems.clear();
        nearbyItems.clear();
        feedAdapter.notifyDataSetChanged();
        if (nearbyAdapter != null) {
            nearbyAdapter.notifyDataSetChanged();
        }
        recyclerView.setVisibility(View.GONE);
        if (loadingBar != null) {
            loadingBar.resetToLoading();
        }
        finishLoading();
        requestData(0);
    }

    @Override
    protected void requestData(int type) {
        // While the detail is null, each list request also asks for it. After its first answer,
        // success or fallback, it is not requested again until a switch method clears it.
        if (geoAddressInfo != null) {
            if (geoAddressDetail == null) {
                loadGeoAddressDetail();
            }
            // Types 0 and 2 both mean the converge list. Only type 1 reaches the address's nearby
            // list, which uses the real relation fields and its own page counter.
            if (type != 1) {
                loadGeoConvergeList();
            } else {
                loadNearbyList(contentType, geoAddressInfo.getLat(), geoAddressInfo.getLon(), geoAddressInfo.getRealRelationType(),
                        geoAddressInfo.getRealRelationId(), nearbyPage);
            }
        } else {
            // Outside address mode the nearby list is paged by currentPage; without coordinates no
            // position is sent.
            if (coordinates != null) {
                loadNearbyList(contentType, coordinates.getLat(), coordinates.getLon(), null, null, currentPage);
            } else {
                loadNearbyList(contentType, null, null, null, null, currentPage);
            }
        }
    }

    @Override
    public void onLocationResult(Location location) {
        super.onLocationResult(location);
        // A new location restarts from page 1 without touching the loading bar or load-more.
        currentPage = 1;
        requestData(0);
    }

    private void handleLoadError(Object obj) {
        // Type 3 is the address detail; types 1 and 2 are list failures.
        if (obj instanceof Integer && (int) obj == 3) {
            // the address detail failed, fall back to the address passed in
            geoAddressDetail = geoAddressInfo;
            showGeoAddressDetail();
        } else {
            finishLoading();
            // A known address detail counts as content even with both lists empty; showLoadingBar
            // then gets 1 and true, and otherwise 0 and false.
            boolean hasData = feedItems.size() > 0
                    || nearbyItems.size() > 0
                    || geoAddressDetail != null;
            showLoadingBar(hasData ? 1 : 0, hasData);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(100);
                // Both animations end after 100 ms; load-more is marked failed but not out of
                // data, so the user can pull again.
                refreshLayout.finishLoadMore(100, false, false);
            }
            // Counters return to the next page after the last good load, undoing a reset to page 1
            // made by a failed refresh.
            currentPage = loadedPage;
            nearbyPage = loadedNearbyPage;
        }
    }

    /**
     * Null data adds nothing, but the adapter is still notified, so a clear made before the call
     * still reaches the screen.
     */
    private void appendData(List<ShoppingGuideItem> data, List<ShoppingGuideItem> localData, PribeNexSubAdapter adapter) {
        if (data != null && localData != null) {
            localData.addAll(data);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showGeoAddressDetail() {
        // Binds the header and redraws all sections, shows the result only if a list has items,
        // then posts the detail tagged with eventId.
        geoAddressView.bind(geoAddressDetail);
        delegateAdapter.notifyDataSetChanged();
        updateResultView(false);
        bus.EventBus.getInstance().post(new PribeNexWrapper(eventId, geoAddressDetail));
    }

    private void updateResultView(boolean force) {
        // In address mode nothing is shown until the detail is set by a response or the fallback.
        // With force, the result shows even with both lists empty. Example: feed 0, nearby 3,
        // detail known and force false gives count 3 and a visible list.
        boolean drawResult = !(geoAddressInfo != null && geoAddressDetail == null)
                && (force || feedItems.size() > 0 || nearbyItems.size() > 0);
        if (drawResult) {
            finishLoading();
            showLoadingBar(feedItems.size() + nearbyItems.size(), true);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
