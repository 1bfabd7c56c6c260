/*
 * Draws an image span vertically centered in its text line instead of resting on the baseline.
 * getSize reshapes the line's font metrics around half the drawable's height and reports the
 * drawable's width as the span width. draw then shifts the canvas so the drawable sits midway
 * between the line's top and bottom.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.ImageSpan

class CenteredImageSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId) {
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint, ) {
        val drawable = drawable
        canvas.save()
        // Example: top 0, bottom 60 and a drawable bounds bottom of 40 give (60 - 0 - 40) / 2 + 0
        // = 10, leaving 10px above and 10px below.
        val transY: Int = (bottom - top - drawable.bounds.bottom) / 2 + top
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val drawable = drawable
        val rect: Rect = drawable.bounds

        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            val drHeight = rect.bottom - rect.top
            val centerY = drHeight / 2
            val fontAscent = fontHeight / 4
            val fontDescent = fontHeight / 4
            fm.ascent = -(centerY + fontAscent)
            fm.top = fm.ascent
            fm.bottom = centerY - fontDescent
            fm.descent = fm.bottom
        }
        return rect.right
    }
}
