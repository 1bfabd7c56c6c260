/*
 * Builds and fills the header of a deal detail screen: it inflates a header layout, fills a detail
 * ViewStub once, and hosts a shared WebView that shows the deal description as locally built HTML.
 * The usual call order is: the constructor inflates the views and sets up the WebView, subclasses
 * bind their views, then setDealData stores the deal and a pending task and binds every header
 * field through bindDeal. The description load decides when the WebView becomes visible and when
 * the pending task runs. Taps on links inside the page go through handleUrl, which routes them,
 * copies text, opens a bottom sheet or reports a buy click, and passes some actions to the
 * ActionListener. Calendar permission and event insertion back the appointment row.
 */
package com.draleren.expressnews.dealdetail;

import com.yanzhenjie.permission.AndPermission;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealHaitao;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.utils.CalendarHelper;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import net.ApiCallback;
import config.BuildConfig;

import calendar.CalendarEventModel;

import app.disclosure.DisclosureInfo;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.HaitaoItem;

import analytics.AnalyticsLogger;

import app.deeplink.DeepLinkRouter;

import app.store.StoreInfo;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

import navigation.DealNavigator;

import com.mb.library.utils.time.DateTimeUtil;

import com.yanzhenjie.permission.PermissionListener;

/**
 * Subclasses supply the detail layout and the bindDetail and onDetailInflated hooks, and receive
 * API results through the ApiCallback methods below.
 */
public abstract class ActionPresenter implements View.OnClickListener, ApiCallback {
    private static final String TAG = ActionPresenter.class.getSimpleName();
    /**
     * Stays false until bindDeal has bound a non-null deal and started the description load;
     * nothing here sets it back to false.
     */
    public boolean contentReady = false;
    /**
     * Guards the detail stub so that inflateDetail, which runs from both the constructor and
     * setDealData, inflates it only once.
     */
    protected boolean detailInflated = false;
    protected Context context;
    protected LayoutInflater inflater;
    protected WebView webView;
    protected View loadingView;
    protected View rootView;
    private final LoadingDialog loadingDialog;
    protected DealInfo3 deal;
    protected TextView timeView;
    /**
     * Task handed in by setDealData; revealWebContent runs it once and then clears it.
     */
    private Runnable pendingRunnable;

    /**
     * Codes sent here: 1 when the title or price area is tapped (via null), and 7 with the tapped
     * URL when a page link path contains /exec/ and a deal is set.
     */
    public interface ActionListener {
        void onAction(int from, String via);
    }

    protected ActionListener listener;
    private TextView tagView;
    private TextView titleView;
    private TextView sourceView;
    private LinearLayout priceLayout;
    private TextView priceView;
    private StrikeThroughTextView listPriceView;
    private TextView percentDropView;
    /**
     * Subclasses may return another header layout; it must contain the detail_layout stub,
     * web_detail_layout container and web_loading view that the setup code looks up.
     */
    protected int getHeaderLayoutRes() {
        return R.layout.news_detail_header_ex_layout;
    }

    /**
     * A value of 0 or less skips the stub inflation, but onDetailInflated still runs and the
     * detail is still marked as inflated.
     */
    protected int getDetailLayoutRes() {
        return R.layout.news_detail_header_web_above_deal;
    }

    /**
     * Called from bindDeal with a non-null deal, after the imgUrls fallback and before the shared
     * title, price and time fields are bound.
     */
    public abstract void bindDetail(DealInfo3 dealInfo3);

    /**
     * Runs at most once, the first time during this class's constructor, so an override runs
     * before the subclass's own field initializers and constructor body.
     */
    public abstract void onDetailInflated();

    private View overseasInfoLayout;
    private TextView overseasCountryView, overseasPaymentView, overseasDeliveryView, overseasPriceView;
    private View appointmentLayout;
    private TextView appointmentTimeView;

    /**
     * initView runs last, so context, inflater, loadingDialog and listener are already set when
     * the subclass hooks are called.
     */
    public ActionPresenter(Context context, ActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setMessage("Loading...");
        this.listener = listener;
        initView();
    }

