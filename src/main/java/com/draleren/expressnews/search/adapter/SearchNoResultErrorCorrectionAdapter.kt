/*
 * Lists the correction content for a no-result search, where each row is a Pair of view type and
 * payload. The first value of the pair selects one of five providers registered in
 * registerItemProvider. init calls finishInitialize, which in this library sets up
 * mProviderDelegate and runs that registration. In a grid, three types span the full row and the
 * rest take one cell.
 */
package com.draleren.expressnews.search.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import app.dalsatia.SearchErrorAmazonHOneProvider
import app.dalsatia.SearchErrorAmazonHTwoProvider
import app.dalsatia.SearchErrorAmazonProvider
import app.dalsatia.SearchErrorEntryProvider
import app.dalsatia.SearchErrorTitleProvider
import app.dalsatia.listener.TitleClickListener

class SearchNoResultErrorCorrectionAdapter : MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(null) {

    /**
     * Kept as a field so setOnTitleHighLightClickListener can reach the same instance that was
     * registered.
     */
    private val titleHighLightProvider = SearchErrorTitleProvider()

    init {
        finishInitialize()
    }

    override fun getViewType(t: Pair<Int, Any>): Int {
        // The pair's first value must equal a registered provider's view type.
        return t.first
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With spanCount 3, types 10105, 10103 and 10104 take all 3 spans. Other types and a null
        // item take 1.
        setSpanSizeLookup { gridLayoutManager: GridLayoutManager, position: Int ->
            val item: Pair<Int, Any>? = getItem(position)
            // these item types take the whole row
            when (item?.first) {
                10105, 10103, 10104 -> {
                    val rec: RecyclerView.LayoutManager? = recyclerView.layoutManager
                    // The cast assumes the lookup runs only under a GridLayoutManager.
                    return@setSpanSizeLookup (rec as GridLayoutManager).spanCount
                }
                else -> return@setSpanSizeLookup 1
            }
        }
    }

    fun setOnTitleHighLightClickListener(listener: TitleClickListener) {
        titleHighLightProvider.setMOnTitleHighLightClickListener(listener)
    }

    override fun registerItemProvider() {
        mProviderDelegate.run {
            registerProvider(titleHighLightProvider)
            registerProvider(SearchErrorEntryProvider())
            registerProvider(SearchErrorAmazonProvider())
            registerProvider(SearchErrorAmazonHOneProvider())
            registerProvider(SearchErrorAmazonHTwoProvider())
        }

    }
}
