package com.draleren.expressnews.search

import android.util.SparseIntArray
import search.launch.SearchTabs

internal object SparseIntArrayProvider : () -> SparseIntArray {
    /**
     * SearchTabs' tab ids are read when invoked, not when this object is created.
     */
    override fun invoke(): SparseIntArray = SearchTabs.getTabIds()
}
