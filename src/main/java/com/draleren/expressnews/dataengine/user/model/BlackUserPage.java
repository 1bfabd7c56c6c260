package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.ArrayList;

import app.model.UserProfile;

/**
 * A page of users (followed users, fans, the blacklist), with hasMore and the total count of the whole list.
 */
public class BlackUserPage extends ApiResponse<ArrayList<UserProfile>> {
    private static final long serialVersionUID = 1L;

}
