/*
 * Minimal RecyclerView holder that only wraps its item view; its protected constructor leaves
 * creation to subclasses or this package.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpDetailItemViewHolder extends RecyclerView.ViewHolder {

    protected SpDetailItemViewHolder(View itemView) {
        super(itemView);
    }
}
