/*
 * Shows a paged, pull-to-refresh list of local content for one top category and keeps it filtered
 * by category, sub-category, sort order, source and a business checkbox. A load starts in
 * doBackgroundTask, which asks LocalEngine for a page on an IO thread. handleResult then runs on
 * the main thread, stores the page and the counts, and posts message 1. onMessage merges that page
 * into items, dropping duplicates and keeping pinned entries on top. finishAdapterUpdate then
 * advances pageIndex. Refresh, filter and rank changes reset pageIndex to 1 before loading, and
 * the isLoading/markLoading/finishLoading flag stops overlapping requests.
 */
package com.draleren.expressnews.local.main.category;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryCount;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.PagedResultResponse;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.LoadingViewController;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.draleren.expressnews.dataengine.local.LocalEngine;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import app.deeplink.DeepLinkRouter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import footer.FooterData;
import footer.LoadMoreListener;
import listener.DataListener;

import android.widget.AdapterView.OnItemClickListener;

public class LocalCategoryFragment extends BaseRecycleViewFragment implements LoadMoreListener, OnItemClickListener, DataListener {
    CategoryListener categoryListener;
    int topCategoryId;

    /**
     * Sent with every request and passed to the listener with each set of counts.
     */
    private boolean allTab = false;

    private LinearLayoutManager layoutManager;
    /**
     * Called after each response, successful or not, with the latest category and county counts;
     * both lists stay null until a response has supplied them.
     */
    public interface CategoryListener {
        void onCategoryCounts(int topCategoryId, ArrayList<CategoryCount> cateCount, ArrayList<CategoryCount> countyCount, boolean allTab);
    }

    XPtrClassicFrameLayout ptrLayout;
    LocalRecyclerAdapter adapter;
    /**
     * The merged list the adapter shows; the same instance is given to the adapter's constructor
     * and to setData.
     */
    ArrayList<ContentItem> items = new ArrayList<>();
    /**
     * Raw objects of the most recent page only; cleared at the start of each successful response.
     */
    ArrayList<ContentItem> pageItems = new ArrayList<>();

    /**
     * Ids already in items, one set per group of item types, so an item repeated on a later page
     * is skipped; all three are cleared when page 1 is merged.
     */
    LinkedHashSet<String> dealIds = new LinkedHashSet<>();
    LinkedHashSet<String> articleIds = new LinkedHashSet<>();
    LinkedHashSet<String> businessIds = new LinkedHashSet<>();

    /**
     * Stored in the arguments by onSaveInstanceState and read back in onCreate; onRankStateChanged
     * reloads from page 1.
     */
    public int rankState = 0;
    int pageSize = 20;
    private Activity activity;
    private View rootView;
    private ArrayList<CategoryCount> cateCount;
    private ArrayList<CategoryCount> countyCount;

    CategoryCount category = null;
    /**
     * Kept non-null, because every request calls subCategory.getId(); applyFilter and clearFilter
     * put an empty CategoryCount in place of null.
     */
    CategoryCount subCategory = new CategoryCount();
    /**
     * A change through setSourceId marks the list for refresh; onDestroyView clears it.
     */
    private String sourceId = "";
    String sortType = "distance";
    String filterText = "";
    String filterTag = "";
    String filterExtra = "";

    private CheckBox businessFilterCheckBox;
    /**
     * Set when the source changes or a view with a source is destroyed; onResume then
     * auto-refreshes, and a successful merge clears it.
     */
    boolean needRefresh = false;
    boolean firstResume = false; // first resume

    private LocalEngine localEngine;

    private String cityId = "";
    boolean isSceneList = false;
    /**
     * Holds "true" or "false" from String.valueOf on the response flag. The scroll listener loads
     * more only on exactly "true", while finishAdapterUpdate treats any value other than "false"
     * as more pages.
     */
    String hasNext = "true";
    private int currIndex = 0;
    private boolean businessFilterChecked = false;

    /**
     * Holds in-flight requests; clear() disposes them but still accepts new ones, so reloads can
     * drop a stale request and then start another.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Posts message 10, which only ends the pull-to-refresh animation.
     */
    @Override
    public void onRequestFailed(Object object, Object param) {
        super.onRequestFailed(object, param);
        handler.sendEmptyMessage(10);
    }

