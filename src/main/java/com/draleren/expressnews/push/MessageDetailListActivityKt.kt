/*
 * Shows one category of messages, chosen by the "type" extra (default "like_fav"), with a filter
 * popup and a pull-to-refresh list. initData reads the extras and wires the views; loadData then
 * posts a MessageEvent and calls refreshList. Choosing a popup option sets filterType and also
 * calls refreshList. refreshList either shows the loading bar and calls requestFirstPage after 500
 * ms, or scrolls to the top and triggers autoRefresh, whose listener calls requestFirstPage. The
 * popup is built once, on first open, and dismissed in onDestroy.
 */
package com.draleren.expressnews.push

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ActivityMessageDetailListBinding
import com.belvonor.android.databinding.PopTitleMenuBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.DmDividerItemDecoration
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.push.adapter.DmMessageAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import events.MessageEvent
import app.model.reward.Message2

class MessageDetailListActivityKt : BaseKtActivity() {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: DmMessageAdapter
    private lateinit var mPtrLayout: SmartRefreshLayout
    private lateinit var mLoadingBar: CustomLoadingBar
    private var popupWindow: PopupWindow? = null

    /**
     * The same list object is handed to DmMessageAdapter. refreshList checks whether it is empty
     * to choose between the loading bar and pull-to-refresh.
     */
    private val mMessageList: ArrayList<Message2> = ArrayList()

    /**
     * Reset to 1 by requestFirstPage; the load-more listener calls requestPage without resetting
     * it.
     */
    private var pageIndex: Int = 1
    /**
     * Replaced by the "type" extra. It chooses the popup labels and the filterType mapping, and
     * "fans" turns the filter off entirely.
     */
    private var messageType = "like_fav"
    /**
     * An empty string stands for the first ("all") option.
     */
    private var filterType = ""

    /**
     * Taken from the "eventId" extra with a default of 0, then sent in the MessageEvent.
     */
    private var eventId: Int = 0

    companion object {
    }

