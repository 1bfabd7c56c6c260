/*
 * Gives a ViewPager adapter a per-position item cache. instantiateItem reuses a stored item or
 * asks the subclass to create one, and then always has the item bound. destroyItem hands removal
 * to the subclass.
 */
package com.draleren.expressnews.kotlin.business.base.adapter

import android.util.SparseArray
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

abstract class CachePageAdapter(private val cacheEnabled:Boolean = true):PagerAdapter() {

    /**
     * Keyed by page position. Entries are only added, never removed in this class, so a position
     * keeps its first created item across destroyItem calls.
     */
    private val cachedItems = SparseArray<Any>()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        removeItem(container, position, `object`)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A null result means a miss. With caching off, every call creates a new item.
        var item = cachedItems[position]
        if (item == null) {
            item = createItem(container, position)
            if (cacheEnabled) {
                cachedItems.put(position, item)
            }
        }
        bindItem(container, item, position)
        return item
    }

    abstract fun createItem(container: ViewGroup, position: Int): Any

    abstract fun removeItem(container: ViewGroup, position: Int, obj: Any)

    abstract fun bindItem(container: ViewGroup, item: Any, position: Int)
}
