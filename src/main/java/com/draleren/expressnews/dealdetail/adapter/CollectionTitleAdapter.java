/*
 * Holds the text of one title row and draws it into item_collection_title. getItemCount gives one
 * row only when a title is set and the section is not hidden. onBindViewHolder fades the title to
 * half opacity for the bottom variant, shows the description only when it is non-empty, and shows
 * the "see all" link only when showMore is on and a scheme is set. Each of the three setters
 * replaces the title and redraws the row. A tap on the link goes through onMoreClick, which first
 * tells the item click listener and then opens the scheme.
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

import app.deeplink.DeepLinkRouter;
import scheme.Scheme;

/**
 * The one-row section title of a deal collection: a plain title, a category title with its
 * description, or a title with a "see all" link that opens a scheme. An empty title hides the
 * row. bottom marks the title above the expired deals; showMore shows the "see all" link.
 */
public class CollectionTitleAdapter extends BaseSubAdapter<Object> {
    private final boolean bottom;
    private final boolean showMore;
    private String title;
    private String description;
    private Scheme scheme;

    public CollectionTitleAdapter(Context context, LayoutHelper layoutHelper) {
        this(context, layoutHelper, false, false);
    }

    public CollectionTitleAdapter(Context context, LayoutHelper layoutHelper, boolean bottom, boolean showMore) {
        super(context, layoutHelper);
        this.bottom = bottom;
        this.showMore = showMore;
    }

    /**
     * Also resets the description and scheme, so a plain title never keeps a link or a description
     * from an earlier call.
     */
    public void setTitle(String title) {
        this.title = title;
        this.description = null;
        this.scheme = null;
        notifyDataSetChanged();
    }

    /**
     * Leaves the scheme as it was; only setTitle clears it.
     */
    public void setCategoryTitle(String title, String description) {
        this.title = title;
        this.description = description;
        notifyDataSetChanged();
    }

    /**
     * Leaves the description as it was, so a description set by an earlier call still shows under
     * this title.
     */
    public void setTitleWithScheme(String title, Scheme scheme) {
        this.title = title;
        this.scheme = scheme;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and "" both count as empty, so either gives zero rows.
        return hidden || TextUtils.isEmpty(title) ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleHolder = (TitleViewHolder) holder;
        titleHolder.title.setText(title);
        titleHolder.title.setAlpha(bottom ? 0.5f : 1f);
        titleHolder.description.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        titleHolder.description.setText(description);
        boolean more = showMore && scheme != null;
        titleHolder.more.setVisibility(more ? View.VISIBLE : View.GONE);
        // With no link the click listener is set to null, so a recycled view never keeps a click
        // from an earlier bind; the lambda keeps the position this row was bound at.
        titleHolder.more.setOnClickListener(more ? v -> onMoreClick(position) : null);
    }

    /**
     * The listener sees the click before the scheme opens, and the scheme opens even when no
     * listener is set.
     */
    private void onMoreClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onSubItemClick(position, scheme);
        }
        DeepLinkRouter.openSchemeLink(context, scheme);
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final TextView more;

        TitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.collection_title_text);
            description = itemView.findViewById(R.id.collection_title_desc);
            more = itemView.findViewById(R.id.collection_title_more);
        }
    }
}
