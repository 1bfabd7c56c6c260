package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;

import java.util.List;

/**
 * The channel filter as the drop-down under a category tab shows it: the same rows as the full
 * filter.
 */
public class ChannelCategoryPopAdapter extends GeneralChannelFilterAdapter {

    public ChannelCategoryPopAdapter(Context context, List<ChannelCategory.DestinationItem> categories) {
        super(context, categories);
    }
}
