/*
 * Carries the data for one community page: a fans aggregate, two shopping-guide groups (hot and
 * new), a title, a refer URL, and share content with its image. Every field starts null and is
 * filled only through the setters, so readers must null-check each getter.
 */
package app.discover;

import app.model.ShareContent2;

import java.io.Serializable;

public class CommunityInfo implements Serializable {


    /**
     * Serializing a CommunityInfo fails with NotSerializableException if this field or share holds
     * an object whose class is not Serializable.
     */
    private SearchAggregate fans;
    private ShoppingGuideGroup hotList;
    private ShoppingGuideGroup newList;
    private String referUrl;
    private ShareContent2 share;
    private String shareImg;
    private String title;

    public SearchAggregate getFans() {
        return fans;
    }

    public ShoppingGuideGroup getHotList() {
        return hotList;
    }

    public ShoppingGuideGroup getNewList() {
        return newList;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public ShareContent2 getShare() {
        return share;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getTitle() {
        return title;
    }

   public void setFans(SearchAggregate fans) {
        this.fans = fans;
    }

    public void setHotList(ShoppingGuideGroup hotList) {
        this.hotList = hotList;
    }

    public void setNewList(ShoppingGuideGroup newList) {
        this.newList = newList;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public void setShare(ShareContent2 share) {
        this.share = share;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
