/*
 * Flattens cart groups into label/value rows for PaymentRowsAdapter: per group a business-name row
 * with no value, then one row per goods detail. Each call to setGroups replaces all earlier rows.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGroup;

import java.util.ArrayList;
import java.util.List;

/** The goods of a cart order: per business its name, then each voucher with quantity and price. */
public class CartPaymentDetailAdapter extends PaymentRowsAdapter {

    public CartPaymentDetailAdapter(Context context) {
        super(context);
    }

    public void setGroups(List<CartGroup> groups) {
        List<String[]> rows = new ArrayList<>();
        // Null groups produce an empty list, which clears the section.
        if (groups != null) {
            for (CartGroup group : groups) {
                if (group.business != null) {
                    rows.add(new String[]{group.business.getName(), null});
                }
                if (group.details != null) {
                    for (CartGoodsDetail detail : group.details) {
                        // A detail titled "Lunch voucher" with quantity 2 and priceDesc "$10"
                        // gives the row "Lunch voucher x2" with "$10" on the right.
                        rows.add(new String[]{detail.title + " x" + detail.quantity, detail.priceDesc});
                    }
                }
            }
        }
        setRows(rows);
    }
}
