/*
 * Renders a deal-and-comment card into an image and hands it to the sharing flow of the parent
 * activity. The card's data comes from DealCommentCache, not from the intent: checkIntentValid
 * only checks that the cached bean exists, and createShareView reads it again to build the card,
 * add it to the given parent and start an asynchronous capture. Capture results go through
 * prepareShare into the ShareCallback. An empty path gives a preview bitmap, a save request and an
 * image-ready bitmap, while a saved path dismisses loading, hides the card and reports the file.
 * onDestroy frees the drawing cache and the card's views.
 */
package com.draleren.expressnews.comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DealAndCommentDataBean;
import com.mb.library.utils.DealCommentCache;
import com.draleren.expressnews.photo.DealCommentCaptureCard;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ImageCapture;
import com.draleren.expressnews.user.UserSession;

public class ShareDealCommentActivity extends GenerateAndSharePhotoActivity {
    private DealCommentCaptureCard commentView;
    private View imageContainer;
    private View captureView;
    private DealAndCommentDataBean dealData;

    @Override
    protected boolean checkIntentValid(Intent intent) {
        DealAndCommentDataBean bean = DealCommentCache.getInstance().getWeakBean();
        if (null == bean) return false;
        return true;
    }

    @Override
    public void inflateLayout() {
        setContentView(R.layout.activity_share_deal_comment_layout);
    }


    @Override
    protected void shareToWechat() {
        super.shareToWechat();
        if (UserSession.isLoggedIn()) {
            UserSession.getCachedId();
        }
    }

    @Override
    protected void shareToMoments() {
        super.shareToMoments();
        if (UserSession.isLoggedIn()) {
            UserSession.getCachedId();
        }
    }

    @Override
    protected void shareToWeibo() {
        super.shareToWeibo();
        if (UserSession.isLoggedIn()) {
            UserSession.getCachedId();
        }
    }

    @Override
    protected void createShareView(final ViewGroup parent, final ShareCallback callback) {
        dealData = DealCommentCache.getInstance().getWeakBean();
        // onSaved forwards to prepareShare with the capture and its path; onFailed reports a
        // generation failure to the caller.
        commentView = new DealCommentCaptureCard(this, new ImageCapture.Callback<DealAndCommentDataBean>() {
            @Override
            public void onSaved(ImageCapture<DealAndCommentDataBean> caller, String image) {
                prepareShare(callback, caller, image);
            }

            @Override
            public void onFailed() {
                callback.onGenerateFailed();
            }
        });
        captureView = commentView.getOrCreateView(parent, dealData);
        parent.addView(captureView);
        commentView.captureAsync(dealData);
    }

    @Override
    protected void bindImageView(ImageView imageView) {

    }

    @Override
    protected void initViews() {
        super.initViews();
        imageContainer = findViewById(R.id.image_container);
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is up, Back closes it and finishes the screen instead of using
        // the default back handling.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no cached bean the method stops after the parent's onCreate, and the loading flag
        // is left unset.
        if (!checkIntentValid(getIntent())) {
            return;
        }
        // Turns on the loading dialog and lets the user cancel it.
        showLoadingDialog = true;
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The drawing cache is switched off and freed before the card releases its views.
        if (captureView != null) {
            captureView.setDrawingCacheEnabled(false);
            captureView.destroyDrawingCache();
        }
        if (commentView != null) {
            commentView.releaseViews();
        }
        super.onDestroy();
    }

    @Override
    protected String getFileSuffix() {
        return ".png";
    }

    @Override
    protected void requestSavePermission() {
        super.requestSavePermission();
        if (UserSession.isLoggedIn()) {
            UserSession.getCachedId();
        }
    }

    private void prepareShare(final ShareCallback callback, final ImageCapture<DealAndCommentDataBean> caller, final String image) {
        // An empty path means no saved file yet: the cached bitmap of the card's content view is
        // the preview, a fresh capture is saved asynchronously, and a bitmap of a newly created
        // view is reported as the shareable image.
        if (TextUtils.isEmpty(image)) {
            final Bitmap bitmap = ImageCapture.captureBitmapCached(caller.getContentView(), Bitmap.Config.ARGB_8888, true);
            callback.onPreviewReady(bitmap);
            if (TextUtils.isEmpty(image)) {
                caller.saveAsync(createCaptureBitmap(caller), true);
            }
            callback.onImageReady(ImageCapture.captureBitmap(caller.createView(), Bitmap.Config.ARGB_8888));
        }
        if (!TextUtils.isEmpty(image)) {
            dismissLoadingDialog();
            captureView.setVisibility(View.GONE);
            // Caps the container at the image view's measured height: a 1800 px container with a
            // 1200 px image view is set to 1200, and a 1000 px one is left as it is.
            final int heightDes = imageView.getMeasuredHeight();
            int heightSrc = imageContainer.getMeasuredHeight();
            if (heightSrc > heightDes) {
                ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
                params.height = heightDes;
                imageContainer.setLayoutParams(params);
            }
            callback.onSaved(image);
        }
    }

    private Bitmap createCaptureBitmap(ImageCapture<DealAndCommentDataBean> commentCapture) {
        // A null capture yields null instead of a bitmap.
        if (commentCapture == null){
            return null;
        }
        return ImageCapture.captureBitmap(commentCapture.getContentView(), Bitmap.Config.ARGB_8888);
    }
}
