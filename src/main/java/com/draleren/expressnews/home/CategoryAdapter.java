/*
 * Feeds a drag-sortable grid with category name cells in one of two looks chosen by viewMode: 0
 * gives checkable cells whose style follows drag mode, and 1 gives pill-shaped cells coloured by
 * selection. getView reuses a holder or builds one through createViewHolder, then always calls
 * bindView, which compares each name with selectedCategory to pick the checked or highlighted
 * state. setDragMode and setSelectedPosition redraw the grid, while setSelectedCategory only takes
 * effect on the next bind.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.draglist.DragGridViewItemLine;

import adapter.BaseListAdapter;
import display.DensityUtils;

import java.util.List;

public class CategoryAdapter extends BaseListAdapter<String> implements DragGridViewItemLine.DragPositionListener {
    /**
     * Read in createViewHolder and bindView; in viewMode 0 it switches backgrounds, text colours
     * and the drag indicator.
     */
    private boolean dragMode;
    private int viewMode = 0;
    /**
     * Index of the cell that getView hides; -1 hides none.
     */
    private int selectedPosition = -1;
    /**
     * equals is called on this for every non-empty name at bind time, so the caller must pass a
     * non-null initSelection.
     */
    private String selectedCategory;

    public CategoryAdapter(Context context, int viewMode, List<String> data, String initSelection) {
        super(context, viewMode);
        this.viewMode = viewMode;
        this.items = data;
        selectedCategory = initSelection;
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    @Override
    protected View getView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            // viewMode is set once at construction, so every cell this adapter inflates uses the
            // same layout.
            convertView = inflate(viewMode == 0 ? R.layout.category_item : R.layout.textview);
            holder = (ViewHolder) createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for fresh and recycled views alike, so all per-item state is set here
        // rather than in createViewHolder.
        bindView(holder, items.get(position));

        // Every other cell is set back to VISIBLE, so a recycled view does not keep a stale
        // visibility.
        if (position == selectedPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setSelectedCategory(String newSelection) {
        selectedCategory = newSelection;
    }

    public void setDragMode(boolean dragMode) {
        // Skips the redraw when the mode is unchanged; when it changes, bindView reapplies
        // backgrounds, colours and indicators to every visible cell.
        if (dragMode != this.dragMode) {
            this.dragMode = dragMode;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    protected Object createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.operateText = view.findViewById(R.id.operate_text);
        holder.operateIndicator = view.findViewById(R.id.operate_indicator);
        if (viewMode == 1) {
            holder.operateText.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(10.0F));
        } else {
            // This reflects dragMode only when the view is created; bindView sets the background
            // again on each bind, so recycled cells follow later mode changes.
            holder.operateText.setBackgroundResource(dragMode ? R.drawable.bg_category_selector_drag : R.drawable.bg_category_selector_click);
        }

        return holder;
    }

    protected void bindView(Object holder, Object item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String category = (String) item;
        // Empty or null names skip all styling and only get their text set.
        if (!TextUtils.isEmpty(category) && viewMode == 0) {
            CheckedTextView checkedTextView = (CheckedTextView) viewHolder.operateText;
            checkedTextView.setBackgroundResource(dragMode ? R.drawable.bg_category_selector_drag : R.drawable.bg_category_selector_click);
            // With unique names, exactly one cell is checked: the one equal to selectedCategory.
            checkedTextView.setChecked(selectedCategory.equals(category));
            // Names in this list are locked: the cell is disabled and never shows the drag
            // indicator.
            boolean fixed = "首页".equals(category) || "All".equals(category) || "推荐".equals(category) || "For You".equals(category);
            checkedTextView.setEnabled(!fixed);
            checkedTextView.setTextColor(context.getResources().getColorStateList(dragMode ? R.color.text_color_33 : R.color.text_category_color_selector));
            // The indicator shows only while drag mode is on and the cell is not locked; for
            // example, "All" stays GONE even in drag mode.
            viewHolder.operateIndicator.setVisibility(dragMode && !fixed ? View.VISIBLE : View.GONE);
        } else if (!TextUtils.isEmpty(category) && viewMode == 1) {
            // These four names use pill backgrounds with single colours; every other name uses
            // bordered selectors with colour state lists.
            if ("今日推荐".equals(category) || "最新".equals(category) || "Top榜".equals(category) || "我看过的".equals(category)) {
                if (selectedCategory.equals(category)) {
                    viewHolder.operateText.setBackgroundResource(R.drawable.bg_ad_tips_pink_white20);
                    viewHolder.operateText.setTextColor(context.getResources().getColor(R.color.dm_main));
                } else {
                    viewHolder.operateText.setBackgroundResource(R.drawable.bg_ad_tips_gary_light20);
                    viewHolder.operateText.setTextColor(context.getResources().getColor(R.color.dm_black));
                }
            } else if (selectedCategory.equals(category)) {
                viewHolder.operateText.setBackgroundResource(R.drawable.bg_category_drag_selector_pink_boder);
                ColorStateList colorStateList = context.getResources().getColorStateList(R.color.text_category_drag_color_selector3);
                viewHolder.operateText.setTextColor(colorStateList);
            } else {
                viewHolder.operateText.setBackgroundResource(R.drawable.bg_category_drag_selector_gary_white_boder);
                ColorStateList colorStateList = context.getResources().getColorStateList(R.color.text_category_drag_color_selector);
                viewHolder.operateText.setTextColor(colorStateList);
            }
        }

        viewHolder.operateText.setText(category);
    }

    static class ViewHolder {
        TextView operateText;
        View operateIndicator;
    }
}
