package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.com.belvonor.android.R;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

/**
 * One search key row (belvonor_search_key_adpter_layout): the key's text; a history row shows the delete control and
 * the history mark, a suggested key the more arrow.
 */
public class SearchKeyViewHolder extends BaseSubViewHolder {

    public final View mItemLayout;
    public final View mTipsLayout;
    public final TextView mNameTextView;
    public final View mHistory_del;
    public final View mHistoryTips;
    public final View mItemMore;

    public SearchKeyViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.belvonor_search_key_adpter_layout, parent, false));
    }

    public SearchKeyViewHolder(View itemView) {
        super(itemView);
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mTipsLayout = itemView.findViewById(R.id.tips_layout);
        mNameTextView = itemView.findViewById(R.id.item_name);
        mHistory_del = itemView.findViewById(R.id.history_del);
        mHistoryTips = itemView.findViewById(R.id.history_time);
        mItemMore = itemView.findViewById(R.id.item_more);
    }
}
