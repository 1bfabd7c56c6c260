/*
 * Shows a combined tag search in one RecyclerView built from stacked vlayout sub-adapters: recent
 * history, a custom keyword tag, recommended addresses, price, user and brand tags, and address
 * results with a "more" row and divider rows. A keyword passed to updateKeyword drives
 * doBackgroundTask. That starts an address search through GeoAddressSearcher when ugcEnabled is
 * set, and always starts a tag search through PribeNexDataManager LiveData. The two callbacks fill
 * the sections and toggle them, the dividers and the loading bar's empty state, while an empty
 * keyword switches back to history and recommended addresses. Setup runs once in onViewCreated,
 * and readArguments must build the adapters before any keyword is applied.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import callback.CallbackGroup
import callback.RefreshHandler
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.activity.BaseActivity
import com.mb.library.ui.activity.BaseSimpleFragment
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.utils.LocationPermissionHelper
import com.mb.library.utils.RecyclerViewUtils
import com.mb.library.utils.isPostPositionEnabled
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.BrandTagSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.CustomTagSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HistoryTagsAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.LineSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.MoreSubAdapter
import com.draleren.expressnews.pribenex.compose.post.GeoAddressSearcher
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter
import com.draleren.expressnews.search.SearchKeywordStore
import com.draleren.expressnews.search.SearchUgcListener
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.tag.KeywordTag
import label.SearchResult
import model.HistoryTagItem
import h0.PriceTag
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import callback.RequestCallback
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.model.UserProfile
import pd.HistoryTagLayout
import pd.PriceTagLayout
import pd.SpTipView
import pd.UserTagLayout
import brand.BrandItem
import java.util.ArrayList
import java.util.LinkedList

/**
 * Serves as the click listener for the section adapters and layouts that register it and as the
 * GeoAddressSearcher callback, so taps from those sections all meet in onSubItemClick.
 */
class SearchTipOfAllFragment : BaseSimpleFragment(), BaseSubAdapter.OnSubItemClickListener, BaseSubAdapter.OnSubItemClick2Listener, GeoAddressSearcher.SearchCallback {

    /**
     * Host page type read from the arguments; it is compared with "page_type_img",
     * "page_type_text" and "page_type_article" to choose which sections and empty states appear.
     */
    private var fromPage: String? = ""
    private lateinit var historyAdapter: SingleViewSubAdapter
    private lateinit var historyLayout: HistoryTagLayout<TagHeaderView>
    private lateinit var searchAddressAdapter: SearchAddressAdapter
    private lateinit var lineSubAdapter2: LineSubAdapter
    private lateinit var brandTagAdapter: BrandTagSubAdapter
    private lateinit var lineSubAdapter1: LineSubAdapter
    private lateinit var priceTagAdapter: SingleViewSubAdapter
    private lateinit var priceTagLayout: PriceTagLayout
    private lateinit var binding: PtrToRefreshRecycler5Binding
    private var coordinates: Coordinates? = null
    /**
     * Passed on to AddGoodsActivity; it stays null when newInstance got null, because the key is
     * then never written.
     */
    private var spIds: ArrayList<String>? = null
    /**
     * Set in readArguments; when false, no address search is started and the tag search's
     * onSuccess settles the address section itself with an empty list.
     */
    private var ugcEnabled = true
    private lateinit var mContext: Context
    private lateinit var mActivity: BaseActivity
    private lateinit var userTagAdapter: SingleViewSubAdapter
    private lateinit var customTagAdapter: CustomTagSubAdapter
    private lateinit var defaultAddressAdapter: SearchAddressAdapter
    private lateinit var addressMoreAdapter: MoreSubAdapter
    private var locationEnabled = false
    private lateinit var userTagLayout: UserTagLayout
    private lateinit var recyclerView: RecyclerView
    private val dataManager: PribeNexDataManager by lazy { fragmentViewModel(PribeNexDataManager::class.java) }
    /**
     * Kept so observeSearch can detach the previous keyword's LiveData before observing a new one.
     */
    private var liveData: LiveData<LoadResult<SearchResult>>? = null
    private var searchListener: SearchUgcListener? = null
    /**
     * Incremented before each address search and passed to the searcher; updateKeyword also bumps
     * it when the keyword is cleared.
     */
    private var pageNum = 0
    private var pageIndex = 1
    /**
     * Highest Int tag accepted so far by onSearchResult; any result whose tag is not greater than
     * this is dropped as stale.
     */
    private var requestId = 0
    /**
     * Last tag-search result, or null after a failure, an error or a cleared keyword;
     * onSearchResult and setAddressList read it to choose the empty state and whether to offer the
     * custom tag.
     */
    private var searchResult: SearchResult? = null
    private var searchKeyword = ""
    /**
     * Parsed history entries, appended by loadHistoryFromCache and cleared when the user clears
     * history; showDefaultPanels shows the history section only when this is non-empty.
     */
    private val historyItems: ArrayList<TagHeaderView> = arrayListOf()
    private val addressItems: ArrayList<GeoAddressInfo> = arrayListOf()
    private val defaultAddressItems: ArrayList<GeoAddressInfo> = arrayListOf()
    private val customTags: ArrayList<KeywordTag> = arrayListOf()
    private val geoSearcher: GeoAddressSearcher by lazy { GeoAddressSearcher(mContext) }
    /**
     * Guards onViewCreated so that a recreated view does not rebuild the adapters or load history
     * a second time.
     */
    private var viewCreated = false

