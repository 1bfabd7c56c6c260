/*
 * Shows a category or hashtag page of items as one vertical list, built from several sub-adapters
 * joined by a DelegateAdapter. Each load first requests the combined sections: fans, newest, and
 * for first-level categories a hot section. It then requests a paged list: grouped items for
 * first-level categories, hot items by type otherwise. Both responses add adapters to the shared
 * `adapters` list, which is handed to `delegateAdapter` and redrawn. `page` is shared by refresh
 * and load-more: refresh and retry reset it to 1 and rerun the whole chain, while load-more
 * fetches only the next page. initData must run before any load, since it creates the views and
 * adapters the callbacks use.
 */
package com.draleren.expressnews.singleproduct

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.alibaba.android.vlayout.DelegateAdapter
import com.belvonor.android.databinding.LayoutListTitleBinding
import com.belvonor.android.databinding.LayoutMoreBinding
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.singleproduct.adapter.SpDetailItemAdapter
import com.draleren.expressnews.singleproduct.adapter.SpRelatedSpsAdapter
import com.draleren.expressnews.singleproduct.adapter.ThirdCategorySpsAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import bus.EventBus
import callback.RequestCallback
import event.SpShareEvent
import paging.PagedResult
import app.discover.SpItem
import app.discover.CommunityInfo
import app.discover.ShoppingGuideGroup
import app.deeplink.DeepLinkRouter
import app.model.ShareContent2

import java.util.ArrayList
import java.util.LinkedList

class SPCombineListFragment : BaseKtFragment() {
    /**
     * Read from the arguments. It decides which sections are requested, which paged endpoint is
     * used, the analytics labels, and whether thirdAdapter is created.
     */
    private var isFirstCategory = false
    private var eventId = 0

    /**
     * Inflated on first access. The activity content view is passed only as the parent for layout
     * params; the root is not attached to it.
     */
    private val bindingLazy = lazy {
        DataBindingUtil.inflate<PtrToRefreshRecycler5Binding>(
            layoutInflater,
            R.layout.ptr_to_refresh_recycler5,
            activity?.findViewById<ViewGroup>(android.R.id.content),
            false
        )
    }

    /**
     * Filled from arguments, with missing keys becoming empty strings. categoryName is later
     * replaced by the title from the combined response.
     */
    private var categoryId: String = ""
    private var categoryName: String = ""
    private var rip: String = ""
    private var ripValue: String = ""
    private var referUrl: String = ""
    private var type: String = ""
    /**
     * Next page to request for the paged list. At 1 the next response replaces the list, and each
     * non-empty response advances it by one.
     */
    private var page = 1

    /**
     * Ordered sub-adapters currently shown. The combined response clears it and the render methods
     * append to it, and each time the whole list is passed to delegateAdapter.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()

    /**
     * Accumulated pages of the paged list. Cleared on page 1, appended to on each non-empty page,
     * then given in full to the hot or third adapter.
     */
    private val hotItems = ArrayList<SpItem>()
    private val thirdItems = ArrayList<ShoppingGuideGroup>()

    private val apiLazy = lazy {
        fragmentViewModel(ApiSpDataManagerKt::class.java)
    }

    private lateinit var fansAdapter: SpDetailItemAdapter
    private lateinit var newAdapter: SpDetailItemAdapter
    private lateinit var titleAdapter: SingleViewSubAdapter
    private lateinit var hotAdapter: SpRelatedSpsAdapter
    private lateinit var moreAdapter: SingleViewSubAdapter
    /**
     * Created only when isFirstCategory is true, which matches the only path that reaches
     * renderThirdItems.
     */
    private lateinit var thirdAdapter: ThirdCategorySpsAdapter
    private lateinit var delegateAdapter: DelegateAdapter
    private lateinit var txtAll: TextView

    private lateinit var recyclerView: RecyclerView
    private lateinit var ptrLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar

    /**
     * Taken from the combined response and sent with the share event when the first page of hot
     * items arrives.
     */
    private var share: ShareContent2? = null

    private val binding: PtrToRefreshRecycler5Binding
        get() = bindingLazy.value

    private val api: ApiSpDataManagerKt
        get() = apiLazy.value

    /**
     * Missing keys fall back to empty strings, false and 0. With no arguments bundle, every field
     * keeps its default.
     */
    private fun readArguments() {
        val args = arguments
        if (args != null) {
            categoryId = args.getString("mId") ?: ""
            categoryName = args.getString("mName") ?: ""
            isFirstCategory = args.getBoolean("mIsFirstCategory")
            rip = args.getString("rip") ?: ""
            ripValue = args.getString("rip_value") ?: ""
            type = args.getString("mType") ?: ""
            eventId = args.getInt("mEventId")
        }
    }

