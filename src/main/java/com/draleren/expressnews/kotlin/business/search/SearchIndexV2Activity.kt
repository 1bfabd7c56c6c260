/*
 * Runs a deal search screen: a search bar from a shared container layout sits above a
 * SearchIndexDealV2Fragment placed in flContainer. Each edit is passed straight to the fragment as
 * a live keyword. Pressing Enter or Search logs an analytics event and records, saves and launches
 * the keyword through SearchLauncher, then clears the field a second later. initData must call
 * setupViews before applyIntentExtras, so the fragment and text watcher already exist when the
 * suggestion text is set. onNewIntent repeats only the extras step.
 */
package com.draleren.expressnews.kotlin.business.search

import analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import keywords.KeywordInfo
import ca.com.belvonor.android.R
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.ActivitySearchCommonContainerLayoutBinding
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.search.fragment.SearchIndexDealV2Fragment
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.showSoftInput2
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.search.SearchKeywordStore
import navigation.DealNavigator
import search.launch.SearchLauncher

class SearchIndexV2Activity : BaseKtActivity() {

    /**
     * Created once on first use; the same instance is added to flContainer and asked for filter
     * items when Enter is pressed.
     */
    private val fragment by lazy { SearchIndexDealV2Fragment() }

    /**
     * Inflated with the content frame as parent but not attached; createContentView returns its
     * root, and that is what puts it on screen.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<ActivitySearchCommonContainerLayoutBinding>(
            layoutInflater,
            R.layout.activity_search_common_container_layout,
            findViewById(android.R.id.content),
            false
        )
    }

    /**
     * Read from the "SearchIndex" extra, default 0, and passed to SearchLauncher as the result
     * tab.
     */
    private var searchIndex = 0
    private val editText by lazy {
        binding.searchTitle.editSearchKeyWord
    }

    /**
     * Taken from the "Search.Hint" extra; when non-empty it is also the keyword used if Enter is
     * pressed on an empty field.
     */
    private var hintKeyword = ""

    private fun logSearchEvent(
        event: String,
        categories: HashMap<String, Any>,
        metadata: HashMap<String, Any>,
        pageId: String?
    ) {
        AnalyticsLogger(this).logFromPage(
            "ca.search_analysis",
            "search_event",
            "search_list",
            event,
            pageId,
            categories,
            metadata,
            null,
            "SEARCH.EVENT.LOG"
        )
    }

    /**
     * Setting empty text fires the text watcher, which sends an empty keyword to performSearch and
     * so clears the fragment with null; the keyboard is then reopened.
     */
    private fun clearInput() {
        editText.setText("")
        editText.isCursorVisible = true
        editText.isFocusable = true
        editText.requestFocus()
        setKeyboardVisible(1)
    }

    /**
     * Chooses one of three paths: empty text sends null to the fragment; isSynced true (from the
     * text watcher) only forwards the text; false (Enter or searchFromKeyword) saves the keyword
     * and launches results without updating the fragment. For example, typing "tv" calls
     * setSearchKeyword("tv"), and pressing Enter on "tv" calls saveKeyword and recordSearch.
     */
    private fun performSearch(keyword: String, isSynced: Boolean) {
        if (TextUtils.isEmpty(keyword)) {
            fragment.setSearchKeyword(null)
        } else if (isSynced) {
            fragment.setSearchKeyword(keyword)
        } else {
            SearchKeywordStore.saveKeyword(keyword, this, 0)
            recordSearch(keyword, searchIndex)
        }
    }

    private fun recordSearch(keyword: String, searchIndex: Int) {
        SearchLauncher.refreshSearchResult(
            this,
            keyword,
            tabIndex = searchIndex
        )

        // After 1000 ms the field is cleared, which through the watcher also resets the fragment
        // and shows the keyboard again.
        editText.postDelayed({
            clearInput()
        }, 1000)
    }

    /**
     * Does nothing when there is no intent; otherwise it sets the suggestion text, which fires the
     * text watcher, and places the cursor after the last character.
     */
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

    /**
     * Runs the same save-and-launch path as Enter, without the analytics log and DealNavigator
     * recording, then hides the keyboard.
     */
    fun searchFromKeyword(keyword: String) {
        performSearch(keyword, false)
        setKeyboardVisible(0)
    }

    private fun setupViews() {
        hintKeyword = intent.getStringExtra("Search.Hint") ?: ""
        // An empty hint extra falls back to a text chosen by the news-channel setting.
        if (hintKeyword.isNotEmptyString()) {
            editText.hint = hintKeyword
        } else {
            // 根据配置动态显示提示文字
            editText.hint = if (AppSettings.isNewsChannelEnabled()) {
                "搜索" + resources.getString(R.string.app_name_CN)
            } else {
                "Search on " + resources.getString(R.string.app_name_EN)
            }
        }

        binding.searchTitle.btnClear.setThrottledClickListener {
            clearInput()
            val event = AnalyticsEvent().apply {
                app = "dm"
                page = "search"
                category = "deal"
            }
            AnalyticsTracker.trackEvent("dm-search-click", "click-dm-search-input-clear", AnalyticsParams.of("search"), event)
        }
        binding.searchTitle.btnCancel.setThrottledClickListener {
            finish()
        }
        editText.setThrottledClickListener {
            editText.isCursorVisible = true
            editText.isFocusable = true
            editText.requestFocus()
        }
        // Other keys return false so they are handled normally; Enter and Search are consumed on
        // both down and up, but the search runs only on ACTION_UP, so one press searches once.
        editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SEARCH) {
                false
            } else {
                if (event.action == KeyEvent.ACTION_UP) {
                    var keyword: String = editText.text?.toString() ?: ""
                    // With hint "laptop" and an empty field, the keyword becomes "laptop".
                    if (keyword.isEmpty() && hintKeyword.isNotEmptyString()) {
                        keyword = hintKeyword
                    }
                    val categories = hashMapOf<String, Any>("category_value" to "deal")
                    val metadata = hashMapOf<String, Any>("keyword" to keyword)
                    val filterItems: List<KeywordInfo> = fragment.getFilterItems()
                    // Each filter item whose recommendKey appears in the keyword, ignoring case,
                    // writes its JSON to keywordInfo; a later match overwrites an earlier one, so
                    // the last matching item is logged. For example, "Cheap TV deals" matches the
                    // key "tv".
                    if (filterItems.isNotEmpty() && keyword.isNotEmptyString()) {
                        for (item in filterItems) {
                            if (!item.recommendKey.isNullOrEmpty() && keyword.contains(item.recommendKey ?: "", true)) {
                                metadata["keywordInfo"] = JSON.toJSONString(item)
                            }
                        }
                    }
                    logSearchEvent(AnalyticsLogger.buttonEnter, categories, metadata, null)
                    DealNavigator.recordKeyword(this, keyword)
                    performSearch(keyword, false)
                    setKeyboardVisible(0)
                }
                true
            }
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            // Runs for every change, including the setText calls in clearInput and
            // applyIntentExtras: it shows the clear button only when there is text and forwards
            // the text as a synced keyword.
            override fun afterTextChanged(editable: Editable) {
                editText.isCursorVisible = true
                if (editable.isEmpty()) {
                    binding.searchTitle.btnClear.hide()
                } else {
                    binding.searchTitle.btnClear.show()
                }
                performSearch(editable.toString(), true)
            }
        })
        binding.dividerLineView.show()

        // commitNow adds the fragment synchronously, so it is in place before applyIntentExtras
        // sets text that reaches it.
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

    override fun loadData() {
    }

    /**
     * setIntent makes applyIntentExtras read the new intent rather than the one the activity was
     * started with.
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
