/*
 * Shows either the stored search history as tags or user search results for a keyword, in one list
 * of two sections stacked by a VirtualLayoutManager. searchKeyword stores the keyword and starts a
 * refresh; searchUsers sends a request under a fresh time-stamped requestTag, and callbacks whose
 * extra no longer matches it are dropped, so only the latest request updates the screen. An empty
 * keyword switches back to history through refreshHistoryState. keyword, selectedHistory and
 * userList are shared by the click listeners, the request callbacks and onResume.
 */
package com.draleren.expressnews.search.fragment

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import net.ApiCallback
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.utils.FileUriUtils
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.search.SearchIndexActivity
import com.draleren.expressnews.search.SearchKeywordStore
import com.draleren.expressnews.search.adapter.SearchUserAdapter
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter
import model.HistoryTagItem
import appinfo.PackageUtils
import app.filter.DealListResponse
import app.filter.DealSearchRequester
import app.model.UserProfile
import java.util.LinkedList

class SearchIndexUserFragment : BaseKtFragment() {

    /**
     * Sent with each request and compared with each callback's extra; resetting or renewing it
     * makes every callback still in flight be ignored.
     */
    private var requestTag: String = "REQUEST_SEARCH_USER_TAG"

    private lateinit var binding: PtrToRefreshRecycler5Binding

    /**
     * Empty means no query: searchUsers then shows history instead of requesting.
     */
    private var keyword: String = ""

    //搜索历史
    private val selectedHistory = ArrayList<String>()

    //历史标签
    private val tagCloudAdapter: TagCloudViewSubAdapter by lazy {
        TagCloudViewSubAdapter(
            hostActivity,
            SingleLayoutHelper()
        )
    }

