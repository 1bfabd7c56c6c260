package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.ArrayList;

import topic.TopicTag;

/**
 * A page of the tags a user follows, with hasMore and the total count.
 */
public class TagFavoriteList extends ApiResponse<ArrayList<TopicTag>> {
    private static final long serialVersionUID = 1L;

}
