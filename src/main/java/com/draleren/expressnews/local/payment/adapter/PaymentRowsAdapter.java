/*
 * Base for checkout sections of label/value rows laid out one per line by LinearLayoutHelper.
 * Subclasses build a list of string arrays from their data and pass it to setRows, which copies it
 * and redraws. Each row is built in code with the label taking the free width and the value
 * aligned to the end.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A checkout section of label/value rows (order details, amounts). Subclasses turn their data into rows
 * with {@link #setRows}.
 */
abstract class PaymentRowsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    /**
     * Entries are copied in by setRows, but the arrays themselves are shared with the list they
     * came from.
     */
    private final List<String[]> rows = new ArrayList<>();

    PaymentRowsAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows: each is {label, value}; a null value shows the label alone. */
    protected void setRows(List<String[]> newRows) {
        rows.clear();
        // addAll needs a non-null list; each subclass shown builds a fresh one, possibly empty.
        rows.addAll(newRows);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        // 12dp at the sides and half of it at top and bottom: at density 3.0 that is 36px and
        // 18px.
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(parent.getContext());
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView value = new TextView(parent.getContext());
        value.setGravity(Gravity.END);
        row.addView(value, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // A one-element array or a null value shows "" so a recycled row never keeps the value of
        // an earlier item.
        String[] item = rows.get(position);
        ((TextView) row.getChildAt(0)).setText(item[0]);
        ((TextView) row.getChildAt(1)).setText(item.length > 1 && item[1] != null ? item[1] : "");
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
