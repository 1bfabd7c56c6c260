package com.draleren.expressnews.home.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/**
 * A product-subject ad row of a list: its title and a horizontal strip of the subject's products.
 */
public class DealHomeListAdSpSubjectAdViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final RecyclerView recyclerView;

    public DealHomeListAdSpSubjectAdViewHolder(Context context, View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_group_title);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }
}
