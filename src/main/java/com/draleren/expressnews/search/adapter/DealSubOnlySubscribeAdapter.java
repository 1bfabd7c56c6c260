package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;

/** The "subscribe to this keyword" row of the deal search shown on its own (when no deal matched). */
public class DealSubOnlySubscribeAdapter extends DealSubAdapter {

    public DealSubOnlySubscribeAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /** Shows the subscribe row for the keyword; an empty keyword shows nothing. */
    public void setKeyword(String keyword) {
        ArrayList<ListItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            items.add(createSubscribeItem(keyword));
        }
        setData(items);
        notifyDataSetChanged();
    }
}
