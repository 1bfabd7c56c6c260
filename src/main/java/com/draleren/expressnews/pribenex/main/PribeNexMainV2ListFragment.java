/*
 * Shows a paginated list of followed users' posts in a RecyclerView with pull-to-refresh and
 * load-more, interleaves Google native ads at server-given positions, and shows an upload progress
 * banner for pending drafts. A page request runs on an io thread; its reply lands in
 * onFeedResponse, which caches page one to disk, and then in handleFeedResult, which grows
 * moonShows. rebuildDisplayItems then merges moonShows with the loaded ads into displayItems, the
 * list the adapter draws. Local broadcasts handled by ActionReceiver patch those two lists in
 * place. Drafts read from AppDatabase drive PribeNexProgressView through updateSendState, and
 * retries go either to the publish API or to ArticlePostSendService.
 */
package com.draleren.expressnews.pribenex.main;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeed;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.ShareHelper;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.home.CategoryEditListener;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.pribenex.ArticlePostSendService;
import com.draleren.expressnews.pribenex.main.explore.PribeNexSubAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.AdLoadHelperKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import adconfig.GoogleAdData;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;

import analytics.AnalyticsLogger;

import bus.EventBus;

import navigation.FetchTimeStore;

import executor.AsyncTaskRunner;
import logging.Logger;

import crash.CrashReporter;

import entity.DraftEntity;
import events.FollowFeedEvent;


import storage.FileUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.mb.library.utils.NetworkUtils2;

import presenter.MoonShowPresenter;

import app.net.model.PribeNexListResponse;

import fbshare.FacebookShareUtils;

