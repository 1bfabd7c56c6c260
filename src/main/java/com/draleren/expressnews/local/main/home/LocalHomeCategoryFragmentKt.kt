/*
 * Shows one local news category as a vertical feed with pull-to-refresh and paged loading, and
 * logs an exposure event for ad items as they scroll into view. Arguments from newInstance are
 * read in initData, then loadData asks the data manager for a page and handleResult merges it into
 * items. The page field is shared state: value 1 marks a first-page request, and each non-empty
 * result moves it forward. Ad exposure depends on the visible-index fields and on a delayed pass
 * after the first page is laid out.
 */
package com.draleren.expressnews.local.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalAdFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContent
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.local.main.LocalFeedADHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import analytics.AnalyticsLogger
import analytics.LogUploader
import callback.RequestCallback
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONException

/**
 * Source fields start empty and are filled by parseSourceId on the first load.
 */
class LocalHomeCategoryFragmentKt : BaseKtFragment() {

    private var categoryId = ""
    private var categoryName = ""
    private var cityId = ""
    private var sourceIdCityId = ""
    private var sourceId = ""
    private var sourceCityId = ""
    private var extraParam = ""
    /**
     * Next page to request; 1 means the request replaces the list instead of appending to it.
     */
    private var page = 1

    /**
     * Edge positions last reported while scrolling; an exposure is logged only when one of them
     * changes, so repeated scroll callbacks at the same position don't log twice.
     */
    private var lastVisibleIndex = 0
    private var firstVisibleIndex = 0
    private var preloadCount = 0

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Inflated with the activity's content view as layout parent but not attached, so the layout
     * params resolve before createContentView returns the root.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy {
        val inflater = layoutInflater
        DataBindingUtil.inflate<PtrToRefreshRecycler5Binding>(inflater,
            R.layout.ptr_to_refresh_recycler5,
            activity?.findViewById<ViewGroup>(android.R.id.content), false)
    }
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var adapter: LocalHomeListAdapter
    /**
     * Holds every loaded page in order; the adapter is given this whole list after each successful
     * page.
     */
    private var items = ArrayList<LocalContent>()
    private val dataManager by lazy {
        fragmentViewModel(LocalDataManagerKt::class.java)
    }

    /**
     * The bundle keys here must match the ones readArguments looks up.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(mCityId: String,
                        categoryId: String,
                        categoryName: String,
                        sourceIdCityId: String): LocalHomeCategoryFragmentKt {
            val instance = LocalHomeCategoryFragmentKt()
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            bundle.putString("cityId", mCityId)
            bundle.putString("categoryName", categoryName)
            bundle.putString("sourceIdCityId", sourceIdCityId)
            instance.arguments = bundle
            return instance
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Unlike loadData(), this reloads page 1 without putting the loading bar back into its loading
     * state.
     */
    fun refreshList() {
        page = 1
        loadData(false)
    }

