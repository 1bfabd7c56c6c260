/*
 * Binds each UserProfile in the base adapter's data to a prize row that shows the user, name,
 * level, a count line and the prize name. Tapping a row opens the user's profile through
 * DeepLinkRouter and then notifies any sub-item listener with the position and the item. Rows use
 * ItemPrizeBinding holders created here, and every position reports the same view type.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemPrizeBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import app.deeplink.DeepLinkRouter
import format.CountFormatter
import app.model.UserProfile

class PrizeListSubAdapter(
    context: Context,
    layoutHelper: LayoutHelper?,
) : BaseSubAdapter<UserProfile>(context, layoutHelper) {

    /**
     * A null data list counts as zero rows.
     */
    override fun getItemCount(): Int = data?.size ?: 0

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as ViewBindingViewHolder<*>).let { holder ->

            val item = data[position]

            with(holder.binding as ItemPrizeBinding) {
                root.setOnClickListener {
                    DeepLinkRouter.openUserProfileById(context, item.id)
                    onItemClickListener?.onSubItemClick(position, item)
                }

                userView.setUser(item)
                userInfo.nameText.text = item.name
                userInfo.levelText.text = item.level
                // The first count is postNum plus guideNum, summed as Int before widening to Long;
                // for example, 12 posts and 3 guides are formatted as 15.
                statsText.text =
                    String.format("%s篇原创 - %s个粉丝",
                        CountFormatter.format((item.postNum + item.guideNum).toLong()),
                        CountFormatter.format(item.fansNum.toLong()))

                prizeText.text = item.prize?.name
                // Hides the divider only on the last row.
                divider.visibility = if (position != data.lastIndex) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewBindingViewHolder(ItemPrizeBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun getItemViewType(position: Int): Int = 61
}
