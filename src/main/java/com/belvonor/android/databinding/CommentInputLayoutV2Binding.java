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
 * Holds direct references to the root LinearLayout and thirty-four child views of the
 * comment_input_layout_v2 layout, so callers reach each view through a field instead of repeated
 * id lookups; instances come only from bind, either directly or through inflate.
 */
public final class CommentInputLayoutV2Binding implements ViewBinding {
  /**
   * The view that bind was given, kept private and exposed only through getRoot; inflate passes
   * the freshly inflated layout root here, never the parent.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor; because bind returns
   * only after every lookup has succeeded, none of them is null on an obtained instance.
   */
  @NonNull
  public final android.widget.ImageView atUser;

  @NonNull
  public final android.widget.ImageView btnAddImage;

  @NonNull
  public final android.widget.ImageView btnDeleteQuick;

  @NonNull
  public final android.widget.ImageView btnDeleteReport;

  @NonNull
  public final android.widget.ImageView btnEmotion;

  @NonNull
  public final android.widget.TextView btnSend;

  @NonNull
  public final android.widget.CheckBox commentBought;

  @NonNull
  public final android.widget.CheckBox commentForward;

  @NonNull
  public final android.widget.EditText edtFeedbackContent;

  @NonNull
  public final android.widget.EditText edtFeedbackName;

  /**
   * Typed as the app's own edit text class rather than EditText, so its extra methods can be
   * called without a cast; the layout must hold that class or a subclass at edt_input.
   */
  @NonNull
  public final com.draleren.expressnews.pribenex.view.UgcEditText edtInput;

  /**
   * Declared with a custom layout class, so a view of another class under emotion_layout makes
   * bind fail with ClassCastException, not with the missing-view exception.
   */
  @NonNull
  public final com.draleren.expressnews.comment.emotion.EmotionLayout emotionLayout;

  @NonNull
  public final android.widget.FrameLayout flQuickComment;

  @NonNull
  public final android.widget.FrameLayout flReportError;

  /**
   * The same type rule applies at grid_images: the view there must be this library grid class or a
   * subclass.
   */
  @NonNull
  public final com.mb.library.ui.widget.draglist.DragGridView gridImages;

  /**
   * Only a plain View, so whatever class the layout uses at input_top_empty, callers see just View
   * methods unless they cast.
   */
  @NonNull
  public final android.view.View inputTopEmpty;

  @NonNull
  public final android.widget.ImageView ivAddImage;

  @NonNull
  public final android.widget.ImageView ivFeedbackGuide;

  @NonNull
  public final android.widget.LinearLayout layoutAddImage;

  @NonNull
  public final android.widget.LinearLayout layoutChecks;

  @NonNull
  public final android.widget.LinearLayout layoutCommentTools;

  @NonNull
  public final android.widget.LinearLayout layoutContent;

  @NonNull
  public final android.widget.LinearLayout layoutFeedbackContent;

  @NonNull
  public final android.widget.LinearLayout layoutFeedbackName;

  @NonNull
  public final android.widget.LinearLayout layoutFeedbackTab;

  @NonNull
  public final android.widget.LinearLayout layoutInput;

  @NonNull
  public final android.widget.ImageView quickComment;

  /**
   * Declared as a library button class, so bind requires resize_edit to be that class or a
   * subclass.
   */
  @NonNull
  public final com.mb.library.ui.widget.CheckableImageButton resizeEdit;

