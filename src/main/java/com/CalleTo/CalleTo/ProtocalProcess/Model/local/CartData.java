package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The shopping cart: groups that can be bought now and groups whose vouchers expired, with the price summary of the selection.
 */
public class CartData implements Serializable {
    public ArrayList<CartGroup> normalList;
    public ArrayList<CartGroup> expiredList;
    public String totalAmountDesc;
    public String totalSaveDesc;
    
    public boolean isHasNormalData() {
        return normalList != null && !normalList.isEmpty();
    }
    
    public boolean isHasExpiredData() {
        return expiredList != null && !expiredList.isEmpty();
    }
}
