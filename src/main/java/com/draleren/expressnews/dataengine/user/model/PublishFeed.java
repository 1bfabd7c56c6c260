package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

/**
 * A page of the user's own publications (or of their search).
 */
public class PublishFeed extends ApiResponse<PublishListData> {
    private static final long serialVersionUID = 1L;
}
