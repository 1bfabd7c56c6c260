/*
 * Reuses the inherited hot-topic list, but rows of view type 6 use a grid item layout showing the
 * keyword, a formatted view count and a prize badge; every other type is created and bound by
 * HotTopicSubAdapter.
 */
package com.draleren.expressnews.pribenex.topic;

import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import entrance.ExploreEntry;
import ca.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.main.explore.HotTopicSubAdapter;
import com.draleren.expressnews.viewholder.tag.ItemTagViewHolder;
import format.CountFormatter;

public class TopicListAdapterV2 extends HotTopicSubAdapter {

    public TopicListAdapterV2(Context context, LayoutHelper helper) {
        super(context, helper);
        randomImage = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binds first, then the fields of type 6 rows are overwritten below.
        super.onBindViewHolder(holder, position);
        int displayType = getItemViewType(position);

        if (displayType == 6) {
            GridItemViewHolder gHolder = (GridItemViewHolder) holder;
            // When topic is set, one extra row comes before the entries, so position 3 reads data
            // index 2; without it, positions map directly.
            int pos = topic == null ? position : position - 1;
            ExploreEntry item = (ExploreEntry) data.get(pos);
            gHolder.titleView.setText(item.getKeyword());

            gHolder.viewCountView.setText(CountFormatter.format(item.getViewNum()));

            // The badge is set both ways on every bind, so a recycled row never keeps the previous
            // entry's badge.
            gHolder.prizeBadge.setVisibility(item.isHasPrize()?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // create a new view
        if (viewType == 6) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.topic_grid_list_item, parent, false);

            GridItemViewHolder gvh = new GridItemViewHolder(v);
            vh = gvh;
        }else{
            vh = super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }
    /**
     * Extends the tag holder so its inherited titleView shows the keyword; adds the view-count
     * text and the prize badge.
     */
    private static class GridItemViewHolder extends ItemTagViewHolder {
        public TextView viewCountView;
        public View prizeBadge;

        public GridItemViewHolder(final View itemView) {
            super(itemView);

            viewCountView = (TextView)
                    itemView.findViewById(R.id.item_viewed);

            prizeBadge = itemView.findViewById(R.id.has_prize);
        }
    }

}
