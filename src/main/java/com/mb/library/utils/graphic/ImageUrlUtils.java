package com.mb.library.utils.graphic;

import android.text.TextUtils;

import app.image.ImageUrls;

/** Sized image-cache urls, with the size written as text as the list adapters pass it. */
public final class ImageUrlUtils {
    private ImageUrlUtils() {
    }

    /** A square thumbnail of the given size ("300"); the url is kept when the size is no number. */
    public static String getSmallImgUrl(String url, String size) {
        try {
            return ImageUrls.getSizedUrl(url, Integer.parseInt(size.trim()));
        } catch (RuntimeException e) {
            return url;
        }
    }

    /** The cache variant named by a suffix "_width_height_quality" (e.g. "_0_400_3"). */
    public static String toOtherSizeByThumb(String url, String suffix) {
        if (TextUtils.isEmpty(suffix)) return url;
        String[] p = suffix.replaceFirst("^_", "").split("_");
        try {
            return ImageUrls.buildSizedUrl(url, Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return url;
        }
    }
}
