package com.draleren.expressnews.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder of the vlayout sub-adapters (BaseSubAdapter and its subclasses): a plain holder of
 * the row view, which row holders with their own views extend.
 */
public class BaseSubViewHolder extends RecyclerView.ViewHolder {

    public BaseSubViewHolder(View itemView) {
        super(itemView);
    }
}
