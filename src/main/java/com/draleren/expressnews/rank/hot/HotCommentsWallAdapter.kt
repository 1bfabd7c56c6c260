/*
 * Binds each HotComment into a row of the hot-comments-wall list. Each row shows the author, a
 * relative time, the message with links and emotion formatting, optional pictures, an optional
 * quoted reply, a deal card, a like count and some extra labels. The picture listener is handed to
 * the picture views while a row is bound, so setting it later only reaches rows bound afterwards.
 * The share and like listeners are read only when a tap happens, and they receive the row position
 * and the comment. Tapping the deal card opens the deal and logs an analytics event; tapping the
 * comment button or the whole row builds the same comments intent.
 */
package com.draleren.expressnews.rank.hot

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import analytics.AnalyticsLogger
import app.deeplink.DeepLinkRouter
import app.image.GlideImageLoader
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ListItemHotCommentsWallItemLayoutBinding
import com.mb.library.utils.linkifyWebLinks
import com.draleren.expressnews.kotlin.business.commonui.widget.CommonDialog
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import listener.ItemClickListener
import com.mb.library.utils.time.DateTimeUtil
import com.jakewharton.rxbinding4.view.clicks
import comment.HotComment
import emotion.EmotionHelper
import java.util.concurrent.TimeUnit

/**
 * dataList defaults to null and is passed straight to the base adapter together with the row
 * layout that every item is inflated from.
 */
