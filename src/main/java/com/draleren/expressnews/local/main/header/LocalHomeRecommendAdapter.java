/*
 * A vlayout DelegateAdapter section that lists recommended local businesses followed by one
 * trailing "more" cell. Positions 0 to size-1 are business cells of view type 0, and the last
 * position is the more cell of type 1. Binding sets the margins, then fills logo, name and
 * discount for "local_business" items and blanks any other type. Taps open the item's scheme link
 * and report to the ItemClickListener, with -1 reserved for the more cell.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DiscountInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.belvonor.base.widget.FixedAspectRatioImageView;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import java.util.ArrayList;

import listener.ItemClickListener;

import display.DensityUtils;

public class LocalHomeRecommendAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ItemClickListener itemClickListener;
    private ArrayList<ContentItem> items;

    public LocalHomeRecommendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the more cell: 4 items give 5 positions, an empty list gives 1, which
        // is just the more cell, and a null list gives 0.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 items the count is 5, so only position 4 gets type 1 and positions 0 to 3 get
        // type 0.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            if (holder instanceof LocalHomeRCMoreHolder) {
                LocalHomeRCMoreHolder moreHolder = (LocalHomeRCMoreHolder) holder;
                int padding = DensityUtils.dpToPx(5.0F);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreHolder.container.getLayoutParams();
                // The more cell gets 5 dp on its right and bottom and nothing on its left.
                layoutParams.setMargins(0, 0, padding, padding);
                moreHolder.container.setOnClickListener(this::onMoreClick);
            }
        } else if (itemViewType == 0) {
            if (holder instanceof LocalHomeRecommendHolder) {
                LocalHomeRecommendHolder itemHolder = (LocalHomeRecommendHolder) holder;
                int padding = DensityUtils.dpToPx(5.0F);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemHolder.container.getLayoutParams();
                // Only the first card gets a 10 dp left margin to indent the row; every card gets
                // a 5 dp bottom margin.
                if (position == 0) {
                    lp.setMargins(padding * 2, 0, 0, padding);
                } else {
                    lp.setMargins(0, 0, 0, padding);
                }
                // Safe to index because position is below items.size() whenever the type is 0.
                ContentItem item = items.get(position);
                if (TextUtils.equals(item.getType(), "local_business")) {
                    DealVenue business = item.getBusiness();
                    String logoUrl = ImageUrls.getScaledUrl(business.getLogo(), 320, 320, 1);
                    GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, itemHolder.icon, logoUrl);
                    // Falls back to the English name when the main name is null or empty.
                    if (!TextUtils.isEmpty(business.getName())) {
                        itemHolder.titleView.setText(business.getName());
                    } else {
                        itemHolder.titleView.setText(business.getNameEn());
                    }

                    DiscountInfo discount = business.discount;
                    if (discount != null) {
                        itemHolder.descView.setText(discount.title);
                    } else {
                        // Cleared explicitly so a recycled holder does not keep the previous
                        // business's discount text.
                        itemHolder.descView.setText("");
                    }

                    itemHolder.container.setOnClickListener(v -> onItemClick(item, position, business, v));
                } else {
                    // Other content types reset every field and drop the click listener, so a
                    // reused holder shows no stale data and does nothing on tap.
                    itemHolder.icon.setImageResource(R.drawable.deal_placeholder);
                    itemHolder.titleView.setText("");
                    itemHolder.descView.setText("");
                    itemHolder.container.setOnClickListener(null);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the more layout; every other type gets the business card layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_local_home_recommend_item_more, parent, false);
            return new LocalHomeRCMoreHolder(itemView);
        }
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutRes(), parent, false);
        return new LocalHomeRecommendHolder(itemView);
    }

    public void setItems(ArrayList<ContentItem> items) {
        this.items = items;
    }

    private int getItemLayoutRes() {
        return R.layout.view_local_home_recommend_item;
    }

    private void onMoreClick(View view) {
        if (itemClickListener != null) {
            // The more cell reports position -1 with no business, which lets the listener tell it
            // apart from real items.
            itemClickListener.onItemClick(-1, null);
        }
    }

    /**
     * Both steps can run: the scheme link opens when present, and the listener is then told the
     * position and business either way.
     */
    private void onItemClick(ContentItem item, int position, DealVenue business, View view) {
        if (item.getScheme() != null) {
            DeepLinkRouter.openSchemeLink(context,item.getScheme());
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, business);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class LocalHomeRecommendHolder extends RecyclerView.ViewHolder {
        final LinearLayout container;
        final FixedAspectRatioImageView icon;
        final TextView titleView;
        final TextView descView;

        LocalHomeRecommendHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_layout);
            icon = itemView.findViewById(R.id.item_icon);
            titleView = itemView.findViewById(R.id.text_title);
            descView = itemView.findViewById(R.id.text_desc);
        }
    }

    public class LocalHomeRCMoreHolder extends RecyclerView.ViewHolder {
        final LinearLayout container;

        LocalHomeRCMoreHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_layout);
        }
    }
}
