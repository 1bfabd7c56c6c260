/*
 * Shows one tag's shopping-guide items as a paged, two-column staggered grid, with a sort bar that
 * switches between a "latest" and a "hot" order. initView reads binding, so initData must run
 * after createContentView. initData must also run before onViewCreated, which hands the adapter to
 * the event subscription. Sort changes and refresh reset pageNumber to 1 before calling loadData,
 * while load-more and retry reuse the page left by the last success. loadData observes one
 * LiveData request at a time and, on success, fills the shared items list and submits a copy of it
 * to the adapter.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ca.com.belvonor.android.R
import callback.CallbackGroup
import callback.RefreshHandler
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.belvonor.android.databinding.FragmentPribeNexGridBinding
import com.mb.library.utils.RecyclerViewUtils
import com.mb.library.utils.createDefaultItemDecoration
import com.mb.library.utils.observePribeNexEvents
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import paging.PagedResult
import io.reactivex.rxjava3.disposables.Disposable
import callback.RequestCallback
import common.Refreshable

class PribeNexGridFragment : BaseKtFragment(), Refreshable {
    interface OnUpdateItemCountListener {
        fun onUpdateItemCount(count: Int, fragment: androidx.fragment.app.Fragment)
    }

    companion object Factory {
        /**
         * The tag name is stored only when it is non-empty. The id and type are stored only as a
         * pair, when the id is positive and the type is non-empty. For example, create("x", null,
         * 5, false) stores no id, so initData later reads tagid as 0 and type as null.
         */
        fun create(
            tagName: String?,
            tagType: String?,
            tagId: Int,
            isRecommend: Boolean
        ): PribeNexGridFragment {
            return PribeNexGridFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_recommend", isRecommend)
                    if (!tagName.isNullOrEmpty()) {
                        putString("flagtagname", tagName)
                    }
                    if (tagId > 0 && !tagType.isNullOrEmpty()) {
                        putInt("tagid", tagId)
                        putString("type", tagType)
                    }
                }
            }
        }
    }

    private lateinit var binding: FragmentPribeNexGridBinding
    private lateinit var loadingBar: com.mb.library.ui.widget.CustomLoadingBar
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PribeNexStaggeredGridAdapter

    // 数据管理（使用 dataManager）
    private val dataManager: UgcKtDataManager by lazy {
        fragmentViewModel(UgcKtDataManager::class.java)
    }

    // Paging/排序
    private var tagName: String? = null
    private var tagId: Int = 0
    private var tagType: String? = null
    private var isRecommend: Boolean = false

    /**
     * This is the total reported by the last successful page. It is passed to the count listener
     * and to the loading bar.
     */
    private var total: Int = 0
    /**
     * sortOrder is the order sent with the next request. latestSortOrder is the order the "latest"
     * button maps to.
     */
    private var sortOrder: String = "-new"
    private var latestSortOrder: String = "-new"
    /**
     * This is the next page to request. It rises by one after each non-null success, so once page
     * 1 arrives, load-more fetches page 2.
     */
    private var pageNumber: Int = 1
    /**
     * Holds the rows accumulated across pages. The same list instance is also handed to
     * observePribeNexEvents.
     */
    private val items: ArrayList<ShoppingGuideItem> = ArrayList()
    private var onUpdateItemCountListener: OnUpdateItemCountListener? = null
    /**
     * Kept so the next loadData can detach this fragment from the previous request's LiveData, so
     * that an older request cannot deliver into the current list.
     */
    private var dataLiveData: LiveData<LoadResult<PagedResult<ShoppingGuideItem>>>? = null
    private var disposable: Disposable? = null

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            tagName = it.getString("flagtagname")
            tagId = it.getInt("tagid")
            tagType = it.getString("type")
            isRecommend = it.getBoolean("is_recommend", false)
        }
        // Recommend grids start on "-essenceTime" and also return to it when "latest" is chosen
        // again, instead of "-new".
        if (isRecommend) {
            sortOrder = "-essenceTime"
            latestSortOrder = "-essenceTime"
        }

        initView()
    }

    private fun initLoadingBar() {
        loadingBar = binding.ptrRefresh.customLoadingBar.apply {
            setEmptyTextViewText(R.string.no_data_tip_no_post_article)
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article)
            // Retry leaves pageNumber unchanged, so it asks again for the page that failed.
            setRetryButtonListener {
                showLoadingView()
                loadData()
            }
            resetToLoading()
        }
    }

    private val orderEnabled = true

    private fun initView() {
        val sortBar = binding.sortBar
        if (!orderEnabled) {
            sortBar.root.visibility = View.GONE
        } else {
            // The latest button is checked before the listener is attached, so this initial check
            // starts no extra load.
            sortBar.root.check(R.id.order_type_latest)
            sortBar.root.setOnCheckedChangeListener { _, checkedId: Int ->
                when (checkedId) {
                    R.id.order_type_latest -> {
                        showLatestList()
                    }

                    else -> {
                        // Any checked id other than the latest button selects the hot order.
                        showHotList()
                    }
                }
            }
        }

        val color = ResourcesCompat.getColor(resources, R.color.dm_bg, null)
        val gridContainer = binding.ptrRefresh
        val refreshLayoutLocal = gridContainer.refreshLayout.smartRefreshLayout
        // Load-more uses pageNumber as it stands, because it already points past the last page
        // received.
        refreshLayoutLocal.setOnLoadMoreListener { loadData() }
        refreshLayoutLocal.setOnRefreshListener {
            pageNumber = 1
            loadData()
        }
        refreshLayoutLocal.setEnableRefresh(false)
        refreshLayoutLocal.setBackgroundColor(color)
        refreshLayout = refreshLayoutLocal
        binding.ptrRefresh.refreshLayout.root.setBackgroundColor(color)

        recyclerView = gridContainer.refreshLayout.recyclerView
        adapter = PribeNexStaggeredGridAdapter(null, false, 3, null)
        recyclerView.adapter = adapter
        RecyclerViewUtils.removeAllItemDecorations(recyclerView)
        recyclerView.addItemDecoration(createDefaultItemDecoration())
        // Two columns, scrolling vertically.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        initLoadingBar()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPribeNexGridBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun getTotal(): Int = total

    /**
     * Does nothing if the views have not been built yet. Unlike the sort methods, it does not
     * switch the loading bar back to its loading state.
     */
    override fun refreshData() {
        if (this::recyclerView.isInitialized) {
            pageNumber = 1
            RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)
            loadData()
        }
    }

    fun showHotList() {
        // The list scrolls to the top and the page resets to 1, so the next success replaces the
        // rows instead of appending to them.
        RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)
        pageNumber = 1
        sortOrder = "-hot"
        loadingBar.resetToLoading()
        loadData()
    }

    fun showLatestList() {
        RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)
        pageNumber = 1
        sortOrder = latestSortOrder
        loadingBar.resetToLoading()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This instance's hashCode is passed alongside the shared items list and the adapter.
        disposable = observePribeNexEvents(
            this.hashCode(),
            items,
            adapter,
            ""
        )
    }

    fun setOnUpdateItemCountListener(listener: OnUpdateItemCountListener?) {
        onUpdateItemCountListener = listener
    }

    override fun loadData() {
        // Observers on the previous request are removed before a new request starts.
        this.dataLiveData?.removeObservers(this)
        // An empty sortOrder falls back to latestSortOrder. Pages hold 20 items.
        val liveData = dataManager.getTagConvergeContents(
            tagName,
            tagId,
            tagType,
            isRecommend,
            null,
            sortOrder.ifEmpty { latestSortOrder },
            pageNumber,
            20
        )
        val callbackGroup = CallbackGroup(RefreshHandler(refreshLayout))
        val requestCallback = object : RequestCallback<PagedResult<ShoppingGuideItem>> {
            override fun onSuccess(data: PagedResult<ShoppingGuideItem>?) {
                // Page 1 clears the list and later pages append to it. For example, two successes
                // of 20 items each leave 40 rows and pageNumber at 3.
                data?.let { it ->
                    if (pageNumber == 1) {
                        items.clear()
                    }
                    total = it.total
                    onUpdateItemCountListener?.onUpdateItemCount(total, this@PribeNexGridFragment)
                    items.addAll(it.items)
                    // When the result has no further page, load-more stops.
                    refreshLayout.setNoMoreData(!it.isMorePage)
                    // A new list copy is submitted each time, because ListAdapter ignores a list
                    // that is the same instance it already holds.
                    adapter.submitList(items.toMutableList())
                    pageNumber++
                }
                // This runs even when data is null, using the total left from the last success.
                loadingBar.onLoadComplete(total, true)
            }

            override fun onError(code: Int, message: String): Boolean {
                // Passes the number of rows already held and false.
                loadingBar.onLoadComplete(items.size, false)
                return false
            }
        }
        liveData.observe(this, RequestCallbackWrapperForJava(callbackGroup, null, requestCallback))
        this.dataLiveData = liveData
    }
}
