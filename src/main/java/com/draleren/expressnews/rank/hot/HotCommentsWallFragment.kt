/*
 * Shows a paged, pull-to-refresh list of hot comments from CommentDataManagerKt, where each item
 * can be liked or unliked, shared, or have its pictures previewed. initData wires the binding's
 * loading bar, refresh layout and recycler view to this fragment, and loadData issues a request
 * for the current page. requestComments fetches that page, then applyComments either resets or
 * extends the shared comments list and passes the whole list to the adapter. The page field is
 * shared by refresh, load-more, applyComments and showLoadError: refresh sets it back to 1, and
 * only a non-empty page moves it forward.
 */
package com.draleren.expressnews.rank.hot

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.CommentDataManagerKt
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.BestComment
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.DataHolder
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.comment.CommentBundle
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.deeplink.DeepLinkRouter
import com.mb.library.utils.NetworkUtils2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import config.AppConfig
import callback.RequestCallback
import listener.ItemClickListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import comment.Comment2
import comment.HotComment

class HotCommentsWallFragment : BaseKtFragment() {

    /**
     * Inflated lazily against the activity content view without attaching to it, so initData and
     * createContentView work on the same binding instance, whichever of them touches it first.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.ptr_to_refresh_recycler5,
            activity?.findViewById(android.R.id.content),
            false
        )
    }

    private val commentDataManager by lazy { CommentDataManagerKt(hostContext) }
    /**
     * Built once, on first use. Picture clicks arrive with a Comment2 and the other two listeners
     * with a HotComment, so each listener checks the type before acting.
     */
    private val adapter: HotCommentsWallAdapter by lazy {
        val adapter = HotCommentsWallAdapter()
        adapter.commentPicsClickListener = ItemClickListener { i, any ->
            if (any is Comment2) {
                val options = CommentBundle()
                // The clicked index is reused as the starting page of the image preview.
                options.pagerPosition = i
                options.onlyPreviewImage = true
                DeepLinkRouter.openCommentImagePreview(hostActivity, options, any)
            }
        }
        adapter.shareClickListener = ItemClickListener { i, any ->
            if (any is HotComment) {
                shareComment(any)
            }
        }
        adapter.likeClickListener = ItemClickListener { i, any ->
            if (any is HotComment) {
                toggleLike(i, any)
            }
        }
        adapter
    }
    private var recyclerView: RecyclerView? = null
    private lateinit var mLoadingBar: CustomLoadingBar
    private lateinit var ptrLayout: SmartRefreshLayout
    /**
     * Set only from a first-page response.
     */
    private var shareUrl: String? = null
    /**
     * Falls back to "list" when no argument is given; the value "rank" picks the chart page name
     * in trackPageView.
     */
    private var sourceType: String = "list"

    private val comments = ArrayList<HotComment>()
    /**
     * Next page to request, starting at 1.
     */
    private var page: Int = 1

