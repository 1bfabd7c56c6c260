// Written in the form of the view-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ca.com.belvonor.android.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds layout_post_order_type, whose root is a RadioGroup holding two required radio buttons.
 * Which button is checked is left to the RadioGroup itself.
 */
public final class LayoutPostOrderTypeBinding implements ViewBinding {
  @NonNull
  private final android.widget.RadioGroup rootView;

  @NonNull
  public final android.widget.RadioButton orderTypeLatest;

  @NonNull
  public final android.widget.RadioButton orderTypeHot;

  /**
   * Private, so bind is the only path that produces an instance, and it checks every argument for
   * null first.
   */
  private LayoutPostOrderTypeBinding(@NonNull android.widget.RadioGroup rootView, @NonNull android.widget.RadioButton orderTypeLatest, @NonNull android.widget.RadioButton orderTypeHot) {
    this.rootView = rootView;
    this.orderTypeLatest = orderTypeLatest;
    this.orderTypeHot = orderTypeHot;
  }

  @Override
  @NonNull
  public android.widget.RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostOrderTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostOrderTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is applied by hand after inflating with false, so the return value is always
    // the inflated RadioGroup.
    View root = inflater.inflate(R.layout.layout_post_order_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostOrderTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order, latest then hot. If both buttons are missing, only
    // order_type_latest is reported.
    missingId: {
      id = R.id.order_type_latest;
      // Searches the root's descendants only.
      android.widget.RadioButton orderTypeLatest = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeLatest == null) {
        break missingId;
      }

      id = R.id.order_type_hot;
      android.widget.RadioButton orderTypeHot = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeHot == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the layout's top element is a RadioGroup.
      return new LayoutPostOrderTypeBinding((android.widget.RadioGroup) rootView, orderTypeLatest, orderTypeHot);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
