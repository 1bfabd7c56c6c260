/*
 * Drives the UGC tab of the search screen, which is one RecyclerView stacked from vlayout
 * sub-adapters: typed-ahead suggestions, history keyword tags, a rank tab row and a rank list.
 * Text arrives through search(). Empty text reloads stored history and shows the tags and charts,
 * while non-empty text sends a suggestion request whose matching reply switches to the suggestion
 * list. Both rank lists are fetched in parallel with RxJava when the content view is set up, and
 * the tab row is rebuilt from whichever lists came back non-empty. History and suggestion clicks
 * are logged and passed to the host activity's searchKeyword, while rank clicks open deep links
 * and send tracking events.
 */
package com.draleren.expressnews.search.fragment;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.search.SearchDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.kotlin.utils.CommonExKt;
import com.draleren.expressnews.search.RankLists;
import com.draleren.expressnews.search.SearchIndexActivity;
import com.draleren.expressnews.search.SearchKeywordStore;
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter;
import com.draleren.expressnews.search.adapter.SearchUgcRankAdapter;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;
import com.draleren.expressnews.utils.ToastUtils;

import crash.CrashReporter;

import app.deeplink.DeepLinkRouter;

import display.DensityUtils;



import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import model.HistoryTagItem;
import scheme.Scheme;


import ui.ranksort.RankSortHolder;


import suggestion.EntryData;
import suggestion.SuggestionResponse;

import analytics.AnalyticsLogger;

/**
 * Needs a SearchIndexActivity host, since onAttach casts the context and every adapter, logger and
 * dialog here is built from that activity.
 */
public class SearchIndexUgcFragment extends BaseSimpleForSearchFragment {

    @Nullable
    private View rootView;

    /**
     * Entries from the latest accepted suggestion reply; the same list instance is cleared and
     * refilled, and it is emptied again when history mode returns.
     */
    private final ArrayList<EntryData> suggestions = new ArrayList<>();
    /**
     * Refilled in place from SearchKeywordStore, and also sent along with each suggestion request.
     */
    private final ArrayList<String> historyKeywords = new ArrayList<>(); // 历史记录标签

    private final SearchDataManager searchApi = new SearchDataManager();
    private TagCloudViewSubAdapter tagCloudAdapter;
    private SearchSuggestionAdapter suggestionAdapter;
    protected RecyclerView recyclerView;
    private SearchIndexActivity searchActivity;
    /**
     * Also set by history and suggestion clicks; its previous value is reported as original on a
     * suggestion click.
     */
    private String keyword = "";      // 当前搜索关键词

    /**
     * Replaced by a timestamped value on each non-empty search, so replies tagged for older
     * requests fail the equality check in onRequestSuccess.
     */
    private String searchTag = "search_keyword";   // 请求 tag
    // ─── 榜单区字段 ────────────────────────────────
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until addChartAdapter runs, which is why refreshChartTabs checks it first.
     */
    private RankSortHolder rankSortHolder;
    private SearchUgcRankAdapter rankAdapter;
    /**
     * Filled only by applyChartData; an empty list gets no tab.
     */
    private ArrayList<ShoppingGuideItem> postRankList   = new ArrayList<>();
    private ArrayList<ShoppingGuideItem> guideRankList  = new ArrayList<>();
    // Tab 位置 → 0=post，1=guide
    private final android.util.SparseIntArray chartTypeIndex = new android.util.SparseIntArray();

    /**
     * Resets both rank lists to empty and rebuilds the tabs. Source failures are already turned
     * into the fallback response, so this handles errors raised later in the chain, such as while
     * merging.
     */
    private void onChartLoadError(Throwable throwable) throws Throwable {
        applyChartData(null);
    }

    /**
     * Post data becomes getRankList and guide data becomes getRankList2, which is the order
     * applyChartData reads them in.
     */
    private RankLists<ShoppingGuideItem> mergeChartData(
            @NonNull ApiResponse<List<ShoppingGuideItem>> postResp,
            @NonNull ApiResponse<List<ShoppingGuideItem>> guideResp) {
        return new RankLists<>(postResp.getData(), guideResp.getData());
    }

    public static SearchIndexUgcFragment newInstance() {
        return new SearchIndexUgcFragment();
    }

    // ─── 状态切换 ─────────────────────────────────────

