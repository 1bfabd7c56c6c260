/*
 * Shows one related deal as a horizontal row with its title, and hides the whole row when there is
 * no deal.
 */
package com.draleren.expressnews.push.prizeadd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;

public class RelateSubDealView extends LinearLayout {

    private TextView titleView;
    public RelateSubDealView(Context context) {
        super(context);

        initView(null);
    }

    public RelateSubDealView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public RelateSubDealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Every constructor lands here, and attrs is not read. The layout is inflated into this view
     * itself, so item_name must be in relate_sub_deal_layout.
     */
    private void initView(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        View.inflate(getContext(), R.layout.relate_sub_deal_layout, this);
        titleView = findViewById(R.id.item_name);
    }

    /**
     * Null collapses the view with GONE. A later deal makes the view visible again before its
     * title is set.
     */
    public void setDeal(DealInfo2 deal) {
        if (deal == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            titleView.setText(deal.title);
        }
    }
}
