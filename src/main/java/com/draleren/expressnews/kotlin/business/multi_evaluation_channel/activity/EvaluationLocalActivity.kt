/*
 * Shows a two-column article feed narrowed by city, category and store filters and a sort order,
 * with dropdown panels for choosing them. Every change of selection goes through loadFilterModel,
 * which asks the view model for the filter options that fit the current ids. applyFilterModel then
 * drops ids that are no longer offered, rebuilds the option lists and tab labels, and starts
 * loadReportPage(1) when asked to. The selected id sets, sortKey and pageNumber are state shared
 * by both requests. The sort and filter panels never stay open together, and back presses close
 * them before leaving the screen.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ca.com.belvonor.android.R
import app.deeplink.DeepLinkRouter
import app.statusview.StatusViewFactory
import callback.CallbackGroup
import handler.ErrorHandler
import loading.RefreshStatusAdapterBinder
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo
import com.belvonor.android.databinding.ActivityEvaluationLocalLayoutBinding
import com.belvonor.android.databinding.ViewEvaluationLocalFilterFlexItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.commonui.adapter.ArticleStaggeredGridAdapter
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.GridItemDecoration
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.StaggeredGridItemDecoration
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationLocalFilterAdapter
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationLocalFilterSortAdapter
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm.EvaluationReportViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationLocalFilterModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.joinStrings
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.utils.ToastUtils
import paging.PagedResult
import callback.RequestCallback

class EvaluationLocalActivity : BaseKtActivity() {
    /**
     * Inflated against the content frame only for its layout params and not attached;
     * createContentView returns the root so the base class can attach it.
     */
    private val binding: ActivityEvaluationLocalLayoutBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_evaluation_local_layout,
            findViewById(android.R.id.content),
            false
        )
    }

    private val viewModel by viewModels<EvaluationReportViewModel>()

    /**
     * The adapter's load-more listener, set in bindListeners, is what requests later pages; the
     * preload number of 4 lets that request start before the very last item is reached.
     */
    private val articleAdapter by lazy {
        ArticleStaggeredGridAdapter().apply {
            setPreLoadNumber(4)
        }
    }
    /**
     * City and category share one adapter type but are separate instances, each with its own click
     * listener and selection set.
     */
    private val cityAdapter by lazy {
        EvaluationLocalFilterAdapter()
    }
    private val categoryAdapter by lazy {
        EvaluationLocalFilterAdapter()
    }
    private val sortAdapter by lazy {
        EvaluationLocalFilterSortAdapter()
    }

    private val loadHelper by lazy { ErrorHandler(activityContext) }
    /**
     * The status view wraps the article adapter, and its retry calls loadData, so a retry fetches
     * the filters again before the first page.
     */
    private val statusView by lazy {
        StatusBRVAdapterView.Builder(activityContext, articleAdapter, StatusViewFactory(),
            { loadData() }).build()
    }

    // 状态
    private var pageNumber = 1
    /**
     * Starts as "new" to match the sort item marked selected in bindListeners; tapping the sort
     * that is already in effect only closes the panel.
     */
    private var sortKey: String = "new"
    /**
     * Typed as HashSet, but applyFilterModel replaces these fields with new sets, so code must
     * read the field each time rather than keep a reference to an older set.
     */
    private var cityIds: HashSet<String> = LinkedHashSet()
    private var categoryIds: HashSet<String> = LinkedHashSet()
    private var storeIds: HashSet<String> = LinkedHashSet()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A city passed in the intent is preselected and shown on the city tab before any filter
        // data arrive; updateFilterSummary later rewrites that label from the model.
        intent.getParcelableExtra<SimpleItemMode>("i_key_bean")?.let { item ->
            cityIds.add(item.id)
            binding.ctvlCityLayout.text = item.name
        }

        bindListeners()
        // Only the city reset button is set here, because at start cityIds is the only set that
        // can hold anything.
        updateConfirmEnabled(1)

        AnalyticsEvent().apply {
            channel = "zhongce"
        }.also { event ->
            AnalyticsTracker.trackPageView("dm-zhongce-report-biz", event)
        }
    }

    override fun onBackPressed() {
        // The sort panel is checked first; opening either panel hides the other, so at most one of
        // them is visible.
        if (binding.rlFilterSortLayout.visibility == View.VISIBLE) {
            hideSortPanel()
            return
        }
        if (binding.flFilterLayout.visibility == View.VISIBLE) {
            hideFilterPanel()
            return
        }
        super.onBackPressed()
    }

    /**
     * Entry point for the first load and for retries: filters are fetched first, and
     * applyFilterModel then requests page 1.
     */
    override fun loadData() {
        loadFilterModel(true)
    }

    private fun bindListeners() {
        // Tapping a tab whose panel is already showing closes it; otherwise switchFilterTab opens
        // that tab's panel in place of any other tab or the sort panel.
        binding.ctvlCityLayout.setThrottledClickListener {
            if (binding.flFilterLayout.visibility == View.VISIBLE && binding.llFilterCityViewBinding.llFilterCity.visibility == View.VISIBLE) {
                hideFilterPanel()
            } else {
                switchFilterTab(1)
            }
        }
        binding.ctvlCategoryLayout.setThrottledClickListener {
            if (binding.flFilterLayout.visibility == View.VISIBLE && binding.llFilterCategoryViewBinding.llFilterCategory.visibility == View.VISIBLE) {
                hideFilterPanel()
            } else {
                switchFilterTab(2)
            }
        }
        binding.ctvlStoreLayout.setThrottledClickListener {
            if (binding.flFilterLayout.visibility == View.VISIBLE && binding.llFilterStoreViewBinding.llFilterStore.visibility == View.VISIBLE) {
                hideFilterPanel()
            } else {
                switchFilterTab(3)
            }
        }
        binding.ctvlSortLayout.setThrottledClickListener {
            if (binding.rlFilterSortLayout.visibility == View.VISIBLE) {
                hideSortPanel()
            } else {
                showFilterSortPanel()
            }
        }
        // Taps on a backdrop close its panel.
        binding.flFilterLayout.setThrottledClickListener {
            hideFilterPanel()
        }
        binding.rlFilterSortLayout.setThrottledClickListener {
            hideSortPanel()
        }
        // Clicks on the panels themselves are consumed so they don't reach the backdrop
        binding.llFilterCityViewBinding.llFilterCity.setThrottledClickListener {
        }
        binding.llFilterCityViewBinding.tvResetCity.setThrottledClickListener {
            resetFilter(1)
        }
        // Confirm only closes the panel, because each selection has already reloaded the filters
        // and the report list.
        binding.llFilterCityViewBinding.tvConfirmCity.setThrottledClickListener {
            hideFilterPanel()
        }
        binding.llFilterCategoryViewBinding.llFilterCategory.setThrottledClickListener {
        }
        binding.llFilterCategoryViewBinding.tvResetCategory.setThrottledClickListener {
            resetFilter(2)
        }
        binding.llFilterCategoryViewBinding.tvConfirmCategory.setThrottledClickListener {
            hideFilterPanel()
        }
        binding.llFilterStoreViewBinding.llFilterStore.setThrottledClickListener {
        }
        binding.llFilterStoreViewBinding.tvResetStore.setThrottledClickListener {
            resetFilter(3)
        }
        binding.llFilterStoreViewBinding.tvConfirmStore.setThrottledClickListener {
            hideFilterPanel()
        }

        binding.llFilterCityViewBinding.rvFilterCity.apply {
            layoutManager = GridLayoutManager(activityContext, 3)
            addItemDecoration(GridItemDecoration(15f, 15f, 7.5f, 10f))

            cityAdapter.setOnItemClickListener { adapter,_, position ->
                val item = cityAdapter.getItem(position) as SimpleItemMode
                // At most five cities: with five chosen, tapping an unselected sixth shows a toast
                // and changes nothing, while tapping a chosen one still deselects it.
                if (!item.isSelected && cityIds.size >= 5) {
                    ToastUtils.showToast(getString(R.string.deal_search_filter_city_count_limit))
                    return@setOnItemClickListener
                }
                // The item flag and the id set change together so the grid and the next request
                // agree.
                item.isSelected = !item.isSelected
                if (item.isSelected) {
                    cityIds.add(item.id)
                } else {
                    cityIds.remove(item.id)
                }
                adapter.notifyItemChanged(position)
                updateConfirmEnabled(1)
                // Refetching the options for the new selection may drop category or store ids that
                // no longer apply, and it then reloads page 1.
                loadFilterModel(true)
                trackFilterClick("localmetrocity")
            }
            adapter = cityAdapter
        }
        binding.llFilterCategoryViewBinding.rvFilterCategory.apply {
            layoutManager = GridLayoutManager(activityContext, 3)
            addItemDecoration(GridItemDecoration(15f, 15f, 7.5f, 10f))

            categoryAdapter.setOnItemClickListener { adapter, _, position ->
                val item = categoryAdapter.getItem(position) as SimpleItemMode
                if (!item.isSelected && categoryIds.size >= 5) {
                    ToastUtils.showToast(getString(R.string.deal_search_filter_category_count_limit))
                    return@setOnItemClickListener
                }
                item.isSelected = !item.isSelected
                if (item.isSelected) {
                    categoryIds.add(item.id)
                } else {
                    categoryIds.remove(item.id)
                }
                adapter.notifyItemChanged(position)
                updateConfirmEnabled(2)
                loadFilterModel(true)
                trackFilterClick("category")
            }
            adapter = categoryAdapter
        }
        binding.rvSortList.apply {
            layoutManager = LinearLayoutManager(activityContext)

            sortAdapter.setOnItemClickListener { _, _, position ->
                val item = sortAdapter.getItem(position) as SimpleItemMode
                // Choosing the sort already in effect only closes the panel, with no reload.
                if (item.id == sortKey) {
                    hideSortPanel()
                    return@setOnItemClickListener
                }
                val items = sortAdapter.data
                // Every flag is rewritten so exactly one option is selected, then a new list
                // instance is handed back to the adapter.
                items.forEach { it.isSelected = it.id == item.id }
                sortAdapter.setNewData(ArrayList(items))
                sortKey = item.id
                binding.ctvlSortLayout.text = item.name
                hideSortPanel()
                loadFilterModel(true)
                trackSortClick(item.id)
            }

            // The two option ids are the values sortKey can take from this list; "new" starts
            // selected to match the initial sortKey.
            sortAdapter.setNewData((arrayListOf(SimpleItemMode("new", "最新排序").also { it.isSelected = true }, SimpleItemMode("hot", "最热排序"))))
            adapter = sortAdapter
        }

        binding.rvArticleList.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(StaggeredGridItemDecoration(6f, 6f, 3f, 6f))
            adapter = articleAdapter
            // Load-more asks for the page after the one loadReportPage last recorded in
            // pageNumber.
            articleAdapter.setOnLoadMoreListener({ loadReportPage(pageNumber + 1) }, this)
            articleAdapter.setOnItemClickListener { _, _, position ->
                val item = articleAdapter.getItem(position)
                // Only entries whose first value is 10201 open a detail page and send a click
                // event; taps on other entries do nothing.
                if (item != null && item.first == 10201) {
                    DeepLinkRouter.openPribeNex(activityContext, item.second as ArticleInfo, "")
                    AnalyticsEvent().apply {
                        site = "dm"
                        channel = "zhongce"
                    }.also { event ->
                        AnalyticsTracker.trackEvent("dm-zhongce-click","click-dm-zhongce-report-biz-content", AnalyticsParams.of("zhongcereportbiz"), event)
                    }
                }
            }
        }

        binding.refreshLayout.apply {
            // Paging is driven by the adapter's load-more, so the refresh layout only offers
            // pull-to-refresh, which reloads page 1 with the current filters without fetching the
            // filter options again.
            setEnableLoadMore(false)
            setOnRefreshListener { loadReportPage(1) }
        }
    }

    /**
     * Tabs 1, 2 and 3 are city, category and store; any other value still shows the backdrop but
     * changes no tab or sub-panel.
     */
    private fun switchFilterTab(tab: Int) {
        hideSortPanel()
        binding.flFilterLayout.show()
        when (tab) {
            1 -> {
                binding.ctvlCityLayout.isSelected = true
                binding.ctvlCategoryLayout.isSelected = false
                binding.ctvlStoreLayout.isSelected = false
                binding.llFilterCityViewBinding.llFilterCity.show()
                binding.llFilterCategoryViewBinding.llFilterCategory.hide()
                binding.llFilterStoreViewBinding.llFilterStore.hide()
            }
            2 -> {
                binding.ctvlCityLayout.isSelected = false
                binding.ctvlCategoryLayout.isSelected = true
                binding.ctvlStoreLayout.isSelected = false
                binding.llFilterCityViewBinding.llFilterCity.hide()
                binding.llFilterCategoryViewBinding.llFilterCategory.show()
                binding.llFilterStoreViewBinding.llFilterStore.hide()
            }
            3 -> {
                binding.ctvlCityLayout.isSelected = false
                binding.ctvlCategoryLayout.isSelected = false
                binding.ctvlStoreLayout.isSelected = true
                binding.llFilterCityViewBinding.llFilterCity.hide()
                binding.llFilterCategoryViewBinding.llFilterCategory.hide()
                binding.llFilterStoreViewBinding.llFilterStore.show()
            }
        }
    }

    /**
     * All three tab highlights are cleared, since any of them may belong to the open panel.
     */
    private fun hideFilterPanel() {
        binding.ctvlCityLayout.isSelected = false
        binding.ctvlCategoryLayout.isSelected = false
        binding.ctvlStoreLayout.isSelected = false
        binding.flFilterLayout.hide()
    }

    /**
     * The filter panel is closed first so only one panel is open at a time.
     */
    private fun showFilterSortPanel() {
        hideFilterPanel()
        binding.ctvlSortLayout.isSelected = true
        binding.rlFilterSortLayout.show()
    }

    private fun hideSortPanel() {
        binding.ctvlSortLayout.isSelected = false
        binding.rlFilterSortLayout.hide()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDoneText(totalNum: Int?) {
        // A null or zero total gives the bare label; for example, a totalNum of 12 appends （12） to
        // it on all three confirm buttons.
        val text = if ((totalNum ?: 0) > 0) "完成（$totalNum）" else "完成"
        binding.llFilterCityViewBinding.tvConfirmCity.setText(text)
        binding.llFilterCategoryViewBinding.tvConfirmCategory.setText(text)
        binding.llFilterStoreViewBinding.tvConfirmStore.setText(text)
    }

    private fun loadFilterModel(resetPage: Boolean) {
        // Paired with onComplete in the onFinish of loadReportPage once the report request has
        // finished, or below when the filter request fails or returns no model.
        loadHelper.onStart()
        // This request sends only the selected ids, not the sort key or the page.
        viewModel.getLocalFilter(cityIds, categoryIds, storeIds).observe(this, RequestCallbackWrapperForJava<EvaluationLocalFilterModel>(null,null, object : RequestCallback<EvaluationLocalFilterModel> {
            override fun onError(code: Int, message: String): Boolean {
                loadHelper.onComplete()
                statusView.showError(code, message)
                return false
            }

            // A null model only ends the loading state: labels and lists stay as they were, and no
            // report page is requested.
            override fun onSuccess(model: EvaluationLocalFilterModel?) {
                if (model == null) loadHelper.onComplete()
                model?.let { applyFilterModel(it, resetPage) }
            }
        }))
    }

    private fun applyFilterModel(model: EvaluationLocalFilterModel, needRefresh: Boolean) {
        updateDoneText(model.totalNum)
        // Keeps only ids the model still offers: a selection of {a, b} with cityIdList [a, c]
        // becomes {a}, and a null id list empties the set.
        if (cityIds.isNotEmpty()) {
            cityIds = cityIds.filter { id -> model.cityIdList?.any { it == id } == true }.toHashSet()
        }
        if (categoryIds.isNotEmpty()) {
            categoryIds = categoryIds.filter { id -> model.categoryIdList?.any { it == id } == true }.toHashSet()
        }
        if (storeIds.isNotEmpty()) {
            storeIds = storeIds.filter { id -> model.storeIdList?.any { it == id } == true }.toHashSet()
        }

        // The report request runs after the ids are pruned, so it sends only ids the model still
        // lists.
        if (needRefresh) {
            loadReportPage(1)
        }

        // Labels and isSelected flags come from the pruned sets, so the tabs, the grids and the
        // request agree.
        updateFilterSummary(model)
        cityAdapter.setNewData(model.cityList?.onEach { it.isSelected = it.id in cityIds }?.toMutableList())
        categoryAdapter.setNewData(model.categoryList?.onEach { it.isSelected = it.id in categoryIds }?.toMutableList())

        val storeList = model.storeList?.onEach { it.isSelected = it.id in storeIds }?.toMutableList()
        // Store options are rebuilt as plain views on each apply, and each view's tag holds its
        // SimpleItemMode for the click handler.
        with(binding.llFilterStoreViewBinding.flexFilterStore) {
            removeAllViews()
            storeList?.forEach { item ->
                DataBindingUtil.inflate<ViewEvaluationLocalFilterFlexItemBinding>(layoutInflater,
                    R.layout.view_evaluation_local_filter_flex_item, null, false).apply {
                    tvName.tag = item
                    tvName.text = item.name
                    tvName.isSelected = item.isSelected
                    tvName.setThrottledClickListener {
                        val bean = it.tag as SimpleItemMode
                        // Same five-item cap as for cities and categories.
                        if (!bean.isSelected && storeIds.size >= 5) {
                            ToastUtils.showToast(getString(R.string.deal_search_filter_store_count_limit))
                            return@setThrottledClickListener
                        }
                        bean.isSelected = !bean.isSelected
                        if (bean.isSelected) {
                            storeIds.add(bean.id)
                        } else {
                            storeIds.remove(bean.id)
                        }
                        // No adapter redraws these views, so the view's selected state is copied
                        // from the bean by hand.
                        it.isSelected = bean.isSelected
                        updateConfirmEnabled(3)
                        loadFilterModel(true)
                        trackFilterClick("store")
                    }
                }.also { binding ->
                    addView(binding.root, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, viewDpToPx(35f)).apply {
                        leftMargin = viewDpToPx(7.5f)
                        rightMargin = viewDpToPx(7.5f)
                        bottomMargin = viewDpToPx(10f)
                    })
                }
            }
        }
        // More than 16 stores caps the scroll area at 200dp: 17 stores get a fixed 200dp box,
        // while 16 or fewer let it wrap its content.
        binding.llFilterStoreViewBinding.scrollFilterStore.layoutParams.height = if ((storeList?.size ?: 0) > 16) dpToPx(200f) else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun updateFilterSummary(model: EvaluationLocalFilterModel) {
        // Each tab label joins the names of its selected options with a full-width comma, using
        // the model's lists filtered by the pruned id sets.
        binding.ctvlCityLayout.text = "，".joinStrings(model.cityList?.filter { it.id in cityIds }?.map { it.name })
        binding.ctvlCategoryLayout.text = "，".joinStrings(model.categoryList?.filter { it.id in categoryIds }?.map { it.name })
        // The category and store tabs are hidden when the model offers no options; the city tab is
        // always left visible.
        if (model.categoryList.isNullOrEmpty()) binding.ctvlCategoryLayout.hide() else binding.ctvlCategoryLayout.show()
        binding.ctvlStoreLayout.text = "，".joinStrings(model.storeList?.filter { it.id in storeIds }?.map { it.name })
        if (model.storeList.isNullOrEmpty()) binding.ctvlStoreLayout.hide() else binding.ctvlStoreLayout.show()
    }

    /**
     * Toggles the given tab's reset button, which is enabled only while that tab has at least one
     * selection.
     */
    private fun updateConfirmEnabled(fromTabIndex: Int) {
        when (fromTabIndex) {
            1 -> {
                binding.llFilterCityViewBinding.tvResetCity.isEnabled = cityIds.isNotEmpty()
            }
            2 -> {
                binding.llFilterCategoryViewBinding.tvResetCategory.isEnabled = categoryIds.isNotEmpty()
            }
            3 -> {
                binding.llFilterStoreViewBinding.tvResetStore.isEnabled = storeIds.isNotEmpty()
            }
        }
    }

    private fun resetFilter(fromTabIndex: Int) {
        // Resets cascade downward: clearing cities also clears category and store ids, and
        // clearing categories also clears store ids, while store clears only itself; store views
        // are rebuilt by the next applyFilterModel.
        when (fromTabIndex) {
            1 -> {
                cityIds.clear()
                categoryIds.clear()
                storeIds.clear()
                val cityItems = cityAdapter.data
                cityItems.forEach { it.isSelected = false }
                cityAdapter.setNewData(ArrayList(cityItems))
            }
            2 -> {
                categoryIds.clear()
                storeIds.clear()
                val categoryItems = categoryAdapter.data
                categoryItems.forEach { it.isSelected = false }
                categoryAdapter.setNewData(ArrayList(categoryItems))
            }
            3 -> {
                storeIds.clear()
            }
        }
        updateConfirmEnabled(fromTabIndex)
        // The total is shown bare until the refetch reports a new one.
        updateDoneText(null)
        // Refetching with the emptied sets rebuilds the labels and option lists and reloads page
        // 1.
        loadFilterModel(true)
    }

    private fun trackFilterClick(source: String) {
        AnalyticsEvent().apply {
            site = "dm"
            channel = "zhongce"
            this.source = source
        }.also { event ->
            AnalyticsTracker.trackEvent( "dm-zhongce-click","click-dm-zhongce-report-biz-filter", AnalyticsParams.of("zhongcereportbiz"), event)
        }
    }

    private fun trackSortClick(sort: String) {
        // Any sort id other than hot or new maps to the featured button id; only hot and new are
        // offered in this list.
        val btnId = when (sort) {
            "hot" -> "click-dm-zhongce-report-biz-sort-hot"
            "new" -> "click-dm-zhongce-report-biz-sort-new"
            else -> "click-dm-zhongce-report-biz-sort-featured"
        }
        AnalyticsEvent().apply {
            site = "dm"
            channel = "zhongce"
        }.also { event ->
            AnalyticsTracker.trackEvent( "dm-zhongce-click",btnId, AnalyticsParams.of("zhongcereportbiz"), event)
        }
    }

    private fun loadReportPage(pageNo: Int) {
        // Results also go through RefreshStatusAdapterBinder with the refresh layout, status view
        // and adapter, and onComplete ends the loading started in loadFilterModel.
        viewModel.getLocalReportList(pageNo, sortKey, cityIds, categoryIds, storeIds).observe(this, RequestCallbackWrapperForJava<PagedResult<Pair<Int, ArticleInfo>>>(CallbackGroup(RefreshStatusAdapterBinder(binding.refreshLayout, statusView, articleAdapter)), null, object : RequestCallback<PagedResult<Pair<Int, ArticleInfo>>> {
            override fun onComplete() {
                loadHelper.onComplete()
            }

            override fun onSuccess(result: PagedResult<Pair<Int, ArticleInfo>>?) {
                result?.let {
                    // pageNumber follows the page number in the result, not the number that was
                    // requested.
                    pageNumber = it.page
                    if (it.isFirstPage) {
                        articleAdapter.setNewData(it.items)
                        // A first page with fewer than five items turns load-more off; for
                        // example, four items means no request for a second page.
                        articleAdapter.setEnableLoadMore(articleAdapter.data.size >= 5)
                        binding.rvArticleList.smoothScrollToPosition(0)
                    } else {
                        // Later pages are appended to the items already shown.
                        articleAdapter.addData(it.items)
                    }
                }
            }
        }))
    }

    companion object {
    }
}
