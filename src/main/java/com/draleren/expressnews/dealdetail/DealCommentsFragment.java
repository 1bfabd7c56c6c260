/*
 * Shows the comment thread for a deal or a disclosure post, on top of the shared comment fragment,
 * with a deal summary card and a header list above the comments. setupRecycler stacks a header
 * adapter ahead of the base comment adapter; loadOnlyPostData fills that header from a comment
 * preview request; usePrimaryAdapter decides which of two header instances gets the data. setDeal
 * fixes commentType, which later drives parsing, navigation and the feedback/complaint entry shown
 * by refreshFeedbackLayout. Share actions, buy tracking, native ads and a stay-time report built
 * from the onResume/onPause timestamps sit around this flow.
 */
package com.draleren.expressnews.dealdetail;

import tips.TipsEvent;

import analytics.AnalyticsLogger;

import app.deeplink.DeepLinkRouter;
import app.deeplink.ShareSdkHelper;
import app.install.AppChecker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.share.model.ShareContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.comment.FeedbackDialog;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import app.disclosure.DisclosureInfo;


import com.tencent.tauth.Tencent;

import bus.EventBus;

import social.AppLinkUtils;
import app.share.ShareHelper;
import comment.CommentTabGroup;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import config.AppConfig;

import fbshare.FacebookShareUtils;

import executor.AsyncTaskRunner;

import navigation.DealNavigator;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import events.CommentEvent;
import comment.CommentTabGroup;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealShareInfo;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The generic deal is a DealInfo3 at runtime: a DisclosureInfo when commentType is "disclosure",
 * otherwise a DealDetail2 (see parseExtra), and several branches test for DisclosureInfo.
 */
public class DealCommentsFragment extends CommentsBaseFragment<DealInfo3> {

    /** QQ client of the last QQ/Qzone share, created for each share. */
    private Tencent extraHolder;

    /**
     * Created in onCreate and used only by reportStayTime, so a pause before onCreate would find
     * it null.
     */
    private AnalyticsLogger analyticsTracker;
    /**
     * Wall-clock milliseconds stamped in onResume and onPause; reportStayTime turns both into
     * seconds.
     */
    private long resumeTimeMillis;
    private long pauseTimeMillis;
    /**
     * These three fields are set only through setRipInfo and are sent as they are, so they stay
     * null in the stay-time report if it was never called.
     */
    private String ripId;
    private String ripPosition;
    private String ripValue;
    /**
     * Both header holders are DealCommentCollection instances created lazily and reused; only the
     * one picked by the last setupRecycler call is attached to the list.
     */
    private DealCommentCollection primaryAdapter;
    private DealCommentCollection secondaryAdapter;
    /**
     * Set by setupRecycler and read by onCommentsLoaded, getCommentListOffset and
     * isCommentListEmpty, so those three always use the same header instance.
     */
    private boolean usePrimaryAdapter;

    /**
     * Fills the QQ share bundle: req_type 1, a single image URL as a string, and the app name as
     * an extra key.
     */
    private void putShareParams(Bundle b, String title, String summary, String targetUrl, String imgUrl) {
        b.putInt("req_type", 1);
        b.putString("title", title);
        b.putString("summary", summary);
        b.putString("targetUrl", targetUrl);
        b.putString("imageUrl", imgUrl);
        b.putString("appName", getString(R.string.app_name));
    }

