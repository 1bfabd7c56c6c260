/*
 * Shows a paged, two-column staggered grid of community posts for one category, loaded from
 * UgcDataEngine either as hot recommendations or as a plain category post list. createFragment
 * packs the arguments, and initData reads them back and builds the views. Refresh, load-more and
 * retry all set or reuse `page` and then call loadData, which fetches on the IO scheduler and
 * hands results to renderList on the main thread. Failures go to showLoadingComplete, which
 * restores `page` from `nextPage`. Every subscription sits in one CompositeDisposable that
 * onDestroyView clears.
 */
package com.draleren.expressnews.pribenex.main

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ca.com.belvonor.android.R
import app.discover.CategoryItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeed
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.createDefaultItemDecoration
import com.mb.library.utils.observePribeNexEvents
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import analytics.AnalyticsLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import config.AppConfig

class PostListFragment : BaseKtFragment() {

    private lateinit var mBinding: PtrToRefreshRecycler5Binding
    private lateinit var mAdapter: PribeNexStaggeredGridAdapter
    private lateinit var mLoadingBar: CustomLoadingBar
    private lateinit var mRefreshLayout: SmartRefreshLayout

    private var topCategoryId: Int = 0
    private var topCategoryLevel: Int = 0
    private var topCategoryName: String? = null
    private var pageTitle: String? = null
    private var topCategoryType: String? = null

    private val items = ArrayList<ShoppingGuideItem>()
    /**
     * Read from arguments in initData and written back in onSaveInstanceState; createFragment
     * never puts this key, so on first creation getString yields null.
     */
    private var sourceId: String? = ""
    private val disposables = CompositeDisposable()
    private var loadDisposable: Disposable? = null

    /**
     * `page` is the page the next request asks for; `nextPage` remembers the value after the last
     * successful render, so a failed request can fall back to it.
     */
    private var page = 1
    private var nextPage = 1

