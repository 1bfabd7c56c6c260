/*
 * Lists appeal-type strings as rows, marks the row at the given position as selected, and reports
 * each tap through an ItemClickListener with the row's position and text. The selected position is
 * fixed at construction, and tapping a row does not change it in this class.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import java.util.ArrayList;

import listener.ItemClickListener;

public class DisclosureAppealTypesRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> items;

    /**
     * Index of the highlighted row; a value outside 0 to size-1, such as -1, highlights nothing.
     */
    private int selectedPosition;

    private LayoutInflater inflater;

    private ItemClickListener itemClickListener;

    public DisclosureAppealTypesRVAdapter(Context context, ArrayList<String> items, int selectedPosition) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Does nothing until setOnItemClickListener has been called.
     */
    private void onItemClick(int position, View view) {
        if(itemClickListener != null) {
            itemClickListener.onItemClick(position, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        AppealTypesViewHolder holder = (AppealTypesViewHolder) viewHolder;
        holder.label.setText(items.get(position));
        // Selection is set on every bind in both directions, so a recycled view that was selected
        // in another row gets cleared.
        holder.label.setSelected(position == selectedPosition);

        // The handler captures the position from this bind and is replaced each time the row is
        // bound again.
        holder.itemView.setOnClickListener(v-> onItemClick(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_disclosure_appeal_types_layout, parent, false);
        return new AppealTypesViewHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class AppealTypesViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public AppealTypesViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.item_tv);
        }
    }
}
