/*
 * Every position uses the single guide view type, so onCreateViewHolder inflates
 * item_search_guide_v2 for all rows. Binding reads data directly at the adapter position, hides an
 * empty summary, and builds the author line from the author's name and the view count.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.model.UserProfile;
import ca.com.belvonor.android.R;

/**
 * One row per guide article of a list (search results, a venue's cases): title, summary, and the
 * author with the view count. A tap goes to the item click listener with the article.
 */
public class SearchGuideV2Adapter extends BaseSubAdapter<ShoppingGuideItem> {

    private static final int TYPE_GUIDE = 31;

    public SearchGuideV2Adapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(int position) {
        // The one view type here, so the super fallback in onCreateViewHolder is reached only for
        // other types.
        return TYPE_GUIDE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GUIDE) {
            return new GuideViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_guide_v2, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Any other holder type is left unbound.
        if (!(viewHolder instanceof GuideViewHolder)) {
            return;
        }
        GuideViewHolder holder = (GuideViewHolder) viewHolder;
        ShoppingGuideItem item = data.get(position);
        holder.title.setText(item.getTitle());
        String description = item.getDescription();
        holder.description.setText(description);
        // A null or empty summary hides its view, so no blank gap remains.
        holder.description.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        UserProfile author = item.getAuthor();
        // A missing author, or an author without a name, gives an empty name.
        String authorName = author != null && author.getName() != null ? author.getName() : "";
        // Example: a view count of 120 appends two spaces, "120" and the 浏览 suffix. A count of 0
        // or less shows the name alone.
        holder.author.setText(item.getViewNum() > 0 ? authorName + "  " + item.getViewNum() + "浏览" : authorName);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                int index = position;
                // Re-reads data at the bound position and falls back to the bound item when that
                // position is now out of range.
                onItemClickListener.onSubItemClick(index, index >= 0 && index < data.size() ? data.get(index) : item);
            }
        });
    }

    static class GuideViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final TextView author;

        GuideViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            description = itemView.findViewById(R.id.tv_description);
            author = itemView.findViewById(R.id.tv_author);
        }
    }
}
