/*
 * A push or direct-message record as sent by the server, with a free-form type string, text,
 * images, related users and a publish time. getMsgType maps the type string to one of twenty int
 * codes, 0 through 19. val lists every code, and getMsgTypeCounts reports how many codes there
 * are. Any unknown type falls back to MSG_DEFAULT.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.push;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import app.model.UserProfile;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class DmMessage implements Serializable {

    private String id;
    private String title;
    private String type;
    private String content;
    /**
     * Kept as a raw string, and no method here parses it.
     */
    private String resData;
    private SchemeUtil scheme;
    private long publishedTime;
    /**
     * usersCount below is a separate string that no method here fills in from this list's size, so
     * the two can disagree.
     */
    private ArrayList<UserProfile> users;
    private String usersCount;
    private String icon;
    private String imageUrl;
    private String prizeTitle;
    private String activityTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<UserProfile> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserProfile> users) {
        this.users = users;
    }

    public String getUsersCount() {
        return usersCount;
    }

    public void setUsersCount(String usersCount) {
        this.usersCount = usersCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResData() {
        return resData;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }

    public SchemeUtil getScheme() {
        return scheme;
    }

    public void setScheme(SchemeUtil scheme) {
        this.scheme = scheme;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrizeTitle() {
        return prizeTitle;
    }

    public void setPrizeTitle(String prizeTitle) {
        this.prizeTitle = prizeTitle;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    /**
     * Codes are contiguous from 0 and each equals its position in val. The trailing comments give
     * the type string that getMsgType maps to each code.
     */
    public static final int COMMENT_DEAL = 0;//"comment_deal";
    public static final int COMMENT = 1;//"comment";
    public static final int COMMENT_SUBJECT = 2;//"comment_subject";
    public static final int COMMENT_LOCAL = 3;//"comment_local";
    public static final int LIKE = 4;//"like";
    public static final int FOLLOWED = 5;//"followed";
    public static final int RECOMMEND = 6;//"recommend";
    public static final int POST_SUBJECT = 7;//"post_subject";
    public static final int POST_GOLD = 8;//"post_gold";
    public static final int POST_PRIZE = 9;//"post_prize";
    public static final int POST_POST = 10;//"post_post";
    public static final int POST_SHIPPING = 11;//"post_shipping";
    public static final int REDEEM_POST = 12;//"redeem_post";
    public static final int REDEEM_SHIPPING = 13;//"redeem_shipping";
    public static final int COUPON_SEND = 14;//"coupon_send";
    public static final int POST_PRIZE_NOTICE = 15;//"post_prize_notice";
    public static final int USER_ADD_GOLD = 16;//"user_add_gold";
    public static final int MEDAL_SEND = 17;//"medal_send";
    /**
     * Matched from the string "favorite".
     */
    public static final int FAVORITE = 18;
    /**
     * Returned by getMsgType for any type string not listed, including null, so it must stay the
     * last code.
     */
    public static final int MSG_DEFAULT = 19;
    /**
     * Holds every code in ascending order, so val[i] == i. A new code must be added here too, or
     * getMsgTypeCounts will undercount.
     */
    public static final int[] val = new int[]{
            COMMENT_DEAL, COMMENT,
            COMMENT_SUBJECT, COMMENT_LOCAL,
            LIKE, FOLLOWED, RECOMMEND,
            POST_SUBJECT, POST_GOLD,
            POST_PRIZE, POST_POST,
            POST_SHIPPING, REDEEM_POST,
            REDEEM_SHIPPING, COUPON_SEND,
            POST_PRIZE_NOTICE,
            USER_ADD_GOLD, MEDAL_SEND, FAVORITE, MSG_DEFAULT};

    /**
     * The annotation has source retention, so it only marks the return value for readers and tools
     * and is gone after compiling.
     */
    @MsgType
    public int getMsgType() {
        // Reads through getType() rather than the field, so a subclass that overrides getType
        // changes the mapping.
        String type = getType();
        // Each equals is called on the literal, so a null type does not throw and falls through to
        // MSG_DEFAULT. Matching is case-sensitive: "like" gives LIKE (4), but "Like" gives
        // MSG_DEFAULT (19).
        return "comment_deal".equals(type) ? COMMENT_DEAL
                : "comment".equals(type) ? COMMENT
                : "comment_subject".equals(type) ? COMMENT_SUBJECT
                : "comment_local".equals(type) ? COMMENT_LOCAL
                : "like".equals(type) ? LIKE
                : "followed".equals(type) ? FOLLOWED
                : "recommend".equals(type) ? RECOMMEND
                : "post_subject".equals(type) ? POST_SUBJECT
                : "post_gold".equals(type) ? POST_GOLD
                : "post_prize".equals(type) ? POST_PRIZE
                : "post_post".equals(type) ? POST_POST
                : "post_shipping".equals(type) ? POST_SHIPPING
                : "redeem_post".equals(type) ? REDEEM_POST
                : "redeem_shipping".equals(type) ? REDEEM_SHIPPING
                : "coupon_send".equals(type) ? COUPON_SEND
                : "post_prize_notice".equals(type) ? POST_PRIZE_NOTICE
                : "user_add_gold".equals(type) ? USER_ADD_GOLD
                : "medal_send".equals(type) ? MEDAL_SEND
                : "favorite".equals(type) ? FAVORITE
                : MSG_DEFAULT;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgType {
    }

    /**
     * Returns val.length, which is 20 with the codes above.
     */
    public static final int getMsgTypeCounts() {
        return val.length;
    }
}
