/*
 * Draws one full-width 8dp band in the background color as a gap between sections. It counts as a
 * row only while hidden is false. The constructor sets hidden to true, so there is no row until
 * that flag is cleared.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import ca.com.belvonor.android.R;

/**
 * A divider between two sections: one thin grey row while shown. It starts hidden; setHidden(true, …)
 * turns it on.
 */
public class LineSubAdapter extends BaseSubAdapter<Object> {

    public LineSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        hidden = true;
    }

    @Override
    public int getItemCount() {
        return hidden ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View line = new View(context);
        // At density 2.5 the band is round(20) = 20 px tall.
        int height = Math.round(8 * context.getResources().getDisplayMetrics().density);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        line.setBackgroundColor(context.getResources().getColor(R.color.dm_bg));
        return new RecyclerView.ViewHolder(line) {
        };
    }

    /**
     * There is nothing to bind, because the band has no data and no listener.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
