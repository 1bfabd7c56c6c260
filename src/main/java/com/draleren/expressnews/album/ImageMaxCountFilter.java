package com.draleren.expressnews.album;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import ca.com.belvonor.android.R;

import com.zhihu.matisse.internal.entity.Item;

import zg.b_2;
import zg.c;

public class ImageMaxCountFilter extends ah.a_2 {

    private int collectionType = 0;
    private int errorMessageRes = R.string.error_over_count;
    private Context context;

    public ImageMaxCountFilter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public b_2 j(Item item) {
        // When l() is false the parent's result is returned unchanged.
        if (!l()) {
            return super.j(item);
        }
        int maxSelectable = getMaxCount();
        String message;
        try {
            // If the resource lookup throws, the message falls back to errorMessageRes, which
            // setErrorMessageRes only ever replaces with a positive id.
            message = context.getString(R.string.error_over_count, maxSelectable);
        } catch (Resources.NotFoundException e) {
            message = context.getString(errorMessageRes, maxSelectable);
        }
        return new b_2(0, message);
    }

    @Override
    public void m(Bundle bundle) {
        super.m(bundle);
        // A null bundle keeps the previous type; a bundle without the key resets it to 0.
        if (bundle != null) {
            collectionType = bundle.getInt("state_collection_type", 0);
        }
    }

    private int getMaxCount() {
        c policy = c.b();
        int maxSelectable = policy.g;
        // A positive global limit always wins; otherwise the type picks h or i. Any other type
        // returns the non-positive global value.
        if (maxSelectable > 0) {
            return maxSelectable;
        } else if (collectionType == 1) {
            return policy.h;
        } else if (collectionType == 2) {
            return policy.i;
        }
        return maxSelectable;
    }

    public void setErrorMessageRes(int errorMessageRes) {
        if (errorMessageRes > 0)
            this.errorMessageRes = errorMessageRes;
    }
}
