/*
 * Holds two lists, deals and SP items; each setter replaces its list and redraws everything.
 * hasSpHeader, computed from spItems, decides whether position 0 is the SP row and shifts every
 * deal position by one. getItemCount, getItemViewType and onBindViewHolder all depend on it. Each
 * click builds a Bundle with the shared "rip" tag and a 1-based position and hands it to
 * DeepLinkRouter.
 */
package com.draleren.expressnews.rank;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;

import app.deeplink.DeepLinkRouter;
import app.discover.SpItem;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * The deal trending chart. When there are trending SP items, position 0 is one row carrying them
 * all (view type 1) with a "more" link to the SP trending list; every other position is a deal row
 * (view type 0) with its rank, picture, title, store and the places it climbed. A deal opens its
 * detail, an SP item its SP page; the more link is also reported to the more-click listener.
 */
public class TrendingDealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onMoreClick receives the SP row's adapter position and the whole SP list as the item.
     */
    public interface OnViewMoreProduceClickListener {
        void onMoreClick(int position, Object item);
    }

    private static final int TYPE_DEAL = 0;
    private static final int TYPE_SP = 1;
    /**
     * The "rip" value put into every Bundle this adapter sends, for deal clicks and SP clicks
     * alike.
     */
    private static final String RIP = "chart_home|sp_trending";

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Both lists start empty rather than null, so counting and binding work before any setter is
     * called.
     */
    private List<DealInfo2> deals = new ArrayList<>();
    private List<SpItem> spItems = new ArrayList<>();
    private OnViewMoreProduceClickListener moreClickListener;

    public TrendingDealAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** The caller's list is kept, so its later changes show after notifyDataSetChanged. */
    public void setDeals(ArrayList<DealInfo2> deals) {
        this.deals = deals;
        notifyDataSetChanged();
    }

    public List<DealInfo2> getDeals() {
        return deals;
    }

    /**
     * An empty list removes the SP row, since hasSpHeader then returns false.
     */
    public void setSpItems(ArrayList<SpItem> spItems) {
        this.spItems = spItems;
        notifyDataSetChanged();
    }

    public List<SpItem> getSpItems() {
        return spItems;
    }

    public void setOnViewMoreProduceClickListener(OnViewMoreProduceClickListener listener) {
        this.moreClickListener = listener;
    }

    /** Whether position 0 is the SP row, so deal rows start at 1. */
    public boolean hasSpHeader() {
        return spItems != null && !spItems.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: 3 SP items and 10 deals give 11 positions; with no SP items the same deals give
        // 10.
        return (hasSpHeader() ? 1 : 0) + deals.size();
    }

    @Override
    public int getItemViewType(int position) {
        return hasSpHeader() && position == 0 ? TYPE_SP : TYPE_DEAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SP) {
            return new SpRowHolder(inflater.inflate(R.layout.item_trending_sp_row, parent, false));
        }
        return new DealHolder(inflater.inflate(R.layout.item_trending_deal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpRowHolder) {
            bindSpRow((SpRowHolder) holder, position);
            return;
        }
        // Turns the adapter position into a deal index. With the SP row present, position 1 is
        // deal 0.
        int index = hasSpHeader() ? position - 1 : position;
        DealInfo2 deal = deals.get(index);
        DealHolder dealHolder = (DealHolder) holder;
        // Ranks are 1-based: deal index 0 shows "1".
        dealHolder.rank.setText(String.valueOf(index + 1));
        // Ranks 1 to 10 (indexes 0 to 9) get the ic_sort_a badge; the rest get ic_sort_b.
        dealHolder.rank.setBackgroundResource(index <= 9 ? R.drawable.ic_sort_a : R.drawable.ic_sort_b);
        dealHolder.title.setText(dealTitle(deal));
        dealHolder.store.setText(deal.store);
        // A climb is shown only when positive. Zero or less hides the label, and GONE is set
        // explicitly because holders are reused.
        if (deal.positionUpValue > 0) {
            dealHolder.upValue.setVisibility(View.VISIBLE);
            dealHolder.upValue.setText(context.getString(R.string.trending_up_value, deal.positionUpValue));
        } else {
            dealHolder.upValue.setVisibility(View.GONE);
        }
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, dealHolder.image, ImageUrls.getThumbnailUrl(deal.imgUrl, 320, 2));
        // The lambda keeps the index and deal from this bind; rip_position is the 1-based rank as
        // text.
        dealHolder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("rip", RIP);
            bundle.putString("rip_position", String.valueOf(index + 1));
            DeepLinkRouter.openDealDetailWithBundle(context, deal, bundle);
        });
    }

    /** The title prefix (with a colon unless it ends in one), titleEx or else the price, then the title. */
    private CharSequence dealTitle(DealInfo2 deal) {
        // Example: prefix "Hot", empty titleEx, price "$5" and title "TV" give "Hot：$5 TV".
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(deal.titlePrefix)) {
            text.append(deal.titlePrefix);
            // A prefix that already ends in the full-width colon does not get a second one.
            if (!deal.titlePrefix.endsWith("：")) {
                text.append("：");
            }
        }
        // titleEx takes precedence over price; a single space separates whichever is used from the
        // title.
        String price = !TextUtils.isEmpty(deal.titleEx) ? deal.titleEx : deal.price;
        if (!TextUtils.isEmpty(price)) {
            text.append(price).append(" ");
        }
        if (!TextUtils.isEmpty(deal.title)) {
            text.append(deal.title);
        }
        return text;
    }

    private void bindSpRow(SpRowHolder holder, int position) {
        // A recycled SP row still holds its old cells, so they are removed before re-adding to
        // avoid duplicates.
        holder.list.removeAllViews();
        for (int i = 0; i < spItems.size(); i++) {
            SpItem item = spItems.get(i);
            View cell = inflater.inflate(R.layout.item_trending_sp, holder.list, false);
            ImageView image = cell.findViewById(R.id.trending_sp_image);
            TextView title = cell.findViewById(R.id.trending_sp_title);
            TextView price = cell.findViewById(R.id.trending_sp_price);
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, image, ImageUrls.getThumbnailUrl(item.imgUrl, 300, 2));
            title.setText(item.getDisplayTitle());
            // The discount price is shown when present; otherwise the original price.
            price.setText(TextUtils.isEmpty(item.discountPrice) ? item.originalPrice : item.discountPrice);
            // This copy of i lets the click lambda capture it. Its rip_position is 1-based within
            // the SP row.
            int spPosition = i;
            cell.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("rip", RIP);
                bundle.putString("rip_position", String.valueOf(spPosition + 1));
                bundle.putString("dealId", item.dealId);
                DeepLinkRouter.openSpDetailWithBundle(context, item.spId, bundle);
            });
            holder.list.addView(cell);
        }
        // The listener is optional. The SP trending list opens on every "more" tap, whether or not
        // a listener is set.
        holder.more.setOnClickListener(v -> {
            if (moreClickListener != null) {
                moreClickListener.onMoreClick(position, spItems);
            }
            DeepLinkRouter.openSpTrendingList(context);
        });
    }

    /**
     * Caches the LinearLayout that receives the SP cells and the "more" link.
     */
    static class SpRowHolder extends RecyclerView.ViewHolder {
        final LinearLayout list;
        final TextView more;

        SpRowHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.trending_sp_list);
            more = itemView.findViewById(R.id.trending_sp_more);
        }
    }

    /**
     * Caches the views of one deal row so binding skips repeated lookups.
     */
    static class DealHolder extends RecyclerView.ViewHolder {
        final TextView rank;
        final ImageView image;
        final TextView title;
        final TextView store;
        final TextView upValue;

        DealHolder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.trending_deal_rank);
            image = itemView.findViewById(R.id.trending_deal_image);
            title = itemView.findViewById(R.id.trending_deal_title);
            store = itemView.findViewById(R.id.trending_deal_store);
            upValue = itemView.findViewById(R.id.trending_deal_up);
        }
    }
}
