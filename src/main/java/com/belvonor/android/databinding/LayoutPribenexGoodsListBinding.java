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
 * Binds layout_pribenex_goods_list: a LinearLayout root with one required RecyclerView, resolved
 * once in bind.
 */
public final class LayoutPribenexGoodsListBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView goodsList;

  /**
   * Private, so bind is the only path that produces an instance, and it rejects a missing list
   * before calling this.
   */
  private LayoutPribenexGoodsListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView goodsList) {
    this.rootView = rootView;
    this.goodsList = goodsList;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPribenexGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPribenexGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so that a true attach flag still returns the inflated root rather than
    // parent. A null parent with a true flag throws at addView.
    View root = inflater.inflate(R.layout.layout_pribenex_goods_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPribenexGoodsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If goods_list is not found, control breaks out with id still set, and the code after the
    // block reports it.
    missingId: {
      id = R.id.goods_list;
      // The search covers descendants of rootView only, not the root view itself.
      androidx.recyclerview.widget.RecyclerView goodsList = ViewBindings.findChildViewById(rootView, id);
      if (goodsList == null) {
        break missingId;
      }

      // Requires the layout's top element to be a LinearLayout.
      return new LayoutPribenexGoodsListBinding((android.widget.LinearLayout) rootView, goodsList);
    }
    // Resolves the id to its resource name for the message, and throws Resources.NotFoundException
    // if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
