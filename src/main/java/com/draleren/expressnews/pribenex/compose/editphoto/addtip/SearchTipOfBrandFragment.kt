/*
 * Runs a brand-tag picker that shows a hot-brand list while the keyword is empty, and paged brand
 * search results otherwise. When a search finds nothing, it can offer a one-entry custom tag built
 * from the keyword. initData reads the from_page and search_key arguments and builds one
 * RecyclerView whose delegate adapter stacks the hot, search and custom sections, and later
 * changes only toggle those sections. loadData picks hot or search loading from the keyword, and
 * results arrive through LiveData observers tied to this fragment. The page counter, keyword and
 * tag lists are shared by the refresh listener, onKeywordChanged and the result callbacks.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import callback.CallbackGroup
import callback.RefreshHandler
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.BrandTagSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.CustomTagSubAdapter
import com.draleren.expressnews.search.SearchUgcListener
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.tag.KeywordTag
import model.HistoryTagItem
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import paging.PagedResult
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.util.LinkedList
import callback.RequestCallback
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import brand.BrandItem

/**
 * Listens for clicks on every section; onSubItemClick returns the chosen tag to the host, while
 * onSubItemViewClick only logs an analytics event.
 */
class SearchTipOfBrandFragment : BaseKtFragment(), BaseSubAdapter.OnSubItemClickListener, BaseSubAdapter.OnSubItemClick2Listener {

    /**
     * Resolved lazily, so the view model is looked up on the first load call rather than at
     * construction.
     */
    private val managerProvider = kotlin.lazy {
        fragmentViewModel(PribeNexDataManager::class.java)
    }
    private val manager: PribeNexDataManager
        get() = managerProvider.value

    /**
     * Next search page to request; it is reset to 1 for a new keyword or a refresh and raised by
     * one after each successful search page.
     */
    private var page = 1
    private val customTags = arrayListOf<KeywordTag>()
    private lateinit var customTagAdapter: CustomTagSubAdapter
    private var keyword = ""
    private val hotTags = arrayListOf<BrandItem>()
    private val searchTags = arrayListOf<BrandItem>()
    private lateinit var hotTagAdapter: BrandTagSubAdapter
    private lateinit var searchTagAdapter: BrandTagSubAdapter

    private lateinit var binding: PtrToRefreshRecycler5Binding
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    /**
     * Only the search request is kept, so a newer keyword or a switch to hot brands can detach the
     * old observer before a stale page arrives.
     */
    private var searchLiveData: LiveData<LoadResult<PagedResult<BrandItem>>>? = null
    private var searchListener: SearchUgcListener? = null
    /**
     * Compared with page_type_text and page_type_article to decide whether an empty search offers
     * a custom tag; it stays empty when no arguments were set.
     */
    private var fromPage: String? = ""

    /**
     * Arguments are read before the views are wired, so the first keyword decides which section
     * updateEmptyState shows; binding must already be set by createContentView.
     */
    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            fromPage = it.getString("from_page")
            keyword = it.getString("search_key") ?: ""
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            // Load-more starts off and is turned on only when a first search page arrives.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }

