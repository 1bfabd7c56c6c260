/*
 * A serializable, cloneable record of one dish: its identity and names, the first image url, a
 * list of DishImage entries and a separate list of url strings, the like count, two flags, share
 * data, the image in use, its texts, author and business. The accessors read and write the public
 * fields directly and copy nothing, so a list passed to setImages or returned by getImages is the
 * same object the dish holds. clone returns a field-by-field copy that shares every list and bean
 * with the original.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import app.model.UserProfile;
import java.io.Serializable;
import java.util.ArrayList;
import share.ShareInfo;

/**
 * A recommended dish of a business: its photos, like state and share data.
 */
public class DishInfo implements Serializable, Cloneable {
    public int id;
    public String name;
    public String businessName;
    public String firstImgUrl;
    /**
     * images and imgsUrl are separate lists; nothing here keeps the strings in imgsUrl in step
     * with the urls inside images.
     */
    public ArrayList<DishImage> images;
    public ArrayList<String> imgsUrl;
    public int likeNum;
    /**
     * commend has both isCommend and setCommend, but excellent has only isExcellent, so excellent
     * changes through the field alone.
     */
    public boolean commend;
    public boolean excellent;
    public ShareInfo shareInfo;
    public String shareText;
    public String shareUrl;
    /**
     * useImageBean is a separate reference and is not checked to be one of the entries in images.
     */
    public DishImage useImageBean;
    public DishTexts textsInfo;
    public UserProfile createUser;
    public BusinessInfo businessInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public void setFirstImgUrl(String firstImgUrl) {
        this.firstImgUrl = firstImgUrl;
    }

    public ArrayList<DishImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<DishImage> images) {
        this.images = images;
    }

    public ArrayList<String> getImgsUrl() {
        return imgsUrl;
    }

    public void setImgsUrl(ArrayList<String> imgsUrl) {
        this.imgsUrl = imgsUrl;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public DishImage getUseImageBean() {
        return useImageBean;
    }

    public void setUseImageBean(DishImage useImageBean) {
        this.useImageBean = useImageBean;
    }

    public DishTexts getTextsInfo() {
        return textsInfo;
    }

    public void setTextsInfo(DishTexts textsInfo) {
        this.textsInfo = textsInfo;
    }

    public UserProfile getCreateUser() {
        return createUser;
    }

    public void setCreateUser(UserProfile createUser) {
        this.createUser = createUser;
    }

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }
    
    public boolean isCommend() {
        return commend;
    }
    
    public void setCommend(boolean commend) {
        this.commend = commend;
    }
    
    public boolean isExcellent() {
        return excellent;
    }
    
    /** A shallow copy: the copy shares the lists and beans of this dish. */
    @Override
    public Object clone() {
        try {
            // Object.clone copies the fields one by one, so the copy holds the same images,
            // imgsUrl, shareInfo and other objects; adding an entry to images on the copy shows up
            // on the original, while assigning a new list to the copy's field does not.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here; the checked
            // exception is wrapped in an AssertionError instead of being declared.
            throw new AssertionError(e);
        }
    }
}
