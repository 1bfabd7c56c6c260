/*
 * Root of a home page payload: category feeds, DealCategory entrances, feed items,
 * ShoppingGuideItem user feeds and share info.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;
import java.util.ArrayList;

import share.ShareInfo;

public class HomePage implements Serializable {
    public ArrayList<FeedCategory> categories;
    public ArrayList<DealCategory> entrances;
    public ArrayList<FeedItem> feeds;
    /**
     * Typed as Object, so its elements come back as whatever untyped structure the JSON library
     * builds.
     */
    public ArrayList<Object> activities;
    public ArrayList<ShoppingGuideItem> ugcFeeds;
    public ShareInfo shareInfo;
}
