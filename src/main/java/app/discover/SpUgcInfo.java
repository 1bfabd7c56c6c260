package app.discover;

import java.io.Serializable;

import app.model.UserInfo;

/**
 * The user post ("moon show") a product of a content aggregate comes with: its author and the picture it shows.
 */
public class SpUgcInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserInfo author;
    private String showImage;

    public UserInfo getAuthor() {
        return author;
    }

    public void setAuthor(UserInfo author) {
        this.author = author;
    }

    public String getShowImage() {
        return showImage;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }
}
