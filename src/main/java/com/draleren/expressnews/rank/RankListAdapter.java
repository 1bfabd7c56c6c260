/*
 * Drives a RecyclerView showing a ranking: when the rank data holds at least three special items,
 * positions 0 to 2 show the first three, position 3 is a "more" row, and deals follow from
 * position 4; with fewer than three, only deals are shown. Callers pass the rank data with
 * setRankData and the deals with setItems, and only setItems refreshes the list. Row taps go to
 * the listener from setOnRankItemClickListener with the index in the row's own list, not the
 * adapter position.
 */
package com.draleren.expressnews.rank;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.singleproduct.adapter.AwardIcons;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import app.discover.SpItem;

import model.RankData;
import scheme.Scheme;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The more row reports the rank data's scheme; item rows report their index in the deal or
     * special-item list and the bound object.
     */
    public interface OnRankItemClickListener{
        void onMoreClick(Scheme scheme);

        void onItemClick(int position, DealInfo2 dealInfo2);

        void onSpItemClick(int position, SpItem spItem);
    }

    /**
     * One product row, used for both special items and deals; the type given to the constructor
     * decides which parts stay hidden for the holder's whole life.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public FixedAspectRatioImageView picView;
        public ImageView awardIcon;
        public LinearLayout priceLayout;
        public TextView priceText;
        public TextView titleText;
        public TextView storeText;
        public TextView rankText;
        public TextView originalPriceText;

        public ItemViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            picView = itemView.findViewById(ca.com.belvonor.android.R.id.imgPic);
            awardIcon = itemView.findViewById(ca.com.belvonor.android.R.id.imgAward);
            priceLayout = itemView.findViewById(ca.com.belvonor.android.R.id.llPrice);
            priceText = itemView.findViewById(ca.com.belvonor.android.R.id.txtPrice);
            originalPriceText = itemView.findViewById(ca.com.belvonor.android.R.id.txtOriginalPrice);
            titleText = itemView.findViewById(ca.com.belvonor.android.R.id.txtTitle);
            storeText = itemView.findViewById(ca.com.belvonor.android.R.id.txtStore);
            rankText = itemView.findViewById(ca.com.belvonor.android.R.id.txt_rank);

            // Everything starts visible so each type only hides what it does not use: type 0 drops
            // store and rank, TYPE_ITEM drops the price block, and any other value keeps all
            // parts.
            priceLayout.setVisibility(View.VISIBLE);
            storeText.setVisibility(View.VISIBLE);
            rankText.setVisibility(View.VISIBLE);

            if (type == 0) {
                storeText.setVisibility(View.GONE);
                rankText.setVisibility(View.GONE);
            }else if (TYPE_ITEM == type){
                priceLayout.setVisibility(View.GONE);
            }
        }
    }

    static class MoreViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView moreText;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            moreText = itemView.findViewById(R.id.txtMore);
        }
    }

    /**
     * These values are both view-type ids and the type argument of ItemViewHolder, whose check for
     * 0 matches TYPE_SP_ITEM.
     */
    private final static int TYPE_SP_ITEM = 0;
    private final static int TYPE_MORE = 1;
    private final static int TYPE_ITEM = 2;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Starts empty, but setItems may store null, which getItemCount and getItemViewType treat as
     * no deals.
     */
    private List<DealInfo2> items = new ArrayList<>();
    /**
     * Decides whether the four-row special-item block exists; setRankData does not notify, so a
     * change shows only on the next refresh, such as the one in setItems.
     */
    private RankData rankData;

    private OnRankItemClickListener itemClickListener;

    public RankListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<DealInfo2> getItems() {
        return items;
    }

    /**
     * Rows used by the special-item block, three items plus the more row: 4 when shown, else 0,
     * matching the offset in onBindViewHolder.
     */
    public int getSpAreaSize(){
        return getSpList().isEmpty() ? 0 : getSpList().size()+1;
    }

    /**
     * Gives the first three special items only when there are at least three, so two items yield
     * an empty list and the block is all or nothing. The sublist is a view over the rank data's
     * list, not a copy.
     */
    public List<SpItem> getSpList(){
        if (rankData != null && rankData.getSpList() != null && rankData.getSpList().size()>=3) {
            return rankData.getSpList().subList(0,3);
        }else {
            return new ArrayList<>();
        }
    }

    public void setItems(List<DealInfo2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setRankData(RankData rankData) {
        this.rankData = rankData;
    }

    @Override
    public int getItemCount() {
        // Uses the same three-item test as getSpList so counts and view types agree; five special
        // items and ten deals give 4 + 10 = 14 rows.
        int count = 0;
        if (rankData != null && rankData.getSpList() != null && rankData.getSpList().size()>=3) {
            count = count+4;
        }
        if (items != null && items.size() > 0){
            count = count+items.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // start is the first deal position, 4 after the special-item block or else 0; positions
        // out of range, or a null deal list, give -1.
        int start = 0;
        if (rankData != null && rankData.getSpList() != null && rankData.getSpList().size()>=3) {
            if (position < 3) {
                return TYPE_SP_ITEM;
            }else if (position == 3){
                return TYPE_MORE;
            }
            start = 4;
        }
        if (items != null && (position>=start && position < getItemCount())) {
            return TYPE_ITEM;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type){
            case TYPE_SP_ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Special items occupy positions 0 to 2, so the position indexes the special-item
                // list directly.
                SpItem spItem = rankData.getSpList().get(position);
                if (spItem == null) return;
                bindSpItem(itemViewHolder, position, spItem);
                break;
            case TYPE_MORE:
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.moreText.setText(rankData.getNameCn());
                moreViewHolder.itemView.setOnClickListener(this::onMoreClick);
                break;
            case TYPE_ITEM:
                // Removes the four block rows to get the deal index; position 6 becomes deal 2 and
                // is labelled rank 3.
                if (rankData != null && rankData.getSpList() != null && rankData.getSpList().size()>=3) {
                    position = position-4;
                }
                ItemViewHolder holder1 = (ItemViewHolder) holder;
                DealInfo2 dealInfo2 = items.get(position);
                if (dealInfo2 == null) return;
                // Copy of the adjusted position, since the lambda cannot capture the reassigned
                // position.
                int itemPosition = position;
                holder1.itemView.setOnClickListener(v -> onItemClick(itemPosition, dealInfo2, v));
                //价格标题
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(dealInfo2.titlePrefix)) {
                    stringBuilder.append(dealInfo2.titlePrefix);
                    // Append a full-width colon unless the prefix ends in one. For example,
                    // prefix "A", price "$5" and title "B" give "A：$5 B".
                    if (!dealInfo2.titlePrefix.endsWith("：")){
                        stringBuilder.append("：");
                    }
                }
                // A non-empty titleEx replaces the price, and a space is added only when a title
                // follows; titleEx "X", price "$5" and title "B" give "X B", without titleEx "$5
                // B".
                if (!TextUtils.isEmpty(dealInfo2.titleEx)) {
                    stringBuilder.append(dealInfo2.titleEx);
                    if (!TextUtils.isEmpty(dealInfo2.title))
                        stringBuilder.append(" ");
                } else if (!TextUtils.isEmpty(dealInfo2.price)) {
                    stringBuilder.append(dealInfo2.price);
                    if (!TextUtils.isEmpty(dealInfo2.title))
                        stringBuilder.append(" ");
                }
                if (!TextUtils.isEmpty(dealInfo2.title)) {
                    stringBuilder.append(dealInfo2.title);
                }
                holder1.titleText.setText(stringBuilder);
                //商店
                holder1.storeText.setText(dealInfo2.store);
                //商品图片
                String url = ImageUrls.getThumbnailUrl(dealInfo2.imgUrl, 320, 2);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder1.picView, url);
                //排名
                if (position <= 9) {
                    holder1.rankText.setBackgroundResource(ca.com.belvonor.android.R.drawable.ic_sort_a);
                } else {
                    holder1.rankText.setBackgroundResource(ca.com.belvonor.android.R.drawable.ic_sort_b);
                }
                holder1.rankText.setText(String.valueOf(position + 1));
                break;
        }
    }

    /**
     * The View parameter lets this serve as a click-listener method reference.
     */
    private void onMoreClick(View view) {
        itemClickListener.onMoreClick(rankData.getScheme());
    }

    private void onItemClick(int index, DealInfo2 dealInfo2, View view) {
        itemClickListener.onItemClick(index,dealInfo2);
    }

    private void onSpItemClick(int index, SpItem spItem, View view) {
        itemClickListener.onSpItemClick(index,spItem);
    }

    /**
     * Shows a special item's image, award icon, prices and title, and makes a tap report its index
     * 0 to 2.
     */
    private void bindSpItem(ItemViewHolder holder, int position,SpItem spItem) {
        //价格
        holder.priceText.setVisibility(View.VISIBLE);
        //商品图片
        String imgUrl = ImageUrls.getThumbnailUrl(spItem.imgUrl, 300,2);

        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.picView, imgUrl);
        //奖
        AwardIcons.bindAwardIcon(holder.awardIcon, spItem.awards);
        //价格
        if (!TextUtils.isEmpty(spItem.discountPrice)) {
            holder.originalPriceText.setVisibility(View.VISIBLE);
            String priceA = spItem.discountCurrencyType + spItem.discountPrice;
            String priceB = spItem.originalCurrencyType + spItem.originalPrice;
            holder.priceText.setText(priceA);
            holder.originalPriceText.setText(priceB);
            holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //添加删除线
        }else{
            // Without a discount the struck field is hidden and the original price moves into
            // priceText; with neither price, priceText is hidden too.
            holder.originalPriceText.setVisibility(View.GONE);
            if (TextUtils.isEmpty(spItem.originalPrice)) {
                holder.priceText.setVisibility(View.GONE);
            } else {
                String priceB = spItem.originalCurrencyType + spItem.originalPrice;
                holder.priceText.setText(priceB);
            }
        }

        //标题
        holder.titleText.setText(spItem.getDisplayTitle());

        holder.itemView.setOnClickListener(view -> onSpItemClick(position,spItem,view));

    }

    /**
     * Special items and deals share one layout, differing only in the type passed to
     * ItemViewHolder; the more row has its own layout. The default branch handles the -1 from
     * getItemViewType by building a deal row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType){
            case TYPE_SP_ITEM:
                view = inflater.inflate(ca.com.belvonor.android.R.layout.item_rank_list, parent, false);
                holder = new ItemViewHolder(view, 0);
                break;
            case TYPE_MORE:
                view = inflater.inflate(ca.com.belvonor.android.R.layout.item_rank_list_more, parent, false);
                holder = new MoreViewHolder(view);
                break;
            case TYPE_ITEM:
                view = inflater.inflate(ca.com.belvonor.android.R.layout.item_rank_list, parent, false);
                holder = new ItemViewHolder(view, 2);
                break;
            default:
                view = inflater.inflate(ca.com.belvonor.android.R.layout.item_rank_list, parent, false);
                holder = new ItemViewHolder(view, 2);
        }
        return holder;
    }

    /**
     * Only one listener is kept; a new call replaces the old one.
     */
    public void setOnRankItemClickListener(OnRankItemClickListener listener){
        itemClickListener = listener;
    }

}
