/*
 * Adapts the Matisse image-engine callbacks onto Glide request chains, one chain per kind of load.
 * Full-size loads, GIF and still, are resized to the given width and height at HIGH priority.
 * Thumbnail loads decode a single bitmap, show the placeholder while loading and center-crop into
 * a square of the given size. Each request is started from the passed Context and ends in the
 * given ImageView. No state is kept between calls, so the methods can be called in any order.
 */
package com.draleren.expressnews.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    @Override
    public void loadGifImage(
            Context context,
            int resizeX,
            int resizeY,
            ImageView imageView,
            Uri uri) {
        // asGif decodes the Uri as an animated GIF instead of a still bitmap, and override fixes
        // the decoded size to resizeX by resizeY instead of the view's measured size.
        Glide.with(context)
                .asGif()
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(
            Context context,
            int resize,
            Drawable placeholder,
            ImageView imageView,
            Uri uri) {
        // asBitmap decodes only a still frame, so a GIF thumbnail does not animate;
        // override(resize, resize) with centerCrop fills a square cell and crops the longer side.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadImage(
            Context context,
            int resizeX,
            int resizeY,
            ImageView imageView,
            Uri uri) {
        // Same size and HIGH priority as loadGifImage, but a plain (non-GIF) load fitted to the view.
        Glide.with(context)
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public void loadThumbnail(
            Context context,
            int resize,
            Drawable placeholder,
            ImageView imageView,
            Uri uri) {
        // Identical request chain to loadGifThumbnail: placeholder shown while loading and a square resize.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }
}
