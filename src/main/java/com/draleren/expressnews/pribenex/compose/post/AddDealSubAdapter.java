package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.pribenex.detail.MentionDealListAdapter;

/**
 * The deals added to a post in the post editor: one row per deal (image, title, price and store);
 * a tap goes to the item listener (the editor offers to remove the deal).
 */
public class AddDealSubAdapter extends MentionDealListAdapter {

    public AddDealSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }
}
