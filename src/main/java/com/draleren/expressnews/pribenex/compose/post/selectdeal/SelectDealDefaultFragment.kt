/*
 * Supplies two tabs, a history page and a collection page. Both receive the list of already
 * selected ids, read from the "ids" argument or pushed in later through setSelectedIds.
 */
package com.draleren.expressnews.pribenex.compose.post.selectdeal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

class SelectDealDefaultFragment : BaseUgcSelectFragment() {

    private var selectedIds: ArrayList<String>? = ArrayList()

    override fun initData(bundle: Bundle?) {
        // Read before super.initData, because setupView builds the pager whose pages are created
        // with selectedIds.
        arguments?.let {
            if (it.containsKey("ids"))
                selectedIds = it.getStringArrayList("ids")
        }
        super.initData(bundle)
    }

    override fun getTabTitles(viewPager: ViewPager2): Array<String> {
        return arrayOf("足迹", "收藏").also {
            viewPager.adapter = object : FragmentStateAdapter(this@SelectDealDefaultFragment) {
                override fun getItemCount() = it.size
                override fun createFragment(position: Int): Fragment {
                    return if (position == 0) {
                        SelectUserHistoryFragment.newInstance(selectedIds)
                    } else {
                        SelectUserCollectionFragment.newInstance(selectedIds)
                    }
                }
            }
        }

    }

    fun setSelectedIds(list: ArrayList<String>?) {
        if (!list.isNullOrEmpty()) {
            arguments?.putStringArrayList("ids", list)
        }
        // A null or empty list still replaces selectedIds but leaves the arguments unchanged.
        // FragmentStateAdapter tags its pages "f" plus the item id, which defaults to the
        // position, so f0 and f1 reach the pages that already exist.
        selectedIds = list
        (childFragmentManager.findFragmentByTag("f0") as? SelectUserHistoryFragment)?.setSelectedIds(selectedIds)
        (childFragmentManager.findFragmentByTag("f1") as? SelectUserCollectionFragment)?.setSelectedIds(selectedIds)
    }
}
