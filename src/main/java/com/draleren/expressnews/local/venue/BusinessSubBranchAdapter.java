/*
 * Binds a list of CardItem sub-branches into cards for a DelegateAdapter-composed RecyclerView,
 * optionally followed by one trailing "more" card. The caller sets the items and the showMore
 * flag. The RecyclerView then calls getItemCount, getItemViewType, onCreateViewHolder and
 * onBindViewHolder, and the view type chosen for a position selects both the holder class and the
 * bind branch. Each sub-branch card loads a rounded logo through Glide with shared request options
 * and fills the name, city, state, share count and three offer labels. A tap opens the item's
 * scheme link when it has one and reports to an optional ItemClickListener.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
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

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CardItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.ScreenUtils;

import java.util.ArrayList;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import listener.ItemClickListener;

import display.DensityUtils;

import deal.venue.widget.TrackingUtils;

import app.deeplink.DeepLinkRouter;

public class BusinessSubBranchAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by reference in setItems and may become null there; getItemCount treats null as
     * zero items.
     */
    private ArrayList<CardItem> items = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;
    private boolean showMore = false;
    /**
     * Built once in the constructor and reused for every bind: a placeholder for loading, error
     * and null URL, plus 4dp rounded corners converted to pixels with the construction context.
     */
    private RequestOptions glideOptions;

    public BusinessSubBranchAdapter(Context context) {
        this.context = context;
        glideOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(ScreenUtils.dpToPx(this.context, 4.0F)));
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller has to trigger
     * a refresh after changing the list.
     */
    public void setItems(ArrayList<CardItem> items) {
        this.items = items;
    }

    /**
     * When true, one extra position is appended after all items, so the count and the last
     * position's view type change; a refresh is needed just as after setItems.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    @Override
    public int getItemCount() {
        // For example, 3 items with showMore gives 4 positions, where 0 to 2 are sub-branches and
        // 3 is the "more" card. Null items with showMore gives 1, which is the "more" card alone.
        return (showMore ? 1 : 0) + (items != null ? items.size() : 0);
    }

    // The trailing "more" entry uses view type 1, sub-branches use view type 0.
    @Override
    public int getItemViewType(int position) {
        // With showMore false there is no type 1, so every position maps straight to an entry in
        // items.
        if (showMore && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            if (holder instanceof MoreHolder) {
                MoreHolder moreHolder = (MoreHolder) holder;
                // The "more" card gets 5dp left, 10dp top, 15dp right and no bottom margin, with
                // margin holding 5dp in pixels.
                int margin = DensityUtils.dpToPx(5.0F);
                // The cast requires item_layout's parent to be a LinearLayout; any other parent
                // type throws ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreHolder.itemLayout.getLayoutParams();
                layoutParams.setMargins(margin, margin * 2, margin * 3, 0);
                moreHolder.itemLayout.setOnClickListener(v -> onMoreClick(v));
            }
        } else if (itemViewType == 0) {
            if (holder instanceof SubBranchViewHolder) {
                SubBranchViewHolder subBranchViewHolder = (SubBranchViewHolder) holder;
                int margin = DensityUtils.dpToPx(5.0F);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subBranchViewHolder.itemLayout.getLayoutParams();
                // The first card gets a 15dp left edge and the last a 15dp right edge, with 5dp
                // between cards and 10dp above and below. With showMore on, the last sub-branch is
                // not at getItemCount() - 1, so it keeps the middle margins. A single item without
                // showMore takes the first branch (15dp left, 5dp right).
                if (position == 0) {
                    layoutParams.setMargins(margin * 3, margin * 2, margin, margin * 2);
                } else if (position == getItemCount() - 1) {
                    layoutParams.setMargins(margin, margin * 2, margin * 3, margin * 2);
                } else {
                    layoutParams.setMargins(margin, margin * 2, margin, margin * 2);
                }

                // Position indexes items directly; this holds because the "more" entry, when
                // present, always comes after every item.
                CardItem item = items.get(position);
                String url = ImageUrls.getScaledUrl(item.logo, 320, 320, 1);
                GlideImageLoader.loadIntoContextWithRequest(context, subBranchViewHolder.iconView, url, glideOptions);

                // Item and position are captured at bind time, and the listener is reset on each
                // bind because holders are recycled.
                subBranchViewHolder.itemLayout.setOnClickListener(v -> onSubBranchClick(item, position, v));

                // Falls back to nameEn when name is null or empty.
                String name = item.name;
                if (TextUtils.isEmpty(name)) {
                    name = item.nameEn;
                }
                subBranchViewHolder.titleView.setText(name);
                subBranchViewHolder.cityView.setText(item.cityName);

                // Visibility is set in both branches so a recycled holder does not keep a previous
                // item's state. A non-empty state is shown with a full-width comma prefix after
                // the city.
                if (TextUtils.isEmpty(item.state)) {
                    subBranchViewHolder.stateView.setVisibility(View.GONE);
                } else {
                    subBranchViewHolder.stateView.setVisibility(View.VISIBLE);
                    subBranchViewHolder.stateView.setText(String.format("，%s", item.state));
                }

                // The share count shows only when positive. Its left margin is 5dp when any of the
                // three offer flags equals 1, and 0 otherwise.
                if (item.shareNum <= 0) {
                    subBranchViewHolder.shareView.setVisibility(View.GONE);
                } else {
                    subBranchViewHolder.shareView.setVisibility(View.VISIBLE);
                    subBranchViewHolder.shareView.setText(TrackingUtils.formatCount(item.shareNum));

                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) subBranchViewHolder.shareView.getLayoutParams();
                    if (item.packageInfo == 1 || item.voucherInfo == 1 || item.couponInfo == 1) {
                        layoutParams1.leftMargin = margin;
                    } else {
                        layoutParams1.leftMargin = 0;
                    }
                }

                // Each offer label shows only when its flag is exactly 1; any other value hides
                // it.
                if (item.packageInfo == 1) {
                    subBranchViewHolder.packageLabel.setVisibility(View.VISIBLE);
                } else {
                    subBranchViewHolder.packageLabel.setVisibility(View.GONE);
                }

                if (item.voucherInfo == 1) {
                    subBranchViewHolder.voucherLabel.setVisibility(View.VISIBLE);
                } else {
                    subBranchViewHolder.voucherLabel.setVisibility(View.GONE);
                }

                if (item.couponInfo == 1) {
                    subBranchViewHolder.couponLabel.setVisibility(View.VISIBLE);
                } else {
                    subBranchViewHolder.couponLabel.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the "more" layout, and any other type gets the sub-branch layout.
        // attachToRoot is false so the RecyclerView attaches the view itself.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_recommend_item_more, parent, false);
            return new MoreHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new SubBranchViewHolder(view);
    }

    private void onSubBranchClick(CardItem item, int position, View view) {
        // The deep link and the listener are independent: a non-null scheme is opened, and the
        // listener is still told about the click in either case.
        if (item.scheme != null) {
            DeepLinkRouter.openSchemeLink(context, item.scheme);
        }

        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    // The "more" entry reports position -1 with no item.
    private void onMoreClick(View v) {
        if (listener != null) {
            listener.onItemClick(-1, null);
        }
    }

    private int getItemLayoutId() {
        return R.layout.business_sub_branch_item;
    }

    /**
     * Caches the views of the sub-branch layout so each bind avoids repeating findViewById; the
     * three label ImageViews are indexed 0 to 2 in the layout ids.
     */
    public static class SubBranchViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout itemLayout;
        final ImageView iconView;

        final TextView titleView;
        final TextView cityView;
        final TextView shareView;
        final ImageView packageLabel;
        final ImageView voucherLabel;
        final ImageView couponLabel;

        final TextView stateView;

        SubBranchViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_layout);
            iconView = itemView.findViewById(R.id.item_icon);
            titleView = itemView.findViewById(R.id.text_title);
            cityView = itemView.findViewById(R.id.text_city);
            shareView = itemView.findViewById(R.id.text_share);
            packageLabel = itemView.findViewById(R.id.image_label_0);
            voucherLabel = itemView.findViewById(R.id.image_label_1);
            couponLabel = itemView.findViewById(R.id.image_label_2);
            stateView = itemView.findViewById(R.id.text_state);
        }
    }

    /**
     * Holds only the item_layout, which the bind uses for its margins and click listener.
     */
    public static class MoreHolder extends RecyclerView.ViewHolder {

        final LinearLayout itemLayout;

        MoreHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
