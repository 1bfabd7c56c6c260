// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Concrete binding for a layout with no variables or expressions: it only resolves the view
 * references and keeps the dirty-flag bookkeeping the base class relies on.
 */
public class LayoutCaptureDealCommentBindingImpl extends LayoutCaptureDealCommentBinding {

    /**
     * Null because the layout has no included layouts to track.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, which
     * has no entry here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, iv_deal_pic maps to 1, so bindings[1] becomes ivDealPic in the constructor
        // below.
        sViewsWithIds.put(R.id.iv_deal_pic, 1);
        sViewsWithIds.put(R.id.iv_qr_code, 2);
        sViewsWithIds.put(R.id.ll_degree, 3);
        sViewsWithIds.put(R.id.ll_root, 4);
        sViewsWithIds.put(R.id.m_user_avatar_image_group, 5);
        sViewsWithIds.put(R.id.tv_comment_content, 6);
        sViewsWithIds.put(R.id.tv_deal_price, 7);
        sViewsWithIds.put(R.id.tv_deal_title, 8);
        sViewsWithIds.put(R.id.tv_lv, 9);
        sViewsWithIds.put(R.id.tv_praise_num, 10);
        sViewsWithIds.put(R.id.tv_user_name, 11);
        sViewsWithIds.put(R.id.uet_original_content, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutCaptureDealCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root's view tree and fills a 13-slot array: the 12 id entries plus the
        // root at slot 0. The count must stay one above the highest index in sViewsWithIds, or a
        // slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutCaptureDealCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index here must match the id table; a mismatched index passes the wrong view or
        // fails the cast with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[12]
            );
        // Slot 0 is the layout's top element, so that element must be a LinearLayout for this cast
        // to succeed.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings used to locate this view, so it is not left on
        // the live view.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so the runtime can find it again from the view
        // alone.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written only under this lock, because setters and the rebind
        // pass can run on different threads.
        synchronized(this) {
                // Bit 0x1 is the only flag this binding defines, and it stands for invalidating
                // everything.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame instead of running it now.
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Only delegates, so the lifecycle owner is kept by the base class.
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
