/*
 * Draws a blurred copy of either another view or a supplied bitmap, then tints it with an overlay
 * colour. The blur engine is chosen once in the constructor: on Android M and later a RenderScript
 * support engine if its class loads, otherwise a framework engine. setBlurredView or
 * setBitmapToBlur picks the source. When sizes or settings change, onDraw rebuilds the downsampled
 * bitmaps and canvas through updateBlurredBitmap or updateSourceBitmap, then blurs and scales the
 * result back up. The engine is released on detach and recreated on the next attach.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import ca.com.belvonor.android.R;

public class DmBlurringView extends View {

    /**
     * Records which engine initBlur installed; it stays BLURMODE_NO until an engine's create call
     * succeeds.
     */
    private static final int BLURMODE_NO = 0;
    private static final int BLURMODE_RENDERSCRIPT_SUPPORT = 1;
    private static final int BLURMODE_FALLBACK = 2;

    private BlurEngine blurImpl;
    /**
     * scaledBitmap is the downsampled input to the engine and blurredBitmap its output;
     * sourceBitmap is the caller's bitmap in bitmap mode.
     */
    private Bitmap blurredBitmap, sourceBitmap, scaledBitmap;

    private Canvas blurCanvas;
    private int blurMode = BLURMODE_NO;

    private View blurredView;
    private int blurredWidth;
    private int blurredHeight;

    private int overlayColor;
    private int downsampleFactor;
    /**
     * Set when the downsample factor or the source bitmap changes, so the next draw rebuilds the
     * canvas.
     */
    private boolean dirty;
    /**
     * True in bitmap mode after setBitmapToBlur, false when a view is being blurred.
     */
    private boolean useBlurredView;
    /**
     * True after a detach has released the engine, so the next attach must recreate it.
     */
    private boolean released;
    private int blurRadius;

    public DmBlurringView(Context context) {
        this(context, null);
    }

    public DmBlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Must come before the setters below, because setBlurRadius passes the radius straight to
        // blurImpl.
        initBlur(context);

        final Resources res = getResources();
        int defaultBlur             = res.getInteger(R.integer.default_blur_radius);
        int defaultDownsampleFactor = res.getInteger(R.integer.default_downsample_factor);
        int defaultOverlayColor     = res.getColor(R.color.default_overlay_color);

        TypedArray a = context.obtainStyledAttributes(attrs, com.fivehundredpx.android.blur.R.styleable.PxBlurringView);
        // Styleable entries are read by index (0 radius, 1 downsample factor, 2 overlay colour),
        // each falling back to a resource default.
        setBlurRadius(a.getInt(0, defaultBlur));
        setDownsampleFactor(a.getInt(1, defaultDownsampleFactor));
        setOverlayColor(a.getColor(2, defaultOverlayColor));
        a.recycle();
    }

    /**
     * newWidth and newHeight are scale factors, not sizes: callers pass target-to-source ratios,
     * e.g. 136/400 = 0.34.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, float newHeight) {
// create a matrix for the manipulation
        Matrix matrix = new Matrix();
// resize the bit map
        matrix.postScale(newWidth, newHeight);

        return Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight(), matrix, true);
    }

    private void initBlur(Context context) {
        // The support engine is tried only on M and later; initFallbackBlur runs afterwards but
        // acts only if no engine was set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initRenderScriptBlur(context);
        }
        initFallbackBlur(context);
    }

    private void initFallbackBlur(Context context) {
        if (blurMode == BLURMODE_NO) {
            try {
                blurImpl = new FrameworkBlurEngine();
                blurImpl.create(context);
                blurMode = BLURMODE_FALLBACK;
            } catch (Throwable e) {
            }
        }
    }

    private void initRenderScriptBlur(Context context) {
        if (blurMode == BLURMODE_NO) {
            try {
                // Throws when the support RenderScript class is absent, which leaves blurMode at
                // BLURMODE_NO for the fallback.
                getClass().getClassLoader().loadClass("androidx.renderscript.RenderScript");
                blurImpl = new SupportBlurEngine();
                blurImpl.create(context);
                blurMode = BLURMODE_RENDERSCRIPT_SUPPORT;
            } catch (Throwable ignored) { }
        }
    }

    protected void applyBlur() {
        // Reads scaledBitmap and writes blurredBitmap, so one of the update methods must have
        // built both first.
        blurImpl.blur(scaledBitmap, blurredBitmap);
    }

    public void recycleBitmaps() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }

        if (scaledBitmap != null) {
            scaledBitmap.recycle();
        }

        if (blurredBitmap != null) {
            blurredBitmap.recycle();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    protected boolean updateBlurredBitmap() {
        int width = blurredView.getWidth();
        int height = blurredView.getHeight();

        // Rebuilds on the first draw, after dirty is set, or when the source view's size changes;
        // otherwise the prepared canvas is reused.
        if (blurCanvas == null || dirty || blurredWidth != width || blurredHeight != height) {
            dirty = false;
            blurredWidth = width;
            blurredHeight = height;

            // For example, width 1080 with factor 8 gives 135, then 135 − 3 + 4 = 136; a value
            // already a multiple of 4 still grows, so 136 becomes 140.
            int scaledWidth = width / downsampleFactor;
            int scaledHeight = height / downsampleFactor;

            // The following manipulation is to avoid some RenderScript artifacts at the edge.
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            // Bitmaps are reallocated only when the rounded size differs, so an unchanged size
            // keeps them.
            if (blurredBitmap == null
                    || blurredBitmap.getWidth() != scaledWidth
                    || blurredBitmap.getHeight() != scaledHeight) {
                scaledBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
                        Bitmap.Config.ARGB_8888);
                if (scaledBitmap == null) {
                    // A null allocation reports failure, and onDraw then skips the blur for this
                    // frame.
                    return false;
                }

                blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
                        Bitmap.Config.ARGB_8888);
                if (blurredBitmap == null) {
                    return false;
                }
            }

            blurCanvas = new Canvas(scaledBitmap);
            // The 1/factor scale lets the full-size view draw straight into the small bitmap.
            blurCanvas.scale(1 / (float) downsampleFactor, 1 / (float) downsampleFactor);
            // Returns whatever the engine's prepare reports for the new input bitmap.
            return blurImpl.prepare(scaledBitmap);
        }
        return true;
    }

    protected boolean updateSourceBitmap() {
        // Bitmap mode sizes the blur by this view rather than a source view, and rebuilds only on
        // a null canvas or dirty, not on a size change.
        int width = this.getWidth();
        int height = this.getHeight();

        if (blurCanvas == null || dirty) {
            dirty = false;

            int scaledWidth = width / downsampleFactor;
            int scaledHeight = height / downsampleFactor;

            // The following manipulation is to avoid some RenderScript artifacts at the edge.
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            if(sourceBitmap != null) {
                if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }
                // Replaces scaledBitmap with the source scaled to the rounded size and recycles
                // the previous one; e.g. a 400×300 source into 136×104 uses factors 0.34 and about
                // 0.347.
                scaledBitmap = scaleBitmap(sourceBitmap, scaledWidth / (sourceBitmap.getWidth() * 1f), scaledHeight / (sourceBitmap.getHeight() * 1f));
            }

            if (blurredBitmap == null
                    || blurredBitmap.getWidth() != scaledWidth
                    || blurredBitmap.getHeight() != scaledHeight) {

                blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
                        Bitmap.Config.ARGB_8888);
                if (blurredBitmap == null) {
                    return false;
                }
            }

            blurCanvas = new Canvas(scaledBitmap);
            blurCanvas.scale(1 / (float) downsampleFactor, 1 / (float) downsampleFactor);
            return blurImpl.prepare(scaledBitmap);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (released) {
            // Recreates the engine and reapplies the stored radius; clearing blurCanvas makes the
            // next draw rebuild and prepare again.
            blurImpl.create(getContext());
            blurImpl.setRadius(blurRadius);
            released = false;
            blurCanvas = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A failing release is swallowed, and released then stays false, so the next attach does
        // not recreate the engine.
        try {
            blurImpl.release();
            released = true;
        } catch (Exception ignored) { }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until one of the two sources has been set.
        if (blurredView != null || useBlurredView) {
            if (!useBlurredView) {
                if (updateBlurredBitmap()) {

                    // Fills the small bitmap with the source view's solid background colour, or
                    // clears it, before drawing the view on top.
                    if (blurredView.getBackground() != null && blurredView.getBackground() instanceof ColorDrawable) {
                        scaledBitmap.eraseColor(((ColorDrawable) (blurredView.getBackground())).getColor());
                    } else {
                        scaledBitmap.eraseColor(Color.TRANSPARENT);
                    }

                    blurredView.draw(blurCanvas);
                    applyBlur();

                    canvas.save();
                    // Shifts by the offset between the two views' positions so the blur lines up
                    // with the blurred view, then scales the small bitmap back up by the factor.
                    canvas.translate(blurredView.getX() - this.getX(),
                            blurredView.getY() - this.getY());
                    canvas.scale(downsampleFactor, downsampleFactor);
                    canvas.drawBitmap(blurredBitmap, 0, 0, null);
                    canvas.restore();
                }
            } else {

                if (updateSourceBitmap()) {
                    applyBlur();

                    canvas.save();
                    canvas.scale(downsampleFactor, downsampleFactor);
                    canvas.drawBitmap(blurredBitmap, 0, 0, null);
                    canvas.restore();
                }

            }
            // The overlay is painted whenever a source is set, even if the bitmaps could not be
            // prepared.
            canvas.drawColor(overlayColor);
        }
    }

    public void setBitmapToBlur(Bitmap bmp) {
        this.sourceBitmap = bmp;
        blurredView = null;
        useBlurredView = true;
        // dirty makes updateSourceBitmap rescale the new bitmap on the next draw.
        dirty = true;

        blurredWidth = 0;
        blurredHeight = 0;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
        // The radius is also stored so it can be reapplied after the engine is recreated on
        // attach.
        blurImpl.setRadius(radius);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        useBlurredView = false;

        // Zeroing the stored size makes the next updateBlurredBitmap see a size change and
        // rebuild.
        blurredWidth = 0;
        blurredHeight = 0;
    }

    public void setDownsampleFactor(int factor) {
        // A zero factor would divide by zero in the size calculations.
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        // Only a real change marks the bitmaps for rebuilding.
        if (downsampleFactor != factor) {
            this.downsampleFactor = factor;
            dirty = true; // may be a different size now
        }
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

}
