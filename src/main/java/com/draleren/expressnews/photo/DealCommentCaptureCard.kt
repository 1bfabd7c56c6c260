/*
 * Turns one deal comment into a shareable capture card by filling a fixed layout and supplying its
 * deal image to the ImageCapture base. bindData hands off to bindComment, which fills in the
 * author row, a bought icon, a gray reply prefix with the quoted original comment, and the comment
 * text with an image-count chip. It also sets the like count, the deal title and price, and a QR
 * code of the tracked deal link. getImageItems picks one deal image url, loads it into ivDealPic
 * and returns it as the only capture item. Every method reaches the views through the same lazily
 * cast binding.
 */
package com.draleren.expressnews.photo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DealAndCommentDataBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3
import com.belvonor.android.databinding.LayoutCaptureDealCommentBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.user.view.AvatarWidget
import com.draleren.expressnews.pribenex.view.UgcEditText
import com.mb.library.utils.linkifyWebLinks
import com.draleren.expressnews.comment.RoundTagSpan
import com.draleren.expressnews.kotlin.utils.CenteredImageSpan
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import comment.Comment2
import display.DensityUtils
import app.image.GlideImageLoader
import app.image.ImageUrls
import app.net.model.UserLink
import qrcode.QrCodeEncoder
import kotlin.math.roundToInt

