/*
 * Builds the "no data" view for a status screen. It inflates a layout, applies top padding,
 * gravity and background to its root, then fills in the image and the first hint. A second hint
 * line is shown only when text for it is given. Each createView call inflates a new view that is
 * not attached to anything, so one placeholder can produce several views.
 */
package com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ViewLoadingEmptyUiBinding
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.viewDpToPx

class EmptyPlaceholder(
    private val hintText: String = "存点儿余粮，有备无患",
    private val hintSecondText: String? = null,
    @DrawableRes private val imgResId: Int = R.drawable.icon_no_data_default,
    private val topPadding: Int = 0,
    private val gravity: Int = Gravity.CENTER,
    private val bgColor: Int = Color.TRANSPARENT,
) {
    open fun createView(context: Context): View {
        // The layout is inflated with no parent and is not attached, so the caller must add the
        // returned root to a container itself.
        val binding = DataBindingUtil.inflate<ViewLoadingEmptyUiBinding>(
            LayoutInflater.from(context),
            R.layout.view_loading_empty_ui,
            null,
            false
        ).apply {
            llRoot.run {
                // Only the top edge gets padding, and topPadding goes through viewDpToPx first.
                // The other three sides are set to 0.
                setPadding(0, viewDpToPx(topPadding), 0, 0)
                setGravity(this@EmptyPlaceholder.gravity)
                setBackgroundColor(bgColor)
            }

            imgHint.setImageResource(imgResId)
            tvHintMsg.text = hintText
            // Both null and "" hide the second label, so a blank second hint never leaves an empty
            // row.
            if (hintSecondText.isNullOrEmpty()) {
                tvPromptLabelTwo.hide()
            } else {
                tvPromptLabelTwo.run {
                    text = hintSecondText
                    show()
                }
            }
        }


        return binding.root
    }

}