    /**
     * Sends one of two buy events: a deal event when isDealClick is true, otherwise a baoliao
     * event keyed "baoliao-" plus the deal id. Both branches return at once when analytics is
     * disabled and read fields of the current deal.
     */
    protected void trackBuyClick(boolean isDealClick, String location) {
        if (isDealClick) {
            if (!AppConfig.isAnalyticsEnabled()) return;
            AnalyticsEvent event = new AnalyticsEvent();
            event.type = "deal";
            event.dealId = deal.dealId;
            // The store name comes from DealDetail2 directly, or from a DisclosureInfo store only
            // when that store is non-null.
            if (deal instanceof DealDetail2) event.store = ((DealDetail2) deal).getStore();
            else if (deal instanceof DisclosureInfo && ((DisclosureInfo) deal).getStore() != null)
                event.store = ((DisclosureInfo) deal).getStore().getName();
            event.editorId = deal.getEditorId();
            event.channelId = deal.getChannelId();
            event.source = "dm";
            String categoryID = DealInfo3.getGaDimensionCategoryId(deal);
            // A category id of "12" gives "deal-12"; an empty id leaves the category unset.
            if (!TextUtils.isEmpty(categoryID)) event.category = "deal-" + categoryID;
            AnalyticsTracker.trackEvent("dm-deal-buy", location, AnalyticsParams.of("dealdetail"), event);
        } else {
            if (!AppConfig.isAnalyticsEnabled()) return;
            AnalyticsEvent event = new AnalyticsEvent();
            event.type = "baoliao";
            event.itemId = String.format("baoliao-%s", deal.dealId);
            event.source = "dm";
            if (deal instanceof DisclosureInfo) {
                StoreInfo store = ((DisclosureInfo) deal).getStore();
                if (null != store) event.store = store.getName();
            }
            event.editorId = deal.getEditorId();
            event.channelId = deal.getChannelId();
            event.source = "dm";
            String categoryID = DealInfo3.getGaDimensionCategoryId(deal);
            if (!TextUtils.isEmpty(categoryID)) event.category = "baoliao-" + categoryID;
            // A non-empty category path from the analytics info replaces the id-based category, so
            // "a/b" gives "baoliao-a/b".
            if (deal.getGoogleAnalyticsInfo() != null && !TextUtils.isEmpty(deal.getGoogleAnalyticsInfo().getCategoryPath()))
                event.category = "baoliao-" + deal.getGoogleAnalyticsInfo().getCategoryPath();
            AnalyticsTracker.trackEvent("dm-baoliao-buy", location, AnalyticsParams.of("baoliaodetail"), event);
        }
    }

    /**
     * Does nothing while no deal is set; passes this presenter as the callback, so a failure
     * reaches onError.
     */
    protected void reportDealEvent(String event, String via) {
        if (deal != null) {
            new AnalyticsLogger(context).logDealAction(event, deal.dealId, "deal_detail", via, "", this, null);
        }
    }

    public void onComplete(Object key, Object value) {

    }

    @Override
    public void onResult(Object key, Object value) {

    }

    /**
     * Any API failure reported to this presenter shows a generic toast and closes the loading
     * dialog.
     */
    @Override
    public void onError(Object key, Object value) {
        ToastUtils.showToast("error");
        loadingDialog.dismiss();
    }

