/*
 * Shows tags as cards with the keyword, the description and a cropped first image. ListAdapter
 * diffs each newly submitted list against the old one. Clicks are forwarded to a single
 * AdapterView-style listener, which is set through setOnItemClickListener.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.TagTagItemBinding
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import tag.TagItem
import app.image.ImageUrls

class TagRVAdapter :
    ListAdapter<TagItem, ViewBindingViewHolder<ViewBinding>>(object :
        DiffUtil.ItemCallback<TagItem>() {
        override fun areItemsTheSame(
            oldInfo: TagItem,
            newInfo: TagItem
        ): Boolean {
            // A row's identity is its description and keyword pair, so two tags sharing both
            // values are treated as one item.
            return oldInfo.description == newInfo.description && oldInfo.keyword == newInfo.keyword
        }

        override fun areContentsTheSame(
            oldInfo: TagItem,
            newInfo: TagItem
        ): Boolean {
            // Contents match only for the same item when both have non-empty images and the same
            // first image. A tag missing images on either side always counts as changed, so it
            // rebinds on every submit.
            return if (areItemsTheSame(oldInfo, newInfo)) {
                if (oldInfo.images.isNullOrEmpty() || newInfo.images.isNullOrEmpty()) {
                    false
                } else {
                    oldInfo.images[0] == newInfo.images[0]
                }
            } else {
                false
            }
        }

    }) {
    private var onItemClickListener: AdapterView.OnItemClickListener? = null

    override fun onBindViewHolder(
        holder: ViewBindingViewHolder<ViewBinding>,
        position: Int
    ) {
        (holder.binding as TagTagItemBinding).let { binding ->
            val item = currentList[position]
            binding.itemName.text = item.keyword
            binding.itemNum.text = item.description
            val imageUrl = if (!item.images.isNullOrEmpty())
                // Only the first image is used, converted with ImageUrls.getCroppedUrl using the
                // arguments 320 and 1. With no images, loadImage receives null along with the
                // placeholder drawable.
                ImageUrls.getCroppedUrl(item.images[0], 320, 1)
            else null
            binding.itemImage.loadImage(imageUrl, R.drawable.deal_placeholder)
            // The listener is set again on every bind. The position is read when the click
            // happens, so a row that has moved reports its current index. Clicks made while the
            // position is unknown are dropped.
            holder.itemView.setOnClickListener {
                // The parent and view are null and the id equals the position, so a listener can
                // use only the holder's current adapter position.
                val currentPosition = holder.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(null, null, currentPosition, currentPosition.toLong())
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<ViewBinding> {
        val binding = TagTagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewBindingViewHolder(binding)
    }

    // Only one listener is kept, and each call replaces the previous one.
    fun setOnItemClickListener(pClickListener: AdapterView.OnItemClickListener) {
        onItemClickListener = pClickListener
    }
}
