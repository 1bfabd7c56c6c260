/*
 * Shares a post card built from the photo bean: the card view is added as a preview, captured and
 * saved by SharePhotoCard, and the preview, full image and saved path flow back through the share
 * callback. The preview width is set from screen density and aspect ratio. When the activity was
 * opened with from_page "page_type_send_post", automatic saving is turned off, and each wechat
 * moments, wechat friend, weibo and album action also sends a click event with the "ugccompose"
 * params.
 */
package com.draleren.expressnews.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.AppSettings;

import kd.SharePhotoCard;

public class SharePhotoActivity extends GenerateAndSharePhotoActivity {

    private View previewView;
    private SharePhotoCard shareHelper;
    private String fromPage;

    @Override
    protected boolean checkIntentValid(Intent intent) {
        // Only a non-null photo bean is required; intent extras are not checked.
        return getPhotoBean() != null;
    }

    @Override
    protected void shareToMoments() {
        // The base share runs first; the click event is tracked only for the send-post page, under
        // the wechat moments name.
        super.shareToMoments();
        if ("page_type_send_post".equals(this.fromPage)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.channel = "dm";
            event.category = "ugc";

            String params = AnalyticsParams.of("ugccompose");

            AnalyticsTracker.trackEvent(
                    "dm-ugc-click", "click-dm-ugccompose-share-wechatmoment", params, event);
        }
    }

    @Override
    protected void shareToWechat() {
        // Same pattern as moments, tracked under the wechat friend name.
        super.shareToWechat();
        if ("page_type_send_post".equals(this.fromPage)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.channel = "dm";
            event.category = "ugc";

            String params = AnalyticsParams.of("ugccompose");

            AnalyticsTracker.trackEvent(
                    "dm-ugc-click", "click-dm-ugccompose-share-wechatfriend", params, event);
        }
    }

    @Override
    protected void shareToWeibo() {
        // Same pattern, tracked under the weibo name.
        super.shareToWeibo();
        if ("page_type_send_post".equals(this.fromPage)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.channel = "dm";
            event.category = "ugc";

            AnalyticsTracker.trackEvent("dm-ugc-click",
                    "click-dm-ugccompose-share-weibo",
                    AnalyticsParams.of("ugccompose"),
                    event);

        }
    }

    @Override
    protected void createShareView(ViewGroup parent, ShareCallback callback) {
        PribeNex show = (PribeNex) getPhotoBean();
        // When wechat sharing is disabled in settings, the bean's share data is set to null before
        // the card is built from it.
        if (AppSettings.isWechatShareDisabled()) {
            show.setShare(null);
        }
        // An empty path means capture finished without a saved file: the preview bitmap is both
        // sent out and passed to save, and a newly created view is captured as the full image. A
        // non-empty path means the save finished, so the loading dialog is dismissed and the
        // preview is detached before the path is reported.
        shareHelper = new SharePhotoCard(this, new ImageCapture.Callback() {
            @Override
            public void onSaved(ImageCapture imageCapture, String path) {
                if (TextUtils.isEmpty(path)) {
                    final Bitmap preview = ImageCapture.captureBitmapCached(imageCapture.getContentView(), Bitmap.Config.ARGB_8888, true);
                    callback.onPreviewReady(preview);
                    if (TextUtils.isEmpty(path)) {
                        imageCapture.save(preview);
                    }
                    View v = imageCapture.createView();
                    Bitmap b = ImageCapture.captureBitmap(v, Bitmap.Config.ARGB_8888);
                    callback.onImageReady(b);
                }
                if (!TextUtils.isEmpty(path)) {
                    dismissLoadingDialog();
                    // The parent check skips removal when the preview has no parent.
                    ViewParent parentView = previewView.getParent();
                    if (parentView != null) {
                        ((ViewGroup) parentView).removeView(previewView);
                    }
                    callback.onSaved(path);
                }
            }

            @Override
            public void onFailed() {
                callback.onGenerateFailed();
            }
        });
        previewView = shareHelper.getOrCreateView(parent, show);
        // The preview is attached to the parent before captureAsync starts on the same bean.
        parent.addView(previewView);
        shareHelper.captureAsync(show);
    }

    @Override
    protected void bindImageView(ImageView imageView) {
        // Preview width as a fraction of the screen width, by density and aspect ratio
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // A densityDpi of 240 is the Android high-density bucket.
        int density = getResources().getDisplayMetrics().densityDpi;
        float scale = 0.85f;
        // At density 240, the ratio App.screenHeight / App.screenWidth above 5/3 gives 0.7, and anything else gives
        // 0.6.
        if (density == 240) {
            float ratio = (float) App.screenHeight / App.screenWidth;
            if (ratio > 5f / 3) {
                scale = 0.7f;
            } else {
                scale = 0.6f;
            }
        } else if (density > 240) {
            float ratio = (float) App.screenHeight / App.screenWidth;
            // Above density 240, scale starts from 0.75 and grows by about 0.3115 (0.045 / 156 *
            // 1080) per unit of aspect ratio beyond 16:9. For 2160 by 1080, ratio 2.0 gives delta
            // 0.222 and scale about 0.819; for 2340 by 1080, ratio 2.167 gives about 0.871, which
            // the clamp below brings down to 0.85.
            double delta = ratio - 16f / 9;
            float baseScale = 0.75f;
            double baseDelta = 0.045;
            double baseX = 156;
            double baseY = 1080;
            scale = baseScale + (float) (delta * baseDelta / baseX * baseY);
            // The clamp keeps scale within 0.6 to 0.85; the upper bound is reached near ratio 2.10
            // and the lower near ratio 1.30.
            if (scale > 0.85f) {
                scale = 0.85f;
            } else if (scale < 0.6f) {
                scale = 0.6f;
            }
        } else {
            // Densities below 240 always use 0.6.
            scale = 0.6f;
        }
        // For example, with App.screenWidth at 1080 and scale 0.75, the width is 810.
        lp.width = Math.round(scale * App.screenWidth);
        imageView.setLayoutParams(lp);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        fromPage = intent.getStringExtra("from_page");
        // A missing from_page extra gives null, which still turns autoSave on; only the send-post
        // page turns it off.
        autoSave = !"page_type_send_post".equals(fromPage);
    }

    @Override
    protected void requestSavePermission() {
        // The album click is tracked after the base permission request, for the send-post page
        // only.
        super.requestSavePermission();
        if("page_type_send_post".equals(this.fromPage)){
            AnalyticsEvent event = new AnalyticsEvent();
            event.channel = "dm";
            event.category = "ugc";

            String params = AnalyticsParams.of("ugccompose");

            AnalyticsTracker.trackEvent("dm-ugc-click",
                    "click-dm-ugccompose-share-album",
                    params, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Here super.onDestroy runs before the drawing cache and card views are released.
        super.onDestroy();
        if (previewView != null) {
            previewView.setDrawingCacheEnabled(false);
            previewView.destroyDrawingCache();
        }
        if (shareHelper != null) {
            shareHelper.releaseViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view is reported on every resume, not just on first creation.
        reportPageView("dm-ugc-compose-share");
    }
}
