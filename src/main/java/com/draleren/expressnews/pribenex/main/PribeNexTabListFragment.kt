/*
 * A paged, pull-to-refresh list of ShoppingGuideItem shown in a two-column staggered grid and
 * backed by the shared items list. initData reads the arguments and builds the views. The refresh
 * layout and the retry button drive loadData, which runs buildRequest on the IO scheduler and
 * hands the response to showResult or showError on the main thread. page and nextPage together
 * track which page to ask for next and roll page back after a failure. onViewCreated also
 * subscribes to PribeNex events that update the same items and adapter, and every subscription is
 * cleared in onDestroyView.
 */
package com.draleren.expressnews.pribenex.main

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerViewUtils
import com.mb.library.utils.createDefaultItemDecoration
import com.mb.library.utils.observePribeNexEvents
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import analytics.AnalyticsLogger
import callback.ResponseCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
open class PribeNexTabListFragment : BaseKtFragment() {

    private var type: String? = null
    private var contentType: String? = null

    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var adapter: PribeNexRecyclerAdapter

    protected var trackEnabled = false

    private lateinit var binding: PtrToRefreshRecycler5Binding

    lateinit var loadingBar: CustomLoadingBar
    private val items: ArrayList<ShoppingGuideItem> = ArrayList()
    private val disposables = CompositeDisposable()

    /**
     * Page number of the next request; onRefresh sets it to 1 and showResult advances it after
     * each success.
     */
    protected var page = 1
    // Page to fall back to when a request fails
    private var nextPage = 1

