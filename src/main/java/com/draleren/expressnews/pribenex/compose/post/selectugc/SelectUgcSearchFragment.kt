/*
 * Shows search results with a selectable SelectUgcAdapter on top of UgcSearchFragmentLite and
 * exposes the selection through SelectUgcCallback. Selecting or unselecting an item posts
 * ResetSearchEvent through SearchSelectStateListener. Search keywords and hot keys from the host
 * are passed to the base class setters. When a first page of results arrives with rows, any
 * earlier selection is dropped and ClearSearchEvent is posted.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import app.net.model.ShoppingGuideListResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import app.discover.CategoryItem
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import bus.EventBus
import listeners.ArticleChangedListener
import event.ClearSearchEvent
import event.ResetSearchEvent

class SelectUgcSearchFragment : UgcSearchFragmentLite(), SelectUgcCallback {

    companion object {
        /**
         * Sets the ArticleChangedListener on the new instance before returning it, which is how
         * the tab pager creates this page.
         */
        fun createWithListener(listener: ArticleChangedListener?): SelectUgcSearchFragment {
            val fragment = SelectUgcSearchFragment()
            fragment.setOnArticleChangedListener(listener)
            return fragment
        }
    }

    override fun setupAdapters() {
        val subAdapterStyle = LinearLayoutHelper()
        val adapter = SelectUgcAdapter(activity, subAdapterStyle, true)
        adapter.setOnDataSelectStateChangeListener(SearchSelectStateListener())
        adapter.setData(postList)
        mPostAdapter = adapter
    }


    override fun onSelectionChanged(
        hotKeysList: ArrayList<CategoryItem>?,
        hotKeysListWithoutFood: ArrayList<CategoryItem>?
    ) {
        onHotKeysLoaded(hotKeysList, hotKeysListWithoutFood)
    }

    override fun onSearchChanged(
        keyword: String?, categoryIds: ArrayList<String>?, cardIds: ArrayList<String>?, isTyping: Boolean, isDirectSearch: Boolean
    ) {
        setSearchParams(keyword, categoryIds, cardIds, isTyping, isDirectSearch)
    }

    override fun handleSearchResponse(resp: ShoppingGuideListResponse) {
        super.handleSearchResponse(resp)
        // A pageIndex of 1 marks a fresh result set, so only then are selections from the previous
        // results cleared. Pages appended later keep the current selection.
        if (pageIndex == 1 && mPostAdapter.itemCount > 0) {
            (mPostAdapter as SelectUgcAdapter).clearSelection()
            EventBus.getInstance().post(ClearSearchEvent())
        }
    }

    override fun hasLoadedItems(): Boolean {
        return postList.isNotEmpty()
    }


    override fun getSelectedItems(): List<ShoppingGuideItem>? {
        return (mPostAdapter as? SelectUgcAdapter)?.getSelectedItems()
    }

    override fun getSelectedCount(): Int {
        return (mPostAdapter as SelectUgcAdapter).getSelectedCount()
    }

    override fun hasItems(): Boolean {
        // Unlike hasLoadedItems, this also requires searchLoaded, so a list filled before any
        // search counts as empty.
        return searchLoaded && postList.isNotEmpty()
    }

    override fun notifySelectionChanged() {
        // isClean records whether anything was selected before clearing. ResetSearchEvent is
        // posted only then, so clearing an empty selection sends nothing.
        val isClean = getSelectedCount() > 0
        (mPostAdapter as? SelectUgcAdapter)?.clearSelection()
        
        if (isClean) {
            EventBus.getInstance().post(ResetSearchEvent())
        }
    }


}
