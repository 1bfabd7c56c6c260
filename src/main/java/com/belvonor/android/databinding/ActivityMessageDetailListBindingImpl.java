// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Concrete binding for activity_message_detail_list. It maps the view tree into six slots,
 * registers the included ptr_to_refresh_recycler5 layout as a child binding, and forwards
 * invalidation, pending checks, the lifecycle owner and execution to that child. It keeps two
 * dirty bits: 0x2 means a full rebind, and 0x1 is set when the child reports a whole-binding
 * change through onFieldChange. executeBindings clears both bits and then runs the child's pending
 * bindings.
 */
public class ActivityMessageDetailListBindingImpl extends ActivityMessageDetailListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: the root at 0, the four id-mapped views at 1, 2, 4 and 5, and the include at
        // 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include lives inside slot 0, the root. Its tag maps to slot 3, which holds the child
        // binding for the given layout.
        sIncludes.setIncludes(0, 
            new String[] {"ptr_to_refresh_recycler5"},
            new int[] {3},
            new int[] {R.layout.ptr_to_refresh_recycler5});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_filter, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityMessageDetailListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMessageDetailListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1, because the child binding is observed as local field 0,
        // matching case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.belvonor.android.databinding.PtrToRefreshRecycler5Binding) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Registers the included binding as a child, so a change it reports reaches onFieldChange
        // with local field id 0.
        setContainedBinding(this.layoutContent);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, which drops a pending 0x1; a full rebind makes the child-change bit
                // redundant.
                mDirtyFlags = 0x2L;
        }
        // Also invalidates the child, so a full rebind refreshes the included views as well.
        layoutContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included one still has work.
        if (layoutContent.hasPendingBindings()) {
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
        // Passes the same owner down, so the child binding follows the same lifecycle as this one.
        layoutContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutContent((com.belvonor.android.databinding.PtrToRefreshRecycler5Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutContent(com.belvonor.android.databinding.PtrToRefreshRecycler5Binding LayoutContent, int fieldId) {
        // Only BR._all, a whole-binding change, sets bit 0x1 and returns true; any other field id
        // returns false and requests no rebind.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The child's bindings run after this binding's flags are cleared, each time
        // executeBindings is called.
        executeBindingsOn(layoutContent);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutContent
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
