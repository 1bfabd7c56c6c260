package model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a local channel's article list (the lawyers' Q&amp;A messages …): the list's title and total,
 * the city and channel it belongs to, the page's articles and whether more follow.
 */
public class NestedDealInfo implements Serializable {
    public String title;
    public int total;
    public LocalCity city;
    public Channel channel;
    public ArrayList<ShoppingGuideItem> data;
    public boolean hasMore;
}