    companion object Factory {

        /**
         * contentType is stored only when isNotEmptyString passes, so an empty value leaves the
         * argument absent and initData reads it back as null.
         */
        fun newInstance(type: String?, contentType: String?): PribeNexTabListFragment {
            val fragment = PribeNexTabListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            if (contentType.isNotEmptyString()) {
                bundle.putString("contentType", contentType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            type = it.getString("type")
            contentType = it.getString("contentType")
        }

        initViews()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Both views are checked with isInitialized because a failure can arrive before initViews or
     * initEmptyView has assigned them. Load-more is turned off only while the list is empty, so a
     * failed first load cannot trigger paging.
     */
    protected fun showError(message: String?) {
        if (this::refreshLayout.isInitialized) {
            if (items.size == 0) {
                refreshLayout.setEnableLoadMore(false)
            }
            refreshLayout.finishRefresh(100)
            refreshLayout.finishLoadMore(100, false, false)
        }

        if (this::loadingBar.isInitialized) {
            loadingBar.onLoadCompleteWithMessage(items.size, false, message)
        }
        // Undoes a refresh that reset page to 1: after two successful pages page and nextPage are
        // 3, so a failed refresh puts page back to 3 instead of leaving it at 1.
        page = nextPage
    }

    open fun initEmptyView() {
        binding.customLoadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article)
            setEmptyTextViewText(hostContext!!.resources.getString(R.string.no_data_tip_no_post_article))
            setEmptyButtonVisibility(View.GONE)
            setEmptyAlignParentTop(80)
            // Retry switches the bar back to the loading state, then waits 1500 ms before
            // requesting again.
            setRetryButtonListener {
                resetToLoading()
                postDelayed({
                    loadData()
                }, 1500)
            }
            resetToLoading()
            // loadingBar is assigned only here, so showResult and loadData depend on initEmptyView
            // having run through initViews.
            loadingBar = this
        }
    }

    fun trackEvent(name: String, type: String, id: String, fromObj: String) {
        AnalyticsLogger(
            context
        ).logUgcEvent(
            name,
            type,
            id,
            "timeline_list",
            fromObj,
            ResponseCallback(),
            null
        )
    }

    fun initViews() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            setBackgroundResource(R.color.dm_bg)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Load-more requests the current value of page, which showResult has already
                // advanced past the last page shown.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    loadData()
                }
            })
        }

        binding.refreshLayout.root.setBackgroundResource(R.drawable.background_for_all)

        binding.refreshLayout.recyclerView.apply {
            adapter = PribeNexRecyclerAdapter(hostContext as Activity, null, items, type)
                .apply {
                    setTrackerListener {
                        // The bounds check guards positions reported after the list has shrunk;
                        // only items flagged as post or article are sent as "ugc_click" events.
                        if (items.size > it) {
                            val pribeNex = items[it]
                            if (pribeNex.isPostOrArticle) {
                                trackEvent("ugc_click", pribeNex.contentType, pribeNex.id, "")
                            }
                        }
                    }

                    setListType(1)
                    // trackEnabled is read once here; changing it after initViews does not reach
                    // the adapter.
                    setTrackEnabled(trackEnabled)
                    this@PribeNexTabListFragment.adapter = this
                }

            RecyclerViewUtils.removeAllItemDecorations(this)
            addItemDecoration(createDefaultItemDecoration())
            // Item animations are turned off, and any old decorations are removed before the
            // default one is added, so rebuilding the views does not stack spacing.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            itemAnimator = null
        }

        initEmptyView()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the lateinit adapter set in initViews, so initViews must have run before this
        // point; the disposable is cleared with the others in onDestroyView.
        disposables.add(
            observePribeNexEvents(this.hashCode(), items, adapter, type, false)
        )
    }

    /**
     * Every branch asks for 20 items. The "local" content type pages by the publishedTime of the
     * last loaded item (null on page 1), and for other content types type "new" selects the new
     * list while any other type selects the hot list.
     */
    open fun buildRequest(): Observable<ApiResponse<List<ShoppingGuideItem>>> {
        val request: Observable<ApiResponse<List<ShoppingGuideItem>>>
        request = if ("local" == contentType) {
            val lastTime: Long? =
                if (page == 1) null else items[items.size - 1].publishedTime

            UgcDataEngine.getInstance()
                .getLocalList(page, 20, lastTime, "local")
        } else if ("new" != type) {
            UgcDataEngine.getInstance()
                .getHotList(contentType, page, 20)
        } else {
            UgcDataEngine.getInstance()
                .getNewList(contentType, page, 20)
        }
        return request
    }

    private fun showResult(
        result: List<ShoppingGuideItem>?,
        noMoreData: Boolean,
    ) {
        // The count is taken before items changes, so the notify step below can tell how many rows
        // were appended.
        val originalItemCount: Int = adapter.itemCount

        if (page == 1) {
            refreshLayout.setEnableLoadMore(true)
            items.clear()
        }

        refreshLayout.setNoMoreData(noMoreData)

        if (page == 1) {
            refreshLayout.finishRefresh()
        }

        refreshLayout.finishLoadMore()

        result?.let { list ->
            items.addAll(list.filterNotNull())
        }

        // Small lists and first pages get a full redraw. Otherwise only the appended range is
        // notified: with 20 rows and 20 more loaded, rows 20 to 39 are reported as inserted.
        if (originalItemCount < 3 || page == 1) {
            adapter.notifyDataSetChanged()
        } else {
            val currentItemCount: Int = adapter.itemCount
            if (currentItemCount > originalItemCount) {
                adapter.notifyItemRangeInserted(
                    originalItemCount,
                    currentItemCount - originalItemCount
                )
            }
        }

        loadingBar.onLoadComplete(items.size, true)

        if (items.size == 0) {
            refreshLayout.setEnableLoadMore(false)
        }

        // page is incremented, and nextPage records the same value so showError can restore it if
        // a later refresh fails.
        nextPage = ++page
    }

    /**
     * The request runs on the IO scheduler and its result is handled on the main thread. A thrown
     * error goes to showError with an empty message, and an unsuccessful response passes its error
     * text.
     */
    override fun loadData() {
        val disposable = buildRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                loadingBar.hide()
                if (response.isSuccess) {
                    // The "new" list trusts the server's has-more flag; other lists treat an empty
                    // or null page as the end.
                    val noMoreData: Boolean =
                        if ("new" == type) {
                            !response.isHasMore
                        } else {
                            response.data.isNullOrEmpty()
                        }
                    showResult(response.data, noMoreData)
                } else {
                    showError(response.error)
                }
            }, {
                showError("")
            })

        disposables.add(disposable)
    }
}
