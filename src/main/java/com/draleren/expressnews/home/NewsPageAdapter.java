/*
 * Pages over a fixed list of prebuilt views, one per position, with titles from a parallel array;
 * each view is its own page key. instantiateItem attaches a view only when it has no parent, and
 * destroyItem removes it. Page state is neither saved nor restored.
 */
package com.draleren.expressnews.home;

import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import java.util.List;

public class NewsPageAdapter extends PagerAdapter {

    public int mAproPosition;

    public List<View> mListViews;

    private String[] mTitle;

    public NewsPageAdapter(List<View> ListViews, String[] aTitles) {
        this.mListViews = ListViews;
        mTitle = aTitles;
    }

    public void destroyItem(View container, int position, Object object) {
        try {
            ((ViewPager) container).removeView(mListViews.get(position));
        } catch (IllegalArgumentException ex) {
        }
    }

    public void finishUpdate(View container) {
    }

    public int getCount() {
        return mListViews.size();
    }

    public Object instantiateItem(View container, int position) {
        View view = mListViews.get(position);
        // the view may already be attached to the pager
        if (view.getParent() == null) {
            ((ViewPager) container).addView(view, 0);
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title array must be at least as long as the view list, or this index goes out of
        // bounds.
        return mTitle[position];
    }
}
