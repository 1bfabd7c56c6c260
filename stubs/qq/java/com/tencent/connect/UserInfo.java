// Stand-in for the QQ open SDK (com.tencent.connect, not served on Maven). The QQ profile service can't be
// reached here: getUserInfo answers through the listener's onError (no valid session) without a request.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final String detail = token == null || !token.isSessionValid()
                ? "no valid QQ session" : "QQ profile service not available";
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-1, "getUserInfo failed", detail)));
    }
}
