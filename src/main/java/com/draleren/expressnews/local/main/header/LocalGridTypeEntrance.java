/*
 * Builds a grid of tappable icon-and-label cells, four to a row, inside a vertical LinearLayout
 * that callers fetch with getmEntranceView and place in their own layout. setDatas fills it from
 * local categories, and each cell opens LocalCategoryActivity for that category in the given city.
 * setAppDatas fills it from entrances, and each cell opens the entrance's URL through
 * DeepLinkRouter. Both setters clear and rebuild the whole grid, start a new horizontal row at
 * every fourth item, pad the last row with spacers, and show the grid only when there was at least
 * one item. viewType is only stored and returned here.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.TypeEntrance;
import com.draleren.expressnews.local.main.category.LocalCategoryActivity;

import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import display.DensityUtils;

/**
 * The grid of entrance icons at the top of a list (four a row): local categories on the local list, the app's
 * entrances (type 1) on the home list. A local category opens its category list; an app entrance opens its link.
 * Without entries the grid takes no space.
 */
public class LocalGridTypeEntrance {

    /**
     * Cells per row; both the row break (i % COLUMNS) and the spacer count in fillLastRow depend
     * on it.
     */
    private static final int COLUMNS = 4;

    private final Context context;
    private final LinearLayout entranceView;
    private int viewType;

    public LocalGridTypeEntrance(Context context) {
        this.context = context;
        entranceView = new LinearLayout(context);
        entranceView.setOrientation(LinearLayout.VERTICAL);
        entranceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts hidden so the grid takes no space until one of the setters finds items.
        entranceView.setVisibility(View.GONE);
    }

    /** 0: local categories (default), 1: the app's entrances on the home list. */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public View getmEntranceView() {
        return entranceView;
    }

    /** Shows the local categories of a city; a tap opens the category's list. */
    public void setDatas(String cityUrl, List<DealCategory> categories) {
        // Each call replaces the previous grid rather than appending, so calling it again with a
        // new list leaves no old cells behind.
        entranceView.removeAllViews();
        int count = categories != null ? categories.size() : 0;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            DealCategory category = categories.get(i);
            // A new row starts at indices 0, 4, 8 and so on; for example, 6 categories give a row
            // of 4 cells and a row of 2.
            if (i % COLUMNS == 0) {
                row = newRow();
            }
            addCell(row, category.getImageUrl(), category.getShowNameByLan(context), v -> {
                Intent intent = new Intent(context, LocalCategoryActivity.class);
                // The extras carry the city, a false isScenceList flag and the category id to the
                // category screen.
                intent.putExtra("mCityName", cityUrl);
                intent.putExtra("isScenceList", false);
                intent.putExtra("categoryId", category.getCategory_id());
                context.startActivity(intent);
            });
        }
        // Runs after the loop so that only the final row, which may hold fewer than four cells,
        // gets spacers.
        fillLastRow(row, count);
        entranceView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** Shows the app's entrances; a tap opens the entrance's link. */
    public void setAppDatas(List<TypeEntrance> entrances) {
        entranceView.removeAllViews();
        int count = entrances != null ? entrances.size() : 0;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            TypeEntrance entrance = entrances.get(i);
            if (i % COLUMNS == 0) {
                row = newRow();
            }
            addCell(row, entrance.getImageUrl(), entrance.getTitle(), v -> {
                // An entrance with an empty URL still gets a cell, but tapping it does nothing.
                if (!TextUtils.isEmpty(entrance.getUrl())) {
                    DeepLinkRouter.openSchemeUrlSimple(context, entrance.getUrl());
                }
            });
        }
        fillLastRow(row, count);
        entranceView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtils.dp2px(8);
        row.setPadding(0, padding, 0, padding);
        entranceView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addCell(LinearLayout row, String imageUrl, String name, View.OnClickListener listener) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        int size = DensityUtils.dp2px(40);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        GlideImageLoader.loadIntoContext(context, 0, icon, imageUrl);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(12);
        text.setText(name);
        cell.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setOnClickListener(listener);
        // Zero width with weight 1 splits the row evenly, so each cell takes a quarter of it
        // whatever the label length.
        row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** Pads the last row with empty cells so its icons line up with the rows above. */
    private void fillLastRow(LinearLayout row, int count) {
        // row is null only when there were no items, since the loop creates a row at index 0.
        if (row == null) {
            return;
        }
        // Starts at the number of cells in the last row and adds one spacer per missing slot: 6
        // items give 6 % 4 = 2, so spacers go at slots 2 and 3; 8 items give 0, and the i != 0
        // check adds none.
        for (int i = count % COLUMNS; i != 0 && i < COLUMNS; i++) {
            // Each spacer takes weight 1 like a real cell, keeping the last row's icons in the
            // same columns as the rows above.
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        }
    }
}
