/*
 * Lays out one section of a vlayout list with up to three kinds of rows: a title row first when
 * showTitle is on and the title item has text, one row per data item, and a last more row when
 * showMore is on. A position maps to a data index by subtracting the title row. An empty data list
 * gives no rows at all. Data rows are inflated from listitem_sub_mention_item and filled by
 * bindItem, which a subclass can override; title and more rows are text views built in code. A tap
 * on a data row goes through onItemClicked.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.mb.library.ui.adapter.BaseSubAdapter;

import brand.HotTagItem;
import ca.com.belvonor.android.R;
import model.HistoryTagItem;

/**
 * A section of tags in a vlayout list: an optional title row (the title item's text), one row per
 * tag (logo, title and a count line) and, when asked, a "more" row at the end. A tag row tap goes
 * to both item listeners with the tag; the "more" row to the more listener.
 */
public class HotTagSubAdapter<T> extends BaseSubAdapter<T> {

    protected static final int TYPE_TAG = 19;
    protected static final int TYPE_TITLE = 24;
    protected static final int TYPE_MORE = 25;

    protected HistoryTagItem header;
    private boolean showTitle = true;
    private boolean showMore;
    private View.OnClickListener onMoreClickListener;

    public HotTagSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setTitleItem(HistoryTagItem header) {
        this.header = header;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        this.onMoreClickListener = listener;
    }

    protected boolean isTitleVisible() {
        // All three conditions must hold. A null header or empty text hides the title row even
        // with showTitle on, and this also keeps onBindViewHolder from reading text from a null
        // header.
        return showTitle && header != null && !TextUtils.isEmpty(header.text);
    }

    private int titleCount() {
        return isTitleVisible() ? 1 : 0;
    }

    /**
     * Returns null instead of throwing for any index outside the data, so a bad position leaves
     * the row unbound.
     */
    protected Object getItemAt(int index) {
        if (data == null || index < 0 || index >= data.size()) {
            return null;
        }
        return data.get(index);
    }

    @Override
    public int getItemCount() {
        int n = super.getItemCount();
        if (n == 0) {
            return 0;
        }
        // Example: 3 tags, a visible title and showMore on give 3 + 1 + 1 = 5 rows. With 0 tags
        // the count is 0 whatever the flags are.
        return n + titleCount() + (showMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < titleCount()) {
            return TYPE_TITLE;
        }
        // The more row is always the last position. In the 5-row example, position 0 is the title,
        // positions 1 to 3 are tags and position 4 is the more row.
        if (showMore && position == getItemCount() - 1) {
            return TYPE_MORE;
        }
        return TYPE_TAG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(context, parent);
        }
        if (viewType == TYPE_MORE) {
            TitleViewHolder more = new TitleViewHolder(context, parent);
            // The more row reuses the title holder with a fixed label in the main color. That text
            // is set here once, when the holder is created, not on bind.
            more.titleView.setText("查看更多");
            more.titleView.setTextColor(context.getResources().getColor(R.color.dm_main));
            return more;
        }
        return new HotTagViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_sub_mention_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            ((TitleViewHolder) holder).titleView.setText(header.text);
            return;
        }
        if (viewType == TYPE_MORE) {
            // Only the click listener is set on bind, because a more holder already has its label
            // from creation.
            holder.itemView.setOnClickListener(onMoreClickListener);
            return;
        }
        // With a visible title, position 1 maps to data index 0; without a title, position 0 does.
        final int index = position - titleCount();
        final Object item = getItemAt(index);
        // A null item, or a holder of another kind, gets no binding and no new click listener.
        if (item == null || !(holder instanceof HotTagViewHolder)) {
            return;
        }
        bindItem(item, (HotTagViewHolder) holder);
        // The lambda keeps the data index, not the adapter position, so listeners get an index
        // into data.
        holder.itemView.setOnClickListener(v -> onItemClicked(index, item, v));
    }

    /** A tap on an item row: the tracker and both item listeners are told. */
    protected void onItemClicked(int index, Object item, View view) {
        // The order is the tracker, then the listener taking the index and item, then the one that
        // also gets the view. Each is skipped when it is null.
        if (trackerListener != null) {
            trackerListener.onItemClick(index);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onSubItemClick(index, item);
        }
        if (onItemClick2Listener != null) {
            onItemClick2Listener.onSubItemViewClick(index, item, view);
        }
    }

    /** Fills the row of one item; a tag shows its logo, title and post count. */
    protected void bindItem(Object item, HotTagViewHolder holder) {
        // An item that is not a HotTagItem shows its String.valueOf text with the default icon.
        // Its count line is hidden because the count is 0 and there is no format.
        if (item instanceof HotTagItem) {
            HotTagItem tag = (HotTagItem) item;
            bindTag(tag.getLogoUrl(), tag.getTitle(), tag.getPostNum(), "%s篇晒货", R.drawable.search_tag_brands, holder);
        } else {
            bindTag(null, String.valueOf(item), 0, null, R.drawable.search_tag_brands, holder);
        }
    }

    /**
     * Fills a tag row: the logo (or the icon when there is none), the title, and the count put
     * into format's "%s" (the line is hidden for a count of 0 or no format).
     */
    protected void bindTag(String logoUrl, String title, int count, String format, int iconRes, HotTagViewHolder holder) {
        if (holder.imageView != null) {
            // A logo URL loads through Glide with the icon as the placeholder; with no URL the
            // icon is set directly.
            if (!TextUtils.isEmpty(logoUrl)) {
                Glide.with(context).load(logoUrl).placeholder(iconRes).into(holder.imageView);
            } else {
                holder.imageView.setImageResource(iconRes);
            }
        }
        holder.titleView.setText(title);
        if (holder.subtitleView != null) {
            if (count > 0 && format != null) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                // With the tag format, a count of 12 goes where %s stands, and String.format
                // writes the int as text.
                holder.subtitleView.setText(String.format(format, count));
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }
        }
        if (holder.checkView != null) {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    /** The title row: one grey text line. */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TitleViewHolder(Context context, ViewGroup parent) {
            // The view is made by a static helper because super must run before any field is
            // assigned. The parent argument is not used.
            super(createTitleView(context));
            titleView = (TextView) itemView;
        }

        private static TextView createTitleView(Context context) {
            TextView text = new TextView(context);
            int pad = Math.round(15 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad / 2, pad, pad / 2);
            text.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setTextColor(Color.GRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            return text;
        }
    }

    /** A tag row of listitem_sub_mention_item. */
    public static class HotTagViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView subtitleView;
        public final View checkView;

        public HotTagViewHolder(View itemView) {
            super(itemView);
            // An id missing from the inflated layout leaves its field null. bindTag checks the
            // image, subtitle and check views for null, but it needs the title view to exist.
            imageView = itemView.findViewById(R.id.item_image);
            titleView = itemView.findViewById(R.id.item_title);
            subtitleView = itemView.findViewById(R.id.item_subtitle);
            checkView = itemView.findViewById(R.id.item_check);
        }
    }
}
