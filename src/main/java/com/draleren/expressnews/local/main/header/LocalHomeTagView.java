/*
 * Shows category tiles as pages of a RedBookViewPager with a circle indicator below them. Each
 * setData call builds a new LocalHomeTagPagerAdapter carrying the current page name and list. The
 * indicator is bound to the pager once in init. It is shown, with one circle per page, only when
 * there is more than one page, which means more than five categories.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.mb.library.ui.widget.viewpager.RedBookViewPager;
import com.draleren.expressnews.shoppingguide.revision.view.ChannelEntranceNavigator;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LocalHomeTagView extends FrameLayout {
    private RedBookViewPager viewPager;
    private MagicIndicator indicator;
    private Context context;
    private String pageName = "Local Home";

    public LocalHomeTagView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LocalHomeTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalHomeTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * ViewPagerHelper.bind forwards the pager's page changes to the indicator, so navigators set
     * later in setData follow page changes without further wiring.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_local_home_tag, this);
        viewPager = view.findViewById(R.id.book_image_pager);
        viewPager.setScrollEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        indicator = view.findViewById(R.id.magic_indicator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Null or empty input hides the view and leaves any previous adapter on the pager.
     */
    public void setData(ArrayList<DealCategory> list) {
        if (list == null || list.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        LocalHomeTagPagerAdapter adapter = new LocalHomeTagPagerAdapter(context);
        // The page name is set before the adapter goes to the pager, because pages copy it when
        // they are instantiated.
        adapter.setPageName(pageName);
        adapter.setCategories(list);
        viewPager.setAdapter(adapter);

        // getCount returns 1 for one to five categories, so the indicator appears only from six
        // categories on; for example, 12 categories give 2 pages and 2 circles.
        if (adapter.getCount() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            // A new navigator is created for each call so that its circle count matches this
            // adapter's page count.
            ChannelEntranceNavigator navigator = new ChannelEntranceNavigator(context);
            indicator.setNavigator(navigator);
            navigator.setCircleCount(adapter.getCount());
            navigator.requestRelayout();
        }
    }

    /**
     * Takes effect only on the next setData call, because adapters that already exist hold the old
     * name.
     */
    public void setPGN(String pgn) {
        this.pageName = pgn;
    }
}
