package com.draleren.expressnews.kotlin.business.message.adapter.provider

import app.deeplink.DeepLinkRouter
import app.model.reward.MessageContent
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.utils.isNotEmptyString

/**
 * A message content row. A tap opens the content's link; a long press on its picture is handed to
 * [imageLongClickListener] (set by the list that shows the rows) with the picture's url.
 */
abstract class BaseTopicItemProvider<T, V : BaseViewHolder> : BaseItemProvider<T, V>() {

    var imageLongClickListener: ((String) -> Unit)? = null

    /** Opens the message's link when it has one. */
    open fun onItemClick(bean: T) {
        val content = bean as? MessageContent ?: return
        val scheme = content.scheme
        if (scheme != null && scheme.scheme.isNotEmptyString()) {
            DeepLinkRouter.openSchemeLink(mContext, scheme)
        }
    }

    open fun onImageClick(imageUrl: String) {
        imageLongClickListener?.invoke(imageUrl)
    }
}
