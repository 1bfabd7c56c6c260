/*
 * Concrete binding for the single product list item layout. Its constructor maps the inflated tree
 * into a 26-slot array and casts each slot into the parent's fields. It then clears the binding
 * tags on the two tagged containers and schedules a first bind. The layout has no variables or
 * observed fields, so the bind cycle is only a dirty flag: invalidateAll sets it,
 * hasPendingBindings reports it, and executeBindings clears it.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

public class SingleproductRecyclerItemBindingImpl extends SingleproductRecyclerItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 25 come from these id entries. Slots 0 and 1 are not listed, and mapBindings
        // fills them without an id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_rank, 2);
        sViewsWithIds.put(R.id.singleproduct_img, 3);
        sViewsWithIds.put(R.id.select_indicator, 4);
        sViewsWithIds.put(R.id.single_product_status, 5);
        sViewsWithIds.put(R.id.imgAward, 6);
        sViewsWithIds.put(R.id.ll_msg, 7);
        sViewsWithIds.put(R.id.singleproduct_price, 8);
        sViewsWithIds.put(R.id.item_list_price, 9);
        sViewsWithIds.put(R.id.txt_down_persent, 10);
        sViewsWithIds.put(R.id.ll_title, 11);
        sViewsWithIds.put(R.id.singleproduct_description, 12);
        sViewsWithIds.put(R.id.item_discount_desc, 13);
        sViewsWithIds.put(R.id.ll_other, 14);
        sViewsWithIds.put(R.id.singleproduct_store, 15);
        sViewsWithIds.put(R.id.singleproduct_view_num_time, 16);
        sViewsWithIds.put(R.id.txt_time, 17);
        sViewsWithIds.put(R.id.txt_time_down, 18);
        sViewsWithIds.put(R.id.ll_user, 19);
        sViewsWithIds.put(R.id.user_icon, 20);
        sViewsWithIds.put(R.id.user_name, 21);
        sViewsWithIds.put(R.id.layout_trending_info, 22);
        sViewsWithIds.put(R.id.tv_store, 23);
        sViewsWithIds.put(R.id.layout_up_info, 24);
        sViewsWithIds.put(R.id.item_up_value, 25);
    }
    /**
     * Starts with all bits set, so the binding counts as pending even before invalidateAll lowers
     * the flag to 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.percentlayout.widget.PercentRelativeLayout mboundView1;

    public SingleproductRecyclerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 covers slots 0 to 25, one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private SingleproductRecyclerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here must match the parent's parameter list exactly. For example, slot 13
        // goes to itemDiscountDesc while slot 12 goes to singleproductDescription, and slot 0
        // becomes rootLayout. Slot 2 is wrapped with LayoutRankBinding.bind when found, and null
        // is passed otherwise.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (com.mb.library.ui.widget.StrikeThroughTextView) bindings[9]
            , (android.widget.TextView) bindings[25]
            , bindings[2] != null ? com.belvonor.android.databinding.LayoutRankBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[7]
            , (com.mb.library.ui.widget.layout.WrapParentLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (com.mb.library.ui.widget.TimeDownView) bindings[18]
            , (com.mb.library.ui.widget.CircleImageView) bindings[20]
            , (android.widget.TextView) bindings[21]
            );
        this.mboundView1 = (androidx.percentlayout.widget.PercentRelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // rootLayout holds slot 0, so its tag is cleared through the parent field instead of
        // through a separate mboundView0 field.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Queues the first bind pass. Until it runs, hasPendingBindings stays true.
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
            // Any nonzero value, including the initial -1, means a bind pass is still owed.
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
            // There are no expressions to evaluate, so executing bindings only resets the flag to
            // 0.
            mDirtyFlags = 0;
        }
    }
}
