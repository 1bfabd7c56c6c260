/*
 * Builds the shell of one section: a title row plus a nested RecyclerView whose adapter,
 * orientation and spacing are set once in init from the type string. Subjects get a vertical list
 * with 1dp decoration and SpDetailItemSubjectAdapter. Fans get a horizontal list with 10dp
 * spacing, PribeNexSpItemAdapter and a visible subtitle. Every other type gets a horizontal
 * HorizontalSPsAdapter. init then gives the title row its defaults (enabled, "view all" shown,
 * filter hidden), and bindTitle overrides them by type; SpDetailItemAdapter changes some of this
 * again on each bind.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.belvonor.android.databinding.SpDetailItemLayoutBinding
import com.mb.library.ui.widget.CustomItemDecoration
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.viewDpToPx

class SpDetailItemViewHolderKt(val binding: ItemSpDetailProductEachBinding, private val mContext: Context, private val type: String) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Orientation starts horizontal; only type_subject switches it to vertical.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        var dividerItemDecoration: CustomItemDecoration? = null
        var iAdapter: RecyclerView.Adapter<*>? = null

        if ("type_subject" == type) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
            // CustomItemDecoration gets a pixel value from dpToPx: 1dp here and 10dp for every
            // other type.
            dividerItemDecoration = CustomItemDecoration(mContext.dpToPx(1))
            iAdapter = SpDetailItemSubjectAdapter()
        } else if ("type_fans" == type) {
            binding.layoutTitle.txtSubTitle.visibility = View.VISIBLE
            dividerItemDecoration = CustomItemDecoration(mContext.dpToPx(10))
            iAdapter = PribeNexSpItemAdapter().apply { setImageMode(0) }
        } else {
            dividerItemDecoration = CustomItemDecoration(mContext.dpToPx(10))
            iAdapter = HorizontalSPsAdapter(mContext)
        }
        // scrollHost is set to horizontal for every type, including the vertical subject list.
        binding.scrollHost.setDefaultOrientation(LinearLayoutManager.HORIZONTAL)
        binding.recyclerView.apply {
            adapter = iAdapter
            setLayoutManager(layoutManager)
            addItemDecoration(dividerItemDecoration)
        }

        // Defaults are applied before bindTitle, so each case there only has to change what
        // differs.
        binding.layoutTitle.apply {
            root.isEnabled = true
            viewAllRelatePost.visibility = View.VISIBLE
            tvFilterCategory.visibility = View.GONE
            bindTitle(this)
        }
    }

    /**
     * Example: type_seen shows the divider, hides "view all" and gets its title. type_like adds
     * the filter, a right-side arrow and 19sp text. type_fans hides the gap and gets an empty
     * title, which SpDetailItemAdapter replaces from headerInfo. Any other type, such as type_hot,
     * only sets the title and keeps the defaults.
     */
    private fun bindTitle(layoutTitle: SpDetailItemLayoutBinding) {
        when(type) {
            "type_new", "type_seen" -> {
                binding.viewGap.applyDivider()
                layoutTitle.root.isEnabled = true
                layoutTitle.viewAllRelatePost.visibility = View.GONE
                layoutTitle.txtTitle.text = getTypeTitle(type)
            }
            "type_like" -> {
                binding.viewGap.applyDivider()
                layoutTitle.viewAllRelatePost.visibility = View.GONE
                layoutTitle.tvFilterCategory.visibility = View.VISIBLE
                layoutTitle.txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrows_a, 0)
                layoutTitle.txtTitle.setTextSize(19F)
                layoutTitle.txtTitle.text = getTypeTitle(type)
            }
            "type_fans" -> {
                binding.viewGap.visibility = View.GONE
                layoutTitle.root.isEnabled = true
                layoutTitle.viewAllRelatePost.visibility = View.GONE
                layoutTitle.txtTitle.text = getTypeTitle(type)
            }
            "type_third" -> {
                binding.viewGap.applyDivider()
                layoutTitle.txtTitle.text = getTypeTitle(type)
            }
            else -> {
                layoutTitle.txtTitle.text = getTypeTitle(type)
            }
        }
    }

    /**
     * Types without a case, including type_fans and type_third, get an empty title.
     */
    private fun getTypeTitle(type: String): String {
        return when (type) {
            "type_same" -> "相似同款"
            "type_seen" -> "我看过的"
            "type_like" -> "您可能喜欢的商品"
            "type_hot" -> "大家都在抢"
            "type_subject" -> "推荐专题"
            "type_new" -> "最新"
            else -> ""
        }
    }

    /**
     * Turns the gap view into a 1px line with 15dp side margins. The cast requires the view's
     * parent to be a LinearLayout; other layout params throw ClassCastException.
     */
    private fun View.applyDivider() {
        visibility=View.VISIBLE
        setBackgroundColor(mContext.resources.getColor(R.color.common_divider))
        val layoutParams = layoutParams as LinearLayout.LayoutParams
        layoutParams.height = 1
        layoutParams.topMargin = 0
        layoutParams.leftMargin = viewDpToPx(15)
        layoutParams.rightMargin = viewDpToPx(15)
        // The params are assigned again so the view requests a new layout with the changed height
        // and margins.
        setLayoutParams(layoutParams)
    }
}
