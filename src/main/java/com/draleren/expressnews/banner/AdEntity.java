package com.draleren.expressnews.banner;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One page of a BannerAdView: the image to show (url and its size as the server sends it, as text) and what a tap
 * on it does.
 */
public abstract class AdEntity {

    protected Context mContext;
    public String mImgeUrl;
    public String imageW;
    public String imageH;

    public AdEntity(Context context) {
        this.mContext = context;
    }

    /** A ready bitmap to show instead of loading mImgeUrl, or null. */
    public abstract Bitmap getAdBitmap();

    /** Opens what the page links to. */
    public abstract void responseClick();
}
