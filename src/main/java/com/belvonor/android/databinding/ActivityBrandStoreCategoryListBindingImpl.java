// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

public class ActivityBrandStoreCategoryListBindingImpl extends ActivityBrandStoreCategoryListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The bindings array has three slots: 0 for the root LinearLayout, 1 for the included
        // layout's binding and 2 for the title_layout view.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits inside view 0, the root, and its binding is placed in slot 1 by
        // mapBindings.
        sIncludes.setIncludes(0, 
            new String[] {"ptr_to_refresh_recycler5"},
            new int[] {1},
            new int[] {R.layout.ptr_to_refresh_recycler5});
        sViewsWithIds = new android.util.SparseIntArray();
        // title_layout is collected into slot 2 as a plain view; the private constructor wraps it
        // with TitleCustomerLayoutBinding.bind.
        sViewsWithIds.put(R.id.title_layout, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityBrandStoreCategoryListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills the three slots described by the
        // static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityBrandStoreCategoryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // It declares one local field, the included refreshRecycler binding, which is why
        // onFieldChange handles id 0. The title binding is not observed, and it is passed as null
        // when slot 2 is empty.
        super(bindingComponent, root, 1
            , (com.belvonor.android.databinding.PtrToRefreshRecycler5Binding) bindings[1]
            , (bindings[2] != null) ? com.belvonor.android.databinding.TitleCustomerLayoutBinding.bind((android.view.View) bindings[2]) : null
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag removes the layout marker that mapBindings read. setRootTag then
        // attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 requests a full rebind; flag 0x1 is kept for changes reported by the
                // include.
                mDirtyFlags = 0x2L;
        }
        // The include is invalidated as well, so it rebinds together with this layout.
        refreshRecycler.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the include counts as pending for the whole layout.
        if (refreshRecycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include receives the same owner, so any lifecycle-aware observation it makes follows
        // this screen.
        refreshRecycler.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRefreshRecycler((com.belvonor.android.databinding.PtrToRefreshRecycler5Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRefreshRecycler(com.belvonor.android.databinding.PtrToRefreshRecycler5Binding RefreshRecycler, int fieldId) {
        // Only a whole-object change, BR._all, of the include sets flag 0x1 and returns true; any
        // other property id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and reset under the lock, so a change that arrives during this pass
        // stays pending for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The include's own pending bindings run in this same pass.
        executeBindingsOn(refreshRecycler);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): refreshRecycler
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
