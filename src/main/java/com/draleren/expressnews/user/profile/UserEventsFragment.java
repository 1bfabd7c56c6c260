/*
 * Shows one user's feed items for a single page type in a RecyclerView, fetched from UserApi
 * either as a profile feed or, in search mode, as a keyword search. Paging is driven by
 * SmartRefreshLayout: pull-to-refresh resets the page counter, load-more reuses it, and each
 * request sends a time cursor taken from the previous result. The events list is shared state:
 * loads, post removal and like or favorite updates all mutate it, and the adapter is pointed at
 * it. EventBus subscriptions keep likes and favorites in step with other screens and reload the
 * list when collections or albums change. Adapter callbacks open a share popup or toggle a like
 * through the data manager.
 */
package com.draleren.expressnews.user.profile;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.user.model.PersonalFeed;
import com.draleren.expressnews.dataengine.user.model.UserFeedItem;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.PribeNexActionListener;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.model.ShareInfo;
import app.model.UserProfile;
import app.pribenex.PribeNexLike;
import api.user.UserApi;
import favorites.MoonShowFavorite;
import sharemenu.ItemClickListener;
import callback.RequestCallback;
import bus.EventBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import events.AlbumCreatedEvent;
import collections.AlbumDeletedEvent;
import collections.AlbumItemEvent;
import collections.AlbumUpdatedEvent;
import collections.CollectionAddedEvent;
import events.CollectionChangedEvent;
import events.CollectionRemovedEvent;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;

public class UserEventsFragment extends BaseSimpleFragment {
    /**
     * Sent as the requested item count on every feed or search call; the code never compares it
     * with how many items come back.
     */
    private static final int PAGE_SIZE = 20;

    private View rootView;

    /**
     * Chooses which feed the server returns and drives the empty-state text, the EventBus
     * subscriptions and analytics; 8 is the value reported as the favorites page view.
     */
    private int pageType = 1;
    /**
     * 1 means the next load is a first page or refresh; onListLoaded advances it after each
     * non-empty success, so any other value means load-more.
     */
    private int page = 1;
    private String userId = "";
    private String userName = "";
    private String searchKeyword;
    private boolean isSearch = false;

    private SmartRefreshLayout refreshLayout;
    private UserEventsAdapter adapter;
    /**
     * Lives on the fragment rather than the view, so it survives view recreation; onViewCreated
     * then skips the initial load when it is not empty.
     */
    private final ArrayList<UserFeedItem> events = new ArrayList<>();

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Latest list request, kept apart from the composite so setSearchKeyword can cancel a search
     * for an old keyword.
     */
    private Disposable listRequest;
    /**
     * Time of the last non-null item in the most recent non-empty response, sent as the cursor
     * when page is not 1.
     */
    private long cursorTime = 0;

    private PribeNexDataManager dataManager;

    private UserProfile shareConfig;

    /**
     * Stored so an adapter created later gets it in initListeners; if the adapter already exists
     * it is updated at once.
     */
    public void setShareConfig(UserProfile userProfile) {
        this.shareConfig = userProfile;
        if (adapter != null) {
            adapter.setUserProfile(userProfile);
        }
    }