    companion object {
        /**
         * The keys written here match the ones initData reads, except sub_categories; the type and
         * subcategories are only put when non-null.
         */
        fun createFragment(
            topCategoryId: Int,
            topCategoryLevel: Int,
            topCategoryName: String?,
            subCategories: ArrayList<CategoryItem>?,
            pageTitle: String?,
            topCategoryType: String?
        ): PostListFragment {
            val fragment = PostListFragment()
            val bundle = Bundle().apply {
                putInt("topCategoryId", topCategoryId)
                putInt("topCategoryLevel", topCategoryLevel)
                putString("topCategoryName", topCategoryName)
                putString("pageTitle", pageTitle)
                topCategoryType?.let { putString("topCategoryType", it) }
                subCategories?.let { putSerializable("sub_categories", it) }
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * initViews uses mBinding, so createContentView must have run first; it also sets mAdapter,
     * which onViewCreated needs.
     */
    override fun initData(bundle: Bundle?) {
        arguments?.let { args ->
            topCategoryId = args.getInt("topCategoryId")
            topCategoryLevel = args.getInt("topCategoryLevel")
            topCategoryName = args.getString("topCategoryName")
            pageTitle = args.getString("pageTitle")
            topCategoryType = args.getString("topCategoryType")

            sourceId = args.getString("sourceId")
        }
        initViews()
    }

    /**
     * clear() cancels any pending load and the event observer but leaves the container usable, so
     * a re-created view can add to it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * For HOT_RECOMMEND, pageName stays "ugc-<name>" and the tag is the recommend one. Otherwise
     * pageName becomes pageTitle, and subCategory is "全部" when the title equals the category name,
     * else the name itself.
     */
    override fun onResume() {
        super.onResume()
        if (AppConfig.isAnalyticsEnabled()) {
            val event = com.draleren.expressnews.analytics.AnalyticsEvent().apply {
                source = "dm"
                module = "ugc"
                pageName = "ugc-$topCategoryName"
                categoryName = topCategoryName
                if ("HOT_RECOMMEND" != topCategoryType) {
                    subCategory = if (TextUtils.equals(pageTitle, topCategoryName)) "全部" else topCategoryName
                    pageName = pageTitle
                }
            }
            val tag = if ("HOT_RECOMMEND" == topCategoryType) "dm-ugc-recommend" else "dm-ugc-category"
            com.draleren.expressnews.analytics.AnalyticsTracker.trackPageView(tag, event)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copies the current fields into the arguments bundle so that initData restores them,
        // sourceId included, when the fragment is re-created.
        arguments?.apply {
            putString("sourceId", sourceId)
            putInt("topCategoryId", topCategoryId)
            putInt("topCategoryLevel", topCategoryLevel)
            putString("topCategoryName", topCategoryName)
            putString("pageTitle", pageTitle)
            topCategoryType?.let { putString("topCategoryType", it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the live items list and the adapter so outside post events can update the grid;
        // mAdapter must already exist from initViews.
        disposables.add(
            observePribeNexEvents(
                hashCode(),
                items,
                mAdapter,
                ""
            )
        )
    }

    private fun initViews() {
        mRefreshLayout = mBinding.refreshLayout.smartRefreshLayout.apply {
            // Load-more stays off until renderList has shown a first page, so it can't request
            // before page 1 arrives.
            setEnableLoadMore(false)
            setOnRefreshListener {
                // Resetting to 1 makes renderList clear the old items instead of appending to
                // them.
                page = 1
                loadData()
            }
            setOnLoadMoreListener {
                // Uses `page` as left by the last renderList, which has already moved it past the
                // last loaded page.
                loadData()
            }
            setBackgroundResource(R.drawable.background_for_all)
        }
        mBinding.refreshLayout.root.setBackgroundResource(R.drawable.background_for_all)

        val recyclerView = mBinding.refreshLayout.recyclerView
        mAdapter = PribeNexStaggeredGridAdapter().apply {
            setOnItemClickListener { _, item ->
                val itemShare = item as? ShoppingGuideItem
                // Only posts or articles are tracked; any other item type, or a
                // non-ShoppingGuideItem, is ignored on click.
                itemShare?.takeIf { it.isPostOrArticle }?.let {
                    val contentType = it.contentType
                    trackClick("ugc_click", contentType, it.id, "")
                    val analyticsEvent = AnalyticsEvent().apply {
                        source = "dm"
                        module = "ugc"
                        pageName = this@PostListFragment.pageTitle
                    }
                    AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-category-feed", AnalyticsParams.of("ugccategory"), analyticsEvent)
                }
            }
        }
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(createDefaultItemDecoration())
        // Two vertical columns whose cells take their own heights.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        setupLoadingBar()
    }

    private fun setupLoadingBar() {
        mLoadingBar = mBinding.customLoadingBar.apply {
            setEmptyImageViewResource(0)
            setEmptyTextViewText("暂无攻略文章")
            setEmptyImageViewResource(R.drawable.icon_no_data_article)
            // Retry starts again from the first page, just like a pull-to-refresh.
            setRetryButtonListener {
                resetToLoading()
                page = 1
                loadData()
            }
            resetToLoading()
        }
    }

    override fun loadData() {
        // CompositeDisposable.remove also disposes the earlier request, so a slower, older
        // response can't render after a newer one.
        loadDisposable?.let { disposables.remove(it) }
        // HOT_RECOMMEND with id 0 asks for the general hot list; with an id it asks for that
        // category's list with "-new". Every other type asks for the category's posts. All
        // requests use a page size of 20.
        val observable = if ("HOT_RECOMMEND" == topCategoryType) {
            if (topCategoryId == 0) {
                com.draleren.expressnews.dataengine.ugc.UgcDataEngine.getInstance().getHotRecommendList(null, page, 20)
            } else {
                com.draleren.expressnews.dataengine.ugc.UgcDataEngine.getInstance().getHotRecommendListByCategory(topCategoryId, page, 20, "-new")
            }
        } else {
            com.draleren.expressnews.dataengine.ugc.UgcDataEngine.getInstance().getCategoryPostList(topCategoryId, page, 20)
        }

        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ protocol ->
                if (protocol.isSuccess) {
                    renderList(protocol.data, protocol.isHasMore)
                    // Passes the item count, so the loading bar can tell an empty list from a
                    // filled one.
                    mLoadingBar.onLoadComplete(items.size, true)
                } else {
                    // Falls back to a fixed message when the server error is null or empty.
                    ToastUtils.showToast(protocol.error.takeIf { !it.isNullOrEmpty() } ?: "请求出错啦")
                    showLoadingComplete()
                }
            }, {
                showLoadingComplete()
            })
        disposables.add(disposable)
        loadDisposable = disposable
    }

    private fun renderList(data: List<PribeNexFeed>?, hasMore: Boolean) {
        if (page == 1) {
            items.clear()
            mRefreshLayout.setEnableLoadMore(true)
        }
        data?.let {
            val newData = data.toList()
            // Example: with 45 items, new feeds are checked against items 25–44; with 12 items,
            // against all 12. recentFeeds is not updated while adding, so duplicates inside one
            // response are all kept.
            if (page != 1 && "HOT_RECOMMEND" == topCategoryType) {
                // Skip feeds already present among the last 20 items
                val feedsLength = items.size
                // Copies the sublist because subList is a view of items, and adding to items would
                // break access through that view.
                val recentFeeds = ArrayList(if (feedsLength >= 20) items.subList(feedsLength - 20, feedsLength) else items)
                data.forEach { feed ->
                    if (!recentFeeds.contains(feed)) {
                        items.add(feed)
                    }
                }
            } else {
                items.addAll(newData)
            }
        }

        // Submits a copy, so later changes to items don't alter the list the adapter already
        // holds.
        mAdapter.submitList(ArrayList(items))

        val layout = mRefreshLayout
        // Only a first-page load can come from a refresh, so only then is the refresh finished;
        // load-more is finished every time.
        if (page == 1) {
            layout.finishRefresh()
        }
        layout.finishLoadMore()
        // A false hasMore turns off further load-more requests.
        layout.setNoMoreData(!hasMore)
        // Example: after page 1 renders, both page and nextPage become 2.
        ++page
        nextPage = page
    }


    /**
     * Marks refresh and load-more as failed and reports the failure to the loading bar with the
     * current item count.
     */
    private fun showLoadingComplete() {
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
        mLoadingBar.onLoadComplete(items.size, false)
        // Example: a refresh sets page to 1 and then fails; page returns to nextPage 2, so the
        // next load-more still asks for page 2.
        page = nextPage
    }

    /**
     * Logs under the fixed "category_list" source, with the two trailing values left null.
     */
    private fun trackClick(event: String, contentType: String?, contentId: String?, label: String?) {
        val logger = AnalyticsLogger(context)
        logger.logUgcEvent(event, contentType, contentId, "category_list", label, null, null)
    }
}
