/*
 * Shows users matching a search keyword in a list, alongside a two-page pager of talent and
 * official user lists. A keyword passed to search() is sent to the view model, and the LiveData it
 * returns is observed so that results fill the list adapter. The radio group and the ViewPager are
 * kept in step in both directions. search() may be called before the view exists, so the keyword
 * is stored and replayed by loadData. Item taps open a user profile, and tab taps and follow taps
 * send analytics events.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.FragmentSearchOnlyUserLayoutBinding
import com.mb.library.ui.widget.user.view.UserFollowWidget
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.base.adapter.MyFragmentPageAdapter
import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity
import com.draleren.expressnews.kotlin.business.search.adapter.SearchUserV2Adapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchOnlyUserViewModel
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.utils.ToastUtils
import callback.RequestCallback
import app.deeplink.DeepLinkRouter
import app.model.UserInfo

class SearchOnlyUserFragment: BaseKtFragment() {

    /**
     * Lazy, so createContentView and every later use share one inflated view. The content view is
     * passed only as the parent for layout parameters, since attachToRoot is false.
     */
    private val binding: FragmentSearchOnlyUserLayoutBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.fragment_search_only_user_layout, activity?.findViewById(android.R.id.content), false)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    private val viewModel by viewModels<SearchOnlyUserViewModel>()

    /**
     * Holds the LiveData of the latest search so its observers can be removed before a new search
     * starts. This keeps an older request from writing into the list.
     */
    private var searchResult: LiveData<LoadResult<List<Pair<Int, Any>>>>? = null

    private val userAdapter by lazy {
        SearchUserV2Adapter(
            mFollowClickListener = { view ->
                trackFollowClick(view)
            }
        )
    }

    /**
     * Kept so that loadData can rerun the last requested search once the view is ready.
     */
    private var keyword = ""

    /**
     * Index 0 is the talent list and index 1 the official list. tabCheckListener and
     * onPageSelected both depend on this order.
     */
    private val pagerFragments: ArrayList<BaseKtFragment> = ArrayList<BaseKtFragment>().apply {
        add(
            SearchUserTalentOrOfficialListFragment().apply {
                arguments = Bundle().apply {
                    putString("type", "user_type_talent")
                }
            }
        )

        add(
            SearchUserTalentOrOfficialListFragment().apply {
                arguments = Bundle().apply {
                    putString("type", "user_type_official")
                }
            }
        )
    }

    /**
     * Lazy so that the same instance can be detached and reattached in onPageSelected.
     */
    private val tabCheckListener by lazy {
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                binding.rbTalent.id -> {
                    binding.vpUser.currentItem = 0
                    trackTabClick("TOP达人榜")
                }
                binding.rbOfficial.id -> {
                    binding.vpUser.currentItem = 1
                    trackTabClick("官方号")
                }
            }
        }
    }

    private fun trackTabClick(tabName: String) {
        //记录点击用户榜单一级tab埋点
        val event = AnalyticsEvent().apply {
            product = "dm"
            page = "user"
        }
        AnalyticsTracker.trackEvent(
            "dm-user-click",
            "click-dm-user-usersearch-kol-tab",
            AnalyticsParams.of(
                "usersearch",
                "value:$tabName"
            ),
            event
        )
    }

    /**
     * Every touch on the content layout calls the host's setKeyboardVisible with 0. Returning
     * false leaves the touch unconsumed, so child views still receive it.
     */
    private fun onSearchBoxTouch(v: View, event: MotionEvent): Boolean {
        (hostActivity as SearchOnlyUserActivity).setKeyboardVisible(0)
        return false
    }

    private fun onUserItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Each list item is expected to be a Pair whose second value is the UserInfo whose id
        // opens the profile.
        val userInfo = (userAdapter.getItem(position) as? Pair<*, *>)?.second as UserInfo
        //跳转用户主页
        DeepLinkRouter.openUserProfileById(hostContext, userInfo.id)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData(savedInstanceState: Bundle?) {
        binding.layoutContent.setOnTouchListener { v, event ->
            onSearchBoxTouch(v, event)
        }

        with(binding.rvUser) {
            layoutManager = LinearLayoutManager(hostActivity)
            adapter = userAdapter
        }
        userAdapter.setOnItemClickListener { adapter, view, position ->
            onUserItemClick(adapter, view, position)
        }

        // Must be attached before rbTalent is checked at the end of initData, so that the initial
        // check selects page 0 and sends the tab event.
        binding.rgUserType.setOnCheckedChangeListener(tabCheckListener)

        binding.vpUser.adapter = SearchUserPagerAdapter(childFragmentManager)
        binding.vpUser.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Sync the tab without re-triggering the tab click tracking
                binding.rgUserType.setOnCheckedChangeListener(null)
                when (position) {
                    0 -> binding.rbTalent.isChecked = true
                    1 -> binding.rbOfficial.isChecked = true
                }
                // Reattaching here restores page switching and tracking for later taps on the
                // tabs.
                binding.rgUserType.setOnCheckedChangeListener(tabCheckListener)
            }
        })
        // Because the listener is already attached, this sets the pager to page 0 and records one
        // tab click for the talent tab.
        binding.rbTalent.isChecked = true
    }

    /**
     * For example, search("abc") before the view is initialized only stores "abc", and loadData
     * later calls search("abc"). search(null) or an empty keyword stops observing the old result
     * and hides the list.
     */
    fun search(keyword: String?) {
        this.keyword = keyword ?: ""

        if (!this.isViewInitialized) {
            return
        }

        if (keyword.isNotEmptyString()) {
            // Removing the old observer first means only the newest request can update the
            // adapter.
            this.searchResult?.removeObservers(this)
            this.searchResult = viewModel.getSearchOnlyUserList(keyword ?: "")
            this.searchResult?.observe(this, RequestCallbackWrapperForJava(
                callback = object : RequestCallback<List<Pair<Int, Any>>> {
                    override fun onSuccess(data: List<Pair<Int, Any>>?) {
                        // If the keyword was cleared after this request started, the late result
                        // is ignored and the list stays empty.
                        if (this@SearchOnlyUserFragment.keyword.isEmpty()) {
                            return
                        }
                        // A null result leaves the current list and its visibility unchanged.
                        if (data != null) {
                            userAdapter.setNewData(data.toMutableList<Any>())
                            binding.rvUser.show()
                        }
                    }
                }
            ))
        } else {
            this.searchResult?.removeObservers(this)
            clearUserList()
        }
    }

    private fun clearUserList() {
        // Passing null empties the adapter before the list is hidden.
        userAdapter.setNewData(null)
        binding.rvUser.hide()
    }

    override fun loadData() {
        this.search(keyword)
    }

    /**
     * An inner class, so the count and the pages come straight from pagerFragments.
     */
    inner class SearchUserPagerAdapter(fm: FragmentManager): MyFragmentPageAdapter(fm) {
        override fun getCount(): Int {
            return pagerFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return pagerFragments[position]
        }
    }

    /**
     * Reads the follow widget's current label to choose the event. The first label sends the
     * follow event, either of the other two labels sends the unfollow event, and any other text
     * sends nothing.
     */
    private fun trackFollowClick(view: View) {
        //关注埋点
        val event = AnalyticsEvent().apply {
            product = "dm"
            page = "user"
        }
        if (view is UserFollowWidget) {
            val followText = view.followText.text
            if (followText == "关注") {
                AnalyticsTracker.trackEvent(
                    "dm-user-click",
                    "click-dm-user-usersearch-follow",
                    AnalyticsParams.of(
                        "usersearch"
                    ),
                    event
                )
            } else if (followText == "已关注" || followText == "相互关注") {
                AnalyticsTracker.trackEvent(
                    "dm-user-click",
                    "click-dm-user-usersearch-unfollow",
                    AnalyticsParams.of(
                        "usersearch"
                    ),
                    event
                )
            }
        } else {
            // Reached when the clicked view is not a UserFollowWidget, in which case no event is
            // sent.
            ToastUtils.cancelToast("关注按钮埋点错误")
        }
    }
}
