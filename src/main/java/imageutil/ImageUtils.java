package imageutil;

import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Size and orientation of a local image file, read without decoding its pixels.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** {width, height} of the stored pixels (before any EXIF rotation); {0, 0} when unreadable. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The EXIF rotation in degrees (0, 90, 180 or 270); 0 when there is none or the file can't be read. */
    public static int getRotation(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}
