package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

/**
 * A deal's detail as GET /api/deal/v3/mobile/detail/{id} returns it: the common detail plus the
 * store name and the ad slot type of the detail page.
 */
public class DealDetail2 extends DealInfo3 {
    private static final long serialVersionUID = 1L;

    public String adSlotType;
    private String store;

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    /**
     * A detail made from a feed entry, so the detail screen can show the known part while the
     * full detail loads. Counts the feed keeps as text are read as numbers where they parse.
     */
    public static DealDetail2 fromDeal(DealInfo2 deal) {
        DealDetail2 detail = new DealDetail2();
        if (deal == null) return detail;
        detail.dealId = deal.dealId;
        detail.title = deal.title;
        detail.titleEx = deal.titleEx;
        detail.fullTitle = deal.fullTitle;
        detail.subTitle = deal.subTitle;
        detail.price = deal.price;
        detail.listPrice = deal.listPrice;
        detail.imgUrl = deal.imgUrl;
        detail.referUrl = deal.referUrl;
        detail.time = deal.time;
        detail.isExpired = deal.isExpired;
        detail.nComment = deal.nComment;
        detail.favNums = parseInt(deal.favNums);
        detail.voteType = deal.voteType;
        detail.collectionId = deal.collectionId;
        detail.commentDisabled = String.valueOf(deal.commentDisabled);
        detail.spVote = deal.spVote;
        detail.setFirstPublishedTime(deal.firstPublishedTime);
        detail.store = deal.store;
        return detail;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
