/*
 * Models one feed entry by extending ShoppingGuideItem with the feed page it belongs to, a
 * recommended user list and ad data. The inherited contentType field decides what kind of entry it
 * is. isKolList, isLocalAd and isGoogleAd each compare contentType with one of the CONTENT_TYPE
 * constants. getArticleInfo hands the entry itself back as article content unless it is a
 * recommendation list.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.google.gson.annotations.SerializedName;
import app.model.UserProfile;

public class PribeNexFeed extends ShoppingGuideItem {
    /**
     * Possible values for displayPage; the setter and deserialization store any string without
     * checking it against these.
     */
    public static final String DISPLAY_PAGE_FOLLOW_FEED = "followFeed";// 关注信息流接口
    public static final String DISPLAY_PAGE_FIND_FEED = "findFeed";// 发现信息流接口
    public static final String DISPLAY_PAGE_FOLLOW_NONE = "followNone"; // 关注返回空时
    /**
     * Values compared against the inherited contentType by isLocalAd, isGoogleAd and isKolList.
     */
    public static final String CONTENT_TYPE_LOCAL_ADVERTISEMENT = "local_advertisement"; // 本地广告
    public static final String CONTENT_TYPE_GOOGLE_ADVERTISEMENT = "google_advertisement"; // google广告
    public static final String CONTENT_TYPE_RECOMMEND_KOL = "recommend_kol";//推荐列表

    private String displayPage; // 所属信息流
    /**
     * fastjson reads this from either "userList" or "list", and SerializedName gives the other
     * serializer the same "list" fallback.
     */
    @JSONField(alternateNames = "list",name = "userList")
    @SerializedName(value = "userList", alternate = "list")
    private List<UserProfile> userList;// 推荐KOL列表
    private DmAd advertisement; // 广告信息

    public DmAd getAdvertisement() {
        return advertisement;
    }

    /**
     * Returns null for a recommend_kol entry and this same object otherwise, so callers get the
     * article view without a cast. serialize=false keeps fastjson from writing it as an
     * articleInfo property.
     */
    @JSONField(serialize = false)
    public ShoppingGuideItem getArticleInfo() {
        return isKolList() ? null : this;
    }

    public String getDisplayPage() {
        return displayPage;
    }

    public List<UserProfile> getUserList() {
        return userList;
    }

    /**
     * TextUtils.equals handles null, so a missing contentType gives false here rather than an
     * exception; the same holds for the other two checks.
     */
    public boolean isGoogleAd() {
        return TextUtils.equals(this.contentType , CONTENT_TYPE_GOOGLE_ADVERTISEMENT);
    }

    /**
     * serialize=false keeps fastjson from emitting a derived kolList property next to the real
     * fields.
     */
    @JSONField(serialize = false)
    public boolean  isKolList(){
        return TextUtils.equals(this.contentType, CONTENT_TYPE_RECOMMEND_KOL);
    }

    public boolean isLocalAd() {
        return TextUtils.equals(this.contentType , CONTENT_TYPE_LOCAL_ADVERTISEMENT);
    }

    public void setAdvertisement(DmAd advertisement) {
        this.advertisement = advertisement;
    }

    public void setDisplayPage(String displayPage) {
        this.displayPage = displayPage;
    }

    public void setUserList(List<UserProfile> userList) {
        this.userList = userList;
    }
}
