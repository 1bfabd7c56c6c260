/*
 * Hosts a web page in a WebView and bridges it to native features such as login, sharing, payment,
 * maps, calendar, location and saving images. The page reaches native code in two ways: it
 * navigates to bridge URLs, which shouldOverrideUrlLoading hands to handleBridgeUrl, or it calls
 * the JsBridge object registered in initView. handleBridgeUrl records each call's query parameters
 * in bridgeCallbacks under its function name; callback later finds the stored callbackId and
 * replies through callJs as URL-encoded JSON. The header is styled from page-defined button
 * elements, a JSON header config or an appGlobalHeader query flag. Results of launched screens
 * come back through onActivityResult and are usually reported to the page the same way.
 */
package com.draleren.expressnews.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import contact.AddressInfo;

import ads.AdIdProvider;

import logging.Logger;
import executor.AsyncTaskRunner;

import appinfo.AppInfoCollector;
import appinfo.AppInfoProvider;
import settings.SettingsStore;

import com.mb.library.utils.graphic.BitmapUtils;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.local.payment.activity.EditCardActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.RedeemInfoResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishTexts;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationData2;
import com.alibaba.fastjson.JSON;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.DownloadDialog;
import com.mb.library.ui.widget.ObsWebView;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.utils.AppContextProvider;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.CalendarHelper;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.LocationPermissionHelper;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.ShareHelper;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.WindowResizeFixer;
import com.draleren.expressnews.local.LocalShareSupport;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.local.payment.activity.UnifyPaymentActivity;
import com.draleren.expressnews.local.venue.recommendation.view.UploadRecommendStateView;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.photo.WebToPhotoActivity;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.LoginOrBindByMobileActivity;
import com.draleren.expressnews.user.MedalShareActivity;
import com.draleren.expressnews.user.ThirdPartyLoginHelper;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.widget.ActionSheetDialog;
import com.yanzhenjie.permission.AndPermission;

import com.mb.library.utils.time.DateTimeUtil;

import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.NetworkUtils2;
import appinfo.PackageUtils;

import dishupload.DishShareMessage;
import app.media.ImageUploadManager;
import app.media.ResultEvent;

import config.BuildConfig;

import entity.DraftEntity;

import draftstore.DraftStorage;

import bus.EventBus;


import fbshare.FacebookShareUtils;
import com.facebook.share.Sharer;

import header.HeaderConfig;

import imagesave.ImageSaver;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import location.LocationCallback;
import location.LocationRequester;

import medal.Medal;

import model.ImageResult;
import model.LoadingParams;
import model.LoginOptions;
import model.SaveImagesParams;
import app.model.ShareContent2;
import app.model.ShareInfo;
import app.model.ThirdPartyLogin;
import app.model.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yanzhenjie.permission.PermissionListener;

import qrcode.QrCodeEncoder;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import app.deeplink.DeepLinkRouter;
import app.deeplink.ShareSdkHelper;

import workers.WorkerSchedulers;

import calendar.CalendarEventModel;
import scheme.Scheme;

import app.install.AppChecker;

import sharemenu.ItemClickListener;

import ssl.SslErrorDialogHelper;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import deal.venue.widget.TrackingUtils;

import dialog.ConfirmDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import urlutil.UrlBuilder;

import social.WeiboShareUtils;

public class WapStoreAct extends BaseSimpleAppCompatAct implements LocalShareSupport.ShareCallback, ThirdPartyLoginHelper.UserInfoListener {
    /**
     * Holds the redeem-center URL that handleUiMessage builds and loads. The field is static, so
     * one value is shared by every instance of this activity.
     */
    private static String navigationUrl = "";//返回到某个界面的运营指定地址

    // 左侧按钮由页面定义的行为
    private String navAction;
    /**
     * navAction picks the handleNativeAction branch (exit, direct, back or method), and the next
     * fields are its arguments. JsBridge.applyNavButton rewrites all of them after every page
     * finish, so they describe only the page now shown.
     */
    private String navDirect;
    private String backStep;
    private String backMethod;
    /**
     * goBack uses this only when handleNativeAction declines the page's action. A non-empty scheme
     * is then opened as a deep link instead of stepping back through the WebView history.
     */
    private String navScheme;

    /**
     * Reset in onPageStarted and set by onReceivedError only when the failing URL equals startUrl.
     * onPageFinished reads it to choose loading-bar state 3 (failed) or 8, so errors in
     * sub-resources do not mark the page as failed.
     */
    private boolean loadFailed;
    protected CustomLoadingBar loadingBar;
    private String titleText;
    private boolean fixedTitle;
    private Activity activity;
    /**
     * Set in onPause while the upload banner is visible. A matching upload message clears it.
     * Otherwise hideRecommendState or onResume hides the banner and consumes the flag.
     */
    boolean recommendHidePending;
    private View titleLayout;
    private UploadRecommendStateView uploadStateView;
    /**
     * Tag attached to dish uploads and dish-add deep links started here. onUploadStateMessage
     * shows a message only when the event's mark equals it, so uploads started from other screens
     * hide the banner instead.
     */
    private String markFrom;
    private TextView titleTextView;
    /**
     * disposables lives as long as the activity and holds one-off downloads and the event-bus
     * subscription. saveDisposables holds only the current batch save, so cancelling a batch does
     * not stop the other work.
     */
    private CompositeDisposable disposables;
    private CompositeDisposable saveDisposables;
    private View titleBarPlaceHolder;
    private HeaderConfig headerConfig;
    private View titleViewLine;
    private Context hostContext;
    private AppCompatImageView backButton;
    private LinearLayout rightLayout;
    private AppCompatImageView rightButtonIcon;
    private DownloadDialog loadingDialog;
    private TextView rightButtonText;
    private ProgressBar progressBar;
    /**
     * Notified after a share completes (QQ, Facebook, the WeChat success broadcast or
     * onShareCount). openShare clears it before building each new share.
     */
    ShareHelper shareCallback;
    private ObsWebView webView;
    private Tencent qqShareApi;
    private BroadcastReceiver orderReceiver;
    private ThirdPartyLoginHelper loginHelper;
    /**
     * Cached profile from the last get_user_info request. When it is null, checkWechatBound
     * fetches it first and startWechatLogin takes the login-only path with request code 212.
     */
    private UserInfoResponse userInfoResponse;
    private SharePopupWindow shareDialog;
    private EditArticleReceiver editArticleReceiver;
    private WechatDataReceiver wechatDataReceiver;
    private Location lastLocation;

    /**
     * Request codes for startActivityForResult. onActivityResult compares several of these values
     * as literals (10, 210, 211, 212), so a change here has to be made in both places.
     */
    private final String userInfoAction = "get_user_info";
    private final int requestCodeUserInfo = 210;
    private final int requestCodeWechatLogin = 211;
    private final int requestCodeWechatBind = 212;
    private final int requestCodeScreenshot = 213;
    private final int requestCodeReturn = 10;
    private final int requestCodeLogin = 11;
    private final int requestCodeSpare = 12;

    /**
     * Built in onCreate from the intent URL plus extra parameters. onPageStarted and
     * shouldOverrideUrlLoading replace it with the current URL, so the error handlers compare
     * failures against the latest navigation.
     */
    private String startUrl = "";//要加载的url
    private String redeemUrl = "";//兑换中心的首页地址
    private String loginToken = "";
    /**
     * Written on the JavaScript thread by getNavBarRightButtonInfo and read in onClick when the
     * right button has no page-specific click handler.
     */
    private String rightButtonScheme = "";
    /**
     * Set when the right button reloads the first history entry. The next onPageFinished clears
     * the WebView history, so back cannot return to the pages visited before the reload.
     */
    boolean clearHistoryOnFinish = false;
    /**
     * True for the separate instance opened for the gold page. finish and goBack then close the
     * activity at once instead of walking back through the WebView history.
     */
    boolean goldPage = false;
    /**
     * Maps each bridge function name to the query parameters of its latest call, such as
     * callbackId and params. A later call with the same name replaces the entry, and callback
     * answers only names present here.
     */
    HashMap<String, HashMap<String, String>> bridgeCallbacks = new HashMap<>();
    private String editCallbackId = null;
    ConfirmDialog confirmDialog = null;
    boolean resumedOnce = false;
    private final Handler uiHandler = new Handler();

    // 批量保存图片的进度
    private int saveProgress = 1;
    /**
     * Batch-save progress. saveProgress starts at 1 and grows once per finished image, success or
     * failure, so a batch of 3 ends when it reaches 4. collectedCount and saveFailCount first
     * count the script results collected from the page, until together they reach saveImageTotal.
     */
    private int saveFailCount = 0;
    private int collectedCount = 0;
    private int saveImageTotal = 0;
    private String saveQrcode = null;
    private final List<String> saveImageUrls = new ArrayList<>();

    /**
     * shareInfo is the page's raw share request parsed in openShare. shareContentData is the
     * ShareInfo model built from it and handed to the share popup and ItemClickListener.
     */
    ShareInfo shareContentData = null;
    ShareContent2 shareInfo = null;

    /**
     * Each WeChat option first stamps a fresh time-based tag into both this activity and
     * App.wechatShareTag. EditArticleReceiver counts a WeChat success broadcast only while the two
     * tags match, so a share started from another screen does not trigger this page's callbacks.
     * MORE passes buildShareText to the popup's plain-text share.
     */
    private final SharePopupWindow.ShareItemListener shareListener = new SharePopupWindow.ShareItemListener() {
        @Override
        public void onItemSelected(SharePopupWindow.SharePlatform type) {
            switch (type) {
                case WECHAT:
                    wechatShareTag = "WX" + System.currentTimeMillis();
                    App.wechatShareTag = wechatShareTag;
                    shareToWechatApp(false);
                    break;
                case WECHAT_TIMELINE:
                    wechatShareTag = "WX" + System.currentTimeMillis();
                    App.wechatShareTag = wechatShareTag;
                    shareToWechatApp(true);
                    break;
                case WEIBO:
                    shareToWeibo();
                    break;
                case QQ:
                    shareToQq();
                    break;
                case QQZ:
                    shareToQzone();
                    break;
                case FACEBOOK:
                    shareToFacebook();
                    break;
                case EMAIL:
                    shareByEmail();
                    break;
                case COPY:
                    copyLink();
                    break;
                case SMS:
                    shareBySms();
                    break;
                case MORE:
                    shareDialog.shareText(buildShareText());
                    break;
                default:
                    break;
            }
        }
    };

    private String wechatShareTag = "";

    /**
     * Handles QQ and Qzone share results, both from doQqShare and doQzoneShare and from
     * onActivityResult through Tencent.handleResultData. Completion notifies the popup and
     * shareCallback. Cancel and warning are ignored.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onError(UiError e) {
            ToastUtils.showToast("数据出错");
        }

        @Override
        public void onComplete(Object o) {
            if (shareDialog != null) {
                shareDialog.shareDirect();
            }
            if (shareCallback != null) {
                shareCallback.share();
            }
        }

        @Override
        public void onWarning(int i) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Keeps loadUserInfo from sending a second request while one is pending. onRequestSuccess and
     * onRequestError clear it when the get_user_info tag returns.
     */
    private boolean userInfoLoading = false;

    /**
     * Receives each evaluateJavascript result on the UI thread. saveImageTotal is read when the
     * result arrives, not when the script was sent.
     */
    private void onImageCollected(String value) {
        handleImageResult(value, saveImageTotal);
    }

