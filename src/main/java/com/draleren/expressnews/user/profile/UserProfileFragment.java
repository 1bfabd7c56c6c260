/*
 * Shows a user's profile page: a collapsing header with the user's details, a title bar that fades
 * in as the header scrolls away, and a pager of content tabs, along with share, report, block and
 * follow actions. The lifecycle order matters: onAttach creates the API client and keeps the host
 * activity, onCreateView inflates the binding and builds the header holder, and onViewCreated asks
 * an activity-scoped view model for the profile and subscribes to the app event bus. When the
 * profile arrives, onUserLoaded fills tabTypes and the title arrays and then builds the pager from
 * them. Follow, block, background-image and post-removal changes come back through the event bus
 * and patch the loaded user and the views in place.
 */
package com.draleren.expressnews.user.profile;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import display.DensityUtils;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.belvonor.android.databinding.UserProfileFragmentBinding;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.NetworkUtils2;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.ShareHelper;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.draleren.expressnews.pribenex.tagdetail.PribeNexFragment;
import com.draleren.expressnews.pribenex.tagdetail.UserProfileHeaderHolder;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import analytics.AnalyticsLogger;

import executor.AsyncTaskRunner;

import bus.EventBus;

import config.AppFlags;

import crash.CrashReporter;

import db.ReportTask;

import events.BgImageEvent;
import events.BlackListEvent;
import events.FollowEvent;
import events.LoginStateEvent;

import fbshare.FacebookShareUtils;
import com.facebook.share.Sharer;

import follow.FollowClickListener;

import app.install.AppChecker;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import app.model.UserProfile;

import app.pribenex.PribeNexRequest;

import app.deeplink.DeepLinkRouter;
import app.deeplink.ShareSdkHelper;

import navigation.DealNavigator;


import share.ShareItem;
import share.SharePlatform;

import sharepanel.SharePanel;


import social.AppLinkUtils;
import social.WeiboShareUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.tauth.Tencent;

/**
 * The base class supplies loadingBar, showDialog and dismissLoading, and the onResponse and
 * onError callbacks, which receive the results of UserApi requests that pass this fragment as
 * their listener.
 */
public class UserProfileFragment extends BaseSimpleFragment {

    /**
     * Null before onCreateView and again after onDestroyView, so code that can run outside the
     * view's lifetime checks it first.
     */
    private UserProfileFragmentBinding binding;
    /**
     * Created in initListeners and cleared in onDestroyView; onViewCreated relies on it already
     * existing.
     */
    private UserProfileHeaderHolder headerView;
    /**
     * Captured in onAttach so that listeners can finish the activity or build dialogs without
     * calling getActivity again.
     */
    private Activity hostActivity;
    private AnalyticsLogger statsTracker;
    private UserApi userApi;
    /**
     * Starts as the argument id, then onUserLoaded overwrites it with the id of the loaded user;
     * sharing, stats, blocking and the chat route all read the current value.
     */
    private String userId = "";
    private String userName;
    /**
     * The optional page key from the arguments; tabIndexOf turns it into the first tab to show.
     */
    private String fromPage;

    /**
     * Null until the view model delivers a profile; most share paths dereference it, so
     * onSharePlatformClick returns early while it is null.
     */
    private UserProfile user;

    /**
     * Cached layout values for onOffsetChanged; headerHeight stays 0 until the first scroll change
     * measures the title layout and the avatar.
     */
    private int lastVerticalOffset = 0;
    private int headerHeight = 0;
    private int anchorTop;
    private int anchorHeight;

    private SharePanel shareDialog;
    /**
     * Recreated on every QQ or Qzone share and then used by the posting helpers.
     */
    private Tencent shareApi;
    /**
     * Reset to null each time the share panel opens; the completion callbacks call share on it
     * only when it is non-null.
     */
    private ShareHelper shareCallbackHolder;
    /**
     * Holds the event-bus subscription and the block and unblock requests, so onDestroyView can
     * cancel them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Titles without counts, kept so updateTabTitle can rebuild a title from its base each time
     * instead of appending one count after another.
     */
    private String[] baseTabTitles;
    private String[] tabTitles;
    /**
     * Maps tab position, stored as keys 0..n-1, to tab type; because the keys are consecutive from
     * 0, indexOfValue(type) returns the pager position of that type's tab.
     */
    private final SparseIntArray tabTypes = new SparseIntArray();

