/*
 * Binds one row per award group, and each bind gives that row's horizontal list a new
 * AwardSpAdapter holding the group's index and products. The inner adapter reads
 * awardChoiceListener from the enclosing instance at tap time, so a listener set after rows are
 * bound still receives their taps. The view pool and the swipe-back listener are different: they
 * are applied to a row only when it binds. Set them before the first layout, or rows already on
 * screen keep the earlier value until they bind again.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSp;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.slideback.SlideBackTouchListener;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.discover.SpItem;
import comment.CommentAdapterHelper;

/**
 * The award (welfare) groups of a deal's SP vote: one row per DealSp group, its name (a tap goes to
 * the item click listener with the group index) over a horizontal list of its products. A product
 * tap opens its detail, its buy button buys it; both go to the award choice listener with the
 * group index. The inner lists share the page's view pool, and touching them locks swipe-back.
 */
public class SingleProductAwardAdapter extends BaseSubAdapter<DealSp> {
    /**
     * May be null, and then each inner list keeps its own pool.
     */
    private final RecyclerView.RecycledViewPool viewPool;
    /**
     * Read only in onBindViewHolder, so a change reaches a row only when that row binds again.
     */
    private SlideBackTouchListener slideBackListener;
    /**
     * Looked up when a product or its buy button is tapped, not when the row binds, so a null
     * value at bind time does no harm.
     */
    private CommentAdapterHelper awardChoiceListener;

    public SingleProductAwardAdapter(Context context, LayoutHelper layoutHelper, RecyclerView.RecycledViewPool viewPool) {
        super(context, layoutHelper);
        this.viewPool = viewPool;
    }

    public void setSlideBackListener(SlideBackTouchListener listener) {
        this.slideBackListener = listener;
    }

    public void setOnAwardItemChoiceListener(CommentAdapterHelper listener) {
        this.awardChoiceListener = listener;
    }

    public void setVisible(boolean visible, boolean notify) {
        setHidden(visible, notify);
    }

    public boolean isVisible() {
        return !hidden;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_award_group, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupHolder groupHolder = (GroupHolder) holder;
        DealSp group = data.get(position);
        groupHolder.title.setText(group.name);
        // position is captured at bind time, so the tap reports the index the row had when it was
        // last bound.
        groupHolder.title.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(position, group);
            }
        });
        // When a pool is given, every group's inner list draws its product views from this one
        // pool instead of each keeping its own.
        if (viewPool != null) {
            groupHolder.list.setRecycledViewPool(viewPool);
        }
        // Applied on every bind because holders are reused across groups, and each inner list must
        // end up with the current listener.
        groupHolder.list.setSlideBackCompatibleViewTouchListener(slideBackListener);
        // A new inner adapter on every bind also replaces any products a reused holder showed for
        // another group.
        groupHolder.list.setAdapter(new AwardSpAdapter(position, group.sps));
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final CustomHorizontalRecyclerView list;

        GroupHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.award_group_title);
            list = itemView.findViewById(R.id.award_group_list);
            // The layout manager is set once, when the holder is created, and it stays with the
            // holder as it moves between groups.
            list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /** The products of one award group. */
    private class AwardSpAdapter extends RecyclerView.Adapter<SpHolder> {
        private final int groupIndex;
        private final List<SpItem> items;

        AwardSpAdapter(int groupIndex, List<SpItem> items) {
            this.groupIndex = groupIndex;
            // A null product list becomes an empty list, so getItemCount returns 0 and the row
            // shows no products.
            this.items = items == null ? new ArrayList<>() : items;
        }

        @NonNull
        @Override
        public SpHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SpHolder(LayoutInflater.from(context).inflate(R.layout.item_award_sp, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SpHolder holder, int position) {
            SpItem item = items.get(position);
            holder.title.setText(item.getDisplayTitle());
            // The discount price is shown when present; an empty or null discount falls back to
            // the original price.
            holder.price.setText(TextUtils.isEmpty(item.discountPrice) ? item.originalPrice : item.discountPrice);
            if (TextUtils.isEmpty(item.imgUrl)) {
                // The old image is cleared so a reused holder does not keep showing another
                // product's picture.
                holder.image.setImageDrawable(null);
            } else {
                Glide.with(context).load(item.imgUrl).into(holder.image);
            }
            // A tap on the card and a tap on the buy button are separate targets, each reporting
            // this group's index with the product.
            holder.itemView.setOnClickListener(v -> {
                if (awardChoiceListener != null) {
                    awardChoiceListener.onDetailClick(groupIndex, item);
                }
            });
            holder.buy.setOnClickListener(v -> {
                if (awardChoiceListener != null) {
                    awardChoiceListener.onBuyClick(groupIndex, item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class SpHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;
        final TextView buy;

        SpHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.award_sp_image);
            title = itemView.findViewById(R.id.award_sp_title);
            price = itemView.findViewById(R.id.award_sp_price);
            buy = itemView.findViewById(R.id.award_sp_buy);
        }
    }
}
