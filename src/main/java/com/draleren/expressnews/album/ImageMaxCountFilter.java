/*
 * Extends Matisse's selected-item collection so that, once the selection is full, the rejection is
 * a toast whose text includes the maximum that applies. Until the selection is full, acceptance is
 * left to the parent unchanged. The maximum comes from the global SelectionSpec settings and from
 * the collection type that onCreate restores from the bundle. onCreate with the saved bundle must
 * therefore run before isAcceptable for the image or video limit to be used.
 */
package com.draleren.expressnews.album;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import ca.com.belvonor.android.R;

import com.zhihu.matisse.internal.entity.Item;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.SelectionSpec;

public class ImageMaxCountFilter extends com.zhihu.matisse.internal.model.SelectedItemCollection {

    /**
     * Stays 0 until onCreate reads it; getMaxCount treats 1 as images and 2 as videos.
     */
    private int collectionType = 0;
    /**
     * Fallback message id, used only when the lookup of error_over_count throws NotFoundException.
     */
    private int errorMessageRes = R.string.error_over_count;
    private Context context;

    public ImageMaxCountFilter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public IncapableCause isAcceptable(Item item) {
        // When maxSelectableReached() is false the parent's result is returned unchanged.
        if (!maxSelectableReached()) {
            return super.isAcceptable(item);
        }
        int maxSelectable = getMaxCount();
        String message;
        try {
            // The maximum is passed as the format argument of the string resource.
            message = context.getString(R.string.error_over_count, maxSelectable);
        } catch (Resources.NotFoundException e) {
            message = context.getString(errorMessageRes, maxSelectable);
        }
        return new IncapableCause(IncapableCause.TOAST, message);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // Defaults to 0 when the key is absent, so getMaxCount falls back to the global limit.
            collectionType = bundle.getInt("state_collection_type", 0);
        }
    }

    /**
     * For example, with maxSelectable 0, type 1 and maxImageSelectable 9, the result is 9; with
     * maxSelectable 5, the result is 5 for any type.
     */
    private int getMaxCount() {
        SelectionSpec policy = SelectionSpec.getInstance();
        int maxSelectable = policy.maxSelectable;
        // A positive global limit always wins; otherwise the type picks the image or video limit. Any other type
        // returns the non-positive global value.
        if (maxSelectable > 0) {
            return maxSelectable;
        } else if (collectionType == 1) {
            return policy.maxImageSelectable;
        } else if (collectionType == 2) {
            return policy.maxVideoSelectable;
        }
        return maxSelectable;
    }

    /**
     * Ids of zero or below are ignored and the previous message resource is kept.
     */
    public void setErrorMessageRes(int errorMessageRes) {
        if (errorMessageRes > 0)
            this.errorMessageRes = errorMessageRes;
    }
}
