package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;

/**
 * The list of collected posts (staggered grid) of "my collection": the entries as the base shows them.
 */
public class UserCollectionPribeNexAdapter extends UserCollectionBaseAdapter {
    public UserCollectionPribeNexAdapter(Context context, LongClickListener longClickListener,
                                    SelectStateListener selectStateListener) {
        super(context, longClickListener, selectStateListener);
    }
}
