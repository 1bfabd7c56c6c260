/*
 * Shows zero or one row. setText stores the text and redraws, and getItemCount decides from the
 * base class's hidden flag and the text whether the row exists. Binding sets the text and picks
 * full or half opacity from the fixed bottom flag.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

/**
 * The one-row text section of a deal collection: a paragraph of the collection's description.
 * An empty text hides the row. bottom marks text in the expired block, shown dimmed like its
 * title (CollectionTitleAdapter).
 */
public class TextAdapter extends BaseSubAdapter<Object> {
    /**
     * Fixed at construction. true dims the row to half opacity.
     */
    private final boolean bottom;
    private String text;

    public TextAdapter(Context context, LayoutHelper layoutHelper, boolean bottom) {
        super(context, layoutHelper);
        this.bottom = bottom;
    }

    public void setText(String text) {
        this.text = text;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // hidden removes the row even when there is text. A null or empty text also gives 0 rows,
        // so no empty paragraph is laid out.
        return hidden || TextUtils.isEmpty(text) ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection_text, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textHolder = (TextViewHolder) holder;
        textHolder.text.setText(text);
        // The opacity is set on every bind, not left at its default, so a reused holder always
        // matches this adapter's flag.
        textHolder.text.setAlpha(bottom ? 0.5f : 1f);
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.collection_text);
        }
    }
}
