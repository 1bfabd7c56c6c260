// Stand-in for the Weibo SDK 4.x class of this name (com.sina.weibo.sdk:core 4.x, not served on Maven; the served
// io.github.sinaweibosdk:core 11.11.1 has no such class): asks the served IWBAPI whether the Weibo client is installed.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class WeiboAppManager {
    private final Context context;

    private WeiboAppManager(Context context) {
        this.context = context;
    }

    public static WeiboAppManager getInstance(Context context) {
        return new WeiboAppManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public boolean hasWbInstall() {
        return WBAPIFactory.createWBAPI(context).isWBAppInstalled();
    }
}
