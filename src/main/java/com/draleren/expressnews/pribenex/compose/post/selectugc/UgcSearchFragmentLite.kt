/*
 * Runs a search screen that switches between keyword suggestions and paged user-content search
 * results, all in one RecyclerView, with a hot-key row, sort buttons, a guide switch, a filter
 * entrance and a two-column correction grid for empty results. The host calls setSearchParams to
 * set the keyword, type, filters and mode, and showListTag picks the path. Suggestion and
 * correction requests go through searchDataEngine and return via the ApiCallback methods, where a
 * string tag routes them to handleResult or onError. Result pages come from an Rx call into
 * handleSearchResponse, which merges them into postList without duplicates. Shared fields such as
 * pageIndex, keyword, sort and the lists carry state between these paths.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import com.alibaba.android.vlayout.layout.BaseLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ConvertUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.FragmentUgcSearchBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomHorizontalRecyclerView
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.dataengine.search.SearchDataManager
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.search.SearchKeywordStore
import com.draleren.expressnews.search.SearchRefreshListener
import com.draleren.expressnews.search.SearchUgcListener
import com.draleren.expressnews.search.adapter.SearchHotKeysAdapter
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.discover.CategoryItem
import net.ApiCallback
import app.deeplink.DeepLinkRouter
import bus.EventBus
import listeners.ArticleChangedListener
import io.reactivex.rxjava3.disposables.Disposable
import suggestion.EntryData
import suggestion.SuggestionResponse
import app.net.model.ShoppingGuideListResponse
import filter.OpenFilterEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedHashSet
import java.util.LinkedList

/**
 * Subclasses are expected to assign mPostAdapter in setupAdapters, because addAdapters adds it to
 * the list right after calling that hook and most display methods use it directly.
 */
open class UgcSearchFragmentLite : BaseKtFragment(), SearchRefreshListener, ApiCallback {

    private lateinit var mBinding:FragmentUgcSearchBinding
    private lateinit var mHotKeyAdapter: SearchHotKeysAdapter
    private lateinit var mSuggestionAdapter: SearchSuggestionAdapter
    /**
     * Name of the highlighted hot key; it is reset to the all-entry label on each hot-key load and
     * passed to articleChangedListener on clicks.
     */
    private var selectedHotKey: String? = null

    private lateinit var mLayoutHead: View
    private lateinit var mLine2: View

    private lateinit var mHotKeyRecyclerView: CustomHorizontalRecyclerView

    protected lateinit var mRecyclerView: RecyclerView
    private lateinit var mRvErrorCorrection: RecyclerView
    /**
     * Created up front so that handleSearchResponse can clear its data before the first correction
     * response arrives.
     */
    private val mErrorCorrectionAdapter = SearchNoResultErrorCorrectionAdapter()
    private lateinit var mLoadingBar: CustomLoadingBar
    protected lateinit var mRefreshLayout: SmartRefreshLayout
    protected lateinit var mPostAdapter: DelegateAdapter.Adapter<*>

    private lateinit var mFilterEntrance: TextView
    private lateinit var mRadioSortTypeGeneral:RadioButton
    private lateinit var mExpiredSwitch: Switch

    /**
     * Extra entry placed at index 0 of hotKeyList whenever real hot items exist; setupView gives
     * it its name.
     */
    private val mAllHotKey = CategoryItem()
    /**
     * True selects suggestion mode and false selects results mode; requestByKeyword, reloadData,
     * list clicks and touch interception all branch on it, and it is saved and restored across
     * recreation.
     */
    private var showListTag = true

    /**
     * Assigned only when the host activity implements SearchUgcListener, yet scroll and click
     * handlers call it without a check, so the host must implement that interface.
     */
    private lateinit var mEditTextSetString: SearchUgcListener

    private var keyword = ""
    private var type = ""
    /**
     * Stored keywords filled by loadCacheListData and sent with every suggestion request.
     */
    private val historyList = ArrayList<String>()
    private  var filterTypeIds = ArrayList<String>()
    /**
     * Empty for general order, "hot" or "new", set by the sort radio group and sent to
     * searchUgcList.
     */
    private var sort = ""

