/*
 * Shows a list of DmAdGroupItem deals as card cells followed by one trailing "more" cell. setItems
 * swaps in a new list and refreshes every row. getItemViewType marks indexes below the list size
 * as cards (0) and the extra index as "more" (1), and onCreateViewHolder and onBindViewHolder
 * branch on that type. Card taps report to the SpItemListener and then open the item's scheme
 * link, and "more" taps call the listener's onMoreClick, so setListener must be called before any
 * tap.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.home.viewholder.SpItemListener;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem;

import java.util.ArrayList;

public class CreditCardHorAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holds the card's image, name and discount views, looked up once per inflated view.
     */
    public static class CreditCardViewItemHolder  extends RecyclerView.ViewHolder {

        public TextView discountView;
        public TextView nameView;
        public FixedAspectRatioImageView imageView;

        public CreditCardViewItemHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_card);
            discountView = itemView.findViewById(R.id.txt_discount);
            nameView = itemView.findViewById(R.id.txt_name);
        }


    }

    /**
     * Non-static so its click handler can reach the adapter's listener field.
     */
    public class CardMoreViewHolder extends RecyclerView.ViewHolder {

        public CardMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this::onMoreClick);
        }
        private void onMoreClick(View view) {
            listener.onMoreClick();
        }
    }

    /**
     * Starts empty, but setItems may replace it with null, which getItemCount turns into zero
     * rows.
     */
    private ArrayList<DmAdGroupItem> items = new ArrayList<>();
    private Context context;

    private LayoutInflater inflater;
    private SpItemListener listener;

    public CreditCardHorAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference, not copied, and notifyDataSetChanged rebinds every visible
     * row.
     */
    public void setItems(ArrayList<DmAdGroupItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the "more" cell, so 3 items give 4 rows. An empty list still gives
        // 1 row, whose type is -1.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(items != null && items.size() > 0) {
            if(position < items.size()) {
                return 0;
            } else {
                return 1;
            }

        }
        // This is reached for a null or empty list. onCreateViewHolder treats -1 like a card, and
        // onBindViewHolder leaves it unbound.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Copied into a final local so the click lambda captures the bound position.
        final int pos = position;
        int type = getItemViewType(position);
        if(type == 0) {
            final DmAdGroupItem item = items.get(position);
            CreditCardViewItemHolder viewHolder = (CreditCardViewItemHolder) holder;
            if (item != null) {
                final DealInfo2 data = item.deal;
                holder.itemView.setOnClickListener(v -> onItemClick(pos,data,item,v));
                // item.deal is read without a check, so each non-null item needs a deal.
                String imgURL = data.imgUrl;
                int width = 320;
                // Requests a thumbnail 320 px wide rather than the full image.
                String url = ImageUrls.getThumbnailUrl(imgURL, width, 2);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, viewHolder.imageView, url);

                String title = data.title;
                String isExpired = data.isExpired;
                // isExpired is a string flag, and "true" in any letter case counts. Expired cards
                // get a marker prefix on the title and 40% opacity.
                if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                    title = "[已过期] " + data.title;
                    viewHolder.imageView.setAlpha(0.4f);
                    viewHolder.nameView.setAlpha(0.4f);
                    viewHolder.discountView.setAlpha(0.4f);
                } else {
                    // Opacity is reset here because holders are recycled and may still be dimmed
                    // from an expired card.
                    viewHolder.imageView.setAlpha(1.0f);
                    viewHolder.nameView.setAlpha(1.0f);
                    viewHolder.discountView.setAlpha(1.0f);
                }
                viewHolder.nameView.setText(title);
                // The discount line is hidden when titleEx is null or empty, so no stale text
                // shows.
                if (!TextUtils.isEmpty(data.titleEx)) {
                    viewHolder.discountView.setVisibility(View.VISIBLE);
                    viewHolder.discountView.setText(data.titleEx);
                } else {
                    viewHolder.discountView.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Notifies the listener first, then navigates through DeepLinkRouter with the item's scheme.
     */
    private void onItemClick(int position,DealInfo2 deal,DmAdGroupItem item,View view){
        listener.onItemClick(position, deal);
        DeepLinkRouter.openSchemeLink(context, item.scheme);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only type 1 gets the "more" layout; types 0 and -1 both inflate the card layout.
        if(viewType == 1) {
            View view = inflater.inflate(R.layout.item_more_layout, parent, false);
            return new CardMoreViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_credit_card, parent, false);
        return new CreditCardViewItemHolder(view);
    }


    public void setListener(SpItemListener listener) {
        this.listener = listener;
    }
}
