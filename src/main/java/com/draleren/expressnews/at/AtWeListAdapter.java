/*
 * Shows each topic in the platform's one-line list row wrapped in "#" marks; the ArrayAdapter base
 * inflates and recycles the row, and this adapter only rewrites its text.
 */
package com.draleren.expressnews.at;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The topics to share to Weibo, each shown as #topic#. */
public class AtWeListAdapter extends ArrayAdapter<String> {

    public AtWeListAdapter(Context context, List<String> topics) {
        super(context, android.R.layout.simple_list_item_1, topics);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base first binds the plain topic text, which is then replaced, so "sale" shows as
        // "#sale#".
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText("#" + getItem(position) + "#");
        return view;
    }
}