    override fun initData(savedInstanceState: Bundle?) {
        if (arguments != null) {
            // A missing or null "sourceType" argument keeps the current default.
            arguments?.let { sourceType = it.getString("sourceType") ?: sourceType }
        }

        binding.customLoadingBar.apply {
            this@HotCommentsWallFragment.mLoadingBar = this
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText("暂无数据")
            setEmptyButtonVisibility(View.GONE)
            // Retry puts the bar back into its loading state and sends the request after 500 ms.
            setRetryButtonListener {
                resetToLoading()
                postDelayed({ requestComments() }, 500)
            }
            resetToLoading()
        }

        binding.refreshLayout.smartRefreshLayout.apply {
            this@HotCommentsWallFragment.ptrLayout = this
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes applyComments clear the list instead of appending to
                    // it.
                    page = 1
                    requestComments()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // page already points past the last page that loaded, so no increment is
                    // needed here.
                    requestComments()
                }
            })
        }
        binding.refreshLayout.recyclerView.apply {
            this@HotCommentsWallFragment.recyclerView = this
            val layoutManager = LinearLayoutManager(hostContext)
            layoutManager.orientation = RecyclerView.VERTICAL
            setLayoutManager(layoutManager)
            adapter = this@HotCommentsWallFragment.adapter
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen counts as another page view.
        trackPageView()
    }

    override fun loadData() {
        requestComments()
    }

    /**
     * Sends -1 to unlike and 1 to like, and changes the local item only after the server reports
     * success; onError returns true and leaves the item as it was.
     */
    private fun toggleLike(position: Int, any: HotComment) {
        if (any.isLike) {
            commentDataManager.setCommentLike("deal", any.id, -1)
                .observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<Any> {
                    override fun onError(code: Int, message: String): Boolean {
                        return true
                    }

                    override fun onSuccess(response: Any?) {
                        any.isLike = false
                        val likeNum = any.likeNum
                        // Keeps the count from going negative: a likeNum of 0 stays 0 after an
                        // unlike.
                        if (likeNum > 0) {
                            any.likeNum = likeNum - 1;
                        } else {
                            any.likeNum = 0
                        }
                        // The position was captured at click time, so it must still point at this
                        // item when the response comes back.
                        adapter.notifyItemChanged(position)
                    }
                }))
        } else {
            commentDataManager.setCommentLike("deal", any.id, 1)
                .observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<Any> {
                    override fun onError(code: Int, message: String): Boolean {
                        return true
                    }

                    override fun onSuccess(response: Any?) {
                        any.isLike = true
                        any.likeNum = any.likeNum + 1
                        adapter.notifyItemChanged(position)
                    }
                }))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(sourceType: String?): HotCommentsWallFragment {
            return HotCommentsWallFragment().apply {
                arguments = Bundle().apply {
                    putString("sourceType", sourceType)
                }
            }
        }
    }

    private fun shareComment(any: HotComment) {
        val shareActivity = Intent(hostActivity, HotCommentWallShareActivity::class.java)
        // The comment is passed to the share screen through DataHolder under this key, not as an
        // Intent extra.
        DataHolder.getInstance().put("key_share_photo_bean", any)
        startActivity(shareActivity)
    }

    /**
     * Example: on page 1 a response with 20 comments replaces the list, clears the no-more-data
     * flag and sets page to 2; then an empty page-2 response ends load-more with no more data and
     * leaves page at 2.
     */
    private fun applyComments(response: BestComment?) {
        if (page == 1) {
            if (response != null) {
                shareUrl = response.shareUrl
            }
            comments.clear()
            ptrLayout.finishRefresh(100)
            val commentList = response?.comments
            if (!commentList.isNullOrEmpty()) {
                comments.addAll(commentList)
                ptrLayout.setNoMoreData(false)
                page++
            } else {
                // An empty or null first page ends loading with no more data, so load-more stops
                // until the next refresh.
                ptrLayout.finishLoadMore(100, true, true)
            }
        } else {
            val commentList = response?.comments
            if (!commentList.isNullOrEmpty()) {
                comments.addAll(commentList)
                ptrLayout.finishLoadMore(100, true, false)
                page++
            } else {
                ptrLayout.finishLoadMore(100, true, true)
            }
        }
        // The whole accumulated list is handed to the adapter each time, not only the new page.
        adapter.replaceData(comments)
        // Reports the total item count and success to the loading bar.
        mLoadingBar.onLoadComplete(comments.size, true)
    }

    private fun requestComments() {
        // Uses page as it stands when called, so the onRefresh reset must happen before this call.
        commentDataManager.getBestComments("deal", page)
            .observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<BestComment> {
                override fun onError(code: Int, message: String): Boolean {
                    // Responses arriving before the views are set up are ignored
                    if (this@HotCommentsWallFragment::mLoadingBar.isInitialized) {
                        mLoadingBar.hide()
                        showLoadError()
                    }
                    return true
                }

                override fun onSuccess(response: BestComment?) {
                    // Same guard as onError: applyComments and the bar need the views that
                    // initData sets up.
                    if (this@HotCommentsWallFragment::mLoadingBar.isInitialized) {
                        mLoadingBar.hide()
                        applyComments(response)
                    }
                }
            }))
    }

    private fun trackPageView() {
        if (AppConfig.isAnalyticsEnabled()) {
            // This local page name shadows the paging field.
            val page =
                if ("rank" == sourceType) "dm-hotcomment-chart" else "dm-hotcomment-home"

            val extParams = AnalyticsEvent()
            extParams.site = "dm"
            extParams.category = "hotcomment"
            AnalyticsTracker.trackPageView(page, extParams)
        }
    }

    private fun showLoadError() {
        ptrLayout.finishRefresh(100)
        ptrLayout.finishLoadMore(100)
        // A failed first load or refresh goes to the loading bar with the current count, for
        // example 20 if the earlier items are still listed; failures on later pages show only a
        // toast.
        if (page == 1) {
            mLoadingBar.onLoadComplete(comments.size, false)
        } else {
            // The toast text depends on whether any network is available.
            val tip = if (NetworkUtils2.isNetworkAvailable(hostActivity)) {
                R.string.tip_get_data_fail
            } else {
                R.string.tip_connect_fail
            }
            ToastUtils.showToast(getString(tip))
        }
    }
}
