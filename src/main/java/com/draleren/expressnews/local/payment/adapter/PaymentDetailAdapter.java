/*
 * Builds its rows once in the constructor: one row of the order's title and total amount text, or
 * none for a null order; no later setter changes them.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import entity.PaymentOrder;

/** The order to pay: its title and total. */
public class PaymentDetailAdapter extends PaymentRowsAdapter {

    public PaymentDetailAdapter(Context context, PaymentOrder order) {
        super(context);
        List<String[]> rows = new ArrayList<>();
        if (order != null) {
            rows.add(new String[]{order.getTitle(), order.getTotalAmountDesc()});
        }
        setRows(rows);
    }
}
