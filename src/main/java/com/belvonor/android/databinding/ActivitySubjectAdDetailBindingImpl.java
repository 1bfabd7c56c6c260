/*
 * Connects an activity layout that has no bound expressions to its views and to an included
 * refresh-layout binding, then passes dirty state and rebinds on to that include. The static
 * tables tell mapBindings which of the 15 view slots each id or include fills, and the constructor
 * casts those slots into the parent's fields. Dirty flags are read and written inside synchronized
 * blocks on this. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * act on this binding first and then apply the same step to smartRefresh.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

public class ActivitySubjectAdDetailBindingImpl extends ActivitySubjectAdDetailBinding {

    /**
     * The include table says slot 0, the root, contains the smart_refresh_layout include in slot
     * 2, so that slot reaches the constructor as a SmartRefreshLayoutBinding rather than a plain
     * view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Bit 0x1 marks a change reported by the included refresh binding and 0x2 is set by
     * invalidateAll; starting at -1L sets every bit, so the binding counts as pending before the
     * first bind.
     */
    private long mDirtyFlags = -1L;

    static {
        // The size 15 must match the slot count given to mapBindings and cover the highest slot
        // used below, 14.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[]{"smart_refresh_layout"}, new int[]{2},
                new int[]{R.layout.smart_refresh_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put maps a view id to its slot; slot 1 is not stored as a view but wrapped by the
        // constructor in its own binding.
        sViewsWithIds.put(R.id.layout_magic, 1);
        sViewsWithIds.put(R.id.layoutTitleAd, 3);
        sViewsWithIds.put(R.id.img_btn_back, 4);
        sViewsWithIds.put(R.id.txtTitle, 5);
        sViewsWithIds.put(R.id.txtTitle2, 6);
        sViewsWithIds.put(R.id.img_btn_share, 7);
        sViewsWithIds.put(R.id.title_content_layout, 8);
        sViewsWithIds.put(R.id.title_image_btn_back, 9);
        sViewsWithIds.put(R.id.title_text, 10);
        sViewsWithIds.put(R.id.title_text2, 11);
        sViewsWithIds.put(R.id.title_image_btn_more, 12);
        sViewsWithIds.put(R.id.title_view_line, 13);
        sViewsWithIds.put(R.id.custom_loading_bar, 14);
    }

    public ActivitySubjectAdDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an Object[15] by slot; a slot stays
        // null when its view is not found.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivitySubjectAdDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; field 0 is the smartRefresh include that
        // onFieldChange handles. bindings[1] is wrapped only when present, and null is passed
        // otherwise.
        super(bindingComponent, root, 1
                , (com.mb.library.ui.widget.CustomLoadingBar) bindings[14]
                , (android.widget.ImageButton) bindings[4]
                , (android.widget.ImageButton) bindings[7]
                , (bindings[1] != null) ? LayoutSuspensionMagicBinding.bind((View) bindings[1]) : null
                , (android.widget.RelativeLayout) bindings[3]
                , (SmartRefreshLayoutBinding) bindings[2]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.ImageButton) bindings[9]
                , (android.widget.ImageButton) bindings[12]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.view.View) bindings[13]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of the include, so rebind requests from the include are
        // routed through this binding.
        setContainedBinding(this.smartRefresh);
        // Tags the root with this binding so the binding can later be found from the view.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 bit is replaced; the include is then
            // invalidated on its own in the next step.
            mDirtyFlags = 0x2L;
        }
        smartRefresh.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first; pending work in the include also counts, so the answer
        // covers the whole tree.
        if (smartRefresh.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        smartRefresh.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, registered by the 1 passed to super; any other id returns
        // false, so no rebind follows.
        switch (localFieldId) {
            case 0:
                return onSmartRefreshLayoutChange((SmartRefreshLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onSmartRefreshLayoutChange(SmartRefreshLayoutBinding SmartRefreshLayout, int fieldId) {
        // 0 means every field of the included binding changed
        if (fieldId == 0) {
            // Only a change to the whole include, with fieldId 0, sets 0x1 and returns true to
            // request a rebind; a change to a single field returns false.
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the include runs, so a change reported during that run sets
            // a new bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(smartRefresh);
    }
}
