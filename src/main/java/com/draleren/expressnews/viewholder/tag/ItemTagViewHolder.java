package com.draleren.expressnews.viewholder.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/** A tag or topic card: its picture and its name (layout topic_grid_list_item). */
public class ItemTagViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final TextView titleView;

    public ItemTagViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.topic_grid_list_item, parent, false));
    }

    public ItemTagViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.item_image);
        titleView = itemView.findViewById(R.id.item_title);
    }
}
