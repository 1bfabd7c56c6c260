/*
 * Shows a three-column grid of tags for one discover type, read from the fragment arguments, and
 * opens a tag's scheme link when it is tapped. initData wires the refresh layout, grid and loading
 * bar from the inflated binding, so createContentView must have run before it. loadData requests
 * the group tags for that type. On success the list is replaced through updateList; on error the
 * current items are kept and only the loading bar changes. onResume reports a page view whose id
 * depends on the discover type.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import callback.CallbackGroup
import callback.RefreshHandler
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.deeplink.DeepLinkRouter
import tag.TagHeader
import tag.TagItem
import config.AppConfig
import callback.RequestCallback

/**
 * @see BrandAffiliateTabActivity
 */
class BrandAffiliateFragment : BaseKtFragment() {
    /**
     * Read from the "discover_type" argument in initData; the tab activity creates 1 or 2 here,
     * and onResume treats 1 as brand and any other value as store.
     */
    private var discoverType: Int = 0
    /**
     * Backing list that click positions index into; the adapter always receives a copy of it, so
     * both hold the same order after each update.
     */
    private val items = ArrayList<TagItem>()
    private lateinit var binding: PtrToRefreshRecycler5Binding

    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: TagRVAdapter

    /**
     * Skips loading while the fragment is not added, because loadData observes the request with
     * this fragment as lifecycle owner.
     */
    private fun reloadIfAdded() {
        if(isAdded) {
            loadData()
        }
    }

    private fun updateList(list: ArrayList<TagItem>?) {
        items.clear()
        list?.let { items.addAll(it) }
        // A null tag list clears items and reports onLoadComplete(0, true), so an empty result
        // still counts as a successful load.
        loadingBar.onLoadComplete(items.size, true)
        // Submitting a fresh copy keeps the adapter's list separate from items, which the next
        // update clears in place.
        adapter.submitList(ArrayList(items))
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            // Without arguments discoverType stays 0, which onResume reports as the store page.
            discoverType = it.getInt("discover_type")
        }
        initRecyclerView()
        initLoadingBar()
    }

    private fun initLoadingBar() {
        loadingBar = binding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText("暂无数据")
            // Retry puts the bar back into its loading state before requesting again; the
            // qualified call reaches the fragment's loadData, not a member of the loading bar.
            setRetryButtonListener {
                resetToLoading()
                this@BrandAffiliateFragment.loadData()
            }
            resetToLoading()
        }
    }

    private fun initRecyclerView() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            // reload the tags when the layout requests a refresh
            setOnRefreshListener { reloadIfAdded() }
            // Only pull-to-refresh is enabled, because the tags arrive in one request with no
            // paging.
            setEnableLoadMore(false)
        }
        recyclerView = binding.refreshLayout.recyclerView.apply {
            setBackgroundColor(Color.WHITE)
            // The span count 3 given to the decoration must match the GridLayoutManager's 3
            // columns, and pad15 is also used along the outer edges.
            val spanSpace = resources.getDimensionPixelSize(R.dimen.pad15)
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(
                GridSpacingItemDecoration(
                    3, spanSpace, true
                ).apply { setEdgeSpacingEnabled(true) }
            )
            // The click position indexes items, which matches the adapter's copy after each
            // updateList.
            this@BrandAffiliateFragment.adapter = TagRVAdapter().apply {
                setOnItemClickListener { _, _, position, _ ->
                    DeepLinkRouter.openSchemeLink(context, items[position].scheme)
                }
            }
            // Inside apply the unqualified adapter is the RecyclerView's property, so this hands
            // the fragment's adapter to the view.
            adapter = this@BrandAffiliateFragment.adapter
        }
    }

    override fun loadData() {
        val task = UgcKtDataManager().getGroupTags(null, discoverType)
        // Results are observed with this fragment as lifecycle owner and passed to the callback
        // below, alongside a RefreshHandler built on refreshLayout.
        task.observe(this, RequestCallbackWrapperForJava(
            CallbackGroup(RefreshHandler(refreshLayout)), null,
            object : RequestCallback<TagHeader?> {

                override fun onSuccess(t: TagHeader?) {
                    updateList(t?.tags)
                }

                override fun onError(code: Int, message: String): Boolean {
                    // On failure the shown items are kept and the bar gets the current count with
                    // a failed result, for example 0 on a first load or 9 after an earlier
                    // success.
                    loadingBar.onLoadComplete(items.size, false)
                    return super.onError(code, message)
                }
            }
        ))
    }

    override fun onResume() {
        super.onResume()
        if(AppConfig.isAnalyticsEnabled()) {
            // The activity's first tab creates discoverType 1 and reports the brand id; the second
            // creates 2 and reports the store id.
            val pageId = if(discoverType == 1) "dm-ugc-tag-brand" else "dm-ugc-tag-store"
            val nemoAnalyticsParams = AnalyticsEvent()
            nemoAnalyticsParams.product = "dm"
            nemoAnalyticsParams.module = "ugc"
            AnalyticsTracker.trackPageView(pageId, nemoAnalyticsParams)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        /**
         * Putting the type in arguments instead of a field lets a recreated fragment read it again
         * in initData.
         */
        fun create(discoverType: Int): BrandAffiliateFragment {
            val fragment = BrandAffiliateFragment()
            val arguments = Bundle()
            arguments.putInt("discover_type", discoverType)
            fragment.arguments = arguments
            return fragment
        }
    }
}
