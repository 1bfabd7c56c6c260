/*
 * Builds the concrete data binding for a layout holding a title bar and a content FrameLayout
 * under a root LinearLayout, with no variables or observed fields. mapBindings fills three slots,
 * the constructor casts them into the superclass, and the dirty-flag methods only track whether a
 * rebind is still pending.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

public class ActivitySpCategoryListBindingImpl extends ActivitySpCategoryListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBarLayout, 1);
        sViewsWithIds.put(R.id.content_frame, 2);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts at -1 so the binding reads as pending until invalidateAll in the constructor sets it
     * to 0x1 and executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivitySpCategoryListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySpCategoryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, content_frame, is passed before slot 1, the title bar, because the arguments
        // follow the superclass parameter order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever reported and false is
        // returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
