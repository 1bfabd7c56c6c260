/*
 * Builds a tab strip with one centered title for each entry in titles, plus a rounded line
 * indicator. Tapping a title first moves the ViewPager to that page and then reports the index to
 * the optional click callback. Sizes given in dp and sp are converted to pixels through the view
 * extensions. Each title's text comes from toString on its entry.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.draleren.expressnews.kotlin.business.commonui.widget.indicator.CustomCenterTitleView
import com.draleren.expressnews.kotlin.business.commonui.widget.indicator.CustomLinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

internal class TabIndicatorAdapter(
    private val titles: ArrayList<out Any>,
    private val titleSizeSP: Int,
    private val selectedTextColor: Int,
    private val normalTextColor: Int,
    private val viewPager: ViewPager,
    private val clickListener: ((Int) -> Unit)?,
    private val lineWidth: Int
) : CommonNavigatorAdapter() {

    override fun getIndicator(context: Context?): IPagerIndicator = CustomLinePagerIndicator(context).apply {
        setColors("#F75243".parseColorOrDefault())
        lineHeight = viewDpToPx(5).toFloat()
        // this@TabIndicatorAdapter is needed because inside apply, the bare name lineWidth refers
        // to the indicator's own property, which is the one being assigned.
        lineWidth  = viewDpToPx(this@TabIndicatorAdapter.lineWidth).toFloat()
        roundRadius = viewDpToPx(4).toFloat()
        mode = 2
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView = CustomCenterTitleView(context).apply {
        // The sp size is already converted to pixels, so the unit must be COMPLEX_UNIT_PX. Passing
        // SP here would scale the size twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, viewSpToPx(titleSizeSP).toFloat())
        selectedColor = selectedTextColor
        normalColor   = normalTextColor
        setPadding(viewDpToPx(12.5f), 0, viewDpToPx(12.5f), 0)
        text = titles[index].toString()
        setOnClickListener(TabClickListener(viewPager, index, clickListener))
    }

    override fun getCount(): Int = titles.size

    private class TabClickListener(
        private val pager: ViewPager,
        private val idx: Int,
        private val listener: ((Int) -> Unit)?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            pager.currentItem = idx
            listener?.invoke(idx)
        }
    }
}
