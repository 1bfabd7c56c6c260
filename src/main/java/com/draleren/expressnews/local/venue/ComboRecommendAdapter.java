/*
 * Shows a list of ComboRecommendItem images, one ImageView per item, each loaded by Glide from the
 * item's url. The shared request options give 4dp rounded corners and a placeholder for loading,
 * errors and a null URL. Items come from setItems and are bound by position, and the bind step
 * widens the outer margins of the first and last images.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ComboRecommendItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.ScreenUtils;

import java.util.ArrayList;

import app.image.GlideImageLoader;

import listener.OnItemClickListener;

import display.DensityUtils;

public class ComboRecommendAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from setItems and may become null there; getItemCount treats null as
     * empty. Changing it does not notify the RecyclerView.
     */
    private ArrayList<ComboRecommendItem> items = new ArrayList<>();
    private Context context;

    private RequestOptions glideOptions;

    public ComboRecommendAdapter(Context context) {
        this.context = context;
        // Built once and reused by every bind so each image gets the same placeholder and 4dp
        // corner rounding in pixels.
        glideOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(ScreenUtils.dpToPx(this.context, 4.0F)));
    }

    public void setItems(ArrayList<ComboRecommendItem> items) {
        this.items = items;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder viewHolder = (RecommendViewHolder) holder;

            int margin = DensityUtils.dpToPx(5.0F);
            // Margins go on the ImageView itself, whose parent has to be a LinearLayout for this
            // cast.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.iconView.getLayoutParams();
            // The first image gets 15dp on the left and the last 15dp on the right, with 5dp
            // elsewhere on the sides, 20dp on top and 5dp on the bottom. A single item takes the
            // first branch.
            if (position == 0) {
                layoutParams.setMargins(margin * 3, margin * 4, margin, margin);
            } else if (position == getItemCount() - 1) {
                layoutParams.setMargins(margin, margin * 4, margin * 3, margin);
            } else {
                layoutParams.setMargins(margin, margin * 4, margin, margin);
            }

            ComboRecommendItem item = items.get(position);
            // The item's url is passed as given, with no scaling step.
            GlideImageLoader.loadIntoContextWithRequest(context, viewHolder.iconView, item.url, glideOptions);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new RecommendViewHolder(view);
    }

    private OnItemClickListener listener;
    public void setOnDmItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private int getItemLayoutId() {
        return R.layout.combo_recommend_item;
    }

    /**
     * Caches the single ImageView of the item layout so binds avoid repeating findViewById.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        final ImageView iconView;

        RecommendViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_icon);
        }
    }
}
