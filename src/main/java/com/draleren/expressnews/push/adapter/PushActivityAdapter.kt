/*
 * Adapts a nullable list of push messages into RecyclerView rows, using one of two row layouts.
 * getItemViewType turns each message's type string into a ContentType ordinal, and both
 * onCreateViewHolder and onBindViewHolder read that same ordinal back to choose the layout and the
 * bind method. Topic rows get their per-type label, title, counter and image list from
 * bindTopicItem. Business rows get theirs from bindLocalBizItem. Both end in bindImages, which
 * picks a one, two or three picture arrangement. Every row and picture click goes through
 * openMessage, which logs the read and then follows the message's deep link.
 */
package com.draleren.expressnews.push.adapter

import analytics.AnalyticsLogger
import app.deeplink.DeepLinkRouter
import app.image.ImageUrls
import app.model.reward.ContentType
import app.model.reward.MessageContent
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue
import com.belvonor.android.databinding.ItemMessageLocalBizBinding
import com.belvonor.android.databinding.ItemMessageTopicNomalBinding
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.pribenex.topic.CoverImageGroup
import com.draleren.expressnews.more.set.AppSettings
import format.CountFormatter
import com.mb.library.utils.time.DateTimeUtil

/**
 * The adapter never modifies messages; a null list behaves like an empty one in the count,
 * view-type and bind methods.
 */
