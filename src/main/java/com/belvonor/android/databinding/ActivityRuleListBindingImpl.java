/*
 * Builds the concrete binding for the rule list layout, which has no variables or observed fields.
 * The public constructor has mapBindings walk the root and fill a 21-slot array: views listed in
 * sViewsWithIds are found by id, and slots 0 and 1 are found by layout tag. The private
 * constructor then casts those slots into the superclass fields. Rebinding reduces to one dirty
 * flag: invalidateAll sets it and schedules a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

public class ActivityRuleListBindingImpl extends ActivityRuleListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 and 1 are absent because those
     * views are found by tag, which is why 21 slots are requested for entries that reach 20.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_rule_hot, 2);
        sViewsWithIds.put(R.id.ll_main, 3);
        sViewsWithIds.put(R.id.titleBarLayout, 4);
        sViewsWithIds.put(R.id.refresh_recycler, 5);
        sViewsWithIds.put(R.id.smart_refresh_layout, 6);
        sViewsWithIds.put(R.id.smart_header, 7);
        sViewsWithIds.put(R.id.scroll_view, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
        sViewsWithIds.put(R.id.rl_rule_add, 10);
        sViewsWithIds.put(R.id.txt_add_info, 11);
        sViewsWithIds.put(R.id.btn_add_rule, 12);
        sViewsWithIds.put(R.id.smart_footer, 13);
        sViewsWithIds.put(R.id.custom_loading_bar, 14);
        sViewsWithIds.put(R.id.ll_add_rule_bottom, 15);
        sViewsWithIds.put(R.id.txt_add_rule, 16);
        sViewsWithIds.put(R.id.notify_login_layout, 17);
        sViewsWithIds.put(R.id.notify_text, 18);
        sViewsWithIds.put(R.id.notify_login_text, 19);
        sViewsWithIds.put(R.id.rl_prompt_layout, 20);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    /**
     * Starts as -1, so every bit is set and the binding counts as pending before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityRuleListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityRuleListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slot 12 goes first
        // as btnAddRule. Slot 2 holds the included layout's root view and is wrapped with
        // LayoutRuleHotBinding.bind, or passed as null when no view was mapped there.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , bindings[2] != null ? com.belvonor.android.databinding.LayoutRuleHotBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (com.mb.library.ui.widget.SlideRecyclerView) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.mb.library.ui.widget.DmSlideNestedScrollView) bindings[8]
            , (com.mb.library.ui.widget.updownwidget.JClassicsFooter) bindings[13]
            , (com.mb.library.ui.widget.updownwidget.JClassicsHeader) bindings[7]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[6]
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[16]
            );
        // rootLinearLayout and the FrameLayout root have no id mapping, so mapBindings found them
        // by tag; clearing the tag gives it back to the app.
        this.rootLinearLayout.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so the library can return the same binding for
        // that root later.
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock pairs with those in hasPendingBindings and executeBindings, so a set and a
        // clear of mDirtyFlags never interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding registers no observable fields (local field count 0),
        // so no change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all that is needed: the layout has no expressions, so nothing is
        // pushed into the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
