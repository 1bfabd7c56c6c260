/*
 * Caches the views of a comment-section header row, such as its heading, comment total and divider
 * lines. The context constructor inflates the row without attaching it and delegates to the view
 * constructor. That constructor resolves the views once, so an adapter can set them on each bind
 * without repeated lookups.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

public class CmtHeaderViewHolder extends RecyclerView.ViewHolder{

    public RelativeLayout mHeaderRelativeLayout;
    public TextView mHeaderText;//dealmoon评论
    public TextView mHeaderTotal;//评论总数
    public View mTopLine;
    public View mTopDiv;

    public CmtHeaderViewHolder(Context context, ViewGroup mParent) {
        this(LayoutInflater.from(context).inflate(R.layout.detail_local_group_item_layout, mParent, false));
    }

    public CmtHeaderViewHolder(View itemView) {
        super(itemView);
        mHeaderRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.head_listhead);
        mHeaderText = (TextView) itemView.findViewById(R.id.belvonor_command_text);
        mHeaderTotal = (TextView) itemView.findViewById(R.id.news_command_num);
        mTopLine = itemView.findViewById(R.id.top_line);
        mTopDiv = itemView.findViewById(R.id.line_high);
    }
}
