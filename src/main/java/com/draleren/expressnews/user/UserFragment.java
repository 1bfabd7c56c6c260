/*
 * Builds the account home screen. It shows the signed-in user's profile (name, avatar, level,
 * counters and medals) or a logged-out placeholder. It wires each menu row either to a target
 * screen or to a login screen whose result later resumes the original action. It also rotates
 * either a personalised deal card or a click-ranking card on a timer. onViewCreated stores
 * rootView before calling initPageAndLoad, and initListeners reads every view from rootView. Data
 * arrives through handleResponse for callback-style UserApi requests, through RxJava subscriptions
 * held in one CompositeDisposable, through bus events, and through a local login-state broadcast.
 * refreshOnShow runs whenever the fragment becomes visible and, by comparing the running package
 * name with one hard-coded name, picks the personal deal card or the ranking board;
 * pauseRefreshTasks stops the matching rotation.
 */
package com.draleren.expressnews.user;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ObjectApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.ActivityBanner;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.SignInInfoResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.utils.AppContextProvider;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.IntentUtils;
import com.mb.library.utils.NetworkUtils2;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.user.model.AvatarPendant;
import com.draleren.expressnews.dataengine.user.model.ClickRank;
import com.draleren.expressnews.dataengine.user.model.InviteSetting;
import com.draleren.expressnews.dataengine.user.model.InvitedReward;
import com.draleren.expressnews.dataengine.user.model.RankingData;
import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity;
import com.draleren.expressnews.local.venue.voucher.LocalShoppingCarActivity;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraftListActivity;
import com.draleren.expressnews.pribenex.main.PribeNexListActivity;
import com.draleren.expressnews.more.MoreActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.more.set.SetActivity;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.user.history.UserHistoryActivity;
import com.draleren.expressnews.user.invite.InviteGiftActivity;
import com.draleren.expressnews.user.invite.NewUserRewardActivity;
import com.draleren.expressnews.utils.ToastUtils;


import com.mb.library.utils.device.DeviceInfo;
import appinfo.PackageUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import bus.EventBus;

import app.response.CartManager;

import config.AppFlags;
import com.draleren.expressnews.shoppingguide.main.ShoppingGuidePagerActivity;

import model.DealListResult;

import entity.DraftEntity;

import draftstore.DraftStorage;

import events.DealEnqueueEvent;

import app.discover.ShoppingGuideDetail;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import usermodel.KolCategory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import medal.Medal;

import app.deeplink.DeepLinkRouter;

import deal.DealRepository;

import search.launch.SearchLauncher;

import settings.SettingsStore;

import app.share.ShareHelper;

import analytics.AnalyticsLogger;

import app.model.UserProfile;

import userevent.AvatarChangedEvent;
import events.BlackListEvent;
import userevent.NameChangedEvent;
import userevent.RewardClaimEvent;
import userevent.RewardUpdateEvent;
import userevent.UserRefreshEvent;

/**
 * Implements ThirdPartyLoginHelper.UserInfoListener, so third-party account bind and unbind
 * callbacks (onUserInfoLoaded, onBindCompleted) rebind the header through bindUserInfo and then
 * show a toast in the current label language.
 */
