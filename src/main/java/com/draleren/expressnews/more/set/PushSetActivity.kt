/*
 * Shows and edits the user's push notification preferences. These are a main switch that mirrors
 * the system notification permission, hot-deal and guide switches, and a wrapping list of excluded
 * hot-deal categories. loadData fetches server settings through the view model, and applySettings
 * pushes them into the switches and the category list, falling back to locally stored flags when
 * the fetch fails. Every user change goes through setSwitchState or the category list renderer,
 * which update the UI, local flags and, through updatePushSet, the server. The main switch is
 * never toggled by a tap; the user is sent to system settings and onResume rereads the permission
 * on return.
 */
package com.draleren.expressnews.more.set

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.LocalizedCategory
import com.belvonor.android.databinding.ActivityPushSetBinding
import com.belvonor.android.databinding.ViewPushExcludedCategoryAddItemLayoutBinding
import com.belvonor.android.databinding.ViewPushExcludedCategoryFlexItemLayoutBinding
import com.mb.library.ui.widget.MultiButtonDialog
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.message.viewmodel.PushSetViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.toJsonString
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.push.rule.RuleListActivity
import com.draleren.expressnews.push.rule.SelectCategoryListDialog
import handler.ErrorHandler
import pushset.PushSetModel
import callback.RequestCallback

class PushSetActivity : BaseKtActivity() {

    /**
     * Inflated against the content view without attaching, so createContentView can hand its root
     * to the base activity; the first access builds the whole layout.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<ActivityPushSetBinding>(
            layoutInflater,
            R.layout.activity_push_set,
            findViewById(android.R.id.content), false
        )
    }
    /**
     * Supplies both the settings fetch and the per-field update requests as observable results.
     */
    private val viewModel: PushSetViewModel by viewModels()
    //首次 onResume 时跳过刷新通知状态
    private var skipResumeRefresh = true

    //屏蔽分类id列表
    private val excludedCategoryIds = ArrayList<String>()
    /**
     * Built on the first tap of the "+" item; on dismiss it re-renders the chips from the chosen
     * ids and categories, which also posts the new id list to the server.
     */
    private val categoryDialog: SelectCategoryListDialog by lazy {
        SelectCategoryListDialog(this).apply {
            setMaxSelectCount(0)
            setFilterEnabled(true)
            mOnDismissDataListener = object : SelectCategoryListDialog.OnDismissDataListener {
                override fun onDismissData(
                    selectedIds: ArrayList<String>,
                    resultEntity: ArrayList<LocalizedCategory>
                ) {
                    resultEntity.forEachIndexed { idx, item ->
                        if (idx == resultEntity.size - 1) {
                            item.cn
                        } else {
                            item.cn
                        }
                    }
                    // Uses the same path as the server load, so the id cache, the chips and the
                    // server stay in step.
                    updateExcludedCategoryUI(selectedIds, resultEntity)
                }
            }
        }
    }

    //从屏蔽分类列表中移除分类
    private fun removeExcludedCategory(categoryId: String) {
        // Scans every chip and keeps the index of the last one whose tag matches; -1 means no chip
        // carries this id.
        var targetIndex = -1
        for (i in 0 until binding.fbExcludedCategory.childCount) {
            val child = binding.fbExcludedCategory.getChildAt(i)
            if (child.tag == categoryId) {
                targetIndex = i
            }
        }
        // The last child is always the "+" item added by updateExcludedCategoryUI, so the upper
        // bound keeps it in place: with three chips plus "+", childCount is 4 and only indices 0
        // to 2 qualify.
        if (targetIndex >= 0 && targetIndex < binding.fbExcludedCategory.childCount - 1) {
            binding.fbExcludedCategory.removeViewAt(targetIndex)
            excludedCategoryIds.remove(categoryId)
            // Sends the whole remaining id list, not just the removed id.
            updatePushSet(
                mapOf("hotDealNotificationExcludedCategoryIds" to excludedCategoryIds)
            )
        }
    }

