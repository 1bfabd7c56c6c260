/*
 * Shows the items linked to one post (deals, products, places and brands) as four stacked sections
 * in one RecyclerView, with a category bar above that narrows the list to one kind. The post id
 * comes in through newInstance's arguments and is read in initData, which builds the list,
 * adapters and loading bar; loadData then fetches a TagHeaderView through the data manager and
 * passes it to bindData. bindData fills every adapter, rebuilds the bar labels and the
 * categoryTypes map from bar index to section type, then calls updateAdapterVisibility, which the
 * bar's click listener also calls. Item clicks open pages through DeepLinkRouter, carrying
 * tracking values tied to the post id.
 */
package com.draleren.expressnews.pribenex.detail

import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PribenexMentionListFragmentBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.deeplink.DeepLinkRouter
import callback.CallbackGroup
import callback.RefreshHandler
import model.HistoryTagItem
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import urlutil.UrlBuilder
import callback.RequestCallback
import mention.TagHeaderView
import app.discover.SpItem
import brand.BrandItem
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.LinkedList
import kotlin.math.min

class MentionListFragment : BaseKtFragment() {

    /**
     * Index into the category bar, not a TYPE_ constant; categoryTypes turns it into a type, and
     * bindData clamps it when the bar shrinks.
     */
    private var selectedCategory: Int = 0
    private lateinit var binding: PribenexMentionListFragmentBinding
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var headerLayout: MentionListHeaderLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingBar: CustomLoadingBar
    /**
     * The four adapter fields are set only inside createAdapters, so updateAdapterVisibility and
     * bindData must not run before initRecyclerView.
     */
    private lateinit var dealListAdapter: MentionDealListAdapter
    private lateinit var addressAdapter: PribeNexAddressAdapter
    private lateinit var brandAdapter: PribeNexHotTagAdapter
    private lateinit var spAdapter: MentionSpListAdapter

    private val dataManager: PribeNexDataManager by lazy {
        fragmentViewModel(PribeNexDataManager::class.java)
    }

    /**
     * Stays empty when the fragment has no "id" argument, and is then sent as is in requests and
     * tracking values.
     */
    private var postId: String = ""
    /**
     * Maps each bar index to a TYPE_ constant. Example: no deals, but products and brands present,
     * gives {0: TYPE_ALL, 1: TYPE_SP, 2: TYPE_BRAND}.
     */
    private val categoryTypes: SparseIntArray = SparseIntArray()

    /**
     * position is the clicked item's index as the adapter reports it, stored as a string under
     * "rip_position".
     */
    private fun buildTrackingBundle(position: Int): Bundle {
        val bundle = Bundle().apply {
            putString("fromPage", "post_detail")
            putString("rip", "post_detail")
            putString("rip_position", position.toString())
            putString("rip_value", "post_revelant_page")
            putString("res_id", postId)
            putString("click_page", "post_detail")
        }
        return bundle
    }

    /**
     * Builds the query values added to a product URL that opens outside the app's own product
     * page.
     */
    private fun buildExtraParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        try {
            val dmData = HashMap<String, String>()
            dmData["res_id"] = postId
            // dm_data holds the JSON object {"res_id": postId}, URL-encoded so it can travel as a
            // single query value.
            params["dm_data"] = URLEncoder.encode(JSON.toJSONString(dmData), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected;
            // if it ran, dm_data would be missing and the other values would still be set.
            e.printStackTrace()
        }
        params["rip"] = "post_detail"
        params["rip_value"] = "post_revelant_page"
        params["type"] = "sp"
        params["click_page"] = "post_detail"
        return params
    }

