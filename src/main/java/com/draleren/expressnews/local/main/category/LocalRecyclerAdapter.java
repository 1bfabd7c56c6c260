/*
 * Shows one row per ContentItem plus one footer row at the end, all built in code. getItemCount
 * adds the footer to the item count, and getItemViewType marks the position after the last item as
 * the footer. onBindViewHolder either fills a row through bindItem or fills the footer and may
 * start a load-more. The caller drives hasMore and loadingMore through the setters; the adapter
 * sets loadingMore itself when it asks for the next page.
 */
package com.draleren.expressnews.local.main.category;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.util.ArrayList;

import app.image.GlideImageLoader;
import display.DensityUtils;
import footer.FooterData;
import footer.LoadMoreListener;

/**
 * The rows of a local list (businesses, local deals, guides …) and a footer. The footer shows the footer text
 * ("loading…", "no data") and, while more pages exist and none is loading, asks the load-more listener for the
 * next page once it comes into view. A tap on a row goes to the item click listener with the row's position.
 */
public class LocalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final Activity activity;
    /**
     * Kept as given rather than copied; null counts as zero items.
     */
    private ArrayList<ContentItem> items;
    /**
     * The footer bind sets this to true when it asks for more. No further request is made until
     * the caller calls setLoadingMore(false).
     */
    private boolean loadingMore;
    private boolean hasMore;
    private boolean sceneList;
    private int itemStyle;
    /**
     * Used as the footer text whenever footerData has no footerInfo.
     */
    private String footerText = "";
    private FooterData footerData;
    private LoadMoreListener onLoadMoreListener;
    private AdapterView.OnItemClickListener onItemClickListener;

    public LocalRecyclerAdapter(Activity activity, ArrayList<ContentItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setData(ArrayList<ContentItem> items) {
        this.items = items;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** Scene lists show the business's distance under its name. */
    public void setSceneList(boolean sceneList) {
        this.sceneList = sceneList;
    }

    /** 0: rows with a picture on the left; any other style: text rows. */
    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setFooterData(FooterData footerData) {
        this.footerData = footerData;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private int itemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, so even an empty or null list has one row.
        return itemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to itemCount-1 are items and position itemCount is the footer; with 5 items,
        // position 5 is the footer.
        return position < itemCount() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(activity);
            footer.setGravity(Gravity.CENTER);
            footer.setTextSize(13);
            // Opaque grey, given as an ARGB int.
            footer.setTextColor(0xff999999);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(48)));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtils.dp2px(12);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // ItemHolder adds its own image and text children to this row.
        return new ItemHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            bindItem((ItemHolder) holder, items.get(position), position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        // footerData's footerInfo, when not empty, wins over footerText.
        footer.setText(footerData != null && !TextUtils.isEmpty(footerData.footerInfo) ? footerData.footerInfo : footerText);
        // The background changes only when footerData names a resource.
        if (footerData != null && footerData.backgroundRes != 0) {
            footer.setBackgroundResource(footerData.backgroundRes);
        }
        // Binding the footer means it is coming into view. With hasMore true, loadingMore false,
        // 20 items and a listener, the first bind sets loadingMore and calls onLoadMore once, and
        // later binds do nothing until loadingMore is cleared.
        if (hasMore && !loadingMore && itemCount() > 0 && onLoadMoreListener != null) {
            // Set before the call, so a re-bind of the footer during onLoadMore does not ask a
            // second time.
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    private void bindItem(ItemHolder holder, ContentItem item, int position) {
        String title = item.getCustomTitle();
        String image = item.getCustomImages() != null && !item.getCustomImages().isEmpty()
                ? item.getCustomImages().get(0) : null;
        String subtitle = null;
        // Business: the custom title, else the name, else the English name; the logo when there is
        // no custom image; the address as the subtitle.
        if (ContentItem.LOCAL_BUSINESS.equals(item.getType())) {
            DealVenue venue = item.getBusiness();
            if (venue != null) {
                if (TextUtils.isEmpty(title)) {
                    title = !TextUtils.isEmpty(venue.getName()) ? venue.getName() : venue.getNameEn();
                }
                if (image == null) {
                    image = venue.getLogo();
                }
                subtitle = venue.getAddress();
                // In scene lists the distance goes before the address, e.g. "D  A", or stands
                // alone when the address is empty.
                if (sceneList && !TextUtils.isEmpty(venue.getDistance())) {
                    subtitle = TextUtils.isEmpty(venue.getAddress()) ? venue.getDistance()
                            : venue.getDistance() + "  " + venue.getAddress();
                }
            }
        } else if (ContentItem.LOCAL.equals(item.getType())) {
            // Local deals show their short description as the subtitle.
            LocalDeal deal = item.getLocalDeal();
            if (deal != null) {
                if (TextUtils.isEmpty(title)) {
                    title = deal.title;
                }
                if (image == null) {
                    image = deal.imgUrl;
                }
                subtitle = deal.shortDesc;
            }
        } else {
            // Any other type takes only the article title; its picture can come only from the
            // custom images, and the subtitle stays empty.
            ShoppingGuideItem article = item.getArticle();
            if (article != null && TextUtils.isEmpty(title)) {
                title = article.getTitle();
            }
        }
        holder.titleView.setText(title);
        holder.subtitleView.setText(subtitle);
        holder.subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        // Only style 0 shows pictures, and only for a non-empty URL; otherwise the image is hidden
        // and the text column takes the row.
        if (itemStyle == 0 && !TextUtils.isEmpty(image)) {
            holder.imageView.setVisibility(View.VISIBLE);
            GlideImageLoader.loadIntoContext(activity, 0, holder.imageView, image);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The listener gets no parent view, and the bind-time position as both the
                // position and the id.
                onItemClickListener.onItemClick(null, v, position, position);
            }
        });
    }

    /**
     * Builds the row's children in code: a 72 dp square image, then a vertical column with a title
     * of at most two lines ending in an ellipsis and a small grey subtitle.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;
        final TextView subtitleView;

        ItemHolder(LinearLayout row) {
            super(row);
            // The cast holds because onCreateViewHolder builds each row with the adapter's
            // Activity as its context.
            Activity context = (Activity) row.getContext();
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = DensityUtils.dp2px(72);
            row.addView(imageView, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(DensityUtils.dp2px(12), 0, 0, 0);
            titleView = new TextView(context);
            titleView.setTextSize(15);
            titleView.setTextColor(0xff333333);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(titleView);
            subtitleView = new TextView(context);
            subtitleView.setTextSize(12);
            subtitleView.setTextColor(0xff999999);
            texts.addView(subtitleView);
            // Zero width with weight 1 lets the text column take all the width left after the
            // image.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
