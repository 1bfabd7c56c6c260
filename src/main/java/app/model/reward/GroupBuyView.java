/*
 * Carries one group-buy card's values; setters store arguments unchanged and getters return them,
 * with no checks, so unset strings stay null and the count stays 0.
 */
package app.model.reward;

import java.io.Serializable;

/** A group-buy card of the home feed: its title, subtitle, picture, the number of people taking part and where it leads. */
public class GroupBuyView implements Serializable {
    /**
     * Fixed so serialized cards stay readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String subTitle;
    private String imageUrl;
    /**
     * Taken as given: nothing here stops a negative count.
     */
    private int userCount;
    /**
     * Where the card leads; stored as a plain string and not parsed here.
     */
    private String scheme;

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

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
