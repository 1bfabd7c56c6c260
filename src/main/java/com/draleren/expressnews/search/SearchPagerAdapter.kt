package com.draleren.expressnews.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.draleren.expressnews.kotlin.business.base.adapter.MyFragmentPageAdapter

/**
 * Count and pages are read live from the activity's fragments, so changes to that list need a data-set
 * notification.
 */
class SearchPagerAdapter(private val activity: SearchMultiActivity, fragmentManager: FragmentManager) :
    MyFragmentPageAdapter(fragmentManager, true) {
    override fun getCount(): Int = activity.fragments.size
    override fun getItem(position: Int): Fragment = activity.fragments[position]
}
