/*
 * Shows the detail page for a single tag, which the server reports as a hashtag, brand, store,
 * affiliate or activity. initData reads the tag name, id and type from saved state or arguments,
 * then initViewPager wires the pager, pull-to-refresh, sticky title and loading bar; loadData
 * depends on those views already existing. loadData observes a LiveData from UgcKtDataManager, and
 * bindTagData stores the matching model in one typed field plus detailBase, fills the header and
 * title, and builds the tab pages once. Follow and unfollow requests pass this fragment as
 * ApiCallback with a string tag; replies are posted to handler, then handleResult updates the
 * shared model's like state and rebinds the title and header.
 */
package com.draleren.expressnews.pribenex.tagdetail

import com.blankj.utilcode.util.BarUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import net.ApiCallback
import brand.BrandItem
import brand.HotTagItem
import brandapi.BrandLikeApi
import bus.EventBus
import ca.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory
import com.belvonor.android.databinding.PribenexTagDetailMainActivityV2Binding
import com.google.android.material.appbar.AppBarLayout
import com.mb.library.app.App
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.MultiButtonDialog
import com.mb.library.ui.widget.SharePopupWindow
import com.mb.library.ui.widget.XPtrClassicFrameLayout
import com.mb.library.utils.FileUriUtils
import com.mb.library.utils.IndicatorUtils
import com.mb.library.utils.ScreenUtils
import com.mb.library.utils.showRecoveryDialog
import com.mb.library.utils.bindViewPager
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.singleproduct.SingleProductListFragment
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import com.draleren.expressnews.widget.ActionSheetDialog
import common.Refreshable
import share.ShareListener
import config.AppFlags
import config.AppConfig
import display.DensityUtils
import event.ListCountEvent
import `in`.srain.cube.views.ptr.PtrFrameLayout
import io.reactivex.rxjava3.disposables.Disposable
import logapi.UgcLogApi
import app.social.LikeableItem
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import popup.ImagePopup
import app.search.SearchCondition
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import publish.MoonShowPublisher
import search.launch.SearchLauncher
import sharemenu.ItemClickListener
import app.model.ShareInfo
import com.mb.library.ui.slideback.SlideBackTouchListener
import app.store.StoreInfo
import app.tag.TagConvergeResponse.TagConvergeData
import app.tag.TagLikeApi
import tags.ActivityTag
import tags.HashTag
import app.tag.KeywordTag
import topic.TopicTag

/**
 * The fragment acts as listener for several parties: child grid pages report item counts to it,
 * the like and log APIs reply to it with a string tag that tells requests apart, and the header
 * holder and action sheet both receive it.
 */
