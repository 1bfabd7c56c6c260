/*
 * Binds SpItem products into rows of a vlayout sub-adapter: image, price pair, store and title
 * first, then extras picked by viewStyle, showType, listMode and source, such as rank numbers,
 * view counts, publish times, deposit rates, countdowns, user info, award icons and a trending
 * block. Each bind first hides every optional view through hideExtraViews, and then bindItemExtras
 * turns on only what applies, so recycled rows never keep another item's extras. setItems can
 * restart a long-running CountDownTimer that adds one to elapsedSeconds every second. Binding
 * subtracts those seconds from each item's countDown, so countdowns stay current when rows rebind,
 * without reloading the data. skipNextItem carries state from one bind to the next so that paired
 * items in a row show their discount line together. The timer is cancelled when the adapter is
 * detached from its RecyclerView.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.more.set.AppSettings
import com.mb.library.utils.time.DateTimeUtil
import format.CountFormatter
import app.image.GlideImageLoader
import app.image.ImageUrls
import com.alibaba.android.vlayout.layout.BaseLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.discover.SpItem

open class SingleProductListAdapter @JvmOverloads constructor(
    context: Context,
    list: ArrayList<SpItem>?,
    private var helper: BaseLayoutHelper = LinearLayoutHelper(),
    private val isCard: Boolean = false
) :
    BaseSubAdapter<SpItem>(context, helper) {

    /**
     * Read once, at construction, from AppSettings; a view count is shown only when it is strictly
     * greater than this value.
     */
    private var viewCountThreshold: Int
	/**
	 * Picks the branch in bindItemExtras: 1, 2, or the default for any other value. The value 2
	 * also rounds the image corners.
	 */
	var viewStyle = 0

    /**
     * Recognised values are "countdown", "discount" and "user"; anything else takes the default
     * branch. "countdown" also decides whether setItems restarts the timer.
     */
    var showType: String? = null
    /**
     * The number of seconds to subtract from each item's countDown. For example, with countDown
     * 90000 ms and 30 elapsed seconds, the row starts its countdown at 60000 ms.
     */
    var elapsedSeconds: Int = 0

    /**
     * Used only by the default style: rank numbers show for positions 0 through hotThreshold, so
     * the value 9 gives ranks 1 to 10.
     */
    var hotThreshold = 9

    /**
     * "hot" shows rank numbers and view counts, "new" shows publish times, and any other value
     * shows neither.
     */
    var listMode: String = "hot"

    var showViewNum = true
    /**
     * "Seen" and "GuessLike" hide the rank and the view count in the default style; "spTrending"
     * shows the trending block in every style.
     */
    var source: String = ""
    // The aggregate ("aggInfo") the listed products were opened from.
    private var aggregateInfo: String = ""
    /**
     * At most one timer is referenced at a time: setItems cancels the old one before creating a
     * new one, and onDetachedFromRecyclerView cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        data = list
        // Because the threshold is read only here, a changed setting takes effect only in a newly
        // created adapter.
        viewCountThreshold = AppSettings.getInterestNumShowThreshold(context)
    }

    fun setAggregateInfo(info: String?) {
        // A null argument is stored as an empty string, so the field is never null.
        aggregateInfo = info ?: ""
    }

    @JvmOverloads
    fun setItems(list: ArrayList<SpItem>?, isFullReplace:Boolean = false, time: Int = 0) {
		if (list == null || list.isEmpty()) {
			// This empties the previous list object in place before the reference is replaced, so
			// anything else that holds that list sees it emptied too.
			data?.clear()
		}
        data = list
        // && binds tighter than ||, so this reads as (list not null, at most 20 items and showType
        // "countdown") or isFullReplace. For example, 30 items in countdown mode without
        // isFullReplace do not restart the timer, and the old elapsedSeconds keeps counting.
        if (list != null && list.size <= 20 && showType == "countdown" || isFullReplace) {
            elapsedSeconds = time
            countDownTimer?.let {
                // Calling onFinish does nothing here because its body is empty; cancel is what
                // stops the old timer, so two timers never both add to elapsedSeconds.
                it.onFinish()
                it.cancel()
            }
            // Runs for 365 days with 1-second ticks, so in practice it keeps running until it is
            // cancelled. A tick only changes the counter and does not rebind any row.
            countDownTimer = object : CountDownTimer(365 * 24 * 60 * 60 * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    elapsedSeconds += 1
                }

                override fun onFinish() {
                }
            }
            countDownTimer?.start()
        }
        // Clears the pairing state so that the first row bound after a reload does not inherit a
        // pending "show" from the old data.
        skipNextItem = false
        notifyDataSetChanged()
    }

    /**
     * Resets the optional views of a recycled row before bindItemExtras turns on the ones that
     * apply. Leaving out this step would let extras from a previous item show through.
     */
    private fun hideExtraViews(binding: SingleproductRecyclerItemBinding) {
        binding.apply {
            txtDownPersent.visibility = View.GONE
            singleproductViewNumTime.visibility = View.GONE
            txtTime.visibility = View.GONE
            txtTimeDown.visibility = View.GONE
            llUser.visibility = View.GONE
            layoutRank.rankNum.visibility = View.GONE
        }
    }


    private var skipNextItem = false

    // 同一行的两项中有一项有折扣描述时，两项都显示描述行
    private fun updateDescVisibility(view: TextView, position: Int, discountDescCn: String) {
        view.setText(discountDescCn)
        if (skipNextItem) {
            skipNextItem = false
            view.setVisibility(View.VISIBLE)
        } else {
            if (position % 2 == 0 && data!!.size > position + 1) {
                val quickBuyInfo = data!![position + 1]
                if (!discountDescCn.isNotEmptyString() && !quickBuyInfo.discountDescCn.isNotEmptyString()) {
                    view.setVisibility(View.GONE)
                    skipNextItem = false
                } else {
                    skipNextItem = true
                    view.setVisibility(View.VISIBLE)
                }
            } else if (position - 1 >= 0) {
                val quickBuyInfo = data!![position - 1]
                if (!discountDescCn.isNotEmptyString() && !quickBuyInfo.discountDescCn.isNotEmptyString()) {
                    view.setVisibility(View.GONE)
                    skipNextItem = false
                } else {
                    skipNextItem = false
                    view.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindItemExtras(
        style: Int,
        binding: SingleproductRecyclerItemBinding,
        position: Int,
        item: SpItem
    ) {
        // Hidden first; only style 1 and the default style call updateDescVisibility, so style 2
        // never shows the discount line.
        binding.itemDiscountDesc.setVisibility(View.GONE)
        when (style) {
            1 -> {
                updateDescVisibility(binding.itemDiscountDesc, position, item.discountDescCn)
                if (listMode == "hot") {
                    // Style 1 uses a fixed limit rather than hotThreshold: positions 0 to 9 show
                    // ranks 1 to 10.
                    if (position > 9) binding.layoutRank.rankNum.visibility =
                        View.GONE else {
                        binding.layoutRank.rankNum.visibility = View.VISIBLE
                        binding.layoutRank.rankNum.text = (position + 1).toString()
                    }
                }
                when (showType) {
                    "countdown" -> {
                        val rtCountTextView = binding.txtTimeDown
                        // Elapsed seconds are turned into milliseconds. Below one second, the
                        // countdown view is started at 0 but stays hidden, together with txtTime,
                        // as hideExtraViews left them.
                        val countDown = item.countDown - elapsedSeconds * 1000
                        if (countDown < 1000L) rtCountTextView.start(0) else {
                            binding.txtTime.visibility = View.VISIBLE
                            rtCountTextView.visibility = View.VISIBLE
                            rtCountTextView.start(countDown)
                        }
                    }
                    "discount" -> {
                        val textView = binding.singleproductViewNumTime
                        if (listMode == "hot") {
                            if (item.viewNum > viewCountThreshold) {
                                textView.setVisibility(View.VISIBLE)
                                // The view count is formatted by CountFormatter and followed by a
                                // fixed label.
                                textView.setText(CountFormatter.format(item.viewNum.toLong()) + "人感兴趣")
                            } else {
                                textView.setVisibility(View.GONE)
                            }
                        } else if (listMode == "new") {
                            textView.setVisibility(View.VISIBLE)
                            DateTimeUtil.showPublishedTime(textView, item.publishedTime, context)
                        } else {
                            textView.setVisibility(View.GONE)
                        }
                        val downPersent = binding.txtDownPersent
                        // The deposit rate is hidden when it fails isNotEmptyString or is exactly
                        // "0%".
                        if (!item.depositRate.isNotEmptyString() || item.depositRate == "0%") downPersent.setVisibility(
                            View.GONE
                        ) else {
                            downPersent.setVisibility(View.VISIBLE)
                            downPersent.setText(item.depositRate)
                        }
                    }
                    "user" -> {
                        val linkUserDcd = item.fans
                        // Without fans, the user block stays hidden from hideExtraViews.
                        if (linkUserDcd != null) {
                            binding.llUser.setVisibility(View.VISIBLE)
                            binding.userName.setText(linkUserDcd.nickname)
                            binding.userName.setTextSize(13F)
                            GlideImageLoader.loadIntoContext(
                                context,
                                R.drawable.account_avatar,
                                binding.userIcon,
                                linkUserDcd.avatar
                            )
                        }
                    }
                    else -> {
                        // This replaces the rank set above for "hot" mode, so in style 1 a rank
                        // number survives only for the named showTypes.
                        binding.layoutRank.rankNum.visibility = View.GONE
                        binding.singleproductStore.setVisibility(View.VISIBLE)
                        if (listMode == "hot") {
                            val viewNumTime = binding.singleproductViewNumTime
                            if (showViewNum && item.viewNum > viewCountThreshold) {
                                viewNumTime.setVisibility(View.VISIBLE)
                                viewNumTime.setText(CountFormatter.format(item.viewNum.toLong()) + "人感兴趣")
                            } else {
                                viewNumTime.setVisibility(View.GONE)
                            }
                        } else if (listMode == "new") {
                            // In "new" mode, showViewNum decides only whether the line is visible;
                            // the publish time is written either way.
                            binding.singleproductViewNumTime
                                .setVisibility(if (showViewNum) View.VISIBLE else View.GONE)
                            DateTimeUtil.showPublishedTime(
                                binding.singleproductViewNumTime,
                                item.publishedTime,
                                context
                            )
                        } else {
                            binding.singleproductViewNumTime.setVisibility(View.GONE)
                        }

                    }
                }
            }

            2 -> {
                binding.singleproductDescription.setTextSize(13f)
                // Replaces the llMsg padding that the view holder set at creation with 8dp above
                // and below and none at the sides, so style 2 ignores card padding.
                binding.llMsg
                    .setPadding(0, binding.llMsg.viewDpToPx(8), 0, binding.llMsg.viewDpToPx(8))
                when (showType) {
                    "discount" -> {
                        binding.llTitle.setVisibility(View.GONE)
                        binding.llOther.setVisibility(View.GONE)
                        binding.singleproductViewNumTime.setVisibility(View.GONE)
                        val downPersent = binding.txtDownPersent
                        downPersent.setVisibility(View.GONE)
                        if (item.depositRate.isNotEmptyString() && item.depositRate != "0%") {
                            downPersent.setVisibility(View.VISIBLE)
                            downPersent.setText(item.depositRate)
                        }
                    }
                    "countdown" -> {
                        binding.llTitle.setVisibility(View.GONE)
                        val discountMoonTimeCountDownView = binding.txtTimeDown
                        val countDown = item.countDown - elapsedSeconds * 1000
                        // The store name takes the countdown's place only once the countdown has
                        // run out; while time remains, the store is hidden and the timer is shown.
                        if (countDown < 1000L) {
                            discountMoonTimeCountDownView.start(0L)
                            binding.singleproductStore.setVisibility(View.VISIBLE)
                        } else {
                            binding.singleproductStore.setVisibility(View.GONE)
                            binding.txtTime.visibility = View.VISIBLE
                            discountMoonTimeCountDownView.visibility =
                                View.VISIBLE
                            discountMoonTimeCountDownView.start(countDown)
                        }
                    }
                    "user" -> {
                        val linkUserDcd = item.fans
                        if (linkUserDcd != null) {
                            binding.llUser.setVisibility(View.VISIBLE)
                            binding.singleproductStore.setVisibility(View.GONE)
                            binding.userName.setText(linkUserDcd.nickname)
                            binding.userName.setTextSize(11F)
                            GlideImageLoader.loadIntoContext(
                                context,
                                R.drawable.account_avatar,
                                binding
                                    .userIcon,
                                linkUserDcd.avatar
                            )
                        }
                    }
                    else -> binding.singleproductStore.setVisibility(View.GONE)
                }
            }

            else -> {
                updateDescVisibility(binding.itemDiscountDesc, position, item.discountDescCn)
                binding.singleproductStore.setVisibility(View.VISIBLE)

                // 排名
                if (listMode == "hot") {
                    if (position > hotThreshold)
                        binding.layoutRank.rankNum.visibility = View.GONE
                    else {
                        binding.layoutRank.rankNum.visibility = View.VISIBLE
                        binding.layoutRank.rankNum.text = (position + 1).toString()
                    }

                } else {
                    binding.layoutRank.rankNum.visibility = View.GONE
                }
                val viewNumTime = binding.singleproductViewNumTime

                // 人气 / 时间
                if (listMode == "hot") {
                    if (showViewNum && item.viewNum > viewCountThreshold) {
                        viewNumTime.visibility = View.VISIBLE
                        viewNumTime.text = CountFormatter.format(item.viewNum.toLong()) + "人感兴趣"
                    } else {
                        viewNumTime.visibility = View.GONE
                    }

                } else if (listMode == "new") {
                    DateTimeUtil.showPublishedTime(viewNumTime, item.publishedTime, context)
                } else {
                    viewNumTime.visibility = View.GONE
                }

                // 这两个来源不显示人气和排名
                if (source == "Seen" || source == "GuessLike") {
                    viewNumTime.visibility = View.GONE
                    binding.layoutRank.rankNum.visibility = View.GONE
                }
            }
        }

        // 奖项图标
        val ivAward = binding.imgAward
        // The award icon and the rank number never show together: the award is bound only when no
        // rank is visible.
        if (binding.layoutRank.rankNum.visibility == View.GONE) {
            AwardIcons.bindAwardIcon(ivAward, item.awards)
        } else {
            ivAward.visibility = View.GONE
        }

        // 交易飙升
        binding.layoutTrendingInfo.visibility = View.GONE
        if (source == "spTrending") {
            binding.llOther.visibility = View.GONE
            binding.layoutTrendingInfo.visibility = View.VISIBLE
            binding.tvStore.text = item.storeName
            // A rise of 0 or less hides the whole rise block, rather than showing "0" with the
            // suffix.
            if (item.positionUpValue > 0) {
                binding.layoutUpInfo.visibility = View.VISIBLE
                binding.itemUpValue.text = item.positionUpValue.toString() + "名"
            } else {
                binding.layoutUpInfo.visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        // With null or empty data the row is left as it is, without binding.
        if (data == null || data!!.isEmpty()) return
        val binding = (viewHolder as SingleProductListViewHolderkt).binding

        val position = pos
        val item = data!![position]
        // The position is captured when the row is bound; a tap reports it to both the item
        // listener and the tracker listener.
        binding.root.setThrottledClickListener {
            onItemClickListener?.onSubItemClick(position, item)
            trackerListener?.onItemClick(position)
        }

        binding.singleProductStatus.visibility = View.GONE

        binding.singleproductImg.also {
            if (viewStyle == 2) {
                it.setCornerRadiusDimen(R.dimen.pad3)
            }
            // The thumbnail is requested through ImageUrls and loaded with a placeholder drawable
            // while it loads.
            val url = ImageUrls.getThumbnailUrl(item!!.imgUrl, 480, 2)

            GlideImageLoader.loadIntoContext(context, R.drawable.dealmoonshow_d, it, url)
        }

        // 价格
        val originalPrice = item!!.originalPrice
        val discountPrice = item.discountPrice


        // With a discount, the discounted price is the main price and the original price appears
        // as the list price. Without one, the original price is the main price. For example,
        // currency "$" with discount "19.99" and original "29.99" shows "$19.99" and "$29.99". A
        // missing price is set to INVISIBLE rather than GONE, so the layout keeps its space.
        if (discountPrice.isNullOrEmpty()) {
            binding.itemListPrice.visibility = View.GONE
            if (originalPrice.isNotEmptyString()) {
                binding.singleproductPrice.visibility = View.VISIBLE
                binding.singleproductPrice
                    .text = item.originalCurrencyType + originalPrice
            } else {
                binding.singleproductPrice.visibility = View.INVISIBLE
            }
        } else {
            binding.singleproductPrice.visibility = View.VISIBLE
            binding.singleproductPrice.text = item.discountCurrencyType + discountPrice
            if (originalPrice.isNotEmptyString()) {
                binding.itemListPrice.visibility = View.VISIBLE
                binding.itemListPrice.text = item.originalCurrencyType + originalPrice
            } else {
                binding.itemListPrice.visibility = View.INVISIBLE
            }
        }

        binding.singleproductStore.text = item.storeName
        binding.singleproductDescription.text = item.displayTitle
        // Reset on every bind because style 2 shrinks it to 13, and a recycled row would otherwise
        // keep the smaller size.
        binding.singleproductDescription.textSize = 16f
        // The order is needed: bindItemExtras only turns views on, so they must be hidden first.
        hideExtraViews(binding)
        bindItemExtras(viewStyle, binding, position, item)
    }

    companion object {}

    /**
     * The view type is ignored, so every row uses the same layout; isCard is passed on so the
     * holder can set its padding once.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val binding = SingleproductRecyclerItemBinding.inflate(LayoutInflater.from(context), viewGroup, false)

        return SingleProductListViewHolderkt(
            binding,
            isCard
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops the ticks once the list is gone; the reference is kept, and setItems cancels it
        // again before replacing it.
        countDownTimer?.cancel()
    }
}
