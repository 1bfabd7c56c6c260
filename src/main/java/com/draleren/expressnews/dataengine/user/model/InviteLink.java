package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * A generated invite link with the texts and image to share it with.
 */
public class InviteLink implements Serializable {
    private static final long serialVersionUID = 1L;

    private String link;
    private String title;
    private String content;
    private String imageUrl;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
