package com.draleren.expressnews.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import k9.g_2;

public class GlideImageLoader implements wg.a_2 {

    @Override
    public void a(
            Context context,
            int resizeX,
            int resizeY,
            ImageView imageView,
            Uri uri) {
        // Loads at the requested size with HIGH priority, so these requests are served before
        // normal-priority loads.
        g_2.b(context)
                .l()
                .L0(uri)
                .e0(resizeX, resizeY)
                .h0(Priority.HIGH)
                .I0(imageView);
    }

    @Override
    public void b(
            Context context,
            int resize,
            Drawable placeholder,
            ImageView imageView,
            Uri uri) {
        g_2.b(context)
                .h()
                .L0(uri)
                .g0(placeholder)
                .e0(resize, resize)
                .V0()
                .I0(imageView);
    }

    @Override
    public void c(
            Context context,
            int resizeX,
            int resizeY,
            ImageView imageView,
            Uri uri) {
        // Same size and HIGH priority as a, but built through r(uri) and e1.
        g_2.b(context)
                .r(uri)
                .e0(resizeX, resizeY)
                .h0(Priority.HIGH)
                .e1()
                .I0(imageView);
    }

    @Override
    public void d(
            Context context,
            int resize,
            Drawable placeholder,
            ImageView imageView,
            Uri uri) {
        // Identical request chain to b: placeholder shown while loading and a square resize.
        g_2.b(context)
                .h()
                .L0(uri)
                .g0(placeholder)
                .e0(resize, resize)
                .V0()
                .I0(imageView);
    }
}
