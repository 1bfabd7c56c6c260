/*
 * Single-row adapter for a vlayout VirtualLayoutManager that hosts an auto-looping UltraViewPager
 * banner. The caller supplies the page content through setInnerPagerAdapter. Each bind attaches
 * that adapter, applies the stored layout params and rebuilds a horizontal dot indicator, and
 * recycling detaches the adapter again. getItemViewType returns 2 for every position, so
 * onCreateViewHolder builds the pager holder, while types 3 and others give an item-image holder
 * or an empty view.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.tmall.ultraviewpager.UltraViewPager;

public class BannerAdapter extends BaseSubAdapter {
    /**
     * Screen density, used to turn dp sizes into pixels for the indicator. For example, density 3
     * gives padding 18 px and radius 7 px, because the cast truncates 7.5.
     */
    private float mDensity = 1;

    public BannerAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, layoutParams);
        // Number of rows reported by getItemCount. The two-argument constructor passes 0, so no
        // rows appear.
        fixedItemCount = count;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public BannerAdapter(Context context, LayoutHelper layoutHelper) {
        this(context, layoutHelper, 0);
    }

    public BannerAdapter(Context context, LayoutHelper layoutHelper, int count) {
        // The banner is full width and 36% of the screen width tall: a 1080 px wide screen gives
        // (int) 388.8 = 388 px.
        this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(0.36f * context.getResources().getDisplayMetrics().widthPixels)));
    }

    /**
     * Set by the caller and passed as is into every pager on bind, so it may be null there.
     */
    private PagerAdapter innerPagerAdapter;

    public void setInnerPagerAdapter(PagerAdapter adapter) {
        innerPagerAdapter = adapter;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Detaching the adapter from a recycled holder drops the pager's link to the pages until
        // the next bind reattaches innerPagerAdapter.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder)(holder)).ultraViewPager.setAdapter(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.tmall_ultraviewpager, parent, false);
            holder = new BannerViewHolder(view);
        }
        else if (viewType == 3){
            view = LayoutInflater.from(context).inflate(R.layout.tmall_ultraviewpager_item, parent, false);
            holder = new BannerItemViewHolder(view);
        }
        else {
            // Fallback holder on an empty view with no minimum height. findViewById finds no
            // item_image in it, so mImageView stays null.
            view = new View(context);
            view.setMinimumHeight(0);
            holder = new BannerItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return fixedItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof BannerViewHolder) {
            BannerViewHolder holder = (BannerViewHolder)viewHolder;

            // Looping is switched on before the adapter is attached.
            holder.ultraViewPager.setInfiniteLoop(true);

            if (layoutParams != null) {
                holder.ultraViewPager.setLayoutParams(layoutParams);
            }

            holder.ultraViewPager.setAdapter(innerPagerAdapter);

            //initialize UltraPagerIndicator
            holder.ultraViewPager.initIndicator();
            // Padding 6 dp, radius 2.5 dp and bottom margin 6 dp, each scaled by mDensity and
            // truncated to whole pixels.
            holder.ultraViewPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(0xffff3500)
                    .setNormalColor(0xffdddddd)
                    .setIndicatorPadding((int)(6 * mDensity))
                    .setRadius((int)(2.5 * mDensity))
                    .setMargin(0,0,0,(int)(6* mDensity));

            holder.ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
            // build() is called last so that it uses the orientation, colours, sizes and gravity
            // set above.
            holder.ultraViewPager.getIndicator().build();
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        UltraViewPager ultraViewPager;

        public BannerViewHolder(View itemView) {
            super(itemView);
            ultraViewPager = (UltraViewPager) itemView.findViewById(R.id.ultra_viewpager);
        }
    }

    class BannerItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public BannerItemViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
