/*
 * Shows a subject detail page as a single RecyclerView whose sections come from a vlayout
 * DelegateAdapter, with a sticky tab strip that follows the scroll. loadData reads the subject id
 * and name from the intent and calls fetchSubjectDetail. When the response arrives it sets isAd
 * and contentOffset, configures the title bars in bindStickyGroup, and calls bindSubject.
 * bindSubject flattens the subject groups into nodes and rebuilds the ordered adapter list: header
 * adapters, then the product grid, then the optional tags, then related subjects. The scroll
 * listener and onTabClicked both turn a list position into a node index with the same header
 * arithmetic, so those two must stay in step with how bindSubject orders the headers.
 */
package com.draleren.expressnews.singleproduct

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.ActivitySubjectAdDetailBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.SharePopupWindow
import com.mb.library.utils.ScreenUtils
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.banner.BannerAdapterView
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.adapter.SingleProductSubjectsAdapter
import com.draleren.expressnews.singleproduct.adapter.SubjectDetailAdTrendGiftAdapter
import com.draleren.expressnews.singleproduct.adapter.SubjectDetailNewAdapter
import com.draleren.expressnews.singleproduct.adapter.SubjectDetailTagAdapter
import com.draleren.expressnews.singleproduct.adapter.SubjectDetailTopAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import banner.AdBanner
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import app.model.ShareInfo
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import app.discover.SpItem
import app.discover.SubjectDetail
import app.discover.SubjectInfo
import app.discover.SubjectNode
import app.discover.SubjectTag
import com.draleren.expressnews.utils.ToastUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import app.feed.SpDetailFeedAdapter
import app.deeplink.DeepLinkRouter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import callback.RequestCallback
import sharemenu.ItemClickListener
import java.util.ArrayList
import java.util.LinkedList
import share.ShareListener

class SubjectAdDetailActivity : BaseKtActivity() {
    /**
     * Stays -1 unless loadData finds the "single_product_subject_id" extra; the value is passed
     * unchanged to getSubjectInfoSps.
     */
    private var subjectId = -1
    private var subjectName: String? = null

    private lateinit var spAdapter: SingleProductSubjectsAdapter
    private lateinit var descAdapter: SubjectDetailTopAdapter
    private lateinit var tagAdapter: SubjectDetailTagAdapter
    private lateinit var subjectsAdapter: SubjectDetailNewAdapter
    private lateinit var trendGiftAdapter: SubjectDetailAdTrendGiftAdapter

    /**
     * Inflated lazily with the content view as the layout-params parent but not attached to it;
     * createContentView returns its root, so the first access decides which inflated tree the page
     * uses.
     */
    private val binding: ActivitySubjectAdDetailBinding by lazy {
        DataBindingUtil.inflate<ActivitySubjectAdDetailBinding>(
            layoutInflater, R.layout.activity_subject_ad_detail,
            findViewById(android.R.id.content),
            false
        )
    }

    private val feedAdapter by lazy {
        SpDetailFeedAdapter()
    }

    /**
     * Ordered section adapters handed to delegateAdapter. bindSubject clears and refills it, and
     * its order sets the list positions that the sticky-tab arithmetic relies on.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()

    // 专题包含的子专题
    private val groupSubjects = arrayListOf<SubjectInfo>()

    /**
     * Flattened list content. Each group subject adds one dataType 1 section node, followed by one
     * dataType 2 node for each non-null product. Example: groups with 3 and 2 products give 7
     * nodes, [S1, p, p, p, S2, p, p].
     */
    private val nodes = arrayListOf<SubjectNode>()

    private val descList = arrayListOf<SubjectDetail>()
    private val banners = arrayListOf<AdBanner>()
    private val ads = arrayListOf<AdBanner>()

    private var subjectDetail: SubjectDetail? = null

    private lateinit var myBroadcastReceiver: MyBroadcastReceiver

    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var delegateAdapter: DelegateAdapter


    private lateinit var tabHelper: FragmentContainerHelper
    private lateinit var groupStickyLayout: View
    /**
     * Vertical distance from the window top to where content sits under the title bar and sticky
     * strip. It is used as the probe y in the scroll listener and as the scroll offset for tab
     * jumps.
     */
    private var contentOffset = 0
    /**
     * X coordinate, 20dp from the left, at which the scroll listener probes for the child under
     * the sticky strip.
     */
    private var stickyOffset = 0
    /**
     * Set by a tab click so the scroll that follows does not re-select a tab. It is cleared again
     * by the next finger down or move on the list.
     */
    private var isTabClicking = false

