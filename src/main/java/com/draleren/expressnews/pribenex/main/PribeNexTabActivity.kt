/*
 * Shows a tabbed list screen whose heading, tab count and list fragments depend on the "type"
 * intent extra, with a button that opens an action sheet for creating a post, article or
 * disclosure. Each create path checks the login state. If the user is not logged in when creating
 * a post, a pending flag is set, and the local broadcast receiver registered in initData opens the
 * post composer on "loginok". A successful disclosure result shows a popup under the title bar
 * that a delayed runnable dismisses. onDestroy cancels that runnable and unregisters the receiver.
 */
package com.draleren.expressnews.pribenex.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ca.com.belvonor.android.R
import com.mb.library.app.App
import com.mb.library.utils.AppFlavorUtils
import com.mb.library.utils.showRecoveryDialog
import com.mb.library.utils.setupSubTitleIndicator
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import com.draleren.expressnews.widget.ActionSheetDialog
import app.deeplink.DeepLinkRouter
import popup.ImagePopup
import display.DensityUtils
import config.AppFlags
import net.lucode.hackware.magicindicator.MagicIndicator

class PribeNexTabActivity: BaseKtActivity(), ActionSheetDialog.ActionSheetListener {

    private var tipPopup: ImagePopup? = null
    /**
     * Held in a field so the same instance given to postDelayed can be removed in onDestroy; a new
     * lambda there would not match the posted one.
     */
    private val dismissTipRunnable = Runnable { dismissTip() }

