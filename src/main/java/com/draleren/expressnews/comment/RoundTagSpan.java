/*
 * Draws a short label as a filled rounded pill inline in text, with an optional small icon before
 * the label. The constructor derives every size from display density (20 dp tall, 12 sp text, 12
 * dp icon cap), measures the label once to fix the pill width, builds the paints and scales the
 * icon down if it is taller than the cap. getSize reserves the pill plus 5 dp margins on each
 * side, and draw centres the pill on the surrounding text's ascent-to-descent band, then places
 * the icon and the label inside it. An empty label leaves every size at zero, so the span takes no
 * width and draws nothing.
 */
package com.draleren.expressnews.comment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import ca.com.belvonor.android.R;

import display.DensityUtils;

public class RoundTagSpan extends ReplacementSpan {
    private float cornerRadius;

    private String text;
    private Bitmap icon;

    /**
     * Colour resource ids, turned into colour values only in initPaints.
     */
    private int textColorRes;
    private Paint textPaint;
    private float horizontalPadding;
    private float textSize;

    /**
     * These start as the 12 dp cap from initFields and are then replaced by the final bitmap's
     * size, or by 0 when there is no icon.
     */
    private int iconWidth;
    private int iconHeight;
    private float iconSpacing;

    private float rightMargin;
    private float leftMargin;

    private float tagHeight;
    /**
     * Label width plus padding, icon spacing and an extra 2 dp; the icon width is added separately
     * wherever the pill is sized.
     */
    private float tagWidth;

    private int backgroundColorRes;
    private Paint backgroundPaint;
    private Paint bitmapPaint;
    private Context context;

    public RoundTagSpan(Context context, int backgroundColorRes, String text, Bitmap icon) {
        this(context, backgroundColorRes, text, icon, R.color.color_436DA9);
    }

    /**
     * Measures with a throwaway Paint set only to textSize, so it must run after initFields has
     * set textSize, horizontalPadding and iconSpacing; it uses the tight glyph bounds, not the
     * advance width.
     */
    private float measureTextWidth(String text) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width() + horizontalPadding * 2 + iconSpacing;
    }

    private void initFields(Context context, int backgroundColorRes, String text, int textColorRes) {
        // The application context kept here is what initPaints later uses to resolve colours.
        this.context = context.getApplicationContext();
        this.backgroundColorRes = backgroundColorRes;
        this.text = text;
        this.textColorRes = textColorRes;
        Resources res = this.context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // 标签高度
        tagHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, dm);
        // 右边距
        rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, dm);
        // 左边距
        leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, dm);
        // 圆角半径
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
        // 文字大小
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
        // 图标大小
        iconWidth = iconHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm));

        // Gap between the pill edge and the icon; measureTextWidth counts it on both sides.
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        iconSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(this.context.getResources().getColor(backgroundColorRes));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(this.context.getResources().getColor(textColorRes));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    /**
     * Order matters: initFields sets the dimensions and context that measureTextWidth and
     * initPaints read.
     */
    public RoundTagSpan(Context context, int backgroundColorRes, String text, Bitmap icon, int textColorRes) {
        // Returning here leaves text null and all sizes at 0, which draw and getSize treat as an
        // invisible, zero-width span.
        if (TextUtils.isEmpty(text))
            return;

        initFields(context, backgroundColorRes, text, textColorRes);

        // 标签宽度
        tagWidth = measureTextWidth(text);
        tagWidth += DensityUtils.dpToPx(2);
        initPaints();

        if (null != icon) {
            int height = icon.getHeight();
            int width = icon.getWidth();
            // Only taller icons are scaled, keeping aspect ratio: with a 36 px cap, a 96×72 bitmap
            // becomes round(36×96/72) = 48 by 36, while a 24 px tall bitmap is kept as it is.
            if (height > iconHeight) {
                this.icon = Bitmap.createScaledBitmap(icon, Math.round((float) (iconHeight * width) / height), iconHeight, true);
            }
            else {
                this.icon = icon;
            }
            iconWidth = this.icon.getWidth();
            iconHeight = this.icon.getHeight();
        } else {
            // Without an icon the pill gets no icon width, and draw skips the bitmap.
            iconHeight = iconWidth = 0;
        }
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (TextUtils.isEmpty(this.text))
            return;
        // 获取当前文字的 FontMetrics
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // Centres the pill on the ascent-to-descent band: with ascent −30, descent 8 and tagHeight
        // 60, tagTop is y−41, so the pill and the text band share the centre y−11.
        float tagTop = y + (fontMetrics.descent - fontMetrics.ascent - tagHeight) / 2 + fontMetrics.ascent;
        // Skips the left margin that getSize reserves before the pill starts.
        float tagLeft = x + leftMargin;

        // 绘制矩形
        RectF tagRect = new RectF(tagLeft, tagTop, tagLeft + tagWidth + iconWidth, tagTop + tagHeight);
        canvas.drawRoundRect(tagRect, cornerRadius, cornerRadius, backgroundPaint);

        // 绘制图标
        float iconTop = tagTop + (tagHeight - iconHeight) / 2;
        float iconLeft = tagLeft + horizontalPadding;
        if (null != icon) {
            RectF iconRect = new RectF(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
            canvas.drawBitmap(icon, null, iconRect, bitmapPaint);
        }

        // 获取文本的 FontMetrics
        Paint.FontMetrics textFmi = textPaint.getFontMetrics();
        float textHeight = textFmi.bottom - textFmi.top;

        // 绘制文字
        float textX = iconLeft + iconWidth + iconSpacing + (tagWidth - horizontalPadding * 2 - iconSpacing) / 2;
        // Centres the top-to-bottom text box in the pill; subtracting top, which is negative,
        // turns the box top into a baseline.
        float textY = tagTop + (tagHeight - textHeight) / 2 - textFmi.top;
        canvas.drawText(this.text, textX, textY, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the span takes the line height of the surrounding text even if
        // the 20 dp pill is taller.
        return (int) (tagWidth + rightMargin + leftMargin + iconWidth);
    }
}
