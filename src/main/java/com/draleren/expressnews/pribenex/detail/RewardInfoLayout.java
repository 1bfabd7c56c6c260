/*
 * Draws a row of up to six rewarding users as overlapping avatars, each optionally topped by a
 * "+gold" label. Sizes come from measuring a sample avatar and label once at construction.
 * setRewardUserInfo rebuilds the child views, onMeasure derives the wrap-content size from the
 * user count, and onLayout places children only when the whole row fits. avatarViews,
 * goldTextViews and rewardUsers are parallel lists indexed by user position, and clicking an
 * avatar opens that user's profile.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import ca.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.pribenex.tipview.MeasureHelper;

import app.deeplink.DeepLinkRouter;
import app.model.UserInfo;
import app.model.UserProfileBase;

import reward.RewardResponse.RewardItem;

import display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardInfoLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Parallel to rewardUsers: index i holds the avatar for user i.
     */
    private final ArrayList<AvatarWidget> avatarViews = new ArrayList<>(6);

    /**
     * Filled only while showGold is true; index i holds user i's label.
     */
    private final ArrayList<TextView> goldTextViews = new ArrayList<>(6);

    /**
     * Holds at most six items, the first six given to setRewardUserInfo.
     */
    private final List<RewardItem> rewardUsers = new ArrayList<>(6);

    private int avatarSize;

    private int itemSpacing;

    private int startOffset;

    private int goldTextHeight;

    private int goldTextOffsetX;

    private int goldTextGap;

    /**
     * Number of users shown. onLayout and measureWidth use it instead of the list sizes.
     */
    private int userCount = 0;

    /**
     * Defaults to true, so labels are built unless setShowGold(false) is called.
     */
    private boolean showGold = true;

    public RewardInfoLayout(Context context) {
        super(context);

        initDimensions(context);
    }

    public RewardInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDimensions(context);
    }

    public RewardInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDimensions(context);
    }

    private void initDimensions(Context context) {
        AvatarWidget avatarWidget = createAvatarWidget(context);
        // A sample avatar is measured within a quarter of App.screenWidth, with a 30dp fallback if that
        // yields zero.
        int[] ms = MeasureHelper.measure(avatarWidget, App.screenWidth >> 2, App.screenWidth >> 2);
        avatarSize = ms[0];
        if (avatarSize < 1) {
            avatarSize = DensityUtils.dp(30f);
        }

        AppCompatTextView textView = createGoldText(context);
        // A sample label with text is measured so its height reflects one line in the 8sp bold
        // style. A zero result falls back to 17dp.
        textView.setText("test");
        ms = MeasureHelper.measure(textView, App.screenWidth >> 2, App.screenWidth >> 2);
        goldTextHeight = ms[1];
        if (goldTextHeight < 1) {
            goldTextHeight = DensityUtils.dp(17f);
        }

        // The value is negated, so consecutive avatars overlap by 9dp instead of being spaced
        // apart. startOffset only becomes nonzero when the spacing is positive.
        itemSpacing = -DensityUtils.dp(9f);
        if (itemSpacing > 0) {
            startOffset = (avatarSize >> 1) + itemSpacing;
        } else {
            startOffset = 0;
        }

        // Each label starts 18dp right of its avatar's left edge and overlaps the avatar's top by
        // 12dp.
        goldTextOffsetX = DensityUtils.dp(18f);
        goldTextGap = DensityUtils.dp(12f);
    }

    /**
     * In EXACTLY mode the parent's size is used. Otherwise the height is the avatar plus padding,
     * plus the part of the label that rises above the avatar.
     */
    private int measureHeight(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = value;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = avatarSize + getPaddingTop() + getPaddingBottom();
                // With 17dp labels and a 12dp gap the row grows by 5dp, giving 35dp plus padding
                // for 30dp avatars. Without labels it stays 30dp.
                if (showGold && goldTextHeight > goldTextGap) {
                    result += goldTextHeight - goldTextGap;
                }
                break;
            default:
                result = 0;
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = value;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // The padding sum plus startOffset on both ends. With 3 users, 30dp avatars and -9dp
                // spacing, the avatars add 90 - 18 = 72dp.
                result = getPaddingLeft() + getPaddingRight() + (startOffset << 1);
                // With no users, the wrap-content width is just the padding and start offsets.
                if (userCount > 0) {
                    result += userCount * avatarSize + (userCount - 1) * itemSpacing;
                }
                break;
            default:
                result = 0;
        }
        return result;
    }

    private AvatarWidget createAvatarWidget(Context context) {
        AvatarWidget widget = new AvatarWidget(context);
        widget.setLayoutResId(R.layout.avatar_widget_layout_reward_list);
        return widget;
    }

    private AppCompatTextView createGoldText(Context context) {
        AppCompatTextView textView = new AppCompatTextView(context);
        textView.setBackgroundResource(R.drawable.bg_ugc_reward_gold);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(8f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        return textView;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj instanceof UserInfo) {
            UserInfo user = (UserInfo) obj;
            // Avatars are tagged with their item's user in setRewardUserInfo, and the profile
            // opens only when that tag is a UserInfo.
            DeepLinkRouter.openUserProfileById(getContext(), user.getId());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // There is nothing to place, because setRewardUserInfo removed any earlier children.
        if (userCount <= 0) {
            return;
        }

        final int parentWidth = r - l;
        final int parentHeight = b - t;

        // Repeats the wrap-content size from measureHeight and measureWidth so the fit check below
        // matches onMeasure.
        int requiredHeight = avatarSize + getPaddingTop() + getPaddingBottom();
        if (showGold && goldTextHeight > goldTextGap) {
            requiredHeight += goldTextHeight - goldTextGap;
        }
        int requiredWidth = (getPaddingLeft() + getPaddingRight() + (startOffset << 1))
                + (userCount * avatarSize + (userCount - 1) * itemSpacing);

        // children are only laid out when all of them fit
        if (requiredHeight > parentHeight || requiredWidth > parentWidth) {
            return;
        }

        int layoutX = getPaddingLeft() + startOffset;
        int layoutTop = getPaddingTop();
        if (showGold) {
            // Avatars are pushed down by the label overhang so that each label's bottom 12dp
            // covers the avatar's top.
            int avatarTop = layoutTop;
            if (goldTextHeight > goldTextGap) {
                avatarTop += goldTextHeight - goldTextGap;
            }
            View child;
            int left;
            int right;
            for (int index = 0; index < userCount; index++) {
                child = avatarViews.get(index);
                left = layoutX;
                right = left + avatarSize;
                child.layout(left, avatarTop, right, avatarTop + avatarSize);
                TextView textView = goldTextViews.get(index);
                left = layoutX + goldTextOffsetX;
                // Label width comes from measureChildren in onMeasure, which runs before layout.
                right = left + textView.getMeasuredWidth();
                textView.layout(left, layoutTop, right, layoutTop + goldTextHeight);
                // Each step is avatarSize + itemSpacing, for example 30 - 9 = 21dp, which makes
                // neighbours overlap.
                layoutX += avatarSize + itemSpacing;
            }
        } else {
            for (int index = 0; index < userCount; index++) {
                AvatarWidget child = avatarViews.get(index);
                int left = layoutX;
                int right = left + avatarSize;
                child.layout(left, layoutTop, right, layoutTop + avatarSize);
                layoutX += avatarSize + itemSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so labels have measured widths for onLayout. Avatars are
        // later laid out at avatarSize regardless of their own measured size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setRewardUserInfo(List<RewardItem> users) {
        rewardUsers.clear();
        // Removes children without requesting layout; each addView below requests layout for its
        // new child.
        removeAllViewsInLayout();
        // Reset before the input check, so null or an empty list leaves an empty row.
        userCount = 0;
        if (users != null && !users.isEmpty()) {
            if (users.size() > 6) {
                // only show 6 users.
                for (int index = 0; index < 6; index++) {
                    rewardUsers.add(users.get(index));
                }
            } else {
                rewardUsers.addAll(users);
            }
            // Cleared only here. After an empty input the old entries remain, but they are ignored
            // because userCount is 0.
            avatarViews.clear();
            goldTextViews.clear();

            userCount = rewardUsers.size();
            Context context = getContext();
            AvatarWidget widget;
            for (RewardItem item : rewardUsers) {
                widget = createAvatarWidget(context);
                addView(widget);
                widget.setUser(item.getUser());
                // The tag carries the user to onClick.
                widget.setTag(item.getUser());
                widget.setOnClickListener(this);
                avatarViews.add(widget);
            }
            // Labels exist only if showGold is true here; setShowGold rebuilds the children when
            // the flag changes, so onLayout always finds one label per user when showGold is true.
            if (showGold) {
                for (RewardItem item : rewardUsers) {
                    AppCompatTextView textView = createGoldText(context);
                    // Label text is "+" followed by the item's gold count, for example "+20".
                    textView.setText("+" + item.getGoldNum());
                    addView(textView);
                    goldTextViews.add(textView);
                }
            }
        }
        invalidate();
    }

    public void setShowGold(boolean show) {
        boolean changed = showGold != show;
        showGold = show;
        if (changed) {
            // A copy is passed because setRewardUserInfo clears rewardUsers before reading its
            // argument, so passing the field itself would empty the row. The stored list already
            // holds at most six items, so nothing is cut again.
            setRewardUserInfo(new ArrayList<>(rewardUsers));
        }
        invalidate();
    }
}
