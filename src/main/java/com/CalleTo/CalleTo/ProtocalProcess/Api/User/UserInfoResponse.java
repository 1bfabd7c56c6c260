/*
 * Wraps the profile in a UserInfoData holder stored as responseData, so callers read
 * getResponseData().getUserInfo(), either of which may be null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import app.model.UserProfile;

/**
 * Reply to user/info: the signed-in user's profile.
 */
public class UserInfoResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private UserInfoData responseData;

    public UserInfoData getResponseData() {
        return responseData;
    }

    public void setResponseData(UserInfoData responseData) {
        this.responseData = responseData;
    }

    /**
     * Serializable so that serializing the outer bean, which holds it as a field, does not fail.
     */
    public static class UserInfoData implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private UserProfile userInfo;

        public UserProfile getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserProfile userInfo) {
            this.userInfo = userInfo;
        }
    }
}
