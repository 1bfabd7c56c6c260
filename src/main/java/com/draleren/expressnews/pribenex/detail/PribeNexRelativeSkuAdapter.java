/*
 * Binds a list of SimpleProduct entries to rows inflated from item_moon_show_relative_sku, showing
 * a cover image, title, discount text, price and a struck-through original price. The list and
 * context come from the two-argument constructor. The list is kept by reference, so callers that
 * change it must notify the adapter themselves.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.image.GlideImageLoader;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;

import java.util.ArrayList;

public class PribeNexRelativeSkuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SimpleProduct> products;

    private Context context;

    /**
     * Leaves products and context null, so getItemCount then reports 0.
     */
    public PribeNexRelativeSkuAdapter() {
    }

    public PribeNexRelativeSkuAdapter(Context context, ArrayList<SimpleProduct> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return this.products != null ? products.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;

        final SimpleProduct product = products.get(position);
        // Null entries are skipped, so a recycled row keeps whatever the previous product bound to
        // it.
        if (product != null) {
            // The placeholder drawable shows while the image URL loads.
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, viewHolder.coverImage, product.getImageUrl());
            viewHolder.titleView.setText(product.getTitle());
            viewHolder.descriptionView.setText(product.getDiscountDescCn());
            viewHolder.priceView.setText(product.getPrice());
            viewHolder.originalPriceView.setText(product.getOriginPrice());
            // OR-ing the flag keeps the existing paint flags and makes repeated binds of a
            // recycled row harmless.
            viewHolder.originalPriceView.setPaintFlags(viewHolder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_moon_show_relative_sku, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's five views, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;

        private TextView titleView;

        private TextView descriptionView;

        private TextView priceView;

        private TextView originalPriceView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover);
            titleView = itemView.findViewById(R.id.product_title);
            descriptionView = itemView.findViewById(R.id.product_description);
            priceView = itemView.findViewById(R.id.product_price);
            originalPriceView = itemView.findViewById(R.id.product_original_price);
        }
    }
}
