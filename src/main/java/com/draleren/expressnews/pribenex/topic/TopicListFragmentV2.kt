/*
 * Shows a paged two-column grid of explore entries under a banner row, with both rendered in one
 * RecyclerView through a VirtualLayoutManager and a delegate adapter that puts the banner adapter
 * first and the grid adapter second. Pull-to-refresh resets the page to 1 and load-more keeps the
 * current page. Both then call loadData, which fetches banners only on page 1 and always fetches
 * topics. A successful topic page goes through applyTopicPage, which clears on page 1, appends,
 * moves the page forward and records it in committedPage. A failed request puts the page back to
 * that recorded value.
 */
package com.draleren.expressnews.pribenex.topic

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import callback.CallbackGroup
import callback.RefreshHandler
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTag
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.app.App
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.banner.BannerAdapterView
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import analytics.AnalyticsLogger
import app.deeplink.DeepLinkRouter
import entrance.ExploreEntry
import banner.AdBanner
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import paging.PagedResult
import callback.RequestCallback
import display.DensityUtils
import java.util.LinkedList

/**
 * 话题列表
 */
class TopicListFragmentV2 : BaseKtFragment() {

    /**
     * Declared as PribeNexTag, but applyTopicPage adds ExploreEntry items and the click listener
     * reads ExploreEntry.
     */
    private val topicList = ArrayList<PribeNexTag>()
    /**
     * Filled only by applyBannerList and handed to the banner view by refreshBannerVisibility.
     */
    private val banners = ArrayList<AdBanner>()
    private val dataManager by lazy { UgcKtDataManager() }
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var bannerView: BannerAdapterView
    private lateinit var adapter: TopicListAdapterV2
    private lateinit var binding: PtrToRefreshRecycler5Binding
    /**
     * Sent with every topic request; set from the fragment arguments in initData or through
     * setOnlyShowPrize.
     */
    private var onlyShowPrize = false

    //当前页数
    private var page = 1
    //最近一次加载成功后的页数，请求失败时回退到该值
    private var committedPage = 1

    /**
     * Must run before initViews asks bannerView for its adapter; the Rect adds a 1dp bottom offset
     * to the banner row.
     */
    private fun initBannerView() {
        bannerView = BannerAdapterView(
            hostContext,
            binding.refreshLayout.recyclerView,
            Rect(
                0, 0, 0,
                DensityUtils.dpToPx(1f)
            )
        )
        // Clicks with anything other than an AdBanner, or a banner with no scheme, are ignored;
        // otherwise the click is logged before the link opens.
        bannerView.setOnItemClickListener { position, data ->
            val banner = data as? AdBanner ?: return@setOnItemClickListener
            val scheme = banner.scheme ?: return@setOnItemClickListener
            AnalyticsLogger(context).logUgcBannerEvent("click", null, banner.id, "guide_home", null, null, null)
            DeepLinkRouter.openSchemeLink(context, scheme)
        }
        // The list is still empty here, so banners appear only after requestBanners succeeds.
        bannerView.setData(banners)
    }

    private fun initAdapter() {
        // Gaps are 1dp converted to pixels with App.density.
        val layoutHelper = GridLayoutHelper(2).apply {
            setHGap((1f * App.density).toInt())
            setVGap((1f * App.density).toInt())
            setWeights(floatArrayOf(50f, 50f, 50f))
        }
        adapter = TopicListAdapterV2(hostContext, layoutHelper)
        // topicList is later changed in place and followed only by notify calls, with no further
        // setData.
        adapter.setData(topicList)
        // Items that are not ExploreEntry are ignored; the click is tracked before the entry's
        // scheme is opened.
        adapter.setOnItemClickListener { _, data ->
            val item = data as? ExploreEntry ?: return@setOnItemClickListener
            val event = AnalyticsEvent()
            event.platform = "dm"
            event.category = "ugc"
            event.keyword = item.keyword
            AnalyticsTracker.trackEvent(
                "dm-ugc-click",
                "click-dm-ugc-hotevent-list",
                AnalyticsParams.of("ugchotevent"), event
            )

            DeepLinkRouter.openSchemeLink(hostContext, item.scheme)
        }
    }

    private fun initLoadingBar() {
        loadingBar = binding.customLoadingBar
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyTextViewText("当前没有什么活动呢")
        // The retry shows the loading view, then reloads after 1.5 seconds using whatever page
        // value is current.
        loadingBar.setRetryButtonListener {
            loadingBar.showLoadingView()
            loadingBar.postDelayed({ loadData() }, 1500L)
        }
        //先设置为加载中状态
        loadingBar.resetToLoading()
    }

