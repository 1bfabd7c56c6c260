/*
 * Builds its block entirely in code. The constructor makes an empty vertical layout that starts
 * hidden. Each setHaiTaoData call clears it, then adds one text line per non-empty value, in the
 * order country, price, payment items, shipping items.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealHaitao;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.HaitaoItem;

import java.util.List;

/**
 * Header block of the detail list with the cross-border ("haitao") facts of a deal: the country, the total
 * price and the payment and shipping items. Hidden while the deal has none.
 */
public class HaiTaoLayout {
    private final Context mContext;
    private final LinearLayout mHeadView;

    public HaiTaoLayout(Context context) {
        mContext = context;
        mHeadView = new LinearLayout(context);
        mHeadView.setOrientation(LinearLayout.VERTICAL);
        mHeadView.setVisibility(View.GONE);
    }

    public View getHeadView() {
        return mHeadView;
    }

    public void setHaiTaoData(DealHaitao haitao) {
        // Clearing first makes a repeated call replace the lines rather than append to the old
        // ones.
        mHeadView.removeAllViews();
        if (haitao == null) {
            mHeadView.setVisibility(View.GONE);
            return;
        }
        addLine(haitao.getCountry());
        addLine(haitao.getPrice());
        addItems(haitao.getSummaryPayment());
        addItems(haitao.getShipping());
        // The block shows only if at least one line was added. A deal whose values are all null or
        // empty stays hidden, just like a null deal.
        mHeadView.setVisibility(mHeadView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void addItems(List<HaitaoItem> items) {
        // A null list adds nothing; null items are skipped below, and an item with an empty name
        // adds no line through addLine.
        if (items == null) return;
        for (HaitaoItem item : items) {
            if (item != null) addLine(item.getName());
        }
    }

    private void addLine(String text) {
        if (text == null || text.isEmpty()) return;
        TextView line = new TextView(mContext);
        line.setText(text);
        mHeadView.addView(line);
    }
}