public class UserFragment extends BaseSimpleFragment
        implements ThirdPartyLoginHelper.UserInfoListener {
    /**
     * Delay in milliseconds between flips of the personal deal card. flipPersonalDeal reposts
     * itself with this delay after each flip, and setPersonalRotation uses it when resuming.
     */
    private static final int PERSONAL_ROTATION_INTERVAL = 5000;
    /**
     * The ranking card flips every 3500 ms, 1500 ms sooner than the personal card. It is used both
     * when the loop starts in onRankingDataLoaded and on every repost in flipRankingDeal.
     */
    private static final int RANKING_ROTATION_INTERVAL = 5000 - 1500;
    /**
     * Ten minutes in milliseconds. scheduleRefresh reposts itself with this delay, and
     * refreshOnShow compares against the same span expressed as 600 seconds.
     */
    private static final int REFRESH_INTERVAL = 10 * 60 * 1000;

    /**
     * Request codes for the screens started for result. onActivityResult matches each one to the
     * action the user originally tapped, so that action continues after a successful login. The
     * codes must stay distinct, because the dispatch takes the first equal code.
     */
    private static final int REQUEST_CODE_LOGIN_FOR_ORDERS = 263;
    private static final int REQUEST_CODE_LOGIN_FOR_FOLLOW = 260;
    private static final int REQUEST_CODE_LOGIN_FOR_LIKES = 265;
    private static final int REQUEST_CODE_LOGIN_FOR_PUBLISH = 259;
    private static final int REQUEST_CODE_LOGIN_FOR_FAVORITES = 262;
    private static final int REQUEST_CODE_EDIT_PROFILE = 258;
    private static final int REQUEST_CODE_POINTS = 257;
    private static final int REQUEST_CODE_ZHONGCE = 266;
    /**
     * Passed to the photo wall picker for the avatar. The result carries the chosen file under the
     * extra imagepath, which onActivityResult decodes and uploads.
     */
    private static final int REQUEST_PICK_AVATAR = 4096;
    private static final int REQUEST_CODE_LOGIN_FOR_POINTS = 270;
    private static final int REQUEST_CODE_DRAFT_BOX = 271;
    private static final int REQUEST_CODE_INVITE_GIFT = 281;
    private static final int REQUEST_CODE_INVITE_REWARD = 282;
    private static final int REQUEST_CODE_TOP_BANNER = 283;
    private static final int REQUEST_CODE_SHOPPING_CART = 284;

    /**
     * Created in registerLoginReceiver on every onViewCreated and unregistered in onDestroyView.
     * It is null until the first view has been created, and the unregister checks for that.
     */
    private LoginStateReceiver loginStateReceiver = null;

    // 当前折扣榜No.
    private int dealRankIndex = 0;
    // 当前好货榜No.
    private int guideRankIndex = 0;
    /**
     * showNextRankingDeal flips this after each card, so guide and deal entries alternate when
     * both lists have items. True means the next card comes from the guide list, if that list is
     * non-empty, so the first card shown is a guide.
     */
    private boolean showGuideNext = true;
    /**
     * Mirrors the last onHiddenChanged value. onResume, onPause, scheduleRefresh and
     * showLevelUpDialog skip their work while it is true.
     */
    private boolean fragmentHidden = false;
    /**
     * Epoch seconds of the last personal deal load that returned at least one deal. The initial 0
     * makes the first refreshOnShow always load.
     */
    private long lastPersonalLoadTime = 0;

    /**
     * Index of the next personal deal to draw. showNextPersonalDeal reads it, wraps it to 0 once
     * it passes the end, and increments it after drawing, so between draws it holds the 1-based
     * position of the deal on screen.
     */
    private int personalDealIndex = 0;
    /**
     * Holds every RxJava subscription made here, including the bus subscription. onDestroyView
     * clears it, which disposes the subscriptions so their callbacks no longer reach the views
     * once the view is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Latest vertical scroll of the scroll view, written by onScrollChanged. That listener is
     * attached only on API 23 and later, so on older devices this stays 0 and the exposure check
     * never skips.
     */
    private int scrolledY = 0;
    /**
     * Deal ids already reported as exposed since the last successful personal deal load.
     * onRankingDealsLoaded clears it, so a freshly loaded list is reported again.
     */
    private final ArrayList<String> exposedDealIds = new ArrayList<>();

    /**
     * Posts one exposure event per deal id on the bus. It skips deals already reported, and it
     * skips when the page is scrolled more than 200 px. Example: pos 3 for deal id X posts a feed
     * item with position 3 and position string "3"; X is then remembered, so the next rotation
     * back to it posts nothing.
     */
    private void trackDealExposure(DealInfo2 dealInfo, int pos) {
        if (exposedDealIds.contains(dealInfo.dealId) || scrolledY > 200) {
            return;
        }

        // The feed item uses the same page value "my" and module value "deal_list" that
        // trackDealClick sends for clicks.
        BaseFeedItem feedItem = new BaseFeedItem(dealInfo.dealId, "deal", "my", null, null, pos,
                String.valueOf(pos), false, "my", null, null, "deal_list");
        feedItem.setCreateTime(System.currentTimeMillis());

        EventBus.getInstance().post(new DealEnqueueEvent(feedItem, true));
        // The id is remembered only after a post. A deal skipped because of scrolling is therefore
        // reported later, when it rotates in again while the scroll is back within 200 px.
        exposedDealIds.add(dealInfo.dealId);
    }

    /**
     * Logs a click on a personal deal through clickLogger, which is created at the end of
     * initListeners. pos is the string form of personalDealIndex at click time.
     */
    private void trackDealClick(String dealId, String pos) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", dealId);
        map.put("type", "deal");
        map.put("page", "my");
        map.put("module", "deal_list");
        map.put("position", pos);

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("dealId", dealId);

        clickLogger.logEventClick(map, extras);
    }

    private NestedScrollView scrollView;
    private LinearLayout infoLayout;
    private Activity hostActivity;
    /**
     * Last user info response, from reloaduserinfo or from an avatar update. The account settings
     * screen receives it when present, and onInvitedRewardLoaded reads it to decide the KOL
     * button.
     */
    private UserInfoResponse userInfoResponse;

    private View titleBar;

    private ImageView searchButton;
    private ImageView levelIcon;

    private AvatarWidget titleBarAvatar;
    private TextView userNameText;
    private TextView titleBarUserName;
    /**
     * Last vertical offset seen by onAppBarOffsetChanged. A repeated offset returns early, so the
     * fade math runs only on a change.
     */
    private int lastAppBarOffset = 0;
    private TextView avatarFrameText;
    private TextView loginButton;
    private Button signInButton;
    private View levelLayout;
    private TextView levelText;
    private TextView scoreText;
    private TextView goldText;
    private TextView giftCardText;
    private TextView invitedCardText;
    private TextView kolCategoryText;
    private LinearLayout achievementMedalsLayout;
    private View achievementMedalsParent;
    private View activityMedalsLayout;
    private LinearLayout activityMedalsContainer;
    private AppCompatTextView medalsDetailButton;
    private TextView integralStoreText;
    private TextView accountSettingsText;
    private TextView generalSettingsText;
    private View newIndicator;
    private TextView draftLabel;

    private Button inviteRewardButton;
    private View inviteGiftLayout;
    private TextView inviteGiftCardText;
    private TextView inviteTipsText;
    private TextView uploadAvatarTips;
    private AvatarWidget avatarWidget;

    /**
     * Created lazily by showLevelUpDialog and then reused. Its dismiss listener restarts the
     * ranking rotation that showing it paused.
     */
    private LevelUpDialog levelUpDialog;
    /**
     * Created on the first avatar frame tap and reused afterwards. A tap while it is showing is
     * ignored.
     */
    private AvatarPendantDialog avatarPendantDialog;
    /**
     * Latest avatar frame info. loadAvatarFrame resets it to null before each request, so frame
     * taps do nothing until the new response arrives.
     */
    private AvatarPendant avatarPendant;

    private Button kolButton;

    /**
     * Latest click-ranking payload; it stays null until loadTopDeals succeeds. showNextRankingDeal
     * reads both of its lists, and onChartClick reads its scheme.
     */
    private RankingData rankingData;

    private AnalyticsLogger clickLogger;

    /**
     * Flips the ranking card, then reposts itself. It is built in onRankingDataLoaded only when
     * the deals and guides together number at least two.
     */
    private Runnable rankingRotation;
    /**
     * Uses the same pattern for the personal deal card. It is built in onRankingDealsLoaded only
     * when at least two deals arrive.
     */
    private Runnable personalRotation;
    /**
     * Periodic reload of personal deals. It is created in initListeners only for the hard-coded
     * package name, so for other packages it stays null.
     */
    private Runnable refreshTask;
    private View rankingBoard;
    private ImageView rankingCover;
    private View rankingDetail;
    private TextView rankingLabel;
    private TextView rankingTitle;
    private TextView rankingPrice;
    private TextView rankingOriginalPrice;
    private TextView rankingStore;
    private View personalDealLayout;
    private View personalDealDetail;
    private ImageView personalDealCover;
    /**
     * Glide options built once in onCreate: a placeholder for loading, errors and a null URL, plus
     * 4 dp rounded corners. Shared by the personal and ranking covers.
     */
    private RequestOptions imageOptions;
    private TextView personalDealTitle;

    private TextView personalDealSubTitle;
    private TextView personalDealOriginalPrice;
    private TextView personalDealFavorite;
    private TextView personalDealComment;
    private TextView personalDealStore;

    /**
     * Opens the configured business cooperation URL in the in-app web page. The click is tracked
     * even when no context is attached.
     */
    private void onBusinessCooperationClick(View v) {
        if (getContext() != null) {
            String url = "";
            url = AppSettings.getBusinessCooperationUrl(getContext());
            DeepLinkRouter.openWebPage("", url, getContext());
        }
        trackClick("click-dm-user-home-businesscooperation");
    }

    /**
     * Opens a fixed external video channel address outside the app. Tracking runs regardless of
     * whether a context is attached.
     */
    private void onBelvonorTvClick(View v) {
        if (getContext() != null) {
            DeepLinkRouter.openExternalUrl("https://www.youtube.com/user/ExampleChannel", getContext());
        }
        trackClick("click-dm-user-home-dealmoontv");
    }

    /**
     * Shows a bottom sheet telling the user that the official account id was copied. The copy
     * itself happens only when the open button is tapped, in onOpenWechatClick; cancel just closes
     * the sheet.
     */
    private void onWechatClick(View v) {
        if (getContext() != null) {
            BottomSheetDialog dialog = new BottomSheetDialog(getContext());
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.bottom_sheet_open_wechat,
                    null, false);
            TextView tips = view.findViewById(R.id.tips);
            tips.setText("微信号已复制，请打开微信「搜索公众号」");

            TextView btnOpenWechat = view.findViewById(R.id.btn_open_wechat);
            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            // The dialog is captured in both lambdas so each handler can dismiss the same sheet.
            btnOpenWechat.setOnClickListener(v1 -> onOpenWechatClick(dialog, v1));

            btnCancel.setOnClickListener(v12 -> dismissDialog(dialog, v12));

            dialog.setContentView(view);
            dialog.show();
        }
        trackClick("click-dm-user-home-wechat");
    }

    private void onMoreClick(View v) {
        startActivity(new Intent(hostActivity, MoreActivity.class));
        trackClick("click-dm-user-home-more");
    }

    private View rootView;

    /**
     * Static helper, so the cancel lambda needs only the dialog it closes. The view argument is
     * unused.
     */
    private static void dismissDialog(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Copies the account id string resource to the clipboard, then closes the sheet if it is still
     * showing.
     */
    private void onOpenWechatClick(BottomSheetDialog dialog, View v) {
        String wechat = getString(R.string.wechat_official_account);
        ClipboardHelper.copyText(getContext(), wechat, null);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    /**
     * Listens on the local broadcast manager for the action loginstatechange, and
     * LoginStateReceiver re-runs doBackgroundTask(0) when it arrives. It is registered once per
     * view creation and matched by the unregister in onDestroyView.
     */
    private void registerLoginReceiver() {
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("loginstatechange");
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(loginStateReceiver, intentFilter);
    }

    /**
     * Opens the general search screen with start argument 0; user-only search is a separate entry
     * in onUserSearchClick.
     */
    private void onSearchClick(View v) {
        SearchLauncher.openSearchIndex(hostActivity, 0);
        trackClick("click-dm-user-home-search");
    }

    /**
     * Sets the productReviewsIsNew flag to true in the preferences file named discount (mode 0,
     * private), then opens the public test URL in the web store activity. This is also reached
     * from onActivityResult after a login started for it.
     */
    private void openProductReviews() {
        if (getContext() != null) {
            SharedPreferences discount = getContext().getSharedPreferences("discount", 0);
            SharedPreferences.Editor edit1 = discount.edit();
            edit1.putBoolean("productReviewsIsNew", true);
            edit1.apply();
            String productReviewUrl = AppSettings.getPublicTestUrl(hostActivity);
            Intent intent = new Intent(hostActivity, WapStoreAct.class);
            intent.putExtra("url", productReviewUrl);
            startActivity(intent);
        }
    }

    /**
     * Logs a UI action event with the order action string, then opens the order centre URL in the
     * web store activity. This is also reached after a login for orders.
     */
    private void openMyOrders() {
        AnalyticsTracker.trackEvent("UIAction",
                getResources().getString(R.string.trackEvent_action_AccountHome_MyOrder));

        Intent intent = new Intent(hostActivity, WapStoreAct.class);
        String url = AppSettings.getOrderCenterUrl(hostActivity);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Opens the points detail page. When that URL is empty nothing opens, so a login started for
     * points may end without a new screen.
     */
    private void openPointsPage() {
        Intent intent = new Intent(getActivity(), WapStoreAct.class);
        String url = AppSettings.getIntegralDetailUrl(hostActivity);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * A logged-in user goes straight to the points page. Anyone else logs in first, and
     * REQUEST_CODE_POINTS leads to the same page after success.
     */
    private void onSignInClick(View v) {
        if (UserSession.isLoggedIn()) {
            openPointsPage();
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_POINTS);
        }
    }

    /**
     * Plain login with no result code, so no follow-up action runs. On return, onResume calls
     * refreshOnShow, which redraws the header for the new state.
     */
    private void onLoginClick(View v) {
        Intent intent;
        intent = new Intent(hostActivity, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Public. Opens the help centre URL only when it is set; the score, gold, gift card and
     * invited card counters all lead here.
     */
    public void openHelpCenter() {
        if (getContext() != null) {
            String helpCenterUrl = AppSettings.getHelpCenterUrl(getContext());
            if (!TextUtils.isEmpty(helpCenterUrl)) {
                DeepLinkRouter.openWebPage("", helpCenterUrl, hostActivity);
            }
        }
    }

    /**
     * Opens the user level rules page, the same URL that onUserNameClick uses, but tracked under
     * its own name.
     */
    private void onLevelClick(View v) {
        if (getContext() != null) {
            String rulesUrl = AppSettings.getUserLevelUrl(getContext());
            if (!TextUtils.isEmpty(rulesUrl)) {
                DeepLinkRouter.openWebPage("", rulesUrl, getContext());
            }
        }
        trackClick("click-dm-user-home-level");
    }

    private void onBonusClick(View v) {
        openHelpCenter();
        trackClick("click-dm-user-home-bonus");
    }

    private void onGoldClick(View v) {
        openHelpCenter();
        trackClick("click-dm-user-home-gold");
    }

    private void onGiftCardClick(View v) {
        openHelpCenter();
        trackClick("click-dm-user-home-card");
    }

    /**
     * Shares the tracking name click-dm-user-home-card with onGiftCardClick, so analytics cannot
     * tell the two counters apart.
     */
    private void onInvitedCardClick(View v) {
        openHelpCenter();
        trackClick("click-dm-user-home-card");
    }

    /**
     * Opens the web store activity with no url extra, unlike the other web store entries.
     */
    private void onRewardMallClick(View v) {
        Intent intent = new Intent(hostActivity, WapStoreAct.class);
        startActivity(intent);
        trackClick("click-dm-user-home-rewardmall");
    }

    /**
     * A logged-in user gets account settings, with the last user info response attached when one
     * exists. Otherwise login starts with REQUEST_CODE_LOGIN_FOR_POINTS, which onActivityResult
     * maps back to this same settings screen.
     */
    private void onAccountSettingClick(View v) {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(hostActivity, UserCenterActivity.class);
            if (userInfoResponse != null) {
                intent.putExtra("key_user_info", userInfoResponse);
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_FOR_POINTS);
        }

        trackClick("click-dm-user-home-accountsetting");
    }

    /**
     * Passes the current blacklist count from the bound profile when there is one. onEvent keeps
     * that count in step with BlackListEvent.
     */
    private void onCommonSettingClick(View v) {
        Intent intent = new Intent(hostActivity, SetActivity.class);
        if (userInfo != null) {
            intent.putExtra("black_list_num", userInfo.getBlackListNum());
        }
        startActivity(intent);
        trackClick("click-dm-user-home-generalsetting");
    }

    private void onRecommendClick(View v) {
        if (getContext() != null) {
            DeepLinkRouter.openHotRecommendCategory(getContext());
        }
        trackClick("click-dm-user-home-recommend");
    }

    /**
     * Builds a feedback email. The body lists app name, client id, device model, build, version
     * name, version code and SDK level, each separated by a newline and slash, plus id, nickname
     * and email when logged in. When no email intent is available, it shows a one-button dialog
     * naming the recipient instead.
     */
    private void onFeedbackClick(View v) {
        if (getContext() == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.app_name_EN));
        sb.append("\n /");
        sb.append(SettingsStore.getPreferences(getContext()).getString("clientId", ""));
        sb.append("\n /");
        sb.append(DeviceInfo.getDeviceModel(getContext()));
        sb.append("\n /");
        sb.append(App.buildVersion);
        sb.append("\n /");
        sb.append(PackageUtils.getVersionName(getContext()));
        sb.append("\n /");
        sb.append(PackageUtils.getVersionCode(getContext()));
        sb.append("\n /");
        sb.append(Build.VERSION.SDK_INT);
        if (UserSession.isLoggedIn()) {
            sb.append("\n /");
            sb.append(UserSession.getCachedId());
            sb.append("/");
            sb.append(UserSession.getCachedNickname());
            sb.append("/");
            sb.append(UserSession.getCachedEmail(getContext()));
        }

        // The recipient depends on the app flavour check; the dialog below names the same address.
        String recipient = AppFlavorUtils.isUk(getContext()) ?
                "support@mail-uk.example" : "android@mail.example";
        // The subject is Chinese when the news channel setting is on and English otherwise, the
        // same switch that chooses the label language elsewhere.
        Intent intent = IntentUtils.createEmailIntent(
                AppSettings.isNewsChannelEnabled(getContext()) ? "意见反馈" : "Feedback",
                recipient,
                null,
                sb.toString());
        // When IntentUtils returns null, a message dialog is shown instead. Both of its actions
        // are empty, so it only informs the user.
        if (intent == null) {
            MultiButtonDialog dialog = new MultiButtonDialog(getContext(), "one") {
                @Override
                public void onPrimaryAction() {

                }

                @Override
                public void onSecondaryAction() {

                }
            };
            dialog.setMessageText(requireContext().getString(R.string.dialog_content_no_email_support, recipient));
            dialog.setTitle("意见反馈");
            dialog.show();
        } else {
            startActivity(intent);
        }

        trackClick("click-dm-user-home-suggest");
    }

    /**
     * A logged-in user gets the photo wall picker with REQUEST_PICK_AVATAR; the chosen image comes
     * back in onActivityResult and is uploaded. A logged-out user gets a plain login with no
     * result.
     */
    private void onAvatarClick(View v) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openPhotoWallDefault(hostActivity, REQUEST_PICK_AVATAR);
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivity(intent);
        }
        trackClick("click-dm-user-home-image");
    }

    private void onGuideClick(View v) {
        if (getContext() != null) {
            startActivity(new Intent(getContext(), ShoppingGuidePagerActivity.class));
        }
        trackClick("click-dm-user-home-guide");
    }

    /**
     * Opens the top banner activity for result, so that REQUEST_CODE_TOP_BANNER can reopen it from
     * the stored banner JSON after a successful result.
     */
    private void onReportClick(ActivityBanner activityBanner, View v) {
        DeepLinkRouter.openUserActivityForResult(hostActivity, activityBanner.activityUrl, activityBanner.type,
                REQUEST_CODE_TOP_BANNER);
    }

    /**
     * Opens the user's own profile by cached id. When logged out, login starts first with
     * REQUEST_CODE_EDIT_PROFILE, and the same profile opens after success.
     */
    private void onProfileClick(View v) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openUserProfileById(hostActivity, UserSession.getCachedId());
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_EDIT_PROFILE);
        }
        trackClick("click-dm-user-home-profile");
    }

    /**
     * Opens the liked posts list filtered by the cached user id, or logs in first with
     * REQUEST_CODE_LOGIN_FOR_LIKES.
     */
    private void onLikeClick(View v) {
        if (UserSession.isLoggedIn()) {
            Intent intentLike = new Intent(hostActivity, PribeNexListActivity.class);
            intentLike.putExtra("userid", UserSession.getCachedId());
            startActivity(intentLike);
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_FOR_LIKES);
        }
        trackClick("click-dm-user-home-like");
    }

    /**
     * Same login-then-continue pattern: after login, REQUEST_CODE_DRAFT_BOX opens the draft list
     * in onActivityResult.
     */
    private void onDraftBoxClick(View v) {
        if (UserSession.isLoggedIn()) {
            Intent intentDraft = new Intent(hostActivity, PribeNexDraftListActivity.class);
            startActivity(intentDraft);
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_DRAFT_BOX);
        }
        trackClick("click-dm-user-home-draftbox");
    }

    /**
     * Product review entry. After login, REQUEST_CODE_ZHONGCE reaches openProductReviews, which
     * also sets the discount preference flag.
     */
    private void onMyZhongceClick(View v) {
        if (UserSession.isLoggedIn()) {
            openProductReviews();
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ZHONGCE);
        }
        trackClick("click-dm-user-home-myzhongce");
    }

    private void onMyPublishClick(View v) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openUserRelease(hostActivity);
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_FOR_PUBLISH);
        }
        trackClick("click-dm-user-home-mypublish");
    }

    private void onMyFavoriteClick(View v) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openUserCollections(hostActivity);
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_FOR_FAVORITES);
        }
        trackClick("click-dm-user-home-collection");
    }

    private void onMyOrderClick(View v) {
        if (UserSession.isLoggedIn()) {
            openMyOrders();
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_FOR_ORDERS);
        }
        trackClick("click-dm-user-home-order");
    }

    /**
     * Local shopping cart. After login, REQUEST_CODE_SHOPPING_CART reopens it from
     * onActivityResult.
     */
    private void onCartClick(View v) {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(hostActivity, LocalShoppingCarActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SHOPPING_CART);
        }
        trackClick("click-dm-user-home-cart");
    }

    private void onFollowClick(View v) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openUserFollow(hostActivity);
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_FOR_FOLLOW);
        }
        trackClick("click-dm-user-home-follow");
    }

    private void onRecentViewClick(View v) {
        openUserHistory();
        trackClick("click-dm-user-home-recentview");
    }

    /**
     * Invite gift page. Unlike most entries here it sends no tracking event, and it is bound only
     * when the invite flag is on.
     */
    private void onInviteGiftClick(View v) {
        if (UserSession.isLoggedIn()) {
            InviteGiftActivity.start(hostActivity);
        } else {
            Intent intent = new Intent(hostActivity, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_INVITE_GIFT);
        }
    }

    /**
     * The login intent uses getContext() here rather than hostActivity. After login,
     * REQUEST_CODE_INVITE_REWARD opens the reward page through NewUserRewardActivity.start.
     */
    private void onInviteRewardClick(View v) {
        if (!UserSession.isLoggedIn()) {
            startActivityForResult(new Intent(getContext(), LoginActivity.class),
                    REQUEST_CODE_INVITE_REWARD);
        } else {
            Intent intent = new Intent(hostActivity, NewUserRewardActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The KOL button opens the KOL guide page taken from the context-taking settings getter;
     * onKolIconClick uses the no-argument variant of the same getter.
     */
    private void onKolClick(View v) {
        if (getContext() != null) {
            String kolGuideUrl = AppSettings.getKolUrl(getContext());
            if (!TextUtils.isEmpty(kolGuideUrl)) {
                DeepLinkRouter.openWebPage("", kolGuideUrl, getContext());
            }
        }
        trackClick("click-dm-user-home-right-kol");
    }

    /**
     * Tracked with custom params instead of trackClick: "yh:" plus the cached id (empty when
     * logged out), then platform and page. Example: user 42 gives yh:42|pf:android|pgn:userhome.
     */
    private void onKolIconClick(View v) {
        String kolIconUrl = AppSettings.getKolUrl();
        if (!TextUtils.isEmpty(kolIconUrl) && getContext() != null) {
            DeepLinkRouter.openWebPage("", kolIconUrl, getContext());
        }

        String params = "yh:" + (UserSession.isLoggedIn() ? UserSession.getCachedId() : "")
                + "|pf:android|pgn:userhome";
        AnalyticsEvent event = new AnalyticsEvent();
        event.app = "dm";
        event.category = "user";
        AnalyticsTracker.trackEvent("dm-user-click",
                "click-dm-user-home-kol",
                params, event);
    }

    /**
     * The share dialog is anchored on the root view. Its activity results are forwarded first in
     * onActivityResult.
     */
    private void onRecommendShareClick(View v) {
        ShareHelper.create(getActivity()).showShareDialog(rootView);
        trackClick("click-dm-user-home-share");
    }

    /**
     * This listener is attached by onRankingDataLoaded only when the ranking data had a non-empty
     * scheme; the click opens that scheme link.
     */
    private void onChartClick(View v) {
        if (getContext() != null) {
            DeepLinkRouter.openSchemeLink(getContext(), rankingData.scheme);
        }
        trackClick("click-dm-user-home-chart");
    }

    /**
     * Uses the profile's own medal scheme when it has a non-empty one, otherwise the generic medal
     * URL. The profile is the one captured when bindUserInfo bound the listener, not the latest
     * one.
     */
    private void onMedalClick(UserProfile userProfile, View v) {
        if (userProfile.getMedalScheme() != null &&
                !TextUtils.isEmpty(userProfile.getMedalScheme().scheme)) {
            DeepLinkRouter.openSchemeUrlSimple(getContext(), userProfile.getMedalScheme().scheme);
        } else {
            String medalUrl = AppSettings.getMedalUrl();
            if (!TextUtils.isEmpty(medalUrl)) {
                DeepLinkRouter.openWebPage("", medalUrl, getContext());
            }
        }
        trackClick("click-dm-user-home-medal");
    }

    /**
     * Same routing as onMedalClick, for the activity medal row, under the same tracking name.
     */
    private void onActivityMedalClick(UserProfile userProfile, View v) {
        if (userProfile.getMedalScheme() != null &&
                !TextUtils.isEmpty(userProfile.getMedalScheme().scheme)) {
            DeepLinkRouter.openSchemeUrlSimple(getContext(), userProfile.getMedalScheme().scheme);
        } else {
            String moreMedalUrl = AppSettings.getMedalUrl();
            if (!TextUtils.isEmpty(moreMedalUrl)) {
                DeepLinkRouter.openWebPage("", moreMedalUrl, getContext());
            }
        }
        trackClick("click-dm-user-home-medal");
    }

    /**
     * Fills the name and avatar from the cached session while the server profile has not yet
     * arrived; refreshOnShow uses it when userInfoResponse is null. The upload hint shows when
     * there is no cached avatar.
     */
    private void showLocalUserInfo() {
        String userName = UserSession.getCachedNickname();
        String userIcon = UserSession.getCachedAvatar();
        userNameText.setText(userName);
        titleBarUserName.setText(userName);

        UserProfile localUserInfo = new UserProfile();
        localUserInfo.setAvatar(userIcon);
        avatarWidget.setUser(localUserInfo);
        titleBarAvatar.setUser(localUserInfo);

        if (TextUtils.isEmpty(userIcon)) {
            uploadAvatarTips.setVisibility(View.VISIBLE);
        } else {
            uploadAvatarTips.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the activity and its package name. appPackageName drives the choice between personal
     * deals and the ranking board in refreshOnShow, pauseRefreshTasks and initListeners.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
        this.appPackageName = PackageUtils.getPackageName(activity);
    }

    /**
     * Driven by show and hide fragment transactions: showing refreshes everything, and hiding
     * pauses the rotation.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fragmentHidden = hidden;
        if (!hidden) {
            refreshOnShow();
        } else {
            pauseRefreshTasks();
        }
    }

    /**
     * Runs on every return to view. It logs a page view, sets the logged-in or logged-out header
     * and the drafts label, and picks the label language. It then either reloads personal deals
     * (at most once per ten minutes, otherwise it only restarts the rotation) or reloads the
     * ranking board. Finally it hides the new-skin dot once that feature has been visited.
     */
    private void refreshOnShow() {
        trackPageView();

        String draftText;
        if (UserSession.isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            if (userInfoResponse == null) {
                showLocalUserInfo();
            }
            // Drafts are read from local storage each time. The label gets a count suffix only
            // when there are drafts; for example, 3 drafts gives "Drafts (3)".
            List<DraftEntity> drafts = new ArrayList<>();
            DraftStorage.loadDrafts(hostActivity, drafts);
            int draftsSize = drafts.size();
            if (draftsSize > 0) {
                draftText =
                        (AppSettings.isNewsChannelEnabled(hostActivity) ? "草稿箱" : "Drafts") + " (" + draftsSize + ")";
            } else {
                draftText = AppSettings.isNewsChannelEnabled(hostActivity) ? "草稿箱" : "Drafts";
            }
            draftLabel.setText(draftText);
        } else {
            // Boxed zero, used as the format argument for the three counters below.
            Integer zero = 0;

            avatarWidget.setUser(null);
            titleBarAvatar.setUser(null);
            titleBarUserName.setText("");
            loginButton.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            draftText = AppSettings.isNewsChannelEnabled(hostActivity) ? "草稿箱" : "Drafts";
            draftLabel.setText(draftText);

            SpannableString spannable = new SpannableString(getString(R.string.dm_user_score, zero));
            // Bolds only the first character, which is the width of "0". bindUserInfo instead
            // bolds as many characters as the real number has.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreText.setText(spannable);

            spannable = new SpannableString(getString(R.string.dm_user_gold, zero));
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldText.setText(spannable);

            spannable = new SpannableString(getString(R.string.dm_user_gift_card, zero));
            spannable.setSpan(new StyleSpan(Typeface.BOLD),
                    0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            giftCardText.setText(spannable);

            kolButton.setVisibility(View.GONE);

            // The sign-in button is reset to its not-signed state only for the hard-coded package
            // name, the same condition that makes it clickable in initListeners.
            if (getActivity() != null
                    && TextUtils.equals("com.belvonor.android", getActivity().getPackageName())) {
                signInButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sign_in,
                        0, 0, 0);
                signInButton.setText(getString(R.string.sign_in));
            }
        }

        // Chinese labels when the news channel setting is on, English otherwise.
        if (AppSettings.isNewsChannelEnabled(hostActivity)) {
            applyLoggedOutTexts();
        } else {
            applyLoggedInTexts();
        }

        // For the hard-coded package name, the ranking board stays hidden and the personal deal
        // card is used. For other packages, the personal card is hidden and the ranking board
        // reloads on every show.
        if (TextUtils.equals("com.belvonor.android", appPackageName)) {
            rankingBoard.setVisibility(View.GONE);
            // Seconds, to match lastPersonalLoadTime. Example: a load at 1000 s and a show at 1500
            // s gives 500, which is not over 600, so only the rotation restarts.
            long now = System.currentTimeMillis() / 1000;
//        如果时间间隔大于十分钟
            if (now - lastPersonalLoadTime > 600) {
                loadRankingBoard();

                // Restarts the ten-minute timer, so the next periodic reload counts from this load
                // and two timers are never queued.
                if (refreshTask != null) {
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, REFRESH_INTERVAL);
                }
            } else {
                // Within ten minutes, the loaded deals are reused and the flip timer stopped by
                // pauseRefreshTasks resumes.
                setPersonalRotation(true);
            }
        } else {
            personalDealLayout.setVisibility(View.GONE);
            loadTopDeals();
        }

        // The new-skin dot hides once the change-skin entry has been clicked. Nothing here shows
        // it again.
        if (newIndicator.getVisibility() == View.VISIBLE) {
            if (AppSettings.isChangeSkinClicked(hostActivity)) {
                newIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the Chinese label set; refreshOnShow calls it when the news channel setting is on.
     */
    protected void applyLoggedOutTexts() {
        loginButton.setText(getString(R.string.dm_login_or_register));
        integralStoreText.setText("兑换商城");
        accountSettingsText.setText("账号设置");
        generalSettingsText.setText("通用设置");
    }

    /**
     * Applies the English label set; refreshOnShow calls it when the news channel setting is off.
     */
    protected void applyLoggedInTexts() {
        loginButton.setText("Sign in");
        integralStoreText.setText("Rewards");
        accountSettingsText.setText("Account Settings");
        generalSettingsText.setText("General Settings");
    }

    private String appPackageName;

    /**
     * Always removes the pending flip first, so a restart cannot queue a second copy. With restart
     * true, it reposts with the personal interval. It does nothing until a rotation has been
     * built.
     */
    private void setPersonalRotation(boolean restart) {
        if (personalRotation != null) {
            handler.removeCallbacks(personalRotation);
            if (restart) {
                handler.postDelayed(personalRotation, PERSONAL_ROTATION_INTERVAL);
            }
        }
    }

    /**
     * Same as setPersonalRotation, for the ranking card. showLevelUpDialog pauses it, and the
     * dialog's dismiss resumes it.
     */
    private void setRankingRotation(boolean restart) {
        if (rankingRotation != null) {
            handler.removeCallbacks(rankingRotation);
            if (restart) {
                handler.postDelayed(rankingRotation, RANKING_ROTATION_INTERVAL);
            }
        }
    }

    /**
     * Stops only the rotation that refreshOnShow would run for this package. The ten-minute
     * refreshTask keeps its schedule, and scheduleRefresh itself skips loading while hidden.
     */
    private void pauseRefreshTasks() {
        if (TextUtils.equals("com.belvonor.android", appPackageName)) {
            setPersonalRotation(false);
        } else {
            setRankingRotation(false);
        }
    }

    /**
     * Refreshes only when the fragment is not hidden; a hidden fragment refreshes later, in
     * onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!fragmentHidden) {
            refreshOnShow();
        }
    }

    @Override
    public void onPause() {
        // A hidden fragment already paused in onHiddenChanged, so it is not paused twice.
        if (!fragmentHidden) {
            pauseRefreshTasks();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share helper first. Any exception it throws is printed and
        // ignored, so the dispatch below still runs.
        try {
            // 静态方法
            ShareHelper.create(getActivity()).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A cancelled login or picker does nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Each login request code resumes the action that needed the login, mirroring the
            // logged-in branch of the matching click handler.
            if (requestCode == REQUEST_CODE_POINTS) {
                openPointsPage();
            } else if (requestCode == REQUEST_CODE_EDIT_PROFILE) {
                DeepLinkRouter.openUserProfileById(getContext(), UserSession.getCachedId());
            } else if (requestCode == REQUEST_CODE_LOGIN_FOR_FOLLOW) {
                DeepLinkRouter.openUserFollow(hostActivity);
            } else if (requestCode == REQUEST_CODE_LOGIN_FOR_PUBLISH) {
                DeepLinkRouter.openUserRelease(hostActivity);
            } else if (requestCode == REQUEST_CODE_LOGIN_FOR_FAVORITES) {
                DeepLinkRouter.openUserCollections(hostActivity);
            } else if (requestCode == REQUEST_CODE_LOGIN_FOR_ORDERS) {
                openMyOrders();
            } else if (requestCode == REQUEST_CODE_LOGIN_FOR_LIKES) {
                Intent intentLike = new Intent(hostActivity, PribeNexListActivity.class);
                // Reads the cached id through its context-taking getter here, while onLikeClick
                // uses the no-argument one.
                String userId = UserSession.getCachedId(hostActivity);
                intentLike.putExtra("userid", userId);
                startActivity(intentLike);
            } else if (requestCode == REQUEST_CODE_ZHONGCE) {
                openProductReviews();
            } else if (requestCode == REQUEST_CODE_LOGIN_FOR_POINTS) {
                Intent intent = new Intent(hostActivity, UserCenterActivity.class);
                if (userInfoResponse != null) {
                    intent.putExtra("key_user_info", userInfoResponse);
                }
                startActivity(intent);
            } else if (requestCode == REQUEST_CODE_DRAFT_BOX) {
                Intent intentDraft = new Intent(hostActivity, PribeNexDraftListActivity.class);
                startActivity(intentDraft);
            } else if (requestCode == REQUEST_PICK_AVATAR) {

                // Decodes the picked image from the returned path. A missing path, an unreadable
                // file or an undecodable image skips the upload with no message.
                // FileNotFoundException is an IOException, so it is caught too.
                if (data != null) {
                    String imagepath = data.getStringExtra("imagepath");
                    if (!TextUtils.isEmpty(imagepath)) {
                        File file = new File(imagepath);
                        try (FileInputStream fis = new FileInputStream(file)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(fis);

                            if (bitmap != null) {
                                uploadAvatar(bitmap);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else if (requestCode == REQUEST_CODE_INVITE_GIFT) {
                InviteGiftActivity.start(hostActivity);
            } else if (requestCode == REQUEST_CODE_INVITE_REWARD) {
                NewUserRewardActivity.start(hostActivity);
            } else if (requestCode == REQUEST_CODE_TOP_BANNER) {
                // Parses the banner again from stored JSON instead of keeping the one that was
                // clicked. A null parse skips reopening.
                ActivityBanner banner = JSON.parseObject(AppSettings.getActivityBannerJson(hostActivity),
                        ActivityBanner.class);
                if (banner != null) {
                    DeepLinkRouter.openUserActivity(hostActivity, banner.activityUrl, banner.type);
                }
            } else if (requestCode == REQUEST_CODE_SHOPPING_CART) {
                Intent intent_shopping_cart = new Intent(hostActivity, LocalShoppingCarActivity.class);
                startActivity(intent_shopping_cart);
            }
        }
    }

    /**
     * The last non-empty list loaded by onRankingDealsLoaded. It is kept so refreshOnShow can
     * restart the rotation without reloading.
     */
    private ArrayList<DealInfo2> personalDeals;

    private void openUserHistory() {
        startActivity(new Intent(hostActivity, UserHistoryActivity.class));
    }

    /**
     * Receives the results of callback-style UserApi calls and dispatches on the tag string each
     * request was sent with.
     */
    @Override
    public void handleResponse(Object result, Object tag) {
        // Logout results are accepted and ignored.
        if ("logout".equals(tag) && result instanceof BaseBean) {

        } else if ("reloaduserinfo".equals(tag) && (result instanceof UserInfoResponse)) {
            userInfoResponse = (UserInfoResponse) result;
            handleUserInfoResponse();
        } else if ("request_sign_in_info".equals(tag) && (result instanceof SignInInfoResponse)) {
            SignInInfoResponse response = (SignInInfoResponse) result;
            // Prefers the host activity's resources and falls back to the fragment's own.
            Resources resources = hostActivity != null ? hostActivity.getResources() : getResources();
            // Shows the signed-in icon and text only when the response data, its punch card base
            // and that base's flag are all present and the flag is true. Any missing part shows
            // the sign-in state.
            if (response.getResponseData() != null && response.getResponseData().getPunchCardBase() != null &&
                    response.getResponseData().getPunchCardBase().isOnPunchCard()) {
                signInButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_signed_in, 0, 0, 0);
                signInButton.setText(resources.getString(R.string.sign_in_success));
            } else {
                signInButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sign_in, 0, 0, 0);
                signInButton.setText(resources.getString(R.string.sign_in));
            }
        } else if ("request_update_avatar".equals(tag)) {
            dismissLoading();
            if (result instanceof UserInfoResponse) {
                userInfoResponse = (UserInfoResponse) result;

                if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null
                        && userInfoResponse.getResponseData().getUserInfo() != null) {
                    UserProfile userProfile = userInfoResponse.getResponseData().getUserInfo();
                    // Saves the returned profile into the session, so later cached reads such as
                    // showLocalUserInfo see the new avatar.
                    UserSession.saveLoginUser(userProfile);
                    avatarWidget.setUser(userProfile);
                    titleBarAvatar.setUser(userProfile);
                    if (avatarPendant != null) {
                        // Lets the avatar frame dialog open now that an avatar exists, without
                        // waiting for a frame reload.
                        avatarPendant.setHasAvatar(true);
                    }
                    ToastUtils.showToast("头像修改成功");
                } else {
                    // Result code 1039 also marks the pendant as having an avatar, even on this
                    // failure path; the server tip is shown either way.
                    if (userInfoResponse.getResultCode() == 1039 && avatarPendant != null) {
                        avatarPendant.setHasAvatar(true);
                    }
                    ToastUtils.showToast(userInfoResponse.getTips());
                }
            }
        }
    }

    /**
     * Loads everything for the current login state. When logged in, it loads the profile, the
     * sign-in state and, with the invite flag on, the avatar frame; when logged out, it clears the
     * header. Invite reward info loads in both cases when the invite flag is on.
     * LoginStateReceiver calls this too.
     */
    @Override
    protected void doBackgroundTask(int page) {
        if (UserSession.isLoggedIn()) {
            reloadUserInfo();
            loadSignInInfo();
            // The avatar frame loads only with a context and the invite flag, the same guard used
            // for the invite reward below.
            if (getContext() != null && AppFlags.inviteEnabled) {
                loadAvatarFrame();
            }
        } else {
            // Posted to the inherited handler rather than called directly, so bindUserInfo(null)
            // runs from the handler's queue after the current work.
            handler.post(this::clearUserInfo);
        }
        if (getContext() != null && AppFlags.inviteEnabled) {
            loadInvitedReward();
        }
    }

    /**
     * rootView is stored before initPageAndLoad, and initListeners reads every view from it. Bus
     * events are observed on the main thread because onEvent touches views; errors are only
     * printed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rootView = view;
        initPageAndLoad(0);
        registerLoginReceiver();
        Disposable disposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    // Reacts to user related events posted on the bus
    private void onEvent(Object event) throws Throwable {
        // A refresh event repeats the logged-in part of doBackgroundTask. It also reloads invite
        // rewards and the avatar frame when the invite flag is on.
        if (event instanceof UserRefreshEvent) {
            reloadUserInfo();
            loadSignInInfo();
            if (getContext() != null && AppFlags.inviteEnabled) {
                loadInvitedReward();
                loadAvatarFrame();
            }
        } else if (event instanceof RewardUpdateEvent || event instanceof RewardClaimEvent) {
            if (getContext() != null && AppFlags.inviteEnabled) {
                loadInvitedReward();
            }
        } else if (event instanceof BlackListEvent) {
            // Adds one for a block and subtracts one for an unblock, ignoring any change that
            // would go below zero; for example, 0 with an unblock stays 0. There is no effect
            // without a bound profile.
            BlackListEvent blacklistEvent = (BlackListEvent) event;
            if (userInfo != null) {
                int blackListNum = userInfo.getBlackListNum() + (blacklistEvent.isBlack() ? 1 : -1);
                if (blackListNum >= 0) {
                    userInfo.setBlackListNum(blackListNum);
                }
            }
        } else if (event instanceof NameChangedEvent) {
            if (UserSession.isLoggedIn()) {
                if (userInfo != null) {
                    // Keeps the bound profile in step, so the settings screen and the frame dialog
                    // see the new name.
                    userInfo.name = ((NameChangedEvent) event).getName();
                }
                NameChangedEvent nameEvent = (NameChangedEvent) event;
                userNameText.setText(nameEvent.getName());
                titleBarUserName.setText(nameEvent.getName());
            }
        } else if (event instanceof AvatarChangedEvent && UserSession.isLoggedIn()) {
            // Updates the bound profile's avatar and rebinds both avatar widgets. With no bound
            // profile, both widgets are set to null.
            if (userInfo != null) {
                userInfo.avatar = ((AvatarChangedEvent) event).getAvatar();
            }
            avatarWidget.setUser(userInfo);
            titleBarAvatar.setUser(userInfo);
        }
    }

    /**
     * Disposes pending requests and the bus subscription, then unregisters the login receiver
     * registered in onViewCreated, before the base teardown.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        if (loginStateReceiver != null) {
            LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(loginStateReceiver);
        }
        super.onDestroyView();
    }

    private void loadSignInInfo() {
        // The sign-in state is requested only in the main app flavour and outside lite mode. Its
        // result arrives in handleResponse under request_sign_in_info.
        if (getActivity() != null && AppFlavorUtils.isMainApp(getActivity()) && !AppFlags.liteMode) {
            new UserApi(hostActivity).requestSignInInfo(this, "request_sign_in_info");
        }
    }

    private void loadInvitedReward() {
        if (getContext() == null) {
            return;
        }
        // Uses the RxJava UserApi from api.user, a different class from the callback-style UserApi
        // imported for reloadUserInfo. The work runs on the io scheduler and the result is applied
        // on the main thread.
        Disposable disposable = api.user.UserApi.getInstance().getInvitedReward()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInvitedRewardLoaded, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * Shows the invite gift row when the entrance is open or a debug setting forces it. The reward
     * button replaces the KOL button when it is visible with a positive card count; otherwise the
     * KOL button is decided from the last profile.
     */
    private void onInvitedRewardLoaded(ApiResponse response) throws Throwable {
        InvitedReward invitedReward = (InvitedReward) response.getData();
        if (invitedReward != null) {
            InviteSetting inviteSetting = invitedReward.getInviteSetting();
            if (inviteSetting != null) {
                if (!inviteSetting.isEntranceOpen() && !AppSettings.isDebugSupportUserInvite()) {
                    inviteGiftLayout.setVisibility(View.GONE);
                } else {
                    inviteGiftLayout.setVisibility(View.VISIBLE);
                    // The dollar amount and tip appear only for a positive reward. For example, 5
                    // gives "$5" on the card and the same amount inside the Chinese tip text.
                    if (inviteSetting.getInviteUserReward() > 0) {
                        inviteGiftCardText.setVisibility(View.VISIBLE);
                        String rewardText = "$" + inviteSetting.getInviteUserReward();
                        inviteGiftCardText.setText(rewardText);
                        inviteTipsText.setVisibility(View.VISIBLE);
                        String tipsText = "邀请好友得 $" + inviteSetting.getInviteUserReward() + "礼卡";
                        inviteTipsText.setText(tipsText);
                    }
                }
            }
            if (invitedReward.isVisible() && invitedReward.getRewardCardNum() > 0) {
                inviteRewardButton.setVisibility(View.VISIBLE);
                // bindUserInfo applies the same priority when it rebinds: a visible reward button
                // keeps the KOL button hidden.
                kolButton.setVisibility(View.GONE);
                if (!UserSession.isLoggedIn()) {
                    String buttonText = "登录后领取$" + invitedReward.getRewardCardNum() + "礼卡";
                    inviteRewardButton.setText(buttonText);
                } else {
                    String buttonText = "$" + invitedReward.getRewardCardNum() + "新人礼卡";
                    inviteRewardButton.setText(buttonText);
                }
            } else {
                inviteRewardButton.setVisibility(View.GONE);
                if (userInfoResponse != null && userInfoResponse.getResponseData() != null
                        && userInfoResponse.getResponseData().getUserInfo() != null) {
                    updateKolButton(userInfoResponse.getResponseData().getUserInfo());
                }
            }
        }
    }

    /**
     * Public. Fetches the click-ranking data unless in lite mode; success feeds
     * onRankingDataLoaded, and failure goes to onRankingError.
     */
    public void loadTopDeals() {
        if (!AppFlags.liteMode) {
            Disposable disposable = api.user.UserApi.getInstance().getAllClickRank()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRankingDataLoaded, this::onRankingError);
            disposables.add(disposable);
        }

    }

    /**
     * Stores the data and draws the first entry. The board shows only when deals plus guides total
     * at least one, and the flip loop starts when they total at least two. Example: 3 deals and 0
     * guides total 3, so the card rotates through the deals every 3.5 s.
     */
    private void onRankingDataLoaded(ClickRank clickRank) {

        rankingData = clickRank.getData();
        showNextRankingDeal();

        int iSize = 0;
        RankingData data = rankingData;
        if (data != null) {
            ArrayList<DealDetail2> arrayList = data.deals;
            int nSize = arrayList != null ? arrayList.size() : 0;
            ArrayList<ShoppingGuideDetail> guideList = rankingData.spList;

            if (guideList != null) {
                iSize = guideList.size();
            }
            int dealSize = iSize + nSize;

            if (dealSize > 0) {
                rankingBoard.setVisibility(View.VISIBLE);
                if (rankingData.scheme != null && !TextUtils.isEmpty(rankingData.scheme.scheme)) {
                    rankingBoard.setOnClickListener(this::onChartClick);
                }
            } else {
                rankingBoard.setVisibility(View.GONE);
            }

            if (dealSize > 1) {
                // Any previous loop is removed before the field gets a new Runnable; otherwise two
                // flips could end up queued at once.
                if (rankingRotation != null) {
                    handler.removeCallbacks(rankingRotation);
                }

                // The next entry is drawn when the fade-out ends, so the content swaps while the
                // cover is invisible.
                Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showNextRankingDeal();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                };
                rankingRotation = () -> flipRankingDeal(animatorListener);
                handler.postDelayed(rankingRotation, RANKING_ROTATION_INTERVAL);
            }
        }
    }

    /**
     * Starts one flip and queues the next one. The flip itself takes about 500 ms of the 3.5 s
     * interval.
     */
    private void flipRankingDeal(Animator.AnimatorListener animatorListener) {
        flipCard(rankingCover, rankingDetail, animatorListener);
        handler.postDelayed(rankingRotation, RANKING_ROTATION_INTERVAL);
    }

    /**
     * Failure calls resetRanking, which changes nothing, so the board keeps whatever it showed.
     */
    private void onRankingError(Throwable throwable) throws Throwable {
        resetRanking();
    }

    private void resetRanking() {

    }

    /**
     * Same loop as flipRankingDeal, using the personal views and the five-second interval.
     */
    private void flipPersonalDeal(Animator.AnimatorListener animatorListener) {
        flipCard(personalDealCover, personalDealDetail, animatorListener);
        handler.postDelayed(personalRotation, PERSONAL_ROTATION_INTERVAL);
    }

    /**
     * Public. Loads the personalised deals for this page from the deal repository when an activity
     * is attached. Success goes to onRankingDealsLoaded, and failure hides the personal card.
     */
    public void loadRankingBoard() {
        if (getActivity() != null) {
            Disposable disposable = DealRepository.getInstance(getActivity())
                    .getPersonalPageDeals()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRankingDealsLoaded, this::onPersonalDealsError);
            disposables.add(disposable);
        }

    }

    /**
     * Hides the card first, so a null or empty list leaves it hidden. A non-empty list records the
     * load time in seconds, clears the exposure history, restarts at index 0 and draws the first
     * deal. Two or more deals start the five-second flip loop.
     */
    private void onRankingDealsLoaded(ApiResponse<DealListResult> response) {
        personalDealLayout.setVisibility(View.GONE);
        DealListResult dealListResult = response.getData();
        if (dealListResult != null) {
            personalDeals = (ArrayList<DealInfo2>) dealListResult.getDeals();

            if (personalDeals != null && personalDeals.size() > 0) {
                lastPersonalLoadTime = System.currentTimeMillis() / 1000;
                exposedDealIds.clear();
                personalDealLayout.setVisibility(View.VISIBLE);

                personalDealIndex = 0;
                showNextPersonalDeal();

                if (personalDeals.size() > 1) {
                    if (personalRotation != null) {
                        handler.removeCallbacks(personalRotation);
                    }

                    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showNextPersonalDeal();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    };
                    personalRotation = () -> flipPersonalDeal(animatorListener);
                    handler.postDelayed(personalRotation, PERSONAL_ROTATION_INTERVAL);
                }
            }
        }
    }

    /**
     * Draws the deal at personalDealIndex, wrapping to 0 when past the end, then advances. Example
     * with 3 deals: indices 0, 1 and 2 are shown, then 3 wraps back to 0. A null entry returns
     * before advancing, so the same slot is tried again on the next flip.
     */
    private void showNextPersonalDeal() {
        if (personalDeals != null && personalDeals.size() != 0) {
            int size = personalDeals.size();
            if (personalDealIndex >= size) {
                personalDealIndex = 0;
            }

            DealInfo2 dealInfo2 = personalDeals.get(personalDealIndex);
            if (dealInfo2 == null) {
                return;
            }

            // Rebinds the click to this deal each time it is drawn, so a tap always opens the deal
            // on screen.
            personalDealLayout.setOnClickListener(v -> onPersonalDealClick(dealInfo2, v));

            if (getContext() != null) {
                int dip2px = 300;
                int quality = 2;
                String adjustImgUrl = ImageUrls.getCroppedUrl(dealInfo2.imgUrl, dip2px, quality);

                GlideImageLoader.loadIntoContextWithRequest(getContext(), personalDealCover, adjustImgUrl,
                        imageOptions);
            }
            int visibility = View.GONE;

            personalDealTitle.setText(dealInfo2.title);

            // Subtitle priority: an extra title hides the old price. Otherwise the price shows,
            // with the list price beside it only when present. With neither, the subtitle becomes
            // INVISIBLE and keeps its space.
            if (!TextUtils.isEmpty(dealInfo2.titleEx)) {
                personalDealSubTitle.setText(dealInfo2.titleEx);
                personalDealSubTitle.setVisibility(View.VISIBLE);
                personalDealOriginalPrice.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(dealInfo2.price)) {
                personalDealSubTitle.setText(dealInfo2.price);
                personalDealSubTitle.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dealInfo2.listPrice)) {
                    personalDealOriginalPrice.setVisibility(View.VISIBLE);
                    personalDealOriginalPrice.setText(dealInfo2.listPrice);

                } else {
                    personalDealOriginalPrice.setVisibility(View.GONE);
                }
            } else {
                personalDealSubTitle.setVisibility(View.INVISIBLE);
                personalDealOriginalPrice.setVisibility(visibility);
            }

            personalDealFavorite.setText(dealInfo2.favNums);
            personalDealComment.setText(dealInfo2.nComment);
            personalDealStore.setText(dealInfo2.store);

            // Exposure positions are 1-based: index 0 is reported as 1.
            trackDealExposure(dealInfo2, personalDealIndex + 1);
            personalDealIndex++;
        }
    }

    /**
     * personalDealIndex was advanced when this deal was drawn, so the position sent here equals
     * the 1-based position that trackDealExposure reported for it.
     */
    private void onPersonalDealClick(DealInfo2 dealInfo2, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("rip", "my");
        bundle.putString("rip_position", String.valueOf(personalDealIndex));
        bundle.putString("rip_value", "deal_list");

        DeepLinkRouter.openDealDetailWithBundle(hostActivity, dealInfo2, bundle);

        trackDealClick(dealInfo2.dealId, String.valueOf(personalDealIndex));
        trackClick("click-dm-user-home-personalitycontent");
    }

    private void onPersonalDealsError(Throwable throwable) throws Throwable {
        personalDealLayout.setVisibility(View.GONE);
    }

    /**
     * Encodes the bitmap as full-quality PNG, converts it to Base64 with Bouncy Castle, and sends
     * it as the second argument of updateUserInfo. The loading dialog stays up until
     * handleResponse receives request_update_avatar.
     */
    private void uploadAvatar(Bitmap bitmap) {
        showDialog();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        String encodeStr = new String(org.bouncycastle.util.encoders.Base64.encode(bytes));
        new UserApi(hostActivity).updateUserInfo(null, encodeStr, null, null,
                this, "request_update_avatar");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The corner radius is 4 dp, converted with the application context; the options are built
        // once per fragment instance.
        imageOptions = ((RequestOptions) new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder))
                .transform(new RoundedCorners(ScreenUtils.dpToPx(AppContextProvider.getContext(),
                        4)));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.belvonor_user_layout,
                viewGroup, false);
    }

    /**
     * Looks up and wires every view. Many rows depend on AppFlags: lite mode hides most features,
     * inviteEnabled swaps in the invite rows, and localEnabled and rewardsEnabled control the
     * store section. It also schedules the first ten-minute refresh for the hard-coded package
     * name.
     */
    @Override
    protected void initListeners() {
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(
                R.id.app_bar
        );

        titleBar = rootView.findViewById(R.id.title_bar);
        View viewById = rootView.findViewById(R.id.title_bar2);

        // When the app draws under the status bar, the placeholder takes the bar's height, the
        // title bar grows by it, and the inner bar is pushed below it. The collapsing toolbar's
        // minimum height then covers both, so it stops collapsing below the status bar.
        if (getContext() != null && ScreenUtils.hasStatusBarHeight(getContext())) {
            int statusBarHeight = getStatusBarHeight();

            View viewById2 = rootView.findViewById(R.id.status_bar_place_holder);
            viewById2.getLayoutParams().height = statusBarHeight;

            android.view.ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight;

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
            layoutParams1.setMargins(0, statusBarHeight, 0, 0);

            View viewById3 = rootView.findViewById(R.id.collapsing_toolbar);
            viewById3.setMinimumHeight(statusBarHeight + getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        }

        titleBarAvatar = (AvatarWidget) rootView.findViewById(R.id.user_icon_on_title_bar);
        titleBarUserName = (TextView) rootView.findViewById(R.id.user_name_on_title_bar);
        // The title avatar and name start transparent; onAppBarOffsetChanged fades them in as the
        // header scrolls away.
        titleBarAvatar.setAlpha(0);
        titleBarUserName.setAlpha(0);

        searchButton = (ImageView) rootView.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this::onSearchClick);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);

        infoLayout = (LinearLayout) rootView.findViewById(R.id.layout_info);

        userNameText = (TextView) rootView.findViewById(R.id.user_name);
        avatarFrameText = (TextView) rootView.findViewById(R.id.txt_user_frame);
        avatarFrameText.setOnClickListener(this::onAvatarFrameClick);

        scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll_view);
        // View.setOnScrollChangeListener exists only from API 23, so scrolledY never updates on
        // older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener)
                    this::onScrollChanged);
        }

        // Fill plus a 1.5 px stroke thickens the name text.
        Paint paint = userNameText.getPaint();
        if (paint != null) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1.5f);
        }

        if (getContext() != null && !AppFlags.liteMode) {
            userNameText.setOnClickListener(this::onUserNameClick);
        }

        loginButton = (TextView) rootView.findViewById(R.id.btn_login);
