package com.draleren.expressnews.dealdetail;
import com.draleren.expressnews.more.set.AppSettings;
import appinfo.PackageUtils;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import callback.DealCallback;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.mb.library.sdk.EventSdkHelper;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.InnerRecyclerViewScrollListener;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.dmdialog.MAlertBuilder;
import com.mb.library.ui.widget.popAlert.PopAlertWithMultiBtn;
import com.mb.library.utils.SharePlatformCount;
import com.mb.library.utils.apk.PackageUtil;
import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.httphelp.UrlHelp;
import com.draleren.expressnews.comment.CommentImageAdapter;
import com.draleren.expressnews.comment.DealCommentsActivity;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.SearchDealActivity;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Detail screen for one deal, backed by either a DealDetail or a DisclosureDetail. Most actions
 * check mDealDetail first and fall back to mDisclosureDetail, so when both are set the deal always
 * wins.
 */
public class NewsDetailActivity extends SlideBackAppCompatActivity
        implements AbsListView.OnScrollListener, AnonymousCommDialog.IAnonyComm, SharePlatformUI.ShareSuccessResultListener,
        CommentNodeClickListener , CommentImageAdapter.CommentImageItemClickedListener , FloatBarListener, InnerRecyclerViewScrollListener, WbShareCallback {


    private DealDetail mDealDetail;

    private DisclosureDetail mDisclosureDetail;

    private ImageView mImgFavorite;

    private String mDealDetailId = "";

    private MAlertBuilder mAlertBuilder;

    private MPopMenu mMPopMenu;

    private ExpandableStickyListHeadersListView mStickyListView;


    private String rip, ripPosition, ripValue;
    private DealCallback mDataStr;
    private ArrayList<CommentNode> mCommentNodes = new ArrayList<>();

    SharePlatformCount mSharePlatformCount;

    boolean isEditStatus = false;

    ShareBean shareBean = null;

    @Override
    public void onClick(View v) {
        // A fresh ShareBean of type "deal" with the current id is built on every click, including
        // clicks unrelated to sharing. Only the share cases hand it to a SharePlatformCount.
        shareBean = new ShareBean();
        ShareBean.SharePlatformBean sharePlatform = new ShareBean.SharePlatformBean();
        sharePlatform.setType("deal");
        sharePlatform.setDealId(mDealDetailId);
        switch (v.getId()) {
            case R.id.imagebtn_back:
            case R.id.back_btn:
                finish();
                break;
            case R.id.imagebtn_more:
                showMoreAct();
                break;
            case R.id.cancel_btn:
                mAlertBuilder.dismiss();
                break;
            case R.id.ok_btn:
                mAlertBuilder.dismiss();
                break;
            case R.id.layout_input:
                // The comment list needs one of the two details loaded. Before that, tapping only
                // shows a toast.
                if (mDealDetail != null || mDisclosureDetail != null) {
                    jumpToCommList();
                } else {
                    Toast.makeText(getApplicationContext(), "数据尚未初始化", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_share:
            case R.id.more_share:
                doShare();
                break;
            case R.id.layout_favorite:
                // Exceptions from the favorite toggle are printed and swallowed, so a failure
                // leaves the screen open.
                try {
                    if (isStored()) {
                        cancelStore();
                    } else {
                        doStore();
                        sendLog(AnalyticsLogger.dealFav, "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.edit_comment_layout:
                // Leaving edit mode also clears the first-comment-with-image flag and resets
                // isEditStatus.
                setInputMethodState(0);
                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                isEditStatus = false;
                break;
            case R.id.tv_help_post:
                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                // The guide page opens only when a guide URL is configured, using request code
                // 102.
                if (!TextUtils.isEmpty(SetUtils.getCommentGuideUrl(getApplicationContext())))
                    ForwardUtils.forward2InsideWeb("", SetUtils.getCommentGuideUrl(getApplicationContext()), NewsDetailActivity.this, 102);
                break;
            case R.id.btn_help_question:
                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                if (!TextUtils.isEmpty(SetUtils.getCommentGuideUrl(getApplicationContext())))
                    ForwardUtils.forward2InsideWeb("", SetUtils.getCommentGuideUrl(getApplicationContext()), NewsDetailActivity.this, 102);
                break;
            case R.id.send_btn:
                // Sending is allowed only when commentDisabled is exactly the string "false".
                // Null, any other value, or no loaded detail shows the "comments disabled" toast
                // instead.
                if ((mDealDetail != null && "false".equals(mDealDetail.commentDisabled)) ||
                        (mDisclosureDetail != null && "false".equals(mDisclosureDetail.commentDisabled))) {
                    doSendAction();
                } else {
                    Toast.makeText(getApplicationContext(), "该折扣禁止评论！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_write_comment:
                doReComm();

                isEditStatus = true;
                break;
            case R.id.btn_select_sp_group:
                showSpGroupSelecte();
                break;
            case R.id.search_btn:
                try {
                    // These three package names open SearchDealActivity, and every other package
                    // opens SearchMultiActivity. Both carry fromPage so the search screen can log
                    // where it was opened from.
                    if ("ca.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                        Intent intent = new Intent(this, SearchDealActivity.class);
                        intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                        startActivity(intent);
                    } else if ("au.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                        Intent intent = new Intent(this, SearchDealActivity.class);
                        intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                        startActivity(intent);
                    } else if ("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                        Intent intent = new Intent(this, SearchDealActivity.class);
                        intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SearchMultiActivity.class);
                        intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.layout_like:
                doLikeBtnAction();
                break;
            case R.id.buy_btn:
            case R.id.layout_buy_now:
                // For logged-out users userId stays empty, so the userId parameter is still added
                // but blank.
                String userId = "";
                if (UserHelp.isLogin(this)) {
                    userId = UserHelp.getUserId(this);
                }
                String title = "Deal Detail";
                String buyUrl = "";
                // The deal branch runs only when the deal has a non-empty buyUrl. Otherwise
                // control falls to the disclosure branch if a disclosure is loaded.
                if (mDealDetail != null && !TextUtils.isEmpty(mDealDetail.buyUrl)) {
                    if (mTracker != null) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCustomDimension(2, mDealDetail.dealId)
                                .setCategory("DealBuy")
                                .setAction("BuyButton")
                                .build());
                    }

                    EventSdkHelper.logAddToCart(NewsDetailActivity.this, mDealDetail.dealId, "deal", mDealDetail.fullTitle);
                    buyUrl = mDealDetail.buyUrl;
                    Uri uri = Uri.parse(buyUrl);
                    // Tracking parameters are added only when the buy URL path contains "exec".
                    // For example, a path such as /exec/go gets platform, userId, udid, the three
                    // rip fields and editionId. Any other URL opens unchanged.
                    boolean isAddExtra = uri != null && uri.getPath() != null && uri.getPath().contains("exec");
                    if (isAddExtra) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("platform", "android");
                        map.put("userId", userId);
                        map.put("udid", DeviceInfo.getDeviceId(this));
                        map.put("rip", rip);
                        map.put("rip_position", ripPosition);
                        map.put("rip_value", ripValue);
                        map.put("editionId", PackageUtils.getVersionName(this));
                        buyUrl = UrlHelp.updateUrlParameterNames(buyUrl, map);
                    }
                    // The title stays "Deal Detail" unless Chinese is the selected language.
                    if (AppSettings.isNewsChannelEnabled(this)) {
                        title = "折扣详情";
                    }
                    ForwardUtils.forwardForIdWeb(mDealDetail.coupon, title, buyUrl, this);
                    // When a DealCallback was supplied, the click log includes it.
                    if (mDataStr != null) {
                        sendLog(AnalyticsLogger.dealClick, AnalyticsLogger.buyButton, mDataStr);
                    } else {
                        sendLog(AnalyticsLogger.dealClick, AnalyticsLogger.buyButton);
                    }
                } else if (mDisclosureDetail != null) {
                    if (mTracker != null) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCustomDimension(2, mDisclosureDetail.dealId)
                                .setCategory("DealBuy")
                                .setAction("BuyButton")
                                .build());
                    }
                    EventSdkHelper.logAddToCart(NewsDetailActivity.this, mDisclosureDetail.dealId, "deal", mDisclosureDetail.fullTitle);
                    buyUrl = mDisclosureDetail.buyUrl;
                    // Tagging here uses the same "exec" rule as the deal branch.
                    Uri uri = Uri.parse(buyUrl);
                    boolean isAddExtra = uri != null && uri.getPath() != null && uri.getPath().contains("exec");
                    if (isAddExtra) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("platform", "android");
                        map.put("userId", userId);
                        map.put("udid", DeviceInfo.getDeviceId(this));
                        map.put("rip", rip);
                        map.put("rip_position", ripPosition);
                        map.put("rip_value", ripValue);
                        map.put("editionId", PackageUtils.getVersionName(this));
                        buyUrl = UrlHelp.updateUrlParameterNames(buyUrl, map);
                    }
                    if (AppSettings.isNewsChannelEnabled(this)) {
                        title = "折扣详情";
                        ForwardUtils.forwardForIdWeb(mDisclosureDetail.coupon, title, buyUrl, this);
                    } else {
                        title = "Deal Detail";
                        ForwardUtils.forwardForIdWeb(mDisclosureDetail.coupon, title, buyUrl, this);
                    }

                    if (mDataStr != null) {
                        sendLog(AnalyticsLogger.dealClick, AnalyticsLogger.buyButton, mDataStr);
                    } else {
                        sendLog(AnalyticsLogger.dealClick, AnalyticsLogger.buyButton);
                    }
                }

                break;
            case R.id.wechat_share:  // 微信好友

                sendLog(AnalyticsLogger.dealShare, "wechatfriend");

                // A missing WeChat app only shows a toast. The share count and share2Weixin still
                // run afterwards.
                if(!PackageUtil.isInstallApp(this, PackageUtil.PKG_NAME_WECHAT)){
                    Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                }

                mMPopMenu = null;
                sharePlatform.setPlatform("wechat");
                shareBean.setSharePlatform(sharePlatform);
                // The share count is requested before the share itself, with this activity
                // registered to receive the success result.
                mSharePlatformCount = new SharePlatformCount(this, mStickyListView, shareBean);
                mSharePlatformCount.setShareSuccessResultListener(this);
                mSharePlatformCount.shareCountOnly();

                share2Weixin(false);
                break;

            case R.id.wechat_timeline_share:  // 微信朋友圈
                sendLog(AnalyticsLogger.dealShare, "wechat");

                if(!PackageUtil.isInstallApp(this, PackageUtil.PKG_NAME_WECHAT)){
                    Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                }
                mMPopMenu = null;
                sharePlatform.setPlatform("wechatfriend");
                shareBean.setSharePlatform(sharePlatform);
                mSharePlatformCount = new SharePlatformCount(this, mStickyListView, shareBean);
                mSharePlatformCount.setShareSuccessResultListener(this);
                mSharePlatformCount.shareCountOnly();

                share2Weixin(true);
                break;
            case R.id.sinaweibo_share:
                sendLog(AnalyticsLogger.dealShare, "weibo");
                mMPopMenu = null;
                sharePlatform.setPlatform("weibo");
                shareBean.setSharePlatform(sharePlatform);
                mSharePlatformCount = new SharePlatformCount(this, mStickyListView, shareBean);
                mSharePlatformCount.setShareSuccessResultListener(this);
                mSharePlatformCount.shareCountOnly();
                // The share count is sent before this check, so it is recorded even when the Weibo
                // app is absent and no share is launched.
                if (!WeiboAppManager.getInstance(this).hasWbInstall()) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.hint_WeiboApp_notInstall), Toast.LENGTH_SHORT).show();
                } else {
                    share2Sina();
                }
                break;
            default:
                break;
        }
    }

    private void jumpToCommList() {
        jumpToCommList(null, false);
    }
    /**
     * topGroupId is attached only when non-empty. mTmpComment is attached only for deals, only
     * when requested, and only when exactly one comment node is held.
     */
    private void jumpToCommList(String topGroupId, boolean isNeedTmpComm) {
        if (mDealDetail != null) {
            Intent intent = new Intent(this, DealCommentsActivity.class);
            intent.putExtra("dealId", mDealDetailId);
            // The keyboard opens automatically only when there are no hot comments and nComment is
            // a non-empty number below 1. An empty nComment skips this.
            if (mDealDetail.hotCommentNum < 1 && !TextUtils.isEmpty(mDealDetail.nComment) && Integer.parseInt(mDealDetail.nComment) < 1) {
                intent.putExtra("openKeyboard", true);
            }
            intent.putExtra("type", "deal");
            if (!TextUtils.isEmpty(topGroupId)) {
                intent.putExtra("topGroupId", topGroupId);
            }
            if (isNeedTmpComm && mCommentNodes.size() == 1) {
                intent.putExtra("mTmpComment", mCommentNodes.get(0));
            }

            // The comment screen receives what getDealDetailForComment returns, not the field
            // itself.
            intent.putExtra("DealDetail", getDealDetailForComment(mDealDetail));

            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, 0);
        } else if (mDisclosureDetail != null) {
            Intent intent = new Intent(this, DealCommentsActivity.class);
            intent.putExtra("dealId", mDealDetailId);
            if (mDisclosureDetail.hotCommentNum < 1 && !TextUtils.isEmpty(mDisclosureDetail.nComment) && Integer.parseInt(mDisclosureDetail.nComment) < 1) {
                intent.putExtra("openKeyboard", true);
            }
            intent.putExtra("type", "deal");
            if (!TextUtils.isEmpty(topGroupId)) {
                intent.putExtra("topGroupId", topGroupId);
            }
            intent.putExtra("DisclosureDetail", getDisclosureDetailForComment(mDisclosureDetail));
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, 0);
        }
    }

    private void showMoreAct() {
        ArrayList<String> strOperate = new ArrayList<String>();
        strOperate.add(AppSettings.isNewsChannelEnabled(this) ? "搜索" : "Search");

        // The purchase-record entry is offered only for this one package name. The copy-link entry
        // appears only in debug mode.
        if("com.belvonor.android".equals(PackageUtils.getPackageName(this))) {
            strOperate.add(AppSettings.isNewsChannelEnabled(this) ? "添加成我购买过的折扣" : "Add the discount that I bought");
        }

        if (AppSettings.isDebugSupported(this)) {
            strOperate.add(AppSettings.isNewsChannelEnabled(this) ? "复制自定义链接" : "Copy Custom Url");
        }

        PopAlertWithMultiBtn aPopAlertWithTwoBtn = new PopAlertWithMultiBtn(this,
                new PopAlertWithMultiBtn.MyPopItemClickListener() {

                    @Override
                    public void onPopItemClickListener(int nPosition, Object Obj) {
                        // Menu items are matched by their displayed text in either language, so
                        // these strings must match exactly the labels put into strOperate above.
                        if ("搜索".equals(Obj) || "Search".equals(Obj)) {
                            try {
                                if ("ca.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                                    Intent intent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                                    intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                                    startActivity(intent);
                                } else if ("au.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                                    Intent intent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                                    intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                                    startActivity(intent);
                                } else if ("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                                    Intent intent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                                    intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(NewsDetailActivity.this, SearchMultiActivity.class);
                                    intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                                    startActivity(intent);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if ("取消赞".equals(Obj) || "UnLike".equals(Obj)) {
                            requestUnLike();
                        } else if ("赞".equals(Obj) || "Like".equals(Obj)) {
                            requestLike();
                        } else if ("添加成我购买过的折扣".equals(Obj) || "Add into I buy discount".equals(Obj)) {
                            // Logged-out users are sent to login instead of recording the
                            // purchase.
                            if (UserHelp.isLogin(NewsDetailActivity.this)) {
                                requestAddBuyRecord();
                            } else {
                                startActivity(new Intent(NewsDetailActivity.this, LoginActivity.class));
                            }
                        } else if ("复制自定义链接".equals(Obj) || "Copy Custom Url".equals(Obj)) {
                            // If neither detail is loaded, buyUrl stays empty and empty text is
                            // copied.
                            String buyUrl = "";
                            if (mDealDetail != null) {
                                buyUrl = generateShareRefer(mDealDetail.referUrl, "copylink", "social", "android_copylink_share", mDealDetail.dealId);
                            } else if (mDisclosureDetail != null) {
                                buyUrl = generateShareRefer(mDisclosureDetail.referUrl, "copylink", "social", "android_copylink_share", mDisclosureDetail.dealId);
                            }
                            if (mTracker != null) {
                                String label = "Android";
                                // In debug mode, a configured share id that is not the literal
                                // "null" is appended to the label. For example, id abc gives
                                // "Android_abc".
                                if (AppSettings.isDebugSupported(NewsDetailActivity.this)) {
                                    if (!TextUtils.isEmpty(AppSettings.getWechatShareId(NewsDetailActivity.this)) && !TextUtils.equals("null", AppSettings.getWechatShareId(NewsDetailActivity.this))) {

                                        label = "Android_" + AppSettings.getWechatShareId(NewsDetailActivity.this);
                                    }
                                }

                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCustomDimension(2, mDealDetailId)
                                        .setCategory("SharetoSocialMedia")
                                        .setAction("Copy_Url")
                                        .setLabel(label).build());
                            }
                            copyUrl(buyUrl);
                        }
                    }

                    @Override
                    public void onPopItemClickListener(int nPosition) {

                    }

                    @Override
                    public void onPopItemClickListener(int nPosition, Object Obj, int nHeader) {

                    }
                }, strOperate);
        aPopAlertWithTwoBtn.showPopLocation(mStickyListView);

    }


    private void copyUrl(String url) {
        EventSdkHelper.logSharedContent(NewsDetailActivity.this, "copylink");
        // Places the url on the system clipboard as plain text, then confirms with a toast.
        ClipboardManager cmb = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(url);

        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the deal first, then the disclosure. The comparison is case-insensitive against
     * "true", so null or any other value counts as not stored. With no detail loaded it returns
     * false.
     */
    private boolean isStored() {
        if (mDealDetail != null) {
            return "true".equalsIgnoreCase(mDealDetail.isFav);
        } else if (mDisclosureDetail != null) {
            return "true".equalsIgnoreCase(mDisclosureDetail.isFav);
        }
        return false;
    }

    /**
     * Same rule as isStored, applied to the like flag.
     */
    private boolean isLike() {
        if (mDealDetail != null) {
            return "true".equalsIgnoreCase(mDealDetail.isLike);
        } else if (mDisclosureDetail != null) {
            return "true".equalsIgnoreCase(mDisclosureDetail.isLike);
        }
        return false;
    }

    /**
     * The star switches to normal immediately, before requestCancelBook has any result.
     */
    private void cancelStore() {
        if (mDealDetail != null || mDisclosureDetail != null) {
            mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
            requestCancelBook();
        }
    }

    /**
     * Logged-out users go to login and no request is sent. The star turns pressed here only if
     * isFav already reads true right after requestBook returns.
     */
    private void doStore() {
        if (mDealDetail != null || mDisclosureDetail != null) {

            if (!UserHelp.isLogin(this)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                requestBook();
                if (isStored()) {
                    mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
                }
            }
        }
    }

    /**
     * Shows the progress dialog before sending, then toggles based on the current like flag. Does
     * nothing when neither detail is loaded.
     */
    private void doLikeBtnAction() {
        if (mDealDetail != null) {
            sProgressDialog.show();
            if (isLike()) {
                requestUnLike();
            } else {
                requestLike();
            }
        } else if (mDisclosureDetail != null) {
            sProgressDialog.show();
            if (isLike()) {
                requestUnLike();
            } else {
                requestLike();
            }
        }
    }

}
