package com.CalleTo.CalleTo.ProtocalProcess.Model.Subject;

import java.io.Serializable;

/**
 * A topic (subject) as lists and the home page message show it: its picture and the picture's size, how many saw,
 * saved and shared it, and when it was published (seconds).
 */
public class SubjectList implements Serializable {
    private String image;
    private int imageWidth;
    private int imageHeight;
    private int viewNum;
    private int favNum;
    private int shareUserCount;
    private long publishedTime;

    public String getImage() {
        return image;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getFavNum() {
        return favNum;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public long getPublishedTime() {
        return publishedTime;
    }
}
