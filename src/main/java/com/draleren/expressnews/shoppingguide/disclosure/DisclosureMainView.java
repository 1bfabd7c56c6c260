/*
 * Builds and fills the header of the disclosure home screen: a banner carousel, a horizontal strip
 * of disclosure items, an award and ranking block with an optional HTML web view and overlapping
 * winner avatars, and a sticky row of category tabs. createHeaderView must run first, because it
 * inflates the header and assigns the view fields that setBanners, updateDisclosureList,
 * bindReward and bindCategories later write into. Taps leave this class through DeepLinkRouter,
 * launches of the rank or browse screens, or the OnCategorySelectedListener. The strip's adapter
 * and onItemClick both index disclosureList, which updateDisclosureList replaces as a whole so
 * that positions stay aligned.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.disclosure.DisclosureInfo;
import app.disclosure.DisclosureResult;
import app.disclosure.RewardSummary;
import app.disclosure.SubareaInfo;
import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import analytics.AnalyticsLogger;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.utils.IndicatorUtils;
import com.draleren.expressnews.banner.BannerAdapterView;

import net.ApiCallback;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import banner.AdBanner;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

import com.mb.library.ui.slideback.SlideBackTouchListener;

import display.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class DisclosureMainView implements ApiCallback {

    private LayoutInflater inflater;
    private Activity activity;
    private BannerAdapterView bannerView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView categoriesText;
    private CustomHorizontalRecyclerView recyclerView;
    private DisclosureRecyclerAdapter productAdapter;
    private LinearLayoutManager layoutManager;

    private View headerView;
    private LinearLayout stickyTabView;
    private LinearLayout categoriesView;
    private MagicIndicator magicIndicator;
    private FragmentContainerHelper indicatorHelper;
    /**
     * Handed to productAdapter and read by position in onItemClick; updateDisclosureList swaps in
     * the caller's list rather than copying it.
     */
    private ArrayList<DisclosureInfo> disclosureList = new ArrayList<>();
    private TextView rankingText;
    /**
     * Applied to the item strip only inside createHeaderView, so it must be set before that call
     * to take effect.
     */
    private SlideBackTouchListener slideBackListener;
    private LinearLayout webAwardLayout;
    private View rankLayout;
    private View awardRankingInfoView;

    public interface OnCategorySelectedListener {
        void onCategorySelected(int position);
    }

    /**
     * Package-private and may be null, in which case tab taps are ignored.
     */
    DisclosureMainView.OnCategorySelectedListener categoryListener;
    private RelativeLayout subjectView;
    private ViewGroup awardLayout;

    /**
     * Prepares each reward web view that bindReward creates: network images are allowed, a default
     * WebChromeClient is set, and pages loaded from file URLs may not read other files or other
     * origins.
     */
    private void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();

        settings.setBlockNetworkImage(false);
        settings.setPluginState(WebSettings.PluginState.ON);

        webView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * Stores only the activity and its inflater; no views exist until createHeaderView runs.
     */
    DisclosureMainView(Activity pActivity) {
        this.activity = pActivity;
        inflater = LayoutInflater.from(activity);
    }

    public View createHeaderView() {
        headerView = inflater.inflate(R.layout.disclosure_main_header_layout, null);

        final LinearLayout bannerLayout = headerView.findViewById(R.id.banner_layout);
        bannerView = new BannerAdapterView(activity, bannerLayout);
        bannerView.updateCorner(false);
        // Clears any children already in the banner container before adding the carousel's own
        // view, so only the carousel remains.
        bannerLayout.removeAllViews();
        bannerLayout.addView(bannerView.getView());
        bannerView.setOnItemClickListener((position, item) -> onBannerClick(position, item));

        subjectView = (RelativeLayout) headerView.findViewById(R.id.subject_main_view);
        titleView = (TextView) headerView.findViewById(R.id.subject_title);
        subtitleView = (TextView) headerView.findViewById(R.id.subject_subtitle);

        recyclerView = (CustomHorizontalRecyclerView) headerView.findViewById(R.id.subject_products);
        // Asks parent views not to intercept touch events coming from the horizontal strip.
        recyclerView.requestDisallowInterceptTouchEvent(true);
        if (slideBackListener != null) {
            recyclerView.setSlideBackCompatibleViewTouchListener(slideBackListener);
        }
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the same list object as disclosureList; display mode 1 is set
        // here and again on every update.
        productAdapter = new DisclosureRecyclerAdapter(activity, disclosureList);
        productAdapter.setDisplayMode(1);
        productAdapter.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        recyclerView.setAdapter(productAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        stickyTabView = (LinearLayout) headerView.findViewById(R.id.sticky_tab_view);
        categoriesView = (LinearLayout) headerView.findViewById(R.id.disclosure_categories_view);
        categoriesText = (TextView) headerView.findViewById(R.id.disclosure_categories);
        magicIndicator = (MagicIndicator) headerView.findViewById(R.id.magic_indicator);

        awardRankingInfoView = headerView.findViewById(R.id.award_ranking_info_layout);
        awardLayout = (ViewGroup) headerView.findViewById(R.id.award_layout);
        webAwardLayout = (LinearLayout) headerView.findViewById(R.id.webview_award_layout);
        rankLayout = (View) headerView.findViewById(R.id.rank_layout);
        rankingText = (TextView) headerView.findViewById(R.id.txt_ranking);

        awardLayout.setOnClickListener(v -> onAwardLayoutClick(v));
        rankLayout.setOnClickListener(v -> onRankLayoutClick(v));

        TextView awardTitle = (TextView) headerView.findViewById(R.id.txt_gridview_links);
        awardTitle.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.disclosure_award_rank), null, null, null);
        TextView weekly = (TextView) headerView.findViewById(R.id.subject_info);
        weekly.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.disclosure_daily), null, null, null);

        // The ranking row stays hidden until bindReward finds at least one result.
        rankLayout.setVisibility(View.GONE);

        return headerView;
    }

    public LinearLayout getCategoriesView() {
        return categoriesView;
    }

    public TextView getCategoriesText() {
        return categoriesText;
    }

    public FragmentContainerHelper getIndicatorHelper() {
        return indicatorHelper;
    }

    public LinearLayout getStickyTabView() {
        return stickyTabView;
    }

    public void setBanners(List<AdBanner> banners, List<DisclosureResult> rewards) {
        // Copies into a new list so the carousel always receives a non-null list, which is empty
        // when banners is null.
        ArrayList<AdBanner> arrayList = new ArrayList<>();
        if (banners != null) {
            arrayList.addAll(banners);
        }

        bannerView.setData(arrayList);
    }

    public void updateDisclosureList(ArrayList<DisclosureInfo> disclosureList) {
        // A null or empty list hides the whole subject block instead of showing an empty strip.
        if (disclosureList != null && disclosureList.size() > 0 && productAdapter != null) {
            subjectView.setVisibility(View.VISIBLE);
            try {
                this.disclosureList = disclosureList;
                productAdapter.setData(disclosureList);
                // Clears any previous selection so that no item stays highlighted in the new data
                // set.
                productAdapter.setSelectedPosition(-1);

                productAdapter.setDisplayMode(1);

                productAdapter.notifyDataSetChanged();
                // If the strip was scrolled past its first items, for example with the last
                // visible index at 5, it scrolls back to position 0 so the new list is seen from
                // the start; with index 2 or less it stays put.
                if (layoutManager.findLastVisibleItemPosition() > 2) {
                    recyclerView.smoothScrollToPosition(0);
                }
                productAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            subjectView.setVisibility(View.GONE);
        }
    }

    public void setCategoryListener(OnCategorySelectedListener listener) {
        this.categoryListener = listener;
    }

    /**
     * rewardSummary must be non-null, because its reward HTML decides whether the web view, the
     * award layout and the ranking text are shown. resultList may be null and then counts as zero
     * ranks.
     */
    public void bindReward(RewardSummary rewardSummary, List<DisclosureResult> resultList) {
        if (webAwardLayout != null) {
            if (webAwardLayout.getChildCount() > 0) {
                // Removes children from the last index down so the remaining indices stay valid,
                // and destroys each old WebView before a new one replaces it.
                for (int i = webAwardLayout.getChildCount() - 1; i >= 0; i--) {
                    View oldChild = webAwardLayout.getChildAt(i);
                    webAwardLayout.removeViewAt(i);
                    if (oldChild instanceof WebView) {
                        ((WebView) oldChild).destroy();
                    }
                }
                webAwardLayout.removeAllViews();
            }
            if (!TextUtils.isEmpty(rewardSummary.getRewardView())) {
                webAwardLayout.setVisibility(View.VISIBLE);
                WebView webView = new WebView(activity);
                setupWebView(webView);
                // Loads the HTML string directly as UTF-8 text/html with no base URL.
                webView.loadDataWithBaseURL(null, rewardSummary.getRewardView(), "text/html", "utf-8", null);
                webAwardLayout.addView(webView);
                webView.setOnClickListener(v -> onWebViewClick(v));
                // Each ACTION_UP becomes performClick, so a tap on the page reaches onWebViewClick
                // and opens the rank screen.
                webView.setOnTouchListener((view, event) -> onWebViewTouch(view, event));
            } else {
                webAwardLayout.setVisibility(View.GONE);
            }
        }

        if (awardLayout != null) {
            awardLayout.setVisibility(!TextUtils.isEmpty(rewardSummary.getRewardView()) ? View.VISIBLE : View.GONE);
        }

        int rank = resultList != null ? resultList.size() : 0;
        if (rankLayout != null) {
            rankLayout.setVisibility(rank > 0 ? View.VISIBLE : View.GONE);
        }

        // The ranking text is shown exactly when there is no reward HTML, which is the opposite of
        // the award layout.
        rankingText.setVisibility(!TextUtils.isEmpty(rewardSummary.getRewardView()) ? View.GONE : View.VISIBLE);
        if (awardRankingInfoView != null) {
            // The info block shows when either the reward HTML or at least one ranked result
            // exists.
            boolean show = (!TextUtils.isEmpty(rewardSummary.getRewardView()) || rank > 0);
            awardRankingInfoView.setVisibility(show ? View.VISIBLE : View.GONE);
        }


        RelativeLayout rankAvatarsLayout = headerView.findViewById(R.id.rank_avatars_layout);
        if (rankAvatarsLayout.getChildCount() > 0) {
            // Clears earlier avatars so that repeated calls do not stack them.
            rankAvatarsLayout.removeAllViews();
        }
        if (rank > 0) {
            // At most five avatars are drawn, taken from the first five results.
            int length = Math.min(5, rank);
            float width = 0.0F;

            int size = DensityUtils.dp2px(34.0F);
            int offset = DensityUtils.dp2px(13.0F);

            // avatars overlap from right to left
            int idx;
            // Views are added from the last index down, and each gets its index as id so the next
            // one can sit LEFT_OF it. With 3 results, 34dp avatars and a 13dp offset: index 2
            // aligns right and adds 34; indices 1 and 0 each add 34 - 13 = 21 and use a -13 right
            // margin to overlap. The total width is 76dp.
            for (idx = length - 1; idx >= 0; --idx) {
                View rankItemView = LayoutInflater.from(activity).inflate(R.layout.ranking_item, null);
                rankItemView.setId(idx);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                if (idx == length - 1) {
                    width += size;

                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    width += (size - offset);

                    params.rightMargin = -offset;
                    params.addRule(RelativeLayout.LEFT_OF, idx + 1);
                }

                rankAvatarsLayout.addView(rankItemView, params);
            }

            // Narrows the container to the summed width, so the overlapping row takes only the
            // space it needs.
            ViewGroup.LayoutParams params = rankAvatarsLayout.getLayoutParams();
            if (params != null) {
                params.width = (int) width;
                rankAvatarsLayout.setLayoutParams(params);
            }

            // Child i was the i-th view added, which had index length-1-i, so the result at that
            // index is bound to it. For example, with length 3, child 0 shows result 2.
            for (int i = 0; i < length; i += 1) {
                DisclosureResult result = resultList.get(length - 1 - i);

                View convertView = rankAvatarsLayout.getChildAt(i);
                ImageView avatar = convertView.findViewById(R.id.image_item_avatar);
                ImageView star = convertView.findViewById(R.id.item_icon_star);
                if (result != null && result.user != null) {
                    // The star badge shows only when the result's type is "star"; the avatar is
                    // cropped to 240 and uses a placeholder.
                    star.setVisibility("star".equals(result.type) ? View.VISIBLE : View.GONE);
                    String avatarUrl = ImageUrls.getCroppedUrl(result.user.getAvatar(), 240, 1);
                    GlideImageLoader.loadIntoActivity(activity, R.drawable.account_avatar, avatar, avatarUrl);
                } else {
                    avatar.setImageResource(R.drawable.account_avatar);
                    star.setVisibility(View.GONE);
                }
            }
        }


        TextView txtTopicsAll = headerView.findViewById(R.id.txt_topics_all);
        // The count summary replaces the default link text only when both the reward count and the
        // card count are positive.
        if (rewardSummary.getRewardCount() > 0 && rewardSummary.getCardCount() > 0) {
            String text = String.format("本周已有%s人 共获得$%s礼卡", rewardSummary.getRewardCount(), rewardSummary.getCardCount());
            txtTopicsAll.setText(text);
        } else {
            txtTopicsAll.setText("查看完整榜单");
        }
    }

    /**
     * The rank row, the award layout and the reward web view all open the same rank screen.
     */
    private void onRankLayoutClick(View v) {
        Intent i = new Intent(activity, DisclosureRankActivity.class);
        activity.startActivity(i);
    }

    public void setSlideBackListener(SlideBackTouchListener slideBackTouchListener) {
        this.slideBackListener = slideBackTouchListener;
    }

    private void onAwardLayoutClick(View view) {
        Intent intent = new Intent(activity, DisclosureRankActivity.class);
        activity.startActivity(intent);
    }

    private void onWebViewClick(View v) {
        Intent intent = new Intent(activity, DisclosureRankActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Returns false so the WebView still handles the touch itself, for example scrolling,
     * alongside the click that was triggered.
     */
    private static boolean onWebViewTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }

    private void onBannerClick(int position, Object item) {
        if (item instanceof AdBanner) {
            AdBanner banner = (AdBanner) item;
            Uri scheme = null;
            // A banner with no scheme string skips the analytics check below but is still routed.
            if (banner.scheme != null && !TextUtils.isEmpty(banner.scheme.scheme)) {
                scheme = Uri.parse(banner.scheme.scheme);
            }
            // Only deal links whose path is /show, with or without a trailing slash, log a deal
            // lead-in click, and only when their id query parameter is non-empty.
            if (scheme != null && "deal".equals(scheme.getHost())) {
                String pathPattern = "/show/?";
                Pattern pattern = Pattern.compile(pathPattern);
                Matcher matcher = pattern.matcher(scheme.getPath());
                if (matcher.matches()) {
                    String id = scheme.getQueryParameter("id");
                    if (!TextUtils.isEmpty(id)) {
                        AnalyticsLogger logger = new AnalyticsLogger(activity);
                        logger.logDealLeadinClick(id, "home_banner", "");
                    }
                }
            }

            Bundle args = new Bundle();
            args.putString("rip", "home_banner");
            // The position is reported one-based, so the first banner sends "1".
            args.putString("rip_position", String.valueOf(position + 1));
            DeepLinkRouter.openSchemeWithBundle(activity, banner.scheme, args);

        }
    }

    /**
     * Branches are checked in order and the first match wins: pass or reviewed posts with a real
     * resource id open the post; block or nonreviewed items open BrowseDisclosureActivity for a
     * result with request code 30000; index items with a published cnState log a click and open
     * the deal; remaining index, pass, reviewed or user items open the disclosure detail. Any
     * other state does nothing.
     */
    private void onItemClick(AdapterView parent, View view, int position, long id) {
        AnalyticsLogger analyticsLogger;
        DisclosureInfo item = disclosureList.get(position);

        // A resId of "0" counts as missing, so such a pass or reviewed post falls through to the
        // detail branch.
        if ((("pass".equals(item.disclosureState) || "reviewed".equals(item.disclosureState)) && "post".equals(item.type)) && (!TextUtils.isEmpty(item.resId) && !"0".equals(item.resId))) {
            DeepLinkRouter.openPribeNexPost(activity, item.resId);
        } else if (("block".equals(item.disclosureState) || "nonreviewed".equals(item.disclosureState))) {
            Intent intent = new Intent(activity, BrowseDisclosureActivity.class);
            intent.putExtra("id", item.dealId);
            activity.startActivityForResult(intent, 30000);
        } else if ("index".equals(item.disclosureState) && "published".equals(item.cnState)) {
            analyticsLogger = new AnalyticsLogger(activity);
            analyticsLogger.logDealLeadinClick(item.dealId, "disclosure_home", "");

            DeepLinkRouter.openDealById(activity, item.dealId, null);
        } else if ("index".equals(item.disclosureState) || "pass".equals(item.disclosureState) || "reviewed".equals(item.disclosureState) || "user".equals(item.disclosureState)) {
            DeepLinkRouter.openDisclosureDetail(activity, item.dealId);
        }
    }

    /**
     * Shows the sticky tab row and rebuilds the tab navigator on every call, with one title per
     * subarea in list order. A tap reports the tab index to categoryListener. A new
     * FragmentContainerHelper is attached each time, and getIndicatorHelper returns it; before the
     * first call that getter returns null.
     */
    public void bindCategories(@NonNull ArrayList<SubareaInfo> subareas) {
        stickyTabView.setVisibility(View.VISIBLE);

        indicatorHelper = new FragmentContainerHelper();
        indicatorHelper.attachMagicIndicator(magicIndicator);

        List<String> titles = new ArrayList<>();
        for (SubareaInfo area : subareas) {
            titles.add(area.subareaName);
        }

        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return subareas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return IndicatorUtils.createColorTitleView(context, titles.get(index), DensityUtils.dp2px(25), (view -> onCategoryClick(index, view)));
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return IndicatorUtils.createAnimatedLineIndicator(context, titles);
            }

            private void onCategoryClick(int index, View v) {
                if (categoryListener != null) {
                    categoryListener.onCategorySelected(index);
                }
            }
        });
        commonNavigator.setLeftPadding(DensityUtils.dp2px(2.5F));
        magicIndicator.setNavigator(commonNavigator);
        // Runs after setNavigator, which attaches the navigator and builds the title container
        // this call changes.
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING);
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onError(Object request, Object result) {

    }

    public void onFailed(Object request, Object result) {

    }

    @Override
    public void onResult(Object request, Object result) {

    }
}
