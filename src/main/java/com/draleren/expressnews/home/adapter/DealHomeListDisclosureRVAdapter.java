/*
 * Renders DmAdGroupItem entries as disclosure cards sized from the screen width, through the
 * BaseRecyclerAdapter hooks getItemLayoutId, createItemViewHolder and bindItemViewHolder. An entry
 * whose type is "disclosure_all" becomes a fixed-size "view all" block that opens
 * DisclosureMainActivity. Any other entry is drawn from its disclosureView, with image, author,
 * tag, title, price and a pre-notice label. Every row uses the same layout, and each bind shows
 * one of the two blocks and hides the other. onBindViewHolder wraps the bind so that any exception
 * is printed and sent to CrashReporter instead of escaping.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureMainActivity;

import app.image.GlideImageLoader;
import app.image.ImageUrls;
import crash.CrashReporter;
import app.disclosure.DisclosureInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem;

import java.util.ArrayList;

public class DealHomeListDisclosureRVAdapter extends BaseRecyclerAdapter<DmAdGroupItem> {
    /**
     * Read once in the constructor; all card widths are fractions of it.
     */
    private final int screenWidth;

    private final Context mContext;

    public DealHomeListDisclosureRVAdapter(Context context, ArrayList<DmAdGroupItem> data) {
        super(context, data);
        mContext = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Passes nulls for the first two arguments and the position for both the position and the id.
     */
    private void onItemClick(int position, View v) {
        if( null != onItemClickListener) {
            onItemClickListener.onItemClick(null,null,position,position);
        }
    }

    @Override
    public int getItemCount() {
        // Null items give zero rows.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new DisclosureViewHolder(mContext, view);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.home_deal_list_child_item_disclosure_layout;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        DisclosureViewHolder viewHolder = (DisclosureViewHolder) holder;

        try {
            DisclosureInfo disclosureInfo;
            // A "view all" entry has no disclosure data, so a fresh empty DisclosureInfo is used
            // to let the shared styling code run before the block is chosen.
            if ("disclosure_all".equals(items.get(position).type))
                disclosureInfo = new DisclosureInfo();
            else
                disclosureInfo = items.get(position).disclosureView;

            // A normal entry without a disclosureView is skipped, leaving the recycled view as it
            // was.
            if (disclosureInfo == null) return;

            // Only one of the two title views is visible at a time, and the expired one carries
            // the strike-through set up in the holder. Colors are set in both branches because
            // holders are recycled.
            if(disclosureInfo.isExpired.equalsIgnoreCase("true")) {
                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.expiredTitleView.setVisibility(View.VISIBLE);
                viewHolder.expiredTitleView.setTextColor(mContext.getResources().getColor(R.color.list_9c9c9c));
                viewHolder.titleExView.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
                viewHolder.userNameView.setTextColor(mContext.getResources().getColor(R.color.pribenex_line_c8c7cc));
            } else {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.expiredTitleView.setVisibility(View.GONE);
                viewHolder.titleExView.setTextColor(mContext.getResources().getColor(R.color.color_red_de2c2c));
                viewHolder.userNameView.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }

            // Padding is cleared on every bind so both blocks start from zero before their sizes
            // are applied.
            viewHolder.pribenexLayout.setPadding(0,0,0,0);
            viewHolder.itemLayout.setPadding(0,0,0,0);

            if ("disclosure_all".equals(items.get(position).type)) {
                viewHolder.itemLayout.setVisibility(View.GONE);
                viewHolder.allLayout.setVisibility(View.VISIBLE);

                // Worked example, if dpToPx gives 3 px per dp on a 1080 px wide screen: itemWidth
                // is 30 px and itemPadding 12 px. allWidth is 1080 / 3.2 + 30 = 367.5, and
                // allHeight is 367 + 270 = 637 px.
                int itemWidth = ScreenUtils.dpToPx(mContext,10.0F);
                int itemPadding = ScreenUtils.dpToPx(mContext,4.0F);
                double allWidth = this.screenWidth / 3.2 + itemWidth;
                int allHeight = (int) allWidth + ScreenUtils.dpToPx(mContext,90.0F);

                ViewGroup.MarginLayoutParams layoutParam = new LinearLayout.LayoutParams((int) allWidth, allHeight);
                // itemWidth doubles as the top and bottom margin here, with itemPadding on the
                // sides.
                layoutParam.setMargins(itemPadding, itemWidth, itemPadding, itemWidth);
                viewHolder.allLayout.setLayoutParams(layoutParam);

                // 文字块的宽度和moonshowLayout的宽度一致
                LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams((int) allWidth , LinearLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.pribenexLayout.setLayoutParams(layoutParam2);
                // The "view all" block needs no image or text, so binding stops here.
                return;
            } else {
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
                viewHolder.allLayout.setVisibility(View.GONE);

                // The listener is attached only if one is set at bind time, so setting it later
                // affects only cards bound afterwards.
                if (null != onItemClickListener) {
                    viewHolder.itemLayout.setOnClickListener(v  -> onItemClick(position,v));
                }
                viewHolder.itemLayout.setBackgroundResource(R.color.white);
                // With 3 px per dp on a 1080 px screen, itemPadding is 45 px and imageWidth is
                // 337.5, so the card is 337 px wide.
                int itemPadding = ScreenUtils.dpToPx(mContext,15.0F);
                double imageWidth = this.screenWidth / 3.2;
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams((int) imageWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The first card also gets a leading margin, so its text block is 337 + 90 = 427
                // px wide. Later cards have only a trailing margin and get 337 + 45 = 382 px.
                if (position == 0) {
                    layoutParam.setMargins(itemPadding, 0, itemPadding, 0);
                    layoutParam2.width = (int)imageWidth + itemPadding *2;
                } else {
                    layoutParam.setMargins(0, 0, itemPadding, 0);
                    layoutParam2.width = (int) imageWidth + itemPadding;
                }
                viewHolder.itemLayout.setLayoutParams(layoutParam);
                viewHolder.pribenexLayout.setLayoutParams(layoutParam2);
            }



            String url = disclosureInfo.imgUrl;
            int width = 480;
            // Requests a 480 px wide thumbnail for the card image.
            url = ImageUrls.getThumbnailUrl(url, width, 2);
            GlideImageLoader.loadIntoContext(
                    mContext,
                    R.drawable.image_placeholder_f6f5f4,
                    viewHolder.imageView,
                    url
            );

            // The name is cleared when there is no author, so a recycled view doesn't keep the
            // previous one.
            if (disclosureInfo.author != null)
                viewHolder.userNameView.setText(disclosureInfo.author.getName());
            else
                viewHolder.userNameView.setText("");

            // Only the "cherrypick" grade shows the tag, with a fixed label on the
            // disclosure_recomm background.
            if (TextUtils.equals(disclosureInfo.grade, "cherrypick")) {
                viewHolder.tagView.setVisibility(View.VISIBLE);
                viewHolder.tagView.setBackgroundColor(mContext.getResources().getColor(R.color.disclosure_recomm));
                viewHolder.tagView.setText("精选");
            } else {
                viewHolder.tagView.setVisibility(View.GONE);
            }
            // The expired prefix goes into both title views, since either may be the visible one.
            String title = disclosureInfo.title;
            if(disclosureInfo.isExpired.equalsIgnoreCase("true")) {
                title = "[已过期] " + disclosureInfo.title;
            }
            viewHolder.titleView.setText(title);
            viewHolder.expiredTitleView.setText(title);

            // 默认先隐藏
            viewHolder.titleExView.setVisibility(View.GONE);
            // titleEx wins over price, and with neither set both lines stay hidden. With a price,
            // any listPrice is shown in priceView padded by one space on each side.
            viewHolder.priceView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(disclosureInfo.titleEx)) {
                viewHolder.titleExView.setVisibility(View.VISIBLE);
                viewHolder.titleExView.setText(disclosureInfo.titleEx);
            } else if (!TextUtils.isEmpty(disclosureInfo.price)) {
                viewHolder.titleExView.setVisibility(View.VISIBLE);
                viewHolder.priceView.setVisibility(View.VISIBLE);
                viewHolder.titleExView.setText(disclosureInfo.price);
                String strPrice = "";
                if (!TextUtils.isEmpty(disclosureInfo.listPrice)) {
                    strPrice = " " + disclosureInfo.listPrice + " ";
                }
                viewHolder.priceView.setText(strPrice);
            }

            // 即将发布标签
            if (disclosureInfo.isPreNotice()) {
                // Visibility is set in both branches because holders are recycled.
                viewHolder.prenoticeLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.prenoticeLabel.setVisibility(View.GONE);
            }


        } catch (Resources.NotFoundException | NumberFormatException e) {
            // Only these two exception types are swallowed here; any other escapes to
            // onBindViewHolder, which also reports it.
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            this.bindItemViewHolder(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
            // Catches everything thrown while binding, so one bad entry leaves its row partly
            // bound instead of ending the list.
            CrashReporter.report(e);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Looks up every card view and "view all" view once per inflated layout, and sets the expired
     * title's strike-through style.
     */
    static class DisclosureViewHolder extends RecyclerView.ViewHolder {
        private final StrikeThroughTextView priceView;
        private final TextView titleView;
        private final TextView expiredTitleView;
        private final View prenoticeLabel;
        private final TextView titleExView;
        private final TextView userNameView;
        private final TextView tagView;
        private final RoundedImageView imageView;
        private final RelativeLayout allLayout;
        private final LinearLayout itemLayout;
        /**
         * Public field assigned the same view that is passed to the superclass constructor.
         */
        public View itemView;
        private final LinearLayout pribenexLayout;

        public DisclosureViewHolder(final Context context, View itemView) {
            super(itemView);
            this.itemView = itemView;

            this.pribenexLayout = itemView.findViewById(R.id.pribenex_layout);
            // item
            itemLayout = this.itemView.findViewById(R.id.item_view);
            userNameView = (TextView) this.itemView.findViewById(R.id.user_name);

            imageView = (RoundedImageView) this.itemView.findViewById(R.id.disclosure_img);
            tagView = (TextView) this.itemView.findViewById(R.id.item_tag_info);
            titleView = (TextView) this.itemView.findViewById(R.id.disclosure_title);

            expiredTitleView = (TextView) this.itemView.findViewById(R.id.disclosure_expired_title);
            prenoticeLabel = this.itemView.findViewById(R.id.label_prenotice);
            // The strike-through flag is added to the expired title's paint once here, so binds
            // only change its text, color and visibility.
            Paint paint = expiredTitleView.getPaint();
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            paint.setColor(this.itemView.getContext().getResources().getColor(R.color.color_b3b3b3));

            titleExView = (TextView) this.itemView.findViewById(R.id.disclosure_titleex);
            priceView = (StrikeThroughTextView) this.itemView.findViewById(R.id.item_list_price);

            // all block
            allLayout = this.itemView.findViewById(R.id.pribenex_all_layout);
            // The "view all" click is wired once at creation and opens DisclosureMainActivity from
            // the constructor's context, apart from the adapter's item listener.
            allLayout.setOnClickListener(v->{
                startDisclosureActivity(context,v);
            });

        }

        private static void startDisclosureActivity(Context context, View v){
            Intent intent = new Intent(context, DisclosureMainActivity.class);
            context.startActivity(intent);
        }
    }
}
