/*
 * Builds the header of a user profile screen from a data-bound layout. bindUser fills the avatar,
 * decides whether the follow widget shows, builds two medal rows and shows an optional business
 * introduction. The view model and lifecycle owner are attached separately by bindViewModel.
 * openProfile, setFollowable and setRemark only pass values to that view model, so they do nothing
 * until it has been attached. A follow action rebinds the follow widget and then notifies the
 * ClickAction set through setListener.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import follow.ClickAction;
import follow.FollowClickListener;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.UserProfileHeaderViewBinding;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.user.profile.UserProfileViewModel;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.model.UserProfile;

import medal.Medal;

import java.util.ArrayList;

public class UserProfileHeaderHolder {

    private final Context context;
    private UserProfileHeaderViewBinding binding;
    private View view;
    private UserProfileViewModel viewModel;
    private ClickAction listener;

    public UserProfileHeaderHolder(Context context) {
        this.context = context;
        initView();
    }

    public AvatarWidget getAvatarWidget() {
        return binding.avatarWidget;
    }
    public View getView() {
        return view;
    }
    private void initView() {
        // Inflated with no parent and not attached; the caller adds getView() to its own
        // hierarchy.
        view = LayoutInflater.from(context).inflate(R.layout.user_profile_header_view, null, false);
        binding = UserProfileHeaderViewBinding.bind(view);
        // The header frame gets a top padding equal to the status bar height, so its content
        // clears the status bar.
        if (ScreenUtils.hasStatusBarHeight(context)) {
            binding.headerFrame.setPadding(0, ScreenUtils.getStatusBarHeight(context), 0, 0);
        }
    }

    /**
     * The configured link is opened only when it is non-empty, but the click event is logged
     * either way. A logged-out viewer leaves the id empty, so the label becomes
     * "yh:|pf:android|pgn:userprofile".
     */
    private void trackKolClick(View v) {
        String  url = AppSettings.getKolUrl();
        if (!TextUtils.isEmpty(url)) {
            DeepLinkRouter.openWebPage("", url, context);
        }

        final String yh = UserSession.isLoggedIn() ? UserSession.getCachedId() : "";
        String label   = "yh:" + yh + "|pf:android|pgn:userprofile";
        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.category = "user";
        AnalyticsTracker.trackEvent("dm-user-click", "click-dm-user-profile-kol", label, event);
    }

    /**
     * The refer argument is not used, and nothing happens before bindViewModel.
     */
    public void openProfile(Context context, String userId, String refer) {
        if (viewModel != null) {
            viewModel.loadUserInfo(context, userId, null);
        }
    }
    /**
     * Called after a follow action: the widget is rebound with the updated user first, and then
     * the listener, if any, is told the action succeeded.
     */
    private void refreshFollow(UserProfile userInfo) {
        binding.followWidget.bind(userInfo, true);
        if (listener != null) {
            listener.onSuccess();
        }
    }
    public void setListener(ClickAction listener) {
        this.listener = listener;
    }

    /**
     * A null user returns early and leaves the previous content in place.
     */
    public void bindUser(UserProfile userInfo) {

        if (userInfo == null) {
            return;
        }

        binding.avatarWidget.setUser(userInfo);
        binding.avatarWidget.setOnKolIconClickListener(this::trackKolClick);

        // The follow widget is hidden for the isDe flavor. For a logged-in viewer it is also
        // hidden on their own profile or when the user isBlack. Logged-out viewers see it unless
        // the flavor hides it.
        if (AppFlavorUtils.isDe(context) ||
                (UserSession.isLoggedIn() &&
                        (TextUtils.equals(userInfo.getId(), UserSession.getCachedId())
                                || userInfo.isBlack()))) {
            binding.followWidget.setVisibility(View.GONE);
        } else {
            binding.followWidget.setVisibility(View.VISIBLE);
            binding.followWidget.bind(userInfo,true);
            binding.followWidget.setOnClickListener(new FollowClickListener(
                    context, userInfo, () -> refreshFollow(userInfo)));
        }

        // The list must not be null, since isEmpty is called on it directly.
        ArrayList<Medal> ownerMedals = userInfo.getAchievementMedalsList();
        if (!ownerMedals.isEmpty()) {
            binding.tabScroll.setVisibility(View.VISIBLE);
            // Old chips are removed first, so binding again does not add duplicates.
            binding.infoLayout.removeAllViews();
            for (int i = 0, size = ownerMedals.size(); i < size; i++) {
                try {
                    Medal medal = ownerMedals.get(i);
                    TextView medalView = new TextView(context);
                    int padding = ScreenUtils.dpToPx(context, 8.0F);
                    medalView.setPadding(padding, 0, padding, 0);
                    // A width of -2 is WRAP_CONTENT, and the height is a fixed 25dp. Every chip
                    // after the first gets a 5dp left gap.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2,
                            ScreenUtils.dpToPx(context, 25.0F));
                    if (i != 0) {
                        params.leftMargin = ScreenUtils.dpToPx(context, 5.0F);
                    }
                    medalView.setTextColor(Color.parseColor(
                            "#E6FFFFFF"));
                    medalView.setTextSize(12.0F);
                    medalView.setText(medal.medalName);
                    medalView.setGravity(Gravity.CENTER);
                    medalView.setBackgroundResource(
                            R.drawable.radius_translucence_5dp_bg);
                    binding.infoLayout.addView(medalView, params);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            binding.tabScroll.setVisibility(View.GONE);
        }

        // With no activity medals there is no else branch, so the count text and icons from an
        // earlier bind stay as they are.
        ArrayList<Medal> activityMedals = userInfo.getActivityMedalsList();
        if (!activityMedals.isEmpty()) {
            binding.titleText.setVisibility(View.VISIBLE);
            // The count is the number of activity medals followed by a unit suffix, for example 3
            // medals give "3" plus the suffix.
            String countText = activityMedals.size() + "枚";
            binding.titleText.setText(countText);
            binding.statsLayout.removeAllViews();
            for (int i = 0, size = activityMedals.size(); i < size; i++) {
                try {
                    Medal medal = activityMedals.get(i);
                    ImageView medalView = new ImageView(context);
                    // Each icon is a 20dp square that fits its image inside. The view is added
                    // before the image load starts.
                    int size2 = ScreenUtils.dpToPx(context, 20.0F);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size2, size2);
                    if (i != 0) {
                        params.leftMargin = ScreenUtils.dpToPx(context, 5.0F);
                    }
                    medalView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    binding.statsLayout.addView(medalView, params);
                    GlideImageLoader.loadIntoContextSimple(context, medalView, medal.miniIconUrl3x);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // These views are only hidden here and never shown again by this class.
        if (AppFlavorUtils.isDe(context)) {
            binding.nameText.setVisibility(View.GONE);
            binding.bioText.setVisibility(View.GONE);
        }

        // The introduction shows only when the business info, its introduction and a non-empty
        // content are all present. The bottom spacer shows and hides with it.
        if (userInfo.getLocalBusinessInfo() == null ||
                userInfo.getLocalBusinessInfo().bizIntroduction == null ||
                TextUtils.isEmpty(userInfo.getLocalBusinessInfo().bizIntroduction.content)) {
            binding.descriptionText.setVisibility(View.GONE);
            binding.bottomSpacer.setVisibility(View.GONE);
        } else {
            binding.descriptionText.setVisibility(View.VISIBLE);
            binding.descriptionText.setMyText(userInfo.getLocalBusinessInfo().bizIntroduction.content);
            binding.bottomSpacer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Setting the lifecycle owner lets the layout's bindings follow LiveData in the view model.
     * This call must come before the setters that forward to the view model.
     */
    public void bindViewModel(@NonNull UserProfileViewModel viewModel, @NonNull LifecycleOwner lifecycleOwner) {
        this.viewModel = viewModel;
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(lifecycleOwner);
    }
    public void updateAvatar(@NonNull UserProfile userInfo) {
        binding.avatarWidget.setUser(userInfo);
    }
    public void setFollowable(boolean needFollow) {
        if (viewModel != null) {
            viewModel.setNeedFollow(needFollow);
        }
    }
    public void setRemark(String remark) {
        if (viewModel != null) {
            viewModel.setRemark(remark);
        }
    }

    /**
     * The listener goes on the follow count text.
     */
    public void setRemoveBlackListener(View.OnClickListener listener) {
        binding.followCountText.setOnClickListener(listener);
    }
}
