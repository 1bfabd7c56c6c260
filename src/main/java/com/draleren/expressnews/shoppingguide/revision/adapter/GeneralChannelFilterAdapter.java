/*
 * Builds each category row in code, with no layout file: a vertical row holding a bold title check
 * box and a horizontally scrolling strip of tag check boxes. Binding finds these views by child
 * index, so it depends on the order they are added in onCreateViewHolder. Checked state lives in
 * the DestinationItem objects, which the adapter changes directly. A title change runs
 * onCategoryChecked, which passes the state to the tags, tells the listeners and rebinds the row.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.List;

import channelfilter.FilterListener;

/**
 * The full filter of a guide channel: one row per category, checked as a whole from its title,
 * with its tags under it, each checked on its own. Changes go to the filter listener; a tap on a
 * category title is also reported to the item click listener.
 */
public class GeneralChannelFilterAdapter extends BaseSubAdapter<ChannelCategory.DestinationItem> {

    /**
     * Optional, and each use checks it for null; changes made while it is unset still reach the
     * items.
     */
    private FilterListener filterListener;

    public GeneralChannelFilterAdapter(Context context, List<ChannelCategory.DestinationItem> categories) {
        super(context, new LinearLayoutHelper());
        setData(categories);
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Converts dp to px by screen density and truncates: 15 dp at density 2.75 is 41.25, giving 41
     * px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Index 0 is the title and index 1 the scroll strip; onBindViewHolder casts its views by
        // these indexes.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dp(15), dp(8), dp(15), dp(8));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckBox title = new CheckBox(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        row.addView(title);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        LinearLayout tags = new LinearLayout(context);
        tags.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(tags);
        row.addView(scroll);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds the row.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChannelCategory.DestinationItem category = data.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        CheckBox title = (CheckBox) row.getChildAt(0);
        LinearLayout tags = (LinearLayout) ((HorizontalScrollView) row.getChildAt(1)).getChildAt(0);

        // Detached first so that setting a recycled row's state does not fire the previous
        // category's listener as if the user had tapped.
        title.setOnCheckedChangeListener(null);
        title.setText(category.getName());
        title.setChecked(category.isChecked());
        title.setOnCheckedChangeListener((button, checked) -> onCategoryChecked(holder.getBindingAdapterPosition(), category, checked));

        // Tags are rebuilt on every bind because a recycled row still holds the previous
        // category's boxes; null children leave the strip empty.
        tags.removeAllViews();
        List<ChannelCategory.DestinationItem> children = category.getChildren();
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            ChannelCategory.DestinationItem child = children.get(i);
            final int childPosition = i;
            CheckBox tag = new CheckBox(context);
            tag.setText(child.getName());
            tag.setChecked(child.isChecked());
            // A tag changes only its own child, never the category's title state.
            tag.setOnCheckedChangeListener((button, checked) -> {
                child.setChecked(checked);
                if (filterListener != null) {
                    filterListener.onSubItemChanged(category, child, childPosition);
                }
            });
            tags.addView(tag);
        }
    }

    /**
     * The item and all its children are updated before any listener runs, so listeners read the
     * new state: checking a category with three children sets four items and sends one
     * onItemSelected, not four.
     */
    private void onCategoryChecked(int position, ChannelCategory.DestinationItem category, boolean checked) {
        category.setChecked(checked);
        List<ChannelCategory.DestinationItem> children = category.getChildren();
        if (children != null) {
            for (ChannelCategory.DestinationItem child : children) {
                child.setChecked(checked);
            }
        }
        if (onItemClickListener != null) {
            onItemClickListener.onSubItemClick(position, category);
        }
        if (filterListener != null) {
            if (checked) {
                filterListener.onItemSelected(category);
            } else {
                filterListener.onItemDeselected(category);
            }
        }
        // The rebind rebuilds the tag boxes from the updated children; the title's listener is
        // detached during that bind, so this does not loop.
        notifyItemChanged(position);
    }
}
