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
    /** The payment record created for this order (set once the order is placed); its id is the order id to poll. */
    public PayOrderEntity payOrderEntity;

    public static class PayOrderEntity implements Serializable {
        public int id;
    }
}
