/*
 * Pairs an image URL with the ImageView that the capture loads it into.
 */
package com.draleren.expressnews.photo;

import android.widget.ImageView;

public class ImageItem {
    public ImageView imageView;

    public ImageItem(String imageUrl, ImageView imageView) {
        this.url = imageUrl;
        this.imageView = imageView;
    }

    public String url;
}
