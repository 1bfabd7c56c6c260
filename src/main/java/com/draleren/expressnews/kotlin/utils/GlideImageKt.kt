/*
 * Loads a URL into an ImageView as a bitmap through GlideImageLoader, at high priority and with a
 * disk cache strategy chosen per URL.
 */
package com.draleren.expressnews.kotlin.utils

import android.graphics.Bitmap
import android.widget.ImageView
import ca.com.belvonor.android.R
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.RequestBuilder
import app.image.GlideImageLoader

/**
 * With useCache, ALL caches both the source and the transformed data; otherwise AUTOMATIC lets
 * Glide decide based on the source.
 */
fun requestOptions(useCache: Boolean): RequestOptions {
    return RequestOptions()
        .priority(Priority.HIGH)
        .diskCacheStrategy(if (useCache) DiskCacheStrategy.ALL else DiskCacheStrategy.AUTOMATIC)
}

fun ImageView.loadImage(
    url: String?,
    placeholder: Int = R.drawable.image_placeholder_f6f5f4,
    onLoaded: ((RequestBuilder<Bitmap>) -> Unit)? = null,
    listener: RequestListener<Bitmap>? = null
) {
    if (context.isActivityGone) return
    GlideImageLoader.loadBitmapWithTransform(
        context,
        this,
        placeholder,
        url,
        requestOptions(!(url?.contains("android.resource://") == true)),
        { onLoaded?.invoke(it) },
        listener
    )
}
