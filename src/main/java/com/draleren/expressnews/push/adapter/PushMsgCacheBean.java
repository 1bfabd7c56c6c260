/*
 * Serializable holder for one cached deal push. Every field is a String with a plain getter and
 * setter and no checks, so any field may be null and values come back exactly as they were stored.
 * The fixed serialVersionUID lets copies serialized earlier be read back, as long as the fields
 * stay compatible.
 */
package com.draleren.expressnews.push.adapter;

import java.io.Serializable;

/**
 * A deal push kept in the local message cache: what the deal page shows before its data loads
 * (id, titles, prices, time, picture and comment count).
 */
public class PushMsgCacheBean implements Serializable {
    /**
     * Changing this value makes copies serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String titleEx;
    private String fullTitle;
    /**
     * Prices are kept as text, so formatting and currency are whatever the setter was given.
     */
    private String price;
    private String listPrice;
    private String time;
    private String iconUrl;
    /**
     * The field name must stay as it is, because serialized copies match fields by name.
     */
    private String commendCunt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** The deal's comment count (as the server spells it). */
    public String getCommendCunt() {
        return commendCunt;
    }

    public void setCommendCunt(String commendCunt) {
        this.commendCunt = commendCunt;
    }
}
