/*
 * Extends uCrop's GestureCropImageView so that bitmap loading and cropping run on the executor
 * from AsyncTaskRunner. It also adds a second try: if the crop task fails, a BitmapSaveTask runs
 * with the same image state and parameters. The crop rect, the result size limits and the load
 * results live in private fields of the uCrop parent classes, so they are read and written by
 * reflection. If any of the three crop fields can't be read, cropAndSaveImage hands the whole call
 * to the parent.
 */
package com.draleren.expressnews.pribenex.compose.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.CropParameters;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.model.ImageState;
import com.yalantis.ucrop.task.BitmapCropTask;
import com.yalantis.ucrop.task.BitmapLoadTask;
import com.yalantis.ucrop.util.RectUtils;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;

import java.lang.reflect.Field;

import crop.BitmapSaveTask;

import executor.AsyncTaskRunner;

public class DmGestureCropImageView extends GestureCropImageView {
    /**
     * Decodes uri, scaled to the required size, on the shared executor. The bitmap or the error
     * comes back through loadCallback.
     */
    private static void loadBitmap(@NonNull Context context, @NonNull Uri uri, @Nullable Uri outputUri, int requiredWidth,
                                   int requiredHeight, BitmapLoadCallback loadCallback) {
        BitmapLoadTask task = new BitmapLoadTask(context, uri, outputUri, requiredWidth, requiredHeight, loadCallback);
        task.executeOnExecutor(AsyncTaskRunner.getExecutor());
    }

    public DmGestureCropImageView(Context context) {
        super(context);
    }

    public DmGestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DmGestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cropAndSaveImage(@NonNull Bitmap.CompressFormat compressFormat, int compressQuality, @Nullable BitmapCropCallback cropCallback) {
        // Animations are stopped and the image is snapped inside the crop bounds without
        // animating. This way the state captured next matches where the image really ends up.
        cancelAllAnimations();
        setImageToWrapCropBounds(false);

        // These reflective reads target fields declared on CropImageView. Each one is null if the
        // lookup fails.
        final RectF mCropRect = (RectF) getPrivateField("mCropRect");
        final Integer mMaxResultImageSizeX = (Integer) getPrivateField("mMaxResultImageSizeX");
        final Integer mMaxResultImageSizeY = (Integer) getPrivateField("mMaxResultImageSizeY");
        // All three values are needed to build ImageState and CropParameters. If any is null, the
        // parent's own crop path is used instead.
        if (mCropRect != null && mMaxResultImageSizeX != null && mMaxResultImageSizeY != null) {
            // The state is the crop rect, the current image corners trapped into a rect, and the
            // current scale and angle.
            final ImageState imageState = new ImageState(mCropRect, RectUtils.trapToRect(mCurrentImageCorners), getCurrentScale(), getCurrentAngle());
            final CropParameters cropParameters = new CropParameters(mMaxResultImageSizeX, mMaxResultImageSizeY, compressFormat, compressQuality, getImageInputPath(), getImageOutputPath(), getExifInfo());

            // On success the result passes straight through to the caller's callback, if there is
            // one. On failure the Throwable is not passed on; BitmapSaveTask reports to the
            // caller's callback instead.
            BitmapCropCallback cropCallback2 = new BitmapCropCallback() {
                @Override
                public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                    if (cropCallback != null) {
                        cropCallback.onBitmapCropped(resultUri, imageWidth, imageHeight);
                    }
                }

                @Override
                public void onCropFailure(@NonNull Throwable t) {
                    // The view bitmap is fetched again at failure time. The state and parameters
                    // captured before the first task are reused.
                    BitmapSaveTask task = new BitmapSaveTask(getContext(), getViewBitmap(), imageState, cropParameters, cropCallback);
                    task.executeOnExecutor(AsyncTaskRunner.getExecutor());
                }
            };

            BitmapCropTask task = new BitmapCropTask(getContext(), getViewBitmap(),
                    imageState,
                    cropParameters,
                    cropCallback2);
            task.executeOnExecutor(AsyncTaskRunner.getExecutor());
        } else {
            super.cropAndSaveImage(compressFormat, compressQuality, cropCallback);
        }

    }


    /**
     * Only fields declared directly on CropImageView can be found here. Any exception, such as a
     * missing field or denied access, yields null.
     */
    protected Object getPrivateField(String fieldName) {
        try {
            Class clazz;
            clazz = CropImageView.class;
            Field mData;
            mData = clazz.getDeclaredField(fieldName);
            mData.setAccessible(true);
            return mData.get(this);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This writes fields declared on TransformImageView, unlike the reader, which uses
     * CropImageView. A failure is ignored, so the field keeps its old value.
     */
    protected void setPrivateField(String fieldName, Object value) {
        try {
            Class clazz;
            clazz = TransformImageView.class;
            Field mData;
            mData = clazz.getDeclaredField(fieldName);
            mData.setAccessible(true);
            mData.set(this, value);
        } catch (Exception e) {

        }
    }

    @Override
    public void setImageUri(@NonNull Uri imageUri, @Nullable Uri outputUri) throws Exception {
        // The same maximum bitmap size bounds both the width and the height.
        int maxBitmapSize = getMaxBitmapSize();
        loadBitmap(getContext(), imageUri, outputUri, maxBitmapSize, maxBitmapSize,
                new BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imageInputPath, @Nullable String imageOutputPath) {
                        // The crop parameters built in cropAndSaveImage read these values back
                        // through getImageInputPath, getImageOutputPath and getExifInfo.
                        setPrivateField("mImageInputPath", imageInputPath);
                        setPrivateField("mImageOutputPath", imageOutputPath);
                        setPrivateField("mExifInfo", exifInfo);

                        mBitmapDecoded = true;
                        setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(@NonNull Exception bitmapWorkerException) {
                        // A load failure reaches only a registered listener; with no listener it
                        // is dropped.
                        if (mTransformImageListener != null) {
                            mTransformImageListener.onLoadFailure(bitmapWorkerException);
                        }
                    }
                });
    }
}