    /**
     * The Qzone form of the bundle stores the image as a one-element string list under the same
     * key and adds no app name.
     */
    private void putShareParamsWithImageList(Bundle b, String title, String summary, String targetUrl, String imgUrl) {
        b.putInt("req_type", 1);
        b.putString("title", title);
        b.putString("summary", summary);
        b.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imgUrl);
        b.putStringArrayList("imageUrl", imageUrls);
    }

    /**
     * With a context, the title and link are followed by a parenthesised note holding the
     * localized app name and the store download URL; without one, only "title\nlink" is returned.
     */
    private String buildShareText(DealInfo3 deal) {
        if (getContext() != null) {
            return deal.fullTitle + "\n" + deal.referUrl + " (来自" + getResources().getString(R.string.app_name_CN) + " 移动客户端: " + AppLinkUtils.getDownloadUrl(getContext()) + " )";
        }
        return deal.fullTitle + "\n" + deal.referUrl;
    }

    /**
     * Puts the link first and the title second, the reverse of buildShareText; copyLink uses the
     * same order.
     */
    private String buildSmsBody(DealInfo3 deal) {
        return deal.referUrl + "\n" + deal.fullTitle;
    }

    /**
     * True once the feedback tip has been dismissed: it is loaded from settings in initListeners,
     * set on the first feedback click, or set by a TipsEvent from another screen.
     */
    private boolean tipsShown = false;

    /**
     * In detail mode the summary card opens the full deal or disclosure page; otherwise it records
     * the buy and opens the buy URL.
     */
    private void onBuyButtonClick(View v) {
        if (isDetail) {
            buyOrFeedback();
        } else {
            onBuyDeal();
        }
    }

    /**
     * Any TipsEvent hides the tip, whatever hashCode it carries. This instance sets tipsShown
     * before posting its own event, so it skips that event, while other open instances hide their
     * tips.
     */
    private void onTipsEvent(Object e) throws Throwable {
        if (e instanceof TipsEvent) {
            if (!tipsShown) {
                tipsShown = true;
                rootView.findViewById(R.id.new_tips).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The previous bottom ad is destroyed before the reference is replaced, so only the newest
     * native ad is held, and refreshAd then redraws with it.
     */
    private void onAdMobNativeAdLoaded(NativeAd unifiedNativeAd) {
        LogKt.logDebug("SampleApp---- " + getClass().getSimpleName() + " - AdMob onNativeAdLoaded \r\n");
        if (bottomAdMobAd != null) {
            bottomAdMobAd.destroy();
        }
        bottomAdMobAd = unifiedNativeAd;
        refreshAd();
    }

    /**
     * The second ad slot, scheduled 2000 ms after the first by loadAds; its result arrives through
     * onAdMobNativeAdLoaded.
     */
    private void loadAdMobAd() {
        loadNativeAd("YOUR_ADMOB_NATIVE_AD_UNIT_ID", this::onAdMobNativeAdLoaded);
    }

    /**
     * Runs on the main thread. A failed response or null data leaves the header unchanged, and the
     * payload is cast unchecked to a list of CommentTabGroup before it goes to the active header
     * along with resId.
     */
    private void onCommentsLoaded(ApiResponse d) throws Throwable {
        if (d.isSuccess()) {
            if (d.getData() != null) {
                if (usePrimaryAdapter) {
                    primaryAdapter.setData((ArrayList<CommentTabGroup>) d.getData(), resId);
                } else {
                    secondaryAdapter.setData((ArrayList<CommentTabGroup>) d.getData(), resId);
                }
            }
        }
    }

    /**
     * Navigates first and then logs the click, but only when a context exists.
     */
    private void onOriginalDealClick(View v) {
        buyOrFeedback();
        if (getContext() != null) {
            AnalyticsTracker.trackEvent("dm-dealcomment-click", "click-dm-dealcomment-deal", "", null);
        }
    }

    /**
     * Only the positive button reacts; it opens the comment input in complaint mode (true).
     */
    private void onComplainDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            openNewComment(true);
        }
    }

    /**
     * The first click saves the confirmation, hides the tip and broadcasts a TipsEvent tagged with
     * this fragment's hashCode so other instances hide theirs. Every click, including later ones,
     * opens the feedback dialog.
     */
    private void onFeedbackClick(View tips, View v) {
        if (!tipsShown) {
            tipsShown = true;
            AppSettings.confirmFeedbackTips();
            tips.setVisibility(View.GONE);
            EventBus.getInstance().post(new TipsEvent(hashCode()));
        }
        new FeedbackDialog(getContext()).setConfirmListener((d, which) -> onComplainDialogClick(d, which)).show();
    }

    /**
     * Uses the client that shareToQq creates just before posting this to the UI thread; calling it
     * without that step would find extraHolder unset.
     */
    private void runQqShare(Bundle b) {
        extraHolder.shareToQQ(getActivity(), b, tencentShareListener);
    }

    /**
     * Same order rule as runQqShare, with the client created in shareToQzone.
     */
    private void runQzoneShare(Bundle b) {
        extraHolder.shareToQzone(getActivity(), b, tencentShareListener);
    }

    /**
     * Runs on the AsyncTaskRunner executor, not the UI thread. The description falls back to ""
     * when there is no share info or its desc is empty.
     */
    private void shareDealAsync(DealInfo3 deal, boolean toTimeline) {
        ShareSdkHelper shareSdkHelper = ShareSdkHelper.getInstance(getContext());
        String shareDesc = (deal.getShare() != null && !TextUtils.isEmpty(deal.getShare().desc))?deal.getShare().desc:"";
        shareSdkHelper.shareWebPage(deal.referUrl, deal.fullTitle, shareDesc, deal.imgUrl, toTimeline);
    }

    /**
     * Shortcut for a plain deal: no comment id, not a special deal.
     */
    public static DealCommentsFragment newInstance(@NonNull String resId, int rootId, Bundle bundle) {
        return newInstanceWithCommentId(resId, null, rootId, true, false, bundle);
    }

    /**
     * Always writes extra_res_type "deal" and complaint type 301, while extra_type depends on
     * isDeal. The special-deal flag is stored only for deals, the comment id only when non-empty,
     * and the caller's bundle is nested as extra_bundle, where refreshFeedbackLayout looks for
     * "selectComplain".
     */
    public static DealCommentsFragment newInstanceWithCommentId(@NonNull String resId, @Nullable String commentId, int rootId, boolean isDeal, boolean isSpdeal, Bundle bundle) {
        DealCommentsFragment fragment = new DealCommentsFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", resId);
        args.putInt("extra_event_id", rootId);
        args.putString("extra_type", isDeal ? "deal" : "disclosure");
        args.putString("extra_res_type", "deal");
        if (isDeal) {
            if (isSpdeal) {
                args.putBoolean("extra_is_sp_deal", true);
            }
        }
        args.putInt("extra_complaint_res_type", 301);
        if(!TextUtils.isEmpty(commentId)){
            args.putString("extra_comment_id", commentId);
        }
        if (bundle != null) {
            args.putBundle("extra_bundle", bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both tracking helpers also record the buy with DealNavigator when a context exists; this path
     * then opens buyUrl.
     */
    private void onBuyDeal() {
        // A DisclosureInfo is tracked as a disclosure buy, and any other deal goes through
        // trackDealBuy.
        DealInfo3 deal = (DealInfo3) getDeal();
        if (deal instanceof DisclosureInfo) {
            trackBaoliaoBuy((DisclosureInfo) deal);
        } else {
            trackDealBuy(deal);
        }

        if (getContext() != null) {
            DeepLinkRouter.openUrlFallbackSimple(deal.buyUrl, getContext());
        }
    }

    /**
     * Needs a non-empty resId and detail mode, otherwise it acts like Back. For "disclosure", the
     * deal page opens only when a deal is loaded and its attribute is not 1; a missing deal or
     * attribute 1 opens the disclosure detail. Any other commentType does nothing.
     */
    private void buyOrFeedback() {
        if (!TextUtils.isEmpty(resId) && isDetail) {
            if ("deal".equals(commentType)) {
                DeepLinkRouter.openDealById(getContext(), resId, null);
            } else if ("disclosure".equals(commentType)) {
                if (getDeal() != null && !(((DealInfo3) getDeal()).attribute == 1)) {
                    DeepLinkRouter.openDealById(getContext(), resId, null);
                } else {
                    DeepLinkRouter.openDisclosureDetail(getContext(), resId);
                }
            }
        } else {
            onBackPressedAction();
        }
    }

    /**
     * Called from onPause after pauseTimeMillis is stamped. Integer division truncates, so 125999
     * ms is sent as 125. resId goes out under both "id" and "dealId".
     */
    private void reportStayTime() {
        // Start and end are sent in seconds.
        HashMap<String, Object> timeMap = new HashMap<String, Object>();
        timeMap.put("start", resumeTimeMillis / 1000);
        timeMap.put("end", pauseTimeMillis / 1000);

        HashMap<String, Object> objectMap = new HashMap<String, Object>();
        objectMap.put("id", resId);
        objectMap.put("dealId", resId);
        objectMap.put("type", commentType);
        objectMap.put("rip", ripId);
        objectMap.put("rip_position", ripPosition);
        objectMap.put("rip_value", ripValue);

        analyticsTracker.logCommentListView(objectMap, timeMap);
    }

    /**
     * Ads load only on the non-detail screen, and each slot needs its disable flag off and a
     * configured position above 0. The second slot is posted on the handler 2000 ms later.
     */
    private void loadAds() {
        if (!isDetail) {
            if ((!AppSettings.isAdInCommentGoogleAdDisabled()) && AppSettings.getAdInCommentPosition() > 0) {
                loadNativeAd("YOUR_ADMOB_AD_UNIT_ID");
            }

            if ((!AppSettings.isSecondAdInCommentGoogleAdDisabled()) && AppSettings.getSecondAdInCommentPosition() > 0) {
                handler.postDelayed(this::loadAdMobAd, 2000);
            }
        }
    }

    /**
     * Does nothing for null. When analytics is on, the label is "baoliao-" plus dealId, and the
     * category, when non-empty, is finally stored with a "baoliao-" prefix; category "12" becomes
     * "baoliao-12".
     */
    private void trackBaoliaoBuy(DisclosureInfo disclosure) {
        if (disclosure == null) {
            return;
        }

        if (AppConfig.isAnalyticsEnabled()) {

            AnalyticsEvent event = new AnalyticsEvent();
            event.type = "baoliao";
            event.label = String.format("baoliao-%s", disclosure.dealId);
            event.source = "dm";
            if (disclosure.getStore() != null) {
                event.store = disclosure.getStore().getName();
            }
            event.editorId = disclosure.getEditorId();
            event.channelId = disclosure.getChannelId();

            if (!TextUtils.isEmpty(DealInfo3.getGaDimensionCategoryId(disclosure))) {
                event.gaCategoryId = DealInfo3.getGaDimensionCategoryId(disclosure);
            }
            String cateId = DealInfo3.getGaDimensionCategoryId(disclosure);
            if (!TextUtils.isEmpty(cateId)) {
                event.gaCategoryId = "baoliao-" + cateId;
            }

            AnalyticsTracker.trackEvent("dm-baoliao-buy", "buy-dm-baoliaodetail-topbuybutton", AnalyticsParams.of("baoliaodetailcomment"), event);
        }

        // The buy is recorded even when analytics is disabled.
        if (getContext() != null) {
            String trackPathParam = "deal";
            String trackPathName = disclosure.fullTitle;
            DealNavigator.recordBuy(getContext(), disclosure.dealId, trackPathParam, trackPathName);
        }
    }

    /**
     * Does nothing for null. The store comes from DealDetail2 directly or from a DisclosureInfo
     * store's name. The base-class gaCategoryId is sent as "deal-" plus its value when it is
     * non-empty.
     */
    private void trackDealBuy(DealInfo3 deal) {
        if (deal == null) {
            return;
        }

        if (AppConfig.isAnalyticsEnabled()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.type = "deal";
            event.dealId = deal.dealId;
            if (deal instanceof DealDetail2) {
                DealDetail2 deal2 = (DealDetail2) deal;
                event.store = deal2.getStore();
            } else if (deal instanceof DisclosureInfo) {
                DisclosureInfo disclosureInfo = (DisclosureInfo) deal;
                if (disclosureInfo.getStore() != null) {
                    event.store = disclosureInfo.getStore().getName();
                }
            }
            event.editorId = deal.getEditorId();
            event.channelId = deal.getChannelId();
            event.source = "dm";

            if (!TextUtils.isEmpty(gaCategoryId)) {
                event.gaCategoryId = "deal-" + gaCategoryId;
            }

            AnalyticsTracker.trackEvent("dm-deal-buy", "buy-dm-dealdetail-topbuybutton", AnalyticsParams.of("dealdetailcomment"), event);
        }

        if (getContext() != null) {
            String trackPathParam = "deal";
            String trackPathName = deal.fullTitle;
            DealNavigator.recordBuy(getContext(), deal.dealId, trackPathParam, trackPathName);
        }
    }

    /**
     * The body is the detail label, the link, three line breaks and the download URL. The chooser
     * title follows the news-channel setting.
     */
    private void sendShareEmail(String title, String referUrl, String shareDetailTxt) {
        if (getContext() == null) {
            return;
        }

        Intent data = new Intent(Intent.ACTION_SEND);
        data.setType("text/plain");
        data.putExtra(Intent.EXTRA_EMAIL, "");
        data.putExtra(Intent.EXTRA_SUBJECT, title);
        data.putExtra(Intent.EXTRA_TEXT, shareDetailTxt + referUrl + " \n\n\n" +
                AppLinkUtils.getDownloadUrl(getContext()));
        startActivity(Intent.createChooser(data, AppSettings.isNewsChannelEnabled() ? "折扣分享" : "Deal"));
    }

    /**
     * Complaints are enabled only when a deal is loaded, its complainDisabled is false and
     * isDealType holds. Exactly one of the feedback layout and the original-deal layout is then
     * visible. With selectComplain set in the caller's bundle, every run with complaints enabled
     * opens the complaint input, and this runs from both initListeners and setDeal.
     */
    private void refreshFeedbackLayout() {
        if (rootView != null) {
            DealInfo3 deal = getDeal();
            boolean isDealComplaintEnabled = (deal != null && !deal.complainDisabled);
            if (isDealComplaintEnabled) {
                isDealComplaintEnabled = isDealType();
            }
            rootView.findViewById(R.id.layout_feedback).setVisibility(isDealComplaintEnabled ? View.VISIBLE : View.GONE);
            inputView.setFeedbackTabEnabled(isDealComplaintEnabled);
            rootView.findViewById(R.id.layout_original_deal).setVisibility(isDealComplaintEnabled ? View.GONE : View.VISIBLE);

            if (isDealComplaintEnabled) {
                Bundle args = getArguments();
                if (args != null && args.containsKey("extra_bundle")
                        && args.getBundle("extra_bundle").getBoolean("selectComplain", false)) {
                    openNewComment(true);
                }
            }
        }
    }

    /**
     * The base data load comes first, then the header preview request, then the ads.
     */
    @Override
    protected void initData() {
        super.initData();

        loadOnlyPostData();

        loadAds();
    }

    @Override
    protected int getCommentListOffset() {
        // One extra row when the deal summary adapter shows items.
        return (usePrimaryAdapter ? (primaryAdapter != null && primaryAdapter.hasItems()) :
                (secondaryAdapter != null && secondaryAdapter.hasItems()))?
                1:0;
    }

    /**
     * Shows a toast in the language of the news-channel setting when no deal has loaded yet.
     */
    @Override
    protected void shareByEmail() {
        DealInfo3 deal = getDeal();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.showToast(AppSettings.isNewsChannelEnabled() ? "数据未初始化" : "init error");
            }
            return;
        }

        String shareDetailText = AppSettings.isNewsChannelEnabled() ? "详情请看:" : "Detail:";
        sendShareEmail(deal.fullTitle, deal.referUrl, shareDetailText);
    }

    /**
     * Does nothing unless Facebook is installed. The share also needs an attached activity.
     */
    @Override
    protected void shareToFacebook() {
        if (getContext() != null && AppChecker.isFacebookInstalled(getContext())) {

            DealInfo3 deal = getDeal();

            if (deal == null) {
                if (getContext() != null) {
                    ToastUtils.showToast(AppSettings.isNewsChannelEnabled() ? "数据未初始化" : "init error");
                }
                return;
            }

            ShareContent facebookShareContent = FacebookShareUtils.buildShareContent(deal.fullTitle, deal.imgUrl, deal.referUrl);
            if (getActivity() != null) {
                FacebookShareUtils.getInstance().share(getActivity(), facebookShareContent, facebookShareCallback);
            }
        }
    }

    /**
     * Hands the text from buildShareText to the share panel.
     */
    @Override
    protected void showMoreShare() {
        DealInfo3 dealInfo = getDeal();

        if (dealInfo == null) {
            if (getContext() == null) {
                ToastUtils.showToast(AppSettings.isNewsChannelEnabled() ? "数据未初始化" : "init error");
            }
            return;
        }

        sharePanel.shareText(buildShareText(dealInfo));
    }

    /**
     * Needs the QQ app installed. A new Tencent client is created for each share and saved in
     * extraHolder before the share is posted to the UI thread. The summary is the share
     * description or "".
     */
    @Override
    protected void shareToQq() {
        if (getContext() != null && AppChecker.isQqInstalled(getContext())) {

            Bundle params = new Bundle();
            String qqAppId = "YOUR_QQ_APP_ID";

            DealInfo3 deal = getDeal();

            if (deal == null) {
                if (getContext() != null) {
                    ToastUtils.showToast(AppSettings.isNewsChannelEnabled() ? "数据未初始化" : "init error");
                }
                return;
            }

            DealShareInfo shareInfo = deal.share;
            String shareContent = shareInfo != null && !TextUtils.isEmpty(shareInfo.getDesc()) ? deal.share.desc : "";
            putShareParams(params, deal.fullTitle, shareContent, deal.referUrl, deal.imgUrl);

            if (getContext() != null) {
                extraHolder = Tencent.createInstance(qqAppId, getContext());
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    runQqShare(params);
                });
            }
        }
    }

    /**
     * Unlike QQ, the Qzone summary always ends with a fixed download note, and it is the only text
     * when there is no description.
     */
    @Override
    protected void shareToQzone() {
        if (getContext() != null && AppChecker.isQqInstalled(getContext())) {

            Bundle params = new Bundle();
            String qqAppId = "YOUR_QQ_APP_ID";

            DealInfo3 deal = getDeal();

            if (deal == null) {
                if (getContext() != null) {
                    ToastUtils.showToast(AppSettings.isNewsChannelEnabled() ? "数据未初始化" : "init error");
                }
                return;
            }

            DealShareInfo shareInfo = deal.share;
            String shareContent = "";
            if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getDesc())) {
                shareContent = deal.share.desc + " (Android客户端下载地址:http://download.example/android )";
            } else {
                shareContent = "(Android客户端下载地址:http://download.example/android )";
            }
            putShareParamsWithImageList(params, deal.fullTitle, shareContent, deal.referUrl, deal.imgUrl);

            if (getContext() != null) {
                extraHolder = Tencent.createInstance(qqAppId, getContext());
            }

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    runQzoneShare(params);
                });
            }
        }
    }

    /**
     * Uses ACTION_SENDTO with an "smsto:" URI and the body in "sms_body". The intent is pinned to
     * the default SMS app when the platform reports one, and a failed start, such as no handler,
     * is caught and printed.
     */
    @Override
    protected void shareBySms() {
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(uri);

        DealInfo3 deal = getDeal();

        if (deal == null) {
            if (getContext() == null) {
                ToastUtils.showToast(AppSettings.isNewsChannelEnabled() ? "数据未初始化" : "init error");
            }
            return;
        }

        intent.putExtra("sms_body", buildSmsBody(deal));
        intent.setAction(android.content.Intent.ACTION_SENDTO);

        if (getContext() != null) {
            String smsPkgName = Telephony.Sms.getDefaultSmsPackage(getContext());
            if (smsPkgName != null) {
                intent.setPackage(smsPkgName);
            }
        }

        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCommentHidden() {
        super.onCommentHidden();
    }

    /**
     * Returns without feedback when detached. The body is title, detail label, link and a fixed
     * note, and the disposable joins the fragment's other subscriptions.
     */
    @Override
    protected void shareToWeibo() {
        if (getContext() == null) {
            return;
        }

        DealInfo3 deal = getDeal();
        if (deal == null) {
            String contentError = AppSettings.isNewsChannelEnabled() ? "数据未初始化" : "init error";
            ToastUtils.showToast(contentError);
            return;
        }

        String content = deal.fullTitle +
                (AppSettings.isNewsChannelEnabled() ? "详情请看:" : "Detail:") +
                deal.referUrl + " " + "(来自 @示例应用  Android客户端下载地址:http://download.example/weibo )";
        Disposable disposable = social.WeiboShareUtils.shareToWeibo(requireActivity(), content, deal.imgUrl);
        disposables.add(disposable);
    }

    /**
     * Does nothing unless WeChat is installed. toTimeline picks between a chat share and a
     * timeline share, and the actual call runs on a background executor through shareDealAsync.
     */
    @Override
    protected void shareToWechat(boolean toTimeline) {
        if (getContext() == null || !AppChecker.isAppInstalled(getContext(), AppChecker.PACKAGE_WECHAT)) {
            return;
        }

        DealInfo3 deal = getDeal();

        if (deal == null) {
            if (getContext() == null) {
                ToastUtils.showToast(AppSettings.isNewsChannelEnabled() ? "数据未初始化" : "init error");
            }
            return;
        }

        AsyncTaskRunner.getExecutor().execute(() -> shareDealAsync(deal, toTimeline));
    }

    /**
     * Records the like with the resource id after the base class has handled it.
     */
    @Override
    public void onLikeClick(int position, CommentNode comment) {
        super.onLikeClick(position, comment);
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.type = "deal";
        event.dealId = resId;
        AnalyticsTracker.trackEvent("dm-dealcomment-click", "click-dm-dealcomment-like", AnalyticsParams.of("dealcomment"), event);
    }

    /**
     * commentType must already be set here: "disclosure" parses into DisclosureInfo, and any other
     * value parses into DealDetail2.
     */
    @Override
    protected DealInfo3 parseExtra(String jsonString) {
        if(commentType.equals("disclosure")) {
            return JSON.parseObject(jsonString, DisclosureInfo.class);
        } else {
            return JSON.parseObject(jsonString, DealDetail2.class);
        }
    }

    /**
     * Copies "link\ntitle" and shows a confirmation whose language follows the news-channel
     * setting.
     */
    @Override
    protected void copyLink() {
        DealInfo3 deal = getDeal();
        if (deal == null) {
            return;
        }

        String text = deal.referUrl + "\n" + deal.fullTitle;
        if (getContext() != null) {
            ClipboardHelper.copyText(getContext(), text, AppSettings.isNewsChannelEnabled() ? "已经复制到粘贴板" : "Copy success");
        }
    }

    /**
     * The page-view id depends on whether this is the comment detail view or the deal's comment
     * list.
     */
    @Override
    protected void onPageResume() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.type = "deal";
        String viewTrackId = isDetail ? "CommentDetailView" : "dm-deal-dealdetail-comment";
        AnalyticsTracker.trackPageView(viewTrackId, event);
    }

    /**
     * The original-deal entry is hidden for deal types, and the share button is revealed only if a
     * deal is already loaded. For deal types, the feedback tip starts visible until its
     * confirmation is saved. refreshFeedbackLayout runs last and may override these visibilities.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        View originalDeal = rootView.findViewById(R.id.layout_original_deal);
        if (originalDeal != null) {
            originalDeal.setVisibility(isDealType() ? View.GONE : View.VISIBLE);
            originalDeal.setOnClickListener(v -> onOriginalDealClick(v));
        }

        if (shareView != null) {
            DealInfo3 deal = getDeal();
            if (deal != null) {
                shareView.setVisibility(View.VISIBLE);
            }
        }

        if (isDealType()) {
            View layoutFeedback = rootView.findViewById(R.id.layout_feedback);
            View layoutTips = rootView.findViewById(R.id.new_tips);
            layoutFeedback.setVisibility(View.VISIBLE);
            layoutFeedback.setOnClickListener(v -> onFeedbackClick(layoutTips, v));

            tipsShown = AppSettings.isFeedbackTipsConfirmed();
            layoutTips.setVisibility(tipsShown ? View.GONE : View.VISIBLE);
        }
        refreshFeedbackLayout();
    }

    /**
     * Both branches use complaint type 301. The resolved type is written back into the arguments,
     * so later reads of extra_type see the loaded deal's type, and the feedback layout is then
     * refreshed.
     */
    @Override
    public void setDeal(DealInfo3 deal) {
        super.setDeal(deal);
        if (deal instanceof DisclosureInfo) {
            commentType = "disclosure";
            complaintResType = 301;
        } else {
            commentType = "deal";
            complaintResType = 301;
        }
        Bundle args = getArguments();
        if (args != null) {
            args.putString("extra_type", commentType);
            args.putInt("extra_complaint_res_type", complaintResType);
        }
        refreshFeedbackLayout();
    }

    /**
     * Records a comment post for this resource once a reply is finished.
     */
    @Override
    protected void onReplyEnded() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.type = "deal";
        event.dealId = resId;
        AnalyticsTracker.trackEvent("dm-dealcomment-click", "click-dm-dealcomment-comment", AnalyticsParams.of("dealcomment"), event);
    }

    /**
     * Every load-more also refreshes the header preview, but ads reload only when reload is true.
     */
    @Override
    protected void onLoadMoreAction(boolean reload) {
        super.onLoadMoreAction(reload);
        loadOnlyPostData();
        if (reload) {
            loadAds();
        }
    }

    /**
     * Stores the values used in the stay-time report; call it before the fragment pauses for them
     * to be included.
     */
    public void setRipInfo(String rip, String ripPosition, String ripValue) {
        this.ripId = rip;
        this.ripPosition = ripPosition;
        this.ripValue = ripValue;
    }

    /**
     * Only deal types listen for tip events. Results are observed on the main thread because
     * onTipsEvent touches views.
     */
    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();

        if (isDealType()) {
            Disposable disposable = EventBus.getInstance().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> onTipsEvent(o), Throwable::printStackTrace);
            disposables.add(disposable);
        }
    }

    /**
     * Empty only when the active header has no items and the base comment list is also empty.
     */
    @Override
    protected boolean isCommentListEmpty() {
        return (usePrimaryAdapter?(primaryAdapter == null || !primaryAdapter.hasItems()):
                (secondaryAdapter == null || !secondaryAdapter.hasItems())) &&
                super.isCommentListEmpty();
    }

    /**
     * The request runs on the io scheduler, and its result is delivered on the main thread to
     * onCommentsLoaded. Errors are only printed.
     */
    @Override
    protected void loadOnlyPostData() {
        Disposable disposable = commentApi.getCommentPreview(resId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(d -> onCommentsLoaded(d), Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * Skipped when detached; otherwise a CommentEvent carrying eventId is posted on the shared
     * bus.
     */
    @Override
    protected void resetListPage() {
        if (getContext() == null) {
            return;
        }
        CommentEvent event = new CommentEvent(eventId);
        EventBus.getInstance().post(event);
    }

    /**
     * Built in onAttach and used by updateEmptyState to load the summary image.
     */
    private RequestOptions imageOptions;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // One placeholder serves loading, error and null URLs, and the image gets 4 dp rounded
        // corners converted to pixels for this screen.
        imageOptions = new RequestOptions().
                placeholder(R.drawable.deal_placeholder).
                error(R.drawable.deal_placeholder).
                fallback(R.drawable.deal_placeholder).
                transform(new RoundedCorners(ScreenUtils.dpToPx(context, 4.0F)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsTracker = new AnalyticsLogger(getActivity());
    }

    /**
     * The timestamp must be taken before reportStayTime, which reads it.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseTimeMillis = System.currentTimeMillis();
        reportStayTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
    }

    /**
     * With no deal the summary card is hidden. Otherwise it shows the cropped image, a title and a
     * styled price line. isExpired is compared case-insensitively with "true" to add an expiry
     * prefix.
     */
    @Override
    protected void updateEmptyState() {

        DealInfo3 deal = getDeal();

        if (getDeal() == null) {
            advDealLayout.setVisibility(View.GONE);
        } else {
            advDealLayout.setVisibility(View.VISIBLE);
            String imgUrl = ImageUrls.getCroppedUrl(deal.imgUrl, 320, 2);
            GlideImageLoader.loadFragmentWithOptions(this, advImage, imgUrl, imageOptions);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (AppSettings.isNewsChannelEnabled()) {
                String title = deal.title;
                if (Boolean.TRUE.toString().equalsIgnoreCase(deal.isExpired)) {
                    title = "[已过期] " + title;
                }
                ssb.append(title);
            } else {
                // Outside the news channel, an empty fullTitle falls back to "subTitle title"
                // joined by a space.
                String fullTitle = !TextUtils.isEmpty(deal.fullTitle) ? deal.fullTitle : deal.subTitle + " " + deal.title;
                if (Boolean.TRUE.toString().equalsIgnoreCase(deal.isExpired)) {
                    fullTitle = "[Expired] " + fullTitle;
                }
                ssb.append(fullTitle);
            }
            // Disclosures prefer price (red) plus list price (grey, struck through) and fall back
            // to titleEx. Other deals prefer titleEx and fall back to the prices. A deal with
            // empty titleEx, price "$19.99" and listPrice "$29.99" shows "Title $19.99 $29.99",
            // with the last part struck through.
            if (deal instanceof DisclosureInfo) {
                String price = deal.price;
                if (!TextUtils.isEmpty(price)) {
                    SpannableString s1 = new SpannableString(price);
                    s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_de2c2c)), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(" ").append(s1);
                    String listPrice = deal.listPrice;
                    if (!TextUtils.isEmpty(listPrice)) {
                        SpannableString listpriceS1 = new SpannableString(listPrice);
                        listpriceS1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_b3b3b3)), 0, listPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        listpriceS1.setSpan(new StrikethroughSpan(), 0, listPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(" ").append(listpriceS1);
                    }
                } else {
                    String titleEx = deal.titleEx;
                    if (!TextUtils.isEmpty(titleEx)) {
                        SpannableString s1 = new SpannableString(titleEx);
                        s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_de2c2c)), 0, titleEx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(" ").append(s1);
                    }
                }
            } else {
                String titleEx = deal.titleEx;
                if (!TextUtils.isEmpty(titleEx)) {
                    if (!TextUtils.isEmpty(titleEx)) {
                        SpannableString s1 = new SpannableString(titleEx);
                        s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_de2c2c)), 0, titleEx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(" ").append(s1);
                    }
                } else {
                    String price = deal.price;
                    SpannableString s1 = new SpannableString(price);
                    s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_de2c2c)), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(" ").append(s1);
                    String listPrice = deal.listPrice;
                    if (!TextUtils.isEmpty(listPrice)) {
                        SpannableString listpriceS1 = new SpannableString(listPrice);
                        listpriceS1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_b3b3b3)), 0, listPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        listpriceS1.setSpan(new StrikethroughSpan(), 0, listPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(" ").append(listpriceS1);
                    }
                }
            }
            advContent.setText(ssb);
            advDealLayout.setOnClickListener(v -> onBuyButtonClick(v));
            // The button label follows isDetail, which matches what onBuyButtonClick does.
            advBuyButton.setText(isDetail ? "详情" : "购买");
        }
    }

    /**
     * The header adapter goes first and the base comment adapter second, which is why
     * getCommentListOffset adds one row when the header has items. The flag also routes later
     * preview data to the matching instance.
     */
    @Override
    protected void setupRecycler(boolean hasTwoLevelAdapter, RecyclerView rv, BaseSubAdapter adapter) {
        usePrimaryAdapter = hasTwoLevelAdapter;
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        rv.setLayoutManager(layoutManager);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        if (hasTwoLevelAdapter) {
            if (primaryAdapter == null) {
                primaryAdapter = new DealCommentCollection(getActivity());
            }
            adapters.add(primaryAdapter.getSubAdapter());
        } else {
            if (secondaryAdapter == null) {
                secondaryAdapter = new DealCommentCollection(getActivity());
            }
            adapters.add(secondaryAdapter.getSubAdapter());
        }

        adapters.add(adapter);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        delegateAdapter.setAdapters(adapters);
        rv.setAdapter(delegateAdapter);
    }

}