    /**
     * Runs on the main thread through observeOn. Counts are replaced only when the response
     * carries them, so a page without counts keeps the previous ones. If getData() is null,
     * pageItems stays empty and hasNext keeps its old value.
     */
    private void handleResult(PagedResultResponse pagedResultResponse) throws Throwable {
        if (!pagedResultResponse.isSuccess()) {
            ToastUtils.showToast(pagedResultResponse.getError());
            if (categoryListener != null) {
                categoryListener.onCategoryCounts(topCategoryId, cateCount, countyCount, allTab);
            }
            finishLoading();
            handler.sendEmptyMessage(10);
            return;
        } else {
            pageItems.clear();
            if (pagedResultResponse.getData() != null) {
                // For example a response whose isHasNext() is false stores "false", which stops
                // scroll loading and sets the adapter's no-more state.
                hasNext = String.valueOf(pagedResultResponse.getData().isHasNext());
                if (pagedResultResponse.getData().getObjects() != null) {
                    pageItems.addAll(pagedResultResponse.getData().getObjects());
                }

                if (pagedResultResponse.getData().getCateCount() != null) {
                    cateCount = pagedResultResponse.getData().getCateCount();
                }

                if (pagedResultResponse.getData().getCountyCount() != null) {
                    countyCount = pagedResultResponse.getData().getCountyCount();
                }
            }
        }
        // Posted for successful responses only. A failed response keeps the list, the page index
        // and the old counts.
        handler.sendEmptyMessage(1);
    }

