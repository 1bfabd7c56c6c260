/*
 * Shows a paged feed of nearby posts for one location, with ads placed between the posts. When the
 * view is created, the location is taken from saved state or the arguments, and resetAndReload
 * then calls doBackgroundTask. With no location, the city is first resolved from the IP and
 * contents are requested afterwards. With a location, categories are requested on the first page
 * and contents one page at a time. Posts collect in shoppingGuideItems and ad slots in adItems,
 * and rebuildDisplayItems merges both into displayItems, which the adapter and the impression
 * tracker share. Every subscription goes into one CompositeDisposable that is cleared when the
 * view is destroyed, and requestSeq makes any contents response that a newer request has overtaken
 * be ignored.
 */
package com.draleren.expressnews.pribenex.main;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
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

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeed;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.LocationPermissionHelper;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.ShareHelper;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.home.CategoryEditListener;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SwitchLocationFragment;
import com.draleren.expressnews.pribenex.main.explore.PribeNexSubAdapter;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.AdLoadHelperKt;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;


import app.feed.PribeNexAdImpression;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import navigation.FetchTimeStore;

import crash.CrashReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.net.model.ShoppingGuideListResponse;

import ugc.AdsResponse;
import ugc.CategoryListResponse;
import ugc.CityInfo;
import ugc.CityResponse;
import ugc.DealCategory2;


/**
 * onEditConfirmed and onEditCancelled, from CategoryEditListener, both end in a pull-to-refresh of
 * this feed when the conditions they check hold.
 */
public class PribeNexNearbyV2Fragment extends BaseRecycleViewFragment implements CategoryEditListener {

    /**
     * Header that shows the current location, the category tabs and the sort order, and forwards
     * clicks on them to this fragment.
     */
    private NearbyHeaderLayout headerLayout;
    /**
     * Location used for the contents and ads requests. Null means no location is known yet, so
     * doBackgroundTask resolves a city by IP before it loads any contents.
     */
    private GeoAddressInfo geoAddress;
    /**
     * Set together with geoAddress on restore or from the arguments, and in handleLocationIntent
     * only while it is still null.
     */
    private GeoAddressInfo initialGeoAddress;
    private Activity hostActivity;
    private View rootView;
    private View gpsBannerView;
    private PribeNexSubAdapter pribeNexAdapter;
    private SingleViewSubAdapter openGpsAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Posts received so far, across pages. Page 1 clears the list and each non-empty later page
     * appends to it.
     */
    private final ArrayList<ShoppingGuideItem> shoppingGuideItems = new ArrayList<>();
    /**
     * Ad slots from the latest ads response, sorted by ascending position. Google slots gain a
     * NativeAd later in attachNativeAd.
     */
    private final ArrayList<DmAd> adItems = new ArrayList<>();
    /**
     * The list the adapter and the impression tracker hold. It is always cleared and refilled in
     * place, never replaced, so both keep seeing the same instance.
     */
    private final ArrayList<ShoppingGuideItem> displayItems = new ArrayList<>();
    /**
     * After a successful load with more than one category, index 0 is a synthetic "全部" entry with
     * id -1, so tab positions match indexes in this list.
     */
    private final List<DealCategory2> categories = new ArrayList<>();
    /**
     * Category filter sent with the contents request. Null means no filter; ids below 1, such as
     * the -1 of the synthetic entry, are stored as null.
     */
    private Integer categoryId;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private PribeNexAdImpression impressionTracker;

    /**
     * Raised by each requestContents call. A response is handled only while its captured value
     * still equals this field, so only the newest request's result is applied.
     */
    private int requestSeq = 0;
    /**
     * Sent to the server with a leading "-", so "new" becomes "-new".
     */
    private String sortOrder = "new";
    /**
     * Combiner for the zip in onAdsLoaded. It drops the interval tick and passes the ad on, so the
     * timer only sets the pace at which ads are emitted.
     */
    @NonNull
    private static DmAd toAdItem(Long ignoredIndex, DmAd ad) throws Throwable {
        return ad;
    }

    public static PribeNexNearbyV2Fragment newInstance() {
        return new PribeNexNearbyV2Fragment();
    }

