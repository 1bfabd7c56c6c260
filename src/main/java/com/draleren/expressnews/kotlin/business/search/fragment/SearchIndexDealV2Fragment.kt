/*
 * initData builds one RecyclerView whose DmDelegateAdapter holds three sub-adapters, which are the
 * history block, the hot block and the suggestions, in that order. The stored keyword decides
 * which of them are shown: empty text leads to showHistoryAndHot and any other text leads to
 * loadSuggestions. setSearchKeyword can arrive before the view exists, so the keyword is kept and
 * applied at the end of initData. The hot words come from loadData and stay in memory, while the
 * history is read again from SearchKeywordStore each time it is shown. Every tap ends in search,
 * which passes the word to whichever host activity is present.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.search.SearchIndexV2Activity
import com.draleren.expressnews.kotlin.business.search.vm.OldSearchViewModel
import com.draleren.expressnews.kotlin.business.search.vm.SearchViewModel
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.search.SearchIndexActivity
import com.draleren.expressnews.search.SearchKeywordStore
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter
import com.mb.library.ui.adapter.DmDelegateAdapter
import keywords.KeywordInfo
import model.HistoryTagItem
import suggestion.EntryData
import java.util.LinkedList

/**
 * The deal tab of the search start page (SearchIndexV2Activity, or SearchIndexActivity's first tab):
 * with an empty box it shows the
 * deal search history and the hot keywords; while typing it shows the suggestions for the text.
 * Tapping a word searches it through the host.
 */
class SearchIndexDealV2Fragment : BaseKtFragment() {

    /**
     * Both view models are scoped to this fragment rather than to the host activity.
     */
    private val oldSearchViewModel: OldSearchViewModel by viewModels()
    private val searchViewModel: SearchViewModel by viewModels()

    private lateinit var recyclerView: RecyclerView
    private lateinit var historyAdapter: TagCloudViewSubAdapter
    private lateinit var hotAdapter: TagCloudViewSubAdapter
    private lateinit var suggestionAdapter: SearchSuggestionAdapter

    /**
     * These lists are passed to the adapters through setData and are refilled in place.
     */
    private val historyKeywords = ArrayList<String>()
    private val hotKeywords = ArrayList<String>()
    private val keywordInfos = ArrayList<KeywordInfo>()
    private val suggestions = ArrayList<EntryData>()

    /** The typed text; null or empty shows history and hot words. */
    private var keyword: String? = null

    /** The hot keywords with what the server says about them, for the search log. */
    fun getFilterItems(): List<KeywordInfo> = keywordInfos

