/*
 * Shows one aggregate of single-product content, picked by the aggId intent extra, as a list that
 * can be sorted and filtered inside a SingleProductListFragment. loadData fetches the aggregate
 * info and the filter tags. Success puts in the list fragment, and failure shows the loading bar's
 * error state. Sort choices go straight to the fragment, while category, brand, store and price
 * filters all gather in the shared filterCache, which refreshList hands to the fragment before
 * reloading from the top. Result counts arrive over the app event bus as ListCountEvent, which
 * also closes the progress dialog that refreshList opened. Sharing builds a ShareInfo from the
 * aggregate, marks the attempt with a time-based token, and completes through the share popup, a
 * local broadcast receiver or activity results.
 */
package com.draleren.expressnews.singleproduct

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import ca.com.belvonor.android.R

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.belvonor.android.databinding.ActivitySpContentListBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.LoadingDialog
import com.mb.library.ui.widget.SharePopupWindow
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.ShareHelper
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.comment.KeyboardHeightPopup
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.adapter.ObjectCallback
import com.draleren.expressnews.singleproduct.dialog.SingleProductSortPopup
import com.draleren.expressnews.utils.ToastUtils
import com.ns.developer.tagview.entity.TagItem

import com.tencent.tauth.UiError
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent

import bus.EventBus

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

import fbshare.FacebookShareUtils

import callback.RequestCallback

import share.ShareListener

import app.model.ShareInfo
import app.model.area.ListFilter
import app.model.area.SpSummary
import app.discover.HotSearchData
import app.discover.SearchAggregate
import app.discover.SearchRequest

import events.ImageLoadEvent
import event.ListCountEvent

import sharemenu.ItemClickListener

class SPContentListActivity : BaseKtActivity() {

    /**
     * Inflated on first access. The content frame is given only as the layout-params parent and
     * the view is not attached, because createContentView returns this root to the base class.
     */
    private val binding: ActivitySpContentListBinding by lazy {
        DataBindingUtil.inflate(layoutInflater,
            R.layout.activity_sp_content_list,
            findViewById(android.R.id.content), false)
    }

    /**
     * Created in initData. refreshList shows it, and the next ListCountEvent from the event bus
     * dismisses it, so refreshList must not run before initData.
     */
    private lateinit var progressDialog: LoadingDialog
    /**
     * Assigned in initData from binding.customLoadingBar. showLoadError and showAggregateContent
     * both hide it, so loadData results must not arrive before initData.
     */
    private lateinit var loadingBar: CustomLoadingBar
    /**
     * Stays null until showAggregateContent creates it. The sort callback ignores choices while it
     * is null, and refreshList skips the reload.
     */
    private var fragment: SingleProductListFragment? = null
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Sort menu. The chosen ListFilter id becomes sortType and sortValue. For example, "asc" gives
     * sortType "price" with sortValue "asc", and "hot" gives sortType "hot" with sortValue "".
     */
    private val filterDialog: SingleProductSortPopup by lazy {
        SingleProductSortPopup(activityContext, binding.layoutFilter.root, object : ObjectCallback {
            override fun onCallback(obj: Any) {
                if (fragment == null) return
                // Any callback object other than a ListFilter makes this cast throw.
                val ag = obj as ListFilter
                // Cleared first so that every non-price sort sends an empty sort value.
                sortValue = ""
                when (ag.id) {
                    "asc" -> {
                        sortType = "price"
                        sortValue = ag.id
                    }
                    "dasc" -> {
                        sortType = "price"
                        sortValue = ag.id
                    }
                    else -> {
                        sortType = ag.id
                    }
                }

                logAnalytics("click-dm-aggregatesp-sort-type", ag.name)

                // The sort goes to the fragment by these setters and not through filterCache, so
                // refreshList below reloads with both the new sort and the current filters.
                fragment!!.setSortType(sortType)
                fragment!!.setSortBy(sortValue)

                refreshList()
                // Dismissing also runs the dismiss listener below, which unchecks and tints the
                // sort button.
                dismissSortPopup()
                // 更新按钮标记
                binding.layoutFilter.txtSort.text = ag.name
            }

        }).apply {
            // Runs on every dismissal, whether it comes from a choice, the sort button or the back
            // key.
            setOnDismissListener {
                binding.layoutFilter.txtSort.isChecked = false

                // highlight the sort button unless the default "hot" sort is active
                applySortTint(sortType != "hot")
            }
        }
    }
    /**
     * Share menu window. showSharePopup, onActivityOk and shareCallback use it to show the menu or
     * call shareDirect.
     */
    private val sortPopup: SharePopupWindow by lazy {
        SharePopupWindow(activityContext)
    }
    /**
     * Read from the "aggId" extra. loadData shows the error state when it is null or empty, and
     * the two fetch methods depend on that check because of their !! use.
     */
    private var aggId: String? = null
    /**
     * Null until loadAggInfo succeeds. onShareClicked checks it before initShareBean dereferences
     * it.
     */
    private var aggInfo: SearchAggregate? = null
    /**
     * Created only below API 30, where window insets cannot report the keyboard. onDestroy
     * dismisses it if it is showing.
     */
    private var shareListPopup: KeyboardHeightPopup? = null
    /**
     * Event bus subscription from initData, disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Keeps the first non-empty image URL from any ImageLoadEvent. Later events never replace it.
     * initShareBean copies it into the share image.
     */
    private var imgUrl = ""
    /**
     * Cleared in onPause and set in onResume. It stops keyboard-hidden callbacks from applying
     * prices and reloading while the activity is in the background.
     */
    private var isResumed = true
    /**
     * Current keyboard height in pixels, 0 when hidden. onDrawerClosed uses it to decide whether
     * to hide the keyboard.
     */
    private var scrollOffset = 0
    /**
     * Token for one share attempt, "WX" plus the current milliseconds, also copied into
     * App.wechatShareTag. The receiver acts only while the two match, so a newer attempt elsewhere
     * makes this one stale.
     */
    private var wxShareId: String? = null
    /**
     * Assigned only by initShareBean, which runs before any token is set. This is why the
     * receiver, which requires a non-empty token, never reads it uninitialized.
     */
    private lateinit var shareBean: ShareInfo
    // 排序过滤
    private var sortType = "hot"
    /**
     * Either "" or the price direction id ("asc" or "dasc") chosen in the sort popup.
     */
    private var sortValue: String? = ""
    /**
     * The one filter state for this screen, holding the tag, brand and store id lists and the
     * price range. The picker activities receive it and return a replacement, and refreshList and
     * showAggregateContent pass it to the fragment.
     */
    private var filterCache : SearchRequest = SearchRequest()
    /**
     * The TagItems shown in each filter group. Their isSelected flags are the visual selection,
     * and the ids are kept apart in filterCache.
     */
    private var categoryTags = ArrayList<TagItem>()
    private var storeTags = ArrayList<TagItem>()
    private var brandTags = ArrayList<TagItem>()

