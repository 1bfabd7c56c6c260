package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A pre-ordered cart: its groups and the amounts shown on the payment page (orderTotalAmount in cents).
 */
public class CartOrder implements Serializable {
    public String orderId;
    public ArrayList<CartGroup> list;
    public long orderTotalAmount;
    public String orderTotalAmountDesc;
    public String orderValueAmountDesc;
    public String currency;
}
