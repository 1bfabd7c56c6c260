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
 * Binds the sp_home_search_title layout: a LinearLayout root with two image entrances, a frame,
 * and an included hint view whose own binding is nested as searchHint.
 */
public final class SpHomeSearchTitleBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView rankingListEntrance;

  @NonNull
  public final android.widget.FrameLayout searchLayout;

  @NonNull
  public final android.widget.ImageView editDisclosureEntrance;

  @NonNull
  public final SpSearchHintTextBinding searchHint;

  private SpHomeSearchTitleBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView rankingListEntrance, @NonNull android.widget.FrameLayout searchLayout, @NonNull android.widget.ImageView editDisclosureEntrance, @NonNull SpSearchHintTextBinding searchHint) {
    this.rootView = rootView;
    this.rankingListEntrance = rankingListEntrance;
    this.searchLayout = searchLayout;
    this.editDisclosureEntrance = editDisclosureEntrance;
    this.searchHint = searchHint;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpHomeSearchTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpHomeSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards. Layout params therefore come from
    // parent, while bind always sees the inflated root rather than the parent. When attachToParent
    // is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.sp_home_search_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpHomeSearchTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, and the lookups stop at the first miss. A
    // break out of this block leaves the id of the first missing view for the error message.
    missingId: {
      id = R.id.ranking_list_entrance;
      android.widget.ImageView rankingListEntrance = ViewBindings.findChildViewById(rootView, id);
      if (rankingListEntrance == null) {
        break missingId;
      }

      id = R.id.search_layout;
      android.widget.FrameLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.edit_disclosure_entrance;
      android.widget.ImageView editDisclosureEntrance = ViewBindings.findChildViewById(rootView, id);
      if (editDisclosureEntrance == null) {
        break missingId;
      }

      id = R.id.search_hint;
      // Looked up as a plain View and then wrapped by SpSearchHintTextBinding.bind, which casts it
      // to TextView.
      android.view.View searchHint = ViewBindings.findChildViewById(rootView, id);
      if (searchHint == null) {
        break missingId;
      }
      SpSearchHintTextBinding binding_searchHint = SpSearchHintTextBinding.bind(searchHint);

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SpHomeSearchTitleBinding((android.widget.LinearLayout) rootView, rankingListEntrance, searchLayout, editDisclosureEntrance, binding_searchHint);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, such as a
    // name ending in id/search_layout, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
