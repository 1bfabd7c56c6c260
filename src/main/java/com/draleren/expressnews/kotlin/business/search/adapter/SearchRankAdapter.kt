/*
 * Binds the search hot-list rows. Each item is a Pair whose first value is the view type, and the
 * row goes to the registered provider whose viewType() matches it. A Pair with first 10108 is
 * drawn by SearchDealRankProvider, and one with 10111 by SearchRankMoreProvider.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchDealRankProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchRankMoreProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchSpRankItemProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchUgcRankItemProvider

/**
 * 搜索热榜 Adapter
 */
class SearchRankAdapter(dataList: List<Any>? = null)
    :
    MultipleItemRvAdapter<Any, DataBindingViewHolder>(dataList ) {
    /**
     * finishInitialize must run here, after construction, so the providers below are registered
     * before any row is bound.
     */
    init {
        finishInitialize()
    }
    override fun registerItemProvider() {
        mProviderDelegate.run {
            registerProvider(SearchDealRankProvider())
            registerProvider(SearchSpRankItemProvider())
            registerProvider(SearchUgcRankItemProvider())
            registerProvider(SearchRankMoreProvider())
        }
    }

    override fun getViewType(t: Any): Int {
        return getViewType(t as Pair<Int, Any>)
    }

    protected fun getViewType(itemPair: Pair<Int, Any>) =  itemPair.first


}
