/*
 * Backs a list of deal categories with reusable CheckedTextView rows from the platform
 * single-choice layout. getView picks the Chinese or English name from the settings flag and
 * checks the row whose category id equals the selected category's id. The list and the selection
 * are fixed at construction, so a new selection needs a new adapter.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.draleren.expressnews.more.set.AppSettings;

import java.util.List;

/**
 * The deal categories of a filter list, one checkable row each (Chinese or English name by the
 * language setting); the selected category's row is checked.
 */
public class CategoryFilterAdapter extends BaseAdapter {

    private final Context context;
    private final List<DealCategory> categories;
    private final DealCategory selected;

    /** style: the row look; only the plain list (0) exists. */
    public CategoryFilterAdapter(Context context, int style, List<DealCategory> categories, DealCategory selected) {
        this.context = context;
        this.categories = categories;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // A null category list gives no rows instead of failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public DealCategory getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a CheckedTextView. Anything else, null included,
        // makes a fresh row be inflated.
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_single_choice, null);
        DealCategory category = categories.get(position);
        // When the settings flag is true the Chinese name is shown, otherwise the English one.
        row.setText(AppSettings.isNewsChannelEnabled(context) ? category.getName_ch() : category.getName_en());
        // The match is by category id, not by object, so an equal category from another list still
        // counts. Example: selected id "5" against a row with id "5" checks that row. A null
        // selection or a null selected id checks nothing. Every row's checked state is set each
        // time, so reused rows do not keep a stale check.
        row.setChecked(selected != null && selected.getCategory_id() != null
                && selected.getCategory_id().equals(category.getCategory_id()));
        return row;
    }
}
