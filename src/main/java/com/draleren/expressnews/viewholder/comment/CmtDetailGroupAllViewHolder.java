/*
 * Inflates the row that opens a group's comments and keeps its three views in public fields, which
 * the binding code fills in or hides.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/** The row on a detail page that opens all comments of a group. */
public class CmtDetailGroupAllViewHolder extends RecyclerView.ViewHolder {

    public View mainLayout;
    public TextView contentText;
    public View bottomLine;

    /**
     * Passes the parent only for layout parameters; the row is not attached, since RecyclerView
     * adds it itself.
     */
    public CmtDetailGroupAllViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.comment_detail_group_item_all, parent, false));
    }

    public CmtDetailGroupAllViewHolder(View itemView) {
        super(itemView);

        // Looked up once here, so binding a recycled row needs no further searches.
        mainLayout = itemView.findViewById(R.id.main_layout);
        contentText = itemView.findViewById(R.id.item_content);
        bottomLine = itemView.findViewById(R.id.item_bottom_line);
    }
}
