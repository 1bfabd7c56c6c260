package com.draleren.expressnews.album.model;

/**
 * One photo of the photo wall: its file path and the time the file was last changed.
 */
public class PhotoItem {

    private String pathName;
    private long lastModifiedTime;

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