    /**
     * A missing argument leaves onlyShowPrize false. initViews reads binding, so createContentView
     * must already have inflated it.
     */
    override fun initData(bundle: Bundle?) {
        arguments?.let { onlyShowPrize = it.getBoolean("onlyShowPrize") }
        initViews()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The banner view and grid adapter are built before the adapter list, and the banner adapter
     * is added first so it sits above the grid.
     */
    private fun initViews() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout
        // Setting page to 1 makes loadData reload banners and makes applyTopicPage replace the
        // list instead of appending.
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        // Uses the page already advanced by the last successful applyTopicPage.
        refreshLayout.setOnLoadMoreListener {
            loadData()
        }

        recyclerView = binding.refreshLayout.recyclerView
        val llm = VirtualLayoutManager(hostContext)
        recyclerView.setLayoutManager(llm)
        val virtualAdapter = DmDelegateAdapter(llm, false, recyclerView.javaClass.simpleName)
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        initBannerView()
        initAdapter()
        adapters.add(bannerView.getBannerAdapter(false))
        adapters.add(adapter)
        virtualAdapter.setAdapters(adapters)
        recyclerView.setAdapter(virtualAdapter)
        initLoadingBar()
    }

    /**
     * For example, page 1 requests banners and topics, while page 3 requests topics only.
     */
    override fun loadData() {
        if (page == 1) {
            requestBanners()
        }
        requestTopics()
    }

    private fun requestTopics() {
        // Asks for 20 entries per page.
        dataManager.getActivityList(page, 20, onlyShowPrize)
            .observe(
                this, RequestCallbackWrapperForJava(
                    CallbackGroup(RefreshHandler(refreshLayout)),
                    null,
                    object : RequestCallback<PagedResult<ExploreEntry>> {
                        // Reports a failed load with the current item count and rolls page back,
                        // so the next attempt asks for the last committed page.
                        override fun onError(i: Int, s: String): Boolean {
                            loadingBar.onLoadComplete(topicList.size, false)
                            page = committedPage
                            return false
                        }

                        override fun onSuccess(requestResult: PagedResult<ExploreEntry>?) {
                            // A null result counts as having no more pages and adds nothing.
                            val hasMore = requestResult?.isMorePage == true
                            applyTopicPage(requestResult?.items, hasMore)
                        }

                    }
                )
            )
    }

    /**
     * Before the views exist it only stores the flag and page. After that, autoRefresh starts a
     * refresh that loads page 1 with the new filter.
     */
    fun setOnlyShowPrize(onlyShowPrize: Boolean) {
        this.onlyShowPrize = onlyShowPrize
        this.page = 1
        if (::refreshLayout.isInitialized) {
            refreshLayout.autoRefresh()
        }
    }

    /**
     * A null result empties the banner list.
     */
    private fun applyBannerList(items: List<AdBanner>?) {
        banners.clear()
        if (items != null) {
            banners.addAll(items)
        }
        refreshBannerVisibility()
    }

    /**
     * Example: on page 2 with 20 items, 15 new items and hasMore false give 35 items,
     * notifyItemRangeInserted(20, 15), page staying at 2 and load-more turned off. On page 1 with
     * hasMore true, the list scrolls to the top, is cleared and refilled, and page becomes 2.
     */
    private fun applyTopicPage(newItems: List<ExploreEntry>?, hasMore: Boolean) {
        var oldSize = topicList.size
        if (page == 1) {
            RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)
            topicList.clear()
            oldSize = 0
        }
        newItems?.let { topicList.addAll(it) }
        if (hasMore) {
            page++
        }
        refreshLayout.setNoMoreData(!hasMore)
        // Records the page to fall back to if the next request fails.
        committedPage = page
        // Covers a first load or refresh, and also an append onto an empty list.
        if (oldSize == 0) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyItemRangeInserted(oldSize, topicList.size - oldSize)
        }
        refreshBannerVisibility()
        loadingBar.onLoadComplete(topicList.size, true)
    }

    private fun requestBanners() {
        // Banner errors are ignored, so the banner list keeps its previous content.
        dataManager.getExploreBannerList()
            .observe(
                this,
                RequestCallbackWrapperForJava(
                    CallbackGroup(RefreshHandler(refreshLayout)),
                    null,
                    object : RequestCallback<List<AdBanner>> {
                        override fun onSuccess(requestResult: List<AdBanner>?) {
                            applyBannerList(requestResult)
                        }

                        override fun onError(code: Int, message: String): Boolean {
                            return false
                        }
                    }
                )
            )
    }

    /**
     * Banners are shown only while at least one topic is listed; an empty grid hides the banner
     * row.
     */
    private fun refreshBannerVisibility() {
        if (topicList.size > 0) {
            bannerView.setData(banners)
        } else {
            bannerView.setVisible(false)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(onlyShowPrize: Boolean): TopicListFragmentV2 {
            return TopicListFragmentV2().apply {
                arguments = Bundle().apply {
                    putBoolean("onlyShowPrize", onlyShowPrize)
                }
            }
        }
    }
}
