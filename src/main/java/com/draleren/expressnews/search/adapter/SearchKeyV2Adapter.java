/*
 * Lists SearchKeyword entries as rows in a section of a list built from sub-adapters, using one
 * row type, 25, for every position. Binding shows the keyword text and switches the row between a
 * history look and a suggestion look. A tap on a row reports its position and keyword string to
 * the base class's item-click listener.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import model.SearchKeyword;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.SearchKeyViewHolder;

/**
 * Sub-adapter showing one row per SearchKeyword: either a search history entry or a suggested key.
 */
public class SearchKeyV2Adapter extends BaseSubAdapter<SearchKeyword> {

    public SearchKeyV2Adapter(Context context,  LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemCount() {
        // Works out to the list size, with 0 when mValues is null.
        return ( mValues != null && (mValues == null || mValues.size() != 0 )) ? mValues.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // search key item
        return 25;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 25:
                // The default branch is never reached from this adapter's own types, since
                // getItemViewType returns only 25.
                holder = new SearchKeyViewHolder(mContext, parent);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 25:
                final SearchKeyViewHolder aViewHolder = (SearchKeyViewHolder) holder;
                final SearchKeyword aDataWithMark = mValues.get(position);
                // The tips layout is hidden and the item layout shown on every bind, so a recycled
                // holder does not keep another state.
                aViewHolder.mItemLayout.setVisibility(View.VISIBLE);
                aViewHolder.mTipsLayout.setVisibility(View.GONE);
                try {
                    aViewHolder.mNameTextView.setText(aDataWithMark.getStr());
                    // History entries show the delete control and history tips and hide the more
                    // indicator; suggested keys get the reverse.
                    if (aDataWithMark.getHistorylist()) {
                        aViewHolder.mHistory_del.setVisibility(View.VISIBLE);
                        aViewHolder.mHistoryTips.setVisibility(View.VISIBLE);
                        aViewHolder.mItemMore.setVisibility(View.GONE);
                    } else {
                        aViewHolder.mHistory_del.setVisibility(View.GONE);
                        aViewHolder.mHistoryTips.setVisibility(View.GONE);
                        aViewHolder.mItemMore.setVisibility(View.VISIBLE);
                    }

                    aViewHolder.mItemLayout
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses the position captured at bind time together with the
                                    // keyword text; nothing is sent when no listener is set.
                                    if (onItemClickListener != null)
                                        onItemClickListener.onSubItemClick(position, aDataWithMark.getStr());
                                }

                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