    // Set when the user is sent to log in before posting; the post composer opens after login succeeds
    private var postPending = false
    /**
     * Null when the extra is absent. Only "new" selects the newest heading, the optional fourth
     * tab and page-view tracking; any other value, null included, gets the hot heading.
     */
    private var type: String? = ""
    private lateinit var viewPager: ViewPager2
    private lateinit var titleLayout: RelativeLayout
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.pribenex_list_tab_layout, container, false)
    }

    override fun loadData() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Read before initViews, because the heading, the tab titles and every fragment's
        // arguments depend on it.
        type = intent.getStringExtra("type")
        initViews()
        registerLoginReceiver()
    }

    private fun initViews() {
        titleLayout = findViewById<RelativeLayout>(R.id.title_layout)!!
        this.findViewById<View>(R.id.btn_back)!!.setOnClickListener(this::closeOnBack)
        viewPager = findViewById<ViewPager2>(R.id.view_pager)!!
        val postBtn = this.findViewById<View>(R.id.btn_post_write)!!
        postBtn.setOnClickListener(this::onPostClicked)
        // Booleans joined with `or` are evaluated without short-circuit; the button shows if
        // either flag is set.
        postBtn.visibility = if (AppFlags.postEnabled or AppFlags.articleEnabled) View.VISIBLE else View.GONE

        this.findViewById<TextView>(R.id.title_hint_text)!!.text = if ("new" == type) "最新原创" else "24小时热门"

        // Four titles only when both the Google Play channel check passes and type is "new";
        // otherwise three, which also sets the page count below.
        val customerTitleTexts: Array<String> = if (AppFlavorUtils.isGooglePlayChannel(this) && "new" == type ) {
            arrayOf("全部", "晒货", "文章", "合作商家")
        } else {
            arrayOf("全部", "晒货", "文章")
        }

        val indicator = findViewById<MagicIndicator>(R.id.indicator)!!

        setupSubTitleIndicator(indicator, viewPager, customerTitleTexts, true, 0, 0, null)

        viewPager.adapter =  object : FragmentStateAdapter(this) {

            override fun createFragment(position: Int): Fragment {
                // Positions 0 to 2 map to "", "post" and "guide". The else branch ("local") is
                // reached only at position 3, which exists only when four titles were chosen.
                return when (position) {
                    0 -> PribeNexTabListFragment.newInstance(type, "")
                    1 -> PribeNexTabListFragment.newInstance(type, "post")
                    2 -> PribeNexTabListFragment.newInstance(type, "guide")
                    else -> PribeNexTabListFragment.newInstance(type, "local")
                }
            }

            override fun getItemCount(): Int = customerTitleTexts.size
        }

        // Keeps up to two pages on each side of the current one alive. With four tabs, at most the
        // first and last are ever one apart from this limit.
        viewPager.offscreenPageLimit = 2
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The slide-back edge is enabled only while the first tab is selected.
                setSlideBackEdgeEnabled(position == 0)
            }
        })
    }

    private fun closeOnBack(view: View) = finish()

    private fun onPostClicked(view: View) {
        showPostMenu(view)
    }

    private fun showPostMenu(view: View) {
        // The activity is passed as the listener, so the sheet's choices arrive through the
        // onCreate… overrides below.
        ActionSheetDialog(this, "", this).show()
    }

    override fun onCreatePost() {
        if (UserSession.isLoggedIn()) {
            // The "post" key and the callback go to the recovery dialog; the composer starts only
            // when the dialog invokes the callback. The analytics event below is recorded in both
            // branches.
            showRecoveryDialog(this, "post") { dialog, which -> startCreatePribeNex(dialog, which) }
        } else {
            // Consumed by the receiver: "loginok" opens the composer, "logincancel" clears the
            // flag.
            postPending = true
            startActivity(Intent(this, LoginActivity::class.java))
        }
        AnalyticsTracker.trackEvent("UIAction",resources.getString(R.string.trackEvent_action_button_press),getString(R.string.trackEvent_label_create_button))

    }

    override fun onCreateArticle() {
        if (UserSession.isLoggedIn()) {
            showRecoveryDialog(this, "guide") { dialog, which ->
                startEditArticle(dialog, which)
            }
        } else {
            // No pending flag is set here, so after logging in from this path nothing opens by
            // itself.
            startActivity(Intent(this, LoginActivity::class.java))
        }
        AnalyticsTracker.trackEvent("UIAction",resources.getString(R.string.trackEvent_action_button_press),getString(R.string.trackEvent_label_create_article))
    }

    private fun startEditArticle(dialog: DialogInterface, which: Int) {
        startActivity(Intent(this@PribeNexTabActivity, EditArticleActivity::class.java))
    }


    override fun onCreateDisclosure() {
        if (UserSession.isLoggedIn()) {
            // Request code 30000 is the one onActivityResult matches to show the tip popup.
            startActivityForResult(Intent(this, EditDisclosureActivity::class.java), 30000)
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    private fun startCreatePribeNex(dialog: DialogInterface, which: Int) {
        // Set just before the composer opens, e.g. at 12345 ms it becomes "create_ms12345".
        App.createSessionId = "create_ms" + System.currentTimeMillis()
        DeepLinkRouter.openNewPostCompose(this)
    }

    @Suppress("DEPRECATION")
    private fun registerLoginReceiver() {
        // Stored so onDestroy unregisters this same instance; onDestroy's !! relies on initData
        // having run.
        receiver = MyBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("loginok")
        filter.addAction("logincancel")
        filter.addAction("api_creatmoonshow")
        filter.addAction("api_create_pribenex_reward")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver!!, filter)
    }

    private var receiver: MyBroadcastReceiver? = null

    inner class MyBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "loginok" -> if (postPending) {
                    DeepLinkRouter.openNewPostCompose(this@PribeNexTabActivity)
                    // Cleared after opening, so a later "loginok" does not open the composer a
                    // second time.
                    postPending = false
                }
                "logincancel" -> postPending = false
                "api_create_pribenex_reward" -> {
                    ToastUtils.showToast("发布成功")
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All four conditions must hold; an OK result without an "id" extra, or with null data,
        // shows nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 30000 && data != null && data.hasExtra("id")) {
            // Created once and reused on later results.
            if (this.tipPopup == null) tipPopup = ImagePopup(this, null)
            tipPopup!!.showBelow(titleLayout, DensityUtils.dp2px(10f), DensityUtils.dp2px(10f))
            // 10 * 1000 ms gives a ten-second display before dismissTip runs.
            mainHandler.postDelayed(dismissTipRunnable, 10 * 1000L)
        }
    }

    private fun dismissTip() {
        // Does nothing when the popup was never created or is already hidden.
        tipPopup?.takeIf { it.isShowing }?.dismiss()
    }

    @Suppress("DEPRECATION")
    override fun onDestroy() {
        // Removed first, so a pending dismissal cannot run after the activity is destroyed.
        mainHandler.removeCallbacks(dismissTipRunnable)
        dismissTip()
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver!!)
    }

    override fun onResume() {
        super.onResume()
        // Page views are tracked only for the "new" list, on every resume.
        if ("new" == type){
            val event = AnalyticsEvent()
            event.site = "dm"
            event.module = "ugc"
            AnalyticsTracker.trackPageView("dm-ugc-newpost",event)
        }
    }
}
