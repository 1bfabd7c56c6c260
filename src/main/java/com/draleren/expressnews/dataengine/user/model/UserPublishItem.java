package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.draleren.expressnews.dataengine.local.model.LocalFeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;

import app.disclosure.DisclosureInfo;

/**
 * One of the user's publications: its type ("post", "guide", "disclosures", "businessdish"), the published object
 * of that type, its review state and when it was published (also the paging cursor).
 */
public class UserPublishItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dataType;
    private PribeNex post;
    private ShoppingGuideItem guide;
    private DisclosureInfo disclosures;
    private LocalFeedItem businessdish;
    private String state;
    private long time;
    /** Paging cursor: pass it back to load the page after this item. */
    private long pageLastTime;

    public String getDataType() {
        return dataType;
    }

    public PribeNex getPost() {
        return post;
    }

    public ShoppingGuideItem getGuide() {
        return guide;
    }

    public DisclosureInfo getDisclosures() {
        return disclosures;
    }

    public LocalFeedItem getBusinessdish() {
        return businessdish;
    }

    public String getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public long getPageLastTime() {
        return pageLastTime;
    }

    public void setPageLastTime(long pageLastTime) {
        this.pageLastTime = pageLastTime;
    }
}