    /**
     * Uses the same "geoAddressInfo" key that onSaveInstanceState writes, so onViewCreated reads
     * both sources the same way.
     */
    public static PribeNexNearbyV2Fragment newInstanceWithGeoAddress(GeoAddressInfo geoAddress) {
        PribeNexNearbyV2Fragment fragment = new PribeNexNearbyV2Fragment();
        Bundle args = new Bundle();
        args.putSerializable("geoAddressInfo", geoAddress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state is checked first and wins over the arguments.
        if (savedInstanceState != null) {
            geoAddress = (GeoAddressInfo) savedInstanceState.getSerializable("geoAddressInfo");
            initialGeoAddress = geoAddress;
        }
        // Arguments are read only when no location is held yet, so a geoAddress passed to
        // newInstanceWithGeoAddress does not replace the one saved or kept at recreation.
        Bundle args = getArguments();
        if (geoAddress == null && args != null && args.containsKey("geoAddressInfo")) {
            geoAddress = (GeoAddressInfo) args.getSerializable("geoAddressInfo");
            initialGeoAddress = geoAddress;
        }
        initPage();
        // A non-empty list means this instance kept its data while only its view was recreated.
        // The old items are shown again without any network request.
        if (!displayItems.isEmpty()) {
            showLoadingBar(displayItems.size(), true);
            smartRefreshLayout.setEnableLoadMore(true);
            finishLoading();
        } else {
            // An empty list starts a first-page load and a fresh ads request.
            resetAndReload();
            requestAds();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (geoAddress != null) {
            outState.putSerializable("geoAddressInfo", geoAddress);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the whole attachment and used as the Context for inflation, permission checks
        // and settings reads throughout.
        hostActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(hostActivity).inflate(R.layout.pribenex_nearby_fragment, container, false);
        return rootView;
    }

    @Override
    protected void onExtraInit() {
        View view = getView();
        if (view != null) {
            loadingBar = view.findViewById(R.id.custom_loading_bar);
            if (loadingBar != null) {
                loadingBar.setRetryButtonListener(this::retryLoad);
                loadingBar.resetToLoading();
            }
        }
    }

    /**
     * Shared failure path for the city and contents requests. It updates the empty view, ends both
     * refresh animations as failed and sets pageIndex back to pageSize, the next page recorded by
     * the last success. For example, after pages 1 and 2 load, pageSize is 3; if a refresh then
     * sets pageIndex to 1 and fails, pageIndex returns to 3.
     */
    public void onLoadFailed(Object o, Object o1) {
        updateEmptyState();
        updateEmptyPadding();
        showLoadingBar(displayItems.size(), false);
        openGpsAdapter.notifyDataSetChanged();
        smartRefreshLayout.finishRefresh(false);
        smartRefreshLayout.finishLoadMore(false);
        pageIndex = pageSize;
    }

    @Override
    public void onActivityOk() {
        if (pribeNexAdapter != null && pribeNexAdapter.getShareData() != null) {
            new ShareHelper(hostActivity, rootView, pribeNexAdapter.getShareData()).share();
        }
    }

    @Override
    protected void requestLocationIfNeeded() {
        if (LocationPermissionHelper.hasLocationPermission(hostActivity)
                && LocationPermissionHelper.isLocationEnabled(hostActivity)) {
            smartRefreshLayout.setEnableLoadMore(false);
            if (loadingBar != null) {
                loadingBar.setLoadingState(1);
            }
            super.requestLocationIfNeeded();
        } else {
            updateEmptyState();
        }
    }

    @Override
    protected void doBackgroundTask(int type) {
        if (geoAddress == null) {
            loadLocationData();
        } else {
            // Fewer than two entries means no tab list is held yet, because a list that gets tabs
            // has at least three entries after the "全部" entry is added. Categories are then
            // fetched again on a first-page load.
            if (pageIndex == 1 && categories.size() < 2) {
                requestCategories();
            }
            requestContents();
        }
    }

    private void loadLocationData() {
        requestCityAndCategories();
    }

    /**
     * The city lookup and the categories request run at the same time, and neither waits for the
     * other.
     */
    private void requestCityAndCategories() {
        requestCityAndContents();
        requestCategories();
    }

    private void requestCategories() {
        // Errors here are only printed, so the header simply keeps its current tabs.
        Disposable disposable = UgcDataEngine.getInstance().getNearbyCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCategoriesLoaded, Throwable::printStackTrace);
        // CompositeDisposable.add returns false only when the container itself is disposed; the
        // request is then disposed at once and the case is reported.
        if (!disposables.add(disposable)) {
            CrashReporter.report(new Throwable("requestCategory add request fail"));
        }
    }

    private void requestCityAndContents() {
        // A failure goes to onCategoryError, which ends in onLoadFailed like a contents failure
        // does.
        Disposable disposable = UgcDataEngine.getInstance().getCityByIp(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCityAndContentsLoaded, this::onCategoryError);
        if (!disposables.add(disposable)) {
            CrashReporter.report(new Throwable("requestCityAndContents add request fail"));
        }
    }

    private void requestContents() {
        // The sequence number is captured before subscribing, so each callback compares its own
        // request against the latest one.
        int seq = ++requestSeq;
        // Asks for the page in pageIndex with 10 items per page, filtered by categoryId and sorted
        // by sortOrder.
        Disposable disposable = UgcDataEngine.getInstance()
                .getNearbyContents(geoAddress, categoryId, "-" + sortOrder, pageIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onContentsLoaded(seq, response), throwable -> onContentsError(seq, throwable));
        if (!disposables.add(disposable)) {
            CrashReporter.report(new Throwable("requestContents add request fail"));
        }
    }

    private void requestAds() {
        // No ads are requested when the fragment is detached or the build is the domestic channel.
        // The adItems already held are kept in that case.
        if (getContext() == null || AppFlavorUtils.isDomesticChannel(getContext())) {
            return;
        }
        Disposable disposable = UgcDataEngine.getInstance()
                .getNearbyAds(geoAddress, "nearby")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onAdsLoaded(response), Throwable::printStackTrace);
        // The result of add is not checked here, unlike the other requests.
        disposables.add(disposable);
    }

    @Override
    protected void initListeners() {
        View view = getView();
        if (view == null) {
            return;
        }
        headerLayout = view.findViewById(R.id.nearby_header);
        headerLayout.setShowCategory(false);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setBackgroundResource(R.drawable.background_for_all);
        view.findViewById(R.id.smart_footer).setBackgroundResource(R.drawable.background_for_all);
        recyclerView = view.findViewById(R.id.recycler_view);
        impressionTracker = new PribeNexAdImpression();
        impressionTracker.attachRecyclerView(recyclerView);
        impressionTracker.setAllowRepeat(visibleToUser);
        // Both gestures stay off until a first page succeeds, and handleContentsResult turns them
        // on again.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnRefreshListener(this::onRefreshListener);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMoreListener);
        setupRecyclerView();
        setupListeners();
    }

    private void setupRecyclerView() {
        // The adapter is created once per fragment instance and reused when the view is recreated,
        // still bound to the same displayItems.
        if (pribeNexAdapter == null) {
            pribeNexAdapter = new PribeNexSubAdapter(hostActivity, resultLauncher, new LinearLayoutHelper(), displayItems, "nearby");
            pribeNexAdapter.setLoadMoreEnabled(false);
        }

        // Subscribed again each time the view is set up. The previous subscription was removed
        // when onDestroyView cleared the container.
        disposables.add(UgcUtils.observePribeNexEvents(
                hashCode(), displayItems, pribeNexAdapter, "geo_converge"));
        pribeNexAdapter.setData(displayItems);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        // Adapter order decides row order: the GPS banner comes first, so when it is visible every
        // feed row moves down by one, and updateGpsState passes that offset to the impression
        // tracker.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        gpsBannerView = LayoutInflater.from(hostActivity)
                .inflate(R.layout.nearby_open_gps_layout, recyclerView, false);
        openGpsAdapter = new SingleViewSubAdapter(hostActivity, new SingleLayoutHelper(), 1);
        openGpsAdapter.setView(gpsBannerView);
        adapters.add(openGpsAdapter);
        adapters.add(pribeNexAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    private void setupListeners() {
        // Sets the banner's visibility before the listeners are attached, and fills in the
        // empty-view text if the loading bar is already bound.
        updateGpsState();
        gpsBannerView.findViewById(R.id.open_gps).setOnClickListener(this::onOpenGpsClick);
        headerLayout.setCategoryClickListener(this::onCategorySelected);
        headerLayout.setChangeLocListener(this::onChangeLocationClick);
        headerLayout.setLocation(geoAddress);
        headerLayout.setSortOrder(sortOrder);
        headerLayout.setSortOrderChangeListener(this::onSortOrderChanged);
    }

    private void retryLoad() {
        // The loading state stays on screen for 1.5 s before resetAndReload runs.
        loadingBar.resetToLoading();
        // The retry keeps the loading state shown for 1.5 s before calling resetAndReload.
        loadingBar.postDelayed(this::resetAndReload, 1500);
    }

    /**
     * Setting pageIndex to 1 makes doBackgroundTask request categories when needed and makes
     * handleContentsResult replace the list instead of appending.
     */
    private void resetAndReload() {
        if (loadingBar != null) {
            loadingBar.resetToLoading();
        }
        pageIndex = 1;
        doBackgroundTask(0);
    }

    /**
     * A failed response leaves the header and the list unchanged. For example, data [Food, Shops]
     * becomes [全部 (-1), Food, Shops] with the first tab selected, while a single category clears
     * the tabs.
     */
    private void onCategoriesLoaded(CategoryListResponse response) {
        if (response.isSuccess()) {
            List<DealCategory2> data = response.getData();
            categories.clear();
            if (data != null && !data.isEmpty()) {
                categories.addAll(data);
            }
            if (categories.size() > 1) {
                DealCategory2 category = new DealCategory2();
                category.setId(-1);
                category.setName("全部");
                categories.add(0, category);
                headerLayout.setCategories(categories, 0);
            } else {
                headerLayout.setCategories(null, 0);
            }
        }
    }

    /**
     * Error handler for the IP city lookup, and it is treated as a general load failure.
     */
    private void onCategoryError(Throwable throwable) throws Throwable {
        onLoadFailed(null, null);
    }

    /**
     * When the IP lookup returns a city with no Chinese or English name, the stored coordinates
     * and the user-set city are used if both exist. Otherwise the response city is used as it is,
     * and only that path sets relation type 3. The display name prefers English and falls back to
     * Chinese in both paths.
     */
    private void onCityAndContentsLoaded(CityResponse response) {
        if (response.isSuccess()) {
            CityInfo city = response.getData();
            GeoAddressInfo newGeoAddress = new GeoAddressInfo();
            Coordinates coordinate = AppSettings.getLocationCoordinates(hostActivity);
            LocalCity localCity = AppSettings.getUserSetCity();

            if (TextUtils.isEmpty(city.getNameCn())
                    && TextUtils.isEmpty(city.getNameEn())
                    && coordinate != null
                    && localCity != null) {
                newGeoAddress.setLat(coordinate.getLat());
                newGeoAddress.setLon(coordinate.getLon());
                newGeoAddress.setRelationNameCn(localCity.getName());
                newGeoAddress.setRelationNameEn(localCity.getNameEn());
                newGeoAddress.setRelationName(!TextUtils.isEmpty(localCity.getNameEn())
                        ? localCity.getNameEn() : localCity.getName());
            } else {
                newGeoAddress.setLat(city.getLat());
                newGeoAddress.setLon(city.getLon());
                newGeoAddress.setRelationType(3);
                newGeoAddress.setRelationNameCn(city.getNameCn());
                newGeoAddress.setRelationNameEn(city.getNameEn());
                newGeoAddress.setRelationName(!TextUtils.isEmpty(city.getNameEn())
                        ? city.getNameEn() : city.getNameCn());
            }

            // The header is updated before the new location is stored, and contents are then
            // requested directly, so categories are not requested a second time.
            headerLayout.setLocation(newGeoAddress);
            geoAddress = newGeoAddress;
            updateEmptyState();
            pageIndex = 1;
            requestContents();
        } else {
            onLoadFailed(null, null);
        }
    }

    /**
     * Old native ads are destroyed and all ad slots cleared first, and the list is rebuilt without
     * them. So a null or empty response still removes stale ads from the screen.
     */
    private void onAdsLoaded(ApiResponse<AdsResponse> response) {
        releaseNativeAds();
        rebuildDisplayItems();
        if (getContext() == null || response == null || response.getData() == null) {
            return;
        }
        if (response.getData().getGoogleAdvertisements() != null
                && response.getData().getGoogleAdvertisements().size() > 0) {
            adItems.addAll(response.getData().getGoogleAdvertisements());
        }
        if (response.getData().getLocalAdvertisements() != null
                && response.getData().getLocalAdvertisements().size() > 0) {
            adItems.addAll(response.getData().getLocalAdvertisements());
        }
        // Sorting by position is required by rebuildDisplayItems, which inserts slots in order and
        // stops at the first position past the end of the list.
        Collections.sort(adItems, (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
        rebuildDisplayItems();
        // 每 500ms 依次加载一个 Google 广告
        Disposable disposable = Observable.zip(
                        Observable.interval(0L, 500L, TimeUnit.MILLISECONDS),
                        Observable.fromIterable(adItems).filter(ad -> TextUtils.equals(ad.getAdSlotType(), "google_ad")
                                && !TextUtils.isEmpty(ad.getUnitId())),
                        PribeNexNearbyV2Fragment::toAdItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PribeNexNearbyV2Fragment.this::loadGoogleAd, Throwable::printStackTrace);
        // The interval emits at once and then every 500 ms, and zip pairs the nth tick with the
        // nth Google slot that has a unit id. Three such slots load at 0, 500 and 1000 ms, each on
        // the main thread.
        disposables.add(disposable);
    }

    private void reloadAdapter() {
        // Reports the rows now on screen to the impression tracker.
        impressionTracker.exposeVisibleItems(recyclerView);
    }

    private void handleContentsResult(ShoppingGuideListResponse response) {
        // The page is read before it may advance: pageIndex still names the page this response
        // answers.
        boolean isSuccess = response.isSuccess();
        if (isSuccess) {
            // The first page turns on refresh and load-more and drops the earlier posts before the
            // new ones are added.
            if (pageIndex == 1) {
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.setEnableRefresh(true);
                shoppingGuideItems.clear();
            }
            List<ShoppingGuideItem> data = response.getData();
            boolean isNotEmpty = data != null && !data.isEmpty();
            if (isNotEmpty) {
                shoppingGuideItems.addAll(data);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            } else {
                smartRefreshLayout.finishRefresh();
                // An empty page marks the end of the data, so load-more stops asking for pages.
                smartRefreshLayout.setNoMoreData(true);
            }
            // An empty later page leaves the list as it is, while an empty first page still
            // rebuilds so that the old posts disappear.
            if (isNotEmpty || pageIndex == 1) {
                rebuildDisplayItems();
            }
            if (pageIndex == 1) {
                pribeNexAdapter.notifyDataSetChanged();
                // The tabs are shown or hidden only when no category filter is active. A filter
                // that returns nothing therefore keeps the tabs, so the user can switch back.
                if (categoryId == null || categoryId < 1) {
                    headerLayout.setShowCategory(isNotEmpty);
                }
                RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
            } else {
                int count = pribeNexAdapter.getItemCount();
                pribeNexAdapter.notifyItemRangeInserted(count, pribeNexAdapter.getItemCount() - count);
            }
            // The page advances only when data arrived. For example, 10 items on page 1 give
            // pageIndex 2 and pageSize 2, and an empty page 2 keeps both at 2.
            int newPageIndex = pageIndex;
            if (isNotEmpty) {
                newPageIndex++;
                pageIndex = newPageIndex;
            }
            pageSize = newPageIndex;
            // Records the success time that isDataStale compares against later.
            saveLastRequestTime();
        } else {
            // On failure the page counters stay as they were, so the same page is asked for again
            // on the next load.
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
        }
        updateEmptyPadding();
        showLoadingBar(displayItems.size(), isSuccess);
    }

    /**
     * The parameter hides the field of the same name, and this.requestSeq is the latest value to
     * compare with.
     */
    private void onContentsLoaded(int requestSeq, ShoppingGuideListResponse response) throws Throwable {
        if (requestSeq == this.requestSeq) {
            handleContentsResult(response);
        }
    }

    /**
     * Errors from a request that a newer one has overtaken are dropped, just as their responses
     * are.
     */
    private void onContentsError(int requestSeq, Throwable throwable) throws Throwable {
        if (requestSeq == this.requestSeq) {
            onLoadFailed(null, requestSeq);
        }
    }

    private void onOpenGpsClick(View view) {
        // With permission granted, location services must be off, so system location settings
        // open. Request code 23000 brings the result back to onActivityResult, which refreshes the
        // banner.
        if (LocationPermissionHelper.hasLocationPermission(hostActivity)) {
            LocationPermissionHelper.openLocationSettingsFromFragment(this, 23000);
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // When Android says a rationale should be shown, fine and coarse location are requested
        // directly, in that order. Otherwise the app's own permission dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
            Set<String> permissions = new LinkedHashSet<>();
            permissions.add("android.permission.ACCESS_FINE_LOCATION");
            permissions.add("android.permission.ACCESS_COARSE_LOCATION");
            requestPermissions(permissions.toArray(new String[0]), 23000);
        } else {
            LocationPermissionHelper.showAppPermissionDialog(null, this, 23000);
        }
    }

    private void onCategorySelected(int position, Object tag) {
        // A position beyond the list skips the update but still reloads with the previous filter.
        if (position < categories.size()) {
            DealCategory2 category = categories.get(position);
            categoryId = category.getId();
            // The synthetic "全部" entry has id -1, so selecting it removes the filter.
            if (categoryId < 1) {
                categoryId = null;
            }
            if (impressionTracker != null) {
                impressionTracker.setCategoryId(categoryId);
            }
            AnalyticsEvent event = new AnalyticsEvent();
            event.channel = "ugc";
            event.source = "dm";
            event.name = category.getName();
            AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-nearby-category", AnalyticsParams.of("ugcnearby"), event);
        }
        resetAndReload();
    }

    private void onLocationResult(int resultCode, Intent data) {
        // Forwards the picker's result as request code 1, which onActivityResult passes to
        // handleLocationIntent when the result is OK.
        onActivityResult(1, resultCode, data);
    }

    private void onChangeLocationClick(View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "ugc";
        event.source = "dm";
        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-nearby-changelocation", AnalyticsParams.of("ugcnearby"), event);
        // The picker opens with the current location and reports back through onLocationResult.
        new SwitchLocationFragment("nearby", geoAddress, this::onLocationResult)
                .show(getChildFragmentManager(), getClass().getSimpleName());
    }

    private void onSortOrderChanged(String order) {
        // Choosing the order already in use does nothing, so no event is sent and nothing reloads.
        if (TextUtils.equals(sortOrder, order)) {
            return;
        }
        sortOrder = order;
        AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "ugc";
        event.source = "dm";
        String action = "new".equals(sortOrder)
                ? "click-dm-ugc-nearby-sortbynew"
                : "click-dm-ugc-nearby-sortbyhot";
        AnalyticsTracker.trackEvent("dm-ugc-click", action, AnalyticsParams.of("ugcnearby"), event);
        // While a refresh or load-more is running, the first page is requested at once. The new
        // sequence number makes the in-flight response be ignored. Otherwise autoRefresh shows the
        // refresh header and reaches onRefreshListener.
        if (smartRefreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing || smartRefreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Loading) {
            pageIndex = 1;
            doBackgroundTask(0);
            if (smartRefreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Loading) {
                loadingBar.resetToLoading();
            }
        } else {
            smartRefreshLayout.autoRefresh();
        }
    }

    private void onRefreshListener(RefreshLayout panel) {
        // Pull-to-refresh reloads the first page and also requests ads again.
        pageIndex = 1;
        doBackgroundTask(0);
        requestAds();
    }

    private void onLoadMoreListener(RefreshLayout panel) {
        // Load-more requests the page in pageIndex, which the last success already moved forward.
        doBackgroundTask(0);
    }

    private void saveLastRequestTime() {
        // Stored under the "nearby" key, which isDataStale reads.
        FetchTimeStore.setLastFetchTime("nearby", getActivity(), System.currentTimeMillis());
    }

    private void onEmptyButtonClick(View view) {
        // Handles the three cases in the empty view: permission missing asks for it, location on
        // tries locating again, and location off opens system settings.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!LocationPermissionHelper.hasLocationPermission(activity)) {
            requestLocationPermission();
        } else if (LocationPermissionHelper.isLocationEnabled(activity)) {
            loadingBar.resetToLoading();
            requestLocationIfNeeded();
        } else {
            LocationPermissionHelper.openLocationSettingsFromFragment(this, 23000);
        }
    }

    private void onResumeHook() {
    }

    private void handleLocationIntent(Intent data) {
        // The first location is kept before the picker's result can replace it.
        if (initialGeoAddress == null) {
            initialGeoAddress = geoAddress;
        }
        // Relocating clears the location, so the next doBackgroundTask resolves a city by IP. With
        // permission and GPS available, the base class's location request is called directly,
        // skipping this class's override.
        if (data.getBooleanExtra("extra_geo_need_relocate", false)) {
            geoAddress = null;
            loadingBar.resetToLoading();
            if (!LocationPermissionHelper.hasLocationPermission(hostActivity)
                    || !LocationPermissionHelper.isLocationEnabled(hostActivity)) {
                showLocationHeader();
            } else {
                super.requestLocationIfNeeded();
            }
        } else {
            // An explicit choice replaces the location and reloads, while a null extra leaves
            // everything unchanged.
            GeoAddressInfo city = (GeoAddressInfo) data.getSerializableExtra("extra_geo_address");
            if (city != null) {
                geoAddress = city;
                headerLayout.setLocation(city);
                showLocationHeader();
            }
        }
        // Ads are requested with the location as it is now, which is null after a relocate
        // request.
        requestAds();
    }

    private void showLocationHeader() {
        // When the header is not on index 0 it only switches to it; a reload runs here only when
        // index 0 is already current.
        if (headerLayout != null && headerLayout.getCurrentIndex() != 0) {
            headerLayout.setCurrentIndex(0);
        } else {
            resetAndReload();
        }
    }

    private void updateEmptyState() {
        // Nothing can be updated before onExtraInit has bound the loading bar.
        if (loadingBar == null) {
            return;
        }
        // A known location with no posts shows a plain no-data message without a button. With no
        // location, the button offers a retry when locating is possible, or a way to enable GPS
        // when it is not.
        if (geoAddress != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
            loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2);
            loadingBar.setEmptyButtonVisibility(View.GONE);
        } else {
            loadingBar.setEmptyButtonVisibility(View.VISIBLE);
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_location);

            if (LocationPermissionHelper.hasLocationPermission(hostActivity)
                    && LocationPermissionHelper.isLocationEnabled(hostActivity)) {
                loadingBar.setEmptyTextViewText(R.string.no_data_location_tip_nearby_gps_failed);
                loadingBar.setEmptyButtonText(R.string.no_data_btn_retry);
            } else {
                loadingBar.setEmptyTextViewText(R.string.no_data_location_tip_nearby_no_gps_failed);
                loadingBar.setEmptyButtonText(R.string.no_data_btn_open_gps);
            }

            loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
        }
    }

    /**
     * Destroys every NativeAd held by the slots, empties the slot list, and removes ad feed items
     * from the post list so that only posts are left.
     */
    private void releaseNativeAds() {
        for (DmAd ad : adItems) {
            if (ad.getNativeAd() != null) {
                ad.getNativeAd().destroy();
                ad.setNativeAd(null);
            }
        }
        adItems.clear();
        // 释放 shoppingGuideItems 内广告条目的 NativeAd，并移除这些广告条目
        for (Iterator<ShoppingGuideItem> iterator = shoppingGuideItems.iterator(); iterator.hasNext(); ) {
            ShoppingGuideItem item = iterator.next();
            if (item instanceof PribeNexFeed) {
                PribeNexFeed feed = (PribeNexFeed) item;
                if (feed.getAdvertisement() != null) {
                    if (feed.getAdvertisement().getNativeAd() != null) {
                        feed.getAdvertisement().getNativeAd().destroy();
                    }
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Positions are 1-based indexes into the final list, and they stay correct because the slots
     * arrive sorted. For example, with 10 posts and slots at 3 and 7, the first goes to index 2
     * and the second to index 6 of the 11-item list. A slot at 12 stops the loop, and every later
     * slot is skipped too.
     */
    private void rebuildDisplayItems() {
        displayItems.clear();
        // No ads are shown while there are no posts.
        if (shoppingGuideItems.size() > 0) {
            displayItems.addAll(shoppingGuideItems);
            // 将广告 DmAd 插入对应位置；Google 广告插入原生广告条目，本地广告插入本地广告条目
            for (DmAd adItem : adItems) {
                if (adItem == null) {
                    continue;
                }
                if (adItem.getPosition() > displayItems.size()) {
                    break;
                }
                if (TextUtils.equals(adItem.getAdSlotType(), "google_ad")) {
                    // A Google slot is shown only after its NativeAd has loaded, and
                    // attachNativeAd rebuilds the list when that happens.
                    if (adItem.getNativeAd() != null) {
                        PribeNexFeed feedItem = new PribeNexFeed();
                        feedItem.setContentType("google_advertisement");
                        feedItem.setAdvertisement(adItem);
                        displayItems.add(adItem.getPosition() - 1, feedItem);
                    }
                } else if (TextUtils.equals(adItem.getAdSlotType(), "local")
                        && TextUtils.equals(adItem.getType(), "local_business")) {
                    PribeNexFeed feedItem = new PribeNexFeed();
                    feedItem.setContentType("local_advertisement");
                    feedItem.setAdvertisement(adItem);
                    displayItems.add(adItem.getPosition() - 1, feedItem);
                }
            }
        }
        if (impressionTracker != null) {
            impressionTracker.setData(displayItems);
            // 加载第一页后延迟 500ms 触发一次曝光
            if (pageIndex == 1) {
                recyclerView.postDelayed(this::reloadAdapter, 500);
            }
        }
        if (pribeNexAdapter != null) {
            // The adapter gets the current location along with each rebuild.
            pribeNexAdapter.setGeoAddress(geoAddress);
            pribeNexAdapter.notifyDataSetChanged();
        }
    }

    private void updateGpsState() {
        // Type 1 means permission is missing or location services are off. The banner is then
        // shown and the tracker's row offset becomes 1.
        int viewType = (!LocationPermissionHelper.hasLocationPermission(hostActivity)
                || !LocationPermissionHelper.isLocationEnabled(hostActivity)) ? 1 : 0;
        openGpsAdapter.setVisible(viewType != 0, true);
        if (impressionTracker != null) {
            impressionTracker.setOffset(viewType);
        }
        if (loadingBar != null) {
            updateEmptyState();
        }
    }

    private void updateEmptyPadding() {
        // Only applies when the list is empty, so the empty and error layouts start below the
        // header and the banner if it is showing. Heights read 0 before layout, which adds no
        // padding.
        if (loadingBar == null) {
            return;
        }
        if (displayItems.size() == 0) {
            int paddingTop = headerLayout.getHeight();
            if (openGpsAdapter.getItemCount() > 0) {
                paddingTop += gpsBannerView.getHeight();
            }
            loadingBar.getErrorLayout().setPadding(0, paddingTop, 0, 0);
            loadingBar.getEmptyLayout().setPadding(0, paddingTop, 0, 0);
        }
    }

    private void loadGoogleAd(DmAd ad) {
        // Slots with no unit id are skipped, as are calls made after the fragment has detached.
        if (getContext() == null || TextUtils.isEmpty(ad.getUnitId())) {
            return;
        }
        NativeAdOptions adRequest;
        // The "big" image type requests a different media aspect ratio from every other type.
        if (TextUtils.equals("big", ad.getShowImgType())) {
            adRequest = new NativeAdOptions.Builder().setMediaAspectRatio(2).build();
        } else {
            adRequest = new NativeAdOptions.Builder().setMediaAspectRatio(4).build();
        }
        AdLoadHelperKt.loadAd(getContext(), ad.getUnitId(), adRequest, nativeAd ->
                        onNativeAdLoaded(ad, nativeAd),
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Failures are only logged, and the slot stays hidden because it never
                        // gets a NativeAd.
                        LogKt.logDebug("BelvoNor---- PribeNex(Follow) refreshAd -- onAdFailedToLoad: " + adError.getMessage() + " \r\n");
                    }
                });
    }

    private void onNativeAdLoaded(DmAd dmAd, com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        attachNativeAd(dmAd, nativeAd);
    }

    public void attachNativeAd(DmAd ad, com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        // Slots are matched by position, not by object, so a loaded ad still finds its slot if the
        // slot objects were rebuilt.
        if (ad == null || nativeAd == null) {
            return;
        }

        for (int i = 0; i < adItems.size(); i++) {
            DmAd item = adItems.get(i);
            if (item != null && ad.getPosition() == item.getPosition()) {
                // A different ad already in the slot is destroyed before it is replaced, so only
                // one NativeAd is kept per position.
                if (item.getNativeAd() != null && item.getNativeAd() != nativeAd) {
                    item.getNativeAd().destroy();
                }
                item.setNativeAd(nativeAd);
                rebuildDisplayItems();
                return;
            }
        }
        // No slot with this position is held, for example because a newer ads response replaced
        // the slots, so the loaded ad is destroyed.
        nativeAd.destroy();
    }

    @Override
    public void onEditConfirmed() {
        // Does nothing unless the refresh layout is idle.
        if (smartRefreshLayout == null || !smartRefreshLayout.getState().equals(com.scwang.smartrefresh.layout.constant.RefreshState.None)) {
            return;
        }
        if (isDataStale()) {
            // A 200 ms delay, with the conditions checked again in refreshIfStale before it
            // refreshes.
            handler.postDelayed(this::refreshIfStale, 200);
        }
    }

    private void refreshIfStale() {
        if (smartRefreshLayout.getState().equals(com.scwang.smartrefresh.layout.constant.RefreshState.None) && isDataStale()) {
            // The list is scrolled to the top before refreshing only when it holds more than one
            // row.
            if (displayItems.size() > 1) {
                RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
            }
            smartRefreshLayout.autoRefresh();
        }
    }

    private boolean isDataStale() {
        // Data is stale when more than 20 × 60 × 1000 = 1,200,000 ms have passed since the last
        // success and items are shown. An empty list is never stale.
        long lastRequestTime = FetchTimeStore.getLastFetchTime("nearby", getActivity());
        return System.currentTimeMillis() - lastRequestTime > 20 * 60 * 1000
                && displayItems.size() > 0;
    }

    @Override
    public void onEditCancelled() {
        // Skipped while the loading bar is shown, since a load or an empty state is already on
        // screen.
        if (loadingBar == null || loadingBar.isBarShown()) {
            return;
        }
        if (!displayItems.isEmpty() && recyclerView != null) {
            RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
        }
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLocationResult(Location location) {
        // After the base class handles the new fix or the failure, the feed is reloaded for the
        // location now held.
        super.onLocationResult(location);
        showLocationHeader();
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        super.onFailure(e);
        showLocationHeader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23000 comes back from the permission or settings screens, so the banner and the empty
        // view are recomputed. Code 1 with an OK result carries a location choice.
        if (requestCode == 23000) {
            updateGpsState();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            handleLocationIntent(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any permission result for 23000 updates the banner, whether it was granted or not.
        if (requestCode == 23000) {
            updateGpsState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location settings may have changed while the fragment was paused, so the banner is
        // checked again.
        updateGpsState();
        onResumeHook();
        if (impressionTracker != null) {
            impressionTracker.setAllowRepeat(visibleToUser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (impressionTracker != null) {
            impressionTracker.setAllowRepeat(visibleToUser);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // clear disposes the current subscriptions but leaves the container usable, so the next
        // view's requests can still be added.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Native ads outlive the view and are destroyed only with the fragment.
        releaseNativeAds();
        super.onDestroy();
    }

}
