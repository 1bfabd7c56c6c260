/*
 * Shows a list of strings as a horizontal row of clickable titles, using a CommonNavigator
 * attached to the MagicIndicator found in the layout. indicator is lateinit, so bindView must run
 * before bindTabs. Each tap moves the indicator, records the position and passes it to the
 * listener. A list of one title is drawn in a single colour and cannot be tapped.
 */
package ui.ranksort

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import ca.com.belvonor.android.R
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.indicator.DmLinePagerIndicator
import com.mb.library.ui.widget.indicator.DmPagerTitleView
import com.mb.library.utils.IndicatorUtils
import com.draleren.expressnews.pribenex.detail.DetailSection
import display.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Shows a list of strings as a row of sort tabs. selectedPosition keeps the last tapped position.
 */
class RankSortHolder(context: Context,
                    parent: ViewGroup?
) : DetailSection<List<String>>(context, parent) {
    /**
     * Set in bindView; if the layout lacks R.id.indicator, the !! throws there.
     */
    private lateinit var indicator: MagicIndicator
    /**
     * Starts at 0 and is not reset by bindTabs, so a new tab list keeps the previous position.
     */
    var selectedPosition: Int = 0
        private set
    private var onItemClickListener: BaseSubAdapter.OnSubItemClickListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.search_rank_sort_layout
    }

    override fun bindView(rootView: View) {
        indicator = rootView.findViewById<MagicIndicator>(R.id.indicator)!!
        rootView.setBackgroundColor(Color.WHITE)
    }

    fun setOnItemClickListener(onItemClickListener: BaseSubAdapter.OnSubItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun bindTabs(data: List<String>) {
        // getCount, getIndicator and getTitleView all read item through !!, so it has to stay
        // non-null while this navigator is attached.
        this.item = data
        val commonNavigator = CommonNavigator(context)
        // With adjust mode off, titles take their own widths and the row can scroll instead of
        // splitting the width evenly.
        commonNavigator.isAdjustMode = false

        val resources = context.resources
        val normalPagerTitleColor = resources.getColor(R.color.text_color_66)
        val selectPagerTitleColor = resources.getColor(R.color.dm_main)
        val blackPagerTitleColor = resources.getColor(R.color.text_color_33)


        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count also drives the single-tab check in getTitleView.
                return item!!.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val pagerIndicator = IndicatorUtils.createLineIndicatorWithOffset(this@RankSortHolder.context, item!!, DensityUtils.dpToPx(5f), 0, false)
                // 去掉指示器下划线
                if (pagerIndicator is DmLinePagerIndicator) {
                    pagerIndicator.lineHeight = 0f
                }
                return pagerIndicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = DmPagerTitleView(context).apply {
                    normalColor = normalPagerTitleColor
                    selectedColor = selectPagerTitleColor
                    text = item!![index]
                    setBoldWhenSelected(true)
                    setBoldWhenNormal(true)
                    textSize = 16f
                    // selectedPosition is updated before the listener fires, so the listener can read
                    // the new position. The second argument is always null.
                    setOnClickListener {
                        // The click itself moves the indicator to index; nothing else in this
                        // holder keeps the indicator's selected page in step.
                        indicator.onPageSelected(index)
                        commonNavigator.notifyDataSetChanged()
                        selectedPosition = index
                        onItemClickListener?.onSubItemClick(index, null)
                    }
                }

                // 只有一个tab时不可切换
                if (getCount() == 1) {
                    titleView.normalColor = blackPagerTitleColor
                    titleView.selectedColor = blackPagerTitleColor
                    titleView.setOnClickListener(null)
                }

                // About 12.5dp on each side puts roughly 25dp between neighbouring titles, and the
                // 2.5dp navigator padding below places the first title text about 15dp from the
                // left edge.
                titleView.setPadding(DensityUtils.dpToPx(12.5f), 0, DensityUtils.dpToPx(12.5f), 0)
                return titleView
            }
        }
        commonNavigator.leftPadding = DensityUtils.dpToPx(2.5f)
        // Attaching the navigator makes the row appear; a later bindTabs call attaches a new
        // navigator with a new adapter.
        indicator.setNavigator(commonNavigator)
    }
}
