package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * A deal as listed in feeds, search and rankings: ids, titles, prices, store, picture, times, counts (as the
 * server formats them), flags ("true"/"false" strings for isExpired and isTop) and, for local deals, the place.
 * Fields are public as their users read them; the getters serve the callers that use accessors.
 */
public class DealInfo2 implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String dealId;
    public String type;
    public String contentType;
    public String title;
    public String titleEx;
    public String titlePrefix;
    public String fullTitle;
    public String subTitle;
    public String price;
    public String listPrice;
    public String store;
    /** The city of a deal that is local content; list rows then show it as a local row with its city. */
    public com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity city;
    public String imgUrl;
    public String referUrl;
    public String time;
    public long firstPublishedTime;
    public String expirationTime;
    public String isExpired;
    public String isTop;
    public String nComment;
    public String favNums;
    public String voteType;
    public int positionUpValue;
    public long collectionId;
    public boolean commentDisabled;
    public boolean termsApply;
    public java.util.List<com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory> categories;
    public java.util.List<String> searchResultHitSpDiscountIds;
    public com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local local;
    public DealRecInfo recInfo;
    public DealSpVote spVote;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getFirstPublishedTime() {
        return firstPublishedTime;
    }

    public void setFirstPublishedTime(long firstPublishedTime) {
        this.firstPublishedTime = firstPublishedTime;
    }

    public boolean isTermsApply() {
        return termsApply;
    }

    public void setTermsApply(boolean termsApply) {
        this.termsApply = termsApply;
    }

    public java.util.List<com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory> getCategories() {
        return categories;
    }

    public void setCategories(java.util.List<com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory> categories) {
        this.categories = categories;
    }

    public java.util.List<String> getSearchResultHitSpDiscountIds() {
        return searchResultHitSpDiscountIds;
    }

    public void setSearchResultHitSpDiscountIds(java.util.List<String> searchResultHitSpDiscountIds) {
        this.searchResultHitSpDiscountIds = searchResultHitSpDiscountIds;
    }

    public com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local getLocal() {
        return local;
    }

    public void setLocal(com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local local) {
        this.local = local;
    }

    /** The list form of a deal's detail (the fields both share), for screens that pass a picked deal on. */
    public static DealInfo2 fromDetail(DealInfo3 detail) {
        if (detail == null) {
            return null;
        }
        DealInfo2 deal = new DealInfo2();
        deal.id = detail.dealId;
        deal.dealId = detail.dealId;
        deal.title = detail.title;
        deal.titleEx = detail.titleEx;
        deal.fullTitle = detail.fullTitle;
        deal.subTitle = detail.subTitle;
        deal.price = detail.price;
        deal.listPrice = detail.listPrice;
        deal.imgUrl = detail.imgUrl;
        deal.referUrl = detail.referUrl;
        deal.time = detail.time;
        deal.isExpired = detail.isExpired;
        deal.nComment = detail.nComment;
        deal.favNums = String.valueOf(detail.favNums);
        deal.collectionId = detail.collectionId;
        return deal;
    }
}
