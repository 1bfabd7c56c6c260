/*
 * Shows one page-by-page list of users in a RecyclerView inside a SmartRefreshLayout: followed
 * users, fans or blocked users, chosen by listType. onCreate reads userId and listType from the
 * arguments. onViewCreated wires refresh and load-more to loadData, hands the items list to the
 * adapter and calls autoRefresh, which triggers the first request. Each RxJava request fetches 20
 * entries on an IO thread and delivers the result on the main thread to onDataLoaded. onDataLoaded
 * drops ids already shown, appends to items, updates the no-more-data state and advances page.
 * Pending requests are cleared in onDestroyView.
 */
package com.draleren.expressnews.user;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.graphics.Color;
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

import api.user.UserApi;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.dataengine.user.model.BlackUserPage;
import com.draleren.expressnews.search.adapter.FansListAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.model.UserInfo;
import app.model.UserProfile;

public class FansListFragment extends BaseSimpleFragment {

    private String userId;
    private int listType; //0:followers 1:fans 3:blacklist
    private View rootView;
    private FansListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The 1-based number of the next page to request. onRefresh resets it to 1, and only
     * onDataLoaded advances it, so after a failed load-more the same page is requested again.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    /**
     * The list given to adapter.setData in onViewCreated; onDataLoaded clears or extends it and
     * then calls notifyDataSetChanged.
     */
    private final ArrayList<UserProfile> items = new ArrayList<>();
    /**
     * Ids of every user shown since the last page-1 load; an entry that reappears on a later page
     * (for example because the list shifted between requests) is dropped.
     */
    private final HashSet<String> loadedIds = new HashSet<>();
    private OnTotalLoadedListener dataReadyListener;

