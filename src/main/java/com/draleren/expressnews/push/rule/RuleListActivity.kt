/*
 * Lists the user's subscription rules (SubCond) in a swipe-to-delete list and shows a cloud of
 * suggested tags that create a rule in one tap. loadRules fetches rules through
 * ApiSubscripeDataManager, fills ruleItems and hands them to the adapter. refreshEmptyState then
 * restyles the page for the empty or filled case and calls loadPageConfig, which fetches RuleCfg
 * entries for "page_blank" or "page_list" and redraws the tag cloud. Adding, editing and logging
 * in all start another activity through one result launcher, and any RESULT_OK from it reloads the
 * list. Every successful change sets needRefresh, which finish turns into RESULT_OK for the
 * caller.
 */
package com.draleren.expressnews.push.rule

import com.blankj.utilcode.util.BarUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import subscription.SubCond
import subscription.SubCondCategory
import ca.com.belvonor.android.R
import callback.CallbackGroup
import handler.ErrorHandler
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import com.belvonor.android.databinding.ActivityRuleListBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.SlideRecyclerView
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import com.ns.developer.tagview.entity.TagItem
import com.mb.library.utils.NetworkUtils2
import callback.RequestCallback

class RuleListActivity : BaseKtActivity() {

    /**
     * Inflated lazily against the content view without attaching, because createContentView hands
     * out its root. Being lazy, it is built by whichever method touches it first.
     */
    private val binding: ViewDataBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_rule_list,
            findViewById(android.R.id.content),
            false
        )
    }

    /**
     * The cast holds because the binding is always inflated from activity_rule_list.
     */
    private fun getBindingInstance() = binding as ActivityRuleListBinding

    /**
     * The one backing list for the rule rows; the adapter receives it through replaceData. Its
     * indices must match adapter positions, because a delete removes by the index the adapter
     * reported.
     */
    private val ruleItems = arrayListOf<SubCond>()
    private fun getRuleListItems() = ruleItems

    /**
     * Backs the tag cloud. updateTags rebuilds it, while tag taps and clearTagSelection change
     * flags in place and redraw.
     */
    private val tagItems = arrayListOf<TagItem>()
    private fun getTagListItems() = tagItems

    /**
     * Built lazily with its listener attached. A row click opens the editor for that rule. A
     * delete stores the row index in position, where handleDeleteResult reads it once the request
     * returns.
     */
    private val adapter by lazy {
        RuleListAdapter().apply {
            setOnItemDelListener(object : RuleListAdapter.RuleActionListener {
                override fun onRuleClick(data: SubCond) {
                    data?.let {
                        openEditRule(it)
                    }
                }

                override fun onRuleDelete(pos: Int, id: String) {
                    position = pos
                    deleteRule(id)
                }

            })
        }
    }

    private fun getAdapterInstance() = adapter

    /**
     * Assigned in initData; any callback that runs before then would throw on this lateinit.
     */
    private lateinit var mLoadingBar: CustomLoadingBar

    /**
     * Set after any successful add, edit, login, create or delete; read only by finish.
     */
    private var needRefresh = false

    private val apiManagerInstance by lazy {
        activityViewModel(ApiSubscripeDataManager::class.java)
    }

    private fun getApiManager() = apiManagerInstance

    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the activity starts. One launcher serves the editor and login screens. On RESULT_OK,
     * showList(false) replaces the login notice with the list before the reload.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            needRefresh = true
            showList(false)
            loadRules()
        }
    }

    /**
     * Clears only the first selected tag it finds, then pushes the list back into the cloud view
     * so the change is drawn.
     */
    private fun clearTagSelection() {
        for (tag in getTagListItems()) {
            if (tag.isSelected) {
                tag.isSelected = false
                break
            }
        }
        val cloudView = getBindingInstance().ruleHotLayout.tagCloudView
        cloudView.setTags(getTagListItems())
        cloudView.drawTags()
    }

    /**
     * Replaces every tag with one TagItem per RuleCfg, carrying id, label, type and value. The
     * type later decides which createRule argument the tag fills.
     */
    private fun updateTags(data: List<RuleCfg>) {
        val cloudView = getBindingInstance().ruleHotLayout.tagCloudView
        val list = getTagListItems()
        list.clear()
        for (item in data) {
            list.add(TagItem(item.id, item.condLabel, item.condType, item.condVal))
        }
        cloudView.setTags(list)
        cloudView.drawTags()
    }

    /**
     * true shows the login notice and hides the refresh list; false does the reverse.
     */
    private fun showList(show: Boolean) {
        getBindingInstance().notifyLoginLayout.visibility = if (show) View.VISIBLE else View.GONE
        getBindingInstance().refreshRecyclerLayout.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Hides the loading bar that loadRules left up. An error, a null result or an empty result all
     * hide the tag panel; otherwise the panel is shown and refilled.
     */
    private fun loadPageConfig(type: String) {
        getApiManager().getUserSubCondCfg(type).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<ArrayList<RuleCfg>> {
            override fun onError(errorCode: Int, errorMessage: String): Boolean {
                mLoadingBar.hide()
                hideTagPanelView()
                return true
            }

            override fun onSuccess(data: ArrayList<RuleCfg>?) {
                mLoadingBar.hide()
                if (data.isNullOrEmpty()) {
                    hideTagPanelView()
                } else {
                    getBindingInstance().ruleHotLayout.root.visibility = View.VISIBLE
                    updateTags(data)
                }
            }

        }))
    }

    private fun hideTagPanelView() {
        getBindingInstance().ruleHotLayout.root.visibility = View.GONE
    }

    /**
     * Restyles the page from whether ruleItems is empty. Empty: white background, the add-rule
     * block shown, the bottom add button hidden, the panel 90dp from the top, the cloud 20dp, and
     * key "page_blank". Filled: the dm_bg background, the bottom button, 25dp for both margins,
     * and key "page_list". The layout params are changed in place, and the casts require both
     * views to sit in LinearLayouts.
     */
    private fun refreshEmptyState() {
        getBindingInstance().rootLinearLayout.visibility = View.VISIBLE
        val ruleHotLinearLp = getBindingInstance().ruleHotLayout.root.layoutParams as LinearLayout.LayoutParams
        val tagCloudLp = getBindingInstance().ruleHotLayout.tagCloudView.layoutParams as LinearLayout.LayoutParams
        val pageKey: String
        if (getRuleListItems().isEmpty()) {
            // 空态
            getBindingInstance().smartRefreshLayout.setBackgroundColor(resources.getColor(R.color.white))
            getBindingInstance().ruleAddLayout.visibility = View.VISIBLE
            getBindingInstance().addRuleBottomLayout.visibility = View.GONE
            getBindingInstance().ruleHotLayout.hotHeaderLayout.visibility = View.GONE
            getBindingInstance().ruleHotLayout.hotHeaderText.text = "一键快速订阅热门关键词"
            getBindingInstance().ruleHotLayout.tagCloudView.setTagLayoutBackgroundRes(R.color.white)
            getBindingInstance().ruleHotLayout.tagCloudView.setTagTextBackgroundRes(R.drawable.shape_f9_corner_5)
            ruleHotLinearLp.topMargin = dpToPx(90)
            tagCloudLp.topMargin = dpToPx(20)
            pageKey = "page_blank"
        } else {
            // 有数据
            getBindingInstance().smartRefreshLayout.setBackgroundColor(resources.getColor(R.color.dm_bg))
            getBindingInstance().ruleAddLayout.visibility = View.GONE
            getBindingInstance().addRuleBottomLayout.visibility = View.VISIBLE
            getBindingInstance().ruleHotLayout.hotHeaderLayout.visibility = View.VISIBLE
            getBindingInstance().ruleHotLayout.hotHeaderText.text = "第一时间获取折扣推送，好价、低价不错过"
            getBindingInstance().ruleHotLayout.tagCloudView.setTagLayoutBackgroundRes(R.color.dm_bg)
            getBindingInstance().ruleHotLayout.tagCloudView.setTagTextBackgroundRes(R.drawable.shape_white_corner_5)
            ruleHotLinearLp.topMargin = dpToPx(25)
            tagCloudLp.topMargin = dpToPx(25)
            pageKey = "page_list"
        }
        loadPageConfig(pageKey)
    }

    /**
     * Index into ruleItems of the rule being deleted, written by the adapter's delete callback.
     */
    private var position: Int = 0

    /**
     * Opens the editor with the add action and no extras.
     */
    private fun openAddRule() {
        val intent = Intent(this, EditRuleActivity::class.java)
        intent.action = EditRuleActivity.RuleAction.addAction
        launcher.launch(intent)
    }

    /**
     * Packs the rule's fields into a Bundle sent under the "data" extra. "category_name" is set
     * only when the rule has at least one category, so the editor must allow it to be absent.
     */
    private fun openEditRule(data: SubCond) {
        val intent = Intent(this, EditRuleActivity::class.java)
        intent.action = EditRuleActivity.RuleAction.editAction
        val bundle = Bundle()
        bundle.putString("id", data.id)
        bundle.putString("key", data.keyword)
        bundle.putString("store_id", data.storeId)
        bundle.putString("store", data.storeName)
        bundle.putStringArrayList("category_ids", data.categoryIdList)
        data.categories?.let {
            if (it.isNotEmpty()) {
                val name = joinCategoryNames(it)
                bundle.putString("category_name", name)
            }
        }
        intent.putExtra("data", bundle)
        launcher.launch(intent)
    }

    private fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        launcher.launch(intent)
    }

    /**
     * Tag selection is cleared whether the create succeeded or failed. On success the list reloads
     * after 500ms through the base class's mainHandler. On failure a toast shows the server
     * message, or a fixed fallback when it is null.
     */
    private fun handleCreateResult(success: Boolean, msg: String?) {
        clearTagSelection()
        if (success) {
            needRefresh = true
            mainHandler.postDelayed({ loadRules() }, 500)
        } else {
            ToastUtils.showToast(msg ?: "创建失败")
        }
    }

    /**
     * 0 means success, which is what onSuccess passes; onError passes the server's code instead.
     * The bounds check keeps removeAt from throwing when position is past the list. A list left
     * empty switches to the empty layout, and that path hides the loading bar through
     * loadPageConfig; otherwise the bar is hidden here.
     */
    private fun handleDeleteResult(code: Int) {
        if (code == 0) {
            ToastUtils.showToast("删除成功")
            getBindingInstance().recyclerView.closeSlidingItem()
            if (position < getRuleListItems().size) {
                getRuleListItems().removeAt(position)
            }
            getAdapterInstance().replaceData(getRuleListItems())
            if (getRuleListItems().isEmpty()) {
                refreshEmptyState()
            } else {
                mLoadingBar.hide()
            }
        } else {
            ToastUtils.showToast("删除失败")
        }
    }

    /**
     * Closes any open swipe row before the data changes under it.
     */
    private fun loadRules() {
        mLoadingBar.resetToLoading()
        getBindingInstance().recyclerView.closeSlidingItem()
        getApiManager().getUserSubCond().observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<ArrayList<SubCond>> {
            override fun onError(errorCode: Int, errorMessage: String): Boolean {
                mLoadingBar.hide()
                // Error code 1004 brings up the login notice. Other errors hide the content and
                // set loading state 2 when a network is available, else 3.
                if (1004 == errorCode) {
                    showList(true)
                } else {
                    getBindingInstance().rootLinearLayout.visibility = View.GONE
                    mLoadingBar.setLoadingState(if (NetworkUtils2.isNetworkAvailable(activityContext)) 2 else 3)
                }
                return true
            }

            override fun onSuccess(data: ArrayList<SubCond>?) {
                // The loading bar stays up on this path until loadPageConfig's callback hides it.
                // The refresh animation ends after a 100ms delay, and a null result leaves the
                // list empty.
                showList(false)
                getBindingInstance().smartRefreshLayout.finishRefresh(100)
                getRuleListItems().clear()
                data?.let {
                    getRuleListItems().addAll(it)
                }
                getAdapterInstance().replaceData(getRuleListItems())
                refreshEmptyState()
                getBindingInstance().scrollView.scrollTo(0, 0)
            }
        }))
    }

    /**
     * The tag listener fills only one of key, storeId or categoryIds and leaves the others empty.
     * The CallbackGroup with ErrorHandler is passed as this request's loading handler.
     */
    private fun createRule(key: String, storeId: String, categoryIds: List<String>) {
        getApiManager().addSubCond(key, storeId, categoryIds = categoryIds).observe(
            this,
            RequestCallbackWrapperForJava( loading = CallbackGroup<Any>(ErrorHandler(this)), callback = object : RequestCallback<Any> {
            override fun onError(errorCode: Int, errorMessage: String): Boolean {
                handleCreateResult(false, errorMessage)
                return true
            }

            override fun onSuccess(data: Any?) {
                handleCreateResult(true, "")
            }
        }))
    }

    /**
     * A null id throws at !! before any request is sent. The loading bar shown here is hidden by
     * onError or by handleDeleteResult.
     */
    private fun deleteRule(id: String?) {
        mLoadingBar.resetToLoading()
        getApiManager().deleteSubCond(id!!).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<Any> {
            override fun onError(errorCode: Int, errorMessage: String): Boolean {
                mLoadingBar.hide()
                handleDeleteResult(errorCode)
                return true
            }

            override fun onSuccess(data: Any?) {
                needRefresh = true
                handleDeleteResult(0)
            }
        }))
    }

    /**
     * Appends each name plus a space, then deletes the last space. For "A" and "B" the builder
     * holds "A B " and returns "A B". A non-empty builder always ends in a space here, so
     * lastIndexOf finds it.
     */
    private fun joinCategoryNames(categories: List<SubCondCategory>): String {
        val sb = StringBuilder()
        for (category in categories) {
            sb.append(category.categoryName).append(" ")
        }
        if (sb.isNotEmpty()) {
            var i = sb.lastIndexOf(" ")
            sb.deleteCharAt(i)
        }
        return sb.toString()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return getBindingInstance().root
    }

    /**
     * Wires the title bar, the help prompt, the add and login entry points, and the loading bar's
     * empty and retry actions. Pull-to-refresh reloads the rules, and load-more is turned off.
     */
    override fun initData(savedInstanceState: Bundle?) {
        getBindingInstance().apply {
            titleBarLayout.ivLeft.setThrottledClickListener {
                finish()
            }
            titleBarLayout.ivRight.setThrottledClickListener {
                rlPromptLayout.show()
            }
            rlPromptLayout.setThrottledClickListener {
                rlPromptLayout.hide()
            }
            promptLayoutPadding()
            txtAddRule.setThrottledClickListener {
                openAddRule()
            }
            btnAddRule.setThrottledClickListener {
                openAddRule()
            }
            notifyLoginText.setThrottledClickListener {
                openLogin()
            }
            mLoadingBar = customLoadingBar
            customLoadingBar.apply {
                setEmptyButtonVisibility(View.VISIBLE)
                setEmptyButtonText("添加规则")
                setEmptyButtonListener { openAddRule() }
                setEmptyImageViewResource(R.drawable.icon_no_data_default)
                setEmptyTextViewText("无规则")
                setRetryButtonListener { loadRules() }
            }
            smartRefreshLayout.setEnableLoadMore(false)
            smartRefreshLayout.setOnRefreshListener {
                loadRules()
            }
            // While a row is slid open, the base class's edge swipe-back is off so the two
            // gestures do not compete; it is turned back on when the row resets.
            recyclerView.setOnSlideVListener(object : SlideRecyclerView.SlideListener {
                override fun onSlide(position: Int) {
                    setSlideBackEdgeEnabled(false)
                }

                override fun onSlideReset() {
                    setSlideBackEdgeEnabled(true)
                }

            })
            // Nested scrolling is off so the list moves with the outer scrollView, which loadRules
            // scrolls back to the top.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(activityContext)
            recyclerView.adapter = getAdapterInstance()
            val tagCloudView = ruleHotLayout.tagCloudView
            tagCloudView.setShowFirstPadding(false)
            tagCloudView.setInitMaxLines(3)
            // A logged-out user is sent to login and the tag is left unchanged. Otherwise the
            // tag's selection flips, and a create request is sent whether the tap selected or
            // deselected it. The tag's type maps to exactly one argument: "keyword" to key,
            // "category" to categoryIds, "store" to storeId. Any other type sends all three empty.
            tagCloudView.setOnTagSelectListener { _, item, _ ->
                if (!UserSession.isLoggedIn()) {
                    openLogin()
                    return@setOnTagSelectListener
                }
                item.isSelected = !item.isSelected
                val categoryIds = arrayListOf<String>()
                var key = ""
                var storeId = ""
                when (item.type) {
                    "keyword" -> {
                        key = item.text
                    }
                    "category" -> {
                        categoryIds.add(item.data)
                    }
                    "store" -> {
                        storeId = item.data
                    }
                }
                createRule(key, storeId, categoryIds)
                // Copies the new flag onto the first tag with the same text and redraws the cloud.
                val list = getTagListItems()
                for (tag in list) {
                    if (tag.text == item.text) {
                        tag.isSelected = item.isSelected
                        break
                    }
                }
                tagCloudView.setTags(list)
                tagCloudView.drawTags()
            }
        }
    }

    // Places the prompt below the status bar and the 44dp title bar
    private fun ActivityRuleListBinding.promptLayoutPadding() {
        rlPromptLayout.setPadding(0, BarUtils.getStatusBarHeight() + this@RuleListActivity.dpToPx(44), this@RuleListActivity.dpToPx(6), 0)
    }

    /**
     * Reports RESULT_OK only when something changed; otherwise the caller gets the default result.
     */
    override fun finish() {
        if (needRefresh) setResult(Activity.RESULT_OK)
        super.finish()
    }

    /**
     * Back closes the help prompt first and leaves the screen only when the prompt is already
     * hidden.
     */
    override fun onBackPressed() {
        if (getBindingInstance().rlPromptLayout.visibility == View.VISIBLE) {
            getBindingInstance().rlPromptLayout.hide()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Loading data means loading the rule list, which in turn loads the tag configuration.
     */
    override fun loadData() {
        loadRules()
    }

}
