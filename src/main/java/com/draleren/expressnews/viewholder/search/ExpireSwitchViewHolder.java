package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import ca.com.belvonor.android.R;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

/**
 * The search results' title row: the result text and the "expired deals" check box.
 */
public class ExpireSwitchViewHolder extends BaseSubViewHolder {

    public final TextView mHeardTextResult;
    public final CheckBox mChkBox;

    public ExpireSwitchViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.search_expire_switch_item, parent, false));
    }

    public ExpireSwitchViewHolder(View itemView) {
        super(itemView);
        mHeardTextResult = itemView.findViewById(R.id.header_result);
        mChkBox = itemView.findViewById(R.id.chk_show_exp);
    }
}
