/*
 * Shows each keyword tag in the adapter's data as one padded, full-width text row built in code,
 * with no layout file. A tap on a row goes to whichever of the two item listeners are set: first
 * the one taking the position and tag, then the one that also gets the tapped view.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.tag.KeywordTag;
import ca.com.belvonor.android.R;

/**
 * The section that offers the typed keyword as a new custom tag: one row per tag ("# keyword").
 * A tap goes to both item listeners with the tag.
 */
public class CustomTagSubAdapter extends BaseSubAdapter<KeywordTag> {

    public CustomTagSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // The padding is 15dp in pixels. At density 2 that is 30 px on each side and 30 * 2 / 3 =
        // 20 px top and bottom; integer division drops any remainder.
        int pad = Math.round(15 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad * 2 / 3, pad, pad * 2 / 3);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(context.getResources().getColor(R.color.text_color_33));
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the tag at the bound position, so the position must lie inside the data list. The
        // click lambda below keeps this same position and tag.
        final KeywordTag tag = data.get(position);
        ((TextView) holder.itemView).setText("添加自定义标签  # " + tag.getTitle());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(position, tag);
            }
            if (onItemClick2Listener != null) {
                onItemClick2Listener.onSubItemViewClick(position, tag, v);
            }
        });
    }
}