import ugclog.UgcLogger;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PribeNexMainV2ListFragment extends BaseRecycleViewFragment implements CategoryEditListener{
    private static final String logTag = PribeNexMainV2ListFragment.class.getSimpleName();

    private View rootView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView followRecyclerView;
    private PribeNexSubAdapter subAdapter;

    /**
     * Created once and registered in onCreate against the activity's LocalBroadcastManager;
     * onDestroy unregisters it.
     */
    private ActionReceiver actionReceiver;

    /**
     * Set by applyFeedList; onEditConfirmed uses it so that its first call only marks this flag
     * and does not refresh.
     */
    private boolean dataLoaded = false;

    /**
     * Part of the disk cache file name "msl_" + userId + "_follow", shared by hasCache,
     * onFeedResponse and loadCachedFollowList; it is also saved in the instance state bundle.
     */
    private String userId = "";
    /**
     * Feed rows from the server, gathered page after page; page one replaces them and later pages
     * append to them. Ads are never stored here.
     */
    private final ArrayList<ShoppingGuideItem> moonShows = new ArrayList<>();
    /**
     * Ad slots from the ad config, sorted by ascending position in onAdsResponse; each slot holds
     * its NativeAd once loaded.
     */
    private final ArrayList<DmAd> googleAds = new ArrayList<>();
    /**
     * The rows the adapter shows: moonShows with ad rows inserted. The same instance is handed to
     * the adapter and to UgcUtils.observePribeNexEvents, and the final field is only cleared and
     * refilled in place.
     */
    private final ArrayList<ShoppingGuideItem> displayItems = new ArrayList<>();

    /**
     * Used only by onEmptyButtonClick, which switches to tab 1; a null presenter makes that button
     * do nothing for logged-in users.
     */
    public MoonShowPresenter moonShowPresenter;

    /**
     * Set in onAttach, or from getActivity in onExtraInit when still null; used as the Context for
     * broadcasts, the database and the send service.
     */
    private Activity activity;
    /**
     * Becomes true in onAttach; onResume forces a refresh while it is false.
     */
    private boolean attached;

    /**
     * Last upload percent reported to setSendProgress, reused when the banner is first shown;
     * reset to 0 when the banner is cleared.
     */
    private float sendProgress = 0;

    /**
     * Holds the feed, ad and publish subscriptions. clear() cancels all of them at once, both in
     * onDestroy and when refreshFromStart cuts short a running load.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Subscription from UgcUtils.observePribeNexEvents, kept apart from compositeDisposable so
     * that a refresh does not cancel it; disposed in onDestroy.
     */
    private Disposable loadDisposable;

    /**
     * True while progressView is attached as the first child of listContainer; setSendProgress and
     * clearSendProgressView check it.
     */
    private boolean progressShown;
    /**
     * Extras of the last "article_post_send" broadcast, kept even while no banner is shown, so
     * that resendPost can pass them back to the send service.
     */
    private Bundle sendExtras;
    /**
     * Created lazily in showSendProgress with this fragment as its click listener; its tag holds
     * the DraftEntity that the retry and save-draft buttons act on.
     */
    private PribeNexProgressView progressView;

    private LinearLayout listContainer;

    /**
     * Reuses one receiver instance. It needs activity to be set already, which onAttach does
     * before onCreate calls this.
     */
    private void registerActionReceiver() {
        if (actionReceiver == null) {
            actionReceiver = new ActionReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginstatechange");
        filter.addAction("comment_num");
        filter.addAction("api_editmoonshow");
        filter.addAction("api_creatmoonshow");
        filter.addAction("finish_edit_article");
        filter.addAction("article_post_send");
        LocalBroadcastManager.getInstance(activity).registerReceiver(actionReceiver, filter);
    }


    /**
     * Runs the share the adapter prepared, if it holds share data.
     */
    @Override
    public void onActivityOk() {
        if (subAdapter != null && subAdapter.getShareData() != null) { //share
            new ShareHelper(activity, rootView, subAdapter.getShareData()).share();
        }
    }

    /**
     * 后台填充数据
     */
    @Override
    protected void doBackgroundTask(int requestTag) {
        // Tag 1 is the only tag this fragment passes; it requests page pageIndex of the follow
        // list.
        if (requestTag == 1) {
            loadFollowList();
        }
    }

    @Override
    protected void initListeners() {

        // Views are looked up on rootView, so onViewCreated must have stored it before this runs.
        smartRefreshLayout= (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setBackgroundResource(R.drawable.background_for_all);
        rootView.findViewById(R.id.smart_footer).setBackgroundResource(R.drawable.background_for_all);

        // Load-more stays off until the first page arrives; handleFeedResult turns it on.
        smartRefreshLayout.setEnableLoadMore(false);

        // A pull-to-refresh reloads page one and, outside the domestic channel, asks again for
        // ads; onAdsResponse drops the old ads before adding new ones, so ad rows are not
        // duplicated.
        smartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            onRefreshRequested(refreshLayout);
            if (getContext() == null || AppFlavorUtils.isDomesticChannel(getContext()) ) return;
            loadNativeAds();
        });

        smartRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> onLoadMoreRequested(refreshLayout));

        followRecyclerView = rootView.findViewById(R.id.recycler_view);

        initAdapter();

        // Pages are 1-based; page 1 is the one that replaces the list and is cached.
        pageIndex = 1;

        listContainer = rootView.findViewById(R.id.list_container_layout);
    }

    /**
     * When a result arrives with nothing on screen but a cache file on disk, the cached list is
     * loaded instead of the empty view. Otherwise, only for pages after the first, the empty view
     * is updated when there are no rows and the loading bar is hidden when there are.
     */
    @Override
    protected void deliverResult(Message msg) {
        Logger.i(logTag, "showError");
        super.deliverResult(msg);
        if (displayItems.size() == 0 && hasCache()){
            loadCacheAsync();
            return;
        }

        if ((pageIndex>1)&&loadingBar != null) {
            if(displayItems.size() == 0){
                updateEmptyView();
            }else {
                loadingBar.hide();
            }
        }
    }

    /**
     * The path must match the name written in onFeedResponse and read in loadCachedFollowList.
     */
    private boolean hasCache() {
        return FileUtils.exists(FileUtils.cacheDir + "msl_" + userId + "_follow");
    }

    /**
     * True when more than 20 × 60 × 1000 = 1,200,000 ms have passed since the last stored fetch
     * and rows are showing. Example: a fetch 25 minutes ago with 3 rows gives true; the same age
     * with no rows gives false.
     */
    private boolean shouldAutoRefresh() {
        long lastFetchTime = FetchTimeStore.getLastFetchTime("follow", activity);
        return (System.currentTimeMillis() - lastFetchTime > 20 * 60 * 1000 && displayItems.size() > 0);
    }

    /**
     * Asks for 10 items of page pageIndex on an io thread and handles the reply on the main
     * thread. Errors are sent to onResponse with the list's action tag, so they take the same
     * finishing path.
     */
    private void loadFollowList() {
        Disposable disposable = UgcDataEngine.getInstance().getFollowList(pageIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((PribeNexListResponse response) -> onFeedResponse(response),
                        (Throwable e) -> onFollowError(e));
        compositeDisposable.add(disposable);
    }

    private void onFollowError(Throwable e) throws Throwable {
        onResponse(null, "api_get_follow_list");
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        refreshFromStart();
    }

    /**
     * Uses the pageIndex that the last successful handleFeedResult already moved to the next page.
     */
    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        doBackgroundTask(1);
    }

    /**
     * Sets up the empty view. Its text and button depend on login state; the button leads to the
     * explore tab or to the login screen.
     */
    @Override
    protected void onExtraInit() {
        if(activity == null) {
            activity = getActivity();
        }

        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_follow);

            loadingBar.setEmptyButtonVisibility(View.VISIBLE);
            if (UserSession.isLoggedIn()){
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_follow_logged_in));
                loadingBar.setEmptyButtonText(getResources().getString(R.string.no_data_btn_view_explore));
            }else {
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_follow_not_login));
                loadingBar.setEmptyButtonText(getResources().getString(R.string.no_data_btn_dologin));
            }
            loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
            loadingBar.setRetryButtonListener(this::onRetryClick);
        }

    }

    private void onEmptyButtonClick(View view) {
        if (UserSession.isLoggedIn()){
            if (moonShowPresenter != null)
                moonShowPresenter.switchTab(1);
        }else {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the spinner and, 1500 ms later, starts an animated refresh if no load is running by
     * then.
     */
    private void onRetryClick() {
        loadingBar.showLoadingView();
        loadingBar.postDelayed(() -> finishRefreshIfIdle(), 1500);
    }

    /**
     * Binds the adapter to displayItems with the "follow" source tag. The event observer is keyed
     * by this fragment's hashCode and updates the same list and adapter.
     */
    private void initAdapter() {
        subAdapter = new PribeNexSubAdapter(activity, resultLauncher, null, displayItems, "follow", true);
        subAdapter.setOnItemClickListener(PribeNexMainV2ListFragment.this.itemClickListener);
        loadDisposable = UgcUtils.observePribeNexEvents(hashCode(), displayItems, subAdapter, "follow");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        followRecyclerView.setLayoutManager(layoutManager);
        followRecyclerView.setAdapter(subAdapter);
    }

    private final BaseSubAdapter.OnSubItemClickListener itemClickListener = (position, data) -> onItemClicked(position, data);

    /**
     * Ad rows also pass the instanceof check; isPostOrArticle decides which clicks are logged as
     * "ugc_click".
     */
    private void onItemClicked(int position, Object data) {
        if (data instanceof ShoppingGuideItem) {

            ShoppingGuideItem item = (ShoppingGuideItem) data;
            if (item.isPostOrArticle()) {
                logUgcClick("ugc_click", item.contentType, item.getId(), "");
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * Skipped without a Context or on the domestic channel. It fetches the ad config for the
     * "feed" slot; errors are only printed.
     */
    private void loadNativeAds() {
        if (getContext() == null) return;

        if(AppFlavorUtils.isDomesticChannel(getContext()) ){
            return;
        }

        Disposable disposable = UgcDataEngine.getInstance().getGoogleAds("feed")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ApiResponse<GoogleAdData> response) -> onAdsResponse(response), Throwable::printStackTrace);
        compositeDisposable.add(disposable);
    }

    /**
     * Prefers the current activity and falls back to the cached one, so a time can still be stored
     * after detachment.
     */
    private void saveFetchTime(){
        FetchTimeStore.setLastFetchTime("follow",
                getActivity()==null?activity:getActivity(), System.currentTimeMillis());
    }

    private void showFeedItems(List<PribeNexFeed> pribeNexFeed) {
        showRecyclerView();
        handleFeedResult(pribeNexFeed);
    }

    /**
     * Logs with "following_list" as the list source and "APILOG" as the tag.
     */
    private void logUgcClick(String eventName, String contentTye, String uuid, String title) {
        AnalyticsLogger logger = new AnalyticsLogger(getContext());
        logger.logUgcEvent(eventName, contentTye, uuid, "following_list",
                title, this, "APILOG");
    }

    private void showRecyclerView() {
        followRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Page one replaces moonShows, enables load-more and marks no more data when empty; later
     * pages append and end load-more. Example: page 1 returns 10 items, so moonShows has 10 and
     * pageIndex becomes 2; if page 2 then returns nothing, load-more ends with no more data and
     * pageIndex still moves to 3.
     */
    private void handleFeedResult(List<PribeNexFeed> pribeNexFeed) {
        boolean hasData = (pribeNexFeed != null && !pribeNexFeed.isEmpty());
        if (pageIndex == 1) {
            moonShows.clear();
        }
        if (pribeNexFeed != null) {
            moonShows.addAll(pribeNexFeed);
        }

        if (pageIndex == 1) {
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(!hasData);
            RecyclerViewUtils.scrollToPositionSimple(followRecyclerView, 0);
            subAdapter.notifyDataSetChanged();
        } else {
            if (!hasData)
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            else smartRefreshLayout.finishLoadMore(true);
            int start = subAdapter.getItemCount();
            subAdapter.notifyItemRangeInserted(start, subAdapter.getItemCount()-start);
        }

        saveFetchTime();

        // Merges ads into the rows and notifies the whole data set, after the page-specific
        // notifications above.
        rebuildDisplayItems();
        // An empty first page hides the list so that the empty view shows in its place.
        if ((pageIndex == 1)&&(moonShows.isEmpty())){
            followRecyclerView.setVisibility(View.GONE);
        } else {
            followRecyclerView.setVisibility(View.VISIBLE);
        }

        // pageSize records the next page to ask for; after a failure finishLoad puts pageIndex
        // back to this value.
        pageIndex = pageIndex + 1;
        pageSize = pageIndex;

        updateEmptyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook share callback gets every result; any exception it throws is printed and
        // does not reach the fragment.
        try {
            FacebookShareUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activity is stored before super, so the receiver registration in onCreate already has a
     * Context.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        attached = true;
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty("follow") && savedInstanceState != null){
            userId = (String) savedInstanceState.getSerializable("user_id");
        }
        // Registered per fragment instance rather than per view, so broadcasts keep arriving while
        // the view is recreated.
        registerActionReceiver();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pribenex_main_v2list_fragment, container, false);
    }

    /**
     * Releases ads, which destroys each loaded NativeAd and removes the ad rows, and cancels all
     * subscriptions before super.
     */
    @Override
    public void onDestroy() {
        loadingBar.hide();
        moonShows.clear();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(actionReceiver);
        compositeDisposable.clear();
        if (loadDisposable!=null){
            loadDisposable.dispose();
        }
        releaseNativeAds();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the cache file name can be rebuilt after the fragment is recreated.
        outState.putSerializable("user_id", userId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Stored first for the view lookups in initListeners and onExtraInit.
        this.rootView = view;

        // A new view has no adapter and no banner yet, so both are reset before setup runs.
        subAdapter = null;
        progressShown = false;

        initPageAndLoad(0);

        updateEmptyView();

        // Rows kept from an earlier view are shown at once; otherwise the spinner shows and page
        // one and the ads are requested.
        if (!displayItems.isEmpty()){
            if (loadingBar != null) loadingBar.hide();
        }else {
            if (loadingBar != null) loadingBar.showLoadingView();
            doBackgroundTask(1);
            loadNativeAds();
        }
    }

    /**
     * Handles the retry and save-draft buttons of the progress banner.
     */
    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.retry_btn) {
            onRetryPublish();

        } else  if (i == R.id.save_draft_btn) {
            onSaveDraftClick();

        }
    }

    /**
     * Offline, it shows a toast and logs a failed send, with content type 0 for "post" and 1 for
     * any other type. Online, a local draft in state 5 is published through the API and anything
     * else goes back to the send service.
     */
    private void onRetryPublish() {
        //dm-ugc-click
        AnalyticsTracker.trackEvent("dm-ugc-click","click-dm-ugc-compose-failtryagainbutton");

        DraftEntity draftEntity = (DraftEntity) progressView.getTag();

        boolean notNetwork = !NetworkUtils2.isNetworkAvailable(activity);
        if (notNetwork){
            ToastUtils.showToastWithDuration(getString(R.string.ugc_send_hint_no_network), Gravity.CENTER);
            if (draftEntity != null){
                int contentType = TextUtils.equals(draftEntity.getDataType(), "post") ? 0 : 1;
                UgcLogger.trackSendFailure(activity, contentType, 1, 0);
            }
            return;
        }

        if (draftEntity.getState() == 5 && draftEntity.isLocalDraft()){
            publishDraft(draftEntity);
        }else {
            resendPost(draftEntity);
        }
    }

    private void onSaveDraftClick() {
        //dm-ugc-click
        AnalyticsTracker.trackEvent("dm-ugc-click","click-dm-ugc-compose-savedraftbutton");

        DraftEntity draftEntity = (DraftEntity) progressView.getTag();
        saveDraft(draftEntity, false);
    }

    /**
     * Only the follow-list error path passes this action. It stops loading, hides the bar if rows
     * are showing, and lets finishLoad fall back to the cache.
     */
    @Override
    public void onResponse(Object response, Object action) {
        if (action != null) {
            if (action.equals("api_get_follow_list")) {
                finishLoading();
                if (displayItems.size() > 0){
                    loadingBar.hide();
                }
                finishLoad();
            }
        }
    }

    /**
     * On success, page one's whole response is written as JSON bytes to the cache; write errors
     * are ignored. If the user can see the fragment, a FollowFeedEvent is posted. On failure, a
     * toast shows the server message or a default text and finishLoad runs.
     */
    private void onFeedResponse(PribeNexListResponse response) {
        finishLoading();
        if (response.isSuccess()) {
            if (pageIndex == 1) {
                String fileName = "msl_" + userId + "_follow";
                try {
                    byte[] data = JSON.toJSONBytes(response);
                    FileUtils.writeBytes(FileUtils.cacheDir, fileName, data);
                } catch (Exception e) {
                }
                if (visibleToUser) {
                    EventBus.getInstance().post(new FollowFeedEvent());
                }
            }
            showFeedItems(response.getData());
        } else {
            String errMsg = response.getError();
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showToast(errMsg);
            } else {
                ToastUtils.showToast("请求出错啦");
            }
            finishLoad();
        }
    }

    /**
     * Zip combiner that drops the timer tick, so each valid ad comes out paired with one tick.
     */
    private static DmAd identityAd(Long aLong, DmAd dmAd) throws Throwable {
        return dmAd;
    }

    /**
     * Old ads and ad rows are dropped first, so each config reply starts from a clean state. Slots
     * are sorted ascending, which rebuildDisplayItems relies on for its early stop. Zipping with a
     * 500 ms timer spaces the loads: the first valid ad at 0 ms, the second at 500 ms, the third
     * at 1000 ms.
     */
    private void onAdsResponse(ApiResponse<GoogleAdData> response) {
        releaseNativeAds();
        if (subAdapter != null) {
            subAdapter.notifyDataSetChanged();
        }

        if (getContext() == null) return;

        if(response!=null&&response.getData()!=null && response.getData().getGoogleAdList()!=null && response.getData().getGoogleAdList().size()>0) {

            googleAds.addAll(response.getData().getGoogleAdList());
            Collections.sort(googleAds, (d1, d2) -> comparePosition(d1, d2));

            Disposable disposable = Observable.zip(Observable.interval(0L, 500L, TimeUnit.MILLISECONDS),
                    Observable.fromIterable(googleAds).filter((ad)->isGoogleAdValid(ad)),
                            (tick,ad) -> identityAd(tick,ad))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((DmAd ad) -> loadNativeAd(ad), Throwable::printStackTrace);
            compositeDisposable.add(disposable);
        }
    }

    /**
     * A slot is loaded only if its type is "google_ad" and it has a unit id.
     */
    private static boolean isGoogleAdValid(DmAd ad) throws Throwable {
        return TextUtils.equals(ad.getAdSlotType(), "google_ad") && !TextUtils.isEmpty(ad.getUnitId());
    }

    /**
     * Ascending order by position; equal positions compare as 0.
     */
    private static int comparePosition(DmAd d1, DmAd d2) {
        if (d1.getPosition() > d2.getPosition()) return 1;
        if (d1.getPosition() < d2.getPosition()) return -1;
        return 0;
    }

    /**
     * The "big" image type asks for media aspect ratio option 2 and all others for option 4. A
     * failed load is only logged, and its slot stays without an ad.
     */
    private void loadNativeAd(final DmAd dmAd) {
        if (getContext() == null) return;
        if (TextUtils.isEmpty(dmAd.getUnitId())) return;

        NativeAdOptions adOptions = null;

        if (TextUtils.equals("big", dmAd.getShowImgType())){
            adOptions =  new NativeAdOptions.Builder().setMediaAspectRatio(2).build();
        }else {
            adOptions =  new NativeAdOptions.Builder().setMediaAspectRatio(4).build();
        }

        AdLoadHelperKt.loadAd(getContext(), dmAd.getUnitId(), adOptions, (nativeAd) -> onAdLoaded(dmAd, nativeAd), new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                LogKt.logDebug("Feed---- PribeNex(Follow) refreshAd -- onAdFailedToLoad: " + adError.getMessage() + " \r\n");

            }
        });

    }

    private void onAdLoaded(DmAd ad, NativeAd nativeAd) {
        attachNativeAd(ad, nativeAd);
    }

    /**
     * When the fragment becomes visible with an activity, it posts a FollowFeedEvent. It also
     * refreshes when the user is logged in and either a forced refresh is set or no feed rows are
     * held.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        if (visibleToUser&&activity!= null){
            EventBus.getInstance().post(new FollowFeedEvent());
            if(this.followRecyclerView!=null && UserSession.isLoggedIn() && (App.forceRefresh ||this.moonShows.isEmpty())) {
                finishRefreshIfIdle();
            }
        }
    }

    /**
     * Does nothing while a load runs. It scrolls to the top only when more than one row exists,
     * then starts the refresh animation, whose listener reloads page one.
     */
    private void finishRefreshIfIdle() {
        if(!isLoading()) {
            if(this.displayItems.size()>1) {
                RecyclerViewUtils.scrollToPositionSimple(this.followRecyclerView, 0);
            }
            this.smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Destroys and forgets each loaded NativeAd, clears the slot list, then removes every ad row
     * from displayItems through the iterator, so the list can shrink while it is walked.
     */
    private void releaseNativeAds() {
        int size = googleAds.size();
        for (int i = 0; i < size; i++) {
            DmAd dmAd = googleAds.get(i);
            if (dmAd.getNativeAd() != null) {
                dmAd.getNativeAd().destroy();
                dmAd.setNativeAd(null);
            }
        }

        googleAds.clear();

        Iterator<ShoppingGuideItem> it = displayItems.iterator();
        while(it.hasNext()){
            ShoppingGuideItem item = it.next();
            if(item instanceof PribeNexFeed){
                PribeNexFeed feed = (PribeNexFeed) item;
                if(feed.getAdvertisement()!=null){
                    if(feed.getAdvertisement().getNativeAd()!=null){
                        feed.getAdvertisement().getNativeAd().destroy();
                    }
                    it.remove();
                }
            }
        }
    }

    /**
     * Ignores every broadcast while no adapter exists, which includes the gap between
     * onViewCreated nulling subAdapter and initAdapter creating a new one.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            if (subAdapter == null){
                return;
            }

            final String action = data.getAction();
            final String pribeNexId = data.getStringExtra("moonshowid");
            switch (action) {
                case "loginstatechange":
                    onLoginStateChanged();

                    break;
                case "article_post_send": {
                    // Missing extras default to state -1 and progress 0; the extras are kept even
                    // when no banner is shown.
                    int state = data.getIntExtra("article_post_send_state", -1);
                    float progress = data.getFloatExtra("article_post_send_progress", 0.0f);
                    sendExtras = data.getExtras();
                    if (progressShown) {
                        updateSendState(state, progress);
                    }
                    break;
                }
                case "comment_num":
                    if (pribeNexId != null) {
                        for (int i = 0; i < displayItems.size(); i++) {
                            ShoppingGuideItem displayItem = displayItems.get(i);
                            // Recommendation and ad rows are not PribeNex instances, so they must
                            // be skipped before the cast. Only the first matching post gets its
                            // comment count raised by one.
                            if (displayItem.getContentType().equals("recommend_kol") ||
                                    displayItem.getContentType().equals("google_advertisement")){
                                continue;
                            }
                            PribeNex show = (PribeNex) displayItem;
                            if (pribeNexId.equals(show.getId())) {
                                show.setCommentNum(show.getCommentNum() + 1);
                                subAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    break;

                // A new post already listed under the same id is ignored; that return leaves
                // onReceive at once. Otherwise the post goes to the top of both lists, the old
                // first row is redrawn too, and a refresh reloads page one.
                case "api_creatmoonshow":
                    ShoppingGuideItem pribeNex = (ShoppingGuideItem) data.getSerializableExtra("mPribeNex");
                    if (pribeNex != null) {
                        for (int i = 0; i < moonShows.size(); i++) {
                            PribeNex show = (PribeNex) moonShows.get(i);
                            if (show.getContentType().equals("recommend_kol")) {
                                continue;
                            }
                            if (pribeNex.getId().equals(show.getId())) {
                                return;
                            }
                        }
                        moonShows.add(0, pribeNex);
                        displayItems.add(0, pribeNex);
                        subAdapter.notifyItemInserted(0);
                        if (displayItems.size()>1){
                            subAdapter.notifyItemChanged(1);
                        }
                        RecyclerViewUtils.scrollToPositionSimple(followRecyclerView, 0);
                        if (smartRefreshLayout != null) smartRefreshLayout.autoRefresh();
                    }
                    break;
                // Replaces the post with the same id in moonShows, then in displayItems at that
                // list's own index, since ad rows can shift positions there.
                case "api_editmoonshow":
                    ShoppingGuideItem editedPribeNex = (ShoppingGuideItem) data.getSerializableExtra("mPribeNex");
                    if (editedPribeNex != null) {
                        for (int i = 0; i < moonShows.size(); i++) {
                            PribeNex show = (PribeNex) moonShows.get(i);
                            if (show.getContentType().equals("recommend_kol")) {
                                continue;
                            }
                            if (editedPribeNex.getId().equals(show.getId())) {

                                moonShows.remove(i);
                                moonShows.add(i, editedPribeNex);
                                subAdapter.notifyItemChanged(i, editedPribeNex);
                                break;
                            }
                        }

                        for (int i = 0; i < displayItems.size(); i++) {
                            PribeNex show = (PribeNex) displayItems.get(i);
                            if (show.getContentType().equals("recommend_kol") ||
                                    show.getContentType().equals("google_advertisement")) {
                                continue;
                            }
                            if (editedPribeNex.getId().equals(show.getId())) {

                                displayItems.remove(i);
                                displayItems.add(i, editedPribeNex);
                                subAdapter.notifyItemChanged(i, editedPribeNex);
                                break;
                            }
                        }
                    }
                    break;

                case "finish_edit_article":
                    refreshFollowList();
                    break;

            }
        }
    }

    /**
     * The banner is reloaded for the user now cached, and tag 2 forces a reload of the list.
     */
    private void onLoginStateChanged() {
        loadPendingDrafts();
        showRecyclerView();
        maybeRefresh(2);
    }

    /**
     * The action depends on the refresh layout state. When idle, it scrolls to the top and either
     * animates a refresh (bar hidden) or shows the spinner and loads directly. When already
     * refreshing, the load restarts. In any other state, such as loading more, the spinner shows
     * and page one loads.
     */
    private void refreshFollowList() {
        FollowFeedEvent mMsg = new FollowFeedEvent();
        EventBus.getInstance().post(mMsg);
        if (smartRefreshLayout.getState().equals(com.scwang.smartrefresh.layout.constant.RefreshState.None)) {
            RecyclerViewUtils.scrollToPositionSimple(followRecyclerView, 0);
            if (!loadingBar.isBarShown()) {
                smartRefreshLayout.autoRefresh();
            } else {
                loadingBar.showLoadingView();
                refreshFromStart();
            }
        } else if (smartRefreshLayout.getState().equals(com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing)) {
            refreshFromStart();
        } else {
            loadingBar.showLoadingView();
            refreshFromStart();
        }
    }

    /**
     * Refreshes when data is stale or the fragment was never attached. It always reloads drafts so
     * that the banner matches sends started from other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shouldAutoRefresh() || !attached){
            maybeRefresh(2);
        }

        loadPendingDrafts();
    }

    /**
     * The first call only marks dataLoaded; later calls refresh after 200 ms, and only when data
     * is stale.
     */
    @Override
    public void onEditConfirmed() {
        if(!dataLoaded) {
            dataLoaded=true;
            return ;
        }

        if(shouldAutoRefresh()) {
            handler.postDelayed(() -> finishRefreshIfIdle(), 200L);
        }
    }

    /**
     * Refreshes only while the loading bar is hidden, that is, while the list itself is showing.
     */
    @Override
    public void onEditCancelled() {

        if (loadingBar != null){
            if (!loadingBar.isBarShown()) {
                if (!displayItems.isEmpty() && followRecyclerView != null){
                    RecyclerViewUtils.scrollToPositionSimple(followRecyclerView, 0);
                }
                if (smartRefreshLayout != null) smartRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Tag 2 always refreshes; other tags refresh only when no rows show or App.forceRefresh is
     * set. It does nothing before the list view exists.
     */
    private void maybeRefresh(int tag){
        if (followRecyclerView == null) return;
        if ((tag == 2) || displayItems.isEmpty() || App.forceRefresh) {
            refreshFollowList();
        }
    }

    /**
     * Cancelling a running load clears every subscription in compositeDisposable, including ad and
     * publish subscriptions; then page one is requested.
     */
    private void refreshFromStart() {
        if(isLoading()) {
            finishLoading();
            compositeDisposable.clear();
        }
        pageIndex = 1;
        doBackgroundTask(1);
    }

    /**
     * updateSendState returns false only for state 4, which means the send finished and the banner
     * was cleared. A draft without an image URL is reported, saved back as a draft and announced
     * by a toast instead of being shown. The draft is stored as the banner's tag last, for the
     * retry and save buttons.
     */
    private void showSendProgress(DraftEntity draftEntity) {
        if (!progressShown) {
            if (progressView == null) {
                progressView = new PribeNexProgressView(activity);
                progressView.setOnClickListener(this);
            }
            boolean stateAvailable = updateSendState(draftEntity.getState(), sendProgress);
            if (!stateAvailable){
                return;
            }
            if (progressView.getParent()!=null) {
                ((ViewGroup)progressView.getParent()).removeView(progressView);
            }


            String type = draftEntity.getDataType();
            String imgUrl = draftEntity.getImage();

            if (!TextUtils.isEmpty(imgUrl)){
                progressView.setImage(imgUrl);

                listContainer.addView(progressView,0);
                progressShown = true;
                updateSendState(draftEntity.getState(), sendProgress);
            } else {
                CrashReporter.report(new Throwable("show send progress failed to get image for type:" + type +",uuid:"+draftEntity.getDataId()));
                progressShown = false;
                String msg = "post".equals(type) ? "晒货" : "文章";
                saveDraft(draftEntity, false);
                ToastUtils.showToast("发送" + msg + "时遇到数据错误，" + msg + "已保存到草稿箱");
            }

        } else {
            String imgUrl = draftEntity.getImage();

            if (!TextUtils.isEmpty(imgUrl)){
                progressView.setImage(imgUrl);
            }

            updateSendState(draftEntity.getState(), sendProgress);
        }
        progressView.setTag(draftEntity);
    }

    /**
     * 显示发送的进度条
     */
    private void loadPendingDrafts() {

        // Loads the cached user's drafts in states 1, 3, 5 and 2 and drops "guide" drafts above
        // version 1. With several drafts, the first in state 1 or 3 is chosen, otherwise the first
        // one. Example: drafts in states [2, 3] choose the state 3 draft. A sending draft is
        // marked failed (2) in the database and in memory when the service is not running or the
        // network is down.
        List<DraftEntity> drafts = AppDatabase.getInstance(activity)
                .getDraftDao()
                .findAllByStates(UserSession.getCachedId(), 1, 3, 5, 2);

        if (drafts != null && !drafts.isEmpty()){
            // filter
            // 对于Guide版本大于1的，在此都过滤掉
            Iterator<DraftEntity> it = drafts.iterator();
            while(it.hasNext()) {
                DraftEntity entity = it.next();
                if(entity.getVersion()>1 && "guide".equals(entity.getDataType())) {
                    it.remove();
                }
            }

            if(drafts.isEmpty()) {
                clearSendProgressView();
                return;
            }

            DraftEntity failedDraft = null;

            failedDraft = drafts.get(0);

            if (drafts.size()>1){
                for (DraftEntity draftEntity: drafts){
                    if (draftEntity.getState() == 1 ||
                            draftEntity.getState() == 3){
                        failedDraft = draftEntity;
                        break;
                    }
                }
            }

            int state = failedDraft.getState();
            if ((state == 3 || state == 1)){
                if (!ArticlePostSendService.running || !NetworkUtils2.isNetworkAvailable(activity)){
                    AppDatabase.getInstance(activity)
                            .getDraftDao()
                            .updateStateById(failedDraft.getId(), 2);
                    failedDraft.setState(2);
                }
            }
            showSendProgress(failedDraft);
        }else{
            clearSendProgressView();
        }
    }

    /**
     * 更新状态
     */
    private boolean updateSendState(int state, float progress) {
        // States 0, 1 and 3 show progress, with the bar hidden for "guide" drafts above version 1.
        // State 4 clears the banner and returns false. Any other state, such as 2 or 5, shows the
        // failure text and writes the state onto the tagged draft.
        if (state == 0 || state == 1 || state == 3) {
            if (progressView != null) {
                progressView.showProgress();
                DraftEntity draftEntity = (DraftEntity) progressView.getTag();
                if (draftEntity != null && "guide".equals(draftEntity.getDataType()) && draftEntity.getVersion() > 1){
                    progressView.hideProgress();
                }
                setSendProgress(progress);

            }
        } else if (state == 4) {

            clearSendProgressView();
            return false;
        } else {
            if (progressView != null) {
                progressView.setSendFailed("上传失败，已保存至草稿");
                DraftEntity draftEntity = (DraftEntity) progressView.getTag();
                if (draftEntity != null) draftEntity.setState(state);
            }
        }
        return true;
    }

    /**
     * Resets sendProgress even when no banner is attached, so the next banner starts at 0.
     */
    private void clearSendProgressView() {
        if (progressShown) {
            listContainer.removeView(progressView);
            progressShown = false;
        }
        sendProgress = 0;
    }


    /**
     * The draft is marked sending (1) in memory and in the database before the send service is
     * queued with the last broadcast extras. The banner resets to 0%.
     */
    private void resendPost(DraftEntity draftEntity) {
        Intent intent = new Intent();
        if (sendExtras != null) intent.putExtras(sendExtras);
        draftEntity.setState(1);
        AppDatabase.getInstance(activity)
                .getDraftDao()
                .updateStateById(draftEntity.getId(),draftEntity.getState());
        updateSendState(1, 0);
        ArticlePostSendService.enqueue(activity, intent);
    }


    /**
     * The value is stored even without a banner, so showSendProgress can show it later.
     */
    private void setSendProgress(float progress) {
        if (progressShown) {
            progressView.setProgress(progress);
            progressView.showMessage("正在发布中...", progress + "%");
        }
        sendProgress = progress;
    }

    /**
     * State 0 returns the draft to the draft box; the banner is always removed, whether or not the
     * toast shows.
     */
    private void saveDraft(DraftEntity draftEntity, boolean showToast) {
        draftEntity.setState(0);
        AppDatabase.getInstance(activity)
                .getDraftDao()
                .updateStateById(draftEntity.getId(),draftEntity.getState());
        if (showToast){
            ToastUtils.showToast("已为您保存\u2f84至草稿箱");
        }
        clearSendProgressView();
    }

    /**
     * Puts the NativeAd into the first slot with the same position, then rebuilds the rows so the
     * ad appears. Null arguments are ignored.
     */
    public void attachNativeAd(DmAd ad, NativeAd nativeAd) {
        if (ad == null || nativeAd == null) return;
        for(int i=0;i<googleAds.size();i++) {
            DmAd o = googleAds.get(i);
            if(o!=null) {
                if(ad.getPosition()==o.getPosition()) {
                    o.setNativeAd(nativeAd);
                    break;
                }
            }
        }

        rebuildDisplayItems();
    }

    /**
     * Applies the cached list on the main thread. Setting pageIndex to 1 makes the next reply
     * count as a first page, so it replaces the cached rows.
     */
    private void applyFeedList(List<PribeNexFeed> pribeNexFeed){
        showRecyclerView();

        moonShows.clear();
        if (pribeNexFeed != null) {
            moonShows.addAll(pribeNexFeed);
        }

        if (moonShows.size() < 1) {
            smartRefreshLayout.setNoMoreData(false);
            followRecyclerView.setVisibility(View.GONE);
            updateEmptyView();
        }else {
            showLoadingBar(moonShows.size(), true);
        }
        pageIndex = 1;

        rebuildDisplayItems();

        if (subAdapter != null) subAdapter.notifyDataSetChanged();

        dataLoaded = true;
    }

    /**
     * Positions are 1-based and count the ad rows already inserted. Example: with 10 posts and
     * loaded ads at positions 3 and 7, the first goes to index 2 (size 11) and the second to index
     * 6 (size 12). A slot past the current size stops the loop for all later slots, because they
     * are sorted; a slot without a NativeAd is skipped.
     */
    private void rebuildDisplayItems() {
        displayItems.clear();
        if (moonShows.size() > 0) {
            displayItems.addAll(moonShows);
            for(final DmAd one : googleAds) {
                if(one==null) {
                    continue;
                }
                if(one.getPosition()<=displayItems.size()) {
                    if(one.getNativeAd()!=null) {
                        PribeNexFeed feed = new PribeNexFeed();
                        feed.setContentType("google_advertisement");
                        feed.setAdvertisement(one);
                        displayItems.add(one.getPosition() - 1, feed);
                    }
                } else {
                    break;
                }
            }
        }
        if(subAdapter!=null) {
            subAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重试发布
     */
    private void publishDraft(DraftEntity draftEntity) {
        // Shows the banner at 1% in sending state and asks the API to publish the local draft; any
        // error falls back to resendPost.
        updateSendState(3, 1);
        Disposable disposable = UgcDataEngine.getInstance().publishLocalDraft(draftEntity.getDataId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ApiResponse<Integer> resp) -> onPublishResult(draftEntity, resp), (Throwable e) -> onPublishError(draftEntity, e));
        compositeDisposable.add(disposable);

    }

    /**
     * 重试发布 发生错误-》走恢复发布
     */
    private void onPublishError(DraftEntity input, Throwable e) throws Throwable {
        resendPost(input);
    }

    private void onPublishResult(DraftEntity input, ApiResponse<Integer> resp) throws Throwable {
        handleSendResult(resp, input);
    }

    /**
     * Acts only on a success reply with an id. Id 0 falls back to the send service; any other id
     * deletes the local draft and plays the finishing animation.
     */
    private void handleSendResult(ApiResponse<Integer> response, DraftEntity input) {
        Integer id = response.getData();
        if (response.isSuccess() && id != null) {
            if (id == 0) {
                resendPost(input);
            } else {
                AppDatabase.getInstance(activity)
                        .getDraftDao()
                        .deleteByDataId(input.getDataId());
                schedulePublishToasts();
            }
        }
    }

    /**
     * Queues 100 progress ticks 20 ms apart, so tick i sets i% at 20 × i ms and the last one (99%)
     * runs at 1980 ms. The banner clears at 2020 ms, after every tick, and the toast follows at
     * 2040 ms.
     */
    private void schedulePublishToasts() {
        // 进度条
        for(int i = 0; i < 100; ++i) {
            float prg = i;
            handler.postDelayed(() -> updateProgressTick(prg), 20 * i);
        }

        handler.postDelayed(() -> finishSendProgress(), 2020);
        handler.postDelayed(() -> showPublishSuccessToast(), 2040);
    }

    private void updateProgressTick(float prg) {
        updateSendState(3, prg);
    }

    private void finishSendProgress() {
        updateSendState(4, 100);
    }

    private static void showPublishSuccessToast() {
        ToastUtils.showToastWithDuration("发布成功", Gravity.CENTER);
    }

    /**
     * The file is read on a worker thread; the result comes back to the main thread through the
     * handler.
     */
    private void loadCacheAsync() {
        AsyncTaskRunner.execute(this::loadCachedFollowList);
    }

    /**
     * Read or parse failures are printed and give null data, which applyFeedList treats as an
     * empty list.
     */
    private void loadCachedFollowList() {


        PribeNexListResponse response = null;
        List<PribeNexFeed> data = null;
        try {
            byte[] datas = FileUtils.readBytes(FileUtils.cacheDir + "msl_" + userId + "_follow");
            if (datas != null) {
                String json = new String(datas, "utf-8");
                response = JSON.parseObject(json, PribeNexListResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && response.getData() != null) {
            data = response.getData();
        }

        final List<PribeNexFeed> result = data;
        handler.post(()->applyCachedList(result));
    }

    private void applyCachedList(List<PribeNexFeed> result) {
        applyFeedList(result);
    }

    /**
     * Runs after a failed load: it falls back to the cache when no rows are held, ends both
     * refresh animations as failed, and puts pageIndex back to the next page still to load.
     */
    private void finishLoad(){
        if (moonShows.size()==0 && hasCache()){
            loadCacheAsync();
        }else {
            updateEmptyView();
        }

        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
        }

        pageIndex = pageSize;
    }

    /**
     * Does nothing when detached. The empty texts are set again each time because login state can
     * change after onExtraInit.
     */
    private void updateEmptyView(){
        if (loadingBar == null || getActivity() == null || !isAdded()) return;

        showLoadingBar(displayItems.size(),true);

        if (UserSession.isLoggedIn()){
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_follow_logged_in));
            loadingBar.setEmptyButtonText(getResources().getString(R.string.no_data_btn_view_explore));
        } else {
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_follow_not_login));
            loadingBar.setEmptyButtonText(getResources().getString(R.string.no_data_btn_dologin));
        }

    }



}
