/*
 * Adapts a list of SearchKeyword entries to RecyclerView rows through BaseRecyclerAdapter's hooks.
 * The base class takes the row layout from getItemLayoutId, builds holders with
 * createItemViewHolder and fills them in bindItemViewHolder. setIndexHidden only changes the count
 * reported, so the caller must notify the adapter after toggling it for the list to redraw.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import listener.OnItemClickListener;
import model.SearchKeyword;

/**
 * The index of earlier searched store addresses: one row each (its text, else its domain). The
 * whole index can be hidden while other content shows. A tap reports the row's index in the list.
 */
public class SearchIndexRecyclerAdapter extends BaseRecyclerAdapter<SearchKeyword> {

    /**
     * While true the adapter reports no rows but keeps items, so clearing the flag brings back the
     * same list.
     */
    private boolean indexHidden;
    private OnItemClickListener dmItemListener;

    public SearchIndexRecyclerAdapter(Context context, ArrayList<SearchKeyword> items) {
        super(context, items);
    }

    public void setIndexHidden(boolean hidden) {
        this.indexHidden = hidden;
    }

    public void setOnDmItemClickListener(OnItemClickListener listener) {
        this.dmItemListener = listener;
    }

    @Override
    public int getItemCount() {
        return indexHidden ? 0 : super.getItemCount();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView itemName;

        ItemViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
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
        if (!(holder instanceof ItemViewHolder) || items == null || position < 0 || position >= items.size()) {
            return;
        }
        SearchKeyword keyword = items.get(position);
        // An empty or null text falls back to the domain. For example, text "" and domain d shows
        // d, and a null entry shows an empty row.
        String text = keyword == null ? "" : (TextUtils.isEmpty(keyword.getStr()) ? keyword.getDomain() : keyword.getStr());
        ((ItemViewHolder) holder).itemName.setText(text);
        // The position is captured at bind time. The listener is looked up on each tap, so rows
        // bound before a listener was set still report once one is set.
        holder.itemView.setOnClickListener(v -> {
            if (dmItemListener != null) dmItemListener.onItemClick(position);
        });
    }
}
