package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

/**
 * A guide or post as list cards show it (the item with its cover image and images).
 */
public class ArticleInfo extends ShoppingGuideItem {

    private static final long serialVersionUID = 1L;

    /** For a local guide: the local place it is about (title, venue, city …). */
    public com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local local;
}
