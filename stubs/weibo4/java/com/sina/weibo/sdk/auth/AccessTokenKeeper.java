// Stand-in for the Weibo SDK 4.x class of this name (com.sina.weibo.sdk:core 4.x, not served on Maven; the served
// io.github.sinaweibosdk:core 11.11.1 has no such class): keeps the token through the served AccessTokenHelper.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public final class AccessTokenKeeper {
    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        AccessTokenHelper.writeAccessToken(context, token);
    }
}
