/*
 * Hosts a business-cooperation web page in a DmWebView inside a slide-back activity. onCreate
 * builds the page address from a base URL out of AppSettings plus optional city extras, then
 * initViews wires the views and clients, and initWebView loads that address. The WebViewClient
 * intercepts tel: and mailto: links and loads every other link itself. A bottom GridView handles
 * back, forward, reload and a popup menu, and the popup calls onMenuAction to copy or share. Page
 * JavaScript can go back or close the screen through JsBridge.
 */
package com.draleren.expressnews.local.main.header;

import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.more.set.AppSettings;


import com.draleren.expressnews.web.WebBottomMenuAdapter;
import menu.TagHeaderView;

import app.deeplink.DeepLinkRouter;
import app.deeplink.ShareSdkHelper;

import app.install.AppChecker;

import social.WeiboShareUtils;

import executor.AsyncTaskRunner;

public class CooperationWebView extends SlideBackAppCompatActivity implements TagHeaderView.OnMenuActionListener {
    private static final String TAG = CooperationWebView.class.getSimpleName();


    /**
     * Set once in onCreate and never updated by navigation, so copy, open and every share act on
     * the starting address, not the page currently shown.
     */
    String url;

    private TagHeaderView menuHelper;

    private GridView bottomMenu;

    /**
     * A non-empty constant, so it is used both as the share subject and as the chooser title.
     */
    private final String title = "商家合作";

    private RelativeLayout titleLayout;

    private ProgressBar progressBar;

    /**
     * Last value from onProgressChanged, from 0 to 100; shouldOverrideUrlLoading reads it to
     * decide whether to clear loadPending.
     */
    int progress;


    /**
     * Recomputed on every intercepted navigation; while true, bottom-menu position 0 closes the
     * screen instead of stepping back in history.
     */
    private boolean isSuccessPage = false;


    private DmWebView webView;


    protected boolean showTitleBar = true;

    String cityId;
    String cityUrl;

    /**
     * Cleared in shouldOverrideUrlLoading only when a new navigation starts after the previous
     * load reached 100.
     */
    public boolean loadPending = false;

    /**
     * Asks before acting; confirming passes the tel: URI to dialPhone, and cancelling just closes
     * the dialog.
     */
    protected void showDialPrompt(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否拨打电话?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", (dialog, which) -> dialPhone(url, dialog, which));
        builder.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();
    }