class TagDetailFragment :
    BaseKtFragment(),
    View.OnClickListener,
    ActionSheetDialog.ActionSheetListener,
    PribeNexGridFragment.OnUpdateItemCountListener,
    ApiCallback,
    SlideBackTouchListener {

    /**
     * The sticky title's second right button, which shows the follow icon. refreshTitle sets its
     * image and visibility, onAppBarOffsetChanged toggles it while scrolling, and showLikeTips
     * anchors its popup to it.
     */
    private lateinit var mImgvRight2: ImageView
    /**
     * Holds the receiver that registerReceiver registered with LocalBroadcastManager, so
     * onDestroyView can unregister that same instance.
     */
    private var receiver: MyBroadcastReceiver? = null

    // ==================== Params / States ====================
    private var tagType: String? = null
    /**
     * Zero means there is no id; loadData, onSaveInstanceState and newInstance only treat the id
     * as usable when it is above zero and tagType is non-empty.
     */
    private var tagId = 0

    // ==================== Data models ====================
    private var url: String? = null
    /**
     * bindTagData fills at most one of these typed models per load, chosen by the server type; the
     * branching methods below test them in a fixed order to decide which API and text apply.
     */
    private var brand: HotTagItem? = null
    private var store: StoreInfo? = null
    private var hashtag: HashTag? = null
    private var activityTag: ActivityTag? = null
    /**
     * Refers to the same object as whichever typed model is set, so the like flag and count
     * updated in handleResult are the ones the store header reads when it rebinds.
     */
    private var detailBase: LikeableItem? = null
    /**
     * Related tags from the loaded model; refreshHeader passes them to the store header.
     */
    private var brotherTags: ArrayList<KeywordTag>? = null

    /**
     * Type string taken from the server response; it also overwrites tagType and drives every
     * per-type branch that runs after loading.
     */
    private var typeName: String? = null
    /**
     * Created lazily by handler message 10 and reused for later messages.
     */
    private var tipsHelper: ImagePopup? = null

    /**
     * EventBus subscription created in initData and disposed in onDestroyView.
     */
    private lateinit var disposable: Disposable
    private lateinit var ptrLayout: XPtrClassicFrameLayout
    private lateinit var viewPager: ViewPager2
    /**
     * The LiveData from the previous loadData call. It is kept so the next call can remove its
     * observers first; without this, every reload would leave one more observer bound to the
     * fragment.
     */
    private var requestData: LiveData<LoadResult<TagConvergeData>>? = null

    /**
     * Created on the first showLikeTips call and reused after that; onFollowClick and onClick
     * check or dismiss it.
     */
    private var likeTipsWindow: PopupWindow? = null

    // ==================== Views ====================
    private lateinit var mBinding: PribenexTagDetailMainActivityV2Binding
    private lateinit var itemCountView: TextView
    private lateinit var loadingBar: CustomLoadingBar

    /**
     * The first refreshHeader call creates at most one of these two holders, picked by typeName,
     * and later calls only rebind it.
     */
    private var storeHeaderHolder: TagHeaderHolder? = null
    private var activityHeaderHolder: TagActiveHeaderHolder? = null
    private var headerView: View? = null
    private lateinit var centerText: TextView

    /**
     * Receives the create session id generated in onCreatePost.
     */
    private var brandName: String = ""
    /**
     * Set by setTagParams or initData. bindTagData fills it from the loaded model only while it is
     * empty. It serves as the page name, in share text and as the analytics label.
     */
    private var hashtagName: String? = ""

    /**
     * Created lazily as a fragment-scoped view model, so repeated loadData calls share one data
     * manager.
     */
    private val ugc: UgcKtDataManager by lazy {
        fragmentViewModel(UgcKtDataManager::class.java)
    }

    /**
     * bindTagData puts the brand or topic tag into this condition object, and the create flows
     * hand it on to the publishing screens.
     */
    private val shareData = SearchCondition()

    /**
     * Must be registered as a field initializer, because registerForActivityResult has to be
     * called before the fragment is created. The share menu in shareTag receives this launcher,
     * and results come back through onActivityResultCallback.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResultCallback(result)
        }

    // Message 10 shows the tips popup below the title bar, message 11 hides it again
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        // Message 10 is sent from onActivityResult after a disclosure is published.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                10 -> {
                    if (tipsHelper == null) {
                        tipsHelper = ImagePopup(hostActivity, null)
                    }
                    // Both offsets are 10 dp converted with App.density; at density 3 each is 30
                    // px.
                    tipsHelper!!.showBelow(
                        mBinding.stickyTitle.root,
                        (10 * App.density).toInt(),
                        (10 * App.density).toInt()
                    )
                    // Queues message 11 so the popup closes on its own after 10,000 ms.
                    this.sendEmptyMessageDelayed(11, 10 * 1000.toLong())
                }
                // Dismisses only when the popup exists and is still showing, so a hide that
                // arrives late or repeats does nothing.
                11 -> if (tipsHelper != null) {
                    if (tipsHelper!!.isShowing()) {
                        tipsHelper!!.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Passes the channel name picked in the share menu to onShareItemClicked for logging.
     */
    private val shareListener = ShareListener { clickedInfo -> onShareItemClicked(clickedInfo) }

    // ==================== Public API ====================
    fun setTagParams(type: String?, tagName: String?, id: Int) {
        tagType = type
        hashtagName = tagName
        tagId = id
    }

    // ==================== Loading / Data ====================
    private fun initLoadingBar() {
        // The bar starts in the loading state. Retry switches it back to loading and calls
        // loadData again, and both outcomes of loadData hide it.
        val bar = mBinding.customLoadingBar
        bar.setEmptyButtonVisibility(View.GONE)
        bar.setEmptyImageViewResource(0)
        bar.setRetryButtonListener {
            bar.resetToLoading()
            loadData()
        }
        bar.resetToLoading()
        loadingBar = bar
    }

    private fun getUgcDataManager(): UgcKtDataManager {
        return ugc
    }

    /**
     * Runs on the handler after onResult. Replies tagged "UGC.LOG" come from sendUgcLog and are
     * ignored, and nothing is touched once the fragment is no longer attached. A result code of 0
     * counts as success; any other code shows the server tips, if there are any.
     */
    private fun handleResult(response: Any?, requestTag: Any?) {
        if (isAdded && !isDetached && "UGC.LOG" != requestTag) {
            dismissLoadingDialog()
            if ("TAG_ADD_FAVORITE" == requestTag) {
                val bean = response as? BaseBean
                if (bean != null) {
                    val result = bean.result
                    if (result.code == 0) {
                        detailBase?.let {
                            it.setIsLike(true)
                            // On a successful follow the shared model becomes liked and its count
                            // goes up by one, for example from 7 to 8.
                            it.setLikeNum(it.getLikeNum() + 1)
                        }
                        // Posted again so the title, header and tips are rebound after the model
                        // update has finished in this message.
                        handler.post { onFavoriteAdded() }
                    } else if (!TextUtils.isEmpty(result.tips)) {
                        ToastUtils.showToast(result.tips)
                    }
                }
            } else if ("TAG_DEL_FAVORITE" == requestTag) {
                val bean = response as? BaseBean
                if (bean != null) {
                    val result = bean.result
                    if (result.code == 0) {
                        detailBase?.let {
                            it.setIsLike(false)
                            // Unfollow lowers the count but clamps it at zero, so a count that is
                            // already 0 stays 0.
                            it.setLikeNum((it.getLikeNum() - 1).coerceAtLeast(0))
                        }
                        handler.post { onFavoriteRemoved() }
                    } else if (!TextUtils.isEmpty(result.tips)) {
                        ToastUtils.showToast(result.tips)
                    }
                }
            }
        }
    }

    /**
     * Rebinds whichever header exists, using activityTag for activity pages or detailBase for the
     * others. The like tips appear only until showLikeTips records through AppSettings that they
     * were shown.
     */
    private fun onFavoriteAdded() {
        refreshTitle()
        if (activityHeaderHolder != null) {
            activityHeaderHolder!!.bindActive(activityTag)
        } else if (storeHeaderHolder != null) {
            storeHeaderHolder!!.bindStore(detailBase)
        }
        if (!AppSettings.isFirstShowLikeTips()) {
            showLikeTips(mImgvRight2)
        }
    }

    /**
     * Same rebinding as onFavoriteAdded, without the tips popup.
     */
    private fun onFavoriteRemoved() {
        refreshTitle()
        if (activityHeaderHolder != null) {
            activityHeaderHolder!!.bindActive(activityTag)
        } else if (storeHeaderHolder != null) {
            storeHeaderHolder!!.bindStore(detailBase)
        }
    }

    /**
     * Returns without a request unless there is either an id of 1 or more with a type, or a name.
     * For example, id 0, type "brand" and an empty name returns at once, while id 0 with the name
     * "shoes" still loads.
     */
    override fun loadData() {
        if ((tagId < 1 || TextUtils.isEmpty(tagType)) && TextUtils.isEmpty(hashtagName)) {
            return
        }
        // Detaches the previous request's observer so an older response cannot bind after a newer
        // one has started.
        requestData?.removeObservers(this)
        val data = getUgcDataManager().getTagConvergeDetail(hashtagName, tagId, tagType)
        // Observed with the fragment as lifecycle owner. Both outcomes end the pull-to-refresh and
        // hide the loading bar; only success binds data, and errors go on to the wrapper's default
        // handling.
        data.observe(this, RequestCallbackWrapperForJava(null, null, object : RequestCallback<TagConvergeData> {
            override fun onError(code: Int, message: String): Boolean {
                ptrLayout.refreshComplete()
                loadingBar.hide()
                return super.onError(code, message)
            }

            override fun onSuccess(data: TagConvergeData?) {
                ptrLayout.refreshComplete()
                loadingBar.hide()
                bindTagData(data)
            }
        }))
        requestData = data
    }

    /**
     * A null payload shows a toast and leaves every field unchanged. Otherwise the server type
     * replaces tagType, so later saves and the child pages use that type.
     */
    private fun bindTagData(data: TagConvergeData?) {
        if (data == null) {
            ToastUtils.showToast("没有返回数据")
            return
        }
        typeName = data.getType()
        tagType = typeName
        url = data.getUrl()
        var spNum = 0
        // Each branch takes the related tags and the product count spNum from its model and fills
        // hashtagName only when the caller gave no name.
        if (TextUtils.equals(typeName, "hashtag")) {
            val hashtagData = data.getHashtag()
            if (hashtagData != null) {
                brotherTags = hashtagData.getBrotherTag()
                spNum = hashtagData.getSpNum()
                if (TextUtils.isEmpty(hashtagName)) {
                    hashtagName = hashtagData.title
                }
            }
            hashtag = hashtagData
            detailBase = hashtagData
        } else if (TextUtils.equals(typeName, "brand")) {
            val brandData = data.getBrand()
            if (brandData != null) {
                brotherTags = brandData.getBrotherTag()
                spNum = brandData.getSpNum()
                // A minimal brand item carrying id, titles and type is stored in shareData, so
                // onCreateArticle can pass it on as the "brand" extra.
                val firstBrand = BrandItem()
                firstBrand.id = brandData.id
                firstBrand.setDisplayTitle(brandData.titleEn, brandData.titleCn)
                firstBrand.type = brandData.type
                shareData.simpleBrand = firstBrand
                if (TextUtils.isEmpty(hashtagName)) {
                    // The English title is preferred; the Chinese title is used only when the
                    // English one is empty.
                    hashtagName = if (!TextUtils.isEmpty(brandData.titleEn)) brandData.titleEn else brandData.titleCn
                }
            }
            brand = brandData
            detailBase = brandData
        } else if (TextUtils.equals(typeName, "store") || TextUtils.equals(typeName, "affiliate")) {
            // Store and affiliate pages share one model type; the affiliate payload is used when
            // the store payload is missing.
            var storeData = data.getStore()
            if (storeData == null) {
                storeData = data.getAffiliate()
            }
            store = storeData
            if (storeData != null) {
                brotherTags = storeData.getBrotherTag()
                spNum = storeData.getSpNum()
                if (TextUtils.isEmpty(hashtagName)) {
                    hashtagName = storeData.getName()
                }
            }
            detailBase = storeData
        } else if (TextUtils.equals(typeName, "activity")) {
            val activityData = data.getActivity()
            activityTag = activityData
            if (activityData != null) {
                if (TextUtils.isEmpty(hashtagName)) {
                    hashtagName = activityData.title
                }
                brotherTags = activityData.brotherTag
                spNum = activityData.spNum
                // Activity pages turn the create button into a join button with an icon.
                val createPostIcon = ResourcesCompat.getDrawable(
                    resources, R.drawable.icon_create_post, null
                )
                if (createPostIcon != null) {
                    // The bounds keep the icon's full height but move it 2 dp up; at density 2 the
                    // top becomes -4 px and the bottom becomes the intrinsic height minus 4.
                    createPostIcon.setBounds(
                        0,
                        -DensityUtils.dp2px(2f),
                        createPostIcon.intrinsicWidth,
                        createPostIcon.intrinsicHeight - DensityUtils.dp2px(2f)
                    )
                    mBinding.createPost.compoundDrawablePadding =
                        DensityUtils.dp2px(10f)
                    mBinding.createPost.setCompoundDrawables(createPostIcon, null, null, null)
                    mBinding.createPost.setBackgroundResource(R.drawable.bg_create_post_cj)
                    mBinding.createPost.text = "我要参加"
                }
                // The "# " prefix added here is stripped again below when this text becomes the
                // page name. The view stays hidden until onAppBarOffsetChanged shows it.
                centerText.text = "# " + activityData.title
                centerText.visibility = View.GONE
                // A topic tag built from the activity goes into shareData as iPribeNexTag for the
                // create flows.
                val tag = TopicTag()
                tag.title = activityData.title
                tag.id = activityData.id
                tag.type = "topic"
                shareData.iPribeNexTag = tag
            }
            detailBase = activityData
        }
        mBinding.createPost.visibility =
            if (AppFlags.postEnabled || AppFlags.articleEnabled) View.VISIBLE else View.GONE
        refreshTitle()
        refreshHeader()
        // Tabs are built only while the pager has no adapter. Later reloads, from pull-to-refresh
        // or a login change, update the header and title but keep the first load's pages and tab
        // count.
        if (viewPager.adapter == null) {
            val tags = ArrayList<String>()
            var name = hashtagName
            // With no name, the title text serves as the page name; for activities the first two
            // characters, "# ", are cut, so "# Sale" becomes "Sale".
            if (TextUtils.isEmpty(name)) {
                name = centerText.text.toString()
                if (TextUtils.equals(typeName, "activity")) {
                    name = name.substring(2)
                }
            }
            var id = 0
            if (detailBase != null) {
                // The id stays 0 when detailBase is null or its id cannot be parsed as an Int.
                try {
                    id = detailBase!!.id.toInt()
                } catch (_: Exception) {
                }
            }
            // Read-only copies for the adapter's createFragment, which may run long after this
            // method returns.
            val tagName = name
            val detailId = id
            tags.add("推荐")
            tags.add("全部")
            var storeId: String? = null
            var brandId: String? = null
            var keyword: String? = null
            var sourceId: String? = null
            var sourceType: String? = typeName
            // A third product tab is added only when spNum is above zero. Its filter comes from
            // the model: a store sets storeId, a brand sets brandId, and activities and hashtags
            // map their own type and sourceId. For example, a hashtag of type "brand" with
            // sourceId 42 gives brandId "42" and the rip name "tag_brand"; other source types fall
            // back to a keyword search.
            if (spNum > 0) {
                if ((TextUtils.equals(typeName, "store") || TextUtils.equals(typeName, "affiliate")) && store != null) {
                    storeId = store!!.id
                    sourceId = storeId
                } else if (TextUtils.equals(typeName, "brand") && brand != null) {
                    brandId = brand!!.id
                    sourceId = brandId
                } else if (TextUtils.equals(typeName, "activity") && activityTag != null) {
                    if (TextUtils.equals(activityTag!!.type, "affiliate")) {
                        storeId = activityTag!!.sourceId.toString()
                    } else if (TextUtils.equals(activityTag!!.type, "brand")) {
                        brandId = activityTag!!.sourceId.toString()
                    } else {
                        keyword = hashtagName
                    }
                    sourceType = activityTag!!.type
                    sourceId = activityTag!!.sourceId.toString()
                } else if (TextUtils.equals(typeName, "hashtag")) {
                    if (hashtag != null) {
                        if (TextUtils.equals(hashtag!!.type, "affiliate")) {
                            storeId = hashtag!!.sourceId.toString()
                        } else if (TextUtils.equals(hashtag!!.type, "brand")) {
                            brandId = hashtag!!.sourceId.toString()
                        } else {
                            keyword = hashtagName
                        }
                        sourceType = hashtag!!.type
                        sourceId = hashtag!!.sourceId.toString()
                    }
                }
                tags.add("单品")
            }
            // Pages 0 and 1 are the same grid page with the flag true or false, and both report
            // counts to onUpdateItemCount. Any higher position is the product list. The lookups by
            // "f" plus position elsewhere rely on FragmentStateAdapter tagging page fragments with
            // "f" and the item id, which equals the position by default.
            viewPager.adapter = object : FragmentStateAdapter(this) {
                override fun createFragment(position: Int): Fragment = when (position) {
                    0 -> PribeNexGridFragment.create(tagName, tagType, detailId, true)
                        .also { it.setOnUpdateItemCountListener(this@TagDetailFragment) }
                    1 -> PribeNexGridFragment.create(tagName, tagType, detailId, false)
                        .also { it.setOnUpdateItemCountListener(this@TagDetailFragment) }
                    else -> SingleProductListFragment.newInstance(
                        "new", "最新", 2, storeId, brandId, keyword
                    ).also {
                        it.setFromPage("tag_$sourceType")
                        it.setRipName("tag_$sourceType")
                        it.setRipValue(sourceId ?: "")
                    }
                }

                // Two or three, depending on spNum at the first load.
                override fun getItemCount() = tags.size
            }
            // Titles use the normal color when idle and the main color when selected, and tapping
            // a title moves the pager to that index; bindViewPager then keeps the indicator and
            // pager in step.
            val commonNavigator = CommonNavigator(activity)
            val normalColor =
                commonNavigator.resources.getColor(R.color.text_color_33)
            val selectedColor =
                commonNavigator.resources.getColor(R.color.dm_main)
            commonNavigator.setAdapter(object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                override fun getCount(): Int = tags.size

                override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator =
                    IndicatorUtils.createLineIndicator(context, tags)

                override fun getTitleView(context: Context, index: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                    return IndicatorUtils.createTitleViewFull(
                        context, tags[index], 15, normalColor, selectedColor,
                        DensityUtils.dp2px(25f), false, true
                    ) { viewPager.currentItem = index }
                }
            })
            mBinding.magicIndicator.setNavigator(commonNavigator)
            bindViewPager(mBinding.magicIndicator, viewPager)
        }
    }

    // ==================== Header ====================
    private fun refreshHeader() {
        // The first call picks the holder by typeName: hashtag, brand, store and affiliate share
        // TagHeaderHolder, activity uses TagActiveHeaderHolder, and any other type gets no header.
        // Each call rebinds the holder and sets the click listeners again.
        if (headerView == null) {
            if (TextUtils.equals(typeName, "hashtag") || TextUtils.equals(
                    typeName,
                    "brand"
                ) || TextUtils.equals(typeName, "store") || TextUtils.equals(typeName, "affiliate")
            ) {
                if (storeHeaderHolder == null) {
                    storeHeaderHolder = TagHeaderHolder(activity)
                    storeHeaderHolder!!.setListener(this@TagDetailFragment)
                }
                headerView = storeHeaderHolder!!.getRootView()
            } else if (TextUtils.equals(typeName, "activity")) {
                if (activityHeaderHolder == null) {
                    activityHeaderHolder =
                        TagActiveHeaderHolder(hostActivity)
                }
                headerView = activityHeaderHolder!!.getRootView()
            }
        }
        if (activityHeaderHolder != null) {
            activityHeaderHolder!!.bindActive(activityTag)
        } else if (storeHeaderHolder != null) {
            storeHeaderHolder!!.bindStore(detailBase)
            storeHeaderHolder!!.setRelations(brotherTags)
            storeHeaderHolder!!.followView.setOnClickListener(this)
            storeHeaderHolder!!.relatedView.setOnClickListener(this)
        }
        // The header is added only while the container is empty, so repeated refreshes do not
        // stack copies.
        if (mBinding.headerContainer.childCount == 0 && headerView != null) {
            mBinding.headerContainer.addView(headerView)
        }
    }

    /**
     * Pull-to-refresh is enabled only while the app bar is fully expanded, that is at offset 0, so
     * pulling cannot start while the header is partly collapsed.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (isDetached) {
            return
        }
        ptrLayout.isEnabled = verticalOffset == 0
        if (TextUtils.equals(typeName, "activity") && activityHeaderHolder != null && activityHeaderHolder!!.getTitleView() != null) {
            val locations = IntArray(2)
            activityHeaderHolder!!.getTitleView().getLocationOnScreen(locations)
            // The centered title appears once the header title's screen y reaches the title bar
            // height or less. With a 144 px bar, y 150 hides it and y 140 shows it.
            centerText.visibility =
                if (locations[1] <= resources.getDimensionPixelSize(R.dimen.title_bar_height)) View.VISIBLE else View.GONE
        }
        if (storeHeaderHolder != null && storeHeaderHolder!!.getTitleView() != null && (TextUtils.equals(
                typeName,
                "hashtag"
            ) || TextUtils.equals(typeName, "brand") || TextUtils.equals(
                typeName,
                "store"
            ) || TextUtils.equals(typeName, "affiliate"))
        ) {
            val locations = IntArray(2)
            storeHeaderHolder!!.getTitleView().getLocationOnScreen(locations)
            // For non-activity types the follow button in the title bar appears only after the
            // header's own title has scrolled under the bar, so the two follow controls are not
            // visible at once.
            val hide =
                locations[1] > resources.getDimensionPixelSize(R.dimen.title_bar_height)
            mImgvRight2.visibility = if (hide) View.GONE else View.VISIBLE
        }
    }

    // ==================== Sticky title & actions ====================
    private fun initStickyTitle() {
        val titleBar = mBinding.stickyTitle.titleBar
        titleBar.setBackgroundColor(Color.WHITE)

        // When a status bar height is available, the bar grows by that height and pads its content
        // below it. For example, a 72 px status bar and a 144 px bar give a height of 216 with 72
        // px top padding; dark status icons then suit the white background.
        if (ScreenUtils.hasStatusBarHeight(hostActivity)) {
            titleBar.layoutParams.height = DensityUtils.getStatusBarHeight(hostActivity) +
                    titleBar.resources.getDimensionPixelSize(R.dimen.title_bar_height)
            titleBar.setPadding(0, DensityUtils.getStatusBarHeight(hostActivity), 0, 0)
            BarUtils.setStatusBarLightMode(hostActivity, true)
        }

        val sticky = mBinding.stickyTitle
        sticky.back.setOnClickListener {
            onBackClick(it)
        }
        sticky.right1Btn.visibility = View.GONE
        centerText = sticky.centerText
        // Stays hidden until refreshTitle or the offset handler shows it.
        sticky.right2Btn.apply {
            visibility = View.GONE
            setOnClickListener {
                onFollowClick(it)
            }
        }
        mImgvRight2 = sticky.right2Btn
        sticky.shareBtn.setOnClickListener {
            onShareClick(it)
        }
    }

    private fun onBackClick(view: View) {
        hostActivity?.finish()
    }

    /**
     * While the tips popup is showing, a tap only closes it and returns; the follow toggle needs a
     * second tap. The right2_btn case in onClick instead dismisses and toggles in one tap.
     */
    private fun onFollowClick(view: View) {
        // 先关闭可能的 tips，再执行关注/取关
        likeTipsWindow?.takeIf { it.isShowing }?.let { it.dismiss(); return }
        toggleFollow()
    }

    private fun onMoreClick(view: View) {
        showCreateDialog()
    }

    /**
     * Needs a context, so nothing is shown once the fragment is detached.
     */
    private fun showCreateDialog() {
        val ctx = context
        if (ctx != null) {
            ActionSheetDialog(ctx, "moon_show_tag_page", this).show()
        }
    }

    private fun onShareClick(view: View) {
        shareTag(view)
    }

    /**
     * Only ten fixed channel names are logged; an empty or any other name sends nothing.
     */
    private fun onShareItemClicked(channel: String) {
        if (TextUtils.isEmpty(channel)) return
        if (channel == "wechatfriend" || channel == "wechat" || channel == "weibo" || channel == "qq" ||
            channel == "qqzone" || channel == "facebook" || channel == "email" || channel == "copylink" ||
            channel == "message" || channel == "more"
        ) {
            sendUgcLog(
                "ugc_share",
                "",
                "",
                channel
            )
        }
    }

    /**
     * The log reply comes back through onResult tagged "UGC.LOG", and handleResult skips it.
     */
    private fun sendUgcLog(action: String, target: String, extra: String, channel: String) {
        UgcLogApi(hostActivity).sendLog(action, target, extra, "tag_list", channel, this, "UGC.LOG")
    }

    // ==================== Share & popups ====================
    private fun shareTag(view: View) {
        try {
            if (!TextUtils.isEmpty(url)) {
                val shareController = SharePopupWindow(hostActivity)
                val info = ShareInfo()
                info.title =
                    "我分享了来自“加拿大晒货君”的#" + hashtagName + "#标签的晒货"
                info.tabTitle =
                    "分享给大家加拿大晒货君网友们的#" + hashtagName +
                            "#标签的晒货，上" + hostActivity!!.resources.getString(R.string.app_name_CN) + "，发现好东西！"
                info.username = "加拿大晒货君"
                info.wapUrl = url
                // A share target of type "tag" carrying the tag name goes with the share info.
                val sp = ShareInfo.ShareTarget()
                sp.type = "tag"
                sp.tagName = hashtagName
                info.sharePlatform = sp
                shareController.setOnItemListener(
                    ItemClickListener(
                        info, hostActivity,
                        shareController,
                        hostActivity,
                        shareListener,
                        resultLauncher
                    )
                )
                shareController.showDefaultMenu(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The window is half the screen wide and built once. It is shown only when the anchor is on
     * screen, and showing it records through AppSettings that the tips were seen.
     */
    private fun showLikeTips(relative: View?) {
        if (likeTipsWindow == null) {
            val window = PopupWindow(hostActivity)
            window.contentView = View.inflate(hostActivity, R.layout.popup_like_tips, null)
            window.width = App.screenWidth / 2
            window.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setBackgroundDrawable(BitmapDrawable())
            window.isOutsideTouchable = true
            likeTipsWindow = window
        }
        if (relative != null && relative.isShown) {
            // The x offset lines the popup's right edge up with the anchor's right edge. With a
            // 1080 px screen and a 120 px anchor, the offset is -420 and the 540 px popup ends at
            // the anchor's left plus 120.
            PopupWindowCompat.showAsDropDown(
                likeTipsWindow!!,
                relative,
                -App.screenWidth / 2 + relative.width,
                -18,
                0
            )
            AppSettings.setFirstShowLikeTips(true)
            // Closes the tips on their own after 3,000 ms.
            handler.postDelayed({ dismissLikeTips() }, 3 * 1000.toLong())
        }
    }

    /**
     * The delayed call can run after the host has begun finishing, so it dismisses only while the
     * activity is still alive.
     */
    private fun dismissLikeTips() {
        if (!hostActivity.isFinishing && !FileUriUtils.isActivityDestroyed(hostActivity)) {
            likeTipsWindow?.dismiss()
        }
    }

    // ==================== Follow / Following operations ====================
    private fun refreshTitle() {
        val name: String?
        val followState: Int
        if (brand != null) {
            name = if (!TextUtils.isEmpty(brand!!.titleEn)) brand!!.titleEn else brand!!.titleCn
            followState = if (!brand!!.isLike) 2 else 1
        } else if (activityTag != null) {
            name = "# " + activityTag!!.title
            followState = if (!activityTag!!.isLike) 2 else 1
        } else if (hashtag != null) {
            name = hashtag!!.title
            followState = if (!hashtag!!.isLike) 2 else 1
        } else if (store != null) {
            name = store!!.name
            followState = if (!store!!.isLike) 2 else 1
        } else {
            name = ""
            followState = 0
        }
        centerText.text = name
        if (followState == 1) {
            mImgvRight2.setImageResource(R.drawable.title_icon_followed)
        } else if (followState == 2) {
            mImgvRight2.setImageResource(R.drawable.title_icon_following)
        }
        // Here the button is shown only on activity pages; for the other types
        // onAppBarOffsetChanged shows it once the header title scrolls away.
        mImgvRight2.visibility = if (activityTag == null) View.GONE else View.VISIBLE
    }

    /**
     * A logged-out user is sent to login and nothing is requested. An item already liked asks for
     * confirmation through showUnfollowDialog. Otherwise a loading dialog opens and an add request
     * goes out tagged "TAG_ADD_FAVORITE": BrandLikeApi for brands, and TagLikeApi with the type
     * string for the others.
     */
    private fun toggleFollow() {
        if (UserSession.isLoggedIn()) {
            if (brand != null) {
                if (brand!!.isLike) {
                    showUnfollowDialog()
                } else {
                    showLoadingDialog()
                    BrandLikeApi(hostActivity).addFavorite(
                        brand!!.id,
                        this,
                        "TAG_ADD_FAVORITE"
                    )
                }
            } else if (hashtag != null) {
                if (hashtag!!.isLike) {
                    showUnfollowDialog()
                } else {
                    showLoadingDialog()
                    TagLikeApi(hostActivity).addLike(
                        hashtag!!.id,
                        "hashtag",
                        this,
                        "TAG_ADD_FAVORITE"
                    )
                }
            } else if (activityTag != null) {
                if (activityTag!!.isLike) {
                    showUnfollowDialog()
                } else {
                    showLoadingDialog()
                    TagLikeApi(hostActivity).addLike(
                        activityTag!!.id,
                        "activity",
                        this,
                        "TAG_ADD_FAVORITE"
                    )
                }
            } else if (store != null) {
                if (store!!.isLike) {
                    showUnfollowDialog()
                } else {
                    showLoadingDialog()
                    TagLikeApi(hostActivity).addLike(
                        store!!.id,
                        "store",
                        this,
                        "TAG_ADD_FAVORITE"
                    )
                }
            }
        } else {
            startActivity(Intent(hostActivity, LoginActivity::class.java))
        }
    }

    /**
     * Handles clicks from the header holder's follow and related views, which refreshHeader wires
     * to this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> hostActivity.finish()
            // Unlike onFollowClick, this path closes the tips and toggles in the same tap.
            R.id.follow_layout, R.id.right2_btn -> {
                likeTipsWindow?.dismiss()
                toggleFollow()
            }

            // A brand or store searches by its deal keyword, falling back to the English title or
            // the store name.
            R.id.related_layout -> {
                if (brand != null) {
                    val bf = StringBuilder()
                    if (!TextUtils.isEmpty(brand!!.dealKeyword)) {
                        bf.append(brand!!.dealKeyword)
                    } else if (!TextUtils.isEmpty(brand!!.titleEn)) {
                        bf.append(brand!!.titleEn)
                    }
                    SearchLauncher.openSearchResult(
                        hostActivity,
                        bf.toString(),
                        "",
                        0
                    )
                } else if (store != null) {
                    val bf = StringBuilder()
                    if (!TextUtils.isEmpty(store!!.dealKeyword)) {
                        bf.append(store!!.dealKeyword)
                    } else if (!TextUtils.isEmpty(store!!.name)) {
                        bf.append(store!!.name)
                    }
                    SearchLauncher.openSearchResult(
                        hostActivity,
                        bf.toString(),
                        "",
                        0
                    )
                } else if (hashtag != null) {
                    var title = ""
                    val bf = StringBuilder()
                    // For a hashtag, the deal keyword counts as a category id. It opens that
                    // category only when the category manager exists and isCategory is true; with
                    // no keyword, the hashtag title is searched.
                    if (!TextUtils.isEmpty(hashtag!!.dealKeyword)) {
                        val c = App.getInstance().getDealCategoryManager()
                        val categoryId = hashtag!!.dealKeyword
                        if (c != null) {
                            val list = c.getCategories()
                            if (hashtag!!.isCategory != null && hashtag!!.isCategory!!) {
                                openCategory(list, categoryId)
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(hashtag!!.title)) {
                            title = hashtag!!.title
                        }
                        bf.append(title)
                        SearchLauncher.openSearchResult(
                            hostActivity, bf.toString(),
                            "", 0
                        )
                    }
                }
            }
        }
    }

    /**
     * Checks each category before descending into its subcategories. A match starts
     * TagCategActivity with that category and ends the scan of the current list only.
     */
    private fun openCategory(list: List<DealCategory>, categoryId: String) {
        for (c in list) {
            val sublist = c.subcategories
            if (categoryId == c.category_id) {
                val i = Intent(hostActivity, TagCategActivity::class.java)
                i.putExtra("category", c as Parcelable)
                startActivity(i)
                break
            } else {
                if (sublist != null && sublist.size > 0) {
                    openCategory(sublist, categoryId)
                }
            }
        }
    }

    /**
     * The primary action sends a delete request tagged "TAG_DEL_FAVORITE", in the order brand,
     * hashtag, activity, store, and the secondary action does nothing. When news-channel mode is
     * on, every text is Chinese; otherwise it is English.
     */
    fun showUnfollowDialog() {
        val dialog: MultiButtonDialog = object : MultiButtonDialog(hostActivity) {
            override fun onPrimaryAction() {
                if (brand != null) {
                    showLoadingDialog()
                    BrandLikeApi(hostActivity).deleteFavorite(
                        brand!!.id,
                        this@TagDetailFragment,
                        "TAG_DEL_FAVORITE"
                    )
                    this.setMessageText(if (AppSettings.isNewsChannelEnabled()) "确认取消关注该品牌吗？" else "Are you sure to unfollow this brand?")
                } else if (hashtag != null) {
                    showLoadingDialog()
                    TagLikeApi(hostActivity).delLike(
                        hashtag!!.id,
                        "hashtag",
                        this@TagDetailFragment,
                        "TAG_DEL_FAVORITE"
                    )
                    this.setMessageText(if (AppSettings.isNewsChannelEnabled()) "确认取消关注该标签吗？" else "Are you sure to unfollow this Tag?")
                } else if (activityTag != null) {
                    showLoadingDialog()
                    TagLikeApi(hostActivity).delLike(
                        activityTag!!.id,
                        "activity",
                        this@TagDetailFragment,
                        "TAG_DEL_FAVORITE"
                    )
                    this.setMessageText(if (AppSettings.isNewsChannelEnabled()) "确认取消关注该活动吗？" else "Are you sure to unfollow this Active?")
                } else if (store != null) {
                    showLoadingDialog()
                    TagLikeApi(hostActivity).delLike(
                        store!!.id,
                        "store",
                        this@TagDetailFragment,
                        "TAG_DEL_FAVORITE"
                    )
                    this.setMessageText(if (AppSettings.isNewsChannelEnabled()) "确认取消关注该商家吗？" else "Are you sure to unfollow this Store?")
                }
            }

            override fun onSecondaryAction() {
                // cancelled
            }
        }
        // The confirmation message names the kind of item, chosen in the same order as the delete
        // request.
        if (brand != null) {
            dialog.setMessageText(if (AppSettings.isNewsChannelEnabled()) "确认取消关注该品牌吗？" else "Are you sure to unfollow this brand?")
        } else if (hashtag != null) {
            dialog.setMessageText(if (AppSettings.isNewsChannelEnabled()) "确认取消关注该标签吗？" else "Are you sure to unfollow this Tag?")
        } else if (activityTag != null) {
            dialog.setMessageText(if (AppSettings.isNewsChannelEnabled()) "确认取消关注该活动吗？" else "Are you sure to unfollow this Active?")
        } else if (store != null) {
            dialog.setMessageText(if (AppSettings.isNewsChannelEnabled()) "确认取消关注该商家吗？" else "Are you sure to unfollow this Store?")
        }
        dialog.setTitle(
            hostActivity!!.resources.getString(
                if (AppSettings.isNewsChannelEnabled()) R.string.belvonor_dialog_title else R.string.belvonor_dialog_title_en
            )
        )
        dialog.setConfirmText(if (AppSettings.isNewsChannelEnabled()) "确定" else "Unfollow")
        dialog.setCancelText(if (AppSettings.isNewsChannelEnabled()) "取消" else "Cancel")
        dialog.show()
    }

    // ==================== ViewPager & PTR ====================
    fun initViewPager() {
        mBinding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
            onAppBarOffsetChanged(layout, offset)
        })
        val pager = mBinding.viewpager
        // Keeps pages up to two positions away alive; with at most three tabs, that is every page,
        // so the "f" lookups on page change and refresh find all of them once created.
        pager.offscreenPageLimit = 2
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                val tv = itemCountView
                val fragmentManager = childFragmentManager
                val fragment = fragmentManager.findFragmentByTag("f" + position)
                if (position == 0 && fragment is PribeNexGridFragment) {
                    tv.visibility = View.VISIBLE
                    tv.text = fragment.getTotal().toString() + "篇"
                } else if (position == 1 && fragment is PribeNexGridFragment) {
                    tv.visibility = View.VISIBLE
                    tv.text = fragment.getTotal().toString() + "篇"
                } else if (position == 2 && fragment is SingleProductListFragment) {
                    tv.visibility = View.VISIBLE
                    tv.text = fragment.getTotal2().toString() + "个"
                    if (tv.context != null) {
                        AnalyticsTracker.trackEvent(
                            "UIAction",
                            "PribeNex-HashtagDetails-ProductTab"
                        )
                    }
                } else {
                    tv.visibility = View.GONE
                }
                (hostActivity as? SlideBackAppCompatActivity)?.setSlideBackEnabled(position == 0)
            }
        })
        viewPager = pager
        val ptr = mBinding.ptrFrameLayout
        ptr.disableWhenHorizontalMove(true)
        ptr.setPtrHandler(object : PtrDefaultHandler() {
            // Reloads the tag data, then asks each page that implements Refreshable to refresh.
            // Pages not yet created are skipped, because the lookup returns null.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                loadData()
                val count = viewPager.adapter?.itemCount ?: 0
                for (i in 0 until count) {
                    val f = childFragmentManager.findFragmentByTag("f$i")
                    (f as? Refreshable)?.refreshData()
                }
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        })
        ptrLayout = ptr
        itemCountView = mBinding.itemCount
        mBinding.createPost.setOnClickListener { onMoreClick(it) }
        initStickyTitle()
        initLoadingBar()
    }

    // ==================== Activity result / events ====================
    private fun onActivityResultCallback(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            onPublishOk()
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            onPublishCancel()
        }
    }

    private fun onPublishOk() {}

    private fun onPublishCancel() {}

    // ==================== UGC / Header event ====================
    override fun onCreatePost() {
        val ctx = activity ?: return
        shareData.isfrist = true
        if (UserSession.isLoggedIn()) {
            showRecoveryDialog(ctx, "post") { _, _ ->
                App.createSessionId = "create_ms" + System.currentTimeMillis()
                brandName = App.createSessionId
                MoonShowPublisher.startCreate(
                    ctx,
                    shareData,
                    null,
                    null
                )
            }
        } else {
            ctx.startActivity(Intent(ctx, LoginActivity::class.java))
        }
        AnalyticsTracker.trackEvent(
            "UIAction",
            ctx.getString(R.string.trackEvent_action_button_press),
            ctx.getString(R.string.trackEvent_label_create_button)
        )
    }

    /**
     * Passes the topic tag, set on activity pages, and the brand, set on brand pages, as extras
     * only when they exist.
     */
    override fun onCreateArticle() {
        val ctx = activity ?: return
        if (UserSession.isLoggedIn()) {
            showRecoveryDialog(ctx, "guide") { _, _ ->
                val i = Intent(hostActivity, EditArticleActivity::class.java)
                val pribeNexTag = shareData.iPribeNexTag
                pribeNexTag?.let {
                    i.putExtra("pribeNexTag", it)
                }
                val brand = shareData.simpleBrand
                brand?.let {
                    i.putExtra("brand", it)
                }
                ctx.startActivity(i)
            }
        } else {
            ctx.startActivity(Intent(ctx, LoginActivity::class.java))
        }
        AnalyticsTracker.trackEvent(
            "UIAction",
            ctx.getString(R.string.trackEvent_action_button_press),
            ctx.getString(R.string.trackEvent_label_create_article)
        )
    }

    /**
     * Request code 30000 pairs with the check in onActivityResult.
     */
    override fun onCreateDisclosure() {
        val ctx: Context = activity ?: return
        if (UserSession.isLoggedIn()) {
            startActivityForResult(
                Intent(ctx, EditDisclosureActivity::class.java),
                30000
            )
        } else {
            ctx.startActivity(Intent(ctx, LoginActivity::class.java))
        }
    }

    /**
     * Product counts from the event bus are applied only while the product tab, at position 2, is
     * selected.
     */
    private fun onUgcEvent(event: Any?) {
        if (event is ListCountEvent) {
            if (viewPager.currentItem == 2) {
                itemCountView.text = event.getCount().toString() + "个"
            }
        }
    }

    // ==================== Item count listener ====================
    override fun onUpdateItemCount(count: Int, fragment: Fragment) {
        val cur = viewPager.currentItem
        itemCountView.visibility = View.VISIBLE
        if (cur < 2 && fragment is PribeNexGridFragment) {
            itemCountView.text = count.toString() + "篇"
        }
    }

    /**
     * Called through SlideBackTouchListener. It has an effect only when the host supports
     * slide-back.
     */
    override fun lockSlideBack() {
        val activity = hostActivity
        if (activity is SlideBackAppCompatActivity) {
            activity.setSlideBackEnabled(false)
        }
    }

    override fun unlockSlideBack() {
        val activity = hostActivity
        if (activity is SlideBackAppCompatActivity) {
            activity.setSlideBackEnabled(true)
        }
    }

    // ==================== Api callbacks ====================
    override fun onResult(result: Any?, tag: Any?) {
        handler.post { handleResult(result, tag) }
    }

    /**
     * A failed request only closes the loading dialog; the like state and the title stay
     * unchanged.
     */
    override fun onError(code: Any?, tag: Any?) {
        handler.post { dismissLoadingDialog() }
    }

    override fun onProgress(progress: Float) {}

    /**
     * After a disclosure is published with an "id" extra, message 10 shows the tips popup.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 30000 && data != null && data.hasExtra("id")) {
            handler.sendEmptyMessage(10)
        }
    }

    // ==================== Lifecycle ====================
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Listening starts once the view exists and stops in onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        receiver = MyBroadcastReceiver()
        registerReceiver()
    }

    /**
     * Logs a page view as the page is left: activity pages use the event-detail name and all other
     * types use the tag name, with hashtagName as the label.
     */
    override fun onPause() {
        if (AppConfig.isAnalyticsEnabled()) {
            val props = AnalyticsEvent()
            props.platform = "dm"
            props.module = "ugc"
            props.label = hashtagName
            if (TextUtils.equals(typeName, "activity")) {
                AnalyticsTracker.trackPageView(
                    "dm-ugc-eventdetail",
                    props
                )
            } else {
                AnalyticsTracker.trackPageView(
                    "dm-ugc-tag",
                    props
                )
            }
        }
        super.onPause()
    }

    /**
     * Uses the same keys and rules as newInstance, so initData reads saved state the same way it
     * reads arguments. The type saved here is the server type after bindTagData.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!TextUtils.isEmpty(hashtagName)) {
            outState.putString("flagtagname", hashtagName)
        }
        if (tagId > 0 && !TextUtils.isEmpty(tagType)) {
            outState.putInt("tagid", tagId)
            outState.putString("type", tagType)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Unregisters the receiver stored in the field and ends the EventBus subscription together
     * with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (receiver != null) {
            LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(receiver!!)
        }
        disposable.dispose()
    }

    /**
     * Listens for two local actions, handled by MyBroadcastReceiver.
     */
    private fun registerReceiver() {
        val newReceiver = MyBroadcastReceiver()
        val br = LocalBroadcastManager.getInstance(hostActivity)
        val filter = IntentFilter()
        filter.addAction("loginstatechange")
        filter.addAction("api_create_pribenex_reward")
        br.registerReceiver(newReceiver, filter)
        receiver = newReceiver
    }

    /**
     * A login state change reloads the tag, so the follow state matches the new user; the reward
     * action only shows a success toast.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("loginstatechange" == action) {
                loadData()
            }
            if ("api_create_pribenex_reward" == action) {
                ToastUtils.showToast("发布成功")
            }
        }
    }

    /**
     * Saved state takes precedence over arguments. A missing "tagid" reads as 0, and loadData then
     * needs a name. EventBus events are handled on the main thread, and stream errors are printed.
     */
    override fun initData(savedInstanceState: Bundle?) {
        var b = savedInstanceState
        if (b == null) {
            b = arguments
        }
        if (b != null) {
            this.hashtagName = b.getString("flagtagname")
            this.tagId = b.getInt("tagid")
            this.tagType = b.getString("type")
        }
        initViewPager()
        disposable = EventBus.getInstance().toFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event -> onUgcEvent(event) }, { obj -> obj.printStackTrace() })
    }

    /**
     * Inflates the binding that every other method reads, so it has to run before initData.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PribenexTagDetailMainActivityV2Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    // ==================== Companion ====================
    companion object {
        /**
         * The name is stored only when non-empty, and the id and type only as a pair with an id
         * above zero. For example, (null, 5, "brand") stores just the id and type, which is still
         * enough for loadData.
         */
        @JvmStatic
        fun newInstance(tagName: String?, tagId: Int, tagType: String?): TagDetailFragment {
            val fragment = TagDetailFragment()
            val bundle = Bundle()
            if (!TextUtils.isEmpty(tagName)) {
                bundle.putString("flagtagname", tagName)
            }
            if (tagId > 0 && !TextUtils.isEmpty(tagType)) {
                bundle.putInt("tagid", tagId)
                bundle.putString("type", tagType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
