/*
 * Caches the single footer text view of a comment list's "more" row; the context constructor
 * inflates the row and delegates to the view constructor, which does the lookup.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.com.belvonor.android.R;

public class CmtFooterMoreViewHolder extends RecyclerView.ViewHolder{

    public TextView mFooterInfo;

    public CmtFooterMoreViewHolder(Context context, ViewGroup mParent) {
        this(LayoutInflater.from(context).inflate(R.layout.comment_item_footer_more_in_detail, mParent, false));
    }


    public CmtFooterMoreViewHolder(View itemView) {
        super(itemView);
        // Null if the inflated layout has no view with this id.
        mFooterInfo = (TextView) itemView.findViewById(R.id.afoottext);
    }
}
