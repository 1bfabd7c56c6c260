/*
 * Row holder for the everyone-search item; it exposes the layout's nested RecyclerView, whose
 * reference is read-only outside this class.
 */
package com.draleren.expressnews.home.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBinding

class SearchDealEveryoneSearchViewHolder(
    dataBinding: ItemSearchEveryoneSearchLayoutBinding
) : RecyclerView.ViewHolder(dataBinding.root) {
    var recyclerView: RecyclerView = dataBinding.rvEveryoneSearch
        private set

}
