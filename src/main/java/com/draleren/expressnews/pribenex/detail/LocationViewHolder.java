package com.draleren.expressnews.pribenex.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/** A row of a place list (listitem_sub_mention_item): the place's name, its address and a check mark when chosen. */
public class LocationViewHolder extends RecyclerView.ViewHolder {

    public final View contentLayout;
    public final TextView nameText;
    public final TextView addressText;
    public final ImageView checkView;

    public LocationViewHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.content_layout);
        nameText = itemView.findViewById(R.id.item_title);
        addressText = itemView.findViewById(R.id.item_subtitle);
        checkView = itemView.findViewById(R.id.item_check);
    }
}
