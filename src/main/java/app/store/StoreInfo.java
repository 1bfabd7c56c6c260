/*
 * Serializable store record that also implements LikeableItem, exposing id, guide, post and like
 * counts, logo, type and like state through its overridden accessors. Almost every member is a
 * plain getter or setter. The exception is setName, which also derives a one-character value into
 * the public letters field. String fields such as id, name and url start as empty strings and
 * counters such as guideNum start at zero. author, type, scheme, brotherTag and dealKeyword start
 * as null.
 */
package app.store;

import android.text.TextUtils;

import app.model.UserProfile;

import app.pinyin.PinyinHelper;

import app.tag.KeywordTag;

import scheme.Scheme;

import java.io.Serializable;
import java.util.ArrayList;

import app.social.LikeableItem;

public class StoreInfo implements Serializable, LikeableItem {

    private static final long serialVersionUID = 1L;
    /**
     * setName writes this as one uppercase letter from A to Z or as "#". It keeps its previous
     * value, null at first, whenever setName gets an empty or null name.
     */
    public String letters;
    private ArrayList<UserProfile> author;
    private int authorNum;
    public boolean advertiserDisclosure;
    private int spNum;
    private String authorsDesc;
    private String id = "";
    private String name = "";
    private String url = "";
    private String logoUrl = "";
    private String rating = "";
    private int guideNum = 0;
    private int postNum = 0;
    private int likeNum;
    private int viewNum = 0;
    private String homePage = "";
    private String domain = "";
    private String type;
    private Scheme scheme;

    /**
     * Liked state, read and written through the LikeableItem overrides getIsLike and setIsLike.
     */
    private boolean isLike = false;
    private int useNum = 0;

    private ArrayList<KeywordTag> brotherTag;
    private String dealKeyword;
    /**
     * Returns the stored list itself, which may be null because author has no initial value.
     */
    public ArrayList<UserProfile> getAuthor() {
        return author;
    }

    public int getAuthorNum() {
        return authorNum;
    }

    public boolean isAdvertiserDisclosure() {
        return advertiserDisclosure;
    }

    public String getAuthorsDesc() {
        return authorsDesc;
    }

    public int getSpNum() {
        return spNum;
    }

    public void setAdvertiserDisclosure(boolean advertiserDisclosure) {
        this.advertiserDisclosure = advertiserDisclosure;
    }

    public void setAuthor(ArrayList<UserProfile> author) {
        this.author = author;
    }

    public void setAuthorNum(int authorNum) {
        this.authorNum = authorNum;
    }

    public void setAuthorsDesc(String authorsDesc) {
        this.authorsDesc = authorsDesc;
    }

    public void setSpNum(int spNum) {
        this.spNum = spNum;
    }

    public ArrayList<KeywordTag> getBrotherTag() {
        return brotherTag;
    }

    public void setBrotherTag(ArrayList<KeywordTag> brotherTag) {
        this.brotherTag = brotherTag;
    }

    public String getDealKeyword() {
        return dealKeyword;
    }

    public void setDealKeyword(String dealKeyword) {
        this.dealKeyword = dealKeyword;
    }



    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }


    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public int getGuideNum() {
        return guideNum;
    }

    public String getHomePage() {
        return homePage;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getLikeNum() {
        return likeNum;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getPostNum() {
        return postNum;
    }

    public String getRating() {
        return rating;
    }

    public String getUrl() {
        return url;
    }

    @Override

    public boolean getIsLike() {
        return isLike;
    }

    public void setGuideNum(int guideNum) {
        this.guideNum = guideNum;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }


    @Override
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Stores the name, then for a non-empty name takes the first character of
     * PinyinHelper.toPinyin(name) in upper case. toPinyin must return at least one character,
     * since substring(0, 1) throws on an empty string. A result in A to Z is kept, anything else
     * becomes "#", and the name "全部" always becomes "#". For example, a pinyin string starting
     * with 'k' gives "K" and one starting with '3' gives "#". An empty or null name leaves letters
     * as it was.
     */
    public void setName(String storeName) {
        this.name = storeName;
        if (!TextUtils.isEmpty(name)) {
            letters = PinyinHelper.toPinyin(name).substring(0, 1).toUpperCase();
            if (letters.matches("[A-Z]") && !TextUtils.equals(name,"全部")) {
                this.letters = letters.toUpperCase();//正确格式
            } else {
                this.letters = "#";//特殊字符
            }
        }
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
