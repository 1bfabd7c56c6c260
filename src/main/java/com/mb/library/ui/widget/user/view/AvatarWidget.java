/*
 * Shows a user's avatar in a FrameLayout, with an optional KOL badge and a head-pendant image on
 * top. Each constructor first reads styled attributes in initAttrs to choose the layout and sizes.
 * It then calls initViews, which inflates that layout, looks up the three image views and builds
 * the Glide request options. bindUser loads the avatar, sets the badge's visibility and drawable,
 * and shows either an award drawable or a pendant taken from the profile's business attributes.
 * Changing the display style or layout re-inflates everything, which drops whatever bindUser had
 * set, so binding has to be repeated afterwards.
 */
package com.mb.library.ui.widget.user.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import app.model.BizAttribute;
import app.model.UserProfileBase;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

public class AvatarWidget extends FrameLayout {

    // Indexed by the displayStyle attribute
    private final static int[] layoutResIds = new int[]{
            R.layout.avatar_widget_layout_user_list,
            R.layout.avatar_widget_layout_one_column_list,
            R.layout.avatar_widget_layout_two_column_list,
            R.layout.avatar_widget_layout_comment_list,
            R.layout.avatar_widget_layout_comment_list,
            R.layout.avatar_widget_layout_comment_list,
            R.layout.avatar_widget_layout_tag_detail,
            R.layout.avatar_widget_layout_user_center,
            R.layout.avatar_widget_layout_search_guide,
            R.layout.avatar_widget_layout_ad_title,
            R.layout.avatar_widget_layout_like_users,
            R.layout.avatar_widget_layout_ad_recommend_ugc,
            R.layout.avatar_widget_layout_related_comment_list,
            R.layout.avatar_widget_layout_tag_user,
            R.layout.avatar_widget_layout_item_user
    };

    /**
     * Filled from styled attributes before inflation; avatarSize and kolIconSize are applied only
     * when hasSize is true.
     */
    private boolean hasSize = false;
    private int avatarSize;
    private int kolIconSize;
    private int defaultAvatarResId;

    private ImageView avatarView;
    private ImageView kolIconView;
    private ImageView anniversaryView;
    /**
     * Every constructor calls initAttrs before inflating, and initAttrs always replaces this
     * value.
     */
    private int layoutResId = R.layout.avatar_widget_layout_user_list;

    /**
     * Rebuilt on every inflation; avatarOptions uses the default avatar drawable as both
     * placeholder and error image.
     */
    private RequestOptions avatarOptions;
    private RequestOptions pendantOptions;

    public AvatarWidget(@NonNull Context context) {
        super(context);
        initAttrs(context, null, 0, 0);
        initViews(context);
    }