    /**
     * Result listener for QQ and Qzone shares; only a completed share does anything.
     */
    private final IUiListener shareCallback = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            if (shareCallbackHolder != null) {
                shareCallbackHolder.share();
            }
        }

        @Override
        public void onWarning(int i10) {
        }

        @Override
        public void onError(UiError shareError) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Sends a view stat with the viewed user's id in one map and a fixed source page in the other.
     */
    private void sendPageStats(){
        HashMap<String, Object> videoMap = new HashMap<>();
        videoMap.put("accessedUserId", userId);
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("fromPage", "personal_homepage");
        statsTracker.logAppView(eventValue, videoMap);
    }

    /**
     * Dispatches a share-panel tap to its action. Each branch first logs the platform key, and any
     * exception thrown by a branch is reported instead of crashing the page.
     */
    private void onSharePlatformClick(SharePlatform platform) {
        if (user == null) {
            return;
        }
        try {
            switch (platform) {
                case WECHAT:
                    trackShareClick("deal_share", "wechatfriend");
                    // Stores a tag made of "WX" and the current time in milliseconds, e.g.
                    // "WX1700000000000", just before the share is started.
                    App.wechatShareTag = "WX" + System.currentTimeMillis();
                    shareToWechat(false);
                    break;
                case WECHAT_TIMELINE:
                    trackShareClick("deal_share", "wechat");
                    App.wechatShareTag = "WX" + System.currentTimeMillis();
                    shareToWechat(true);
                    break;
                case WEIBO:
                    trackShareClick("deal_share", "weibo");
                    shareToWeibo();
                    break;
                case QQ:
                    trackShareClick("deal_share", "qq");
                    shareToQq();
                    break;
                case QQZ:
                    trackShareClick("deal_share", "qqzone");
                    shareToQzone();
                    break;
                case FACEBOOK:
                    trackShareClick("deal_share", "facebook");
                    shareToFacebook();
                    break;
                case EMAIL:
                    trackShareClick("deal_share", "email");
                    shareByEmail();
                    break;
                case COPY:
                    trackShareClick("deal_share", "copylink");
                    copyLink();
                    break;
                case SMS:
                    trackShareClick("deal_share", "message");
                    shareBySms();
                    break;
                case REPORT:
                    // Reporting needs a logged-in session. Otherwise login is opened with request
                    // code 21006, and onActivityResult retries the report when login returns
                    // RESULT_OK.
                    if (getContext() == null) {
                        break;
                    }
                    if (UserSession.isLoggedIn()) {
                        reportUser();
                    } else {
                        startActivityForResult(new Intent(getContext(), LoginActivity.class), 21006);
                    }
                    break;
                case MORE:
                    // Hands the same plain text that SMS uses to the system chooser for any other
                    // app.
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, buildShareText());
                    startActivity(Intent.createChooser(send, null));
                    break;
                case BLACKLIST:
                    onBlacklistClick();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    /**
     * Builds the panel lazily on first use and reuses it afterwards. Both rows are rebuilt on
     * every show, so the block label and the report entry match the current user and session.
     */
    private void showSharePanel() {
        if (binding == null) {
            return;
        }
        shareCallbackHolder = null;
        if (shareDialog == null) {
            shareDialog = new SharePanel(getContext());
            shareDialog.setOnSharePlatformClickListener(this::onSharePlatformClick);

        }
        // Row 0 holds the platform targets and row 1 holds copy, SMS, email and the block and
        // report actions.
        shareDialog.setItems(0, buildShareItems());
        shareDialog.setItems(1, buildMoreItems());

        shareDialog.show(binding.viewPager);

    }

    /**
     * Refreshes the tab of type 4 when that position's fragment is a PribeNexFragment, then
     * reloads the profile through the header. ViewPager2's FragmentStateAdapter tags its fragments
     * "f" plus the item id, which equals the position here.
     */
    private void refreshPribeNex() {
        int type = tabTypes.indexOfValue(4);
        if (type > -1) {
            Fragment f = getChildFragmentManager().findFragmentByTag("f" + type);
            if (f instanceof PribeNexFragment) {
                ((PribeNexFragment) f).refresh();
            }
        }
        // Whether or not the tab refresh ran, this reloads the profile itself.
        doBackgroundTask(0);
    }

    /**
     * Sends subject and body to the system chooser. The body gets the app download link only while
     * the fragment still has a context.
     */
    private void shareByEmail() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        //设置邮件默认地址
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        //设置邮件默认标题
        String title = user.getName() + " 的主页";
        String content = user.getName() + " 的个人主页，快来关注吧！详情请看："+ user.getWapHomePageUrl();
        if (getContext() != null) {
            content =content+" 点击下载： " + AppLinkUtils.getDownloadUrl(getContext())  ;
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);

        //设置要默认发送的内容
        intent.putExtra(Intent.EXTRA_TEXT, content);

        //调用系统的邮件系统
        startActivity(Intent.createChooser(intent, AppSettings.isNewsChannelEnabled(getActivity()) ? "折扣分享" : "Deal"));
    }

    /**
     * Shares only when the Facebook app is installed; otherwise the tap does nothing. The callback
     * runs the completion holder on success and only logs errors.
     */
    private void shareToFacebook() {
        if (getActivity() != null) {
            if (AppChecker.isFacebookInstalled(getActivity())) {
                final String content = user.getName() + " 的个人主页，快来关注吧！";
                ShareContent shareContent = FacebookShareUtils.buildShareContent(content, user.avatar, user.getWapHomePageUrl());

                FacebookShareUtils.getInstance().share(getActivity(), shareContent, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result value) {
                        if (shareCallbackHolder != null) {
                            shareCallbackHolder.share();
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
        }
    }

    /**
     * Shares only when the QQ app is installed. The bundle is built here and posted to the UI
     * thread, where shareToQqWithBundle hands it to the newly created client.
     */
    private void shareToQq() {
        if (getActivity() != null) {
            if (AppChecker.isQqInstalled(getActivity())) {

                Bundle params = new Bundle();
                String content = user.getName() + " 的个人主页，快来关注吧！";
                fillShareBundle(params, content, null, user.getWapHomePageUrl(), user.avatar);
                shareApi = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
                getActivity().runOnUiThread(() -> shareToQqWithBundle(params));
            }
        }
    }

    /**
     * Same flow as shareToQq, but the bundle carries the image as a list, which is the form
     * shareToQzoneWithBundle passes on.
     */
    private void shareToQzone() {
        if (getActivity() != null) {
            if (AppChecker.isQqInstalled(getActivity())) {

                Bundle params = new Bundle();
                String content = user.getName() + " 的个人主页，快来关注吧！";
                fillShareBundleWithImage(params, content, null, user.getWapHomePageUrl(), user.avatar);
                shareApi = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
                getActivity().runOnUiThread(() -> shareToQzoneWithBundle(params));
            }
        }
    }

    /**
     * Sends the share text to an empty smsto recipient. When the system reports a default SMS app,
     * the intent is pinned to it so no chooser appears; a failing start is logged, not thrown.
     */
    private void shareBySms() {

        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(uri);
        intent.putExtra("sms_body", buildShareText());
        intent.setAction(Intent.ACTION_SENDTO);

        String myDefaultSmsApp = Telephony.Sms.getDefaultSmsPackage(getActivity());

        if (myDefaultSmsApp != null) {
            intent.setPackage(myDefaultSmsApp);
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early with no context, so the text always gets the download-link form before it is
     * handed to the share helper.
     */
    private void shareToWeibo() {

        if (getContext() == null) {
            return;
        }

        String content = getContext() != null
                ? user.getName() + " 的个人主页，快来关注吧！详情请看： " + user.getWapHomePageUrl()
                        + " (来自 @示例应用  Android/IOS客户端下载地址： " + AppLinkUtils.getDownloadUrl(getContext()) + " )"
                : user.getName() + " 的个人主页，快来关注吧！详情请看： " + user.getWapHomePageUrl() + " (来自 @示例应用 )";

        if (getActivity() != null) {
            WeiboShareUtils.shareToWeibo(getActivity(), content);
        }
    }

    /**
     * Shares only when the WeChat package is installed. The URL and title are read on the calling
     * thread, and the page share itself runs on AsyncTaskRunner, off the main thread.
     */
    private void shareToWechat(boolean isMoments) {
        if (user == null) {
            return;
        }

        if (getActivity() != null) {
            if (AppChecker.isAppInstalled(getActivity(), AppChecker.PACKAGE_WECHAT)) {
                DealNavigator.recordShare(getActivity(), isMoments ? "wechatfriend" : "wechat");
                String url = user.getWapHomePageUrl();
                String title = user.getName() + " 的个人主页，快来关注吧！";
                // The timeline share passes an empty description, while the friend share passes
                // null.
                if (isMoments) {

                    AsyncTaskRunner.execute(() -> shareWechatTimeline(url, title));

                } else {

                    AsyncTaskRunner.execute(() -> shareWechatFriend(url, title));
                }
            }
        }

    }

    /**
     * Encodes the chosen image as PNG, where Bitmap ignores the quality value, then sends it
     * Base64-encoded. The tag "request_update_avatar" is what onResponse matches to finish this
     * request and close the dialog opened here.
     */
    private void uploadAvatar(Bitmap bitmap) {
        showDialog();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        String avatar = new String(org.bouncycastle.util.encoders.Base64.encode(bitmapByte));
        userApi.updateUserInfo(null, avatar, null, null, this, "request_update_avatar");
    }

    /**
     * Rebinds the header and the title-bar follow button to the user's current follow flag. The
     * toast only appears while the fragment is resumed, so updates that arrive in the background
     * stay silent.
     */
    private void refreshFollowState(boolean showToast) {
        if (headerView != null) {
            headerView.bindUser(user);
        }
        if (binding != null) {
            binding.titleBarBinding.followButton.bind(user, true);
        }
        if (showToast) {
            if (!user.getIsFollowed()) {
                if (isResumed()) {
                    ToastUtils.showToast("已取消关注");
                }
            } else {
                if (isResumed()) {
                    ToastUtils.showToast(getString(R.string.toast_user_followed));
                }
            }
        }
    }

    /**
     * Rebuilds the title of the tab of the given type from its base title; types with no tab are
     * ignored. For example, base "动态" with count 12 gives "动态 12", and a later count of 11 gives
     * "动态 11", not "动态 12 11".
     */
    private void updateTabTitle(int type, int count) {
        int index = tabTypes.indexOfValue(type);
        if (index < 0) {
            return;
        }
        tabTitles[index] = baseTabTitles[index] + " " + count;
    }

    // Maps a page key to its tab type, then to the position of that tab.
    private int tabIndexOf(String value) {
        // No page key means no preference, and setupViewPager then falls back to position 0.
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        int type;
        switch (value) {
            case "post":
                type = 4;
                break;
            case "disclosure":
                type = 6;
                break;
            case "album":
                type = 8;
                break;
            case "guide":
                type = 5;
                break;
            case "recommend_dishes":
                type = 2;
                break;
            case "public_test":
                type = 7;
                break;
            case "events":
                type = 1;
                break;
            // Unknown keys map to type 1, which buildTabs always places at position 0.
            default:
                type = 1;
                break;
        }
        // Returns -1 when the mapped type has no tab, for example "album" for a user whose album
        // count is 0.
        return tabTypes.indexOfValue(type);
    }

    /**
     * Clears the name when no user is loaded, since setText receives null.
     */
    private void updateNameView() {
        if (binding != null) {
            String curUserName = user != null ? user.getName() : null;

            binding.titleBarBinding.nameText.setText(curUserName);

        }
    }

    /**
     * Copies the user's page URL to the clipboard; the confirmation text depends on whether the
     * news channel setting is on.
     */
    private void copyLink() {
        if (getActivity() != null) {
            String url = user.getWapHomePageUrl();
            String copySuccess = AppSettings.isNewsChannelEnabled(getActivity()) ? "已经复制到粘贴板" : "Copy success";
            ClipboardHelper.copyText(getActivity(), url, copySuccess);
        }
    }

    /**
     * Adds the two WeChat entries only while WeChat sharing is enabled, then always adds Weibo,
     * QQ, Qzone and the more entry, in that order.
     */
    private ArrayList<ShareItem> buildShareItems() {
        ArrayList<ShareItem> data = new ArrayList<>();
        if (!AppSettings.isWechatShareDisabled()) {
            ShareItem friend = new ShareItem();
            friend.iconRes = R.drawable.ic_share_wechat;
            friend.platform = SharePlatform.WECHAT;
            friend.label = "微信好友";
            data.add(friend);

            ShareItem timeline = new ShareItem();
            timeline.iconRes = R.drawable.ic_share_wechat_timeline;
            timeline.platform = SharePlatform.WECHAT_TIMELINE;
            timeline.label = "朋友圈";
            data.add(timeline);
        }

        ShareItem weibo = new ShareItem();
        weibo.iconRes = R.drawable.ic_share_weibo;
        weibo.platform = SharePlatform.WEIBO;
        weibo.label = "微博";
        data.add(weibo);

        ShareItem qq = new ShareItem();
        qq.iconRes = R.drawable.ic_share_qq;
        qq.platform = SharePlatform.QQ;
        qq.label = "QQ";
        data.add(qq);

        ShareItem qzone = new ShareItem();
        qzone.iconRes = R.drawable.ic_share_qq_zone;
        qzone.platform = SharePlatform.QQZ;
        qzone.label = "QQ空间";
        data.add(qzone);

        ShareItem more = new ShareItem();
        more.iconRes = R.drawable.svg_ic_share_more;
        more.platform = SharePlatform.MORE;
        more.label = "更多分享";
        data.add(more);
        return data;
    }

    private ArrayList<ShareItem> buildMoreItems() {
        ArrayList<ShareItem> data = new ArrayList<>();
        ShareItem copyLink = new ShareItem();
        copyLink.iconRes = R.drawable.ic_share_copy_link;
        copyLink.platform = SharePlatform.COPY;
        copyLink.label = "复制链接";
        data.add(copyLink);

        ShareItem message = new ShareItem();
        message.iconRes = R.drawable.ic_share_sms;
        message.platform = SharePlatform.SMS;
        message.label = "短信";
        data.add(message);

        ShareItem email = new ShareItem();
        email.iconRes = R.drawable.ic_share_email;
        email.platform = SharePlatform.EMAIL;
        email.label = "邮件";
        data.add(email);

        // Block and report are offered when the loaded user is not the logged-in one, or when
        // nobody is logged in, where tapping them leads to login. While logged in and before any
        // user has loaded, they are left out.
        if ((user != null
                && !TextUtils.equals(user.getId(), UserSession.getCachedId())) || !UserSession.isLoggedIn()) {
            ShareItem blacklist = new ShareItem();
            blacklist.iconRes = R.drawable.ic_share_lahei;
            blacklist.platform = SharePlatform.BLACKLIST;
            // The label follows the current block state, which is why the row is rebuilt after a
            // BlackListEvent.
            blacklist.label = user != null && user.isBlack() ? "解除拉黑" : "拉黑";
            data.add(blacklist);

            ShareItem report = new ShareItem();
            report.iconRes = R.drawable.ic_share_jubao;
            report.platform = SharePlatform.REPORT;
            report.label = "举报";
            data.add(report);
        }

        return data;
    }

    /**
     * Reports the current user through ReportTask and shows a short toast for either outcome, but
     * only while the fragment is still attached to a context.
     */
    private void reportUser() {
        ReportTask task = new ReportTask(getContext(), 101, user.getId(), user.getName(), new ReportTask.ReportListener() {
            @Override
            public void onReportFailed() {
                if (getContext() != null) {
                    ToastUtils.showToastWithDuration("举报失败，请稍候再试", 17);
                }
            }

            @Override
            public void onReportSuccess() {
                if (getContext() != null) {
                    ToastUtils.showToastWithDuration("已举报", 17);
                }
            }
        });
        task.execute();
    }

    /**
     * Only a host that is a SlideBackAppCompatActivity supports this; any other host is left
     * unchanged.
     */
    private void setSwipeBackEnabled(boolean enabled) {
        Activity activity = hostActivity;
        if (activity instanceof SlideBackAppCompatActivity) {
            ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(enabled);
        }
    }

    /**
     * Bundle for a QQ share: a single image URL under "imageUrl" plus the app name.
     */
    private void fillShareBundle(Bundle params, String title, String summary, String targetUrl, String imageUrl) {
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", getString(R.string.app_name));
    }

    /**
     * Bundle for a Qzone share: the same keys, but "imageUrl" holds a one-element string list and
     * no app name is set.
     */
    private void fillShareBundleWithImage(Bundle params, String title, String summary, String targetUrl, String imageUrl) {
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
    }

    private void shareToQqWithBundle(Bundle params) {
        shareApi.shareToQQ(getActivity(), params, shareCallback);
    }

    private void shareToQzoneWithBundle(Bundle params) {
        shareApi.shareToQzone(getActivity(), params, shareCallback);
    }

    /**
     * Runs on a background thread, started from shareToWechat, and reads the avatar from the
     * loaded user at that moment.
     */
    private void shareWechatTimeline(String url, String title) {
        ShareSdkHelper.getInstance(getActivity()).shareWebPage(url, title, "", user.avatar, true);
    }

    private void shareWechatFriend(String url, String title) {
        ShareSdkHelper.getInstance(getActivity()).shareWebPage(url, title, null, user.avatar, false);
    }

    /**
     * Opens the DeepLinkRouter route with the viewed user's id and name; the name is empty while
     * no profile is loaded.
     */
    private void openChat() {
        if (getActivity() != null) {
            Bundle extras = new Bundle();
            extras.putString("user_id", userId);
            extras.putString("user_name", user != null ? user.getName() : "");
            DeepLinkRouter.openUserProfileSearch(getActivity(), extras);
        }
    }

    /**
     * Text shared by SMS and the more entry: the page URL, a space, then the user's name with a
     * suffix.
     */
    private String buildShareText() {
        return user.getWapHomePageUrl() + " " + user.getName() + " 的主页";
    }

    /**
     * Closes every loading indicator, then shows the failure state, passing 0 when no profile has
     * loaded yet and 1 once one has.
     */
    private void onRequestFailed(Object response, String message) {
        dismissLoading();
        finishLoading();
        int stateType = user == null ? 0 : 1;
        showLoadingBarWithText(stateType, false, message);
    }

    /**
     * Binds the indicator to the pager using the current tabTitles array; taps on an indicator tab
     * are passed to trackTabClick.
     */
    private void setupTabIndicator() {
        if (binding == null) {
            return;
        }

        binding.magicIndicator.setBackgroundColor(Color.WHITE);
        TabIndicatorHelper2Kt.setupIndicatorWithListener(
                binding.magicIndicator,
                binding.viewPager,
                tabTitles,
                14,
                false,
                DensityUtils.dp2px(35f),
                false,
                true,
                this::trackTabClick
        );
    }

    // Tab types: 1 moments, 2 recommended dishes, 3 comments, 4 moon show, 5 guides,
    // 6 disclosures, 7 public tests, 8 albums.
    private void buildTabs() {
        // Cleared first so that a second profile load rebuilds the tabs from scratch instead of
        // adding to the old list.
        tabTypes.clear();

        ArrayList<String> titles = new ArrayList<>();
        int tabTypeIndex = 0;
        // The type-1 tab is always present and always at position 0, which tabIndexOf's default
        // depends on.
        tabTypes.put(tabTypeIndex++, 1);
        titles.add("动态");

        if (AppFlags.pribeNexEnabled) {
            titles.add("晒货");
            tabTypes.put(tabTypeIndex++, 4);
        }
        if (AppFlags.guideEnabled) {
            titles.add("文章");
            tabTypes.put(tabTypeIndex++, 5);
        }
        // The next two tabs depend on the user's counts, so with no profile loaded, only the
        // flag-driven tabs appear.
        if (user != null && user.getAlbumNum() > 0) {
            titles.add("收藏夹");
            tabTypes.put(tabTypeIndex++, 8);
        }
        if (getContext() != null && AppFlavorUtils.isMainApp(getContext()) && user != null && user.getPublicTestNum() > 0) {
            titles.add("众测");
            tabTypes.put(tabTypeIndex++, 7);
        }

        // Of the last two tabs, the larger count goes first, with ties going to type 6. For
        // example, 3 disclosures and 5 dishes puts type 2 before type 6. The type-2 tab also needs
        // a cellular network connection.
        if (user != null && user.getDisclosureNum() >= user.getUserDishNum()) {
            if (AppFlags.disclosureEnabled && user.getDisclosureNum() > 0) {
                titles.add("爆料");
                tabTypes.put(tabTypeIndex++, 6);
            }
            if (getContext() != null && NetworkUtils2.isCellularNetwork(getContext()) && user.getUserDishNum() > 0) {
                titles.add("推荐菜");
                tabTypes.put(tabTypeIndex++, 2);
            }
        } else {
            if (getContext() != null && NetworkUtils2.isCellularNetwork(getContext()) && user != null && user.getUserDishNum() > 0) {
                titles.add("推荐菜");
                tabTypes.put(tabTypeIndex++, 2);
            }
            if (AppFlags.disclosureEnabled && user != null && user.getDisclosureNum() > 0) {
                titles.add("爆料");
                tabTypes.put(tabTypeIndex++, 6);
            }
        }

        // Both arrays start out equal; updateTabTitle then adds counts to tabTitles only, and
        // baseTabTitles keeps the plain names.
        baseTabTitles = new String[titles.size()];
        titles.toArray(baseTabTitles);

        tabTitles = new String[titles.size()];
        titles.toArray(tabTitles);
    }

    /**
     * Must run after buildTabs and the updateTabTitle calls, because the adapter and the indicator
     * read tabTypes and tabTitles. It opens on the tab named by the page argument, or on position
     * 0.
     */
    private void setupViewPager() {
        if (binding == null) {
            return;
        }

        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return tabTypes.size();
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The type-4 tab gets a PribeNexFragment, whose flag is true only when the viewed
                // user is a KOL and is the logged-in user. Every other type gets a
                // UserEventsFragment.
                int tabType = tabTypes.valueAt(position);
                if (tabType == 4) {
                    boolean isAllowedPoi = user != null && user.isKol()
                            && UserSession.isLoggedIn()
                            && TextUtils.equals(user.getId(), UserSession.getCachedId());
                    return PribeNexFragment.newInstance(userId, isAllowedPoi);
                }
                UserEventsFragment f = UserEventsFragment.newInstance(userId, user != null ? user.getName() : "", tabType);
                f.setShareConfig(user);
                return f;
            }
        });

        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Slide-back is allowed only on the first page, so horizontal drags on later pages
                // stay with the pager.
                setSwipeBackEnabled(position == 0);
            }
        });

        setupTabIndicator();

        int initIndex = tabIndexOf(fromPage);
        if (initIndex < 0) {
            initIndex = 0;
        }
        binding.viewPager.setCurrentItem(initIndex);
        setSwipeBackEnabled(true);
    }

    /**
     * Shows the loading state, then refreshes 1500 ms later through a post on the loading bar.
     */
    private void reloadData() {
        loadingBar.resetToLoading();
        loadingBar.postDelayed(this::refreshPribeNex, 1500);
    }

    /**
     * Titles carry counts, so tabs are matched by substring. Tabs not listed here, and indexes
     * outside the array, log nothing.
     */
    private void trackTabClick(int index) {
        String eventName = null;
        if (index >= 0 && index < tabTitles.length) {
            if (tabTitles[index].contains("动态")) {
                eventName = "click-dm-user-profile-moment";
            } else if (tabTitles[index].contains("晒货")) {
                eventName = "click-dm-user-profile-ugcpic";
            } else if (tabTitles[index].contains("文章")) {
                eventName = "click-dm-user-profile-guide";
            } else if (tabTitles[index].contains("爆料")) {
                eventName = "click-dm-user-profile-baoliao";
            } else if (tabTitles[index].contains("推荐菜")) {
                eventName = "click-dm-user-profile-recommend";
            }
        }
        if (!TextUtils.isEmpty(eventName)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.module = "dm";
            event.category = "user";
            AnalyticsTracker.trackEvent(
                    "dm-user-click",
                    eventName,
                    AnalyticsParams.of("userprofile"),
                    event
            );
        }
    }

    /**
     * The keys "userId", "user_name" and "page" must match the keys onCreate reads back.
     */
    public static UserProfileFragment newInstance(String userId, String userName, String page) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("user_name", userName);
        args.putString("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPageAndLoad(int type) {
        initListeners();
        onExtraInit();
        showLoading();
        loadingBar.resetToLoading();
        binding.content.setVisibility(View.GONE);
    }

    @Override
    protected void onExtraInit() {
        if (binding == null) {
            return;
        }
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
        loadingBar.setEmptyTextViewText(hostActivity.getResources().getString(R.string.no_data_tip_user_profile));
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setRetryButtonListener(this::reloadData);
        loadingBar.resetToLoading();
    }

    @Override
    public void onResponse(Object response, Object requestTag) {
        if ("request_update_avatar".equals(requestTag)) {
            if (response instanceof UserInfoResponse) {
                UserInfoResponse userInfoResponse = (UserInfoResponse) response;
                if (userInfoResponse.isSuccess()
                        && userInfoResponse.getResponseData() != null
                        && userInfoResponse.getResponseData().getUserInfo() != null) {
                    UserSession.saveLoginUser(userInfoResponse.getResponseData().getUserInfo());
                    if (headerView != null) {
                        headerView.updateAvatar(userInfoResponse.getResponseData().getUserInfo());
                    }
                    ToastUtils.showToast("头像修改成功");
                } else {
                    ToastUtils.showToast(userInfoResponse.getTips());
                }
            }
            dismissLoading();
        }
    }

    @Override
    public void onError(Object response, Object requestTag) {
        onRequestFailed(response, null);
    }

    @Override
    protected void doBackgroundTask(int type) {
        if (headerView != null) {
            headerView.openProfile(getContext(), userId, userName);
        }
    }

    @Override
    public void onRefresh() {
        loadingBar.resetToLoading();
        refreshPribeNex();
    }

    @Override
    protected void initListeners() {
        if (getContext() != null) {
            // When the window has a status bar, the title bars grow by its height and are padded
            // down by it, so their content sits below it. The toolbar's minimum height also
            // matches this, so collapsing stops at the title bar.
            boolean hasStatusBarHeight = ScreenUtils.hasStatusBarHeight(getContext());
            if(hasStatusBarHeight) {
                int contentHeight = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                binding.contentTitleLayout.getLayoutParams().height = contentHeight;
                binding.contentTitleLayout.setPadding(0, getStatusBarHeight(), 0, 0);

                binding.contentTitleLayoutTrans.getLayoutParams().height = contentHeight;
                binding.contentTitleLayoutTrans.setPadding(0, getStatusBarHeight(), 0, 0);
                binding.collapsingToolbar.setMinimumHeight(contentHeight);
                setLightStatusBar(true);
            }
        }
        // The solid title bar starts fully transparent; onOffsetChanged fades it in as the header
        // scrolls up.
        binding.contentTitleLayout.setAlpha(0);
        binding.titleBarBinding.backButton.setOnClickListener(this::onBackClicked);
        binding.btnBackTrans.setOnClickListener(this::onToolbarBackClicked);
        binding.btnMoreTrans.setOnClickListener(this::onShareClick);
        binding.btnMoreTrans.setVisibility(View.VISIBLE);
        binding.titleBarBinding.shareButton.setOnClickListener(this::onShareClickAlt);
        binding.titleBarBinding.shareButton.setVisibility(View.VISIBLE);
        binding.titleBarBinding.chatButton.setVisibility(View.VISIBLE);
        binding.titleBarBinding.chatButton.setOnClickListener(this::onChatClick);
        binding.btnSearchTrans.setOnClickListener(this::onChatClickAlt);
        binding.titleBarBinding.blockButton.setVisibility(View.VISIBLE);
        // The header holder must exist before onViewCreated binds the view model to it.
        headerView = new UserProfileHeaderHolder(hostActivity);
        headerView.setRemoveBlackListener(this::onRemoveBlackClick);
        binding.tagHeader.addView(headerView.getView());

        binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);
        headerView.setListener(this::onFollowClick);


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4096) {
            if(resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    String savePath = data.getStringExtra("imagepath");
                    if (!TextUtils.isEmpty(savePath)) {
                        try {
                            File file = new File(savePath);
                            Bitmap bitmap;
                            // try-with-resources closes the stream even when decoding throws. A
                            // missing file raises FileNotFoundException, an IOException, which is
                            // only logged.
                            try (InputStream inputStream = new FileInputStream(file)) {
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            }

                            // decodeStream returns null for data it cannot decode, and then no
                            // upload is made.
                            if (bitmap != null) {
                                uploadAvatar(bitmap);
                            }
                        } catch (IOException e) {
                           e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 21006) {
            if (resultCode == Activity.RESULT_OK) {
                reportUser();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        userApi = new UserApi(context);
        hostActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // These replace the defaults only when arguments exist, so userId can become null if
            // the "userId" key is missing.
            userId = args.getString("userId");
            userName = args.getString("user_name");
            fromPage = args.getString("page");
        }

        statsTracker = new AnalyticsLogger(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before initPageAndLoad, which wires listeners on its views.
        binding = UserProfileFragmentBinding.inflate(inflater, container, false);
        initPageAndLoad(0);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // clear cancels the event-bus subscription and any pending block requests, and leaves the
        // composite usable if the view is created again.
        disposables.clear();
        headerView = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsEvent event = new AnalyticsEvent();
        event.module = "dm";
        event.category = "user";
        AnalyticsTracker.trackPageView("dm-user-profile",event);

        sendPageStats();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so this factory only runs when the activity
        // has none yet; later fragments reuse the existing instance. Its arguments are the screen
        // width, 0 and 3.
        UserProfileViewModel userProfileViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                if (getContext() == null) {
                    throw new NullPointerException("Context is Null.");
                }
                return (T) new UserProfileViewModel(
                        ScreenUtils.getScreenWidth(getContext()),
                        0,
                        3
                );
            }
        }).get(UserProfileViewModel.class);

        // Observing with the view lifecycle stops deliveries once the view is destroyed, so
        // onUserLoaded does not run while binding is null.
        userProfileViewModel.getUserInfoLiveData().observe(getViewLifecycleOwner(), this::onUserLoaded);
        if (getContext() != null) {
            userProfileViewModel.loadUserInfo(getContext(), userId, userName);
        }

        headerView.bindViewModel(userProfileViewModel, this);

        // Events are delivered on the main thread because the handler touches views; errors are
        // logged and end the subscription.
        Disposable subscription = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventReceived, Throwable::printStackTrace);
        disposables.add(subscription);
    }

    /**
     * Builds the tabs before the null check, so the tab state is always reset. A deleted account
     * only shows a notice whose cancel finishes the activity, and returns before the content
     * becomes visible. Otherwise it binds the views, adds the counts to the titles, and creates
     * the pager.
     */
    private void onUserLoaded(UserProfile userInfo) {
        loadingBar.hide();
        user = userInfo;
        buildTabs();
        if (user != null && binding != null) {
            if (TextUtils.equals(user.getStatus(), "delete")) {
                MultiButtonDialog dialog = new MultiButtonDialog(getActivity(), "one") {
                    @Override
                    public void onSecondaryAction() {
                    }

                    @Override
                    public void onPrimaryAction() {
                    }
                };
                dialog.setTitleVisibility(View.GONE);
                dialog.setMessageText("用户不存在");
                dialog.setConfirmText(getString(R.string.belvonor_alert_ok));
                dialog.show();
                dialog.setOnCancelListener(this::onDeleteDialogDismiss);
                return;
            }
            // Takes the id from the loaded profile, so later requests and event matching use the
            // server's id.
            userId = user.getId();
            headerView.bindUser(user);

            binding.titleBarBinding.headerWidget.bindUser(user, false);
            binding.titleBarBinding.headerWidget.setVisibility(View.VISIBLE);
            binding.titleBarBinding.nameText.setText(user.getName());
            updateNameView();



            // The follow button is hidden in the Ca flavor. Elsewhere its clicks go through
            // onHeaderClick, which routes to unblocking while the user is blocked.
            if (getContext() != null && !AppFlavorUtils.isCa(getContext())) {
                binding.titleBarBinding.followButton.setVisibility(View.VISIBLE);
                binding.titleBarBinding.followButton.bindUser(user, true, true);

                FollowClickListener followClickListener = new FollowClickListener(hostActivity, user, this::onFollowClick);
                binding.titleBarBinding.followButton.setOnClickListener(v -> onHeaderClick(followClickListener, v));
            } else {
                binding.titleBarBinding.followButton.setVisibility(View.GONE);
            }

            // Counts must be added before setupViewPager, because the indicator copies the titles
            // when it is set up.
            updateTabTitle(1, user.getMomentNum());
            updateTabTitle(4, user.getPostNum());
            updateTabTitle(5, user.getGuideNum());
            updateTabTitle(8, user.getAlbumNum());
            updateTabTitle(7, user.getPublicTestNum());
            updateTabTitle(6, user.getDisclosureNum());
            updateTabTitle(2, user.getUserDishNum());
            updateTabTitle(3, user.getCommentNum());

            setupViewPager();

            // The panel may already exist from an earlier share, so its block and report row is
            // refreshed for the new profile.
            if (shareDialog != null) {
                shareDialog.setItems(1, buildMoreItems());
            }
        }

        if (binding != null) {
            binding.content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Broadcasts the user's current follow state after a follow action. This fragment's own
     * subscription gets it too and refreshes the follow views with a toast.
     */
    private void onFollowClick() {
        if (user != null) {
            EventBus.getInstance().post(new FollowEvent(user.getId(), user.getIsFollowed(), true, user));
        }
    }

    private void onHeaderClick(FollowClickListener followClickListener, View v) {
        if (user != null && user.isBlack()) {
            onBlacklistClick();
        } else {
            followClickListener.onClick(v);
        }
    }


    /**
     * Handles app-wide events on the main thread. Each branch checks that the event concerns the
     * loaded user before changing the views.
     */
    private void onEventReceived(Object t) throws Throwable {
        if (t instanceof LoginStateEvent) {
            // After a login change, the follow button is hidden when the viewer is now the profile
            // owner or the app is the Ca flavor; then the profile is reloaded.
            if (binding != null && (user != null && TextUtils.equals(user.getId(), UserSession.getCachedId()) || getContext() != null && AppFlavorUtils.isCa(getContext()))) {
                binding.titleBarBinding.followButton.setVisibility(View.GONE);
            }
            doBackgroundTask(0);
        } else if (t instanceof FollowEvent) {
            FollowEvent event = (FollowEvent) t;
            if (user != null && TextUtils.equals(user.getId(), event.getUserId())) {
                user.setIsFollowed(event.isFollowed());
                refreshFollowState(event.isShowToast());
            }
        } else if (t instanceof BgImageEvent) {
            BgImageEvent event = (BgImageEvent) t;
            if (user != null) {
                user.setBgImgUrl(event.getImageUrl());
            }
            headerView.setRemark(event.getImageUrl());
        } else if (t instanceof PribeNexRequest) {
            PribeNexRequest event = (PribeNexRequest) t;
            boolean refreshSegment = false;
            int eventType = tabTypes.indexOfValue(1);
            if (eventType > -1) {
                Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + eventType);
                if (fragment instanceof UserEventsFragment
                        && ((UserEventsFragment) fragment).removePost(event.getPribeNexId())) {
                    if (user != null && user.getMomentNum() > 0) {
                        user.setMomentNum(user.getMomentNum() - 1);
                        updateTabTitle(1, user.getMomentNum());
                        refreshSegment = true;
                    }
                }
            }
            eventType = tabTypes.indexOfValue(4);
            if (eventType > -1) {
                Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + eventType);
                if (fragment instanceof UserEventsFragment
                        && ((UserEventsFragment) fragment).removePost(event.getPribeNexId())) {
                    if (user != null && user.getPostNum() > 0) {
                        user.setPostNum(user.getPostNum() - 1);
                        updateTabTitle(4, user.getPostNum());
                        refreshSegment = true;
                    }
                }
            }
            if (refreshSegment) {
                if (binding != null) {
                    binding.magicIndicator.getNavigator().notifyDataSetChanged();
                }
            }
        } else if (t instanceof BlackListEvent) {
            // Only applies to this profile's id. It rebuilds the block row label, and when
            // blocking a followed user it posts an unfollow event with no toast, which this
            // handler then applies to the follow views.
            BlackListEvent event = (BlackListEvent) t;
            if (user != null) {
                if (event.getUserId().equals(userId)) {
                    user.setBlack(event.isBlack());
                    if (headerView != null) {
                        headerView.setFollowable(event.isBlack());
                        headerView.bindUser(user);

                    }
                    if (shareDialog != null) {
                        shareDialog.setItems(1, buildMoreItems());
                    }
                    binding.titleBarBinding.followButton.bindUser(user, true, true);
                    if (!event.isBlack()) {
                        ToastUtils.showToast("已解除拉黑");
                    } else {
                        ToastUtils.showToast("已拉黑，可在通用设置-黑名单下查看");
                        if (user.getIsFollowed()) {
                            EventBus.getInstance().post(new FollowEvent(user.getId(), false, false, user));
                        }
                    }

                }
            }
        }
    }

    /**
     * verticalOffset is 0 with the header fully open and grows more negative as it collapses. The
     * title bar stays hidden until the avatar's top passes under it, then fades in over the
     * avatar's height. For example, with title height 200, avatar top 300 and avatar height 100,
     * an offset of -50 gives 50 and stays hidden, -150 gives alpha 0.5, and -250 gives 1.5, capped
     * at 1.
     */
    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == lastVerticalOffset) {
            return;
        }
        lastVerticalOffset = verticalOffset;
        // Measured on the first real change, once layout has happened; if the title layout still
        // reports 0, it is measured again on the next change.
        if (headerHeight == 0) {
            headerHeight = binding.contentTitleLayout.getHeight();
            anchorTop = headerView.getAvatarWidget().getTop();
            anchorHeight = headerView.getAvatarWidget().getHeight();
        }
        if (anchorTop - headerHeight + verticalOffset >= 0) {
            binding.contentTitleLayout.setAlpha(0);
            if (binding.contentTitleLayout.getVisibility() != View.GONE) {
                binding.contentTitleLayout.setVisibility(View.GONE);
            }
            binding.titleBarBinding.headerWidget.setAlpha(0);
            binding.titleBarBinding.nameText.setAlpha(0);
        } else {
            if (binding.contentTitleLayout.getVisibility() != View.VISIBLE) {
                binding.contentTitleLayout.setVisibility(View.VISIBLE);
            }
            float alpha = (float) (headerHeight - anchorTop - verticalOffset) / anchorHeight;
            alpha = alpha > 1 ? 1 : alpha;
            binding.contentTitleLayout.setAlpha(alpha);
            binding.titleBarBinding.headerWidget.setAlpha(alpha);
            binding.titleBarBinding.nameText.setAlpha(alpha);
        }
    }

    private void onBackClicked(View v) {
        hostActivity.finish();
    }

    private void onToolbarBackClicked(View v) {
        hostActivity.finish();
    }

    private void onShareClick(View v) {
        showSharePanel();
    }

    private void onShareClickAlt(View v) {
        showSharePanel();
    }

    private void onChatClick(View v) {
        openChat();
    }

    private void onChatClickAlt(View v) {
        openChat();
    }

    private void onRemoveBlackClick(View v) {
        onBlacklistClick();
    }

    /**
     * Closes the share panel first, then requires a context, a logged-in session and a loaded
     * user. A blocked user is unblocked right away; otherwise a confirmation dialog runs the
     * block. Both requests run on the io scheduler and report back on the main thread.
     */
    private void onBlacklistClick() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (!UserSession.isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        if (user == null) {
            return;
        }

        if (user.isBlack()) {
            showDialog();
            Disposable subscription = api.user.UserApi.getInstance().removeBlackUser(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onUnblackResult, this::onUnblackError);
            disposables.add(subscription);
        } else {
            // The dialog's own handlers run on the dialog, so they reach the fragment's id,
            // disposables and loading methods through the outer-instance reference.
            MultiButtonDialog dialog = new MultiButtonDialog(context) {

                // A successful block is announced through a BlackListEvent, and this fragment's
                // own handler then updates the views. The loading dialog closes whether the
                // request succeeds or fails.
                private void addBlackResult(ApiResponse t) throws Throwable {
                    if (t.isSuccess()) {
                        EventBus.getInstance().post(new BlackListEvent(UserProfileFragment.this.userId, true, UserProfileFragment.this.user));
                    }
                    UserProfileFragment.this.dismissLoading();
                }

                private void addBlackError(Throwable t) throws Throwable {
                    UserProfileFragment.this.dismissLoading();
                }

                @Override
                public void onPrimaryAction() {
                    UserProfileFragment.this.showDialog();
                    Disposable subscription = api.user.UserApi.getInstance().blockUser(UserProfileFragment.this.userId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::addBlackResult, this::addBlackError);
                    UserProfileFragment.this.disposables.add(subscription);
                }

                @Override
                public void onSecondaryAction() {
                }
            };
            Resources resources = context.getResources();
            dialog.setMessageText(resources.getString(R.string.add_to_black_content));
            dialog.setTitle(resources.getString(R.string.add_to_black_title, user.getName()));
            dialog.setConfirmText(resources.getString(R.string.add_to_black_conform));
            dialog.setCancelText(resources.getString(R.string.cancel));
            dialog.show();
        }
    }

    /**
     * Announces a successful unblock through a BlackListEvent, and closes the loading dialog in
     * either case.
     */
    private void onUnblackResult(ApiResponse t) throws Throwable {
        if (t.isSuccess()) {
            EventBus.getInstance().post(new BlackListEvent(userId, false, user));
        }
        dismissLoading();
    }

    private void onUnblackError(Throwable t) throws Throwable {
        dismissLoading();
    }

    /**
     * Registered as the cancel listener of the deleted-account notice, so dismissing that notice
     * leaves the page.
     */
    private void onDeleteDialogDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void trackShareClick(String category, String platform) {
    }
}
