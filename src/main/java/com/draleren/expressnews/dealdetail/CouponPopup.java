/*
 * Shows a coupon's HTML in a WebView inside a full-width popup placed below an anchor view, with a
 * dimmed background that fades in and a menu panel that slides down. The constructor inflates the
 * views and sets up the WebView once. Each show call stores the coupon text, reloads the page and
 * builds a new PopupWindow; hideWithAnimation, or a tap on the background, reverses the animations
 * and then dismisses. Text reaches the clipboard either through page script calling the injected
 * bridge or through a link whose host is copy. Any other link goes to the deep-link router along
 * with the stored coupon text.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import app.deeplink.DeepLinkRouter;
import com.mb.library.utils.ClipboardHelper;
import com.draleren.expressnews.more.set.AppSettings;

public class CouponPopup implements View.OnClickListener {

    protected LayoutInflater inflater;
    protected PopupWindow popupWindow;
    protected View rootView;
    protected Context context;

    private TextView tipView;
    private WebView webView;
    private ImageView background;
    private View menuLayout;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Last text passed to show, kept so the web client can send it along when it routes a link.
     */
    private String couponContent = "";
    /**
     * Injected into the page under the name copyCoupon, so page script reaches it as
     * copyCoupon.copyCoupon(text); the copy uses the outer popup's context.
     */
    public class CouponJsBridge {
        private Context context;
        public CouponJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void copyCoupon(String title) {
            ClipboardHelper.copyText(CouponPopup.this.context, title, AppSettings.isNewsChannelEnabled(CouponPopup.this.context) ? "已复制" : "Copied");
        }
    }
    public CouponPopup(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * Runs once from the constructor, so every show reuses these views and the same WebView.
     * JavaScript must be enabled for the bridge registered below to be reachable; file-URL cross
     * access is turned off.
     */
    private void initViews() {
        rootView = inflater.inflate(R.layout.news_discount_list, null);
        tipView = rootView.findViewById(R.id.coupon_tip);
        if(AppSettings.isNewsChannelEnabled(context)) {
            tipView.setText("点击上面的折扣码，进行复制");
        } else {
            tipView.setText("select the coupon code,and paste to the webpage");
        }

        webView = (WebView) rootView.findViewById(R.id.news_coupon_info);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new CouponJsBridge(context), "copyCoupon");
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new CouponWebViewClient());
        background = (ImageView) rootView.findViewById(R.id.main_bg);
        // Drawable alpha runs from 0 to 255, so 100 leaves the dim layer partly see-through; taps
        // on it reach onClick.
        background.getBackground().setAlpha(100);
        background.setOnClickListener(this);
        menuLayout = rootView.findViewById(R.id.pop_menu_layout);
    }

    /**
     * Dismisses the popup and destroys the WebView, then clears the view fields, so the instance
     * is meant to be dropped afterwards rather than shown again.
     */
    public void release() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        rootView = null;
        inflater = null;
        popupWindow = null;
        webView.clearCache(true);
        webView.removeAllViews();
        webView.clearMatches();
        webView.destroy();
        webView = null;
    }

    /**
     * Runs the show animation in reverse: the background fades out while the menu slides up by its
     * own height, both over 500 ms. The popup is dismissed only when the slide ends, so the panel
     * stays visible while it moves. This needs an earlier show, because the end callback dismisses
     * popupWindow.
     */
    public void hideWithAnimation() {
        background.clearAnimation();
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        background.setAnimation(animation);
        menuLayout.clearAnimation();
        menuLayout.setVisibility(View.VISIBLE);
        Animation aniSlide = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1);
        aniSlide.setDuration(500);
        aniSlide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }
        });
        menuLayout.setAnimation(aniSlide);
    }

    /**
     * Returns false before the first show and after release, since popupWindow is null then.
     */
    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * The text is stored before the anchor check, so a null anchor still changes what link routing
     * sends, but nothing is loaded or shown. The page is the begin template, the raw text and the
     * end template joined and loaded with a null base URL; if loading throws, the error is printed
     * and the popup still opens.
     */
    public void show(View anchorView, String coupon_text) {

        couponContent  = coupon_text;

        if (anchorView == null) {
            return;
        }

        try {
            StringBuffer couponInfoHead = new StringBuffer();
            couponInfoHead.append(context.getString(R.string.html_coupon_begin));
            couponInfoHead.append(couponContent);
            couponInfoHead.append(context.getString(R.string.html_template_end));
            webView.loadDataWithBaseURL(null, couponInfoHead.toString(), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new window is built on each call, so a listener takes effect only if
        // setOnDismissListener ran before this call.
        popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        popupWindow.setFocusable(true);
        // Touches outside don't dismiss; closing goes through the background tap or
        // hideWithAnimation.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        // From API 24 the popup is placed by hand to fill the space from the anchor's bottom edge
        // down to the screen bottom. For example, a 1920 px display with the anchor top at y=300
        // and height 100 gives a height of 1520 and a top at y=400. Older versions use
        // showAsDropDown.
        if (Build.VERSION.SDK_INT>=24) {
            final int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int y = location[1];
            int height = anchorView.getHeight();
            int dm = context.getResources().getDisplayMetrics().heightPixels;
            int w = dm - y - height;
            popupWindow.setHeight(w);
            popupWindow.showAtLocation(anchorView, Gravity.TOP,0, y + height);
        } else {
            popupWindow.showAsDropDown(anchorView);
        }
        popupWindow.update();
        // Entry animation: the background fades in while the menu slides down from one own-height
        // above into place, both over 500 ms.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        background.setAnimation(animation);
        menuLayout.setVisibility(View.VISIBLE);
        Animation aniSlideShow = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
                -1, Animation.RELATIVE_TO_SELF, 0);
        aniSlideShow.setDuration(500);
        menuLayout.setAnimation(aniSlideShow);
    }

    /**
     * Only the background view has this listener, so a tap on the dim area closes the popup with
     * animation.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.main_bg) {
            hideWithAnimation();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Turns JavaScript on again when each page starts and finishes, and takes over every link the
     * page opens.
     */
    private class CouponWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Returns true for every URL, so the WebView never navigates by itself. A URL with host
         * copy and a text parameter, such as one ending in copy?text=SAVE10, puts SAVE10 on the
         * clipboard. A copy URL without text, like any other URL, goes to the router.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String text = "copy".equals(uri.getHost()) ? uri.getQueryParameter("text") : null;
            if (text == null) {
                DeepLinkRouter.openCouponLink(couponContent, "", url,context);
            } else {
                ClipboardHelper.copyText(context, text, AppSettings.isNewsChannelEnabled(context) ? "已复制" : "Copied");
            }
            return true;
        }
    }
}
