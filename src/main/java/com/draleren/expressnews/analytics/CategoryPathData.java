/*
 * Holds two category path strings, a plain one and a channel one, as a serializable bean with
 * getters and setters; each stays null until its setter is called.
 */
package com.draleren.expressnews.analytics;

import java.io.Serializable;

@annotations.KeepModel
public class CategoryPathData implements Serializable {
    private String categoryPath;
    private String channelCategoryPath;

    public String getCategoryPath() {
        return categoryPath;
    }

    public String getChannelCategoryPath() {
        return channelCategoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setChannelCategoryPath(String channelCategoryPath) {
        this.channelCategoryPath = channelCategoryPath;
    }
}
