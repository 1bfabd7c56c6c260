/*
 * Carries one tag-activity winner as plain strings; setters store arguments unchanged and getters
 * return them, with no checks, so any unset field stays null.
 */
package app.model.reward;

import java.io.Serializable;

/** A winner of a tag activity: the user, the prize won and the post that won it. */
public class TagWinner implements Serializable {
    /**
     * Fixed so serialized winners stay readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String avatar;
    /**
     * Only the prize's name is kept, not a Prize object.
     */
    private String prizeName;
    /**
     * postId and postImage describe the same post; nothing here keeps them in step.
     */
    private String postId;
    private String postImage;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }
}
