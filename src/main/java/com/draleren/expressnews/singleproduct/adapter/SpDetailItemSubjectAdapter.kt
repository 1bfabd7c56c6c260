/*
 * Binds subject cards for the nested subject list that SpDetailItemViewHolderKt creates and
 * SpDetailItemAdapter fills through replaceData. convert skips null items, casts the holder's
 * binding and sets padding by position. It then wires a throttled click that sends a tracking
 * event and opens the subject through DeepLinkRouter, loads the scaled cover with a placeholder,
 * and fills the title, subtitle and product count.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ItemSingleProductSubjectNewBinding
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import app.deeplink.DeepLinkRouter
import app.discover.SubjectInfo
import app.image.GlideImageLoader
import app.image.ImageUrls

class SpDetailItemSubjectAdapter : BaseQuickAdapter<SubjectInfo, DataBindingViewHolder> {

    /**
     * The holder uses this constructor, so the adapter starts empty and gets its data later
     * through replaceData.
     */
    constructor() : super(R.layout.item_single_product_subject_new, null)

    constructor(dataList: List<SubjectInfo>?) : super(R.layout.item_single_product_subject_new, dataList)

    override fun convert(holder: DataBindingViewHolder, item: SubjectInfo?) {
        // A null item returns at once and leaves the recycled views unchanged.
        item?: return
        (holder.binding as ItemSingleProductSubjectNewBinding?)?.let { binding ->
            if (holder.bindingAdapterPosition == 0) {
                binding.layoutContainer.setPadding(binding.layoutContainer.viewDpToPx(15), 0, binding.layoutContainer.viewDpToPx(15), 0)
            } else {
                binding.layoutContainer.setPadding(0, 0, 0, 0)
            }
            binding.root.setThrottledClickListener {
                AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-spdetail-topic-topicdetail", "spdetail")
                DeepLinkRouter.openSubjectFromItem(mContext, item)
            }
            val coverUrl = ImageUrls.getScaledUrl(item.coverUrl, 600, 0, 3)
            GlideImageLoader.loadIntoContext(mContext, R.drawable.deal_placeholder, binding.imgCover, coverUrl)
            binding.txtTitle.text = item.title
            binding.txtSubTitle.text = item.subTitle
            // spNum is formatted into the product-count string resource.
            binding.txtSpCount.text = mContext.getString(R.string.single_product_subjects_product_count, item.spNum)
        }
    }
}
