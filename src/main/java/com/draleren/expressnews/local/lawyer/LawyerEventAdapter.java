/*
 * Lists LocalDeal events in rows inflated from the shared article row layout, reading time and
 * address from each deal's local event. setItems keeps the given list and getItemCount treats null
 * as empty. onBindViewHolder fills the title, a combined time and address line and the divider,
 * then sets a tap that first forwards to the deal detail and only then calls the optional
 * listener.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.StoreInfo;
import com.draleren.expressnews.model.ForwardUtils;
import com.mb.library.utils.time.DateTimeUtil;

import java.util.ArrayList;

import listener.ItemClickListener;

/**
 * The offline events of a channel: title, the event's time (in the event's time zone) and address; a tap opens the
 * event and then tells the click listener.
 */
public class LawyerEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Starts empty so the count is zero before setItems; setItems may later put null here, which
     * getItemCount counts as no rows.
     */
    private ArrayList<LocalDeal> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public LawyerEventAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the caller's list; a null list shows no rows. */
    public void setItems(ArrayList<LocalDeal> items) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_lawyer_cg_mes_item, parent, false);
        // An anonymous holder is enough because onBindViewHolder looks the child views up by id on
        // every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocalDeal deal = items.get(position);
        TextView titleView = holder.itemView.findViewById(R.id.text_title);
        TextView timeView = holder.itemView.findViewById(R.id.text_time);
        titleView.setText(deal.title);
        // A deal without local data, or local data without an event, leaves the line null, so the
        // time view is hidden.
        StoreInfo event = deal.local != null ? deal.local.getLocalEvent() : null;
        String when = null;
        if (event != null) {
            // DateTimeUtil formats the start and end in the event's own time zone, not the
            // device's.
            when = DateTimeUtil.transActivityTimezone(event.getStartTime(), event.getEndTime(), event.getTimezone());
            if (!TextUtils.isEmpty(event.getAddress())) {
                // Joins time and address with two spaces; with no time text the address stands
                // alone, e.g. time "T" and address "A" give "T  A", empty time and "A" give "A".
                when = TextUtils.isEmpty(when) ? event.getAddress() : when + "  " + event.getAddress();
            }
        }
        timeView.setText(when);
        timeView.setVisibility(TextUtils.isEmpty(when) ? View.GONE : View.VISIBLE);
        // The divider shows under every row but the last: with 3 items, rows 0 and 1 show it and
        // row 2 hides it.
        holder.itemView.findViewById(R.id.divider).setVisibility(position < items.size() - 1 ? View.VISIBLE : View.GONE);
        // The position captured here is the bind-time position, and it is what the listener
        // receives.
        holder.itemView.setOnClickListener(v -> {
            ForwardUtils.forward2LocalDealDetail(context, deal);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, deal);
            }
        });
    }
}