    /**
     * Number of adapters placed before spAdapter, which is 1 for a non-ad subject and 0–2 for an
     * ad subject. It is copied to feedAdapter.offset.
     */
    private var headerCount = 0
    private lateinit var bannerView: BannerAdapterView

    /**
     * Set from the response's subjectType. Until a detail arrives it is false, so early analytics
     * and title handling follow the non-ad path.
     */
    private var isAd: Boolean = false
    /**
     * WeChat share token from onShareClicked; the broadcast receiver only shows a toast when it
     * matches App.wechatShareTag.
     */
    private var shareName : String = ""

    private val api: ApiSpDataManagerKt by lazy {
        activityViewModel(ApiSpDataManagerKt::class.java)
    }


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Initial value: 49dp + 48dp + status bar height. onSuccess recomputes it once the subject
        // type is known.
        contentOffset = dpToPx(49 + 48) + getStatusBarHeight()

        stickyOffset = dpToPx(20)

        setupBroadcast()

        val dataBinding = binding

        // On devices with a status bar, both title bars grow by the status bar height and are
        // padded down by the same amount, so their content sits below it.
        if (ScreenUtils.hasStatusBarHeight(activityContext)) {
            dataBinding.layoutTitleAd.layoutParams.height =
                getStatusBarHeight() + dataBinding.layoutTitleAd.resources.getDimensionPixelSize(R.dimen.title_bar_height)
            dataBinding.layoutTitleAd.setPadding(0, getStatusBarHeight(), 0, 0)

            dataBinding.titleContentLayout.layoutParams.height =
                getStatusBarHeight() + dataBinding.titleContentLayout.resources.getDimensionPixelSize(R.dimen.title_bar_height)
            dataBinding.titleContentLayout.setPadding(0, getStatusBarHeight(), 0, 0)
            setLightStatusBar(true)

        }

        dataBinding.imgBtnBack.setThrottledClickListener { finish() }

        dataBinding.titleImageBtnBack.setThrottledClickListener { finish() }

        dataBinding.imgBtnShare.setThrottledClickListener { v -> onMoreClicked(v) }

        dataBinding.titleImageBtnMore.visibility = View.VISIBLE
        dataBinding.titleImageBtnMore.setThrottledClickListener { v -> onMoreClicked(v) }

        // The page starts with the transparent title bar; the scroll listener switches to the
        // opaque one as the content moves up.
        setupTitleBarPlain()

        // The sticky tab strip stays hidden until the scroll listener finds a grouped node under
        // it. Its touch listener turns off swipe-back while a finger is on the tabs.
        val itemView = dataBinding.layoutMagic!!.spGroupStickyLayout
        itemView.setOnTouchListener(onTouchListener)
        itemView.visibility = View.GONE

        groupStickyLayout = itemView


        val magicIndicator = dataBinding.layoutMagic!!.spIndicator

        setupTabIndicator(magicIndicator)

        val refreshLayout = dataBinding.smartRefresh.smartRefreshLayout
        refreshLayout.setEnableLoadMore(false)
        // Pull-to-refresh re-requests the whole detail, and bindSubject then rebuilds every
        // section from scratch.
        refreshLayout.setOnRefreshListener({ refreshLayout -> fetchSubjectDetail() })
        this.refreshLayout = refreshLayout

        val layoutManager = VirtualLayoutManager(activityContext)
        delegateAdapter = DmDelegateAdapter(layoutManager, false, binding.javaClass.simpleName)

