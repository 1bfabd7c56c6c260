/*
 * Caches the views of one comment_item row for a RecyclerView: the comment text and labels,
 * complaint and order details, author info, like button, images and a product-price area. The
 * isDetail flag passed to either constructor decides whether the order section, held in a
 * ViewStub, is inflated. When isDetail is false it is inflated at once but left hidden; when true,
 * orderCheck stays null. Fields marked final are set once in the constructor and cannot be
 * reassigned by binding code.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.pribenex.view.UgcEditText;

public class CmtViewHolder extends RecyclerView.ViewHolder {

    public final UgcEditText content;

    public TextView boughtLabel;
    public TextView feedbackFixed;

    public TextView rewardLabel;
    public View complaintGap;
    public View complaintInfo;
    public TextView orderId;
    public TextView email;
    /**
     * Stays null when the holder was built with isDetail true, so any code that uses it must check
     * for null first.
     */
    public AppCompatCheckedTextView orderCheck;
    public final AvatarWidget avatar;
    public View iconArea;
    public final TextView itemName;
    public final TextView time;
    public final ImageView hotTip;
    public final TextView medal;
    public final View goodButton;
    public final TextView goodText;
    public final View mainLayout;
    public final View mainLayout1;
    public final View bottomLine;
    public final View imagesGroup;
    /**
     * Always five slots, mapped in order to image_0 through image_4. The array exists before the
     * constructor body fills it, so a slot whose id is missing simply holds null.
     */
    public final ImageView[] images=new ImageView[5];

    public View toBuyArea;
    public TextView spName;
    public TextView spPrice;

    public View orgAuthorTag;
    
    public TextView mainCommentTag;

    public CmtViewHolder(Context context, ViewGroup parent, boolean isDetail) {
        // attachToRoot is false because RecyclerView attaches the row itself; isDetail is passed
        // through unchanged.
        this(LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false), isDetail);
    }

    public CmtViewHolder(View itemView, boolean isDetail) {
        super(itemView);

        content =  itemView.findViewById(R.id.item_content);
        boughtLabel = itemView.findViewById(R.id.tv_bought_label);
        feedbackFixed = itemView.findViewById(R.id.feedback_fixed);
        rewardLabel = itemView.findViewById(R.id.tv_reward_label);
        complaintGap = itemView.findViewById(R.id.complaint_gap);
        complaintInfo = itemView.findViewById(R.id.complaint_info);
        orderId = itemView.findViewById(R.id.order_id);
        email = itemView.findViewById(R.id.email);

        avatar = itemView.findViewById(R.id.item_icon);
        iconArea = itemView.findViewById(R.id.fl_icon);
        itemName = itemView.findViewById(R.id.item_name);
        time = itemView.findViewById(R.id.item_time);
        hotTip = itemView.findViewById(R.id.image_item_hot_tip);
        medal = itemView.findViewById(R.id.tv_medal);
        goodButton = itemView.findViewById(R.id.item_good_btn);
        goodText = itemView.findViewById(R.id.txt_good);

        mainLayout = itemView.findViewById(R.id.main_layout);
        mainLayout1 = itemView.findViewById(R.id.main_layout_1);
        bottomLine = itemView.findViewById(R.id.item_bottom_line);
        imagesGroup = itemView.findViewById(R.id.group_item_images);

        images[0] = itemView.findViewById(R.id.image_0);
        images[1] = itemView.findViewById(R.id.image_1);
        images[2] = itemView.findViewById(R.id.image_2);
        images[3] = itemView.findViewById(R.id.image_3);
        images[4] = itemView.findViewById(R.id.image_4);

        //for price
        toBuyArea = itemView.findViewById(R.id.ll_sp_tobuy);
        spName = itemView.findViewById(R.id.txt_sp_name);
        spPrice = itemView.findViewById(R.id.txt_sp_price);

        orgAuthorTag = itemView.findViewById(R.id.org_author_tag);

        mainCommentTag = itemView.findViewById(R.id.item_is_main_comment);
        // When isDetail is false, the order section is inflated here, once per holder, rather than
        // on each bind.
        if (!isDetail) {
            inflateOrderLayout();
        }
    }

    private void inflateOrderLayout() {
        // A ViewStub can be inflated only once, because it removes itself from the hierarchy. The
        // null check keeps a second call from reaching stub.inflate().
        if (orderCheck == null) {
            ViewStub stub = itemView.findViewById(R.id.order_relative_comment_layout);
            View root = stub.inflate();
            // Inflated but hidden with GONE, so the order section takes no space until binding
            // code makes it visible.
            root.setVisibility(View.GONE);
            orderCheck =  root.findViewById(R.id.comment_order);
        }
    }
}