    /**
     * Because title is a non-empty constant, the first branch always returns it; the page title
     * and the app name are fallbacks that only apply if title were empty.
     */
    private String getShareTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        } else if (webView != null) {
            return webView.getTitle();
        } else {
            return getResources().getString(R.string.app_name_CN);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in from the tel: URI, but the user still
     * has to place the call.
     */
    private void dialPhone(String url, DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(it);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * ACTION_SENDTO with the mailto: URI limits the chooser to email apps; the recipient comes
     * from the URI and the body is fixed promotional text.
     */
    private void sendEmail(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra(Intent.EXTRA_TEXT, "示例折扣快讯deals.example：北美最大的中英双语折扣信息网站，每天24小时滚动播出北美最火热的折扣信息。 网址：http://www.deals.example/");

        startActivity(it);
    }

    /**
     * Needs webView assigned by initViews first. Settings and the "AppClientCooperation" bridge
     * are applied before loadUrl, so the first page already has JavaScript and the bridge. Any
     * exception is only printed, which leaves the screen open with no page loaded.
     */
    private void initWebView() {
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            webView.addJavascriptInterface(new JsBridge(this), "AppClientCooperation");

            webSettings.setDomStorageEnabled(true);

            webSettings.setAllowFileAccess(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);

            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // createInstance must run before getInstance; CookieSyncManager.getInstance throws
            // IllegalStateException if no instance was created.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();


            webView.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain-text share through a system chooser: the subject is title, and the body is url
     * followed by the fixed promotional text.
     */
    private void shareText() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url + " \n\n\n示例折扣快讯deals.example：北美最大的中英双语折扣信息网站，每天24小时滚动播出北美最火热的折扣信息。 网址：http://www.deals.example/");
        startActivity(Intent.createChooser(shareIntent, title));
    }


    /**
     * Positions follow the bottom menu order: 0 goes back, or finishes on the success page; 1 goes
     * forward; 2 reloads; 3 opens the popup anchored to the title bar. Back and forward do nothing
     * when there is no history in that direction, and other positions are ignored.
     */
    AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                if (isSuccessPage) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            } else if (position == 1) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            } else if (position == 2) {
                webView.reload();
            } else if (position == 3) {
                menuHelper.showMenu(titleLayout);
            }
        }

    };

    /**
     * Returns without any message when the app check fails. Otherwise it builds the Tencent share
     * bundle from the share title, a summary and url, creates an SDK instance on each call, and
     * posts the actual share to the UI thread.
     */
    private void shareToQq() {
        if (AppChecker.isQqInstalled(this) != true) {
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getShareTitle());
        params.putString("summary", getShareTitle() + " (Android客户端下载地址:http://download.example/qq )");
        params.putString("targetUrl", url);

        final Tencent tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        runOnUiThread(() -> doShareToQq(tencentApi, params));
    }

    /**
     * All listener callbacks are empty, so success, cancel and errors from shareToQzone leave no
     * trace in this screen.
     */
    private void doShareToQq(Tencent tencentApi, Bundle params) {
        tencentApi.shareToQzone(this, params, new IUiListener() {

            @Override
            public void onWarning(int code) {
            }

            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sends one text made of the share title, url and a download note.
     */
    private void shareToWeibo() {
        String shareInfo = getShareTitle() + "。详情请看:" + url + " (来自 @示例折扣快讯  Android客户端下载地址:http://download.example/weibo )";
        WeiboShareUtils.shareToWeibo(this, shareInfo);
    }

    /**
     * Menu actions 3 and 4 differ only in the progress flag passed through to
     * ShareSdkHelper.shareWebPage.
     */
    private void submitWithoutProgress() {
        submitWithPermission(false);
    }

    private void submitWithProgress() {
        submitWithPermission(true);
    }

    /**
     * Stops silently unless the PACKAGE_WECHAT app is installed; otherwise it runs the share on
     * AsyncTaskRunner, off the calling thread.
     */
    private void submitWithPermission(final boolean needProgess) {
        if (AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WECHAT) != true) {
            return;
        }
        AsyncTaskRunner.execute(() -> {
            submitRequest(needProgess);
        });
    }

    private void submitRequest(boolean needProgess) {
        ShareSdkHelper.getInstance(CooperationWebView.this).shareWebPage(url, getShareTitle(), null, null, needProgess);
    }

    /**
     * Action codes come from TagHeaderView: 0 copies url, 1 opens it outside the app, 2 shares
     * text, 3 to 6 are the social shares; any other code is ignored.
     */
    @Override
    public void onMenuAction(int action) {
        switch (action) {
            case 0:
                ClipboardHelper.copyText(this, url, "已经复制到粘贴板");
                break;
            case 1:
                DeepLinkRouter.openExternalUrl(url, this);
                break;
            case 2:
                shareText();
                break;
            case 3:
                submitWithoutProgress();
                break;
            case 4:
                submitWithProgress();
                break;
            case 5:
                shareToWeibo();
                break;
            case 6:
                shareToQq();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooperation_web_layout);
        // On devices with a status-bar height, the title bar grows by that height and pads its
        // content down by the same amount. For example, a 24 px status bar and a 48 px title bar
        // give a 72 px layout with the content starting at 24 px.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleLayout = findViewById(R.id.cooperation_title_layout);
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }
        String cityIdStr = "";
        // The assignment inside the condition stores the extra in the cityId field. An extra of
        // "12" appends "&city_id=12", and a missing or empty extra appends nothing. The value is
        // added without URL encoding.
        if (getIntent().hasExtra("cityId") && !TextUtils.isEmpty(cityId = getIntent().getStringExtra("cityId"))) {
            cityIdStr = "&city_id=" + cityId;
        }
        String cityUrlStr = "";
        if (getIntent().hasExtra("mCityUrl") && !TextUtils.isEmpty(cityUrl = getIntent().getStringExtra("mCityUrl"))) {
            cityUrlStr = "&city_url=" + cityUrl;
        }
        // Parameters are joined with "&", so the base must already carry a query string. For
        // example, base B with city 12 and city URL x becomes B&city_id=12&city_url=x. This must
        // run before initViews, because initWebView loads url.
        url = AppSettings.getLocalBusinessCooperationUrl(this) + cityIdStr + cityUrlStr;
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void closeWindow(View view) {
        finish();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.cooperation_title_layout);
        // The back arrow finishes the activity outright instead of stepping back through page
        // history.
        findViewById(R.id.cooperation_back).setOnClickListener(v -> closeWindow(v));
        webView = (DmWebView) findViewById(R.id.cooperation_webview);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(v -> true);
        menuHelper = new TagHeaderView(this, this);
        bottomMenu = (GridView) findViewById(R.id.buttom_menu_layout);
        progressBar = (ProgressBar) findViewById(R.id.loadbar);
        bottomMenu.setOnItemClickListener(menuItemClickListener);

        // The adapter receives the WebView and is rebuilt on every progress change, so the menu is
        // redrawn against the WebView's current state.
        bottomMenu.setAdapter(new WebBottomMenuAdapter(CooperationWebView.this, 0, webView));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // JavaScript is switched on again at both page start and page finish, on top of
                // the setting made in initWebView.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // on the success page the back menu item closes the screen
                if (url.contains("mob/local/cooperation/success?from=android")) {
                    isSuccessPage = true;
                } else {
                    isSuccessPage = false;
                }
                // Uses a prefix test, so only URLs starting with "tel:" or "mailto:" go to the
                // dialer or email app and are never loaded in the page.
                if (url.startsWith("tel:")) {
                    showDialPrompt(url);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    sendEmail(url);
                    return true;
                }

                // loadPending is cleared only if the previous load had completed; during a partial
                // load it stays set.
                if (loadPending && progress == 100) {
                    loadPending = false;
                }
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, -100);
                // Loading the URL here and returning true keeps every non-tel, non-mailto link
                // inside this WebView, so later links pass through this method again.
                view.loadUrl(url);
                return true;
            }


        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Stored for shouldOverrideUrlLoading before the bar is updated.
                progress = newProgress;
                // This callback hides the bar at 100 and shows it again for any later load.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                bottomMenu.setAdapter(new WebBottomMenuAdapter(CooperationWebView.this, 0, webView));
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String newTitle) {
                super.onReceivedTitle(webView, newTitle);
            }
        });

        // Runs last, so both clients are installed before the first URL is loaded.
        initWebView();
    }

    /**
     * Registered as "AppClientCooperation". Page JavaScript calls its annotated methods on a
     * WebView background thread, not the UI thread.
     */
    public class JsBridge {

        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Walks back one page when history allows, and otherwise closes the screen, so repeated
         * calls eventually leave the activity.
         */
        private void goBackOrFinish() {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                CooperationWebView.this.finish();
            }
        }

        @JavascriptInterface
        public void back() {
            // WebView navigation must happen on the UI thread, so the work is posted there.
            runOnUiThread(() -> goBackOrFinish());
        }

        @JavascriptInterface
        public void viewclose() {
            // Closes the screen at once, whatever history the WebView holds.
            CooperationWebView.this.finish();
        }

    }
}
