/*
 * Shows the current user's published content as a tab pager whose tabs are chosen by feature flags
 * when the activity is created. Each page is a UserReleaseFragment built by a FragmentStateAdapter
 * from its page type, and the activity reaches existing pages by the "f<position>" fragment tags
 * that ViewPager2 assigns. Search, refresh and disclosure events from the app-wide EventBus are
 * passed to the visible page or to every page. A page change clears the search, resets the title
 * bar's right action and marks each page as selected or not. onCreate must fill tabTitles and
 * tabPageTypes before initView, because the adapter and the indicator read them.
 */
package com.draleren.expressnews.user.release

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ca.com.belvonor.android.R
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import config.AppFlags
import com.mb.library.utils.OnTabClickListener
import com.mb.library.utils.RecyclerViewUtils
import com.mb.library.utils.ScreenUtils
import com.mb.library.utils.setupIndicatorWithTitles
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import app.deeplink.DeepLinkRouter
import bus.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import net.lucode.hackware.magicindicator.MagicIndicator
import io.reactivex.rxjava3.disposables.Disposable

class UserReleaseActivity : SlideBackAppCompatActivity() {

    private lateinit var indicator: MagicIndicator
    private lateinit var viewPager: ViewPager2

    /**
     * Cached session id, read once in onCreate and given to every page fragment.
     */
    private var userId: String? = null
    /**
     * Position of the selected page. onCreate sets it from the intent and onPageSelected updates
     * it. createFragment uses it to mark a new page as selected.
     */
    private var currentIndex = 0
    /**
     * Last value from a RefreshEvent. While it is true, the next page change posts
     * RefreshEvent(false), which clears it again.
     */
    private var needRefresh = false
    /**
     * Becomes null after a RefreshEvent(false) and "" after a page change.
     */
    private var searchKeyword: String? = null
    private var eventDisposable: Disposable? = null

