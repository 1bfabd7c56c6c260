package com.draleren.expressnews.album.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.util.Locale;

/**
 * Small helpers of the photo wall: storage state, image file names and short messages.
 */
public final class Utility {

    private Utility() {
    }

    /** Whether the shared storage is mounted and can be read. */
    public static boolean isSDcardOK() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Whether a file name ends with an image extension (jpg, jpeg, png, gif, bmp, webp). */
    public static boolean isImage(String fileName) {
        if (fileName == null) {
            return false;
        }
        String name = fileName.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }
}
