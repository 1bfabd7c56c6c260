/*
 * Binds a SubjectDetail into the single header row. The row shows the title, subtitle, an optional
 * cover credit, the last update as a time interval and the description. The cover is loaded twice:
 * once as the logo and once blurred and darkened as the header background. Each bind reads
 * data[position], and onCreateViewHolder always builds the one holder type.
 */
package com.draleren.expressnews.singleproduct.adapter

import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import com.bumptech.glide.load.MultiTransformation
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.bumptech.glide.request.RequestOptions
import com.belvonor.android.databinding.ItemSubjectTopDescBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import app.discover.SubjectDetail
import com.mb.library.utils.time.DateTimeUtil
import app.image.GlideImageLoader
import app.image.ImageUrls
import app.model.UserInfo

/**
 * Header row for one subject detail, bound from data[position].
 */
class SubjectDetailTopAdapter(context: Context) : BaseSubAdapter<SubjectDetail>(context, SingleLayoutHelper()) {

    inner class SubjectTopDescViewHolder(val binding: ItemSubjectTopDescBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * A null entry returns before any view is touched, so a recycled holder keeps the previous
         * subject's texts and images.
         */
        val subjectDetail = data[position] ?: return
        val binding = (holder as SubjectTopDescViewHolder).binding

        binding.itemTitle.text = subjectDetail.title

        binding.itemSubTitle.text = subjectDetail.subTitle

        val itemFrom = binding.itemFrom
        val userInfo: UserInfo? = subjectDetail.userInfo
        /**
         * The credit line appears only when the subject has userInfo. Otherwise it is hidden, not
         * cleared.
         */
        if (userInfo != null) {
            itemFrom.visibility = View.VISIBLE
            // A fixed prefix followed by the user's name.
            itemFrom.text = "封面来自晒货用户:${userInfo.name}"
        } else {
            itemFrom.visibility = View.GONE
        }

        val tempTime = subjectDetail.updateTime
        /**
         * An empty updateTime is read as 0, because toLong throws on an empty string.
         */
        val realTime = if (tempTime.isEmpty()) "0" else tempTime
        /**
         * The interval text fills %s, and fixed text follows it.
         */
        binding.itemTime.text = String.format("%s更新", DateTimeUtil.getInterval(realTime.toLong(), true))

        binding.itemDesc.text = subjectDetail.description

        /**
         * Both loads use this URL, so the logo and the blurred header show the same picture.
         */
        val imgUrl = ImageUrls.getThumbnailUrl(subjectDetail.coverUrl, 600, 1)
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, binding.imageItemLogo, imgUrl)

        // Blurred, darkened copy of the cover as the header background
        val transformation = MultiTransformation(BlurTransformation(25), ColorFilterTransformation(0x33000000))
        /**
         * The blur (radius 25) is applied first, then a black overlay at alpha 0x33, about 20%
         * opacity.
         */
        GlideImageLoader.loadIntoContextWithRequest(context, binding.imageItemHeader, imgUrl, RequestOptions.bitmapTransform(transformation))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSubjectTopDescBinding.inflate(LayoutInflater.from(context), parent, false)
        return SubjectTopDescViewHolder(binding)
    }
}
