/*
 * Shows each DealVenue as a row inflated from item_voucher_layout and filled by VoucherViewHolder.
 * setData swaps in the caller's list without notifying, so a redraw needs a notify from the
 * caller. A tap starts BusinessDetailActivity with the venue id under the extra "businessId" and
 * only then calls the optional click listener with the row position and venue.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.draleren.expressnews.local.main.VoucherViewHolder;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

import java.util.ArrayList;

import listener.ItemClickListener;

/**
 * The businesses with discounts of a medical channel: one business row each; a tap opens the business and then
 * tells the click listener.
 */
public class MedicalDealAdapter extends RecyclerView.Adapter<VoucherViewHolder> {

    private final Context context;
    private ArrayList<DealVenue> data = new ArrayList<>();
    private ItemClickListener onItemClickListener;

    public MedicalDealAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the caller's list; a null list shows no rows. */
    public void setData(ArrayList<DealVenue> data) {
        this.data = data;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position in
        // it.
        return data != null ? data.size() : 0;
    }

    @NonNull
    @Override
    public VoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_voucher_layout, parent, false);
        return new VoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherViewHolder holder, int position) {
        DealVenue venue = data.get(position);
        holder.bind(context, venue, false);
        // Runs on every bind, so a recycled holder is always drawn with hot set to false.
        holder.setHot(false);
        // The position and venue are captured when the row is bound; the listener receives those
        // values after the activity start has been requested.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, BusinessDetailActivity.class);
            intent.putExtra("businessId", venue.getId());
            context.startActivity(intent);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, venue);
            }
        });
    }
}
