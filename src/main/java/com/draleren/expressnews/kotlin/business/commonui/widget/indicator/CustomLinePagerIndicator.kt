package com.draleren.expressnews.kotlin.business.commonui.widget.indicator

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/** The tab underline of the app's tab bars: a rounded line under the selected title. */
class CustomLinePagerIndicator(context: Context?) : LinePagerIndicator(context)