    override fun loadData() {
        page = 1
        loadData(true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        readArguments()

        refreshLayout = binding.refreshLayout.smartRefreshLayout
        // Load-more stays off until a first page arrives; handleResult turns it on.
        refreshLayout.setEnableLoadMore(false)
        // The load-more callback does not reset page, so it fetches the page after the last one
        // loaded.
        refreshLayout.setOnLoadMoreListener{
            onRefreshFromPull()
        }

        adapter = LocalHomeListAdapter(cityId, categoryId, categoryName)

        recyclerView = binding.refreshLayout.recyclerView
        val lym = LinearLayoutManager(hostContext)
        lym.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = lym
        recyclerView.adapter = adapter
        // Only real scroll movement triggers reporting; dy 0 is kept for the start-up pass in
        // preloadFromStart.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    preloadVisibleItems(dy)
                }
            }
        })

        loadingBar = binding.customLoadingBar
        loadingBar.setEmptyTextViewText("暂无数据")
        loadingBar.setRetryButtonListener { onRetryClick() }

    }

    /**
     * With dy 0 every item up to the last visible one is reported; scrolling down reports the new
     * bottom item and scrolling up reports the new top item. Example: scrolling down until
     * position 7 is last visible, with preloadCount 0, reports adapter.data[7] as position 8.
     */
    private fun preloadVisibleItems(dy: Int) {
        if (isDetached) return
        val llm = recyclerView.layoutManager as LinearLayoutManager? ?: return
        val first = llm.findFirstVisibleItemPosition()
        val last = llm.findLastVisibleItemPosition()

        // A last position of 0 or -1 means nothing beyond the first row is laid out yet.
        if (last <= 0) return

        if (dy == 0) {
            firstVisibleIndex = 0
            lastVisibleIndex = last - preloadCount
            if (lastVisibleIndex >= 0) {
                for (i in 0..lastVisibleIndex) {
                    if (lastVisibleIndex < adapter.data.size) {
                        reportAdExposure(i + 1, adapter.data[i])
                    }
                }
            }
        } else if (dy > 0) {
            if (lastVisibleIndex != last - preloadCount) {
                lastVisibleIndex = last - preloadCount
                if (lastVisibleIndex >= 0 && lastVisibleIndex < adapter.data.size) {
                    reportAdExposure(lastVisibleIndex + 1, adapter.data[lastVisibleIndex])
                }
            }
        } else {
            if (firstVisibleIndex != first - preloadCount) {
                firstVisibleIndex = first - preloadCount

                if (firstVisibleIndex >= 0 && firstVisibleIndex < adapter.data.size) {
                    reportAdExposure(firstVisibleIndex + 1, adapter.data[firstVisibleIndex])
                }
            }
        }
    }

    /**
     * Position is 1-based. Non-ad items and ads without dmAd are ignored.
     */
    private fun reportAdExposure(position: Int, item: LocalContent?) {
        if (item == null) return
        if ("ad" == item.type) {
            val ad = item.dmAd ?: return
            val adLabel = LocalFeedADHolder.getAdLabel(ad)
            val feedItem = LocalAdFeedItem(adLabel,
                ad.type,
                categoryId,
                AnalyticsLogger.localAd,
                position,
                ad.adSlotNum.toString(),
                ad.isAdvertiser,
                cityId,
                "local")
            feedItem.createTime = System.currentTimeMillis()
            // The event is serialised with fastjson and re-parsed into an org.json JSONArray, the
            // form the uploader takes; a parse failure is only printed.
            val items = LinkedList<BaseFeedItem>()
            items.add(feedItem)
            try {
                val arr = JSONArray(JSON.toJSONString(items))
                LogUploader.getInstance().uploadLog(arr)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun onRetryClick() {
        loadData(true)
    }

    private fun preloadFromStart() {
        preloadVisibleItems(0)
    }

    /**
     * Named for pulling, but it is wired to load-more and keeps the current page.
     */
    private fun onRefreshFromPull() {
        loadData(false)
    }

    private fun readArguments() {
        val argument = arguments
        if (argument != null) {
            categoryId = argument.getString("categoryId") ?: ""
            cityId = argument.getString("cityId") ?: ""
            sourceIdCityId = argument.getString("sourceIdCityId") ?: ""
            categoryName = argument.getString("categoryName") ?: ""
        }
    }

    /**
     * page is still unchanged while a request is pending, so 1 means the pending request was a
     * refresh.
     */
    private fun finishRefreshing() {
        if (page == 1) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * isRetry shows the loading bar before the request. No request is made without a category.
     */
    private fun loadData(isRetry: Boolean) {
        if (categoryId.isEmpty()) {
            return
        }
        if (isRetry) {
            loadingBar.resetToLoading()
        }

        // The source fields are parsed only while both are empty, so a parsed value is reused on
        // later pages.
        if (sourceCityId.isEmpty() && sourceId.isEmpty()) {
            parseSourceId()
        }

        // The fragment is the lifecycle owner, so results stop arriving once it is destroyed.
        dataManager.getFeedList(cityId, categoryId, sourceId, extraParam, sourceCityId, page)?.observe(
            this, RequestCallbackWrapperForJava<ArrayList<LocalContent>>(callback = object : RequestCallback<ArrayList<LocalContent>> {
                override fun onSuccess(data: ArrayList<LocalContent>?) {
                    handleResult(data)
                }

                override fun onError(code: Int, message: String): Boolean {
                    finishRefreshing()

                    // The loading bar is told how many items are already shown so it can pick
                    // between the list and an error view.
                    loadingBar.onLoadComplete(items.size, false)
                    // Returning true reports that the error was handled here.
                    return true
                }
            })
        )
    }

    /**
     * A first-page result clears items and re-enables load-more; an empty result marks no more
     * data through finishLoadMore(100, true, true), and a non-empty one advances page.
     */
    private fun handleResult(list: List<LocalContent>?) {
        if (page == 1) {
            items.clear()
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.finishRefresh(100)

            if (list.isNullOrEmpty()) {
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                items.addAll(list)
                adapter.replaceData(items)
                refreshLayout.setNoMoreData(false)
                page++
            }

            // Delayed so the RecyclerView has laid out the new rows before visible positions are
            // read for exposure reporting.
            recyclerView.postDelayed({ preloadFromStart() }, 200)

        } else {
            // A later page that comes back empty ends paging without touching page or items.
            if (list.isNullOrEmpty()) {
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                items.addAll(list)
                adapter.replaceData(items)
                refreshLayout.finishLoadMore(100, true, false)
                page++
            }
        }

        // Called for both branches, so an empty first page leaves the bar with a count of 0.
        loadingBar.onLoadComplete(items.size, true)
    }

    // sourceIdCityId holds "sourceId|cityId" or "sourceId|cityId|extra"
    private fun parseSourceId() {
        // Fields are cleared first, so input with one part or more than three parts leaves all
        // three empty. Example: "12|34" gives sourceId "12" and sourceCityId "34", and "12|34|x"
        // also sets extraParam to "x".
        sourceId = ""
        sourceCityId = ""
        extraParam = ""
        if (!sourceIdCityId.isNotEmptyString()) return

        val str = sourceIdCityId
        // The pipe is escaped because it is a regex alternation character.
        val arr = str.split(Regex("\\|"), 0).toTypedArray()
        if (arr.size == 2) {
            sourceId = arr[0]
            sourceCityId = arr[1]
        } else if (arr.size == 3) {
            sourceId = arr[0]
            sourceCityId = arr[1]
            extraParam = arr[2]
        }
    }
}
