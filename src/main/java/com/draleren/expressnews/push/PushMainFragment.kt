/*
 * Hosts three child pages in a ViewPager2 under a tab bar whose badges show unread state. Counts
 * arrive through the event bus or setNewCounts. updateIndicateInfos turns them into one string per
 * tab, and refreshNavigator rebuilds the tab views from that list. The global badge flags on App
 * are set here when counts appear and cleared when the matching event arrives. Page selection
 * reads those flags to tell the visible child to reload, and a banner prompts the user to enable
 * system notifications and logs whether the setting changed on return.
 */
package com.draleren.expressnews.push

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import bus.EventBus
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.NewsPushMsgMainLayoutBinding
import com.mb.library.app.App
import com.mb.library.utils.IndicatorUtils
import com.mb.library.utils.bindViewPager
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.fragmentDpToPx
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.push.rule.RuleListActivity
import events.ActivityEvent
import events.AlertEvent
import events.MessageCountEvent
import events.MessageEvent
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import search.launch.SearchLauncher

class PushMainFragment : BaseKtFragment() {

    companion object {

        @JvmStatic
        fun newInstance3(subCondId: String?): PushMainFragment {
            val f = PushMainFragment()
            val b = Bundle().apply {
                putString("subCondId", subCondId)
            }
            f.arguments = b
            return f
        }
    }

