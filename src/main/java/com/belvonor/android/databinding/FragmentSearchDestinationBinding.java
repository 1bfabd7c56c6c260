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
 * View binding for fragment_search_destination. It holds two RecyclerViews, leftList and
 * rightList. Construction goes only through bind, which requires both to be present.
 */
public final class FragmentSearchDestinationBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView leftList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rightList;

  private FragmentSearchDestinationBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView leftList, @NonNull androidx.recyclerview.widget.RecyclerView rightList) {
    this.rootView = rootView;
    this.leftList = leftList;
    this.rightList = rightList;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false so parent's layout params still apply, then
    // added when requested. A null parent with true fails at addView.
    View root = inflater.inflate(R.layout.fragment_search_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchDestinationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // left_list is checked before right_list. Whichever is absent first is the one named in the
    // exception.
    missingId: {
      id = R.id.left_list;
      androidx.recyclerview.widget.RecyclerView leftList = ViewBindings.findChildViewById(rootView, id);
      if (leftList == null) {
        break missingId;
      }

      id = R.id.right_list;
      // If a view with ID right_list exists but is not a RecyclerView, a ClassCastException is
      // thrown rather than the missing-view error.
      androidx.recyclerview.widget.RecyclerView rightList = ViewBindings.findChildViewById(rootView, id);
      if (rightList == null) {
        break missingId;
      }

      // The layout root is cast to LinearLayout. Another root type throws ClassCastException.
      return new FragmentSearchDestinationBinding((android.widget.LinearLayout) rootView, leftList, rightList);
    }
    // Only a break reaches this line. id still holds the missing view's ID, which is resolved to a
    // name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
