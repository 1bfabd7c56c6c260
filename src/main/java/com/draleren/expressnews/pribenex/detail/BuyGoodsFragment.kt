/*
 * Shows a two-column grid of products related to a post or guide, fetched page by page from
 * UgcDataEngine, with an optional category filter header that switches between all items, products
 * and discounts. The arguments written by newInstance are read back in initData, and initViews
 * wires the refresh layout, adapter, impression helper and header. loadData cancels any pending
 * request; onDataLoaded or onLoadFailed then update the shared products list, the loading bar and
 * the page counters. A click logs analytics and then routes by product type to an sp detail page,
 * a router-handled URL or a coupon link. Post-specific analytics fire only after setPribeNex has
 * supplied a post.
 */
package com.draleren.expressnews.pribenex.detail

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PribenexMentionListFragmentBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.mb.library.utils.ErrorMessageUtils
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import analytics.AnalyticsLogger
import config.AppConfig
import app.deeplink.DeepLinkRouter
import app.feed.CategoryRelatedAdapter
import urlutil.UrlBuilder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 相关商品列表 Fragment
 */
class BuyGoodsFragment : BaseKtFragment() {

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Nullable, yet initViews dereferences it with !! after assigning it from the binding.
     */
    private var headerLayout: MentionListHeaderLayout? = null

    private lateinit var binding: PribenexMentionListFragmentBinding

    private lateinit var adapter: BuyGoodsRecyclerAdapter
    private lateinit var loadingBar: CustomLoadingBar

    /**
     * Appended as a "rip" query parameter to buy URLs whose path contains "exec", only when
     * non-empty.
     */
    private var rip: String? = null
    /**
     * Compared against "post" to choose click_page values and to gate post-detail tracking.
     */
    private var type: String? = null
    /**
     * Parsed from the string argument; stays 0 when that argument is absent.
     */
    private var resId = 0
    /**
     * 1 means all, 2 products and 3 discounts, matching getCategoryValue, the empty texts and the
     * searchType mapping in loadData.
     */
    private var columnType = 0
    /**
     * The same instance is handed to the adapter and the impression helper, so it is cleared and
     * refilled in place rather than replaced.
     */
    private val products: ArrayList<SimpleProduct> = ArrayList()
    /**
     * Next page to request; resetPageAndLoad sets it to 1 and each successful load increments it.
     */
    private var page = 1
    /**
     * Copy of page taken after each success; onLoadFailed restores page from it.
     */
    private var nextPage = 1

    /**
     * Maps header position to columnType: 0 to 1, 1 to 3, 2 to 2.
     */
    private val categoryIndexes = SparseIntArray()
    private var showFilter = false
    private var pribeNex: PribeNex? = null

    /**
     * The in-flight request; disposed before each new load and in onDestroyView.
     */
    private var disposable: Disposable? = null

    private var impressionHelper: CategoryRelatedAdapter? = null

    /**
     * Position is reported one-based, so grid index 0 is logged as 1; id and type are null if the
     * impression helper has not been created.
     */
    private fun trackProductClick(product: SimpleProduct, position: Int) {
        val properties = HashMap<String, Any?>()
        properties["id"] = impressionHelper?.getItemId(product)
        properties["page"] = "post_detail"
        properties["module"] = "goods_revelant_page"
        properties["category_value"] = getCategoryValue()
        properties["type"] = impressionHelper?.getItemType(product.type)
        properties["position"] = position + 1
        getTrackHelper().logEventClick(properties, null)
    }

