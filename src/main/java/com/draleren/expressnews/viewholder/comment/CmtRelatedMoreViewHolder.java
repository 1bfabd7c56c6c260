/*
 * Holds the three views of a comment_related_item_footer row for a RecyclerView adapter, looked up
 * once so binding reaches them through public fields. It uses the same ids as the
 * comment_related_item_all holder, so both layouts must define them or the fields stay null.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

public class CmtRelatedMoreViewHolder extends RecyclerView.ViewHolder {

    public View mainLayout;
    public TextView contentText;
    public View bottomLine;

    public CmtRelatedMoreViewHolder(Context context, ViewGroup parent) {
        // Inflated against the parent for layout parameters but not attached, since RecyclerView
        // attaches rows itself.
        this(LayoutInflater.from(context).inflate(R.layout.comment_related_item_footer, parent, false));
    }

    public CmtRelatedMoreViewHolder(View itemView) {
        super(itemView);

        mainLayout = itemView.findViewById(R.id.main_layout);
        contentText = itemView.findViewById(R.id.item_content);
        bottomLine = itemView.findViewById(R.id.item_bottom_line);
    }
}
