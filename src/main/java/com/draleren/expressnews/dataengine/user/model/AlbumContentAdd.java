package com.draleren.expressnews.dataengine.user.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One piece of content (a deal, post, guide … by id and data type) as it is added to, moved between, ordered in
 * or removed from a favorites album. Two are equal when id and type are (selections find items by them).
 */
public class AlbumContentAdd implements Serializable {
    private static final long serialVersionUID = 1L;

    private String collectionId;
    private String dataType;
    private Integer orderNum;

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    /** The key a selection map holds this content under. */
    public String getKey() {
        return dataType + "_" + collectionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AlbumContentAdd)) return false;
        AlbumContentAdd other = (AlbumContentAdd) o;
        return TextUtils.equals(collectionId, other.collectionId) && TextUtils.equals(dataType, other.dataType);
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
