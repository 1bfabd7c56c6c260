// Stand-in for bither's NativeUtil (a JNI libjpeg compressor, never on Maven): the same job in Java, decoding the
// picture no wider than maxWidth and writing it as JPEG with Bitmap.compress.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class NativeUtil {
    private static final int QUALITY = 80;

    private NativeUtil() {
    }

    /**
     * Compresses the picture at srcPath into dir/name as JPEG, scaled down to maxWidth pixels wide
     * when wider (maxWidth <= 0: no scaling). Returns the path of the written file.
     */
    public static String compressBitmap(String srcPath, String name, String dir, int maxWidth) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + srcPath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxWidth > 0 && bounds.outWidth / (options.inSampleSize * 2) >= maxWidth) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            int height = Math.max(1, Math.round(bitmap.getHeight() * (maxWidth / (float) bitmap.getWidth())));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dirFile, name);
        try (FileOutputStream fo = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fo)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
