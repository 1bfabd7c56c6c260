/*
 * A ViewPager shows four ranking pages. The adapter maps each pager position to a ranking index
 * through TAB_INDEXES, and the starter's "key.tab.index" is then mapped back to a position. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed. The title bar's left
 * button closes the activity.
 */
package com.draleren.expressnews.rank;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.rank.hot.HotCommentsWallFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * The rankings: one tab each for deals, products, trending deals and hot comments. The starter picks the tab with
 * "key.tab.index" (0 deals, 1 products, 2 trending, 5 hot comments; the post and guide rankings, 3 and 4, have no
 * page here and open the deals tab).
 */
public class RankHomeActivity extends SlideBackAppCompatActivity {

    /**
     * Pager position i shows ranking index TAB_INDEXES[i]. TAB_TITLES must keep the same order and
     * length, because getPageTitle indexes it with the same position.
     */
    private static final int[] TAB_INDEXES = {0, 1, 2, 5};
    private static final int[] TAB_TITLES = {R.string.rank_tab_deals, R.string.rank_tab_products,
            R.string.rank_tab_trending, R.string.rank_tab_hot_comments};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_home);
        ViewPager pager = findViewById(R.id.rank_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any ranking index other than 1, 2 or 5 falls to the deals list; in this table
                // that is only 0.
                switch (TAB_INDEXES[position]) {
                    case 1:
                        return RankSpFragment.newInstance();
                    case 2:
                        return RankTrendingFragment.newInstance();
                    case 5:
                        return HotCommentsWallFragment.Companion.newInstance("rank");
                    default:
                        return RankHomeListFragment.newInstance("", getString(R.string.rank_tab_deals), null);
                }
            }

            @Override
            public int getCount() {
                return TAB_INDEXES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        // Example: 5 matches i = 3, so the hot comments page is shown. A value found nowhere in
        // the table leaves the pager at position 0.
        int wanted = getIntent().getIntExtra("key.tab.index", 0);
        for (int i = 0; i < TAB_INDEXES.length; i++) {
            if (TAB_INDEXES[i] == wanted) {
                pager.setCurrentItem(i);
            }
        }
        initPage(0);
    }

    @Override
    public void onLeftTitleClick(View clickView) {
        // The left title button only closes this screen.
        finish();
    }
}
