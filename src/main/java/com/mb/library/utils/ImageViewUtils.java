package com.mb.library.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageViewUtils {
    private ImageViewUtils() {
    }

    /**
     * Clears the image view's picture; with {@code recycle} the bitmap it showed is recycled too (only for
     * bitmaps the caller made itself, such as a generated QR code).
     */
    public static void recycleImage(ImageView imageView, boolean recycle) {
        if (imageView == null) return;
        Drawable d = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (recycle && d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            if (b != null && !b.isRecycled()) b.recycle();
        }
    }
}
