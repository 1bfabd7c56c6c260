package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.ArrayList;

/**
 * A page of favorites albums (the user's console list, or the albums offered for one piece of content, each with
 * inAlbum set), with hasMore.
 */
public class AlbumManageList extends ApiResponse<ArrayList<Album2>> {
    private static final long serialVersionUID = 1L;
}