    private val suggestionList = ArrayList<EntryData>()

    protected val postList = ArrayList<ShoppingGuideItem>()
    private val hotKeyList = ArrayList<CategoryItem>()

    /**
     * One-based results page; load-more raises it before requesting, and failures lower it again
     * but never below 1.
     */
    protected var pageIndex = 1
    /**
     * contentType_id keys of the items in postList, used to drop repeats across pages; cleared
     * together with postList on page 1.
     */
    private val keys = LinkedHashSet<String>()

    /**
     * True once results are shown and false again in the blank and suggestion-only states;
     * subclasses can read it.
     */
    protected var searchLoaded = false
        private set
    private val searchDataEngine = SearchDataManager()
    private val disposables = CompositeDisposable()
    /**
     * The pending result request; it is disposed before each new request so an older page cannot
     * land after a newer query.
     */
    private var searchDisposable: Disposable? = null
    private var articleChangedListener: ArticleChangedListener? = null
    /**
     * Set while setSearchParams checks the general button in code, so the checked-change listener
     * returns early instead of starting a reload.
     */
    private var generalSortSelected = false


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding =  FragmentUgcSearchBinding.inflate(inflater,container,false)
        return mBinding.root
    }

    override fun onResult(key: Any?, param: Any?) {
        // handleResult updates views, so responses are handed to the UI thread before it runs.
        hostActivity.runOnUiThread { handleResult(key, param) }
    }

    override fun onProgress(progress: Float) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SearchUgcListener) {
            mEditTextSetString = context
        }
    }

    /**
     * Releases the engine and Rx subscriptions before the view goes, so result handlers that touch
     * views stop receiving data.
     */
    override fun onDestroyView() {
        searchDataEngine.dispose()
        disposables.clear()
        searchDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back under the same key in initData.
        outState.putBoolean("isShowListTag", showListTag)
    }

    /**
     * Rebuilds hotKeyList: with hot items [A, B] it becomes [all, A, B] and the row shows; with
     * null or empty input it stays empty and the row and its divider are hidden. View updates are
     * skipped until setupView has built the adapter.
     */
    open fun onHotKeysLoaded(
        history: ArrayList<CategoryItem>?,
        hotItems: ArrayList<CategoryItem>?
    ) {
        hotKeyList.clear()
        selectedHotKey = "全部"
        val hasHot = hotItems != null && hotItems.isNotEmpty()
        if (hasHot) {
            hotKeyList.addAll(hotItems!!)
            hotKeyList.add(0, mAllHotKey)
        }
        if (this::mHotKeyAdapter.isInitialized) {
            mHotKeyAdapter.apply {
                if (hasHot) {
                    mHotKeyRecyclerView.visibility = View.VISIBLE
                    mLine2.visibility = View.VISIBLE
                } else {
                    mHotKeyRecyclerView.visibility = View.GONE
                    mLine2.visibility = View.GONE
                }
                setSelectedKey(selectedHotKey)
                notifyDataSetChanged()
            }
            // Scrolls back so the newly selected first entry is in view.
            RecyclerViewUtils.scrollToPositionSimple(mHotKeyRecyclerView, 0)
        }
    }

    /**
     * Applies a new query from the host and starts the matching request on page 1. It does nothing
     * until setupView has run, which the mExpiredSwitch check detects. With keyword "shoes" and
     * showList true, posts are cleared and suggestions requested; with showList false, suggestions
     * are cleared and results requested; with an empty keyword, the screen resets and cached
     * history reloads.
     */
    fun setSearchParams(
        originKeyword: String?,
        selectedTypeIds: ArrayList<String>?,
        originFilterTypeIds: ArrayList<String>?,
        showList: Boolean,
        isGeneralSort: Boolean
    ) {
        if(!this::mExpiredSwitch.isInitialized){
            return
        }
        // The flag stays true only while the general button is checked here, then drops back at
        // the next step.
        generalSortSelected = isGeneralSort
        if(isGeneralSort){
            mRadioSortTypeGeneral.isChecked = true
            mExpiredSwitch.isChecked = false
        }
        generalSortSelected = false
        // Only the first selected id is used as the type, and the switch is checked only when that
        // type is "guide", which also overrides the earlier reset.
        val hasType = selectedTypeIds != null && selectedTypeIds.isNotEmpty()
        if (hasType) {
            type = selectedTypeIds!![0]
            val isGuide = TextUtils.equals(type, "guide")
            mExpiredSwitch.isChecked = isGuide
        } else {
            type = ""
            mExpiredSwitch.isChecked = false
        }
        filterTypeIds.clear()
        if(!originFilterTypeIds.isNullOrEmpty()){
            filterTypeIds.addAll(originFilterTypeIds)
        }
        // Highlighted when any filter id or a type is applied.
        mFilterEntrance.isSelected = filterTypeIds.isNotEmpty() || type.isNotEmptyString()

        pageIndex = 1
        keyword = if (!TextUtils.isEmpty(originKeyword)) originKeyword!! else ""
        // Load-more stays off until handleSearchResponse receives a results page and turns it back
        // on.
        mRefreshLayout.setEnableLoadMore(false)
        RecyclerViewUtils.scrollToPositionSimple(mRecyclerView, 0)
        showListTag = showList

        if (originKeyword.isNotEmptyString()) {
            mLoadingBar.resetToLoading()
            if (showListTag) {
                postList.clear()
                mPostAdapter.notifyDataSetChanged()
                requestSuggestions()
            } else {
                suggestionList.clear()
                mSuggestionAdapter.notifyDataSetChanged()
                requestSearchResults()
            }
        } else {
            mLoadingBar.hide()
            suggestionList.clear()
            refreshSuggestions()
        }
    }

    /**
     * Cancels any pending result request, reloads history when no suggestions are held, and shows
     * the blank state. loadCacheListData finishes asynchronously, so its history update lands
     * after these steps.
     */
    private fun refreshSuggestions() {
        searchDisposable?.dispose()
        if (suggestionList.isEmpty()) {
            loadCacheListData()
        }
        resetSearchState()
        if (this::mRefreshLayout.isInitialized) {
            mRefreshLayout.finishRefresh()
            mRefreshLayout.finishLoadMore()
        }
    }

    /**
     * Shows whatever postList holds without a request, used in results mode with an empty keyword;
     * fewer than 10 items, for example 7, marks the list as having no more data.
     */
    private fun showSearchResults() {
        mPostAdapter.notifyDataSetChanged()
        showSearchLoadingState()
        mRefreshLayout.setNoMoreData(postList.size < 10)
        mRefreshLayout.finishRefresh()
        mLoadingBar.hide()
    }

    /**
     * Shared by retry, pull-to-refresh and sort changes; in suggestion mode or with no keyword it
     * just ends the refresh after 50 ms instead of requesting.
     */
    private fun reloadData() {
        if (showListTag || TextUtils.isEmpty(keyword)) {
            mRefreshLayout.finishRefresh(50)
        } else {
            requestByKeyword()
        }
    }

    override fun loadData() {
        requestByKeyword()
    }

    /**
     * Empty keyword shows the blank suggestion state or the current results, depending on the
     * mode; otherwise it requests suggestions or a results page for the current mode.
     */
    private fun requestByKeyword() {
        if (!keyword.isNotEmptyString()) {
            if (showListTag) {
                suggestionList.clear()
                refreshSuggestions()
            } else {
                showSearchResults()
            }
        } else if (showListTag) {
            requestSuggestions()
        } else {
            requestSearchResults()
        }
    }

    /**
     * The response returns through onResult or onError carrying this tag, which handleResult and
     * onError check.
     */
    private fun requestErrorCorrection() {
        searchDataEngine.requestCorrection(
            keyword,
            2,
            "search_error_correction_request",
            this
        )
    }

    private fun requestSuggestions() {
        mSuggestionAdapter.setKeyword(keyword)
        // The tag "search_keyword" is what handleResult matches to apply the response as
        // suggestions.
        searchDataEngine.searchByWords(keyword, historyList, 2, "search_keyword", this)
    }

    /**
     * Requests page pageIndex with 20 items on the IO scheduler and handles it on the main thread.
     * On error the page number is rolled back, so a load-more that moved to page 3 and failed
     * returns to 2 and the next attempt asks for page 3 again.
     */
    private fun requestSearchResults() {
        searchDisposable?.dispose()
        searchDisposable = UgcDataEngine.getInstance()
            .searchUgcList(type, keyword, sort, filterTypeIds, pageIndex, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleSearchResponse(it) },
                {
                    pageIndex--
                    if (pageIndex < 1) {
                        pageIndex = 1
                    }
                    mLoadingBar.onLoadComplete(postList.size, false)
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                }
            )
    }

    /**
     * Hook where subclasses must create mPostAdapter; it runs during setupView, before the adapter
     * is added to the list.
     */
    protected open fun setupAdapters() {
    }

    /**
     * Reloads keyword history only while attached, since loadCacheListData needs hostActivity.
     */
    override fun onRefresh() {
        if (isAdded) {
            loadCacheListData()
        }
    }

    /**
     * Merges one results page. Page 1 replaces everything and refreshes the whole list; later
     * pages append only items whose contentType_id key is new and notify just the inserted range.
     * For example, with 20 items shown and a page of 20 holding 3 repeats, 17 are appended, and if
     * the adapter count follows postList the range starts at 20 with 17 items. An empty list opens
     * the correction grid and asks for corrections. A failed response only rolls back pageIndex.
     */
    protected open fun handleSearchResponse(response: ShoppingGuideListResponse) {
        mLoadingBar.hide()
        mRefreshLayout.finishLoadMore()
        mRefreshLayout.finishRefresh()
        if (response.isSuccess) {
            val items = response.data
            if (pageIndex == 1) {
                keys.clear()
                postList.clear()
            }
            val beforeCount = mPostAdapter.itemCount
            items?.forEach { item ->
                // skip items already shown on an earlier page
                val key = "${item.contentType}_${item.id}"
                if (!keys.contains(key)) {
                    postList.add(item)
                    keys.add(key)
                }
            }
            searchLoaded = true
            if (pageIndex == 1) {
                showSearchLoadingState()
            } else {
                val newCount = mPostAdapter.itemCount - beforeCount
                if (newCount > 0) {
                    mPostAdapter.notifyItemRangeInserted(beforeCount, newCount)
                }
            }
            if (postList.isEmpty()) {
                setErrorCorrectionVisible(true)
                mErrorCorrectionAdapter.setNewData(null)
                requestErrorCorrection()
            } else {
                setErrorCorrectionVisible(false)
            }
            mRefreshLayout.setEnableLoadMore(true)
            // The end is marked only when a page returns nothing, not when it is shorter than the
            // page size.
            mRefreshLayout.setNoMoreData(items == null || items.isEmpty())
        } else {
            pageIndex--
            if (pageIndex < 1) {
                pageIndex = 1
            }
        }
    }

    /**
     * Swaps the results list and the correction grid; the header row stays visible in both cases.
     */
    private fun setErrorCorrectionVisible(visible: Boolean) {
        if (visible) {
            mRefreshLayout.visibility = View.GONE
            mLayoutHead.visibility = View.VISIBLE
            mRvErrorCorrection.visibility = View.VISIBLE
        } else {
            mRefreshLayout.visibility = View.VISIBLE
            mLayoutHead.visibility = View.VISIBLE
            mRvErrorCorrection.visibility = View.GONE
        }
    }

    /**
     * Binds all views and listeners. The suggestion adapter is added to the DelegateAdapter before
     * the post adapter, so suggestions come first in the shared list. The all-entry label is set
     * last, before any hot keys are loaded into the adapter.
     */
    private fun setupView() {
        mLine2 = mBinding.line2
        val hotKeyRv = mBinding.recycleHotKey
        hotKeyRv.layoutManager = LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false)
        hotKeyRv.addItemDecoration(SubcategoryCustomItemDecoration(hostActivity))
        val adapter = SearchHotKeysAdapter(hostActivity, hotKeyList)
        // Highlights the tapped entry's name, redraws the row and reports the name, or an empty
        // string when none, to articleChangedListener.
        adapter.setOnDmItemClickListener { adapter.setSelectedKey(hotKeyList.get(it).name.also { selectedHotKey = it }); adapter.notifyDataSetChanged();articleChangedListener?.onCategorySelected(selectedHotKey?:"") }
        mHotKeyAdapter = adapter
        hotKeyRv.adapter = adapter
        mHotKeyRecyclerView = hotKeyRv
        val llHead = mBinding.llHead
        llHead.visibility = View.GONE
        mLayoutHead = llHead
        val filterEntrance = mBinding.filterEntrance
        filterEntrance.setOnClickListener { EventBus.getInstance().post(OpenFilterEvent()) }
        mFilterEntrance = filterEntrance
        // Any sort change scrolls to the top, stops a running refresh, shows loading and reloads
        // from page 1; the general button is ignored while setSearchParams sets it in code.
        mBinding.radioGroupSortType.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radio_sort_type_general -> {
                    if(generalSortSelected) return@setOnCheckedChangeListener
                    sort = ""
                }
                R.id.radio_sort_type_hot -> sort = "hot"
                R.id.radio_sort_type_latest -> sort = "new"
            }
            RecyclerViewUtils.scrollToPositionWithOffset(mRecyclerView, 0, 0)
            if (mRefreshLayout.state == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh()
            }
            mLoadingBar.resetToLoading()
            resetPageAndReload()
        }
        mRadioSortTypeGeneral = mBinding.radioSortTypeGeneral
        mExpiredSwitch = mBinding.switchDisplayExpiredUgc
        // A click listener, so only user taps reach articleChangedListener; the isChecked writes
        // in setSearchParams do not trigger it.
        mExpiredSwitch.setOnClickListener { articleChangedListener?.onGuideSwitchChanged((it as Switch).isChecked) }

        val refreshLayout = mBinding.refreshLayout.smartRefreshLayout
        refreshLayout.setOnRefreshListener{ resetPageAndReload()  }
        // The page is raised before the request; the failure paths in requestSearchResults and
        // handleSearchResponse roll it back.
        refreshLayout.setOnLoadMoreListener{ pageIndex++; requestByKeyword() }
        refreshLayout.setEnableLoadMore(false)
        mRefreshLayout = refreshLayout
        val content = mBinding.refreshLayout.recyclerView
        content.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // While a refresh runs in results mode, this claims every touch on the list and
                // does nothing with it, so the list ignores taps and drags.
                return !showListTag && mRefreshLayout.state == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing
            }
        })
        content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Every scroll-state change asks the host to select tab 0.
                mEditTextSetString.onTabSelected(0)
            }
        })
        val layoutManager = VirtualLayoutManager(hostActivity)
        content.layoutManager = layoutManager
        val delegateAdapter: DelegateAdapter = DmDelegateAdapter(layoutManager, false, content.javaClass.simpleName)
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        addSuggestionAdapter(adapters)
        addAdapters(adapters)
        delegateAdapter.setAdapters(adapters)
        content.adapter = delegateAdapter
        mRecyclerView = content

        val rvErrorCorrection = mBinding.rvErrorCorrection
        // Two-column grid for the correction header and keyword entries.
        rvErrorCorrection.layoutManager = GridLayoutManager(rvErrorCorrection.context, 2)
        mErrorCorrectionAdapter.apply {
            setOnItemClickListener { adapter, view, position ->
                if (adapter.getItemViewType(position) == 10101){
                    val item = (mErrorCorrectionAdapter.data.get(position) as Pair<*, *>).second as EntryData
                    mEditTextSetString.onSearchChanged(item.keyword,false)
                    mEditTextSetString.onTabSelected(0)
                }
            }
        }
        rvErrorCorrection.adapter = mErrorCorrectionAdapter
        rvErrorCorrection.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Full-width items get no offsets; the left column gets 15dp outside and 6dp
                // inside, and the right column the reverse.
                val params = view.layoutParams as GridLayoutManager.LayoutParams
                val spanSize = params.spanSize
                val spanCount = (parent.layoutManager as GridLayoutManager?)!!.spanCount
                if (spanSize == spanCount) {
                    return
                }
                val spanIndex = params.spanIndex
                if (spanIndex == 0) {
                    outRect.left = ConvertUtils.dp2px(15f)
                    outRect.right = ConvertUtils.dp2px(6f)
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = ConvertUtils.dp2px(6f)
                    outRect.right = ConvertUtils.dp2px(15f)
                }

                val position = params.bindingAdapterPosition
                // The -1 skips the header at index 0, so positions 1 and 2 are row 0 and position
                // 3 is row 1, which is the first to get the 8dp top gap.
                val row = (position - 1) / spanCount
                if (row > 0) {
                    outRect.top = ConvertUtils.dp2px(8f)
                }
            }
        })
        mRvErrorCorrection = rvErrorCorrection

        // Same label that onHotKeysLoaded selects by default.
        mAllHotKey.name = "全部"
    }

    /**
     * Clears results, resets to page 1, saves a non-empty keyword to history, passes the keyword
     * to the host and selects tab 0; the keyboard is hidden only for user-driven calls.
     */
    private fun applyKeyword(value: String,fromUser:Boolean) {
        postList.clear()
        mPostAdapter.notifyDataSetChanged()
        pageIndex = 1
        if (value.isNotEmptyString()) {
            SearchKeywordStore.saveKeyword(value, hostActivity, 0)
        }
        mEditTextSetString.onSearchChanged(value,false)
        mEditTextSetString.onTabSelected(0)
        if(fromUser){
            KeyboardUtils.hideKeyboardForActivity(hostActivity)
        }
    }

    /**
     * A null, failed or empty response hides the grid and reports postList's size to the loading
     * bar. Otherwise the grid gets a header pair followed by one 10101 entry per correction, so 3
     * corrections give 4 items and a count of 4.
     */
    private fun handleErrorCorrectionResult(resultData: SuggestionResponse?) {
        if (resultData == null || !resultData.isSuccess || (resultData.data as Collection<EntryData>?).isNullOrEmpty()) {
            setErrorCorrectionVisible(false)
        } else {
            val dataList = mutableListOf<Pair<Int,Any>>()
            dataList.add(Pair(10105,Pair(101,"")))
            val correctionList = resultData.data as List<EntryData>
            for (entity in correctionList) {
                dataList.add(Pair(10101, entity))
            }
            mErrorCorrectionAdapter.setNewData(dataList)
            mLoadingBar.onLoadComplete(dataList.size, true)
            return
        }
        mLoadingBar.onLoadComplete(postList.size, true)
    }

    private fun showSuggestionList() {
        mSuggestionAdapter.setData(suggestionList)
        mSuggestionAdapter.show()
        showSuggestionsOnly()
    }

    /**
     * Reads stored keywords on an IO thread, then on the main thread replaces historyList and
     * clears the suggestions.
     */
    private fun loadCacheListData() {
        CoroutineScope(Dispatchers.Main).launch {
            val stored = withContext(Dispatchers.IO) {
                SearchKeywordStore.loadKeywords(hostActivity, 0)
            }
            historyList.clear()
            if (stored != null) {
                historyList.addAll(stored)
            }
            suggestionList.clear()
        }
    }

    /**
     * Sets the empty-result text and image and routes retry to a fresh reload.
     */
    private fun setupLoadingBar() {
        val loadingBar = mBinding.customLoadingBar
        mLoadingBar = loadingBar
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_search_result)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        loadingBar.setRetryButtonListener { onRetryClicked() }
    }

    private fun onRetryClicked() {
        mLoadingBar.resetToLoading()
        reloadData()
    }

    /**
     * setupAdapters must run first, since mPostAdapter is read on the very next line.
     */
    private fun addAdapters(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        setupAdapters()
        adapters.add(mPostAdapter)
    }

    private fun addSuggestionAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val adapterStyle: BaseLayoutHelper = LinearLayoutHelper()
        adapterStyle.setBgColor(-1)
        val suggestionAdapter = SearchSuggestionAdapter(hostActivity, adapterStyle)
        suggestionAdapter.setData(suggestionList)
        // In suggestion mode a tap applies the tapped keyword. In results mode the position is
        // used as a postList index and opened only when it is in range. Either way tab 0 is
        // selected.
        suggestionAdapter.setOnItemClickListener { pos, item ->
            if(showListTag){
                keyword = suggestionList.get(pos).keyword
                applyKeyword(keyword,false)
            }else{
                if(pos < postList.size){
                    DeepLinkRouter.openPribeNex(hostActivity,postList[pos],  null)
                }
            }
            mEditTextSetString.onTabSelected(0)
        }
        adapters.add(suggestionAdapter)
        mSuggestionAdapter = suggestionAdapter
    }

    /**
     * Blank state: no results or suggestions, refresh disabled, header hidden.
     */
    private fun resetSearchState() {
        setErrorCorrectionVisible(false)
        mRefreshLayout.setEnableRefresh(false)
        mLayoutHead.visibility = View.GONE
        postList.clear()
        searchLoaded = false
        mPostAdapter.notifyDataSetChanged()
        suggestionList.clear()
        mSuggestionAdapter.setHidden(false,true)
    }

    /**
     * Suggestion state: results cleared and refresh disabled, but suggestionList is kept for
     * display.
     */
    private fun showSuggestionsOnly() {
        setErrorCorrectionVisible(false)
        mRefreshLayout.setEnableRefresh(false)
        mLayoutHead.visibility = View.GONE
        postList.clear()
        searchLoaded = false
        mPostAdapter.notifyDataSetChanged()
        mSuggestionAdapter.setHidden(true,true)
    }

    /**
     * Results state: refresh enabled, header shown, suggestions cleared.
     */
    private fun showSearchLoadingState() {
        setErrorCorrectionVisible(false)
        mRefreshLayout.setEnableRefresh(true)
        searchLoaded = true
        mPostAdapter.notifyDataSetChanged()
        mLayoutHead.visibility = View.VISIBLE
        suggestionList.clear()
        mSuggestionAdapter.setHidden(false,true)
    }

    /**
     * Public entry for a reload from page 1, also used by pull-to-refresh and sort changes.
     */
    fun resetPageAndReload() {
        pageIndex = 1
        reloadData()
    }

    /**
     * Runs on the UI thread via onResult and routes by the tag in param. Suggestions are applied
     * only in suggestion mode, so a response that arrives after switching to results is dropped. A
     * failure only ends the refresh, and the loading bar is hidden in both cases. Correction
     * responses are handled in either mode.
     */
    private fun handleResult(key: Any?, param: Any?) {
        if (param == null) {
            return
        }
        if ("search_keyword" == param) {
            if (key is SuggestionResponse && showListTag) {
                if (key.isSuccess && key.data != null) {
                    suggestionList.clear()
                    suggestionList.addAll(key.data as Collection<EntryData>)
                    showSuggestionList()
                } else {
                    mRefreshLayout.finishRefresh()
                }
                mLoadingBar.hide()
            }
        } else if ("search_error_correction_request" == param && key is SuggestionResponse) {
            handleErrorCorrectionResult(key)
        }
    }

    /**
     * A failed correction request hides the grid; any other failure shows the loading bar's error
     * state. Both end refresh and load-more.
     */
    override fun onError(key: Any?, param: Any?) {
        hostActivity.runOnUiThread {
            if ("search_error_correction_request" == param) {
                handleErrorCorrectionResult(null)
            } else {
                mLoadingBar.onLoadComplete(1, false)
            }
            mRefreshLayout.finishRefresh()
            mRefreshLayout.finishLoadMore()
        }
    }

    /**
     * showListTag is restored before the views are built; mLoadingBar is bound after setupView,
     * which reads it only inside its listeners.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if(savedInstanceState != null){
            showListTag = savedInstanceState .getBoolean("isShowListTag")
        }
        setupView()
        setupLoadingBar()
    }

    /**
     * Receives hot-key selections and guide-switch taps; null turns those notifications off.
     */
    fun setOnArticleChangedListener(floatCardContainer: ArticleChangedListener?) {
        articleChangedListener = floatCardContainer
    }
}
