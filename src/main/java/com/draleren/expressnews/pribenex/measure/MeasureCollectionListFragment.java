/*
 * Shows one tab's list as a two-column staggered grid, with pull-to-refresh and load-more. The
 * collection type, id, filter ids and sort come in through the argument Bundle from newInstance.
 * Each page request uses the inherited pageIndex. appendItems advances it and saves the result in
 * pageSize, and showError rolls pageIndex back to that saved value, so a failed page is requested
 * again next time. Refresh and sort changes clear pending requests and restart from page 1.
 */
package com.draleren.expressnews.pribenex.measure;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import measure.MeasureRepository;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.net.model.ShoppingGuideListResponse;

public class MeasureCollectionListFragment extends BaseRecycleViewFragment {

    /**
     * Defaults that apply only when the fragment has no arguments. When arguments exist, a missing
     * key turns the field into null.
     */
    private String collectionType = "reports";
    private String collectionResId;
    private ArrayList<Integer> filterIds = new ArrayList<>();
    private String sort = "hot";

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    JClassicsHeader header;
    private PtrToRefreshRecycler5Binding binding;

    private MeasureRepository listApi;
    private Disposable requestDisposable;
    private PribeNexRecyclerAdapter adapter;
    /**
     * The single item list shared by the adapter and the UgcUtils observer. It is cleared on page
     * 1 and added to on later pages, never replaced, so both keep pointing at the same list.
     */
    private final ArrayList<ShoppingGuideItem> items = new ArrayList<>();
    private Activity hostActivity;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private void trackContentClick() {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.channel = "dm";
        analyticsEvent.category = "zhongce";

        String event = TextUtils.equals("groups", collectionType) ? "click-dm-ugc-heji-content" :
                "click-dm-zhongce-heji-content";

        AnalyticsTracker.trackEvent(
                "dm-zhongce-click",
                event,
                AnalyticsParams.of("zhongceheji"),
                analyticsEvent);
    }

