/*
 * Generates a shareable picture for a deal, a collection or an "sp" guide, and sends an analytics
 * event for each save or share action. onCreate stops early when no object is cached for the
 * screen. createShareView then reads the "type" extra, casts the cached object, builds the
 * matching helper with an ImageCapture.Callback, attaches the helper's view to the root and starts
 * an asynchronous capture. The helper's results arrive in handleGenerated, which first sends the
 * preview and full bitmaps and starts saving, and on a non-empty path hides the capture view and
 * reports the file. onDestroy frees the drawing cache and the helpers.
 */
package com.draleren.expressnews.photo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.mb.library.utils.DataHolder;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.user.UserSession;

import app.discover.ShoppingGuideDetail;

public class DealSpDetailShareActivity extends GenerateAndSharePhotoActivity {

    private View shareView;
    private View imageContainer;
    /**
     * Starts as "deal" but createShareView overwrites it from the intent; a missing extra makes it
     * null, and then no branch in this class matches.
     */
    private String shareType = "deal";
    private String cssData;
    private DealInfo3 deal;
    private DealShareHelper dealShareHelper;
    private CollectionShareHelper collectionShareHelper;

    /**
     * Source text for "sp" shares, taken from the "aggInfo" extra and passed to the helper.
     */
    private String aggInfo;
    private ShoppingGuideDetail sp;
    private SpDetailHeaderView spShareHelper;

    @Override
    protected boolean checkIntentValid(Intent intent) {
        // Validity depends only on the cached object; the intent itself is not inspected.
        Object o = getPhotoBeanFromCache();
        if (o == null) {
            return false;
        }
        return true;
    }

