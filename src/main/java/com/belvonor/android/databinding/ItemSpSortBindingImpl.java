/*
 * Data-binding implementation for a sort item whose executeBindings writes no values. It maps the
 * root plus two id-tagged views, hands them to the ItemSpSortBinding base, and keeps only a dirty
 * flag as state. The constructor maps the views, registers itself on the root, then marks itself
 * dirty so that a rebind is scheduled. executeBindings merely clears that flag.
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

public class ItemSpSortBindingImpl extends ItemSpSortBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txt_sort, 1);
        sViewsWithIds.put(R.id.line, 2);
    }
    @NonNull
    private final LinearLayout root;

    /**
     * Non-zero means bindings are pending; it starts at -1, and invalidateAll resets it to the
     * single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public ItemSpSortBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSpSortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are passed. Slot 2 (line) comes before slot 1 (txt_sort) because
        // that is the order the base constructor expects.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        // setRootTag stores this binding on the root view, so the binding can later be retrieved
        // from that view.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