    /**
     * Lazy, so the layout is inflated once and shared by createContentView and initData. The
     * content view is passed as parent only for layout params, with attachToRoot false.
     */
    private val binding: NewsPushMsgMainLayoutBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.news_push_msg_main_layout, activity?.findViewById<ViewGroup>(android.R.id.content), false)
    }

    /**
     * Assigned in initData; selectTab checks isInitialized before touching it.
     */
    private lateinit var viewPager: ViewPager2
    private var navigator: CommonNavigator? = null
    private val titles = arrayListOf("订阅", "攻略", "消息")
    /**
     * Holds one entry per tab, in tab order: index 0 holds the alert count or empty, and indexes 1
     * and 2 hold "-1" or empty. It stays empty until the first refreshNavigator, so no badges are
     * drawn before that.
     */
    private var indicateInfos: ArrayList<String> = ArrayList()
    private var hasNewActivity = false
    private var hasNewMessage = false
    private var alertCount = 0
    private var currentTab = 0
    private var subCondId: String? = null
    /**
     * Set when the notification settings screen is opened and consumed by the next onResume, which
     * logs which way the switch went.
     */
    private var waitingForSettings = false
    private val disposables = CompositeDisposable()
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSettingsResult(it) }

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before the adapter below, so that subCondId is already read when page 0 is
        // created.
        subscribeEvents()
        val padding: Int = fragmentDpToPx(8)
        // With padding at 8dp, paddingLeft is 28dp and marginRight is 20dp, all converted to
        // pixels.
        val paddingLeft: Int = fragmentDpToPx(36) - padding
        val marginRight = paddingLeft - padding
        binding.apply {
            search.setThrottledClickListener { SearchLauncher.openSearchIndex(hostActivity, 0) }
            subscribe.setThrottledClickListener {
                if (bubbleSubscribeTips.visibility == View.VISIBLE) {
                    bubbleSubscribeTips.visibility = View.GONE
                    AppSettings.confirmMainSubscribeTips()
                }
                // Launched for a result so that a RESULT_OK return makes onSettingsResult reload
                // the first page.
                settingsLauncher.launch(Intent(hostActivity, RuleListActivity::class.java))
            }
            bubbleSubscribeTips.visibility = if (AppSettings.isMainSubscribeTipsConfirmed()) View.GONE else View.VISIBLE
            viewPager.apply {
                adapter = object : FragmentStateAdapter(this@PushMainFragment) {
                    override fun getItemCount(): Int = titles.size

                    override fun createFragment(position: Int): Fragment {
                        return when (position) {
                            0 -> PushMessageFragment.newInstance(subCondId)
                            1 -> PushActivityFragment()
                            else -> MessageFragment()
                        }
                    }

                }
                // When a page is selected and its global badge flag is set, the already created
                // child is asked to refresh, with -1 as status in each case. Children are found by
                // the "f" plus position tag the adapter assigns.
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        currentTab = position
                        val mFragment = childFragmentManager.findFragmentByTag("f" + position)
                        when {
                            currentTab == 0 && App.hasAlertBadge -> (mFragment as? PushMessageFragment)?.setFilter(-1, "")
                            currentTab == 1 && App.hasActivityBadge -> (mFragment as? PushActivityFragment)?.onCompleteUpdate(
                                status = -1,
                                hasNew = true
                            )
                            currentTab == 2 && App.hasMessageBadge -> (mFragment as? MessageFragment)?.retryIfNeeded(
                                status = -1,
                                hasNew = true
                            )
                        }
                    }
                })
                // With three pages, a limit of 2 keeps every page alive, so the tag lookups here
                // and in updateCurrentPage can find any of them.
                offscreenPageLimit = 2
            }.also { mViewPager ->
                this@PushMainFragment.viewPager = mViewPager
                // Applies a tab chosen by selectTab before the pager existed.
                mViewPager.currentItem = currentTab
                navigator = CommonNavigator(context).apply {
                    adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                        override fun getCount(): Int = titles.size
                        override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator = IndicatorUtils.createLineIndicator(context, titles)
                        override fun getTitleView(context: Context, index: Int): BadgePagerTitleView {
                            return BadgePagerTitleView(context).apply {
                                val navigatorTitleView = IndicatorUtils.createTitleView(context, titles[index])
                                // Clicking a title switches the page and removes that tab's badge
                                // view. The margin is set again after the badge change.
                                navigatorTitleView.setThrottledClickListener {
                                    mViewPager.currentItem = index
                                    setBadgeView(null)
                                    (navigatorTitleView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = marginRight
                                }
                                navigatorTitleView.setPadding(padding, 0, padding, 0)
                                innerPagerTitleView = navigatorTitleView
                                // An entry from 1 to 20 shows that number in a circle, and any
                                // other non-empty entry shows a dot. For example, an alert count
                                // of 5 gives "5" and a numbered badge, while 25 gives a dot. A
                                // "-1" for new activity or messages also gives a dot.
                                if (indicateInfos.isNotEmpty()) {
                                    indicateInfos[index].takeIf { it.isNotEmptyString() }?.let { text ->
                                        if (text.toInt() in 1..20) {
                                            setBadgeView((LayoutInflater.from(context).inflate(R.layout.tab_num_indicator, null) as TextView).apply {
                                                setText(text)
                                                setBackgroundResource(R.drawable.tab_newtip_shape_num_circle)
                                                setPadding(0, 0, 0, 0)
                                            })
                                            xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, viewDpToPx(2))
                                        } else {
                                            setBadgeView(LayoutInflater.from(context).inflate(R.layout.tab_dot_indicator, null))
                                            xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0)
                                        }
                                    }
                                }
                                setYBadgeRule(BadgeRule(BadgeAnchor.CONTENT_TOP, 0))
                                // Auto-cancel is off, so the badge stays when the tab is selected
                                // and only the click handler above clears it.
                                setAutoCancelBadge(false)
                                (navigatorTitleView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = marginRight
                            }
                        }
                    }
                }.also { mNavigator ->
                    indicator.let { magicIndicator ->
                        magicIndicator.navigator = mNavigator
                        // The 28dp left padding against 8dp on the right offsets the tab row from
                        // the start edge.
                        magicIndicator.setPadding(paddingLeft, 0, padding, 0)
                        bindViewPager(magicIndicator, viewPager)
                    }
                }
            }
            txtOpen.setThrottledClickListener { openNotificationSettings() }
            // Dismissing the banner is saved, so the page-view logging below and onResume both
            // treat it as hidden afterwards.
            closeImage.setThrottledClickListener {
                trackNotificationEvent("dm-notification-click", "click-dm-notification-alert-close")
                openMsgToast.visibility = View.GONE
                AppSettings.setSysMsgToastCancelled(hostContext, true)
            }
            // Logs that the notification banner is shown, under the same condition onResume uses
            // to make it visible.
            if (!AppSettings.areNotificationsEnabled2() && !AppSettings.isSysMsgToastCancelled(hostContext)) {
                AnalyticsTracker.trackPageView("dm-notification", AnalyticsEvent().apply {
                    pageType = "notification"
                    activityType = "dm"
                    content = "notification-alert"
                })
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Rebuilds the badges from whatever counts are stored at this point.
     */
    override fun loadData() {
        refreshNavigator()
    }

    /**
     * Before initData sets viewPager, the index is only stored; initData then selects it.
     */
    fun selectTab(tab: Int) {
        currentTab = tab
        if (this::viewPager.isInitialized) viewPager.currentItem = currentTab
    }

    /**
     * Forwards status to whichever child is on the current tab, choosing the call by the child's
     * type. With no attached context nothing happens. Activity and message pages also get the
     * current global badge flag.
     */
    fun updateCurrentPage(status: Int, fr: String?) {
        context?.let { mContext ->
            if (!AppSettings.areNotificationsEnabled2() && !AppSettings.isSysMsgToastCancelled(mContext)) {
                AnalyticsTracker.trackPageView("dm-notification", AnalyticsEvent().apply {
                    pageType = "notification"
                    activityType = "dm"
                    content = "notification-alert"
                })
            }
            val mFragment = childFragmentManager.findFragmentByTag("f" + currentTab)
            when (mFragment) {
                is PushMessageFragment -> mFragment.setFilter(status, fr)
                is PushActivityFragment -> mFragment.onCompleteUpdate(status, App.hasActivityBadge)
                is MessageFragment -> mFragment.retryIfNeeded(status, App.hasMessageBadge)
            }
        }
    }

    /**
     * Only stores the values. The tab badges change at the next refreshNavigator, such as in
     * loadData or after a bus event.
     */
    fun setNewCounts(newActivity: Boolean, newMessage: Boolean, alertCount: Int) {
        this.hasNewActivity = newActivity
        this.hasNewMessage = newMessage
        this.alertCount = alertCount
    }

    private fun subscribeEvents() {
        subCondId = arguments?.getString("subCondId")
        // Events are handled on the main thread and errors are printed. The subscription is
        // cleared in onDestroyView.
        disposables.add(EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe({ event: Any? -> handleEvent(event) }) { t: Throwable -> t.printStackTrace() })
    }

    private fun handleEvent(event: Any?) {
        when (event) {
            is MessageCountEvent -> {
                // A count event replaces all three values. Activity and message counts become
                // booleans, while the alert count is kept as a number.
                event.messageCount.let {
                    hasNewActivity = it.newActivityCount > 0
                    hasNewMessage = it.newMessageCount > 0
                    alertCount = it.alertCount
                }
            }
            is ActivityEvent -> if (App.hasActivityBadge || hasNewActivity) {
                App.hasActivityBadge = false
                hasNewActivity = false
            } else return
            is MessageEvent -> if (App.hasMessageBadge || hasNewMessage) {
                App.hasMessageBadge = false
                hasNewMessage = false
            } else return
            is AlertEvent -> if (App.hasAlertBadge || alertCount != 0) {
                App.hasAlertBadge = false
                alertCount = 0
            } else return
        }
        // Reached for count events and for events that actually cleared something.
        refreshNavigator()
    }

    private fun onSettingsResult(result: ActivityResult) {
        // Only a RESULT_OK return from the rule list reloads the subscription page. Any other
        // result leaves it as is.
        if (result.resultCode == Activity.RESULT_OK) {
            // "f0" is the tag FragmentStateAdapter gives the first page
            val mFragment = childFragmentManager.findFragmentByTag("f0")
            (mFragment as? PushMessageFragment)?.showLoadingAndRefresh()
        }
    }

    /**
     * Every notification event shares the same page and activity types; only the page and event
     * names vary.
     */
    private fun trackNotificationEvent(page: String, event: String) {
        val params = AnalyticsEvent().apply {
            pageType = "notification"
            activityType = "dm"
        }
        AnalyticsTracker.trackEvent(page, event, AnalyticsParams.of("notification"), params)
    }

    private fun updateIndicateInfos() {
        // Rebuilds the list from scratch, so it always has three entries in tab order. Any
        // positive count or set flag also raises the matching global App flag, which
        // onPageSelected later reads.
        indicateInfos.clear()
        alertCount.let {
            if (it > 0) {
                App.hasAlertBadge = true
                indicateInfos.add(it.toString())
            } else indicateInfos.add("")
        }
        if (hasNewActivity) {
            App.hasActivityBadge = true
            indicateInfos.add("-1")
        } else indicateInfos.add("")
        if (hasNewMessage) {
            App.hasMessageBadge = true
            indicateInfos.add("-1")
        } else indicateInfos.add("")
    }

    private fun openNotificationSettings() {
        // Flagged before leaving, so onResume can log the new notification state when the user
        // returns.
        waitingForSettings = true
        trackNotificationEvent("dm-notification-click", "click-dm-notification-alert-open")
        val intent = Intent()
        // From API 26 the package is passed under the platform's app package extra. API 21 to 25
        // use the app_package and app_uid extras, and API 19 opens the app details screen instead.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", hostContext.packageName)
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", hostContext.packageName)
            intent.putExtra("app_uid", hostContext.applicationInfo.uid)
        } else if (Build.VERSION.SDK_INT == 19) {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory("android.intent.category.DEFAULT")
            intent.data = Uri.parse("package:${hostContext.packageName}")
        }
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume so the banner follows the current system setting. When
        // waitingForSettings is set, the outcome of the trip to settings is logged once, as on or
        // off.
        if (!AppSettings.areNotificationsEnabled2() && !AppSettings.isSysMsgToastCancelled(hostContext)) {
            binding.openMsgToast.visibility = View.VISIBLE
            if (waitingForSettings) {
                waitingForSettings = false
                trackNotificationEvent("dm-notification-switch", "switch-dm-system-notification-off")
            }
        } else {
            binding.openMsgToast.visibility = View.GONE
            if (waitingForSettings) {
                waitingForSettings = false
                trackNotificationEvent("dm-notification-switch", "switch-dm-system-notification-on")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the bus subscription along with the view. clear keeps the container usable when
        // initData subscribes again.
        disposables.clear()
    }

    /**
     * Recomputes the per-tab strings, then asks the navigator to rebuild its title views, and
     * getTitleView rereads indicateInfos.
     */
    private fun refreshNavigator() {
        updateIndicateInfos()
        navigator?.notifyDataSetChanged()
    }
}
