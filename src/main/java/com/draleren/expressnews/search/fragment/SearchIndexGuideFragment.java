/*
 * Drives the search page's starting list for deals. With no keyword it shows saved history and up
 * to ten hot keywords. With a keyword it requests suggestions and switches the list to them.
 * setKeyword stores the keyword and, once the view exists, either starts a suggestion request
 * under a fresh timestamped tag or resets to the history and hot sections. onRequestSuccess
 * applies a suggestion response only while its tag still equals requestTag; "hot_key" responses
 * fill the hot section. Three section adapters share one RecyclerView through a delegate adapter,
 * and the fragment switches between them by calling show and hide.
 */
package com.draleren.expressnews.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsLogger;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.dataengine.search.SearchDataManager;
import com.draleren.expressnews.search.SearchIndexActivity;
import com.draleren.expressnews.search.SearchKeywordStore;
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;
import com.draleren.expressnews.utils.ToastUtils;

import app.filter.DealSearchRequester;
import app.filter.HotKeywordResponse;

import model.HistoryTagItem;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import suggestion.EntryData;
import suggestion.SuggestionResponse;

public class SearchIndexGuideFragment extends BaseSimpleForSearchFragment {
    private SearchIndexActivity searchActivity;
    private View rootView;
    // 输入请求的 tag
    private String requestTag = "search_keyword";
    private String keyword = "";

    /**
     * One list object is shared with suggestionAdapter. It is cleared and refilled in place rather
     * than replaced.
     */
    private final ArrayList<EntryData> suggestions = new ArrayList<>();
    // 历史记录
    private ArrayList<String> historyKeywords = new ArrayList<>();
    // 热搜
    private final ArrayList<String> hotKeywords = new ArrayList<>();

    private RecyclerView recyclerView;
    private DealSearchRequester searchApi;
    private final SearchDataManager searchClient = new SearchDataManager();
    private TagCloudViewSubAdapter historyAdapter;
    private TagCloudViewSubAdapter hotAdapter = null;
    private SearchSuggestionAdapter suggestionAdapter;

    public static SearchIndexGuideFragment newInstance() {
        SearchIndexGuideFragment fragment = new SearchIndexGuideFragment();
        return fragment;
    }

    @Override
    protected void initContentView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.initContentView(rootView, savedInstanceState);
        this.rootView = rootView;
        initViews();

        setKeyword(keyword);
        loadHotKeywords();
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        // With an empty keyword, every response except "hot_key" is dropped. A suggestion reply
        // that arrives after the field was cleared therefore cannot replace the history view.
        if (TextUtils.isEmpty(keyword)) {
            // 搜索词为空，不执行操作
            if (!"hot_key".equals(tag)) {
                return;
            }
        }