    //搜索结果
    private val userList = ArrayList<UserProfile>()
    private val userAdapter: SearchUserAdapter by lazy {
        SearchUserAdapter(
            hostActivity,
            LinearLayoutHelper()
        )
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and set only here, so every method that touches it needs this to
        // have run first.
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData(outState: Bundle?) {
        setupEmptyView()

        binding.refreshLayout.apply {
            // Load-more stays off; only pull-to-refresh reruns searchUsers.
            smartRefreshLayout.setEnableLoadMore(false)
            smartRefreshLayout.setOnRefreshListener {
                //刷新
                searchUsers()
            }

            // 滑动操作
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any scroll state change, idle included, calls setKeyboardVisible(0) when the
                    // host is SearchIndexActivity.
                    if (hostActivity is SearchIndexActivity) {
                        (hostActivity as SearchIndexActivity).setKeyboardVisible(0)
                    }
                }
            })
        }

        setupRecyclerView()
    }

    private fun startRefresh() {
        binding.customLoadingBar.resetToLoading()
        // The bar shows loading at once and the search runs 50 ms later, posted to the bar's view.
        binding.customLoadingBar.postDelayed({
            searchUsers()
        }, 50)
    }

    private fun setupRecyclerView() {
        val virtualLayoutManager = VirtualLayoutManager(hostActivity)
        val delegateAdapter: DelegateAdapter = DmDelegateAdapter(
            virtualLayoutManager,
            false,
            SearchIndexUserFragment::class.java.simpleName
        )

        binding.refreshLayout.recyclerView.let {
            it.layoutManager = virtualLayoutManager
            it.adapter = delegateAdapter
        }

        // The order of adds fixes the on-screen order: history tags above user results.
        val adapterList = LinkedList<DelegateAdapter.Adapter<*>>()
        //历史
        addTagSection(adapterList)
        //结果
        addUserSection(adapterList)
        delegateAdapter.setAdapters(adapterList)

    }

    private fun addTagSection(adapterList: LinkedList<DelegateAdapter.Adapter<*>>) {
        val tagCloudAdapter = tagCloudAdapter
        tagCloudAdapter.setActionType(0)
        tagCloudAdapter.setViewType(22)
        val item = HistoryTagItem().apply {
            resId = R.drawable.icon_history_small
            text = getString(R.string.search_history)
        }

        tagCloudAdapter.setItem(item)
        // Clear only empties the in-memory list; the stored keywords stay, and the next
        // loadHistory, for example on resume, brings them back.
        tagCloudAdapter.setTitleButtonListener { _, param ->
            if (param is View) {
                val v = param
                val id = v.id
                if (id == R.id.btn_expansion) {
                    tagCloudAdapter.setInitMaxLines(false)
                    tagCloudAdapter.notifyDataSetChanged()
                } else if (id == R.id.btn_clear_submit) {
                    selectedHistory.clear()
                    tagCloudAdapter.setInitMaxLines(true)
                    tagCloudAdapter.setData(selectedHistory)
                    tagCloudAdapter.notifyDataSetChanged()
                }
            }
        }

        tagCloudAdapter.setOnItemClickListener { _, data ->
            if (data is String) {
                //搜索指定词
                keyword = data
                if (hostActivity is SearchIndexActivity) {
                    (hostActivity as SearchIndexActivity).searchKeyword(keyword)
                }
            }
        }

        adapterList.add(tagCloudAdapter)
    }

    private fun addUserSection(adapterList: LinkedList<DelegateAdapter.Adapter<*>>) {
        val userAdapter = this.userAdapter
        // A result click saves the current keyword to SearchKeywordStore; an empty keyword is not
        // saved.
        userAdapter.setOnItemClickListener { _, _ ->
            if (!TextUtils.isEmpty(keyword)) SearchKeywordStore.saveKeyword(
                keyword,
                hostActivity,
                0
            )
        }
        adapterList.add(userAdapter)
    }

    private fun setupEmptyView() {
        binding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText(resources.getString(R.string.no_data_tip_search_user))
            // Retry goes through startRefresh, the same path loadData uses.
            setRetryButtonListener {
                startRefresh()
            }
        }
    }

    /**
     * Mirror of showResults: each switches which section is visible and turns pull-to-refresh off
     * while history shows and on while results show.
     */
    private fun clearResults() {
        tagCloudAdapter.show()
        tagCloudAdapter.setData(selectedHistory)
        userAdapter.hide()
        userAdapter.notifyDataSetChanged()
        binding.refreshLayout.smartRefreshLayout.setEnableRefresh(false)
    }

    private fun showResults() {
        tagCloudAdapter.hide()
        tagCloudAdapter.notifyDataSetChanged()
        userAdapter.show()
        userAdapter.setData(userList)
        binding.refreshLayout.smartRefreshLayout.setEnableRefresh(true)
    }

    private fun loadHistory() {
        selectedHistory.clear()
        val history: ArrayList<String> = SearchKeywordStore.loadKeywords(hostActivity, 0)
        selectedHistory.addAll(history)
        tagCloudAdapter.setInitMaxLines(true)
        tagCloudAdapter.setData(selectedHistory)
    }

    /**
     * Runs when the keyword is empty: it stops any refresh animation, reloads history and switches
     * the list to the history section.
     */
    private fun refreshHistoryState() {
        binding.refreshLayout.smartRefreshLayout.apply {
            finishRefresh()
            finishLoadMore(false)
            loadHistory()
            clearResults()
        }
        // Outside the com.belvonor.android package, the loading bar is given the history count.
        // Inside that package it is hidden.
        if ("com.belvonor.android" != PackageUtils.getPackageName(hostActivity)) {
            binding.customLoadingBar.onLoadComplete(selectedHistory.size, true)
        } else {
            binding.customLoadingBar.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume so keywords saved while away appear.
        loadHistory()
    }

    override fun onDetach() {
        // Back to the plain tag, so callbacks from requests sent with a time suffix no longer
        // match.
        requestTag = defaultRequestTag
        super.onDetach()
    }

    override fun loadData() {
        startRefresh()
    }

    fun searchKeyword(keyword: String) {
        this.keyword = keyword
        // Before the view exists only the keyword is kept; loadData later searches with it through
        // startRefresh.
        if (!isViewInitialized) return

        RecyclerViewUtils.scrollToPositionSimple(binding.refreshLayout.recyclerView, 0)
        // With an empty keyword the history stays visible and searchUsers takes its history
        // branch.
        if (!TextUtils.isEmpty(keyword)) {
            tagCloudAdapter.hide()
            tagCloudAdapter.notifyDataSetChanged()
        }
        startRefresh()
    }

    fun searchUsers() {
        if (!TextUtils.isEmpty(keyword)) {
            // Appending the current time gives each request a tag that differs from earlier ones
            // unless two start in the same millisecond.
            requestTag = defaultRequestTag + System.currentTimeMillis()
            val onElasticSearchRequester = DealSearchRequester()
            onElasticSearchRequester.requestSearch(
                "user",
                keyword,
                1,
                10,
                false,
                (System.currentTimeMillis() / 1000).toInt(),
                object : ApiCallback {
                    fun onResultOnUi(obj: Any, extra: Any) {
                        // A mismatch means a newer search or a reset replaced this request.
                        if (requestTag != extra) return

                        if (obj is DealListResponse) {
                            // If users is null, the list and sections stay as they were, but the
                            // refresh still ends and the bar gets the old count.
                            obj.responseData.users?.let {
                                userList.clear()
                                userList.addAll(it)
                                showResults()
                            }
                            binding.refreshLayout.smartRefreshLayout.finishRefresh()
                            binding.customLoadingBar.onLoadComplete(userList.size, true)
                        }

                    }

                    override fun onError(errorCode: Any, extra: Any) {
                        // Errors do not pass through onResult's checks, so fragment state is
                        // tested here before touching views; the refresh ends after 100 ms and the
                        // bar reports failure with the existing count.
                        if (!isDetached && !isRemoving) {
                            if (requestTag == extra) {
                                binding.refreshLayout.smartRefreshLayout.apply {
                                    finishRefresh(100)
                                    finishLoadMore(100, false, false)
                                }
                                binding.customLoadingBar.onLoadComplete(userList.size, false)
                            }
                        }
                    }

                    override fun onProgress(progress: Float) {

                    }

                    override fun onResult(obj: Any, extra: Any) {
                        // The result is used only while the activity is alive and the fragment is
                        // attached, then handled on the UI thread.
                        val activity = activity
                        if (activity != null && !FileUriUtils.isActivityDestroyed(activity) &&
                            !activity.isFinishing && !isRemoving && !isDetached
                        ) {
                            activity.runOnUiThread { onResultOnUi(obj, extra) }
                        }
                    }
                },
                requestTag
            )
        } else {
            // Resetting the tag drops any search still pending before history is shown.
            requestTag = defaultRequestTag
            refreshHistoryState()
        }
    }

    /**
     * Same text as requestTag's initial value; searchUsers appends a time to it, while onDetach
     * and the empty-keyword branch restore it.
     */
    private val defaultRequestTag = "REQUEST_SEARCH_USER_TAG"

}
