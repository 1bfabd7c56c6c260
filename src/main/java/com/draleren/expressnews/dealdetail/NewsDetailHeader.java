package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSp;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import com.draleren.expressnews.store.DealBean;
import com.mb.library.db.FinalDb;
import com.mb.library.ui.core.internal.InnerRecyclerViewScrollListener;

import java.util.List;

import callback.DealCallback;

/**
 * Top header of the detail list: title, subtitle, price, the main text and one row per product group (the
 * group tabs scroll to those rows). Filled from the cached list bean first, then from the loaded detail.
 */
public class NewsDetailHeader {
    private final Context mContext;
    private final DealCallback mDataStr;
    private final LinearLayout mHeadView;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final TextView mPrice;
    private final TextView mMainView;
    private final LinearLayout mSpGroupLayout;
    private FinalDb mCacheDb;
    private InnerRecyclerViewScrollListener mInnerScrollListener;
    private boolean mSpViewScroll;
    private int mLocationY;
    /** True once the header shows the cached bean, so an error doesn't blank it. */
    public boolean isHaveCache = false;

    public NewsDetailHeader(Context context, DealCallback dataStr) {
        mContext = context;
        mDataStr = dataStr;
        mHeadView = new LinearLayout(context);
        mHeadView.setOrientation(LinearLayout.VERTICAL);
        mTitle = addText();
        mSubTitle = addText();
        mPrice = addText();
        mMainView = addText();
        mSpGroupLayout = new LinearLayout(context);
        mSpGroupLayout.setOrientation(LinearLayout.VERTICAL);
        mHeadView.addView(mSpGroupLayout);
    }

    private TextView addText() {
        TextView view = new TextView(mContext);
        mHeadView.addView(view);
        return view;
    }

    public View getHeadView() {
        return mHeadView;
    }

    public void setCacheDb(FinalDb db) {
        mCacheDb = db;
    }

    public void setInnerRecyclerViewScrollListener(InnerRecyclerViewScrollListener listener) {
        mInnerScrollListener = listener;
    }

    public void setSpViewScroll(boolean spViewScroll) {
        mSpViewScroll = spViewScroll;
    }

    /** The y of the row of the product group at position inside the header, 0 when there is no such row. */
    public int getSpGroupItemPosition(int position) {
        if (position < 0 || position >= mSpGroupLayout.getChildCount()) {
            return 0;
        }
        mLocationY = mSpGroupLayout.getTop() + mSpGroupLayout.getChildAt(position).getTop();
        return mLocationY;
    }

    public void resetLocationY() {
        mLocationY = 0;
    }

    /** Shows the list bean the screen was opened with until the detail is loaded. */
    public void loadCache(DealBean bean) {
        if (bean == null) return;
        mTitle.setText(bean.getTitle());
        mPrice.setText(bean.getPrice());
        isHaveCache = true;
    }

    public void setMainView(String html) {
        mMainView.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html));
    }

    public void setHeaderData(DealDetail detail) {
        if (detail == null) return;
        show(detail.title, detail.subTitle, detail.price, detail.desc, detail.spGroups);
    }

    public void setHeaderData(DisclosureDetail detail) {
        if (detail == null) return;
        show(detail.title, detail.subTitle, detail.price, detail.desc, detail.spGroups);
    }

    private void show(String title, String subTitle, String price, String desc, List<DealSp> spGroups) {
        mTitle.setText(title);
        mSubTitle.setText(subTitle);
        mPrice.setText(price);
        setMainView(desc);
        mSpGroupLayout.removeAllViews();
        if (spGroups != null) {
            for (DealSp sp : spGroups) {
                TextView row = new TextView(mContext);
                row.setText(sp.name);
                mSpGroupLayout.addView(row);
            }
        }
    }

    public void clear() {
        mTitle.setText("");
        mSubTitle.setText("");
        mPrice.setText("");
        mMainView.setText("");
        mSpGroupLayout.removeAllViews();
        isHaveCache = false;
    }
}
