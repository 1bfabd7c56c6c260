/*
 * Binds a public-test message row from bean.publicTest. The date label is shown only when
 * dateFormatStr is non-empty. The title prefers customTitle, and both title and picture fall back
 * to empty values when publicTest is null. The picture URL is the first customImages entry, or
 * else image, and ImageUrls rewrites it before it loads. Taps on the picture or the row call
 * onItemClick with the bean, and a long press on the picture calls onImageClick with the rewritten
 * URL.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import app.image.ImageUrls
import app.model.reward.ContentType
import app.model.reward.MessageContent
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ItemViewTopicV2PublicTestLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show

class PublicTestTopicProvider: BaseTopicItemProvider<MessageContent, DataBindingViewHolder>() {

    override fun layout(): Int = R.layout.item_view_topic_v2_public_test_layout

    /**
     * The view type is the enum position of TYPE_PUBLIC_TEST, so reordering ContentType's entries
     * changes it.
     */
    override fun viewType(): Int = ContentType.TYPE_PUBLIC_TEST.ordinal

    override fun convert(dvh: DataBindingViewHolder, bean: MessageContent, i: Int) {
        // A null binding makes the cast yield null and skips all binding, but a binding of another
        // generated type throws.
        val mBinding = dvh.binding as ItemViewTopicV2PublicTestLayoutBinding?
        mBinding?.run {
            if (!TextUtils.isEmpty(bean.dateFormatStr)) tvDateStr.show() else tvDateStr.hide()
            tvDateStr.text = bean.dateFormatStr
            if (bean.publicTest != null) {
                if (bean.publicTest.customTitle.isNotEmptyString()) {
                    tvTitle.text = bean.publicTest.customTitle
                } else {
                    tvTitle.text = bean.publicTest.title
                }
            } else {
                tvTitle.text = ""
            }
            // 取customImages数组中的第一张图片
            val imagesList = bean.publicTest?.customImages
            var imageUrl = if (!imagesList.isNullOrEmpty()) {
                imagesList[0]
            } else {
                bean.publicTest?.image ?: ""
            }
            if (imageUrl.isNotEmptyString()) {
                imageUrl = ImageUrls.getCroppedUrl(imageUrl, 480, 3)
                ivPic.setThrottledClickListener {
                    onItemClick(bean)
                }
                ivPic.setOnLongClickListener {
                    onImageClick(imageUrl)
                    return@setOnLongClickListener true
                }
            } else {
                // Clears listeners an earlier bind may have left on this reused picture, so a row
                // without an image ignores presses on it.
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
