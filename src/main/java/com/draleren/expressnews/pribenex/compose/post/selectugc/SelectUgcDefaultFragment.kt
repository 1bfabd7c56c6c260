/*
 * Hosts a two-tab picker in a ViewPager2, with the user's own posts on one tab and collected posts
 * on the other. Selection queries are forwarded to the child fragment of the current page. That
 * fragment is found by the tag "f" plus position, which FragmentStateAdapter assigns when
 * getItemId is not overridden. The fragment listens on the EventBus for ResetSearchEvent and locks
 * swiping while the current tab holds any selection. Switching pages tells the tab that was left
 * to notifySelectionChanged.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.draleren.expressnews.pribenex.compose.post.selectdeal.BaseUgcSelectFragment
import com.draleren.expressnews.user.UserSession
import io.reactivex.rxjava3.disposables.Disposable
import bus.EventBus
import event.ResetSearchEvent

class SelectUgcDefaultFragment : BaseUgcSelectFragment() {
    
    /**
     * Holds the EventBus subscription from initData until onDestroyView disposes it. It is null
     * before initData, so dispose is skipped then.
     */
    private var disposable: Disposable? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Every object posted on the bus arrives here and is filtered in onSelectStateEvent. It is
        // observed on the main thread because the handler changes viewPager.
        disposable = EventBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSelectStateEvent(it) }, { it.printStackTrace() })
    }

    /**
     * Besides returning titles, this sets the pager adapter and registers a page callback, so each
     * call adds another callback.
     */
    override fun getTabTitles(viewPager: ViewPager2): Array<String> {
        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment {
                return if (position == 0) {
                    // Position 0 lists posts of the cached session user. Position 1 lists
                    // collections.
                    SelectUserUgcListFragment.newInstance(UserSession.getCachedId())
                } else {
                    SelectUgcCollectionFragment.newInstance()
                }
            }
        }
        
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Refresh the OTHER tab (not the current one)
                val otherTabPosition = if (position == 0) 1 else 0
                val otherFragment = childFragmentManager.findFragmentByTag("f$otherTabPosition")
                if (otherFragment is SelectUgcCallback) {
                    otherFragment.notifySelectionChanged()
                }
            }
        })
        
        // The title order must match the positions in createFragment.
        return arrayOf("我发布的", "我收藏的")
    }

    private fun onSelectStateEvent(event: Any?) {
        if (event is ResetSearchEvent) {
            // Swiping is allowed only when the current tab has zero selected items. With 2
            // selected, paging stays locked until a later ResetSearchEvent finds the count back at
            // 0.
            viewPager.setUserInputEnabled(getSelectedCount() == 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    /**
     * Returns null when the current page's fragment has not been created or does not implement
     * SelectUgcCallback.
     */
    fun getSelectedItems(): List<ShoppingGuideItem>? {
        val currentTabPosition = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentTabPosition")
        return if (currentFragment is SelectUgcCallback) {
            currentFragment.getSelectedItems()
        } else {
            null
        }
    }

    fun getSelectedCount(): Int {
        val currentTabPosition = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentTabPosition")
        return if (currentFragment is SelectUgcCallback) {
            currentFragment.getSelectedCount()
        } else {
            0
        }
    }

    fun refresh() {
        // Refresh only the currently selected tab
        val currentTabPosition = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentTabPosition")
        if (currentFragment is SelectUgcCallback) {
            currentFragment.notifySelectionChanged()
        }
    }

    /**
     * Uses the same lookup as getSelectedCount and is true only when that count is above 0.
     */
    fun hasSelection(): Boolean {
        val currentTabPosition = viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentTabPosition")
        return if (currentFragment is SelectUgcCallback) {
            currentFragment.getSelectedCount() > 0
        } else {
            false
        }
    }


}