    private fun onProductClick(position: Int) {
        // Ignores stale positions that no longer fall inside the current list.
        if (position < 0 || position >= products.size) return
        val product = products[position]

        trackProductClick(product, position)

        // Analytics depend on the column: in the all column, type "2" counts as a post product and
        // "4" as a related sp; column 2 always logs a related sp; column 3 logs a post product
        // with its item id.
        if (AppConfig.isAnalyticsEnabled()) {
            if (columnType == 1) {
                if ("2" == product.type) {
                    trackPostProductClick(product)
                    val event = AnalyticsEvent()
                    if (!product.title.isNullOrEmpty()) event.title = product.title
                    AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugcpicdetail-all", null, event)
                    AnalyticsTracker.trackPageView("dm-ugc-picdetail-all")
                } else if ("4" == product.type) {
                    trackRelatedSpClick(product)
                }
            } else if (columnType == 2) {
                trackRelatedSpClick(product)
            } else if (columnType == 3) {
                trackPostProductClick(product)
                val event = AnalyticsEvent()
                if (!product.title.isNullOrEmpty()) event.title = product.title
                if (!product.id.isNullOrEmpty()) event.itemId = product.id
                AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugcpicdetail-deal", null, event)
            }
        }

        // Type "4" items open either the warehouse sp detail or their buy URL; every other type
        // goes through the router or the coupon link.
        if ("4" == product.type) {
            if (product.isWareHouseSp) {
                // The bundle carries the one-based position and click_page "post_detail".
                DeepLinkRouter.openSpDetailWithBundle(hostActivity, product.spId, buildClickBundle(position + 1, "post_detail"))
            } else {
                DeepLinkRouter.openUrlFallbackSimple(UrlBuilder.appendParams(product.buyUrl, buildExtraParams()), hostActivity)
            }
        } else {
            // Stop here if the router already handled the URL
            if (DeepLinkRouter.routeUrlWithBundleOnly(product.buyUrl, hostActivity, buildClickBundle(position + 1, ""))) {
                return
            }

            // Only URLs whose path contains "exec" get extra parameters; for type "post"
            // click_page becomes "post_buy_list", otherwise "guide_buy_list".
            var buyUrl = product.buyUrl
            val uri = Uri.parse(product.buyUrl)
            if (uri != null && uri.path != null && uri.path!!.contains("exec")) {
                val map = HashMap<String, String>()
                if ("post" == type) {
                    map["click_page"] = "post_buy_list"
                } else {
                    map["click_page"] = "guide_buy_list"
                }
                if (rip != null && rip!!.isNotEmpty()) {
                    map["rip"] = rip!!
                }
                buyUrl = UrlBuilder.appendParams(buyUrl, map)
            }

            // The app name is joined to the title with " - " only when a title exists; with a
            // title "Shoes" the result is the app name, " - ", then "Shoes", and with no title the
            // app name stands alone. The Chinese or English app name follows the news-channel
            // setting.
            var fullTitle: String
            if (AppSettings.isNewsChannelEnabled(hostActivity)) {
                fullTitle = hostActivity.resources
                    .getString(R.string.app_name_CN) + (if (!TextUtils.isEmpty(product.title)) " - " else "") + (product.title ?: "")
            } else {
                fullTitle = hostActivity.resources
                    .getString(R.string.app_name_EN) + (if (!TextUtils.isEmpty(product.title)) " - " else "") + (product.title ?: "")
            }

            DeepLinkRouter.openCouponLink(
                product.dealSummary,
                fullTitle,
                buyUrl,
                hostActivity
            )
        }
    }

    private fun trackPostProductClick(product: SimpleProduct) {
        // Post-detail tracking fires only for the "post" type, after setPribeNex has supplied a
        // post, and while tracking is enabled.
        if ("post" == type && pribeNex != null && AppConfig.isAnalyticsEnabled()) {
            val event = AnalyticsEvent()
            event.platform = "dm"
            event.business = "ugc"
            event.itemInfo = product.id + "-" + product.title
            event.storeName = product.storeName

            if (pribeNex != null) {
                event.postId = pribeNex!!.id
                if (pribeNex!!.author != null) {
                    // Author info is sent as "id-name".
                    event.authorInfo = pribeNex!!.author.id + "-" + pribeNex!!.author.name
                }
                // categoryPath is sent only when it is non-empty.
                if (pribeNex!!.googleAnalyticsInfo != null && pribeNex!!.googleAnalyticsInfo.categoryPath.length > 0) {
                    event.categoryPath = pribeNex!!.googleAnalyticsInfo.categoryPath
                }
            }

            AnalyticsTracker.trackEvent("dm-ugcpic-click", "click-dm-ugcpicdetail-deal", null, event)
        }
    }