    @Override
    public void onProgress(float progress) {

    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Header first, because both the detail stub and the WebView container are looked up inside
     * rootView.
     */
    public void initView() {
        inflateHeader();
        inflateDetail();
        setupWebView();
    }

    /**
     * After the first pass the flag stays true, so later calls do not touch the stub again.
     */
    private void inflateDetail() {
        if (isDetailNotInflated()) {
            inflateDetailStub();
            onDetailInflated();
            detailInflated = true;
        }
    }

    /**
     * Skips deals with no appointment time above 0. The event uses the deal title, and a
     * description with the refer URL after a "URL" line.
     */
    private void insertCalendarEvent() {
        if (null != deal && deal.getAppointmentTime() > 0) {
            CalendarEventModel event = new CalendarEventModel();
            event.setTitle(deal.title);
            event.setDesc("URL\n" + deal.referUrl);
            event.setAlarmTime(10);
            event.setStartTime(DateTimeUtil.toMillis(deal.getAppointmentTime()));
            event.setAlarm(true);
            CalendarHelper.addCalendarEvent(context, event);
        }
    }

    /**
     * Both READ_CALENDAR and WRITE_CALENDAR must be granted; if either is missing the request is
     * made, and the event is added only from its success callback.
     */
    private void onAppointmentClick(View view) {
        if (!AndPermission.hasPermission(context,
                android.Manifest.permission.READ_CALENDAR,
                android.Manifest.permission.WRITE_CALENDAR)) {
            requestCalendarPermission();
        } else {
            checkCalendarAndAdd();
        }
    }

    /**
     * Both helpers call revealWeb(true), which makes the WebView visible and hides the loading
     * view but never runs the pending task.
     */
    private void showWeb() {
        revealWeb(true);
    }

    private void hideWeb() {
        revealWeb(false);
    }

    private boolean isDetailNotInflated() {
        return !detailInflated;
    }

    private void revealWeb(boolean animation) {
        revealWebContent(animation, true);
    }

    /**
     * Shows the WebView and hides the loading view. The pending task runs only when animation is
     * false: 500 ms later when delay is true, or on the next message loop pass when false. It is
     * cleared right away, so the first of several callers runs it and later calls find it null.
     */
    private void revealWebContent(boolean animation, boolean delay) {
        if (webView.getVisibility() != View.VISIBLE) webView.setVisibility(View.VISIBLE);
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (pendingRunnable != null && !animation) {
            webView.postDelayed(pendingRunnable, delay ? 500 : 0);
            pendingRunnable = null;
        }
    }

    /**
     * Shows the decoded text as a toast and closes the sheet only if it is still showing.
     */
    private void onOpenWechatClick(String data, BottomSheetDialog dialog, View v) {
        showToast(data);
        if (dialog.isShowing()) dialog.dismiss();
    }

    private static void dismissDialog(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    private void showToast(String data) {
        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both callbacks check the same request code 10000 so they react only to this request.
     */
    private void requestCalendarPermission() {
        AndPermission.with(context).requestCode(10000)
                .permission(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR)
                .callback(new PermissionListener() {
                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 10000) {
                            ToastUtils.showToast("请授予访问日历权限！");
                        }
                    }

                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        // The grant is checked again for both permissions, so a partial grant does
                        // not lead to an insert.
                        if (requestCode == 10000 && AndPermission.hasPermission(context,
                                android.Manifest.permission.READ_CALENDAR,
                                android.Manifest.permission.WRITE_CALENDAR)) {
                            checkCalendarAndAdd();
                        }
                    }

                }).start();
    }

    /**
     * With no WebView or empty content nothing is loaded; if a WebView exists and a task is
     * pending, that task is run right away through revealWebContent(false, false).
     */
    private void loadDescriptionHtml(String content, WebView webView) {
        if (webView == null || TextUtils.isEmpty(content)) {
            if (webView != null && pendingRunnable != null) revealWebContent(false, false);
            return;
        }
        // Page layout: head string, then customDesc if set or else the preloaded HTML, then the
        // description, then the closing string.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.html_deal_local_begin_head));
        if (!TextUtils.isEmpty(customDesc)) stringBuilder.append(customDesc);
        else stringBuilder.append(PreloadWebView.INSTANCE.getOrLoadHtml());
        stringBuilder.append(content).append(context.getString(R.string.html_deal_local_end));
        // Relative links and assets in the description resolve against the configured base URL.
        webView.loadDataWithBaseURL(BuildConfig.getBaseUrl(), stringBuilder.toString(), "text/html", "utf-8", null);
        // Timed reveals at 1.5 s and 3 s show the WebView even if no finish or progress callback
        // has arrived. Both use revealWeb(true), so the pending task still waits for
        // onPageFinished or full progress.
        webView.postDelayed(() -> showWeb(), 1500);
        webView.postDelayed(() -> hideWeb(), 3000);
    }

