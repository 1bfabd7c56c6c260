/*
 * Lists keyword suggestions as tappable rows. A tap passes the row's keyword to the function given
 * to setListener. The last row drops its divider and uses the bg_dialog background, and every
 * other row keeps a divider on white.
 */
package com.draleren.expressnews.push.rule

import android.graphics.Color
import android.view.View
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemRuleSuggestBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener

class RuleSuggestAdapter(dataList: MutableList<Suggest>? = null): BaseQuickAdapter<Suggest, DataBindingViewHolder>(R.layout.item_rule_suggest,dataList) {

    /**
     * The listener is optional. Taps made before setListener is called do nothing.
     */
    private var listener: ((String) -> Unit)? = null

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun convert(holder: DataBindingViewHolder, item: Suggest?) {
        item?: return
        val binding = holder.binding as ItemRuleSuggestBinding?
        binding?.let {
            it.tvKeyword.text = item.keyword

            it.root.setThrottledClickListener {
                // A null keyword is passed as an empty string, so the callback always receives a
                // non-null value.
                listener?.invoke(item.keyword ?: "")
            }

            // Both branches reset the divider and the background, so a recycled row that was once
            // last does not keep the last-row styling.
            if(holder.bindingAdapterPosition==mData.size-1){
                it.divider.visibility = View.GONE
                it.root.setBackgroundResource(R.drawable.bg_dialog)
            } else {
                it.divider.visibility = View.VISIBLE
                it.root.setBackgroundColor(Color.WHITE)
            }
        }
    }

    override fun getItemCount(): Int {
        // Returns the full data size with no cap, and 0 when the list is null.
        return mData?.size ?: 0
    }
}
