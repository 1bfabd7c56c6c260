/*
 * Shows a top category's posts as swipeable tabs: a fixed "全部" tab for the category itself, then
 * one tab per subcategory, each page being a PostListFragment. newInstance packs the arguments
 * into a Bundle. initData reads them back and binds the views, then either builds the tabs at once
 * or, for HOT_RECOMMEND with no subcategories, shows the loading bar. In that case loadData
 * fetches categories from UgcDataEngine on an io thread, and handleCategories builds the tabs on
 * the main thread. The fetch subscription is held in disposable and disposed in onDestroy.
 */
package com.draleren.expressnews.pribenex.main

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory
import com.belvonor.android.databinding.PribenexCategoryFragmentBinding
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.setupSubTitleIndicator
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import io.reactivex.rxjava3.disposables.Disposable
import net.lucode.hackware.magicindicator.MagicIndicator
import display.DensityUtils
class PribeNexCategoryFragment : BaseKtFragment() {
    private lateinit var viewPager: ViewPager2
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var binding: PribenexCategoryFragmentBinding

    private var topCategoryLevel: Int = 0
    private var topCategoryId: Int = 0
    private var topCategoryType: String? = null
    private var topCategoryName: String? = null
    /**
     * Index 0 is always "全部" and index i ≥ 1 is subCategoryItems[i - 1]. The adapter's count and
     * the indicator's titles both read this list, so it must be filled before either is set up.
     */
    private val tabTitles: MutableList<String> = mutableListOf()
    /**
     * Both readArguments and handleCategories drop items named "全部", so that title appears only as
     * the fixed first tab.
     */
    private val subCategoryItems: ArrayList<CategoryItem> = arrayListOf()
    private var pageTitle: String? = null
    private var disposable: Disposable? = null

