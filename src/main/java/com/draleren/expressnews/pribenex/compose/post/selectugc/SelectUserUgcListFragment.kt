/*
 * Shows a paged, pull-to-refresh list of a user's published content for selection, fetched through
 * UserApi and converted into the shared items list that the adapter renders. A search keyword set
 * through onSearchChanged switches loadData between the feed and search endpoints. Page and
 * lastPageTime carry the paging cursor from one response to the next request. handleResponse and
 * showLoadError settle the refresh layout and loading bar. Selection state lives in
 * SelectUgcAdapter and is read and cleared through the SelectUgcCallback methods.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.user.UserApi
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.dataengine.user.model.AlbumContentAdd
import com.draleren.expressnews.dataengine.user.model.PublishFeed
import com.draleren.expressnews.dataengine.user.model.UserPublishItem
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.discover.CategoryItem
import bus.EventBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import event.ClearSearchEvent
import event.ResetSearchEvent

class SelectUserUgcListFragment : BaseKtFragment(), SelectUgcCallback {

    companion object Factory {
        /**
         * Packs userId and searchMode into the arguments bundle, which initData reads back.
         */
        fun newInstance(userId: String?, searchMode: Boolean = false): SelectUserUgcListFragment {
            val fragment = SelectUserUgcListFragment()
            val args = Bundle()
            args.putString("user_id", userId)
            args.putBoolean("search_mode", searchMode)
            fragment.arguments = args
            // searchMode is also kept in the arguments, so a fragment re-created from saved state
            // keeps it.
            fragment.searchMode = searchMode
            return fragment
        }
    }

    private lateinit var binding: PtrToRefreshRecycler5Binding
    private lateinit var loadingBar: CustomLoadingBar

    private val items = ArrayList<ShoppingGuideItem>()
    private lateinit var adapter: SelectUgcAdapter
    /**
     * Next page to request; starts at 1 and advances only after a successful response.
     */
    private var page = 1
    /**
     * Subscription of the request in flight; each loadData replaces it, so only the newest request
     * delivers a result.
     */
    private var disposable: Disposable? = null
    private var userId: String? = null
    private var searchKeyword: String? = null
    private var searchMode = false
    /**
     * Cursor taken from the last converted item of the previous response; it is sent only for
     * pages after the first.
     */
    private var lastPageTime: Long = 0

    private lateinit var refreshLayout: SmartRefreshLayout

    /**
     * Content-type filter passed unchanged to both API calls.
     */
    private val contentTypes = arrayListOf<Int>(3, 2)

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initViews() {
        loadingBar = binding.customLoadingBar
        refreshLayout = binding.refreshLayout.smartRefreshLayout
        // Pulling down restarts from page 1, while pulling up fetches the next page with the
        // current cursor.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                resetAndLoad()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }
        })

        val recyclerView = binding.refreshLayout.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter = SelectUgcAdapter(recyclerView.context, null, false)
        // The adapter gets this same items list, so handleResponse only mutates it and calls
        // notifyDataSetChanged.
        adapter.setData(items)
        adapter.setOnDataSelectStateChangeListener(DataSelectStateListener())
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboardForActivity(activity)
                }
            }
        })

        // The empty text depends on searchMode, so initData reads the arguments before calling
        // initViews.
        loadingBar.setEmptyTextViewText(if (searchMode) R.string.no_data_tip_no_search_result else R.string.dm_tips_user_release_empty)
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        // Retry repeats the same page, because a failed load leaves page unchanged.
        loadingBar.setRetryButtonListener {
            loadingBar.showLoadingView()
            loadData()
        }

        loadingBar.resetToLoading()
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            userId = it.getString("user_id")
            // If the key is absent, the value already in the field is kept.
            searchMode = it.getBoolean("search_mode", searchMode)
        }
        initViews()
    }

    private fun resetAndLoad() {
        page = 1
        refreshLayout.setNoMoreData(false)
        // Load-more stays off during the refresh, and handleResponse turns it back on only when
        // items are present.
        refreshLayout.setEnableLoadMore(false)
        loadData()
    }

    override fun loadData() {

        // Example: the first request sends page 1 with timestamp 0. After it succeeds, page is 2
        // and the next call sends lastPageTime from that response.
        val lastTimeStamp = if (page > 1) lastPageTime else 0L

        // Cancelling the previous request stops an older, slower response from overwriting the
        // results for a newer keyword.
        disposable?.dispose()
        // A null or empty keyword uses the plain feed; otherwise the search endpoint is called
        // with scope "all". Both ask for 20 items per page.
        val apiObservable = if (searchKeyword.isNullOrEmpty()) {
            UserApi.getInstance().getMyPublishNoStateFeed(userId, contentTypes, lastTimeStamp, page, 20)
        } else {
            UserApi.getInstance()
                .searchMyPublish(userId, contentTypes, searchKeyword, "all", lastTimeStamp, page, 20)
        }

        // Fetch on a background scheduler, deliver results on the UI scheduler
        val observable = apiObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: PublishFeed? ->
                handleResponse(response)
            }, {
                showLoadError()
            })
        disposable = observable
    }

    private fun handleResponse(response: PublishFeed?) {
        if (response != null && response.isSuccess) {
            var hasData = false
            // A successful response whose list is null or empty counts as no data.
            if (response.data != null && response.data.dataList != null && response.data.dataList.size > 0) {
                hasData = true
            }
            // On the first page, the old rows and selection are cleared even when the response is
            // empty, so a search with no hits empties the list.
            if (page == 1) {
                items.clear()
                adapter.clearSelection()
            }
            if (hasData) {
                toShoppingGuideItems(response.data.dataList)?.let { items.addAll(it) }
                if (page == 1) {
                    // ClearSearchEvent is posted only when a first page comes back with data.
                    EventBus.getInstance().post(ClearSearchEvent())
                }
            }

            if (page == 1) {
                refreshLayout.finishRefresh(true)
            }

            refreshLayout.finishLoadMore(true)
            // An empty page marks the end of the list, while a page with rows allows another
            // load-more.
            refreshLayout.setNoMoreData(!hasData)
            // Both gestures stay disabled while the list is empty, leaving the loading bar's empty
            // view in place.
            refreshLayout.setEnableRefresh(items.isNotEmpty())
            refreshLayout.setEnableLoadMore(items.isNotEmpty())

            adapter.notifyDataSetChanged()

            loadingBar.onLoadComplete(items.size, true)

            // Page advances only here, after the rows have been added.
            page += 1
        } else {
            showLoadError()
        }
    }

    /**
     * Returns null for a null list, and skips entries that have neither a post nor a guide.
     */
    private fun toShoppingGuideItems(publishItems: List<UserPublishItem>?): List<ShoppingGuideItem>? {
        if (publishItems == null) {
            return null
        }

        val shoppingGuideItems = mutableListOf<ShoppingGuideItem>()

        for (item in publishItems) {
            if (item.post != null) {
                val guideItem = ShoppingGuideItem()
                guideItem.title = item.post.title
                guideItem.id = item.post.id
                guideItem.contentType = "post"
                guideItem.images = item.post.images
                guideItem.description = item.post.description
                guideItem.newDescription = item.post.newDescription
                guideItem.publishedTime = item.time
                guideItem.author = item.post.author
                guideItem.url = item.post.url
                guideItem.viewNum = item.post.viewNum
                guideItem.commentNum = item.post.commentNum
                shoppingGuideItems.add(guideItem)

                // As a side effect, lastPageTime ends at the pageLastTime of the last kept entry,
                // which becomes the cursor for the next page.
                lastPageTime = item.pageLastTime
            } else if (item.guide != null) {
                // Guide entries are reused as they are, with only their published time
                // overwritten.
                item.guide.publishedTime = item.time
                shoppingGuideItems.add(item.guide)

                lastPageTime = item.pageLastTime
            }
        }

        return shoppingGuideItems
    }

    private fun showLoadError() {
        // Page is left unchanged, so a retry or load-more asks for the same page again.
        loadingBar.onLoadComplete(items.size, false)

        if (page == 1) {
            refreshLayout.finishRefresh(false)
            // When a failed first load leaves nothing on screen, both gestures are disabled and
            // the loading bar's retry button is the remaining way to reload.
            if (items.isEmpty()) {
                refreshLayout.setEnableRefresh(false)
                refreshLayout.setEnableLoadMore(false)
            }
        }
        refreshLayout.finishLoadMore(false)
        ToastUtils.showToast("\u52a0\u8f7d\u5931\u8d25")
    }

    override fun getSelectedItems(): List<ShoppingGuideItem>? {
        // Before the views exist there is no adapter, so callers get null here and 0 from
        // getSelectedCount.
        return if (::adapter.isInitialized) {
            adapter.getSelectedItems()
        } else {
            null
        }
    }

    override fun getSelectedCount(): Int {
        return if (::adapter.isInitialized) {
            adapter.getSelectedCount()
        } else {
            0
        }
    }

    override fun notifySelectionChanged() {
        // The count is read before clearing, since clearSelection resets it; ResetSearchEvent is
        // posted only if something was actually selected.
        val count = getSelectedCount()
        if (::adapter.isInitialized) {
            adapter.clearSelection()
        }
        if (count > 0) {
            EventBus.getInstance().post(ResetSearchEvent())
        }
    }

    override fun onDestroyView() {
        // Stops a pending response from reaching handleResponse after the view and its binding are
        // gone.
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        super.onDestroyView()
    }

    override fun onSearchChanged(
        keyword: String?,
        categoryIds: ArrayList<String>?,
        cardIds: ArrayList<String>?,
        isTyping: Boolean,
        isDirectSearch: Boolean
    ) {
        // TextUtils.equals treats two nulls as equal, so repeating the same keyword does not
        // reload.
        if (!TextUtils.equals(searchKeyword, keyword)) {
            searchKeyword = keyword

            // Before the view exists, only the keyword is stored, and it takes effect on the next
            // loadData.
            if (::binding.isInitialized) {
                val recyclerView = binding.refreshLayout.recyclerView
                RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)

                loadingBar.resetToLoading()

                // A new keyword restarts at page 1, so the request goes out with timestamp 0.
                page = 1
                loadData()
            }
        }
    }

    override fun onSelectionChanged(checkCardIds: ArrayList<CategoryItem>?, parentCardIds: ArrayList<CategoryItem>?) {
        applySelectionChange(this, checkCardIds, parentCardIds)
    }

    override fun hasItems(): Boolean {
        return !items.isNullOrEmpty()
    }

    override fun hasLoadedItems(): Boolean {
        // True only when a non-empty keyword is set and the list has rows; hasItems ignores the
        // keyword.
        return searchKeyword.isNotEmptyString() && items.isNotEmpty()
    }

    /**
     * Posts ResetSearchEvent on every select or unselect, whichever item it is.
     */
    class DataSelectStateListener : UserCollectionBaseAdapter.SelectStateListener {
        override fun onSelected(item: AlbumContentAdd?) {
            EventBus.getInstance().post(ResetSearchEvent())
        }

        override fun onUnselected(item: AlbumContentAdd?) {
            EventBus.getInstance().post(ResetSearchEvent())
        }
    }
}
