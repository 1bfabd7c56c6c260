/*
 * Shows product categories as swipeable pages, one SPCombineListFragment per category, with a tab
 * strip above that both follows and drives the pager. initData reads the requested category id
 * from the intent and wires the back button, the search bar, the loading bar and the pager. It
 * also assigns the lateinit views that every later step uses. loadData then takes the categories
 * from the shared cache, or requests them when the cache is empty, and either path ends in
 * initAll, which builds the pager, then the tabs, then selects the requested page.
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
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.ActivitySpCombineListBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.bindViewPager
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.more.set.AppSettings
import app.discover.CategoryItem
import app.model.welcome.SPCcategory
import search.launch.SearchLauncher
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import callback.RequestCallback
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class SPCombineListActivity : BaseKtActivity() {
    /**
     * Id taken from the intent to pick the starting page, or empty when the extra is absent; every
     * page selection overwrites it with that page's id.
     */
    private var categoryId: String = ""

    /**
     * Inflated against the content view without attaching, so the root can be returned from
     * createContentView while initData reads its child views.
     */
    private val binding: ActivitySpCombineListBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_sp_combine_list,
            findViewById(android.R.id.content),
            false
        )
    }

    private var currentIndex: Int = 0
    /**
     * Computed once per activity instance and passed to every fragment the pager creates, so they
     * all receive the same number.
     */
    private val hashCodeValue: Int = hashCode()
    private val cacheStore: CategoryListCache = App.getInstance().getSpCategoryCache()


    private lateinit var magicIndicator: MagicIndicator
    private lateinit var viewPager: ViewPager2
    private lateinit var loadingBar: CustomLoadingBar
    /**
     * Filled by setupPager in the same order as categories; both adapters count pages by its size
     * and the tab titles index into it, so it must match categories position for position.
     */
    private val categoryNames = ArrayList<String>()
    private var categories: List<CategoryItem> = ArrayList()
    /**
     * Obtained through activityViewModel on first use in fetchCategories.
     */
    private val apiManager: ApiSpDataManagerKt by lazy {
        activityViewModel(ApiSpDataManagerKt::class.java)
    }

    private fun fetchCategories() {
        apiManager.getSPCategoryList()
            .observe(
                this, RequestCallbackWrapperForJava(
                    callback = object : RequestCallback<SPCcategory> {
                        // Hides the loading bar before the null check, so a null reply leaves the
                        // screen with no pages and no error state.
                        override fun onSuccess(spCcategory: SPCcategory?) {
                            loadingBar.hide()

                            if (spCcategory == null) {
                                return
                            }
                            AppSettings.setShowWelcome(activityContext, spCcategory.showWelcome)
                            // Stores the categories as JSON through CategoryListCache, keeps them
                            // in memory, then builds the pages for the id from the intent.
                            CategoryListCache.save(activityContext, JSON.toJSONString(spCcategory.categories))
                            categories = spCcategory.categories

                            initAll(categoryId)
                        }

                        override fun onError(code: Int, message: String): Boolean {
                            // Puts the loading bar in state 3 instead of hiding it; the retry
                            // listener set in initData restarts the request.
                            loadingBar.setLoadingState(3)

                            return true
                        }

                    })
            )
    }

    /**
     * Order matters: setupPager fills categoryNames, which the navigator's count and titles read,
     * and the pager needs its adapter before selectInitialCategory moves it.
     */
    private fun initAll(spCategoryId: String?) {
        setupPager()
        setupIndicator()
        selectInitialCategory(spCategoryId)
    }


    private fun setupIndicator() {

        val commonNavigator = CommonNavigator(activityContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = categoryNames.size

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = 1
                    // Line height scales with screen density; at density 3.0 it is 7.5 px.
                    lineHeight = (App.density * 2.5).toFloat()
                    setColors(resources.getColor(R.color.color_ff4560))
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ColorTransitionPagerTitleView(context).apply {
                    normalColor = resources.getColor(R.color.color_565656)
                    selectedColor = resources.getColor(R.color.color_ff4560)
                    textSize = 16f
                    text = categoryNames[index]
                    // Tapping a title moves the pager, and bindViewPager below carries pager
                    // movement back to the indicator.
                    setThrottledClickListener {
                        viewPager.currentItem = index
                    }
                    setPadding(viewDpToPx(12), 0, viewDpToPx(12), 0)
                }
            }
        }
        magicIndicator.setNavigator(commonNavigator)
        bindViewPager(magicIndicator, viewPager)
    }

    private fun openSearchPage() {
        AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-sphome-category-search", "spcategory")
        SearchLauncher.openSearchIndex(
            activityContext,
            1
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        categoryId = intent.getStringExtra("categoryId") ?: ""

        binding.imageBtnBack.setThrottledClickListener { finish() }

        binding.searchBinding.apply {
            searchHint.text = "搜索你想要的商品"
            root.setThrottledClickListener {
                openSearchPage()
            }
        }

        binding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            // Retry puts the bar back into loading and waits 500 ms before requesting again.
            setRetryButtonListener {
                resetToLoading()
                postDelayed({ fetchCategories() }, 500)
            }
            resetToLoading()

            loadingBar = this
        }

        binding.viewPager.apply {

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // The edge back gesture is allowed only on the first page, checked both while
                // scrolling and on selection.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    setSlideBackEdgeEnabled(position == 0)
                }

                // Each selection logs an event and records the new page's index and category id.
                override fun onPageSelected(position: Int) {
                    AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-sphome-category-floatbar", "spcategory")

                    currentIndex = position
                    categoryId = categories[currentIndex].id
                    setSlideBackEdgeEnabled(position == 0)
                }
            })

            viewPager = this
        }
        magicIndicator = binding.magicIndicator
    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    private fun setupPager() {
        for (category in categories) {
            categoryNames.add(category.name)
        }

        // Fragments are created on demand from categories by position, each given "category", true
        // and hashCodeValue.
        val adapter: FragmentStateAdapter = object : FragmentStateAdapter(this@SPCombineListActivity) {
            override fun createFragment(position: Int): Fragment {
                val currentItem = categories[position]
                return SPCombineListFragment.newInstance(
                    currentItem.id,
                    currentItem.name,
                    "category",
                    true,
                    hashCodeValue
                )
            }

            override fun getItemCount(): Int {
                return categoryNames.size
            }
        }

        viewPager.adapter = adapter
    }

    /**
     * Linear search for the id; on null or no match, currentIndex keeps its prior value, which is
     * 0 on the first run. With ids ["a","b","c"] and "b", the pager starts at index 1.
     */
    private fun selectInitialCategory(spCategoryId: String?) {
        for (i in categories.indices) {
            if (spCategoryId != null && spCategoryId == categories[i].id) {
                currentIndex = i
                break
            }
        }

        viewPager.setCurrentItem(currentIndex)
        // Tells the indicator the selected index directly, so the highlighted tab matches the
        // starting page.
        magicIndicator.onPageSelected(currentIndex)
    }

    override fun loadData() {
        // Use the cached categories when present, otherwise request them
        categories = cacheStore.getCategories()

        // An empty cache leads to a network request while the loading bar keeps showing; otherwise
        // the bar is hidden and the pages are built at once.
        if (categories.isEmpty()) {
            fetchCategories()
        } else {
            loadingBar.hide()
            initAll(categoryId)
        }
    }
}
