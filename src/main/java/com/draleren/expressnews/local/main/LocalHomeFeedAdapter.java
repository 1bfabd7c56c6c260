/*
 * Turns ContentItem entries into code-built rows of picture, title and one detail line, and routes
 * taps by item type. setItems copies the caller's list into the adapter's own. setPageName,
 * setCityId and setCategory only feed the click log. onBindViewHolder takes title and picture from
 * the item's custom fields first and falls back to its business, article or deal. open logs the
 * click, follows the item's scheme when there is one, and otherwise opens the screen for the
 * item's type.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import ca.com.belvonor.android.R;
import deal.venue.widget.TrackingUtils;

/**
 * The feed of a local home category: businesses, local deals and events, guides and posts, and ads, one
 * row each (picture, title, one line of detail). A tap follows the item's link, else opens the item.
 */
public class LocalHomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The adapter's own list: setItems copies into it, so later changes to the caller's list show
     * only after another setItems. getData returns this same live list.
     */
    private final List<ContentItem> items = new ArrayList<>();
    private String pageName;
    private String cityId;
    private String categoryId;
    private String categoryName;

    public LocalHomeFeedAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ContentItem> list) {
        // Handing the list from getData back in would otherwise clear it before copying and leave
        // it empty, so the same list is left as it is.
        if (list != items) {
            items.clear();
            // A null list just empties the feed.
            if (list != null) {
                items.addAll(list);
            }
        }
    }

    public List<ContentItem> getData() {
        return items;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCategory(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 12 dp in pixels, used as the row padding and as the unit of the picture, which is 7
        // times that (84 dp square). At density 2 that is 24 px padding and a 168 px picture.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(image, new LinearLayout.LayoutParams(padding * 7, padding * 7));
        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        // Title first, detail second: onBindViewHolder finds them by child index, so this order
        // must stay as it is.
        texts.addView(new TextView(parent.getContext()));
        texts.addView(new TextView(parent.getContext()));
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ContentItem item = items.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        ImageView image = (ImageView) row.getChildAt(0);
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        TextView title = (TextView) texts.getChildAt(0);
        TextView detail = (TextView) texts.getChildAt(1);
        // The first custom image, when there is one, wins over the business, article or deal
        // pictures below.
        String imageUrl = item.getCustomImages() != null && !item.getCustomImages().isEmpty() ? item.getCustomImages().get(0) : null;
        String titleText = item.getCustomTitle();
        String detailText = null;
        String type = item.getType();
        // Business: the custom title, else the name, else the English name; the address becomes
        // the detail line, and the logo is used when there is no custom image.
        if (ContentItem.LOCAL_BUSINESS.equals(type)) {
            DealVenue venue = item.getBusiness();
            if (venue != null) {
                titleText = TextUtils.isEmpty(titleText) ? (TextUtils.isEmpty(venue.getName()) ? venue.getNameEn() : venue.getName()) : titleText;
                detailText = venue.getAddress();
                imageUrl = imageUrl == null ? venue.getLogo() : imageUrl;
            }
        } else if (ContentItem.GUIDE.equals(type) || ContentItem.POST.equals(type) || ContentItem.LOCAL_GUIDE.equals(type)) {
            ShoppingGuideItem article = item.getArticle();
            if (article != null) {
                titleText = TextUtils.isEmpty(titleText) ? article.getTitle() : titleText;
                if (imageUrl == null && article.getImages() != null && !article.getImages().isEmpty()) {
                    imageUrl = article.getImages().get(0).getUrl();
                }
            }
        } else if (!ContentItem.LOCAL_AD.equals(type)) {
            LocalDeal deal = item.getLocalDeal();
            if (deal != null) {
                titleText = TextUtils.isEmpty(titleText) ? deal.title : titleText;
                detailText = deal.price;
                imageUrl = imageUrl == null ? deal.imgUrl : imageUrl;
            }
        }
        // Setting a null detail also clears what a recycled row showed before.
        title.setText(titleText);
        detail.setText(detailText);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, image, imageUrl);
        // The click keeps the bind-time position for the log label.
        row.setOnClickListener(v -> open(item, position));
    }

    private void open(ContentItem item, int position) {
        // The log label is the type plus the 1-based position, e.g. an item of type "t" at
        // position 2 logs "t-3".
        TrackingUtils.trackBusinessClick(context, "click-feed-local-home", categoryId, categoryName, "", cityId,
                item.getType() + "-" + (position + 1), pageName);
        // A scheme overrides every type-specific route, ads included.
        if (item.getScheme() != null) {
            DeepLinkRouter.openSchemeLink(context, item.getScheme());
            return;
        }
        String type = item.getType();
        if (ContentItem.LOCAL_BUSINESS.equals(type)) {
            DealVenue venue = item.getBusiness();
            if (venue != null) {
                Intent intent = new Intent(context, BusinessDetailActivity.class);
                intent.putExtra("businessId", venue.getId());
                context.startActivity(intent);
            }
        } else if (ContentItem.POST.equals(type)) {
            ShoppingGuideItem article = item.getArticle();
            if (article != null) {
                DeepLinkRouter.openPribeNexPost(context, article.getId());
            }
        } else if (ContentItem.GUIDE.equals(type) || ContentItem.LOCAL_GUIDE.equals(type)) {
            ShoppingGuideItem article = item.getArticle();
            if (article != null) {
                DeepLinkRouter.openGuideDetail(context, article.getId());
            }
        } else if (!ContentItem.LOCAL_AD.equals(type)) {
            LocalDeal deal = item.getLocalDeal();
            if (deal != null) {
                DeepLinkRouter.openLocalDetail(context, deal.dealId);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
