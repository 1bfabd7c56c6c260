package com.mb.library.utils.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Base64;

import com.mb.library.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers of the image screens: crops for list images, square crops and width-limited copies of
 * picked photos (written as JPEG files), captcha images sent as base64, and the QR code merged onto a
 * saved picture.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** {@link #centerForWidthBitmap(Bitmap, int)} with a height of half the width (the list's 2:1 image). */
    public static Bitmap centerForWidthBitmap(Bitmap src) {
        if (src == null || src.getWidth() == 0) {
            return src;
        }
        return cropCenter(src, src.getWidth(), src.getWidth() / 2);
    }

    /**
     * The vertical middle of the image, as high as {@code heightDp} is on a screen-wide view: a bitmap shown
     * across the screen keeps its width and loses what doesn't fit above and below.
     */
    public static Bitmap centerForWidthBitmap(Bitmap src, int heightDp) {
        if (src == null || src.getWidth() == 0) {
            return src;
        }
        int screenWidth = App.screenWidth > 0 ? App.screenWidth : src.getWidth();
        float density = App.density > 0 ? App.density : 1f;
        int height = Math.round(heightDp * density * src.getWidth() / (float) screenWidth);
        return cropCenter(src, src.getWidth(), height);
    }

    /** The centred square of the image, scaled to size × size. */
    public static Bitmap centerSquareScaleBitmap2(Bitmap src, int size) {
        if (src == null || size <= 0) {
            return src;
        }
        int side = Math.min(src.getWidth(), src.getHeight());
        Bitmap square = cropCenter(src, side, side);
        return square.getWidth() == size ? square : Bitmap.createScaledBitmap(square, size, size, true);
    }

    /**
     * Writes the centred square of the picture at {@code path}, scaled to size × size, as a JPEG of the given
     * quality beside it ("a.jpg" → "a_square.jpg"); the new path, or the original one when it can't be read.
     */
    public static String centerSquareScalePic(String path, int size, int quality) {
        Bitmap src = BitmapFactory.decodeFile(path, sampledOptions(path, size));
        if (src == null) {
            return path;
        }
        String target = withSuffix(path, "_square");
        return writeJpeg(centerSquareScaleBitmap2(src, size), target, quality) ? target : path;
    }

    /**
     * Writes the picture at {@code path} into {@code dir} as a JPEG no wider than maxWidth (name: the given one,
     * or the picture's own when empty); the new path, or the original one when it can't be read or written.
     */
    public static String transImage(String path, String dir, String name, int maxWidth) {
        Bitmap src = BitmapFactory.decodeFile(path, sampledOptions(path, maxWidth));
        if (src == null) {
            return path;
        }
        if (maxWidth > 0 && src.getWidth() > maxWidth) {
            int height = Math.max(1, Math.round(src.getHeight() * (maxWidth / (float) src.getWidth())));
            src = Bitmap.createScaledBitmap(src, maxWidth, height, true);
        }
        String fileName = name == null || name.isEmpty() ? new File(path).getName() : name;
        String target = new File(dir, fileName).getPath();
        return writeJpeg(src, target, 90) ? target : path;
    }

    /** {width, height} of the picture file without decoding it ({0, 0} when it isn't one). */
    public static int[] readPictureWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** An image sent as base64 (with or without a "data:image/…;base64," prefix); null when it isn't one. */
    public static Bitmap decode(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.startsWith("data:") ? base64.indexOf(',') : -1;
        try {
            byte[] bytes = Base64.decode(base64.substring(comma + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The drawable resource scaled to width × height inside a white frame {@code border} px wide. */
    public static Bitmap createFromResource(Context context, int width, int height, int border, int resId) {
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        int b = Math.max(0, Math.min(border, Math.min(width, height) / 2 - 1));
        canvas.drawBitmap(src, null, new Rect(b, b, width - b, height - b), null);
        return out;
    }

    /** The image at a URL (http/https) or a local path; null when it can't be had. */
    public static Bitmap loadBitmap(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (!url.startsWith("http")) {
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }

    /** A copy of the picture with the QR code in its bottom right corner (the picture alone when qr is null). */
    public static Bitmap merge(Bitmap picture, Bitmap qr) {
        if (picture == null || qr == null) {
            return picture;
        }
        Bitmap out = picture.copy(Bitmap.Config.ARGB_8888, true);
        int margin = Math.min(out.getWidth(), out.getHeight()) / 40;
        int left = Math.max(0, out.getWidth() - qr.getWidth() - margin);
        int top = Math.max(0, out.getHeight() - qr.getHeight() - margin);
        new Canvas(out).drawBitmap(qr, left, top, null);
        return out;
    }

    private static Bitmap cropCenter(Bitmap src, int width, int height) {
        int w = Math.max(1, Math.min(width, src.getWidth()));
        int h = Math.max(1, Math.min(height, src.getHeight()));
        if (w == src.getWidth() && h == src.getHeight()) {
            return src;
        }
        return Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
    }

    /** Decoding options that sample a large picture down to no less than twice the wanted size. */
    private static BitmapFactory.Options sampledOptions(String path, int wanted) {
        int[] size = readPictureWidthHeight(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        if (wanted > 0) {
            while (Math.min(size[0], size[1]) / (sample * 2) >= wanted * 2) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        return options;
    }

    private static String withSuffix(String path, String suffix) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(0, dot) + suffix + ".jpg" : path + suffix + ".jpg";
    }

    private static boolean writeJpeg(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
