/*
 * Shows a two-column explore feed: an entrance header, a category header and a paged list of feed
 * items with native ads mixed in. setupViews builds the refresh layout, the ConcatAdapter and the
 * loading bar. loadData and loadHeaderData then start the category, activity, feed and ad-slot
 * requests, and their handlers write into moonShows, googleAds and the two headers. Every change
 * to the feed or the ads goes through rebuildDisplayList. It merges feed items and loaded ads into
 * displayList, and the adapter, click handlers and impression tracker all index into that list.
 * Every subscription goes into one CompositeDisposable, which is cleared when the view is
 * destroyed.
 */
package com.draleren.expressnews.pribenex.main.explore

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd
import analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeed
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.google.android.gms.ads.nativead.NativeAd
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerViewUtils
import com.mb.library.utils.ResourceUtils
import com.mb.library.utils.observePribeNexEvents
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine
import com.draleren.expressnews.home.CategoryEditListener
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationReportIndexActivity
import com.draleren.expressnews.kotlin.utils.logInfo
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.pribenex.main.CategoryListManager
import com.draleren.expressnews.pribenex.main.PribeNexCategoryActivity
import com.draleren.expressnews.pribenex.main.PribeNexTabActivity
import com.draleren.expressnews.pribenex.tagdetail.BrandAffiliateTabActivity
import com.draleren.expressnews.pribenex.topic.TopicListActivity
import com.draleren.expressnews.utils.ToastUtils
import com.draleren.expressnews.utils.loadAd
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import entrance.ExploreEntry
import app.feed.PribeNexImpression
import app.net.model.PribeNexListResponse
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.deeplink.DeepLinkRouter
import navigation.FetchTimeStore
import com.mb.library.utils.NetworkUtils2
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.rxjava3.core.Observable
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import workers.WorkerSchedulers
import ugcresponse.CategoryListResponse
import adconfig.GoogleAdData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Also listens for category edits, so cancelling or confirming an edit can refresh the feed.
 */
class PribeNexExploreFragment : BaseKtFragment(), CategoryEditListener {
    private lateinit var mContext: Context
    private lateinit var mBinding: PtrToRefreshRecycler5Binding
    private var abTest: AbTest? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mLoadingBar: CustomLoadingBar

    // adapters
    private lateinit var mCategoryAdapter: SingleViewSubAdapter
    private lateinit var mActivityAdapter: SingleViewSubAdapter
    private lateinit var mAdapter: PribeNexStaggeredGridAdapter

    // header layouts
    private lateinit var mHeaderLayout: ExploreCategoryLayout
    private lateinit var mEntranceLayout: ExploreEntranceLayout

    private var headerCount = 0
    private var impressionTracker: PribeNexImpression? = null

    // data
    private var page = 1
    private var nextPage = 1
    private var isLoading = false
    /**
     * Feed items from every page loaded so far, in server order. It is cleared only when page 1
     * returns data.
     */
    private val moonShows = ArrayList<ShoppingGuideItem>()
    /**
     * Ad slots from the latest ad-slot response, sorted by their 1-based position in the merged
     * list. A slot shows only once its nativeAd is set.
     */
    private val googleAds = ArrayList<DmAd>()
    /**
     * Merged list of feed items plus ad rows. The adapter receives copies of it, so a click index
     * and a tracker index both refer to this list.
     */
    private val displayList = ArrayList<ShoppingGuideItem>()
    private val disposables = CompositeDisposable()
    /**
     * Kept so that a newer feed request can remove and dispose the one before it.
     */
    private var feedDisposable: Disposable? = null
    private var adDisposable: Disposable? = null
    /**
     * Created on first use with the context the fragment has at that moment.
     */
    private val pribeNexRepositoryInstance: AnalyticsLogger by lazy { AnalyticsLogger(context) }

