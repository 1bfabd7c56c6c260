package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view for deal pages and its web screens (built in code by PreloadWebView's pool, or from a layout);
 * each user sets the web settings its page needs.
 */
public class DmWebView extends WebView {

    public DmWebView(Context context) {
        super(context);
    }

    public DmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
