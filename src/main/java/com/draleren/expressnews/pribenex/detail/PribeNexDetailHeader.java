/*
 * Builds and fills the header of a post detail screen: title, a description with tappable inline
 * links, an image pager with a page counter and dot indicator, a geo tag, a disclosure label and a
 * goods list. createView inflates the binding and wires every view, so it must run before bind,
 * which stores the post and runs bindContent to fill each section. The stored post is also read
 * later by click and page listeners, so it stays shared state for the header's whole life. setRip
 * should come before bind because bindImages passes rip values to the pager adapter when it is
 * built. Link taps go through DeepLinkRouter, and some go through an EventBus event, each with
 * tracking data taken from the post id.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.PribenexActivityDetailHeadLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.ui.widget.viewpager.LoopViewPager;
import com.mb.library.ui.widget.viewpager.RedBookCircleNavigator;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.main.PribeNexGeoViewHolder;
import com.draleren.expressnews.pribenex.main.explore.PostImagesPagerAdapter;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.pribenex.view.RoundBackgroundColorSpan;
import com.draleren.expressnews.pribenex.view.UgcEditText;

import app.deeplink.DeepLinkRouter;
import app.discover.SpItem;
import app.pribenex.ImmediateBuyEvent;
import app.net.model.ArticleLink;
import app.net.model.BrandLink;
import app.net.model.OtherLink;
import app.net.model.LinkItem;
import app.net.model.LocationLink;
import app.net.model.PostLink;
import app.net.model.SpLink;
import app.net.model.UserLink;
import app.net.model.UrlLink;

import app.disclosure.Disclosure;
import scheme.Scheme;

import bus.EventBus;

import urlutil.UrlBuilder;

import display.DensityUtils;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;

import touch.MoonShowTouchHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PribeNexDetailHeader {

    private Context context;
    /**
     * Set only when the constructor receives an Activity; otherwise it stays null, which
     * onPassClick checks before showing the dialog.
     */
    private WeakReference<Activity> activityRef;
    private PribenexActivityDetailHeadLayoutBinding binding;
    private PribeNex pribeNex;
    private TextView titleView;
    private UgcEditText descriptionView;
    private LoopViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TextView pageCountView;
    private RedBookCircleNavigator circleNavigator;
    private TextView reportView;
    private ViewGroup tagContainer;

    private TextView disclosureView;

    private RecyclerView recyclerView;
    private CollectionGoodAdapter goodAdapter;
    private String rip;
    private String ripValue;

    /**
     * Assigned in createView to hideCount, so the page counter hides 3 seconds after the pager
     * settles and shows again when the user drags.
     */
    private Runnable autoScrollTask;
    private final MoonShowTouchHelper viewPool;

    private final ViewPagerTouchEventListener touchListener;

    public PribeNexDetailHeader(Context context, MoonShowTouchHelper viewPool, ViewPagerTouchEventListener touchListener) {
        this.context = context;
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
        this.viewPool = viewPool;
        this.touchListener = touchListener;

    }

    /**
     * The goods section is shown only when the post has public-test info with a goods list;
     * otherwise the whole goods layout is hidden.
     */
    private void bindGoods() {
        if (pribeNex.getPublicTestInfo() != null &&  pribeNex.getPublicTestInfo().getGoods() != null) {
            binding.goodsLayout.getRoot().setVisibility(View.VISIBLE);
            goodAdapter.setGoods(pribeNex.getPublicTestInfo().getGoods());
        }  else {
            binding.goodsLayout.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites the new-style description: it trims leading and trailing newlines and spaces, then
     * replaces each TAG_PATTERN match (group 1 name, group 2 type, group 3 id) with the link's
     * display name and puts a click span over it. It builds a LinkItem for each match, but only
     * the replacement text and the span are used here.
     */
    private void bindLinks() {
        String src = pribeNex.getNewDescription().replaceAll("^(\n|\r\n| )*|(\n|\r\n| )*$", "");
        Matcher matcher = UgcUtils.TAG_PATTERN.matcher(src);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(src);
        spannableStringBuilder.clearSpans();
        int offset = 0;

        List<LinkItem> links = new ArrayList<>();
        while (matcher.find()) {
            LinkItem item;
            String target = matcher.group(0);
            String name = matcher.group(1);
            String type = matcher.group(2);
            String id = matcher.group(3);
            switch (type) {
                case "sp":
                    item = new SpLink();
                    item.setLinkId(id);
                    item.setName(name);
                    break;
                case "post":
                    item = new PostLink();
                    item.setLinkId(id);
                    item.setName(name);
                    break;
                case "user":
                    item = new UserLink(true);
                    item.setLinkId(id);
                    item.setName(name.replace("@", ""));
                    break;
                case "link":
                    item = new UrlLink();
                    item.setLinkId(id);
                    item.setName(name);
                    break;
                case "brand":
                    item = new BrandLink();
                    item.setLinkId(id);
                    item.setName(name);
                    break;
                case "location":
                    item = new LocationLink();
                    item.setLinkId(id);
                    item.setName(name);
                    break;
                case "article":
                    item = new ArticleLink();
                    item.setLinkId(id);
                    item.setName(name);
                    break;
                default:
                    item = new OtherLink();
                    item.setLinkId(id);
                    item.setName(name);
                    item.setType(type);
                    break;
            }

            // Duplicates are skipped using LinkItem's equality, so the list holds each distinct
            // link once.
            if (!links.contains(item)) {
                links.add(item);
            }

            // Match positions refer to the untouched source, so offset adds the net shift from
            // earlier replacements. For example, if a 20-character tag becomes a 6-character name,
            // offset drops by 14 and the next match moves 14 characters left.
            spannableStringBuilder.replace(matcher.start(0) + offset, matcher.end(0) + offset, item.getMatchName());
            int span_length = item.getMatchName().length();

            int start = matcher.start(0) + offset;
            int end = start + span_length;
            offset += span_length - target.length();

            com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink link = null;
            Scheme scheme = null;
            // Finds the post link with the same id and type. For "link" it builds a scheme from
            // the raw link string and keeps the link. Other types use the server-given scheme, and
            // only "sp" keeps the link itself. When nothing matches, both stay null.
            for (com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink l : pribeNex.getLinks()) {
                if (TextUtils.equals(id, l.getLinkId()) && TextUtils.equals(type, l.getType())) {
                    if (TextUtils.equals("link", l.getType())) {
                        scheme = new Scheme();
                        scheme.scheme = l.getLink();
                        link = l;
                        break;
                    } else {
                        scheme = l.getScheme();
                    }
                    if ("sp".equals(type)) {
                        link = l;
                    }
                    break;
                }
            }
            final com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink finalLink = link;
            final Scheme finalScheme = scheme;
            // Every tap is tracked first. An "sp" tag with a found link does nothing when its
            // final-show flag is 0, opens the product detail for a warehouse item, and otherwise
            // opens the converted product URL with the tracking query params. Any other case falls
            // through to the type checks below.
            spannableStringBuilder.setSpan(new UgcEditText.MatchSpan(null) {
                @Override
                public void onClick(@NonNull View widget) {
                    trackClick(type, name);
                    if ("sp".equals(type)) {
                        if (finalLink != null) {
                            SpItem spItem = (SpItem) finalLink.getSourceData();
                            if (Integer.valueOf(0).equals(finalLink.getFinalShow())) {
                                return;
                            }
                            if (spItem.isWareHouseSp()) {
                                DeepLinkRouter.openSpDetailWithBundle(context,spItem.spId,buildTrackingBundle());
                            } else {
                                DeepLinkRouter.openUrlFallbackSimple(UrlBuilder.appendParams(spItem.convertedProductUrl, buildLinkParams()), context);
                            }
                            return;
                        }
                    }
                    // Coupon tags copy their display name to the clipboard instead of navigating.
                    if ("coupon".equals(type)) {
                        ClipboardHelper.copyText(widget.getContext(), name, "已经复制到粘贴板");
                    } else if ("link".equals(type) && pribeNex.getImmediateBuy() == 1) {
                        if (finalScheme == null) {
                            return;
                        }
                        boolean handler1 = DeepLinkRouter.routeUrlSimple(context, finalScheme.scheme);
                        if (!handler1) {
                            PribeNex.ImmediateBuyInfo info = pribeNex.getImmediateBuyInfo();
                            if (info != null) {
                                ImmediateBuyEvent event = new ImmediateBuyEvent(context.hashCode());
                                event.buyUrl = finalLink.getExtendInfo();
                                event.openInExternal = info.openInExternal;
                                event.openInExternalAppUrl = info.openInExternalAppUrl;
                                event.openInExternalAppScheme = info.openInExternalAppScheme;
                                EventBus.getInstance().post(event);
                            } else {
                                DeepLinkRouter.openSchemeWithBundle(context, finalScheme, buildTrackingBundle());
                            }
                        }
                    } else {
                        DeepLinkRouter.openSchemeWithBundle(context, finalScheme, buildTrackingBundle());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Coupons also get a rounded gray box (1dp and 2dp sizes) over the same range as the
            // click span, keeping the description's current text color.
            if ("coupon".equals(type)) {
                int textColor = descriptionView.getCurrentTextColor();
                int bgColor = context.getResources().getColor(R.color.pribenex_light_gray);
                int strokeColor = context.getResources().getColor(R.color.color_bbb);
                RoundBackgroundColorSpan roundBackgroundColorSpan = new RoundBackgroundColorSpan(textColor, bgColor, strokeColor, DensityUtils.dpToPx(1), DensityUtils.dpToPx(2));
                spannableStringBuilder.setSpan(roundBackgroundColorSpan,
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        descriptionView.setFormatText(spannableStringBuilder);
    }

    /**
     * Clears and hides the container on every call so a rebind never stacks views. A geo card is
     * added only when the post's relation type is 2.
     */
    private void bindGeoAddress() {
        tagContainer.removeAllViews();
        tagContainer.setVisibility(View.GONE);

        if (null != pribeNex) {
            com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo geoAddressInfo = pribeNex.getGeoAddressInfo();
            if (null != geoAddressInfo && geoAddressInfo.getRelationType() == 2) {
                PribeNexGeoViewHolder geoViewHolder = new PribeNexGeoViewHolder(context, tagContainer);
                geoViewHolder.setRightImageVisibility(View.GONE);

                View view = geoViewHolder.getRootView();
                view.setBackgroundResource(R.drawable.bg_ugc_local_geo);

                geoViewHolder.bind(geoAddressInfo);
                tagContainer.addView(view);

                tagContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Single-button dialog explaining disclosure posts; both action callbacks are empty, so it
     * simply closes. It needs a live activity, which onPassClick checks.
     */
    private void showExplainDialog() {
        MultiButtonDialog dialog = new MultiButtonDialog(activityRef.get(), "one") {
            @Override
            public void onPrimaryAction() {

            }

            @Override
            public void onSecondaryAction() {

            }
        };
        dialog.setTitle("什么是爆料？");
        dialog.setMessageText("1. 你发现了XY小编没有发现的好折扣，薅羊毛福利。\n" +
                "2. 勾选“爆料”，并补充晒货内相关商品的链接和分类，提交晒货时，系统会自动帮你提交一篇爆料帖。\n" +
                "3. 爆料帖会单独进入审核，如果被选中到爆料区或首页折扣区，都可以得到相应的积分，金币，礼卡奖励。");
        dialog.setConfirmText("我知道了");
        dialog.show();
    }

    /**
     * The description uses link parsing only when the post has a links list and a non-empty new
     * description. Otherwise it falls back to the plain description with its @-users, and hides
     * the view when that is empty too. Images, geo and goods are bound after the text sections.
     */
    private void bindContent() {
        if (null != pribeNex) {
            if (!TextUtils.isEmpty(pribeNex.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(pribeNex.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }
            descriptionView.setVisibility(View.VISIBLE);
            if (pribeNex.getLinks() != null && !TextUtils.isEmpty(pribeNex.getNewDescription())) {
                bindLinks();
            } else {
                if (!TextUtils.isEmpty(pribeNex.getDescription())) {
                    descriptionView.setMatchUserList(pribeNex.getAtUsers());
                    String description = pribeNex.getDescription().replaceAll("^(\n|\r\n| )*|(\n|\r\n| )*$", "");
                    descriptionView.setFormatText(description);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
            }
            bindDisclosure(pribeNex.getDisclosure());
        }

        bindImages();
        bindGeoAddress();
        bindGoods();
    }

    /**
     * Extras passed with deep links opened from the description; every value is fixed except
     * res_id, which is the post id.
     */
    private Bundle buildTrackingBundle() {
        Bundle b = new Bundle();
        b.putString("fromPage", "post_detail");
        b.putString("rip", "post_detail");
        b.putString("rip_value", "post_content");
        b.putString("res_id", pribeNex.getId());
        b.putString("click_page", "post_detail");
        return b;
    }

    /**
     * dm_data is the JSON object {"res_id": <post id>} URL-encoded as UTF-8. If encoding throws,
     * dm_data is left out and the rest is still returned. rip and rip_value fall back to
     * post_detail and post_content when unset or empty.
     */
    private HashMap<String, String> buildLinkParams() {
        HashMap<String, Object> dmData = new HashMap<>();
        dmData.put("res_id", pribeNex.getId());

        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("dm_data", URLEncoder.encode(JSON.toJSONString(dmData), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("rip", TextUtils.isEmpty(rip) ? "post_detail" : rip);
        params.put("rip_value", TextUtils.isEmpty(ripValue) ? "post_content" : ripValue);
        params.put("type", "sp");
        params.put("click_page", "post_detail");
        return params;
    }

    /**
     * Runs from autoScrollTask, 3 seconds after the pager goes idle.
     */
    private void hideCount() {
        pageCountView.setVisibility(View.GONE);
    }

    /**
     * Opens the report scheme only when it exists and has a non-empty scheme string.
     */
    private void onReportClick(View view) {
        if(null != pribeNex.getReportScheme() && !TextUtils.isEmpty(pribeNex.getReportScheme().scheme)){
            DeepLinkRouter.openSchemeLink(context, pribeNex.getReportScheme());
        }
    }

    private void onDisclosureIndexClick(Disclosure disclosure, View view) {
        DeepLinkRouter.openDealById(context, disclosure.dealId, null);
    }

    private void onPassClick(View view) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        showExplainDialog();
    }

    /**
     * Each bind builds a new pager adapter, so images, source and rip values reflect the current
     * post. With 3 images the counter starts at "1/3", three dots are shown, and a hide of the
     * counter is scheduled for 3 seconds later. With one image, counter and dots stay hidden. The
     * report view is only ever made visible here, never hidden.
     */
    private void bindImages() {
        if (null != pribeNex && null != pribeNex.getImages()) {

            PostImagesPagerAdapter pagerAdapter = new PostImagesPagerAdapter(context, viewPool, pribeNex.getId());
            pagerAdapter.setSource(pribeNex.getId());
            pagerAdapter.setImages(pribeNex.getImages());
            pagerAdapter.setRip(rip, ripValue);
            viewPager.setAdapter(pagerAdapter);
            String label = "1/" + pribeNex.getImages().size();
            pageCountView.setText(label);

            int size = pribeNex.getImages().size();
            if (size > 1) {
                viewPager.postDelayed(autoScrollTask, 3000);
                pageCountView.setVisibility(View.VISIBLE);

                magicIndicator.setVisibility(View.VISIBLE);
                circleNavigator.setCircleCount(size);
                circleNavigator.setCurrentPoint(0);
            } else {
                pageCountView.setVisibility(View.GONE);
                magicIndicator.setVisibility(View.GONE);
            }

            if (null != pribeNex.getReportScheme() && !TextUtils.isEmpty(pribeNex.getReportScheme().scheme)) {
                reportView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Maps link types to item names. Types such as "link" or "coupon" hit the default and are
     * tracked with an empty item under this post's id.
     */
    private void trackClick(String type, String name) {
        String item = "";
        switch (type) {
            case "topic":
                item = "click-dm-ugcpicdetail-topic";
                break;
            case "sp":
                item = "click-dm-ugcpicdetail-content-product";
                break;
            case "user":
                item = "click-dm-ugcpicdetail-content-user";
                break;
            case "brand":
                item = "click-dm-ugcpicdetail-content-brand";
                break;
            case "location":
                item = "click-dm-ugcpicdetail-content-location";
                break;
            default:
                break;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.contentId = "ugc," + pribeNex.getId();
        event.source = "dm";
        event.itemName = name;
        AnalyticsTracker.trackEvent("dm-ugcpic-click", item, AnalyticsParams.of("ugcpicdetail"), event);
    }

    /**
     * Read by bindImages at bind time and by buildLinkParams at click time.
     */
    public void setRip(String rip, String ripValue) {
        this.rip = rip;
        this.ripValue = ripValue;
    }

    /**
     * Must run before bind: it assigns every view field that the bind methods use.
     */
    public View createView(ViewGroup parent) {
        binding = PribenexActivityDetailHeadLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
        titleView = binding.titleText;
        descriptionView = binding.descriptionText;

        autoScrollTask = this::hideCount;

        viewPager = binding.imagePager;
        // With looping off, onPageSelected uses the page position directly as an index into the
        // post's image list.
        viewPager.setLoopEnabled(false);
        viewPager.setViewPagerTouchEventListener(touchListener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the counter, for example to "2/5" at position 1 of five images. The
                // first time an image is selected it is marked as having shown tips, and the page
                // view tagged with that position shows them, so tips appear once per image.
                if (null != pribeNex && null != pribeNex.getImages() && pribeNex.getImages().size() > 0) {
                    String label = (position + 1) + "/" + pribeNex.getImages().size();
                    pageCountView.setText(label);
                    final PribeNexImage showImage = (PribeNexImage) pribeNex.getImages().get(position);
                    if(!showImage.isShowTips()){
                        showImage.setShowTips(true);
                        View child = viewPager.findViewWithTag(position);
                        if(child instanceof TipImageView){
                            ((TipImageView) child).setTipsVisible(true);
                        }
                    }

                } else {
                    pageCountView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling schedules the counter to hide after 3 seconds. Any drag or settle
                // cancels that pending hide and shows the counter again for posts with more than
                // one image.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    viewPager.postDelayed(autoScrollTask, 3000);
                } else {
                    viewPager.removeCallbacks(autoScrollTask);
                    if (null != pribeNex && null != pribeNex.getImages() && pribeNex.getImages().size() > 1) {
                        pageCountView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        reportView = binding.reportText;
        reportView.setOnClickListener(this::onReportClick);
        pageCountView = binding.pageCountText;
        magicIndicator = binding.indicator;

        // The dot radii, 2.5 and 1.5 scaled by density, give the selected and normal dot sizes in
        // pixels; dots are 6dp apart. ViewPagerHelper then keeps the selected dot in step with the
        // pager.
        circleNavigator = new RedBookCircleNavigator(context, null);
        circleNavigator.setSelectedColor(0xFFFF3500);
        circleNavigator.setNormalColor(0xFFDDDDDD);
        circleNavigator.setCircleSpacing(DensityUtils.dpToPx(6));
        circleNavigator.setRadii(2.5f * App.density, 1.5f * App.density);
        circleNavigator.invalidate();
        magicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        tagContainer = binding.geoContainer;
        tagContainer.setVisibility(View.GONE);

        disclosureView= binding.disclosureText;

        recyclerView = binding.goodsLayout.goodsList;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds 8dp of spacing between goods rows.
        CustomItemDecoration decoration = new CustomItemDecoration(0, DensityUtils.dpToPx(8));
        recyclerView.addItemDecoration(decoration);

        // "post_detail" is passed as the adapter's page label for the goods it lists.
        goodAdapter = new CollectionGoodAdapter(context,"post_detail");
        recyclerView.setAdapter(goodAdapter);
        return binding.getRoot();
    }

    /**
     * Drops only the context field; the activity reference, binding and any pending pager
     * callbacks are left as they are.
     */
    public void release() {
        context = null;
    }

    /**
     * Stores the post first because every bind step and listener reads the field.
     */
    public void bind(PribeNex pribeNex) {
        this.pribeNex = pribeNex;
        bindContent();
    }

    /**
     * "index" shows a label, with the card reward added when card is above 0, and tapping it opens
     * the deal by its id. "pass" picks a label from the score and gold rewards; for example score
     * 10 with gold 0 shows only the score, and tapping it opens the explanation dialog. Any other
     * state, or a null disclosure, hides the view and removes its click listener.
     */
    public void bindDisclosure(Disclosure disclosure){
        if (null != disclosure) {
            String label;
            if ("index".equals(disclosure.disclosureState)) {
                disclosureView.setVisibility(View.VISIBLE);

                if (null != disclosure.disReward && disclosure.disReward.card > 0) {
                    label = String.format("折扣爆料 上\u2fb8页 +%s爆料礼卡", disclosure.disReward.card);
                } else {
                    label = "折扣爆料 上\u2fb8页";
                }
                disclosureView.setText(label);
                disclosureView.setOnClickListener(v -> onDisclosureIndexClick(disclosure, v));

            } else if ("pass".equals(disclosure.disclosureState)) {
                // pass
                disclosureView.setVisibility(View.VISIBLE);

                if (null != disclosure.disReward) {
                    if (disclosure.disReward.score > 0 && disclosure.disReward.gold > 0) {
                        label = String.format("折扣爆料 +%s积分 +%s\u2fa6币", disclosure.disReward.score, disclosure.disReward.gold);
                    } else if (disclosure.disReward.score > 0) {
                        label = String.format("折扣爆料 +%s积分", disclosure.disReward.score);
                    } else {
                        if (disclosure.disReward.gold > 0) {
                            label = String.format("折扣爆料 +%s\u2fa6币", disclosure.disReward.gold);
                        } else {
                            label = "折扣爆料";
                        }
                    }
                } else {
                    label = "折扣爆料";
                }
                disclosureView.setText(label);
                disclosureView.setOnClickListener(v -> onPassClick(v));
            } else {
                disclosureView.setVisibility(View.GONE);
                disclosureView.setOnClickListener(null);
            }
        } else {
            disclosureView.setVisibility(View.GONE);
            disclosureView.setOnClickListener(null);
        }
    }
}
