/*
 * A pager adapter whose page count comes from items and whose pages come from fragmentFactory.
 * Both lateinit properties must be assigned before the pager reads either, or the access throws.
 */
package com.draleren.expressnews.kotlin.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.draleren.expressnews.kotlin.business.base.adapter.MyFragmentPageAdapter

class ConfigPagerAdapter(fragmentManager: FragmentManager) :
    MyFragmentPageAdapter(fragmentManager, false) {

    lateinit var items: ArrayList<out Any>
    lateinit var fragmentFactory: (Int) -> Fragment

    override fun getItem(position: Int): Fragment = fragmentFactory.invoke(position)

    override fun getCount(): Int = items.size
}