    /**
     * Needs readArguments to have run, since isFirstCategory decides whether the third adapter
     * exists. Also needs recyclerView to be set, because the title and more rows inflate against
     * it.
     */
    private fun setupAdapters() {
        setupFansAdapter()
        setupNewAdapter()
        setupTitleAndHotAdapters()

        if (isFirstCategory) {
            setupThirdAdapter()
        }
    }

    private fun setupFansAdapter() {
        fansAdapter = SpDetailItemAdapter(
            hostActivity,
            SingleLayoutHelper(),
            "type_fans"
        )
        fansAdapter.isFromCategory = isFirstCategory
    }

    private fun setupNewAdapter() {
        newAdapter = SpDetailItemAdapter(
            hostActivity,
            SingleLayoutHelper(),
            "type_new"
        )
        newAdapter.isFromCategory = isFirstCategory
    }

    private fun setupThirdAdapter() {
        thirdAdapter = ThirdCategorySpsAdapter(
            hostActivity,
            LinearLayoutHelper()
        )
    }

    private fun setupTitleAndHotAdapters() {
        // 标题
        run {
            val binding = LayoutListTitleBinding.inflate(
                LayoutInflater.from(hostContext),
                recyclerView,
                false
            )
            titleAdapter = SingleViewSubAdapter(
                hostActivity,
                LinearLayoutHelper(),
                6
            ).apply { setView(binding.root) }
        }

        // 列表
        hotAdapter = SpRelatedSpsAdapter(hostActivity, null).apply {
            hotThreshold = 99
            listMode = "hot"
            // Position is zero-based here, so the tracking value is one-based: the first item is
            // reported as "1".
            setOnItemClickListener { position, item ->
                item as SpItem
                DeepLinkRouter.openDealWithTracking(
                    hostActivity,
                    item.spId,
                    if (isFirstCategory) "spcategory" else "sphashtagdetail",
                    "hotSp",
                    (position + 1).toString()
                )}
            setTrackerListener {
                // Event labels differ between category pages and hashtag pages.
                AnalyticsTracker.trackEvent("dm-sp-click", if (isFirstCategory) "click-dm-sphome-category-hot-spdetail" else "click-dm-hashtagdetail-hot-spdetail" , if (isFirstCategory) "spcategory" else "sphashtagdetail" )
            }
        }

        // 更多
        run {
            val binding = LayoutMoreBinding.inflate(
                LayoutInflater.from(hostContext),
                recyclerView,
                false
            )
            txtAll = binding.txtAll
            // Opens the full hot list for this category, passing the id and the current name,
            // which may already be the title from the combined response.
            binding.root.setThrottledClickListener {
                AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-sphome-category-hot-more", "sphome")
                val intent = Intent(hostActivity, SPHotListActivity::class.java)
                intent.putExtra("categoryId", categoryId)
                intent.putExtra("name", categoryName)
                hostActivity.startActivity(intent)
            }
            moreAdapter = SingleViewSubAdapter(
                hostActivity,
                LinearLayoutHelper(),
                7
            ).apply { setView(binding.root) }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Order matters: arguments come first, then the loading bar, refresh layout and recycler view.
     * setupAdapters runs last because it needs both recyclerView and isFirstCategory.
     */
    override fun initData(savedInstanceState: Bundle?) {
        readArguments()

        // 空白
        loadingBar = binding.customLoadingBar.also {
            it.setEmptyButtonVisibility(View.GONE)
            it.setEmptyImageViewResource(R.drawable.icon_no_data_default)
            it.setEmptyTextViewText(it.resources.getString(R.string.no_data_tip_sp_history))
            // Retry shows the spinner and reloads from page 1 after a 500 ms delay.
            it.setRetryButtonListener {
                it.showLoadingView()
                it.postDelayed({ resetAndLoad() }, 500)
            }
            it.showLoadingView()
        }

        // 刷新
        ptrLayout = binding.refreshLayout.smartRefreshLayout.also {
            // Load-more stays off until a first page of the paged list has been rendered.
            it.setEnableLoadMore(false)
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Fetches only the next page of the paged list; the combined sections are not
                    // requested again.
                    loadSpList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A pull refresh starts over from page 1 and refetches everything.
                    page = 1
                    loadCombineAll()
                }
            })
        }

        // 列表
        recyclerView = binding.refreshLayout.recyclerView

