/*
 * Shows one flat SpItem list as a mix of group title rows and product rows. Each item's id decides
 * its view type, the layout inflated and the holder made, and onBindViewHolder fills whichever
 * holder it gets. Title rows reuse product fields for their own text. Product rows pick the price
 * to show, load the image with Glide and show the fan line only when a nickname exists. Clicks go
 * to the DealSpItemClickListener set by the page; with no listener set, taps do nothing.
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
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.discover.SpItem;
import sb.DealSpItemClickListener;

/**
 * The products fans recommend on a deal page, in groups: an item with id "-1" is a group's title
 * row (name in titleCn, item count in viewNum); every other item is a product row with its image,
 * title, price, store and the fan who brought it in. A tap on a product reports onSpClick with
 * option "sp"; a tap on the fan reports onUserClick with the fan's id.
 */
public class SPFanRecommendItemAdapter extends BaseSubAdapter<SpItem> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_SP = 1;

    private DealSpItemClickListener listener;

    public SPFanRecommendItemAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setOnDealSPItemClickListener(DealSpItemClickListener listener) {
        this.listener = listener;
    }

    public void setVisible(boolean visible, boolean notify) {
        setHidden(visible, notify);
    }

    @Override
    public int getItemViewType(int position) {
        // Only an id of exactly "-1" makes a title row, and any other id, null included, makes a
        // product row. Example: ids "-1", "12", "13", "-1", "20" give a title, two products, a
        // title and one product.
        return "-1".equals(data.get(position).id) ? TYPE_TITLE : TYPE_SP;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.item_fan_recommend_title : R.layout.item_fan_recommend_sp;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // The layout and the holder are both chosen from viewType, so a title layout always gets a
        // TitleHolder and bind can tell rows apart by holder class.
        return viewType == TYPE_TITLE ? new TitleHolder(view) : new SpHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SpItem item = data.get(position);
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.title.setText(item.titleCn);
            // viewNum is shown as the group's item count.
            titleHolder.count.setText(String.valueOf(item.viewNum));
            return;
        }
        SpHolder spHolder = (SpHolder) holder;
        spHolder.title.setText(item.getDisplayTitle());
        // The discount price wins when it is set; otherwise the original price is shown, even when
        // that is empty too.
        spHolder.price.setText(TextUtils.isEmpty(item.discountPrice) ? item.originalPrice : item.discountPrice);
        spHolder.store.setText(item.storeName);
        // Clearing the image for an empty URL keeps a recycled row from showing an earlier
        // product's picture.
        if (TextUtils.isEmpty(item.imgUrl)) {
            spHolder.image.setImageDrawable(null);
        } else {
            Glide.with(context).load(item.imgUrl).into(spHolder.image);
        }
        // The fan line needs both a fans object and a non-empty nickname; when it is hidden, its
        // text is cleared too.
        boolean hasFan = item.fans != null && !TextUtils.isEmpty(item.fans.getNickname());
        spHolder.fan.setVisibility(hasFan ? View.VISIBLE : View.GONE);
        spHolder.fan.setText(hasFan ? item.fans.getNickname() : null);
        spHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reports the position this row was bound at, with "sp" as the option.
                listener.onSpClick(position, item, "sp");
            }
        });
        spHolder.fan.setOnClickListener(v -> {
            // fans is checked again because this listener is set even when the fan line is hidden.
            if (listener != null && item.fans != null) {
                listener.onUserClick(position, item.fans.getId());
            }
        });
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView count;

        TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.fan_recommend_group_title);
            count = itemView.findViewById(R.id.fan_recommend_group_count);
        }
    }

    static class SpHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;
        final TextView store;
        final TextView fan;

        SpHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fan_recommend_sp_image);
            title = itemView.findViewById(R.id.fan_recommend_sp_title);
            price = itemView.findViewById(R.id.fan_recommend_sp_price);
            store = itemView.findViewById(R.id.fan_recommend_sp_store);
            fan = itemView.findViewById(R.id.fan_recommend_sp_fan);
        }
    }
}
