/*
 * Supplies BannerExt items as pages to a recycling pager adapter, binding each page's image and
 * click into view holders created by the given BannerAdapter and shared through the given
 * RecycledViewPool. Until setDatas gives it a list, getCount reports no pages.
 */
package com.draleren.expressnews.banner;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerExt;
import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VLPagerAdapter extends RecyclablePagerAdapter<BannerAdapter.BannerItemViewHolder> {
    /**
     * Stores the caller's list by reference, so later changes to that list are seen on the next
     * bind.
     */
    protected ArrayList<BannerExt> mValues;

    /**
     * One placeholder drawable stands in while loading, after a failure and for an empty URL.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()//
            .cacheInMemory(true).resetViewBeforeLoading(false)//
            .cacheOnDisc(true)//
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.image_placeholder_f6f5f4)//
            .showImageOnFail(R.drawable.image_placeholder_f6f5f4)
            .showImageForEmptyUri(R.drawable.image_placeholder_f6f5f4)//
            .build();

    protected VirtualLayoutManager.LayoutParams mLayoutParams;
    protected BaseSubAdapter.OnSubItemClickListener onItemClickListener;

    public VLPagerAdapter(BannerAdapter adapter, RecyclerView.RecycledViewPool pool) {
        super(adapter, pool);
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener itemClickListener){
        this.onItemClickListener=itemClickListener;
    }

    public void setDatas(ArrayList<BannerExt> datas) {
        mValues = datas;
    }


    @Override
    public int getItemViewType(int position) {
        // Every page has view type 3, so any pooled holder of that type can serve any page.
        return 3;
    }


    @Override
    public void onBindViewHolder(BannerAdapter.BannerItemViewHolder viewHolder, final int position) {
        // Each bind resets match-parent params so the page fills the pager.
        viewHolder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.MATCH_PARENT));
        final BannerExt bannerExt = mValues.get(position);

        viewHolder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(bannerExt.image, viewHolder.mImageView, options);

        // Position and item are captured at bind time and the listener is set again on every bind,
        // so a recycled holder reports its current page; with no click listener set, a tap does
        // nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != onItemClickListener) {
                    onItemClickListener.onSubItemClick(position, bannerExt);

                    System.out.println("position : " + position);
                    System.out.println("bannerExt : " + bannerExt.title);
                }

            }
        });
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mValues != null ? mValues.size() : 0;
    }

}
