// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Null because this layout has no included layouts; mapBindings takes it as its include table.
 */
public class ItemSearchErrorCorrectionEntryViewBindingImpl extends ItemSearchErrorCorrectionEntryViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Left empty, so mapBindings finds both views only through their binding tags, not through
        // view ids.
        sViewsWithIds = new android.util.SparseIntArray();
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemSearchErrorCorrectionEntryViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns a two-slot array: slot 0 holds the
        // root LinearLayout and slot 1 the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemSearchErrorCorrectionEntryViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to locate this view, now that the view is
        // held in a field; the TextView below gets the same treatment.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so a later lookup through that view returns this
        // instance.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the catch-all flag; it replaces the all-ones start value, so the
                // first pass runs with only this bit set.
                mDirtyFlags = 0x2L;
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
        // Returns true for every id without storing anything; data reaches this binding only
        // through setData.
        boolean variableSet = true;
            return variableSet;
    }

    public void setData(@Nullable java.lang.Object data) {
        this.mData = data;
        synchronized(this) {
            // Bit 0x1 marks data as changed. After construction the flags are 0x2, and a call here
            // makes them 0x3 until the next pass.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during the pass sets bits
        // for the following pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object data = mData;
        // Text is set only when data is an EntryData; null or any other type leaves the TextView
        // as it was. The copied flags are not tested, so this check runs on every pass.
        if (data instanceof suggestion.EntryData) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ((suggestion.EntryData) data).getKeyword());
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
