/*
 * Builds a vertical block in code holding the price, the list price and an empty RelativeLayout,
 * in that order. It fills the prices from either a deal detail or a disclosure detail. Both
 * setData overloads lead to showPrices, which hides each text whose value is empty, so a null
 * detail hides both prices. The tag zone is handed out empty for the caller to fill.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;

/**
 * Footer block of the detail list with the price, the list price and the zone the brand/product tags go in.
 */
public class NewsDetailPriceArea {
    private final LinearLayout mPriceView;
    private final TextView mPrice;
    private final TextView mListPrice;
    private final RelativeLayout mTagCloudLayoutZone;

    public NewsDetailPriceArea(Context context, DealDetail detail) {
        mPriceView = new LinearLayout(context);
        mPriceView.setOrientation(LinearLayout.VERTICAL);
        mPrice = new TextView(context);
        mListPrice = new TextView(context);
        mTagCloudLayoutZone = new RelativeLayout(context);
        mPriceView.addView(mPrice);
        mPriceView.addView(mListPrice);
        mPriceView.addView(mTagCloudLayoutZone);
        setData(detail);
    }

    public NewsDetailPriceArea(Context context, DisclosureDetail detail) {
        // The cast picks the DealDetail constructor, since a bare null would be ambiguous between
        // the two. That call builds the views and hides both prices; then the disclosure's own
        // values are applied.
        this(context, (DealDetail) null);
        setData(detail);
    }

    public View getPriceView() {
        return mPriceView;
    }

    public RelativeLayout getTagCloudLayoutZone() {
        return mTagCloudLayoutZone;
    }

    public void setData(DealDetail detail) {
        if (detail == null) {
            showPrices(null, null);
        } else {
            showPrices(detail.price, detail.listPrice);
        }
    }

    public void setData(DisclosureDetail detail) {
        if (detail == null) {
            showPrices(null, null);
        } else {
            showPrices(detail.price, detail.listPrice);
        }
    }

    private void showPrices(String price, String listPrice) {
        mPrice.setText(price);
        // Example: price "12.99" with listPrice "" shows the price and hides the list-price row.
        mPrice.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
        mListPrice.setText(listPrice);
        mListPrice.setVisibility(TextUtils.isEmpty(listPrice) ? View.GONE : View.VISIBLE);
    }
}
