/*
 * Shows a swipeable row of banner pages in a ViewPager the view creates itself, with one full-size
 * ImageView per AdEntity held in a private list. setAdList replaces that list and makes the pager
 * rebuild every page from the first one, because the adapter reports each old page as gone. Every
 * touch on the pager goes to the registered touch listener before the pager handles it, and page
 * changes go to the one listener set last.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;

/**
 * A pager of banner pages (AdEntity): each page shows its bitmap or loads its image url, and a tap runs the page's
 * responseClick. Touches on the pager are reported to the ViewPagerTouchEventListener (so a parent list can stop
 * scrolling while the user swipes the banner).
 */
public class BannerAdView extends FrameLayout {

    private final ViewPager viewPager;
    /**
     * The view's own copy of the entries, read by position in the adapter; it changes only in
     * setAdList, which notifies the adapter right after.
     */
    private final List<AdEntity> ads = new ArrayList<>();
    private ViewPagerTouchEventListener touchEventListener;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // The listener sees every event, including those the pager then takes for a swipe;
                // the pager's own handling is left as it is.
                if (touchEventListener != null) {
                    touchEventListener.onPagerTouchEvent(ev);
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        viewPager.setAdapter(new AdPagerAdapter());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdList(List<AdEntity> list) {
        // The entries are copied into the view's own list, so later changes to the caller's list
        // don't reach the pager; a null list gives an empty banner.
        ads.clear();
        if (list != null) {
            ads.addAll(list);
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Jumps to the first page without animation, so a new list always starts at its first
        // entry.
        viewPager.setCurrentItem(0, false);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Clears all earlier listeners, so at most one is attached; passing null only clears them.
        viewPager.clearOnPageChangeListeners();
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void setViewPagerTouchEventListener(ViewPagerTouchEventListener listener) {
        this.touchEventListener = listener;
    }

    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            AdEntity ad = ads.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A ready bitmap is used first; otherwise Glide loads mImgeUrl and shows the deal
            // placeholder meanwhile.
            Bitmap bitmap = ad.getAdBitmap();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                GlideImageLoader.loadIntoContext(container.getContext(), R.drawable.deal_placeholder, imageView, ad.mImgeUrl);
            }
            imageView.setOnClickListener(v -> ad.responseClick());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so setAdList never leaves an old image on a page.
            return POSITION_NONE;
        }
    }
}
