/*
 * Holds three string fields of one month-star author, read and set through plain accessors, and
 * Serializable so the whole object can be passed along.
 */
package starmodel;

import java.io.Serializable;

/** An author of the month-star list: name and avatar. */
public class StarUser implements Serializable {
    /**
     * Fixed at 1 so that serialized copies stay readable as long as the fields keep their names
     * and types.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
