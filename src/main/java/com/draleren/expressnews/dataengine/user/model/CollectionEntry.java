/*
 * Lets one list carry mixed content: a reader checks dataType first, then reads the matching field
 * among deal, post, guide and disclosures, since nothing in the class ties the type to the filled
 * field.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;

import app.disclosure.DisclosureInfo;

/**
 * One entry of a collection feed or album: its data type ("deal", "post", "guide", "disclosures") and the
 * object of that type, the time it was collected and the paging cursor (pageLastTime) for the next page.
 */
public class CollectionEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dataType;
    private DealDetail2 deal;
    private PribeNex post;
    private ShoppingGuideItem guide;
    private DisclosureInfo disclosures;
    /**
     * Both time fields are primitive longs, so an unset one reads as 0, never null.
     */
    private long time;
    private long pageLastTime;

    public String getDataType() {
        return dataType;
    }

    /**
     * Setting the type neither clears nor moves the stored content, so set it together with the
     * matching content field.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public DealDetail2 getDeal() {
        return deal;
    }

    /**
     * Each content setter stores its own field only; values already in the other three fields stay
     * as they were.
     */
    public void setDeal(DealDetail2 deal) {
        this.deal = deal;
    }

    public PribeNex getPost() {
        return post;
    }

    public void setPost(PribeNex post) {
        this.post = post;
    }

    public ShoppingGuideItem getGuide() {
        return guide;
    }

    public void setGuide(ShoppingGuideItem guide) {
        this.guide = guide;
    }

    public DisclosureInfo getDisclosures() {
        return disclosures;
    }

    public void setDisclosures(DisclosureInfo disclosures) {
        this.disclosures = disclosures;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getPageLastTime() {
        return pageLastTime;
    }

    public void setPageLastTime(long pageLastTime) {
        this.pageLastTime = pageLastTime;
    }
}
