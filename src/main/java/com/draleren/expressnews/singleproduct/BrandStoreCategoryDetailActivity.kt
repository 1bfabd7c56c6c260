/*
 * Shows one category's detail screen and lets the user share it. initData reads the id, name and
 * type extras, registers a local share-success receiver, wires the share button and subscribes to
 * the app EventBus. loadData then adds SPCombineListFragment and tags it with activityHashCode. A
 * SpShareEvent carrying that hash fills in the title, image, link and mini-program data that
 * buildShareInfo needs. The share button opens a PopMenu. Results come back through the WeChat
 * success broadcast or through onActivityResult, and onDestroy releases the subscription, the menu
 * listener and the receiver.
 */
package com.draleren.expressnews.singleproduct

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ActivityBscDetailBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.PopMenu
import com.mb.library.utils.ShareHelper
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.utils.ToastUtils
import event.SpShareEvent
import io.reactivex.rxjava3.disposables.Disposable
import app.model.ShareContent2
import bus.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import sharemenu.ItemClickListener
import app.model.ShareInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import fbshare.FacebookShareUtils

class BrandStoreCategoryDetailActivity : BaseKtActivity() {
    private var disposable: Disposable? = null
    private var categoryId: String? = null
    private var categoryType: String? = null
    private var imgUrl: String? = null
    private var wapUrl: String? = null
    private var miniShareInfo: ShareContent2? = null
    /**
     * Inflated against the content view for layout params but not attached; lazy keeps one
     * instance, so createContentView and every later access share the same views.
     */
    private val binding: ActivityBscDetailBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_bsc_detail, findViewById<ViewGroup>(android.R.id.content), false)
    }

    /**
     * Captured once and passed to the list fragment in loadData. SpShareEvent carries it back as
     * the owner hash, which is how events for this screen are told apart on the shared bus.
     */
    private val  activityHashCode = this.hashCode()
    private var categoryName: String = ""

    private var popMenu: PopMenu? = null

    private var shareOrderId: String? = null
    private var shareInfo: ShareInfo? = null

    private val receiver = MyBroadcastReceiver()

    // Reacts to a share-success broadcast that belongs to the share started from this screen
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.tencent.wxop.share.success" == intent.action) {
                if (shareOrderId.isNotEmptyString()) {
                    // Only the share whose id still matches the global tag reaches ShareHelper,
                    // using the ShareInfo stored by the last showSharePopup call.
                    if (shareOrderId == App.wechatShareTag) {
                        if (shareInfo == null) return
                        ShareHelper(
                            this@BrandStoreCategoryDetailActivity,
                            binding.root, shareInfo!!
                        ).share()
                    }
                }
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun formatTagTitle(tagName: String): String {
        // The category name is the only argument substituted into the tag_title resource, so a
        // name such as "Shoes" fills its single placeholder.
        return String.format(resources.getString(R.string.tag_title), tagName)
    }

    private fun buildShareInfo(): ShareInfo {
        val shareInfo = ShareInfo()
        shareInfo.imgUrl = this.imgUrl
        // The title and tabTitle fields are set to the same formatted string.
        shareInfo.title = formatTagTitle(categoryName)
        shareInfo.tabTitle = formatTagTitle(categoryName)
        shareInfo.wapUrl = this.wapUrl
        val sharePlatform = ShareInfo.ShareTarget()
        sharePlatform.type = "sp_tag"
        shareInfo.sharePlatform = sharePlatform

        val utmParams = ShareInfo.UtmParams()
        utmParams.type = "dptag"
        utmParams.typeId = categoryId.toString()
        shareInfo.utmParams = utmParams
        // The order id is "WX" plus the current millis and is also stored in
        // App.wechatShareTag, which is global. A later share from any screen overwrites it, so
        // this screen's receiver then ignores the success broadcast.
        shareOrderId = "WX" + System.currentTimeMillis()
        App.wechatShareTag = shareOrderId
        // miniShareInfo is null until an event supplies it, and the safe call then leaves
        // miniProgramInfo null.
        shareInfo.miniProgramInfo = miniShareInfo?.miniprogram
        return shareInfo
    }

    private fun registerShareReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.tencent.wxop.share.success")
        // Registered with LocalBroadcastManager, so only broadcasts sent in-process through it
        // arrive; onDestroy unregisters the same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver,
            filter
        )
    }

    private fun trackClick(eventAction: String) {
        // The category and label are fixed for this screen; only the action text varies per call.
        AnalyticsTracker.trackEvent("dm-sp-click", eventAction, "sphashtagdetail")
    }

    private fun showSharePopup(shareInfo: ShareInfo?) {
        this.shareInfo = shareInfo
        try {
            // The menu is built on the first tap only, then reused. Each tap sets a new item
            // listener holding the current shareInfo and shows the menu again.
            if (popMenu == null) {
                popMenu = PopMenu(this)
            }
            val menu = popMenu!!
            // The listener receives the share data, this activity, the menu and
            // activityResultLauncher, and is anchored to the root view so its own UI can position
            // against the screen.
            ItemClickListener(
                shareInfo, this, menu, this, null,
                activityResultLauncher
            ).also {
                it.setAnchorView(binding.root)
                popMenu?.setOnItemListener(it)
            }

            // Menu actions are posted through runUiAction so handleUiIndex runs on the main thread
            // whichever thread reports them.
            popMenu?.setOnActionListener { this@BrandStoreCategoryDetailActivity.runUiAction(it) }

            popMenu?.showDefaultMenu(binding.root)
        } catch (e: java.lang.Exception) {
            // Any failure while building or showing the menu is printed and swallowed, leaving the
            // screen open without a popup.
            e.printStackTrace()
        }
    }

    private fun runUiAction(index: Int) {
        runOnUiThread { handleUiIndex(index) }
    }

    private fun handleUiIndex(index: Int) {
    }

    private fun onShareEvent(event: Any) {
        if (event is SpShareEvent) {
            // Events from other screens carry a different hash and are ignored.
            if (event.getEventId() == activityHashCode) {
                // An empty title keeps the current name, while the image, link and share fields
                // are overwritten even when the event holds nulls.
                if (!TextUtils.isEmpty(event.getTitle())) {
                    categoryName = event.getTitle()
                    binding.titleBarLayout.tvTitle.text = this.categoryName
                }
                imgUrl = event.getImageUrl()
                wapUrl = event.getUrl()
                miniShareInfo = event.getShare() as ShareContent2?
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        intent?.apply {
            // Each extra is read only when present; missing ones leave categoryName empty and the
            // id and type null, which loadData turns into empty strings.
            if (this.hasExtra("ids")) {
                categoryId = getStringExtra("ids")
            }

            if (this.hasExtra("name")) {
                categoryName = getStringExtra("name")!!
            }

            if (this.hasExtra("type")) {
                categoryType = getStringExtra("type")
            }
        }

        registerShareReceiver()
        binding.titleBarLayout.tvTitle.text = this.categoryName

        binding.titleBarLayout.ivRight.setThrottledClickListener {
            // Sharing stays blocked until a SpShareEvent has supplied wapUrl.
            if (wapUrl.isNullOrEmpty()) {
                ToastUtils.showToast("数据未初始化")
                return@setThrottledClickListener
            }

            trackClick("click-dm-hashtagdetail-share")
            val shareInfo = buildShareInfo()
            showSharePopup(shareInfo)
        }

        // Events are observed on the main thread so onShareEvent can touch views; the Disposable
        // is kept for onDestroy.
        disposable = EventBus.getInstance().toFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event: Any -> onShareEvent(event) }) { obj: Throwable -> obj.printStackTrace() }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Every result goes to the Facebook helper first, whatever its request code.
            FacebookShareUtils.getInstance().onActivityResult(requestCode, resultCode, data)
            // Tencent parsing runs only for request codes 10103 or 10104 with RESULT_OK; other
            // codes or a cancelled result stop here.
            if ((requestCode == 10103 || requestCode == 10104) && resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, object : IUiListener {
                    override fun onCancel() {
                    }

                    override fun onComplete(o: Any?) {
                        // On completion the menu repeats the share directly; cancel, error and
                        // warning do nothing.
                        popMenu?.shareDirect()
                    }

                    override fun onError(e: UiError?) {
                    }

                    override fun onWarning(i: Int) {
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()

        // Clearing the item listener drops its references to this activity and the last share
        // data.
        popMenu?.setOnItemListener(null)

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun loadData() {
        // Null id and type become empty strings, and the hash lets the fragment's events be
        // matched back to this screen.
        val fragment = SPCombineListFragment.newInstance(categoryId ?: "", categoryName, this.categoryType ?: "", false, activityHashCode)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_layout, fragment)
        // commitAllowingStateLoss lets the add run even after state was saved, at the cost of that
        // transaction not being restored.
        transaction.commitAllowingStateLoss()
    }

}
