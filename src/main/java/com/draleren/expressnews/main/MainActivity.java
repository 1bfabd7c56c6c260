package com.draleren.expressnews.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.welcome.ApiRequest;
import app.model.welcome.CategoriesResponse;
import api.PostCategoriesResponse;
import app.model.welcome.SPCcategory;

import bus.EventBus;
import config.AppFlags;

import com.mb.library.utils.device.DeviceInfo;
import appinfo.PackageUtils;

import badge.ActivityBadgeResetEvent;
import badge.AlertBadgeResetEvent;
import badge.DealsBadgeResetEvent;
import badge.FollowedBadgeResetEvent;
import badge.MessageBadgeResetEvent;
import events.MessageCountEvent;


import ca.com.belvonor.android.R;

import app.category.DealCategoryManager;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.belvonor.push.PushBaseActivity;
import com.google.android.gms.ads.MobileAds;
import com.mb.library.app.App;
import com.mb.library.ui.widget.UpdateDialog;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.LocationPermissionHelper;
import com.mb.library.utils.LogUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.common.CommonDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.AppStateStore;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraftListActivity;
import com.draleren.expressnews.pribenex.main.CategoryListManager;
import com.draleren.expressnews.pribenex.main.PribeNexMainV3Fragment;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.more.set.SkinIdHolder;
import com.draleren.expressnews.push.PushMainFragment;
import com.draleren.expressnews.shoppingguide.revision.fragment.GuideMainFragment;
import com.draleren.expressnews.singleproduct.CategoryListCache;
import com.draleren.expressnews.singleproduct.SingleProductHomeFragment;
import com.draleren.expressnews.user.UserFragment;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import executor.AsyncTaskRunner;

import crash.CrashReporter;

import dialog.ConfirmDialog;

import display.DensityUtils;

import events.DealBatchEvent;
import events.DealEnqueueEvent;
import events.TabChangeEvent;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import launcher.LauncherBadge;

import scheme.Scheme;

import com.mb.library.ui.core.internal.TouchListenerImpl;
import com.mb.library.ui.core.internal.MyOnTouchListener;

import location.LocationRequester;
import location.LocationCallback;

import analytics.AnalyticsLogger;
import analytics.LogUploader;

import org.json.JSONArray;

import popup.DisclosurePopup;

import callback.RequestCallback;

import app.deeplink.DeepLinkRouter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.response.AlbumRequest;
import app.response.CartManager;
import app.response.CityStatusResponse;

import app.share.ShareHelper;

import startup.StartupTracker;

import storage.FileUtils;
import storage.FlagStore;

import message.MessageCount;

public class MainActivity extends PushBaseActivity implements View.OnClickListener, TouchListenerImpl {

    private LoginStateReceiver loginReceiver;
    private EditArticleReceiver editArticleReceiver;
    private SharedPreferences sharedPreferences;
    private int currentTab = 0;
    /**
     * -1 means no child tab is requested.
     */
    private int childIndex = -1;

    private String categoryId;
    private String subCondId;

    /**
     * 0 means there has been no earlier back press.
     */
    private long lastBackPressTime = 0;
    /**
     * Indexed by tab 0 to 4, matching selectTab.
     */
    private final TextView[] tabTextViews = new TextView[5];
    private final RelativeLayout[] tabItemLayouts = new RelativeLayout[5];
    private ImageView dealsNumIcon;//首页 通知我还有几条新的消息
    private TextView subscribNumText;
    private View subscribRedDot;
    private ImageView moonShowsNumIcon;//晒晒圈 通知我消息
    private ImageView newImageIcon;
    private TextView tipsPostListsText;
    private LinearLayout tabsLayout;
    /**
     * 当前页面
     */
    Fragment currentFragment;

    FragmentManager fragmentManager;

    private MainFragment mainFragment;
    private SingleProductHomeFragment singleProductFragment;
    private PushMainFragment pushFragment;
    private PribeNexMainV3Fragment pribeNexFragment;
    private GuideMainFragment guideFragment;
    private UserFragment userFragment;

    private int draftSaveState = 0;//草稿保存状态，2：保存成功
    ConfirmDialog shareDialog;
    private int mainShowTab = 0;
    private UpdateDialog cityPicker;

    //Fragment view container
    private View mainContentLayout;

    private DisclosurePopup disclosurePopup;

    //A flag for app state
    public static boolean appStateFlag = false;

    private boolean updateShown = false;
    private boolean showUpdate = false;
    private String updateMsg = null;
    private TextView watermarkText;

    //Whether is the first time to open disclosure page
    private boolean isFirstDisclosure = true;
    private boolean disclosureShown = false;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Impressions waiting for upload, oldest first.
     */
    private final LinkedList<BaseFeedItem> pendingDeals = new LinkedList<>();
    private BaseFeedItem lastSentDeal;

