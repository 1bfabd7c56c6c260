/*
 * Reuses PribeNexRecyclerAdapter's data, views and launcher wiring for the detail screen and
 * changes only the layout helper, placing items in a two-span grid.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import display.DensityUtils;

import java.util.ArrayList;

public class PribeNexDetailsAdapter extends PribeNexRecyclerAdapter {

    public PribeNexDetailsAdapter(Activity context, ActivityResultLauncher<Intent> createPribeNexLauncher, ArrayList<ShoppingGuideItem> datas, String sourcePage) {
        super(context, createPribeNexLauncher, datas, sourcePage);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One 6dp value, converted to pixels, serves as both the horizontal and the vertical gap
        // between grid cells.
        int space = DensityUtils.dp(6f);
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2, space);
        gridLayoutHelper.setHGap(space);
        gridLayoutHelper.setVGap(space);
        return gridLayoutHelper;
    }

}
