package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.List;

import app.discover.SpItem;
import sb.DealSpItemClickListener;

/**
 * The products of a deal page, all groups one after another in a two-column grid: image, title,
 * price and store. Products the search that led here hit (skuIds, matched by discountId) carry a
 * tag, and getItemOffset is the row of the first of them. The product the page was opened for
 * (selectedSpId) shows selected, with the matched tips marked in its title. A tap reports onSpClick
 * with option "sp".
 */
public class SingleProductAdapter extends BaseSubAdapter<SpItem> {
    private ArrayList<String> skuIds;
    private ArrayList<SpItem> spList = new ArrayList<>();
    private String selectedSpId;
    private List<String> matchedTips;
    private DealSpItemClickListener listener;

    public SingleProductAdapter(Context context, LayoutHelper layoutHelper, ArrayList<String> skuIds) {
        super(context, layoutHelper);
        this.skuIds = skuIds;
    }

    public void setOnDealSPItemClickListener(DealSpItemClickListener listener) {
        this.listener = listener;
    }

    public void setSkuIds(ArrayList<String> skuIds) {
        this.skuIds = skuIds;
        notifyDataSetChanged();
    }

    /**
     * The deal is the page's own; the rows need nothing of it beyond its product list.
     */
    public void bindSpList(ArrayList<SpItem> spList, DealInfo3 deal, String selectedSpId, ArrayList<String> matchedTips) {
        this.spList = spList;
        this.selectedSpId = selectedSpId;
        this.matchedTips = matchedTips;
        setData(spList);
    }

    public ArrayList<SpItem> getSpList() {
        return spList;
    }

    /** The row of the first product the search hit, or 0 when none is in the list. */
    public int getItemOffset() {
        for (int i = 0; i < spList.size(); i++) {
            if (isSearchHit(spList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    private boolean isSearchHit(SpItem item) {
        return skuIds != null && item.discountId != null && skuIds.contains(item.discountId);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deal_sp_grid, parent, false);
        return new SpHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SpHolder spHolder = (SpHolder) holder;
        SpItem item = data.get(position);
        boolean selected = !TextUtils.isEmpty(selectedSpId) && TextUtils.equals(selectedSpId, item.spId);
        spHolder.itemView.setSelected(selected);
        spHolder.title.setText(selected ? markTips(item.getDisplayTitle()) : item.getDisplayTitle());
        spHolder.price.setText(TextUtils.isEmpty(item.discountPrice) ? item.originalPrice : item.discountPrice);
        spHolder.store.setText(item.storeName);
        spHolder.hitTag.setVisibility(isSearchHit(item) ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(item.imgUrl)) {
            spHolder.image.setImageDrawable(null);
        } else {
            Glide.with(context).load(item.imgUrl).into(spHolder.image);
        }
        spHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSpClick(position, item, "sp");
            }
        });
    }

    /** The title with every matched tip (compared in lower case) in the highlight color. */
    private CharSequence markTips(String title) {
        if (matchedTips == null || matchedTips.isEmpty()) {
            return title;
        }
        SpannableString marked = new SpannableString(title);
        String lower = title.toLowerCase();
        int color = context.getResources().getColor(R.color.color_ff4560);
        for (String tip : matchedTips) {
            if (TextUtils.isEmpty(tip)) {
                continue;
            }
            String lowerTip = tip.toLowerCase();
            int start = lower.indexOf(lowerTip);
            while (start >= 0) {
                marked.setSpan(new ForegroundColorSpan(color), start, start + lowerTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = lower.indexOf(lowerTip, start + lowerTip.length());
            }
        }
        return marked;
    }

    static class SpHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;
        final TextView store;
        final TextView hitTag;

        SpHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.deal_sp_image);
            title = itemView.findViewById(R.id.deal_sp_title);
            price = itemView.findViewById(R.id.deal_sp_price);
            store = itemView.findViewById(R.id.deal_sp_store);
            hitTag = itemView.findViewById(R.id.deal_sp_hit_tag);
        }
    }
}
