/*
 * Shows a list of shopping-guide articles as one section row. When the article list is non-empty
 * the adapter reports a single item, and binding that item fills a ShoppingGuideViewHolder with
 * the group tag's name and a horizontal, page-snapping inner RecyclerView. That inner list is
 * backed by ShoppingGuideV2RVAdapter over the same article list. Taps on inner articles and on the
 * "all" view both go to the inherited onItemClickListener. setGroupTag takes effect only on the
 * next bind.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.DmGroupTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.alibaba.android.vlayout.LayoutHelper;
import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.RecyclerViewUtils;
import display.DensityUtils;
import com.draleren.expressnews.pribenex.main.ShoppingGuideV2RVAdapter;
import com.draleren.expressnews.viewholder.shoppingguide.ShoppingGuideViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ShoppingGuideSubAdapter extends BaseSubAdapter<ArticleInfo> {

    /**
     * Supplies the section title; when it is null, the title view keeps whatever text it showed
     * before.
     */
    public DmGroupTag mGroupTag;
    public ShoppingGuideSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context,layoutHelper);
    }

    public void setGroupTag(DmGroupTag mGroupTag) {
        this.mGroupTag = mGroupTag;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 7, so the super call in onCreateViewHolder is reached only
        // for other view types requested by the caller.
        return 7;
    }

    @Override
    public int getItemCount() {
        // Returns 1 or 0, never mValues.size(): the whole list is drawn inside one row, and a null
        // or empty list hides the section entirely.
        return mValues != null && mValues.size() > 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 7) {
            return new ShoppingGuideViewHolder(mContext, parent);
        }
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder absHolder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == 7) {
            float padding = 12.0F;
            ShoppingGuideViewHolder holder = (ShoppingGuideViewHolder) absHolder;
            if (mGroupTag != null){
                holder.mTvTitle.setText(mGroupTag.getName());
            }
            // A recycled holder keeps the decorations from its previous bind; removing them first
            // stops dividers from stacking up on every rebind.
            RecyclerViewUtils.removeAllItemDecorations(holder.recyclerView);
            ShoppingGuideV2RVAdapter adapter = new ShoppingGuideV2RVAdapter(mContext, mValues);
            holder.recyclerView.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if the
            // RecyclerView already has an OnFlingListener, which a recycled holder has from its
            // earlier snap helper. Clearing it lets the new helper attach.
            holder.recyclerView.setOnFlingListener(null);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(holder.recyclerView);
            // 12 dp is converted to pixels for the current screen density and applied as bottom
            // padding only.
            holder.recyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(padding));
            DmDividerItemDecoration dmDividerItemDecoration = new DmDividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.dm_recycler_horiz_divider_5dp);
            // Draws a divider before the first item as well as between items.
            dmDividerItemDecoration.setShowFirstDivider(true);
            holder.recyclerView.addItemDecoration(dmDividerItemDecoration);
            if (mValues != null && mValues.size() > 0) {
                // start far into the list so it can be scrolled in both directions
                int factor = 100;
                // For example, 5 articles start at adapter position 500. On a 1080-pixel-wide
                // screen the offset is 1080 × 0.06 = 64.8, cast to 64 pixels from the left edge.
                linearLayoutManager.scrollToPositionWithOffset(mValues.size() * factor, (int) (ScreenUtils.getScreenWidth(mContext) * 0.06f));
            }
            adapter.setOnDmItemClickListener(new OnDmItemClickListener() {
                @Override
                public void onDmItemClick(int position) {
                    if(onItemClickListener != null){
                        // Forwards the tapped position and the article at that index of mValues to
                        // the section's listener.
                        onItemClickListener.onItemClicked(position,mValues.get(position));
                    }
                }
            });
            holder.mTvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null){
                        // Position -1 with a null article tells the listener that the "all" view
                        // was tapped, not an article.
                        onItemClickListener.onItemClicked(-1,null);
                    }
                }
            });
        }
    }
    /**
     * Image loading options: images are cached in memory and on disk and decoded as RGB_565. The
     * same placeholder drawable is used while loading, on failure and for empty URIs.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .resetViewBeforeLoading(false)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.dealmoonshow_d)
            .showImageOnFail(R.drawable.dealmoonshow_d)
            .showImageForEmptyUri(R.drawable.dealmoonshow_d)
            .build();
}
