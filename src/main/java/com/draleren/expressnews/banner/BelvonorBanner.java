/*
 * A banner entry whose click behaviour depends on the object stored in item: a Banner is routed by
 * its schemeType string, and a BannerExt by its scheme through ForwardUtils. The paths that open a
 * deal pass home_banner tracking extras holding the one-based slot and categoryId, and they report
 * a deal view to AnalyticsLogger. responseClick reads position and categoryId at click time, so
 * setPosition and setCategoryId must be called before it for the tracking values to be right.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerExt;
import com.draleren.expressnews.model.ForwardUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BelvonorBanner extends AdEntity {
    /**
     * A Banner or a BannerExt. Any other type, or null, makes responseClick do nothing.
     */
    public Object item;

    /**
     * Zero-based slot, reported as position + 1, so slot 0 is sent as "1".
     */
    private int position;

    /**
     * Stays the empty string until setCategoryId is called.
     */
    private String categoryId = "";

    public BelvonorBanner(Context context) {
        super(context);
    }

    @Override
    public Bitmap getAdBitmap() {
        return null;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void responseClick() {
        if (item != null) {
            if (item instanceof Banner) {
                Banner aBanner = (Banner) item;
                // schemeType is compared case-insensitively with "1", "2" and "3". Any other
                // value, including null, opens schemeUrl in the web view just as "2" does.
                if ("1".equalsIgnoreCase(aBanner.schemeType)) {
                    Deal aDeal = new Deal();
                    // For type 1, schemeUrl holds the deal id, and time is set to "0".
                    aDeal.dealId = aBanner.schemeUrl;
                    aDeal.time = "0";
                    Bundle extras = new Bundle();
                    extras.putString("deal_view_rip", "home_banner");
                    extras.putString("deal_view_rip_position", String.valueOf(position + 1));
                    extras.putString("deal_view_rip_value", categoryId);
                    ForwardUtils.forward2DealDetail(mContext, aDeal, extras);
                    AnalyticsLogger.onDealView(mContext, aDeal.dealId, "home_banner", "", "", "home_banner", String.valueOf(position + 1), categoryId, null, null);
                } else if ("2".equalsIgnoreCase(aBanner.schemeType)) {
                    ForwardUtils.forward2Web("Web", aBanner.schemeUrl, mContext);
                } else if ("3".equalsIgnoreCase(aBanner.schemeType)) {
                    //other app
                    try {
                        // Type 3 hands the URL to any app that handles ACTION_VIEW. A failure,
                        // such as no matching activity, is caught and only printed.
                        Intent aIntent = new Intent(Intent.ACTION_VIEW);
                        aIntent.setData(Uri.parse(aBanner.schemeUrl));
                        mContext.startActivity(aIntent);
                    }
                    catch (Exception aE)
                    {
                        aE.printStackTrace();
                    }
                } else {
                    ForwardUtils.forward2Web("Web", aBanner.schemeUrl, mContext);
                }
            } else if (item instanceof BannerExt) {
                BannerExt aBannerExt = (BannerExt) item;
                Bundle extras = new Bundle();
                extras.putString("deal_view_rip", "home_banner");
                extras.putString("deal_view_rip_position", String.valueOf(position + 1));
                extras.putString("deal_view_rip_value", categoryId);
                ForwardUtils.forwardByScheme(mContext, aBannerExt.scheme, extras);

                // The scheme has already been forwarded, so the URI is parsed here only for
                // analytics.
                Uri uri = null;
                if (aBannerExt.scheme != null) {
                    String schemeUrl = aBannerExt.scheme.scheme;
                    if (!TextUtils.isEmpty(schemeUrl)) {
                        uri = Uri.parse(schemeUrl);
                    }
                }

                if (uri != null && "deal".equals(uri.getHost())) {
                    // matches() needs the whole path, so only "/show" or "/show/" pass. For
                    // example, host deal, path /show and query id=42 logs deal 42, while a missing
                    // or empty id logs nothing.
                    Pattern aPattern = Pattern.compile("/show/?");
                    Matcher aMatcher = aPattern.matcher(uri.getPath());
                    if (aMatcher.matches()) {
                        String dealId = uri.getQueryParameter("id");
                        if (!TextUtils.isEmpty(dealId)) {
                            AnalyticsLogger.onDealView(mContext, dealId, "home_banner", "", "", "home_banner", String.valueOf(position + 1), categoryId, null, null);
                        }
                    }
                }
            }
        }
    }
}
