/*
 * Lists an event's tickets in a vlayout section, with an optional header row at position 0. When a
 * header is set, positions are shifted by one against the ticket list. View type 1 reuses the
 * given header view, and type 2 builds a ticket row whose text sits at child 0 and whose buy
 * button sits at child 1. Taps on the buy button go to the base class's item-click listener.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Goods;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import ca.com.belvonor.android.R;

/**
 * The tickets of a local event, under an optional header row: each ticket's name, price and stock, and a
 * buy button (id item_ticket_buy) that goes to the item-click listener with the ticket.
 */
public class TicketSubAdapter extends BaseSubAdapter<Goods> {
    private View header;
    private String dealId;

    public TicketSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /** The event the tickets belong to. */
    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    /** A row shown above the tickets. */
    public void addHeader(View header) {
        // Only stored: the header appears after the adapter is next notified.
        this.header = header;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // The header counts as one extra row only while the section is not hidden. Example: three
        // tickets and a header give 4 rows.
        return header != null && !hidden ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header at position 0; every other position is type 2, a ticket.
        return header != null && position == 0 ? 1 : 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // A view can have only one parent, so the header is detached from any previous list
            // before it is wrapped.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The text takes all spare width (weight 1), which pushes the buy button to the right end.
        row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView buy = new TextView(parent.getContext());
        buy.setId(R.id.item_ticket_buy);
        buy.setPadding(padding, 0, 0, 0);
        row.addView(buy);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            return;
        }
        // Converts the list position into a ticket index: with a header, position 2 is ticket 1.
        final int index = header != null ? position - 1 : position;
        final Goods goods = data.get(index);
        LinearLayout row = (LinearLayout) holder.itemView;
        TextView text = (TextView) row.getChildAt(0);
        text.setText((goods.title == null ? "" : goods.title) + "\n" + (goods.priceDesc == null ? "" : goods.priceDesc));
        TextView buy = (TextView) row.getChildAt(1);
        // A stock of 0 or less shows the sold-out label and disables the button.
        boolean soldOut = goods.getStock() <= 0;
        buy.setText(soldOut ? "已售罄" : "购买");
        buy.setEnabled(!soldOut);
        buy.setOnClickListener(v -> {
            // Passes the ticket's index in the data, the ticket itself and the tapped button.
            if (onItemClick2Listener != null) {
                onItemClick2Listener.onSubItemViewClick(index, goods, v);
            }
        });
    }
}
