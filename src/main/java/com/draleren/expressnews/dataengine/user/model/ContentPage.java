package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.ArrayList;

/**
 * A page of collected or album entries (my collection feed, its search, an album's content list), with hasMore.
 */
public class ContentPage extends ApiResponse<ArrayList<CollectionEntry>> {
    private static final long serialVersionUID = 1L;
}
