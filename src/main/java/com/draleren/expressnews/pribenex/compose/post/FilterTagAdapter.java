package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.List;

import ca.com.belvonor.android.R;
import app.filter.FilterItem;

/**
 * The filter chips of a search drawer (types, sellers …): one chip per item, drawn selected when
 * its id is among the selected ids. A tap goes to the item listener with the item.
 */
public class FilterTagAdapter extends BaseSubAdapter<FilterItem> {

    private final RecyclerView.LayoutManager layoutManager;
    private List<String> selectedIds = new ArrayList<>();

    public FilterTagAdapter(Context context, LayoutHelper layoutHelper, RecyclerView.LayoutManager layoutManager) {
        super(context, layoutHelper);
        this.layoutManager = layoutManager;
    }

    /** The ids drawn as selected (the caller's list, read at each bind). */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds != null ? selectedIds : new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        chip.setPadding(Math.round(10 * density), Math.round(5 * density), Math.round(10 * density), Math.round(5 * density));
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setBackgroundResource(R.drawable.bg_radius_dm_main_15dp);
        // the list's own item params (a flexbox list lays out only its own)
        chip.setLayoutParams(layoutManager.generateDefaultLayoutParams());
        return new RecyclerView.ViewHolder(chip) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilterItem item = data.get(position);
        TextView chip = (TextView) holder.itemView;
        chip.setText(item.num > 0 ? item.name + " (" + item.num + ")" : item.name);
        boolean selected = item.id != null && selectedIds.contains(item.id);
        chip.setSelected(selected);
        chip.setTextColor(context.getResources().getColor(selected ? R.color.dm_main : R.color.text_color_33));
        chip.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(holder.getBindingAdapterPosition(), item);
            }
        });
    }
}