    /**
     * An icon of "close" selects the close drawable, and any other value, including null, falls
     * back to the back arrow. An empty or "0" color leaves the image tint alone. A backColor of
     * "0" becomes fully transparent "#00FFFFFF", hiding the round background. Tinting runs only on
     * API 21 and up, and a malformed color string makes Color.parseColor throw.
     */
    private void setHeaderLeft(String iconStr, String color, String backColor) {
        if ("close".equals(iconStr)) {
            backButton.setImageResource(R.drawable.close_normal);
        } else {
            backButton.setImageResource(R.drawable.svg_ic_title_back);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if (!TextUtils.isEmpty(color) && !TextUtils.equals(color, "0")) {
                backButton.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }
            if (!TextUtils.isEmpty(backColor)) {
                String tint = TextUtils.equals(backColor, "0") ? "#00FFFFFF" : backColor;
                backButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tint)));
            }
        }
    }

    /**
     * Used by the retry button. It tries startUrl, then the stored store home URL. When both are
     * empty it requests redeem info, whose response loads the page later through handler message
     * 1. Unlike loadPage, it adds no token or version parameters to the home URL.
     */
    private void loadHomeUrl() {
        if (TextUtils.isEmpty(startUrl)) {
            startUrl = AppSettings.getStoreHomeUrl(this);
        }
        if (TextUtils.isEmpty(startUrl)) {
            requestData(0);
        } else {
            webView.loadUrl(startUrl);
        }
    }

    /**
     * Shows the loading state again and waits 1.5 seconds before reloading, so the retry is
     * visible before the page load starts.
     */
    private void retryLoad() {
        loadingBar.resetToLoading();
        loadingBar.postDelayed(() -> loadHomeUrl(), 1500L);
    }

    /**
     * When icon and text are both empty, a header config that defines a right button keeps the
     * current button, so a page without the marker element does not hide it. Otherwise the button
     * is hidden. A non-empty icon wins over text. The click handler is chosen in this order:
     * direct with a URL, method with a name, then scheme, else this activity's onClick, which uses
     * rightButtonScheme.
     */
    private void setHeaderRight(String icon, String color, String backColor, String text,
                                String action, String scheme, String dataDirect, String dataMethod) {
        if (TextUtils.isEmpty(icon) && TextUtils.isEmpty(text)) {
            if (headerConfig != null) {
                HeaderConfig.Header header = headerConfig.header;
                if (header != null && header.right != null) {
                    return;
                }
            }
            rightLayout.setVisibility(View.GONE);
            return;
        }
        rightLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(icon)) {
            rightButtonIcon.setVisibility(View.VISIBLE);
            rightButtonText.setVisibility(View.GONE);
            rightButtonIcon.setImageResource(getRightIconRes(icon));
            if (Build.VERSION.SDK_INT >= 21) {
                if (!TextUtils.isEmpty(color) && !TextUtils.equals(color, "0")) {
                    rightButtonIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
                }
                if (!TextUtils.isEmpty(backColor)) {
                    String tint = TextUtils.equals(backColor, "0") ? "#00FFFFFF" : backColor;
                    rightButtonIcon.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tint)));
                }
            }
        } else {
            if (TextUtils.isEmpty(text)) {
                rightLayout.setVisibility(View.GONE);
                return;
            }
            rightButtonText.setText(text);
            rightButtonIcon.setVisibility(View.GONE);
            rightButtonText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(action, "direct") && !TextUtils.isEmpty(dataDirect)) {
            rightLayout.setOnClickListener(view -> loadUrlFromButton(dataDirect, view));
        } else if (TextUtils.equals(action, "method") && !TextUtils.isEmpty(dataMethod)) {
            rightLayout.setOnClickListener(view -> callNativeMethod(dataMethod, view));
        } else if (!TextUtils.isEmpty(scheme)) {
            rightLayout.setOnClickListener(view -> openSchemeFromButton(scheme, view));
        } else {
            rightLayout.setOnClickListener(this);
        }
    }

    /**
     * Parses the navigate bridge params as JSON with the keys action, data-back and data-direct.
     * The method argument is always null here, so an action of "method" is not carried out.
     * Malformed JSON is only logged.
     */
    private void runAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            try {
                JSONObject json = new JSONObject(action);
                handleNativeAction(json.has("action") ? json.getString("action") : null,
                        json.has("data-back") ? json.getString("data-back") : null,
                        json.has("data-direct") ? json.getString("data-direct") : null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 全局头部时隐藏标题栏
    private void setTitleBarVisible(boolean global) {
        // global true hides the title bar and its placeholder, so the page draws under the status
        // bar. The progress bar then gets a top margin of the status-bar height so it stays
        // visible. A visible bar resets the margin to 0.
        if (global) {
            titleLayout.setVisibility(View.GONE);
            titleBarPlaceHolder.setVisibility(View.GONE);
            if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = getStatusBarHeight();
            }
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleBarPlaceHolder.setVisibility(View.VISIBLE);
            if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
            }
        }
    }

    /**
     * Blocking download of one image into the given directory. It runs inside an RxJava map on the
     * io scheduler and returns the saved path, which may be empty.
     */
    private String downloadImage(String path, String url) throws Throwable {
        return GlideImageLoader.downloadImageToDir(activity, path, null, url);
    }

    /**
     * type 0 shows only the WeChat button, type 1 only the mobile-binding button, and any other
     * value shows both with a divider. openLogin passes 2 for both. Each button dismisses the
     * sheet before acting.
     */
    private void showWechatLoginSheet(int type) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_wechat_login, null, false);
        if (type != 0) {
            if (type != 1) {
                view.findViewById(R.id.btn_bind).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivDivideView).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_bind_mobile).setVisibility(View.VISIBLE);
            } else {
                // 仅限手机号绑定
                view.findViewById(R.id.btn_bind).setVisibility(View.GONE);
                view.findViewById(R.id.ivDivideView).setVisibility(View.GONE);
                view.findViewById(R.id.btn_bind_mobile).setVisibility(View.VISIBLE);
            }
        } else {
            // 仅限微信绑定
            view.findViewById(R.id.btn_bind).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ivDivideView).setVisibility(View.GONE);
            view.findViewById(R.id.btn_bind_mobile).setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_bind).setOnClickListener(view1 -> onBindWechatClick(bottomSheetDialog, view1));
        view.findViewById(R.id.btn_bind_mobile).setOnClickListener(view1 -> onBindMobileClick(bottomSheetDialog, view1));
        ((TextView) view.findViewById(R.id.btn_cancel)).setOnClickListener(view1 -> dismissSheet(bottomSheetDialog, view1));
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * An empty path means the download produced no file, so the failure toast is shown.
     */
    private static void showImageSavedToast(String datapath) throws Throwable {
        if (!TextUtils.isEmpty(datapath)) {
            ToastUtils.showToast("图片已保存");
        } else {
            ToastUtils.showToast("图片保存失败");
        }
    }

    /**
     * The edit receiver was registered with LocalBroadcastManager and the WeChat receiver with the
     * context, so each is removed from the same place. Nulling the fields avoids a second
     * unregister, which the platform rejects with an exception.
     */
    private void unregisterReceivers() {
        if (editArticleReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(editArticleReceiver);
            editArticleReceiver = null;
        }
        if (wechatDataReceiver != null) {
            unregisterReceiver(wechatDataReceiver);
            wechatDataReceiver = null;
        }
    }

    /**
     * orderReceiver is not nulled, so registerOrderReceiver would reuse the same instance.
     */
    private void unregisterOrderReceiver() {
        if (orderReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(orderReceiver);
        }
    }

    /**
     * Hides the banner on every tap. The dish-list deep link opens only when the current page path
     * contains "my-dishes/recommend"; any other page just loses the banner.
     */
    private void onRecommendClick(View v) {
        uploadStateView.setVisibility(View.GONE);
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                if (uri.getPath() != null && uri.getPath().contains("my-dishes/recommend")) {
                    // 去推荐菜品列表
                    DeepLinkRouter.openSchemeUrlSimple(this, "dealmooncanada://user/publish/mydish");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /// 更新上传状态
    private void onUploadStateMessage(Object event) throws Throwable {
        // Only events of type ResultEvent with state 1 are handled, and only while the banner
        // exists. A matching mark shows the message and cancels a pending hide. Any other mark
        // hides the banner.
        if (event instanceof ResultEvent) {
            ResultEvent resultEvent = (ResultEvent) event;
            if (resultEvent.getState() == 1 && uploadStateView != null) {
                if (TextUtils.equals(markFrom, resultEvent.getMark())) {
                    String msg = resultEvent.getMessage();
                    uploadStateView.setMessage(msg);
                    recommendHidePending = false;
                } else {
                    uploadStateView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posted 200 ms after onPause. It hides the banner only if no upload message arrived in
     * between to clear recommendHidePending.
     */
    private void hideRecommendState() {
        if (recommendHidePending) {
            uploadStateView.setVisibility(View.GONE);
        }
    }

    /**
     * The header back button follows the same path as the system back key.
     */
    private void onBackButtonClick(View v) {
        goBack();
    }

    /**
     * Runs only for a global header with a positive scrollToShow, which is converted from dp here.
     * For example, with scrollToShow 100 at density 2, px is 200. At scroll 300 the alpha is (300
     * - 200) / 200 = 0.5 and the buttons keep their round background. At 400 or more the alpha is
     * 1 and the backgrounds are removed. Below 200 the bar is hidden again and the progress bar
     * moves below the status bar.
     */
    private void onHeaderScroll(int l, int t, int oldL, int oldT) {
        if (headerConfig != null) {
            HeaderConfig.Header header = headerConfig.header;
            if (header != null && header.global) {
                int scrollToShow = header.scrollToShow;
                if (scrollToShow > 0) {
                    int px = ScreenUtils.dpToPx(this, scrollToShow);
                    if (t >= px) {
                        titleLayout.setVisibility(View.VISIBLE);
                        // 滚动200以上，alpha = 1
                        float alpha = Math.min((t - px) / 200.0F, 1.0F);
                        titleLayout.setAlpha(alpha);
                        if (alpha >= 1.0F) {
                            backButton.setBackgroundResource(0);
                            rightButtonIcon.setBackgroundResource(0);
                        } else {
                            backButton.setBackgroundResource(R.drawable.bg_sp_title_btn);
                            rightButtonIcon.setBackgroundResource(R.drawable.bg_sp_title_btn);
                        }
                        if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
                        }
                    } else {
                        titleLayout.setVisibility(View.GONE);
                        backButton.setBackgroundResource(R.drawable.bg_sp_title_btn);
                        rightButtonIcon.setBackgroundResource(R.drawable.bg_sp_title_btn);
                        if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = getStatusBarHeight();
                        }
                    }
                }
            }
        }
    }

    /**
     * Exceptions from the QQ SDK are logged, so a failed share leaves the page unchanged.
     */
    private void doQqShare(Bundle bundle) {
        try {
            qqShareApi.shareToQQ(activity, bundle, qqShareListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 23, or when READ_CALENDAR is already granted, the event is added at once.
     * Otherwise the result arrives in onRequestPermissionsResult under code 21000, which calls
     * addToCalendar whatever the user chose.
     */
    private void checkCalendarPermission() {
        if (Build.VERSION.SDK_INT >= 23 && !AndPermission.hasPermission(this, "android.permission.READ_CALENDAR")) {
            requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 21000);
        } else {
            addToCalendar();
        }
    }

    /**
     * Runs on the UI thread through runOnUiThread from shareToQzone. Results go to
     * qqShareListener.
     */
    private void doQzoneShare(Bundle bundle) {
        qqShareApi.shareToQzone(activity, bundle, qqShareListener);
    }

    /**
     * Without a cached profile it only requests one, and onRequestSuccess repeats the same check
     * once the response arrives. When any third-party account has the WeChat type, nothing
     * happens. Otherwise a WeChat login or bind starts.
     */
    private void checkWechatBound() {
        if (userInfoResponse == null) {
            loadUserInfo();
        } else {
            UserProfile userProfile = null;
            if (userInfoResponse.getResponseData() != null) {
                userProfile = userInfoResponse.getResponseData().getUserInfo();
            }
            boolean bind = false;
            if (userProfile != null && userProfile.getThirdPartyAccounts() != null) {
                for (ThirdPartyLogin item : userProfile.getThirdPartyAccounts()) {
                    if (item != null && ThirdPartyLogin.LoginType.TYPE_WECHAT.equals(item.getType())) {
                        bind = true;
                    }
                }
            }
            if (!bind) {
                startWechatLogin(ThirdPartyLogin.LoginType.TYPE_WECHAT);
            }
        }
    }

    /**
     * Downloads the share image named by shareInfo.imgUrl into path and returns the saved file
     * path for shareLocalImage.
     */
    private String downloadForShare(String path, String url) throws Throwable {
        return GlideImageLoader.downloadImageToDir(activity, path, null, shareInfo.imgUrl);
    }

    /**
     * 复制链接
     */
    private void copyLink() {
        // The "copylink" channel is used for tracking. The news-channel setting chooses Chinese or
        // English messages here and in the other share methods.
        if (shareInfo == null) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        String shareLink = buildShareLink(shareInfo, "copylink");
        ClipboardHelper.copyText(activity, shareLink,
                AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "已经复制到粘贴板" : "Copy success");
    }

    /**
     * data is the local path from downloadForShare. An empty path means the download failed.
     */
    private void shareLocalImage(boolean circle, String data) throws Throwable {
        if (!TextUtils.isEmpty(data)) {
            ShareSdkHelper.getInstance(activity).shareImage(data, circle);
        } else {
            ToastUtils.showToast("图片分享失败");
        }
    }

    private void shareToWechat(boolean circle) {
        String shareLink = buildTrackedShareLink(shareInfo, "wechat", circle ? "moment" : "wechat");
        if (!circle && shareInfo != null && shareInfo.miniprogram != null) {
            String img = ImageUrls.getCroppedUrl(shareInfo.imgUrl, 480, 1);
            ShareSdkHelper.getInstance(activity).shareMiniProgram(shareInfo.title, shareInfo.desc,
                    shareInfo.miniprogram.getMiniprogramId(), shareInfo.miniprogram.getMiniprogramPath(), img, shareLink);
            return;
        }
        if (!TextUtils.isEmpty(shareLink) && !TextUtils.isEmpty(shareInfo.title)) {
            String img = ImageUrls.getCroppedUrl(shareInfo.imgUrl, 320, 1);
            ShareSdkHelper.getInstance(activity).shareWebPage(shareLink, shareInfo.title, shareInfo.desc, img, circle);
        } else if (!TextUtils.isEmpty(shareInfo.imgUrl)) {
            Uri uri = Uri.parse(shareInfo.imgUrl);
            if (TextUtils.equals("file", uri.getScheme())) {
                if (uri.getPath() != null && new File(uri.getPath()).exists()) {
                    ShareSdkHelper.getInstance(activity).shareImage(uri.getPath(), circle);
                } else {
                    ToastUtils.showToast("图片分享失败");
                }
            } else {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
                        + File.separator + activity.getString(R.string.app_name);
                Disposable dispose = Observable.just(shareInfo.imgUrl)
                        .map(url -> downloadForShare(path, url))
                        .subscribeOn(WorkerSchedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> shareLocalImage(circle, data), Throwable::printStackTrace);
                disposables.add(dispose);
            }
        } else {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "数据初始化错误" : "init error");
        }
    }

    /**
     * Shared by the batch save, the showLoading/hideLoading bridge calls and the delayed close
     * after a batch finishes.
     */
    private void hideSaveDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Bridge URLs are honored only when the page now shown passes BuildConfig.isOwnHost. An empty
     * current URL counts as foreign.
     */
    private boolean isOwnHostPage(WebView view) {
        String current = view.getUrl();
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        String host = Uri.parse(current).getHost();
        return host != null && BuildConfig.isOwnHost(host);
    }

    /**
     * Collects the storage permissions LocationPermissionHelper lists and checks them all at once.
     * A missing permission makes saveImageList show the album-permission toast.
     */
    private boolean hasStoragePermission() {
        Set<String> storage = new java.util.HashSet<>();
        LocationPermissionHelper.addStoragePermissions(storage);
        return AndPermission.hasPermission(this, new ArrayList<>(storage));
    }

    /**
     * Posted 3 seconds after a batch with failures, so the error message stays readable.
     */
    private void hideLoadingAfterFailure() {
        hideSaveDialog();
    }

    /**
     * Reads the event from the addToCalendar entry that handleBridgeUrl stored, which is why this
     * can run later, after the permission dialog. Without that entry or with empty params nothing
     * is added.
     */
    private void addToCalendar() {
        HashMap<String, String> map = bridgeCallbacks.get("addToCalendar");
        if (map != null && map.containsKey("params")) {
            String data = map.get("params");
            if (!TextUtils.isEmpty(data)) {
                CalendarHelper.addCalendarEvent(this, JSON.parseObject(data, CalendarEventModel.class));
            }
        }
    }

    /**
     * Posted 1 second after a batch that saved every image.
     */
    private void hideLoadingAfterSuccess() {
        hideSaveDialog();
    }

    /**
     * With a cached profile, an existing account of the given type is bound, and otherwise a fresh
     * login runs; both use request code 211. Without a profile the login runs with request code
     * 212, whose results onActivityResult forwards to loginHelper. The WeChat state string marks
     * requests started from this screen.
     */
    private void startWechatLogin(String type) {
        loginHelper = new ThirdPartyLoginHelper(this, this);
        loginHelper.setRequestCode(211);
        if (userInfoResponse != null) {
            loginHelper.setRequestCode(211);
            ThirdPartyLogin item = findWechatAccount(type);
            if (item != null) {
                loginHelper.bindThirdPartyAccount(item);
            } else {
                loginHelper.setWechatState("wechat_sdk_wapstore_act");
                loginHelper.loginWithType(type);
            }
        } else {
            loginHelper.setWechatState("wechat_sdk_wapstore_act");
            loginHelper.setRequestCode(212);
            loginHelper.loginWithType(type);
        }
    }

    /**
     * Disposing stops downloads and saves that have not finished. saveImageList creates a new
     * composite next time because this one is then disposed.
     */
    private void cancelSaving() {
        if (saveDisposables != null) {
            saveDisposables.dispose();
        }
    }

    /**
     * Needs shareInfo and shareContentData already set by openShare. The image is the dish's first
     * photo, or else the business logo. The share target is keyed by the dish id with increased
     * set to true. With a photo, a RecommendationData2 holding a cloned DishInfo with that image,
     * its first recommend text and its creator is passed to the popup. Without one, a plain popup
     * is used. Both wire ItemClickListener anchored to the WebView.
     */
    private void shareLocalDish(RecommendationData dealData) {
        String photo;
        if (dealData.getDishInfo().getImgsUrl() != null && dealData.getDishInfo().getImgsUrl().size() > 0) {
            photo = dealData.getDishInfo().getImgsUrl().get(0);
        } else {
            photo = "";
        }
        DishShareMessage shareMsg = new DishShareMessage(dealData);
        if (!TextUtils.isEmpty(photo)) {
            shareMsg.setImageUrl(photo);
        } else if (dealData.getBusinessInfo() != null) {
            shareMsg.setImageUrl(dealData.getBusinessInfo().getLogo());
        }
        shareContentData.setImgUrl(shareMsg.getImgUrl());
        shareMsg.setTitle(shareInfo.title);
        shareMsg.setDescription(shareInfo.desc);
        shareMsg.setLink(shareInfo.link);
        shareContentData.setShareMessageConstructor(shareMsg);
        ShareInfo.ShareTarget target = new ShareInfo.ShareTarget();
        target.setType("local_business_dish");
        target.setSelfKey("businessDishId");
        target.setSelfValue(String.valueOf(dealData.getDishInfo().getId()));
        target.setIncreased(true);
        shareContentData.setSharePlatform(target);
        if (!TextUtils.isEmpty(photo)) {
            // 构造一个传递参数的bean，仅在分享中使用
            RecommendationData2 dealData2 = new RecommendationData2();
            dealData2.setBusinessInfo(dealData.getBusinessInfo());
            DishInfo dishInfo = (DishInfo) dealData.getDishInfo().clone();
            DishImage dishImage = new DishImage();
            dishImage.imageUrl = photo;
            if (dealData.getDishInfo().getTextsInfo() != null && dealData.getDishInfo().getTextsInfo().getTexts() != null
                    && dealData.getDishInfo().getTextsInfo().getTexts().size() > 0) {
                dishImage.setText(((DishTexts.TextItem) dealData.getDishInfo().getTextsInfo().getTexts().get(0)).getCommendText());
            }
            dishImage.setCreateUser(dealData.getDishInfo().getCreateUser());
            dishInfo.setUseImageBean(dishImage);
            dealData2.setDishInfo(dishInfo);
            SharePopupWindow popupWindow = shareDialog = new SharePopupWindow(this, dealData2);
            ItemClickListener listener = new ItemClickListener(shareContentData, this, popupWindow, this, null);
            listener.setAnchorView(webView);
            shareDialog.setOnItemListener(listener);
        } else {
            SharePopupWindow popupWindow = shareDialog = new SharePopupWindow(this);
            ItemClickListener listener = new ItemClickListener(shareContentData, this, popupWindow, this, null);
            listener.setAnchorView(webView);
            shareDialog.setOnItemListener(listener);
        }
        shareDialog.setShareSource(this);
        shareDialog.showDefaultMenu(webView);
    }

    /**
     * Opens a page-defined right-button scheme as a deep link. The view argument exists only to
     * match the click-listener lambda.
     */
    private void openSchemeFromButton(String scheme, View v) {
        Scheme ts = new Scheme();
        ts.scheme = scheme;
        DeepLinkRouter.openSchemeLink(activity, ts);
    }

    /**
     * Reply to a bridge function this screen does not know: error 404 plus the URL-encoded app
     * info. handleBridgeUrl stores the call before dispatching, so callback finds its callbackId.
     */
    private void sendUnknownAction(String method) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", 404);
        } catch (JSONException e) {
        }
        AppInfoProvider appInfoProvider = new AppInfoProvider(AppContextProvider.getContext());
        String info = null;
        AppInfoCollector appInfoCollector = new AppInfoCollector(appInfoProvider, null, null);
        try {
            info = appInfoCollector.collect();
        } catch (Exception e) {
        }
        try {
            json.put("appInfo", URLEncoder.encode(info, "utf-8"));
        } catch (JSONException | UnsupportedEncodingException e) {
        }
        callback(method, json.toString());
    }

    /**
     * Loads a page-defined right-button target in the same WebView, so it adds a history entry.
     */
    private void loadUrlFromButton(String url, View v) {
        webView.loadUrl(url);
    }

    /**
     * When collecting the app info fails, info stays null and callback sends only the responseId.
     */
    private void sendAppInfo() {
        AppInfoProvider appInfoProvider = new AppInfoProvider(AppContextProvider.getContext());
        String info = null;
        AppInfoCollector appInfoCollector = new AppInfoCollector(appInfoProvider, null, null);
        try {
            info = appInfoCollector.collect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback("getAppInfo", info);
    }

    /**
     * Sends {"handlerName": methodName} into the page, which runs the page handler registered
     * under that name.
     */
    private void callNativeMethod(String methodName, View v) {
        JSONObject json = new JSONObject();
        try {
            json.put("handlerName", methodName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(json.toString());
    }

    /**
     * lat and lon are included only after a location is known; otherwise the page gets "{}".
     * Removing the entry afterwards makes later location updates stop replying until the page asks
     * again.
     */
    private void sendGeoInfo() {
        JSONObject json = new JSONObject();
        Location location = this.lastLocation;
        if (location != null) {
            try {
                json.put("lat", location.getLatitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                json.put("lon", this.lastLocation.getLongitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callback("getGeoInfo", json.toString());
        bridgeCallbacks.remove("getGeoInfo");
    }

    /**
     * A signed-in user only needs WeChat bound to the existing account; a signed-out user logs in
     * through WeChat.
     */
    private void onBindWechatClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        // 已经登录，补充绑定微信
        if (UserSession.isLoggedIn()) {
            checkWechatBound();
        } else {
            startWechatLogin(ThirdPartyLogin.LoginType.TYPE_WECHAT);
        }
    }

    /**
     * data is JSON holding a "scheme". The deep link carries a request key "WapStoreAct_<millis>",
     * also kept in editCallbackId. EditArticleReceiver compares incoming broadcasts with it, so
     * only an editor opened from here refreshes this page.
     */
    private void openScheme(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject json = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                json = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (json != null && json.has("scheme")) {
                Scheme ts = new Scheme();
                ts.scheme = json.getString("scheme");
                ts.bcReqSrcKey = editCallbackId = "WapStoreAct_" + System.currentTimeMillis();
                DeepLinkRouter.openSchemeLink(this, ts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A signed-in user opens the screen in binding mode. A RESULT_OK on request 8010 later runs
     * openLoginFlow.
     */
    private void onBindMobileClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent(this, LoginOrBindByMobileActivity.class);
        if (UserSession.isLoggedIn()) {
            intent.putExtra("bind_mobile", true);
        }
        startActivityForResult(intent, 8010);
    }

    /**
     * Parses the page's share JSON and URL-decodes imgUrl. A local-dish share with dish info goes
     * to shareLocalDish. With hideSheet and a first platform of "wechatfriend" or "wechat", the
     * share goes straight to WeChat ("wechatfriend" to a chat, "wechat" to the timeline), or a
     * toast appears when WeChat is missing. Otherwise the popup is reused or created and shown
     * with shareListener. Errors while building are only logged.
     */
    private void openShare(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ShareContent2 share = JSON.parseObject(data, ShareContent2.class);
        shareInfo = share;
        if (share == null) {
            return;
        }
        try {
            if (share.imgUrl != null) {
                share.imgUrl = URLDecoder.decode(share.imgUrl, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
        }
        shareCallback = null;
        try {
            (shareContentData = new ShareInfo()).setTitle(shareInfo.title);
            shareContentData.setTabTitle(shareInfo.desc);
            shareContentData.setWapUrl(shareInfo.link);
            shareContentData.setImgUrl(shareInfo.imgUrl);
            // 来自本地菜品
            if (TextUtils.equals("localdish", shareInfo.contentType)) {
                RecommendationData localDish = shareInfo.localDish;
                if (localDish != null && localDish.getDishInfo() != null) {
                    shareLocalDish(shareInfo.localDish);
                    return;
                }
            }
            ShareInfo.ShareTarget target = new ShareInfo.ShareTarget();
            target.setType("local");
            target.setDealId(shareInfo.contentId);
            shareContentData.setSharePlatform(target);
            // 隐藏面板，直接分享到微信
            if (shareInfo.hideSheet) {
                ArrayList<String> thirdPlatforms = shareInfo.thirdPlatforms;
                if (thirdPlatforms != null && thirdPlatforms.size() >= 1
                        && (TextUtils.equals(shareInfo.thirdPlatforms.get(0), "wechatfriend")
                        || TextUtils.equals(shareInfo.thirdPlatforms.get(0), "wechat"))) {
                    if (!AppChecker.isAppInstalled(activity, AppChecker.PACKAGE_WECHAT)) {
                        ToastUtils.showToast("微信客户端未安装");
                        return;
                    }
                    shareToWechatApp(!TextUtils.equals(shareInfo.thirdPlatforms.get(0), "wechatfriend"));
                    return;
                }
            }
            if (shareDialog == null) {
                shareDialog = new SharePopupWindow(this);
            }
            shareDialog.shareData = shareContentData;
            shareDialog.setOnItemListener(shareListener);
            shareDialog.setShareSource(this);
            shareDialog.showDefaultMenu(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it can serve as the cancel lambda without touching activity state.
     */
    private static void dismissSheet(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * A null list or missing storage permission gives the permission toast, and an empty list the
     * failure toast. The QR size is 89 scaled by App.density. Each URL gets its own chain: the
     * bitmap is loaded and saved on io threads, the index keeps file names distinct, and results
     * reach onImageSaved or onImageSaveFailed on the main thread. Resetting saveFailCount here
     * means the final message counts only download and save failures.
     */
    @SuppressLint("CheckResult")
    private void saveImageList(String qrcode, List<String> urls) {
        if (urls != null && hasStoragePermission()) {
            if (urls.isEmpty()) {
                ToastUtils.showToast("图片保存失败");
                return;
            }
            int qrSize = (int) (App.density * 89.0F);
            saveProgress = 1;
            saveFailCount = 0;
            showSaveLoading("正在保存图片...");
            if (saveDisposables == null || saveDisposables.isDisposed()) {
                saveDisposables = new CompositeDisposable();
            }
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                int index = i;
                Disposable disposable = Observable.<Bitmap>create(emitter -> fetchBitmap(url, emitter))
                        .subscribeOn(WorkerSchedulers.io())
                        .observeOn(WorkerSchedulers.io())
                        .map(bitmap -> saveBitmap(index, qrcode, qrSize, bitmap))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(path -> onImageSaved(urls, path), error -> onImageSaveFailed(urls, error));
                saveDisposables.add(disposable);
            }
            return;
        }
        ToastUtils.showToast("保存失败，请检查相册权限");
    }

    /**
     * Runs after every page finish. Two scripts read the attributes of the page's right- and
     * left-button marker elements and pass them to JsBridge. A missing element reports empty
     * strings, which hides the right button unless a header config defines one, and resets the
     * left button to the back arrow with no action.
     */
    private void refreshNavButtons() {
        webView.loadUrl("javascript: (function(){" +
                "var obj = document.getElementById(\"belvonor_app_navbar_rightbutton\");" +
                " if(obj != null){" +
                "    var btnText = obj.getAttribute(\"text\"); " +
                "    var action = obj.getAttribute(\"action\"); " +
                "    var schemeStr = obj.getAttribute(\"scheme\"); " +
                "    var direct = obj.getAttribute(\"data-direct\"); " +
                "    var method = obj.getAttribute(\"data-method\"); " +
                "    window.belvonor.getNavBarRightButtonInfo(btnText, action, schemeStr, direct, method);" +
                "}else{" +
                "    window.belvonor.getNavBarRightButtonInfo('', '', '', '', '');" +
                "}" +
                "})()");
        webView.loadUrl("javascript: (function(){" +
                "var obj = document.getElementById(\"belvonor_app_navbar_leftbutton\");" +
                " if(obj != null){" +
                "    var icon = obj.getAttribute(\"icon\"); " +
                "    var action = obj.getAttribute(\"action\"); " +
                "    var scheme = obj.getAttribute(\"scheme\"); " +
                "    var direct = obj.getAttribute(\"data-direct\"); " +
                "    var backStep = obj.getAttribute(\"data-back\"); " +
                "    var method = obj.getAttribute(\"data-method\"); " +
                "    window.belvonor.getNavBarLeftButtonInfo(icon, action, scheme, direct, backStep, method);" +
                "}else{" +
                "    window.belvonor.getNavBarLeftButtonInfo('', '', '', '', '', '');" +
                "}" +
                "})()");
    }

    /**
     * No plan type, so the campaign name is built from the channel itself.
     */
    private String buildShareLink(ShareContent2 share, String channel) {
        return buildTrackedShareLink(share, channel, null);
    }

    /**
     * Expects JSON with url, rightText, copyText, couponHtml and showToast. Nothing happens
     * without a url. Otherwise copyText goes to the clipboard with showToast as its message before
     * the shopping page opens.
     */
    private void openThirdBusinessUrl(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                String url = object.optString("url");
                String rightText = object.optString("rightText");
                String copyText = object.optString("copyText");
                String couponHtml = object.optString("couponHtml");
                String showToast = object.optString("showToast");
                if (!TextUtils.isEmpty(url)) {
                    ClipboardHelper.copyText(this, copyText, showToast);
                    DeepLinkRouter.openShoppingUrl(couponHtml, rightText, "立即使用", url, this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" for a null share or an empty link, and the plain link when the channel is empty.
     * Example: contentType "deal", contentId "42", channel "qq" and no plan give s and
     * utm_campaign "deal_qq_share", utm_source "qq", utm_medium "social" and utm_content
     * "deal_42_<deviceId>_<userId or deviceId>", plus x_from_site for the app flavor.
     */
    private String buildTrackedShareLink(ShareContent2 share, String channel, String planType) {
        if (share != null && !TextUtils.isEmpty(share.link)) {
            // Rewrites the first occurrence of one host name to the other and stores it back into
            // share.link, so later shares reuse the rewritten link.
            if (share.link.contains("shop-cn.example")) {
                share.link = share.link.replaceFirst("shop-cn.example", "shop-com.example");
            }
            if (TextUtils.isEmpty(channel)) {
                return share.link;
            }
            String utmCampaign = new StringBuilder().append(share.contentType).append("_")
                    .append(TextUtils.isEmpty(planType) ? channel : planType).append("_share").toString();
            // The three replacements apply only when the campaign is exactly one of the listed
            // strings, which needs contentType "android". Each then becomes a prefix plus the
            // stored code, contentType, contentId and today's date as yyyyMMdd.
            if (AppSettings.isCrEnabled(this) && !TextUtils.isEmpty(AppSettings.getCrCode(this))
                    && !TextUtils.equals(AppSettings.getCrCode(this), "null")) {
                if (TextUtils.equals(utmCampaign, "android_wechat_share")) {
                    utmCampaign = "crgroup_" + AppSettings.getCrCode(this) + "_" + share.contentType + "_" + share.contentId + "_"
                            + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
                } else if (TextUtils.equals(utmCampaign, "android_moment_share")) {
                    utmCampaign = "crpyq_" + AppSettings.getCrCode(this) + "_" + share.contentType + "_" + share.contentId + "_"
                            + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
                } else if (TextUtils.equals(utmCampaign, "android_copylink_share")) {
                    utmCampaign = "crlink_" + AppSettings.getCrCode(this) + "_" + share.contentType + "_" + share.contentId + "_"
                            + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
                }
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("s", utmCampaign);
            map.put("utm_source", channel);
            map.put("utm_medium", !TextUtils.equals(channel, "email") ? "social" : "email");
            map.put("utm_campaign", utmCampaign);
            // The device id appears twice for signed-out users, because the last part falls back
            // to it when there is no user id.
            StringBuilder sb = new StringBuilder(share.contentType);
            sb.append("_");
            sb.append(share.contentId);
            sb.append("_");
            sb.append(DeviceInfo.getDeviceId(this));
            sb.append("_");
            if (UserSession.isLoggedIn()) {
                sb.append(UserSession.getCachedId());
            } else {
                sb.append(DeviceInfo.getDeviceId(this));
            }
            map.put("utm_content", sb.toString());
            // The main app reports "cn" only for the dm_domestic channel. Flavors that match none
            // of the checks get no x_from_site.
            if (AppFlavorUtils.isMainApp(this)) {
                if (TextUtils.equals(App.channel, "dm_domestic")) {
                    map.put("x_from_site", "cn");
                } else {
                    map.put("x_from_site", "us");
                }
            } else if (AppFlavorUtils.isUk(this)) {
                map.put("x_from_site", "uk");
            } else if (AppFlavorUtils.isCa(this)) {
                map.put("x_from_site", "ca");
            } else if (AppFlavorUtils.isAu(this)) {
                map.put("x_from_site", "au");
            } else if (AppFlavorUtils.isFr(this)) {
                map.put("x_from_site", "fr");
            } else if (AppFlavorUtils.isDe(this)) {
                map.put("x_from_site", "de");
            }
            return UrlBuilder.appendParams(share.link, map);
        }
        return "";
    }

    /**
     * The order matters: the gold page closes at once, then the page-defined left action, then
     * navScheme, then WebView history, then finish. Calling finish here is safe against loops
     * because it re-checks canGoBack and otherwise closes.
     */
    private void goBack() {
        if (goldPage) {
            super.finish();
        } else if (!handleNativeAction(navAction, backStep, navDirect, backMethod)) {
            if (!TextUtils.isEmpty(navScheme)) {
                Scheme ts = new Scheme();
                ts.scheme = navScheme;
                DeepLinkRouter.openSchemeLink(activity, ts);
            } else {
                WebView view = webView;
                if (view != null && view.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Answers the hasDrafts call. A draft of type "guide" is reported as "article" and any other
     * type as "post".
     */
    private String buildDraftsJson(DraftEntity draftsEntity) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (draftsEntity == null) {
                jsonObject.put("hasDrafts", false);
            } else {
                jsonObject.put("hasDrafts", true);
                jsonObject.put("type", "guide".equals(draftsEntity.getDataType()) ? "article" : "post");
            }
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * Signed in with thirdPlatform and a non-empty platform list: the mobile-only setting forces
     * sheet 1; WeChat plus mobile gives 2, WeChat gives 0 and mobile gives 1. A list with neither
     * does nothing. Signed in otherwise returns the token through openLoginFlow. Signed out with
     * thirdPlatform shows the WeChat sheet; otherwise LoginActivity opens with request code 11 and
     * replies on RESULT_OK.
     */
    private void openLogin(String data) {
        LoginOptions options;
        if (!TextUtils.isEmpty(data)) {
            options = JSON.parseObject(data, LoginOptions.class);
        } else {
            options = null;
        }
        if (UserSession.isLoggedIn()) {
            // 是否支持第三方登录
            ArrayList<String> platforms = options != null ? options.getThirdPlatforms() : null;
            if (options != null && options.isThirdPlatform() && platforms != null && platforms.size() > 0) {
                if (AppSettings.isMobileBindingOnly()) {
                    showWechatLoginSheet(1);
                } else if (platforms.contains("wechat") && platforms.contains("mobile")) {
                    showWechatLoginSheet(2);
                } else if (platforms.contains("wechat")) {
                    showWechatLoginSheet(0);
                } else if (platforms.contains("mobile")) {
                    showWechatLoginSheet(1);
                }
            } else {
                openLoginFlow();
            }
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            if (options != null && !TextUtils.isEmpty(options.getScene())) {
                intent.putExtra("login_scene", options.getScene());
            }
            if (options != null && options.isThirdPlatform()) {
                showWechatLoginSheet(0);
                return;
            }
            intent.putExtra("intent_request_code", 211);
            startActivityForResult(intent, requestCodeLogin);
        }
    }

    /**
     * address alone sets only the address. Coordinates are added only when lat and address are
     * present, and a missing lon then throws and is logged. The venue travels through DataHolder
     * under "venue", and the extra only names that key.
     */
    private void openMap(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject info = new JSONObject(data);
                Intent intent = new Intent(this, LocalMapActivity.class);
                DealVenue venue = new DealVenue();
                if (info.has("address")) {
                    venue.setAddress(info.getString("address"));
                }
                if (info.has("lat") && info.has("address")) {
                    venue.setAddress(info.getString("address"));
                    Coordinates coordinates = new Coordinates();
                    coordinates.setLat(Double.parseDouble(info.getString("lat")));
                    coordinates.setLon(Double.parseDouble(info.getString("lon")));
                    venue.setCoordinates(coordinates);
                }
                DataHolder.getInstance().put("venue", venue);
                intent.putExtra("venue", "venue");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when location permission is granted and location services are on. Each fix is
     * cached in lastLocation and answers a pending getGeoInfo call. Failures are ignored, so such
     * a call then waits for a later fix.
     */
    private void requestLocation() {
        if (LocationPermissionHelper.hasLocationPermission(this) && LocationPermissionHelper.isLocationEnabled(this)) {
            LocationRequester.requestLocation(this, new LocationCallback() {
                @Override
                public void onLocationResult(Location location) {
                    if (location != null) {
                        lastLocation = location;
                        if (bridgeCallbacks != null && bridgeCallbacks.containsKey("getGeoInfo")) {
                            sendGeoInfo();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Exception e) {
                }
            });
        }
    }

    /**
     * Missing or malformed params select with an empty id. The chosen card returns under request
     * code 8002 as a selectCredit reply.
     */
    private void selectCredit(String data) {
        String id;
        if (!TextUtils.isEmpty(data)) {
            try {
                id = new JSONObject(data).optString("id");
            } catch (JSONException e) {
                e.printStackTrace();
                id = "";
            }
        } else {
            id = "";
        }
        ManageCardsActivity.startForResult(activity, true, true, id, 8002);
    }

    /**
     * Any icon name other than "share" or "setting" shows the "more" icon.
     */
    private int getRightIconRes(String iconStr) {
        switch (iconStr) {
            case "share":
                return R.drawable.toolbar_share;
            case "setting":
                return R.drawable.svg_ic_setting_white;
            default:
                return R.drawable.moonshowlist_more_p;
        }
    }

    /**
     * The payment result returns under request code 8000 and reaches the page as the openTrade
     * reply.
     */
    private void openTrade(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                String transactionId = json.optString("transactionId");
                String backText = json.optString("backText");
                UnifyPaymentActivity.start(activity, transactionId, backText, 8000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Title, two spaces, then a link tracked under channel "message" with plan "text", so its
     * campaign reads <contentType>_text_share. Used by the SMS share and the popup's MORE option.
     */
    private String buildShareText() {
        String link = buildTrackedShareLink(shareInfo, "message", "text");
        return shareInfo.title + "  " + link;
    }

    /**
     * Opens the card editor for the given id. RESULT_OK under request code 8001 replies with code
     * 0 and the card; any other result replies with code -1.
     */
    private void updateCredit(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                String id = new JSONObject(data).optString("id");
                Intent cardIntent = new Intent(activity, EditCardActivity.class);
                cardIntent.putExtra("extra_card_id", id);
                cardIntent.putExtra("extra_has_Address", false);
                activity.startActivityForResult(cardIntent, 8001);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tag "get_user_info" routes the response to onRequestSuccess or onRequestError.
     */
    private void loadUserInfo() {
        if (userInfoLoading) {
            return;
        }
        userInfoLoading = true;
        new UserApi(this).getUserInfo(this, "get_user_info");
    }

    /**
     * With no network the loading bar shows state 3 and nothing loads. Only an empty startUrl
     * falls back to the stored home URL with token, from and version parameters; the token is
     * empty when signed out. If that is empty too, redeem info is requested and loaded later
     * through handler message 1.
     */
    private void loadPage() {
        if (loadingBar != null && !NetworkUtils2.isNetworkAvailable(this)) {
            loadingBar.setLoadingState(3);
        } else {
            if (TextUtils.isEmpty(startUrl)) {
                String homeUrl = AppSettings.getStoreHomeUrl(this);
                if (!TextUtils.isEmpty(homeUrl)) {
                    HashMap<String, String> map = new HashMap<>();
                    if (UserSession.isLoggedIn()) {
                        loginToken = SettingsStore.getToken(activity);
                    }
                    map.put("token", loginToken);
                    map.put("from", "android_app");
                    map.put("version", PackageUtils.getVersionName(getApplicationContext()));
                    map.put("versionCode", String.valueOf(PackageUtils.getVersionCode(getApplicationContext())));
                    startUrl = UrlBuilder.appendParams(homeUrl, map);
                }
            }
            // 链接不存在时请求兑换中心首页
            if (TextUtils.isEmpty(startUrl)) {
                requestData(0);
            } else {
                webView.loadUrl(startUrl);
            }
        }
    }

    /**
     * "current" is required, so getString throws without it and the error is logged. The preview
     * starts at the last index whose URL equals current, or at 0 when none does.
     */
    private void previewImages(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                String current = json.getString("current");
                if (json.has("urls")) {
                    JSONArray urls = json.getJSONArray("urls");
                    ArrayList<String> files = new ArrayList<>();
                    int pos = 0;
                    for (int i = 0; i < urls.length(); i++) {
                        String file = urls.getString(i);
                        files.add(file);
                        if (TextUtils.equals(file, current)) {
                            pos = i;
                        }
                    }
                    Intent intent = new Intent(activity, BelvonorImagePreviewAct.class);
                    intent.putExtra("position", pos);
                    intent.putExtra("datas", files);
                    intent.putExtra("type", "web");
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the action was handled, which stops goBack from trying further fallbacks.
     * "exit" calls super.finish to skip the history-walking override. "direct" needs a URL. "back"
     * needs a step count, and "method" sends the handler name to the page. Any other action
     * returns false.
     */
    private boolean handleNativeAction(String action, String dataBack, String direct, String method) {
        if (TextUtils.equals(action, "exit")) {
            super.finish();
        } else if (TextUtils.equals(action, "direct") && !TextUtils.isEmpty(direct)) {
            webView.loadUrl(direct);
        } else if (TextUtils.equals(action, "back")) {
            // data-back counts steps back, so "2" becomes -2. An empty or non-numeric value keeps
            // -1. When the WebView cannot move that far and the count is 0 or negative, the
            // activity closes. A value like "-1" turns into a forward step and does nothing when
            // that is not possible.
            int steps = -1;
            if (!TextUtils.isEmpty(dataBack)) {
                try {
                    steps = -Integer.parseInt(dataBack);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (webView.canGoBackOrForward(steps)) {
                webView.goBackOrForward(steps);
            } else if (steps <= 0) {
                super.finish();
            }
        } else {
            if (!TextUtils.equals(action, "method") || TextUtils.isEmpty(method)) {
                return false;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("handlerName", method);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callJs(json.toString());
        }
        return true;
    }

    /**
     * A local "order_complete" broadcast closes this screen through super.finish, whatever history
     * the WebView holds. An existing receiver instance is reused.
     */
    private void registerOrderReceiver() {
        if (orderReceiver == null) {
            orderReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("order_complete".equals(intent.getAction())) {
                        WapStoreAct.super.finish();
                    }
                }
            };
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("order_complete");
        manager.registerReceiver(orderReceiver, filter);
    }

    /**
     * An empty publicTestId skips the draft lookup and reports no drafts. Malformed JSON is logged
     * without a reply.
     */
    private void checkDrafts(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(param);
            String publicTestId = json.optString("publicTestId");
            String type = json.optString("type");
            callback("hasDrafts", buildDraftsJson(!TextUtils.isEmpty(publicTestId) ? DraftStorage.findDraft(publicTestId, type, this) : null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The edit receiver listens on local broadcasts for article finish, article save and WeChat
     * share success. The WeChat-data receiver is registered with the context and marked not
     * exported.
     */
    private void registerReceivers() {
        editArticleReceiver = new EditArticleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_edit_article");
        filter.addAction("save_edit_article");
        filter.addAction("com.tencent.wxop.share.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(editArticleReceiver, filter);
        wechatDataReceiver = new WechatDataReceiver();
        IntentFilter wechatFilter = new IntentFilter();
        wechatFilter.addAction("belvonor.ca.wechat.data.action.from.wapstore.activity");
        registerReceiver(wechatDataReceiver, wechatFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Needs "url"; "title" is optional. The screenshot screen only saves the bitmap, and its path
     * returns under requestCodeScreenshot.
     */
    private void screenshotPage(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("url")) {
                    Intent intent = new Intent(activity, WebToPhotoActivity.class);
                    intent.putExtra("key_url", json.getString("url"));
                    if (json.has("title")) {
                        intent.putExtra("key_title", json.getString("title"));
                    }
                    intent.putExtra("key_only_save_bmp", true);
                    startActivityForResult(intent, requestCodeScreenshot);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first third-party account of the given type, or null when the profile or its
     * account list is missing.
     */
    private ThirdPartyLogin findWechatAccount(String type) {
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null
                && userInfoResponse.getResponseData().getUserInfo() != null
                && userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts() != null) {
            for (ThirdPartyLogin account : userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts()) {
                if (account.getType().equals(type)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * With permission granted but location off, the settings dialog opens under request code 101,
     * and onActivityResult retries when it is enabled. Without permission AndPermission asks first
     * under 21001. A denial leaves a getGeoInfo call unanswered.
     */
    private void requestLocationPermission() {
        if (AndPermission.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            if (!LocationPermissionHelper.isLocationEnabled(this)) {
                LocationPermissionHelper.showLocationPermissionDialog(this, 101);
            } else {
                requestLocation();
            }
        } else {
            AndPermission.with(this).requestCode(21001).permission("android.permission.ACCESS_FINE_LOCATION").callback(new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                    if (!LocationPermissionHelper.isLocationEnabled(activity)) {
                        LocationPermissionHelper.showLocationPermissionDialog(activity, 101);
                    } else {
                        requestLocation();
                    }
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> permissions) {
                }
            }).start();
        }
    }

    /**
     * The path is URL-encoded here, and callback encodes the whole JSON again as responseData. An
     * empty path sends "{}".
     */
    private void sendScreenshot(String path) {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(path)) {
            try {
                json.put("path", URLEncoder.encode(path, "utf-8"));
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        callback("screenshot", json.toString());
    }

    /**
     * Maps the page's receive* fields onto AddressInfo and returns it as the "selected_address"
     * extra with RESULT_OK. finish here is this class's override, so when the WebView has history
     * it navigates back instead of closing.
     */
    private void setSelectedAddressFromJson(String data) {
        if (!TextUtils.isEmpty(data)) {
            AddressInfo info = new AddressInfo();
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    info.setAddressId(json.optInt("id"));
                    info.setAddressName(json.optString("receiveName"));
                    info.setEmail(json.optString("receiveEmail"));
                    info.setAddressLine1(json.optString("receiveAddress"));
                    info.setAddressCity(json.optString("receiveCity"));
                    info.setAddressState(json.optString("receiveState"));
                    info.setAddressZip(json.optString("receiveZip"));
                    info.setPhone(json.optString("receivePhone"));
                    info.setAddressLine2(json.optString("receiveAddress2"));
                    info.setAddressCountry(json.optString("receiveCountry"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String jsonString = JSON.toJSONString(info);
            Intent intent = new Intent();
            intent.putExtra("selected_address", jsonString);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The message is URL-encoded so quotes or newlines cannot break the single-quoted JavaScript
     * string. URLEncoder writes spaces as "+", which the page has to decode.
     */
    private void callJs(String params) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(params, "utf-8");
        } catch (Exception e) {
        }
        webView.loadUrl("javascript:window.dmJSBridge._handleMessageFromNative('" + encoded + "')");
    }

    /**
     * The "email" channel makes buildTrackedShareLink set utm_medium to email instead of social.
     */
    private void shareByEmail() {
        if (shareInfo == null) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        String emailLink = buildShareLink(shareInfo, "email");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.title);
        intent.putExtra(Intent.EXTRA_TEXT,
                new StringBuilder().append(AppSettings.isNewsChannelEnabled(this) ? "详情请看:" : "Detail:").append(emailLink).toString());
        startActivity(Intent.createChooser(intent, AppSettings.isNewsChannelEnabled(this) ? "分享" : "Share"));
    }

    /**
     * Reply to openLogin that many login paths end in: the current token, URL-encoded, or "{}"
     * when there is none.
     */
    private void openLoginFlow() {
        JSONObject json = new JSONObject();
        String token = SettingsStore.getToken(getApplicationContext());
        if (!TextUtils.isEmpty(token)) {
            try {
                json.put("token", URLEncoder.encode(token, "utf-8"));
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        callback("openLogin", json.toString());
    }

    /**
     * Returns without a toast when Facebook is not installed. Success notifies the popup and
     * shareCallback, and errors are only logged.
     */
    private void shareToFacebook() {
        if (shareInfo == null) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        if (!AppChecker.isFacebookInstalled(this)) {
            return;
        }
        String link = buildShareLink(shareInfo, "facebook");
        ShareContent content = FacebookShareUtils.buildShareContent(shareInfo.title, shareInfo.imgUrl, link);
        FacebookShareUtils.getInstance().share(this, content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareDialog != null) {
                    shareDialog.shareDirect();
                }
                if (shareCallback != null) {
                    shareCallback.share();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sends a launched screen's result to the page under the name of the bridge call that opened
     * it.
     */
    private void navigateScheme(String method, String data) {
        callback(method, data);
    }

    /**
     * Request type 1 with title, summary, target URL, image URL and the app name. A new Tencent
     * instance is created for each share, and the call is posted to the UI thread.
     */
    private void shareToQq() {
        if (shareInfo == null) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        if (!AppChecker.isQqInstalled(this)) {
            return;
        }
        String tmpLink = buildShareLink(shareInfo, "qq");
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareInfo.title);
        bundle.putString("summary", shareInfo.desc);
        bundle.putString("targetUrl", tmpLink);
        bundle.putString("imageUrl", shareInfo.imgUrl);
        bundle.putString("appName", getString(R.string.app_name));
        qqShareApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        runOnUiThread(() -> doQqShare(bundle));
    }

    /**
     * Answers only functions recorded by handleBridgeUrl, using that call's callbackId as
     * responseId. Empty data is left out. The entry stays in the map, so a later reply under the
     * same name answers the latest call.
     */
    private void callback(String method, String data) {
        HashMap<String, String> map = bridgeCallbacks.get(method);
        if (map != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("responseId", map.get("callbackId"));
                if (!TextUtils.isEmpty(data)) {
                    json.put("responseData", URLEncoder.encode(data, "utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callJs(json.toString());
        }
    }

    /**
     * Qzone takes its image as a list and uses plan "qzone", so the campaign reads
     * <contentType>_qzone_share while utm_source stays "qq".
     */
    private void shareToQzone() {
        if (shareInfo == null) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        if (!AppChecker.isQqInstalled(this)) {
            return;
        }
        String tmpLink = buildTrackedShareLink(shareInfo, "qq", "qzone");
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareInfo.title);
        bundle.putString("targetUrl", tmpLink);
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(shareInfo.imgUrl);
        bundle.putStringArrayList("imageUrl", imageList);
        qqShareApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        runOnUiThread(() -> doQzoneShare(bundle));
    }

    /**
     * Posted to the UI thread because handleNativeAction changes the WebView and may close the
     * activity.
     */
    private void navigate(String data) {
        runOnUiThread(() -> runAction(data));
    }

    /**
     * The post text carries the title, the tracked link, a fixed app suffix and a 320-wide crop of
     * the image, separated by spaces.
     */
    private void shareToWeibo() {
        if (shareInfo == null) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        String tmpLink = buildShareLink(shareInfo, "weibo");
        String content = shareInfo.title + " " + tmpLink
                + " (来自 @示例应用  Android客户端下载地址:http://app.example/download )";
        String imageUrl = ImageUrls.getCroppedUrl(shareInfo.imgUrl, 320, 1);
        WeiboShareUtils.shareToWeibo(this, content + " " + imageUrl);
    }

    /**
     * 保存图片
     */
    private void saveImage(String data) {
        // Needs "imgUrl". The download runs on an io thread into Pictures/<app name>, and the
        // toast reports the result on the main thread.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("imgUrl")) {
                    String url = json.getString("imgUrl");
                    String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
                            + File.separator + activity.getString(R.string.app_name);
                    disposables.add(Observable.just(url)
                            .map(imageUrl -> downloadImage(savePath, imageUrl))
                            .subscribeOn(WorkerSchedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(datapath -> showImageSavedToast(datapath), Throwable::printStackTrace));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens an smsto: intent with the share text, pinned to the default SMS app when there is one.
     * A missing handler is caught and logged.
     */
    private void shareBySms() {
        if (shareInfo == null) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent();
        it.setData(uri);
        it.putExtra("sms_body", buildShareText());
        it.setAction(Intent.ACTION_SENDTO);
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
        if (defaultSmsPackageName != null) {
            it.setPackage(defaultSmsPackageName);
        }
        try {
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits one bitmap and completes. Any exception thrown while loading reaches the subscriber's
     * error path, which counts the image as failed.
     */
    private static void fetchBitmap(String value, ObservableEmitter emitter) throws Throwable {
        emitter.onNext(BitmapUtils.loadBitmap(value));
        emitter.onComplete();
    }

    /**
     * 微信分享
     */
    private void shareToWechatApp(boolean circle) {
        // Returns silently when WeChat is not installed. The share itself runs on a background
        // executor because it may download an image.
        if (shareInfo == null) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        if (!AppChecker.isAppInstalled(activity, AppChecker.PACKAGE_WECHAT)) {
            return;
        }
        AsyncTaskRunner.getExecutor().execute(() -> shareToWechat(circle));
    }

    // 有二维码时把二维码合成到图片上再保存
    private String saveBitmap(int index, String qrcode, int qrSize, Bitmap bitmap) throws Throwable {
        // Names files "<millis>_<index>.jpg", so images of one batch saved in the same millisecond
        // stay distinct. Without a QR code the bitmap is saved as is. Otherwise a QR code of
        // qrSize squared, with the launcher icon as its logo, is merged onto it first.
        String fileName = String.format("%d_%d.jpg", Long.valueOf(System.currentTimeMillis()), Integer.valueOf(index));
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (qrcode == null) {
            return ImageSaver.save(hostContext, bitmap, fileName, picturesDir.getPath());
        }
        Bitmap merged = BitmapUtils.merge(bitmap,
                QrCodeEncoder.createQrCode(qrcode, qrSize, qrSize, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 1, true));
        return ImageSaver.save(hostContext, merged, fileName, picturesDir.getPath());
    }

    /**
     * The batch ends once every image has finished. For example, 3 images with 1 failure take
     * saveProgress to 4 and show "1张图片保存失败" for 3 seconds; a clean batch shows completion for 1
     * second. Resetting collectedCount and the URL list then prepares for the next saveImages
     * call.
     */
    private void updateSaveProgress(int total) {
        if (saveProgress > total) {
            if (saveFailCount > 0) {
                loadingDialog.setMessage(saveFailCount + "张图片保存失败");
                loadingDialog.showErrorState();
                handler.postDelayed(() -> hideLoadingAfterFailure(), 3000L);
            } else {
                loadingDialog.setMessage("保存完成");
                loadingDialog.showFinishState();
                handler.postDelayed(() -> hideLoadingAfterSuccess(), 1000L);
            }
            collectedCount = 0;
            saveImageUrls.clear();
        }
    }

    /**
     * Runs on the main thread for each saved image, so the counters need no locking.
     */
    private void onImageSaved(List<String> urls, String path) throws Throwable {
        saveProgress++;
        updateSaveProgress(urls.size());
    }

    /**
     * The dialog is created once and reused. Back cannot dismiss it, and its button cancels the
     * batch. The showLoading bridge call uses it too, with the page's title.
     */
    private void showSaveLoading(String title) {
        if (loadingDialog == null) {
            loadingDialog = new DownloadDialog(hostContext);
        }
        loadingDialog.setOnDialogClickListener(() -> cancelSaving());
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(title);
        loadingDialog.startProgressAnimation();
        loadingDialog.show();
    }

    /**
     * A failed image still advances saveProgress, so the batch always reaches its end.
     */
    private void onImageSaveFailed(List<String> urls, Throwable error) throws Throwable {
        saveFailCount++;
        saveProgress++;
        updateSaveProgress(urls.size());
    }

    /**
     * Each value is the JSON-encoded result of the page function; a function that returns nothing
     * yields the string "null". The first non-empty qrcode wins. For example, with total 3 and
     * results ok, "null", ok, collectedCount becomes 2 and saveFailCount 1, and two URLs are
     * saved.
     */
    private void handleImageResult(String value, int total) {
        if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, "null")) {
            ImageResult result = JSON.parseObject(value, ImageResult.class);
            if (result == null) {
                saveFailCount++;
            } else {
                if (TextUtils.isEmpty(saveQrcode)) {
                    saveQrcode = result.qrcode;
                }
                collectedCount++;
                saveImageUrls.add(result.image);
            }
        } else {
            saveFailCount++;
        }
        if (collectedCount + saveFailCount >= total) {
            saveImageList(saveQrcode, saveImageUrls);
        }
    }

    /**
     * Called by the dish share popup's listener when a share is counted. It notifies the same
     * targets as the other share-success paths.
     */
    @Override
    public void onShareCount(int count) {
        if (shareDialog != null) {
            shareDialog.shareDirect();
        }
        if (shareCallback != null) {
            shareCallback.share();
        }
    }

    /**
     * Offers article, disclosure and post creation. Signed-out users go to LoginActivity instead.
     * Article and post creation first show the draft-recovery dialog, and a new post also stamps
     * App.createSessionId.
     */
    public void showPostPopup() {
        new ActionSheetDialog(this, "moon_show_main_page", new ActionSheetDialog.ActionSheetListener() {
            private void openArticleEditor(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, EditArticleActivity.class);
                startActivity(intent);
            }

            private void openPostEditor(DialogInterface dialog, int which) {
                App.createSessionId = "create_ms" + System.currentTimeMillis();
                DeepLinkRouter.openNewPostCompose(activity);
            }

            @Override
            public void onCreateArticle() {
                if (UserSession.isLoggedIn()) {
                    UgcUtils.showRecoveryDialog(activity, "guide", (dialog, which) -> openArticleEditor(dialog, which));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }

            @Override
            public void onCreateDisclosure() {
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent(activity, EditDisclosureActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }

            @Override
            public void onCreatePost() {
                if (UserSession.isLoggedIn()) {
                    UgcUtils.showRecoveryDialog(activity, "post", (dialog, which) -> openPostEditor(dialog, which));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        }).show();
    }

    /**
     * The order matters: loadPage uses the WebView from initView and the loading bar from
     * initLoadingBar.
     */
    @Override
    protected void initPage(int type) {
        initView();
        initLoadingBar();
        loadPage();
    }

    /**
     * A redeem-info response stores the home URL and sends message 1, so handleUiMessage builds
     * and loads it. A get_user_info response caches the profile and repeats the WeChat-bound
     * check, starting login when no WeChat account is found.
     */
    @Override
    public void onRequestSuccess(Object response, Object tag) {
        if (response instanceof RedeemInfoResponse) {
            RedeemInfoResponse redeemResponse = (RedeemInfoResponse) response;
            if (redeemResponse.getResponseData() != null) {
                redeemUrl = redeemResponse.getResponseData().getRedeemHomeUrl();
                handler.sendEmptyMessage(1);
            }
            return;
        }
        if ("get_user_info".equals(tag)) {
            boolean bind = false;
            userInfoLoading = false;
            UserInfoResponse infoResponse = userInfoResponse = (UserInfoResponse) response;
            UserProfile userProfile = null;
            if (infoResponse.getResponseData() != null) {
                userProfile = userInfoResponse.getResponseData().getUserInfo();
            }
            if (userProfile != null && userProfile.getThirdPartyAccounts() != null) {
                for (ThirdPartyLogin item : userProfile.getThirdPartyAccounts()) {
                    if (item != null && ThirdPartyLogin.LoginType.TYPE_WECHAT.equals(item.getType())) {
                        bind = true;
                    }
                }
            }
            if (!bind) {
                startWechatLogin(ThirdPartyLogin.LoginType.TYPE_WECHAT);
            }
        }
    }

    /**
     * The empty-state button is hidden, so retry is the only action on the loading bar.
     */
    @Override
    protected void initLoadingBar() {
        CustomLoadingBar bar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar = bar;
        if (bar != null) {
            bar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setRetryButtonListener(() -> retryLoad());
        }
    }

    /**
     * Parses the header JSON and keeps it for onHeaderScroll and setHeaderRight. A background
     * color hides the divider line. The left icon's colors apply only when an icon is given, and
     * only the first right button is used. Parse errors or a missing header throw into
     * handleBridgeUrl's catch.
     */
    public void defineHeader(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // 定义顶栏样式
        setTitleBarVisible((headerConfig = JSON.parseObject(data, HeaderConfig.class)).header.global);
        if (!TextUtils.isEmpty(headerConfig.header.backgroundColor)) {
            titleLayout.setBackgroundColor(Color.parseColor(headerConfig.header.backgroundColor));
            titleViewLine.setVisibility(View.GONE);
        } else {
            titleViewLine.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(headerConfig.header.foregroundColor)) {
            titleTextView.setTextColor(Color.parseColor(headerConfig.header.foregroundColor));
        }
        HeaderConfig.LeftButton left = headerConfig.header.left;
        String icon = null;
        String color;
        String backColor;
        if (left != null && !TextUtils.isEmpty(left.icon)) {
            icon = left.icon;
            color = left.color;
            backColor = left.back_color;
        } else {
            backColor = null;
            color = null;
        }
        setHeaderLeft(icon, color, backColor);
        ArrayList<HeaderConfig.RightButton> right = headerConfig.header.right;
        if (right != null && right.size() > 0) {
            HeaderConfig.RightButton button = right.get(0);
            if (button != null) {
                setHeaderRight(button.icon, button.color, button.back_color, button.text, button.action, button.scheme,
                        button.data_direct, button.data_method);
            }
        }
    }

    /**
     * Clearing the flag lets a later loadUserInfo call try again.
     */
    @Override
    public void onRequestError(Object response, Object tag) {
        if ("get_user_info".equals(tag)) {
            userInfoLoading = false;
        }
    }

    /**
     * Message 1 loads the redeem home URL with token, source and version parameters and keeps it
     * in navigationUrl. Message 10 is sent by EditArticleReceiver after a publish.
     */
    @Override
    protected void handleUiMessage(Message message) {
        int what = message.what;
        if (what == 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", loginToken);
            map.put("from", "android_app");
            map.put("version", PackageUtils.getVersionName(getApplicationContext()));
            map.put("versionCode", String.valueOf(PackageUtils.getVersionCode(getApplicationContext())));
            String url = navigationUrl = UrlBuilder.appendParams(redeemUrl, map);
            webView.loadUrl(url);
        } else if (what == 10) {
            ToastUtils.showToast("发布成功");
        }
    }

    /**
     * The type argument is not used. The null tag is fine because onRequestSuccess recognizes the
     * response by its class.
     */
    @Override
    protected void requestData(int type) {
        new UserApi(activity).requestRedeemInfo(this, null);
    }

    /**
     * A loaded profile means the login finished, so the page gets the token.
     */
    @Override
    public void onUserInfoLoaded(UserProfile userProfile) {
        if (userProfile != null) {
            openLoginFlow();
        }
    }

    /**
     * Asks the page for each image by index. For example, method "getImg" and total 2 run
     * window.getImg({index:"0"}) and window.getImg({index:"1"}), with the index passed as a
     * string. Results arrive one by one in onImageCollected.
     */
    public void saveImages(SaveImagesParams params) {
        if (params == null) {
            return;
        }
        saveImageTotal = params.total;
        saveFailCount = 0;
        saveImageUrls.clear();
        saveQrcode = null;
        for (int i = 0; i < saveImageTotal; i++) {
            String script = "javascript:window." + params.method + "({index:\"" + i + "\"})";
            webView.evaluateJavascript(script, value -> onImageCollected(value));
        }
    }

    /**
     * Walks back through the WebView history before closing, so every finish call in this class
     * may only go back. The gold page always closes, and code that must close directly calls
     * super.finish.
     */
    @Override
    public void finish() {
        if (goldPage) {
            super.finish();
        } else {
            WebView view = webView;
            if (view != null && view.canGoBack()) {
                webView.goBack();
            } else {
                super.finish();
            }
        }
    }

    /**
     * The title paint gets a fill-and-stroke of 1.5 to draw it heavier. The JsBridge object is
     * added before any page loads, so the button scripts can reach it. Scrolling drives the global
     * header's fade.
     */
    @Override
    protected void initView() {
        backButton = (AppCompatImageView) findViewById(R.id.btn_back);
        titleTextView = (TextView) findViewById(R.id.title_text);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        rightButtonIcon = (AppCompatImageView) findViewById(R.id.right_btn2);
        rightButtonText = (TextView) findViewById(R.id.right_btn);
        titleViewLine = findViewById(R.id.title_view_line);
        Paint paint = titleTextView.getPaint();
        if (paint != null) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1.5F);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleTextView.setText(titleText);
        }
        backButton.setOnClickListener(view -> onBackButtonClick(view));
        rightLayout.setOnClickListener(this);
        (webView = (ObsWebView) findViewById(R.id.web_view)).requestFocusFromTouch();
        webView.addJavascriptInterface(new JsBridge(), "belvonor");
        initWebViewSettings();
        webView.setWebViewClient(new WapWebViewClient());
        webView.setWebChromeClient(new WapChromeClient());
        webView.setOnLongClickListener(view -> onWebLongClick(view));
        webView.setOnScrollListener((l, t, oldL, oldT) -> onHeaderScroll(l, t, oldL, oldT));
    }

    /**
     * 处理形如 "http://dmbridge/call?func=xx&params=x&callbackId=x" 的原生桥接链接
     */
    public void handleBridgeUrl(String url) {
        // The host must be the bridge host and the path must contain /call. Every query parameter
        // except func goes into the stored map, replacing any earlier call of the same function.
        // For example, "…/call?func=getAppInfo&callbackId=7" stores {callbackId=7}, and
        // sendAppInfo replies with responseId 7. Any exception is logged and the page gets no
        // reply.
        try {
            Uri uri = Uri.parse(url);
            if ("dmbridge".equals(uri.getHost()) && Pattern.compile("/call(/.*)?").matcher(uri.getPath()).find()) {
                String method = uri.getQueryParameter("func");
                HashMap<String, String> map = null;
                Set<String> paramNames = uri.getQueryParameterNames();
                if (paramNames != null) {
                    map = new HashMap<>();
                    for (String paramName : paramNames) {
                        if (!TextUtils.isEmpty(paramName) && !"func".equals(paramName)) {
                            map.put(paramName, uri.getQueryParameter(paramName));
                        }
                    }
                }
                bridgeCallbacks.put(method, map);
                String title = "";
                String params;
                if (map != null && map.containsKey("params")) {
                    params = map.get("params");
                } else {
                    params = "";
                }
                if ("openLogin".equals(method)) {
                    openLogin(params);
                } else if (!"openShare".equals(method) && !"event-share".equals(method)) {
                    if ("openScheme".equals(method)) {
                        openScheme(params);
                    } else if ("getAppInfo".equals(method)) {
                        sendAppInfo();
                    } else if ("getGeoInfo".equals(method)) {
                        requestLocationPermission();
                    } else if ("addToCalendar".equals(method)) {
                        checkCalendarPermission();
                    } else if ("setSelectedAddress".equals(method)) {
                        setSelectedAddressFromJson(params);
                    } else if ("openMap".equals(method)) {
                        openMap(params);
                    } else if ("saveImage".equals(method)) {
                        saveImage(params);
                    } else if ("showLoading".equals(method)) {
                        if (!TextUtils.isEmpty(params)) {
                            LoadingParams loadingParams = JSON.parseObject(params, LoadingParams.class);
                            if (loadingParams != null) {
                                title = loadingParams.title;
                            }
                        }
                        showSaveLoading(title);
                    } else if ("hideLoading".equals(method)) {
                        hideSaveDialog();
                    } else if ("saveImages".equals(method)) {
                        if (!TextUtils.isEmpty(params)) {
                            saveImages(JSON.parseObject(params, SaveImagesParams.class));
                        }
                    } else if ("refreshHeader".equals(method)) {
                        refreshNavButtons();
                    } else if ("navigate".equals(method)) {
                        navigate(params);
                    } else if ("screenshot".equals(method)) {
                        screenshotPage(params);
                    } else if ("previewImage".equals(method)) {
                        previewImages(params);
                    } else if ("openTrade".equals(method)) {
                        openTrade(params);
                    } else if ("updateCredit".equals(method)) {
                        updateCredit(params);
                    } else if ("selectCredit".equals(method)) {
                        selectCredit(params);
                    } else if ("navThirdBusinessUrl".equals(method)) {
                        openThirdBusinessUrl(params);
                    } else if ("hasDrafts".equals(method)) {
                        checkDrafts(params);
                    } else if ("showPostPop".equals(method)) {
                        showPostPopup();
                    } else if ("defineWebView".equals(method)) {
                        defineHeader(params);
                    } else {
                        sendUnknownAction(method);
                    }
                } else {
                    openShare(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on JavaScript, DOM storage and file access but blocks file URLs from reading other
     * origins. The user agent gets the app marker, bridge protocol version, app version and,
     * outside the domestic channel, a channel tag, so pages can tell they run inside the app.
     * Mixed content uses compatibility mode on API 21 and up.
     */
    public void initWebViewSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        try {
            webSettings.setDomStorageEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        StringBuilder sb = new StringBuilder(webSettings.getUserAgentString());
        sb.append(" belvonor dm_protocol/");
        sb.append("1.1.42");
        sb.append(" dm_version/");
        sb.append(PackageUtils.getVersionName(this));
        if (!AppFlavorUtils.isDomesticChannel(this)) {
            sb.append(" dm_channel/dm_us");
        }
        webSettings.setUserAgentString(sb.toString());
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This if-else chain does not return, so the independent checks below still run for the
        // same result.
        if (requestCode == requestCodeLogin && resultCode == RESULT_OK) {
            openLoginFlow();
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            if (UserSession.isLoggedIn()) {
                loginToken = SettingsStore.getToken(activity);
            }
            if (!TextUtils.isEmpty(startUrl)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("token", loginToken);
                map.put("version", PackageUtils.getVersionName(getApplicationContext()));
                map.put("versionCode", String.valueOf(PackageUtils.getVersionCode(getApplicationContext())));
                startUrl = UrlBuilder.appendParams(startUrl, map);
            }
            loadPage();
        } else if (requestCode == 10) {
            finish();
        } else if (requestCode == 101 && LocationPermissionHelper.isLocationEnabled(this)) {
            requestLocation();
        }
        // Request codes handed to the QQ SDK so it can deliver share results to qqShareListener.
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == RESULT_OK) {
            Tencent.handleResultData(data, qqShareListener);
        }
        if (requestCode == 100 && resultCode == RESULT_OK) {
            openLoginFlow();
            return;
        }
        // Login results for request code 212 are forwarded to loginHelper whatever their result
        // code. Only RESULT_OK also replies with the token.
        if (requestCode == 212) {
            if (loginHelper != null) {
                loginHelper.onActivityResult(requestCode, resultCode, data);
            }
            if (resultCode == RESULT_OK) {
                openLoginFlow();
            }
            return;
        }
        if (requestCode == 211 && resultCode == RESULT_OK) {
            openLoginFlow();
            return;
        }
        if (requestCode == 210 && resultCode == RESULT_OK) {
            checkWechatBound();
            return;
        }
        if (requestCode == requestCodeScreenshot && resultCode == RESULT_OK) {
            String bmpPath = data.getStringExtra("key_bmp_path");
            sendScreenshot(Uri.fromFile(new File(bmpPath)).toString());
            return;
        }
        // Card results reply with code 0 and the card JSON, or code -1 when no card came back.
        if (resultCode == RESULT_OK) {
            if (requestCode == 8000) {
                navigateScheme("openTrade", data.getStringExtra("unify_pay_return_str"));
                return;
            }
            if (requestCode == 8001 || requestCode == 8002) {
                JSONObject json = new JSONObject();
                try {
                    String card = data.getStringExtra("card");
                    if (!TextUtils.isEmpty(card)) {
                        json.put("code", 0);
                        json.put("data", new JSONObject(card));
                    } else {
                        json.put("code", -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (requestCode == 8001) {
                    navigateScheme("updateCredit", json.toString());
                } else {
                    navigateScheme("selectCredit", json.toString());
                }
                return;
            }
        } else if (requestCode == 8001) {
            JSONObject json = new JSONObject();
            try {
                json.put("code", -1);
                json.put("msg", "取消添加或编辑");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            navigateScheme("updateCredit", json.toString());
            return;
        }
        // Picked images for request code 8003 are uploaded under a new mark, so
        // onUploadStateMessage shows only this upload's state. Both a path list and a single path
        // are accepted.
        if (resultCode == RESULT_OK && requestCode == 8003) {
            ArrayList<String> imagePaths = data.getStringArrayListExtra("imagepath");
            if (imagePaths != null && imagePaths.size() > 0) {
                markFrom = "WapStoreAct" + System.currentTimeMillis();
                ImageUploadManager.getInstance().uploadImages(activity, imagePaths, markFrom);
            } else {
                String imagePath = data.getStringExtra("imagepath");
                if (!TextUtils.isEmpty(imagePath)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imagePath);
                    markFrom = "WapStoreAct" + System.currentTimeMillis();
                    ImageUploadManager.getInstance().uploadImages(activity, list, markFrom);
                }
            }
            return;
        }
        if (requestCode == 8010 && resultCode == RESULT_OK) {
            openLoginFlow();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * The cancel and OK buttons only dismiss confirmDialog. For the right button, an app-scheme
     * URL with host internalweb and path /reloadinitialrequest reloads the first history entry and
     * clears history after load. Other app-scheme hosts load their "url" query parameter, and a
     * plain string is loaded as is. The right button returns without touching the dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.cancel_btn) {
            if (id == R.id.ll_right) {
                String url = "";
                if (rightButtonScheme.startsWith("belvonor://")) {
                    Uri uri = Uri.parse(rightButtonScheme);
                    if ("internalweb".equals(uri.getHost())) {
                        if ("/reloadinitialrequest".equals(uri.getPath())) {
                            try {
                                url = webView.copyBackForwardList().getItemAtIndex(0).getOriginalUrl();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clearHistoryOnFinish = true;
                        }
                    } else {
                        url = uri.getQueryParameter("url");
                    }
                } else {
                    url = rightButtonScheme;
                }
                webView.loadUrl(url);
                return;
            }
            if (id != R.id.ok_btn) {
                return;
            }
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Reads "url" or "key.url", adds parameters and sets the header from the URL, then calls
     * initPage after loginToken is known. Receivers, the upload banner, the event bus and an
     * initial location fix come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wap_store);
        hostContext = this;
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        titleLayout = findViewById(R.id.title_layout);
        titleBarPlaceHolder = findViewById(R.id.title_bar_place_holder);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // In immersive mode the title bar and its placeholder grow by the status-bar height and
        // pad their content below it.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            WindowResizeFixer.attach(this);
            View buttonLayout = findViewById(R.id.rl_btn);
            buttonLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            buttonLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            titleBarPlaceHolder.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            setImmersive(true);
        }
        disposables = new CompositeDisposable();
        activity = this;
        Intent intent = getIntent();
        String url = null;
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        } else if (intent.hasExtra("key.url")) {
            url = intent.getStringExtra("key.url");
        }
        if (intent.hasExtra("title")) {
            titleText = intent.getStringExtra("title");
        }
        fixedTitle = intent.getBooleanExtra("fixed_title", false);
        if (!TextUtils.isEmpty(url)) {
            try {
                url.replace("https", "http");
                Uri uri = Uri.parse(url);
                HashMap<String, String> map = new HashMap<>();
                // Own-host pages get source, version and the URL-encoded token, empty when signed
                // out. Other hosts get none of these.
                if (uri != null && uri.getHost() != null && BuildConfig.isOwnHost(uri.getHost())) {
                    map.put("from", "android_app");
                    map.put("version", PackageUtils.getVersionName(getApplicationContext()));
                    map.put("versionCode", String.valueOf(PackageUtils.getVersionCode(getApplicationContext())));
                    try {
                        if (UserSession.isLoggedIn()) {
                            map.put("token", URLEncoder.encode(SettingsStore.getToken(activity), "utf-8"));
                        } else {
                            map.put("token", "");
                        }
                    } catch (Exception e) {
                    }
                }
                // Address pages are told to return the chosen address through the
                // setSelectedAddress bridge call, which sets the result and closes.
                if (url.contains(AppSettings.getDeliveryAddressManageUrl(this)) || url.contains(AppSettings.getDeliveryAddressChooseUrl(this))) {
                    map.put("nativeCallbackMethod", "setSelectedAddress");
                }
                if (!TextUtils.isEmpty(url) && url.contains("/mall-order")) {
                    map.put("timezone", URLEncoder.encode(TimeZone.getDefault().getID()));
                }
                // Paths containing "exec" also get platform, user id, device id, version and
                // advertising id.
                if (uri != null && uri.getPath() != null && uri.getPath().contains("exec")) {
                    String userId = UserSession.isLoggedIn() ? UserSession.getCachedId() : "";
                    map.put("platform", "android");
                    map.put("userId", userId);
                    map.put("udid", DeviceInfo.getDeviceId(this));
                    map.put("editionId", PackageUtils.getVersionName(this));
                    map.put("adid", AdIdProvider.getAdId(this));
                }
                startUrl = UrlBuilder.appendParams(url, map);
                // appGlobalHeader=true starts with a global header: the title bar stays hidden
                // until the page scrolls.
                if (uri != null && uri.isHierarchical() && uri.getBooleanQueryParameter("appGlobalHeader", false)) {
                    HeaderConfig.Header header = (headerConfig = new HeaderConfig()).header;
                    header.global = true;
                    header.showTitle = true;
                    header.scrollToShow = ScreenUtils.dpToPx(this, 100.0F);
                    titleLayout.setVisibility(View.GONE);
                    titleBarPlaceHolder.setVisibility(View.GONE);
                    if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = getStatusBarHeight();
                    }
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleBarPlaceHolder.setVisibility(View.VISIBLE);
                    if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // startUrl stays "" when the intent has no URL, so this check only catches real mailto
        // links, which open the mail app and close this screen.
        if (startUrl.startsWith("mailto:")) {
            DeepLinkRouter.openEmail(startUrl, this);
            finish();
            return;
        }
        if (intent.hasExtra("isGoldPage")) {
            goldPage = intent.getBooleanExtra("isGoldPage", false);
        }
        if (UserSession.isLoggedIn()) {
            loginToken = SettingsStore.getToken(activity);
        }
        initPage(0);
        registerReceivers();
        registerOrderReceiver();
        UploadRecommendStateView stateView = (UploadRecommendStateView) findViewById(R.id.upload_recommend_state_view);
        uploadStateView = stateView;
        if (stateView != null) {
            stateView.setOnClickListener(view1 -> onRecommendLongClick(view1));
            uploadStateView.setOnClickRecommendListener(view1 -> onRecommendClick(view1));
        }
        Disposable subscription = EventBus.getInstance().toObservable()
                .subscribe(event -> onUploadStateMessage(event), Throwable::printStackTrace);
        disposables.add(subscription);
        requestLocation();
    }

    /**
     * RxJava work is disposed before anything else, so late results cannot touch views being torn
     * down. The WebView is detached from its parent before it is destroyed, and any error during
     * that cleanup is ignored.
     */
    @Override
    protected void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        if (saveDisposables != null) {
            saveDisposables.dispose();
            saveDisposables = null;
        }
        super.onDestroy();
        unregisterReceivers();
        unregisterOrderReceiver();
        try {
            View view = webView;
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Position 0 goes back, 1 goes forward and 2 reloads, each only when the WebView allows it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    webView.reload();
                }
            } else if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The banner is hidden 200 ms later unless an upload message arrives first. resumedOnce lets
     * onResume finish the hide if the activity comes back sooner.
     */
    @Override
    protected void onPause() {
        super.onPause();
        View view = uploadStateView;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            recommendHidePending = true;
            uiHandler.postDelayed(() -> hideRecommendState(), 200L);
        }
        resumedOnce = true;
    }

    /**
     * 21000 adds the calendar event and 21001 requests a location. Neither checks grantResults;
     * requestLocation re-checks the permission itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (21000 == requestCode) {
            addToCalendar();
        } else if (21001 == requestCode) {
            requestLocation();
        }
    }

    /**
     * After a pause, a banner still marked for hiding is hidden. Every resume, including the
     * first, posts the reactiveWebview handler message to the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resumedOnce) {
            View view = uploadStateView;
            if (view != null && recommendHidePending) {
                view.setVisibility(View.GONE);
                recommendHidePending = false;
            }
        }
        resumedOnce = false;
        try {
            JSONObject json = new JSONObject();
            try {
                json.put("handlerName", "reactiveWebview");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callJs(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks on the banner body do nothing; only its recommend action is wired.
     */
    private static void onRecommendLongClick(View v) {
    }

    /**
     * Returning true consumes the long press, so the WebView's default long-press handling does
     * not run.
     */
    private static boolean onWebLongClick(View view) {
        return true;
    }

    /**
     * Login failures are not reported to the page.
     */
    public void onLoginFailed(int code) {
    }

    @Override
    public void onBindCompleted(UserProfile userProfile) {
    }

    /**
     * Receives the WeChat authorization code for logins started from this screen and hands it to
     * loginHelper. Nothing happens when no loginHelper exists.
     */
    class WechatDataReceiver extends BroadcastReceiver {
        private void onLoginResult(boolean success) {
            if (success) {
                openLoginFlow();
            }
            loginHelper.setLoginCallback(null);
        }

        /**
         * A successful exchange of the code replies with the token. The login callback is cleared
         * afterwards so it fires only once.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("belvonor.ca.wechat.data.action.from.wapstore.activity".equals(intent.getAction())
                        && loginHelper != null) {
                    String code = intent.getStringExtra("code");
                    loginHelper.setLoginCallback(success -> onLoginResult(success));
                    loginHelper.loginWithWechatCode(code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An article finish or save counts only when its request key equals editCallbackId and a
     * public test id is present; the page is then refreshed and a publish toast shown. A WeChat
     * share success counts only while the share tag matches.
     */
    class EditArticleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if ("finish_edit_article".equals(action) || "save_edit_article".equals(action)) {
                    String dataMarkId = intent.getStringExtra("bc.request.result.data");
                    if (!TextUtils.isEmpty(dataMarkId) && dataMarkId.equals(editCallbackId)
                            && !TextUtils.isEmpty(intent.getStringExtra("edit.Article.PublicTestid.finish"))) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("handlerName", "reactiveWebview");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callJs(json.toString());
                        handler.sendEmptyMessage(10);
                    }
                    return;
                }
                if ("com.tencent.wxop.share.success".equals(action) && !TextUtils.isEmpty(wechatShareTag)
                        && wechatShareTag.equals(App.wechatShareTag)) {
                    if (shareDialog != null) {
                        shareDialog.shareDirect();
                    }
                    if (shareCallback != null) {
                        shareCallback.share();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class WapWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * Re-reads the page's button elements and shows the page title unless a fixed title was
         * given. Pending history is cleared, then the loading bar shows state 3 when the main URL
         * failed and 8 otherwise.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshNavButtons();
            if (!fixedTitle || TextUtils.isEmpty(titleText)) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleTextView.setText(title);
                }
            }
            if (clearHistoryOnFinish) {
                webView.clearHistory();
                clearHistoryOnFinish = false;
            }
            if (loadingBar != null) {
                loadingBar.setLoadingState(loadFailed ? 3 : 8);
            }
        }

        /**
         * The superclass receives the previous startUrl; then startUrl becomes the URL now
         * starting, and the failure flag is reset for it.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, startUrl, favicon);
            startUrl = url;
            if (!fixedTitle || TextUtils.isEmpty(titleText)) {
                titleTextView.setText(view.getTitle());
            }
            loadFailed = false;
        }

        /**
         * Only a failure of the main URL marks the page as failed. Sub-resource errors are just
         * logged.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 23) {
                Logger.info("WapStoreAct 加载失败: " + error.getDescription());
            } else {
                Logger.info("WapStoreAct 加载失败");
            }
            if (sdk < 21 || TextUtils.equals(request.getUrl().toString(), startUrl)) {
                loadFailed = true;
            }
        }

        /**
         * Error handling is left to SslErrorDialogHelper, and no dialog is shown while the
         * activity is finishing or destroyed.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (!isFinishing() && !destroyed) {
                new SslErrorDialogHelper(view, sslErrorHandler, sslError).show();
            }
        }

        /**
         * Checked in order: tel and mailto links, the gold page (opened in its own instance),
         * router deep links, app-scheme URLs, post pages, then plain loads. Each navigation resets
         * the header config from its appGlobalHeader flag. http and https URLs that reach the end
         * load in this WebView, and anything else is consumed.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("tel:")) {
                    TrackingUtils.callPhone(WapStoreAct.this, url, view);
                    return true;
                }
                if (url.startsWith("mailto:")) {
                    DeepLinkRouter.openEmail(url, WapStoreAct.this);
                    finish();
                    return true;
                }
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                String path = uri.getPath();
                if (path != null) {
                    path = path.trim();
                }
                if (!goldPage) {
                    try {
                        if ("/mob/integral/gold".equals(path)) {
                            Intent intent = new Intent(activity, WapStoreAct.class);
                            intent.putExtra("url", url);
                            intent.putExtra("isGoldPage", true);
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Integral goods pages, mall order details and product-review paths on own hosts
                // skip the router and stay in this WebView. The pattern matches, for example,
                // "/product-reviews" or "/cn/product-reviews/123".
                boolean pathIsProductReviews;
                try {
                    if (BuildConfig.isOwnHost(host) && path != null) {
                        Pattern pattern = Pattern.compile("((/h5)|(/cn)|(/en))?/product-reviews(/\\d+)?");
                        pathIsProductReviews = path.endsWith("/mob/integral/goods") //积分商品详情
                                || path.endsWith("/mob/integral/goods/")
                                || path.startsWith("/mall-order/detail") //订单详情
                                || pattern.matcher(path).matches();
                    } else {
                        pathIsProductReviews = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pathIsProductReviews = false;
                }
                if (!pathIsProductReviews && DeepLinkRouter.routeUrlWithTagFallback(activity, url)) {
                    return true;
                }
                String scheme = uri.getScheme();
                if (TextUtils.equals(scheme, "belvonor") || TextUtils.equals(scheme, "dealmooneu")
                        || TextUtils.equals(scheme, "dealmoonde") || TextUtils.equals(scheme, "dealmoonfr")) {
                    try {
                        // Bridge URLs run only when the current page is on an own host; the URL is
                        // consumed either way.
                        if (DeepLinkRouter.isDmBridgeUrl(url)) {
                            if (isOwnHostPage(view)) {
                                handleBridgeUrl(url);
                            }
                        } else {
                            Scheme ts = new Scheme();
                            ts.scheme = url;
                            // Dish-add and add-image deep links carry a new mark, so the upload
                            // banner later shows only that upload's state.
                            Bundle bundle;
                            // 提交菜品时带上来源标记
                            if ("local".equals(uri.getHost()) && (Pattern.compile("/business/dish/add/?").matcher(path)
                                    .matches() || Pattern.compile("/dish/addImage/?").matcher(path).matches())) {
                                bundle = new Bundle();
                                markFrom = "WapStoreAct" + System.currentTimeMillis();
                                bundle.putString("key.mark.from.activity", markFrom);
                            } else {
                                bundle = null;
                            }
                            DeepLinkRouter.openSchemeWithBundle(activity, ts, bundle);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // http and https post pages open their native screen. Any other web URL
                    // becomes the new startUrl before loading here.
                    if ((TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))
                            && (TextUtils.equals(path, "/guide/post") || TextUtils.equals(path, "/pribenex/post"))) {
                        Scheme ts = new Scheme();
                        ts.scheme = url;
                        DeepLinkRouter.openSchemeLink(activity, ts);
                        return true;
                    }
                    startUrl = url;
                }
                headerConfig = null;
                titleLayout.setAlpha(1.0F);
                if (uri.isHierarchical() && uri.getBooleanQueryParameter("appGlobalHeader", false)) {
                    headerConfig = new HeaderConfig();
                    headerConfig.header.global = true;
                    headerConfig.header.showTitle = true;
                    headerConfig.header.scrollToShow = ScreenUtils.dpToPx(WapStoreAct.this, 100.0F);
                    titleLayout.setVisibility(View.GONE);
                    titleBarPlaceHolder.setVisibility(View.GONE);
                    if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = getStatusBarHeight();
                    }
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleBarPlaceHolder.setVisibility(View.VISIBLE);
                    if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
                    }
                }
            } else {
                headerConfig = null;
                titleLayout.setVisibility(View.VISIBLE);
                titleLayout.setAlpha(1.0F);
                titleBarPlaceHolder.setVisibility(View.VISIBLE);
                if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
                }
            }
            // The "http" prefix also covers https.
            if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        /**
         * Older error callback: only a failure of the main URL marks the page as failed.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.info("WapStoreAct 加载失败: " + description);
            if (TextUtils.equals(failingUrl, startUrl)) {
                loadFailed = true;
            }
        }
    }

    /**
     * Methods called from JavaScript run off the UI thread, so view changes are posted with
     * runOnUiThread.
     */
    public class JsBridge {
        private void applyNavButton(String action, String direct, String dataBack, String method, String scheme, String icon) {
            navAction = action;
            navDirect = direct;
            backStep = dataBack;
            backMethod = method;
            navScheme = scheme;
            setHeaderLeft(icon, "", "");
        }

        private void applyNavRight(String text, String action, String scheme, String direct, String method) {
            setHeaderRight("", "", "", text, action, scheme, direct, method);
        }

        /**
         * Returns null when collecting the app info fails.
         */
        @JavascriptInterface
        public String getAppInfo() {
            String appInfo = null;
            try {
                AppInfoProvider appInfoProvider = new AppInfoProvider(AppContextProvider.getContext());
                appInfo = new AppInfoCollector(appInfoProvider, null, null).collect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return appInfo;
        }

        //用于变更左侧导航按钮
        @JavascriptInterface
        public void getNavBarLeftButtonInfo(String icon, String action, String scheme, String direct, String dataBack, String method) {
            // Reached through refreshNavButtons; empty strings reset the left button to its
            // default.
            runOnUiThread(() -> applyNavButton(action, direct, dataBack, method, scheme, icon));
        }

        //用于变更右侧导航按钮
        @JavascriptInterface
        public void getNavBarRightButtonInfo(String btnText, String btnAction, String schemeStr, String direct, String method) {
            // The scheme is stored at once on the calling thread, before the button itself is
            // updated on the UI thread.
            rightButtonScheme = schemeStr != null ? schemeStr : "";
            runOnUiThread(() -> applyNavRight(btnText, btnAction, schemeStr, direct, method));
        }

        @JavascriptInterface
        public void goBackUrl(String scheme) {
            runOnUiThread(() -> DeepLinkRouter.openSchemeUrlSimple(activity, scheme));
        }

        //用于设置选择的地址
        @JavascriptInterface
        public void setSelectedAddress(String addressName, String email, String addressLine, String city, String state, String postcode, String contactPhone) {
            // Returns the address as the "selected_address" result with RESULT_OK. finish here is
            // the override, so it may step back in the WebView instead of closing.
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.setAddressName(addressName);
            addressInfo.setEmail(email);
            addressInfo.setAddressLine1(addressLine);
            addressInfo.setAddressCity(city);
            addressInfo.setPhone(contactPhone);
            addressInfo.setAddressZip(postcode);
            String jsonString = JSON.toJSONString(addressInfo);
            Intent intent = new Intent();
            intent.putExtra("selected_address", jsonString);
            setResult(RESULT_OK, intent);
            runOnUiThread(() -> finish());
        }

        /**
         * Builds the medal from the page's fields and opens the share screen directly from the
         * calling thread.
         */
        @JavascriptInterface
        public void shareMedal(String medalName, String miniIconUrl3x, String medalDesc, long createTime, String testUrl) {
            Medal medal = new Medal();
            medal.medalName = medalName;
            medal.miniIconUrl3x = miniIconUrl3x;
            medal.medalDesc = medalDesc;
            medal.createTime = createTime;
            MedalShareActivity.start(WapStoreAct.this, medal, testUrl);
        }

        /**
         * Shows a toast when the page calls it.
         */
        @JavascriptInterface
        public void test() {
            ToastUtils.showToast("JavaScript Test!");
        }
    }

    /**
     * The bar is hidden at 100 and shown again for any lower value, so a new load makes it
     * reappear.
     */
    class WapChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }

        /**
         * The page title replaces the header text unless a fixed, non-empty title was passed in
         * the intent.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!fixedTitle || TextUtils.isEmpty(titleText)) {
                titleTextView.setText(view.getTitle());
            }
        }
    }
}
