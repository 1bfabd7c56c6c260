/*
 * Feeds one vlayout section of a search results list with plain deals, ads of several kinds merged
 * in at their configured positions, and extra rows: popular keywords, a one-key subscribe prompt,
 * single or grouped SP products and a UGC strip. Each row is a ListItem whose numeric type selects
 * both the holder built in onCreateViewHolder and the bind method that onBindViewHolder calls. An
 * optional header title adds a row at adapter position 0, so every binder subtracts one from the
 * adapter position before reading data. setDeals or setDealsWithKeyword rebuilds data from deals
 * and ads, and the insert and set methods then add rows at data indexes and hand the same list to
 * the impression tracker. Taps go to the item, child or SP listeners, or straight to
 * DeepLinkRouter.
 */
package com.draleren.expressnews.search.adapter;

import kotlin.Pair;
import com.alibaba.android.vlayout.LayoutHelper;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.PublicTest;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBinding;
import com.belvonor.android.databinding.ItemSearchOnekeySubscribeLayoutBinding;
import com.belvonor.android.databinding.ItemSearchSpSingleItemLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.home.DmAdGuideGroupAdapter;
import com.draleren.expressnews.home.DmAdPublicTestGroupAdapter;
import com.draleren.expressnews.home.ImageGridAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListAdSubjectProductsRVAdapter;
import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.DealHomeListAdSpSubjectAdViewHolder;
import com.draleren.expressnews.home.viewholder.SearchDealEveryoneSearchViewHolder;
import com.draleren.expressnews.home.viewholder.SearchDealOneKeySubscribeViewHolder;
import com.draleren.expressnews.home.viewholder.SearchDealSpSingleViewHolder;
import com.draleren.expressnews.home.viewholder.SpItemListener;
import com.draleren.expressnews.kotlin.impression.base.BaseImpression;
import com.draleren.expressnews.local.LocationSpan;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.viewholder.other.Title2ViewHolder;
import com.draleren.expressnews.viewholder.search.DealViewHolder;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem;
import analytics.AnalyticsLogger;
import callback.ChildItemClickListener;
import config.AppFlags;
import com.mb.library.utils.time.DateTimeUtil;
import app.deeplink.DeepLinkRouter;
import format.CountFormatter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import app.feed.DealSubImpressions;
import app.discover.SpItem;
import app.text.TagSpanBuilder;
import app.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * data, context, hidden, onItemClickListener and the fallback onCreateViewHolder come from
 * BaseSubAdapter. data holds the ListItems in display order and does not include the header row,
 * which exists only as an adapter position.
 */
public class DealSubAdapter extends BaseSubAdapter<DealSubAdapter.ListItem> {
    /**
     * When non-empty it becomes a row at adapter position 0. hasHeader and every binder's index
     * shift depend on it, and getItemCount counts it only while data holds at least one item.
     */
    private String headerTitle;
    /**
     * Shows or hides the arrow next to the header title. setHeaderTitle always passes true, so
     * only setHeaderTitleWithArrow can turn it off.
     */
    private boolean showHeaderArrow = true;
    /**
     * Receives keyword taps from the popular-keywords grid and subscribe or unsubscribe taps from
     * the subscribe row. A null listener means those taps only update the row itself.
     */
    private ChildItemClickListener childItemClickListener;
    /**
     * Receives taps on single SP cards and on items of SP subject groups, plus the group's more
     * action.
     */
    private SpItemListener spListener;
    /**
     * When false, expired deals on the news channel keep their plain title with no bracketed
     * prefix. The English branches of bindDealView and bindDealCard add their prefix regardless of
     * this flag.
     */
    private boolean showExpiredTag = true;
    /**
     * Optional. When set, it receives the data list after each rebuild or insert, and it supplies
     * the SP and UGC sub-trackers that the grouped rows attach to.
     */
    private DealSubImpressions impressionTracker;
    /**
     * Set only by setDealsWithKeyword. bindDealView puts it into the related-SKU line and hides
     * that line while it is empty.
     */
    private String searchKeyword;

    /**
     * The LayoutHelper goes to BaseSubAdapter and decides how this section is laid out inside the
     * vlayout list.
     */
    public DealSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Holder for a type 41 ad deal card. It is inflated from the same layout as a plain deal row,
     * but bound from a DmAd instead of a DealInfo2.
     */
    private static class DealCardViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView source;
        TextView time;
        LinearLayout commentLayout;
        TextView commentNum;
        TextView hotIcon;
        TextView goodNum;
        TextView lastDay;
        TextView price;
        StrikeThroughTextView listPrice;
        TextView exclusive;
        TextView topTag;
        public View bottomBar;
        public View termsLayout;
        public TextView termsStore;
        /**
         * Read once from the freshly inflated layout. bindDealCard restores these colours after an
         * expired deal has greyed the name on this reused holder.
         */
        ColorStateList nameColors;

