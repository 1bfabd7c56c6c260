package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * A single product listed in the older deal detail: titles, picture, prices as text and the link
 * to buy it.
 */
public class DealDetailSp implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String subTitle;
    public String imgUrl;
    public String buyUrl;
    public String currentPrice;
    public String originalPrice;
}
