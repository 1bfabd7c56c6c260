package com.draleren.expressnews.search

import android.util.SparseIntArray
import search.launch.SearchTabs

internal object SparseIntArrayProvider : () -> SparseIntArray {
    /**
     * SearchTabs.tabIds is read when invoked, not when this object is created.
     */
    override fun invoke(): SparseIntArray = SearchTabs.tabIds
}