    private fun trackRelatedSpClick(product: SimpleProduct) {
        // Uses the same guard as trackPostProductClick but sends a fixed event without product
        // details.
        if ("post" == type && pribeNex != null && AppConfig.isAnalyticsEnabled()) {
            AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-ugcpicdetailallrelatedsp-spdetail", AnalyticsParams.of("ugcpicdetailallrelatedsp"))
        }
    }

    override fun onPause() {
        super.onPause()
        // Repeat impressions are disabled while paused and re-enabled in onResume.
        impressionHelper?.setAllowRepeat(false)
    }

    override fun onResume() {
        super.onResume()
        // A page view is logged on every resume, not only the first.
        impressionHelper?.setAllowRepeat(true)

        val event = AnalyticsEvent()
        event.platform = "dm"
        event.business = "ugc"
        com.draleren.expressnews.analytics.AnalyticsTracker.trackPageView(
            "dm-ugc-ugcpicdetail-product",
            event
        )
    }

    /**
     * Used by pull-to-refresh and reloadData; always requests the first page.
     */
    private fun resetPageAndLoad() {
        page = 1
        loadData()
    }

    /**
     * Any columnType other than 2 or 3 falls back to the "all" label; these labels match the
     * filter header's entries.
     */
    private fun getCategoryValue(): String {
        return when (columnType) {
            2 -> "商品"
            3 -> "折扣"
            else -> "全部"
        }
    }

