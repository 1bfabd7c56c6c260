/*
 * Hosts the disclosure feed screen: a title bar with back, "My" and search buttons above one
 * DisclosureMainFragment placed in content_frame. initData wires the title bar, then either adds a
 * new fragment under TAG or shows the one the fragment manager already holds, and keeps it in
 * `fragment`. Results of the login started by "My" (request 1000) are handled here. All other
 * results are forwarded to that fragment, so `fragment` must be assigned before any result
 * arrives. onResume reports a page view when analytics are on.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.DisclosureMainLayoutBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.user.release.UserReleaseActivity
import config.AppConfig

class DisclosureMainActivity : BaseKtActivity() {

    private lateinit var fragment: DisclosureMainFragment
    /**
     * Set in createContentView. initData reads its views straight away, so it relies on
     * createContentView having run first.
     */
    private lateinit var binding: DisclosureMainLayoutBinding

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from login started by the "My" button: open the user's own posts
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // A successful login result with no live session opens nothing.
            if (UserSession.isLoggedIn()) {
                val postIntent = Intent(this, UserReleaseActivity::class.java)
                postIntent.putExtra("current_page", "page_disclosure")
                startActivity(postIntent)
            }
        } else {
            // Reached for any other request code, and also for request 1000 with a non-OK result.
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The title and the "My" label both switch language on the news-channel setting.
        binding.imgTitle.text = if (AppSettings.isNewsChannelEnabled()) "折扣爆料" else "Disclosure"
        binding.imgTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)

        binding.imgBack.setOnClickListener {
            finish()
        }
        binding.imgDone.text = if (AppSettings.isNewsChannelEnabled()) "我的" else "My"
        binding.imgDone.setOnClickListener {
            if (!UserSession.isLoggedIn()) {
                // The request code 1000 must match the check in onActivityResult, which continues
                // to the posts page after login.
                startActivityForResult(Intent(this, LoginActivity::class.java), 1000)
                return@setOnClickListener
            }
            val intent = Intent(this, UserReleaseActivity::class.java)
            intent.putExtra("current_page", "page_disclosure")
            startActivity(intent)
        }
        binding.btnSearch.setOnClickListener {
            val intent = Intent(this, SearchDisclosureActivity::class.java)
            startActivity(intent)
        }

        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Looking the fragment up by TAG avoids adding a second copy when the manager already
        // holds one, such as after recreation.
        val tagFragment = fragmentManager.findFragmentByTag(TAG)
        if (tagFragment == null) {
            run {
                val mainFragment = DisclosureMainFragment.getInstance()
                fragment = mainFragment
                mainFragment.setTitleLayout(binding.titleLayout)
                fragmentTransaction.add(R.id.content_frame, mainFragment, TAG)
            }
        } else {
            run {
                val existingFragment = tagFragment as DisclosureMainFragment
                fragmentTransaction.show(existingFragment)
                fragment = existingFragment
            }
        }
        // Unlike commit(), this does not throw if state has already been saved, but then the
        // change can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun loadData() {
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DisclosureMainLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (AppConfig.isAnalyticsEnabled()) {
            val event = AnalyticsEvent()
            event.channel = "dm"
            event.category = "baoliao"
            // Runs on every resume, so coming back from another screen counts as a new page view.
            AnalyticsTracker.trackPageView("dm-baoliao-home", event)
        }
    }

    companion object {
        private val TAG = DisclosureMainActivity::class.java.simpleName
    }
}
