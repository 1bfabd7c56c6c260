/*
 * Draws the crop grid as uCrop's OverlayView does, but replaces the standard frame with a drawable
 * stretched to the crop rect. It reads the parent's private show-frame flag by reflection. When
 * the flag is set, it turns the flag off while the parent draws, turns it back on, and then paints
 * the drawable over the crop rect.
 */
package com.draleren.expressnews.pribenex.compose.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import ca.com.belvonor.android.R;

import com.yalantis.ucrop.view.OverlayView;

import java.lang.reflect.Field;

public class DmOverlayView extends OverlayView {
    /**
     * One Rect is reused on every draw, so drawing allocates no new Rect.
     */
    private Rect cropRectBounds = new Rect();
    private Drawable borderDrawable;

    public DmOverlayView(Context context) {
        this(context, null);
    }

    public DmOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DmOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawCropGrid(@NonNull Canvas canvas) {
        boolean shouldShow = shouldShowCropFrame();
        if (!shouldShow) {
            // 不绘制边框，只绘制九宫格
            super.drawCropGrid(canvas);
        } else {
            // 不绘制边框
            setShowCropFrame(false);
            super.drawCropGrid(canvas);
            // The flag is restored so that later draws, and anything else reading it, still see
            // the frame as enabled.
            setShowCropFrame(true);

            // 绘制边框
            RectF cropRect = getCropViewRect();
            // The casts truncate, so a left edge of 10.7 becomes 10.
            cropRectBounds.left = (int) cropRect.left;
            cropRectBounds.right = (int) cropRect.right;
            cropRectBounds.top = (int) cropRect.top;
            cropRectBounds.bottom = (int) cropRect.bottom;
            borderDrawable.setBounds(cropRectBounds);
            borderDrawable.draw(canvas);
        }
    }

    private boolean shouldShowCropFrame() {
        // The flag defaults to false if the reflective read fails. In that case only the parent's
        // grid drawing runs.
        boolean shouldShow = false;
        try {
            Class clazz = OverlayView.class;
            Field field = clazz.getDeclaredField("mShowCropFrame");
            field.setAccessible(true);
            Object object = field.get(this);
            shouldShow = (Boolean) object;
        } catch (Exception e) {

        }
        return shouldShow;
    }

    @Override
    protected void init() {
        super.init();
        // The frame drawable is loaded once here, after the parent's init.
        borderDrawable = getResources().getDrawable(R.drawable.crop_border_frame);
    }
}
