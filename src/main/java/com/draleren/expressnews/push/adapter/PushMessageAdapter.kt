/*
 * Shows push messages as rows of a vlayout sub-adapter, in two row kinds: subject rows for
 * messages whose type is "spSubjectDetail", and deal rows for all others. getItemViewType picks
 * the kind, onCreateViewHolder inflates the matching binding, and onBindViewHolder sends each row
 * to bindSpSubjectHolder or bindDealHolder. Deal rows get their prices, counters and colours from
 * bindDealData, and bindMatchedSps fills a nested horizontal list of matched subjects. A click on
 * a subject row opens the message's deep link directly, while clicks on deal rows, categories and
 * nested items go to the Listener, which must be set before any of those views is tapped.
 */
package com.draleren.expressnews.push.adapter

import model.PushMessage
import analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinkRouter
import app.discover.SpItem
import app.image.GlideImageLoader
import app.image.ImageUrls
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
import com.belvonor.android.databinding.ItemPushMessageBinding
import com.belvonor.android.databinding.ItemPushMessageSpSubjectBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.pribenex.topic.CoverImageGroup
import com.draleren.expressnews.more.set.AppSettings
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import config.AppFlags
import com.mb.library.utils.time.DateTimeUtil

/**
 * statue is passed unchanged to Listener.onPushClick on every deal-row click. A null data list
 * gives an empty adapter.
 */
