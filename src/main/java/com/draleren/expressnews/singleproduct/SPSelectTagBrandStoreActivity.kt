/*
 * Runs a picker screen where the user chooses brands, stores or tags to filter single-product
 * results, then returns the choice to the caller. readIntentExtras sets the list mode, search
 * type, the SearchRequest filter and the already chosen TagItems. loadData then either loads one
 * aggregation-page list that is filtered locally by keyword, or pages server searches that are
 * driven by the search box, pull-to-refresh and load-more. Each selection updates both the
 * matching id list in filterCache and the selectedFilters tag list, which feed the row highlights
 * and the tag cloud, and finishWithSelection returns both as result extras. The page, nextPage and
 * requestSeq fields keep paging and stale responses in order.
 */
package com.draleren.expressnews.singleproduct

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.belvonor.android.databinding.ActivitySpSelectBrandStoreBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.ErrorMessageUtils
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.adapter.SPSelectBrandStoreAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.mb.library.utils.PinyinUtils
import com.ns.developer.tagview.entity.TagItem
import paging.PagedResult
import callback.RequestCallback
import app.discover.SearchRequest
import listener.ItemClickListener
import app.discover.HotSearchData
import app.model.area.SpSummary
import java.util.Locale

class SPSelectTagBrandStoreActivity : BaseKtActivity() {

    companion object EXTRA

