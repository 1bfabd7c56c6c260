package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * The analytics part of an item the server sends: the category path reported with events.
 */
public class GoogleAnalyticsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String categoryPath;

    public String getCategoryPath() {
        return categoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }
}
