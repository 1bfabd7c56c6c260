/*
 * Renders one home-page subject card whose data comes from homeData, which the caller sets before
 * binding. The module type picks one of three branches: hotSingleProduct, soaring, or a general
 * subject. Binding derives a tracking title, selects the matching subject data and configures the
 * horizontal product adapter that the holder created. It then shows either that carousel or a
 * cover image. Clicks on "more", on a product or on the card follow the same three branches to
 * deep links and analytics. The constructor's index hides the top spacing for the first section.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinkRouter
import app.discover.HomeModule
import app.feed.SpHorizonalImpression
import app.image.GlideImageLoader
import app.image.ImageUrls
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ItemSingleProductRecommendSubjectBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.CustomItemDecoration
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener

class SPHomeSubjectAdapter(context: Context, val index: Int) :
    BaseSubAdapter<HomeModule>(context, SingleLayoutHelper()) {

    var impression: SpHorizonalImpression? = null
    var onClickEventListener: SpItemActionListener? = null

    /**
     * Read on every bind; if it is null, no subject is found and the bind stops early.
     */
    var homeData: HomeModule? = null

    /**
     * Always one row, even before homeData is set.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSubject(holder as SubjectViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSingleProductRecommendSubjectBinding.inflate(LayoutInflater.from(context), parent, false)
        return SubjectViewHolder(binding)
    }

    private fun bindSubject(holder: SubjectViewHolder, position: Int) {
        val binding = holder.binding

        // Stays true only in the hotSingleProduct branch; the other two branches clear it below.
        var isHotSubject = true
        // Tracking name passed to the product adapter: "hottopicsp" for hot, "topicsp" for
        // soaring, otherwise the subject's own title or "" if that is null.
        val title: String = when {
            "hotSingleProduct" == homeData?.type -> "hottopicsp"
            "soaring" == homeData?.type -> "topicsp"
            else -> homeData?.subject?.title ?: ""
        }

        val subjectInfo =
            when (homeData?.type) {
                "hotSingleProduct" -> homeData?.hotSingleProduct
                "soaring" -> {
                    isHotSubject = false
                    homeData?.soaring
                }
                else -> {
                    isHotSubject = false
                    homeData?.subject
                }
            }

        if (subjectInfo == null) {
            return
        }
        // toList makes a new list, so the nested adapter holds a snapshot rather than the module's
        // own list.
        val spList = subjectInfo.spList.toList()

        binding.title.text = subjectInfo.title
        binding.subTitle.text = subjectInfo.subTitle

        val abstractAdapter = binding.recyclerView.adapter as HorizontalSPsAdapter
        abstractAdapter.setProducts(spList)

        abstractAdapter.setRipParams("sphome", title)
        abstractAdapter.fromPage = "sphome"

        // Adapter type by branch: hotSingleProduct gives "type_hot", soaring gives
        // "type_sp_trending", and any other type gives "type_subject_list".
        if (isHotSubject) {
            abstractAdapter.type = "type_hot"
        } else {
            abstractAdapter.type = "type_subject_list"
            if ("soaring" == homeData?.type) {
                abstractAdapter.type = "type_sp_trending"
            }
        }
        abstractAdapter.setOnItemMoreListener(object : HorizontalSPsAdapter.ItemMoreListener {
            // The soaring branch opens the trending list without logging a click event, unlike the
            // other two branches.
            override fun onMoreClick(type: String?) {
                onClickEventListener?.onClickEvent("", "more", subjectInfo.title, position + 1)
                if (isHotSubject) {
                    trackClick("click-dm-sphome-today-hottopicsp-more")
                    DeepLinkRouter.openSchemeLink(context, subjectInfo.scheme)
                } else {
                    if ("soaring" == homeData?.type) {
                        DeepLinkRouter.openSpTrendingList(context)
                    } else {
                        trackClick("click-dm-sphome-today-topicsp-more")
                        DeepLinkRouter.openSubjectFromItem(context, subjectInfo)
                    }
                }
            }

            // Hot subjects log the 1-based slot, so the third product logs
            // "click-dm-sphome-today-hottopicsp-3"; soaring and general subjects share one label
            // without a slot.
            override fun onProductClick(type: String?, name: String?, position: Int) {
                if (isHotSubject) {
                    trackClick("click-dm-sphome-today-hottopicsp-${position + 1}")
                } else {
                    trackClick("click-dm-sphome-today-topicsp")
                }
            }
        })

        // The carousel needs both a non-"cover" showType and at least one product; an empty list
        // falls back to the cover even when showType asks for the carousel.
        if ("cover" != subjectInfo.showType && spList.isNotEmpty()) {
            // Package layout: show product carousel
            binding.recyclerView.visibility = View.VISIBLE
            binding.cover.visibility = View.GONE
        } else {
            // Cover layout: show cover image (hide product list)
            binding.recyclerView.visibility = View.GONE
            binding.cover.visibility = View.VISIBLE

            // The cover URL is requested as a 600x600 cropped variant, with the placeholder
            // drawable shown while it loads.
            val scaledUrl = ImageUrls.getScaledUrlCropped(subjectInfo.coverUrl, 600, 600, 3, true)
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, binding.cover, scaledUrl)
        }

        // Tapping the card follows the same routes as "more", but general subjects are logged here
        // through trackEventWithParams so that the subject title is attached.
        binding.root.setThrottledClickListener {
            onClickEventListener?.onClickEvent("", "title", subjectInfo.title, position + 1)
            if (isHotSubject) {
                trackClick("click-dm-sphome-today-hottopictitle")
                DeepLinkRouter.openSchemeLink(context, subjectInfo.scheme)
            } else {
                if ("soaring" == homeData?.type) {
                    DeepLinkRouter.openSpTrendingList(context)
                } else {
                    trackEventWithParams("click-dm-sphome-today-topictitle", "", subjectInfo.title)
                    DeepLinkRouter.openSubjectFromItem(context, subjectInfo)
                }
            }
        }

        binding.bottomLayout.visibility = View.VISIBLE
    }

    private fun trackClick(label: String) {
        AnalyticsTracker.trackEvent("dm-sp-click", label, "sphome")
    }

    /**
     * Builds an event payload carrying title and label, and sends it with "sphome" as the source
     * parameter.
     */
    private fun trackEventWithParams(action: String, label: String, title: String) {
        val params = AnalyticsEvent()
        params.title = title
        params.label = label
        AnalyticsTracker.trackEvent("dm-sp-click", action, AnalyticsParams.of("sphome"), params)
    }

    /**
     * Inner class, so the holder can read index, context and impression from the adapter.
     */
    inner class SubjectViewHolder(
        val binding: ItemSingleProductRecommendSubjectBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs once per holder, so index and impression are read when the holder is created; an
         * impression assigned later is not attached to existing holders.
         */
        init {
            binding.topSpace.visibility = if (index == 0) View.GONE else View.VISIBLE
            // Set up the horizontal RecyclerView for product list
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(CustomItemDecoration(context.dpToPx(10)))
                // Each holder owns one nested adapter, which bindSubject later casts and refills
                // instead of creating a new one.
                adapter = HorizontalSPsAdapter(context)

                // Attach horizontal impression tracking
                val imp = impression
                if (imp != null) {
                    imp.attachRecyclerView(this)
                }
            }
        }
    }
}
