/*
 * Runs a bottom dialog where the user types a keyword and saves it as a subscription rule. While
 * the soft keyboard is closed, a flex layout of tags built from suggestions is shown. While it is
 * open, a popup list takes the tags' place: up to six rule suggestions when the field is empty, or
 * up to seven server keyword suggestions otherwise. The keyboard listener calls updateUI, which
 * sets panelOpen, and the text watcher and the suggestion callback both read panelOpen to choose
 * between popup and tags. Tags are built from suggestions only once, in setupViews, so entries
 * added to the list later never show.
 */
package com.draleren.expressnews.widget

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import ca.com.belvonor.android.R
import callback.CallbackGroup
import handler.ErrorHandler
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import com.belvonor.android.databinding.DialogSubscribeKeywordLayoutBinding
import com.belvonor.android.databinding.ViewSubscribeRecommendTagFlexItemBinding
import com.draleren.expressnews.kotlin.business.commonui.widget.BaseBottomDialog
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelStoreProvider
import com.draleren.expressnews.kotlin.repository.net.utils.dialogViewModels
import com.draleren.expressnews.kotlin.utils.OnStateChangeListener
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.hideSoftInput
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.observeSoftInput
import com.draleren.expressnews.kotlin.utils.setMargins
import com.draleren.expressnews.kotlin.utils.setTextOrEmpty
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.showSoftInput2
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import callback.RequestCallback

/**
 * fromPage is sent with every saved rule, and lifecycleOwner scopes the observation of all three
 * requests.
 */
