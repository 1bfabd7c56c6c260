/*
 * Shows pushed activity items from ApiSubscripeDataManager in a RecyclerView inside a
 * SmartRefreshLayout, with a CustomLoadingBar on top for the loading, empty and error states.
 * Every load goes through loadPage. Page 1 replaces the shared items list, and higher pages append
 * to it. page records the last page that loaded, so load-more asks for the one after it.
 * createContentView has to run before initData, loadData and onCompleteUpdate, because they use
 * the lateinit views it builds.
 */
package com.draleren.expressnews.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.reward.MessageContent
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.push.adapter.PushActivityAdapter
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.NetworkUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The "攻略" tab of the message centre: the pushed activities and topics (GET push/v1/activity/list),
 * 20 a page, newest first; pull to refresh, scroll up for more.
 */
class PushActivityFragment : BaseKtFragment() {

    /**
     * Created on the first load, scoped to this fragment through fragmentViewModel.
     */
    private val dataManager: ApiSubscripeDataManager by lazy {
        fragmentViewModel(ApiSubscripeDataManager::class.java)
    }
    /**
     * The adapter holds this same list, so each change to it is followed by notifyDataSetChanged.
     */
    private val items = ArrayList<MessageContent>()
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var adapter: PushActivityAdapter
    /**
     * The last page that loaded successfully. A failed load leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private var page = 1

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        refreshLayout = SmartRefreshLayout(context)
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = PushActivityAdapter(context, items)
        recyclerView.adapter = adapter
        refreshLayout.addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(refreshLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        loadingBar = CustomLoadingBar(context)
        root.addView(loadingBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshLayout.setOnRefreshListener { loadPage(1) }
        // For example, with page 3 loaded, pulling up asks for page 4.
        refreshLayout.setOnLoadMoreListener { loadPage(page + 1) }
        loadingBar.setRetryButtonListener { loadPage(1) }
    }

    override fun loadData() {
        loadingBar.resetToLoading()
        loadPage(1)
    }

    /**
     * Called when the tab is shown with new activities waiting: the list reloads from the first
     * page and the badge is cleared.
     */
    fun onCompleteUpdate(status: Int, hasNew: Boolean) {
        // isViewInitialized guards loadPage, which uses the lateinit views. If the view is not
        // built yet, or hasNew is false, the badge is also left as it is.
        if (hasNew && isViewInitialized) {
            App.hasActivityBadge = false
            loadPage(1)
        }
    }

    private fun loadPage(target: Int) {
        // target is captured by the callback, so each reply knows whether to replace the list or
        // append to it.
        dataManager.getActivityList(target).observe(this, RequestCallbackWrapperForJava(
            callback = object : RequestCallback<ArrayList<MessageContent>> {
                override fun onSuccess(data: ArrayList<MessageContent>?) {
                    loadingBar.hide()
                    // Clearing only for page 1 makes a refresh replace the list, while later pages
                    // add to it.
                    if (target == 1) items.clear()
                    data?.let { items.addAll(it) }
                    page = target
                    adapter.notifyDataSetChanged()
                    refreshLayout.finishRefresh()
                    // A null or empty page is passed as the no-more-data flag, which ends further
                    // load-more.
                    refreshLayout.finishLoadMore(0, true, data.isNullOrEmpty())
                    // The loading bar stays hidden while any item is listed; it gets state 2 only
                    // when the list is still empty after a success.
                    if (items.isEmpty()) loadingBar.setLoadingState(2)
                }

                override fun onError(code: Int, message: String): Boolean {
                    // Both finish calls run because the failed request may have been either a
                    // refresh or a load-more. Items already listed stay, and the loading bar
                    // changes only when the list is empty: state 3 if a network is available, 4 if
                    // not.
                    refreshLayout.finishRefresh(false)
                    refreshLayout.finishLoadMore(false)
                    if (items.isEmpty()) {
                        loadingBar.setLoadingState(if (NetworkUtils2.isNetworkAvailable(hostContext)) 3 else 4)
                    }
                    return true
                }
            }
        ))
    }
}
