package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;
import java.util.List;

import scheme.Scheme;

/**
 * A topic or activity as the post home and topic lists show it: its id, keyword (the title), type
 * (e.g. "HOT_ACTIVITY"), cover images, the scheme it opens, whether it has prizes, how often it was viewed
 * and its place in the server's list.
 */
public class PribeNexTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String keyword;
    private String type;
    private List<String> images;
    private Scheme scheme;
    private boolean hasPrize;
    private int viewNum;
    private int tagSequence;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public boolean isHasPrize() {
        return hasPrize;
    }

    public void setHasPrize(boolean hasPrize) {
        this.hasPrize = hasPrize;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getTagSequence() {
        return tagSequence;
    }

    public void setTagSequence(int tagSequence) {
        this.tagSequence = tagSequence;
    }
}