    /**
     * 历史模式：显示历史搜索标签 + 榜单区，隐藏联想列表
     */
    private void showHistoryMode() {
        // The suggestion adapter gets the opposite flag from the tag cloud and rank adapters in
        // both modes, so the two modes mirror each other.
        suggestionAdapter.setHidden(false, true);
        tagCloudAdapter.setHidden(true, true);
        setChartsVisible(true);
    }

    /**
     * 联想模式：显示联想列表，隐藏历史标签 + 榜单区
     */
    private void showSuggestionMode() {

        tagCloudAdapter.setHidden(false, true);
        setChartsVisible(false);
        suggestionAdapter.setHidden(true, true);
    }

    /**
     * Used when the search text is emptied: drops stale suggestions before re-reading history from
     * storage and switching back.
     */
    private void reloadHistory() {
        suggestions.clear();
        loadSearchHistory();
        showHistoryMode();
    }

    /**
     * Null data, or a null list inside it, leaves the matching list empty; both lists are cleared
     * and refilled rather than replaced.
     */
    private void applyChartData(RankLists<ShoppingGuideItem> data) {
        postRankList.clear();
        guideRankList.clear();
        if (data != null) {
            if (data.getRankList() != null) postRankList.addAll(data.getRankList());
            if (data.getRankList2() != null) guideRankList.addAll(data.getRankList2());
        }
        refreshChartTabs();
    }

    private void loadCharts() {
        // Both rank requests share this failed response object (code -1, so not a success).
        ApiResponse<List<ShoppingGuideItem>> fallback = new ApiResponse<>();
        fallback.setCode(-1);

        // zip waits for one item from each request. Because of onErrorReturnItem, a failed request
        // still yields an item, so one failure leaves only its own list empty. Work runs on the io
        // scheduler and results arrive on the main thread, where the adapters are touched.
        Disposable chartDisposable = Observable.zip(
                        UgcDataEngine.getInstance().getRankList("post", 1, 20).onErrorReturnItem(fallback),
                        UgcDataEngine.getInstance().getRankList("guide", 1, 20).onErrorReturnItem(fallback),
                        (postResp, guideResp) -> mergeChartData(postResp, guideResp),
                        true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyChartData, this::onChartLoadError);

        // Held so that onDestroyView can stop a pending load before the views go away.
        disposables.add(chartDisposable);
    }

    private void setChartsVisible(boolean visible) {
        // The tab row stays hidden until at least one rank list has entries, even in history mode.
        rankSortHolder.setVisible(visible && chartTypeIndex.size() > 0);
        rankAdapter.setHidden(visible, true);
    }

    /** 刷新榜单 Tab 名称并自动同步当前 adapter 数据 */
    private void refreshChartTabs() {
        // Returns early when chart data arrives before addChartAdapter has run.
        if (rankSortHolder == null) return;
        chartTypeIndex.clear();
        List<String> tabs = new ArrayList<>();
        int index = 0;
        // Example: post empty and guide with 5 items gives the index {0→1} and one tab; both lists
        // filled gives {0→0, 1→1}.
        if (!postRankList.isEmpty()) {
            chartTypeIndex.put(index++, 0); // position 0 → post
            tabs.add("晒货排行榜");
        }
        if (!guideRankList.isEmpty()) {
            chartTypeIndex.put(index, 1); // 下一个位置 → guide
            tabs.add("文章排行榜");
        }
        rankSortHolder.bindTabs(tabs);
        // 初始化 rankAdapter 默认显示第一个榜单
        if (!rankAdapter.isHidden()) {
            // Position 0 picks the first tab's list. With both lists empty, the missing key reads
            // 0 and the empty post list is bound. This only happens while the rank adapter's
            // isHidden() is false.
            rankAdapter.setData(chartTypeIndex.get(0) == 0 ? postRankList : guideRankList);
            rankSortHolder.setVisible(!tabs.isEmpty());
        }
    }

    // ─── 统一埋点工具 ──────────────────────────────
    private void logSearchEvent(String pageType,
                                HashMap<String, Object> category,
                                HashMap<String, Object> params,
                                String modify) {
        // Event name, page and log tag are fixed; only the page type, the modifier and the two
        // maps vary between callers.
        new AnalyticsLogger(searchActivity).logFromPage(
            "ca.search_analysis", "search_event",
            "search_list", pageType, modify,
            category, params, this, "SEARCH.EVENT.LOG");
    }

