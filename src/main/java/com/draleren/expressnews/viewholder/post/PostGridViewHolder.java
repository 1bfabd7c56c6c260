package com.draleren.expressnews.viewholder.post;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import ca.com.belvonor.android.R;

/**
 * A post or guide cell of a two-column grid (R.layout.griditem_sub_pribenex_item_listview): square
 * cover with a type icon and product count, the text, the author and the like toggle.
 */
public class PostGridViewHolder extends RecyclerView.ViewHolder {

    public final ImageView coverImage;
    public final ImageView typeIcon;
    public final View badgeView;
    public final TextView subtitleView;
    public final View spCountLayout;
    public final TextView spCountText;
    public final TextView contentText;
    public final AvatarWidget avatarView;
    public final TextView authorName;
    public final View likeLayout;
    public final CheckedTextView likeView;

    public PostGridViewHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.cover_image);
        typeIcon = itemView.findViewById(R.id.type_icon);
        badgeView = itemView.findViewById(R.id.badge_view);
        subtitleView = itemView.findViewById(R.id.subtitle_view);
        spCountLayout = itemView.findViewById(R.id.sp_count_layout);
        spCountText = itemView.findViewById(R.id.sp_count_text);
        contentText = itemView.findViewById(R.id.content_text);
        avatarView = itemView.findViewById(R.id.avatar_view);
        authorName = itemView.findViewById(R.id.author_name);
        likeLayout = itemView.findViewById(R.id.like_layout);
        likeView = itemView.findViewById(R.id.like_view);
    }
}
