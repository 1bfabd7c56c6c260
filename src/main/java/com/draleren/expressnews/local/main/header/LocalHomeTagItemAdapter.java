/*
 * Binds one page of DealCategory entries as icon tiles, each showing an image, an optional
 * highlight badge and a title from getName_ch, and handles taps on the tile's image container.
 * When a tapped scheme's path starts with "/feed", the link is resolved here: the last path
 * segment picks LocalCategoryActivity for "category" and "scene", or LocalTabsListActivity for
 * anything else, and both receive the current city id. Other schemes go to DeepLinkRouter. Every
 * tap, with or without a scheme, is tracked with the tile name and its 1-based position in this
 * adapter's data.
 */
package com.draleren.expressnews.local.main.header;

import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.text.NumberParser2;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.local.main.category.LocalCategoryActivity;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

import deal.venue.widget.TrackingUtils;
import display.DensityUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

public class LocalHomeTagItemAdapter extends BaseSubAdapter<DealCategory> {
    private String pageName = "Local Home";

    public LocalHomeTagItemAdapter(Context context, LayoutHelper subAdapterStyle) {
        super(context, subAdapterStyle);
    }

    public void setPageName(String pgn) {
        this.pageName = pgn;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_tag_item,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            DealCategory category = data.get(position);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            // Tiles are laid out five per row, so each one is a fifth of the screen width; for
            // example, a 1080 px screen gives 216 px tiles, and the badge offsets below use this
            // width.
            int items = 5;
            int itemWidth = App.screenWidth / items;

            // The highlight text is both the badge label and, once parsed as an integer, its
            // placement. A value of 4 or more pins the badge to the right edge with a 4 dp margin.
            // A value under 2 starts it at the tile's centre (108 px in the 1080 px example). A
            // value of 2 or 3 starts it 4 dp left of the centre.
            if (!TextUtils.isEmpty(category.getHighlight())) {
                // Fresh params are built on every bind so that a recycled holder cannot keep
                // rules, such as ALIGN_PARENT_RIGHT, left over from a different highlight value.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtils.dp2px(4.0F);
                if (NumberParser2.parseIntOrZero(category.getHighlight()) >= 4) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = DensityUtils.dp2px(4.0F);
                } else {
                    if (NumberParser2.parseIntOrZero(category.getHighlight()) < 2) {
                        params.leftMargin = (int) itemWidth / 2;
                    } else {
                        params.leftMargin = (int) itemWidth / 2 - DensityUtils.dp2px(4.0F);
                    }
                }
                holder.tipView.setGravity(Gravity.CENTER);
                holder.tipView.setPadding(DensityUtils.dp2px(2.0F), 0, DensityUtils.dp2px(2.0F), 0);
                holder.tipView.setLayoutParams(params);
                holder.tipView.setVisibility(View.VISIBLE);
                holder.tipView.setText(category.getHighlight());
            } else {
                // The badge is hidden explicitly because a recycled holder may still show the
                // previous tile's badge.
                holder.tipView.setVisibility(View.GONE);
            }

            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder,
                    holder.image, category.getImageUrl());

            // The title is made visible first so that a recycled holder, hidden earlier for an
            // empty name, shows again.
            holder.titleView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(category.getName_ch())) {
                holder.titleView.setText(category.getName_ch());
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so a recycled holder always reports the
            // category and position it currently shows.
            holder.imageContainer.setOnClickListener(v -> {
                onCategoryClick(category, holder, position, v);
            });
        }
    }

    /**
     * The title handed to the tabs list is the text currently shown in the holder, not a value
     * read from the category.
     */
    private void onCategoryClick(final DealCategory category, final ItemViewHolder holder, final int index, final View view ) {
        if (category.getScheme() != null) {
            Uri uri = Uri.parse(category.getScheme().scheme);
            // Only the URI path is tested, so a link whose path is /feed/category takes this
            // branch whatever its host or query.
            if (uri.getPath() != null && uri.getPath().startsWith("/feed")) {
                handleFeedUri(uri, holder.titleView.getText().toString());
            } else {
                DeepLinkRouter.openSchemeLink(context, category.getScheme());
            }
        }

        // Tracking runs after any navigation, and it runs even when the category has no scheme.
        trackCategoryClick(category.getName_ch(), index);
    }

    /**
     * Returns silently when there is no current city or it has no id. Any exception, including one
     * from URL decoding, is printed and swallowed, so a bad link opens nothing.
     */
    private void handleFeedUri(Uri uri, String titleStr) {
        try {
            LocalCity localCity = AppSettings.getCurrentCity(context);
            String feedUri = uri.getPath();
            if (localCity == null || TextUtils.isEmpty(localCity.getId())) return;

            String cityId = localCity.getId();
            // The path is URL-decoded and split on "/". split drops trailing empty strings, so
            // "/feed/new/" still gives "new" as the last segment, while "/feed" gives "feed".
            String[] strs = URLDecoder.decode(feedUri, "utf-8").split("/");
            String latestStr = strs[strs.length - 1];
            // Both segments open the same activity. isScenceList tells it which id extra applies,
            // and the id comes from the "id" query parameter, which is null when absent.
            if ("category".equals(latestStr) || "scene".equals(latestStr)) {
                Intent intent = new Intent(context, LocalCategoryActivity.class);
                intent.putExtra("cityId", cityId);
                if ("category".equals(latestStr)) {
                    intent.putExtra("isScenceList", false);
                    intent.putExtra("categoryId", uri.getQueryParameter("id"));
                } else {
                    intent.putExtra("isScenceList", true);
                    intent.putExtra("scenceId", uri.getQueryParameter("id"));
                }
                context.startActivity(intent);
            } else {
                openLocalTabs(titleStr, cityId, latestStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the segment to mConViewType: "new" gives 1, "activity" 2 and "guide" 3; any other
     * segment adds no mConViewType extra.
     */
    private void openLocalTabs(String title, String cityId, String contentType) {
        Intent intent = new Intent(context, LocalTabsListActivity.class);
        if ("new".equals(contentType)) {
            intent.putExtra("mConViewType", 1);
        } else if ("activity".equals(contentType)) {
            intent.putExtra("mConViewType", 2);
        } else if ("guide".equals(contentType)) {
            intent.putExtra("mConViewType", 3);
        }
        intent.putExtra("cityId", cityId);
        intent.putExtra("mTitle", title);
        context.startActivity(intent);
    }

    /**
     * index is the position within this adapter, which holds a single pager page, so "pt" restarts
     * at 1 on each page; the second tile of any page reports "2".
     */
    private void trackCategoryClick(final String category, final int index) {
        ArrayList<KeyValuePair> paramsList = new ArrayList<>();
        paramsList.add(new KeyValuePair("icon", category));
        paramsList.add(new KeyValuePair("pt", String.valueOf(index + 1)));

        ArrayList<KeyValuePair> pageTrackParamsList = new ArrayList<>();
        pageTrackParamsList.add(new KeyValuePair("pgn", pageName));
        String utmSource = TrackingUtils.getPageSource(context);
        TrackingUtils.trackEvent(context, "click-menu-top-local-home", utmSource, "local-menu", paramsList, pageTrackParamsList);
    }

    /**
     * The four views are looked up once per holder, and the badge text size is fixed at 8 sp here
     * rather than on each bind.
     */
    private class ItemViewHolder extends BaseSubViewHolder {
        final RelativeLayout imageContainer;
        final ImageView image;
        final TextView tipView;
        final TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.imageContainer = itemView.findViewById(R.id.img_relativeview);
            this.image = itemView.findViewById(R.id.image_item);
            this.tipView = itemView.findViewById(R.id.entrance_tip);
            this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F);
            this.titleView = itemView.findViewById(R.id.text_item);
        }
    }
}
