/*
 * Shows the detail screen of a local deal: a scrolling list of header, WeChat info, vote page,
 * share bar, comments and moon-show posts, with a bottom toolbar for coupon, share, favorite and
 * comment. doBackgroundTask starts network work by task id. handleResponse receives each result by
 * its request tag, where a null tag is the deal detail, stores it in fields and posts a numbered
 * message to the inherited handler. onMessage then updates the views. The fields deal3 and venues
 * and the flags dataLoaded2, needReload and pribeNexLoaded are the shared state that decides what
 * is requested again. Every share sets venueTitle and dealTitleEx first, builds a tracked link
 * with buildShareUrl and passes it to SMS, email, the clipboard or a social SDK.
 */
package com.draleren.expressnews.local.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.ShareHelper;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dealdetail.VoteLayoutView;
import com.draleren.expressnews.local.LocalShareSupport;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.response.AlbumRequest;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import app.deal.FavoriteDealApi;
import app.response.CodeResponse;
import app.response.DataResponse;
import app.response.VenueListResponse;

import com.mb.library.utils.time.DateTimeUtil;

import callback.DealCallback;

import com.mb.library.utils.device.DeviceInfo;

import dialog.ConfirmDialog;

import executor.AsyncTaskRunner;

import fbshare.FacebookShareUtils;
import com.facebook.share.Sharer;

import api.user.HistoryRecorder;

import app.image.ImageUrls;

import app.install.AppChecker;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import listener.CreateMoonshowListener;

import localui.CouponPopup;
import local.deal.detail.LocalDealDetailView;

import app.model.ShareInfo;

import pribenex.PribeNexView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import app.net.model.PostApi;
import analytics.AnalyticsLogger;
import app.net.model.PostPageResponse;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import search.launch.SearchLauncher;

import social.AppLinkUtils;
import social.WeiboShareUtils;


import sheet.ActionSheet;

import navigation.DealNavigator;

import com.tencent.tauth.Tencent;

import deal.venue.widget.TrackingUtils;
import deal.venue.widget.WeChatShowView;

import urlutil.UrlBuilder;

import app.deeplink.ShareSdkHelper;

/**
 * Besides the network and message hooks of its comment base class, it takes callbacks from the
 * inline share bar (channel choice and share count), the moon-show create entry and the bottom
 * toolbar.
 */
