package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.ArrayList;

/**
 * A page of a user's personal-page feed (or of its search).
 */
public class PersonalFeed extends ApiResponse<ArrayList<UserFeedItem>> {
    private static final long serialVersionUID = 1L;
}
