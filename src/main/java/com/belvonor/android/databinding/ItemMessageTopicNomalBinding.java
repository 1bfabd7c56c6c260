// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

/**
 * Declares the public view fields and factory methods for the item_message_topic_nomal
 * data-binding layout, leaving the binding behaviour to a concrete subclass. The inflate overloads
 * without a component fetch DataBindingUtil's default component and pass it on to inflateInternal
 * with this layout id. The bind overloads do the same through ViewDataBinding.bind and cast the
 * result to this type.
 */
public abstract class ItemMessageTopicNomalBinding extends ViewDataBinding {
  @NonNull
  public final com.belvonor.android.databinding.LayoutMessageDateBinding dateLayout;

  @NonNull
  public final android.widget.TextView label;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView subTitle;

  @NonNull
  public final android.widget.ImageView countIcon;

  @NonNull
  public final android.widget.TextView countText;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass in
   * this package passes 0. The dateLayout argument is the nested binding of the included date
   * section.
   */
  protected ItemMessageTopicNomalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.belvonor.android.databinding.LayoutMessageDateBinding dateLayout,
      android.widget.TextView label,
      android.widget.TextView title,
      android.widget.TextView subTitle,
      android.widget.ImageView countIcon,
      android.widget.TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateLayout = dateLayout;
    this.label = label;
    this.title = title;
    this.subTitle = subTitle;
    this.countIcon = countIcon;
    this.countText = countText;
  }

  @NonNull
  public static ItemMessageTopicNomalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so that callers who set none still get one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemMessageTopicNomalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMessageTopicNomalBinding>inflateInternal(inflater, R.layout.item_message_topic_nomal, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageTopicNomalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemMessageTopicNomalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot set to false, the returned binding's root is the unattached
    // layout root.
    return ViewDataBinding.<ItemMessageTopicNomalBinding>inflateInternal(inflater, R.layout.item_message_topic_nomal, null, false, component);
  }

  public static ItemMessageTopicNomalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageTopicNomalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_message_topic_nomal. The layout id is
    // passed so the library can pick the matching binding class.
    return (ItemMessageTopicNomalBinding)bind(component, view, R.layout.item_message_topic_nomal);
  }
}
