/*
 * Runs the single-product home screen: a search header with a horizontal category strip above a
 * pull-to-refresh grid of module sections followed by a paged product list. A first-page load
 * chains requests: viewed-history items, then home modules, which are turned into one adapter per
 * section inside a fresh ConcatAdapter, then preference labels. Later pages go to one of two list
 * endpoints, chosen in onAttach by app flavor. pageNum, nextPage, sectionCount and the sort fields
 * are shared across these callbacks. sectionCount must match the number of full-width section
 * adapters, because the grid's span lookup uses it to decide which rows take both columns.
 */
package com.draleren.expressnews.singleproduct

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.FragmentSingleProductHomeBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomItemDecoration
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.AppFlavorUtils
import com.mb.library.utils.ErrorMessageUtils
import com.mb.library.utils.RecyclerViewUtils
import com.mb.library.utils.showRecoveryDialog
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.kotlin.utils.fragmentDpToPx
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.singleproduct.adapter.CategoryHorizontalAdapter
import com.draleren.expressnews.singleproduct.adapter.SPHomeAggMoreAdapter
import com.draleren.expressnews.singleproduct.adapter.SPHomeAggTitleAdapter
import com.draleren.expressnews.singleproduct.adapter.SPHomeContentAggAdapter
import com.draleren.expressnews.singleproduct.adapter.SPHomeLikeAdapter
import com.draleren.expressnews.singleproduct.adapter.SPHomeSPListAdapter
import com.draleren.expressnews.singleproduct.adapter.SPHomeSPTitleAdapter
import com.draleren.expressnews.singleproduct.adapter.SPHomeSeenAdapter
import com.draleren.expressnews.singleproduct.adapter.SPHomeSubjectAdapter
import com.draleren.expressnews.singleproduct.adapter.SPHomeTagAggAdapter
import com.draleren.expressnews.singleproduct.adapter.SpItemActionListener
import com.draleren.expressnews.singleproduct.adapter.SimpleActionListener
import com.draleren.expressnews.singleproduct.dialog.SortDialog
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import com.draleren.expressnews.widget.ActionSheetDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import analytics.AnalyticsLogger
import bus.EventBus
import callback.RequestCallback
import config.AppFlags
import display.DensityUtils
import app.feed.GradGoodFeedAdapter
import app.feed.SpListImpression
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.discover.CategoryItem
import app.discover.HomeModule
import app.discover.PreferenceItem
import app.discover.SpItem
import paging.PagedResult
import storage.FlagStore
import app.deeplink.DeepLinkRouter
import scheme.Scheme
import search.launch.SearchLauncher
import app.model.area.SpCategorySeenManager
import tips.RedTipsEvent
import app.model.welcome.SPCcategory

class SingleProductHomeFragment : BaseKtFragment() {

    /**
     * Inflated against the activity content view with attachToRoot false, so layout params resolve
     * but the view is not added; createContentView hands the root to the base fragment.
     */
    private val binding by lazy<FragmentSingleProductHomeBinding> {
        DataBindingUtil.inflate(
            this.layoutInflater,
            R.layout.fragment_single_product_home,
            activity?.findViewById<ViewGroup>(android.R.id.content), false
        )
    }

    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var sortDialog: SortDialog

    private val feedAdapter by lazy { GradGoodFeedAdapter() }
    /**
     * Tracks impressions for the paged product list; appendSpItems moves its offset past the
     * section rows so positions line up with the list items.
     */
    private val spListImpression by lazy { SpListImpression(7) }

    private val seenManager by lazy { SpCategorySeenManager(hostContext) }

    private lateinit var categoryAdapter: CategoryHorizontalAdapter

    /**
     * Accumulates every loaded page; cleared only when a page-1 response arrives in appendSpItems.
     */
    private val spItems = arrayListOf<SpItem>() //主列表 数据
    /**
     * Filled by loadSpSeenOnce before the modules are requested, so addSeenSection and
     * setFeedItems see the current history.
     */
    private var seenItems = arrayListOf<SpItem>() //已浏览 数据


    private lateinit var sortTitleAdapter: SPHomeSPTitleAdapter
    private lateinit var seenAdapter: SPHomeSeenAdapter //已浏览adapter
    private lateinit var likeAdapter: SPHomeLikeAdapter
    /**
     * The module list from the last successful home-module response; showLoadError also checks it
     * to decide whether any content is on screen.
     */
    private val sectionItems = arrayListOf<HomeModule>()//模块 数据 用于标识item位置
    private lateinit var concatAdapter: ConcatAdapter
    /**
     * Number of section adapters placed before the product list; the span lookup and
     * spListImpression.offset both depend on it.
     */
    private var sectionCount = 0

