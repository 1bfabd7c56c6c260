/*
 * Pages through the user's collection feed, keeps only entries whose data type is "deal", and lets
 * the user pick one to return to the host activity. setupView wires pull-to-refresh and load-more
 * to loadData, which fetches on an io thread and passes the result to handleResponse or
 * showLoadError on the main thread. The page counter and the lastPageTime cursor are shared by
 * those methods: a success advances both, while a failure leaves them as they were, so the same
 * page is requested again. Picking a deal whose id is already in selectedDealIds only shows a
 * toast.
 */
package com.draleren.expressnews.pribenex.compose.post.selectdeal

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import api.user.UserApi
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.dataengine.user.model.ContentPage
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.search.adapter.DealSubAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SelectUserCollectionFragment : BaseKtFragment() {

    private val type = 2

    /**
     * Next page to fetch, starting at 1; handleResponse increments it after each successful
     * response, and onRefresh resets it.
     */
    private var page = 1
    /**
     * The pageLastTime of the last deal in the latest response, sent as the cursor for every page
     * after the first.
     */
    private var lastPageTime: Long = 0

    private lateinit var binding: PtrToRefreshRecycler5Binding

    private val deals = arrayListOf<DealInfo2>()
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: DealSubAdapter
    private lateinit var loadingBar: CustomLoadingBar

    private var userId: String? = null
    private val disposables = CompositeDisposable()
    /**
     * Ids that are already chosen, filled from the "ids" argument or through setSelectedIds; a
     * click on one of these is refused.
     */
    private val selectedDealIds: ArrayList<String> = arrayListOf()


    override fun initData(bundle: Bundle?) {
        arguments?.let {
            it.getStringArrayList("ids")?.let { ids -> selectedDealIds.addAll(ids) }
        }
        setupView()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setupView() {
        binding.refreshLayout.smartRefreshLayout.also { srfl ->
            val dm5_ece5e5 = srfl.resources.getColor(R.color.dm_bg_light)
            srfl.setBackgroundColor(dm5_ece5e5)
            binding.refreshLayout.root.setBackgroundColor(dm5_ece5e5)
            refreshLayout = srfl
            srfl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // pull to refresh: restart from the first page
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Load-more stays off until handleResponse turns it on again, so no load-more
                    // starts while page 1 is being reloaded.
                    page = 1
                    srfl.setNoMoreData(false)
                    srfl.setEnableLoadMore(false)
                    loadData()
                }

                // load more
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }
            })
        }
        binding.customLoadingBar.also { clb ->
            clb.setEmptyTextViewText("还没有收藏的折扣")
            clb.setEmptyButtonVisibility(View.GONE)
            clb.setEmptyImageViewResource(R.drawable.icon_no_data_default)
            // Retry requests the current page again, because a failure never advances page.
            clb.setRetryButtonListener {
                clb.showLoadingView()
                loadData()
            }
            clb.resetToLoading()
            loadingBar = clb
        }
        binding.refreshLayout.recyclerView.also { r ->
            r.setBackgroundColor(r.resources.getColor(R.color.dm_bg_light))
            r.layoutManager = LinearLayoutManager(hostContext)
            r.addItemDecoration(CollectionItemDecoration())
            adapter = DealSubAdapter(hostContext, null).apply {
                setHeaderTitleWithArrow(null, false)
                setOnItemClickListener { _, data ->
                    (data as? DealInfo2)?.let {
                        if (selectedDealIds.contains(it.dealId)) {
                            ToastUtils.showToast("已添加过该折扣")
                        } else {
                            // The chosen deal goes back to the host in the "deal_detail" extra
                            // with RESULT_OK, and the host activity then closes.
                            val intent = Intent()
                            intent.putExtra("deal_detail", it)
                            hostActivity.setResult(Activity.RESULT_OK, intent)
                            hostActivity.finish()
                        }
                    }
                }
            }
            r.adapter = adapter
            (r.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)

            r.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        KeyboardUtils.hideKeyboardForActivity(hostActivity)
                    }
                }
            })
        }
    }

    /**
     * Each request asks for 20 items, and page 1 passes 0 as the cursor. The disposable is kept so
     * that onDestroy can cancel a request still in flight.
     */
    override fun loadData() {
        val dispose = UserApi.getInstance()
            .getMyCollectionFeedByType(
                userId,
                type,
                if (page > 1) lastPageTime else 0L,
                page,
                20
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleResponse(it) }, { showLoadError() })
        disposables.add(dispose)
    }

    private fun handleResponse(content: ContentPage?) {
        // A null or unsuccessful page is handled the same way as a network error, so page is not
        // advanced.
        if (null == content || !content.isSuccess) {
            //加载错误界面
            showLoadError()
            return
        }
        // A fresh first page replaces the list instead of being appended to it.
        if (page == 1) {
            deals.clear()
        }
        val retContent = content.data
        if (retContent != null) {
            for (item in retContent) {
                // Entries of other data types are skipped and do not move the cursor.
                if (!TextUtils.equals(item.dataType, "deal")) {
                    continue
                }
                val deal = DealInfo2.fromDetail(item.deal)
                deals.add(deal)
                lastPageTime = item.pageLastTime
            }
        }
        adapter.setDeals(deals, null)
        adapter.notifyDataSetChanged()

        if (page == 1) {
            refreshLayout.finishRefresh(true)
        }
        refreshLayout.finishLoadMore(true)
        // No-more-data is judged on the raw response before filtering, so a page of 20 non-deal
        // entries still allows another load, and page advances even when the response is empty.
        // Example: page 1 returns 20 entries, 18 of them deals, so deals holds 18 and page becomes
        // 2.
        refreshLayout.setNoMoreData(retContent.isNullOrEmpty())
        // With no deals, both refresh and load-more are turned off.
        refreshLayout.setEnableRefresh(deals.isNotEmpty())
        refreshLayout.setEnableLoadMore(deals.isNotEmpty())
        page += 1

        loadingBar.onLoadComplete(deals.size, true)
    }

    private fun showLoadError() {
        loadingBar.onLoadComplete(deals.size, false)
        refreshLayout.also { srfl ->
            if (page == 1) {
                srfl.finishRefresh(false)
                if (deals.isEmpty()) {
                    srfl.setEnableRefresh(false)
                    srfl.setEnableLoadMore(false)
                }
            }
            srfl.finishLoadMore(false)
        }
        ToastUtils.showToast("加载失败")
    }

    override fun onDestroy() {
        // Cancels pending requests so that no response callback reaches the views after the
        // fragment is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    fun setSelectedIds(list: ArrayList<String>?) {
        // Replaces the selection; a null or empty list clears it and leaves the arguments
        // unchanged.
        selectedDealIds.clear()
        if (!list.isNullOrEmpty()) {
            arguments?.putStringArrayList("ids", list)
            selectedDealIds.addAll(list)
        }

    }

    companion object {
        /**
         * A null dealIds leaves out the "ids" key, and initData then starts with no selected ids.
         */
        fun newInstance(dealIds: ArrayList<String>?): SelectUserCollectionFragment {
            return SelectUserCollectionFragment().apply {
                arguments = Bundle().also {
                    dealIds?.let { list -> it.putStringArrayList("ids", list) }
                }
            }
        }
    }
}