    private lateinit var refreshLayout: SmartRefreshLayout

    companion object {
        @JvmStatic
        fun newInstance(
            fromPage: String?,
            searchKey: String?,
            nearbyCoordinates: Coordinates?,
            spIds: ArrayList<String>?
        ): SearchTipOfAllFragment {
            // readArguments reads these values back under the same keys; spIds is written only
            // when non-null.
            val fragment = SearchTipOfAllFragment()
            val bundle = Bundle()
            bundle.putString("from_page", fromPage)
            bundle.putString("search_key", searchKey)
            bundle.putParcelable("extra_nearby_location", nearbyCoordinates)
            if (spIds != null) bundle.putStringArrayList("spIds", spIds)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onExtraInit() {
        // Sets up the empty state with no button, image resource 0, the no-data text and a pad30
        // top offset, then starts in loading mode.
        binding.customLoadingBar.run {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(0)
            setEmptyTextViewText(resources.getString(R.string.no_data_tip_search_tag))
            setEmptyAlignParentTop(resources.getDimensionPixelOffset(R.dimen.pad30))
            resetToLoading()
        }
        // Must run before anything touches loadingBar; initListeners calls this at its end, ahead
        // of updateKeyword in onViewCreated.
        loadingBar = binding.customLoadingBar
    }

    //回调结果
    override fun onSearchFailed(obj: Any, extra: Any) {
        // Only clears the cached tag result, so later checks in onSearchResult and setAddressList
        // treat the tag search as having found nothing.
        searchResult = null
    }

    override fun onSearchResult(result: List<GeoAddressInfo>?, tag: Any) {
        // Results can arrive after the fragment has left its activity; returning early keeps
        // resources and adapters from being touched then.
        if (isDetached || !isAdded) return
        loadingBar.hide()
        // Ends any pull-to-refresh after a 100 ms delay, whichever branch follows.
        refreshLayout.finishRefresh(100)
        // A non-Int tag is mapped to Int.MAX_VALUE and handled as the recommended-address result;
        // an Int tag goes through the staleness check below.
        val requestId = if (tag is Int) tag else Int.MAX_VALUE

        if (requestId == Int.MAX_VALUE) {
            if (result == null || result.isEmpty()) {
                // Counts as nothing found when there is no tag result or when any of its prices,
                // brands or users lists is null; the empty view is then shown with blank text.
                if (searchResult?.prices == null || searchResult?.brands == null || searchResult?.users == null)  {
                    if (!locationEnabled) {
                        // The offset is pad50 only when location is off and the history section is
                        // visible, and pad30 otherwise; for example, location off with history
                        // shown gives pad50.
                        if (!historyAdapter.isHidden) loadingBar.setEmptyAlignParentTop(resources.getDimensionPixelOffset(R.dimen.pad50)) else loadingBar.setEmptyAlignParentTop(resources.getDimensionPixelOffset(R.dimen.pad30))
                    } else {
                        loadingBar.setEmptyAlignParentTop(resources.getDimensionPixelOffset(R.dimen.pad30))
                    }
                    loadingBar.setEmptyTextViewText("")
                    loadingBar.onLoadComplete(1, true)
                }
            } else {
                // A copy is kept so updateKeyword can restore the recommended list after the
                // keyword is cleared; -1 marks it as not tied to a search request.
                defaultAddressItems.clear()
                defaultAddressItems.addAll(result)
                setAddressItems(defaultAddressItems, -1)
                defaultAddressAdapter.notifyDataSetChanged()
            }
        } else {
            // Example: with requestId 0, results tagged 3 and then 2 arrive; 3 is shown and sets
            // requestId to 3, and 2 is dropped.
            if (requestId > this.requestId) {
                this.requestId = requestId
                setAddressList(result)
                updateDividers()
            }
        }
    }

    override fun doBackgroundTask(reqId: Int) {
        // An empty keyword runs no search and only stops the refresh spinner and the loading bar.
        if (searchKeyword.isNotEmpty()) {
            if (ugcEnabled) {
                // Incremented before the call, so each address request gets a larger value than
                // any earlier one, including the value updateKeyword stored in requestId.
                pageNum++
                geoSearcher.searchAddress(searchKeyword, false, pageNum, this)
            }
            // The tag search runs whether or not the address search was started.
            observeSearch()

        } else {
            refreshLayout.finishRefresh(100)
            loadingBar.hide()
        }

    }

    override fun onSubItemClick(position: Int, item: Any) {
        // An item whose toString is "tag_user_more" switches the host activity to its "user" page
        // instead of returning a tag; the host must be a PribeNexSearchTipActivity for this cast.
        if (TextUtils.equals("tag_user_more", item.toString())) {
            (mActivity as PribeNexSearchTipActivity).selectPage("user")
        } else {
            var model = item
            // History receives the item as tapped; only the returned label uses the converted
            // form.
            AtUserTipHelper.saveToHistory(item, mActivity)
            val intent = Intent()
            // History entries are converted with convertHistoryTag2Tag before toLabel builds the
            // result.
            if (model is TagHeaderView) {
                model = AtUserTipHelper.convertHistoryTag2Tag(model)
            }
            // The label goes back to the calling activity as extra_moon_show_tip with RESULT_OK,
            // and the activity then finishes.
            intent.putExtra("extra_moon_show_tip", AtUserTipHelper.toLabel(model))
            mActivity.setResult(Activity.RESULT_OK, intent)
            mActivity.finish()
        }
    }

    override fun onSubItemViewClick(position: Int, item: Any, view: View) {
        // Only records an analytics event; the secondary click has no other effect here.
        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-tagsearchresult")
    }

    override fun initListeners() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout
        refreshLayout.apply {
            // Load-more is switched off here; both listener callbacks rerun doBackgroundTask for
            // the current keyword.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    doBackgroundTask(0)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    doBackgroundTask(0)
                }
            })
        }
        binding.refreshLayout.recyclerView.apply {
            this@SearchTipOfAllFragment.recyclerView = this
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Every scroll state change reports tab 0 to the host, if the host implements
                    // SearchUgcListener.
                    searchListener?.onTabSelected(0)
                }
            })
            val l = VirtualLayoutManager(mContext)
            layoutManager = l
            val delegateAdapter = DmDelegateAdapter(
                l,
                false,
                javaClass.simpleName
            )
            // Insertion order is display order: sp, history, custom tag, recommended addresses,
            // prices, users, brands with divider 1, then address results with the more row and
            // divider 2.
            val list: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList()

            addSpSection(list)
            addHistorySection(list)
            addCustomTagSection(list)
            addDefaultAddressSection(list)
            addPriceSection(list)
            addUserSection(list)
            addBrandSection(list)
            addAddressSection(list)

            // History is still empty at this point; onViewCreated sets the data again after
            // loadHistoryFromCache.
            historyLayout.setData(historyItems)

            delegateAdapter.setAdapters(list)
            adapter = delegateAdapter
        }

        // Runs after the adapters exist, so loadingBar is ready before updateKeyword uses it.
        onExtraInit()
    }

    private fun openAddGoods(tab: Int, item: Any?) {
        val analyticsEvent = AnalyticsEvent()
        analyticsEvent.site = "dm"
        analyticsEvent.channel = "ugc"
        // The product-search analytics key depends on whether the host page is the image page.
        val eventKey = if ("page_type_img" == fromPage) "click-dm-ugccompose-pic-search-product" else "click-dm-ugccompose-content-search-product"
        AnalyticsTracker.trackEvent("dm-ugc-click", eventKey, "ugccompose", analyticsEvent)
        val intent = Intent(mContext, AddGoodsActivity::class.java)
        intent.putExtra("actionFrom", 2)
        if (spIds != null) intent.putStringArrayListExtra("spIds", spIds)
        // Started on the activity with request code 1, so the result goes to the activity rather
        // than to this fragment.
        mActivity.startActivityForResult(intent, 1)
    }

    private fun addSpSection(list: LinkedList<DelegateAdapter.Adapter<*>>) {
        val spTipView = SpTipView(mActivity, recyclerView)
        spTipView.setOnItemClickListener { position, item -> openAddGoods(position, item) }
        spTagAdapter = spTipView.getAdapter(0)
        // The sp section is added with setHidden(true, true), and this class never toggles it
        // again.
        spTagAdapter.setHidden(true, true)
        list.add(spTagAdapter)
    }

    private lateinit var spTagAdapter: SingleViewSubAdapter

    private fun addAddressSection(list: LinkedList<DelegateAdapter.Adapter<*>>) {
        searchAddressAdapter = SearchAddressAdapter(mContext, LinearLayoutHelper(), true)
        val item = HistoryTagItem()
        item.text = "位置"
        searchAddressAdapter.setHeader(item)
        searchAddressAdapter.setOnItemClickListener(this)
        searchAddressAdapter.setTitleVisible(true)
        list.add(searchAddressAdapter)

        // The more row and divider 2 are added right after the address list, so setAddressList can
        // toggle the more row directly under the results.
        addMoreSection(list)

        lineSubAdapter2 = LineSubAdapter(mContext, LinearLayoutHelper())
        list.add(lineSubAdapter2)
    }

    private fun addMoreSection(list: LinkedList<DelegateAdapter.Adapter<*>>) {
        addressMoreAdapter = MoreSubAdapter(mContext, LinearLayoutHelper())
        addressMoreAdapter.setOnMoreClickListener {
            (mActivity as? PribeNexSearchTipActivity)?.selectPage("location")
        }
        list.add(addressMoreAdapter)
    }

    private fun addBrandSection(list: LinkedList<DelegateAdapter.Adapter<*>>) {
        brandTagAdapter = BrandTagSubAdapter(mActivity, LinearLayoutHelper())
        val headerItem = HistoryTagItem()
        headerItem.text = "品牌"
        brandTagAdapter.setTitleItem(headerItem)
        brandTagAdapter.setOnItemClickListener(this)
        brandTagAdapter.setOnItemClick2Listener(this)
        // Brand "more" asks the host to open its "brand" page; the as? cast makes this do nothing
        // when the host is another activity type.
        brandTagAdapter.setOnMoreClickListener {
            (mActivity as? PribeNexSearchTipActivity)?.selectPage("brand")
        }
        list.add(brandTagAdapter)

        lineSubAdapter1 = LineSubAdapter(mActivity, LinearLayoutHelper())
        list.add(lineSubAdapter1)
    }

    private fun addUserSection(list: LinkedList<DelegateAdapter.Adapter<*>>) {
        userTagAdapter = SingleViewSubAdapter(
            mContext,
            SingleLayoutHelper(),
            2
        )
        val userTagLayout = UserTagLayout(mContext)
        userTagLayout.setOnItemClickListener(this)
        userTagLayout.setOnItemClick2Listener(this)
        this.userTagLayout = userTagLayout
        // The layout's view is created against recyclerView, which initListeners assigns before
        // any section is built.
        userTagAdapter.setData(userTagLayout.createView(recyclerView))
        list.add(userTagAdapter)
    }

    private fun addPriceSection(list: LinkedList<DelegateAdapter.Adapter<*>>) {
        priceTagAdapter = SingleViewSubAdapter(
            mContext,
            SingleLayoutHelper(),
            3
        )
        val priceTagLayout = PriceTagLayout(mContext)
        priceTagLayout.setOnItemClickListener(this)
        priceTagLayout.setOnItemClick2Listener(this)
        this.priceTagLayout = priceTagLayout
        priceTagAdapter.setData(priceTagLayout.createView(recyclerView))
        list.add(priceTagAdapter)
    }

    private fun addCustomTagSection(list: LinkedList<DelegateAdapter.Adapter<*>>) {
        customTagAdapter = CustomTagSubAdapter(mContext, LinearLayoutHelper())
        customTagAdapter.setOnItemClickListener(this)
        customTagAdapter.setOnItemClick2Listener(this)
        list.add(customTagAdapter)
    }

    private fun addHistorySection(list: LinkedList<DelegateAdapter.Adapter<*>>) {
        historyAdapter = SingleViewSubAdapter(mContext, SingleLayoutHelper(), 1)
        val historyTagsAdapter = HistoryTagsAdapter(mContext)
        val historyTagLayout: HistoryTagLayout<TagHeaderView> =
            HistoryTagLayout(mContext, historyTagsAdapter)
        historyAdapter.setData(historyTagLayout.createView(recyclerView))
        val headerItem = HistoryTagItem()
        headerItem.resId = 0
        headerItem.text = "最近使用"
        historyTagLayout.setHeader(headerItem)
        historyTagLayout.setOnItemClick2Listener { position, item, _ ->
            // position -1 clears the cached history
            if (position == -1) {
                // Clears the store, the in-memory list and the section together, so
                // showDefaultPanels cannot show the section again with old entries.
                SearchKeywordStore.clearKeywords(mActivity, 10)
                historyItems.clear()
                historyAdapter.setHidden(false, true)
            } else {
                item?.run {
                    // Any other tap goes through onSubItemClick, which saves the tag, returns it
                    // and finishes the activity.
                    onSubItemClick(position, this)
                }
            }
        }
        historyLayout = historyTagLayout

        list.add(historyAdapter)
    }

    private fun addDefaultAddressSection(list: LinkedList<DelegateAdapter.Adapter<*>>) {
        defaultAddressAdapter = SearchAddressAdapter(mActivity, LinearLayoutHelper(), true)
        // Uses the location state read in onAttach; onResume refreshes it later.
        defaultAddressAdapter.setLocationEnabled(locationEnabled)
        val item = HistoryTagItem()
        item.text = "推荐位置"
        defaultAddressAdapter.setHeader(item)
        defaultAddressAdapter.setOnItemClickListener(this)
        defaultAddressAdapter.setTitleVisible(true)
        // The open action starts the permission or location-settings flow in requestLocation.
        defaultAddressAdapter.setOpenClickListener {
            requestLocation()
        }
        list.add(defaultAddressAdapter)
    }

    private fun requestLocation() {
        // When permission is already held, showLocationPermissionDialog is shown instead of a
        // permission request; all three paths use request code 23000.
        if (LocationPermissionHelper.hasLocationPermission(mActivity)) {
            LocationPermissionHelper.showLocationPermissionDialog(mActivity, 23000)
        } else {
            // The system prompt is used only on API 23 and above when the rationale check passes;
            // otherwise showAppPermissionDialog is used, and requestPermissions on a Fragment
            // delivers its result to this fragment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    23000
                )
                return
            }
            LocationPermissionHelper.showAppPermissionDialog(null, this, 23000)
        }
    }

    private fun observeSearch() {
        // Detaching the old LiveData first means a late result for an earlier keyword no longer
        // reaches this callback.
        liveData?.run { removeObservers(viewLifecycleOwner) }
        liveData =
            dataManager.searchAllTag(searchKeyword).apply {
                observe(
                    viewLifecycleOwner,
                    RequestCallbackWrapperForJava(
                        CallbackGroup(RefreshHandler(refreshLayout)),
                        null,
                        object : RequestCallback<SearchResult?> {
                            override fun onSuccess(result: SearchResult?) {
                                result?.run {
                                    // The loading bar is hidden when prices or brands are
                                    // non-null; users count only outside text and article pages.
                                    // For example, on a text page with only users, the bar stays
                                    // up here.
                                    if (prices != null || brands != null || (users != null
                                                && "page_type_text" != fromPage
                                                && "page_type_article" != fromPage)
                                    ) {
                                        loadingBar.hide()
                                    }
                                    // Prices and users are filled only on the image page; other
                                    // pages turn both sections off.
                                    if ("page_type_img" == fromPage) {
                                        setPriceItems(prices)
                                        setUserItems(users)
                                    } else {
                                        priceTagAdapter.setHidden(false, true)
                                        userTagAdapter.setHidden(false, true)
                                    }
                                    // Brands are set on every page type, and updateDividers then
                                    // matches the dividers to the new visibility.
                                    setBrandItems(brands)
                                    updateDividers()
                                }
                                searchResult = result
                                // Without ugcEnabled no address search ran, so the address section
                                // and empty-state choice are settled here with an empty list,
                                // after searchResult has been stored.
                                if (!ugcEnabled) setAddressList(null)
                            }

                            override fun onError(code: Int, message: String): Boolean {
                                // Shows the server message if there is one, clears the cached
                                // result and hides the loading bar.
                                if (!TextUtils.isEmpty(message)) ToastUtils.showToast(message)
                                searchResult = null
                                loadingBar.hide()
                                return true
                            }
                        })
                )
            }
    }

    private fun setPriceItems(prices: ArrayList<PriceTag>?) {
        priceTagLayout.setData(prices)
        // The first argument is true only when there is at least one price; the callers in this
        // class pass true wherever a section has content.
        priceTagAdapter.setHidden(!(prices == null || prices.isEmpty()), true)
    }

    private fun setUserItems(list: ArrayList<UserProfile>?) {
        if (list == null || list.isEmpty()) {
            userTagLayout.setData(null)
            userTagAdapter.hide()
        } else {
            // Shows at most 10 users: 14 users give the first 10 with show-more on, and exactly 10
            // give all of them with show-more off.
            if (list.size > 10) {
                userTagLayout.setShowMore(true)
                userTagLayout.setData(list.subList(0, 10))
            } else {
                userTagLayout.setShowMore(false)
                userTagLayout.setData(list)
            }
            userTagAdapter.show()
        }
        userTagAdapter.notifyDataSetChanged()
    }

    private fun setBrandItems(items: ArrayList<BrandItem>?) {
        if (items == null || items.isEmpty()) {
            brandTagAdapter.setData(null)
            brandTagAdapter.hide()
        } else {
            // Shows at most 6 brands; 7 or more show the first 6 plus the more entry.
            if (items.size > 6) {
                brandTagAdapter.setData(items.subList(0, 6))
                brandTagAdapter.setShowMore(true)
            } else {
                brandTagAdapter.setData(items)
                brandTagAdapter.setShowMore(false)
            }
            brandTagAdapter.show()
        }
        brandTagAdapter.notifyDataSetChanged()
    }

    private fun setAddressItems(items: ArrayList<GeoAddressInfo>, reqId: Int) {
        // Recommended addresses are capped at 20; every caller in this class passes reqId -1.
        if (items.size > 20) {
            defaultAddressAdapter.setData(
                items.subList(
                    0,
                    20
                )
            )
        } else {
            defaultAddressAdapter.setData(items)
        }
        defaultAddressAdapter.setRequestId(reqId)
    }

    private fun setAddressList(addressList: List<GeoAddressInfo>?) {
        addressItems.clear()
        if (addressList == null || addressList.isEmpty()) {
            searchAddressAdapter.setData(addressItems)
            searchAddressAdapter.hide()
            addressMoreAdapter.hide()
        } else {
            // Shows at most 6 results; for example, 9 results show 6 plus the more row, which
            // opens the host's "location" page.
            if (addressList.size > 6) {
                addressItems.addAll(addressList.subList(0, 6))
                addressMoreAdapter.show()
            } else {
                addressItems.addAll(addressList)
                addressMoreAdapter.hide()
            }
            searchAddressAdapter.setData(addressItems)
            searchAddressAdapter.show()
        }
        addressMoreAdapter.notifyDataSetChanged()
        searchAddressAdapter.notifyDataSetChanged()
        // Goes to the empty-state branch only when there are no address results and either no tag
        // result or one with no prices and no brands.
        if (addressItems.isEmpty() && (
                searchResult == null || (
                        searchResult!!.prices.isNullOrEmpty() && searchResult!!.brands.isNullOrEmpty()))) {
            // Text and article pages show the no-data message instead of a custom tag.
            if (fromPage == "page_type_text" || fromPage == "page_type_article") {
                loadingBar.setEmptyTextViewText(resources.getString(R.string.no_data_tip_search_tag))
                loadingBar.onLoadComplete(1, true)
            } else if (searchResult == null || searchResult!!.users.isNullOrEmpty()) {
                showCustomTag()
            }
        } else {
            // Any address result, or any price or brand hit, hides the custom tag row.
            customTagAdapter.setHidden(false, true)
        }
    }

    private fun showCustomTag() {
        customTags.clear()
        // Replaces any earlier custom tag with a single one whose title is the current keyword.
        val tag = KeywordTag()
        tag.setId("")
        tag.setTitle(searchKeyword)
        customTags.add(tag)
        customTagAdapter.setData(customTags)
        customTagAdapter.setHidden(true, true)
    }

    private fun updateDividers() {
        // This method only turns dividers on; hideSearchSections and hidePriceAndBrandSections
        // turn them off. Divider 1 needs visible brands, and divider 2 needs both users and
        // address results visible.
        if (!brandTagAdapter.isHidden) lineSubAdapter1.setHidden(true, true)
        if (!userTagAdapter.isHidden && !searchAddressAdapter.isHidden) {
            lineSubAdapter2.setHidden(true, true)
        }
    }

    private fun loadHistoryFromCache() {
        val keywords =
            SearchKeywordStore.loadKeywords(mActivity, 10)
        // Each stored keyword is parsed as JSON into a TagHeaderView; the image page keeps every
        // type, and other pages keep only brand and location entries. Entries are appended without
        // clearing the list first.
        if (keywords.isNotEmpty()) {
            for (keyword in keywords) {
                try {
                    val tag =
                        JSON.parseObject(keyword, TagHeaderView::class.java)
                    if (TextUtils.equals("page_type_img", fromPage)) {
                        historyItems.add(tag)
                    } else {
                        if (TextUtils.equals(tag.type, "brand") || TextUtils.equals(
                                tag.type,
                                "location"
                            )
                        ) {
                            historyItems.add(tag)
                        }
                    }
                } catch (e: Exception) {
                    // skip cache entries that cannot be parsed
                }
            }
        }
    }

    fun updateKeyword(newKeyword: String) {
        pageIndex = 1
        // Trimmed, so input made only of spaces counts as empty and restores the default panels.
        searchKeyword = newKeyword.trim()
        RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)
        if (searchKeyword.isNotEmpty()) {
            loadingBar.resetToLoading()
            doBackgroundTask(0)
            // Hides the empty-keyword panels while results load; the search callbacks switch the
            // result sections on.
            hideSearchSections()
        } else {
            defaultAddressItems.isEmpty()
            // Bumping pageNum and copying it to requestId makes onSearchResult drop any address
            // result still in flight for the earlier keyword. For example, pageNum 3 becomes 4 and
            // requestId becomes 4, so a late result tagged 3 is ignored and the next search uses
            // 5.
            requestId = ++pageNum
            searchResult = null
            // Restores the cached recommended addresses, capped at 20.
            setAddressItems(defaultAddressItems, -1)
            showDefaultPanels()
            loadingBar.hide()
        }
    }

    private fun hideSearchSections() {
        // Hides history, recommended addresses, the more row and both dividers.
        historyAdapter.setHidden(false, true)
        defaultAddressAdapter.setHidden(false, true)
        addressMoreAdapter.setHidden(false, true)
        lineSubAdapter1.setHidden(false, true)
        lineSubAdapter2.setHidden(false, true)
    }

    private fun showDefaultPanels() {
        // Hides every result section, then shows recommended addresses, and shows history only
        // when it has entries.
        hidePriceAndBrandSections()
        defaultAddressAdapter.setHidden(true, true)
        historyAdapter.setHidden(historyItems.isNotEmpty(), true)
        defaultAddressAdapter.itemCount
        addressItems.isEmpty()
        loadingBar.onLoadComplete(1, true)
    }

    private fun hidePriceAndBrandSections() {
        // Besides prices and brands, this also hides users, address results, the more row, both
        // dividers and the custom tag.
        priceTagAdapter.setHidden(false, true)
        brandTagAdapter.setHidden(false, true)
        lineSubAdapter1.setHidden(false, true)
        searchAddressAdapter.setHidden(false, true)
        userTagAdapter.setHidden(false, true)
        addressMoreAdapter.setHidden(false, true)
        lineSubAdapter2.setHidden(false, true)
        customTagAdapter.setHidden(false, true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host gets scroll notifications only if it implements SearchUgcListener, while
        // mActivity requires the host to be a BaseActivity.
        searchListener = context as? SearchUgcListener
        locationEnabled = LocationPermissionHelper.isLocationEnabled(context)
        mContext = context
        mActivity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is kept across view recreation, so the same RecyclerView and adapters are
        // reused, in line with the viewCreated guard.
        if (!::binding.isInitialized) {
            binding = PtrToRefreshRecycler5Binding.inflate(layoutInflater, container, false)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the geo searcher together with the view.
        geoSearcher.release()
    }

    override fun onResume() {
        super.onResume()
        // Location state is read again on each resume, so coming back from location settings
        // updates the recommended-address row when it is visible.
        locationEnabled =
            LocationPermissionHelper.isLocationEnabled(mActivity)

        if (!defaultAddressAdapter.isHidden) {
            defaultAddressAdapter.setLocationEnabled(locationEnabled)
            defaultAddressAdapter.notifyDataSetChanged()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs only once for each fragment instance.
        if (viewCreated) {
            return
        }
        viewCreated = true
        // Must come first, because it reads fromPage, searchKeyword and spIds and builds every
        // adapter through initListeners, which updateKeyword and the history steps need.
        readArguments(savedInstanceState)
        // History is not loaded yet, so showDefaultPanels inside this call keeps history hidden;
        // loadInitial makes the panel choice again afterwards.
        updateKeyword(searchKeyword)
        loadHistoryFromCache()//缓存
        historyLayout.setData(historyItems)
        // Run after history is loaded, so an empty keyword shows the history section when cached
        // entries exist.
        loadInitial()
    }

    //初始化：无搜索词时显示默认面板，否则隐藏历史与推荐位置
    private fun loadInitial() {
        if (TextUtils.isEmpty(searchKeyword)) {
            addressItems.clear()
            showDefaultPanels()
        } else {
            hideSearchSections()
        }
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        arguments?.run {
            fromPage = getString("from_page")
            searchKeyword = getString("search_key") ?: ""
            coordinates = getParcelable("extra_nearby_location")
            spIds = getStringArrayList("spIds")
        }
        // The result gates the address search in doBackgroundTask and the empty-list path in the
        // tag search's onSuccess.
        ugcEnabled = isPostPositionEnabled(mActivity, true)
        initListeners()
    }

}