  /**
   * bind only finds these two lists and sets nothing on them, so callers must give each its own
   * adapter and layout manager before any items show.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvQuickComment;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvReportError;

  @NonNull
  public final android.widget.TextView textFeedbackTab;

  @NonNull
  public final android.widget.TextView textReplyTips;

  @NonNull
  public final android.widget.TextView tvAddImage;

  @NonNull
  public final android.widget.TextView tvReportError;

  /**
   * Private, so the only way in is bind, which passes every view after checking it is non-null;
   * the parameter order matches the lookup order in bind.
   */
  private CommentInputLayoutV2Binding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView atUser, @NonNull android.widget.ImageView btnAddImage, @NonNull android.widget.ImageView btnDeleteQuick, @NonNull android.widget.ImageView btnDeleteReport, @NonNull android.widget.ImageView btnEmotion, @NonNull android.widget.TextView btnSend, @NonNull android.widget.CheckBox commentBought, @NonNull android.widget.CheckBox commentForward, @NonNull android.widget.EditText edtFeedbackContent, @NonNull android.widget.EditText edtFeedbackName, @NonNull com.draleren.expressnews.pribenex.view.UgcEditText edtInput, @NonNull com.draleren.expressnews.comment.emotion.EmotionLayout emotionLayout, @NonNull android.widget.FrameLayout flQuickComment, @NonNull android.widget.FrameLayout flReportError, @NonNull com.mb.library.ui.widget.draglist.DragGridView gridImages, @NonNull android.view.View inputTopEmpty, @NonNull android.widget.ImageView ivAddImage, @NonNull android.widget.ImageView ivFeedbackGuide, @NonNull android.widget.LinearLayout layoutAddImage, @NonNull android.widget.LinearLayout layoutChecks, @NonNull android.widget.LinearLayout layoutCommentTools, @NonNull android.widget.LinearLayout layoutContent, @NonNull android.widget.LinearLayout layoutFeedbackContent, @NonNull android.widget.LinearLayout layoutFeedbackName, @NonNull android.widget.LinearLayout layoutFeedbackTab, @NonNull android.widget.LinearLayout layoutInput, @NonNull android.widget.ImageView quickComment, @NonNull com.mb.library.ui.widget.CheckableImageButton resizeEdit, @NonNull androidx.recyclerview.widget.RecyclerView rvQuickComment, @NonNull androidx.recyclerview.widget.RecyclerView rvReportError, @NonNull android.widget.TextView textFeedbackTab, @NonNull android.widget.TextView textReplyTips, @NonNull android.widget.TextView tvAddImage, @NonNull android.widget.TextView tvReportError) {
    this.rootView = rootView;
    this.atUser = atUser;
    this.btnAddImage = btnAddImage;
    this.btnDeleteQuick = btnDeleteQuick;
    this.btnDeleteReport = btnDeleteReport;
    this.btnEmotion = btnEmotion;
    this.btnSend = btnSend;
    this.commentBought = commentBought;
    this.commentForward = commentForward;
    this.edtFeedbackContent = edtFeedbackContent;
    this.edtFeedbackName = edtFeedbackName;
    this.edtInput = edtInput;
    this.emotionLayout = emotionLayout;
    this.flQuickComment = flQuickComment;
    this.flReportError = flReportError;
    this.gridImages = gridImages;
    this.inputTopEmpty = inputTopEmpty;
    this.ivAddImage = ivAddImage;
    this.ivFeedbackGuide = ivFeedbackGuide;
    this.layoutAddImage = layoutAddImage;
    this.layoutChecks = layoutChecks;
    this.layoutCommentTools = layoutCommentTools;
    this.layoutContent = layoutContent;
    this.layoutFeedbackContent = layoutFeedbackContent;
    this.layoutFeedbackName = layoutFeedbackName;
    this.layoutFeedbackTab = layoutFeedbackTab;
    this.layoutInput = layoutInput;
    this.quickComment = quickComment;
    this.resizeEdit = resizeEdit;
    this.rvQuickComment = rvQuickComment;
    this.rvReportError = rvReportError;
    this.textFeedbackTab = textFeedbackTab;
    this.textReplyTips = textReplyTips;
    this.tvAddImage = tvAddImage;
    this.tvReportError = tvReportError;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers can use LinearLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_width, layout_height and the other layout_ attributes on
   * the root element are not turned into LayoutParams; use the three-argument form when a parent
   * is known.
   */
  @NonNull
  public static CommentInputLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally adds the result to parent, then binds; parent must be non-null whenever
   * attachToParent is true, because it is dereferenced at addView.
   */
  @NonNull
  public static CommentInputLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root from the parent's type,
    // while false keeps the returned view the layout root rather than the parent, which bind must
    // be able to cast to LinearLayout.
    View root = inflater.inflate(R.layout.comment_input_layout_v2, parent, false);
    if (attachToParent) {
      // Attached by hand after inflating, so the view added to parent is the same view handed to
      // bind below.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the thirty-four child views by id in a fixed order, from at_user to tv_report_error,
   * then builds the binding; rootView must be a LinearLayout or the cast at the end throws
   * ClassCastException. The first id not found under rootView stops the search and becomes a
   * NullPointerException naming that resource, so a caller never receives a partly filled binding.
   */
  @NonNull
  public static CommentInputLayoutV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is declared outside this labelled block so the id of the last lookup tried survives the
    // break and reaches the error path; on success control leaves only through the return inside
    // the block.
    missingId: {
      // Set before each lookup so a failure reports this id. Example: if only btn_send is absent,
      // the first five lookups succeed, id is left at R.id.btn_send, and the exception names its
      // resource in the form package:id/btn_send.
      id = R.id.at_user;
      // The generic result takes the declared type, so a view that exists under this id but has a
      // different class causes a ClassCastException here rather than a null.
      android.widget.ImageView atUser = ViewBindings.findChildViewById(rootView, id);
      if (atUser == null) {
        break missingId;
      }

      id = R.id.btn_add_image;
      android.widget.ImageView btnAddImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAddImage == null) {
        break missingId;
      }

      id = R.id.btn_delete_quick;
      android.widget.ImageView btnDeleteQuick = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteQuick == null) {
        break missingId;
      }

      id = R.id.btn_delete_report;
      android.widget.ImageView btnDeleteReport = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteReport == null) {
        break missingId;
      }

      id = R.id.btn_emotion;
      android.widget.ImageView btnEmotion = ViewBindings.findChildViewById(rootView, id);
      if (btnEmotion == null) {
        break missingId;
      }

      id = R.id.btn_send;
      android.widget.TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.comment_bought;
      android.widget.CheckBox commentBought = ViewBindings.findChildViewById(rootView, id);
      if (commentBought == null) {
        break missingId;
      }

      id = R.id.comment_forward;
      android.widget.CheckBox commentForward = ViewBindings.findChildViewById(rootView, id);
      if (commentForward == null) {
        break missingId;
      }

      id = R.id.edt_feedback_content;
      android.widget.EditText edtFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (edtFeedbackContent == null) {
        break missingId;
      }

      id = R.id.edt_feedback_name;
      android.widget.EditText edtFeedbackName = ViewBindings.findChildViewById(rootView, id);
      if (edtFeedbackName == null) {
        break missingId;
      }

      id = R.id.edt_input;
      com.draleren.expressnews.pribenex.view.UgcEditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.emotion_layout;
      com.draleren.expressnews.comment.emotion.EmotionLayout emotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (emotionLayout == null) {
        break missingId;
      }

      id = R.id.fl_quick_comment;
      android.widget.FrameLayout flQuickComment = ViewBindings.findChildViewById(rootView, id);
      if (flQuickComment == null) {
        break missingId;
      }

      id = R.id.fl_report_error;
      android.widget.FrameLayout flReportError = ViewBindings.findChildViewById(rootView, id);
      if (flReportError == null) {
        break missingId;
      }

      id = R.id.grid_images;
      com.mb.library.ui.widget.draglist.DragGridView gridImages = ViewBindings.findChildViewById(rootView, id);
      if (gridImages == null) {
        break missingId;
      }

      id = R.id.input_top_empty;
      // Any view class passes this lookup, because the target type is View itself.
      android.view.View inputTopEmpty = ViewBindings.findChildViewById(rootView, id);
      if (inputTopEmpty == null) {
        break missingId;
      }

      id = R.id.iv_add_image;
      android.widget.ImageView ivAddImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.iv_feedback_guide;
      android.widget.ImageView ivFeedbackGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackGuide == null) {
        break missingId;
      }

      id = R.id.layout_add_image;
      android.widget.LinearLayout layoutAddImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddImage == null) {
        break missingId;
      }

      id = R.id.layout_checks;
      android.widget.LinearLayout layoutChecks = ViewBindings.findChildViewById(rootView, id);
      if (layoutChecks == null) {
        break missingId;
      }

      id = R.id.layout_comment_tools;
      android.widget.LinearLayout layoutCommentTools = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommentTools == null) {
        break missingId;
      }

      id = R.id.layout_content;
      android.widget.LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_feedback_content;
      android.widget.LinearLayout layoutFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackContent == null) {
        break missingId;
      }

      id = R.id.layout_feedback_name;
      android.widget.LinearLayout layoutFeedbackName = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackName == null) {
        break missingId;
      }

      id = R.id.layout_feedback_tab;
      android.widget.LinearLayout layoutFeedbackTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackTab == null) {
        break missingId;
      }

      id = R.id.layout_input;
      android.widget.LinearLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.quick_comment;
      android.widget.ImageView quickComment = ViewBindings.findChildViewById(rootView, id);
      if (quickComment == null) {
        break missingId;
      }

      id = R.id.resize_edit;
      com.mb.library.ui.widget.CheckableImageButton resizeEdit = ViewBindings.findChildViewById(rootView, id);
      if (resizeEdit == null) {
        break missingId;
      }

      id = R.id.rv_quick_comment;
      androidx.recyclerview.widget.RecyclerView rvQuickComment = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickComment == null) {
        break missingId;
      }

      id = R.id.rv_report_error;
      androidx.recyclerview.widget.RecyclerView rvReportError = ViewBindings.findChildViewById(rootView, id);
      if (rvReportError == null) {
        break missingId;
      }

      id = R.id.text_feedback_tab;
      android.widget.TextView textFeedbackTab = ViewBindings.findChildViewById(rootView, id);
      if (textFeedbackTab == null) {
        break missingId;
      }

      id = R.id.text_reply_tips;
      android.widget.TextView textReplyTips = ViewBindings.findChildViewById(rootView, id);
      if (textReplyTips == null) {
        break missingId;
      }

      id = R.id.tv_add_image;
      android.widget.TextView tvAddImage = ViewBindings.findChildViewById(rootView, id);
      if (tvAddImage == null) {
        break missingId;
      }

      id = R.id.tv_report_error;
      android.widget.TextView tvReportError = ViewBindings.findChildViewById(rootView, id);
      if (tvReportError == null) {
        break missingId;
      }

      // Reached only when all thirty-four lookups returned non-null; rootView itself is never
      // looked up, only cast.
      return new CommentInputLayoutV2Binding((android.widget.LinearLayout) rootView, atUser, btnAddImage, btnDeleteQuick, btnDeleteReport, btnEmotion, btnSend, commentBought, commentForward, edtFeedbackContent, edtFeedbackName, edtInput, emotionLayout, flQuickComment, flReportError, gridImages, inputTopEmpty, ivAddImage, ivFeedbackGuide, layoutAddImage, layoutChecks, layoutCommentTools, layoutContent, layoutFeedbackContent, layoutFeedbackName, layoutFeedbackTab, layoutInput, quickComment, resizeEdit, rvQuickComment, rvReportError, textFeedbackTab, textReplyTips, tvAddImage, tvReportError);
    }
    // Only reached through a break, with id holding the first missing view's id; getResourceName
    // turns it into a readable package:type/name string and itself throws NotFoundException if the
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null so callers can rely on the NonNull return; the message
    // carries the resource name, not the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
