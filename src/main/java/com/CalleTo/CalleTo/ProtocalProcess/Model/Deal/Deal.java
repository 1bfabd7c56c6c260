package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * A deal as the older lists and banners pass it to the older detail screen: texts as the server
 * sends them, counts and "true"/"false" flags as strings, time in seconds as text.
 */
public class Deal implements Serializable {
    private static final long serialVersionUID = 1L;

    public String dealId;
    public String title;
    public String titleEx;
    public String fullTitle;
    public String price;
    public String listPrice;
    public String store;
    public String imgUrl;
    public String time;
    public String nComment;
    public String isFav;
    public String isLike;
    public String commentDisabled;
}
