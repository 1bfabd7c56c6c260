// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Concrete binding for the item_push_message layout. Its constructor maps the inflated tree into a
 * twenty-slot array, wraps slot 14 in a LayoutPushFromBinding, passes slots 1 to 19 in order to
 * ItemPushMessageBinding, and keeps slot 0, the root LinearLayout, for itself. The layout declares
 * no variables and observes no fields, so the binding cycle reduces to one dirty flag.
 * invalidateAll sets it and requests a rebind, hasPendingBindings reports it, and executeBindings
 * clears it.
 */
public class ItemPushMessageBindingImpl extends ItemPushMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Nineteen ids take slots 1 to 19 and slot 0 is the root, which is why mapBindings is
        // asked for 20 slots. Any id added here needs its slot number and constructor argument
        // kept in step.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_comment_layout, 1);
        sViewsWithIds.put(R.id.item_comment_num, 2);
        sViewsWithIds.put(R.id.item_divider, 3);
        sViewsWithIds.put(R.id.item_extra_info, 4);
        sViewsWithIds.put(R.id.item_extra_tag, 5);
        sViewsWithIds.put(R.id.item_extra_top, 6);
        sViewsWithIds.put(R.id.item_good_num, 7);
        sViewsWithIds.put(R.id.item_image, 8);
        sViewsWithIds.put(R.id.item_last_day, 9);
        sViewsWithIds.put(R.id.item_list_price, 10);
        sViewsWithIds.put(R.id.item_price, 11);
        sViewsWithIds.put(R.id.item_time, 12);
        sViewsWithIds.put(R.id.item_title, 13);
        sViewsWithIds.put(R.id.layout_push_from, 14);
        sViewsWithIds.put(R.id.recycler_matched_sps, 15);
        sViewsWithIds.put(R.id.txt_sp_num, 16);
        sViewsWithIds.put(R.id.txt_time, 17);
        sViewsWithIds.put(R.id.txt_title, 18);
        sViewsWithIds.put(R.id.view_divider, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemPushMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ItemPushMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout. Slot 14 is the include root; it is
        // turned into a nested binding only when it was found, and otherwise null is passed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (bindings[14] != null) ? com.belvonor.android.databinding.LayoutPushFromBinding.bind((android.view.View) bindings[14]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping. setRootTag then attaches this binding to the
        // root view so it can be looked up from it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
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
            // This is nonzero right after construction, because the constructor ends with
            // invalidateAll, and it stays so until executeBindings runs.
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields the switch has no cases, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock keeps an invalidateAll from another thread
        // from slipping between the read and the reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
