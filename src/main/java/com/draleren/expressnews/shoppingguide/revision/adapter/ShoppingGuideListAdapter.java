/*
 * Lays out one vlayout section over the guide list it is handed, adding a title row in front only
 * when both a header and at least one article are present. Every position past the title is
 * shifted by headerCount() to an index in the list. Binding builds each row's meta line from the
 * channel name, the author, and either the publish date or the view count, according to itemStyle,
 * showChannel and the divider flag. The setters only store values, so a change made after rows are
 * bound shows once those rows are bound again.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.time.DateTimeUtil;

import java.util.List;

import app.model.UserProfile;
import ca.com.belvonor.android.R;
import model.HistoryTagItem;

/**
 * The guide articles of a channel or of the recommend page, as a vlayout section: an optional
 * title row (setHeader), then one row per article (title, description, author with the view
 * count, or with the publish date in style 2). A tap on an article reports its index in the list
 * and the article to the item click listener.
 */
public class ShoppingGuideListAdapter extends BaseSubAdapter<ShoppingGuideItem> {

    /**
     * These values are kept apart from the recommend-channel section's 303 and 304.
     */
    private static final int TYPE_HEADER = 301;
    private static final int TYPE_GUIDE = 302;

    private HistoryTagItem header;
    /** 2 = newest first (shows the publish date), otherwise the view count. */
    private int itemStyle = 3;
    /**
     * Whether the article's channel name opens the meta line.
     */
    private boolean showChannel = true;
    private boolean showDivider = true;
    /** The source the list was opened from; handed on with the articles opened from it. */
    private String sourceId;

    /**
     * One article per full-width row by default.
     */
    public ShoppingGuideListAdapter(Context context, List<ShoppingGuideItem> guides) {
        this(context, guides, new LinearLayoutHelper());
    }

    public ShoppingGuideListAdapter(Context context, List<ShoppingGuideItem> guides, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.data = guides;
    }

    public void setHeader(HistoryTagItem header) {
        this.header = header;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    public void setShowChannel(boolean showChannel) {
        this.showChannel = showChannel;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    private int headerCount() {
        // The same rule as in RecommendChannelAdapter applies: the title row exists only with a
        // header and a non-empty list.
        return header != null && data != null && !data.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // 5 articles and a header give 6 positions; an empty list gives none, header or not.
        return count == 0 ? 0 : count + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_GUIDE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            TextView title = new TextView(context);
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding / 2);
            title.setTextSize(16);
            return new RecyclerView.ViewHolder(title) {
            };
        }
        // the row and a thin line under it (hidden when setShowDivider(false))
        android.widget.LinearLayout row = new android.widget.LinearLayout(context);
        row.setOrientation(android.widget.LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated with attachToRoot false, so the row takes its layout params from the vertical
        // LinearLayout.
        row.addView(LayoutInflater.from(context).inflate(R.layout.item_search_guide_v2, row, false));
        View divider = new View(context);
        divider.setBackgroundResource(R.color.common_divider);
        // One pixel high, as wide as the row.
        row.addView(divider, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return new GuideViewHolder(row, divider);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Anything that is not a GuideViewHolder can only be the title row built above.
        if (!(viewHolder instanceof GuideViewHolder)) {
            ((TextView) viewHolder.itemView).setText(header.text);
            return;
        }
        // With a header, position 1 reads article 0.
        int index = position - headerCount();
        ShoppingGuideItem item = data.get(index);
        GuideViewHolder holder = (GuideViewHolder) viewHolder;
        holder.title.setText(item.getTitle());
        String description = item.getDescription();
        holder.description.setText(description);
        holder.description.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        // Pieces are joined with two spaces and the result is trimmed. With no channel and no
        // author, style 3 and 120 views, the line is "120浏览" rather than one starting with spaces.
        StringBuilder line = new StringBuilder();
        if (showChannel && item.getCategory() != null && !TextUtils.isEmpty(item.getCategory().getName_ch())) {
            line.append(item.getCategory().getName_ch()).append("  ");
        }
        UserProfile author = item.getAuthor();
        if (author != null && author.getName() != null) {
            line.append(author.getName());
        }
        if (itemStyle == 2) {
            // A zero or negative time leaves the date out.
            if (item.getPublishedTime() > 0) {
                line.append("  ").append(DateTimeUtil.fromatTime(item.getPublishedTime(), "yyyy-MM-dd"));
            }
        } else if (item.getViewNum() > 0) {
            line.append("  ").append(item.getViewNum()).append("浏览");
        }
        holder.author.setText(line.toString().trim());
        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The reported index counts articles only, so it can be used directly on the list
                // passed to the constructor.
                onItemClickListener.onSubItemClick(index, item);
            }
        });
    }

    static class GuideViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final TextView author;
        final View divider;

        GuideViewHolder(View itemView, View divider) {
            super(itemView);
            this.divider = divider;
            title = itemView.findViewById(R.id.tv_title);
            description = itemView.findViewById(R.id.tv_description);
            author = itemView.findViewById(R.id.tv_author);
        }
    }
}
