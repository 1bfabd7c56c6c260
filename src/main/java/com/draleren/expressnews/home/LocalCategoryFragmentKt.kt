/*
 * Shows a two-column staggered feed of local shopping-guide items for one city, fetched page by
 * page from a view-model data manager into a local list that backs the adapter. The ids come from
 * saved state or arguments, initData wires the loading bar, refresh layout, adapter and grid, and
 * loadData starts the first fetch through refresh. reload sets page to 1 and loadData2 requests
 * it, then applyResult replaces or appends the results. Page advances only after a non-empty
 * response, so it always names the next page to request. A page view is tracked on every resume
 * when analytics are enabled.
 */
package com.draleren.expressnews.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.draleren.expressnews.pribenex.main.explore.StaggerGridItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import config.AppConfig
import callback.RequestCallback

class LocalCategoryFragmentKt : BaseKtFragment() {
    /**
     * Inflated lazily against the activity's content view without attaching, so initData and
     * createContentView share one binding whichever runs first.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy {
        DataBindingUtil.inflate<PtrToRefreshRecycler5Binding>(
            layoutInflater,
            R.layout.ptr_to_refresh_recycler5,
            activity?.findViewById<ViewGroup>(android.R.id.content),
            false
        )
    }

    private val dataManager : LocalDataManagerKt by lazy {
        fragmentViewModel(LocalDataManagerKt::class.java)
    }

    /**
     * Holds every loaded item in order. Click positions index into it, and the adapter gets a
     * fresh copy after each change so submitList receives a new list instance.
     */
    private val items = ArrayList<ShoppingGuideItem>()

    private var adapter: PribeNexStaggeredGridAdapter? = null
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var ptrLayout: SmartRefreshLayout

    var categoryId: String = ""
        private set
    private var cityId: String = ""
    /**
     * Next page to request, where 1 means the coming response replaces the list rather than
     * extending it.
     */
    private var page : Int = 1

    companion object Factory {
        /**
         * Both ids go into the arguments so restoreArguments can read them back when there is no
         * saved state.
         */
        @JvmStatic
        fun create(categoryId: String, cityId : String): LocalCategoryFragmentKt {
            val fragment = LocalCategoryFragmentKt()
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            bundle.putString("cityId", cityId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Must run before refresh can do anything, since refresh returns early until loadingBar is
     * assigned here.
     */
    override fun initData(savedInstanceState: Bundle?) {
        restoreArguments(savedInstanceState)

        loadingBar = binding.customLoadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyButtonVisibility(View.VISIBLE)
            setEmptyTextViewText(R.string.no_data_tip_explore)
            setEmptyButtonText(R.string.no_data_btn_retry)

            setRetryButtonListener { refresh() }
            setEmptyButtonListener { refresh() }
        }

        ptrLayout = binding.refreshLayout.smartRefreshLayout.apply {
            // Load-more stays off until a first page arrives with items, as applyResult decides.
            setEnableLoadMore(false)
            setOnRefreshListener { reload() }
            setOnLoadMoreListener { loadData2() }
        }

        adapter = PribeNexStaggeredGridAdapter().apply {
            // Only post or article items send a click event, and other items are ignored here.
            setOnItemClickListener { position, _ ->
                val item = items[position]
                if (item.isPostOrArticle) {
                    val event = AnalyticsEvent().apply {
                        this.page = "dm"
                        this.source = "local"
                    }
                    AnalyticsTracker.trackEvent(
                        "dm-home-click",
                        "click-dm-home-local-ugc",
                        AnalyticsParams.of("Homepage"),
                        event
                    )
                }
            }
        }

        recyclerView = binding.refreshLayout.recyclerView.apply {
            var layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            setLayoutManager(layoutManager)
            addItemDecoration(StaggerGridItemDecoration(spacing = viewDpToPx(5)))
            setAdapter(this@LocalCategoryFragmentKt.adapter)
            itemAnimator = null
        }
    }

    override fun loadData() {
        refresh()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View = binding.root

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("categoryId", categoryId)
        outState.putString("cityId",cityId)
        outState.putInt("page",page)
        super.onSaveInstanceState(outState)
    }

    /**
     * Saved state takes precedence over arguments, and only saved state restores page. Missing
     * values fall back to an empty id or page 1.
     */
    private fun restoreArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("categoryId", "")
            cityId = savedInstanceState.getString("cityId","")
            page = savedInstanceState.getInt("page",1)
        } else if (arguments != null) {
            arguments?.let { arg ->
                categoryId = arg.getString("categoryId") ?: ""
                cityId = arg.getString("cityId","")
            }
        }
    }

