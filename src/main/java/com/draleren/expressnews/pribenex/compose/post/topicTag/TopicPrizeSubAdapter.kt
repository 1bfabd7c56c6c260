/*
 * Binds up to ten UserProfile entries from the base adapter's data into compact prize rows with
 * the user view, name, level and prize name. Tapping a row opens the user's profile and then calls
 * any sub-item listener. While hidden is true the adapter reports no rows, so none get bound.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemTopicPrizeBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import app.deeplink.DeepLinkRouter
import kotlin.math.min
import app.model.UserProfile

class TopicPrizeSubAdapter(
    context: Context,
    layoutHelper: LayoutHelper?,
) : BaseSubAdapter<UserProfile>(context, layoutHelper) {

    // Shows at most 10 entries
    override fun getItemCount(): Int {
        return if (hidden) {
            0
        } else {
            // Example: 25 entries show 10, 4 entries show 4, and null data shows 0.
            min(10, data?.size ?: 0)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as ViewBindingViewHolder<*>).let { holder ->

            val item = data[position]

            with(holder.binding as ItemTopicPrizeBinding) {
                root.setOnClickListener {
                    DeepLinkRouter.openUserProfileById(context, item.id)
                    onItemClickListener?.onSubItemClick(position, this)
                }

                userView.setUser(item)
                userInfo.nameText.text = item.name
                userInfo.levelText.text = item.level

                // A null prize leaves the text empty.
                prizeText.text = item.prize?.name
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewBindingViewHolder(ItemTopicPrizeBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    /**
     * Returns the same constant for every position.
     */
    override fun getItemViewType(position: Int): Int = 61
}