        // Disables horizontal scrolling for the whole list.
        val layoutManager = VirtualLayoutManagerNoHorizontal(hostActivity)
        delegateAdapter = DmDelegateAdapter(layoutManager, false, binding.javaClass.name)
            .apply {
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = this
            }

        setupAdapters()
    }

    private fun resetAndLoad() {
        page = 1
        loadCombineAll()
    }

    /**
     * Same as resetAndLoad: page 1, with the combined request first.
     */
    override fun loadData() {
        page = 1
        loadCombineAll()
    }

    private fun loadCombineAll() {
        // For example, a first-level category asks for "fans,newList,hotList", and any other page
        // asks for "fans,newList".
        val combineValue = buildString {
            append("fans")
            append(",")
            append("newList")
            if (isFirstCategory) {
                append(",")
                append("hotList")
            }
        }

        // 联合接口
        requestCombineAll(combineValue)
    }

    private fun requestCombineAll(combineValue: String) {
        api.getSpSkuInfo(categoryId, type, combineValue)
            .observe(this, RequestCallbackWrapperForJava<CommunityInfo>(
                callback = object : RequestCallback<CommunityInfo> {
                    override fun onError(errorCode: Int, message: String): Boolean {
                        // On failure the combined sections are dropped but the paged list is still
                        // requested, so the page can still show its items.
                        adapters.clear()
                        delegateAdapter.notifyDataSetChanged()
                        loadSpList()
                        return true
                    }

                    override fun onSuccess(combine: CommunityInfo?) {
                        // The paged request starts before the combined sections are added. Its
                        // render step appends to the same adapters list whenever its response
                        // arrives. A null body leaves only what that render step adds.
                        adapters.clear()
                        loadSpList()
                        combine ?: return

                        adapters.clear()

                        referUrl = combine.referUrl
                        // The response title replaces the name from the arguments. Later share
                        // events, the more button and page-view tracking all use it.
                        categoryName = combine.title

                        val fans = combine.fans
                        val list = combine.newList
                        share = combine.share

                        val fansAvailable = !fans?.spList.isNullOrEmpty()
                        if (fansAvailable) {
                            fansAdapter.headerInfo = fans
                            adapters.add(fansAdapter)
                        }

                        // 最新
                        val newAvailable = !list?.spList.isNullOrEmpty()
                        if (newAvailable) {
                            // The newest section shows a gap only when a fans section sits above
                            // it.
                            newAdapter.showGap = fansAvailable
                            newAdapter.spSection = list
                            adapters.add(newAdapter)
                        }

                        // 精选
                        if (isFirstCategory) {
                            val hotList = combine.hotList
                            if (!hotList?.spList.isNullOrEmpty()) {
                                txtAll.text = getString(R.string.txt_more_num, hotList.spCount)
                                adapters.add(titleAdapter)
                                hotAdapter.setItems(hotList.spList)
                                adapters.add(hotAdapter)
                                adapters.add(moreAdapter)
                            }
                        }

                        delegateAdapter.setAdapters(adapters)
                        delegateAdapter.notifyDataSetChanged()
                    }
                }
            ))
    }

    private fun loadSpList() {
        // Hides the full-screen loading view before the request. The empty state can come back
        // through the error or empty paths.
        loadingBar.hide()
        if (isFirstCategory) {
            api.getCategoryHotList(categoryId, page)
                .observe(this, RequestCallbackWrapperForJava<List<ShoppingGuideGroup>?>(
                    callback = object : RequestCallback<List<ShoppingGuideGroup>?> {
                        override fun onError(errorCode: Int, message: String): Boolean {
                            // Only a first page with nothing already shown falls back to the empty
                            // view. Otherwise the refresh or load-more is marked failed and the
                            // existing rows stay.
                            if (page == 1 && adapters.size == 0) {
                                loadingBar.onLoadComplete(0, false)
                                ptrLayout.finishRefresh(100)
                            } else {
                                ptrLayout.finishRefresh(false)
                                ptrLayout.finishLoadMore(false)
                            }
                            return true
                        }

                        override fun onSuccess(spSectionList: List<ShoppingGuideGroup>?) {
                            renderThirdItems(spSectionList)
                        }
                    }
                ))
        } else {
            api.getHotSpsByType(categoryId, page, type)
                .observe(this,
                    RequestCallbackWrapperForJava<Pair<PagedResult<SpItem>, AbTest>>(
                        callback = object : RequestCallback<Pair<PagedResult<SpItem>, AbTest>> {
                            override fun onError(errorCode: Int, message: String): Boolean {
                                if (page == 1 && adapters.size == 0) {
                                    loadingBar.onLoadComplete(0, false)
                                    ptrLayout.finishRefresh(100)
                                } else {
                                    ptrLayout.finishRefresh(false)
                                    ptrLayout.finishLoadMore(false)
                                }
                                return true
                            }

                            override fun onSuccess(spHashTag: Pair<PagedResult<SpItem>, AbTest>?) {
                                // Only the item list from the first part of the pair is rendered.
                                spHashTag?.first?.let { renderHotItems(it.items) }
                            }
                        }
                    ))
        }
    }

    private fun renderHotItems(items: List<SpItem>?) {
        // Page 1 replaces the accumulated list; later pages append to it.
        if (page == 1) {
            if (!items.isNullOrEmpty()) {
                // Posted only for a non-empty first page. It carries the first item's image along
                // with the name, refer URL and share content from the combined response.
                EventBus.getInstance().post(
                    SpShareEvent(
                        eventId,
                        categoryName,
                        items[0].imgUrl,
                        referUrl,
                        share
                    )
                )
            }

            // With nothing from the combined request and no items, show the empty view and stop.
            if (adapters.size == 0 && items.isNullOrEmpty()) {
                loadingBar.onLoadComplete(0, false)
                ptrLayout.finishRefresh(100)
                return
            }
            // Otherwise the title and list rows are appended after whatever the combined response
            // added, even when this page is empty.
            adapters.add(titleAdapter)
            adapters.add(hotAdapter)
            delegateAdapter.setAdapters(adapters)
            delegateAdapter.notifyDataSetChanged()

            hotItems.clear()
            ptrLayout.finishRefresh(100)
            ptrLayout.setEnableLoadMore(true)
            // Example: page 1 returns 20 items, so page becomes 2 and load-more asks for page 2.
            // An empty page 2 then ends load-more with no more data, and page stays 2.
            if (items.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                ptrLayout.setNoMoreData(false)
                page++
            }
        } else {
            if (items.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                ptrLayout.finishLoadMore(100, true, false)
                page++
            }
        }

        // New items are appended to the accumulated list, and the whole list is handed to the
        // adapter.
        if (!items.isNullOrEmpty()) {
            hotItems.addAll(items)
            hotAdapter.setItems(hotItems)
        }
    }

    /**
     * Same flow as renderHotItems, for the grouped list of first-level categories and without the
     * share event.
     */
    private fun renderThirdItems(items: List<ShoppingGuideGroup>?) {
        if (page == 1) {
            if (adapters.size == 0 && items.isNullOrEmpty()) {
                loadingBar.onLoadComplete(0, false)
                ptrLayout.finishRefresh(100)
                return
            }
            adapters.add(thirdAdapter)
            delegateAdapter.setAdapters(adapters)
            delegateAdapter.notifyDataSetChanged()

            thirdItems.clear()
            ptrLayout.finishRefresh(100)
            ptrLayout.setEnableLoadMore(true)
            if (items.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                ptrLayout.setNoMoreData(false)
                page++
            }
        } else {
            if (items.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                ptrLayout.finishLoadMore(100, true, false)
                page++
            }
        }

        if (!items.isNullOrEmpty()) {
            thirdItems.addAll(items)
            thirdAdapter.setData(thirdItems)
        }
    }

    override fun onResume() {
        super.onResume()
        val baseParams = AnalyticsEvent().apply {
            business = "sp"
            app = "dm"
        }
        // Category pages report the name as the tab "sp-<name>", and hashtag pages as the tag.
        // Either way it uses the name current at resume time.
        if (isFirstCategory) {
            baseParams.apply { tab = "sp-$categoryName" }
            AnalyticsTracker.trackPageView("dm-sp-home-category", baseParams)
        } else {
            baseParams.apply { tag = categoryName }
            AnalyticsTracker.trackPageView("dm-sp-hashtagdetail", baseParams)
        }
    }

    companion object {
        /**
         * Builds the bundle with the same keys readArguments reads. The rip keys are not included,
         * so those fields stay empty.
         */
        fun newInstance(
            id: String,
            name: String,
            type: String,
            isFirstCategory: Boolean,
            eventId: Int
        ) = SPCombineListFragment().apply {
            arguments = Bundle().apply {
                putString("mId", id)
                putString("mName", name)
                putString("mType", type)
                putInt("mEventId", eventId)
                putBoolean("mIsFirstCategory", isFirstCategory)
            }
        }
    }
}
