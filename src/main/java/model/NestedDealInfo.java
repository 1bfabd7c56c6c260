package model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a local channel's posts (the lawyer message list): the channel's title, city and total, the page's
 * items and whether more follow.
 */
public class NestedDealInfo implements Serializable {

    public String title;
    public int total;
    public LocalCity city;
    public Channel channel;
    public boolean hasMore;
    public ArrayList<ShoppingGuideItem> data;
}
