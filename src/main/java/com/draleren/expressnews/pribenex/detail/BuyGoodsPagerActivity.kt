/*
 * Hosts a swipeable screen for one post or guide with up to two tabs: a mention list and a
 * related-products list. initData reads the launch extras, settles the source type and id, then
 * calls setupViewPager. setupViewPager decides which tabs exist from the show-all flag, the
 * requested page and whether an id was found. A FragmentStateAdapter builds each tab's fragment on
 * demand, and the tab count decides whether the indicator or a plain title is shown. mBinding must
 * already be inflated by createContentView before initData runs, or setupViewPager fails on the
 * lateinit property.
 */
package com.draleren.expressnews.pribenex.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import com.belvonor.android.databinding.PagerActivityBuyGoodsLayoutBinding
import com.mb.library.utils.setupIndicatorWithTitles
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.isNotEmptyString

class BuyGoodsPagerActivity : BaseKtActivity() {
    private lateinit var mBinding: PagerActivityBuyGoodsLayoutBinding
    private var mProducts: ArrayList<SimpleProduct>? = ArrayList()
    private var mPribeNex: PribeNex? = null

    /**
     * Passed unchanged as the tag argument to every BuyGoodsFragment this screen creates.
     */
    private val mSaleTag = "post_sale_tag"
    /**
     * Either "post" or "guide"; it is set in initData and read only when the pager builds a
     * product fragment, so it is final before any page exists.
     */
    private var mSourceType = "post"
    private var mFromPage: String? = ""

    override fun initData(savedInstanceState: Bundle?) {
        // Single Product
        intent?.let {
            if (it.hasExtra("key_single_product_list")) {
                mProducts = it.getParcelableArrayListExtra<SimpleProduct>("key_single_product_list")
            }
            if (it.hasExtra("key.pribenex.item")) {
                mPribeNex = it.getSerializableExtra("key.pribenex.item") as PribeNex?
            }
            mFromPage = it.getStringExtra("key_single_product_from_page")

            // A guide id wins over a pribenex id when both extras are present; with neither,
            // sourceId stays null and mSourceType keeps its "post" default.
            var sourceId: String? = null
            if (it.hasExtra("key_single_product_guide_id")) {
                mSourceType = "guide"
                sourceId = it.getStringExtra("key_single_product_guide_id")
            } else if (it.hasExtra("key_single_product_pribenex_id")) {
                mSourceType = "post"
                sourceId = it.getStringExtra("key_single_product_pribenex_id")
            }
            // Runs only inside the intent block, so with no intent the pager is never set up.
            setupViewPager(sourceId)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = PagerActivityBuyGoodsLayoutBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun loadData() {
    }

    private fun setupViewPager(sourceId: String?) {
        //标题
        mBinding.btnBack.setOnClickListener { finish() }
        // Defaults to true, so both tabs are allowed unless the caller turns this off and names a
        // single page in key_select_page.
        val showAllTab = intent.getBooleanExtra("key_show_all_tab", true)
        val selectPage = intent.getStringExtra("key_select_page")
        val mTitles = ArrayList<String>()
        val enabledTopTab =
            showAllTab || "page_mention_list" == selectPage
        val enabledProductTab =
            showAllTab || "page_sp_list" == selectPage
        // The mention tab also needs a non-empty id, which is what makes the later sourceId!!
        // calls hold. Example: showAllTab false with selectPage "page_sp_list" leaves only the
        // product tab, since enabledTopTab is false.
        if (enabledTopTab && sourceId.isNotEmptyString()) {
            mTitles.add("晒货中提及")
        }
        if (enabledProductTab) {
            mTitles.add("相关商品")
        }
        val pager = mBinding.viewPager
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = mTitles.size

            override fun createFragment(position: Int): Fragment {
                val fragment: Fragment
                // With one tab, position is always 0, so the fragment kind comes from the tab
                // flags rather than from the position.
                if (itemCount == 1) {
                    if (enabledProductTab) {
                        val productsFragment =
                            BuyGoodsFragment.newInstance(1, mSourceType, sourceId, mSaleTag, true)
                        fragment = productsFragment
                        productsFragment.setPribeNex(mPribeNex)
                    } else {
                        fragment = MentionListFragment.newInstance(sourceId!!)
                    }
                } else if (position == 0) {
                    fragment = MentionListFragment.newInstance(sourceId!!)
                } else {
                    val productsFragment =
                        BuyGoodsFragment.newInstance(1, mSourceType, sourceId, mSaleTag, true)
                    fragment = productsFragment
                    productsFragment.setPribeNex(mPribeNex)
                }
                return fragment
            }
        }
        setupIndicatorWithTitles(mBinding.magicIndicator, pager, mTitles.toTypedArray(), adjustMode = true, titleSpacing = 0)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Turns the edge slide-back gesture on only for the first page and off for every
                // other page.
                setSlideBackEdgeEnabled(position == 0)
            }
        })
        // Keeps one neighbouring page built, so with two tabs both fragments stay alive while
        // switching.
        pager.offscreenPageLimit = 1
        // Index 1 is the product tab only when both tabs exist.
        pager.setCurrentItem(if ("page_sp_list" == selectPage) 1 else 0)
        // A single tab needs no indicator, so its title goes into the plain title view instead.
        if (mTitles.size == 1) {
            mBinding.magicIndicator.visibility = View.GONE
            val tv = findViewById<TextView>(R.id.title)!!
            tv.visibility = View.VISIBLE
            tv.text = mTitles[0]
        } else {
            mBinding.magicIndicator.visibility = View.VISIBLE
            val tv = findViewById<TextView>(R.id.title)!!
            tv.visibility = View.GONE
        }
        // Checked after the pager is already set up; with no tabs there is nothing to show, so the
        // screen closes.
        if (mTitles.size == 0) {
            //No avaliable content for the pribenex
            finish()
        }
    }

    companion object
}
