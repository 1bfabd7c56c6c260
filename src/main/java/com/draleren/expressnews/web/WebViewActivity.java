/*
 * Shows a web page in an embedded web view, reached from a URL passed in the launching intent,
 * under a title bar with a load progress bar and an optional coupon panel. onCreate reads the
 * intent extras and finishes at once when the URL is empty. For app hosts it adds app and device
 * query parameters, hands mailto links to an email client, and then sets up the views. View setup
 * configures the web view and attaches clients that load the URL, keep the title and progress bar
 * current, and route the app's own scheme links in-app. The coupon tip helper, the coupon popup
 * and the couponTipPending flag are shared by the click, key, focus and finish handlers, which
 * dismiss, show or release them in turn.
 */
package com.draleren.expressnews.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.dealdetail.CouponPopup;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.UserSession;

import coupon.CouponHelper;

import config.BuildConfig;

import com.mb.library.utils.device.DeviceInfo;
import appinfo.PackageUtils;

import scheme.Scheme;

import app.deeplink.DeepLinkRouter;

import in.srain.cube.views.ptr.PtrHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import logging.Logger;

import ads.AdIdProvider;

import urlutil.UrlBuilder;

import settings.SettingsStore;

import ssl.SslErrorDialogHelper;

public class WebViewActivity extends SlideBackAppCompatActivity {
    private PtrFrameLayout refreshLayout;
    private DmWebView webView;
    private String url = "";
    private String title = "";
    private ProgressBar progressBar;
    private RelativeLayout topLayout;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Last value reported by onProgressChanged, read by shouldOverrideUrlLoading to tell whether
     * the current page finished loading.
     */
    int progress;
    private RelativeLayout discountLayout;
    private TextView discountText;
    private ImageView discountIcon;
    private CouponPopup discountDialog = null;
    private CouponHelper couponHelper;
    /**
     * Raw coupon extra; the panel is shown only when it contains "coupon_code", and the string is
     * passed unchanged to the popup.
     */
    private String coupons;
    private String rightText;
    /**
     * Stays true until the coupon tip has been shown once or dismissed, so later focus gains do
     * not show it again.
     */
    boolean couponTipPending = true;
    // Shown until the first page has fully loaded.
    private boolean showProgress = true;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {

        refreshLayout = findViewById(R.id.ptrclassic_fram);
        refreshLayout.disableWhenHorizontalMove(true);
        topLayout = findViewById(R.id.top_layout);
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(androidx.media.R.id.title);
        // Filling and stroking the glyphs with a 1.5 px stroke makes the title text look heavier
        // than the plain font.
        Paint paint = titleView.getPaint();
        if (paint != null) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1.5f);
        }

        backButton.setOnClickListener(this);
        // The title extra is null when the intent carries none, and the layout text is then kept.
        if (title != null) {
            titleView.setText(title);
        }
        progressBar = findViewById(R.id.loadbar);
        discountLayout = findViewById(R.id.news_discount_rl);
        discountText = findViewById(R.id.news_discount);
        discountIcon = findViewById(R.id.news_discount_isOPen);

        // The coupon panel needs a non-empty coupon string that mentions coupon_code; otherwise it
        // is hidden and gets no click listener.
        if (TextUtils.isEmpty(coupons) || !coupons.contains("coupon_code")) {
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            discountLayout.setOnClickListener(this);
            // The "couponIsNew" flag makes the tip helper exist only on the first coupon page ever
            // opened. On that first visit the flag is false, so it is stored as true and a helper
            // is created; on every later visit the flag reads true and couponHelper stays null, so
            // no tip appears.
            SharedPreferences share = getSharedPreferences("coupon", MODE_PRIVATE);
            boolean isFirst = share.getBoolean("couponIsNew", false);
            if (!isFirst) {
                SharedPreferences.Editor editor = share.edit();
                editor.putBoolean("couponIsNew", true);
                editor.apply();
                couponHelper = new CouponHelper(this);
            }
        }

        // The popup is created even when the coupon panel is hidden; its dismiss listener puts the
        // panel icon back to the closed state.
        if (discountDialog == null) {
            discountDialog = new CouponPopup(this);
        }
        discountDialog.setOnDismissListener(this::resetDiscountIcon);
        webView = (DmWebView) findViewById(R.id.webview);

        //触碰获取焦点
        webView.requestFocusFromTouch();

        // checkCanDoRefresh always returns false, so a pull gesture never starts a refresh through
        // this handler. When a refresh does begin, it reloads the current URL and ends the
        // indicator 800 ms later.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                webView.loadUrl(url);
                frame.postDelayed(() -> this.completeRefresh(), 800);
            }

            private void completeRefresh() {
                refreshLayout.refreshComplete();
            }
        });

        // Pull tuning: a resistance of 1.7 and a trigger at 1.2 times the header height, with the
        // header kept visible while refreshing.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);


        setupWebView();
    }

    private void setupWebView() {

        // If anything in this block throws, the error is printed and the initial loadUrl is
        // skipped, but the clients below are still attached.
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);

            // An exception from any of these setters is printed and the remaining settings below
            // still run.
            try {

                webSettings.setDomStorageEnabled(true);
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setAllowFileAccess(true);
                webSettings.setPluginState(WebSettings.PluginState.ON);
                webSettings.setAllowContentAccess(true);
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            } catch (Exception e) {
                e.printStackTrace();
            }

            webSettings.setDisplayZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();

            // Appends app tokens to the default user agent: a protocol tag, the installed version
            // name, and a channel tag only when isNotMainApp returns false.
            StringBuilder sb = new StringBuilder(webSettings.getUserAgentString());
            sb.append(" sampleapp dm_protocol/").append("1.1.42");

            String version = PackageUtils.getVersionName(this);
            sb.append(" dm_version/").append(version);
            if (!AppFlavorUtils.isNotMainApp(this)) {
                sb.append(" dm_channel/dm_us");
            }
            webSettings.setUserAgentString(sb.toString());

            // Mixed content mode exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new WebViewClient() {

            // Both page callbacks update the title only when the page reports a non-empty one, so
            // a missing title keeps the last text shown.
            public void onPageStarted(WebView nowView, String url, Bitmap favicon) {
                // Get Head title
                super.onPageStarted(nowView, url, favicon);

                String title = nowView.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            public void onPageFinished(WebView nowView, String url) {
                // Get Head title
                super.onPageFinished(nowView, url);

                String title = nowView.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                // Ends any pull-to-refresh indicator once the page is done, in addition to the 800
                // ms timer.
                refreshLayout.refreshComplete();
            }

            // This older callback only logs the description; the request-based overload below
            // covers newer platforms.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error("WebViewActivity " + "加载失败: " + description);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // WebResourceError.getDescription is available only from API 23, so older devices
                // log a generic message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Logger.error("WebViewActivity " + "加载失败: " + error.getDescription());
                } else {
                    Logger.error("WebViewActivity 加载失败");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // The SSL dialog is shown only while the activity is not finishing or destroyed;
                // the helper receives the handler that decides the load.
                if (!isFinishing() && !destroyed) {
                    new SslErrorDialogHelper(view, handler, error).show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // App scheme links are passed to the deep link router and return true so the web
                // view does not load them; every other URL falls through to default loading.
                if (url.startsWith("sampleapp://")) {
                    Scheme deepLinkResult = new Scheme();
                    deepLinkResult.scheme = url;
                    DeepLinkRouter.openSchemeLink(WebViewActivity.this, deepLinkResult);
                    return true;
                } else {
                    if (showProgress && progress == 100) {//当页面载入完毕，不再显示进度条
                        showProgress = false;
                    }
                    getWindow().setFeatureInt(Window.FEATURE_PROGRESS, -100);
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // At 100 the bar is reset to 0 so it looks empty once loading ends; otherwise it
            // follows the reported percentage.
            public void onProgressChanged(WebView view, int newProgress) {
                progress = newProgress;
                if (newProgress == 100) {
                    loadingBar.hide();
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }


        });

    }

    /**
     * Steps back only within the web view history; on the first page nothing happens.
     */
    @Override
    public void onLeftTitleClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Waiting for window focus lets the tip anchor to the coupon panel once the window is
            // on screen; it runs once because the flag is cleared first.
            if (couponHelper != null && couponTipPending) {
                couponTipPending = false;
                couponHelper.showTip(discountLayout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any click first closes an open coupon tip and stops it from reappearing.
        if (couponHelper != null && couponHelper.isAvailable()) {
            couponTipPending = false;
            couponHelper.dismiss();
        }
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.news_discount_rl) {
            if (discountDialog != null) {
                if (discountDialog.isShowing()) {
                    discountDialog.hideWithAnimation();
                } else {
                    // The icon switches to the open state here and back through the popup's
                    // dismiss listener.
                    discountIcon.setImageResource(R.drawable.news_discount_open);
                    discountDialog.show(topLayout, coupons);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // With a status bar height, the top bar grows by that height and is padded down, so its
        // contents sit below the translucent status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View layout = findViewById(R.id.top_layout);
            layout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            layout.setPadding(0, getStatusBarHeight(), 0, 0);
            setTranslucentStatusBar(true);
        }
        setSlideBackEnabled(false);
        setSlideBackEdgeEnabled(false);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        coupons = intent.getStringExtra("coupons");
        rightText = intent.getStringExtra("rightText");

        // A missing or empty url finishes the activity without building any views.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {

            try {
                HashMap<String, String> map = new HashMap<>();
                Uri uri = Uri.parse(url);
                // Only app hosts get the extra query parameters; the exec path adds user, device
                // and ad identifiers, and the user id stays empty when logged out.
                if (BuildConfig.isAppHost(uri.getHost())) {
                    map.put("from", "android_app");
                    map.put("version", PackageUtils.getVersionName(getApplicationContext()));
                    map.put("versionCode", String.valueOf(PackageUtils.getVersionCode(getApplicationContext())));
                    map.put("token", SettingsStore.getToken(this));
                    if (uri.getPath() != null && uri.getPath().contains("exec")) {
                        String userId = "";
                        if (UserSession.isLoggedIn()) {
                            userId = UserSession.getCachedId();
                        }
                        map.put("platform", "android");
                        map.put("userId", userId);
                        map.put("udid", DeviceInfo.getDeviceId(this));
                        map.put("editionId", PackageUtils.getVersionName(this));
                        map.put("adid", AdIdProvider.getAdId(this));

                        //判断获取过期时间
                        long startTime = System.currentTimeMillis();
                        // Stored UTM parameters are used only if saved within the last 1,800,000
                        // ms, which is 30 minutes. Each entry is split on "&": "utm_source&push"
                        // gives utm_source=push, "a&b&c" gives a=b and drops c, and entries
                        // without "&" are skipped. A repeated key keeps the last value read.
                        long savaTime = AppSettings.getUtmParamsUpdateTime();
                        if (startTime - savaTime <= 1800000) {
                            Set<String> expSet = AppSettings.getUtmParams();
                            if (expSet != null) {
                                Iterator<String> iterator = expSet.iterator();
                                while (iterator.hasNext()) {
                                    String expValue = iterator.next();
                                    if (expValue != null && expValue.contains("&")) {
                                        String[] array = expValue.split("&");
                                        if (array.length >= 2)
                                            map.put(array[0], array[1]);
                                    }
                                }
                            }
                        }
                    }
                    // The collected map is merged into the URL by UrlBuilder before the page
                    // loads.
                    url = UrlBuilder.appendParams(url, map);
                }
                // mailto links go to an email client and the activity closes; the return skips
                // view setup.
                if (url.startsWith("mailto:")) {

                    DeepLinkRouter.openEmail(url, this);
                    finish();

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            initViews(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When rightText is empty, the label defaults to a Chinese text with the news channel
        // setting on, or to "Coupon" otherwise.
        if (AppSettings.isNewsChannelEnabled(this)) {
            String text = TextUtils.isEmpty(rightText) ? "折扣码" : rightText;
            discountText.setText(text);
        } else {
            String text = TextUtils.isEmpty(rightText) ? "Coupon" : rightText;
            discountText.setText(text);
        }
    }

    private void resetDiscountIcon() {
        discountIcon.setImageResource(R.drawable.news_discount_unopen);
    }

    @Override
    public void finish() {
        // Both coupon objects are released and set to null, so the click and key handlers see null
        // afterwards and skip them.
        if (discountDialog != null) {
            discountDialog.release();
            discountDialog = null;
        }
        if (couponHelper != null) {
            couponHelper.release();
            couponHelper = null;
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling goes in order: an open tip is dismissed, consuming any key, not only Back;
        // then an open popup is hidden; then the web view steps back; only then does the default
        // handling run.
        if (couponHelper != null && couponHelper.isAvailable()) {
            couponTipPending = false;
            couponHelper.dismiss();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (discountDialog != null) {
                if (discountDialog.isShowing()) {
                    discountDialog.hideWithAnimation();
                    return true;
                }
            }
        }
        if (KeyEvent.KEYCODE_BACK == keyCode && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        super.onDestroy();
    }
}
