/*
 * Shows a paged two-column product grid whose data source, request and tracking all come from
 * bundle arguments. initData reads the arguments, sets up the loading bar, the refresh layout and
 * the grid, and creates only one of the two adapters. loadData, pull-to-refresh, load-more and
 * retry all call loadPage, which picks an api request by categoryId and sends the response to
 * spCallback or ugcCallback. Those callbacks store total, post a ListCountEvent and pass the page
 * to bindItems or bindSpItems, which fill dataList or spList and advance page. Failures go through
 * showEmptyState, which puts page back to nextPage.
 */
package com.draleren.expressnews.singleproduct

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.mb.library.utils.ErrorMessageUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.singleproduct.adapter.PribeNexSpItemAdapter
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.deeplink.DeepLinkRouter
import app.discover.SearchRequest
import app.discover.SpItem
import app.discover.UgcItem
import app.feed.SpListImpression
import com.scwang.smartrefresh.layout.api.RefreshLayout
import scheme.Scheme
import bus.EventBus
import paging.PagedResult
import config.AppConfig
import callback.RequestCallback
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import events.ImageLoadEvent
import event.ListCountEvent

/**
 * Two-column grid of single products for one category, store, aggregate or recommendation source.
 * The source is chosen by categoryId, and the row style by tagType. With tagType 3 it shows
 * UgcItem rows through pribeNexAdapter; otherwise it shows SpItem rows through adapter. Build it
 * with the factory methods so that readArguments finds the keys it expects.
 */
class SingleProductListFragment : BaseKtFragment() {