    /**
     * The order of adds is the on-screen order of the sections: deals, products, places, brands.
     * Each section gets its own LinearLayoutHelper and a title item as its first row.
     */
    private fun createAdapters(): LinkedList<DelegateAdapter.Adapter<*>> {
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        val ctx = hostContext

        // 折扣
        val deals = MentionDealListAdapter(ctx, LinearLayoutHelper())
        deals.setOnItemClickListener { position, item ->
            DeepLinkRouter.openDealDetailWithBundle(hostContext, item as DealInfo2, buildTrackingBundle(position))
        }
        val dealsHeader = HistoryTagItem()
        dealsHeader.text = "折扣"
        deals.setTitleItem(dealsHeader)
        adapters.add(deals)
        dealListAdapter = deals

        // 商品
        val sp = MentionSpListAdapter(ctx, LinearLayoutHelper())
        sp.setOnItemClickListener { position, item ->
            val bean = item as SpItem
            // Products with isWareHouseSp open the in-app product page by id; all others open
            // their converted URL with buildExtraParams appended.
            if (bean.isWareHouseSp) {
                DeepLinkRouter.openSpDetailWithBundle(hostContext, bean.spId, buildTrackingBundle(position))
            } else {
                val url = UrlBuilder.appendParams(bean.convertedProductUrl, buildExtraParams())
                DeepLinkRouter.openUrlFallbackSimple(url, hostContext)
            }
        }
        val spHeader = HistoryTagItem()
        spHeader.text = "商品"
        sp.setTitleItem(spHeader)
        adapters.add(sp)
        spAdapter = sp

        // 地点
        val address = PribeNexAddressAdapter(ctx, LinearLayoutHelper(), true)
        // -1 is passed as the selected index before any data arrives.
        address.setSelectIndex(-1)
        // The cast is a safe cast, so an item of another type reaches openPribeNexNearby as null
        // instead of throwing.
        address.setOnItemClickListener { _, item ->
            DeepLinkRouter.openPribeNexNearby(hostContext, null, item as? GeoAddressInfo)
        }
        val addressHeader = HistoryTagItem()
        addressHeader.text = "地点"
        address.setHeader(addressHeader)
        adapters.add(address)
        addressAdapter = address

        // 品牌
        val brand = PribeNexHotTagAdapter(ctx, LinearLayoutHelper())
        brand.setOnItemClickListener { _, item ->
            val b = item as BrandItem
            DeepLinkRouter.openTagByTypeAndId(hostContext, "brand", b.id)
        }
        val brandHeader = HistoryTagItem()
        brandHeader.text = "品牌"
        brand.setTitleItem(brandHeader)
        adapters.add(brand)
        brandAdapter = brand

        return adapters
    }

    private fun initLoadingBar() {
        loadingBar = binding.customLoadingBar.apply {
            // The empty image is set twice; the second call, with the no-data drawable, is the one
            // that stays.
            setEmptyImageViewResource(0)
            setEmptyTextViewText("暂无信息")
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            // Retry puts the bar back into its loading state before it fetches again, the same
            // order used on first load.
            setRetryButtonListener {
                resetToLoading()
                loadData()
            }
            // The bar starts in the loading state, so a spinner shows until bindData or onError
            // calls onLoadComplete.
            resetToLoading()
        }
    }

    private fun initRecyclerView() {
        val refresh = binding.refreshLayout.smartRefreshLayout
        // The list is a single page, so load-more is turned off from the start; pull-to-refresh
        // simply calls loadData again.
        refresh.setNoMoreData(true)
        refresh.setOnRefreshListener { loadData() }
        refreshLayout = refresh

        val rv = binding.refreshLayout.recyclerView
        val layoutManager = VirtualLayoutManager(hostContext)
        rv.setLayoutManager(layoutManager)
        // One DmDelegateAdapter wraps the four section adapters over a shared
        // VirtualLayoutManager, so the sections scroll as one list.
        val adapter = DmDelegateAdapter(layoutManager, false, rv.javaClass.simpleName)
        adapter.setAdapters(createAdapters())
        rv.setAdapter(adapter)
        recyclerView = rv

        val header = binding.mentionListHeader
        // The category bar stays hidden until bindData has category labels to show.
        header.setShowCategory(false)
        header.setCategoryClickListener { index, _ ->
            selectedCategory = index
            updateAdapterVisibility()
        }
        headerLayout = header

        initLoadingBar()
    }

