/*
 * Concrete data binding for a screen of address text views. Eleven child view IDs are mapped to
 * slots 1 to 11, mapBindings fills a twelve-slot array from the inflated root, and the private
 * constructor casts each slot to its widget type for the superclass constructor. Root slot 0 is
 * kept here as a ConstraintLayout. The binding declares no variables or observed fields, so its
 * dirty flag only tracks one empty pass, which invalidateAll sets and executeBindings clears.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

public class ActivityCdnEdgeServerBindingImpl extends ActivityCdnEdgeServerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdIndices;

    static {
        includedLayouts = null;
        viewIdIndices = new SparseIntArray();
        viewIdIndices.put(R.id.title_bar, 1);
        // This title ID is read from the androidx.media R class, while every other ID here comes
        // from the app's own R.
        viewIdIndices.put(androidx.media.R.id.title, 2);
        viewIdIndices.put(R.id.btn_back, 3);
        viewIdIndices.put(R.id.btn_share, 4);
        viewIdIndices.put(R.id.title_address_api2, 5);
        viewIdIndices.put(R.id.address_api2, 6);
        viewIdIndices.put(R.id.title_address_wsapi, 7);
        viewIdIndices.put(R.id.address_wsapi, 8);
        viewIdIndices.put(R.id.address_image_cache, 9);
        viewIdIndices.put(R.id.address_analytics, 10);
        viewIdIndices.put(R.id.address_public, 11);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public ActivityCdnEdgeServerBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                            @NonNull View root) {
        // Twelve slots: index 0 for the root plus the eleven IDs above.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewIdIndices));
    }

    private ActivityCdnEdgeServerBindingImpl(DataBindingComponent bindingComponent, View root,
                                             Object[] bindings) {
        // Casts follow the slot numbers, not the argument position. For example, bindings[3] is
        // btn_back cast to ImageButton and bindings[4] is btn_share cast to TextView, so changing
        // a view's widget type means changing its cast here.
        super(bindingComponent, root, 0, (TextView) bindings[10], (TextView) bindings[6],
                (TextView) bindings[9], (TextView) bindings[11], (TextView) bindings[8],
                (ImageButton) bindings[3], (TextView) bindings[4], (TextView) bindings[2],
                (TextView) bindings[5], (TextView) bindings[7], (RelativeLayout) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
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
