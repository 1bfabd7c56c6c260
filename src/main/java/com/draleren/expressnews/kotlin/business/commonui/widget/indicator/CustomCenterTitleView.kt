package com.draleren.expressnews.kotlin.business.commonui.widget.indicator

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/** A tab title centred in its cell, bold while selected, its colour moving between normal and selected. */
class CustomCenterTitleView(context: Context) : ColorTransitionPagerTitleView(context) {

    init {
        gravity = Gravity.CENTER
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        typeface = Typeface.DEFAULT
    }
}
