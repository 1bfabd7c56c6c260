/*
 * Order submission parameters: contact address, order type, the list of cart goods and a card id.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.util.ArrayList;

import contact.AddressInfo;

public class OrderRequest {

    // 订单类型请求参数[1 - 直接下单，2-购物车下单]
    public static final String DIRECT_ORDER_TYPE = "1";
    public static final String CART_ORDER_TYPE = "2";

    public AddressInfo contactInfo;
    /**
     * Meant to hold one of the two constants above; as a plain String, it accepts any value.
     */
    public String orderTypeStr;
    public ArrayList<CartGoods> list;
    public String cardId;
}