class DealCommentCaptureCard(
    private val context: Context,
    listener: ImageCapture.Callback<DealAndCommentDataBean>
) : ImageCapture<DealAndCommentDataBean>(context, listener) {

    /**
     * Height-to-width ratio for the banner url in getImageItems; a 1080 px screen width gives a
     * requested height of (1080 * 0.51).toInt() = 550.
     */
    private val imageAspectRatio = 0.51f
    /**
     * getBinding() is called and cast on first access only; every later access reuses that same
     * binding object.
     */
    private val binding by lazy { getBinding() as LayoutCaptureDealCommentBinding }

    /**
     * Used for both the main comment and the quoted reply: the message text with web links colored
     * by linkColor, then an optional chip showing the image count.
     */
    private fun buildCommentText(
        comment: Comment2,
        linkColor: Int = R.color.color_808080
    ): CharSequence {
        val ssb = SpannableStringBuilder()

        // 评论内容
        val commentText = comment.msg
        if (commentText != null) {
            ssb.append(linkifyWebLinks(
                context,
                commentText.trim { it <= ' ' },
                context.resources.getColor(linkColor)
            ))
        }

        // 图片标签
        val imageSize = comment.images?.size ?: 0
        // A trashed comment keeps its text but loses the image chip.
        val commentIsTrash = "user_trash" == comment.state
        if (imageSize > 0 && !commentIsTrash) {
            // The chip text is the image count followed by a fixed suffix, so three images give a
            // tag that starts with "3".
            val tag = "${imageSize}张图片"
            val span = RoundTagSpan(
                context,
                R.color.color_gray_f2,
                tag,
                null,
                linkColor
            )
            span.setCornerRadius(DensityUtils.dpToPx(4f).toFloat())
            val spanText = SpannableString(tag)
            // The span covers the whole tag, so RoundTagSpan draws it as one gray chip with 4 dp
            // corners.
            spanText.setSpan(span, 0, tag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(spanText)
            // A zero-width space follows the chip, so the built text never ends on the span
            // itself.
            ssb.append("\u200B")
        }

        return ssb
    }

    private val dataBinding: LayoutCaptureDealCommentBinding
        get() = binding

    private fun showQrCode(dealInfo: DealInfo3) {
        // Tracking is keyed by "dealcomment" and the deal id; when the result is empty no QR
        // bitmap is set.
        val qrCodeUrl = buildTrackedUrlWithDevice(dealInfo.referUrl, "dealcomment", dealInfo.dealId)
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            var qrCodeSize = dataBinding.ivQrCode.measuredWidth
            var qrCodeSizeH: Int = dataBinding.ivQrCode.measuredHeight
            // Before layout the measured sizes are 0, so fall back to a square with a side of
            // App.density * 100, rounded.
            if (qrCodeSize == 0 || qrCodeSizeH == 0) {
                qrCodeSize = (App.density * 100).roundToInt()
                qrCodeSizeH = qrCodeSize
            }
            // A null bitmap goes through reportFailure, and ivQrCode is left as it was.
            val qrCodeImage = QrCodeEncoder.createQrCode(qrCodeUrl, qrCodeSize, qrCodeSizeH, null, Color.WHITE, true)
            qrCodeImage?.also {
                dataBinding.ivQrCode.setImageBitmap(it)
            } ?: run {
                reportFailure("failed to get qiCodeImage for:" + qrCodeUrl)
            }
        }
    }

    /**
     * Order matters here: the bought icon is set on range 0..1 while content still holds only its
     * placeholder, before the reply prefix and comment text are appended.
     */
    @SuppressLint("SetTextI18n")
    fun bindComment(dataBean: DealAndCommentDataBean) {
        with(dataBinding) {
            val model = dataBean.mCommentView
            val author = model.author
    
            // 头像
            (mUserAvatarImageGroup as AvatarWidget).bindUser(author, model.isWinner)

            if (author != null) {
                // 用户名
                tvUserName.text = author.getName()
                // 等级
                if (author.getLevel().isNullOrEmpty()) {
                    llDegree.hide()
                } else {
                    llDegree.show()
                    tvLv.text = author.getLevel()
                }
            } else {
                // With no author, the name is cleared and the level row hidden.
                llDegree.hide()
                tvUserName.text = ""
            }

            // 艾特用户
            val userList: MutableList<UserLink> = ArrayList()
            if (model.atUsers != null) {
                userList.addAll(model.atUsers)
            }

            val content = SpannableStringBuilder()

            // 评论标签
            if (model.state != "user_trash"
                && model.isBought()) {
                // The "#" is a one-character placeholder that CenteredImageSpan draws as the
                // bought icon.
                content.append("#")
                content.setSpan(
                    CenteredImageSpan(context, R.drawable.comment_is_bought_label_icon),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // 回复前缀
            val headPrefix = SpannableStringBuilder()
            val replyComment = model.replyComment
            if (replyComment != null) {
                // Built as reply label, blank, at sign, the replied author's name (empty when
                // null), colon and blank; the whole prefix is then colored gray.
                headPrefix
                    .append(context.getString(R.string.dm_reply))
                    .append(context.getString(R.string.dm_blank_place))
                    .append(context.getString(R.string.dm_at))
                    .append(replyComment.author?.name ?: "")
                    .append(context.getString(R.string.dm_colon))
                    .append(context.getString(R.string.dm_blank_place))
                val colorStart = Color.parseColor("#FF808080")
                headPrefix.setSpan(
                    ForegroundColorSpan(colorStart),
                    0,
                    headPrefix.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                content.append(headPrefix)

                // 被回复评论
                uetOriginalContent.show()
                // The quoted original starts with its author name and a full-width colon. A
                // trashed reply then shows a fixed deleted notice; otherwise it gets an optional
                // bought marker plus the same text and chip as the main comment.
                replyComment.also {
                    val reply = SpannableStringBuilder()
                    reply.append((replyComment.author?.name ?: "") + "：")
                    if (it.state == "user_trash") {
                        reply.append("评论已删除")
                    } else {
                        if (it.state != "user_trash"
                            && it.isBought()) {
                            reply.append("「买过」")
                        }
                        reply.append(buildCommentText(it))
                    }
                    (uetOriginalContent as UgcEditText).setFormatText(reply)
                }

            } else {
                uetOriginalContent.hide()
            }

            // 评论内容
            content.append(buildCommentText(model))

            // 处理艾特
            userList.apply {
                (tvCommentContent as UgcEditText).refreshMatchUsers(this, Color.parseColor("#FF808080"))
            }
            (tvCommentContent as UgcEditText).setFormatText(content)

            // 点赞数
            if (model.likeNum > 0) {
                tvPraiseNum.text = "获得 " + model.likeNum + " 个赞"
                tvPraiseNum.show()
            } else {
                tvPraiseNum.hide()
            }

            // 优惠信息
            dataBean.mDealDetailBase.apply {
                tvDealTitle.text = title
                // titleEx wins when non-null; otherwise the price is shown alone, or with the list
                // price in parentheses, so "$10" and "$15" give "$10($15)".
                tvDealPrice.text = titleEx?: if (listPrice.isNullOrEmpty()) {
                    price
                } else {
                    "$price($listPrice)"
                }
                // Uses this DealInfo3 for the QR link, after the deal text has been set.
                showQrCode(this)
            }
        }
    }

    /**
     * Every data bean uses the same layout.
     */
    override fun getLayoutId(dataBean: DealAndCommentDataBean?): Int {
        return R.layout.layout_capture_deal_comment
    }

    override fun bindData(dataBean: DealAndCommentDataBean) {
        bindComment(dataBean)
    }

    override fun getContentView(): View {
        return dataBinding.llRoot
    }

    /**
     * A null dataBean gives an empty list; otherwise the list holds exactly one item.
     */
    override fun getImageItems(dataBean: DealAndCommentDataBean?): MutableList<ImageItem?> {
        val imageItems: MutableList<ImageItem?> = ArrayList()
        // This local shadows the lazy property within the method.
        val binding = dataBinding
        dataBean?.also {
            val dealInfo = it.mDealDetailBase
            val collection = dealInfo.collection
            // Only the first banner is used, and only if its imageUrl is non-empty; otherwise the
            // deal image is used, and if that is empty too the url is null.
            val bannerList = collection?.bannerList
            // First banner image preferred, sized to App.screenWidth and 0.51 of it. Otherwise the deal
            // image is cropped to 640; otherwise the url is null and is still added as an item.
            val url = if (!bannerList.isNullOrEmpty() && !TextUtils.isEmpty(bannerList[0].imageUrl)) {
                ImageUrls.buildSizedUrl(
                    bannerList[0].imageUrl,
                    App.screenWidth,
                    (App.screenWidth * imageAspectRatio).toInt(),
                    1
                )
            } else if (!TextUtils.isEmpty(dealInfo.imgUrl)) {
                ImageUrls.getCroppedUrl(dealInfo.imgUrl, 640, 3)
            } else {
                null
            }

            GlideImageLoader.loadIntoContext(
                context,
                R.drawable.deal_placeholder_big,
                binding.ivDealPic,
                url
            )
            imageItems.add(ImageItem(url, binding.ivDealPic))
        }

        return imageItems
    }

    /**
     * Returns the same ivDealPic view that getImageItems pairs with the url.
     */
    override fun createView(): View {
        return dataBinding.ivDealPic
    }

    /**
     * Every data bean is accepted.
     */
    override fun isValid(dataBean: DealAndCommentDataBean): Boolean {
        return true
    }

    override fun createFileName(): String {
        // The file is named after the current epoch milliseconds, for example 1700000000000.png.
        return "${System.currentTimeMillis()}.png"
    }
}
