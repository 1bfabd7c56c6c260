/*
 * Shows disclosure search results as a two-column grid below a collapsible cloud of past search
 * keywords, and opens a detail screen when a result is tapped. The host calls searchDisclosures
 * with a keyword. That resets to page 1, and requestDisclosureList fetches the page on an io
 * thread. handleDisclosureResult then merges it into disclosureList on the main thread, skipping
 * ids it has already seen. Pull-to-refresh, the sort toggle and retry all restart from page 1,
 * while load-more advances page; keyword, page and sortType are read when each request is built.
 * initData must finish before any search, because searching touches refreshLayout, recyclerView
 * and loadingBar.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.belvonor.android.databinding.FragmentDisclosureSearchBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.dataengine.search.SearchDataManager
import com.draleren.expressnews.dealdetail.DealDetailActivity
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.search.SearchKeywordStore
import com.draleren.expressnews.search.SearchUgcListener
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.deeplink.DeepLinkRouter
import app.disclosure.DisclosureInfo
import app.discover.CategoryItem
import net.ApiCallback
import model.HistoryTagItem
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.scwang.smartrefresh.layout.constant.RefreshState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import disclosureapi.DisclosureApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedList

class SearchDisclosureFragment : BaseKtFragment(), ApiCallback {

    private lateinit var binding: FragmentDisclosureSearchBinding

    /**
     * Either "new" or "cherrypick", chosen by the sort radio group and sent with every request.
     */
    private var sortType = "new"
    /**
     * An empty keyword means no search is active: loads clear the list instead of requesting.
     */
    private var keyword = ""
    /**
     * 1-based page number; load-more raises it before requesting and a failed request lowers it
     * again.
     */
    private var page: Int = 1

    private val disclosureList: ArrayList<DisclosureInfo> = ArrayList()

    private val searchDataManager = SearchDataManager()

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView

    private lateinit var loadingBar: CustomLoadingBar

    private var searchCallback: SearchUgcListener? = null

    private val categoryItem: CategoryItem = CategoryItem()

    /**
     * Ids of every item currently in disclosureList, so a later page cannot add the same item
     * twice; cleared together with the list when page 1 arrives.
     */
    private val loadedIds: MutableSet<String> = LinkedHashSet()

    /**
     * Holds the one in-flight search request so that a newer request or a reset can dispose it
     * before its result lands.
     */
    private var requestDisposable: Disposable? = null

    private var forceRefresh: Boolean = false

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDisclosureSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: resetList reads refreshLayout, layoutHead, historyAdapter and loadingBar, so
     * it must run after initViews and initLoadingBar.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initViews()
        initLoadingBar()
        loadHistoryTagsAsync()
        resetList()
    }

    private lateinit var layoutHead: View
    private lateinit var line2View: View
    private lateinit var disclosureAdapter: DisclosureRecyclerAdapter
    private lateinit var historyAdapter: TagCloudViewSubAdapter
    private val historyList = ArrayList<String>()

    private fun initViews() {
        binding.run {
            line2View = line2
            layoutHead = llHead
            layoutHead.visibility = View.GONE
        }

        // Changing the sort scrolls to the top and ends any refresh in progress. It then shows the
        // loading state and refetches page 1 with the new sortType.
        binding.sortGroup.setOnCheckedChangeListener { group, checkedId ->
            sortType = if (checkedId == R.id.radio_sort_type_selected) {
                "cherrypick"
            } else {
                "new"
            }

            RecyclerViewUtils.scrollToPositionWithOffset(recyclerView, 0, 0)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            }

            loadingBar.resetToLoading()

            reloadFirstPage()
        }

        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            setBackgroundColor(this.resources.getColor(R.color.dm_bg))
            setOnRefreshListener {
                onRefreshRequested(it)
            }
            setOnLoadMoreListener {
                onLoadMoreRequested(it)
            }
            // Load-more stays off until the first successful result turns it on in
            // handleDisclosureResult.
            setEnableLoadMore(false)
        }

        recyclerView = binding.refreshLayout.recyclerView.apply {
            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                // While a refresh runs, every touch is intercepted, so items in a list that is
                // about to be replaced cannot be tapped or scrolled.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    return refreshLayout.state == RefreshState.Refreshing
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Any scroll state change, including the start of a drag, tells the host to select
                // tab 0.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    searchCallback?.onTabSelected(0)
                }
            })
            val layoutManager = VirtualLayoutManager(hostActivity)
            setLayoutManager(layoutManager)

            val delegateAdapter = DmDelegateAdapter(layoutManager, false, this.javaClass.simpleName)
            val viewArray = LinkedList<DelegateAdapter.Adapter<*>>()
            // Adapters render in insertion order, so the history tag cloud sits above the results
            // grid.
            addHistoryAdapter(viewArray)
            addDisclosureAdapter(viewArray)
            delegateAdapter.setAdapters(viewArray)
            setAdapter(delegateAdapter)
        }

        binding.refreshLayout.root.setBackgroundColor(resources.getColor(R.color.dm_bg))

        categoryItem.setName("全部")
    }

    private fun addHistoryAdapter(viewArray: LinkedList<DelegateAdapter.Adapter<*>>) {
        historyAdapter = TagCloudViewSubAdapter(hostContext, SingleLayoutHelper()).apply {
            setInitMaxLines(true)
            setItem(HistoryTagItem().apply {
                resId = R.drawable.icon_history_small
                text = getString(R.string.search_history)
            })
            setData(historyList)
            // The expansion button lifts the line limit on the tag cloud. The clear button empties
            // the in-memory historyList and collapses the cloud back to limited lines.
            setTitleButtonListener { action, obj ->
                if (obj is View) {
                    when (obj.id) {
                        R.id.btn_expansion -> {
                            setInitMaxLines(false)
                            notifyDataSetChanged()
                        }

                        R.id.btn_clear_submit -> {
                            historyList.clear()
                            setInitMaxLines(true)
                            notifyDataSetChanged()
                        }
                    }
                }
            }
            // Tapping a tag hands its text back to the host as a new search, with false as the
            // second argument.
            setOnItemClickListener { position, item ->
                searchCallback?.onSearchChanged(item.toString(), false)
            }
            setActionType(12)
        }
        viewArray.add(historyAdapter)
    }

    private fun initLoadingBar() {
        loadingBar = binding.customLoadingBar.apply {
            setEmptyTextViewText(R.string.no_data_tip_no_search_result)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setRetryButtonListener {
                onRetryClicked()
            }
        }
    }

    private fun onEvent(e: Any?, e2: Any?) = Unit

    override fun onProgress(progress: Float) = Unit

    /**
     * Failure path for ApiCallback: reports a failed load to loadingBar and stops both refresh and
     * load-more indicators.
     */
    override fun onError(s: Any?, statusCode: Any?) {
        loadingBar.onLoadComplete(1, false)
        refreshLayout.apply {
            finishRefresh()
            finishLoadMore()
        }
    }

    /**
     * Retry keeps the current page and keyword and simply reissues the load.
     */
    private fun onRetryClicked() {
        loadingBar.resetToLoading()
        loadDefaultOrSearch()
    }

    private fun onRefreshRequested(ly: RefreshLayout) {
        reloadFirstPage()
    }

    /**
     * The page is raised first; if the request fails, the error handler in requestDisclosureList
     * lowers it back so the next load-more asks for the same page.
     */
    private fun onLoadMoreRequested(ly: RefreshLayout) {
        page++
        loadData()
    }

    fun reloadFirstPage() {
        page = 1

        loadDefaultOrSearch()
    }

    /**
     * With ignoreEmptyKeyword set, a keyword that isNotEmptyString rejects leaves current results
     * untouched. Otherwise a null keyword is stored as "", which clears the list through
     * resetRequest.
     */
    fun searchDisclosures(keyword: String?, ignoreEmptyKeyword: Boolean, forceRefresh: Boolean) {
        if (ignoreEmptyKeyword && !keyword.isNotEmptyString()) return

        this.forceRefresh = forceRefresh

        page = 1
        this.keyword = keyword ?: ""
        refreshLayout.setEnableLoadMore(false)

        RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)

        if (keyword.isNotEmptyString()) {
            showList()
            loadingBar.resetToLoading()
            requestDisclosureList()
        } else {
            resetRequest()
        }
    }

    private fun addDisclosureAdapter(viewArray: LinkedList<DelegateAdapter.Adapter<*>>) {
        disclosureAdapter = DisclosureRecyclerAdapter(hostContext, disclosureList).apply {
            val singleLayoutHelper = GridLayoutHelper(2)
            singleLayoutHelper.setAutoExpand(false)
            setLayoutHelper(singleLayoutHelper)
            setOnItemClickListener { adapterView, view, position, id ->
                onDisclosureItemClick(adapterView, view, position, id)
            }
            setColumnCount(2)
        }

        viewArray.add(disclosureAdapter)
    }

    /**
     * The current keyword is saved to history before routing. Branch order matters: an "index"
     * item whose cnState is "published" opens the deal detail without the "disclosure" type, so
     * that check must precede the general "index" branch. Example: state "pass", type "post",
     * resId "0" skips the deep link and reaches the last branch. States matching no branch open
     * nothing.
     */
    private fun onDisclosureItemClick(
        parent: AdapterView<*>?,
        v: View?,
        position: Int,
        id: Long
    ) {
        val disclosureInfo = disclosureList[position]

        saveSearchHistory(keyword)

        val state = disclosureInfo.disclosureState
        val cnstate = disclosureInfo.cnState

        // Only posts that passed or were reviewed and have a usable resId (non-empty and not "0")
        // go through the deep link router.
        if (("pass" == state || "reviewed" == state) && "post" == disclosureInfo.type
            && !TextUtils.isEmpty(disclosureInfo.resId) && "0" != disclosureInfo.resId
        ) {
            DeepLinkRouter.openDisclosureDetail(hostActivity, disclosureInfo.resId)
            return
        }

        // Blocked or unreviewed items open the browse screen for a result, passing the deal id
        // under "id" rather than "dealId".
        if ("block" == state || "nonreviewed" == state) {
            val intent = Intent(hostActivity, BrowseDisclosureActivity::class.java)
            intent.putExtra("id", disclosureInfo.dealId)
            hostActivity.startActivityForResult(intent, 30000)
        } else if ("index" == state && "published" == cnstate) {
            val intent = Intent(hostActivity, DealDetailActivity::class.java)
            intent.putExtra("dealId", disclosureInfo.dealId)
            hostActivity.startActivity(intent)
        } else if ("index" == state || "pass" == state || "reviewed" == state || "user" == state) {
            val intent = Intent(hostActivity, DealDetailActivity::class.java)
            intent.putExtra("type", "disclosure")
            intent.putExtra("dealId", disclosureInfo.dealId)
            hostActivity.startActivity(intent)
        }
    }

    /**
     * Results can arrive off the main thread, so they are posted to the UI thread before being
     * handled.
     */
    override fun onResult(s: Any?, data: Any?) {
        hostActivity.runOnUiThread {
            runOnUiThreadCallback(s, data)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement SearchUgcListener; every use goes through a
        // safe call.
        searchCallback = context as? SearchUgcListener
    }

    private fun runOnUiThreadCallback(action: Any?, data: Any?) {
        onEvent(action, data)
    }

    override fun onDestroyView() {
        searchDataManager.dispose()
        requestDisposable?.dispose()

        super.onDestroyView()
    }

    /**
     * Returns the screen to its idle state: no pull-to-refresh, header and history hidden, no
     * results, no loading bar, and a white background.
     */
    private fun resetList() {
        refreshLayout.apply {
            setEnableRefresh(false)
            layoutHead.visibility = View.GONE
            historyAdapter.setHidden(true, true)
        }

        disclosureList.clear()
        disclosureAdapter.notifyDataSetChanged()
        loadingBar.hide()
        refreshLayout.setBackgroundColor(Color.WHITE)
    }

    /**
     * Reverses resetList for an active search. The history adapter is shown again and the whole
     * grid is rebound.
     */
    private fun showList() {
        refreshLayout.apply {
            setEnableRefresh(true)
        }

        disclosureAdapter.notifyDataSetChanged()
        layoutHead.visibility = View.VISIBLE
        historyAdapter.setHidden(false, true)
        refreshLayout.setBackgroundColor(resources.getColor(R.color.dm_bg))
    }

    /**
     * The pending request is disposed first so that a late response cannot refill the list that
     * resetList just cleared.
     */
    private fun resetRequest() {
        requestDisposable?.dispose()

        resetList()
        refreshLayout.run {
            finishRefresh()
            finishLoadMore()
        }
    }

    override fun loadData() {
        if (keyword.isNotEmptyString()) {
            requestDisclosureList()
        } else {
            resetRequest()
        }
    }

    /**
     * With no keyword, the refresh layout's auto-refresh is started after a 50 ms delay. With a
     * keyword, the current page is fetched directly.
     */
    private fun loadDefaultOrSearch() {
        if (TextUtils.isEmpty(keyword)) {
            refreshLayout.autoRefresh(50)
        } else {
            loadData()
        }
    }

    /**
     * Disposing the previous request means only the latest page and sort combination can update
     * the list. The io and main scheduler pair keeps the network call off the UI thread and the
     * handling on it.
     */
    private fun requestDisclosureList() {
        requestDisposable?.dispose()
        requestDisposable = DisclosureApi.getInstance()
            .searchDisclosureList(page, 20, sortType, "all", keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    handleDisclosureResult(response)
                },
                { _ ->
                    if (page > 1) page--
                    loadingBar.onLoadComplete(disclosureList.size, false)
                    // Both indicators are stopped because the failed request may have come from
                    // either pull-to-refresh or load-more.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
            )
    }

    /**
     * Null data leaves the list as it is and reports a failed load. Page 1 replaces the list;
     * later pages append only unseen ids. Example: if ids a and b are loaded and page 2 returns b,
     * c and d, two items are added and notifyItemRangeInserted(oldSize, 2) runs.
     */
    private fun handleDisclosureResult(response: ApiResponse<ArrayList<DisclosureInfo>>) {
        val data = response.data
        if (data != null) {
            if (page == 1) {
                loadedIds.clear()
                disclosureList.clear()
            }

            // Taken before appending, so the difference after the loop is exactly the number of
            // newly inserted rows.
            val oldSize = disclosureAdapter.itemCount
            for (item in data) {
                val itemId = item.id
                if (!loadedIds.contains(itemId)) {
                    disclosureList.add(item)
                    loadedIds.add(itemId)
                }
            }

            if (page == 1) {
                showList()
            } else {
                val addCount = disclosureAdapter.itemCount - oldSize
                if (addCount > 0) {
                    disclosureAdapter.notifyItemRangeInserted(oldSize, addCount)
                }
            }

            refreshLayout.setEnableLoadMore(true)
            // Only an empty page marks the end. A page made up entirely of duplicates is not
            // empty, so load-more stays on.
            refreshLayout.setNoMoreData(data.isEmpty())
        }

        refreshLayout.apply {
            finishLoadMore()
            finishRefresh()
        }

        loadingBar.onLoadComplete(disclosureList.size, data != null)
    }

    /**
     * The keyword is trimmed of characters up to and including ' ' (spaces and control
     * characters), and a blank result is ignored. It is stored through SearchKeywordStore and
     * moved to the front of historyList without duplicating it. Example: ["b", "a"] plus " a "
     * becomes ["a", "b"].
     */
    fun saveSearchHistory(keyword: String?) {
        val context = keyword?.trim { it <= ' ' } ?: return
        if (context.isNotEmpty()) {
            SearchKeywordStore.saveKeyword(context, hostContext, 12)

            context.let {
                historyList.remove(it)
                historyList.add(0, it)
            }

            // This may be called before initViews has created the adapter, so the refresh is
            // skipped in that case.
            if (::historyAdapter.isInitialized) {
                historyAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Keywords are read on the IO dispatcher, and historyList is replaced on the main thread where
     * the adapter reads it; a null result leaves the list empty.
     */
    private fun loadHistoryTagsAsync() {
        CoroutineScope(Dispatchers.Main).launch {
            val tags = withContext(Dispatchers.IO) {
                SearchKeywordStore.loadKeywords(
                    hostActivity,
                    12
                )
            }
            historyList.clear()
            if (tags != null) {
                historyList.addAll(tags)
            }
            historyAdapter.notifyDataSetChanged()
        }
    }
}