    @Override
    public void inflateLayout() {
        setContentView(R.layout.activity_share_deal_sp_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        imageContainer = findViewById(R.id.image_container);
    }

    @Override
    protected void requestSavePermission() {
        // The base save runs first, then the event is logged for the current share type.
        super.requestSavePermission();
        // Logged-out users get an empty id, giving a page string such as
        // "yh:|pf:android|pgn:dealdetail".
        String uid = UserSession.isLoggedIn() ? UserSession.getCachedId() : "";
        // Collection shares are logged as deal content on the deal detail page, under the deal's
        // id.
        if (TextUtils.equals(shareType, "deal") || TextUtils.equals(shareType, "collection")) {
            String pgn = "yh:" + uid + "|pf:android|pgn:dealdetail";
            // The id is empty while deal is null, for example for an "sp" share or before
            // createShareView has run.
            String dealId = deal != null ? deal.dealId : "";
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.source = "dm";
            analyticsEvent.contentType = "deal";
            analyticsEvent.dealId = dealId;
            AnalyticsTracker.trackEvent("dm-deal-click", "click-dm-dealdetail-sharepicture-album", pgn, analyticsEvent);
        } else if (TextUtils.equals(shareType, "sp")) {
            String pgn = "yh:" + uid + "|pf:android|pgn:spdetail";
            String spId = sp != null ? sp.spId : "";
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.source = "dm";
            analyticsEvent.contentType = "sp";
            analyticsEvent.spId = spId;
            AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-spdetail-sharepicture-album", pgn, analyticsEvent);
        }
    }

    @Override
    protected void shareToWechat() {
        // Logs after the base share runs; the branches match requestSavePermission and only the
        // event label differs for this share target.
        super.shareToWechat();
        String uid = UserSession.isLoggedIn() ? UserSession.getCachedId() : "";
        if (TextUtils.equals(shareType, "deal") || TextUtils.equals(shareType, "collection")) {
            String pgn = "yh:" + uid + "|pf:android|pgn:dealdetail";
            String dealId = deal != null ? deal.dealId : "";
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.source = "dm";
            analyticsEvent.contentType = "deal";
            analyticsEvent.dealId = dealId;
            AnalyticsTracker.trackEvent("dm-deal-click", "click-dm-dealdetail-sharepicture-wechatfriend", pgn, analyticsEvent);
        } else if (TextUtils.equals(shareType, "sp")) {
            String pgn = "yh:" + uid + "|pf:android|pgn:spdetail";
            String spId = sp != null ? sp.spId : "";
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.source = "dm";
            analyticsEvent.contentType = "sp";
            analyticsEvent.spId = spId;
            AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-spdetail-sharepicture-wechatfriend", pgn, analyticsEvent);
        }
    }

    @Override
    protected void shareToMoments() {
        super.shareToMoments();
        String uid = UserSession.isLoggedIn() ? UserSession.getCachedId() : "";
        if (TextUtils.equals(shareType, "deal") || TextUtils.equals(shareType, "collection")) {
            String pgn = "yh:" + uid + "|pf:android|pgn:dealdetail";
            String dealId = deal != null ? deal.dealId : "";
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.source = "dm";
            analyticsEvent.contentType = "deal";
            analyticsEvent.dealId = dealId;
            AnalyticsTracker.trackEvent("dm-deal-click", "click-dm-dealdetail-sharepicture-wechatmoments", pgn, analyticsEvent);
        } else if (TextUtils.equals(shareType, "sp")) {
            String pgn = "yh:" + uid + "|pf:android|pgn:spdetail";
            String spId = sp != null ? sp.spId : "";
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.source = "dm";
            analyticsEvent.contentType = "sp";
            analyticsEvent.spId = spId;
            AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-spdetail-sharepicture-wechatmoments", pgn, analyticsEvent);
        }
    }

    @Override
    protected void shareToWeibo() {
        super.shareToWeibo();
        String uid = UserSession.isLoggedIn() ? UserSession.getCachedId() : "";
        if (TextUtils.equals(shareType, "deal") || TextUtils.equals(shareType, "collection")) {
            String pgn = "yh:" + uid + "|pf:android|pgn:dealdetail";
            String dealId = deal != null ? deal.dealId : "";
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.source = "dm";
            analyticsEvent.contentType = "deal";
            analyticsEvent.dealId = dealId;
            AnalyticsTracker.trackEvent("dm-deal-click", "click-dm-dealdetail-sharepicture-sinaweibo", pgn, analyticsEvent);
        } else if (TextUtils.equals(shareType, "sp")) {
            String pgn = "yh:" + uid + "|pf:android|pgn:spdetail";
            String spId = sp != null ? sp.spId : "";
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.source = "dm";
            analyticsEvent.contentType = "sp";
            analyticsEvent.spId = spId;
            AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-spdetail-sharepicture-sinaweibo", pgn, analyticsEvent);
        }
    }

    @Override
    protected void createShareView(ViewGroup parentView, ShareCallback shareCallback) {
        Intent intent = getIntent();
        // The type extra chooses both the helper and the cast of the cached object, so that object
        // must be a DealInfo3 for "deal" and "collection" and a ShoppingGuideDetail for "sp".
        shareType = intent.getStringExtra("type");
        Object photoBean = getPhotoBeanFromCache();
        if (TextUtils.equals(shareType, "deal")) {
            // Requires an entry under "css_data" in DataHolder, since toString is called on it
            // directly.
            cssData = DataHolder.getInstance().get("css_data").toString();
            deal = (DealInfo3) photoBean;
            dealShareHelper = new DealShareHelper(this, new ImageCapture.Callback() {
                @Override
                public void onSaved(ImageCapture capture, String path) {
                    // Capture success and failure both route through the ShareCallback given by
                    // the base class.
                    handleGenerated(shareCallback, capture, path);
                }

                @Override
                public void onFailed() {
                    shareCallback.onGenerateFailed();
                }
            });
            dealShareHelper.setSourceType(cssData);
            // The view is created and attached to parentView before the capture fills it.
            shareView = dealShareHelper.getOrCreateView(parentView, deal);
            parentView.addView(shareView);
            dealShareHelper.captureAsync(deal);
        } else if (TextUtils.equals(shareType, "sp")) {
            // "sp" shares take their source text from the intent instead of DataHolder.
            aggInfo = intent.getStringExtra("aggInfo");
            sp = (ShoppingGuideDetail) photoBean;
            spShareHelper = new SpDetailHeaderView(this, new ImageCapture.Callback() {
                @Override
                public void onSaved(ImageCapture capture, String path) {
                    handleGenerated(shareCallback, capture, path);
                }

                @Override
                public void onFailed() {
                    shareCallback.onGenerateFailed();
                }
            });
            spShareHelper.setSourceType(aggInfo);
            shareView = spShareHelper.getOrCreateView(parentView, sp);
            parentView.addView(shareView);
            spShareHelper.captureAsync(sp);
        }else if (TextUtils.equals(shareType, "collection")) {
            cssData = DataHolder.getInstance().get("css_data").toString();
            deal = (DealInfo3) photoBean;
            collectionShareHelper = new CollectionShareHelper(this, new ImageCapture.Callback() {
                @Override
                public void onSaved(ImageCapture capture, String path) {
                    handleGenerated(shareCallback, capture, path);
                }

                @Override
                public void onFailed() {
                    shareCallback.onGenerateFailed();
                }
            });
            collectionShareHelper.setSourceType(cssData);
            shareView = collectionShareHelper.getOrCreateView(parentView, deal);
            parentView.addView(shareView);
            collectionShareHelper.captureAsync(deal);
        }
    }

    private void handleGenerated(ShareCallback shareCallback, ImageCapture capture, String path) {
        // An empty path means nothing is saved yet. This branch sends the preview, starts saving
        // the content area, and sends the bitmap of a freshly created view.
        if (TextUtils.isEmpty(path)) {
            Bitmap bitmap = ImageCapture.captureBitmapCached(capture.getContentView(), Bitmap.Config.ARGB_8888, true);
            // Through GenerateAndSharePhotoActivity this reaches the base
            // ImageCallback.onImageReady, while onImageReady further down reaches onBlurReady.
            shareCallback.onPreviewReady(bitmap);
            if (TextUtils.isEmpty(path)) {
                Bitmap contentBitmap = captureContent(capture);
                // Starts saving the content bitmap without waiting for the result.
                capture.saveAsync(contentBitmap, true);
            }

            Bitmap bitmapNew = ImageCapture.captureBitmap(capture.createView(), Bitmap.Config.ARGB_8888);
            shareCallback.onImageReady(bitmapNew);
        }
        if (!TextUtils.isEmpty(path)) {
            // A non-empty path ends generation: the loading dialog is dismissed and the view built
            // for the capture is hidden.
            dismissLoadingDialog();
            shareView.setVisibility(View.GONE);

            // keep the image container no taller than the image view
            int blurImageHeight = imageView.getMeasuredHeight();
            // For example, a 1200 px container over a 900 px image view is cut to 900 px; a
            // container that is already shorter is left alone.
            int totalHeight = imageContainer.getMeasuredHeight();
            if (totalHeight > blurImageHeight) {
                ViewGroup.LayoutParams imgRl = imageContainer.getLayoutParams();
                imgRl.height = blurImageHeight;
                imageContainer.setLayoutParams(imgRl);
            }
            // Reported last, after the layout has been adjusted.
            shareCallback.onSaved(path);
        }
    }

    @Override
    protected void bindImageView(ImageView imageView) {

    }

    private Bitmap captureContent(ImageCapture capture) {
        // A null capture gives a null bitmap, which is what saveAsync then receives.
        if (capture == null) {
            return null;
        }
        View shareView = capture.getOrCreateView(null, null);
        // Captures only the share_content child when the helper's view has one, otherwise the
        // whole view.
        View content = shareView.findViewById(R.id.share_content);
        if (content == null) {
            content = shareView;
        }
        return ImageCapture.captureBitmap(content, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onBackPressed() {
        // While generation is showing the dialog, back closes both the dialog and the screen, not
        // just the dialog.
        Dialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a cached object the method returns after super.onCreate, so showLoadingDialog
        // stays unset and the dialog's cancelable flag is not changed.
        if (!checkIntentValid(getIntent())) {
            return;
        }
        showLoadingDialog = true;
        if (loadingDialog != null) {
            // Lets the loading dialog be cancelled, e.g. with the back key.
            loadingDialog.setCancelable(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (shareView != null) {
            // Turns off and clears the share view's cached drawing when the screen is destroyed.
            shareView.setDrawingCacheEnabled(false);
            shareView.destroyDrawingCache();

        }

        if (dealShareHelper != null) {
            dealShareHelper.releaseViews();
            dealShareHelper.releaseViews();
        }
        if (collectionShareHelper != null) {
            collectionShareHelper.releaseViews();
            collectionShareHelper.releaseViews();
        }
        if (spShareHelper != null) {
            // The sp helper has release() alongside releaseViews(), and both are called.
            spShareHelper.release();
            spShareHelper.releaseViews();
        }
        super.onDestroy();
    }

}
