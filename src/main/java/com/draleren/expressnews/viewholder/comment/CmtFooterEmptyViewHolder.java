/*
 * Caches the tip text and write-comment button of an empty comment-footer row; the context
 * constructor inflates the layout and delegates to the view constructor, which looks both views up
 * once.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.com.belvonor.android.R;

public class CmtFooterEmptyViewHolder extends RecyclerView.ViewHolder{

    public TextView mEmptyTips;
    public TextView mBtnWrite;

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself; the parent only
     * supplies layout params.
     */
    public CmtFooterEmptyViewHolder(Context context, ViewGroup mParent) {
        this(LayoutInflater.from(context).inflate(R.layout.comment_item_footer_empty_in_detail, mParent, false));
    }


    public CmtFooterEmptyViewHolder(View itemView) {
        super(itemView);
        mEmptyTips = (TextView) itemView.findViewById(R.id.tx_empty_tips);
        mBtnWrite = (TextView) itemView.findViewById(R.id.btn_write_comment);
    }
}