    public AvatarWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0, 0);
        initViews(context);
    }

    public AvatarWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
        initViews(context);
    }

    /**
     * Checked together with isKol() in bindUser before the KOL badge is shown.
     */
    private boolean showKolIcon = true;

    private void initViews(Context context) {
        // Inflates into this widget, so the inflated root becomes child 0, which the avatar lookup
        // below relies on.
        inflate(getContext(), layoutResId, this);
        // Looked up in the inflated content: a row layout may give the widget itself the id avatar.
        avatarView = getChildAt(0).findViewById(R.id.avatar);
        // The badge and pendant views are optional: layouts without these ids leave the fields
        // null, and bindUser and setOnKolIconClickListener check for that.
        kolIconView = findViewById(R.id.kol_icon);
        if (kolIconView != null) {
            // Both start hidden until bindUser decides; INVISIBLE keeps the badge's space, while
            // GONE frees the pendant's.
            kolIconView.setVisibility(INVISIBLE);
        }

        anniversaryView = findViewById(R.id.img_anniversary);
        if (anniversaryView != null) {
            anniversaryView.setVisibility(GONE);
        }
        // With hasSize the avatar and badge are forced square, e.g. avatarSize 96 px gives a 96x96
        // avatar; otherwise the layout's own sizes stay.
        if (hasSize) {
            if (avatarView != null) {
                ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = layoutParams.height = avatarSize;
                    avatarView.setLayoutParams(layoutParams);
                }
            }
            if (kolIconView != null) {
                ViewGroup.LayoutParams layoutParams = kolIconView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = layoutParams.height = kolIconSize;
                    kolIconView.setLayoutParams(layoutParams);
                }
            }
        }
        avatarOptions = new RequestOptions().placeholder(defaultAvatarResId).error(defaultAvatarResId).priority(Priority.NORMAL).fitCenter();
        pendantOptions = new RequestOptions().centerCrop();
        // Checked last, so a layout without the avatar id fails inside the constructor or inside
        // setDisplayStyle/setLayoutResId rather than later in bindUser.
        if (avatarView == null) {
            throw new IllegalArgumentException("UserPhotoWidget avatar cannot be found");
        }
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Reads the Avatar styleable, so the indices below are positions in that attribute array.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ca.com.belvonor.android.R.styleable.Avatar,
                defStyleAttr, defStyleRes);
        // An explicit layout resource takes priority; only when it is absent does the integer at
        // index 2 pick an entry of layoutResIds, e.g. 4 selects the comment-list layout, as do 3
        // and 5. A value outside 0 to 14 throws ArrayIndexOutOfBoundsException.
        layoutResId = a.getResourceId(4, 0);
        if (layoutResId == 0) {
            int displayStyle = a.getInt(2, 0);
            layoutResId = layoutResIds[displayStyle];
        }

        // Falls back to account_avatar; the same drawable is shown for a null profile and used as
        // the Glide placeholder and error image.
        defaultAvatarResId = a.getResourceId(3, R.drawable.account_avatar);
        hasSize = a.getBoolean(6, false);
        avatarSize = a.getDimensionPixelSize(1, 0);
        kolIconSize = a.getDimensionPixelSize(5, 0);
        a.recycle();
    }


    /**
     * Binds without the award pendant.
     */
    public void setUser(UserProfileBase user) {
        bindUser(user, false);
    }

    public void bindUser(UserProfileBase profile, boolean award) {
        // A null profile resets all three views to their initial state.
        if (profile == null) {
            avatarView.setImageResource(defaultAvatarResId);
            if (kolIconView != null) {
                kolIconView.setVisibility(INVISIBLE);
            }

            if (anniversaryView != null) {
                anniversaryView.setVisibility(GONE);
            }
        } else {
            // Requests a 200x200 variant of the avatar URL from ImageUrls.
            String avatarUrl = ImageUrls.getScaledUrl(profile.getAvatar(), 200, 200, 2);
            GlideImageLoader.loadIntoContextWithRequest(getContext(), avatarView, avatarUrl, avatarOptions);

            if (profile.isKol() && showKolIcon) {
                if (kolIconView != null) {
                    kolIconView.setVisibility(VISIBLE);
                    // A KOL entry with state 0 gets the red badge; any other state, or missing KOL
                    // info, gets the standard badge.
                    if (profile.getKolAllInfo() != null && profile.getKolAllInfo().getKol() != null
                            && profile.getKolAllInfo().getKol().getState() == 0) {
                        kolIconView.setImageResource(R.drawable.ic_kol_red);
                    } else {
                        kolIconView.setImageResource(R.drawable.kol_icon);
                    }
                }
            } else {
                if (kolIconView != null) {
                    kolIconView.setVisibility(INVISIBLE);
                }
            }
        }

        if (anniversaryView != null) {
            // A null profile already hid the pendant above, so there is nothing more to do.
            if (profile == null) {
                return;
            }
            anniversaryView.setVisibility(View.VISIBLE);
            // award overrides the profile: the award drawable is shown even when a pendant
            // attribute exists.
            if (award) {
                anniversaryView.setImageResource(R.drawable.svg_ic_comment_award);
            } else {
                String url = null;
                if (profile.getBizAttributes() != null && profile.getBizAttributes().size() > 0) {
                    // There is no break, so if several attributes are named head_pendant, the last
                    // one's value wins.
                    for (BizAttribute attribute : profile.getBizAttributes()) {
                        if (TextUtils.equals(attribute.getName(), "head_pendant")) {
                            url = attribute.getValue();
                        }
                    }
                }

                // No pendant attribute, or an empty value, hides the view that was made visible
                // above.
                if (TextUtils.isEmpty(url)) {
                    anniversaryView.setVisibility(GONE);
                } else {
                    GlideImageLoader.loadIntoContextWithRequest(getContext(), anniversaryView, url, pendantOptions);
                }
            }
        }
    }

    /**
     * Needs a layout with img_anniversary, since anniversaryView is used here without a null
     * check; shows the given pendant URL and plays a scale bounce.
     */
    public void playPendantAnimation(String value) {
        anniversaryView.setVisibility(View.VISIBLE);
        GlideImageLoader.loadIntoContextWithRequest(getContext(), anniversaryView, value, pendantOptions);
        // Both axes run the same keyframes together over 2000 ms: start at 0.8, overshoot to 1.05,
        // then settle through 0.9, 1 and 0.95 back to normal size.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(anniversaryView, "scaleX", 0.8F, 1.05F, 0.9F, 1F, 0.95F, 1F);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(anniversaryView, "scaleY", 0.8F, 1.05F, 0.9F, 1F, 0.95F, 1F);
        AnimatorSet animator = new AnimatorSet();
        animator.play(animator1).with(animator2);
        animator.setDuration(2000);
        animator.start();
    }

    /**
     * Re-inflates only when the style maps to a different layout; styles 3, 4 and 5 share one
     * layout, so switching among them keeps the current views and binding.
     */
    public void setDisplayStyle(int displayStyle) {
        int newLayoutId = layoutResIds[displayStyle];
        if (layoutResId != newLayoutId) {
            layoutResId = newLayoutId;
            // Old content must go first so that getChildAt(0) in initViews finds the new layout;
            // afterwards the views are unbound and bindUser has to run again.
            removeAllViews();
            initViews(getContext());
        }
    }

    /**
     * Same rebuild as setDisplayStyle but takes a layout resource directly; the attribute-derived
     * sizes and default avatar are kept.
     */
    public void setLayoutResId(int layoutResId) {
        if (this.layoutResId != layoutResId) {
            this.layoutResId = layoutResId;
            removeAllViews();
            initViews(getContext());
        }
    }

    /**
     * 监听kol点击事件
     */
    public void setOnKolIconClickListener(View.OnClickListener l) {
        // The listener is attached only if the badge is visible at call time, so it takes effect
        // only after bindUser has shown the badge; hiding the badge later does not remove it.
        if (kolIconView != null && kolIconView.getVisibility() == VISIBLE) {
            kolIconView.setOnClickListener(l);
        }
    }
}
