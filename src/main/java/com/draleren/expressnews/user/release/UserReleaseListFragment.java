/*
 * Shows one user's published items as a paged list of a chosen type, loaded from UserApi either as
 * a normal feed or, in search mode, as a keyword search. The fragment arguments set the list type,
 * which picks the layout manager, item decoration and adapter built in initViews.
 * SmartRefreshLayout's refresh and load-more callbacks call loadPage, which cancels any pending
 * request and delivers the result on the main thread to onDataLoaded or onLoadError. Those
 * handlers share the page counter and dataList: page 1 replaces the list, later pages append, and
 * each successful response moves page forward. An event bus subscription that lives until
 * onDestroy removes deleted items, and the loading bar shows empty and error states whose buttons
 * open creation screens or login.
 */
package com.draleren.expressnews.user.release;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ShareContent2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationData2;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.ui.widget.SharePopupWindow;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.local.model.LocalFeedItem;
import com.draleren.expressnews.dataengine.user.model.PublishFeed;
import com.draleren.expressnews.dataengine.user.model.PublishListData;
import com.draleren.expressnews.dataengine.user.model.UserPublishItem;
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment;
import com.draleren.expressnews.local.LocalShareSupport;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import api.user.UserApi;
import bus.EventBus;
import app.deeplink.DeepLinkRouter;
import com.mb.library.ui.widget.LoadingDialog;
import articleevent.ArticleDeleteEvent;
import app.events.DisclosureDeletedEvent;
import app.model.ShareInfo;
import app.pribenex.PribeNexRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import sharemenu.ItemClickListener;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

/**
 * 用户主页-发布-列表
 */
public class UserReleaseListFragment extends BaseKtFragment implements LocalShareSupport.ShareCallback{
    /**
     * Created lazily by showLoading and dismissed through dismissLoading after each response, on
     * each error and when the view is destroyed.
     */
    private LoadingDialog loadingDialog5;
    private String userId;
    /**
     * Defaults to 1 and is replaced by the "type" argument. Type 4 gets the two-column disclosure
     * grid and type 5 the recommended-dish adapter; every other type uses UserReleaseAdapter.
     * Types 2 to 5 also select their own empty-state text and button.
     */
    private int listType = 1;
    /**
     * One-based page counter. Refresh resets it to 1, and onDataLoaded raises it after every
     * successful response, including an empty one. A failed load leaves it unchanged, so a retry
     * asks for the same page.
     */
    private int page = 1;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CustomLoadingBar loadingBar;
    private UserReleaseBaseAdapter adapter;
    /**
     * The list request in flight; loadPage disposes it before starting a new one, and
     * onDestroyView disposes it as well.
     */
    private Disposable pageDisposable;
    /**
     * Event bus subscription. It is disposed in onDestroy rather than onDestroyView, so it
     * outlives a view rebuild; initViews creates it only when none is active.
     */
    private Disposable messageDisposable;
    /**
     * Sort key sent with both the feed request and the search request; setOrderType replaces it
     * and reloads.
     */
    private String orderType = "all";

    /**
     * Recommendation block received with an empty first page of type 5. setOrderType clears it,
     * and initViews hands it back to a rebuilt adapter while the list is still empty.
     */
    private PublishListData.RecommendObj recommendInfo;

    // 搜索模式
    private boolean searchMode = false;
    /**
     * Sent only when searchMode is true; resetList sets it back to null.
     */
    private String keyword;

    /**
     * The fragment's own record of loaded items. The time of its last entry is the paging cursor,
     * and the delete events prune it alongside the adapter.
     */
    private final ArrayList<UserPublishItem> dataList = new ArrayList<>();
    /**
     * Set to the latest successful response and not read anywhere in this class.
     */
    private PublishFeed lastResult;


