/*
 * Shows a topic tag's detail page. It loads the tag header through a view model, binds its name,
 * counts, background image and activity bar, then builds a single-page post list with a sort
 * toggle and optional subcategory chips. Follow and unfollow requests go through TagLikeApi with
 * this activity as the ApiCallback; their replies come back in onResult, move to the UI thread and
 * flip the tag's isFollow flag before both follow buttons are refreshed. The fetched topicTag is
 * the shared state: the share, create and follow actions check it first, and the tab and pager
 * setup runs only after it is set. An event bus subscription hides the loading bar on
 * HideLoadingEvent and is disposed in onDestroy.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean
import com.belvonor.android.databinding.ActivityTopicTagBinding
import com.google.android.material.appbar.AppBarLayout
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.MultiButtonDialog
import com.mb.library.ui.widget.SharePopupWindow
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.mb.library.utils.RecyclerViewUtils
import com.mb.library.utils.ScreenUtils
import com.mb.library.utils.showRecoveryDialog
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import com.draleren.expressnews.widget.ActionSheetDialog
import io.reactivex.rxjava3.disposables.Disposable
import net.ApiCallback
import app.search.SearchCondition
import config.AppFlags
import display.DensityUtils
import bus.EventBus
import events.HideLoadingEvent
import app.tag.TagLikeApi
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import app.image.GlideImageLoader
import app.image.ImageUrls
import format.CountFormatter
import callback.RequestCallback
import app.deeplink.DeepLinkRouter
import app.model.ShareInfo
import sharemenu.ItemClickListener
import share.ShareListener
import topic.TagHeaderView
import topic.TopicTag
import analytics.AnalyticsLogger
import com.bumptech.glide.load.MultiTransformation
import android.graphics.Bitmap

/**
 * Serves as the ApiCallback for TagLikeApi; the request ids "TAG_ADD_FAVORITE" and
 * "TAG_DEL_FAVORITE" tell the replies apart in onRequestResult.
 */
class TopicTagDetailActivity : BaseKtActivity(), ApiCallback {
    /**
     * Parsed from the "tagid" string extra and left at 0 when the extra is absent; it feeds the
     * list fragment, the activity bar, the follow-tip records and share tracking.
     */
    private var tagId = 0
    /**
     * Header data from the last successful loadData; it is null until then, and the follow, share
     * and create actions show a toast instead of acting while it is null.
     */
    private var topicTag: TagHeaderView? = null
    /**
     * Created on the first share and reused afterwards, together with shareParams, so later shares
     * use the content built the first time.
     */
    private var sharePopup: SharePopupWindow? = null
    private var shareParams: ShareInfo? = null
    private var tracker: AnalyticsLogger? = null
    private lateinit var loadingBar: CustomLoadingBar
    /**
     * Last app bar offset seen; onAppBarScrolled returns early when a callback repeats the same
     * offset.
     */
    private var scrollOffset = 0
    /**
     * Index of the selected subcategory chip; it starts at 0, which matches the first tab being
     * preselected in setupTabCategories.
     */
    private var selectedTab = 0
    /**
     * Either "new" or "hot"; it is passed to the list fragment at creation and again whenever the
     * sort toggle changes.
     */
    private var sortOrder: String = "new"

    private lateinit var binding: ActivityTopicTagBinding

