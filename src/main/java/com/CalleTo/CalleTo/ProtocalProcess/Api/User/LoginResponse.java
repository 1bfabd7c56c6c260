package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import app.model.UserProfile;
import settings.SettingsStore;

/**
 * Reply to sign-in and registration: the session token and the signed-in user's profile.
 */
public class LoginResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private LoginData responseData;

    public LoginData getResponseData() {
        return responseData;
    }

    public void setResponseData(LoginData responseData) {
        this.responseData = responseData;
    }

    /**
     * Stores the session token for later requests, only when the sign-in succeeded and a token came back.
     */
    public void saveTokenIfValid(Context context) {
        LoginData data = getResponseData();
        if (isSuccess() && data != null && !TextUtils.isEmpty(data.getToken())) {
            SettingsStore.save(context, data.getToken());
        }
    }

    public static class LoginData implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String token;
        private UserProfile userInfo;
        /** Given by an SMS-code sign-in of a number with no account yet: it lets the number be bound to one. */
        private String smsAccessToken;

        public String getSmsAccessToken() {
            return smsAccessToken;
        }

        public void setSmsAccessToken(String smsAccessToken) {
            this.smsAccessToken = smsAccessToken;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserProfile getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserProfile userInfo) {
            this.userInfo = userInfo;
        }
    }
}
