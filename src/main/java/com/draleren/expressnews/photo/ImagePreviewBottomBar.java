/*
 * Builds and fills the bottom overlay of an image preview: title, a description that can carry a
 * quality tag, the author's avatar and name, time, like and share counts, and a detail button.
 * Callers create it, attach the view from getRootView, register listeners, then call bind for each
 * item shown. bind picks texts and visibilities from the item's imageTypes and bean, then
 * adjustDetailLayout registers a one-shot global layout listener. Once the chosen text has been
 * measured, that listener calls ellipsizeDescription or ellipsizeTitle, which cut the text with
 * "..." and move the detail button beside or below its last line. Taps go to the registered
 * listeners, or to the user profile route for the avatar and name.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.deeplink.DeepLinkRouter;
import app.model.UserInfo;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.LocalImageItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.belvonor.base.widget.TagTextView;
import com.mb.library.ui.widget.CircleImageView;

import display.DensityUtils;

import java.util.ArrayList;

/**
 * Keeps only views, listeners and one pending layout listener; the bound item lives only in the
 * click lambdas that bind creates.
 */
public class ImagePreviewBottomBar {

    private Context context;
    private View rootView;
    private TextView titleView;
    private TagTextView descView;
    private TextView timeView;
    private TextView likeNumView;
    private ImageView likeImage;
    private TextView shareNumView;
    private ImageView shareImage;
    private TextView viewDetailView;

    private CircleImageView avatarView;
    private View nameLayout;
    private TextView userNameView;
    private View likeLayout;
    private View shareLayout;

    /**
     * Receives taps on both the like icon and the share area; the View passed to onClick tells
     * them apart.
     */
    private View.OnClickListener likeClickListener;

    private View.OnClickListener viewDetailClickListener;

    /**
     * Full display width in pixels, read once in the constructor, so later width changes such as
     * rotation are not picked up by the ellipsis math.
     */
    private int screenWidth;

    /**
     * Shared by every avatar load: the default avatar drawable shows while loading and on error,
     * and the image is center-cropped.
     */
    private RequestOptions avatarOptions;

    /**
     * The listener added by the latest adjustDetailLayout call, kept so the next call can
     * unregister it before measuring new text; it is not set back to null when the listener
     * removes itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener pendingLayoutListener;

    /**
     * The views exist and listeners are wired as soon as this returns, so bind may be called right
     * away.
     */
    public ImagePreviewBottomBar(Context context) {
        this.context = context;
        avatarOptions = new RequestOptions()
                .placeholder(R.drawable.account_avatar).error(R.drawable.account_avatar).priority(Priority.NORMAL)
                .centerCrop();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent view, so the caller must attach rootView itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.image_preview_layout_bottom_dish_album, null);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        avatarView = rootView.findViewById(R.id.image_avatar);
        nameLayout = rootView.findViewById(R.id.layout_name);
        userNameView = rootView.findViewById(R.id.tv_user_name);

        timeView = rootView.findViewById(R.id.tv_time);
        likeNumView = rootView.findViewById(R.id.tv_like_num);
        likeLayout = rootView.findViewById(R.id.layout_like_info);
        shareLayout = rootView.findViewById(R.id.layout_share_info);
        likeImage = rootView.findViewById(R.id.image_like);
        shareNumView = rootView.findViewById(R.id.tv_share_num);
        shareImage = rootView.findViewById(R.id.btn_share);
        viewDetailView = rootView.findViewById(R.id.btn_view_detail);

