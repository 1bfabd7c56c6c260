/*
 * Builds a dish share card from the recommendation held in the photo cache, shows it as a preview,
 * and lets the card capture and save itself, reporting the preview, full image and saved path
 * through the share callback. Each share action first checks shareChannel, the channel the current
 * image was made for. On a mismatch it reloads the card's QR code for the target channel, captures
 * and writes a new image, and only then runs the base class share. Wechat friend and moments
 * shares both use the "wechat" channel.
 */
package com.draleren.expressnews.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationData2;
import com.draleren.expressnews.utils.ToastUtils;

import executor.AsyncTaskRunner;
import storage.FileUtils;

public class ShareDishActivity extends GenerateAndSharePhotoActivity {

    private View previewView;
    private View imageContainer;
    private DishShareCard generator;
    private RecommendationData2 recommendation;
    // Channel the current image was generated for
    private String shareChannel = "wechat";

    @Override
    protected void createShareView(ViewGroup parent, ShareCallback callback) {
        recommendation = (RecommendationData2) getPhotoBeanFromCache();
        // An empty path means the card was captured but not yet stored: the preview goes out, a
        // separate RGB_565 capture is handed to saveAsync, and a freshly created view is captured
        // as the full image. A non-empty path means the save finished.
        generator = new DishShareCard(this, new ImageCapture.Callback() {
            @Override
            public void onSaved(ImageCapture generator, String path) {
                if (TextUtils.isEmpty(path)) {
                    final Bitmap preview = ImageCapture.captureBitmapCached(generator.getContentView(), Bitmap.Config.ARGB_8888, true);
                    callback.onPreviewReady(preview);
                    if (TextUtils.isEmpty(path)) {
                        Bitmap bitmap = captureBitmap(generator);
                        generator.saveAsync(bitmap, true);
                    }
                    View v = generator.createView();
                    Bitmap b = ImageCapture.captureBitmap(v, Bitmap.Config.ARGB_8888);
                    callback.onImageReady(b);
                }
                if (!TextUtils.isEmpty(path)) {
                    previewView.setVisibility(View.GONE);
                    // The container is capped at the image view's measured height; for example, an
                    // image view of 1200 and a container of 1500 leave the container at 1200,
                    // while a container of 1000 is left alone.
                    int height = imageView.getMeasuredHeight();
                    if (imageContainer.getMeasuredHeight() > height) {
                        ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
                        lp.height = height;
                        imageContainer.setLayoutParams(lp);
                    }
                    callback.onSaved(path);
                }
            }

            @Override
            public void onFailed() {
                callback.onGenerateFailed();
            }
        });
        // The card view is added to the parent before captureAsync is started on the same
        // recommendation.
        previewView = generator.getOrCreateView(parent, recommendation);
        parent.addView(previewView);
        generator.captureAsync(recommendation);
    }

    @Override
    protected void bindImageView(ImageView imageView) {

    }

    @Override
    protected void initView() {
        super.initView();
        imageContainer = findViewById(R.id.image_container);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_share_dish);
    }

    @Override
    protected boolean checkIntentValid(Intent intent) {
        // Validity rests on the cached recommendation, not on any intent extra.
        return getPhotoBeanFromCache() != null;
    }

    @Override
    protected void shareToMoments() {
        // For example, after saving to the album shareChannel is "album", so this regenerates a
        // wechat image first; a following wechat friend share then finds "wechat" and shares at
        // once.
        if (shareChannel.equals("wechat")) {
            super.shareToMoments();
        } else {
            shareWithFallback("wechat", () -> super.shareToMoments());
        }
    }

    @Override
    protected void shareToWechat() {
        if (shareChannel.equals("wechat")) {
            super.shareToWechat();
        } else {
            shareWithFallback("wechat", () -> super.shareToWechat());
        }
    }

    @Override
    protected void shareToWeibo() {
        if (shareChannel.equals("weibo")) {
            super.shareToWeibo();
        } else {
            shareWithFallback("weibo", () -> super.shareToWeibo());
        }
    }

    @Override
    protected void savePhotoToAlbum() {
        if (shareChannel.equals("album")) {
            super.savePhotoToAlbum();
        } else {
            // The album path uses its own failure message instead of share_failed.
            prepareAndShare("album", () -> super.savePhotoToAlbum(), "图片保存失败");
        }
    }

    private void shareWithFallback(String channel, Runnable action) {
        prepareAndShare(channel, action, getString(R.string.share_failed));
    }

    // Regenerates the image for the given channel, then runs the action on success
    private void prepareAndShare(String channel, Runnable action, String errorMsg) {
        // The loading dialog shown here is dismissed on both outcomes: onImageSaved posts
        // dismissLoadingDialog on success and showErrorToast, which also dismisses it, on failure.
        showLoadingDialog();
        generator.loadQrCode(recommendation, channel);
        // The QR code for the channel is loaded before the capture, and the capture runs here
        // rather than inside the task, which only writes the bitmap.
        Bitmap bitmap = captureBitmap(generator);
        AsyncTaskRunner.execute(() -> {
            onImageSaved(bitmap, channel, action, errorMsg);
        });
    }

    private Bitmap captureBitmap(ImageCapture g) {
        View v = g.getOrCreateView(null, null);
        View contentView = v.findViewById(R.id.share_content);
        // Captures the share_content child when the view has one, otherwise the whole view, as
        // RGB_565, which drops alpha and uses two bytes per pixel.
        return ImageCapture.captureBitmap(contentView != null ? contentView : v, Bitmap.Config.RGB_565);
    }

    private void showErrorToast(String errorMsg) {
        dismissLoadingDialog();
        ToastUtils.showToast(errorMsg);
    }

    private void onImageSaved(Bitmap bitmap, String channel, Runnable action, String errorMsg) {
        // Only a non-empty path commits the switch: shareChannel and imagePath change and the
        // previous file at imagePath is deleted. On failure both fields keep their old values and
        // the action never runs.
        String path = generator.writeBitmap(bitmap, true);
        if (!TextUtils.isEmpty(path)) {
            shareChannel = channel;
            if (!TextUtils.isEmpty(imagePath)) {
                FileUtils.deleteFile(imagePath);
            }
            imagePath = path;
            // Both posts go to the same handler, so the dialog is dismissed before the action
            // runs.
            handler.post(this::dismissLoadingDialog);
            handler.post(action);
        } else {
            handler.post(() -> showErrorToast(errorMsg));
        }
    }

    @Override
    protected void onDestroy() {
        // The drawing cache and the card's views are released before super.onDestroy runs.
        if (previewView != null) {
            previewView.setDrawingCacheEnabled(false);
            previewView.destroyDrawingCache();
        }
        if (generator != null) {
            generator.releaseViews();
        }
        super.onDestroy();
    }
}