    private fun loadPushSettings() {
        val wrapper = RequestCallbackWrapperForJava(
            ErrorHandler(activityContext),
            callback = object : RequestCallback<PushSetModel?> {
                // On failure the UI is filled from local flags, and then the wrapper's default
                // error handling still runs.
                override fun onError(statusCode: Int, msg: String): Boolean {
                    //拉取数据失败时，依照本地数据展示
                    applySettings(null)
                    return super.onError(statusCode, msg)
                }

                override fun onSuccess(data: PushSetModel?) {
                    applySettings(data)
                }
            }
        )
        // Observing with the activity as owner ties the callback to the activity's lifecycle.
        viewModel.getPushNotificationSettingsStatus().observe(this, wrapper)
    }

    /**
     * With data null after a failed fetch, switches 2 and 3 come from local flags and are reported
     * to the server, and the chips are left as they are.
     */
    private fun applySettings(data: PushSetModel?) {
        //以手机系统真实的通知开关作为系统推送开关的依据，与服务端不一致时同步给服务端
        val isSystemNotificationEnabled = AppSettings.areNotificationsEnabled2()
        // Reports to the server only on a mismatch. For example, server false and system true
        // gives notify true; with no data, null never equals a Boolean, so the value is always
        // sent.
        setSwitchState(1,
            isSystemNotificationEnabled,
            data?.allowSystemNotification != isSystemNotificationEnabled)

        //热门折扣推送
        val allowHotDeal = data?.allowHotDealNotification
            ?: AppSettings.isHotPushEnabled()
        // Notifies only when the server had no value, so a local fallback is written back; a value
        // from the server is only shown and stored locally.
        setSwitchState(2, allowHotDeal, data?.allowHotDealNotification == null)

        //攻略、活动通知
        val allowActivity = data?.allowActivityNotification
            ?: AppSettings.isGuidePushEnabled()
        setSwitchState(3, allowActivity, data?.allowActivityNotification == null)

        //展示屏蔽分类
        val excludedList = data?.hotDealNotificationExcludedCategoryIds ?: ArrayList()
        val categoryList = data?.categoryList ?: ArrayList()
        // Without server data the chips are not rebuilt; rebuilding would also post an empty id
        // list, since the renderer always sends the list.
        if (data != null) {
            updateExcludedCategoryUI(excludedList, categoryList)
        }
    }

    /**
     * 设置对应位置的开关状态
     * @param position 1位置为系统推送开关 2位置为热门推送开关 3位置为攻略推送开关
     * @param shouldCheck 开关是否开启
     * @param notifyService 是否执行通知服务端
     */
    private fun setSwitchState(position: Int, shouldCheck: Boolean, notifyService: Boolean) {
        // Category layout visibility depends on both the main and hot switches, and whichever of
        // positions 1 and 2 runs last decides it. In applySettings position 2 runs after 1, so the
        // final visibility reflects both new values.
        if (position == 1) {
            // UI：处理主推送开关
            binding.pushMainSwitch.isChecked = shouldCheck
            if (notifyService) {
                updatePushSet(mapOf("allowSystemNotification" to shouldCheck))
            }
            //当 主开关开启的时候并且热门开关开启 才展示屏蔽分类
            if (shouldCheck && binding.pushHotSwitch.isChecked) {
                binding.categoryLayout.show()
            } else {
                binding.categoryLayout.hide()
            }
            // Turning the main switch off disables the other two; their click handlers then open
            // system settings instead of toggling.
            binding.pushHotSwitch.isEnabled = shouldCheck
            binding.pushGuideSwitch.isEnabled = shouldCheck
            if (shouldCheck) {
                binding.tvPushMainSwitchPrompt.hide()
            } else {
                binding.tvPushMainSwitchPrompt.show()
            }
        } else if (position == 2) {
            binding.pushHotSwitch.isChecked = shouldCheck
            // Positions 2 and 3 store their state locally on every call, so the fallback used
            // after a failed fetch tracks the last shown state; the main switch is not stored.
            AppSettings.setHotPushEnabled(shouldCheck)
            if(notifyService){
                updatePushSet(mapOf("allowHotDealNotification" to shouldCheck))
            }
            if (shouldCheck && binding.pushMainSwitch.isChecked) {
                binding.categoryLayout.show()
            } else {
                binding.categoryLayout.hide()
            }
        } else if (position == 3) {
            binding.pushGuideSwitch.isChecked = shouldCheck
            AppSettings.setGuidePushEnabled(shouldCheck)
            if(notifyService){
                updatePushSet(mapOf("allowActivityNotification" to shouldCheck))
            }
        }
    }

