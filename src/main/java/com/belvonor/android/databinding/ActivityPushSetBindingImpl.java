/*
 * Supplies the concrete binding for the push settings layout. A static table maps view IDs and the
 * single include to slots in a 13-entry array that mapBindings fills from the inflated tree. The
 * constructor casts each slot into the base-class fields, links the included binding as a child
 * and marks everything dirty. No variables or observable fields are bound, so an execution pass
 * only clears the flag and forwards work to the included binding, with dirty-state access
 * synchronized on the instance.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

public class ActivityPushSetBindingImpl extends ActivityPushSetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 13 to match the count given to mapBindings; every slot index used below must stay
        // under it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        // The include is declared under the view at index 1, which is fbExcludedCategory. Its binding is
        // stored at index 2.
        sIncludes.setIncludes(1, 
            new String[] {"view_push_excluded_category_add_item_layout"},
            new int[] {2},
            new int[] {R.layout.view_push_excluded_category_add_item_layout});
        // Covers slots 3 to 12; slot 0 is read as the root LinearLayout and slots 1 and 2 come
        // through the include setup above.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBarLayout, 3);
        sViewsWithIds.put(R.id.push_main_switch, 4);
        sViewsWithIds.put(R.id.ivPushMainSwitch, 5);
        sViewsWithIds.put(R.id.tv_push_main_switch_prompt, 6);
        sViewsWithIds.put(R.id.push_hot_switch, 7);
        sViewsWithIds.put(R.id.ivPushHotSwitch, 8);
        sViewsWithIds.put(R.id.categoryLayout, 9);
        sViewsWithIds.put(R.id.push_guide_switch, 10);
        sViewsWithIds.put(R.id.ivPushGuideSwitch, 11);
        sViewsWithIds.put(R.id.txt_rule_manager, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Child binding for the add-item include; invalidation, pending checks, lifecycle owner and
     * execution are each forwarded to it.
     */
    @Nullable
    private final com.belvonor.android.databinding.ViewPushExcludedCategoryAddItemLayoutBinding mboundView2;

    public ActivityPushSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the filled slot array used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityPushSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable fields are tracked; each cast
        // picks the slot set in the static block, e.g. slot 4 holds push_main_switch and slot 12
        // txt_rule_manager.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.flexbox.FlexboxLayout) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Switch) bindings[10]
            , (android.widget.Switch) bindings[7]
            , (android.widget.Switch) bindings[4]
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the tag used to locate this view during mapping, the same as for the root below.
        this.fbExcludedCategory.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.belvonor.android.databinding.ViewPushExcludedCategoryAddItemLayoutBinding) bindings[2];
        // Links the included binding to this one as its container.
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        // Schedules the first bind; until executeBindings runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough since only non-zero matters to hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        // The include is invalidated too, so its views rebind in the same pass.
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here even when this binding's own flags
        // are clear.
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable ID and reports success without storing or using the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change notification never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before any work, so an invalidation arriving during
            // execution sets them again instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView2);
    }
    /**
     * Starts with every bit set, so the object counts as dirty from construction; the
     * constructor's invalidateAll then narrows it to one bit.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
