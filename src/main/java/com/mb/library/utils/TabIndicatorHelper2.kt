/*
 * Links a MagicIndicator tab strip to a ViewPager2, so swiping pages moves the indicator and
 * tapping a title switches pages. Each setup function builds a CommonNavigator. Its adapter
 * reports the title count, supplies one indicator and creates one title view per index. The
 * navigator is attached to the MagicIndicator, and then bindViewPager forwards the pager's scroll,
 * state and selection events to it. A title click first sets viewPager.currentItem and then
 * notifies the optional OnTabClickListener with the same index. The create* helpers fix offsets
 * and styles and hand the actual view construction to IndicatorUtils.
 */
package com.mb.library.utils

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import ca.com.belvonor.android.R
import com.mb.library.ui.widget.indicator.DmLinePagerIndicator
import com.mb.library.ui.widget.indicator.DmPagerTitleView
import display.DensityUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 绑定ViewPager与MagicIndicator
 */
fun bindViewPager(magicIndicator: MagicIndicator, viewPager: ViewPager2) {
    // Forwards the three ViewPager2 callbacks one to one, so the indicator follows both finger
    // drags and currentItem changes made by code.
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            magicIndicator.onPageScrollStateChanged(state)
        }

        // positionOffset runs from 0 up to 1 as the pager moves from position toward position + 1.
        // For example, it is 0.5 halfway between pages 2 and 3.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            magicIndicator.onPageSelected(position)
        }
    })
}

/**
 * 创建并配置指示器导航
 */
fun setupIndicatorWithTitles(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList2: Array<String>,
    textSize: Int = 16,
    adjustMode: Boolean = false,
    titleSpacing: Int = 0,
    normalBold: Boolean = false,
    selectedBold: Boolean = true,
    onTabClickListener: OnTabClickListener? = null,
    normalTextColor: Int = magicIndicator.context.resources.getColor(R.color.text_color_66),
    selectedTextColor: Int = magicIndicator.context.resources.getColor(R.color.dm_text_main)
) {
    // Copies the array into a list that the adapter captures, so later edits to titleList2 do not
    // change the tab count or labels. The default colours are read from magicIndicator's resources
    // on each call that omits them.
    val titles = titleList2.toList()
    val commonNavigator = CommonNavigator(magicIndicator.context)
    commonNavigator.isAdjustMode = adjustMode

    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        // The count decides how often getTitleView is called, with index from 0 to size - 1. An
        // empty array yields no titles.
        override fun getCount(): Int {
            return titles.size
        }

        // A single indicator serves the whole strip and receives the full title list.
        override fun getIndicator(context: Context): IPagerIndicator {
            return createIndicator(context, titles)
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            // Each index gets its own click lambda that captures that index. For index 2, a tap
            // sets currentItem to 2 and then calls onTabClick(2).
            return createPagerTitleView(
                context,
                title = titles[index],
                textSize = textSize,
                normalColor = normalTextColor,
                selectedColor = selectedTextColor,
                titleSpacing = titleSpacing,
                normalBold = normalBold,
                selectedBold = selectedBold,
                listener = {
                    viewPager.currentItem = index
                    onTabClickListener?.onTabClick(index)
                }
            )
        }
    }

    // The navigator is attached first, so the events that bindViewPager forwards into
    // magicIndicator have a navigator to reach.
    magicIndicator.navigator = commonNavigator
    bindViewPager(magicIndicator, viewPager)
}

/**
 * Takes every default of setupIndicatorWithTitles: text size 16, no adjust mode, zero spacing,
 * bold only when selected, no click listener and the two resource colours.
 */
fun setupIndicator(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList2: Array<String>
) {
    setupIndicatorWithTitles(magicIndicator, viewPager, titleList2)
}

/**
 * Passes padding on as titleSpacing and keeps the default bold style, the default colours and no
 * listener.
 */
fun setupIndicatorWithOffset(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList2: Array<String>,
    textSize: Int,
    adjustMode: Boolean,
    padding: Int
) {
    setupIndicatorWithTitles(
        magicIndicator = magicIndicator,
        viewPager = viewPager,
        titleList2 = titleList2,
        textSize = textSize,
        adjustMode = adjustMode,
        titleSpacing = padding
    )
}

