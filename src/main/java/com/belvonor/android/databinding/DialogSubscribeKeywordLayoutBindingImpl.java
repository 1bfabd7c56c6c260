/*
 * Implements the subscribe-keyword dialog binding. A static table maps the included rule popup and
 * the id-bearing views to slots of an 11-element array. mapBindings fills that array from the
 * inflated tree, and the constructor passes the slots to the parent's typed fields. The layout
 * binds no variables, so a rebind only forwards to the included binding. A dirty-flag word, read
 * and written under the instance lock, records when a rebind is due.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

public class DialogSubscribeKeywordLayoutBindingImpl extends DialogSubscribeKeywordLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Eleven slots: 0 is the root LinearLayout, 1 the NestedScrollView, 2 the included popup
    // binding, and 3 to 10 the id-bearing views listed below. The include at slot 2 sits inside
    // the view at slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(1, 
            new String[] {"layout_rule_pop"},
            new int[] {2},
            new int[] {R.layout.layout_rule_pop});
    // Maps each view id to its slot, and the constructor's casts must match these slots; for
    // example, add_key_edit lands in slot 7, which becomes addKeyEdit.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvTitle, 3);
    sViewsWithIds.put(R.id.ivClose, 4);
    sViewsWithIds.put(R.id.input_layout, 5);
    sViewsWithIds.put(R.id.belvonor_rule_key, 6);
    sViewsWithIds.put(R.id.add_key_edit, 7);
    sViewsWithIds.put(R.id.llRecommendTag, 8);
    sViewsWithIds.put(R.id.fblRecommendTag, 9);
    sViewsWithIds.put(R.id.tvSave, 10);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final NestedScrollView mboundView1;

  public DialogSubscribeKeywordLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 11 matches the slot count above, so the array indexes used below run from 0 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private DialogSubscribeKeywordLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 declares one observable local field, the included binding, which onFieldChange handles
    // as id 0.
    super(bindingComponent, root, 1
        , (android.widget.EditText) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (com.google.android.flexbox.FlexboxLayout) bindings[9]
        , (android.widget.RelativeLayout) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[8]
        , (com.belvonor.android.databinding.LayoutRulePopBinding) bindings[2]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tags left on these views so they hold no binding markers; setRootTag then tags
    // the root with this binding.
    this.mboundView0.setTag(null);
    this.mboundView1 = (NestedScrollView) bindings[1];
    this.mboundView1.setTag(null);
    // Registers the included binding as a child of this one, so the invalidation and execution
    // below reach it.
    setContainedBinding(this.layoutRulePop);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Flag 1 (0x2) stands for a full rebind. The constructor's call replaces the all-ones
      // starting value, which field initialisation sets just before the constructor body runs.
      mDirtyFlags = 0x2L;
    }
    layoutRulePop.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A change pending only in the included layout still counts as pending here.
    if (layoutRulePop.hasPendingBindings()) {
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
    // Forwarded so the included layout binds against the same lifecycle owner.
    layoutRulePop.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutRulePop((com.belvonor.android.databinding.LayoutRulePopBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLayoutRulePop(LayoutRulePopBinding LayoutRulePop, int fieldId) {
    // fieldId 0 means the whole included binding changed, so flag 0 is set and the change is
    // reported as handled; any other field id returns false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before the work runs, so a change that arrives during execution marks
      // the binding dirty again instead of being lost.
      mDirtyFlags = 0;
    }
    // With no expressions of its own, the only work is to let the included binding execute its
    // pending bindings.
    executeBindingsOn(layoutRulePop);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): layoutRulePop
      flag 1 (0x2L): null
    flag mapping end*/
}
