/*
 * Shows a paged list of users for the tag id passed in the intent, with pull-to-refresh and
 * load-more. initData reads the id and builds the views. loadData asks the data manager for the
 * current page and passes the result to updateList, which keeps the accumulated prizes list and
 * hands it to the adapter. page starts at 1 and advances only when a response reports more pages,
 * so refresh resets it and load-more reuses it. Load-more stays disabled until a first page has
 * been handled.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import callback.CallbackGroup
import callback.RefreshHandler
import loading.Handler2
import com.belvonor.android.databinding.ActivityPtrToRefreshBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.model.UserProfile
import paging.PagedResult
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import callback.RequestCallback

class PrizeListActivity : BaseKtActivity() {

    private lateinit var binding: ActivityPtrToRefreshBinding
    private val dataManager: UgcKtDataManager by lazy { activityViewModel(UgcKtDataManager::class.java) }
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: PrizeListSubAdapter
    private lateinit var loadingBar: CustomLoadingBar

    /**
     * Stays 0 when the intent has no "tagid" extra.
     */
    private var tagId = 0
    /**
     * Next page to request; a value of 1 makes the following result replace the list.
     */
    private var page: Int = 1

    override fun initData(savedInstanceState: Bundle?) {

        tagId = intent.getIntExtra("tagid", 0)

        initViews()
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityPtrToRefreshBinding.inflate(layoutInflater, parent, false)
        return binding.root
    }

    fun refresh() {
        page = 1
        loadData()
    }

    /**
     * Holds every row loaded since the last first-page load; the adapter receives this same list.
     */
    private val prizes = mutableListOf<UserProfile>()

    override fun loadData() {

        // Requests one page of 20 entries
        dataManager.getPrizeList(tagId, page, 20)
            .observe(this, RequestCallbackWrapperForJava(
                CallbackGroup(RefreshHandler(refreshLayout)), null,
                object : RequestCallback<PagedResult<UserProfile>?> {

                    override fun onError(code: Int, errorMessage: String): Boolean {
                        // Passes the rows already shown and false, where updateList passes true.
                        loadingBar.onLoadComplete(prizes.size, false)
                        return false
                    }

                    public override fun onSuccess(data: PagedResult<UserProfile>?) {

                        val list = data?.items
                        // A null result counts as having no more pages.
                        val morePage = data?.isMorePage ?: false
                        updateList(list, morePage)
                    }
                }
            ))
    }

    private fun initViews() {
        binding.backButton.setOnClickListener { finish() }

        recyclerView = binding.ptrToRefreshRecycler.refreshLayout.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@PrizeListActivity)
            adapter = PrizeListSubAdapter(this@PrizeListActivity, null).also {
                this@PrizeListActivity.adapter = it
            }
        }

        refreshLayout = binding.ptrToRefreshRecycler.refreshLayout.smartRefreshLayout.apply {
            // Stays off until updateList handles page 1, so load-more cannot fire before the first
            // page is in.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(p0: RefreshLayout) {
                    refresh()
                }

                override fun onLoadMore(p0: RefreshLayout) {
                    // No page increment here, because updateList already advanced page when the
                    // last response reported more.
                    loadData()
                }
            })
        }

        setupLoadingBar()
    }

    private fun setupLoadingBar() {
        loadingBar = binding.ptrToRefreshRecycler.customLoadingBar
        loadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyButtonVisibility(View.GONE)
            setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
            setRetryButtonListener { retryLoad(this, this@PrizeListActivity) }

            resetToLoading()
        }
    }

    private fun retryLoad(bar: CustomLoadingBar, activity: PrizeListActivity) {
        bar.showLoadingView()
        // Shows the loading view first, then restarts from page 1 after 500 ms.
        bar.postDelayed({ activity.reloadFirstPage() }, 500L)
    }

    private fun reloadFirstPage() {
        refresh()
    }

    private fun updateList(list: List<UserProfile>?, more: Boolean) {

        // Page 1 means a fresh load: old rows are dropped, and load-more is allowed from now on.
        if (page == 1) {
            prizes.clear()
            refreshLayout.setEnableLoadMore(true)
        }
        // Example: page 1 returns 20 items with more true, so page becomes 2 and the next
        // load-more requests page 2; with more false, page stays the same and setNoMoreData(true)
        // stops further loading.
        if (more) {
            page++
        }
        refreshLayout.setNoMoreData(!more)

        if (list != null) {
            prizes.addAll(list)
        }

        adapter.setData(prizes)
        loadingBar.onLoadComplete(prizes.size, true)
    }
}
