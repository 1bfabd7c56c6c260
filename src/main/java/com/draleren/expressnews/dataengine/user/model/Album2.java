package com.draleren.expressnews.dataengine.user.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.model.UserProfile;

/**
 * A user's favorites collection (album): title and summary with their review states ("reject" …), privacy, cover,
 * content and follower counts, the author, whether the signed-in user follows it, and, in a content check, whether
 * the content is in it. Two albums are equal when their ids are (lists find an edited or deleted album by id).
 */
public class Album2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String summary;
    @SerializedName("private")
    private boolean isPrivate;
    private String titleStatus;
    private String summaryStatus;
    private String status;
    private String imageUrl;
    /** May be absent from a reply (null). */
    private Integer contentTotal;
    private int followTotal;
    private boolean follow;
    private UserProfile author;
    private boolean inAlbum;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean getPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getTitleStatus() {
        return titleStatus;
    }

    public String getSummaryStatus() {
        return summaryStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getContentTotal() {
        return contentTotal;
    }

    public void setContentTotal(Integer contentTotal) {
        this.contentTotal = contentTotal;
    }

    public int getFollowTotal() {
        return followTotal;
    }

    public void setFollowTotal(int followTotal) {
        this.followTotal = followTotal;
    }

    public boolean getFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public UserProfile getAuthor() {
        return author;
    }

    public boolean isInAlbum() {
        return inAlbum;
    }

    public void setInAlbum(boolean inAlbum) {
        this.inAlbum = inAlbum;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Album2 && TextUtils.equals(id, ((Album2) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
