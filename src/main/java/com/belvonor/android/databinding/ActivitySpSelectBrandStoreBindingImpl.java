// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Binds the select-brand-store layout: a root LinearLayout plus six views, one of which is an
 * included refresh-list layout. That included binding is observed as local field 0, so its changes
 * and pending work are folded into this binding's dirty state and its rebind pass.
 */
public class ActivitySpSelectBrandStoreBindingImpl extends ActivitySpSelectBrandStoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The seven slots match the seven-entry bindings array from mapBindings. setIncludes
        // records that the view in slot 0 holds one include, whose binding goes to slot 2 and uses
        // the ptr_to_refresh_recycler5 layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"ptr_to_refresh_recycler5"},
            new int[] {2},
            new int[] {R.layout.ptr_to_refresh_recycler5});
        // Each id maps to the slot its view fills in the bindings array, so the casts in the
        // private constructor must use the same indices: 1 is the search field, 3 the title bar, 4
        // the tag cloud, and 5 and 6 the two tag titles.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_search, 1);
        sViewsWithIds.put(R.id.navigation_bar, 3);
        sViewsWithIds.put(R.id.tag_cloud_link_view, 4);
        sViewsWithIds.put(R.id.tv_recommend_tag_title, 5);
        sViewsWithIds.put(R.id.tv_selected_tag_title, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivitySpSelectBrandStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 7 entries, which the private constructor
        // then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivitySpSelectBrandStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, and it is taken only by the included
        // binding, which onFieldChange handles as id 0.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (com.belvonor.android.databinding.PtrToRefreshRecycler5Binding) bindings[2]
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[3]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Registers the included binding as contained in this one. invalidateAll,
        // hasPendingBindings, setLifecycleOwner and executeBindings all forward to it.
        setContainedBinding(this.layoutRefreshRecycle);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the outer LinearLayout, after which setRootTag stores this binding on
        // root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Replaces any flags with 0x2 rather than OR-ing them, which also overwrites the all-bits
     * start value during construction. It then invalidates the included binding and schedules a
     * rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        layoutRefreshRecycle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the lock first; if they are 0, the answer falls to the
        // included binding, so work on either side makes this true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutRefreshRecycle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables are declared, so any id is reported as set without anything being
            // stored.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutRefreshRecycle.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local field 0 exists; any other id returns false, meaning no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutRefreshRecycle((com.belvonor.android.databinding.PtrToRefreshRecycler5Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutRefreshRecycle(com.belvonor.android.databinding.PtrToRefreshRecycler5Binding LayoutRefreshRecycle, int fieldId) {
        // Only a change reported for all fields sets flag 0x1, and a single-field change of the
        // included binding is ignored. Example: flags are 0, _all arrives, and flags become 0x1,
        // so hasPendingBindings returns true until the next executeBindings.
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
        long dirtyFlags = 0;
        // Reads and zeroes the flags in one locked step, so a flag set during the pass is kept for
        // the next one. The included binding then runs its own pending work.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutRefreshRecycle);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutRefreshRecycle
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
