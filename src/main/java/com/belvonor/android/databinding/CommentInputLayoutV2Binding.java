package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.CheckableImageButton;
import com.mb.library.ui.widget.draglist.DragGridView;
import com.draleren.expressnews.comment.emotion.EmotionLayout;
import com.draleren.expressnews.pribenex.view.UgcEditText;

/**
 * Typed holder for the views of R.layout.comment_input_layout_v2. Instances come only from bind,
 * and inflate also ends in bind, so every field is non-null once an instance exists.
 */
public final class CommentInputLayoutV2Binding implements ViewBinding {
  /**
   * Same object as container; both hold the bound root view.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView atUser;

  @NonNull
  public final LinearLayout commentBar;

  @NonNull
  public final LinearLayout commentBarTwo;

  @NonNull
  public final AppCompatCheckBox commentBought;

  @NonNull
  public final AppCompatCheckBox commentForward;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this equals getRoot().
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final UgcEditText edtInput;

  @NonNull
  public final AppCompatEditText emailEdit;

  @NonNull
  public final AppCompatTextView emailHint;

  @NonNull
  public final AppCompatImageView emotionBtn;

  @NonNull
  public final EmotionLayout emotionLayout;

  @NonNull
  public final LinearLayoutCompat feedbackContact;

  @NonNull
  public final AppCompatTextView feedbackHint;

  @NonNull
  public final LinearLayoutCompat feedbackTab;

  @NonNull
  public final FrameLayout flQuickComment;

  @NonNull
  public final FrameLayout flReportError;

  @NonNull
  public final DragGridView gridImages;

  @NonNull
  public final AppCompatImageView imageAward;

  @NonNull
  public final AppCompatImageView imagePic;

  @NonNull
  public final View inputTopEmpty;

  @NonNull
  public final FrameLayout layoutAward;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final AppCompatImageView newTips;

  @NonNull
  public final AppCompatEditText orderEdit;

  @NonNull
  public final AppCompatTextView orderHint;

  @NonNull
  public final AppCompatImageView quickComment;

  @NonNull
  public final AppCompatImageView quickDeleteBtn;

  @NonNull
  public final AppCompatImageView reportErrorDeleteBtn;

  @NonNull
  public final CheckableImageButton resizeEdit;

  @NonNull
  public final RecyclerView rvQuickComment;

  @NonNull
  public final RecyclerView rvReportError;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final View statusBarPlaceHolder;

  @NonNull
  public final AppCompatTextView textAward;

  @NonNull
  public final AppCompatTextView textReplyTips;

  @NonNull
  public final AppCompatTextView textUserFeedback;

  @NonNull
  public final TextView tvReportError;

  /**
   * Private, so bind is the only caller, and it passes only views it has already checked for null.
   * Arguments must line up with the fields one to one. Many neighbours share a type, so a swap
   * would still compile but bind the wrong view.
   */
  private CommentInputLayoutV2Binding(@NonNull LinearLayout root, @NonNull AppCompatImageView atUser,
      @NonNull LinearLayout commentBar, @NonNull LinearLayout commentBarTwo,
      @NonNull AppCompatCheckBox commentBought, @NonNull AppCompatCheckBox commentForward,
      @NonNull LinearLayout container, @NonNull UgcEditText edtInput,
      @NonNull AppCompatEditText emailEdit, @NonNull AppCompatTextView emailHint,
      @NonNull AppCompatImageView emotionBtn, @NonNull EmotionLayout emotionLayout,
      @NonNull LinearLayoutCompat feedbackContact, @NonNull AppCompatTextView feedbackHint,
      @NonNull LinearLayoutCompat feedbackTab, @NonNull FrameLayout flQuickComment,
      @NonNull FrameLayout flReportError, @NonNull DragGridView gridImages,
      @NonNull AppCompatImageView imageAward, @NonNull AppCompatImageView imagePic,
      @NonNull View inputTopEmpty, @NonNull FrameLayout layoutAward,
      @NonNull LinearLayout layoutContent, @NonNull AppCompatImageView newTips,
      @NonNull AppCompatEditText orderEdit, @NonNull AppCompatTextView orderHint,
      @NonNull AppCompatImageView quickComment, @NonNull AppCompatImageView quickDeleteBtn,
      @NonNull AppCompatImageView reportErrorDeleteBtn, @NonNull CheckableImageButton resizeEdit,
      @NonNull RecyclerView rvQuickComment, @NonNull RecyclerView rvReportError,
      @NonNull Button sendBtn, @NonNull View statusBarPlaceHolder,
      @NonNull AppCompatTextView textAward, @NonNull AppCompatTextView textReplyTips,
      @NonNull AppCompatTextView textUserFeedback, @NonNull TextView tvReportError) {
    this.root = root;
    this.atUser = atUser;
    this.commentBar = commentBar;
    this.commentBarTwo = commentBarTwo;
    this.commentBought = commentBought;
    this.commentForward = commentForward;
    this.container = container;
    this.edtInput = edtInput;
    this.emailEdit = emailEdit;
    this.emailHint = emailHint;
    this.emotionBtn = emotionBtn;
    this.emotionLayout = emotionLayout;
    this.feedbackContact = feedbackContact;
    this.feedbackHint = feedbackHint;
    this.feedbackTab = feedbackTab;
    this.flQuickComment = flQuickComment;
    this.flReportError = flReportError;
    this.gridImages = gridImages;
    this.imageAward = imageAward;
    this.imagePic = imagePic;
    this.inputTopEmpty = inputTopEmpty;
    this.layoutAward = layoutAward;
    this.layoutContent = layoutContent;
    this.newTips = newTips;
    this.orderEdit = orderEdit;
    this.orderHint = orderHint;
    this.quickComment = quickComment;
    this.quickDeleteBtn = quickDeleteBtn;
    this.reportErrorDeleteBtn = reportErrorDeleteBtn;
    this.resizeEdit = resizeEdit;
    this.rvQuickComment = rvQuickComment;
    this.rvReportError = rvReportError;
    this.sendBtn = sendBtn;
    this.statusBarPlaceHolder = statusBarPlaceHolder;
    this.textAward = textAward;
    this.textReplyTips = textReplyTips;
    this.textUserFeedback = textUserFeedback;
    this.tvReportError = tvReportError;
  }

