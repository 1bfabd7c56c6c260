/*
 * Keeps its own copy of the ranked items, refilled by setData. Each card shows its place, which is
 * its position plus 1, and its title. A tap reads the card's current adapter position and passes
 * that index and the item stored there to the listener.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.ClickRankItem;
import ca.com.belvonor.android.R;
import com.draleren.expressnews.home.viewholder.SpItemListener;

import java.util.ArrayList;

/**
 * The click-ranking carousel of the home list: one card per ranked item (its place, counted from 1,
 * and its title). A tap reports the card's index in the list and its item.
 */
public class ClickRankAdAdapter extends RecyclerView.Adapter<ClickRankAdAdapter.CardViewHolder> {

    private final Context context;
    /**
     * Holds copies of the references, so a later change to the caller's list is not seen until
     * setData runs again.
     */
    private final ArrayList<ClickRankItem> items = new ArrayList<>();
    private SpItemListener listener;

    public ClickRankAdAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the items (null clears them) and redraws the carousel. */
    public void setData(ArrayList<ClickRankItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(SpItemListener listener) {
        this.listener = listener;
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final TextView rank;
        final TextView title;

        CardViewHolder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.rank);
            title = itemView.findViewById(R.id.title);
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_click_rank_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        ClickRankItem item = items.get(position);
        // The place comes from the position, not from the item. Index 0 shows "1" and index 4
        // shows "5".
        holder.rank.setText(String.valueOf(position + 1));
        // A null entry shows an empty title instead of failing.
        holder.title.setText(item != null ? item.getTitle() : "");
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, and NO_POSITION (the holder is being removed or
            // waits for a layout) ignores the tap.
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                // The listener gets the zero-based index, which is one less than the place shown
                // on the card.
                listener.onItemClick(pos, items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