        if (requestTag.equals(tag)) {
            SuggestionResponse result = null;
            if (data instanceof SuggestionResponse) {
                result = (SuggestionResponse) data;
            }
            // A failed or data-less suggestion response leaves the current list and section
            // visibility unchanged.
            if (result != null && result.isSuccess() && result.getData() != null) {
                suggestions.clear();
                suggestions.addAll(result.getData());

                // Collapses the history tags back to their initial line limit before the
                // suggestions are shown.
                refreshHistoryView();

                suggestionAdapter.setData(suggestions);
                showHotAndSuggestions();
            }
        } else if ("hot_key".equals(tag) && data instanceof HotKeywordResponse) {
            // 热门关键词
            HotKeywordResponse result = (HotKeywordResponse) data;
            // resultCode 0 counts as success. On any other code hotKeywords is not cleared, and
            // the setData call below re-binds the previous keywords.
            if (result.getResultCode() == 0 && result.getResponseData() != null
                    && result.getResponseData().getSubjectKeywords() != null) {
                List<String> words = result.getResponseData().getSubjectKeywords();
                hotKeywords.clear();
                // The loop walks every word but keeps only the first ten. For example, with twenty
                // words, entries 0 to 9 are kept and 10 to 19 are skipped.
                for (String word : words) {
                    // 至多 10 热门关键词
                    if (hotKeywords.size() < 10) {
                        hotKeywords.add(word);
                    }
                }
            }
            hotAdapter.setData(hotKeywords);
            // Clears any suggestion list and switches to the history and hot sections only while
            // the keyword is empty.
            if (TextUtils.isEmpty(keyword)) {
                hideHistoryAndHot();
            }
        }
    }

    @Override
    public void onRequestError(Object data, Object tag) {
        // Both suggestion and hot-keyword failures show the same toast and leave all sections as
        // they were.
        ToastUtils.showToast("网络不给力啊");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view stored by an earlier initContentView instead of inflating a new one.
        if (rootView != null) {
            return rootView;
        }
        return inflater.inflate(R.layout.fragment_search_index_guide_layout, container, false);
    }

    @Override
    protected void initListeners() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Any scroll state change, including a return to idle, calls setKeyboardVisible(0) on the
        // hosting activity.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                searchActivity.setKeyboardVisible(0);
            }
        });

        setupAdapters();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        searchActivity = (SearchIndexActivity) context;
        searchApi = new DealSearchRequester();
    }

    @Override
    public void onDestroyView() {
        // Disposes the suggestion client's pending work before the view goes away.
        searchClient.dispose();
        super.onDestroyView();
    }

    /**
     * Clears the suggestion list, hides the suggestion section, and shows the history and hot
     * sections. Each adapter is notified so the RecyclerView redraws.
     */
    private void hideHistoryAndHot() {
        suggestions.clear();
        suggestionAdapter.hide();
        suggestionAdapter.notifyDataSetChanged();
        historyAdapter.show();
        historyAdapter.notifyDataSetChanged();
        hotAdapter.show();
        hotAdapter.notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;

        // While isViewInitialized() is false only the keyword is stored. initContentView calls this again
        // with the stored value.
        if (!isViewInitialized()) {
            return;
        }

        // Tests the parameter, not the normalised field, so a null argument also takes the reset
        // branch.
        if (!TextUtils.isEmpty(keyword)) {
            // The tag becomes "search_keyword" followed by the current milliseconds. A reply
            // carrying an older tag then no longer matches requestTag.
            requestTag = "search_keyword" + System.currentTimeMillis();
            suggestionAdapter.setKeyword(keyword);
            searchClient.searchByWords(keyword, historyKeywords, 3, requestTag, this);
        } else {
            requestTag = "search_keyword";
            resetSuggestions();
        }

    }

    private void loadHotKeywords() {
        // Asks for twenty hot keywords under the "hot_key" tag. onRequestSuccess keeps at most ten
        // of them.
        searchApi.getHotKeywords(20, this, "hot_key");
    }

    // 重置历史、热搜，清空搜索建议
    private void resetSuggestions() {
        suggestions.clear();
        loadHistory();
        hideHistoryAndHot();
    }

    private void loadHistory() {
        // This local list shadows the field. The field list is the one passed to historyAdapter,
        // so it is refilled in place, and a null result leaves it empty.
        ArrayList<String> historyKeywords = SearchKeywordStore.loadKeywords(searchActivity, 0);

        this.historyKeywords.clear();
        if (historyKeywords != null) {
            this.historyKeywords.addAll(historyKeywords);
        }

        refreshHistoryView();
    }

    private void refreshHistoryView() {
        // 历史
        historyAdapter.setInitMaxLines(true);
        historyAdapter.notifyDataSetChanged();
    }

    private void showHotAndSuggestions() {
        historyAdapter.hide();
        historyAdapter.notifyDataSetChanged();
        hotAdapter.hide();
        hotAdapter.notifyDataSetChanged();
        suggestionAdapter.show();
        suggestionAdapter.notifyDataSetChanged();
    }

    /**
     * The order of the adapters list sets the top-to-bottom order of the sections: suggestions,
     * then history, then hot keywords.
     */
    private void setupAdapters() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(searchActivity);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        addSuggestionSection(adapters);
        addHistorySection(adapters);
        addHotSection(adapters);

        delegateAdapter.setAdapters(adapters);
    }

    private void addHistorySection(LinkedList<DelegateAdapter.Adapter> adapters) {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        historyAdapter = new TagCloudViewSubAdapter(searchActivity, layoutHelper);
        historyAdapter.setActionType(0);
        historyAdapter.setViewType(22);
        // Header item for the section, holding its icon and title text.
        HistoryTagItem historyTagItem = new HistoryTagItem();
        historyTagItem.resId = R.drawable.icon_history_small;
        historyTagItem.text = getString(R.string.search_history);
        historyAdapter.setItem(historyTagItem);
        historyAdapter.setData(historyKeywords);
        // The title buttons handle expanding the tags and clearing the history; item taps go to
        // onHistoryItemClick.
        historyAdapter.setTitleButtonListener((position, data1) -> onHistoryTitleClick(position, data1));
        historyAdapter.setOnItemClickListener((position, data1) -> onHistoryItemClick(position, data1));
        adapters.add(historyAdapter);
    }

    private void addHotSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        hotAdapter = new TagCloudViewSubAdapter(searchActivity, layoutHelper);
        hotAdapter.setViewType(23);
        HistoryTagItem hotTagItem = new HistoryTagItem();
        hotTagItem.resId = R.drawable.icon_hots_small;
        hotTagItem.text = "热门搜索";
        hotAdapter.setItem(hotTagItem);
        hotAdapter.setData(hotKeywords);
        hotAdapter.setOnItemClickListener((position, data1) -> onHotItemClick(position, data1));
        adapters.add(hotAdapter);
    }

    private void addSuggestionSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        suggestionAdapter = new SearchSuggestionAdapter(searchActivity, layoutHelper);
        suggestionAdapter.setData(suggestions);
        suggestionAdapter.setOnItemClickListener((position, data1) -> onSuggestionItemClick(position, data1));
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
                // Empties only the in-memory list bound to the adapter. SearchKeywordStore is not
                // called here.
                this.historyKeywords.clear();
                historyAdapter.setInitMaxLines(true);
                historyAdapter.setData(this.historyKeywords);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onHistoryItemClick(int position, Object data) {
        if (data instanceof String) {
            // The tapped word becomes the current keyword before the search runs. The analytics
            // event then records it with the "instruction" category.
            keyword = (String) data;
            searchActivity.searchKeyword(keyword);

            HashMap<String, Object> categoryParams = new HashMap<>();
            categoryParams.put("category_value", "instruction");
            HashMap<String, Object> valueParams = new HashMap<>();
            valueParams.put("keyword", keyword);
            logSearchEvent(AnalyticsLogger.history, categoryParams, valueParams, null);
        }
    }

    private void onHotItemClick(int position, Object data) {
        // Indexes hotKeywords by position and ignores the data argument.
        keyword = hotKeywords.get(position);
        searchActivity.searchKeyword(keyword);
    }

    private void onSuggestionItemClick(int position, Object data) {
        // Ignores taps whose position is past the end of the current suggestion list.
        if (position >= suggestions.size()) {
            return;
        }

        // The typed text is kept before being replaced so that it can be logged as "original".
        String lastKeyword = keyword;
        EntryData item = suggestions.get(position);
        keyword = item.getKeyword();

        HashMap<String, Object> categoryParams = new HashMap<>();
        categoryParams.put("category_value", "instruction");
        HashMap<String, Object> valueParams = new HashMap<>();
        valueParams.put("keyword", keyword);
        String type = item.getType();
        if (!TextUtils.isEmpty(type)) {
            valueParams.put("type", type);
        }

        // sub_position counts only among the entries after the leading history entries. For
        // example, in [history, history, word, word], tapping position 3 subtracts 2 and logs
        // sub_position 2 and position 4. A history entry at position 1 logs sub_position 2.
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
        valueParams.put("sub_position", subPosition + 1);
        valueParams.put("position", position + 1);
        valueParams.put("original", lastKeyword);
        logSearchEvent(AnalyticsLogger.associate, categoryParams, valueParams, "search_list");

        searchActivity.searchKeyword(keyword);
    }

    /**
     * Page and event names are fixed; only the type and the previous action vary. History taps
     * pass null as the previous action, and suggestion taps pass "search_list".
     */
    private void logSearchEvent(String type, HashMap<String, Object> categoryParams, HashMap<String, Object> valueParams, String preActionType) {
        AnalyticsLogger analyticsLogger = new AnalyticsLogger(searchActivity);
        analyticsLogger.logFromPage("ca.search_analysis",
                "search_event",
                "search_list",
                type,
                preActionType,
                categoryParams,
                valueParams,
                this, "SEARCH.EVENT.LOG");
    }
}
