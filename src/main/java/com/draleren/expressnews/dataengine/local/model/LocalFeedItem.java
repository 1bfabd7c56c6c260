/*
 * Holds one item of the local feed as a plain data object: a note with its status and type, image
 * data, an excellent flag, the linked dish and business details, and a level-up reward. The fields
 * are public and are also reachable through getters and setters that only read or assign them.
 * There is no validation and no derived value, so imageUrls, imageList and firstImageUrl are
 * independent and nothing keeps them consistent. The class implements Serializable, so Java
 * serialization writes every field.
 */
package com.draleren.expressnews.dataengine.local.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishAlbumItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.reward.LevelUpReward;

/**
 * Serializing throws NotSerializableException if any non-null field refers to an object whose
 * class does not implement Serializable, so this applies to the dish, business, album and reward
 * objects whenever those fields are set.
 */
public class LocalFeedItem implements Serializable {
    public int id;
    public String note;
    public String status;
    public ArrayList<String> imageUrls;
    public int businessDishId;
    public String businessDishName;
    public boolean isExcellent;
    public String firstImageUrl;
    public String type;
    public DishInfo businessDishInfo;
    public LevelUpReward reward;
    public BusinessInfo localBusinessInfo;
    public ArrayList<DishAlbumItem> imageList;

    public int getBusinessDishId() {
        return businessDishId;
    }

    public DishInfo getBusinessDishInfo() {
        return businessDishInfo;
    }

    public String getBusinessDishName() {
        return businessDishName;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this item; the same holds for getImageUrls.
     */
    public ArrayList<DishAlbumItem> getImageList() {
        return imageList;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public BusinessInfo getLocalBusinessInfo() {
        return localBusinessInfo;
    }

    public String getNote() {
        return note;
    }

    public LevelUpReward getReward() {
        return reward;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public boolean isExcellent() {
        return isExcellent;
    }

    public void setBusinessDishId(int businessDishId) {
        this.businessDishId = businessDishId;
    }

    public void setBusinessDishInfo(DishInfo businessDishInfo) {
        this.businessDishInfo = businessDishInfo;
    }

    public void setBusinessDishName(String businessDishName) {
        this.businessDishName = businessDishName;
    }

    public void setExcellent(boolean excellent) {
        isExcellent = excellent;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageList(ArrayList<DishAlbumItem> imageList) {
        this.imageList = imageList;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setLocalBusinessInfo(BusinessInfo localBusinessInfo) {
        this.localBusinessInfo = localBusinessInfo;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setReward(LevelUpReward reward) {
        this.reward = reward;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
