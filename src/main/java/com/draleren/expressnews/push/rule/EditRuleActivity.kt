/*
 * Drives a screen that creates or edits one subscription rule made of a keyword, up to three
 * categories and an optional store. initData first reads the intent extras, then wires every view;
 * loadData fetches random rule configs that serve as starter suggestions while the keyword is
 * empty. Typing queries the server for suggestions, gated by suggestEnabled so a picked suggestion
 * does not trigger a new lookup. The keyboard height, read from window insets on API 30+ or from
 * KeyboardHeightPopup below that, sizes a spacer and scrolls the form. Submit, delete and exit
 * each pass through checks or a dialog, and a successful request finishes the screen with
 * RESULT_OK after a short delay.
 */
package com.draleren.expressnews.push.rule

import analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.LocalizedCategory
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import com.belvonor.android.databinding.ActivityEditRuleBinding
import com.mb.library.ui.widget.MultiButtonDialog
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.comment.KeyboardHeightPopup
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import callback.RequestCallback
import callback.CallbackGroup
import handler.ErrorHandler

class EditRuleActivity : BaseKtActivity() {

    /**
     * Lazy so the layout is inflated once, whichever of createContentView or initData touches it
     * first; the cast holds only while resId names the edit-rule layout.
     */
    private val binding: ActivityEditRuleBinding by lazy {
        BindingInflater(this, R.layout.activity_edit_rule).invoke() as ActivityEditRuleBinding
    }

    /**
     * Category ids sent with add and update requests; prefilled from the intent in edit mode and
     * replaced as a whole by the category dialog's result.
     */
    private var categoryIds = ArrayList<String>()
    /**
     * Starter suggestions built from rule configs, shown with a title whenever the keyword field
     * is empty.
     */
    private var suggestList = ArrayList<Suggest>()
    /**
     * Set false only right before a suggestion is written into the field; the text-change
     * callbacks for that write see it, skip the lookup, and afterTextChanged turns it back on.
     */
    private var suggestEnabled = true // 输入变化时是否查询建议
    /**
     * Lists longer than this are cut to their first 7 entries in showSuggestions, while rule
     * configs stop at one fewer.
     */
    private val maxSuggestCount: Int = 7
    private var ruleId: String? = null
    private var storeId: String? = null
    private var storeName: String? = null
    private var categoryName: String? = null
    private var keyword: String? = null
    /**
     * Read from the same "key" extra as keyword.
     */
    private var savedKeyword: String? = null

    /**
     * Root of the suggestion popup, set in initData; showSuggestions returns early while it is
     * null.
     */
    private var suggestPopupView: View? = null
    private var categoryDialog: SelectCategoryListDialog? = null
    private var keyboardHelper: KeyboardHeightPopup? = null

    private lateinit var suggestTitleView: View
    private lateinit var submitView: TextView
    private var cursorLocked = false
    private var keyboardHidden = false

    /**
     * Tapping a suggestion hides the popup, disables the next lookup, writes the text into the
     * field (onTextChanged then moves the cursor to its end), logs the click and hides the
     * keyboard.
     */
    private val suggestAdapter: RuleSuggestAdapter by lazy {
        RuleSuggestAdapter().apply {
            setListener { str: String ->
                suggestPopupView?.visibility = View.GONE
                suggestEnabled = false
                binding.etKeyword.setText(str)
                trackNotificationClick("click-dm-subscribeedit-keyword-suggestion")
                setFocusState(0)
            }
        }
    }

    private val dialogHelper: AnalyticsLogger by lazy {
        AnalyticsLogger(this)
    }

