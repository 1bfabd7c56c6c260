/*
 * Shows one row per string in data, built by SearchOnWordsViewHolder. The LayoutHelper given to
 * the constructor decides how the section is laid out in the vlayout list. Taps go through
 * onItemClickListener, inherited from BaseSubAdapter and checked for null at tap time.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.SearchOnWordsViewHolder;

/**
 * Suggested search words as a section of a vlayout list, one row each with the search icon. A tap
 * tells the item click listener (position, word).
 */
public class SearchOnWordsSubAdapter extends BaseSubAdapter<String> {

    public SearchOnWordsSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchOnWordsViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Skips foreign holder types and positions past the end of data, so a stale bind does
        // nothing instead of throwing.
        if (!(holder instanceof SearchOnWordsViewHolder) || data == null || position >= data.size()) {
            return;
        }
        final String word = data.get(position);
        SearchOnWordsViewHolder row = (SearchOnWordsViewHolder) holder;
        row.icon.setImageResource(R.drawable.suggestion_prefix_search_icon);
        row.text.setText(word);
        // The index and word are fixed at bind time for the click lambda. A rebind replaces the
        // listener with fresh values.
        final int index = position;
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(index, word);
            }
        });
    }
}
