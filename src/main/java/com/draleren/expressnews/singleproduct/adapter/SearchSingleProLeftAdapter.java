/*
 * Shows a list of category rows in a RecyclerView and highlights the row whose id equals
 * selectedId. The owner fills the rows with setItems, sets the selected id with setSelectedId and
 * then calls a notify method itself, because neither setter redraws anything. Each bind compares
 * the row's id with the selected id, so the highlight follows the id even if the rows are
 * reordered. A tap reports the row's position at the moment of the tap.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.discover.CategoryItem;
import ca.com.belvonor.android.R;
import listener.OnItemClickListener;

/**
 * The left-hand category list of a two-pane search: one row per category, the row whose id is selected shown
 * highlighted; a tap reports the row's position.
 */
public class SearchSingleProLeftAdapter extends RecyclerView.Adapter<SearchSingleProLeftAdapter.LeftViewHolder> {
    private final Context context;
    /**
     * The adapter's own copy: setItems copies into it, so later changes to the caller's list are
     * not seen.
     */
    private final List<CategoryItem> items = new ArrayList<>();
    /**
     * Compared through TextUtils.equals, so a null selectedId matches a non-null row whose id is
     * also null.
     */
    private String selectedId;
    private OnItemClickListener listener;

    public SearchSingleProLeftAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows (a null list empties the list); call notifyDataSetChanged afterwards. */
    public void setItems(List<CategoryItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    /**
     * Only stores the id; rows already on screen keep their look until the adapter is notified.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setOnItemCklickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public LeftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_single_pro_left, parent, false);
        return new LeftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeftViewHolder holder, int position) {
        CategoryItem item = items.get(position);
        // A null row is never selected and shows an empty name.
        boolean selected = item != null && TextUtils.equals(selectedId, item.getId());
        holder.nameText.setText(item != null ? item.getName() : "");
        // Selected state, typeface and background are set in both branches because holders are
        // recycled; leaving one unset would carry an earlier row's highlight onto this one.
        holder.nameText.setSelected(selected);
        holder.nameText.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.nameText.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#f5f5f5"));
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not captured at bind time, so a row
            // shifted since the bind still reports where it is now; NO_POSITION (row being removed
            // or list pending update) is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class LeftViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        LeftViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
        }
    }
}
