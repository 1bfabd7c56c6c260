/*
 * Shows ranked product lists as swipeable pages, one SingleProductListFragment per category, with
 * a tab strip above them and a share menu in the title bar. initData reads an optional categoryId
 * extra and wires the share button and the page-change callback. loadData then builds the category
 * list: fixed entries first, then cached categories. setupViews builds the pager, then the tabs,
 * then opens the page whose id matches categoryId. The categories and titles lists stay
 * index-aligned, and the page callback keeps categoryId and selectedIndex in step with the visible
 * page.
 */
package com.draleren.expressnews.singleproduct

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ActivitySpHotListBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.PopMenu
import com.mb.library.utils.AppFlavorUtils
import com.mb.library.utils.bindViewPager
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import storage.FileUtils
import app.model.ShareInfo
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import app.discover.CategoryItem
import sharemenu.ItemClickListener

class SPHotListActivity : BaseKtActivity() {
    /**
     * The layout is inflated against the content frame with attach set to false, so the root is
     * not added here; createContentView returns it to the base class.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<ActivitySpHotListBinding>(
            layoutInflater,
            R.layout.activity_sp_hot_list,
            findViewById(android.R.id.content),
            false
        )
    }

    /**
     * Holds the tab labels, index-aligned with categories. setupViewPager rebuilds it, and both
     * the pager adapter and the tab adapter take their counts from it.
     */
    private var titles = arrayListOf<String>()
    private var categories = arrayListOf<CategoryItem>()
    /**
     * Starts as the id requested through the intent and then follows the selected page. If it
     * matches no category, selectedIndex keeps its previous value.
     */
    private var categoryId: String? = null
    private var selectedIndex = 0

    /**
     * These fixed ids are what an incoming categoryId is compared against in
     * selectCurrentCategory.
     */
    private fun createHotItem() = CategoryItem().apply {
        setId("hot")
        name = "Top榜"
    }

    private fun createTrendingItem() = CategoryItem().apply {
        setId("spTrending")
        name = "飙升榜"
    }

