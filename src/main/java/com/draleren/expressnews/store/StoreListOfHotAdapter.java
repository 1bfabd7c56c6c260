/*
 * Builds each grid cell in code as a vertical LinearLayout with a 48dp square logo above a
 * single-line name, instead of inflating a layout. A Holder stored as the cell's tag keeps both
 * child views, so a recycled cell skips building and view lookup and only gets new text and a new
 * logo. Rows come from getItem, which reads the list passed to the constructor.
 */
package com.draleren.expressnews.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.Store;

import java.util.List;

import app.image.GlideImageLoader;
import display.DensityUtils;

/**
 * The grid of hot stores on the search page: each cell shows the store's logo and name. The list is the caller's,
 * so notifyDataSetChanged shows its changes.
 */
public class StoreListOfHotAdapter extends ArrayAdapter<Store> {

    public StoreListOfHotAdapter(@NonNull Context context, int resource, @NonNull List<Store> stores) {
        super(context, resource, stores);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // dp2px turns density-independent units into pixels at run time, so padding and logo
            // size scale with the screen.
            int padding = DensityUtils.dp2px(8);
            cell.setPadding(padding, padding, padding, padding);
            holder = new Holder();
            holder.logo = new ImageView(getContext());
            holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int size = DensityUtils.dp2px(48);
            cell.addView(holder.logo, new LinearLayout.LayoutParams(size, size));
            holder.name = new TextView(getContext());
            holder.name.setGravity(Gravity.CENTER);
            holder.name.setSingleLine(true);
            // One line ending in an ellipsis keeps long store names from growing the cell and
            // misaligning the grid.
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            holder.name.setTextSize(12);
            cell.addView(holder.name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            // The cast holds because every cell this adapter creates carries a Holder tag; a
            // convertView made elsewhere would fail here.
            holder = (Holder) convertView.getTag();
        }
        Store store = getItem(position);
        // A null store leaves the cell's views as they were.
        if (store != null) {
            holder.name.setText(store.getName());
            GlideImageLoader.loadIntoContext(getContext(), 0, holder.logo, store.getLogo());
        }
        return convertView;
    }

    private static class Holder {
        ImageView logo;
        TextView name;
    }
}
