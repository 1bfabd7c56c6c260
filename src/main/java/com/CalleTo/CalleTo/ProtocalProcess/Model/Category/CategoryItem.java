package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import java.io.Serializable;

/**
 * A post (UGC) category as the server and the saved category list give it: an int id (negative
 * for the built-in explore/follow/recommend/history channels of ChannelCategory), its level in the
 * category tree and its name. Serializable, because categories travel in intent extras and bundles.
 */
public class CategoryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int level;
    private String name;
    /** Whether the tag of this category is the chosen one in a category strip (not sent by the server). */
    private transient boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
