/*
 * Runs a user search screen that hosts SearchOnlyUserFragment under the shared search bar layout.
 * Each text change, including programmatic ones, is sent straight to the fragment's search, so
 * results follow typing. Enter only checks for empty input or hides the keyboard. When the device
 * reports a status bar height, the bar is made transparent and the title is pushed below it.
 * initData sets up views before applying intent extras, and each onResume records a page view when
 * analytics is enabled.
 */
package com.draleren.expressnews.kotlin.business.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ActivitySearchCommonContainerLayoutBinding
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.ScreenUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.KotlinActivityUtils
import com.draleren.expressnews.kotlin.business.search.fragment.SearchOnlyUserFragment
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.showSoftInput2
import com.draleren.expressnews.kotlin.utils.hideSoftInput
import com.draleren.expressnews.utils.ToastUtils
import config.AppConfig

class SearchOnlyUserActivity : BaseKtActivity() {

    private val fragment by lazy { SearchOnlyUserFragment() }

    private var searchIndex = 0
    private val binding by lazy {
        DataBindingUtil.inflate<ActivitySearchCommonContainerLayoutBinding>(
            layoutInflater,
            R.layout.activity_search_common_container_layout,
            findViewById(android.R.id.content),
            false
        )
    }

    private val editText by lazy {
        binding.searchTitle.editSearchKeyWord
    }

    /**
     * Setting empty text fires the watcher, which sends "" to the fragment before the keyboard is
     * reopened.
     */
    private fun clearInput() {
        editText.setText("")
        editText.isCursorVisible = true
        editText.isFocusable = true
        editText.requestFocus()
        setKeyboardVisible(1)
    }

    /**
     * Forwards any text unchanged, including an empty string.
     */
    private fun searchUser(keyword: String) {
        fragment.search(keyword)
    }

    private fun applyIntentExtras() {
        intent?.let { value ->
            searchIndex = value.getIntExtra("SearchIndex", 0)
            val suggestionKeyword = value.getStringExtra("suggestion_keyword")
            editText.setText(suggestionKeyword)
            Selection.setSelection(editText.text, editText.text.length)
            editText.isCursorVisible = true
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
        }
    }

    private fun setupViews() {
        // Draws under a transparent status bar and offsets the search title by the status bar
        // height; the margin is set only when the title's layout params support margins.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            KotlinActivityUtils.setTransparentStatusBar(this)
            val lp = binding.searchTitle.root.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = getStatusBarHeight()
            }
        }
        editText.hint = "搜索用户"

        binding.searchTitle.btnClear.setThrottledClickListener {
            clearInput()
        }
        binding.searchTitle.btnCancel.setThrottledClickListener {
            finish()
        }
        // Each throttled tap on the field also records a click event for the user search input.
        editText.setThrottledClickListener {
            editText.isCursorVisible = true
            editText.isFocusable = true
            editText.requestFocus()

            val ana = AnalyticsEvent()
            ana.app = "dm"
            ana.page = "user"
            AnalyticsTracker.trackEvent(
                "dm-user-click",
                "click-dm-user-usersearch-input",
                AnalyticsParams.of("usersearch"),
                ana
            )
        }
        // Non-navigation keys return false and go on normally; Enter or Search shows a prompt when
        // the field is empty and otherwise only hides the keyboard, because the search already ran
        // on each edit.
        editText.setOnKeyListener { _, keyCode, _ ->
            if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SEARCH) {
                false
            } else {
                if (editText.text.isNullOrEmpty()) {
                    ToastUtils.showToast("请先输入搜索词")
                } else {
                    editText.hideSoftInput()
                }
                true
            }
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            // Shows the clear button only when there is text, then searches with the current text.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    binding.searchTitle.btnClear.hide()
                } else {
                    binding.searchTitle.btnClear.show()
                }
                searchUser(s.toString())
            }
        })
        binding.dividerLineView.hide()
        // commitNow adds the fragment at once, so it already exists when applyIntentExtras sets
        // text and the watcher calls search.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.flContainer, fragment)
            commitNow()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        setupViews()
        applyIntentExtras()
        setSlideBackEdgeEnabled(true)
    }

    /**
     * Runs on every resume, so returning to this screen counts as another page view.
     */
    override fun onResume() {
        super.onResume()
        trackPageView()
    }

    override fun loadData() {
    }

    private fun trackPageView() {
        if (AppConfig.isAnalyticsEnabled()) {
            val ana = AnalyticsEvent()
            ana.app = "dm"
            ana.page = "user"
            AnalyticsTracker.trackPageView("dm-search-user", ana)
        }
    }

    /**
     * setIntent makes applyIntentExtras read the new intent's extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        applyIntentExtras()
    }

    /**
     * A positive value shows the keyboard; zero or a negative value hides the cursor and the
     * keyboard.
     */
    fun setKeyboardVisible(visibility: Int) {
        if (visibility > 0) {
            editText.showSoftInput2(0L)
        } else {
            editText.isCursorVisible = false
            KeyboardUtils.toggleKeyboardForActivity(this, false, false)
        }
    }
}
