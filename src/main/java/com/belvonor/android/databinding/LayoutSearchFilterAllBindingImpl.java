// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Concrete binding for layout_search_filter_all. It maps the layout's views into the base fields
 * and owns the included price binding as a child. Invalidation, pending checks, the lifecycle
 * owner and execution are all forwarded to that child.
 */
public class LayoutSearchFilterAllBindingImpl extends LayoutSearchFilterAllBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 17 like the bindings array. Index 0, the root, contains one include,
        // layout_search_filter_sp_price, whose binding is placed in slot 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"layout_search_filter_sp_price"},
            new int[] {16},
            new int[] {R.layout.layout_search_filter_sp_price});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 15 follow the constructor's argument order. Slot 16 is taken by the include
        // and 0 by the root, which gives 17 slots in all.
        sViewsWithIds.put(R.id.btn_reset, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.btn_confirm, 3);
        sViewsWithIds.put(R.id.layout_category, 4);
        sViewsWithIds.put(R.id.tv_category_title, 5);
        sViewsWithIds.put(R.id.tv_sp_category_label, 6);
        sViewsWithIds.put(R.id.tag_category, 7);
        sViewsWithIds.put(R.id.layout_store, 8);
        sViewsWithIds.put(R.id.tv_store_title, 9);
        sViewsWithIds.put(R.id.tv_sp_store_label, 10);
        sViewsWithIds.put(R.id.tag_store, 11);
        sViewsWithIds.put(R.id.layout_brand, 12);
        sViewsWithIds.put(R.id.tag_brand, 13);
        sViewsWithIds.put(R.id.btn_category_expand, 14);
        sViewsWithIds.put(R.id.btn_store_expand, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutSearchFilterAllBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 17-slot array, and slot 16 receives the binding created for the
        // included layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LayoutSearchFilterAllBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because layoutSpPrice is observed as local field 0, which is
        // why onFieldChange handles case 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[13]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[15]
            , (com.belvonor.android.databinding.LayoutSearchFilterSpPriceBinding) bindings[16]
            );
        // Registers the included binding as a child of this one, so its changes are reported back
        // through onFieldChange.
        setContainedBinding(this.layoutSpPrice);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2L) is the full-rebind bit, while flag 0 is kept for changes coming
                // from the child. The child is then invalidated as well, so both sides rebind.
                mDirtyFlags = 0x2L;
        }
        layoutSpPrice.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending bindings count if either this binding's flags or the child's are set.
        if (layoutSpPrice.hasPendingBindings()) {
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
        // Forwards the same owner to the included binding, so both observe lifecycle changes
        // together.
        layoutSpPrice.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is layoutSpPrice. Any other id falls through and returns false.
                return onChangeLayoutSpPrice((com.belvonor.android.databinding.LayoutSearchFilterSpPriceBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutSpPrice(com.belvonor.android.databinding.LayoutSearchFilterSpPriceBinding LayoutSpPrice, int fieldId) {
        // Only a whole-object change, BR._all, marks flag 0; any other field id of the child
        // returns false and leaves the flags unchanged. For example, with the flags at 0, an _all
        // change sets them to 0x1, and hasPendingBindings becomes true.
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
        // Takes and clears the flags under the lock so that a concurrent invalidation is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work as part of this pass, so the nested price views
        // update together with the parent.
        executeBindingsOn(layoutSpPrice);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutSpPrice
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
