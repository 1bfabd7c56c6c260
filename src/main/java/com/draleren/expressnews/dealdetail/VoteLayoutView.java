/*
 * Embeds a WebView for a vote page that stays hidden until a URL is given. The constructors
 * inflate the content layout, configure the WebView and hide the container; loadUrl shows the
 * container and loads a non-empty URL. Links are routed in shouldOverrideUrlLoading: the login
 * scheme opens LoginActivity, vote paths stay in this WebView, and anything else goes to
 * DeepLinkRouter. A local broadcast receiver for login actions is registered on attach and
 * unregistered on detach.
 */
package com.draleren.expressnews.dealdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.user.LoginActivity;

import app.deeplink.DeepLinkRouter;

public class VoteLayoutView extends RelativeLayout {

    private RelativeLayout voteContainer;
    private View contentView;
    private String url;
    private WebView webView;
    private View divider;

    private LayoutInflater inflater;

    public VoteLayoutView(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Inflated without a parent and then added as a child of this layout; contentView is what
        // getView returns.
        contentView = inflater.inflate(R.layout.vote_content_layout, null);
        voteContainer = contentView.findViewById(R.id.vote_content_layout);
        webView = contentView.findViewById(R.id.webview_content);
        divider = contentView.findViewById(R.id.line);
        addView(contentView);
    }

    /**
     * Returning true consumes every long press, so the WebView's own long-press handling does not
     * run.
     */
    private static boolean consumeLongClick(View view) {
        return true;
    }

    private void setupWebView() {
        webView.setOnLongClickListener(v -> consumeLongClick(v));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient() {

        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Settings in this block are applied one by one; if one throws, the rest of the block is
        // skipped and the trace is printed.
        try {
            webSettings.setDomStorageEnabled(true);
            // 设置webview运行渲染优先级
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            // 开启内容访问权限，允许WebView使用ContentProviders中内容。
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Checked before any parsing, so a login link never reaches the path test or the
                // router.
                if (url.startsWith("belvonor://login")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                    return true;
                }

                // Only the path is compared. A URL with path /mob/integral/vote/list loads here,
                // while /mob/other or a URL without a path goes to DeepLinkRouter with an empty
                // first argument. Returning true in both cases means the WebView never follows a
                // link on its own.
                String path = Uri.parse(url).getPath();
                if (!TextUtils.isEmpty(path) && path.startsWith("/mob/integral/vote")) {
                    webView.loadUrl(url);
                } else {
                    DeepLinkRouter.openWebPage("", url, getContext());
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true keeps key events from being handled by the WebView.
                return true;
            }


        });
        webView.setWebChromeClient(new WebChromeClient() {

        });
    }

    public VoteLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflater must be set before initViews, and setupWebView needs the WebView that
        // initViews looks up.
        inflater = LayoutInflater.from(context);
        initViews();
        setupWebView();
        // The container stays hidden until loadUrl gets a non-empty URL.
        voteContainer.setVisibility(GONE);
    }


    /** The line under the vote page: its height in px and its color. */
    public void setDivider(int height, int color) {
        if (divider != null) {
            divider.getLayoutParams().height = height;
            divider.setBackgroundColor(color);
            divider.setVisibility(VISIBLE);
        }
    }

    public void loadUrl(String url) {
        this.url = url;
        // An empty or null URL hides the container and loads nothing; whatever page was loaded
        // stays in the WebView.
        if (TextUtils.isEmpty(this.url)) {
            voteContainer.setVisibility(GONE);
            return;
        }
        voteContainer.setVisibility(VISIBLE);
        webView.loadUrl(this.url);
    }

    LoginStateReceiver loginReceiver;

    class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("loginok".equals(action)) {

            }
        }
    }

    protected void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginstatechange");
        intentFilter.addAction("loginok");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginReceiver, intentFilter);
    }

    public void setDividerStyle(int size, int color) {
        divider.setVisibility(VISIBLE);
        divider.setBackgroundColor(color);
        // The cast requires the divider's parent to be a RelativeLayout. Unlike setDivider there
        // is no null check, so the line view must exist in the inflated layout.
        RelativeLayout.LayoutParams lp = (LayoutParams) divider.getLayoutParams();
        lp.height = size;
    }

    public View getView() {
        return contentView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is made on each attach and unregistered on detach, so each attach and
        // detach pair registers and removes its own instance.
        loginReceiver = new LoginStateReceiver();
        registerLoginReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The null check covers a detach that had no earlier attach.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        }
        super.onDetachedFromWindow();
    }
}