  /**
   * Returns the outermost LinearLayout of the layout, the same view as container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommentInputLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflate unattached so the returned view is the layout's own root, which bind needs;
    // parent still supplies layout params. Attaching here would return parent instead.
    View root = inflater.inflate(R.layout.comment_input_layout_v2, parent, false);
    if (attachToParent) {
      // Attached only after inflation, so the flag alone decides whether the view joins parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree. rootView must be a LinearLayout holding every id below as a
   * descendant. Otherwise a NullPointerException names the first missing id, or the cast throws
   * ClassCastException.
   */
  @NonNull
  public static CommentInputLayoutV2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // break missingId skips the constructor and lands at the throw below, with id still holding
    // the lookup that failed.
    missingId: {
      id = R.id.at_user;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      AppCompatImageView atUser = ViewBindings.findChildViewById(rootView, id);
      if (atUser == null) {
        break missingId;
      }

      id = R.id.comment_bar;
      LinearLayout commentBar = ViewBindings.findChildViewById(rootView, id);
      if (commentBar == null) {
        break missingId;
      }

      id = R.id.comment_bar_two;
      LinearLayout commentBarTwo = ViewBindings.findChildViewById(rootView, id);
      if (commentBarTwo == null) {
        break missingId;
      }

      id = R.id.comment_bought;
      AppCompatCheckBox commentBought = ViewBindings.findChildViewById(rootView, id);
      if (commentBought == null) {
        break missingId;
      }

      id = R.id.comment_forward;
      AppCompatCheckBox commentForward = ViewBindings.findChildViewById(rootView, id);
      if (commentForward == null) {
        break missingId;
      }

      // This cast is reached only when the five lookups above succeed. A root missing one of those
      // ids reports the missing id before any type error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.edt_input;
      UgcEditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.email_edit;
      AppCompatEditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.email_hint;
      AppCompatTextView emailHint = ViewBindings.findChildViewById(rootView, id);
      if (emailHint == null) {
        break missingId;
      }

      id = R.id.emotion_btn;
      AppCompatImageView emotionBtn = ViewBindings.findChildViewById(rootView, id);
      if (emotionBtn == null) {
        break missingId;
      }

      id = R.id.emotion_layout;
      EmotionLayout emotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (emotionLayout == null) {
        break missingId;
      }

      id = R.id.feedback_contact;
      LinearLayoutCompat feedbackContact = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContact == null) {
        break missingId;
      }

      id = R.id.feedback_hint;
      AppCompatTextView feedbackHint = ViewBindings.findChildViewById(rootView, id);
      if (feedbackHint == null) {
        break missingId;
      }

