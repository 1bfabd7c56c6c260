// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Implements a layout with one included child binding, searchTitle. It forwards invalidation,
 * lifecycle and pending checks to that child and runs the child's bindings from its own
 * executeBindings.
 */
public class ActivitySearchCommonContainerLayoutBindingImpl extends ActivitySearchCommonContainerLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are four slots: the root at 0, divider and search bar at 1 and 2, and the included
        // layout_search_title at 3, with the include placed inside slot 0's view.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_search_title"},
            new int[] {3},
            new int[] {R.layout.layout_search_title});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.divider_line_view, 1);
        sViewsWithIds.put(R.id.search_bar, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivitySearchCommonContainerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySearchCommonContainerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, the searchTitle child; bindings[3] already
        // holds a LayoutSearchTitleBinding because mapBindings binds included layouts itself.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (com.belvonor.android.databinding.LayoutSearchTitleBinding) bindings[3]
            );
        // Marks this binding as the container of searchTitle, so a rebind that the child requests
        // is passed up here.
        setContainedBinding(this.searchTitle);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the catch-all bit, so after the constructor's call the flags read
                // 0x2. The child is invalidated too, so both rebind on the next pass.
                mDirtyFlags = 0x2L;
        }
        searchTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child alone is enough to report true, even when this binding's flags
        // are 0.
        if (searchTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the child observes the same lifecycle as this binding.
        searchTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is searchTitle; any other id falls through to false and is ignored.
            case 0 :
                return onChangeSearchTitle((com.belvonor.android.databinding.LayoutSearchTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchTitle(com.belvonor.android.databinding.LayoutSearchTitleBinding SearchTitle, int fieldId) {
        // Only a whole-object change sets flag 0 and reports true; other fieldIds return false.
        // Example: flags of 0x2 become 0x3 after a BR._all change.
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
        // Clears all flags under the lock, then executeBindingsOn runs the child's pending
        // bindings; this layout binds nothing of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(searchTitle);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchTitle
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
