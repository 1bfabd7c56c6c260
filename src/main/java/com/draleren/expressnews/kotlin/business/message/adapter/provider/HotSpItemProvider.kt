/*
 * Fills a hot-spot message row: it shows the date line only when a formatted date exists, picks a
 * title, chooses and scales one picture, and wires taps and long-presses. viewType pairs this
 * provider with the ordinal of ContentType.TYPE_HOT_SP, and layout pairs it with the row layout
 * that convert fills. Rows are reused, so each branch in convert sets or clears every view and
 * listener it touches.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import ca.com.belvonor.android.R
import app.image.ImageUrls
import com.belvonor.android.databinding.ItemViewTopicV2HotSpLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show
import app.model.reward.ContentType
import app.model.reward.MessageContent

class HotSpItemProvider :
    BaseTopicItemProvider<MessageContent, DataBindingViewHolder>() {

    override fun viewType(): Int {
        return ContentType.TYPE_HOT_SP.ordinal
    }

    override fun layout(): Int {
        return R.layout.item_view_topic_v2_hot_sp_layout
    }

    override fun convert(
        dvh: DataBindingViewHolder,
        bean: MessageContent,
        position: Int
    ) {
        // If the holder's binding is null, the whole block is skipped and the row keeps whatever
        // it showed last.
        val binding = dvh.binding as ItemViewTopicV2HotSpLayoutBinding?
        binding?.run {
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                tvDateStr.show()
            } else {
                tvDateStr.hide()
            }
            tvDateStr.text = bean.dateFormatStr

            bean.hotSp?.let {
                // A non-empty customTitle wins over title, and a null hotSp blanks the title.
                if(it.customTitle.isNotEmptyString()) {
                    tvTitle.text = it.customTitle
                } else {
                    tvTitle.text = it.title
                }
            } ?:run {
                tvTitle.text = ""
            }


            var imageUrl = ""
            // The first custom image wins over the cover. With neither, the URL stays empty and the
            // picture listeners are cleared.
            val customImages = bean.hotSp?.customImages
            if (!customImages.isNullOrEmpty()) {
                imageUrl = customImages[0]
            } else {
                bean.hotSp?.coverUrl?.let {
                    imageUrl = it
                }
            }

            // imageUrl is reassigned to the scaled URL before any listener runs, so a long-press
            // passes the scaled URL to onImageClick, and loadImage gets that same URL.
            if (imageUrl.isNotEmptyString()) {
                imageUrl = ImageUrls.getScaledUrlCropped(imageUrl, 300, 200, 2, true)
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

            // The whole row also opens the item, so a tap still works when the picture's listeners
            // were cleared.
            root.setThrottledClickListener(onNext = {
                onItemClick(bean)
            })

        }

    }

}
