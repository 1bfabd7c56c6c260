package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide or post as list cards show it: the item with its cover image (guides) and its images
 * (posts).
 */
public class ArticleInfo extends ShoppingGuideItem {

    private static final long serialVersionUID = 1L;

    public ShoppingGuideImage image;
    private List<ShoppingGuideImage> images;

    /** The images of the item, never null (an item without images has an empty list). */
    public List<ShoppingGuideImage> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public void setImages(List<ShoppingGuideImage> images) {
        this.images = images;
    }
}
