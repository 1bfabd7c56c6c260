/*
 * Lists ShoppingGuideItem articles in LawyerMessageHolder rows. Each bind hands the holder the
 * list size so it can drop the divider under the last row. A tap opens the guide detail by the
 * item's id and then calls the optional listener.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import listener.ItemClickListener;

/**
 * The articles of a lawyer channel section (green-card schedule, business news): a tap opens the article and then
 * tells the click listener.
 */
public class LawyerMessageAdapter extends RecyclerView.Adapter<LawyerMessageHolder> {

    private final Context context;
    /**
     * Starts empty; setItems may replace it with null, which getItemCount counts as zero rows.
     */
    private ArrayList<ShoppingGuideItem> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public LawyerMessageAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the caller's list; a null list shows no rows. */
    public void setItems(ArrayList<ShoppingGuideItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public LawyerMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_lawyer_cg_mes_item, parent, false);
        return new LawyerMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LawyerMessageHolder holder, int position) {
        ShoppingGuideItem item = items.get(position);
        // The size goes along so the holder can tell whether this is the last row.
        holder.bindData(context, item, position, items.size());
        holder.itemView.setOnClickListener(v -> {
            // The article opens first; the listener is told afterwards, with the bind-time
            // position and the item.
            DeepLinkRouter.openGuideDetail(context, item.getId());
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, item);
            }
        });
    }
}
