/*
 * Draws a run of text as a padded pill. A filled rounded rectangle comes first, then an outline in
 * a second colour, then the text in its own colour. getSize reserves the width that draw fills, so
 * both must use the same padding and offset.
 */
package com.draleren.expressnews.pribenex.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.text.style.ReplacementSpan
import display.DensityUtils
import kotlin.math.max
import kotlin.math.min

class RoundBackgroundColorSpan(
    private val textColor: Int,
    private val backgroundColor: Int,
    private val strokeColor: Int,
    val strokeWidth: Int,
    private val cornerRadius: Float
) : ReplacementSpan(), Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes them; changing one side alone shifts every
     * value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(), parcel.readInt(),
        parcel.readInt(), parcel.readFloat()
    )

    companion object CREATOR : Parcelable.Creator<RoundBackgroundColorSpan> {

        override fun createFromParcel(parcel: Parcel): RoundBackgroundColorSpan {
            return RoundBackgroundColorSpan(parcel)
        }

        override fun newArray(size: Int): Array<RoundBackgroundColorSpan?> {
            return arrayOfNulls(size)
        }
    }

    //左右内边距6dp，外边距5dp，上下1dp
    private val paddingPx by lazy { DensityUtils.dp2px(6f) }
    private val offsetPx by lazy { DensityUtils.dp2px(5f) }
    private val verticalInsetPx by lazy { DensityUtils.dp2px(1f) }
    /**
     * A separate paint keeps the caller's text paint unchanged; the qualified strokeWidth is the
     * constructor value, since a bare name inside apply resolves to Paint's own property.
     */
    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = this@RoundBackgroundColorSpan.strokeWidth.toFloat()
        }
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Restored at the end because the caller's paint also draws the surrounding text.
        val originColor = paint.color

        val fontMetrics = paint.fontMetrics
        val descent = fontMetrics.descent
        // Starts after the left offset and spans text width plus padding on both sides; vertically
        // it hugs ascent and descent widened by the inset, clamped to the line and kept one stroke
        // width above its bottom.
        val rect = RectF(
            x + offsetPx,
            max(top.toFloat(), y - verticalInsetPx + fontMetrics.ascent),
            x + offsetPx + (paint.measureText(text, start, end).toInt() + 2 * paddingPx),
            min(bottom.toFloat() - strokeWidth, y + verticalInsetPx + fontMetrics.descent)
        )
        this.paint.color = backgroundColor
        this.paint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, this.paint)

        this.paint.color = strokeColor
        this.paint.style = Paint.Style.STROKE
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, this.paint)

        paint.color = textColor
        canvas.drawText(text, start, end, x + paddingPx + offsetPx, y.toFloat(), paint)
        paint.color = originColor
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Example: text measuring 40 px with paddingPx 12 and offsetPx 10 takes 40 + 24 + 20 = 84
        // px; fm is left alone, so line height is unchanged.
        return paint.measureText(text, start, end).toInt() + 2 * paddingPx + 2 * offsetPx
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(textColor)
        parcel.writeInt(backgroundColor)
        parcel.writeInt(strokeColor)
        parcel.writeInt(strokeWidth)
        parcel.writeFloat(cornerRadius)
    }
}
