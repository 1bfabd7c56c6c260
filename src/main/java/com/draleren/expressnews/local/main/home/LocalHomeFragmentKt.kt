/*
 * Shows a city's local home screen: a pull-to-refresh layout over a collapsing app bar, a
 * user-generated-content header, and a ViewPager of category tabs built from the loaded page's
 * feeds. The city and a pipe-separated source string come from fragment arguments, read in
 * initData, or later from setCity, setSourceIdCityId and activity results. Every load goes through
 * loadData3, which asks the view-model data manager for the home modules and, on success, stores
 * the page, binds the header and rebuilds or reuses the tabs. The loading bar shows empty and
 * error states, and its buttons re-trigger the refresh layout, which calls loadData3 again.
 */
package com.draleren.expressnews.local.main.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import ca.com.belvonor.android.R

import net.lucode.hackware.magicindicator.ViewPagerHelper

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.FeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePage
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity
import com.belvonor.android.databinding.FragmentLocalHomeBinding
import com.google.android.material.appbar.AppBarLayout
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.local.main.home.LocalHomeFragment.CategoryPagerAdapter
import com.draleren.expressnews.local.main.header.LocalHomeNavigator
import com.draleren.expressnews.local.main.header.LocalHomeUgcAdView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import callback.RequestCallback

import net.lucode.hackware.magicindicator.MagicIndicator

import deal.venue.widget.TrackingUtils

class LocalHomeFragmentKt : BaseKtFragment() {
    companion object {
        @JvmStatic
        fun newInstance(city: LocalCity?, sourceIdCityId: String?): LocalHomeFragmentKt {
            val fragment = LocalHomeFragmentKt()
            val args = Bundle()
            if (city != null) {
                args.putSerializable("city", city)
            }
            args.putString("sourceIdCityId", sourceIdCityId)
            fragment.arguments = args
            return fragment
        }

    }

    // Inflated with the activity content view as parent for layout params, not attached
    private val binding: FragmentLocalHomeBinding by lazy {
        DataBindingUtil.inflate<FragmentLocalHomeBinding>(
            layoutInflater,
            R.layout.fragment_local_home,
            activity?.findViewById<ViewGroup>(android.R.id.content),
            false
        )
    }
    private lateinit var viewPager: ViewPager
    private lateinit var magicIndicator: MagicIndicator
    private var ugcAdView: LocalHomeUgcAdView? = null

    private lateinit var smartLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar

    /**
     * Stays null until a successful load. Whether it is null chooses 1 or 0 for the loading bar,
     * so an earlier page keeps content showing after a later failure.
     */
    var homeData: HomePage? = null
        private set
    private var city: LocalCity? = null
    /**
     * The feeds the current tabs were built from. updateTabs compares the next feed list with it,
     * id by id, to decide whether the pages can be reused.
     */
    private var feedTags: ArrayList<FeedItem>? = null
    /**
     * Same order as the tabs; it is indexed by viewPager.currentItem to find the visible page.
     */
    private var pageFragments: ArrayList<Fragment> = ArrayList()
    /**
     * Split on "|" by parseSourceIds. For "a|b|c", sourceId becomes "a", extraId becomes "c" and
     * the middle part is ignored.
     */
    private var sourceIdCityId: String = ""
    private var cityId = ""
    private var sourceId = ""
    private var extraId = ""

    /**
     * A tab click selects that page and sends a tracking event with the tab's name. The name is ""
     * when the position is outside feedTags.
     */
    private val localHomeNavigator by lazy {
        LocalHomeNavigator(hostContext)
            .apply {
                setOnItemClickListener { position, countryData ->
                    viewPager.currentItem = position
                    val tag = if (!feedTags.isNullOrEmpty() && position < feedTags!!.size) {
                        feedTags!![position].name
                    } else {
                        ""
                    }
                    sendTabTrack("click-feed-tab-local-home", tag)
                }
            }
    }

    private val dataManager by lazy { fragmentViewModel(LocalDataManagerKt::class.java) }

