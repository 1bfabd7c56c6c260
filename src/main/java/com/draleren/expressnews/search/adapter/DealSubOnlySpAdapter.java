package com.draleren.expressnews.search.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;

import app.discover.SpItem;

/** The related-products block of the deal search shown on its own (when no deal matched). */
public class DealSubOnlySpAdapter extends DealSubAdapter {

    public DealSubOnlySpAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /** Shows the products as one block; null or empty shows nothing. */
    public void setSpList(ArrayList<SpItem> spList) {
        ArrayList<ListItem> items = new ArrayList<>();
        if (spList != null && !spList.isEmpty()) {
            items.add(createSpItem(spList));
        }
        setData(items);
        notifyDataSetChanged();
    }
}
