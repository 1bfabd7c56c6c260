/*
 * Holds the five views of one product cell, found by id once when the cell is inflated, for the
 * strip adapter that binds product data into them.
 */
package com.draleren.expressnews.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/**
 * One product cell of a product strip: picture, title, price, original price and store.
 */
public class ProductViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView price;
    public TextView originalPrice;
    public TextView store;

    /**
     * Any id missing from the cell's layout leaves its field null, so binding code must check
     * before using it.
     */
    public ProductViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.product_vh_image);
        title = itemView.findViewById(R.id.product_vh_title);
        price = itemView.findViewById(R.id.product_vh_price);
        originalPrice = itemView.findViewById(R.id.product_vh_original_price);
        store = itemView.findViewById(R.id.product_vh_store);
    }
}