    /**
     * The secondary and primary blocks run from the dialog's two actions, and a null block makes
     * that action run nothing here. The default button texts read as confirm-close and keep-on.
     */
    private fun showConfirmDialog(
        title: String,
        msg: String,
        secondaryBlock: (() -> Unit)? = null,
        primaryBlock: (() -> Unit)? = null,
        cancelText: String = "确定关闭",
        confirmText: String = "保持开启"
    ) {
        val confirmDialog = object : MultiButtonDialog(this) {
            override fun onSecondaryAction() {
                secondaryBlock?.let { it() }
            }

            override fun onPrimaryAction() {
                primaryBlock?.let { it() }
            }
        }
        confirmDialog.setCancelText(cancelText)
        // The theme-aware getColor overload exists from API 23; older versions use the
        // single-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            confirmDialog.setCancelTextColor(resources.getColor(R.color.dm_main, theme))
            confirmDialog.setConfirmTextColor(
                resources.getColor(R.color.blue_dm_color, theme)
            )
        } else {
            confirmDialog.setCancelTextColor(resources.getColor(R.color.dm_main))
            confirmDialog.setConfirmTextColor(resources.getColor(R.color.blue_dm_color))
        }
        confirmDialog.setConfirmText(confirmText)
        confirmDialog.setTitle(title)
        confirmDialog.setMessageText(msg)
        confirmDialog.show()
    }

    private fun openNotificationSettings() {
        val intent = Intent()
        // API 26 and up pass the package through the standard extra. API 21 to 25 use the
        // "app_package" and "app_uid" extras on the same action, and API 19 opens the app details
        // page instead.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                //android8.0
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> { //5.0 -8.0
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
            }
            Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT -> {// 4.4
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:$packageName")
            }
        }
        startActivity(intent)
    }

    //展示屏蔽分类
    private fun updateExcludedCategoryUI(
        selectedIds: List<String>,
        categoryList: List<LocalizedCategory>
    ) {
        //更新缓存分类ID列表
        excludedCategoryIds.clear()
        // Caches the ids so "+" can preselect them and chip removal can drop one.
        excludedCategoryIds.addAll(selectedIds)

        val flexLayout = binding.fbExcludedCategory
        // Rebuilds every chip from scratch on each call, so categories dropped in the dialog
        // disappear the same way new ones appear.
        flexLayout.removeAllViews()
        // 渲染选中的分类
        categoryList.forEach { category ->
            // 创建分类标签
            val categoryItemBinding =
                DataBindingUtil.inflate<ViewPushExcludedCategoryFlexItemLayoutBinding>(
                    layoutInflater,
                    R.layout.view_push_excluded_category_flex_item_layout,
                    null,
                    false
                )
            categoryItemBinding.tv.text = category.cn
            // The id is stored as the root's tag, and the delete handler reads it from the icon's
            // parent, so the delete icon must sit directly inside the root.
            categoryItemBinding.root.tag = category.id
            categoryItemBinding.ivDelete.setThrottledClickListener { view ->
                val categoryId = (view.parent as ViewGroup).tag as String
                removeExcludedCategory(categoryId)
            }

            // Chips are 30 dp tall with 5 dp side and 10 dp bottom margins, converted to pixels
            // through the flex layout.
            flexLayout.addView(categoryItemBinding.root, ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                flexLayout.viewDpToPx(30F)
            ).also {
                it.leftMargin = flexLayout.viewDpToPx(5F)
                it.rightMargin = flexLayout.viewDpToPx(5F)
                it.bottomMargin = flexLayout.viewDpToPx(10F)
            })
        }
        // 添加"+"按钮
        val addItemBinding =
            DataBindingUtil.inflate<ViewPushExcludedCategoryAddItemLayoutBinding>(
                layoutInflater,
                R.layout.view_push_excluded_category_add_item_layout,
                null,
                false
            )
        addItemBinding.ivAdd.setThrottledClickListener {
            // Passes a copy of the cached ids, so selection edits inside the dialog leave the
            // cache untouched until dismissal re-renders.
            categoryDialog.showWithSelection(ArrayList<String>().apply {
                addAll(excludedCategoryIds)
            })
        }
        flexLayout.addView(addItemBinding.root, ViewGroup.MarginLayoutParams(
            flexLayout.viewDpToPx(80F),
            flexLayout.viewDpToPx(30F)
        ).also {
            it.leftMargin = flexLayout.viewDpToPx(5F)
            it.rightMargin = flexLayout.viewDpToPx(5F)
            it.bottomMargin = flexLayout.viewDpToPx(10F)
        })

        // Every render, including the one after the server load, posts the full excluded list.
        updatePushSet(
            mapOf("hotDealNotificationExcludedCategoryIds" to excludedCategoryIds)
        )
    }

    //依照系统真实的通知开关刷新主开关，并同步给服务端
    private fun refreshSystemSwitch(systemOn: Boolean) {
        binding.apply {
            // Always notifies the server, even when the value is unchanged.
            setSwitchState(1, systemOn, true)
        }
    }

    /**
     * Each call sends only the fields in params; on success the result is only logged, with no UI
     * change.
     */
    private fun updatePushSet(params: Map<String, Any>) {
        viewModel.setPushNotificationSettingsStatus(params).observe(
            this,
            RequestCallbackWrapperForJava(
                callback = object : RequestCallback<Any?> {
                    override fun onSuccess(data: Any?) {
                        logDebug("updatePushSet: params = ${params.toJsonString()}, result = $data")
                    }
                }
            )
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.ivPushMainSwitch.setThrottledClickListener {
            // When notifications are on, the user is warned first: the secondary action opens
            // system settings and the primary action runs nothing. When they are off, settings
            // open directly. Either way the switch only changes once onResume rereads the
            // permission.
            if (binding.pushMainSwitch.isChecked) {
                showConfirmDialog(
                    title = "即将跳转到系统设置关闭通知?",
                    msg = "开启通知可第一时间收到逆天价好物、本地生活、有奖活动等信息。",
                    secondaryBlock = {
                        this.openNotificationSettings()
                    },
                    primaryBlock = null,
                    cancelText = "确定",
                    confirmText = "取消"
                )
            } else {
                openNotificationSettings()
            }
        }
        binding.ivPushHotSwitch.setThrottledClickListener {
            // Disabled means setSwitchState turned the main switch off, so the tap leads to system
            // settings rather than a local toggle.
            if(!binding.pushHotSwitch.isEnabled){
                openNotificationSettings()
            }
            else if (binding.pushHotSwitch.isChecked) {
                showConfirmDialog(
                    title = "确定关闭热门推送通知?",
                    msg = "保持开启，可第一时间收到热门折扣推送。\n你也可以屏蔽不想看的分类或商家。",
                    secondaryBlock = {
                        this.setSwitchState(2, false, true)
                    },
                    primaryBlock = null
                )
            }
            else {
                // Turning on needs no confirmation and is sent to the server at once.
                this.setSwitchState(2, true, true)
            }
        }
        binding.ivPushGuideSwitch.setThrottledClickListener {
            if(!binding.pushGuideSwitch.isEnabled){
                openNotificationSettings()
            }
            else if (binding.pushGuideSwitch.isChecked) {
                showConfirmDialog(
                    title = "确定关闭攻略通知?",
                    msg = "保持开启，可第一时间收到本地生活攻略、众测、兑换有奖活动等信息。",
                    secondaryBlock = {
                        this.setSwitchState(3, false, true)
                    },
                    primaryBlock = null
                )
            }
            else {
                this.setSwitchState(3, true, true)
            }
        }
        binding.txtRuleManager.setThrottledClickListener {
            // Opens the rule list screen; nothing here waits for a result from it.
            startActivity(Intent(activityContext, RuleListActivity::class.java))
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped, leaving the main switch to the fetch started by loadData.
        // Later resumes, such as returning from system settings, reread the permission and report
        // it to the server.
        if (!skipResumeRefresh) {
            refreshSystemSwitch(AppSettings.areNotificationsEnabled2())
        } else {
            skipResumeRefresh = false
        }
    }

    override fun loadData() {
        // Starts the server fetch that fills every switch and the excluded list.
        loadPushSettings()
    }

    companion object
}