                // Pull-to-refresh restarts from page 1, while load-more reuses the page already
                // raised by the last result.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    loadData()
                }
            })
        }
        recyclerView = binding.refreshLayout.recyclerView.apply {

            addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Every scroll state change, including the start of a drag, reports tab 0 to
                    // the host when it implements SearchUgcListener.
                    searchListener?.onTabSelected(0)
                }
            })

            val layoutManager = VirtualLayoutManager(hostContext)
            this.layoutManager = layoutManager
            val adapter = DmDelegateAdapter(layoutManager, false, this::class.java.simpleName)
            // The order added here is the order on screen: hot brands, then search results, then
            // the custom tag.
            adapter.setAdapters(LinkedList<DelegateAdapter.Adapter<*>>().apply {
                addHotTagSection(this)
                addSearchTagSection(this)
                addCustomTagSection(this)
            })
            this.adapter = adapter
        }

        loadingBar = binding.customLoadingBar.also {
            it.setEmptyButtonVisibility(View.GONE)
            it.setEmptyImageViewResource(0)
            it.setEmptyTextViewText(it.resources.getString(ca.com.belvonor.android.R.string.no_data_tip_search_tag))
            it.setEmptyAlignParentTop(it.resources.getDimensionPixelOffset(ca.com.belvonor.android.R.dimen.pad30))
            // The bar starts in the loading state and leaves it only through a request result or
            // onKeywordChanged.
            it.resetToLoading()
        }

        updateEmptyState()
    }

    private fun addHotTagSection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        hotTagAdapter = BrandTagSubAdapter(hostActivity, LinearLayoutHelper()).apply {
            setTitleItem(HistoryTagItem().apply { text = "热门品牌" })
            setOnItemClickListener(this@SearchTipOfBrandFragment)
            setData(hotTags)
        }
        adapters.add(hotTagAdapter)
    }

    private fun addSearchTagSection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        searchTagAdapter = BrandTagSubAdapter(hostActivity, LinearLayoutHelper()).apply {
            setShowTitle(false)
            setData(searchTags)
            setOnItemClickListener(this@SearchTipOfBrandFragment)
            setOnItemClick2Listener(this@SearchTipOfBrandFragment)
        }
        adapters.add(searchTagAdapter)
    }

    private fun addCustomTagSection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        customTagAdapter = CustomTagSubAdapter(hostContext, LinearLayoutHelper()).apply {
            setOnItemClickListener(this@SearchTipOfBrandFragment)
            setOnItemClick2Listener(this@SearchTipOfBrandFragment)
            // Hidden at first; it is filled and toggled only after a search returns.
            hide()
        }
        adapters.add(customTagAdapter)
    }

    /**
     * Picks the first visible section from the starting keyword before any data is loaded.
     */
    private fun updateEmptyState() {
        if (keyword.isEmpty()) {
            searchTags.clear()
            showHotTags()
            refreshLayout.setEnableLoadMore(false)
        } else {
            showSearchTags()
        }
    }

    /**
     * Does nothing once a keyword has been typed, so a hot-list answer that arrives late leaves
     * the search sections as they are.
     */
    private fun showEmptyState() {
        if (keyword.isEmpty()) {
            showHotTags()
            customTagAdapter.setHidden(false, true)
            refreshLayout.setEnableLoadMore(false)
            loadingBar.hide()
        }
    }

    private fun showHotTags() {
        setHotTagsVisible(true)
        setSearchTagsVisible(false)
    }

    /**
     * Passes the flag straight to the adapter's setHidden; both show helpers go through these two
     * setters.
     */
    private fun setHotTagsVisible(visible: Boolean) {
        hotTagAdapter.setHidden(visible, true)
    }

    private fun showSearchTags() {
        setHotTagsVisible(false)
        setSearchTagsVisible(true)
    }

    private fun setSearchTagsVisible(visible: Boolean) {
        searchTagAdapter.setHidden(visible, true)
    }

    /**
     * An empty keyword always loads hot brands with page reset to 1; otherwise the search uses the
     * current page value.
     */
    override fun loadData() {
        if (keyword.isEmpty()) {
            page = 1
            loadHotTags()
        } else {
            loadSearchTags()
        }
    }

    private fun loadHotTags() {
        // Detaches any pending search observer so that a search answer cannot land after switching
        // back to hot brands.
        searchLiveData?.removeObservers(this)
        manager.getHotBrandList(20).observe(
            this,
            RequestCallbackWrapperForJava(CallbackGroup(RefreshHandler(refreshLayout)), null, object : RequestCallback<List<BrandItem>> {
                override fun onError(code: Int, message: String): Boolean {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(message)
                    }
                    loadingBar.hide()
                    // Returns true after handling; a toast appears only for a non-empty message,
                    // and the loading bar is hidden either way.
                    return true
                }

                override fun onSuccess(result: List<BrandItem>?) {
                    // Replaces the hot list and drops null entries before showEmptyState toggles
                    // the sections.
                    hotTags.clear()
                    result?.let {
                        hotTags.addAll(it.filterNotNull())
                    }
                    showEmptyState()
                }
            })
        )
    }

    private fun loadSearchTags() {
        searchLiveData?.removeObservers(this)
        searchLiveData = manager.searchBrand(keyword, page).also {
            it.observe(
                this,
                RequestCallbackWrapperForJava(
                    CallbackGroup(RefreshHandler(refreshLayout)),
                    null,
                    object : RequestCallback<PagedResult<BrandItem>> {
                        override fun onError(code: Int, message: String): Boolean {
                            // Passes the count already shown, which is zero for a failed first
                            // page and the current list size for a failed load-more.
                            loadingBar.onLoadComplete(searchTags.size, false)
                            return true
                        }

                        override fun onSuccess(result: PagedResult<BrandItem>?) {
                            // A null result counts as an empty page with no more data.
                            onSearchTagsLoaded(result?.items, result?.isMorePage == true)
                        }
                    }
                )
            )
        }
    }

    private fun onSearchTagsLoaded(list: List<BrandItem>?, hasMore: Boolean) {
        // Only the first page clears old results, and later pages append. Example: keyword abc
        // returns 10 items on page 1, page becomes 2, load-more appends page 2, and page becomes
        // 3.
        if (page == 1) {
            searchTags.clear()
            refreshLayout.setEnableLoadMore(true)
        }
        list?.let { searchTags.addAll(it.filterNotNull()) }
        page++
        refreshLayout.setNoMoreData(!hasMore)
        showSearchTags()

        // The list is empty here only if every page loaded for this keyword so far came back
        // empty.
        if (searchTags.isEmpty()) {
            // Text and article pages offer no custom tag built from the keyword
            if (!("page_type_text" == fromPage || "page_type_article" == fromPage)) {
                setCustomTagFromKeyword()
                loadingBar.hide()
            } else {
                loadingBar.onLoadComplete(0, true)
            }
        } else {
            loadingBar.hide()
            // With results present, the custom section gets the false flag, the same call
            // showEmptyState makes.
            customTagAdapter.setHidden(false, true)
        }
    }

    private fun setCustomTagFromKeyword() {
        customTags.clear()
        // The custom tag carries the trimmed keyword as its title and a blank id.
        val keywordTag = KeywordTag().apply {
            id = ""
            title = keyword
        }
        customTags.add(keywordTag)
        customTagAdapter.setData(customTags)
        customTagAdapter.setHidden(true, true)
    }

    /**
     * Called by the host with the raw text; trimming makes whitespace-only input count as empty.
     * Example: input of two spaces, with hot brands already loaded, skips the network and shows
     * hot brands again.
     */
    fun onKeywordChanged(key: String) {
        page = 1
        RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)
        keyword = key.trim()
        if (keyword.isEmpty() && hotTags.isNotEmpty()) {
            searchLiveData?.removeObservers(this)
            searchTags.clear()
            showEmptyState()
            loadingBar.hide()
        } else {
            // Covers a non-empty keyword and also an empty one whose hot list has not loaded yet;
            // in the second case loadData fetches hot brands.
            loadingBar.resetToLoading()
            loadData()
        }
    }

    /**
     * Shared by all three sections: the item is saved to history, a TagHeaderView is converted to
     * a tag first, and its label goes back under extra_moon_show_tip before the activity finishes.
     */
    override fun onSubItemClick(position: Int, item: Any) {
        AtUserTipHelper.saveToHistory(item, hostActivity)
        val data = Intent()
        data.putExtra(
            "extra_moon_show_tip",
            AtUserTipHelper.toLabel(
                if (item is TagHeaderView) {
                    AtUserTipHelper.convertHistoryTag2Tag(item)
                } else {
                    item
                }
            )
        )
        hostActivity.setResult(Activity.RESULT_OK, data)
        hostActivity.finish()
    }

    override fun onSubItemViewClick(position: Int, item: Any, view: View) {
        // Registered on the search and custom sections only, not on hot brands.
        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-tagsearchresult")
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement SearchUgcListener, which turns the scroll callback
        // into a no-op.
        this.searchListener = context as? SearchUgcListener
    }

    /**
     * Either argument may be null; a null search_key becomes an empty keyword in initData.
     */
    companion object FACTORY {
        @JvmStatic
        fun create(
            fromPage: String?,
            searchKey: String?,
        ): SearchTipOfBrandFragment {
            return SearchTipOfBrandFragment().apply {
                arguments =
                    Bundle().apply {
                        putString("from_page", fromPage)
                        putString("search_key", searchKey)
                    }
            }
        }
    }
}
