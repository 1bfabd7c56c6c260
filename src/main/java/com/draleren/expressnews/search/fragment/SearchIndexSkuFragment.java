/*
 * Runs the search page's starting list for single products. With an empty keyword it shows saved
 * history and two product ranking tabs; while typing it shows suggestions instead. search stores
 * the keyword and, once the view exists, either sends a suggestion request with a timestamped tag
 * or reloads the history. Ranking data is loaded from initListeners by zipping two requests on the
 * io scheduler and delivering the result on the main thread into chartList and trendList.
 * updateSpTabs then binds the tab labels and fills tabTypes, which maps each tab position to a
 * list. setSectionsVisible switches between the history/ranking group and the suggestion section.
 * Taps lead to a keyword search, a product detail deep link or a scheme link, and each also logs
 * analytics.
 */
package com.draleren.expressnews.search.fragment;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsLogger;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.HotSpListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductRepository;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.FragmentSearchIndexSkuLayoutBinding;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.mb.library.utils.CallbackHolder;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.search.SearchDataManager;
import com.draleren.expressnews.search.RankLists;
import com.draleren.expressnews.search.SearchIndexActivity;
import com.draleren.expressnews.search.SearchKeywordStore;
import com.draleren.expressnews.search.adapter.SearchSpRankAdapter;
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;
import com.draleren.expressnews.utils.ToastUtils;

import app.deeplink.DeepLinkRouter;
import app.discover.SpItem;

import payload.PayloadHolder;

import ui.ranksort.RankSortHolder;

import model.HistoryTagItem;
import scheme.Scheme;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import display.DensityUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import suggestion.EntryData;
import suggestion.SuggestionResponse;



public class SearchIndexSkuFragment extends BaseSimpleForSearchFragment {
    private SearchIndexActivity searchActivity;
    /**
     * Null until search runs; search turns null into "".
     */
    private String keyword;

    private ArrayList<String> historyKeywords = new ArrayList<>();
    private TagCloudViewSubAdapter historyAdapter;
    private SearchSpRankAdapter spRankAdapter;
    private SearchSuggestionAdapter suggestionAdapter;
    /**
     * These lists are shared with spRankAdapter. Whichever list is handed to it depends on the
     * selected tab.
     */
    private final ArrayList<SpItem> trendList = new ArrayList<>();
    private final ArrayList<SpItem> guessLikeList = new ArrayList<>();
    private final ArrayList<SpItem> chartList = new ArrayList<>();
    /**
     * Maps a tab position to a list kind: 0 is the chart list, 1 is guess-like, and any other
     * value is the trend list. updateSpTabs stores 0→0 and 1→2.
     */
    private final SparseIntArray tabTypes = new SparseIntArray();
    private final ArrayList<EntryData> suggestions = new ArrayList<>();

    private FragmentSearchIndexSkuLayoutBinding binding;
    private RecyclerView recyclerView;
    private SingleProductRepository spApi;
    private RankSortHolder tabAdapter;

    private final SearchDataManager searchClient = new SearchDataManager();
    /**
     * Replaced by "KEYWORDS" plus the current milliseconds for each suggestion request;
     * onRequestSuccess accepts only a matching tag.
     */
    private String requestTag = "KEYWORDS";

