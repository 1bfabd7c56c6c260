/*
 * Keeps a pool of pre-created WebViews that already hold a local deal HTML page, so a screen can
 * take one ready to use. preloadWhenIdle adds a view when the main queue goes idle, and obtain
 * pops one or builds one on the spot. Both paths use createWebView, which wraps style text fetched
 * on the IO dispatcher and cached in cachedHtml. Views are built on the application context inside
 * a MutableContextWrapper, and attachContext swaps in the caller's context on hand-out. Neither
 * the pool nor the cache is locked, and the coroutines write the cache on Dispatchers.Main.
 */
package com.draleren.expressnews.dealdetail

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import android.webkit.WebView
import androidx.annotation.UiThread
import ca.com.belvonor.android.R
import com.mb.library.app.App
import com.mb.library.utils.WebStyleLoader
import config.BuildConfig
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PreloadWebView {

    private val webViewPool = Stack<WebView>()

    private var cachedHtml: String? = null
    private var html: String = ""

    private fun createWebView(): WebView {
        val context = App.getInstance()
        val webView: WebView = DmWebView(MutableContextWrapper(context))

        // On a cache miss the page loads only after the fetch finishes, so the returned view may
        // still be blank. A second view created while that fetch runs starts its own fetch.
        if (cachedHtml == null) {
            CoroutineScope(Dispatchers.Main).launch {
                cachedHtml = withContext(Dispatchers.IO) {
                    WebStyleLoader.getDealStyle(context)
                }
                html = context.getString(R.string.html_deal_local_begin_head) +
                        cachedHtml +
                        context.getString(R.string.html_deal_local_end)
                webView.loadDataWithBaseURL(
                    BuildConfig.getBaseUrl(),
                    html,
                    "text/html",
                    "utf-8",
                    null
                )
            }
        } else {
            html = context.getString(R.string.html_deal_local_begin_head) +
                    cachedHtml +
                    context.getString(R.string.html_deal_local_end)
            webView.loadDataWithBaseURL(BuildConfig.getBaseUrl(), html, "text/html", "utf-8", null)
        }

        webView.setFocusableInTouchMode(false)
        webView.setFocusable(false)

        return webView
    }

    private fun attachContext(webView: WebView, context: Context): WebView {
        (webView.context as? MutableContextWrapper)?.baseContext = context
        return webView
    }

    /**
     * 主线程空闲时预创建一个 WebView 放入缓存池（池中最多两个）。
     */
    @UiThread
    fun preloadWhenIdle() {
        Looper.myQueue().addIdleHandler {
            // The size is checked when the handler runs, not when it is posted, so repeated calls
            // still keep the pool at two or fewer.
            if (webViewPool.size < 2) {
                webViewPool.push(createWebView())
            }
            false // 只执行一次，执行后移除该 IdleHandler
        }
    }

    @UiThread
    fun getOrLoadHtml(): String {
        // On a miss this returns an empty string and starts a fetch; a later call returns the
        // style once it has arrived.
        cachedHtml ?: run {
            updateCss()
            return ""
        }
        return cachedHtml!!
    }

    fun obtain(context: Context): WebView {
        return if (webViewPool.isEmpty()) {
            attachContext(createWebView(), context)
        } else {
            attachContext(webViewPool.pop(), context)
        }
    }

    /**
     * Replaces cachedHtml only. Views that have already loaded keep their old page, and html is
     * not rebuilt.
     */
    fun updateCss() {
        CoroutineScope(Dispatchers.Main).launch {
            cachedHtml = withContext(Dispatchers.IO) {
                WebStyleLoader.getDealStyle(App.getInstance())
            }
        }
    }
}
