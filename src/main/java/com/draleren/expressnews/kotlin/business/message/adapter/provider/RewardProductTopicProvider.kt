/*
 * Binds a reward-product message row, reading title and images straight from the bean rather than
 * from a nested object. The title prefers customTitle over title. The picture URL prefers the
 * first customImages entry, then image, then an empty string. A non-empty URL is scaled by
 * ImageUrls and gets a tap handler that calls onItemClick and a long-press handler that calls
 * onImageClick. An empty URL leaves the picture inert, while the row still forwards taps to
 * onItemClick.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import app.image.ImageUrls
import app.model.reward.ContentType
import app.model.reward.MessageContent
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ItemViewTopicV2RewardProductLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show

class RewardProductTopicProvider: BaseTopicItemProvider<MessageContent, DataBindingViewHolder>() {

    override fun layout(): Int = R.layout.item_view_topic_v2_reward_product_layout

    override fun viewType(): Int = ContentType.TYPE_REWARD.ordinal

    override fun convert(dvh: DataBindingViewHolder, bean: MessageContent, i: Int) {
        val mBinding = dvh.binding as ItemViewTopicV2RewardProductLayoutBinding?
        mBinding?.run {
            // The date text is assigned even when the label is hidden, so an empty dateFormatStr
            // leaves the label gone rather than blank.
            if (!TextUtils.isEmpty(bean.dateFormatStr)) tvDateStr.show() else tvDateStr.hide()
            tvDateStr.text = bean.dateFormatStr
            if (bean.customTitle.isNotEmptyString()) {
                tvTitle.text = bean.customTitle
            } else {
                tvTitle.text = bean.title
            }
            // 取customImages数组中的第一张图片
            var imageUrl = if (!bean.customImages.isNullOrEmpty()) {
                bean.customImages[0]
            } else {
                bean.image ?: ""
            }
            if (imageUrl.isNotEmptyString()) {
                // The URL is reassigned before the listeners below are attached, so the long press
                // and loadImage both use the rewritten URL, not the raw one.
                imageUrl = ImageUrls.getScaledUrlCropped(imageUrl, 320, 320, 2, true)
                ivPic.setThrottledClickListener {
                    onItemClick(bean)
                }
                ivPic.setOnLongClickListener {
                    onImageClick(imageUrl)
                    return@setOnLongClickListener true
                }
            } else {
                ivPic.setOnClickListener(null)
                ivPic.setOnLongClickListener(null)
                ivPic.isClickable = false
                ivPic.isLongClickable = false
            }
            ivPic.loadImage(imageUrl)
            root.setThrottledClickListener { onItemClick(bean) }
        }
    }
}
