// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Concrete binding with no variables of its own. Its work is keeping the included filter binding
 * in step with this one, tracked through two bits of mDirtyFlags.
 */
public class ActivityEvaluationGoodsLayoutBindingImpl extends ActivityEvaluationGoodsLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the seven binding slots, 0 to 6, that mapBindings fills in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The filter is included under the drawer (index 1, found by its tag).
        sIncludes.setIncludes(1, 
            new String[] {"view_layout_evaluation_filter_goods"},
            new int[] {2},
            new int[] {R.layout.view_layout_evaluation_filter_goods});
        // Slots for views located by android:id rather than by tag. Each number is the index into
        // bindings[] cast in the private constructor; for example R.id.recycler_view lands in
        // bindings[3] and becomes recyclerView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.rg_sort, 5);
        sViewsWithIds.put(R.id.tv_filter, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityEvaluationGoodsLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns an Object[7]: slot 0 holds the root
        // LinearLayout, 1 the drawer, 2 the included binding, and 3 to 6 the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityEvaluationGoodsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: observed slot 0 belongs to filterLayout, matching case 0
        // in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[1]
            , (com.belvonor.android.databinding.ViewLayoutEvaluationFilterGoodsBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Marks filterLayout as contained in this binding, so its rebinding is driven through this
        // binding's executeBindings.
        setContainedBinding(this.filterLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to find these two views once they are mapped,
        // leaving the tag free for other use.
        this.mboundView0.setTag(null);
        this.drawerLayout.setTag(null);
        // Stores this binding on root's tag, so DataBindingUtil.getBinding(root) can find it again
        // later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned, not OR-ed, so a pending 0x1 is replaced by 0x2. That bit
                // is the catch-all entry in the flag mapping, with no field of its own.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated as well, so a full rebind reaches the filter views
        // too.
        filterLayout.invalidateAll();
        // Schedules executeBindings to run later rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads its own flags under the same lock that writers use. The included binding is asked
        // only when this binding has nothing pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (filterLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable fields exist on this class, so nothing is stored, and true is returned for
        // any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so observables inside the included layout are tied to the same
        // lifecycle as this binding.
        filterLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes the change by local field index. Any index other than 0 reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFilterLayout((com.belvonor.android.databinding.ViewLayoutEvaluationFilterGoodsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterLayout(com.belvonor.android.databinding.ViewLayoutEvaluationFilterGoodsBinding FilterLayout, int fieldId) {
        // Only a whole-object change (BR._all) of the included binding sets bit 0x1. Any other
        // fieldId returns false, so no rebind is requested.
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
        // Reads and zeroes the flags in one locked step. A change that arrives while the bindings
        // run then sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the included binding's pending work right away, inside this pass.
        executeBindingsOn(filterLayout);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): filterLayout
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