    /**
     * Holds every request subscription so that onDestroyView can dispose of them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Does nothing without a context, and sends nothing when listType is not 0, 1 or 3. The page
     * size is always 20.
     */
    private void loadData() {
        if (getContext() == null) {
            return;
        }

        if (listType == 0) {
            // For followers and fans, a non-numeric userId is caught and no request is sent. The
            // blacklist request passes userId as a string.
            try {
                Disposable disposable = UserApi.getInstance().getFollowUserList(page, 20, Integer.parseInt(userId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(followListPage -> onDataLoaded(followListPage),
                                throwable -> onFollowersError(throwable));

                disposables.add(disposable);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                showLoadError();
            }
        } else if (listType == 1) {
            try {
                Disposable disposable = UserApi.getInstance().getFansList(Integer.parseInt(userId), page, 20)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(followListPage -> onDataLoaded(followListPage),
                                throwable -> onFansError(throwable));

                disposables.add(disposable);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                showLoadError();
            }
        } else if (listType == 3) {
            Disposable disposable = UserApi.getInstance().getBlackUserPage(userId, page, 20)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(followListPage -> onDataLoaded(followListPage),
                            throwable -> onBlacklistError(throwable));

            disposables.add(disposable);
        }
    }

    private void restartLoading() {
        doBackgroundTask(0);
    }

    /**
     * Puts the loading bar back into its loading state and restarts loading after a 1500 ms delay.
     */
    private void onRetryClick() {
        loadingBar.resetToLoading();
        loadingBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartLoading();
            }
        }, 1500);
    }

    /**
     * All three error callbacks ignore the throwable and show the same failure state.
     */
    private void onFollowersError(Throwable throwable) throws Throwable {
        showLoadError();
    }

    private void onFansError(Throwable throwable) throws Throwable {
        showLoadError();
    }

    private void onBlacklistError(Throwable throwable) throws Throwable {
        showLoadError();
    }

    /**
     * The keys "user_id" and "type" must match the ones read back in onCreate.
     */
    public static FansListFragment newInstance(String userId, int listType) {
        FansListFragment fragment = new FansListFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("type", listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A failed first page ends the refresh as failed and, when the fragment has a context,
     * disables both gestures. A failed later page only ends load-more as failed, so the user can
     * try again. The toast is shown in both cases.
     */
    private void showLoadError() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            if (getContext() != null) {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.showToast("加载失败");
    }

    private void onDataLoaded(BlackUserPage data) {
        // The refresh or load-more indicator is closed before the result is checked, so it stops
        // even when data is null. A page-1 reply also resets the seen-id set.
        loadingBar.hide();
        if (page == 1) {
            loadedIds.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        // A null page leaves items and page unchanged.
        if (data == null) {
            return;
        }

        if (!data.isSuccess()) {
            if (getContext() != null) {
                showLoadError();
            }
            return;
        }

        // Both gestures are turned back on here, undoing an earlier page-1 error and the load-more
        // lock that onRefresh sets.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // Only a first-page reply replaces the list and reports the server total to the listener.
        if (page == 1) {
            items.clear();
            if (dataReadyListener != null) {
                dataReadyListener.onTotalLoaded(data.getTotal());
            }
        }

        ArrayList<UserProfile> newItems = (ArrayList<UserProfile>) data.getData();

        // The blacklist relies on the server's hasMore flag; the other lists treat any non-empty
        // page as a sign of more. For example, 45 users come in pages of 20, 20 and 5, and the
        // empty fourth page then sets no-more-data.
        boolean hasMore;
        if (listType == 3) {
            hasMore = data.isHasMore();
        } else {
            hasMore = newItems != null && !newItems.isEmpty();
        }

        // Removal happens through the iterator so newItems can be trimmed while it is walked; the
        // first copy of an id is kept.
        if (newItems != null) {
            // 去掉已加载过的用户
            for (Iterator<UserProfile> iterator = newItems.iterator(); iterator.hasNext(); ) {
                UserInfo item = iterator.next();
                if (!loadedIds.contains(item.getId())) {
                    loadedIds.add(item.getId());
                } else {
                    iterator.remove();
                }
            }
            items.addAll(newItems);
        }

        refreshLayout.setNoMoreData(!hasMore);
        adapter.notifyDataSetChanged();

        // An empty first page locks both gestures so the empty state stays on screen.
        if (items.isEmpty() && page == 1) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
        // The page number advances after every successful reply, even when every entry was a
        // duplicate.
        page++;

        showLoadingBar(items.size(), true);
    }

    /**
     * Needs rootView and returns early if the layout has no loading bar. For the follow and fan
     * lists the empty message depends on whether userId equals the logged-in user's cached id,
     * giving an own-list or other-user text; the blacklist always uses one text.
     */
    @Override
    protected void onExtraInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);

        if (loadingBar == null) {
            return;
        }

        if (listType == 1) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_fans_list);
            boolean isSelf = UserSession.isLoggedIn() && !TextUtils.isEmpty(userId) && TextUtils.equals(userId, UserSession.getCachedId());
            loadingBar.setEmptyTextViewText(isSelf ? R.string.no_data_tip_fans_list : R.string.no_data_tip_other_fans_list);
        } else if (listType == 0) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            boolean isSelf = UserSession.isLoggedIn() && !TextUtils.isEmpty(userId) && TextUtils.equals(userId, UserSession.getCachedId());
            loadingBar.setEmptyTextViewText(isSelf ? R.string.no_data_tip_followers_list : R.string.no_data_tip_other_followers_list);
        } else if (listType == 3) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            loadingBar.setEmptyTextViewText(R.string.no_data_tip_black_list);
        }
        loadingBar.setEmptyButtonVisibility(View.GONE);

        loadingBar.setRetryButtonListener(() -> onRetryClick());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments userId stays null and listType stays 0; Integer.parseInt(null) then
        // throws NumberFormatException in loadData, which leads to showLoadError.
        Bundle argments = getArguments();
        if (argments != null) {
            userId = argments.getString("user_id");
            listType = argments.getInt("type", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the disposables stops pending replies from reaching the adapter and refresh
        // layout after the view is gone.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        // Load-more fetches the current page. Refresh starts again from page 1, clears the no-more
        // flag and locks load-more until onDataLoaded turns it back on.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                FansListFragment.this.refreshLayout.setNoMoreData(false);
                FansListFragment.this.refreshLayout.setEnableLoadMore(false);
                loadData();
            }
        });

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(Color.WHITE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FansListAdapter(getActivity(), null);
        adapter.setData(items);
        // The follow button is hidden only for the blacklist.
        adapter.setShowFollowButton(listType != 3);
        recyclerView.setAdapter(adapter);
        // The loading bar is set up before autoRefresh, because the refresh immediately calls
        // loadData, whose callbacks use the loading bar.
        onExtraInit();
        refreshLayout.autoRefresh();
    }

    /**
     * The listener is called once per successful first-page load, with data.getTotal().
     */
    public void setOnDataReadyListener(OnTotalLoadedListener listener) {
        dataReadyListener = listener;
    }

    interface OnTotalLoadedListener {
        void onTotalLoaded(int total);
    }
}