    /**
     * Scoped to this activity and created on first use by loadData or the reset button.
     */
    private val dataManager by lazy {
        activityViewModel(ApiSpDataManagerKt::class.java)
    }

    /**
     * Unlike the brand and store handlers, this one reloads the list even when the picker returns
     * no result.
     */
    private fun onFilterResult(data: ActivityResult) {
        if (data.resultCode == RESULT_OK && data.data != null) {
            // The returned request replaces filterCache outright, so the picker's selections in
            // every group take effect, not just in the category group.
            filterCache = data.data!!.getSerializableExtra("mFilterCache") as SearchRequest
            categoryTags = data.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>

            binding.layoutResultFilter.filterTag.apply {
                setTags(categoryTags)
                drawTags()
            }
        }
        refreshList()
    }
    /**
     * Applies the brand picker's result. Nothing changes and nothing reloads when the picker is
     * cancelled or returns no data.
     */
    private fun onBrandResult(data: ActivityResult) {
        if (data.resultCode == RESULT_OK && data.data != null) {
            filterCache = data.data!!.getSerializableExtra("mFilterCache") as SearchRequest
            brandTags = data.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>

            binding.layoutResultFilter.filterBrand.apply {
                setTags(brandTags)
                drawTags()
            }
            refreshList()
        }
    }
    /**
     * Same as onBrandResult, but for the store group and storeTags.
     */
    private fun onStoreResult(data: ActivityResult) {
        if (data.resultCode == RESULT_OK && data.data != null) {
            filterCache = data.data!!.getSerializableExtra("mFilterCache") as SearchRequest
            storeTags = data.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>

            binding.layoutResultFilter.filterStore.apply {
                setTags(storeTags)
                drawTags()
            }

            refreshList()
        }
    }

