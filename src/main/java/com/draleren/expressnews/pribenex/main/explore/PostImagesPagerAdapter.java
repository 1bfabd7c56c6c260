/*
 * Supplies the pages of a post's image pager. Each page inflates a tip image view for one
 * PribeNexImage and sizes it so the height keeps the image's aspect ratio at screen width. Tapping
 * a page notifies the item listener and toggles that image's tip overlay. Tapping a tag inside the
 * image logs an analytics event and then opens a nearby, product or scheme destination with
 * tracking data. source, rip, ripValue and resId are only read when a tag is tapped, and the
 * imageSize array is reused as scratch by every page build.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.widget.viewpager.RedBookViewPager;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.utils.ToastUtils;

import app.deeplink.DeepLinkRouter;
import urlutil.UrlBuilder;
import topic.TopicTag;

import scheme.Scheme;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import listener.OnItemClickListener;
import touch.MoonShowTouchHelper;

import app.discover.SpItem;

public class PostImagesPagerAdapter extends RedBookViewPager.RedBookBaseAdapter {

    /**
     * setImages clears and refills this list, so it never holds the caller's list object itself.
     */
    private ArrayList<PribeNexImage> images = new ArrayList<>();
    private Context context;
    /**
     * rip and ripValue are read only by buildTrackingParams, which falls back to "post_detail" and
     * "post_pic" when they are empty.
     */
    private String rip;
    private String ripValue;
    private OnItemClickListener itemClickListener;
    /**
     * Appended to the analytics scope as "ugc," + source; a null source yields "ugc,null" by Java
     * string concatenation.
     */
    private String source;
    /**
     * Scratch [width, height] pair, meaningful only during a single instantiateItem call.
     */
    private final int[] imageSize = new int[2];
    /**
     * May be null; when set, it is attached to every tip view that gets bound to an image.
     */
    private MoonShowTouchHelper tipHelper;
    /**
     * Sent as res_id in both the tracking bundle and the dm_data parameter.
     */
    private String resId;

    public PostImagesPagerAdapter(Context context, MoonShowTouchHelper tipHelper, String resId) {
        this.context = context;
        this.tipHelper = tipHelper;
        this.resId = resId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRip(String rip, String ripValue) {
        this.rip = rip;
        this.ripValue = ripValue;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Passing null leaves zero pages; this method does not itself refresh the pager.
     */
    public void setImages(ArrayList<PribeNexImage> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is represented by its root view, which is what instantiateItem returns.
        return view == object;
    }

    /**
     * Scales the page height to keep the image's aspect ratio at width App.screenWidth. For example, a
     * 1000x1500 image with App.screenWidth of 1080 gives 1080x1620. If the position is out of range or
     * either dimension is 0, sp is left untouched and the caller's defaults stay.
     */
    @Override
    public void fillPageHeight(int position, int[] sp) {
        if (position < images.size()) {
            PribeNexImage image = images.get(position);
            if (image.getWidth() != 0 && image.getHeight() != 0) {
                int width = App.screenWidth;
                // Casting to float before dividing keeps the fraction; integer division would turn
                // 1500/1000 into 1.
                int height = Math.round(image.getHeight() / (float) image.getWidth() * App.screenWidth);
                sp[0] = width;
                sp[1] = height;
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the inflated root view returned by instantiateItem.
        ViewGroup layout = (ViewGroup) object;
        container.removeView(layout);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Not attached on inflate; the view is added to the container explicitly further down.
        View view = LayoutInflater.from(context).inflate(R.layout.tipimage_layout, container, false);
        TipImageView tipImageView = view.findViewById(R.id.tip_img);

        ViewGroup.LayoutParams params = tipImageView.getLayoutParams();
        // Reset to MATCH_PARENT first, so a page whose image lacks dimensions fills the pager
        // instead of keeping the previous page's size.
        imageSize[0] = ViewGroup.LayoutParams.MATCH_PARENT;
        imageSize[1] = ViewGroup.LayoutParams.MATCH_PARENT;
        fillPageHeight(position, imageSize);
        params.width = imageSize[0];
        params.height = imageSize[1];

        PribeNexImage image;
        if (position < images.size()) {
            image = images.get(position);
        } else {
            image = null;
        }

        // With no image for this position, the view is returned before any binding or listener
        // setup.
        if (image == null) {
            return view;
        }

        tipImageView.setPribeNexImage(image);
        tipImageView.setShowTips(image.isShowTips());
        tipImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lambda captures position, image and tipImageView, so each page toggles only
                // its own image.
                toggleTips(position, image, tipImageView, view);
            }
        });
        // The tag carries the page position on the view.
        tipImageView.setTag(position);
        // Taps on individual tag labels go to onTagClick with the tapped label.
        tipImageView.setTagViewListener(this::onTagClick);
        if (tipHelper != null) {
            tipHelper.attach(tipImageView);
        }

        container.addView(view);
        return view;
    }

    /**
     * The listener is notified before the flag flips. The flag is stored on the PribeNexImage, so
     * a recreated page restores the same tip state.
     */
    private void toggleTips(int pos, PribeNexImage image, TipImageView tipImageView, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(pos);
        }

        image.setShowTips(!image.isShowTips());
        tipImageView.setShowTips(image.isShowTips());
    }

    /**
     * Every value is fixed except resId; unlike buildTrackingParams, rip and rip_value here ignore
     * the rip fields.
     */
    private Bundle buildTrackingBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", "post_detail");
        bundle.putString("rip", "post_detail");
        bundle.putString("rip_value", "post_pic");
        bundle.putString("res_id", resId);
        bundle.putString("click_page", "post_detail");
        return bundle;
    }

    private HashMap<String, String> buildTrackingParams() {
        HashMap<String, String> p = new HashMap<>();
        p.put("res_id", resId);
        HashMap<String, String> params = new HashMap<>();
        // res_id is serialized to JSON and then URL-encoded; if encoding throws, dm_data is left
        // out but the other parameters are still returned.
        String dmVal = JSON.toJSONString(p);
        try {
            dmVal = URLEncoder.encode(dmVal, "UTF-8");
            params.put("dm_data", dmVal);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("rip", TextUtils.isEmpty(rip) ? "post_detail" : rip);
        params.put("rip_value", TextUtils.isEmpty(ripValue) ? "post_pic" : ripValue);
        params.put("type", "sp");
        params.put("click_page", "post_detail");
        return params;
    }

    /**
     * Every label with a link view is tracked first. A location without a scheme then opens
     * nearby, and "sp" opens a product. Anything else opens the link's scheme, or the topic tag's
     * scheme, with the tracking bundle.
     */
    private void onTagClick(View view, PribeNexLabel label) {
        if (label.getLabelLinkView() == null) return;
        LabelLink labelLink = label.getLabelLinkView();
        Scheme scheme = labelLink.getScheme();
        trackLabelClick(labelLink);
        // A "location" label that does have a scheme falls through to the scheme handling below.
        if (scheme == null && "location".equals(labelLink.getType())) {
            DeepLinkRouter.openPribeNexNearby(context, null, (GeoAddressInfo) labelLink.getSourceData());
            return;
        }
        // "sp" is handled whatever the scheme is; the source data is cast to SpItem. Warehouse
        // items open the in-app detail, and others open the converted product URL with the
        // tracking parameters appended.
        if ("sp".equals(labelLink.getType())) {
            SpItem sp = (SpItem) labelLink.getSourceData();
            if (sp.isWareHouseSp()) {
                Bundle bundle = buildTrackingBundle();
                DeepLinkRouter.openSpDetailWithBundle(context, sp.spId, bundle);
            } else {
                String url = UrlBuilder.appendParams(sp.convertedProductUrl, buildTrackingParams());
                DeepLinkRouter.openUrlFallbackSimple(url, context);
            }
            return;
        }

        // Falls back to the topic tag's scheme. Price and hashtag tags without one only show a
        // toast, and nothing opens.
        if (scheme == null) {
            TopicTag tag = label.getPribeNexTag();
            if (tag != null) {
                scheme = tag.getScheme();
                if (scheme == null) {
                    if ("price".equals(tag.getType())) {
                        ToastUtils.showToast("价格标签不可点击哦~");

                    } else if ("hashtag".equals(tag.getType())) {
                        ToastUtils.showToast("自定义标签不可点击哦~");
                    }
                }
            }
        }

        if (scheme != null) {
            Bundle bundle = buildTrackingBundle();
            DeepLinkRouter.openSchemeWithBundle(context, scheme, bundle);
        }
    }

    /**
     * link.getType() must not be null, since a string switch on null throws NullPointerException.
     * Unknown types are still logged, with an empty self-event name.
     */
    private void trackLabelClick(LabelLink link) {
        String selfEvent = "";
        switch (link.getType()) {
            case "sp":
                selfEvent = "click-dm-ugcpicdetail-picture-product";
                break;
            case "user":
                selfEvent = "click-dm-ugcpicdetail-picture-user";
                break;
            case "brand":
                selfEvent = "click-dm-ugcpicdetail-picture-brand";
                break;
            case "location":
                selfEvent = "click-dm-ugcpicdetail-picture-location";
                break;
            case "hashtag":
                selfEvent = "click-dm-ugcpicdetail-picture-customtag";
                break;
            case "price":
                selfEvent = "click-dm-ugcpicdetail-picture-price";
                break;
            default:
                break;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.scope = "ugc," + source;
        event.site = "dm";
        event.label = link.getName();
        AnalyticsTracker.trackEvent("dm-ugcpic-click", selfEvent, AnalyticsParams.of("ugcpicdetail"), event);
    }
}
