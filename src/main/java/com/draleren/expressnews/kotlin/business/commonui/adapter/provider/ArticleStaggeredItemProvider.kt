/*
 * Binds one shopping-guide item into a card of a two-column staggered grid. The card and the
 * picture take one column's width, and the picture's height comes from an aspect ratio. Guide
 * items use a fixed ratio; other items use the ratio of their first image. The card then loads the
 * scaled image and fills in the title, the author and the like state.
 */
package com.draleren.expressnews.kotlin.business.commonui.adapter.provider

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ConvertUtils
import android.app.Activity

import ca.com.belvonor.android.R

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewCommonArticleStaggeredItemBinding
import com.mb.library.utils.formatDescription
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.pribenex.main.PribeNexLikeClickListener

import app.image.ImageUrls
import format.CountFormatter

class ArticleStaggeredItemProvider : BaseItemProvider<Pair<Int, ShoppingGuideItem>, DataBindingViewHolder>() {
    companion object {
        /**
         * Gap in dp. On a 1080 px screen where 6 dp is 18 px, each column is (1080 - 54) / 2 = 513
         * px.
         */
        private const val ITEM_SPACING_PX = 6f
    }

    // width of one of the two columns, leaving three gaps
    private val columnWidth: Int by lazy {
        (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(ITEM_SPACING_PX) * 3)/2
    }

    /**
     * Height over width, so a guide picture is three quarters as tall as the column is wide.
     */
    private val defaultAspectRatio:Float = (3/4f)

    /**
     * This ratio is replaced only when the first image has a positive width and height. Otherwise
     * it is 1.0 for that item.
     */
    private var aspectRatio:Float = 1.0f

    override fun viewType(): Int = 10201

    override fun layout(): Int = R.layout.view_common_article_staggered_item

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, ShoppingGuideItem>, i: Int) {
        (dbvh.binding as ViewCommonArticleStaggeredItemBinding?)?.also {
            val item = pair.second
            it.itemContainer.layoutParams.width = this@ArticleStaggeredItemProvider.columnWidth
            val imageUrl = if (item.contentType == "guide"){
                it.ivType.show()
                val aspectRatio = defaultAspectRatio
                val url = item.image?.url ?: ""
                it.ivPicture.layoutParams.apply {
                    width = columnWidth
                    height = (columnWidth * aspectRatio).toInt()
                }
                url
            } else {
                it.ivType.hide()
                // Reset on every bind so that the previous item's ratio doesn't carry over when
                // this item has no usable image.
                aspectRatio = 1.0f
                // A null or empty images list yields no image and an empty URL.
                val image = item.images?.firstOrNull() as PribeNexImage?
                val url = if (image != null){
                    if (image.width > 0 && image.height > 0) {
                        // A 600 x 900 image gives 1.5, so the picture is one and a half columns
                        // tall.
                        aspectRatio = image.height.toFloat() / image.width
                    }
                    image.url
                } else ""
                it.ivPicture.layoutParams.apply {
                    width = columnWidth
                    height = (columnWidth * aspectRatio).toInt()
                }
                url
            }

            val imgUrl = ImageUrls.getScaledUrl(imageUrl, 640, 0, 3)
            it.ivPicture.loadImage(imgUrl)

            it.tvTitle.text = formatDescription(item.title, item.description)
            it.ugcUser.setUser(item.author)
            it.tvIntrucger.text = item.author.name
            it.tvPraiseCount.isChecked = item.isLike
            // For these two state codes the like toggle is hidden entirely.
            if (item.stateCode == 13 || item.stateCode == 4) {
                it.tvPraiseCount.hide()
            } else {
                it.tvPraiseCount.show()
                // A count of zero or less shows no text instead of 0.
                it.tvPraiseCount.text = if (item.likeNum > 0) CountFormatter.format(item.likeNum.toLong()) else ""
            }
            // Rebuilt on each bind with the current item and holder. mContext must be an Activity
            // for the cast to succeed.
            it.tvPraiseCount.setOnClickListener(PribeNexLikeClickListener(mContext as Activity, item, dbvh, "evaluation_city"))
        }
    }

}
