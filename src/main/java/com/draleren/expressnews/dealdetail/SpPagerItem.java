/*
 * Builds each page fresh in code. getView makes a horizontal row with three cells, and cell turns
 * one item into a vertical stack of title and price.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetailSp;

/**
 * One page of the single-product pager: three cells side by side, each showing an item's title and
 * current price. A missing (null) item leaves its cell empty but keeps its space.
 */
public class SpPagerItem {

    private final Context context;

    public SpPagerItem(Context context) {
        this.context = context;
    }

    public View getView(DealDetailSp first, DealDetailSp second, DealDetailSp third) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 splits the row into thirds whatever the content; e.g. a 360 px row
        // gives each cell 120 px.
        page.addView(cell(first), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        page.addView(cell(second), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        page.addView(cell(third), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return page;
    }

    private View cell(DealDetailSp sp) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        if (sp == null) {
            // INVISIBLE rather than GONE, so the cell still takes its third. A page with only a
            // first item keeps that item at the left.
            cell.setVisibility(View.INVISIBLE);
            return cell;
        }
        TextView title = new TextView(context);
        // A title longer than two lines ends with an ellipsis, so it can't push the price further
        // down.
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(sp.title);
        cell.addView(title);
        TextView price = new TextView(context);
        price.setText(sp.currentPrice);
        cell.addView(price);
        return cell;
    }
}
