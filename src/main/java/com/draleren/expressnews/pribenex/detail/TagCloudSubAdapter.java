/*
 * Binds a list of topic tags into a vlayout delegate list. Each tag shows its title and a
 * type-specific small icon, both in one color resolved from resources. A prize marker shows only
 * for tags of type "topic" that carry a prize. Clicks go, with the position and tag, to the item
 * click listener from BaseSubAdapter. The last item drops its right margin, so spacing falls only
 * between tags.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import topic.TopicTag;

import display.DensityUtils;

public class TagCloudSubAdapter extends BaseSubAdapter<TopicTag> {
    /**
     * Resolved once in the constructor and reused for both the title color and the icon tint.
     */
    int textColor = 0;

    public TagCloudSubAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
        textColor = this.context.getResources().getColor( R.color.color_2092EA);
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        AppCompatTextView titleView;
        ImageView prizeIcon;

        public TagViewHolder(@NonNull View view) {
            super(view);
            container = view.findViewById(R.id.tag_item);
            titleView = view.findViewById(R.id.tag);
            prizeIcon = view.findViewById(R.id.img_right);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TagViewHolder tagViewHolder = (TagViewHolder)holder;
        final TopicTag tag = data.get(position);
        // Null entries are skipped, so nothing is rebound for them.
        if (tag != null) {
            tagViewHolder.titleView.setText(tag.getTitle());
            tagViewHolder.titleView.setTextColor(textColor);
            Drawable renderingDrawable = context.getResources().getDrawable(TopicTag.getSmallResIconForTag(tag.getType()));
            DrawableCompat.setTint(renderingDrawable,textColor);
            tagViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(renderingDrawable, null, null, null);
            tagViewHolder.prizeIcon.setImageResource(R.drawable.svg_ic_topic_prize_small);
            // TextUtils.equals accepts a null type, which then counts as not a topic.
            if (TextUtils.equals(tag.getType(), "topic")&&tag.isHasPrize()) {
                tagViewHolder.prizeIcon.setVisibility(View.VISIBLE);
            } else {
                tagViewHolder.prizeIcon.setVisibility(View.GONE);
            }


            tagViewHolder.container.setOnClickListener(v -> onTagClicked(position, tag, v));

            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                // Only the last tag loses its right margin. For example, a list of 3 gets
                // DensityUtils.dp(10) after the first two tags and 0 after the third.
                if (position == getItemCount() - 1) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = 0;
                } else {
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = DensityUtils.dp( 10);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_ugc_detail_tag, parent, false);
        return new TagViewHolder(contentView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so every holder is a TagViewHolder and the
        // cast in onBindViewHolder holds.
        return 62;
    }

    private void onTagClicked(final int position, TopicTag tag, final View view) {
        // Needs onItemClickListener to be set on the base adapter before any tag is clicked.
        onItemClickListener.onSubItemClick(position, tag);
    }
}
