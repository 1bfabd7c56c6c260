/*
 * Fills one article row: the title, a yyyy-MM-dd publish date shown only when the time is
 * positive, and a divider hidden under the last of count rows.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

/**
 * One article row of a lawyer channel list (layout view_lawyer_cg_mes_item): title and publish date; the divider
 * is left out under the last row.
 */
public class LawyerMessageHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final TextView timeView;
    private final View divider;

    public LawyerMessageHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.text_title);
        timeView = itemView.findViewById(R.id.text_time);
        divider = itemView.findViewById(R.id.divider);
    }

    public void bindData(Context context, ShoppingGuideItem item, int position, int count) {
        titleView.setText(item.getTitle());
        // A zero or negative time counts as no date: the time view is hidden and its old text is
        // not replaced.
        long time = item.getPublishedTime();
        timeView.setVisibility(time > 0 ? View.VISIBLE : View.GONE);
        if (time > 0) {
            // DateFormat.format with a long reads it as milliseconds since the epoch and formats
            // it in the device's time zone.
            timeView.setText(DateFormat.format("yyyy-MM-dd", time));
        }
        // For count 4, positions 0 to 2 show the divider and position 3 hides it.
        divider.setVisibility(position < count - 1 ? View.VISIBLE : View.GONE);
    }
}