    /**
     * Inflated on first access, with attachToRoot false, so the activity content view only
     * supplies layout params. createContentView returns its root, so every view field set in
     * initData comes from this one instance.
     */
    private val bindingLazy: ViewDataBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.ptr_to_refresh_recycler5, activity?.findViewById<ViewGroup>(android.R.id.content), false
        )
    }
    /**
     * Created on first use; every request in loadPage goes through it.
     */
    private val apiLazy by lazy { fragmentViewModel(ApiSpDataManagerKt::class.java) }
    /**
     * Casts to the generated binding of ptr_to_refresh_recycler5, whose refreshLayout,
     * recyclerView and customLoadingBar initData reads.
     */
    private val binding get() = bindingLazy as PtrToRefreshRecycler5Binding
    private val api get() = apiLazy
    /**
     * Assigned in initData; bindItems, bindSpItems and showEmptyState use it without a check, so
     * responses are expected only after initData.
     */
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingBar: CustomLoadingBar

    /**
     * Assigned only when tagType is not 3.
     */
    private lateinit var adapter: SingleProductListAdapter
    private var categoryId: String? = null
    private var categoryName: String? = null
    /**
     * Drives row style, click tracking and page-view tracking. readArguments sets it to 1 for
     * ContentAgg and 3 for UgcContentAgg, whatever the bundle held.
     */
    private var tagType = 0
    /**
     * These three come only from their setters; when null, openSpDetail uses fixed defaults or
     * skips fromPage.
     */
    private var ripName: String? = null
    private var ripValue: String? = null
    private var fromPage: String? = null
    private var hasImpression = false //是否监测曝光
    /**
     * Created in initData only when hasImpression is true, so every use goes through ?.
     */
    private var impression: SpListImpression? = null
    private lateinit var pribeNexAdapter: PribeNexSpItemAdapter

    private var storeId: String? = null
    private var brandId: String? = null
    private var keyword: String? = null
    private var spId: String = ""
    /**
     * Comma-separated ids: Good and Recommend turn them into spTagIds, and GuessLike sends them
     * once.
     */
    private var spIds: String = ""
    private var aggId: String = ""
    private var aggInfo: String = ""

    /**
     * Number of the next page to request. It starts at 1, reloadFromTop resets it to 1, and the
     * bind methods raise it only when a page returned items.
     */
    private var page = 1
    private var total = 0
    /**
     * Copy of page taken after each bind; showEmptyState restores page from it.
     */
    private var nextPage = 1
    /**
     * Filter for filter-based requests. It can come from readArguments, from setQueryParams, or
     * from the else branch of loadPage, which builds it from categoryId.
     */
    private var queryParams: SearchRequest? = null
    /**
     * tagType 6 switches it to "new"; bindItems copies it to the adapter as listMode.
     */
    private var sortType = "hot"     //列表排序，默认按照热度排序
    private var sortBy: String? = null
    /**
     * Read from the bundle key isTopLoadingBar, which none of the factory methods writes, so it is
     * false unless the caller adds that key.
     */
    private var topLoadingBar = false

    /**
     * Second element of the last successful spCallback result; openSpDetail attaches it to the
     * detail page.
     */
    private var abTest: AbTest? = null

    /**
     * Rows for the SpItem adapter; the adapter is built over this list and setItems receives it
     * again after each bind.
     */
    private val dataList = ArrayList<SpItem>()
    /**
     * Rows for the UGC adapter, used only when tagType is 3.
     */
    private val spList = ArrayList<UgcItem>()

    /**
     * Each factory writes a different set of keys. readArguments reads all of them and falls back
     * to null, "", 0 or false for the keys a factory did not write.
     */
    companion object FragmentFactory {
        @JvmStatic
        fun newInstance(categoryId: String?, categoryName: String?, tagType: Int, hasImpression: Boolean): SingleProductListFragment {
            // Passes null for spId and ids; readArguments turns both into empty strings.
            return newInstance(categoryId, categoryName, tagType, null, null, hasImpression)
        }

        @JvmStatic
        fun newInstance(categoryId: String?, categoryName: String?, tagType: Int, spId: String?, ids: String?, hasImpression: Boolean): SingleProductListFragment {
            val fragment = SingleProductListFragment()
            val bundle = Bundle()
            bundle.putString("mCategoryId", categoryId)
            bundle.putString("mCategoryName", categoryName)
            bundle.putInt("tagType", tagType)
            bundle.putString("spId", spId)
            bundle.putString("ids", ids)
            bundle.putBoolean("hasImpression", hasImpression)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstance(categoryId: String?, categoryName: String?, aggId: String?, aggInfo: String?, hasImpression: Boolean): SingleProductListFragment {
            val fragment = SingleProductListFragment()
            val bundle = Bundle()
            bundle.putString("mCategoryId", categoryId)
            bundle.putString("mCategoryName", categoryName)
            bundle.putString("aggId", aggId)
            bundle.putString("aggInfo", aggInfo)
            bundle.putBoolean("hasImpression", hasImpression)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        @JvmOverloads
        fun newInstance(categoryId: String?, categoryName: String?, tagType: Int, storeId: String?, brandId: String?, keyword: String?, hasImpression: Boolean = false): SingleProductListFragment {
            val fragment = SingleProductListFragment()
            val bundle = Bundle()
            bundle.putString("mCategoryId", categoryId)
            bundle.putString("mCategoryName", categoryName)
            bundle.putInt("tagType", tagType)
            bundle.putString("store_id", storeId)
            bundle.putString("brand_id", brandId)
            bundle.putString("keyword", keyword)
            bundle.putBoolean("hasImpression", hasImpression)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Copies the bundle into fields, then derives tagType, queryParams and sortType. initData
     * calls it before any view setup, because the adapter choice and the decoration both read
     * tagType.
     */
    private fun readArguments() {
        arguments?.let {
            categoryId = it.getString("mCategoryId")
            categoryName = it.getString("mCategoryName")
            storeId = it.getString("store_id")
            brandId = it.getString("brand_id")
            keyword = it.getString("keyword")
            // getString with no default gives null for a missing key; the elvis keeps spId and
            // spIds non-null.
            spId = it.getString("spId") ?: ""
            spIds = it.getString("ids") ?: ""
            // Keys missing from the bundle give "" here, for example aggId from the product-list
            // newInstance forms.
            aggId = it.getString("aggId", "")
            aggInfo = it.getString("aggInfo", "")
            tagType = it.getInt("tagType", 0)
            hasImpression = it.getBoolean("hasImpression", false)
            topLoadingBar = it.getBoolean("isTopLoadingBar", false)
        }
        // Good and Recommend always start from a new SearchRequest here, which replaces any filter
        // passed to setQueryParams earlier.
        when (categoryId) {
            "ContentAgg" -> tagType = 1
            "UgcContentAgg" -> tagType = 3
            "Good", "Recommend" -> {
                queryParams = SearchRequest()
                if (spIds.isNotEmptyString()) {
                    // For example, ids "12,34" gives spTagIds ["12", "34"].
                    queryParams?.spTagIds = ArrayList(spIds.split(","))
                }

            }
        }
        // tagType 6 replaces queryParams with a filter that holds only brand, store and keyword,
        // and sorts by "new".
        when (tagType) {
            6 -> {
                sortType = "new"
                val filter = SearchRequest()
                if (brandId.isNotEmptyString()) {
                    filter.brandIds.add(brandId!!)
                }
                if (storeId.isNotEmptyString()) {
                    filter.storeIds.add(storeId!!)
                }
                if (keyword.isNotEmptyString()) {
                    filter.keyword = keyword
                }
                queryParams = filter
            }
            // Builds a label from category1, category2 and the first tag id, joined by "|". For
            // example A, B and tag 7 give "A|B|7"; an empty category1 gives "|B|7".
            8 -> {
                impression?.let {
                    val sb = StringBuilder()
                    val q = queryParams!!
                    if (q.category1.isNotEmptyString()) { sb.append(q.category1) }
                    if (q.category2.isNotEmptyString()) {
                        sb.append("|").append(q.category2)
                    }
                    if (q.spTagIds.isNotEmpty()) {
                        sb.append("|").append(q.spTagIds.get(0))
                    }
                    it.setCategoryName(sb.toString())
                }
            }
        }
    }

    /**
     * Sends one request for the current page and observes it with the fragment as owner. The
     * result goes to spCallback, except for UgcContentAgg, which goes to ugcCallback to match the
     * UGC adapter that tagType 3 selects.
     */
    private fun loadPage() {
        when (categoryId) {
            "hot", "new" -> if (queryParams == null) {
                api.getSpsByListType(page, sortType, sortBy).observe(this, RequestCallbackWrapperForJava(callback = spCallback))
                return
            }
        }
        when (categoryId) {
            "Same" -> api.getSimilarSps(page, spId, sortType, sortBy).observe(this, RequestCallbackWrapperForJava(callback = spCallback))
            "spTrending" -> api.getSurges(page).observe(this, RequestCallbackWrapperForJava(callback = spCallback))
            "Recommend", "Good" -> api.getSpsByFilter(page, queryParams!!, sortType, sortBy).observe(this, RequestCallbackWrapperForJava(callback = spCallback))
            "Seen" -> api.getHistorySpList(page).observe(this, RequestCallbackWrapperForJava(callback = spCallback))
            "spTop" -> api.getHotSpList(page).observe(this, RequestCallbackWrapperForJava(callback = spCallback))
            "GuessLike" -> {
                // The ids go out only with the first request; spIds is cleared right after, so
                // later pages and reloads send "".
                api.getRecommendList(page, spIds, "recommended-sp").observe(this, RequestCallbackWrapperForJava(callback = spCallback))
                spIds = ""
            }
            "ContentAgg" -> api.getAggSpsWithFilter(page, aggId, queryParams!!, sortType, sortBy).observe(this, RequestCallbackWrapperForJava(callback = spCallback))
            "UgcContentAgg" -> api.getAggSpsByFilter(page, aggId, queryParams!!, sortType, sortBy).observe(this, RequestCallbackWrapperForJava(callback = ugcCallback))
            else -> {
                // Any other categoryId becomes a first-level category filter. It is built once and
                // reused for later pages; a null or empty categoryId leaves category1 unset.
                if (queryParams == null) {
                    queryParams = SearchRequest()
                    if (categoryId.isNotEmptyString()) {
                        queryParams?.category1 = categoryId!!
                    }
                }
                api.getSpsByFilter(page, queryParams!!, sortType, sortBy).observe(this, RequestCallbackWrapperForJava(callback = spCallback))
            }
        }
    }

    /**
     * Opens the detail page for dataList[i], where i is the adapter position. rip_position is
     * 1-based, so the third row sends "3".
     */
    private fun openSpDetail(i: Int) {
        val sp = dataList[i]
        val bundle = Bundle()
        if (aggInfo.isNotEmptyString()) {
            bundle.putString("aggInfo", aggInfo)
        }
        // For tagType 0 a fromPage set through setFromPage overwrites "spcategoryhotsp", because
        // it is written after this block.
        when (tagType) {
            0 -> {
                bundle.putString("fromPage", "spcategoryhotsp")
                bundle.putString("category_value", categoryName)
            }
            5 -> {
                bundle.putString("fromObj", "sp_click")
                bundle.putString("dealId", sp.dealId)
                // A category named "Top榜" is reported as "spcategoryhotsp"; any other name is
                // passed through.
                bundle.putString("category_value", if ("Top榜".equals(categoryName)) "spcategoryhotsp" else categoryName)
            }
        }
        if (fromPage.isNotEmptyString()) {
            bundle.putString("fromPage", fromPage)
        }
        bundle.putString("rip", ripName ?: "spcategoryhotsp")
        bundle.putString("rip_value", ripValue ?: "spflow")
        bundle.putString("rip_position", (i + 1).toString())
        abTest?.let {
            bundle.putSerializable("abtest", it)
        }
        DeepLinkRouter.openSpDetailWithBundle(hostContext, sp.spId, bundle)
    }

    /**
     * Handles every SpItem request. Errors and a null result or page both end in showEmptyState.
     */
    private val spCallback = object : RequestCallback<Pair<PagedResult<SpItem>, AbTest?>> {
        override fun onError(code: Int, message: String): Boolean {
            showEmptyState()
            return true
        }

        override fun onSuccess(result: Pair<PagedResult<SpItem>, AbTest?>?) {
            val rs = result?.first
            if (result == null || rs == null) {
                showEmptyState()
                return
            }
            // Replaced on each success, so it can become null again. The impression tracker only
            // receives a non-null value, and only when impressions are on.
            abTest = result.second
            if (abTest != null && hasImpression) {
                impression?.protocolApi = abTest
            }

            // total is overwritten by each response, and the count event is posted on every
            // successful page, not only the first.
            setTotal(rs.total)
            EventBus.getInstance().post(ListCountEvent(getTotal2()))
            bindItems(rs.items)
        }
    }

    private val ugcCallback = object : RequestCallback<PagedResult<UgcItem>> {
        override fun onError(code: Int, message: String): Boolean {
            showEmptyState()
            return true
        }

        // Only a null result goes to showEmptyState; null items are handled by bindSpItems as an
        // empty page.
        override fun onSuccess(result: PagedResult<UgcItem>?) {
            if (result != null) {
                setTotal(result.total)
                EventBus.getInstance().post(ListCountEvent(getTotal2()))
                bindSpItems(result.items)
            } else {
                showEmptyState()
            }
        }
    }

    /**
     * Called only from the tracker listener when tagType is 4. It reports by categoryId, and any
     * categoryId not listed sends nothing.
     */
    private fun trackItemClick(i: Int) {
        when (categoryId) {
            "new" -> AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-newsp-spdetail", "spnew")
            "Good" -> {
                val item = dataList[i]
                val evt = AnalyticsEvent()
                evt.objType = "sp"
                evt.platform = "dm"
                // Uses the Chinese title when present, otherwise the English one, so objInfo reads
                // "id-title".
                val title = if (item.titleCn.isNotEmptyString()) item.titleCn else item.titleEn
                evt.objInfo = String.format("%s-%s", item.id, title)
                AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-allhotsp-spdetail", AnalyticsParams.of("spallhotsp"), evt)
            }
            "Same" -> AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-similarsp-spdetail", "spsimilar")
            "GuessLike" -> AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-personalizedsp-spdetail", "personalizedsp")
        }
    }

    /**
     * The first access to binding inflates the layout here.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Order matters: readArguments must run first, because tagType and categoryId choose the empty
     * button, the decoration, the adapter and the impression setup below. The loading bar starts
     * in its loading state before any request.
     */
    override fun initData(bundle: Bundle?) {
        readArguments()
        binding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText(resources.getString(R.string.no_data_tip_sp_history))
            setEmptyButtonText(resources.getString(R.string.no_data_view_other))
            // The empty button is hidden except for Seen, where it opens the product home through
            // a scheme link.
            setEmptyButtonListener {
                val link = Scheme().apply {
                    scheme = "shopapp://product/home"
                }
                DeepLinkRouter.openSchemeLink(context, link)
            }
            if ("Seen" == categoryId) {
                setEmptyButtonVisibility(View.VISIBLE)
            }
            // Retry shows the loading state again and reloads from page 1 after 500 ms.
            setRetryButtonListener {
                resetToLoading()
                postDelayed({
                    reloadFromTop()
                }, 500)
            }
            // Places the empty view 40 dp from the top when the bundle asked for it.
            if (topLoadingBar) {
                setEmptyAlignParentTop(viewDpToPx(40))
            }
            resetToLoading()
            loadingBar = this
        }
        binding.refreshLayout.smartRefreshLayout.apply {
            // Refresh restarts at page 1. Load-more requests the current page, which the last bind
            // already advanced.
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    val topTemp = this@SingleProductListFragment
                    topTemp.reloadFromTop()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadPage()
                }
            })
            refreshLayout = this
        }
        binding.refreshLayout.recyclerView.apply {
            // Two columns with 10 dp spacing that includes the outer edges; tagType 5 adds 61 dp
            // above the first row.
            val itemDecoration = GridSpacingItemDecoration(2, viewDpToPx(10), true)
            itemDecoration.setEdgeSpacingEnabled(true)
            if (tagType == 5) {
                itemDecoration.setTopSpacing(viewDpToPx(61))
            }
            addItemDecoration(itemDecoration)
            val layoutManager = GridLayoutManager(hostContext, 2)
            setLayoutManager(layoutManager)
            // When tagType is 3, the lateinit adapter is never assigned, so only bindSpItems may
            // run. Otherwise pribeNexAdapter stays unassigned and only bindItems may run. The
            // request in loadPage must therefore go to the callback that matches tagType.
            val adapter: RecyclerView.Adapter<*> = if (tagType == 3) {
                pribeNexAdapter = PribeNexSpItemAdapter()
                pribeNexAdapter.apply {
                    setRip("sp_subject")
                    setFromPage("sp_subject")
                    setRipValue(categoryName)
                    trackerListener = listener.OnItemClickListener { AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-aggregatesp-ugcpic-spdetail", "spcategory") }
                }
            } else {
                this@SingleProductListFragment.adapter = SingleProductListAdapter(hostContext, dataList)
                this@SingleProductListFragment.adapter.apply {
                    source = categoryId ?: ""
                    val hotThreshold = 99
                    this.hotThreshold = hotThreshold
                    viewStyle = tagType
                    if (aggInfo.isNotEmptyString()) {
                        setAggregateInfo(aggInfo)
                    }
                    // Row clicks open the detail page; analytics go through the separate tracker
                    // listener below.
                    setOnItemClickListener { position, _ ->
                        openSpDetail(position)
                    }
                    // Picks the click event by tagType: 4 delegates to trackItemClick by
                    // categoryId, 6 sends item details only when analytics is enabled, and any
                    // type not listed sends the category event.
                    setTrackerListener { position ->
                        when (tagType) {
                            1 -> AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-aggregatesp-spdetail", "spaggregate")
                            4 -> trackItemClick(position)
                            6 -> {
                                val topTemp = this@SingleProductListFragment
                                val p = position
                                val sp = topTemp.dataList[p]
                                if (AppConfig.isAnalyticsEnabled()) {
                                    var title = sp.titleCn
                                    if (!title.isNotEmptyString()) {
                                        title = sp.titleEn
                                    }
                                    val evt = AnalyticsEvent().apply {
                                        objType = "sp"
                                        platform = "dm"
                                        objInfo = String.format("%s-%s", sp.id, title)
                                        storeName = sp.storeName
                                    }
                                    AnalyticsTracker.trackEvent("dm-ugcpic-buy", "buy-dm-ugchashtagdetail-product", AnalyticsParams.of("ugchashtagdetail"), evt)
                                }
                            }
                            7 -> {
                                val ae = AnalyticsEvent().apply {
                                    objType = "sp"
                                    platform = "dm"
                                    category = categoryName
                                }
                                AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-sphome-feed-sp", AnalyticsParams.of("sphome"), ae)
                            }
                            else -> AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-categoryhotsp-spdetail", "spcategory")
                        }
                    }
                }
            }
            setAdapter(adapter)
            recyclerView = this
            // Set up after the adapter, so the tracker is attached to a grid that already has its
            // adapter.
            if (hasImpression) {
                val spImpl = SpListImpression(tagType, categoryId, categoryName)
                spImpl.attachRecyclerView(recyclerView)
                impression = spImpl
            }
        }
    }

    // Scrolls to the top and reloads from the first page.
    fun reloadFromTop() {
        // Does nothing before initData has set recyclerView. Setting page to 1 makes the next bind
        // clear the list instead of appending.
        if (this::recyclerView.isInitialized) {
            recyclerView.scrollToPosition(0)
            page = 1
            loadPage()
        }
    }

    /**
     * autoRefresh shows the refresh header and fires onRefresh, which in turn calls reloadFromTop.
     */
    fun resetRefresh() {
        if (this::refreshLayout.isInitialized) {
            recyclerView.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    /**
     * Page 1 replaces the list and later pages append. page advances only when items arrive, and
     * an empty page marks no more data. Example: page 1 returns 20 items, so the list is cleared,
     * filled with 20, and page becomes 2; if page 2 is empty, load-more ends with no more data and
     * page stays 2.
     */
    private fun bindItems(list: List<SpItem>?) {
        if (page == 1) {
            dataList.clear()
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.finishRefresh(100)
            if (list != null && list.isNotEmpty()) {
                // For tagType 1, the first row's image is posted so another component can load it.
                if (tagType == 1 && !TextUtils.isEmpty(list[0].imgUrl)) {
                    val url = list[0].imgUrl
                    EventBus.getInstance().post(ImageLoadEvent(url))
                }
                refreshLayout.setNoMoreData(false)
                page++
            } else {
                refreshLayout.finishLoadMore(100, true, true)
            }
            // Runs 500 ms later, after the setItems call below has updated the rows.
            if (hasImpression) recyclerView.postDelayed({ impression?.exposeVisibleItems(recyclerView) }, 500)
        } else {
            if (list == null || list.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                refreshLayout.finishLoadMore(100, true, false)
                page++
            }
        }
        // Recorded only here, so showEmptyState can return page to this value after a failed
        // request.
        nextPage = page

        // the trending list is capped at 100 items
        if ("spTrending" == categoryId) {
            if (dataList.size < 100) {
                if (dataList.size + (list?.size ?: 0) >= 100) {
                    val sub = 100 - dataList.size
                    list?.apply { dataList.addAll(subList(0, sub)) }
                    refreshLayout.setEnableLoadMore(false)
                } else {
                    list?.apply { dataList.addAll(this) }
                }
            } else {
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            list?.apply { dataList.addAll(this) }
        }
        // The adapter receives the whole list on every page, not only the new rows.
        adapter.listMode = sortType
        adapter.setItems(dataList)
        if (hasImpression) impression?.setData(dataList)
        // The row count decides whether the loading bar shows the list or its empty view.
        loadingBar.onLoadComplete(dataList.size, true)
    }

    /**
     * Behaves the same as bindItems but for UGC rows, without the 100-item cap, and always updates
     * pribeNexAdapter.
     */
    private fun bindSpItems(list: List<UgcItem>?) {
        // UGC页面的加载数据更新。
        if (page == 1) {
            spList.clear()
            refreshLayout.setEnableLoadMore(true) // 使能上拉加载更多
            refreshLayout.finishRefresh(100)
            if (list == null || list.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true) //加载完成，没有更多新数据
            } else {
                // Only tagType 3 reaches this method, so the first UGC image is posted whenever it
                // is not empty.
                if (tagType == 3 && list[0].imgUrl.isNotEmptyString()) {
                    val url = list[0].imgUrl
                    EventBus.getInstance().post(ImageLoadEvent(url))
                }
                refreshLayout.setNoMoreData(false) //重置没有数据状态
                page++
            }
            if (hasImpression) recyclerView.postDelayed({ impression?.exposeVisibleItems(recyclerView) }, 500)
        } else {
            if (list == null || list.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true) // 加载完成，没有更多新数据
            } else {
                refreshLayout.finishLoadMore(100, true, false) // 加载完成，有更多新数据
                page++
            }
        }
        nextPage = page
        // Appended after page has been updated; null adds nothing.
        list?.apply { spList.addAll(this) }

        // Replaces the adapter's data with the whole accumulated list each time.
        pribeNexAdapter.replaceData(spList)
        if (hasImpression) impression?.setData(spList)
        loadingBar.onLoadComplete(spList.size, true)
    }

    /**
     * Stops both the refresh and load-more indicators and posts a count of 0. The empty view
     * appears only when the first page has nothing loaded; otherwise the loaded rows stay and a
     * generic error toast is shown. Which list is checked depends on tagType, because only one
     * list is in use.
     */
    private fun showEmptyState() {
        EventBus.getInstance().post(ListCountEvent(0)) // 数据加载不成功，标记为0.
        refreshLayout.finishRefresh(100)
        refreshLayout.finishLoadMore(100, false, false)
        loadingBar.hide()
        if (tagType == 3) {
            if (page == 1 && spList.isEmpty()) {
                loadingBar.onLoadComplete(0, false)
            } else {
                ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(2))
            }
        } else {
            if (page == 1 && dataList.isEmpty()) {
                loadingBar.onLoadComplete(0, false)
            } else {
                ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(2))
            }
        }
        // Example: after two good pages, page and nextPage are both 3. A pull-to-refresh sets page
        // to 1; if that fails, page goes back to 3, so load-more continues after the rows already
        // shown.
        page = nextPage
    }

    /**
     * Total from the last successful response, or 0 before one arrives.
     */
    fun getTotal2(): Int {
        return total
    }

    fun setTotal(total: Int) {
        this.total = total
    }

    override fun onPause() {
        super.onPause()
        // Impression repeats are turned off while paused and turned back on in onResume.
        impression?.setAllowRepeat(false)
    }

    override fun onResume() {
        super.onResume()
        impression?.setAllowRepeat(true)
        // Page views are reported on every resume, but only for tagType 0 and 5.
        when (tagType) {
            0 -> {
                val evt = AnalyticsEvent().apply {
                    objType = "sp"
                    platform = "dm"
                    pageTag = "sp-" + categoryName
                }
                AnalyticsTracker.trackPageView("dm-sp-hot-category", evt)
            }
            5 -> {
                val evt = AnalyticsEvent().apply {
                    objType = "sp"
                    platform = "dm"
                    pageTag = "sp-" + categoryName
                }
                AnalyticsTracker.trackPageView("dm-sp-chart-category", evt)
            }
        }
    }

    public override fun loadData() {
        // Requests the current page, which is page 1 before any bind.
        loadPage()
    }

    fun setSortType(sortType: String) {
        this.sortType = sortType
    }

    /**
     * readArguments replaces this for Good, Recommend and tagType 6. In the else branch of
     * loadPage, a non-null value is used as is instead of a category filter.
     */
    fun setQueryParams(queryParams: SearchRequest?) {
        this.queryParams = queryParams
    }

    fun setSortBy(sortBy: String?) {
        this.sortBy = sortBy
    }

    fun setFromPage(fromPage: String?) {
        this.fromPage = fromPage
    }

    fun setRipName(ripName: String?) {
        this.ripName = ripName
    }

    fun setRipValue(ripValue: String?) {
        this.ripValue = ripValue
    }
}
