/*
 * Turns a pay page's detail items into rows of title and value; a null list empties the section,
 * and each setData call replaces the earlier rows.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import api.PayPage;

/** The detail rows of a pay page (label and amount each). */
public class UnifyPaymentDetailAdapter extends PaymentRowsAdapter {

    public UnifyPaymentDetailAdapter(Context context) {
        super(context);
    }

    public void setData(List<PayPage.DetailItem> detail) {
        List<String[]> rows = new ArrayList<>();
        if (detail != null) {
            for (PayPage.DetailItem item : detail) {
                rows.add(new String[]{item.title, item.value});
            }
        }
        setRows(rows);
    }
}
