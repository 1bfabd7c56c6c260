/*
 * Shows one paged list of shopping-guide articles for a top category, with an optional row of
 * subcategory tags above it. newInstance, setSourceId and onSaveInstanceState store the category,
 * source and subcategories in the arguments, and onCreate reads them back. Every load goes through
 * doBackgroundTask. It asks UgcEngine for page pageIndex of ten articles, filtered by the selected
 * subcategory (else the top category) and the source. The reply goes to onDataLoaded or
 * onLoadError on the main thread. Pull-to-refresh, tag taps and the pager's calls reset pageIndex
 * to 1, load-more keeps it, and each successful reply advances it.
 */
package com.draleren.expressnews.shoppingguide.main;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.ShareHelper;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcEngine;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.deeplink.DeepLinkRouter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;


import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class ShoppingGuideListFragment extends BaseRecycleViewFragment {

    private UgcEngine ugcService;
    private ShoppingGuideListAdapter adapter;
    /**
     * Set in initListeners; onDataLoaded uses it without a null check, so a reply must not arrive
     * before the views are set up.
     */
    private SmartRefreshLayout refreshLayout15;
    /**
     * The adapter is built over this same list, so every change here must be followed by a notify
     * call on the adapter.
     */
    private final ArrayList<ShoppingGuideItem> items = new ArrayList<>();
    /**
     * The subcategory whose id is requested; it stays null when there are no subcategories, and
     * then topCategoryId is sent instead.
     */
    private CategoryItem selectedCategory = null;
    private HorizontalScrollTagGroup tagGroup;
    /**
     * Null means no source filter; it gets a number only from the arguments or from setSourceId.
     */
    private Integer sourceId = null;
    /**
     * When true, the request leaves out the source even if sourceId is set; tag taps set it for
     * every tab except "全部".
     */
    private boolean hideTopSource = false;
    private String categoryName;
    private int topCategoryId;
    private int topCategoryLevel;
    /**
     * The tag adapter shares this list, and the selected flags on its items are the only record of
     * which tab is chosen.
     */
    private ArrayList<CategoryItem> subCategories;
    /**
     * Holds at most the one request in flight; it is cleared before each new request and in
     * onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private View rootView;
    private Activity activity;
    /**
     * The sort the pager asked this page for: 0 newest, 1 hottest (the pager keeps every page on
     * the same one). The article list request takes no sort, so it is kept for the pager only.
     */
    public int mRankState = 0;
    /** A page request is in flight. */
    private boolean loading;

    @Override
    protected void onExtraInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article);
        loadingBar.setEmptyTextViewText(R.string.no_data_shopping_guide_list);
        // Retry calls doBackgroundTask without touching pageIndex, so it asks again for whichever
        // page is due next.
        loadingBar.setRetryButtonListener(this::loadFirstPage);
        loadingBar.resetToLoading();
    }

    @Override
    protected void doBackgroundTask(int jobId) {
        // Disposing the earlier request first means only the latest reply reaches onDataLoaded;
        // otherwise a slow older page could be appended after a refresh.
        disposables.clear();
        loading = true;

        // With hideTopSource set, the source is sent as null. Example: the selected tab has id 12
        // and pageIndex is 1, so the request is category 12, page 1, size 10.
        Disposable disposable = ugcService.getOverseaShoppingArticles(hideTopSource ? null : sourceId,
                        selectedCategory != null ? Integer.valueOf(selectedCategory.getId()) : Integer.valueOf(topCategoryId), pageIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onLoadError);
        disposables.add(disposable);
    }

    private void loadFirstPage() {
        doBackgroundTask(0);
    }

    /**
     * The list keeps whatever it held. Both finish calls stop whichever indicator is running.
     * showLoadingBar gets the current count with false, where onDataLoaded passes true.
     */
    private void onLoadError(Throwable t) throws Throwable {
        loading = false;
        if (refreshLayout15 != null) {
            refreshLayout15.finishRefresh();
            refreshLayout15.finishLoadMore();
        }
        showLoadingBar(items.size(), false);
    }

    private void onDataLoaded(ApiResponse<List<ShoppingGuideItem>> res) {
        loading = false;

        int itemsCount = 0;

        if (res.isSuccess()) {
            // The old size is read before any clear; it is only used for the insert range on later
            // pages, since page 1 redraws everything.
            itemsCount = items.size();

            // Page 1 replaces the list, and later pages append to it.
            if (pageIndex == 1) {
                items.clear();
            }

            if (res.getData() != null) {
                items.addAll(res.getData());
            }

            if (pageIndex == 1) {
                adapter.notifyDataSetChanged();
            } else {
                // Example: 10 rows are shown and page 2 brings 10 more, so this notifies an insert
                // of 10 rows starting at 10.
                adapter.notifyItemRangeInserted(itemsCount, items.size() - itemsCount);
            }

            // pageIndex advances only on success, so after a failed or unsuccessful reply the next
            // load asks for the same page again.
            refreshLayout15.setNoMoreData(!res.isHasMore());
            pageIndex++;

        } else {
            // An unsuccessful reply leaves items and pageIndex untouched and shows the server's
            // error text, or a fixed message when there is none.
            ToastUtils.showToast(res.getError() != null ? res.getError() : "服务器数据错误");
        }

        // This runs on both branches, so the empty state appears whenever the list ends up with
        // zero rows.
        showLoadingBar(items.size(), true);

        refreshLayout15.finishRefresh();
        refreshLayout15.finishLoadMore();
    }

    @Override
    public void onActivityOk() {
        // Starts a share of the adapter's share data, anchored on this fragment's view; it does
        // nothing before the adapter exists or when there is no share data.
        if (adapter != null && adapter.getShareData() != null) {
            ShareHelper shareHelper = new ShareHelper(activity, getView(), adapter.getShareData());
            shareHelper.share();
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The activity is kept for inflating views, building both adapters and opening articles.
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match newInstance and onSaveInstanceState. The source and hide flags are read
        // only when present, so they otherwise stay null and false; missing int keys read as 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            topCategoryId = bundle.getInt("topCategoryId");
            categoryName = bundle.getString("category_name");
            topCategoryLevel = bundle.getInt("topCategoryLevel");
            if (bundle.containsKey("dontShowTopSourceId")) {
                hideTopSource = bundle.getBoolean("dontShowTopSourceId");
            }
            if (bundle.containsKey("sourceId")) {
                sourceId = bundle.getInt("sourceId");
            }
            if (bundle.containsKey("subCategory")) {
                subCategories = (ArrayList<CategoryItem>) bundle.getSerializable("subCategory");
            }
        }
        ugcService = new UgcEngine(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the attached activity rather than the inflater passed in.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_shopping_guide_tab, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending request here keeps its callbacks from running on a destroyed
        // fragment.
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position past the end of items is ignored instead of throwing.
        if (position >= items.size()) {
            return;
        }
        ShoppingGuideItem shoppingGuideItem = items.get(position);
        if (shoppingGuideItem != null) {
            DeepLinkRouter.openPribeNex(activity, shoppingGuideItem, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs one page event on every resume while analytics is enabled; the page name is "ugc-"
        // followed by the category name.
        if (AppConfig.isAnalyticsEnabled()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.channel = "ugc";
            event.pageName = "ugc-" + categoryName;
            event.category = categoryName;
            AnalyticsTracker.trackEvent("dm-ugc-guide-category", event);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current state into the arguments bundle itself, so a recreated fragment's
        // onCreate reads the latest source and hide flag; nothing is saved when there are no
        // arguments.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // A null sourceId writes nothing here; setSourceId is what removes the key.
            if (sourceId != null) {
                bundle.putInt("sourceId", sourceId);
            }
            bundle.putInt("topCategoryId", topCategoryId);
            bundle.putString("category_name", categoryName);
            bundle.putInt("topCategoryLevel", topCategoryLevel);
            if (subCategories != null) {
                bundle.putSerializable("subCategory", subCategories);
            }
            bundle.putBoolean("dontShowTopSourceId", hideTopSource);
        }
    }

    /**
     * Sets no source id and no hide flag, so those keep their defaults unless setSourceId is
     * called later.
     */
    public static ShoppingGuideListFragment newInstance(ChannelCategory channelCategory) {
        ShoppingGuideListFragment shoppingGuideListFragment = new ShoppingGuideListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topCategoryId", channelCategory.getId());
        bundle.putString("category_name", channelCategory.getName());
        bundle.putInt("topCategoryLevel", channelCategory.getLevel());
        if (channelCategory.getSubCategories() != null) {
            bundle.putSerializable("subCategory", channelCategory.getSubCategories());
        }
        shoppingGuideListFragment.setArguments(bundle);
        return shoppingGuideListFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is stored here; onExtraInit and initListeners look up views through it, and the
        // pager methods do nothing while it is null.
        rootView = view;
        initPageAndLoad(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, the tag row scrolls to the selected tab, or to the first
        // tab when none is selected.
        if (isVisibleToUser) {
            if (tagGroup != null) {
                tagGroup.getRecyclerView().scrollToPosition(getSelectedIndex());
            }
        }
    }

    @Override
    protected void initListeners() {
        refreshLayout15 =  rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = refreshLayout15.findViewById(R.id.recycler_view);

        refreshLayout15.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps pageIndex, which the last successful reply already advanced.
                doBackgroundTask(0);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                doBackgroundTask(0);
            }
        });

        tagGroup = rootView.findViewById(R.id.horiz_taggroup);

        GuideCategoryRecyclerAdapter tagGrouAdapter = new GuideCategoryRecyclerAdapter(activity, subCategories);

        tagGroup.setAdapter(tagGrouAdapter);

        // The tag row is shown only when there is at least one subcategory.
        if (subCategories != null && subCategories.size() > 0) {
            tagGroup.setVisibility(View.VISIBLE);
        } else {
            tagGroup.setVisibility(View.GONE);
        }

        // The first tab starts selected, so the first request uses its id instead of
        // topCategoryId.
        if (subCategories != null && subCategories.size() > 0) {
            subCategories.get(0).setSelected(true);
            selectedCategory = subCategories.get(0);
        }

        tagGrouAdapter.setOnItemClickListener((parent, view1, position, id) -> onCategorySelected(tagGrouAdapter, parent, view1, position, id));

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagGroup.setLayoutManager(horizontalLayoutManager);
        tagGroup.setBackgroundColor(getResources().getColor(R.color.white));

        DmDividerItemDecoration horizontalItemDecoration = new DmDividerItemDecoration(activity, LinearLayoutManager
                .HORIZONTAL,
                R.drawable.dm_recycler_horiz_divider);
        horizontalItemDecoration.setShowFirstDivider(true);
        tagGroup.getRecyclerView().addItemDecoration(horizontalItemDecoration);

        // The article adapter shares items, so onDataLoaded's notify calls refer to this list.
        adapter = new ShoppingGuideListAdapter(activity, resultLauncher, items);

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(activity);
        verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The first loop finds the last selected index, or -1 if none. The second loop selects only
     * the tapped tab and clears every other one. A reload happens only when a different tab was
     * selected before, so tapping the current tab just redraws the row. Example: tabs [全部, A, B]
     * with 全部 selected, tap index 2. selectedIndex is 0, hideTopSource becomes true,
     * selectedCategory becomes B, and the list reloads.
     */
    private void onCategorySelected(GuideCategoryRecyclerAdapter tagGrouAdapter, AdapterView<?> adapterView, View view, int position, long id) {

        int selectedIndex = -1;
        int count = subCategories.size();
        for (int i = 0; i < count; i++) {
            if (subCategories.get(i).isSelected()) {
                selectedIndex = i;
            }
        }

        boolean needRefresh = false;
        count = subCategories.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                if (selectedIndex >= 0 && selectedIndex != i) {
                    // Only the "全部" (all) tab keeps the source filter
                    if ("全部".equals(subCategories.get(i).getName())) {
                        hideTopSource = false;
                    } else {
                        hideTopSource = true;
                    }
                    needRefresh = true;
                }
                subCategories.get(i).setSelected(true);
                if (subCategories.get(i).isSelected()) {
                    selectedCategory = subCategories.get(i);
                } else {
                    selectedCategory = null;
                }
            } else {
                subCategories.get(i).setSelected(false);
            }
        }

        // The tag adapter is redrawn whether or not the list reloads, so the highlight always
        // follows the flags.
        tagGrouAdapter.notifyDataSetChanged();
        if (needRefresh) {
            refreshList();
        }
    }

    /**
     * Scrolls to the top and shows the loading state, then requests page 1. The old rows stay in
     * items until the reply clears them.
     */
    private void refreshList() {
        RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
        loadingBar.resetToLoading();
        pageIndex = 1;
        doBackgroundTask(0);
    }

    /**
     * Filters the articles by the source the pager was opened from; "" or a non-number means no
     * source. Call before the page is shown (it is read when the page loads).
     */
    public void setSourceId(String sourceId) {
        Integer id = null;
        // Only all-digit strings become an id. For example, "42" gives 42, while "", "a1" or null
        // give no source.
        if (sourceId != null && sourceId.matches("\\d+")) {
            id = Integer.valueOf(sourceId);
        }
        this.sourceId = id;
        // The id is mirrored into the arguments so it survives recreation; a missing id removes
        // the key so onCreate restores null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (id != null) {
                arguments.putInt("sourceId", id);
            } else {
                arguments.remove("sourceId");
            }
        }
    }

    /** Loads the page when it was shown without articles (e.g. a failed first load). */
    public void checkNeedAutoRefresh() {
        // Reloads only when the view exists, the list is empty and no request is in flight, so a
        // page that is already loading or already filled is left alone.
        if (rootView != null && items.isEmpty() && !loading) {
            refreshList();
        }
    }

    /** The pager's sort menu: remembers the sort and reloads from the first page. */
    public void onDmItemClick(int rankState) {
        // The sort is only stored; the request built in doBackgroundTask does not send it.
        mRankState = rankState;
        if (rootView != null) {
            refreshList();
        }
    }

    /** Tapping the current tab again: reload from the first page with the source filter back on. */
    public void reloadWithTopSourceId() {
        // Clearing the flag makes the next request send sourceId again, whichever tab is selected.
        hideTopSource = false;
        if (rootView != null) {
            refreshList();
        }
    }

    /** Whether a page request is in flight. */
    public boolean isNet() {
        return loading;
    }

    /**
     * Returns the last selected index, or 0 when there are no subcategories or none is selected.
     */
    private int getSelectedIndex() {
        int selectedIndex = 0;
        if (subCategories != null) {
            for (int i = 0, size = subCategories.size(); i < size; i++) {
                if (subCategories.get(i).isSelected()) {
                    selectedIndex = i;
                }
            }
        }
        return selectedIndex;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
