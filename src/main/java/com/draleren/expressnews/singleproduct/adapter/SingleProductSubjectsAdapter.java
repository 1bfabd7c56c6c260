/*
 * Binds a flat list of SubjectNode entries in which dataType 1 nodes are subject headers and
 * dataType 2 nodes are products, as one sub-adapter of a vlayout list. getItemViewType maps these
 * to view types 31 and 32, onCreateViewHolder builds a TitleViewHolder2 or a
 * SingleProductListViewHolder, and onBindViewHolder fills headers itself and sends products to
 * bindProductItem. Two fields carry state from one bind to the next: oddRow, reset by each header,
 * fixes how the following products pair into two-column rows, and showDiscount makes the next
 * product show its discount line after its partner needed one. Results therefore depend on the
 * order in which rows are bound.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.slideback.NestedScrollableHost;
import com.draleren.expressnews.more.set.AppSettings;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import com.mb.library.utils.time.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

import app.discover.SpItem;
import app.discover.SubjectInfo;
import app.discover.SubjectNode;
import app.discover.SubjectPost;

public class SingleProductSubjectsAdapter extends BaseSubAdapter<SubjectNode> {

    /**
     * Selects the extra line under a product: "hot" shows the interest count, "new" shows the
     * publish time, and anything else hides it.
     */
    private String sortType = "";
    private boolean showAll = false;
    /**
     * Parity of the last bound header's position; products after it use this to find their row
     * partner.
     */
    boolean oddRow = true;
    /**
     * Set when a product shows its discount line, so that the next bound product shows its own
     * line too; that bind then clears it.
     */
    boolean showDiscount = false;

    private final LayoutInflater inflater;
    /**
     * Interest-count threshold, read once from AppSettings at construction; a count must exceed it
     * to be shown.
     */
    private final int minViewNum;

    public SingleProductSubjectsAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        inflater = LayoutInflater.from(context);
        minViewNum = AppSettings.getInterestNumShowThreshold(context);
    }

    /**
     * Turns an adapter position into a product-only index by subtracting the headers (dataType 1)
     * that come before it. Example: types 1,2,2,1,2 and position 4 give 4 - 2 = 2. With no data,
     * the position comes back unchanged.
     */
    public int productPositionOf(int afterAllPosition) {
        int beforePosition = afterAllPosition;
        if (data != null) {
            beforePosition = 0;
            for (int i = 0; i < afterAllPosition; i++) {
                if (1 == data.get(i).getDataType()) {
                    beforePosition++;
                }
            }
            beforePosition = afterAllPosition - beforePosition;
        }
        return beforePosition;
    }

    /**
     * Header holder. Its constructor sets up a horizontal product strip once, spaced by
     * SubjectPribeNexSpDecoration and backed by an empty SubjectDetailPribeNexSpAdapter that
     * onBindViewHolder fills from the node's posts; the NestedScrollableHost is set to horizontal
     * to match the strip.
     */
    class TitleViewHolder2 extends RecyclerView.ViewHolder {
        View gapView;
        TextView titleView;
        TextView spNumView;
        TextView descView;
        LinearLayout detailLayout;
        LinearLayout titleLayout;
        NestedScrollableHost scrollHost;

        RecyclerView productList;

        public TitleViewHolder2(View itemView) {
            super(itemView);
            gapView = itemView.findViewById(R.id.view_gap);
            gapView.setBackgroundColor(Color.WHITE);

            titleView = itemView.findViewById(R.id.item_text);
            spNumView = itemView.findViewById(R.id.txtSpNum);
            descView = itemView.findViewById(R.id.txt_decripe);

            detailLayout = itemView.findViewById(R.id.relate_sp_detail_layout);

            titleLayout = (LinearLayout) itemView.findViewById(R.id.layout_title);

            scrollHost = itemView.findViewById(R.id.nestedScroll);
            scrollHost.setDefaultOrientation(LinearLayout.HORIZONTAL);

            productList = (RecyclerView) itemView.findViewById(R.id.relate_sbc_rc_view);
            productList.setPadding(0, 0, 0, 0);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            int pad10Px = context.getResources().getDimensionPixelSize(R.dimen.pad10);
            SubjectPribeNexSpDecoration itemDecoration = new SubjectPribeNexSpDecoration(pad10Px);

            productList.setLayoutManager(linearLayoutManager);
            productList.addItemDecoration(itemDecoration);

            SubjectDetailPribeNexSpAdapter adapter = new SubjectDetailPribeNexSpAdapter(context, new ArrayList<>());
            productList.setAdapter(adapter);
        }
    }

    /**
     * Integer division drops the remainder: 25000 gives "2万+", while 9999 stays "9999".
     */
    private String formatViewCount(int viewNum) {
        if (viewNum >= 10000) {
            return viewNum / 10000 + "万+";
        }
        return String.valueOf(viewNum);
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * Type 31 is a header and 32 a product; other data types and null data fall back to the base
     * class.
     */
    @Override
    public int getItemViewType(int position) {
        if (data != null) {
            SubjectNode node = data.get(position);
            if (node.getDataType() == 1) return 31;
            else if (node.getDataType() == 2) return 32;
        }
        return super.getItemViewType(position);
    }

    public void bindProductItem(RecyclerView.ViewHolder viewHolder, int position) {
        SingleProductListViewHolder holder2 = (SingleProductListViewHolder) viewHolder;

        SpItem item = data.get(position).getSpDetail();
        if (item != null) {
            AwardIcons.bindAwardIcon(holder2.awardImage, item.awards);

            holder2.itemLayout.setVisibility(View.VISIBLE);
            //优惠信息 显示
            holder2.discountView.setVisibility(View.GONE);


            // The previous cell's pair needed a discount line, so this cell shows one as well,
            // even when its text is empty, and then clears the flag.
            if (showDiscount) {
                //前一个有优惠 时，本行不再显示优惠信息
                holder2.discountView.setVisibility(View.VISIBLE);
                showDiscount = false;
            } else {
                // Decides the pairing. When isGroupCountSingle is "true", or is unset and the last
                // header sat at an odd position, an even position pairs with the next item and an
                // odd one with the previous; otherwise the reverse applies. Example: a header at 3
                // makes oddRow true, so products at 4 and 5 pair up; a header at 0 makes it false,
                // so 1 pairs with 2.
                if ("true".equals(item.isGroupCountSingle)||(TextUtils.isEmpty(item.isGroupCountSingle)&&oddRow)) {
                    //当前单行
                    SpItem other = null;
                    if (position % 2 == 0) {
                        if (data.size() > position + 1 && data.get(position + 1) != null) {
                            SubjectNode toShowNode = data.get(position + 1);
                            other = toShowNode.getSpDetail();
                        }
                    } else {
                        if (position - 1 > 0 && data.size() > position - 1) {
                            SubjectNode toShowNode = data.get(position - 1);
                            other = toShowNode.getSpDetail();
                        }
                    }
                    // The line shows when either cell of the pair has discount text, and
                    // showDiscount then makes the next bound cell follow.
                    if (TextUtils.isEmpty(item.discountDescCn)&&(other==null||TextUtils.isEmpty(other.discountDescCn))) {
                        holder2.discountView.setVisibility(View.GONE);
                        showDiscount = false;
                    } else {
                        showDiscount = true;
                        holder2.discountView.setVisibility(View.VISIBLE);
                    }
                } else {
                    //当前双行
                    SpItem other = null;
                    if (position % 2 == 0) {
                        if (position - 1 > 0 && data.size() > position - 1) {
                            SubjectNode toShowNode = data.get(position - 1);
                            other = toShowNode.getSpDetail();
                        }
                    } else {
                        if (data.size() > position + 1 && data.get(position + 1) != null) {
                            SubjectNode toShowNode = data.get(position + 1);
                            other = toShowNode.getSpDetail();
                        }
                    }
                    if ( TextUtils.isEmpty(item.discountDescCn)&&(other==null|| TextUtils.isEmpty(other.discountDescCn))) {
                        showDiscount = false;
                        holder2.discountView.setVisibility(View.GONE);
                    } else {
                        showDiscount = true;
                        holder2.discountView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Stores the parity used on the first bind, so later rebinds pair the item the same
            // way even after another header has changed oddRow.
            if(TextUtils.isEmpty(item.isGroupCountSingle)){
                item.isGroupCountSingle=""+oddRow;
            }

            holder2.discountView.setText(item.discountDescCn);

            // Thumbnail URL for the product image, loaded with a placeholder drawable while it
            // downloads.
            String imgUrl = ImageUrls.getThumbnailUrl(item.imgUrl, 480, 2);
            GlideImageLoader.loadIntoContext(context, R.drawable.image_placeholder_f6f5f4, holder2.productImage, imgUrl);

            holder2.statusView.setVisibility(View.GONE);

            String listPrice = item.originalPrice;

            // Without a discount price, the current-price view shows the original price and the
            // struck-through view hides. With one, the discount price is current and the original,
            // if present, is struck through. Example: discount "15" and original "20", both with
            // currency "$", show "$15" over "$20".
            if (TextUtils.isEmpty(item.discountPrice)) {
                holder2.listPriceView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(listPrice)) {
                    holder2.priceView.setVisibility(View.VISIBLE);
                    holder2.priceView.setText(item.originalCurrencyType + listPrice);
                } else {
                    holder2.priceView.setVisibility(View.GONE);
                }
            } else {
                holder2.priceView.setVisibility(View.VISIBLE);
                holder2.priceView.setText(item.discountCurrencyType + item.discountPrice);
                if (!TextUtils.isEmpty(listPrice)) {
                    holder2.listPriceView.setVisibility(View.VISIBLE);
                    holder2.listPriceView.setText(item.originalCurrencyType + listPrice);
                } else {
                    holder2.listPriceView.setVisibility(View.GONE);
                }
            }

            holder2.descriptionView.setText(item.getDisplayTitle());
            holder2.storeView.setText(item.storeName);

            // Captures this bind's position and item; clicks go to onProductClicked.
            holder2.itemLayout.setOnClickListener(view -> {
                onProductClicked(position, item, view);
            });

            // Example: with sortType "hot" and a threshold of 100, a count of 25000 shows
            // "2万+人感兴趣", while a count of exactly 100 hides the line.
            if (TextUtils.equals(sortType, "hot")) {
                if (item.viewNum > minViewNum) {
                    holder2.viewNumView.setVisibility(View.VISIBLE);

                    String num = formatViewCount(item.viewNum);

                    String text = num + "人感兴趣";
                    holder2.viewNumView.setText(text);
                } else {
                    holder2.viewNumView.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(sortType, "new")) {
                holder2.viewNumView.setVisibility(View.VISIBLE);
                DateTimeUtil.showPublishedTime(holder2.viewNumView, item.publishedTime, context);
            } else {
                holder2.viewNumView.setVisibility(View.GONE);
            }
        } else {
            holder2.itemLayout.setVisibility(View.GONE);
        }
    }


    @Override
    @SuppressLint("DefaultLocale")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 31) {
            // Recomputed on every header bind; products bound afterward read it when they have no
            // stored pairing.
            oddRow=position%2!=0;
            TitleViewHolder2 viewHolder = (TitleViewHolder2) holder;
            SubjectNode node = data.get(position);
            SubjectInfo subjectInfo = node.getSubjectInfo();

            viewHolder.titleView.setText(subjectInfo.getTitle());
            // The count is formatted with the default locale, which the lint suppression on this
            // method allows.
            viewHolder.spNumView.setText(String.format("共%d个商品", subjectInfo.getSpNum()));
            String desc = subjectInfo.getDescription();

            if (!TextUtils.isEmpty(desc)) {
                viewHolder.descView.setText(desc);
                viewHolder.descView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.descView.setVisibility(View.GONE);
            }

            ArrayList<SubjectPost> subjectPosts = data.get(position).getSubjectPosts();

            // With posts, the product strip shows and the title block hides; without posts, the
            // whole detail block hides.
            if (subjectPosts != null && subjectPosts.size() > 0) {

                viewHolder.detailLayout.setVisibility(View.VISIBLE);

                viewHolder.titleLayout.setVisibility(View.GONE);


                SubjectDetailPribeNexSpAdapter adapter = (SubjectDetailPribeNexSpAdapter) viewHolder.productList.getAdapter();

                if (adapter != null) {
                    adapter.setItems(subjectPosts);
                }
            } else {
                viewHolder.detailLayout.setVisibility(View.GONE);
            }
        } else if (viewType == 32) {

            bindProductItem(holder, position);

        }
    }

    /**
     * Passes the adapter position and the product to the base class's listener, if one is set.
     */
    private void onProductClicked(int position, SpItem spItem, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onSubItemClick(position, spItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 31) {
            View view = inflater.inflate(R.layout.single_product_recycler_title_item, parent, false);
            return new TitleViewHolder2(view);
        } else if (viewType == 32) {
            // Any type other than 31 gets a product card.
            return new SingleProductListViewHolder(context, parent);
        } else {
            return new SingleProductListViewHolder(context, parent);
        }
    }

}
