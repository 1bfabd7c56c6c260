package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.CropParameters;
import com.yalantis.ucrop.model.ImageState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Fallback of DmGestureCropImageView when uCrop's BitmapCropTask fails: cuts the crop area out of the
 * bitmap shown in the view (scaled down to the maximum result size, turned by the current angle) and
 * writes it to the output path in the given format and quality, without reading the input file.
 * Reports the saved file and its size, or the failure, to the callback. The context is the caller's
 * view's; the task doesn't need it.
 */
public class BitmapSaveTask extends AsyncTask<Void, Void, Throwable> {

    private Bitmap viewBitmap;
    private final ImageState imageState;
    private final CropParameters cropParameters;
    private final BitmapCropCallback cropCallback;
    private int savedWidth;
    private int savedHeight;

    public BitmapSaveTask(@NonNull Context context, Bitmap viewBitmap, @NonNull ImageState imageState,
                          @NonNull CropParameters cropParameters, BitmapCropCallback cropCallback) {
        this.viewBitmap = viewBitmap;
        this.imageState = imageState;
        this.cropParameters = cropParameters;
        this.cropCallback = cropCallback;
    }

    @Override
    protected Throwable doInBackground(Void... params) {
        if (viewBitmap == null || viewBitmap.isRecycled()) {
            return new NullPointerException("ViewBitmap is null or recycled");
        }
        if (imageState.getCurrentImageRect().isEmpty() || cropParameters.getImageOutputPath() == null) {
            return new NullPointerException("No image shown or no output path");
        }
        try {
            save();
        } catch (Throwable t) {
            return t;
        }
        return null;
    }

    private void save() throws Exception {
        RectF cropRect = imageState.getCropRect();
        RectF imageRect = imageState.getCurrentImageRect();
        float scale = imageState.getCurrentScale();
        float angle = imageState.getCurrentAngle();
        Bitmap bitmap = viewBitmap;

        int maxX = cropParameters.getMaxResultImageSizeX();
        int maxY = cropParameters.getMaxResultImageSizeY();
        float cropWidth = cropRect.width() / scale;
        float cropHeight = cropRect.height() / scale;
        if (maxX > 0 && maxY > 0 && (cropWidth > maxX || cropHeight > maxY)) {
            float resize = Math.min(maxX / cropWidth, maxY / cropHeight);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * resize),
                    Math.round(bitmap.getHeight() * resize), false);
            scale /= resize;
        }
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        // The crop area in the bitmap's pixels, kept inside the bitmap.
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) / scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) / scale));
        savedWidth = Math.min(Math.round(cropRect.width() / scale), bitmap.getWidth() - left);
        savedHeight = Math.min(Math.round(cropRect.height() / scale), bitmap.getHeight() - top);
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, savedWidth, savedHeight);

        try (OutputStream out = new FileOutputStream(cropParameters.getImageOutputPath())) {
            cropped.compress(cropParameters.getCompressFormat(), cropParameters.getCompressQuality(), out);
        } finally {
            if (cropped != viewBitmap) {
                cropped.recycle();
            }
            if (bitmap != viewBitmap && bitmap != cropped) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void onPostExecute(Throwable t) {
        if (cropCallback == null) {
            return;
        }
        if (t == null) {
            Uri uri = Uri.fromFile(new File(cropParameters.getImageOutputPath()));
            cropCallback.onBitmapCropped(uri, savedWidth, savedHeight);
        } else {
            cropCallback.onCropFailure(t);
        }
    }
}
