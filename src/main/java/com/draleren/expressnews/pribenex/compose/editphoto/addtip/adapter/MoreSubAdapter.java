/*
 * Shows one centered text row with a fixed label in the main color while hidden is false, and no
 * row while hidden is true. The row holds no data. A tap runs the more listener that was set when
 * the row was last bound.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import ca.com.belvonor.android.R;

/**
 * A "see more" row under a section, shown while not hidden; a tap goes to the more listener.
 */
public class MoreSubAdapter extends BaseSubAdapter<Object> {

    /**
     * May be null; the row is then bound with no click listener, and taps do nothing.
     */
    private View.OnClickListener onMoreClickListener;

    public MoreSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        this.onMoreClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return hidden ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // 12dp of padding on every side; at density 3 that is 36 px.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(context.getResources().getColor(R.color.dm_main));
        text.setText("查看更多");
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set again on every bind, so a listener changed later takes effect once the row is bound
        // again.
        holder.itemView.setOnClickListener(onMoreClickListener);
    }
}