    /**
     * Reads the tag id, wires up the views and subscribes to the event bus; the disposable
     * assigned here is the one onDestroy disposes.
     */
    public override fun initData(savedInstanceState: Bundle?) {
        tracker = AnalyticsLogger(this)

        val tagId = intent.getStringExtra("tagid")
        if (tagId != null) {
            this.tagId = tagId.toInt()
        }
        // setupViews reads binding, so createContentView must already have inflated it.
        setupViews()
        // Events are observed on the main thread because the handler touches the loading bar view;
        // stream errors are only printed.
        disposable = EventBus.getInstance()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                if (event is HideLoadingEvent) {
                    loadingBar.hide()
                }
            }, { it.printStackTrace() })
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Stored because every later view lookup goes through this binding.
        this.binding = ActivityTopicTagBinding.inflate(layoutInflater)
        return this.binding.root
    }

    /**
     * Handling is posted to the UI thread because onRequestResult changes button views.
     */
    override fun onResult(result: Any?, requestId: Any?) {
        runOnUiThread { onRequestResult(result, requestId) }
    }

    /**
     * A successful add (code 0) marks the tag followed and shows a one-time tip; a nonzero code
     * shows the server tips text, if there is any. A delete reply marks the tag unfollowed without
     * checking its content.
     */
    private fun onRequestResult(result: Any?, requestId: Any?) {
        if ("TAG_ADD_FAVORITE" == requestId && result is BaseBean) {
            if (result.result != null) {
                if (result.result.code == 0) {
                    topicTag?.let {
                        it.isFollow = true
                        updateFollowState()
                        // The records hold tag ids as strings, so the tip appears only on the
                        // first follow of each tag: following tag 42 stores "42", and later
                        // follows of 42 skip the dialog.
                        val tipStore = FollowTipRecords
                        val tagRecords = tipStore.load(this)

                        if (!tagRecords.contains(tagId.toString())) {
                            showFollowTip()
                            tagRecords.add(tagId.toString())
                            tipStore.save(this, tagRecords)
                        }
                    }
                } else if (!TextUtils.isEmpty(result.result.tips)) {
                    ToastUtils.showToast(result.result.tips)
                }
            }
        } else if ("TAG_DEL_FAVORITE" == requestId) {
            topicTag?.let {
                it.isFollow = false
                updateFollowState()
            }
        }
    }

    /**
     * Runs for TagLikeApi failures. The second call reports zero items and failure, so the bar
     * ends in that state even when topicTag is loaded.
     */
    override fun onError(o: Any?, data: Any?) {
        updateLoadingState()
        loadingBar.onLoadComplete(0, false)
    }

    override fun onProgress(progress: Float) {
    }

    private lateinit var disposable: Disposable
    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    /**
     * Sends a page view on every pause; the title is null if the header has not loaded yet.
     */
    override fun onPause() {
        super.onPause()
        val event = AnalyticsEvent()
        event.category = "ugc"
        event.source = "dm"
        event.title = topicTag?.name
        AnalyticsTracker.trackPageView("dm-ugc-eventdetail", event)
    }

    /**
     * Sets up the empty state. Retry shows the spinner and reloads after 500 ms, and the bar
     * starts in its loading state.
     */
    fun initLoadingBar() {
        loadingBar = binding.loadingBar
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
        loadingBar.setRetryButtonListener {
            loadingBar.showLoadingView()
            loadingBar.postDelayed({ loadData() }, 500)
        }
        loadingBar.resetToLoading()
    }

    /**
     * Observes the tag detail for tagId with the activity as lifecycle owner. On success the
     * header is stored and bound; a null result leaves bindTopicInfo doing nothing, and
     * updateLoadingState then reports no data.
     */
    override fun loadData() {
        activityViewModel(UgcKtDataManager::class.java).getTopicTagDetailEx(tagId).observe(
            this,
            RequestCallbackWrapperForJava(null, null, object : RequestCallback<TagHeaderView> {
                override fun onError(errorCode: Int, message: String): Boolean {
                    updateLoadingState()
                    return true
                }

                override fun onSuccess(data: TagHeaderView?) {
                    topicTag = data
                    bindTopicInfo()
                    updateLoadingState()
                }
            })
        )
    }

    fun setupViews() {
        // Pads both title bars below the status bar and sets the collapsed toolbar to status bar
        // height plus title bar height, for example 24 + 48 = 72 px, so the collapsed bar is not
        // covered.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            binding.contentTitleLayout.setPadding(0, statusBarHeight, 0, 0)
            binding.titleBarTrans.setPadding(0, statusBarHeight, 0, 0)
            setLightStatusBar(true)
            binding.collapsingToolbar.minimumHeight = statusBarHeight + resources.getDimensionPixelSize(R.dimen.title_bar_height)
        }

        // The solid title bar starts invisible, and onAppBarScrolled fades it in as the header
        // scrolls away.
        binding.contentTitleLayout.alpha = 0f
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset: Int ->
            onAppBarScrolled(verticalOffset)
        })

        // The header button and the title bar button share one toggle, so they act the same way.
        binding.topicTagHeader.followButton.setOnClickListener { toggleFollow() }
        binding.btnFollow2.setOnClickListener { toggleFollow() }

        binding.btnBack.setOnClickListener { finish() }
        binding.btnBackTrans.setOnClickListener { finish() }

        binding.btnMore.setOnClickListener { showShareDialog() }
        binding.btnMoreTrans.setOnClickListener { showShareDialog() }

        val buttonCreate = binding.txtToPost
        buttonCreate.setOnClickListener { showCreateDialog() }
        // The create button is shown when any of the post, article or disclosure features is
        // enabled.
        buttonCreate.visibility = if (AppFlags.postEnabled || AppFlags.articleEnabled || AppFlags.disclosureEnabled) View.VISIBLE else View.GONE

        val guide = binding.sortGuide
        // Checking "new" first matches the initial value of sortOrder.
        guide.check(R.id.sort_new)
        guide.setOnCheckedChangeListener { _, checkedId ->
            sortOrder = if (checkedId == R.id.sort_new) "new" else "hot"
            // FragmentStateAdapter tags its fragments "f" plus the item id, so with one page and
            // default ids the live list is "f0"; only that fragment is told the new sort.
            val fragment = supportFragmentManager.findFragmentByTag("f0")
            if (fragment is TopicTagListFragment) {
                fragment.setSort(sortOrder)
            }
        }
        // Runs last so the loading bar is configured after the other views.
        initLoadingBar()
    }

    /**
     * Builds a one-page pager. Its fragment gets a bottom padding of the create button's height at
     * that moment plus 30 dp, so the last items can scroll clear of the button.
     */
    private fun setupViewPager() {
        val pager: ViewPager2 = binding.viewPager
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 1
            }

            override fun createFragment(position: Int): Fragment {
                return TopicTagListFragment.create(
                    tagId,
                    binding.txtToPost.height + DensityUtils.dp2px(30f),
                    sortOrder
                )
            }
        }
        pager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Slide-back is enabled only on page 0, which is the only page.
                setSlideBackEdgeEnabled(position == 0)
            }
        })
    }

    /**
     * Called from bindTopicInfo after each successful load; it creates the pager first, and then
     * shows or hides the chip strip depending on the tag's tab list.
     */
    private fun setupTabCategories() {
        setupViewPager()

        topicTag?.let { topicTag ->
            val subcategories = binding.subcategories
            // With a null or empty tab list the strip stays hidden and only the pager is set up.
            if (topicTag.tabList == null || topicTag.tabList.isEmpty()) {
                subcategories.subcategoriesContainer.visibility = View.GONE
                subcategories.subcategoriesList.visibility = View.GONE
            } else {
                subcategories.subcategoriesContainer.visibility = View.VISIBLE
                subcategories.subcategoriesList.visibility = View.VISIBLE

                val categoryList = subcategories.subcategoriesList
                categoryList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                categoryList.addItemDecoration(SubcategoryCustomItemDecoration(this))

                val adapter = PribeNexTagCategoryAdapter(
                    this,
                    topicTag.tabList
                )
                // The first tab is preselected, matching selectedTab's starting value of 0.
                adapter.setSelectedCategory(topicTag.tabList[0])
                adapter.setOnItemClickListener { index: Int ->
                    val typedIndex = if (index == selectedTab && index != 0) {
                        RecyclerViewUtils.scrollToPositionSimple(categoryList, 0)
                        0 // 默认
                    } else index
                    adapter.setSelectedCategory(topicTag.tabList[typedIndex])
                    selectedTab = typedIndex

                    val manager = categoryList.layoutManager as LinearLayoutManager
                    // Centers the tapped chip by scrolling the gap between its center and half the
                    // screen width: left 600 and right 800 give a center of 700, and on a 1080 px
                    // screen that scrolls by 700 - 540 = 160. A chip that is not laid out returns
                    // null and is not centered.
                    val item = manager.findViewByPosition(typedIndex)
                    if (item != null) {
                        val left = item.left
                        val right = item.right
                        categoryList.scrollBy((left + right) / 2 - ScreenUtils.getScreenWidth(this@TopicTagDetailActivity) / 2, 0)
                    }

                    // Looks up the current pager fragment by the adapter's "f" plus item tag and
                    // hands it the chosen tab.
                    val fragment = supportFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}")
                    if (fragment is TopicTagListFragment) {
                        fragment.setTopicTag(topicTag.tabList[typedIndex])
                    }
                }
                categoryList.setAdapter(adapter)
            }
        }
    }

    /**
     * Binds the header from topicTag and then builds the tabs. It does nothing while topicTag is
     * null.
     */
    private fun bindTopicInfo() {
        topicTag?.let { topicTag ->
            val fgTrans = MultiTransformation<Bitmap>(ColorFilterTransformation(0xAD000000.toInt()))
            val imgUrl = ImageUrls.buildSizedUrl(topicTag.postImageUrl, 0, 640, 1)
            GlideImageLoader.loadIntoContextWithOptions(
                this,
                binding.topicTagHeader.topicBackground,
                R.drawable.bg_topic_title,
                imgUrl,
                RequestOptions.bitmapTransform(fgTrans),
            )

            binding.titleText.text = topicTag.name
            // The formatted content count is inserted into the string template once and then shown
            // both in the title subtitle and in the header.
            val articleNumStr = "%s篇原创".format(CountFormatter.format(topicTag.contentNum.toLong()))
            binding.titleSubText.text = articleNumStr

            val header = binding.topicTagHeader
            header.topicName.text = topicTag.name
            // The description row is hidden when the text is null or empty.
            header.topicDescription.visibility = if (TextUtils.isEmpty(topicTag.description)) View.GONE else View.VISIBLE
            header.topicDescription.text = topicTag.description
            header.articleCount.text = articleNumStr
            header.joinCount.text = "%s人参与".format(CountFormatter.format(topicTag.joinNum.toLong()))
            header.viewCount.text = "%s浏览".format(CountFormatter.format(topicTag.viewNum.toLong()))

            // Called inside the let, where topicTag is non-null, which updateFollowState's !!
            // relies on.
            updateFollowState()

            val bar = binding.activityView
            bar.bind(tagId, topicTag)
            // The grey bar background is used only when the tag has neither an activity nor tabs;
            // every other case gets the regular background.
            if (topicTag.activity == null) {
                if (topicTag.tabList == null || topicTag.tabList.isEmpty()) {
                    bar.setBackgroundResource(R.drawable.bg_user_content_bar_grey)
                } else {
                    bar.setBackgroundResource(R.drawable.bg_user_content_bar)
                }
            } else {
                bar.setBackgroundResource(R.drawable.bg_user_content_bar)
            }

            // Tabs are built after the header fields because setupTabCategories reads the same
            // topicTag.
            setupTabCategories()
        }
    }

    /**
     * One-button informational dialog; both action overrides are empty.
     */
    private fun showFollowTip() {
        val dialog = object : MultiButtonDialog(this@TopicTagDetailActivity, "one") {
            override fun onPrimaryAction() {

            }

            override fun onSecondaryAction() {

            }
        }
        dialog.setTitleVisibility(View.GONE)
        dialog.setMessageText("当您关注的话题产生优质内容时，可以在晒晒圈的关注\u2eda看到。")
        dialog.setConfirmText(getString(R.string.i_know))
        dialog.show()
    }

    /**
     * Asks for confirmation before unfollowing. Confirming sends delLike with type "topic" and the
     * "TAG_DEL_FAVORITE" id, and the reply is handled in onRequestResult. Every text is picked by
     * isNewsChannelEnabled.
     */
    private fun showUnfollowDialog() {
        val dialog = object : MultiButtonDialog(this@TopicTagDetailActivity) {
            override fun onPrimaryAction() {
                topicTag?.let { topicTag ->
                    // type = topic
                    TagLikeApi(this@TopicTagDetailActivity).delLike(
                        topicTag.id.toString(),
                        "topic",
                        this@TopicTagDetailActivity,
                        "TAG_DEL_FAVORITE"
                    )

                    setMessageText(if (AppSettings.isNewsChannelEnabled()) "确认取消关注该话题吗？" else "Are you sure to unfollow this Topic?")
                }
            }

            override fun onSecondaryAction() {

            }
        }
        if (topicTag != null) {
            dialog.setMessageText(if (AppSettings.isNewsChannelEnabled()) "确认取消关注该话题吗？" else "Are you sure to unfollow this Topic?")
        }
        dialog.setTitle(resources.getString(if (AppSettings.isNewsChannelEnabled()) R.string.belvonor_dialog_title else R.string.belvonor_dialog_title_en))
        dialog.setConfirmText(if (AppSettings.isNewsChannelEnabled()) "确定" else "Unfollow")
        dialog.setCancelText(if (AppSettings.isNewsChannelEnabled()) "取消" else "Cancel")
        dialog.show()
    }

    //region follow
    private fun updateFollowState() {
        // Both !! reads require topicTag to be set; both callers invoke this only inside a
        // topicTag let.
        binding.topicTagHeader.followButton.text = if (topicTag!!.isFollow) "已关注" else "+ 关注"
        binding.btnFollow2.updateButtonState(true, false, topicTag!!.isFollow, false)
    }

    private fun updateLoadingState() {
        // Reports one item and success once the header is loaded, and zero items and failure
        // otherwise.
        loadingBar.onLoadComplete(if (topicTag == null) 0 else 1, topicTag != null)
    }

    /**
     * With no data it shows a toast, and a logged-out user goes to login. A followed tag opens the
     * unfollow confirmation. Otherwise addLike is sent right away, and the button changes only
     * when the reply arrives.
     */
    private fun toggleFollow() {
        topicTag?.let { tag ->
            if (UserSession.isLoggedIn()) {
                if (tag.isFollow) showUnfollowDialog() else {
                    // type = topic
                    TagLikeApi(this).addLike(
                        tag.id.toString(),
                        "topic",
                        this,
                        "TAG_ADD_FAVORITE"
                    )
                }
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        } ?: ToastUtils.showToast("数据未初始化")
    }
    //endregion

    //region share
    private val shareCallback = ShareListener { info: String ->
        if (!TextUtils.isEmpty(info)) {
            // Only these platform keys are tracked; an empty key or any other value is ignored.
            if ("wechatfriend" == info || "wechat" == info || "weibo" == info || "qq" == info
                || "qqzone" == info || "facebook" == info || "email" == info || "copylink" == info
                || "message" == info || "more" == info
            ) {
                trackShare("ugc_share", info)
            }
        }
    }

    /**
     * Builds ShareInfo from the tag's share block and the popup once. The popup's item listener
     * keeps that first ShareInfo and shareCallback, which records the chosen platform.
     */
    private fun showShareDialog() {
        topicTag?.let { tag ->
            if (shareParams == null) {
                shareParams = ShareInfo()
                shareParams!!.setTitle(tag.share.title)
                shareParams!!.setTabTitle(tag.share.desc) // 摘要
                shareParams!!.setUsername("示例用户")
                shareParams!!.setWapUrl(tag.referUrl)
                shareParams!!.setImgUrl(tag.share.imageUrl)

                val shareTarget = ShareInfo.ShareTarget()
                shareTarget.setType("topic")
                shareTarget.setTagName(tag.share.title)
                shareParams!!.setSharePlatform(shareTarget)

                val utmParams = ShareInfo.UtmParams()
                utmParams.type = "topic"
                utmParams.typeId = tag.id.toString()
                shareParams!!.setUtmParams(utmParams)
            }

            if (sharePopup == null) {
                sharePopup = SharePopupWindow(this)
                sharePopup!!.setOnItemListener(
                    ItemClickListener(
                        shareParams,
                        this,
                        sharePopup!!,
                        this,
                        shareCallback,
                        activityResultLauncher
                    )
                )
            }

            // The popup is shown against the window's root view.
            sharePopup!!.showDefaultMenu(binding.viewPager.rootView)
        } ?: ToastUtils.showToast("数据未初始化")
    }
    //endregion

    private fun showCreateDialog() {
        if (topicTag == null) {
            ToastUtils.showToast("数据未初始化")
        } else {
            val actionSheetDialog =
                ActionSheetDialog(this@TopicTagDetailActivity, "moon_show_tag_page", object : ActionSheetDialog.ActionSheetListener {
                    override fun onCreateArticle() {
                        if (UserSession.isLoggedIn()) {
                            showRecoveryDialog(this@TopicTagDetailActivity, "guide") { _: DialogInterface?, _: Int ->
                                openCreateArticle(this@TopicTagDetailActivity)
                            }
                        } else {
                            startActivity(Intent(this@TopicTagDetailActivity, LoginActivity::class.java))
                        }
                        val button =
                            this@TopicTagDetailActivity.resources.getString(R.string.trackEvent_action_button_press)
                        val label =
                            this@TopicTagDetailActivity.resources.getString(R.string.trackEvent_label_create_article)
                        AnalyticsTracker.trackEvent(
                            "UIAction",
                            button,
                            label
                        )
                    }

                    override fun onCreatePost() {
                        val actIntent = SearchCondition()
                        actIntent.isfrist = true
                        if (UserSession.isLoggedIn()) {
                            showRecoveryDialog(this@TopicTagDetailActivity, "post") { _: DialogInterface?, _: Int ->
                                openCreatePost(this@TopicTagDetailActivity, actIntent)
                            }
                        } else {
                            startActivity(Intent(this@TopicTagDetailActivity, LoginActivity::class.java))
                        }
                        val button =
                            this@TopicTagDetailActivity.resources.getString(R.string.trackEvent_action_button_press)
                        val label =
                            this@TopicTagDetailActivity.resources.getString(R.string.trackEvent_label_create_button)
                        AnalyticsTracker.trackEvent(
                            "UIAction",
                            button,
                            label
                        )
                    }

                    override fun onCreateDisclosure() {
                        if (UserSession.isLoggedIn()) {
                            startActivity(
                                Intent(
                                    this@TopicTagDetailActivity,
                                    EditDisclosureActivity::class.java
                                )
                            )
                        } else {
                            startActivity(Intent(this@TopicTagDetailActivity, LoginActivity::class.java))
                        }
                    }
                })
            actionSheetDialog.show()
        }
    }

    /**
     * The offset is 0 with the header fully expanded and grows negative as it collapses. While the
     * header follow button is still below the title bar, the title stays hidden. Past that point,
     * d = top - titleBottom + offset and value = -2d / height - 1, capped at 1.
     */
    private fun onAppBarScrolled(offset: Int) {
        logDebug("   $offset")
        if (offset == scrollOffset) {
            return
        }

        scrollOffset = offset
        val top = binding.topicTagHeader.followButton.top
        val height = binding.topicTagHeader.followButton.height
        // 头部关注按钮滑到标题栏下方后，标题栏逐渐显示
        if (top - binding.contentTitleLayout.bottom + offset >= 0) {
            binding.contentTitleLayout.alpha = 0f
            binding.btnFollow2.visibility = View.GONE
        } else {
            // For example, with a follow button height of 100: d = -50 gives value 0, d = -75
            // gives 0.5, and d = -100 reaches full opacity.
            val value = -2f * (offset + (top - binding.contentTitleLayout.bottom)) / height - 1
            val alpha = if (value > 1f) 1f else value
            binding.contentTitleLayout.alpha = alpha
            // 透明度低于 0.2 时隐藏标题栏的关注按钮
            binding.btnFollow2.visibility = if (alpha < 0.2f) View.GONE else View.VISIBLE
        }
    }

    /**
     * Logs a share with type "topic", the tag id and the "detail" page, together with the chosen
     * platform.
     */
    private fun trackShare(eventName: String, platformName: String) {
        tracker?.logUgcEvent(eventName, "topic", tagId.toString(), "detail", platformName, null, null)
    }

    /**
     * The helpers read topicTag with !!, so they rely on it being set; the create sheet only opens
     * after showCreateDialog has checked that it is non-null.
     */
    companion object {
        private fun openCreateArticle(activity: TopicTagDetailActivity) {
            val intent = Intent(activity, EditArticleActivity::class.java)
            // A hidden tag is not preattached, so the editor opens without it.
            if (!activity.topicTag!!.isHidden) {
                val tag = TopicTag()
                tag.id = activity.topicTag!!.id.toString()
                tag.title = activity.topicTag!!.name
                tag.type = "topic"
                tag.isHasPrize = activity.topicTag!!.isHasPrize
                intent.putExtra("pribeNexTag", tag)
            }
            activity.startActivity(intent)
        }

        private fun openCreatePost(activity: TopicTagDetailActivity, actIntent: SearchCondition) {
            // Starts a new create session id, with the current time in milliseconds as its suffix,
            // before the composer opens.
            App.createSessionId = "create_ms" + System.currentTimeMillis()
            if (!activity.topicTag!!.isHidden) {
                val tag = TopicTag()
                tag.id = activity.topicTag!!.id.toString()
                tag.title = activity.topicTag!!.name
                tag.type = "topic"
                tag.isHasPrize = activity.topicTag!!.isHasPrize
                actIntent.iPribeNexTag = tag
            }
            DeepLinkRouter.openPostComposer(activity, actIntent, null, null)
        }
    }

}
