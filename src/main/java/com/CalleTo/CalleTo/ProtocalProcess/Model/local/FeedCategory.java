/*
 * FeedItem subtype adding an alias, a scheme and recommended ContentItems.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.util.ArrayList;

import scheme.Scheme;

public class FeedCategory extends FeedItem {
    public String alias;
    public ArrayList<ContentItem> recommendations;
    public Scheme scheme;

}
