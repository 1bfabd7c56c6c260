/*
 * Shows the user's favorites collections as a paged list under a fixed create row, filtered by
 * all, created or followed. doBackgroundTask fetches page pageIndex, 20 items per page, for
 * filterType. onListLoaded replaces the list on page 1 and appends on later pages, skipping ids
 * already in favoriteIds. Pull-to-refresh, filter changes, retries and some bus events reset to
 * page 1 and reload, while load-more fetches the next page. Other bus events from the editor
 * screen patch the list in place without a reload.
 */
package com.draleren.expressnews.user.collection;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.FragmentFavoritesBinding;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumManageList;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.user.collection.adapter.FavoritesListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import api.user.UserApi;

import app.collection.ui.CreateFavoritesHolder;
import app.deeplink.DeepLinkRouter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.mb.library.ui.widget.LoadingDialog;


import bus.EventBus;

import display.DensityUtils;

import events.AlbumCreatedEvent;
import events.CollectionDeletedEvent;
import event.CollectionReloadEvent;
import event.CollectionRefreshEvent;
import events.CollectionRemovedEvent;
import event.CollectionUpdatedEvent;


public class FavoritesFragment extends BaseSimpleFragment {

    private FragmentFavoritesBinding binding;

    /**
     * The 1-based page requested next. It only advances after a successful load, so a failed page
     * is requested again.
     */
    private int pageIndex;
    /**
     * Holds at most the current list request, since doBackgroundTask clears it before adding a new
     * one.
     */
    private CompositeDisposable listDisposables;
    private Disposable favoritesSubscription;
    private UserApi favoritesApi;

    private FavoritesListAdapter listAdapter;
    private SingleViewSubAdapter filterAdapter;
    /**
     * favorites and favoriteIds must change together: favorites is the adapter's data, and
     * favoriteIds keeps duplicates out of it.
     */
    private final List<Album2> favorites = new ArrayList<>();
    private final HashSet<String> favoriteIds = new HashSet<>();

    /**
     * One of "all", "create" or "follow". It is sent to the server as is and also read by the item
     * decoration and the event handling.
     */
    private String filterType = "all";

    private SmartRefreshLayout refreshLayout;

