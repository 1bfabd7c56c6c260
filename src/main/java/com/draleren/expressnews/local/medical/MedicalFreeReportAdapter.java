/*
 * Shows each Promotion as a row inflated from view_lawyer_cg_mes_item, reusing its text_title and
 * text_time views for the title and an applied/quota line. setData keeps the caller's list without
 * notifying, so the caller triggers the redraw. A tap opens the promotion's scheme through
 * DeepLinkRouter when it has one, then calls the optional click listener.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Promotion;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import listener.ItemClickListener;

/**
 * The free shop-visit offers of a medical channel: title and how many of the places are taken; a tap opens the
 * offer's page and then tells the click listener.
 */
public class MedicalFreeReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<Promotion> data = new ArrayList<>();
    private ItemClickListener onItemClickListener;

    public MedicalFreeReportAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the caller's list; a null list shows no rows. */
    public void setData(ArrayList<Promotion> data) {
        this.data = data;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_lawyer_cg_mes_item, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view;
        // child views are looked up by id on each bind instead of being cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Promotion promotion = data.get(position);
        TextView titleView = holder.itemView.findViewById(R.id.text_title);
        TextView quotaView = holder.itemView.findViewById(R.id.text_time);
        titleView.setText(promotion.title);
        // The quota line exists only when applyNum is present and its quota is positive: applied 3
        // and quota 10 give "已申请 3/10", while quota 0 leaves it null.
        String quota = null;
        if (promotion.applyNum != null && promotion.applyNum.quota > 0) {
            quota = "已申请 " + promotion.applyNum.applied + "/" + promotion.applyNum.quota;
        }
        quotaView.setText(quota);
        // TextUtils.isEmpty is true for null, so a promotion without a quota hides the line
        // instead of leaving an empty gap.
        quotaView.setVisibility(TextUtils.isEmpty(quota) ? View.GONE : View.VISIBLE);
        // The divider sits under every row but the last: with 3 items, positions 0 and 1 show it
        // and position 2 hides it.
        holder.itemView.findViewById(R.id.divider).setVisibility(position < data.size() - 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // A null scheme skips navigation, but the listener is still told about the tap.
            if (promotion.scheme != null) {
                DeepLinkRouter.openSchemeLink(context, promotion.scheme);
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, promotion);
            }
        });
    }
}
