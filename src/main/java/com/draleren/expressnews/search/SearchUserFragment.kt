/*
 * Shows users who match a search keyword in a pull-to-refresh list and reports search and follow
 * actions to analytics. The host passes the keyword through setKeyword. If the view exists, the
 * list scrolls to the top, the loading bar resets and loadUsers runs. Otherwise initData starts
 * the first load once the view is built. loadUsers asks SearchOnlyUserViewModel for the keyword's
 * users and fills the adapter with the returned pairs. The keyword field is the state all of these
 * share, and results for an outdated keyword are discarded.
 */
package com.draleren.expressnews.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ca.com.belvonor.android.R
import app.model.UserProfile
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.user.view.UserFollowWidget
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.search.adapter.SearchUserV2Adapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchOnlyUserViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.utils.ToastUtils
import config.AppConfig
import callback.RequestCallback
import callback.CallbackGroup
import loading.RefreshStatusAdapterBinder
import app.deeplink.DeepLinkRouter
import app.statusview.StatusViewFactory

class SearchUserFragment : BaseKtFragment() {

    /**
     * The binding is inflated on first use with the activity content view as parent and
     * attachToRoot false, so the parent only supplies layout parameters and createContentView
     * returns the unattached root.
     */
    private val bindingLazy = lazy {
        DataBindingUtil.inflate<PtrToRefreshRecycler5Binding>(
            layoutInflater,
            R.layout.ptr_to_refresh_recycler5,
            activity?.findViewById(android.R.id.content),
            false
        )
    }
    private val binding by bindingLazy

    private val viewModelLazy = viewModels<SearchOnlyUserViewModel>()
    private val viewModel by viewModelLazy

    /**
     * Every follow-button click inside a row passes its view to trackFollowClick.
     */
    private val adapterLazy = lazy {
        SearchUserV2Adapter {
            trackFollowClick(it)
        }
    }
    private val adapter by adapterLazy

    private val statusViewLazy = lazy {
        StatusBRVAdapterView
            .Builder(
                hostContext,
                adapter,
                StatusViewFactory("还没有信息，随便逛逛"),
            ) {
                loadData()
            }
            .build()
    }
    private val statusView by statusViewLazy

    /**
     * An empty keyword means there is nothing to search, so initData skips the first load and
     * onUsersLoaded drops any result that arrives.
     */
    private var keyword = ""


    /**
     * Sets up the loading bar's empty state: no button, the default no-data image and the
     * search-user hint text, with retry wired to retryLoad.
     */
    private fun initEmptyView() {
        binding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText(resources.getString(R.string.no_data_tip_search_user))
            setRetryButtonListener {
                retryLoad()
            }
        }
    }

    /**
     * The loading bar goes back to its loading state before the request is sent, so a retry starts
     * from the same state as a fresh search.
     */
    private fun retryLoad() {
        binding.customLoadingBar.resetToLoading()
        loadUsers()
    }

    private fun loadUsers() {
        // The keyword is captured when the request starts, so onUsersLoaded can compare it with
        // the keyword that is current when the result arrives.
        val requestKeyword = keyword
        viewModel
            .getSearchOnlyUserList(requestKeyword)
            .observe(
                this,
                RequestCallbackWrapperForJava<List<Pair<Int, *>>>(
                    CallbackGroup(
                        RefreshStatusAdapterBinder(binding.refreshLayout.smartRefreshLayout, null, adapter),
                    ),
                    null,
                    object : RequestCallback<List<Pair<Int, *>>> {
                        override fun onSuccess(any: List<Pair<Int, *>>?) {
                            onUsersLoaded(any)
                        }

                        // On failure the loading bar gets the number of rows already in the
                        // adapter and a false flag, and the adapter data is left untouched.
                        override fun onError(errorCode: Int, errMsg: String): Boolean {
                            binding.customLoadingBar.onLoadComplete(adapter.data.size, false)
                            return false
                        }

                        private fun onUsersLoaded(list: List<Pair<Int, *>>?) {
                            // A result arriving after the keyword was cleared or changed is
                            // dropped, so an empty or older query never fills the list.
                            if (keyword.isEmpty() || keyword != requestKeyword) return
                            // A null list leaves the adapter and loading bar unchanged. A non-null
                            // list, even an empty one, replaces the data, reports its size and
                            // triggers the page-view event.
                            if (list != null) {
                                binding.customLoadingBar.onLoadComplete(list.size, true)
                                adapter.setNewData(list.toMutableList<Any>())
                                trackSearchAnalytics()
                            }
                        }
                    },
                )
            )
    }

    /**
     * Runs once per accepted result, so each refresh or new keyword sends another page view, but
     * only while AppConfig reports analytics enabled.
     */
    private fun trackSearchAnalytics() {
        if (AppConfig.isAnalyticsEnabled()) {
            val event = AnalyticsEvent()
            event.site = "dm"
            event.section = "user"
            AnalyticsTracker.trackPageView("dm-user-searchresult", event)
        }
    }

    /**
     * The button's label at click time picks the event: the first label is sent as a follow click
     * and the other two as an unfollow click. Any other label sends nothing.
     */
    private fun trackFollowClick(view: View) {
        val event = AnalyticsEvent().apply {
            site = "dm"
            section = "user"
        }
        if (view is UserFollowWidget) {
            when (view.followText.text) {
                "关注" -> {
                    AnalyticsTracker.trackEvent(
                        "dm-user-click",
                        "click-dm-user-usersearch-follow",
                        AnalyticsParams.of("usersearch"),
                        event
                    )
                }
                "已关注",
                "相互关注" -> {
                    AnalyticsTracker.trackEvent(
                        "dm-user-click",
                        "click-dm-user-usersearch-unfollow",
                        AnalyticsParams.of("usersearch"),
                        event
                    )
                }
            }
        } else {
            ToastUtils.cancelToast("关注按钮埋点错误")
        }
    }

    /**
     * The row item is a Pair whose second value is cast to UserProfile. Its id opens that user's
     * profile, and the current keyword is stored only when it is non-empty.
     */
    private fun onUserItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.getItem(position) as Pair<*, *>?
        val user = item?.second as UserProfile
        DeepLinkRouter.openUserProfileById(hostContext, user.id)
        if (!TextUtils.isEmpty(keyword)) {
            SearchKeywordStore.saveKeyword(keyword, hostActivity, 0)
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        initEmptyView()

        // Load-more is turned off, so pull-to-refresh is the only list gesture, and it reruns
        // loadUsers for the current keyword.
        binding.refreshLayout.apply {
            smartRefreshLayout.setEnableLoadMore(false)
            smartRefreshLayout.setOnRefreshListener {
                loadUsers()
            }
        }

        binding.refreshLayout.recyclerView.apply {
            layoutManager = LinearLayoutManager(hostActivity)
            adapter = this@SearchUserFragment.adapter
        }

        adapter.setOnItemClickListener { a, v, p ->
            onUserItemClick(a, v, p)
        }

        // This covers a keyword set through setKeyword before the view existed. That call returned
        // early, so the first load starts here.
        if (!TextUtils.isEmpty(keyword)) {
            binding.customLoadingBar.resetToLoading()
            loadUsers()
        }
    }

    override fun loadData() {
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * The keyword is stored even when the view is not ready yet. The early return then leaves the
     * request to initData.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
        if (!isViewInitialized) return
        // Scrolling to position 0 first means the new keyword's results are shown from their first
        // row instead of at the previous scroll offset.
        RecyclerViewUtils.scrollToPositionSimple(binding.refreshLayout.recyclerView, 0)
        binding.customLoadingBar.resetToLoading()
        loadUsers()
    }
}
