/*
 * Backs the popup list with a list of names. Each row is one padded TextView showing the name at
 * its position, and an item's id is simply its index.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List of the deal's product group names in the group picker popup.
 */
public class SgGSelectAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mDatas;

    public SgGSelectAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows. getItem itself doesn't check,
        // and List.get throws on an index out of range.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only if it is a TextView. Padding is 12 dp converted to
        // pixels, e.g. 36 px at density 3.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(getItem(position));
        return view;
    }
}
