package spheader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.mb.library.ui.adapter.BaseSubAdapter;

import display.DensityUtils;
import encourage.CoinPrizeInfo;

/**
 * Header of the product search list: an "add goods" entry, the coin prize line when the prize
 * entry is on, and a title over the products when there are any.
 */
public class SpHeaderAdapter {
    private final Context context;
    private final LinearLayout rootView;
    private final TextView prizeText;
    private final TextView productsTitle;
    private SingleViewSubAdapter subAdapter;
    private BaseSubAdapter.OnSubItemClickListener onItemClickListener;

    public SpHeaderAdapter(Context context, ViewGroup parent) {
        this.context = context;
        int pad = DensityUtils.dp2px(12f);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView addEntry = new TextView(context);
        addEntry.setText("+ 添加商品");
        addEntry.setGravity(Gravity.CENTER);
        addEntry.setPadding(pad, pad, pad, pad);
        addEntry.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(0, null);
            }
        });
        rootView.addView(addEntry);
        prizeText = new TextView(context);
        prizeText.setPadding(pad, 0, pad, pad);
        prizeText.setVisibility(View.GONE);
        rootView.addView(prizeText);
        productsTitle = new TextView(context);
        productsTitle.setText("商品");
        productsTitle.setPadding(pad, pad, pad, pad);
        productsTitle.setVisibility(View.GONE);
        rootView.addView(productsTitle);
    }

    /** Created on the first call; later calls return the same adapter. */
    public SingleViewSubAdapter createAdapter(int viewType) {
        if (subAdapter == null) {
            subAdapter = new SingleViewSubAdapter(context, new SingleLayoutHelper(), viewType);
            subAdapter.setData(rootView);
        }
        return subAdapter;
    }

    /** A tap on the add entry reports position 0 and no item. */
    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Shows the coins per added item and the daily cap; hidden without info or with the entry off. */
    public void setPrizeInfo(CoinPrizeInfo info) {
        if (info == null || !info.isShowEntry()) {
            prizeText.setVisibility(View.GONE);
        } else {
            prizeText.setText("每添加一件商品得 " + info.getCoinPerItem() + " 金币，每天最多 " + info.getMaxPerDay() + " 金币");
            prizeText.setVisibility(View.VISIBLE);
        }
        notifyChanged();
    }

    public void setHasProducts(boolean hasProducts) {
        productsTitle.setVisibility(hasProducts ? View.VISIBLE : View.GONE);
        notifyChanged();
    }

    private void notifyChanged() {
        if (subAdapter != null) {
            subAdapter.notifyChanged();
        }
    }
}
