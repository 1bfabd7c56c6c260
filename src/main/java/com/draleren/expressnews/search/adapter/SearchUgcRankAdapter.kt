/*
 * Renders ranked search rows for shopping-guide items, each either a post or a guide. bindItemView
 * picks a cover URL, scales it and loads it into the image view that matches the kind, hiding the
 * other. It then draws a rank badge from the row position, the title, then either a view count or
 * a like toggle depending on isHasMore, and finally the author. createItemViewHolder and
 * bindItemView override BaseSearchRankAdapter and share one binding type.
 */
package com.draleren.expressnews.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.SearchUgcRankItemBinding
import com.mb.library.utils.formatDescription
import com.draleren.expressnews.kotlin.utils.loadImage
import format.CountFormatter
import app.image.ImageUrls

/**
 * UGC排行榜
 */
class SearchUgcRankAdapter(context: Context?, layoutHelper: LayoutHelper?) :
    BaseSearchRankAdapter<ShoppingGuideItem>(context, layoutHelper) {
    /**
     * 创建item的view holder
     */
    override fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // bindItemView casts the holder's binding back to SearchUgcRankItemBinding, so the layout
        // inflated here and that cast must stay in step.
        return ViewBindingViewHolder(
            SearchUgcRankItemBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )
    }

    override fun bindItemView(holder: RecyclerView.ViewHolder, articleInfo: ShoppingGuideItem, position: Int) {

        (holder as ViewBindingViewHolder<*>).let {
            val b = it.binding as SearchUgcRankItemBinding

            //图片封面
            var url: String? = null
            // Posts take the first entry of their image list, which may itself be null; guides
            // take their single image. With no image, url stays null.
            if (articleInfo.isPost) {
                val images = articleInfo.images
                if (!images.isNullOrEmpty()) {
                    url = images[0]?.url

                }
            } else {
                articleInfo.image?.let { url = it.url }
            }

            // The one scaled URL feeds whichever image view the branch below shows.
            val scaledUrl = ImageUrls.getScaledUrl(url, 480, 0, 3)
            // Each branch sets both visibilities because a recycled holder may last have shown the
            // other kind.
            if (articleInfo.isPost) {
                //帖子
                b.postIcon.loadImage(scaledUrl)
                b.postIcon.visibility = View.VISIBLE
                b.guideIcon.visibility = View.GONE
            } else {
                //导购
                b.guideIcon.loadImage(scaledUrl)
                b.guideIcon.visibility = View.VISIBLE
                b.postIcon.visibility = View.GONE
            }

            //名次
            b.rankInfo.root.visibility = View.VISIBLE
            // position is zero-based: positions 0, 1 and 2 get ic_sort_a and later ones ic_sort_b,
            // while the label adds one, so position 2 reads "3".
            if (position > 2) {
                b.rankInfo.root.setBackgroundResource(R.drawable.ic_sort_b)
            } else {
                b.rankInfo.root.setBackgroundResource(R.drawable.ic_sort_a)
            }
            b.rankInfo.root.text = (position + 1).toString()

            b.title.text = formatDescription(articleInfo.title, articleInfo.description)


            //有更多跳转显示浏览数，否则显示点赞
            if (isHasMore()) {
                // viewNum is widened to Long for CountFormatter.
                b.viewNum.text = CountFormatter.format(articleInfo.viewNum.toLong())
                b.viewNum.visibility = View.VISIBLE
                b.pribenexLike.visibility = View.GONE
            } else {
                b.viewNum.visibility = View.GONE
                b.pribenexLike.visibility = View.VISIBLE
                b.pribenexLike.isChecked = articleInfo.isLike
                b.pribenexLike.text = articleInfo.likeNum.toString()
            }
            // author is nullable here, so the name line reads it with a safe call.
            b.userIcon.bindUser(articleInfo.author, false)
            b.userName.text = articleInfo.author?.name
        }
    }
}
