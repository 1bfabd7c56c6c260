/*
 * Holds direct references to every view of one product card, so adapters can fill the card without
 * repeated lookups. The Context constructor inflates singleproduct_recycler_item against the
 * parent without attaching it and hands the view to the View constructor, which looks up each view
 * by id. The fields are public and are set directly by adapters such as
 * SingleProductSubjectsAdapter, which toggles itemLayout, discountView, viewNumView and the price
 * views.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.TimeDownView;
import com.mb.library.ui.widget.layout.WrapParentLayout;

public class SingleProductListViewHolder extends RecyclerView.ViewHolder {
    /**
     * Root of the card. SingleProductSubjectsAdapter hides it when a node has no product and
     * attaches the card's click listener to it.
     */
    public View itemLayout;
    public ImageView awardImage;
    public RoundedImageView productImage;

    public TextView statusView; //商品状态描述

    public TextView rankView; //热榜位置
    public LinearLayout msgLayout;

    /**
     * Shown only beside a discounted price in SingleProductSubjectsAdapter, with the original
     * price in it.
     */
    public StrikeThroughTextView listPriceView; //原价
    public TextView priceView; //现价

    public TextView downPercentView; //折扣百分之几
    public LinearLayout titleLayout;
    public TextView descriptionView; //标题
    public TextView storeView;//专柜名字
    public WrapParentLayout otherLayout;//优惠信息&浏览量
    public TextView discountView; //优惠信息
    public TextView viewNumView; //最新/最热浏览量
    public TextView timeView; //时间
    public TimeDownView countdownView;//倒计时

    public LinearLayout userLayout;//用户
    public CircleImageView userIcon;//用户头像
    public TextView userNameView;//用户名字

    public ImageView selectIndicator;//选中指示器
    public View trendingLayout;//上涨信息
    public TextView storeTagView;//标签
    public View upLayout;
    public TextView upValueView;

    /**
     * With attachToRoot false, inflate takes layout params from parent but does not add the view
     * to it, leaving that to RecyclerView.
     */
    public SingleProductListViewHolder(Context context, ViewGroup parent){
        this(LayoutInflater.from(context).inflate(R.layout.singleproduct_recycler_item, parent, false));
    }

    /**
     * Each lookup returns null when the given view lacks that id, so a view from another layout
     * leaves those fields null.
     */
    public SingleProductListViewHolder(View itemView) {
        super(itemView);

        itemLayout = itemView.findViewById(R.id.singleproduct_item_layout);
        awardImage = itemView.findViewById(R.id.imgAward);
        productImage = itemView.findViewById(R.id.singleproduct_img);
        statusView = itemView.findViewById(R.id.single_product_status);
        rankView = itemView.findViewById(R.id.txt_rank);

        msgLayout = itemView.findViewById(R.id.ll_msg);
        listPriceView = itemView.findViewById(R.id.item_list_price);
        priceView = itemView.findViewById(R.id.singleproduct_price);
        downPercentView = itemView.findViewById(R.id.txt_down_persent);
        titleLayout = itemView.findViewById(R.id.ll_title);
        descriptionView = itemView.findViewById(R.id.singleproduct_description);
        storeView = itemView.findViewById(R.id.singleproduct_store);
        otherLayout = itemView.findViewById(R.id.ll_other);
        discountView = itemView.findViewById(R.id.item_discount_desc);
        viewNumView = itemView.findViewById(R.id.singleproduct_view_num_time);
        timeView = itemView.findViewById(R.id.txt_time);
        countdownView = itemView.findViewById(R.id.txt_time_down);

        userLayout = itemView.findViewById(R.id.ll_user);
        userIcon = itemView.findViewById(R.id.user_icon);
        userNameView = itemView.findViewById(R.id.user_name);

        selectIndicator = itemView.findViewById(R.id.select_indicator);
        trendingLayout = itemView.findViewById(R.id.layout_trending_info);
        storeTagView = itemView.findViewById(R.id.tv_store);

        upLayout = itemView.findViewById(R.id.layout_up_info);
        upValueView = itemView.findViewById(R.id.item_up_value);
    }
}
