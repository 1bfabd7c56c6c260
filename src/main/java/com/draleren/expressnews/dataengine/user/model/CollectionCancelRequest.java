/*
 * Carries only the list of items a batch cancel sends, with no other state.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.util.List;

/**
 * Body of the batch cancel of collected content.
 */
public class CollectionCancelRequest {
    /**
     * Each item matches another by collectionId and dataType only.
     */
    private List<AlbumContentAdd> collectionList;

    public List<AlbumContentAdd> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<AlbumContentAdd> collectionList) {
        this.collectionList = collectionList;
    }
}