class SubscribeKeywordDialog(context: Context, private val fromPage: String, private val lifecycleOwner: LifecycleOwner) :
    BaseBottomDialog(context) {


    private lateinit var binding: DialogSubscribeKeywordLayoutBinding

    /**
     * Mirrors the soft keyboard state; written by updateUI and reset to false in dismiss.
     */
    private var panelOpen = false
    // The dialog's own context wraps the host; the view model store belongs to the host
    private val owner: ViewModelStoreOwner =
        this.context.let {
            // The context, or the wrapper's base context, must be a ViewModelStoreOwner, otherwise
            // the cast throws ClassCastException while the dialog is being constructed.
            if (it is ContextThemeWrapper) it.baseContext as ViewModelStoreOwner else it as ViewModelStoreOwner
        }
    private val dataManager: ApiSubscripeDataManager by dialogViewModels(ApiSubscripeDataManager::class,
        ViewModelStoreProvider(owner), null)

    /**
     * Source of the tag views; after a successful save, the entry whose keyword matches is
     * removed.
     */
    var suggestions: MutableList<Suggest> = mutableListOf()

    /**
     * Popup contents for an empty field, rebuilt by fillRuleSuggestions and capped at six.
     */
    private val ruleSuggestions = ArrayList<Suggest>()

    /**
     * Popup contents for typed text, capped at seven; cleared when the field is emptied.
     */
    private val keywordSuggestions = ArrayList<Suggest>()

    private val suggestionAdapter by lazy { SuggestionAdapter() }


    private fun loadSuggestions(keyword: String?) {
        // An empty or null keyword sends no request, so the rule list shown for an empty field is
        // left alone.
        if (keyword.isNullOrEmpty()) return

        (dataManager.getSuggest(keyword).observe(lifecycleOwner, RequestCallbackWrapperForJava(
            callback = object : RequestCallback<ArrayList<Suggest>> {
                override fun onSuccess(data: java.util.ArrayList<Suggest>?) {
                    // Responses for a prefix that no longer matches the field are ignored.
                    if (binding.addKeyEdit.text?.toString() != keyword) return
                    // Cleared on every accepted success, so an empty or null response leaves no
                    // stale keywords behind.
                    keywordSuggestions.clear()
                    if (!data.isNullOrEmpty()) {
                        // Example: 10 results keep indices 0 to 6, so seven entries.
                        if (data.size > 7) {
                            keywordSuggestions.addAll(data.subList(0, 7))
                        } else {
                            keywordSuggestions.addAll(data)
                        }
                    }
                    // The keyboard may have closed while the request was in flight; in that case
                    // the tags are shown instead.
                    if (panelOpen) {
                        val keyword = binding.addKeyEdit.text
                        if (keyword.isNullOrEmpty()) showSuggestions(ruleSuggestions, true) else showSuggestions(
                            keywordSuggestions,
                            false
                        )
                    } else {
                        hideSuggestions()
                    }
                }

                // On failure nothing in the dialog changes, so the popup keeps its previous list.
                override fun onError(code: Int, message: String): Boolean {
                    return true
                }

            }
        )))
    }

    private fun hideSuggestions() {
        binding.llRecommendTag.show()
        binding.layoutRulePop.root.hide()
    }

    /**
     * Shows the popup in place of the tags and swaps the adapter's data; the title row appears
     * only for rule suggestions.
     */
    private fun showSuggestions(suggests: List<Suggest>, isRuleRecommend: Boolean) {
        binding.llRecommendTag.hide()
        binding.layoutRulePop.root.show()
        if (isRuleRecommend) {
            binding.layoutRulePop.llSuggestTitle.show()
        } else {
            binding.layoutRulePop.llSuggestTitle.hide()
        }
        suggestionAdapter.setNewData(suggests)
    }

    /**
     * Moves focus between the edit text and its container, and mirrors this in inputLayout's
     * selected state and the cursor's visibility.
     */
    private fun setInputFocus(isOpenSoftKeyboards: Boolean) {
        if (isOpenSoftKeyboards) {
            binding.inputLayout.isSelected = true
            binding.inputLayout.clearFocus()
            binding.addKeyEdit.isCursorVisible = true
            binding.addKeyEdit.requestFocus()
        } else {
            binding.addKeyEdit.isCursorVisible = false
            binding.addKeyEdit.clearFocus()
            binding.inputLayout.isSelected = false
            binding.inputLayout.requestFocus()
        }
    }

    /**
     * The single place keyboard changes reach the UI: on open, it picks the rule or keyword list
     * from the field's current text; on close, it falls back to the tags.
     */
    private fun updateUI(isOpen: Boolean) {
        logDebug("updateUI: isOpen = $isOpen")
        panelOpen = isOpen
        if (isOpen) {
            setInputFocus(true)
            val text = binding.addKeyEdit.text
            if (text.isNullOrEmpty()) showSuggestions(ruleSuggestions, true) else showSuggestions(
                keywordSuggestions,
                false
            )
        } else {
            setInputFocus(false)
            hideSuggestions()
        }
    }

    private fun listenSoftInput() {
        getHostContext().let {
            if (it is FragmentActivity) {
                // Without a FragmentActivity host or a content root, nothing is registered, so
                // panelOpen stays false and the popup never appears.
                val root = findViewById<ViewGroup>(android.R.id.content) ?: return@let
                it.observeSoftInput(root, object : OnStateChangeListener {
                    override fun onStateChanged(isOpen: Boolean, softKeyboardHeight: Int) {
                        updateUI(isOpen)
                    }
                })
            }
        }
    }

    private fun fillRecommendTags() {
        binding.fblRecommendTag.run {
            removeAllViews()
            suggestions.forEach {
                val item = DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.view_subscribe_recommend_tag_flex_item,
                    null,
                    false
                ) as ViewSubscribeRecommendTagFlexItemBinding
                // The tag carries the Suggest so the click handler can read it back from the view;
                // inside the handler, it refers to the clicked view.
                item.tvName.tag = it
                item.tvName.text = it.keyword
                item.tvName.setThrottledClickListener {
                    val suggest = it.tag as Suggest
                    binding.addKeyEdit.setTextOrEmpty(suggest.keyword)
                    // Puts the cursor at the end; a null keyword gives position 0.
                    binding.addKeyEdit.setSelection(suggest.keyword?.length ?: 0)
                }

                val root = item.root
                // Every tag gets a fixed 32 dp height and 5 dp margins on each side.
                val heightPixels = this@run.viewDpToPx(32f)
                val parentParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightPixels)
                parentParams.setMargins(this.viewDpToPx(5f))
                addView(root, parentParams)
            }
        }
    }

    /**
     * The keyboard is hidden before the request; failures are passed to ErrorHandler with the host
     * context.
     */
    private fun saveRule(keyword: String) {
        binding.addKeyEdit.hideSoftInput()
        (dataManager.addSubCond(keyword, "", fromPage, mutableListOf()).observe(
            lifecycleOwner,
            RequestCallbackWrapperForJava(
                CallbackGroup(ErrorHandler(getHostContext())),
                callback = object : RequestCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        ToastUtils.showToast("订阅规则保存成功")
                        binding.addKeyEdit.setTextOrEmpty("")
                        dismiss()
                        // Runs after dismiss, so the tag is removed from a dialog that is already
                        // closed.
                        removeRecommendTag(keyword)
                    }
                }
            ))
            )
    }

    /**
     * The first Suggest with an equal keyword is dropped; break stops the loop right after the
     * removal, before the iteration would continue over a changed list.
     */
    private fun removeRecommendTag(keyword: String) {
        for (suggest in suggestions) {
            if (suggest.keyword == keyword) {
                suggestions.remove(suggest)
                break
            }
        }
        // Only a direct child that is a TextView with exactly this text matches; when nothing
        // matches, no view is removed.
        val targetIndex = binding.fblRecommendTag.children.indexOfFirst { view ->
            view is TextView && view.text == keyword
        }
        if (targetIndex >= 0) {
            binding.fblRecommendTag.removeViewAt(targetIndex)
        }
    }

    /**
     * With refresh false, the rules are only cached; with true, as from the refresh button, the
     * popup switches to them at once.
     */
    private fun loadRules(refresh: Boolean) {
        (dataManager.getSubCondCfgRandom().observe(
            lifecycleOwner,
            RequestCallbackWrapperForJava(null, null,
            object : RequestCallback<ArrayList<RuleCfg>> {
                override fun onSuccess(data: ArrayList<RuleCfg>?) {
                    fillRuleSuggestions(data)
                    if (refresh) {
                        showSuggestions(ruleSuggestions, true)
                    }
                }

                override fun onError(code: Int, message: String): Boolean {
                    return true
                }
            }
            )))
    }

    /**
     * Turns each RuleCfg into a Suggest from condVal and condType; a null list leaves the rule
     * suggestions empty.
     */
    fun fillRuleSuggestions(ruleCfgList: ArrayList<RuleCfg>?) {
        ruleSuggestions.clear()
        ruleCfgList?.forEach {
            ruleSuggestions.add(Suggest(it.condVal, it.condType))
            // return leaves fillRuleSuggestions itself, so 10 configs yield exactly six
            // suggestions.
            if (ruleSuggestions.size >= 6) return
        }
    }

    override fun createContentView(): View {
        binding = DialogSubscribeKeywordLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupViews() {
        // Outside taps and the back key do not close the dialog; only the close button or a
        // successful save does.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // Fetches the rules in advance, so they are ready when the keyboard first opens.
        loadRules(false)

        fillRecommendTags()

        binding.ivClose.setThrottledClickListener {
            dismiss()
        }

        binding.inputLayout.setThrottledClickListener {
            binding.addKeyEdit.showSoftInput2(5)
        }
        // Starts unfocused; focus moves to the field only when the keyboard opens.
        setInputFocus(false)

        binding.addKeyEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // First redraws from the cached lists, so the UI responds immediately, then requests
            // fresh suggestions for the new text.
            override fun afterTextChanged(s: Editable?) {
                if (panelOpen) {
                    if (s.isNullOrEmpty()) {
                        // Cleared so that typing again does not briefly show keywords for an older
                        // prefix.
                        keywordSuggestions.clear()
                        showSuggestions(ruleSuggestions, true)
                    } else {
                        showSuggestions(keywordSuggestions, false)
                    }
                } else {
                    hideSuggestions()
                }
                loadSuggestions(s?.toString())

                // Save is enabled only while the field has text.
                binding.tvSave.isEnabled = !(s.isNullOrEmpty())
            }

        })
        binding.layoutRulePop.tvRefresh.setThrottledClickListener {
            loadRules(true)
        }
        binding.layoutRulePop.rvSuggest.layoutManager = LinearLayoutManager(getHostContext())
        // Choosing a suggestion fills the field, moves the cursor to the end and hides the
        // keyboard.
        suggestionAdapter.setOnItemClickListener { _, _, position ->
            val item = suggestionAdapter.data[position]
            binding.addKeyEdit.setTextOrEmpty(item.keyword)
            binding.addKeyEdit.setSelection(item.keyword?.length ?: 0)
            binding.addKeyEdit.hideSoftInput()
        }
        binding.layoutRulePop.rvSuggest.adapter = suggestionAdapter

        binding.tvSave.setThrottledClickListener {
            val keyword = binding.addKeyEdit.text
            // Guards against a click that arrives while the field is empty, despite the enabled
            // state.
            if (keyword.isNullOrEmpty())  {
                binding.tvSave.isEnabled = false
                ToastUtils.showToast("请输入订阅关键词")
                return@setThrottledClickListener
            }
            // Logged-out users go to LoginActivity; the dialog stays open and the typed keyword is
            // kept.
            if (!UserSession.isLoggedIn()) {
                getHostContext().startActivity(Intent(getHostContext(), LoginActivity::class.java))
            } else {
                saveRule(keyword.toString())
            }
        }
    }


    override fun dismiss() {
        // Cleared before the keyboard is hidden, so callbacks that arrive later treat the panel as
        // closed.
        panelOpen = false
        binding.addKeyEdit.hideSoftInput()
        super.dismiss()
    }

    override fun show() {
        // Registers the keyboard listener before the dialog appears, so the first keyboard open is
        // seen.
        listenSoftInput()
        super.show()
    }

    companion object
}