public class LocalDetailFragment extends DetailCommentFragment<LocalDeal> implements
        LocalShareSupport.ShareListener, CreateMoonshowListener, LocalShareSupport.ShareCallback,
        BottomToolbar.OnItemClickListener {
    /**
     * Set in onAttach. Requests, dialogs, settings lookups and analytics all read it, so none of
     * them may run before the fragment is attached.
     */
    private Context context;

    /**
     * Load-more is switched off in initLayout. Each load path, success or failure, ends by calling
     * finishRefresh on this layout so the spinner stops.
     */
    private SmartRefreshLayout refreshLayout3;
    /**
     * titleBarDeal stays fully opaque. titleBarWhite starts at alpha 0 and is faded in by the
     * scroll listener as the header scrolls away.
     */
    private View titleBarDeal;
    private View titleBarWhite;
    private View btnBack;
    /**
     * Both more buttons are shown by updateButtonCounts only when the deal has a venue, because
     * the more menu only offers venue-based entries.
     */
    private View btnMore;
    private View btnMoreWhite;

    private DealCallback dataStr;

    /**
     * Copied from the inherited resId in readArguments. It is the id used in every request, share
     * link and analytics event.
     */
    private String dealId;
    /**
     * Can arrive ready-made under the "deal" argument, so the first bindData in initLayout shows
     * content before the network answers. Each detail response replaces it.
     */
    private LocalDeal deal3;
    /**
     * Filled by the venue-list response (task 5). It is passed to the header and to the map screen
     * and stays null until that response arrives.
     */
    private ArrayList<DealVenue> venues;
    /**
     * Becomes true after a detail response. While it is true, task 0 sends no request, so every
     * reload path (refresh, coupon use) sets it to false first.
     */
    private boolean dataLoaded2 = false;
    /**
     * When true, the detail request carries the category alias "subscription" instead of null.
     */
    private boolean fromPush = false;
    /**
     * onRefresh sets it to true and reloadData sets it back to false once the views are bound.
     */
    protected boolean needRefresh = true;

    /**
     * Each wraps exactly one view and is created in initRecyclerView. The creation order fixes the
     * vertical order on screen.
     */
    private SingleViewSubAdapter dealInfoAdapter;
    private SingleViewSubAdapter wechatAdapter;
    private SingleViewSubAdapter voteAdapter;
    private SingleViewSubAdapter shareAdapter;
    private SingleViewSubAdapter pribeNexAdapter;

    /**
     * Provides the header view and its height. The scroll listener uses that height to compute the
     * title fade.
     */
    private LocalDealDetailView headerAdapter;

    private VoteLayoutView voteView;

    /**
     * Inline share bar, capped at four items. It reports channel picks to onShareChannelSelected
     * and counts to onShareCount.
     */
    private LocalShareSupport shareBarView;

    /**
     * Shows the deal's WeChat infos inside wechatAdapter, refreshed by bindData.
     */
    private WeChatShowView couponView;
    /** What the current share sends (rebuilt for each share). */
    private ShareInfo shareData;
    /**
     * Created on the first coupon tap and reused after that. It is dismissed by the coupon_close
     * button or when the MORE channel opens the full panel.
     */
    private CouponPopup couponPopup;

    /**
     * Recreated for each QQ or Qzone share and then used by the callback posted to the handler.
     */
    private Tencent qqShareApi;

    /**
     * Lists moon-show posts and reports taps on its create entry back through
     * onCreatePribenexClick.
     */
    private PribeNexView pribeNexView = null;

    /**
     * Together these let one detail load trigger the moon-show request (task 4) once. Message 1
     * sends it only while needReload is true and pribeNexLoaded is false, the tag response clears
     * both, and only onRefresh sets needReload back to true. A reload after a coupon use (message
     * 18) therefore does not fetch moon shows again.
     */
    private boolean needReload = true;
    private boolean pribeNexLoaded = false;

    /**
     * These referral fields are read from the arguments and sent unchanged in onResume. Each is
     * null when its argument is absent.
     */
    private String rip;
    private String ripPosition;
    private String ripValue;
    private String fromPage;
    private String fromObj;
    private String adType;
    private String categoryValue;

    /**
     * Holds the most recent "create_ms" + millis session id, which is also stored in
     * App.createSessionId.
     */
    private String createPribeNexId = "";

    /**
     * Built in initLayout with this fragment listening to its buttons. Message 20 fills it in as a
     * one-button notice.
     */
    private ConfirmDialog shareDialog;

    /** A login change or a post sent from the editor reloads the deal and its moon shows. */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onRefresh never reads its argument, so null is fine here. The receiver is registered
            // in onCreate for four actions and unregistered in onDestroy.
            onRefresh(null);
        }
    };

    /**
     * Handles a pick in the full share panel. It refuses to share before the deal is loaded,
     * refreshes the title prefixes, logs a "deal_share" event with a label for the platform, then
     * calls the matching share method.
     */
    private final SharePopupWindow.ShareItemListener shareItemListener = new SharePopupWindow.ShareItemListener() {

        @Override
        public void onItemSelected(SharePopupWindow.SharePlatform platform) {

            // Dismissing the panel here stops a share from running against a deal that has not
            // loaded.
            if (deal3 == null) {
                ToastUtils.showToast("数据未初始化...");
                sharePanel.dismiss();
                return;
            }

            // The prefix prefers getName and falls back to getNameEn. Two trailing spaces separate
            // it from the next part. If both names are empty, the previous value is kept.
            if (deal3.local != null && deal3.local.venue != null) {
                if (!TextUtils.isEmpty(deal3.local.venue.getName())) {
                    venueTitle = deal3.local.venue.getName() + "  ";
                } else if (!TextUtils.isEmpty(deal3.local.venue.getNameEn())) {
                    venueTitle = deal3.local.venue.getNameEn() + "  ";
                }
            }

            if (!TextUtils.isEmpty(deal3.titleEx)) {
                dealTitleEx = deal3.titleEx + "  ";
            }

            switch (platform) {
                case SMS:
                    trackShare("deal_share", "message");
                    shareBySms();
                    break;
                case WECHAT_TIMELINE:
                    trackShare("deal_share", "wechat");
                    // The same id goes into the fragment and into App.wechatShareTag, so code
                    // outside this class can match a later WeChat result to this share.
                    wechatShareId = "WX" + System.currentTimeMillis();
                    App.wechatShareTag = wechatShareId;
                    shareToWechat(true);
                    break;
                case WECHAT:
                    trackShare("deal_share", "wechatfriend");
                    wechatShareId = "WX" + System.currentTimeMillis();
                    App.wechatShareTag = wechatShareId;
                    shareToWechat(false);
                    break;
                case COPY:
                    trackShare("deal_share", "copylink");
                    copyLink();
                    break;
                case QQZ:
                    trackShare("deal_share", "qqzone");
                    shareToQzone();
                    break;
                case QQ:
                    trackShare("deal_share", "qq");
                    shareToQq();
                    break;
                case FACEBOOK:
                    trackShare("deal_share", "facebook");
                    shareToFacebook();
                    break;
                case WEIBO:
                    trackShare("deal_share", "weibo");
                    shareToWeibo();
                    break;
                case EMAIL:
                    trackShare("deal_share", "email");
                    shareByEmail();
                    break;
                default:
                    break;
            }
        }
    };

    private int couponResultCode = -1;
    private String wechatShareId = "";

    /**
     * Builds the fragment arguments: the deal id as the resource id, "local" as both resource type
     * and type, and the comment-popup value under extra_event_id. An extra bundle is nested only
     * when it is non-null.
     */
    public static LocalDetailFragment newInstance(String dealId, int commentPopup, boolean fromPush, Bundle bundle) {
        final Bundle args = new Bundle();
        final LocalDetailFragment mFm = new LocalDetailFragment();
        args.putString("extra_res_id", dealId);
        args.putString("extra_res_type", "local");
        args.putString("extra_type", "local");
        args.putInt("extra_complaint_res_type", 306);
        args.putInt("extra_event_id", commentPopup);
        args.putBoolean("from_push", fromPush);
        if (bundle != null) {
            args.putBundle("extra_bundle", bundle);
        }
        mFm.setArguments(args);
        return mFm;
    }

    /**
     * Asks for page 1 of up to 20 posts that match the deal's tags. This fragment is the callback,
     * so the result returns through handleResponse or onRequestFailure.
     */
    private void loadMoonShows() {

        PostApi postApi = new PostApi(context);
        // No request is sent without tags. The result arrives under the tag
        // "pribenex_list_from_tags".
        if (deal3 != null && deal3.local != null && deal3.local.tags != null) {
            postApi.fetchPostsByTag(deal3.local.tags, 1, 20, this, "pribenex_list_from_tags");
        }

    }

    /**
     * Every event uses the fixed source "deal_detail". Callers pass actions such as "deal_share",
     * "deal_fav" or "deal_comment", and the label names the share platform or is empty.
     */
    private void trackShare(String action, String label) {
        new AnalyticsLogger(context).logDealAction(action, dealId, "deal_detail", label, "", this, null);
    }

    /**
     * Toolbar item 16 is the comment button. It is hidden only for the exact string "true", which
     * is what String.valueOf(true) gives in bindData.
     */
    private void setCommentVisibility(String disabled) {
        if ("true".equals(disabled)) {
            commentToolbar.setItemVisibility(16, View.GONE);
        } else {
            commentToolbar.setItemVisibility(16, View.VISIBLE);
        }
    }

    /**
     * Makes the header, share bar and moon-show adapters visible, then stops the refresh and
     * loading indicators through reloadData.
     */
    private void refreshSubAdapters() {
        dealInfoAdapter.setVisible(true, true);
        shareAdapter.setVisible(true, true);
        pribeNexAdapter.setVisible(true, true);
        reloadData();
    }

    /**
     * Does nothing while deal3 is null. Otherwise it pushes the counts, header, WeChat infos,
     * coupon button, vote page and favorite state into the views, and can be called again after
     * each load.
     */
    private void bindData() {
        if (deal3 != null) {
            updateButtonCounts();
            headerAdapter.bindDeal(deal3);
            headerAdapter.setVenueList(venues);
            if (couponView != null) {
                couponView.showWechatInfos(deal3.wechatInfos);
                wechatAdapter.setVisible(true, true);
            }

            setCommentVisibility(String.valueOf(deal3.commentDisabled));
            // Toolbar item 65536 is the coupon button. It is shown only when the deal has a local
            // coupon.
            if (deal3.local == null || deal3.local.coupon == null) {
                commentToolbar.setItemVisibility(65536, View.GONE);
            } else {
                commentToolbar.setItemVisibility(65536, View.VISIBLE);
            }

            commentToolbar.setItemText(65536, AppSettings.isNewsChannelEnabled(context) ? "使用折扣券" : "Use Coupon");

            // Overwrites the plain label just set with one that also shows a user count when that
            // count is above zero.
            updateCouponButton();

            // The vote page is loaded only when the deal has a vote, and the vote adapter's
            // visibility follows the same test.
            if (deal3.vote != null) {
                voteView.loadUrl(deal3.vote.getUrl());
            }
            voteAdapter.setVisible(deal3.vote != null, true);
            // Item 4096 is the favorite button. Its checked state follows whether isFav is exactly
            // "true".
            commentToolbar.setItemChecked(4096, TextUtils.equals(deal3.isFav, "true"));
        }
    }

    /**
     * The menu gets its two entries (map and more venues) only when the venue has an address, with
     * labels in the language the setting selects. The listener compares against both language
     * forms of each label.
     */
    private void showMoreMenu() {
        ArrayList<String> list = new ArrayList<>();
        if (deal3 != null && deal3.local != null && deal3.local.venue != null && !TextUtils.isEmpty(deal3.local.venue.getAddress())) {
            list.add(AppSettings.isNewsChannelEnabled(context)?"查看地理位置":"See Map");
            list.add(AppSettings.isNewsChannelEnabled(context) ? "更多商家信息" : "More Venues");
        }

        ActionSheet sheet = new ActionSheet(context, new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                if ("搜索".equals(item) || "Search".equals(item)) {
                    SearchLauncher.openSearchIndex(LocalDetailFragment.this.context, 0);
                } else if ("取消赞".equals(item) || "UnLike".equals(item)) {
                    unlike();
                } else if ("赞".equals(item) || "Like".equals(item)) {
                    like();
                } else if ("添加成我购买过的折扣".equals(item) || "Add the discount that I bought".equals(item)) {
                    if (UserSession.isLoggedIn()) {
                        requestBuyRecord();
                    } else {
                        LocalDetailFragment.this.startActivity(new Intent(LocalDetailFragment.this.context, LoginActivity.class));
                    }
                } else if ("查看地理位置".equals(item) || "See Map".equals(item)) {
                    Intent intent2Map = new Intent(LocalDetailFragment.this.context, LocalMapActivity.class);
                    // The venue list travels through DataHolder under "key_venue_list". The intent
                    // carries only that key name, not the list itself.
                    DataHolder.getInstance().put("key_venue_list", venues);
                    intent2Map.putExtra("key_venue_list", "key_venue_list");
                    startActivity(intent2Map);
                } else if ("更多商家信息".equals(item) || "More Venues".equals(item)) {
                    openVenueDetail();
                }
            }
        }, list);
        sheet.show(recyclerView);
    }

    /**
     * With a coupon user count of 12 and English labels, the button reads "Use Coupon" with the
     * sub text "12 Used". A count of 0 or no coupon gives just the plain label.
     */
    private void updateCouponButton() {

        if (deal3.local == null || deal3.local.coupon == null || deal3.local.coupon.getCouponUserCount() <= 0) {
            commentToolbar.setItemText(65536, AppSettings.isNewsChannelEnabled(context)?"使用折扣券":"Use Coupon");
        } else {
            commentToolbar.setItemTextWithSub(65536, AppSettings.isNewsChannelEnabled(context)?"使用折扣券":"Use Coupon", deal3.local.coupon.getCouponUserCount()
                    + (AppSettings.isNewsChannelEnabled(context)?"人已使用":" Used"));
        }
    }

    private void setTitleAlpha(float alpha) {
        if (titleBarWhite != null) {
            titleBarWhite.setAlpha(alpha);
        }
    }

    /**
     * Wraps one view in a single-item sub-adapter, adds it to the list that becomes the page, and
     * shows it at once when show is true.
     */
    private SingleViewSubAdapter createSubAdapter(Context ctx, LinkedList<DelegateAdapter.Adapter> adapters,
                                                  View v, int orientation, boolean show) {
        // An orientation of 0 becomes 1. Every call in this file passes 0, so each sub-adapter
        // gets 1.
        if (orientation == 0) {
            orientation = 1;
        }

        SingleViewSubAdapter adapter = new SingleViewSubAdapter(ctx, new SingleLayoutHelper(), orientation);
        adapter.setView(v);
        adapters.add(adapter);
        if (show) {
            adapter.show();
        }
        return adapter;
    }

    /**
     * Fills the moon-show section from a post page, or from null when the request failed. A deal
     * without a venue clears the section instead.
     */
    private void bindMoonShows(PostPageResponse resp) {

        if (deal3.local.venue != null) {
            ArrayList<PribeNex> mapList = new ArrayList<>();
            int total = 0;
            if (resp != null && resp.getResponseData() != null) {
                mapList = resp.getResponseData().getPosts();
                total = resp.getResponseData().getTotal();
            }

            ArrayList<String> composeTags = new ArrayList<>();
            if (deal3 != null && deal3.local != null && deal3.local.composeTags != null) {
                composeTags = deal3.local.composeTags;
            }

            boolean autoSwitchEnLang = AppSettings.isNewsChannelEnabled(context);
            // The title shows the total from the response, which is 0 when the response or its
            // data is missing.
            pribeNexView.setTitleInfo(1, "", autoSwitchEnLang, total);

            // trailing placeholder item used as the "create post" entry
            if (mapList.size() > 0) {
                // Three returned posts become four items, the last with id "-2" as the create
                // entry. An empty result gets no create entry.
                PribeNex createMSItem = new PribeNex();
                createMSItem.setId("-2");
                mapList.add(mapList.size(), createMSItem);
            }

            pribeNexView.setData(mapList, composeTags, 0, true);

        } else {
            // With no venue, the view receives no data and false as its last flag.
            pribeNexView.setData(null, null, 0, false);
        }

    }

    private void like() {

    }

    private void unlike() {

    }

    /**
     * Unchecks the button at once and sends the delete request. The count only changes when
     * message 11 arrives after a success code.
     */
    private void unfavorite() {
        if (deal3 == null) {
            return;
        }
        commentToolbar.setItemChecked(4096, false);
        requestDelFav();
    }

    /**
     * Adjusts the cached count by one and refreshes the button. A favNums of "3" with isFav true
     * becomes "4" and the label shows "4". With isFav false and an unparsable count, parseIntSafe2
     * gives 0, the count becomes "-1", and because that is not above zero the label falls back to
     * the plain "Favorite " text.
     */
    private void setFavState(boolean isFav){
        if (deal3 != null) {
            deal3.favNums = String.valueOf(parseIntSafe2(deal3.favNums) + (isFav ? 1 : -1));
            this.deal3.isFav = String.valueOf(isFav);
            commentToolbar.setItemChecked(4096, isFav);
            String favStr = AppSettings.isNewsChannelEnabled(context) ? "收藏" : "Favorite ";
            if (!TextUtils.isEmpty(deal3.favNums) && Integer.parseInt(deal3.favNums) > 0) {
                favStr = deal3.favNums;
            }
            commentToolbar.setItemText(4096, favStr);
            if (isFav) {
                DealNavigator.recordFavorite(context, deal3.dealId, "localdeal", deal3.fullTitle);
            }
        }

        // This repeats outside the null check, so the checked state is set even when no deal is
        // loaded.
        commentToolbar.setItemChecked(4096, isFav);

    }

    /**
     * A logged-out user is sent to login and no request goes out. After the request is sent, the
     * button keeps the current isFav() value, which is still false, until message 10 confirms
     * success.
     */
    private void favorite() {
        if (deal3 == null) {
            return;
        }

        if (!UserSession.isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        requestAddFav();
        commentToolbar.setItemChecked(4096, isFav());
    }

    /**
     * Appends tracking parameters to a share link. x_from becomes utm_source, x_app becomes
     * utm_medium, and x_path fills both "s" and utm_campaign. The site code comes from the build
     * flavor.
     */
    private String buildShareUrl(String url, String x_from, String x_app, String x_path, String dealId) {
        // Only the first occurrence of the host is replaced.
        if (url != null && url.contains("site-cn.example")) {
            url = url.replaceFirst("site-cn.example", "site.example");
        }

        // Rewrites the path only in debug-capable builds with a WeChat share id set to something
        // other than empty or the text "null". For example, x_path "android_wechat_share" with
        // share id "abc" and deal "42" becomes "crgroup_abc_localdeal_42_" followed by today's
        // yyyyMMdd. Any other path stays as given.
        if (AppSettings.isDebugSupported(context)
                && !TextUtils.isEmpty(AppSettings.getWechatShareId(context)) && !TextUtils.equals(AppSettings.getWechatShareId(context), "null")) {
            if (TextUtils.equals(x_path, "android_wechat_share")) {
                x_path = "crgroup_" + AppSettings.getWechatShareId(context) + "_localdeal_" + dealId +
                        "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(x_path, "android_moment_share")) {
                x_path = "crpyq_" + AppSettings.getWechatShareId(context) + "_localdeal_" + dealId +
                        "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(x_path, "android_copylink_share")) {
                x_path = "crlink_" + AppSettings.getWechatShareId(context) + "_localdeal_" + dealId +
                        "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("s", x_path);
        params.put("utm_source", x_from);
        params.put("utm_medium", x_app);
        params.put("utm_campaign", x_path);

        // For deal 42 this gives "localdeal_42_<deviceId>_<userId>". When logged out, the device
        // id is used in both slots.
        StringBuilder sb = new StringBuilder();
        sb.append("localdeal_");
        sb.append(dealId);
        sb.append("_");

        sb.append(DeviceInfo.getDeviceId(context));
        sb.append("_");
        if (UserSession.isLoggedIn()) {
            sb.append(UserSession.getCachedId());
        } else {
            sb.append(DeviceInfo.getDeviceId(context));
        }
        params.put("utm_content", sb.toString());

        // The US flavor splits on App.channel. The other flavors map to a fixed site code, and a flavor
        // matching none of them adds no x_from_site at all.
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
     * Returns 0 for any value Integer.parseInt rejects, including null, empty or non-numeric text.
     */
    private int parseIntSafe2(String value) {
        try {
            int num = Integer.parseInt(value);
            return num;
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Case-insensitive, so "TRUE" also counts as a favorite here.
     */
    private boolean isFav() {
        return deal3 != null && "true".equalsIgnoreCase(deal3.isFav);
    }

    /**
     * The order matters. Views and the toolbar must exist before the scroll listener and adapters
     * are set up. loadData then binds any deal passed in the arguments, and initViews runs last.
     */
    @Override
    protected void initLayout() {
        View view = getView();
        shareDialog = new ConfirmDialog(context);
        shareDialog.setNegativeListener(this);
        shareDialog.setPositiveListener(this);
        shareDialog.setCloseListener(this);

        refreshLayout3 = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        titleBarDeal = view.findViewById(R.id.title_bar_deal_detail);
        view.findViewById(R.id.title_bar_trans);
        titleBarWhite = view.findViewById(R.id.title_bar_white);
        btnBack = view.findViewById(R.id.btn_back);
        btnMore = view.findViewById(R.id.btn_more);
        btnMoreWhite = view.findViewById(R.id.btn_more_white);
        // The white bar starts fully transparent and only the scroll listener raises it.
        titleBarWhite.setAlpha(0);

        btnBack.setOnClickListener(v -> onBackClick(v));
        btnMore.setOnClickListener(v -> onMoreClick(v));

        titleBarDeal.setAlpha(1);
        titleBarDeal.setVisibility(View.VISIBLE);


        commentToolbar = view.findViewById(R.id.bottom_toolbar);
        commentToolbar.setItemClickListener(this);
        // favorite (4096) | comment (16) | share (1)
        commentToolbar.setVisibleItems(4113);

        // The listener reads headerAdapter only when a scroll happens. initRecyclerView, which
        // creates headerAdapter, runs on the very next line.
        initScrollListener();
        initRecyclerView();
        refreshLayout3.setEnableLoadMore(false);
        refreshLayout3.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        loadData();
        initViews();
    }

    private void onBackClick(View v) {
        getActivity().finish();
    }

    private void onMoreClick(View v) {
        showMoreMenu();
    }

    /**
     * Clears the load flags so the detail request (task 0) goes out again and the moon shows are
     * fetched after it, then also reloads the venue list (task 5).
     */
    private void onRefresh(RefreshLayout panel) {
        needRefresh = true;
        dataLoaded2 = false;
        needReload = true;
        doBackgroundTask(0);
        doBackgroundTask(5);
    }

    /**
     * Listens on the app-local broadcast bus for "finish_photo", "loginstatechange", "loginok" and
     * "api_create_pribenex_reward". Each of them triggers onRefresh.
     */
    private void registerShareReceiver() {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_photo");
        filter.addAction("loginstatechange");
        filter.addAction("loginok");
        filter.addAction("api_create_pribenex_reward");
        instance.registerReceiver(localReceiver, filter);
    }

    /**
     * Reads the push flag, an optional preloaded deal and the referral and ad fields used later by
     * onResume.
     */
    @Override
    protected void readArguments() {
        super.readArguments();

        Bundle bundle = getArguments();
        if (bundle != null) {
            fromPush = bundle.getBoolean("from_push");
            dataStr = (DealCallback) bundle.getSerializable("datastr");
            if (bundle.containsKey("deal")) {
                deal3 = (LocalDeal) bundle.getSerializable("deal");
            }
            rip = bundle.getString("rip");
            ripPosition = bundle.getString("rip_position");
            ripValue = bundle.getString("rip_value");

            fromPage = bundle.getString("fromPage");
            fromObj = bundle.getString("fromObj");
            adType = bundle.getString("ad_type");
            categoryValue = bundle.getString("category_value");
        }
        // dealId is taken only after super.readArguments() has run, because resId comes from the
        // base class.
        dealId = resId;
    }

    /**
     * The first load only sends the detail request. The venue list is requested only by onRefresh.
     */
    @Override
    protected void loadInitialData() {

        doBackgroundTask(0);

    }

    /**
     * Builds the page as one DelegateAdapter: header, WeChat info, vote, share bar, the inherited
     * comment adapters, and then the moon shows.
     */
    private void initRecyclerView() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        DmDelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        headerAdapter = new LocalDealDetailView(getActivity(), null);
        View headerView = headerAdapter.createHeaderView();
        dealInfoAdapter = createSubAdapter(context, adapters, headerView, 0, true);

        couponView = new WeChatShowView(context);
        couponView.setLineVisibility(View.VISIBLE, View.GONE);
        wechatAdapter = createSubAdapter(context, adapters, couponView.getRootView(), 0, true);

        voteView = new VoteLayoutView(context);
        voteAdapter = createSubAdapter(context, adapters, voteView, 0, true);

        shareBarView = new LocalShareSupport(context);
        shareBarView.setMaxItems(4);
        shareBarView.setShareListener(this);
        shareAdapter = createSubAdapter(context, adapters, shareBarView.getView(), 0, true);

        // adapter and emptyCommentAdapter come from the comment base class. Adding them here
        // places the comments between the share bar and the moon shows.
        adapters.add(adapter);
        adapters.add(emptyCommentAdapter);

        pribeNexView = new PribeNexView(getActivity());
        pribeNexView.setOnClickCreatePribeNexListener(this);
        pribeNexAdapter = createSubAdapter(context, adapters, pribeNexView.getRootView(), 0, true);


        recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Binds whatever deal3 holds now, which is the preloaded argument deal or nothing, and stops
     * any refresh animation.
     */
    private void loadData() {
        bindData();
        refreshLayout3.finishRefresh();
    }

    /**
     * Fades the white title bar in as the first item, the header, scrolls up under the title bar.
     */
    private void initScrollListener() {
        int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof VirtualLayoutManager) {
                    VirtualLayoutManager vlm = (VirtualLayoutManager) layoutManager;
                    int firstPosition = vlm.findFirstVisibleItemPosition();

                    if (firstPosition == 0) {
                        // Position 0 is the header view from dealInfoAdapter.
                        View searchView = vlm.findViewByPosition(0);
                        if (searchView != null) {
                            int top = searchView.getTop();

                            // fade the white title bar in as the header scrolls under it
                            if (top < (titleHeight - headerAdapter.getHeight()) / 2) {
                                // With a 100 px title bar and a 500 px header, the divisor is -400
                                // and the fade starts at top = -200. There alpha = 2*(-200)/(-400)
                                // - 1 = 0, and at top = -400 alpha = 1. Above the midpoint the bar
                                // stays at 0.
                                float alpha = 2.0f * top / (titleHeight - headerAdapter.getHeight()) - 1;
                                setTitleAlpha(alpha);
                            } else {
                                setTitleAlpha(0);
                            }

                        }
                    } else {
                        // Once the header is fully off screen, the bar stays fully opaque.
                        setTitleAlpha(1);
                    }
                }
            }
        });

    }

    /**
     * Opens the business detail screen for the deal's venues, passes the city name in the current
     * language, and logs a UI event tagged with the city URL.
     */
    private void openVenueDetail() {
        Intent mintent = new Intent(context, BusinessDetailActivity.class);
        mintent.putExtra("localId", deal3.dealId);
        String cityURL = "";
        String cityName = "";

        if (deal3.local != null && deal3.local.city != null) {
            cityURL = deal3.local.city.getUrl();
            if (AppSettings.isNewsChannelEnabled(context)) {
                // With the news-channel setting on, the Chinese city name comes first and the
                // English one is the fallback. Otherwise the order is reversed, and "" is used
                // when both are empty.
                cityName = !TextUtils.isEmpty(deal3.local.city.getName()) ? deal3.local.city.getName() : TextUtils.isEmpty(deal3.local.city.getNameEn()) ? "" : deal3.local.city.getNameEn();
            } else {
                cityName = !TextUtils.isEmpty(deal3.local.city.getNameEn()) ? deal3.local.city.getNameEn() : TextUtils.isEmpty(deal3.local.city.getName()) ? "" : deal3.local.city.getName();
            }
        }

        AnalyticsEvent ev = new AnalyticsEvent();
        ev.contentId = dealId;
        AnalyticsTracker.trackEvent("UIAction",
                getResources().getString(R.string.trackEvent_action_button_press),
                getResources().getString(R.string.trackEvent_label_DealDetails_LocalMoreVenueCell) + cityURL, ev);

        mintent.putExtra("venueCity", cityName);
        // Request code 111 matches the check in onActivityResult that reads back a share count.
        startActivityForResult(mintent, 111);
    }

    /**
     * Marks the refresh as done and hides both the pull-to-refresh spinner and the loading bar.
     */
    private void reloadData() {
        needRefresh = false;
        refreshLayout3.finishRefresh();
        loadingBar.hide();
    }

    /**
     * Fills the favorite, share and comment labels from the deal's counts and falls back to the
     * default words when a count is zero or missing. It also shows the more buttons only for deals
     * that have a venue.
     */
    protected void updateButtonCounts() {
        String commentStr = "评论";
        String shareStr = "分享";
        String favStr = "收藏";
        String shareBarStr = "快速分享";

        if (deal3 != null) {
            if (deal3.local != null && deal3.local.venue != null) {
                btnMore.setVisibility(View.VISIBLE);
                btnMoreWhite.setVisibility(View.VISIBLE);
            } else {
                btnMore.setVisibility(View.GONE);
                btnMoreWhite.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(deal3.nComment) && Integer.parseInt(deal3.nComment) > 0) {
                commentStr = deal3.nComment;
            }

            // A shareUserCount of 7 gives "7" on the toolbar and "7 人分享" on the inline share bar.
            if (deal3.shareUserCount > 0) {
                shareStr = String.valueOf(deal3.shareUserCount);
                shareBarStr = deal3.shareUserCount + " 人分享";
            }

            if (!TextUtils.isEmpty(deal3.favNums) && Integer.parseInt(deal3.favNums) > 0) {
                favStr = deal3.favNums;
            }
        }

        shareBarView.setShareCountText(shareBarStr);
        commentToolbar.setItemText(4096, favStr);
        commentToolbar.setItemText(1, shareStr);
        commentToolbar.setItemText(16, commentStr);

    }

    /**
     * Sets up the loading bar's empty state, which has a retry button but no empty button, and
     * starts it in loading mode.
     */
    @Override
    protected void onExtraInit() {
        loadingBar = getView().findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText("折扣不存在");
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setRetryButtonVisibility(View.VISIBLE);
        loadingBar.setRetryButtonListener(this::onRetry);
        loadingBar.resetToLoading();
    }

    /**
     * The retry reissues only the detail request, and task 0 sends nothing unless dataLoaded2 is
     * false.
     */
    private void onRetry() {

        loadingBar.resetToLoading();
        doBackgroundTask(0);

    }

    /**
     * Opens a chooser with a plain-text mail: the subject is the venue prefix, the extended title
     * and the title, and the body is the tracked link plus the app's share footer.
     */
    @Override
    protected void shareByEmail() {
        DealNavigator.recordShare(context, "email");

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        String subject = venueTitle + dealTitleEx + deal3.title;
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        String url = buildShareUrl(deal3.referUrl, "email", "email", "android_email_share", deal3.dealId);
        String text = (AppSettings.isNewsChannelEnabled(context)?"详情请看:":"Detail:");
        emailIntent.putExtra(Intent.EXTRA_TEXT, (text + url) + " \n\n\n" + AppLinkUtils.getShareFooter(context));
        startActivity(Intent.createChooser(emailIntent, AppSettings.isNewsChannelEnabled(context)?"折扣分享":"Deal"));
    }

    /**
     * Counts of 0 or below show the word "Share " (or its Chinese form) in place of a number.
     */
    public void updateShareLabel(int shareCount) {
        String label = "";
        if (shareCount > 0)
            label = String.valueOf(shareCount);
        else
            label = AppSettings.isNewsChannelEnabled(context) ? "分享 " : "Share ";

        commentToolbar.setItemText(1, label);
    }

    /**
     * Routes each response by its request tag. Tagged results store state and post a message. A
     * null tag is the deal detail.
     */
    @Override
    public void handleResponse(Object responseBean, Object reqCode) {
        super.handleResponse(responseBean, reqCode);
        if (reqCode != null) {
            // The favorite and buy-record requests post a message only when the result code is 0.
            // Other codes are silent here.
            if ("api_add_fav".equals(reqCode)) {
                if (((BaseBean) responseBean).getResultCode() == 0) {
                    handler.sendEmptyMessage(10);
                }

            } else if ("api_del_fav".equals(reqCode)) {
                if (((BaseBean) responseBean).getResultCode() == 0) {
                    handler.sendEmptyMessage(11);
                }

            } else if ("api_buy_record".equals(reqCode)) {
                if (((BaseBean) responseBean).getResultCode() == 0) {
                    handler.sendEmptyMessage(12);
                }
            } else if ("api_del_buy_record".equals(reqCode)) {
                if (((BaseBean) responseBean).getResultCode() == 0) {
                    handler.sendEmptyMessage(13);
                }
            } else if ("pribenex_list_from_tags".equals(reqCode)) {
                needReload = false;
                pribeNexLoaded = false;
                if (responseBean instanceof PostPageResponse) {
                    Message msg = handler.obtainMessage();
                    msg.obj = responseBean;
                    msg.what = 16;
                    handler.sendMessage(msg);
                }
            } else if ("local.venue.list".equals(reqCode)) {

                // Venues stay unchanged when the response has no data, but message 17 is posted
                // either way.
                VenueListResponse resp = (VenueListResponse) responseBean;
                if (resp != null && resp.getResponseData() != null) {
                    venues = resp.getResponseData().getVenues();
                }
                handler.sendEmptyMessage(17);

            } else if ("coupon".equals(reqCode)) {
                CodeResponse resp = (CodeResponse) responseBean;
                // couponResultCode stays -1, or its previous value, when the response has no
                // result. Message 18 reloads the deal only for code 0.
                if (resp != null && resp.getResult() != null) {
                    couponResultCode = resp.getResult().getCode();
                }

                handler.sendEmptyMessage(18);
            }

        } else {
            // The detail request is sent with a null tag, which is why it is handled in this
            // branch.
            if (responseBean instanceof DataResponse) {
                DataResponse dealResp = (DataResponse) responseBean;
                int resultCode = dealResp.getResultCode();
                // Result 4004 shows the server tip, or the local no-data text when the tip is
                // empty, and closes the screen.
                if (resultCode == 4004) {
                    String tips = dealResp.getTips();
                    ToastUtils.showToast(TextUtils.isEmpty(tips) ? getResources().getString(R.string.local_no_data) : tips);
                    getActivity().finish();
                    return;
                }

                // The new deal replaces the old one. Comments load when allowed, moon shows load
                // when the venue has tags, and the deal is saved to history.
                deal3 = (LocalDeal) dealResp.getResponseData();
                setDeal(deal3);

                if (deal3 != null) {
                    if (canShowComments(deal3)) {
                        loadNormalComments();
                    }

                    if (deal3.local != null && deal3.local.venue != null && deal3.local.tags != null && deal3.local.tags.size() > 0) {
                        loadMoonShows();
                    }

                    HistoryRecorder.getInstance(context).asyncSaveLocalDeal(deal3);
                }

                // The loaded flag and message 1 are set even when the response carries no deal.
                dataLoaded2 = true;
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Like every request below, it names this fragment as callback and uses a tag that
     * handleResponse uses to route the result.
     */
    private void requestBuyRecord() {
        new APIDeal(context).addBuyrecord("local", dealId, this, "api_buy_record");
    }

    private void requestAddFav() {
        new FavoriteDealApi(context).addFavDeal(dealId, "local", this, "api_add_fav");
    }

    private void requestDelFav() {
        new FavoriteDealApi(context).delFavDeal(dealId, "local", this, "api_del_fav");
    }

    /**
     * Requires deal3.local.coupon to be non-null. showCouponPopup checks that before calling.
     */
    private void requestCoupon() {
        AlbumRequest request = new AlbumRequest(context);
        request.useCoupon(deal3.local.coupon.getId(), this, "coupon");
    }

    /**
     * Returns early when the Facebook app is missing. A successful share is reported to the share
     * panel and to the inline-bar helper when they exist.
     */
    @Override
    protected void shareToFacebook() {
        if (!AppChecker.isFacebookInstalled(context)) {
            return;
        }
        String url = buildShareUrl(deal3.referUrl, "facebook", "social", "android_facebook_share", deal3.dealId);
        DealNavigator.recordShare(context, "facebook");
        ShareContent shareContent =
                FacebookShareUtils.buildShareContent(venueTitle + dealTitleEx + deal3.title, deal3.imgUrl,
                        url);
        FacebookShareUtils.getInstance().share(getActivity(), shareContent,
                new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                    }

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        if (sharePanel != null) {
                            sharePanel.onShareSuccess();
                        }

                        if (progressHelper != null) {
                            progressHelper.share();
                        }
                    }
                });
    }

    /**
     * Returns early without QQ. The deal description is HTML, so Jsoup reduces it to plain text
     * for the summary.
     */
    @Override
    protected void shareToQq() {
        if (!AppChecker.isQqInstalled(context))
            return;
        DealNavigator.recordShare(context, "qq");
        Document doc = Jsoup.parse(deal3.desc);
        String content = doc.body().text();
        String url = buildShareUrl(deal3.referUrl, "qq", "social", "android_qq_share", deal3.dealId);
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", venueTitle + dealTitleEx + deal3.title);
        bundle.putString("summary", content);
        bundle.putString("targetUrl", url);
        bundle.putString("imageUrl", deal3.imgUrl);
        bundle.putString("appName", getString(R.string.app_name));
        qqShareApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        // The QQ call is posted to the handler instead of run in place.
        handler.post(() -> qqShareCallback(bundle));
    }

    /**
     * Like the QQ share, but the summary adds a download note and the image is sent as a list,
     * which is the form used for Qzone.
     */
    @Override
    protected void shareToQzone() {
        if (!AppChecker.isQqInstalled(context))
            return;
        DealNavigator.recordShare(context, "qqzone");
        Document doc2 = Jsoup.parse(deal3.desc);
        String content2 = doc2.body().text();
        String url = buildShareUrl(deal3.referUrl, "qq", "social", "android_qzone_share", deal3.dealId);
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", venueTitle + dealTitleEx + deal3.title);
        bundle.putString("summary", content2 + " (Android客户端下载地址:http://download.example/android )");
        bundle.putString("targetUrl", url);
        ArrayList<String> picUrls = new ArrayList<>();
        picUrls.add(deal3.imgUrl);
        bundle.putStringArrayList("imageUrl", picUrls);
        qqShareApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        handler.post(() -> qqZoneShareCallback(bundle));
    }

    private void qqShareCallback(Bundle bundle) {
        qqShareApi.shareToQQ(getActivity(), bundle, tencentShareListener);
    }

    private void qqZoneShareCallback(Bundle bundle) {
        qqShareApi.shareToQzone(getActivity(), bundle, tencentShareListener);
    }

    /**
     * Posted to the handler, because this callback may come from outside the thread that owns the
     * views.
     */
    @Override
    public void onShareCount(int shareCount) {
        handler.post(() -> updateShareCount(shareCount));
    }

    /**
     * A count of 0 or below changes nothing. Otherwise both share labels update and the count is
     * stored on the deal.
     */
    private void updateShareCount(int shareCount) {
        if (shareCount > 0) {
            updateShareLabel(shareCount);

            shareBarView.setShareCountText(shareCount + (AppSettings.isNewsChannelEnabled(context) ? " 人分享" : " users shared"));

            if (deal3 != null)
                deal3.shareUserCount = shareCount;
        }
    }

    /**
     * Sends an SMS intent with the link followed by the title. It is pinned to the default SMS app
     * when one is known, and a failure to launch is only printed.
     */
    @Override
    protected void shareBySms() {

        DealNavigator.recordShare(context, "message");

        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(smsToUri);
        String url = buildShareUrl(deal3.referUrl, "message", "social", "android_text_share", deal3.dealId);
        String sms = url + "\n" + venueTitle + dealTitleEx + deal3.title;
        intent.putExtra("sms_body", sms);
        intent.setAction(Intent.ACTION_SENDTO);
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
        if (defaultSmsPackageName != null) {
            intent.setPackage(defaultSmsPackageName);
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFailure(Object ex, Object tag) {
        super.onRequestFailure(ex, tag);
        if ("pribenex_list_from_tags".equals(tag)) {
            bindMoonShows(null);
        }
        handler.sendEmptyMessage(100);
    }

    /**
     * Returns without a context. Without a deal it shows a toast. The share returns a Disposable
     * that is kept in the inherited collection.
     */
    @Override
    protected void shareToWeibo() {
        if (getContext() == null) return;
        if (deal3 == null) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(getContext()) ? "数据未初始化" : "init error");
            return;
        }
        String url = buildShareUrl(deal3.referUrl, "weibo", "social", "android_weibo_share", deal3.dealId);
        DealNavigator.recordShare(context, "weibo");

        String title = venueTitle + dealTitleEx + deal3.title + (AppSettings.isNewsChannelEnabled(getContext()) ? "详情请看:" : "Detail:") +url + " "+"(来自 @示例资讯  Android客户端下载地址:http://download.example/android )";
        Disposable disposable = WeiboShareUtils.shareToWeibo(getActivity(), title, deal3.imgUrl);
        if (disposable != null) disposables.add(disposable);
    }

    /**
     * Called when a share finishes in another activity. It reports success to the panel and the
     * inline helper, like the Facebook callback.
     */
    @Override
    public void onActivityOk() {
        if (sharePanel != null) sharePanel.onShareSuccess();
        if (progressHelper != null) progressHelper.share();
    }

    /**
     * flag true means a timeline share. The HTML description is turned into plain text here, and
     * the rest is handed to AsyncTaskRunner.
     */
    @Override
    protected void shareToWechat(boolean flag) {
        if (deal3 == null) return;
        if (!AppChecker.isAppInstalled(context, AppChecker.PACKAGE_WECHAT)) {
            return;
        }

        DealNavigator.recordShare(context, flag ? "wechatfriend" : "wechat");
        Document doc = Jsoup.parse(deal3.desc);
        String description = doc.body().text();

        AsyncTaskRunner.execute(() -> wechatShare(flag, description));
    }

    /**
     * Builds the tracked link, with a moment or chat path depending on flag, and a cropped image
     * URL, then passes both to ShareSdkHelper as a web page share.
     */
    private void wechatShare(boolean flag, String description) {

        String url = buildShareUrl(deal3.referUrl, "wechat", "social", flag ? "android_moment_share" : "android_wechat_share", deal3.dealId);
        String imgUrl = ImageUrls.getCroppedUrl(deal3.imgUrl, 300, 2);

        ShareSdkHelper.getInstance(context).shareWebPage(url, venueTitle + dealTitleEx + deal3.title, description, imgUrl, flag);

    }

    /**
     * Runs for messages posted by handleResponse and onRequestFailure. The loading dialog is
     * dismissed first, and any exception is printed instead of thrown.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        dismissLoading();
        try {
            switch (msg.what) {
                case 1:
                    bindData();
                    refreshSubAdapters();
                    // Message 1 starts the moon-show request only for the first detail load after
                    // a refresh.
                    if (!pribeNexLoaded && needReload) {
                        pribeNexLoaded = true;
                        doBackgroundTask(4);
                    }
                    loadingBar.hide();
                    DealNavigator.recordView(context, deal3.dealId, "localdeal", deal3.fullTitle);
                    break;
                case 10:
                    setFavState(true);
                    break;
                case 11:
                    setFavState(false);
                    break;
                case 12:
                    ToastUtils.showToast("添加成功");
                    break;
                case 16:
                    bindMoonShows((PostPageResponse) msg.obj);
                    break;
                // A successful coupon use clears the loaded flag and asks for the deal again, so
                // counts such as the coupon user number refresh.
                case 18:
                    if (couponResultCode == 0) {
                        dataLoaded2 = false;
                        doBackgroundTask(0);
                    }
                    break;
                case 20:
                    if (getContext() != null) {
                        shareDialog.reset();
                        shareDialog.setTitleText("提交成功");
                        shareDialog.setMessageText(getString(R.string.tips_disclosure_submit_success));
                        shareDialog.setPositiveText("好的，我知道了");
                        shareDialog.hideNegativeButton();
                        shareDialog.show();
                    }
                    break;
                // Posted after any failed request to stop every loading indicator.
                case 100:
                    dismissLoading();
                    refreshLayout3.finishRefresh();
                    loadingBar.hide();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Task 0 fetches the deal detail, task 4 the moon shows and task 5 the venue list.
     */
    @Override
    protected void doBackgroundTask(int taskId) {
        if (taskId == 0) {
            if (!dataLoaded2) {
                AlbumRequest request = new AlbumRequest(context);
                String categoryAlias = null;
                if (fromPush) {
                    categoryAlias = "subscription";
                }
                request.requestDetail(dealId, "local", categoryAlias, this, null);
            }
        } else if (dataLoaded2 && taskId == 4 && deal3.local.venue != null) {
            loadMoonShows();
        } else if (taskId == 5) {
            //获取venue list接口
            new AlbumRequest(context).loadVenueList(dealId, "", "1", "100", this, "local.venue.list");
        }
    }

    /**
     * Copies the tracked link followed by the titles to the clipboard and shows a toast in the
     * current language.
     */
    @Override
    protected void copyLink() {
        DealNavigator.recordShare(context, "copylink");
        String url = buildShareUrl(deal3.referUrl, "copylink", "social", "android_copylink_share", deal3.dealId);
        url = url + "\n" + venueTitle + dealTitleEx + deal3.title;
        ClipboardHelper.copyText(context, url, AppSettings.isNewsChannelEnabled(context) ? "已经复制到粘贴板" : "Copy success");
    }

    @Override
    protected void onCommentSubmitted() {
        trackShare("deal_comment", "");
    }

    /**
     * Comments are shown unless the deal turns them off.
     */
    @Override
    protected boolean canShowComments(LocalDeal deal) {
        return deal != null && !deal.commentDisabled;
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_detail_layout;
    }

    /**
     * Opens the full share panel, creating it once, and gives it a fresh ShareInfo for this deal.
     * Any exception while showing is dropped.
     */
    @Override
    protected void showMoreShare() {
        // Clears the inline-bar helper so a panel share does not report through it.
        progressHelper = null;
        try {
            if (sharePanel == null) {
                sharePanel = new SharePopupWindow(context);
                sharePanel.setOnItemListener(shareItemListener);
            }
            shareData = new ShareInfo();
            ShareInfo.ShareTarget target = new ShareInfo.ShareTarget();
            target.setType("local");
            target.setDealId(dealId);
            shareData.setSharePlatform(target);
            sharePanel.shareData = shareData;
            sharePanel.setShareSource(this);
            sharePanel.showDefaultMenu(recyclerView);
        } catch (Exception ex) {
        }
    }

    /**
     * A result for request 30000 that carries an "id" extra posts message 11, the unfavorite
     * update. Request 111 from the venue screen can send back a positive shareNum that refreshes
     * the share label.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == 30000 && data != null && data.hasExtra("id")) {
                handler.sendEmptyMessage(11);
            }

            if (requestCode == 111 && resultCode == Activity.RESULT_OK && data.hasExtra("shareNum")) {
                int shareNumTemp = data.getIntExtra("shareNum", 0);
                if (shareNumTemp > 0) {
                    updateShareLabel(shareNumTemp);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns Integer.MAX_VALUE for every deal, which gives the base class no preview cap.
     */
    @Override
    protected int getPreviewCount(LocalDeal deal) {
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean isHotComment(LocalDeal deal, boolean hot) {
        return hot;
    }

    @Override
    protected int getHeightViewId() {
        return R.id.status_bar_place_holder;
    }

    /**
     * Both ids point at the root layout of this screen.
     */
    @Override
    public int getInputViewId() {
        return R.id.local_detail_root;
    }

    @Override
    public int getCommentType2() {
        return R.id.local_detail_root;
    }

    /**
     * The context is kept for all later calls. See the context field.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }

    /**
     * Both dialog buttons only close the dialog, and coupon_close closes the coupon popup when it
     * exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                shareDialog.dismiss();
                break;
            case R.id.ok_btn:
                shareDialog.dismiss();
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.imagebtn_more:
                showMoreMenu();
                break;
            case R.id.coupon_close:
                if (couponPopup != null) {
                    couponPopup.dismiss();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered here, before any view exists, so broadcasts can arrive for
        // the whole life of the fragment. onDestroy removes it.
        registerShareReceiver();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        instance.unregisterReceiver(localReceiver);
        // Removing queued messages stops a late network result from updating views after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sends one page view, chosen by the deal's local type: "local", "local_guide" or
     * "local_activity". The city segment uses the English name and falls back to the Chinese one.
     * For "local", the venue id and both names are added, or three empty segments when there is no
     * venue.
     */
    @Override
    public void onPause() {
        String city = "";
        if (deal3 != null && deal3.local != null) {
            if (deal3.local.city != null) {
                city = deal3.local.city.getNameEn();
                if (TextUtils.isEmpty(city)) {
                    city = deal3.local.city.getName();
                }
            }
            if (TextUtils.equals("local", deal3.local.type)) {
                ArrayList tags = new ArrayList<>();
                tags.add(city);
                tags.add(deal3.dealId);
                tags.add(deal3.titleEx);
                if (deal3.local.venue != null) {
                    tags.add(deal3.local.venue.getId());
                    tags.add(deal3.local.venue.getName());
                    tags.add(deal3.local.venue.getNameEn());
                } else {
                    tags.add("");
                    tags.add("");
                    tags.add("");
                }

                TrackingUtils.trackPageView(context, "local-biz-coupon" + TrackingUtils.joinSegments(tags), city, "");
            } else if (TextUtils.equals("local_guide", deal3.local.type)) {
                ArrayList tags = new ArrayList<>();
                tags.add(city);
                tags.add(deal3.dealId);
                tags.add(deal3.titleEx);

                TrackingUtils.trackPageView(context, "local-guide-detail" + TrackingUtils.joinSegments(tags), city, "");
            } else if (TextUtils.equals("local_activity", deal3.local.type)) {
                ArrayList tags = new ArrayList<>();
                tags.add(city);
                tags.add(deal3.dealId);
                tags.add(deal3.titleEx);

                TrackingUtils.trackPageView(context, "local-activity-detail" + TrackingUtils.joinSegments(tags), city, "");
            }
        }

        super.onPause();
    }

    /**
     * Sends a view event on every resume with the deal id and the referral and ad fields read from
     * the arguments.
     */
    @Override
    public void onResume() {
        super.onResume();

        HashMap<String, Object> providerMap = new HashMap<>();
        providerMap.put("ad_type", adType);
        providerMap.put("category_value", categoryValue);

        HashMap<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("dealId", dealId);
        eventInfo.put("type", "local");
        eventInfo.put("fromPage", fromPage);
        eventInfo.put("fromObj", fromObj);
        eventInfo.put("rip", rip);
        eventInfo.put("rip_position", ripPosition);
        eventInfo.put("rip_value", ripValue);

        new AnalyticsLogger(context).logLocalView(eventInfo, providerMap);
    }

    /**
     * Toolbar codes: 65536 coupon, 1 share, 4096 favorite, 16 comment. Nothing runs before the
     * deal is loaded.
     */
    @Override
    public void onToolbarItemClick(int position) {
        if (deal3 == null) {
            ToastUtils.showToast("数据未初始化...");
            return;
        }

        switch (position) {
            case 65536:
                showCouponPopup();
                break;
            case 1:
                showMoreShare();
                break;
            case 4096:
                if (isFav()) {
                    unfavorite();
                } else {
                    favorite();
                    trackShare("deal_fav", "");
                }
                break;
            case 16:
                openNewCommentInput();
                break;
        }
    }

    /**
     * Stores a new session id both globally and locally. With city URL "nyc" and deal "42", the
     * event content id is "Local-nyc-42". Without a city URL it is "Local-42".
     */
    @Override
    public void onCreatePribenexClick() {
        App.createSessionId = createPribeNexId = "create_ms" + System.currentTimeMillis();
        if (deal3 != null) {
            String city = deal3.local != null && deal3.local.city != null ? deal3.local.city.getUrl() : "";

            AnalyticsEvent ev = new AnalyticsEvent();
            ev.contentId = "Local-" + ((!TextUtils.isEmpty(city)) ? city + "-" : ("")) + dealId;
            AnalyticsTracker.trackEvent("LocalDeal", "CreatePribenexPost", null, ev);
        }
    }

    /**
     * Does nothing without a coupon. Otherwise it records the buy, sends the coupon-use request
     * and shows the popup anchored to the toolbar.
     */
    private void showCouponPopup() {
        if (deal3.local == null || deal3.local.coupon == null) {
            return;
        }

        DealNavigator.recordBuy(context, deal3.dealId, "localdeal", deal3.fullTitle);
        requestCoupon();

        if (couponPopup == null) {
            couponPopup = new CouponPopup(context, this, this);
        }
        couponPopup.showCoupon(commentToolbar, deal3.local.coupon.getTitle(), deal3.local.coupon);
    }

    /**
     * Title prefixes used by every share text. Both start empty, and each share handler sets them
     * with two trailing spaces when the deal has the value.
     */
    String venueTitle = "";
    String dealTitleEx = "";

    /**
     * Handles the inline share bar. MORE opens the full panel, while the other channels share
     * directly through a new ShareHelper that reports statistics to this fragment.
     */
    @Override
    public void onShareChannelSelected(LocalShareSupport.ShareChannel channel) {
        if (deal3 == null) {
            ToastUtils.showToast("数据未初始化...");
            return;
        }

        if (deal3.local != null && deal3.local.venue != null) {
            if (!TextUtils.isEmpty(deal3.local.venue.getName())) {
                venueTitle = deal3.local.venue.getName() + "  ";
            } else if (!TextUtils.isEmpty(deal3.local.venue.getNameEn())) {
                venueTitle = deal3.local.venue.getNameEn() + "  ";
            }
        }

        if (!TextUtils.isEmpty(deal3.titleEx)) {
            dealTitleEx = deal3.titleEx + "  ";
        }

        // Dropping the panel here makes showMoreShare build a new one for this share.
        sharePanel = null;
        shareData = new ShareInfo();
        ShareInfo.ShareTarget target = new ShareInfo.ShareTarget();
        target.setType("local");
        target.setDealId(dealId);
        shareData.setSharePlatform(target);
        switch (channel) {
            case MORE:
                if (couponPopup != null) {
                    couponPopup.dismiss();
                }
                showMoreShare();
                break;
            case SINAWEIBO:
                trackShare("deal_share", "weibo");
                shareData.getSharePlatform().setPlatform("weibo");
                progressHelper = new ShareHelper(getActivity(), recyclerView, shareData);
                progressHelper.setStatisticsListener(this);
                shareToWeibo();
                break;
            case WECHAT_TIMELINE:
                trackShare("deal_share", "wechat");
                // The toast only informs the user. shareToWechat then returns by itself when
                // WeChat is missing.
                if (!AppChecker.isAppInstalled(context, AppChecker.PACKAGE_WECHAT)) {
                    ToastUtils.showToast("微信客户端未安装");
                }
                shareData.getSharePlatform().setPlatform("wechatfriend");
                progressHelper = new ShareHelper(getActivity(), recyclerView, shareData);
                progressHelper.setStatisticsListener(this);
                shareToWechat(true);
                break;
            case WECHAT:
                trackShare("deal_share", "wechatfriend");
                if (!AppChecker.isAppInstalled(context, AppChecker.PACKAGE_WECHAT)) {
                    ToastUtils.showToast("微信客户端未安装");
                }
                shareData.getSharePlatform().setPlatform("wechat");
                progressHelper = new ShareHelper(getActivity(), recyclerView, shareData);
                progressHelper.setStatisticsListener(this);
                shareToWechat(false);
                break;
            default:
                break;
        }
    }

}