    /**
     * Registered as field initializers because AndroidX requires registerForActivityResult before
     * the activity reaches STARTED. Each launcher sends its result to the handler for its group.
     */
    private val filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onFilterResult(it)
    }
    private val brandLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onBrandResult(it)
    }
    private val storeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onStoreResult(it)
    }

    private fun getAggIdFromIntent() {
        aggId = intent.getStringExtra("aggId")
    }

    /**
     * Fills the first two arguments of the agg_title string resource with the title and the item
     * count, in that order.
     */
    private fun getAggregateTitle(titleStr: String?, listCount: Int): String {
        return String.format(resources.getString(R.string.agg_title), titleStr, listCount)
    }

    /**
     * Refills the existing list object with new TagItems made from the server summaries, so
     * earlier isSelected marks are not carried over. filterCache ids are left as they are.
     */
    private fun setCategoryTags(list: ArrayList<SpSummary>) {
        categoryTags.clear()
        for (item in list) {
            categoryTags.add(TagItem(item.id, item.name))
        }

        binding.layoutResultFilter.filterTag.apply {
            setTags(categoryTags)
            drawTags()
        }
    }
    private fun setStoreTags(list: ArrayList<SpSummary>) {
        storeTags.clear()
        for (item in list) {
            storeTags.add(TagItem(item.id, item.name))
        }

        binding.layoutResultFilter.filterStore.apply {
            setTags(storeTags)
            drawTags()
        }
    }
    private fun setBrandTags(list: ArrayList<SpSummary>) {
        brandTags.clear()
        for (item in list) {
            brandTags.add(TagItem(item.id, item.name))
        }

        binding.layoutResultFilter.filterBrand.apply {
            setTags(brandTags)
            drawTags()
        }
    }

    /**
     * Returns true only when no tag, brand or store id is selected and both prices are null or "".
     * For example, empty lists with minPrice "" give true, and minPrice "100" gives false. The
     * sort is not considered.
     */
    private fun isFilterEmpty(): Boolean {
        return !(filterCache.brandIds.isNotEmpty()
                || filterCache.storeIds.isNotEmpty()
                || filterCache.spTagIds.isNotEmpty()
                || !filterCache.minPrice.isNullOrEmpty()
                || !filterCache.maxPrice.isNullOrEmpty())
    }

    /**
     * Copies the typed price range into filterCache and swaps the ends when they are reversed. For
     * example, min "500" and max "100" become fields showing 100 and 500, with minPrice "100" and
     * maxPrice "500". Both are compared as numbers, and text that is no number is never swapped.
     * An empty field is stored as "", which isFilterEmpty treats like null.
     */
    private fun editCorrection() {
        val min = binding.layoutResultFilter.editMinPrice.text.toString()
        val max = binding.layoutResultFilter.editMaxPrice.text.toString()
        val minValue = min.toDoubleOrNull()
        val maxValue = max.toDoubleOrNull()

        if (minValue != null && maxValue != null && maxValue < minValue) {
            // 交换
            binding.layoutResultFilter.editMinPrice.setText(max)
            binding.layoutResultFilter.editMaxPrice.setText(min)

            filterCache.minPrice = max
            filterCache.maxPrice = min
        } else {
            filterCache.minPrice = min
            filterCache.maxPrice = max
        }

        binding.layoutResultFilter.editMinPrice.isCursorVisible = false
        binding.layoutResultFilter.editMaxPrice.isCursorVisible = false
    }

    /**
     * Dismisses only if the popup is showing, so callers need not check first.
     */
    private fun dismissSortPopup() {
        if (filterDialog.isShowing) {
            filterDialog.dismiss()
        }
    }

    /**
     * The filter and reset buttons are marked selected while any filter is active. The fragment
     * then receives the current filterCache and starts again from the first page, and the dialog
     * stays up until a ListCountEvent arrives.
     */
    private fun refreshList() {
        progressDialog.show()
        binding.layoutFilter.txtFilter.isSelected = !isFilterEmpty()
        binding.layoutResultFilter.btnResetFilter.isSelected = !isFilterEmpty()

        fragment?.run {
            setQueryParams(filterCache)
            reloadFromTop()
        }
    }

    /**
     * A new token is made for every opening of the menu. Any exception while building or showing
     * the menu is printed and swallowed, so the menu just does not appear.
     */
    private fun showSharePopup() {
        wxShareId = "WX" + System.currentTimeMillis()
        App.wechatShareTag = wxShareId
        try {
            ItemClickListener(shareBean, this, sortPopup, activityContext, clickListener, activityResultLauncher)
                .let {
                    it.setAnchorView(binding.root)
                    sortPopup.setOnItemListener(it)
                    sortPopup.showDefaultMenu(binding.root)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requires aggInfo to be non-null, which onShareClicked checks. title and tabTitle get the
     * same formatted text, and the aggregate id goes into both the share target and the UTM
     * parameters.
     */
    private fun initShareBean() {
        ShareInfo().apply {
            imgUrl = this@SPContentListActivity.imgUrl
            val aggTitleStr = aggInfo!!.title
            val listCount = aggInfo!!.spCount
            title = getAggregateTitle(aggTitleStr, listCount)
            tabTitle = getAggregateTitle(aggTitleStr, listCount)
            wapUrl = aggInfo!!.referUrl
            sharePlatform = ShareInfo.ShareTarget().apply {
                type = "post"
                postId = aggInfo!!.id
            }
            utmParams = ShareInfo.UtmParams().apply {
                type = "dpagg"
                typeId = aggInfo!!.id
            }

            // shareBean is assigned before the token is set, which the broadcast receiver relies
            // on.
            shareBean = this
            wxShareId = "WX" + System.currentTimeMillis()
            App.wechatShareTag = wxShareId
        }
    }

    /**
     * Requires a non-null aggId. Success rebuilds all three tag groups, which clears their
     * selection marks. An error or null data leaves the current tags as they are.
     */
    private fun loadFilterCounts() {
        dataManager.getAggFilterTags(aggId!!).observe(this, RequestCallbackWrapperForJava(
            callback = object : RequestCallback<HotSearchData> {
                override fun onError(code: Int, message: String): Boolean {
                    return true
                }

                override fun onSuccess(data: HotSearchData?) {
                    data?.let {
                        setCategoryTags(it.hotTags)
                        setBrandTags(it.hotBrands)
                        setStoreTags(it.hotStores)
                    }
                }
            }
        ))
    }

    /**
     * Requires a non-null aggId. Success with data shows the list, while null data or an error
     * shows the error state.
     */
    fun loadAggInfo() {
        dataManager.getAggInfo(aggId!!).observe(this, RequestCallbackWrapperForJava(
            callback = object : RequestCallback<SearchAggregate?> {
                override fun onError(code: Int, message: String): Boolean {
                    showLoadError()
                    return true
                }

                override fun onSuccess(data: SearchAggregate?) {
                    aggInfo = data
                    if (aggInfo != null) {
                        showAggregateContent()
                    } else {
                        showLoadError()
                    }
                }
            }
        ))
    }

    /**
     * Both requests go out together and do not depend on each other, so the tag groups can fill in
     * before or after the list appears.
     */
    override fun loadData() {
        if (aggId == null || aggId!!.isEmpty()) {
            showLoadError()
            return
        }

        loadAggInfo()
        loadFilterCounts()
    }

    /**
     * Hides the list container and leaves the loading bar in its result state with a count of 0.
     */
    private fun showLoadError() {
        binding.fragmentContainer.visibility = View.GONE
        loadingBar.hide()
        loadingBar.onLoadComplete(0, false)
    }

    /**
     * Runs on each successful aggregate load, including retries. Each run makes a new fragment
     * that replaces the previous one in the container.
     */
    private fun showAggregateContent() {
        loadingBar.hide()
        binding.fragmentContainer.visibility = View.VISIBLE
        binding.titleBar.tvTitle.text = aggInfo!!.title
        var mode: String
        // Aggregates whose aggregateInfo is "user" load in "UgcContentAgg" mode. Every other
        // value, including null, uses "ContentAgg".
        if (aggInfo!!.aggregateInfo == "user") {
            mode = "UgcContentAgg"
        } else {
            mode = "ContentAgg"
        }
        val transaction = supportFragmentManager.beginTransaction()
        fragment = SingleProductListFragment.newInstance(mode, aggInfo!!.title, aggId, aggInfo!!.aggregateInfo, true)
        transaction.replace(binding.fragmentContainer.id, fragment!!)
        fragment!!.run {
            setRipName("sp_subject")
            setRipValue(aggInfo!!.title)
            setFromPage("sp_subject")

            // Hands over the current filters so that the first page already uses them.
            setQueryParams(filterCache)
        }

        // commitAllowingStateLoss lets the replacement go through even if the response arrives
        // after the activity state was saved.
        transaction.commitAllowingStateLoss()
    }

    // the share channels need no extra handling here
    private val clickListener = ShareListener { clickedInfo: String ->
        if (TextUtils.isEmpty(clickedInfo)) return@ShareListener
        when (clickedInfo) {
            "wechatfriend", "wechat", "weibo", "qq", "qqzone", "facebook", "email", "copylink", "message" -> {
            }
        }
    }

    /**
     * Handles only the share-success local broadcast that registerShareReceiver subscribes to.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if ("com.tencent.wxop.share.success" == action) {
                // Shares only when this activity's token is non-empty and equals the global
                // App.wechatShareTag.
                if (!TextUtils.isEmpty(wxShareId) && wxShareId == App.wechatShareTag) {
                    // Runs ShareHelper with the bean from the latest initShareBean call.
                    ShareHelper(this@SPContentListActivity, binding.root, shareBean).share()
                }
            }
        }
    }

    /**
     * Registered through LocalBroadcastManager, so only broadcasts from inside this app arrive.
     * onDestroy unregisters it.
     */
    private fun registerShareReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.tencent.wxop.share.success")
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, intentFilter)
    }
    /**
     * Created when the activity object is built, so it already exists when initData registers it.
     */
    private val shareReceiver = MyBroadcastReceiver()

    /**
     * Every event goes under "dm-sp-click" with the "spaggregate" params, category "sp" and
     * platform "dm". info is attached only when eventInfo is non-empty.
     */
    private fun logAnalytics(event: String, eventInfo: String?) {
        val mAnalyticsParams = AnalyticsParams.of("spaggregate")

        val analyticsEvent = AnalyticsEvent()
        analyticsEvent.category = "sp"
        analyticsEvent.platform = "dm"

        if (eventInfo.isNotEmptyString()) {
            analyticsEvent.info = eventInfo
        }

        AnalyticsTracker.trackEvent("dm-sp-click", event, mAnalyticsParams, analyticsEvent)
    }


    /**
     * Sets up all views and listeners. progressDialog, loadingBar and drawerLayout are assigned
     * here, so no refresh or load result may come before this runs.
     */
    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        getAggIdFromIntent()

        progressDialog = LoadingDialog.create(activityContext).apply {
            setMessage("加载中...")
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }

        // Results are observed on the main thread because they update views.
        disposable = EventBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it is ImageLoadEvent) {
                    if (imgUrl.isEmpty()) {
                        if (it.imageUrl.isNotEmptyString()) {
                            imgUrl = it.imageUrl
                        }
                    }
                } else if (it is ListCountEvent) {
                    // Closes the dialog that refreshList opened.
                    progressDialog.dismiss()

                    val count = it.count

                    // Above 10000 the count is shown capped. For example, 250 shows "共250个" and
                    // "完成(250)", while 12000 shows the capped labels.
                    if (count > 10000) {
                        binding.layoutFilter.txtNum.text = "超过1万个"
                        binding.layoutResultFilter.btnConfirmFilter.text = "完成(1万+)"
                    } else {
                        binding.layoutFilter.txtNum.text = "共${count}个"
                        binding.layoutResultFilter.btnConfirmFilter.text = "完成($count)"
                    }
                }
            }) {
                // Errors in the stream are printed, and the subscription ends.
                it.printStackTrace()
            }

        binding.titleBar.ivRight.setThrottledClickListener {
            onShareClicked()
        }

        // status
        binding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText(resources.getString(R.string.no_data_tip_sp_history))

            // Retry puts the bar back in loading and calls loadData after 500 ms.
            setRetryButtonListener {
                resetToLoading()
                postDelayed({ loadData() }, 500L)
            }

            resetToLoading()
            loadingBar = this
        }

        // popup sort
        binding.layoutFilter.apply {
            // Toggles the sort popup. txtSort stays checked while the popup is open, and the
            // dismiss listener unchecks it.
            txtSort.setThrottledClickListener {
                logAnalytics("click-dm-aggregatesp-sort", "")

                if (filterDialog.isShowing) {
                    filterDialog.dismiss()
                } else {
                    dismissSortPopup()
                    filterDialog.show()
                    binding.layoutFilter.txtSort.isChecked = true
                }
            }
            // The category row in the filter bar is never shown on this screen.
            llCategory.visibility = View.GONE
            // The drawer is locked closed against swipes, so this button is the only way to open
            // it.
            txtFilter.setThrottledClickListener {
                logAnalytics("click-dm-aggregatesp-filter", "")

                dismissSortPopup()
                drawerLayout.openDrawer(Gravity.END)
            }
        }

        // drawer layout
        binding.drawerLayout.apply {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                }

                // The base class's edge slide-back is turned off while the drawer is open and
                // turned back on after it closes.
                override fun onDrawerOpened(drawerView: View) {
                    setSlideBackEdgeEnabled(false)
                }

                override fun onDrawerClosed(drawerView: View) {
                    // A keyboard left up from a price field is hidden. Its disappearance then
                    // applies the price range through the keyboard listeners below.
                    if (scrollOffset > 0) {
                        KeyboardUtils.hideSoftInput(binding.layoutResultFilter.editMaxPrice, false)
                    }
                    setSlideBackEdgeEnabled(true)
                }

                override fun onDrawerStateChanged(newState: Int) {
                }
            })
            drawerLayout = this
        }

        binding.layoutResultFilter.apply {
            // Clears every filter and sets the prices to null. The tags are reloaded from the
            // server to drop their selection marks. Clearing the fields fires the watchers, which
            // reselect txtUnlimit.
            btnResetFilter.setThrottledClickListener {
                filterCache.apply {
                    spTagIds.clear()
                    minPrice = null
                    maxPrice = null
                    storeIds.clear()
                    brandIds.clear()
                }

                loadFilterCounts()

                editMinPrice.text.clear()
                editMaxPrice.text.clear()

                refreshList()
            }

            // Only closes the drawer. Each filter change has already reloaded the list.
            btnConfirmFilter.setThrottledClickListener {
                drawerLayout.closeDrawers()
            }

            // Opens the category picker with the selected tags and the whole filterCache.
            // onFilterResult handles what comes back.
            txtTagMore.setThrottledClickListener {
                val selects = ArrayList<TagItem>()
                for (tag in categoryTags) {
                    if (tag.isSelected)
                        selects.add(tag)
                }

                val intent = Intent(activityContext, SPSelectTagBrandStoreActivity::class.java)
                intent.action = SPSelectTagBrandStoreActivity.SearchType.getTag()

                val bundle = Bundle()

                bundle.run {
                    putString("mType", "agg_result")
                    putString("mAggId", aggId)
                    putSerializable("mFilterCache", filterCache)
                    putSerializable("mFilterSelects", selects)
                }

                intent.putExtras(bundle)
                filterLauncher.launch(intent)
            }

            filterTag.apply {
                setShowFirstPadding(false)
                setInitMaxLines(4)
                // Toggles the tag's id in filterCache.spTagIds and allows at most 10 ids. For
                // example, with 10 ids selected, tapping an 11th tag shows a toast and changes
                // nothing, while tapping a selected tag removes it.
                setOnTagSelectListener { _, tag, _ ->
                    logAnalytics("click-dm-spcategory-filter-categorytag", tag.text)

                    if (filterCache.spTagIds.contains(tag.id)) {
                        filterCache.spTagIds.remove(tag.id)
                    } else {
                        if (filterCache.spTagIds.size >= 10) {
                            ToastUtils.showToast("最多可选${10}个分类")
                            return@setOnTagSelectListener
                        }
                        filterCache.spTagIds.add(tag.id)
                    }

                    // The tapped tag's flag is flipped, then copied to the item with the same id
                    // in categoryTags, which is what setTags redraws.
                    tag.isSelected = !tag.isSelected

                    for (t in categoryTags) {
                        if (t.id == tag.id) {
                            t.isSelected = tag.isSelected
                            break
                        }
                    }
                    setTags(categoryTags)
                    drawTags()

                    refreshList()
                }
            }

            // Starts selected because both price fields start empty.
            txtUnlimit.apply {
                isSelected = true
                setThrottledClickListener {
                    // Does nothing when both fields are already empty, so no extra reload happens.
                    if (editMinPrice.text.toString().isEmpty() && editMaxPrice.text.toString().isEmpty())
                        return@setThrottledClickListener
                    editMinPrice.text.clear()
                    editMaxPrice.text.clear()
                    // Sets the prices to "" rather than null. isFilterEmpty treats both the same
                    // way.
                    filterCache.minPrice = ""
                    filterCache.maxPrice = ""
                    refreshList()
                }
            }

            editMinPrice.apply {
                // Logs only on ACTION_DOWN. Returning false lets the field still handle the touch,
                // so the cursor and keyboard behave as usual.
                setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) logAnalytics("click-dm-spcategory-filter-price", "")
                    requestFocus()
                    isCursorVisible = true
                    false
                }
                addTextChangedListener(object : TextWatcher {
                    //编辑框的内容发生改变之前的回调方法
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    //编辑框的内容正在发生改变时的回调方法 >>用户正在输入
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    //编辑框的内容改变以后,用户没有继续输入时 的回调方法
                    override fun afterTextChanged(s: Editable?) {
                        // A field is selected while it has text. txtUnlimit is selected only
                        // while both fields are empty.
                        isSelected = !s.isNullOrEmpty()
                        if (s.isNullOrEmpty()) {
                            txtUnlimit.isSelected = editMaxPrice.text.toString().isEmpty()
                        } else {
                            txtUnlimit.isSelected = false
                        }
                    }
                })

                // Enter or search on key-up only hides the keyboard. The keyboard listeners then
                // apply the prices and reload. Returning false leaves the key event unconsumed.
                setOnKeyListener { _, keyCode, event ->
                    if ((keyCode == KeyEvent.KEYCODE_ENTER
                            || keyCode == KeyEvent.KEYCODE_SEARCH) && event.action == KeyEvent.ACTION_UP) {
                        KeyboardUtils.hideSoftInput(this, false)
                    }
                    false
                }

                // The IME search action also just hides the keyboard, and the event is not
                // consumed.
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        KeyboardUtils.hideSoftInput(this, false)
                    }
                    false
                }
            }

            editMaxPrice.apply {
                setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) logAnalytics("click-dm-spcategory-filter-price", "")
                    requestFocus()
                    isCursorVisible = true
                    false
                }
                addTextChangedListener(object : TextWatcher {
                    //编辑框的内容发生改变之前的回调方法
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    //编辑框的内容正在发生改变时的回调方法 >>用户正在输入
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    //编辑框的内容改变以后,用户没有继续输入时 的回调方法
                    override fun afterTextChanged(s: Editable?) {
                        // Mirrors the min field: this field is selected while it has text, and
                        // txtUnlimit is selected only while both fields are empty.
                        isSelected = !s.isNullOrEmpty()
                        if (s.isNullOrEmpty()) {
                            txtUnlimit.isSelected = editMinPrice.text.toString().isEmpty()
                        } else {
                            txtUnlimit.isSelected = false
                        }
                    }
                })

                setOnKeyListener { _, keyCode, event ->
                    if ((keyCode == KeyEvent.KEYCODE_ENTER
                                || keyCode == KeyEvent.KEYCODE_SEARCH) && event.action == KeyEvent.ACTION_UP) {
                        KeyboardUtils.hideSoftInput(this, false)
                    }
                    false
                }

                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        KeyboardUtils.hideSoftInput(this, false)
                    }
                    false
                }
            }

            // Opens the brand picker with the selected brand tags and filterCache, and
            // onBrandResult handles the result.
            txtBrandMore.setThrottledClickListener {
                logAnalytics("click-dm-spcategory-filter-brand-seeall", "")

                val selects = ArrayList<TagItem>()
                for (tag in brandTags) {
                    if (tag.isSelected)
                        selects.add(tag)
                }
                val intent = Intent(activityContext, SPSelectTagBrandStoreActivity::class.java)
                intent.action = SPSelectTagBrandStoreActivity.SearchType.getBrand()

                val bundle = Bundle()

                bundle.run {
                    putString("mType", "agg_result")
                    putString("mAggId", aggId)
                    putSerializable("mFilterCache", filterCache)
                    putSerializable("mFilterSelects", selects)
                }

                intent.putExtras(bundle)
                brandLauncher.launch(intent)
            }
            filterBrand.apply {
                setShowFirstPadding(false)
                setInitMaxLines(4)
                // Toggles the brand id in filterCache.brandIds with the same limit of 10 and the
                // same flag mirroring into brandTags as the category group.
                setOnTagSelectListener { _,  tag, _ ->
                    logAnalytics("click-dm-spcategory-filter-brand", "")

                    if (filterCache.brandIds.contains(tag.id)) {
                        filterCache.brandIds.remove(tag.id)
                    } else {
                        if (filterCache.brandIds.size >= 10) {
                            ToastUtils.showToast("最多可选${10}个品牌")
                            return@setOnTagSelectListener
                        }
                        filterCache.brandIds.add(tag.id)
                    }

                    tag.isSelected = !tag.isSelected
                    for (t in brandTags) {
                        if (t.id == tag.id) {
                            t.isSelected = tag.isSelected
                            break
                        }
                    }
                    setTags(brandTags)
                    drawTags()

                    refreshList()
                }
            }

            // Opens the store picker with the selected store tags and filterCache, and
            // onStoreResult handles the result.
            txtStoreMore.setThrottledClickListener {
                logAnalytics("click-dm-spcategory-filter-store-seeall", "")

                val selects = ArrayList<TagItem>()
                for (tag in storeTags) {
                    if (tag.isSelected)
                        selects.add(tag)
                }
                val intent = Intent(activityContext, SPSelectTagBrandStoreActivity::class.java)
                intent.action = SPSelectTagBrandStoreActivity.SearchType.getStore()

                val bundle = Bundle()

                bundle.run {
                    putString("mType", "agg_result")
                    putString("mAggId", aggId)
                    putSerializable("mFilterCache", filterCache)
                    putSerializable("mFilterSelects", selects)
                }

                intent.putExtras(bundle)
                storeLauncher.launch(intent)
            }

            filterStore.apply {
                setShowFirstPadding(false)
                setInitMaxLines(4)
                // Toggles the store id in filterCache.storeIds with the same limit of 10 as the
                // other groups, then redraws and reloads.
                setOnTagSelectListener { _,  tag, _ ->
                    logAnalytics("click-dm-spcategory-filter-store", "")

                    if (filterCache.storeIds.contains(tag.id)) {
                        filterCache.storeIds.remove(tag.id)
                    } else {
                        if (filterCache.storeIds.size >= 10) {
                            ToastUtils.showToast("最多可选${10}个商家")
                            return@setOnTagSelectListener
                        }
                        filterCache.storeIds.add(tag.id)
                    }

                    tag.isSelected = !tag.isSelected
                    for (t in storeTags) {
                        if (t.id == tag.id) {
                            t.isSelected = tag.isSelected
                            break
                        }
                    }
                    setTags(storeTags)
                    drawTags()

                    refreshList()
                }
            }

            // Only the category group, brand, store and price sections of the shared filter layout
            // are used here.
            layoutRecentUse.apply {
                root.visibility = View.GONE
            }

            layoutRecentView.visibility = View.GONE
            titleTag.visibility = View.VISIBLE
            filterTag.visibility = View.VISIBLE
            layoutPopular.visibility = View.GONE
            layoutAvailableStores.visibility = View.GONE
        }

        // input manager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30+, the bottom inset of a visible IME gives the keyboard height, and 0 means
            // hidden. Each insets pass with the keyboard hidden, while resumed, applies the typed
            // prices and reloads.
            binding.root.setOnApplyWindowInsetsListener { v, insets ->
                if (insets.isVisible(WindowInsets.Type.ime())) {
                    val f = insets.getInsets(WindowInsets.Type.ime())
                    scrollOffset = f.bottom
                } else {
                    scrollOffset = 0
                }

                // Posted so the correction and reload run after the insets pass, outside layout.
                mainHandler.post {
                    if (scrollOffset <= 0 && isResumed) {
                        editCorrection()
                        refreshList()
                    }
                }

                // Keeps the view's default handling of the insets.
                v.onApplyWindowInsets(insets)
            }
        } else {
            // Below API 30 the popup reports keyboard height changes instead, following the same
            // rule: a height of 0 or less while resumed applies the prices and reloads.
            shareListPopup = KeyboardHeightPopup(activityContext, object : KeyboardHeightPopup.HeightChangeListener {

                override fun onHeightChanged(keyboardHeight: Int) {
                    scrollOffset = keyboardHeight
                    mainHandler.post {
                        if (keyboardHeight <= 0 && isResumed) {
                            editCorrection()
                            refreshList()
                        }
                    }
                }

            }).apply {
                show(binding.root)
            }
        }
        registerShareReceiver()
    }

    @SuppressLint("UseCompatLoadingForColorStateLists", "UseCompatTextViewDrawableApis", "SetTextI18n")
    private fun applySortTint(b: Boolean) {
        val ctx = binding.layoutFilter.txtSort
        if (b) {
            ctx.setTextColor(ctx.resources.getColor(R.color.dm_main))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ctx.compoundDrawableTintList = ctx.resources.getColorStateList(R.color.dm_main)
            }
        } else {
            ctx.setTextColor(ctx.resources.getColor(R.color.text_color_66))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ctx.compoundDrawableTintList = ctx.resources.getColorStateList(R.color.text_color_66)
            }
        }
    }

    /**
     * Passes the base class's success callback to the share popup's shareDirect.
     */
    override fun onActivityOk() {
        sortPopup.shareDirect()
    }

    /**
     * Builds the share data and opens the menu only after the aggregate has loaded. Before that it
     * shows a toast.
     */
    fun onShareClicked() {
        if (aggInfo == null) {
            ToastUtils.showToast("数据未初始化")
            return
        }
        logAnalytics("click-dm-aggregatesp-share", "")
        initShareBean()
        showSharePopup()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            FacebookShareUtils.getInstance().onActivityResult(requestCode, resultCode, data)

            if (requestCode == 10103 || requestCode == 10104) {
                if (resultCode == RESULT_OK) {
                    Tencent.handleResultData(data, shareCallback)
                }
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a completed Tencent share does anything, calling shareDirect. Errors, warnings and
     * cancels are ignored.
     */
    private val shareCallback = object : IUiListener {
        override fun onWarning(i1: Int) {

        }

        override fun onError(e: UiError) {

        }

        override fun onComplete(response: Any) {
            sortPopup.shareDirect()
        }

        override fun onCancel() {

        }
    }

    /**
     * Back closes the sort popup first, then the end drawer, and only then leaves the screen.
     */
    override fun onBackPressed() {
        if (filterDialog.isShowing) {
            filterDialog.dismiss()
            return
        }
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawers()
            return
        }
        super.onBackPressed()
    }

    /**
     * Releases the keyboard popup, the event bus subscription and the receiver before the base
     * teardown.
     */
    override fun onDestroy() {
        shareListPopup?.takeIf { it.isShowing }?.dismiss()
        disposable?.dispose()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver)

        super.onDestroy()
    }
    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Records a page view on every resume, including returns from the picker activities.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true

        AnalyticsTracker.trackPageView("dm-sp-aggregatesp-all")
    }
}
