/*
 * Provides a follow button for a user profile, reading its backgrounds, colors, icons, text size
 * and typeface from styled attributes when inflated. bindUser decides whether the button appears
 * at all and passes the profile's follow flags to updateButtonState. updateButtonState picks one
 * of four looks: unblock, follow, followed or mutual follow. Outside the user center, an
 * already-followed profile hides the button instead.
 */
package com.mb.library.ui.widget.user.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.user.UserSession;

import config.AppFlags;

import app.model.UserProfile;

public class UserFollowWidget extends FrameLayout {
    /**
     * Fixed layout, expected to contain add_icon and follow_btn, which are used without null
     * checks.
     */
    private int layoutResId = R.layout.user_follow_widget_layout;
    private TextView followTextView;
    private ImageView addIconView;

    /**
     * Without an AttributeSet nothing is read, so these stay 0 and the layout's own text size and
     * typeface remain.
     */
    private int normalBgResId;
    private int followedBgResId;
    private int normalTextColor;
    private int followedTextColor;
    private int addIconResId;
    private int followedIconResId;

    public UserFollowWidget(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public UserFollowWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public UserFollowWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setDisplayStyle(int displayStyle) {
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        inflate(getContext(), layoutResId, this);
        addIconView = findViewById(R.id.add_icon);
        followTextView = findViewById(R.id.follow_btn);
        Resources resources = getContext().getResources();
        int followFontSize, followTypeFaceStyle;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ca.com.belvonor.android.R.styleable.UserFollowWidget);
            normalBgResId = a.getResourceId(0, R.drawable.shape_follow_add_bg);
            followedBgResId = a.getResourceId(1, R.drawable.shape_follow_has_add_bg);
            normalTextColor = a.getColor(4, resources.getColor(R.color.dm_main));
            followedTextColor = a.getColor(5, resources.getColor(R.color.color_999));
            addIconResId = a.getResourceId(2, R.drawable.user_profile_add_fans_d_red);
            followedIconResId = a.getResourceId(3, R.drawable.add_followme_icon);
            // setTextSize with one argument takes sp, so the default is 12 sp; style 1 is
            // Typeface.BOLD and is applied on top of the current typeface.
            followFontSize = a.getInteger(6, 12);
            followTextView.setTextSize(followFontSize);
            followTypeFaceStyle = a.getInteger(7, 1);
            followTextView.setTypeface(followTextView.getTypeface(), followTypeFaceStyle);
            a.recycle();
        }
    }

    /**
     * canShowBlack is false here, so the blocked state never appears through this path.
     */
    public void bind(UserProfile userProfile, boolean userCenter) {
        bindUser(userProfile, userCenter, false);
    }

    /**
     * Hidden for a null profile, for the logged-in user's own profile, or when AppFlags.userProfileEnabled is
     * false. When logged in, getId() must be non-null.
     */
    public void bindUser(UserProfile userProfile, boolean userCenter, boolean canShowBlack) {
        // 登陆账号是自己不显示
        boolean visible = userProfile != null
                && (!UserSession.isLoggedIn() || !userProfile.getId().equals(
                UserSession.getCachedId()))
                && AppFlags.userProfileEnabled;
        // Visibility is applied before the early return, so a widget that should not show becomes
        // GONE.
        setVisibility(visible ? VISIBLE : GONE);

        if (!visible) {
            return;
        }
        // A blocked user only counts when the caller allows it.
        updateButtonState(userCenter, userProfile.getIsFollowingMe(), userProfile.getIsFollowed(),
                (canShowBlack && userProfile.isBlack()));
    }


    public void updateButtonState(boolean userCenter, boolean isFollowingMe, boolean isFollowed, boolean isBlack) {
        // Blocked wins over all follow flags and shows the unblock label without an icon.
        if (isBlack) {
            addIconView.setVisibility(GONE);
            setBackgroundResource(normalBgResId);
            followTextView.setText("解除拉黑");
            followTextView.setTextColor(normalTextColor);
            setVisibility(VISIBLE);
            return;
        }

        // 未关注;
        if (!isFollowed) {
            // Not following: follow label with the add icon, regardless of userCenter or
            // isFollowingMe.
            setBackgroundResource(normalBgResId);
            addIconView.setVisibility(VISIBLE);
            addIconView.setImageResource(addIconResId);
            followTextView.setText("关注");
            followTextView.setTextColor(normalTextColor);
            setVisibility(VISIBLE);
            return;
        }

        // Already following: hidden outside the user center; inside it, the followed colors, with
        // the followed icon and mutual label only when the user also follows back.
        if (!userCenter) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // 已经关注;
            followTextView.setTextColor(followedTextColor);
            setBackgroundResource(followedBgResId);

            // 互相关注;
            if (isFollowingMe) {
                addIconView.setVisibility(VISIBLE);
                addIconView.setImageResource(followedIconResId);
                followTextView.setText("相互关注");
            } else {
                addIconView.setVisibility(GONE);
                followTextView.setText("已关注");
            }
        }
    }

    /**
     * Exposes the label to callers; any later updateButtonState call overwrites its text and
     * color.
     */
    public TextView getFollowText() {
        return followTextView;
    }
}
