/*
 * Holds the three views of a comment_related_item_all row so a RecyclerView adapter can bind them
 * through public fields without repeated lookups. A field stays null if its id is absent from the
 * inflated layout.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

public class CmtDetailRelatedAllViewHolder extends RecyclerView.ViewHolder {

    public View mainLayout;
    public TextView contentText;
    public View bottomLine;

    public CmtDetailRelatedAllViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout parameters.
        this(LayoutInflater.from(context).inflate(R.layout.comment_related_item_all, parent, false));
    }

    public CmtDetailRelatedAllViewHolder(View itemView) {
        super(itemView);

        mainLayout = itemView.findViewById(R.id.main_layout);
        contentText = itemView.findViewById(R.id.item_content);
        bottomLine = itemView.findViewById(R.id.item_bottom_line);
    }
}
