/*
 * Opens a category screen from a ChannelCategory. The companion start method packs the category's
 * id, level, name, type and optional sub-categories into an "extra_bundle" bundle, and puts the
 * name in EXTRA_TITLE. setupViewPager reads these back and builds a ViewPager2 whose first tab is
 * the category fragment. A "HOT_RECOMMEND" type adds a second tab with the nearby fragment.
 * initData runs initPager, which fills titles, and only then picks between the tab indicator and a
 * plain title, so that order has to be kept.
 */
package com.draleren.expressnews.pribenex.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory
import com.belvonor.android.databinding.PribenexCategoryActivityLayoutBinding
import com.mb.library.utils.setupIndicatorWithTitles
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity

class PribeNexCategoryActivity : BaseKtActivity() {
    private lateinit var mBinding: PribenexCategoryActivityLayoutBinding

    /**
     * Tab titles, filled only by setupViewPager; its size drives the adapter's item count, whether
     * swiping is enabled and whether the indicator or the plain title is shown.
     */
    private val titles = mutableListOf<String>()
    private fun setupViewPager() {
        var topCategoryId = 0
        var topCategoryLevel = 0
        var topCategoryName: String? = null
        var sub_categories: ArrayList<ChannelCategory>? = null
        var topCategoryType: String? = null
        // Without the bundle every value stays at 0 or null, and the first tab is still created
        // with those defaults.
        val bundleExtra = intent.getBundleExtra("extra_bundle")
        if (bundleExtra != null) {
            topCategoryLevel = bundleExtra.getInt("topCategoryLevel", 0)
            topCategoryName = bundleExtra.getString("topCategoryName")
            topCategoryId = bundleExtra.getInt("topCategoryId", 0)

            topCategoryType = bundleExtra.getString("topCategoryType", null)

            // start stores this key only when subCategories is non-null, so the key check decides
            // whether the cast runs at all.
            if (bundleExtra.containsKey("sub_categories")) {
                sub_categories =
                    bundleExtra.getSerializable("sub_categories") as ArrayList<ChannelCategory>?
            }
        }
        val title = intent.getStringExtra(Intent.EXTRA_TITLE)
        // A missing title becomes an empty string, so titles always holds at least one entry,
        // which the titles[0] read in initData depends on.
        titles.add(title?:"")

        // Hot-recommend categories get an extra nearby tab
        if ("HOT_RECOMMEND" == topCategoryType) {
            titles.add("附近")
        }
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size
            override fun createFragment(position: Int): Fragment {
                // Only two positions can exist: position 0 is always the category fragment and
                // position 1 the nearby fragment.
                return if (position == 0) {
                    PribeNexCategoryFragment.newInstance(
                        topCategoryId,
                        topCategoryLevel,
                        topCategoryName,
                        sub_categories?.let { ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryItem>(it) },
                        title,
                        topCategoryType
                    )
                } else {
                    PribeNexNearbyV2Fragment.newInstance()
                }
            }
        }
        // Swiping is enabled only when the nearby tab was added, so a single-tab screen cannot be
        // dragged.
        mBinding.viewPager.isUserInputEnabled = titles.size >1
    }

    private fun setupIndicator() {
        setupIndicatorWithTitles(mBinding.indicator, mBinding.viewPager, titles.toTypedArray(), adjustMode = false, titleSpacing = 0)
    }

    private fun initPager() {

        setupViewPager()
        setupIndicator()
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(i: Int) {
                // The slide-back edge is enabled only while the first page is selected.
                setSlideBackEdgeEnabled(i == 0)
            }
        })
        setSlideBackEdgeEnabled(true)
        mBinding.viewPager.setCurrentItem(0)
    }

    override fun loadData() {
    }

    override fun initData(bundle: Bundle?) {
        mBinding.back.setOnClickListener {
            finish()
        }
        initPager()
        // For example, a HOT_RECOMMEND category gives two titles and shows the indicator, while
        // any other type gives one title and shows that title as plain text.
        if (titles.size > 1) {
            mBinding.indicator.visibility = View.VISIBLE
            mBinding.title.visibility = View.GONE
        } else {
            mBinding.indicator.visibility = View.GONE
            mBinding.title.text = titles[0]
            mBinding.title.visibility = View.VISIBLE
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // mBinding is lateinit and initData reads it, so this inflation has to run before
        // initData.
        mBinding = PribenexCategoryActivityLayoutBinding.inflate(layoutInflater)
        return mBinding.root
    }

    companion object {
        @JvmStatic
        fun start(context: Context, category: ChannelCategory) {
            val intent = Intent(context, PribeNexCategoryActivity::class.java)
            intent.putExtra(Intent.EXTRA_TITLE, category.name)
            val bundle = Bundle()
            bundle.putInt("topCategoryId", category.id)
            bundle.putInt("topCategoryLevel", category.level)
            bundle.putString("topCategoryName", category.name)
            bundle.putString("topCategoryType", category.type)
            if (category.subCategories != null) {
                // These keys must match the ones setupViewPager reads, and the title travels
                // separately as EXTRA_TITLE instead of inside the bundle.
                bundle.putSerializable("sub_categories", category.subCategories as ArrayList<ChannelCategory>?)
            }
            intent.putExtra("extra_bundle", bundle)
            context.startActivity(intent)
        }
    }
}
