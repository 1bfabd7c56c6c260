/*
 * Shows one deal or disclosure post in a ViewPager2 whose page 0 is a deal or collection fragment
 * and whose optional page 1 holds comments, and handles buying, favoriting, appeals and sharing
 * from it. onCreate checks that the intent carries an integer id, init wires the views and an
 * event-bus subscription, and loadDeal fetches the content. bindDeal, or the disclosure branch of
 * onRequestSuccess, stores the result in the deal field and resizes the pager through
 * refreshPagerCount. Fragments talk back through bus events tagged with this screen's requestId,
 * which dispatchEvent filters and routes, and they receive data through DealDataEvent and
 * CommentsDataEvent. Callback-style requests are matched by timestamped action codes, and each Rx
 * subscription goes into disposables so onDestroy can cancel it.
 */
package com.draleren.expressnews.dealdetail;

import com.google.gson.reflect.TypeToken;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import pageevent.DealCommentsEvent;
import events.CommentInputEvent;
import navigation.FirstPageEvent;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.collection.ui.CollectionToast;
import app.collection.ui.CreateFavoritesDialog;
import app.collection.ui.FavoritesManagerDialog;
import app.deal.CarefullyChosenAdResponse;
import app.deal.FavoriteDealApi;
import app.deeplink.DeepLinkRouter;
import app.deeplink.ShareSdkHelper;
import app.disclosure.DisclosureInfo;
import app.image.ImageUrls;
import app.install.AppChecker;
import app.model.ShareInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealShareInfo;
import analytics.AnalyticsLogger;
import deal.DealRepository;
import search.launch.SearchLauncher;
import api.user.HistoryRecorder;
import api.user.UserApi;
import popup.BottomSheetPopup;
import menu.ActionMenu;
import executor.AsyncTaskRunner;
import navigation.DealNavigator;
import callback.DealCallback;
import com.mb.library.utils.time.DateTimeUtil;
import bus.EventBus;
import urlutil.UrlBuilder;
import social.AppLinkUtils;
import social.WeiboShareHelper;
import config.AppConfig;
import config.AppFlags;
import crash.CrashReporter;
import fbshare.FacebookShareUtils;
import com.facebook.share.Sharer;
import com.mb.library.utils.device.DeviceInfo;
import appinfo.PackageUtils;
import settings.SettingsStore;
import disclosureapi.DisclosureRequest;
import disclosureapi.DisclosureResponse;
import disclosureapi.DisclosureApi;
import commentapi.CommentApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentListResponse;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.CollectionInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSp;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.IntentUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.ShareHelper;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.WebStyleLoader;
import com.mb.library.utils.WindowResizeFixer;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.CommentActionListener;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumManageList;
import com.draleren.expressnews.dataengine.user.model.FavoriteContent;
import com.draleren.expressnews.dealdetail.fragment.DealDetailBaseFragment;
import com.draleren.expressnews.local.LocalShareSupport;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import events.CommentUpdateEvent;
import events.PageUnlockEvent;
import events.PageLockEvent;
import dealevent.TitleAlphaEvent;
import dealevent.DealInfoRequestEvent;
import dealevent.BuyClickEvent;
import dealevent.OpenBuyUrlEvent;
import dealevent.FavoriteClickEvent;
import dealevent.SharePlatformEvent;
import dealevent.DealRefreshEvent;
import events.ShareCountEvent;
import dealevent.AppealResponseEvent;
import dealevent.CommentsReloadEvent;
import dealevent.DealDataEvent;
import commentevent.CommentsDataEvent;
import events.FavoriteEvent;
import dealevent.FavoriteRemovedEvent;
import event.UgcListEvent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Implements LocalShareSupport.ShareCallback, whose onShareCount feeds share counts back into the
 * deal. onRequestSuccess and onRequestError are overrides that receive the action code passed in
 * when a request was started.
 */
public class DealDetailActivity extends SlideBackAppCompatActivity implements LocalShareSupport.ShareCallback {

    public static final String TAG = DealDetailActivity.class.getSimpleName();

    /**
     * Fixed action code that onRequestError checks alongside the current disclosure code.
     */
    private static final String REQUEST_CODE_DEAL_DETAIL = "request_code_deal_detail";
    private static final String REQUEST_CODE_RECOMMEND_PRODUCTS = "request_code_recommend_products";

    /**
     * Set to hashCode() in init and stamped on every bus event this screen posts or accepts, so
     * several open detail screens ignore each other's events.
     */
    private int requestId;

    /**
     * Taken from the intent URI's id parameter and overridden by the dealId extra. onCreate
     * finishes the activity unless it parses as an int, and loadDealComments relies on that.
     */
    protected String dealId;

    private String clickPage;

    /**
     * Defaults to deal. The value disclosure from the type extra routes loadDeal, favorite toasts
     * and click tracking through the disclosure path.
     */
    private String dealType = "deal";
    private String storeName;
    /**
     * Empty unless the aggInfo extra is present. Only a non-empty value adds the aggr parameter to
     * share links, and the value is also handed to the detail fragment.
     */
    protected String aggregateInfo = "";
    /**
     * Launch attribution from the intent. The rip fields go into buy URLs and click logs, and the
     * rest go into dm_data in openBuyUrl and into the click extras in reportDealClick.
     */
    private String rip, ripPosition, ripValue, resId, resType, adType, fromPage, fromObj, categoryValue, schemeType, schemeValue;
    private boolean isAdvertiser = false;
    protected BottomSheetPopup popupWindow;
    /**
     * Filled by loadDeviceId on a worker thread and read on the main thread by createFragment and
     * showShareDialog, hence volatile. It may still be null when those run.
     */
    private volatile String deviceId;
    /**
     * Top title bar
     */
    private View titleBar;
    private TextView titleHintText;

    /**
     * Overlay bar whose alpha starts at 0 and follows TitleAlphaEvent. It is also the anchor for
     * the share panel.
     */
    private View titleBarWhite;
    private View backButton;
    /**
     * Only moreButton gets a click listener. Both more buttons are hidden in the blank state.
     */
    private View moreButton;
    private View moreButtonWhite;

    /**
     * View Pager and Adapter
     */
    private ViewPager2 viewPager;
    /**
     * Its flags record which page-0 fragment was built and whether comments count as a page.
     * bindDeal, onRequestSuccess and refreshPagerCount read and write them directly.
     */
    private DealPagerAdapter pagerAdapter;

    /**
     * Loading View
     */
    private View loadingView;
    private View blankView;
    private View errorView;
    private TextView tipsBlankText;

    /**
     * Current content, assigned by bindDeal (cached or network) or by the disclosure branch of
     * onRequestSuccess. It stays null until one of them runs, and most actions return early while
     * it is null.
     */
    private DealInfo3 deal;

    /**
     * Created lazily by showFavoriteToast and reused for every later toast.
     */
    private CollectionToast toastView;

    private Bundle extras;
    /**
     * Serializable datastr extra. It is passed to the detail fragment, and reportDealClick reads
     * its index, keyword and store id.
     */
    private DealCallback sourceData;

    /**
     * Last comment page received, kept so that dispatchDealInfo can replay it to fragments that
     * ask for data later.
     */
    private CommentListResponse commentsData;

    /**
     * True while the displayed deal came from DataHolder rather than the network. It is forwarded
     * in DealDataEvent and stops history from being saved.
     */
    private boolean fromCache;


    /**
     * Analytics
     */
    private AnalyticsLogger analyticsTracker;

    /**
     * Appeal reasons from the server. loadDeal caches them for disclosures, or onReportClick
     * fetches them on demand.
     */
    private ArrayList<String> appealTypes;

    /**
     * Reason picked in the appeal popup. It survives reopening the popup and is written into the
     * appeal email.
     */
    private String selectedAppealType;

    /**
     * CommentApi used by loadDealComments; released in onDestroy.
     */
    private CommentApi reportService;


    /**
     * UserApi singleton used for the album list and for checking album membership.
     */
    private UserApi dealService;

    /**
     * Serializable abtest extra, added to dm_data in openBuyUrl only when present.
     */
    private AbTest abTest;

    // 各请求的标识
    private String disclosureRequestCode = "request_code_disclosure_detail";
    /**
     * Each of these codes is overwritten with a timestamp suffix when its request starts. A
     * callback that carries an older code then matches nothing in onRequestSuccess and is ignored.
     */
    private String recommendRequestCode = REQUEST_CODE_RECOMMEND_PRODUCTS;
    private String addFavRequestCode = "request_code_add_favorite";
    private String cancelFavRequestCode = "request_code_cancel_favorite";
    private String commentsRequestCode = "request_get_comments";
    //弹窗View
    private View anchorView;
    /**
     * SKU list from the key_related_sku extra, possibly null. It is handed to the page-0 fragment
     * on creation and on each rebind, and DealRefreshEvent clears it before reloading.
     */
    private ArrayList<String> relatedSkus;

