package com.draleren.expressnews.push

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.mb.library.app.App

/**
 * The "消息" tab of the message centre: the message groups (likes and favourites, new fans,
 * comments and mentions); each opens its list in MessageDetailListActivity.
 */
class MessageFragment : BaseKtFragment() {

    private val groups = listOf(
        "like_fav" to "赞和收藏",
        "fans" to "新增粉丝",
        "comment_or_at" to "评论和@"
    )

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        val rowHeight = (56 * context.resources.displayMetrics.density).toInt()
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        for ((type, title) in groups) {
            val row = TextView(context)
            row.text = title
            row.gravity = Gravity.CENTER_VERTICAL
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            row.setPadding(padding, 0, padding, 0)
            row.setThrottledClickListener { openGroup(type) }
            list.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight))
        }
        return list
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun loadData() {
    }

    /** Called when the tab is shown with unread messages: the badge is cleared, they are in the lists. */
    fun retryIfNeeded(status: Int, hasNew: Boolean) {
        if (hasNew) {
            App.hasMessageBadge = false
        }
    }

    private fun openGroup(type: String) {
        val intent = Intent(hostContext, MessageDetailListActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }
}
