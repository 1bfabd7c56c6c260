/*
 * Caches every view of a search-result post card, so binding code never calls findViewById on each
 * bind. The context constructor inflates the card without attaching it and delegates to the view
 * constructor, which resolves all thirteen views in one pass. The casts tie this class to the
 * layout: each id must map to the declared widget type, or construction fails with a
 * ClassCastException.
 */
package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;

/**
 * Search result card for a post, built on pribenex_recycler_item. The fields are public so the
 * adapter binds them directly.
 */
public class SearchPostViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout mPostItemView; //pribenex_item_view布局
    public View mPribenexLayout; //pribenex_layout布局
    public ImageView mPribenexImage; //moonshow图片
    public TextView mItemTagInfo; //pribenex tag文本
    public TextView mPribenexDesc; //moonshow描述
    public RelativeLayout mUserLayout; //layout_user布局
    public CircleImageView mUserIcon; //用户头像
    public TextView mUserName; //用户名称
    public LinearLayout mLikesLayout; //pribenex_like_layout布局
    public TextView mLikesNum; //喜欢数
    public ImageView mItemMark; //item图标
    public View mSelect; //选择布局
    public ImageView mItenCheck; //选择图标


    /**
     * The parent only supplies layout params; attachToRoot is false because the RecyclerView
     * attaches the card itself.
     */
    public SearchPostViewHolder(Context context, ViewGroup mParent) {
        this(LayoutInflater.from(context).inflate(R.layout.pribenex_recycler_item, mParent, false));
    }

    public SearchPostViewHolder(View itemView) {
        super(itemView);
        mPostItemView = (LinearLayout) itemView.findViewById(R.id.pribenex_item_view);
        mPribenexLayout = itemView.findViewById(R.id.pribenex_layout);
        mPribenexImage = (ImageView) itemView.findViewById(R.id.pribenex_img);
        mItemTagInfo = (TextView) itemView.findViewById(R.id.item_tag_info);
        mPribenexDesc = (TextView) itemView.findViewById(R.id.pribenex_description);
        mUserLayout = (RelativeLayout) itemView.findViewById(R.id.layout_user);
        // The avatar is a library CircleImageView, so the layout's user_icon must use that class
        // for the cast to succeed.
        mUserIcon = (CircleImageView) itemView.findViewById(R.id.user_icon);
        mUserName = (TextView) itemView.findViewById(R.id.user_name);
        mLikesLayout = (LinearLayout) itemView.findViewById(R.id.pribenex_like_layout);
        mLikesNum = (TextView) itemView.findViewById(R.id.pribenex_like);
        mItemMark = (ImageView) itemView.findViewById(R.id.item_mark);
        // The selection container stays a plain View, so any widget type under pribenex_select is
        // accepted.
        mSelect = itemView.findViewById(R.id.pribenex_select);
        mItenCheck = (ImageView) itemView.findViewById(R.id.item_check);
    }
}
