/*
 * Holds the binding for one product row and sets the llMsg padding once, when the holder is
 * created. Card mode uses 10dp at the sides and bottom and 3dp at the top, and other rows use
 * none. Style 2 replaces this padding at bind time.
 */
package com.draleren.expressnews.singleproduct.adapter

import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding
import com.draleren.expressnews.kotlin.utils.viewDpToPx

open class SingleProductListViewHolderkt(var binding: SingleproductRecyclerItemBinding, private val isCard: Boolean) :
    RecyclerView.ViewHolder(binding.root){
        // 卡片模式
        init {
            if (isCard) binding.llMsg.setPadding(
                binding.llMsg.viewDpToPx(10),
                binding.llMsg.viewDpToPx(3),
                binding.llMsg.viewDpToPx(
                    10
                ),
                binding.llMsg.viewDpToPx(10)
            ) else binding.llMsg.setPadding(0, 0, 0, 0)
        }

    }
