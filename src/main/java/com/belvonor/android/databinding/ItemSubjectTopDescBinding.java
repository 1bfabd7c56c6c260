/*
 * Gives typed access to the views of the item_subject_top_desc layout: a ConstraintLayout with a
 * guideline, two images and five text views. inflate builds the tree and forwards it to bind. bind
 * checks each id in order and either builds the binding with every view or throws a
 * NullPointerException naming the first id that was not found. Fields are final and set once, so
 * the binding stays tied to the tree it was built from.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemSubjectTopDescBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView imageItemHeader;

  @NonNull
  public final RoundedImageView imageItemLogo;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final TextView itemFrom;

  @NonNull
  public final TextView itemSubTitle;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemTitle;

  private ItemSubjectTopDescBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Guideline guideLine, @NonNull ImageView imageItemHeader,
      @NonNull RoundedImageView imageItemLogo, @NonNull TextView itemDesc,
      @NonNull TextView itemFrom, @NonNull TextView itemSubTitle, @NonNull TextView itemTime,
      @NonNull TextView itemTitle) {
    this.rootLayout = rootLayout;
    this.guideLine = guideLine;
    this.imageItemHeader = imageItemHeader;
    this.imageItemLogo = imageItemLogo;
    this.itemDesc = itemDesc;
    this.itemFrom = itemFrom;
    this.itemSubTitle = itemSubTitle;
    this.itemTime = itemTime;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemSubjectTopDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created without attaching, so the parent only provides layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_subject_top_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectTopDescBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Lookups follow field order. For example, if item_from and item_time are both absent, id
    // holds R.id.item_from when the break fires, so only that one is reported.
    missingId: {
      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, R.id.guide_line);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.image_item_header;
      ImageView imageItemHeader = ViewBindings.findChildViewById(rootView, R.id.image_item_header);
      if (imageItemHeader == null) {
        break missingId;
      }

      id = R.id.image_item_logo;
      RoundedImageView imageItemLogo = ViewBindings.findChildViewById(rootView, R.id.image_item_logo);
      if (imageItemLogo == null) {
        break missingId;
      }

      id = R.id.item_desc;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, R.id.item_desc);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.item_from;
      TextView itemFrom = ViewBindings.findChildViewById(rootView, R.id.item_from);
      if (itemFrom == null) {
        break missingId;
      }

      id = R.id.item_sub_title;
      TextView itemSubTitle = ViewBindings.findChildViewById(rootView, R.id.item_sub_title);
      if (itemSubTitle == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, R.id.item_time);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, R.id.item_title);
      if (itemTitle == null) {
        break missingId;
      }

      // Casting the root requires it to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemSubjectTopDescBinding((ConstraintLayout) rootView, guideLine, imageItemHeader,
          imageItemLogo, itemDesc, itemFrom, itemSubTitle, itemTime, itemTitle);
    }
    // getResourceName maps the numeric id to a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
