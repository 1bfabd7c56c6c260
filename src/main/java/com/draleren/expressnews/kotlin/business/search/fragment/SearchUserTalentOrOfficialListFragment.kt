/*
 * Shows a paged list of users for one of two list types, chosen by the "type" argument, with
 * pull-to-refresh, load-more, and analytics on follow and profile clicks. initData reads the type
 * and wires the list. The refresh listener and the status view's retry both call loadPage(1),
 * while load-more calls loadPage(page + 1). loadPage turns the type into the official flag for
 * requestList, which observes the view model's result and then either replaces the adapter data on
 * a first page or appends to it. The shared page field holds the page number from the last
 * successful response, and load-more continues from it.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.FragmentCommonNormalListLayoutBinding
import com.mb.library.ui.widget.user.view.UserFollowWidget
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.search.adapter.SearchUserV2Adapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchOnlyUserViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.utils.ToastUtils
import callback.CallbackGroup
import loading.RefreshStatusAdapterBinder
import paging.PagedResult
import callback.RequestCallback
import app.deeplink.DeepLinkRouter
import app.statusview.StatusViewFactory
import app.model.UserProfile

/**
 * Arguments must carry KEY_TYPE set to one of the two type constants; any other value makes every
 * load show a toast instead of sending a request.
 */
class SearchUserTalentOrOfficialListFragment : BaseKtFragment() {

    companion object {
        const val KEY_TYPE = "type"
        const val USER_TYPE_TALENT = "user_type_talent"
        const val USER_TYPE_OFFICIAL = "user_type_official"
    }

    private val viewModel: SearchOnlyUserViewModel by viewModels()
    /**
     * Set from each successful response's page rather than incremented when a request starts.
     */
    private var page = 1

    /**
     * Inflated lazily with the activity content view as parent but not attached, so
     * createContentView, initData and the callbacks all share this one binding.
     */
    private val binding: FragmentCommonNormalListLayoutBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_common_normal_list_layout,
            activity?.findViewById(android.R.id.content),
            false
        )
    }

    private val adapter: SearchUserV2Adapter by lazy { SearchUserV2Adapter(mFollowClickListener = ::onFollowClick) }

    /**
     * Picks the follow or unfollow event from the follow button's current label, so a label
     * matching neither case sends no event; the value tag names the list by its type.
     */
    private fun onFollowClick(v: View) {
        val extras = AnalyticsEvent()
        extras.category = "dm"
        extras.type = "user"
        val value = "value:${if (type == USER_TYPE_TALENT) "TOP达人榜" else "官方号"}"
        if (v is UserFollowWidget) {
            when (v.findViewById<android.widget.TextView>(R.id.follow_btn)?.text) {
                "关注" -> {
                    AnalyticsTracker.trackEvent(
                        "dm-user-click",
                        "click-dm-user-usersearch-follow",
                        AnalyticsParams.of("usersearch", value),
                        extras
                    )
                }
                "已关注", "相互关注" -> {
                    AnalyticsTracker.trackEvent(
                        "dm-user-click",
                        "click-dm-user-usersearch-unfollow",
                        AnalyticsParams.of("usersearch", value),
                        extras
                    )
                }
            }
        } else {
            ToastUtils.cancelToast("关注按钮埋点错误")
        }
    }


    private val statusView: StatusBRVAdapterView by lazy {
        // The retry action reloads from page 1, like pull-to-refresh.
        StatusBRVAdapterView.Builder(hostContext, adapter, StatusViewFactory(), { loadPage(1) }).build()
    }
    /**
     * Must be assigned in initData before any loadPage call; the autoRefresh at the end of
     * initData starts the first load only after this is set.
     */
    private lateinit var type: String

    private fun loadPage(targetPage: Int) {
        when (type) {
            USER_TYPE_TALENT -> {
                requestList(targetPage, false)
            }
            USER_TYPE_OFFICIAL -> {
                requestList(targetPage, true)
            }
            else -> ToastUtils.cancelToast("搜索用户达人榜参数 type 错误")
        }
    }

    private fun requestList(targetPage: Int, official: Boolean) {
        // Each call registers a new observer with this fragment as lifecycle owner; the binder
        // group reacts to the request state, and the callback below handles only the success data.
        viewModel.getSearchTalentOrOfficialList(targetPage, official).observe(this, RequestCallbackWrapperForJava(
            CallbackGroup(RefreshStatusAdapterBinder(binding.refreshLayout, statusView, adapter)),
            null, object : RequestCallback<PagedResult<Pair<Int, UserProfile>>> {
                override fun onSuccess(t: PagedResult<Pair<Int, UserProfile>>?) {
                    // A null result leaves both the list and page unchanged.
                    if (t != null) {
                        page = t.page
                        if (t.isFirstPage) {
                            adapter.setNewData(t.items)
                            // Load-more is enabled only if the first page gave at least 9 rows,
                            // e.g. 8 rows disable it and 12 enable it; appended pages don't
                            // re-check this.
                            adapter.setEnableLoadMore(adapter.data.size >= 9)
                            binding.recyclerView.smoothScrollToPosition(0)
                        } else {
                            adapter.addData(t.items)
                        }
                    }
                }
            }
        ))
    }

    override fun loadData() {
        // do nothing
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing argument becomes an empty string, which falls to the toast branch in loadPage.
        type = arguments?.getString(KEY_TYPE, "") ?: ""
        binding.recyclerView.layoutManager = LinearLayoutManager(hostActivity)
        binding.recyclerView.adapter = adapter
        // Requests the next page when the list nears its end, with a preload count of 1.
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener({
            loadPage(page + 1)
        }, binding.recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            val user = (adapter.getItem(position) as Pair<*, *>?)?.second as UserProfile
            DeepLinkRouter.openUserProfileById(hostContext, user.id)
            val extras = AnalyticsEvent()
            extras.category = "dm"
            extras.type = "user"
            val value = "value:${if (type == USER_TYPE_TALENT) "TOP达人榜" else "官方号"}"
            AnalyticsTracker.trackEvent(
                "dm-user-click",
                "click-dm-user-usersearch-kol",
                AnalyticsParams.of("usersearch", value),
                extras
            )
        }
        // Load-more is driven by the adapter, so the refresh layout handles only pull-to-refresh.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener {
            loadPage(1)
        }
        // Fires the refresh listener, so the initial request comes from here rather than from
        // loadData.
        binding.refreshLayout.autoRefresh(20)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
}