    /**
     * Activity-scoped view model that serves every rule, suggestion and config request on this
     * screen.
     */
    private val subscriptionManager: ApiSubscripeDataManager by lazy {
        activityViewModel(ApiSubscripeDataManager::class.java)
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * activity result API requires; results are handled by onStoreResult.
     */
    private val editorLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onStoreResult(this, it) }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData(savedInstanceState: Bundle?) {
        // Must run first: the title, delete button, margins and prefilled fields below all depend
        // on isEditMode() and the values this loads.
        readIntentExtras()

        val activity = this

        binding.titleBar.tvLeft.setThrottledClickListener {
            onBackPressed()
        }
        // submitView is assigned here and used by updateSubmitButton, so the call at the end of
        // initData must stay after this block.
        binding.titleBar.tvRight3.also {
            it.setThrottledClickListener { triggerSubmit(activity) }
            submitView = it
        }
        binding.titleBar.tvTitle.text = if (isEditMode()) "编辑订阅规则" else "新建订阅规则"
        binding.tvDelete.also {
            it.visibility = if (isEditMode()) View.VISIBLE else View.GONE
            it.setThrottledClickListener { triggerConfirmDelete(activity) }
        }

        // The top margin is 35dp in edit mode and 70dp when adding.
        binding.llContent.also {
            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                    if (isEditMode()) it.viewDpToPx(35) else it.viewDpToPx(70)
        }
        // Stored category names are separated by spaces, so "A B" is shown as "A,B"; when adding,
        // or when the name is empty, the "全部" label is shown instead.
        binding.tvCategory.text =
            if (!isEditMode() || !categoryName.isNotEmptyString())
                "全部"
            else
                categoryName?.replace(" ", ",")
        binding.tvStore.text = if (!isEditMode() || !storeName.isNotEmptyString())
            "全部"
        else
            storeName
        binding.tvKeywordTitle.visibility = if (isEditMode()) View.VISIBLE else View.GONE
        binding.etKeyword.also {
            // Edit mode starts in the layout setEditingState produces, with the text at the bottom
            // and the title visible, while add mode starts in the centered layout that
            // resetSearchState restores.
            it.gravity = if (isEditMode()) Gravity.BOTTOM else Gravity.CENTER_VERTICAL
            it.isFocusable = true
            it.setText(keyword)
            // onSearchTouch runs for each touch event on the field, not once per tap.
            it.setOnTouchListener { view, event -> return@setOnTouchListener onSearchTouch(it, activity, view, event) }
            it.addTextChangedListener(object : TextWatcher {
                // Every change updates the submit button; an empty field shows the starter
                // suggestions with their title, and any other text is sent as a suggestion query.
                override fun afterTextChanged(editable: Editable?) {
                    updateSubmitButtonFor(activity, editable.toString())
                    if (suggestEnabled) {
                        if (editable.isNullOrEmpty()) {
                            showSuggestionsFor(activity)
                        } else {
                            searchSuggestions(editable.toString())
                        }
                    } else {
                        suggestEnabled = true
                    }
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // A programmatic setText replaces the whole text, so start is 0 and count is
                    // the new length; this puts the cursor at the end, e.g. setting "shoes"
                    // selects position 5.
                    if (!suggestEnabled) it.setSelection(count)
                }
            })

            // Both branches size the keyboard spacer, scroll 196dp down when the keyboard shows,
            // and scroll back to the top and reset the search state when it hides.
            if (Build.VERSION.SDK_INT >= 30) {
                it.setOnApplyWindowInsetsListener { view, insets ->
                    return@setOnApplyWindowInsetsListener onApplyInsets(
                        activity,
                        it,
                        view,
                        insets
                    )
                }
            } else {
                keyboardHelper = KeyboardHeightPopup(
                    activityContext,
                    object : KeyboardHeightPopup.HeightChangeListener {
                        override fun onHeightChanged(height: Int) {
                            setImeInsetFor(activity, height)
                            // Posted to the main handler so the scroll runs after this callback
                            // returns and the spacer height has already been set.
                            mainHandler.post {
                                if (height > 0) {
                                    binding.scrollView.smoothScrollTo(0, it.viewDpToPx(196))
                                    keyboardHidden = false
                                } else {
                                    binding.scrollView.smoothScrollTo(0, 0)
                                    keyboardHidden = true
                                    triggerResetSearch(activity)
                                }
                            }
                        }
                    })
                // The popup is anchored to the root view and is dismissed in onDestroy; it is only
                // created below API 30.
                keyboardHelper!!.show(it.rootView)
            }
        }

        binding.llCategory.also {
            it.setThrottledClickListener { triggerShowCategoryDialog(activity) }
        }

        binding.llStore.also {
            it.setThrottledClickListener { triggerOpenStoreList(activity) }
        }

        // The refresh button fetches a new random set of rule configs into the starter list.
        binding.layoutSuggest.also {
            suggestPopupView = it.root

            suggestTitleView = it.llSuggestTitle

            it.tvRefresh.setThrottledClickListener { triggerFetchRuleConfigs(activity) }

            it.rvSuggest.layoutManager = LinearLayoutManager(activityContext)
            it.rvSuggest.adapter = suggestAdapter

        }

        // setText(keyword) ran before the TextWatcher was attached, so the prefilled keyword in
        // edit mode gets its button state only from this call.
        updateSubmitButton(binding.etKeyword.text.toString())
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    /**
     * Fetches the starter suggestions once content is set up.
     */
    override fun loadData() {
        fetchRuleConfigs()
    }

    override fun finish() {
        // 1. 先隐藏输入法并停止光标闪烁
        setFocusState(0)

        // 2. 修复输入法内存泄漏
        KeyboardUtils.fixInputMethodLeak(this.applicationContext)

        super.finish()
    }

    /**
     * super is not called: leaving through back goes only through the exit dialog, whose exit
     * choice calls finish.
     */
    override fun onBackPressed() {
        //先隐藏输入法并停止光标闪烁，然后再处理退出逻辑
        setFocusState(0)
        confirmExit()
    }

    /**
     * Only the pre-API-30 path creates keyboardHelper, so on newer versions this is a no-op.
     */
    override fun onDestroy() {
        keyboardHelper?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.onDestroy()
    }

    /**
     * An empty keyword disables the submit button and greys it out; any text enables it in the
     * main color.
     */
    private fun updateSubmitButton(text: String?) {
        if (text.isNullOrEmpty()) {
            submitView.isEnabled = false
            submitView.setTextColor(submitView.resources.getColor(R.color.color_bfbfbf))
        } else {
            submitView.isEnabled = true
            submitView.setTextColor(submitView.resources.getColor(R.color.dm_main))
        }
    }

    /**
     * A value above 0 clears cursorLocked and shows the keyboard; 0 or less hides the cursor and
     * the keyboard, so callers passing 1 make the cursor visible again themselves.
     */
    private fun setFocusState(position: Int) {
        binding.etKeyword.also {
            if (position > 0) { //activate
                cursorLocked = false
                KeyboardUtils.showKeyboard(it)
            } else {
                it.setCursorVisible(false)
                KeyboardUtils.hideSoftInput(it, false)
            }
        }
    }

    /**
     * Sends the field text, the store id (or "" when none is set) and the selected categories;
     * both outcomes go to handleAddResult, with the server message passed on errors.
     */
    private fun addRule() {
        subscriptionManager.addSubCond(binding.etKeyword.text.toString(), storeId ?: "", categoryIds = categoryIds)
            .observe(
                this,
                RequestCallbackWrapperForJava(CallbackGroup<Any>(ErrorHandler(this)),
                    callback = object : RequestCallback<Any?> {
                        override fun onError(code: Int, message: String): Boolean {
                            handleAddResult(false, message)
                            return true
                        }

                        override fun onSuccess(result: Any?) {
                            handleAddResult(true, "")
                        }
                    })
            )
    }

    /**
     * Returns without a request when there is no rule id; unlike addRule, storeId is passed
     * through even when null.
     */
    private fun updateRule() {
        if (ruleId.isNullOrEmpty()) return
        subscriptionManager.updateSubCond(
            ruleId!!,
            binding.etKeyword.text.toString(),
            storeId,
            categoryIds
        ).observe(
            this,
            RequestCallbackWrapperForJava(CallbackGroup<Any>(ErrorHandler(this)),
                callback = object : RequestCallback<Any?> {
                    override fun onError(code: Int, message: String): Boolean {
                        handleSaveResult(false, message)
                        return true
                    }

                    override fun onSuccess(result: Any?) {
                        handleSaveResult(true, "")
                    }
                })
        )
    }

    /**
     * Success is reported as code 0 and errors pass the server code; handleDeleteResult treats
     * only 0 as success.
     */
    private fun deleteRule() {
        subscriptionManager.deleteSubCond(ruleId!!).observe(
            this,
            RequestCallbackWrapperForJava(CallbackGroup<Any>(ErrorHandler(this)),
                callback = object : RequestCallback<Any?> {
                    override fun onError(code: Int, message: String): Boolean {
                        handleDeleteResult(code)
                        return true
                    }

                    override fun onSuccess(result: Any?) {
                        handleDeleteResult(0)
                    }
                })
        )

    }

    /**
     * The dialog is built on first use and reused, allows up to 3 picks, and opens with the
     * current ids preselected; the keyboard is hidden first.
     */
    private fun showCategoryDialog() {
        setFocusState(0)
        if (categoryDialog == null) {
            categoryDialog = SelectCategoryListDialog(this).also {
                it.setMaxSelectCount(3)
                it.mOnDismissDataListener = object : SelectCategoryListDialog.OnDismissDataListener {
                    override fun onDismissData(
                        categoryId: ArrayList<String>,
                        categoryList: ArrayList<LocalizedCategory>
                    ) {
                        // Joins the names with a full-width comma, e.g. A, B, C becomes "A，B，C";
                        // when no ids remain, the "全部" label is shown instead.
                        val builder = StringBuilder()
                        categoryList.forEachIndexed { index, category ->
                            if (index == categoryList.size - 1) {
                                builder.append(category.cn)
                            } else {
                                builder.append(category.cn).append("，")
                            }
                        }
                        categoryIds = categoryId
                        binding.tvCategory.text = if (categoryIds.isEmpty()) "全部" else builder
                    }
                }
            }
        }
        categoryDialog?.showWithSelection(categoryIds)
    }

    /**
     * These helpers only forward to the given activity, and every call shown here passes this same
     * instance.
     */
    private fun updateSubmitButtonFor(activity: EditRuleActivity, text: String?) =
        activity.updateSubmitButton(text)

    private fun triggerFetchRuleConfigs(activity: EditRuleActivity) = activity.fetchRuleConfigs()

    private fun triggerShowCategoryDialog(activity: EditRuleActivity) = activity.showCategoryDialog()

    private fun triggerOpenStoreList(activity: EditRuleActivity) = activity.openStoreList()

    private fun triggerConfirmDelete(activity: EditRuleActivity) = activity.confirmDelete()

    private fun triggerSubmit(activity: EditRuleActivity) = activity.handleSubmit()

    private fun triggerResetSearch(activity: EditRuleActivity) = activity.resetSearchState()

    private fun triggerDelete(activity: EditRuleActivity) = activity.deleteRule()

    private fun setImeInsetFor(activity: EditRuleActivity, height: Int) =
        activity.setImeInset(height)

    /**
     * Applies the focused look: keyword title visible, text aligned to the bottom, hint cleared;
     * resetSearchState undoes it.
     */
    private fun setEditingState() {
        binding.llKeyword.isSelected = true
        binding.tvKeywordTitle.isSelected = true
        binding.etKeyword.gravity = Gravity.BOTTOM
        binding.tvKeywordTitle.visibility = View.VISIBLE
        binding.etKeyword.hint = ""
    }

    /**
     * Runs when the keyboard hides: it drops the focused look and hides the popup, but restores
     * the centered hint layout only for an empty field, so typed text keeps its title.
     */
    private fun resetSearchState() {
        binding.etKeyword.also {
            it.setCursorVisible(false)
            binding.llKeyword.isSelected = false
            binding.tvKeywordTitle.isSelected = false
            suggestPopupView?.visibility = View.GONE
            if (binding.etKeyword.text.toString().isEmpty()) {
                binding.etKeyword.gravity = Gravity.CENTER_VERTICAL
                binding.tvKeywordTitle.visibility = View.GONE
                binding.etKeyword.hint = "关键词"
            }
        }
    }

    /**
     * Results are shown without the title, and a failed request hides the popup.
     */
    private fun searchSuggestions(keyword: String) {
        subscriptionManager.getSuggest(keyword)
            .observe(
                this,
                RequestCallbackWrapperForJava(
                    callback = object : RequestCallback<ArrayList<Suggest>> {
                        override fun onError(failureCode: Int, failureMsg: String): Boolean {
                            suggestPopupView?.visibility = View.GONE
                            return true
                        }

                        override fun onSuccess(list: ArrayList<Suggest>?) {
                            // A reply for text that is no longer in the field (changed or
                            // cleared) is dropped, so it can't replace the list shown for the
                            // current input.
                            if (binding.etKeyword.text.toString() != keyword) return
                            showSuggestions(list, false)
                        }
                    })
            )
    }

    /**
     * Nothing happens before the popup view exists, and a null or empty list hides it; a list of
     * 12 shows its first 7 through a subList view of the passed list.
     */
    private fun showSuggestions(suggestions: ArrayList<Suggest>?, showTitle: Boolean) {
        suggestPopupView ?: return
        if (suggestions.isNullOrEmpty()) {
            suggestPopupView?.visibility = View.GONE
            return
        }
        if (suggestions.size > maxSuggestCount) {
            suggestAdapter.replaceData(suggestions.subList(0, maxSuggestCount))
        } else {
            suggestAdapter.replaceData(suggestions)
        }
        suggestTitleView.visibility = if (showTitle) View.VISIBLE else View.GONE
        suggestPopupView?.visibility = View.VISIBLE
    }

    /**
     * Null or empty results and errors leave the current starter list unchanged.
     */
    private fun fetchRuleConfigs() {
        subscriptionManager.getSubCondCfgRandom().observe(
            this, RequestCallbackWrapperForJava(
                callback = object : RequestCallback<ArrayList<RuleCfg>> {
                    override fun onSuccess(list: ArrayList<RuleCfg>?) {
                        if (list != null && list.size > 0) {
                            setRuleConfigSuggestions(list)
                        }
                    }

                    override fun onError(code: Int, message: String): Boolean {
                        return true
                    }

                })
        )
    }

    /**
     * Each config's condVal and condType become one Suggest, and the loop stops after
     * maxSuggestCount - 1 entries, so 10 configs give 6 suggestions. Only the adapter data
     * changes, not the popup's visibility.
     */
    private fun setRuleConfigSuggestions(ruleConfigs: ArrayList<RuleCfg>) {
        suggestList.clear()
        for (ruleConfig in ruleConfigs) {
            suggestList.add(Suggest(ruleConfig.condVal, ruleConfig.condType))
            if (suggestList.size == maxSuggestCount - 1) {
                break
            }
        }
        suggestAdapter.replaceData(suggestList)
    }

    /**
     * Any action other than editAction, including addAction or none at all, means add mode.
     */
    private fun isEditMode(): Boolean = intent.action == RuleAction.editAction

    /**
     * Focuses the field, applies the editing look and shows the keyboard, then lists starter
     * suggestions for an empty field or queries the current text. Returning false lets the
     * EditText still handle the touch itself. Because every event of a gesture lands here, a tap
     * on a non-empty field sends more than one query.
     */
    private fun onSearchTouch(
        searchField: EditText,
        activity: EditRuleActivity,
        v: View,
        event: MotionEvent
    ): Boolean {
        searchField.requestFocus()
        searchField.isCursorVisible = true
        activity.setEditingState()
        activity.setFocusState(1)
        val searchContent = searchField.text.toString()
        if (searchContent.isEmpty()) {
            activity.showSuggestions(activity.suggestList, true)
        } else {
            activity.searchSuggestions(searchContent)
        }
        return false
    }

    /**
     * The IME height is 0 unless the keyboard is visible; the insets are then passed to the view's
     * own handling and returned unchanged.
     */
    @RequiresApi(30)
    private fun onApplyInsets(
        activity: EditRuleActivity,
        searchField: EditText,
        v: View,
        insets: WindowInsets
    ): WindowInsets {
        val imeHeight = if (insets.isVisible(WindowInsets.Type.ime()))
            insets.getInsets(WindowInsets.Type.ime()).bottom
        else
            0

        // Set the height using the LayoutParams
        activity.setImeInset(imeHeight)
        activity.mainHandler.post {
            if (imeHeight > 0) {
                activity.binding.scrollView.smoothScrollTo(
                    0,
                    searchField.viewDpToPx(196)
                )
                activity.keyboardHidden = false
            } else {
                activity.binding.scrollView.smoothScrollTo(0, 0)
                activity.keyboardHidden = true
                activity.resetSearchState()
            }
        }
        return v.onApplyWindowInsets(insets)
    }

    /**
     * The spacer takes the keyboard height in pixels and is hidden at 0, so content can scroll
     * above the keyboard.
     */
    private fun setImeInset(height: Int) {
        binding.vKeyboardSpace.also {
            val params = it.layoutParams
            params.height = height
            it.layoutParams = params
            it.visibility = if (height > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * In edit mode all rule fields come from the "data" bundle extra; without that bundle they
     * keep their defaults.
     */
    private fun readIntentExtras() {
        //edit
        if (isEditMode()) {
            intent.getBundleExtra("data")?.let {
                ruleId = it.getString("id")
                keyword = it.getString("key")
                categoryIds = it.getStringArrayList("category_ids")!!
                storeId = it.getString("store_id")
                storeName = it.getString("store")
                categoryName = it.getString("category_name")
                savedKeyword = it.getString("key")
            }
        }
        // Pans the window instead of resizing it and requests the keyboard shown on entry.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }

    private fun openLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * Focus and keyboard are dropped before the store list opens, and the current storeId is
     * passed under "store_id".
     */
    private fun openStoreList() {
        binding.etKeyword.also {
            it.clearFocus()
            setFocusState(0)
            val intent = Intent(this, SelectStoreListActivity::class.java)
            intent.putExtra("store_id", storeId)
            editorLauncher.launch(intent)
        }
    }

    /**
     * Only an OK result with data is applied. A picked store named "全部" clears both id and name,
     * so the label falls back to "全部" and addRule later sends "".
     */
    private fun onStoreResult(activity: EditRuleActivity, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            activity.storeId = result.data?.getStringExtra("id")!!
            activity.storeName = result.data?.getStringExtra("name")!!
            if (TextUtils.equals(activity.storeName, "全部")) {
                activity.storeId = ""
                activity.storeName = ""
            }
            activity.binding.tvStore.text =
                if (!TextUtils.isEmpty(activity.storeName)) activity.storeName else "全部"
        }
    }

    /**
     * The checks run in order: an empty keyword focuses the field and opens the keyboard instead
     * of submitting, and a logged-out user is sent to login with nothing sent, so submit must be
     * tapped again afterwards.
     */
    private fun handleSubmit() {
        if (binding.etKeyword.text.toString().isEmpty()) {
            binding.etKeyword.isCursorVisible = true
            binding.etKeyword.requestFocus()
            setEditingState()
            setFocusState(1)
            return
        }
        if (!UserSession.isLoggedIn()) {
            openLogin()
            return
        }
        submitRule()
    }

    /**
     * The mode from the intent picks between an update of the existing rule and a new one.
     */
    private fun submitRule() {
        if (isEditMode()) {
            updateRule()
        } else {
            addRule()
        }
    }

    /**
     * Only onSecondaryAction finishes the screen; onPrimaryAction just closes the dialog and keeps
     * the typed content.
     */
    private fun confirmExit() {
        val activity = this
        object : MultiButtonDialog(activityContext) {
            override fun onPrimaryAction() {
                return
            }

            override fun onSecondaryAction() {
                activity.finish()
            }
        }.apply {
            setCancelText("退出")
            setCancelTextColor(resources.getColor(R.color.color_007AFF))
            setConfirmText("取消")
            setConfirmTextColor(resources.getColor(R.color.color_007AFF))
            setTitle("确定要退出？")
            setMessageText("退出后已输入内容将会丢失")
        }.show()
    }

    /**
     * Only onPrimaryAction deletes; onSecondaryAction just closes the dialog.
     */
    private fun confirmDelete() {
        val activity = this
        object : MultiButtonDialog(activityContext) {
            override fun onPrimaryAction() {
                triggerDelete(activity)
            }

            override fun onSecondaryAction() {
                return
            }
        }.apply {
            setConfirmText("删除")
            setTitle("确定删除？")
            setMessageVisibility(View.GONE)
        }.show()
    }

    private fun showSuggestionsFor(activity: EditRuleActivity) =
        activity.showSuggestions(activity.suggestList, true)

    /**
     * Logs a click under a fixed event name and page, with content type and source set on the
     * extra event.
     */
    private fun trackNotificationClick(actionId: String) {
        val extra = AnalyticsEvent()
        extra.contentType = "deal"
        extra.source = "dm"
        AnalyticsTracker.trackEvent(
            "dm-notification-click",
            actionId,
            AnalyticsParams.of("subscribeedit"),
            extra
        )
    }

    /**
     * On code 0 the screen waits 500ms on the main handler, then sets RESULT_OK and finishes
     * through the overridden finish, which hides the keyboard; other codes only show a failure
     * toast.
     */
    private fun handleDeleteResult(code: Int) {
        if (code == 0) {
            ToastUtils.showToast("删除成功")
            val activity = this
            mainHandler.postDelayed({
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }, 500)
        } else {
            ToastUtils.showToast("删除失败")
        }
    }

    /**
     * On failure the server message is shown, falling back to a default text when it is empty; on
     * success the update is logged and the screen closes after 500ms with RESULT_OK.
     */
    private fun handleSaveResult(success: Boolean, message: String) {
        if (success) {
            ToastUtils.showToast("保存成功")
            dialogHelper.logSubscribeRule("update")
            val activity = this
            mainHandler.postDelayed({
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }, 500)
        } else {
            ToastUtils.showToast(if (TextUtils.isEmpty(message)) "保存失败" else message)
        }
    }

    /**
     * Mirrors handleSaveResult, but logs the subscription as "add".
     */
    private fun handleAddResult(success: Boolean, message: String) {
        if (success) {
            ToastUtils.showToast("保存成功")
            dialogHelper.logSubscribeRule("add")
            val activity = this
            mainHandler.postDelayed({
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }, 500)
        } else {
            ToastUtils.showToast(if (TextUtils.isEmpty(message)) "保存失败" else message)
        }
    }

    /**
     * Intent actions a caller sets to choose the mode; isEditMode compares only against
     * editAction.
     */
    object RuleAction {
        const val editAction = "EDIT_RULE"
        const val addAction = "ADD_REULE"
    }
}
