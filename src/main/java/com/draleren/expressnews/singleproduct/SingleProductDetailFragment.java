/*
 * Shows one product's detail page as a vertical list built from vlayout sub-adapters, and handles
 * favoriting, buying, sharing and page analytics around it. Loading starts with
 * doBackgroundTask(0), and every network reply comes back through handleResponse, keyed by a
 * method string. A successful "api_sp_detail" reply stores spData, builds the tag list, rebuilds
 * adapterList in setupList and requests the related lists. The "api_sp_detail_sps" reply then
 * drops the last sub-adapter and appends the same-item, hot, history, subject and guess-like
 * sections, while later guess-like pages arrive as "guess_like_sp_list" and are appended using
 * pageNo. Most user actions first check that spData is set, and the title bar switches between
 * transparent and solid styles as the list scrolls.
 */
package com.draleren.expressnews.singleproduct;

import com.facebook.share.Sharer;
import com.tencent.tauth.Tencent;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.DetailSpsResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductRepository;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductResponse;
import app.discover.CategoryItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseActivity;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.ui.widget.TimeDownView;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.FileUriUtils;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.ShareHelper;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dataengine.user.model.AlbumManageList;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.FavoriteContent;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.local.LocalShareSupport;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.singleproduct.adapter.SpDetailDealAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpDetailItemAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpDetailUgcAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpRelatedSpsAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.widget.SubscribeKeywordDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppFlags;
import analytics.AnalyticsLogger;
import app.install.AppChecker;
import callback.RequestCallback;
import crash.CrashReporter;
import com.mb.library.utils.time.DateTimeUtil;
import com.mb.library.utils.device.DeviceInfo;
import appinfo.PackageUtils;
import dialog.ConfirmDialog;
import fbshare.FacebookShareUtils;
import app.image.ImageUrls;
import app.deeplink.DeepLinkRouter;
import app.deeplink.ShareSdkHelper;
import navigation.DealNavigator;
import search.launch.SearchLauncher;
import app.model.ShareInfo;
import app.model.ShareContent2;
import social.AppLinkUtils;
import social.WeiboShareHelper;
import app.discover.ProductQuery;
import app.discover.RecommendLists;
import app.discover.SearchResult;
import app.discover.ShoppingGuideDetail;
import app.discover.SpItem;
import app.discover.SubjectInfo;
import executor.AsyncTaskRunner;
import urlutil.UrlBuilder;
import api.user.UserApi;
import api.user.HistoryRecorder;

import app.collection.ui.CollectionToast;
import app.collection.ui.CreateFavoritesDialog;
import app.collection.ui.FavoritesManagerDialog;
import callback.DealCallback;
import com.ns.developer.tagview.entity.TagItem;

/**
 * The generic argument fixes the base comment fragment's data type to ShoppingGuideDetail; because
 * spData is also assigned to SpItem variables further down, ShoppingGuideDetail must be an SpItem
 * subtype, so its price, title, image and share fields are read directly.
 */
