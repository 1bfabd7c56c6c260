package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dish that a user can pick to recommend.
 */
public class DishItem implements Serializable {
    public int id;
    public String name;
    public String imageUrl;
    public boolean selected;
    /** Photos the user picked for this dish while recommending it (local paths), and their URLs once uploaded. */
    public ArrayList<String> localImages = new ArrayList<>();
    public ArrayList<String> imageUrls = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