    private lateinit var apiLogger: AnalyticsLogger

    /**
     * Filled by updateSortOrder and sent with each ranked-list request; the empty string means no
     * explicit sort.
     */
    private var sortKey = ""
    private var sortOrder = ""
    /**
     * Page to request next; set to 1 on refresh or a new sort and incremented only after a
     * non-empty page arrives.
     */
    private var pageNum = 1
    /**
     * Copy of pageNum taken after each successful append, so a failed request can put pageNum
     * back.
     */
    private var nextPage = 1
    /**
     * Chooses both the load-more endpoint and which preferences activity openPreferences starts.
     */
    private var showPreferencesPage = false

    private val apiManager by lazy { fragmentViewModel(ApiSpDataManagerKt::class.java) }

    private lateinit var spListAdapter: SPHomeSPListAdapter
    private lateinit var preferencesLauncher: ActivityResultLauncher<Intent>
    private lateinit var preferenceLauncher: ActivityResultLauncher<Intent>

    private var abTest: AbTest? = null

    /**
     * Result launchers are registered in the constructor because the Activity Result API requires
     * registration before the fragment is created.
     */
    init {
        preferencesLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            onPreferencesResult(it)
        }
        preferenceLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            onPreferenceResult(it)
        }
    }


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Decided once per attach; every later branch on showPreferencesPage reads this value.
        showPreferencesPage = AppFlavorUtils.isMainApp(context)
        apiLogger = AnalyticsLogger(context)
    }

    /**
     * The sort dialog and category adapter must exist before loadData runs, since loadCategories
     * and the sort callbacks use them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initSortDialog()
        initCHeader()
        initSpecial()
        initRefresh()
    }

    /**
     * A choice in the dialog sets the sort fields, restarts at page 1 and reloads through
     * loadSpHomeList whichever endpoint load-more uses.
     */
    private fun initSortDialog() { // 初始化对话框
        sortDialog = SortDialog(activity)
        sortDialog.setOnSeclectListener { sort ->
            updateSortOrder(sort)
            pageNum = 1
            loadSpHomeList()
        }
        // Brings back the previously chosen option before any list request reads the sort fields.
        sortDialog.restoreSelection()
    }


    private fun initCHeader() { //初始化上面 标题栏
        binding.apply {
            customLoadingBar.apply {
                setEmptyButtonVisibility(View.VISIBLE)
                setEmptyButtonText(customLoadingBar.resources.getString(R.string.load_refresh))
                setEmptyImageViewResource(R.drawable.icon_no_data_default)
                setEmptyTextViewText(customLoadingBar.resources.getString(R.string.no_data_tip_subject_list_history))
                setRetryButtonListener {
                    // Shows the spinner at once and delays the reload by 500 ms; the empty-state
                    // button below does the same.
                    customLoadingBar.showLoadingView();customLoadingBar.postDelayed({ refreshFirstPage() }, 500)
                }
                setEmptyButtonListener {
                    customLoadingBar.showLoadingView();customLoadingBar.postDelayed({ refreshFirstPage() }, 500)
                }
                customLoadingBar.showLoadingView()//显示 加载圈
                loadingBar = customLoadingBar
            }
            val layoutHeader = binding.layoutSearchTitle// 标准的 搜索框

            layoutHeader.searchHint.root.text = "搜索你想要的商品"
            layoutHeader.rankingListEntrance.setThrottledClickListener {
                val event = AnalyticsEvent().apply {
                    pageIdClick = "sp";platform = "dm"
                }
                AnalyticsTracker.trackEvent(
                    "dm-sp-click",
                    "click-dm-sp-topbar-chart",
                    AnalyticsParams.of("sphome"),
                    event
                )
                DeepLinkRouter.openSchemeLink(context, Scheme().apply {
                    scheme = "exampleapp://charts/main"
                })
            }
            // The compose entrance shows when any of the three content types is enabled; otherwise
            // it is hidden and the search box gets a 15 dp right margin in its place.
            if (AppFlags.postEnabled ||
                AppFlags.articleEnabled || AppFlags.disclosureEnabled
            ) {
                layoutHeader.editDisclosureEntrance.visibility = View.VISIBLE
            } else {
                layoutHeader.editDisclosureEntrance.visibility = View.GONE
                (layoutHeader.searchLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin =
                    DensityUtils.dpToPx(15f)
            }
            layoutHeader.searchLayout.setThrottledClickListener { //跳转到 搜索
                showSearch()
            }
            layoutHeader.editDisclosureEntrance.setThrottledClickListener {
                showEditDisclosureSheet()
            }
            // Starts empty; loadCategories or loadCategoriesFromApi fills it.
            categoryAdapter = CategoryHorizontalAdapter(null)
            // Item clicks are routed by type in onCategoryClicked, where type 2 marks the
            // synthetic entry from createAllCategory.
            categoryAdapter.setOnItemClickListener { _, item ->
                onCategoryClicked(item as CategoryItem)
            }
            //  rCategory 一排分类 设置它
            rCategory.apply {
                layoutManager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

                val space = fragmentDpToPx(10)
                addItemDecoration(CustomItemDecoration(space))
                adapter = categoryAdapter
            }
        }
    }

    private fun initSpecial() { //特别推荐 初始化
        val layoutSpecial = binding.refreshLayout

        recyclerView = layoutSpecial.recyclerView.apply {
            val itemDecoration = RecommendProductItemDecoration(
                fragmentDpToPx(1),
                fragmentDpToPx(10),
                fragmentDpToPx(10)
            )
            addItemDecoration(itemDecoration)
            // Two columns: positions below sectionCount span both, later ones one each. With
            // sectionCount 5, positions 0 to 4 are full width and product items from position 5
            // sit two per row.
            layoutManager = GridLayoutManager(activity, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (position < sectionCount) 2 else 1
                    }
                }
            }
        }
    }

    private fun initRefresh() {
        val layoutSpecial = binding.refreshLayout
        refreshLayout = layoutSpecial.smartRefreshLayout.apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Load-more fetches the next page from whichever list endpoint the flavor
                // selected; pull-to-refresh rebuilds the whole first page.
                override fun onLoadMore(refreshLayout: RefreshLayout) { //上拉加载
                    if (showPreferencesPage) {
                        loadSpHomeList()
                    } else {
                        loadRecommendedSp()
                    }
                }

                override fun onRefresh(refreshLayout: RefreshLayout) { //下拉刷新
                    refreshFirstPage()
                }
            })
        }
    }

    /**
     * Categories and the first page load independently; the two chains share no state.
     */
    override fun loadData() {
        loadCategories()
        refreshFirstPage()
    }

    /**
     * Every section listener funnels clicks here; page is fixed to "sphome", the module name comes
     * from the section, and position_type goes as an extra parameter.
     */
    private fun trackSpItemClick(id: String, type: String, module: String, position: Int) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["type"] = type
        params["page"] = "sphome"
        params["module"] = module
        params["position"] = position
        val extras = HashMap<String, Any>()
        extras["position_type"] = "v"
        apiLogger.logEventClick(params, extras)
    }

    /**
     * Body adapter for tag-style aggregates; buildSections only calls this for the four types
     * matched below, so an impression tracker from feedAdapter is always attached on that path.
     */
    private fun addTagAgg(item: HomeModule) {
        val adapter = SPHomeTagAggAdapter(hostContext).apply {
            setOnClickEventListener(object : SpItemActionListener {
                override fun onClickEvent(id: String, type: String, page: String, position: Int) {
                    trackSpItemClick(id, type, page, position)
                }
            })
            setHomeData(item)
            when (item.type) {
                "hotCategory", "tagAgg", "hotBrand", "hotStore" ->
                    impression = feedAdapter.getSpTagAggImpression(
                        item.type ?: "",
                        item.index
                    )
                else -> {}
            }
            // Clears impressions recorded before this rebuild so items count again once the new
            // section is shown.
            impression?.resetHistory()
        }
        // Counted as a full-width section so its rows span both columns.
        sectionCount++
        concatAdapter.addAdapter(adapter)
    }

    private fun addAggMore(item: HomeModule) {
        val sectionSpacerAdapter = SPHomeAggMoreAdapter(hostContext).apply {
            setOnClickEventListener(object : SpItemActionListener {
                override fun onClickEvent(id: String, type: String, page: String, position: Int) {
                    trackSpItemClick(id, type, page, position)
                }
            })
            setGradGood(item)
        }
        sectionCount++
        concatAdapter.addAdapter(sectionSpacerAdapter)
    }

    /**
     * Body of a content aggregate, placed between its title and "more" row by buildSections.
     */
    private fun addContentAgg(item: HomeModule) {
        val divider = SPHomeContentAggAdapter(hostContext)
        divider.bindGradGood(item)

        divider.setImpressionTracker(feedAdapter.getSpContentAggImpression(
            item.type ?: "",
            item.index
        ))

        divider.getImpressionTracker()?.resetHistory()

        sectionCount++
        concatAdapter.addAdapter(divider)
    }

    private fun addAggTitle(item: HomeModule) {
        val divider = SPHomeAggTitleAdapter(hostContext).apply {
            onClickEventListener = (object : SpItemActionListener {
                override fun onClickEvent(id: String, type: String, page: String, position: Int) {
                    trackSpItemClick(id, type, page, position)
                }
            })
            bindGradGood(item)
        }
        sectionCount++
        concatAdapter.addAdapter(divider)
    }

    /**
     * Builds the personalized section; a module without personalized data adds nothing and leaves
     * sectionCount unchanged.
     */
    private fun addPersonalizedSection(item: HomeModule, page: Int) {
        if (item.personalized == null) return

        val likeAdapter = SPHomeLikeAdapter(hostContext, page).apply {
            sortViewOnClickListener = (object : SimpleActionListener {
                override fun onFilterClick(type: String?) { //打开偏好设置
                    // Ignored when the fragment is detached, since openPreferences needs an
                    // activity to build the intent.
                    if (activity == null) return
                    trackSpClick("click-dm-sphome-today-filter")
                    openPreferences(type!!)
                }
                override fun showSortDailog() { //显示对话框
                    showSortDialog()
                }
            })
            onClickEventListener = (object : SpItemActionListener {
                override fun onClickEvent(id: String, type: String, page: String, position: Int) {
                    trackSpItemClick(id, type, page, position)
                }
            })
        }
        // Kept in the field so later preference labels and the A/B config from
        // loadSpHomeLikeCallback reach this section.
        this.likeAdapter = likeAdapter
        likeAdapter.setPersonalized(item.personalized!!)

        likeAdapter.impressionTracker = feedAdapter.getSpHorizonalImpression(item.type ?: "", item.index)
        likeAdapter.impressionTracker!!.resetHistory()

        concatAdapter.addAdapter(likeAdapter)
        sectionCount++
    }

    /**
     * 添加已浏览
     * @param item 模块数据
     */
    private fun addSeenSection(item: HomeModule) {
        // The seen section is always added to the ConcatAdapter but counted as a full-width
        // section only when history has items.
        if (seenItems.isNotEmpty()) {
            sectionCount++
        }
        seenAdapter = SPHomeSeenAdapter(hostContext).apply {
            onClickEventListener = (object : SpItemActionListener {
                override fun onClickEvent(id: String, type: String, page: String, position: Int) {
                    trackSpItemClick(id, type, page, position)
                }
            })
        }
        seenAdapter.setItems(seenItems)
        seenAdapter.impression = feedAdapter.getSpHorizonalImpression(item.type ?: "", item.index)
        seenAdapter.impression!!.resetHistory()
        concatAdapter.addAdapter(seenAdapter)
    }



    /**
     * Sort and filter header above the product list; always added, and counted as a section so it
     * spans both columns.
     */
    private fun addSpTitleAdapter() {
        val adapter = SPHomeSPTitleAdapter(hostContext).apply {
            sortViewOnClickListener = (object : SimpleActionListener {
                override fun onFilterClick(type: String?) {
                    if (activity == null) return
                    trackSpClick("click-dm-sphome-today-filter")
                    openPreferences(type!!)
                }

                override fun showSortDailog() { //显示对话框
                    showSortDialog()
                }
            })
        }
        // Stored for updateSortOrder and showPreferenceText, which update its sort label and
        // filter text.
        this.sortTitleAdapter = adapter
        sectionCount++
        concatAdapter.addAdapter(adapter)
    }

    /**
     * Deliberately left out of sectionCount so its rows use one column each.
     */
    private fun addSpListAdapter() {
        spListAdapter = SPHomeSPListAdapter(hostContext)
        concatAdapter.addAdapter(spListAdapter)
    }

    /**
     * 专题类型模块
     * @param item 模块
     * @param page 模块位置
     */
    private fun addSubjectSection(item: HomeModule, page: Int) {
        val subjectAdapter = SPHomeSubjectAdapter(hostContext, page).apply {
            onClickEventListener = (object : SpItemActionListener {
                override fun onClickEvent(id: String, type: String, page: String, position: Int) {
                    trackSpItemClick(id, type, page, position)
                }
            })
            homeData = item //view 展示内容

            impression = feedAdapter.getSpHorizonalImpression(
                item.type ?: "",
                item.index
            )
            impression!!.resetHistory()
        }
        sectionCount++
        concatAdapter.addAdapter(subjectAdapter)
    }

    /**
     * Maps the dialog's display title to request fields, e.g. the ascending-price title gives
     * sortOrder "price" and sortKey "asc"; unknown titles leave both empty. The title is also
     * shown as the header's sort label.
     */
    private fun updateSortOrder(title: String) {
        // Both fields are cleared first so options without a key do not keep the previous
        // direction.
        sortKey = ""; sortOrder = ""
        when (title) {
            "推荐" -> sortOrder = ""
            "热门" -> sortOrder = "hot"
            "价格升序" -> {
                sortOrder = "price"; sortKey = "asc"
            }
            "价格降序" -> {
                sortOrder = "price"; sortKey = "desc"
            }
            "最热" -> sortOrder = "hot"
            "最新" -> sortOrder = "new"
        }
        sortTitleAdapter.setSortLabel(title)
    }

    /**
     * Result for preference type other than "v": scrolls to the top, triggers a full refresh
     * through the refresh layout, and reloads the labels.
     */
    private fun onPreferencesResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)
            refreshLayout.autoRefresh()
            loadPreferences()
        }
    }

    /**
     * Result for preference type "v": reloads only the product list from page 1, keeping the
     * existing sections, then reloads the labels.
     */
    private fun onPreferenceResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            pageNum = 1
            if (showPreferencesPage) {
                loadSpHomeList()
            } else {
                loadRecommendedSp()
            }
            loadPreferences()
        }
    }

    private fun trackSpClick(pageSign: String) {
        AnalyticsTracker.trackEvent("dm-sp-click", pageSign, "sphome")
    }

    /**
     * Joins selected names with a full-width comma and drops the trailing one, e.g. selected A and
     * C with B unselected gives "A，C"; no selection gives an empty buffer.
     */
    private fun updatePreferenceLabel(preferences: List<PreferenceItem>) {
        val buffer = StringBuffer()
        for (item in preferences) {
            if (item.selected) {
                buffer.append(item.name)
                buffer.append("，")
            }
        }
        if (buffer.isNotEmpty()) {
            buffer.deleteCharAt(buffer.length - 1)
        }
        showPreferenceText(buffer)
    }

    /**
     * Either adapter may not exist yet, as sections are built only after modules load, so each is
     * checked before use.
     */
    private fun showPreferenceText(buffer: StringBuffer) {
        if (this::likeAdapter.isInitialized) {
            likeAdapter.setFilterStatus(buffer)
        }
        if (this::sortTitleAdapter.isInitialized) {
            sortTitleAdapter.setFilterStatus(buffer)
        }
    }

    /**
     * Uses locally stored labels when present and asks the server only when none are stored.
     */
    private fun loadPreferences() {
        val selected = AppSettings.getLikeLabels()
        if (selected != null) {
            updatePreferenceLabel(selected)
        } else {
            fetchPreferences()
        }
    }

    /**
     * First step of the first-page chain; success and failure both continue to the module request,
     * so a failed history call leaves seenItems empty instead of blocking the page.
     */
    private fun loadSpSeenOnce() {

        apiManager.getHistorySpList(1).observe(this, RequestCallbackWrapperForJava(
            callback = object : RequestCallback<Pair<PagedResult<SpItem>?, AbTest?>> {
                override fun onSuccess(t: Pair<PagedResult<SpItem>?, AbTest?>?) {
                    seenItems.clear()
                    // Null entries in the history page are dropped.
                    t?.first?.let {
                        if (it.items.isNotEmpty()) {
                            it.items.forEach { i ->
                                if (i != null) {
                                    this@SingleProductHomeFragment.seenItems.add(i)
                                }
                            }
                        }
                    }
                    loadSpHomeLikeCallback()
                }

                override fun onError(code: Int, message: String): Boolean {
                    seenItems.clear()
                    loadSpHomeLikeCallback()
                    return true
                }
            }
        ))
    }

    /**
     * 获取热门商品 服务端
     */
    private fun loadSpHomeList() {
        // The sort fields are sent as they stand at request time, so a sort change followed by
        // this call always uses the new order.
        apiManager.getSpRankList(pageNum, sortOrder, sortKey).observe(this,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<List<SpItem>> {
                override fun onSuccess(t: List<SpItem>?) = appendSpItems(t)
                override fun onError(code: Int, message: String): Boolean {
                    showLoadErrorAndReset()
                    return true
                }
            })
        )
    }

    /**
     * Shared by both list endpoints. With pageNum 1 and ten items, the list is cleared, refilled,
     * pageNum becomes 2 and nextPage 2; a null or empty page ends load-more with the no-more-data
     * flag and keeps pageNum.
     */
    private fun appendSpItems(items: List<SpItem>?) {
        if (pageNum == 1) spItems.clear()
        val isNothing = items.isNullOrEmpty()
        if (isNothing) {
            refreshLayout.finishLoadMore(100, true, true)
        } else {
            refreshLayout.resetNoMoreData()
            refreshLayout.finishLoadMore(100, true, false)
            pageNum++
        }
        items?.let { spItems.addAll(it.filterNotNull()) }
        spListAdapter.listType = sortOrder
        // A copy is submitted so later additions to spItems do not change the list the adapter
        // already holds.
        spListAdapter.submitList(ArrayList(spItems))
        spListImpression.also {
            // Shifts tracked positions past the section rows above the product list.
            it.offset = sectionCount
            it.setData(spItems)
        }
        nextPage = pageNum
    }

    /**
     * Recommended-list endpoint; a response without a page is handled as a failure, and the
     * returned A/B value is kept in abTest.
     */
    private fun loadRecommendedSp() {
        apiManager.getRecommendList(pageNum, abScene = "recommended-sp").observe(this,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<Pair<PagedResult<SpItem>?, AbTest?>> {
                override fun onSuccess(t: Pair<PagedResult<SpItem>?, AbTest?>?) {
                    if (t?.first != null) {
                        abTest = t.second
                        appendSpItems(t.first!!.items)
                    } else
                        showLoadErrorAndReset()
                }

                override fun onError(code: Int, message: String): Boolean {
                    showLoadErrorAndReset()
                    return true
                }
            })
        )
    }

    /**
     * Second step of the first-page chain: requests the ordered modules, rebuilds the sections,
     * then loads preference labels.
     */
    private fun loadSpHomeLikeCallback() {
        apiManager.getOrderDataForHomePage("recommended-sp").observe(this,
            RequestCallbackWrapperForJava(callback = object
                : RequestCallback<Pair<ArrayList<HomeModule>?, AbTest?>> {
                override fun onSuccess(t: Pair<ArrayList<HomeModule>?, AbTest?>?) {
                    loadingBar.hide()
                    refreshLayout.finishRefresh(100)
                    hideListRedTips()

                    if (t?.first != null) {
                        setupFirstPageSections(t.first!!)
                        // The A/B config reaches the personalized section only if one has been
                        // built.
                        if (this@SingleProductHomeFragment::likeAdapter.isInitialized) {
                            likeAdapter.abTestConfig = t.second
                        }
                    } else {
                        showLoadError()
                    }
                    // Runs after sections exist so the label can reach the freshly built adapters.
                    loadPreferences()
                }

                override fun onError(code: Int, message: String): Boolean {
                    showLoadError()
                    return true
                }
            })
        )
    }

    /**
     * Stores the flag as false and posts an event so other listeners on the bus can react.
     */
    private fun hideListRedTips() {
        FlagStore.putBoolean("isFirst.Show.sp.list.Red.TipsInfo", false)
        val event = RedTipsEvent()
        EventBus.getInstance().post(event)
    }

    private fun loadCategories() {
        val cachedCategory = App.getInstance().getSpCategoryCache().getCategories()

        // The cache result is cast to a mutable list so the "all" entry can be inserted at index
        // 0; an empty cache falls back to the server.
        val categories = cachedCategory as ArrayList<CategoryItem>
        if (categories.isNotEmpty()) {
            categories.add(0, createAllCategory())
            categoryAdapter.replaceData(categories)
        } else {
            loadCategoriesFromApi()
        }
    }

    /**
     * On success stores the welcome setting, caches the categories as JSON for later launches, and
     * shows them with the "all" entry first; failures have no handler here.
     */
    private fun loadCategoriesFromApi() {
        apiManager.getSPCategoryList().observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<SPCcategory
        > {
            override fun onSuccess(t: SPCcategory?) {
                t?.let {
                    AppSettings.setShowWelcome(hostContext, it.showWelcome)
                    CategoryListCache.save(
                        hostContext, JSON.toJSONString(it.categories)
                    )

                    val categories = ArrayList<CategoryItem>()
                    categories.add(createAllCategory())
                    categories.addAll(it.categories)
                    categoryAdapter.replaceData(categories)
                }
            }
        }))
    }

    /**
     * Restores the page counter saved by the last successful append, so the next load-more asks
     * for the same page again.
     */
    private fun showLoadErrorAndReset() {
        showLoadError()
        pageNum = nextPage
    }

    /**
     * Ends both refresh and load-more with a failed result. Only when page 1 has produced no items
     * and no modules is the failure shown through the loading bar, with padding cleared from its
     * error and empty layouts; otherwise a toast keeps the loaded content in place.
     */
    private fun showLoadError() {
        if (this::refreshLayout.isInitialized) {
            refreshLayout.finishRefresh(100)
            refreshLayout.finishLoadMore(100, false, false)
        }
        val bar = loadingBar
        if (pageNum == 1 && spItems.isEmpty() && sectionItems.isEmpty()) {
            bar.setLoadingState(3)
            bar.errorLayout.setPadding(0, 0, 0, 0)
            bar.emptyLayout.setPadding(0, 0, 0, 0)
        } else {
            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(2))
        }
    }

    private fun createAllCategory(): CategoryItem {
        val category = CategoryItem()
        category.type = 2
        category.name = "全部分类"
        return category
    }

    /**
     * Type 2 is the entry from createAllCategory and opens the full category list; other entries
     * are recorded in seenManager and open a result screen with the category id and name as
     * extras.
     */
    private fun onCategoryClicked(category: CategoryItem) {
        if (category.type == 2) {
            trackSpClick("click-dm-sphome-today-category")
            val intent = Intent(activity, SPCategoryListActivity::class.java)
            startActivity(intent)
        } else {
            trackSpClick("click-dm-sphome-category")
            seenManager.markSeen(category.id, category.name)
            val intent = Intent(activity, SPCategorySelectResultActivity::class.java)
            intent.putExtra("id", category.id)
            intent.putExtra("name", category.name)
            startActivity(intent)
        }
    }

    private fun showSearch() {
        trackSpClick("click-dm-sphome-search")
        SearchLauncher.openSearchIndex(hostContext, 1, "搜索你想要的商品")
    }

    private fun showSortDialog() {
        trackSpClick("click-dm-sphome-today-sort")
        sortDialog.show()
    }

    private fun scrollFeedVisible() {
        feedAdapter.exposeVisibleItems(recyclerView)
    }

    /**
     * Resets feedAdapter's history, gives it the seen items and modules, and attaches it to the
     * list; the title flag is set only when seen items exist.
     */
    private fun setFeedItems(items: List<SpItem>?) {
        feedAdapter.resetHistory()
        feedAdapter.setSpItems(items)
        feedAdapter.setShowTitle(!items.isNullOrEmpty())
        feedAdapter.submitData(sectionItems)
        feedAdapter.attachRecyclerView(recyclerView)

        // Delayed by 500 ms so exposure is measured after the new adapters have laid out.
        recyclerView.postDelayed({ scrollFeedVisible() }, 500)
        spListImpression.resetHistory()
        spListImpression.attachRecyclerView(recyclerView)
    }

    /**
     * The activity class follows showPreferencesPage; the launcher depends on the type, and type
     * "v" takes the path that reloads only the list.
     */
    private fun openPreferences(type: String) {
        val intent = Intent(
            activity, if (showPreferencesPage) PreferencesActivity::class.java else
                PreferenceActivity::class.java
        )
        if (TextUtils.equals(type, "v"))
            preferenceLauncher.launch(intent) else
            preferencesLauncher.launch(intent)
    }

    /**
     * Only selected preferences are kept; when none are selected nothing is stored or shown.
     */
    private fun fetchPreferences() {
        apiManager.getPreferences().observe(this, RequestCallbackWrapperForJava(
            callback = object : RequestCallback<ArrayList<PreferenceItem>> {
                override fun onSuccess(t: ArrayList<PreferenceItem>?) {
                    if (t != null) {
                        val selecteds = ArrayList<PreferenceItem>()
                        for (item in t) if (item.selected) selecteds.add(item)
                        if (selecteds.isNotEmpty()) {
                            AppSettings.setLikeLabels(selecteds)
                            updatePreferenceLabel(selecteds)
                        }
                    }
                }
            }
        ))
    }

    /**
     * Creates a new ConcatAdapter and resets sectionCount on each successful module response, so
     * every refresh rebuilds all sections from scratch. An empty module list reports an error and
     * skips building.
     */
    private fun setupFirstPageSections(items: ArrayList<HomeModule>) {
        sectionItems.clear()
        concatAdapter = ConcatAdapter()
        sectionCount = 0
        if (items.isEmpty()) {
            showLoadError()
        } else {
            sectionItems.addAll(items)
            setFeedItems(seenItems)
            buildSections()
        }
    }

    /**
     * Walks modules in server order; index is the module's position in that list, passed to
     * personalized and subject sections. Unknown types add nothing but still advance index.
     * Aggregates add title, body and "more" adapters, e.g. a hotBrand module raises sectionCount
     * by 3.
     */
    private fun buildSections() {
        var index = 0
        for (item in sectionItems) {
            when (item.type) {
                "personalized" -> addPersonalizedSection(item, index) //猜你喜欢
                "seen" -> addSeenSection(item) //已浏览
                "subject", "soaring",
                "hotSingleProduct" ->
                    addSubjectSection(item, index)
                "contentPostAgg", "contentAgg" -> {
                    addAggTitle(item); addContentAgg(item); addAggMore(item)
                }

                "hotCategory", "tagAgg",
                "hotBrand", "hotStore" -> {
                    addAggTitle(item); addTagAgg(item); addAggMore(item)
                }
            }
            index++
        }
        addSpTitleAdapter()
        addSpListAdapter()

        // Set last so the grid first sees the complete adapter chain together with its final
        // sectionCount.
        recyclerView.adapter = concatAdapter
    }

    /**
     * Each action returns early once detached. Logged-in users go through a recovery dialog before
     * the article or post editor, the disclosure editor opens directly, and logged-out users are
     * sent to login.
     */
    private fun showEditDisclosureSheet() {
        val dialog = ActionSheetDialog(requireContext(), "deal_main_page", object :
            ActionSheetDialog.ActionSheetListener {
            override fun onCreateArticle() { //写 攻略文章
                if (activity == null) {
                    return
                }

                if (UserSession.isLoggedIn()) {
                    showRecoveryDialog(
                        hostContext,
                        "guide"
                    ) { _, _ ->
                        startActivity(
                            Intent(
                                activity,
                                EditArticleActivity::class.java
                            )
                        )
                    }
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }

                AnalyticsTracker.trackEvent(
                    "dm-ugc-click",
                    "Home-ComposeSheet-Article"
                )
            }

            override fun onCreateDisclosure() {//写爆料文章
                if (activity == null) {
                    return
                }

                if (UserSession.isLoggedIn()) {
                    startActivity(
                        Intent(
                            activity,
                            EditDisclosureActivity::class.java
                        )
                    )
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }
            }

            override fun onCreatePost() {//写UGC
                if (activity == null) {
                    return
                }

                if (UserSession.isLoggedIn()) {
                    showRecoveryDialog(
                        hostContext,
                        "post"
                    ) { _, _ ->
                        App.createSessionId = "create_ms" + System.currentTimeMillis()
                        DeepLinkRouter.openNewPostCompose(activity)
                    }
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }

                AnalyticsTracker.trackEvent(
                    "dm-ugc-click",
                    "Home-ComposeSheet-UGCPic"
                )
            }
        })
        dialog.show()

        AnalyticsTracker.trackEvent("UIAction", "Home-ComposeSheet")
    }

    /**
     * Impression tracking is paused while the page is not visible and resumed in onResume.
     */
    override fun onPause() {
        super.onPause()
        feedAdapter.setPageVisible(false)
        spListImpression.setPageVisible(false)
    }

    override fun onResume() {
        super.onResume()
        feedAdapter.setPageVisible(true)
        spListImpression.setPageVisible(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapter lets the sections stop their timers.
        if (this::recyclerView.isInitialized) recyclerView.adapter = null
    }

    /**
     * Public entry for outside callers; both views are checked because this may run before
     * initData.
     */
    fun scrollToTopAndRefresh() {
        if (this::recyclerView.isInitialized) {
            recyclerView.scrollToPosition(0)
        }
        if (this::refreshLayout.isInitialized) {
            refreshLayout.autoRefresh()
        }
    }

    /**
     * Requests start first, then pageNum returns to 1; the chain's callbacks run later and read
     * the reset value. Load-more is closed with more data still allowed.
     */
    private fun refreshFirstPage() {
        loadSpSeenOnce() // 先获取已浏览, 再获取首页模块
        pageNum = 1
        refreshLayout.finishLoadMore(100, true, false)
    }
}
