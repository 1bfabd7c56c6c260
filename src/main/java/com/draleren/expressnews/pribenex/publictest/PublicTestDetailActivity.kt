/*
 * Shows the detail screen for one public test. It reads the id from the launching intent, fetches
 * that test's converge info, then fills a header, a horizontal tab strip, an optional product
 * section and a one-page pager holding a topic-tag list fragment. initData has to run before
 * loadData, because loadData needs publicTestId, and the loading bar it updates is set up in
 * initViews. After the first successful load, tab taps and sort changes update the live fragment,
 * which they find by its pager tag. selectedTabIndex is shared by the tap handler and
 * updateSpSection.
 */
package com.draleren.expressnews.pribenex.publictest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ActivityPublicTestBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.mb.library.utils.RecyclerViewUtils
import com.mb.library.utils.ScreenUtils
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.dataengine.ugc.model.PublicTestConvergeInfo
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.pribenex.compose.post.topicTag.PribeNexTagCategoryAdapter
import com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagListFragment
import com.draleren.expressnews.pribenex.detail.CollectionGoodAdapter
import topic.TopicTag
import callback.RequestCallback
import format.CountFormatter

class PublicTestDetailActivity : BaseKtActivity() {

    private lateinit var binding: ActivityPublicTestBinding

    /**
     * Stays 0 when the intent has no "id" extra, and that 0 is then passed to getPublicTestDetail.
     */
    private var publicTestId: Int = 0
    private var convergeInfo: PublicTestConvergeInfo? = null
    /**
     * Indexes both convergeInfo.tabs and the list from convertTabs, which line up because
     * convertTabs keeps the order and drops no entry.
     */
    private var selectedTabIndex = 0

    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var spAdapter: CollectionGoodAdapter

    private val dataManager: UgcKtDataManager by lazy {
        UgcKtDataManager()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityPublicTestBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        publicTestId = intent.getIntExtra("id", 0)
        initViews()
    }

    /**
     * Both callbacks call updateLoadingBar, so the bar leaves its loading state either way; on
     * error convergeInfo keeps any earlier value, so a failed retry after a success still counts
     * as having data.
     */
    override fun loadData() {
        dataManager.getPublicTestDetail(publicTestId).observe(this,
            RequestCallbackWrapperForJava(
                null,
                null,
                object : RequestCallback<PublicTestConvergeInfo> {
                    override fun onSuccess(data: PublicTestConvergeInfo) {
                        convergeInfo = data
                        bindHeaderInfo()
                        updateLoadingBar()
                    }

                    override fun onError(code: Int, message: String): Boolean {
                        updateLoadingBar()
                        return true
                    }
                }
            )
        )
    }

    private fun updateLoadingBar() {
        // The first argument is 1 or 0 and the second true or false, both decided only by whether
        // any detail has ever arrived.
        loadingBar.onLoadComplete(if (convergeInfo != null) 1 else 0, convergeInfo != null)
    }

    fun initViews() {
        if (ScreenUtils.hasStatusBarHeight(this)) {
            binding.contentTitleLayout.setPadding(0, getStatusBarHeight(), 0, 0)
            setLightStatusBar(true)
        }

        binding.btnBack.setOnClickListener { finish() }

        // The check happens before the listener is attached, so this starting "hot" selection
        // sends nothing to the fragment.
        binding.sortGuide.check(R.id.sort_hot)
        // Any id other than sort_new maps to "hot"; sortOrder is stored first so a page fragment
        // created later also starts with it, and if none exists yet only sortOrder changes.
        binding.sortGuide.setOnCheckedChangeListener { _, checkedId ->
            sortOrder = when (checkedId) {
                R.id.sort_new -> "new"
                else -> "hot"
            }
            // ViewPager2 tags its single page fragment "f0"
            val fragment = supportFragmentManager.findFragmentByTag("f0") as? TopicTagListFragment
            fragment?.setSort(sortOrder)
        }

        binding.subcategories.subcategoriesContainer.setBackgroundColor(android.graphics.Color.WHITE)

        spAdapter = CollectionGoodAdapter(this, "public_test_report")
        binding.spLayout.adapter = spAdapter
        binding.spLayout.layoutManager = LinearLayoutManager(this)
        // Stays hidden until updateSpSection finds an sp on the selected tab.
        binding.spLayout.visibility = View.GONE

        setupLoadingBar()
    }

    fun setupLoadingBar() {
        loadingBar = binding.customLoadingBar
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
        loadingBar.setRetryButtonListener {
            loadingBar.showLoadingView()
            // Shows the loading view at once and requests again 500 ms later.
            loadingBar.postDelayed({ loadData() }, 500)
        }
        loadingBar.resetToLoading()
    }

