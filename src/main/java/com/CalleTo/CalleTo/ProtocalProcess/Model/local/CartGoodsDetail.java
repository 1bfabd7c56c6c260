package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * One goods line in a cart group: which goods, how many, and the voucher revision it was added at.
 */
public class CartGoodsDetail implements Serializable {
    public String goodsId;
    public int quantity;
    public String version;
    public String title;
    public String priceDesc;
    public String valueDesc;
    public String imageUrl;
    public int state;
    public boolean selected;
}
