/*
 * Supplies the share text, image and link for one subject detail to each channel the ShareContent
 * interface asks about. Title and description channels reuse two builders that join the title with
 * the subtitle or the description. The email, SMS and microblog channels first write their own
 * source, medium and campaign into the one lazily built utmParams. They then pass it to a builder
 * that appends a tracking link from ShareInfo.generateShareRefer and an app credit. A null
 * spSubjectInfo makes every text builder return an empty string.
 */
package com.draleren.expressnews.singleproduct

import android.content.Context
import ca.com.belvonor.android.R
import app.image.ImageUrls
import links.AppLinks
import app.discover.SubjectDetail
import app.model.ShareContent
import app.model.ShareInfo
import app.text.TextWidthUtils

class SpShareContent(
    private val mContext: Context,
    val spSubjectInfo: SubjectDetail?
) : ShareContent {
    /**
     * One instance is shared by the channel methods, and each of them overwrites source, medium
     * and campaign before use, so those values are never carried over from the previous channel.
     * Type and typeId are fixed when the property is first read.
     */
    val utmParams: ShareInfo.UtmParams by lazy {
        ShareInfo.UtmParams().also {
            it.type = "dpzt"
            it.typeId = spSubjectInfo!!.id.toString()
        }
    }

    private fun buildTitle(): String {
        val subjectInfo = spSubjectInfo ?: return ""
        return subjectInfo.title + "，" + subjectInfo.subTitle
    }


    private fun buildDescription(): String {
        val subjectInfo = spSubjectInfo ?: return ""
        var des: String = subjectInfo.title + "，" + subjectInfo.description
        return des
    }

    private fun buildEmailText(utmParams: ShareInfo.UtmParams): String {
        val subjectInfo = spSubjectInfo ?: return ""
        val title: String? = subjectInfo.title
        val des: String? = subjectInfo.description
        val refer: String? = ShareInfo.generateShareRefer(subjectInfo.referUrl, utmParams)
        // A null title, description or link appears as the text "null", because Kotlin string
        // concatenation turns null into that word.
        return (title + "，" + des
                + "; " + refer + " (来自 " + mContext.resources.getString(R.string.app_name_CN)
                + " 移动客户端。更多信息，请点击 " + (AppLinks.APP_URL + " )"))
    }

    private fun buildWeiboText(utmParams: ShareInfo.UtmParams): String {
        val subjectInfo = spSubjectInfo ?: return ""
        // Tail that follows the title and description; its single %s takes the tracking link.
        val format = "，小伙伴们快去围观！%s更多折扣更多晒货，尽在@" + mContext.resources.getString(R.string.app_name_CN) + "APP " + AppLinks.APP_URL
        val sb = StringBuilder()
        sb.append(subjectInfo.title)
        sb.append("，")
        sb.append(subjectInfo.description)
        val result: String
        val sb1 = StringBuilder()
        sb1.append(sb)
        val textWidth: Float
        // Substitutes the link only when the format holds exactly one %s; in that case 7 is added
        // to the measured width.
        val firstIndex = format.indexOf("%s")
        val secondIndex = format.lastIndexOf("%s")
        if (firstIndex >= 0 && firstIndex == secondIndex) {
            sb1.append(String.format(format, ShareInfo.generateShareRefer(subjectInfo.referUrl, utmParams)))
            textWidth = TextWidthUtils.getTextWidth(sb1.toString()) + 7
        } else {
            sb1.append(format)
            textWidth = TextWidthUtils.getTextWidth(sb1.toString())
        }

        // Below 140 the full text is used. Otherwise the title and description are cut to fit the
        // width the tail leaves. For example, a tail measuring 100 leaves 40, and less 2 gives 38
        // for the cut text, which is followed by "..." and the tail. A tail of 140 or more leaves
        // 0.
        if (textWidth < 140) {
            result = sb1.toString()
        } else {
            // Clears sb1 and rebuilds only the tail, measured the same way as above.
            sb1.delete(0, sb1.length)
            val left: Float
            val textWidth2: Float
            val firstIndex2 = format.indexOf("%s")
            val secondIndex2 = format.lastIndexOf("%s")
            if (firstIndex2 >= 0 && firstIndex2 == secondIndex2) {
                sb1.append(String.format(format, ShareInfo.generateShareRefer(subjectInfo.referUrl, utmParams)))
                textWidth2 = TextWidthUtils.getTextWidth(sb1.toString()) + 7
            } else {
                sb1.append(format)
                textWidth2 = TextWidthUtils.getTextWidth(sb1.toString())
            }
            left = 140 - textWidth2

            var remainWidth = 0
            if (left > 0) {
                remainWidth = (left - 2).toInt()
            }
            result = TextWidthUtils.truncateToWidth(sb.toString(), remainWidth) + "..." + sb1.toString()
        }
        return result
    }

    private fun buildSmsText(utmParams: ShareInfo.UtmParams): String {
        val subjectInfo = spSubjectInfo ?: return ""
        val title: String? = subjectInfo.title
        val des: String? = subjectInfo.description
        val refer: String? = ShareInfo.generateShareRefer(subjectInfo.referUrl, utmParams)

        return (title + "，" + des
                + "，快来围观： " + refer + " (来自 " + mContext.resources.getString(R.string.app_name_CN)
                + " 移动客户端。更多信息，请点击 " + (AppLinks.APP_URL + " )"))
    }

    override fun getImgUrl(): String {
        // A null subject passes a null cover URL to the thumbnail helper.
        return ImageUrls.getThumbnailUrl(spSubjectInfo?.coverUrl, 600, 3)
    }

    override fun getShareTitle2WeChatTimeLine(): String {
        return buildTitle()
    }

    override fun getShareTitle2WeChat(): String {
        return buildTitle()
    }

    override fun getShareTitle2QQ(): String {
        return buildTitle()
    }

    override fun getShareTitle2Email(): String {
        return buildTitle()
    }

    override fun getShareDesc2WeChatTimeLine(): String {
        return buildDescription()
    }

    override fun getShareDesc2WeChat(): String {
        return buildDescription()
    }

    override fun getShareDesc2QQ(): String {
        return buildDescription()
    }

    override fun getShareDesc2Email(): String {
        // The channel values must be set before building, since buildEmailText reads them through
        // generateShareRefer.
        utmParams.source = "email"
        utmParams.medium = "email"
        utmParams.campaign = "android_email_share"
        return buildEmailText(utmParams)
    }

    override fun getShare2Sms(): String {
        utmParams.source = "message"
        utmParams.medium = "social"
        utmParams.campaign = "android_text_share"
        return buildSmsText(utmParams)
    }

    override fun getShare2SinaWeiboContent(): String {
        utmParams.source = "weibo"
        utmParams.medium = "social"
        utmParams.campaign = "android_weibo_share"
        return buildWeiboText(utmParams)
    }

    override fun getShare2FaceBook(): String {
        return buildDescription()
    }

    override fun getWapUrl(): String {
        // Raw refer URL without tracking parameters, or empty when there is no subject.
        return spSubjectInfo?.referUrl ?: ""
    }

    override fun getCopyUrlExTra(): String {
        return ""
    }
}