    /**
     * readArguments runs first so cityId is known before any load. The lateinit views are assigned
     * here, so loadData and refreshData must not run before this method.
     */
    override fun initData(savedInstanceState: Bundle?) {
        readArguments()

        ugcAdView = binding.localHomeUgcAdView as LocalHomeUgcAdView

        smartLayout = binding.smartRefreshLayout
        smartLayout.setEnableLoadMore(false)
        // The refresh listener is how autoRefresh, the pull gesture and both loading-bar buttons
        // reach loadData3.
        smartLayout.setOnRefreshListener {
            loadData3()
        }

        viewPager = binding.viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                (hostContext as? BaseKtActivity)?.setSlideBackEdgeEnabled(position == 0)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        magicIndicator = binding.magicIndicatorCategory
        magicIndicator.navigator = this@LocalHomeFragmentKt.localHomeNavigator
        // Keeps the indicator's selection and scroll position in step with the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager)

        loadingBar = binding.customLoadingBar
        loadingBar.setEmptyTextViewText("暂无数据")
        loadingBar.setEmptyButtonText("重新加载")
        loadingBar.setEmptyButtonVisibility(View.VISIBLE)
        // Both buttons hide the bar and start an automatic refresh, which fires the refresh
        // listener above.
        loadingBar.setEmptyButtonListener { v ->
            loadingBar.hide()
            smartLayout.autoRefresh()
        }
        loadingBar.setRetryButtonListener {
            loadingBar.hide()
            smartLayout.autoRefresh()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Puts the bar into its loading state before the first request. Later refreshes skip this
     * step.
     */
    override fun loadData() {
        loadingBar.resetToLoading()
        loadData3()
    }

    /**
     * Does nothing without a city or when the fragment is not attached. It scrolls the app bar
     * back to zero offset, then pulls to refresh.
     */
    fun refreshData() {
        if (cityId == "") {
            return
        }
        if (!isAdded) {
            return
        }
        resetAppBarOffset()

        smartLayout.autoRefresh()
    }

    /**
     * With no city there is nothing to request: the refresh spinner is closed and the empty or
     * content state is shown. The source ids are parsed again on every call, so a changed
     * sourceIdCityId takes effect.
     */
    private fun loadData3() {
        if (cityId.isEmpty()) {
            smartLayout.finishRefresh(100)
            updateLoadingBar()
            return
        }

        parseSourceIds()

        dataManager.getHomeModules(cityId, sourceId, extraId)
            ?.observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<HomePage> {
                override fun onSuccess(data: HomePage?) {
                    smartLayout.finishRefresh(100)
                    loadingBar.hide()

                    // A null page is treated like a failure and leaves homeData as it was.
                    if (data != null) {
                        applyHomeData(data)
                    } else {
                        updateLoadingBar()
                    }
                }

                override fun onError(code: Int, message: String): Boolean {
                    smartLayout.finishRefresh(100)
                    loadingBar.hide()
                    updateLoadingBar()
                    return true
                }
            }))
    }

