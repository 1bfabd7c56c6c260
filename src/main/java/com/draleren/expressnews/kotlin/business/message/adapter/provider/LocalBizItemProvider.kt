/*
 * Fills a local-business message row: an optional date and address, a title, a one-line deal
 * summary, and a picture. viewType ties the provider to the ordinal of ContentType.TYPE_LOCAL_BIZ,
 * and layout ties it to its row layout. convert hides the optional views first, then shows only
 * those whose data is present, so a reused row never keeps text from an earlier business. The deal
 * line comes from a labeled run block that returns at the first rule that matches.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import ca.com.belvonor.android.R
import app.image.ImageUrls
import com.belvonor.android.databinding.ItemViewTopicV2LocalBizLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.parseColorOrDefault
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show
import app.model.reward.ContentType
import app.model.reward.MessageContent

class LocalBizItemProvider :
    BaseTopicItemProvider<MessageContent, DataBindingViewHolder>() {

    override fun viewType(): Int {
        return ContentType.TYPE_LOCAL_BIZ.ordinal
    }


    override fun layout(): Int {
        return R.layout.item_view_topic_v2_local_biz_layout
    }


    override fun convert(
        dvh: DataBindingViewHolder,
        bean: MessageContent,
        position: Int
    ) {
        val binding = dvh.binding as ItemViewTopicV2LocalBizLayoutBinding?
        binding?.run {
            // Both stay hidden unless a business exists; the date also needs a positive date and a
            // non-empty formatted string.
            tvDateStr.hide()
            tvCity.hide()

            bean.localBiz?.let {
                it.business?.let { business ->
                    if(bean.date > 0 && !TextUtils.isEmpty(bean.dateFormatStr)) {
                        tvDateStr.show()
                        tvDateStr.text = bean.dateFormatStr
                        logDebug("消息-攻略TAB-Local商家 Item 显示了时间")
                    }

                    if(!TextUtils.isEmpty(business.address)) {
                        tvCity.show()
                        tvCity.text = business.address
                    }


                }


                // A non-empty customTitle wins. Otherwise the title is name, falling back to
                // nameEn, with the coupon title appended after a full-width colon. For example,
                // name "Cafe" and coupon "10% off" give "Cafe：10% off", and no name gives just
                // "10% off". With no business the title is "".
                tvTitle.text = if(it.customTitle.isNotEmptyString()) {
                    it.customTitle
                } else {
                    var title = "";
                    val business = it.business
                    if (business != null) {
                        if(business.name.isNotEmptyString()) {
                            title = business.name
                        } else if(business.nameEn.isNotEmptyString()) {
                            title = business.nameEn
                        }

                        if(business.coupon?.title.isNotEmptyString()) {
                            if (title.isNotEmptyString()) {
                                title += "："
                            }
                            title += business.coupon.title
                        }
                    }
                    title
                }

            } ?:run {
                tvTitle.text = ""
            }


            // The line starts hidden, so any path that returns without showing it leaves it empty
            // of visible text.
            tvBizDeal.hide()
            run bizDeal@{
                val business = bean.localBiz?.business
                if (business == null) {
                    tvBizDeal.text = ""
                    return@bizDeal
                }

                // A discount that has showIcon set and a title takes priority even over packages
                // and vouchers.
                if (business.discount?.showIcon == true && business.discount?.title.isNotEmptyString()) {
                    tvBizDeal.show()
                    tvBizDeal.text = business.discount?.title
                    tvBizDeal.setTextColor("#FFDE2D2D".parseColorOrDefault())
                    return@bizDeal
                }

                // These fallbacks apply only when neither list has entries, and they are tried in
                // order: a discount title without the icon, then originFeatureTags, then phone. If
                // none is present, the line stays hidden.
                if (business.packageList.isNullOrEmpty() && business.voucherList.isNullOrEmpty()) {
                    if (business.discount?.showIcon != true && business.discount?.title.isNotEmptyString()) {
                        tvBizDeal.show()
                        tvBizDeal.text = business.discount?.title
                        tvBizDeal.setTextColor("#FFDE2D2D".parseColorOrDefault())
                        return@bizDeal
                    }

                    // Feature tags and phone use "#FF999999", unlike the discount and voucher
                    // text.
                    if (business.originFeatureTags.isNotEmptyString()) {
                        tvBizDeal.show()
                        tvBizDeal.text = business.originFeatureTags
                        tvBizDeal.setTextColor("#FF999999".parseColorOrDefault())
                        return@bizDeal
                    }

                    if (business.phone.isNotEmptyString()) {
                        tvBizDeal.show()
                        tvBizDeal.text = business.phone
                        tvBizDeal.setTextColor("#FF999999".parseColorOrDefault())
                    }
                    return@bizDeal
                }

                // packageList is used when it has entries. Otherwise voucherList is used, and it
                // cannot be empty here because the branch above returned. Names "A" and "B" join
                // as "A,B", with no space.
                val vouchers = if (business.packageList.isNullOrEmpty()) business.voucherList else business.packageList
                var firstSub = true
                val stringBuilder = StringBuilder()
                vouchers.forEach {
                    if(firstSub) {
                        firstSub = false
                    } else {
                        stringBuilder.append(",")
                    }
                    stringBuilder.append(it.voucherName)
                }

                tvBizDeal.show()
                tvBizDeal.text = stringBuilder
                tvBizDeal.setTextColor("#FFDE2D2D".parseColorOrDefault())

            }


            // The picture is the first custom image, else the first head image's imageUrl. With
            // neither, the URL stays empty and the picture listeners are cleared.
            var imageUrl = ""
            val customImages = bean.localBiz?.customImages
            if (!customImages.isNullOrEmpty()) {
                imageUrl = customImages[0]
            } else {
                val headImages = bean.localBiz?.business?.headImages
                if (!headImages.isNullOrEmpty()) {
                    imageUrl = headImages[0].imageUrl
                }
            }

            if (imageUrl.isNotEmptyString()) {
                // The URL is scaled before the listeners, so a long-press hands the scaled URL to
                // onImageClick.
                imageUrl = ImageUrls.getScaledUrl(imageUrl, 320, 320, 1)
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

            // The whole row opens the item too, which covers rows whose picture is not clickable.
            root.setThrottledClickListener(onNext = {
                onItemClick(bean)
            })
        }

    }

}
