/*
 * Drives a disclosure search from the title-bar EditText, handing the actual search and the
 * history to the SearchDisclosureFragment found in the layout. Typing, the IME search action and
 * taps on the field all go through performSearch. performSearch remembers the last keyword sent,
 * so the fragment is told whether the query is new. The shared shouldSearch flag becomes the
 * onShowResult argument for text changes: actions set it, and text changes read it. initViews
 * assigns searchFragment and editKeyword, so it must run before any callback or onNewIntent.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView.OnEditorActionListener
import androidx.fragment.app.Fragment
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ActivitySearchDisclosureBinding
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.kotlin.utils.KotlinActivityUtils
import com.draleren.expressnews.search.SearchUgcListener

class SearchDisclosureActivity : SlideBackAppCompatActivity(), SearchUgcListener {

    private lateinit var searchFragment: SearchDisclosureFragment
    private lateinit var binding: ActivitySearchDisclosureBinding
    private lateinit var editKeyword: EditText

    /**
     * Text pushed in from onSearchChanged or the "key" extra. afterTextChanged consumes it once,
     * then resets it to "".
     */
    private var keyword: String? = null
    /**
     * Starts null, and TextUtils.equals(null, "") is false, so the first search always counts as
     * new, even for empty text.
     */
    private var currentKeyword: String? = null
    private var shouldSearch = true

    private fun performSearch(keyword: String, onShowResult: Boolean) {
        // Only a search without onShowResult saves history, and empty text is never saved.
        if (!onShowResult && !TextUtils.isEmpty(keyword)) {
            updateSuggestions(keyword)
        }
        // Example: with currentKeyword "tv", "tv" gives false and leaves it, while "tvs" gives
        // true and becomes the new currentKeyword.
        val newKeyword = !TextUtils.equals(currentKeyword, keyword)
        if (newKeyword) {
            currentKeyword = keyword
        }
        searchFragment.searchDisclosures(keyword, onShowResult, newKeyword)
    }

    private fun updateSuggestions(keyword: String) {
        searchFragment.saveSearchHistory(keyword)
    }

    override fun updateStatusBar() {
        KotlinActivityUtils.setStatusBarColor(this)
        KotlinActivityUtils.setLightStatusBar(this)
    }

    /**
     * setText below fires afterTextChanged, and that matches `keyword` and runs the search with
     * shouldSearch false.
     */
    override fun onSearchChanged(text: String, shouldSearch: Boolean) {
        this.keyword = text
        this.shouldSearch = shouldSearch
        editKeyword.setText(text)
        Selection.setSelection(editKeyword.text, editKeyword.text.length)
    }

    override fun initViews() {
        val layoutSearchTitle = binding.layoutSearchTitle
        layoutSearchTitle.btnClear.setOnClickListener {
            // Clearing fires afterTextChanged with empty text, so the fragment gets "".
            // onTabSelected(1) then shows the keyboard and sets shouldSearch to true.
            editKeyword.setText("")
            editKeyword.isCursorVisible = true
            editKeyword.isFocusable = true
            editKeyword.requestFocus()
            onTabSelected(1)
        }
        val cancel = findViewById<View>(R.id.btn_cancel)
        cancel?.setOnClickListener(View.OnClickListener
        {
            finish()
        })
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.search_fragment)
        // The layout must hold a SearchDisclosureFragment under this id, or the cast throws.
        searchFragment = fragment as SearchDisclosureFragment
        val info = layoutSearchTitle.editSearchKeyWord
        info.hint = "搜索爆料"
        info.setOnClickListener {
            info.isFocusable = true
            info.requestFocus()
            info.isCursorVisible = true
            // After a submit has set shouldSearch to false, a tap on non-empty text repeats the
            // query with onShowResult true. Once shouldSearch is already true, later taps only
            // focus the field.
            val shouldToggleSearch = !shouldSearch
            shouldSearch = true
            if (shouldToggleSearch && !TextUtils.isEmpty(info.text)) {
                performSearch(info.text.toString(), true)
            }
        }
        info.imeOptions = EditorInfo.IME_ACTION_SEARCH
        info.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                val t = info.text.toString()
                // Cleared first so that the submit goes to performSearch with onShowResult false,
                // which saves non-empty text to history.
                shouldSearch = false
                performSearch(t, false)
                if (!TextUtils.isEmpty(t)) {
                    KeyboardUtils.hideKeyboardForView(info)
                    info.isCursorVisible = false
                }
            }
            // Returning false leaves the action unconsumed, so default editor handling still runs.
            false
        })
        info.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                layoutSearchTitle.btnClear.visibility = if (s.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // Text set from onSearchChanged is consumed once without triggering a result search
                if (!TextUtils.isEmpty(keyword) && TextUtils.equals(keyword, s)) {
                    shouldSearch = false
                    keyword = ""
                } else if (s.isNotEmpty()) {
                    shouldSearch = true
                }
                // This runs on every edit, including edits made by setText elsewhere in this
                // class.
                performSearch(s.toString(), shouldSearch)
            }
        })
        info.isFocusable = true
        info.isFocusableInTouchMode = true
        info.requestFocus()
        editKeyword = info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keyboard opens on entry, and the window pans instead of resizing.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        binding = ActivitySearchDisclosureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        keyword = intent.getStringExtra("key")
        val empty = TextUtils.isEmpty(keyword)
        if (!empty) {
            // Together with `keyword`, this makes afterTextChanged treat the incoming text as
            // consumed, so it searches with onShowResult false.
            shouldSearch = false
            editKeyword.setText(keyword)
            Selection.setSelection(editKeyword.text, editKeyword.text.length)
        } else {
            editKeyword.isFocusable = true
            editKeyword.isFocusableInTouchMode = true
        }
        editKeyword.requestFocus()
        setIntent(intent)
    }

    override fun onTabSelected(position: Int) {
        // Any position above 0 counts as the typing state. Position 0 hides the keyboard and
        // cursor, and leaves shouldSearch unchanged.
        if (position > 0) {
            KeyboardUtils.showKeyboard(editKeyword)
            shouldSearch = true
        } else {
            editKeyword.isCursorVisible = false
            KeyboardUtils.hideKeyboardForView(editKeyword)
        }
    }
}
