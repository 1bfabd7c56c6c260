package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.List;

import app.model.UserProfile;

/**
 * A page of users (a user search, the KOL top list), with hasMore.
 */
public class UserPageResult extends ApiResponse<List<UserProfile>> {
    private static final long serialVersionUID = 1L;
}
