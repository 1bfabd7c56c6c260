/*
 * Passes a photo path to the UCrop-based DmUCropActivity and relays the outcome to the caller.
 * onCreate picks a new timestamped JPEG as the crop target, in the external cache or in the
 * internal cache when there is none. onActivityResult returns the path that UCrop reports, or the
 * planned path, under EXTRA_CROP_IMAGE. outputPath is saved across recreation. A recreated
 * instance does not start the crop again; it only waits for the pending result.
 */
package com.draleren.expressnews.pribenex.compose.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Crops a photo: opens the crop screen (DmUCropActivity) on the photo at the "image_path" extra and returns the
 * cropped file's path in the "crop_image" extra (RESULT_OK), or RESULT_CANCELED. The "from" extra (the page
 * that asked) is passed on to the crop screen.
 */
public class ClipImageActivity extends Activity {

    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_CROP_IMAGE = "crop_image";
    private static final int REQUEST_CROP = 1;

    private String outputPath;

    /** Starts the crop of the photo at path for the activity, which gets the result under requestCode. */
    public static void startActivity(Activity activity, String from, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_IMAGE_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the crop screen has already been started, so only the planned output
        // path is restored. Going on would open a second crop screen.
        if (savedInstanceState != null) {
            outputPath = savedInstanceState.getString("output_path");
            return;
        }
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (TextUtils.isEmpty(path)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File output = new File(dir, System.currentTimeMillis() + "_crop.jpg");
        outputPath = output.getAbsolutePath();
        // Strings that are already content: or file: URIs are parsed as they are. A plain path
        // such as /sdcard/a.jpg is wrapped as a file URI.
        Uri source = path.startsWith("content:") || path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent cropIntent = UCrop.of(source, Uri.fromFile(output)).getIntent(this);
        // UCrop's crop extras are kept, but the intent is redirected to DmUCropActivity.
        cropIntent.setClass(this, DmUCropActivity.class);
        cropIntent.putExtra(EXTRA_FROM, getIntent().getStringExtra(EXTRA_FROM));
        startActivityForResult(cropIntent, REQUEST_CROP);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("output_path", outputPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode == RESULT_OK) {
            Uri output = data != null ? UCrop.getOutput(data) : null;
            // The path of the URI that UCrop returns wins. When there is none, the output path
            // planned in onCreate is used.
            String path = output != null && output.getPath() != null ? output.getPath() : outputPath;
            Intent result = new Intent();
            result.putExtra(EXTRA_CROP_IMAGE, path);
            setResult(RESULT_OK, result);
        } else {
            // Any result other than RESULT_OK, including the back key, is reported as cancelled.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
