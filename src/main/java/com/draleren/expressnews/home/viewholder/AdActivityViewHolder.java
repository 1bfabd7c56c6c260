package com.draleren.expressnews.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.MNoScrollGridView;

/**
 * An activity/ad row of the home deal list: its title and a non-scrolling grid of the ad's images.
 */
public class AdActivityViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final MNoScrollGridView imageGrid;

    public AdActivityViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_title);
        imageGrid = itemView.findViewById(R.id.grid_view);
    }
}
