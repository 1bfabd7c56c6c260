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
 * Holds direct references to the views of the item_message_local_biz layout, whose root is a
 * LinearLayout. inflate builds the view tree without attaching it, optionally adds it to a parent,
 * then hands it to bind. bind looks up the nine required children by id in a fixed order and
 * either builds the binding or throws, naming the first id it could not find. The included date
 * section is wrapped in its own LayoutMessageDateBinding rather than exposed as a plain view.
 */
public final class ItemMessageLocalBizBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final LayoutMessageDateBinding dateLayout;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.ImageView couponIcon;

  @NonNull
  public final android.widget.ImageView voucherIcon;

  @NonNull
  public final android.widget.ImageView packageIcon;

  @NonNull
  public final android.widget.TextView featureTags;

  @NonNull
  public final android.widget.TextView shareNum;

  @NonNull
  public final android.widget.TextView distance;

  @NonNull
  public final android.widget.TextView cityName;

  private ItemMessageLocalBizBinding(@NonNull android.widget.LinearLayout rootView, @NonNull LayoutMessageDateBinding dateLayout, @NonNull android.widget.TextView title, @NonNull android.widget.ImageView couponIcon, @NonNull android.widget.ImageView voucherIcon, @NonNull android.widget.ImageView packageIcon, @NonNull android.widget.TextView featureTags, @NonNull android.widget.TextView shareNum, @NonNull android.widget.TextView distance, @NonNull android.widget.TextView cityName) {
    this.rootView = rootView;
    this.dateLayout = dateLayout;
    this.title = title;
    this.couponIcon = couponIcon;
    this.voucherIcon = voucherIcon;
    this.packageIcon = packageIcon;
    this.featureTags = featureTags;
    this.shareNum = shareNum;
    this.distance = distance;
    this.cityName = cityName;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageLocalBizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageLocalBizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout root rather than the
    // parent, while a non-null parent still supplies matching layout parameters. Attaching is then
    // done by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_message_local_biz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageLocalBizBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching. So when a lookup returns null and breaks
    // out of the labelled block, id still names the missing view for the message below.
    missingId: {
      id = R.id.date_layout;
      android.view.View dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.coupon_icon;
      android.widget.ImageView couponIcon = ViewBindings.findChildViewById(rootView, id);
      if (couponIcon == null) {
        break missingId;
      }

      id = R.id.voucher_icon;
      android.widget.ImageView voucherIcon = ViewBindings.findChildViewById(rootView, id);
      if (voucherIcon == null) {
        break missingId;
      }

      id = R.id.package_icon;
      android.widget.ImageView packageIcon = ViewBindings.findChildViewById(rootView, id);
      if (packageIcon == null) {
        break missingId;
      }

      id = R.id.feature_tags;
      android.widget.TextView featureTags = ViewBindings.findChildViewById(rootView, id);
      if (featureTags == null) {
        break missingId;
      }

      id = R.id.share_num;
      android.widget.TextView shareNum = ViewBindings.findChildViewById(rootView, id);
      if (shareNum == null) {
        break missingId;
      }

      id = R.id.distance;
      android.widget.TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.city_name;
      android.widget.TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      // All nine lookups have succeeded at this point. The root cast assumes the layout root is a
      // LinearLayout, and the date view is passed to LayoutMessageDateBinding.bind to get the
      // nested binding.
      return new ItemMessageLocalBizBinding((android.widget.LinearLayout) rootView, LayoutMessageDateBinding.bind(dateLayout), title, couponIcon, voucherIcon, packageIcon, featureTags, shareNum, distance, cityName);
    }
    // Example: if the layout lacked coupon_icon, id would still hold R.id.coupon_icon.
    // getResourceName would then give a name of the form package:id/coupon_icon, and the thrown
    // message would end with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
