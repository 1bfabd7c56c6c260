/*
 * Inflates the more-comments row and keeps its three views in public fields for the binding code
 * to set or hide.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/** The "see all hot comments" row under a comment group. */
public class CmtGroupMoreViewHolder extends RecyclerView.ViewHolder {

    public View mainLayout;
    public TextView contentText;
    public View bottomLine;

    /**
     * The row is inflated against the parent for its layout parameters but left unattached for
     * RecyclerView to add.
     */
    public CmtGroupMoreViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.comment_group_item_more, parent, false));
    }

    public CmtGroupMoreViewHolder(View itemView) {
        super(itemView);

        // These ids are the same as those of the group's all-comments row, so both holders expose
        // the same three views.
        mainLayout = itemView.findViewById(R.id.main_layout);
        contentText = itemView.findViewById(R.id.item_content);
        bottomLine = itemView.findViewById(R.id.item_bottom_line);
    }
}
