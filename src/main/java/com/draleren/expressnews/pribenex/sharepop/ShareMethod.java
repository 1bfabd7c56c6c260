/*
 * Builds share content from one ShareInfo bean and sends it to Weibo, WeChat, QQ, Qzone, Facebook,
 * SMS, email or the clipboard. The constructor stores the bean, activity and context that every
 * share method reads, and fills in a default tab title first. Nearly every channel gets its link
 * from generateShareRefer, which adds tracking parameters to the bean's wap URL when the bean
 * carries UTM data. Weibo text is cut to a weighted length budget by two helpers that count ASCII
 * characters as half and others as one. QQ and Qzone calls are posted to the UI thread, and WeChat
 * runs on a new thread.
 */
package com.draleren.expressnews.pribenex.sharepop;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.model.ShareInfo;
import ca.com.belvonor.android.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.net.Facebook;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.mb.library.utils.ShareHelper;
import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.httphelp.UrlHelp;
import com.mb.library.utils.time.DateTimeUtil;
import social.AppLinkUtils;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.UserSession;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareMethod {
    public static final String SHARE_SUC = "share_suc";

    /**
     * Shared by every share method; null checks in the methods only guard the share itself.
     */
    ShareInfo shareBean;
    /**
     * Used for resources, starting intents, Weibo and WeChat APIs, and runOnUiThread.
     */
    Activity mActivity;
    /**
     * Used for the clipboard, toasts, and the QQ friend share's app name and Tencent instance.
     */
    Context mContext;

    public ShareMethod(ShareInfo shareBean, Activity mActivity, Context mContext) {
        this.shareBean = shareBean;
        this.mActivity = mActivity;
        this.mContext = mContext;

        // An empty or null tab title is replaced with a fixed default, so share texts built later
        // get a non-empty tab title.
        String tabTile = !TextUtils.isEmpty(shareBean.getTabTitle()) ? shareBean.getTabTitle() : "一篇晒货";
        shareBean.setTabTitle(tabTile);
    }

    /**
     * Optional; if none is injected through the setter, share2Sina creates and registers one on
     * first use.
     */
    private WbShareHandler shareHandler;

    public void setWbShareHandler(WbShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    public void share2Sina() {
        if (shareBean != null) {
            // First builds the full post, then measures it with weighted length against the 140
            // limit.
            String content = "#" + mActivity.getResources().getString(R.string.app_name_EN) + "晒货#我分享了" + shareBean.getTabTitle() + "，小伙伴们快去围观！" + generateShareRefer()
                    + "更多折扣更多晒货，尽在@" + mActivity.getResources().getString(R.string.app_name_CN) + "APP " + AppLinkUtils.getDownloadUrl(mActivity);
            float len = getLenMeasureByChinese(content);
            if (len >= 140f) {
                // The template without the title is measured so the remaining budget can go to a
                // truncated title; for example a template weight of 100 leaves (int)(140 - 100 -
                // 2) = 38 for the title, followed by "...".
                String temp = "#" + mActivity.getResources().getString(R.string.app_name_EN) + "晒货#我分享了：，小伙伴们快去围观！" + generateShareRefer()
                        + "更多折扣更多晒货，尽在@" + mActivity.getResources().getString(R.string.app_name_CN) + "APP " + AppLinkUtils.getDownloadUrl(mActivity);
                float tempLen = getLenMeasureByChinese(temp);
                System.out.println("Share to sina:" + temp.length());
                // When the template alone reaches 140, the title budget is 0 and
                // getChineseStrByLen returns an empty string.
                content = "#" + mActivity.getResources().getString(R.string.app_name_EN) + "晒货#我分享了" + getChineseStrByLen(shareBean.getTabTitle(), 140f - tempLen > 0 ? (int)(140f - tempLen - 2) : 0)
                        + "...，小伙伴们快去围观！" + generateShareRefer()
                        + "更多折扣更多晒货，尽在@" + mActivity.getResources().getString(R.string.app_name_CN) + "APP " + AppLinkUtils.getDownloadUrl(mActivity);
            }

            // Created lazily and kept in the field, so later calls reuse the same registered
            // handler.
            if (shareHandler == null) {
                shareHandler = new WbShareHandler(mActivity);
                shareHandler.registerApp();
            }
            String text = content;
            new WeiboApi(shareHandler).share2Sina(text, shareBean.getImgUrl());
        }
    }

    /**
     * Casting a char to byte and back keeps only values 0 to 127 unchanged, so ASCII counts 0.5
     * and every other character counts 1; "ab中" weighs 0.5 + 0.5 + 1 = 2.0. Empty or null input
     * gives 0.
     */
    private float getLenMeasureByChinese(String str) {
        float len = 0;
        if (!TextUtils.isEmpty(str)) {
            char[] array = str.toCharArray();
            for (int i = 0; i < array.length; i++) {
                if (((char)((byte) array[i])) == array[i]) {
                    len += 0.5f;
                } else {
                    len += 1f;
                }
            }
        }
        return len;
    }

    /**
     * Appends each character while the running weight, including that character, stays below size,
     * using the same ASCII test as getLenMeasureByChinese. For "ab中文" with size 2: a gives 0.5, b
     * gives 1.0, 中 reaches 2.0 and is dropped, so the result is "ab". Since the weight only grows,
     * nothing is appended after the first drop.
     */
    private String getChineseStrByLen(String orgin, int size) {
        float len = 0;
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(orgin)) {
            char[] array = orgin.toCharArray();
            for (int i = 0; i < array.length; i++) {
                if (((char)((byte) array[i])) == array[i]) {
                    len += 0.5f;
                    if (len < size) {
                        sb.append(array[i]);
                    }
                } else {
                    len += 1f;
                    if (len < size) {
                        sb.append(array[i]);
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * The share link and the WeixinApi call are both made on a new background thread, not the
     * caller's thread.
     */
    public void share2Weixin(final boolean is2Friend) {
        if (shareBean != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // When is2Friend is true, the text joins title and tab title; otherwise the
                    // tab title is the text and a separate title names the sharing user.
                    if (is2Friend) {
                        String buyUrl = generateShareRefer();
                        String text = shareBean.getTitle() + shareBean.getTabTitle();
                        String imgUrl = shareBean.getImgUrl();
                        WeixinApi.creaeteWeixinApi(mActivity).send2Weixin(buyUrl, text, imgUrl, is2Friend);
                    } else {
                        String buyUrl = generateShareRefer();
                        String text = shareBean.getTabTitle();
                        String imgUrl = shareBean.getImgUrl();
                        String title = "我分享了来自\"" + shareBean.getUsername() + "\"的晒货";
                        WeixinApi.creaeteWeixinApi(mActivity).send2Weixin(buyUrl, text, imgUrl, is2Friend, title);
                    }
                }
            }).start();
        }
    }

    public void share2QQZ() {
        if (shareBean != null) {
            final Bundle params = new Bundle();
            // Bundle keys follow the Tencent SDK share parameters; the Qzone share passes the
            // image as a string list.
            params.putInt("req_type", 1);
            params.putString("title", shareBean.getTitle());
            params.putString("summary", shareBean.getTabTitle() + " (Android客户端下载地址:http://t.cn/RUrqGqU )");
            //这条分享消息被好友点击后的跳转URL。
            if (shareBean.getWapUrl().startsWith("http")) {
                params.putString("targetUrl", generateShareRefer());
            } else {
                params.putString("targetUrl", "http://" + generateShareRefer());
            }
            //分享的图片URL
            ArrayList<String> aImgs = new ArrayList<String>();

            aImgs.add(shareBean.getImgUrl());
            params.putStringArrayList("imageUrl", aImgs);

            // The Tencent instance is built on the calling thread; only the share call is posted
            // to the UI thread.
            final Tencent aTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // All listener callbacks are empty, so success, cancel and error give the user
                    // no feedback from this class.
                    aTencent.shareToQzone(mActivity, params, new IUiListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(UiError e) {
                        }

                        @Override
                        public void onComplete(Object response) {
                        }
                    });
                }
            });
        }
    }


    public void share2FaceBook(final Activity activity, final View view) {
        if (shareBean != null) {
            // The link content uses the tab title as description and the generated refer link as
            // URL.
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentDescription(shareBean.getTabTitle())
                    .setImageUrl(Uri.parse(shareBean.getImgUrl()))
                    .setContentUrl(Uri.parse(generateShareRefer()))
                    .build();
            Facebook.getInstance().shareFeedContent(activity, shareLinkContent, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    // Only a successful Facebook share triggers ShareHelper, built from the root
                    // of the passed view and the same bean.
                    ShareHelper shareHelper = new ShareHelper(activity, view.getRootView(), shareBean);
                    shareHelper.share();
                }

                @Override
                public void onError(FacebookException e) {
                    // Errors are only printed; cancel does nothing.
                    e.printStackTrace();
                }
            });
        }
    }

    public void share2QQF() {
        if (shareBean != null) {
            final Bundle params = new Bundle();
            // Same parameters as the Qzone share, except the summary has no download note, the
            // image is a single string and an app name is added.
            params.putInt("req_type", 1);
            params.putString("title", shareBean.getTitle());
            params.putString("summary", shareBean.getTabTitle());
            //这条分享消息被好友点击后的跳转URL。
            if (shareBean.getWapUrl().startsWith("http")) {
                params.putString("targetUrl", generateShareRefer());
            } else {
                params.putString("targetUrl", "http://" + generateShareRefer());
            }
            //分享的图片URL
            params.putString("imageUrl", shareBean.getImgUrl());
            params.putString("appName", mContext.getString(ca.com.belvonor.android.R.string.app_name));
            // Created with mContext rather than mActivity, unlike the Qzone share.
            final Tencent aTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    aTencent.shareToQQ(mActivity, params, new IUiListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(UiError e) {
                        }

                        @Override
                        public void onComplete(Object response) {
                        }

                    });
                }
            });
        }
    }

    public void share2Sms() {
        if (shareBean != null) {
            // The "smsto:" URI with no number opens a message with the recipient left for the user
            // to fill.
            Uri uri = Uri.parse("smsto:");
            Intent it = new Intent();
            it.setData(uri);
            it.putExtra("sms_body", shareBean.getTitle() + "\"，快来围观： " + generateShareRefer() + " (来自 " + mActivity.getResources().getString(R.string.app_name_CN) + " 移动客户端。更多折扣更多晒货，请点击 " + AppLinkUtils.getDownloadUrl(mActivity) + " )");
            // From API 19 the intent targets the default SMS app's package when one is reported;
            // if none is reported, the system picks the handler.
            if (Build.VERSION.SDK_INT >= 19) {  // 4.4+ 指定默认短信应用包名

                it.setAction(Intent.ACTION_SENDTO);
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(mActivity);  //获取手机默认短信应用
                if (defaultSmsPackageName != null)
                {
                    it.setPackage(defaultSmsPackageName);
                }
            } else {
                // Below API 19 the older VIEW action with the mms-sms MIME type opens the
                // messaging app.
                it.setAction("android.intent.action.VIEW");
                it.setType("vnd.android-dir/mms-sms");
            }

            // Failures such as no app handling the intent are caught and printed instead of
            // crashing.
            try {
                mActivity.startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void copyUrl() {
        // Uses the android.text ClipboardManager, whose setText puts plain text on the clipboard.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(generateShareRefer());
        // The toast message is Chinese when the news channel setting is on and English otherwise.
        Toast.makeText(mContext, AppSettings.isNewsChannelEnabled(mContext) ? "已经复制到粘贴板" : "Copy success", Toast.LENGTH_SHORT).show();
        if (shareBean != null) {
        }
    }

    public void share2Email() {
        if (shareBean != null) {
            // A plain-text ACTION_SEND shown through a chooser with no title, so any app handling
            // text can be picked.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "我分享了一篇有意思的晒货");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "我在【" + mActivity.getResources().getString(R.string.app_name_EN) + "晒货】发现了一篇来自\"" + shareBean.getUsername() + "\"的晒货，与你分享： " + generateShareRefer() + " (来自 " + mActivity.getResources().getString(R.string.app_name_CN) + " 移动客户端。更多折扣更多晒货，请点击 " + AppLinkUtils.getDownloadUrl(mActivity) + " )");
            mActivity.startActivity(Intent.createChooser(emailIntent, null));
        }
    }

    /**
     * With UTM data, returns the wap URL with tracking parameters applied through
     * UrlHelp.updateUrlParameterNames; without it, returns the wap URL unchanged.
     */
    private String generateShareRefer() {
        String result = "";
        if (shareBean != null && shareBean.getUtmParams() != null) {
            String url = shareBean.getWapUrl();

            String campaign = shareBean.getUtmParams().campaign;
            // The campaign is rewritten only when debug is supported and the stored WeChat share
            // id is neither empty nor the literal "null".
            if (AppSettings.isDebugSupported(mActivity) && !TextUtils.isEmpty(AppSettings.getWechatShareId(mActivity))
                    && !TextUtils.equals(AppSettings.getWechatShareId(mActivity), "null")) {
                // Each known campaign maps to its own prefix followed by id, type, typeId and
                // today's date as yyyyMMdd; for id "42", type "post" and typeId "7" the WeChat
                // campaign becomes "crgroup_42_post_7_" plus the date. Other campaigns pass
                // through unchanged.
                if (TextUtils.equals(campaign, "android_wechat_share")) {
                    campaign = "crgroup_" + AppSettings.getWechatShareId(mActivity) + "_" + shareBean.getUtmParams().type + "_" + shareBean.getUtmParams().typeId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
                } else if (TextUtils.equals(campaign, "android_moment_share")) {
                    campaign = "crpyq_" + AppSettings.getWechatShareId(mActivity) + "_" + shareBean.getUtmParams().type + "_" + shareBean.getUtmParams().typeId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
                } else if (TextUtils.equals(campaign, "android_copylink_share")) {
                    campaign = "crlink_" + AppSettings.getWechatShareId(mActivity) + "_" + shareBean.getUtmParams().type + "_" + shareBean.getUtmParams().typeId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
                }
            }

            HashMap<String, String> parameters = new HashMap<>();
            // The same campaign value is sent under both "s" and "utm_campaign".
            parameters.put("s", campaign);
            parameters.put("utm_source", shareBean.getUtmParams().source);
            parameters.put("utm_medium", shareBean.getUtmParams().medium);
            parameters.put("utm_campaign", campaign);

            // Content is type_typeId_deviceId_ followed by the user id if logged in, otherwise the
            // device id again; for type "post", typeId "7" and device "abc" logged out, it is
            // "post_7_abc_abc".
            StringBuilder content = new StringBuilder(shareBean.getUtmParams().type);
            content.append("_").append(shareBean.getUtmParams().typeId).append("_").append(DeviceInfo.getDeviceId(mActivity)).append("_");
            if (UserSession.isLoggedIn()) {
                content.append(UserSession.getCachedId());
            } else {
                content.append(DeviceInfo.getDeviceId(mActivity));
            }

            parameters.put("utm_content", content.toString());

            result = UrlHelp.updateUrlParameterNames(url, parameters);
        } else {
            result = shareBean.getWapUrl();
        }

        return result;
    }
}
