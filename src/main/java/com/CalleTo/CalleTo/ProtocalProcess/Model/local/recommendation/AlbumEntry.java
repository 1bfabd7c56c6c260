/*
 * A serializable record of one album entry whose getters and setters only read or write its public
 * fields. The media kind lives in mediaType, while imageUrl and the three video fields are
 * separate strings that nothing here keeps consistent with it. DishAlbumItem extends this class
 * and reads the description through getDescription.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;

/**
 * One picture or video of a business album. Videos carry mediaType "video" and their video url, id and type.
 */
public class AlbumEntry implements Serializable {
    /**
     * id is an int, so it reads 0 until set; the string fields read null and the two flags false.
     */
    public int id;
    public String type;
    public String mediaType;
    public String imageUrl;
    public String videoUrl;
    public String videoId;
    public String videoType;
    public boolean original;
    public boolean isBizDefault;
    public String title;
    public String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * original follows the usual isX getter form for a boolean.
     */
    public boolean isOriginal() {
        return original;
    }
    
    public void setOriginal(boolean original) {
        this.original = original;
    }
    
    /**
     * Unlike isOriginal, the isBizDefault flag is read through getIsBizDefault and written through
     * setIsBizDefault, so code that looks up the property by its accessor name must use these
     * names.
     */
    public boolean getIsBizDefault() {
        return isBizDefault;
    }
    
    public void setIsBizDefault(boolean isBizDefault) {
        this.isBizDefault = isBizDefault;
    }
}
