/*
 * Caches the views of one comment_related_item row for a RecyclerView: the text, labels, user
 * info, like button, divider lines and up to five images. Both constructors end in the View
 * constructor, which runs every findViewById once so the adapter can bind through public fields.
 * Unlike CmtViewHolder, every field here is non-final and nothing is inflated lazily.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.pribenex.view.UgcEditText;

public class CmtRelatedViewHolder extends RecyclerView.ViewHolder {

    public UgcEditText content;

    public TextView rewardLabel;

    public TextView feedbackFixed;

    public View userInfoArea;
    public AvatarWidget avatar;
    public TextView itemName;

    public TextView mainCommentTag;    public TextView time;


    public View goodButton;
    public TextView goodText;

    public View mainLayout1;
    public View bottomLine;
    public View bottomLine1;
    public View imagesGroup;
    /**
     * Fixed at five slots, filled in order from image_0 through image_4; binding code that indexes
     * past 4 gets ArrayIndexOutOfBoundsException.
     */
    public ImageView[] images=new ImageView[5];


    public View orgAuthorTag;
    

    public CmtRelatedViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row; the parent only supplies
        // layout parameters.
        this(LayoutInflater.from(context).inflate(R.layout.comment_related_item, parent, false));
    }

    public CmtRelatedViewHolder(View itemView) {
        super(itemView);

        // The generic findViewById casts at runtime, so item_content in this layout must be a
        // UgcEditText or a subclass of it.
        content =  itemView.findViewById(R.id.item_content);
        rewardLabel = itemView.findViewById(R.id.tv_reward_label);
        feedbackFixed = itemView.findViewById(R.id.feedback_fixed);
        userInfoArea = itemView.findViewById(R.id.user_info_area);
        avatar = itemView.findViewById(R.id.user_avatar);
        itemName = itemView.findViewById(R.id.item_name);
        mainCommentTag = itemView.findViewById(R.id.item_is_main_comment);
        time = itemView.findViewById(R.id.item_time);
        goodButton = itemView.findViewById(R.id.item_good_btn);
        goodText = itemView.findViewById(R.id.txt_good);

        mainLayout1 = itemView.findViewById(R.id.main_layout_1);
        bottomLine = itemView.findViewById(R.id.item_bottom_line);
        bottomLine1 = itemView.findViewById(R.id.item_bottom_line_1);
        imagesGroup = itemView.findViewById(R.id.group_item_images);

        images[0] = itemView.findViewById(R.id.image_0);
        images[1] = itemView.findViewById(R.id.image_1);
        images[2] = itemView.findViewById(R.id.image_2);
        images[3] = itemView.findViewById(R.id.image_3);
        images[4] = itemView.findViewById(R.id.image_4);

        orgAuthorTag = itemView.findViewById(R.id.org_author_tag);
    }
}
