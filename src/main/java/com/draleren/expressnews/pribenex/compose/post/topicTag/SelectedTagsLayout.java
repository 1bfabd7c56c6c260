package com.draleren.expressnews.pribenex.compose.post.topicTag;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HistoryTagsAdapter;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import ca.com.belvonor.android.R;

/**
 * The tags picked so far, as chips with a delete mark under a title with a "clear" action. A
 * chip tap deletes that tag; the clear action deletes all (both through the delete listener).
 */
public class SelectedTagsLayout {

    public interface OnItemDelListener {
        void onClearAll();

        void onItemDel(int position, Object bean);
    }

    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private OnItemDelListener listener;
    private FlexboxLayout chips;
    private View rootView;

    public SelectedTagsLayout(Context context) {
        this.context = context;
    }

    public void setOnItemDelListener(OnItemDelListener listener) {
        this.listener = listener;
    }

    public void setItems(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        refresh();
    }

    public View createView(ViewGroup parent) {
        if (rootView != null) {
            return rootView;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(15 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout titleLine = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText("已选择");
        title.setTextColor(Color.GRAY);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleLine.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView clear = new TextView(context);
        clear.setText("清空");
        clear.setTextColor(Color.GRAY);
        clear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        clear.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClearAll();
            }
        });
        titleLine.addView(clear);
        root.addView(titleLine);

        chips = new FlexboxLayout(context);
        chips.setFlexWrap(FlexWrap.WRAP);
        root.addView(chips, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView = root;
        refresh();
        return root;
    }

    private void refresh() {
        if (chips == null) {
            return;
        }
        chips.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        int padH = Math.round(10 * density);
        int padV = Math.round(4 * density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final Object item = items.get(i);
            TextView chip = new TextView(context);
            chip.setText(HistoryTagsAdapter.labelOf(item) + "  ×");
            chip.setPadding(padH, padV, padH, padV);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setTextColor(context.getResources().getColor(R.color.dm_main));
            chip.setBackgroundResource(R.drawable.bg_radius_dm_main_15dp);
            chip.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemDel(position, item);
                }
            });
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, padV, Math.round(8 * density), padV);
            chips.addView(chip, params);
        }
    }
}