    private final Runnable delayedRefreshTask = this::runDelayedRefresh;
    private LoginResponse loginResponse = null;

    Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 4 applies a login result. 5 shows the disclosure popup.
            switch (msg.what) {
                case 4:
                    if (loginResponse != null) {
                        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(MainActivity.this);
                        if (loginResponse.isSuccess()) {

                            AppSettings.setLoginFirst(MainActivity.this, true);
                            loginResponse.saveTokenIfValid(MainActivity.this);
                            UserSession.saveLoginUser(loginResponse.getResponseData().getUserInfo(), MainActivity.this);

                            // loginstatechange also reaches LoginStateReceiver here, which marks
                            // the cart for refresh and reloads unread counts.
                            instance.sendBroadcast(new Intent("loginstatechange"));
                            instance.sendBroadcast(new Intent("loginok"));
                            setResult(Activity.RESULT_OK);
                            overridePendingTransition(0, R.anim.slide_out_to_bottom);
                        } else {
                            instance.sendBroadcast(new Intent("logincancel"));
                        }
                    }
                    break;
                case 5:
                    mainShowTab = AppSettings.getMainShowTab(MainActivity.this);
                    // At most once per activity, and only on the home tab under the one package
                    // name checked.
                    if (mainContentLayout != null && mainShowTab == 0 && !disclosureShown && "com.belvonor.android".equals(MainActivity.this.getPackageName())) {
                        int x_offset = DensityUtils.getPopupOffset(MainActivity.this);
                        isFirstDisclosure = sharedPreferences.getBoolean("isFirstDisclosure", true);
                        // The persisted flag is cleared in onClick when the disclosure entrance
                        // button is pressed, so later launches skip the popup.
                        if (isFirstDisclosure) {
                            disclosurePopup = new DisclosurePopup(MainActivity.this, MainActivity.this);
                            disclosurePopup.showAt(mainContentLayout, x_offset);
                        }
                        disclosureShown = true;
                    }
                    break;

            }
        }
    };

    int alertCount = 0;
    boolean hasNewActivity = false;
    boolean hasNewMessage = false;

    private void updateDealsBadge(int dealCount) {
        if (mainFragment != null && mainFragment.tabIndicator != null) {
            mainFragment.tabIndicator.setDotCount(dealCount);
        }
        dealsNumIcon.setVisibility(dealCount > 0 ? View.VISIBLE : View.GONE);
        LauncherBadge.setBadgeCount(this, dealCount);
    }

    /**
     * Shows the number only for 1 to 20 alerts. More than 20 shows the red dot instead. With no
     * alerts, the dot means unread messages or activity, unless AppFlags.hideMessageDot is set.
     */
    private void updateSubscribBadge(int alertCount, boolean hasNewMessage) {
        RelativeLayout.LayoutParams params;
        // The number is cleared and hidden first, so a smaller count never leaves an old value
        // showing.
        subscribNumText.setText("");
        subscribNumText.setVisibility(View.GONE);
        if (alertCount > 0) {
            subscribRedDot.setVisibility(View.GONE);
            params = (RelativeLayout.LayoutParams) subscribNumText.getLayoutParams();
            if (alertCount > 20) {
                subscribRedDot.setVisibility(View.VISIBLE);
            } else {
                subscribNumText.setVisibility(View.VISIBLE);
                subscribNumText.setText(String.valueOf(alertCount));
                // addRule with 0 removes the right-align rule, so the number can sit right of the
                // fourth tab label, pulled 10 dip over it.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);//清除之前右对齐规则
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tab_deal4);
                params.leftMargin = -getResources().getDimensionPixelSize(R.dimen.dip10);

            }
        } else if (hasNewMessage && !AppFlags.hideMessageDot) {
            subscribRedDot.setVisibility(View.VISIBLE);
        } else {
            subscribRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one unread-count result to the deals badge, the launcher badge and the messages-tab
     * badge.
     */
    private void applyUnreadCounts(MessageCount messageCount) {
        updateDealsBadge(messageCount.getCount());
        alertCount = messageCount.getAlertCount();
        hasNewActivity = messageCount.getNewActivityCount() > 0;
        hasNewMessage = messageCount.getNewMessageCount() > 0;
        updateSubscribBadge(alertCount, hasNewMessage || hasNewActivity);
        // The followed icon is only ever shown here. FollowedBadgeResetEvent hides it.
        if (messageCount.getNewFollowed()) {
            if (AppFlags.pribeNexEnabled) {
                moonShowsNumIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Routes a push or deep-link uri. It returns false only for null. Any other uri counts as
     * handled and switches to tab 3, even when its scheme is not one of those listed.
     */
    private boolean handlePushUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        LogUtils.log("uri: " + uri.toString());
        if (uri.isHierarchical()) {
            String messageType = uri.getHost();

            String messageTypeId = uri.getPath();
            String type = uri.getQueryParameter("type");
            String messageId = uri.getQueryParameter("contentId");
            String impressionResource = uri.getQueryParameter("impressionResource");
            if (TextUtils.equals(uri.getScheme(), "belvonor") || TextUtils.equals(uri.getScheme(), "dealmooncanada")
                    || TextUtils.equals(uri.getScheme(), "dealmoonuk")
                    || TextUtils.equals(uri.getScheme(), "dealmooneu")
                    || TextUtils.equals(uri.getScheme(), "dealmoonde")
                    || TextUtils.equals(uri.getScheme(), "dealmoonfr")
                    || TextUtils.equals(uri.getScheme(), "dealmoonaustralia")) {
                Bundle bundle = new Bundle();
                bundle.putString("rip", "push");
                if (!TextUtils.isEmpty(impressionResource)) {
                    bundle.putString("rip_value", impressionResource);
                }
                String scheme = uri.toString();
                if (TextUtils.equals(messageType, "message")) {
                    String schemeParam = uri.getQueryParameter("scheme");
                    // For "message" links, the nested "scheme" parameter is routed when present.
                    // Otherwise the whole uri is routed.
                    scheme = TextUtils.isEmpty(schemeParam) ? uri.toString() : schemeParam;
                    // Full matches allow an optional trailing slash: "/activity" and "/activity/"
                    // select child 1, but "/activity/5" falls through to child 0.
                    if (!TextUtils.isEmpty(messageTypeId) && Pattern.compile("/activity/?").matcher(messageTypeId).matches()) {
                        childIndex = 1;
                    } else if (!TextUtils.isEmpty(messageTypeId) && Pattern.compile("/message/?").matcher(messageTypeId).matches()) {
                        childIndex = 2;
                    } else {
                        childIndex = 0;
                    }
                }
                DeepLinkRouter.openSchemeUrlWithBundle(this, scheme, bundle);
            }
            new AnalyticsLogger(this).logHotPushReadingWithRip(type, messageId, "push", impressionResource);
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.platform = "dm";
        event.channel = "push";
        event.url = uri.toString();
        AnalyticsTracker.trackEvent("dm-push-click", "click-dm-push-handler", null, event);
        // childIndex is set above before this call, so the messages fragment opens that sub-tab.
        // selectTab then resets it to -1.
        selectTab(3);
        AppSettings.setMainShowTab(0);
        return true;
    }

    /**
     * The gaUrl is looked up in order: its own query parameter, then the gaUrl inside a nested
     * "deeplink", then the whole data uri. The UTM values are read from that url.
     */
    private void reportCampaignParams(Uri data) {
        String gaUrl = "";
        if (data != null) {
            gaUrl = data.getQueryParameter("gaUrl");
            if (TextUtils.isEmpty(gaUrl)) {
                String deeplink = data.getQueryParameter("deeplink");
                if(!TextUtils.isEmpty(deeplink)){
                    Uri uri = Uri.parse(deeplink);
                    gaUrl = uri.getQueryParameter("gaUrl");
                }
            }
            if (TextUtils.isEmpty(gaUrl)) {
                gaUrl = data.toString();
            }
            Uri gaUri = Uri.parse(gaUrl);
            AppSettings.setUtmParams(
                    gaUri.getQueryParameter("utm_campaign"),
                    gaUri.getQueryParameter("utm_medium"),
                    gaUri.getQueryParameter("utm_content"),
                    gaUri.getQueryParameter("utm_source"),
                    gaUri.getQueryParameter("utm_term"),
                    gaUri.getQueryParameter("referrer_url"),
                    gaUri.getQueryParameter("landing_page")
            );
        }

        AnalyticsEvent event = new AnalyticsEvent();
        if (AppFlavorUtils.isMainApp(this)) {
            StringBuilder productBuilder = new StringBuilder();
            // Gives e.g. US_Android_5.1.0 for version 5.1.0. The prefix is CN only when App.channel
            // equals dm_domestic.
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                productBuilder.append("CN").append("_").append("Android").append("_");
            } else {
                productBuilder.append("US").append("_").append("Android").append("_");
            }
            productBuilder.append(PackageUtils.getVersionName(this));
            event.product = productBuilder.toString();
        }

        // Tracked even for null data, with an empty gaUrl.
        AnalyticsTracker.trackPageView("MainActivity", event, gaUrl);
    }

    /**
     * Skin ids above 1 get a dark status bar and dm_main watermark text. Others get white text.
     */
    private void updateWatermarkColor() {
        int skinId = AppSettings.getSelectedSkin(this);
        if (ScreenUtils.hasStatusBarHeight(this)) {
            setDarkStatusBar(skinId > 1);
            if (watermarkText != null && watermarkText.getVisibility() == View.VISIBLE) {
                if (skinId > 1) {
                    watermarkText.setTextColor(getColor(R.color.dm_main));
                } else {
                    watermarkText.setTextColor(getColor(R.color.white));
                }
            }
        }
    }

    /**
     * Queues one impression. Two triggers can flush it.
     */
    private void enqueueDeal(BaseFeedItem deal, boolean sendImmediately) {
        if (pendingDeals != null) {
            pendingDeals.add(deal);
            pendingDeals.size();
            // Flushes when the whole-second gap between this deal and the oldest queued one
            // reaches the report interval, or when the caller asks for an immediate send. Each
            // time is truncated on its own: 10 900 ms and 40 100 ms give 40 - 10 = 30, so an
            // interval of 30 flushes.
            if (((deal.getCreateTime() / 1000) - (pendingDeals.getFirst().getCreateTime() / 1000)) >= AppSettings.getImpressionReportInterval() || sendImmediately) {
                flushPendingDeals();
            }
            // Caps a batch at 10. The size is checked after the time-based flush, so a queue
            // already emptied above is not flushed again.
            if (10 == pendingDeals.size()) {
                flushPendingDeals();
            }
        }
    }

    private void exitApp() {
        EventBus.getInstance().post(Boolean.TRUE);
        finish();
    }

    private void registerLoginReceiver() {
        loginReceiver = new LoginStateReceiver();

        // 注册监听登录状态改变的广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginstatechange");

        // 注册广播接收者
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }


    private void loadAppConfig() {
        new ApiRequest(this).fetchCategories(this, null);
    }

    private void fetchWelcomeConfig() {
        new ApiSpDataManagerKt().getSPCategoryList().observe(this, new RequestCallbackWrapperForJava<>(
                null,
                null,
                new RequestCallback<SPCcategory>() {
                    @Override
                    public void onSuccess(SPCcategory sp) {
                        AppSettings.setShowWelcome(MainActivity.this, sp.getShowWelcome());
                        CategoryListCache.save(MainActivity.this, JSON.toJSONString(sp.getCategories()));
                    }

                }
        ));
    }

    /**
     * Does nothing while UserSession.getCachedId() is empty. The result is posted on the bus and applied in
     * handleEvent, not here.
     */
    private void loadUnreadCounts() {
        String userId = UserSession.getCachedId();
        if (TextUtils.isEmpty(userId)) return;
        String timestamp = FlagStore.getString(this, "isFirst.Show.sp.time");
        new CommonDataManager().getUnreadMessageInfo(userId, timestamp).observe(this, new RequestCallbackWrapperForJava<>(
                null,
                null,
                new RequestCallback<MessageCount>() {
                    @Override
                    public void onSuccess(@Nullable MessageCount messageCount) {
                        if (messageCount != null)
                            EventBus.getInstance().post(new MessageCountEvent(messageCount));
                    }
                }
        ));
    }

    /**
     * Returns true when a push, a deep link or a scheme was routed, and false when only a tab was
     * selected. The caller stores this under store_key_main_activity_has_scheme.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri data = intent.getData();
        reportCampaignParams(data);

        // The action and data are read from getIntent(), not from the parameter. onNewIntent calls
        // setIntent first so both point at the same intent.
        String intentAction = getIntent().getAction();
        if (intentAction != null) {
            if (TextUtils.equals(intentAction, "com.belvonor.action.push.main")) {
                String dataScheme = intent.getStringExtra("dmNotifyScheme");

                if (!TextUtils.isEmpty(dataScheme)) {
                    // Blanks the extra once it has been read, so a later pass over the same intent
                    // object does not route the push again.
                    intent.putExtra("dmNotifyScheme", "");
                    Uri schemeUri = Uri.parse(dataScheme);
                    handlePushUri(schemeUri);
                } else {
                    handlePushUri(null);
                }
                return true;
            } else if (TextUtils.equals(intentAction, "android.intent.action.VIEW")) {
                Uri uri = getIntent().getData();
                if (handlePushUri(uri)) {
                    return true;
                }
            }
        }

        // The saved tab is the default. An "index" extra overrides it.
        mainShowTab = AppSettings.getMainShowTab(this);
        if (intent.hasExtra("index")) {
            mainShowTab = intent.getIntExtra("index", 0);
        }
        if (intent.hasExtra("childIndex")) {
            childIndex = intent.getIntExtra("childIndex", -1);
        }
        if (intent.hasExtra("subCondId")) {
            subCondId = intent.getStringExtra("subCondId");
        }

        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getStringExtra("categoryId");
        } else {
            // Reset to empty when the extra is absent, so a category from an earlier intent is not
            // applied again by selectTab(0).
            categoryId = "";
        }

        selectTab(mainShowTab);

        Scheme scheme = null;
        if (intent.hasExtra("scheme")) {
            scheme = (Scheme) intent.getSerializableExtra("scheme");
        }

        String schemeString = intent.getDataString();
        // A serialized Scheme extra wins. Otherwise the data string is used. A link with host
        // sso.shop.example is unwrapped to its "scheme" query parameter when that parameter is
        // non-empty.
        if (scheme == null && !TextUtils.isEmpty(schemeString)) {
            try {
                scheme = new Scheme();
                Uri schemeUri = Uri.parse(schemeString);
                String uri = schemeUri.getQueryParameter("scheme");
                if ("sso.shop.example".equals(schemeUri.getHost()) && !TextUtils.isEmpty(uri)) {
                    scheme.scheme = uri;
                } else {
                    scheme.scheme = schemeString;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (scheme != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) bundle = new Bundle();
            bundle.putString("rip", intent.getStringExtra("rip"));
            bundle.putString("rip_position", intent.getStringExtra("rip_position"));
            bundle.putString("rip_value", intent.getStringExtra("rip_value"));
            DeepLinkRouter.openSchemeWithBundle(this, scheme, bundle);
            return true;
        }
        return false;
    }

    private void handleIntentScheme(Intent intent) {
        AppStateStore.putBoolean("store_key_main_activity_has_scheme", this.handleIntent(intent));
    }

    protected void bindViews() {
        tabsLayout = findViewById(R.id.tabs_layout);
        tabTextViews[0] = findViewById(R.id.tab_deal1);
        tabTextViews[1] = findViewById(R.id.tab_deal2);
        tabTextViews[2] = findViewById(R.id.tab_deal3);
        tabTextViews[3] = findViewById(R.id.tab_deal4);
        tabTextViews[4] = findViewById(R.id.tab_deal5);
        tabItemLayouts[0] = findViewById(R.id.item_layout1);
        tabItemLayouts[1] = findViewById(R.id.item_layout2);
        tabItemLayouts[2] = findViewById(R.id.item_layout3);
        tabItemLayouts[3] = findViewById(R.id.item_layout4);
        tabItemLayouts[4] = findViewById(R.id.item_layout5);

        tipsPostListsText = findViewById(R.id.text_tips_postlists);

        for (RelativeLayout itemLayout : tabItemLayouts) {
            itemLayout.setOnClickListener(this);
        }
        dealsNumIcon = (ImageView) findViewById(R.id.deals_num);
        subscribNumText = (TextView) findViewById(R.id.subscrib_num);
        subscribRedDot = findViewById(R.id.subscrib_red_dot);
        moonShowsNumIcon = (ImageView) findViewById(R.id.moonshows_num);
        newImageIcon = (ImageView) findViewById(R.id.img_new);

        //fragment view container
        mainContentLayout = findViewById(R.id.main_content_layout);
    }

    @Override
    public void onProtocolFinish(Object result, Object tag) {
        super.onProtocolFinish(result, tag);

        if ("BELVONOR.NEW.markasread".equals(tag)) {
            //reload news count when some read.
            loadUnreadCounts();
        }
    }

    /**
     * Expects all five tab views bound. An index outside 0 to 4 leaves every tab unselected.
     */
    public void updateTabSelection(int tabIndex) {
        for (int i = 0; i < tabTextViews.length; i++) {
            TextView textView = tabTextViews[i];
            textView.setSelected(i == tabIndex);
            textView.getPaint().setFakeBoldText(i == tabIndex);
        }
    }

    /**
     * Saves the coordinates. The city lookup runs only when no home-list city is set, and its
     * result arrives in onProtocolResult as "check.location.city".
     */
    void handleLocation(Location location) {
        if (location != null) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(location.getLatitude());
            coordinates.setLon(location.getLongitude());

            //经纬度保存
            AppSettings.setSysGpsLocation(MainActivity.this, coordinates, false);

            //发送获取的经纬度
            if (AppSettings.getHomeListCategoryCity(this) == null) {
                AlbumRequest requester = new AlbumRequest(this);
                requester.checkLocationCity(this, coordinates, "check.location.city");
            }
        }
    }

    ////内容区域touch监听，可以知道手指在屏幕上滑动的事件////////////////////////////////
    private final LinkedHashSet<MyOnTouchListener> touchListeners = new LinkedHashSet<MyOnTouchListener>(10);

    /**
     * Registered listeners see every event before normal dispatch, whatever it returns. An
     * exception from dispatch is swallowed and reported as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyOnTouchListener l : touchListeners) {
            l.dispatchTouchEvent(ev);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    void requestLocation() {
        LocationRequester.requestLocation(this, true, new LocationCallback() {

            @Override
            public void onLocationResult(Location location) {
                //获取到经纬度
                MainActivity.this.onLocationResult(location);
                MainActivity.this.handleLocation(location);
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                //获取经纬度失败
            }
        });

    }

    @Override
    public void onProtocolError(Object resultData) {
    }

    @Override
    public void onProtocolResult(final Object result, final Object tag) {
        // Only this call runs on the UI thread. The branches below run on the calling thread.
        runOnUiThread(() -> dispatchEvent(result, tag));

        if ("check.location.city".equals(tag)) {
            //获取定位城市
            if (result instanceof CityStatusResponse && result != null) {
                CityStatusResponse cityStatusResp = (CityStatusResponse) result;
                CityStatusResponse.CityStatusResponseData cityData = cityStatusResp.getResponseData();
                if (cityStatusResp.isSuccess() && cityData != null) {
                    LocalCity currentCity = cityData.getCurrentCity();
                    if (currentCity != null) {
                        //保存为默认的位置浏览
                        AppSettings.setSysGpsCity(this.getApplicationContext(), currentCity);
                    }
                    // Only an "opened" city becomes the home-list city, and only if none is set
                    // yet. The HOME.CATEGORY.CITY.ADD broadcast tells listeners about it.
                    if (currentCity != null && "opened".equals(currentCity.getStatus())) {
                        //保存为当前默认的显示位置
                        if (AppSettings.getHomeListCategoryCity(this.getApplicationContext()) == null) {//当前用户没设置过
                            AppSettings.setHomeListCategoryCity(this.getApplicationContext(), currentCity);
                            Intent intent = new Intent();
                            intent.setAction("HOME.CATEGORY.CITY.ADD");
                            intent.putExtra("city", currentCity);
                            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                        }
                        if (AppSettings.getUserSelectedDataCity() == null) {
                            AppSettings.setUserSelectedDataCity(currentCity);
                        }
                    }
                    List<LocalCity> opened = cityData.getOpenedCities();
                    if (opened != null) {
                        String openedStr = JSON.toJSONString(opened);
                        if (!TextUtils.isEmpty(openedStr)) {
                            // The opened-city list is written only when it serialises to a
                            // non-empty string.
                            FileUtils.writeBytes(FileUtils.cacheDir, "opened_city_list.txt", openedStr.getBytes());
                        }
                    }
                }
            }
        } else if ("downloadArticlePostCategory".equals(tag)) {
            try {
                if (result instanceof PostCategoriesResponse && result != null) {
                    PostCategoriesResponse responseItem = (PostCategoriesResponse) result;
                    if (responseItem.isSuccess() && responseItem.getResponseData() != null && responseItem.getResponseData().getItems() != null) {
                        String strData = JSON.toJSONString(responseItem.getResponseData().getItems());
                        CategoryListManager.saveCategories(this, strData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.report(e);
            }
            // Returns early, so the category and login branches are not checked for this tag.
            return;
        } else if (result instanceof CategoriesResponse) {
            CategoriesResponse responseItem = (CategoriesResponse) result;
            if (responseItem.isSuccess() && responseItem.getResponseData() != null) {
                List<DealCategory> liCat = responseItem.getResponseData().getCategories();
                // An empty category list leaves the saved categories and sends no success
                // broadcast.
                if (liCat.size() > 0) {
                    String strData = JSON.toJSONString(liCat);
                    DealCategoryManager.saveCategoryList(this, strData);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.belvonor.action.category.success"));
                }
                // A newer version than the installed one is prompted at the next start
                // (onWindowFocusChanged reads what is stored here).
                String version = responseItem.getResponseData().getVersion();
                boolean newer = isNewerVersion(version, PackageUtils.getVersionName(this));
                AppSettings.setShowUpdateMsg(newer);
                if (newer) {
                    AppSettings.setUpdateVersionName(version);
                    AppSettings.setUpdateMsgInfo(responseItem.getResponseData().getUpdateInfo());
                }
            }
        } else if (result instanceof LoginResponse) {
            loginResponse = (LoginResponse) result;
            // Login handling needs the main thread. The response goes through the field to message
            // 4.
            resultHandler.sendEmptyMessage(4);
        }

    }

    /** True when version's numbers (e.g. 7.1.0) are above installed's; no version is no update. */
    private static boolean isNewerVersion(String version, String installed) {
        if (TextUtils.isEmpty(version)) return false;
        String[] a = version.split("\\D+"), b = installed.split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    @Override
    public void onProtocolResultUi(Object result, Object tag) {
    }

    /**
     * Share results are handled first, with their exceptions swallowed. Request code 1 re-selects
     * the home category before the result is forwarded to the fragments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            ShareHelper helper = ShareHelper.create(this);
            helper.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            refreshMainFragment();
        }

        if (currentFragment != null && currentFragment != singleProductFragment
                && currentFragment != pushFragment && currentFragment != pribeNexFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (singleProductFragment != null) {
            singleProductFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (pushFragment != null) {
            pushFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (pribeNexFragment != null) {
            pribeNexFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_layout1:
            case R.id.tab_deal1:
                selectTab(0);
                break;
            case R.id.item_layout2:
            case R.id.tab_deal2:
                if (tipsPostListsText.getVisibility() == View.VISIBLE) {
                    tipsPostListsText.setVisibility(View.GONE);
                }
                // Clicking this tab hides the first-time tip and records that it was seen.
                FlagStore.putBoolean("isFirst.Show.newsp.list.TipsInfo", true);
                selectTab(1);
                break;
            case R.id.item_layout3:
            case R.id.tab_deal3:
                selectTab(2);
                break;
            case R.id.item_layout4:
            case R.id.tab_deal4:
                selectTab(3);
                break;
            case R.id.item_layout5:
            case R.id.tab_deal5:
                selectTab(4);
                break;

            case R.id.ok_btn:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                // Opens the draft list only after a draft was saved.
                if (draftSaveState == 2) {
                    //跳转到草稿箱
                    startActivity(new Intent(this, PribeNexDraftListActivity.class));
                }
                break;
            case R.id.cancel_btn:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.edit_disclosure_entrance_button:
                disclosurePopup.dismiss();
                if (isFirstDisclosure) {
                    isFirstDisclosure = false;
                    sharedPreferences.edit().putBoolean("isFirstDisclosure", false).apply();
                }
                break;
        }
    }

    public void switchTab(int tabIndex, int childIndex) {
        switchTabWithChild(tabIndex, childIndex, "");

    }

    public void switchTabWithChild(int tabIndex, int childTabIndex, String subCondIdnew) {
        this.childIndex = childTabIndex;
        this.subCondId = subCondIdnew;
        selectTab(tabIndex);
    }

    public void updateTabTitles() {
        if (AppSettings.isNewsChannelEnabled(this)) {
            tabTextViews[0].setText("首页");
            tabTextViews[1].setText("抢好货");
            if (AppFlavorUtils.isFr(this)) {
                tabTextViews[2].setText("法国攻略");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);

            } else if (AppFlavorUtils.isDe(this)) {
                tabTextViews[2].setText("德国攻略");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);
            } else {
                tabTextViews[2].setText("晒晒圈");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_moon_show, 0, 0);
            }
            tabTextViews[3].setText("消息");
            tabTextViews[4].setText("我");
        } else {
            tabTextViews[0].setText("Home");
            tabTextViews[1].setText("Goods");
            if (AppFlavorUtils.isFr(this)) {
                tabTextViews[2].setText("Guides");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);
            } else if (AppFlavorUtils.isDe(this)) {
                tabTextViews[2].setText("Guides");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);
            } else {
                tabTextViews[2].setText("Posts");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_moon_show, 0, 0);
            }
            tabTextViews[3].setText("Message");
            tabTextViews[4].setText("Me");

        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        if (!AppFlavorUtils.isDomesticChannel(this)) {
            // Initialisation taking 2000 ms or more is reported as a non-fatal Throwable, and
            // startup continues.
            long startTime = System.currentTimeMillis();
            MobileAds.initialize(this);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime >= 2000) {
                String message = "MobileAds.initialize time: " + costTime;
                CrashReporter.report(new Throwable(message));
            }
        }

        loadUserRecord();

        watermarkText = findViewById(R.id.app_watermark);
        // The watermark starts hidden. The callback shows it sized to the status bar height.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            watermarkText.setVisibility(View.GONE);
            displayWatermark(this::showWatermark);
        }

        Intent intent = getIntent();

        fragmentManager = getSupportFragmentManager();

        // Views must be bound before handleIntentScheme, because selectTab reads the tab views and
        // badge icons.
        bindViews();

        requestLocation();
        appStateFlag = true;

        registerReceivers();

        loadAppConfig();

        fetchWelcomeConfig();
        shareDialog = new ConfirmDialog(this);
        shareDialog.setClickListener(this);
        shareDialog.bindActivity(this);
        showUpdate = AppSettings.isShowUpdateMsg();
        updateMsg = AppSettings.getUpdateMsgInfo();
        cityPicker = new UpdateDialog(this);

        sharedPreferences = getSharedPreferences("MainFirst", Activity.MODE_PRIVATE);
        handleIntentScheme(intent);
        if (Build.VERSION.SDK_INT >= 33) {
            if (!LocationPermissionHelper.isPermissionGranted("android.permission.POST_NOTIFICATIONS")) {
                this.requestPermissions(new String[]{
                        "android.permission.POST_NOTIFICATIONS"
                }, 21004);
            }
        }

        Disposable disposableHandle = EventBus.getInstance().toObservable()
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .subscribe(event -> handleEvent(event), Throwable::printStackTrace);
        disposables.add(disposableHandle);

        // Called after the bus subscription above, so the MessageCountEvent posted by its callback
        // is received.
        loadUnreadCounts();
    }

    private void showWatermark() {
        watermarkText.setVisibility(View.VISIBLE);
        watermarkText.setTextColor(getColor(R.color.white));
        ViewGroup.LayoutParams params = watermarkText.getLayoutParams();
        params.height = getStatusBarHeight();
    }


    private void handleEvent(Object event) throws Throwable {
        if (event instanceof SkinIdHolder) {
            if (currentTab == 0) {
                updateWatermarkColor();
            }
        } else if (event instanceof MessageCountEvent) {
            applyUnreadCounts(((MessageCountEvent) event).getMessageCount());
        } else if (event instanceof DealsBadgeResetEvent) {
            updateDealsBadge(0);
        } else if (event instanceof ActivityBadgeResetEvent) {
            App.hasActivityBadge = false;
            hasNewActivity = false;
            // The dot now reflects only the flag that is still set. The activity flag is cleared
            // here and the message flag stays.
            updateSubscribBadge(alertCount, hasNewMessage);
        } else if (event instanceof MessageBadgeResetEvent) {
            App.hasMessageBadge = false;
            hasNewMessage = false;
            // Same as above with the roles swapped: only the activity flag keeps the dot.
            updateSubscribBadge(alertCount, hasNewActivity);
        } else if (event instanceof AlertBadgeResetEvent) {
            App.hasAlertBadge = false;
            alertCount = 0;
            // Alerts are cleared, but either remaining flag still keeps the dot.
            updateSubscribBadge(alertCount, hasNewMessage || hasNewActivity);
        } else if (event instanceof FollowedBadgeResetEvent) {
            moonShowsNumIcon.setVisibility(View.GONE);
        } else if (event instanceof DealEnqueueEvent) {
            try {
                enqueueDeal(((DealEnqueueEvent) event).getDeal(), ((DealEnqueueEvent) event).isSendImmediately());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event instanceof DealBatchEvent) {
            DealBatchEvent tempEvent = (DealBatchEvent) event;
            List<BaseFeedItem> items = tempEvent.getDeals();
            if (!items.isEmpty()) {
                pendingDeals.addAll(items);
                LogUtils.log(tempEvent.getSource() + ", " + event.hashCode() + ", " + this.hashCode());
                flushPendingDeals();
            }
        }
    }

    private void dispatchEvent(Object event, Object extra) {
        onProtocolResultUi(event, extra);
    }

    private static void clearImageCache() {
        if (FileUtils.isStorageReady()) {
            FileUtils.deleteFile(FileUtils.imageLoaderCacheDir);
        }
    }

    private void initAdTracking() {
        StartupTracker.track(this);
    }

    private void registerReceivers() {
        registerLoginReceiver();
        registerEditReceiver();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        disposables.clear();
        App.getInstance().releaseMainState();
        CartManager.getInstance().reset();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        if (editArticleReceiver != null) localBroadcastManager.unregisterReceiver(editArticleReceiver);
        if (loginReceiver != null) localBroadcastManager.unregisterReceiver(loginReceiver);
        // Cleared here because the static flag would otherwise stay true after the activity is
        // destroyed.
        appStateFlag = false;
        touchListeners.clear();
        super.onDestroy();
    }

    private class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("loginstatechange".equals(action)) {
                CartManager.getInstance().setNeedRefresh(true);
                loadUnreadCounts();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent must come first, because handleIntent reads the action and data from getIntent().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        handleIntentScheme(intent);
    }

    @Override
    protected void onPause() {
        // Uploads queued impressions before the activity leaves the foreground.
        flushPendingDeals();
        delayHandler.removeCallbacks(delayedRefreshTask);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 21004) {
            // Uses the shorter array length, so mismatched arrays cannot overflow.
            int c = Math.min(permissions.length, grantResults.length);
            for (int i = 0; i < c; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                    // 0 is PERMISSION_GRANTED. Directories are created, the image cache is cleared
                    // off the main thread, and the current tab is reselected to reload.
                    if (grantResult == 0) {
                        FileUtils.initDirs();
                        AsyncTaskRunner.getExecutor().execute(MainActivity::clearImageCache);
                        try {
                            selectTab(currentTab);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * 点击返回按钮的处理
     */
    private boolean handleBackPress() {
        // A second back press within 2000 ms of the previous one exits. For example, presses at t
        // and t+1500 exit. Presses at t and t+2500 show the toast again and restart the window.
        boolean exitApp = false;
        if (lastBackPressTime != 0) {
            long time = System.currentTimeMillis() - lastBackPressTime;
            exitApp = time <= 2000;
            if (exitApp) {
                exitApp();
                // Returning false after finish() leaves the key unconsumed. The first press
                // returns true to consume it.
                return false;
            }
        }

        lastBackPressTime = System.currentTimeMillis();
        if (AppSettings.isNewsChannelEnabled(this)) {
            ToastUtils.showToast("再按一次退出");
        } else {
            ToastUtils.showToast("Press again to exit");
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on each resume, so a language setting changed elsewhere applies on return.
        updateTabTitles();
        // Reloads unread counts every 60 s while resumed. runDelayedRefresh reschedules itself and
        // onPause removes the callback, so only one chain is running at a time.
        scheduleDelayedRefresh();
        AsyncTaskRunner.getExecutor().execute(MainActivity.this::initAdTracking);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void loadUserRecord() {
        // The device id gets the prefix "1000": "abc" becomes "1000abc". The response is ignored.
        String deviceId = "1000" + DeviceInfo.getDeviceId(App.getInstance());
        new CommonDataManager().registerDevice(deviceId).observe(this, new RequestCallbackWrapperForJava<>(
                null,
                null,
                new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object args) {

                    }
                }
        ));

    }

    private class EditArticleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finish_edit_article".equals(action)) {
                String result = intent.getStringExtra("bc.request.result.data");
                // Reacts only to edits whose result extra names the home-tab create entry.
                if (!TextUtils.isEmpty(result) && result.equals("src.home.tab.create.article")) {
                    delayHandler.sendEmptyMessage(1);
                }
            }
            if ("cancel_edit_article".equals(action)) {
                String result = intent.getStringExtra("bc.request.result.data");
                if (!TextUtils.isEmpty(result) && result.equals("src.home.tab.create.article")) {
                    delayHandler.sendEmptyMessage(2);
                }
            }
        }

    }

    private void registerEditReceiver() {
        editArticleReceiver = new EditArticleReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_edit_article");
        intentFilter.addAction("cancel_edit_article");

        LocalBroadcastManager.getInstance(this).registerReceiver(editArticleReceiver, intentFilter);
    }

    /**
     * The update dialog is shown at most once per activity, and only once the window has focus,
     * the flag is set and the message is non-empty.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!updateShown && showUpdate) {
            if (!TextUtils.isEmpty(updateMsg)) {
                cityPicker.setVersionAndInfo(AppSettings.getUpdateVersionName(), updateMsg);
                cityPicker.show();
                updateShown = true;
            }
        }
    }

    @Override
    public void registerMyOnTouchListener(MyOnTouchListener onTouchListener) {
        touchListeners.add(onTouchListener);
    }

    @Override
    public void unregisterMyOnTouchListener(MyOnTouchListener onTouchListener) {
        touchListeners.remove(onTouchListener);
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (singleProductFragment != null) {
            transaction.hide(singleProductFragment);
        }
        if (AppFlags.pribeNexEnabled) {
            if (pribeNexFragment != null) {
                transaction.hide(pribeNexFragment);
            }
        } else {
            if (guideFragment != null) {
                transaction.hide(guideFragment);
            }
        }
        if (pushFragment != null) {
            transaction.hide(pushFragment);
        }
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
    }

    private void refreshMainFragment() {
        if (mainFragment != null) {
            mainFragment.reselectCategory();
        }
    }

    /**
     * Switches the visible tab. First every existing fragment is hidden, then the target is added
     * on first use or shown. Inside the switch, currentTab still holds the previous tab, so "same
     * tab tapped again" can trigger a refresh.
     */
    public void selectTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        updateTabSelection(index);
        // 隐藏所有Fragment
        hideAllFragments(transaction);
        switch (index) {
            case 0:
                updateWatermarkColor();
                AppSettings.setMainShowTab(getApplicationContext(), index);
                if (mainFragment == null) {
                    mainFragment = MainFragment.newInstance();
                    transaction.add(R.id.content_frame, mainFragment);
                } else {
                    transaction.show(mainFragment);
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    mainFragment.selectCategoryById(categoryId);
                }
                // Refreshes on a repeat tap, or when the new-deals icon is showing.
                if (currentTab == 0 || dealsNumIcon.getVisibility() == View.VISIBLE) {
                    mainFragment.reselectCategory();
                }
                currentFragment = mainFragment;
                break;
            case 1:
                AppSettings.setMainShowTab(getApplicationContext(), index);
                if (ScreenUtils.hasStatusBarHeight(this)) {
                    setDarkStatusBar(true);
                    if (watermarkText.getVisibility() == View.VISIBLE) {
                        watermarkText.setTextColor(getColor(R.color.dm_main));
                    }
                }
                if (singleProductFragment == null) {
                    singleProductFragment = new SingleProductHomeFragment();
                    transaction.add(R.id.content_frame, singleProductFragment);
                } else {
                    transaction.show(singleProductFragment);
                }
                if (currentTab == 1) {
                    singleProductFragment.loadData();
                }
                currentFragment = singleProductFragment;
                break;
            case 2:
                try {
                    AppSettings.setMainShowTab(getApplicationContext(), index);
                    if (ScreenUtils.hasStatusBarHeight(this)) {
                        setDarkStatusBar(true);
                        if (watermarkText.getVisibility() == View.VISIBLE) {
                            watermarkText.setTextColor(getColor(R.color.dm_main));
                        }
                    }
                    // The same flag decides which fragment hideAllFragments hides, so it must not
                    // change between switches.
                    if (AppFlags.pribeNexEnabled) {
                        if (pribeNexFragment == null) {
                            pribeNexFragment = PribeNexMainV3Fragment.create();
                            transaction.add(R.id.content_frame, pribeNexFragment);
                        } else {
                            transaction.show(pribeNexFragment);
                            pribeNexFragment.reloadTab();
                        }
                        if (currentTab == 2 || moonShowsNumIcon.getVisibility() == View.VISIBLE) {
                            pribeNexFragment.refreshCurrentFragment(currentTab);
                        }
                        if (childIndex >= 0) {
                            pribeNexFragment.setCurrentTab(childIndex);
                        }
                        currentFragment = pribeNexFragment;
                    } else {
                        if (guideFragment == null) {
                            guideFragment = GuideMainFragment.newInstance(null);
                            transaction.add(R.id.content_frame, guideFragment);
                        } else {
                            transaction.show(guideFragment);
                        }
                        // A repeat tap loads more. Arriving from another tab refreshes.
                        if (currentTab == 2) {
                            guideFragment.requestLoadMore();
                        } else {
                            guideFragment.requestRefresh();
                        }
                        currentFragment = guideFragment;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                if (ScreenUtils.hasStatusBarHeight(this)) {
                    setDarkStatusBar(true);
                    if (watermarkText.getVisibility() == View.VISIBLE) {
                        watermarkText.setTextColor(getColor(R.color.dm_main));
                    }
                }
                AppSettings.setMainShowTab(getApplicationContext(), index);
                if (pushFragment == null) {
                    // subCondId reaches the constructor only on first creation. Later values go
                    // through updateCurrentPage.
                    pushFragment = PushMainFragment.newInstance3(subCondId);
                    transaction.add(R.id.content_frame, pushFragment);
                } else {
                    transaction.show(pushFragment);
                }
                pushFragment.setNewCounts(hasNewActivity, hasNewMessage, alertCount);
                pushFragment.updateCurrentPage(currentTab, subCondId);
                if (childIndex >= 0) {
                    pushFragment.selectTab(childIndex);
                }
                currentFragment = pushFragment;
                break;
            case 4:
                if (ScreenUtils.hasStatusBarHeight(this)) {
                    setDarkStatusBar(true);
                    if (watermarkText.getVisibility() == View.VISIBLE) {
                        watermarkText.setTextColor(getColor(R.color.dm_main));
                    }
                }
                AppSettings.setMainShowTab(getApplicationContext(), index);
                if (userFragment == null) {
                    userFragment = UserFragment.newInstance();
                    transaction.add(R.id.content_frame, userFragment);
                } else {
                    transaction.show(userFragment);
                }
                currentFragment = userFragment;
                break;
            // An index outside 0 to 4 commits a transaction that only hides fragments, and it
            // still becomes currentTab.
            default:
                break;

        }
        // Allows state loss so tab switches coming from onNewIntent or a permission result after
        // onSaveInstanceState do not throw. The cost is that such a change can be lost when the
        // activity is restored.
        transaction.commitAllowingStateLoss();
        // TabChangeEvent is posted only on a real change. currentTab is updated after the event is
        // posted.
        if (currentTab != index) {
            EventBus.getInstance().post(new TabChangeEvent(index));
        }
        currentTab = index;
        // A child index applies to one switch only. Callers must set it right before selectTab.
        childIndex = -1;
    }

    /**
     * Created without a Looper on the thread that builds the activity. 1 follows a published
     * article and 2 a saved draft.
     */
    private final Handler delayHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    //发布成功
                    try {
                        selectTab(2);
                        ToastUtils.showToast("发布成功");

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    //保存成功
                    try {
                        // State 2 makes the dialog's OK button open the draft list.
                        draftSaveState = 2;
                        if (AppSettings.isNewsChannelEnabled(MainActivity.this)) {
                            if (shareDialog != null) {
                                shareDialog.setTitleText("保存成功");
                                shareDialog.setMessageText("文章已成功保存到了我的草稿箱");
                                shareDialog.setPositiveText("查看草稿箱");
                                shareDialog.setNegativeText("关闭");
                                shareDialog.centerMessage();
                                shareDialog.show();
                            }
                        } else {
                            shareDialog.setTitleText("Saved SuccessFully");
                            shareDialog.setMessageText("The article has been successfully saved to the draft of my box");
                            shareDialog.setPositiveText("See Draft");
                            shareDialog.setNegativeText("Close");
                            shareDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                default:
                    break;
            }

            return false;
        }
    });

    /**
     * Uploads the pending impressions as one batch and empties the queue. An empty queue does
     * nothing. If the head of the queue matches the head of the last uploaded batch by position,
     * create time and id, it drops the queue and returns at once, so the same batch is not sent
     * twice. A serialisation failure still clears the queue and passes null to upload.
     */
    private void flushPendingDeals() {
        if (pendingDeals != null && pendingDeals.size() != 0) {
            if (lastSentDeal != null &&
                    lastSentDeal.getPosition() == pendingDeals.get(0).getPosition() &&
                    lastSentDeal.getCreateTime() == pendingDeals.get(0).getCreateTime() &&
                    TextUtils.equals(lastSentDeal.getId(), pendingDeals.get(0).getId())
            ) {
                pendingDeals.clear();
                return;
            }
            lastSentDeal = pendingDeals.get(0);
            JSONArray array = null;
            try {
                // DisableCircularReferenceDetect makes fastjson write repeated objects in full
                // instead of as $ref references, so every entry in the array is complete.
                array = new JSONArray(JSON.toJSONString(pendingDeals, SerializerFeature.DisableCircularReferenceDetect));
            } catch (Exception e) {
                e.printStackTrace();
            }
            pendingDeals.clear();
            LogUploader.getInstance().uploadLog(array);
        }
    }

    private void scheduleDelayedRefresh() {
        delayHandler.postDelayed(delayedRefreshTask, 60 * 1000);
    }

    private void runDelayedRefresh() {
        loadUnreadCounts();
        scheduleDelayedRefresh();
    }

}
