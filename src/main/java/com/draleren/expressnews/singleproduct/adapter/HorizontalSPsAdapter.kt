/*
 * Feeds a horizontal RecyclerView with product cards, optionally followed by one trailing "more"
 * cell. setProducts replaces the backing list, getItemCount uses the type string to decide whether
 * that extra cell is added, and getItemViewType treats any position past the product list as the
 * more cell. onBindViewHolder fills each card with type-dependent rank, trending, view-count and
 * award sections, then routes clicks to the listener and to the product detail deep link with
 * tracking extras. type should be set before holders are created, because each holder sizes its
 * card from it once in init.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import com.belvonor.android.databinding.ItemSubjectProductBinding
import com.belvonor.android.databinding.ItemSubjectProductMoreBinding
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.more.set.AppSettings
import app.deeplink.DeepLinkRouter
import format.CountFormatter
import app.image.GlideImageLoader
import app.image.ImageUrls
import app.discover.SpItem

/**
 * Takes a Context that is used for inflation, image loading, the settings lookup and opening the
 * detail deep link.
 */
class HorizontalSPsAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_PRODUCT = 0
        private const val VIEW_TYPE_MORE = 1

        private const val TYPE_SAME = "type_same"
        private const val TYPE_NEW = "type_new"
        private const val TYPE_HOT = "type_hot"
        private const val TYPE_HOT_LIST = "type_hot_list"
        private const val TYPE_TRENDING = "type_sp_trending"
    }

    /**
     * Null entries are kept so positions match the source list; onBindViewHolder returns before
     * filling a null entry's card.
     */
    private val products = ArrayList<SpItem?>()
    /**
     * Read once when the adapter is built; a view count at or below this value hides the count
     * text.
     */
    private val viewThreshold = AppSettings.getInterestNumShowThreshold(context)

    /**
     * Compared against the TYPE_* constants to choose the item count, which sections a card shows,
     * and card size; any other value gets the default path.
     */
    var type: String? = null
    private var rip = "sphome"
    private var ripValue = "horizontal_list"
    var fromPage: String = ""

    /**
     * A null argument falls back to its default; both values go into the detail Bundle as "rip"
     * and "rip_value".
     */
    public fun setRipParams(rip: String?, ripValue: String?) {
        this.rip = rip ?: "sphome"
        this.ripValue = ripValue ?: "horizontal_list"
    }

    var abTest : AbTest? = null

    /**
     * Clears first, so a null or empty list leaves the adapter empty; every change triggers a full
     * redraw.
     */
    fun setProducts(list: List<SpItem?>?) {
        products.clear()
        if (!list.isNullOrEmpty()) {
            products.addAll(list)
        }
        notifyDataSetChanged()
    }

    interface ItemMoreListener {
        fun onMoreClick(type: String?)
        fun onProductClick(type: String?, id: String?, position: Int)
    }

    /**
     * Writable only through setOnItemMoreListener; both callbacks are skipped while it is null.
     */
    var moreListener: ItemMoreListener? = null
        private set

    fun setOnItemMoreListener(listener: ItemMoreListener?) {
        moreListener = listener
    }

    /**
     * For example TYPE_SAME with 19 products gives 19 cells, with 20 gives 21 (20 plus more);
     * TYPE_NEW never adds the more cell; other types with 5 products give 6, and an empty list
     * gives 0.
     */
    override fun getItemCount(): Int {
        if (type == TYPE_SAME) {
            if (products.size < 20) {
                return products.size
            } else {
                return products.size + 1
            }
        }
        if (type == TYPE_NEW) {
            return products.size
        }

        if (products.isEmpty()) {
            return 0
        }
        return products.size + 1
    }

    /**
     * Only position == products.size can reach VIEW_TYPE_MORE, because getItemCount adds at most
     * one extra cell.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < products.size) {
            VIEW_TYPE_PRODUCT
        } else {
            VIEW_TYPE_MORE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)

        if (viewType == VIEW_TYPE_PRODUCT) {
            val binding = (holder as ProductViewHolder).binding
            val product = products[position] ?: return
            val imageUrl = ImageUrls.getThumbnailUrl(product.imgUrl, 300, 2)
            GlideImageLoader.loadIntoContext(context, R.drawable.image_placeholder_d7_asp178, binding.singleProductCover, imageUrl)

            // Holders are recycled, so every optional section is hidden first and only the
            // branches below turn the relevant ones back on.
            binding.llRank.tvRank.visibility = View.GONE
            binding.layoutTrendingInfo.visibility = View.GONE
            binding.llOther.visibility = View.GONE
            binding.imgAward.visibility = View.GONE

            binding.singleProductStatus.visibility = View.GONE
            binding.productPrice.visibility = View.VISIBLE

            when (type) {
                TYPE_HOT, TYPE_HOT_LIST -> {
                    // Only the first 20 cells (positions 0 to 19) show a rank badge, and the badge
                    // is 1-based: position 0 shows "1".
                    binding.llRank.tvRank.isVisible = position <= 19
                    binding.llRank.tvRank.text = (position + 1).toString()
                    binding.singleproductStore.text = product.storeName
                    // Strictly greater: with a threshold of 100, a viewNum of 100 stays hidden and
                    // 101 is shown.
                    binding.singleproductViewNumTime.isVisible = product.viewNum > viewThreshold
                    binding.singleproductViewNumTime.text = "%s人".format(CountFormatter.format(product.viewNum.toLong()))
                    binding.llOther.visibility = View.VISIBLE
                    binding.singleproductStore.visibility = View.VISIBLE
                    // 总的榜单不需要展示
                    if (type == TYPE_HOT_LIST) {
                        binding.singleproductStore.visibility = View.GONE
                        if (product.viewNum <= viewThreshold) {
                            binding.llOther.visibility = View.INVISIBLE
                        }
                    }
                }

                TYPE_TRENDING -> {
                    binding.layoutTrendingInfo.visibility = View.VISIBLE
                    binding.tvStore.text = product.storeName
                    // A rise of zero or less hides the rise block entirely instead of showing a
                    // zero value.
                    if (product.positionUpValue > 0) {
                        binding.layoutUpInfo.visibility = View.VISIBLE
                        binding.itemUpValue.text = "%d名".format(product.positionUpValue)
                    } else {
                        binding.layoutUpInfo.visibility = View.GONE
                    }
                }
            }

            // The award icon is tried only when no rank badge is shown, that is for non-hot types
            // or hot cells past position 19; otherwise imgAward stays GONE from the reset above.
            if (binding.llRank.tvRank.visibility == View.GONE) {
                AwardIcons.bindAwardIcon(binding.imgAward, product.awards)
            }

            // With a discount, the main price shows currency plus discount price (for example "$"
            // + "9.99" gives "$9.99") and the original price is shown struck through; without one,
            // only the original price is shown, and the price view is hidden if that is empty too.
            if (product.discountPrice.isNotEmptyString()) {
                binding.productOriginalPrice.visibility = View.VISIBLE
                val price = product.discountCurrencyType + product.discountPrice
                val originalPrice = product.originalCurrencyType + product.originalPrice
                binding.productPrice.text = price
                binding.productOriginalPrice.text = originalPrice
                binding.productOriginalPrice.paintFlags =
                    binding.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.productOriginalPrice.visibility = View.GONE
                if (product.originalPrice.isNullOrEmpty()) {
                    binding.productPrice.visibility = View.GONE
                } else {
                    val price = product.originalCurrencyType + product.originalPrice
                    binding.productPrice.text = price
                }
            }

            binding.productTitle.text = product.getDisplayTitle()

            //set click event
            binding.root.setThrottledClickListener {
                moreListener?.onProductClick(type, product.id, position)
                val bundle = Bundle()
                bundle.putString("rip", rip)
                bundle.putString("rip_value", ripValue)
                if (fromPage.isNotEmpty())
                    bundle.putString("fromPage", fromPage)
                bundle.putString("rip_position", (position + 1).toString())
                // The A/B test object is attached only when set, and is stored as a Serializable
                // extra.
                if (abTest != null) {
                    bundle.putSerializable("abtest", abTest)
                }

                DeepLinkRouter.openSpDetailWithBundle(context, product.spId, bundle)
            }
        } else {
            val binding = (holder as ProductMoreViewHolder).binding
            // Resource 0 removes any background from the more cell.
            binding.root.setBackgroundResource(0)
            binding.root.setThrottledClickListener {
                moreListener?.onMoreClick(type)
            }
        }
    }

    /**
     * VIEW_TYPE_PRODUCT inflates the product card layout; every other value inflates the more-cell
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_PRODUCT) {
            val binding = ItemSubjectProductBinding.inflate(LayoutInflater.from(context), parent, false)
            ProductViewHolder(binding)
        } else {
            val binding = ItemSubjectProductMoreBinding.inflate(LayoutInflater.from(context), parent, false)
            ProductMoreViewHolder(binding)
        }
    }

    /**
     * Sizes the card once when the holder is created: 110dp square covers with smaller text for
     * TYPE_HOT_LIST, 140dp and larger text otherwise. Changing type later does not resize holders
     * that already exist.
     */
    inner class ProductViewHolder(val binding: ItemSubjectProductBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // 榜单列表使用较小的尺寸
            if (this@HorizontalSPsAdapter.type == TYPE_HOT_LIST) {
                binding.itemRoot.layoutParams.width = binding.itemRoot.viewDpToPx(110)
                binding.singleProductCover.layoutParams.width =
                    binding.singleProductCover.viewDpToPx(110)
                binding.singleProductCover.layoutParams.height =
                    binding.singleProductCover.viewDpToPx(110)

                (binding.productPrice.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    binding.productPrice.viewDpToPx(5)
                binding.productPrice.textSize = 15f
                binding.productOriginalPrice.textSize = 12f

                (binding.productTitle.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    binding.productTitle.viewDpToPx(2)
                (binding.productTitle.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    binding.productTitle.viewDpToPx(2)
                (binding.productTitle.layoutParams as RelativeLayout.LayoutParams).height =
                    binding.productTitle.viewDpToPx(37)
                binding.productTitle.textSize = 13f

                (binding.llOther.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    binding.llOther.viewDpToPx(5)
            } else {
                binding.itemRoot.layoutParams.width = binding.itemRoot.viewDpToPx(140)
                binding.singleProductCover.layoutParams.width =
                    binding.singleProductCover.viewDpToPx(140)
                binding.singleProductCover.layoutParams.height =
                    binding.singleProductCover.viewDpToPx(140)

                (binding.productPrice.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    binding.productPrice.viewDpToPx(8)
                binding.productPrice.textSize = 17f
                binding.productOriginalPrice.textSize = 13f

                (binding.productTitle.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    binding.productTitle.viewDpToPx(4)
                (binding.productTitle.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    binding.productTitle.viewDpToPx(5)
                (binding.productTitle.layoutParams as RelativeLayout.LayoutParams).height =
                    binding.productTitle.viewDpToPx(45)
                binding.productTitle.textSize = 16f

                (binding.llOther.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    binding.llOther.viewDpToPx(8)
            }
        }
    }

    /**
     * Uses the same 110dp or 140dp width rule as ProductViewHolder, so the more cell matches the
     * product cards beside it.
     */
    inner class ProductMoreViewHolder(val binding: ItemSubjectProductMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // 榜单列表使用较小的尺寸
            if (this@HorizontalSPsAdapter.type == TYPE_HOT_LIST) {
                binding.root.layoutParams.width = binding.root.viewDpToPx(110)
            } else {
                binding.root.layoutParams.width = binding.root.viewDpToPx(140)
            }
        }
    }
}
