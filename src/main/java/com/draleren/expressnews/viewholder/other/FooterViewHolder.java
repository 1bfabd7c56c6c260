package com.draleren.expressnews.viewholder.other;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.DmFooterLoadView;

/**
 * The loading footer row of a vlayout list (FooterLoadingSubAdapter): the row is a DmFooterLoadView
 * as wide as the list.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    public final DmFooterLoadView footerLoadView;

    public FooterViewHolder(Context context, ViewGroup parent) {
        super(new DmFooterLoadView(context));
        footerLoadView = (DmFooterLoadView) itemView;
        footerLoadView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
