/*
 * Shows a home screen with a MagicIndicator tab strip over a ViewPager2 of two tabs, or three in
 * the main app flavor, plus search and compose buttons in a title bar. initData builds the pager
 * before the indicator, because the indicator reads tabNames and binds to viewPager. The shared
 * flag App.hasNewFollowed is set by message-count events and cleared by selecting tab 0 or by
 * ShowRefreshEvent, and it drives a dot badge on the first tab. The compose sheet's callbacks
 * check login first. A local broadcast receiver resumes post composition after login and shows
 * score and level toasts for a reward tied to the post this fragment started. The event
 * subscription and the receiver are created in onViewCreated and released in onDestroyView.
 */
package com.draleren.expressnews.pribenex.main

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import bus.EventBus
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.PribenexFragmentMainV3Binding
import com.mb.library.app.App
import com.mb.library.utils.AppFlavorUtils
import com.mb.library.utils.FileUriUtils
import com.mb.library.utils.RewardToast
import com.mb.library.utils.ScoreToast
import com.mb.library.utils.ScreenUtils
import com.mb.library.utils.showRecoveryDialog
import com.mb.library.utils.bindViewPager
import com.mb.library.utils.createLinePagerIndicator
import com.mb.library.utils.createTitleView
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.home.CategoryEditListener
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.pribenex.main.explore.PribeNexExploreFragment
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.widget.ActionSheetDialog
import config.AppConfig
import config.AppFlags
import app.deeplink.DeepLinkRouter
import events.MessageCountEvent
import events.ShowRefreshEvent
import io.reactivex.rxjava3.disposables.Disposable
import message.MessageCount
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import app.model.reward.LevelUpReward
import search.launch.SearchLauncher

class PribeNexMainV3Fragment : BaseKtFragment(), ActionSheetDialog.ActionSheetListener {
    private lateinit var viewPager: ViewPager2
    private var indicator: MagicIndicator? = null
    private lateinit var tabNames: Array<String>
    /**
     * Tab that setupIndicator selects without animation once the pager exists; setCurrentTab
     * stores a request here while viewPager is still uninitialized. The default 1 opens the second
     * tab.
     */
    private var pendingTabIndex: Int = 1
    /**
     * Set only by onCreatePost for a logged-out user, and cleared by either login broadcast, so an
     * unrelated login does not open the compose screen.
     */
    private var pendingLogin: Boolean = false
    /**
     * Empty until a post is started through onCreatePost.
     */
    private var createSessionId: String = ""
    /**
     * Assigned when the navigator builds title 0; updateFollowBadge checks isInitialized because
     * follow events can arrive before the tab strip exists.
     */
    private lateinit var followTabTitleView: BadgePagerTitleView
    private var broadcastReceiver: MyBroadcastReceiver? = null
    /**
     * Holds the EventBus subscription so onDestroyView can dispose it and the view-bound lambdas
     * stop receiving events.
     */
    private var eventSubscription: Disposable? = null

    companion object {
        @JvmStatic
        fun create(): PribeNexMainV3Fragment {
            return PribeNexMainV3Fragment()
        }
    }

    private lateinit var binding: PribenexFragmentMainV3Binding

    override fun loadData() {
    }