    /**
     * Inflated lazily without being attached; createContentView returns its root, so the view tree
     * and the listeners set up in initData use this one instance.
     */
    private val binding: ActivitySpSelectBrandStoreBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_sp_select_brand_store,
            findViewById<ViewGroup>(android.R.id.content),
            false
        )
    }

    /**
     * The full loaded list: appendItems grows it page by page and showHotItems replaces it.
     * filterLocalItems only reads it and shows a filtered copy, so every new keyword is matched
     * against the whole list.
     */
    private var items: ArrayList<SpSummary> = ArrayList()
    private lateinit var mLoadingBar: CustomLoadingBar
    private lateinit var ptrLayout: SmartRefreshLayout
    private var recyclerView: RecyclerView? = null

    /**
     * Holds the chosen ids in spTagIds, storeIds and brandIds, is sent with every server search
     * and is returned on finish. readIntentExtras always leaves it non-null, so the later !! uses
     * depend on that method running first in initData.
     */
    private var filterCache: SearchRequest? = null

    // 选中的 TagItem
    private var selectedFilters: ArrayList<TagItem> = ArrayList()


    /**
     * Taken from the intent action. In toggleItemSelection and the search calls, any value other
     * than tag or store takes the brand branch; in the analytics blocks, tag takes the else branch
     * and gets the category names.
     */
    private var searchType: String = SearchType.getBrand()

    /**
     * The three keys that searchType is compared against; each getter returns its private string.
     */
    object SearchType {

        private var TAG = "tag"
        private var STORE = "store"
        private var BRAND = "brand"


        fun getBrand(): String {
            return BRAND
        }

        fun getStore(): String {
            return STORE
        }

        fun getTag(): String {
            return TAG
        }
    }

    /**
     * "agg_result" means the list arrives in one request, keyword matching is local and paging is
     * off; any other value pages server searches.
     */
    private var listType: String = "category_result" // category_result / agg_result
    private var aggId: String = ""


    /**
     * The page to request next. appendItems advances it only after a non-empty result.
     */
    private var page = 1
    /**
     * The page value after the last successful load; handleRefreshError restores page from it so a
     * retry asks for the same page again.
     */
    private var nextPage = 1
    /**
     * Incremented for each new keyword search. Search callbacks capture it and ignore their result
     * if a newer search has started since.
     */
    private var requestSeq = 0

    private val adapter: SPSelectBrandStoreAdapter by lazy {
        SPSelectBrandStoreAdapter().apply {
            // A row tap hides the keyboard, logs the click for the current type, then toggles that
            // row's selection; the item is expected to be an SpSummary.
            onItemSeclectListener = ItemClickListener { position, item ->
                setClearButtonVisible(0)

                trackClick(
                    when (searchType) {
                        SearchType.getBrand() -> "click-dm-spcategory-filter-brandsearch-brand"
                        SearchType.getStore() -> "click-dm-spcategory-filter-storesearch-store"
                        else -> "click-dm-spcategory-filter-categorysearch-category"
                    }
                )


                toggleItemSelection(position, item as SpSummary)
            }
        }
    }

    private val api: ApiSpDataManagerKt by lazy {
        ApiSpDataManagerKt()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData(savedInstanceState: Bundle?) {
        // Must run first, because listType decides the refresh setup below and the listeners rely
        // on filterCache being non-null.
        readIntentExtras()

        binding.navigationBar.tvRight3.setThrottledClickListener {
            finishWithSelection()
        }

        val searchEditText = binding.etSearch
        // Returns false so the EditText still handles the touch itself, placing the cursor and
        // opening the keyboard, after the click has been logged.
        searchEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) trackClick(
                when (searchType) {
                    SearchType.getBrand() -> "click-dm-spcategory-filter-brandsearch-search"
                    SearchType.getStore() -> "click-dm-spcategory-filter-storesearch-search"
                    else -> "click-dm-spcategory-filter-categorysearch-search"
                }
            )


            searchEditText.requestFocus()
            searchEditText.isCursorVisible = true
            false
        }

        // Enter and the search key only hide the keyboard; the search itself is started by the
        // text watcher below, and returning false keeps the default key handling.
        searchEditText.setOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
                && event.action == KeyEvent.ACTION_UP
            ) {
                setClearButtonVisible(0)
            }
            false
        }

        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                setClearButtonVisible(0)
            }
            false
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Every edit reruns the search: a local filter in aggregation mode, otherwise a new
            // page-1 request.
            override fun afterTextChanged(s: Editable?) {
                requestWithKeyword(s.toString())
            }
        })


        val tagCloudLinkView = binding.tagCloudLinkView
        tagCloudLinkView.setShowFirstPadding(false)
        tagCloudLinkView.setInitMaxLines(-1)
        // Removing a chip removes its id from the id list for the current type, so the adapter
        // redraws that row as unselected. A full redraw is used because the chip does not carry
        // the row position. The TagItem is then dropped and the cloud is redrawn.
        tagCloudLinkView.setOnTagSelectListener { _, tag, _ ->
            when (searchType) {
                SearchType.getTag() -> {
                    filterCache!!.spTagIds.remove(tag.id)
                    adapter.changeData(filterCache!!.spTagIds)
                }
                SearchType.getStore() -> {
                    filterCache!!.storeIds.remove(tag.id)
                    adapter.changeData(filterCache!!.storeIds)
                }
                else -> {
                    filterCache!!.brandIds.remove(tag.id)
                    adapter.changeData(filterCache!!.brandIds)
                }
            }
            adapter.notifyDataSetChanged()
            removeSelectedById(tag.id)
            refreshSelectedTags()
        }


        val loadingBar = binding.layoutRefreshRecycle.customLoadingBar
        loadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText("暂无数据")
            resetToLoading()
        }
        mLoadingBar = loadingBar

        val smartRefreshLayout = binding.layoutRefreshRecycle.refreshLayout.smartRefreshLayout
        // In aggregation mode all data comes from one response, so there is nothing to refresh or
        // page.
        if (listType == "agg_result") {
            smartRefreshLayout.setEnableRefresh(false)
            smartRefreshLayout.setEnableLoadMore(false)
        } else {
            smartRefreshLayout.setEnableRefresh(true)
            smartRefreshLayout.setEnableLoadMore(true)
        }

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {
            // Does not bump requestSeq or reset page, so it fetches the page that appendItems
            // already advanced to and appends it.
            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                val key = binding.etSearch.text.toString()
                dispatchSearch(key)
            }

            // Goes through requestWithKeyword, which restarts at page 1 with a new sequence
            // number.
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                val key = binding.etSearch.text.toString()
                requestWithKeyword(key)
            }
        })
        ptrLayout = smartRefreshLayout


        val rv = binding.layoutRefreshRecycle.refreshLayout.recyclerView
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any vertical scroll hides the keyboard.
                if (dy != 0) {
                    setClearButtonVisible(0)
                }
            }
        })

        rv.layoutManager = LinearLayoutManager(activityContext)
        rv.adapter = adapter
        recyclerView = rv
    }

    /**
     * Missing extras fall back to category_result mode, no aggregation id, no chosen tags and the
     * brand type; a missing filter becomes a fresh SearchRequest.
     */
    private fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            val extras = intent.extras
            listType = extras?.getString("mType") ?: "category_result"
            aggId = extras?.getString("mAggId") ?: ""
            filterCache = extras?.getSerializable("mFilterCache") as? SearchRequest
            @Suppress("UNCHECKED_CAST")
            selectedFilters = (extras?.getSerializable("mFilterSelects") as? ArrayList<TagItem>) ?: ArrayList()
            searchType = intent.action ?: SearchType.getBrand()
        }

        if (filterCache == null) {
            filterCache = SearchRequest()
        }

        // Opens the keyboard on entry and pans the window so the search box stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The tag type falls to the else branch and logs as the category search page.
        val pageName = when (searchType) {
            SearchType.getBrand() -> "dm-sp-filter-brandsearch"
            SearchType.getStore() -> "dm-sp-filter-storesearch"
            else -> "dm-sp-filter-categorysearch"
        }
        AnalyticsTracker.trackPageView(pageName)
    }

    override fun loadData() {
        // Titles and hints follow the type. changeData receives the chosen id list before any data
        // arrives, so rows render with their selection as soon as they load. Only aggregation mode
        // has a tag branch; otherwise anything but store is treated as brand.
        if (listType == "agg_result") {
            when (searchType) {
                SearchType.getTag() -> {
                    binding.navigationBar.tvTitle.text = "分类搜索"
                    binding.etSearch.hint = "搜索分类"
                    binding.tvSelectedTagTitle.text = "已选分类"
                    binding.tvRecommendTagTitle.text = "当前聚合页下分类"
                    adapter.changeData(filterCache!!.spTagIds)
                }
                SearchType.getStore() -> {
                    binding.navigationBar.tvTitle.text = "商家搜索"
                    binding.etSearch.hint = "搜索商家"
                    binding.tvSelectedTagTitle.text = "已选商家"
                    binding.tvRecommendTagTitle.text = "当前聚合页下商家"
                    adapter.changeData(filterCache!!.storeIds)
                }
                else -> {
                    binding.navigationBar.tvTitle.text = "品牌搜索"
                    binding.etSearch.hint = "搜索品牌"
                    binding.tvSelectedTagTitle.text = "已选品牌"
                    binding.tvRecommendTagTitle.text = "当前聚合页下品牌"
                    adapter.changeData(filterCache!!.brandIds)
                }
            }
            observeHotItems()
        } else {
            if (searchType == SearchType.getStore()) {
                binding.navigationBar.tvTitle.text = "商家搜索"
                binding.etSearch.hint = "搜索商家"
                binding.tvSelectedTagTitle.text = "已选商家"
                binding.tvRecommendTagTitle.text = "当前分类下商家"
                adapter.changeData(filterCache!!.storeIds)
                // Initial load with an empty keyword; page is still 1 here.
                searchStores("")
            } else {
                binding.navigationBar.tvTitle.text = "品牌搜索"
                binding.etSearch.hint = "搜索品牌"
                binding.tvSelectedTagTitle.text = "已选品牌"
                binding.tvRecommendTagTitle.text = "当前分类下品牌"
                adapter.changeData(filterCache!!.brandIds)
                searchBrands("")
            }
        }

        // Draws the chips that were passed in through the intent.
        refreshSelectedTags()
    }

    private fun observeHotItems() {
        // Loaded once per screen, so no sequence check is needed; a null body is treated like an
        // error.
        api.getAggFilterTags(aggId).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<HotSearchData> {
            override fun onError(code: Int, message: String): Boolean {
                handleRefreshError()
                return true
            }

            override fun onSuccess(bean: HotSearchData?) {
                if (bean != null) {
                    showHotItems(bean)
                } else {
                    handleRefreshError()
                }
            }
        }))
    }

    /**
     * Requests 50 items per page for the current page. Example: typing "a" sends seq 1 and then
     * "ab" sends seq 2; if the reply for seq 1 arrives late, seq differs from requestSeq and it is
     * ignored, on both the success and the error path.
     */
    private fun searchBrands(keyword: String) {
        val seq = requestSeq
        api.searchHotBrands(
            keyword,
            filterCache!!,
            page,
            50,
        )
            .observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<PagedResult<SpSummary>> {
                override fun onError(code: Int, message: String): Boolean {
                    if (seq != requestSeq) return true
                    handleRefreshError()
                    return true
                }

                override fun onSuccess(t: PagedResult<SpSummary>?) {
                    if (seq != requestSeq) return
                    if (t != null) {
                        appendItems(t.items)
                    } else {
                        handleRefreshError()
                    }
                }
            }))
    }

    /**
     * Same flow as searchBrands against the store search, with the same 50-item pages and the same
     * sequence check.
     */
    private fun searchStores(keyword: String) {
        val seq = requestSeq
        api.searchHotStores(
            keyword,
            filterCache!!,
            page,
            50
        )
            .observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<PagedResult<SpSummary>> {
                override fun onError(code: Int, message: String): Boolean {
                    if (seq != requestSeq) return true
                    handleRefreshError()
                    return true
                }

                override fun onSuccess(t: PagedResult<SpSummary>?) {
                    if (seq != requestSeq) return
                    if (t != null) {
                        appendItems(t.items)
                    } else {
                        handleRefreshError()
                    }
                }
            })
            )
    }

    /**
     * Example: in category mode, typing "x" makes requestSeq go from 0 to 1, sets page to 1 and
     * searches; in aggregation mode nothing is requested.
     */
    private fun requestWithKeyword(keyword: String) {
        if (listType == "agg_result") {
            filterLocalItems(keyword)
            return
        }

        requestSeq++
        page = 1
        dispatchSearch(keyword)
    }

    /**
     * Shared by new searches and load-more; only the store type uses the store search, every other
     * type searches brands.
     */
    private fun dispatchSearch(keyword: String) {
        if (searchType == SearchType.getStore()) {
            searchStores(keyword)
        } else {
            searchBrands(keyword)
        }
    }


    /**
     * An already chosen item is always removable. Adding is refused once selectedFilters holds 10
     * entries, counting chips passed in through the intent; the toast path returns before any
     * redraw. Example: with 10 chips, tapping an unchosen row leaves everything as it was.
     */
    private fun toggleItemSelection(position: Int, item: SpSummary) {
        when (searchType) {
            SearchType.getTag() -> {
                if (filterCache!!.spTagIds.contains(item.id)) {
                    filterCache!!.spTagIds.remove(item.id)
                    removeSelectedById(item.id)
                } else {
                    if (selectedFilters.size >= 10) {
                        ToastUtils.showToast("最多可选10个分类")
                        return
                    }
                    filterCache!!.spTagIds.add(item.id)
                    selectedFilters.add(
                        TagItem(item.id, item.name).apply { isSelected = true }
                    )
                }
                adapter.changeData(filterCache!!.spTagIds)
            }
            SearchType.getStore() -> {
                if (filterCache!!.storeIds.contains(item.id)) {
                    filterCache!!.storeIds.remove(item.id)
                    removeSelectedById(item.id)
                } else {
                    if (selectedFilters.size >= 10) {
                        ToastUtils.showToast("最多可选10个商家")
                        return
                    }
                    filterCache!!.storeIds.add(item.id)
                    selectedFilters.add(
                        TagItem(item.id, item.name).apply { isSelected = true }
                    )
                }
                adapter.changeData(filterCache!!.storeIds)
            }
            else -> {
                if (filterCache!!.brandIds.contains(item.id)) {
                    filterCache!!.brandIds.remove(item.id)
                    removeSelectedById(item.id)
                } else {
                    if (selectedFilters.size >= 10) {
                        ToastUtils.showToast("最多可选10个品牌")
                        return
                    }
                    filterCache!!.brandIds.add(item.id)
                    selectedFilters.add(
                        TagItem(item.id, item.name).apply { isSelected = true }
                    )
                }
                adapter.changeData(filterCache!!.brandIds)
            }
        }

        // Only the tapped row is redrawn; position is its index in the list the adapter is
        // currently showing, which may be the filtered list.
        adapter.notifyItemChanged(position)
        refreshSelectedTags()
    }

    /**
     * Removes only the first TagItem with that id. The break is needed because removing during a
     * for-each and then continuing would throw ConcurrentModificationException.
     */
    private fun removeSelectedById(id: String) {
        for (ft in selectedFilters) {
            if (ft.id == id) {
                selectedFilters.remove(ft)
                break
            }
        }
    }

    private fun trackClick(whichClick: String) {
        val analyticsEvent = AnalyticsEvent()
        analyticsEvent.type = "sp"
        analyticsEvent.source = "dm"

        // The tag type falls to the else branch and is reported as the category search.
        val referType = when (searchType) {
            SearchType.getBrand() -> "spfilterbrandsearch"
            SearchType.getStore() -> "spfilterstoresearch"
            else -> "spfiltercategorysearch"
        }

        AnalyticsTracker.trackEvent(
            "dm-sp-click",
            whichClick,
            referType,
            analyticsEvent
        )
    }

    /**
     * Page 1 clears the old list, re-enables load-more and ends the refresh; an empty page 1 marks
     * no more data. Later pages end load-more with noMoreData set only when the result is empty.
     * Example: page 1 returns 50 items, so page becomes 2; page 2 returns 50, so page becomes 3;
     * page 3 returns nothing, so page stays 3 and loading stops.
     */
    private fun appendItems(newItems: List<SpSummary>?) {
        if (page == 1) {
            items.clear()
            ptrLayout.setEnableLoadMore(true)
            ptrLayout.finishRefresh(100)
            if (newItems.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                ptrLayout.setNoMoreData(false)
                page++
            }
        } else {
            if (newItems.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                ptrLayout.finishLoadMore(100, true, false)
                page++
            }
        }
        // Remembered so that a failed request can roll page back.
        nextPage = page
        newItems?.let { items.addAll(it) }
        adapter.replaceData(items)
        mLoadingBar.onLoadComplete(items.size, true)
    }

    // Matches the keyword against the pinyin or the name of the already loaded items
    private fun filterLocalItems(keyword: String) {
        // With nothing loaded, the current display is left as it is.
        if (items.isEmpty()) return
        // Trims characters up to the space character, as Java's String.trim does, and lowercases
        // with Locale.ROOT so matching does not depend on the device locale. An empty key matches
        // every item, because contains("") is true.
        val key = keyword.trim { c -> c <= ' ' }.lowercase(Locale.ROOT)
        // An item matches if the key appears in its pinyin or in its name; for example, "Ni"
        // becomes "ni" and matches the name "Nike".
        val filterList = items.filter {
            PinyinUtils.getPinyin(it.name).trim { c -> c <= ' ' }.lowercase(Locale.ROOT)
                .contains(key) || it.name.orEmpty().lowercase(Locale.ROOT).contains(key)
        }
        adapter.replaceData(filterList)
        mLoadingBar.onLoadComplete(filterList.size, true)
    }

    /**
     * Ends both indicators as failed. With nothing loaded yet, the loading bar is told about an
     * unsuccessful empty load; otherwise the already shown list is kept and a toast is shown.
     */
    private fun handleRefreshError() {
        ptrLayout.finishRefresh(100)
        ptrLayout.finishLoadMore(100, false, false)
        mLoadingBar.hide()

        if (page == 1 && items.isEmpty()) {
            mLoadingBar.onLoadComplete(0, false)
        } else {
            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(2))
        }
        page = nextPage
    }

    /**
     * Controls the keyboard, not a button: a positive value shows it, and zero or less hides it
     * along with the cursor. Every caller here passes 0.
     */
    private fun setClearButtonVisible(visible: Int) {
        val editText = binding.etSearch
        if (visible > 0) {
            KeyboardUtils.showKeyboard(editText)
        } else {
            editText.isCursorVisible = false
            KeyboardUtils.hideSoftInput(editText, false)
        }
    }


    private fun finishWithSelection() {
        // With nothing chosen, the loaded items at indices 0 to 20 are returned, up to 21 entries,
        // without isSelected set and without adding their ids to filterCache.
        if (selectedFilters.isEmpty()) {
            for (i in items.indices) {
                if (i <= 20) selectedFilters.add(TagItem(items[i].id, items[i].name))
            }
        }
        val intent = Intent()
        // Written under the same keys that readIntentExtras reads, so the result can be passed
        // straight back in on the next launch.
        intent.putExtra("mFilterSelects", selectedFilters)
        intent.putExtra("mFilterCache", filterCache)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    /**
     * Hides the title and cloud when nothing is chosen; otherwise resets the cloud to the current
     * list and redraws it.
     */
    private fun refreshSelectedTags() {
        if (selectedFilters.isEmpty()) {
            binding.tvSelectedTagTitle.visibility = View.GONE
            binding.tagCloudLinkView.visibility = View.GONE
        } else {
            binding.tvSelectedTagTitle.visibility = View.VISIBLE
            binding.tagCloudLinkView.visibility = View.VISIBLE
            binding.tagCloudLinkView.setTags(selectedFilters)
            binding.tagCloudLinkView.drawTags()
        }
    }

    /**
     * Replaces items with the hot list for the current type, so later keyword filtering runs over
     * this list.
     */
    private fun showHotItems(bean: HotSearchData) {
        items.clear()
        if (searchType == SearchType.getTag()) {
            items.addAll(bean.hotTags)
        } else if (searchType == SearchType.getStore()) {
            items.addAll(bean.hotStores)
        } else {
            items.addAll(bean.hotBrands)
        }

        adapter.replaceData(items)
        mLoadingBar.onLoadComplete(items.size, true)
    }

}
