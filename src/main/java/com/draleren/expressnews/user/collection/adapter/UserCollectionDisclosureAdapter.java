package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;

/**
 * The list of collected disclosures (grid) of "my collection": the entries as the base shows them.
 */
public class UserCollectionDisclosureAdapter extends UserCollectionBaseAdapter {
    public UserCollectionDisclosureAdapter(Context context, LongClickListener longClickListener,
                                    SelectStateListener selectStateListener) {
        super(context, longClickListener, selectStateListener);
    }
}
