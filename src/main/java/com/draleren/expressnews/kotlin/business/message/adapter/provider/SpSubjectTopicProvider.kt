/*
 * Binds a sp-subject message row from bean.spSubjectDetail. The date label shows only when
 * dateFormatStr is non-empty, and the title prefers customTitle over title. tvSpNum shows either
 * the count or a fixed label. When spSubjectDetail is null, both texts are cleared and the picture
 * URL becomes an empty string. Otherwise the URL comes from the first customImages entry, or else
 * coverUrl. ImageUrls crops a non-empty URL, which then drives the picture's tap and long-press
 * handlers, and the row itself forwards taps to onItemClick.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import app.image.ImageUrls
import app.model.reward.ContentType
import app.model.reward.MessageContent
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ItemViewTopicV2SpSubjectDetailLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show

class SpSubjectTopicProvider: BaseTopicItemProvider<MessageContent, DataBindingViewHolder>() {

    override fun layout(): Int = R.layout.item_view_topic_v2_sp_subject_detail_layout

    override fun viewType(): Int = ContentType.TYPE_SP_SUBJECT.ordinal

    override fun convert(dvh: DataBindingViewHolder, bean: MessageContent, i: Int) {
        val mBinding = dvh.binding as ItemViewTopicV2SpSubjectDetailLayoutBinding?
        mBinding?.run {
            if (!TextUtils.isEmpty(bean.dateFormatStr)) tvDateStr.show() else tvDateStr.hide()
            tvDateStr.text = bean.dateFormatStr
            if (bean.spSubjectDetail != null) {
                if (bean.spSubjectDetail.customTitle.isNotEmptyString()) {
                    tvTitle.text = bean.spSubjectDetail.customTitle
                } else {
                    tvTitle.text = bean.spSubjectDetail.title
                }
                // Only a positive spNum is shown as a number, and zero or a negative value shows
                // the fixed label instead. For example, a spNum of 3 displays "3" and a spNum of 0
                // displays "单品".
                tvSpNum.text = if (bean.spSubjectDetail.spNum > 0) bean.spSubjectDetail.spNum.toString() else "单品"
            } else {
                tvTitle.text = ""
                tvSpNum.text = ""
            }
            // 取customImages数组中的第一张图片
            val imagesList = bean.spSubjectDetail?.customImages
            // isNullOrEmpty covers both a null spSubjectDetail, through the safe call, and an
            // empty list, so the [0] index runs only on a list with at least one entry.
            var imageUrl = if (!imagesList.isNullOrEmpty()) {
                imagesList[0]
            } else {
                bean.spSubjectDetail?.coverUrl ?: ""
            }
            if (imageUrl.isNotEmptyString()) {
                imageUrl = ImageUrls.getScaledUrlCropped(imageUrl, 300, 200, 2, true)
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
