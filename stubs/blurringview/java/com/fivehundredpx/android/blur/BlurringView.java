// Stand-in for 500px BlurringView (com.fivehundredpx:blurringview, not served on Maven): a view that draws a
// downsampled, box-blurred copy of another view (setBlurredView) under a translucent overlay colour.
package com.fivehundredpx.android.blur;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BlurringView extends View {
    private View blurredView;
    private int blurRadius;
    private int downsampleFactor;
    private int overlayColor;
    private Bitmap bitmap;
    private int[] pixels;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PxBlurringView);
        blurRadius = a.getInt(R.styleable.PxBlurringView_blurRadius, getResources().getInteger(R.integer.default_blur_radius));
        downsampleFactor = Math.max(1, a.getInt(R.styleable.PxBlurringView_downsampleFactor,
                getResources().getInteger(R.integer.default_downsample_factor)));
        overlayColor = a.getColor(R.styleable.PxBlurringView_overlayColor, getResources().getColor(R.color.default_overlay_color));
        a.recycle();
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    public void setDownsampleFactor(int factor) {
        downsampleFactor = Math.max(1, factor);
        bitmap = null;
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            int w = Math.max(1, blurredView.getWidth() / downsampleFactor);
            int h = Math.max(1, blurredView.getHeight() / downsampleFactor);
            if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                pixels = new int[w * h];
            }
            Canvas c = new Canvas(bitmap);
            c.scale(1f / downsampleFactor, 1f / downsampleFactor);
            c.translate(-blurredView.getScrollX(), -blurredView.getScrollY());
            if (blurredView.getBackground() != null) {
                blurredView.getBackground().draw(c);
            }
            blurredView.draw(c);
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            int r = Math.max(1, blurRadius / downsampleFactor);
            // This stub blurs with two box-blur passes in plain Java, whereas the library blurs
            // with the platform's RenderScript blur, so the result looks similar but not
            // identical.
            boxBlur(pixels, w, h, r, true);
            boxBlur(pixels, w, h, r, false);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            canvas.save();
            canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
            canvas.scale(downsampleFactor, downsampleFactor);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }
        canvas.drawColor(overlayColor);
    }

    /** One pass of a running-sum box blur over rows (horizontal) or columns, per ARGB channel. */
    private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = px[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    rr += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                px[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
