/*
 * Lists the current user's collected posts and guides page by page so they can be picked through
 * SelectUgcAdapter, either as the plain collection feed or as search results for a keyword.
 * Refresh, load-more, retry and keyword changes all lead to loadData. loadData cancels any pending
 * request and asks UserApi for page pageIndex. onRequestResult converts the entries, appends them
 * to items, advances pageIndex and updates the refresh and loading widgets. Failures go through
 * showLoadFailure, which leaves pageIndex unchanged so the same page is requested again. Selection
 * state lives in the adapter, and each change is announced by posting ResetSearchEvent on the
 * event bus.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import api.user.UserApi
import bus.EventBus
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import app.discover.CategoryItem
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.DmDividerItemDecoration
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.dataengine.user.model.AlbumContentAdd
import com.draleren.expressnews.dataengine.user.model.CollectionEntry
import com.draleren.expressnews.dataengine.user.model.ContentPage
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import event.ResetSearchEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.schedulers.Schedulers

class SelectUgcCollectionFragment : BaseKtFragment(), SelectUgcCallback {

    private var searchMode = false
    private var searchKeyword: String? = null

    private lateinit var binding: PtrToRefreshRecycler5Binding
    private lateinit var loadingBar: CustomLoadingBar

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: SelectUgcAdapter

    private var userId: String? = null
    /**
     * The next page to request; it starts at 1 and advances only after a successful load.
     */
    private var pageIndex = 1
    /**
     * Paging cursor taken from the last converted entry; it is sent only for pages after the
     * first, and page 1 sends 0.
     */
    private var lastPageTime: Long = 0
    /**
     * The list handed to the adapter; it is cleared when page 1 arrives and appended to for later
     * pages.
     */
    private val items = ArrayList<ShoppingGuideItem>()

    private val disposables = CompositeDisposable()

    /**
     * Content type codes sent unchanged with every feed and search request.
     */
    private val contentTypes = arrayListOf(4, 5)

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData(bundle: Bundle?) {
        // The user id is read once from the session cache and reused for every request.
        userId = UserSession.getCachedId()
        // Read back from the arguments, so a fragment re-created from saved state keeps it.
        arguments?.let { searchMode = it.getBoolean("search_mode", searchMode) }
        initView()
    }

    private fun initView() {
        with(binding.refreshLayout.smartRefreshLayout) {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A pull-to-refresh restarts paging at page 1 and turns load-more off until a
                    // result turns it back on.
                    pageIndex = 1
                    setNoMoreData(false)
                    setEnableLoadMore(false)
                    loadData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }
            })
            refreshLayout = this
        }
        with(binding.customLoadingBar) {
            // Search mode gets a no-results message, while the plain feed gets an empty-collection
            // message.
            if (searchMode) {
                setEmptyTextViewText(R.string.no_data_tip_no_search_result)
                setEmptyImageViewResource(R.drawable.icon_no_data_default)
            } else {
                setEmptyTextViewText("还没有收藏的内容")
                setEmptyImageViewResource(R.drawable.icon_no_data_fav)
            }
            setEmptyButtonVisibility(View.GONE)
            setRetryButtonListener {
                this.showLoadingView()
                loadData()
            }
            // The loading state is shown only when nothing has been loaded yet.
            if (items.size == 0) this.resetToLoading()
            loadingBar = this
        }
        with(binding.refreshLayout.recyclerView) {
            layoutManager = LinearLayoutManager(hostContext)
            addItemDecoration(
                DmDividerItemDecoration(
                    this.context,
                    DividerItemDecoration.VERTICAL,
                    R.drawable.dm_recycler_horiz_divider_half_dp
                )
            )
            adapter = SelectUgcAdapter(activity, null, true)
                .also {
                    it.setData(items)
                    it.setOnDataSelectStateChangeListener(DataSelectStateListener())
                    ((itemAnimator as? SimpleItemAnimator)?.apply { supportsChangeAnimations = false })
                }
                .apply { this@SelectUgcCollectionFragment.adapter = this }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // The soft keyboard is hidden as soon as the user starts dragging the
                        // list.
                        KeyboardUtils.hideKeyboardForActivity(this@SelectUgcCollectionFragment.activity)
                    }
                }
            })
        }
    }

    override fun onSearchChanged(s: String?, filters: ArrayList<String>?, extraFilters: ArrayList<String>?, option: Boolean, extraOption: Boolean) {
        // Acts only on a real keyword change. Before the view exists, the keyword is only stored,
        // so a later loadData picks it up.
        if (!TextUtils.equals(searchKeyword, s)) {
            this.searchKeyword = s
            if (!this::binding.isInitialized) return
            RecyclerViewUtils.scrollToPositionSimple(binding.refreshLayout.recyclerView, 0)
            loadingBar.resetToLoading()
            pageIndex = 1
            loadData()
        }
    }

    override fun hasItems(): Boolean {
        return items.isNotEmpty()
    }

    override fun hasLoadedItems(): Boolean {
        // True only when the keyword is non-empty and at least one result is loaded.
        return searchKeyword.isNotEmptyString() && items.isNotEmpty()
    }

    override fun onSelectionChanged(checkCardIds: ArrayList<CategoryItem>?, parentCardIds: ArrayList<CategoryItem>?) {
        applySelectionChange(this, checkCardIds, parentCardIds)
    }

    override fun notifySelectionChanged() {
        // The count is read before clearing, because after clearSelection it would always be 0 and
        // the event would never be posted.
        val hadSelection = getSelectedCount() > 0
        if (this::adapter.isInitialized) {
            adapter.clearSelection()
        }
        if (hadSelection) {
            EventBus.getInstance().post(ResetSearchEvent())
        }
    }

    override fun getSelectedItems(): List<ShoppingGuideItem>? {
        return if (this::adapter.isInitialized) adapter.getSelectedItems() else null
    }

    override fun getSelectedCount(): Int {
        return if (this::adapter.isInitialized) adapter.getSelectedCount() else 0
    }

    override fun loadData() {
        // Disposing the previous request first stops an older, slower response from arriving after
        // a newer one and mixing pages.
        disposables.clear()
        disposables.add(
            (if (searchKeyword.isNullOrEmpty()) {
                UserApi.getInstance().getMyCollectionFeed(userId, contentTypes, if (pageIndex > 1) lastPageTime else 0, pageIndex, 20)
            } else {
                UserApi.getInstance().searchMyCollection(userId, contentTypes, searchKeyword, if (pageIndex > 1) lastPageTime else 0, pageIndex, 20)
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::onRequestResult,
                    this::onRequestError
                ))
    }

    private fun onRequestResult(contentPage: ContentPage?) {
        if (contentPage?.isSuccess == true) {
            // A first page replaces the whole list and drops any selection, because the old rows
            // are gone.
            if (pageIndex == 1) {
                items.clear()
                adapter.clearSelection()
            }

            // A null or empty page adds nothing; for a non-null list convertCollections never
            // returns null, so the !! holds.
            contentPage.data?.takeIf { it.isNotEmpty() }?.let { list ->
                items.addAll(convertCollections(list)!!)
            }

            if (pageIndex == 1) {
                refreshLayout.finishRefresh(true)
            }

            refreshLayout.finishLoadMore(true)
            // An empty page marks the end of the data, and the footer then reports that there is
            // no more data.
            refreshLayout.setNoMoreData(contentPage.data.isNullOrEmpty())
            // With no items at all, both refresh and load-more are off, and only the loading bar's
            // retry button remains.
            refreshLayout.setEnableRefresh(items.isNotEmpty())
            refreshLayout.setEnableLoadMore(items.isNotEmpty())
            adapter.notifyDataSetChanged()
            // For example, after page 1 succeeds pageIndex becomes 2, so the next load-more sends
            // lastPageTime as its cursor.
            pageIndex++
            loadingBar.onLoadComplete(items.size, true)
        } else {
            showLoadFailure()
        }
    }

    private fun onRequestError(throwable: Throwable?) {
        showLoadFailure()
    }

    private fun showLoadFailure() {
        loadingBar.onLoadComplete(items.size, false)
        // After a failed first page the refresh spinner is stopped; if the list is also empty,
        // both gestures are disabled and recovery goes through the retry button.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(false)
            if (items.isEmpty()) {
                refreshLayout.setEnableRefresh(false)
                refreshLayout.setEnableLoadMore(false)
            }
        }
        refreshLayout.finishLoadMore(false)
        ToastUtils.showToast("加载失败")
    }

    /**
     * Each post is copied into a new ShoppingGuideItem tagged with content type post. Each guide
     * is reused as it is, with its publishedTime overwritten by the collection time. Entries with
     * neither are dropped. Every converted entry overwrites lastPageTime, so it ends up holding
     * the cursor of the last one.
     */
    private fun convertCollections(collectionList: List<CollectionEntry>?): List<ShoppingGuideItem>? {
        return collectionList?.mapNotNull { entry ->
            entry.post?.let {
                ShoppingGuideItem().also { item ->
                    item.title = it.title
                    item.id = it.id
                    item.contentType = "post"
                    item.images = it.images
                    item.description = it.description
                    item.newDescription = it.newDescription
                    item.publishedTime = entry.time
                    item.author = it.author
                    item.url = it.url
                    item.viewNum = it.viewNum
                    item.commentNum = it.commentNum
                    lastPageTime = entry.pageLastTime
                }
            } ?: entry.guide?.let { guide ->
                guide.publishedTime = entry.time
                lastPageTime = entry.pageLastTime
                entry.guide
            }
        }
    }

    override fun onDestroy() {
        // Clearing disposables stops a pending request from calling back after the fragment is
        // destroyed.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        fun newInstance(searchMode: Boolean = false) =
            SelectUgcCollectionFragment().also {
                // The flag is set on the field directly and also stored in the arguments.
                it.searchMode = searchMode
                it.arguments = Bundle().apply { putBoolean("search_mode", searchMode) }
            }
    }

    inner class DataSelectStateListener : UserCollectionBaseAdapter.SelectStateListener {
        /**
         * Each select or unselect tap posts ResetSearchEvent, and the content argument is not
         * used.
         */
        override fun onSelected(content: AlbumContentAdd?) {
            EventBus.getInstance().post(ResetSearchEvent())
        }

        override fun onUnselected(content: AlbumContentAdd?) {
            EventBus.getInstance().post(ResetSearchEvent())
        }
    }

}