    /** Called by the host on every change of the search box. */
    fun setSearchKeyword(keyword: String?) {
        this.keyword = keyword
        if (!isViewInitialized) return
        if (keyword.isNullOrEmpty()) {
            showHistoryAndHot()
        } else {
            loadSuggestions(keyword)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recyclerView = RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return recyclerView
    }

    override fun initData(savedInstanceState: Bundle?) {
        val layoutManager = VirtualLayoutManager(hostContext)
        recyclerView.layoutManager = layoutManager
        val delegateAdapter = DmDelegateAdapter(layoutManager, false, javaClass.simpleName)
        recyclerView.adapter = delegateAdapter

        // The history block starts capped by setInitMaxLines(true) until the expansion button
        // lifts the cap in onHistoryTitleClick. Its title buttons also handle clearing the
        // history.
        historyAdapter = TagCloudViewSubAdapter(hostContext, SingleLayoutHelper()).apply {
            setInitMaxLines(true)
            setActionType(0)
            setShowExtra(true)
            setItem(HistoryTagItem().apply {
                resId = R.drawable.icon_history_small
                text = getString(R.string.search_history)
            })
            setTitleButtonListener { _, data -> onHistoryTitleClick(data) }
            // Item data is expected to be the keyword string; data of any other type is ignored.
            setOnItemClickListener { _, data -> (data as? String)?.let { search(it) } }
        }
        // The hot block has no line cap and gets no title button listener.
        hotAdapter = TagCloudViewSubAdapter(hostContext, SingleLayoutHelper()).apply {
            setInitMaxLines(false)
            setActionType(1)
            setShowExtra(false)
            setItem(HistoryTagItem().apply {
                resId = R.drawable.icon_hots_small
                text = "热门搜索"
            })
            setOnItemClickListener { _, data -> (data as? String)?.let { search(it) } }
        }
        suggestionAdapter = SearchSuggestionAdapter(hostContext, LinearLayoutHelper()).apply {
            // A tap on a suggestion searches that entry's keyword, and a null keyword does
            // nothing.
            setOnItemClickListener { _, data -> (data as? EntryData)?.keyword?.let { search(it) } }
        }
        // The order in which the adapters are added is the order of the blocks on screen.
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        adapters.add(historyAdapter)
        adapters.add(hotAdapter)
        adapters.add(suggestionAdapter)
        delegateAdapter.setAdapters(adapters)

        // This applies a keyword that setSearchKeyword stored while the view did not yet exist.
        val current = keyword
        if (current.isNullOrEmpty()) showHistoryAndHot() else loadSuggestions(current)
    }

    override fun loadData() {
        // A success replaces both lists. If the box holds text at that moment, the suggestions
        // stay on screen and the hot words wait for the next showHistoryAndHot.
        oldSearchViewModel.getHotByIndex(hostContext).observe(viewLifecycleOwner) { result ->
            if (result is LoadResult.Success) {
                keywordInfos.clear()
                hotKeywords.clear()
                // An info whose recommendKey is null or empty is kept for the search log but not
                // shown. For example, three infos with one empty key give 3 keywordInfos and 2 hot
                // words.
                result.data?.keywordInfoList?.filterNotNull()?.forEach { info ->
                    keywordInfos.add(info)
                    info.recommendKey?.takeIf { it.isNotEmpty() }?.let { hotKeywords.add(it) }
                }
                if (keyword.isNullOrEmpty()) showHistoryAndHot()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A search made from the result page may have added a keyword.
        if (isViewInitialized && keyword.isNullOrEmpty()) showHistoryAndHot()
    }

    /**
     * Each call reads the stored history again and hides any block whose list is empty. It also
     * empties and hides the suggestions.
     */
    private fun showHistoryAndHot() {
        historyKeywords.clear()
        historyKeywords.addAll(SearchKeywordStore.loadKeywords(hostContext, HISTORY_TYPE))
        // hide()/show() only flip the flag: setData's notify is what lets the DelegateAdapter recount.
        if (historyKeywords.isEmpty()) historyAdapter.hide() else historyAdapter.show()
        historyAdapter.setData(historyKeywords)
        if (hotKeywords.isEmpty()) hotAdapter.hide() else hotAdapter.show()
        hotAdapter.setData(hotKeywords)
        suggestions.clear()
        suggestionAdapter.hide()
        suggestionAdapter.setData(suggestions)
    }

    private fun loadSuggestions(text: String) {
        historyAdapter.setHidden(false, true)
        hotAdapter.setHidden(false, true)
        suggestionAdapter.setKeyword(text)
        // Every call observes a new LiveData, and the reply is compared with the text captured for
        // that call. If "ip" is typed and then "iph", a late reply for "ip" finds keyword "iph"
        // and is not shown.
        searchViewModel.getSearchSuggestionList(text, historyKeywords).observe(viewLifecycleOwner) { result ->
            // A reply for text that is no longer in the box is dropped.
            if (result is LoadResult.Success && text == keyword) {
                suggestions.clear()
                // Null data leaves the list empty, but the suggestion block is still shown.
                result.data?.let { suggestions.addAll(it) }
                suggestionAdapter.show()
                suggestionAdapter.setData(suggestions)
            }
        }
    }

    private fun onHistoryTitleClick(data: Any?) {
        // The listener passes the tapped button as data; anything that is not a View is ignored.
        val view = data as? View ?: return
        when (view.id) {
            R.id.btn_expansion -> {
                // Lifting the cap needs a full redraw of the history block.
                historyAdapter.setInitMaxLines(false)
                historyAdapter.notifyDataSetChanged()
            }
            R.id.btn_clear_submit -> {
                // After the stored deal history is cleared, the rebuild finds it empty and hides
                // the history block.
                SearchKeywordStore.clearKeywords(hostContext, HISTORY_TYPE)
                showHistoryAndHot()
            }
        }
    }

    private fun search(word: String) {
        // With any other host activity, a tap does nothing.
        when (val host = activity) {
            is SearchIndexV2Activity -> host.searchFromKeyword(word)
            is SearchIndexActivity -> host.searchKeyword(word)
        }
    }

    companion object {
        /**
         * This makes newInstance callable as a static method from Java.
         */
        @JvmStatic
        fun newInstance(): SearchIndexDealV2Fragment = SearchIndexDealV2Fragment()

        /** SearchKeywordStore type of the deal search history. */
        private const val HISTORY_TYPE = 0
    }
}
