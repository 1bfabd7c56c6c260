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
 * Typed references to the views of fragment_sp_vote_dialog. The constructor is private, so
 * instances come only from inflate or bind. Each field is set once and never changes.
 */
public final class FragmentSpVoteDialogBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot as a LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button btnToVote;

  @NonNull
  public final android.widget.LinearLayout llDown;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView2;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvVoteMsg;

  private FragmentSpVoteDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button btnToVote, @NonNull android.widget.LinearLayout llDown, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView2, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvVoteMsg) {
    this.rootView = rootView;
    this.btnToVote = btnToVote;
    this.llDown = llDown;
    this.recyclerView2 = recyclerView2;
    this.tvTitle = tvTitle;
    this.tvVoteMsg = tvVoteMsg;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpVoteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpVoteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false because inflate would otherwise return the parent, and bind below must
    // receive the layout's own root.
    View root = inflater.inflate(R.layout.fragment_sp_vote_dialog, parent, false);
    // A true flag needs a non-null parent; addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpVoteDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in this order: btnToVote, llDown, recycler_view2, tv_title, tv_vote_msg. The
    // first one not found breaks out with id still naming it.
    missingId: {
      id = R.id.btnToVote;
      // findChildViewById searches the root's subtree, and the result takes the declared type; a
      // view of another type throws ClassCastException.
      android.widget.Button btnToVote = ViewBindings.findChildViewById(rootView, id);
      if (btnToVote == null) {
        break missingId;
      }

      id = R.id.llDown;
      android.widget.LinearLayout llDown = ViewBindings.findChildViewById(rootView, id);
      if (llDown == null) {
        break missingId;
      }

      id = R.id.recycler_view2;
      androidx.recyclerview.widget.RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vote_msg;
      android.widget.TextView tvVoteMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteMsg == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout. The argument order must match the constructor's
      // parameters.
      return new FragmentSpVoteDialogBinding((android.widget.LinearLayout) rootView, btnToVote, llDown, recyclerView2, tvTitle, tvVoteMsg);
    }
    // For example, if llDown is absent, id holds its value, getResourceName returns its
    // package-qualified name, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