class HotCommentsWallAdapter(dataList: List<HotComment>? = null)
    : BaseQuickAdapter<HotComment, DataBindingViewHolder>(R.layout.list_item_hot_comments_wall_item_layout, dataList) {

    // 图片点击监听
    var commentPicsClickListener: ItemClickListener? = null
    // 分享点击监听
    var shareClickListener: ItemClickListener? = null
    // 点赞点击监听
    var likeClickListener: ItemClickListener? = null

    /**
     * Runs once per adapter instance, ahead of the EmotionHelper.getInstance() calls that convert
     * makes for the comment and reply text.
     */
    init {
        EmotionHelper.init(mContext)
    }

    /**
     * Called for each bound row. A null item returns at once, and most visibility toggles below
     * are set in both branches so a recycled row does not keep the previous item's state.
     */
    override fun convert(holder: DataBindingViewHolder, bestComment: HotComment?) {
        bestComment ?: return
        // If the cast yields null, the whole apply block is skipped and nothing in the row
        // changes.
        val binding = holder.binding as ListItemHotCommentsWallItemLayoutBinding?
        binding?.apply {
            dividerView.visibility = View.VISIBLE
            // Read once at bind time; the share and like lambdas report this captured value when
            // tapped.
            val position = holder.bindingAdapterPosition
            // Only the final position shows bottomView: with 5 items, position 4 equals itemCount
            // - 1.
            if (position == itemCount - 1) {
                bottomView.visibility = View.VISIBLE
            } else {
                bottomView.visibility = View.GONE
            }
            root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))

            //头像&名字
            val author = bestComment.author
            if (author != null) {
                authorName.text = author.name
                avatar.bindUser(author, false)
            }
            //时间
            timeText.text = DateTimeUtil.getInterval(bestComment.time?.toLongOrNull() ?: 0L, true)
            //评论内容
            val htmlString = SpannableStringBuilder()
            // Links are turned into spans first, then emotion formatting runs over the same
            // builder with 15 dp converted to pixels and the current text size truncated to Int.
            htmlString.append(linkifyWebLinks(mContext, bestComment.msg))
            val emotionHelper = EmotionHelper.getInstance()
            val emotionSize = commentText.textSize.toInt()
            commentText.text = emotionHelper.format(htmlString, commentText.viewDpToPx(15), emotionSize)

            //图片
            val images = bestComment.images
            // A null or empty list hides the picture block.
            if (images.isNullOrEmpty()) {
                picsLayout.root.visibility = View.GONE
            } else {
                picsLayout.root.visibility = View.VISIBLE
                // A new CommentPicsView wraps the included layout on every bind and takes whatever
                // picture listener is set at that moment.
                val commentPicsView = CommentPicsView(mContext, picsLayout.root)
                commentPicsView.setOnCommentPicsClickListener(commentPicsClickListener)
                commentPicsView.bindImages(bestComment)
            }

            // The reply line is built piece by piece: author "Ann" replying to "Bob" gives "@Ann",
            // blank, the reply string, blank, "Bob", ":", blank, then the message. A null author
            // gives just "@".
            if (bestComment.replyComment != null) {
                replyLayout.visibility = View.VISIBLE

                val replyStringBuilder = SpannableStringBuilder()
                //谁回复
                replyStringBuilder.append("@")
                replyStringBuilder.append(bestComment.replyComment.author?.name ?: "")
                //回复谁
                if (!TextUtils.isEmpty(bestComment.replyComment.replyToAuthorName)) {
                    replyStringBuilder.append(mContext.getString(R.string.dm_blank_place))
                    replyStringBuilder.append(mContext.getString(R.string.dm_reply))
                    replyStringBuilder.append(mContext.getString(R.string.dm_blank_place))
                    replyStringBuilder.append(bestComment.replyComment.replyToAuthorName)
                }
                replyStringBuilder.append(":")
                replyStringBuilder.append(mContext.getString(R.string.dm_blank_place))

                val asQuetedText = bestComment.replyComment.msg
                replyStringBuilder.append(asQuetedText ?: "")

                val replyEmotionHelper = EmotionHelper.getInstance()
                val replyEmotionSize = replyText.textSize.toInt()
                // Same formatting as the main text, but with 13 dp instead of 15 dp.
                replyText.text = replyEmotionHelper.format(replyStringBuilder, replyText.viewDpToPx(13), replyEmotionSize)

                // Reply pictures are bound from replyComment itself but share the main picture
                // listener.
                if (bestComment.replyComment.images.isNullOrEmpty()) {
                    replyPicsLayout.root.visibility = View.GONE
                } else {
                    replyPicsLayout.root.visibility = View.VISIBLE
                    val replySummaryPicsView = CommentPicsView(mContext, replyPicsLayout.root)
                    replySummaryPicsView.setOnCommentPicsClickListener(commentPicsClickListener)
                    replySummaryPicsView.bindImages(bestComment.replyComment)
                }

            } else {
                replyLayout.visibility = View.GONE
            }

            // 优惠
            val dealInfo = bestComment.dealInfo
            if (dealInfo != null) {
                // A null, empty or "0" count shows the label text instead, while "12" shows 12.
                commentCount.text = if (!dealInfo.nComment.isNullOrEmpty() && "0" != dealInfo.nComment) {
                    dealInfo.nComment
                } else {
                    "评论"
                }

                // The comparison ignores case, so "TRUE" also counts. Expired titles get gray at
                // alpha 89 of 255 plus strike-through; the else branch resets both because the
                // paint is reused by recycled rows.
                if ("true".equals(dealInfo.isExpired, true)) {
                    dealTitle.setTextColor(Color.argb(89, 51, 51, 51))
                    dealTitle.paint.isStrikeThruText = true
                } else {
                    dealTitle.setTextColor(Color.argb(255, 51, 51, 51))
                    dealTitle.paint.isStrikeThruText = false
                }

                val dealTitleStr = StringBuilder()
                // titleEx with title gives "titleEx title", and titleEx alone is used as is. Title
                // alone gets the price prefixed when present, so price "$5" and title "Mug" give
                // "$5 Mug". If both are empty the text is empty.
                if (dealInfo.titleEx.isNotEmptyString() && dealInfo.title.isNotEmptyString()) {
                    dealTitleStr.append(dealInfo.titleEx)
                    dealTitleStr.append(" ")
                    dealTitleStr.append(dealInfo.title)
                } else if (dealInfo.titleEx.isNotEmptyString()) {
                    dealTitleStr.append(dealInfo.titleEx)
                } else if (dealInfo.title.isNotEmptyString()) {
                    if (!TextUtils.isEmpty(dealInfo.price)) {
                        dealTitleStr.append(dealInfo.price)
                        dealTitleStr.append(" ")
                    }
                    dealTitleStr.append(dealInfo.title)
                }
                dealTitle.text = dealTitleStr

                // deal_placeholder is passed to the loader along with imgUrl.
                GlideImageLoader.loadIntoContext(mContext, R.drawable.deal_placeholder, dealImage, dealInfo.imgUrl)
            } else {
                // With no deal, only the count falls back to the label text.
                commentCount.text = "评论"
            }

            // 优惠点击
            layoutDealInfo.setThrottledClickListener {
                if (dealInfo != null) {
                    DeepLinkRouter.openDealById(mContext, dealInfo.dealId, null)

                    // Both "id" and "dealId" carry the same deal id.
                    val eventArgs = mapOf(
                        "rip" to "deal_hotcomment",
                        "fromPage" to "deal_hotcomment",
                        "type" to "deal",
                        "id" to dealInfo.dealId,
                        "dealId" to dealInfo.dealId
                    ) as Map<String, Any>
                    val category = "ca.hot_deal"
                    val action = "deal_click"
                    AnalyticsLogger.logEventStatic(mContext, category, action, eventArgs, null, null, null)
                }
            }
            // 是否点赞
            likeIcon.setImageResource(if (bestComment.isLike) R.drawable.ic_bestcmt_liked else R.drawable.ic_bestcmt_like)
            // 点赞数
            val likeNum = bestComment.likeNum
            // Zero or negative counts show the label text instead of a number.
            if (likeNum > 0) {
                likeCount.text = likeNum.toString()
            } else {
                likeCount.text = "点赞"
            }
            // 分享点击
            layoutShareInfo.setThrottledClickListener {
                // The position here is the one captured at bind time.
                shareClickListener?.onItemClick(position, bestComment)
            }
            // 评论点击
            layoutCommentsInfo.setThrottledClickListener {
                // The dealId extra is added only when a deal exists; commentId, isDetail=true and
                // openKeyboard=false are always added.
                val intent = DeepLinkRouter.buildCommentsIntent(mContext, "deal")
                dealInfo?.let {
                    intent.putExtra("dealId", it.dealId)
                }
                intent.putExtra("commentId", bestComment.id)
                intent.putExtra("isDetail", true)
                intent.putExtra("openKeyboard", false)

                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // non-Activity context.
                if (mContext !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(intent)
            }
            // 点赞点击
            @SuppressLint("CheckResult")
            layoutLikeInfo.clicks()
                    .throttleFirst(5, TimeUnit.SECONDS)
                    .subscribe({
                        // throttleFirst lets the first tap through and drops the others in the
                        // next 5 seconds, so taps at 0 s, 2 s and 6 s deliver the 0 s and 6 s
                        // ones.
                        likeClickListener?.onItemClick(position, bestComment)
                    }) {
                        // Stream errors are printed instead of being thrown.
                        it.printStackTrace()
                    }
            // item 点击
            root.setThrottledClickListener {
                // A tap on the whole row builds the same intent as the comment button.
                val intent = DeepLinkRouter.buildCommentsIntent(mContext, "deal")
                dealInfo?.let {
                    intent.putExtra("dealId", it.dealId)
                }
                intent.putExtra("commentId", bestComment.id)
                intent.putExtra("isDetail", true)
                intent.putExtra("openKeyboard", false)

                if (mContext !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(intent)
            }
            // ------- 额外信息 -------
            extra.apply {
                // An empty tip hides the label; the dialog click listener is attached only when
                // the label is shown.
                if (bestComment.tip.isNullOrEmpty()) {
                    tvRewardLabel.visibility = View.GONE
                } else {
                    tvRewardLabel.visibility = View.VISIBLE
                    tvRewardLabel.text = bestComment.tip
                    // 点击打赏
                    tvRewardLabel.setThrottledClickListener {
                        CommonDialog.Builder(mContext)
                                .setTitle("评论官方打赏")
                                .setMessage(mContext.resources.getString(R.string.hot_comment_notify_dialog_msg))
                                .setPositiveButton(mContext.resources.getString(R.string.i_know))
                                .show()
                    }
                }

                // The bought and complain-fix labels follow their booleans directly and are reset
                // in both branches.
                if (bestComment.isBought) {
                    tvBoughtLabel.visibility = View.VISIBLE
                } else {
                    tvBoughtLabel.visibility = View.GONE
                }

                if (bestComment.isComplainFix) {
                    feedbackFixed.visibility = View.VISIBLE
                } else {
                    feedbackFixed.visibility = View.GONE
                }

            }
        }
    }
}
