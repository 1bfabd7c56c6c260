/*
 * Holds one category record: an id, a category name, a sort number, an editor id, and creation and
 * update times stored as longs. It has no logic beyond getters and setters.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing fields then stops older serialized copies from being read back.
 */
public class DisCategoryInfo implements Serializable {

    private String id;
    private String disCategory;
    private int sortNum;
    private long createTime;
    private String createEditorId;
    private long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisCategory() {
        return disCategory;
    }

    public void setDisCategory(String disCategory) {
        this.disCategory = disCategory;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateEditorId() {
        return createEditorId;
    }

    public void setCreateEditorId(String createEditorId) {
        this.createEditorId = createEditorId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
