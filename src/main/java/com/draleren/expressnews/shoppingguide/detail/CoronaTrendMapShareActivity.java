/*
 * Builds a shareable image card of coronavirus trend figures over a background map image and feeds
 * it into the GenerateAndSharePhotoActivity share flow. checkIntentValid takes the background URL
 * once from AppSettings, clears it there, and reads the CoronaVirusInfo from the Intent; onCreate
 * stops early if either is missing. createShareView starts a CoronaTrendMapCardGenerator, an
 * ImageCapture that inflates the card, binds the figure text and a QR code, and loads the
 * background and QR images. Its callback first gets an empty path: it passes preview and share
 * bitmaps on, starts an async save and feeds the blur view. When a non-empty path arrives, it
 * hides the card, clips the image container and reports the saved path. onDestroy releases drawing
 * caches, generator views and blur bitmaps.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.app.App;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.photo.DmBlurringView;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ImageCapture;
import com.draleren.expressnews.photo.ImageItem;

import corona.CoronaVirusInfo;
import app.image.ImageUrls;
import qrcode.QrCodeEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoronaTrendMapShareActivity extends GenerateAndSharePhotoActivity {

    /**
     * Created in createShareView and released in onDestroy.
     */
    private CoronaTrendMapCardGenerator cardGenerator;
    /**
     * cardView is the inflated card added to the share container and hidden once saving is done.
     * imageContainer is shrunk to the measured image height.
     */
    private View cardView, imageContainer;
    private CoronaVirusInfo trendInfo;
    /**
     * Read once from AppSettings, which is then cleared, so a later launch fails validation unless
     * a new URL is stored.
     */
    private String bgImageUrl;
    /**
     * Receives the preview bitmap to blur behind the share buttons; looked up in initView.
     */
    protected DmBlurringView blurView;

    @Override
    protected boolean checkIntentValid(Intent data) {
        // Each call clears the stored URL after reading it. The info is taken from the activity's
        // own Intent, and the result is true only when both the info and the URL are present.
        bgImageUrl = AppSettings.getCoronaVirusTrendMapImage();
        AppSettings.setCoronaVirusTrendMapImage(this, "");
        Intent intent = getIntent();
        Serializable dataObj = intent.getSerializableExtra("corona_virus_info");
        if (dataObj instanceof CoronaVirusInfo) {
            trendInfo = (CoronaVirusInfo) dataObj;
        }
        return !(trendInfo == null || TextUtils.isEmpty(bgImageUrl));
    }

    @Override
    protected void bindImageView(ImageView imageView) {

    }

    @Override
    public void inflateLayout() {
        setContentView(R.layout.activity_share_corona_virus_info);
    }

    @Override
    protected void createShareView(ViewGroup viewGroup, ShareCallback callback) {
        // The callback is set up before the card exists. The card is created and added below, and
        // captureAsync then drives onSaved and onFailed.
        cardGenerator = new CoronaTrendMapCardGenerator(this, new ImageCapture.Callback() {

            private void showBlurredBitmap(Bitmap bitmap) {
                if(blurView != null) {
                    blurView.setBitmapToBlur(bitmap);
                    blurView.invalidate();
                }
            }

            @Override
            public void onSaved(ImageCapture imageCapture, String imgPath) {
                if (TextUtils.isEmpty(imgPath)) {
                    // The preview is captured as ARGB_8888, but the bitmap saved to disk comes
                    // from captureShareBitmap as RGB_565. RGB_565 uses 2 bytes per pixel instead
                    // of 4, so a 1080x1920 image takes about 4.1 MB instead of 8.3 MB.
                    Bitmap bBitmap = ImageCapture.captureBitmapCached(imageCapture.getContentView(), Bitmap.Config.ARGB_8888, true);

                    callback.onPreviewReady(bBitmap);
                    if (TextUtils.isEmpty(imgPath)) {
                        imageCapture.saveAsync(captureShareBitmap(imageCapture), true);
                    }

                    // createView returns the content image view, so the image passed to
                    // onImageReady is that view alone.
                    View shareContent = imageCapture.createView();

                    callback.onImageReady(ImageCapture.captureBitmap(shareContent, Bitmap.Config.ARGB_8888));
                    // Posted to the UI thread because it redraws a view.
                    runOnUiThread(() -> showBlurredBitmap(bBitmap));
                }

                if (!TextUtils.isEmpty(imgPath)) {

                    cardView.setVisibility(View.GONE);

                    // If the container is taller than the image, it is cut down to it: an image of
                    // 1500 px in an 1800 px container sets the container to 1500. A shorter
                    // container is left alone.
                    final int imageH = imageView.getMeasuredHeight();
                    final int layoutH = imageContainer.getMeasuredHeight();

                    if (layoutH > imageH) {
                        ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
                        lp.height = imageH;
                        imageContainer.setLayoutParams(lp);
                    }

                    callback.onSaved(imgPath);
                }
            }

            @Override
            public void onFailed() {
                callback.onGenerateFailed();
            }
        });

        Intent intent = getIntent();
        Serializable dataObj = intent.getSerializableExtra("corona_virus_info");
        // trendInfo is read again here, so the card is bound even if this runs without
        // checkIntentValid having set it.
        if (dataObj instanceof CoronaVirusInfo) {
            trendInfo = (CoronaVirusInfo) dataObj;
        }

        cardView = cardGenerator.getOrCreateView(viewGroup,trendInfo);
        viewGroup.addView(cardView);
        cardGenerator.captureAsync(trendInfo);
    }

    @Override
    protected void initView() {
        super.initView();
        imageContainer = findViewById(R.id.image_container);
        blurView = (DmBlurringView) findViewById(R.id.bg_share_buttons);
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog shows, Back closes both the dialog and the activity instead of
        // running the normal back handling.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            this.finish();
        } else {
            super.onBackPressed();
        }
    }

    private Bitmap captureShareBitmap(ImageCapture imageCapture) {
        if (imageCapture == null) {
            return null;
        }

        // Prefers the share_content child of the card and falls back to the whole card if that id
        // is absent. A null capture gives a null bitmap.
        View content = imageCapture.getOrCreateView(null, null);
        View captureView = content.findViewById(R.id.share_content);
        if (captureView == null) {
            captureView = content;
        }

        return ImageCapture.captureBitmap(captureView, Bitmap.Config.RGB_565);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate has already run; an invalid Intent only skips the loading dialog setup
        // below.
        if (!checkIntentValid(getIntent())) {
            return;
        }

        showLoadingDialog = true;
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the card's drawing cache, the generator's views and the blurred bitmaps before the
        // base class tears down the activity.
        if (cardView != null) {
            cardView.setDrawingCacheEnabled(false);
            cardView.destroyDrawingCache();
        }
        if (cardGenerator != null) {
            cardGenerator.releaseViews();
        }

        if(blurView != null) {
            blurView.recycleBitmaps();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so it reads the activity's bgImageUrl and trendInfo instead of the data
     * argument it is given.
     */
    public class CoronaTrendMapCardGenerator extends ImageCapture<CoronaVirusInfo>{

        private FixedAspectRatioImageView contentImage;

        public CoronaTrendMapCardGenerator(Context context, Callback callback) {
            super(context, callback);
        }

        @Override
        protected void onPrepare() {
            // Sizes the image to the loaded drawable's height over width: a 1080x1620 drawable
            // gives 1.5. A zero width or height leaves the ratio unchanged.
            super.onPrepare();
            if (contentImage != null) {
                Drawable draw = contentImage.getDrawable();
                if (draw != null) {
                    int width = draw.getIntrinsicWidth();
                    int height = draw.getIntrinsicHeight();
                    if (width != 0 && height != 0) {
                        float ratio = (float) height / (float) width;
                        contentImage.setAspectRatio(ratio);
                    }
                }
            }
        }

        @Override
        protected boolean isValid(CoronaVirusInfo data) {
            // Only the background URL decides validity; the info argument is not checked.
            return !TextUtils.isEmpty(bgImageUrl);
        }

        @Override
        protected List<ImageItem> getImageItems(CoronaVirusInfo data) {
            // The background comes first, scaled to width 1080, then the server QR image scaled to
            // 320. With no trendInfo the list is empty.
            List<ImageItem> imageTargets = new ArrayList<>();
            if (trendInfo != null) {
                if (!TextUtils.isEmpty(bgImageUrl)) {
                    String galleryImgUrl = ImageUrls.getScaledUrl(bgImageUrl, 1080, 0, 3);
                    contentImage = (FixedAspectRatioImageView) contentView.findViewById(R.id.content_image);
                    imageTargets.add(new ImageItem(galleryImgUrl, contentImage));
                }

                String coronaImageUrl = trendInfo.getAndroidAdjustImageUrl();
                if (!TextUtils.isEmpty(coronaImageUrl)) {
                    String androidAdjustImageUrl = ImageUrls.getScaledUrl(coronaImageUrl, 320, 0, 3);
                    final ImageView imageView = (ImageView) contentView.findViewById(R.id.qr_code);
                    imageTargets.add(new ImageItem(androidAdjustImageUrl, imageView));
                }
            }
            return imageTargets;
        }

        @Override
        protected void bindData(CoronaVirusInfo data) {
            TextView title = (TextView) contentView.findViewById(androidx.media.R.id.title);
            TextView time = (TextView) contentView.findViewById(androidx.media.R.id.time);
            TextView diagnosisSum = (TextView) contentView.findViewById(R.id.diagnosis_sum);
            TextView newDiagnosisSum = (TextView) contentView.findViewById(R.id.new_diagnosis_sum);
            TextView deathSum = (TextView) contentView.findViewById(R.id.death_sum);
            contentImage = (FixedAspectRatioImageView) contentView.findViewById(R.id.content_image);
            ImageView qrCode = (ImageView) contentView.findViewById(R.id.qr_code);
            TextView qrCodeTips = (TextView) contentView.findViewById(R.id.qr_code_tips);

            if (trendInfo != null) {
                title.setText(trendInfo.getTitle());

                if (trendInfo.getAllStatistics() != null) {
                    if (!TextUtils.isEmpty(trendInfo.getAllStatistics().getTime())) {
                        StringBuilder timeBuilder = new StringBuilder();
                        // Builds "截止日期 T (Z) C" from time T, optional time zone Z and optional
                        // country C. The line is set only when T is non-empty.
                        timeBuilder.append("截止日期 ").append(trendInfo.getAllStatistics().getTime());
                        if (!TextUtils.isEmpty(trendInfo.getAllStatistics().getTimeZone())) {
                            timeBuilder.append(" (").append(trendInfo.getAllStatistics().getTimeZone()).append(") ");
                        }

                        if (!TextUtils.isEmpty(trendInfo.getAllStatistics().getCountryName())) {
                            timeBuilder.append(trendInfo.getAllStatistics().getCountryName());
                        }

                        time.setText(timeBuilder);
                    }

                    // One third of the screen width less 30 dp margins on each side plus 3 dp on
                    // each side. On a 1080 px screen at density 3: (1080 - 180 + 18) / 3 = 306 px.
                    final int maxTextWidth = (ScreenUtils.getScreenWidth(CoronaTrendMapShareActivity.this) - ScreenUtils.dpToPx(CoronaTrendMapShareActivity.this, 30f)*2 + ScreenUtils.dpToPx(CoronaTrendMapShareActivity.this, 3f)*2) / 3;
                    String allCountNumText = trendInfo.getAllStatistics().getShowCountNum();
                    String addCountNumText = trendInfo.getAllStatistics().getShowAddNum();
                    String deathCountNumText = trendInfo.getAllStatistics().getShowDeathNum();

                    float allCountTextW = diagnosisSum.getPaint().measureText(allCountNumText);
                    float addCountTextW = newDiagnosisSum.getPaint().measureText(addCountNumText);
                    float deathCountNumTextW = deathSum.getPaint().measureText(deathCountNumText);
                    // If any of the three figures is too wide, all three drop to dip20 and are
                    // measured again. If any is still too wide, all drop to dip17, so the three
                    // columns always share one size, with no step below dip17.
                    if (allCountTextW >= maxTextWidth || addCountTextW >= maxTextWidth || deathCountNumTextW >= maxTextWidth) {



                        float textSize20 = context.getResources().getDimensionPixelSize(R.dimen.dip20);

                        diagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize20);
                        newDiagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize20);
                        deathSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize20);

                        allCountTextW = diagnosisSum.getPaint().measureText(allCountNumText);
                        addCountTextW = newDiagnosisSum.getPaint().measureText(addCountNumText);
                        deathCountNumTextW = deathSum.getPaint().measureText(deathCountNumText);
                        if (allCountTextW >= maxTextWidth || addCountTextW >= maxTextWidth || deathCountNumTextW >= maxTextWidth) {
                            float textSize17 = context.getResources().getDimensionPixelSize(R.dimen.dip17);

                            diagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize17);
                            newDiagnosisSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize17);
                            deathSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize17);
                        }
                    }

                    diagnosisSum.setText(allCountNumText);
                    newDiagnosisSum.setText(addCountNumText);
                    deathSum.setText(deathCountNumText);
                }

                // A QR code is drawn locally from the adjust URL only when no adjust image URL
                // exists; otherwise getImageItems loads that image into the same view. An
                // unmeasured view falls back to 100 dp square, which is 300x300 px at density 3.
                if (TextUtils.isEmpty(trendInfo.getAndroidAdjustImageUrl()) && !TextUtils.isEmpty(trendInfo.getAndroidAdjustUrl())) {
                        String content = trendInfo.getAndroidAdjustUrl();

                        int w = qrCode.getMeasuredWidth();
                        int h = qrCode.getMeasuredHeight();
                        if (w == 0 || h == 0) {
                            w = h = Math.round(100f * App.density);
                        }

                        Bitmap qrBitmap = QrCodeEncoder.createQrCode(content, w, h);
                        qrCode.setImageBitmap(qrBitmap);
                }

                // The tip text is picked by app flavor. Any flavor not listed gets the last text.
                if (AppFlavorUtils.isCa(context)) {
                    qrCodeTips.setText("长按扫码查看加拿大实时疫情");
                }else if (AppFlavorUtils.isUk(context)){
                    qrCodeTips.setText("长按扫码查看英国实时疫情");
                }else if (AppFlavorUtils.isFr(context)){
                    qrCodeTips.setText("长按扫码查看法国实时疫情");
                }else if (AppFlavorUtils.isDe(context)){
                    qrCodeTips.setText("长按扫码查看德国实时疫情");
                }else if (AppFlavorUtils.isAu(context)){
                    qrCodeTips.setText("长按扫码查看澳洲实时疫情");
                } else {
                    qrCodeTips.setText("长按扫码查看美国实时疫情");
                }
            }
        }

        @Override
        protected int getLayoutId(CoronaVirusInfo data) {
            return R.layout.layout_corona_trend_map;
        }

        @Override
        public View createView() {
            return contentImage;
        }
    }

}
