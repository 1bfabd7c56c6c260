/*
 * Fills history rows from the shared items list through BaseRecyclerAdapter's layout, holder and
 * bind hooks. The row count depends on the hidden and folded flags and on the header: hidden or
 * empty gives zero. Otherwise the count is one slot for headerView when set plus the keywords
 * shown, capped at foldedMaxCount while folded. The setters only store state, so callers must
 * notify the adapter for a change to show. Taps and deletes go out through the two listeners, each
 * checked for null at tap time.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import listener.OnItemClickListener;
import model.SearchKeyword;

/**
 * Search history under its header: one row per keyword, with a delete button when deletable.
 * Folded, at most foldedMaxCount keywords show; hidden, nothing shows (header included). A tap
 * reports the keyword's index, a delete its index and id.
 */
public class SearchKeyV2RecyclerAdapter extends BaseRecyclerAdapter<SearchKeyword> {

    public interface OnDeleteListener {
        void onDelete(int position, String id);
    }

    /**
     * The MAX_VALUE default means folding caps nothing until a real limit is set.
     */
    private int foldedMaxCount = Integer.MAX_VALUE;
    private boolean folded;
    private boolean deletable;
    private boolean keywordsHidden;
    private OnDeleteListener deleteListener;
    private OnItemClickListener dmItemListener;

    public SearchKeyV2RecyclerAdapter(Context context, ArrayList<SearchKeyword> items) {
        super(context, items);
    }

    public void setFoldedMaxCount(int foldedMaxCount) {
        this.foldedMaxCount = foldedMaxCount;
    }

    public int getFoldedMaxCount() {
        return foldedMaxCount;
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
    }

    public boolean isFolded() {
        return folded;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setKeywordsHidden(boolean hidden) {
        this.keywordsHidden = hidden;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setOnDmItemClickListener(OnItemClickListener listener) {
        this.dmItemListener = listener;
    }

    /** All keywords held, shown or not. */
    public int getKeywordCount() {
        return items == null ? 0 : items.size();
    }

    private int shownKeywordCount() {
        int count = getKeywordCount();
        // For example, 8 keywords with foldedMaxCount 5 show 5 while folded and 8 unfolded, and 3
        // keywords show 3 either way.
        return folded ? Math.min(count, foldedMaxCount) : count;
    }

    @Override
    public int getItemCount() {
        // Because the keyword count is checked first, an empty history hides the header as well as
        // the rows.
        if (keywordsHidden || getKeywordCount() == 0) {
            return 0;
        }
        // For example, a header and 8 keywords folded to 5 give 6 items.
        return (headerView != null ? 1 : 0) + shownKeywordCount();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView itemName;
        final ImageView historyDel;

        ItemViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            historyDel = itemView.findViewById(R.id.history_del);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.search_keyword_row;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The guard on holder type and index range leaves any position outside items untouched.
        if (!(holder instanceof ItemViewHolder) || items == null || position < 0 || position >= items.size()) {
            return;
        }
        ItemViewHolder row = (ItemViewHolder) holder;
        SearchKeyword keyword = items.get(position);
        row.itemName.setText(keyword == null ? "" : keyword.getStr());
        row.itemView.setOnClickListener(v -> {
            if (dmItemListener != null) dmItemListener.onItemClick(position);
        });
        // The visibility is set on every bind because holders are reused, so a recycled row cannot
        // keep a button from an earlier deletable state.
        row.historyDel.setVisibility(deletable ? View.VISIBLE : View.GONE);
        row.historyDel.setImageResource(R.drawable.search_history_del);
        row.historyDel.setOnClickListener(v -> {
            // A null keyword is reported with an empty id. The position is the one captured when
            // the row was bound.
            if (deleteListener != null) deleteListener.onDelete(position, keyword == null ? "" : keyword.getId());
        });
    }
}
