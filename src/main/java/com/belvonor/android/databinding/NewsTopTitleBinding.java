/*
 * Binds a title layout whose LinearLayout root holds one TopTitleView. bind finds that child by id
 * and returns a binding in which the root also serves as container. A missing child raises a
 * NullPointerException naming its id.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.TopTitleView;

public final class NewsTopTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TopTitleView topTitle;

  private NewsTopTitleBinding(@NonNull LinearLayout rootView, @NonNull TopTitleView topTitle,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsTopTitleBinding bind(@NonNull View rootView) {
    int id;
    // A missing child view breaks out to the error below.
    missingId: {
      id = R.id.top_title;
      TopTitleView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // container is the root cast again, so it always refers to the same view as rootView.
      LinearLayout container = (LinearLayout) rootView;

      return new NewsTopTitleBinding((LinearLayout) rootView, topTitle, container);
    }
    // id still holds top_title here, the only id this method looks up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
