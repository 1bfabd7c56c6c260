/*
 * Lays out a list of LocalContent rows followed by at most one Google native ad row. The item
 * count is the content size plus one while an ad is held, and the view type comes from comparing
 * the position with the content size. Content rows are inflated from item_relative_deal and filled
 * by titleOf and imageOf, which check the content's optional parts in a fixed order. The ad row is
 * a NativeAdView built in code around a headline TextView. The adapter destroys the ad it holds
 * when a different ad replaces it or when release is called; dealId and abTest are only stored for
 * callers to read back.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContent;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

/**
 * The "guess you like" rows under a deal: one row per LocalContent (title and first image, a tap
 * opens its scheme), then the loaded native ad as the last row. The ad comes last so that row i
 * is always guessYouLikeList[i] for the impression tracking of the deal page.
 */
public class RelativeDealsAdapter extends BaseSubAdapter<LocalContent> {
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_AD = 1;

    private String dealId;
    private AbTest abTest;
    private NativeAd nativeAd;

    public RelativeDealsAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getDealId() {
        return dealId;
    }

    public void setAbTest(AbTest abTest) {
        this.abTest = abTest;
    }

    public AbTest getAbTest() {
        return abTest;
    }

    public void setContentList(ArrayList<LocalContent> list) {
        setData(list);
    }

    public void setNativeAd(NativeAd ad) {
        // The old ad is destroyed only when a different value comes in: passing the held ad again
        // keeps it alive, and passing null destroys the old ad and drops it.
        if (nativeAd != null && nativeAd != ad) {
            nativeAd.destroy();
        }
        nativeAd = ad;
        // A redraw is needed because the ad row comes and goes with the ad: with 3 contents the
        // count goes from 3 to 4 when an ad arrives.
        notifyDataSetChanged();
    }

    /** Frees the native ad; called when the page's view goes away. */
    public void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
            // Nulling the field takes the ad row out of getItemCount and keeps a later setNativeAd
            // from destroying the same ad a second time.
            nativeAd = null;
        }
    }

    public void setVisible(boolean visible, boolean notify) {
        setHidden(visible, notify);
    }

    private int contentCount() {
        // A null list counts as no content rows, so the ad can still be the only row.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }
        return contentCount() + (nativeAd != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position at or past the content size is the ad: with 3 contents, positions 0 to 2
        // are content and position 3 is the ad.
        return position < contentCount() ? TYPE_CONTENT : TYPE_AD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            NativeAdView adView = new NativeAdView(context);
            TextView headline = new TextView(context);
            adView.addView(headline);
            // The headline view is registered on the NativeAdView so the SDK takes it as the ad's
            // headline asset when setNativeAd runs in bind.
            adView.setHeadlineView(headline);
            return new AdHolder(adView, headline);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_relative_deal, parent, false);
        return new ContentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            AdHolder adHolder = (AdHolder) holder;
            adHolder.headline.setText(nativeAd.getHeadline());
            // setNativeAd comes after the headline asset already holds its text.
            adHolder.adView.setNativeAd(nativeAd);
            return;
        }
        ContentHolder contentHolder = (ContentHolder) holder;
        // position indexes data directly, which works because all content rows come before the ad.
        LocalContent content = data.get(position);
        contentHolder.title.setText(titleOf(content));
        String image = imageOf(content);
        // Clearing the image for an empty URL keeps a recycled row from showing the previous row's
        // picture.
        if (TextUtils.isEmpty(image)) {
            contentHolder.image.setImageDrawable(null);
        } else {
            Glide.with(context).load(image).into(contentHolder.image);
        }
        contentHolder.itemView.setOnClickListener(v -> {
            // A content with no scheme gives a row that does nothing when tapped.
            if (content.getScheme() != null) {
                DeepLinkRouter.openSchemeLink(context, content.getScheme());
            }
        });
    }

    /** The custom title when set, else the title (or name) of the typed object. */
    private static String titleOf(LocalContent content) {
        // After the custom title, the first non-null part wins, in the order business, article,
        // local deal, deal detail. A content that carries several parts therefore shows the
        // business name.
        if (!TextUtils.isEmpty(content.getCustomTitle())) {
            return content.getCustomTitle();
        }
        if (content.getBusiness() != null) {
            return content.getBusiness().name;
        }
        if (content.getArticle() != null) {
            return content.getArticle().title;
        }
        if (content.getLocalDeal() != null) {
            return content.getLocalDeal().title;
        }
        if (content.getDealDetail() != null) {
            return content.getDealDetail().title;
        }
        return "";
    }

    /**
     * Uses only the first custom image, then follows the same order as titleOf but with no article
     * case, so an article-only content gets null and a cleared image in bind.
     */
    private static String imageOf(LocalContent content) {
        if (content.getCustomImages() != null && !content.getCustomImages().isEmpty()) {
            return content.getCustomImages().get(0);
        }
        if (content.getBusiness() != null) {
            return content.getBusiness().getLogo();
        }
        if (content.getLocalDeal() != null) {
            return content.getLocalDeal().imgUrl;
        }
        if (content.getDealDetail() != null) {
            return content.getDealDetail().imgUrl;
        }
        return null;
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        ContentHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.relative_deal_image);
            title = itemView.findViewById(R.id.relative_deal_title);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final NativeAdView adView;
        final TextView headline;

        AdHolder(NativeAdView adView, TextView headline) {
            super(adView);
            this.adView = adView;
            this.headline = headline;
        }
    }
}
