/*
 * Shows the user's locally recorded history, limited to deals, as a paged list to pick one deal
 * from. loadData queries HistoryRecorder 20 rows per page on an IO thread and hands the rows to
 * UserHistoryAdapter on the main thread, while the page counter, the items list and the refresh
 * layout's flags track the paging. Tapping a deal whose id is not in selectedIds returns it to the
 * host activity and finishes that activity. newInstance supplies the type filter and the ids, and
 * initData reads the ids back. setupView must run before loadData, because loadData uses the
 * lateinit adapter, refreshLayout and loadingBar that setupView assigns.
 */
package com.draleren.expressnews.pribenex.compose.post.selectdeal

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
import com.belvonor.android.databinding.FragmentSelectUserHistoryBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.dataengine.user.model.UserHistoryItem
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.user.history.UserHistoryAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import display.DensityUtils
import api.user.HistoryRecorder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class SelectUserHistoryFragment : BaseKtFragment(), View.OnTouchListener {

    private lateinit var binding: FragmentSelectUserHistoryBinding
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: UserHistoryAdapter
    /**
     * One-based page number passed to queryHistory. A refresh resets it to 1, and only a
     * successful load increments it, so a failed page is requested again on the next load.
     */
    private var page = 1
    /**
     * Every row loaded since the last page-1 load; on page 1 this whole list goes to the adapter.
     */
    val items = arrayListOf<UserHistoryItem>()
    private val disposables = CompositeDisposable()
    /**
     * Type filter passed to queryHistory; only newInstance fills it, with "deal".
     */
    private val types = mutableListOf<String>()
    /**
     * Ids the caller already picked; a click on one of these is refused with a toast instead of
     * being returned.
     */
    private val selectedIds = arrayListOf<String>()


    override fun initData(savedInstanceState: Bundle?) {
        arguments?.getStringArrayList("ids")?.let {
            selectedIds.addAll(it)
        }
        setupView()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelectUserHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setupView() {
        // This local shadows the field, which is assigned further down so that loadData can reach
        // the same layout.
        val refreshLayout = binding.refreshLayout.smartRefreshLayout
        val color =
            refreshLayout.resources.getColor(R.color.dm_bg_light)
        refreshLayout.setBackgroundColor(color)
        binding.refreshLayout.root.setBackgroundColor(color)
        refreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Refresh restarts paging: it clears the no-more-data flag and blocks load-more
                // until loadData's success or error handler re-enables it.
                page = 1
                refreshLayout.setNoMoreData(false)
                refreshLayout.setEnableLoadMore(false)
                loadData()
            }

            override fun onLoadMore(layout: RefreshLayout) {
                loadData()
            }
        })

        this.refreshLayout = refreshLayout

        val loadingBar = binding.customLoadingBar
        loadingBar.setEmptyTextViewText(R.string.dm_tips_history_empty)
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        loadingBar.resetToLoading()
        this.loadingBar = loadingBar

        val recyclerView = binding.refreshLayout.recyclerView
        recyclerView.setBackgroundColor(
            recyclerView.resources.getColor(R.color.dm_bg_light)
        )
        recyclerView.layoutManager = LinearLayoutManager(hostContext)

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every row gets a 1dp top gap, and only the last one also gets 48dp below it. For
                // example, with itemCount 20, position 19 gets the bottom space.
                val position = parent.getChildAdapterPosition(view)
                outRect.top = DensityUtils.dp2px(1.0F)
                if (position == state.itemCount - 1) {
                    outRect.bottom = DensityUtils.dp2px(48.0F)
                }
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboardForActivity(activity)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Keeps the sticky header showing the section title of the first visible row,
                // recomputed on each scroll event.
                val adapter = recyclerView.adapter as? UserHistoryAdapter
                recyclerView.layoutManager?.let { lm ->
                    if (adapter != null && lm is LinearLayoutManager) {
                        val pos = lm.findFirstVisibleItemPosition()
                        val itemTitle = adapter.getSectionTitle(pos)
                        binding.tvStickyTitle.text = itemTitle
                    }
                }
            }
        })
        val userHistoryAdapter = UserHistoryAdapter(recyclerView.context, true,true)
        userHistoryAdapter.setOnItemClickListener { pos, item ->
            val deal = item as? DealDetail2
            deal?.let {
                if (selectedIds.contains(deal.dealId)) {
                    ToastUtils.showToast("已添加过该折扣")
                } else {
                    val data = Intent()
                    // The deal is converted to DealInfo2 and returned with RESULT_OK under
                    // "deal_detail". Finishing the host closes the picker.
                    val detail = DealInfo2.fromDetail(it)
                    data.putExtra("deal_detail", detail)
                    hostActivity.setResult(Activity.RESULT_OK, data)
                    hostActivity.finish()
                }
            }
        }
        adapter = userHistoryAdapter
        recyclerView.adapter = userHistoryAdapter
        // Touching the sticky title hides the keyboard; onTouch returns false, so the touch still
        // reaches other handlers.
        binding.tvStickyTitle.setOnTouchListener(this)
    }

    /**
     * Replaces the selected ids. A null or empty list leaves selectedIds empty and does not touch
     * arguments, so an earlier "ids" entry stays there.
     */
    fun setSelectedIds(ids: ArrayList<String>?) {
        selectedIds.clear()
        if (ids.isNullOrEmpty()) return
        arguments?.putStringArrayList("ids",ids)
        selectedIds.addAll(ids)
    }

    override fun onDestroyView() {
        // Disposes pending queries so that a result cannot reach binding or the adapter after the
        // view is gone; clear, unlike dispose, keeps the container usable for a later view.
        disposables.clear()
        super.onDestroyView()
    }

    private fun queryHistory(types: List<String>?): ArrayList<UserHistoryItem> {
        // The page is read when the query runs on the IO thread; the page size is fixed at 20 and
        // the third argument is null.
        return HistoryRecorder.getInstance(hostContext)
            .queryHistory(page, 20, null, types)
    }

    override fun loadData() {
        // Emits a single list and never completes. An exception thrown by the query reaches the
        // error handler.
        val history = Observable.create<ArrayList<UserHistoryItem>> { emitter ->
            emitter.onNext(queryHistory(types))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val hs = history
            .subscribe({ result ->
                if (page == 1) {
                    items.clear()
                }
                items.addAll(result)
                if (page == 1) {
                    // Page 1 gives the adapter the full list, while later pages pass only the new
                    // rows, and only when there are some.
                    adapter.setData(items)
                } else {
                    if (result.isNotEmpty()) {
                        adapter.addData(result)
                    }
                }
                // Only an empty first page turns off both gestures. A page 1 with 0 rows gives
                // false; a page 3 with 0 rows keeps them on but sets no-more-data.
                refreshLayout.setEnableRefresh(!(page == 1 && result.isEmpty()))
                refreshLayout.setEnableLoadMore(!(page == 1 && result.isEmpty()))
                if (page == 1) refreshLayout.finishRefresh()
                refreshLayout.setNoMoreData(result.isEmpty())
                refreshLayout.finishLoadMore()
                // The loading bar gets one state when nothing is loaded and another once rows
                // exist.
                loadingBar.setLoadingState(if (items.isEmpty()) 2 else 8)
                // The page advances even when the result is empty.
                page++
            }, {
                // On failure the page is not advanced and both gestures are re-enabled. The toast
                // appears only while the fragment is still attached to a context.
                loadingBar.setLoadingState(if (items.isEmpty()) 2 else 8)
                refreshLayout.setEnableRefresh(true)
                refreshLayout.setEnableLoadMore(true)
                if (page == 1) refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                if (context != null) {
                    ToastUtils.showToast("查询失败")
                }
            })
        disposables.add(hs)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardForActivity(activity)
        }
        return false
    }

    companion object {

        /**
         * The ids travel in arguments under "ids" for initData, while the type filter is written
         * directly into the field.
         */
        fun newInstance(ids: ArrayList<String>?): SelectUserHistoryFragment {
            val fragment = SelectUserHistoryFragment()
            // Restrict the history query to deals
            fragment.types.add("deal")
            val b = Bundle()
            if (ids != null) b.putStringArrayList("ids", ids)
            fragment.arguments = b
            return fragment
        }
    }
}
