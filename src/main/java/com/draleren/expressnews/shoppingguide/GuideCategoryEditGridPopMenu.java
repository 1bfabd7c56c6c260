/*
 * Each showAsDrop call builds a new GridView and PopupWindow from the category list given to the
 * constructor. The clicked flag links the grid's click handler and the window's dismiss listener,
 * and decides which of the two reports reaches the listener. Channel ids are compared and reported
 * as strings through String.valueOf.
 */
package com.draleren.expressnews.shoppingguide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;
import com.mb.library.ui.core.internal.DmReloadViewWhenCategoryChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down grid of all guide channels under the title bar, the current one highlighted. Tapping
 * a channel closes it and tells the listener which one to show (its position and id, isClick
 * true); closing it otherwise reports the current channel with isClick false.
 */
public class GuideCategoryEditGridPopMenu {

    private final Context context;
    private final String currentCategoryId;
    private final List<ChannelCategory> categories;
    private DmReloadViewWhenCategoryChangeListener reloadListener;
    private PopupWindow popupWindow;
    /**
     * A grid tap sets this before dismissing the window, so the dismiss listener knows a choice
     * was already reported.
     */
    private boolean clicked;

    public GuideCategoryEditGridPopMenu(Context context, String currentCategoryId, ArrayList<ChannelCategory> categories) {
        this.context = context;
        this.currentCategoryId = currentCategoryId;
        // A null list becomes empty, so the name loop and the get calls never meet null and the
        // grid simply shows nothing.
        this.categories = categories != null ? categories : new ArrayList<>();
    }

    public void setDmReloadViewWhenCategoryChangeListener(DmReloadViewWhenCategoryChangeListener listener) {
        this.reloadListener = listener;
    }

    /** Shows the grid just below anchor. */
    public void showAsDrop(View anchor) {
        List<String> names = new ArrayList<>();
        for (ChannelCategory category : categories) {
            names.add(category.getName());
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setBackgroundColor(Color.WHITE);
        // 12dp converted to pixels. For example, density 2.0 gives 24px of padding and 12px
        // between rows.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        grid.setPadding(padding, padding, padding, padding);
        grid.setVerticalSpacing(padding / 2);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                // Comparing text lets a numeric id match the string id: id 7 becomes "7" and
                // equals a currentCategoryId of "7".
                boolean current = String.valueOf(categories.get(position).getId()).equals(currentCategoryId);
                view.setSelected(current);
                view.setTypeface(null, current ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The flag must be set before dismiss, because dismiss runs the dismiss listener,
            // which would otherwise also report the unchanged channel.
            clicked = true;
            popupWindow.dismiss();
            if (reloadListener != null) {
                reloadListener.onReloadView(position, String.valueOf(categories.get(position).getId()), true);
            }
        });

        // The window is focusable, and with a background set and outside touch enabled, a tap
        // outside it dismisses it and runs the dismiss listener.
        popupWindow = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (!clicked && reloadListener != null) {
                // On a plain close the position sent is 0, not the current channel's index. Only
                // the id identifies the channel.
                reloadListener.onReloadView(0, currentCategoryId, false);
            }
        });
        popupWindow.showAsDropDown(anchor);
    }
}