        // Likes come only from the icon, not from likeLayout, while the whole share area is
        // tappable; both taps reach likeClickListener through the helpers below.
        likeImage.setOnClickListener(view -> onLikeClick(view));
        shareLayout.setOnClickListener(view -> onShareClick(view));
        viewDetailView.setOnClickListener(view -> onViewDetailClick(view));
    }

    public View getRootView() {
        return rootView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.likeClickListener = listener;
    }

    public void setOnClickViewDetailListener(View.OnClickListener listener) {
        this.viewDetailClickListener = listener;
    }

    /**
     * Fills every view from info and replaces the avatar and name tap handlers. Being view work,
     * it must run on the main thread. Counts above 9999 show as "9999+", positive counts as the
     * number, and zero or less as the placeholder label: 12345 gives "9999+", 37 gives "37", 0
     * gives the label.
     */
    public void bind(LocalImageItem info) {
        // A null item clears the texts and avatar and removes the profile tap handlers. It returns
        // before the visibility, like icon and detail button updates and before
        // adjustDetailLayout, so those keep the previous item's state.
        if (info == null) {
            titleView.setText("");
            descView.setContentTextOnly("");
            userNameView.setText("");
            avatarView.setImageResource(R.drawable.account_avatar);
            timeView.setText("");

            likeNumView.setText("赞");
            shareNumView.setText("分享");
            avatarView.setOnClickListener(null);
            nameLayout.setOnClickListener(null);
            return;
        }
        if (info.localImageBean != null) {
            // Comment images show their title as the description in the comment branch below, so
            // the title row stays empty to avoid showing it twice.
            if ("local_business_comment".equals(info.imageTypes)) {
                titleView.setText("");
            } else {
                titleView.setText(info.localImageBean.getTitle());
            }

            timeView.setText(info.localImageBean.getFormattedCreateTime());
            // The time row collapses when the formatted time is empty or null.
            timeView.setVisibility(!TextUtils.isEmpty(info.localImageBean.getFormattedCreateTime()) ? View.VISIBLE :  View.GONE);

            likeNumView.setText(""+info.localImageBean.getLikeNum());

            if (info.localImageBean.getLikeNum() > 9999) {
                likeNumView.setText("9999+");
            } else if (info.localImageBean.getLikeNum() > 0) {
                likeNumView.setText(""+info.localImageBean.getLikeNum());
            } else {
                likeNumView.setText("赞");
            }

            if (info.localImageBean.getShareNum() > 9999) {
                shareNumView.setText("9999+");
            } else if (info.localImageBean.getShareNum() > 0) {
                shareNumView.setText(""+info.localImageBean.getShareNum());
            } else {
                shareNumView.setText("分享");
            }

            // The pressed like icon marks an item the bean reports as already liked.
            if (info.localImageBean.getIsCommend()) {
                likeImage.setImageResource(R.drawable.ic_image_preview_like_pre);
            } else {
                likeImage.setImageResource(R.drawable.ic_image_preview_like);
            }

            // Without an author, the name is blanked and the default avatar drawable is set
            // directly instead of going through Glide.
            if (info.localImageBean.getCreateUser() != null) {
                userNameView.setText(info.localImageBean.getCreateUser().name);
                Glide.with(context)
                        .load(info.localImageBean.getCreateUser().getAvatar())
                        .apply(avatarOptions)
                        .into(avatarView);
            } else {
                userNameView.setText("");
                avatarView.setImageResource(R.drawable.account_avatar);
            }
        } else {
            titleView.setText("");
            timeView.setText("");
            timeView.setVisibility(View.GONE);
            likeNumView.setText("赞");
            shareNumView.setText("分享");
            likeImage.setImageResource(R.drawable.ic_image_preview_like);
            userNameView.setText("");
            avatarView.setImageResource(R.drawable.account_avatar);
        }

        // Computed after the bean branches so the type switch can use them whether or not a bean
        // exists; with no bean both flags are false and the description is empty.
        boolean excellent = info.localImageBean != null && info.localImageBean.getIsExcellent();
        boolean hasDescription = info.localImageBean != null && info.localImageBean.getDescriptionLength() > 0;
        String description = info.localImageBean != null ? info.localImageBean.getDescription() : "";

        // Items with no type or with type "logo" get no like or share controls.
        boolean hidden = TextUtils.isEmpty(info.imageTypes) || "logo".equals(info.imageTypes);
        likeLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        shareLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);

        // Each type sets the detail button label and visibility and picks the text for the
        // description. descView shows when there is text or when the item is excellent, so an
        // excellent item with no text still shows its tag alone.
        if ("local_business_dish_image".equals(info.imageTypes)) {
            viewDetailView.setText("推荐菜详情");
            viewDetailView.setVisibility(View.VISIBLE);
            descView.setVisibility(hasDescription || excellent ? View.VISIBLE : View.GONE);

            bindDescription(excellent, description);
        } else if ("local_business_dish_menu".equals(info.imageTypes)) {
            viewDetailView.setText("");
            viewDetailView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            descView.setContentTextOnly("");
        } else if ("local_business_post".equals(info.imageTypes)) {
            viewDetailView.setText("晒货详情");
            viewDetailView.setVisibility(View.VISIBLE);
            descView.setVisibility(hasDescription || excellent ? View.VISIBLE : View.GONE);

            bindDescription(excellent, description);
        } else if ("local_business_comment".equals(info.imageTypes)) {
            viewDetailView.setText("评论详情");
            viewDetailView.setVisibility(View.VISIBLE);

            String desc = "";
            if (info.localImageBean != null && !TextUtils.isEmpty(info.localImageBean.getTitle())) {
                desc = info.localImageBean.getTitle();
            }

            descView.setVisibility(!TextUtils.isEmpty(desc) || excellent ? View.VISIBLE : View.GONE);
            bindDescription(excellent, desc);
        } else {
            viewDetailView.setText("");
            viewDetailView.setVisibility(View.GONE);
            descView.setVisibility(hasDescription || excellent ? View.VISIBLE : View.GONE);

            bindDescription(excellent, description);
        }

        // Each bind replaces the previous handlers, so profile taps always follow the latest
        // non-null item.
        avatarView.setOnClickListener(view -> onAvatarClick(info, view));
        nameLayout.setOnClickListener(view -> onUserNameClick(info, view));

        // Must run after all texts are set, because it branches on whether the title and
        // description currently hold text.
        adjustDetailLayout();
    }

    /**
     * Sets descView's content and adds the single quality label with its icon as a tag when
     * isExcellent. Both paths turn null or empty desc into "", so TagTextView is never given null.
     */
    private void bindDescription(boolean isExcellent, String desc) {
        if (isExcellent) {
            ArrayList<String> labels = new ArrayList<>();
            labels.add("优质推荐");
            // Labels and icons are parallel arrays: one icon per label.
            int[] icons = {R.drawable.ic_dish_label_a};

            if (!TextUtils.isEmpty(desc)) {
                descView.setContentAndTags(desc, labels, icons);
            } else {
                descView.setContentAndTags("", labels, icons);
            }
        } else {
            if (!TextUtils.isEmpty(desc)) {
                descView.setContentTextOnly(desc);
            } else {
                descView.setContentTextOnly("");
            }
        }
    }

    /**
     * Chooses which text is ellipsized and has the detail button placed beside it. The description
     * wins when it has text, else the title. When both are empty the button is placed at once,
     * under the description at the left edge.
     */
    private void adjustDetailLayout() {
        // The previous listener may sit on either view's observer, so it is removed from both
        // before a new one is added; otherwise it could run again on the new item's text.
        if (pendingLayoutListener != null) {
            descView.getViewTreeObserver().removeOnGlobalLayoutListener(pendingLayoutListener);
            titleView.getViewTreeObserver().removeOnGlobalLayoutListener(pendingLayoutListener);
            pendingLayoutListener = null;
        }
        // When both have text, only the description is ellipsized and the title keeps its full
        // length.
        if (titleView.getText().length() > 0 && descView.getText().length() > 0) {
            descView.postInvalidate();
            // Line count and Layout exist only after a layout pass. The listener waits until the
            // view has a width and at least one line, then removes itself so the ellipsis runs
            // once per bind. Until then, or until the next bind replaces it, it stays registered.
            descView.getViewTreeObserver().addOnGlobalLayoutListener(pendingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (descView.getMeasuredWidth() > 0 && descView.getLineCount() > 0) {
                        ellipsizeDescription(descView);
                        descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else if (titleView.getText().length() > 0) {
            titleView.postInvalidate();
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(pendingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (titleView.getMeasuredWidth() > 0 && titleView.getLineCount() > 0) {
                        ellipsizeTitle(titleView);
                        titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else if (descView.getText().length() > 0) {
            descView.postInvalidate();
            descView.getViewTreeObserver().addOnGlobalLayoutListener(pendingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (descView.getMeasuredWidth() > 0 && descView.getLineCount() > 0) {
                        ellipsizeDescription(descView);
                        descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else if (viewDetailView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) viewDetailView.getLayoutParams());
            params.topToBottom = descView.getId();
            params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

            params.leftMargin = 0;
            viewDetailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            viewDetailView.setLayoutParams(params);
        }
    }

    // Shortens the description to at most 5 lines so the detail button fits after the last visible line
    private void ellipsizeDescription(TextView view) {
        // Measuring with UNSPECIFIED gives the button's natural width even if it has not been laid
        // out since its label changed.
        viewDetailView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int lastWidth = viewDetailView.getMeasuredWidth();

        // Width of the text row: screen width minus 30dp. A 1080px screen at density 3 loses 90px,
        // giving 990px.
        int maxWidth = screenWidth - DensityUtils.dpToPx(context, 30.0);

        // Zero lines means there are no line widths yet, so nothing is changed.
        int lineCount = view.getLineCount();
        if (lineCount <= 0) {
            return;
        }
        Layout layout = view.getLayout();
        // Index of the last line that stays visible: 7 lines give 4, 3 lines give 2.
        int maxCount = Math.min(lineCount, 5) - 1;
        float lineWidth = layout.getLineWidth(maxCount);

        int padding10 = DensityUtils.dpToPx(context, 10.0);
        // Room left on that line once the button and a 10dp gap sit beside it. With a 210px button
        // and a 30px gap: 990 − 210 − 30 = 750px.
        int maxLineWidth = maxWidth - lastWidth - padding10;
        // Rounded width of "..." in the view's paint, reserved so the ellipsis still fits before
        // the button.
        int dotWidth = (int) (view.getPaint().measureText("...") + 0.5f);
        // Case one: the last kept line is wider than the room beside the button, and that room can
        // still hold the ellipsis. a is the cut position, e.g. 750 − 27 = 723px with a 27px
        // ellipsis.
        if (maxLineWidth > 0 && maxLineWidth - dotWidth > 0 && lineWidth > maxLineWidth) {
            int a = maxLineWidth - dotWidth;

            // Fewer than 5 lines means no text is hidden, so there is no cut: the button drops to
            // its own row under the text, flush left.
            if (lineCount < 5) {
                if (viewDetailView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) viewDetailView.getLayoutParams());
                    params.topToBottom = view.getId();
                    params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

                    params.leftMargin = 0;
                    viewDetailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewDetailView.setLayoutParams(params);
                }
                return;
            }

            // Character offset nearest x = a on the last kept line; everything after it, including
            // all lines past the fifth, is dropped.
            int offset = layout.getOffsetForHorizontal(maxCount, a);

            int end = offset;

            try {
                // The offset comes from view.getText(), and for TagTextView the same end is
                // applied to the content-and-tag spannable, so both must share indexes. A cut
                // ending in a period still shows three dots: plain text gets ".." ("abc." becomes
                // "abc..."), and a tag view deletes that period before appending "...".
                CharSequence desc = view.getText().subSequence(0, end);
                boolean isPoint = desc.toString().endsWith(".");
                if (view instanceof TagTextView) {
                    SpannableString spannableString = ((TagTextView) view).getContentAndTagSpannableString();
                    if (spannableString != null) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(spannableString);
                        int point = isPoint ? 1 : 0;
                        builder.delete(end - point, spannableString.length());
                        builder.append("...");
                        view.setText(builder);
                    }
                } else {
                    view.setText(isPoint ? desc + ".." : desc + "...");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The button rests on the parent's bottom edge, starting just after the cut line: left
            // margin maxLineWidth + 10dp, e.g. 750 + 30 = 780px.
            if (viewDetailView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) viewDetailView.getLayoutParams());
                params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

                params.leftMargin = maxLineWidth + padding10;
                viewDetailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                viewDetailView.setLayoutParams(params);
            }
            return;
        }
        // Case two: the last kept line already fits beside the button. If the line is too wide but
        // the room cannot hold the ellipsis, neither case runs and the text and button stay as
        // they were.
        if (lineWidth <= maxLineWidth) {
            // Over 5 lines, text continues past the kept line, so it is cut anyway. l is the
            // smaller of the line's own width and the room minus the ellipsis, clamped at 0, e.g.
            // min(600, 723) = 600.
            if (lineCount > 5) {
                float l = Math.min(lineWidth, maxLineWidth - dotWidth);
                l = Math.max(l, 0);
                int end = layout.getOffsetForHorizontal(maxCount, l);
                try {
                    CharSequence desc = view.getText().subSequence(0, end);
                    boolean isPoint = desc.toString().endsWith(".");
                    if (view instanceof TagTextView) {
                        SpannableString spannableString = ((TagTextView) view).getContentAndTagSpannableString();
                        if (spannableString != null) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(spannableString);
                            int point = isPoint ? 1 : 0;
                            builder.delete(end - point, spannableString.length());
                            builder.append("...");
                            view.setText(builder);
                        }
                    } else {
                        view.setText(isPoint ? desc + ".." : desc + "...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (viewDetailView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) viewDetailView.getLayoutParams());
                    params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                    params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

                    // The button starts 10dp after the cut, e.g. 600 + 30 = 630px.
                    params.leftMargin = (int) (l + padding10);
                    viewDetailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    viewDetailView.setLayoutParams(params);
                }
            } else if (lineCount == 1) {
                if (viewDetailView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) viewDetailView.getLayoutParams());
                    params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                    params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = view.getId();
                    params.bottomToBottom = view.getId();

                    params.leftMargin = lineWidth > 0 ? (int)(lineWidth + padding10) : 0;
                    viewDetailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    viewDetailView.setLayoutParams(params);
                }
            } else {
                if (viewDetailView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) viewDetailView.getLayoutParams());
                    params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                    params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

                    params.leftMargin = lineWidth > 0 ? (int) (lineWidth + padding10) : 0;
                    viewDetailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    viewDetailView.setLayoutParams(params);
                }
            }
            return;
        }
    }

    // Shortens the title to at most 2 lines so the detail button fits after the last visible line
    private void ellipsizeTitle(TextView view) {
        // Same steps as ellipsizeDescription with a two-line limit in place of five; values below
        // play the same roles.
        viewDetailView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int lastWidth = viewDetailView.getMeasuredWidth();

        int maxWidth = screenWidth - DensityUtils.dpToPx(context, 30.0);

        int lineCount = view.getLineCount();
        if (lineCount <= 0) {
            return;
        }
        Layout layout = view.getLayout();
        int maxCount = Math.min(lineCount, 2) - 1;
        float lineWidth = layout.getLineWidth(maxCount);

        int padding10 = DensityUtils.dpToPx(context, 10.0);
        int maxLineWidth = maxWidth - lastWidth - padding10;
        int dotWidth = (int) (view.getPaint().measureText("...") + 0.5f);
        // The second line, or the only line, is too wide for the button, yet the room can fit
        // "...".
        if (maxLineWidth > 0 && maxLineWidth - dotWidth > 0 && lineWidth > maxLineWidth) {
            int a = maxLineWidth - dotWidth;

            // A single over-wide line is not cut; the button moves to its own row under the title.
            if (lineCount < 2) {
                if (viewDetailView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) viewDetailView.getLayoutParams());
                    params.topToBottom = view.getId();
                    params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

                    params.leftMargin = 0;
                    viewDetailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewDetailView.setLayoutParams(params);
                }
                return;
            }

            // Cut point on the second line; text after it is dropped.
            int offset = layout.getOffsetForHorizontal(maxCount, a);

            int end = offset;

            try {
                // Same period handling as the description: a trailing period plus ".." still shows
                // three dots.
                CharSequence desc = view.getText().subSequence(0, end);
                boolean isPoint = desc.toString().endsWith(".");
                if (view instanceof TagTextView) {
                    SpannableString spannableString = ((TagTextView) view).getContentAndTagSpannableString();
                    if (spannableString != null) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(spannableString);
                        int point = isPoint ? 1 : 0;
                        builder.delete(end - point, spannableString.length());
                        builder.append("...");
                        view.setText(builder);
                    }
                } else {
                    view.setText(isPoint ? desc + ".." : desc + "...");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (viewDetailView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) viewDetailView.getLayoutParams());
                params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

                // Button starts right after the cut: maxLineWidth plus the 10dp gap.
                params.leftMargin = maxLineWidth + padding10;
                viewDetailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                viewDetailView.setLayoutParams(params);
            }
            return;
        }
        // The kept line fits beside the button; a too-wide line whose room cannot hold "..." falls
        // through with no change.
        if (lineWidth <= maxLineWidth) {
            // Three or more lines: the title is cut on its second line even though that line fits.
            if (lineCount > 2) {
                float l = Math.min(lineWidth, maxLineWidth - dotWidth);
                l = Math.max(l, 0);
                int end = layout.getOffsetForHorizontal(maxCount, l);
                try {
                    CharSequence desc = view.getText().subSequence(0, end);
                    boolean isPoint = desc.toString().endsWith(".");
                    if (view instanceof TagTextView) {
                        SpannableString spannableString = ((TagTextView) view).getContentAndTagSpannableString();
                        if (spannableString != null) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(spannableString);
                            int point = isPoint ? 1 : 0;
                            builder.delete(end - point, spannableString.length());
                            builder.append("...");
                            view.setText(builder);
                        }
                    } else {
                        view.setText(isPoint ? desc + ".." : desc + "...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (viewDetailView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) viewDetailView.getLayoutParams());
                    params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                    params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

                    params.leftMargin = (int) (l + padding10);
                    viewDetailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    viewDetailView.setLayoutParams(params);
                }
            } else if (lineCount == 1) {
                if (viewDetailView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) viewDetailView.getLayoutParams());
                    params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                    params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = view.getId();
                    params.bottomToBottom = view.getId();

                    params.leftMargin = lineWidth > 0 ? (int)(lineWidth + padding10) : 0;
                    viewDetailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    viewDetailView.setLayoutParams(params);
                }
            } else {
                if (viewDetailView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) viewDetailView.getLayoutParams());
                    params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                    params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

                    params.leftMargin = lineWidth > 0 ? (int) (lineWidth + padding10) : 0;
                    viewDetailView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    viewDetailView.setLayoutParams(params);
                }
            }
            return;
        }
    }


    /**
     * Taps are dropped while no listener is set.
     */
    private void onLikeClick(View view) {
        if (likeClickListener != null) {
            likeClickListener.onClick(view);
        }
    }

    /**
     * Share taps also go to likeClickListener, which receives the share area view.
     */
    private void onShareClick(View view) {
        if (likeClickListener != null) {
            likeClickListener.onClick(view);
        }
    }

    private void onViewDetailClick(View view) {
        if (viewDetailClickListener != null) {
            viewDetailClickListener.onClick(view);
        }
    }

    /**
     * Opens the author's profile only when the bound item has a bean, an author and a non-empty
     * id; otherwise the tap does nothing.
     */
    private void onAvatarClick(LocalImageItem info, View view) {
        if (info.localImageBean != null && info.localImageBean.getCreateUser() != null) {
            UserInfo userInfo = info.localImageBean.getCreateUser();
            if (!TextUtils.isEmpty(userInfo.getId())) {
                DeepLinkRouter.openUserProfileById(context, userInfo.getId());
            }
        }
    }

    /**
     * Same route as the avatar tap, so name and avatar taps behave alike.
     */
    private void onUserNameClick(LocalImageItem info, View view) {
        if (info.localImageBean != null && info.localImageBean.getCreateUser() != null) {
            UserInfo userInfo = info.localImageBean.getCreateUser();
            if (!TextUtils.isEmpty(userInfo.getId())) {
                DeepLinkRouter.openUserProfileById(context, userInfo.getId());
            }
        }
    }
}