      id = R.id.feedback_tab;
      LinearLayoutCompat feedbackTab = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTab == null) {
        break missingId;
      }

      id = R.id.fl_quick_comment;
      FrameLayout flQuickComment = ViewBindings.findChildViewById(rootView, id);
      if (flQuickComment == null) {
        break missingId;
      }

      id = R.id.fl_report_error;
      FrameLayout flReportError = ViewBindings.findChildViewById(rootView, id);
      if (flReportError == null) {
        break missingId;
      }

      id = R.id.grid_images;
      DragGridView gridImages = ViewBindings.findChildViewById(rootView, id);
      if (gridImages == null) {
        break missingId;
      }

      id = R.id.image_award;
      AppCompatImageView imageAward = ViewBindings.findChildViewById(rootView, id);
      if (imageAward == null) {
        break missingId;
      }

      id = R.id.image_pic;
      AppCompatImageView imagePic = ViewBindings.findChildViewById(rootView, id);
      if (imagePic == null) {
        break missingId;
      }

      id = R.id.input_top_empty;
      View inputTopEmpty = ViewBindings.findChildViewById(rootView, id);
      if (inputTopEmpty == null) {
        break missingId;
      }

      id = R.id.layout_award;
      FrameLayout layoutAward = ViewBindings.findChildViewById(rootView, id);
      if (layoutAward == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.new_tips;
      AppCompatImageView newTips = ViewBindings.findChildViewById(rootView, id);
      if (newTips == null) {
        break missingId;
      }

      id = R.id.order_edit;
      AppCompatEditText orderEdit = ViewBindings.findChildViewById(rootView, id);
      if (orderEdit == null) {
        break missingId;
      }

      id = R.id.order_hint;
      AppCompatTextView orderHint = ViewBindings.findChildViewById(rootView, id);
      if (orderHint == null) {
        break missingId;
      }

      id = R.id.quick_comment;
      AppCompatImageView quickComment = ViewBindings.findChildViewById(rootView, id);
      if (quickComment == null) {
        break missingId;
      }

      id = R.id.quick_delete_btn;
      AppCompatImageView quickDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickDeleteBtn == null) {
        break missingId;
      }

      id = R.id.report_error_delete_btn;
      AppCompatImageView reportErrorDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportErrorDeleteBtn == null) {
        break missingId;
      }

      id = R.id.resize_edit;
      CheckableImageButton resizeEdit = ViewBindings.findChildViewById(rootView, id);
      if (resizeEdit == null) {
        break missingId;
      }

      id = R.id.rv_quick_comment;
      RecyclerView rvQuickComment = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickComment == null) {
        break missingId;
      }

      id = R.id.rv_report_error;
      RecyclerView rvReportError = ViewBindings.findChildViewById(rootView, id);
      if (rvReportError == null) {
        break missingId;
      }

      id = R.id.send_btn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.status_bar_place_holder;
      View statusBarPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceHolder == null) {
        break missingId;
      }

      id = R.id.text_award;
      AppCompatTextView textAward = ViewBindings.findChildViewById(rootView, id);
      if (textAward == null) {
        break missingId;
      }

      id = R.id.text_reply_tips;
      AppCompatTextView textReplyTips = ViewBindings.findChildViewById(rootView, id);
      if (textReplyTips == null) {
        break missingId;
      }

      id = R.id.text_user_feedback;
      AppCompatTextView textUserFeedback = ViewBindings.findChildViewById(rootView, id);
      if (textUserFeedback == null) {
        break missingId;
      }

      id = R.id.tv_report_error;
      TextView tvReportError = ViewBindings.findChildViewById(rootView, id);
      if (tvReportError == null) {
        break missingId;
      }

      return new CommentInputLayoutV2Binding((LinearLayout) rootView, atUser, commentBar,
          commentBarTwo, commentBought, commentForward, container, edtInput, emailEdit, emailHint,
          emotionBtn, emotionLayout, feedbackContact, feedbackHint, feedbackTab, flQuickComment,
          flReportError, gridImages, imageAward, imagePic, inputTopEmpty, layoutAward, layoutContent,
          newTips, orderEdit, orderHint, quickComment, quickDeleteBtn, reportErrorDeleteBtn,
          resizeEdit, rvQuickComment, rvReportError, sendBtn, statusBarPlaceHolder, textAward,
          textReplyTips, textUserFeedback, tvReportError);
    }
    // id is the resource id whose lookup returned null; getResourceName turns it into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
