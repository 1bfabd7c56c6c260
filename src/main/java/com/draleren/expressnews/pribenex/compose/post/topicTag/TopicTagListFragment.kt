/*
 * Shows a two-column staggered feed of topic posts, optionally filtered by a TopicTag and ordered
 * by a sort key, with pull-to-refresh and pages of 10. initData reads the arguments written by
 * create and builds the views. After that the host can change the tag or sort, and either change
 * restarts the feed at page 1 through restartLoading. loadData requests the current page from
 * UgcKtDataManager using either the public-test or the topic-converge call, and onPageLoaded
 * merges the result into the items list that the adapter renders. A generation counter drops
 * successful responses that arrive after a newer restart.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import io.reactivex.rxjava3.disposables.Disposable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ca.com.belvonor.android.R
import callback.CallbackGroup
import callback.RefreshHandler
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerViewUtils
import com.mb.library.utils.createDefaultItemDecoration
import com.mb.library.utils.observePribeNexEvents
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import analytics.AnalyticsLogger
import topic.TopicTag
import bus.EventBus
import paging.PagedResult
import com.scwang.smartrefresh.layout.api.RefreshLayout
import callback.RequestCallback
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import sd.RefreshFinishedEvent

class TopicTagListFragment : BaseKtFragment() {

    companion object {
        /**
         * The values go into arguments so they survive fragment recreation; initData reads them
         * back with the same keys and defaults.
         */
        fun create(topicId: Int, bottomMargin: Int = 0, sort: String, isPublicTest: Boolean = false): TopicTagListFragment {
            val fragment = TopicTagListFragment()
            val bundle = Bundle()
            bundle.putInt("topicId", topicId)
            bundle.putInt("bottomMargin", bottomMargin)
            bundle.putString("sort", sort)
            bundle.putBoolean("isPublicTest", isPublicTest)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var topicId: Int = 0
    private var sort: String = "new"
    /**
     * Holds the next page to request. It starts at 1 and advances only after a page reports more
     * data.
     */
    private var page = 1
    /**
     * Incremented on every restart. Each request captures it, so a response issued before a tag or
     * sort change can be recognised as stale.
     */
    private var loadGeneration = 0
    private var bottomMargin = 0
    private var isPublicTest: Boolean = false

    private var binding: PtrToRefreshRecycler5Binding? = null
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PribeNexRecyclerAdapter
    private lateinit var loadingBar: CustomLoadingBar
    private var disposable: Disposable? = null

    /**
     * Resolved on first use rather than at construction.
     */
    private val dataManager: UgcKtDataManager by lazy {
        fragmentViewModel(UgcKtDataManager::class.java)
    }

    /**
     * A single list shared by the adapter and the event observer. It is changed in place and never
     * replaced, so both keep seeing the same data.
     */
    private val items = ArrayList<ShoppingGuideItem>()

    /**
     * Before the views exist, the tag is only stored for later loads; afterwards the feed restarts
     * from page 1.
     */
    fun setTopicTag(topicTag: TopicTag?) {
        this.topicTag = topicTag
        if (::recyclerView.isInitialized) {
            loadingBar.resetToLoading()
            restartLoading()
        }
    }

    /**
     * An unchanged sort is ignored, so setting the current value again causes no reload.
     */
    fun setSort(sort: String) {
        if (this.sort != sort) {
            this.sort = sort
            if (binding != null) {
                loadingBar.resetToLoading()
                restartLoading()
            }
        }
    }

    private var topicTag: TopicTag? = null

    private fun setupLoadingBar() {
        val loadingBar = binding!!.customLoadingBar
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
        // Retry shows the spinner at once and restarts from page 1 after a 1.5 second delay.
        loadingBar.setRetryButtonListener {
            loadingBar.showLoadingView()
            loadingBar.postDelayed({ restartLoading() }, 1500L)
        }
        loadingBar.resetToLoading()
        this.loadingBar = loadingBar
    }

    private fun setupViews() {
        val binding = this.binding!!
        val refreshLayout = binding.refreshLayout.smartRefreshLayout
        val bgColorRes = if (isPublicTest) R.color.white else R.color.dm_bg
        val bgColor = refreshLayout.resources.getColor(bgColorRes)
        refreshLayout.setBackgroundColor(bgColor)
        binding.refreshLayout.root.setBackgroundColor(bgColor)
        // Load-more stays off until a page arrives; onPageLoaded turns it on.
        refreshLayout.setEnableLoadMore(false)
        // a continues with the current page, c reloads from the first page
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                restartLoading()
            }
        })
        binding.refreshLayout.root.setBackgroundColor(bgColor)
        this.refreshLayout = refreshLayout
        val recyclerView = binding.refreshLayout.recyclerView
        // The adapter gets the same items list that onPageLoaded fills.
        val pribeNexRecyclerAdapter = PribeNexRecyclerAdapter(hostActivity, null, items, "", true)
        if (!isPublicTest) {
            // Click tracking is attached only outside public-test mode. The reported position is
            // used directly as an index into items.
            pribeNexRecyclerAdapter.setTrackerListener { position ->
                val pribeNex: PribeNex = items[position]
                if (pribeNex.isPostOrArticle) {
                    val contentType = pribeNex.contentType
                    val id = pribeNex.id
                    trackUgcClick("ugc_click", contentType, id, "")
                    val evt = AnalyticsEvent()
                    evt.source = "dm"
                    evt.type = "ugc"
                    val ugcFixPosition = pribeNex.ugcFixPosition
                    evt.position = ugcFixPosition?.toString()
                    evt.categoryId = pribeNex.category?.category_id
                    evt.contentId = pribeNex.id
                    evt.title = pribeNex.title
                    evt.contentType = pribeNex.getContentType()
                    if (pribeNex.author != null) {
                        evt.author = "${pribeNex.author.id}-${pribeNex.author.name}"
                    }
                    val params = AnalyticsParams.of("ugchome")
                    AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-feed", params, evt)
                }
            }
        }
        this.adapter = pribeNexRecyclerAdapter
        // Two columns in vertical orientation, since StaggeredGridLayoutManager.VERTICAL is 1.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, 1)
        recyclerView.adapter = pribeNexRecyclerAdapter
        recyclerView.addItemDecoration(createDefaultItemDecoration(false, false, bottomMargin))
        this.recyclerView = recyclerView
        setupLoadingBar()
    }

    /**
     * Incrementing the generation first marks any in-flight response as stale before the new
     * first-page request goes out.
     */
    private fun restartLoading() {
        loadGeneration += 1
        page = 1
        loadData()
    }

    /**
     * For page 1 the list is replaced and the view scrolls back to the top; for later pages the
     * new items are appended.
     */
    private fun onPageLoaded(paged: List<ShoppingGuideItem>?, hasMore: Boolean) {
        val previousSize = items.size
        if (page == 1) {
            items.clear()
        }
        paged?.let { items.addAll(it) }
        if (page == 1) {
            adapter.notifyDataSetChanged()
            RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)
        } else {
            // Before inserting, the last two existing items are redrawn. For example, with 10
            // items and 10 more loaded, positions 8 to 9 are marked changed and 10 to 19 are
            // inserted.
            if (previousSize > 1) {
                adapter.notifyItemRangeChanged(previousSize - 2, 2)
            }
            adapter.notifyItemRangeInserted(previousSize, items.size - previousSize)
        }
        // Without more data the page number stays the same, and setNoMoreData below stops further
        // load-more requests.
        if (hasMore) {
            page += 1
        }
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setNoMoreData(!hasMore)
        loadingBar.onLoadComplete(items.size, true)
    }

    private fun trackUgcClick(eventName: String, contentType: String, entityId: String, method: String) {
        AnalyticsLogger(hostContext).logUgcEvent(eventName, contentType, entityId, "discover_list", method, null, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            topicId = it.getInt("topicId", 0)
            bottomMargin = it.getInt("bottomMargin", 0)
            sort = it.getString("sort", "new")
            isPublicTest = it.getBoolean("isPublicTest", false)
        }
        setupViews()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Writing the current sort back into arguments lets a recreated fragment start with the latest
     * sort instead of the one passed to create.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        arguments?.putString("sort", sort)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Links PribeNex events to this fragment's items and adapter, keyed by hashCode; the
        // subscription is disposed in onDestroyView.
        disposable = observePribeNexEvents(hashCode(), items, adapter, "")
    }

    /**
     * Captures the generation at call time, then sends the current page through a wrapper that
     * combines the refresh-layout callbacks with the result callback.
     */
    override fun loadData() {
        val callbacks = CallbackGroup(RefreshHandler(refreshLayout))
        val generation = loadGeneration
        val callback = object : RequestCallback<PagedResult<ShoppingGuideItem>> {
            override fun onSuccess(paged: PagedResult<ShoppingGuideItem>?) {
                // If a restart happened since this request, its result is dropped without touching
                // the list or page.
                if (generation != loadGeneration) {
                    return
                }
                // First-page responses post RefreshFinishedEvent on the event bus, whether they
                // succeed or fail.
                if (page == 1) {
                    EventBus.getInstance().post(RefreshFinishedEvent())
                }
                onPageLoaded(paged?.items, paged?.isMorePage ?: false)
            }

            // Errors skip the generation check. They report the current item count as a failed
            // load to the loading bar and return true.
            override fun onError(code: Int, msg: String): Boolean {
                if (page == 1) {
                    EventBus.getInstance().post(RefreshFinishedEvent())
                }
                loadingBar.onLoadComplete(items.size, false)
                return true
            }
        }
        val wrapper = RequestCallbackWrapperForJava(callbacks, null, callback)

        if (isPublicTest) {
            // Public-test mode sends the tag id, or null when there is no tag, together with the
            // topic id.
            dataManager.getPublicTestContents(topicId, topicTag?.id?.toInt(), sort, page, 10).observe(this, wrapper)
        } else {
            val type: String
            val tagId: Int
            val tag = topicTag
            if (tag != null) {
                type = tag.type
                tagId = tag.id.toInt()
            } else {
                type = "all"
                tagId = 0
            }
            dataManager.getTopicConvergeTabContent(topicId, null,
                type, tagId, page, 10, sort).observe(this, wrapper)
        }
    }
}
