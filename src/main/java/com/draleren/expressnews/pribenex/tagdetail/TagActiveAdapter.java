/*
 * Lists winners in a ListView with rows built in code, not inflated. For a new row, getView
 * creates a RowHolder and stores it as the row's tag. On reuse it takes the holder back from the
 * tag and refills avatar, name and prize. The post image is loaded only when activity mode is on
 * and the winner has one.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.model.reward.TagWinner;
import display.DensityUtils;

/**
 * The winners of an activity tag, one row each: avatar, user name and the prize won. In activity
 * mode the row also shows the winning post's image.
 */
public class TagActiveAdapter extends BaseAdapter {
    private final Context context;
    private final List<TagWinner> winners;
    /**
     * False by default; a change takes effect on rows bound after it.
     */
    private boolean activityMode;

    public TagActiveAdapter(Context context, List<TagWinner> winners) {
        this.context = context;
        this.winners = winners;
    }

    public void setActivityMode(boolean activityMode) {
        this.activityMode = activityMode;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return winners == null ? 0 : winners.size();
    }

    @Override
    public TagWinner getItem(int position) {
        return winners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // A new row gets its holder stored as the tag; a recycled one carries a RowHolder because
        // this method made it.
        if (convertView == null) {
            holder = new RowHolder(context);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        TagWinner winner = getItem(position);
        Glide.with(context).load(winner.getAvatar()).into(holder.avatar);
        holder.name.setText(winner.getUserName());
        holder.prize.setText(winner.getPrizeName());
        // Both conditions are needed: e.g. in activity mode, a winner with an empty image url
        // still gets the image hidden.
        boolean showPost = activityMode && !TextUtils.isEmpty(winner.getPostImage());
        // Visibility is set every time, since a recycled row may have shown another winner's post.
        holder.postImage.setVisibility(showPost ? View.VISIBLE : View.GONE);
        if (showPost) {
            Glide.with(context).load(winner.getPostImage()).into(holder.postImage);
        }
        return convertView;
    }

    private static class RowHolder {
        final LinearLayout root;
        final ImageView avatar;
        final TextView name;
        final TextView prize;
        final ImageView postImage;

        RowHolder(Context context) {
            // Sizes are given in dp and converted to pixels: 12 dp of padding and a 36 dp avatar.
            int pad = DensityUtils.dp2px(12f);
            int avatarSize = DensityUtils.dp2px(36f);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            // Vertical padding is half the horizontal, 6 dp against 12 dp.
            root.setPadding(pad, pad / 2, pad, pad / 2);
            avatar = new ImageView(context);
            root.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            name = new TextView(context);
            prize = new TextView(context);
            texts.addView(name);
            texts.addView(prize);
            // Width 0 with weight 1 lets the text column take the space between the avatar and the
            // post image.
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            postImage = new ImageView(context);
            postImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The post image is twice the avatar side, 72 dp square, cropped to fill.
            root.addView(postImage, new LinearLayout.LayoutParams(avatarSize * 2, avatarSize * 2));
        }
    }
}
