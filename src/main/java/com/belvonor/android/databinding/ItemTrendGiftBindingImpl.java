/*
 * Data-binding implementation for a trend-gift item whose executeBindings writes no values.
 * mapBindings fills a three-slot array with the root, the image at slot 1 and the name text at
 * slot 2, and passes these to the ItemTrendGiftBinding base. A dirty flag is the only state:
 * construction and invalidateAll set it, and executeBindings just clears it, since there are no
 * values to write.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

public class ItemTrendGiftBindingImpl extends ItemTrendGiftBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_tg, 1);
        sViewsWithIds.put(R.id.txt_name, 2);
    }
    @NonNull
    private final LinearLayout root;

    private long mDirtyFlags = -1L;

    public ItemTrendGiftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemTrendGiftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding there.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the flag to 0x1 under the lock, then calls requestRebind after the lock is released,
     * so scheduling happens outside it.
     */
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
