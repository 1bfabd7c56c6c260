/*
 * Hosts three searchable tabs (own posts, collected posts and community search results) and
 * implements SelectUgcCallback by forwarding each call to the fragment on the current page.
 * binding is lateinit, so each callback first checks that it is initialized and returns false, 0
 * or null until createContentView has run. On every page change, each existing page is notified of
 * selection change, SearchRefreshListener pages are refreshed, a ResetSearchEvent is posted, and
 * an optional external callback then receives the same page events. The stored
 * ArticleChangedListener reaches both search pages created later and those that already exist.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.belvonor.android.databinding.FragmentUgcTabSearchBinding
import com.mb.library.utils.setupSubTitleIndicator
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.search.SearchRefreshListener
import com.draleren.expressnews.user.UserSession
import app.discover.CategoryItem
import bus.EventBus
import listeners.ArticleChangedListener
import event.ResetSearchEvent
import display.DensityUtils

class SelectUgcTabSearchFragment : BaseKtFragment(), SelectUgcCallback {

    /**
     * Assigned in createContentView. Callers may reach the callback methods earlier, which is why
     * they test isInitialized.
     */
    private lateinit var binding: FragmentUgcTabSearchBinding

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUgcTabSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Kept so that a SelectUgcSearchFragment created later by the adapter receives it in
     * createFragment.
     */
    private var ugcArticleListener: ArticleChangedListener? = null
    /**
     * Optional outside observer that gets every pager event after this fragment's own handling.
     */
    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null

    /**
     * Left empty because each page loads its own data.
     */
    override fun loadData() {}

    override fun initData(savedInstanceState: Bundle?) {
        // The title order must match the positions in createFragment below.
        val titles = arrayOf("我发布的", "我收藏的", "晒晒圈")
        setupSubTitleIndicator(binding.magicIndicator,
            binding.viewPager,
            titles,
            true,
            DensityUtils.dp2px(5f),
            0,
            null
        )

        // Registered before the adapter is assigned. The adapter!! in the handler relies on the
        // adapter being set by the time a page is selected.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // refresh ALL fragments that support callbacks
                val adapter = binding.viewPager.adapter
                val itemCount = adapter!!.itemCount

                // Positions whose fragment has not been created yet return null from
                // findFragmentByTag and are skipped.
                for (i in 0 until itemCount) {
                    val fragment = childFragmentManager.findFragmentByTag("f$i")
                    
                    // This includes the page just selected, so every existing tab is notified, not
                    // only the one that was left.
                    if (fragment is SelectUgcCallback) {
                        fragment.notifySelectionChanged()
                    }
                    
                    // Also refresh search fragments
                    if (fragment is SearchRefreshListener) {
                        fragment.onRefresh()
                    }
                }
                
                // Posted after the loop, so subscribers see the state after every page has been
                // notified.
                EventBus.getInstance().post(ResetSearchEvent())

                // The outside listener is called last, after the internal refresh and the event.
                pageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
        
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                // "我收藏的" 、"我发布的" 以及 "晒晒圈" 的搜索结果
                return 3
            }

            override fun createFragment(position: Int): Fragment {
                // Position 0 lists the session user's posts, 1 lists collections, and any other
                // position gets the search fragment, carrying whatever listener is stored at that
                // moment.
                return when (position) {
                    0 -> SelectUserUgcListFragment.newInstance(UserSession.getCachedId(), true)
                    1 -> SelectUgcCollectionFragment.newInstance(true)
                    else -> SelectUgcSearchFragment.createWithListener(ugcArticleListener)
                }
            }
        }
        
        // A limit of 2 with 3 pages lets the pager keep the pages beside the current one alive.
        // That gives the loops over "f0" to "f2" existing fragments to reach.
        binding.viewPager.offscreenPageLimit = 2
    }

    /**
     * Must be called after initData: binding is lateinit and the adapter is dereferenced with !!,
     * so an earlier call throws.
     */
    fun setOnUgcArticleListener(listener: ArticleChangedListener) {
        ugcArticleListener = listener
        
        // Update the search fragments that already exist
        val itemCount = binding.viewPager.adapter!!.itemCount
        for (i in 0 until itemCount) {
            val fragment = childFragmentManager.findFragmentByTag("f$i")
            // Only search pages take the listener; other page types are left unchanged.
            if (fragment is SelectUgcSearchFragment) {
                fragment.setOnArticleChangedListener(listener)
            }
        }
    }

    fun setPageChangeListener(listener: ViewPager2.OnPageChangeCallback) {
        pageChangeListener = listener
    }

    /**
     * For example, on page 2 this defers to SelectUgcSearchFragment.hasItems, which stays false
     * until a search has loaded results.
     */
    override fun hasItems(): Boolean {
        if (!this::binding.isInitialized) return false
        
        val currentTabPosition = binding.viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentTabPosition")
        return if (currentFragment is SelectUgcCallback) {
            currentFragment.hasItems()
        } else {
            false
        }
    }

    override fun getSelectedItems(): List<ShoppingGuideItem>? {
        if (!this::binding.isInitialized) return null

        val currentTabPosition = binding.viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentTabPosition")
        return if (currentFragment is SelectUgcCallback) {
            currentFragment.getSelectedItems()
        } else {
            null
        }
    }

    override fun getSelectedCount(): Int {
        if (!this::binding.isInitialized) return 0

        val currentTabPosition = binding.viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentTabPosition")
        return if (currentFragment is SelectUgcCallback) {
            currentFragment.getSelectedCount()
        } else {
            0
        }
    }

    /**
     * Unlike the page-switch handler, this notifies only the current page.
     */
    override fun notifySelectionChanged() {
        if (!this::binding.isInitialized) return
        
        // Refresh only the currently selected tab
        val currentTabPosition = binding.viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentTabPosition")
        if (currentFragment is SelectUgcCallback) {
            currentFragment.notifySelectionChanged()
        }
    }

    override fun hasLoadedItems(): Boolean {
        if (!this::binding.isInitialized) return false

        val currentTabPosition = binding.viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentTabPosition")
        return if (currentFragment is SelectUgcCallback) {
            currentFragment.hasLoadedItems()
        } else {
            false
        }
    }

    /**
     * Hot keys go only to the current page. Pages not on screen keep whatever they received
     * earlier.
     */
    override fun onSelectionChanged(
        hotKeysList: ArrayList<CategoryItem>?,
        hotKeysListWithoutFood: ArrayList<CategoryItem>?
    ) {
        if (!this::binding.isInitialized) return
        
        val currentTabPosition = binding.viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentTabPosition")
        if (currentFragment is SelectUgcCallback) {
            currentFragment.onSelectionChanged(hotKeysList, hotKeysListWithoutFood)
        }
    }

    override fun onSearchChanged(
        keyword: String?,
        selectedCategoryIds: ArrayList<String>?,
        selectedTagIds: ArrayList<String>?,
        doReset: Boolean,
        doLogSearchKey: Boolean
    ) {
        if (!this::binding.isInitialized) return

        val currentTabPosition = binding.viewPager.currentItem
        val currentFragment = childFragmentManager.findFragmentByTag("f$currentTabPosition")
        if (currentFragment is SelectUgcCallback) {
            // Passes false in the fourth position whatever doReset holds. In
            // SelectUgcSearchFragment that slot is the isTyping parameter.
            currentFragment.onSearchChanged(keyword, selectedCategoryIds, selectedTagIds, false, doLogSearchKey)
        }
    }
}