    /**
     * An event is inserted when a calendar id of 0 or more is found, or when a user is logged in
     * with a cached email. Otherwise a toast asks for a system calendar account.
     * insertCalendarEvent still skips deals without an appointment time.
     */
    private void checkCalendarAndAdd() {
        int id = CalendarHelper.queryCalendarId(context);
        if (id >= 0) insertCalendarEvent();
        else if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.getCachedEmail()))
            insertCalendarEvent();
        else ToastUtils.showToast("请先设置系统日历账号");
    }

    /**
     * Binds every shared header field from deal, then starts the description load; the views from
     * bindViews must already be assigned. A null deal only hides the overseas block.
     */
    private void bindDeal() {
        if (null == deal) {
            if (null != overseasInfoLayout) overseasInfoLayout.setVisibility(View.GONE);
            return;
        }
        // When there is no image list but a single imgUrl exists, a one-item list is built from it
        // so bindDetail can rely on imgUrls.
        if (deal.imgUrls == null || deal.imgUrls.size() == 0)
            if (deal.imgUrl != null) {
                deal.imgUrls = new ArrayList<>(1);
                deal.imgUrls.add(deal.imgUrl);
            }
        bindDetail(deal);
        String isExpired = deal.isExpired;
        if (isExpired != null) {
            // Only the exact text "true", in any case, marks the deal as expired; the flag is OR'd
            // into the title paint so other paint flags stay set.
            if (isExpired.equalsIgnoreCase("true")) {
                Paint paint = titleView.getPaint();
                paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                paint.setFakeBoldText(false);
            }
        }
        // The source line is set only for DealDetail2 and DisclosureInfo; other deal types leave
        // sourceView as it was.
        if (deal instanceof DealDetail2) {
            StringBuilder builder = new StringBuilder();
            if (null != deal.author && !TextUtils.isEmpty(deal.author.getName()))
                builder.append("acme爆料").append(" @").append(deal.author.getName());
            else {
                if (AppFlavorUtils.isUk(context)) builder.append("来自 uk.acme.example");
                else if (AppFlavorUtils.isCa(context)) builder.append("来自 ca.acme.example");
                else if (AppFlavorUtils.isAu(context)) builder.append("来自 au.acme.example");
                else if (AppFlavorUtils.isFr(context)) builder.append("来自 fr.acme.example");
                else if (AppFlavorUtils.isDe(context)) builder.append("来自 de.acme.example");
                else builder.append("来自 acme.example");
            }
            sourceView.setText(builder);
        } else if (deal instanceof DisclosureInfo) {
            DisclosureInfo disclosure = (DisclosureInfo) deal;
            StringBuilder builder = new StringBuilder("acme爆料");
            if (null != disclosure.author && !TextUtils.isEmpty(disclosure.author.getName()))
                builder.append(" @").append(disclosure.author.getName());
            sourceView.setText(builder);
        }
        // The description load inside setDescription may run or schedule the pending task before
        // contentReady becomes true.
        timeView.setText(buildTimeText(deal));
        setDescription(deal.desc);
        contentReady = true;
        String isExclusive = deal.isExclusive;
        // Exclusive wins over hot; when neither is "true" the tag is cleared and hidden.
        if ("true".equalsIgnoreCase(isExclusive)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText("独家");
            tagView.setBackgroundResource(R.drawable.icon_exclusive);
        } else {
            String hot = deal.hot;
            if ("true".equalsIgnoreCase(hot)) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText("热门");
                tagView.setBackgroundResource(R.drawable.icon_hot);
            } else {
                tagView.setText("");
                tagView.setVisibility(View.GONE);
            }
        }
        String title = deal.title;
        // An expired deal also gets a title prefix and gray title and price colors.
        if (isExpired != null) {
            if (isExpired.equalsIgnoreCase("true")) {
                title = "[已过期] " + title;
                titleView.setTextColor(context.getResources().getColor(R.color.pribenex_line_c8c7cc));
                priceView.setTextColor(context.getResources().getColor(R.color.color_deal_buy_now_store));
            }
        }
        titleView.setText(title);
        if (!TextUtils.isEmpty(deal.percDropped)) {
            percentDropView.setText(deal.percDropped);
            percentDropView.setVisibility(View.VISIBLE);
        } else {
            percentDropView.setText("");
            percentDropView.setVisibility(View.GONE);
        }
        // The price row starts hidden. A non-empty titleEx wins over price and hides the list
        // price and percent drop shown just above. With neither value the row stays hidden.
        priceLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(deal.titleEx)) {
            priceLayout.setVisibility(View.VISIBLE);
            listPriceView.setVisibility(View.GONE);
            percentDropView.setVisibility(View.GONE);
            priceView.setText(deal.titleEx);
        } else if (!TextUtils.isEmpty(deal.price)) {
            priceLayout.setVisibility(View.VISIBLE);
            priceView.setText(deal.price);
            if (!TextUtils.isEmpty(deal.listPrice))
                listPriceView.setText(" " + deal.listPrice + " ");
            else listPriceView.setText("");
        }
        // Overseas info is shown only when the deal carries a haitao block.
        DealHaitao dealHaitao = deal.deal_haitao;
        if (null != dealHaitao) {
            String name;
            // Cross-border and domestic e-commerce keep the default China flag
            int flagId = R.drawable.flag2_china;
            String countryCode = dealHaitao.getCountry();
            // A null country code gets no name and flag 0, so the country view is hidden.
            if (null != countryCode)
                switch (countryCode) {
                    case "AU":
                        flagId = R.drawable.flag2_australia;
                        name = "澳大利亚";
                        break;
                    case "CA":
                        flagId = R.drawable.flag2_canada;
                        name = "加拿大";
                        break;
                    case "FR":
                        flagId = R.drawable.flag2_france;
                        name = "法国";
                        break;
                    case "JP":
                        flagId = R.drawable.flag2_japan;
                        name = "日本";
                        break;
                    case "KR":
                        flagId = R.drawable.flag_korea;
                        name = "韩国";
                        break;
                    case "NZ":
                        flagId = R.drawable.flag2_newsland;
                        name = "新西兰";
                        break;
                    case "UK":
                        flagId = R.drawable.flag2_britain;
                        name = "英国";
                        break;
                    case "DEU":
                        flagId = R.drawable.flag2_germany;
                        name = "德国";
                        break;
                    // CBEC and CNEC keep the default China flag and only change the name.
                    case "CBEC":
                        name = "跨境电商";
                        break;
                    case "CNEC":
                        name = "国内电商";
                        break;
                    // Unknown codes such as "US" clear the flag, which hides the country view.
                    default:
                        name = null;
                        flagId = 0;
                        break;
                }
            else {
                name = null;
                flagId = 0;
            }
            // Resource ids from R are positive, so flagId > 0 means a known country code was
            // matched.
            boolean hasFlagResource = flagId > 0;
            if (hasFlagResource) {
                Drawable drawable = ContextCompat.getDrawable(context, flagId);
                overseasCountryView.setText(name);
                if (drawable != null) {
                    int drawableDirectWidth = drawable.getIntrinsicWidth();
                    int drawableDirectHeight = drawable.getIntrinsicHeight();
                    // Each side is capped at 14 dp: at density 3 the cap is 42 px, so a 60×40
                    // drawable gets 42×40 bounds while a 30×30 one keeps its size.
                    int pxSize = (int) (App.density * 14);
                    if (drawableDirectWidth > pxSize) drawableDirectWidth = pxSize;
                    if (drawableDirectHeight > pxSize) drawableDirectHeight = pxSize;
                    drawable.setBounds(0, 0, drawableDirectWidth, drawableDirectHeight);
                }
                overseasCountryView.setCompoundDrawables(drawable, null, null, null);
                overseasCountryView.setVisibility(View.VISIBLE);
            } else overseasCountryView.setVisibility(View.GONE);
            // Null items are skipped; for names "A" and "B" the loop builds "A | B | ", and the
            // delete cuts the last separator to give "A | B".
            StringBuilder paymentBuilder = new StringBuilder();
            if (null != dealHaitao.getSummaryPayment())
                for (HaitaoItem payment : dealHaitao.getSummaryPayment())
                    if (payment != null) {
                        String paymentName = payment.getName();
                        paymentBuilder.append(paymentName).append(" | ");
                    }
            if (paymentBuilder.length() > 0)
                paymentBuilder.delete(paymentBuilder.lastIndexOf(" | "), paymentBuilder.length());
            if (null != overseasPaymentView)
                if (paymentBuilder.length() > 0) {
                    overseasPaymentView.setVisibility(View.VISIBLE);
                    overseasPaymentView.setText(paymentBuilder);
                } else overseasPaymentView.setVisibility(View.GONE);
            // Shipping names are joined the same way as payment names.
            StringBuilder deliveryBuilder = new StringBuilder();
            if (null != dealHaitao.getShipping())
                for (HaitaoItem payment : dealHaitao.getShipping())
                    if (payment != null) {
                        String paymentName = payment.getName();
                        deliveryBuilder.append(paymentName).append(" | ");
                    }
            if (deliveryBuilder.length() > 0)
                deliveryBuilder.delete(deliveryBuilder.lastIndexOf(" | "), deliveryBuilder.length());
            if (null != overseasDeliveryView)
                if (deliveryBuilder.length() > 0) {
                    overseasDeliveryView.setVisibility(View.VISIBLE);
                    overseasDeliveryView.setText(deliveryBuilder);
                } else overseasDeliveryView.setVisibility(View.GONE);
            if (null != overseasPriceView)
                if (!TextUtils.isEmpty(dealHaitao.getPrice())) {
                    overseasPriceView.setVisibility(View.VISIBLE);
                    overseasPriceView.setText("约" + dealHaitao.getPrice());
                } else overseasPriceView.setVisibility(View.GONE);
            // The block is shown when any single part has content: a flag, payments, shipping or a
            // price.
            boolean isShowOverseasInfo = hasFlagResource || paymentBuilder.length() > 0 || deliveryBuilder.length() > 0 || !TextUtils.isEmpty(dealHaitao.getPrice());
            if (null != overseasInfoLayout)
                overseasInfoLayout.setVisibility(isShowOverseasInfo ? View.VISIBLE : View.GONE);
        } else if (null != overseasInfoLayout) overseasInfoLayout.setVisibility(View.GONE);
        if (null != appointmentLayout) {
            // The row appears only while the appointment time is in the future; tapping it starts
            // the permission and calendar insert flow.
            if (DateTimeUtil.toMillis(deal.getAppointmentTime()) > System.currentTimeMillis()) {
                appointmentLayout.setVisibility(View.VISIBLE);
                String timeStr = "开始时间：" + DateTimeUtil.getIntervalDate(deal.getAppointmentTime(), AppSettings.isNewsChannelEnabled());
                appointmentTimeView.setText(timeStr);
                appointmentLayout.setOnClickListener(ActionPresenter.this::onAppointmentClick);
            } else appointmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both time fields are read as seconds and scaled to milliseconds. A bad number in time is
     * ignored and treated as 0. With neither time above 0 the result is an empty string.
     */
    private String buildTimeText(@NonNull DealInfo3 info) {
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which still fits in an int before widening to
        // long.
        final long HOUR_72 = 3 * 24 * 60 * 60 * 1000;
        StringBuilder timeStr = new StringBuilder();
        long publishedMillis = info.getFirstPublishedTime() * 1000L, updatedMillis = 0;
        try {
            if (!TextUtils.isEmpty(info.time))
                updatedMillis = Long.parseLong(info.time) * 1000;
        } catch (NumberFormatException ignored) {
        }
        // Recently published deals show both update and publish time
        if (publishedMillis > 0 && (System.currentTimeMillis() - publishedMillis) < HOUR_72) {
            String publishedText = DateTimeUtil.getInterval(publishedMillis, AppSettings.isNewsChannelEnabled(context));
            String updatedText = null;
            if (updatedMillis > 0)
                updatedText = DateTimeUtil.getInterval(updatedMillis, AppSettings.isNewsChannelEnabled(context));
            // For a deal published 2 h ago and updated 30 min ago the text is the update interval,
            // "更新", " · ", the publish interval, then "发布". If both intervals format the same,
            // only the publish part is shown.
            if (updatedText == null || TextUtils.equals(publishedText, updatedText))
                timeStr.append(publishedText).append("发布");
            else timeStr.append(updatedText).append("更新").append(" · ").append(publishedText).append("发布");
        } else if (updatedMillis > 0)
            timeStr.append(DateTimeUtil.getInterval(updatedMillis, AppSettings.isNewsChannelEnabled(context))).append("更新");
        return timeStr.toString();
    }

    /**
     * Inflated with no parent, so the header is not attached here; callers get it through
     * getRootView.
     */
    private void inflateHeader() {
        rootView = inflater.inflate(getHeaderLayoutRes(), null);
    }

    /**
     * Only a ViewStub is inflated, so a layout whose detail_layout is a plain view skips this
     * step.
     */
    private void inflateDetailStub() {
        View view = rootView.findViewById(R.id.detail_layout);
        if (view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            int layout = getDetailLayoutRes();
            if (layout > 0) {
                stub.setLayoutResource(layout);
                stub.inflate();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        // The WebView comes from PreloadWebView and is added at index 0 of the container, so it
        // sits before any other children there.
        webView = PreloadWebView.INSTANCE.obtain(context);
        ViewGroup container = rootView.findViewById(R.id.web_detail_layout);
        container.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView = rootView.findViewById(R.id.web_loading);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        // Page scripts reach copyCoupon through the JavaScript object named "copyCoupon".
        webView.addJavascriptInterface(new CouponJsBridge(), "copyCoupon");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // A finished page reveals the WebView and runs any pending task.
            public void onPageFinished(WebView view, String url) {
                revealWeb(false);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Requests with a certificate error are cancelled
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes through handleUrl, with null id and title while no deal is
                // set.
                return (deal == null) ? handleUrl(url, null, null) : handleUrl(url, deal.dealId, deal.title);
            }

            // Returning true keeps key events away from the WebView, so the host handles them.
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return true;
            }
        });
        settings.setPluginState(WebSettings.PluginState.ON);
        // Pages loaded from file URLs get no access to other file or cross-origin content.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Full progress also reveals the WebView; with onPageFinished, the first of the
                // two to fire runs the pending task.
                if (newProgress >= 100 && view.getProgress() >= 100) revealWeb(false);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The WebView starts invisible and becomes visible only through revealWebContent.
        webView.setVisibility(View.INVISIBLE);
    }

    private static boolean isAcmeHost(String host) {
        return host != null && (host.equals("acme.example") || host.endsWith(".acme.example"));
    }

    /**
     * Fills the header view fields that bindDeal uses; it must run before setDealData with a
     * non-null deal. The overseas and appointment views may be missing from a layout, and bindDeal
     * checks them for null.
     */
    protected void bindViews() {
        timeView = (TextView) rootView.findViewById(R.id.item_time);
        tagView = (TextView) rootView.findViewById(R.id.item_activity_tag);
        titleView = (TextView) rootView.findViewById(R.id.item_name);
        titleView.setOnClickListener(this);
        sourceView = (TextView) rootView.findViewById(R.id.item_source);
        priceLayout = rootView.findViewById(R.id.price_layout);
        priceLayout.setOnClickListener(this);
        View titleInfoLayout = rootView.findViewById(R.id.title_info_layout);
        // The title info area gets this click listener too, but onClick acts only on the item_name
        // and price_layout ids.
        if (titleInfoLayout != null) titleInfoLayout.setOnClickListener(this);
        priceView = rootView.findViewById(R.id.item_price);
        listPriceView = rootView.findViewById(R.id.item_list_price);
        percentDropView = rootView.findViewById(R.id.item_price_off);
        overseasInfoLayout = rootView.findViewById(R.id.layout_overseas_info);
        overseasCountryView = rootView.findViewById(R.id.item_overseas_country);
        overseasPaymentView = rootView.findViewById(R.id.item_overseas_payment);
        overseasDeliveryView = rootView.findViewById(R.id.item_overseas_delivery);
        overseasPriceView = rootView.findViewById(R.id.item_overseas_price);
        appointmentLayout = rootView.findViewById(R.id.layout_appointment_time);
        appointmentTimeView = rootView.findViewById(R.id.appointment_time);
    }

    /**
     * Takes effect on the next description load; when empty, the preloaded HTML is used instead.
     */
    public void setCustomDesc(String desc) {
        customDesc = desc;
    }

    /**
     * Volatile, so a value set from another thread is seen by the next loadDescriptionHtml.
     */
    private volatile String customDesc;

    /**
     * Order matters: the deal and pending task are stored before inflateDetail and bindDeal,
     * because bindDeal's description load is what runs or schedules the task.
     */
    public void setDealData(DealInfo3 deal, Runnable pendingRun) {
        this.deal = deal;
        pendingRunnable = pendingRun;
        inflateDetail();
        bindDeal();
    }

    /**
     * Loads the HTML into the presenter's own WebView; an empty desc only flushes a pending task.
     */
    public void setDescription(String desc) {
        loadDescriptionHtml(desc, webView);
    }

    /**
     * Returns false only for an empty URL; every other URL is handled here and kept out of the
     * WebView. Baoliao links and tag links are routed first; the app's own schemes are handled
     * next; any other URL counts as a buy click.
     */
    protected boolean handleUrl(String url, String dealId, String dealTitle) {
        if (TextUtils.isEmpty(url)) return false;
        Bundle bundle = new Bundle();
        // These placement values travel only with the tag route below.
        bundle.putString("rip", "dpxq");
        bundle.putString("rip_value", "");
        bundle.putString("rip_position", "0");
        if (DeepLinkRouter.handleBaoliaoUrl(url, context)) {
            boolean success = true;
            String location = "buy-dm-dealdetail-content";
            // A DisclosureInfo counts as a deal only when its state is "index" and its cn state is
            // "published". Otherwise the baoliao event and location are used. Any other deal type
            // stays a deal click.
            if (deal instanceof DisclosureInfo) {
                DisclosureInfo disclosure = (DisclosureInfo) deal;
                if (TextUtils.equals(disclosure.disclosureState, "index") && TextUtils.equals(disclosure.cnState, "published"))
                    success = true;
                else success = false;
            }
            if (AppConfig.isAnalyticsEnabled()) {
                if (!success) location = "buy-dm-baoliaodetail-content";
                trackBuyClick(success, location);
            }
            return true;
        } else if (DeepLinkRouter.routeTagUrl(context, url, bundle)) {
            boolean success = true;
            String location = "buy-dm-dealdetail-content";
            if (deal instanceof DisclosureInfo) {
                DisclosureInfo disclosure = (DisclosureInfo) deal;
                if (TextUtils.equals(disclosure.disclosureState, "index") && TextUtils.equals(disclosure.cnState, "published"))
                    success = true;
                else success = false;
            }
            if (AppConfig.isAnalyticsEnabled()) {
                if (!success) location = "buy-dm-baoliaodetail-content";
                trackBuyClick(success, location);
            }
            reportDealEvent("deal_click", AnalyticsLogger.dealContent);
            if (null != dealId) DealNavigator.recordBuy(context, dealId, "deal", dealTitle);
            return true;
        } else {
            Uri uri = Uri.parse(url);
            // The app's own schemes are handled in place, anything else counts as a buy click
            if (TextUtils.equals(uri.getScheme(), "belvonor") ||
                    TextUtils.equals(uri.getScheme(), "dealmooneu") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonde") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonfr") ||
                    TextUtils.equals(uri.getScheme(), "dealmooncanada") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonuk") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonaustralia")) {
                // On the copy host, the type and text query parameters decide the action; other
                // hosts on these schemes go to the simple scheme opener.
                if (TextUtils.equals(uri.getHost(), "copy")) {
                    String type = uri.getQueryParameter("type");
                    String copy = uri.getQueryParameter("text");
                    if (TextUtils.equals(type, "openwechat")) {
                        // The text is URI-decoded only when non-empty; the result is copied into a
                        // final local so the click lambda can capture it.
                        String data = copy = !TextUtils.isEmpty(copy) ? Uri.decode(copy) : copy;
                        BottomSheetDialog dialog = new BottomSheetDialog(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_open_wechat, null, false);
                        TextView openWechatView = view.findViewById(R.id.btn_open_wechat);
                        TextView cancelView = view.findViewById(R.id.btn_cancel);
                        openWechatView.setOnClickListener(v -> onOpenWechatClick(data, dialog, v));
                        cancelView.setOnClickListener(v -> dismissDialog(dialog, v));
                        dialog.setContentView(view);
                        dialog.show();
                    } else if (!TextUtils.isEmpty(copy))
                        ClipboardHelper.copyText(context, copy, AppSettings.isNewsChannelEnabled(context) ? "已复制" : "Copied");
                } else DeepLinkRouter.openSchemeUrlSimple(context, url);
            } else {
                // External links log the same buy event and deal_click as tag links before
                // deciding where to open.
                boolean success = true;
                String location = "buy-dm-dealdetail-content";
                if (deal instanceof DisclosureInfo) {
                    DisclosureInfo disclosure = (DisclosureInfo) deal;
                    if (TextUtils.equals(disclosure.disclosureState, "index") && TextUtils.equals(disclosure.cnState, "published"))
                        success = true;
                    else success = false;
                }
                if (AppConfig.isAnalyticsEnabled()) {
                    if (!success) location = "buy-dm-baoliaodetail-content";
                    trackBuyClick(success, location);
                }
                reportDealEvent("deal_click", AnalyticsLogger.dealContent);
                String path = uri.getPath();
                // Paths containing /exec/ go to the listener as action 7 only when a deal is set;
                // everything else opens in the in-app web page.
                if (!TextUtils.isEmpty(path) && path.contains("/exec/") && null != deal) {
                    if (null != listener) listener.onAction(7, url);
                } else DeepLinkRouter.openWebPage("", url, context);
            }
            return true;
        }
    }

    /**
     * Inner class so the bridge can use the presenter's context. The page-supplied text is copied,
     * and the message shown is a fixed prefix followed by that text.
     */
    public class CouponJsBridge {
        @JavascriptInterface
        public void copyCoupon(String text) {
            ClipboardHelper.copyText(context, text, "已复制" + text);
        }
    }

    /**
     * The location starts as the deal title location and changes to the baoliao one for an
     * unpublished or non-index DisclosureInfo.
     */
    @Override
    public void onClick(View v) {
        boolean success = true;
        String location = "buy-dm-dealdetail-title";
        int id = v.getId();
        if (id == R.id.item_name || id == R.id.price_layout) {
            if (deal instanceof DisclosureInfo) {
                DisclosureInfo  disclosure = (DisclosureInfo) deal;
                if (TextUtils.equals(disclosure.disclosureState, "index") && TextUtils.equals(disclosure.cnState, "published"))
                    success = true;
                else success = false;
            }
            if (AppConfig.isAnalyticsEnabled()) {
                if (!success) location = "buy-dm-baoliaodetail-title";
                trackBuyClick(success, location);
            }
            // Listener action 1 carries no via value.
            if (null != listener) listener.onAction(1, null);
        }
    }
}
