/*
 * Binds service items to grid cells built in code. Each cell holds an icon over a centred name.
 * onCreateViewHolder fixes the child order that onBindViewHolder reads by index, and the list and
 * context come from BaseSubAdapter.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.image.GlideImageLoader;
import ca.com.belvonor.android.R;
import common.ServiceItem;

/** The services of a local event (icon and name each), in the grid the layout helper sets. */
public class ServiceSubAdapter extends BaseSubAdapter<ServiceItem> {

    public ServiceSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A 32dp square for the icon, turned into pixels with the screen density.
        int size = (int) (32 * parent.getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The image must stay child 0 and the name child 1, because binding fetches them by index.
        cell.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the cell.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ServiceItem item = data.get(position);
        LinearLayout cell = (LinearLayout) holder.itemView;
        // Glide shows the placeholder drawable in the icon view while item.icon loads.
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, (ImageView) cell.getChildAt(0), item.icon);
        ((TextView) cell.getChildAt(1)).setText(item.name);
    }
}
