package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;

/**
 * The list of collected single products (grid) of "my collection": the entries as the base shows them.
 */
public class UserCollectionSkuAdapter extends UserCollectionBaseAdapter {
    public UserCollectionSkuAdapter(Context context, LongClickListener longClickListener,
                                    SelectStateListener selectStateListener) {
        super(context, longClickListener, selectStateListener);
    }
}