    companion object {
        fun newInstance(): PribeNexExploreFragment {
            return PribeNexExploreFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.ptr_to_refresh_recycler5,
            container,
            false
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        setupViews()
    }

    /**
     * Inflates the binding that setupViews and setupLoadingBar read. mBinding must be set before
     * initData runs.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PtrToRefreshRecycler5Binding.inflate(
            inflater, container, false
        )
        return mBinding.root
    }

    /**
     * Destroys every native ad still held, in googleAds and in displayList.
     */
    override fun onDestroy() {
        releaseAds()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // clear disposes the in-flight requests and the ad timer, while leaving the container
        // usable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        impressionTracker?.setAllowRepeat(false)
    }

    override fun onResume() {
        super.onResume()
        impressionTracker?.setAllowRepeat(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mAdapter is lateinit and is set by setupViews through initData. If this runs before
        // that, the access throws.
        val disposable = observePribeNexEvents(hashCode(), moonShows, mAdapter, "explore")
        disposables.add(disposable)
    }

    /**
     * Ad slots are requested only for page 1, so they are fetched again on each refresh but not on
     * load-more.
     */
    override fun loadData() {
        startLoad()
        if (page == 1) {
            loadFindData()
        }
    }

    override fun onEditCancelled() {
        // The isInitialized check guards against edits that arrive before setupLoadingBar has run.
        // Nothing happens while the loading bar is visible.
        if (::mLoadingBar.isInitialized && !mLoadingBar.isBarShown) {
            if (moonShows.isNotEmpty()) {
                RecyclerViewUtils.scrollToPositionSimple(mRecyclerView, 0)
            }
            // autoRefresh fires the refresh listener, which leads to onRefreshStart and a page-1
            // reload.
            mRefreshLayout.autoRefresh()
        }
    }

    override fun onEditConfirmed() {
        if (!isLoading && shouldAutoRefresh()) {
            // The 200 ms delay lets the edit finish first. refreshIfStale checks every condition
            // again, because a load may have started during the delay.
            mBinding.root.postDelayed({ refreshIfStale() }, 200)
        }
    }

    private fun refreshIfStale() {
        // Skips the refresh while a load is running or the refresh layout is not idle, so two
        // refreshes never overlap.
        if (isLoading || mRefreshLayout.state != RefreshState.None) return
        if (shouldAutoRefresh()) {
            if (moonShows.isNotEmpty()) {
                RecyclerViewUtils.scrollToPositionSimple(mRecyclerView, 0)
            }
            mRefreshLayout.autoRefresh()
        }
    }

    private fun setupViews() {
        val content = mBinding.refreshLayout
        // Load-more stays off until the first feed result arrives. handleFeedResult turns it on.
        content.smartRefreshLayout.apply {
            setOnRefreshListener { onRefreshStart(it) }
            setOnLoadMoreListener { onLoadMore(it) }
            setEnableLoadMore(false)
            setBackgroundResource(R.drawable.background_for_all)
            mRefreshLayout = this
        }
        content.recyclerView.apply {
            mRecyclerView = this
        }
        mBinding.refreshContainer.setBackgroundResource(R.drawable.background_for_all)
        setupRecycler()
        setupLoadingBar()
    }

    private fun setupRecycler() {
        mRecyclerView.apply {
            // Headers and feed share this two-column staggered grid.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

            // 构建 headers + feed items 的统一 ConcatAdapter
            val concatAdapter = ConcatAdapter()

            // 1. Activity 板块
            setupActivityHeader(concatAdapter)

            // 2. Category 板块
            setupCategoryHeader(concatAdapter)

            // 3. Feed Items（包含广告）
            setupFeedAdapter(concatAdapter)

            // The order of the addAdapter calls above fixes the section order: activity entrances,
            // then categories, then feed.
            this@PribeNexExploreFragment.mRecyclerView.adapter = concatAdapter
            // StaggerGridItemDecoration receives the value headerCount has at this moment.
            addItemDecoration(StaggerGridItemDecoration(headerCount))

            // Impression tracker
            impressionTracker = PribeNexImpression().apply {
                attachRecyclerView(mRecyclerView)
            }
            // Item animations are off, so resubmitting the whole list does not animate every row.
            itemAnimator = null
        }
    }

    private fun setupActivityHeader(concatAdapter: ConcatAdapter) {
        // The first adapter in the ConcatAdapter. It holds the entrance layout as one content
        // view.
        mActivityAdapter = SingleViewSubAdapter(mContext, null, 50)
        mEntranceLayout = ExploreEntranceLayout(mContext).apply {
            setBackgroundColor(Color.WHITE)
            setTrackListener { i, data ->
                onEntranceClick(i, data)
            }
        }
        mActivityAdapter.setContentView(mEntranceLayout)
        concatAdapter.addAdapter(mActivityAdapter)
    }

    private fun setupCategoryHeader(concatAdapter: ConcatAdapter) {
        mCategoryAdapter = SingleViewSubAdapter(mContext, null, 7)
        mHeaderLayout = ExploreCategoryLayout(mContext).apply {
            setTrackListener { i, data ->
                onCategoryClick(i, data)
            }
        }
        mCategoryAdapter.setContentView(mHeaderLayout)
        // Starts hidden. updateCategories shows it only when it has a non-empty list, first from
        // the cached category manager and later from the network.
        mCategoryAdapter.hide()
        App.getInstance().getCategoryListManager()?.let { updateCategories(it.getCategories()) }
        concatAdapter.addAdapter(mCategoryAdapter)
    }

    private fun setupFeedAdapter(concatAdapter: ConcatAdapter) {
        val feedAdapter = PribeNexStaggeredGridAdapter("explore")
        feedAdapter.setOnItemClickListener { i, data ->
            onFeedItemClick(i, data)
        }
        mAdapter = feedAdapter
        concatAdapter.addAdapter(feedAdapter)
    }

    private fun onCategoryClick(i: Int, data: Any?) {
        // The cast smart-casts data for the rest of the method. A value of another type throws
        // ClassCastException.
        data as ChannelCategory?
        if (data == null || data.type == null) return
        val event = AnalyticsEvent().apply {
            channel = "ugc"
            site = "dm"
        }
        // Both start null. Each branch below may set an intent, a tracking string or both.
        var intent: Intent? = null
        var track: String? = null
        // Types that build an intent open that screen. HOT_RECOMMEND, UGC_CATEGORY and any unknown
        // type open PribeNexCategoryActivity with the category.
        when (data.type) {
            "HOT_RECOMMEND" -> {
                track = "click-dm-ugc-home-recommend"
            }
            "UGC_CATEGORY" -> {
                track = "click-dm-ugc-home-category"
                event.categoryId = data.name
            }
            "GUIDE_CHANNEL" -> { // 攻略
                track = "click-dm-ugc-home-guide"
                intent = DeepLinkRouter.buildShoppingGuideIntent(mContext, null)
            }
            "HOUR_HOT" -> { // 24hr Hot
                track = "click-dm-ugc-home-24hot"
                intent = Intent(mContext, PribeNexTabActivity::class.java)
                intent.putExtra("type", "hot")
            }
            "NEW_ORIGIN" -> { // New post
                track = "click-dm-ugc-home-newpost"
                intent = Intent(mContext, PribeNexTabActivity::class.java)
                intent.putExtra("type", "new")
            }
            "HOT_REPORT" -> { // 热测
                // HOT_REPORT sets no track, so it opens its screen without sending a click event.
                intent = Intent(mContext, EvaluationReportIndexActivity::class.java)
            }
            "BRAND_AFFILIATE" -> { // 品牌专区
                track = "click-dm-ugc-home-brandstore"
                intent = Intent(mContext, BrandAffiliateTabActivity::class.java)
            }
            else -> {
                track = "click-dm-ugc-home-category"
                event.categoryId = data.name
            }
        }

        // 打点
        if (!TextUtils.isEmpty(track)) {
            // The non-null assertion is safe here, because the isEmpty check has just ruled out
            // null.
            AnalyticsTracker.trackEvent("dm-ugc-click", track!!, AnalyticsParams.of("ugchome"), event)
        }
        intent?.let {
            mContext.startActivity(it)
        } ?: PribeNexCategoryActivity.start(mContext, data)
    }

    private fun onEntranceClick(i: Int, data: Any) {
        // Checks scheme before type, so any entry with a scheme opens its link as a topic,
        // whatever its type.
        data as ExploreEntry
        if (data.scheme != null) {
            // topic
            val event = AnalyticsEvent().apply {
                channel = "ugc"
                site = "dm"
                title = data.keyword
            }
            AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-topic-${data.tagSequence}", AnalyticsParams.of("ugchome"), event)
            DeepLinkRouter.openSchemeLink(mContext, data.scheme)
        } else if ("HOT_ACTIVITY" == data.type || "MORE_ACTIVITY" == data.type) {
            if ("HOT_ACTIVITY" == data.type) {
                // hot activity 打点
                val event = AnalyticsEvent().apply {
                    channel = "ugc"
                    site = "dm"
                }
                AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-hotevent", AnalyticsParams.of("ugchome"), event)
            }
            val intent = Intent(mContext, TopicListActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    private fun onFeedItemClick(i: Int, data: Any?) {
        // i is an index into displayList, so ad rows take up indices too.
        val item = displayList[i]
        // Only items flagged as post or article are tracked. Other rows get no click handling
        // here.
        if (item.isPostOrArticle) {
            // trackDM
            val contentType = item.contentType
            val contentId = item.id
            trackFeedEvent("ugc_click", contentType, contentId, "")
            trackFeedClick(i, item)

            // track
            val event = AnalyticsEvent().apply {
                site = "dm"
                channel = "ugc"
                if (item.category != null) {
                    categoryId = item.category.category_id
                }
                this.contentId = item.id
                this.title = item.title
                this.contentType = item.contentType
                if (item.author != null) {
                    author = "${item.author.id}-${item.author.name}"
                }
                if (item.ugcFixPosition != null) {
                    position = item.ugcFixPosition.toString()
                }
            }
            AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-feed", AnalyticsParams.of("ugchome"), event)
        }
    }

    private fun shouldAutoRefresh(): Boolean {
        val lastTime = FetchTimeStore.getLastFetchTime("explore", activity)
        val currentTime = System.currentTimeMillis()
        // Stale means more than 1,200,000 ms (20 minutes) since the last successful feed load, and
        // at least one feed item already shown.
        return currentTime - lastTime > 1200000L && moonShows.size > 0
    }

    // 加载数据
    fun startLoad() {
        // isLoading blocks a second load while one is running. Each feed success or error path
        // clears it.
        if (isLoading) return
        isLoading = true
        loadHeaderData()
    }

    /**
     * Resets page and the loading flag, then loads headers and feed. Unlike loadData, it does not
     * request ad slots again.
     */
    fun reload() {
        page = 1
        isLoading = false
        startLoad()
    }

    private fun onRefreshStart(refresh: RefreshLayout) {
        page = 1
        // Clears isLoading first, so a stale flag cannot block a pull-to-refresh.
        isLoading = false
        loadData()
    }

    private fun onLoadMore(refresh: RefreshLayout) {
        loadData()
    }

    // 重新加载分类
    private fun onCategoryListGot(response: CategoryListResponse) {
        // A failed response changes nothing, so the header keeps its current categories.
        if (response.isSuccess) {
            // save categories
            val list = response.data as List<ChannelCategory>?
            if (list != null) {
                // The save runs on IO in a coroutine of its own. The header updates right away and
                // does not wait for the save to finish.
                CoroutineScope(Dispatchers.Main).launch {
                    withContext(Dispatchers.IO) {
                        CategoryListManager.saveCategories(mContext, JSON.toJSONString(list))
                    }
                }
            }
            updateCategories(list)
        }
    }

    // 重新加载活动
    private fun onActivityListGot(response: ApiResponse<MutableList<ExploreEntry>>) {
        // Appends a MORE_ACTIVITY entry to the server list, so every successful response ends with
        // that entry. Each response shows one more item than the server sent.
        if (response.isSuccess && response.data != null) {
            response.data?.let {
                val item = ExploreEntry().apply {
                    type = "MORE_ACTIVITY"
                    keyword = "更多"
                    images = listOf(ResourceUtils.getDrawableUri(mContext, R.drawable.ic_more_topic))
                }
                it.add(item)

                // 设置数据
                mEntranceLayout.setData(it)
                mActivityAdapter.notifyDataSetChanged()
                // The entrance header may have just gained items, so the header offset is counted
                // again before scrolling to the top.
                updateHeaderCount()
                RecyclerViewUtils.scrollToPositionSimple(mRecyclerView, 0)
            }
        }
    }

    // 处理发现数据中的广告
    private fun onFindResponse(response: ApiResponse<GoogleAdData>?) {
        // Drops all previous ads, both the slots and the ad rows in displayList, before taking new
        // slots. adDisposable is removed too, which disposes its timer so stale slots stop
        // loading.
        releaseAds()
        adDisposable?.let { d -> disposables.remove(d) }

        response?.data?.let {
            if (context != null) {
                // 添加额外的处理：填充广告数据
                if (!it.googleAdList.isNullOrEmpty()) {
                    googleAds.addAll(it.googleAdList.filterNotNull())
                    // Sorted by position so that rebuildDisplayList can insert ads in order and
                    // stop at the first one that does not fit.
                    googleAds.sortBy { ad -> ad.position }

                    // Zipping with a 500 ms interval spaces out the loads. With three eligible
                    // slots, ads are requested at about 0, 500 and 1000 ms. Slots that are not
                    // google_ad or have an empty unitId are filtered out first and take no tick.
                    val disposable = Observable.zip(
                        Observable.interval(0, 500, TimeUnit.MILLISECONDS),
                        Observable.fromIterable(googleAds)
                            .filter { ad -> ad.adSlotType == "google_ad" && !TextUtils.isEmpty(ad.unitId) }
                    ) { l: Long, advertisement: DmAd -> advertisement }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { ad -> loadNativeAd(ad) },
                            { e -> e.printStackTrace() }
                        )
                    disposables.add(disposable)
                    adDisposable = disposable
                }
            }
        }
        // Runs even with a null response, so the ad rows that releaseAds removed also disappear on
        // screen.
        mAdapter.submitList(ArrayList(displayList))
        impressionTracker?.setData(displayList)
    }

    // 重新加载Feed
    private fun onFollowListGot(response: PribeNexListResponse) {
        if (response.isSuccess) {
            val list = response.data
            handleFeedResult(list?.filterNotNull())
            saveFetchTime()
            abTest = response.abtest
            impressionTracker?.protocolApi = abTest
        } else {
            // On failure, page goes back to the value after the last successful load. A failed
            // refresh that had set page to 1 returns to where paging stood. handleFeedResult(null)
            // then ends the refresh spinners and shows the error state.
            page = nextPage
            handleFeedResult(null)
        }
    }

    // 加载 Header 数据（分类 + 活动）
    private fun loadHeaderData() {
        // Category and activity headers load only for page 1. Load-more fetches only the feed.
        if (page == 1) {
            // 加载一般分类数据
            val disposableCategory = UgcDataEngine.instance()
                .categoryList()
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onCategoryListGot(response) },
                    { error -> error.printStackTrace() }
                )
            disposables.add(disposableCategory)

            // 加载活动列表数据
            val disposableActivity = UgcDataEngine.instance()
                .activityList()
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onActivityListGot(response) },
                    { error -> error.printStackTrace() }
                )
            disposables.add(disposableActivity)
        }

        // 加载动态数据
        loadFeed()
    }

