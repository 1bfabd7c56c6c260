/*
 * Shows a two-column staggered grid of evaluation articles, paged and sorted by newest or hottest,
 * with an end-side drawer of category, store and product tag filters. Filter state lives in
 * categoryId, storeIds and goodsIds. Each tag change updates that state, asks the view model for
 * fresh filter options and, once they arrive, reloads page 1 of the goods. The filter request's
 * progress indicator also acts as a lock: tag taps are ignored until the chained goods load
 * completes. Intent extras can preselect a category and one store before the first load.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo
import com.belvonor.android.databinding.ActivityEvaluationGoodsLayoutBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.commonui.adapter.ArticleStaggeredGridAdapter
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.StaggeredGridItemDecoration
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm.EvaluationReportViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationGoodsFilterModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.utils.ToastUtils
import callback.CallbackGroup
import handler.ErrorHandler
import loading.RefreshStatusAdapterBinder
import paging.PagedResult
import callback.RequestCallback
import app.deeplink.DeepLinkRouter
import app.statusview.StatusViewFactory
import com.ns.developer.tagview.entity.TagItem

class EvaluationGoodsActivity : BaseKtActivity() {

    /**
     * Inflated with the content view as layout parent but not attached; createContentView returns
     * its root.
     */
    private val binding: ActivityEvaluationGoodsLayoutBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_evaluation_goods_layout,
            findViewById(android.R.id.content),
            false
        )
    }

    private val viewModel: EvaluationReportViewModel by viewModels()

    private val articleAdapter by lazy {
        ArticleStaggeredGridAdapter().apply {
            // Preload threshold for the load-more callback registered in setupListeners.
            setPreLoadNumber(4)
        }
    }

    private val filterHelper: ErrorHandler by lazy {
        ErrorHandler(activityContext)
    }

    private val statusView by lazy {
        // Its retry action runs loadData, so both goods and filter options are fetched again.
        StatusBRVAdapterView.Builder(
            activityContext,
            articleAdapter,
            StatusViewFactory()
        ) { loadData() }.build()
    }

    // Filter parameters
    private var categoryId: String = ""
    private var sortOrder: String = "new" // "new" 最新, "hot" 最热
    /**
     * Last page number reported by the server. Load-more asks for page + 1, and onSuccess
     * overwrites it from each result.
     */
    private var page: Int = 1
    /**
     * Selected store ids, capped at 5 by the store tag listener and sent with every goods and
     * filter request.
     */
    private var storeIds: HashSet<String> = LinkedHashSet()
    /**
     * Selected product ids, with the same cap of 5; bindFilterModel may replace this set with a
     * pruned copy.
     */
    private var goodsIds: HashSet<String> = LinkedHashSet()

    /**
     * Store passed in the intent. It is kept only until the first filter response, so it can
     * appear as a tag even if that response lists no stores.
     */
    private var selectedItem: SimpleItemMode? = null

    override fun initData(savedInstanceState: Bundle?) {
        // A missing or empty extra leaves the category unfiltered.
        val id = intent.getStringExtra("i_key_id")
        if (!id.isNullOrEmpty()) {
            categoryId = id
        }

        // The passed store starts selected, so the first goods request is already filtered by it.
        val bean = intent.getParcelableExtra<SimpleItemMode>("i_key_bean")
        if (bean != null) {
            storeIds.add(bean.id)
        }
        selectedItem = bean

        setupListeners()
        initFilterUi()
        // The reset button starts enabled only if an intent extra already set a filter.
        updateResetButton()

        // Analytics: page view
        val event = AnalyticsEvent()
        event.channel = "zhongce"
        AnalyticsTracker.trackPageView(
            "dm-zhongce-report-product",
            event
        )
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Back first closes an open filter drawer and leaves the screen only when the drawer is
     * already closed.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(DRAWER_END)) {
            binding.drawerLayout.closeDrawer(DRAWER_END)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Filter options are fetched without chaining a goods load, because page 1 is already
     * requested on the line before; chaining would load the goods twice.
     */
    override fun loadData() {
        filterHelper.onStart()
        loadGoods(1)
        loadFilterOptions()
    }

    private fun setupListeners() {
        // Changing the sort keeps all filters, jumps to the top and replaces the list with page 1
        // in the new order.
        binding.rgSort.setOnCheckedChangeListener { _, checkedId->
            when (checkedId) {
                R.id.rbSortLatest -> sortOrder = "new"
                R.id.rbSortHot -> sortOrder = "hot"
                else -> {}
            }
            binding.recyclerView.scrollToPosition(0)
            filterHelper.onStart()
            loadGoods(1)
        }
        binding.tvFilter.setThrottledClickListener {
            binding.drawerLayout.openDrawer(DRAWER_END)
        }
        binding.recyclerView.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(StaggeredGridItemDecoration(6f, 6f, 3f, 6f))
            adapter = articleAdapter
        }
        // Requests the page after the last one received. Because page changes only on success, a
        // failed load-more retries the same page number.
        articleAdapter.setOnLoadMoreListener(
            { loadGoods(page + 1) },
            binding.recyclerView
        )
        articleAdapter.setOnItemClickListener { _, _, position ->
            val item = articleAdapter.getItem(position)
            // 10201: article content item
            if (item?.first == 10201) {
                // Other item types do nothing on click, and only article items are tracked.
                val shopping = item.second as ArticleInfo
                DeepLinkRouter.openPribeNex(activityContext, shopping, "")

                val event = AnalyticsEvent()
                event.site = "dm"
                event.channel = "zhongce"
                AnalyticsTracker.trackEvent(
                    "dm-zhongce-click",
                    "click-dm-zhongce-report-product-content",
                    AnalyticsParams.of("zhongcereportproduct"),
                    event
                )
            }
        }
        binding.refreshLayout.apply {
            // Bottom loading is left to the adapter's load-more. The refresh layout handles only
            // pull-to-refresh, which reloads page 1 with the current filters.
            setEnableLoadMore(false)
            setOnRefreshListener { loadGoods(1) }
        }
        binding.drawerLayout.apply {
            // Locked closed so an edge swipe cannot open the drawer; only tvFilter opens it. The
            // listener unlocks the drawer while it is open, so it can be swiped shut, then relocks
            // it.
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            addDrawerListener(
                object : DrawerLayout.SimpleDrawerListener() {
                    override fun onDrawerClosed(drawerView: android.view.View) {
                        logDebug("onDrawerClosed: close the evaluation goods filter condition.")
                        // This resolves to the activity's Boolean overload below, not to
                        // DrawerLayout's own setDrawerLockMode. Closing also collapses the store
                        // list back to 7 lines, so the next opening starts compact.
                        setDrawerLockMode(false)
                        binding.filterLayout.storeFilterExpander.isSelected = false
                        binding.filterLayout.filterTclvStore.setInitMaxLines(7)
                    }

                    override fun onDrawerOpened(drawerView: android.view.View) {
                        setDrawerLockMode(true)
                    }

                }
            )
        }
    }

    private fun setDrawerLockMode(opened: Boolean) {
        if (opened) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    /**
     * Each result goes both to the binder group, which drives the refresh layout, status view and
     * adapter, and to the callback below.
     */
    private fun loadGoods(pageNum: Int) {
        viewModel.getEvaluationGoods(
            pageNum = pageNum,
            orderBy = sortOrder,
            categoryId = categoryId,
            storeIds = storeIds,
            goodsIds = goodsIds
        ).observe(
            this, RequestCallbackWrapperForJava(
                CallbackGroup(
                    RefreshStatusAdapterBinder(
                        binding.refreshLayout,
                        statusView,
                        articleAdapter
                    )
                ),
                callback = object : RequestCallback<PagedResult<Pair<Int, ArticleInfo>>> {
                    override fun onComplete() {
                        // Hides the filter indicator that loadFilterOptions(true) left showing,
                        // which also re-enables tag taps.
                        filterHelper.onComplete()
                        binding.filterLayout.filterProgressLoading.hide()
                    }

                    override fun onSuccess(result: PagedResult<Pair<Int, ArticleInfo>>?) {
                        result?.let {
                            page = it.page
                            // Page 1 replaces the list; later pages are appended.
                            if (it.isFirstPage) {
                                articleAdapter.setNewData(it.items)
                                // Load-more stays off when the first page is short: 4 items
                                // disable it, and 5 or more enable it.
                                articleAdapter.setEnableLoadMore(articleAdapter.data.size >= 5)
                                binding.recyclerView.smoothScrollToPosition(0)
                            } else {
                                articleAdapter.addData(it.items)
                            }
                        }
                    }
                }
            )
        )
    }

    /**
     * The sort order is kept; only the three filter selections are cleared. Callers must redraw
     * the tags and the reset button themselves.
     */
    private fun clearFilter() {
        categoryId = ""
        storeIds.clear()
        goodsIds.clear()
    }

    private fun initFilterUi() {
        val filterBinding = binding.filterLayout

        filterBinding.storeFilterExpander.apply {
            hide()
            // Toggles the store cloud between 7 lines and -1, with isSelected recording which
            // state is shown.
            setThrottledClickListener {
                if (isSelected) {
                    isSelected = false
                    filterBinding.filterTclvStore.setInitMaxLines(7)
                } else {
                    isSelected = true
                    filterBinding.filterTclvStore.setInitMaxLines(-1)
                }
                filterBinding.filterTclvStore.drawTags()
            }
        }
        // Starts collapsed. The expander stays hidden until bindFilterModel finds more stores than
        // fit.
        filterBinding.storeFilterExpander.isSelected = false
        filterBinding.filterTclvStore.setInitMaxLines(7)

        // Tag clouds for each filter section
        filterBinding.filterTclvCategory.apply {
            setInitMaxLines(7)
            setShowFirstPadding(false)
            setOnTagSelectListener { _, tag, _ ->
                if (filterBinding.filterProgressLoading.visibility == View.VISIBLE) return@setOnTagSelectListener
                // Category is single-select, and picking one also drops any store and product
                // selections. Tapping the selected category again turns it off and leaves
                // categoryId empty.
                clearFilter()
                tag.isSelected = !tag.isSelected
                categoryId = if (tag.isSelected) tag.id else ""
                // Deselects every other category tag, so at most one stays selected.
                tags.forEach {
                    if (tag.id != it.id) it.isSelected = false
                }
                drawTags()
                updateResetButton()
                // Fetches options for the new selection, then reloads page 1 of the goods.
                loadFilterOptions(true)
                trackFilterClick("category")
            }
        }

        filterBinding.filterTclvStore.apply {
            setShowFirstPadding(false)
            setOnTagSelectListener { _, tag, _ ->
                if (filterBinding.filterProgressLoading.visibility == View.VISIBLE) return@setOnTagSelectListener

                // The limit blocks only adding. With 5 stores selected, tapping a sixth shows a
                // toast, while tapping a selected store still removes it.
                if (!tag.isSelected && storeIds.size >= 5) {
                    ToastUtils.showToast(getString(R.string.deal_search_filter_store_count_limit))
                    return@setOnTagSelectListener
                }
                tag.isSelected = !tag.isSelected
                if (tag.isSelected) storeIds.add(tag.id) else storeIds.remove(tag.id)
                drawTags()
                updateResetButton()
                loadFilterOptions(true)
                trackFilterClick("store")
            }
        }

        filterBinding.filterTclvGoods.apply {
            setShowFirstPadding(false)
            setOnTagSelectListener { _, tag, _ ->
                if (filterBinding.filterProgressLoading.visibility == View.VISIBLE) return@setOnTagSelectListener

                // Same 5-item cap as for stores, applied to products.
                if (!tag.isSelected && goodsIds.size >= 5) {
                    ToastUtils.showToast(getString(R.string.deal_search_filter_goods_count_limit))
                    return@setOnTagSelectListener
                }
                tag.isSelected = !tag.isSelected
                if (tag.isSelected) goodsIds.add(tag.id) else goodsIds.remove(tag.id)
                drawTags()
                updateResetButton()
                loadFilterOptions(true)
                trackFilterClick("product")
            }
        }

        // Reset button
        filterBinding.btnResetFilter.setThrottledClickListener {
            // Clears the state, drops the count from the confirm button and unselects every tag.
            // It then refetches the options and page 1 of the goods.
            clearFilter()
            updateResetButton()
            updateConfirmButton(null)
            filterBinding.filterTclvCategory.apply {
                tags.forEach { it.isSelected = false }
                drawTags()
            }
            filterBinding.filterTclvStore.apply {
                tags.forEach { it.isSelected = false }
                drawTags()
            }
            filterBinding.filterTclvGoods.apply {
                tags.forEach { it.isSelected = false }
                drawTags()
            }
            loadFilterOptions(loadGoods = true)
        }

        // Confirm button
        filterBinding.btnConfirmFilter.setThrottledClickListener {
            // The goods were already reloaded on each tag change, so confirming only closes the
            // drawer.
            binding.drawerLayout.closeDrawer(DRAWER_END)
        }
    }

    private fun loadFilterOptions(loadGoods: Boolean = false) {
        val filterBinding = binding.filterLayout
        // This indicator also blocks tag taps while it is visible. It is hidden in loadGoods'
        // onComplete, or when this request ends without starting a goods load.
        filterBinding.filterProgressLoading.show()
        // Local to each request. onSuccess sets it when a goods load is chained, and onComplete
        // then leaves the indicator for loadGoods' onComplete to hide.
        var goodsLoadStarted = false
        viewModel.getEvaluationGoodsFilter(
            categoryId = categoryId,
            storeIds = storeIds,
            goodsIds = goodsIds
        ).observe(
            this, RequestCallbackWrapperForJava(
                callback = object : RequestCallback<EvaluationGoodsFilterModel> {
                    override fun onComplete() {
                        // If the result is null, or onComplete runs before onSuccess, the flag is
                        // still false and the indicator is hidden here.
                        if (!goodsLoadStarted) {
                            filterBinding.filterProgressLoading.hide()
                        }
                    }

                    override fun onSuccess(result: EvaluationGoodsFilterModel?) {
                        result?.let {
                            goodsLoadStarted = loadGoods
                            bindFilterModel(it, loadGoods)
                        }
                    }
                }
            )
        )
    }

    private fun bindFilterModel(model: EvaluationGoodsFilterModel, loadGoods: Boolean) {
        val filterBinding = binding.filterLayout

        // Only the first response uses the intent store. It is added when storeList is empty, and
        // selectedItem is then dropped.
        selectedItem?.let {
            if (model.storeList.isEmpty()) {
                model.storeList.add(SimpleItemMode(it.id, it.name))
            }
            selectedItem = null
        }

        // Update confirm button
        updateConfirmButton(model.totalNum)

        // Drops selected products that are no longer offered. For example, goodsIds {a, b} with
        // goodsIdList [b, c] leaves {b}, and a null goodsIdList empties the set. Store ids are not
        // pruned.
        if (goodsIds.isNotEmpty()) {
            val goodsListIds = arrayListOf<String>()
            goodsIds.forEach {
                if (model.goodsIdList?.contains(it) == true) {
                    goodsListIds.add(it)
                }
            }
            goodsIds = goodsListIds.toHashSet()
        }
        // Runs after pruning, so the goods request uses the trimmed product set.
        if (loadGoods) {
            loadGoods(1)
        }

        // Category
        if (model.categoryList.isNullOrEmpty()) {
            filterBinding.filterRlCategory.hide()
            filterBinding.filterTclvCategory.hide()
            filterBinding.filterTclvCategory.setTags(listOf())
            filterBinding.filterTclvCategory.drawTags()
        } else {
            filterBinding.filterRlCategory.show()
            filterBinding.filterTclvCategory.show()
            filterBinding.filterTclvCategory.apply {
                // Rebuilt from each response, with the selection restored from categoryId by id
                // equality.
                setTags(model.categoryList.map { item -> TagItem(item.id, item.name).apply { isSelected = item.id == categoryId } })
                drawTags()
            }
        }

        // Store
        if (model.storeList.isNullOrEmpty()) {
            filterBinding.filterRlStore.hide()
            filterBinding.filterTclvStore.hide()
            filterBinding.filterTclvStore.setTags(listOf())
            filterBinding.filterTclvStore.drawTags()
        } else {
            filterBinding.filterRlStore.show()
            filterBinding.filterTclvStore.show()
            filterBinding.filterTclvStore.apply {
                setTags(model.storeList.map { item ->
                    TagItem(item.id, item.name).apply {
                        // Inside apply, id is the TagItem's id.
                        isSelected = storeIds.contains(id)
                    }
                })
                drawTags()
                // The expander is shown only when some store tags do not fit. Empty store lists
                // hide the whole section instead.
                if (this.showTagCount < this.tags.size) {
                    filterBinding.storeFilterExpander.show()
                } else {
                    filterBinding.storeFilterExpander.hide()
                }
            }
        }

        // Product
        if (model.goodsList.isNullOrEmpty()) {
            filterBinding.filterRlGoods.hide()
            filterBinding.filterTclvGoods.hide()
            filterBinding.filterTclvGoods.setTags(listOf())
            filterBinding.filterTclvGoods.drawTags()
        } else {
            filterBinding.filterRlGoods.show()
            filterBinding.filterTclvGoods.show()
            filterBinding.filterTclvGoods.apply {
                // Selection comes from goodsIds after the pruning above.
                setTags(model.goodsList.map { item ->
                    TagItem(item.id, item.name).apply { isSelected = goodsIds.contains(id) }
                })
                drawTags()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateConfirmButton(totalNum: Int?) {
        val filterBinding = binding.filterLayout
        // For example, 12 gives the label with (12), while null, 0 or a negative value gives the
        // bare label.
        val total = totalNum ?: 0
        if (total > 0) {
            filterBinding.btnConfirmFilter.text = "确定（$total）"
        } else {
            filterBinding.btnConfirmFilter.text = "确定"
        }
    }

    private fun updateResetButton() {
        val filterBinding = binding.filterLayout
        // The sort order does not count as a filter. The same flag marks tvFilter as selected to
        // show that filtering is active.
        val hasFilter = (!categoryId.isNullOrEmpty()) || storeIds.isNotEmpty() || goodsIds.isNotEmpty()
        filterBinding.btnResetFilter.isEnabled = hasFilter
        binding.tvFilter.isSelected = hasFilter
    }

    /**
     * filterType is "category", "store" or "product", depending on which cloud was tapped.
     */
    private fun trackFilterClick(filterType: String) {
        val event = AnalyticsEvent()
        event.site = "dm"
        event.channel = "zhongce"
        event.filterType = filterType
        AnalyticsTracker.trackEvent(
            "dm-zhongce-click",
            "click-dm-zhongce-report-product-filter",
            AnalyticsParams.of("zhongcereportproduct"),
            event
        )
    }

    companion object {
        /**
         * Every openDrawer, closeDrawer and isDrawerOpen call in this class uses this gravity.
         */
        private const val DRAWER_END = Gravity.END
    }

}
