/*
 * Turns a web page into one tall image and then saves or shares it. init adds a height parameter
 * to the URL and loads it in a WebView. When onPageFinished or onProgressChanged(100) fires first,
 * a height request is scheduled two seconds later; the page body height can arrive through
 * evaluateJavascript or through the webViewCapture bridge, and only the first answer is used. That
 * height is scaled, capped, drawn into a bitmap and saved on an IO thread. Then the activity
 * either returns the file path as its result, or shows the image with WeChat, Moments, QQ and
 * Weibo share buttons. Success from each platform leads to onShareSuccess.
 */
package com.draleren.expressnews.photo;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.FileUriUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.ShareHelper;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.utils.ToastUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;
import app.deeplink.ShareSdkHelper;
import com.mb.library.ui.widget.LoadingDialog;
import image.MediaSaver;
import app.install.AppChecker;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import app.model.ShareInfo;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import urlutil.UrlBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class WebToPhotoActivity extends SlideBackAppCompatActivity {

    /**
     * Upper limit for the captured bitmap height in pixels. onWebHeightReady clamps to it, and
     * init sends the same figure, divided by the screen density, to the page as "h".
     */
    private static final int MAX_CAPTURE_HEIGHT_PX = 23040;

    private SubsamplingScaleImageView imageView;
    private String pageUrl;


    private View contentView;
    /**
     * pageState is 0 before loading, 1 after onPageStarted, and 2 after a shouldOverrideUrlLoading
     * call. onPageFinished schedules the capture only while it is 1; otherwise the trigger from
     * onProgressChanged at 100 is left to do it.
     */
    private int pageState = 0;
    private WebView webView;
    /**
     * Set by whichever load callback fires first, so the delayed height request is posted at most
     * once.
     */
    private boolean pageLoadDispatched = false;
    /**
     * Lets onWebHeightReady act only once, because both the JS bridge and the evaluateJavascript
     * callback can deliver a height.
     */
    private boolean captureStarted = false;
    /**
     * Bound to the thread that builds the activity, the main thread. It carries bridge calls and
     * the delayed height request, and onDestroy clears it.
     */
    private final Handler handler = new Handler();
    /**
     * From the "key_only_save_bmp" extra: when true, the saved path is returned as the activity
     * result and no preview or sharing is shown.
     */
    private boolean onlySaveBitmap;
    private ShareInfo shareBean;
    /**
     * Set only after a save succeeds; each share method shows share_failed while it is empty.
     */
    private String shareImagePath;
    private LoadingDialog loadingDialog;
    private ShareSuccessReceiver shareReceiver;

    /**
     * Exposed to page scripts as window.webViewCapture. JavascriptInterface methods run on a
     * WebView background thread, so the height is posted to the main thread before views are
     * touched.
     */
    private class WebHeightBridge {
        /**
         * H5网页使用下面的js代码返回body的高，单位是像素
         * var h=document.getElementsByTagName('body')[0].offsetHeight;
         * window.webViewCapture.onGetWebViewHeight(h.toString());
         */
        @JavascriptInterface
        public void onGetWebViewHeight(String heightPxStr) {
            handler.post(() -> WebToPhotoActivity.this.onWebHeightReady(heightPxStr));
        }
    }

    /**
     * Holds the save subscription; disposing it in onDestroy stops onBitmapSaved from running on a
     * destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the WebView draw the whole document instead of only the visible part. It must be
        // called before any WebView is created, so it comes before setContentView inflates one.
        if(Build.VERSION.SDK_INT >= 21){
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_webview_to_photo);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed requestWebHeight and any posted bridge calls, so they cannot run
        // against the destroyed WebView.
        handler.removeCallbacksAndMessages(null);
        disposables.dispose();
        if (webView != null) {
            webView.getSettings().setDisplayZoomControls(false);
            webView.destroy();
        }
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        }
    }

    private void onCancelClicked(View view) {
        finish();
    }

    private void onWechatClicked(View view) {
        shareWechat();
    }

    private void onMomentClicked(View view) {
        shareMoment();
    }

    private void onQqClicked(View view) {
        shareQq();
    }

    private void onWeiboClicked(View view) {
        shareWeibo();
    }

    /**
     * Runs on the IO scheduler. The path from MediaSaver becomes the success value of the stream,
     * and anything thrown goes to its error branch.
     */
    private String saveBitmap(Bitmap bitmap, String fileName, String dir, String url) throws Throwable {
        String bmpPath = MediaSaver.saveBitmap(WebToPhotoActivity.this, bitmap, fileName, dir);
        return bmpPath;
    }

    /**
     * Runs on the main thread. An empty or null path means the save failed, so the activity
     * toasts, returns RESULT_CANCELED and finishes.
     */
    private void onBitmapSaved(Bitmap bitmap, String path) throws Throwable {
        if (!TextUtils.isEmpty(path)) {
            shareImagePath = path;
            if (!onlySaveBitmap) {
                ToastUtils.showToast(getString(R.string.picture_saving_success));
                contentView.setVisibility(View.VISIBLE);
                // With minimum and maximum scale both 1, the saved image is shown at its pixel
                // size, starting at point (0,0), and the user scrolls instead of zooming.
                imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                imageView.setMinScale(1f);
                imageView.setMaxScale(1f);
                imageView.setImage(ImageSource.uri("file://" + path), new ImageViewState(1f, new PointF(0, 0), 0));
            } else  {
                Intent intent = new Intent();
                intent.putExtra("key_bmp_path", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            ToastUtils.showToast(getString(R.string.picture_saving_failed));
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        // Recycled only here, after the save has finished or failed, because the IO thread reads
        // the pixels until then; the preview loads from the file instead.
        bitmap.recycle();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Marks the share bean's platform as "qq" before launching, so a later onShareSuccess report
     * carries it. onComplete reports success, onError and onCancel toast failure, and exceptions
     * are only printed.
     */
    private void shareToQq(final Tencent tencentApi, final Bundle params) {
        try {
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("qq");
            }
            tencentApi.shareToQQ(this, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    ToastUtils.showToast(WebToPhotoActivity.this.getString(R.string.share_success));
                    WebToPhotoActivity.this.onShareSuccess();
                }

                @Override
                public void onError(UiError error) {
                    ToastUtils.showToast(WebToPhotoActivity.this.getString(R.string.share_failed));
                }

                @Override
                public void onCancel() {
                    ToastUtils.showToast(WebToPhotoActivity.this.getString(R.string.share_failed));
                }

                @Override
                public void onWarning(int code) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RGB_565 uses 2 bytes per pixel, so a 1080 x 23040 capture takes 49,766,400 bytes. Content
     * below the bitmap height is not drawn.
     */
    private void captureWebView(int width, int height) {
        Bitmap sourceBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(sourceBmp);
        webView.draw(cv);
        saveCapturedBitmap(sourceBmp);
    }

    private void saveCapturedBitmap(final Bitmap sourceBmp) {
        // Saves into a folder named after the app under the public Pictures directory.
        final String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() +
                File.separator +
                getString(R.string.app_name);
        // Named by the hash of the URL, including the added "h" parameter, so capturing the same
        // URL again writes the same name. A negative hash such as -123 gives "-123.jpg".
        final String fileName = pageUrl.hashCode() + ".jpg";
        // Both outcomes end in onBitmapSaved; the error branch passes a null path so the failure
        // handling and the recycle still run.
        Disposable disposable = Observable.just(pageUrl)
                .map(url -> saveBitmap(sourceBmp, fileName, dir, url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> onBitmapSaved(sourceBmp, path), err -> {
                    err.printStackTrace();
                    onBitmapSaved(sourceBmp, null);
                });
        disposables.add(disposable);
    }

    /**
     * The height arrives in CSS pixels and is multiplied by App.density: "3000" at density 2.75
     * gives 8250 px. A null, unparseable or non-positive value, such as the "null" text from
     * evaluateJavascript, falls back to the WebView's visible height. At density 3, "9000" gives
     * 27000, which is cut to 23040.
     */
    private void onWebHeightReady(String heightPxStr) {
        if (captureStarted) {
            return;
        }
        // Set before parsing, so a second delivery is ignored even when this one falls back.
        captureStarted = true;
        int height = 0;
        if (heightPxStr != null) {
            try {
                int h = Integer.parseInt(heightPxStr);
                height = (int)(App.density * h);
            } catch (Exception e) {
            }
        }
        if (height <= 0) {
            height = webView.getHeight();
        }
        if (height > MAX_CAPTURE_HEIGHT_PX) {
            height = MAX_CAPTURE_HEIGHT_PX;
        }
        captureWebView(webView.getWidth(), height);
    }

    /**
     * Shares the saved file through the Tencent SDK, after checking that QQ is installed and that
     * an image path exists.
     */
    private void shareQq() {
        AnalyticsTracker.trackEvent("UIAction", "Longpic-Share-QQ");
        if (!AppChecker.isQqInstalled(this)) {
            ToastUtils.showToast(getString(R.string.message_qq_not_install));
        } else if (TextUtils.isEmpty(shareImagePath)) {
            ToastUtils.showToast(getString(R.string.share_failed));
        } else {
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", shareImagePath);
            final Tencent tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
            runOnUiThread(() -> shareToQq(tencentApi, params));
        }
    }

    /**
     * Success toasts for WeChat come later from ShareSuccessReceiver; here a false result only
     * shows share_failed.
     */
    private void shareWechat() {
        AnalyticsTracker.trackEvent("UIAction", "Longpic-Share-WeChat");
        if (!AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WECHAT)) {
            ToastUtils.showToast(getString(R.string.message_wechat_not_install));
            return;
        }
        // Stays false when there is no image path, so one failure toast covers both a missing file
        // and a failed SDK call.
        boolean success = false;
        if (!TextUtils.isEmpty(shareImagePath)) {
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("wechat");
            }
            success = ShareSdkHelper.getInstance(WebToPhotoActivity.this).shareImage(shareImagePath, false);
        }
        if (!success) {
            ToastUtils.showToast(getString(R.string.share_failed));
        }
    }

    /**
     * Posts to Moments by passing true to shareImage. Unlike shareWechat, its return value is not
     * checked; the failure toast appears only when there is no image path.
     */
    private void shareMoment() {
        AnalyticsTracker.trackEvent("UIAction", "Longpic-Share-Moment");
        if (!AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WECHAT)) {
            ToastUtils.showToast(getString(R.string.message_wechat_not_install));
            return;
        }
        if (!TextUtils.isEmpty(shareImagePath)) {
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("wechatfriend");
            }
            ShareSdkHelper.getInstance(WebToPhotoActivity.this).shareImage(shareImagePath, true);
        } else {
            ToastUtils.showToast(getString(R.string.share_failed));
        }
    }

    private void shareWeibo() {
        AnalyticsTracker.trackEvent("UIAction", "Longpic-Share-Weibo");
        if (!AppChecker.isWeiboSdkAvailable(this)) {
            ToastUtils.showToast(getResources().getString(R.string.hint_WeiboApp_notInstall));
        } else if (TextUtils.isEmpty(shareImagePath)) {
            ToastUtils.showToast(getString(R.string.share_failed));
        } else {
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("weibo");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }

            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            // Builds a content Uri for the Weibo package; if none can be made, the list stays
            // empty and the intent is still sent.
            Uri uri = FileUriUtils.getUriForPath(this, shareImagePath, AppChecker.PACKAGE_WEIBO, true);
            if (uri != null) {
                imageUris.add(uri);
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setPackage(AppChecker.PACKAGE_WEIBO);
            // Aims the send at a fixed Weibo composer component inside a chooser. Request code 1
            // is matched in onActivityResult, which reports success.
            intent.setClassName(AppChecker.PACKAGE_WEIBO, "com.sina.weibo.composerinde.ComposerDispatchActivity");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Share images to.."), 1);
        }
    }

    /**
     * Reports the share count through ShareHelper with the WebView and the share bean; nothing
     * happens when the intent carried no "key_share_bean".
     */
    private void onShareSuccess() {
        if (shareBean != null) {
            ShareHelper sh = new ShareHelper(WebToPhotoActivity.this, webView, shareBean);
            sh.reportShareCount();
        }
    }

    /**
     * For request code 10103, only RESULT_OK results are passed to Tencent.handleResultData, where
     * onComplete reports success and onCancel toasts failure. Request code 1 is the Weibo chooser
     * from shareWeibo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103) {
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        ToastUtils.showToast(WebToPhotoActivity.this.getString(R.string.share_success));
                        WebToPhotoActivity.this.onShareSuccess();
                    }

                    @Override
                    public void onError(UiError error) {

                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showToast(WebToPhotoActivity.this.getString(R.string.share_failed));
                    }

                    @Override
                    public void onWarning(int code) {

                    }
                });
            }
        } else if (requestCode == 1) {
            ToastUtils.showToast(getString(R.string.share_success));
            onShareSuccess();
        }
    }

    /**
     * Measures only once the WebView has been laid out; with zero width or height nothing can be
     * drawn, so the activity toasts failure and finishes.
     */
    private void requestWebHeight() {
        int w = webView.getWidth();
        int h = webView.getHeight();
        if (w > 0 && h > 0) {
            final String getHeightJs = "javascript:(function(){return document.getElementsByTagName('body')[0].offsetHeight;})()";
            // The script returns the body's offsetHeight, and the callback runs on the main
            // thread.
            webView.evaluateJavascript(getHeightJs,
                    value -> onWebHeightReady(value));
        } else {
            ToastUtils.showToast(getString(R.string.picture_saving_failed));
            finish();
        }
    }

    /**
     * WeChat share success arrives as a local broadcast with this action. The receiver is
     * registered in init and unregistered in onDestroy.
     */
    class ShareSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.tencent.wxop.share.success".equals(intent.getAction())) {
                ToastUtils.showToast(WebToPhotoActivity.this.getString(R.string.share_success));
                WebToPhotoActivity.this.onShareSuccess();
            }
        }
    }

    /**
     * An empty "key_url" finishes the activity before any view or WebView is set up, which leaves
     * webView and shareReceiver null for onDestroy.
     */
    private void init() {
        Intent intent = getIntent();
        onlySaveBitmap = intent.getBooleanExtra("key_only_save_bmp", false);
        pageUrl = intent.getStringExtra("key_url");

        if (TextUtils.isEmpty(pageUrl)) {
            ToastUtils.showToast(getString(R.string.picture_generation_failed));
            finish();
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Tells the page the tallest height in CSS pixels that fits under the capture cap:
            // 23040 / 3 gives "7680", and 23040 / 2.75 gives "8378".
            params.put("h", String.valueOf((int)(23040f / ScreenUtils.getDensity(this))));
            pageUrl = UrlBuilder.appendParams(pageUrl, params);

            contentView = findViewById(R.id.content_view);
            String htmlTitle = getString(R.string.share_long_picture);
            if (intent.hasExtra("key_title")) {
                htmlTitle = intent.getStringExtra("key_title");
            }
            imageView = (SubsamplingScaleImageView) findViewById(R.id.image_view);
            shareBean = (ShareInfo) intent.getSerializableExtra("key_share_bean");
            shareReceiver = new ShareSuccessReceiver();
            IntentFilter wxShareFilter = new IntentFilter();
            wxShareFilter.addAction("com.tencent.wxop.share.success");
            LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, wxShareFilter);
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(htmlTitle);
            findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
            findViewById(R.id.share_wechat).setOnClickListener(this::onWechatClicked);
            findViewById(R.id.share_wechat_timeline).setOnClickListener(this::onMomentClicked);
            findViewById(R.id.share_qq).setOnClickListener(this::onQqClicked);
            findViewById(R.id.share_weibo).setOnClickListener(this::onWeiboClicked);

            webView = (WebView)findViewById(R.id.web_view);
            // Lets the page report its height by itself through onGetWebViewHeight, as an
            // alternative to the evaluateJavascript query.
            webView.addJavascriptInterface(new WebHeightBridge(), "webViewCapture");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    pageState = 1;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    pageState = 2;
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Both load triggers wait 2000 ms before measuring, to give the page time to
                    // render.
                    if (!pageLoadDispatched && pageState == 1){
                        pageLoadDispatched = true;
                        handler.postDelayed(() -> requestWebHeight(), 2000);
                    }
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (!pageLoadDispatched && newProgress == 100) {
                        pageLoadDispatched = true;
                        handler.postDelayed(() -> requestWebHeight(), 2000);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });

            // The inner try keeps one throwing setting from skipping the zoom, viewport and cache
            // settings that follow; the outer try covers those and the cookie sync.
            try {
                WebSettings s = webView.getSettings();
                try {
                    s.setJavaScriptEnabled(true);
                    s.setAllowFileAccess(true);
                    s.setBuiltInZoomControls(false);
                    s.setSupportZoom(false);
                    s.setDomStorageEnabled(true);
                    s.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
                    s.setPluginState(WebSettings.PluginState.ON);
                    s.setAllowContentAccess(true);
                    s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    s.setAllowFileAccessFromFileURLs(false);
                    s.setAllowUniversalAccessFromFileURLs(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    }
                    s.setJavaScriptCanOpenWindowsAutomatically(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                s.setDisplayZoomControls(false);
                s.setUseWideViewPort(true);
                s.setLoadWithOverviewMode(true);
                s.setCacheMode(WebSettings.LOAD_DEFAULT);
                CookieSyncManager.createInstance(this);
                CookieSyncManager.getInstance().sync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A dialog that cannot be cancelled blocks input until onBitmapSaved dismisses it.
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
            loadingDialog.show();
            loadingDialog.setMessage(getString(R.string.generating_picture));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            // Starting the load sets off the whole chain: load callbacks, the delayed height
            // request, capture, save, then preview or result.
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Only calls super, so a new intent does not reload or capture again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
