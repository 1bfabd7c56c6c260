// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Concrete binding that declares no variables. It tracks three included filter bindings with one
 * dirty bit each (0x1 category, 0x2 city, 0x4 store) plus bit 0x8 for a full invalidation.
 * Invalidation, lifecycle and execution are forwarded to all three.
 */
public class ActivityEvaluationLocalLayoutBindingImpl extends ActivityEvaluationLocalLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots, 0 to 12, matching the count later passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The three includes sit inside slot 5, the FrameLayout fl_filter_layout. Their bindings
        // take slots 6, 7 and 8 in the order listed, so for example the city filter binding ends
        // up in bindings[7].
        sIncludes.setIncludes(5, 
            new String[] {"view_evaluation_local_category_filter_layout", "view_evaluation_local_city_filter_layout", "view_evaluation_local_store_filter_layout"},
            new int[] {6, 7, 8},
            new int[] {R.layout.view_evaluation_local_category_filter_layout, R.layout.view_evaluation_local_city_filter_layout, R.layout.view_evaluation_local_store_filter_layout});
        // Id-mapped views. Slot 5 is found by id and is also the include parent above; slots 6 to
        // 8 are absent here because the includes fill them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ctvl_category_layout, 1);
        sViewsWithIds.put(R.id.ctvl_city_layout, 2);
        sViewsWithIds.put(R.id.ctvl_sort_layout, 3);
        sViewsWithIds.put(R.id.ctvl_store_layout, 4);
        sViewsWithIds.put(R.id.fl_filter_layout, 5);
        sViewsWithIds.put(R.id.refresh_layout, 9);
        sViewsWithIds.put(R.id.rl_filter_sort_layout, 10);
        sViewsWithIds.put(R.id.rv_article_list, 11);
        sViewsWithIds.put(R.id.rv_sort_list, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityEvaluationLocalLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an Object[13] whose slot 0 is the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityEvaluationLocalLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields: index 0 is category, 1 is city and 2 is store. These are
        // the same indices handled in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (com.belvonor.android.databinding.ViewEvaluationLocalCategoryFilterLayoutBinding) bindings[6]
            , (com.belvonor.android.databinding.ViewEvaluationLocalCityFilterLayoutBinding) bindings[7]
            , (com.belvonor.android.databinding.ViewEvaluationLocalStoreFilterLayoutBinding) bindings[8]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            );
        // Each of the three included bindings is marked as contained, so its rebinds run through
        // this binding's executeBindings.
        setContainedBinding(this.llFilterCategoryViewBinding);
        setContainedBinding(this.llFilterCityViewBinding);
        setContainedBinding(this.llFilterStoreViewBinding);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared here. Every other slot is either located by id or belongs
        // to an included binding.
        this.mboundView0.setTag(null);
        // Keeps this binding on root's tag so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced, not OR-ed: any of bits 0x1 to 0x4 still pending are
                // dropped in favour of the full-rebind bit 0x8.
                mDirtyFlags = 0x8L;
        }
        // All three included bindings are invalidated, so a full rebind reaches every filter.
        llFilterCategoryViewBinding.invalidateAll();
        llFilterCityViewBinding.invalidateAll();
        llFilterStoreViewBinding.invalidateAll();
        // Queues executeBindings for a later pass instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags, then the category, city and store bindings in that order, and
        // returns at the first one with pending work. The result is false only when all four are
        // idle.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (llFilterCategoryViewBinding.hasPendingBindings()) {
            return true;
        }
        if (llFilterCityViewBinding.hasPendingBindings()) {
            return true;
        }
        if (llFilterStoreViewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable fields exist here, so the value is discarded and true is returned for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner is handed to each included binding, so observables in all three filters
        // follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        llFilterCategoryViewBinding.setLifecycleOwner(lifecycleOwner);
        llFilterCityViewBinding.setLifecycleOwner(lifecycleOwner);
        llFilterStoreViewBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The index selects the included binding: 0 is category, 1 is city, 2 is store. Other
        // indices return false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFilterCategoryViewBinding((com.belvonor.android.databinding.ViewEvaluationLocalCategoryFilterLayoutBinding) object, fieldId);
            case 1 :
                return onChangeLlFilterCityViewBinding((com.belvonor.android.databinding.ViewEvaluationLocalCityFilterLayoutBinding) object, fieldId);
            case 2 :
                return onChangeLlFilterStoreViewBinding((com.belvonor.android.databinding.ViewEvaluationLocalStoreFilterLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFilterCategoryViewBinding(com.belvonor.android.databinding.ViewEvaluationLocalCategoryFilterLayoutBinding LlFilterCategoryViewBinding, int fieldId) {
        // Only BR._all marks the bit. For example, after invalidateAll a whole change of the city
        // binding ORs in 0x2, so flags 0x8 become 0xA.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlFilterCityViewBinding(com.belvonor.android.databinding.ViewEvaluationLocalCityFilterLayoutBinding LlFilterCityViewBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlFilterStoreViewBinding(com.belvonor.android.databinding.ViewEvaluationLocalStoreFilterLayoutBinding LlFilterStoreViewBinding, int fieldId) {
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
        // Reads and clears the flags under the lock, so bits set by a concurrent change survive
        // into the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the pending work of the three included bindings at once, in category, city, store
        // order, inside this pass.
        executeBindingsOn(llFilterCategoryViewBinding);
        executeBindingsOn(llFilterCityViewBinding);
        executeBindingsOn(llFilterStoreViewBinding);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llFilterCategoryViewBinding
        flag 1 (0x2L): llFilterCityViewBinding
        flag 2 (0x4L): llFilterStoreViewBinding
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
