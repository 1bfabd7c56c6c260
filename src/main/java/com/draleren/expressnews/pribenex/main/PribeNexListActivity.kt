/*
 * Shows a two-column staggered list that is either a user's liked posts and guides or a
 * recommended guide feed, picked by the type extra. initData reads the extras, registers a local
 * broadcast receiver, builds the views and subscribes to shared item events. It has to run before
 * any load, because the lateinit views and adapter are only set there. Each load goes through
 * loadData and replaces the single subscription held in compositeDisposable. Results end in
 * showResults, which replaces items on page 1 or appends to them, then advances page and
 * savedPage. showError rolls page back to savedPage, and the receiver and the filter popup change
 * items or reload in place.
 */
package com.draleren.expressnews.pribenex.main

import analytics.AnalyticsLogger
import api.user.UserApi
import app.deeplink.DeepLinkRouter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.search.SearchCondition
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.belvonor.android.databinding.PribenexRecyclerLayoutBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.AppFlavorUtils
import com.mb.library.utils.RecyclerViewUtils
import com.mb.library.utils.createDefaultItemDecoration
import com.mb.library.utils.observePribeNexEvents
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine
import com.draleren.expressnews.dataengine.user.model.CollectionEntry
import com.draleren.expressnews.dataengine.user.model.ContentPage
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import scheme.Scheme
import com.scwang.smartrefresh.layout.constant.RefreshState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class PribeNexListActivity : BaseKtActivity() {
    /**
     * Set by initViews; the other lateinit view fields are set by setupRecyclerView and
     * setupEmptyView, so none may be read before initData.
     */
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mLoadingBar: CustomLoadingBar
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: PribeNexRecyclerAdapter
    private lateinit var mBinding: PribenexRecyclerLayoutBinding
    private lateinit var myBroadcastReceiver: MyBroadcastReceiver

    private var userId: String? = null
    /**
     * "recommend" loads the guide feed; null or empty with a userId loads the like feed; any other
     * combination makes initData throw.
     */
    private var type: String? = null
    /**
     * Next page to request; 1 means the result replaces items instead of being appended.
     */
    private var page: Int = 1
    /**
     * Value of page after the last successful load, restored by showError so a failed request
     * retries the same page.
     */
    private var savedPage = 1
    /**
     * Cursor taken from the previous page's entries; sent to the like feed only when page > 1.
     */
    private var lastTime = 0L
    /**
     * 1 requests types 4 and 5 together, 4 or 5 alone requests just that type; changed by the
     * filter popup.
     */
    private var filterType = 1
    private var filterPopup: PopupWindow? = null

    /**
     * One backing list shared by the adapter, the receiver and observePribeNexEvents; it is
     * mutated in place and never reassigned.
     */
    private val items = arrayListOf<ShoppingGuideItem>()
    private val shareData = SearchCondition()
    /**
     * Holds at most one load, since each load clears it before adding its own subscription.
     */
    private val compositeDisposable = CompositeDisposable()

    private var requestDisposable: Disposable? = null


    override fun createContentView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val binding = PribenexRecyclerLayoutBinding.inflate(inflater, viewGroup, false)
        this.mBinding = binding
        return binding.root
    }

    override fun initData(bundle: Bundle?) {
        intent?.let {
            userId = it.getStringExtra(KEY_USERID)
            type = it.getStringExtra(KEY_TYPE)
        }

        myBroadcastReceiver = MyBroadcastReceiver()
        registerReceiver()
        initViews()
        // Placed after initViews because it needs mAdapter; the handle is disposed in onDestroy.
        requestDisposable =
            observePribeNexEvents(hashCode(), items, mAdapter, type, false)

        // Validation runs after setup; for example type null with userId null reaches the else
        // branch and throws.
        when {
            "recommend" == type -> {
                // do nothing
            }

            TextUtils.isEmpty(type) && !TextUtils.isEmpty(userId) -> {
                // do nothing
            }

            else -> {
                throw IllegalArgumentException("error type:$type,userId:$userId")
            }
        }
    }

    /**
     * Shared by pull-to-refresh, load-more, retry and onListRefresh; page decides whether the
     * result replaces or extends the list.
     */
    override fun loadData() {
        if (TextUtils.isEmpty(type)) {
            loadUserPosts()
        } else {
            loadGuideList()
        }
    }

    override fun onDestroy() {
        // Unregistering and disposing stop broadcasts and pending loads from reaching views after
        // the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver)
        compositeDisposable.clear()
        requestDisposable?.dispose()
        super.onDestroy()
    }

    private fun initViews() {

        mBinding.titleLayout.setOnClickListener { RecyclerViewUtils.smoothScrollToPosition(this, mRecyclerView, 0) }

        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.btnPost.setOnClickListener {
            shareData.isfrist = true
            if (UserSession.isLoggedIn()) {
                DeepLinkRouter.openPostComposer(this, shareData, null, null)
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }


        mBinding.refreshLayout.refreshLayout.let {
            val smartRefreshLayout = it.smartRefreshLayout

            // Load-more stays off until showResults turns it on after a first page succeeds.
            smartRefreshLayout.setEnableLoadMore(false)
            smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Leaves page as showResults advanced it, so this fetches the next page.
                    loadData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh disables load-more again and restarts from page 1.
                    smartRefreshLayout.setEnableLoadMore(false)
                    page = 1
                    loadData()
                }
            })
            smartRefreshLayout.setBackgroundResource(R.drawable.background_for_all)
            it.root.setBackgroundResource(R.drawable.background_for_all)
            this.mRefreshLayout = smartRefreshLayout
        }

        setupRecyclerView()

        val tvTitle = mBinding.tvTitle
        // Like-feed mode hides the post button; recommend mode shows it; any other non-empty type
        // never gets here, because initData throws after initViews returns.
        if (TextUtils.isEmpty(type)) {
            mBinding.btnPost.visibility = View.GONE
            if (AppFlavorUtils.isCa(this)) {
                tvTitle.text = "我喜欢的攻略"
            } else {
                tvTitle.text = getString(R.string.favorite_moon_show)
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_down, 0)
                tvTitle.setOnClickListener { view -> showFilterPopup() }
            }
        } else {
            if ("recommend" == type) {
                mBinding.btnPost.visibility = View.VISIBLE
                tvTitle.text = "精选"
            } else {
                mBinding.btnPost.visibility = View.GONE
            }
        }

        setupEmptyView()
    }

    private fun setupRecyclerView() {
        val recyclerView = mBinding.refreshLayout.refreshLayout.recyclerView

        // Clearing first keeps the decorations from stacking if the list is set up more than once.
        RecyclerViewUtils.removeAllItemDecorations(recyclerView)

        val adapter =
            PribeNexRecyclerAdapter(this, activityResultLauncher, items, type).apply {
                setOnItemClickListener { parent, view, position, id ->
                    if (position < items.size) {
                        onArticleClicked(items[position])
                    }
                }
            }

        recyclerView.addItemDecoration(createDefaultItemDecoration())
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter

        this.mAdapter = adapter
        this.mRecyclerView = recyclerView
    }

    private fun setupEmptyView() {
        val view = mBinding.refreshLayout.customLoadingBar
        view.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article)
        if (TextUtils.isEmpty(type)) {
            view.setEmptyTextViewText(view.resources.getString(R.string.no_data_tip_like_list))
            if (!AppFlavorUtils.isCa(this)) {
                view.setEmptyButtonVisibility(View.VISIBLE)
                view.setEmptyButtonText(view.resources.getString(R.string.no_data_btn_view_post_or_article))
                view.setEmptyButtonListener { v ->
                    val scheme: Scheme
                    if (AppFlavorUtils.isCa(this)) {
                        scheme = Scheme().apply { this.scheme = "exampleapp://guide/main" }
                    } else {
                        scheme = Scheme().apply { this.scheme = "exampleapp://pribenex/main" }
                    }
                    DeepLinkRouter.openSchemeLink(this, scheme)
                }
            } else {
                view.setEmptyButtonVisibility(View.GONE)
            }
        } else {
            view.setEmptyTextViewText(view.resources.getString(R.string.no_data_tip_no_post_article))
            view.setEmptyButtonVisibility(View.GONE)
        }
        // Retry restarts from page 1 whatever page failed.
        view.setRetryButtonListener {
            view.resetToLoading()
            page = 1
            loadData()
        }

        view.resetToLoading()
        mLoadingBar = view
    }


    private fun loadUserPosts() {
        val types = arrayListOf<Int>()
        // A filterType other than 1, 4 or 5 leaves types empty.
        when (filterType) {
            1 -> {
                types.add(4)
                types.add(5)
            }

            4 -> types.add(4)

            5 -> types.add(5)
        }
        // Page 1 sends 0; later pages send the lastTime that convertCollections recorded from the
        // previous page.
        val time = if (page > 1) lastTime else 0L
        val disposable =
            UserApi.getInstance()
                .getMyLikeFeed(userId, types, time, page, MOON_SHOW_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showResultBeautiful(it) },
                    { showError() })

        // Disposing the previous load here means only the latest request can deliver; a refresh
        // started during a load-more cancels the load-more.
        compositeDisposable.clear()
        compositeDisposable.add(disposable)
    }


    private fun loadGuideList() {
        val disposable =
            UgcDataEngine.instance().getRecommendList(0, page, MOON_SHOW_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (response != null && response.isSuccess) {
                            // Copies the data into a new list, so null data shows as an empty
                            // page, with has-more still taken from the response.
                            val pribeNexItems: MutableCollection<ArticleInfo> = ArrayList()
                            if (response.data != null) {
                                pribeNexItems.addAll(response.data)
                            }
                            showResults(pribeNexItems as MutableList<ArticleInfo?>, response.isHasMore())
                        } else {
                            showError()
                        }
                    },
                    {
                        showError()
                    })

        compositeDisposable.clear()
        compositeDisposable.add(disposable)
    }

    /**
     * The like feed reports no has-more flag, so it is derived: a non-empty converted page keeps
     * load-more on, and an empty one ends it.
     */
    private fun showResultBeautiful(data: ContentPage?) {
        if (data == null || !data.isSuccess) {
            showError()
        } else {
            val collections = convertCollections(data.data)
            showResults(collections, !(collections == null || collections.isEmpty()))
        }
    }

    /**
     * Posts become new ArticleInfo objects with contentType "post". Guides are reused, with
     * publishedTime overwritten on the entry's own object. Entries with neither are dropped, and
     * lastTime ends at the last kept entry's pageLastTime.
     */
    private fun convertCollections(collectionList: List<CollectionEntry>?): MutableList<ShoppingGuideItem?>? {
        if (collectionList == null) return null

        val list = arrayListOf<ShoppingGuideItem?>()

        for (entry in collectionList) {
            if (entry.post != null) {
                val post = entry.post
                val show = ArticleInfo().apply {
                    setTitle(post.title)
                    this.id = post.id
                    this.contentType = "post"
                    this.images = post.images
                    this.description = post.description
                    this.newDescription = post.newDescription
                    this.publishedTime = entry.time
                    this.author = post.author
                    this.likeNum = post.likeNum
                    this.shareUserCount = post.shareUserCount
                    this.commentNum = post.commentNum
                    this.canShare = post.canShare
                    this.isLike = post.isLike
                    this.isFavorite = post.isFavorite
                }
                list.add(show)
                lastTime = entry.pageLastTime
            } else if (entry.guide != null) {
                val guide = entry.guide
                guide.publishedTime = entry.time
                list.add(guide)
                lastTime = entry.pageLastTime
            }
        }
        return list
    }

    /**
     * Example: page 1 with 20 items sets items to 20 and page to 2. Page 2 with 15 items appends
     * them, and if the adapter counted 20 before and 35 after, it notifies range (20, 15). The
     * range comes from the adapter's count before and after the append.
     */
    private fun showResults(pribeNexItems: MutableList<out ShoppingGuideItem?>?, has_more: Boolean) {
        mRefreshLayout.setEnableRefresh(true)
        if (page == 1) {
            mRefreshLayout.setEnableLoadMore(true)
            mRefreshLayout.finishRefresh()
            mRefreshLayout.setNoMoreData(!has_more)
            mRefreshLayout.finishLoadMore()
            // Clears only when the reply arrives, so the old list stays visible during a refresh.
            items.clear()
            mLoadingBar.hide()
            if (pribeNexItems != null) {
                items.addAll(pribeNexItems.filterNotNull())
            }
            mAdapter.notifyDataSetChanged()
        } else {
            if (!has_more) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mRefreshLayout.finishLoadMore(true)
            }
            val itemCount = mAdapter.itemCount
            if (pribeNexItems != null) {
                items.addAll(pribeNexItems.filterNotNull())
            }
            mAdapter.notifyItemRangeInserted(itemCount, mAdapter.itemCount - itemCount)
        }
        mLoadingBar.onLoadComplete(items.size, true)
        // Both become the next page to request, so a later error falls back to this point.
        savedPage = ++page
    }

    /**
     * Example: after page 2 succeeds, page and savedPage are 3. A refresh sets page to 1, and if
     * it fails, page returns to 3 while items stay unchanged.
     */
    private fun showError() {
        page = savedPage
        mLoadingBar.onLoadComplete(items.size, false)
        mRefreshLayout.finishRefresh(false)
        mRefreshLayout.finishLoadMore(false)
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        // Handled by MyBroadcastReceiver.
        intentFilter.addAction("comment_num")
        intentFilter.addAction("api_editmoonshow")
        intentFilter.addAction("api_creatmoonshow")
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, intentFilter)
    }

    /**
     * Inner class so it can read items and mAdapter from this activity.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            when (intent.action) {
                "comment_num" -> {
                    // Adds one to the comment count of the first item with a matching id, then
                    // redraws the whole list even when nothing matched.
                    val pribenexID = intent.getStringExtra("moonshowid")
                    pribenexID?.let {
                        for (i in items.indices) {
                            if (it == items[i].id) {
                                items[i].commentNum = items[i].commentNum + 1
                                break
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }

                "api_editmoonshow" -> {
                    // Replaces the first item with the same id and redraws only that row; a
                    // missing or non-ArticleInfo extra is ignored.
                    val newItem = intent.getSerializableExtra("mPribeNex") as? ArticleInfo
                    newItem?.let {
                        for (i in items.indices) {
                            if (it.id == items[i].id) {
                                items[i] = it
                                mAdapter.notifyItemChanged(i)
                                break
                            }
                        }
                    }
                }

                "api_creatmoonshow" -> {
                    // A newly created item goes to the top without a reload.
                    val translation = intent.getSerializableExtra("mPribeNex") as? ArticleInfo
                    translation?.let {
                        items.add(0, it)
                        mAdapter.notifyItemInserted(0)
                    }
                }
            }
        }
    }

    /**
     * From the idle state autoRefresh goes through onRefresh. In any other state it resets page
     * and reloads directly, and for loading or finished states it also puts the loading bar back
     * to loading.
     */
    fun onListRefresh() {
        RecyclerViewUtils.scrollToPositionSimple(mRecyclerView, 0)

        val state = mRefreshLayout.state
        when (state) {
            RefreshState.None -> mRefreshLayout.autoRefresh()
            else -> {
                page = 1
                loadData()
                if (state == RefreshState.Loading ||
                    state == RefreshState.LoadFinish ||
                    state == RefreshState.RefreshFinish
                ) {
                    mLoadingBar.resetToLoading()
                }
            }
        }
    }

    private fun showFilterPopup() {
        // The arrow points up while the popup is open, and the dismiss listener turns it back
        // down.
        mBinding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_up, 0)
        // Built once and reused, so its listener keeps using the same radio buttons.
        if (filterPopup == null) {
            val mLayoutInflater = LayoutInflater.from(this)
            val popView: View = mLayoutInflater.inflate(R.layout.pop_title_menu, mBinding.tvTitle.parent as ViewGroup, false)
            val typeGroup = popView.findViewById<RadioGroup>(R.id.rg_menu)!!
            val typeOne = popView.findViewById<RadioButton>(R.id.rb_one)!!
            val typeTwo = popView.findViewById<RadioButton>(R.id.rb_two)!!
            val typeThree = popView.findViewById<RadioButton>(R.id.rb_three)!!


            typeOne.text = "全部喜欢"
            typeTwo.text = "晒货"
            typeThree.text = "文章"

            val mMenuListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
                filterPopup?.dismiss()
                when (checkedId) {
                    R.id.rb_one -> {
                        mBinding.tvTitle.text = typeOne.text
                        filterType = 1
                    }
                    R.id.rb_two -> {
                        mBinding.tvTitle.text = typeTwo.text
                        filterType = 4
                    }
                    R.id.rb_three -> {
                        mBinding.tvTitle.text = typeThree.text
                        filterType = 5
                    }
                    else -> {
                    }
                }
                onListRefresh()
            }

            typeGroup.setOnCheckedChangeListener(mMenuListener)
            filterPopup = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                setOnDismissListener { mBinding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_down, 0) }
            }

        }
        filterPopup?.showAsDropDown(mBinding.tvTitle, -150, 0)
    }

    private fun onArticleClicked(item: ShoppingGuideItem?) {
        // Returns for a null item or one that is neither post nor article; other items are only
        // logged in recommend mode.
        if (null == item || !item.isPostOrArticle()) return

        if ("recommend" == type) {
            logEvent(
                "ugc_click",
                item.contentType,
                item.id,
                "editorpick_list",
                ""
            )
        }
    }

    private fun logEvent(eventName: String, contentType: String, itemId: String, listName: String, extra: String) {
        // A new logger is created for each event.
        val analyticsLogger = AnalyticsLogger(this)
        analyticsLogger.logUgcEvent(eventName, contentType, itemId, listName, extra, null, "APILOG")
    }

    companion object {
        const val KEY_USERID = "userid"
        const val KEY_TYPE = "type"
        /**
         * Page size for both the like feed and the guide feed.
         */
        const val MOON_SHOW_PAGE_SIZE = 20
    }
}
