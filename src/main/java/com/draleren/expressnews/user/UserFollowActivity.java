/*
 * Shows two tabs for the current user: followed people and followed tags. onCreate fits the title
 * bar under the status bar, takes the user id from UserSession and then calls initViews. initViews
 * builds a ViewPager2 adapter that creates a FansListFragment or a TagsFollowFragment and binds
 * the pager to the magic indicator. Each fragment's count listener rewrites its tab title in
 * tabTitles and asks the indicator's navigator to refresh. tabTitles supplies both the page count
 * and the titles passed to the indicator.
 */
package com.draleren.expressnews.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.mb.library.utils.ScreenUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class UserFollowActivity extends SlideBackAppCompatActivity {

    /**
     * The same array is passed to setupSubTitleIndicator and read by getItemCount. Entries are
     * replaced in place and never resized, so the page count stays 2.
     */
    private final String[] tabTitles = {"关注的人", "关注的标签"};
    private ViewPager2 viewPager;
    private MagicIndicator magicIndicator;
    private String userId;

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.top_title);
        titleView.setOnTitleClickListener(this);
        titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        titleView.setCenterText("我的关注");

        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentStateAdapter(UserFollowActivity.this) {

            private void updateFansTitle(int totalCount) {
                // A total of 12, for example, gives the title "关注的人 12".
                tabTitles[0] = "关注的人 " + totalCount;
                magicIndicator.getNavigator().notifyDataSetChanged();
            }

            private void updateTagsTitle(int totalCount) {
                tabTitles[1] = "关注的标签 " + totalCount;
                magicIndicator.getNavigator().notifyDataSetChanged();
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 0 is the people list; any other position gets the tag list.
                if (position == 0) {
                    FansListFragment fansListFragment = FansListFragment.newInstance(userId, 0);
                    fansListFragment.setOnDataReadyListener(totalCount -> updateFansTitle(totalCount));
                    return fansListFragment;
                }
                TagsFollowFragment tagsFollowFragment = TagsFollowFragment.newInstance(userId);
                tagsFollowFragment.setOnDataReadyListener(totalCount -> updateTagsTitle(totalCount));
                return tagsFollowFragment;
            }

            @Override
            public int getItemCount() {
                return tabTitles.length;
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The slide-back gesture stays on for the first page and is turned off on the
                // second.
                setSlideBackEnabled(position == 0);
            }
        });
        // A limit of 1 keeps the neighbouring page alive, so with two pages both fragments stay
        // created and both can report their totals.
        viewPager.setOffscreenPageLimit(1);

        TabIndicatorHelper2Kt.setupSubTitleIndicator(magicIndicator, viewPager, tabTitles, true, 0, 0, null);
        viewPager.setCurrentItem(0);
        // Covers the starting page 0 as well as the page callback does.
        setSlideBackEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follow);
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View topBarView = findViewById(R.id.top_title_layout);
            ViewGroup.LayoutParams layoutParams = topBarView.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            topBarView.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        // Set before initViews because createFragment passes this id to both fragments.
        userId = UserSession.getCachedId();
        initViews();
    }
}
