/*
 * Feeds one shared ArrayList into a ShoppingGuideListAdapter inside a DelegateAdapter and fills it
 * page by page through UgcEngine. Pull to refresh asks for page 1 and replaces the list; load more
 * asks for the page after the last one that succeeded and appends. The page counter and the list
 * change only when a response reports success. Requests run on the io scheduler, results come back
 * on the main thread, and all subscriptions are dropped when the view is destroyed.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.draleren.expressnews.dataengine.ugc.UgcEngine;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.mb.library.utils.RecyclerViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;

import app.deeplink.DeepLinkRouter;
import app.net.model.ShoppingGuideListResponse;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The "newest" tab of the guide center: guide articles, newest first, 20 a page (pull to refresh,
 * load more at the end). A tap opens the article.
 */
public class ShoppingGuideListFragment extends Fragment {

    private static final int PAGE_SIZE = 20;

    /**
     * The same list object is handed to the adapter, so onLoaded changes what it shows and only
     * needs to call notifyDataSetChanged.
     */
    private final ArrayList<ShoppingGuideItem> guides = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShoppingGuideListAdapter adapter;
    private UgcEngine dataSource;
    /**
     * The last page loaded with success; load more always asks for the one after it.
     */
    private int page = 1;

    public static ShoppingGuideListFragment newInstance() {
        return new ShoppingGuideListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = new SmartRefreshLayout(requireContext());
        recyclerView = new RecyclerView(requireContext());
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        adapter = new ShoppingGuideListAdapter(requireContext(), guides, new LinearLayoutHelper());
        // Style 2 shows each article's publish date instead of its view count.
        adapter.setItemStyle(2);
        adapter.setOnItemClickListener((position, item) -> {
            // Items that are not PribeNex are ignored.
            if (item instanceof PribeNex) {
                DeepLinkRouter.openPribeNex(requireActivity(), (PribeNex) item, "");
            }
        });
        delegateAdapter.setAdapters(Collections.singletonList(adapter));
        recyclerView.setAdapter(delegateAdapter);

        // Page 1 resets the list in onLoaded; with page at 3, load more requests 4.
        refreshLayout.setOnRefreshListener(layout -> load(1));
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        return refreshLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataSource = new UgcEngine(requireContext());
        load(1);
    }

    private void load(int pageToLoad) {
        // "new" is the order the request asks for; the two null arguments are passed as is.
        disposables.add(dataSource.getFilteredArticleList(pageToLoad, PAGE_SIZE, "new", null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLoaded(pageToLoad, response), error -> {
                    // Both indicators are stopped as failed, since either may have started the
                    // request. The page stays as it was, so the next load more retries the same
                    // page.
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                }));
    }

    private void onLoaded(int loadedPage, ShoppingGuideListResponse response) {
        boolean success = response.isSuccess();
        if (success) {
            if (loadedPage == 1) {
                guides.clear();
            }
            if (response.getData() != null) {
                guides.addAll(response.getData());
            }
            // For example, page 2 followed by a successful page 3 sets page to 3, while a failed
            // page 3 leaves it at 2.
            page = loadedPage;
            adapter.notifyDataSetChanged();
            refreshLayout.setNoMoreData(!response.isHasMore());
        }
        // Both indicators are finished, whichever one started the request; an unsuccessful
        // response ends them as failed and leaves the list untouched.
        refreshLayout.finishRefresh(success);
        refreshLayout.finishLoadMore(success);
    }

    /** Back to the first article. */
    public void scrollToTop() {
        if (recyclerView != null) {
            RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // clear() disposes pending requests so no result reaches the destroyed views, and it
        // leaves the container usable if the view is created again.
        disposables.clear();
        super.onDestroyView();
    }
}
