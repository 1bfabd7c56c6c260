/*
 * Concrete binding for the search rank item layout. It maps the inflated view tree into an array,
 * hands the resolved views to the abstract parent, and then manages a single dirty flag. The
 * layout declares no variables or observed fields, so invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear mDirtyFlags, and no view is written to during a bind
 * pass. Construction ends in invalidateAll, which schedules one rebind that clears the flag.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

public class SearchUgcRankItemBindingImpl extends SearchUgcRankItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 are not listed, and
        // mapBindings fills them without an id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rank_info, 2);
        sViewsWithIds.put(androidx.media.R.id.icon, 3);
        sViewsWithIds.put(R.id.post_icon, 4);
        sViewsWithIds.put(R.id.guide_icon, 5);
        sViewsWithIds.put(androidx.media.R.id.title, 6);
        sViewsWithIds.put(R.id.user_icon, 7);
        sViewsWithIds.put(R.id.name_info, 8);
        sViewsWithIds.put(R.id.user_name, 9);
        sViewsWithIds.put(R.id.pribenex_like, 10);
        sViewsWithIds.put(R.id.view_num, 11);
        sViewsWithIds.put(R.id.divider, 12);
    }
    /**
     * The value -1 sets every bit, so a fresh instance reports pending bindings before
     * invalidateAll narrows the flag to 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public SearchUgcRankItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size, covering slots 0 to 12 to match the highest index used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SearchUgcRankItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its declared type. Slot 2 is wrapped with
        // SearchLayoutRankBinding.bind when present, and otherwise null is passed for rankInfo.
        // The 0 means no observable fields are tracked, which fits onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[12]
            , (com.belvonor.base.widget.FixedAspectRatioImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatCheckedTextView) bindings[10]
            , (com.mb.library.ui.widget.user.view.UserNameInfoContainer) bindings[8]
            , (com.belvonor.base.widget.FixedAspectRatioImageView) bindings[4]
            , bindings[2] != null ? com.belvonor.android.databinding.SearchLayoutRankBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to place this view in slot 0, so the view no longer
        // carries it after binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one flag bit is used, because the layout has nothing else to track.
                mDirtyFlags = 0x1L;
        }
        // Schedules a bind pass rather than running executeBindings immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as pending.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write into views, so a bind pass only resets the flag.
            // Afterwards hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
