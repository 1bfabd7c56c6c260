/*
 * Carries a deal's list-row fields as strings plus one flag, through plain getters and setters
 * with no logic. Implementing Serializable lets it travel in an Intent extra; every field is a
 * String or boolean, so the whole object serializes. Nothing is validated, so any field may be
 * null where the list did not fill it.
 */
package com.draleren.expressnews.store;

import java.io.Serializable;

/**
 * What a deal list row already knows of a deal, handed to the deal detail screen (extra "cache") so it can show
 * the title, price and comment state before the detail is loaded.
 */
public class DealBean implements Serializable {
    /**
     * Fixed so Java serialization does not compute a UID from the class shape; adding a field
     * later leaves older serialized forms readable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String titleEx;
    private String fullTitle;
    private String icon;
    private String time;
    private String price;
    private String listPrice;
    private String source;
    private String commend;
    /**
     * Held as a String rather than a boolean; the text values are interpreted by whoever reads it.
     */
    private String isLike;
    private String isFav;
    /**
     * Defaults to false when never set, so comments count as enabled unless the list sets this.
     */
    private boolean commentDisabled;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCommend() {
        return commend;
    }

    public void setCommend(String commend) {
        this.commend = commend;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public boolean getCommentDisabled() {
        return commentDisabled;
    }

    public void setCommentDisabled(boolean commentDisabled) {
        this.commentDisabled = commentDisabled;
    }
}
