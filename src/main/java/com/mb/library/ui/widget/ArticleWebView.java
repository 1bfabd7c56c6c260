package com.mb.library.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import org.json.JSONObject;

import articleevent.ArticleScrollEvent;
import articleevent.EventClickEvent;
import bus.EventBus;

/**
 * Shows an article's HTML body inside the article screen, with the page's style sheet and script. The page talks
 * back through the "belvonor" bridge: section scrolls and event clicks go on the event bus tagged with this view's
 * event id, image taps and the corona-trend share button go to their listeners. The screen tells the page its
 * scroll position, window height and the height of its sticky tab bar (in dp).
 */
public class ArticleWebView extends WebView {
    public interface OnImageClickListener {
        void onImageClick(String imageUrl);
    }

    public interface CoronaInfoShareListener {
        void onTrendShare(String trendUrl, String title);

        /** The page's share button of one region's figures. */
        void onRegionShare(String regionUrl);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private int eventId;
    private String ripSource;
    private Bundle extraBundle;
    private ShoppingGuideItem articleInfo;
    private String pageType;
    private String css;
    private String js;
    private int windowHeight;
    private int tabHeight;
    private OnImageClickListener imageClickListener;
    private CoronaInfoShareListener coronaInfoShareListener;

    public ArticleWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        addJavascriptInterface(new Bridge(), "belvonor");
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setTrackingInfo(String ripSource, Bundle extraBundle) {
        this.ripSource = ripSource;
        this.extraBundle = extraBundle;
    }

    public void setArticleInfo(ShoppingGuideItem article) {
        this.articleInfo = article;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setOnCoronaInfoShareBtnClickListener(CoronaInfoShareListener listener) {
        this.coronaInfoShareListener = listener;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setJs(String js) {
        this.js = js;
    }

    /** The visible height of the article window, in dp; the page uses it for its sticky parts. */
    public void setWindowHeight(int heightDp) {
        this.windowHeight = heightDp;
        callPage("onWindowHeight", String.valueOf(heightDp));
    }

    /** The height of the screen's sticky tab bar, in dp. */
    public void setTabHeight(int heightDp) {
        this.tabHeight = heightDp;
        callPage("onTabHeight", String.valueOf(heightDp));
    }

    /** The sticky tab bar's height in pixels. */
    public int getTabHeight() {
        return Math.round(tabHeight * getResources().getDisplayMetrics().density);
    }

    /** Tells the page the article is scrolled to {@code topDp} going "up" or "down". */
    public void notifyScroll(int topDp, String direction) {
        callPage("onNativeScroll", topDp + ", " + JSONObject.quote(direction == null ? "" : direction));
    }

    public void scrollToSection(String sectionId) {
        callPage("scrollToSection", JSONObject.quote(sectionId == null ? "" : sectionId));
    }

    /** Shows the article body (HTML) wrapped with the page's style sheet and script. */
    public void loadContent(String content) {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">");
        if (!TextUtils.isEmpty(css)) {
            html.append(css.trim().startsWith("<") ? css : "<style>" + css + "</style>");
        }
        html.append("<script>window.dmPage={pageType:").append(JSONObject.quote(pageType == null ? "" : pageType))
                .append(",ripSource:").append(JSONObject.quote(ripSource == null ? "" : ripSource))
                .append(",articleId:").append(JSONObject.quote(articleInfo == null || articleInfo.getId() == null ? "" : articleInfo.getId()))
                .append(",windowHeight:").append(windowHeight).append(",tabHeight:").append(tabHeight).append("};</script>");
        html.append("</head><body>").append(content == null ? "" : content);
        if (!TextUtils.isEmpty(js)) {
            html.append(js.trim().startsWith("<") ? js : "<script>" + js + "</script>");
        }
        html.append("</body></html>");
        loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }

    private void callPage(String function, String args) {
        evaluateJavascript("window." + function + " && window." + function + "(" + args + ");", null);
    }

    private class Bridge {
        @JavascriptInterface
        public void onScroll(String payload) {
            EventBus.getInstance().post(new ArticleScrollEvent(eventId, payload));
        }

        @JavascriptInterface
        public void onEventClick() {
            EventBus.getInstance().post(new EventClickEvent(eventId));
        }

        @JavascriptInterface
        public void onImageClick(String imageUrl) {
            main.post(() -> {
                if (imageClickListener != null) imageClickListener.onImageClick(imageUrl);
            });
        }

        @JavascriptInterface
        public void onTrendShare(String trendUrl, String title) {
            main.post(() -> {
                if (coronaInfoShareListener != null) coronaInfoShareListener.onTrendShare(trendUrl, title);
            });
        }

        @JavascriptInterface
        public void onRegionShare(String regionUrl) {
            main.post(() -> {
                if (coronaInfoShareListener != null) coronaInfoShareListener.onRegionShare(regionUrl);
            });
        }
    }
}