        val listView = dataBinding.smartRefresh.recyclerView
        listView.layoutManager = layoutManager
        listView.adapter = delegateAdapter
        // Touching the list clears isTabClicking, so sticky syncing resumes as soon as the user
        // scrolls by hand.
        listView.setOnTouchListener { v, event -> onListTouch(v, event) }
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // 非广告专题随滑动切换标题栏样式
                if (!isAd) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItem = manager.findFirstVisibleItemPosition()
                    // Item 0 counts as scrolled away once its top in the window is negative. Any
                    // later first item means the header is gone. A result of -1 (nothing visible)
                    // keeps the plain bar.
                    if (firstVisibleItem == 0) {
                        val item = recyclerView.layoutManager!!.findViewByPosition(firstVisibleItem)

                        val div = IntArray(2)
                        item?.getLocationInWindow(div)

                        if (div[1] < 0) {
                            bindHeader()
                        } else {
                            setupTitleBarPlain()
                        }
                    } else if (firstVisibleItem > 0) {
                        bindHeader()
                    } else {
                        setupTitleBarPlain()
                    }
                }

                // Skipped during a tab-driven scroll, otherwise intermediate positions would keep
                // re-selecting other tabs before the target is reached.
                if (isTabClicking) {
                    return
                }

                val listView = this@SubjectAdDetailActivity.recyclerView
                // Finds the list child lying just below the sticky strip; no child there leaves
                // the strip as it is.
                val itemView = listView.findChildViewUnder(
                    stickyOffset.toFloat(),
                    contentOffset.toFloat()
                )
                if (itemView != null) {
                    val position = listView.layoutManager!!.getPosition(itemView)
                    // 减去偏移量后position
                    var actualPosition = position - (if (isAd) 0 else 1)

                    val bannerLen = if (banners.size > 0) 1 else 0
                    val adLen = if (ads.size > 0) 1 else 0

                    actualPosition = actualPosition - adLen - bannerLen
                    if (actualPosition >= 0 && actualPosition < nodes.size) {
                        val node = nodes[actualPosition]
                        // A match exists only for multi-subject groups, because groupSubjects is
                        // filled and products carry their subjectInfo only when a detail has more
                        // than one group. A single subject therefore keeps the strip hidden.
                        val group = indexOfGroup(node.subjectInfo)
                        if (group >= 0) {
                            groupStickyLayout.visibility = View.VISIBLE
                            tabHelper.handlePageSelected(group)
                        } else {
                            groupStickyLayout.visibility = View.GONE
                        }
                    } else {
                        groupStickyLayout.visibility = View.GONE
                    }
                }
            }
        })
        // Must be assigned before setupViews, because setupBanner passes recyclerView to
        // BannerAdapterView.
        recyclerView = listView
        val loadingBar = dataBinding.customLoadingBar
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        loadingBar.setEmptyTextViewText(loadingBar.resources.getString(R.string.no_data_tip_subject_history))
        // Retry shows the loading view and waits 500 ms before fetching again.
        loadingBar.setRetryButtonListener {
            loadingBar.showLoadingView()
            loadingBar.postDelayed({ fetchSubjectDetail() }, 500L)
        }
        // The loading view stays until onSuccess or onError hides it or changes its state.
        loadingBar.showLoadingView()
        this.loadingBar = loadingBar

        setupViews()


        feedAdapter.attachRecyclerView(listView)
    }

    /**
     * Returns false, so the RecyclerView still handles the touch and scrolls normally.
     */
    private fun onListTouch(v: View, event: MotionEvent): Boolean {
        when(event.getAction()) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> isTabClicking = false
            MotionEvent.ACTION_UP -> v.performClick()
        }
        return false
    }

    /**
     * Creates every section adapter once; bindSubject only refills them and decides which of them
     * join the list.
     */
    private fun setupViews() {
        setupBanner()
        setupSpAdapter()
        setupTopAdapter()
        setupSubjectsAdapter()
        setupTagAdapter()
        setupTrendGiftAdapter()
    }

    private fun setupBanner() {
        bannerView = BannerAdapterView(activityContext, recyclerView)
        bannerView.run {
            this.setOnItemClickListener { position, any ->

                onBannerClicked(position, any)
            }
        }
    }

    /**
     * Ignores clicks on banners without a scheme; otherwise it opens the scheme with source fields
     * that record this page, the banner slot and the position.
     */
    private fun onBannerClicked(position: Int, any: Any?) {
        if (any is AdBanner && any.scheme != null) {

            trackEvent("click-dm-adtopicdetail-banner")
            val bundle = Bundle()
            bundle.putString("rip", "spadtopicdetail")
            bundle.putString("rip_value", "banner")
            bundle.putString("rip_position", position.toString())
            bundle.putString("click_page", "spadtopicdetail-banner")
            bundle.putString("title", any.title)
            DeepLinkRouter.openSchemeWithBundle(activityContext, any.scheme, bundle)
        }
    }


    /**
     * The navigator adapter reads groupSubjects on each refresh, so bindSubject calls
     * notifyDataSetChanged after refilling that list.
     */
    private fun setupTabIndicator(indicator: MagicIndicator) {
        val ct = FragmentContainerHelper()
        ct.attachMagicIndicator(indicator)
        tabHelper = ct
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(0.25f)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return groupSubjects.size
            }

            override fun getTitleView(view: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: SimplePagerTitleView =
                    SimplePagerTitleView(view)
                // Indexing is safe only while groupSubjects is not cleared between the navigator's
                // count and its title requests.
                simplePagerTitleView.setText(groupSubjects[index].getTitle())
                simplePagerTitleView.setNormalColor(resources.getColor(R.color.color_333333))
                simplePagerTitleView.setSelectedColor(resources.getColor(R.color.dm_main))
                simplePagerTitleView.setTextSize(14.0f)

                simplePagerTitleView.setOnClickListener { v -> onTabClicked(index) }
                return simplePagerTitleView
            }

            override fun getIndicator(view: Context): LinePagerIndicator {
                val indicator = LinePagerIndicator(view)
                indicator.setMode(1)
                indicator.setLineHeight(indicator.viewDpToPx(2).toFloat())
                indicator.setColors(
                    indicator.resources.getColor(R.color.dm_main)
                )

                return indicator
            }
        })
        indicator.setNavigator(commonNavigator)
        indicator.setOnTouchListener(onTouchListener)
    }

    /**
     * Selects the tab first and sets isTabClicking so the scroll listener does not override the
     * selection during the jump.
     */
    private fun onTabClicked(index: Int) {
        tabHelper.handlePageSelected(index)
        isTabClicking = true

        if (index < groupSubjects.size) {
            val subjectInfo = groupSubjects[index]
            val sectionIndex = indexOfNode(subjectInfo)
            if (sectionIndex >= 0) {
                val bannerLen = if (banners.size > 0) 1 else 0
                val adLen = if (ads.size > 0) 1 else 0
                // Inverse of the scroll listener mapping. Example: a non-ad subject with
                // sectionIndex 4 targets 1 + 0 + 0 + 4 = 5, which the listener maps back to 5 - 1
                // = nodes[4]. The contentOffset offset parks the section under the title bar and
                // sticky strip.
                RecyclerViewUtils.scrollToPositionWithOffset(
                    recyclerView,
                    1 - (if (isAd) 1 else 0) + bannerLen + adLen + sectionIndex,
                    contentOffset
                )
            }
        }


        trackEvent(if (isAd) "click-dm-adtopicdetail-floatbar" else "click-dm-topicdetail-floatbar")
    }

    /**
     * A group matches only when both id and title are equal; a null input or no match returns -1.
     */
    private fun indexOfGroup(it: SubjectInfo?): Int {
        if (it == null) {
            return -1
        }

        for (i in groupSubjects.indices) {
            val group = groupSubjects[i]
            if (group.id == it.id && group.title == it.title) {
                return i
            }
        }

        return -1
    }

    /**
     * Looks only at dataType 1 section nodes, so a tab lands on its section header rather than on
     * one of its products.
     */
    private fun indexOfNode(info: SubjectInfo?): Int {
        if (info == null) {
            return -1
        }

        for (i in nodes.indices) {
            val section = nodes[i]
            if (section.dataType != 1)
                continue

            val section_info = section.subjectInfo
            if (section_info != null && section_info.id == info.id && section_info.title == info.title) {
                return i
            }
        }

        return -1
    }

    // 触摸时暂停侧滑返回
    var onTouchListener = View.OnTouchListener { view, event ->
        when (event.action) {
            // Swipe-back is turned off while a finger is down on the tabs, so horizontal tab
            // scrolling does not close the page. Lifting or cancelling the touch turns it back on.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> setSlideBackEdgeEnabled(false)
            MotionEvent.ACTION_UP -> {
                view.performClick()
                setSlideBackEdgeEnabled(true)
            }
            else -> setSlideBackEdgeEnabled(true)
        }

        // Returning false leaves the event to the view's own handling, so tab clicks and
        // horizontal tab scrolling still work.
        false
    }

    private fun setupTopAdapter() {
        descAdapter = SubjectDetailTopAdapter(this)
    }

    private fun setupTagAdapter() {
        tagAdapter = SubjectDetailTagAdapter(this)
        tagAdapter.run {
            this.setOnItemTagClickListener { position, any -> onTagClicked(position, any) }
        }
    }

    private fun onTagClicked(position: Int, any: Any) {
        trackEvent(if (isAd) "click-dm-adtopicdetail-hashtag" else "click-dm-topicdetail-hashtag")
        val tag = any as SubjectTag

        DeepLinkRouter.openSchemeUrlSimple(activityContext, tag.getReferUrl())
    }

    private fun setupSubjectsAdapter() {
        subjectsAdapter = SubjectDetailNewAdapter(this, LinearLayoutHelper())
    }

    /**
     * Starts empty; bindSubject fills it with the ad list and adds it only for ad subjects that
     * have ads.
     */
    private fun setupTrendGiftAdapter() {
        trendGiftAdapter = SubjectDetailAdTrendGiftAdapter(activityContext)

        trendGiftAdapter.run {
            this.setData(null)
        }
    }

    /**
     * Two equal-weight columns with white background, margins and gaps, all in dp.
     */
    private fun setupSpAdapter() {
        val mStyle = GridLayoutHelper(2)
        mStyle.setBgColor(resources.getColor(R.color.white))
        mStyle.setWeights(floatArrayOf(50f, 50f))

        mStyle.setMarginLeft(dpToPx(10))
        mStyle.setMarginRight(dpToPx(10))
        mStyle.setMarginTop(dpToPx(20))
        mStyle.setMarginBottom(dpToPx(15))
        mStyle.setVGap(dpToPx(8))
        mStyle.setHGap(dpToPx(15))

        // The helper passes global positions, so the section start is subtracted to get
        // spAdapter's own index. Items of view type 32 take one column; every other type spans the
        // full row.
        mStyle.setSpanSizeLookup(object : GridLayoutHelper.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType =
                    spAdapter.getItemViewType(position - getStartPosition())
                return if (viewType == 32) {
                    1
                } else {
                    mStyle.getSpanCount()
                }
            }
        })

        spAdapter = SingleProductSubjectsAdapter(this, mStyle)
        spAdapter.run {
            this.setOnItemClickListener { view, any -> onSpClicked(view, any) }
        }
    }

    /**
     * The first argument is an adapter position, not a view. It is mapped to the product's place
     * among products and reported 1-based, so productPositionOf 0 becomes "1".
     */
    private fun onSpClicked(position: Int, item: Any?) {
        if (item is SpItem) {
            trackEvent(if (isAd) "click-dm-adtopicdetail-spdetail" else "click-dm-topicdetail-spdetail")

            val itemSpId = item.spId
            val itemPosition = spAdapter.productPositionOf(position)

            val bundle = Bundle()
            bundle.putString("rip", (if (isAd) "spadtopicdetail" else "sp_subject"))
            bundle.putString("rip_value", (if (isAd) "spflow" else subjectName))
            bundle.putString("fromPage", (if (isAd) "" else "sp_subject"))
            bundle.putString("rip_position", (itemPosition + 1).toString())

            DeepLinkRouter.openSpDetailWithBundle(activityContext, itemSpId, bundle)
        }
    }

    /**
     * Rebuilds all sections from one response and is called again on each refresh. Shared lists
     * are cleared first so nothing from a previous response stays behind.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun bindSubject(detail: SubjectDetail) {
        // Relies on bindStickyGroup having already copied the detail title into subjectName.
        feedAdapter.setFromModel(subjectName?: "")


        adapters.clear()
        groupSubjects.clear()
        banners.clear()
        ads.clear()
        descList.clear()
        nodes.clear()
        headerCount = 0

        val group = detail.group
        if (group != null) {
            // Tabs and group tags on product nodes exist only when more than one group subject is
            // present.
            val isMultiSubjects = group.size > 1
            for (i in group.indices) {
                val subject = group[i]
                val info = SubjectInfo()
                info.id = subject.getId()
                info.setSubjectId(subject.getSubjectId())
                info.title = subject.title
                info.lastEditor = subject.lastEditor
                info.createTime = subject.createTime
                info.updateTime = subject.updateTime
                info.description = subject.description
                info.setSpNum(subject.spList.size)

                if (isMultiSubjects) {
                    groupSubjects.add(info)
                }
                val section = SubjectNode()
                section.setDataType(1)
                section.setSubjectInfo(info)
                section.setSubjectPosts(subject.getPosts())
                nodes.add(section)

                val sps = subject.spList
                if (sps != null) {
                    for (j in sps.indices) {
                        // Null products are skipped, so they take no list row.
                        val sp = sps[j] ?: continue

                        val spSection = SubjectNode()
                        spSection.setDataType(2)
                        spSection.setSpDetail(sp)
                        if (isMultiSubjects) {
                            spSection.setSubjectInfo(info)
                        }
                        nodes.add(spSection)
                    }
                }
            }
        }
        binding.layoutMagic!!.spIndicator.getNavigator().notifyDataSetChanged()

        // Ad subjects get up to two header sections, the banner and then the ad gift list, each
        // only when its list is non-empty.
        if (isAd) {
            detail.banners?.let { banners.addAll(it) }
            if (banners.size > 0) {
                headerCount++
                bannerView.run {
                    this.setData(banners)
                }
                adapters.add(bannerView.getBannerAdapter())
            }

            detail.ads?.let { ads.addAll(it) }
            if (ads.size > 0) {
                headerCount++
                trendGiftAdapter.title = detail.adTitle
                trendGiftAdapter.setData(ArrayList<AdBanner?>(ads))
                adapters.add(trendGiftAdapter)
            }
        } else {
            // Non-ad subjects always get exactly one header, the description section built from
            // the detail itself.
            headerCount++
            descList.add(detail)
            descAdapter.setData(descList)
            adapters.add(descAdapter)
        }

        spAdapter.run {
            this.setShowAll(isAd)
            this.setData(nodes)
        }
        adapters.add(spAdapter)
        feedAdapter.setData(nodes)
        // The offset lets feedAdapter line up list positions with nodes in the same way the scroll
        // listener does.
        feedAdapter.offset = headerCount

        // Runs 500 ms later, after the rebuilt adapters have had time to lay out, so that visible
        // items exist when it runs.
        recyclerView.postDelayed({
            loadFeed()
        }, 500L)

        // tag
        if (detail.tags != null) {
            tagAdapter.run {
                this.setTagDatas(detail.tags)
            }
            adapters.add(tagAdapter)
        }

        // Related subjects are cleared here and filled later by fetchSubjectNew, which runs after
        // this rebuild.
        subjectsAdapter.run {
            this.setData(null)
        }
        adapters.add(subjectsAdapter)

        // Setting the adapter again after setAdapters makes the RecyclerView bind the rebuilt
        // section list.
        delegateAdapter.run {
            this.setAdapters(adapters)
        }
        recyclerView.run {
            this.adapter = delegateAdapter
        }
    }

    private fun loadFeed() {
        feedAdapter.exposeVisibleItems(recyclerView)
    }


    /**
     * Observed with this activity as the lifecycle owner, so callbacks arrive only while it is
     * active.
     */
    private fun fetchSubjectDetail() {
        val observer =
            RequestCallbackWrapperForJava<SubjectDetail>(
                callback = object : RequestCallback<SubjectDetail> {
                    override fun onSuccess(bean: SubjectDetail?) {
                        refreshLayout.finishRefresh(100)
                        loadingBar.hide()

                        val detail = bean
                        if (detail != null) {
                            // Only a subjectType equal to "ad" makes an ad subject. An ad subject
                            // uses a 49dp offset; any other uses 48dp + 49dp + status bar height.
                            isAd = "ad" == detail.subjectType
                            contentOffset =
                                if (isAd) this@SubjectAdDetailActivity.dpToPx(49) else this@SubjectAdDetailActivity.dpToPx(48+49)+getStatusBarHeight()

                            subjectDetail = detail
                            // Must run before bindSubject: it sets subjectName, which bindSubject
                            // hands to feedAdapter. It also dereferences subjectDetail, which was
                            // set just before.
                            bindStickyGroup()

                            bindSubject(detail)

                            fetchSubjectNew()
                        } else {
                            // A successful call with no body and a failed call show two different
                            // loading states.
                            loadingBar.setLoadingState(2)
                        }
                    }

                    override fun onError(code: Int, message: String): Boolean {
                        loadingBar.hide()
                        refreshLayout.finishRefresh(100)
                        loadingBar.setLoadingState(3)

                        return false
                    }
                },
            )
        api.getSubjectInfoSps(subjectId, subjectName).observe(this, observer)
    }

    /**
     * Fills the related-subjects section and copies the current isAd onto it. A null body or an
     * error leaves that section empty.
     */
    private fun fetchSubjectNew() {
        val observer =
            RequestCallbackWrapperForJava<ArrayList<SubjectInfo>>(
                callback = object : RequestCallback<ArrayList<SubjectInfo>> {
                    override fun onSuccess(bean: ArrayList<SubjectInfo>?) {
                        bean?.let {
                            subjectsAdapter.run {
                                this.setData(it)
                                this.isAd = this@SubjectAdDetailActivity.isAd
                            }
                        }
                    }

                    override fun onError(code: Int, message: String): Boolean {
                        return false
                    }
                },
            )
        api.getAllSubjectSps(1).observe(this, observer)
    }

    /**
     * Registers for the WeChat share-success action on the local broadcast manager; onDestroy
     * unregisters it.
     */
    private fun setupBroadcast() {
        val filter = IntentFilter()
        filter.addAction("com.tencent.wxop.share.success")
        myBroadcastReceiver = MyBroadcastReceiver()
        val localBroadcastManager =
            LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(myBroadcastReceiver, filter)
    }

    private val shareListener =
        ShareListener { clicked_info ->
            onShareClicked(clicked_info)
        }

    private fun onShareClicked(clicked_info: String) {
        // Only WeChat shares are tagged. The "WX" + timestamp token is stored both here and in
        // App.wechatShareTag, so the receiver can tell the share came from this page.
        if ("wechatfriend" == clicked_info || "wechat" == clicked_info) {
            shareName = "WX" + System.currentTimeMillis()
            App.wechatShareTag = shareName
        }
    }

    /**
     * All clicks share one event category and page label; only the given span differs.
     */
    private fun trackEvent(span: String) {
        AnalyticsTracker.trackEvent("dm-sp-click", span, "sptopicdetail")
    }

    /**
     * Opaque white title bar with the subject title and subtitle, dark icons and a divider. Both
     * texts are blanked if no detail has loaded yet.
     */
    private fun bindHeader() {
        // title texts
        val dataBinding = binding

        subjectDetail?.run {
            dataBinding.titleText.text = this.title
            dataBinding.titleText2.text = this.subTitle
        } ?: run {
            dataBinding.titleText.text = ""
            dataBinding.titleText2.text = ""
        }

        dataBinding.titleText.setTextColor(resources.getColor(R.color.text_color_33))
        dataBinding.titleText2.setTextColor(resources.getColor(R.color.text_color_66))
        dataBinding.titleImageBtnBack.setImageResource(R.drawable.title_icon_back_pink_2)
        dataBinding.titleImageBtnMore.setImageResource(R.drawable.title_icon_share_pink_2)

        dataBinding.titleViewLine.visibility = View.VISIBLE
        dataBinding.titleViewLine.setBackgroundColor(resources.getColor(R.color.color_gray_6))

        dataBinding.titleContentLayout.setBackgroundColor(resources.getColor(R.color.white))
    }

    /**
     * Transparent title bar with empty texts, white icons and no divider, for the state where the
     * top content shows through.
     */
    private fun setupTitleBarPlain() {
        val dataBinding = binding

        dataBinding.titleText.setText("")
        dataBinding.titleText.setTextColor(resources.getColor(R.color.text_color_33))
        dataBinding.titleText2.setText("")
        dataBinding.titleText2.setTextColor(resources.getColor(R.color.text_color_66))
        dataBinding.titleImageBtnBack.setImageResource(R.drawable.title_icon_back_white_2)
        dataBinding.titleImageBtnMore.setImageResource(R.drawable.title_icon_share_white)


        dataBinding.titleViewLine.visibility = View.GONE

        dataBinding.titleContentLayout.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    /**
     * Requires subjectDetail to be set, because it reads title with a non-null assertion.
     */
    private fun bindStickyGroup() {
        this.subjectName = subjectDetail!!.title

        val bindingTemp = binding
        // Ad subjects use the separate ad title bar and hide the scroll-driven one, so the sticky
        // strip is re-anchored below the ad bar.
        if (isAd) {
            bindingTemp.txtTitle.setText(subjectDetail?.title)
            bindingTemp.txtTitle2.setText(subjectDetail?.subTitle)

            bindingTemp.layoutTitleAd.visibility = View.VISIBLE
            bindingTemp.titleContentLayout.visibility = View.GONE

            val layoutParams =
                (groupStickyLayout.layoutParams as RelativeLayout.LayoutParams)
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layoutTitleAd)

            groupStickyLayout.layoutParams = layoutParams
        } else {
            bindingTemp.layoutTitleAd.visibility = View.GONE
        }
    }


    /**
     * Missing extras keep the defaults (-1 and null) and are sent as-is in the request.
     */
    override fun loadData() {
        if (intent.hasExtra("single_product_subject_id")) {
            subjectId = intent.getIntExtra("single_product_subject_id", -1)
        }
        if (intent.hasExtra("single_product_subject_name")) {
            subjectName = intent.getStringExtra("single_product_subject_name")
        }

        fetchSubjectDetail()
    }

    private fun onMoreClicked(view: View) {
        val subject = subjectDetail
        // Sharing does nothing until a detail has loaded with a non-empty referUrl.
        if (subject != null && subject.referUrl.length != 0) {
            val popupWindow = SharePopupWindow(this)

            val spTopicParams = ShareInfo.UtmParams()
            spTopicParams.type = "dpzt"
            spTopicParams.typeId = subjectDetail!!.id.toString()

            val shareInfo = ShareInfo()
            shareInfo.setUtmParams(spTopicParams)
            shareInfo.setShareMessageConstructor(SpShareContent(activityContext, subjectDetail))
            shareInfo.setUsername("")

            // Mini-program data is attached only when the response has a share block with one.
            if (subjectDetail!!.share != null ) {
                if (subjectDetail!!.share!!.miniprogram != null){
                    shareInfo.setMiniProgramInfo(subjectDetail!!.share!!.miniprogram)
                }
            }
            val sharePlatform = ShareInfo.ShareTarget()
            sharePlatform.setType("subject")
            sharePlatform.setSubjectId(subjectDetail!!.id.toString())

            shareInfo.setSharePlatform(sharePlatform)

            // The shareListener passed here lets the WeChat options store the token that the
            // broadcast receiver later checks.
            popupWindow.setOnItemListener(
                ItemClickListener(shareInfo, this@SubjectAdDetailActivity, popupWindow, activityContext, shareListener)
            )

            popupWindow.showDefaultMenu(view)


            trackEvent(if (isAd) "click-dm-adtopicdetail-share" else "click-dm-topicdetail-share")
        }
    }

    /**
     * Shown when the base activity reports a successful share.
     */
    override fun onActivityOk() { //share success
        ToastUtils.showToast("分享成功")
    }

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == "com.tencent.wxop.share.success") {
                // Shows a toast only when this page created the current WeChat token, so shares
                // started elsewhere do not show a toast here.
                if (!TextUtils.isEmpty(shareName) && shareName == App.wechatShareTag) {
                    ToastUtils.showToast("分享成功")
                }
            }
        }
    }

    /**
     * Unregisters the receiver added in initData before the base teardown.
     */
    override fun onDestroy() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(myBroadcastReceiver)

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pausing marks the feed as not visible; onResume marks it visible again.
        feedAdapter.setPageVisible(false)
    }

    override fun onResume() {
        super.onResume()

        val eventInfo = AnalyticsEvent()
        eventInfo.channel = "sp"
        eventInfo.site = "dm"
        eventInfo.title = subjectName
        // Logged on every resume. Before the detail arrives, isAd is false and subjectName holds
        // only the intent value, so an early resume reports the non-ad page name.
        AnalyticsTracker.trackPageView(if (isAd) "dm-sp-adtopicdetail" else "dm-sp-topicdetail", eventInfo)

        feedAdapter.setPageVisible(true)
    }

    companion object
}