    /**
     * Inflated against the content frame for its layout params but not attached (false);
     * createContentView returns this root.
     */
    private val dataBinding: ActivityMessageDetailListBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_message_detail_list, findViewById(android.R.id.content), false)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return dataBinding.root
    }

    override fun initData(bundle: Bundle?) {
        val intent = this.intent
        if (intent.hasExtra("type")) {
            // If "type" is present but getStringExtra returns null, the `!!` throws.
            messageType = intent.getStringExtra("type")!!
        }
        if (intent.hasExtra("eventId")) {
            eventId = intent.getIntExtra("eventId", 0)
        }
        with(dataBinding) {
            btnBack.setThrottledClickListener { finish() }

            // "fans" gets a fixed label with no arrow and no click listener. Every other type gets
            // a default label, a drop-down arrow, and a click that opens showFilterMenu.
            tvFilter.also {filter ->
                if (TextUtils.equals(messageType, "fans")) {
                    filter.text = "粉丝"
                    filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    filter.text = "全部"
                    filter.setOnClickListener{
                        showFilterMenu(filter)
                    }
                    filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_down, 0)
                }
            }

            // The empty state hides its button; retry calls refreshList.
            mLoadingBar = layoutContent.customLoadingBar.also { bar ->
                bar.setEmptyButtonVisibility(View.GONE)
                bar.setEmptyImageViewResource(R.drawable.icon_no_data_message)
                bar.setEmptyTextViewText(bar.resources.getString(R.string.no_data_tip_message))
                bar.setRetryButtonListener { refreshList() }
            }

            layoutContent.refreshLayout.also {
                mPtrLayout = it.smartRefreshLayout
                // Load-more starts disabled; only pull-to-refresh is active at this point.
                mPtrLayout.setEnableLoadMore(false)
                mPtrLayout.setOnRefreshListener { requestFirstPage() }
                mPtrLayout.setOnLoadMoreListener { requestPage() }

                mAdapter = DmMessageAdapter(activityContext, mMessageList)
                mRecyclerView = it.recyclerView.also { recycler ->
                    recycler.adapter = mAdapter
                    recycler.layoutManager = LinearLayoutManager(activityContext)
                    val itemDecoration = DmDividerItemDecoration(
                        activityContext,
                        DividerItemDecoration.VERTICAL,
                        R.drawable.bg_item_line
                    )
                    // The divider starts 71 dp from the left edge.
                    itemDecoration.setInsets(dpToPx(71), 0,0,0)
                    recycler.addItemDecoration(itemDecoration)
                }
            }
        }
    }

    override fun loadData() {
        // The event goes out before the first refresh starts, carrying eventId and messageType.
        EventBus.getInstance().post(MessageEvent(eventId, messageType))
        refreshList()
    }

    private fun requestFirstPage() {
        pageIndex = 1
        // Always asks for page 1 after the reset.
        requestPage()
    }

    private fun requestPage() {
    }

    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }

    private fun releaseResources() {
        // Dismissed before the activity is destroyed; the reference is then dropped.
        popupWindow?.dismiss()
        popupWindow = null
    }


    private fun showFilterMenu(filterTextView: TextView) {
        // Repeats the "fans" check, since initData attaches no click listener for that type.
        if(messageType == "fans"){
            return
        }
        // The arrow points up while the menu is open; the dismiss listener turns it back down.
        filterTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_up, 0)
        // The popup is built only once; later opens reuse its labels and listener, which depend on
        // messageType.
        if (popupWindow == null) {
            val binding = PopTitleMenuBinding.inflate(LayoutInflater.from(activityContext))
            // Types other than these two keep the labels from the menu layout.
            if (TextUtils.equals(messageType, "like_fav")) {
                binding.rbOne.text = "全部"
                binding.rbTwo.text = "喜欢"
                binding.rbThree.text = "收藏"
                binding.rbFour.text = "赞"
                binding.rbFour.visibility = View.VISIBLE
            } else if (TextUtils.equals(messageType, "comment_or_at")) {
                binding.rbOne.text = "全部"
                binding.rbTwo.text = "评论回复"
                binding.rbThree.text = "帖子评论"
                binding.rbFour.text = "@我的"
                binding.rbFour.visibility = View.VISIBLE
            }

            // 绑定单选按钮的选中状态变化监听器
            binding.rgMenu.setOnCheckedChangeListener { _, checkedId ->
                popupWindow!!.dismiss()
                // Mapping for like_fav is two → "like", three → "fav", four → "comment_like"; for
                // comment_or_at it is "reply", "comment", "at". Any other type, and rb_one, gives
                // "".
                when (checkedId) {
                    R.id.rb_one -> {
                        filterTextView.text = binding.rbOne.text
                        filterType = ""
                    }
                    R.id.rb_two -> {
                        filterTextView.text = binding.rbTwo.text
                        filterType = when (messageType) {
                            "like_fav" -> {
                                "like"
                            }
                            "comment_or_at" -> {
                                "reply"
                            }
                            else -> {
                                ""
                            }
                        }
                    }
                    R.id.rb_three -> {
                        filterTextView.text = binding.rbThree.text
                        filterType = when (messageType) {
                            "like_fav" -> {
                                "fav"
                            }
                            "comment_or_at" -> {
                                "comment"
                            }
                            else -> {
                                ""
                            }
                        }
                    }
                    R.id.rb_four -> {
                        filterTextView.text = binding.rbFour.text
                        filterType = when (messageType) {
                            "like_fav" -> {
                                "comment_like"
                            }
                            "comment_or_at" -> {
                                "at"
                            }
                            else -> {
                                ""
                            }
                        }
                    }
                }
                // Each new selection reloads the list with the new filterType.
                refreshList()
            }

            // The last argument makes the popup focusable; its dismiss listener restores the down
            // arrow whenever the menu closes.
            popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                setOnDismissListener {
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_down, 0)
                }
            }
        }
        // The menu is shifted 150 px left of the filter view's left edge.
        popupWindow?.showAsDropDown(filterTextView, -150, 0)
    }

    private fun refreshList() {
        // An empty list shows the loading state and asks for page 1 after 500 ms. Otherwise the
        // list scrolls to the top before mPtrLayout.autoRefresh() is called.
        if (mMessageList.isEmpty()) {
            mLoadingBar.resetToLoading()
            // The 500 ms delay runs on the loading bar's handler before page 1 is requested.
            mLoadingBar.postDelayed({ requestFirstPage() }, 500)
        } else {
            // Scrolling to the top first keeps the refresh header in view when autoRefresh runs.
            mRecyclerView.scrollToPosition(0)
            mPtrLayout.autoRefresh()
        }
    }
}