    /**
     * Builds the adapter over items and subscribes to shared item events; onDestroyView disposes
     * that subscription. Old decorations are removed before the spacing decoration is added, so
     * repeated setup does not stack spacing. A null item animator turns off change animations for
     * the full notifyDataSetChanged calls.
     */
    private void setupRecycler() {
        adapter = new PribeNexRecyclerAdapter(hostActivity, null, items, "");
        requestDisposable = UgcUtils.observePribeNexEvents(
                this.hashCode(), items, adapter, "");
        recyclerView.setAdapter(adapter);
        adapter.setTrackerListener(pos -> onTrackerItem(pos));

        RecyclerViewUtils.removeAllItemDecorations(recyclerView);
        adapter.setListType(1);
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.dip48);
        recyclerView.addItemDecoration(
                UgcUtils.createDefaultItemDecoration(false, false, horizontalSpacing));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
    }

    private void onTrackerItem(int position) {
        trackContentClick();
    }

    /**
     * The second parameter is stored under the key "collectionResId" and later sent as the list
     * request id. The activity passes its storeId here.
     */
    public static MeasureCollectionListFragment newInstance(
            String collectionType, String collectionId,
            ArrayList<Integer> filterIds, String sortOrder) {
        MeasureCollectionListFragment fragment = new MeasureCollectionListFragment();
        Bundle args = new Bundle();
        args.putString("collectionType", collectionType);
        args.putString("collectionResId", collectionId);
        args.putIntegerArrayList("filterIds", filterIds);
        args.putString("sort", sortOrder);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The repository is created here, so it exists before any request that onViewCreated starts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        listApi = new MeasureRepository(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            this.collectionType = args.getString("collectionType");
            this.collectionResId = args.getString("collectionResId");
            this.filterIds = args.getIntegerArrayList("filterIds");
            this.sort = args.getString("sort");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    /**
     * The binding is dropped with the view. Pending list requests are cleared rather than
     * disposed, so the same CompositeDisposable still works if the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPageAndLoad(0);
    }

    /**
     * Sets up this tab's own loading bar, which has its own empty text and image. Retry resets it
     * to loading and refreshes after 500 ms.
     */
    @Override
    protected void initListeners() {
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article);
        loadingBar.setRetryButtonListener(() -> retryLoad());
        loadingBar.resetToLoading();
    }

    private void retryLoad() {
        loadingBar.resetToLoading();
        loadingBar.postDelayed(this::onRefresh, 500L);
    }

    /**
     * Does nothing while a load is running. The pageIndex argument is ignored in favor of the
     * field, which appendItems and showError keep up to date.
     */
    @Override
    protected void doBackgroundTask(int pageIndex) {
        if (isLoading()) return;
        showLoading();
        Disposable disposable = listApi.fetchList(collectionType, collectionResId, sort, filterIds, this.pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onListLoaded(response),
                        error -> onListError(error)
                );
        disposables.add(disposable);
    }

    /**
     * Clears pending requests first, so a late reply for an older page cannot be appended after
     * the reset to page 1.
     */
    @Override
    public void onRefresh() {
        disposables.clear();
        dismissLoading();
        this.pageIndex = 1;
        doBackgroundTask(0);
    }

    @Override
    protected void initViews() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout;
        recyclerView  = binding.refreshLayout.recyclerView;
        header        = binding.refreshLayout.smartHeader;
        // Load-more starts off and is turned on only when the first page arrives in appendItems.
        this.pageIndex  = 1;
        this.header.setBackgroundResource(R.drawable.background_for_all);
        this.refreshLayout.setBackgroundResource(R.drawable.background_for_all);
        binding.refreshLayout.smartFooter.setBackgroundResource(R.drawable.background_for_all);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(pl -> onRefresh(pl));
        refreshLayout.setOnLoadMoreListener(pl -> onLoadMore(pl));
        setupRecycler();
    }

    private void onRefresh(RefreshLayout panel) {
        onRefresh();
    }

    private void onLoadMore(RefreshLayout panel) {
        doBackgroundTask(0);
    }

    /**
     * A null list counts as an error. An empty list is passed on, and appendItems treats it as no
     * more data.
     */
    private void handleListData(List<ShoppingGuideItem> dataList) {
        if (dataList != null) {
            appendItems(dataList);
            return;
        }
        showError();
    }

    private void onListLoaded(ShoppingGuideListResponse response) throws Throwable {
        dismissLoading();
        if (loadingBar != null) loadingBar.hide();
        if (response.isSuccess()) {
            handleListData((List<ShoppingGuideItem>) response.getData());
        } else {
            showError();
        }
    }

    private void onListError(Throwable throwable) throws Throwable {
        dismissLoading();
        if (loadingBar != null) loadingBar.hide();
        showError();
    }

    /**
     * Changes the sort, cancels pending loads, scrolls to the top and resets to page 1.
     * autoRefresh then calls the refresh listener, which fetches the first page with the new sort.
     */
    public void refreshSort(String newSort) {
        this.sort = newSort;
        disposables.clear();
        dismissLoading();
        recyclerView.scrollToPosition(0);
        this.pageIndex = 1;
        refreshLayout.autoRefresh();
    }

    /**
     * Example: page 1 returns 20 items, so the list is cleared and filled, load-more is enabled,
     * and pageIndex becomes 2 with pageSize 2. A later empty page adds nothing and sets
     * no-more-data, but pageIndex still goes up.
     */
    public void appendItems(List<ShoppingGuideItem> newItems) {
        boolean isEmpty = newItems == null || newItems.isEmpty();
        if (this.pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true);
            items.clear();
        }
        if (this.pageIndex == 1) {
            refreshLayout.finishRefresh();
        }
        refreshLayout.finishLoadMore();
        if (isEmpty) {
            refreshLayout.setNoMoreData(true);
        } else {
            items.addAll(newItems);
        }
        adapter.notifyDataSetChanged();
        showLoadingBar(items.size(), true);
        // If there are still no items, load-more is turned off so the empty state shows without a
        // footer.
        if (items.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
        }
        this.pageIndex++;
        this.pageSize = this.pageIndex;
    }

    /**
     * Ends the refresh and load-more animations after 100 ms, without marking the list as
     * finished. It then restores pageIndex from pageSize. Example: after a failed page-3 request,
     * pageIndex is still 3, so the next load-more asks for page 3 again.
     */
    protected void showError() {
        dismissLoading();
        showLoadingBarWithText(items.size(), false, null);
        if (refreshLayout != null) {
            if (items.size() == 0) {
                refreshLayout.setEnableLoadMore(false);
            }
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        this.pageIndex = this.pageSize;
    }
}