    /**
     * Posts no message, so pageIndex and items stay as they were and the next load asks for the
     * same page again.
     */
    private void handleError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        finishLoading();
        if (ptrLayout != null) {
            ptrLayout.refreshComplete();
        }
    }

    @Override
    protected void onExtraInit() {
        // The loading-view controller bound to the cached root view; refreshFromStart later calls
        // showContent on it.
        presenter = new LoadingViewController(activity, rootView);
        presenter.setListener(this);
    }

    @Override
    protected void onMessage(Message msg) {
        // Message 1 merges the page stored by handleResult; message 10 only stops the refresh
        // animation.
        switch (msg.what) {

            case 1:


                try {
                    if (categoryListener != null) {
                        categoryListener.onCategoryCounts(topCategoryId, cateCount, countyCount, allTab);
                    }

                    needRefresh = false;
                    // pageIndex rises only after a successful merge, so 1 here means this response
                    // is a first page: the old list and ids are dropped so the reload replaces
                    // rather than appends.
                    if (pageIndex == 1) {
                        items.clear();
                        dealIds.clear();
                        articleIds.clear();
                        businessIds.clear();
                    }
                    if (pageItems != null && pageItems.size() > 0) {
                        // List.remove(Object) removes only the first null entry.
                        pageItems.remove(null);
                        Iterator<ContentItem> iterator = pageItems.iterator();
                        while (iterator.hasNext()) {
                            ContentItem item = iterator.next();
                            String isTop = item.isTop;
                            // Pinned items are inserted after the pinned items already in the list
                            if ("local".equals(item.getType()) || "deal".equals(item.getType()) || "local_guide".equals(item.getType())
                                    || "local_activity".equals(item.getType()) || "local_event".equals(item.getType())) {
                                if ("true".equals(isTop)){
                                    if (!dealIds.contains(item.getLocalDeal().dealId)) {
                                        // p counts the pinned entries already in items. Pinned
                                        // entries are only ever inserted at that count, so they
                                        // stay together at the top. Example: items [T1, T2, A, B]
                                        // gives p = 2, and the new pinned item lands at index 2:
                                        // [T1, T2, T3, A, B].
                                        int p = 0;
                                        for (int i = 0; i < items.size(); i++) {
                                            if ("true".equals(items.get(i).isTop)){
                                                p ++;
                                            }
                                        }
                                        items.add(p,item);
                                        dealIds.add(item.getLocalDeal().dealId);
                                    }
                                    // Pinned items leave pageItems; unpinned ones stay there until
                                    // the next response clears it.
                                    iterator.remove();
                                }else {
                                    // Unpinned items go to the end in page order; an id already
                                    // present, even from an earlier page, is skipped.
                                    if (!dealIds.contains(item.getLocalDeal().dealId)) {
                                        items.add(item);
                                        dealIds.add(item.getLocalDeal().dealId);
                                    }
                                }
                            } else if ("guide".equals(item.getType()) || "post".equals(item.getType())) {
                                if ("true".equals(isTop)){
                                    if (!articleIds.contains(item.getArticle().getId())) {
                                        int p = 0;
                                        for (int i = 0; i < items.size(); i++) {
                                            if ("true".equals(items.get(i).isTop)){
                                                p ++;
                                            }
                                        }
                                        items.add(p,item);
                                        articleIds.add(item.getArticle().getId());
                                    }
                                    iterator.remove();
                                }else {
                                    if (!articleIds.contains(item.getArticle().getId())) {
                                        items.add(item);
                                        articleIds.add(item.getArticle().getId());
                                    }
                                }

                            } else if ("local_business".equals(item.getType())) {
                                if ("true".equals(isTop)){
                                    if (!businessIds.contains(item.getBusiness().getId())) {
                                        int p = 0;
                                        for (int i = 0; i < items.size(); i++) {
                                            if ("true".equals(items.get(i).isTop)){
                                                p ++;
                                            }
                                        }
                                        items.add(p,item);
                                        businessIds.add(item.getBusiness().getId());
                                    }
                                    iterator.remove();
                                }else {
                                    if (!businessIds.contains(item.getBusiness().getId())) {
                                        items.add(item);
                                        businessIds.add(item.getBusiness().getId());
                                    }
                                }

                            }
                        }

                    }
                    adapter.setLoadingMore(false);
                    // Passes the same items instance the adapter was built with, along with the
                    // current scene-list mode.
                    adapter.setData(items);
                    adapter.setSceneList(isSceneList);
                    adapter.notifyDataSetChanged();

                    finishAdapterUpdate();

                } catch (Exception e) {
                    e.printStackTrace();
                    finishLoading();
                    if (ptrLayout != null) {
                        ptrLayout.refreshComplete();
                    }
                }
                break;

            case 10:
                if (ptrLayout != null) {
                    ptrLayout.refreshComplete();
                }
                break;

        }
    }

    /**
     * Closes a successful load. It updates the footer and more-pages state and advances pageIndex,
     * so the next request asks for the following page; after page 1 loads, pageIndex becomes 2.
     */
    private void finishAdapterUpdate() {
        finishLoading();
        adapter.setLoadingMore(false);
        if (!"false".equals(hasNext)) {
            adapter.setHasMore(true);
        } else {
            adapter.setHasMore(false);
            // With no more pages and an empty list, the footer shows the empty-state text, in the
            // language picked by the news-channel setting.
            if (items.size() == 0) {
                adapter.setFooterText(AppSettings.isNewsChannelEnabled(activity) ? "暂无数据" : "No Data");
            } else {
                adapter.setFooterText("");
            }
        }
        adapter.notifyDataSetChanged();
        pageIndex++;
        if (ptrLayout != null) {
            ptrLayout.refreshComplete();
        }
    }

    @Override
    protected void doBackgroundTask(int task) {
        if (isLoading()) {
            return;
        }
        markLoading();

        try {
            // Posted to the handler so the footer change runs on the main thread.
            handler.post(this::showLoadingState);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (localEngine == null) {
            localEngine = new LocalEngine(activity);
        }

        boolean showBusiness = false;
        // A hidden checkbox, as on scene lists, always sends showBusiness false whatever its
        // checked state.
        if (businessFilterCheckBox.getVisibility() == View.VISIBLE) {
            showBusiness = businessFilterCheckBox.isChecked();
        } else {
            showBusiness = false;
        }

        // With a category, its id and the sub-category id are sent, with topCategoryId in the slot
        // for the list kind: the fourth for "cate_list", the seventh for "scene_list". Without a
        // category the category slot is empty. Page index and size go as strings, for example "1"
        // and "20". The result is delivered to handleResult or handleError on the main thread.
        Disposable disposable = (category != null
                ? (isSceneList
                        ? localEngine.loadNewList(cityId, "scene_list", sortType, null, "" + category.getId(), subCategory.getId(), "" + topCategoryId, "" + pageIndex, "" + pageSize, sourceId, "", showBusiness, allTab)
                        : localEngine.loadNewList(cityId, "cate_list", sortType, "" + topCategoryId, "" + category.getId(), subCategory.getId(), null, "" + pageIndex, "" + pageSize, sourceId, "", showBusiness, allTab))
                : topCategoryId == 0
                        ? (isSceneList
                                ? localEngine.loadNewList(cityId, "scene_list", sortType, "", "", subCategory.getId(), "" + topCategoryId, "" + pageIndex, "" + pageSize, sourceId, "", showBusiness, allTab)
                                : localEngine.loadNewList(cityId, "cate_list", sortType, "" + topCategoryId, "", subCategory.getId(), "", "" + pageIndex, "" + pageSize, sourceId, "", showBusiness, allTab))
                        : (isSceneList
                                ? localEngine.loadNewList(cityId, "scene_list", sortType, "", "", subCategory.getId(), "" + topCategoryId, "" + pageIndex, "" + pageSize, sourceId, "", showBusiness, allTab)
                                : localEngine.loadNewList(cityId, "cate_list", sortType, "" + topCategoryId, "", subCategory.getId(), "", "" + pageIndex, "" + pageSize, sourceId, "", showBusiness, allTab)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResult, this::handleError);
        // Tracked so onDestroy, refreshFromStart and onFilterClick can drop it.
        disposables.add(disposable);
    }

    /**
     * Shows the loading footer text, in the language picked by the news-channel setting.
     */
    private void showLoadingState() {
        if (adapter != null) {
            adapter.setFooterText(AppSettings.isNewsChannelEnabled(activity) ? "加载中..." : "loading...");
            adapter.setLoadingMore(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListeners() {
        // Views come from the cached rootView; recyclerView is a field of the base fragment.
        ptrLayout = rootView.findViewById(R.id.ptr_layout);
        recyclerView = rootView.findViewById(R.id.ptr_recyclerview);

        businessFilterCheckBox = rootView.findViewById(R.id.check_business_filter);

        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads from the first page
                pageIndex = 1;
                doBackgroundTask(0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the library's default check says the content can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Scene lists hide the business filter; the checked state comes from
        // businessFilterChecked, which may have been restored from the arguments.
        businessFilterCheckBox.setVisibility(isSceneList ? View.GONE : View.VISIBLE);
        businessFilterCheckBox.setChecked(businessFilterChecked);
        businessFilterCheckBox.setOnClickListener(this::onFilterClick);

        // Horizontal drags do not start a pull-to-refresh.
        ptrLayout.disableWhenHorizontalMove(true);

        adapter = new LocalRecyclerAdapter(activity, items);
        FooterData footerData = new FooterData();
        footerData.backgroundRes = R.color.white;
        adapter.setLoadingMore(false);
        adapter.setFooterData(footerData);
        adapter.setItemStyle(0);
        adapter.setSceneList(isSceneList);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DmDividerItemDecoration itemDecoration = new DmDividerItemDecoration(activity, RecyclerView.VERTICAL, R.drawable.dm_recycler_horiz_divider_6dp);
        recyclerView.addItemDecoration(itemDecoration);
        // The scroll listener pages on its own, alongside the adapter's onLoadMore callback.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Request the next page once the visible range reaches the end of the list
                if ("true".equals(hasNext)){
                    // Sums the first and last visible positions and compares the sum with the list
                    // size. Example: 20 items, first 8 and last 12 give 20 >= 20, so the next page
                    // loads. The loading guard absorbs repeat calls while a request runs.
                    if ((firstVisiblePosition + lastVisiblePosition) >= items.size()) {
                        doBackgroundTask(0);
                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setLoadingMore(false);
        // Starts in the has-more state until the first response sets it.
        adapter.setHasMore(true);
        adapter.setOnLoadMoreListener(this);

        adapter.setOnItemClickListener(this);

    }

    int firstVisiblePosition = 0;
    int lastVisiblePosition = 0;
    @Override
    public void onLoadMore() {
        doBackgroundTask(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            Bundle args = getArguments();
            topCategoryId = args.getInt("topCategoryId");
            cityId = args.getString("cityId");
            isSceneList = args.getBoolean("isScenceList");
            currIndex = args.getInt("currIndex", 0);
            if (args.containsKey("rankstate")) {
                rankState = args.getInt("rankstate");
            }
            if (args.containsKey("isAllTab")) {
                allTab = args.getBoolean("isAllTab", false);
            } else {
                allTab = false;
            }
            if (args.containsKey("businessFilterChecked")) {
                businessFilterChecked = args.getBoolean("businessFilterChecked", false);
            }
        }
        firstResume = true;
    }

    public static LocalCategoryFragment newInstance(int currIndex, int topCategoryId, String cityId, boolean isSceneList, boolean isAllTab) {
        LocalCategoryFragment fragment = new LocalCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currIndex", currIndex);
        bundle.putInt("topCategoryId", topCategoryId);
        bundle.putString("cityId", cityId);
        bundle.putBoolean("isScenceList", isSceneList);
        bundle.putBoolean("isAllTab", isAllTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            args.putInt("rankstate", rankState);
            args.putString("sourceId", sourceId);
            args.putInt("topCategoryId", topCategoryId);
            args.putString("cityId", cityId);
            args.putBoolean("isScenceList", isSceneList);
            args.putInt("currIndex", currIndex);
            args.putBoolean("isAllTab", allTab);
            args.putBoolean("businessFilterChecked", businessFilterChecked);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The view is inflated once and kept; later calls return the cached rootView without
        // running initPageAndLoad again.
        try {
            if (rootView == null) {
                rootView = LayoutInflater.from(activity).inflate(R.layout.local_category_fragment_tabs, null);

                initPageAndLoad(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending requests so their callbacks do not touch the fragment after it is
        // destroyed.
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view from its old parent so onCreateView can return it again,
        // because a view can have only one parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // A view destroyed while a source was set asks for a refresh on the next resume. The
        // source and filter text are then reset, and the scene-list flag is reread from the
        // arguments.
        if (!TextUtils.isEmpty(sourceId))
            needRefresh = true;
        sourceId = "";
        filterText = "";
        filterTag = "";
        isSceneList = getArguments() != null && getArguments().getBoolean("isScenceList");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (firstResume || needRefresh)
                if (ptrLayout != null)
                    ptrLayout.autoRefresh();

            if (firstResume)
                firstResume = false;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * While a refresh is already showing, the load restarts at once: finishLoading lets the guard
     * pass and clearing disposables drops the old request. Otherwise autoRefresh starts a new
     * pull.
     */
    private void onFilterClick(View view) {
        businessFilterChecked = businessFilterCheckBox.isChecked();
        if (ptrLayout.isRefreshing()) {
            pageIndex = 1;
            finishLoading();
            disposables.clear();
            doBackgroundTask(0);
        } else {
            ptrLayout.autoRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ContentItem item = items.get(position);
            if (item != null && item.getScheme() != null) {
                DeepLinkRouter.openSchemeLink(activity, item.getScheme());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public void handleResponse(Object o, Object o2) {

    }

    public void setCategoryListener(CategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    /**
     * Flags a refresh only when the new value differs from a non-null current one; the reload
     * happens on the next onResume.
     */
    public void setSourceId(String sourceId) {
        if (this.sourceId != null && !this.sourceId.equals(sourceId)) {
            needRefresh = true;
        }
        this.sourceId = sourceId;
    }

    public void onRankStateChanged(int newRankState) {
        rankState = newRankState;

        refreshFromStart();
    }

    /**
     * Shows the content view on the UI thread. It then restarts at page 1, clearing the loading
     * flag and pending requests so the new request is not skipped, without the pull-to-refresh
     * animation.
     */
    private void refreshFromStart() {
        if (presenter != null) {
            activity.runOnUiThread(this::showContentNow);
        }

        pageIndex = 1;
        finishLoading();
        disposables.clear();
        doBackgroundTask(0);
    }

    private void showContentNow() {
        presenter.showContent();
    }

    public void setCategory(int topCategoryId, CategoryCount category, CategoryCount subCategory, String sortType) {
        this.topCategoryId = topCategoryId;
        applyFilter(category, subCategory, sortType);
    }

    /**
     * A null subCategory becomes an empty one. The refresh runs only once the view exists; before
     * that, the values are used by the next load.
     */
    public void applyFilter(CategoryCount category, CategoryCount subCategory, String sortType) {
        this.category = category;
        this.subCategory = subCategory;
        this.sortType = sortType;
        if (null == subCategory) {
            this.subCategory = new CategoryCount();
        }
        if (ptrLayout != null) {
            ptrLayout.autoRefresh();
        }
    }

    /**
     * Same restart as onFilterClick except pending requests are not cleared; does nothing before
     * the view exists.
     */
    public void reloadIfPulled() {
        if (ptrLayout != null) {
            if (ptrLayout.isRefreshing()) {
                pageIndex = 1;
                finishLoading();
                doBackgroundTask(0);
            } else {
                ptrLayout.autoRefresh();
            }
        }
    }

    /**
     * Resets every filter field, including the category and sub-category; it reloads only when
     * refresh is true and the view exists.
     */
    public void clearFilter(boolean refresh) {
        filterText = "";
        filterTag = "";
        filterExtra = "";
        category = null;
        subCategory = new CategoryCount();
        if (adapter != null) {
            adapter.setLoadingMore(false);
            adapter.notifyDataSetChanged();
        }
        if (refresh && ptrLayout != null) {
            ptrLayout.autoRefresh();
        }
    }

    /**
     * Only stores the value; initListeners applies it to the checkbox, and onSaveInstanceState
     * saves it.
     */
    public void setBusinessFilterChecked(boolean businessFilterChecked) {
        this.businessFilterChecked = businessFilterChecked;
    }

    public String getCategoryId() {
        // Returns null when no category filter is set.
        return category != null ? category.getId() : null;
    }

    public int getTopCategoryId() {
        return topCategoryId;
    }

    public boolean isAllTab() {
        return allTab;
    }
}
