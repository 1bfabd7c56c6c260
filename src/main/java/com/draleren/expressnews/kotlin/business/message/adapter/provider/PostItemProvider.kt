/*
 * Fills a post message row: date, title, author avatar and name, view and comment counts, and one
 * picture. viewType ties the provider to the ordinal of ContentType.TYPE_POST, and layout ties it
 * to the post-and-guide row layout. Both branches of convert set every view, so a reused row does
 * not show an earlier post. Taps on the row or picture go to onItemClick, and picture long-presses
 * go to onImageClick.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import ca.com.belvonor.android.R
import format.CountFormatter
import app.image.ImageUrls
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.belvonor.android.databinding.ItemViewTopicV2PostAndGuideLayoutBinding
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show
import app.model.reward.ContentType
import app.model.reward.MessageContent

class PostItemProvider :
    BaseTopicItemProvider<MessageContent, DataBindingViewHolder>() {

    override fun viewType(): Int {
        return ContentType.TYPE_POST.ordinal
    }

    override fun layout(): Int {
        return R.layout.item_view_topic_v2_post_and_guide_layout
    }


    override fun convert(
        dvh: DataBindingViewHolder,
        bean: MessageContent,
        position: Int
    ) {
        val binding = dvh.binding as ItemViewTopicV2PostAndGuideLayoutBinding?
        binding?.run {

            // Visibility follows the string, but the text is assigned either way, so a hidden row
            // holds the empty or null value.
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                tvDateStr.show()
            } else {
                tvDateStr.hide()
            }
            tvDateStr.text = bean.dateFormatStr

            bean.post?.let {
                // When the title is empty, the description is shown instead.
                if (it.title.isNotEmptyString()) {
                    tvTitle.text = it.title
                } else {
                    tvTitle.text = it.description
                }

                ivAvatar.setUser(it.author)
                // A null author gives an empty name, and setUser receives the null author as is.
                val authorName = it.author?.name ?: ""
                tvAuthor.text = authorName
                // The counts are widened to Long for CountFormatter. With no post, the fallback
                // branch writes "0" directly instead of formatting.
                tvView.text = CountFormatter.format(it.viewNum.toLong())
                tvComment.text = CountFormatter.format(it.commentNum.toLong())
            } ?: run {
                tvTitle.text = ""
                ivAvatar.setUser(null)
                tvAuthor.text = ""
                tvView.text = "0"
                tvComment.text = "0"
            }


            var imageUrl = ""
            // Only the first image is used. With none, the URL stays empty and the picture
            // listeners are cleared.
            val images = bean.post?.images
            if (!images.isNullOrEmpty()) {
                imageUrl = images[0].url
            }
            // The scaled URL replaces imageUrl before the listeners run, so a long-press passes
            // the scaled URL.
            if (imageUrl.isNotEmptyString()) {
                // 480*480
                imageUrl = ImageUrls.getScaledUrl(imageUrl, 480, 480, 3)
                ivPic.setThrottledClickListener(onNext = {
                    onItemClick(bean)
                })

                ivPic.setOnLongClickListener {
                    onImageClick(imageUrl)
                    true
                }
            } else {
                ivPic.setOnClickListener(null)
                ivPic.setOnLongClickListener(null)
                ivPic.isClickable = false
                ivPic.isLongClickable = false
            }
            ivPic.loadImage(imageUrl)

            // A row-level tap also opens the item, even when the picture has no image and no
            // listeners.
            root.setThrottledClickListener(onNext = {
                onItemClick(bean)
            })
        }

    }

}