    /**
     * With nothing shown, the loading bar resets to loading and page 1 is fetched directly.
     * Otherwise the list scrolls to the top and autoRefresh reaches reload through the refresh
     * listener set in initData.
     */
    fun refresh() {
        if (!this::loadingBar.isInitialized) {
            return
        }
        if (items.isEmpty()){
            loadingBar.resetToLoading()
            reload()
        }else{
            RecyclerViewUtils.scrollToPositionSimple(recyclerView,0)
            ptrLayout.autoRefresh()
        }
    }

    private fun reload(){
        page = 1
        loadData2()
    }

    /**
     * Requests the current page for cityId, then hides the loading bar and applies the result, or
     * closes the indicators on error.
     */
    private fun loadData2(){
        dataManager.getLocalCityContent(cityId,page).observe(this,RequestCallbackWrapperForJava(callback = object :
            RequestCallback<List<ShoppingGuideItem>> {
            override fun onSuccess(result: List<ShoppingGuideItem>?) {
                loadingBar.hide()
                applyResult(result)
            }

            override fun onError(errorCode: Int, msg: String): Boolean {
                // Only a load-more request has a load-more indicator to close, and page is left
                // unchanged so the next attempt asks for the same page.
                if (page > 1) {
                    ptrLayout.finishLoadMore(100, false, false)
                }
                finishLoading()
                return true
            }

        }))
    }

    /**
     * Closes the refresh indicator and passes the current item count to the loading bar.
     */
    private fun finishLoading(){
        ptrLayout.finishRefresh(100)
        loadingBar.onLoadComplete(items.size,false)
    }

    /**
     * An unchanged id is ignored, and a new one goes through refresh, which does nothing before
     * initData has run.
     */
    fun setCityId(cityId : String){
        if (this.cityId == cityId){
            return
        }
        this.cityId = cityId
        refresh()
    }

    /**
     * Example: 20 items on page 1 leave 20 items and page 2. A load-more of 15 gives 35 items and
     * page 3, and an empty third response marks no more data while page stays 3.
     */
    private fun applyResult(result: List<ShoppingGuideItem>?){
        if (page == 1) {
            items.clear()
            ptrLayout.finishRefresh(100)
            // An empty first page keeps load-more off and hands the loading bar an item count of
            // zero, since items was just cleared.
            if (result.isNullOrEmpty()) {
                ptrLayout.setEnableLoadMore(false)
                finishLoading()
            } else {
                ptrLayout.setEnableLoadMore(true)
                items.addAll(result)
                adapter?.submitList(ArrayList(items))
                ptrLayout.setNoMoreData(false)
                page ++
            }
        } else {
            if (result.isNullOrEmpty()) {
                // Closes load-more and flags that no more data exists, so the layout stops
                // offering further pages until a refresh clears the flag.
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                items.addAll(result)
                adapter?.submitList(ArrayList(items))
                ptrLayout.finishLoadMore(100, true, false)
                page ++
            }
            loadingBar.onLoadComplete(items.size, true)
        }
    }

    private fun trackPageView() {
        if (AppConfig.isAnalyticsEnabled()) {
            val event = AnalyticsEvent().apply {
                this.page = "dm"
                this.source = "local"
            }
            AnalyticsTracker.trackPageView("dm-deal-dealfeed-local", event)
        }
    }

    override fun onResume() {
        super.onResume()

        trackPageView()
    }
}
