/*
 * Binds a list of DayInfo entries to rows in a vlayout DelegateAdapter, one row per day. Each row
 * shows the day label and a vertical stack of hour strings, built as TextViews at bind time.
 * Entries flagged as today use a darker color than the others.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DayInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;

import display.DensityUtils;

public class BizFormatTimeAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<DayInfo> items = new ArrayList<>();

    public BizFormatTimeAdapter(Context context) {
        this.context = context;
        // Gap between hour lines: 2 dp, converted to pixels once at construction.
        itemSpacing = DensityUtils.dipToPx(2.0F);
    }

    /**
     * Replaces the list reference without notifying the RecyclerView. A null list yields zero
     * items.
     */
    public void setItems(ArrayList<DayInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private int itemSpacing;
    private int getItemLayoutId() {
        return R.layout.view_biz_format_time_item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BizFormatTimeHolder) {
            DayInfo openingDay = items.get(position);
            ((BizFormatTimeHolder) holder).dayView.setText(openingDay.day);
            if (openingDay.isToday) {
                ((BizFormatTimeHolder) holder).dayView.setTextColor(context.getResources().getColor(R.color.color_333333));
            } else {
                ((BizFormatTimeHolder) holder).dayView.setTextColor(context.getResources().getColor(R.color.color_999));
            }
            ((BizFormatTimeHolder) holder).contentLayout.removeAllViews();
            // The content layout was cleared just above because holders are recycled; without
            // that, hour lines from a previously bound day would remain. A null or empty hours
            // list leaves the row with only the day label.
            if (openingDay.hours != null && openingDay.hours.size() > 0) {
                for (int i = 0; i < openingDay.hours.size(); i++) {
                    TextView textView = new TextView(context);
                    // Only lines after the first get top padding, so spacing appears between lines
                    // and not above the first. For example, three hours produce two 2 dp gaps.
                    if (i != 0) {
                        textView.setPadding(0, itemSpacing, 0, 0);
                    }
                    // Size 14 in scaled pixels, the default unit of setTextSize.
                    textView.setTextSize(14);
                    if (openingDay.isToday) {
                        textView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color.color_999));
                    }
                    textView.setText(openingDay.hours.get(i));
                    ((BizFormatTimeHolder) holder).contentLayout.addView(textView);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new BizFormatTimeHolder(view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    /**
     * Holds the day label and the container that receives the generated hour views.
     */
    public class BizFormatTimeHolder extends RecyclerView.ViewHolder {
        final TextView dayView;
        final LinearLayout contentLayout;
        BizFormatTimeHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout_content);
            dayView = itemView.findViewById(R.id.text_day);
        }

    }
}
