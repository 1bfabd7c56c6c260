/*
 * Downloads the image named by imageUrl into an app-named folder under the public Pictures
 * directory, loads it as a screen-sized bitmap, and hands the bitmap, a bitmap created from it and
 * the saved file path to the callback, in that order.
 */
package com.draleren.expressnews.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import ca.com.belvonor.android.R;

import com.mb.library.utils.ScreenUtils;

import app.image.GlideImageLoader;
import executor.AsyncTaskRunner;

import java.io.File;

public class ShareCommonPhotoActivity extends SharePhotoBaseActivity {

    @Override
    protected void bindImageView(ImageView imageView) {

    }

    @Override
    protected boolean checkIntentValid(Intent intent) {
        return intent.hasExtra("key_image_url");
    }

    @Override
    protected void prepareImage(ImageCallback callback) {
        // An empty imageUrl returns at once, so no callback method is invoked.
        if (TextUtils.isEmpty(imageUrl)) return;
        AsyncTaskRunner.execute(() -> {
            String imgDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + getString(R.string.app_name);
            if (TextUtils.isEmpty(imagePath)) {
                // The file name is the URL's hash code, and the download is skipped once imagePath
                // is already set.
                imagePath = GlideImageLoader.downloadImageToDir(this, imgDir, String.valueOf(imageUrl.hashCode()), imageUrl);
            }
            Bitmap bitmap = GlideImageLoader.loadBitmapFromUrl(this, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), 2, imageUrl);
            callback.onImageReady(bitmap);
            Bitmap blurBitmap = Bitmap.createBitmap(bitmap);
            callback.onBlurReady(blurBitmap);
            callback.onPathReady(imagePath);
        });
    }

}
