// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Concrete binding for item_sp_recycle_and_more. It maps the inflated tree into nine slots and
 * wraps two of them in their own bindings. Its dirty mask uses bits 0 to 2 for the three included
 * data-binding layouts and bit 3 for the layout itself.
 */
public class ItemSpRecycleAndMoreBindingImpl extends ItemSpRecycleAndMoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots: the root at 0 plus eight child views, matching the count passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The three includes hang off slot 0 (the root) and land in slots 3, 4 and 6. mapBindings
        // stores them as bindings, which is why the constructor casts those slots directly.
        sIncludes.setIncludes(0, 
            new String[] {"item_push_message_header", "item_push_message_header", "search_rank_list_more"},
            new int[] {3, 4, 6},
            new int[] {R.layout.item_push_message_header, R.layout.item_push_message_header, R.layout.search_rank_list_more});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id go into the listed slots as plain views. Slots 1 and 5 are then
        // wrapped by their own bind methods.
        sViewsWithIds.put(R.id.detail_layout, 1);
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.layout_more, 5);
        sViewsWithIds.put(R.id.recycler_view, 7);
        sViewsWithIds.put(R.id.title_text, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemSpRecycleAndMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemSpRecycleAndMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, which are ids 0 to 2 in onFieldChange.
        // Slots 1 and 5 become null bindings when their views are absent.
        super(bindingComponent, root, 3
            , (bindings[1] != null) ? com.belvonor.android.databinding.SpDetailItemLayoutBinding.bind((android.view.View) bindings[1]) : null
            , (android.view.View) bindings[2]
            , (com.belvonor.android.databinding.ItemPushMessageHeaderBinding) bindings[3]
            , (com.belvonor.android.databinding.ItemPushMessageHeaderBinding) bindings[4]
            , (bindings[5] != null) ? com.belvonor.android.databinding.LayoutMoreBinding.bind((android.view.View) bindings[5]) : null
            , (com.belvonor.android.databinding.SearchRankListMoreBinding) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Registers each include as a child so that its invalidations reach this binding.
        setContainedBinding(this.headerLayout);
        setContainedBinding(this.layoutHeader);
        setContainedBinding(this.moreLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag and then storing this binding on the root lets the root later be
        // mapped back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole mask with bit 3, so after the constructor the mask is 0x8
                // instead of its all-ones start. The includes are invalidated separately, then a
                // rebind is scheduled.
                mDirtyFlags = 0x8L;
        }
        headerLayout.invalidateAll();
        layoutHeader.invalidateAll();
        moreLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this mask has any bit set or any include still has work. The checks run in
        // that order and stop at the first true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        if (layoutHeader.hasPendingBindings()) {
            return true;
        }
        if (moreLayout.hasPendingBindings()) {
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
        // Passes the owner to each include as well, so they observe with the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        headerLayout.setLifecycleOwner(lifecycleOwner);
        layoutHeader.setLifecycleOwner(lifecycleOwner);
        moreLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0, 1 and 2 map to headerLayout, layoutHeader and moreLayout. Any other
        // id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderLayout((com.belvonor.android.databinding.ItemPushMessageHeaderBinding) object, fieldId);
            case 1 :
                return onChangeLayoutHeader((com.belvonor.android.databinding.ItemPushMessageHeaderBinding) object, fieldId);
            case 2 :
                return onChangeMoreLayout((com.belvonor.android.databinding.SearchRankListMoreBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderLayout(com.belvonor.android.databinding.ItemPushMessageHeaderBinding HeaderLayout, int fieldId) {
        // Only BR._all, a whole-object change, sets bit 0 and returns true. A change to a single
        // field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutHeader(com.belvonor.android.databinding.ItemPushMessageHeaderBinding LayoutHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMoreLayout(com.belvonor.android.databinding.SearchRankListMoreBinding MoreLayout, int fieldId) {
        // For example, BR._all on moreLayout ORs in 0x4, so a mask of 0x8 becomes 0xC.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock means flags set during execution stay for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This layout has no expressions of its own, so executing only pushes pending bindings
        // into the three includes.
        executeBindingsOn(headerLayout);
        executeBindingsOn(layoutHeader);
        executeBindingsOn(moreLayout);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerLayout
        flag 1 (0x2L): layoutHeader
        flag 2 (0x4L): moreLayout
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