class PushActivityAdapter(
    private val context: Context,
    private val messages: List<MessageContent>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Does nothing unless the message has a scheme object whose scheme string is non-empty. The
     * analytics event is sent before routing, with the message type, the content id as text and a
     * fixed list source.
     */
    private fun openMessage(e: MessageContent) {
        if (e.scheme != null && e.scheme!!.scheme.isNotEmptyString()) {
            AnalyticsLogger(context).logHotPushReading(e.type, e.contentId.toString(), "subscribe_list")
            DeepLinkRouter.openSchemeLink(context, e.scheme!!)
        }
    }

    /**
     * Holder for the business layout; its view type must be TYPE_LOCAL_BIZ's ordinal, or the cast
     * in onBindViewHolder fails.
     */
    class LocalBizViewHolder(
        val binding: ItemMessageLocalBizBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Built once per holder from the inflated root and reused on every rebind, so bindImages
         * must fully reset it each time.
         */
        val imageGroup: CoverImageGroup = CoverImageGroup(itemView)
    }

    /**
     * Holder for every view type other than TYPE_LOCAL_BIZ, matching the else branches of
     * onCreateViewHolder and onBindViewHolder.
     */
    class TopicViewHolder(
        val binding: ItemMessageTopicNomalBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        val imageGroup: CoverImageGroup = CoverImageGroup(itemView)
    }


    /**
     * Resets the shared views first, then lets the branch for f fill in the label, title, counter,
     * cover URL and image list. bindImages runs last, so any change a branch makes to coverUrl or
     * items decides the picture layout.
     */
    private fun bindTopicItem(
        h: TopicViewHolder,
        f: ContentType,
        e: MessageContent,
    ) {
        val b = h.binding
        val rootView = b.root
        // The listener is replaced on each bind, so a recycled row always opens the message it
        // currently shows.
        rootView.setThrottledClickListener { openMessage(e) }
        // Starts empty; branches that add nothing leave bindImages to fall back to the single
        // cover URL.
        val items: ArrayList<String>? = ArrayList()
        var coverUrl: String?

        b.dateLayout.dateText.text = DateTimeUtil.getIntervalDate(e.date, AppSettings.isNewsChannelEnabled(context))
        b.title.text = if (e.getCustomTitle().isNotEmptyString()) e.getCustomTitle() else e.title
        // Subtitle and counter are hidden by default because holders are recycled; only the post,
        // guide, special subject and hot item branches turn them back on.
        b.subTitle.visibility = View.GONE
        b.countIcon.visibility = View.GONE
        b.countText.visibility = View.GONE
        // Default cover for branches that leave it alone; post, activity and three-picture
        // business set it to an empty string, so they show a cover only through their image list.
        coverUrl = e.image
        when (f) {

            // Reward rows keep the message cover and title and add custom images only when
            // present.
            ContentType.TYPE_REWARD -> {
                b.label.text = "兑换商城"
                if (!e.getCustomImages().isNullOrEmpty()) {
                    val customImagesTemp = e.getCustomImages()
                    items!!.addAll(customImagesTemp!!)
                }
            }

            // Post rows take their pictures from the post itself and show the author name as the
            // label, or empty text without an author.
            ContentType.TYPE_POST -> {
                val post = e.getPost()
                val images = post.getImages()
                for (img in images) {
                    items!!.add(img.getUrl())
                }
                b.label.text = if (post.getAuthor() != null) post.getAuthor().name else ""
                b.title.text = if (post.title.isNotEmptyString()) post.title else post.getDescription()
                b.countIcon.visibility = View.VISIBLE
                var iconRes = R.drawable.home_list_icon_collection
                // Below 20 comments the largest of favorites, likes and shares is shown; strict
                // comparisons keep the earlier icon on ties. Example: favorites 5, likes 8, shares
                // 8 gives the like icon and the text for 8. At 20 or more comments the comment
                // icon and comment count are shown instead.
                if (post.getCommentNum() < 20) {
                    var best = post.getFavoriteNum()
                    if (best < post.getLikeNum()) { best = post.getLikeNum(); iconRes = R.drawable.ic_overseas_top_guide_like }
                    if (best < post.getShareUserCount()) { best = post.getShareUserCount(); iconRes = R.drawable.home_list_icon_share }
                } else {
                    iconRes = R.drawable.home_list_icon_comment
                }
                b.countIcon.setImageResource(iconRes)
                b.countText.visibility = View.VISIBLE
                // Recomputes the same maximum as the icon choice above, so icon and number always
                // refer to the same counter.
                b.countText.text = if (post.getCommentNum() < 20) CountFormatter.format(
                    Math.max(
                        post.getFavoriteNum(),
                        Math.max(post.getLikeNum(), post.getShareUserCount())
                    ).toLong()
                ) else CountFormatter.format(
                    post.getCommentNum().toLong()
                )
                coverUrl = ""
            }

            // The label includes the topic content count only when it is positive; custom images
            // take priority over the message's own image list.
            ContentType.TYPE_ACTIVITY -> {
                b.label.text = if (e.getTopicContentNum() > 0) context.getString(
                    R.string.push_activity_with_post,
                    e.getTopicContentNum()
                ) else context.getString(R.string.push_activity_without_post)
                coverUrl = ""
                val customImages = e.getCustomImages()
                if (customImages.isNullOrEmpty()) {
                    val images = e.getImages()
                    items!!.addAll(images!!)
                } else {
                    val customImagesTemp = e.getCustomImages()
                    items!!.addAll(customImagesTemp!!)
                }
            }

            // Guide rows use the guide's image as cover when present, otherwise the message cover;
            // counter rules match the post branch but use a different like icon.
            ContentType.TYPE_GUIDE -> {
                val guide = e.getGuide()
                val customImagesGuide = guide.getCustomImages()
                if (!customImagesGuide.isNullOrEmpty()) {
                    val customImagesTemp = guide.getCustomImages()
                    items!!.addAll(customImagesTemp!!)
                }
                val img = guide.image
                if (img != null) {
                    coverUrl = img.getUrl()
                }
                b.label.text = if (guide.getAuthor() != null) {
                    guide.getAuthor().name
                } else {
                    ""
                }
                b.title.text = if (TextUtils.isEmpty(guide.getCustomTitle())) guide.title else guide.getCustomTitle()
                b.countIcon.visibility = View.VISIBLE
                var iconRes = R.drawable.home_list_icon_collection
                if (guide.getCommentNum() < 20) {
                    var best = guide.getFavoriteNum()
                    if (best < guide.getLikeNum()) { best = guide.getLikeNum(); iconRes = R.drawable.home_list_icon_like }
                    if (best < guide.getShareUserCount()) { best = guide.getShareUserCount(); iconRes = R.drawable.home_list_icon_share }
                } else {
                    iconRes = R.drawable.home_list_icon_comment
                }
                b.countIcon.setImageResource(iconRes)
                b.countText.visibility = View.VISIBLE
                b.countText.text = if (guide.getCommentNum() < 20) CountFormatter.format(
                    Math.max(
                        guide.getFavoriteNum(),
                        Math.max(guide.getLikeNum(), guide.getShareUserCount())
                    ).toLong()
                ) else CountFormatter.format(
                    guide.getCommentNum().toLong()
                )
            }

            // Free-trial rows prefer the trial's custom title and custom images, and always take
            // the trial's image as the cover.
            ContentType.TYPE_PUBLIC_TEST -> {
                b.label.text = "免费试用"
                val publicTest = e.getPublicTest()
                val customImagesTest = publicTest.customImages
                if (!customImagesTest.isNullOrEmpty()) {
                    val customImagesTemp = publicTest.customImages
                    items!!.addAll(customImagesTemp!!)
                }
                coverUrl = publicTest.image
                b.title.text = if (publicTest.customTitle.isNotEmptyString()) publicTest.customTitle else publicTest.title
            }

            // Custom images take priority over the business head images; with neither, the list
            // stays empty and the cover is the empty string set below.
            ContentType.TYPE_LOCAL_BIZ_THREE_PIC -> {
                val localBiz = e.getLocalBiz()
                val business = localBiz.getBusiness()
                coverUrl = ""
                val customImagesBiz = localBiz.getCustomImages()
                if (customImagesBiz.isNullOrEmpty()) {
                    val headImages = business.getHeadImages()
                    if (headImages != null) {
                        for (item in headImages) {
                            items!!.add(item.imageUrl)
                        }
                    }
                } else {
                    val customImagesTemp = localBiz.getCustomImages()
                    items!!.addAll(customImagesTemp!!)
                }

                // With no custom title, both names are joined by two spaces when both are
                // non-empty, otherwise the primary name alone is used, even if empty.
                b.title.text = if (localBiz.getCustomTitle().isNotEmptyString()) localBiz.getCustomTitle() else {
                    val businessT = localBiz.getBusiness()
                    if (businessT.getName()
                            .isNotEmptyString() && businessT.getNameEn().isNotEmptyString()
                    ) businessT.getName() + "  " + businessT.getNameEn() else businessT.getName()
                }
                // Adds discount or offer text below the title; a null business leaves the subtitle
                // hidden from the reset above.
                b.subTitle.bindVenueSubtitle(business)
                val addressTv = b.label
                // The label shows the address here and is hidden when there is no business or no
                // address.
                if (business != null && business.getAddress().isNotEmptyString()) {
                    addressTv.visibility = View.VISIBLE
                    addressTv.text = business.getAddress()
                } else {
                    addressTv.visibility = View.GONE
                }
            }
            // Shares the image, cover and title logic of the free-trial branch.
            ContentType.TYPE_PUBLIC_TEST_REPORT -> {
                b.label.text = if (f === ContentType.TYPE_PUBLIC_TEST) "免费试用" else null
                val publicTest = e.getPublicTest()
                val customImagesTest = publicTest.customImages
                if (!customImagesTest.isNullOrEmpty()) {
                    val customImagesTemp = publicTest.customImages
                    items!!.addAll(customImagesTemp!!)
                }
                coverUrl = publicTest.image
                b.title.text = if (publicTest.customTitle.isNotEmptyString()) publicTest.customTitle else publicTest.title
            }

            // Special-subject rows show their subtitle and a single-item icon. The counter shows
            // the item count when positive, otherwise fixed text.
            ContentType.TYPE_SP_SUBJECT -> {
                b.label.text = "好货专题"
                val spSubjectDetail = e.getSpSubjectDetail()
                val customImagesSub = spSubjectDetail.getCustomImages()
                if (!customImagesSub.isNullOrEmpty()) {
                    val customImagesTemp = spSubjectDetail.getCustomImages()
                    items!!.addAll(customImagesTemp!!)
                }
                coverUrl = spSubjectDetail.coverUrl
                b.title.text = if (spSubjectDetail.getCustomTitle().isNotEmptyString()) spSubjectDetail.getCustomTitle() else spSubjectDetail.title
                b.subTitle.visibility = View.VISIBLE
                b.subTitle.text = spSubjectDetail.subTitle
                b.countIcon.visibility = View.VISIBLE
                b.countIcon.setImageResource(R.drawable.ic_deal_danpin_icon)
                b.countText.visibility = View.VISIBLE
                b.countText.text = if (spSubjectDetail.getSpNum() > 0) spSubjectDetail.getSpNum()
                    .toString() else "单品"
            }

            // Hot-item rows reuse the special-subject label and show a subtitle, but leave the
            // counter hidden.
            ContentType.TYPE_HOT_SP -> {
                b.label.text = "好货专题"
                val hotSp = e.getHotSp()
                val customImagesHot = hotSp.getCustomImages()
                if (!customImagesHot.isNullOrEmpty()) {
                    val customImagesTemp = hotSp.getCustomImages()
                    items!!.addAll(customImagesTemp!!)
                }
                coverUrl = hotSp.coverUrl
                b.title.text = if (hotSp.getCustomTitle().isNotEmptyString()) hotSp.getCustomTitle() else hotSp.title
                b.subTitle.visibility = View.VISIBLE
                b.subTitle.text = hotSp.subTitle
            }

            else -> {
                // Unrecognized types get an empty label and only the message's custom images.
                b.label.text = ""
                if (!e.getCustomImages()
                        .isNullOrEmpty()
                ) {
                    val customImagesTemp = e.getCustomImages()
                    items!!.addAll(customImagesTemp!!)
                }
            }
        }

        // Bind images: 1 / 2 / 3 layout via CoverImageGroup
        bindImages(h.imageGroup, coverUrl, items, e)
    }

    /**
     * Bind local business item using ItemMessageLocalBizBinding
     */
    private fun bindLocalBizItem(
        h: LocalBizViewHolder,
        e: MessageContent,
    ) {
        val b = h.binding
        // Without business data the method returns before binding anything, including the click
        // listener.
        val localBiz = e.getLocalBiz() ?: return
        val bizDTO = localBiz.getBusiness() ?: return
        val rootView = b.root
        rootView.setThrottledClickListener { openMessage(e) }
        // Date
        if (e.date > 0L) {
            b.dateLayout.dateText.visibility = View.VISIBLE
            b.dateLayout.dateText.text = DateTimeUtil.getIntervalDate(e.date, true)
        } else {
            b.dateLayout.dateText.visibility = View.GONE
        }
        // The logo is the cover; when custom images exist they replace it with the one, two or
        // three picture arrangement.
        bindImages(h.imageGroup, bizDTO.getLogo(), localBiz.getCustomImages(), e)
        // Title
        if (localBiz.getCustomTitle().isNotEmptyString()) {
            b.title.text = localBiz.getCustomTitle()
        } else {
            // Falls back from name to English name to empty text. A coupon title is appended after
            // a full-width colon only if a name exists. Example: name "Cafe" and coupon "10% off"
            // give "Cafe：10% off"; no names give just "10% off".
            var bizTitle: String = if (bizDTO.getName().isNotEmptyString()) {
                bizDTO.getName()
            } else if (bizDTO.getNameEn().isNotEmptyString()) {
                bizDTO.getNameEn()
            } else {
                ""
            }
            val coupon = bizDTO.getCoupon()
            if (coupon != null && coupon.getTitle().isNotEmptyString()) {
                if (!TextUtils.isEmpty(bizTitle)) bizTitle += "："
                bizTitle += coupon.getTitle()
            }
            b.title.text = bizTitle
        }

        // Each icon reflects only whether its data exists, regardless of what the title shows.
        b.couponIcon.visibility = if (bizDTO.getCoupon() != null) View.VISIBLE else View.GONE
        val voucherList = bizDTO.voucherList
        b.voucherIcon.visibility = if (voucherList.isNullOrEmpty()) View.GONE else View.VISIBLE
        val packageList = bizDTO.packageList
        b.packageIcon.visibility = if (packageList.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (bizDTO.getFeatureTags().isNullOrEmpty()) {
            b.featureTags.visibility = View.GONE
        } else {
            b.featureTags.visibility = View.VISIBLE
            b.featureTags.text = bizDTO.getFeatureTags()
        }
        // Share count, distance and city
        b.shareNum.setText(bizDTO.getShareNum())
        // Distance and city are hidden when null or empty, so a recycled row never keeps an old
        // value.
        if (bizDTO.getDistance().isNullOrEmpty()) {
            b.distance.visibility = View.GONE
        } else {
            b.distance.visibility = View.VISIBLE
            b.distance.text = bizDTO.getDistance()
        }
        if (bizDTO.getCityName().isNullOrEmpty()) {
            b.cityName.visibility = View.GONE
        } else {
            b.cityName.visibility = View.VISIBLE
            b.cityName.text = bizDTO.getCityName()
        }
    }

    // Without a list the cover is shown alone; otherwise one, two or three list images are shown
    private fun bindImages(
        imageGroup: CoverImageGroup,
        coverUrl: String?,
        images: ArrayList<String>?,
        e: MessageContent
    ) {
        // An empty list and a null list both fall back to the cover URL, which may itself be null
        // or empty.
        if (images.isNullOrEmpty()) {
            val url = ImageUrls.buildSizedUrl(coverUrl, 1080, 0, 3)
            imageGroup.bindSingle(context, url) { openMessage(e) }
        } else if (images.size >= 3) {
            val firstUrl = ImageUrls.getCroppedUrl(images[0], 480, 1)
            val secondUrl = ImageUrls.getCroppedUrl(images[1], 480, 1)
            val thirdUrl = ImageUrls.getCroppedUrl(images[2], 480, 1)
            imageGroup.bindGroup3(
                context, firstUrl, secondUrl, thirdUrl,
                { openMessage(e) }, { openMessage(e) }, { openMessage(e) }
            )
        } else if (images.size == 2) {
            val firstUrl = ImageUrls.getCroppedUrl(images[0], 640, 3)
            val secondUrl = ImageUrls.getCroppedUrl(images[1], 640, 3)
            imageGroup.bindGroup2(context, firstUrl, secondUrl, { openMessage(e) }, { openMessage(e) })
        } else {
            // Exactly one image is sized like the cover, at 1080.
            val url = ImageUrls.buildSizedUrl(images[0], 1080, 0, 3)
            imageGroup.bindSingle(context, url) { openMessage(e) }
        }
    }

    // Subtitle shows the discount, else packages, vouchers, feature tags or phone
    private fun TextView.bindVenueSubtitle(venue: DealVenue?) {
        // A null venue leaves the view as it was, which bindTopicItem has already hidden.
        if (venue == null) {
            return
        }
        // Color, icon, size and visibility are reset first because the phone and tag branches
        // below change them on a recycled view.
        setTextColor(resources.getColor(R.color.color_DE2C2C))
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_business_c_new, 0, 0, 0)
        textSize = 15.0f
        visibility = View.VISIBLE
        val discount = venue.discount
        // A discount title beats every other source; its icon stays only when the discount asks to
        // show it.
        if (discount != null && discount.title.isNotEmptyString()) {
            text = venue.discount.title
            if (!venue.discount.showIcon) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            // Packages win over vouchers. Each list is joined with commas and no spaces, so
            // packages A and B give "A,B". The early returns mean only one loop ever runs.
            var isFirst = true
            if (!venue.packageList.isNullOrEmpty()) {
                val builder = StringBuilder()
                for (item in venue.packageList) {
                    if (!isFirst) {
                        builder.append(",")
                    } else {
                        isFirst = false
                    }
                    builder.append(item.voucherName)
                }
                text = builder
                return
            }
            if (!venue.voucherList.isNullOrEmpty()) {
                val builder = StringBuilder()
                for (item in venue.voucherList) {
                    if (!isFirst) {
                        builder.append(",")
                    } else {
                        isFirst = false
                    }
                    builder.append(item.voucherName)
                }
                text = builder
                return
            }
            // Feature tags and phone drop the icon and use the grey color; the phone also uses a
            // smaller text size.
            if (venue.originFeatureTags.isNotEmptyString()) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                text = venue.originFeatureTags
                setTextColor(resources.getColor(R.color.text_color_99))
            } else if (venue.getPhone().isNotEmptyString()) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                text = venue.getPhone()
                textSize = 12.0f
                setTextColor(resources.getColor(R.color.text_color_99))
            } else {
                // With no discount, offers, tags or phone the subtitle is hidden entirely.
                visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return messages?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Positions outside the list map to the unknown type instead of throwing.
        if (messages == null || position >= messages.size) {
            return ContentType.TYPE_UNKNOWN.ordinal
        }
        val message = messages[position]
        val positionType = message.type
        // A type equal to TYPE_LOCAL_BIZ's type string, ignoring case, gets the
        // TYPE_LOCAL_BIZ_THREE_PIC ordinal, so it is inflated and bound as a topic row. Any other
        // string goes through fromType.
        if (positionType.equals(ContentType.TYPE_LOCAL_BIZ.getType(), ignoreCase = true)) {
            return ContentType.TYPE_LOCAL_BIZ_THREE_PIC.ordinal
        } else {
            return ContentType.fromType(positionType).ordinal
        }
    }

    /**
     * Recomputes the view type from the position; it must match the type used in
     * onCreateViewHolder, or the holder casts below throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (messages == null) {
            return
        }
        val item = messages.get(position)
        val viewType = getItemViewType(position)
        var contentType = ContentType.values()[viewType]
        // TYPE_LOCAL_BIZ uses the business binding, and every other type, including
        // TYPE_LOCAL_BIZ_THREE_PIC, goes through bindTopicItem with its resolved type.
        when (contentType) {
            ContentType.TYPE_LOCAL_BIZ -> {
                bindLocalBizItem(holder as LocalBizViewHolder, item)
            }
            else -> bindTopicItem(
                holder as TopicViewHolder,
                contentType,
                item
            )
        }
    }

    /**
     * viewType is a ContentType ordinal from getItemViewType; values() indexing assumes that
     * contract.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var contentType = ContentType.values()[viewType]
        // Inflates without attaching to the parent, as RecyclerView attaches the row itself.
        when (contentType) {
            ContentType.TYPE_LOCAL_BIZ -> {
                val container = ItemMessageLocalBizBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                return LocalBizViewHolder(container)
            }

            else -> {
                val container = ItemMessageTopicNomalBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                return TopicViewHolder(container)
            }
        }
    }
}