    /**
     * The keys written here must match those read in initData; resId travels as a string and is
     * parsed back to an int.
     */
    companion object FACTORY {
        fun newInstance(
            columnType: Int,
            type: String?,
            resId: String?,
            rip: String?,
            showFilter: Boolean
        ): BuyGoodsFragment {
            val fragment = BuyGoodsFragment()
            val bundle = Bundle()
            bundle.putInt("column-type", columnType)
            bundle.putString("type", type)
            bundle.putString("column_resId", resId)
            bundle.putString("column_rip", rip)
            bundle.putBoolean("show_filter", showFilter)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData(bundle: Bundle?) {
        // Without arguments, type, rip and resId stay unset and columnType stays 0, which takes
        // the "all" paths.
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            type = arguments.getString("type")
            columnType = arguments.getInt("column-type")
            rip = arguments.getString("column_rip")
            val resIdStr = arguments.getString("column_resId")
            if (resIdStr != null) {
                // Throws NumberFormatException if the string is not numeric.
                resId = Integer.parseInt(resIdStr)
            }
            showFilter = arguments.getBoolean("show_filter", false)
        }

        // Uses the lateinit binding, so createContentView must already have run.
        setupLoadingBar()
        initViews()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every view access in this class goes through this binding; touching it before inflation
        // throws.
        binding = PribenexMentionListFragmentBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    private fun setupLoadingBar() {
        loadingBar = binding.customLoadingBar
        // The empty state shows only an image and a text, with no button.
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        when (columnType) {
            2 -> loadingBar.setEmptyTextViewText("哎呀，没有相关商品")
            3 -> loadingBar.setEmptyTextViewText("哎呀，没有相关折扣")
            else -> {
                // Column 1 and every other unmatched value show the same "no data" text.
                if (columnType == 1) {
                    loadingBar.setEmptyTextViewText("没有数据")
                } else {
                    loadingBar.setEmptyTextViewText("没有数据")
                }
            }
        }
        // Retry restarts from page 1.
        loadingBar.setRetryButtonListener { this.reloadData() }
        // The loading bar starts in its loading state until onDataLoaded or onLoadFailed completes
        // it.
        loadingBar.resetToLoading()
    }

    /**
     * Called by the retry button and by filter clicks; it shows loading and then fetches page 1.
     */
    fun reloadData() {
        loadingBar.resetToLoading()
        resetPageAndLoad()
    }

    /**
     * Only stores the post for tracking; it triggers no reload.
     */
    fun setPribeNex(pribeNex: PribeNex?) {
        this.pribeNex = pribeNex
    }

    override fun onDestroyView() {
        // Keeps a late response from reaching views that have been destroyed.
        disposable?.dispose()
        super.onDestroyView()
    }

    private fun getTrackHelper(): AnalyticsLogger = helper.value

    /**
     * The logger is built on first use from the context available at that moment.
     */
    private val helper : Lazy<AnalyticsLogger> = lazy {
        AnalyticsLogger(
            context
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLoadingBar()
        initViews()
    }

    private fun initViews() {
        val innerBinding = binding.refreshLayout
        refreshLayout = innerBinding.smartRefreshLayout
        // Load-more stays off until the first page succeeds; onDataLoaded enables it.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { resetPageAndLoad() }
        // Load-more requests the current page value, which already points past the last loaded
        // page.
        refreshLayout.setOnLoadMoreListener { loadData() }

        recyclerView = innerBinding.recyclerView

        // Add spacing between grid items
        val spacing: Int = recyclerView.viewDpToPx(5)
        val spacingDecoration: GridSpacingItemDecoration =
            GridSpacingItemDecoration(2, spacing, true)
        spacingDecoration.setEdgeSpacingEnabled(true)
        recyclerView.addItemDecoration(spacingDecoration)
        recyclerView.setLayoutManager(GridLayoutManager(hostContext, 2))
        // The adapter receives the shared products list.
        adapter = BuyGoodsRecyclerAdapter(products)
        adapter.mTrackerListener = listener.OnItemClickListener { pos: Int ->
            this.onProductClick(
                pos
            )
        }
        recyclerView.setAdapter(adapter)
        // The helper starts with the current column's label and is updated when the filter
        // changes.
        impressionHelper = CategoryRelatedAdapter(getCategoryValue())
        if (impressionHelper != null) {
            impressionHelper!!.attachRecyclerView(recyclerView)
        }

        headerLayout = binding.mentionListHeader

        if (showFilter) {
            val categories: MutableList<String> = ArrayList()
            categories.add("全部")
            categoryIndexes.put(0, 1)
            categories.add("折扣")
            categoryIndexes.put(1, 3)
            categories.add("商品")
            categoryIndexes.put(2, 2)
            // The initial selection is the position whose mapped columnType matches; columnType 3
            // selects position 1. A columnType outside 1 to 3 yields -1.
            headerLayout!!.setCategories(categories, categoryIndexes.indexOfValue(columnType))
            headerLayout!!.setCategoryClickListener { position, _ ->
                columnType = categoryIndexes.get(position)
                if (impressionHelper != null) {
                    impressionHelper!!.setCategoryValue(categories.get(position))
                }
                reloadData()
            }
        }
        // The category row is visible only when showFilter was passed as true.
        headerLayout!!.setShowCategory(showFilter)
    }

    override fun loadData() {
        // Column 2 requests searchType "4" and column 3 requests "2", matching product types used
        // in onProductClick; other columns send null to get all items.
        var searchType: String? = null
        if (columnType == 2) {
            //商品
            searchType = "4"
        } else if (columnType == 3) {
            //折扣
            searchType = "2"
        }
        // Cancelling the previous request keeps a slower, stale response from overwriting newer
        // results.
        disposable?.dispose()
        val observable =
            UgcDataEngine.getInstance().getRelatedProducts(resId, type, searchType, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Work runs on the io scheduler and results arrive on the main thread because both
        // handlers touch views.
        disposable = observable.subscribe(Consumer { response ->
            onDataLoaded(response.data)
        }, Consumer { throwable -> onLoadFailed() })
    }

    private fun onLoadFailed() {
        // Both indicators stop after 100 ms; load-more is marked as failed without setting the
        // no-more-data state.
        refreshLayout.finishRefresh(100)
        refreshLayout.finishLoadMore(100, false, false)
        // If the first page fails, the loading bar is completed with the current count. A failed
        // load-more is reported as a toast.
        if (page == 1) {
            loadingBar.onLoadComplete(products.size, false)
        } else {
            ToastUtils.showToast(
                ErrorMessageUtils.getErrorMessage(2)
            )
        }
        // For example, after page 1 succeeds both counters are 2; if page 2 then fails, page is
        // set to 2 again so the next load-more retries it.
        page = nextPage
    }

    /**
     * Callers pass a one-based position; an empty clickPage leaves the key out.
     */
    private fun buildClickBundle(position: Int, clickPage: String): Bundle {
        val bundle = Bundle()
        bundle.putString("fromPage", "post_detail")
        bundle.putString("rip", "post_detail")
        bundle.putString("rip_position", position.toString())
        bundle.putString("rip_value", "goods_revelant_page")
        bundle.putString("res_id", resId.toString())
        bundle.putString("res_type", "post")
        if (clickPage.isNotEmpty()) bundle.putString("click_page", clickPage)
        return bundle
    }

    private fun buildExtraParams() : HashMap<String, String> {
        val extraParams = HashMap<String, String>()

        try {
            val params: MutableMap<String?, String?> = HashMap<String?, String?>()
            params["res_id"] = resId.toString()

            // The JSON map holds only res_id; resId 42 gives {"res_id":"42"}, which is URL-encoded
            // before use.
            val dm_data: String = java.net.URLEncoder.encode(JSON.toJSONString(params), "UTF-8")
            extraParams["dm_data"] = dm_data
        } catch (e: java.io.UnsupportedEncodingException) {
            // On an encoding failure dm_data is omitted, but the fixed parameters below are still
            // added.
            e.printStackTrace()
        }

        extraParams["rip"] = "post_detail"
        extraParams["rip_value"] = "goods_revelant_page"
        extraParams["type"] = "sp"
        extraParams["click_page"] = "post_detail"
        return extraParams
    }


    private fun onDataLoaded(products: ArrayList<SimpleProduct>?) {
        // Null and empty responses are both treated as having no data.
        val hasData = (products != null && !products.isEmpty())

        // A first-page result replaces the list, turns load-more on and scrolls back to the top.
        if (page == 1) {
            this.products.clear()
            refreshLayout.setEnableLoadMore(true)
            RecyclerViewUtils.scrollToPositionSimple(this.recyclerView, 0)
        }
        // An empty page marks the end of the list so load-more stops offering more.
        refreshLayout.setNoMoreData(!hasData)
        if (this.page == 1) {
            refreshLayout.finishRefresh()
        }
        refreshLayout.finishLoadMore()

        // The page advances even on an empty result; nextPage follows it so a later failure can
        // restore it.
        this.page++
        this.nextPage = this.page

        if (products != null) {
            this.products.addAll(products)
        }
        // The adapter and impression helper both read the same refilled list.
        adapter.replaceData(this.products)

        impressionHelper?.setData(this.products)
        // The loading bar shows its empty state when the total is still 0.
        loadingBar.onLoadComplete(this.products.size, true)

        // After the increment, page is 2 only when the first page has just loaded; visible items
        // are exposed after 200 ms, giving the grid time to lay out.
        if (page == 1 || page == 2) {
            recyclerView.postDelayed({
                impressionHelper?.exposeVisibleItems(recyclerView)
            }, 200)
        }
    }
}
