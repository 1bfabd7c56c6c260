/*
 * Shows the detail screen for a local event as one vertical list: a header, a sticky tab bar,
 * ticket rows, an HTML description, a purchase notice with services and a note, then comments,
 * with a bottom toolbar for comments, favorite, share and buy. Loading starts in doBackgroundTask.
 * The reply comes back in handleResponse, is posted to the handler, and is handled in onMessage,
 * which stores detail and calls bindData to refill the shared lists and notify each section. The
 * scroll listener and the tab clicks use the same row arithmetic built from the section adapters'
 * item counts. Every share fills the shared shareParams before the tracked link is built. Buying
 * needs a login, and a login started for it resumes through request code 103.
 */
package com.draleren.expressnews.local.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Goods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.StoreInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.utils.CalendarHelper;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.ShareHelper;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.local.LocalShareSupport;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;

import com.yanzhenjie.permission.PermissionListener;

import com.tencent.tauth.Tencent;

import calendar.CalendarEventModel;
import common.ServiceItem;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;

import social.AppLinkUtils;
import social.WeiboShareUtils;

import app.install.AppChecker;
import app.deeplink.DeepLinkRouter;
import app.deeplink.ShareSdkHelper;
import app.model.ShareInfo;
import app.response.AlbumRequest;
import app.deal.FavoriteDealApi;
import app.response.DataResponse;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.image.ImageUrls;
import api.user.HistoryRecorder;
import deal.venue.widget.TrackingUtils;
import analytics.AnalyticsLogger;
import config.BuildConfig;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import display.DensityUtils;
import fbshare.FacebookShareUtils;
import com.facebook.share.Sharer;
import local.deal.detail.LocalHeaderView;
import executor.AsyncTaskRunner;
import navigation.DealNavigator;
import com.mb.library.utils.time.DateTimeUtil;
import sheet.ActionSheet;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Extends the comment fragment for LocalDeal. The toolbar listener routes bottom bar taps, and the
 * two LocalShareSupport interfaces receive quick share channel picks and share counts.
 */