public class SingleProductDetailFragment extends DetailCommentFragment<ShoppingGuideDetail>
        implements LocalShareSupport.ShareCallback, BottomToolbar.OnItemClickListener, SingleProductHeaderHelper.HeaderListener {
    private View recyclerContainer;
    private RecyclerView recycler_view;
    private boolean isClicked;
    private View relatedTitleView;
    private SpRelatedSpsAdapter relatedSpsAdapter;
    private View titleHintLayout;
    private View titleLine;
    private TextView titleHintText;
    private ImageButton backButton;
    private ImageButton moreButton;
    private RelativeLayout flashSaleLayout;
    private LinearLayout timeDownLayout;
    private TextView flashSaleTitle;
    private TimeDownView timeDownView;
    /**
     * Pixel height of the title bar, measured once after the first layout pass; it stays 0 until
     * then, which only makes the flash-sale threshold check harder to pass.
     */
    private int headerHeight = 0;
    /**
     * Becomes true on the first finger drag and is never reset; until then every scroll callback
     * forces the transparent title, so programmatic scrolls alone never switch to the solid style.
     */
    private boolean hasScrolled = false;
    private SingleProductRepository spApi;
    private ApiSubscripeDataManager subscribeDataManager;
    private ConfirmDialog disclosureDialog;
    /**
     * Null until a successful detail reply arrives, and replaced on each later refresh; hasData
     * and checkDataReady test exactly this field, and most share, buy and favorite paths return
     * early or toast while it is null.
     */
    private ShoppingGuideDetail spData;
    private SmartRefreshLayout spRefreshLayout;
    /**
     * Guess-like page number sent with task 4; reset to 1 on every detail reply and advanced by
     * onGuessLikeLoaded only when a full page of 20 items arrives.
     */
    private int pageNo = 1;
    /**
     * Sent with both the detail and the related-lists requests; stays an empty string unless the
     * caller's extra bundle carries "discountId".
     */
    private String discountId = "";
    /**
     * When it equals "countdown" the flash-sale bar and its timer are used; any non-empty value is
     * also added as the "aggr" parameter of every share link.
     */
    private String aggInfo = "";
    private DealCallback pageParams;
    private String fromPage;
    private String fromObj;
    private String rip;
    private String ripPosition;
    private String position;
    private String ripValue;
    private String adType;
    private String categoryValue;
    private String extraResId;
    private String extraResType;
    private String dealId;
    private boolean isAdvertiser;
    /**
     * Holds the view of the last sub-adapter added by setupList, which buildAdapters later removes
     * with removeLast.
     */
    private LoadMoreHolder headerBinding;
    /**
     * header帮助类
     */
    private SingleProductHeaderHelper headerHelper;
    /**
     * 标签视图
     */
    private LinearLayout tagLayout;
    /**
     * Built from spData after each detail reply; a null entry at index 0 stands for the "subscribe
     * keyword" row, and onResume uses contains(null) to tell whether that row is already present.
     */
    private List<TagItem> tagList;
    private Tencent tencentApi;
    /**
     * Timestamp-based tag written both here and to the global App.wechatShareTag when a WeChat
     * share starts, so the broadcast receiver reacts only when the latest WeChat share came from
     * this fragment.
     */
    private String shareTag = "";
    /**
     * Set by doShareToWechat and read by the receiver to choose between the Moments and Friends
     * success events.
     */
    private boolean isWechatMoments = false;
    /**
     * Reset in onResume, set by any scroll with a nonzero dy, and reported in the page-leave
     * event.
     */
    private boolean isSlidden;
    private long pageEndTime;
    /**
     * Wall-clock milliseconds from onResume and onPause; trackPageLeave divides both by 1000 to
     * report seconds.
     */
    private long pageStartTime;
    private CollectionToast collectionToast;
    private UserApi userApi;
    private SubscribeKeywordDialog keywordDialog;
    private ShareResultReceiver shareResultReceiver;
    private Context context;
    private DelegateAdapter delegateAdapter;
    private SingleViewSubAdapter moreDealsAdapter;
    private SpDetailDealAdapter dealAdapter;
    private SpDetailUgcAdapter ugcAdapter;
    private SpDetailItemAdapter sameItemAdapter;
    private SpDetailItemAdapter hotItemAdapter;
    private SpDetailItemAdapter seenItemAdapter;
    private SpDetailItemAdapter subjectItemAdapter;
    /**
     * The ordered list of sub-adapters handed to delegateAdapter; its order is the display order.
     * setupList clears and refills it, buildAdapters removes its last entry and appends to it, and
     * onMoreDealsClick removes one entry.
     */
    private final LinkedList<DelegateAdapter.Adapter> adapterList = new LinkedList<>();
    /**
     * Backing list of the guess-like adapter; cleared when page 1 arrives and extended with every
     * later page, and onRelatedClick indexes into it by adapter position.
     */
    private final ArrayList<SpItem> similarList = new ArrayList<>();
    /**
     * Holds only the most recent guess-like page; its size decides whether more pages may be
     * requested.
     */
    private final ArrayList<SpItem> guessLikeList = new ArrayList<>();
    private final ArrayList<SpItem> similarSpList = new ArrayList<>();
    private final ArrayList<SpItem> hotSpList = new ArrayList<>();
    private final ArrayList<SpItem> historySpList = new ArrayList<>();
    private final ArrayList<SubjectInfo> subjectList = new ArrayList<>();
    private com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest abTest;
    /**
     * Callback of the share panel. Most platforms log a "deal_share" action, set an analytics
     * action name and start the share; PICTURE only sets the action name, and MORE shares plain
     * text without either, so it produces no click event. Any exception inside is reported instead
     * of propagating into the panel.
     */
    private final SharePopupWindow.ShareItemListener itemListenerInit = sharePlatform -> {
        // Without product data the panel is just closed, so nothing below can read a null spData.
        if (!hasData()) {
            if (sharePanel != null) {
                sharePanel.dismiss();
            }
            return;
        }
        try {
            String eventAction = null;
            switch (sharePlatform) {
                case WEIBO:
                    trackDealEvent("deal_share", "weibo");
                    eventAction = "click-dm-spdetail-share-sinaweibo";
                    shareSpToWeibo();
                    break;
                case WECHAT:
                    trackDealEvent("deal_share", "wechatfriend");
                    eventAction = "click-dm-spdetail-share-wechatfriend";
                    // The same fresh tag goes to the field and the global, which is what
                    // ShareResultReceiver compares on the success broadcast.
                    App.wechatShareTag = shareTag = ("WX" + System.currentTimeMillis());
                    shareToWechat(false);
                    break;
                case WECHAT_TIMELINE:
                    trackDealEvent("deal_share", "wechat");
                    eventAction = "click-dm-spdetail-share-wechatmoments";
                    App.wechatShareTag = shareTag = ("WX" + System.currentTimeMillis());
                    shareToWechat(true);
                    break;
                case QQZ:
                    trackDealEvent("deal_share", "qqzone");
                    eventAction = "click-dm-spdetail-share-qzone";
                    shareToQzone();
                    break;
                case FACEBOOK:
                    trackDealEvent("deal_share", "facebook");
                    eventAction = "click-dm-spdetail-share-facebook";
                    shareToFacebook();
                    break;
                case QQ:
                    trackDealEvent("deal_share", "qq");
                    eventAction = "click-dm-spdetail-share-qq";
                    shareToQq();
                    break;
                case SMS:
                    trackDealEvent("deal_share", "message");
                    eventAction = "click-dm-spdetail-share-message";
                    shareBySms();
                    break;
                case COPY:
                    trackDealEvent("deal_share", "copylink");
                    eventAction = "click-dm-spdetail-share-copylink";
                    copyLink();
                    break;
                case EMAIL:
                    trackDealEvent("deal_share", "email");
                    eventAction = "click-dm-spdetail-share-email";
                    shareByEmail();
                    break;
                case PICTURE:
                    eventAction = "click-dm-spdetail-share-picture";
                    break;
                case MORE:
                    sharePanel.shareText(buildShareText());
                    break;
                default:
                    break;
            }

            // eventAction stays null for MORE and for unknown platforms, so those skip the click
            // event.
            if (!TextUtils.isEmpty(eventAction)) {
                // A logged-in user with id 42 yields "yh:42|pf:android|pgn:spdetail"; a logged-out
                // user yields "yh:|pf:android|pgn:spdetail".
                String eventCategory = "yh:" + (UserSession.isLoggedIn() ? UserSession.getCachedId() : "") + "|pf:android|pgn:spdetail";
                String objId = spData != null ? spData.spId : "";

                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.channel = "dm";
                analyticsEvent.type = "sp";
                analyticsEvent.label = objId;
                AnalyticsTracker.trackEvent("dm-sp-click", eventAction, eventCategory, analyticsEvent);
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    };

    /**
     * Plain-text share body: the price-and-title line, a newline, the tracked product link when
     * data exists, then a note with the app name and download link. For example "$19.99 Shoes
     * \n<link> (来自<name> 移动客户端: <download link> )".
     */
    private String buildShareText() {
        StringBuilder builder = new StringBuilder();
        builder.append(buildTitleText());
        builder.append("\n");

        if (spData != null) {
            builder.append(buildShareUrl(spData.referUrl, "message", "social", "android_text_share", spData.spId, "product_"));
        }
        // The download link and app name are appended even without product data, so the text is
        // never empty.
        builder.append(" (来自" + getResources().getString(R.string.app_name_CN) + " 移动客户端: " + AppLinkUtils.getDownloadUrl(context) + " )");
        return builder.toString();
    }

    /**
     * SMS body puts the tracked link first and the title line after the newline, the reverse order
     * of buildShareText; buildTitleText reads spData, so callers check hasData first.
     */
    private String buildSmsText() {
        StringBuilder builder = new StringBuilder();
        String titleText = buildTitleText();
        if (spData != null) {
            builder.append(buildShareUrl(spData.referUrl, "message", "social", "android_text_share", spData.spId, "product_"));
        }
        builder.append("\n");
        builder.append(titleText);
        return builder.toString();
    }

    /**
     * Registered with the local broadcast manager in onCreate and unregistered in onDestroy; it
     * reacts to a WeChat share-success action and to a "loginok" action, and ignores everything
     * else.
     */
    class ShareResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.tencent.wxop.share.success".equals(action)) {
                // Only a share started by this fragment counts: the local tag must be non-empty
                // and equal the global one, which a newer WeChat share from elsewhere would
                // overwrite.
                if (!TextUtils.isEmpty(shareTag) && shareTag.equals(App.wechatShareTag)) {
                    // Completes the share through whichever helper started it: the share panel or
                    // the ShareHelper created by onClick.
                    if (sharePanel != null) sharePanel.shareDirect();
                    if (progressHelper != null) progressHelper.share();
                    // The event label is "Android_" plus this stored id; an empty id or the
                    // literal text "null" gives the bare "Android_" label.
                    String sid = AppSettings.getWechatShareId();
                    if (isWechatMoments) {
                        if (TextUtils.isEmpty(sid) || "null".equals(sid))
                            AnalyticsTracker.trackEvent("SharetoSocialMedia", "Share_WechatMoments", "Android_");
                        else
                            AnalyticsTracker.trackEvent("SharetoSocialMedia", "Share_WechatMoments", "Android_" + sid);

                    } else {
                        if (TextUtils.isEmpty(sid) || "null".equals(sid))
                            AnalyticsTracker.trackEvent("SharetoSocialMedia", "Share_WechatFriends", "Android_");
                        else
                            AnalyticsTracker.trackEvent("SharetoSocialMedia", "Share_WechatFriends", "Android_" + sid);
                    }
                }
            }
            // After a login, autoRefresh runs the refresh listener onRefreshTop, which reloads the
            // detail so user-specific fields such as the favorite flag are fetched again.
            if ("loginok".equals(action)) {
                if (spRefreshLayout != null) {
                    spRefreshLayout.autoRefresh();
                }
            }
        }
    }

    /**
     * The same id is stored as both the product id and the resource id, with resource type "sp"
     * and complaint type 304; updateArguments rewrites these later if the product turns out to be
     * a deal. The caller's bundle is nested under "extra_bundle" and read back in onCreate.
     */
    public static SingleProductDetailFragment newInstance(String id, int eventDefaultId, Bundle b) {
        SingleProductDetailFragment f = new SingleProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_sp_id", id);
        bundle.putString("extra_res_id", id);
        if (b != null)
            bundle.putBundle("extra_bundle", b);
        bundle.putInt("extra_event_id", eventDefaultId);
        bundle.putString("extra_type", "sp");
        bundle.putString("extra_res_type", "sp");
        bundle.putInt("extra_complaint_res_type", 304);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sp_detail_layout;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Creates the request helpers and registers the broadcast receiver before any view exists,
     * then copies tracking and routing values out of the nested extra bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the suggestion LiveData observed below follows the
        // fragment's lifecycle.
        subscribeDataManager = ViewModelExKt.fragmentViewModel(this, ApiSubscripeDataManager.class);
        spApi = new SingleProductRepository();
        userApi = UserApi.getInstance();
        shareResultReceiver = new ShareResultReceiver();
        registerShareReceiver();

        Bundle bundle = getArguments();
        if (bundle != null) {
            Bundle extraBundle = bundle.getBundle("extra_bundle");
            if (extraBundle != null) {
                // Keys guarded by containsKey keep their field defaults when absent, so discountId
                // and aggInfo stay empty strings rather than null.
                if (extraBundle.containsKey("datastr")) {
                    pageParams = (DealCallback) extraBundle.getSerializable("datastr");
                }
                if (extraBundle.containsKey("discountId")) {
                    discountId = extraBundle.getString("discountId");
                }
                if (extraBundle.containsKey("aggInfo")) {
                    aggInfo = extraBundle.getString("aggInfo");
                }
                if (extraBundle.containsKey("fromPage")) {
                    fromPage = extraBundle.getString("fromPage");
                }
                if (extraBundle.containsKey("fromObj")) {
                    fromObj = extraBundle.getString("fromObj");
                }
                if (extraBundle.containsKey("ad_type")) {
                    adType = extraBundle.getString("ad_type");
                }
                if (extraBundle.containsKey("category_value")) {
                    categoryValue = extraBundle.getString("category_value");
                }
                if (extraBundle.containsKey("dealId")) {
                    dealId = extraBundle.getString("dealId");
                }
                if (extraBundle.containsKey("abtest")) {
                    abTest = (com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest) extraBundle.getSerializable("abtest");
                }
                // These are read without a containsKey check, so a missing key leaves the string
                // fields null and isAdvertiser false.
                rip = extraBundle.getString("rip");
                ripPosition = extraBundle.getString("rip_position");
                position = extraBundle.getString("position");
                ripValue = extraBundle.getString("rip_value");
                extraResId = extraBundle.getString("res_id");
                extraResType = extraBundle.getString("res_type");
                isAdvertiser = extraBundle.getBoolean("is_advertiser");
            }
        }

        // The dialog is given the context cast to BaseActivity, so this fragment must be hosted by
        // a BaseActivity or this cast throws.
        keywordDialog = new SubscribeKeywordDialog(context, "spDetail", (BaseActivity) context);
        // Uses spId, so spId must already be set by readArguments when this runs.
        observeSuggestions();
    }

    private void observeSuggestions() {
        // Only a non-null result updates the keyword dialog; errors are absorbed by returning
        // true, leaving the dialog without suggestions.
        subscribeDataManager.getSubscribeRecommendTag("sp", spId).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<List<Suggest>>() {
            @Override
            public void onSuccess(@Nullable List<Suggest> suggest2) {
                if (suggest2 != null) {
                    keywordDialog.setSuggestions(suggest2);
                }
            }

            @Override
            public boolean onError(int code, @NonNull String message) {
                return true;
            }
        }));
    }

    /**
     * Binds views and the bottom toolbar once the view exists. The toolbar stays hidden until a
     * detail reply succeeds, and if spData is still null here, updateHeader does nothing and
     * updateFavoriteButtons only writes the default labels.
     */
    @Override
    protected void initLayout() {
        View parentView = getView();

        // This fragment listens for all three dialog buttons; onClick dismisses the dialog for the
        // cancel and ok ids before any data check.
        disclosureDialog = new ConfirmDialog(context);
        disclosureDialog.setNegativeListener(this);
        disclosureDialog.setPositiveListener(this);
        disclosureDialog.setCloseListener(this);

        titleHintLayout = parentView.findViewById(R.id.title_hint_layout);
        titleHintText = parentView.findViewById(R.id.title_hint_text);
        titleLine = parentView.findViewById(R.id.title_view_line);
        backButton = parentView.findViewById(R.id.btn_back);
        moreButton = parentView.findViewById(R.id.imagebtn_more);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        commentToolbar = parentView.findViewById(R.id.bottom_toolbar);
        commentToolbar.setItemClickListener(this);
        // 69649 is 65536 + 4096 + 16 + 1, the four toolbar ids handled in onToolbarItemClick.
        // setToolbarVisible uses 69633, which is the same set without 16.
        commentToolbar.setVisibleItems(69649);
        // Item 65536 is the buy button; its label is reset here and again in updateHeader and
        // updateToolbarTexts.
        commentToolbar.setItemText(65536, "立即购买");
        // Made visible only when a detail reply succeeds, and hidden again if the reply reports
        // the product as missing.
        commentToolbar.setVisibility(View.GONE);
        initListViews();
        headerHelper = new SingleProductHeaderHelper(context, this);
        headerHelper.setAggInfo(aggInfo);

        // 布局完成后记录标题栏高度
        titleHintLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = titleHintLayout.getMeasuredHeight();
                FileUriUtils.removeLayoutListener(titleHintLayout.getViewTreeObserver(), this);
            }
        });

        refreshHeaderData();

        updateFavoriteButtons();
        onCommentHidden();

        setTransparentTitle();
        // Only argument-derived values such as spId are read, so the view event can be logged
        // before the detail has loaded.
        trackPageView();
    }

    /**
     * Finds the flash-sale bar and the list views and installs the refresh, load-more and scroll
     * listeners; load-more starts disabled and is enabled when the first guess-like page is
     * handled.
     */
    private void initListViews() {
        View view = getView();
        flashSaleLayout = view.findViewById(R.id.rl_fash_sale);
        flashSaleTitle = view.findViewById(R.id.txt_fash_sale_title);
        timeDownLayout = view.findViewById(R.id.ll_time_down);
        timeDownView = view.findViewById(R.id.txt_time_down);

        flashSaleLayout.setVisibility(View.GONE);

        spRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recycler_view = view.findViewById(R.id.recycler_view);
        // Same view as the list; it serves as the anchor for the share panel and the ShareHelper
        // popup.
        recyclerContainer = recycler_view;
        spRefreshLayout.setOnRefreshListener(this::onRefreshTop);
        spRefreshLayout.setOnLoadMoreListener(this::onLoadMoreGuess);
        spRefreshLayout.setEnableLoadMore(false);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll offsets since the list was last seen at its very top,
            // where it is reset to 0.
            private int scrolledY = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    isSlidden = true;
                }
                // Until the user has dragged once, the title is forced transparent and the offset
                // reset, whatever the layout position.
                if (hasScrolled) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager vlm = (LinearLayoutManager) layoutManager;
                        int firstPos = vlm.findFirstVisibleItemPosition();
                        // With the first adapter position visible, the list counts as at the top
                        // only when that child's top edge sits at the list's own top on screen;
                        // any other offset gives the solid title.
                        if (firstPos == 0) {
                            View subView = getFirstChildView();
                            int[] parentScreenXY = new int[2];
                            recycler_view.getLocationOnScreen(parentScreenXY);

                            int parentY = parentScreenXY[1];
                            int[] subViewScreenXY = new int[2];
                            // With no child, the array keeps {0, 0}, so the comparison uses 0 as
                            // the child's y.
                            if (subView != null) {
                                subView.getLocationOnScreen(subViewScreenXY);
                            }
                            int subViewY = subViewScreenXY[1];
                            if (parentY == subViewY) {
                                scrolledY = 0;
                                setTransparentTitle();
                            } else {
                                setSolidTitle();
                            }
                        } else {
                            setSolidTitle();
                        }

                    }
                } else {
                    scrolledY = 0;
                    setTransparentTitle();
                }
                updateScrollButton(dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hasScrolled = true;
                }
            }

            // Shows the flash-sale bar only on "countdown" pages, once scrolledY passes 500 and
            // scrolledY plus headerHeight passes the header helper's threshold. With headerHeight
            // 150 and a threshold of 900, scrolledY 600 gives 750 and the bar stays hidden;
            // scrolledY 800 gives 950 and it shows. The countdown row inside it is hidden once the
            // timer has finished.
            private void updateScrollButton(int dy) {
                scrolledY += dy;
                if ("countdown".equals(aggInfo)) {
                    if (scrolledY > 500 && (scrolledY + headerHeight) > headerHelper.getFlashSaleThreshold()) {
                        flashSaleLayout.setVisibility(View.VISIBLE);
                        timeDownLayout.setVisibility(timeDownView.isFinished() ? View.GONE : View.VISIBLE);
                    } else {
                        flashSaleLayout.setVisibility(View.GONE);
                    }
                } else {
                    flashSaleLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private View getFirstChildView() {
        return recycler_view.getChildAt(0);
    }

    /**
     * Initial load is the same detail request as pull-to-refresh and retry, task 0.
     */
    @Override
    protected void loadInitialData() {
        loadFirstPage();
    }

    /**
     * Re-run by updateArguments after the arguments are rewritten, so spId follows the stored
     * "extra_sp_id" value.
     */
    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            spId = bundle.getString("extra_sp_id");
        }
    }

    /**
     * Comments show only for loaded data whose commentDisabled flag is off;
     * AppFlags.commentsDisabled forces that flag on in handleResponse.
     */
    @Override
    protected boolean canShowComments(ShoppingGuideDetail data) {
        return data != null && !data.commentDisabled;
    }

    /**
     * Passes the caller's flag through unchanged, without using the data.
     */
    @Override
    protected boolean isHotComment(ShoppingGuideDetail data, boolean isHot) {
        return isHot;
    }

    /**
     * Returns Integer.MAX_VALUE for every detail, regardless of the data.
     */
    @Override
    protected int getPreviewCount(ShoppingGuideDetail data) {
        return Integer.MAX_VALUE;
    }

    /**
     * Sets up the base class's loading bar: no empty-state button, a default empty image and text,
     * and a retry handler; it then starts in the loading state.
     */
    @Override
    protected void onExtraInit() {
        loadingBar = getView().findViewById(R.id.custom_loading_bar);
        if (null != loadingBar) {
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_subject_list_history));
            loadingBar.setRetryButtonListener(this::onLoadRetry);
            loadingBar.resetToLoading();
        }
    }

    /**
     * Shows the loading state at once and reissues the detail request 1500 ms later through
     * onReload.
     */
    private void onLoadRetry() {
        loadingBar.resetToLoading();
        loadingBar.postDelayed(this::onReload, 1500);
    }

    /**
     * Besides the base reload, requests the detail again (task 0).
     */
    @Override
    public void onReload() {
        super.onReload();
        doBackgroundTask(0);
    }

    /**
     * Both of these return the root view id, so the input view and the comment type share that id.
     */
    @Override
    public int getInputViewId() {
        return R.id.sp_detail_root;
    }

    @Override
    public int getCommentType2() {
        return R.id.sp_detail_root;
    }

    @Override
    protected int getHeightViewId() {
        return R.id.status_bar_place_holder;
    }

    /**
     * Pull-to-refresh reloads the whole detail; the related lists follow from its reply.
     */
    private void onRefreshTop(com.scwang.smartrefresh.layout.api.RefreshLayout slidingPanel) {
        doBackgroundTask(0);
    }

    /**
     * Load-more fetches the next guess-like page at the current pageNo.
     */
    private void onLoadMoreGuess(com.scwang.smartrefresh.layout.api.RefreshLayout slidingPanel) {
        doBackgroundTask(4);
    }

    /**
     * Handles the four toolbar ids: 1 opens the share panel, 16 the comment list, 4096 toggles the
     * favorite, and 65536 buys. Nothing runs before the detail has loaded.
     */
    @Override
    public void onToolbarItemClick(int buttonId) {
        if (!hasData()) {
            ToastUtils.showToast("数据未初始化...");
            return;
        }
        switch (buttonId) {
            case 1:
                resetListPage();
                break;
            case 16:
                openCommentList();
                break;
            case 4096:
                // The toggle follows spData.favorite as it is now; the "deal_fav" action is logged
                // only when adding, while the bookmark click event is logged in both directions.
                if (isFavorite()) {
                    removeFavorite();
                } else {
                    onFavoriteClick();
                    trackDealEvent("deal_fav", "");
                }
                AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-spdetail-bookmark", AnalyticsParams.of("spdetail"));
                break;
            case 65536:
                if (AppSettings.isReleaseEnv()) {
                    trackBuyClick("buy-dm-spdetail-instantbuybutton");
                }
                // Type 0 with a null URL makes openBuyUrl use the product's converted URL and the
                // instant-buy label, and trackClick report the buy button.
                onBuyClick(0, null);
                break;
        }
    }

    /**
     * Failure of the album list request only closes the progress dialog; no message is shown.
     */
    private void onAlbumListError(Throwable throwable) throws Throwable {
        dismissLoading();
    }

    private void loadFirstPage() {
        doBackgroundTask(0);
    }

    /**
     * After the base class delivers the message, stops the refresh animation and asks the header
     * helper for its comment once, guarded by its commentLoaded flag.
     */
    @Override
    protected void deliverResult(Message msg) {
        super.deliverResult(msg);
        finishRefresh();
        if (!headerHelper.commentLoaded) {
            headerHelper.loadComment("");
        }
    }

    /**
     * Hides the soft keyboard and releases the header helper before finishing the host activity;
     * with no activity attached only the first two steps run.
     */
    private void closePage() {
        toggleKeyboard(0);
        clearHeader();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void toggleKeyboard(int show) {
        // With 0, show > 0 is false, so this passes false.
        KeyboardUtils.toggleKeyboardForFragment(this, show > 0);
    }

    private void clearHeader() {
        if (headerHelper != null) {
            headerHelper.release();
        }

    }

    /**
     * Ends the pull-to-refresh animation after a 100 ms delay.
     */
    private void finishRefresh() {
        spRefreshLayout.finishRefresh(100);
    }

    private void onTagItemClick(TagItem filterTag, final View v) {
        onTagClick(filterTag);
    }

    /**
     * 点击标签，跳转到店铺、品牌或分类各自的筛选页面
     */
    private void onTagClick(TagItem group) {
        AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-spdetail-hashtag", AnalyticsParams.of("spdetail"));
        ProductQuery productQuery = JSON.parseObject(group.getAttrs().get("spFilterCondition").toString(), ProductQuery.class);

        String tagIds = productQuery.getSpTagIds();//分类id
        switch (productQuery.getType()) {
            case "store":
                tagIds = productQuery.getStoreIds();
                break;
            case "brand":
                tagIds = productQuery.getBrandIds();
                break;
            case "category":
                tagIds = productQuery.getSpTagIds();
                break;
        }
        Intent intent = new Intent(context, BrandStoreCategoryDetailActivity.class);
        intent.putExtra("name", group.getText());
        intent.putExtra("ids", tagIds);
        intent.putExtra("type", productQuery.getType());
        startActivity(intent);
    }

    /**
     * A count of zero or less leaves both the toolbar label and spData.shareNum unchanged.
     */
    private void updateShareNum(int shareNum) {
        if (shareNum > 0) {
            String shareText = String.valueOf(shareNum);
            commentToolbar.setItemText(1, shareText);
            if (spData != null) {
                spData.shareNum = shareNum;
            }
        }
    }

    /**
     * 订阅关键词
     *
     * @param view 回调参数，可忽略
     */
    private void showKeywordDialog(View view) {
        keywordDialog.show();
    }

    /**
     * Runs on every resume: shows the share count when positive, otherwise the word "分享", and
     * resets the buy label.
     */
    private void updateToolbarTexts() {
        int shareCount = spData != null ? spData.shareNum : 0;
        String text = shareCount > 0 ? String.valueOf(shareCount) : "分享";
        commentToolbar.setItemText(1, text);
        commentToolbar.setItemText(65536, "立即购买");
    }

    /**
     * Handles one guess-like page. On page 1 the accumulated list is cleared and load-more
     * enabled; a page under 20 items ends paging, and a full one advances pageNo. Example: page 1
     * with 20 items sets pageNo to 2, then a 7-item page 2 marks no more data and pageNo stays 2.
     */
    private void onGuessLikeLoaded() {
        if (pageNo == 1) {
            similarList.clear();
            finishRefresh();
            spRefreshLayout.setEnableLoadMore(true);
            if (guessLikeList.size() < 20) {
                // Arguments are delay, success and no-more-data, so a short page finishes loading
                // and stops further load-more requests.
                spRefreshLayout.finishLoadMore(100, true, true);
            } else {
                spRefreshLayout.setNoMoreData(false);
                pageNo++;
            }
        } else {
            if (guessLikeList.size() < 20) {
                spRefreshLayout.finishLoadMore(100, true, true);
            } else {
                spRefreshLayout.finishLoadMore(100, true, false);
                pageNo++;
            }
        }

        // The page is appended after any clearing, so page 1 replaces old items and later pages
        // extend them.
        similarList.addAll(guessLikeList);
        // relatedSpsAdapter exists only after addRelatedAdapter has run in buildAdapters, so this
        // method must not be called before the related lists have been handled.
        relatedSpsAdapter.setItems(similarList);

        // The "guess you like" heading is hidden when there is nothing under it.
        if (similarList.isEmpty()) {
            relatedTitleView.setVisibility(View.GONE);
        } else {
            relatedTitleView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshHeaderData() {
        notifyAdapters();
        updateHeader();
    }

    /**
     * Binds spData to the title and header helper and refreshes the toolbar labels; the share slot
     * shows the positive share count, otherwise "分享" or "Share" depending on the news-channel
     * setting. Nothing happens while spData is null.
     */
    private void updateHeader() {
        if (spData != null) {
            titleHintText.setText(spData.getDisplayTitle());
            headerHelper.bindData(spData);
            commentToolbar.setItemText(65536, "立即购买");
            int commentCount = spData.shareNum;
            if (commentCount > 0) {
                commentToolbar.setItemText(1, String.valueOf(commentCount));
            } else {
                commentToolbar.setItemText(1, AppSettings.isNewsChannelEnabled(context) ? "分享" : "Share");
            }
            // Chooses between the two toolbar masks, so the comment item (16) is visible only when
            // comments are allowed.
            setToolbarVisible(!spData.commentDisabled);
        }
    }

    private void setToolbarVisible(boolean visible) {
        if (visible) {
            commentToolbar.setVisibleItems(69649);
        } else {
            commentToolbar.setVisibleItems(69633);
        }
    }

    /**
     * 设置透明标题
     */
    private void setTransparentTitle() {
        // The transparent style swaps in black icons and hides the title text by making it
        // transparent.
        backButton.setImageResource(R.drawable.title_icon_back_black);
        moreButton.setImageResource(R.drawable.title_icon_share_black);
        titleHintText.setTextColor(getResources().getColor(R.color.transparent));
        titleHintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleLine.setVisibility(View.GONE);
    }

    /**
     * 设置实色标题
     */
    private void setSolidTitle() {
        backButton.setImageResource(R.drawable.title_icon_back_pink);
        moreButton.setImageResource(R.drawable.title_icon_share_pink);
        titleHintText.setTextColor(getResources().getColor(R.color.text_color_33));
        // Alpha 0xF9 is 249 of 255, so the bar becomes almost opaque white; the divider below uses
        // alpha 0x19, a faint black.
        titleHintLayout.setBackgroundColor(Color.argb(0xF9, 0xFF, 0xFF, 0xFF));
        titleLine.setBackgroundColor(Color.argb(0x19, 0x00, 0x00, 0x00));
        titleLine.setVisibility(View.VISIBLE);
    }

    /**
     * 添加标签头部
     */
    private void addTagSection() {
        if (UserSession.isLoggedIn()) {
            tagList.add(0, null);
        }

        View tagView = LayoutInflater.from(context).inflate(R.layout.sp_detial_tag, recycler_view, false);
        tagLayout = tagView.findViewById(R.id.llTag);
        tagLayout.removeAllViews();
        if (tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                TagItem f = tagList.get(i);
                // Only the last row is told it is last, which hides its trailing gap.
                addTagView(tagLayout, f, i == tagList.size() - 1);
            }
        }

        LinearLayoutHelper style = new LinearLayoutHelper();
        SingleViewSubAdapter tagAdapter = new SingleViewSubAdapter(context, style, 406);
        tagAdapter.setView(tagView);
        adapterList.add(tagAdapter);
    }

    /**
     * A null tag becomes the subscribe-keyword row, inserted at index 0 and opening the keyword
     * dialog; any other tag shows its text with the "all products" label, goes to the end, and
     * opens the filter page on click.
     */
    private void addTagView(LinearLayout tagLayout, @Nullable TagItem f, boolean last) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.sp_detial_tag_item, this.recycler_view, false);
        LinearLayout llTag = (LinearLayout) view.findViewById(R.id.llTag);
        final TextView txtTagName = (TextView) view.findViewById(R.id.txtTagName);
        TextView txtTavLabel = view.findViewById(R.id.txtTavLabel);
        view.findViewById(R.id.view_gap).setVisibility(last ? View.GONE : View.VISIBLE);
        if (f == null) {
            txtTagName.setText("订阅关键词");
            txtTavLabel.setText("（折扣发布时通知我）");
            txtTagName.setTextColor(Color.parseColor("#000000"));
            llTag.setOnClickListener(this::showKeywordDialog);
            tagLayout.addView(view, 0);
        } else {
            txtTagName.setText(f.getText());
            txtTavLabel.setText("的全部商品");
            txtTagName.setTextColor(Color.parseColor("#333333"));
            llTag.setOnClickListener((v) -> onTagItemClick(f, v));
            tagLayout.addView(view);
        }
    }

    /**
     * 添加热门商品头部
     */
    private void addHotItemAdapter(Context context) {
        SingleLayoutHelper table = new SingleLayoutHelper();
        hotItemAdapter = new SpDetailItemAdapter(context, table, "type_hot");
        adapterList.add(hotItemAdapter);
    }

    /**
     * 猜你喜欢
     */
    private void addRelatedAdapter(Context context) {
        relatedTitleView = getLayoutInflater().inflate(R.layout.customer_divide_viewgroup_sp, recycler_view, false);
        final TextView title = (TextView) relatedTitleView.findViewById(R.id.txt_title);
        final View more = relatedTitleView.findViewById(R.id.view_all_relate_post);
        title.setText("猜你喜欢");
        more.setVisibility(View.GONE);
        LinearLayoutHelper style = new LinearLayoutHelper();
        SingleViewSubAdapter title2Adapter = new SingleViewSubAdapter(this.context, style, 6);
        title2Adapter.setView(relatedTitleView);
        adapterList.add(title2Adapter);

        relatedSpsAdapter = new SpRelatedSpsAdapter(context, similarList);
        relatedSpsAdapter.setSource("");
        relatedSpsAdapter.setOnItemClickListener((i, o) -> onRelatedClick(context, i, o));
        relatedSpsAdapter.setTrackerListener(SingleProductDetailFragment::trackGuessClick);
        adapterList.add(relatedSpsAdapter);
    }

    /**
     * 添加评论区后的 section
     */
    private void addSectionAdapter() {
        adapterList.add(emptyCommentAdapter);
    }

    /**
     * Adds the base class's comment list adapter at this point of the page.
     */
    private void addListAdapter() {
        adapterList.add(adapter);
    }

    /**
     * 添加商品头部
     */
    private void addDataAdapter() {
        SingleLayoutHelper table = new SingleLayoutHelper();
        SingleViewSubAdapter headAdapter = new SingleViewSubAdapter(context, table, 400);
        headAdapter.setView(headerHelper.getView());
        adapterList.add(headAdapter);
    }

    /**
     * 添加参与折扣的晒单和攻略
     */
    private void addPostAdapter() {
        if (spData.postAndGuideList != null && spData.postAndGuideList.size() > 0) {
            int pad = getResources().getDimensionPixelOffset(R.dimen.pad15);
            View postEach = LayoutInflater.from(context).inflate(R.layout.item_sp_detail_post_each, recycler_view, false);
            LinearLayoutHelper style = new LinearLayoutHelper();
            SingleViewSubAdapter title1Adapter = new SingleViewSubAdapter(context, style, 404);
            title1Adapter.setView(postEach);
            adapterList.add(title1Adapter);

            MarginLayoutHelper table = new LinearLayoutHelper();
            table.setPadding(pad, 0, pad, 0);
            ugcAdapter = new SpDetailUgcAdapter(context, table);
            ugcAdapter.setData(spData.postAndGuideList);
            ugcAdapter.setItemBuyListener(this::onUgcBuyClick);
            adapterList.add(ugcAdapter);
        }
    }

    /**
     * 添加同款商品头部
     */
    private void addSameItemAdapter(Context context) {
        SingleLayoutHelper table = new SingleLayoutHelper();
        sameItemAdapter = new SpDetailItemAdapter(context, table, "type_same");
        adapterList.add(sameItemAdapter);
    }

    /**
     * 浏览历史商品
     */
    private void addSeenItemAdapter(Context context) {
        SingleLayoutHelper table = new SingleLayoutHelper();
        seenItemAdapter = new SpDetailItemAdapter(context, table, "type_seen");
        adapterList.add(seenItemAdapter);
    }

    /**
     * 在此添加数据区
     */
    private void setupList(Context context) {

        if ("countdown".equals(aggInfo)) {
            flashSaleTitle.setText(spData.dealPrefix + " 抢购中");
            long countDown = spData.countDown;
            // A countdown of 1000 ms or less hides the timer row and starts the view at 0 instead
            // of counting.
            if (countDown > 1000) {
                timeDownView.start(countDown);
            } else {
                timeDownLayout.setVisibility(View.GONE);
                timeDownView.start(0);
            }
        }

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        adapterList.clear();
        recycler_view.setLayoutManager(layoutManager);

        delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        addDataAdapter();
        addDealAdapters();
        addPostAdapter();
        addTagSection();
        addListAdapter();
        addSectionAdapter();
        addBannerAdapter();
        // Must stay last: buildAdapters removes the final entry with removeLast before appending
        // the related sections.
        addHeaderAdapter(context);
        delegateAdapter.setAdapters(adapterList);
        recycler_view.setAdapter(delegateAdapter);
    }

    private void addHeaderAdapter(Context context) {
        headerBinding = new LoadMoreHolder(context);
        SingleLayoutHelper table = new SingleLayoutHelper();
        SingleViewSubAdapter headerAdapter = new SingleViewSubAdapter(this.context, table, 409);
        headerAdapter.setView(headerBinding.getBinding().getRoot());
        adapterList.add(headerAdapter);
    }

    /**
     * Wraps an id and name in a tag whose attrs hold a ProductQuery as JSON under
     * "spFilterCondition". For example ("12", "Foo", "brand") sets type "brand" and brandIds "12";
     * an unlisted type carries only its type.
     */
    private TagItem buildTagItem(String id, String name, String type) {
        TagItem tagItem = new TagItem(id, name);

        Map<String, Object> attrs = new HashMap<>(1);
        ProductQuery productQuery = new ProductQuery();
        productQuery.setType(type);
        switch (type) {
            case "store":
                productQuery.setStoreIds(String.valueOf(id));
                break;
            case "brand":
                productQuery.setBrandIds(String.valueOf(id));
                break;
            case "category":
                productQuery.setSpTagIds(String.valueOf(id));
                break;
        }
        attrs.put("spFilterCondition", JSON.toJSONString(productQuery));
        tagItem.setAttrs(attrs);
        return tagItem;
    }

    /**
     * 构建tagList
     */
    private List<TagItem> buildTagList() {
        ArrayList<TagItem> tagList = new ArrayList<>();
        //添加店铺所有商品
        if (!TextUtils.isEmpty(spData.storeName) && spData.storeId > 0) {
            tagList.add(buildTagItem(String.valueOf(spData.storeId), spData.storeName, "store"));
        }
        //添加品牌所有商品
        String brand = spData.brandNameEn;
        if (TextUtils.isEmpty(brand)) {
            brand = spData.brandNameCn;
        }
        if (!TextUtils.isEmpty(brand)) {
            if (spData.brandId > 0) {
                // When the brand name equals the store name, the store tag is dropped and only the
                // brand tag stays; for example store "Acme" id 5 with brand "Acme" id 9 leaves one
                // tag, "Acme" as a brand.
                if (brand.equals(spData.storeName)) {
                    tagList.clear();
                }
                tagList.add(buildTagItem(String.valueOf(spData.brandId), brand, "brand"));
            }
        }
        //添加分类所有商品
        ArrayList<CategoryItem> list = spData.categories;
        if (list != null) {
            for (CategoryItem detailCategory : list) {
                if (detailCategory.getLevel() < 4) {
                    tagList.add(buildTagItem(detailCategory.getId(), detailCategory.getName(), "category"));
                }
            }
        }
        return tagList;
    }

    /**
     * Sends logged-out users to the login screen instead of saving. The check after addFavorite
     * reads spData.favorite as it is now; the request's result updates it later in
     * handleAddFavResult.
     */
    private void onFavoriteClick() {
        if (!checkDataReady(true)) {
            return;
        }

        // 判断用户是否已经登录
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            return;
        }
        addFavorite();
        if (isFavorite()) {
            commentToolbar.setItemChecked(4096, true);
        }
    }

    private boolean isFavorite() {
        return spData != null && spData.favorite;
    }

    /**
     * Add and remove share one repository call, told apart by the boolean and by the method tag
     * that routes the reply in handleResponse.
     */
    private void addFavorite() {
        if (spData != null) {
            showDialog();
            spApi.addFavorite(spData.spId, true, this, "api_add_fav");
        }
    }

    private void deleteFavorite() {
        if (spData != null) {
            showDialog();
            spApi.addFavorite(spData.spId, false, this, "api_del_fav");
        }
    }

    /**
     * Fills the favorite, share and like labels; with data, the favorite slot shows the count when
     * positive and its checked state follows spData.favorite, while without data only the default
     * words are written.
     */
    private void updateFavoriteButtons() {

        String zanText = AppSettings.isNewsChannelEnabled(context) ? "赞" : "Like";
        String shareText = AppSettings.isNewsChannelEnabled(context) ? "分享" : "Share";

        if (hasData()) {
            SpItem data = spData;

            //收藏次数
            boolean isFavorite = data.favorite;
            int favoriteNum = data.favoriteNum;
            commentToolbar.setItemChecked(4096, isFavorite);
            String shouCang = AppSettings.isNewsChannelEnabled(context) ? "收藏" : "Favorite";
            String shouCangNum = favoriteNum > 0 ? String.valueOf(favoriteNum) : shouCang;
            commentToolbar.setItemText(4096, shouCangNum);

            int usefulNum = this.spData.shareNum;
            shareText = usefulNum > 0 ? String.valueOf(usefulNum) : shareText;
        }
        commentToolbar.setItemText(1, shareText);
        commentToolbar.setItemText(256, zanText);
    }

    /**
     * Unchecks the button right away, before the removal request returns.
     */
    private void removeFavorite() {
        if (!checkDataReady(true))
            return;
        commentToolbar.setItemChecked(4096, false);
        deleteFavorite();
    }

    /**
     * A null source leaves the target empty, which in turn keeps that section out of
     * buildAdapters.
     */
    private void replaceList(List<SpItem> target, List<SpItem> source) {
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    @Override
    public void handleResponse(Object data, final Object method) {
        // Favorite results are handled here and then also fall through the chain below to
        // super.handleResponse, because their method names match none of the other branches.
        if (method != null) {
            if (method.equals("api_add_fav")) {
                dismissLoading();
                handleAddFavResult((ApiResponse) data);
            } else if (method.equals("api_del_fav")) {
                dismissLoading();
                handleDelFavResult((ApiResponse) data);
            }
        }
        // Detail reply. A failed reply shows the error state; code 4004 means the product does not
        // exist and shows the empty state without the toolbar. Both return before the loading bar
        // is hidden at the end of this method.
        if ("api_sp_detail".equals(method) && data instanceof SingleProductResponse) {
            ApiResponse<ShoppingGuideDetail> response = (ApiResponse) data;
            if (!response.isSuccess()) {
                showLoadingBar(0, false);
                return;
            } else if (response.getCode() == 4004) {// 商品不存在
                loadingBar.setEmptyTextViewText(R.string.no_data_tip_res_nonexist);
                showLoadingBar(0, true);
                commentToolbar.setVisibility(View.GONE);
                return;
            }
            commentToolbar.setVisibility(View.VISIBLE);
            // A fresh detail restarts guess-like paging; the first page arrives with the related
            // lists.
            pageNo = 1;
            spData = ((SingleProductResponse) data).getData();
            if (spData != null) {
                if (AppFlags.commentsDisabled) {
                    spData.commentDisabled = true;
                }
                setDeal(spData);

                // Requested before setupList runs below; its handler, buildAdapters, relies on
                // adapterList and delegateAdapter as setupList leaves them.
                spApi.loadDetailSps(spId, discountId, this, "api_sp_detail_sps");
                if (!AppSettings.isSkuDetailGoogleAdDisabled()) {
                    loadNativeAd("YOUR_AD_UNIT_ID");
                }
                if (!spData.commentDisabled) {
                    // Rewrites the resource type and id in the arguments before the base class
                    // loads comments, so comments target the deal or the product as appropriate.
                    updateArguments();
                    loadNormalComments();
                }
                spRefreshLayout.setEnableLoadMore(false);
                updateHeader();
                refreshAll();

                // Built before setupList because addTagSection reads tagList.
                tagList = buildTagList();
                setupList(context);

                // Records the product in local browsing history.
                HistoryRecorder.getInstance(context).asyncSaveSp(spData);
            } else {
                showLoadingBar(0, true);
            }
        } else if ("guess_like_sp_list".equals(method) && data instanceof SpListResponse) {
            guessLikeList.clear();
            SearchResult result = ((SpListResponse) data).getData();
            if (result != null) {
                List<SpItem> itemList = result.getData();
                guessLikeList.addAll(itemList);
            }
            onGuessLikeLoaded();
        } else if ("api_sp_detail_sps".equals(method) && data instanceof DetailSpsResponse) {
            RecommendLists recommendLists = ((DetailSpsResponse) data).getData();
            if (recommendLists != null) {
                replaceList(similarSpList, recommendLists.similarList);
                replaceList(hotSpList, recommendLists.hotList);
                replaceList(historySpList, recommendLists.historyList);

                subjectList.clear();
                ArrayList<SubjectInfo> subjects = recommendLists.adviseSubject;
                if (subjects != null) {
                    subjectList.addAll(subjects);
                }
                replaceList(guessLikeList, recommendLists.guessLikeList);
            }
            buildAdapters(context);
        } else {
            super.handleResponse(data, method);
        }

        // Runs after every branch that does not return early, including replies handed to the base
        // class.
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    /**
     * Drops the trailing LoadMoreHolder section and appends a same-item, hot, history and subject
     * section for each non-empty list, then the guess-you-like section; it resets the adapters and
     * handles the first guess-like page, with pageNo at 1.
     */
    private void buildAdapters(Context context) {
        adapterList.removeLast();
        if (similarSpList.size() > 0) {
            addSameItemAdapter(context);
            sameItemAdapter.setSpId(spId);
            sameItemAdapter.setSpList(similarSpList);
            sameItemAdapter.notifyDataSetChanged();
        }
        if (hotSpList.size() > 0) {
            addHotItemAdapter(context);
            hotItemAdapter.setSpList(hotSpList);
            hotItemAdapter.notifyDataSetChanged();
        }
        if (historySpList.size() > 0) {
            addSeenItemAdapter(context);
            seenItemAdapter.setSpList(historySpList);
            seenItemAdapter.notifyDataSetChanged();
        }
        // Subjects are shown only when the running package name equals one fixed value, and only
        // when there are any.
        boolean hasSubject = "com.belvonor.android".equals(PackageUtils.getPackageName(context));
        if (hasSubject && subjectList.size() > 0) {
            addSubjectItemAdapter(context);
            subjectItemAdapter.setSubjectList(subjectList);
            subjectItemAdapter.notifyDataSetChanged();
        }
        addRelatedAdapter(context);
        delegateAdapter.setAdapters(adapterList);
        delegateAdapter.notifyDataSetChanged();
        onGuessLikeLoaded();
    }

    private void addSubjectItemAdapter(Context context) {
        SingleLayoutHelper table = new SingleLayoutHelper();
        subjectItemAdapter = new SpDetailItemAdapter(context, table, "type_subject");
        adapterList.add(subjectItemAdapter);
    }

    /**
     * 刷新评论等数据
     */
    private void refreshAll() {
        notifyAdapters();
        finishRefresh();
        updateFavoriteButtons();
        onCommentHidden();
    }

    /**
     * Rewrites the arguments for the loaded item. A deal gets type "deal", complaint type 301 and
     * its deal id as resource id; a product gets type "sp", complaint type 304, its sp id and its
     * own id. A non-empty category path is also stored, and readArguments is run again on the
     * result.
     */
    private void updateArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean("extra_is_sp_deal", spData.isSpDeal);
        if (spData.isSpDeal) {
            arguments.putString("extra_res_type", "deal");
            arguments.putString("extra_type", "deal");
            arguments.putInt("extra_complaint_res_type", 301);
            arguments.putString("extra_res_id", spData.dealId);
        } else {
            arguments.putString("extra_res_type", "sp");
            arguments.putString("extra_type", "sp");
            arguments.putInt("extra_complaint_res_type", 304);
            arguments.putString("extra_sp_id", spData.spId);
            arguments.putString("extra_res_id", spData.id);
        }
        if (spData.getGoogleAnalyticsInfo() != null) {
            String categoryPath = spData.getGoogleAnalyticsInfo().getCategoryPath();
            if (!TextUtils.isEmpty(categoryPath)) {
                arguments.putString("key.ga.dimension.category.id", categoryPath);
            }
        }
        setArguments(arguments);
        readArguments();
    }

    private void notifyAdapters() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On success checks the button, offers album management and increments the count: 4 becomes 5
     * and the label shows "5". Without spData the count stays 0 and the label shows the word.
     */
    private void handleAddFavResult(ApiResponse result) {
        if (result.isSuccess()) {
            commentToolbar.setItemChecked(4096, true);
            showFavToast("add", "收藏成功", "加入收藏夹");

            int favoriteNum = 0;
            if (spData != null) {
                favoriteNum = spData.favoriteNum + 1;
                spData.favoriteNum = favoriteNum;
                spData.favorite = true;
            }
            String shouCangText = AppSettings.isNewsChannelEnabled(context) ? "收藏" : "Favorite ";
            String shouCangNum = favoriteNum > 0 ? String.valueOf(favoriteNum) : shouCangText;
            commentToolbar.setItemText(4096, shouCangNum);
        }
    }

    /**
     * Created once and reused; tapping it loads the album list for the given action, "add" or
     * "remove".
     */
    private void showFavToast(final String action, String msg, String buttonText) {
        if (collectionToast == null) {
            collectionToast = new CollectionToast(getActivity());
        }
        collectionToast.setFirstText(msg);
        collectionToast.setSecondText(buttonText);
        collectionToast.setToastClickListener(() -> showAlbumList(action));
        collectionToast.showBelow(commentToolbar);
    }

    private void showAlbumList(String action) {
        loadAlbumList(action);
    }

    /**
     * Fetches the first 20 albums for this product on the io scheduler and handles the result on
     * the main thread; the disposable joins the base class's collection. spData must be set here.
     */
    private void loadAlbumList(String action) {
        showDialog();
        Disposable disposable = userApi.getManageContentList(spData.spId, "sp", action, 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onAlbumListLoaded(action, data),
                        throwable -> onAlbumListError(throwable));
        disposables.add(disposable);
    }

    /**
     * For "add", shows the album picker when albums exist and otherwise a dialog to create a
     * favorites folder; for "remove", shows the picker only when albums exist. A failed response
     * only closes the progress dialog.
     */
    private void onAlbumListLoaded(String action, AlbumManageList response) throws Throwable {
        dismissLoading();
        if (response.isSuccess()) {
            List<Album2> data = (List) response.getData();
            FavoritesManagerDialog albumDialog = new FavoritesManagerDialog(getActivity(), spData.spId, "sp", action);
            if (TextUtils.equals("add", action)) {
                if (data != null && data.size() > 0) {
                    albumDialog.showData(data, response.isHasMore());
                    albumDialog.show();
                } else {
                    FavoriteContent content = new FavoriteContent();
                    content.contentId = spData.spId;
                    content.contentType = "sp";
                    new CreateFavoritesDialog(getActivity(), content).show();
                }
            } else if (data != null && data.size() > 0) {
                albumDialog.showData(data, response.isHasMore());
                albumDialog.show();
            }
        }
    }

    /**
     * On success unchecks the button, asks whether the product is still in an album, and
     * decrements the count: 1 becomes 0 and the label falls back to "收藏".
     */
    private void handleDelFavResult(ApiResponse result) {
        if (result.isSuccess()) {
            commentToolbar.setItemChecked(4096, false);
            refreshFavStatus();
            int favoriteNum = 0;
            if (spData != null) {
                favoriteNum = spData.favoriteNum - 1;
                spData.favoriteNum = favoriteNum;
                spData.favorite = false;
            }
            String shouCangNum = favoriteNum > 0 ? String.valueOf(favoriteNum) : "收藏";
            commentToolbar.setItemText(4096, shouCangNum);
        }
    }

    /**
     * The result only decides whether to offer the "manage folders" toast; a failed check is
     * ignored.
     */
    private void refreshFavStatus() {
        Disposable disposable = userApi.checkContentInAlbum(spData.spId, "sp")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealFavoritedData -> onCollectCheck(dealFavoritedData),//检测收藏夹
                        throwable -> ignoreError(throwable));//检测收藏夹失败
        disposables.add(disposable);
    }

    /**
     * The toast appears only when the product is still in some album after removal.
     */
    private void onCollectCheck(ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            Album2 data = (Album2) response.getData();
            if (data != null && data.isInAlbum()) {
                showFavToast("remove", "取消收藏成功", "管理收藏夹");
            }
        }
    }

    private static void ignoreError(final Throwable throwable) throws Throwable {

    }

    /**
     * Marks the visit as clicked for the page-leave event, opens the shop link and logs the click,
     * all only when spData exists.
     */
    private void onBuyClick(int type, String buyUrl) {
        if (spData != null) {
            isClicked = true;

            openBuyUrl(type, buyUrl);

            trackClick(type);
        }
    }

    /**
     * Type 1 reports the title link and any other type the buy button; from the caller's list
     * parameters, index is sent when it is 0 or more, and keyword and store id when non-empty.
     */
    private void trackClick(int clickType) {
        Map<String, Object> mapRip = new HashMap();
        mapRip.put("rip", rip);
        mapRip.put("rip_position", ripPosition);
        mapRip.put("rip_value", ripValue);
        mapRip.put("fromPage", "xq");
        mapRip.put("fromObj", clickType == 1 ? AnalyticsLogger.titleLink : AnalyticsLogger.buyButton);
        HashMap<String, Object> mapDm = new HashMap<>();
        mapDm.put("itemId", spData.discountId);
        mapDm.put("ad_type", adType);
        mapDm.put("category_value", categoryValue);
        if (null != pageParams) {
            if (pageParams.getIndex() >= 0) mapDm.put("index", pageParams.getIndex());
            if (!TextUtils.isEmpty(pageParams.getKeyword()))
                mapDm.put("keyword", pageParams.getKeyword());
            if (!TextUtils.isEmpty(pageParams.getStoreId()))
                mapDm.put("storeId", pageParams.getStoreId());
        }
        dealApi.logEvent("ca.sp", "click", mapRip, mapDm, null, null);
    }

    @Override
    public void onBuyButtonClick(int pos, String buyUrl) {
        onBuyClick(pos, buyUrl);
    }

    private boolean checkDataReady(boolean toast) {
        if (!hasData()) {
            if (toast) {
                ToastUtils.showToast("数据未初始化...");
            }
            return false;
        }
        return true;
    }

    private boolean hasData() {
        return spData != null;
    }

    /**
     * Falls back to the product's converted URL when none is given, logs a buy event whose label
     * depends on the type in release builds, records the buy, and adds tracking parameters to the
     * link before opening it in an external app or inside the app.
     */
    private void openBuyUrl(int type, String buyUrl) {
        if (TextUtils.isEmpty(buyUrl)) {
            buyUrl = spData.convertedProductUrl;
        }
        String itemId = spData.spId, itemName = String.valueOf(spData.dealId);
        String nowTitle = AppSettings.isNewsChannelEnabled() ? spData.titleCn : spData.titleEn;
        String offerDesc = spData.dealSummary;
        if (AppSettings.isReleaseEnv()) {
            String label1 = "";
            // Label by type: 1 title, 3 and 4 post or guide pictures, 5 direct buy, 6 picture, any
            // other value the instant-buy button.
            if (type == 1) {
                label1 = "buy-dm-spdetail-title";
            } else if (type == 3 || type == 4) {
                label1 = "buy-dm-spdetail-ugcpic";
            } else if (type == 5) {
                label1 = "buy-dm-spdetail-directbuybutton";
            } else if (type == 6) {
                label1 = "buy-dm-spdetail-pic";
            } else {
                label1 = "buy-dm-spdetail-instantbuybutton";
            }
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.type = "sp";
            analyticsEvent.channel = "dm";
            analyticsEvent.label = itemId + "-" + spData.getDisplayTitle();
            analyticsEvent.storeName = spData.storeName;
            if (spData.getGoogleAnalyticsInfo() != null) {
                analyticsEvent.googleCategory = spData.getGoogleAnalyticsInfo().getCategoryPath();
            }
            AnalyticsTracker.trackEvent("dm-sp-buy", label1, AnalyticsParams.of("spdetail"), analyticsEvent);
        }

        DealNavigator.recordBuy(context, itemName, "sp", nowTitle);
        Uri uri = Uri.parse(buyUrl);
        // Tracking parameters are added only to links whose path contains "exec".
        if (uri != null && uri.getPath() != null && uri.getPath().contains("exec")) {
            Map<String, String> params = new HashMap<>();
            params.put("rip", rip);
            params.put("rip_position", ripPosition);
            params.put("rip_value", ripValue);
            params.put("protocol", "1.1.42");
            if (!AppSettings.isEcecAppendingDisabled(context)) {
                try {
                    Map<String, Object> dmParameter = new HashMap<>();
                    if (!TextUtils.isEmpty(adType)) {
                        dmParameter.put("ad_type", adType);
                    }
                    if (!TextUtils.isEmpty(categoryValue)) {
                        dmParameter.put("category_value", categoryValue);
                    }
                    if (!TextUtils.isEmpty(extraResId)) {
                        dmParameter.put("res_id", extraResId);
                    }
                    if (!TextUtils.isEmpty(extraResType)) {
                        dmParameter.put("res_type", extraResType);
                    }
                    dmParameter.put("is_advertiser", isAdvertiser);
                    if (null != abTest) {
                        dmParameter.put("abtest", abTest);
                    }
                    // The extra data travels as URL-encoded JSON, for example
                    // {"is_advertiser":false} with nothing else set; UTF-8 is a charset every Java
                    // platform must support.
                    params.put("dm_data", URLEncoder.encode(JSON.toJSONString(dmParameter), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            params.put("click_page", "dpzq_xq");
            buyUrl = UrlBuilder.appendParams(buyUrl, params);
        }

        String spDetailTitle = AppSettings.isNewsChannelEnabled(context) ? "单品详情" : "Single Product Detail";

        // The external route is used only when the product asks for it and the user has not turned
        // it off; it prefers the product's app URL and falls back to the buy link.
        if (spData.openInExternal && !AppSettings.isUserCloseInExternal(context)) {
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("coupon", offerDesc);
            extraData.put("title", spDetailTitle);
            extraData.put("buyUrl", buyUrl);
            String url = spData.openInExternalAppUrl;
            if (TextUtils.isEmpty(url)) {
                url = buyUrl;
            }
            DeepLinkRouter.openShoppingLink(context, url, spData.openInExternalAppScheme, extraData);
        } else {
            DeepLinkRouter.openShoppingUrl(offerDesc, null, spDetailTitle, buyUrl, context);
        }
    }

    /**
     * "post" maps to type 3 and anything else to type 4; openBuyUrl logs both under the
     * post-picture label.
     */
    private void onUgcBuyClick(String buyType) {
        if ("post".equals(buyType) && AppSettings.isReleaseEnv()) {
            trackBuyClick("buy-dm-spdetail-ugcpic");
        }
        int type = "post".equals(buyType) ? 3 : 4;
        onBuyButtonClick(type, null);
    }

    private void trackBuyClick(String action) {
        if (spData == null) return;
        if (AppSettings.isReleaseEnv()) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.type = "sp";
            analyticsEvent.channel = "dm";
            analyticsEvent.label = spData.spId + "-" + spData.getDisplayTitle();
            analyticsEvent.storeName = spData.storeName;
            if (spData.getGoogleAnalyticsInfo() != null) {
                analyticsEvent.googleCategory = spData.getGoogleAnalyticsInfo().getCategoryPath();
            }
            AnalyticsTracker.trackEvent("dm-sp-buy", action, AnalyticsParams.of("spdetail"), analyticsEvent);
        }
    }

    /**
     * The adapter position is 0-based and rip_position 1-based, so the first item is sent as "1".
     */
    private void onRelatedClick(Context context, int pos, Object o) {
        SpItem spItem = similarList.get(pos);
        String spId = spItem.spId;
        Bundle extras = new Bundle();
        extras.putString("rip", "spDetail");
        extras.putString("rip_value", "guesslikesp");
        extras.putString("rip_position", String.valueOf(pos + 1));
        DeepLinkRouter.openSpDetailWithBundle(context, spId, extras);
    }

    /**
     * Logs the same event for every position; pos is not used.
     */
    private static void trackGuessClick(final int pos) {
        AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-spdetail-guesslikesp-spdetail", "sphome");
    }

    /**
     * Replaces the first three deals with the full list and removes the "more" row from the page.
     */
    private void onMoreDealsClick(View v) {
        trackDealListClick("click-dm-spdetail-otherdealdetail-more");
        dealAdapter.setData(spData.dealList);
        adapterList.remove(moreDealsAdapter);
        delegateAdapter.setAdapters(adapterList);
    }

    /**
     * The clicked item's string form is used as the deal id to open.
     */
    private void onOtherDealClick(int pos, Object o) {
        trackDealListClick("click-dm-spdetail-otherdealdetail");
        DeepLinkRouter.openDealWithTracking(context, o.toString(), "spDetail", "dealdetail", String.valueOf(pos));
    }

    private void trackDealListClick(String action) {
        AnalyticsTracker.trackEvent("dm-sp-click", action, "spdetail");
    }

    /**
     * 其他折扣
     */
    private void addDealAdapters() {
        if (spData.dealList != null && spData.dealList.size() > 0) {
            View postEach = LayoutInflater.from(context).inflate(R.layout.item_sp_detail_post_each, recycler_view, false);
            TextView title = postEach.findViewById(R.id.txt_post_title);
            title.setText("其他折扣");
            SingleViewSubAdapter title1Adapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), 401);
            title1Adapter.setView(postEach);
            adapterList.add(title1Adapter);

            dealAdapter = new SpDetailDealAdapter(context, new LinearLayoutHelper());
            dealAdapter.setOnItemClickListener((pos, data) -> onOtherDealClick(pos, data));
            adapterList.add(dealAdapter);
            if (spData.dealList.size() > 3) {
                dealAdapter.setData(spData.dealList.subList(0, 3));
                View moreView = LayoutInflater.from(context).inflate(R.layout.layout_more, recycler_view, false);
                LinearLayout llMore = moreView.findViewById(R.id.llMore);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llMore.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                llMore.setLayoutParams(params);
                TextView txtAll = moreView.findViewById(R.id.txtAll);
                txtAll.setText(getString(R.string.txt_more_num, spData.dealList.size()));
                ImageView icArrows = moreView.findViewById(R.id.ic_arrows);
                icArrows.setImageResource(R.drawable.svg_ic_arrows_down_red);
                moreView.setOnClickListener(v -> onMoreDealsClick(v));
                moreDealsAdapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), 403);
                moreDealsAdapter.setView(moreView);
                adapterList.add(moreDealsAdapter);
            } else {
                dealAdapter.setData(spData.dealList);
            }
        }
    }

    /**
     * Adds the base class's ad sub-adapter under view type 410.
     */
    private void addBannerAdapter() {
        adapterList.add(getAdAdapter(410));
    }

    private boolean isCommentEnabled() {
        return spData != null && !spData.commentDisabled;
    }

    /**
     * Returns silently when WeChat is not installed; otherwise records the share and builds it on
     * AsyncTaskRunner.
     */
    @Override
    protected void shareToWechat(final boolean toMoments) {
        if (!AppChecker.isAppInstalled(context, AppChecker.PACKAGE_WECHAT)) {
            return;
        }
        if (checkDataReady(true)) {
            DealNavigator.recordShare(context, toMoments ? "wechatfriend" : "wechat");
            AsyncTaskRunner.execute(() -> doShareToWechat(toMoments));
        }
    }

    /**
     * Moments and friends get different campaign names; a friend share uses the mini-program form
     * when the product's share info has one, and every other case shares a web page with a
     * 200-pixel cropped image.
     */
    private void doShareToWechat(boolean isTimeLine) {
        SpItem deal = spData;
        if (deal == null)
            return;
        ShareContent2 info = deal.share;
        isWechatMoments = isTimeLine;
        String shareUrl;
        if (isTimeLine) {
            shareUrl = buildShareUrl(deal.referUrl, "wechat", "social", "android_moment_share", deal.spId, "product_");
        } else {
            shareUrl = buildShareUrl(deal.referUrl, "wechat", "social", "android_wechat_share", deal.spId, "product_");
        }
        String title = buildTitleText();
        String path = ImageUrls.getCroppedUrl(spData.imgUrl, 200, 2);

        if (!isTimeLine && info != null && info.miniprogram != null) {
            ShareSdkHelper.getInstance(context).shareMiniProgram(title, info.desc, info.miniprogram.getMiniprogramId(),
                    info.miniprogram.getMiniprogramPath(), path, shareUrl);
        } else {
            // 默认分享网页方式
            ShareSdkHelper.getInstance(context).shareWebPage(shareUrl, title, spData.storeName, path, isTimeLine);
        }
    }

    /**
     * The discount price is preferred over the original price, and each part is followed by a
     * space; for example "$" and "19.99" with title "Shoes" give "$19.99 Shoes ". spData must not
     * be null.
     */
    private String buildTitleText() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(spData.discountPrice)) {
            builder.append(spData.discountCurrencyType);
            builder.append(spData.discountPrice);
            builder.append(" ");
        } else if (!TextUtils.isEmpty(spData.originalPrice)) {
            builder.append(spData.originalCurrencyType);
            builder.append(spData.originalPrice);
            builder.append(" ");
        }

        if (!TextUtils.isEmpty(spData.getDisplayTitle())) {
            builder.append(spData.getDisplayTitle());
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Builds a share link with utm and site parameters. The first match of one fixed host is
     * replaced by another, and when a referral code is set the WeChat, Moments and copy-link
     * actions become "crgroup_", "crpyq_" or "crlink_" plus code, prefix, id and today's yyyyMMdd
     * date.
     */
    private String buildShareUrl(String url, String utmSource, String s, String shareAction, String spId, String spOrZh) {
        if (url != null && url.contains("site-cn.example")) {
            url = url.replaceFirst("site-cn.example", "site.example");
        }
        if (AppSettings.isCrEnabled(context) && !TextUtils.isEmpty(AppSettings.getCrCode(context)) && !TextUtils.equals(AppSettings.getCrCode(context), "null")) {
            if (TextUtils.equals(shareAction, "android_wechat_share")) {
                shareAction = "crgroup_" + AppSettings.getCrCode(context) + "_" + spOrZh + spId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(shareAction, "android_moment_share")) {
                shareAction = "crpyq_" + AppSettings.getCrCode(context) + "_" + spOrZh + spId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(shareAction, "android_copylink_share")) {
                shareAction = "crlink_" + AppSettings.getCrCode(context) + "_" + spOrZh + spId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("s", shareAction);
        params.put("utm_source", utmSource);
        params.put("utm_medium", s);
        params.put("utm_campaign", shareAction);
        if (!TextUtils.isEmpty(aggInfo)) {
            params.put("aggr", aggInfo);
        }

        // utm_content is prefix, id and device id, followed by the user id, or the device id again
        // when logged out; for example "product_77_<device>_42".
        StringBuilder builder = new StringBuilder(spOrZh);
        builder.append(spId);
        builder.append("_");
        builder.append(DeviceInfo.getDeviceId(context));
        builder.append("_");
        if (UserSession.isLoggedIn()) {
            builder.append(UserSession.getCachedId());
        } else {
            builder.append(DeviceInfo.getDeviceId(context));
        }
        params.put("utm_content", builder.toString());
        // The site parameter follows the app flavor; the main app sends "cn" only for the domestic
        // channel and "us" otherwise, and a flavor matching none of these sends no site parameter.
        if (AppFlavorUtils.isMainApp(context)) {
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                params.put("x_from_site", "cn");
            } else {
                params.put("x_from_site", "us");
            }
        } else if (AppFlavorUtils.isUk(context)) {
            params.put("x_from_site", "uk");
        } else if (AppFlavorUtils.isCa(context)) {
            params.put("x_from_site", "ca");
        } else if (AppFlavorUtils.isAu(context)) {
            params.put("x_from_site", "au");
        } else if (AppFlavorUtils.isFr(context)) {
            params.put("x_from_site", "fr");
        } else if (AppFlavorUtils.isDe(context)) {
            params.put("x_from_site", "de");
        }
        return UrlBuilder.appendParams(url, params);
    }

    /**
     * Returns silently without QQ; the title, summary, link and image are added only when data
     * exists, while the app name is always added. A new Tencent instance is created for each share
     * and the call is posted to the handler.
     */
    @Override
    protected void shareToQq() {
        if (!AppChecker.isQqInstalled(context)) {
            return;
        }
        DealNavigator.recordShare(context, "qq");
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (spData != null) {
            String shareUrl = buildShareUrl(spData.referUrl, "qq", "social", "android_qq_share", spData.spId, "product_");
            String title = buildTitleText();
            params.putString("title", title);
            params.putString("summary", spData.storeName);
            params.putString("targetUrl", shareUrl);
            params.putString("imageUrl", spData.imgUrl);
        }
        params.putString("appName", getString(R.string.app_name));
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        handler.post(() -> postQqShare(params));
    }

    private void postQqShare(Bundle params) {
        tencentApi.shareToQQ(getActivity(), params, tencentShareListener);
    }

    /**
     * Same as the QQ share except that Qzone takes its image as a list of URLs and no app name is
     * sent.
     */
    @Override
    protected void shareToQzone() {
        if (!AppChecker.isQqInstalled(context)) {
            return;
        }
        DealNavigator.recordShare(context, "qqzone");
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (spData != null) {
            String shareUrl = buildShareUrl(spData.referUrl, "qq", "social", "android_qzone_share", spData.spId, "product_");
            String title = buildTitleText();
            params.putString("title", title);
            params.putString("summary", spData.storeName);
            params.putString("targetUrl", shareUrl);

            ArrayList<String> imgUrls = new ArrayList<>();
            imgUrls.add(spData.imgUrl);
            params.putStringArrayList("imageUrl", imgUrls);
        }
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        handler.post(() -> postQzoneShare(params));
    }

    private void postQzoneShare(Bundle params) {
        tencentApi.shareToQzone(getActivity(), params, tencentShareListener);
    }

    /**
     * Builds the Weibo text as title, the localized detail prefix, the share link and a fixed
     * footer, then starts the share through the result launcher; the returned disposable, when
     * present, joins the fragment's collection.
     */
    private void shareSpToWeibo() {
        if (getContext() == null) {
            return;
        }
        if (!hasData()) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(context) ? "数据未初始化" : "init error");
        }
        String sharePic = spData.imgUrl;
        String shareUrl = buildShareUrl(spData.referUrl, "weibo", "social", "android_weibo_share", spData.spId, "product_");
        String title = buildTitleText();
        DealNavigator.recordShare(context, "weibo");
        String defaultText = title + (AppSettings.isNewsChannelEnabled(context) ? "详情请看:" : "Detail:") + shareUrl + " " + "(来自 @示例应用  Android客户端下载地址:http://t.example/app )";
        Disposable disposable = WeiboShareHelper.share(getContext(), resultLauncher, defaultText, title, shareUrl, sharePic);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Shows the share panel rather than resetting a list. The panel is created once with the
     * current data and reused, while cacheHelper is rebuilt on every call.
     */
    protected void resetListPage() {
        if (!checkDataReady(true)) {
            return;
        }

        AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-spdetail-share", AnalyticsParams.of("spdetail"));

        // Clearing the ShareHelper makes later success callbacks complete through the panel only.
        progressHelper = null;

        if (sharePanel == null) {
            sharePanel = new SharePopupWindow(context, spData, aggInfo);
            sharePanel.setOnItemListener(itemListenerInit);
        }
        ShareInfo.ShareTarget target = buildSharePlatform();
        cacheHelper.setSharePlatform(target);

        sharePanel.setShareData(cacheHelper);
        sharePanel.setShareSource(this);
        sharePanel.showDefaultMenu(recyclerContainer);
    }

    /**
     * Also replaces cacheHelper with a fresh ShareInfo, so callers set the platform on the
     * returned target and store it on the new cacheHelper.
     */
    private ShareInfo.ShareTarget buildSharePlatform() {
        cacheHelper = new ShareInfo();
        ShareInfo.ShareTarget target = new ShareInfo.ShareTarget();
        target.setType("sp");
        target.setDealId(spData.spId);
        return target;
    }

    /**
     * Copies the link and title line, or an empty string without data, and shows a localized
     * confirmation.
     */
    @Override
    protected void copyLink() {
        DealNavigator.recordShare(context, "copylink");
        String content = "";
        if (spData != null) {
            String shareUrl = buildShareUrl(spData.referUrl, "copylink", "social", "android_copylink_share", spData.spId, "product_");
            content = shareUrl + "\n" + buildTitleText();
        }
        ClipboardHelper.copyText(context, content, AppSettings.isNewsChannelEnabled(context) ? "已经复制到粘贴板" : "Copy success");
    }

    /**
     * Sends to the default SMS app when one is reported, otherwise to any app accepting "smsto:";
     * with no such app a toast is shown instead.
     */
    @Override
    protected void shareBySms() {
        DealNavigator.recordShare(context, "message");
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(smsToUri);
        if (hasData())
            intent.putExtra("sms_body", buildSmsText());
        intent.setAction(Intent.ACTION_SENDTO);
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);  //>=4.4 default sms app
        if (defaultSmsPackageName != null) {
            intent.setPackage(defaultSmsPackageName);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("系统中未能找到信息应用");
        }
    }

    /**
     * Opens a chooser with the title as subject and the link plus a footer as body; without data
     * the subject and body are left out.
     */
    @Override
    protected void shareByEmail() {
        DealNavigator.recordShare(context, "email");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");

        if (hasData()) {
            String title = buildTitleText();
            String shareUrl = buildShareUrl(spData.referUrl, "email", "social", "android_email_share", spData.spId, "product_");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            String detailStr = AppSettings.isNewsChannelEnabled(context) ? "详情请看:" : "Detail:";
            intent.putExtra(android.content.Intent.EXTRA_TEXT, detailStr + shareUrl + " \n\n\n" + AppLinkUtils.getShareFooter(context));
        }
        startActivity(Intent.createChooser(intent, AppSettings.isNewsChannelEnabled(context) ? "折扣分享" : "Deal"));
    }

    /**
     * Returns silently without Facebook; a successful share completes through the panel or
     * ShareHelper, errors are only printed, and a cancel does nothing.
     */
    @Override
    public void shareToFacebook() {
        if (!AppChecker.isFacebookInstalled(context)) {
            return;
        }
        if (checkDataReady(true)) {
            DealNavigator.recordShare(context, "facebook");

            ShareContent shareContent = null;
            if (spData != null) {
                String shareUrl = buildShareUrl(spData.referUrl, "facebook", "social", "android_facebook_share", spData.spId, "product_");
                String title = buildTitleText();
                shareContent = FacebookShareUtils.buildShareContent(title, spData.imgUrl, shareUrl);
            }

            FacebookShareUtils.getInstance().share(getActivity(), shareContent, new FacebookCallback<Sharer.Result>() {

                @Override
                public void onError(FacebookException error) {
                    error.printStackTrace();
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    if (sharePanel != null) {
                        sharePanel.shareDirect();
                    }
                    if (progressHelper != null) {
                        progressHelper.share();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Logs a comment action for this product after the base class submits a comment.
     */
    @Override
    protected void onCommentSubmitted() {
        //增加点评事件
        trackDealEvent("deal_comment", "");
    }

    /**
     * Blocks sending with a toast when spData is missing or has comments disabled.
     */
    @Override
    protected boolean canSendComment() {
        boolean enabled = isCommentEnabled();
        if (!enabled) {
            ToastUtils.showToast("该折扣禁止评论！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Logs under spId taken from the arguments, so it works before the detail has loaded.
     */
    private void trackDealEvent(String action, String actionType) {
        dealApi.logDealAction(action, spId, "deal_detail", actionType, "", this, null);
    }

    // 用于页面曝光
    private void trackPageView() {
        Map<String, Object> mapRip = new HashMap();
        mapRip.put("type", "sp");
        mapRip.put("fromPage", fromPage);
        mapRip.put("fromObj", fromObj);
        mapRip.put("rip", rip);
        if ("dealsearchresult".equals(rip)) {
            mapRip.put("position", position);
        }
        mapRip.put("rip_position", ripPosition);
        mapRip.put("rip_value", ripValue);
        mapRip.put("id", spId);
        mapRip.put("dealId", dealId);
        HashMap<String, Object> mapDm = new HashMap<>();
        mapDm.put("ad_type", adType);
        mapDm.put("category_value", categoryValue);
        mapDm.put("itemId", spId);
        mapDm.put("newSp", true);
        mapDm.put("res_id", extraResId);
        if (null != pageParams) {
            if (pageParams.getIndex() >= 0) mapDm.put("index", pageParams.getIndex());
            if (!TextUtils.isEmpty(pageParams.getKeyword()))
                mapDm.put("keyword", pageParams.getKeyword());
            if ("spsearchresult".equals(rip) || "dealsearchresult".equals(rip))
                mapDm.put("isFirstClick", pageParams.isFirstClick());
        }
        if (null != abTest) {
            try {
                JSONObject extraJson = new JSONObject();
                extraJson.put("abtest", AnalyticsLogger.reflectToJson(abTest));
                mapRip.put("extra", extraJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dealApi.logSpView(mapRip, mapDm);
    }

    // 用于页面停留结束（即退出页面）
    private void trackPageLeave() {
        Map<String, Object> mapSp = new HashMap();
        mapSp.put("ad_type", adType);
        mapSp.put("category_value", categoryValue);
        mapSp.put("itemId", spId);
        mapSp.put("newSp", true);
        if (null != pageParams) {
            if (pageParams.getIndex() >= 0) mapSp.put("index", pageParams.getIndex());
            if (!TextUtils.isEmpty(pageParams.getKeyword()))
                mapSp.put("keyword", pageParams.getKeyword());
        }
        mapSp.put("start", pageStartTime / 1000);
        mapSp.put("end", pageEndTime / 1000);
        mapSp.put("isClicked", isClicked);
        mapSp.put("isSlidden", isSlidden);
        HashMap<String, Object> mapRip = new HashMap<>();
        mapRip.put("id", spId);
        mapRip.put("type", "sp");
        mapRip.put("fromPage", fromPage);
        mapRip.put("fromObj", fromObj);
        mapRip.put("rip", rip);
        mapRip.put("rip_position", ripPosition);
        mapRip.put("rip_value", ripValue);
        dealApi.logDealRead(mapRip, mapSp);
    }

    /**
     * Starts a new visit: refreshes the toolbar labels, records the start time, clears the click
     * and scroll flags and, if the user has logged in since the tags were built, inserts the
     * subscribe-keyword row at the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateToolbarTexts();

        pageStartTime = System.currentTimeMillis();
        isClicked = false;
        isSlidden = false;
        // tagList and tagLayout are both set once a detail reply has been handled, so a non-null
        // tagList means tagLayout exists.
        if (null != tagList && !tagList.contains(null) && UserSession.isLoggedIn()) {
            tagList.add(0, null);
            addTagView(tagLayout, null, false);
        }
    }

    /**
     * Without data nothing is logged, so no leave event is sent; otherwise the page view is
     * tracked, the end time stored and the leave event sent.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (spData == null) return;
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.type = "sp";
        analyticsEvent.channel = "dm";
        analyticsEvent.label = spId + "-" + spData.getDisplayTitle();
        analyticsEvent.storeName = spData.storeName;
        if (spData.getGoogleAnalyticsInfo() != null) {
            analyticsEvent.googleCategory = spData.getGoogleAnalyticsInfo().getCategoryPath();
        }
        AnalyticsTracker.trackPageView("dm-sp-spdetail", analyticsEvent);

        pageEndTime = System.currentTimeMillis();

        trackPageLeave();
    }

    @Override
    public void onLeftTitleClick(View v) {
        closePage();
    }

    @Override
    public void onSedRightTitleClick(View v) {
        SearchLauncher.openSearchIndex(context, 0);
    }

    /**
     * Unregisters the receiver and stops the countdown before base teardown, then disposes pending
     * repository requests.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shareResultReceiver);
        timeDownView.cancel();
        super.onDestroy();
        spApi.disposeRequests();
    }

    /**
     * The back button and the dialog buttons work without data; every other id needs spData. Each
     * direct share button logs its action, clears the panel, builds a fresh share target, reports
     * the share count through a new ShareHelper and then starts the share.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                closePage();
                return;
            case R.id.cancel_btn:
            case R.id.ok_btn:
                disclosureDialog.dismiss();
                return;
            default:
                break;
        }
        if (!checkDataReady(true)) {
            return;
        }
        switch (view.getId()) {
            case R.id.imagebtn_more:
                resetListPage();
                break;
            case R.id.sinaweibo_share:
                trackDealEvent("deal_share", "weibo");
                sharePanel = null;
                ShareInfo.ShareTarget targetWeibo = buildSharePlatform();
                targetWeibo.setPlatform("weibo");
                cacheHelper.setSharePlatform(targetWeibo);
                progressHelper = new ShareHelper(getActivity(), recyclerContainer, cacheHelper);
                progressHelper.setStatisticsListener(this);
                progressHelper.reportShareCount();
                shareSpToWeibo();
                break;
            case R.id.wechat_share:
                trackDealEvent("deal_share", "wechatfriend");
                // A missing WeChat app only shows a toast here; shareToWechat then returns without
                // sharing.
                if (!AppChecker.isAppInstalled(context, AppChecker.PACKAGE_WECHAT)) {
                    ToastUtils.showToast("微信客户端未安装");
                }
                sharePanel = null;
                ShareInfo.ShareTarget targetWechat = buildSharePlatform();
                targetWechat.setPlatform("wechat");
                cacheHelper.setSharePlatform(targetWechat);
                progressHelper = new ShareHelper(getActivity(), recyclerContainer, cacheHelper);
                progressHelper.setStatisticsListener(this);
                progressHelper.reportShareCount();
                shareToWechat(false);
                break;
            case R.id.wechat_timeline_share:
                trackDealEvent("deal_share", "wechat");
                if (!AppChecker.isAppInstalled(context, AppChecker.PACKAGE_WECHAT)) {
                    ToastUtils.showToast("微信客户端未安装");
                }
                sharePanel = null;
                ShareInfo.ShareTarget targetMomentWechat = buildSharePlatform();
                targetMomentWechat.setPlatform("wechatfriend");
                cacheHelper.setSharePlatform(targetMomentWechat);
                progressHelper = new ShareHelper(getActivity(), recyclerContainer, cacheHelper);
                progressHelper.setStatisticsListener(this);
                progressHelper.reportShareCount();
                shareToWechat(true);
                break;
            default:
                break;
        }
    }

    /**
     * The toolbar update is posted to the handler rather than run in the calling thread.
     */
    @Override
    public void onShareCount(final int shareNum) {
        handler.post(() -> updateShareNum(shareNum));
    }

    /**
     * Completes a share through whichever helper exists: the panel, the ShareHelper or both.
     */
    public void onShareSuccess() {
        if (sharePanel != null) {
            sharePanel.shareDirect();
        }
        if (progressHelper != null) {
            progressHelper.share();
        }
    }

    /**
     * Logs the comment click before the base class opens the comment, only when data is loaded.
     */
    @Override
    protected void openCommentById(String commentId) {
        if (checkDataReady(true)) {
            AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-spdetail-comment", AnalyticsParams.of("spdetail"));

            super.openCommentById(commentId);
        }
    }

    /**
     * Message 11 shows the "submitted" confirmation when the fragment still has a context; every
     * message closes the progress dialog, and any exception is only printed.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        try {
            switch (msg.what) {
                case 11:
                    if (getContext() != null) {
                        disclosureDialog.reset();
                        disclosureDialog.setTitleText("提交成功");
                        disclosureDialog.setMessageText(getString(R.string.tips_disclosure_submit_success));
                        disclosureDialog.setPositiveText("好的，我知道了");
                        disclosureDialog.hideNegativeButton();
                        disclosureDialog.show();
                    }
                    break;
            }
            dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful result for request 30000 that carries an "id" extra triggers message 11.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 30000 && data != null) {
            try {
                if (data.hasExtra("id")) {
                    handler.sendEmptyMessage(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a failed detail request switches to the error state; any failure closes the progress
     * dialog.
     */
    @Override
    public void onRequestFailure(Object data, Object method) {
        super.onRequestFailure(data, method);
        if ("api_sp_detail".equals(method)) {
            showLoadingBar(0, false);
        }
        dismissLoading();
    }

    /**
     * Task 0 loads the detail and task 4 loads a 20-item guess-like page at pageNo; other task
     * numbers do nothing.
     */
    @Override
    protected void doBackgroundTask(int whichTask) {
        if (whichTask == 0) {
            spApi.loadDetail(spId, discountId, this, "api_sp_detail");
        } else if (whichTask == 4) {
            spApi.loadGuessLike(spId, pageNo, 20, this, "guess_like_sp_list");
        }
    }

    /**
     * Registers for the "loginok" and WeChat share-success actions on the app-local broadcast
     * manager; onDestroy unregisters the receiver.
     */
    private void registerShareReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("loginok");
        receiverFilter.addAction("com.tencent.wxop.share.success");
        localBroadcastManager.registerReceiver(shareResultReceiver, receiverFilter);
    }
}