class PushMessageAdapter(
    context: Context,
    data: List<PushMessage>?,
    helper: LinearLayoutHelper,
    private val statue: String
) : BaseSubAdapter<RecyclerView.ViewHolder>(context, helper) {
    /**
     * Assigned only in init, from data. Each `!!` on it below depends on getItemCount returning 0
     * for null, so that RecyclerView never binds a position while the list is null.
     */
    private var pushMessages: List<PushMessage>?
    var listener: Listener? = null


    /**
     * Read in buildTitle at bind time. setShowExpired does not notify the adapter, so a change
     * shows only on rows bound after it.
     */
    private var showExpiredTag = true


    fun setShowExpired(show: Boolean) {
        showExpiredTag = show
    }

    override fun getItemCount(): Int {
        return pushMessages?.size ?: 0
    }

    /**
     * Only an exact match on "spSubjectDetail" selects the subject layout. A null or any other
     * type falls through to the deal layout.
     */
    override fun getItemViewType(position: Int): Int {
        val messages = pushMessages!!
        val pushMessage = messages[position]
        return if (pushMessage.type == "spSubjectDetail") ITEM_TYPE_SP_SUBJECT else ITEM_TYPE_NORMAL
    }

    /**
     * Besides building the text, this sets textView's colour as a side effect. Only the exact
     * string "true" counts as expired, so null or "TRUE" does not. Example: isExpired "true",
     * showExpiredTag true and title "X" give the bracketed tag followed by "X", in grey.
     */
    private fun buildTitle(deal: DealInfo2, textView: TextView): CharSequence {
        val builder = StringBuffer()
        val isExpired = "true" == deal.isExpired
        if (isExpired) {
            val expiredColor = context.resources.getColor(R.color.list_9c9c9c)
            textView.setTextColor(expiredColor)
            if (showExpiredTag) {
                builder.append("[" + "已过期" + "]")
            }
            builder.append(deal.title)
        } else {
            val aColor = context.resources.getColor(R.color.color_333333)
            textView.setTextColor(aColor)
            builder.append(deal.title)
        }
        return builder
    }

    /**
     * When the message has no subject detail, this returns without touching any view in the
     * holder.
     */
    private fun bindSpSubjectHolder(holder: RecyclerView.ViewHolder, position: Int, pushMessage: PushMessage) {
        val spDetail = pushMessage.spSubjectDetail
        if (spDetail == null) return
        holder as PushMessageSPViewHolder
        val binding = holder.binding

        // A non-empty customTitle takes precedence over the subject's own title.
        val titleStr = if (spDetail.customTitle.isNullOrEmpty()) spDetail.title else spDetail.customTitle
        binding.txtTitle.text = titleStr
        // A count of 0 or below shows a fixed label in place of the number.
        binding.txtSpNum.text = if (spDetail.spNum > 0) spDetail.spNum.toString() else "单品"
        // The message time is treated as seconds and scaled to milliseconds, for example
        // 1_700_000_000 becomes 1_700_000_000_000.
        val time = pushMessage.time.toLong() * 1000
        binding.txtTime.text = DateTimeUtil.getInterval(time, AppSettings.isNewsChannelEnabled(context))

        binding.root.setThrottledClickListener {
            openScheme(pushMessage)
        }

        // The divider is hidden only under the last item
        val lastPosition = position >= 0 && position == pushMessages!!.size - 1
        binding.viewDivider.visibility = if (lastPosition) View.GONE else View.VISIBLE

        val subjectImages = holder.subjectImages
        val customImages = spDetail.customImages
        // Picks the image layout by how many custom images there are: none uses the scaled cover,
        // 3 or more use thumbnails of the first three and drop the rest, 2 use cropped images, and
        // 1 uses a scaled single image. Every image opens the same scheme.
        if (customImages.isNullOrEmpty()) {
            val cover = ImageUrls.getScaledUrl(spDetail.coverUrl, 1080, 0, 2)
            subjectImages.bindSingle(context, cover) { openScheme(pushMessage) }
        } else if (customImages.size >= 3) {
            val l1 = ImageUrls.getThumbnailUrl(customImages[0], 300, 2)
            val l2 = ImageUrls.getThumbnailUrl(customImages[1], 300, 2)
            val l3 = ImageUrls.getThumbnailUrl(customImages[2], 300, 2)
            subjectImages.bindGroup3(context, l1, l2, l3,
                { openScheme(pushMessage) }, { openScheme(pushMessage) }, { openScheme(pushMessage) })
        } else if (customImages.size == 2) {
            val l1 = ImageUrls.getCroppedUrl(customImages[0], 480, 2)
            val l2 = ImageUrls.getCroppedUrl(customImages[1], 480, 2)
            subjectImages.bindGroup2(context, l1, l2,
                { openScheme(pushMessage) }, { openScheme(pushMessage) })
        } else {
            val single = ImageUrls.getScaledUrl(customImages[0], 1080, 0, 2)
            subjectImages.bindSingle(context, single) { openScheme(pushMessage) }
        }
    }

    /**
     * Acts only when the scheme object exists and its scheme string is non-empty. In that case it
     * logs a reading event with "subscribe_list" as the source and then routes, otherwise the tap
     * does nothing.
     */
    private fun openScheme(pushMessage: PushMessage) {
        if (pushMessage.scheme != null && pushMessage.scheme!!.scheme.isNotEmptyString()) {
            AnalyticsLogger(context).logHotPushReading(pushMessage.type, pushMessage.contentId.toString(), "subscribe_list")
            DeepLinkRouter.openSchemeLink(context, pushMessage.scheme)
        }
    }

    /**
     * expiredColor and normalColor are colour resource ids, not colour values. They are resolved
     * through the view's own resources.
     */
    private fun setTextColorByExpired(
        view: TextView,
        isExpired: String?,
        expiredColor: Int,
        normalColor: Int
    ) {
        val expired = "true" == isExpired

        if (expired) {
            view.setTextColor(view.resources.getColor(expiredColor))
        } else {
            view.setTextColor(view.resources.getColor(normalColor))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDealData(binding: ItemPushMessageBinding, deal: DealInfo2) {
        // Holders are recycled, so these extras are hidden on every bind and not only on first
        // use.
        binding.itemExtraTop.visibility = View.GONE

        binding.itemExtraTag.visibility = View.GONE

        binding.itemExtraInfo.visibility = View.GONE

        val lastDayText = binding.itemLastDay
        val str = DateTimeUtil.getInterval(deal.expirationTime)
        // With an empty interval the label is hidden and its background removed. Otherwise the
        // label text comes from the news-channel setting and the badge background is set.
        if (str.isNullOrEmpty()) {
            lastDayText.visibility = View.GONE
            lastDayText.setBackgroundResource(0)
        } else {
            lastDayText.visibility = View.VISIBLE
            if (AppSettings.isNewsChannelEnabled(context)) {
                lastDayText.text = String.format("仅剩%s天", str)
            } else {
                lastDayText.text = String.format("Last %s Day", str)
            }
            lastDayText.setBackgroundResource(R.drawable.belvonor_last_day_icon)
        }
        setTextColorByExpired(
            lastDayText,
            deal.isExpired,
            R.color.color_deal_buy_now_store,
            R.color.white
        )

        val title = binding.itemTitle
        // Line count and text size are set on every bind so that a recycled view cannot carry over
        // other values.
        title.maxLines = 2
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        title.text = buildTitle(deal, title)

        val price = binding.itemPrice
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        val topPadding = price.viewDpToPx(4)
        price.setPadding(0, topPadding, 0, 0)

        // The price starts hidden and is shown only when there is text for it, and titleEx wins
        // over price. Example: titleEx empty and price "$5" show "$5".
        price.visibility = View.GONE
        setTextColorByExpired(
            price,
            deal.isExpired,
            R.color.color_deal_buy_now_store,
            R.color.textcolor_red_hot
        )
        if (deal.titleEx.isNotEmptyString()) {
            price.visibility = View.VISIBLE
            price.text = deal.titleEx
        } else if (deal.price.isNotEmptyString()) {
            price.visibility = View.VISIBLE
            price.text = deal.price
        }

        val oldPrice = binding.itemListPrice
        oldPrice.visibility = View.GONE
        // The list price shows only when there is no titleEx and both price and listPrice are
        // present. The value is padded with a space on each side.
        if (deal.titleEx.isNullOrEmpty() && (deal.price.isNotEmptyString() && deal.listPrice.isNotEmptyString())) {
            oldPrice.visibility = View.VISIBLE
            oldPrice.text = String.format(" %s ", deal.listPrice)
        }


        // The favourite count, comment count and date all switch to the same grey pair when the
        // deal is expired.
        val tvGoodNum = binding.itemGoodNum
        setTextColorByExpired(
            tvGoodNum,
            deal.isExpired,
            R.color.pribenex_line_c8c7cc,
            R.color.text_color_99
        )
        val tvCommentNum = binding.itemCommentNum
        setTextColorByExpired(
            tvCommentNum,
            deal.isExpired,
            R.color.pribenex_line_c8c7cc,
            R.color.text_color_99
        )
        val tvDate = binding.itemTime
        setTextColorByExpired(
            tvDate,
            deal.isExpired,
            R.color.pribenex_line_c8c7cc,
            R.color.text_color_99
        )
    }

    private fun bindDealHolder(holder: RecyclerView.ViewHolder, position: Int, pushMessage: PushMessage) {
        // Rows whose message has no deal are left unbound.
        val deal = pushMessage.deal ?: return
        val viewHolder = holder as PushMessageViewHolder
        val binding = viewHolder.binding
        val bottomLine = binding.itemDivider
        bottomLine.visibility = if ((position >= 0 && position == pushMessages!!.size - 1)) View.GONE else View.VISIBLE
        val card = binding.root
        card.setThrottledClickListener {
            // The position is captured when the row is bound and reported as it was then.
            listener!!.onPushClick(position, pushMessage, statue)
        }

        val tvDate = binding.itemTime
        val time = pushMessage.time.toLong() * 1000
        tvDate.text = DateTimeUtil.getInterval(time, AppSettings.isNewsChannelEnabled(context))

        val llComment = binding.itemCommentLayout
        // Comments are hidden when either the deal or the global flag disables them.
        if (deal.commentDisabled || AppFlags.commentsDisabled
        ) {
            llComment.visibility = View.GONE
        } else {
            llComment.visibility = View.VISIBLE
        }
        binding.itemCommentNum.text = deal.nComment
        val image = binding.itemImage
        val imagePath = ImageUrls.getThumbnailUrl(deal.imgUrl, 320, 2)
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, image, imagePath)
        binding.itemGoodNum.text = deal.favNums
        // bindDealData runs after the time text is set, and it changes only the colour of that
        // view, so the text stays.
        bindDealData(binding, deal)
        bindMatchedSps(binding, pushMessage, position)
    }

    private fun bindMatchedSps(binding: ItemPushMessageBinding, pushMessage: PushMessage, position: Int) {
        // With no matched subjects, the source label depends on the message: promoted messages get
        // a fixed label and no category, subscribed messages from "subscription_push" get the
        // subscription label with matchedTip, and all others hide both views.
        if (pushMessage.matchedSps.isEmpty()) {
            val containerBinding = binding.layoutPushFrom
            containerBinding.txtPushFrom.visibility = View.VISIBLE
            containerBinding.txtCategoryName.visibility = View.VISIBLE
            containerBinding.txtCategoryName.setThrottledClickListener {
                listener!!.onCategoryClick()
            }
            if ("true" == pushMessage.isPromoted) {
                containerBinding.txtPushFrom.text = "热门推送"
                containerBinding.txtCategoryName.visibility = View.GONE
            } else if ("true" == pushMessage.isSubscribed && "subscription_push" == pushMessage.impressionResource) {
                containerBinding.txtPushFrom.text = "来自订阅"
                containerBinding.txtCategoryName.text = pushMessage.matchedTip
            } else {
                containerBinding.txtPushFrom.visibility = View.GONE
                containerBinding.txtCategoryName.visibility = View.GONE
            }
            // The nested list is hidden, so stale items from a recycled row are not shown.
            binding.recyclerMatchedSps.visibility = View.GONE
        } else {
            val topRootBinding = binding.layoutPushFrom
            topRootBinding.txtPushFrom.text = "来自订阅"
            topRootBinding.txtCategoryName.text = pushMessage.matchedTip
            topRootBinding.txtCategoryName.setThrottledClickListener {
                listener!!.onCategoryClick()
            }
            binding.recyclerMatchedSps.visibility = View.VISIBLE
            // This cast relies on PushMessageViewHolder's init installing a PushMessageSpAdapter.
            // The item click listener is replaced on each bind so that it reports this row's
            // position and message.
            val adapter = binding.recyclerMatchedSps.adapter as PushMessageSpAdapter
            adapter.updateMatchedSps(pushMessage.matchedSps, pushMessage.matchedTips)
            adapter.setOnItemClickListener { index, item -> listener!!.onSpItemClick(position, index, pushMessage, item as SpItem) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pushMessage = pushMessages!![position]
        // The view type is worked out again from the message, so it matches what
        // onCreateViewHolder inflated for this position.
        if (getItemViewType(position) == ITEM_TYPE_SP_SUBJECT) {
            bindSpSubjectHolder(holder, position, pushMessage)
        } else {
            bindDealHolder(holder, position, pushMessage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_SP_SUBJECT) {
            PushMessageSPViewHolder(
                ItemPushMessageSpSubjectBinding.inflate(LayoutInflater.from(context), parent, false)
            )
        } else {
            PushMessageViewHolder(ItemPushMessageBinding.inflate(LayoutInflater.from(context), parent, false))
        }
    }

    interface Listener {
        fun onPushClick(position: Int, pushMessage: PushMessage, statue: String?)
        fun onCategoryClick()
        fun onSpItemClick(messagePosition: Int, spPosition: Int, pushMessage: PushMessage, spItem: SpItem)
    }

    inner class PushMessageSPViewHolder(mBinding: ItemPushMessageSpSubjectBinding) : RecyclerView.ViewHolder(mBinding.root) {
        val binding: ItemPushMessageSpSubjectBinding = mBinding
        /**
         * One CoverImageGroup is built per holder over the row's root view, with rounded corners
         * turned off.
         */
        val subjectImages: CoverImageGroup = CoverImageGroup(mBinding.root).apply { setRoundedCorners(false) }
    }

    /**
     * This is an inner class so it can use the outer context for its layout manager.
     */
    inner class PushMessageViewHolder(mBinding: ItemPushMessageBinding) : RecyclerView.ViewHolder(mBinding.root) {
        val binding: ItemPushMessageBinding = mBinding

        /**
         * The nested adapter, layout manager and decoration are created once per holder, so
         * rebinding never stacks extra decorations.
         */
        init {
            binding.recyclerMatchedSps.adapter = PushMessageSpAdapter()
            binding.recyclerMatchedSps.layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            binding.recyclerMatchedSps.addItemDecoration(CustomItemDecoration())
        }
    }

    /**
     * Every nested item except the last gets a 12dp gap on its right. With 3 items, positions 0
     * and 1 get 12dp and position 2 gets 0. A view with no adapter position (-1) also gets 12dp.
     */
    class CustomItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            outRect.top = 0
            outRect.bottom = 0
            outRect.left = 0
            // 当位置是最后一个时，不加右边距
            outRect.right = view.viewDpToPx(12)
            if (position == parent.adapter!!.itemCount - 1) {
                outRect.right = 0
            }
        }
    }

    /**
     * pushMessages is declared without an initializer and gets its value here, from the
     * constructor's data.
     */
    init {
        pushMessages = data
    }

    /**
     * These values only tell the two holder kinds apart in getItemViewType and onCreateViewHolder.
     */
    companion object {
        private const val ITEM_TYPE_NORMAL = 601
        private const val ITEM_TYPE_SP_SUBJECT = 603
    }
}
