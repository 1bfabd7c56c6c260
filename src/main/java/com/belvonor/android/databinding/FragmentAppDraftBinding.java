/*
 * Binds the draft fragment layout: a loading bar plus two included layouts, a notice and a refresh
 * container, each wrapped in its own binding. bind finds each include's root view by id and passes
 * it to that layout's bind. The nested bindings are built in the order the ids are checked, and a
 * missing id ends binding with a NullPointerException that names it.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

public final class FragmentAppDraftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  /**
   * A nested binding rather than a view; its root is the view found under notice_layout.
   */
  @NonNull
  public final PaymentLayoutNoticeBinding noticeLayout;

  @NonNull
  public final SmartRefreshLayoutBinding refreshLayout;

  private FragmentAppDraftBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull PaymentLayoutNoticeBinding noticeLayout,
      @NonNull SmartRefreshLayoutBinding refreshLayout) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.noticeLayout = noticeLayout;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so bind receives the layout root; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_app_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppDraftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.notice_layout;
      // Looked up as a plain View because it is handed to the nested binding's bind rather than
      // used directly.
      View noticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }
      // Runs before refresh_layout is checked, so if that id is missing, the notice binding has
      // already been built and is then discarded.
      PaymentLayoutNoticeBinding binding_noticeLayout = PaymentLayoutNoticeBinding.bind(noticeLayout);

      id = R.id.refresh_layout;
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      SmartRefreshLayoutBinding binding_refreshLayout = SmartRefreshLayoutBinding.bind(refreshLayout);

      // The root cast requires the layout root to be a RelativeLayout.
      return new FragmentAppDraftBinding((RelativeLayout) rootView, customLoadingBar,
          binding_noticeLayout, binding_refreshLayout);
    }
    // Names the missing include id in the message, not the numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
