/*
 * Lays out a horizontal strip of recommended dishes followed by one extra footer cell, all bound
 * into the same RecommendViewHolder layout. Position decides the role: indices below items.size()
 * show a dish image, name and like count, and the last index is the footer. The footer's look
 * depends on the number of dishes. With two or more it is a plain "more" tile; with one or none it
 * becomes a wider tile showing the RewardInfo given to setData. Both kinds of cell report taps
 * through the same OnItemClickListener.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DishImageItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.RewardInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mb.library.app.App;
import com.mb.library.utils.ScreenUtils;

import java.util.ArrayList;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import display.DensityUtils;

public class BusinessRecommendAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<DishImageItem> items = new ArrayList<>();
    private listener.OnItemClickListener listener;
    private com.bumptech.glide.request.RequestOptions requestOptions;
    /**
     * Read only when the footer is drawn with at most one dish; otherwise ignored.
     */
    private RewardInfo rewards;

    public BusinessRecommendAdapter(Context context) {
        this.context = context;
        this.requestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(ScreenUtils.dpToPx(context, 4.0F)));
    }

    public void setOnDmItemClickListener(listener.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<DishImageItem> items, RewardInfo rewards) {
        this.items = items;
        this.rewards = rewards;
    }

    /**
     * 返回数据项目的数量。
     *
     * @return item数量
     */
    @Override
    public int getItemCount() {
        // The +1 is the footer, so the count is never below 1: an empty list gives a single footer
        // cell at position 0.
        return (items != null ? items.size() : 0) + 1;
    }

    /**
     * 绑定RecyclerView项与我们的数据。
     *
     * @param holder 显示的ViewHolder
     * @param position Item的位置
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
            // Base spacing is 5dp: outer edges get 15dp (padding * 3), inner gaps get 5dp, and
            // every cell gets 10dp below. When only the footer is present, position 0 is also the
            // last index and the first branch wins, giving 15dp on the left and 5dp on the right.
            int padding = DensityUtils.dpToPx(5.0F);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.rootLayout.getLayoutParams();
            if (position == 0) {
                params.setMargins(padding * 3, 0, padding, padding * 2);
            } else if (position == getItemCount() - 1) {
                params.setMargins(padding, 0, padding * 3, padding * 2);
            } else {
                params.setMargins(padding, 0, padding, padding * 2);
            }
            boolean more = false;
            // With two or more dishes every cell is a fixed 120dp wide. Otherwise each cell is
            // half of the screen width minus 40dp, e.g. a 1080px screen at 3x density gives (1080
            // - 120) / 2 = 480px, and more is set to true.
            if (items.size() > 1) {
                params.width = DensityUtils.dpToPx(120.0F);
            } else {
                params.width = (App.screenWidth - DensityUtils.dpToPx(40.0F)) / 2;
                more = true;
            }
            if (position == getItemCount() - 1) {
                if (!more) {
                    viewHolder.imageView.setImageResource(R.drawable.recommend_more);
                    viewHolder.likeLayout.setVisibility(View.GONE);
                    viewHolder.titleView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.imageView.setImageResource(R.drawable.pic_recommend_one);
                    viewHolder.likeLayout.setVisibility(View.GONE);
                    // Reward text appears only when at least one reward is present, and parts
                    // after the first are joined with " + ". For example, score 50, gold 0 and
                    // card "10" give 赢 50积分 + 10礼卡. With no reward the title is INVISIBLE, so the
                    // cell keeps its height.
                    if (rewards != null && (rewards.score > 0 || rewards.gold > 0 || !TextUtils.isEmpty(rewards.card))) {
                        viewHolder.titleView.setVisibility(View.VISIBLE);
                        viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.dm_main));
                        viewHolder.titleView.setTextSize(12f);
                        StringBuilder sb = new StringBuilder();
                        sb.append("赢");
                        boolean hasReward = false;
                        if (rewards.score > 0) {
                            sb.append(" ");
                            sb.append(rewards.score);
                            sb.append("积分");
                            hasReward = true;
                        }
                        if (rewards.gold > 0) {
                            sb.append(hasReward ? " + " : " ");
                            sb.append(rewards.gold);
                            sb.append("金币");
                            hasReward = true;
                        }
                        if (!TextUtils.isEmpty(rewards.card)) {
                            sb.append(hasReward ? " + " : " ");
                            sb.append(rewards.card);
                            sb.append("礼卡");
                        }
                        viewHolder.titleView.setText(sb.toString());
                    }else{
                        viewHolder.titleView.setVisibility(View.INVISIBLE);
                    }
                }
                // The footer reports position items.size(), one past the last dish, so the
                // listener can tell it apart by index alone.
                viewHolder.rootLayout.setOnClickListener(v -> onFooterClick(position, v));
            } else {
                DishImageItem item = items.get(position);
                String imgUrl = ImageUrls.getScaledUrlCropped(item.firstImgUrl, 300,300,3,true);
                GlideImageLoader.loadIntoContextWithRequest(context, viewHolder.imageView, imgUrl, requestOptions);
                viewHolder.rootLayout.setOnClickListener(v -> onItemClick(position, v));

                viewHolder.titleView.setVisibility(View.VISIBLE);
                // Colour and size are set again because the footer changes them and holders are
                // reused across both roles.
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
                viewHolder.titleView.setTextSize(14f);
                viewHolder.titleView.setText(item.name);

                // Counts below 10 hide the like row, and counts above 9999 are capped, e.g. 12345
                // shows 9999+人推荐.
                if (item.likeNum >= 10) {
                    viewHolder.likeLayout.setVisibility(View.VISIBLE);
                    String likeNumStr = String.valueOf(item.likeNum);
                    if (item.likeNum > 9999) {
                        likeNumStr = "9999+";
                    }
                    viewHolder.likeNumView.setText(String.format("%s人推荐", likeNumStr));
                } else {
                    viewHolder.likeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 为RecyclerView创建新的ViewHolder。
     *
     * @param viewGroup ViewHolder将填充到的ViewGroup
     * @param viewType View类型
     *
     * @return 视图持有者。
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(getItemLayoutId(), viewGroup, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    private int getItemLayoutId() {
        return R.layout.business_recommend_item;
    }

    /**
     * Both click handlers forward the adapter position unchanged; the view argument is unused.
     */
    private void onItemClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private void onFooterClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout rootLayout;
        final ImageView imageView;
        final TextView titleView;
        final View likeLayout;
        final TextView likeNumView;

        RecommendViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.item_layout);
            imageView = view.findViewById(R.id.item_icon);
            titleView = view.findViewById(R.id.text_title);
            likeLayout = view.findViewById(R.id.layout_like);
            likeNumView = view.findViewById(R.id.text_like_num);
        }
    }

}