    private fun updateAdapterVisibility() {
        // SparseIntArray.get returns 0 for a missing key, and 0 is TYPE_ALL, so an index with no
        // entry falls back to the all-sections case.
        val type = categoryTypes.get(selectedCategory)
        when (type) {
            // Every adapter gets true in the first argument for TYPE_ALL; for each other type,
            // only the adapter of that kind gets true and the other three get false.
            TYPE_ALL -> {
                dealListAdapter.setHidden(true, true)
                brandAdapter.setHidden(true, true)
                addressAdapter.setHidden(true, true)
                spAdapter.setHidden(true, true)
            }
            TYPE_DEAL -> {
                dealListAdapter.setHidden(true, true)
                brandAdapter.setHidden(false, true)
                addressAdapter.setHidden(false, true)
                spAdapter.setHidden(false, true)
            }
            TYPE_SP -> {
                dealListAdapter.setHidden(false, true)
                brandAdapter.setHidden(false, true)
                addressAdapter.setHidden(false, true)
                spAdapter.setHidden(true, true)
            }
            TYPE_LOCATION -> {
                dealListAdapter.setHidden(false, true)
                brandAdapter.setHidden(false, true)
                addressAdapter.setHidden(true, true)
                spAdapter.setHidden(false, true)
            }
            TYPE_BRAND -> {
                dealListAdapter.setHidden(false, true)
                brandAdapter.setHidden(true, true)
                addressAdapter.setHidden(false, true)
                spAdapter.setHidden(false, true)
            }
        }
        // Jumps back to the top so the newly chosen section is not left scrolled out of view.
        com.mb.library.utils.RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)
    }

    private fun bindData(data: TagHeaderView?) {
        // With no data, the loading bar still finishes with the current item count, so no adapter
        // changes.
        if (data == null) {
            loadingBar.onLoadComplete(recyclerView.adapter!!.itemCount, true)
            return
        }

        // Entry 0 is always TYPE_ALL; each kind with a non-empty list then takes the next index in
        // the fixed order deals, products, places, brands.
        categoryTypes.clear()
        val categories = ArrayList<String>()
        categories.add("全部")
        categoryTypes.append(0, TYPE_ALL)
        var index = 1

        val deals = data.deals
        if (deals != null && deals.isNotEmpty()) {
            categories.add("折扣")
            categoryTypes.append(index++, TYPE_DEAL)
        }
        // The adapter gets the list even when it is null or empty, so an earlier load's items do
        // not linger.
        dealListAdapter.data = deals

        val sps = data.sps
        if (sps != null && sps.isNotEmpty()) {
            categories.add("商品")
            categoryTypes.append(index++, TYPE_SP)
        }
        spAdapter.data = sps

        val locations = data.locations
        if (locations != null && locations.isNotEmpty()) {
            categories.add("地点")
            categoryTypes.append(index++, TYPE_LOCATION)
        }
        addressAdapter.data = locations

        val brands = data.getBrands()
        if (brands != null && brands.isNotEmpty()) {
            categories.add("品牌")
            categoryTypes.append(index, TYPE_BRAND)
        }
        brandAdapter.data = brands

        // Keeps the old selection when it is still in range. Example: selectedCategory 3 with only
        // three entries now gives min(3, 2) = 2.
        selectedCategory = min(selectedCategory, categoryTypes.size() - 1)
        // The category bar is only shown when at least two kinds of mentions exist
        if (categories.size < 3) {
            categories.clear()
        }
        // When the labels were cleared, an empty list is passed, while categoryTypes and the
        // clamped index stay as built.
        headerLayout.setCategories(categories, selectedCategory)
        headerLayout.setShowCategory(true)
        updateAdapterVisibility()

        refreshLayout.setNoMoreData(true)
        // The loading bar's final state follows the wrapper adapter's total item count.
        loadingBar.onLoadComplete(recyclerView.adapter!!.itemCount, true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            // Reads the key written by newInstance, defaulting to an empty string.
            postId = it.getString("id", "")
        }
        // binding must already be set here, because initRecyclerView reads its views.
        initRecyclerView()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PribenexMentionListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Sends the tracking event on every resume, not just the first display.
        AnalyticsTracker.trackEvent("dm-ugc-ugcpicdetail-related", AnalyticsEvent().apply {
            site = "dm"
            module = "ugc"
        })
    }

    override fun loadData() {
        // The result is observed with this fragment as lifecycle owner; RefreshHandler gets the
        // refresh layout along with the callbacks.
        dataManager.getMentionList(postId).observe(this, RequestCallbackWrapperForJava(
            CallbackGroup(
                RefreshHandler(refreshLayout)
            ),
            null,
            object : RequestCallback<TagHeaderView?> {
                override fun onError(returnCode: Int, returnMsg: String): Boolean {
                    // A failed request ends the loading bar with false, using the current item
                    // count.
                    loadingBar.onLoadComplete(recyclerView.adapter!!.itemCount, false)
                    return false
                }

                override fun onSuccess(data: TagHeaderView?) {
                    bindData(data)
                }
            }
        ))
    }

    companion object {

        /**
         * TYPE_ALL must stay 0, since updateAdapterVisibility depends on SparseIntArray's 0
         * default for missing indexes.
         */
        private const val TYPE_ALL = 0
        private const val TYPE_DEAL = 1
        private const val TYPE_SP = 2
        private const val TYPE_LOCATION = 3
        private const val TYPE_BRAND = 4

        /**
         * Stores the post id under "id", the key initData reads back.
         */
        fun newInstance(postId: String): MentionListFragment {
            return MentionListFragment().apply {
                arguments = Bundle().apply { putString("id", postId) }
            }
        }
    }
}
