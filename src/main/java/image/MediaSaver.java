/*
 * Writes bitmaps to files and registers image files with the device gallery. saveBitmap picks PNG
 * or JPEG from the file name, and saveBitmapToFile writes the file and broadcasts a media-scanner
 * request for it. addToGallery inserts a MediaStore row pointing at an existing file path before
 * broadcasting a scan. Failures are printed and reported to callers as a null return.
 */
package image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class MediaSaver {

    public static Uri addToGallery(String filePath, Context context) {
        ContentResolver crResolver = context.getContentResolver();
        Uri contentUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "");
            values.put(MediaStore.Images.Media.DESCRIPTION, "");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, filePath);
            // Registers the file by its path in the DATA column, with JPEG MIME type and a blank
            // title and description. If insert or the broadcast throws, the method returns
            // whatever URI was set before the exception, or null.
            contentUri = crResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentUri;
    }

    public static String saveBitmap(Context context,Bitmap bitmap,String filename,String filepath){
        String path = null;
        // Only a lowercase ".png" ending selects PNG. Any other name, including ".PNG", is written
        // as JPEG.
        if (filename.endsWith(".png")) path = saveBitmapToFile(context,bitmap,filename,filepath, Bitmap.CompressFormat.PNG);
        else path = saveBitmapToFile(context,bitmap,filename,filepath, Bitmap.CompressFormat.JPEG);
        return path;
    }

    private static String saveBitmapToFile(Context context,Bitmap bitmap,String filename,String filepath,Bitmap.CompressFormat format){
        String path = null;
        // Returns null without touching the disk for a null context or bitmap, a recycled or empty
        // bitmap, or an empty name or directory.
        if (context==null || bitmap==null || bitmap.isRecycled() || bitmap.getByteCount()==0
                || TextUtils.isEmpty(filename) || TextUtils.isEmpty(filepath)) {
            return path;
        }
        File targetFile = null;
        try {
            File directory = new File(filepath);
            if (!directory.exists()) directory.mkdirs();

            targetFile = new File(filepath, filename);
            // createNewFile does nothing if the file already exists, and FileOutputStream then
            // truncates and overwrites it.
            targetFile.createNewFile();
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(targetFile));
            try {
                // Quality 80 applies to JPEG. PNG is lossless and ignores it.
                bitmap.compress(format, 80, stream);
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            // Clearing targetFile on any exception skips the scan broadcast and makes the method
            // return null.
            targetFile = null;
            e.printStackTrace();
        }
        if (targetFile != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(targetFile));
            context.sendBroadcast(mediaScanIntent);
            // The returned path joins directory and name with the platform separator, so "/x/pics"
            // and "a.jpg" give "/x/pics/a.jpg".
            path = filepath+ File.separator+filename;
        }
        return path;
    }
};
