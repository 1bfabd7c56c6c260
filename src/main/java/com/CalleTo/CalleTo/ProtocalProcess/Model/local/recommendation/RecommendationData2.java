/*
 * Holds three public fields behind plain getters and setters that store and return the given
 * reference as it is, with no copy or check, so null passes through.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;

/**
 * What a dish share card shows: the business, the dish and the picture shared.
 */
public class RecommendationData2 implements Serializable {
    /**
     * Java serialization writes these fields too, so each of their types must itself be
     * serializable or writing the card fails.
     */
    public BusinessInfo businessInfo;
    public DishInfo dishInfo;
    public DishAlbumItem imageBean;

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public DishInfo getDishInfo() {
        return dishInfo;
    }

    public void setDishInfo(DishInfo dishInfo) {
        this.dishInfo = dishInfo;
    }

    public DishAlbumItem getImageBean() {
        return imageBean;
    }

    public void setImageBean(DishAlbumItem imageBean) {
        this.imageBean = imageBean;
    }
}
