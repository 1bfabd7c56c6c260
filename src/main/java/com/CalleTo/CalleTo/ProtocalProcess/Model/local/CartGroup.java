package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The goods of one goods group in the cart or in an order: the group and its goods lines.
 */
public class CartGroup implements Serializable {
    public Voucher goodsGroup;
    public ArrayList<CartGoodsDetail> details;
    public DealVenue business;
}
