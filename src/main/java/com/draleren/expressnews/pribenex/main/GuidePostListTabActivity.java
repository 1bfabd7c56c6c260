/*
 * Shows a three-page swipeable list with a tab strip of three underline views. Page 0 asks for
 * every content type, page 1 for "post" and page 2 for "guide", and each page is a
 * GuidePostListTabFragment given the same tag list. The tag list travels as a serializable intent
 * extra: start writes it and onCreate reads it before setupViewPager builds the pages. Tab clicks
 * and swipes both go through the ViewPager2, whose page-selected callback keeps the underline and
 * the slide-back gesture in step with the current page.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.WindowResizeFixer;

import tags.SpHeaderBinding;

import java.util.ArrayList;

public class GuidePostListTabActivity extends SlideBackAppCompatActivity {
    private ViewPager2 viewPager;
    /**
     * One underline per tab, filled in initView; highlightLine indexes it by page position, so its
     * length has to equal the adapter's item count of 3.
     */
    private View[] itemLines = new View[3];
    private ArrayList<SpHeaderBinding> tagList;

    private void setupViewPager() {
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                // Must stay equal to itemLines.length, since highlightLine and onClick assume
                // pages 0 to 2 only.
                return 3;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The empty content type is passed on unchanged and becomes the content type of
                // that page's request.
                if (position == 0) {
                    return GuidePostListTabFragment.newInstance("", tagList);
                } else if (position == 1) {
                    return GuidePostListTabFragment.newInstance("post", tagList);
                } else {
                    return GuidePostListTabFragment.newInstance("guide", tagList);
                }
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Slide-to-close is allowed only on the first page, so on pages 1 and 2 a
                // rightward swipe pages back instead of closing the screen.
                setSlideBackEnabled(position == 0);
                highlightLine(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps both other pages alive next to the current one, so switching tabs
        // does not rebuild their fragments and reload their lists.
        viewPager.setOffscreenPageLimit(2);
        // The first underline is set here explicitly instead of relying on the page-selected
        // callback for the initial page.
        highlightLine(0);
    }

    private void highlightLine(int selectedIndex) {
        for (int i = 0; i < itemLines.length; i++) {
            if (i == selectedIndex) {
                itemLines[i].setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps each underline's space, so the tab strip does
                // not shift when the selection moves.
                itemLines[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void start(Context context,ArrayList<SpHeaderBinding> tagList) {
        Intent intent = new Intent(context, GuidePostListTabActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putSerializable("ugc_tag_list", tagList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager2) findViewById(R.id.view_pager);
        itemLines[0] = findViewById(R.id.item_line1);
        itemLines[1] = findViewById(R.id.item_line2);
        itemLines[2] = findViewById(R.id.item_line3);
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
        findViewById(R.id.item_layout1).setOnClickListener(this);
        findViewById(R.id.item_layout2).setOnClickListener(this);
        findViewById(R.id.item_layout3).setOnClickListener(this);
    }

    @Override
    public void onSlideBackProgress(float percent) {
        super.onSlideBackProgress(percent);
        // Once slide-back progress returns to 0, the window background is set to plain white.
        if (percent == 0 && getWindow() != null ) {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.item_layout1) {
            viewPager.setCurrentItem(0, true);
        } else if (id == R.id.item_layout2) {
            viewPager.setCurrentItem(1, true);
        } else if (id == R.id.item_layout3) {
            viewPager.setCurrentItem(2, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_post_list_tab);
        // Only when a status bar height is reported does the title bar grow by that height and get
        // padded down so its content sits below the status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            WindowResizeFixer.attach(this);
            // Extend the title bar under the status bar
            View titleLayout = findViewById(R.id.title_layout);
            ViewGroup.LayoutParams vlp = titleLayout.getLayoutParams();
            vlp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        // Read before setupViewPager, since every page's fragment receives this list; it is null
        // when the intent has no such extra.
        tagList = (ArrayList<SpHeaderBinding>) getIntent().getSerializableExtra("ugc_tag_list");
        initViews(0);
        setupViewPager();
    }
}
