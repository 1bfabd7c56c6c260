/*
 * Data-binding implementation for an item layout whose executeBindings writes no values.
 * mapBindings collects the root and eight id-tagged views into a nine-slot array, and the
 * constructor passes them, typed, to the ItemSubjectPribenexSpBinding base. The post-user block is
 * wrapped in its own LayoutPostUserBinding when it is present. After construction the binding
 * registers on the root and marks itself dirty. executeBindings only clears that flag, because
 * there is nothing to write into the views.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

public class ItemSubjectPribenexSpBindingImpl extends ItemSubjectPribenexSpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_post_user, 1);
        sViewsWithIds.put(R.id.prl_img, 2);
        sViewsWithIds.put(R.id.img_moon, 3);
        sViewsWithIds.put(R.id.ll_sp, 4);
        sViewsWithIds.put(R.id.img_sp, 5);
        sViewsWithIds.put(R.id.txt_name, 6);
        sViewsWithIds.put(R.id.txt_price, 7);
        sViewsWithIds.put(R.id.txt_price_old, 8);
    }
    @NonNull
    private final LinearLayout root;

    private long mDirtyFlags = -1L;

    public ItemSubjectPribenexSpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemSubjectPribenexSpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, img_moon
        // from slot 3 comes first, then img_sp from slot 5.
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[5]
            , (bindings[1] != null) ? com.belvonor.android.databinding.LayoutPostUserBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.mb.library.ui.widget.StrikeThroughTextView) bindings[8]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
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
        // Read under the same lock as the writes in invalidateAll and executeBindings, so a
        // concurrent reset is seen consistently.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
