/*
 * A serializable record of one dish photo: id, image url, flags, like and share counts, text,
 * author and creation time. Only some fields have accessors: id, imageUrl, isCommend and likeNum
 * are reached through the public fields alone, and isExcellent has a getter but no setter.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import app.model.UserProfile;
import java.io.Serializable;

/**
 * One photo of a recommended dish, with its recommendation text and author.
 */
public class DishImage implements Serializable {
    public int id;
    public String imageUrl;
    public boolean isCommend;
    public int likeNum;
    public int shareNum;
    public boolean isExcellent;
    public String text;
    public UserProfile createUser;
    /**
     * createTime and formattedCreateTime are independent, so setCreateTime leaves the formatted
     * text unchanged.
     */
    public long createTime;
    public String formattedCreateTime;

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public UserProfile getCreateUser() {
        return createUser;
    }

    public void setCreateUser(UserProfile createUser) {
        this.createUser = createUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFormattedCreateTime() {
        return formattedCreateTime;
    }

    public void setFormattedCreateTime(String formattedCreateTime) {
        this.formattedCreateTime = formattedCreateTime;
    }
    
    public boolean getIsExcellent() {
        return isExcellent;
    }
}
