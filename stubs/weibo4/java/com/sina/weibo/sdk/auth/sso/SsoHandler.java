// Stand-in for the Weibo SDK 4.x class of this name (com.sina.weibo.sdk:core 4.x, not served on Maven; the served
// io.github.sinaweibosdk:core 11.11.1 has no such class): hands the sign-in on to the served IWBAPI.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class SsoHandler {
    private final Activity activity;
    private final IWBAPI api;

    public SsoHandler(Activity activity) {
        this.activity = activity;
        this.api = WBAPIFactory.createWBAPI(activity);
    }

    public void authorize(WbAuthListener listener) {
        api.authorize(activity, listener);
    }

    public void authorizeClientSso(WbAuthListener listener) {
        api.authorizeClient(activity, listener);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        api.authorizeCallback(activity, requestCode, resultCode, data);
    }
}
