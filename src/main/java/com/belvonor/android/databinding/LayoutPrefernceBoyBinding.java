/*
 * Binds a LinearLayout root holding four CheckBox children with ids rb_boy, rb_female_infant,
 * rb_girl and rb_male_infant. bind resolves all four and returns them with the root, which also
 * fills the container field; bind is the only way to build an instance, so the view must already
 * be inflated.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class LayoutPrefernceBoyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed as a public field.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CheckBox rbBoy;

  @NonNull
  public final CheckBox rbFemaleInfant;

  @NonNull
  public final CheckBox rbGirl;

  @NonNull
  public final CheckBox rbMaleInfant;

  private LayoutPrefernceBoyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull CheckBox rbBoy,
      @NonNull CheckBox rbFemaleInfant, @NonNull CheckBox rbGirl, @NonNull CheckBox rbMaleInfant) {
    this.rootView = rootView;
    this.container = container;
    this.rbBoy = rbBoy;
    this.rbFemaleInfant = rbFemaleInfant;
    this.rbGirl = rbGirl;
    this.rbMaleInfant = rbMaleInfant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrefernceBoyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a LinearLayout throws ClassCastException
      // before any checkbox is looked up.
      LinearLayout container = (LinearLayout) rootView;

      // Four lookups follow in a fixed order and the first null stops the search, so with rb_girl
      // and rb_male_infant both absent the message names only rb_girl.
      id = R.id.rb_boy;
      CheckBox rbBoy = ViewBindings.findChildViewById(rootView, id);
      if (rbBoy == null) {
        break missingId;
      }

      id = R.id.rb_female_infant;
      CheckBox rbFemaleInfant = ViewBindings.findChildViewById(rootView, id);
      if (rbFemaleInfant == null) {
        break missingId;
      }

      id = R.id.rb_girl;
      CheckBox rbGirl = ViewBindings.findChildViewById(rootView, id);
      if (rbGirl == null) {
        break missingId;
      }

      id = R.id.rb_male_infant;
      CheckBox rbMaleInfant = ViewBindings.findChildViewById(rootView, id);
      if (rbMaleInfant == null) {
        break missingId;
      }

      return new LayoutPrefernceBoyBinding((LinearLayout) rootView, container, rbBoy,
          rbFemaleInfant, rbGirl, rbMaleInfant);
    }
    // id names the first child not found, because each lookup assigns it just before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
