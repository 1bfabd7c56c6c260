/*
 * Holds one coupon's values for the prize list; every setter stores its argument unchanged and
 * every getter returns it, with no checks or conversion, so the object only carries what its
 * filler put in.
 */
package app.model.reward;

import java.io.Serializable;

/** A coupon in the user's prize list: what it is, its code and store, its validity and its state (unused, used, expired). */
public class Coupon implements Serializable {
    /**
     * Pinned so a coupon serialized with this class still deserializes after compatible changes;
     * otherwise Java derives the ID from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String subTitle;
    private String imageUrl;
    private String code;
    private String storeName;
    private String url;
    /**
     * Kept beside url with no rule here for which one is used; either may be null.
     */
    private String scheme;
    /**
     * Defaults to 0 until set; which number means which state is decided outside this class.
     */
    private int status;
    private long startTime;
    /**
     * Like startTime, defaults to 0 until set; nothing here checks that it comes after startTime.
     */
    private long expireTime;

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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
