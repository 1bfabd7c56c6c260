/*
 * Binds RankItem rows into the rank list. bindItemViewHolder fills each recycled RankViewHolder
 * from the item at its position, and the rank number shown is that position plus one. Row taps are
 * forwarded to the listener set on the base adapter, and the last row also shows a blank spacer
 * view.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import disclosurerank.RankItem;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

public class DisclosureRankAdapter extends BaseRecyclerAdapter<RankItem> {

    /**
     * Shared by every avatar load: the account avatar stands in as placeholder, error and fallback
     * image, with a center crop.
     */
    private RequestOptions options;

    public DisclosureRankAdapter(Activity context, ArrayList<RankItem> items) {
        super(context, items);

        options = ((RequestOptions) new RequestOptions().placeholder(R.drawable.account_avatar)
                .error(R.drawable.account_avatar)
                .fallback(R.drawable.account_avatar))
                .transform(new CenterCrop());
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.disclosure_rank_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new RankViewHolder(view);
    }

    private void dispatchItemClick(final int position, View view) {
        if (onItemClickListener != null) {
            // The listener gets null parent and view, and the position serves as both position and
            // id.
            onItemClickListener.onItemClick(null, null, position, position);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        RankViewHolder viewHolder = (RankViewHolder) holder;
        RankItem entity = items.get(position);

        // The star icon is set both ways on every bind, because recycled holders may carry the
        // previous row's state.
        if ("star".equals(entity.type)) {
            viewHolder.starIcon.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.starIcon.setVisibility(View.GONE);
        }
        // Ranks 1 to 9 get a leading space so they line up with two-digit ranks. For example,
        // position 0 shows " 1" and position 9 shows "10".
        if (position >= 9) {
            viewHolder.rankText.setText(String.valueOf(position + 1));
        }
        else {
            viewHolder.rankText.setText(" " + String.valueOf(position + 1));
        }

        String url = null;
        if (entity.user != null) {
            viewHolder.nameText.setText(entity.user.getName());
            url = ImageUrls.getCroppedUrl(entity.user.getAvatar(), 240, 1);
        }
        else {
            viewHolder.nameText.setText("");
        }
        // With no user, url stays null, so Glide shows the fallback avatar instead of the old
        // image from the recycled holder.
        GlideImageLoader.loadIntoContextWithRequest(context, viewHolder.avatarView, url, options);
        viewHolder.disclosureCountText.setText(entity.disclosure);
        // The same url variable is reused to build the card text, shown as "$" followed by
        // entity.card.
        url = "$" + entity.card;
        viewHolder.cardText.setText(url);
        viewHolder.goldText.setText(entity.gold);
        // The white background is reset on each bind so recycled rows do not keep an earlier
        // color.
        viewHolder.itemContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        viewHolder.itemContainer.setOnClickListener(v -> dispatchItemClick(position, v));
        // The spacer appears only under the final row, adding bottom space after the list.
        if (items != null && position == items.size() - 1) {
            viewHolder.blankView.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.blankView.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up each row's views once per inflated layout, so binding does not repeat findViewById.
     */
    static class RankViewHolder extends RecyclerView.ViewHolder {

        private View itemContainer;
        private TextView rankText;
        private ImageView starIcon;
        private ImageView avatarView;
        private TextView nameText;
        private TextView disclosureCountText;
        private TextView cardText;
        private TextView goldText;
        private View blankView;
        public View itemView;
        public RankViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemContainer = itemView.findViewById(R.id.user_item);
            rankText = (TextView)itemView.findViewById(R.id.user_top);
            starIcon = (ImageView)itemView.findViewById(R.id.user_icon_start);
            avatarView = (ImageView)itemView.findViewById(R.id.user_icon);
            nameText = (TextView)itemView.findViewById(R.id.user_name);
            disclosureCountText = (TextView)itemView.findViewById(R.id.disclosure_count);
            cardText = (TextView)itemView.findViewById(R.id.disclosure_card);
            goldText = (TextView)itemView.findViewById(R.id.disclosure_gold);
            blankView = itemView.findViewById(R.id.disclosure_blank);
        }
    }

}
