package com.draleren.expressnews.model;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.deeplink.ShareSdkHelper;

/**
 * The app's WeChat connection for a screen: the WeChat API (for sign-in requests) and sharing a
 * link to a chat or to Moments.
 */
public class WeixinApi {
    private final Activity activity;
    private final IWXAPI mApi;

    private WeixinApi(Activity activity, boolean register) {
        this.activity = activity;
        this.mApi = WXAPIFactory.createWXAPI(activity, ShareSdkHelper.WECHAT_APP_ID, true);
        if (register) {
            mApi.registerApp(ShareSdkHelper.WECHAT_APP_ID);
        }
    }

    public static WeixinApi creaeteWeixinApi(Activity activity) {
        return new WeixinApi(activity, true);
    }

    /** register: whether to register the app with WeChat now. */
    public static WeixinApi creaeteWeixinApi(Activity activity, boolean register) {
        return new WeixinApi(activity, register);
    }

    public IWXAPI getmApi() {
        return mApi;
    }

    /** Shares the link with its title and picture to a chat (is2Friend) or to Moments. */
    public void send2Weixin(String url, String title, String imgUrl, boolean is2Friend) {
        send2Weixin(url, title, imgUrl, is2Friend, "");
    }

    public void send2Weixin(String url, String title, String imgUrl, boolean is2Friend, String description) {
        ShareSdkHelper.getInstance(activity).shareWebPage(url, title, description, imgUrl, !is2Friend);
    }
}