    public static UserEventsFragment newInstance(String userId, String userName, int pageType) {
        UserEventsFragment fragment = new UserEventsFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("user_name", userName);
        args.putInt("page_type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance but also sets is_search; without that key onCreate reads false.
     */
    public static UserEventsFragment newSearchInstance(String userId, String userName, int pageType, boolean isSearch) {
        UserEventsFragment fragment = new UserEventsFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("user_name", userName);
        args.putInt("page_type", pageType);
        args.putBoolean("is_search", isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses refreshLayout without a null check, so it must only be called after initListeners has
     * run. TextUtils.equals treats two nulls as equal, so repeating the same keyword, or null
     * twice, does nothing.
     */
    public void setSearchKeyword(String searchKeyword) {
        if (TextUtils.equals(this.searchKeyword, searchKeyword)) {
            return;
        }
        this.searchKeyword = searchKeyword;
        // A request still pending is for the old keyword. It is dropped, and as it leaves the
        // layout busy, where autoRefresh does nothing, the new search is sent directly below.
        boolean pending = listRequest != null && !listRequest.isDisposed();
        if (listRequest != null) {
            // CompositeDisposable.remove also disposes the request, so its result never reaches
            // onListLoaded.
            disposables.remove(listRequest);
            listRequest = null;
        }
        // A null or empty keyword clears the list and disables both refresh and load-more instead
        // of searching.
        if (TextUtils.isEmpty(searchKeyword)) {
            if (loadingBar != null) {
                loadingBar.hide();
            }
            // Closes whichever indicator the cancelled request left open, picked the same way
            // onListLoaded would.
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            events.clear();
            if (adapter != null) {
                adapter.setData(events);
            }
            return;
        }
        // Re-enabled here because search mode starts with refresh disabled in onViewCreated.
        refreshLayout.setEnableRefresh(true);
        if (pending) {
            page = 1;
            loadEvents();
        } else {
            // No request pending, so autoRefresh can start the refresh animation, which reaches
            // onRefresh and then loadEvents.
            refreshList();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("user_id");
            userName = args.getString("user_name");
            pageType = args.getInt("page_type");
            isSearch = args.getBoolean("is_search", false);
        }
        // The data manager is scoped to this fragment and serves the like and unlike calls in
        // onLikeClicked.
        dataManager = ViewModelExKt.fragmentViewModel(this, PribeNexDataManager.class);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_events, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // clear disposes every request and EventBus subscription but keeps the composite usable,
        // so a recreated view can add new ones.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with setUserVisibleHint; trackPageView only fires when both the visible flag and
        // the resumed state hold, so whichever of the two comes last sends the event.
        trackPageView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPageAndLoad(0);
        // Search mode shows nothing until setSearchKeyword supplies a keyword, so both gestures
        // stay off; otherwise the first page loads only when no items survive from an earlier
        // view.
        if (isSearch) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else if (events.size() == 0) {
            loadingBar.resetToLoading();
            loadEvents();
        }
        // Only the signed-in user's own profile, on page types 1 or 8, reloads on collection and
        // album events. On type 1 this adds a second EventBus subscription beside the one from
        // subscribeEvents.
        if (pageType == 8 || pageType == 1) {
            if (TextUtils.equals(userId, UserSession.getCachedId())) {
                disposables.add(
                        EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Object event) -> {
                                    refreshOnEvent(event);
                                }, Throwable::printStackTrace));
            }
        }
    }

    /**
     * Sets up the empty and error states: the empty image and text depend on pageType, with a
     * default for unlisted types, and retry is wired to retryLoad.
     */
    @Override
    protected void onExtraInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (getContext() != null && loadingBar != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            String emptyText = "暂无动态";
            if (pageType == 2) {
                emptyText = "暂无推荐菜";
            } else if (pageType == 3) {
                emptyText = "暂无评论";
            } else if (pageType == 4) {
                loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
                emptyText = "暂无晒货";
            } else if (pageType == 5) {
                loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
                emptyText = "暂无文章";
            } else if (pageType == 6) {
                loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_disclosure);
                emptyText = "暂无爆料";
            } else if (pageType == 7) {
                emptyText = "暂无众测";
            } else if (pageType == 8) {
                emptyText = "暂无收藏";
            }
            loadingBar.setEmptyTextViewText(emptyText);
            loadingBar.setEmptyButtonVisibility(View.GONE);
            // The empty view is aligned to the top with a value of 80 instead of being centred.
            loadingBar.setEmptyAlignParentTop(80);
            loadingBar.setRetryButtonListener(this::retryLoad);
        }
    }

    @Override
    protected void initListeners() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        if (getContext() != null) {
            refreshLayout.setBackgroundColor(getContext().getResources().getColor(R.color.dm_bg));
        }
        JClassicsFooter footer = rootView.findViewById(R.id.smart_footer);
        if (getContext() != null) {
            footer.setFooterBackgroundColor(getContext().getResources().getColor(R.color.dm_bg));
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // All three adapter callbacks end up here: post and shopping-guide taps open the share
        // popup, and selecting a post toggles its like.
        adapter = new UserEventsAdapter(getContext(), userId, userName, new PribeNexActionListener() {
            @Override
            public void onPribeNexClicked(PribeNex pribeNex, View view) {
                showShareDialog(pribeNex, view);
            }

            @Override
            public void onShoppingGuideClicked(ShoppingGuideItem shoppingguideItem, View view) {
                showShareDialog(shoppingguideItem, view);
            }

            @Override
            public void onPribeNexSelected(PribeNex pribeNex) {
                onLikeClicked(pribeNex);
            }
        });
        adapter.setUserProfile(shareConfig);
        adapter.setPageType(pageType);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        // The adapter gets the same list instance that later loads fill in place.
        adapter.setData(events);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        subscribeEvents();
    }

