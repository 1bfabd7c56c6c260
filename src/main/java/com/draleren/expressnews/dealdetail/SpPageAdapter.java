/*
 * Hands the pager the same view objects it was given, and each view also serves as its page's key.
 * instantiateItem detaches a view from any old parent before adding it, and destroyItem removes it
 * again.
 */
package com.draleren.expressnews.dealdetail;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over ready-made page views (one view per page), as TestAct builds them with SpPagerItem.
 */
public class SpPageAdapter extends PagerAdapter {

    private final List<View> pages;

    public SpPageAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity check, matching instantiateItem, which returns the view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        // Adding a view that still has a parent throws IllegalStateException, so it is detached
        // first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