    public static FavoritesFragment newInstance() {
        FavoritesFragment fragment = new FavoritesFragment();

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listDisposables = new CompositeDisposable();
        favoritesApi = UserApi.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFavoritesBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any list request and the bus subscription, so no callback touches views after
        // the fragment is gone.
        listDisposables.clear();
        if (favoritesSubscription != null) {
            favoritesSubscription.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageIndex = 1;

        initListeners();

        onExtraInit();
        loadingBar.showLoadingView();
        // This first load runs with refresh and load-more disabled; onListLoaded enables both once
        // a page arrives.
        doBackgroundTask(0);

        subscribeEvents();
    }

    private void subscribeEvents() {
        // Dropping an earlier subscription keeps each event from being handled twice when the view
        // is recreated.
        if (favoritesSubscription != null) {
            favoritesSubscription.dispose();
        }
        // Events are delivered on the main thread because onEvent edits the adapter's data; errors
        // are only printed.
        favoritesSubscription = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((event) -> {
                    onEvent(event);
                }, Throwable::printStackTrace);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        refreshLayout = binding.layoutList.refreshLayout;
        refreshLayout.setOnRefreshListener((panel) -> onRefresh(panel));
        refreshLayout.setOnLoadMoreListener((panel) -> onLoadMore(panel));
        // Both gestures stay off until the first successful page, so the user can't start a second
        // load during the first one.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);


        Context context = getContext();
        int bgColor = context.getResources().getColor(R.color.dm_bg_light);
        refreshLayout.setBackgroundColor(bgColor);
        binding.layoutList.listContainer.setBackgroundColor(bgColor);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        final RecyclerView recyclerView = binding.layoutList.recyclerView;
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // The create row is the first sub-adapter and the collections list the second, so the list
        // starts at adapter position 1.
        CreateFavoritesHolder createFavoritesHolder = new CreateFavoritesHolder(context, recyclerView);
        createFavoritesHolder.setOnItemClickListener((pos, item) -> openCreateEditor(context, pos, item));
        createFavoritesHolder.setVisible(true);
        filterAdapter = createFavoritesHolder.obtainSubAdapter(0);
        adapters.add(filterAdapter);

        // The adapter is given the favorites list itself, so later edits to that list only need a
        // notify call.
        listAdapter = new FavoritesListAdapter(context, new LinearLayoutHelper());
        listAdapter.setOnItemClickListener((pos, item) -> onFavoriteItemClick(context, pos, item));
        listAdapter.setData(favorites);
        adapters.add(listAdapter);

        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With the create row shown, position 0 gets 10dp above and below it, and
                // positions from 2 on are pulled up by 10dp, which leaves the first collection at
                // normal spacing. In follow mode the create row is hidden, so every position after
                // 0 overlaps by 10dp.
                int pos = parent.getChildAdapterPosition(view);
                if ("follow".equals(filterType)) {
                    if (pos > 0) {
                        outRect.top = -DensityUtils.dpToPx(10.0F);
                    }
                } else {
                    if (pos == 0) {
                        outRect.top = DensityUtils.dpToPx(10.0F);
                        outRect.bottom = DensityUtils.dpToPx(10.0F);
                    } else if (pos > 1) {
                        outRect.top = -DensityUtils.dpToPx(10.0F);
                    }
                }
            }
        });

        // The default is checked before the listener is attached, so it doesn't trigger a reload.
        binding.filterGroup.check(R.id.filter_all);
        binding.filterGroup.setOnCheckedChangeListener((radioGroup, viewId) -> onFilterChanged(radioGroup, viewId));
    }

    private void openCreateEditor(Context context, int pos, Object item) {
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(new Intent(context, EditFavoritesActivity.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful create, the editor returns the new collection's id, and its detail
        // page is opened.
        if (requestCode == 1 && data != null && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("collection_id")) {
                String collectionId = data.getStringExtra("collection_id");
                if (!TextUtils.isEmpty(collectionId)) {
                    DeepLinkRouter.openCollectionDetailById(getContext(), collectionId);
                }
            }
        }
    }

    private static void onFavoriteItemClick(Context context, int pos, Object item) {
        if (item instanceof Album2) {
            DeepLinkRouter.openCollectionDetailById(context, ((Album2) item).getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        trackPageView();
    }

    private void trackPageView() {
        // Tracks only when the fragment is both resumed and visible; both callbacks check this
        // because either can be the last to become true.
        if (!this.visibleToUser || !this.isResumed()) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "user";
        event.site = "dm";
        AnalyticsTracker.trackEvent("dm-user-favorites-home", event);
    }

    /**
     * Any radio id other than all or creation is treated as follow.
     */
    private void onFilterChanged(RadioGroup radioGroup, int viewId) {
        if (viewId == R.id.filter_all) {
            filterType = "all";
        } else if (viewId == R.id.filter_creation) {
            filterType = "create";
        } else {
            filterType = "follow";
        }
        refreshIfIdle();
    }

    /**
     * When the panel is idle, autoRefresh shows the pull header and calls onRefresh, which
     * reloads. Otherwise the reload starts directly, and in the loading or finishing states a
     * blocking dialog covers the list until onListLoaded or finishLoading dismisses it.
     */
    private void refreshIfIdle() {
        RefreshState state = binding.layoutList.refreshLayout.getState();
        if (state == RefreshState.None) {
            refreshLayout.autoRefresh();
        } else {
            refresh();
            if (state == RefreshState.Loading || state == RefreshState.LoadFinish || state == RefreshState.RefreshFinish) {
                showLoadingDialog();
            }
        }
    }

    private void refresh() {
        pageIndex = 1;
        doBackgroundTask(0);
    }

    /**
     * A created album is ignored under the follow filter and otherwise put at the top. A deleted
     * id is looked up with a probe Album2 that holds only that id, so the match depends on
     * Album2's equals. An updated album replaces its old entry, if one is found, by moving to the
     * top, and it is inserted even if it wasn't listed. The refresh, removed and reload events all
     * reload from page 1.
     */
    private void onEvent(Object event) throws Throwable {
        if (event instanceof AlbumCreatedEvent) {
            if (filterType.equals("follow")) {
                return; // 不处理
            }
            Album2 newAlbum = ((AlbumCreatedEvent) event).getAlbum();
            favorites.add(0, newAlbum);
            favoriteIds.add(newAlbum.getId());
            listAdapter.notifyItemInserted(0);
            showLoadingBar(favorites.size(), true);
        } else if (event instanceof CollectionDeletedEvent) {
            String collectionId = ((CollectionDeletedEvent) event).getCollectionId();
            Album2 probe = new Album2();
            probe.setId(collectionId);
            int index = favorites.indexOf(probe);
            if (index != -1) {
                favorites.remove(index);
                favoriteIds.remove(collectionId);
                listAdapter.notifyItemRemoved(index);
            }
        } else if (event instanceof CollectionUpdatedEvent) {
            Album2 newAlbum = ((CollectionUpdatedEvent) event).getAlbum();
            int index = favorites.indexOf(newAlbum);
            if (index != -1) {
                favorites.remove(index);
                listAdapter.notifyItemRemoved(index);
            }
            favoriteIds.add(newAlbum.getId());
            favorites.add(0, newAlbum);
            listAdapter.notifyItemInserted(0);
        } else if (event instanceof CollectionRefreshEvent || event instanceof CollectionRemovedEvent) {
            pageIndex = 1;
            refreshLayout.autoRefresh();
        } else if (event instanceof CollectionReloadEvent) {
            pageIndex = 1;
            refreshLayout.autoRefresh();
        }
    }

    private void onRefresh(RefreshLayout panel) {
        refresh();
    }

    /**
     * Requests pageIndex, which already points past the last loaded page.
     */
    private void onLoadMore(RefreshLayout panel) {
        doBackgroundTask(0);
    }

    /**
     * Used by the status view's retry button; it restarts from page 1 behind the full-page loading
     * view.
     */
    private void onRetry() {
        loadingBar.showLoadingView();
        pageIndex = 1;
        doBackgroundTask(0);
    }

    /**
     * On page 1 the old list is dropped before adding, so a refresh replaces it; later pages
     * append only ids not yet seen, which guards against overlap between pages. Page 1 also shows
     * or hides the create row for the filter, enables refresh and load-more, and scrolls to the
     * top. Example: page 1 returns 20 items with hasMore true, pageIndex becomes 2, and the next
     * load-more asks for page 2.
     */
    private void onListLoaded(AlbumManageList result) throws Throwable {
        if (result.isSuccess()) {
            if (pageIndex == 1) {
                favorites.clear();
                favoriteIds.clear();
            }
            List<Album2> newComments = (List<Album2>) result.getData();
            if (newComments != null) {
                for (Album2 item : newComments) {
                    if (!favoriteIds.contains(item.getId())) {
                        favorites.add(item);
                        favoriteIds.add(item.getId());
                    }
                }
            }
            listAdapter.notifyDataSetChanged();
            if (pageIndex == 1) {
                filterAdapter.setVisible(!"follow".equals(filterType), true);
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.finishRefresh(true);
                RecyclerViewUtils.scrollToPositionSimple(binding.layoutList.recyclerView, 0);
            }
            refreshLayout.finishLoadMore(true);
            refreshLayout.setNoMoreData(!result.isHasMore());
            pageIndex++;
            showLoadingBar(favorites.size(), true);
            dismissLoadingDialog();
        } else {
            // A response the server marks as failed is handled like a transport error.
            finishLoading(null, null);
        }
    }

    private void onListError(Throwable ex) throws Throwable {
        finishLoading(null, null);
    }

    /**
     * Created once and reused. Touching outside or pressing back can't dismiss it, so it stays
     * until the load finishes.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), R.style.LoadingDialogTheme){
            @Override
            public void reset() {
                super.reset();
                this.setMessage(null);
                this.refreshView();
            }};
            loadingDialog.setMessage(null);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelableOnBack(false);
            loadingDialog.refreshView();
        }
        loadingDialog.show();
    }

    private LoadingDialog loadingDialog;

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onExtraInit() {
        // Must run before any loadingBar call, which is why onViewCreated calls it before showing
        // the loading view.
        loadingBar = binding.statusLayout;
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText("还没有添加任何收藏夹");
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setRetryButtonListener(() -> {
            onRetry();
        });
    }

    /**
     * Failure path: pageIndex stays the same, so the next attempt repeats the same page, and the
     * current list is left as it is. Only a page-1 failure re-enables refresh, which is still off
     * if the very first load failed.
     */
    public void finishLoading(Object result, Object extraInfo) {
        if (pageIndex == 1) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.finishRefresh(false);
        }
        filterAdapter.setVisible(!"follow".equals(filterType), true);
        showLoadingBar(favorites.size(), false);
        dismissLoadingDialog();
        refreshLayout.finishLoadMore(false);
    }

    @Override
    protected void doBackgroundTask(int taskId) {
        // Clearing first cancels any earlier request, so after a quick filter change only the
        // latest result reaches onListLoaded.
        listDisposables.clear();

        Disposable disposable = favoritesApi.getMyConsoleAlbumList(filterType, pageIndex, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    onListLoaded(result);
                }, (ex) -> {
                    onListError(ex);
                });
        listDisposables.add(disposable);
    }

}