    /**
     * A zero offset returns the app bar to its unscrolled position before the list reloads.
     */
    private fun resetAppBarOffset() {
        val params = binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            val appBarLayoutBehavior = behavior as AppBarLayout.Behavior
            if (appBarLayoutBehavior.topAndBottomOffset != 0) {
                appBarLayoutBehavior.topAndBottomOffset = 0
            }
        }
    }

    /**
     * Handles three cases. A null or empty list installs an empty adapter and clears the
     * navigator. The same ids in the same order keep the existing pages and only refresh the
     * visible one's list. Anything else rebuilds every page.
     */
    private fun updateTabs(list: ArrayList<FeedItem>?) {
        if (list.isNullOrEmpty()) {
            val pagerAdapter = CategoryPagerAdapter(getChildFragmentManager(), null)
            viewPager.setAdapter(pagerAdapter)

            localHomeNavigator.setData(null)
            return
        }

        val fragments: ArrayList<Fragment> = ArrayList<Fragment>()

        if (!feedTags.isNullOrEmpty() && feedTags?.size == list.size) {
            // TODO: 这里假设是同样的页面
            feedTags?.let {
                for (i in it.indices) {
                    // One id mismatch clears feedTags so the code below rebuilds all pages.
                    if (it[i].id != list[i].id) {
                        feedTags = null
                        break
                    }
                }
            }
            if (feedTags != null) {
                // The guard keeps the pager index from running past pageFragments.
                if (pageFragments.size > viewPager.currentItem) {
                    val fragment = pageFragments[viewPager.currentItem]
                    if (fragment is LocalHomeCategoryFragmentKt) {
                        fragment.refreshList()
                    }
                }
                return
            }
        }

        feedTags = list

        val size = list.size
        // Tab titles for the navigator, in the same order as the fragments created alongside them.
        val data = arrayOfNulls<String>(size)
        for (i in 0 until size) {
            data[i] = list[i].name
            fragments.add(LocalHomeCategoryFragmentKt.newInstance(cityId, list[i].id.toString(), list[i].name, sourceIdCityId))
        }

        localHomeNavigator.setData(data)
        // Moves the indicator to the first tab to match setCurrentItem(0) below.
        magicIndicator.onPageSelected(0)
        magicIndicator.onPageScrolled(0, 0f, 0)

        val pagerAdapter = CategoryPagerAdapter(getChildFragmentManager(), fragments)
        viewPager.setAdapter(pagerAdapter)
        pageFragments = fragments

        viewPager.setCurrentItem(0)
    }

    /**
     * homeData is assigned before onLoadComplete, so here the count is always 1. The true flag
     * marks a successful load, unlike updateLoadingBar.
     */
    private fun applyHomeData(data: HomePage) {
        homeData = data
        loadingBar.onLoadComplete(if (homeData != null) 1 else 0, true)

        ugcAdView?.bindData(city, data.ugcFeeds)

        updateTabs(data.feeds)
    }

    private fun updateLoadingBar() {
        loadingBar.onLoadComplete(if (homeData != null) 1 else 0, false)
    }

    /**
     * Null cities and cities with an empty id are ignored. resetState clears sourceIdCityId, so
     * setSourceIdCityId must be called after this to keep its value. No load starts here; callers
     * use refreshData.
     */
    fun setCity(aCity: LocalCity?) {
        if (aCity != null && aCity.id.isNotEmptyString()) {
            resetState()

            city = aCity
            cityId = aCity.id
        }
    }

    fun setSourceIdCityId(sourceIdCityId: String?) {
        this.sourceIdCityId = sourceIdCityId ?: ""
    }

    /**
     * Two request paths carry a city: request 100 with result 101, and request 200 with RESULT_OK.
     * Both need a non-null intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == 101) {
            data?.let { handleCityResult(it) }
            return
        }
        if (200 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            handleCityResult(data)
        }
    }

    /**
     * If the extra is missing, setCity ignores it and refreshData reloads the current city, if
     * there is one.
     */
    private fun handleCityResult(data: Intent) {
        val selectedCity = data.getSerializableExtra("city") as LocalCity?
        this.setCity(selectedCity)

        this.refreshData()
    }

    /**
     * Drops every city-specific state and clears the tabs, so pages from the old city never show
     * data for the new one.
     */
    private fun resetState() {
        feedTags = null
        homeData = null
        sourceIdCityId = ""

        ugcAdView?.let {
            it.reset()
        }
        updateTabs(null)
    }

    private fun sendTabTrack(event: String?, tag: String?) {
        val menuList = ArrayList<KeyValuePair>()
        // The tab name is passed through safeText before it is sent.
        menuList.add(KeyValuePair("tab", TrackingUtils.safeText(tag)))
        val pageInfoList = ArrayList<KeyValuePair>()
        pageInfoList.add(KeyValuePair("pgn", "Local Home"))
        TrackingUtils.trackEvent(
            hostContext, event,
            TrackingUtils.getPageSource(hostContext),
            "local-feed",
            menuList,
            pageInfoList
        )
    }

    /**
     * Both ids are cleared first, so any split that does not give exactly three parts leaves them
     * empty.
     */
    private fun parseSourceIds() {
        sourceId = ""
        extraId = ""
        if (sourceIdCityId.isNotEmptyString()) {
            val ss: Array<String> = sourceIdCityId.split("\\|".toRegex())
                .toTypedArray()
            if (ss.size == 3) {
                sourceId = ss[0]
                extraId = ss[2]
            }
        }
    }

    private fun readArguments() {
        val arguments = getArguments() ?: return
        if (arguments.containsKey("city")) {
            // A null city value returns from the method, so sourceIdCityId is not read in that
            // case.
            val serializable = arguments.getSerializable("city") ?: return

            city = serializable as LocalCity
            cityId = city!!.id
        }
        if (arguments.containsKey("sourceIdCityId")) {
            sourceIdCityId = arguments.getString("sourceIdCityId", "")
        }
    }
}
