package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import android.text.TextUtils;

import app.model.UserInfo;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The common part of a deal's detail as the detail screens show it (the deal detail of
 * /api/deal/v3/mobile/detail and the disclosure detail extend it). Flags the server sends as
 * "true"/"false" strings (isFav, isLike, isExpired, isExclusive, hot, commentDisabled) stay strings.
 * showMore marks a detail whose page carries a "查看详情" (see details) entry.
 */
public class DealInfo3 extends DealInfo {
    private static final long serialVersionUID = 1L;

    public String title;
    public String titleEx;
    public String fullTitle;
    public String subTitle;
    public String price;
    public String listPrice;
    public String percDropped;
    public String imgUrl;
    public ArrayList<String> imgUrls;
    public String referUrl;
    public String buyUrl;
    public String convertedProductUrl;
    public String coupon;
    public String desc;
    public String hot;
    public String isExclusive;
    public String isExpired;
    public String isFav;
    public String isLike;
    public String likeNums;
    public String nComment;
    public int favNums;
    public int shareUserCount;
    public String commentDisabled;
    public String forbidComment;
    public boolean complainDisabled;
    public String time;
    public String storeId;
    public String cateIds;
    public String voteType;
    public String spDealSpDiscountId;
    public boolean openInExternal;
    public String openInExternalAppUrl;
    public String openInExternalAppScheme;
    /** 1 marks a deal shown as a disclosure-style post. */
    public int attribute;
    public long collectionId;
    public CollectionInfo collection;
    public ArrayList<String> category;
    public ArrayList<CategoryNode> categories;
    public List<String> productTags;
    public List<String> brandTags;
    public DealHaitao deal_haitao;
    public UserInfo author;
    public DealShareInfo share;
    public ArrayList<DealSp> spGroups;
    public DealSpVote spVote;
    public VoteInfo vote;
    /** When the deal runs out (seconds, as a string; DateTimeUtil.getInterval gives the days left). */
    public String expirationTime;
    /** Set when the deal is offered in the app only. */
    public AppOnly appOnly;

    /** The app-only mark of a deal. */
    public static class AppOnly implements java.io.Serializable {
        public boolean isEnabled;
    }
    private boolean showMore;

    private String channelId;
    private String editorId;
    private int clickRankPosition;
    private long appointmentTime;
    private long firstPublishedTime;
    private boolean hasImageComment;
    private WechatInfo wechatInfo;
    private GoogleAnalyticsInfo googleAnalyticsInfo;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public int getClickRankPosition() {
        return clickRankPosition;
    }

    public void setClickRankPosition(int clickRankPosition) {
        this.clickRankPosition = clickRankPosition;
    }

    /** Start time of an announced deal, in seconds. */
    public long getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    /** First publish time, in seconds. */
    public long getFirstPublishedTime() {
        return firstPublishedTime;
    }

    public void setFirstPublishedTime(long firstPublishedTime) {
        this.firstPublishedTime = firstPublishedTime;
    }

    public boolean isHasImageComment() {
        return hasImageComment;
    }

    public void setHasImageComment(boolean hasImageComment) {
        this.hasImageComment = hasImageComment;
    }

    public WechatInfo getWechatInfo() {
        return wechatInfo;
    }

    public void setWechatInfo(WechatInfo wechatInfo) {
        this.wechatInfo = wechatInfo;
    }

    public GoogleAnalyticsInfo getGoogleAnalyticsInfo() {
        return googleAnalyticsInfo;
    }

    public void setGoogleAnalyticsInfo(GoogleAnalyticsInfo googleAnalyticsInfo) {
        this.googleAnalyticsInfo = googleAnalyticsInfo;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public DealShareInfo getShare() {
        return share;
    }

    /**
     * The category id reported as the analytics dimension: the first category's first
     * sub-category id as kept for analytics, or "" when the deal has no category.
     */
    public static String getGaDimensionCategoryId(DealInfo3 deal) {
        if (deal == null || deal.categories == null || deal.categories.isEmpty()) return "";
        CategoryNode node = deal.categories.get(0);
        if (node == null) return "";
        String id = node.getFirstSubCategoryId4Ga();
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
