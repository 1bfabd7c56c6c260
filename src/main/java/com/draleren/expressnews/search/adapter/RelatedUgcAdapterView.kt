/*
 * Shows related shopping-guide items as a horizontal strip inside a detail section, with a title
 * and a divider. bindView creates UgcRecommendedAdAdapter, forwards its item clicks to the
 * listener given to setOnItemClickListener, and sets up a horizontal RecyclerView with edge
 * spacing. setData shows or hides the title and divider, passes the items to the adapter, sets the
 * section's visibility and posts a refresh of subAdapter. setImpression passes the recyclerView
 * field, which stays null until bindView has run.
 */
package com.draleren.expressnews.search.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.home.UgcRecommendedAdAdapter
import com.draleren.expressnews.home.viewholder.SpItemListener
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.pribenex.detail.DetailSection
import app.feed.DealUgcListImpression
import java.util.ArrayList

class RelatedUgcAdapterView(context: Context, parent: ViewGroup?) :
    DetailSection<ArrayList<ShoppingGuideItem?>?>(context, parent) {

    private var recyclerView: RecyclerView? = null
    private var adapter: UgcRecommendedAdAdapter<ShoppingGuideItem?>? = null
    private var titleView: TextView? = null
    private var dividerView: View? = null
    /**
     * Read at click time, so it can be set before or after bindView.
     */
    private var itemClickListener: BaseSubAdapter.OnSubItemClickListener? = null
    private var impression: DealUgcListImpression? = null

    override fun getLayoutRes(): Int {
        return R.layout.item_ad_ugc_layout
    }

    override fun bindView(rootView: View) {
        adapter = UgcRecommendedAdAdapter(context)
        adapter!!.setHeaderVisible(true)
        // Clicks are forwarded only when a listener is set; empty clicks are ignored.
        adapter!!.setOnDmItemClickListener(object : SpItemListener {
            override fun onItemClick(position: Int, item: Any?) {
                if (itemClickListener != null) {
                    itemClickListener!!.onSubItemClick(position, item)
                }
            }

            override fun onEmptyClick() {}
        })
        adapter!!.setFooterVisible(false)
        dividerView = rootView.findViewById<View?>(R.id.view)
        val rv = rootView.findViewById<RecyclerView?>(R.id.ugc_recycler_view)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        rv!!.setLayoutManager(layoutManager)
        rv.setAdapter(adapter)
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Read once, when the decoration is created.
            private val space: Int = rv.getContext().getResources()
                .getDimensionPixelSize(R.dimen.dip15)

            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                // a single item gets no side spacing
                if (adapter == null || adapter!!.getItemCount() != 1) {
                    // When spacing applies, the first child gets a left offset and every child a
                    // right one. With three items, each gap and both ends are therefore one space
                    // wide.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = space
                    }
                    outRect.right = space
                }
            }
        })
        recyclerView = rv
        titleView = rootView.findViewById<TextView?>(androidx.media.R.id.title)
        // The title text is fixed here, and all compound drawables are cleared.
        titleView!!.setText("相关晒晒圈")
        titleView!!.setCompoundDrawables(null, null, null, null)
    }

    fun setOnItemClickListener(listener: BaseSubAdapter.OnSubItemClickListener) {
        this.itemClickListener = listener
    }

    override fun setData(relatedLists: ArrayList<ShoppingGuideItem?>?) {
        // A null or one-item list hides the title and divider. An empty list takes this path too
        // but stays visible, because only null hides the section.
        if (relatedLists == null || relatedLists.size <= 1) {
            if (dividerView != null) dividerView!!.hide()
            if (titleView != null) titleView!!.hide()
        } else {
            if (dividerView != null) dividerView!!.show()
            if (titleView != null) titleView!!.show()
        }

        if (adapter != null) {
            adapter!!.setItems(relatedLists)
        }
        setVisible(relatedLists != null)
        if (subAdapter != null) {
            // Posted to the root view, so the notify runs after setData returns rather than during
            // it.
            rootView.post(Runnable {
                subAdapter?.notifyDataSetChanged()
            })
        }
    }

    fun setImpression(impression: DealUgcListImpression?) {
        // A null impression is not attached, but it still replaces the stored field.
        if (null != impression) {
            impression.attachRecyclerView(recyclerView)
            impression.resetHistory()
        }
        this.impression = impression
    }

    /**
     * Carries the section with its root view so binding code can reach setData and the listeners.
     */
    class UgcViewHolder(
        itemView: View,
        val adapterView: RelatedUgcAdapterView,
    ) : RecyclerView.ViewHolder(itemView)

    companion object {
        @JvmStatic
        fun create(context: Context, parent: ViewGroup?): UgcViewHolder {
            // Builds the section, which inflates its layout, and wraps that root view.
            val view = RelatedUgcAdapterView(context, parent)
            return UgcViewHolder(view.rootView, view)
        }
    }
}