    private var sortOrder = "hot"

    private fun bindHeaderInfo() {
        val info = convergeInfo ?: return
        binding.titleText.text = info.title
        // contentNum is widened to Long for CountFormatter, and the formatted count fills the %s
        // of the title text.
        binding.titleSubText.text = String.format("%s篇体验报告", CountFormatter.format(info.contentNum.toLong()))
        binding.sortLayout.visibility = View.VISIBLE

        setupSubcategoryTabs()
    }

    private fun setupSubcategoryTabs() {
        val tabs = convergeInfo?.tabs
        val tagList = convertTabs(tabs)

        // Reset on every successful load, before updateSpSection reads it, so an index from an
        // earlier, longer tab list is never used against a shorter one.
        selectedTabIndex = 0
        updateSpSection()
        // The pager is built even with zero or one tab; with no tabs the fragment gets a null tag.
        setupViewPager(tagList.getOrNull(0))

        val info = convergeInfo ?: return
        val tabList = info.tabs
        // With fewer than two tabs the strip is hidden and no tap handler is installed, so
        // selectedTabIndex stays 0.
        if (tabList == null || tabList.size < 2) {
            binding.subcategories.root.visibility = View.GONE
            return
        }

        binding.subcategories.root.visibility = View.VISIBLE

        val rv = binding.subcategories.subcategoriesList
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv.layoutManager = layoutManager
        rv.addItemDecoration(SubcategoryCustomItemDecoration(this))

        val categoryAdapter = PribeNexTagCategoryAdapter(this, tagList)
        categoryAdapter.setSelectedCategory(tagList[0])
        categoryAdapter.setOnItemClickListener { position ->
            // Tapping the already selected tab again returns to the first tab
            val targetPosition = if (position == selectedTabIndex && position != 0) {
                RecyclerViewUtils.scrollToPositionSimple(rv, 0)
                0
            } else {
                position
            }
            categoryAdapter.setSelectedCategory(tagList[targetPosition])
            selectedTabIndex = targetPosition

            // Centers on the tapped position, not targetPosition. Example: a view from 600 to 800
            // has its center at 700, and on a 1080-pixel screen the center is 540, so the strip
            // scrolls 160 pixels.
            val view = layoutManager.findViewByPosition(position)
            if (view != null) {
                val centerX = (view.right + view.left) / 2
                val screenCenter = ScreenUtils.getScreenWidth(this) / 2
                rv.scrollBy(centerX - screenCenter, 0)
            }

            // The pager has only one page, so currentItem is 0 and this finds the "f0" fragment,
            // which is updated in place.
            val fragment = supportFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}") as? TopicTagListFragment
            fragment?.setTopicTag(tagList[targetPosition])
            updateSpSection()
        }
        rv.adapter = categoryAdapter
    }

    /**
     * Makes one TopicTag per tab in the same order, with the numeric id as a string and the name
     * as the title; null input gives an empty list.
     */
    private fun convertTabs(tabs: ArrayList<PublicTestConvergeInfo.TabsInfo>?): ArrayList<TopicTag> {
        val list = ArrayList<TopicTag>()
        if (tabs != null) {
            for (info in tabs) {
                list.add(TopicTag().also {
                    it.id = info.id.toString()
                    it.title = info.name
                })
            }
        }
        return list
    }

    private fun setupViewPager(topicTag: TopicTag?) {
        val vp = binding.viewPager
        // A new adapter is set on each successful load; createFragment reads sortOrder and
        // topicTag when it runs, so the new page starts with the current sort and the first tab.
        vp.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 1

            override fun createFragment(position: Int): Fragment {
                return TopicTagListFragment.create(publicTestId, 0, sortOrder, true).also {
                    it.setTopicTag(topicTag)
                }
            }
        }
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Slide-back from the edge is enabled only on page 0.
                setSlideBackEdgeEnabled(position == 0)
            }
        })
    }

    private fun updateSpSection() {
        val tabList = convergeInfo?.tabs
        // Hidden when there are no tabs or the selected tab has no sp; otherwise the adapter gets
        // a one-item list holding that sp.
        if (tabList == null || tabList.isEmpty() || tabList[selectedTabIndex].sp == null) {
            binding.spLayout.visibility = View.GONE
            return
        }
        val sp = tabList[selectedTabIndex].sp
        if (sp != null) {
            spAdapter.submitList(listOf(sp))
            binding.spLayout.visibility = View.VISIBLE
        }
    }
}
