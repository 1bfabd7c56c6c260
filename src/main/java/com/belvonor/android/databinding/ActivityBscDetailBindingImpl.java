/*
 * Concrete binding for that two-view screen. A static table maps the two child view IDs to slots,
 * mapBindings fills a three-slot array from the inflated root, and the constructor casts the slots
 * into the base-class fields. No variables or observed fields exist, so the dirty flag only
 * records that one empty binding pass is pending until executeBindings clears it.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;

public class ActivityBscDetailBindingImpl extends ActivityBscDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdIndices;

    static {
        includedLayouts = null;
        viewIdIndices = new SparseIntArray();
        // Slot 0 is taken by the root LinearLayout, so child views start at slot 1; these numbers
        // must agree with the casts in the private constructor.
        viewIdIndices.put(R.id.titleBarLayout, 1);
        viewIdIndices.put(R.id.fragment_layout, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starting at -1 leaves every bit set, so hasPendingBindings reports true even before
     * invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public ActivityBscDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdIndices));
    }

    private ActivityBscDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (SimpleTitleBarLayout) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Any id and value are accepted and dropped; returning true reports the variable as
        // handled.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
