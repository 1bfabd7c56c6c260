/*
 * Represents one recommendation entry: the product and comment ids it points to, a reason string,
 * a resource type string, and the recommending user's profile.
 */
package app.discover;

import app.model.UserProfileBase;

import java.io.Serializable;

public class RecommendItem implements Serializable {
    /**
     * All five fields start null and are only set through setters, so readers must null-check each
     * getter; resType takes any string, because no setter checks it.
     */
    private String commentId;
    private String productId;
    private String recommendReason;
    private String resType;
    private UserProfileBase userInfo;

    public String getCommentId() {
        return this.commentId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getRecommendReason() {
        return this.recommendReason;
    }

    public String getResType() {
        return this.resType;
    }

    public UserProfileBase getUserInfo() {
        return this.userInfo;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setUserInfo(UserProfileBase userInfo) {
        this.userInfo = userInfo;
    }
}
