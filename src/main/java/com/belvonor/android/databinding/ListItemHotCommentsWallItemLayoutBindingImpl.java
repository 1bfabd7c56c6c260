// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Concrete binding for the hot-comment wall item. The constructor resolves every id-bearing view
 * once through mapBindings, wraps the included layouts in their own bindings, and marks everything
 * dirty. The layout declares no variables or observed fields, so the rebind cycle only resets
 * dirty flags.
 */
public class ListItemHotCommentsWallItemLayoutBindingImpl extends ListItemHotCommentsWallItemLayoutBinding {

    /**
     * null because no includes are registered through IncludedLayouts. The included layouts are
     * found by id like ordinary views and wrapped afterwards.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to a slot in the array filled by mapBindings. Slots run from 1 to 20,
        // and slot 0 is kept for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.divider_view, 1);
        sViewsWithIds.put(R.id.bottom_view, 2);
        sViewsWithIds.put(R.id.author_name, 3);
        sViewsWithIds.put(R.id.avatar, 4);
        sViewsWithIds.put(R.id.time_text, 5);
        sViewsWithIds.put(R.id.comment_text, 6);
        sViewsWithIds.put(R.id.pics_layout, 7);
        sViewsWithIds.put(R.id.reply_layout, 8);
        sViewsWithIds.put(R.id.reply_text, 9);
        sViewsWithIds.put(R.id.reply_pics_layout, 10);
        sViewsWithIds.put(R.id.comment_count, 11);
        sViewsWithIds.put(R.id.deal_title, 12);
        sViewsWithIds.put(R.id.deal_image, 13);
        sViewsWithIds.put(R.id.layout_deal_info, 14);
        sViewsWithIds.put(R.id.like_icon, 15);
        sViewsWithIds.put(R.id.like_count, 16);
        sViewsWithIds.put(R.id.layout_share_info, 17);
        sViewsWithIds.put(R.id.layout_comments_info, 18);
        sViewsWithIds.put(R.id.layout_like_info, 19);
        sViewsWithIds.put(R.id.extra, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ListItemHotCommentsWallItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size: the root in slot 0 plus the 20 id slots registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to its field type. Slots 7, 10 and 20 are wrapped with their layout's bind
     * only when the view was found, and otherwise pass null.
     */
    private ListItemHotCommentsWallItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (bindings[7] != null) ? com.belvonor.android.databinding.LayoutCommentPicsBinding.bind((android.view.View) bindings[7]) : null
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (bindings[10] != null) ? com.belvonor.android.databinding.LayoutCommentPicsBinding.bind((android.view.View) bindings[10]) : null
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (bindings[20] != null) ? com.belvonor.android.databinding.CommentItemExtraBinding.bind((android.view.View) bindings[20]) : null
            );
        // Slot 0 holds the root view that mapBindings located through its tag. Clearing the tag
        // afterwards stops it from being mistaken for a binding marker later.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding in the root's tag so DataBindingUtil can retrieve it from the view.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written only under this lock, because setters and the rebind
        // pass may touch it from different call paths.
        synchronized(this) {
                // Setting bit 0 marks the single flag as dirty, which replaces the all-ones
                // starting value.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to run the pending bindings later instead of applying them
        // immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due. The check happens under the lock, but the
            // return value is only a snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for every variable id and stores nothing, since no variables are declared.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no observed fields are registered, so no change
        // notification leads to a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and clears them under the lock, so a change arriving during the pass
        // leaves fresh dirty bits for the next pass. With no bound expressions, nothing else is
        // applied.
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
