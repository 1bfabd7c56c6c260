/*
 * Handles clicks from a feed card for one ShoppingGuideItem. Based on the clicked view id it logs
 * page-specific analytics for explore, follow or nearby. It then opens the detail, the author's
 * profile, the nearby page or the comments screen, or it shows a share menu. The share path fills
 * the ShareInfo with title, image, description, author, URL, target and UTM data. It then shows a
 * PopMenu whose ItemClickListener reports the chosen platform back to trackShare. pageType selects
 * the analytics events and, for location taps, whether anything opens.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.app.App;
import com.mb.library.ui.widget.PopMenu;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import com.draleren.expressnews.utils.ToastUtils;

import analytics.AnalyticsLogger;
import app.deeplink.DeepLinkRouter;
import app.image.ImageUrls;
import app.model.ShareInfo;

import sharemenu.ItemClickListener;

public class ShareHelper implements View.OnClickListener {

    /**
     * The single item whose data every click reads.
     */
    private ShoppingGuideItem item;
    private Activity activity;
    /**
     * Nullable. "explore", "follow" and "nearby" get analytics, "geo_converge" disables location
     * taps, and any other value just skips tracking.
     */
    private String pageType;
    /**
     * Reused across share taps: it is reset before each one and created here if it was null.
     */
    private ShareInfo shareParams;
    /**
     * Handed on to the share menu's ItemClickListener.
     */
    private ActivityResultLauncher<Intent> launcher;

    public ShareHelper(@NonNull ShoppingGuideItem item, @NonNull Activity activity, @Nullable String pageType, @NonNull ShareInfo shareParams, ActivityResultLauncher<Intent> launcher) {
        this.item = item;
        this.activity = activity;
        this.pageType = pageType;
        this.shareParams = shareParams;
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the whole card and its content area open the detail.
            case R.id.bottom_layout:
            case R.id.pribenex_layout:
                if ("explore".equals(pageType) || "follow".equals(pageType) || "nearby".equals(pageType)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.scope = "ugc";
                    event.site = "dm";
                    if ("explore".equals(pageType)) {
                        // In explore, the event name depends on whether the item is a post or a
                        // guide.
                        String selfEventName = item.isPost() ? "click-dm-ugc-home-recommend-postdetail"
                                : "click-dm-ugc-home-recommend-guidedetail";
                        AnalyticsTracker.trackEvent("dm-ugc-click", selfEventName, AnalyticsParams.of("ugchome"), event);
                    } else if ("follow".equals(pageType)) {
                        event.contentType = item.isPost() ? "ugcpic" : "guide";
                        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-follow-feed", AnalyticsParams.of("ugcfollow"), event);
                    } else {
                        event.contentType = item.isPost() ? "ugcpic" : "guide";
                        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-nearby-feed", AnalyticsParams.of("ugcnearby"), event);
                    }
                }
                // The detail opens for every pageType, whether or not it was tracked.
                DeepLinkRouter.openPribeNex(activity, item, pageType);
                break;

            case R.id.user_icon:
                if ("explore".equals(pageType)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.scope = "ugc";
                    event.site = "dm";
                    AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-recommend-userimage", AnalyticsParams.of("ugchome"), event);
                }
                // falls through: the avatar also opens the author's profile
            case R.id.layout_item_user:
                // Both user views reach this point. In follow the avatar logs only this event, and
                // in explore only the userimage event, so one tap logs at most one event.
                if ("follow".equals(pageType)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.scope = "ugc";
                    event.site = "dm";
                    AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-follow-feed-user", AnalyticsParams.of("ugcfollow"), event);
                }
                // Without an author nothing opens, even though an event may already have been
                // logged.
                if (item.getAuthor() != null) {
                    DeepLinkRouter.openUserProfileById(activity, item.getAuthor().getId());
                }
                break;

            case R.id.location_info:
                openNearby(item.getGeoAddressInfo());
                break;

            case R.id.pribenex_comment:
                if ("explore".equals(pageType) || "follow".equals(pageType) || "nearby".equals(pageType)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.scope = "ugc";
                    event.site = "dm";
                    if ("explore".equals(pageType)) {
                        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-recommend-comment", AnalyticsParams.of("ugchome"), event);
                    } else if ("follow".equals(pageType)) {
                        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-follow-feed-comment", AnalyticsParams.of("ugcfollow"), event);
                    } else {
                        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-nearby-feed-comment", AnalyticsParams.of("ugcnearby"), event);
                    }
                }
                // The comments screen is chosen by the item's contentType; the item id goes in as
                // resId and fromDetail is false.
                Intent intent = DeepLinkRouter.buildCommentsIntent(activity, item.contentType);
                intent.putExtra("resId", item.getId());
                intent.putExtra("fromDetail", false);
                activity.startActivity(intent);
                break;

            case R.id.pribenex_share:

                if ("explore".equals(pageType) || "follow".equals(pageType) || "nearby".equals(pageType)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.scope = "ugc";
                    event.site = "dm";
                    if ("explore".equals(pageType)) {
                        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-recommend-share", AnalyticsParams.of("ugchome"), event);
                    } else if ("follow".equals(pageType)) {
                        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-follow-feed-share", AnalyticsParams.of("ugcfollow"), event);
                    } else {
                        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-nearby-feed-share", AnalyticsParams.of("ugcnearby"), event);
                    }
                }

                // Reset happens before the canShare check, so even a refused share clears the
                // previous values.
                if (shareParams != null) {
                    shareParams.reset();
                }
                // Items that cannot be shared show a toast and return before any menu is built.
                if (!item.getCanShare()) {
                    ToastUtils.showToast("这条帖子暂不支持分享，请刷新后重试");
                    return;
                }
                // Each share attempt stores a fresh timestamp-based tag on App.
                App.wechatShareTag = "WX" + System.currentTimeMillis();
                String userName = "";
                if (item.getAuthor() != null) {
                    userName = item.getAuthor().getName();
                }
                if (shareParams == null) {
                    shareParams = new ShareInfo();
                }
                // A post takes its title from the share block (else null) and its image from the
                // first image at 1920. A guide uses a cropped 1280 version of item.image and
                // item.title.
                if (item.isPost()) {
                    String title = null;
                    if (item.getShare() != null && !TextUtils.isEmpty(item.getShare().title)) {
                        title = item.getShare().title;
                    }
                    shareParams.setTitle(title);
                    // Guarded against an empty list and a null first element; the cast requires
                    // that element to be a PribeNexImage.
                    if (item.getImages() != null && item.getImages().size() > 0 && item.getImages().get(0) != null) {
                        PribeNexImage image = (PribeNexImage) item.getImages().get(0);
                        String imgUrl = ImageUrls.buildImageUrl(image.getUrl(), 1920, 1920, 3, true, 100);
                        shareParams.setImgUrl(imgUrl);
                    }

                } else {
                    if (item.image != null && !TextUtils.isEmpty(item.image.getUrl())) {
                        String imgUrl = ImageUrls.getScaledUrlCropped(item.image.getUrl(), 1280, 1280, 3, true);
                        shareParams.setImgUrl(imgUrl);
                    }
                    shareParams.setTitle(item.title);
                }
                shareParams.setTabTitle(item.getDescription());
                shareParams.setUsername(userName);
                shareParams.setWapUrl(item.getUrl());
                // Target and UTM data carry the same id, as postId with "ugcpic" or guideId with
                // "article".
                ShareInfo.ShareTarget shareTarget = new ShareInfo.ShareTarget();
                shareTarget.setType(item.contentType);
                ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
                if (item.isPost()) {
                    shareTarget.setPostId(item.getId());
                    utmParams.type = "ugcpic";
                } else {
                    shareTarget.setGuideId(item.getId());
                    utmParams.type = "article";
                }
                utmParams.typeId = item.getId();
                shareParams.setUtmParams(utmParams);
                // Always set explicitly, to null when the item has no miniprogram block.
                if (item.getShare() != null && item.getShare().miniprogram != null) {
                    shareParams.setMiniProgramInfo(item.getShare().miniprogram);
                } else {
                    shareParams.setMiniProgramInfo(null);
                }
                shareParams.setSharePlatform(shareTarget);
                // Any exception while building or showing the menu is caught and printed, and the
                // tap then ends without a menu.
                try {
                    PopMenu popmenu = new PopMenu(activity, item);
                    ItemClickListener itemClickListener = new ItemClickListener(shareParams, activity, popmenu, activity,
                            this::trackShare, launcher);
                    itemClickListener.setAnchorView(view);
                    popmenu.setOnItemListener(itemClickListener);
                    popmenu.showDefaultMenu(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only the listed platform names are logged; empty or other names are ignored.
     */
    private void trackShare(String platform) {
        if (!TextUtils.isEmpty(platform) && ("wechatfriend".equals(platform) || "wechat".equals(platform)
                || "weibo".equals(platform) || "qq".equals(platform) || "qqzone".equals(platform)
                || "facebook".equals(platform) || "email".equals(platform) || "copylink".equals(platform)
                || "message".equals(platform))) {
            trackEvent("ugc_share", platform, item.getId());
        }
    }

    /**
     * "geo_converge" returns without opening anything; a null pageType opens nearby without
     * tracking.
     */
    private void openNearby(GeoAddressInfo geoAddressInfo) {
        if (pageType != null) {
            switch (pageType) {
                case "geo_converge":
                    return;

                case "explore":
                    AnalyticsTracker.trackEvent("dm-ugchome-click", "click-dm-ugchome-location");
                    break;

                case "follow":
                    AnalyticsTracker.trackEvent("dm-ugcfollow-click", "click-dm-ugcfollow-location");
                    break;

                case "nearby": {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.scope = "ugc";
                    event.site = "dm";
                    AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-nearby-feed-location", AnalyticsParams.of("ugcnearby"), event);
                    break;
                }

                default:
                    break;
            }
        }
        Intent intent = PribeNexNearbyActivity.createIntent(activity, geoAddressInfo);
        activity.startActivity(intent);
    }

    private void trackEvent(String event, String screenName, String resId) {
        // The platform name is passed as screenName, next to the fixed values "post" and "detail".
        new AnalyticsLogger(activity).logUgcEvent(event, "post", resId, "detail", screenName, null, null);
    }
}
