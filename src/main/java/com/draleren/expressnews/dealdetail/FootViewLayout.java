package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom footer of the detail list: an empty strip that keeps the last rows clear of the bottom bar.
 */
public class FootViewLayout {
    private final Context mContext;

    public FootViewLayout(Context context) {
        mContext = context;
    }

    public View initView() {
        LinearLayout footer = new LinearLayout(mContext);
        footer.setGravity(Gravity.CENTER);
        int height = (int) (56 * mContext.getResources().getDisplayMetrics().density);
        footer.setMinimumHeight(height);
        return footer;
    }
}
