/*
 * Shows a paged ranking of user profiles in a RecyclerView inside a SmartRefreshLayout, loading
 * page 1 when the view is created and on pull-to-refresh, and page + 1 on load-more. Each request
 * runs on the io scheduler and reports back on the main thread to onLoaded or onFailed, which
 * update the shared users list the adapter reads and close the refresh and load-more indicators.
 * All requests are held in one CompositeDisposable so leaving the view cancels them.
 */
package com.draleren.expressnews.kol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserPageResult;
import com.draleren.expressnews.kol.adapter.KolTopListAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import api.user.UserApi;
import app.model.UserProfile;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The top KOL (talent) ranking, 20 a page; pull to refresh, scroll up for more. */
public class KolTopListFragment extends Fragment {
    private static final int PAGE_SIZE = 20;

    private final ArrayList<UserProfile> users = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SmartRefreshLayout refreshLayout;
    private KolTopListAdapter adapter;
    /**
     * Last page that loaded successfully; it moves only in onLoaded, so a failed load-more asks
     * for the same page again next time.
     */
    private int page = 1;

    public static KolTopListFragment newInstance() {
        return new KolTopListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = new SmartRefreshLayout(inflater.getContext());
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new KolTopListAdapter(inflater.getContext(), users);
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(layout -> load(1));
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        return refreshLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(1);
    }

    private void load(int target) {
        disposables.add(UserApi.getInstance().getKolTopList(target, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onLoaded(target, result), error -> onFailed()));
    }

    private void onLoaded(int target, UserPageResult result) {
        refreshLayout.finishRefresh();
        // A null or unsuccessful result leaves both the list and page as they were.
        if (result == null || !result.isSuccess()) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        // Page 1 means a refresh, so the old rows are replaced rather than appended.
        if (target == 1) {
            users.clear();
        }
        if (result.getData() != null) {
            users.addAll(result.getData());
        }
        page = target;
        adapter.notifyDataSetChanged();
        // The third argument marks no more data when the page came back short: with PAGE_SIZE 20,
        // a page of 12 rows stops further load-more, while a full 20 keeps it on.
        refreshLayout.finishLoadMore(0, true, result.getData() == null || result.getData().size() < PAGE_SIZE);
    }

    private void onFailed() {
        // Which request failed is not known here, so both indicators are closed as failed.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        ToastUtils.showToast("加载失败");
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests so no result reaches refreshLayout or the adapter after their
        // view is gone.
        disposables.clear();
        super.onDestroyView();
    }
}
