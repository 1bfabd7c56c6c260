/*
 * Shows the single title row above the recommended-product list. The main app flavor shows a fixed
 * title with an arrow that opens SPTagActivity and hides the sort control. Other flavors show a
 * different title plus a sort control whose text and end icon follow sortLabel. setSortLabel and
 * setFilterStatus store the new value and rebind the row. Sort taps and filter taps both go to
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

import com.belvonor.android.databinding.ItemSingleProductTitleBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.utils.AppFlavorUtils
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.SPTagActivity

import app.discover.CategoryItem

class SPHomeSPTitleAdapter(context: Context) : BaseSubAdapter<CategoryItem>(context, SingleLayoutHelper()) {

    var sortViewOnClickListener: SimpleActionListener? = null
    /**
     * The starting label, shown as is by the else branch until setSortLabel replaces it.
     */
    private var sortLabel = "推荐"
    private var filterStatus: StringBuffer? = null

    private fun openGuessLikePage() {
        val intent = Intent(context, SPTagActivity::class.java)
        // Opens the tag page without the "ids" extra that the personalized block adds.
        intent.putExtra("mCategoryId", "GuessLike")
        intent.putExtra("name", "您可能喜欢的商品")
        context.startActivity(intent)
    }

    private fun showProductsTitle(holder: RecommendTitleViewHolder) {
        val binding = holder.binding
        // Passes "v" where the personalized block passes "h", so onFilterClick can tell the two
        // buttons apart.
        bindFilterButton(binding.tvFilterCategory, "v")
        if (AppFlavorUtils.isMainApp(context)) {
            binding.title.text = "您可能喜欢的商品"
            // Relative drawables put the arrow on the end side, so it follows right-to-left
            // layouts. The other branch clears the drawables, because a reused view may still hold
            // the arrow.
            binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrows, 0)
            binding.title.setThrottledClickListener {
                openGuessLikePage()
            }
            binding.sortCategory.visibility = View.GONE
        } else {
            binding.title.text = "推荐好货"
            binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            binding.sortCategory.visibility = View.VISIBLE
            // Both price labels display the same shorter text and differ only in their end icon.
            // Any other label is shown as is, with no end icon.
            when (sortLabel) {
                "价格升序" -> {
                    binding.sortCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort, 0, R.drawable.ic_money_a, 0)
                    binding.sortCategory.text = "价格"
                }
                "价格降序" -> {
                    binding.sortCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort, 0, R.drawable.ic_money_b, 0)
                    binding.sortCategory.text = "价格"
                }
                else -> {
                    binding.sortCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort, 0, 0, 0)
                    binding.sortCategory.text = sortLabel
                }
            }
            binding.sortCategory.setThrottledClickListener {
                sortViewOnClickListener?.showSortDailog()
            }
        }
    }

    private fun bindFilterButton(level: TextView, category: String) {
        // A null or empty filter status gives the default label and icon, and anything else gives
        // the edited ones.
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

    fun setSortLabel(sortLabel: String) {
        this.sortLabel = sortLabel
        notifyDataSetChanged()
    }

    fun setFilterStatus(filterStatus: StringBuffer?) {
        this.filterStatus = filterStatus
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSingleProductTitleBinding.inflate(LayoutInflater.from(context), parent, false)
        return RecommendTitleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        showProductsTitle(holder as RecommendTitleViewHolder)
    }

    /**
     * Always one row, whatever data the base adapter holds.
     */
    override fun getItemCount(): Int {
        return 1
    }

    inner class RecommendTitleViewHolder(val binding: ItemSingleProductTitleBinding) : RecyclerView.ViewHolder(binding.root)

}