    /**
     * Holds the zipped ranking subscription. onDestroyView clears it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static Fragment newInstance() {
        SearchIndexSkuFragment fragment = new SearchIndexSkuFragment();
        return fragment;
    }

    @Override
    protected void initContentView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.initContentView(rootView, savedInstanceState);
        initViews();
        // Applies a keyword stored before the view existed. If no keyword was set, the null
        // becomes "" and the history is loaded.
        search(keyword);
    }

    @Override
    public void onRequestSuccess(Object otherData, Object tag) {
        // A failed reply still clears the list and switches to the suggestion section, which then
        // shows nothing.
        if (requestTag.equals(tag) && otherData instanceof SuggestionResponse) {
            SuggestionResponse result = (SuggestionResponse) otherData;
            suggestions.clear();
            if (result.isSuccess() && result.getData() != null) {
                suggestions.addAll(result.getData());
            }
            showSuggestions();
        }
    }

    @Override
    public void onRequestError(Object data, Object sender) {
        ToastUtils.showToast("网络不给力啊");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding outlives a destroyed view, so its root is returned again instead of being
        // inflated anew.
        if (binding != null) {
            return binding.getRoot();
        }
        binding = FragmentSearchIndexSkuLayoutBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    protected void initListeners() {
        recyclerView = binding.recyclerView;
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(searchActivity);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // The resulting section order is history, ranking tab header, ranking list, then
        // suggestions.
        addHistorySection(adapters);
        addSpSection(adapters);
        addSuggestionSection(adapters);

        delegateAdapter.setAdapters(adapters);
        // loadSpData runs after every adapter is built, because its result reaches updateSpTabs,
        // which uses tabAdapter and spRankAdapter.
        addSpDecoration();
        loadSpData();
    }

    private void addHistorySection(LinkedList<DelegateAdapter.Adapter> adapters) {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        historyAdapter = new TagCloudViewSubAdapter(searchActivity, layoutHelper);
        historyAdapter.setInitMaxLines(true);
        historyAdapter.setActionType(0);
        historyAdapter.setShowExtra(true);
        HistoryTagItem historyTagItem = new HistoryTagItem();
        historyTagItem.resId = R.drawable.icon_history_small;
        historyTagItem.text = getString(R.string.search_history);
        historyAdapter.setItem(historyTagItem);
        historyAdapter.setTitleButtonListener((position, data1) -> onHistoryTitleClick(position, data1));
        historyAdapter.setOnItemClickListener((position, data1) -> onHistoryItemClick(position, data1));
        adapters.add(historyAdapter);
    }

    private void addSpSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        tabAdapter = new RankSortHolder(getContext(), recyclerView);
        tabAdapter.setOnItemClickListener((position, data) -> onSpTabClick(position, data));
        // The tab header's sub-adapter is added ahead of the ranking list, so the tabs sit
        // directly above the ranked items.
        adapters.add(tabAdapter.obtainSubAdapter(313));

        MarginLayoutHelper layoutHelper = new LinearLayoutHelper(0);
        int padding = DensityUtils.dpToPx(15.0F);
        // 15dp padding on the left, right and bottom of the ranking list, and none on top.
        layoutHelper.setPadding(padding, 0, padding, padding);
        spRankAdapter = new SearchSpRankAdapter(getContext(), layoutHelper);
        spRankAdapter.setData(chartList);
        spRankAdapter.setOnItemClickListener((position, data) -> onSpItemClick(position, data));
        spRankAdapter.setOnMoreClickListener((position, data) -> onSpMoreClick(position, data));

        adapters.add(spRankAdapter);
    }

    private void addSpDecoration() {
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.pad10), true);
        decoration.setEdgeSpacingEnabled(true);
    }

    private void addSuggestionSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        suggestionAdapter = new SearchSuggestionAdapter(searchActivity, layoutHelper);
        suggestionAdapter.setOnItemClickListener((position, data) -> onSuggestionClick(position, data));
        adapters.add(suggestionAdapter);
    }

    private void onHistoryTitleClick(int position, Object data) {
        if (data instanceof View) {
            View view = (View) data;
            int id = view.getId();
            if (id == R.id.btn_expansion) {
                // 展开历史标签
                historyAdapter.setInitMaxLines(false);
                historyAdapter.notifyDataSetChanged();
            } else if (id == R.id.btn_clear_submit) {
                this.historyKeywords.clear();
                historyAdapter.setInitMaxLines(true);
                historyAdapter.setData(this.historyKeywords);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onHistoryItemClick(int position, Object data) {
        if (data instanceof String) {
            trackClick("click-dm-searchrecommend-searchhistory", "spsearchrecommend");

            // Stores a history payload with empty parameters on the shared CallbackHolder instance
            // before the search starts.
            CallbackHolder.getInstance().setSearchSource(new PayloadHolder(AnalyticsLogger.history, new HashMap<>()));
            searchActivity.searchKeyword(data.toString());
        }
    }

    private void onSpTabClick(int position, Object data) {
        // Taps are ignored until updateSpTabs has filled tabTypes. For a position with no mapping,
        // SparseIntArray.get returns 0, which selects the chart list.
        if (tabTypes.size() == 0) {
            return;
        }
        int type = tabTypes.get(position);
        // The more button is turned off for the chart list (type 0) and on for every other type.
        spRankAdapter.setHasMore(type != 0);
        String action;
        if (type == 0) {
            spRankAdapter.setData(chartList);
            action = "click-dm-search-sp-chart-sp";
        } else if (type == 1) {
            spRankAdapter.setData(guessLikeList);
            action = "click-dm-search-sp-guess-like";
        } else {
            spRankAdapter.setData(trendList);
            action = "click-dm-search-sp-chart-sptrend";
        }

        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.module = "search";
        event.channel = "sp";
        AnalyticsTracker.trackEvent("dm-search-click", action, AnalyticsParams.of("search"), event);
    }

    private void onSpItemClick(int position, Object data) {
        SpItem spItem = (SpItem) data;
        DeepLinkRouter.openSpDetailWithBundle(searchActivity, spItem.spId, null);
    }

    private void onSpMoreClick(int position, Object data) {
        Scheme scheme = new Scheme();
        // The selected tab chooses the target: type 0 opens the hot product scheme, and any other
        // type opens the trending scheme.
        int index = tabAdapter.getSelectedPosition();
        if (tabTypes.size() == 0) {
            return;
        }
        int type = tabTypes.get(index);
        scheme.scheme = type == 0 ? "belvonor://product/hot" : "belvonor://product/trending";

        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.module = "search";
        event.channel = "sp";
        String moreAction;
        if (type == 0) {
            moreAction = "click-dm-search-sp-chart-sp-more";
        } else if (type == 1) {
            moreAction = "click-dm-search-sp-guess-like-more";
        } else {
            moreAction = "click-dm-search-sp-chart-sptrend-more";
        }
        AnalyticsTracker.trackEvent("dm-search-click", moreAction, AnalyticsParams.of("search"), event);

        DeepLinkRouter.openSchemeLink(searchActivity, scheme);
    }

    /**
     * This local keyword shadows the field. The field still holds the typed text, which is
     * recorded as "original".
     */
    private void onSuggestionClick(int position, Object data) {
        if (position >= suggestions.size()) {
            return;
        }

        EntryData item = suggestions.get(position);
        String keyword = item.getKeyword();

        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        String type = item.getType();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }

