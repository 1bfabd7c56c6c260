/*
 * Zero-or-one-row vlayout section whose count follows the visible flag. The constructor sets the
 * flag from whether a notice is present, and updateVisible can hide the bar but can never show it
 * without a notice. The bar is built in code: the notice text takes the free width and a "×" view
 * with id close_tips receives the click listener on each bind.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import ca.com.belvonor.android.R;

/**
 * The notice bar on top of a checkout: the notice text and a close button (id close_tips, handled by the
 * click listener, which hides the bar with updateVisible). Without a notice it shows nothing.
 */
public class PaymentNoticeAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String notice;
    private final View.OnClickListener clickListener;
    private boolean visible;

    public PaymentNoticeAdapter(Context context, String notice, View.OnClickListener clickListener) {
        this.context = context;
        this.notice = notice;
        this.clickListener = clickListener;
        // An empty or null notice starts hidden, giving the section zero rows.
        this.visible = !TextUtils.isEmpty(notice);
    }

    /** Shows or hides the bar (never shown without a notice); notify refreshes the list at once. */
    public void updateVisible(boolean visible, boolean notify) {
        // updateVisible(true, ...) with an empty notice still leaves the flag false.
        this.visible = visible && !TextUtils.isEmpty(notice);
        // With notify false only the flag changes; the list shows the new count at the next
        // notify.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout bar = new LinearLayout(parent.getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        bar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(parent.getContext());
        // Width 0 with weight 1 lets the text fill the rest of the bar and pushes the close view
        // to the end.
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView close = new TextView(parent.getContext());
        close.setId(R.id.close_tips);
        close.setText("×");
        bar.addView(close);
        return new RecyclerView.ViewHolder(bar) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout bar = (LinearLayout) holder.itemView;
        ((TextView) bar.getChildAt(0)).setText(notice);
        // Child 1 is the close view, so only it gets the listener, not the whole bar.
        bar.getChildAt(1).setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // Hiding returns 0 instead of drawing an empty row, so the bar takes no space.
        return visible ? 1 : 0;
    }
}
