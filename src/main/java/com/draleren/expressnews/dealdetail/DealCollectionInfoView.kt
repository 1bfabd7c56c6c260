/*
 * Renders one deal's detail section: a title, a price highlight, an update time and an HTML
 * description loaded into an embedded web view. The views must be looked up in bindView before
 * bind writes to them. bind stores a pending action that notifyPageReady delivers at most once:
 * posted 500 ms after the page finishes or its progress reaches 100, run at once when there is no
 * description, with a 3 s post as a backstop. Taps on links in the description go through
 * handleLinkClick, which tries deep-link routes first, then copy and openwechat scheme links, then
 * purchase links, and finally a plain web page.
 */
package com.draleren.expressnews.dealdetail

import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import ca.com.belvonor.android.R

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mb.library.utils.ClipboardHelper
import com.mb.library.utils.WeChatUtils
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.pribenex.detail.DetailSection

import analytics.AnalyticsLogger
import app.deeplink.DeepLinkRouter
import navigation.DealNavigator
import com.mb.library.utils.time.DateTimeUtil

import java.net.URLDecoder
import java.util.HashMap

class DealCollectionInfoView(context: Context, parent: ViewGroup?) :
    DetailSection<DealInfo3?>(
        context,
        parent
    ) {
    private lateinit var titleView: TextView
    private lateinit var highlightView: TextView
    private lateinit var webView: DmWebView
    private lateinit var updateTimeView: TextView
    /**
     * Written at the end of bind; link handling reads it at tap time.
     */
    private var deal: DealInfo3? = null
    /**
     * When non-empty, this replaces PreloadWebView.getOrLoadHtml() as the markup placed between
     * the head string and the description.
     */
    private var fallbackText: String? = null
    /**
     * Callback from bind, nulled by the first notifyPageReady call, so later readiness signals do
     * nothing until the next bind.
     */
    private var pendingAction: Runnable? = null

    override fun getLayoutRes(): Int = R.layout.deal_collection_info

    override fun bindView(rootView: View) {
        titleView = rootView.requireViewById<TextView>(R.id.deal_title)
        highlightView = rootView.requireViewById<TextView>(R.id.deal_highlight)
        updateTimeView = rootView.requireViewById<TextView>(R.id.deal_update_time)

        webView = rootView.requireViewById<DmWebView>(R.id.deal_collection_description)
        setupWebView()
    }

    private fun setupWebView() {
        // Page script reaches CouponJsBridge under the name copyCoupon, which needs the JavaScript
        // setting turned on below.
        webView.addJavascriptInterface(CouponJsBridge(context), "copyCoupon")
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                notifyPageReady(true)
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler, error: SslError
            ) {
                super.onReceivedSslError(view, handler, error)
            }

            override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
                return true
            }

            // True keeps the web view from loading the URL itself, so every tap is routed natively
            // using the deal that is bound when the tap happens.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleLinkClick(url, deal?.dealId, deal?.title, deal?.coupon)
            }
        })
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Both the reported value and the view's own progress must reach 100 before the
                // action is released.
                if (newProgress >= 100 && view.progress >= 100) {
                    notifyPageReady(true)
                }
            }
        })

        val settings = webView.getSettings()
        settings.blockNetworkImage = false

        // From 5.0, HTTPS pages may load HTTP images, but no HTTP scripts.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.javaScriptEnabled = true
    }

    /**
     * With success the action is posted to the web view with a 500 ms delay; otherwise it runs
     * synchronously. Either way the field is nulled, so the page-finished, progress and 3 s
     * timeout signals release it at most once per bind.
     */
    private fun notifyPageReady(success: Boolean) {
        if (pendingAction != null) {
            if (success) {
                webView.postDelayed(pendingAction, 500)
            } else {
                pendingAction!!.run()
            }
        }
        pendingAction = null
    }

    /**
     * Logs only when a deal is bound, passing the fixed source "deal_detail", an empty string and
     * two nulls as the remaining arguments.
     */
    private fun reportDealEvent(action: String, item: String) {
        val deal = this.deal
        if (deal != null) {
            val logger = AnalyticsLogger(context)
            logger.logDealAction(
                action,
                deal.dealId,
                "deal_detail",
                item,
                "",
                null,
                null
            )
        }
    }

    private fun handleLinkClick(
        url: String,
        dealId: String?,
        title: String?,
        coupon: String?
    ): Boolean {
        // With false the web view handles an empty URL itself.
        if (TextUtils.isEmpty(url) || context == null) {
            return false
        }
        // This bundle is passed only to routeTagUrl.
        val sourceMap = Bundle()
        sourceMap.putString("rip", "dpxq")
        sourceMap.putString("rip_value", "")
        sourceMap.putString("rip_position", "0")

        // The first match wins: handleBaoliaoUrl, then the tag route, then the copy scheme, then
        // purchase links, then a generic page.
        val handled = DeepLinkRouter.handleBaoliaoUrl(url, context)
        if (handled) {
            return true
        }

        // A tag route also logs a click, and it records a buy only when dealId is known.
        if (DeepLinkRouter.routeTagUrl(context, url, sourceMap)) {
            val action = AnalyticsLogger.dealContent
            reportDealEvent("deal_click", action)
            if (dealId != null) {
                DealNavigator.recordBuy(context, dealId, "deal", title)
            }
            return true
        }

        val uri = Uri.parse(url)
        // Only host copy on one of the four app schemes reaches this branch; these links are
        // handled in-app and return true without logging anything.
        if ((TextUtils.equals(uri.scheme, "belvonor")
                    || TextUtils.equals(uri.scheme, "dealmooneu")
                    || TextUtils.equals(uri.scheme, "dealmoonde")
                    || TextUtils.equals(uri.scheme, "dealmoonfr")
                    ) && TextUtils.equals(uri.host, "copy")
        ) {
            // A type of openwechat shows a bottom sheet instead of copying. getQueryParameter
            // already decodes the text once, and Uri.decode decodes it again: text=a%2520b gives
            // "a%20b" and then "a b".
            if (TextUtils.equals(uri.getQueryParameter("type"), "openwechat")) {
                var showText = uri.getQueryParameter("text")
                if (!TextUtils.isEmpty(showText)) {
                    showText = Uri.decode(showText)
                }

                val bottomSheetDialog = BottomSheetDialog(context)
                val bottomSheetView =
                    LayoutInflater.from(context).inflate(
                        R.layout.bottom_sheet_open_wechat,
                        null,
                        false
                    )

                // findViewById may return null, so the listeners use ?. and a missing button
                // simply gets no handler.
                val btnOpenWechatView = bottomSheetView.findViewById<TextView>(R.id.btn_open_wechat)
                val btnCancelView = bottomSheetView.findViewById<TextView>(R.id.btn_cancel)

                btnOpenWechatView?.setOnClickListener {
                    WeChatUtils.openWeChat(context, showText, 0)
                    if (bottomSheetDialog.isShowing) {
                        bottomSheetDialog.dismiss()
                    }
                }

                btnCancelView?.setOnClickListener { bottomSheetDialog.dismiss() }

                bottomSheetDialog.setContentView(bottomSheetView)
                bottomSheetDialog.show()
            } else {
                //copy coupon
                val copyText = uri.getQueryParameter("text")
                // The third argument is chosen by AppSettings.isNewsChannelEnabled.
                if (copyText != null) {
                    ClipboardHelper.copyText(
                        context,
                        copyText,
                        if (AppSettings.isNewsChannelEnabled(context)) "已复制" else "Copied"
                    )
                }
            }

            return true
        }
        // Every remaining path logs a click before it opens anything.
        reportDealEvent("deal_click", AnalyticsLogger.dealContent)
        val path = uri.path
        val encodedUrl = uri.getQueryParameter("url")
        var redirectUri: Uri? = null
        if (!TextUtils.isEmpty(encodedUrl)) {
            val decodeUrl = URLDecoder.decode(encodedUrl)
            redirectUri = Uri.parse(decodeUrl)
        }

        // 外部购买
        if (!TextUtils.isEmpty(path) && path!!.contains("/exec/") &&
            deal != null && redirectUri != null && !TextUtils.equals(redirectUri.scheme, "belvonor") &&
            !TextUtils.equals(redirectUri.scheme, "dealmooneu") &&
            !TextUtils.equals(redirectUri.scheme, "dealmoonde") &&
            !TextUtils.equals(redirectUri.scheme, "dealmoonfr")
        ) {
            val deal = this.deal!!
            // 判断是否需要跳出APP购买
            if (deal.openInExternal && !AppSettings.isUserCloseInExternal(context)) {
                // Opening outside the app needs the deal to ask for it and the user not to have
                // turned it off. params carries the coupon when there is one and the tapped URL as
                // buyUrl.
                val params = HashMap<String, String>()
                if (coupon != null) {
                    params["coupon"] = coupon
                }
                params["buyUrl"] = url
                // This uses the once-decoded url parameter, not redirectUri, and falls back to the
                // whole tapped URL when the parameter is empty.
                var realUrl = uri.getQueryParameter("url")
                if (TextUtils.isEmpty(realUrl)) {
                    realUrl = url
                }
                DeepLinkRouter.openShoppingLink(
                    context, deal.openInExternalAppScheme, realUrl, params
                )
                return true
            } else {
                // The coupon flow receives the full tapped URL, not the redirect target.
                DeepLinkRouter.openCouponLink(coupon, "", url, context)
                return true
            }
        }
        // Any link that matched none of the cases above opens as a web page, with an empty first
        // argument.
        DeepLinkRouter.openWebPage("", url, context)
        return true
    }

    /**
     * A null or empty description hides the web view and releases the pending action at once,
     * because no page load will signal.
     */
    private fun loadDescription(desc: String?) {
        if (desc == null || desc.isEmpty()) {
            webView.visibility = View.GONE
            notifyPageReady(false)
            return
        }
        webView.visibility = View.VISIBLE

        // The page is built as head string + fallbackText (or the preloaded HTML when fallbackText
        // is null or empty) + desc + end string.
        val style = context.getString(R.string.html_deal_local_begin_head) +
                (if (fallbackText == null || fallbackText!!.isEmpty()) PreloadWebView.getOrLoadHtml() else fallbackText) +
                desc +
                context.getString(R.string.html_deal_local_end)
        //修改为动态高度
        val mParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A WRAP_CONTENT height lets the web view grow to fit its content.
        webView.setLayoutParams(mParams)

        webView.loadDataWithBaseURL(null, style, "text/html", "utf-8", null)
        // A backstop in case neither page-finished nor progress fires within 3 s; it does nothing
        // if the action was already released.
        webView.postDelayed({ notifyPageReady(true) }, 3000)
    }

    /**
     * Read only in loadDescription, so it has to be set before bind to affect that load.
     */
    fun setFallbackText(fallbackText: String?) {
        this.fallbackText = fallbackText
    }

    /**
     * With a null deal no load starts, the views keep their old text, and the pending action waits
     * for a later ready signal.
     */
    fun bind(deal: DealInfo3?, pendingAction: Runnable?) {
        this.pendingAction = pendingAction
        if (deal != null) {
            loadDescription(deal.desc)
            var title = deal.title
            // isExpired is a string, and only a case-insensitive "true" counts.
            val isExpired = "true".equals(deal.isExpired, true)
            if (isExpired) {
                // 灰显标题
                val paint = titleView.paint
                // Strike-through is ORed into the existing paint flags.
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                paint.isFakeBoldText = false
                title = "[已过期] $title"
                titleView.setTextColor(context.resources.getColor(R.color.pribenex_line_c8c7cc))
            }
            // set title
            titleView.text = title
            // set highlight
            if (isExpired) {
                // 灰显高亮
                highlightView.setTextColor(context.resources.getColor(R.color.color_deal_buy_now_store))
            }
            val listPrice = deal.listPrice
            val titleEx = deal.titleEx
            val price = deal.price
            // A non-empty titleEx wins. Otherwise, price 29.99 with listPrice 49.99 gives
            // "29.99(49.99)", and with no list price the highlight is the price alone.
            val highlight = if (titleEx.isNotEmptyString()) titleEx else if (listPrice.isNotEmptyString()
            ) "$price($listPrice)" else price
            highlightView.text = highlight
            // set update time
            val lastUpdateTime =
                if (deal.collection != null) "更新时间 " + DateTimeUtil.getInterval(
                    deal.time?.toLongOrNull() ?: 0L,
                    true
                ) else null
            // Shown only for deals with a collection; a null or unparseable time becomes 0, and
            // null text clears the view.
            updateTimeView.text = lastUpdateTime
        }
        this.deal = deal
    }

    /**
     * Page script calls this as copyCoupon.copyCoupon(code) on a thread other than the UI thread.
     * It copies the code with "已复制" followed by the code as the third argument.
     */
    class CouponJsBridge(private val context: Context) {
        @JavascriptInterface
        fun copyCoupon(coupon: String) {
            ClipboardHelper.copyText(context, coupon, "已复制" + coupon)
        }
    }
}