    private fun createGuessLikeItem() = CategoryItem().apply {
        setId("GuessLike")
        name = "猜你喜欢"
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackPageView("dm-sp-hot")
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getStringExtra("categoryId")
        }
        binding.apply {
            titleBar.ivRight.setThrottledClickListener {
                AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-hotsp-share", "hotsp")
                listView.showDefaultMenu(binding.root)
            }
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Positions outside the current categories list are ignored, so indexing
                    // categories cannot go out of range.
                    if (position >= 0 && position < categories.size) {
                        // Edge-swipe back is enabled only while the first page is shown.
                        setSlideBackEdgeEnabled(position == 0)
                        categoryId = categories[position].getId()
                        AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-hotsp-category", "hotsp")
                        selectedIndex = position
                    }
                }
            })
        }
    }

    override fun loadData() {
        // Clearing first keeps a repeated loadData from duplicating tabs. The hot entry is always
        // index 0. In the main app, two more fixed entries follow, so four cached categories give
        // 7 tabs there and 5 elsewhere.
        categories.clear()
        categories.add(createHotItem())
        if (AppFlavorUtils.isMainApp(this)) {
            categories.add(createTrendingItem())
            categories.add(createGuessLikeItem())
        }
        categories.addAll(App.getInstance().getSpCategoryCache().getCategories())
        // The category file is deleted only after the cached categories have been copied into the
        // list.
        FileUtils.deleteFile(FileUtils.FILE_CATEGORY_PATH)
        setupViews()
    }

    /**
     * The order matters. The pager needs its adapter before the indicator is bound to it, and the
     * selection must come last so that both exist.
     */
    private fun setupViews() {
        setupViewPager()
        setupTabIndicator()
        selectCurrentCategory()
    }

    private fun setupViewPager() {
        titles.clear()
        categories.forEach { titles.add(it.name) }

        binding.viewPager.apply {
            adapter = object : FragmentStateAdapter(this@SPHotListActivity) {
                // titles was filled from categories just above, so this count equals
                // categories.size and createFragment never indexes past the list.
                override fun getItemCount() = titles.size

                override fun createFragment(position: Int): Fragment {
                    val category = categories[position]
                    return SingleProductListFragment.newInstance(category.id, category.name, 0, true)
                }
            }
        }
    }


    /**
     * Built on the first share tap. The flavor checks run in a fixed order and the first match
     * sets the page address; an unmatched flavor keeps the default.
     */
    private val shareInfo by lazy {
        ShareInfo().apply {
            val activity = activityContext
            var localSiteUrl = "https://m.shophub.example/product/hot-all"
            if (AppFlavorUtils.isCa(activity)) {
                localSiteUrl = "https://m.shophub-ca.example/product/hot-all"
            } else if (AppFlavorUtils.isUk(activity)) {
                localSiteUrl = "https://m.shophub-uk.example/product/hot-all"
            } else if (AppFlavorUtils.isAu(activity)) {
                localSiteUrl = "https://m.shophub-au.example/product/hot-all"
            } else if (AppFlavorUtils.isFr(activity)) {
                localSiteUrl = "https://m.shophub-fr.example/product/hot-all"
            } else if (AppFlavorUtils.isDe(activity)) {
                localSiteUrl = "https://m.shophub-de.example/product/hot-all"
            }
            title = "ShopHub . 抢好货排行榜"
            username = "示例用户"
            wapUrl = localSiteUrl
            sharePlatform = ShareInfo.ShareTarget()
            utmParams = ShareInfo.UtmParams().apply {
                type = "hotsp"
            }
        }
    }
    /**
     * Created lazily, so the menu and its click handler, which takes shareInfo and the result
     * launcher, are built only when the share button is first tapped.
     */
    private val listView by lazy {
        PopMenu(this@SPHotListActivity).apply {
            setOnItemListener(
                ItemClickListener(
                    shareInfo,
                    this@SPHotListActivity,
                    this,
                    activityContext,
                    null,
                    activityResultLauncher
                )
            )
        }
    }

    private fun setupTabIndicator() {
        binding.magicIndicator.apply {
            navigator = CommonNavigator(activityContext).apply {
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return titles.size
                    }

                    override fun getIndicator(context: Context): LinePagerIndicator {
                        return LinePagerIndicator(context).apply {
                            mode = 1
                            lineHeight = viewDpToPx(2.5f).toFloat()
                            setColors(resources.getColor(R.color.color_ff4560))
                        }
                    }

                    override fun getTitleView(context: Context, index: Int): ColorTransitionPagerTitleView {
                        return ColorTransitionPagerTitleView(context).apply {
                            normalColor = resources.getColor(R.color.color_565656)
                            selectedColor = resources.getColor(R.color.color_ff4560)
                            textSize = 16f
                            text = titles[index]
                            setOnClickListener {
                                AnalyticsTracker.trackEvent(
                                    "dm-sp-click",
                                    "click-dm-categoryhotsp-floatbar",
                                    "spcategoryhot"
                                )
                                // Changing the page this way fires the callback registered in
                                // initData, which then updates categoryId and selectedIndex.
                                binding.viewPager.currentItem = index
                            }
                            setPadding(viewDpToPx(12.5f), 0, viewDpToPx(12.5f), 0)
                        }
                    }
                }
            }
            bindViewPager(this, binding.viewPager)
            // One page on each side of the current one is kept created.
            binding.viewPager.offscreenPageLimit = 1
        }
    }

    private fun selectCurrentCategory() {
        // This is a linear scan that stops at the first category whose id equals categoryId. For
        // example, "spTrending" in the main app gives index 1. With no match, the page stays at
        // selectedIndex, which is 0 on first load.
        for (i in 0 until categories.size) {
            if (categories[i].getId() == categoryId) {
                selectedIndex = i
                break
            }
        }
        binding.viewPager.currentItem = selectedIndex
        // The indicator is also given the index directly, so its highlighted tab matches the page
        // opened on load.
        binding.magicIndicator.onPageSelected(selectedIndex)
    }
}
