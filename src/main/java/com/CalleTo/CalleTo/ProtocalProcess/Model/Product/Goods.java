package com.CalleTo.CalleTo.ProtocalProcess.Model.Product;

import java.io.Serializable;

/**
 * A ticket (goods item) a local event or store sells: how many are left and how many one order may take, plus the
 * choice the user is making in the ticket list (whether it is selected and how many of it).
 */
public class Goods implements Serializable {
    private static final long serialVersionUID = 1L;

    private int stock;
    /** The ticket's id, its name and its price as shown. */
    public String id;
    public String title;
    public String priceDesc;
    /** Most one order may take; 0 or less when there is no limit beyond the stock. */
    private int maxBuyNum;
    /** Set by the ticket list when the user picks this item. */
    public boolean itemIsSelected;
    /** How many the user is buying. */
    public int currentNumSelected;

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getMaxBuyNum() {
        return maxBuyNum;
    }

    public void setMaxBuyNum(int maxBuyNum) {
        this.maxBuyNum = maxBuyNum;
    }
}