    /**
     * A missing bundle keeps the defaults (null user id, type 1, search off). A bundle without
     * "type" yields 0 from getInt, which falls into the default UserReleaseAdapter branch.
     * initViews must run after the arguments are read, because it branches on listType.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("user_id");
            listType = bundle.getInt("type");
            searchMode = bundle.getBoolean("search_mode");
        }

        initViews();
    }

    @NonNull
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initViews looks up smart_refresh_layout, recycler_view, custom_loading_bar and
        // smart_footer in this layout, so they must stay in it.
        return inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
    }

    /**
     * Clears the keyword, paging and items without starting a load; the adapter is updated only if
     * initViews has already created it.
     */
    protected void resetList() {
        keyword = null;
        page = 1;
        dataList.clear();
        if (adapter != null) {
            adapter.setData(dataList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one onWriteDisclosureClick uses to open the disclosure editor.
        // The list reloads and the dialog appears only while the fragment is attached and visible.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (getContext() != null && isVisible()) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                if (refreshLayout != null) {
                    // autoRefresh goes through onRefresh, so page returns to 1 and the new
                    // submission can appear at the top.
                    refreshLayout.autoRefresh();
                }
                // Both dialog callbacks are empty, so pressing a button does nothing beyond the
                // dialog's own behaviour.
                MultiButtonDialog buttonDialog = new MultiButtonDialog(getContext(), "one") {
                    @Override
                    public void onPrimaryAction() {

                    }

                    @Override
                    public void onSecondaryAction() {

                    }
                };
                buttonDialog.setTitle("提交成功");
                buttonDialog.setMessageText(getString(R.string.tips_disclosure_submit_success));
                buttonDialog.setConfirmText("我知道了");
                buttonDialog.show();
            }
        }
    }


    @Override
    public void onDestroy() {

        // Releasing the event subscription here, not in onDestroyView, keeps delete events
        // arriving while the view is gone; onEventMessage only touches adapter and dataList.
        if (messageDisposable != null && !messageDisposable.isDisposed()) {
            messageDisposable.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        // Disposing the request first stops a late response from reaching onDataLoaded and calling
        // refreshLayout after the view is destroyed.
        if (pageDisposable != null && !pageDisposable.isDisposed()) {
            pageDisposable.dispose();
        }
        dismissLoading();

        if (adapter != null) {
            adapter.release();
        }
        super.onDestroyView();
    }

    /**
     * 处理排序选项
     */
    public void setOrderType(String orderType) {
        // Needs initViews to have run, since adapter and refreshLayout are used without null
        // checks. For type 5 the cast is valid because initViews always builds
        // UserReleaseRecommendedDishAdapter for that type.
        this.orderType = orderType;
        dataList.clear();
        adapter.setData(dataList);
        if (listType == 5) {
            recommendInfo = null;
            ((UserReleaseRecommendedDishAdapter) adapter).setRecommendInfo(null);
        }
        // Re-enabled because an empty or error state turns refresh off, and refreshData may go
        // through autoRefresh.
        refreshLayout.setEnableRefresh(true);
        refreshData();
    }

    /**
     * 进入搜索模式并按关键字重新加载数据
     */
    protected void setKeyword(String keyword) {
        // Search mode is switched on even for an empty keyword, but only a non-empty keyword
        // starts a load.
        searchMode = true;
        this.keyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            if (refreshLayout != null) {
                refreshLayout.setEnableRefresh(true);
                // autoRefresh triggers onRefresh, which resets page to 1. The direct loadPage
                // branch below keeps the current page value.
                refreshLayout.autoRefresh();
                loadingBar.setLoadingState(View.GONE);
            } else {
                loadPage();
            }
        }
    }

    /**
     * 只更新关键字，不自动加载数据
     */
    public void setKeywordSilently(String keyword) {
        // Leaves searchMode unchanged, so the keyword is sent only if search mode is already on
        // when the next load runs.
        this.keyword = keyword;
    }

    @Override
    public void loadData() {
        // Loads with whatever page and cursor are current; no reset happens here.
        loadPage();
    }

    public void trackClick(String event_action) {

        // Builds "yh:<id>|pf:android|pgn:usermypublish"; when logged out the id is omitted, giving
        // "yh:|pf:android|pgn:usermypublish".
        StringBuilder eventParams = new StringBuilder();
        eventParams.append("yh:");
        if (UserSession.isLoggedIn()) {
            eventParams.append(UserSession.getCachedId());
        }
        eventParams.append("|pf:android|pgn:usermypublish");

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.source = "dm";
        analyticsEvent.module = "user";
        AnalyticsTracker.trackEvent("dm-user-click", event_action, eventParams.toString(), analyticsEvent);
    }

    /**
     * Opens the share menu for a recommended dish. Items without dish info, or calls while the
     * fragment has no activity, are ignored.
     */
    private void shareBusinessDish(LocalFeedItem itemData) {
        if (getActivity() == null) {
            return;
        }

        if (itemData == null || itemData.getBusinessDishInfo() == null) {
            return;
        }

        ShareInfo shareInfo = new ShareInfo();
        ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
        utmParams.type = "menu";
        // The same dish id string also becomes the share target's self value further down.
        utmParams.typeId = String.valueOf(itemData.getBusinessDishId());
        utmParams.campaignPre = "local";

        ShareContent2 shareContent2 = new ShareContent2(itemData);
        shareContent2.setShareOptions(utmParams);
        shareInfo.setShareMessageConstructor(shareContent2);
        shareInfo.setTitle(shareContent2.getTitle2());
        shareInfo.setWapUrl(shareContent2.getWapUrl());
        shareInfo.setImgUrl(shareContent2.getImgUrl());

        ShareInfo.ShareTarget shareTarget = new ShareInfo.ShareTarget();
        shareTarget.setType("local_business_dish");
        shareTarget.setSelfKey("businessDishId");
        shareTarget.setSelfValue(String.valueOf(itemData.getBusinessDishId()));
        shareTarget.setIncreased(true);
        shareInfo.setSharePlatform(shareTarget);
        shareInfo.setUtmParams(utmParams);

        // The image URL is tried in order: the dish's share info, the item's first image, then the
        // dish's first image. The first non-empty one wins.
        String imageUrl = "";
        if (itemData.getBusinessDishInfo().getShareInfo() != null) {
            imageUrl = itemData.getBusinessDishInfo().getShareInfo().getImageUrl();
        }

        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = itemData.getFirstImageUrl();
        }

        if (TextUtils.isEmpty(imageUrl)) {
            if (itemData.getBusinessDishInfo().getImages() != null && itemData.getBusinessDishInfo().getImages().size() > 0 &&
                    itemData.getBusinessDishInfo().getImages().get(0) != null) {
                imageUrl = ((DishImage) itemData.getBusinessDishInfo().getImages().get(0)).imageUrl;
            }
        }

        SharePopupWindow sharePopupWindow;
        if (!TextUtils.isEmpty(imageUrl)) {
            // With an image available, the popup gets a RecommendationData2 built from the
            // business info. It uses a cloned dish carrying a new DishImage with the chosen URL,
            // the item note (or the dish share text) and the cached user.
            RecommendationData2 shareObj = new RecommendationData2();
            shareObj.setBusinessInfo(itemData.getBusinessDishInfo().getBusinessInfo());

            // Setting the image on the clone avoids calling setUseImageBean on the dish object
            // held by the list item.
            DishInfo shareDish = (DishInfo) itemData.getBusinessDishInfo().clone();
            DishImage shareImage = new DishImage();
            shareImage.imageUrl = imageUrl;
            if (!TextUtils.isEmpty(itemData.note)) {
                shareImage.setText(itemData.note);
            } else {
                shareImage.setText(itemData.getBusinessDishInfo().getShareText());
            }
            shareImage.setCreateUser(UserSession.getCachedUser());
            shareDish.setUseImageBean(shareImage);
            shareObj.setDishInfo(shareDish);

            sharePopupWindow = new SharePopupWindow(getActivity(), shareObj);
            ItemClickListener listener = new ItemClickListener(shareInfo, getActivity(), sharePopupWindow, getActivity(), null, null);
            listener.setAnchorView(refreshLayout);
            sharePopupWindow.setOnItemListener(listener);
        } else {
            // Without any image the popup is built without a share object; the click listener and
            // anchor are wired exactly as in the other branch.
            sharePopupWindow = new SharePopupWindow(getActivity());
            ItemClickListener listener = new ItemClickListener(shareInfo, getActivity(), sharePopupWindow, getActivity(), null, null);
            listener.setAnchorView(refreshLayout);
            sharePopupWindow.setOnItemListener(listener);
        }
        // Registering this fragment as the share source is what routes a completed share to
        // onShareCount.
        sharePopupWindow.setShareSource(this);
        sharePopupWindow.showDefaultMenu(refreshLayout.getRootView());
    }

    @Override
    public void onShareCount(int resultCode) {

        if (getActivity() != null) {
            getActivity().runOnUiThread(UserReleaseListFragment::showShareSuccess);
        }
    }

    /**
     * 初始化views
     */
    private void initViews() {

        // getRootView must already hold the layout from createContentView. The loading bar starts
        // in its loading state and stays there until the first response or error.
        View view = getRootView();
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingBar = view.findViewById(R.id.custom_loading_bar);
        loadingBar.resetToLoading();

        int bgColor = getResources().getColor(R.color.dm_bg_light);
        refreshLayout.setBackgroundColor(bgColor);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                UserReleaseListFragment.this.loadPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and clears the no-more flag. It turns load-more off
                // until onDataLoaded or showLoadError finishes, so paging cannot run while the
                // first page is reloading.
                page = 1;
                UserReleaseListFragment.this.refreshLayout.setNoMoreData(false);
                UserReleaseListFragment.this.refreshLayout.setEnableLoadMore(false);
                UserReleaseListFragment.this.loadPage();
            }
        });

        recyclerView.setBackgroundColor(bgColor);
        View footerView = view.findViewById(R.id.smart_footer);
        footerView.setBackgroundColor(bgColor);

        // Type 4 gets a two-column grid; other types get a vertical list, with the
        // recommended-dish adapter for type 5 and UserReleaseAdapter otherwise, flagged true only
        // for type 1.
        if (listType != 4) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new ListItemDecoration());
            if (listType == 5) {
                // The adapter's share callback routes each tapped dish into shareBusinessDish.
                adapter = new UserReleaseRecommendedDishAdapter(getContext(), article -> shareBusinessDish(article));
            } else {
                adapter = new UserReleaseAdapter(getContext(), listType == 1);
            }
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridItemDecoration2());
            adapter = new UserReleaseDisclosureAdapter(getContext());
        }

        recyclerView.setAdapter(adapter);
        // The adapter starts with the shared dataList; both lists are empty on a first creation.
        adapter.setData(dataList);

        // Restores the recommendation block when the view is rebuilt while the fields survived and
        // no items are loaded.
        if (listType == 5 && adapter instanceof UserReleaseRecommendedDishAdapter) {
            if (dataList.size() <= 0 && recommendInfo != null && recommendInfo.getBusinessList() != null) {
                ((UserReleaseRecommendedDishAdapter) adapter).setRecommendInfo(recommendInfo);
            }
        }

        // Subscribing only when no live subscription exists keeps a rebuilt view from adding a
        // second handler for the same events.
        if (messageDisposable == null || messageDisposable.isDisposed()) {
            messageDisposable = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onEventMessage, Throwable::printStackTrace);
        }
    }

    private void loadPage() {
        // The cursor is 0 on page 1, otherwise the time of the last loaded item. For example, with
        // page 3 and a last item of time T, the feed request sends T, 3 and size 10.
        long pageLastTime = 0;
        if (page > 1 && dataList.size() > 0 && dataList.get(dataList.size() - 1) != null) {
            pageLastTime = dataList.get(dataList.size() - 1).getTime();
        }
        // Cancelling the earlier request ensures only the newest response updates the list and the
        // page counter.
        if (pageDisposable != null && !pageDisposable.isDisposed()) {
            pageDisposable.dispose();
        }
        Observable<PublishFeed> request;
        if (!searchMode) {
            request = UserApi.getInstance().getMyPublishFeed(userId, listType, orderType, pageLastTime, page, 10);
        } else {
            // Search sends the list type as a one-element list and 0 where the feed request sends
            // the page, so it pages by pageLastTime alone.
            ArrayList<Integer> typeList = new ArrayList<>();
            typeList.add(listType);
            request = UserApi.getInstance().searchMyPublish(userId, typeList, keyword, orderType, pageLastTime, 0, 10);
        }
        pageDisposable = request.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(this::onDataLoaded, this::onLoadError);
    }

    private void onDataLoaded(PublishFeed feed) {

        dismissLoading();

        // On page 1 the old items are dropped before the response is applied, so a refresh
        // replaces the list instead of appending to it.
        if (page == 1) {
            refreshLayout.finishRefresh();
            dataList.clear();
        }
        // Both refresh and load-more animations are ended and re-enabled on every reply; the empty
        // branches below may disable them again.
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // A null or unsuccessful feed goes to showLoadError without advancing page.
        if (feed != null && feed.isSuccess()) {
            loadingBar.hide();
            lastResult = feed;

            if (feed.getData() != null && feed.getData().getDataList() != null && feed.getData().getDataList().size() > 0) {
                dataList.addAll(feed.getData().getDataList());
                if (page == 1) {
                    // Page 1 hands the adapter the response's own list, while later pages are
                    // appended through addData; dataList collects both.
                    adapter.setData(feed.getData().getDataList());
                } else {
                    adapter.addData(feed.getData().getDataList());
                }
                refreshLayout.setNoMoreData(false);
            } else {
                // On an empty first page, a type 5 list with a non-empty business list shows the
                // recommendation block and stops paging. Any other empty first page disables
                // refresh and load-more and shows the empty view.
                if (page == 1) {
                    if (adapter instanceof UserReleaseRecommendedDishAdapter && feed.getData() != null && feed.getData().getRecommendObj() != null &&
                            feed.getData().getRecommendObj().getBusinessList() != null && feed.getData().getRecommendObj().getBusinessList().size() > 0) {
                        refreshLayout.setEnableLoadMore(false);
                        recommendInfo = feed.getData().getRecommendObj();
                        ((UserReleaseRecommendedDishAdapter) adapter).setRecommendInfo(feed.getData().getRecommendObj());
                    } else {
                        if (dataList.size() == 0) {
                            refreshLayout.setEnableRefresh(false);
                            refreshLayout.setEnableLoadMore(false);
                            adapter.setData(dataList);
                            showEmptyView(feed);
                        }
                    }
                }
                // Any empty page, first or later, marks the list as having no more data.
                refreshLayout.setNoMoreData(true);
            }

            // Advances even after an empty page. For example, an empty page 1 leaves page at 2
            // until a refresh resets it.
            page++;
        } else {
            showLoadError();
        }
    }

    /**
     * The throwable is dropped, and network errors get the same handling as an unsuccessful
     * response.
     */
    private void onLoadError(Throwable ignore) {

        showLoadError();
    }

    private void showEmptyView(PublishFeed feed) {
        if (getContext() == null) {
            return;
        }
        // Search mode always shows the "no related data" tip with the button hidden. Outside
        // search, types 2, 3 and 4 offer a create button, type 5 shows reward tips, and any other
        // type shows a plain tip.
        if (listType == 2) {
            if (!searchMode) {
                loadingBar.showEmptyWithButtonAction(R.drawable.icon_no_data_user_profile, getString(R.string.no_data_tip_user_profile),
                        getString(R.string.dm_go_to_create_moon_show), this::onCreatePribeNexClick);
            } else {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_user_profile, getString(R.string.dm_tips_no_related_data), "", View.GONE);
            }
        } else if (listType == 3) {
            // 文章
            if (!searchMode) {
                loadingBar.showEmptyWithButtonAction(R.drawable.icon_no_data_article, getString(R.string.no_data_tip_article_list),
                        getString(R.string.no_data_btn_new_article), this::onWriteArticleClick);
            } else {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_article, getString(R.string.dm_tips_no_related_data), "", View.GONE);
            }
        } else if (listType == 4) {
            // 曝料
            if (!searchMode) {
                loadingBar.showEmptyWithButtonAction(R.drawable.icon_no_data_disclosure, getString(R.string.no_data_tip_disclosure_all),
                        getString(R.string.dm_go_to_create_disclosure), this::onWriteDisclosureClick);
            } else {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_disclosure, getString(R.string.dm_tips_no_related_data), "", View.GONE);
            }
        } else if (listType == 5) {
            // 推荐
            if (!searchMode) {
                // Joins the positive score, the positive gold and a non-empty card, followed by
                // "礼卡", with " + ". For example, score 10, gold 0 and card "X" give "<score text>
                // + X礼卡".
                StringBuilder rewardString = new StringBuilder();
                if (feed != null && feed.getData() != null && feed.getData().getRecommendObj() != null && feed.getData().getRecommendObj().getRewardRules() != null) {
                    if (feed.getData().getRecommendObj().getRewardRules().getScore() > 0) {
                        rewardString.append(getContext().getString(R.string.dm_user_score, feed.getData().getRecommendObj().getRewardRules().getScore()));
                    }
                    if (feed.getData().getRecommendObj().getRewardRules().getGold() > 0) {
                        if (rewardString.length() > 0) {
                            rewardString.append(" + ");
                        }
                        rewardString.append(getContext().getString(R.string.dm_user_gold, feed.getData().getRecommendObj().getRewardRules().getGold()));
                    }
                    if (!TextUtils.isEmpty(feed.getData().getRecommendObj().getRewardRules().getCard())) {
                        if (rewardString.length() > 0) {
                            rewardString.append(" + ");
                        }
                        rewardString.append(feed.getData().getRecommendObj().getRewardRules().getCard());
                        rewardString.append("礼卡");
                    }
                }
                if (rewardString.length() > 0) {
                    String tips = "每推荐一道美食，即有机会赢取\n" + rewardString + "\n奖励可累加，多推多得!";
                    // The colour span starts where the reward text first occurs in the tips and
                    // covers its full length.
                    int startIndex = tips.indexOf(rewardString.toString());
                    SpannableString content = new SpannableString(tips);
                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dm_main)), startIndex, startIndex + rewardString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    loadingBar.showEmptyWithButton(R.drawable.icon_no_data_recommended_dish, content, getString(R.string.dm_go_to_recommend_dish),
                            this::onRecommendDishClick);
                } else {
                    // With no reward parts, a fixed message is shown with a handler that, unlike
                    // onRecommendDishClick, also records a click.
                    loadingBar.showEmptyWithButtonAction(R.drawable.icon_no_data_recommended_dish, "还没有推荐菜",
                            getString(R.string.dm_go_to_recommend_dish), this::onRecommendDishEmptyClick);
                }
            } else {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_recommended_dish, getString(R.string.dm_tips_no_related_data), "", View.GONE);
            }
        } else {
            if (!searchMode) {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_default, getString(R.string.dm_tips_user_release_empty), "", View.GONE);
            } else {
                loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_default, getString(R.string.dm_tips_no_related_data), "", View.GONE);
            }
        }
    }

    private void onRetryClick(View btn) {
        // Refresh must be re-enabled because the error state turned it off; autoRefresh then
        // reloads from page 1 through onRefresh.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.autoRefresh();
    }

    private void onCreatePribeNexClick(View btn) {
        // Logged-in users go to the post screen, others to login; the click is tracked in both
        // cases.
        if (UserSession.isLoggedIn()) {
            Intent intent = DeepLinkRouter.buildPribeNexPostIntent(getContext());
            getContext().startActivity(intent);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
        trackClick("click-dm-user-mypublish-gopost");
    }

    private void onWriteArticleClick(View btn) {
        if (UserSession.isLoggedIn()) {
            startActivity(new Intent(getContext(), EditArticleActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
        trackClick("click-dm-user-mypublish-goguide");
    }

    private void onWriteDisclosureClick(View btn) {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(getContext(), EditDisclosureActivity.class);
            intent.putExtra("mActionFrom", "0");
            // Request code 100 is what onActivityResult checks to reload and show the success
            // dialog.
            startActivityForResult(intent, 100);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
        trackClick("click-dm-user-mypublish-gobaoliao-content");
    }

    // 从“推荐”列表数据为空，有奖励文案的空白部分点击跳转
    private void onRecommendDishClick(View btn) {
        // Logged-in users open the recommend web page, others go to login; no click is tracked
        // here.
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openWebPage("我来推荐菜", AppSettings.getWillingRecommendDishesUrl(getContext()), getContext());
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    // 从“推荐”列表数据为空，无奖励文案的空白部分点击跳转
    private void onRecommendDishEmptyClick(View btn) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openWebPage("我来推荐菜", AppSettings.getWillingRecommendDishesUrl(getContext()), getContext());
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
        trackClick("click-dm-user-mypublish-gorecommend-content");
    }

    private void dismissLoading() {
        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
            loadingDialog5.dismiss();
        }
    }

    /**
     * 重置分页并重新加载；列表处于加载或刚结束状态时显示加载框
     */
    private void refreshData() {
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(false);
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.None) {
            refreshLayout.autoRefresh();
        } else {
            page = 1;
            loadPage();
            if (state == RefreshState.Loading || state == RefreshState.LoadFinish || state == RefreshState.RefreshFinish) {
                showLoading();
            }
        }
    }

    private void showLoading() {
        if (getContext() != null) {
            // The dialog is built once, cannot be dismissed by outside touch or back, and its
            // reset override clears the message again.
            if (loadingDialog5 == null) {
                loadingDialog5 = new LoadingDialog(getContext(), R.style.LoadingDialogTheme) {
                    @Override
                    public void reset() {
                        super.reset();
                        UserReleaseListFragment.this.loadingDialog5.setMessage(null);
                        UserReleaseListFragment.this.loadingDialog5.refreshView();
                    }
                };
                loadingDialog5.setMessage(null);
                loadingDialog5.setCanceledOnTouchOutside(false);
                loadingDialog5.setCancelableOnBack(false);
                loadingDialog5.refreshView();
            }
            loadingDialog5.show();
        }
    }

    /**
     * Static so it can be passed as a method reference to runOnUiThread without holding the
     * fragment.
     */
    private static void showShareSuccess() {

        ToastUtils.showToast("分享成功");
    }

    /**
     * 创建一个UserReleaseListFragment
     *
     * @param userId     用户id
     * @param type       列表类型
     * @param searchMode 搜索模式
     */
    public static UserReleaseListFragment newInstance(String userId, int type, boolean searchMode) {
        // The bundle keys must match the ones read in initData.
        UserReleaseListFragment fragment = new UserReleaseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putInt("type", type);
        bundle.putBoolean("search_mode", searchMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showLoadError() {

        dismissLoading();

        // Only a failed first page with nothing loaded replaces the list with the retry view.
        // Otherwise the existing items stay and only the toast appears.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            if (dataList.size() == 0) {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
                if (getContext() != null) {
                    loadingBar.showErrorWithListener(R.drawable.icon_not_connect, getString(R.string.tips_load_error),
                            getString(R.string.tips_click_to_reload), this::onRetryClick);
                }
            }
        }
        // Finishing load-more with false ends a pending load-more animation as failed; page is not
        // changed, so the next load repeats the same page.
        refreshLayout.finishLoadMore(false);

        if (getContext() != null) {
            ToastUtils.showToast("加载失败");
        }
    }

    private void onEventMessage(Object event) throws Throwable {

        // Each handled event removes the item from the adapter and then the first dataList entry
        // whose guide id matches. Events are handled only when the adapter is UserReleaseAdapter
        // and the type matches.
        if (event instanceof PribeNexRequest && adapter instanceof UserReleaseAdapter && (listType == 1 || listType == 2)) {
            PribeNexRequest request = (PribeNexRequest) event;
            ((UserReleaseAdapter) adapter).removePribeNex(request.getPribeNexId());

            for (int i = 0; i < dataList.size(); i++) {
                UserPublishItem item = dataList.get(i);
                if (item != null && item.getGuide() != null && TextUtils.equals(item.getGuide().getId(), request.getPribeNexId())) {
                    // Breaking right after the removal avoids stepping over the shifted next
                    // element and removes at most one entry.
                    dataList.remove(i);
                    break;
                }
            }
        } else if (event instanceof ArticleDeleteEvent && adapter instanceof UserReleaseAdapter && (listType == 1 || listType == 3)) {
            ArticleDeleteEvent request = (ArticleDeleteEvent) event;
            ((UserReleaseAdapter) adapter).removeArticle(request.getId());

            for (int i = 0; i < dataList.size(); i++) {
                UserPublishItem item = dataList.get(i);
                if (item != null && item.getGuide() != null && TextUtils.equals(item.getGuide().getId(), request.getId())) {
                    dataList.remove(i);
                    break;
                }
            }
        } else if (event instanceof DisclosureDeletedEvent && adapter instanceof UserReleaseAdapter && (listType == 1 || listType == 3)) {
            // Disclosure deletions are handled through removeArticle and only for types 1 and 3,
            // the same types as article deletions.
            DisclosureDeletedEvent request = (DisclosureDeletedEvent) event;
            ((UserReleaseAdapter) adapter).removeArticle(request.getId());

            for (int i = 0; i < dataList.size(); i++) {
                UserPublishItem item = dataList.get(i);
                if (item != null && item.getGuide() != null && TextUtils.equals(item.getGuide().getId(), request.getId())) {
                    dataList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Vertical spacing for list layouts: no gap above the first item, a dip10 gap above each later
     * one, and a dip48 bottom on the last item.
     */
    class ListItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);

            // Offsets are reset first, so a detached fragment returns zero spacing instead of
            // touching resources.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (getContext() == null) {
                return;
            }

            if (position > 0) {
                outRect.top = getResources().getDimensionPixelSize(R.dimen.dip10);
            }

            if (state != null && position == state.getItemCount() - 1) {
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip48);
            }
        }
    }

    /**
     * Two-column spacing. Odd positions sit in the right column, with half a dip10 on the left and
     * a full dip10 on the right, while even positions mirror this. The gap between columns adds up
     * to one dip10.
     */
    class GridItemDecoration2 extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);

            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (getContext() == null) {
                return;
            }

            if (position % 2 == 1) { // 右边
                outRect.left = getResources().getDimensionPixelSize(R.dimen.dip10) / 2;
                outRect.right = getResources().getDimensionPixelSize(R.dimen.dip10);
            } else {
                outRect.left = getResources().getDimensionPixelSize(R.dimen.dip10);
                outRect.right = getResources().getDimensionPixelSize(R.dimen.dip10) / 2;
            }

            // The last row gets dip48 below and other rows dip10. For example, 6 items give
            // positions 4 and 5 the larger gap, while 5 items give it only to position 4.
            if (state != null && (position >= state.getItemCount() - 1 || (state.getItemCount() % 2 == 0 && position >= state.getItemCount() - 2))) {
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip48);
            } else {
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip10);
            }
        }
    }
}