    private void subscribeEvents() {
        // Only page type 1 listens for like and favorite changes made on other screens.
        if (pageType != 1) {
            return;
        }
        disposables.add(
                EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Object event) -> {
                            onRxEvent(event);
                        }, Throwable::printStackTrace));
    }

    /**
     * autoRefresh leads to onRefresh, which itself resets page and loads; the direct loadEvents
     * call covers the case where the layout has not been created.
     */
    private void refreshList() {
        page = 1;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        } else {
            loadEvents();
        }
    }

    private void retryLoad() {
        loadingBar.resetToLoading();
        // The 500 ms delay keeps the loading state visible before the request starts.
        loadingBar.postDelayed(() -> {
            loadEvents();
        }, 500);
    }

    private void loadEvents() {
        // Does nothing once the fragment is detached, since no result could be shown.
        if (getContext() == null) {
            return;
        }
        long lastTime = 0;
        if (page != 1) {
            // Paging uses a time cursor, not a page number. The first page sends 0, and later
            // pages send the last received item's page time. The page field only tells a first load
            // from a load-more.
            lastTime = cursorTime;
        }
        // Both calls take the same user, type, cursor and size; search adds the current keyword.
        Observable<PersonalFeed> req = isSearch
                ? UserApi.getInstance().searchPersonalPage(userId, pageType, lastTime, PAGE_SIZE, searchKeyword)
                : UserApi.getInstance().getPersonalPageFeed(userId, pageType, lastTime, PAGE_SIZE);
        // The request runs on the IO scheduler and results come back on the main thread, where the
        // views and the events list are updated.
        Disposable disp = req
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onListLoaded, this::onListLoadError);
        // Overwritten by each new load, so only the latest request can be cancelled from
        // setSearchKeyword.
        listRequest = disp;
        disposables.add(disp);
    }

    private void onListLoaded(PersonalFeed response) throws Throwable {
        if (loadingBar != null) {
            loadingBar.hide();
        }
        // Undoes onRefresh disabling load-more for the duration of the refresh.
        refreshLayout.setEnableLoadMore(true);
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        if ((response != null)) {
            if (response.isSuccess()) {
                if (response.getData() != null && response.getData().size() > 0) {
                    if (page == 1) {
                        // A first page replaces the list; later pages append to it.
                        events.clear();
                    }
                    // Null items are stripped before the cursor is read, so the cursor comes from
                    // the last real item even when the server pads the page with nulls.
                    response.getData().removeAll(Collections.singleton(null));
                    if (response.getData().size() > 0) {
                        // The cursor is taken before filtering, so it can advance past items that
                        // hasDisplayableFeed later drops. Example: a page ending with a "guide"
                        // item whose guide payload is null still moves the cursor to that item's
                        // time.
                        cursorTime = response.getData().get(response.getData().size() - 1).getTime();
                    }
                    // fromIterable with no scheduler emits on the calling thread, so events is
                    // fully filled before adapter.setData on the next line.
                    disposables.add(Observable.fromIterable(response.getData())
                            .filter(this::hasDisplayableFeed)
                            .subscribe(events::add, Throwable::printStackTrace));
                    if (adapter != null) {
                        adapter.setData(events);
                    }
                    // Finishes load-more after 100 ms as a success, with more data still possible.
                    refreshLayout.finishLoadMore(100, true, false);
                    refreshLayout.setNoMoreData(false);
                    // Example: a first load at page 1 succeeds, page becomes 2, and the next
                    // onLoadMore sends cursorTime instead of 0.
                    page++;
                } else {
                    // An empty page ends paging: on page 1 the list is cleared and the empty state
                    // shown, on later pages the items already loaded stay.
                    if (page == 1) {
                        events.clear();
                        if (adapter != null) {
                            adapter.setData(events);
                        }
                        if (loadingBar != null) {
                            loadingBar.onLoadComplete(0, true);
                        }
                    }
                    refreshLayout.finishLoadMore(100, true, true);
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                // A server-side failure only shows its message; page and the list stay as they
                // were.
                ToastUtils.showToast(response.getError());
            }
        }
    }

    private void onListLoadError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        if (loadingBar != null) {
            loadingBar.hide();
        }

        // The indicator is closed once, then again below with success set to false, which gives it
        // a failed finish.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishLoadMore(false);
            // The full-screen error with reload is shown only when nothing is listed; otherwise
            // the old items stay with just a toast.
            if (getContext() != null && loadingBar != null && events.size() == 0) {
                loadingBar.showError(R.drawable.icon_no_data_default, "", getContext().getString(R.string.tips_click_to_reload));
            }
        } else {
            refreshLayout.finishLoadMore(false);
        }
        if (getContext() != null) {
            ToastUtils.showToast("加载失败");
        }
    }

    /**
     * Removes the first "post" item whose post id matches and reports whether one was found; a
     * null or empty id returns false without searching.
     */
    public boolean removePost(String postId) {
        boolean removed = false;
        if (!TextUtils.isEmpty(postId)) {
            for (int position = 0; position < events.size(); position++) {
                UserFeedItem event = events.get(position);
                if (event != null && TextUtils.equals(event.getDataType(), "post")) {
                    if (event.getFeedObj() != null && event.getFeedObj().size() > 0 && event.getFeedObj().get(0) != null
                            && event.getFeedObj().get(0).getPost() != null
                            && TextUtils.equals(event.getFeedObj().get(0).getPost().getId(), postId)) {
                        // Removing inside the loop is safe only because the loop breaks right
                        // after.
                        events.remove(position);
                        if (adapter != null) {
                            adapter.notifyItemRemoved(position);
                            adapter.onItemRemoved(events, position);
                        }
                        removed = true;
                        break;
                    }
                }
            }
        }
        // Removing the last item shows the same empty state as an empty first page.
        if (removed && events.size() == 0 && loadingBar != null) {
            loadingBar.onLoadComplete(0, true);
        }
        return removed;
    }

    private void onRefresh(RefreshLayout layout) {
        page = 1;
        // Load-more stays off while the refresh runs and onListLoaded turns it back on.
        refreshLayout.setEnableLoadMore(false);
        loadEvents();
    }

    /**
     * No page change here: page was already advanced by the last successful load.
     */
    private void onLoadMore(RefreshLayout layout) {
        loadEvents();
    }

    private void onRxEvent(Object event) throws Throwable {
        if (event instanceof PribeNexLike) {
            final PribeNexLike likeEvent = (PribeNexLike) event;
            // Events this fragment posted carry its own hashCode and are skipped, since
            // onLikeClicked has already updated the list itself; without this the count would
            // change twice.
            if (likeEvent.getEventId() != hashCode()) {
                final PribeNex pribeNex = likeEvent.toPribeNex();
                updatePostLike(pribeNex, pribeNex.getIsLike());
            }
        } else if (event instanceof MoonShowFavorite) {
            MoonShowFavorite guideEvent = (MoonShowFavorite) event;
            if (guideEvent.getEventId() != hashCode()) {
                PribeNex guide = guideEvent.toPribeNex();
                updateGuideFavorite(guide, guide.getIsFavorite());
            }
        }
    }

    /**
     * Any collection or album change reloads the list from the first page rather than patching it.
     */
    private void refreshOnEvent(Object event) throws Throwable {
        if (event instanceof CollectionAddedEvent
                || event instanceof AlbumItemEvent
                || event instanceof AlbumCreatedEvent
                || event instanceof CollectionRemovedEvent
                || event instanceof AlbumDeletedEvent
                || event instanceof AlbumUpdatedEvent
                || event instanceof CollectionChangedEvent) {
            refreshList();
        }
    }

    /**
     * Keeps an item only when its dataType is one of the listed types and the matching payload in
     * its first feed object is not null. Example: dataType "post" with getPost() null, or an
     * unlisted dataType, is dropped.
     */
    private boolean hasDisplayableFeed(UserFeedItem ev) {
        return ev != null
                && ev.getFeedObj() != null
                && ev.getFeedObj().size() > 0
                && ev.getFeedObj().get(0) != null
                && ((TextUtils.equals(ev.dataType, "post") && ev.getFeedObj().get(0).getPost() != null)
                || (TextUtils.equals(ev.dataType, "guide") && ev.getFeedObj().get(0).getGuide() != null)
                || (TextUtils.equals(ev.dataType, "album") && ev.getFeedObj().get(0).getAlbum() != null)
                || (TextUtils.equals(ev.dataType, "disclosures") && ev.getFeedObj().get(0).getDisclosures() != null)
                || (TextUtils.equals(ev.dataType, "businessdish") && ev.getFeedObj().get(0).getBusinessdish() != null)
                || (TextUtils.equals(ev.dataType, "follow") && ev.getFeedObj().get(0).getFollow() != null)
                || (TextUtils.equals(ev.dataType, "medal") && ev.getFeedObj().get(0).getMedal() != null)
                || (TextUtils.equals(ev.dataType, "comDeal") && ev.getFeedObj().get(0).getComDeal() != null)
                || (TextUtils.equals(ev.dataType, "comLocal") && ev.getFeedObj().get(0).getComLocal() != null)
                || (TextUtils.equals(ev.dataType, "comSp") && ev.getFeedObj().get(0).getComSp() != null)
                || (TextUtils.equals(ev.dataType, "comPost") && ev.getFeedObj().get(0).getComPost() != null)
                || (TextUtils.equals(ev.dataType, "comGuide") && ev.getFeedObj().get(0).getComGuide() != null)
                || (TextUtils.equals(ev.dataType, "comLocalBusiness") && ev.getFeedObj().get(0).getComLocalBusiness() != null)
                || (TextUtils.equals(ev.dataType, "kol") && ev.getFeedObj().get(0).getKol() != null)
        );
    }

    private void onLikeClicked(PribeNex pribeNex) {
        // Logged-out users are sent to LoginActivity instead of liking.
        if (UserSession.isLoggedIn()) {
            if (pribeNex != null) {
                showLoading();
                // The new state is the opposite of the current flag: true calls addLike, false
                // calls deleteLike.
                final boolean addLike = !pribeNex.getIsLike();
                (addLike ? dataManager.addLike(pribeNex.getId()) : dataManager.deleteLike(pribeNex.getId()))
                        .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                    @Override
                    public boolean onError(int code, @NonNull String message) {
                        dismissLoading();
                        ToastUtils.showToast(addLike ? "点赞失败" : "取消点赞失败");
                        return true;
                    }
                    @Override
                    public void onSuccess(Object response) {
                        dismissLoading();
                        // The list is updated locally first, then the change is posted with this
                        // fragment's hashCode so onRxEvent here ignores it while other screens
                        // apply it.
                        updatePostLike(pribeNex, addLike);
                        EventBus.getInstance().post(new PribeNexLike(UserEventsFragment.this.hashCode(), pribeNex.getId(), addLike, pribeNex.getLikeNum()));
                    }
                }));
            }
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Sets the like flag on the first "post" item with the same id and moves its count by one,
     * never below zero. Example: a count of 5 liked becomes 6, and a count of 0 unliked stays 0.
     */
    private void updatePostLike(PribeNex pribeNex, boolean like) {
        for (int position = 0; position < events.size(); position++) {
            UserFeedItem event = events.get(position);
            if (event != null && TextUtils.equals(event.getDataType(), "post")) {
                if (event.getFeedObj() != null && event.getFeedObj().size() > 0 && event.getFeedObj().get(0) != null
                        && event.getFeedObj().get(0).getPost() != null
                        && TextUtils.equals(event.getFeedObj().get(0).getPost().getId(), pribeNex.getId())) {
                    event.getFeedObj().get(0).getPost().setIsLike(like);
                    int likeCount = event.getFeedObj().get(0).getPost().getLikeNum();
                    if (like) {
                        likeCount++;
                    } else if (likeCount >= 1) {
                        likeCount--;
                    }
                    event.getFeedObj().get(0).getPost().setLikeNum(likeCount);
                    if (adapter != null) {
                        // Only that row is rebound.
                        adapter.notifyItemChanged(position);
                    }
                    break;
                }
            }
        }
    }

    private void showShareDialog(PribeNex pribeNex, View view) {
        // Does nothing without an item or a host activity; an item that cannot be shared gets a
        // toast instead.
        if (pribeNex != null && getActivity() != null) {
            if (pribeNex.getCanShare()) {
                final ShareInfo shareInfo = new ShareInfo();
                // A fresh tag is set on App before each share.
                App.wechatShareTag = "WX" + System.currentTimeMillis();
                String username = pribeNex.getAuthor() != null ? pribeNex.getAuthor().getName() : "";
                // Posts use their first image, and shopping-guide items use their own image when
                // its URL is not empty; any other item is shared without an image.
                if (pribeNex.isPost()) {
                    if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0 && pribeNex.getImages().get(0) != null) {
                        shareInfo.setImgUrl(pribeNex.getImages().get(0).getUrl());
                    }
                } else if (pribeNex instanceof ShoppingGuideItem) {
                    final ShoppingGuideItem item = (ShoppingGuideItem) pribeNex;
                    if (item.image != null && !TextUtils.isEmpty(item.image.getUrl())) {
                        shareInfo.setImgUrl(item.image.getUrl());
                    }
                }
                shareInfo.setTitle(pribeNex.title);
                shareInfo.setTabTitle(pribeNex.getDescription());
                shareInfo.setUsername(username);
                shareInfo.setWapUrl(pribeNex.getUrl());
                ShareInfo.ShareTarget target = new ShareInfo.ShareTarget();
                target.setType(pribeNex.contentType);
                ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
                // Posts are targeted by post id with utm type "ugcpic"; everything else by guide
                // id with type "article". The utm typeId is the item id either way.
                if (pribeNex.isPost()) {
                    target.setPostId(pribeNex.getId());
                    utmParams.type = "ugcpic";
                } else {
                    target.setGuideId(pribeNex.getId());
                    utmParams.type = "article";
                }
                utmParams.typeId = pribeNex.getId();
                shareInfo.setUtmParams(utmParams);
                if (pribeNex.share != null && pribeNex.share.miniprogram != null) {
                    shareInfo.setMiniProgramInfo(pribeNex.share.miniprogram);
                }
                shareInfo.setSharePlatform(target);
                final SharePopupWindow shareWindow = new SharePopupWindow(getContext(), pribeNex);
                // checkSharePlatform and resultLauncher are handed to the click listener along
                // with the share data and popup.
                ItemClickListener listener = new ItemClickListener(shareInfo, getActivity(), shareWindow, getActivity(), UserEventsFragment::checkSharePlatform, resultLauncher);
                listener.setAnchorView(view);
                shareWindow.setOnItemListener(listener);
                shareWindow.showDefaultMenu(view);
            } else {
                ToastUtils.showToast("这条帖子暂不支持分享");
            }
        }
    }

    /**
     * Same matching and plus-or-minus-one rule as updatePostLike, but applied to the favorite flag
     * and count of a "guide" item.
     */
    private void updateGuideFavorite(PribeNex pribeNex, boolean like) {
        for (int position = 0; position < events.size(); position++) {
            UserFeedItem event = events.get(position);
            if (event != null && TextUtils.equals(event.getDataType(), "guide")) {
                if (event.getFeedObj() != null && event.getFeedObj().size() > 0 && event.getFeedObj().get(0) != null
                        && event.getFeedObj().get(0).getGuide() != null
                        && TextUtils.equals(event.getFeedObj().get(0).getGuide().getId(), pribeNex.getId())) {
                    event.getFeedObj().get(0).getGuide().setIsFavorite(like);
                    int favoriteCount = event.getFeedObj().get(0).getGuide().getFavoriteNum();
                    if (like) {
                        favoriteCount++;
                    } else if (favoriteCount >= 1) {
                        favoriteCount--;
                    }
                    event.getFeedObj().get(0).getGuide().setFavoriteNum(favoriteCount);
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        trackPageView();
    }

    /**
     * Only page type 8 is tracked, and only while the fragment is both marked visible and resumed.
     */
    private void trackPageView() {
        if (pageType == 8) {
            if (visibleToUser && isResumed()) {
                final AnalyticsEvent event = new AnalyticsEvent();
                event.page = "user";
                event.source = "dm";
                AnalyticsTracker.trackPageView("dm-user-profile-favorites", event);
            }
        }
    }

    // Share result callback; no platform currently needs extra handling.
    private static void checkSharePlatform(String name) {
        if (!TextUtils.isEmpty(name)
                && !"wechatfriend".equals(name)
                && !"wechat".equals(name)
                && !"weibo".equals(name)
                && !"qq".equals(name)
                && !"qqzone".equals(name)
                && !"facebook".equals(name)
                && !"email".equals(name)
                && !"copylink".equals(name)) {
            "message".equals(name);
        }
    }

    /**
     * Gives every row a dip10 top gap and the last row an extra dip10 bottom gap.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public SpacingItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            // When the fragment is detached, resources cannot be read, so every offset stays zero.
            if (getContext() != null) {
                outRect.top = getResources().getDimensionPixelSize(R.dimen.dip10);
                // Compares the adapter position with the current item count, so the extra bottom
                // gap moves to whichever row is last after each change.
                if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip10);
                }
            }
        }
    }
}