        // Uses the same leading-history subtraction as the guide page. For example, in [history,
        // word, word], tapping position 2 gives sub_position 2 and position 3.
        int subPosition;
        if ("history".equals(type)) {
            subPosition = position;
        } else {
            subPosition = position;
            // 减去列表开头的历史条目
            Iterator<EntryData> iterator = suggestions.iterator();
            while (iterator.hasNext() && "history".equals(iterator.next().getType())) {
                subPosition--;
            }
        }
        params.put("sub_position", subPosition + 1);
        params.put("position", position + 1);
        params.put("original", this.keyword);

        // The association payload carries every parameter built above and is stored before
        // searchKeyword runs.
        CallbackHolder.getInstance().setSearchSource(new PayloadHolder(AnalyticsLogger.associate, params));
        searchActivity.searchKeyword(keyword);
    }

    /**
     * Any error that reaches the subscriber empties all three lists and rebinds the tabs.
     */
    private void onSpLoadError(Throwable error) throws Throwable {
        showSpResults(null);
    }

    /**
     * Each response contributes its list only if it succeeded and has data; otherwise it
     * contributes null. The hot list goes first and the surge list second.
     */
    private RankLists<SpItem> combineSpResults(@NonNull HotSpListResponse hotSpListResponse, @NonNull HotSpListResponse trendListResponse) {
        List<SpItem> spItems = null;
        List<SpItem> trendItems = null;

        if (hotSpListResponse.isSuccess() && hotSpListResponse.getData() != null) {
            spItems = hotSpListResponse.getData();
        }
        if (trendListResponse.isSuccess() && trendListResponse.getData() != null) {
            trendItems = trendListResponse.getData();
        }

        return new RankLists<>(spItems, trendItems);
    }

    private void showSpResults(RankLists<SpItem> value) {
        // All three lists are cleared before refilling, so a null value or null lists leave them
        // empty.
        chartList.clear();
        guessLikeList.clear();
        trendList.clear();

        if (value != null) {
            if (value.getRankList() != null) {
                chartList.addAll(value.getRankList());
            }
            if (value.getRankList2() != null) {
                trendList.addAll(value.getRankList2());
            }
        }
        updateSpTabs();
    }

    private void updateSpTabs() {
        if (tabAdapter == null) {
            return;
        }
        // The labels are always the same two, Top and Surge, mapped to types 0 and 2.
        tabTypes.clear();

        List<String> labels = new ArrayList<>();
        tabTypes.put(0, 0);
        labels.add("好货Top榜");
        tabTypes.put(1, 2);
        labels.add("好货飙升榜");

        tabAdapter.bindTabs(labels);
        // The first tab maps to type 0, so the chart list is bound. While the ranking section is
        // hidden, the list and tab visibility are left to setSectionsVisible.
        if (!spRankAdapter.isHidden()) {
            if (tabTypes.get(0) == 0) {
                spRankAdapter.setData(chartList);
            } else {
                spRankAdapter.setData(trendList);
            }
            tabAdapter.setVisible(!labels.isEmpty());
        }
    }

    private void showSuggestions() {
        // An input-match click event is logged each time a suggestion reply is shown.
        trackClick("click-dm-searchrecommend-inputmatch","spsearchrecommend");
        suggestionAdapter.setData(suggestions);
        setSectionsVisible(false);
    }

    public void search(String keyword) {
        this.keyword = keyword == null ? "" : keyword;

        // While isViewInitialized() is false only the keyword is stored. initContentView calls this again
        // with the stored value.
        if (!isViewInitialized()) {
            return;
        }

        // Tests the parameter rather than the normalised field, so null goes to the history
        // branch.
        if (!TextUtils.isEmpty(keyword)) {
            requestTag = "KEYWORDS" + System.currentTimeMillis();
            suggestionAdapter.setKeyword(keyword);
            searchClient.searchByWords(keyword, historyKeywords, 1, requestTag, this);
        } else {
            requestTag = "KEYWORDS";
            loadHistory();
        }
    }

    public void loadHistory() {
        ArrayList<String> keywords = SearchKeywordStore.loadKeywords(searchActivity, 0);
        // The field now points to the list the store returned, and the adapter is given that same
        // object.
        this.historyKeywords = keywords;
        historyAdapter.setData(keywords);
        setSectionsVisible(true);
    }

    private void setSectionsVisible(boolean showSpAndHistory) {
        // History and ranking adapters receive the flag as passed, while the suggestion adapter
        // receives its negation, so the two groups always get opposite values. The tab header is
        // visible only when the flag is true and tabs have been bound.
        historyAdapter.setHidden(showSpAndHistory, true);

        spRankAdapter.setHidden(showSpAndHistory, true);
        tabAdapter.setVisible(showSpAndHistory && tabTypes.size() > 0);

        suggestionAdapter.setHidden(!showSpAndHistory, true);
    }

    private void loadSpData() {

        // A failed response (code -1, so not a success). combineSpResults turns it into a null
        // list, and the same object serves both requests.
        ApiResponse errorResp = new HotSpListResponse();
        errorResp.setCode(-1);
        // zip emits once, after both requests have produced a value. onErrorReturnItem turns a
        // failed request into errorResp, so one failure still lets the other list through.
        Disposable subscribe = Observable.zip(
                ((Observable<HotSpListResponse>) spApi.getHotSpList(1, 20)).onErrorReturnItem((HotSpListResponse) errorResp),
                ((Observable<HotSpListResponse>) spApi.getSurges(1,20)).onErrorReturnItem((HotSpListResponse) errorResp),
                (firstResponse, secondResponse) -> combineSpResults(firstResponse, secondResponse)
        ).subscribeOn(Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()
        ).subscribe(this::showSpResults, this::onSpLoadError);

        disposables.add(subscribe);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchActivity = (SearchIndexActivity) context;
        // The repository is created here, before initListeners uses it in loadSpData.
        spApi = new SingleProductRepository();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history is reloaded every time the page resumes, which also switches back to the
        // history and ranking sections.
        loadHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs a page-level event each time the page pauses.
        AnalyticsTracker.trackEvent("dm-sp-searchrecommend");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchClient.dispose();
        spApi.disposeRequests();
        // clear, not dispose, so the same CompositeDisposable can accept a new subscription when
        // the view is rebuilt.
        disposables.clear();
    }

    private void trackClick(String action, String label) {
        // Every click here is logged under the "dm-sp-click" event with the given action and
        // label.
        AnalyticsTracker.trackEvent("dm-sp-click", action, label);
    }
}