//        用户未登陆时显示的登陆按钮
        loginButton.setOnClickListener(this::onLoginClick);

        signInButton = (Button) rootView.findViewById(R.id.btn_sign_in);
        // The sign-in button works only when a points URL is configured and the running package is
        // the hard-coded one; otherwise it is hidden.
        if (getActivity() != null && !TextUtils.isEmpty(AppSettings.getIntegralDetailUrl(getActivity()))
                && TextUtils.equals("com.belvonor.android", getActivity().getPackageName())) {
            signInButton.setOnClickListener(this::onSignInClick);
        } else {
            signInButton.setVisibility(View.GONE);
        }

        levelLayout = rootView.findViewById(R.id.ll_degree);
        levelIcon = (ImageView) rootView.findViewById(R.id.iv_degree);
        levelText = (TextView) rootView.findViewById(R.id.tv_degree);
        if (getContext() != null
                && !AppFlags.liteMode) {
            levelLayout.setOnClickListener(this::onLevelClick);
        }

        scoreText = (TextView) rootView.findViewById(R.id.tv_score);
        if (getContext() != null
                && !AppFlags.liteMode) {
            scoreText.setOnClickListener(this::onBonusClick);
        }

        goldText = (TextView) rootView.findViewById(R.id.tv_gold);
        if (getContext() != null
                && !AppFlags.liteMode) {
            goldText.setOnClickListener(this::onGoldClick);
        }

        giftCardText = (TextView) rootView.findViewById(R.id.tv_gift_card);
        if (getContext() != null
                && !AppFlags.liteMode) {
            giftCardText.setOnClickListener(this::onGiftCardClick);
        }

        // The gift card counter's visibility follows the deals flag, while its click follows the
        // lite mode check above.
        if (getContext() != null
                && AppFlags.dealsEnabled) {
            giftCardText.setVisibility(View.VISIBLE);
        } else {
            giftCardText.setVisibility(View.GONE);
        }

        invitedCardText = (TextView) rootView.findViewById(R.id.tv_invited_card);
        achievementMedalsParent = rootView.findViewById(R.id.layout_medals_achievement_parent);
        kolCategoryText = (TextView) rootView.findViewById(R.id.tv_kol_category);
        achievementMedalsLayout = (LinearLayout) rootView.findViewById(
                R.id.layout_medals_achievement
        );


        if (getContext() != null && AppFlags.inviteEnabled) {
            invitedCardText.setVisibility(View.VISIBLE);
            invitedCardText.setOnClickListener(this::onInvitedCardClick);
        } else {
            invitedCardText.setVisibility(View.GONE);
        }

        activityMedalsLayout = rootView.findViewById(R.id.layout_medals);
        activityMedalsContainer = (LinearLayout) rootView.findViewById(R.id.medals);
        medalsDetailButton = (AppCompatTextView) rootView.findViewById(R.id.btn_medals_detail);
        View viewById4 = rootView.findViewById(R.id.btn_my_favorite);
        viewById4.setOnClickListener(this::onMyFavoriteClick);

        View viewById5 = rootView.findViewById(R.id.btn_my_recent_viewed);
        viewById5.setOnClickListener(this::onRecentViewClick);

        View viewById6 = rootView.findViewById(R.id.btn_guide_channel);
        View viewById7 = rootView.findViewById(R.id.btn_personal_channel);
        // Invite builds show the recommend channel, other builds outside lite mode show the guide
        // channel, and lite builds show neither.
        if (AppFlags.inviteEnabled) {
            viewById6.setVisibility(View.GONE);
            viewById7.setVisibility(View.VISIBLE);
            viewById7.setOnClickListener(this::onRecommendClick);
        } else if (!AppFlags.liteMode) {
            viewById6.setVisibility(View.VISIBLE);
            viewById7.setVisibility(View.GONE);
            viewById6.setOnClickListener(this::onGuideClick);
        } else {
            viewById6.setVisibility(View.GONE);
            viewById7.setVisibility(View.GONE);
        }

        View viewById8 = rootView.findViewById(R.id.btn_my_home_page);
        if (!AppFlags.liteMode) {
            viewById8.setVisibility(View.VISIBLE);
            viewById8.setOnClickListener(this::onProfileClick);
        } else {
            viewById8.setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView) rootView.findViewById(
                R.id.img_report
        );


        // The top banner is parsed from stored JSON, and a null result hides the image. The height
        // keeps a 74:375 ratio to screen width plus 1 px. For example, a screen 1080 px wide gives
        // 1080*74/375 = 213 with integer division, so the height is 214.
        ActivityBanner banner = JSON.parseObject(AppSettings.getActivityBannerJson(hostActivity),
                ActivityBanner.class);
        if (banner != null) {
            imageView.setVisibility(View.VISIBLE);
            int screenWidth = App.screenWidth;
            int imageHeight = screenWidth * 74 / 375;
            imageHeight += 1;

            android.view.ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
            layoutParams2.height = imageHeight;
            imageView.setLayoutParams(layoutParams2);
            imageView.setOnClickListener(v -> onReportClick(banner, v));

            String imgUrl = ImageUrls.buildSizedUrl(banner.imageUrl, 1080, 0,
                    3);

            GlideImageLoader.loadIntoActivity(hostActivity,
                    R.drawable.deal_placeholder_rectangle,
                    imageView, imgUrl);
        } else {
            imageView.setVisibility(View.GONE);
        }

        avatarWidget = (AvatarWidget) rootView.findViewById(
                R.id.user_icon
        );


        avatarWidget.setOnClickListener(this::onAvatarClick);
        avatarWidget.setOnKolIconClickListener(this::onKolIconClick);

        uploadAvatarTips = (TextView) rootView.findViewById(
                R.id.tips_upload_avatar
        );

        rankingBoard = rootView.findViewById(R.id.ranking_list_board);
        rankingCover = (ImageView) rootView.findViewById(R.id.ranking_deal_cover);
        rankingDetail = rootView.findViewById(R.id.ranking_deal_detail);
        rankingLabel = (TextView) rootView.findViewById(R.id.ranking_deal_label);
        rankingTitle = (TextView) rootView.findViewById(R.id.ranking_deal_title);
        rankingPrice = (TextView) rootView.findViewById(R.id.ranking_deal_price);
        rankingOriginalPrice = (TextView) rootView.findViewById(R.id.ranking_deal_original_price);
        rankingStore = (TextView) rootView.findViewById(R.id.ranking_sku_business);

        personalDealLayout = rootView.findViewById(R.id.layout_personal_deal);
        personalDealCover = (ImageView) rootView.findViewById(R.id.personal_deal_cover);
        personalDealDetail = rootView.findViewById(R.id.personal_deal_detail);
        personalDealTitle = (TextView) rootView.findViewById(R.id.personal_deal_title);
        personalDealSubTitle = (TextView) rootView.findViewById(
                R.id.personal_deal_sub_title
        );


        personalDealOriginalPrice = (TextView) rootView.findViewById(
                R.id.personal_deal_original_price
        );

        personalDealFavorite = (TextView) rootView.findViewById(
                R.id.personal_deal_favorite
        );

        personalDealComment = (TextView) rootView.findViewById(R.id.personal_deal_comment
        );
        personalDealStore = (TextView) rootView.findViewById(R.id.personal_deal_store
        );

        View viewById11 = rootView.findViewById(R.id.layout_my_releases);
        if (!AppFlags.liteMode) {
            viewById11.setVisibility(View.VISIBLE);
            viewById11.setOnClickListener(this::onMyPublishClick);

            TextView viewById11_1 = rootView.findViewById(R.id.my_release_tips);

            // The tip lists the post kinds: base text, plus one more item when deals are enabled
            // and another when local is enabled.
            StringBuilder builder = new StringBuilder("晒货、文章");
            if (AppFlags.dealsEnabled) {
                builder.append("、爆料");
            }
            if (AppFlags.localEnabled) {
                builder.append("、推荐菜");
            }
            viewById11_1.setText(builder);
        } else {
            viewById11.setVisibility(View.GONE);
        }

        View viewById12 = rootView.findViewById(
                R.id.layout_my_public_test
        );

        if (getContext() != null
                && AppFlags.publicTestEnabled) {
            viewById12.setVisibility(View.VISIBLE);
            viewById12.setOnClickListener(this::onMyZhongceClick);
        } else {
            viewById12.setVisibility(View.GONE);
        }

        View viewById13 = rootView.findViewById(R.id.layout_my_drafts);

        if (AppFlags.draftsEnabled) {
            viewById13.setVisibility(View.VISIBLE);
            viewById13.setOnClickListener(this::onDraftBoxClick);
        } else {
            viewById13.setVisibility(View.GONE);
        }

        View viewById14 = rootView.findViewById(R.id.layout_my_likes);
        viewById14.setOnClickListener(this::onLikeClick);

        View viewById15 = rootView.findViewById(R.id.layout_my_follow);

        if (!AppFlags.liteMode) {
            viewById15.setVisibility(View.VISIBLE);

            viewById15.setOnClickListener(this::onFollowClick);
        } else {
            viewById15.setVisibility(View.GONE);
        }

        integralStoreText = (TextView) rootView.findViewById(R.id.tv_integral_store);
        accountSettingsText = (TextView) rootView.findViewById(R.id.tv_account_settings);
        generalSettingsText = (TextView) rootView.findViewById(R.id.settings_text);

        newIndicator = rootView.findViewById(
                R.id.common_new_indicator
        );
        // Outside lite mode, the new dot shows until change-skin has been clicked, and
        // refreshOnShow hides it once that click is recorded.
        if (!AppFlags.liteMode) {

            newIndicator.setVisibility(AppSettings.isChangeSkinClicked(hostActivity) ? View.GONE : View.VISIBLE);
        } else {
            newIndicator.setVisibility(View.GONE);
        }

        draftLabel = (TextView) rootView.findViewById(R.id.draft_text);

        LinearLayout viewById23 = rootView.findViewById(
                R.id.layout_change_store
        );

        inviteRewardButton = (Button) rootView.findViewById(R.id.btn_user_invite_reward
        );
        inviteGiftLayout = rootView.findViewById(R.id.layout_invite_gift);
        inviteGiftCardText = (TextView) rootView.findViewById(R.id.ic_user_invite_gift_card
        );
        inviteTipsText = (TextView) rootView.findViewById(R.id.tips_user_invite
        );
        // The invite click handlers and the card text stroke are set only with the invite flag.
        // Without it, the reward button and the gift row keep no listener.
        if (AppFlags.inviteEnabled) {
            inviteRewardButton.setOnClickListener(this::onInviteRewardClick);
            View viewById29 = rootView.findViewById(R.id.layout_invite_gift);

            viewById29.setOnClickListener(this::onInviteGiftClick);
            Paint inviteGiftPaint = inviteGiftCardText.getPaint();
            inviteGiftPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            inviteGiftPaint.setStrokeWidth(1.5f);
        }

        kolButton = (Button) rootView.findViewById(R.id.btn_kol);
        kolButton.setOnClickListener(this::onKolClick);


        View userSearch = rootView.findViewById(R.id.ivUserSearch);

        userSearch.setOnClickListener(this::onUserSearchClick);

        // Lite mode hides the buttons, property, personal, ranking, medal and store-switch
        // sections. It shows a separate favourites row instead, using the same handler as the
        // normal favourites button.
        if (AppFlags.liteMode) {
            rootView.findViewById(R.id.layout_buttons).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_property).setVisibility(View.GONE);

            rootView.findViewById(R.id.layout_personal).setVisibility(View.GONE);
            rootView.findViewById(R.id.group_field_1).setVisibility(View.GONE);

            rankingBoard.setVisibility(View.GONE);
            personalDealLayout.setVisibility(View.GONE);
            activityMedalsLayout.setVisibility(View.GONE);
            achievementMedalsParent.setVisibility(View.GONE);

            rootView.findViewById(R.id.layout_change_store)
                    .setVisibility(View.GONE);

            rootView.findViewById(R.id.user_info_bottom_placeholder)
                    .setVisibility(View.VISIBLE);

            View groupMyFav = rootView.findViewById(R.id.group_my_favorite);
            groupMyFav.setVisibility(View.VISIBLE);
            View myFav = rootView.findViewById(R.id.layout_my_favorite);
            myFav.setOnClickListener(this::onMyFavoriteClick);
        } else {
            rootView.findViewById(R.id.group_my_favorite)
                    .setVisibility(View.GONE);
        }

        // The store section is hidden in lite mode or when local and rewards are both off. Inside
        // it, orders need an orders config, the cart needs local, and the rewards mall needs
        // rewards.
        if ((!AppFlags.localEnabled
                && !AppFlags.rewardsEnabled)
                || AppFlags.liteMode) {
            viewById23.setVisibility(View.GONE);
        } else {
            viewById23.setVisibility(View.VISIBLE);

            View viewById35 = rootView.findViewById(R.id.layout_my_orders
            );
            if (!TextUtils.isEmpty(AppSettings.getOrdersConfig())) {
                viewById35.setVisibility(View.VISIBLE);
                viewById35.setOnClickListener(this::onMyOrderClick);
                TextView viewById36 = rootView.findViewById(R.id.my_order_tips
                );
                if (AppFlags.localEnabled) {
                    viewById36.setText("礼卡、代金券、活动门票和实物");
                } else {
                    viewById36.setText("礼卡、实物");
                }
            } else {
                viewById35.setVisibility(View.GONE);
            }

            View viewById37 = rootView.findViewById(
                    R.id.layout_my_shopping_cart
            );

            if (AppFlags.localEnabled) {
                viewById37.setVisibility(View.VISIBLE);
                viewById37.setOnClickListener(this::onCartClick);
            } else {
                viewById37.setVisibility(View.GONE);
            }

            View viewById38 = rootView.findViewById(R.id.layout_jifen_store
            );

            if (AppFlags.rewardsEnabled) {
                viewById38.setVisibility(View.VISIBLE);
                viewById38.setOnClickListener(this::onRewardMallClick);
            } else {
                viewById38.setVisibility(View.GONE);
            }
        }

        View viewById40 = rootView.findViewById(R.id.layout_account_setting
        );

        viewById40.setOnClickListener(this::onAccountSettingClick);

        View viewById41 = rootView.findViewById(R.id.layout_common_setting
        );
        viewById41.setOnClickListener(this::onCommonSettingClick);

        View viewById42 = rootView.findViewById(R.id.layout_recommend
        );

        viewById42.setOnClickListener(this::onRecommendShareClick);

        View viewById43 = rootView.findViewById(R.id.layout_feedback
        );

        viewById43.setOnClickListener(this::onFeedbackClick);

        View viewById44 = rootView.findViewById(R.id.layout_business_cooperation
        );
        viewById44.setOnClickListener(this::onBusinessCooperationClick);

        View viewById45 = rootView.findViewById(R.id.layout_more
        );
        viewById45.setOnClickListener(this::onMoreClick);

        View viewById46 = rootView.findViewById(R.id.layout_belvonor_wechat_account
        );
        viewById46.setOnClickListener(this::onWechatClick);

        View viewById47 = rootView.findViewById(R.id.ic_settings_divider
        );

        // Invite builds hide the official account row and its divider.
        if (AppFlags.inviteEnabled) {
            viewById47.setVisibility(View.GONE);
            viewById46.setVisibility(View.GONE);
        }

        View viewById48 = rootView.findViewById(R.id.layout_belvonor_tv
        );
        // The video channel row, together with its divider, shows only for the main app flavour
        // when the country code is not CN.
        if (AppFlavorUtils.isMainApp(getContext()) &&
                !TextUtils.equals(AppSettings.getIsoCountryCode(), "CN")) {
            viewById48.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ic_wechat_divider
            ).setVisibility(View.VISIBLE);
            viewById48.setOnClickListener(this::onBelvonorTvClick);

        } else {
            viewById48.setVisibility(View.GONE);
            rootView.findViewById(R.id.ic_wechat_divider
            ).setVisibility(View.GONE);
        }

        // trackDealClick depends on this logger being set here.
        clickLogger = new AnalyticsLogger(hostActivity);

        // Starts the periodic personal deal reload. scheduleRefresh then reposts itself every ten
        // minutes, and refreshOnShow resets the timer after each load.
        if (TextUtils.equals("com.belvonor.android", appPackageName)) {
            refreshTask = () -> scheduleRefresh();
            handler.postDelayed(refreshTask, 10 * 60 * 1000);
        }
    }

    /**
     * Opens the same level rules page as onLevelClick, tracked under its own name; it is bound
     * only outside lite mode.
     */
    private void onUserNameClick(View v) {
        if (getContext() != null) {
            String commonLinkUrl = "";
            commonLinkUrl = AppSettings.getUserLevelUrl(getContext());
            if (!TextUtils.isEmpty(commonLinkUrl)) {
                DeepLinkRouter.openWebPage("", commonLinkUrl, getContext());
            }
        }
        trackClick("click-dm-user-home-name");
    }

    /**
     * Does nothing until loadAvatarFrame has returned a pendant. Without an avatar, a toast asks
     * the user to set one and no dialog opens.
     */
    private void onAvatarFrameClick(View v) {
        if (avatarPendant != null) {
            trackClick("click-dm-user-home-image-frame");
            if (!avatarPendant.isHasAvatar()) {
                ToastUtils.showToast("请设置头像");
                return;
            }

            showAvatarFrameDialog(avatarPendant);
        }
    }

    /**
     * The dialog is created once, with wearAvatarFrame as its button handler. A second call while
     * it is showing is ignored; otherwise it is refilled with the pendant and the current profile.
     */
    private void showAvatarFrameDialog(AvatarPendant pendant) {
        if (avatarPendantDialog == null) {
            avatarPendantDialog = new AvatarPendantDialog(hostActivity);

            avatarPendantDialog.setOnBtnClickListener(this::wearAvatarFrame);
        } else {
            if (avatarPendantDialog.isShowing()) {
                return;
            }
        }

        avatarPendantDialog.showPendant(pendant, userInfo);
    }

    /**
     * Draws one ranking entry, then advances. With guides [g0,g1] and deals [d0], the order is g0,
     * d0, g1, d0, g0. With only deals, only deals are shown, and with only guides, only guides.
     * The board hides when both lists are empty or the data is null.
     */
    private void showNextRankingDeal() {

        if (rankingData != null) {
            ArrayList<DealDetail2> arrayList = rankingData.deals;
            int nSize = arrayList != null ? arrayList.size() : 0;
            ArrayList<ShoppingGuideDetail> guideList = rankingData.spList;
            int guideListSize = guideList != null ? guideList.size() : 0;
            int dealListSize = nSize + guideListSize;
            if (dealListSize <= 0) {
                rankingBoard.setVisibility(View.GONE);
                return;
            }

            rankingBoard.setVisibility(View.VISIBLE);

            ArrayList<ShoppingGuideDetail> arrayList2 = rankingData.spList;
            String strLabel;
            ShoppingGuideDetail shoppingGuideDetail;
            // Alternate between the shopping guide list and the deal list when both have items
            if (arrayList2 == null || arrayList2.size() <= 0 || (!showGuideNext) &&
                    (arrayList = rankingData.deals) != null && arrayList.size() != 0) {
                showGuideNext = true;
                // The label shows the 1-based rank of the deal about to be drawn.
                strLabel = "折扣排行榜 No. " + (dealRankIndex + 1);
                rankingLabel.setText(strLabel);

                if (dealRankIndex >= rankingData.deals.size()) {
                    dealRankIndex = 0;
                }

                DealDetail2 dealDetail2 =
                        rankingData.deals.get(dealRankIndex);
                DealInfo3 dealInfo3 = dealDetail2;

                if (getContext() != null) {
                    int quality = 2;
                    String adjustImgUrl = ImageUrls.getCroppedUrl(dealInfo3.imgUrl, 320, quality);

                    GlideImageLoader.loadIntoContextWithRequest(getContext(), rankingCover, adjustImgUrl,
                            imageOptions);
                }
                rankingTitle.setText(dealInfo3.title);

                if (!TextUtils.isEmpty(dealInfo3.titleEx)) {
                    rankingPrice.setText(dealInfo3.titleEx);
                    rankingPrice.setVisibility(View.VISIBLE);
                    rankingOriginalPrice.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(dealInfo3.price)) {
                    rankingPrice.setText(dealInfo3.price);
                    rankingPrice.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(dealInfo3.listPrice)) {
                        rankingOriginalPrice.setVisibility(View.VISIBLE);
                        rankingOriginalPrice.setText(dealInfo3.listPrice);
                    } else {
                        rankingOriginalPrice.setVisibility(View.GONE);
                    }
                } else {
                    rankingPrice.setVisibility(View.GONE);
                    rankingOriginalPrice.setVisibility(View.GONE);
                }
                rankingStore.setVisibility(View.GONE);
                // Advances with wrap-around: with 3 deals, index 2 goes back to 0, so the index
                // stays in range for the next call.
                if (dealRankIndex + 1 >= rankingData.deals.size()) {
                    dealRankIndex = 0;
                } else {
                    dealRankIndex = dealRankIndex + 1;
                }
            } else {
                showGuideNext = false;

                if (guideRankIndex >= rankingData.spList.size()) {
                    guideRankIndex = 0;
                }

                shoppingGuideDetail =
                        rankingData.spList.get(guideRankIndex);
                strLabel = "抢好货Top榜 No. " + (guideRankIndex + 1);
                rankingLabel.setText(strLabel);
                ShoppingGuideDetail shoppingGuideDetail2 = shoppingGuideDetail;
                if (getContext() != null) {
                    int dip2px = 300;
                    int quality = 2;
                    String adjustImgUrl = ImageUrls.getCroppedUrl(shoppingGuideDetail2.imgUrl, dip2px, quality);

                    GlideImageLoader.loadIntoContextWithRequest(getContext(), rankingCover, adjustImgUrl,
                            imageOptions);
                }

                rankingTitle.setText(shoppingGuideDetail2.getDisplayTitle());

                // Guide prices: when there is a discount price, it shows with its currency, and
                // the original price shows beside it when present. When there is only an original
                // price, it becomes the main price. Otherwise both are hidden.
                if (!TextUtils.isEmpty(shoppingGuideDetail2.discountPrice)) {
                    String price = shoppingGuideDetail2.discountCurrencyType +
                            shoppingGuideDetail2.discountPrice;

                    rankingPrice.setText(price);
                    rankingPrice.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(shoppingGuideDetail2.originalPrice)) {
                        rankingOriginalPrice.setVisibility(View.VISIBLE);
                        price = shoppingGuideDetail2.originalCurrencyType + shoppingGuideDetail2.originalPrice;

                        rankingOriginalPrice.setText(price);
                    } else {
                        rankingOriginalPrice.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(shoppingGuideDetail2.originalPrice)) {
                    rankingOriginalPrice.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(shoppingGuideDetail2.originalPrice)) {
                        rankingPrice.setVisibility(View.VISIBLE);
                        rankingPrice.setText(shoppingGuideDetail2.originalCurrencyType + shoppingGuideDetail2.originalPrice);
                    } else {
                        rankingPrice.setVisibility(View.GONE);
                    }
                } else {
                    rankingPrice.setVisibility(View.GONE);
                    rankingOriginalPrice.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(shoppingGuideDetail2.storeName)) {
                    rankingStore.setVisibility(View.VISIBLE);
                    rankingStore.setText(shoppingGuideDetail2.storeName);
                } else {
                    rankingStore.setVisibility(View.GONE);
                }

                if (guideRankIndex + 1 >= rankingData.spList.size()) {
                    guideRankIndex = 0;
                } else {
                    guideRankIndex = guideRankIndex + 1;
                }
            }
        } else {
            rankingBoard.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides the base refresh hook with no action.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * The profile bound last, or null when logged out. The settings entry, bus events and the
     * avatar frame code read it.
     */
    private UserProfile userInfo;

    /**
     * The single place that turns a profile into header state. Null resets the logged-out layout
     * with zero counters. A profile fills the name, frame label, avatar, KOL button, level,
     * counters and medals, then the level-up dialog, and writes per-user counts to preferences.
     */
    private void bindUserInfo(UserProfile userProfile) {
        this.userInfo = userProfile;

        if (userProfile == null) {
            userNameText.setText("");
            titleBarUserName.setText("");

            avatarWidget.setUser(null);
            titleBarAvatar.setUser(null);
            loginButton.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            uploadAvatarTips.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
            achievementMedalsParent.setVisibility(View.GONE);
            activityMedalsLayout.setVisibility(View.GONE);

            if (getContext() != null) {
                SpannableString spannable;
                Integer zero = 0;

                spannable = new SpannableString(getString(R.string.dm_user_score, zero));
                spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                        1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreText.setText(spannable);

                spannable = new SpannableString(getString(R.string.dm_user_gold, zero));
                spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                        1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goldText.setText(spannable);

                spannable = new SpannableString(getString(R.string.dm_user_gift_card,
                        zero));
                spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                        1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                giftCardText.setText(spannable);

                if (getContext() != null && AppFlags.inviteEnabled) {
                    invitedCardText.setVisibility(View.VISIBLE);
                    spannable = new SpannableString(getString(R.string.dm_user_invited_card, zero));
                    spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                            0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    invitedCardText.setText(spannable);
                } else {
                    invitedCardText.setVisibility(View.GONE);
                }
            }
        } else {
            userNameText.setText(userProfile.getName());
            titleBarUserName.setText(userProfile.getName());
            loginButton.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);

            // The frame label reads the worn state from the pendant loaded earlier and stays
            // hidden while no pendant is loaded.
            if (avatarPendant != null) {
                avatarFrameText.setVisibility(View.VISIBLE);
                avatarFrameText.setText(
                        TextUtils.equals(avatarPendant.getWearStatus(), "worn") ? "已佩戴" : "+ 佩戴头像框");
            } else {
                avatarFrameText.setVisibility(View.GONE);
            }

            // setUser is skipped when the host activity is missing or already destroyed.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                avatarWidget.setUser(userProfile);
                titleBarAvatar.setUser(userProfile);
            }

            if (TextUtils.isEmpty(userProfile.getAvatar())) {
                uploadAvatarTips.setVisibility(View.VISIBLE);
            } else {
                uploadAvatarTips.setVisibility(View.GONE);
            }

            // The invite reward button takes priority over the KOL button.
            if (inviteRewardButton.getVisibility() == View.VISIBLE) {
                kolButton.setVisibility(View.GONE);
            } else {
                updateKolButton(userProfile);
            }

            levelLayout.setVisibility(View.VISIBLE);

            // A VIP user gets the VIP icon with empty level text; everyone else gets the level
            // icon and the level value.
            if (userProfile.getVip()) {
                levelIcon.setImageResource(R.drawable.belvonor_vip);
                levelText.setText("");
            } else {
                levelIcon.setImageResource(R.drawable.belvonor_lv_big);
                levelText.setText(userProfile.getLevel());
            }

            if (getContext() != null) {
                SpannableString spannable = new SpannableString(
                        getString(R.string.dm_user_score, userProfile.getScore()));
                // The span starts at 0 and covers the digits of the number, so the format string
                // must begin with the number. For example, score 1250 bolds 4 characters.
                spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                        String.valueOf(userProfile.getScore()).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreText.setText(spannable);

                spannable = new SpannableString(
                        getString(R.string.dm_user_gold, userProfile.getGold()));
                spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                        String.valueOf(userProfile.getGold()).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goldText.setText(spannable);

                spannable = new SpannableString(
                        getString(R.string.dm_user_gift_card, userProfile.getDisCardNum()));
                spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                        String.valueOf(userProfile.getDisCardNum()).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                giftCardText.setText(spannable);

                if (getContext() != null && AppFlags.inviteEnabled) {
                    invitedCardText.setVisibility(View.VISIBLE);
                    spannable = new SpannableString(getString(R.string.dm_user_invited_card,
                            userProfile.getInvitedCardNum()));
                    spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                            String.valueOf(userProfile.getInvitedCardNum()).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    invitedCardText.setText(spannable);
                } else {
                    invitedCardText.setVisibility(View.GONE);
                }

                // The last KOL category is shown as a label when present.
                KolCategory news = userProfile.getLastKolCategory();
                if (news != null) {
                    kolCategoryText.setVisibility(View.VISIBLE);
                    kolCategoryText.setText(news.getName());
                } else {
                    kolCategoryText.setVisibility(View.GONE);
                }

                // The medal lists are used without a null check, so the profile must return lists,
                // possibly empty.
                ArrayList<Medal> achievementMedalsList =
                        userProfile.getAchievementMedalsList();

                if (!achievementMedalsList.isEmpty()) {
                    achievementMedalsLayout.setVisibility(View.VISIBLE);
                    achievementMedalsLayout.setOnClickListener(v -> onMedalClick(userProfile, v));

                    achievementMedalsLayout.removeAllViews();

                    int mSize = achievementMedalsList.size();
                    // Builds one rounded 25 dp chip per medal, with 8 dp side padding and a 5 dp
                    // gap before every chip after the first. A failing medal is printed and
                    // skipped, and the others still appear.
                    for (int j = 0; j < mSize; j++) {
                        try {
                            Medal medal = achievementMedalsList.get(j);
                            TextView textView = new TextView(getContext());

                            int padding = ScreenUtils.dpToPx(getContext(), 8);

                            int top = 0;
                            int right = padding;

                            int bot = 0;
                            textView.setPadding(padding, top, right, bot);

                            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so each chip is as wide
                            // as its text.
                            int width = -2;
                            int dpHeight = 25;
                            int dpMargin = 5;
                            int height = ScreenUtils.dpToPx(getContext(), dpHeight);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    width, height);
                            if (j != 0) {
                                layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(),
                                        dpMargin);
                            }

                            // #99000000 is black with alpha 0x99.
                            textView.setTextColor(Color.parseColor("#99000000"));
                            textView.setTextSize(12);
                            textView.setText(medal.medalName);
                            textView.setGravity(Gravity.CENTER);
                            textView.setBackgroundResource(R.drawable.radius_white_5dp_bg);

                            achievementMedalsLayout.addView(textView, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    achievementMedalsLayout.setVisibility(View.GONE);
                }

                // The parent row shows when there is a KOL category or any achievement medal,
                // outside lite mode.
                if ((news != null || !achievementMedalsList.isEmpty()) &&
                        !AppFlags.liteMode) {
                    achievementMedalsParent.setVisibility(View.VISIBLE);
                } else {
                    achievementMedalsParent.setVisibility(View.GONE);
                }

                ArrayList<Medal> activityMedalsList =
                        userProfile.getActivityMedalsList();

                if (!activityMedalsList.isEmpty() && !AppFlags.liteMode) {
                    activityMedalsLayout.setVisibility(View.VISIBLE);
                    medalsDetailButton.setVisibility(View.VISIBLE);
                    // The button shows the medal count followed by a Chinese unit suffix; for
                    // example, 3 medals gives "3枚".
                    String medalCount = activityMedalsList.size() + "枚";
                    medalsDetailButton.setText(medalCount);
                    activityMedalsLayout.setOnClickListener(v -> {
                        onActivityMedalClick(userProfile,
                                v);
                    });
                    activityMedalsContainer.removeAllViews();

                    int size = activityMedalsList.size();

                    // Adds one 20 dp icon per activity medal, with 5 dp gaps, loaded from the 3x
                    // mini icon URL.
                    for (int i = 0; i < size; i++) {
                        try {
                            Medal medal = activityMedalsList.get(i);

                            ImageView imageView = new ImageView(getContext());

                            int px = ScreenUtils.dpToPx(getContext(), 20);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    px, px);
                            if (i != 0) {
                                layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(), 5);
                            }
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            activityMedalsContainer.addView(imageView, layoutParams);

                            GlideImageLoader.loadIntoContextSimple(getContext(), imageView, medal.miniIconUrl3x);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    activityMedalsLayout.setVisibility(View.GONE);
                }
            }

            // Called on every bind. showLevelUpDialog itself ignores the hidden state, null info
            // and a dialog already showing the same level.
            showLevelUpDialog(userProfile.getLevelUpInfo());

            // Counts are stored under per-user keys. Example: user 42 gives
            // "ID42BELVONOR_USER_POST_NUM". Switching accounts therefore never reads another
            // user's counts.
            SharedPreferences config = UserSession.getUserPrefs(hostActivity);
            SharedPreferences.Editor editor = config.edit();
            editor.putInt("ID" + UserSession.getCachedId() +
                            "BELVONOR_USER_POST_NUM",
                    userProfile.getPostNum());
            editor.putInt("ID" + UserSession.getCachedId() +
                            "BELVONOR_USER_GUIDES_NUM",
                    userProfile.getGuideNum());
            editor.putInt("ID" + UserSession.getCachedId() +
                            "BELVONOR_USER_FOLLOW_NUM",
                    userProfile.getFollowNum());
            editor.putInt("ID" + UserSession.getCachedId() +
                            "BELVONOR_USER_FANS_NUM",
                    userProfile.getFansNum());
            // apply writes asynchronously; the four counts are committed together in one edit.
            editor.apply();
        }
    }

    /**
     * Fades the cover out and then in, 250 ms each. On the first half the detail turns from 0° to
     * 90°, and on the second half from 270° to 360°, so it reads as one card turning over. The
     * listener on the fade-out lets the caller swap the content at the hidden midpoint.
     */
    private void flipCard(View cover, View detail, Animator.AnimatorListener animatorListener) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator hideAnimator =
                ObjectAnimator.ofFloat(cover, "alpha", 1, 0);
        hideAnimator.setDuration(250);

        hideAnimator.addListener(animatorListener);

        ObjectAnimator showAnimator =
                ObjectAnimator.ofFloat(cover, "alpha", 0, 1);
        showAnimator.setDuration(250);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(
                detail, "rotationX", 0, 90);

        animator1.setDuration(250);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(
                detail, "rotationX", 270, 360);
        animator2.setDuration(250);

        set.playSequentially(hideAnimator, showAnimator);
        set.playTogether(hideAnimator, animator1);
        set.playTogether(showAnimator, animator2);

        set.start();
    }

    /**
     * No-op consumers for the level-up acknowledgement call, so its result and any error are
     * ignored.
     */
    private static void ignoreResult(ObjectApi objectApi) throws Throwable {
    }

    private static void ignoreError(Throwable throwable) throws Throwable {
    }

    /**
     * A KOL user sees "KOL". Others see an apply label when their level is at least 5 and their
     * last post was within 30 days (2,592,000,000 ms, computed in long); everyone else sees no
     * button. Example: level 6 with a post 10 days ago shows the apply label.
     */
    private void updateKolButton(@NonNull UserProfile userProfile) {
        if (userProfile.isKol()) {
            kolButton.setVisibility(View.VISIBLE);
            kolButton.setText("KOL");
        } else if ((userProfile.getLevelInInt() >= 5) && (System.currentTimeMillis()
                - userProfile.getLatestUgcTime() <= 30 * 24 * 60 * 60L * 1000L)) {
            kolButton.setVisibility(View.VISIBLE);
            kolButton.setText("KOL申请");
        } else {
            kolButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the level-up dialog unless the fragment is hidden, the info is null, or the dialog
     * already shows the same level. While it shows, the ranking rotation pauses, and the dismiss
     * listener resumes it. The level is then reported to the server, with the result ignored.
     */
    private void showLevelUpDialog(UserProfile.LevelUpInfo levelUpInfo) {
        int cLevel = 0;
        if (fragmentHidden) {
            return;
        }
        if (levelUpInfo == null) {
            return;
        }
        if (levelUpDialog == null) {
            levelUpDialog = new LevelUpDialog(hostActivity);

            levelUpDialog.setOnDismissListener(this::onLevelUpDismiss);
        } else {
            if (levelUpDialog.isShowing() && levelUpDialog.getCurrentLevel() == levelUpInfo.currentLevel) {
                return;
            }
        }

        levelUpDialog.showLevelUp(levelUpInfo);
        levelUpDialog.show();

        setRankingRotation(false);

        cLevel = levelUpInfo.currentLevel;
        if (getContext() != null) {
            Disposable disposable = api.user.UserApi.getInstance().markLevelUpNoticed(cLevel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserFragment::ignoreResult,
                            UserFragment::ignoreError);
            disposables.add(disposable);
        }
    }

    private void onLevelUpDismiss() {
        setRankingRotation(true);
    }

    /**
     * Unbind callback: rebinds the header with the given profile and shows a disconnect toast in
     * the current label language.
     */
    @Override
    public void onBindCompleted(UserProfile userProfile) {
        bindUserInfo(userProfile);

        String msg = "";
        if (AppSettings.isNewsChannelEnabled(hostActivity)) {
            msg = "解除绑定成功";
        } else {
            msg = "Disconnected";
        }
        ToastUtils.showToast(msg);
    }

    /**
     * The result arrives in handleResponse under the tag reloaduserinfo and is bound by
     * handleUserInfoResponse.
     */
    private void reloadUserInfo() {
        new UserApi(hostActivity).getUserInfo(this, "reloaduserinfo");
    }

    /**
     * Posted from doBackgroundTask when logged out.
     */
    private void clearUserInfo() {
        bindUserInfo(null);
    }

    /**
     * Binds a successful profile. Otherwise it shows the server tip, if any, and for result code
     * 1004 it opens login and then logs the session out.
     */
    private void handleUserInfoResponse() {

        if (userInfoResponse == null) {
            return;
        }
        if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null
                && userInfoResponse.getResponseData().getUserInfo() != null) {
            bindUserInfo(userInfoResponse.getResponseData().getUserInfo());
        } else {
            if (!TextUtils.isEmpty(userInfoResponse.getTips())) {
                ToastUtils.showToast(userInfoResponse.getTips());
            }
            if (userInfoResponse.getResultCode() == 1004) {
                Intent intent = new Intent(hostActivity, LoginActivity.class);
                startActivity(intent);

                UserSession.logout(hostActivity);
            }
        }
    }

    /**
     * Bind callback: rebinds the header with the given profile and shows a connect toast in the
     * current label language.
     */
    @Override
    public void onUserInfoLoaded(UserProfile userProfile) {
        bindUserInfo(userProfile);
        String msg = "";
        if (AppSettings.isNewsChannelEnabled(hostActivity)) {
            msg = "绑定成功";
        } else {
            msg = "Connected";
        }
        ToastUtils.showToast(msg);
    }

    /**
     * Inner receiver for the loginstatechange action. It reloads all data for the new login state
     * through doBackgroundTask(0).
     */
    class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("loginstatechange".equals(intent.getAction())) {
                UserFragment.this.doBackgroundTask(0);
            }
        }
    }

    /**
     * Sends the wear request for the chosen frame id. A loading dialog stays up until onWearResult
     * or onWearError runs.
     */
    private void wearAvatarFrame(String avatarId) {
        if (getContext() == null) {
            return;
        }

        trackClick("click-dm-user-home-popup-wear");
        showDialog();
        Disposable disposable = api.user.UserApi.getInstance().wearAvatarPendant(avatarId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWearResult, this::onWearError);
        disposables.add(disposable);
    }

    private void onWearError(Throwable throwable) throws Throwable {
        dismissLoading();
        ToastUtils.showToast("佩戴失败");
        throwable.printStackTrace();
    }

    /**
     * On success, marks the pendant as worn locally, updates the label, plays the frame animation
     * and reloads the profile so the server state is rebound. Any other response shows a failure
     * toast.
     */
    private void onWearResult(ApiResponse response) throws Throwable {
        dismissLoading();

        if (response.isSuccess()) {
            avatarPendantDialog.dismiss();
            ToastUtils.showToast("佩戴成功");
            // 更新请求后前端UI显示
            avatarPendant.setWearStatus("worn");
            avatarFrameText.setText("已佩戴");
            avatarWidget.playPendantAnimation(avatarPendant.getImgUrl());

            reloadUserInfo();
        } else {
            ToastUtils.showToast("佩戴失败");
        }
    }

    /**
     * The label shows only when both a pendant and a bound profile exist; it reads either worn or
     * an add label.
     */
    private void onAvatarFrameLoaded(ApiResponse response) throws Throwable {
        avatarPendant = (AvatarPendant) response.getData();

        if (avatarPendant != null && userInfo != null) {
            avatarFrameText.setVisibility(View.VISIBLE);
            avatarFrameText.setText(TextUtils.equals(avatarPendant.getWearStatus(), "worn") ? "已佩戴" :
                    "+ 佩戴头像框");
        } else {
            avatarFrameText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the old pendant before requesting, so frame taps do nothing while the request is in
     * flight; a failure hides the label.
     */
    private void loadAvatarFrame() {
        if (getContext() == null) {
            return;
        }
        avatarPendant = null;
        Disposable disposable = api.user.UserApi.getInstance().getAvatarPendantInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAvatarFrameLoaded, this::onAvatarFrameError);

        disposables.add(disposable);
    }

    private void onAvatarFrameError(Throwable throwable) throws Throwable {
        avatarFrameText.setVisibility(View.GONE);
        throwable.printStackTrace();
    }

    public void trackPageView() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.app = "dm";
        event.category = "user";
        AnalyticsTracker.trackPageView("dm-user-home", event);
    }

    /**
     * Every tracked click uses the event dm-user-click, app dm, category user and the params for
     * userhome; only the name varies.
     */
    public void trackClick(String strName) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.app = "dm";
        event.category = "user";

        AnalyticsTracker.trackEvent("dm-user-click",
                strName,
                AnalyticsParams.of("userhome"), event
        );
    }

    /**
     * Removes the cart manager listener keyed UserFragment before the base teardown.
     */
    @Override
    public void onDestroy() {
        CartManager.getInstance().removeListener("UserFragment");
        super.onDestroy();
    }

    private void onUserSearchClick(View view) {
        startActivity(new Intent(hostActivity, SearchOnlyUserActivity.class));
        trackClick("click-dm-user-home-usersearch");
    }

    // Fades the title bar in once the avatar scrolls past half its height
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == lastAppBarOffset) {
            return;
        }
        lastAppBarOffset = verticalOffset;

        // Offsets are negative as the bar collapses. Example: avatar top 100, height 80. At offset
        // -140 the half-point is 40+100-140 = 0, so the bar stays clear. At -160, alpha =
        // (100-160)*-2/80 - 1 = 0.5, and the search icon hides because alpha is at least 0.2. At
        // -180, alpha reaches 1.
        int avatarTop = avatarWidget.getTop();
        int avatarHeight = avatarWidget.getHeight();
        int avatarHeightHalf = avatarHeight / 2;
        int avatarHalfInAppBarHeight = avatarHeightHalf + avatarTop + verticalOffset;
        if (avatarHalfInAppBarHeight >= 0) {
            // An alpha of 0 keeps the bar fully transparent over the header.
            titleBar.setBackgroundColor(Color.argb(0, 250, 250, 250));
            titleBarAvatar.setAlpha(0.0f);
            titleBarUserName.setAlpha(0.0f);
            searchButton.setVisibility(View.VISIBLE);
        } else {
            float alpha = (avatarTop + verticalOffset) * -2.0f / avatarHeight - 1.0f;
            if (alpha > 1) {
                alpha = 1;
            }

            titleBar.setBackgroundColor(Color.argb((int) (255 * alpha), 250, 250, 250));
            titleBarAvatar.setAlpha(alpha);
            titleBarUserName.setAlpha(alpha);
            if (alpha < 0.2f) {
                searchButton.setVisibility(View.VISIBLE);
            } else {
                searchButton.setVisibility(View.GONE);
            }
        }
    }

    private void onScrollChanged(
            View view,
            int scrollX,
            int scrollY,
            int oldScrollX,
            int oldScrollY) {
        scrolledY = scrollY;
    }

    /**
     * Reloads personal deals only while visible, but always reposts itself, so the ten-minute
     * cycle keeps running while the fragment is hidden.
     */
    private void scheduleRefresh() {
        if (!fragmentHidden) {
            loadRankingBoard();
        }

        handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }
}
