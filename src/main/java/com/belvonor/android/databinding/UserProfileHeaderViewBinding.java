/*
 * Declares the abstract data-binding base for the profile header layout, holding typed references
 * to its views and the profile view model variable. The concrete subclass passes every child view
 * into the protected constructor and implements setViewModel. The static bind methods resolve an
 * existing header view to its binding through the data binding framework. The view fields are
 * final and set only at construction, so each binding keeps the same view instances for its whole
 * life.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.layout.WrapParentLayout;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.draleren.expressnews.local.EndSpanTextView;
import com.draleren.expressnews.user.profile.UserProfileViewModel;

public abstract class UserProfileHeaderViewBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final UserFollowWidget followWidget;

    @NonNull
    public final FrameLayout headerFrame;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final HorizontalScrollView tabScroll;

    @NonNull
    public final LinearLayout tagLayout;

    @NonNull
    public final LinearLayout statsLayout;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final View topDivider;

    @NonNull
    public final AppCompatTextView followCountText;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView bioText;

    @NonNull
    public final TextView locationText;

    @NonNull
    public final TextView joinDateText;

    @NonNull
    public final EndSpanTextView descriptionText;

    @NonNull
    public final AppCompatTextView countOneText;

    @NonNull
    public final AppCompatTextView countTwoText;

    @NonNull
    public final AvatarWidget avatarWidget;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView badgeText;

    @NonNull
    public final WrapParentLayout wrapLayout;

    @NonNull
    public final View bottomSpacer;

    @Bindable
    protected UserProfileViewModel viewModel;

    /**
     * innerBindingFieldCount is forwarded to ViewDataBinding as the number of observable fields
     * the subclass tracks; the view arguments are stored as given, with no null checks.
     */
    protected UserProfileHeaderViewBinding(Object bindingComponent, View rootView, int innerBindingFieldCount,
            AppCompatTextView titleText, AppCompatTextView subtitleText, UserFollowWidget followWidget,
            FrameLayout headerFrame, ImageView avatarImage, ConstraintLayout headerLayout, LinearLayout infoLayout,
            HorizontalScrollView tabScroll, LinearLayout tagLayout, LinearLayout statsLayout, LinearLayout actionLayout,
            View topDivider, AppCompatTextView followCountText, View bottomDivider, TextView nameText, TextView bioText,
            TextView locationText, TextView joinDateText, EndSpanTextView descriptionText, AppCompatTextView countOneText,
            AppCompatTextView countTwoText, AvatarWidget avatarWidget, ImageView badgeImage, TextView badgeText,
            WrapParentLayout wrapLayout, View bottomSpacer) {

        super(bindingComponent, rootView, innerBindingFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.followWidget = followWidget;
        this.headerFrame = headerFrame;
        this.avatarImage = avatarImage;
        this.headerLayout = headerLayout;
        this.infoLayout = infoLayout;
        this.tabScroll = tabScroll;
        this.tagLayout = tagLayout;
        this.statsLayout = statsLayout;
        this.actionLayout = actionLayout;
        this.topDivider = topDivider;
        this.followCountText = followCountText;
        this.bottomDivider = bottomDivider;
        this.nameText = nameText;
        this.bioText = bioText;
        this.locationText = locationText;
        this.joinDateText = joinDateText;
        this.descriptionText = descriptionText;
        this.countOneText = countOneText;
        this.countTwoText = countTwoText;
        this.avatarWidget = avatarWidget;
        this.badgeImage = badgeImage;
        this.badgeText = badgeText;
        this.wrapLayout = wrapLayout;
        this.bottomSpacer = bottomSpacer;
    }

    /**
     * Accepts null, as its annotation allows; the concrete subclass decides how the value reaches
     * the views.
     */
    public abstract void setViewModel(@Nullable UserProfileViewModel viewModel);

    public static UserProfileHeaderViewBinding bind(@NonNull View view) {
        // Uses the component registered as the data binding default, which is null when none has
        // been set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UserProfileHeaderViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The framework creates the binding for this layout id from the view, and the result is
        // cast to this abstract type, whose concrete subclass the framework supplies.
        return (UserProfileHeaderViewBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.user_profile_header_view);
    }

}
