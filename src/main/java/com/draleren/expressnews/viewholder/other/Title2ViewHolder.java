package com.draleren.expressnews.viewholder.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/**
 * A section title row of a list: the title and an arrow that shows the section leads on.
 */
public class Title2ViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final ImageView arrowView;

    public Title2ViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.title2_item, parent, false));
        titleView = itemView.findViewById(R.id.title);
        arrowView = itemView.findViewById(R.id.arrow);
    }
}