    private void refreshHistoryAdapter() {
        // Restores the same line limit that the clear button sets, undoing an expansion, before
        // redrawing.
        tagCloudAdapter.setInitMaxLines(true);
        tagCloudAdapter.notifyDataSetChanged();
    }

    /**
     * Must run before search() or chart data reach the adapters, because both paths dereference
     * them. Sub-adapters stack in the order they are added: suggestions, history tags, rank tab
     * row, rank list.
     */
    private void setupAdapters() {
        VirtualLayoutManager vLayoutManager = new VirtualLayoutManager(searchActivity);
        recyclerView.setLayoutManager(vLayoutManager);
        DelegateAdapter adapter = new DmDelegateAdapter(vLayoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(adapter);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addSuggestionAdapter(adapters);
        addTagCloudAdapter(adapters);
        addChartAdapter(adapters);
        adapter.setAdapters(adapters);
    }

    private void loadSearchHistory() {
        // The second argument 0 is passed as it stands; a null result is treated as no history.
        ArrayList<String> keywords = SearchKeywordStore.loadKeywords(searchActivity, 0);
        historyKeywords.clear();
        if (keywords != null) {
            historyKeywords.addAll(keywords);
        }
        refreshHistoryAdapter();
    }

    private void addTagCloudAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {

        BaseLayoutHelper bgHelper = new SingleLayoutHelper();
        // -1 is the ARGB int for opaque white.
        bgHelper.setBgColor(-1);

        tagCloudAdapter = new TagCloudViewSubAdapter(searchActivity, bgHelper);

        tagCloudAdapter.setActionType(0);
        tagCloudAdapter.setViewType(22);
        tagCloudAdapter.setShowExtra(true);

        // Header row with the history icon and title, shown above the tags.
        HistoryTagItem item = new HistoryTagItem();
        item.resId = R.drawable.icon_history_small;
        item.text = getString(R.string.search_history);
        tagCloudAdapter.setItem(item);

        // Binds the same list instance that loadSearchHistory and the clear button later refill.
        tagCloudAdapter.setData(historyKeywords);

        tagCloudAdapter .setTitleButtonListener(this::onTagCloudButtonClick);

        tagCloudAdapter.setOnItemClickListener(this::onHistoryItemClick);

        adapters.add(tagCloudAdapter);
    }

    private void addChartAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        // ── 榜单区：Tab 行 + 榜单列表 ──────────────────────
        rankSortHolder = new RankSortHolder(searchActivity, recyclerView);
        rankSortHolder.setOnItemClickListener(this::onChartTabSelected);
        // The tab row is added before the rank list so that it sits directly above it.
        adapters.add(rankSortHolder.obtainSubAdapter(313));
        LinearLayoutHelper rankStyle = new LinearLayoutHelper(0);
        // 15dp converted to pixels pads the list on the left, right and bottom but not the top, so
        // the list joins the tab row.
        int px15 = DensityUtils.dp2px(15f);
        rankStyle.setPadding(px15, 0, px15, px15);
        rankStyle.setBgColor(-1);
        rankAdapter = new SearchUgcRankAdapter(searchActivity, rankStyle);
        // Starts on the post list, which stays empty until loadCharts delivers.
        rankAdapter.setData(postRankList);
        rankAdapter.setOnItemClickListener(this::onRankItemClick);
        rankAdapter.setOnMoreClickListener(this::onChartMoreClick);
        adapters.add(rankAdapter);
    }