/**
 * Same as setupIndicatorWithOffset, but the caller also chooses whether normal and selected titles
 * are bold.
 */
fun setupIndicatorWithPadding(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList2: Array<String>,
    textSize: Int,
    adjustMode: Boolean,
    padding: Int,
    normalBold: Boolean,
    selectedBold: Boolean
) {
    setupIndicatorWithTitles(
        magicIndicator = magicIndicator,
        viewPager = viewPager,
        titleList2 = titleList2,
        textSize = textSize,
        adjustMode = adjustMode,
        titleSpacing = padding,
        normalBold = normalBold,
        selectedBold = selectedBold
    )
}

/**
 * Adds an optional listener to setupIndicatorWithPadding's options. With a null listener, a tap
 * only changes the page.
 */
fun setupIndicatorWithListener(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList2: Array<String>,
    textSize: Int,
    adjustMode: Boolean,
    padding: Int,
    normalBold: Boolean,
    selectedBold: Boolean,
    listener: OnTabClickListener?
) {
    setupIndicatorWithTitles(
        magicIndicator = magicIndicator,
        viewPager = viewPager,
        titleList2 = titleList2,
        textSize = textSize,
        adjustMode = adjustMode,
        titleSpacing = padding,
        normalBold = normalBold,
        selectedBold = selectedBold,
        onTabClickListener = listener
    )
}

/**
 * Builds its own navigator instead of calling setupIndicatorWithTitles. It fixes text size 15, a
 * title spacing of DensityUtils.dpToPx(30f) and bold only when selected, while the caller picks
 * the colours and the left padding.
 */
fun setupLinePagerIndicator(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList: Array<String>,
    adjustMode: Boolean,
    leftPadding: Int,
    selectedTextColor: Int,
    normalTextColor: Int,
    listener: OnTabClickListener?
) {
    val commonNavigator = CommonNavigator(magicIndicator.context)
    commonNavigator.isAdjustMode = adjustMode

    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titleList.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            // createLinePagerIndicator is declared to return IPagerIndicator, so the result is
            // cast to DmLinePagerIndicator to reach setColors. setColors receives the white colour
            // resource.
            return (createLinePagerIndicator(context, titleList) as DmLinePagerIndicator).apply {
                setColors(context.resources.getColor(R.color.white))
            }
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return createPagerTitleView(
                context,
                title = titleList[index],
                textSize = 15,
                normalColor = normalTextColor,
                selectedColor = selectedTextColor,
                titleSpacing = DensityUtils.dpToPx(30f),
                normalBold = false,
                selectedBold = true,
                listener = {
                    viewPager.currentItem = index
                    listener?.onTabClick(index)
                }
            )
        }
    }
    // Left padding insets the title row from the strip's left edge and is set before the navigator
    // is attached.
    commonNavigator.leftPadding = leftPadding
    magicIndicator.navigator = commonNavigator
    bindViewPager(magicIndicator, viewPager)
}

/**
 * Pairs the compact indicator, whose x offset is minus DensityUtils.dpToPx(5f), with sub-title
 * views whose spacing comes from the caller.
 */
fun setupSubTitleIndicator(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList: Array<String>,
    adjustMode: Boolean,
    titleSpacing: Int,
    leftPadding: Int,
    listener: OnTabClickListener?
) {
    val commonNavigator = CommonNavigator(magicIndicator.context)
    commonNavigator.isAdjustMode = adjustMode

    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titleList.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            // titleList is copied to a new list each time the navigator asks for an indicator.
            return createCompactIndicator(context, titleList.toList())
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            // The trailing lambda becomes the View.OnClickListener. It switches the page, then
            // notifies the listener with the same index.
            return createSubTitleView(context, titleList[index], titleSpacing) {
                viewPager.currentItem = index
                listener?.onTabClick(index)
            }
        }
    }
    commonNavigator.leftPadding = leftPadding
    magicIndicator.navigator = commonNavigator
    bindViewPager(magicIndicator, viewPager)
}