    //更多---分享
    private ShareHelper shareTask;
    /**
     * Recreated by shareToQq and shareToQzone before each share and then used by doQqShare and
     * doQzoneShare.
     */
    private Tencent qqShareHelper;
    /**
     * Built once by showShareDialog and then reused. shareTask is set only by the
     * SharePlatformEvent path and is nulled when this panel opens, so the completion handlers
     * report through whichever of the two is active.
     */
    private SharePopupWindow sharePanel;
    private ShareInfo shareParams = null;
    /**
     * Registered in onCreate; unregistered and nulled in onDestroy.
     */
    private ShareResultReceiver shareReceiver;
    /**
     * Copy of the global App.wechatShareTag taken when a WeChat share starts from the panel.
     * ShareResultReceiver only reacts while the two still match.
     */
    private String wechatShareId = "";
    /**
     * Written by doWechatShare and read by ShareResultReceiver to choose between the Moments and
     * Friends analytics labels.
     */
    private boolean shareToMoments = false;
    /**
     * Holds each Rx subscription started here. onDestroy clears it so that no pending callback
     * touches the destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * QQ share listener, also passed to Tencent.handleResultData in onActivityResult. Only
     * completion does anything: it runs the same two reporting hooks as the Facebook callback,
     * onShareFinished and ShareResultReceiver.
     */
    private final IUiListener shareCallback = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (sharePanel != null) {
                sharePanel.shareDirect();
            }
            if (shareTask != null) {
                shareTask.share();
            }
        }

        @Override
        public void onWarning(int code) {
        }

        @Override
        public void onError(UiError tencentError) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Receives every bus event on the main thread and handles the first type that matches. Each
     * branch first drops events whose request id is not this screen's. Because the consumer may
     * throw, an exception here goes to the subscription's error handler, and under RxJava rules
     * that ends the subscription, so no later events arrive.
     */
    private void dispatchEvent(Object e) throws Throwable {
        if (e instanceof TitleAlphaEvent) {
            TitleAlphaEvent alphaEvent = (TitleAlphaEvent) e;
            if (alphaEvent.getRequestId() != requestId) return;
            if (titleBarWhite != null) {
                // Fragments report scroll progress as an alpha value; for example, 0.4 leaves the
                // white bar 40% opaque over the transparent one.
                titleBarWhite.setAlpha(alphaEvent.getAlpha());
            }
            return;
        }
        if (e instanceof DealRefreshEvent) {
            DealRefreshEvent alphaEvent = (DealRefreshEvent) e;
            if (alphaEvent.getRequestId() != requestId) return;
            // Clearing the SKU list first means the rebind after the reload hands null SKUs to
            // page 0.
            relatedSkus = null;
            loadDeal();
            return;
        }
        if (e instanceof BuyClickEvent) {
            BuyClickEvent buyEvent = (BuyClickEvent) e;
            if (buyEvent.getRequestId() != requestId) return;
            // The event URL may be empty, in which case onBuyClick falls back to the deal's own
            // buy URL.
            onBuyClick(buyEvent.getBuyType(), buyEvent.getUrl());
            return;
        }
        if (e instanceof OpenBuyUrlEvent) {
            OpenBuyUrlEvent alphaEvent = (OpenBuyUrlEvent) e;
            if (alphaEvent.getRequestId() != requestId) return;
            openBuyUrl(alphaEvent.isOpenInExternal(), alphaEvent.getBuyUrl(), alphaEvent.getAppUrl(), alphaEvent.getAppScheme());
            return;
        }
        if (e instanceof FavoriteClickEvent) {
            FavoriteClickEvent alphaEvent = (FavoriteClickEvent) e;
            if (alphaEvent.getRequestId() != requestId) return;
            // Saved so that the favorite toast shown after the request can be anchored below the
            // tapped view.
            anchorView = alphaEvent.getAnchorView();
            onFavoriteClick();
            return;
        }
        if (e instanceof SharePlatformEvent) {
            SharePlatformEvent alphaEvent = (SharePlatformEvent) e;
            if (alphaEvent.getRequestId() != requestId) return;
            int platForm = alphaEvent.getPlatform();
            // A fresh ShareInfo for each event. Platforms 1 and 2 go to WeChat with the
            // wechatfriend and wechat labels, 3 goes to Weibo, and any other value opens the full
            // share panel instead.
            shareParams = new ShareInfo();
            ShareInfo.ShareTarget target = new ShareInfo.ShareTarget();
            target.setType("deal");
            target.setDealId(this.dealId);
            if (platForm == 1) {
                trackShareEvent("deal_share", "wechatfriend");
                // Only a warning. shareToWechat repeats the install check and returns without
                // sharing when the app is missing.
                if (!AppChecker.isAppInstalled(DealDetailActivity.this, AppChecker.PACKAGE_WECHAT)) {
                    ToastUtils.showToast("微信客户端未安装");
                }
                target.setPlatform("wechatfriend");
                shareParams.setSharePlatform(target);
                shareTask = new ShareHelper(DealDetailActivity.this, viewPager, shareParams);
                shareTask.setStatisticsListener(DealDetailActivity.this);
                // The share count is reported through ShareHelper before the share itself is sent,
                // with this activity as its statistics listener.
                shareTask.reportShareCount();
                shareToWechat(false);
            } else if (platForm == 2) {
                trackShareEvent("deal_share", "wechat");
                if (!AppChecker.isAppInstalled(DealDetailActivity.this, AppChecker.PACKAGE_WECHAT)) {
                    ToastUtils.showToast("微信客户端未安装");
                }
                target.setPlatform("wechat");
                shareParams.setSharePlatform(target);
                shareTask = new ShareHelper(DealDetailActivity.this, viewPager, shareParams);
                shareTask.setStatisticsListener(DealDetailActivity.this);
                shareTask.reportShareCount();
                shareToWechat(true);
            } else if (platForm == 3) {
                trackShareEvent("deal_share", "weibo");
                target.setPlatform("weibo");
                shareParams.setSharePlatform(target);
                shareTask = new ShareHelper(DealDetailActivity.this, viewPager, shareParams);
                shareTask.setStatisticsListener(DealDetailActivity.this);
                shareTask.reportShareCount();
                shareToWeibo();
            } else {
                showShareDialog();
            }
            return;
        }
        if (e instanceof DealInfoRequestEvent) {
            // Ignored until a deal is loaded, so a fragment that asks too early gets nothing until
            // bindDeal dispatches on its own.
            if (deal == null) return;
            if (((DealInfoRequestEvent) e).getRequestId() != requestId) return;
            dispatchDealInfo();
            return;
        }
        if (e instanceof CommentInputEvent) {
            CommentInputEvent alphaEvent = (CommentInputEvent) e;
            if (alphaEvent.getEventId() != requestId) return;
            openCommentsWithText(alphaEvent.getText(), alphaEvent.isAutoOpen());
            return;
        }
        if (e instanceof FirstPageEvent) {
            if (((FirstPageEvent) e).getRequestId() != requestId) return;
            showDealPage();
            return;
        }
        if (e instanceof PageLockEvent) {
            if (((PageLockEvent) e).getRequestId() != requestId) return;
            setStatusBarLightMode(false);
            // Locks paging and forces a dark status bar while a fragment needs the whole screen;
            // PageUnlockEvent below undoes both.
            viewPager.setUserInputEnabled(false);
            return;
        }
        if (e instanceof PageUnlockEvent) {
            if (((PageUnlockEvent) e).getRequestId() != requestId) return;
            // The light status bar applies only on page 0, matching onPageSelected.
            setStatusBarLightMode(viewPager.getCurrentItem() == 0);
            viewPager.setUserInputEnabled(true);
            return;
        }
        if (e instanceof CommentUpdateEvent) {
            if (((CommentUpdateEvent) e).getEventId() != requestId) return;
            CommentUpdateEvent update = (CommentUpdateEvent) e;
            // ViewPager2's FragmentStateAdapter tags fragments as f plus the item id, which equals
            // the position here because getItemId is not overridden.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());
            CommentActionListener client = fragment instanceof CommentActionListener
                    ? (CommentActionListener) fragment : null;
            if (client != null) {
                if (update.isRefresh()) {
                    client.onRefresh();
                } else {
                    client.onPageSelected(update.getPosition());
                }
            }
            return;
        }
        if (e instanceof DealCommentsEvent) {
            if (((DealCommentsEvent) e).getRequestId() != requestId) return;
            // Refetches the first comment page; the result comes back through
            // onCommentsDataLoaded.
            loadDealComments();
        }
    }

    /**
     * Does nothing when there is no deal or QQ is not installed. Otherwise it records the share,
     * builds a bundle with the tracked link, title, optional description, image and app name, and
     * launches it on the UI thread. Completion arrives at shareCallback.
     */
    private void shareToQq() {
        if (deal == null) return;
        if (!AppChecker.isQqInstalled(DealDetailActivity.this)) {
            return;
        }
        DealNavigator.recordShare(this, "qq");

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        String link = buildShareLink("qq", "social", "android_qq_share", deal.dealId);
        params.putString("title", buildShareTitle());
        String summary = "";
        if (deal.share != null && !TextUtils.isEmpty(deal.share.getDesc())) {
            summary = deal.share.desc;
        }

        params.putString("summary", summary);
        params.putString("targetUrl", link);
        params.putString("imageUrl", deal.imgUrl);
        params.putString("appName", getString(R.string.app_name));
        qqShareHelper = Tencent.createInstance("YOUR_QQ_APP_ID", DealDetailActivity.this);
        this.runOnUiThread(() -> DealDetailActivity.this.doQqShare(params));

    }

    /**
     * Runs on the single-thread executor started in init; the volatile write makes the value
     * visible to main-thread readers.
     */
    private void loadDeviceId() {
        deviceId = WebStyleLoader.getDealStyle(DealDetailActivity.this);
    }

    /**
     * Same checks as shareToQq, but the image is passed as a list and the summary always carries
     * the client download note, with the deal description in front when one exists.
     */
    private void shareToQzone() {
        if (deal == null) return;
        if (!AppChecker.isQqInstalled(DealDetailActivity.this)) {
            return;
        }
        DealNavigator.recordShare(this, "qqzone");
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        String link = buildShareLink("qq", "social", "android_qzone_share", deal.dealId);
        params.putString("title", buildShareTitle());
        String summary = "";
        if (deal.share != null && !TextUtils.isEmpty(deal.share.getDesc())) {
            summary = deal.share.desc + " (Android客户端下载地址:http://links.example/app-qq )";
        } else {
            summary = "(Android客户端下载地址:http://links.example/app-qq )";
        }

        params.putString("summary", summary);
        params.putString("targetUrl", link);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(deal.imgUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        qqShareHelper = Tencent.createInstance("YOUR_QQ_APP_ID", DealDetailActivity.this);
        this.runOnUiThread(() -> DealDetailActivity.this.doQzoneShare(params));

    }

    /**
     * Menu handler; opens the search index page with argument 0.
     */
    private void onSearchClick(View view) {
        SearchLauncher.openSearchIndex(this, 0);
    }

    /**
     * Targets the default SMS app when one is set. Otherwise any app that handles smsto: may take
     * the intent, and if none can, a toast replaces the crash.
     */
    private void shareBySms() {
        if (deal == null) return;
        DealNavigator.recordShare(this, "message");
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(uri);
        intent.putExtra("sms_body", buildSmsText());
        intent.setAction(Intent.ACTION_SENDTO);

        String smsPackage = Telephony.Sms.getDefaultSmsPackage(this);
        if (smsPackage != null) intent.setPackage(smsPackage);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("系统中未能找到信息应用");
        }
    }

    /**
     * Shown only outside the de flavor and while comments are not switched off globally. Guests
     * are sent to login instead.
     */
    private void onPostClick(View v) {
        if (UserSession.isLoggedIn()) {
            UgcUtils.openDealOrPost(this, DealInfo2.fromDetail(this.deal));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * The text is the title, a localized Detail label, the tracked link and a fixed footer; the
     * title and link are also passed on their own. A returned disposable is tracked so that
     * onDestroy cancels the share.
     */
    private void shareToWeibo() {
        if (deal == null) return;

        String link = buildShareLink("weibo", "social", "android_weibo_share", deal.dealId);

        StringBuilder text = new StringBuilder();

        text.append(buildShareTitle());
        text.append(
                (AppSettings.isNewsChannelEnabled()) ?
                        "详情请看:" :
                        "Detail:"
        );
        text.append(link);
        text.append(" ");
        text.append("(来自 @示例折扣资讯  Android客户端下载地址:http://links.example/app-weibo )");

        Disposable disposable;
        disposable = WeiboShareHelper.share(DealDetailActivity.this, null, text.toString(), buildShareTitle(), link, deal.imgUrl);
        if (disposable != null)
            disposables.add(disposable);
    }

    /**
     * Debug-only menu item. It copies the tracked copylink URL and logs a Copy_Url event whose
     * label gains the configured share id when that is set and is not the literal null.
     */
    private void copyCustomLink(View view) {
        if (deal != null) {
            copyToClipboard(buildShareLink("copylink", "social", "android_copylink_share", deal.dealId));
        }
        String source = "Android";
        if (AppSettings.isDebugSupported() && !TextUtils.isEmpty(AppSettings.getWechatShareId()) && !TextUtils.equals(AppSettings.getWechatShareId(), "null")) {
            source += "_" + AppSettings.getWechatShareId();
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.dealId = deal.dealId;
        AnalyticsTracker.trackEvent("SharetoSocialMedia", "Copy_Url", source, event);
    }

    /**
     * Returns when the deal is missing or WeChat is not installed. Otherwise it records the share,
     * then builds and sends the message in doWechatShare through AsyncTaskRunner.
     */
    private void shareToWechat(final boolean toMoments) {

        if (deal == null) return;
        if (!AppChecker.isAppInstalled(DealDetailActivity.this, AppChecker.PACKAGE_WECHAT)) {
            return;
        }

        DealNavigator.recordShare(this, toMoments ? "wechatfriend" : "wechat");

        AsyncTaskRunner.execute(() -> DealDetailActivity.this.doWechatShare(toMoments));
    }

    /**
     * Opens the popup only on success; a failed response leaves appealTypes unchanged and nothing
     * appears.
     */
    private void onAppealTypesReceived(ApiResponse result) throws Throwable {
        if (result.isSuccess()) {
            appealTypes = (ArrayList<String>) result.getData();
            showAppealPopup();
        }
    }

    /**
     * Sends a share-panel choice to its platform method, then logs one click event under the
     * chosen action name. PICTURE only logs, and an unknown value logs nothing. Exceptions are
     * passed to CrashReporter instead of propagating.
     */
    private void onShareItemSelected(SharePopupWindow.SharePlatform platform) {
        try {
            String actionName = null;
            switch (platform) {
                case WECHAT: {
                    trackShareEvent("deal_share", "wechatfriend");
                    actionName = "click-dm-dealdetail-share-wechatfriend";
                    // A new WX-plus-millis tag is written both globally and locally.
                    // ShareResultReceiver compares the two, so a success broadcast counts only
                    // while no later share has replaced the global tag.
                    App.wechatShareTag = wechatShareId = "WX" + System.currentTimeMillis();
                    shareToWechat(false);
                    break;
                }
                case WECHAT_TIMELINE: {
                    trackShareEvent("deal_share", "wechat");
                    actionName = "click-dm-dealdetail-share-wechatmoments";
                    App.wechatShareTag = wechatShareId = "WX" + System.currentTimeMillis();
                    shareToWechat(true);
                    break;
                }
                case WEIBO: {
                    trackShareEvent("deal_share", "weibo");
                    actionName = "click-dm-dealdetail-share-sinaweibo";
                    shareToWeibo();
                    break;
                }
                case QQ: {
                    trackShareEvent("deal_share", "qq");
                    actionName = "click-dm-dealdetail-share-qq";
                    shareToQq();
                    break;
                }
                case QQZ: {
                    trackShareEvent("deal_share", "qqzone");
                    actionName = "click-dm-dealdetail-share-qzone";
                    shareToQzone();
                    break;
                }
                case FACEBOOK: {
                    trackShareEvent("deal_share", "facebook");
                    actionName = "click-dm-dealdetail-share-facebook";
                    shareToFacebook();
                    break;
                }

                case EMAIL: {
                    trackShareEvent("deal_share", "email");
                    actionName = "click-dm-dealdetail-share-email";
                    shareByEmail();
                    break;
                }
                case COPY: {
                    trackShareEvent("deal_share", "copylink");
                    actionName = "click-dm-dealdetail-share-copylink";
                    copyLink();
                    break;
                }
                case SMS: {
                    trackShareEvent("deal_share", "message");
                    actionName = "click-dm-dealdetail-share-message";
                    shareBySms();
                    break;
                }
                case MORE: {
                    actionName = "click-dm-dealdetail-share-more";
                    // MORE hands a ready-made text to the panel's own text share.
                    sharePanel.shareText(buildShareText());
                    break;
                }
                case PICTURE: {
                    actionName = "click-dm-dealdetail-share-picture";
                    break;
                }
                default:
                    break;
            }

            if (!TextUtils.isEmpty(actionName)) {
                // dataInfo has the form yh:<user id or empty>|pf:android|pgn:dealdetail, so for a
                // guest it is yh:|pf:android|pgn:dealdetail.
                String dataInfo = "yh:" + (UserSession.isLoggedIn() ? UserSession.getCachedId() : "") + "|pf:android|pgn:dealdetail";
                String id = (deal != null ? deal.dealId : "");

                AnalyticsEvent event = new AnalyticsEvent();
                event.site = "dm";
                event.pageType = "deal";
                event.dealId = id;
                AnalyticsTracker.trackEvent("dm-deal-click", actionName, dataInfo, event);
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    /**
     * Reuses cached appeal reasons when there are any. Otherwise it fetches them and opens the
     * popup from onAppealTypesReceived; fetch errors are only printed.
     */
    private void onReportClick(View view) {
        // 一键申诉
        if (appealTypes != null && appealTypes.size() > 0) {
            showAppealPopup();
            return;
        }

        Disposable disposable = DisclosureApi.getInstance()
                .fetchAppealTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAppealTypesReceived, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * Also hides both more buttons and puts the blank-deal message in tipsBlankText.
     */
    private void showBlankState() {
        loadingView.setVisibility(View.GONE);
        blankView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        moreButton.setVisibility(View.GONE);
        moreButtonWhite.setVisibility(View.GONE);

        tipsBlankText.setText(getString(R.string.tips_deal_detail_blank));
    }

    /**
     * Error path for the main detail and disclosure requests: closes any progress dialog and shows
     * the tap-to-retry view.
     */
    private void onRefreshRequested() {
        dismissProgressDialog();
        showErrorView();
    }

    /**
     * Each call replaces the toast's texts and click action. action is either add or remove and is
     * passed to loadComments when the toast is tapped; the toast sits below the view from the last
     * FavoriteClickEvent.
     */
    private void showFavoriteToast(String action, String title, String buttonText) {
        if (toastView == null) {
            toastView = new CollectionToast(DealDetailActivity.this);
        }
        toastView.setFirstText(title);
        toastView.setSecondText(buttonText);
        toastView.setToastClickListener(() -> DealDetailActivity.this.onFavoriteToastClick(action));
        toastView.showBelow(anchorView);
    }

    private void onPopupCloseClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * Stores a deal, either from DataHolder with fromCache true or from the network with false,
     * parses its collection content and chooses page 0. A positive collectionId with collection
     * data (or a cached deal) gives a collection, a non-empty dealId gives a normal deal, and
     * anything else shows the blank view. Any deal with an id then loads recommendations and UGC
     * posts.
     */
    private void bindDeal(DealDetail2 deal, boolean fromCache) {
        this.fromCache = fromCache;
        this.deal = deal;
        // 解析拖货单内容字符串为对象
        parseCollectionContent(deal);
        if (this.deal != null) {
            // The global switch overrides the server flag, so isCommentEnabled drops the comments
            // page.
            if (AppFlags.commentsDisabled) {
                this.deal.commentDisabled = "true";
            }
            hideAllStates();
            if (this.deal instanceof DealDetail2) {
                storeName = ((DealDetail2) this.deal).getStore();
                // History is saved only for network data, not for the cached copy shown first.
                if (!TextUtils.isEmpty(this.deal.dealId) || (this.deal.collectionId > 0 && this.deal.collection != null)) {
                    if (!fromCache) {
                        HistoryRecorder.getInstance(this).asyncSaveDeal((DealDetail2) this.deal);
                    }
                }
            } else if (this.deal instanceof DisclosureInfo) {
                if (((DisclosureInfo) this.deal).getStore() != null) {
                    storeName = ((DisclosureInfo) this.deal).getStore().getName();
                } else {
                    storeName = "";
                }
                if (!TextUtils.isEmpty(this.deal.dealId) && !fromCache) {
                    HistoryRecorder.getInstance(this).asyncSaveDisclosure((DisclosureInfo) this.deal);
                }
            }
            if (this.deal.collectionId > 0 && (this.deal.collection != null || fromCache)) {
                // 拖货单详情
                boolean collectionAndCommentChanged = true;
                // If page 0 already holds a collection fragment, it gets the new data through the
                // bus instead of being rebuilt, and a rebuild is requested only when the mode
                // flipped from deal. On the first bind collectionShown is false, so the flag stays
                // true and notifyDataSetChanged takes the page count from 0 to 1 or 2.
                boolean wasDealMode = pagerAdapter.isDealMode;
                pagerAdapter.isDealMode = false;
                if (pagerAdapter.collectionShown) {
                    dispatchDealInfo();
                    Fragment f = this.getSupportFragmentManager().findFragmentByTag("f" + 0);
                    if (f instanceof DealDetailBaseFragment) {
                        ((DealDetailBaseFragment) f).setSkuList(relatedSkus);
                    }
                    collectionAndCommentChanged = wasDealMode;
                }
                refreshPagerCount(collectionAndCommentChanged);
            } else if (!TextUtils.isEmpty(this.deal.dealId)) {
                // 普通详情
                boolean collectionAndCommentChanged = true;
                // Mirror of the collection branch: a deal fragment that is already shown gets the
                // data through dispatchDealInfo, and a rebuild is requested only if the previous
                // mode was collection.
                boolean wasDealMode = pagerAdapter.isDealMode;
                pagerAdapter.isDealMode = true;
                if (pagerAdapter.dealShown) {
                    dispatchDealInfo();
                    Fragment f = this.getSupportFragmentManager().findFragmentByTag("f" + 0);
                    if (f instanceof DealDetailBaseFragment) {
                        ((DealDetailBaseFragment) f).setSkuList(relatedSkus);
                    }
                    collectionAndCommentChanged = !wasDealMode;
                }
                refreshPagerCount(collectionAndCommentChanged);
            } else {
                showBlankState();
            }

            if (!TextUtils.isEmpty(this.deal.dealId)) {
                if (this.deal.categories != null && this.deal.categories.size() > 0) {
                    // Recommendations use only the first category's id.
                    loadRecommendations(this.deal.dealId, this.deal.categories.get(0).getCategory_id());
                }

                // 加载UGC
                loadUgcPosts(this.deal.dealId);
            }
        } else {
            showBlankState();
        }


    }

    /**
     * Keeps exactly one reason chip selected by deselecting every child except the clicked view.
     */
    private void onAppealTypeSelected(String type, FlexboxLayout layout, View clicked) {
        selectedAppealType = type;
        int childCount = layout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = layout.getChildAt(index);
            child.setSelected(child == clicked);
        }
    }

    /**
     * Tapping errorView runs onErrorRetryClick, which brings back the loading view and calls
     * loadDeal again.
     */
    private void showErrorView() {
        loadingView.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the popup before switching to the email app even when no reason was picked;
     * reportDeal then writes an empty reason.
     */
    private void onAppealSubmitClick(View view) {
        popupWindow.dismiss();
        reportDeal();
    }

    /**
     * Stores the reasons only on success, so the appeal menu item can open the popup at once;
     * nothing changes on screen.
     */
    private void cacheAppealTypes(ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            appealTypes = (ArrayList<String>) response.getData();
        }
    }

    /**
     * Receives the zipped detail response. A failure or missing data shows the blank view, and
     * success binds the network copy with fromCache false.
     */
    private void onDealResponse(ApiResponse response) throws Throwable {
        if (!response.isSuccess() || response.getData() == null) {
            showBlankState();
            return;
        }
        bindDeal((DealDetail2) response.getData(), false);
    }

    /**
     * Errors from the detail call end in the blank view, not the retry view; sp errors were
     * already replaced by emptySp before the zip.
     */
    private void onDealError(Throwable e) throws Throwable {
        showBlankState();
    }

    /**
     * Handles the album list fetched after a favorite toast tap. For add, existing albums open the
     * manager dialog and an empty list opens CreateFavoritesDialog for this deal. For remove, the
     * manager dialog opens only when albums exist, and hasMore lets the dialog page further.
     */
    private void onCommentsPageLoaded(String action, AlbumManageList response) throws Throwable {
        dismissProgressDialog();

        if (response.isSuccess()) {
            List<Album2> data = (List<Album2>) response.getData();

            FavoritesManagerDialog dialog = new FavoritesManagerDialog(DealDetailActivity.this, dealId, "deal", action);
            if (TextUtils.equals("add", action)) {
                if (data != null && data.size() > 0) {
                    dialog.showData(data, response.isHasMore());
                    dialog.show();
                } else {
                    FavoriteContent favoriteContent = new FavoriteContent();
                    favoriteContent.contentId = this.dealId;
                    favoriteContent.contentType = "deal";
                    new CreateFavoritesDialog(DealDetailActivity.this, favoriteContent).show();
                }
            } else {
                if (data != null && data.size() > 0) {
                    dialog.showData(data, response.isHasMore());
                    dialog.show();
                }
            }

        }
    }

    /**
     * Only hides the progress dialog; the user sees no message.
     */
    private void onCommentsPageError(Throwable e) throws Throwable {
        dismissProgressDialog();
    }

    /**
     * Drops stale replies. requestCode is captured when loadDealComments starts and must still
     * equal commentsRequestCode, so if a refresh started a millisecond later, the earlier reply
     * fails this check.
     */
    private void onCommentsDataLoaded(String action, ApiResponse response) throws Throwable {
        if (!response.isSuccess() || !commentsRequestCode.equals(action)) return;
        commentsData = (CommentListResponse) response.getData();
        if (pagerAdapter != null) {
            EventBus.getInstance().post(new CommentsDataEvent(requestId, commentsData));
        }
    }

    /**
     * Passes the comments action code, which matches none of onRequestError's branches, so only
     * the base handling runs.
     */
    private void onCommentsRequestError(String action, Throwable e) throws Throwable {
        onRequestError(null, action);
    }

    /**
     * Runs after a successful removal. If the deal is still in some album, a remove toast offers
     * to manage the albums.
     */
    private void onFavoriteStatusLoaded(ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            Album2 data = (Album2) response.getData();
            if (data != null && data.isInAlbum()) {
                showFavoriteToast("remove", "取消收藏成功", "管理收藏夹");
            }
        }
    }

    /**
     * Forwards the posts to the fragments only when the response succeeded and carries data.
     */
    private void onUgcLoaded(ApiResponse response) throws Throwable {
        if (response.isSuccess() && response.getData() != null) {
            EventBus.getInstance().post(new UgcListEvent(requestId, (List) response.getData()));
        }
    }

    /**
     * Callback for displayWatermark: shows the watermark and sets its height to the status bar
     * height.
     */
    private static void setTitleHeight(TextView textView, int height) {
        textView.setVisibility(View.VISIBLE);
        textView.getLayoutParams().height = height;
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onMoreClick(View v) {
        showMoreMenu();
    }

    /**
     * Switches back to the loading view and reloads the deal, which also refetches comments.
     */
    private void onErrorRetryClick(View v) {
        blankView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadDeal();
    }

    /**
     * Parallax effect: a page's content moves 60% of its offset in the opposite direction. A
     * 1000px page at position 0.5 has its root shifted by -300px, and pages without
     * deal_detail_root are left alone.
     */
    private static void applyPageTransform(View page, float position) {
        float x = position * page.getWidth();
        View root = page.findViewById(R.id.deal_detail_root);
        if (root != null) {
            root.setTranslationX(-x * 0.6f);
        }
    }

    /**
     * Called on the UI thread from shareToQq; the result reaches shareCallback.
     */
    private void doQqShare(Bundle params) {
        qqShareHelper.shareToQQ(DealDetailActivity.this, params, shareCallback);
    }

    private void doQzoneShare(Bundle params) {
        qqShareHelper.shareToQzone(DealDetailActivity.this, params, shareCallback);
    }

    /**
     * Friend shares use deal.share for the description and, when present, the mini-program info.
     * Moments shares ignore deal.share, so their description stays empty. A mini-program share
     * gets a 600px crop of the deal image and a web-page share a 320px crop, and both carry the
     * tracked link.
     */
    private void doWechatShare(boolean toMoments) {
        shareToMoments = toMoments;
        String link;
        DealShareInfo shareInfo = null;
        if (toMoments) {
            link = buildShareLink("wechat", "social", "android_moment_share", deal.dealId);
        } else {
            shareInfo = deal.share;
            link = buildShareLink("wechat", "social", "android_wechat_share", deal.dealId);
        }

        String descStr = "";
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.desc)) {
            descStr = shareInfo.desc;
        }
        if (!toMoments && shareInfo != null && shareInfo.miniprogram != null) {
            int imgWidth = 600;
            String imageUrl = ImageUrls.getCroppedUrl(deal.imgUrl, imgWidth, 2);
            ShareSdkHelper.getInstance(this)
                    .shareMiniProgram(buildShareTitle(), descStr, shareInfo.miniprogram.getMiniprogramId(), shareInfo.miniprogram.getMiniprogramPath(), imageUrl, link);
        } else {
            int imgWidth = 320;
            String imageUrl = ImageUrls.getCroppedUrl(deal.imgUrl, imgWidth, 2);
            ShareSdkHelper.getInstance(this).shareWebPage(link, buildShareTitle(), descStr, imageUrl, toMoments);
        }
    }

    /**
     * A toast tap loads the user's albums for the given action.
     */
    private void onFavoriteToastClick(String action) {
        loadComments(action);
    }

    private void hideAllStates() {
        loadingView.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Attaches the sp groups only when both responses succeeded with data, and returns the deal
     * response in every case, so a missing sp list never hides the deal.
     */
    private ApiResponse<DealDetail2> mergeDealWithSpGroups(ApiResponse<DealDetail2> dealRes, ApiResponse<ArrayList<DealSp>> spRes){
        if(dealRes.isSuccess() && dealRes.getData() != null && spRes.isSuccess() && spRes.getData() != null){
            dealRes.getData().spGroups = spRes.getData();
        }
        return dealRes;
    }

    /**
     * Guests are sent to login. Otherwise isFavorite decides between removing and adding, and only
     * adding logs a deal_fav event; results arrive in onRequestSuccess.
     */
    private void onFavoriteClick() {
        if (!UserSession.isLoggedIn()) {
            startActivity(new Intent(DealDetailActivity.this, LoginActivity.class));
            return;
        }
        if (isFavorite()) {
            removeFavorite();
        } else {
            addFavorite();
            trackShareEvent("deal_fav", "");
        }
    }

    /**
     * Builds the overflow menu afresh each time and shows nothing before a deal loads. Search is
     * always there; the other items depend on the flavor, the global comments switch, debug
     * support and the disclosure state.
     */
    private void showMoreMenu() {
        if (deal == null) return;
        ActionMenu moreMenu = new ActionMenu(this);
        moreMenu.addItem("搜索", this::onSearchClick);
        if (!AppFlavorUtils.isDe(this) && !AppFlags.commentsDisabled)
            moreMenu.addItem("去晒货", this::onPostClick);
        if (AppSettings.isDebugSupported()) {
            moreMenu.addItem("复制自定义链接", this::copyCustomLink);
        }

        // 审核通过(pass)的爆料帖显示一键申诉
        if (this.deal instanceof DisclosureInfo && "pass".equals(((DisclosureInfo) this.deal).disclosureState)) {
            moreMenu.addItem("一键申诉", this::onReportClick);
        }
        moreMenu.show();
    }

    /**
     * The order matters. Views and the adapter must exist before anything binds, requestId must be
     * set before requests post tagged events, and reportService must exist before loadDeal, whose
     * loadDealComments uses it.
     */
    private void init() {
        initViews();
        setupViews();
        requestId = hashCode();
        Disposable eventDisposable = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dispatchEvent, Throwable::printStackTrace);
        disposables.add(eventDisposable);
        analyticsTracker = new AnalyticsLogger(this);
        reportService = new CommentApi();
        dealService = UserApi.getInstance();
        loadDeal();
        // A new single-thread executor fills it later, so early readers can see an empty value.
        if (TextUtils.isEmpty(deviceId)) {
            // 缓存为空时在后台线程加载
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(() -> {
                DealDetailActivity.this.loadDeviceId();
            });
            // shutdown lets the single queued task finish and then releases the thread.
            executor.shutdown();
        }
    }

    @Override
    protected void initViews() {

        titleBar = findViewById(R.id.title_bar_deal_detail);

        View titleBarTrans = findViewById(R.id.title_bar_trans);
        titleBarWhite = findViewById(R.id.title_bar_white);

        titleHintText = findViewById(R.id.title_hint_text);
        // Fill-and-stroke paint with a 1.6 stroke width makes the hint text look bold.
        Paint paint = titleHintText.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1.6f);

        // When the status bar height applies, both title bars grow by it and use it as top
        // padding. A 48px bar with a 24px status bar becomes 72px tall with 24px of padding.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            int statusBarHeight = getStatusBarHeight();
            int totalHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight;
            titleBarTrans.getLayoutParams().height = totalHeight;
            titleBarTrans.setPadding(0, getStatusBarHeight(), 0, 0);
            titleBarWhite.getLayoutParams().height = totalHeight;
            titleBarWhite.setPadding(0, getStatusBarHeight(), 0, 0);

            TextView watermarkView = findViewById(R.id.app_watermark);
            watermarkView.setVisibility(View.GONE);
            displayWatermark(() -> DealDetailActivity.setTitleHeight(watermarkView, statusBarHeight));
        }

        backButton = findViewById(R.id.btn_back);
        moreButton = findViewById(R.id.btn_more);
        moreButtonWhite = findViewById(R.id.btn_more_white);

        // The white bar starts invisible, and TitleAlphaEvent fades it in.
        titleBarWhite.setAlpha(0f);

        backButton.setOnClickListener(this::onBackClick);
        moreButton.setOnClickListener(this::onMoreClick);

        loadingView = findViewById(R.id.loading);
        blankView = findViewById(R.id.load_blank);

        errorView = findViewById(R.id.load_error);
        errorView.setOnClickListener(this::onErrorRetryClick);

        tipsBlankText = findViewById(R.id.tips_blank);

        viewPager = findViewById(R.id.view_pager);

        viewPager.setPageTransformer(DealDetailActivity::applyPageTransform);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Dragging away from page 0 fades the top bar out, so halfway (offset 0.5) it is
                // 50% opaque; beyond page 0 it is hidden.
                if (position == 0) {
                    titleBar.setVisibility(View.VISIBLE);
                    titleBar.setAlpha(1 - positionOffset);
                } else {
                    titleBar.setVisibility(View.GONE);
                    titleBar.setAlpha(1);
                }
            }

            @Override
            public void onPageSelected(int position) {
                boolean whiteStatusBar = position == 0;
                // Light status bar over the detail page, dark over the comments page.
                setStatusBarLightMode(whiteStatusBar);
                if (position == 0) {
                    titleBar.setAlpha(1);
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter reports zero pages until a deal is bound.
        pagerAdapter = new DealPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Acts only from page 0 while a comments page exists; otherwise the call does nothing. After
     * switching to page 1, the comments fragment, if one is already registered under tag f1,
     * scrolls to the given text.
     */
    public void openCommentsWithText(String text, boolean autoFlipPage) {
        if (viewPager != null && viewPager.getCurrentItem() == 0 && pagerAdapter.getItemCount() == 2) {
            viewPager.setCurrentItem(1);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f1");
            if (fragment instanceof DealCommentsFragment) {
                ((DealCommentsFragment) fragment).scrollToComment(text, autoFlipPage);
            }
        }
    }

    @Override
    public void onSlideBackProgress(float offset) {
        super.onSlideBackProgress(offset);
        // Restores the white window background once the slide-back gesture returns to rest.
        if (offset == 0 && getWindow() != null) {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the comments fragment only while it is the visible page.
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f1");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Facebook and QQ results are routed to their SDKs; exceptions here are printed, not
        // rethrown.
        try {
            FacebookShareUtils.getInstance().onActivityResult(requestCode, resultCode, data);

            // QQ / QQ空间分享回调
            if ((requestCode == 10103 || requestCode == 10104) && resultCode == RESULT_OK) {
                Tencent.handleResultData(data, shareCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the comments page returns to the deal page instead of closing the screen.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            showDealPage();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets the layout and finishes on failure, makes the status bar translucent where supported,
     * registers the WeChat receiver and reads the launch extras. It then requires an integer deal
     * id before init starts loading.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.setContentView(R.layout.activity_deal_details);
        } catch (Exception e) {
            CrashReporter.report(e);
            finish();
            return;
        }

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        if (ScreenUtils.hasStatusBarHeight(this)) {
            // 设置title bar透明
            WindowResizeFixer.attach(this);
            setTranslucentStatusBar(true);
        }

        registerShareReceiver();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("type")) {
                dealType = intent.getStringExtra("type");
            }

            Uri uri = intent.getData();
            if (uri != null) {
                // The URI id comes first; a dealId extra further down replaces it.
                dealId = uri.getQueryParameter("id");
            }

            storeName = intent.getStringExtra("store");
            if (intent.hasExtra("datastr")) {
                sourceData = (DealCallback) intent.getSerializableExtra("datastr");
            }
            if (intent.hasExtra("dealId")) {
                dealId = intent.getStringExtra("dealId");
            }

            if (intent.hasExtra("aggInfo")) {
                aggregateInfo = intent.getStringExtra("aggInfo");
            }
            // The whole extras bundle is passed on to the page-0 fragments.
            extras = intent.getExtras();
            rip = intent.getStringExtra("rip");
            ripPosition = intent.getStringExtra("rip_position");
            ripValue = intent.getStringExtra("rip_value");

            if (intent.hasExtra("res_id")) {
                resId = intent.getStringExtra("res_id");
            }
            if (intent.hasExtra("res_type")) {
                resType = intent.getStringExtra("res_type");
            }

            if (intent.hasExtra("scheme_type")) {
                schemeType = intent.getStringExtra("scheme_type");
            }
            if (intent.hasExtra("scheme_value")) {
                schemeValue = intent.getStringExtra("scheme_value");
            }
            if (intent.hasExtra("fromPage")) {
                fromPage = intent.getStringExtra("fromPage");
            }
            if (intent.hasExtra("fromObj")) {
                fromObj = intent.getStringExtra("fromObj");
            }
            if (intent.hasExtra("ad_type")) {
                adType = intent.getStringExtra("ad_type");
            }
            if (intent.hasExtra("is_advertiser")) {
                isAdvertiser = intent.getBooleanExtra("is_advertiser", false);
            }
            if (intent.hasExtra("category_value")) {
                categoryValue = intent.getStringExtra("category_value");
            }
            if (intent.hasExtra("click_page")) {
                this.clickPage = intent.getStringExtra("click_page");
            }
            if (intent.hasExtra("abtest")) {
                abTest = (AbTest) intent.getSerializableExtra("abtest");
            }
            if (intent.hasExtra("key.activity.title")) {
                String title = intent.getStringExtra("key.activity.title");
                TextView textView = findViewById(R.id.title_hint_text);
                if (textView != null) {
                    textView.setText(title);
                }
            }

            relatedSkus = intent.getStringArrayListExtra("key_related_sku");

        }

        try {
            // Integer.parseInt also throws NumberFormatException for null. So abc or a missing id
            // finishes the screen, while 123 continues.
            Integer.parseInt(dealId);
        } catch (NumberFormatException e) {
            finish();
            return;
        }

        init();

        // A DealDetail2 left in DataHolder under deal_detail is shown at once as a cached bind,
        // and the network reply started in init rebinds later with fromCache false. The slot is
        // emptied so that no later screen reuses it.
        Object dealObj = DataHolder.getInstance().get("deal_detail");
        // 清除缓存
        DataHolder.getInstance().put("deal_detail", null);
        if (dealObj instanceof DealDetail2) {
            bindDeal((DealDetail2) dealObj, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending Rx callback before the views go away.
        disposables.clear();
        if (reportService != null) {
            reportService.release();
        }
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }


        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only forwards to super. getIntent is not replaced, so the screen keeps its original
        // deal.
        super.onNewIntent(intent);
    }

    /**
     * Logs a page view on every pause, with category paths built from deal.category. An entry of
     * the form id|label adds its id to categoryPath and its label to categoryIds, while a plain
     * entry adds itself to categoryPath. For example, [12|Shoes, 34] gives deal-12:34 and
     * deal-Shoes once the trailing colon is removed.
     */
    @Override
    protected void onPause() {
        StringBuilder categoryIds = new StringBuilder("deal-");
        StringBuilder v2CategoryIds = new StringBuilder("deal-");
        String editorId = "";
        String channelId = "";
        if (deal != null) {
            if (deal.category != null && deal.category.size() > 0) {
                for (String category : deal.category) {
                    if (category.contains("|")) {
                        // split takes a regular expression, hence the escaped pipe.
                        String[] idAndLabel = category.split("\\|");
                        if (!categoryIds.toString().contains(idAndLabel[0])) {
                            categoryIds.append(idAndLabel[0]).append(":");
                        }
                        if (!v2CategoryIds.toString().contains(idAndLabel[0])) {
                            v2CategoryIds.append(idAndLabel[1]).append(":");
                        }
                        continue;
                    }
                    if (categoryIds.toString().contains(category)) {
                        continue;
                    }
                    categoryIds.append(category).append(":");
                }
                if (categoryIds.lastIndexOf(":") != -1) {
                    categoryIds.deleteCharAt(categoryIds.lastIndexOf(":"));
                }
                if (v2CategoryIds.length() > 0 && v2CategoryIds.lastIndexOf(":") != -1) {
                    v2CategoryIds.deleteCharAt(v2CategoryIds.lastIndexOf(":"));
                }
            }
            editorId = deal.getEditorId();
            channelId = deal.getChannelId();
        }
        if (AppConfig.isAnalyticsEnabled()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.pageType = "deal";
            event.dealId = dealId;
            event.categoryPath = categoryIds.toString();
            event.categoryIds = v2CategoryIds.toString();
            event.store = storeName;
            event.editorId = editorId;
            event.channelId = channelId;
            AnalyticsTracker.trackPageView("dm-deal-dealdetail", event);
        }

        super.onPause();
    }

    /**
     * Used by FirstPageEvent and by the back press on the comments page.
     */
    public void showDealPage() {
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Broadcasts a reload only when commentDisabled is exactly false; null, true or any other
     * value returns.
     */
    public void onCommentsReload() {
        if (deal == null) return;
        if (!TextUtils.equals("false", deal.commentDisabled)) {
            // 评论禁用了
            return;
        }
        EventBus.getInstance().post(new CommentsReloadEvent(DealDetailActivity.this.requestId));
    }

    /**
     * Error consumer for the favorite status check; failures are ignored.
     */
    private static void ignoreError(Throwable e) throws Throwable {
    }

    public String getDealId() {
        return this.dealId;
    }

    /**
     * Callback-style request whose action code carries a timestamp. The reply reaches
     * onRequestSuccess and is posted again to the fragments as AppealResponseEvent.
     */
    private void loadRecommendations(String dealId, String categoryId) {
        FavoriteDealApi dealApi = new FavoriteDealApi(this);
        recommendRequestCode = REQUEST_CODE_RECOMMEND_PRODUCTS + System.currentTimeMillis();
        dealApi.carefullyChosenAd(dealId, categoryId, this, recommendRequestCode);
    }

    /**
     * Loads the first 10 UGC posts of this deal; onUgcLoaded posts them to the fragments.
     */
    private void loadUgcPosts(String dealId) {
        Disposable disposable;

        disposable = UgcDataEngine.getInstance()
                .loadPosts(dealId, "deal", 1, 10)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUgcLoaded, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    @SuppressWarnings("unchecked")
    private void parseCollectionContent(DealInfo3 deal) {
        // Plain deals and deals without a collection body have nothing to parse.
        if (deal == null || deal.collectionId <= 0 || deal.collection == null) return;
        ArrayList<CollectionInfo.CollectionItem> items = deal.collection.getContent();

        // Escaping is off, so the toJson round trip for tag items keeps characters such as < and &
        // literal.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        for (CollectionInfo.CollectionItem i : items) {
            if (i != null && i.deals != null && !i.deals.isEmpty()) {
                if (TextUtils.equals(i.getType(), "deal") || TextUtils.equals(i.getType(), "bottom")) {
                    try {
                        Type type = new TypeToken<ArrayList<DealItem>>() {
                        }.getType();
                        i.dealList = (ArrayList) gson.fromJson(i.getDealsStr(), type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(i.getType(), "guide")) {
                    try {
                        Type type = new TypeToken<ArrayList<ShoppingGuideItem>>() {
                        }.getType();
                        i.guides = (ArrayList) gson.fromJson(i.getDealsStr(), type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(i.getType(), "tag")) {
                    // 处理featured post
                    try {
                        // For "tag" items only the first element's "resData" entry is read, and it
                        // is decoded as a list of PribeNex.
                        Type type = new TypeToken<ArrayList<Map>>() {
                        }.getType();
                        // The toJson and fromJson round trip turns the untyped resData value into
                        // typed objects.
                        ArrayList list = (ArrayList) gson.fromJson(i.getDealsStr(), type);
                        if (list != null && list.size() > 0) {
                            Map tagMap = (Map) list.get(0);
                            if (tagMap != null && tagMap.containsKey("resData")) {
                                i.posts = (ArrayList) gson.fromJson(gson.toJson(tagMap.get("resData")), new TypeToken<ArrayList<PribeNex>>() {
                                }.getType());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(i.getType(), "publicTest")) {
                    // 公测模块
                    try {
                        Type type = new TypeToken<ArrayList<DisclosureInfo>>() {}.getType();
                        i.disclosures = (ArrayList) gson.fromJson(i.getDealsStr(), type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Fetches the first 20 albums for this deal and action behind a progress dialog, which both
     * result handlers dismiss.
     */
    private void loadComments(String action) {
        showProgressDialog();
        Disposable disposable = dealService.getManageContentList(dealId, "deal", action, 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> this.onCommentsPageLoaded(action, response), throwable -> DealDetailActivity.this.onCommentsPageError(throwable));
        disposables.add(disposable);
    }

    /**
     * Records the share as copylink, then copies the given link with a short confirmation.
     */
    private void copyToClipboard(String link) {
        DealNavigator.recordShare(this, "copylink");
        ClipboardHelper.copyText(this, link, "已复制");
    }

    /**
     * parseInt cannot fail here, because onCreate finishes the activity for non-integer ids. It
     * requests page 1 with 10 comments, and the timestamped code captured in both lambdas lets
     * onCommentsDataLoaded drop replies to older calls.
     */
    private void loadDealComments() {
        int id = Integer.parseInt(dealId);

        Observable<ApiResponse<CommentListResponse>> observable = reportService.loadComments(1, 10, "deal", id, null, Boolean.FALSE);

        String requestCode = "request_get_comments" + System.currentTimeMillis();
        commentsRequestCode = requestCode;

        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> this.onCommentsDataLoaded(requestCode, response), error -> this.onCommentsRequestError(requestCode, error));
        disposables.add(disposable);
    }

    /**
     * Composes the appeal email from the post title and refer URL, the chosen reason and blank
     * spacing. App name, language, device id, channel, version name and code and SDK level follow,
     * one per line, and logged-in users add id, nickname and email. IntentUtils.createEmailIntent
     * then sends it off.
     */
    private void reportDeal() {
        final StringBuilder builder = new StringBuilder();
        builder.append("爆料帖：");
        if (deal != null) {
            builder.append(deal.title);
            builder.append("\n");
            builder.append(deal.referUrl);
        }
        builder.append("\n");
        builder.append("申诉原因：");
        if (!TextUtils.isEmpty(selectedAppealType)) {
            builder.append(selectedAppealType);
        }
        builder.append("\n");
        builder.append("\n\n\n\n");

        String appName = this.getResources().getString(R.string.app_name_EN);
        builder.append(appName).append("\n /").append(DeviceInfo.getMobileLanguage());
        builder.append("\n /").append(DeviceInfo.getDeviceId(this));
        builder.append("\n /").append(App.channel);
        builder.append("\n /").append(PackageUtils.getVersionName(this));
        builder.append("\n /").append(PackageUtils.getVersionCode(this));
        builder.append("\n /").append(Build.VERSION.SDK_INT);
        if (UserSession.isLoggedIn()) {
            builder.append("\n /").append(UserSession.getCachedId()).append("/").append(UserSession.getCachedNickname()).append("/").append(UserSession.getCachedEmail(this));
        }

        startActivity(IntentUtils.createEmailIntent("一键申诉", this.getResources().getString(R.string.str_mail_baoliao), "爆料申诉", builder.toString()));
    }

    /**
     * Checks whether the deal is still in any album after a removal; errors are ignored.
     */
    private void loadFavoriteStatus() {
        Disposable disposable = dealService.checkContentInAlbum(dealId, "deal")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoriteStatusLoaded, DealDetailActivity::ignoreError);
        disposables.add(disposable);
    }

    /**
     * Returns null when the deal has neither a share link nor a refer URL. Otherwise it rewrites
     * one host name, picks the campaign, and appends the utm parameters, s, an optional aggr and
     * x_from_site through UrlBuilder.
     */
    private String buildShareLink(String channel, String mediumStr, String contentStr, String resId) {
        String url = "";
        if (deal != null) {
            if (deal.share != null && !TextUtils.isEmpty(deal.share.link)) {
                url = deal.share.link;
            } else {
                url = deal.referUrl;
            }
        }
        if (TextUtils.isEmpty(url)) return null;

        // Only the first occurrence of the host is rewritten.
        if (url.contains("shop-cn.example")) {
            url = url.replaceFirst("shop-cn.example", "shop.example");
        }
        String campaign = contentStr;
        // With a CR code set that is not the literal null, the wechat, moment and copylink
        // campaigns become prefix_code_deal_resId_date. Code A1 and deal 123 on copylink give
        // crlink_A1_deal_123_ followed by today's yyyyMMdd, and other content values keep
        // contentStr.
        if (AppSettings.isCrEnabled(this) && !TextUtils.isEmpty(AppSettings.getCrCode(this)) && !TextUtils.equals(AppSettings.getCrCode(this), "null")) {
            if (TextUtils.equals(contentStr, "android_wechat_share")) {
                campaign = "crgroup_" + AppSettings.getCrCode(this) + "_deal_" + resId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(contentStr, "android_moment_share")) {
                campaign = "crpyq_" + AppSettings.getCrCode(this) + "_deal_" + resId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(contentStr, "android_copylink_share")) {
                campaign = "crlink_" + AppSettings.getCrCode(this) + "_deal_" + resId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            }
        }

        HashMap<String, String> params = new HashMap<>();

        // s and utm_campaign always carry the same value.
        params.put("s", campaign);

        params.put("utm_source", channel);
        params.put("utm_medium", mediumStr);
        params.put("utm_campaign", campaign);

        if (!TextUtils.isEmpty(aggregateInfo)) {
            params.put("aggr", aggregateInfo);
        }

        StringBuilder builder = new StringBuilder();
        // utm_content is deal_<resId>_<device id>_ followed by the user id when logged in, or else
        // by the device id again, as in deal_123_D_U or deal_123_D_D.
        builder.append("deal").append("_").append(resId).append("_").append(DeviceInfo.getDeviceId(this)).append("_");
        if (UserSession.isLoggedIn()) {
            builder.append(UserSession.getCachedId());
        } else {
            builder.append(DeviceInfo.getDeviceId(this));
        }

        params.put("utm_content", builder.toString());

        // The main app sends cn for the dm_domestic channel and us otherwise. Other flavors send
        // their region, and a flavor that matches none adds no x_from_site.
        if (AppFlavorUtils.isMainApp(this)) {
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                params.put("x_from_site", "cn");
            } else {
                params.put("x_from_site", "us");
            }
        } else {
            if (AppFlavorUtils.isUk(this)) {
                params.put("x_from_site", "uk");
            } else if (AppFlavorUtils.isCa(this)) {
                params.put("x_from_site", "ca");
            } else if (AppFlavorUtils.isAu(this)) {
                params.put("x_from_site", "au");
            } else if (AppFlavorUtils.isFr(this)) {
                params.put("x_from_site", "fr");
            } else if (AppFlavorUtils.isDe(this)) {
                params.put("x_from_site", "de");
            }
        }

        url = UrlBuilder.appendParams(url, params);
        return url;
    }


    /**
     * Disclosures use a callback request answered in onRequestSuccess and also prefetch appeal
     * reasons into appealTypes. Other types zip the detail and sp calls; sp errors turn into
     * emptySp so the zip still emits, and the final true makes zip delay errors until all sources
     * finish. Comments are requested in both cases.
     */
    private void loadDeal() {

        Disposable disposable;
        if (TextUtils.equals(dealType, "disclosure")) {
            // 爆料帖请求
            DisclosureRequest request = new DisclosureRequest(this);
            disclosureRequestCode = "request_code_disclosure_detail" + System.currentTimeMillis();
            request.fetchDisclosure(dealId, this, disclosureRequestCode);
            disposable = DisclosureApi.getInstance()
                    .fetchAppealTypes()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::cacheAppealTypes, Throwable::printStackTrace);
        } else {
            ApiResponse<ArrayList<DealSp>> emptySp = new ApiResponse<>();
            emptySp.setCode(-1);

            disposable = Observable.zip(
                    DealRepository.getInstance(this).getDealDetail(dealId),
                    DealRepository.getInstance(this).getDealSps(dealId).onErrorReturnItem(emptySp),
                    (dealResponse, spResponse) -> mergeDealWithSpGroups(dealResponse, spResponse),
                    true
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onDealResponse, this::onDealError);
        }
        this.disposables.add(disposable);

        this.loadDealComments();
    }

    /**
     * Copies the link and the title on two lines, or an empty string when there is no deal; the
     * toast text follows the news-channel setting.
     */
    private void copyLink() {
        DealNavigator.recordShare(this, "copylink");
        ClipboardHelper.copyText(this, deal != null ? buildShareLink("copylink", "social", "android_copylink_share", deal.dealId) + "\n" + buildShareTitle() : "", AppSettings.isNewsChannelEnabled() ? "已经复制到粘贴板" : "Copy success");
    }

    /**
     * Opens a plain-text send chooser. The subject is the share title, and the body is a localized
     * Detail label, the tracked link and the app's share footer.
     */
    private void shareByEmail() {

        if (deal == null) return;
        DealNavigator.recordShare(this, "email");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        String link = buildShareLink("email", "email", "android_email_share", deal.dealId);
        intent.putExtra(Intent.EXTRA_SUBJECT, buildShareTitle());
        intent.putExtra(Intent.EXTRA_TEXT, (AppSettings.isNewsChannelEnabled(this) ? "详情请看:" : "Detail:") + link
                + " \n\n\n" + AppLinkUtils.getShareFooter(this));
        startActivity(Intent.createChooser(intent, AppSettings.isNewsChannelEnabled(this) ? "折扣分享" : "Deal"));
    }


    /**
     * Page 0 is a deal or collection fragment chosen by isDealMode, and page 1, when
     * commentsEnabled is set, is the comments fragment. dealShown and collectionShown record which
     * page-0 fragment was built last, so the bind paths can choose between feeding it data and
     * rebuilding it.
     */
    private class DealPagerAdapter extends FragmentStateAdapter {

        protected boolean isDealMode, dealShown, collectionShown, commentsEnabled, commentsCreated;

        public DealPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Pages are only requested once deal is set, because getItemCount returns 0 before
            // that; both branches dereference deal.
            if (position == 0) {
                // deal-deal detail
                DealDetailBaseFragment fragment;
                if (isDealMode) {
                    dealShown = true;
                    collectionShown = false;
                    // The deal fragment gets the source data and aggregate info; the collection
                    // fragment gets neither.
                    fragment = DealDetailFragment.newInstance(deal.dealId, dealType, sourceData, aggregateInfo, requestId, extras);
                } else {
                    collectionShown = true;
                    dealShown = false;
                    fragment = DealCollectionFragment.newInstance(deal.dealId, dealType, requestId, extras);
                }
                // deviceId may still be null if the background load has not finished yet.
                fragment.setPageSource(deviceId);
                fragment.setSkuList(relatedSkus);
                return fragment;
            } else {
                commentsCreated = true;
                Bundle args = null;
                // The getGaDimensionCategoryId value, when there is one, travels in the fragment's
                // arguments.
                String categoryId = DealInfo3.getGaDimensionCategoryId(deal);
                if (!TextUtils.isEmpty(categoryId)) {
                    args = new Bundle();
                    args.putString("key.ga.dimension.category.id", categoryId);
                }
                DealCommentsFragment fragment = DealCommentsFragment.newInstance(deal.dealId, requestId, args);
                fragment.setDeal(deal);
                fragment.setRipInfo(rip, ripPosition, ripValue);
                return fragment;
            }
        }

        @Override
        public int getItemCount() {
            if (deal == null) return 0;
            // A loaded deal with comments allowed gives 2 pages, with comments disabled 1, and no
            // deal 0.
            return commentsEnabled ? 2 : 1;
        }

    }

    /**
     * Comments are enabled unless commentDisabled parses as true (case-insensitively) or
     * forbidComment is exactly on. So commentDisabled TRUE disables them, while null does not.
     */
    private boolean isCommentEnabled() {
        return !Boolean.parseBoolean(deal.commentDisabled) && !TextUtils.equals("on", deal.forbidComment);
    }

    /**
     * Forces an adapter refresh when the caller reports a page-0 change or when comment enablement
     * differs from the adapter's copy. Comments that become disabled take the count from 2 to 1
     * even when page 0 is kept.
     */
    private void refreshPagerCount(boolean collectionAndCommentChanged) {
        boolean commentsEnabled = isCommentEnabled();
        collectionAndCommentChanged |= commentsEnabled != pagerAdapter.commentsEnabled;
        pagerAdapter.commentsEnabled = commentsEnabled;
        if (collectionAndCommentChanged) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows progress and sends the add request under a fresh timestamped code; onRequestSuccess
     * closes the dialog and updates the count.
     */
    private void addFavorite() {
        if (deal != null) {
            showProgressDialog();
            FavoriteDealApi api = new FavoriteDealApi(DealDetailActivity.this);
            addFavRequestCode = "request_code_add_favorite" + System.currentTimeMillis();
            api.addFavDeal(deal.dealId, dealType, this, addFavRequestCode);
        }
    }

    /**
     * Shallow copy of the display fields into a new object of the same subtype, used as the share
     * panel's content; any other deal type yields null.
     */
    private DealInfo3 copyDealForCollection() {
        DealInfo3 copy = null;
        if (deal instanceof DealDetail2) {
            DealDetail2 copyTemp = new DealDetail2();
            copy = copyTemp;
            copyTemp.setStore(((DealDetail2) deal).getStore());
        } else if (deal instanceof DisclosureInfo) {
            DisclosureInfo copyTemp = new DisclosureInfo();
            copy = copyTemp;
            copyTemp.setStore(((DisclosureInfo) deal).getStore());
        }
        if (copy != null) {
            copy.dealId = deal.dealId;
            copy.isExclusive = deal.isExclusive;
            copy.hot = deal.hot;
            copy.percDropped = deal.percDropped;
            copy.price = deal.price;
            copy.listPrice = deal.listPrice;
            copy.subTitle = deal.subTitle;
            copy.titleEx = deal.titleEx;
            copy.fullTitle = deal.fullTitle;
            copy.title = deal.title;
            copy.deal_haitao = deal.deal_haitao;
            copy.desc = deal.desc;
            copy.referUrl = deal.referUrl;
            copy.imgUrl = deal.imgUrl;
            copy.collectionId = deal.collectionId;
        }
        return copy;
    }

    /**
     * Inflates a fresh bottom sheet each time, with one selectable chip per reason and any earlier
     * selection still highlighted. Next closes it and composes the email.
     */
    private void showAppealPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_layout_disclosure_appeal_types, null);
        popupWindow = new BottomSheetPopup(DealDetailActivity.this, contentView);
        contentView.findViewById(R.id.image_close).setOnClickListener(this::onPopupCloseClick);
        FlexboxLayout flexboxLayout = (FlexboxLayout) contentView.findViewById(R.id.flex_box);
        Button btn = (Button) contentView.findViewById(R.id.btn_next);
        if (appealTypes != null) {
            LayoutInflater inflater = LayoutInflater.from(DealDetailActivity.this);
            for (int i = 0, count = appealTypes.size(); i < count; i++) {
                String type = appealTypes.get(i);
                TextView textView = (TextView) inflater.inflate(R.layout.list_item_disclosure_appeal_types_layout, null);
                flexboxLayout.addView(textView);
                textView.setSelected(!TextUtils.isEmpty(selectedAppealType) && selectedAppealType.equals(type));
                textView.setText(type);
                textView.setOnClickListener(clicked -> DealDetailActivity.this.onAppealTypeSelected(type, flexboxLayout, clicked));
            }
        }
        btn.setOnClickListener(this::onAppealSubmitClick);
        popupWindow.show(viewPager.getRootView(), R.style.AnimBottom);
    }

    /**
     * Logs a buy click. clickType 1 maps to the title link, 2 to the title image, 7 to the deal
     * content and anything else to the buy button. Type sp logs ca.sp/click with fromPage xq,
     * while other types log ca.hot_deal/deal_click with deal_detail. Source index, keyword and
     * store id are added only when set.
     */
    private void reportDealClick(final int clickType, final String type, final String id, final String subId) {
        HashMap<String, Object> trackParams = new HashMap<>();
        trackParams.put("rip",rip);
        trackParams.put("rip_position",ripPosition);
        trackParams.put("rip_value",ripValue);
        trackParams.put("dealId", id);
        trackParams.put("type", type);
        trackParams.put("click_page",clickPage);
        trackParams.put("fromPage", TextUtils.equals(type, "sp") ? "xq" : "deal_detail");
        String fromObj = AnalyticsLogger.buyButton;
        if (clickType == 1) {
            fromObj = AnalyticsLogger.titleLink;
        } else if (clickType == 2) {
            fromObj = AnalyticsLogger.titleImg;
        } else if (clickType == 7) {
            fromObj = AnalyticsLogger.dealContent;
        }
        trackParams.put("fromObj", fromObj);

        HashMap<String, Object> extras = new HashMap<>();
        if (!TextUtils.isEmpty(subId)) {
            extras.put("itemId", subId);
        }
        extras.put("ad_type", adType);
        extras.put("category_value", categoryValue);
        extras.put("is_advertiser", isAdvertiser);
        if (this.sourceData != null) {
            if (this.sourceData.getIndex() >= 0) {
                extras.put("index", this.sourceData.getIndex());
            }
            if (!TextUtils.isEmpty(this.sourceData.getKeyword())) {
                extras.put("keyword", this.sourceData.getKeyword());
            }
            if (!TextUtils.isEmpty(this.sourceData.getStoreId())) {
                extras.put("storeId", this.sourceData.getStoreId());
            }
        }
        AnalyticsLogger.logEventStatic(this, TextUtils.equals(type, "sp") ? "ca.sp" : "ca.hot_deal", TextUtils.equals(type, "sp") ? "click" : "deal_click", trackParams, extras, this, null);
    }

    /**
     * Needs a deal with its own buy URL even when the event supplies one, and a non-empty event
     * URL is what opens. One click is logged for the deal type, and a second sp click with the
     * discount id follows when that id is present.
     */
    private void onBuyClick(int buyType, String buyUrl) {
        if (deal == null || TextUtils.isEmpty(deal.buyUrl)) return;
        DealNavigator.recordBuy(this, deal.dealId, "deal", deal.fullTitle);
        openBuyUrl(deal.openInExternal, TextUtils.isEmpty(buyUrl) ? deal.buyUrl : buyUrl, deal.openInExternalAppUrl, deal.openInExternalAppScheme);
        reportDealClick(buyType, dealType, deal.dealId, "");

        if (deal == null || TextUtils.isEmpty(deal.spDealSpDiscountId)) {
            return;
        }

        reportDealClick(buyType, "sp", deal.dealId, deal.spDealSpDiscountId);
    }

    /**
     * Appends rip tracking, protocol, language, optional dm_data and click_page to the buy URL.
     * When the deal asks to open externally and the user has not turned that off, it goes through
     * DeepLinkRouter.openShoppingLink, preferring the app URL; otherwise the coupon link opens in
     * the app.
     */
    private void openBuyUrl(boolean openInExternal, String buyUrl, String openInExternalAppUrl, String openInExternalAppScheme) {
        String title;
        if (AppSettings.isNewsChannelEnabled(this)) {
            title = "折扣详情";
        } else {
            title = "Deal Detail";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("rip",rip);
        params.put("rip_position",ripPosition);
        params.put("rip_value",ripValue);
        params.put("protocol", "1.1.42");
        params.put("lang", AppSettings.isNewsChannelEnabled() ? "cn" : "en");

        if (!AppSettings.isEcecAppendingDisabled(this)) {
            HashMap<String, Object> dmData = new HashMap<>();
            dmData.put("res_id",resId);
            dmData.put("res_type",resType);
            dmData.put("ad_type",adType);
            dmData.put("category_value",categoryValue);
            dmData.put("is_advertiser",isAdvertiser);
            dmData.put("scheme_type",schemeType);
            dmData.put("scheme_value",schemeValue);
            if (abTest != null) {
                dmData.put("abtest",abTest);
            }
            try {
                // dm_data is the JSON of the launch attribution fields, URL-encoded as UTF-8;
                // abtest is included only when the intent carried one.
                params.put("dm_data",URLEncoder.encode(new Gson().toJson(dmData), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        params.put("click_page",TextUtils.equals(dealType, "disclosure")?"disclosure_detail":"deal_detail");

        String realUrl = UrlBuilder.appendParams(buyUrl, params);

        if (openInExternal && !AppSettings.isUserCloseInExternal(this)) {
            HashMap<String, String> data = new HashMap<>();
            data.put("coupon", deal.coupon);
            data.put("title", title);
            data.put("buyUrl", realUrl);
            DeepLinkRouter.openShoppingLink(this, openInExternalAppScheme, TextUtils.isEmpty(openInExternalAppUrl) ? realUrl : openInExternalAppUrl, data);
        } else {
            DeepLinkRouter.openCouponLink(deal.coupon, title, realUrl, this);
        }
    }

    /**
     * Same shape as addFavorite but with the cancel code; on success, onRequestSuccess lowers the
     * count and posts FavoriteRemovedEvent.
     */
    private void removeFavorite() {
        if (deal != null) {
            showProgressDialog();
            FavoriteDealApi api = new FavoriteDealApi(DealDetailActivity.this);
            cancelFavRequestCode = "request_code_cancel_favorite" + System.currentTimeMillis();

            api.delFavDeal(deal.dealId, dealType, this, cancelFavRequestCode);
        }
    }

    /**
     * Local broadcast only: WeChat share-success broadcasts reach ShareResultReceiver.
     */
    private void registerShareReceiver() {
        shareReceiver = new ShareResultReceiver();
        IntentFilter intentFilter_wechat = new IntentFilter();
        intentFilter_wechat.addAction("com.tencent.wxop.share.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, intentFilter_wechat);
    }

    /**
     * 构造分享文本
     */
    private String buildShareText() {
        // Builds the title, a newline, the tracked message link, and a note with the app's CN name
        // and download URL; used by the panel's MORE entry.
        String link = buildShareLink("message", "social", "android_text_share", deal != null ? deal.dealId : "");
        return buildShareTitle() + "\n" + link + " (来自" + this.getResources().getString(R.string.app_name_CN) + " 移动客户端: " + AppLinkUtils.getDownloadUrl(this) + " )";
    }

    /**
     * Pushes the current deal to the fragments and replays any comments that already arrived, so a
     * fragment created after the comments reply still gets them.
     */
    private void dispatchDealInfo() {
        EventBus.getInstance().post(new DealDataEvent(this.requestId, this.deal, this.fromCache));
        if (this.commentsData != null) {
            EventBus.getInstance().post(new CommentsDataEvent(this.requestId, this.commentsData));
        }
    }

    /**
     * 拼接分享标题
     */
    private String buildShareTitle() {
        // The share fields come first: the prefix, with a full-width colon added unless it already
        // ends in one, then titleEx or else price, then title, separated by spaces. The deal's own
        // fields are used the same way only if that yields nothing. Prefix Hot, no titleEx, price
        // $9 and title Socks give Hot, a full-width colon, then $9 Socks.
        if (deal == null) return "";
        StringBuilder builder = new StringBuilder();
        if (deal.share != null) {
            if (!TextUtils.isEmpty(deal.share.titlePrefix)) {
                builder.append(deal.share.titlePrefix);
                if (!deal.share.titlePrefix.endsWith("："))
                    builder.append("：");
            }
            if (!TextUtils.isEmpty(deal.share.titleEx)) {
                builder.append(deal.share.titleEx);
                if (!TextUtils.isEmpty(deal.share.title)) builder.append(" ");
            } else if (!TextUtils.isEmpty(deal.share.price)) {
                builder.append(deal.share.price);
                if (!TextUtils.isEmpty(deal.share.title)) builder.append(" ");
            }
            if (!TextUtils.isEmpty(deal.share.title)) builder.append(deal.share.title);
        }

        if (builder.length() == 0) {
            if (!TextUtils.isEmpty(deal.titleEx)) {
                builder.append(deal.titleEx);
                if (!TextUtils.isEmpty(deal.title)) builder.append(" ");
            } else if (!TextUtils.isEmpty(deal.price)) {
                builder.append(deal.price);
                if (!TextUtils.isEmpty(deal.title)) builder.append(" ");
            }
            if (!TextUtils.isEmpty(deal.title)) builder.append(deal.title);
        }
        return builder.toString();
    }

    /**
     * Every share and favorite action is logged under deal_detail with this screen's dealId.
     */
    private void trackShareEvent(String action, String platform) {
        analyticsTracker.logDealAction(action, dealId, "deal_detail", platform, "", this, null);
    }

    private boolean isFavorite() {
        // Only a case-insensitive true counts as favorited.
        return deal != null && "true".equalsIgnoreCase(deal.isFav);
    }

    /**
     * Clears shareTask so that completions report only through the panel. The panel is built once
     * from a copyDealForCollection snapshot that later reloads do not refresh, while shareData is
     * replaced on each opening.
     */
    private void showShareDialog() {
        if (deal == null) return;
        shareTask = null;
        if (sharePanel == null) {
            sharePanel = new SharePopupWindow(DealDetailActivity.this, copyDealForCollection(), deviceId);
            sharePanel.setOnItemListener(this::onShareItemSelected);
        }
        shareParams = new ShareInfo();
        ShareInfo.ShareTarget target = new ShareInfo.ShareTarget();
        target.setType(dealType);
        target.setDealId(deal.dealId);
        shareParams.setSharePlatform(target);
        sharePanel.shareData = shareParams;
        sharePanel.setShareSource(DealDetailActivity.this);
        sharePanel.showDefaultMenu(titleBarWhite);
    }

    /**
     * Link first and title second, the reverse of buildShareText.
     */
    private String buildSmsText() {

        String link = buildShareLink("message", "social", "android_text_share", deal != null ? deal.dealId : "");
        return link + "\n" + buildShareTitle();
    }

    /**
     * Requires the Facebook app to be installed. Success runs the panel and ShareHelper hooks,
     * errors are printed and cancel does nothing; results arrive through onActivityResult.
     */
    private void shareToFacebook() {
        if (deal == null) return;
        if (!AppChecker.isFacebookInstalled(DealDetailActivity.this)) {
            return;
        }
        DealNavigator.recordShare(this, "facebook");
        String link = buildShareLink("facebook", "social", "android_facebook_share", deal.dealId);
        ShareContent shareContent = FacebookShareUtils.buildShareContent(buildShareTitle(), deal.imgUrl, link);
        FacebookShareUtils.getInstance().share(DealDetailActivity.this, shareContent, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onError(@NonNull FacebookException error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                if (sharePanel != null) {
                    sharePanel.shareDirect();
                }
                if (shareTask != null) {
                    shareTask.share();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Public hook for callers that learn a share has finished; runs the same two reporting calls.
     */
    public void onShareFinished() {
        if (sharePanel != null) {
            sharePanel.shareDirect();
        }
        if (shareTask != null) {
            shareTask.share();
        }
    }

    @Override
    public void onRequestSuccess(Object response, Object action) {
        DealDetail2 tempDeal = null;
        boolean collectionAndCommentChanged;
        if (disclosureRequestCode.equals(action)) {
            if (response instanceof DisclosureResponse) {
                DisclosureResponse res = (DisclosureResponse) response;
                if (res.getResponseData() != null) {
                    // This branch binds without bindDeal, so there is no collection parsing, no
                    // recommendations and no UGC load. History is saved only if the disclosure is
                    // a DealDetail2.
                    deal = res.getResponseData().getDisclosure();
                    this.fromCache = false;
                    if (deal != null) {
                        if (AppFlags.commentsDisabled) {
                            deal.commentDisabled = "true";
                        }
                        hideAllStates();
                        // Page 0 is rebuilt only when no deal fragment is shown yet; an existing
                        // one gets the data through the bus.
                        collectionAndCommentChanged = false;
                        pagerAdapter.isDealMode = true;
                        if (pagerAdapter.dealShown) {
                            dispatchDealInfo();
                            Fragment f = this.getSupportFragmentManager().findFragmentByTag("f" + 0);
                            if (f instanceof DealDetailFragment) {
                                ((DealDetailFragment) f).setSkuList(relatedSkus);
                            }
                        } else {
                            collectionAndCommentChanged = true;
                        }
                        refreshPagerCount(collectionAndCommentChanged);

                        if (deal instanceof DealDetail2) {
                            tempDeal = (DealDetail2) deal;
                            HistoryRecorder.getInstance(this).asyncSaveDeal(tempDeal);
                        }

                    } else {
                        showErrorView();
                    }
                } else {
                    showErrorView();
                }
            } else {
                showErrorView();
            }
        } else if (recommendRequestCode.equals(action)) {
            if (response instanceof CarefullyChosenAdResponse) {
                CarefullyChosenAdResponse res = (CarefullyChosenAdResponse) response;
                EventBus.getInstance().post(new AppealResponseEvent(requestId, res.getResponseData()));
            }
        } else if (addFavRequestCode.equals(action)) {
            dismissProgressDialog();
            if (response instanceof BaseBean) {
                BaseBean result = (BaseBean) response;
                // Code 0 updates the local count and flag and posts FavoriteEvent. Code 1004 shows
                // the tips and opens login, and any other code only shows the tips.
                int code = result.getResult().getCode();
                if (code == 0) {
                    if (deal != null) {
                        try {
                            deal.favNums += 1;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        deal.isFav = "true";
                        DealNavigator.recordFavorite(this, deal.dealId, "deal", deal.fullTitle);
                    }
                    EventBus.getInstance().post(new FavoriteEvent(requestId, true, deal.favNums));
                    if (!TextUtils.equals(dealType, "disclosure")) {
                        // Disclosures skip the add-to-album toast.
                        showFavoriteToast("add", "收藏成功", "加入收藏夹");
                    }
                } else if (code == 1004) {
                    ToastUtils.showToast(result.getResult().getTips());
                    startActivity(new Intent(DealDetailActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showToast(result.getResult().getTips());
                }
            }
        } else if (cancelFavRequestCode.equals(action)) {
            dismissProgressDialog();
            if (response instanceof BaseBean) {
                BaseBean result = (BaseBean) response;
                int code = result.getResult().getCode();
                if (code == 0) {
                    if (deal != null) {
                        try {
                            deal.favNums -= 1;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        deal.isFav = "false";
                        String pid = deal.dealId;
                        // For disclosures the removal event carries the disclosure's id instead of
                        // dealId.
                        if (TextUtils.equals(dealType, "disclosure") && deal instanceof DisclosureInfo) {
                            pid = ((DisclosureInfo) deal).id;
                        }
                        EventBus.getInstance().post(new FavoriteRemovedEvent(pid));
                    }
                    EventBus.getInstance().post(new FavoriteEvent(requestId, false, deal.favNums));
                    if (!TextUtils.equals(dealType, "disclosure")) {
                        loadFavoriteStatus();
                    }
                } else if (code == 1004) {
                    ToastUtils.showToast(result.getResult().getTips());
                    startActivity(new Intent(DealDetailActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showToast(result.getResult().getTips());
                }
            }
        }
    }

    @Override
    public void onShareCount(int count) {
        if (count > 0) {
            if (this.deal != null) {
                this.deal.shareUserCount = count;
            }
            EventBus.getInstance().post(new ShareCountEvent(this.requestId, count));
        }
    }

    @Override
    public void onRequestError(Object error, Object action) {
        super.onRequestError(error, action);
        if (REQUEST_CODE_DEAL_DETAIL.equals(action) || disclosureRequestCode.equals(action)) {
            runOnUiThread(this::onRefreshRequested);
        } else if (addFavRequestCode.equals(action) || cancelFavRequestCode.equals(action)) {
            runOnUiThread(this::dismissProgressDialog);
        }
    }

    /**
     * Counts a WeChat share only when the broadcast action matches and App.wechatShareTag still
     * equals this screen's wechatShareId. It then runs the reporting hooks and logs Moments or
     * Friends, with _<share id> added to the Android label when one is configured and is not the
     * literal null.
     */
    class ShareResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.tencent.wxop.share.success".equals(action) && TextUtils.equals(wechatShareId, App.wechatShareTag)) {
                if (sharePanel != null) {
                    sharePanel.shareDirect();
                }
                if (shareTask != null) {
                    shareTask.share();
                }

                String shareId = AppSettings.getWechatShareId();
                if (shareToMoments) {
                    if (!TextUtils.isEmpty(shareId) && !"null".equals(shareId)) {
                        AnalyticsTracker.trackEvent("SharetoSocialMedia", "Share_WechatMoments", "Android_" + shareId);
                    } else {
                        AnalyticsTracker.trackEvent("SharetoSocialMedia", "Share_WechatMoments", "Android");
                    }
                } else {
                    if (!TextUtils.isEmpty(shareId) && !"null".equals(shareId)) {
                        AnalyticsTracker.trackEvent("SharetoSocialMedia", "Share_WechatFriends", "Android_" + shareId);
                    } else {
                        AnalyticsTracker.trackEvent("SharetoSocialMedia", "Share_WechatFriends", "Android");
                    }
                }
            }
        }
    }
}
