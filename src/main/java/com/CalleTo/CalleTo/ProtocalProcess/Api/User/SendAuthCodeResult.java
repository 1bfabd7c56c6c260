package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

import app.model.UserProfile;

/**
 * Reply of an SMS auth-code command (send or verify): the number it went to, the access token that proves the
 * number on the next step (bind, register), and, when the verify signed the user in, the user.
 */
public class SendAuthCodeResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    private AuthCodeData responseData;

    public AuthCodeData getResponseData() {
        return responseData;
    }

    public void setResponseData(AuthCodeData responseData) {
        this.responseData = responseData;
    }

    public static class AuthCodeData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String phoneNumber;
        private String smsAccessToken;
        private UserProfile userInfo;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getSmsAccessToken() {
            return smsAccessToken;
        }

        public void setSmsAccessToken(String smsAccessToken) {
            this.smsAccessToken = smsAccessToken;
        }

        public UserProfile getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserProfile userInfo) {
            this.userInfo = userInfo;
        }
    }
}
