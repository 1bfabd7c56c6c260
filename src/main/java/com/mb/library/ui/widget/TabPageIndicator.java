/*
 * setViewPager registers this view as the pager's page-change listener and builds one text tab per
 * page. onPageSelected and setCurrentItem both go through select, which bolds the tab at that
 * index and scrolls it to the centre. Tabs are only rebuilt in notifyDataSetChanged, so it must be
 * called again after the adapter's pages change. The three page callbacks are passed on to one
 * outer listener.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs, one per page of a ViewPager (titles from the adapter's page titles): a tap selects the
 * page, a tap on the selected tab is reported as a reselect, and the selected tab is kept in view. Without
 * "need last" the last page gets no tab.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * The scroll view's single child; tabs are added in page order, so child index equals page
     * index.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The outer listener; the pager's own listener here is this view.
     */
    private ViewPager.OnPageChangeListener listener;
    private OnTabReselectedListener reselectedListener;
    /**
     * True by default; false leaves the last page without a tab.
     */
    private boolean needLast = true;
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setIsNeedLast(boolean needLast) {
        this.needLast = needLast;
        // Rebuilds at once, so the change shows without another call.
        notifyDataSetChanged();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.reselectedListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Passing the same pager again is ignored, so this view is never registered twice; a
        // previous pager is unregistered first.
        if (viewPager == pager) return;
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        if (pager != null) pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) viewPager.setCurrentItem(item);
        // select runs even with no pager; when the pager changes page, onPageSelected selects the
        // same index again.
        select(item);
    }

    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) return;
        // For example, 5 pages with needLast false give 4 tabs; 0 pages give -1, and the loop adds
        // none.
        int count = adapter.getCount() - (needLast ? 0 : 1);
        // 12 dp of side padding in pixels, truncated.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(v -> {
                // The current item is read before switching, so a tap on the tab that was already
                // current is reported as a reselect.
                int old = viewPager.getCurrentItem();
                viewPager.setCurrentItem(index);
                if (old == index && reselectedListener != null) reselectedListener.onTabReselected(index);
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page after the rebuild; if that page has no tab, none is
        // marked.
        select(viewPager.getCurrentItem());
    }

    /**
     * An index with no tab (such as the hidden last page) unmarks all tabs and skips the scroll.
     */
    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            child.setSelected(i == index);
            if (child instanceof TextView) ((TextView) child).setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (index >= 0 && index < tabLayout.getChildCount()) {
            final View tab = tabLayout.getChildAt(index);
            // Posted so the tab's left and width are from layout. The target is left - (viewWidth
            // - tabWidth) / 2; for example, 400 - (300 - 100) / 2 = 300. The scroll view keeps the
            // target inside its range.
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
    }

    /**
     * The last index given to select, which may be beyond the tab count.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is marked before the outer listener hears of the page.
        select(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
