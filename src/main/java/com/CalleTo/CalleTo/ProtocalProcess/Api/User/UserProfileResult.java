package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

import app.model.UserProfile;

/**
 * Reply of a user profile lookup (by id or by name): {data: {userInfo}}.
 */
public class UserProfileResult extends ApiResponse<UserProfileResult.Data> {
    private static final long serialVersionUID = 1L;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private UserProfile userInfo;

        public UserProfile getUserInfo() {
            return userInfo;
        }
    }
}
