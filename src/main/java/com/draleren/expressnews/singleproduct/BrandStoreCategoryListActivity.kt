/*
 * Shows a paged, pull-to-refresh list of tag items fetched from one of two endpoints, chosen by
 * the "type" extra, with an initial title taken from the intent extras. initData wires the title
 * bar, loading bar, refresh layout and list, and loadData then requests page 1. Each fetchPage
 * call routes its result through a single callback into onLoadSuccess or onLoadError. Those
 * methods share the page counter, the nextPage checkpoint and the accumulated tags list. Refresh
 * and retry reset page to 1, while load-more requests the current value of page.
 */
package com.draleren.expressnews.singleproduct

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.belvonor.android.databinding.ActivityBrandStoreCategoryListBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.ErrorMessageUtils
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.adapter.BrandStoreCategoryListAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.discover.TagGroup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class BrandStoreCategoryListActivity : BaseKtActivity() {

    /**
     * Inflated against the content view for layout parameters but not attached to it;
     * createContentView returns the root.
     */
    private val binding by lazy {
        BindingFactory(this, R.layout.activity_brand_store_category_list).invoke() as ActivityBrandStoreCategoryListBinding
    }
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar

    private var aggId: String = ""
    private var storeType: String = ""
    private var title: String = ""
    private var subTitle: String = ""
    /**
     * Page to request next; it moves forward only after a non-empty result.
     */
    private var page: Int = 1
    /**
     * Value of page after the last successful load, restored by onLoadError.
     */
    private var nextPage: Int = 1
    /**
     * All items loaded since the last successful page-1 load; the adapter always receives this
     * whole list.
     */
    private val tags = ArrayList<TagGroup.TagItem>()
    private val adapter by lazy { AdapterFactory() }

    private val apiManager by lazy {
        activityViewModel(ApiSpDataManagerKt::class.java)
    }

    /**
     * A null result is handled the same way as a failed request.
     */
    private val callback = object : RequestCallback<TagGroup?> {
        override fun onSuccess(result: TagGroup?) {
            loadingBar.hide()
            result?.let { onLoadSuccess(result) } ?: onLoadError()
        }

        override fun onError(code: Int, message: String): Boolean {
            loadingBar.hide()
            onLoadError()
            // Returning true after handling the error locally.
            return true
        }

    }

    private object AdapterFactory : () -> BrandStoreCategoryListAdapter {
        override fun invoke(): BrandStoreCategoryListAdapter {
            return BrandStoreCategoryListAdapter()
        }
    }

    class BindingFactory(private val activity: ComponentActivity, private val resId: Int) : () -> ViewDataBinding {
        override fun invoke(): ViewDataBinding {
            return DataBindingUtil.inflate(activity.layoutInflater, resId, activity.findViewById<ViewGroup>(android.R.id.content), false)
        }
    }

    /**
     * Missing or null extras leave the fields as empty strings.
     */
    override fun initData(bundle: Bundle?) {
        intent.let {
            if (it.hasExtra("aggId")) {
                aggId = it.getStringExtra("aggId") ?: ""
            }
            if (it.hasExtra("title")) {
                title = it.getStringExtra("title") ?: ""
            }
            if (it.hasExtra("subTitle")) {
                subTitle = it.getStringExtra("subTitle") ?: ""
            }
            if (it.hasExtra("type")) {
                storeType = it.getStringExtra("type") ?: ""
            }
        }

        val titleBinding = binding.titleLayout
        titleBinding.btnBack.setThrottledClickListener { finish() }
        titleBinding.btnShare.setVisibility(View.GONE)
        // Initial title only; a successful page-1 load replaces it with the server title.
        titleBinding.txtTitle.setText(title)

        if (subTitle.isNotEmptyString()) {
            titleBinding.txtTitle2.setText(subTitle)
            titleBinding.txtTitle2.setVisibility(View.VISIBLE)
        }

        loadingBar = binding.refreshRecycler.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText(resources.getString(R.string.no_data_tip_sp_history))
            // The retry handler receives the loading bar itself via this inside apply.
            setRetryButtonListener {
                onRetryClicked(this)
            }
            resetToLoading()
        }

        refreshLayout = binding.refreshRecycler.refreshLayout.smartRefreshLayout.apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh restarts from the first page, while load-more keeps the
                    // current page.
                    page = 1
                    fetchPage()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    fetchPage()
                }
            })
        }

        recyclerView = binding.refreshRecycler.refreshLayout.recyclerView.apply {
            layoutManager = LinearLayoutManager(activityContext)
            adapter = this@BrandStoreCategoryListActivity.adapter
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?) = binding.root

    override fun loadData() {
        page = 1
        fetchPage()
    }

    /**
     * Switches the bar back to its loading state, then reloads 500 ms later.
     */
    private fun onRetryClicked(loadingBar: CustomLoadingBar) {
        loadingBar.resetToLoading()
        loadingBar.postDelayed({
            reloadFromFirstPage()
        }, 500)
    }

    private fun reloadFromFirstPage() {
        page = 1
        fetchPage()
    }

    /**
     * The "tagAgg" type queries by aggId; any other type, including an empty one, is sent as the
     * tag type. Each call observes the returned request with this activity as owner and sends it
     * to the shared callback.
     */
    private fun fetchPage() {
        if ("tagAgg" == storeType) {
            apiManager.getTagAggSpInfo(aggId, page)
        } else {
            apiManager.getAutoTagInfo(storeType, page)
        }.observe(this, RequestCallbackWrapperForJava(callback = callback))
    }

    /**
     * Both refresh and load-more animations are stopped, because the failed request may have come
     * from either one.
     */
    private fun onLoadError() {
        refreshLayout.finishRefresh(100)
        refreshLayout.finishLoadMore(100, false, false)

        // The full-screen error state appears only when nothing has loaded yet; otherwise existing
        // items stay visible and a toast is shown. For example, page 1 succeeds, giving page 2 and
        // nextPage 2. A refresh sets page to 1 and then fails, so page returns to 2 and the next
        // load-more continues after the items already shown.
        if (page == 1 && tags.isEmpty()) {
            loadingBar.onLoadComplete(tags.size, false)
        } else {
            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(2))
        }
        // Fall back to the page after the last successful load
        page = nextPage
    }

    private fun onLoadSuccess(tagGroup: TagGroup) {
        // The page this result answers, read before any increment.
        val p = this.page
        if (p == 1) {
            val titleBarBinding = binding.titleLayout
            titleBarBinding.txtTitle.setText(tagGroup.title)
            // The subtitle is only shown or overwritten, never hidden, so a subtitle from the
            // extras stays when the server sends none.
            if (!TextUtils.isEmpty(tagGroup.subTitle)) {
                titleBarBinding.txtTitle2.setVisibility(View.VISIBLE)
                titleBarBinding.txtTitle2.setText(tagGroup.subTitle)
            }
            refreshLayout.setEnableLoadMore(true)
            // A page-1 result replaces the accumulated list instead of appending to it.
            tags.clear()
            refreshLayout.finishRefresh(100)
            if (tagGroup.tags.isEmpty()) {
                // An empty first page marks no more data and leaves page at 1.
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                refreshLayout.setNoMoreData(false)
                page += 1
            }
        } else if (tagGroup.tags.isEmpty()) {
            refreshLayout.finishLoadMore(100, true, true)
        } else {
            refreshLayout.finishLoadMore(100, true, false)
            page += 1
        }
        nextPage = page

        // Appended after the branch, so a page-1 load ends up holding just its own items.
        tags.addAll(tagGroup.tags)
        adapter.replaceData(tags)
        loadingBar.onLoadComplete(tags.size,true)
    }
}
