package com.draleren.expressnews.photo;

import android.widget.ImageView;

/**
 * Pairs an image URL with the ImageView that startCapture loads it into.
 */
public class ImageTarget {
    public ImageView imageView;

    public ImageTarget(String imageUrl, ImageView imageView) {
        this.url = imageUrl;
        this.imageView = imageView;
    }

    public String url;
}
