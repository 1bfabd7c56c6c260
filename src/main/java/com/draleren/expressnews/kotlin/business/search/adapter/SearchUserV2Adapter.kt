/*
 * Binds the user search results, where each item is a Pair of view type and user. The first value
 * picks between the plain-result provider (10112) and the talent or official provider (10113).
 * Both providers receive the follow-click listener held when they are registered.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import android.view.View
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchTalentProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchUserResultProvider

class SearchUserV2Adapter(
    dataList: List<Pair<Int, Any>>? = null,
    private var mFollowClickListener: View.OnClickListener? = null
) : MultipleItemRvAdapter<Any, DataBindingViewHolder>(dataList) {
    init {
        finishInitialize()
    }

    override fun registerItemProvider() {
        mProviderDelegate.run {
            registerProvider(SearchUserResultProvider(mFollowClickListener))
            registerProvider(SearchTalentProvider(mFollowClickListener))
        }
    }

    /**
     * The cast treats every item as a Pair, whose first value is the view type.
     */
    override fun getViewType(t: Any): Int {
        return getViewType(t as Pair<Int, Any>)
    }

    protected fun getViewType(itemPair: Pair<Int, Any>) = itemPair.first

    fun setMFollowClickListener(clickListener: View.OnClickListener?) {
        mFollowClickListener = clickListener
    }
}