    private fun setupIndicator() {
        val magicIndicator = binding.indicator
        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(hostContext)
        commonNavigator.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                val colorTransitionPagerTitleView = createTitleView(context, tabNames[index])
                val pagerTitleView = colorTransitionPagerTitleView
                colorTransitionPagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                    // Any index above 1 maps to the nearby key, matching how createFragment treats
                    // positions above 1.
                    val tabKey = when (index) {
                        0 -> "click-dm-ugc-home-follow"
                        1 -> "click-dm-ugc-home-find"
                        else -> "click-dm-ugc-home-nearby"
                    }
                    AnalyticsTracker.trackEvent(
                        "dm-ugc-click",
                        tabKey,
                        AnalyticsParams.of("ugchome"),
                        AnalyticsEvent().apply {
                            wid = "ugc"
                            site = "dm"
                        }
                    )
                }
                // Only the first tab is wrapped in a badge container, with the badge pinned to the
                // content's top-right corner at zero offset. Auto-cancel is off, so the dot stays
                // after a tap until updateFollowBadge removes it.
                if (index == 0) {
                    val badgePagerTitleView = BadgePagerTitleView(context)
                    badgePagerTitleView.setInnerPagerTitleView(pagerTitleView)
                    badgePagerTitleView.setAutoCancelBadge(false)
                    badgePagerTitleView.setXBadgeRule(
                        BadgeRule(
                            BadgeAnchor.CONTENT_RIGHT,
                            0
                        )
                    )
                    badgePagerTitleView.setYBadgeRule(
                        BadgeRule(
                            BadgeAnchor.CONTENT_TOP,
                            0
                        )
                    )
                    updateFollowBadge()
                    followTabTitleView = badgePagerTitleView
                    return followTabTitleView
                }
                return pagerTitleView
            }

            // Uses the same tabNames as the pager adapter, so the strip and the pages always agree
            // on the tab count.
            override fun getCount(): Int {
                return tabNames.size
            }

            override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                return createLinePagerIndicator(context, tabNames)
            }
        }
        magicIndicator.setNavigator(commonNavigator)
        // Binding keeps the strip's selection and scroll in step with pager swipes. It must run
        // after setupViewPager has assigned viewPager, or the lateinit access throws.
        bindViewPager(magicIndicator, viewPager)
        viewPager.setCurrentItem(pendingTabIndex, false)
        indicator = magicIndicator
    }

    private fun setupViewPager() {
        // tabNames decides the tab count everywhere, so the nearby tab exists only in the main app
        // flavor.
        if (AppFlavorUtils.isMainApp(hostContext)) {
            tabNames = arrayOf("关注", "发现", "附近")
        } else {
            tabNames = arrayOf("关注", "发现")
        }
        val vp = binding.viewPager
        // A limit of 2 keeps both neighbours of the current page alive, so with three tabs all
        // pages stay created while switching.
        vp.offscreenPageLimit = 2
        vp.adapter = object : FragmentStateAdapter(this) {
            // Position 2 is reached only when tabNames has three entries.
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> PribeNexMainV2ListFragment()
                    1 -> PribeNexExploreFragment.newInstance()
                    else -> PribeNexNearbyV2Fragment.newInstance()
                }
            }

            override fun getItemCount(): Int = tabNames.size
        }
        // Selecting the follow tab counts as seeing new follows, so the flag and the badge are
        // cleared. Every selection then logs a page view and, because isLogin is false, asks the
        // page to confirm its category edits.
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    App.hasNewFollowed = false
                    updateFollowBadge()
                }
                trackAndRefreshTab(position, false)
            }
        })
        viewPager = vp
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PribenexFragmentMainV3Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData(bundle: Bundle?) {
        // The title bar grows by the status bar height and is padded down by the same amount. This
        // keeps its content below the status bar, which the fullscreen flag in setStatusBarLight
        // lets the layout draw under.
        if (ScreenUtils.hasStatusBarHeight(hostContext)) {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(hostContext)
            binding.titleBar.let { header ->
                header.layoutParams.height =
                    resources.getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight
                header.setPadding(0, statusBarHeight, 0, 0)
            }
            setStatusBarLight(true)
        }

        binding.compose.let { composeBtn ->
            composeBtn.setOnClickListener { showComposeSheet() }
            // Shown when at least one of the three creation types is enabled, and hidden
            // otherwise.
            composeBtn.visibility = if (AppFlags.articleEnabled || AppFlags.disclosureEnabled || AppFlags.postEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        setupViewPager()
        setupIndicator()

        binding.search.let {
            it.setOnClickListener {
                AnalyticsTracker.trackEvent(
                    "dm-ugc-click",
                    "click-dm-ugc-home-search",
                    AnalyticsParams.of("ugchome"),
                    AnalyticsEvent().apply {
                        wid = "ugc"
                        site = "dm"
                    })
                SearchLauncher.openSearchIndex(hostActivity, 2)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both releases mirror the registrations in onViewCreated, which runs again on each new
        // view, so nothing is registered twice.
        eventSubscription?.dispose()
        broadcastReceiver?.let {
            LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // With isLogin true only the page view is logged; the current page's onEditConfirmed is
        // not called on resume.
        refreshCurrentTab(isLogin = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events are observed on the main thread because the handlers touch views. An error is
        // printed, and RxJava then ends the subscription, so no later events arrive.
        eventSubscription = EventBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                if (event is MessageCountEvent) {
                    val count = event.messageCount
                    handleFollowed(count)
                } else if (event is ShowRefreshEvent) {
                    App.hasNewFollowed = false
                    updateFollowBadge()
                }
            }, { it.printStackTrace() })

        broadcastReceiver = MyBroadcastReceiver().also {
            LocalBroadcastManager.getInstance(hostActivity).registerReceiver(
                it, IntentFilter().apply {
                    addAction("loginok")
                    addAction("logincancel")
                    addAction("api_creatmoonshow")
                    addAction("api_create_pribenex_reward")
                }
            )
        }
    }

    /**
     * Logs the current tab and tells its page to confirm category edits, the same path as a tab
     * selection.
     */
    fun reloadTab() {
        refreshCurrentTab(isLogin = false)
    }

    /**
     * Once the pager exists, the index is clamped only from above: 2 becomes 1 when there are two
     * tabs. Before that, the raw value is stored and applied by setupIndicator.
     */
    fun setCurrentTab(tabIndex: Int) {
        if (::viewPager.isInitialized) {
            viewPager.setCurrentItem(tabIndex.coerceAtMost(tabNames.size - 1))
        } else {
            pendingTabIndex = tabIndex
        }
    }

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // pendingLogin is set only when onCreatePost sent a logged-out user to log in. A
            // successful login then resumes opening the compose screen.
            if ("loginok" == action && pendingLogin) {
                DeepLinkRouter.openNewPostCompose(hostActivity)
                pendingLogin = false
            }
            if ("logincancel" == action) {
                pendingLogin = false
            }
            // The reward is shown only when the global id still matches the one this fragment set
            // in onCreatePost. An empty createSessionId means no post was started from here.
            if ("api_create_pribenex_reward" == action && !TextUtils.isEmpty(createSessionId) && createSessionId == App.createSessionId) {
                // A missing or null reward extra makes the cast yield null, and nothing is shown.
                val reward = intent.getSerializableExtra("reward") as LevelUpReward?
                if (reward != null) {
                    val gainedScore = reward.score
                    val gainedGold = reward.gold
                    // A toast appears if either amount is positive: score 0 with gold 5 still
                    // shows it.
                    if (gainedScore <= 0 && gainedGold <= 0) return
                    val scoreToast = ScoreToast(hostActivity, gainedScore, gainedGold, "积分奖励")
                    scoreToast.show(-1)
                    try {
                        // On a level-up, the score toast is closed after 1500 ms and replaced by a
                        // RewardToast on this fragment's root, unless the activity is finishing or
                        // destroyed by then. Otherwise the score toast just closes after 1500 ms.
                        if (UserSession.isLoggedIn() && !TextUtils.isEmpty(reward.newLevelName)) {
                            val handler = Handler()
                            handler.postDelayed(Runnable {
                                if (scoreToast.isShowing()) scoreToast.cancel()
                                if (FileUriUtils.isActivityDestroyed(hostActivity) || hostActivity.isFinishing) return@Runnable
                                RewardToast(binding.root, reward.newLevelName).show()
                            }, 1500)
                        } else {
                            val mHandler = Handler()
                            mHandler.postDelayed(Runnable { scoreToast.cancel() }, 1500)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * A logged-in user passes the "guide" recovery dialog and then opens the article editor,
     * tagged with its source extra. A logged-out user is sent to login without pendingLogin, so
     * the editor does not open afterwards. The click is tracked in both cases.
     */
    override fun onCreateArticle() {
        if (UserSession.isLoggedIn()) {
            showRecoveryDialog(
                hostActivity,
                "guide"
            ) { dialogInterface: DialogInterface?, i: Int ->
                val intent =
                    Intent(hostActivity, EditArticleActivity::class.java)
                intent.putExtra("bc.request.src.key", "src.home.tab.create.article")
                startActivity(intent)
            }
        } else {
            startActivity(
                Intent(
                    hostActivity,
                    LoginActivity::class.java
                )
            )
        }
        AnalyticsTracker.trackEvent(
            "dm-ugc-click",
            "UGC-ComposeSheet-Article"
        )
    }

    /**
     * The session id is created only when the recovery dialog's callback fires. It is written both
     * here and to App.createSessionId so the reward broadcast can be matched to this post, for
     * example "create_ms" followed by the current millis. A logged-out user is sent to login with
     * pendingLogin set.
     */
    override fun onCreatePost() {
        if (UserSession.isLoggedIn()) {
            showRecoveryDialog(
                hostActivity,
                "post"
            ) { dialogInterface: DialogInterface?, i: Int ->
                createSessionId = "create_ms" + System.currentTimeMillis()
                App.createSessionId = createSessionId
                DeepLinkRouter.openNewPostCompose(hostActivity)
            }
        } else {
            pendingLogin = true
            startActivity(
                Intent(
                    hostActivity,
                    LoginActivity::class.java
                )
            )
        }

        AnalyticsTracker.trackEvent(
            "dm-ugc-click",
            "UGC-ComposeSheet-UGCPic"
        )
    }

    /**
     * The editor is started through the host activity with request code 30000, so the result goes
     * to the activity rather than to this fragment. Unlike the other two options, this one tracks
     * no event.
     */
    override fun onCreateDisclosure() {
        if (UserSession.isLoggedIn()) {
            hostActivity.startActivityForResult(
                Intent(
                    activity,
                    EditDisclosureActivity::class.java
                ), 30000
            )
        } else {
            val loginIntent = Intent(activity, LoginActivity::class.java)
            hostActivity.startActivity(loginIntent)
        }
    }

    /**
     * Passes this fragment as the listener, so the sheet's choices land in onCreateArticle,
     * onCreatePost or onCreateDisclosure.
     */
    private fun showComposeSheet() {
        ActionSheetDialog(
            hostContext,
            "moon_show_main_page",
            this
        ).show()
        AnalyticsTracker.trackEvent(
            "UIAction",
            "Ugc-ComposeSheet"
        )
    }

    /**
     * Needs API 23 for the light flag, which gives dark status bar icons. Both branches keep
     * LAYOUT_FULLSCREEN, so content always draws behind the status bar.
     */
    private fun setStatusBarLight(lightMode: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = hostActivity.window
            window?.let {
                val decorView = it.decorView
                decorView.systemUiVisibility = if (lightMode) {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        }
    }

    /**
     * Only raises the flag; clearing it is left to tab selection and ShowRefreshEvent.
     */
    private fun handleFollowed(messageCount: MessageCount) {
        if (messageCount.newFollowed) {
            App.hasNewFollowed = true
            updateFollowBadge()
        }
    }

    /**
     * Maps the position to a page-view code, with any position above 1 counting as nearby. The
     * code is sent only when analytics is enabled. When isLogin is false, the page is looked up by
     * the "f"-plus-item-id tag FragmentStateAdapter gives its fragments, which here equals the
     * position. Pages that are not CategoryEditListener are skipped.
     */
    private fun trackAndRefreshTab(position: Int, isLogin: Boolean) {
        val eventCode =
            when (position) {
                0 -> "dm-ugc-follow"
                1 -> "dm-ugc-home"
                else -> "dm-ugc-nearby"
            }

        // Only the page view depends on this setting; the edit confirmation below runs either way.
        if (AppConfig.isAnalyticsEnabled()) {
            AnalyticsTracker.trackPageView(
                eventCode,
                AnalyticsEvent().apply {
                    site = "dm"
                    wid = "ugc"
                })
        }
        if (!isLogin) {
            (childFragmentManager.findFragmentByTag("f" + position) as? CategoryEditListener)?.onEditConfirmed()
        }
    }

    private fun refreshCurrentTab(isLogin: Boolean) {
        if (::viewPager.isInitialized && viewPager.currentItem > -1) {
            trackAndRefreshTab(viewPager.currentItem, isLogin)
        }
    }

    /**
     * Tells the currently shown page to cancel its category edits, found by the same "f" tag
     * scheme as in trackAndRefreshTab.
     */
    fun refreshCurrentFragment(position: Int) {
        if (::viewPager.isInitialized) {
            (childFragmentManager.findFragmentByTag("f" + viewPager.currentItem) as? CategoryEditListener)?.onEditCancelled()
        }
    }

    /**
     * Inflates a fresh dot view each time the flag is set, and passes null to remove the badge
     * when it is clear.
     */
    private fun updateFollowBadge() {
        if (::followTabTitleView.isInitialized) {
            followTabTitleView.setBadgeView(
                if (App.hasNewFollowed) {
                    LayoutInflater.from(context).inflate(R.layout.tab_dot_indicator, null)
                } else {
                    null
                }
            )
        }
    }
}
