package com.draleren.expressnews.pribenex.main.explore;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/**
 * Card of one post or article in a feed: cover image, text, author (avatar and name), like (checked when the
 * user liked it, showing the count) and comment counts, a mark (e.g. pinned) and an extra area below.
 */
public class NormalItemViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final TextView titleText;
    public final ImageView avatarView;
    public final TextView nameText;
    /** The like count; the same view as likeText. */
    public final CheckedTextView likeView;
    public final TextView likeText;
    public final TextView commentText;
    public final ImageView markView;
    public final View extraLayout;

    public NormalItemViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.pribenex_img);
        titleText = itemView.findViewById(R.id.pribenex_description);
        avatarView = itemView.findViewById(R.id.user_icon);
        nameText = itemView.findViewById(R.id.user_name);
        likeView = itemView.findViewById(R.id.pribenex_like);
        likeText = likeView;
        commentText = itemView.findViewById(R.id.item_comment);
        markView = itemView.findViewById(R.id.item_mark);
        extraLayout = itemView.findViewById(R.id.item_extra_layout);
    }
}