public class LocalEventDetailFragment extends DetailCommentFragment<LocalDeal>
        implements BottomToolbar.OnItemClickListener, LocalShareSupport.ShareListener,
        LocalShareSupport.ShareCallback {
    private TextView commentTitleView;
    private ImageView backButton, askButton, moreButton;

    private RelativeLayout titleHintLayout;
    private TextView titleHintText;
    private View titleViewLine;

    private MagicIndicator magicIndicator;
    private FragmentContainerHelper indicatorHelper;
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Set by a tab click just before its programmatic scroll and cleared by any touch down or move
     * on the list. While it is set, onScrolled leaves the tab highlight and title bar alone, so
     * the scroll that a tab starts can't reselect a different tab partway through.
     */
    private boolean tabSwitching = false;
    /**
     * Becomes true on the first drag or tab click and is never cleared here. Until then,
     * onScrolled keeps the title bar transparent whatever the position.
     */
    private boolean userScrolling = false;

    /**
     * The section adapters are kept as fields because their item counts set the row bounds that
     * both onScrolled and selectTab compute.
     */
    private TicketSubAdapter ticketAdapter;
    private WebView webView;
    private SingleViewSubAdapter webAdapter;
    private SingleViewSubAdapter purchaseNoticeAdapter;
    private ServiceSubAdapter serviceAdapter;
    private SingleViewSubAdapter noteAdapter;

    /**
     * These same list instances are handed to the ticket and service adapters, so bindData clears
     * and refills them in place rather than replacing them.
     */
    private ArrayList<Goods> goodsList = new ArrayList<>();
    private ArrayList<ServiceItem> serviceList = new ArrayList<>();
    private TextView noteTextView;

    private Context activityContext;
    /**
     * Null until the first detail response arrives. Most actions check it and either show a toast
     * or return early.
     */
    private LocalDeal detail;

    private BroadcastReceiver orderCompleteReceiver;
    /**
     * True while a description link may be opened. openDetailLink clears it and a delayed task
     * sets it back after 500 ms.
     */
    private boolean shareCooldown = true;
    /**
     * The last first-visible row seen by onScrolled. It keeps its old value when the layout
     * manager isn't a LinearLayoutManager.
     */
    private int firstVisiblePosition = 0;
    /**
     * One UTM object reused by every share. The listeners set type, id and campaign prefix, and
     * each share method then sets campaign, source and medium. All of these must be set before
     * generateShareRefer runs, because they go into the built link.
     */
    private ShareInfo.UtmParams shareParams = new ShareInfo.UtmParams();
    private LocalHeaderView headerView;
    private SmartRefreshLayout refreshLayout4;
    private Tencent tencentShareApi;

    /**
     * Handles picks from the full share panel opened by showMoreShare. Each platform is tracked
     * under deal_share with its own channel name and then shared through the matching method.
     */
    private final SharePopupWindow.ShareItemListener shareItemListener =
            new SharePopupWindow.ShareItemListener() {
                @Override
                public void onItemSelected(SharePopupWindow.SharePlatform platform) {
                    if (detail == null) {
                        ToastUtils.showToast("数据未初始化...");
                        if (sharePanel != null) sharePanel.dismiss();
                        return;
                    }
                    // Fields common to every platform, set before the platform method adds its
                    // own.
                    shareParams.type = "event";
                    shareParams.typeId = resId;
                    shareParams.campaignPre = "local";
                    switch (platform) {
                        case WECHAT:
                            trackEvent("deal_share", "wechatfriend");
                            // Each WeChat share gets a new id from the current time in ms, kept in
                            // the fragment and in App.wechatShareTag.
                            LocalEventDetailFragment.this.wxShareId = "WX" + System.currentTimeMillis();
                            App.wechatShareTag = LocalEventDetailFragment.this.wxShareId;
                            shareToWechat(false);
                            break;
                        case WECHAT_TIMELINE:
                            trackEvent("deal_share", "wechat");
                            LocalEventDetailFragment.this.wxShareId = "WX" + System.currentTimeMillis();
                            App.wechatShareTag = LocalEventDetailFragment.this.wxShareId;
                            shareToWechat(true);
                            break;
                        case WEIBO:
                            trackEvent("deal_share", "weibo");
                            shareToWeibo2();
                            break;
                        case QQ:
                            trackEvent("deal_share", "qq");
                            shareToQq();
                            break;
                        case QQZ:
                            trackEvent("deal_share", "qqzone");
                            shareToQzone();
                            break;
                        case FACEBOOK:
                            trackEvent("deal_share", "facebook");
                            shareToFacebook();
                            break;
                        case SMS:
                            trackEvent("deal_share", "message");
                            shareBySms();
                            break;
                        case EMAIL:
                            trackEvent("deal_share", "email");
                            shareByEmail();
                            break;
                        case COPY:
                            trackEvent("deal_share", "copylink");
                            copyLink();
                            break;
                    }
                }
            };

    /**
     * The ticket chosen in the ticket list. It is kept so that a login started with request code
     * 103 can resume the order with it; buyNow clears it.
     */
    private Goods selectedGoods = null;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_back) {
            ((Activity) activityContext).finish();
        } else if (id == R.id.imagebtn_ask) {
            // Ask opens a contact screen, with ServiceType always set to "0" here.
            Intent intent = new Intent(activityContext, ContactActivity.class);
            intent.putExtra("ServiceType", "0");

            if (detail != null && detail.local != null && detail.local.getLocalEvent() != null) {
                StoreInfo info = detail.local.getLocalEvent();
                if (info != null) {
                    // The event info travels through the DataHolder singleton under this key. The
                    // intent extra only carries the key name for the receiving screen to look up.
                    DataHolder.getInstance().put("LocalEvent", info);
                    intent.putExtra("LocalEvent", "LocalEvent");
                }
            }
            startActivity(intent);
        } else if (id == R.id.imagebtn_more) {
            showMapMenu();
        } else if (id == R.id.item_address_more) {
            openVenueMap();
        } else if (id == R.id.item_add_to_calendar) {
            Dialog dialog;
            // Calendar prompt: a dialog 72% of the screen width with a transparent window
            // background. Outside taps are turned off, so only its two buttons close it.
            View dialogView = LayoutInflater.from(activityContext).inflate(R.layout.alert_dialog_ask, null);
            dialogView.setMinimumWidth((int) (App.screenWidth * 0.72F));
            dialog = new Dialog(activityContext);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            TextView info = (TextView) dialogView.findViewById(R.id.item_content);
            TextView cancel = (TextView) dialogView.findViewById(R.id.btn_cancle);
            TextView confirm = (TextView) dialogView.findViewById(R.id.btn_ok);
            info.setText("是否添加提醒到系统日历？");
            cancel.setText("关闭");
            confirm.setText("添加");
            cancel.setOnClickListener(v1 -> dismissDialog(dialog, v1));

            // Confirm dismisses the dialog and then either adds the event at once or asks for
            // calendar permissions first.
            confirm.setOnClickListener(v1 -> confirmCalendarPermission(dialog, v1));

            if (detail != null) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = detail.dealId;
                AnalyticsTracker.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Calender), null, event);
            }
            dialog.show();

        }
    }

    @Override
    protected boolean canShowComments(LocalDeal detail) {
        return !detail.commentDisabled;
    }

    @Override
    protected int getPreviewCount(LocalDeal detail) {
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean isHotComment(LocalDeal detail, boolean isPopular) {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activityContext = context;
    }

    @Override
    public void onDestroy() {
        unregisterOrderReceiver();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (detail != null && detail.local != null) {
            String city = "";
            LocalCity mCity = detail.local.city;
            if (mCity != null) {
                city = mCity.getNameEn();
                if (TextUtils.isEmpty(city)) {
                    city = detail.local.city.getName();
                }
            }
            ArrayList<String> pairs = new ArrayList<>();
            pairs.add(city);
            pairs.add(detail.dealId);
            pairs.add(detail.titleEx);
            TrackingUtils.trackPageView(activityContext, "local-event-tickets-detail" + TrackingUtils.joinSegments(pairs), city, "");
        }
        super.onPause();
    }

    @Override
    public int getCommentType2() {
        return R.id.local_event_detail_root;
    }

    @Override
    public int getInputViewId() {
        return R.id.local_event_detail_root;
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_event_detail_layout;
    }

    @Override
    protected int getHeightViewId() {
        return R.id.view_status;
    }

    @Override
    protected void showMoreShare() {
        progressHelper = null;
        try {
            if (sharePanel == null) {
                sharePanel = new SharePopupWindow(activityContext);
                sharePanel.setOnItemListener(shareItemListener);
            }
            cacheHelper = new ShareInfo();
            ShareInfo.ShareTarget tag = new ShareInfo.ShareTarget();
            tag.setType("local");
            tag.setDealId(resId);
            tag.setIncreased(false);
            cacheHelper.setSharePlatform(tag);
            sharePanel.shareData = cacheHelper;
            sharePanel.setShareSource(this);
            sharePanel.showDefaultMenu(recyclerView);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCommentSubmitted() {
        trackEvent("deal_comment", "");
    }

    @Override
    public void onToolbarItemClick(int itemType) {
        if (detail == null) {
            ToastUtils.showToast("数据未初始化...");
            return;
        }
        switch (itemType) {
            case 16:
                openCommentList();
                break;
            case 4096:
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = detail.dealId;
                AnalyticsTracker.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Save), null, event);

                // Toggles on the cached isFav flag. The count and checked state change for good
                // only when the server reply reaches onMessage.
                if (isFavorite()) {
                    unfavorite();
                } else {
                    favorite();
                    trackEvent("deal_fav", "");
                }
                break;
            case 1:
                AnalyticsEvent event3 = new AnalyticsEvent();
                event3.label = detail.dealId;
                AnalyticsTracker.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Share), null, event3);
                showMoreShare();
                break;
            case 65536:
                buyNow();
                break;
        }
    }

    @Override
    protected void openCommentById(String commentId) {
        if (detail == null) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.label = detail.dealId;
        AnalyticsTracker.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Comment), null, event);
        super.openCommentById(commentId);
    }

    @Override
    public void onShareChannelSelected(LocalShareSupport.ShareChannel channel) {
        if (detail == null) {
            ToastUtils.showToast("数据未初始化...");
            return;
        }
        sharePanel = null;
        cacheHelper = new ShareInfo();
        ShareInfo.ShareTarget tag = new ShareInfo.ShareTarget();
        tag.setType("local");
        tag.setDealId(resId);
        cacheHelper.setSharePlatform(tag);

        shareParams.type = "event";
        shareParams.typeId = resId;
        shareParams.campaignPre = "local";

        switch (channel) {
            case WECHAT:
                trackEvent("deal_share", "wechatfriend");
                if (!AppChecker.isAppInstalled(activityContext, AppChecker.PACKAGE_WECHAT)) {
                    ToastUtils.showToast("微信客户端未安装");
                }
                cacheHelper.getSharePlatform().setPlatform("wechat");
                // The helper gets this fragment as its statistics listener and reports the share
                // count before the share itself starts.
                progressHelper = new ShareHelper((Activity) activityContext, recyclerView, cacheHelper);
                progressHelper.setStatisticsListener(this);
                progressHelper.reportShareCount();
                shareToWechat(false);
                break;
            case WECHAT_TIMELINE:
                trackEvent("deal_share", "wechat");
                if (!AppChecker.isAppInstalled(activityContext, AppChecker.PACKAGE_WECHAT)) {
                    ToastUtils.showToast("微信客户端未安装");
                }
                cacheHelper.getSharePlatform().setPlatform("wechatfriend");
                progressHelper = new ShareHelper((Activity) activityContext, recyclerView, cacheHelper);
                progressHelper.setStatisticsListener(this);
                progressHelper.reportShareCount();
                shareToWechat(true);
                break;
            case SINAWEIBO:
                trackEvent("deal_share", "weibo");
                cacheHelper.getSharePlatform().setPlatform("weibo");
                progressHelper = new ShareHelper((Activity) activityContext, recyclerView, cacheHelper);
                progressHelper.setStatisticsListener(this);
                progressHelper.reportShareCount();
                shareToWeibo2();
                break;
            case MORE:
                // MORE opens the full panel, which takes over reporting from here.
                showMoreShare();
                break;
        }
    }

    @Override
    protected void updateLineVisibility(boolean isLineInited) {
        super.updateLineVisibility(isLineInited);

        if (adapter != null) {
            adapter.setPidEnabled(isLineInited);
            emptyCommentView.findViewById(R.id.head_listhead).setVisibility(isLineInited ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initLayout() {
        View v = getView();
        refreshLayout4 = (SmartRefreshLayout) v.findViewById(R.id.smart_refresh_layout);
        // Only pull-to-refresh is used. It reloads the whole detail through action 0.
        refreshLayout4.setEnableLoadMore(false);
        refreshLayout4.setOnRefreshListener(refreshLayout -> refreshData(refreshLayout));
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        titleHintLayout = (RelativeLayout) v.findViewById(R.id.title_hint_layout);
        titleHintText = (TextView) v.findViewById(R.id.title_hint_text);
        titleViewLine = v.findViewById(R.id.title_view_line);

        commentToolbar = (BottomToolbar) v.findViewById(R.id.bottom_toolbar);
        commentToolbar.setItemClickListener(this);
        // 4113 is 4096 + 16 + 1, the favorite, comment and share item ids. The buy item is shown
        // separately by updateBuyButton.
        commentToolbar.setVisibleItems(4113);

        backButton = (ImageView) v.findViewById(R.id.btn_back);
        askButton = (ImageView) v.findViewById(R.id.imagebtn_ask);
        moreButton = (ImageView) v.findViewById(R.id.imagebtn_more);
        backButton.setOnClickListener(this);
        askButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // Touches clear tabSwitching, so the user's own scrolling drives the tabs again.
        recyclerView.setOnTouchListener((v1, event) -> handleListTouch(v1, event));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    RecyclerView.LayoutManager manager = LocalEventDetailFragment.this.recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        firstVisiblePosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    }
                    if (!tabSwitching) {
                        if (userScrolling) {
                            // At row 0 the bar stays transparent only while the header's top sits
                            // exactly at the list's top. Any offset, or a missing child that
                            // leaves the location at 0, turns it solid.
                            if (firstVisiblePosition == 0) {
                                View child = manager.getChildAt(0);
                                int[] listLocation = new int[2];
                                LocalEventDetailFragment.this.recyclerView.getLocationOnScreen(listLocation);
                                int[] childLocation = new int[2];
                                if (child != null) {
                                    child.getLocationOnScreen(childLocation);
                                }
                                if (listLocation[1] == childLocation[1]) {
                                    setTitleBarTransparent();
                                } else {
                                    setTitleBarSolid();
                                }
                            } else {
                                setTitleBarSolid();

                                // Section boundaries: ticket header and indicator rows come first
                                int ticketTotal = 0;
                                if (LocalEventDetailFragment.this.ticketAdapter != null) {
                                    // The +2 counts the header row at position 0 and the sticky
                                    // indicator at position 1, so tickets start at position 2. For
                                    // example, a ticket count of 4 gives ticketTotal 6.
                                    ticketTotal = LocalEventDetailFragment.this.ticketAdapter.getItemCount() + 2;
                                }

                                int webTotal = 0;
                                if (LocalEventDetailFragment.this.webAdapter != null) {
                                    // Each total is a running end position. With a web count of 1
                                    // and ticketTotal 6, webTotal becomes 7.
                                    webTotal = LocalEventDetailFragment.this.webAdapter.getItemCount() + ticketTotal;
                                }

                                // Purchase notice, service grid and note all belong to the third
                                // tab, so their counts add into one bound. For example, 1 + 3 + 1
                                // on top of 7 gives noteTotal 12.
                                int noteTotal = 0;
                                if (LocalEventDetailFragment.this.purchaseNoticeAdapter != null) {
                                    noteTotal = LocalEventDetailFragment.this.purchaseNoticeAdapter.getItemCount() + webTotal;
                                }
                                if (LocalEventDetailFragment.this.serviceAdapter != null) {
                                    noteTotal += LocalEventDetailFragment.this.serviceAdapter.getItemCount();
                                }
                                if (LocalEventDetailFragment.this.noteAdapter != null) {
                                    noteTotal += LocalEventDetailFragment.this.noteAdapter.getItemCount();
                                }

                                // The tab follows the first visible row. [2, ticketTotal) selects
                                // tickets, [ticketTotal, webTotal) selects details, [webTotal,
                                // noteTotal) selects purchase notice, and noteTotal or later
                                // selects comments. These bounds must match the positions
                                // selectTab scrolls to.
                                if (firstVisiblePosition >= 2 && firstVisiblePosition < ticketTotal) {
                                    // With the numbers above, row 5 selects tab 0, row 6 tab 1,
                                    // rows 7 to 11 tab 2, and row 12 or later tab 3. Row 1, the
                                    // indicator, falls in no range and leaves the tab unchanged.
                                    indicatorHelper.handlePageSelected(0);
                                } else if (firstVisiblePosition >= ticketTotal && firstVisiblePosition < webTotal) {
                                    indicatorHelper.handlePageSelected(1);
                                } else if (firstVisiblePosition >= webTotal && firstVisiblePosition < noteTotal) {
                                    indicatorHelper.handlePageSelected(2);
                                } else if (firstVisiblePosition >= noteTotal) {
                                    indicatorHelper.handlePageSelected(3);
                                }
                            }
                        } else {
                            setTitleBarTransparent();
                        }
                    }
                } catch (Exception e) {
                    // A failure in the position math is only logged; the scroll itself goes on.
                    e.printStackTrace();
                }
            }
        });
        // setupAdapters runs after the base list setup and installs its own VirtualLayoutManager
        // and delegate adapter.
        setupRecyclerView(recyclerView);
        setupAdapters();
        moreButton.setVisibility(View.VISIBLE);
        titleHintText.setTypeface(Typeface.DEFAULT);
        updateBuyButton();
        updateTitleHint();
    }

    private void refreshData(RefreshLayout refreshLayout) {
        // Reloads the whole detail. The refresh spinner is stopped in onMessage or in
        // onRequestFailure.
        doBackgroundTask(0);
    }

    private boolean handleListTouch(View v, MotionEvent event) {
        // Returns false so the list still receives every touch. ACTION_UP also calls performClick
        // for accessibility.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                tabSwitching = false;
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                break;
        }
        return false;
    }

    private void setupAdapters() {
        // The order of adapters fixes the row positions: header at 0, sticky indicator at 1, then
        // tickets, the description, the purchase notice with services and note, and finally the
        // comment title, list and empty view. onScrolled and selectTab both assume this order.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activityContext);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        addHeaderSection(adapters);
        addIndicatorSection(adapters);
        addTicketSection(adapters);
        addWebSection(adapters);
        addPurchaseNoticeSection(adapters);

        addCommentSection(adapters);

        delegateAdapter.setAdapters(adapters);
    }

    private void addHeaderSection(LinkedList<DelegateAdapter.Adapter> adaptersList) {
        // A single row for the header view, with 10 dp below it.
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginBottom(DensityUtils.dpToPx(10.0F));
        SingleViewSubAdapter headerAdapter = new SingleViewSubAdapter(activityContext, layoutHelper, 1);
        headerView = new LocalHeaderView(activityContext);
        headerView.setOnClickListener(this);
        View header = headerView.getView();
        headerAdapter.setView(header);
        adaptersList.add(headerAdapter);
    }

    private void addTicketSection(LinkedList<DelegateAdapter.Adapter> adaptersList) {
        LinearLayoutHelper style = new LinearLayoutHelper();
        // Bound to the shared goodsList, which bindData refills.
        ticketAdapter = new TicketSubAdapter(activityContext, style);
        ticketAdapter.setData(goodsList);
        ticketAdapter.setDealId(resId);

        View header = LayoutInflater.from(activityContext).inflate(R.layout.title_list_item, recyclerView, false);
        TextView title = (TextView) header.findViewById(R.id.item_title);
        title.setText("票种明细"); //Ticket Details
        // The title row is added through the ticket adapter itself rather than as a section of its
        // own.
        ticketAdapter.addHeader(header);

        // Ticket row clicks pass the row's item and the clicked view to onTicketBuyClick.
        ticketAdapter.setOnItemClick2Listener((position, target, item) -> onTicketBuyClick(position, target, item));

        adaptersList.add(ticketAdapter);
    }

    private void addWebSection(LinkedList<DelegateAdapter.Adapter> adaptersList) {
        // The description WebView lives inside this row. It is configured and loaded only when
        // bindData gets non-empty HTML.
        View eventDetail = LayoutInflater.from(activityContext).inflate(R.layout.local_event_webview_content, recyclerView, false);
        TextView title = (TextView) eventDetail.findViewById(R.id.item_title);
        webView = (WebView) eventDetail.findViewById(R.id.local_event_info);
        title.setText("活动详情");

        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        webAdapter = new SingleViewSubAdapter(activityContext, layoutHelper, 3);
        webAdapter.setView(eventDetail);
        adaptersList.add(webAdapter);
    }

    private void addPurchaseNoticeSection(LinkedList<DelegateAdapter.Adapter> adaptersList) {
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        View eventDetail = LayoutInflater.from(activityContext).inflate(R.layout.title_list_item, recyclerView, false);
        TextView title = (TextView) eventDetail.findViewById(R.id.item_title);
        title.setText("购票须知");
        purchaseNoticeAdapter = new SingleViewSubAdapter(activityContext, layoutHelper, 4);
        purchaseNoticeAdapter.setView(eventDetail);
        adaptersList.add(purchaseNoticeAdapter);

        // Services are laid out four to a row on a padded card with gaps between items.
        GridLayoutHelper layoutHelper1 = new GridLayoutHelper(4);
        // A white background with 25px rounded corners, set on the helper's background view.
        int serviceBackground = getResources().getColor(R.color.white);
        layoutHelper1.setLayoutViewBindListener((layoutView, helper) -> {
            GradientDrawable background = new GradientDrawable();
            background.setColor(serviceBackground);
            background.setCornerRadius(25f);
            layoutView.setBackground(background);
        });
        layoutHelper1.setPaddingTop(DensityUtils.dpToPx(15.0F));
        layoutHelper1.setPaddingRight(DensityUtils.dpToPx(20.0F));
        layoutHelper1.setPaddingBottom(DensityUtils.dpToPx(15.0F));
        layoutHelper1.setMarginBottom(DensityUtils.dpToPx(20.0F));
        layoutHelper1.setMarginTop(DensityUtils.dpToPx(12.0F));
        layoutHelper1.setHGap(DensityUtils.dpToPx(12.0F));
        serviceAdapter = new ServiceSubAdapter(activityContext, layoutHelper1);
        serviceAdapter.setData(serviceList);
        adaptersList.add(serviceAdapter);

        // The note text view is kept so bindData can set the event note.
        View eventDetail2 = LayoutInflater.from(activityContext).inflate(R.layout.local_event_item_note_content, recyclerView, false);
        noteTextView = (TextView) eventDetail2.findViewById(R.id.item_note_desc);
        BaseLayoutHelper layoutHelper2 = new SingleLayoutHelper();
        layoutHelper2.setBgColor(getResources().getColor(R.color.white));
        noteAdapter = new SingleViewSubAdapter(activityContext, layoutHelper2, 5);
        noteAdapter.setView(eventDetail2);
        adaptersList.add(noteAdapter);
    }

    private void addIndicatorSection(LinkedList<DelegateAdapter.Adapter> adaptersList) {
        // The sticky helper pins the tab bar at the top once it scrolls there.
        StickyLayoutHelper layoutHelper = new StickyLayoutHelper();
        View indictaor = LayoutInflater.from(activityContext).inflate(R.layout.magic_indicator_layout, recyclerView, false);
        indictaor.setMinimumHeight(DensityUtils.dpToPx(48.0F));
        magicIndicator = (MagicIndicator) indictaor.findViewById(R.id.magic_indicator);
        // The tabs are set up here because magicIndicator exists only in this freshly inflated
        // row.
        setupTabs();

        SingleViewSubAdapter adapter = new SingleViewSubAdapter(activityContext, layoutHelper, 2);
        adapter.setView(indictaor);
        adaptersList.add(adapter);
    }

    private void addCommentSection(LinkedList<DelegateAdapter.Adapter> adaptersList) {
        // The comment title view is kept so updateToolbarCounts can add the comment count to it.
        View commentView = LayoutInflater.from(activityContext).inflate(R.layout.title_list_item, recyclerView, false);
        commentTitleView = (TextView) commentView.findViewById(R.id.item_title);
        commentTitleView.setText("评论提问");//Comment questions;

        LinearLayoutHelper style = new LinearLayoutHelper();
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(activityContext, style, 6);
        adapter.setView(commentView);

        adaptersList.add(adapter);
        // The base-class comment list and empty-state adapter follow the title row, so comments
        // always come last.
        adaptersList.add(this.adapter);
        adaptersList.add(emptyCommentAdapter);

        // Starts with the line hidden: pid display off and the empty view's header gone.
        updateLineVisibility(false);
    }

    @Override
    public void handleResponse(Object obj, Object param) {
        super.handleResponse(obj, param);
        if ("api_detail_content".equals(param)) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = obj;
            handler.sendMessage(msg);
        } else if ("api_add_fav".equals(param)) {
            BaseBean data = (BaseBean) obj;
            if (data.getResultCode() == 0) {
                handler.sendEmptyMessage(10);
            }
        } else if ("api_del_fav".equals(param)) {
            BaseBean data = (BaseBean) obj;
            if (data.getResultCode() == 0) {
                handler.sendEmptyMessage(11);
            }
        }
    }

    @Override
    public void onRequestFailure(Object error, Object param) {
        super.onRequestFailure(error, param);
        if ("api_detail_content".equals(param)) {
            handler.post(() -> {
                refreshLayout4.finishRefresh(100);
                ToastUtils.showToast("加载失败");
            });
        } else if ("api_add_fav".equals(param)) {
        } else if ("api_del_fav".equals(param)) {
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 1: {
                Object obj = msg.obj;
                if (obj instanceof DataResponse) {
                    DataResponse response = (DataResponse) obj;
                    // Result 4004 shows the server's tip, or a local no-data string when the tip
                    // is empty, and closes the screen. It returns before the refresh spinner is
                    // stopped.
                    if (response.getResultCode() == 4004) {
                        String message = response.getTips();
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.local_no_data);
                        }
                        ToastUtils.showToast(message);
                        ((Activity) activityContext).finish();
                        return;
                    }
                    // A response without data keeps the previous detail, and only the spinner
                    // stops.
                    if (response.getResponseData() != null) {
                        detail = response.getResponseData();
                        // Order matters here: detail must be set before the header bind, bindData
                        // and the comment load, because all three read it.
                        onFirstPageLoaded(detail);
                        HistoryRecorder.getInstance(activityContext).asyncSaveLocalDeal(detail);
                        if (headerView != null) {
                            headerView.bind(detail);
                        }
                        bindData();
                        loadNormalComments();
                    }
                }
                refreshLayout4.finishRefresh(100);
                break;
            }
            // Favorite replies adjust the count by one locally rather than reloading the detail.
            case 10:
                updateFavoriteState(true);
                break;
            case 11:
                updateFavoriteState(false);
                break;
        }
    }

    @Override
    protected void loadInitialData() {
        doBackgroundTask(0);
    }

    @Override
    protected void doBackgroundTask(int action) {
        if (action == 0) {
            new AlbumRequest(activityContext).requestDetail(resId, "local", null, this, "api_detail_content");

        }
    }

    @Override
    protected void copyLink() {
        shareParams.campaign = "android_copylink_share";
        shareParams.source = "copylink";
        shareParams.medium = "social";
        DealNavigator.recordShare(activityContext, "copylink");
        ClipboardHelper.copyText(activityContext,
                ShareInfo.generateShareRefer(detail.referUrl, shareParams) + " " + detail.title,
                AppSettings.isNewsChannelEnabled(activityContext) ? "已经复制到粘贴板" : "Copy success");
    }

    @Override
    protected void shareToFacebook() {
        if (!AppChecker.isFacebookInstalled(activityContext)) {
            return;
        }
        shareParams.campaign = "android_facebook_share";
        shareParams.source = "facebook";
        shareParams.medium = "social";
        DealNavigator.recordShare(activityContext, "facebook");
        ShareContent shareContent = FacebookShareUtils.buildShareContent(null, null,
                ShareInfo.generateShareRefer(detail.referUrl, shareParams));
        FacebookShareUtils.getInstance().share((Activity) activityContext, shareContent, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result facebookShareResult) {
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

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void shareToQq() {
        if (!AppChecker.isQqInstalled(activityContext)) {
            return;
        }
        DealNavigator.recordShare(activityContext, "qq");
        StoreInfo localEvent = detail.local.localEvent;
        String address = localEvent.getAddress();
        String time = DateTimeUtil.transActivityTimezone(localEvent.getStartTime(), localEvent.getEndTime(), localEvent.getTimezone()) + "\n" + address;
        shareParams.campaign = "android_qq_share";
        shareParams.source = "qq";
        shareParams.medium = "social";
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", detail.title);
        params.putString("summary", time);
        params.putString("targetUrl", ShareInfo.generateShareRefer(detail.referUrl, shareParams));
        params.putString("imageUrl", detail.imgUrl);
        params.putString("appName", getString(R.string.app_name));

        // A new Tencent instance is created for each share, and the share call itself is posted to
        // the UI thread.
        tencentShareApi = Tencent.createInstance("YOUR_QQ_APP_ID", activityContext);
        ((Activity) activityContext).runOnUiThread(() -> sendQqShare(params));
    }

    private void sendQqShare(Bundle params) {
        tencentShareApi.shareToQQ((Activity) activityContext, params, tencentShareListener);
    }

    @Override
    protected void shareToQzone() {
        if (!AppChecker.isQqInstalled(activityContext)) {
            return;
        }
        shareParams.campaign = "android_qqzone_share";
        shareParams.source = "qq";
        shareParams.medium = "social";
        DealNavigator.recordShare(activityContext, "qqzone");
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", detail.title);
        params.putString("title", detail.title);
        params.putString("targetUrl", ShareInfo.generateShareRefer(detail.referUrl, shareParams));
        ArrayList<String> images = new ArrayList<>();
        images.add(detail.imgUrl);
        params.putStringArrayList("imageUrl", images);

        tencentShareApi = Tencent.createInstance("YOUR_QQ_APP_ID", activityContext);
        ((Activity) activityContext).runOnUiThread(() -> sendQzoneShare(params));
    }

    private void sendQzoneShare(Bundle params) {
        tencentShareApi.shareToQzone((Activity) activityContext, params, tencentShareListener);
    }

    @Override
    public void onShareCount(int count) {
        ((Activity) activityContext).runOnUiThread(() -> updateShareCount(count));
    }

    private void updateShareCount(int count) {
        // Counts of zero or less are ignored, keeping the current label and the cached count.
        if (count > 0) {
            updateShareLabel(count);
            if (detail != null) {
                detail.shareUserCount = count;
            }
        }
    }

    @Override
    protected void shareBySms() {
        shareParams.campaign = "android_text_share";
        shareParams.source = "message";
        shareParams.medium = "social";
        DealNavigator.recordShare(activityContext, "message");
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent();
        sendIntent.setData(smsToUri);
        sendIntent.putExtra("sms_body", "我在Shopora发现了一个很棒的活动【" + detail.title + "】一起去加入吧！" + ShareInfo.generateShareRefer(detail.referUrl, shareParams));
        sendIntent.setAction(Intent.ACTION_SENDTO);
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activityContext);
        if (defaultSmsPackageName != null) {
            sendIntent.setPackage(defaultSmsPackageName);
        }
        try {
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void shareByEmail() {
        shareParams.campaign = "android_email_share";
        shareParams.source = "email";
        shareParams.medium = "email";
        DealNavigator.recordShare(activityContext, "email");
        Intent data = new Intent(Intent.ACTION_SEND);
        data.setType("text/plain");
        data.putExtra(Intent.EXTRA_EMAIL, "");
        data.putExtra(Intent.EXTRA_SUBJECT, "我在Shopora发现了一个很棒的活动【" + detail.title + "】一起去加入吧！");
        String share = (AppSettings.isNewsChannelEnabled(activityContext) ? "活动详情：\n" : "Detail:")
                + ShareInfo.generateShareRefer(detail.referUrl, shareParams) + " \n\n\n"
                + AppLinkUtils.getDownloadUrl(activityContext);
        data.putExtra(Intent.EXTRA_TEXT, share);
        startActivity(Intent.createChooser(data, AppSettings.isNewsChannelEnabled(activityContext) ? "折扣分享" : "Deal"));
    }

    private void resetShareCooldown() {
        shareCooldown = true;
    }

    /**
     * Opens a description link at most once per 500 ms. The first call clears the flag and
     * schedules its reset, and later calls inside that window are dropped. Deep-link routing is
     * tried first, then a web page. It always returns true, so the WebView never loads the URL
     * itself.
     */
    private boolean openDetailLink(String url) {
        if (shareCooldown) {
            shareCooldown = false;
            handler.postDelayed(() -> resetShareCooldown(), 500);

            if (DeepLinkRouter.routeUrlWithTagFallback(activityContext, url)) {
                return true;
            }

            DeepLinkRouter.openWebPage("", url, activityContext);
        }
        return true;
    }

    @Override
    public void onActivityOk() {
        if (sharePanel != null) {
            sharePanel.shareDirect();
        }
        if (progressHelper != null) {
            progressHelper.share();
        }
    }

    @Override
    protected void shareToWechat(boolean isTimeLine) {
        if (detail == null) {
            return;
        }
        if (!AppChecker.isAppInstalled(activityContext, AppChecker.PACKAGE_WECHAT)) {
            return;
        }
        DealNavigator.recordShare(activityContext, isTimeLine ? "wechatfriend" : "wechat");
        String text;
        if (!isTimeLine) {
            StoreInfo localEvent = detail.local.localEvent;
            String address = localEvent.getAddress();
            text = DateTimeUtil.transActivityTimezone(localEvent.getStartTime(), localEvent.getEndTime(), localEvent.getTimezone()) + "\n" + address;
        } else {
            text = "";
        }
        shareParams.source = "wechat";
        shareParams.medium = "social";
        if (isTimeLine) {
            shareParams.campaign = "android_moment_share";
        } else {
            shareParams.campaign = "android_wechat_share";
        }
        // The share runs through AsyncTaskRunner, using the text captured here.
        AsyncTaskRunner.execute(() -> sendWechatShare(text, isTimeLine));
    }

    private void sendWechatShare(String text, boolean isTimeLine) {
        // The image URL is cropped through ImageUrls before sharing. The link is built from
        // shareParams as they stand at this moment.
        String imgUrl = ImageUrls.getCroppedUrl(detail.imgUrl, 300, 2);
        ShareSdkHelper.getInstance(activityContext).shareToWechat(
                ShareInfo.generateShareRefer(detail.referUrl, shareParams), detail.title, text, imgUrl, isTimeLine);
    }

    private void shareToWeibo2() {
        // Returns when the fragment is detached, and shows a toast when the detail is missing. The
        // text joins a fixed lead, the title, a detail label, the tracked link and a fixed
        // download note. A non-null Disposable returned by the share is added to disposables.
        if (getContext() == null) return;
        if (detail == null) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(activityContext) ? "数据未初始化" : "init error");
            return;
        }

        shareParams.campaign = "android_weibo_share";
        shareParams.source = "weibo";
        shareParams.medium = "social";
        DealNavigator.recordShare(activityContext, "weibo");
        String shareText = "我在Shopora发现了一个很棒的活动【" + detail.title + "】一起去加入吧！"
                + (AppSettings.isNewsChannelEnabled(activityContext) ? "详情点击:" : "Detail:")
                + ShareInfo.generateShareRefer(detail.referUrl, shareParams) + " "
                + "(来自 @折扣快讯站  Android客户端下载地址:http://app.example/download " + ")";

        final Disposable disposable = WeiboShareUtils.shareToWeibo(getActivity(), shareText, detail.imgUrl);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * The look over the header image: icons on oval press backgrounds, with the title text and the
     * bar transparent and the divider hidden.
     */
    private void setTitleBarTransparent() {
        backButton.setImageResource(R.drawable.title_icon_back);
        backButton.setBackgroundResource(R.drawable.item_press_bg_oval);
        askButton.setImageResource(R.drawable.title_icon_ask);
        askButton.setBackgroundResource(R.drawable.item_press_bg_oval);
        moreButton.setImageResource(R.drawable.title_icon_more2);
        moreButton.setBackgroundResource(R.drawable.item_press_bg_oval);

        titleHintText.setTextColor(getResources().getColor(R.color.transparent));
        titleHintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleViewLine.setVisibility(View.GONE);
    }

    /**
     * The look once content scrolls under the bar: pressed-style icons without press backgrounds,
     * a light grey bar, readable title text and a faint divider.
     */
    private void setTitleBarSolid() {
        backButton.setImageResource(R.drawable.title_icon_back_pressed);
        backButton.setBackgroundResource(0);
        askButton.setImageResource(R.drawable.title_icon_ask_pressed);
        askButton.setBackgroundResource(0);
        moreButton.setImageResource(R.drawable.title_icon_more2_pressed);
        moreButton.setBackgroundResource(0);
        titleHintText.setTextColor(getResources().getColor(R.color.text_color_33));
        // Alpha 249 out of 255 keeps the bar almost opaque.
        titleHintLayout.setBackgroundColor(Color.argb(249, 245, 245, 245));
        titleViewLine.setBackgroundColor(Color.argb(25, 0, 0, 0));
        titleViewLine.setVisibility(View.VISIBLE);
    }

    public static LocalEventDetailFragment newInstance(String id, int complaintResId) {
        // Builds the fragment arguments. The id goes under extra_res_id and the second argument
        // under extra_event_id; the type keys and the complaint type 306 are fixed for every
        // instance.
        Bundle args = new Bundle();
        LocalEventDetailFragment fragment = new LocalEventDetailFragment();
        args.putString("extra_type", "local_event");
        args.putString("extra_res_type", "local");
        args.putString("extra_res_id", id);
        args.putInt("extra_event_id", complaintResId);
        args.putInt("extra_complaint_res_type", 306);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs each time description HTML is loaded. Long presses are consumed, JavaScript is turned
     * on, file URLs can't reach other files or origins, and a JsBridge is exposed to page script
     * under the name imageListener.
     */
    private void setupWebView() {
        webView.setOnLongClickListener((v) -> {
            return true;
        });

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.addJavascriptInterface(new JsBridge(activityContext), "imageListener");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // JavaScript is turned on again after each page finishes loading.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (openBaoliaoUrlIfNeeded(url, activityContext)) {
                    return true;
                }
                if (detail != null) {
                    String city = "";
                    if (detail.local != null && detail.local.city != null) {
                        city = detail.local.city.getUrl();
                    }
                    AnalyticsEvent event = new AnalyticsEvent();
                    // With city URL "sf" and deal id "42" the label is Local-sf-42; without a city
                    // URL it is Local-42.
                    event.label = "Local-" + (TextUtils.isEmpty(city) ? "" : (city + "-")) + detail.dealId;
                    AnalyticsTracker.trackEvent("LocalDeal", "LocalContent", null, event);
                }
                trackEvent("deal_click", AnalyticsLogger.dealContent);
                return openDetailLink(url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Holds the methods that page script calls through the imageListener name. WebView invokes
     * them on a thread of its own, not on the UI thread.
     */
    class JsBridge {
        private Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void jump2Detail(String url) {
            try {
                ((Activity) activityContext).runOnUiThread(() -> openDetailLink(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openImage(String src) {
            if (detail != null) {
                String city = "";
                if (detail.local != null && detail.local.city != null) {
                    city = detail.local.city.getUrl();
                }
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = "Local-" + (TextUtils.isEmpty(city) ? "" : (city + "-")) + detail.dealId;
                AnalyticsTracker.trackEvent("LocalDeal", "PribenexInDeal", null, event);
            }
            int position = -1;
            try {
                if (detail != null && detail.contentImages != null) {
                    position = detail.contentImages.indexOf(src);
                }
                if (position >= 0) {
                    Intent intent = new Intent(activityContext, BelvonorImagePreviewAct.class);
                    intent.putExtra("position", position);
                    intent.putExtra("datas", detail.contentImages);
                    intent.putExtra("type", "local");
                    intent.putExtra("deal", detail);

                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupTabs() {
        // Four fixed tabs: tickets, details, purchase notice and comments. Their indexes must
        // match the ranges in onScrolled and the cases in selectTab.
        tabTitles = new ArrayList<>();
        tabTitles.add("票种明细");
        tabTitles.add("活动详情");
        tabTitles.add("购票须知");
        tabTitles.add("评论提问");

        // FragmentContainerHelper drives the indicator without a ViewPager; handlePageSelected
        // moves the highlight.
        indicatorHelper = new FragmentContainerHelper();
        indicatorHelper.attachMagicIndicator(magicIndicator);
        magicIndicator.setBackgroundColor(Color.WHITE);

        final CommonNavigator commonNavigator = new CommonNavigator(activityContext);
        // Adjust mode spreads the four titles across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.dpToPx(30.0F));
                indicator.setLineHeight(DensityUtils.dpToPx(1.5F));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.color_gray_6b));
                titleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                titleView.setTextSize(14);
                titleView.setText(tabTitles.get(index));
                titleView.setOnClickListener(v -> selectTab(index, v));
                titleView.setPadding(DensityUtils.dpToPx(activityContext, 12.5), 0, DensityUtils.dpToPx(activityContext, 12.5), 0);
                return titleView;
            }

            // Highlights the tab, then scrolls so the section's first row sits 89 dp below the
            // top. Setting tabSwitching stops onScrolled from reselecting tabs while the list
            // moves, and the bar is forced solid.
            private void selectTab(int index, View v) {
                indicatorHelper.handlePageSelected(index);

                tabSwitching = true;
                userScrolling = true;
                setTitleBarSolid();

                // Each later tab starts after all sections of the earlier tabs
                int offsetY = 0;
                switch (index) {
                    case 0:
                        break;
                    case 3:
                        if (purchaseNoticeAdapter != null) {
                            offsetY += purchaseNoticeAdapter.getItemCount();
                        }
                        if (serviceAdapter != null) {
                            offsetY += serviceAdapter.getItemCount();
                        }
                        if (noteAdapter != null) {
                            offsetY += noteAdapter.getItemCount();
                        }
                        // fall through
                    case 2:
                        if (webAdapter != null) {
                            offsetY += webAdapter.getItemCount();
                        }
                        // fall through
                    case 1:
                        if (ticketAdapter != null) {
                            offsetY += 2;
                            offsetY += ticketAdapter.getItemCount();
                        }
                        break;
                    default:
                        // An unknown index scrolls nothing, although the highlight and the title
                        // bar have already changed.
                        return;
                }

                // Tab 0 always goes to row 2, the first ticket row. With counts of 4 tickets, 1
                // web row and 1, 3 and 1 for the notice, services and note, tab 1 goes to 6, tab 2
                // to 7 and tab 3 to 12. These are the same bounds onScrolled uses.
                int finalOffsetY = index == 0 ? 2 : offsetY;
                RecyclerViewUtils.scrollToPositionWithOffsetAndRelayout(recyclerView, finalOffsetY, DensityUtils.dpToPx(89.0F), index != 0);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Sets the bar title and the toolbar labels, where counts above zero replace the default
     * words. Once the detail exists, the more button shows only when the event has a type.
     */
    private void updateTitleHint() {
        titleHintText.setText("活动详情");
        String commentStr = "评论";
        String shareStr = "分享";
        String favStr = "收藏";
        if (detail != null) {
            if (detail.local != null && detail.local.type != null) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(detail.nComment) && Integer.parseInt(detail.nComment) > 0) {
                commentStr = detail.nComment;
            }
            if (detail.shareUserCount > 0) {
                shareStr = String.valueOf(detail.shareUserCount);
            }
            if (!TextUtils.isEmpty(detail.favNums) && Integer.parseInt(detail.favNums) > 0) {
                favStr = detail.favNums;
            }
        }
        commentToolbar.setItemText(4096, favStr);
        commentToolbar.setItemText(1, shareStr);
        commentToolbar.setItemText(16, commentStr);
    }

    private boolean isFavorite() {
        // isFav is stored as a string, and only "true" in any letter case counts as a favorite.
        return detail != null && "true".equalsIgnoreCase(detail.isFav);
    }

    private void updateFavoriteState(boolean isFavorite) {
        // Applies a confirmed favorite change locally. The count moves by one from its parsed
        // value, with anything unparseable taken as 0, so "5" becomes "6" on add and null becomes
        // "1". isFav is rewritten, and the label shows the count when it is above 0, else the
        // default word. Adding also records the favorite.
        if (detail != null) {
            detail.favNums = String.valueOf(parseIntSafely(detail.favNums) + (isFavorite ? 1 : -1));
            detail.isFav = String.valueOf(isFavorite);
            commentToolbar.setItemChecked(4096, isFavorite);
            String defaultStr = AppSettings.isNewsChannelEnabled(activityContext) ? "收藏" : "Favorite ";
            String favoriteLabel = defaultStr;
            if (!TextUtils.isEmpty(detail.favNums)) {
                if (Integer.parseInt(detail.favNums) > 0) {
                    favoriteLabel = detail.favNums;
                } else {
                    favoriteLabel = defaultStr;
                }
            }
            commentToolbar.setItemText(4096, favoriteLabel);
            if (isFavorite) {
                DealNavigator.recordFavorite(activityContext, detail.dealId, "localdeal", detail.fullTitle);
            }
        }
        commentToolbar.setItemChecked(4096, isFavorite);
    }

    private int parseIntSafely(String value) {
        // Returns 0 for null or non-numeric input instead of throwing.
        try {
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * A logged-out user is sent to login and nothing else happens. Otherwise the add request goes
     * out, and the toolbar check follows isFav, which stays unchanged until the reply arrives.
     */
    private void favorite() {
        if (detail == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            Intent intentLogin = new Intent(activityContext, LoginActivity.class);
            startActivity(intentLogin);
            return;
        }
        addFavorite();
        commentToolbar.setItemChecked(4096, isFavorite());
    }

    /**
     * Unchecks the toolbar at once, before the remove request returns.
     */
    private void unfavorite() {
        if (detail == null) {
            return;
        }
        commentToolbar.setItemChecked(4096, false);
        removeFavorite();
    }

    private void addFavorite() {
        new FavoriteDealApi(activityContext).addFavDeal(resId, "local", this, "api_add_fav");
    }

    private void removeFavorite() {
        new FavoriteDealApi(activityContext).delFavDeal(resId, "local", this, "api_del_fav");
    }

    /**
     * Refreshes the buy button and the labels first, so they also apply when the detail is null.
     * It then copies goods, services and the note from the event into the shared lists, loads the
     * description and notifies every section, so row counts and positions update.
     */
    private void bindData() {
        updateBuyButton();
        updateToolbarCounts();

        if (detail == null) {
            return;
        }

        // commentDisabled is passed in string form, so only a true value hides the comment item.
        updateCommentVisibility(String.valueOf(detail.commentDisabled));

        String note = "";
        ArrayList<Goods> goodsList = null;
        ArrayList<ServiceItem> serviceList = null;

        if (detail.local != null) {
            if (detail.local.getLocalEvent() != null) {
                goodsList = detail.local.getLocalEvent().getGoods();
                serviceList = detail.local.getLocalEvent().getService();
                note = detail.local.getLocalEvent().getNote();
            }
        }

        this.goodsList.clear();
        if (goodsList != null) {
            this.goodsList.addAll(goodsList);
        }

        this.serviceList.clear();
        if (serviceList != null) {
            this.serviceList.addAll(serviceList);
        }

        // An empty description leaves the WebView as it was.
        loadDescriptionHtml(detail.desc);
        noteTextView.setText(note);

        if (ticketAdapter != null) {
            ticketAdapter.notifyDataSetChanged();
        }
        if (webAdapter != null) {
            webAdapter.notifyDataSetChanged();
        }
        if (purchaseNoticeAdapter != null) {
            purchaseNoticeAdapter.notifyDataSetChanged();
        }
        if (serviceAdapter != null) {
            serviceAdapter.notifyDataSetChanged();
        }
        if (noteAdapter != null) {
            noteAdapter.notifyDataSetChanged();
        }
    }

    private void updateCommentVisibility(String disabled) {
        if ("true".equals(disabled)) {
            commentToolbar.setItemVisibility(16, View.GONE);
        } else {
            commentToolbar.setItemVisibility(16, View.VISIBLE);
        }
    }

    private void loadDescriptionHtml(String html) {
        // Wraps the HTML in a page built from string resources and scripts, in this order: head,
        // scripts, style, body, closing part. The page is loaded with a null base URL.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        setupWebView();
        try {
            String param1 = getString(R.string.html_deal_local_begin_head);
            String param2 = BuildConfig.getHtmlScripts(activityContext);
            String param3 = getString(R.string.html_deal_local_begin_style);
            String param4 = html;
            String param5 = getString(R.string.html_local_detail_end);
            String data = param1 + param2 + param3 + param4 + param5;
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hidden until the detail loads. After that it is visible but enabled only when the event
     * state is active and the stock summed over non-null goods is above 0. For example, stocks of
     * 0 and 3 give 3 and enable it, while an inactive event or missing goods disables it.
     */
    private void updateBuyButton() {
        commentToolbar.setItemText(65536, "立即购买");
        if (detail != null) {
            StoreInfo localEvent = null;
            if (detail.local != null) {
                if (detail.local.getLocalEvent() != null) {
                    localEvent = detail.local.getLocalEvent();
                }
            }
            commentToolbar.setItemVisibility(65536, View.VISIBLE);
            if (localEvent != null && localEvent.getGoods() != null) {
                if ("active".equals(localEvent.getState())) {
                    int totalStock = 0;
                    for (Goods goods : localEvent.getGoods()) {
                        if (goods != null) {
                            totalStock += goods.getStock();
                        }
                    }
                    commentToolbar.setItemEnabled(65536, totalStock > 0);
                } else {
                    commentToolbar.setItemEnabled(65536, false);
                }
            } else {
                commentToolbar.setItemEnabled(65536, false);
            }
        } else {
            commentToolbar.setItemVisibility(65536, View.GONE);
        }
    }

    /**
     * Works like updateTitleHint but picks Chinese or English defaults by isNewsChannelEnabled. It
     * also writes the comment section title and adds the count in parentheses, so 12 comments
     * append " ( 12 )".
     */
    private void updateToolbarCounts() {
        commentToolbar.setItemChecked(4096, isFavorite());
        String commentStr = "Comment";
        String shareStr = "Share";
        String favStr = "Favorite";
        boolean isNewsChannel = AppSettings.isNewsChannelEnabled();
        if (isNewsChannel) {
            commentStr = "评论";
            shareStr = "分享";
            favStr = "收藏";
        }
        String titleHintCommentStr = isNewsChannel ? "评论提问" : "Comment";
        if (detail != null) {
            if (!TextUtils.isEmpty(detail.nComment) && Integer.parseInt(detail.nComment) > 0) {
                commentStr = detail.nComment;
                titleHintCommentStr += " ( " + detail.nComment + " )";
            }
            if (detail.shareUserCount > 0) {
                shareStr = String.valueOf(detail.shareUserCount);
            }
            if (!TextUtils.isEmpty(detail.favNums) && Integer.parseInt(detail.favNums) > 0) {
                favStr = detail.favNums;
            }
        }
        commentToolbar.setItemText(16, commentStr);
        commentToolbar.setItemText(1, shareStr);
        commentToolbar.setItemText(4096, favStr);

        if (commentTitleView != null) {
            commentTitleView.setText(titleHintCommentStr);
        }
    }

    /**
     * Builds an action sheet whose single map entry appears only when the event has an address;
     * with no address the sheet opens empty. The pick is matched against both language labels.
     */
    private void showMapMenu() {
        final ArrayList<String> list = new ArrayList<>();

        if (detail != null) {
            if (detail.local != null
                    && detail.local.getLocalEvent() != null) {
                if (!TextUtils.isEmpty(detail.local.getLocalEvent().getAddress())) {
                    list.add(AppSettings.isNewsChannelEnabled(activityContext) ? "查看地理位置" : "See Map");
                }
            }
        }
        new ActionSheet(activityContext, new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemSelected(int itemId, Object itemName) {
                if ("查看地理位置".equals(itemName) || "See Map".equals(itemName)) {
                    openVenueMap();
                }
            }

            @Override
            public void onCancel(int itemId) {
            }
        }, list).show(recyclerView);
    }

    /**
     * Passes a venue through DataHolder under "venue": the event address, the deal title as its
     * name, and the event coordinates. The extra only names that key. Nothing happens without
     * event data.
     */
    private void openVenueMap() {
        if (detail != null) {
            if (detail.local != null
                    && detail.local.getLocalEvent() != null) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = detail.dealId;
                AnalyticsTracker.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Calender), null, event);

                StoreInfo localEvent = detail.local.getLocalEvent();
                Intent intent = new Intent(activityContext, LocalMapActivity.class);
                DealVenue venue = new DealVenue();
                venue.setAddress(localEvent.getAddress());
                venue.setName(detail.title);
                Coordinates coordinates = new Coordinates();
                coordinates.setLat(localEvent.getLat());
                coordinates.setLon(localEvent.getLon());
                venue.setCoordinates(coordinates);
                DataHolder.getInstance().put("venue", venue);
                intent.putExtra("venue", "venue");
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true only for a URL on one of the app's own hosts whose path starts with
     * /baoliao/post. The user is then sent to the editor with request 30000, or to login. Other
     * URLs, and any parse failure, return false so the caller handles them.
     */
    private boolean openBaoliaoUrlIfNeeded(String url, Context context) {
        boolean handled = false;
        try {
            Uri uri = Uri.parse(url);
            if (!BuildConfig.isOwnHost(uri.getHost())) {
                return false;
            }

            String path = uri.getPath();
            if (!TextUtils.isEmpty(path) && path.startsWith("/baoliao/post")) {
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent(context, EditDisclosureActivity.class);
                    startActivityForResult(intent, 30000);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                handled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    private void addToCalendar() {
        int calId = CalendarHelper.queryCalendarId(activityContext);
        // With any calendar on the device (id 0 or more), the event is inserted into the local one.
        // Without one, it is still inserted for a logged-in user with a cached email; otherwise the
        // user is asked to set up a calendar account.
        if (calId >= 0) {
            insertCalendarEvent();
        } else {
            if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.getCachedEmail())) {
                insertCalendarEvent();
            } else ToastUtils.showToast("请先设置系统日历账号");
        }
    }

    /**
     * Builds the event from the title, the referUrl in the description and an alarm time of 120.
     * Address, times, time zone and the alarm flag are set only when the event data exists.
     */
    private void insertCalendarEvent() {
        if (detail != null) {
            CalendarEventModel event = new CalendarEventModel();
            event.setTitle(detail.title);
            event.setDesc("URL\n" + detail.referUrl);
            event.setAlarmTime(120);
            if (detail.local != null
                    && detail.local.getLocalEvent() != null) {
                StoreInfo localEvent = detail.local.getLocalEvent();
                event.setAddress(localEvent.getAddress());
                event.setStartTime(localEvent.getStartTime());
                event.setEndTime(localEvent.getEndTime());
                event.setTimezone(localEvent.getTimezone());
                event.setAlarm(true);
            }
            CalendarHelper.addCalendarEvent(activityContext, event);
        }
    }

    /**
     * Requests read and write calendar access with request code 120. On success it checks that
     * both are held before adding the event; on failure it shows a toast.
     */
    private void requestCalendarPermission() {
        AndPermission.with(activityContext)
                .requestCode(120)
                .permission("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
                .callback(new PermissionListener() {
                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 120) {
                            ToastUtils.showToast("请授予访问日历权限！");
                        }
                    }

                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        if (requestCode == 120) {
                            if (AndPermission.hasPermission(activityContext, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")) {
                                addToCalendar();
                            }
                        }
                    }
                })
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 120) {
                if (AndPermission.hasPermission(activityContext, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")) {
                    addToCalendar();
                }
            }
            if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
                openCreateOrder(selectedGoods);
            } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("shareNum")) {
                    int num = data.getIntExtra("shareNum", 0);
                    if (num > 0) {
                        updateShareLabel(num);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The dialog closes first. The event is added at once when both permissions are held,
     * otherwise after the permission flow.
     */
    private void confirmCalendarPermission(Dialog dialog, View v) {
        dialog.dismiss();
        if (AndPermission.hasPermission(activityContext, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")) {
            addToCalendar();
        } else {
            requestCalendarPermission();
        }
    }

    /**
     * Only the buy view in a ticket row counts. The ticket is marked selected, with a starting
     * quantity of 1 when any can be bought. The limit is min(maxBuyNum, stock) when maxBuyNum is
     * above 0, else the stock, so a limit of 4 with stock 2 gives 2 and a quantity of 1, while
     * stock 0 gives 0. A logged-out user logs in first under request 103.
     */
    private void onTicketBuyClick(int po, Object t, View v) {
        if (v.getId() == R.id.item_ticket_buy) {
            if (t instanceof Goods) {
                selectedGoods = (Goods) t;
                selectedGoods.itemIsSelected = true;
                int maxPurchasable = selectedGoods.getMaxBuyNum() > 0 ? Math.min(selectedGoods.getMaxBuyNum(), selectedGoods.getStock()) : selectedGoods.getStock();
                selectedGoods.currentNumSelected = maxPurchasable > 0 ? 1 : 0;
                boolean isLogin = UserSession.isLoggedIn();
                if (isLogin) {
                    openCreateOrder(selectedGoods);
                } else {
                    Intent intent = new Intent(activityContext, LoginActivity.class);
                    startActivityForResult(intent, 103);
                }
            }
        }
    }

    /**
     * Buys without a preselected ticket. selectedGoods is cleared so that a login return on 103
     * also opens the order without one.
     */
    private void buyNow() {
        selectedGoods = null;
        boolean isLogin = UserSession.isLoggedIn();
        if (isLogin) {
            if (detail != null) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = detail.dealId;
                AnalyticsTracker.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_BuyNowButton), null, event);
            }
            openCreateOrder(null);
        } else {
            Intent intent = new Intent(activityContext, LoginActivity.class);
            startActivityForResult(intent, 103);
        }
    }

    /**
     * Creates the receiver once and registers it with the local broadcast manager on each call. An
     * order_complete broadcast closes this screen.
     */
    private void registerOrderReceiver() {
        if (orderCompleteReceiver == null) {
            orderCompleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("order_complete".equals(action)) {
                        ((Activity) activityContext).finish();
                    }
                }
            };
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activityContext);
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("order_complete");
        broadcastManager.registerReceiver(orderCompleteReceiver, itFilter);
    }

    private void unregisterOrderReceiver() {
        // Does nothing when no order screen was ever opened.
        if (orderCompleteReceiver != null) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activityContext);
            broadcastManager.unregisterReceiver(orderCompleteReceiver);
        }
    }

    private void updateShareLabel(int count) {
        // Shows the count when it is above 0, else the default word chosen by
        // isNewsChannelEnabled.
        commentToolbar.setItemText(1, count > 0 ? String.valueOf(count) : (AppSettings.isNewsChannelEnabled(activityContext) ? "分享 " : "Share "));
    }

    private void trackEvent(String label, String channel) {
        // Logs a deal action under deal_detail with the given label and channel. Nothing is logged
        // before the detail loads.
        if (detail != null) {
            new AnalyticsLogger(activityContext).logDealAction(label, detail.dealId,
                    "deal_detail", channel, "", this, null);
        }
    }

    private void openCreateOrder(Goods goods) {
        // Registers the completion receiver before starting the order screen, so a finished order
        // closes this screen. It passes the deal id and, when given, the chosen ticket.
        registerOrderReceiver();
        Intent intent = new Intent(activityContext, CreateOrderActivity.class);
        intent.putExtra("dealid", resId);
        if (goods != null) {
            intent.putExtra("DMGoods", goods);
        }

        startActivity(intent);
    }
}