    /**
     * Runs in parallel with tabPageTypes: index i holds the title shown at position i.
     */
    private val tabTitles = ArrayList<String>()
    // 页面位置对应的页面类型
    private val tabPageTypes = SparseIntArray()
    /**
     * Kept in fields so each selection of the disclosure or recommend tab reuses the same listener
     * instance.
     */
    private val createDisclosureClickListener = View.OnClickListener { onCreateDisclosureClick(it) }
    private val recommendDishClickListener = View.OnClickListener { onRecommendDishClick(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_release)
        // With a status bar present, the title layout grows by the status bar height and is padded
        // down by the same amount, so its content sits below the bar in immersive mode.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            val viewTitleLayout = findViewById<View>(R.id.top_title_layout)!!
            val paramsTitle = viewTitleLayout.layoutParams
            paramsTitle.height = getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.title_bar_height)
            viewTitleLayout.setPadding(0, getStatusBarHeight(), 0, 0)
            setImmersiveStatusBar(true)
        }
        userId = UserSession.getCachedId()
        // The tab set depends on the app's feature switches, read once here; it stays fixed for the
        // activity's life. getItemCount and the indicator both use it.
        tabTitles.clear()
        // index counts positions. Page types: 1 is all, 2 and 3 are always added together, 4 is
        // disclosure and 5 is recommended dish. For example, with only disclosure and local
        // enabled, positions 0, 1 and 2 map to types 1, 4 and 5.
        var index = 0
        tabTitles.add("全部")
        tabPageTypes.put(index++, 1)
        if (AppFlags.pribeNexEnabled) {
            tabTitles.add("晒货")
            tabTitles.add("文章")
            tabPageTypes.put(index++, 2)
            tabPageTypes.put(index++, 3)
        }
        if (AppFlags.disclosureEnabled) {
            tabTitles.add("爆料")
            tabPageTypes.put(index++, 4)
        }
        if (AppFlags.localEnabled) {
            tabTitles.add("推荐菜")
            tabPageTypes.put(index, 5)
        }

        // 根据传入的页面确定初始位置
        currentIndex = filterPageType(intent.getStringExtra("current_page"))
        // Until this point currentIndex holds a page type. Here it becomes the position of that
        // type. For example, "page_disclosure" gives 4, which is position 3 when every flag is on.
        // If the disclosure flag is off, type 4 is absent, indexOfValue returns -1, and the
        // position falls back to 0.
        currentIndex = tabPageTypes.indexOfValue(currentIndex)
        if (currentIndex < 0) {
            currentIndex = 0
        }

        initView()
        // Observed on the main thread, so the handlers can touch fragments and views. Errors are
        // only printed.
        eventDisposable = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe({ event ->
            when (event) {
                is SearchEvent -> {
                    searchKeyword = event.keyword
                    // Only the visible page gets the keyword. If no fragment has that tag yet,
                    // nothing happens.
                    val fragment = supportFragmentManager.findFragmentByTag("f" + viewPager.getCurrentItem()) as? UserReleaseFragment
                    fragment?.setSearchKeyword(searchKeyword)
                }
                is RefreshEvent -> {
                    // A false refresh also drops the keyword. The flag goes to every page that
                    // exists, not just the visible one.
                    needRefresh = event.isRefresh
                    if (!needRefresh) {
                        searchKeyword = null
                    }
                    for (i in 0 until tabPageTypes.size()) {
                        val fragment = supportFragmentManager.findFragmentByTag("f$i") as? UserReleaseFragment
                        fragment?.setNeedRefresh(needRefresh)
                    }
                }
                is DisclosureEvent -> {
                    val fragment = supportFragmentManager.findFragmentByTag("f" + viewPager.getCurrentItem()) as? UserReleaseFragment
                    fragment?.onDisclosureEvent(event.payload)
                }
            }
        }) { throwable -> throwable.printStackTrace() }
    }

    /**
     * Maps the "current_page" extra to a page type. Unknown keys, and strings the helper treats as
     * empty, give 1, the all tab.
     */
    private fun filterPageType(pageType: String?): Int {
        if (pageType.isNotEmptyString()) {
            return when (pageType) {
                "page_moon_show" -> 2
                "page_article" -> 3
                "page_disclosure" -> 4
                "page_recommended_dish" -> 5
                else -> 1
            }
        }
        return 1
    }

    private fun onCreateDisclosureClick(view: View) {
        // Logged-in users open the editor with request code 100, which onActivityResult forwards.
        // Everyone else is sent to login.
        if (UserSession.isLoggedIn()) {
            val intent = Intent(this, EditDisclosureActivity::class.java)
            intent.putExtra("mActionFrom", "0")
            startActivityForResult(intent, 100)
        } else {
            startActivity(Intent(this@UserReleaseActivity, LoginActivity::class.java))
        }
    }

    private fun onRecommendDishClick(view: View) {
        // Logged-in users get a web page with the recommend-dish URL from settings. Everyone else
        // is sent to login.
        if (UserSession.isLoggedIn()) {
            val title = "我来推荐菜"
            val url = AppSettings.getWillingRecommendDishesUrl(this)
            DeepLinkRouter.openWebPage(title, url, this@UserReleaseActivity)
        } else {
            startActivity(Intent(this@UserReleaseActivity, LoginActivity::class.java))
        }
    }

    private fun onPageSelected(position: Int) {
        currentIndex = position
        // Slide-back is enabled only on the first page.
        setSlideBackEnabled(position == 0)
        if (needRefresh) {
            // The event comes back later through the bus subscription. There it resets
            // needRefresh, clears the keyword and tells every page.
            EventBus.getInstance().post(RefreshEvent(false))
        }
        // 切换页面, 清空搜索记录
        searchKeyword = ""
        // Pushes the empty keyword to every page that has already been created.
        for (i in 0 until tabPageTypes.size()) {
            (supportFragmentManager.findFragmentByTag("f$i") as? UserReleaseFragment)?.setSearchKeyword(searchKeyword)
        }
        val title = topTitleView
        if (title != null) {
            // The choice goes by page type rather than position, because positions shift with the
            // flags. Types 4 and 5 set the right text and listener and log a click. Any other type
            // only clears the text.
            when (tabPageTypes.get(position)) {
                4 -> {
                    // 爆料
                    title.setRightBtnTextColor(title.resources.getColor(R.color.dm_main))
                    title.setRightTextStr(getString(R.string.dm_go_to_create_disclosure))
                    title.setOnRightTextViewClickListener(createDisclosureClickListener)

                    val allEvent = AnalyticsEvent()
                    allEvent.appName = "dm"
                    allEvent.section = "user"
                    val analyticsParams = AnalyticsParams.of("usermypublish")
                    AnalyticsTracker.trackEvent("dm-user-click", "click-dm-user-mypublish-gobaoliao-header", analyticsParams, allEvent)
                }
                5 -> {
                    // 推荐菜
                    title.setRightBtnTextColor(title.resources.getColor(R.color.dm_main))
                    title.setRightTextStr(getString(R.string.dm_go_to_recommend_dish))
                    title.setOnRightTextViewClickListener(recommendDishClickListener)

                    val allEvent = AnalyticsEvent()
                    allEvent.appName = "dm"
                    allEvent.section = "user"
                    val analyticsParams = AnalyticsParams.of("usermypublish")
                    AnalyticsTracker.trackEvent("dm-user-click", "click-dm-user-mypublish-gorecommend-header", analyticsParams, allEvent)
                }
                else -> title.setRightTextStr("")
            }
        }
        // Each existing page is told whether it is now the selected one.
        for (i in 0 until tabPageTypes.size()) {
            (supportFragmentManager.findFragmentByTag("f$i") as? UserReleaseFragment)?.setPageSelected(i == position)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On each ACTION_DOWN the helper gets the chance to hide the keyboard. The event is always
        // passed on.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            RecyclerViewUtils.hideKeyboardOnTouchOutside(ev, currentFocus, this)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Builds the title bar, the indicator and the pager. onCreate calls it only after the tab
     * lists are filled.
     */
    override fun initView() {
        topTitleView = findViewById(R.id.top_title)
        topTitleView!!.setOnTitleClickListener(this)
        topTitleView!!.setLeftImageRes(R.drawable.title_icon_back_pink)
        topTitleView!!.setCenterText("我的发布")

        indicator = findViewById<MagicIndicator>(R.id.magic_indicator)!!
        indicator.setBackgroundColor(Color.WHITE)

        viewPager = findViewById<ViewPager2>(R.id.view_pager)!!.apply {
            adapter = object : FragmentStateAdapter(this@UserReleaseActivity) {
                override fun createFragment(position: Int): Fragment {
                    // Pages are created lazily, so a page made later gets its selected flag from
                    // currentIndex as it stands at that moment.
                    val fragment = UserReleaseFragment.newInstance(userId, tabPageTypes.get(position))
                    fragment.setPageSelected(position == currentIndex)
                    return fragment
                }
                override fun getItemCount(): Int = tabPageTypes.size()
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Every page change goes to the activity's onPageSelected.
                override fun onPageSelected(position: Int) {
                    this@UserReleaseActivity.onPageSelected(position)
                }
            })
        }

        setupIndicatorWithTitles(
            indicator,
            viewPager,
            tabTitles.toTypedArray(),
            14,
            true,
            onTabClickListener = object : OnTabClickListener {
                // Looks up the tapped tab's title and logs it as the tab name. An out-of-range
                // index or an unmatched title logs "".
                override fun onTabClick(index: Int) {
                    val tagName = when {
                            index >= 0 && index < tabTitles.size -> {
                                val title = tabTitles[index]
                                when {
                                    title.contains("全部") -> "全部"
                                    title.contains("晒货") -> "晒货"
                                    title.contains("文章") -> "文章"
                                    title.contains("爆料") -> "爆料"
                                    title.contains("推荐菜") -> "推荐菜"
                                    else -> ""
                                }
                            }
                            else -> ""
                        }

                    val analyticsEvent = AnalyticsEvent().apply {
                        appName = "dm"
                        section = "user"
                        tabName = tagName
                    }

                    AnalyticsTracker.trackEvent(
                        "dm-user-click",
                        "click-dm-user-mypublish-tab",
                        AnalyticsParams.of("usermypublish"),
                        analyticsEvent
                    )
                }
            }
        )
        // Opens the initial page. Slide-back is set here with the same rule that onPageSelected
        // uses.
        viewPager.setCurrentItem(currentIndex)
        setSlideBackEnabled(currentIndex == 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request 100 go to the visible page. Position 0 is skipped; it always holds
        // type 1.
        if (requestCode == 100) {
            val position = viewPager.currentItem
            if (position > 0) {
                val fragment = supportFragmentManager.findFragmentByTag("f$position")
                fragment?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onDestroy() {
        // Disposed before super, so bus events stop reaching the fragments and views once the
        // activity is destroyed.
        eventDisposable?.let { it.dispose() }
        super.onDestroy()
    }

    companion object {

    }
}
