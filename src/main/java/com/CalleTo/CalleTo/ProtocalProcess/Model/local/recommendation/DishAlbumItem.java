/*
 * Extends AlbumEntry with the ids of the dish, comment and post a picture belongs to, its author,
 * like and share counts, two flags and its creation time in raw and formatted form. The accessors
 * read or write the public fields directly. getDescriptionLength reads the inherited description
 * through getDescription, so an override of that getter changes the length it reports.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import app.model.UserProfile;
import java.io.Serializable;

/**
 * An album picture that belongs to a dish, a comment or a post of a business, with its author and counts.
 */
public class DishAlbumItem extends AlbumEntry {
    /**
     * The three owner ids are ints that read 0 when not set; nothing here requires exactly one of
     * them to be filled.
     */
    public int businessDishId;
    public int businessCommentId;
    public int businessPostId;
    public UserProfile createUser;
    public int likeNum;
    public int shareNum;
    public boolean isExcellent;
    public boolean isCommend;
    /**
     * createTime and formattedCreateTime are independent fields; setting one does not update the
     * other.
     */
    public long createTime;
    public String formattedCreateTime;

    public int getBusinessDishId() {
        return businessDishId;
    }

    public void setBusinessDishId(int businessDishId) {
        this.businessDishId = businessDishId;
    }

    public int getBusinessCommentId() {
        return businessCommentId;
    }

    public void setBusinessCommentId(int businessCommentId) {
        this.businessCommentId = businessCommentId;
    }

    public int getBusinessPostId() {
        return businessPostId;
    }

    public void setBusinessPostId(int businessPostId) {
        this.businessPostId = businessPostId;
    }

    public UserProfile getCreateUser() {
        return createUser;
    }

    public void setCreateUser(UserProfile createUser) {
        this.createUser = createUser;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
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
    
    /**
     * These flags use getIs... accessors rather than the is... form used by the inherited
     * isOriginal.
     */
    public boolean getIsExcellent() {
        return isExcellent;
    }
    
    public void setIsExcellent(boolean isExcellent) {
        this.isExcellent = isExcellent;
    }
    
    public boolean getIsCommend() {
        return isCommend;
    }
    
    public void setIsCommend(boolean isCommend) {
        this.isCommend = isCommend;
    }
    
    /** Length of the description, 0 when there is none. */
    public int getDescriptionLength() {
        // Calls getDescription twice; a description of "Spicy noodles" gives 13, while null and
        // the empty string both give 0.
        return getDescription() == null ? 0 : getDescription().length();
    }
}
