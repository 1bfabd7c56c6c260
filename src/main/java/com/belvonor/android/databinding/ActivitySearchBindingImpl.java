/*
 * Builds the concrete binding for the search layout, which has no variables of its own but owns
 * the bindings of two included layouts. mapBindings fills six slots and creates the included
 * bindings itself from sIncludes. The constructor registers both as contained bindings, so their
 * changes reach onFieldChange. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each act on this binding and then on both includes, so the screen rebinds as one
 * unit.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

public class ActivitySearchBindingImpl extends ActivitySearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for all six slots. Entry 0 says the view in slot 0 hosts the filter include at
        // slot 3, and entry 1 says the view in slot 1 hosts the title include at slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_search_filter_all"},
            new int[] {3},
            new int[] {R.layout.layout_search_filter_all});
        sIncludes.setIncludes(1, 
            new String[] {"layout_search_title_for_result"},
            new int[] {2},
            new int[] {R.layout.layout_search_title_for_result});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.magic_indicator, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // 0x1: filter include changed, 0x2: title include changed, 0x4: full rebind requested
    private long mDirtyFlags = -1L;

    public ActivitySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The localFieldCount of 2 reserves local field ids 0 and 1 for the two included bindings,
        // matching the cases in onFieldChange. Slots 3 and 2 are cast straight to binding types
        // because mapBindings has already created those bindings.
        super(bindingComponent, root, 2
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.belvonor.android.databinding.LayoutSearchFilterAllBinding) bindings[3]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[4]
            , (com.belvonor.android.databinding.LayoutSearchTitleForResultBinding) bindings[2]
            , (com.mb.library.ui.slideback.SlideBackCompatibleViewPager) bindings[5]
            );
        this.drawerLayout.setTag(null);
        // Registers the include as a child binding of this one, so changes in it are reported
        // here.
        setContainedBinding(this.filterAllLayout);
        this.rootLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        setContainedBinding(this.titleForResultLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The children are invalidated too, so a full refresh of this binding also redoes the
        // included sections.
        titleForResultLayout.invalidateAll();
        filterAllLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending here, even when this binding's own
        // flags are clear.
        if (titleForResultLayout.hasPendingBindings()) {
            return true;
        }
        if (filterAllLayout.hasPendingBindings()) {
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
        // Forwarded to both includes, so any LiveData they observe follows the same lifecycle
        // owner as this screen.
        super.setLifecycleOwner(lifecycleOwner);
        titleForResultLayout.setLifecycleOwner(lifecycleOwner);
        filterAllLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFilterAllLayout((com.belvonor.android.databinding.LayoutSearchFilterAllBinding) object, fieldId);
            case 1 :
                return onChangeTitleForResultLayout((com.belvonor.android.databinding.LayoutSearchTitleForResultBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterAllLayout(com.belvonor.android.databinding.LayoutSearchFilterAllBinding FilterAllLayout, int fieldId) {
        // Only fieldId 0, the id the library uses for a change to the whole object, marks the
        // include dirty; any other field id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleForResultLayout(com.belvonor.android.databinding.LayoutSearchTitleForResultBinding TitleForResultLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The flags are cleared before the includes run, so a change raised while they bind sets a
        // fresh bit instead of being wiped.
        executeBindingsOn(titleForResultLayout);
        executeBindingsOn(filterAllLayout);
    }
}
