package com.draleren.expressnews.photo;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;

/**
 * The share card of a deal collection: like a deal's card, with the collection deal's
 * description (or its subtitle when it has none) under the title.
 */
public class CollectionShareHelper extends DealShareHelper {

    public CollectionShareHelper(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected String getCardSubtitle(DealInfo3 deal) {
        if (!TextUtils.isEmpty(deal.desc)) {
            return deal.desc;
        }
        return super.getCardSubtitle(deal);
    }
}
