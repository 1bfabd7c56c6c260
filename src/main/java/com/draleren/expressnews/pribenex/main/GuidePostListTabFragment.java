/*
 * Shows one paged list of shopping-guide items of a single content type, fetched from
 * UgcDataEngine 20 at a time. doBackgroundTask requests the current pageIndex, and handleResponse
 * or handleError then run on the main thread, stop the refresh spinners and update the loading
 * bar. showData replaces the shared moonShows list on page 1 and appends to it otherwise, and it
 * advances pageIndex only when a page came back non-empty. Pull-to-refresh and retry reset
 * pageIndex to 1, while load-more reuses whatever page showData left. "guide" lays out as a single
 * column; other types use a two-column staggered grid, with a tag header for "post" only.
 */
package com.draleren.expressnews.pribenex.main;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import analytics.AnalyticsLogger;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import tags.SpHeaderBinding;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GuidePostListTabFragment extends BaseRecycleViewFragment {
    private PtrToRefreshRecycler5Binding binding;
    private SmartRefreshLayout smartRefreshLayout;
    private PribeNexRecyclerAdapter adapter;
    /**
     * The adapter and the UGC event observer are both given this same instance, so it is only
     * changed in place and never reassigned.
     */
    private final ArrayList<ShoppingGuideItem> moonShows = new ArrayList<>();
    private Context context;
    private Disposable ugcDisposable;
    /**
     * Holds only the latest page request; a new request disposes the previous one so a stale
     * response cannot overwrite newer data.
     */
    private Disposable requestDisposable;
    private ArrayList<SpHeaderBinding> tagList;
    /**
     * The empty default applies when no arguments were set; onCreate otherwise overwrites it.
     */
    private String contentType = "";

    @Override
    protected void onExtraInit() {
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2);
        loadingBar.setRetryButtonListener(this::retryLoading);
        loadingBar.resetToLoading();
    }

    private void finishLoadingAndRefresh() {
        if (loadingBar != null) {
            loadingBar.hide();
        }
        smartRefreshLayout.finishRefresh(100);
        smartRefreshLayout.finishLoadMore(100);
        finishLoading();
    }

    private void retryLoading() {
        loadingBar.showLoadingView();
        // The spinner shows at once and reloadData runs from page 1 after 1.5 seconds.
        loadingBar.postDelayed(this::reloadData, 1500L);
    }

    @Override
    protected void doBackgroundTask(int delay) {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // Page size is fixed at 20; pageIndex is only advanced in showData, so a failed request
        // retried by load-more asks for the same page again.
        requestDisposable = UgcDataEngine.getInstance().getGuidePostList(String.valueOf(pageIndex), String.valueOf(20), contentType, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, this::handleError);
    }

    private void handleResponse(@NonNull ApiResponse response) throws Throwable {
        // Spinners stop before the result is checked, so a failed response still ends the refresh.
        // Its error text is toasted only when non-empty, and the list stays as it was.
        finishLoadingAndRefresh();
        if (!response.isSuccess()) {
            if (!TextUtils.isEmpty(response.getError())) {
                ToastUtils.showToast(response.getError());
            }
        } else {
            showData((List<ShoppingGuideItem>) response.getData());
        }
    }

    private void handleError(@NonNull Throwable throwable) throws Throwable {
        // The list is not cleared on failure, so items already loaded stay visible and their count
        // is passed to the loading bar.
        showLoadingBar(moonShows.size(), false);
        // Passing false ends the refresh and load-more as failed rather than successful.
        smartRefreshLayout.finishRefresh(false);
        smartRefreshLayout.finishLoadMore(false);
    }

    /**
     * Settings go into the arguments bundle, which onCreate reads, so they survive the fragment
     * being recreated.
     */
    public static GuidePostListTabFragment newInstance(String contentType, ArrayList<SpHeaderBinding> spHeaders) {
        GuidePostListTabFragment fragment = new GuidePostListTabFragment();
        Bundle argument = new Bundle();
        argument.putString("contentType", contentType);
        argument.putSerializable("ugc_tag_list", spHeaders);
        fragment.setArguments(argument);
        return fragment;
    }

    private void trackItemClick(int position) {
        try {
            // Position indexes moonShows directly; the catch turns an out-of-range position or a
            // failed cast into a printed stack trace instead of a crash.
            PribeNex pribeNex = ((ShoppingGuideItem) moonShows.get(position));
            if (pribeNex != null) {
                // Only "post" and "guide" items are logged; any other content type sends no event.
                if ("post".equals(pribeNex.contentType)) {
                    trackEvent("ugc_click", "post", pribeNex.getId(), "");
                } else if ("guide".equals(pribeNex.contentType)) {
                    trackEvent("ugc_click", "guide", pribeNex.getId(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackEvent(String action, String type, String relationId, String relatedDealId) {
        AnalyticsLogger analyticsLogger = new AnalyticsLogger(getContext());
        analyticsLogger.logUgcEvent(action, type, relationId, "timeline_list", relatedDealId, this, null);
    }

    private void showData(List<ShoppingGuideItem> pribeNexList) {
        // This is the old size, used as the first index of the appended range (one row later when
        // the tag header shows). Example: 20 items plus a page of 20 gives start 20 and count 20.
        int start = moonShows.size();
        // Page 1 means a fresh load from refresh, retry or first open, so the list is replaced
        // wholesale.
        if (pageIndex == 1) {
            smartRefreshLayout.setEnableLoadMore(true);
            moonShows.clear();
            smartRefreshLayout.finishRefresh(100);
            // An empty first page ends loading with no more data, which stops further load-more
            // calls.
            if (pribeNexList.size() == 0) {
                smartRefreshLayout.finishLoadMore(100, true, true);
            } else {
                smartRefreshLayout.setNoMoreData(false);

                // pageIndex moves to 2 only if the first page had items; an empty result leaves it
                // at 1.
                pageIndex++;
            }

            moonShows.addAll(pribeNexList);

            // A full refresh is needed because old items were removed, not just appended.
            adapter.notifyDataSetChanged();
        } else {
            // An empty later page marks no more data and leaves pageIndex alone; a non-empty one
            // moves it on, for example from 3 to 4.
            if (pribeNexList.size() == 0) {
                smartRefreshLayout.finishLoadMore(100, true, true);
            } else {
                smartRefreshLayout.finishLoadMore(100, true, false);
                pageIndex++;
            }
            moonShows.addAll(pribeNexList);
            adapter.notifyItemRangeInserted(start + (adapter.hasHeader() ? 1 : 0), moonShows.size() - start);
        }
        // Called with the final item count on success for both the first page and appended pages.
        showLoadingBar(moonShows.size(), true);
    }

    @Override
    protected void initListeners() {
        smartRefreshLayout = binding.refreshLayout.smartRefreshLayout;
        smartRefreshLayout.setBackgroundResource(R.drawable.background_for_all);
        binding.refreshLayout.getRoot().setBackgroundResource(R.drawable.background_for_all);
        RecyclerView recyclerView = binding.refreshLayout.recyclerView;
        // Load-more starts disabled; showData turns it on once the first page has been handled.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Asks for the pageIndex that showData already advanced to, not a reset page.
                doBackgroundTask(0);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                pageIndex = 1;
                doBackgroundTask(0);
            }
        });
        // context is set in onAttach, so this has to run after the fragment is attached, and the
        // cast requires the host to be an Activity.
        adapter = new PribeNexRecyclerAdapter((Activity) context, resultLauncher,moonShows,"");
        // The observer is keyed by this fragment's hash and works on the same list and adapter; it
        // is disposed in onDestroyView.
        ugcDisposable=UgcUtils.observePribeNexEvents(this.hashCode(),moonShows,adapter,"");
        // Clearing first leaves at most the one decoration added below, even if this runs again on
        // the same RecyclerView.
        RecyclerViewUtils.removeAllItemDecorations(recyclerView);
        if ("guide".equals(contentType)) {
            // "guide" gets list type 2 in a single vertical column; every other type falls through
            // to list type 1 in a grid.
            adapter.setListType(2);
            LinearLayoutManager layoutManager  = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            // The header appears only for "post" with a non-empty tag list; it shifts item rows by
            // one, which showData accounts for when inserting.
            if ("post".equals(contentType) && tagList != null && tagList.size() > 0) {
                PostHeadTagView postHeadTagView = new PostHeadTagView(context);
                postHeadTagView.setTags(tagList);
                adapter.setHeaderView(postHeadTagView.getRootView());
            }
            adapter.setListType(1);
            recyclerView.addItemDecoration(UgcUtils.createDefaultItemDecoration());
            RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // Item animations are turned off for the staggered grid.
            recyclerView.setItemAnimator(null);
        }
        recyclerView.setAdapter(adapter);
        adapter.setTrackerListener(position -> {
            trackItemClick(position);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, contentType keeps its empty default and tagList stays null.
        if (this.getArguments() != null) {
            Bundle bundle = getArguments();
            contentType = bundle.getString("contentType");
            tagList = (ArrayList<SpHeaderBinding>) bundle.getSerializable("ugc_tag_list");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        initPageAndLoad(0);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending request keeps its response from touching views that are being
        // destroyed.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (ugcDisposable != null) {
            ugcDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Current values are written back into the arguments bundle, which the fragment system
        // keeps across recreation and onCreate reads.
        if (this.getArguments() != null) {
            Bundle bundle = getArguments();
            bundle.putString("contentType",contentType);
            bundle.putSerializable("ugc_tag_list", tagList);
        }
    }

    /**
     * Also the delayed target of retryLoading; it always starts again from page 1.
     */
    public void reloadData() {
        pageIndex = 1;
        doBackgroundTask(0);
    }
}
