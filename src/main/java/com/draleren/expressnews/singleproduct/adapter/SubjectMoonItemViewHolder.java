package com.draleren.expressnews.singleproduct.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/**
 * One row of item_subject_pribenex_sp: the post's author (name, level, avatar), its image box and
 * the product it shows (image, title, price and original price).
 */
public class SubjectMoonItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView authorName;
    public final TextView authorLevel;
    public final ImageView avatarImage;
    public final View imageLayout;
    public final ImageView postImage;
    /** The post's content area (its image box), which opens the same product as the image. */
    public final View postContentView;
    public final ImageView spImage;
    public final TextView spTitle;
    public final View spLayout;
    public final TextView priceText;
    public final TextView originalPriceText;

    public SubjectMoonItemViewHolder(View itemView) {
        super(itemView);
        authorName = itemView.findViewById(R.id.user_name);
        authorLevel = itemView.findViewById(R.id.user_level);
        avatarImage = itemView.findViewById(R.id.user_icon);
        imageLayout = itemView.findViewById(R.id.prl_img);
        postImage = itemView.findViewById(R.id.img_moon);
        postContentView = imageLayout;
        spImage = itemView.findViewById(R.id.img_sp);
        spTitle = itemView.findViewById(R.id.txt_name);
        spLayout = itemView.findViewById(R.id.ll_sp);
        priceText = itemView.findViewById(R.id.txt_price);
        originalPriceText = itemView.findViewById(R.id.txt_price_old);
    }
}
