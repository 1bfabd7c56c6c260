package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

/**
 * A guide or post as list cards show it: the item with the cover image of a guide (a post shows
 * its images).
 */
public class ArticleInfo extends ShoppingGuideItem {

    private static final long serialVersionUID = 1L;

    public ShoppingGuideImage image;
}