    companion object {
        /**
         * The keys topCategoryType and sub_categories are written only when their values are
         * non-null. When they are absent, readArguments leaves the type null and the list empty.
         */
        fun newInstance(
            topCategoryId: Int,
            topCategoryLevel: Int,
            topCategoryName: String?,
            subCategoryItems: ArrayList<CategoryItem>?,
            pageTitle: String?,
            topCategoryType: String?,
        ): PribeNexCategoryFragment {
            val fragment = PribeNexCategoryFragment()
            val bundle = Bundle()
            bundle.putInt("topCategoryId", topCategoryId)
            bundle.putInt("topCategoryLevel", topCategoryLevel)
            bundle.putString("topCategoryName", topCategoryName)
            bundle.putString("pageTitle", pageTitle)
            topCategoryType?.let { bundle.putString("topCategoryType", it) }
            subCategoryItems?.let { bundle.putSerializable("sub_categories",  it) }

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PribenexCategoryFragmentBinding.inflate(inflater, container, false)
        val constraintLayout = binding.root
        return constraintLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun initData(bundle: Bundle?) {
        // A non-null bundle passed in takes precedence over the fragment's own arguments.
        readArguments(bundle ?: arguments)
        bindViews()
    }

    override fun loadData() {
        // Fetches only when there is nothing to show and the type is HOT_RECOMMEND. The retry
        // button also calls this, and the check still passes after a failed fetch because the list
        // stays empty.
        if (subCategoryItems.isEmpty() && "HOT_RECOMMEND" == topCategoryType) {
            requestHotRecommend()
        }
    }

    private fun readArguments(bundle: Bundle?) {
        bundle?.run {
            topCategoryLevel = getInt("topCategoryLevel", 0)
            topCategoryName = getString("topCategoryName")
            topCategoryId = getInt("topCategoryId", 0)

            topCategoryType = getString("topCategoryType", null)
            var subItems: ArrayList<CategoryItem>? = null
            if (containsKey("sub_categories")) {
                // A missing key leaves subItems null, so nothing is added below.
                subItems = getSerializable("sub_categories") as ArrayList<CategoryItem>?
            }

            subItems?.run {
                subCategoryItems.addAll(this.filter { it.name != "全部" })
            }

            pageTitle = getString("pageTitle")
        }
    }

    private fun bindViews() {
        viewPager = binding.viewPager
        magicIndicator = binding.indicator

        initLoadingBar()

        // Same test as loadData, so the loading state is shown exactly when loadData will start a
        // request; otherwise the tabs are built from the arguments.
        if (subCategoryItems.isEmpty() && "HOT_RECOMMEND" == topCategoryType) {
            loadingBar.resetToLoading()
        } else {
            setupTabs()
        }
    }

    private fun setupTabs() {
        setupViewPager()
        setupIndicator()

        // The host's slide-back gesture is on only while the first page is selected. Selecting any
        // later page turns it off, and returning to page 0 turns it back on.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                hostActivity?.let {
                    if (it is BaseKtActivity) {
                        it.setSlideBackEdgeEnabled(position == 0)
                    }
                }

                hostActivity?.let {
                    if (it is SlideBackAppCompatActivity) {
                        it.setSlideBackEnabled(position == 0)
                    }
                }
            }
        })

        // setupTabs selects page 0 below, so the gesture starts out enabled to match.
        hostActivity?.let {
            if (it is BaseKtActivity) {
                it.setSlideBackEdgeEnabled(true)
            }
        }

        hostActivity?.let {
            if (it is SlideBackAppCompatActivity) {
                it.setSlideBackEnabled(true)
            }
        }

        viewPager.setCurrentItem(0)

        // With no subcategories, tabTitles holds just "全部" (size 1), so the tab strip is hidden
        // and only that page shows.
        binding.tabContainer.visibility = if (tabTitles.size <= 1) View.GONE else View.VISIBLE
    }

    private fun initLoadingBar() {
        val customLoadingBar = binding.customLoadingBar
        customLoadingBar.visibility = View.GONE
        customLoadingBar.setEmptyImageViewResource(0)
        customLoadingBar.setEmptyTextViewText("暂无攻略文章")
        customLoadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article)
        customLoadingBar.setRetryButtonListener { loadData() }
        // Only HOT_RECOMMEND has a fetch for the retry to repeat; other types get no retry button.
        if ("HOT_RECOMMEND" != topCategoryType) {
            customLoadingBar.setRetryButtonVisibility(View.GONE)
        }

        loadingBar = customLoadingBar
    }

    private fun setupViewPager() {
        tabTitles.clear()
        tabTitles.add("全部")
        for (item in subCategoryItems) {
            tabTitles.add(item.name)
        }
        viewPager.offscreenPageLimit = 1

        // FragmentStateAdapter(this) ties the pages to this fragment's lifecycle, not the
        // activity's.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return tabTitles.size
            }

            override fun createFragment(position: Int): PostListFragment {
                // The first tab lists the posts of the top category itself
                val fragment = if (position == 0) {
                    // HOT_RECOMMEND passes 0 as the id instead of topCategoryId; every other type
                    // lists the top category's own posts.
                    PostListFragment.createFragment(
                        if ("HOT_RECOMMEND" == topCategoryType) 0 else topCategoryId,
                        topCategoryLevel,
                        topCategoryName,
                        null,
                        pageTitle,
                        topCategoryType
                    )
                } else {
                    // Shifted by one for the "全部" tab; for example, position 2 maps to
                    // subCategoryItems[1].
                    val childItem: CategoryItem = subCategoryItems[position - 1]
                    PostListFragment.createFragment(
                        childItem.id,
                        childItem.level,
                        childItem.name,
                        null,
                        pageTitle,
                        topCategoryType
                    )
                }
                return fragment
            }

        }
    }

    private fun setupIndicator() {
        setupSubTitleIndicator(
            magicIndicator,
            viewPager,
            tabTitles.toTypedArray(),
            false,
            DensityUtils.dp2px(25.0f),
            DensityUtils.dp2px(2.5f),
            null
        )
    }

    private fun requestHotRecommend() {
        if ("HOT_RECOMMEND" == topCategoryType) {
            // Disposing the earlier subscription keeps one request at a time when retry is pressed
            // while a fetch is still pending.
            disposable?.dispose()
            disposable = UgcDataEngine.getInstance().fetchCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ apiResponse ->
                    val data = apiResponse.data
                    handleCategories(data)
                }, {
                    // On error the tabs are not built and subCategoryItems stays empty, so a retry
                    // goes through loadData's check again.
                    loadingBar.onLoadComplete(0, false)
                })
        }
    }

    private fun handleCategories(list: List<ChannelCategory>?) {
        // A null or empty result still leads to setupTabs, giving one "全部" page with the strip
        // hidden.
        subCategoryItems.clear()
        if (!list.isNullOrEmpty()) {
            subCategoryItems.addAll(list.filter { it.name != "全部" })
            // Storing the list in arguments means a later readArguments that falls back to
            // arguments finds it, and loadData then skips the fetch.
            arguments?.putSerializable("sub_categories", subCategoryItems)
        }
        setupTabs()

        loadingBar.onLoadComplete(1, true)
    }
}