/**
 * 设置指示器
 */
fun setupIndicatorWithAdjustMode(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList: Array<String>,
    adjustMode: Boolean,
    leftPadding: Int,
    listener: OnTabClickListener? = null
) {
    // Unlike setupLinePagerIndicator, this keeps the line indicator's colour exactly as
    // createLinePagerIndicator returns it. Titles come from createTitleView, which gets no size,
    // colour or spacing arguments.
    val commonNavigator = CommonNavigator(magicIndicator.context)
    commonNavigator.isAdjustMode = adjustMode

    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titleList.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return createLinePagerIndicator(context, titleList)
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return createTitleView(context, titleList[index]) {
                viewPager.currentItem = index
                listener?.onTabClick(index)
            }
        }
    }
    commonNavigator.leftPadding = leftPadding
    magicIndicator.navigator = commonNavigator
    bindViewPager(magicIndicator, viewPager)
}

fun setupIndicatorWithLeftPadding(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList: Array<String>,
    adjustMode: Boolean,
    leftPadding: Int
) {
    // Forwards with the listener left at its null default, so taps only change the page.
    setupIndicatorWithAdjustMode(magicIndicator, viewPager, titleList, adjustMode, leftPadding)
}

// === 工具方法 ===

/**
 * 创建默认指示器
 */
fun createIndicator(
    context: Context,
    titleList: List<String>,
    xOffset: Int = 0,
    yOffset: Int = 0,
    isTitleTab: Boolean = false
): IPagerIndicator {
    // Offsets are passed through unchanged. createCompactIndicator passes (-5 dp, 0),
    // createLinePagerIndicator passes (5 dp, 5 dp), and setupIndicatorWithTitles keeps (0, 0).
    return IndicatorUtils.createLineIndicatorWithOffset(
        context, titleList, xOffset, yOffset, isTitleTab
    )
}

/**
 * 创建标题视图
 */
fun createTitleView(
    context: Context,
    title: String?,
    listener: View.OnClickListener? = null
): DmPagerTitleView {
    // listener may be null and is passed on as given.
    return IndicatorUtils.createTitleViewWithListener(context, title, listener)
}

/**
 * 创建紧凑型指示器（水平偏移-5dp）
 */
fun createCompactIndicator(context: Context, titleList: List<String>): IPagerIndicator {
    // The value from DensityUtils.dpToPx(5f) is negated to form xOffset, while yOffset stays 0 and
    // isTitleTab keeps its false default.
    return createIndicator(context, titleList, -DensityUtils.dpToPx(5f), 0)
}

/**
 * 创建副标题视图
 */
fun createSubTitleView(
    context: Context,
    title: String?,
    titleSpacing: Int,
    listener: View.OnClickListener?
): DmPagerTitleView {
    // titleSpacing and the nullable listener go unchanged to IndicatorUtils.createColorTitleView.
    return IndicatorUtils.createColorTitleView(context, title, titleSpacing, listener)
}

/**
 * 创建线性指示器
 */
fun createLinePagerIndicator(context: Context, titleList: Array<String>): IPagerIndicator {
    // Sets both offsets from DensityUtils.dpToPx(5f) and sets isTitleTab to true, unlike the other
    // two callers of createIndicator above.
    return createIndicator(context, titleList.toList(), DensityUtils.dpToPx(5f), DensityUtils.dpToPx(5f), isTitleTab = true)
}

/**
 * 创建完整的标题视图
 */
fun createPagerTitleView(
    context: Context?,
    title: String?,
    textSize: Int,
    normalColor: Int,
    selectedColor: Int,
    titleSpacing: Int,
    normalBold: Boolean,
    selectedBold: Boolean,
    listener: View.OnClickListener?
): DmPagerTitleView {
    // All nine arguments, including the nullable context, go unchanged to
    // IndicatorUtils.createTitleViewFull in the order they are declared.
    return IndicatorUtils.createTitleViewFull(
        context,
        title,
        textSize,
        normalColor,
        selectedColor,
        titleSpacing,
        normalBold,
        selectedBold,
        listener
    )
}
