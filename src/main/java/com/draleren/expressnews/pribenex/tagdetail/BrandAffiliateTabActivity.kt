/*
 * Hosts two swipeable tabs, each showing a BrandAffiliateFragment, with a title indicator bound to
 * the pager. The first tab shows discover type 1 and the second type 2. onCreate extends the title
 * bar under the status bar when needed and reads the starting tab from the "index" extra. It then
 * builds the pager in initViews.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.os.Bundle
import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ca.com.belvonor.android.R
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.utils.ScreenUtils
import com.mb.library.utils.setupSubTitleIndicator
import net.lucode.hackware.magicindicator.MagicIndicator

class BrandAffiliateTabActivity : SlideBackAppCompatActivity() {
    private var selectedIndex = 0
    private val tabTitles = arrayOf(
        "热门品牌", "热门商家"
    )
    private lateinit var tabIndicator: net.lucode.hackware.magicindicator.MagicIndicator
    private lateinit var viewPager: androidx.viewpager2.widget.ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brand_affiliate_tab_layout)
        if (ScreenUtils.hasStatusBarHeight(this)) {
            val titleLayout = findViewById<View>(R.id.title_layout)!!
            val titleLayoutParams = titleLayout.layoutParams
            // The title bar grows by the status bar height and pads its content down by the same
            // amount, e.g. a 60px status bar and 120px title bar give a 180px layout with 60px top
            // padding.
            titleLayoutParams.height = getStatusBarHeight() + titleLayout.resources.getDimensionPixelSize(R.dimen.title_bar_height)
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0)
            setStatusBarImmersive(true)
        }
        // Read before initViews, which opens this tab; without the extra the first tab is shown.
        selectedIndex = intent.getIntExtra("index", 0)
        initViews()
    }

    override fun initViews() {
        findViewById<View>(R.id.btn_back)!!.setOnClickListener { finish() }
        tabIndicator = findViewById<MagicIndicator>(R.id.indicator)!!
        viewPager = findViewById<ViewPager2>(R.id.view_pager)!!.apply {
            adapter = object : FragmentStateAdapter(this@BrandAffiliateTabActivity) {
                // Must stay equal to the length of tabTitles, which is passed to the indicator as
                // the tab labels.
                override fun getItemCount() = 2
                // A new fragment is built on each request, with its type carried in arguments by
                // create.
                override fun createFragment(position: Int) = BrandAffiliateFragment.create(if (position == 0) 1 else 2)
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // only the first tab allows sliding back
                    setSlideBackEnabled(position == 0)
                }
            })
            setupSubTitleIndicator(
                tabIndicator, this,
                tabTitles, true, 0, 0, null
            )
            // Jumps to the requested tab without animation, after the adapter and page callback
            // are already set.
            setCurrentItem(selectedIndex, false)
        }
    }
}
