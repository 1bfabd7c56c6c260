/*
 * Multi-type RecyclerView adapter over (view type, data) pairs. Each pair's first value selects
 * the item provider, and only the staggered article provider is registered.
 */
package com.draleren.expressnews.kotlin.business.commonui.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.commonui.adapter.provider.ArticleStaggeredItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

class ArticleStaggeredGridAdapter(dataList: List<Pair<Int, Any>>? = null) :
    MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(dataList) {

    init {
        // Called in init so that registerItemProvider runs and its provider is in place before any
        // binding.
        finishInitialize()
    }

    override fun getViewType(pair: Pair<Int, Any>) = pair.first

    override fun onViewAttachedToWindow(holder: DataBindingViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ArticleStaggeredItemProvider())
    }
}
