/*
 * Builds a shareable picture card for one medal and hands the results to the share flow of the
 * base photo activity. start packs the medal and a link into the intent. checkIntentValid copies
 * the medal into medalInfo, and onCreate copies the link into url. createShareView then builds a
 * MedalShareCard, adds its view to the given parent and starts an asynchronous capture. The card
 * fills in the medal and user text, queues the avatar and medal icon for loading, and adds a QR
 * code step when url is non-empty. The capture callback reports a preview, a share image and later
 * a saved path through the ShareCallback; onDestroy releases the cache and the card views.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mb.library.utils.graphic.BitmapUtils;

import com.mb.library.app.App;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ImageCapture;
import com.draleren.expressnews.photo.ImageItem;

import com.mb.library.utils.time.DateTimeUtil;

import qrcode.QrCodeEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MedalShareActivity extends GenerateAndSharePhotoActivity {

    /**
     * Filled only by checkIntentValid; stays null when the intent extra is missing or of another
     * type. The card methods read this field rather than their own data argument.
     */
    private medal.Medal medalInfo;
    /**
     * Link encoded into the QR code; when it is null or empty, getSteps adds no QR step.
     */
    private String url;
    /**
     * View returned by cardBuilder.getOrCreateView and added to the share parent; it is hidden
     * once a saved path arrives.
     */
    private View cardView;
    private MedalShareCard cardBuilder;

    /**
     * Inner, non-static class, so it can read the activity's medalInfo and url and post QR drawing
     * back through handler.
     */
    public class MedalShareCard extends ImageCapture<medal.Medal> {

        private ImageView backgroundImage;
        private CircleImageView avatarImage;
        private TextView userNameView;
        private ImageView medalIconView;
        private TextView medalNameView;
        private TextView medalDescView;
        private TextView medalTimeView;
        private ImageView qrCodeView;

        public MedalShareCard(Context activity, Callback callback) {
            super(activity, callback);
        }

        private void setQrCodeBitmap(Bitmap bitmap) {
            qrCodeView.setImageBitmap(bitmap);
        }

        /**
         * Sizes the QR code from the measured view, falling back to a 100 dp square when the view
         * has not been measured yet (e.g. density 3 gives 300 x 300 px with a 100 x 100 px logo).
         * The finished bitmap is posted through handler, so setImageBitmap runs on that handler's
         * thread instead of the thread running this step.
         */
        private void generateQrCode() {
            int qrCodeSize = qrCodeView.getMeasuredWidth();
            int qrCodeActualHeight = qrCodeView.getMeasuredHeight();
            // A zero in either dimension replaces both, so the fallback is always square.
            if (qrCodeSize == 0 || qrCodeActualHeight == 0) {
                qrCodeSize = Math.round(100 * App.density);
                qrCodeActualHeight = qrCodeSize;
            }
            Bitmap logoMap = BitmapUtils.createFromResource(MedalShareActivity.this, qrCodeSize / 3, qrCodeActualHeight / 3, 2, ca.com.belvonor.android.R.drawable.ic_launcher);
            Bitmap qrCodeBitmap = QrCodeEncoder.createQrCode(url, qrCodeSize, qrCodeActualHeight, logoMap, 0, false);
            handler.post(() -> setQrCodeBitmap(qrCodeBitmap));
        }

        @Override
        protected List<ImageItem> getImageItems(medal.Medal data) {
            // Each ImageItem pairs an image URL with the view it loads into. The avatar is added
            // only for a logged-in user. With no medalInfo the list is empty.
            List<ImageItem> imageLoaders = new ArrayList<>();
            if (medalInfo != null) {
                if (UserSession.isLoggedIn()) {
                    imageLoaders.add(new ImageItem(UserSession.getCachedAvatar(), avatarImage));
                }
                if (medalInfo != null) {
                    imageLoaders.add(new ImageItem(medalInfo.miniIconUrl3x, medalIconView));
                }
            }
            return imageLoaders;
        }

        @Override
        protected List<Job> getSteps(medal.Medal data) {
            // Holds at most one step, the QR code; a card without a link keeps the qr_code view as
            // the layout defines it.
            List<Job> delayedJobs = new ArrayList<>();
            if (!TextUtils.isEmpty(url)) {
                delayedJobs.add(this::generateQrCode);
            }
            return delayedJobs;
        }

        @Override
        protected void bindData(medal.Medal medal) {

            // The view fields assigned here are the targets that getImageItems and generateQrCode
            // use later.
            backgroundImage = contentView.findViewById(ca.com.belvonor.android.R.id.background_image);
            Drawable drawable = backgroundImage.getDrawable();
            if (drawable != null) {
                // Scales the background uniformly so the drawable's width fills the view, anchored
                // at the top-left corner. For example, a 1080 px wide view and a 540 px drawable
                // give a factor of 2.0 on both axes, so any extra height runs past the bottom
                // edge.
                Matrix matrix = backgroundImage.getImageMatrix();
                matrix.reset();
                float newWidth = ((float) backgroundImage.getWidth() / drawable.getIntrinsicWidth());
                matrix.preScale(newWidth, newWidth, 0, 0);
                backgroundImage.setImageMatrix(matrix);
            }

            avatarImage = contentView.findViewById(ca.com.belvonor.android.R.id.avatar);
            userNameView = contentView.findViewById(ca.com.belvonor.android.R.id.user_name);
            medalIconView = contentView.findViewById(ca.com.belvonor.android.R.id.ic_medal);
            medalNameView = contentView.findViewById(ca.com.belvonor.android.R.id.medal_name);
            medalDescView = contentView.findViewById(ca.com.belvonor.android.R.id.medal_desc);
            medalTimeView = contentView.findViewById(ca.com.belvonor.android.R.id.medal_time);
            qrCodeView = contentView.findViewById(ca.com.belvonor.android.R.id.qr_code);

            if (medalInfo != null) {
                medalNameView.getPaint().setFakeBoldText(true);
                medalNameView.setText(medalInfo.medalName);
                medalDescView.setText(medalInfo.medalDesc);
                // A zero or negative time leaves the time view with its layout text.
                if (medalInfo.createTime > 0) {
                    String strTime = DateTimeUtil.fromatTime(medalInfo.createTime, "yyyy·MM·dd") + " 获得";
                    medalTimeView.setText(strTime);
                }
            }
            if (UserSession.isLoggedIn()) {
                userNameView.setText(UserSession.getCachedNickname());
            }
        }

        @Override
        public View createView() {
            // The view returned here is what onSaved captures as the image passed to onImageReady.
            return backgroundImage;
        }

        @Override
        protected boolean isValid(medal.Medal data) {
            // Always true; the medal is already required by checkIntentValid before any card is
            // built.
            return true;
        }

        @Override
        protected int getLayoutId(medal.Medal data) {
            return ca.com.belvonor.android.R.layout.user_medal_detail_share_view;
        }
    }

    private void onCancelClicked(View view) {
        finish();
    }

    @Override
    protected void bindImageView(ImageView backgroundImage) {

    }

    /**
     * The extra keys "medal_info" and "url" must match the ones read in checkIntentValid and
     * onCreate.
     */
    public static void start(@NonNull Context context, @NonNull medal.Medal medal, String url) {
        Intent intent = new Intent(context, MedalShareActivity.class);
        intent.putExtra("medal_info", medal);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected boolean checkIntentValid(Intent intent) {
        // Reads getIntent() rather than the argument. onCreate passes getIntent(), so both refer
        // to the same intent.
        Serializable extra = getIntent().getSerializableExtra("medal_info");
        if (extra instanceof medal.Medal) {
            medalInfo = (medal.Medal) extra;
        }
        // A false result makes onCreate return early, so url stays unset and the cancel button
        // gets no listener.
        return medalInfo != null;
    }

    @Override
    protected void inflateLayout() {
        setContentView(ca.com.belvonor.android.R.layout.activity_medal_share);
    }

    @Override
    protected void createShareView(ViewGroup parentView, ShareCallback callback) {

        // onSaved takes one of two branches. With an empty path, it reports a cached ARGB_8888
        // preview of the content view, starts saveAsync with the share bitmap, and reports a
        // capture of createView(). With a non-empty path, it hides the card and forwards the path
        // to callback.onSaved. A failure goes straight to onGenerateFailed.
        cardBuilder = new MedalShareCard(this, new ImageCapture.Callback() {
            @Override
            public void onSaved(ImageCapture imageCapture, String path) {
                if (TextUtils.isEmpty(path)) {
                    Bitmap previewBitmap = ImageCapture.captureBitmapCached(imageCapture.getContentView(), Bitmap.Config.ARGB_8888, true);
                    callback.onPreviewReady(previewBitmap);

                    if (TextUtils.isEmpty(path)) {
                        imageCapture.saveAsync(createShareBitmap(imageCapture), true);
                    }
                    View imageCaptureView = imageCapture.createView();
                    Bitmap imageCaptureBitmap = ImageCapture.captureBitmap(imageCaptureView, Bitmap.Config.ARGB_8888);
                    callback.onImageReady(imageCaptureBitmap);
                }
                if (!TextUtils.isEmpty(path)) {
                    cardView.setVisibility(View.GONE);
                    cardView.getMeasuredHeight();
                    callback.onSaved(path);
                }
            }

            @Override
            public void onFailed() {
                callback.onGenerateFailed();
            }
        });
        // The card view is created with the medal and attached to parentView before captureAsync
        // starts.
        cardView = cardBuilder.getOrCreateView(parentView, medalInfo);
        parentView.addView(cardView);
        cardBuilder.captureAsync(medalInfo);
    }

    /**
     * Asks the capture for its existing view and renders only the share_content area into an
     * RGB_565 bitmap. RGB_565 uses 2 bytes per pixel and has no alpha, against 4 bytes for the
     * ARGB_8888 preview. Returns null when imageCapture is null.
     */
    private Bitmap createShareBitmap(ImageCapture<medal.Medal> imageCapture) {
        if (imageCapture == null) {
            return null;
        }
        View contentView = imageCapture.getOrCreateView(null, null);
        View targetView = contentView.findViewById(ca.com.belvonor.android.R.id.share_content);
        // Falls back to the whole card when it has no share_content view
        if (targetView == null) {
            targetView = contentView;
        }
        return imageCapture.captureBitmap(targetView, Bitmap.Config.RGB_565);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (!checkIntentValid(intent)) {
            return;
        }
        url = intent.getStringExtra("url");
        // The loading dialog is used only after a medal was loaded.
        showLoadingDialog = true;
        // loadingDialog can be null here; the back-key setting is applied only when it exists.
        if (loadingDialog != null) {
            loadingDialog.setCancelableOnBack(true);
        }
        findViewById(ca.com.belvonor.android.R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
    }

    @Override
    protected void onDestroy() {
        // Frees the card's drawing cache and the card's views before the base class tears down the
        // activity.
        if (cardView != null) {
            cardView.setDrawingCacheEnabled(false);
            cardView.destroyDrawingCache();
        }
        if (cardBuilder != null) {
            cardBuilder.releaseViews();
        }

        super.onDestroy();
    }
}
