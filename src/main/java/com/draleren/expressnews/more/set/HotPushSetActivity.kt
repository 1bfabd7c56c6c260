/*
 * Shows a single switch for hot-deal push notifications, keeps it in step with a locally stored
 * flag and sends each change to the server. The stored flag sets the switch's starting state. The
 * row click and the dialog change the switch only by setting isChecked. The switch's change
 * listener is the one place that saves the flag and calls enablePush or disablePush.
 */
package com.draleren.expressnews.more.set

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import ca.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.ApiPushDataManager
import com.belvonor.android.databinding.ActivityHotHushSetBinding
import com.mb.library.ui.widget.MultiButtonDialog
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import callback.CallbackGroup
import handler.ErrorHandler

class HotPushSetActivity : BaseKtActivity() {

    /**
     * Inflated on first access against the content frame for layout params but not attached;
     * createContentView hands its root to the base class and initData reuses the same lazy
     * instance.
     */
    private val binding: ActivityHotHushSetBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_hot_hush_set,
            findViewById(android.R.id.content),
            false
        )
    }

    private val pushDataManager: ApiPushDataManager by lazy {
        activityViewModel(ApiPushDataManager::class.java)
    }

    /**
     * Empty on purpose: the switch and stored flag are already updated before the request goes
     * out, and ErrorHandler is supplied separately through the CallbackGroup.
     */
    private class EnablePushCallback : RequestCallback<Any?> {
        override fun onSuccess(data: Any?) {

        }
    }

    /**
     * Sends the "yes" state and observes the result tied to this activity's lifecycle; each call
     * attaches a new observer.
     */
    private fun enablePush() {
        pushDataManager.observeHotDealPushState("yes")
            .observe(
                this, RequestCallbackWrapperForJava<Any?>(
                    CallbackGroup<Any?>(ErrorHandler(this)),
                    callback = EnablePushCallback()
                )
            )
    }

    private class DisablePushCallback : RequestCallback<Any?> {
        override fun onSuccess(data: Any?) {

        }
    }

    private fun disablePush() {
        pushDataManager.observeHotDealPushState("no")
            .observe(
                this, RequestCallbackWrapperForJava<Any?>(
                    CallbackGroup<Any?>(ErrorHandler(this)),
                    callback = DisablePushCallback()
                )
            )
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initData(bundle: Bundle?) {
        // Set before the change listener is attached below, so restoring the saved state neither
        // saves it again nor sends a request.
        binding.switchHotPush.isChecked = AppSettings.isHotPushEnabled(activityContext)

        // Turning off goes through the confirmation dialog while turning on is immediate; setting
        // isChecked to true fires the change listener, which saves the flag and enables push.
        binding.llSwitchHotPush.setThrottledClickListener {
            if (binding.switchHotPush.isChecked) {
                showCloseDialog(binding.switchHotPush)
            } else {
                binding.switchHotPush.isChecked = true
            }
        }

        binding.switchHotPush.setOnCheckedChangeListener { buttonView, isChecked ->
            AppSettings.setHotPushEnabled(activityContext, isChecked)

            if (isChecked) {
                enablePush()
            } else {
                disablePush()
            }
        }
    }

    override fun loadData() {

    }

    private fun showCloseDialog(switchHotPush: SwitchCompat) {
        // onPrimaryAction does nothing, so the switch stays on; onSecondaryAction flips the
        // switch, which from the checked state turns it off and lets the change listener save and
        // disable.
        val dialog = object : MultiButtonDialog(this) {
            override fun onPrimaryAction() {
            }

            override fun onSecondaryAction() {
                switchHotPush.isChecked = !switchHotPush.isChecked
            }
        }
        dialog.setCancelText("确定关闭")
        // Resources.getColor taking a theme exists from API 23 on; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.setCancelTextColor(
                resources.getColor(
                    R.color.dm_main,
                    theme
                )
            )
            dialog.setConfirmTextColor(
                resources.getColor(
                    R.color.blue_dm_color,
                    theme
                )
            )
        } else {
            dialog.setCancelTextColor(
                resources.getColor(R.color.dm_main)
            )
            dialog.setConfirmTextColor(
                resources.getColor(R.color.blue_dm_color)
            )
        }
        dialog.setConfirmText("保持开启")
        dialog.setTitle("确定要关闭热\u2ed4推送通知?")
        dialog.setMessageText("保持开启，可第一时间收到逆天价好物，美国生活信息。")
        dialog.show()
    }
}
