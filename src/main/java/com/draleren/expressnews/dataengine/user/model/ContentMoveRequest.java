package com.draleren.expressnews.dataengine.user.model;

import java.util.List;

/**
 * Body of the album content calls (sort, add, move, remove): the album id, the content list and, for a move, the
 * albums it goes to.
 */
public class ContentMoveRequest {
    private String id;
    private List<AlbumContentAdd> contentList;
    private List<String> targetAlbumIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<AlbumContentAdd> getContentList() {
        return contentList;
    }

    public void setContentList(List<AlbumContentAdd> contentList) {
        this.contentList = contentList;
    }

    public List<String> getTargetAlbumIds() {
        return targetAlbumIds;
    }

    public void setTargetAlbumIds(List<String> targetAlbumIds) {
        this.targetAlbumIds = targetAlbumIds;
    }
}
