/*
 * Keeps the caller's category list and the name of the selected key. Each bind compares the row's
 * name with that key and sets the selected state, the typeface and the colour. A click reports the
 * holder's current adapter position. setSelectedKey does not refresh rows, so the caller must
 * notify the adapter for the highlight to move.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.core.internal.OnDmItemClickListener;

import java.util.List;

import app.discover.CategoryItem;
import ca.com.belvonor.android.R;

/**
 * The horizontal row of category keywords above the UGC search results. The selected one is shown
 * bold in the highlight colour; a tap reports the position.
 */
public class SearchHotKeysAdapter extends RecyclerView.Adapter<SearchHotKeysAdapter.KeyViewHolder> {

    private final Context context;
    /**
     * The caller's list as given; null yields a count of 0.
     */
    private final List<CategoryItem> items;
    private String selectedKey;
    private OnDmItemClickListener listener;

    public SearchHotKeysAdapter(Context context, List<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    /** The name of the selected keyword; null or an unknown name selects none. */
    public void setSelectedKey(String selectedKey) {
        // Takes effect only on rows bound after this call.
        this.selectedKey = selectedKey;
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public KeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KeyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_subcategory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull KeyViewHolder holder, int position) {
        CategoryItem item = items.get(position);
        // An empty selectedKey selects nothing, even a row whose name is also empty.
        boolean selected = !TextUtils.isEmpty(selectedKey) && TextUtils.equals(selectedKey, item.getName());
        holder.name.setText(item.getName());
        holder.name.setSelected(selected);
        // Both branches set the typeface and the colour, so a recycled row loses an earlier
        // highlight.
        holder.name.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.name.setTextColor(ContextCompat.getColor(context, selected ? R.color.color_red_de2c2c : R.color.color_333333));
        holder.itemView.setOnClickListener(v -> {
            // Read at click time so the index is current after inserts or moves; NO_POSITION,
            // which a row being removed can report, is ignored.
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onDmItemClick(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    static class KeyViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        KeyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.subcategory);
        }
    }
}
