/*
 * Binds SearchKeyword entries to rows in a RecyclerView adapter that may put a header view at
 * position 0. Row type 0 is that header, which is left unbound, and type 1 is a keyword row.
 * Binding shows the keyword, switches between a history look and a suggestion look, and reports
 * taps to the base class's item-click listener by data index.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import model.SearchKeyword;
import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.viewholder.search.SearchKeyViewHolder;

import java.util.ArrayList;

public class SearchKeyV3Adapter extends BaseRecyclerAdapter<SearchKeyword> {

    public SearchKeyV3Adapter(Context context, ArrayList<SearchKeyword> aDatas) {
        super(context, aDatas);
        // Keeps the same list the caller passed in, so changes the caller makes to it show up
        // after the adapter is notified.
        this.mDatas = aDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when mHeaderView is set; every other position is a keyword
        // row.
        return (position == 0 && mHeaderView != null) ? 0 : 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolderViewHolder(View view) {
        // Item views are created from the layout given by getResourceId.
        return new SearchKeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                break;
            case 1:
                try {
                    // Exceptions while binding are printed and skipped, so a bad entry leaves its
                    // row unfilled rather than stopping the list.
                    onBindContentViewHolder(holder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.belvonor_search_key_adpter_layout;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int type = getItemViewType(position);
        // Removes the header offset. With a header, position 3 gives data index 2; without one, it
        // gives 3.
        final int nPosition = position - (mHeaderView == null ? 0 : 1);
        switch (type) {
            case 1:
                final SearchKeyViewHolder aViewHolder = (SearchKeyViewHolder) viewHolder;
                final SearchKeyword aDataWithMark = mDatas.get(nPosition);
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
                                    if (onItemClickListener != null)
                                        onItemClickListener.onItemClick(null,null,nPosition,nPosition);
                                }

                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
