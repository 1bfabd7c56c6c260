/*
 * Feeds a block of the vlayout list: an optional title row for a hot topic, followed by one row
 * per tag in data. View type 5 is the title and type 6 is a tag, and creation and binding both
 * branch on those two numbers. Assign topic before the adapter refreshes, since the item count,
 * the view types and the tag indices all shift by one when it is set. Clicks go to
 * onItemClickListener, with index -1 for the title and the tag's index in data for a tag.
 */
package com.draleren.expressnews.pribenex.main.explore;

import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTag;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.other.TitleViewHolder;
import com.draleren.expressnews.viewholder.tag.ItemTagViewHolder;

import model.HotTopic;

import java.util.Random;

/**
 * 热门专题列表
 */
public class HotTopicSubAdapter extends BaseSubAdapter<PribeNexTag> {

    /**
     * Public and read on every count, type and bind call. Setting it adds a title row at position
     * 0.
     */
    public HotTopic topic;
    protected boolean randomImage = true;


    public HotTopicSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }


    /**
     * Example: a topic with three tags gives 4 rows, and with no topic and no data it gives 0.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (topic != null) {
            count++;
        }
        if (data != null) {
            count += data.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (topic != null && position == 0) {
            return 5;
        }
        return 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 5) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            if (topic != null) {
                titleViewHolder.titleView.setText(topic.getName());
            } else {
                titleViewHolder.titleView.setText("");
            }
            titleViewHolder.moreView.setOnClickListener(v -> onTopicClick(v));
        } else if (viewType == 6) {
            // Takes off the title row. Example: with a topic, position 2 maps to tag index 1.
            int pos = position - (topic != null ? 1 : 0);
            ItemTagViewHolder itemTagViewHolder = (ItemTagViewHolder) holder;
            final PribeNexTag tag = data.get(pos);
            itemTagViewHolder.titleView.setText(tag.getKeyword());
            // Stays null for a tag with no images, and the loader then gets the placeholder.
            String imageUrl = null;
            if (tag.getImages().size() > 0) {
                int randomIndex = 0;
                // A new random image is picked on every bind, so scrolling a tag back into view
                // can show a different image. Set randomImage to false to always use the first
                // one.
                if (randomImage) {
                    randomIndex = new Random().nextInt(tag.getImages().size());
                }
                imageUrl = tag.getImages().get(randomIndex);
                imageUrl = ImageUrls.getThumbnailUrl(imageUrl, 320, 1);
            }
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, itemTagViewHolder.imageView, imageUrl);

            itemTagViewHolder.itemView.setOnClickListener(v -> onTagClick(pos, tag, v));
        }
    }

    private void onTopicClick(View v) {
        if (onItemClickListener != null) {
            // -1 tells the listener that the title's more button was tapped rather than a tag.
            onItemClickListener.onSubItemClick(-1, topic);
        }
    }

    private void onTagClick(int pos, PribeNexTag tag, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onSubItemClick(pos, tag);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 5) {
            return new TitleViewHolder(context, parent);
        } else if (viewType == 6) {
            return new ItemTagViewHolder(context, parent);
        }
        // View types other than 5 and 6 are left to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

}
