package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;

import brand.BrandItem;

/**
 * The brand section of the tag search: a title, one row per brand and an optional "more" row.
 */
public class BrandTagSubAdapter extends HotTagSubAdapter<BrandItem> {

    public BrandTagSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }
}
