package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;

/**
 * Limits a post is edited under (set e.g. by a public-test activity): the least number of photos, the least
 * number of words, the hint of the text field and whether the place may be changed.
 */
public class UgcEditConstraint implements Serializable {
    private static final long serialVersionUID = 1L;

    private int picLimit;
    private int wordLimit;
    private String wordTips;
    private boolean geoCanEdit = true;

    public int getPicLimit() {
        return picLimit;
    }

    public void setPicLimit(int picLimit) {
        this.picLimit = picLimit;
    }

    public int getWordLimit() {
        return wordLimit;
    }

    public void setWordLimit(int wordLimit) {
        this.wordLimit = wordLimit;
    }

    public String getWordTips() {
        return wordTips;
    }

    public void setWordTips(String wordTips) {
        this.wordTips = wordTips;
    }

    public boolean isGeoCanEdit() {
        return geoCanEdit;
    }

    public void setGeoCanEdit(boolean geoCanEdit) {
        this.geoCanEdit = geoCanEdit;
    }
}
