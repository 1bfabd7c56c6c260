/*
 * Represents one post shown in the discover area: the author profile, title, description, image
 * fields, and the ids linking it to a post, an item, a group and a subject. SubjectPost pairs it
 * with an SpItem. All fields start null and are only assigned by setters; nothing checks one field
 * against another or derives one from another.
 */
package app.discover;

import app.model.UserProfile;

import java.io.Serializable;

public class PostInfo implements Serializable {
    private UserProfile author;
    private String description;
    private String showPostImage;
    /**
     * id and postId are separate fields with no link between them in this class; setting one
     * leaves the other unchanged.
     */
    private String id;
    private String postId;
    /**
     * The images arrive as one string, and showPostImage is a second, separate string.
     */
    private String postImagesStr;
    private String spGroupId;
    private String spId;
    private String spSubjectId;
    private String title;

    public UserProfile getAuthor() {
        return this.author;
    }

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public String getPostId() {
        return this.postId;
    }

    public String getPostImagesStr() {
        return this.postImagesStr;
    }

    public String getShowPostImage() {
        return this.showPostImage;
    }

    public String getSpGroupId() {
        return this.spGroupId;
    }

    public String getSpId() {
        return this.spId;
    }

    public String getSpSubjectId() {
        return this.spSubjectId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAuthor(UserProfile author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostImagesStr(String postImagesStr) {
        this.postImagesStr = postImagesStr;
    }

    public void setShowPostImage(String showPostImage) {
        this.showPostImage = showPostImage;
    }

    public void setSpGroupId(String spGroupId) {
        this.spGroupId = spGroupId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpSubjectId(String spSubjectId) {
        this.spSubjectId = spSubjectId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
