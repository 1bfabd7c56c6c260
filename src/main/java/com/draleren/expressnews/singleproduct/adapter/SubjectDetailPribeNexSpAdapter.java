/*
 * Binds each SubjectPost row of a RecyclerView: the post's author name, level and avatar, a 140dp
 * square post image and, when the row has a product, a product block with image, title and price.
 * The adapter keeps its own list reference, items2. The constructor and setItems replace it, and
 * both binding and getItemCount read it. Taps on the post image, the post content view or the
 * product block all end in trackSpClick, which opens the row's product deal with tracking. Only
 * the product block tap also logs an analytics event.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import app.discover.SpItem;
import app.discover.SubjectPost;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

public class SubjectDetailPribeNexSpAdapter extends BaseRecyclerAdapter<SubjectPost> {


    /**
     * Row list read by bindItemViewHolder and getItemCount. The constructor points it at the same
     * list given to the base class, and setItems replaces only this reference.
     */
    private ArrayList<SubjectPost> items2 = new ArrayList<>();

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_subject_pribenex_sp;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View v) {
        return new SubjectMoonItemViewHolder(v);
    }

    public SubjectDetailPribeNexSpAdapter(Context context, ArrayList<SubjectPost> items) {
        super(context, items);
        this.items2 = items;
    }


    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SubjectMoonItemViewHolder showHolder = (SubjectMoonItemViewHolder) holder;
        // Rows are read from items2, which the constructor and setItems set. getItemCount reads the same
        // list, so position stays within its bounds.
        final SubjectPost item = items2.get(position);

        // A null row is skipped without touching any view.
        if (item == null) {
            return;
        }

        if (item.getPost() != null) {
            if (item.getPost().getAuthor() != null) {
                showHolder.authorName.setText(item.getPost().getAuthor().getName());
                showHolder.authorLevel.setText(String.valueOf(item.getPost().getAuthor().getLevel()));
                GlideImageLoader.loadIntoContext(context, R.drawable.account_avatar, showHolder.avatarImage, item.getPost().getAuthor().getAvatar());
            }

            // The image container is forced to a fixed 140dp square, converted to pixels for the
            // current screen density, whatever the post image's own size.
            LinearLayout.LayoutParams imgPs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imgPs.width = ScreenUtils.dpToPx(context, 140.0F);
            imgPs.height = ScreenUtils.dpToPx(context, 140.0F);
            showHolder.imageLayout.setLayoutParams(imgPs);


            // Post images are requested at 480 and product images at 320, each through
            // getCroppedUrl before Glide loads them.
            String headImgUrl = ImageUrls.getCroppedUrl(item.getPost().getShowPostImage(), 480, 1);
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, showHolder.postImage, headImgUrl);
            showHolder.postImage.setOnClickListener(v -> onPostImageClick(item, position, v));

            // Both the image and the whole content view open the row's product, not the post,
            // through the same trackSpClick path.
            showHolder.postContentView.setOnClickListener(v -> {
                onPostPicClick(item, position, v);
            });
        }

        // The product block is filled and made clickable only when the row carries a product.
        if (item.getSp() != null) {
            String spImgUrl = ImageUrls.getCroppedUrl(item.getSp().imgUrl, 320, 2);
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, showHolder.spImage, spImgUrl);
            showHolder.spTitle.setText(item.getSp().getDisplayTitle());
            bindPrice(showHolder, item.getSp());
            showHolder.spLayout.setOnClickListener(v -> onSpItemClick(item, position, v));
        }
    }

    /**
     * Opens the product's deal page with fixed source tags and the 1-based row number, so position
     * 0 is sent as "1". A row without a product does nothing.
     */
    private void trackSpClick(SpItem sp, int postion) {
        if (sp == null) return;
        DeepLinkRouter.openDealWithTracking(context, sp.spId, "spadtopicdetail", "ugcpicsp", String.valueOf(postion + 1));
    }

    private void onPostImageClick(SubjectPost item, int position, View v) {
        SpItem sp = item.getSp();
        trackSpClick(sp, position);
    }

    private void onPostPicClick(SubjectPost item, int position, View v) {
        SpItem sp = item.getSp();
        trackSpClick(sp, position);
    }

    /**
     * The only click that also logs an analytics event before opening the deal.
     */
    private void onSpItemClick(SubjectPost item, int position, View v) {
        trackEvent("click-dm-adtopicdetail-ugcpic-spdetail");
        SpItem sp = item.getSp();
        trackSpClick(sp, position);
    }

    private void trackEvent(String action) {
        AnalyticsTracker.trackEvent("dm-sp-click", action, "sptopicdetail");
    }

    /**
     * A set discount price becomes the main price, with the original price in the second field.
     * Otherwise the original price becomes the main price and the second field is removed. For
     * example, discount "9.99" and original "14.99" with "$" currencies show "$9.99" and "$14.99";
     * with no discount only "$14.99" shows. INVISIBLE keeps an empty field's space, while GONE
     * drops it.
     */
    private void bindPrice(SubjectMoonItemViewHolder holder, SpItem sp) {
        String sPrice = sp.originalPrice;
        String sDiscountPrice = sp.discountPrice;

        if (TextUtils.isEmpty(sDiscountPrice)) {
            holder.originalPriceText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(sPrice)) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText(sp.originalCurrencyType + sPrice);

            } else {
                holder.priceText.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(sp.discountCurrencyType + sDiscountPrice);

            if (!TextUtils.isEmpty(sPrice)) {
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setText(sp.originalCurrencyType + sPrice);
            } else {
                holder.originalPriceText.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Swaps in a new list and redraws every row. A null list makes getItemCount report 0, so no
     * row is bound.
     */
    public void setItems(ArrayList<SubjectPost> items) {
        this.items2 = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items2 == null ? 0 : items2.size();
    }
}
