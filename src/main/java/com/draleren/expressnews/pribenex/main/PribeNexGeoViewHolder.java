/*
 * Inflates one nearby-place card, fills it from a GeoAddressInfo and opens a destination when it
 * is tapped. The constructor inflates the card and hides it. bind shows the card, stores the info
 * as the root view's tag and fills the image, title, highlight line and address; a null argument
 * hides the card again. A tap reads that tag back, so it acts on whatever the last non-null bind
 * stored. The root is inflated without being attached to the parent, so the caller adds
 * getRootView to its own layout.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.DataHolder;
import com.draleren.expressnews.local.localmap.LocalMapActivity;

import scheme.Scheme;

import java.util.List;

public class PribeNexGeoViewHolder {

    private Context context;
    private View rootView;

    private ImageView imageView;
    private TextView titleView;
    private TextView subtitleIconView;
    /**
     * Read once in initViews, before any bind can overwrite the icon's text, so it keeps the
     * layout's own text for later restoring.
     */
    private CharSequence defaultSubtitleIconText;
    private TextView subTitleView;
    private TextView addressView;

    public PribeNexGeoViewHolder(Context context, ViewGroup parent) {
        this.context = context;
        initViews(parent);
    }

    /**
     * Relation type 2 opens a business page through a scheme link. Any other type opens the local
     * map for a venue built from the info's coordinates.
     */
    private void onItemClick(View view) {
        GeoAddressInfo geoInfo = (GeoAddressInfo) view.getTag();
        if (geoInfo.getRelationType() == 2) {
            Scheme scheme = new Scheme();
            // The relation id is appended as the id query value of the link.
            scheme.scheme = "exampleapp://local/business/show?id=" + geoInfo.getRelationId();
            DeepLinkRouter.openSchemeLink(context, scheme);
        } else {
            // The venue uses the short relation address, while bind shows the full address first
            // when there is one.
            DealVenue dealVenue = new DealVenue();
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(geoInfo.getLat());
            coordinates.setLon(geoInfo.getLon());
            dealVenue.setCoordinates(coordinates);
            dealVenue.setName(geoInfo.getDisplayName());
            dealVenue.setAddress(geoInfo.getRelationAddress());

            Intent intent = new Intent(context, LocalMapActivity.class);
            // The venue goes through DataHolder under the key "venue", and the extra carries only
            // that key string. The map screen must read the store with the same key.
            DataHolder.getInstance().put("venue", dealVenue);
            intent.putExtra("venue", "venue");
            context.startActivity(intent);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Calling it again replaces rootView and every view field with a fresh, hidden inflation. A
     * root view handed out earlier is then no longer updated by bind.
     */
    public void initViews(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pribenex_nearby_geoinfo_item, parent, false);
        imageView = rootView.findViewById(R.id.left_image);
        titleView = rootView.findViewById(R.id.geo_title);
        subtitleIconView = rootView.findViewById(R.id.subtitle_icon);
        defaultSubtitleIconText = subtitleIconView.getText();
        subTitleView = rootView.findViewById(R.id.subTitle);
        addressView = rootView.findViewById(R.id.address);
        rootView.setOnClickListener(v -> onItemClick(v));
        // Hidden from the start, so a card that has never been bound takes no space.
        rootView.setVisibility(View.GONE);
    }

    public void bind(GeoAddressInfo geoInfo) {
        if (geoInfo != null) {
            rootView.setVisibility(View.VISIBLE);
            rootView.setTag(geoInfo);
            List<String> images = geoInfo.getImages();
            // With no images the URL stays empty and skips cropping. The request options put
            // deal_placeholder in place for the loading, error and fallback cases.
            String url = "";
            if (images != null && images.size() > 0) {
                url = images.get(0);
            }
            RequestOptions cropOptions = new RequestOptions()
                    .placeholder(R.drawable.deal_placeholder)
                    .error(R.drawable.deal_placeholder)
                    .fallback(R.drawable.deal_placeholder)
                    .centerCrop();

            if (!TextUtils.isEmpty(url)) {
                // Only a non-empty first image URL is rewritten through ImageUrls.getCroppedUrl
                // with the arguments 320 and 1.
                url = ImageUrls.getCroppedUrl(url, 320, 1);
            }

            GlideImageLoader.loadIntoContextWithRequest(context, imageView, url, cropOptions);

            titleView.setText(geoInfo.getDisplayName());
            List<GeoAddressInfo.PribeNexHighlight> highlights = geoInfo.getHighlights();
            // Only the first highlight is used, and the subtitle and icon rows appear only when
            // its titleEx is non-empty. An empty list or a blank first title hides both rows.
            if (highlights != null && !highlights.isEmpty() && !TextUtils.isEmpty(highlights.get(0).getTitleEx())) {
                subTitleView.setVisibility(View.VISIBLE);
                subtitleIconView.setVisibility(View.VISIBLE);
                GeoAddressInfo.PribeNexHighlight highlight = highlights.get(0);
                subTitleView.setText(highlight.getTitleEx());
                // With an empty prefix the icon view shows the text it had in the layout.
                if (!TextUtils.isEmpty(highlight.getPrefix())) {
                    subtitleIconView.setText(highlight.getPrefix());
                } else {
                    subtitleIconView.setText(defaultSubtitleIconText);
                }
            } else {
                subTitleView.setVisibility(View.GONE);
                subtitleIconView.setVisibility(View.GONE);
            }
            // The full address is preferred and the short relation address is the fallback. When
            // both are empty the address row is hidden rather than left blank.
            String address = geoInfo.getRelationFullAddress();
            if (TextUtils.isEmpty(address)) {
                address = geoInfo.getRelationAddress();
            }
            if (!TextUtils.isEmpty(address)) {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(address);
            } else {
                addressView.setVisibility(View.GONE);
            }

        } else {
            // A null argument hides the card but leaves the old tag and texts in place. A later
            // non-null bind overwrites them.
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the line under the card; does nothing when the layout has no divider view.
     */
    public void setDividerVisibility(int visibility) {
        View divider = rootView.findViewById(R.id.divider);
        if (divider != null) {
            divider.setVisibility(visibility);
        }
    }

    /**
     * Works like setDividerVisibility and does nothing when the layout has no right_image view.
     */
    public void setRightImageVisibility(int visibility) {
        View rightImage = rootView.findViewById(R.id.right_image);
        if (rightImage != null) {
            rightImage.setVisibility(visibility);
        }
    }
}
