/*
 * Fills a vlayout section with three kinds of row: a fixed title, one card per SubjectInfo and a
 * closing "more" prompt. getItemCount and getItemViewType agree on that shape, so
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills only the subject cards.
 * The title and more rows are set up completely when their holders are created. Clicks on cards
 * and on the more row both log through trackSpTopicClick, with an id chosen by isAd, and then
 * navigate.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSingleProductSubjectNewBinding
import com.belvonor.android.databinding.ItemSingleProductSubjectNewMoreBinding
import com.belvonor.android.databinding.ItemSingleProductSubjectTitleBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.main.MainActivity
import app.deeplink.DeepLinkRouter
import app.discover.SubjectInfo
import format.CountFormatter
import app.image.GlideImageLoader
import app.image.ImageUrls

/**
 * Rows are laid out as a title at position 0, subjects at 1..n (reading data[pos - 1]) and a
 * "more" row at n + 1. isAd only switches which analytics ids are sent.
 */
class SubjectDetailNewAdapter(context: Context, layoutHelper: LayoutHelper) : BaseSubAdapter<SubjectInfo>(context, layoutHelper) {

    /**
     * Read when a click happens, not at bind time, so changing it also changes the ids sent from
     * rows already on screen.
     */
    var isAd: Boolean = false

    private fun trackSpTopicClick(id: String) {
        // Every click shares this event name and the sptopicdetail page; only the id differs.
        AnalyticsTracker.trackEvent("dm-sp-click", id, "sptopicdetail")
    }

    inner class SubjectViewHolder(val binding: ItemSingleProductSubjectNewBinding) : RecyclerView.ViewHolder(binding.root)

    inner class SubjectTitleViewHolder(binding: ItemSingleProductSubjectTitleBinding) : RecyclerView.ViewHolder(binding.root)

    inner class SubjectMoreViewHolder(private val binding: ItemSingleProductSubjectNewMoreBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Text, span and click handler are set once per holder here, because this row has no
         * per-position data.
         */
        init {
            val textView = binding.moreText
            val text = context.resources.getString(R.string.item_single_product_subject_new_more)
            // The span below needs the string resource to be at least 11 characters long, or
            // setSpan throws. It colors characters 6 through 10.
            val spannableStringBuilder = SpannableStringBuilder(text)
            // Highlight a fixed character range of the prompt in the main color
            spannableStringBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.dm_main)), 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannableStringBuilder

            val root = binding.root
            root.setThrottledClickListener {
                val id = if (isAd) "click-dm-adtopicdetail-newtopic-all" else "click-dm-topicdetail-newtopic-all"
                trackSpTopicClick(id)

                val intent = Intent(context, MainActivity::class.java)
                // Opens MainActivity with the extra index set to 1.
                intent.putExtra("index", 1)
                context.startActivity(intent)
            }
        }
    }

    // A title row, one row per subject and a trailing "more" row
    override fun getItemCount(): Int {
        // For example, three subjects give 5 rows: title at 0, subjects at 1–3 and more at 4. A
        // null or empty list gives no rows, not even the title.
        return if (!data.isNullOrEmpty()) data.size + 2 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_SUBJECT_TITLE
            // With 3 subjects this is position 4. Position 0 is checked first, so the title always
            // takes it.
            data.size + 1 -> TYPE_SUBJECT_MORE
            else -> TYPE_SUBJECT
        }
    }

    private fun bindSubjectItem(subjectView: SubjectViewHolder, position: Int) {
        // Shifts past the title row, so position 1 reads data[0]. A null entry returns early
        // and leaves the recycled view's old contents and listener.
        val pos = position - 1
        val subjectInfo = data[pos] ?: return
        val binding = subjectView.binding

        val root = binding.root
        // The lambda captures this subjectInfo, so each rebind replaces the listener with one for
        // the new item.
        root.setThrottledClickListener {
            val id = if (isAd) "click-dm-adtopicdetail-newtopic-topicdetail" else "click-dm-topicdetail-newtopic-topicdetail"
            trackSpTopicClick(id)
            DeepLinkRouter.openSubjectFromItem(context, subjectInfo)
        }

        val coverUrl = ImageUrls.getThumbnailUrl(subjectInfo.coverUrl, 600, 3)
        // The placeholder drawable shows in coverImage until the thumbnail has loaded.
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, binding.coverImage, coverUrl)
        binding.titleText.text = subjectInfo.title
        binding.subTitleText.text = subjectInfo.subTitle
        // spNum fills the format argument of the product-count string.
        binding.productCountText.text = context.getString(R.string.single_product_subjects_product_count, subjectInfo.spNum)
        // viewNum is widened to Long because CountFormatter.format takes a Long.
        binding.viewCountText.text = CountFormatter.format(subjectInfo.viewNum.toLong())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Title and more rows have nothing to bind; their content is fixed when the holder is
        // created.
        when (getItemViewType(position)) {
            TYPE_SUBJECT -> bindSubjectItem(holder as SubjectViewHolder, position)
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than title or more, including an unexpected one, falls through to a
        // subject card.
        return when (viewType) {
            TYPE_SUBJECT_TITLE -> {
                val binding = ItemSingleProductSubjectTitleBinding.inflate(LayoutInflater.from(context), parent, false)
                SubjectTitleViewHolder(binding)
            }
            TYPE_SUBJECT_MORE -> {
                val binding = ItemSingleProductSubjectNewMoreBinding.inflate(LayoutInflater.from(context), parent, false)
                SubjectMoreViewHolder(binding)
            }
            else -> {
                val binding = ItemSingleProductSubjectNewBinding.inflate(LayoutInflater.from(context), parent, false)
                SubjectViewHolder(binding)
            }
        }
    }

    /**
     * The three values must stay distinct, or getItemViewType and onCreateViewHolder would mix the
     * rows up.
     */
    companion object {
        const val TYPE_SUBJECT_TITLE = 37
        const val TYPE_SUBJECT = 38
        const val TYPE_SUBJECT_MORE = 39
    }
}
