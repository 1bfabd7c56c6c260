/*
 * A vertical LinearLayout holding one horizontally scrolling RecyclerView of FilterItem tabs,
 * built by initView in every constructor. Assigning onItemClickListener passes it on to the shared
 * adapter. setDataAndScroll replaces the adapter data and picks the tab to bring forward. When the
 * category id is a positive number, it picks the tab with that id and also fires the click
 * listener. Otherwise it picks the first item marked selected. In both cases the chosen tab is
 * scrolled toward the screen centre if it is already laid out. The id branch dereferences
 * onItemClickListener with !!, so the listener has to be set before such a call.
 */
package com.draleren.expressnews.push.ui

import model.FilterItem
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mb.library.utils.ScreenUtils
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.push.adapter.PushMessageHeaderAdapter
import listener.ItemClickListener

class PushMessageHeaderLayout: LinearLayout {
    /**
     * Starts as the same empty list given to the adapter; setDataAndScroll reassigns it and hands
     * the new list to replaceData.
     */
    var mData: MutableList<FilterItem> = mutableListOf()
    var pushMessageHeaderAdapter: PushMessageHeaderAdapter = PushMessageHeaderAdapter(mData)
    var onItemClickListener: ItemClickListener? = null
        set(value) {
            // A null value is stored here but not forwarded, so the adapter keeps whatever
            // listener it had before.
            field = value
            if (value != null) {
                pushMessageHeaderAdapter.setOnItemClickListener(value)
            }
        }
    var recyvle: RecyclerView? = null

    constructor(context: Context): super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = LinearLayout.VERTICAL
        recyvle = RecyclerView(context)
        recyvle!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyvle!!.adapter = pushMessageHeaderAdapter
        // dp values are converted to pixels once and captured by the decoration below.
        val horizontalSpacing = recyvle!!.viewDpToPx(15)
        val verticalSpacing = recyvle!!.viewDpToPx(14)
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // Only the first tab gets a left inset while every tab gets a right one, so gaps
                // between tabs are one spacing wide rather than two.
                if (position == 0) {
                    outRect.left = horizontalSpacing
                }
                outRect.right = horizontalSpacing
                outRect.top = verticalSpacing
                outRect.bottom = verticalSpacing
            }
        }
        recyvle!!.addItemDecoration(itemDecoration)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(recyvle, params)
    }

    fun setDataAndScroll(data: MutableList<FilterItem>, pushMessageCategoryId: String?) {
        mData = data
        pushMessageHeaderAdapter.replaceData(mData)
        // This branch runs only when the id string has content and its integer value is above
        // zero; otherwise the selection flags already in the data decide the tab.
        if (pushMessageCategoryId.isNotEmptyString() && pushMessageCategoryId!!.toInt() > 0) {
            for (i in mData.indices) {
                val item = mData[i]
                if (pushMessageCategoryId == item.id) {
                    // The match is reported through the listener with its index, letting the
                    // listener's owner apply the selection.
                    onItemClickListener!!.onItemClick(i, mData[i])
                    val layoutManager = recyvle?.layoutManager as LinearLayoutManager
                    // findViewByPosition returns null for a tab with no laid-out view, in which
                    // case no scrolling happens.
                    val currentTab = layoutManager.findViewByPosition(i)
                    if (currentTab != null) {
                        val currentTabLeft = currentTab.left
                        val currentTabRight = currentTab.right
                        // Moves the tab's centre to the screen's centre; e.g. left 900, right
                        // 1100, screen width 1080 gives offset 1000 − 540 = 460, a scroll of 460
                        // px to the right.
                        val offset = (currentTabLeft + currentTabRight) / 2 - ScreenUtils.getScreenWidth(context) / 2
                        recyvle?.scrollBy(offset, 0)
                    }
                    break
                }
            }
        } else {
            // The fallback only scrolls and does not call the click listener.
            for (i in mData.indices) {
                if (data[i].isSelected) {
                    val layoutManager = recyvle?.layoutManager as LinearLayoutManager
                    val currentTab = layoutManager.findViewByPosition(i)
                    if (currentTab != null) {
                        val currentTabLeft = currentTab.left
                        val currentTabRight = currentTab.right
                        val offset = (currentTabLeft + currentTabRight) / 2 - ScreenUtils.getScreenWidth(context) / 2
                        recyvle?.scrollBy(offset, 0)
                    }
                    break
                }
            }
        }
    }
}