        public DealCardViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
            nameColors = name.getTextColors();
            source = itemView.findViewById(R.id.item_source);
            time = itemView.findViewById(R.id.item_time);
            commentLayout = itemView.findViewById(R.id.layout_deal_comment);
            commentNum = itemView.findViewById(R.id.item_comment_num);
            hotIcon = itemView.findViewById(R.id.hot_icon);
            goodNum = itemView.findViewById(R.id.item_good_num);
            lastDay = itemView.findViewById(R.id.item_last_day);
            price = itemView.findViewById(R.id.item_price);
            listPrice = itemView.findViewById(R.id.item_list_price);
            exclusive = itemView.findViewById(R.id.item_exclusive);
            topTag = itemView.findViewById(R.id.item_top_tag);
            bottomBar = itemView.findViewById(R.id.bottom_bar);
            termsLayout = itemView.findViewById(R.id.layout_terms_apply);
            termsStore = itemView.findViewById(R.id.terms_apply_store_name);
        }
    }

    /**
     * Holder for a type 42 big-image ad deal.
     */
    private static class BigImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;
        TextView favoriteNum;
        TextView commentNum;
        TextView source;
        TextView topTag;

        /**
         * The layout's own tag background is kept here so that non-sticky ads can restore it. A
         * sticky ad bound earlier to the same holder replaces it with a colour resource.
         */
        Drawable topTagBackground;

        public BigImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ad_image);
            title = itemView.findViewById(R.id.ad_title);
            topTag = itemView.findViewById(R.id.item_top_tag);
            topTagBackground = topTag.getBackground();
            subtitle = itemView.findViewById(R.id.ad_subtitle);
            favoriteNum = itemView.findViewById(R.id.favorite_num);
            commentNum = itemView.findViewById(R.id.comment_num);
            source = itemView.findViewById(R.id.item_source);
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero while the section is hidden, or while data is null or empty, even when a
        // header title is set. Otherwise it returns data.size() plus one for the header. Example:
        // three items with a header give 4.
        if (hidden) return 0;
        int size = 0;
        if (data != null && data.size() > 0) {
            size = data.size();
            if (!TextUtils.isEmpty(headerTitle)) {
                size++;
            }
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 counts as the header only while a title is set. 20 is the header view type,
        // handled by both onCreateViewHolder and onBindViewHolder.
        if (isHeaderPosition(position)) {
            return 20;
        }

        // With the header in row 0, adapter position minus one is the data index. Example: adapter
        // position 3 reads data.get(2).
        ListItem listItem = hasHeader() ? data.get(position - 1) : data.get(position);
        return listItem.type;
    }

    public void setHeaderTitle(String title) {
        setHeaderTitleWithArrow(title, true);
    }

    /**
     * Only stores the two values and sends no notify. The header changes on the next bind, and a
     * header added to a non-empty list also changes getItemCount.
     */
    public void setHeaderTitleWithArrow(String title, boolean showArrow) {
        showHeaderArrow = showArrow;
        headerTitle = title;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the same view type that created the holder, so each cast matches the holder
        // class that onCreateViewHolder built for that type. Types with no case are left unbound.
        int type = getItemViewType(position);
        switch (type) {
            case 15:
                bindDealView((DealViewHolder) holder, position);
                break;
            case 20:
                Title2ViewHolder title2ViewHolder = (Title2ViewHolder) holder;
                // Styles the title in bold at size 13 with the text_color_33 colour, and shows the
                // arrow according to showHeaderArrow.
                if (!TextUtils.isEmpty(headerTitle)) {
                    title2ViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_33));
                    title2ViewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    title2ViewHolder.titleView.setTextSize(13);
                    title2ViewHolder.titleView.setText(headerTitle);
                    title2ViewHolder.arrowView.setVisibility(showHeaderArrow ? View.VISIBLE : View.GONE);
                } else {
                    // Blank-title branch: clears the text and any compound drawables left on a
                    // reused title view.
                    title2ViewHolder.titleView.setCompoundDrawables(null, null, null, null);
                    title2ViewHolder.titleView.setText("");
                }
                break;
            case 71:
                bindEveryoneSearch((SearchDealEveryoneSearchViewHolder) holder, position);
                break;
            case 74:
                bindOneKeySubscribe((SearchDealOneKeySubscribeViewHolder) holder, position);
                break;
            case 72:
                bindSpSingle((SearchDealSpSingleViewHolder) holder, position);
                break;
            case 65:
                bindUgc((RelatedUgcAdapterView.UgcViewHolder) holder, position);
                break;
            case 41:
                bindDealCard((DealCardViewHolder) holder, position);
                break;
            case 42:
                bindBigImageDeal((BigImageViewHolder) holder, position);
                break;
            case 40:
                bindSpSubjectAd((DealHomeListAdSpSubjectAdViewHolder) holder, position);
                break;
            case 43:
                bindLocalDeal((LocalViewHolder) holder, position);
                break;
            // These four ad types share AdViewHolder and one binder, which changes only the title
            // styling by ad type.
            case 44:
            case 49:
            case 50:
            case 51:
                bindAdvertisement((AdViewHolder) holder, position);
                break;
            case 45:
                bindPost((PribeNexViewHolder) holder, position);
                break;
            case 48:
                bindGuideGroup((GuideGroupViewHolder) holder, position);
                break;
            case 47:
                bindGuide((GuideViewHolder) holder, position);
                break;
            case 52:
                bindPublicTest((PublicTestViewHolder) holder, position);
                break;
            case 53:
                bindPublicTestGroup((PublicTestGroupViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Binds a DmAd that carries a deal as a big-image card. It returns early, leaving the reused
     * views as they were, when data is null, the index is out of range, or the item is not a DmAd.
     */
    private void bindBigImageDeal(BigImageViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }

        ListItem listItem = data.get(position);
        if (!(listItem.data instanceof DmAd)) {
            return;
        }
        DmAd ad = (DmAd) listItem.data;
        DealInfo2 d = ad.getDeal();

        String title = d.title;
        // isExpired is a string compared without regard to case, so "TRUE" also marks the deal
        // expired. When showExpiredTag is off, the expired deal shows its title with no prefix.
        if (d.isExpired != null && d.isExpired.equalsIgnoreCase("true")) {
            if (showExpiredTag) {
                title = "[已过期] " + d.title;
            } else {
                title = "" + d.title;
            }
        }
        holder.title.setText(title);

        String imgUrl = null;
        // The ad's first image is preferred. The deal's own imgUrl is the fallback when the ad has
        // no images or its first image string is empty.
        if (ad.getImages() != null && ad.getImages().size() > 0) {
            imgUrl = ad.getImages().get(0);
        }
        String displayImgUrl = ImageUrls.getThumbnailUrl(TextUtils.isEmpty(imgUrl) ? d.imgUrl : imgUrl, 600, 3);
        GlideImageLoader.loadIntoContext(context, R.drawable.image_placeholder_f6f5f4, holder.image, displayImgUrl);

        // Ads at position 1 or 2 get the sticky label on the bg_deal_price_off colour. All others
        // get the recommended label and the background saved at holder creation, so a reused
        // holder does not keep the sticky colour.
        if (ad.getPosition() == 1 || ad.getPosition() == 2) {
            holder.topTag.setText(AppSettings.isNewsChannelEnabled(context) ? "置顶" : "Sticky");
            holder.topTag.setBackgroundResource(R.color.bg_deal_price_off);
        } else {
            holder.topTag.setText(AppSettings.isNewsChannelEnabled(context) ? "精选" : "Recommended");
            holder.topTag.setBackground(holder.topTagBackground);
        }

        // The subtitle is hidden first, then shown from one of two sources. titleEx takes
        // priority; otherwise the price is shown, with the list price after it when present.
        holder.subtitle.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(d.titleEx)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(d.titleEx);
        } else if (!TextUtils.isEmpty(d.price)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(d.listPrice)) {
                holder.subtitle.setText(d.price);
            } else {
                // Example: price "$10" and list price "$20" give "$10 $20". Characters 0 to 2 get
                // color_e5515f. The space at 3 gets no span. Characters 4 to 6 get color_b3b3b3,
                // 0.8 size and a strikethrough. All offsets come from price.length().
                String priceStr = d.price + " " + d.listPrice;
                SpannableString spannableString = new SpannableString(priceStr);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e5515f)), 0, d.price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b3b3b3)), d.price.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.8f), d.price.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StrikethroughSpan(), d.price.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.subtitle.setText(spannableString);
            }
        }

        // The favourite count, comment count and store each hide their view when empty instead of
        // leaving a blank gap.
        if (!TextUtils.isEmpty(d.favNums)) {
            holder.favoriteNum.setVisibility(View.VISIBLE);
            holder.favoriteNum.setText(d.favNums);
        } else {
            holder.favoriteNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(d.nComment)) {
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(d.nComment);
        } else {
            holder.commentNum.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(d.store)) {
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(d.store);
        } else {
            holder.source.setVisibility(View.GONE);
        }

        // The rip position is the data index plus one. Example: with a header, adapter position 1
        // becomes data index 0 and reports 1.
        int finalPosition = position + 1;
        holder.itemView.setOnClickListener(v -> {
            onDealClickWithRip(ad, finalPosition, d, v);
        });
    }

    /**
     * Binds a plain DealInfo2 row (type 15). Each branch sets text, alpha and visibility
     * explicitly because the holder is reused across deals with different states.
     */
    private void bindDealView(DealViewHolder holder, int position) {
        // Same test as hasHeader. It turns the adapter position into a data index before the range
        // check.
        if (!TextUtils.isEmpty(headerTitle)) {
            position = position - 1;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        // Type 15 items hold a DealInfo2, as rebuildItems creates them, so this cast is not
        // checked.
        DealInfo2 d = (DealInfo2) data.get(position).data;

        holder.source.setText(d.store);
        if (!TextUtils.isEmpty(d.time)) {
            holder.time.setVisibility(View.VISIBLE);
            // d.time is read as seconds and multiplied by 1000 to get milliseconds for
            // DateTimeUtil. Example: "120" becomes 120000. Long.parseLong throws on any
            // non-numeric string.
            holder.time.setText(DateTimeUtil.getInterval(Long.parseLong(d.time) * 1000, AppSettings.isNewsChannelEnabled(context)));
        } else {
            holder.time.setVisibility(View.GONE);
        }
        // The comment block shows only when neither the deal itself nor the global AppFlags switch
        // disables comments.
        if (!d.commentDisabled && !AppFlags.commentsDisabled) {
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
        holder.commentNum.setText(d.nComment);
        String imgUrl = ImageUrls.getThumbnailUrl(d.imgUrl, 320, 2);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);
        holder.goodNum.setText(d.favNums);

        // The news channel shows the short title with a price line. The other branch shows
        // fullTitle with an English expired prefix and hides both price views.
        if (AppSettings.isNewsChannelEnabled(context)) {
            holder.price.setVisibility(View.VISIBLE);
            String name = d.title;
            if (d.isExpired != null && d.isExpired.equalsIgnoreCase("true")) {
                if (showExpiredTag) {
                    name = "[已过期] " + d.title;
                } else {
                    name = "" + d.title;
                }
                // Expired deals dim the image, title, prices and hot icon to 40% opacity. The else
                // branch restores full opacity so a reused holder does not stay dimmed.
                holder.icon.setAlpha(0.4f);
                holder.name.setAlpha(0.4f);
                holder.price.setAlpha(0.4f);
                holder.listPrice.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                holder.icon.setAlpha(1f);
                holder.name.setAlpha(1f);
                holder.price.setAlpha(1f);
                holder.listPrice.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }

            holder.name.setText(name);
            // Both prices are hidden first. titleEx takes the price slot; otherwise the price
            // shows, with the list price padded by one space on each side, or blank when there is
            // no list price.
            holder.price.setVisibility(View.GONE);
            holder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(d.titleEx)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(d.titleEx);
            } else if (!TextUtils.isEmpty(d.price)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.listPrice.setVisibility(View.VISIBLE);
                holder.price.setText(d.price);
                if (!TextUtils.isEmpty(d.listPrice)) {
                    holder.listPrice.setText(" " + d.listPrice + " ");
                } else {
                    holder.listPrice.setText("");
                }
            }
        } else {
            String name = d.fullTitle;
            if (d.isExpired != null && d.isExpired.equalsIgnoreCase("true")) {
                name = "[Expired] " + d.fullTitle;

                holder.icon.setAlpha(0.4f);
                holder.name.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                holder.icon.setAlpha(1f);
                holder.name.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }
            holder.name.setText(name);
            holder.listPrice.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
        }

        // The top tag shows only for sp-vote deals outside a collection. Status 3 shows the list
        // label, any other status the vote label, and a missing spVote hides the tag. A
        // collectionId above 0 always hides it.
        holder.topTag.setVisibility(View.VISIBLE);
        if (d.collectionId > 0) {
            holder.topTag.setVisibility(View.GONE);
        } else if ("sp".equals(d.voteType)) {
            holder.topTag.setText(context.getString(R.string.vote));
            if (d.spVote != null) {
                if (3 == d.spVote.getStatus()) {
                    holder.topTag.setText(context.getString(R.string.list));
                } else {
                    holder.topTag.setText(context.getString(R.string.vote));
                }
            } else
                holder.topTag.setVisibility(View.GONE);
        } else {
            holder.topTag.setVisibility(View.GONE);
        }

        // Deals whose terms apply swap the bottom bar for the terms block and show the store name
        // in it.
        if (d.isTermsApply()) {
            holder.bottomBar.setVisibility(View.GONE);
            holder.termsLayout.setVisibility(View.VISIBLE);
            holder.termsStoreName.setText(d.store);
        } else {
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.termsLayout.setVisibility(View.GONE);
        }

        // The related-SKU views exist only in some layouts, hence the null check. The line shows
        // when the deal's hit list is non-empty and a keyword is set. Example: 2 hits for keyword
        // "tv" give "含2个 tv 商品".
        if (holder.relatedSkuLayout != null) {
            if (d.getSearchResultHitSpDiscountIds() != null && d.getSearchResultHitSpDiscountIds().size() > 0
                    && !TextUtils.isEmpty(searchKeyword)) {
                String content = "含" + d.getSearchResultHitSpDiscountIds().size() + "个 " + searchKeyword + " 商品";
                holder.relatedSkuLayout.setVisibility(View.VISIBLE);
                holder.relatedSku.setText(content);
            } else {
                holder.relatedSkuLayout.setVisibility(View.GONE);
            }
        }

        // The click reports the data index, with the header excluded, together with the deal.
        int finalPosition = position;
        holder.itemView.setOnClickListener(v -> {
            notifyDealClick(finalPosition, d, v);
        });
    }

    /**
     * The view argument is not used. The listener gets the position as passed and the deal object.
     */
    private void notifyDealClick(int position, DealInfo2 deal, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onSubItemClick(position, deal);
        }
    }

    /**
     * Builds a new two-column grid adapter on every bind and fills it with the ArrayList<String>
     * that createKeywordItem stored.
     */
    private void bindEveryoneSearch(SearchDealEveryoneSearchViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }

        SearchEveryoneSearchAdapter adapter = new SearchEveryoneSearchAdapter();
        holder.getRecyclerView().setLayoutManager(new GridLayoutManager(context, 2));
        holder.getRecyclerView().setAdapter(adapter);
        adapter.setNewData((ArrayList<String>) data.get(position).data);
        // adapter here is the captured outer adapter. onEveryoneSearchClick reads the tapped
        // keyword from it by index.
        adapter.setOnItemClickListener((adapter1, view, position1) -> {
            onEveryoneSearchClick(adapter, adapter1, view, position1);
        });
    }

    @SuppressLint("SetTextI18n")
    private void bindOneKeySubscribe(SearchDealOneKeySubscribeViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        // These params are set before the data checks, so the row fills the width even when the
        // method returns early. onCreateViewHolder inflates this binding without a parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(lp);
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }

        Pair<String, Boolean> itemPair = (Pair<String, Boolean>) data.get(position).data;
        String keyword = itemPair.getFirst();
        boolean unEven = itemPair.getSecond();

        // The stored flag chooses between the subscribed state and the prompt state.
        if (unEven) {
            updateSubscribeViews(holder, keyword, true);
        } else {
            updateSubscribeViews(holder, keyword, false);
        }

        // Both listeners capture the data index from this bind, so a tap overwrites this item's
        // Pair in data at that index.
        int finalPosition = position;
        holder.getLayout().setOnClickListener(v -> {
            onSubscribeClick(holder, keyword, finalPosition, v);
        });

        holder.getCancelText().setOnClickListener(v -> {
            onUnsubscribeClick(holder, keyword, finalPosition, v);
        });
    }

    /**
     * Binds the single SP card that createSpItem makes when exactly one SpItem is given. Only the
     * first group item is read.
     */
    private void bindSpSingle(SearchDealSpSingleViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }

        ArrayList<DmAdGroupItem> groupItems = (ArrayList<DmAdGroupItem>) data.get(position).data;
        final DmAdGroupItem groupItem = groupItems.get(0);
        final SpItem entity = groupItem.spEntity;

        String imgUrl = ImageUrls.getThumbnailUrl(entity.imgUrl, 320, 2);
        GlideImageLoader.loadIntoContext(context, R.drawable.image_placeholder_d7_asp178, holder.getIconView(), imgUrl);
        // With a discount price, the price view shows the discount currency plus amount (for
        // example "$" and "9.99" give "$9.99"). The list price then shows the original struck
        // through, or stays INVISIBLE to keep its space. Without a discount, the list price is
        // GONE and the price view shows the original or goes INVISIBLE.
        if (!TextUtils.isEmpty(entity.discountPrice)) {
            String discountPrice = entity.discountCurrencyType + entity.discountPrice;
            holder.getPriceView().setVisibility(View.VISIBLE);
            holder.getPriceView().setText(discountPrice);
            if (!TextUtils.isEmpty(entity.originalPrice)) {
                String originalPrice = entity.originalCurrencyType + entity.originalPrice;
                holder.getListPriceView().setVisibility(View.VISIBLE);
                holder.getListPriceView().setText(originalPrice);
                // The strike flag is ORed into the current paint flags, so any other flags already
                // on the view stay set.
                holder.getListPriceView().setPaintFlags(holder.getListPriceView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.getListPriceView().setVisibility(View.INVISIBLE);
            }
        } else {
            holder.getListPriceView().setVisibility(View.GONE);
            if (!TextUtils.isEmpty(entity.originalPrice)) {
                String originalPrice = entity.originalCurrencyType + entity.originalPrice;
                holder.getPriceView().setVisibility(View.VISIBLE);
                holder.getPriceView().setText(originalPrice);
            } else {
                holder.getPriceView().setVisibility(View.INVISIBLE);
            }
        }
        holder.getNameView().setText(entity.getDisplayTitle());
        // When a discount description is shown, the name is limited to one line; otherwise it may
        // use two.
        if (TextUtils.isEmpty(entity.discountDescCn)) {
            holder.getDiscountDescView().setVisibility(View.GONE);
            holder.getNameView().setMaxLines(2);
        } else {
            holder.getDiscountDescView().setVisibility(View.VISIBLE);
            holder.getDiscountDescView().setText(entity.discountDescCn);
            holder.getNameView().setMaxLines(1);
        }
        holder.getGoodNumView().setText(String.valueOf(entity.favoriteNum));
        holder.getCommentNumView().setText(String.valueOf(entity.commentNum));
        holder.getStoreNameView().setText(entity.storeName);

        // The SP listener receives the data index and the group item.
        int finalPosition = position;
        holder.itemView.setOnClickListener(v -> {
            onSpSingleClick(finalPosition, groupItem, v);
        });
    }

    /**
     * Binds a horizontal group of SP products (type 40). A new
     * DealHomeListAdSubjectProductsRVAdapter is created on every bind.
     */
    private void bindSpSubjectAd(DealHomeListAdSpSubjectAdViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }

        ArrayList<DmAdGroupItem> groupItems = (ArrayList<DmAdGroupItem>) data.get(position).data;

        // Attaches the SP impression sub-tracker to the inner list only when a tracker is set.
        // insertSpItems gave that sub-tracker this same group list.
        DealSubImpressions subImpressions = impressionTracker;
        if (subImpressions != null) {
            subImpressions.getSpImpression().attachRecyclerView(holder.recyclerView);
        }

        BaseSpSubjectItemAdapter adapter;
        adapter = new DealHomeListAdSubjectProductsRVAdapter(context);

        final int groupPosition = position;
        holder.recyclerView.setAdapter(adapter);
        // Child taps are reported with the outer data index, not the child index. The tapped
        // object is passed through unchanged.
        adapter.setOnDealSpClickListener(new SpItemListener() {
            @Override
            public void onItemClick(int index, Object object) {
                if (spListener != null) {
                    spListener.onItemClick(groupPosition, object);
                }
            }

            @Override
            public void onMoreClick() {
                if (spListener != null) {
                    spListener.onMoreClick();
                }
            }
        });
        // The slot info carries the data index and the fixed slot name type_deal_search_sp. The
        // page name is search_list.
        adapter.setSlotInfo(position, "type_deal_search_sp");
        adapter.setData(groupItems);
        adapter.setFromPage("search_list");
    }

    /**
     * Binds the UGC strip (type 65). Each DmAdGroupItem is unwrapped to its guide, and the
     * resulting list is handed to the holder's RelatedUgcAdapterView.
     */
    private void bindUgc(RelatedUgcAdapterView.UgcViewHolder holder, int position) {
        int itemIndex;
        if (hasHeader()) {
            itemIndex = position - 1;
        } else {
            itemIndex = position;
        }
        if (data == null) {
            return;
        }
        if (itemIndex < 0 || itemIndex >= data.size()) {
            return;
        }

        ArrayList<DmAdGroupItem> groupItems = (ArrayList<DmAdGroupItem>) data.get(itemIndex).data;
        ArrayList<ShoppingGuideItem> guides = new ArrayList<>(groupItems.size());
        for (DmAdGroupItem groupItem : groupItems) {
            guides.add(groupItem.guide);
        }

        RelatedUgcAdapterView adapterView = holder.getAdapterView();
        // When the holder has no adapter view, nothing is bound or wired. The UGC impression is
        // attached only while a tracker is set.
        if (adapterView != null) {
            adapterView.setData(guides);
            if (this.impressionTracker != null) {
                adapterView.setImpression(this.impressionTracker.getUgcImpression());
            }
            // The click reports the adapter position, header included
            adapterView.setOnItemClickListener((index, object) -> {
                dispatchChildItemClick(position, index, object);
            });
        }
    }

    /**
     * The child index is dropped. Only the position and the tapped object reach
     * onItemClickListener.
     */
    private void dispatchChildItemClick(int position, int index, Object object) {
        if (onItemClickListener != null) {
            onItemClickListener.onSubItemClick(position, object);
        }
    }

    /**
     * Binds a horizontal row of guides taken from the ad's object list, under a fixed group title.
     */
    private void bindGuideGroup(GuideGroupViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof DmAd)) {
            return;
        }
        DmAd ad = (DmAd) data.get(position).data;

        holder.groupTitle.setText("攻略频道");
        // Existing decorations are removed before the divider is added. Otherwise every rebind of
        // a reused holder would stack one more divider.
        RecyclerViewUtils.removeAllItemDecorations(holder.recyclerView);
        ArrayList objList = ad.getObjList();
        DmAdGuideGroupAdapter adapter = new DmAdGuideGroupAdapter(context, objList);
        holder.recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        // Puts a 10dp drawable divider between items. setShowLastDivider(false) leaves no divider
        // after the last item.
        DmDividerItemDecoration horizontalDecoration = new DmDividerItemDecoration(context, DividerItemDecoration.HORIZONTAL, R.drawable.dm_recycler_horiz_divider_10dp);
        horizontalDecoration.setShowLastDivider(false);
        holder.recyclerView.addItemDecoration(horizontalDecoration);

        // An inner tap opens that item's scheme through openSpItemScheme. A tap on the whole row
        // opens the ad's own scheme.
        adapter.setOnDmItemClickListener(tagPosition -> {
            openSpItemScheme(objList, ad, tagPosition);
        });

        holder.itemView.setOnClickListener(v -> {
            onDealPlainClick(ad, v);
        });
    }

    /**
     * Same structure as bindGuideGroup, but uses the public-test group adapter, its own title and
     * its own click handlers.
     */
    private void bindPublicTestGroup(PublicTestGroupViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof DmAd)) {
            return;
        }
        DmAd ad = (DmAd) data.get(position).data;

        holder.groupTitle.setText("众测");
        RecyclerViewUtils.removeAllItemDecorations(holder.recyclerView);
        ArrayList objList = ad.getObjList();
        DmAdPublicTestGroupAdapter adapter = new DmAdPublicTestGroupAdapter(context, objList);
        holder.recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        DmDividerItemDecoration horizontalDecoration = new DmDividerItemDecoration(context, DividerItemDecoration.HORIZONTAL, R.drawable.dm_recycler_horiz_divider_10dp);
        horizontalDecoration.setShowLastDivider(false);
        holder.recyclerView.addItemDecoration(horizontalDecoration);

        adapter.setOnDmItemClickListener(tagPosition -> {
            openSchemeAt(objList, ad, tagPosition);
        });

        holder.itemView.setOnClickListener(v -> {
            onPublicTestGroupClick(ad, v);
        });
    }

    /**
     * Opens the scheme of the item at tagPosition when the list has one there; otherwise it opens
     * the ad's scheme. Any exception, such as an item that is not a DmAdGroupItem or a negative
     * index, is caught and printed, so the tap does nothing instead of crashing.
     */
    private void openSchemeAt(ArrayList objList, DmAd ad, int tagPosition) {
        try {
            if (objList != null && tagPosition < objList.size()) {
                DmAdGroupItem item = (DmAdGroupItem) objList.get(tagPosition);
                DeepLinkRouter.openSchemeLink(context, item.scheme);
            } else {
                DeepLinkRouter.openSchemeLink(context, ad.getScheme());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the ad's scheme with no extra bundle, and only when the scheme string is non-empty.
     */
    private void onPublicTestGroupClick(DmAd ad, View v) {
        if (ad.getScheme() != null && !TextUtils.isEmpty(ad.getScheme().scheme)) {
            DeepLinkRouter.openSchemeWithBundle(context, ad.getScheme(), null);
        }
    }

    /**
     * Binds a single public-test ad: a fixed top tag, the title, and three labelled values from
     * PublicTest, which are cleared when PublicTest is absent.
     */
    private void bindPublicTest(PublicTestViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof DmAd)) {
            return;
        }
        DmAd ad = (DmAd) data.get(position).data;

        holder.topTag.setVisibility(View.VISIBLE);
        holder.topTag.setText("众测");
        if (ad != null) {
            holder.name.setText(ad.getTitle());
            PublicTest publicTest = ad.getPublicTest();
            if (publicTest != null) {
                // Each line is a fixed label followed by the raw value. Example: an
                // applicantsCount of 12 shows as the label followed by 12.
                String applicants = "申请人数：" + publicTest.applicantsCount;
                holder.price.setText(applicants);
                String countLimit = "提供数：" + publicTest.userCountLimit;
                holder.countLimit.setText(countLimit);
                String gold = "需金币：" + publicTest.gold;
                holder.gold.setText(gold);
            } else {
                holder.price.setText("");
                holder.countLimit.setText("");
                holder.gold.setText("");
            }
            // The first image is sized to the screen width. With no images the URL is null, and
            // the loader is still called with the deal placeholder.
            String imgUrl = ad.getImages() != null && ad.getImages().size() > 0
                    ? ImageUrls.buildSizedUrl(ad.getImages().get(0), ScreenUtils.getScreenWidth(context), 0, 3) : null;
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

            holder.itemView.setOnClickListener(v -> {
                onPublicTestClick(ad, v);
            });
        }
    }

    /**
     * Whole-row tap on a public-test ad. It does nothing when the scheme is missing or empty.
     */
    private void onPublicTestClick(DmAd ad, View v) {
        if (ad.getScheme() != null && !TextUtils.isEmpty(ad.getScheme().scheme)) {
            DeepLinkRouter.openSchemeWithBundle(context, ad.getScheme(), null);
        }
    }

    /**
     * Binds ad types 44, 49, 50 and 51: a title styled by the ad type above a grid of at most four
     * images.
     */
    private void bindAdvertisement(AdViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof DmAd)) {
            return;
        }
        DmAd ad = (DmAd) data.get(position).data;

        // Every tagged title uses a tag 16 + 2 = 18 dp high, rounded to pixels. Each ad type pairs
        // its own tag text with a blue or orange background.
        if ("deal".equals(ad.getType())) {
            holder.titleText.setText(TagSpanBuilder.buildTagTitle(context, ad.getTitle(), "折扣", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerViewUtils.dpToPxRounded(16f + 2f)));
        } else if ("post".equals(ad.getType())) {
            holder.titleText.setText(ad.getTitle());
            holder.titleText.setText(TagSpanBuilder.buildTagTitle(context, ad.getTitle(), "晒货", R.color.white, R.drawable.bg_ad_tips_orange, RecyclerViewUtils.dpToPxRounded(16f + 2f)));
        } else if ("subject".equals(ad.getType())) {
            holder.titleText.setText(TagSpanBuilder.buildTagTitle(context, ad.getTitle(), "折扣", R.color.white, R.drawable.bg_ad_tips_orange, RecyclerViewUtils.dpToPxRounded(16f + 2f)));
        } else if ("activity".equals(ad.getType())) {
            holder.titleText.setText(TagSpanBuilder.buildTagTitle(context, ad.getTitle(), "有奖活动", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerViewUtils.dpToPxRounded(16f + 2f)));
        } else if ("local".equals(ad.getType())) {
            // Local ads with fewer than four images get a tagged title. With four or more images,
            // the city name leads the title instead.
            if (ad.getImages().size() < 4) {
                holder.titleText.setText(TagSpanBuilder.buildTagTitle(context, ad.getTitle(), "周边", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerViewUtils.dpToPxRounded(16f + 2f)));
            } else {
                String cityName = "";
                // The city name follows the channel setting: getName on the news channel,
                // getNameEn otherwise. It stays empty when the local deal has no local or no city.
                if (ad.getLocalDeal().local != null && ad.getLocalDeal().local.city != null) {
                    cityName = AppSettings.isNewsChannelEnabled(context) ? ad.getLocalDeal().local.city.getName() : ad.getLocalDeal().local.city.getNameEn();
                }

                // An ad at position 15 with a non-empty tag uses that tag in place of the city
                // name.
                if (ad.getPosition() == 15 && !TextUtils.isEmpty(ad.getTag())) {
                    cityName = ad.getTag();
                }
                // Example: a 5-character city and title T give the city, three spaces, then T. The
                // LocationSpan covers characters 0 to 4, and the 1.3 size covers from 5 to the
                // end, spaces included. An empty city name gives a zero-length location span.
                String content = cityName + "   " + ad.getTitle();
                SpannableString spannableString = new SpannableString(content);
                LocationSpan locSpan = new LocationSpan(context, R.drawable.location_icon_w);
                locSpan.setLeftMargin(4);
                locSpan.setRightMargin(4);
                locSpan.setTopOffset(0);
                spannableString.setSpan(locSpan, 0, cityName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.3f), cityName.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.titleText.setText(spannableString);
            }
        } else if ("tag".equals(ad.getType())) {
            // Tag ads show the plain title on a single line that ends in an ellipsis.
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setMaxLines(1);
            holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
            holder.titleText.setText(ad.getTitle());

        }
        ImageGridAdapter sImageAdapter;
        // Lists longer than four images are cut to the first four, and cols always equals the
        // shown count. Examples: 6 images give 4 columns, 3 images give 3, and an empty list gives
        // 0.
        if (ad.getImages().size() > 4) {
            sImageAdapter = new ImageGridAdapter(context, 0, ad.getImages().subList(0, 4));
        } else {
            sImageAdapter = new ImageGridAdapter(context, 0, ad.getImages());
        }
        int cols = 0;
        if (ad.getImages() != null && ad.getImages().size() > 0) {
            if (ad.getImages().size() < 5) {
                cols = ad.getImages().size();
            } else if (ad.getImages().size() > 4) {
                cols = 4;
            }
        }
        // 3 dp of spacing converted with App.density. The int cast truncates, so a density of 2.75
        // gives 8 pixels.
        holder.gridView.setHorizontalSpacing((int) (3 * App.density));
        holder.gridView.setNumColumns(cols);
        holder.gridView.setAdapter(sImageAdapter);
        holder.gridView.setOnItemClickListener((parent, view, pos, id) -> {
            onGridItemClick(ad, parent, view, pos, id);
        });
        holder.gridView.setOnTouchInvalidPositionListener(position1 -> {
            return isTouchOnInvalidPosition(position1);
        });
        // A tap on an image goes through onGridItemClick. A tap elsewhere on the row opens the
        // ad's scheme.
        holder.itemView.setOnClickListener(v -> {
            onDealCardClick(ad, v);
        });
    }

    /**
     * Binds a post ad: the first image at size 320, then the author name, title and counts from
     * the post.
     */
    private void bindPost(PribeNexViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof DmAd)) {
            return;
        }
        DmAd ad = (DmAd) data.get(position).data;

        String imgUrl = null;
        if (ad.getImages() != null && ad.getImages().size() > 0) {
            imgUrl = ImageUrls.getSizedUrl(ad.getImages().get(0), 320);
        }
        // The image loads before the post check, so it appears even without a post. The text views
        // are set only when a post exists.
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

        if (ad.getPost() == null) {
            return;
        }
        UserInfo author = ad.getPost().getAuthor();
        holder.userName.setText(author.getName());
        // The author name is limited to one line.
        holder.userName.setLines(1);
        holder.title.setText(ad.getTitle());
        holder.favNum.setText(String.valueOf(ad.getPost().getFavoriteNum()));
        holder.commentNum.setText(String.valueOf(ad.getPost().getCommentNum()));

        holder.itemView.setOnClickListener(v -> {
            onPostClick(ad, v);
        });
    }

    /**
     * Binds a single guide ad. It returns before touching any view when the ad carries no guide.
     */
    private void bindGuide(GuideViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof DmAd)) {
            return;
        }
        DmAd ad = (DmAd) data.get(position).data;

        ShoppingGuideItem guide = ad.getGuide();
        if (guide == null) return;

        // Image choice: the ad's first non-empty image scaled to 1080 wide, else the guide's image
        // sized to the screen width, else null, which leaves the placeholder.
        String imgUrl = null;
        if (ad.getImages() != null && ad.getImages().size() > 0 && !TextUtils.isEmpty(ad.getImages().get(0))) {
            imgUrl = ImageUrls.getScaledUrl(ad.getImages().get(0), 1080, 0, 3);
        } else if (guide.image != null) {
            imgUrl = ImageUrls.buildSizedUrl(guide.image.getUrl(), ScreenUtils.getScreenWidth(context), 0, 3);
        }
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.image, imgUrl);

        holder.title.setText(ad.getTitle());
        UserInfo author = guide.getAuthor();
        // Without an author, the user name is cleared so a reused holder does not show the
        // previous author.
        if (author != null) {
            holder.userName.setText(author.getName());
        } else {
            holder.userName.setText("");
        }
        // Counts go through CountFormatter instead of being shown as raw numbers.
        holder.favoriteNum.setText(CountFormatter.format(guide.getFavoriteNum()));
        holder.commentNum.setText(CountFormatter.format(guide.getCommentNum()));

        holder.itemView.setOnClickListener(v -> {
            onGuideClick(ad, v);
        });
    }

    /**
     * A guide ad whose scheme path starts with /main opens the guide detail by the guide's id.
     * Example: a guide ad with path /main/x goes to openGuideDetail. Every other non-empty scheme
     * opens as it is.
     */
    private void onGuideClick(DmAd ad, View v) {
        if (ad.getScheme() != null && !TextUtils.isEmpty(ad.getScheme().scheme)) {
            Uri schemeUri = Uri.parse(ad.getScheme().scheme);
            if ("guide".equals(ad.getType()) && schemeUri.getPath().startsWith("/main")) {
                DeepLinkRouter.openGuideDetail(context, ad.getGuide().getId());
            } else {
                DeepLinkRouter.openSchemeWithBundle(context, ad.getScheme(), null);
            }
        }
    }

    /**
     * Binds an ad-wrapped deal as a compact card (type 41). It follows bindDealView, but always
     * shows the recommended tag, hides the hot icon and exclusive badge, and reports clicks with
     * the ad instead of the deal.
     */
    private void bindDealCard(DealCardViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof DmAd)) {
            return;
        }
        DmAd ad = (DmAd) data.get(position).data;
        DealInfo2 d = ad.getDeal();

        holder.source.setText(d.store);
        if (!TextUtils.isEmpty(d.time)) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(DateTimeUtil.getInterval(Long.parseLong(d.time) * 1000, AppSettings.isNewsChannelEnabled(context)));
        } else {
            holder.time.setVisibility(View.GONE);
        }
        if (!d.commentDisabled && !AppFlags.commentsDisabled) {
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
        holder.commentNum.setText(d.nComment);
        String imgUrl = ImageUrls.getThumbnailUrl(d.imgUrl, 320, 2);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

        holder.topTag.setVisibility(View.VISIBLE); //精选｜置顶
        holder.hotIcon.setVisibility(View.GONE);
        holder.exclusive.setVisibility(View.GONE);
        holder.time.setVisibility(TextUtils.isEmpty(d.time) ? View.GONE : View.VISIBLE);//发布时间
        // The tag text follows the channel setting. Unlike bindBigImageDeal, the ad position plays
        // no part here.
        if (AppSettings.isNewsChannelEnabled(context)) {
            holder.topTag.setText("精选");
        } else {
            holder.topTag.setText("Recommended");
        }
        holder.goodNum.setText(d.favNums);
        if (AppSettings.isNewsChannelEnabled(context)) {
            holder.price.setVisibility(View.VISIBLE);
            String name = d.title;
            if (d.isExpired != null && d.isExpired.equalsIgnoreCase("true")) {
                if (showExpiredTag) {
                    name = "[已过期] " + d.title;
                } else {
                    name = "" + d.title;
                }
                holder.icon.setAlpha(0.4f);
                holder.name.setAlpha(0.4f);
                holder.price.setAlpha(0.4f);
                holder.listPrice.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                holder.icon.setAlpha(1f);
                holder.name.setAlpha(1f);
                holder.price.setAlpha(1f);
                holder.listPrice.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }

            holder.name.setText(name);
            holder.price.setVisibility(View.GONE);
            holder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(d.titleEx)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(d.titleEx);
            } else if (!TextUtils.isEmpty(d.price)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.listPrice.setVisibility(View.VISIBLE);
                holder.price.setText(d.price);
                if (!TextUtils.isEmpty(d.listPrice)) {
                    holder.listPrice.setText(" " + d.listPrice + " ");
                } else {
                    holder.listPrice.setText("");
                }
            }
        } else {
            String name = d.fullTitle;
            if (d.isExpired != null && d.isExpired.equalsIgnoreCase("true")) {
                name = "[Expired] " + d.fullTitle;
                // In the English branch, expired cards also turn the name grey and disable the hot
                // icon. The else branch restores the colours captured at holder creation and
                // re-enables the icon, because the holder is reused.
                holder.name.setTextColor(context.getResources().getColor(R.color.text_color_99));
                holder.hotIcon.setEnabled(false);

                holder.icon.setAlpha(0.4f);
                holder.name.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                holder.name.setTextColor(holder.nameColors);
                holder.hotIcon.setEnabled(true);
                holder.icon.setAlpha(1f);
                holder.name.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }
            holder.name.setText(name);
            holder.listPrice.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
        }

        // The click carries the data index and the DmAd. dispatchFeedClick forwards it only when
        // the ad has a scheme.
        int finalPosition = position;
        holder.itemView.setOnClickListener(v -> {
            dispatchFeedClick(ad, finalPosition, v);
        });

        if (d.isTermsApply()) {
            holder.bottomBar.setVisibility(View.GONE);
            holder.termsLayout.setVisibility(View.VISIBLE);
            holder.termsStore.setText(d.store);
        } else {
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.termsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A local ad without a local deal falls back to its DealInfo2. That fallback loads the first
     * ad image only when one is present.
     */
    private void bindLocalDeal(LocalViewHolder holder, int position) {
        if (hasHeader()) {
            position = position - 1;
        }
        if (data == null) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof DmAd)) {
            return;
        }
        DmAd ad = (DmAd) data.get(position).data;
        if (ad == null) return;
        LocalDeal localDeal = ad.getLocalDeal();
        // Uses one of two sources: the ad's LocalDeal when present, else its DealInfo2. Both
        // branches set the same tag, likes, comments, title, subtitle in the price slot, and city.
        if (localDeal != null) {
            LocalDeal d = ad.getLocalDeal();
            holder.topTag.setVisibility(View.VISIBLE);
            holder.topTag.setText(AppSettings.isNewsChannelEnabled(context) ? "周边" : "Local");
            holder.topTag.setBackgroundResource(R.color.bg_deal_price_off);

            // The distance goes in the time slot and is hidden when missing.
            if (d.local != null && !TextUtils.isEmpty(d.local.distance)) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(d.local.distance);
            } else {
                holder.time.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(d.favNums)) {
                holder.goodNum.setVisibility(View.VISIBLE); //点赞
                holder.goodNum.setText(d.favNums);
            } else {
                holder.goodNum.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(d.nComment)) { //评论
                holder.commentNum.setVisibility(View.VISIBLE);
                holder.commentNum.setText(d.nComment);
            } else {
                holder.commentNum.setVisibility(View.GONE);
            }

            // The image is the ad's first image when it has one, else the local deal's own imgUrl.
            // Both are cropped the same way before loading.
            List<String> images = ad.getImages();

            String imageUrl = null;
            if (images != null && images.size() > 0) {
                imageUrl = images.get(0);
            } else {
                LocalDeal deal = ad.getLocalDeal();
                if (deal != null) {
                    imageUrl = deal.imgUrl;
                }
            }
            String displayImgUrl = ImageUrls.getCroppedUrl(imageUrl, 320, 2);
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, displayImgUrl);

            if (!TextUtils.isEmpty(d.title)) {
                holder.name.setVisibility(View.VISIBLE); //标题
                holder.name.setText(d.title);
            } else {
                holder.name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(d.subTitle)) { //价格
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(d.subTitle);
            } else {
                holder.price.setVisibility(View.GONE);
            }

            //city
            if (d.local == null || d.local.city == null) {
                holder.location.setText("");
            } else {
                // On the news channel the city's getName is used, otherwise getNameEn. An empty
                // name hides the location view.
                if (AppSettings.isNewsChannelEnabled(context)) {
                    if (!TextUtils.isEmpty(d.local.city.getName())) {
                        String market = d.local.city.getName();
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setText(market);
                    } else {
                        holder.location.setVisibility(View.GONE);
                    }

                } else {
                    if (!TextUtils.isEmpty(d.local.city.getNameEn())) {
                        String market = d.local.city.getNameEn();
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setText(market);
                    } else {
                        holder.location.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            DealInfo2 localDealInfo = ad.getDeal();
            holder.topTag.setVisibility(View.VISIBLE);
            holder.topTag.setText(AppSettings.isNewsChannelEnabled(context) ? "周边" : "Local");
            holder.topTag.setBackgroundResource(R.color.bg_deal_price_off);
            // The DealInfo2 source has no distance, so the time slot is hidden.
            holder.time.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(localDealInfo.favNums)) {
                holder.goodNum.setVisibility(View.VISIBLE); //点赞
                holder.goodNum.setText(localDealInfo.favNums);
            } else {
                holder.goodNum.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(localDealInfo.nComment)) { //评论
                holder.commentNum.setVisibility(View.VISIBLE);
                holder.commentNum.setText(localDealInfo.nComment);
            } else {
                holder.commentNum.setVisibility(View.GONE);
            }

            if (ad.getImages() != null && ad.getImages().size() > 0 && !TextUtils.isEmpty(ad.getImages().get(0))) {

                String imgUrl = ImageUrls.getCroppedUrl(ad.getImages().get(0), 320, 2);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);
            }

            if (!TextUtils.isEmpty(localDealInfo.title)) {
                holder.name.setVisibility(View.VISIBLE); //标题
                holder.name.setText(localDealInfo.title);
            } else {
                holder.name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(localDealInfo.subTitle)) { //价格
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(localDealInfo.subTitle);
            } else {
                holder.price.setVisibility(View.GONE);
            }

            // Here the city comes from the DealInfo2, with the same language rule as the LocalDeal
            // branch.
            if (localDealInfo.city != null) {
                if (AppSettings.isNewsChannelEnabled(context)) {
                    if (!TextUtils.isEmpty(localDealInfo.city.getName())) {
                        String market = localDealInfo.city.getName();
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setText(market);
                    } else {
                        holder.location.setVisibility(View.GONE);
                    }

                } else {
                    if (!TextUtils.isEmpty(localDealInfo.city.getNameEn())) {
                        String market = localDealInfo.city.getNameEn();
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setText(market);
                    } else {
                        holder.location.setVisibility(View.GONE);
                    }
                }

            }
        }
        // Taps on every local row, whichever source filled it, go through onLocalDealClick.
        holder.itemView.setOnClickListener(v -> {
            onLocalDealClick(ad, v);
        });
    }

    private void onGridItemClick(DmAd ad, AdapterView parent, View view, int position, long id) {
        // Image taps on a local ad whose scheme path starts with /main open the local home. If the
        // city's status is opened, the source sent is dealId and ad id joined by "|" (deal 12 in
        // ad 34 gives "12|34"); otherwise the city id is sent. Any other ad opens its scheme link.
        Uri schemeUri = Uri.parse(ad.getScheme().scheme);
        if ("local".equals(ad.getType()) && schemeUri.getPath().startsWith("/main")) {
            LocalCity city = ad.getLocalDeal().local.city;
            if ("opened".equals(city.getStatus())) {
                DeepLinkRouter.openLocalHomeWithSource(context, (ad.getLocalDeal().dealId + "|" + ad.getId()));
            } else {
                DeepLinkRouter.openLocalHome(context, city.getId());
            }
        } else {
            DeepLinkRouter.openSchemeLink(context, ad.getScheme());
        }
    }

    // Every touch position is treated as valid.
    private static boolean isTouchOnInvalidPosition(final int position) {
        return false;
    }

    /**
     * Whole-row tap on an advertisement row. It opens the ad's scheme with no extras, and only
     * when the scheme is non-empty.
     */
    private void onDealCardClick(DmAd ad, View v) {
        if (ad.getScheme() != null && !TextUtils.isEmpty(ad.getScheme().scheme)) {
            DeepLinkRouter.openSchemeWithBundle(context, ad.getScheme(), null);
        }
    }

    /**
     * Adds rip = search_list and the one-based rip_position to the deep link, then logs a lead-in
     * click for the deal's id with source search_list and kind ad. Nothing happens when the scheme
     * is missing or empty.
     */
    private void onDealClickWithRip(DmAd ad, int finalPosition, DealInfo2 dealInfo, View v) {
        if (ad.getScheme() != null && !TextUtils.isEmpty(ad.getScheme().scheme)) {
            Bundle bundle = new Bundle();
            bundle.putString("rip", "search_list");
            bundle.putString("rip_position", String.valueOf(finalPosition));
            DeepLinkRouter.openSchemeWithBundle(context, ad.getScheme(), bundle);
            new AnalyticsLogger(context).logDealLeadinClick(dealInfo.dealId, "search_list", "ad");
        }
    }

    /**
     * Forwards to onItemClickListener only when the ad has a non-empty scheme. The view argument
     * is not used.
     */
    private void dispatchFeedClick(DmAd ad, int finalPosition, View v) {
        if (ad.getScheme() != null && !TextUtils.isEmpty(ad.getScheme().scheme)) {
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(finalPosition, ad);
            }
        }
    }

    /**
     * Same lookup, fallback and exception handling as openSchemeAt. It is used by the guide
     * group's inner items.
     */
    private void openSpItemScheme(ArrayList objList, DmAd ad, int tagPosition) {
        try {
            if (objList != null && tagPosition < objList.size()) {
                DmAdGroupItem item = (DmAdGroupItem) objList.get(tagPosition);
                DeepLinkRouter.openSchemeLink(context, item.scheme);
            } else {
                DeepLinkRouter.openSchemeLink(context, ad.getScheme());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole-row tap on a guide group. It does nothing without a scheme string.
     */
    private void onDealPlainClick(DmAd ad, View v) {
        if (ad.getScheme() != null && !TextUtils.isEmpty(ad.getScheme().scheme)) {
            DeepLinkRouter.openSchemeWithBundle(context, ad.getScheme(), null);
        }
    }

    /**
     * Routes a local ad whose path starts with /main to the local home only when a city is found
     * through the local deal, and does nothing when no city is found. Any other ad opens its
     * scheme with no extras.
     */
    private void onLocalDealClick(DmAd ad, View v) {
        LocalCity city;
        if (ad.getScheme() != null && !TextUtils.isEmpty(ad.getScheme().scheme)) {
            Uri schemeUri = Uri.parse(ad.getScheme().scheme);
            if ("local".equals(ad.getType()) && schemeUri.getPath().startsWith("/main")) {
                city = null;
                if (ad.getLocalDeal() != null && ad.getLocalDeal().local != null) {
                    city = ad.getLocalDeal().local.city;
                }
                if (city != null) {
                    if ("opened".equals(city.getStatus())) {
                        DeepLinkRouter.openLocalHomeWithSource(context, (ad.getLocalDeal().dealId + "|" + ad.getId()));
                    } else {
                        DeepLinkRouter.openLocalHome(context, city.getId());
                    }
                }
            } else {
                DeepLinkRouter.openSchemeWithBundle(context, ad.getScheme(), null);
            }
        }
    }

    /**
     * Whole-row tap on a post ad. It opens the scheme only when the scheme is non-empty.
     */
    private void onPostClick(DmAd ad, View view) {
        if (ad.getScheme() != null && !TextUtils.isEmpty(ad.getScheme().scheme)) {
            DeepLinkRouter.openSchemeWithBundle(context, ad.getScheme(), null);
        }
    }

    /**
     * Sorts ads by ascending position for rebuildItems. Integer.compare avoids the overflow that
     * subtracting two positions could cause.
     */
    private static int comparePosition(DmAd a1, DmAd a2) {
        return Integer.compare(a1.getPosition(), a2.getPosition());
    }

    /**
     * Rebuilds with no keyword, so the related-SKU line in deal rows stays hidden.
     */
    public void setDeals(ArrayList<DealInfo2> dlist, ArrayList<DmAd> adList) {
        setDealsWithKeyword(dlist, adList, null);
    }

    /**
     * Rebuilds data, stores the keyword, then gives the tracker the new list. It does not call
     * notifyDataSetChanged.
     */
    public void setDealsWithKeyword(ArrayList<DealInfo2> dlist, ArrayList<DmAd> adList, String keyword) {
        rebuildItems(dlist, adList);
        searchKeyword = keyword;
        if (impressionTracker != null) {
            impressionTracker.setData(data);
        }
    }

    // Merges the ads into the deal list at their configured positions.
    private void rebuildItems(ArrayList<DealInfo2> dlist, ArrayList<DmAd> adList) {
        // data is cleared when it exists and created when null. Null deals are then treated as an
        // empty list.
        if (data != null) {
            data.clear();
        } else {
            data = new ArrayList<>();
        }

        if (dlist == null) {
            dlist = new ArrayList<>();
        }

        if (adList != null) {
            // Sorts the caller's ad list itself, in ascending position order.
            Collections.sort(adList, DealSubAdapter::comparePosition);
        }

        int index = 0;
        if (adList != null) {
            int dI = 0;
            // getPosition is the one-based slot in the merged list, and index counts the ads
            // already processed. So position - 1 - index is how many deals come before this ad
            // when every earlier ad was placed.
            for (index = 0; index < adList.size(); index++) {
                DmAd ad = adList.get(index);

                // Example with deals D0 to D4 and ads at 3 and 6: the first ad adds D0 and D1
                // (cursor 2), the second adds D2 and D3 (cursor 4), giving D0 D1 A D2 D3 A. The
                // loop stops when the deals run out.
                for (; dI < ad.getPosition() - 1 - index; dI++) {
                    if (dI >= dlist.size()) {
                        break;
                    }
                    DealInfo2 d = dlist.get(dI);
                    ListItem dealItem = new ListItem(15, d);
                    data.add(dealItem);
                }

                // The ad is added only when data holds exactly position - 1 items. Example: with 2
                // deals and an ad at 5, data has 2 items, not 4, so the ad is dropped. Ad types
                // not listed below add nothing.
                if (data.size() == ad.getPosition() - 1) {
                    if (TextUtils.equals("deal", ad.getType())) {
                        // A deal ad whose deal has a city is handled like a local ad: 44 with four
                        // or more images, otherwise 43. Other deal ads use 42 when showImgType is
                        // big, otherwise 41.
                        if (ad.getDeal() != null && ad.getDeal().city != null) {
                            ListItem listItem = null;
                            if (ad.getImages() != null && ad.getImages().size() >= 4) {
                                listItem = new ListItem(44, ad);
                            } else {
                                listItem = new ListItem(43, ad);
                            }

                            data.add(listItem);
                        } else {
                            ListItem listItem = null;
                            if (TextUtils.equals("big", ad.getShowImgType())) {
                                listItem = new ListItem(42, ad);
                            } else {
                                listItem = new ListItem(41, ad);
                            }

                            data.add(listItem);
                        }
                    } else if (TextUtils.equals("local", ad.getType())) {
                        ListItem listItem = null;
                        if (ad.getImages() != null && ad.getImages().size() >= 4) {
                            listItem = new ListItem(44, ad);
                        } else {
                            listItem = new ListItem(43, ad);
                        }

                        data.add(listItem);
                    } else if (TextUtils.equals("post", ad.getType())) {
                        ListItem listItem = new ListItem(45, ad);
                        data.add(listItem);
                    } else if (TextUtils.equals("guide", ad.getType())) {
                        ListItem listItem = new ListItem(47, ad);
                        data.add(listItem);
                    } else if (TextUtils.equals("guide_group", ad.getType())) {
                        ListItem listItem = new ListItem(48, ad);
                        data.add(listItem);
                    } else if (TextUtils.equals("tag", ad.getType())) {
                        ListItem listItem = new ListItem(49, ad);
                        data.add(listItem);
                    } else if (TextUtils.equals("activity", ad.getType())) {
                        ListItem listItem = new ListItem(50, ad);
                        data.add(listItem);
                    } else if (TextUtils.equals("public_test", ad.getType())) {
                        ListItem listItem = new ListItem(52, ad);
                        data.add(listItem);
                    } else if (TextUtils.equals("public_test_group", ad.getType())) {
                        ListItem listItem = new ListItem(53, ad);
                        data.add(listItem);
                    }
                }

                // Once the deal cursor reaches the last deal, the loop stops and later ads are not
                // placed. Example: with 5 deals and ads at 3, 6 and 7, the cursor is 4 after the
                // second ad, so the ad at 7 is skipped and D4 is appended below.
                if (dI >= dlist.size() - 1) {
                    // With no deals the cursor stays 0 and the loop goes on. Ads at 1, 2 and 3
                    // then each find data.size() equal to position - 1 and are all placed.
                    if (dI > 0) {
                        break;
                    }
                }
            }
            // The tail loop resumes from the deal cursor. Without ads, index stays 0 and every
            // deal is appended in order.
            index = dI;
        }

        for (int i = index; i < dlist.size(); i ++) {
            DealInfo2 d = dlist.get(i);
            ListItem dealItem = new ListItem(15, d);
            data.add(dealItem);
        }
    }

    /**
     * A type 71 row holding the caller's keyword list itself.
     */
    public static ListItem createKeywordItem(@NonNull ArrayList<String> keywords) {
        return new ListItem(71, keywords);
    }

    /**
     * The row starts unsubscribed (FALSE). The click handlers later replace this item with a new
     * Pair.
     */
    public static ListItem createSubscribeItem(@NonNull String keywords) {
        return new ListItem(74, new Pair<>(keywords, Boolean.FALSE));
    }

    /**
     * Wraps each SpItem in a new DmAdGroupItem. Exactly one item gives the single-card type 72;
     * any other count, zero included, gives the group type 40.
     */
    public static ListItem createSpItem(@NonNull ArrayList<SpItem> spItemList) {
        ArrayList<DmAdGroupItem> itemList = new ArrayList<>();
        for (SpItem spItem : spItemList) {
            DmAdGroupItem groupItem = new DmAdGroupItem();
            groupItem.spEntity = spItem;
            itemList.add(groupItem);
        }

        int type = 40;
        if (itemList.size() == 1) {
            type = 72;
        }
        return new ListItem(type, itemList);
    }

    /**
     * Wraps each guide in a new DmAdGroupItem under type 65, which bindUgc unwraps again.
     */
    public static ListItem createGuideItem(@NonNull List<ShoppingGuideItem> guideList) {
        ArrayList<DmAdGroupItem> itemList = new ArrayList<>();
        for (ShoppingGuideItem item : guideList) {
            DmAdGroupItem groupItem = new DmAdGroupItem();
            groupItem.guide = item;
            itemList.add(groupItem);
        }
        int type = 65;
        return new ListItem(type, itemList);
    }

    public void insertKeywords(ArrayList<String> keywords, int pos) {
        // Runs only when the everyone-search setting equals 1. pos is a data index without the
        // header, clamped to data.size(); for example pos 10 with 6 items appends at 6.
        // notifyDataSetChanged still runs when null data, empty keywords or a negative pos skip
        // the insert.
        if (AppSettings.getEveryoneSearchDealEnable(context) == 1) {
            if (data != null && keywords != null && keywords.size() > 0 && pos >= 0) {
                ListItem item = createKeywordItem(keywords);
                int index = Math.min(data.size(), pos);
                data.add(index, item);
                BaseImpression impression = impressionTracker;
                if (impression != null) {
                    impression.setData(data);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void insertSubscribeKeyword(String keyword, int pos) {
        // Same clamping as insertKeywords, but with no setting check. A null list, empty keyword
        // or negative pos skips the insert but still notifies.
        if (data != null && !TextUtils.isEmpty(keyword) && pos >= 0) {
            ListItem item = createSubscribeItem(keyword);
            int index = Math.min(data.size(), pos);
            data.add(index, item);
            BaseImpression impression = impressionTracker;
            if (impression != null) {
                impression.setData(data);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The caller has already checked that data is non-null. The SP sub-tracker gets the new group
     * list and a cleared history before the tracker receives the whole data list.
     */
    private void insertSpItems(@NonNull ArrayList<SpItem> spItemList, int pos) {
        ListItem item = createSpItem(spItemList);
        int index = Math.min(data.size(), pos);
        data.add(index, item);
        DealSubImpressions subImpressions = impressionTracker;
        if (subImpressions != null) {
            subImpressions.getSpImpression().setData((List) item.data);
            subImpressions.getSpImpression().resetHistory();
            subImpressions.setData(data);
        }
    }

    public void setSpItems(ArrayList<SpItem> spItems, int pos) {
        // Invalid input clears the SP sub-tracker instead of inserting a row. Both paths end with
        // notifyDataSetChanged.
        if (data != null && pos >= 0 && spItems != null && spItems.size() > 0) {
            insertSpItems(spItems, pos);
        } else {
            DealSubImpressions subImpressions = impressionTracker;
            if (subImpressions != null) {
                subImpressions.getSpImpression().setData(null);
                subImpressions.getSpImpression().resetHistory();
            }
        }
        notifyDataSetChanged();
    }

    public void setGuides(List<ShoppingGuideItem> guideList, int pos) {
        // Mirrors setSpItems for the UGC strip. The guide list feeds the UGC sub-tracker, and
        // invalid input clears it.
        if (data != null && pos >= 0 && guideList != null && guideList.size() > 0) {
            int index = Math.min(data.size(), pos);
            data.add(index, createGuideItem(guideList));
            DealSubImpressions subImpressions = impressionTracker;
            if (subImpressions != null) {
                subImpressions.getUgcImpression().setData(guideList);
                subImpressions.getUgcImpression().resetHistory();
                subImpressions.setData(data);
            }
        } else {
            DealSubImpressions subImpressions = impressionTracker;
            if (subImpressions != null) {
                subImpressions.getUgcImpression().setData(null);
                subImpressions.getUgcImpression().resetHistory();
            }
        }
        notifyDataSetChanged();
    }

    private void onEveryoneSearchClick(SearchEveryoneSearchAdapter adapter, final BaseQuickAdapter adapter1, View view, int position) {
        if (childItemClickListener != null) {
            // adapter1 and view are not used. The keyword is read from the captured adapter's data
            // at the tapped index, and the same index goes to the listener.
            String keyword = (String) adapter.getData().get(position);
            childItemClickListener.onKeywordClick(keyword, position);
        }
    }

    private void onSubscribeClick(SearchDealOneKeySubscribeViewHolder holder, String keyword, int position, View v) {
        // Updates the views first, then writes a TRUE Pair into data at the index captured at bind
        // time so a later rebind shows the subscribed state, then tells the listener.
        updateSubscribeViews(holder, keyword, true);
        data.set(position, new ListItem(74, new Pair<>(keyword, Boolean.TRUE)));

        if (childItemClickListener != null) {
            childItemClickListener.onSubscribeClick(keyword, position);
        }
    }

    private void onUnsubscribeClick(SearchDealOneKeySubscribeViewHolder holder, String keyword, int position, View v) {
        // The reverse of onSubscribeClick: the prompt state and a FALSE Pair. The listener's
        // unsubscribe callback receives no keyword.
        updateSubscribeViews(holder, keyword, false);
        data.set(position, new ListItem(74, new Pair<>(keyword, Boolean.FALSE)));

        if (childItemClickListener != null) {
            childItemClickListener.onUnsubscribeClick();
        }
    }

    private void onSpSingleClick(int position, DmAdGroupItem groupItem, View v) {
        // The SP listener receives the data index and the group item.
        if (spListener != null) {
            spListener.onItemClick(position, groupItem);
        }
    }

    private void updateSubscribeViews(SearchDealOneKeySubscribeViewHolder holder, String keyword, boolean subscribed) {
        // Subscribed state: the icon and cancel text are shown, and the row and its texts are
        // disabled so the row cannot be tapped again. The other state restores the prompt text and
        // enables everything again.
        if (subscribed) {
            holder.getIcon().setVisibility(View.VISIBLE);
            holder.getStartText().setText("");
            holder.getKeywordText().setText(keyword);
            holder.getEndText().setText(" 已订阅");
            holder.getLayout().setClickable(false);
            holder.getLayout().setEnabled(false);
            holder.getStartText().setEnabled(false);
            holder.getKeywordText().setEnabled(false);
            holder.getEndText().setEnabled(false);
            holder.getCancelText().setVisibility(View.VISIBLE);
        } else {
            holder.getIcon().setVisibility(View.GONE);
            holder.getStartText().setText("订阅关键词：");
            holder.getKeywordText().setText(keyword);
            holder.getEndText().setText("");
            holder.getLayout().setClickable(true);
            holder.getLayout().setEnabled(true);
            holder.getStartText().setEnabled(true);
            holder.getKeywordText().setEnabled(true);
            holder.getEndText().setEnabled(true);
            holder.getCancelText().setVisibility(View.GONE);
        }
    }

    public void setOnDealChildItemClickListener(ChildItemClickListener listener) {
        childItemClickListener = listener;
    }

    public void setSpListener(SpItemListener spListener) {
        this.spListener = spListener;
    }

    /**
     * Only stores the tracker. It first receives data on the next rebuild or insert.
     */
    public void setImpressionTracker(DealSubImpressions tracker) {
        impressionTracker = tracker;
    }

    /**
     * Takes effect on the next bind of each row.
     */
    public void setShowExpiredTag(boolean visible) {
        showExpiredTag = visible;
    }

    public boolean hasHeader() {
        // True whenever headerTitle is non-empty, even while data is empty and getItemCount
        // returns 0.
        return !TextUtils.isEmpty(headerTitle);
    }

    private boolean isHeaderPosition(int position) {
        return position == 0 && hasHeader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Builds the holder for each view type. Types 15 and 41 inflate the same layout into
        // different holder classes.
        switch (viewType) {
            case 15:
                holder = new DealViewHolder(LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_deal_layout, parent, false));
                break;
            case 20:
                holder = new Title2ViewHolder(context, parent);
                break;
            case 74:
                // These three bindings are inflated through the Activity's layout inflater with no
                // parent, so context must be an Activity or the cast throws.
                ItemSearchOnekeySubscribeLayoutBinding subscribeBinding = ItemSearchOnekeySubscribeLayoutBinding.inflate(((Activity) context).getLayoutInflater());
                holder = new SearchDealOneKeySubscribeViewHolder(subscribeBinding);
                break;
            case 71:
                ItemSearchEveryoneSearchLayoutBinding everyoneBinding = ItemSearchEveryoneSearchLayoutBinding.inflate(((Activity) context).getLayoutInflater());
                holder = new SearchDealEveryoneSearchViewHolder(everyoneBinding);
                break;
            case 72:
                ItemSearchSpSingleItemLayoutBinding spSingleBinding = ItemSearchSpSingleItemLayoutBinding.inflate(((Activity) context).getLayoutInflater());
                holder = new SearchDealSpSingleViewHolder(spSingleBinding);
                break;
            case 65:
                // RelatedUgcAdapterView builds its own holder for the UGC strip.
                holder = RelatedUgcAdapterView.create(context, parent);
                break;
            case 41:
                holder = new DealCardViewHolder(LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_deal_layout, parent, false));
                break;
            case 42:
                holder = new BigImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_deal_big_image, parent, false));
                break;
            case 40:
                View sei = LayoutInflater.from(context).inflate(R.layout.search_list_item_sp_subject_layout, parent, false);
                holder = new DealHomeListAdSpSubjectAdViewHolder(context, sei);
                break;
            case 43:
                holder = new LocalViewHolder(LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_local_layout, parent, false));
                break;
            // All four ad types share the advertisement layout and AdViewHolder.
            case 44:
            case 49:
            case 50:
            case 51:
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_advertisement_layout, parent, false);
                holder = new AdViewHolder(view);
                break;
            case 45:
                View view1 = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_ad_pribenex_layout, parent, false);
                holder = new PribeNexViewHolder(view1);
                break;
            case 47:
                View view2 = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_guide_layout, parent, false);
                holder = new GuideViewHolder(view2);
                break;
            case 48:
                View view3 = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_guide_group_layout, parent, false);
                holder = new GuideGroupViewHolder(view3);
                break;
            case 52:
                View view4 = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_public_test_layout, parent, false);
                holder = new PublicTestViewHolder(view4);
                break;
            case 53:
                View view5 = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_public_test_group_layout, parent, false);
                holder = new PublicTestGroupViewHolder(view5);
                break;
            default:
                // Any type without a case here falls through to BaseSubAdapter.
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return holder;
    }

    /**
     * Holder for a local row (type 43).
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        TextView commentNum;
        TextView goodNum;
        TextView location;
        TextView price;
        TextView topTag;
        RelativeLayout container;
        View localLine;
        LinearLayout commLayout;

        public LocalViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.list_item_layout);
            commLayout = view.findViewById(R.id.comm_layout);
            // The block holding likes and comments is made visible once, at creation.
            // bindLocalDeal then shows or hides each count on its own.
            commLayout.setVisibility(View.VISIBLE);
            icon = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            time = view.findViewById(R.id.item_time);
            commentNum = view.findViewById(R.id.item_comment_num);
            goodNum = view.findViewById(R.id.item_good_num);
            location = view.findViewById(R.id.item_location);
            price = view.findViewById(R.id.item_price);
            topTag = view.findViewById(R.id.item_top_tag);
            localLine = view.findViewById(R.id.local_list_item_line);
        }
    }

    /**
     * Holds a title and a non-scrolling image grid for ad types 44, 49, 50 and 51.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        MNoScrollGridView gridView;

        public AdViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.ad_text_title);
            gridView = itemView.findViewById(R.id.ad_mn_gridview);
        }
    }

    /**
     * Holder for a single public-test ad. The price view carries the applicant count.
     */
    static class PublicTestViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView icon;
        TextView name;
        TextView price;
        TextView topTag;
        TextView countLimit;
        TextView gold;
        View localLine;

        public PublicTestViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.list_item_layout);
            icon = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            price = view.findViewById(R.id.item_price);
            topTag = view.findViewById(R.id.item_top_tag);
            countLimit = view.findViewById(R.id.item_count_limit);
            gold = view.findViewById(R.id.item_gold);
            localLine = view.findViewById(R.id.local_list_item_line);
        }
    }

    /**
     * Holder for a single guide ad.
     */
    static class GuideViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView commentNum;
        TextView favoriteNum;
        TextView userName;

        public GuideViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.adv_guide_title);
            image = itemView.findViewById(R.id.detail_img);
            commentNum = itemView.findViewById(R.id.item_comment_num);
            favoriteNum = itemView.findViewById(R.id.item_favorite_num);
            userName = itemView.findViewById(R.id.item_user_name);
        }
    }

    /**
     * Holder for a horizontal guide group: a title and an inner RecyclerView.
     */
    static class GuideGroupViewHolder extends RecyclerView.ViewHolder {
        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;
        View bottomLine;

        public GuideGroupViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.item_title_layout);
            groupTitle = itemView.findViewById(R.id.item_group_title);
            recyclerView = itemView.findViewById(R.id.item_recyclerview);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Holder for a horizontal public-test group, laid out like the guide group.
     */
    static class PublicTestGroupViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;
        View bottomLine;

        public PublicTestGroupViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            titleLayout = itemView.findViewById(R.id.item_title_layout);
            groupTitle = itemView.findViewById(R.id.item_group_title);
            recyclerView = itemView.findViewById(R.id.item_recyclerview);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Holder for a post ad: image, author name, title and two counts.
     */
    static class PribeNexViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView userName;
        TextView title;
        TextView favNum;
        TextView commentNum;

        public PribeNexViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_icon);
            userName = view.findViewById(R.id.item_user_name);
            title = view.findViewById(R.id.moon_show_title);
            favNum = view.findViewById(R.id.item_fav_num);
            commentNum = view.findViewById(R.id.item_comment_num);

        }
    }

    /**
     * The type code decides both the holder built in onCreateViewHolder and the class stored in
     * data. 15 holds a DealInfo2. 41-45 and 47-53 hold a DmAd. 40, 65 and 72 hold an
     * ArrayList<DmAdGroupItem>. 71 holds an ArrayList<String>. 74 holds an Pair of keyword and
     * flag. The binders cast on this basis, so a new type needs all three places updated together.
     */
    public static class ListItem {
        /**
         * Chooses both the holder and the binder for this row.
         */
        public int type;
        /**
         * The binders for DmAd types check instanceof before casting. The list and Pair binders
         * cast directly, so a value that does not match its type throws ClassCastException.
         */
        public Object data;

        /**
         * Package-private. Outside code builds rows through the static create methods.
         */
        ListItem(int type, Object item) {
            this.type = type;
            this.data = item;
        }
    }
}
