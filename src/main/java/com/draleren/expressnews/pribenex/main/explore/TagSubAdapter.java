/*
 * Lists tag items below an optional header row. When header is set, position 0 is a title row of
 * type 5 and every data index shifts by one. Taps on the header's more view are forwarded with -1
 * and the header, and taps on an item with its data index and the item. Each bind shows a randomly
 * chosen image of the tag.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.other.TitleViewHolder;
import com.draleren.expressnews.viewholder.tag.ItemTagViewHolder;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import tag.TagHeader;
import tag.TagItem;

import java.util.Random;

public class TagSubAdapter extends BaseSubAdapter<TagItem> {

    /**
     * Public and assigned directly; it changes the item count and every position mapping.
     */
    public TagHeader header;

    private void onHeaderClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onSubItemClick(-1, header);
        }
    }

    private void onTagItemClick(int pos, TagItem item, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onSubItemClick(pos, item);
        }
    }

    @Override
    public int getItemCount() {
        // For example, a header and 3 items give a count of 4.
        int count = header != null ? 1 : 0;
        if (data != null) {
            count += data.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (header != null && position == 0) {
            // Only position 0, and only when a header exists, is type 5; every other row is type
            // 6.
            return 5;
        }
        return 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 5) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            if (header != null) {
                titleHolder.titleView.setText(header.getName());

            } else {
                titleHolder.titleView.setText("");
            }
            titleHolder.moreView.setOnClickListener(this::onHeaderClick);

        } else if (type == 6) {
            ItemTagViewHolder itemHolder = (ItemTagViewHolder) holder;

            // With a header, adapter position 2 maps to data index 1.
            int p = header != null ? position - 1 : position;
            TagItem item = data.get(p);

            itemHolder.titleView.setText(item.getKeyword());
            String img = null;
            if (item.getImages().size() > 0) {
                // The image is picked again on every bind, so a rebound row may show a different
                // image of the same tag.
                int pos = new Random().nextInt(item.getImages().size());
                img = ImageUrls.getCroppedUrl(item.getImages().get(pos), 320, 1);
            }

            GlideImageLoader.loadIntoContext(context, R.drawable.dealmoonshow_d, itemHolder.imageView, img);
            itemHolder.itemView.setOnClickListener(view -> onTagItemClick(p, item, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 5) {
            return new TitleViewHolder(context, parent);
        } else if (type == 6) {
            return new ItemTagViewHolder(context, parent);
        }
        // Other view types are left to the base adapter.
        return super.onCreateViewHolder(parent, type);
    }

    protected TagSubAdapter() {
        // The base constructor receives null for both arguments.
        super(null, null);
    }
}
