/*
 * Binds tag cards that show the tag name, a promotion count and a thumbnail loaded with Glide over
 * a placeholder. A tap on the card passes its position and item to itemClickListener. Nothing
 * happens on a tap when no listener is set.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.TagTagItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import app.discover.TagGroup
import app.image.GlideImageLoader
import app.image.ImageUrls
import listener.ItemClickListener

class BrandStoreTagAdapter(dataList: List<TagGroup.TagItem>? = null) :
    BaseQuickAdapter<TagGroup.TagItem, DataBindingViewHolder>(
        R.layout.tag_tag_item,
        dataList
    ) {
    var itemClickListener: ItemClickListener? =   null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: DataBindingViewHolder, item: TagGroup.TagItem?) {
        item?: return

        (holder.binding as TagTagItemBinding?)?.also {
            it.itemName.text = item.resName
            // A null or empty spCount shows "0", and a non-empty value is shown as is without
            // checking that it is numeric.
            it.itemNum.text = "${if (item.spCount.isNullOrEmpty()) "0" else item.spCount}个促销商品"
            val url = ImageUrls.getThumbnailUrl(item.showImage, 480, 2)
            GlideImageLoader.loadIntoContext(mContext, R.drawable.deal_placeholder, it.itemImage, url)

            it.root.setThrottledClickListener {
                // The position is read when the click happens, not at bind time, so it reflects
                // the row's place after later inserts or removals.
                itemClickListener?.onItemClick(holder.bindingAdapterPosition,item)
            }
        }
    }
}