    private void addSuggestionAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        BaseLayoutHelper autoLayoutHelper = new LinearLayoutHelper();
        autoLayoutHelper.setBgColor(-1);
        suggestionAdapter = new SearchSuggestionAdapter(searchActivity, autoLayoutHelper);
        suggestionAdapter.setData(suggestions);
        suggestionAdapter.setOnItemClickListener(this::onSuggestionClick);
        adapters.add(suggestionAdapter);
    }

    private void onTagCloudButtonClick(int position, Object view) {
        // Only View arguments are handled; the view id picks clear or expand, and any other id
        // does nothing.
        if (view instanceof View) {
            int viewId = ((View) view).getId();
            if (viewId == R.id.btn_clear_submit) {
                // 清除历史搜索记录
                historyKeywords.clear();
                // Collapses the tags again and re-binds the emptied list so the tags disappear.
                tagCloudAdapter.setInitMaxLines(true);
                tagCloudAdapter.setData(historyKeywords);
                tagCloudAdapter.notifyDataSetChanged();
            } else if (viewId == R.id.btn_expansion) {
                // 展开全部历史标签
                tagCloudAdapter.setInitMaxLines(false);
                tagCloudAdapter.notifyDataSetChanged();

            }
        }
    }

    private void onHistoryItemClick(int position, Object o) {
        // The argument is only type-checked; the keyword is read from historyKeywords at the same
        // position.
        if (o instanceof String) {
            HashMap<String, Object> category = new HashMap<>();
            category.put("category_value", "ugc_content");
            keyword = historyKeywords.get(position);
            HashMap<String, Object> params = new HashMap<>();
            params.put("keyword", keyword);
            logSearchEvent(AnalyticsLogger.history, category, params, null);
            // The host activity runs the actual search with the chosen keyword.
            searchActivity.searchKeyword(keyword);
        }
    }

    /**
     * 榜单 Tab 切换回调：切换数据 + 上报埋点
     */
    private void onChartTabSelected(int tabIndex, Object o) {
        // With no tabs there is no data to switch to.
        if (chartTypeIndex.size() == 0) return;
        int type = chartTypeIndex.get(tabIndex); // 0=post, 1=guide
        // The more flag is enabled only for the guide list.
        rankAdapter.setHasMore(type != 0);
        rankAdapter.setData(type == 0 ? postRankList : guideRankList);
        rankAdapter.notifyDataSetChanged();
        // 埋点：按榜单类型上报 post 或 guide
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.page = "search";
        event.tab = "ugc";
        // The click label names the list type, so post and guide tab switches are counted
        // separately.
        AnalyticsTracker.trackEvent(
                "dm-search-click",
                type == 0 ? "click-dm-search-ugc-chart-post" : "click-dm-search-ugc-chart-guide",
                AnalyticsParams.of("search"),
                event);
    }

    private void onRankItemClick(int position, Object o) {
        // Assumes the clicked object is a ShoppingGuideItem.
        DeepLinkRouter.openPribeNex(searchActivity, (ShoppingGuideItem) o, null);
    }

    /**
     * 榜单区"更多"点击：根据当前选中 Tab 打开对应榜单页并上报埋点
     */
    private void onChartMoreClick(int position, Object o) {
        Scheme scheme = new Scheme();
        // The selected position is mapped through chartTypeIndex, so with only guide data, tab 0
        // opens the guide chart.
        int selectedTab = rankSortHolder.getSelectedPosition();
        if (chartTypeIndex.size() == 0) return;
        int type = chartTypeIndex.get(selectedTab);
        scheme.scheme = type == 0 ? "belvonor://charts/post" : "belvonor://charts/guide";
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.page = "search";
        event.tab = "ugc";
        AnalyticsTracker.trackEvent(
                "dm-search-click",
                type == 0 ? "click-dm-search-ugc-chart-post-more" : "click-dm-search-ugc-chart-guide-more",
                AnalyticsParams.of("search"),
                event);
        DeepLinkRouter.openSchemeLink(searchActivity, scheme);
    }

    private void onSuggestionClick(int position, Object o) {
        // A position past the end of the list is not searched. Instead, the keyword, the position
        // and both lists serialized to JSON are reported for diagnosis.
        if (position >= suggestions.size()) {
            List<EntryData> dataList = suggestionAdapter.getData();
            String k = keyword;
            String listTag = CommonExKt.toJsonString(suggestions);
            String SSTag = CommonExKt.toJsonString(dataList);
            CrashReporter.report(new Throwable("suggestion click(下标越界异常环境记录): \n" +
                    "mKeyword = " + k + ", position = " + position + "\n" +
                    "mListTag = " + listTag + "\n" +
                    "mSuggestionAdapter.getData() = " + SSTag + "\n"));
            return;
        }
        // Kept so that the text in place before the click can be reported as original.
        String oldKeyword = keyword;
        EntryData data = suggestions.get(position);
        keyword = data.getKeyword();
        HashMap<String, Object> category = new HashMap<>();
        category.put("category_value", "ugc_content");
        HashMap<String, Object> param = new HashMap<>();
        param.put("keyword", keyword);
        String type = data.getType();
        if (!TextUtils.isEmpty(type)) {
            param.put("type", type);
        }
        // 非历史项的位置不计算开头连续的历史项
        int subPos;
        if ("history".equals(type)) {
            subPos = position;
        } else {
            // Example: types [history, history, word, word] and a click at position 3 give a count
            // of two leading history items and subPos 1, reported as sub_position 2 and position
            // 4. A history item keeps its own position.
            int historyCount = 0;
            for (EntryData d : suggestions) {
                if ("history".equals(d.getType())) {
                    historyCount++;
                } else {
                    break;
                }
            }
            subPos = position - historyCount;
        }
        // Both positions are reported 1-based.
        param.put("sub_position", subPos + 1);
        param.put("position", position + 1);
        param.put("original", oldKeyword);
        logSearchEvent(AnalyticsLogger.associate, category, param, "search_list");
        searchActivity.searchKeyword(keyword);
    }

    // ─── 搜索入口 ──────────────────────────────────────
    public void search(String s) {
        // The keyword is stored even before the view exists, and initContentView replays it
        // through search once the adapters are built.
        keyword = s == null ? "" : s;
        if (!isViewInitialized()) return;
        if (!TextUtils.isEmpty(s)) {
            // A fresh timestamped tag makes replies to earlier requests ignorable.
            searchTag = "search_keyword" + System.currentTimeMillis();
            suggestionAdapter.setKeyword(s);
            // Current history keywords go with the request, and this fragment receives the reply
            // through onRequestSuccess or onRequestError.
            searchApi.searchByWords(s, historyKeywords, 2, searchTag, this);
        } else {
            // With the constant tag restored, no pending timestamped reply matches, so none can
            // switch the view back to suggestions.
            searchTag = "search_keyword";
            reloadHistory();
        }
    }

    // ─── BaseSimpleForSearchFragment ───────────

    @Override
    protected void initContentView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initContentView(view, savedInstanceState);
        // Kept so that onCreateView can return the same view tree later.
        rootView = view;
        initViews();
        // Replays any keyword set before the view existed; an empty keyword shows history.
        search(keyword);
        loadCharts();
    }

    @Override
    protected void initLoadingDialog() {
        // Uses the attached activity, so onAttach must have run first.
        loadingDialog = LoadingDialog.create(searchActivity);
        loadingDialog.setMessage("loading...");
    }

    @Override
    public void onRequestSuccess(Object o, Object o1) {
        // o1 carries the request tag, and only the latest request's reply is applied. Failed
        // replies, replies without data and other response types leave the screen as it is.
        if (o1 == null) return;
        if (!searchTag.equals(o1)) return;
        if (o instanceof SuggestionResponse) {
            SuggestionResponse result = (SuggestionResponse) o;
            if (result.isSuccess() && result.getData() != null) {
                suggestions.clear();
                suggestions.addAll(result.getData());
                // Also resets the history tags' line limit, as loadSearchHistory does.
                refreshHistoryAdapter();
                suggestionAdapter.setData(suggestions);
                suggestionAdapter.show();
                showSuggestionMode();
            }
        }
    }

    @Override
    public void onRequestError(Object o, Object o1) {
        // Shown for any failed request whatever its tag, and the current mode is left as it is.
        ToastUtils.showToast("网络不给力啊");
    }

    // ─── 初始化 ────────────────────────────────────────
    @Override
    protected void initListeners() {
        recyclerView = rootView.findViewById(R.id.recycler_view);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including settling to idle, calls into the activity
                // with 0.
                searchActivity.setKeyboardVisible(0);
            }
        });

        setupAdapters();
    }

    // ─── 生命周期 ────────────────────────────────────────
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host of any other type throws ClassCastException here.
        searchActivity = (SearchIndexActivity) context;
    }

    @Override
    public android.view.View onCreateView(@NonNull android.view.LayoutInflater inflater,
                                          @Nullable android.view.ViewGroup container,
                                          @Nullable android.os.Bundle savedInstanceState) {
        // A view kept from an earlier creation is returned instead of inflating a new one.
        if (rootView != null) {
            return rootView;
        }
        android.view.View view = inflater.inflate(R.layout.fragment_search_index_ugc_layout, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        searchApi.dispose();
        // clear disposes pending chart loads but, unlike dispose, leaves the container usable if
        // the view is created again and loadCharts runs.
        disposables.clear();
        super.onDestroyView();
    }

}
