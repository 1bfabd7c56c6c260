/*
 * Renders one personalized-product block as a single row on a vlayout page. The row holds a title,
 * a filter button and a horizontal product list, and the list is handed to the inner
 * HorizontalSPsAdapter. setPersonalized must run before the row binds, because bindHolder reads
 * the lateinit subject and throws otherwise. It also caches the product ids that openTagPage sends
 * to SPTagActivity. Title taps and the inner adapter's more button each log an analytics event,
 * report through onClickEventListener and open the same tag page; filter taps go to
 * sortViewOnClickListener.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ca.com.belvonor.android.R

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.SPTagActivity

import app.discover.SpItem
import app.discover.SubjectInfo
import app.feed.SpHorizonalImpression

class SPHomeLikeAdapter(
    context: Context,
    private val listIndex: Int
) : BaseSubAdapter<SpItem>(context, SingleLayoutHelper()) {

    var onClickEventListener: SpItemActionListener? = null
    var impressionTracker: SpHorizonalImpression? = null
    var abTestConfig: AbTest? = null
    var sortViewOnClickListener: SimpleActionListener? = null
    /**
     * Read only by bindFilterButton: null or empty gives the default label and icon, and anything
     * else gives the edited ones. The buffer is kept by reference, so later changes to its
     * contents show only after the next rebind.
     */
    private var filterStatus: StringBuffer? = null
    private lateinit var mPersonalized: SubjectInfo
    private var pendingScroll = false
    /**
     * Ids of the current subject's products in list order, rebuilt on each setPersonalized call
     * and read by openTagPage.
     */
    private val spIds = ArrayList<String>()

    /**
     * Ids are replaced, so a second call keeps only the new list's ids.
     */
    fun setPersonalized(personalized: SubjectInfo) {
        this.mPersonalized = personalized
        spIds.clear()
        if (personalized.spList.isNotEmpty()) {
            for (sp in personalized.spList) {
                spIds.add(sp.spId)
            }
        }
    }

    fun setFilterStatus(filterStatus: StringBuffer?) {
        this.filterStatus = filterStatus
        notifyDataSetChanged()
    }

    private fun openTagPage() {
        val intent = Intent(context, SPTagActivity::class.java)
        intent.putExtra("mCategoryId", "GuessLike")
        intent.putExtra("name", "您可能喜欢的商品")
        if (spIds.isNotEmpty()) {
            // Comma-separated ids without the list brackets and spaces
            val ids = spIds.toString()
            // For ids a, b and c, the list text "[a, b, c]" becomes "a,b,c". The extra is left out
            // entirely when there are no ids.
            intent.putExtra("ids", ids.replace("[", "").replace("]", "").replace(" ", ""))
        }
        context.startActivity(intent)
    }

    private fun trackClickEvent(event: String) {
        AnalyticsTracker.trackEvent("dm-sp-click", event, "sphome")
    }

    private fun bindHolder(holder: SpDetailItemViewHolderKt, position: Int) {
        val binding = holder.binding
        // The top divider is hidden only when this block is the first list, listIndex 0.
        binding.topDivider.visibility = if (listIndex == 0) View.GONE else View.VISIBLE
        val title = mPersonalized.title
        binding.layoutTitle.txtTitle.text = title
        // Passes "h" to onFilterClick, where the title adapter passes "v", so the listener can
        // tell the two buttons apart.
        bindFilterButton(binding.layoutTitle.tvFilterCategory, "h")
        binding.layoutTitle.txtTitle.setThrottledClickListener {
            trackClickEvent("click-dm-sphome-today-personalizedsp-title")
            onClickEventListener?.onClickEvent("", "title", title, position + 1)
            openTagPage()
        }

        // Copies the subject's list, so the inner adapter gets its own ArrayList rather than the
        // subject's.
        val spList = mPersonalized.spList?.let { ArrayList(it) }
        impressionTracker?.attachRecyclerView(binding.recyclerView)
        // The cast expects the holder to have given its inner RecyclerView a HorizontalSPsAdapter.
        // Any other adapter, or none, makes it throw.
        val adapter = binding.recyclerView.adapter as HorizontalSPsAdapter
        adapter.fromPage = "sphome"
        adapter.setRipParams("sphome", "personalizedsp")
        adapter.type = "type_like"
        adapter.setProducts(spList)
        adapter.abTest = abTestConfig
        adapter.setOnItemMoreListener(object : HorizontalSPsAdapter.ItemMoreListener {
            // Here position is the tapped product's index from the inner adapter, which shadows
            // the row position. Only taps reported with dataType "type_like" are logged, using
            // that 1-based index.
            override fun onProductClick(dataType: String?, algorithm: String?, position: Int) {
                if (dataType == "type_like") {
                    trackClickEvent("click-dm-sphome-today-personalizedsp-" + (position + 1))
                }
            }

            override fun onMoreClick(dataType: String?) {
                trackClickEvent("click-dm-sphome-today-personalizedsp-more")
                // Here position is the enclosing row's, as in the title click, so both paths
                // report the same 1-based slot.
                onClickEventListener?.onClickEvent("", "more", title, position + 1)
                openTagPage()
            }
        })

        if (pendingScroll) {
            pendingScroll = false
            RecyclerViewUtils.scrollToPositionSimple(binding.recyclerView, 0)
        }
    }

    private fun bindFilterButton(level: TextView, category: String) {
        level.text = if (filterStatus.isNullOrEmpty()) "偏好设置" else "修改偏好"
        level.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (filterStatus.isNullOrEmpty()) R.drawable.ic_filtrate else R.drawable.ic_filtrate_ed,
            0,
            0,
            0
        )
        level.setThrottledClickListener {
            sortViewOnClickListener?.onFilterClick(category)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as SpDetailItemViewHolderKt, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpDetailProductEachBinding.inflate(LayoutInflater.from(context), parent, false)
        return SpDetailItemViewHolderKt(binding, context, "type_like")
    }

    /**
     * Always exactly one row, the whole block, however many products the subject holds.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