    // 加载发现数据
    private fun loadFindData() {
        val disposable = UgcDataEngine.instance()
            .getFindAds("find")
            .subscribeOn(WorkerSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onFindResponse(response) },
                { error -> error.printStackTrace() }
            )
        disposables.add(disposable)
    }

    // 加载动态数据
    private fun loadFeed() {
        // Removing the earlier feed subscription disposes it, so a slow older response cannot
        // arrive after a newer one.
        feedDisposable?.let { disposables.remove(it) }
        val followListDisposable = UgcDataEngine.instance()
            .getFindFeed("moon_show_find", page, 20)
            .subscribeOn(WorkerSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onFollowListGot(response) },
                {
                    // Error path: same page rollback as a failed response. Both spinners stop with
                    // a failure result.
                    page = nextPage
                    isLoading = false
                    showLoadingState(moonShows.size, false)
                    mRefreshLayout.finishRefresh(false)
                    mRefreshLayout.finishLoadMore(false)
                }
            )
        disposables.add(followListDisposable)
        feedDisposable = followListDisposable
    }

    //***********************
    // 广告
    //***********************
    private fun loadNativeAd(ad: DmAd) {
        if (TextUtils.isEmpty(ad.unitId)) {
            return
        }
        // If the fragment is detached by the time this timer tick arrives, no ad is loaded.
        val context = context ?: return
        // 2 and 4 are the library's landscape and square media aspect-ratio constants. Slots with
        // showImgType "big" ask for landscape.
        val options = if (TextUtils.equals("big", ad.showImgType)) {
            NativeAdOptions.Builder()
                .setMediaAspectRatio(2)
                .build()
        } else {
            NativeAdOptions.Builder()
                .setMediaAspectRatio(4)
                .build()
        }
        // The success callback attaches the ad. On failure the error is only logged and the slot
        // stays empty, so no row is inserted for it.
        loadAd(context, ad.unitId, options, {
            onNativeAdLoaded(ad, it)
        }, object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                logInfo("BelvoNor---- PribeNex refreshAd -- onAdFailedToLoad: ${error.message}", "BelvoNor")
            }
        })
    }

    private fun onNativeAdLoaded(ad: DmAd, nativeAd: NativeAd) {
        attachNativeAd(ad, nativeAd)
    }

    /**
     * Finds the slot by position, not by identity. googleAds may have been replaced since the
     * request started.
     */
    fun attachNativeAd(ad: DmAd?, nativeAd: NativeAd?) {
        if (ad == null || nativeAd == null) return
        var attached = false
        for (item in googleAds) {
            if (ad.position == item.position) {
                // Destroys any earlier, different native ad in that slot before replacing it.
                item.nativeAd?.let { if (it !== nativeAd) it.destroy() }
                item.nativeAd = nativeAd
                attached = true
                break
            }
        }
        // No slot matched, for example because a refresh cleared googleAds while this ad was
        // loading. The ad is destroyed so it is not kept.
        if (!attached) {
            nativeAd.destroy()
        }
        // Runs whether or not the ad was attached, so the list always matches googleAds.
        rebuildDisplayList()
    }

    private fun releaseAds() {
        for (item in googleAds) {
            item.nativeAd?.let { it.destroy() }
        }
        googleAds.clear()

        // Uses an explicit iterator so ad rows can be removed while looping. Feed items stay in
        // displayList.
        val it = displayList.iterator()
        while (it.hasNext()) {
            val item = it.next()
            if (item is PribeNexFeed && item.advertisement != null) {
                item.advertisement.nativeAd?.let { ad -> ad.destroy() }
                it.remove()
            }
        }
    }

    //***********************
    // Impression
    //***********************
    private fun trackFeedEvent(event: String, contentType: String, contentId: String, extra: String) {
        getPribeNexRepository().logUgcEvent(event, contentType, contentId, "discover_list", extra, null, null)
    }

    private fun trackFeedClick(i: Int, item: ShoppingGuideItem) {
        val params: MutableMap<String, Any?> = HashMap()
        params["id"] = item.id
        params["page"] = "moon_show|find"
        params["module"] = item.fixedPositionType
        params["type"] = item.contentType
        // Position is 1-based and leaves out ad rows. For example, clicking index 4 with one ad
        // row at index 2 gives 5 - 1 = 4.
        params["position"] = toContentPosition(i + 1) //去掉广告位后的真实位置
        abTest?.let {
            // The abtest object is turned into JSON by reflection. If JSONException is thrown, the
            // event is sent without the extra field.
            try {
                val data = JSONObject()
                data.put("abtest", AnalyticsLogger.reflectToJson(it))
                params["extra"] = data
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        getPribeNexRepository().logEventClick(params, null)
    }

    /**
     * Counts ad rows at indices 0 through position-1 and subtracts one for each. position must not
     * exceed displayList.size.
     */
    private fun toContentPosition(position: Int): Int {
        var contentPosition = position
        for (i in 0 until position) {
            val item = displayList[i]
            if (item is PribeNexFeed && item.advertisement != null) {
                contentPosition--
            }
        }
        return contentPosition
    }

    private fun getPribeNexRepository(): AnalyticsLogger {
        return pribeNexRepositoryInstance
    }

    private fun updateCategories(list: List<ChannelCategory?>?) {
        // A null or empty list hides the category header and recounts headerCount. Its previous
        // content stays but is not shown.
        if (list == null || list.isEmpty()) {
            mCategoryAdapter.setVisible(false, true)
            updateHeaderCount()
            return
        }
        mHeaderLayout.setCategoryList(ArrayList(list.filterNotNull()))
        mCategoryAdapter.setVisible(true, true)
        updateHeaderCount()
    }

    private fun updateHeaderCount() {
        // Each header adapter that reports at least one item counts as one. The result, 0 to 2, is
        // also the tracker's index offset.
        val result = (if (mActivityAdapter.itemCount > 0) 1 else 0) + (if (mCategoryAdapter.itemCount > 0) 1 else 0)
        headerCount = result
        impressionTracker?.offset = result
    }

    private fun handleFeedResult(results: List<PribeNexFeed>?) {
        val hasData = !results.isNullOrEmpty()

        // Page-1 items replace the old ones only when the response has data. An empty refresh
        // keeps the items already shown.
        if (page == 1 && hasData) {
            moonShows.clear()
        }
        mRefreshLayout.setEnableLoadMore(true)
        if (hasData) {
            moonShows.addAll(results!!)
        }
        rebuildDisplayList()
        if (page == 1) {
            // The 500 ms delay lets the grid lay out the new list before the visible items are
            // counted as seen.
            mRecyclerView.postDelayed({ scrollToTopDelayed() }, 500)
        }
        // page advances only when data arrived, so an empty page is requested again next time.
        // With 20 items on page 1, page and nextPage become 2. An empty page 2 leaves both at 2.
        page += (if (hasData) 1 else 0)
        nextPage = page
        isLoading = false
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
        // results is null only on the failure path, which shows the error state. An empty but
        // successful list counts as data here.
        showLoadingState(moonShows.size, results != null)
    }

    private fun scrollToTopDelayed() {
        impressionTracker?.exposeVisibleItems(mRecyclerView)
    }

    private fun rebuildDisplayList() {
        // Rebuilt from scratch each time. Ads are inserted into the growing list, so each position
        // counts earlier ad rows. With 10 items and loaded ads at 3 and 8, they land at indices 2
        // and 7, giving 12 rows.
        displayList.clear()
        if (moonShows.isNotEmpty()) {
            displayList.addAll(moonShows)
            // 插入广告
            for (ad in googleAds) {
                if (ad.position <= displayList.size) {
                    // A slot whose ad has not loaded yet is skipped, but later slots can still be
                    // inserted.
                    if (ad.nativeAd != null) {
                        val feed = PribeNexFeed()
                        feed.contentType = "google_advertisement"
                        feed.advertisement = ad
                        displayList.add(ad.position - 1, feed)
                    }
                } else {
                    // Slots are sorted, so once one position is past the end, every later one is
                    // too.
                    break
                }
            }
        }
        // The isInitialized check lets this run safely before setupRecycler has created the
        // adapter.
        if (::mAdapter.isInitialized) {
            mAdapter.submitList(ArrayList(displayList))
            impressionTracker?.setData(displayList)
        }
    }

    fun showLoadingState(loadedItemCount: Int, hasData: Boolean, message: String? = null) {
        // Failure path: a given message is always toasted. When items are already on screen, a
        // default toast is picked by network state and the bar is hidden. With nothing on screen,
        // the bar shows state 2 or 3 depending on the network.
        if (!hasData) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message)
            }
            if (loadedItemCount > 0) {
                if (TextUtils.isEmpty(message)) {
                    context?.let {
                        ToastUtils.showToast(if (NetworkUtils2.isNetworkAvailable(it)) it.getResources().getString(R.string.tip_get_data_fail) else it.getResources().getString(R.string.tip_connect_fail))
                    }
                }
                mLoadingBar.hide()
            } else {
                mLoadingBar.setLoadingState(if (NetworkUtils2.isNetworkAvailable(hostContext)) 2 else 3)
            }
            return
        }
        // Success path: state 8 when any feed item is loaded. Otherwise the same network-based 2
        // or 3 as the failure path.
        if (loadedItemCount > 0) {
            mLoadingBar.setLoadingState(8)
        } else {
            mLoadingBar.setLoadingState(if (NetworkUtils2.isNetworkAvailable(hostContext)) 2 else 3)
        }
    }

    fun setupLoadingBar() {
        // Needs mBinding, so it runs from setupViews after the binding is inflated.
        mLoadingBar = mBinding.customLoadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyButtonVisibility(View.VISIBLE)
            setEmptyTextViewText(R.string.no_data_tip_explore)
            setEmptyButtonText(R.string.no_data_btn_retry)
            setEmptyButtonListener { onEmptyButtonClick(this, it) }
            setRetryButtonListener { onRetryClick(this) }
            resetToLoading()
        }
    }

    private fun onEmptyButtonClick(loadingBar: CustomLoadingBar, v: View) {
        loadingBar.showLoadingView()
        // Shows the loading view, then waits 1500 ms before reloading page 1. The retry button
        // below does the same.
        loadingBar.postDelayed({ reloadFromEmpty() }, 1500)
    }

    private fun reloadFromEmpty() {
        reload()
    }

    private fun onRetryClick(loadingBar: CustomLoadingBar) {
        loadingBar.showLoadingView()
        loadingBar.postDelayed({ reloadFromRetry() }, 1500)
    }

    private fun reloadFromRetry() {
        reload()
    }

    private fun saveFetchTime() {
        // Records the success time that shouldAutoRefresh compares with the current time.
        FetchTimeStore.setLastFetchTime("explore", activity, System.currentTimeMillis())
    }
}
