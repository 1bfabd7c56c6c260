/*
 * Shows the cover image at the top of a deal detail page, inside the layout that
 * getDetailLayoutRes gives to the ActionPresenter base. onDetailInflated looks up the views, sizes
 * the status bar spacer, records the header height and then calls bindViews. bindDetail loads the
 * deal's image into that view. A tap on the image records a buy, sends analytics when enabled and
 * notifies the listener.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.mb.library.utils.ScreenUtils;

import config.AppConfig;

import app.disclosure.DisclosureInfo;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import navigation.DealNavigator;

public class NewsDetailHeaderView extends ActionPresenter {
    private static final String TAG2 = NewsDetailHeaderView.class.getSimpleName();

    private ImageView newsImage;
    /**
     * Pixel height of the img_layout container; stays 0 until the posted measurement has run.
     */
    private int headerHeight;


    public NewsDetailHeaderView(Context context, ActionListener listener) {
        super(context, listener);
    }

    @Override
    public void onDetailInflated() {
        // The spacer only gets the status bar height when the device reports one; otherwise its
        // height stays as inflated.
        if (ScreenUtils.hasStatusBarHeight(context)) {
            View placeholder = rootView.findViewById(R.id.status_bar_place_holder);
            if (placeholder != null) {
                int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
                ViewGroup.LayoutParams params = placeholder.getLayoutParams();
                params.height = statusBarHeight;
            }
        }
        newsImage = (ImageView) rootView.findViewById(R.id.news_img);
        // The listener is this presenter, so image taps arrive in onClick below.
        newsImage.setOnClickListener(this);
        View topLayout = rootView.findViewById(R.id.img_layout);
        if (topLayout != null) {
            // Deferred with post so the height is read once layout has run; read directly here it
            // would still be 0.
            topLayout.post(() -> recordHeight(topLayout));
        }
        bindViews();
    }

    private void recordHeight(View topLayout) {
        headerHeight = topLayout.getHeight();
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_img && deal != null) {
            // Plain deals keep the label. A DisclosureInfo keeps it only when disclosureState is
            // "index" and cnState is "published". For example, "index" with "draft" gives false
            // and picks the baoliao tracking name.
            boolean hasBaoliaoLabel = true;
            if (deal instanceof DisclosureInfo) {
                DisclosureInfo disclosureInfo = (DisclosureInfo)deal;
                if (!TextUtils.equals("index", disclosureInfo.disclosureState) || !TextUtils.equals("published", disclosureInfo.cnState)) {
                    hasBaoliaoLabel = false;
                }
            }
            if (AppConfig.isAnalyticsEnabled()) {
                if(hasBaoliaoLabel){
                    trackBuyClick(hasBaoliaoLabel,"buy-dm-dealdetail-cover");
                } else {
                    trackBuyClick(hasBaoliaoLabel,"buy-dm-baoliaodetail-cover");
                }
            }
            DealNavigator.recordBuy(context, deal.dealId,"deal", deal.fullTitle);
            if (listener != null) listener.onAction(2, null);
        }
    }

    @Override
    public void bindDetail(DealInfo3 deal) {
        // A null deal leaves the image untouched; otherwise the placeholder shows until the scaled
        // cover has loaded.
        if (deal!=null) {
            String coverUrl = ImageUrls.getScaledUrl(deal.imgUrl, 480, 0, 3);
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_big, newsImage, coverUrl);
        }
    }

    @Override
    protected int getDetailLayoutRes() {
        return R.layout.news_detail_header_web_above_deal;
    }

}
