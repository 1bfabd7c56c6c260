/*
 * Feeds a RecyclerView with one category's home deal list: optional header rows (banner carousel,
 * quick-entrance grid, finance disclosure row, subcategory strip) followed by either a single
 * loading row or a merged list of deals and sponsored feed entries. Callers push data through
 * setFeedData, setFeedDataFull or setDealList, which rebuild the merged items with rebuildItems
 * and refresh the whole view. Position checks subtract the header rows that are present to find a
 * data index. Bind methods wire clicks to deep-link routing and analytics. Horizontal lists inside
 * ad cards queue impressions that reportPendingDeals uploads as one JSON batch.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealRecInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DislikeTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSpVote;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.PublicTest;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.ui.widget.StartPagerSnapHelper;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.banner.BannerAdapterView;
import com.draleren.expressnews.home.adapter.AdSpSubjectTwoLineAdapter;
import com.draleren.expressnews.home.adapter.CreditCardHorAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListAdSubjectProductsRVAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListDisclosureRVAdapter;
import com.draleren.expressnews.home.DmAdPublicTestGroupAdapter;
import com.draleren.expressnews.home.viewholder.AdActivityViewHolder;
import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.CreditCardViewHolder;
import com.draleren.expressnews.home.viewholder.DealHomeListAdSpSubjectAdViewHolder;
import com.draleren.expressnews.home.viewholder.DealViewHolder;
import com.draleren.expressnews.home.viewholder.SpItemListener;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.pribenex.main.GuidePostListTabActivity;
import com.draleren.expressnews.pribenex.topic.TopicListActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.UserSession;

import app.model.UserInfo;
import config.AppFlags;
import display.DensityUtils;
import banner.AdBanner;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.ClickRankItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.QuickEntranceItem;
import scheme.Scheme;
import tags.SpHeaderBinding;
import app.model.reward.GroupBuyView;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import format.CountFormatter;
import app.deeplink.DeepLinkRouter;
import app.discover.SpItem;
import deal.venue.widget.TrackingUtils;
import com.mb.library.utils.text.StringUtils;
import app.text.TagSpanBuilder;
import com.mb.library.utils.time.DateTimeUtil;
import analytics.AnalyticsLogger;
import analytics.LogUploader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all list state itself. The header flags are recomputed from the current banner, entrance
 * and category data on every call, so changing that data moves every later position and needs a
 * full refresh, which the setters do with notifyDataSetChanged.
 */
public class DealListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once from the constructor's context. onCreateViewHolder inflates every row layout with
     * it, passing the parent but not attaching, as RecyclerView requires.
     */
    private final LayoutInflater inflater;
    /**
     * Optional. It is told when the banner carousel settles on a banner different from the one
     * last reported.
     */
    private BannerSelectListener bannerListener;
    /**
     * Read without a null check by onRecommendTagClick, so it must be set before a personalized
     * deal with dislike tags can be tapped.
     */
    private DealClickListener dealClickListener;

    /**
     * When true, getItemCount counts one loading row in place of all merged items. Both data
     * setters clear it before rebuilding.
     */
    private boolean loading = false;
    /**
     * Set by setFeedDataFull when replaceEntrances is true. It is consumed by the next bind of the
     * quick-entrance row, so the grid adapter gets the new entries once rather than on every bind.
     */
    private boolean quickEntranceDirty = false;
    /**
     * Merged deals and ads in display order, built only by rebuildItems. Indexes here are data
     * indexes, that is adapter positions minus the header rows counted by toDataIndex.
     */
    private final ArrayList<ListItem> items = new ArrayList<>();

    /**
     * These four remember the edge positions last seen in a horizontal list's onScrolled, so that
     * exposure events fire only when an edge item changes. Every ad card's scroll listener shares
     * them, so each comparison is made against whichever list scrolled last.
     */
    private int firstCompleteVisiblePos;
    private int lastCompleteVisiblePos;

    /**
     * The partially visible counterparts of the two fields above. onScrolled uses them to decide
     * when an item leaving the screen should be checked for a long enough exposure.
     */
    private int firstVisiblePos;
    private int lastVisiblePos;

    /**
     * Taken from the category at construction and not changed afterwards. It goes into analytics
     * labels and promo ids, and bindDealHolder compares it with "personalized".
     */
    private String categoryId;
    /**
     * Id of the banner last passed to bannerListener. It stops a repeat callback when the pager
     * reselects the same banner, for example after looping around.
     */
    private String selectedBannerId;

    /**
     * Regular deals supplied by the caller. rebuildItems treats null or empty as no content at
     * all, which drops the ads as well.
     */
    private ArrayList<DealInfo2> dealList;

    /**
     * Impression batch waiting for upload. queueTrackDeal and recordViewedDeal add to it, and
     * reportPendingDeals serializes and clears it.
     */
    private final List<BaseFeedItem> pendingTrackDeals = new ArrayList<>();
    /**
     * Items that started being fully visible, each holding its start time. recordViewedDeal
     * removes an entry whether or not it reached the one-second threshold.
     */
    private final HashMap<String, BaseFeedItem> pendingExposures = new HashMap<>();
    /**
     * Ids already placed in a batch. They are skipped by queueTrackDeal and recordViewedDeal until
     * setFeedDataFull is called with reset set. contains is a linear search, so cost grows with
     * the session.
     */
    private final List<String> trackedIds = new ArrayList<>();

    /**
     * First item of the last uploaded batch. reportPendingDeals compares the next batch's head
     * against it to skip sending the same batch twice.
     */
    private BaseFeedItem lastFeedDeal;

    /**
     * Passed along with ad clicks and placed in detail-page bundles. It is added to impression
     * items only for "may_you_like" slots.
     */
    private AbTest feedAbTest;
    /**
     * Attached to plain deal clicks by trackDealClick and onDealClick, kept apart from the feed's
     * ad test.
     */
    private AbTest dealAbTest;
    /**
     * Supplied with the feed data. It fills both rip_value and category_value in every tracking
     * payload, so it stays null until setFeedData or setFeedDataFull has run.
     */
    private String categoryValue;
    private final Context context;
    /**
     * Parent category. hasSubcategories, isFinanceCategory and getItemCount dereference it without
     * a null check, so a bound adapter needs a non-null category even though the constructor
     * accepts null.
     */
    private final DealCategory category;
    /**
     * Told which subcategory (or the parent, at index 0) was tapped, after selectedCategory has
     * been updated.
     */
    private final SubcategoryListener subcategoryListener;
    /*subcategory item*/
    private RecyclerView subcategoriesRecycler;
    /**
     * Created by SubcategoriesViewHolder. scrollBy detaches and reattaches it so that a scroll the
     * code starts is not reported back.
     */
    private RecyclerView.OnScrollListener subcategoriesScrollListener;
    /**
     * Receives scroll deltas from the subcategory strip. It also gets (-10000, 0) as a reset
     * signal when the strip jumps back to its start.
     */
    private final ScrollListener scrollListener;
    /**
     * The category whose deals are shown: the parent itself or one of its subcategories.
     * buildDealFeedItem reads its id, so it must not be null when impressions are built.
     */
    private DealCategory selectedCategory;
    /**
     * Strip index of the current selection. 0 is the parent entry and n maps to subcategory n-1.
     */
    private int subcategoryPosition = 0;
    /**
     * Created once per adapter for the click logging done by the track helpers. onBannerPageClick
     * builds its own logger instead.
     */
    private final AnalyticsLogger trackingHelper;
    /**
     * Banner data. Non-empty means one extra header row at position 0.
     */
    private ArrayList<BannerItem> bannerItems;
    /**
     * Quick-entrance data. It is shown only when there are at least four entries and lite mode is
     * off (see hasQuickEntrance).
     */
    private ArrayList<QuickEntranceItem> quickEntranceItems;
    /**
     * Sponsored entries to splice into the deals. rebuildItems sorts this list in place, so the
     * caller's list is reordered too.
     */
    private ArrayList<DmAd> feedItems;

    /**
     * Implemented by the host to reload the list for the chosen category. pos is the strip index,
     * where 0 is the parent.
     */
    interface SubcategoryListener {
        void onSubcategorySelected(int pos, DealCategory cat);
    }

    /**
     * Forwards strip scroll deltas, plus a (-10000, 0) reset when the strip snaps back to its
     * start.
     */
    interface ScrollListener {
        void onListScrolled(int dx, int dy);
    }

    /**
     * pos is the banner index after wrapping the pager position, so it is always below
     * bannerItems.size().
     */
    public interface BannerSelectListener {
        void onBannerSelected(int pos, BannerItem bannerItem);
    }

    /**
     * Called for the dislike-tag button on personalized deals. pos is the adapter position, not
     * the data index.
     */
    public interface DealClickListener {
        void onDealItemClicked(View v, int pos, DealInfo2 deal);
    }

    /**
     * Starts with the parent category selected, matching strip index 0, so subcategoryPosition and
     * selectedCategory agree before any tap.
     */
    public DealListAdapter(@NonNull Context ctx, DealCategory category, SubcategoryListener subcategoryListener, ScrollListener scrollListener) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.category = category;
        this.selectedCategory = category;
        this.subcategoryListener = subcategoryListener;
        this.scrollListener = scrollListener;
        // categoryId stays null for a null category, but several other methods dereference
        // category directly.
        if (category != null) {
            categoryId = category.getCategory_id();
        }

        trackingHelper = new AnalyticsLogger(ctx);
    }

    /**
     * The strip row exists only when the parent category has at least one subcategory. An empty
     * list counts the same as null.
     */
    public boolean hasSubcategories() {
        List<DealCategory> dealCategories = category.getSubcategories();
        return dealCategories != null && dealCategories.size() > 0;
    }

    /**
     * The banner row, when present, is always first.
     */
    private boolean isBannerPosition(int position) {
        return hasBanners() && position == 0;
    }

    /**
     * The entrance row sits right after the banner row, or takes position 0 when there are no
     * banners.
     */
    private boolean isQuickEntrancePosition(int position) {
        return hasQuickEntrance() && ((hasBanners() && position == 1)
                || (!hasBanners() && position == 0));
    }

    /**
     * The finance disclosure row follows whichever of banner and entrance rows exist. For example,
     * with both present it is at position 2, and with neither at position 0.
     */
    private boolean isFinancePosition(int position) {
        if (!isFinanceCategory()) {
            return false;
        }

        int p = 0;
        if (hasBanners()) {
            p++;
        }
        if (hasQuickEntrance()) {
            p++;
        }
        if (position == p) {
            return true;
        }
        return false;
    }

    /**
     * The strip's slot is the count of the banner, entrance and finance rows before it. For a
     * finance category with banners but no entrances it is 0 + 1 + 0 + 1 = position 2.
     */
    private boolean isSubcategoryPosition(int position) {
        if (!hasSubcategories()) {
            return false;
        }

        int p = 0;
        if (hasBanners()) {
            p++;
        }
        if (hasQuickEntrance()) {
            p++;
        }
        if (isFinanceCategory()) {
            p++;
        }
        if (position == p) {
            return true;
        }
        return false;
    }

    /**
     * The loading row follows every header row. For example, with banners, entrances and
     * subcategories in a non-finance category it sits at position 3. getItemCount then counts no
     * data items, so nothing comes after it.
     */
    private boolean isLoadingPosition(int position) {
        if (!loading) {
            return false;
        }

        int p = 0;
        if (hasBanners()) {
            p++;
        }
        if (hasQuickEntrance()) {
            p++;
        }
        if (isFinanceCategory()) {
            p++;
        }
        if (hasSubcategories()) {
            p++;
        }
        if (position == p) {
            return true;
        }
        return false;
    }

    /**
     * Compares the parent category's id, not selectedCategory's, so the disclosure row stays while
     * a subcategory is shown.
     */
    public boolean isFinanceCategory() {
        return TextUtils.equals(category.getCategory_id(), "finance");
    }

    /**
     * Converts an adapter position to an index into items by subtracting one per header row
     * present. With banners, entrances and subcategories in a non-finance category, position 3
     * maps to 0 and position 10 to 7. Header positions give negative results, which every caller
     * rejects.
     */
    private int toDataIndex(int listPosition) {
        int idx = listPosition;
        if (hasBanners()) {
            idx -= 1;
        }
        if (hasQuickEntrance()) {
            idx -= 1;
        }
        if (isFinanceCategory()) {
            idx -= 1;
        }
        if (hasSubcategories()) {
            idx -= 1;
        }

        return idx;
    }

    /**
     * The checks run in display order, so each header claims its slot before the data lookup, and
     * the finance check must run before the subcategory check that counts it.
     */
    @Override
    public int getItemViewType(int position) {
        if (isBannerPosition(position)) {
            return ViewTypes.TYPE_BANNER;
        } else if (isQuickEntrancePosition(position)) {
            return ViewTypes.TYPE_QUICK_ENTRANCE;
        } else if (isFinancePosition(position)){
            return ViewTypes.TYPE_FINANCE_CATEGORY;
        } else if (isSubcategoryPosition(position)) {
            return ViewTypes.TYPE_SUBCATEGORY_SELECTOR;
        } else if (isLoadingPosition(position)) {
            return ViewTypes.TYPE_LOADING;
        } else {
            // Out-of-range indexes fall back to TYPE_DEAL. bindDealHolder then finds no item and
            // returns, leaving the row unbound.
            int dataPos = toDataIndex(position);
            if (dataPos >= 0 && dataPos < items.size()) {
                return items.get(dataPos).viewType;
            }
            return ViewTypes.TYPE_DEAL;
        }
    }

    /**
     * Orders feed ads by their requested 1-based slot, ascending. Ads with equal slots are
     * compared as equal.
     */
    private static int compareByPosition(DmAd d1, DmAd d2) {
        int d1pos = d1.getPosition();
        int d2pos = d2.getPosition();

        return Integer.compare(d1pos, d2pos);
    }

    /**
     * Rebuilds items by walking the slot-sorted ads and filling regular deals until each ad's slot
     * is reached. An ad at slot n goes in once items holds n-1 entries, so with deals D0..D9 and
     * ads A at 3 and B at 6 the result is D0 D1 A D2 D3 B D4..D9. The deals that remain after the
     * last ad are appended at the end.
     */
    private void rebuildItems() {
        items.clear();
        // With no deals the list stays empty, and the ads are not shown either.
        if (dealList == null || dealList.size() <= 0) {
            return;
        }
        // Sorting is needed because placement only moves forward. An ad whose slot is already
        // passed fails the equality test and is dropped.
        if (feedItems != null) {
            Collections.sort(feedItems, (d1, d2) -> compareByPosition(d1, d2));
        }
        // Index of the first deal still to be appended after the ad pass. It stays 0 when there
        // are no ads.
        int dealIndex = 0;
        if (feedItems != null) {
            int nextDeal = 0;
            for (int adIndex = 0; adIndex < feedItems.size(); adIndex++) {
                // An ad is placed only if deals filled the list exactly up to its slot. If the
                // deals run out first, or an earlier ad at the same slot already took it, this ad
                // is skipped.
                DmAd feedAd = feedItems.get(adIndex);

                // fill regular deals until the ad's slot is reached
                for (; items.size() < feedAd.getPosition() - 1 && nextDeal < dealList.size(); nextDeal++) {
                    DealInfo2 deal = dealList.get(nextDeal);
                    ListItem dealItem = new ListItem(ViewTypes.TYPE_DEAL, deal);
                    items.add(dealItem);
                }
                // The type string and a second field pick the view type. Unknown types add
                // nothing, so they do not take a slot.
                if (items.size() == feedAd.getPosition() - 1) {
                    // A "deal" ad that carries a city counts as local. Four or more images make it
                    // an image grid and fewer make it a local row. Otherwise "big" selects the
                    // large-image card.
                    if (TextUtils.equals("deal", feedAd.getType())) {
                        ListItem item;
                        // Both checks are needed because the city lives on the ad's deal, which
                        // may be absent.
                        if (feedAd.getDeal() != null && feedAd.getDeal().city != null) {
                            if (feedAd.getImages() != null && feedAd.getImages().size() >= 4) {
                                item = new ListItem(ViewTypes.TYPE_AD_LOCAL_DEAL_GRID, feedAd);
                            } else {
                                item = new ListItem(ViewTypes.TYPE_LOCAL_DEAL, feedAd);
                            }
                        } else if (TextUtils.equals("big", feedAd.getShowImgType())) {
                            item = new ListItem(ViewTypes.TYPE_AD_DEAL_BIG_IMAGE, feedAd);
                        } else {
                            item = new ListItem(ViewTypes.TYPE_AD_DEAL, feedAd);
                        }
                        items.add(item);
                    } else if (TextUtils.equals("post", feedAd.getType())) {
                        ListItem item;
                        // A "post" in a "local" slot is shown as an image grid. Other posts get
                        // the single post card.
                        if (TextUtils.equals("local", feedAd.getAdSlotType())) {
                            item = new ListItem(ViewTypes.TYPE_AD_LOCAL_DEAL_GRID, feedAd);
                        } else {
                            item = new ListItem(ViewTypes.TYPE_AD_MOON_SHOW, feedAd);
                        }
                        items.add(item);
                    } else if (TextUtils.equals("subject", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TUPE_aD_SUBJECT, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("activity", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_ACTIVITY, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("local", feedAd.getType())) {
                        ListItem item;
                        if (feedAd.getImages() != null && feedAd.getImages().size() >= 4) {
                            item = new ListItem(ViewTypes.TYPE_AD_LOCAL_DEAL_GRID, feedAd);
                        } else {
                            item = new ListItem(ViewTypes.TYPE_LOCAL_DEAL, feedAd);
                        }
                        items.add(item);
                    } else if (TextUtils.equals("promotion", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_PROMOTION, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("tag", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_TAG, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("guide", feedAd.getType())) {
                        ListItem item;
                        if (TextUtils.equals("local", feedAd.getAdSlotType())) {
                            item = new ListItem(ViewTypes.TYPE_AD_LOCAL_DEAL_GRID, feedAd);
                        } else {
                            item = new ListItem(ViewTypes.TYPE_AD_GUIDE, feedAd);
                        }
                        items.add(item);
                    } else if (TextUtils.equals("guide_group", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_GUIDE_GROUP, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("public_test", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_PUBLIC_TEST, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("public_test_group", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_PUBLIC_TEST_GROUP, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("disclosure_group", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_DISCLOSURE_GROUP, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("sp_subject", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_SP_SUBJECT, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("bask_strategy", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_UGC_RECOMMEND, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("hot_topic", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_UGC_HOT_TOPIC, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("group_buy_group", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_GROUP_BUY, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("public_test_report", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_UGC_RECOMMEND, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("local_business", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_LOCAL_DEAL_GRID, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("google_ad_android", feedAd.getType()) && feedAd.getNativeAd() != null) {
                        ListItem item;
                        if (TextUtils.equals("big", feedAd.getShowImgType())) {
                            item = new ListItem(ViewTypes.TYPE_GOOGLE_AD_BIG, feedAd);
                        } else {
                            item = new ListItem(ViewTypes.TYPE_GOOGLE_AD, feedAd);
                        }
                        items.add(item);
                    } else if (TextUtils.equals("click_rank", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_CLICK_RANK, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("credit_card_group", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_CREDIT_CARD, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("high_quality_recommend", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_UGC_RECOMMEND, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("geo_nearby", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_UGC_RECOMMEND, feedAd);
                        items.add(item);
                    } else if (TextUtils.equals("may_you_like", feedAd.getType())) {
                        ListItem item = new ListItem(ViewTypes.TYPE_AD_MAY_YOU_LIKE, feedAd);
                        items.add(item);
                    }
                }

                // Stops placing ads once nextDeal reaches the last deal index. With five deals,
                // that happens after four have been placed, and any later ads are dropped.
                if (nextDeal >= dealList.size() - 1) {
                    break;
                }
            }
            // Continues from wherever the ad pass stopped filling, so no deal is added twice.
            dealIndex = nextDeal;
        }
        // Appends the remaining deals. Without ads this is the whole list.
        for (; dealIndex < dealList.size(); dealIndex++) {
            DealInfo2 deal = dealList.get(dealIndex);
            ListItem dealItem = new ListItem(ViewTypes.TYPE_DEAL, deal);
            items.add(dealItem);
        }
    }

    /**
     * Every ad card gets a layout and holder made for it. Several types share one holder class:
     * the image-grid ad types, the two group types, the sp-subject and may-you-like types, and the
     * two Google ad sizes (which differ only in layout). Any unmatched type falls back to the
     * plain deal row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Banner height is 0.374 of the screen width, so a 1080 px wide screen gives round(403.92)
        // = 404 px.
        if (viewType == ViewTypes.TYPE_BANNER) {
            BannerAdapterView.BannerViewHolder bannerViewHolder = BannerAdapterView.create(context, parent);
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(App.screenWidth * 0.374F));
            bannerViewHolder.itemView.setLayoutParams(lp);
            BannerAdapterView adapterView = bannerViewHolder.getAdapterView();
            // Square corners, so the banner lies flush with the list edges.
            adapterView.updateCorner(false);
            return bannerViewHolder;
        } else if (viewType == ViewTypes.TYPE_QUICK_ENTRANCE) {
            View view = inflater.inflate(R.layout.grid_quick_entrance, parent, false);
            return new QuickEntranceViewHolder(view);
        } else if (viewType == ViewTypes.TYPE_FINANCE_CATEGORY) {
            View disclosureView = inflater.inflate(R.layout.item_advertiser_disclosure, parent, false);
            return new AdvertiserDisclosureViewHolder(disclosureView);
        } else if (viewType == ViewTypes.TYPE_SUBCATEGORY_SELECTOR) {
            View subcategoriesLayout = inflater.inflate(R.layout.layout_subcategories, parent, false);
            return new SubcategoriesViewHolder(subcategoriesLayout);
        } else if (viewType == ViewTypes.TYPE_LOADING) {
            View loadingLayout = inflater.inflate(R.layout.layout_deal_list_loading_bar, parent, false);
            // The loading row needs no bound data, so an anonymous holder around the inflated bar
            // is enough.
            RecyclerView.ViewHolder loadingHolder = new RecyclerView.ViewHolder(loadingLayout) {
            };
            return loadingHolder;
        } else if (viewType == ViewTypes.TYPE_AD_DEAL) {
            View dealItemLayout = inflater.inflate(R.layout.home_deal_list_item_deal_layout, parent, false);
            return new DealViewHolder(dealItemLayout);
        } else if (viewType == ViewTypes.TYPE_AD_DEAL_BIG_IMAGE) {
            View dealItemLayout = inflater.inflate(R.layout.home_deal_list_item_ad_deal_big_image_layout,
                    parent, false);
            return new BigImageAdViewHolder(dealItemLayout);
        } else if (viewType == ViewTypes.TYPE_AD_MOON_SHOW) {
            View pribeNexLayout = inflater.inflate(R.layout.home_deal_list_item_ad_pribenex_layout, parent, false);
            return new PribeNexViewHolder(pribeNexLayout);
        } else if (viewType == ViewTypes.TUPE_aD_SUBJECT
                || viewType == ViewTypes.TYPE_AD_ACTIVITY
                || viewType == ViewTypes.TYPE_AD_TAG
                || viewType == ViewTypes.TYPE_AD_LOCAL_DEAL_GRID) {
            // Subject, activity, tag and image-grid ads share one layout. bindAdActivityHolder
            // picks the title styling from the ad's type string.
            View adActivityLayout = inflater.inflate(R.layout.home_deal_list_item_advertisement_layout,
                    parent, false);
            return new AdActivityViewHolder(adActivityLayout);
        } else if (viewType == ViewTypes.TYPE_LOCAL_DEAL) {
            View localLayout = inflater.inflate(R.layout.home_deal_list_item_local_layout,
                    parent, false);
            return new LocalViewHolder(localLayout);
        } else if (viewType == ViewTypes.TYPE_AD_PROMOTION) {
            View promoLayout = inflater.inflate(R.layout.home_deal_list_item_promotion_layout,
                    parent, false);
            return new PromotionViewHolder(promoLayout);
        } else if (viewType == ViewTypes.TYPE_AD_GUIDE) {
            View guideLayout = inflater.inflate(R.layout.home_deal_list_item_guide_layout,
                    parent, false);
            return new GuideViewHolder(guideLayout);
        } else if (viewType == ViewTypes.TYPE_AD_GUIDE_GROUP) {
            View guideGroupLayout = inflater.inflate(R.layout.home_deal_list_item_guide_group_layout,
                    parent, false);
            return new GuideGroupViewHolder(guideGroupLayout);
        } else if (viewType == ViewTypes.TYPE_AD_PUBLIC_TEST) {
            View publicTestLayout = inflater.inflate(R.layout.home_deal_list_item_public_test_layout,
                    parent, false);
            return new PublicTestViewHolder(publicTestLayout);
        } else if (viewType == ViewTypes.TYPE_AD_PUBLIC_TEST_GROUP || viewType == ViewTypes.TYPE_AD_DISCLOSURE_GROUP) {
            View publicTestGroupLayout = inflater.inflate(R.layout.home_deal_list_item_public_test_group_layout,
                    parent, false);
            return new GroupViewHolder(publicTestGroupLayout);
        } else if (viewType == ViewTypes.TYPE_AD_SP_SUBJECT || viewType == ViewTypes.TYPE_AD_MAY_YOU_LIKE) {
            View spLayout = inflater.inflate(R.layout.home_deal_list_item_sp_subject_layout,
                    parent, false);
            return new DealHomeListAdSpSubjectAdViewHolder(context, spLayout);
        } else if (viewType == ViewTypes.TYPE_AD_UGC_RECOMMEND) {
            View adUgcLayout = inflater.inflate(R.layout.item_ad_ugc_layout, parent, false);
            return new UgcRecommendedAdViewHolder(adUgcLayout);
        } else if (viewType == ViewTypes.TYPE_AD_UGC_HOT_TOPIC) {
            View adUgcLayout = inflater.inflate(R.layout.item_ad_ugc_hot_topic, parent, false);
            return new UgcHotTopicViewHolder(adUgcLayout);
        } else if (viewType == ViewTypes.TYPE_AD_GROUP_BUY) {
            View groupBuyLayout = inflater.inflate(R.layout.item_ad_group_buy_group, parent, false);
            return new GroupBuyViewHolder(groupBuyLayout);
        } else if (viewType == ViewTypes.TYPE_GOOGLE_AD) {
            View googleAdLayout = inflater.inflate(R.layout.item_deal_list_google_ad, parent, false);
            return new GoogleAdViewHolder(googleAdLayout);
        } else if (viewType == ViewTypes.TYPE_GOOGLE_AD_BIG) {
            View googleAdLayout = inflater.inflate(R.layout.item_deal_list_google_ad_big, parent, false);
            return new GoogleAdViewHolder(googleAdLayout);
        } else if (viewType == ViewTypes.TYPE_CLICK_RANK) {
            View lyt = inflater.inflate(R.layout.item_deal_list_click_rank_layout, parent, false);
            return new ClickRankViewHolder(lyt);
        } else if (viewType == ViewTypes.TYPE_CREDIT_CARD) {
            View layout = inflater.inflate(R.layout.home_deal_list_item_credit_card, parent, false);
            return new CreditCardViewHolder(context, layout);
        }

        else {
            //TYPE_DEAL
            View dealItemLayout = inflater.inflate(R.layout.home_deal_list_item_deal_layout, parent, false);
            return new DealViewHolder(dealItemLayout);
        }
    }

    /**
     * The view type is recomputed from the position rather than read from the holder, so it
     * matches the current items list. Banner, quick-entrance and finance rows are bound
     * differently: the finance row was wired when it was created, and the loading row needs no
     * binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types with no branch, the finance header and the loading row, fall through with nothing
        // to bind.
        int viewType = getItemViewType(position);
        if (viewType == ViewTypes.TYPE_BANNER) {
            bindBannerHolder(holder, position);
        } else if (viewType == ViewTypes.TYPE_QUICK_ENTRANCE) {
            // The entrance grid's adapter was filled when the holder was created. Later binds push
            // new entries only after setFeedDataFull marks them dirty.
            QuickEntranceViewHolder qh = (QuickEntranceViewHolder)holder;
            QuickEntranceAdapter adapter = (QuickEntranceAdapter) qh.grid.getAdapter();
            // The flag is cleared before updating, so a single replacement reaches one bound
            // holder.
            if (adapter != null && quickEntranceDirty) {
                quickEntranceDirty = false;
                adapter.updateEntrances(quickEntranceItems);
            }
        } else if (viewType == ViewTypes.TYPE_DEAL) {
            bindDealHolder((DealViewHolder)holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_DEAL) {
            bindDealWithStoreHolder((DealViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_DEAL_BIG_IMAGE) {
            bindBigImageHolder((BigImageAdViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_MOON_SHOW) {
            bindPribeNexHolder((PribeNexViewHolder) holder, position);
        } else if (viewType == ViewTypes.TUPE_aD_SUBJECT
                || viewType == ViewTypes.TYPE_AD_ACTIVITY
                || viewType == ViewTypes.TYPE_AD_TAG
                || viewType == ViewTypes.TYPE_AD_LOCAL_DEAL_GRID) {
            bindAdActivityHolder((AdActivityViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_LOCAL_DEAL) {
            bindLocalHolder((LocalViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_PROMOTION) {
            bindPromotionHolder((PromotionViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_GUIDE) {
            bindGuideHolder((GuideViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_GUIDE_GROUP) {
            bindGuideGroupHolder((GuideGroupViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_PUBLIC_TEST) {
            bindPublicTestHolder((PublicTestViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_PUBLIC_TEST_GROUP) {
            bindPublicTestGroupHolder((GroupViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_DISCLOSURE_GROUP) {
            bindDisclosureGroupHolder((GroupViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_SP_SUBJECT || viewType == ViewTypes.TYPE_AD_MAY_YOU_LIKE) {
            bindSpSubjectHolder((DealHomeListAdSpSubjectAdViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_UGC_RECOMMEND) {
            bindUgcRecommendedHolder((UgcRecommendedAdViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_UGC_HOT_TOPIC) {
            bindUgcHotTopicHolder((UgcHotTopicViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_AD_GROUP_BUY) {
            bindGroupBuyHolder((GroupBuyViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_GOOGLE_AD) {
            bindGoogleAdHolder((GoogleAdViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_GOOGLE_AD_BIG) {
            bindGoogleAdHolder((GoogleAdViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_CLICK_RANK) {
            bindClickRankHolder((ClickRankViewHolder) holder, position);
        } else if (viewType == ViewTypes.TYPE_CREDIT_CARD) {
            bindCreditCardHolder((CreditCardViewHolder) holder, position);
        }
    }

    /**
     * Needs at least four entries, so three entries hide the row, and lite mode hides it
     * regardless.
     */
    public boolean hasQuickEntrance() {
        return quickEntranceItems != null && quickEntranceItems.size() >= 4 && !AppFlags.liteMode;
    }

    /**
     * One banner is enough to add the carousel row.
     */
    public boolean hasBanners() {
        return bannerItems != null && bannerItems.size() > 0;
    }

    /**
     * Counts the header rows present plus either one loading row or every merged item. For
     * example: banners, five entrances, no subcategories, a finance category and 20 items give 1 +
     * 1 + 20 + 1 = 23. While loading the same setup gives 1 + 1 + 1 + 1 = 4.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (hasBanners()) {
            size += 1;
        }
        if (hasQuickEntrance()) {
            size += 1;
        }
        if (hasSubcategories()) {
            size += 1;
        }
        // Loading hides the data items without clearing them, so setLoading(false) brings them
        // back without a rebuild.
        if (loading) {
            size += 1;
        } else {
            size += items.size();
        }
        //accommodate the finance category header
        if (TextUtils.equals(category.getCategory_id(), "finance")) {
            size += 1;
        }
        return size;
    }

    /**
     * Fixed four-column grid. The adapter is built from quickEntranceItems at creation time, so
     * later changes arrive only through the dirty flag in onBindViewHolder.
     */
    private class QuickEntranceViewHolder extends RecyclerView.ViewHolder {
        RecyclerView grid;
        public QuickEntranceViewHolder(@NonNull View itemView) {
            super(itemView);
            grid = itemView.findViewById(R.id.quick_entrance_grid);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            grid.setLayoutManager(layoutManager);
            // Receives whatever list reference quickEntranceItems holds at this moment.
            QuickEntranceAdapter adapter = new QuickEntranceAdapter(context, quickEntranceItems);
            grid.setAdapter(adapter);
        }
    }

    /**
     * The row's text opens the disclosure dialog. Its content is fixed, so binding does nothing.
     */
    private class AdvertiserDisclosureViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        public AdvertiserDisclosureViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.advertiser_disclosure);
            text.setOnClickListener(v -> onDisclosureTextClick(v));
        }

        private void onDisclosureTextClick(View v) {
            showAdvertiserDisclosure();
        }
    }

    /**
     * Builds the horizontal subcategory strip and stores the strip and its scroll listener in
     * adapter fields, so scrollBy and setSelectedCategory act on the most recently created strip.
     */
    private class SubcategoriesViewHolder extends RecyclerView.ViewHolder {

        public SubcategoriesViewHolder(@NonNull View itemView) {
            super(itemView);
            // Kept in an adapter field so that the outer methods can scroll it and update its
            // selection.
            subcategoriesRecycler = (RecyclerView) itemView.findViewById(R.id.subcategories_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            SubcategoriesAdapter subcatsAdapter = new SubcategoriesAdapter(context, category);
            subcategoriesRecycler.setLayoutManager(layoutManager);
            SubcategoryCustomItemDecoration dividerItemDecoration = new SubcategoryCustomItemDecoration(context);
            subcategoriesRecycler.addItemDecoration(dividerItemDecoration);
            subcategoriesRecycler.setAdapter(subcatsAdapter);

            subcatsAdapter.setOnItemClickListener(i -> selectSubcategory(layoutManager, subcatsAdapter, i));

            // Only onScrolled does work. It forwards deltas to scrollListener so the host can
            // react to strip movement.
            subcategoriesScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (scrollListener != null) {
                        scrollListener.onListScrolled(dx, dy);
                    }
                }
            };
            // Registered once here. scrollBy removes and re-adds it around its own scroll.
            subcategoriesRecycler.addOnScrollListener(subcategoriesScrollListener);
        }

        /**
         * Turns a strip tap into a category choice. Tapping the selected non-zero entry again
         * returns to the parent at index 0. The tapped entry is then centered, and the listener,
         * the strip adapter and analytics are updated in that order.
         */
        private void selectSubcategory(LinearLayoutManager layoutManager, SubcategoriesAdapter subcatsAdapter, int i) {
            // Re-tapping the active subcategory resets to the parent and scrolls the strip to its
            // start. The -10000 delta serves as a reset signal for the host.
            if (i == subcategoryPosition && i > 0) {
                RecyclerViewUtils.scrollToPositionSimple(subcategoriesRecycler, 0);
                if (scrollListener != null) {
                    scrollListener.onListScrolled(-10000, 0);
                }
                i = 0;
            }

            // Stored before the category lookup, so the reset above ends as position 0.
            subcategoryPosition = i;
            if (i == 0) {
                selectedCategory = category;
            } else if (category != null && category.getSubcategories() != null) {
                // Strip entry i maps to subcategory i-1 because entry 0 is the parent. This
                // collapse branch covers a selection set from outside through setSelectedCategory,
                // where subcategoryPosition may differ from i.
                if (selectedCategory != null
                        && TextUtils.equals(selectedCategory.getCategory_id(), category.getSubcategories().get(i-1).getCategory_id())) { //collapse
                    selectedCategory = category;
                    if (subcategoriesRecycler.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager1 = (LinearLayoutManager) subcategoriesRecycler.getLayoutManager();
                        layoutManager1.scrollToPositionWithOffset(0, 0);
                    }
                    if (scrollListener != null) {
                        scrollListener.onListScrolled(-10000, 0);
                    }
                } else {
                    selectedCategory = category.getSubcategories().get(i-1);
                }
            }
            // Centers the tapped entry when it is laid out. For example, an entry spanning 600-800
            // px on a 1080 px screen has center 700, so the strip scrolls by 700 - 540 = 160 px.
            // Entries off screen return null and are not scrolled to.
            View targetView = layoutManager.findViewByPosition(i);
            if (targetView != null) {
                // Integer division, so odd widths round toward zero.
                int center = (targetView.getLeft() + targetView.getRight())/2;
                int p = center - ScreenUtils.getScreenWidth(context)/2;
                subcategoriesRecycler.scrollBy(p, 0);
            }
            // Called before the strip adapter is updated, so the host sees the new selection
            // first.
            if (subcategoryListener != null) {
                subcategoryListener.onSubcategorySelected(i, selectedCategory);
            }
            subcatsAdapter.setSelectedCategory(selectedCategory);

            //analytics
            String gaValue = null;
            // The analytics label is the parent id, with "|" and the child id added when a
            // subcategory is chosen, for example "parentId|childId". When the parent is selected
            // the label is just the parent id.
            if (category != null) {
                gaValue = category.getCategory_id();
            }
            // Compares references: only a different category object adds the child id.
            if (selectedCategory != null && category != selectedCategory) {
                if (!TextUtils.isEmpty(gaValue)) {
                    gaValue += "|";
                    gaValue += selectedCategory.getCategory_id();
                } else {
                    gaValue = selectedCategory.getCategory_id();
                }
            }
            AnalyticsEvent event = new AnalyticsEvent();
            event.label = gaValue;

            AnalyticsTracker.trackEvent("UIAction",
                    context.getResources().getString(R.string.trackEvent_action_Home_DealCategory_DidSelectSubcategory),
                    null,
                    event);
        }
    }

    /**
     * Scrolls the strip from outside without calling back into scrollListener, by taking the
     * strip's listener off for the duration of the call. It does nothing before the strip row has
     * been created.
     */
    public void scrollBy(int distance, int duration) {
        if (subcategoriesRecycler != null) {
            // Checked on both sides because the listener field is set in the same constructor that
            // sets the strip field.
            if (subcategoriesScrollListener != null) {
                subcategoriesRecycler.removeOnScrollListener(subcategoriesScrollListener);
            }
            subcategoriesRecycler.scrollBy(distance, duration);
            if (subcategoriesScrollListener != null) {
                subcategoriesRecycler.addOnScrollListener(subcategoriesScrollListener);
            }
        }
    }

    /**
     * Lets the host sync the selection without a tap. It does not scroll the strip or notify the
     * listener, and only the strip adapter is told.
     */
    public void setSelectedCategory(int i, @NonNull DealCategory cat) {
        subcategoryPosition = i;
        selectedCategory = cat;
        if (subcategoriesRecycler != null && subcategoriesRecycler.getAdapter() instanceof SubcategoriesAdapter) {
            ((SubcategoriesAdapter) subcategoriesRecycler.getAdapter()).setSelectedCategory(cat);
        }
    }

    /**
     * Post ad card: cover image, author name, title and favorite and comment counts.
     * bindPribeNexHolder fills it.
     */
    static class PribeNexViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        TextView userName;
        TextView favNum;
        TextView commentNum;
        public PribeNexViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            userName = itemView.findViewById(R.id.item_user_name);
            title = itemView.findViewById(R.id.moon_show_title);
            favNum = itemView.findViewById(R.id.item_fav_num);
            commentNum = itemView.findViewById(R.id.item_comment_num);
        }
    }

    /**
     * Local deal row. The comment and like area is made visible once at creation. bindLocalHolder
     * then shows or hides each count on every bind.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        View layout;
        ImageView icon;
        TextView name;
        TextView time;
        LinearLayout commLayout;
        TextView commentNum;
        TextView goodNum;
        TextView location;
        TextView price;
        TextView topTag;
        View line;
        public LocalViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.list_item_layout);
            commLayout = itemView.findViewById(R.id.comm_layout);
            // Forced visible here because the bind only toggles the count views inside it.
            commLayout.setVisibility(View.VISIBLE);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
            time = itemView.findViewById(R.id.item_time);
            commentNum = itemView.findViewById(R.id.item_comment_num);
            goodNum = itemView.findViewById(R.id.item_good_num);
            location = itemView.findViewById(R.id.item_location);
            price = itemView.findViewById(R.id.item_price);
            topTag = itemView.findViewById(R.id.item_top_tag);
            line = itemView.findViewById(R.id.local_list_item_line);
        }
    }

    /**
     * Full-width banner ad with optional caption and promoted tag.
     */
    static class PromotionViewHolder extends RecyclerView.ViewHolder {
        ImageView banner;
        TextView text;
        TextView topTag;
        public PromotionViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.adv_banner_image);
            text = itemView.findViewById(R.id.adv_banner_text);
            topTag = itemView.findViewById(R.id.item_top_tag);
        }
    }

    /**
     * Single guide card: large image, title, author and counts.
     */
    static class GuideViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView commentNum;
        TextView favoriteNum;
        TextView userName;
        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.adv_guide_title);
            image = itemView.findViewById(R.id.detail_img);
            commentNum = itemView.findViewById(R.id.item_comment_num);
            favoriteNum = itemView.findViewById(R.id.item_favorite_num);
            userName = itemView.findViewById(R.id.item_user_name);
        }
    }

    /**
     * Titled horizontal list of guides. bindGuideGroupHolder sets the adapter and dividers on each
     * bind.
     */
    static class GuideGroupViewHolder extends RecyclerView.ViewHolder {
        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;
        View bottomLine;
        public GuideGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.item_title_layout);
            groupTitle = itemView.findViewById(R.id.item_group_title);
            recyclerView = itemView.findViewById(R.id.item_recyclerview);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Single public-test row with applicant count, quota and coin cost lines.
     */
    static class PublicTestViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView icon;
        TextView name;
        TextView price;
        TextView topTag;
        TextView countLimit;
        TextView gold;
        View line;
        public PublicTestViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.list_item_layout);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
            price = itemView.findViewById(R.id.item_price);
            topTag = itemView.findViewById(R.id.item_top_tag);
            countLimit = itemView.findViewById(R.id.item_count_limit);
            gold = itemView.findViewById(R.id.item_gold);
            line = itemView.findViewById(R.id.local_list_item_line);
        }
    }

    /**
     * Shared by the public-test group and the disclosure group. layout is hidden when a disclosure
     * group has nothing to show.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;
        View bottomLine;
        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_layout);
            titleLayout = itemView.findViewById(R.id.item_title_layout);
            groupTitle = itemView.findViewById(R.id.item_group_title);
            recyclerView = itemView.findViewById(R.id.item_recyclerview);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Horizontal list of guides or posts, plus an optional horizontal tag row. Both RecyclerViews
     * get their adapters once here, and the bind only swaps data.
     */
    private class UgcRecommendedAdViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;
        LinearLayout tagsLayout;
        RecyclerView tagsRecyclerView;
        public UgcRecommendedAdViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.ugc_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Created once per holder. bindUgcRecommendedHolder casts the adapter back and gives
            // it the new list.
            recyclerView.setAdapter(new UgcRecommendedAdAdapter<>(context));
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration();
            recyclerView.addItemDecoration(itemDecoration);
            tagsLayout = itemView.findViewById(R.id.layout_tags);
            tagsRecyclerView = itemView.findViewById(R.id.tags_recycler_view);
            LinearLayoutManager tagLayoutManager = new LinearLayoutManager(context);
            tagLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            tagsRecyclerView.setLayoutManager(tagLayoutManager);
            AdUgcTagsAdapter tagsAdapter = new AdUgcTagsAdapter(context);
            tagsRecyclerView.setAdapter(tagsAdapter);
            CustomTagItemDecoration tagDecoration = new CustomTagItemDecoration();
            tagsRecyclerView.addItemDecoration(tagDecoration);
        }

        /**
         * Gives each tag a 10dp gap on its right and no other offset.
         */
        public class CustomTagItemDecoration extends RecyclerView.ItemDecoration {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = 0;
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip10);
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }
    }

    /**
     * Horizontal hot-topic list whose adapter is created once and refilled by
     * bindUgcHotTopicHolder.
     */
    private class UgcHotTopicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleBar;
        TextView title;
        RecyclerView recyclerView;

        public UgcHotTopicViewHolder(View itemView) {
            super(itemView);
            titleBar = itemView.findViewById(R.id.title_bar);
            title = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.ugc_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            UgcHotTopicAdAdapter adapter = new UgcHotTopicAdAdapter(context);
            recyclerView.setAdapter(adapter);
            UgcHotTopicItemDecoration itemDecoration = new UgcHotTopicItemDecoration();
            recyclerView.addItemDecoration(itemDecoration);
        }

        /**
         * Adds 5dp before the first topic and 5dp after the last. With a single item only the left
         * inset applies, because the checks are exclusive.
         */
        class UgcHotTopicItemDecoration extends RecyclerView.ItemDecoration {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;

                // getChildAdapterPosition can be NO_POSITION (-1) during removal, in which case no
                // inset is added.
                if (position == 0) {
                    outRect.left = context.getResources().getDimensionPixelSize(R.dimen.dip5);
                } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip5);
                }
            }
        }
    }

    /**
     * Gives the first card 15dp on both sides and every later card 15dp on its right, so cards are
     * evenly spaced with matching outer margins.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Resolved once when the decoration is created, from the adapter's context.
         */
        private int spacing = context.getResources().getDimensionPixelSize(R.dimen.dip15);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            // The last-item branch and the middle branch give the same offset.
            if (position == 0) {
                outRect.left = spacing;
                outRect.right = spacing;
            } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }

    /**
     * Group-buy card. Only the first entry of the ad's list is shown.
     */
    static class GroupBuyViewHolder extends RecyclerView.ViewHolder {
        View layout;
        ImageView icon;
        TextView title;
        TextView subtitle;
        TextView topTag;
        TextView join;
        public GroupBuyViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.list_item_layout);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_title);
            subtitle = itemView.findViewById(R.id.item_subtitle);
            topTag = itemView.findViewById(R.id.item_top_tag);
            join = itemView.findViewById(R.id.item_join);
        }
    }

    /**
     * Wraps the Google Mobile Ads NativeAdView. The same holder serves the normal and the big
     * layout.
     */
    private static class GoogleAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdView nativeAdView;

        public GoogleAdViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(R.id.unified_native_ad);
        }
    }

    /**
     * Large-image deal ad card with price line, counts and store.
     */
    private static class BigImageAdViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView imageTag;
        TextView title;
        TextView subtitle;
        TextView commentNum;
        TextView favoriteNum;
        TextView source;

        public BigImageAdViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ad_image);
            title = itemView.findViewById(R.id.ad_title);
            imageTag = itemView.findViewById(R.id.item_top_tag);
            subtitle = itemView.findViewById(R.id.ad_subtitle);
            favoriteNum = itemView.findViewById(R.id.favorite_num);
            commentNum = itemView.findViewById(R.id.comment_num);
            source = itemView.findViewById(R.id.item_source);
        }
    }

    /**
     * One merged entry. data is a DealInfo2 for TYPE_DEAL and a DmAd for every ad type, and each
     * bind method checks that with instanceof before casting.
     */
    static class ListItem {
        public int viewType;
        public Object data;
        ListItem(int type, Object obj) {
            this.viewType = type;
            this.data = obj;
        }
    }

    /**
     * RecyclerView uses these ints to pick holder pools, so each must stay distinct. The data
     * types can sit next to the header types because the header checks in getItemViewType run
     * first.
     */
    class ViewTypes {
        final static int TYPE_SUBCATEGORY_SELECTOR = 2;
        final static int TYPE_BANNER = 0;
        final static int TYPE_QUICK_ENTRANCE = 1;
        public static final int TYPE_FINANCE_CATEGORY = 26;
        final static int TYPE_DEAL = 3;
        public static final int TUPE_aD_SUBJECT = 8;
        final static int TYPE_AD_ACTIVITY = 9;
        public static final int TYPE_AD_TAG = 13;
        public static final int TYPE_AD_LOCAL_DEAL_GRID = 11;
        final static int TYPE_AD_DEAL = 4;
        public static final int TYPE_AD_DEAL_BIG_IMAGE = 5;
        final static int TYPE_AD_MOON_SHOW = 6;
        public static final int TYPE_LOCAL_DEAL = 10;
        public static final int TYPE_AD_PROMOTION = 12;
        /**
         * Kept well apart from the content types. The loading row is a header-like slot.
         */
        final static int TYPE_LOADING = 100;
        final static int TYPE_AD_GUIDE = 14;
        final static int TYPE_AD_GUIDE_GROUP = 15;
        final static int TYPE_AD_PUBLIC_TEST = 16;
        final static int TYPE_AD_PUBLIC_TEST_GROUP = 17;
        final static int TYPE_AD_DISCLOSURE_GROUP = 18;
        final static int TYPE_AD_SP_SUBJECT = 19;
        final static int TYPE_AD_UGC_RECOMMEND = 20;
        final static int TYPE_AD_UGC_HOT_TOPIC = 21;
        final static int TYPE_AD_GROUP_BUY = 22;
        final static int TYPE_GOOGLE_AD = 23;
        final static int TYPE_GOOGLE_AD_BIG = 24;
        final static int TYPE_CLICK_RANK = 25;
        final static int TYPE_CREDIT_CARD = 27;
        final static int TYPE_AD_MAY_YOU_LIKE = 28;
    }

    /**
     * Converts BannerItem data into the carousel's AdBanner model on every bind and re-registers
     * the click and page callbacks. A rebind therefore replaces the previous listeners instead of
     * adding to them.
     */
    private void bindBannerHolder(RecyclerView.ViewHolder holder, int position) {
        BannerAdapterView bannerAdapterView = ((BannerAdapterView.BannerViewHolder)holder).getAdapterView();

        // A fresh list each bind. The whole BannerItem goes along as scheme so click handling can
        // get back to it.
        ArrayList<AdBanner> bannerData = new ArrayList<>();
        for (BannerItem bannerItem : bannerItems) {
            AdBanner adBanner = new AdBanner();
            adBanner.category = bannerItem.category;
            adBanner.id = bannerItem.id;
            adBanner.height = bannerItem.height;
            adBanner.image = bannerItem.image;
            adBanner.width = bannerItem.width;
            adBanner.scheme = bannerItem;
            bannerData.add(adBanner);
        }
        bannerAdapterView.setData(bannerData);
        // Click positions index bannerItems directly in onBannerPageClick, so the carousel must
        // report indexes inside the banner list.
        bannerAdapterView.setOnItemClickListener((pos, obj) -> onBannerPageClick(pos, obj));
        // Page changes are reduced modulo the banner count, since the pager can report positions
        // beyond it. For example, position 7 with 3 banners selects banner 1.
        bannerAdapterView.getBannerView().setOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Reads the field at callback time, so it reflects data set after this bind.
                if (bannerItems != null && bannerItems.size() > 0) {
                    int newPos = position % bannerItems.size();
                    if (bannerListener != null && newPos < bannerItems.size()) {
                        // Same banner as last reported, so nothing is sent again.
                        if (TextUtils.equals(bannerItems.get(newPos).id, selectedBannerId)) {
                            return;
                        }
                        selectedBannerId = bannerItems.get(newPos).id;
                        bannerListener.onBannerSelected(newPos, bannerItems.get(newPos));
                    }
                }
            }
        });
    }

    /**
     * Logs the click three ways (advertiser logger, GA-style event, then the bundle carried to the
     * target) and then opens the banner's scheme. The GA action is 1-based, so the second banner
     * gives "click-dm-topbanner-2".
     */
    private void onBannerPageClick(int position, Object item) {
        BannerItem bannerItem = bannerItems.get(position);
        Bundle bannerBundle = buildBannerBundle("home_banner", categoryId, String.valueOf(position+1), bannerItem);
        AnalyticsLogger logger = new AnalyticsLogger(context);
        // The logger's first argument is the scheme value when it parses as an int and "0"
        // otherwise. The raw scheme value is still passed further along.
        String value = bannerItem.schemeValue;
        try{
            // The parse result is discarded. Only success or failure matters.
            Integer.parseInt(value);
        }catch (Exception e){ value = "0"; }
        logger.logPositionClickAdvertiser(value,position+1, bannerItem.schemeResType,"home_list", "home_banner", categoryId, bannerItem.id, "home_banner", bannerItem.schemeType, bannerItem.schemeValue, bannerItem.isAdvertiser);

        // Positions in the event name and bundle are 1-based, while position itself is 0-based.
        String gaEvent = "click-dm-topbanner-" + (position + 1);

        AnalyticsEvent event = new AnalyticsEvent();
        event.bannerId = bannerItem.id;
        event.category = categoryId;
        AnalyticsTracker.trackEvent("dm-banner-click", gaEvent, null, event);

        // Copies the three routing fields into a Scheme so DeepLinkRouter can open it with the
        // banner bundle.
        Scheme scheme = new Scheme();
        scheme.scheme = bannerItem.scheme;
        scheme.schemeType = bannerItem.schemeType;
        scheme.schemeUrl = bannerItem.schemeUrl;

        DeepLinkRouter.openSchemeWithBundle(context, scheme, bannerBundle);
    }

    /**
     * Horizontal chart list that snaps items to the start edge with a 15dp offset. The adapter,
     * divider (after each item, none before the first) and snap helper are attached once here.
     */
    static class ClickRankViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleBar;
        TextView title;
        RecyclerView recyclerView;

        public ClickRankViewHolder(@NonNull View itemView) {
            super(itemView);
            titleBar = itemView.findViewById(R.id.title_bar);
            title = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            ClickRankAdAdapter adapter = new ClickRankAdAdapter(itemView.getContext());
            recyclerView.setAdapter(adapter);
            DmDividerItemDecoration itemDecoration = new DmDividerItemDecoration(itemView.getContext(),
                    RecyclerView.HORIZONTAL, R.drawable.dm_recycler_horiz_divider_10dp);
            itemDecoration.setShowFirstDivider(false);
            itemDecoration.setShowLastDivider(true);
            recyclerView.addItemDecoration(itemDecoration);

            // Snaps the first visible item to the start, offset by 15dp, so items line up with the
            // card's title.
            StartPagerSnapHelper snapHelper = new StartPagerSnapHelper();
            snapHelper.setOffset(DensityUtils.dp2px(15.0F));
            snapHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Binds a click-rank card: title click opens the full chart, item clicks log by position, and
     * a scroll listener turns visible chart items into impressions. The item list is captured per
     * bind, so the listener refers to this card's data.
     */
    private void bindClickRankHolder(ClickRankViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd)obj;
        holder.title.setText(feedAd.getTitle());

        // dataIndex is passed where the handler expects a position and shows up in its event id
        // plus one.
        holder.titleBar.setOnClickListener(v -> onChartItemClick(dataIndex, feedAd, v));

        ArrayList<ClickRankItem> clickRankVoList = feedAd.getClickRankAdVoList();
        ClickRankAdAdapter adapter = (ClickRankAdAdapter) holder.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setData(clickRankVoList);
            // dataIndex goes into onChartRankClick's slot parameter and index is the tapped item.
            adapter.setOnItemClickListener((index, o) -> onChartRankClick(feedAd, dataIndex, index, o));
        }

        // Removes listeners from an earlier bind of this recycled holder, so a previous card's
        // data does not get reported.
        holder.recyclerView.clearOnScrollListeners();
        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At rest, every fully visible item is queued at once and the batch is uploaded,
                // without waiting for the one-second rule.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (context == null)
                        return;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // findFirstCompletelyVisibleItemPosition can return -1, hence the floor at 0.
                    // The upper bound is clamped to the list, so a list of 3 with last visible 5
                    // stops at index 2.
                    int firstPos = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition());
                    // If the list is empty the bound is -1 and the loop does not run.
                    int lastPos = Math.min(layoutManager.findLastCompletelyVisibleItemPosition(), clickRankVoList.size() -1);
                    for (int pos = firstPos; pos <= lastPos; pos++) {
                        ClickRankItem clickRankItem = clickRankVoList.get(pos);
                        if (clickRankItem != null) {
                            queueTrackDeal(pos + 1, clickRankItem.getId(), clickRankItem.getClickRankType(), feedAd);
                        }
                    }
                    // Uploads the shared batch, which may also hold items queued by other cards.
                    reportPendingDeals(pendingTrackDeals);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (context == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                // Fully visible edges start exposures, and partially visible edges end them. Which
                // pair is used depends on the scroll direction.
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // -1 means no item is fully visible yet, for example during layout, so nothing is
                // tracked.
                if (lastCompletelyVisibleItemPosition < 0) {
                    return;
                }

                // Scrolling toward later items: the new last fully visible item starts its
                // exposure timer, and the item now first on screen is checked for a finished
                // exposure.
                if (dx > 0) {
                    if (lastCompleteVisiblePos != lastCompletelyVisibleItemPosition) {
                        lastCompleteVisiblePos = lastCompletelyVisibleItemPosition;
                        if (lastCompleteVisiblePos < clickRankVoList.size()) {
                            ClickRankItem clickRankItem = clickRankVoList.get(lastCompleteVisiblePos);
                            if (clickRankItem != null) {
                                addPendingExposure(lastCompleteVisiblePos + 1, clickRankItem.getId(),
                                        clickRankItem.getClickRankType(), feedAd);
                            }
                        }
                    }

                    // The comparison uses the shared field, so switching between cards can trigger
                    // a check right away.
                    if (firstVisiblePos != firstVisibleItemPosition) {
                        firstVisiblePos = firstVisibleItemPosition;
                        if (firstVisiblePos >= 0 && firstVisiblePos < clickRankVoList.size()) {
                            ClickRankItem clickRankItem = clickRankVoList.get(firstVisiblePos);
                            if (clickRankItem != null) {
                                recordViewedDeal(clickRankItem.getId());
                            }
                        }
                    }
                } else {
                    // Scrolling back (dx <= 0, including vertical-only callbacks) mirrors the
                    // branch above with the opposite edges.
                    if (firstCompleteVisiblePos != firstCompletelyVisibleItemPosition) {
                        firstCompleteVisiblePos = firstCompletelyVisibleItemPosition;
                        if (firstCompleteVisiblePos >= 0 && firstCompleteVisiblePos < clickRankVoList.size()) {
                            ClickRankItem clickRankItem = clickRankVoList.get(firstCompleteVisiblePos);
                            if (clickRankItem != null) {
                                addPendingExposure(firstCompleteVisiblePos + 1, clickRankItem.getId(),
                                        clickRankItem.getClickRankType(), feedAd);
                            }
                        }
                    }

                    // Reported positions are 1-based, so the item at index 2 is sent as position
                    // 3.
                    if (lastVisiblePos != lastVisibleItemPosition) {
                        lastVisiblePos = lastVisibleItemPosition;
                        if (lastVisiblePos >= 0 && lastVisiblePos < clickRankVoList.size()) {
                            ClickRankItem clickRankItem = clickRankVoList.get(lastVisiblePos);
                            if (clickRankItem != null) {
                                recordViewedDeal(clickRankItem.getId());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the credit-card carousel with the same impression logic as the click-rank card. Deal
     * ids and types come from each group item's deal.
     */
    private void bindCreditCardHolder(CreditCardViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;

        // The info and disclosure buttons do not depend on the ad, but are re-set on each bind of
        // a recycled holder.
        holder.infoButton.setOnClickListener(v -> onCreditCardInfoClick(v));
        holder.disclosureButton.setOnClickListener(v -> onDisclosureClick(v));

        ArrayList<DmAdGroupItem> list = feedAd.getObjList();
        CreditCardHorAdapter adapter = (CreditCardHorAdapter) holder.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setItems(list);
            // onItemClick casts the item to DealInfo2, so the carousel adapter must pass deals
            // here. The logged position is the card's dataIndex, not the tapped item.
            adapter.setListener(new SpItemListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    DealInfo2 deal = (DealInfo2) o;
                    // trackAdClickWithPosition adds one, so a card at data index 4 logs position
                    // 5.
                    trackAdClickWithPosition(deal.dealId, dataIndex, deal.type, feedAd);
                }

                @Override
                public void onMoreClick() {
                    DeepLinkRouter.openCreditCardCategory(context);
                }
            });
        }

        // Same scroll tracking as the click-rank card. Group items without a deal are skipped.
        holder.recyclerView.clearOnScrollListeners();
        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (context == null)
                        return;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPos = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition());
                    int lastPos = Math.min(layoutManager.findLastCompletelyVisibleItemPosition(), list.size() -1);
                    for (int pos = firstPos; pos <= lastPos; pos++) {
                        DealInfo2 deal = list.get(pos).deal;
                        if (deal != null) {
                            queueTrackDeal(pos + 1, deal.dealId, deal.type, feedAd);
                        }
                    }
                    reportPendingDeals(pendingTrackDeals);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (context == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                if (lastCompletelyVisibleItemPosition < 0) {
                    return;
                }

                if (dx > 0) {
                    if (lastCompleteVisiblePos != lastCompletelyVisibleItemPosition) {
                        lastCompleteVisiblePos = lastCompletelyVisibleItemPosition;
                        if (lastCompleteVisiblePos < list.size()) {
                            DealInfo2 deal = list.get(lastCompleteVisiblePos).deal;
                            if (deal != null) {
                                addPendingExposure(lastCompleteVisiblePos + 1, deal.dealId,
                                        deal.type, feedAd);
                            }
                        }
                    }

                    if (firstVisiblePos != firstVisibleItemPosition) {
                        firstVisiblePos = firstVisibleItemPosition;
                        if (firstVisiblePos >= 0 && firstVisiblePos < list.size()) {
                            DealInfo2 deal = list.get(firstVisiblePos).deal;
                            if (deal != null) {
                                recordViewedDeal(deal.dealId);
                            }
                        }
                    }
                } else {
                    if (firstCompleteVisiblePos != firstCompletelyVisibleItemPosition) {
                        firstCompleteVisiblePos = firstCompletelyVisibleItemPosition;
                        if (firstCompleteVisiblePos >= 0 && firstCompleteVisiblePos < list.size()) {
                            DealInfo2 deal = list.get(firstCompleteVisiblePos).deal;
                            if (deal != null) {
                                addPendingExposure(firstCompleteVisiblePos + 1, deal.dealId,
                                        deal.type, feedAd);
                            }
                        }
                    }

                    if (lastVisiblePos != lastVisibleItemPosition) {
                        lastVisiblePos = lastVisibleItemPosition;
                        if (lastVisiblePos >= 0 && lastVisiblePos < list.size()) {
                            DealInfo2 deal = list.get(lastVisiblePos).deal;
                            if (deal != null) {
                                recordViewedDeal(deal.dealId);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The data-index and instanceof checks drop stale positions. Google ads without a loaded
     * NativeAd are left empty, although rebuildItems only places ones that have one.
     */
    private void bindGoogleAdHolder(GoogleAdViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd)obj;

        if (feedAd.getNativeAd() != null) {
            bindNativeAd(feedAd.getNativeAd(), holder.nativeAdView, feedAd.getShowImgType());
        }
    }

    /**
     * Sets the media height from the ad's aspect ratio, with 1.9 as the narrowest used. A 1000 px
     * wide view with ratio 2.5 gets 400 px, while ratio 1.0 is treated as 1.9 and gets 526 px.
     * Missing layout params, missing media or a non-positive ratio leave the height unchanged.
     */
    private static void adjustMediaViewHeight(MediaView mediaView, NativeAd nativeAd) {
        if (mediaView.getLayoutParams() == null) {
            return;
        }
        if (nativeAd.getMediaContent() == null) {
            return;
        }
        if (nativeAd.getMediaContent().getAspectRatio() <= 0.0F) {
            return;
        }
        // Wider media keeps its own ratio. Anything narrower than 1.9 is cropped to that shape,
        // which CENTER_CROP in bindNativeAd makes fit.
        if (nativeAd.getMediaContent().getAspectRatio() >= 1.9) {
            mediaView.getLayoutParams().height = (int) (mediaView.getWidth() / nativeAd.getMediaContent().getAspectRatio());
        } else {
            // Integer cast truncates toward zero.
            mediaView.getLayoutParams().height = (int) (mediaView.getWidth() / 1.9);
        }
        mediaView.requestLayout();
    }

    /**
     * Registers every asset view on the NativeAdView and sets the native ad last, so the ad knows
     * its views when it is attached. Missing body or advertiser text is made INVISIBLE rather than
     * GONE, which keeps the layout stable.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdView adView, String showImgType) {
        if (nativeAd == null) {
            return;
        }
        if (adView == null) {
            return;
        }

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Only the big layout adjusts the media height and has a call-to-action button.
        if (TextUtils.equals(showImgType, "big")) {
            // Posted because getWidth is 0 until layout, and the height is derived from it.
            mediaView.post(() -> adjustMediaViewHeight(mediaView, nativeAd));
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView calltoAction = adView.findViewById(R.id.ad_call_to_action);
            adView.setCallToActionView(calltoAction);
            // Hidden but keeping its space when the ad has no call-to-action text.
            if (nativeAd.getCallToAction() == null) {
                calltoAction.setVisibility(View.INVISIBLE);
            } else {
                calltoAction.setVisibility(View.VISIBLE);
                calltoAction.setText(nativeAd.getCallToAction());
            }
        } else {
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Registered whatever the size, and the content is attached only when present.
        adView.setMediaView(mediaView);
        if (nativeAd.getMediaContent() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView advertiser = adView.findViewById(R.id.ad_advertiser);

        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setAdvertiserView(advertiser);

        headline.setText(nativeAd.getHeadline());
        // Each optional text is shown again when present, because recycled holders may have hidden
        // it for an earlier ad.
        if (nativeAd.getBody() == null) {
            body.setVisibility(View.INVISIBLE);
        } else {
            body.setVisibility(View.VISIBLE);
            body.setText(nativeAd.getBody());
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiser.setVisibility(View.INVISIBLE);
        } else {
            advertiser.setVisibility(View.VISIBLE);
            advertiser.setText(nativeAd.getAdvertiser());
        }

        // Called after every view is registered, since the view binds to the assets known at that
        // point.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Shows the first entry of a group-buy ad. The join text is the user count followed by a fixed
     * suffix (25 users gives "25" plus the suffix) and is empty when the count is 0. Without group
     * data only the placeholder image is loaded.
     */
    private void bindGroupBuyHolder(GroupBuyViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;

        ArrayList<DmAdGroupItem> list = feedAd.getObjList();
        String imgUrl = null;
        GroupBuyView groupBuyView = null;
        // Only the first entry is read. Later entries in the list are ignored.
        if (list != null && list.size() > 0) {
            groupBuyView = list.get(0).groupBuyView;
        }

        if (groupBuyView != null) {
            holder.title.setText(groupBuyView.getTitle());
            holder.subtitle.setText(groupBuyView.getSubTitle());
            StringBuilder topTagBuilder = new StringBuilder();
            // A count of zero leaves the builder empty, so the join label is cleared rather than
            // showing 0.
            if (groupBuyView.getUserCount() > 0) {
                topTagBuilder.append(groupBuyView.getUserCount()).append("人参与");
            }
            holder.join.setText(topTagBuilder);

            // The click opens the first entry's scheme, not the ad's own scheme.
            Scheme scheme = list.get(0).scheme;
            holder.itemView.setOnClickListener(v -> onGroupBuyClick(scheme, v));

            // Requests a 320 x 320 scaled image.
            imgUrl = ImageUrls.getScaledUrl(groupBuyView.getImageUrl(), 320, 320, 1);
        }

        // imgUrl stays null when there is no group data, so the loader gets a null URL along with
        // the placeholder.
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);
    }

    private void onGroupBuyClick(Scheme scheme, View v) {
        DeepLinkRouter.openSchemeLink(context, scheme);
    }

    /**
     * Refills the hot-topic adapter with tracking context, then sets the title, falling back to a
     * string resource when the ad has no title. Tapping the title bar opens the topic list screen.
     */
    private void bindUgcHotTopicHolder(UgcHotTopicViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;

        ArrayList<DmAdGroupItem> list = feedAd.getObjList();
        final UgcHotTopicAdAdapter adapter = (UgcHotTopicAdAdapter) holder.recyclerView.getAdapter();
        if (adapter != null) {
            // Tracking info is set before the data so that items bound from the new list carry
            // this slot's context.
            adapter.setTrackInfo(categoryId, feedAd.getAdSlotNum(), feedAd.getSlotShowType());
            adapter.setData(list);
        }
        // An empty or null title uses the resource string.
        if (TextUtils.isEmpty(feedAd.getTitle())) {
            holder.title.setText(context.getString(R.string.promotion_title_ugc_pgc_hot_topic));
        } else {
            holder.title.setText(feedAd.getTitle());
        }
        holder.titleBar.setOnClickListener(v -> onTopicClick(feedAd, v));
    }

    /**
     * Builds the bundle that goes to a detail screen so its own tracking knows where the tap came
     * from. rip_value and category_value both hold categoryValue, and rip_position is the caller's
     * slot string.
     */
    private Bundle buildAdTrackingBundle(String rip, DmAd feedAd, String position) {
        Bundle b = new Bundle();
        b.putString("fromPage", "home_list");
        b.putString("fromObj", AnalyticsLogger.FROM_OBJ_LIST);
        b.putString("ad_type", feedAd.getAdSlotType());
        b.putString("category_value", categoryValue);
        b.putString("rip", rip);
        b.putString("rip_position", position);
        b.putString("rip_value", categoryValue);
        b.putBoolean("is_advertiser", feedAd.isAdvertiser());
        b.putSerializable("abtest", feedAbTest);
        b.putString("res_id", feedAd.getId());
        b.putString("res_type", feedAd.getType());
        return b;
    }

    /**
     * The title tap goes to the same routing as the card's "more" action. The view is not used.
     */
    private void onUgcTagsClick(int adSlotNum, DmAd feedAd, ArrayList<SpHeaderBinding> tagList, View view) {
        handleUgcSelect(adSlotNum, feedAd, tagList);
    }

    /**
     * Logs a tag tap. The tag adapter's index i is shifted by one, so i = 3 reads tagList[2], and
     * index 0 (or an out-of-range index) logs nothing.
     */
    private void trackUgcTagClick(ArrayList<SpHeaderBinding> tagList, DmAd feedAd, int position, int i) {
        // tag positions start after the leading "all" entry
        int realIndex = i - 1;
        // Bounds check on the shifted index, so a stale index from a replaced list is ignored.
        if (realIndex >= 0 && realIndex < tagList.size()) {
            SpHeaderBinding tag = tagList.get(realIndex);
            if (tag != null) {
                // Pipe-separated key:value string in the same shape as buildTrackingData, with the
                // tag's id and title in place of the resource's.
                String data = "type:ugcselect" +
                        "|id:" + tag.id +
                        "|random:" + (TextUtils.equals(feedAd.getSlotShowType(), "random") ? "yes" : "no") +
                        "|tag:" + tag.title +
                        "|yh:" + UserSession.getCachedId() +
                        "|pf:android|pgn:dealfeed";
                AnalyticsEvent event = new AnalyticsEvent();
                event.category = categoryId;
                event.label = tag.title;
                AnalyticsTracker.trackEvent("dm-ugc-promo-click", buildPromoTrackingId(position), data, event);
            }
        }
    }

    /**
     * Opens the destination for a UGC card's "more" action according to the ad's type, then logs
     * the click whatever the type. getType() must not be null, because switching on a null String
     * throws NullPointerException.
     */
    private void handleUgcSelect(final int position, final DmAd feedAd, final ArrayList<SpHeaderBinding> tagList) {
        // Types with a scheme use it. The last two fall back to fixed destinations when the scheme
        // is absent, while public_test_report with no scheme opens nothing.
        switch (feedAd.getType()) {
            case "bask_strategy":
                GuidePostListTabActivity.start(context, tagList);
                break;
            case "public_test_report":
                if (feedAd.getScheme() != null) {
                    DeepLinkRouter.openSchemeLink(context, feedAd.getScheme());
                }
                break;
            case "high_quality_recommend":
                if (feedAd.getScheme() != null) {
                    DeepLinkRouter.openSchemeLink(context, feedAd.getScheme());
                } else {
                    DeepLinkRouter.openHotRecommendCategory(context);
                }
                break;
            case "geo_nearby":
                if (feedAd.getScheme() != null) {
                    DeepLinkRouter.openSchemeLink(context, feedAd.getScheme());
                } else {
                    DeepLinkRouter.openPribeNexNearbyV2(context);
                }
                break;
            // Other types open nothing but are still logged below.
            default:
        }

        // position here is the ad slot number passed in by the callers, so the promo id ends in
        // that slot.
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        AnalyticsTracker.trackEvent("dm-ugc-promo-click", buildPromoTrackingId(position),
                buildTrackingData("ugcselect", "", "", feedAd.getSlotShowType()), event);
    }

    /**
     * Binds a UGC card of guides and posts: default title by type, per-item impression tracking,
     * item clicks that route through the item's scheme, and an optional tag row. The list and tag
     * list are captured in final locals, so the listeners keep this card's data after recycling.
     */
    private void bindUgcRecommendedHolder(UgcRecommendedAdViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }

        DmAd feedAd = (DmAd) obj;

        // Fixed fallbacks per type when the feed sends no title. bask_strategy and unknown types
        // get the string resource.
        if (TextUtils.isEmpty(feedAd.getTitle())) {
            String defaultTitle = context.getString(R.string.promotion_title_ugc_pgc);
            switch (feedAd.getType()) {
                case "bask_strategy":
                    defaultTitle = context.getString(R.string.promotion_title_ugc_pgc);
                    break;
                case "public_test_report":
                    defaultTitle = "精选众测报告";
                    break;
                case "high_quality_recommend":
                    defaultTitle = "晒晒圈推荐";
                    break;
                case "geo_nearby":
                    defaultTitle = "附近的晒晒圈";
                    break;
                default:
            }
            holder.title.setText(defaultTitle);
        } else {
            holder.title.setText(feedAd.getTitle());
        }
        // Captured here so the scroll and click callbacks use the list this bind saw.
        final ArrayList<DmAdGroupItem> list = feedAd.getObjList();
        final ArrayList<SpHeaderBinding> tagList = feedAd.getUgcTagList();

        // Cleared first so a recycled holder does not keep reporting the previous card's items.
        holder.recyclerView.clearOnScrollListeners();
        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (context == null)
                        return;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Fully visible range clamped to the list, as in the other cards. An empty
                    // list gives -1 and no loop.
                    int firstPos = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition());
                    int lastPos = Math.min(layoutManager.findLastCompletelyVisibleItemPosition(), list.size() -1);
                    LogKt.logDebug(firstPos + "   " + lastPos);
                    for (int pos = firstPos; pos <= lastPos; pos++) {
                        DmAdGroupItem dmAdGroupItem = list.get(pos);
                        if (dmAdGroupItem == null) {
                            continue;
                        }
                        // Guides are tracked as "guide" and posts as "post". An entry with neither
                        // gets an empty id, which queueTrackDeal ignores.
                        String id = "";
                        String type;
                        if (dmAdGroupItem.guide != null) {
                            id = dmAdGroupItem.guide.getId();
                            type = "guide";
                        } else if (dmAdGroupItem.post != null) {
                            id = dmAdGroupItem.post.getId();
                            type = "post";
                        } else {
                            type = "";
                        }
                        // Position is 1-based within the card.
                        queueTrackDeal(pos + 1, id, type, feedAd);
                    }
                    reportPendingDeals(pendingTrackDeals);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (context == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                if (lastCompletelyVisibleItemPosition < 0) {
                    return;
                }

                // Exposure ids follow the same rule as the idle handler. Entries with neither
                // guide nor post get empty strings and pass through as they are.
                if (dx > 0) {
                    if (lastCompleteVisiblePos != lastCompletelyVisibleItemPosition) {
                        lastCompleteVisiblePos = lastCompletelyVisibleItemPosition;
                        if (lastCompleteVisiblePos < list.size()) {
                            DmAdGroupItem dmAdGroupItem = list.get(lastCompleteVisiblePos);
                            if (dmAdGroupItem != null) {
                                String id;
                                // Defaults to "post" and becomes "guide" only for guide entries.
                                // Empty entries reset both fields to empty.
                                String type = "post";
                                if (dmAdGroupItem.guide != null) {
                                    id = dmAdGroupItem.guide.getId();
                                    type = "guide";
                                } else if (dmAdGroupItem.post != null) {
                                    id = dmAdGroupItem.post.getId();
                                } else {
                                    id = "";
                                    type = "";
                                }
                                addPendingExposure(lastCompleteVisiblePos + 1, id, type, feedAd);
                            }
                        }
                    }

                    // Starts exposures for items entering from the trailing edge and checks the
                    // item now at the leading edge.
                    if (firstVisiblePos != firstVisibleItemPosition) {
                        firstVisiblePos = firstVisibleItemPosition;
                        if (firstVisiblePos >= 0 && firstVisiblePos < list.size()) {
                            DmAdGroupItem dmAdGroupItem = list.get(firstVisiblePos);
                            if (dmAdGroupItem != null) {
                                String id = "";
                                if (dmAdGroupItem.guide != null) {
                                    id = dmAdGroupItem.guide.getId();
                                } else if (dmAdGroupItem.post != null) {
                                    id = dmAdGroupItem.post.getId();
                                }
                                recordViewedDeal(id);
                            }
                        }
                    }
                } else {
                    if (firstCompleteVisiblePos != firstCompletelyVisibleItemPosition) {
                        firstCompleteVisiblePos = firstCompletelyVisibleItemPosition;
                        if (firstCompleteVisiblePos >= 0 && firstCompleteVisiblePos < list.size()) {
                            DmAdGroupItem dmAdGroupItem = list.get(firstCompleteVisiblePos);
                            if (dmAdGroupItem != null) {
                                String id;
                                String type = "post";
                                if (dmAdGroupItem.guide != null) {
                                    id = dmAdGroupItem.guide.getId();
                                    type = "guide";
                                } else if (dmAdGroupItem.post != null) {
                                    id = dmAdGroupItem.post.getId();
                                } else {
                                    id = "";
                                    type = "";
                                }
                                addPendingExposure(firstCompleteVisiblePos + 1, id, type, feedAd);
                            }
                        }
                    }

                    if (lastVisiblePos != lastVisibleItemPosition) {
                        lastVisiblePos = lastVisibleItemPosition;
                        if (lastVisiblePos >= 0 && lastVisiblePos < list.size()) {
                            DmAdGroupItem dmAdGroupItem = list.get(lastVisiblePos);
                            if (dmAdGroupItem != null) {
                                String id = "";
                                if (dmAdGroupItem.guide != null) {
                                    id = dmAdGroupItem.guide.getId();
                                } else if (dmAdGroupItem.post != null) {
                                    id = dmAdGroupItem.post.getId();
                                }
                                recordViewedDeal(id);
                            }
                        }
                    }
                }
            }
        });

        // The adapter from holder creation gets new items and a new listener each bind.
        UgcRecommendedAdAdapter adapter = (UgcRecommendedAdAdapter) holder.recyclerView.getAdapter();
        final int adSlotNum = feedAd.getAdSlotNum();
        if (adapter != null) {
            adapter.setItems(list);
            adapter.setOnDmItemClickListener(new SpItemListener() {
                // Opens the item's scheme with the guide, or the post when there is no guide, as
                // extra data. It then logs the position click and a promo event whose label is the
                // item's title.
                @Override
                public void onItemClick(int position, Object item) {
                    // Assumes the adapter passes DmAdGroupItem objects.
                    DmAdGroupItem dmAdGroupItem = (DmAdGroupItem) item;
                    PribeNex pribeNex = dmAdGroupItem.guide;
                    if (pribeNex == null) {
                        pribeNex = dmAdGroupItem.post;
                    }
                    // rip_position is the ad slot number, not the item's index.
                    Bundle bundle = buildAdTrackingBundle("home_list", feedAd, String.valueOf(adSlotNum));
                    DeepLinkRouter.handleScheme(context, dmAdGroupItem.scheme, bundle, pribeNex);

                    String id;
                    String type = "post";
                    String title;
                    if (dmAdGroupItem.guide != null) {
                        id = dmAdGroupItem.guide.getId();
                        title = dmAdGroupItem.guide.getTitle();
                        type = "guide";
                    } else if (dmAdGroupItem.post != null) {
                        id = dmAdGroupItem.post.getId();
                        title = dmAdGroupItem.post.getTitle();
                    } else {
                        id = "";
                        title = "";
                    }
                    // The position logged is the card's dataIndex plus one, the same for every
                    // item in the card.
                    trackAdClickWithPosition(id, dataIndex, type, feedAd);

                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = categoryId;
                    event.label = title;
                    // The id goes into either the guide field or the post field, according to the
                    // resolved type.
                    if (TextUtils.equals(type, "guide")) {
                        event.guideId = id;
                    } else {
                        event.postId = id;
                    }
                    AnalyticsTracker.trackEvent("dm-ugc-promo-click", buildPromoTrackingId(adSlotNum), buildTrackingData("ugcselect", "", "", feedAd.getSlotShowType()), event);
                }

                // The "more" action routes by ad type, as the title tap does.
                @Override
                public void onMoreClick() {
                    handleUgcSelect(adSlotNum, feedAd, tagList);
                }
            });
        }

        // The tag row is shown only when the ad carries tags and hidden otherwise, so a recycled
        // holder does not keep an earlier card's tags.
        if (tagList != null && tagList.size() > 0) {
            holder.tagsLayout.setVisibility(View.VISIBLE);

            AdUgcTagsAdapter tagsAdapter = (AdUgcTagsAdapter) holder.tagsRecyclerView.getAdapter();
            if (tagsAdapter != null) {
                tagsAdapter.setData(tagList);
                // The tag adapter reports raw indexes, which trackUgcTagClick shifts past the
                // leading entry.
                tagsAdapter.setTrackListener(i -> trackUgcTagClick(tagList, feedAd, adSlotNum, i));
            }
        } else {
            holder.tagsLayout.setVisibility(View.GONE);
        }

        // Set last so that it sees the final tagList for this card.
        holder.title.setOnClickListener(v -> onUgcTagsClick(adSlotNum, feedAd, tagList, v));
    }

    /**
     * Fills a single public-test row: fixed label prefixes followed by applicant count, quota and
     * coin cost, and the first image scaled to 300 x 300. A missing PublicTest clears the three
     * lines so recycled text does not linger.
     */
    private void bindPublicTestHolder(PublicTestViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }

        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;

        // The top tag text is fixed for this card type and set on each bind.
        holder.topTag.setVisibility(View.VISIBLE);
        holder.topTag.setText("众测");
        if (feedAd == null) {
            return;
        }
        holder.name.setText(feedAd.getTitle());
        PublicTest publicTest = feedAd.getPublicTest();
        if (publicTest != null) {
            // Plain concatenation, so a count of 12 gives the prefix followed by "12".
            String count = "申请人数：" + publicTest.applicantsCount;
            holder.price.setText(count);
            String user = "提供数：" + publicTest.userCountLimit;
            holder.countLimit.setText(user);
            String gold = "需金币：" + publicTest.gold;
            holder.gold.setText(gold);
        } else {
            holder.price.setText("");
            holder.countLimit.setText("");
            holder.gold.setText("");
        }
        // No images gives a null URL, so only the placeholder shows.
        String imgUrl = null;
        if (feedAd.getImages() != null && feedAd.getImages().size() > 0) {
            imgUrl = ImageUrls.getScaledUrl((String) feedAd.getImages().get(0), 300, 300, 2);
        }
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);
        // The captured publicTest may be null. The click handler substitutes empty id and title.
        holder.itemView.setOnClickListener(v -> onPublicTestItemClick(feedAd, publicTest, v));
    }

    /**
     * Creates a new horizontal adapter for the group's items on each bind and re-attaches a
     * divider. One Bundle is shared by the item clicks and the whole-card click, and each click
     * overwrites its "trk-data" entry before opening a scheme.
     */
    private void bindPublicTestGroupHolder(GroupViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;

        holder.groupTitle.setText("众测频道");
        // Removing the old decorations first keeps rebinds from stacking dividers.
        RecyclerViewUtils.removeAllItemDecorations(holder.recyclerView);
        ArrayList<DmAdGroupItem> list = feedAd.getObjList();
        // A new adapter per bind, so item listeners always refer to this card's list.
        DmAdPublicTestGroupAdapter adapter = new DmAdPublicTestGroupAdapter(context, list);
        holder.recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        // After the removal above the count is 0 and the divider with a leading gap is added.
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            DmDividerItemDecoration itemDecoration = new DmDividerItemDecoration(context,
                    RecyclerView.HORIZONTAL,
                    R.drawable.dm_recycler_horiz_divider_10dp);
            itemDecoration.setShowFirstDivider(true);
            holder.recyclerView.addItemDecoration(itemDecoration);
        }

        // Created once per bind and shared by both click paths below.
        Bundle bundle = new Bundle();
        adapter.setOnDmItemClickListener(i -> onPublicTestGroupItemClick(list, bundle, feedAd, i));

        holder.itemView.setOnClickListener(v -> onPublicTestGroupClick(feedAd, bundle, v));
    }

    /**
     * Shows up to eight disclosure entries plus a trailing "disclosure_all" entry, and hides the
     * content when there are none. The list belongs to the DmAd, so trimming it and appending the
     * entry change the ad's data: ten entries become eight plus one, that is nine.
     */
    private void bindDisclosureGroupHolder(GroupViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;

        ArrayList<DmAdGroupItem> list = feedAd.getObjList();
        // Clears a subList view, which removes those entries from the ad's own list. A rebind then
        // finds eight or fewer.
        if (list.size() > 8) {
            list.subList(8, list.size()).clear();
        }
        // With no entries the inner layout is hidden. The card click below still opens the group
        // scheme.
        if (list.size() > 0) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.groupTitle.setText("折扣爆料");
            // trailing "see all" entry
            if (!"disclosure_all".equals(list.get(list.size() - 1).type)) {
                // The entry is created without a scheme, so tapping it takes
                // onDisclosureItemClick's group-link path. The type check keeps rebinds from
                // appending a second one.
                DmAdGroupItem allItem = new DmAdGroupItem();
                allItem.type = "disclosure_all";
                list.add(list.size(), allItem);
            }
            // Captured so each click reports this card's slot.
            final int adSlotNum = feedAd.getAdSlotNum();
            BaseRecyclerAdapter adapter = new DealHomeListDisclosureRVAdapter(context, list);
            adapter.setOnItemClickListener((parent, view, i, id) -> onDisclosureItemClick(list, feedAd, adSlotNum, parent, view, i, id));
            holder.recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
        } else {
            holder.layout.setVisibility(View.GONE);
        }
        // The whole card opens the group's scheme, and onBaoliaoClick ignores a missing or empty
        // scheme.
        holder.itemView.setOnClickListener(v -> onBaoliaoClick(feedAd, v));
    }

    /**
     * Binds an sp-subject or may-you-like card. The ad's style picks a one-row or two-row adapter,
     * and impression tracking is wired to match, so a new adapter is created on each bind. Item
     * taps open the sp detail screen with a tracking bundle.
     */
    private void bindSpSubjectHolder(DealHomeListAdSpSubjectAdViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;

        final ArrayList<DmAdGroupItem> list = feedAd.getObjList();
        holder.titleView.setText(feedAd.getTitle());
        holder.titleView.setOnClickListener(v -> onSpClick(feedAd, v));

        holder.recyclerView.clearOnScrollListeners();
        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (context == null)
                        return;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPos = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition());
                    int lastPos = Math.min(layoutManager.findLastCompletelyVisibleItemPosition(), list.size() -1);
                    LogKt.logDebug(firstPos + "   " + lastPos);
                    // In the two-row style each adapter position is a column holding list entries
                    // 2p and 2p+1. Column 3 covers indexes 6 and 7 and reports positions 7 and 8.
                    if (TextUtils.equals(feedAd.getAdStyleType(), "two_line")) {
                        // each column holds two items
                        for (int pos = firstPos; pos <= lastPos; pos++) {
                            // Each entry is bounds-checked separately because the last column may
                            // hold a single entry.
                            int realPos = 2 * pos;
                            if (realPos < list.size() && list.get(realPos).spEntity != null) {
                                queueTrackDeal(realPos + 1, list.get(realPos).spEntity.spId,
                                        "sp", feedAd);
                            }
                            realPos += 1;
                            if (realPos < list.size() && list.get(realPos).spEntity != null) {
                                queueTrackDeal(realPos + 1, list.get(realPos).spEntity.spId,
                                        "sp", feedAd);
                            }
                        }
                    } else {
                        // One entry per position. Only entries with an sp entity are queued, with
                        // the type "sp".
                        for (int pos = firstPos; pos <= lastPos; pos++) {
                            if (list.get(pos).spEntity != null) {
                                queueTrackDeal(pos + 1, list.get(pos).spEntity.spId,
                                        "sp", feedAd);
                            }
                        }
                    }
                    reportPendingDeals(pendingTrackDeals);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (context == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                if (lastCompletelyVisibleItemPosition < 0) {
                    return;
                }

                if (dx > 0) {
                    // Same edge logic as the other cards. Two-row cards handle both entries of the
                    // edge column, and reported positions are 2p+1 and 2p+2.
                    if (lastCompleteVisiblePos != lastCompletelyVisibleItemPosition) {
                        lastCompleteVisiblePos = lastCompletelyVisibleItemPosition;
                        // The style is re-read on each callback from the captured ad, so it
                        // matches the adapter chosen below.
                        if (TextUtils.equals(feedAd.getAdStyleType(), "two_line")) {
                            if (lastCompleteVisiblePos * 2 < list.size() && list.get(lastCompleteVisiblePos * 2).spEntity != null) {
                                addPendingExposure(lastCompleteVisiblePos * 2 + 1, list.get(lastCompleteVisiblePos * 2).spEntity.spId, "sp", feedAd);
                            }
                            if (lastCompleteVisiblePos * 2 + 1 < list.size() && list.get(lastCompleteVisiblePos * 2 + 1).spEntity != null) {
                                addPendingExposure(lastCompleteVisiblePos * 2 + 2, list.get(lastCompleteVisiblePos * 2 + 1).spEntity.spId, "sp", feedAd);
                            }
                        } else if (lastCompleteVisiblePos < list.size() && list.get(lastCompleteVisiblePos).spEntity != null) {
                            addPendingExposure(lastCompleteVisiblePos + 1, list.get(lastCompleteVisiblePos).spEntity.spId, "sp", feedAd);
                        }
                    }

                    if (firstVisiblePos != firstVisibleItemPosition) {
                        firstVisiblePos = firstVisibleItemPosition;
                        if (TextUtils.equals(feedAd.getAdStyleType(), "two_line")) {
                            if (firstVisiblePos * 2 >= 0 && firstVisiblePos * 2 < list.size() && list.get(firstVisiblePos * 2).spEntity != null) {
                                recordViewedDeal(list.get(firstVisiblePos * 2).spEntity.spId);
                            }
                            if (firstVisiblePos * 2 + 1 >= 0 && firstVisiblePos * 2 + 1 < list.size() && list.get(firstVisiblePos * 2 + 1).spEntity != null) {
                                recordViewedDeal(list.get(firstVisiblePos * 2 + 1).spEntity.spId);
                            }
                        } else if (firstVisiblePos >= 0 && firstVisiblePos < list.size()
                                && list.get(firstVisiblePos).spEntity != null) {
                            recordViewedDeal(list.get(firstVisiblePos).spEntity.spId);
                        }
                    }

                } else {
                    if (firstCompleteVisiblePos != firstCompletelyVisibleItemPosition) {
                        firstCompleteVisiblePos = firstCompletelyVisibleItemPosition;
                        if (TextUtils.equals(feedAd.getAdStyleType(), "two_line")) {
                            if (firstCompleteVisiblePos * 2 >= 0 && firstCompleteVisiblePos * 2 < list.size() && list.get(firstCompleteVisiblePos * 2).spEntity != null) {
                                addPendingExposure(firstCompleteVisiblePos * 2 + 1, list.get(firstCompleteVisiblePos * 2).spEntity.spId, "sp", feedAd);
                            }
                            if (firstCompleteVisiblePos * 2 + 1 >= 0 && firstCompleteVisiblePos * 2 + 1 < list.size() && list.get(firstCompleteVisiblePos * 2 + 1).spEntity != null) {
                                addPendingExposure(firstCompleteVisiblePos * 2 + 2, list.get(firstCompleteVisiblePos * 2 + 1).spEntity.spId, "sp", feedAd);
                            }
                        } else if (firstCompleteVisiblePos >= 0 && firstCompleteVisiblePos < list.size()
                                && list.get(firstCompleteVisiblePos).spEntity != null) {
                            addPendingExposure(firstCompleteVisiblePos + 1, list.get(firstCompleteVisiblePos).spEntity.spId, "sp", feedAd);
                        }
                    }

                    if (lastVisiblePos != lastVisibleItemPosition) {
                        lastVisiblePos = lastVisibleItemPosition;
                        if (TextUtils.equals(feedAd.getAdStyleType(), "two_line")) {
                            if (lastVisiblePos * 2 >= 0 && lastVisiblePos * 2 < list.size() && list.get(lastVisiblePos * 2).spEntity != null) {
                                recordViewedDeal(list.get(lastVisiblePos * 2).spEntity.spId);
                            }
                            if (lastVisiblePos * 2 + 1 >= 0 && lastVisiblePos * 2 + 1 < list.size() && list.get(lastVisiblePos * 2 + 1).spEntity != null) {
                                recordViewedDeal(list.get(lastVisiblePos * 2 + 1).spEntity.spId);
                            }
                        } else if (lastVisiblePos >= 0 && lastVisiblePos < list.size()
                                && list.get(lastVisiblePos).spEntity != null) {
                            recordViewedDeal(list.get(lastVisiblePos).spEntity.spId);
                        }
                    }
                }
            }
        });

        // The adapter class must match the tracking math above. Only the two-row adapter lays
        // entries out in pairs per column.
        BaseSpSubjectItemAdapter adapter;
        if (TextUtils.equals(feedAd.getAdStyleType(), "two_line")) {
            adapter = new AdSpSubjectTwoLineAdapter(context);
        } else {
            adapter = new DealHomeListAdSubjectProductsRVAdapter(context);
        }
        holder.recyclerView.setAdapter(adapter);
        // Slot info, category and source page are given to the adapter so that item-level tracking
        // inside it has context.
        adapter.setScheme(feedAd.getScheme());
        adapter.setSlotInfo(feedAd.getAdSlotNum(), feedAd.getSlotShowType());
        adapter.setCategoryId(categoryId);
        adapter.setData(list);
        adapter.setFromPage("home_list");
        // Taps without a group item or an sp entity are ignored. The ad click is logged only when
        // the item has a scheme, but the detail screen opens either way.
        adapter.setOnDealSpClickListener(new SpItemListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                DmAdGroupItem dmAdGroupItem = (DmAdGroupItem) obj;
                if (dmAdGroupItem == null) {
                    return;
                }
                SpItem spItem = dmAdGroupItem.spEntity;
                if (spItem == null) {
                    return;
                }
                // The item's scheme resource type is logged as the click's resource type.
                if (dmAdGroupItem.scheme != null) {
                    sendAdClickEvent("ca.sp",
                            spItem.spId, feedAd, dmAdGroupItem.scheme.schemeResType);
                }
                // rip is "dealhome" with "adsp" as rip_value, unlike buildAdTrackingBundle, which
                // uses "home_list" and categoryValue.
                Bundle bundle = new Bundle();
                bundle.putString("rip", "dealhome");
                bundle.putString("rip_value", "adsp");
                bundle.putString("rip_position", String.valueOf(feedAd.getAdSlotNum()));
                bundle.putString("fromPage", "home_list");
                bundle.putString("fromObj", AnalyticsLogger.FROM_OBJ_LIST);
                bundle.putString("ad_type", feedAd.getAdSlotType());
                bundle.putString("category_value", categoryValue);
                bundle.putString("res_type", dmAdGroupItem.type);
                bundle.putBoolean("is_advertiser", feedAd.isAdvertiser());
                bundle.putSerializable("abtest", feedAbTest);
                DeepLinkRouter.openSpDetailWithBundle(context, spItem.spId, bundle);
            }

            // This card has no "more" action, so the callback is left empty.
            @Override
            public void onMoreClick() {

            }
        });
    }

    /**
     * Like the public-test group, this builds a new horizontal adapter and divider on each bind.
     * An item tap opens that item's scheme and the card tap opens the group's scheme.
     */
    private void bindGuideGroupHolder(GuideGroupViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;

        holder.groupTitle.setText("攻略频道");
        // Removed first so that the divider added below is the only one.
        RecyclerViewUtils.removeAllItemDecorations(holder.recyclerView);
        ArrayList<DmAdGroupItem> list = feedAd.getObjList();
        DmAdGuideGroupAdapter adapter = new DmAdGuideGroupAdapter(context, list);
        holder.recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);

        // The divider also appears before the first item.
        DmDividerItemDecoration itemDecoration = new DmDividerItemDecoration(context,
                RecyclerView.HORIZONTAL,
                R.drawable.dm_recycler_horiz_divider_10dp);
        itemDecoration.setShowFirstDivider(true);
        holder.recyclerView.addItemDecoration(itemDecoration);

        final int adSlotNum = feedAd.getAdSlotNum();
        // The slot number is captured once so item and card clicks report the same slot.
        adapter.setOnDmItemClickListener(i -> onGuideListItemClick(list, feedAd, adSlotNum, i));

        holder.itemView.setOnClickListener(v -> onGuideGroupClick(feedAd, adSlotNum, v));
    }

    /**
     * Binds a single guide card. The image comes from the ad's first image, or the guide's own
     * image when that is missing or empty, scaled to width 1080 with height 0. Counts are
     * formatted by CountFormatter.
     */
    private void bindGuideHolder(GuideViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;

        final ShoppingGuideItem shoppingGuideItem = feedAd.getGuide();
        // Without guide data the holder keeps whatever it showed before.
        if (shoppingGuideItem == null) {
            return;
        }
        String imgUrl = null;
        // The first image must be non-empty to be used. An empty string falls through to the
        // guide's image.
        if (feedAd.getImages() != null && feedAd.getImages().size() > 0 && !TextUtils.isEmpty((CharSequence) feedAd.getImages().get(0))) {
            imgUrl = ImageUrls.getScaledUrl((String) feedAd.getImages().get(0), 1080, 0, 3);
        } else {
            com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideImage image = shoppingGuideItem.image;
            if (image != null) {
                imgUrl = ImageUrls.getScaledUrl(image.getUrl(), 1080, 0, 3);
            }
        }
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.image, imgUrl);
        holder.title.setText(feedAd.getTitle());
        UserInfo userInfo = shoppingGuideItem.getAuthor();
        if (userInfo != null) {
            holder.userName.setText(userInfo.getName());
        } else {
            holder.userName.setText("");
        }
        // Counts are formatted for display rather than set raw.
        holder.favoriteNum.setText(CountFormatter.format(shoppingGuideItem.getFavoriteNum()));
        holder.commentNum.setText(CountFormatter.format(shoppingGuideItem.getCommentNum()));

        final int adSlotNum = feedAd.getAdSlotNum();
        holder.itemView.setOnClickListener(v -> onGuideItemClick(feedAd, adSlotNum, shoppingGuideItem, v));
    }

    /**
     * Binds a banner ad: screen-width crop of the banner image, optional caption, and a promoted
     * tag that shows only for advertiser-promoted ads whose scheme points to a deal.
     */
    private void bindPromotionHolder(PromotionViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (items == null || dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;
        if (feedAd.getBanner() == null) {
            return;
        }

        // Cropped to the device's screen width so the banner fills the row.
        String imgUrl = ImageUrls.getCroppedUrl(feedAd.getBanner().image, ScreenUtils.getScreenWidth(context), 3);
        GlideImageLoader.loadIntoContext(context, R.drawable.default_banner, holder.banner, imgUrl);

        if (!TextUtils.isEmpty(feedAd.getTitle())) {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(feedAd.getTitle());
        } else {
            holder.text.setVisibility(View.GONE);
        }

        holder.topTag.setVisibility(View.GONE);
        // The tag is hidden first, so recycled holders lose it unless all three conditions hold.
        // The label depends on the news-channel setting, with "Promoted" otherwise.
        if (feedAd.getScheme() != null
                && "deal".equals(feedAd.getScheme().schemeResType)
                && feedAd.isAdvertiser() && feedAd.isAdvertiserPromoted()) {
            holder.topTag.setText(AppSettings.isNewsChannelEnabled(context)?"推广":"Promoted");
            holder.topTag.setVisibility(View.VISIBLE);
        }

        final int adSlotNum = feedAd.getAdSlotNum();
        holder.itemView.setOnClickListener(v -> onBannerClick(feedAd, adSlotNum, v));
    }

    /**
     * Binds a local row from one of two sources: the ad's LocalDeal (which carries distance and a
     * nested city) or its DealInfo2 deal (which carries the city directly and no distance). In
     * both, the ad's first image is preferred over the deal's, cropped to 320. The city name is
     * getName with the news channel on and getNameEn otherwise.
     */
    private void bindLocalHolder(LocalViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;
        if (feedAd == null) {
            return;
        }

        String imgUrl = null;
        // The LocalDeal source is preferred when both are present.
        if (feedAd.getLocalDeal() != null) {
            LocalDeal deal = feedAd.getLocalDeal();
            holder.topTag.setVisibility(View.VISIBLE);
            holder.topTag.setText(AppSettings.isNewsChannelEnabled(context)?"周边":"Local");
            com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local local = deal.local;
            // Distance appears only from the LocalDeal's local info and is hidden when empty.
            if (local != null && !TextUtils.isEmpty(local.distance)) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(deal.local.distance);
            } else {
                holder.time.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(deal.favNums)) {
                holder.goodNum.setVisibility(View.VISIBLE);
                holder.goodNum.setText(deal.favNums);
            } else {
                holder.goodNum.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(deal.nComment)) {
                holder.commentNum.setVisibility(View.VISIBLE);
                holder.commentNum.setText(deal.nComment);
            } else {
                holder.commentNum.setVisibility(View.GONE);
            }
            if (feedAd.getImages() != null && feedAd.getImages().size() > 0) {
                imgUrl = (String) feedAd.getImages().get(0);
            } else {
                DealInfo2 d = feedAd.getLocalDeal();
                if (d != null) {
                    imgUrl = d.imgUrl;
                }
            }
            // Cropping happens after the source is chosen, so either URL is resized the same way.
            imgUrl = ImageUrls.getCroppedUrl(imgUrl, 320, 2);
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

            if (!TextUtils.isEmpty(deal.title)) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(deal.title);
            } else {
                holder.name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(deal.subTitle)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(deal.subTitle);
            } else {
                holder.price.setVisibility(View.GONE);
            }
            // Without city data the location text is emptied but its visibility is left as it was.
            if (deal.local != null && deal.local.city != null) {
                if (AppSettings.isNewsChannelEnabled(context)) {
                    if (!TextUtils.isEmpty(deal.local.city.getName())) {
                        String cityName = deal.local.city.getName();
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setText(cityName);
                    } else {
                        holder.location.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(deal.local.city.getNameEn())) {
                        String cityName = deal.local.city.getNameEn();
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setText(cityName);
                    } else {
                        holder.location.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.location.setText("");
            }
        } else if (feedAd.getDeal() != null) {
            // Deal-based local ads have no distance, so the time view is always hidden.
            DealInfo2 deal = feedAd.getDeal();
            if (deal != null) {
                holder.topTag.setVisibility(View.VISIBLE);
                holder.topTag.setText(AppSettings.isNewsChannelEnabled(context)?"周边":"Local");
                holder.time.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(deal.favNums)) {
                    holder.goodNum.setVisibility(View.VISIBLE);
                    holder.goodNum.setText(deal.favNums);
                } else {
                    holder.goodNum.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(deal.nComment)) {
                    holder.commentNum.setVisibility(View.VISIBLE);
                    holder.commentNum.setText(deal.nComment);
                } else {
                    holder.commentNum.setVisibility(View.GONE);
                }
                if (feedAd.getImages() != null && feedAd.getImages().size() > 0) {
                    imgUrl = (String) feedAd.getImages().get(0);
                } else {
                    imgUrl = deal.imgUrl;
                }
                imgUrl = ImageUrls.getCroppedUrl(imgUrl, 320, 2);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

                if (!TextUtils.isEmpty(deal.title)) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(deal.title);
                } else {
                    holder.name.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(deal.subTitle)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(deal.subTitle);
                } else {
                    holder.price.setVisibility(View.GONE);
                }
                // Without a city the location view is left untouched in this branch.
                if (deal.city != null) {
                    if (AppSettings.isNewsChannelEnabled(context)) {
                        if (!TextUtils.isEmpty(deal.city.getName())) {
                            String cityName = deal.city.getName();
                            holder.location.setVisibility(View.VISIBLE);
                            holder.location.setText(cityName);
                        } else {
                            holder.location.setVisibility(View.GONE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(deal.city.getNameEn())) {
                            String cityName = deal.city.getNameEn();
                            holder.location.setVisibility(View.VISIBLE);
                            holder.location.setText(cityName);
                        } else {
                            holder.location.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // Set after both branches, so the click works even when neither source was present.
        holder.itemView.setOnClickListener(v -> onLocalItemClick(feedAd, v));
    }

    /**
     * Binds a post ad: first image at size 320, then author, title and counts from the post. The
     * image loads before the post check, so a card without post data still shows its picture.
     */
    private void bindPribeNexHolder(PribeNexViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;

        String imgUrl = null;
        // No images leaves imgUrl null, so only the placeholder shows.
        if (feedAd.getImages() != null && feedAd.getImages().size() > 0) {
            imgUrl = ImageUrls.getSizedUrl((String) feedAd.getImages().get(0), 320);
        }
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

        // Without post data the text fields and click listener keep their earlier values.
        if (feedAd.getPost() == null) {
            return;
        }
        UserInfo userInfo = feedAd.getPost().getAuthor();
        String userName = "";
        if (userInfo != null) {
            userName = userInfo.getName();
        }
        holder.userName.setText(userName);
        holder.title.setText(feedAd.getTitle());

        // Counts come from the post, not from the ad.
        holder.favNum.setText(CountFormatter.format(feedAd.getPost().getFavoriteNum()));
        holder.commentNum.setText(CountFormatter.format(feedAd.getPost().getCommentNum()));

        final int adSlotNum = feedAd.getAdSlotNum();
        holder.itemView.setOnClickListener(v -> onUgcPostClick(feedAd, adSlotNum, v));
    }

    /**
     * Binds a large-image deal ad. getDeal() is read without a null check, so ads routed here must
     * carry a deal; rebuildItems sends only "deal" ads with showImgType "big" and no city.
     */
    private void bindBigImageHolder(BigImageAdViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd) obj;

        DealInfo2 deal = feedAd.getDeal();
        // An isExpired value of "true", in any case, adds a fixed prefix to the title.
        String title = deal.title;
        // equalsIgnoreCase accepts "TRUE" or "True" as well.
        if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
            title = "[已过期] " + deal.title;
        }
        holder.title.setText(title);

        String imgUrl = null;
        if (feedAd.getImages() != null && feedAd.getImages().size() > 0) {
            imgUrl = (String) feedAd.getImages().get(0);
        }
        // Uses the ad's image when present and the deal's image otherwise, scaled to the screen
        // width with height 0.
        String localImgUrl = ImageUrls.getScaledUrl(TextUtils.isEmpty(imgUrl) ? deal.imgUrl : imgUrl,
                ScreenUtils.getScreenWidth(context), 0, 3);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.image, localImgUrl);
        // Tag priority: a pinned deal first, then an advertiser-promoted ad, then the default
        // recommended label. Each label depends on the news-channel setting.
        if ("true".equals(deal.isTop)) {
            holder.imageTag.setText(AppSettings.isNewsChannelEnabled(context)?"置顶":"Sticky");
        } else {
            if (feedAd.isAdvertiser() && feedAd.isAdvertiserPromoted()) {
                holder.imageTag.setText(AppSettings.isNewsChannelEnabled(context)?"推广":"Promoted");
            } else {
                holder.imageTag.setText(AppSettings.isNewsChannelEnabled(context)?"精选":"Recommended");
            }
        }
        // Hidden first. titleEx wins over price, and with neither the subtitle stays hidden.
        holder.subtitle.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(deal.titleEx)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(deal.titleEx);
        } else if (!TextUtils.isEmpty(deal.price)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            // Without a list price the subtitle shows just the price.
            if (TextUtils.isEmpty(deal.listPrice)) {
                holder.subtitle.setText(deal.price);
            } else {
                // One space separates the prices, so the list-price spans start at price.length()
                // + 1. With price "$10" and list price "$20" the text is "$10 $20": "$10" (0-3) is
                // red, and "$20" (4-7) is grey, 80% size and struck through.
                String priceText = deal.price + " " + deal.listPrice;
                SpannableString spanString = new SpannableString(priceText);
                // getColor(int) on Resources is deprecated but still returns the color.
                spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e5515f)),
                        0, deal.price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b3b3b3)),
                        deal.price.length() + 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new RelativeSizeSpan(0.8f),
                        deal.price.length() + 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new StrikethroughSpan(),
                        deal.price.length() + 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.subtitle.setText(spanString);
            }
        }


        if (!TextUtils.isEmpty(deal.favNums)) {
            holder.favoriteNum.setVisibility(View.VISIBLE);
            holder.favoriteNum.setText(deal.favNums);
        } else {
            holder.favoriteNum.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(deal.nComment)) {
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(deal.nComment);
        } else {
            holder.commentNum.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(deal.store)) {
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(deal.store);
        } else {
            holder.source.setVisibility(View.GONE);
        }

        final int adSlotNum = feedAd.getAdSlotNum();
        holder.itemView.setOnClickListener(v -> onDealBigPicClick(feedAd, adSlotNum, deal, v));
    }

    /**
     * Sets a styled title for each image-grid ad type, then shows up to four of the ad's images in
     * a grid with as many columns as images. Tapping an image or the card goes to
     * onAdActivityClick.
     */
    private void bindAdActivityHolder(AdActivityViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }

        DmAd feedAd = (DmAd) obj;
        if (feedAd == null) {
            return;
        }

        // A deal ad gets a fixed tag in front of its title.
        if ("deal".equals(feedAd.getType())) {
            CharSequence spanStr = TagSpanBuilder.buildTagTitle(context, feedAd.getTitle(), "折扣", R.color.white,
                    R.drawable.bg_ad_tips_blue, RecyclerViewUtils.dpToPxRounded(18.0F));
            holder.titleView.setText(spanStr);
        } else if ("post".equals(feedAd.getType())
                || "guide".equals(feedAd.getType())) {
            PribeNex pribeNex;
            if ("post".equals(feedAd.getType())) {
                pribeNex = feedAd.getPost();
            } else {
                pribeNex = feedAd.getGuide();
            }
            // Location tag fallback order: the post's or guide's county, then the local city's
            // name, then its English name, then a fixed default.
            String locName = "周边优惠";
            // Each link in the chain is checked, so a missing address moves on to the city.
            if (pribeNex != null && pribeNex.getGeoAddressInfo() != null && !TextUtils.isEmpty(pribeNex.getGeoAddressInfo().getCountyName())) {
                locName = pribeNex.getGeoAddressInfo().getCountyName();
            } else if (feedAd.getLocalCity() != null) {
                if (!TextUtils.isEmpty(feedAd.getLocalCity().getName())) {
                    locName = feedAd.getLocalCity().getName();
                } else if (!TextUtils.isEmpty(feedAd.getLocalCity().getNameEn())) {
                    locName = feedAd.getLocalCity().getNameEn();
                }
            }
            CharSequence spanStr = TagSpanBuilder.buildTagTitleWithIcon(context, feedAd.getTitle(), locName, R.color.white,
                    R.drawable.bg_ad_tips_mainred, RecyclerViewUtils.dpToPxRounded(18.0F),
                    R.drawable.location_icon_w, 4);
            holder.titleView.setText(spanStr);
            holder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else if ("subject".equals(feedAd.getType())) {
            CharSequence spanStr = TagSpanBuilder.buildTagTitle(context, feedAd.getTitle(), "热门专题", R.color.white,
                    R.drawable.bg_ad_tips_orange, RecyclerViewUtils.dpToPxRounded(18.0F));
            holder.titleView.setText(spanStr);
        } else if ("activity".equals(feedAd.getType())) {
            // An activity ad with activity data gets an empty tag text. Without it the fixed
            // default stays.
            String locName = "有奖活动";
            if (feedAd.getActivity() != null) {
                locName = "";
            }
            CharSequence spanStr = TagSpanBuilder.buildTagTitle(context, feedAd.getTitle(), locName, R.color.white,
                    R.drawable.bg_ad_tips_blue, RecyclerViewUtils.dpToPxRounded(18.0F));
            holder.titleView.setText(spanStr);
        } else if ("local".equals(feedAd.getType())) {
            // getImages() is used without a null check. rebuildItems routes a "local" ad here only
            // when it has at least four images, so the first branch is the one taken for items it
            // builds.
            if (feedAd.getImages().size() >= 4) {
                String locName;
                if (feedAd.getLocalDeal() != null && feedAd.getLocalDeal().local != null && feedAd.getLocalDeal().local.city != null) {
                    if (AppSettings.isNewsChannelEnabled(context)) {
                        locName = feedAd.getLocalDeal().local.city.getName();
                    } else {
                        locName = feedAd.getLocalDeal().local.city.getNameEn();
                    }
                } else {
                    locName = "";
                }

                // An ad at slot 15 with a non-empty tag shows that tag in place of the city.
                if (feedAd.getPosition() == 15 && !TextUtils.isEmpty(feedAd.getTag())) {
                    locName = feedAd.getTag();
                }

                CharSequence spanStr = TagSpanBuilder.buildTagTitleWithIcon(context, feedAd.getTitle(), locName , R.color.white,
                        R.drawable.bg_ad_tips_mainred, RecyclerViewUtils.dpToPxRounded(18.0F),
                        R.drawable.location_icon_w, 4);
                holder.titleView.setText(spanStr);
            } else {
                CharSequence spanStr = TagSpanBuilder.buildTagTitle(context, feedAd.getTitle(), "周边", R.color.white,
                        R.drawable.bg_ad_tips_blue, RecyclerViewUtils.dpToPxRounded(18.0F));
                holder.titleView.setText(spanStr);
            }
        } else if ("tag".equals(feedAd.getType())) {
            // Tag ads show the plain title with no span, and the view is made visible again for
            // recycled holders.
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(feedAd.getTitle());
        } else if ("local_business".equals(feedAd.getType())) {
            // A local business uses its own city name first, then the same city fallbacks as
            // posts.
            DealVenue localBusiness = feedAd.getLocalBusiness();
            String locationName = "周边优惠";
            if (localBusiness != null && !TextUtils.isEmpty(localBusiness.getCityName())) {
                locationName = localBusiness.getCityName();
            } else if (feedAd.getLocalCity() != null) {
                if (!TextUtils.isEmpty(feedAd.getLocalCity().getName())) {
                    locationName = feedAd.getLocalCity().getName();
                } else if (!TextUtils.isEmpty(feedAd.getLocalCity().getNameEn())) {
                    locationName = feedAd.getLocalCity().getNameEn();
                }
            }
            CharSequence spanStr = TagSpanBuilder.buildTagTitleWithIcon(context, feedAd.getTitle(), locationName , R.color.white,
                    R.drawable.bg_ad_tips_mainred, RecyclerViewUtils.dpToPxRounded(18.0F),
                    R.drawable.location_icon_w, 4);
            holder.titleView.setText(spanStr);
            holder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        // At most the first four images go into the grid. subList is a view of the ad's list, not
        // a copy.
        ImageGridAdapter adapter;
        if (feedAd.getImages() == null) {
            adapter = new ImageGridAdapter(context, 0, new ArrayList<>());
        } else if (feedAd.getImages().size() > 4) {
            adapter = new ImageGridAdapter(context, 0, feedAd.getImages().subList(0, 4));
        } else {
            adapter = new ImageGridAdapter(context, 0, feedAd.getImages());
        }
        // Columns match the image count up to four, so 3 images give 3 columns and 7 give 4. No
        // images give 0 columns.
        int columnsCount = 0;
        if (feedAd.getImages() != null && feedAd.getImages().size() > 0) {
            if (feedAd.getImages().size() < 5) {
                columnsCount = feedAd.getImages().size();
            } else if (feedAd.getImages().size() > 4) {
                columnsCount = 4;
            }
        }
        // 3dp spacing converted with the app's stored density.
        holder.imageGrid.setHorizontalSpacing((int) (App.density * 3.0F));
        holder.imageGrid.setNumColumns(columnsCount);
        holder.imageGrid.setAdapter(adapter);
        // Any image tap opens the same destination as the card.
        holder.imageGrid.setOnItemClickListener((parent, view, i, l) -> onAdGridItemClick(feedAd, parent, view, i, l));
        holder.imageGrid.setOnTouchInvalidPositionListener(pos -> shouldIgnoreInvalidPosition(pos));

        // The card itself routes the same way as an image tap.
        holder.itemView.setOnClickListener(v -> onAdCardClick(feedAd, v));
    }

    /**
     * Reports every invalid touch position as not ignored.
     */
    private static boolean shouldIgnoreInvalidPosition(int pos) {
        return false;
    }

    /**
     * Binds a plain deal row. Expired deals are dimmed to 40% opacity and get a title prefix.
     * Categories whose id contains "latest" show time since first publication, and others use the
     * deal's time field. Personalized lists swap the comment area for a dislike-tag button.
     */
    private void bindDealHolder(DealViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }

        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DealInfo2)) {
            return;
        }
        DealInfo2 deal = (DealInfo2)obj;
        // 1-based position among the merged items, so the deal at data index 0 is reported as 1.
        // Ads before it are counted too.
        final int pos = dataIndex + 1;
        holder.itemView.setOnClickListener(v -> onDealClick(pos, deal, v));
        holder.subtitle.setVisibility(View.VISIBLE);
        String title = deal.title;
        // Every dimmed view is reset to full opacity in the else branch, because holders are
        // recycled.
        if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
            title = "[已过期] " + deal.title;
            holder.image.setAlpha(0.4f);
            holder.title.setAlpha(0.4f);
            holder.subtitle.setAlpha(0.4f);
            holder.listPrice.setAlpha(0.4f);
            holder.imageTag.setAlpha(0.4f);
        } else {
            holder.image.setAlpha(1f);
            holder.title.setAlpha(1f);
            holder.subtitle.setAlpha(1f);
            holder.listPrice.setAlpha(1f);
            holder.imageTag.setAlpha(1f);
        }
        holder.title.setText(title);
        // Both price views are hidden first. titleEx alone shows only the subtitle, while a price
        // also shows the list-price view, empty when there is no list price.
        holder.subtitle.setVisibility(View.GONE);
        holder.listPrice.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(deal.titleEx)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(deal.titleEx);
        } else if (!TextUtils.isEmpty(deal.price)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.listPrice.setVisibility(View.VISIBLE);
            holder.subtitle.setText(deal.price);
            if (!TextUtils.isEmpty(deal.listPrice)) {
                // Padded with spaces on both sides.
                holder.listPrice.setText(String.format(" %s ", deal.listPrice));
            } else {
                holder.listPrice.setText("");
            }
        }

        holder.store.setText(deal.store);

        // time stays null when neither source applies, which hides the view.
        String time = null;
        // Matching uses contains, so any id with "latest" in it uses the first-published time.
        if (category != null && category.getCategory_id() != null && category.getCategory_id().contains("latest")) {
            time = DateTimeUtil.getInterval(deal.getFirstPublishedTime(), AppSettings.isNewsChannelEnabled(context));
        } else if (!TextUtils.isEmpty(deal.time)) {
            // deal.time is in seconds: "90" becomes 90000 ms. Long.parseLong throws
            // NumberFormatException on anything non-numeric.
            time = DateTimeUtil.getInterval(Long.parseLong(deal.time) * 1000L, AppSettings.isNewsChannelEnabled(context));
        }
        if (!TextUtils.isEmpty(time)) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(time);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // Comments are hidden when disabled for the deal or in lite mode.
        if (!deal.commentDisabled && !AppFlags.liteMode) {
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }

        holder.commentNum.setText(deal.nComment);

        String imgUrl = ImageUrls.getCroppedUrl(deal.imgUrl, 320, 2);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.image, imgUrl);
        holder.favNum.setText(deal.favNums);

        // Only "sp" deals show the top tag. A vote status of 3 picks the list label and any other
        // status the vote label.
        if ("sp".equals(deal.voteType)) {
            holder.topTag.setVisibility(View.VISIBLE);
            DealSpVote spVote = deal.spVote;
            // Compared with the constant first, so a null spVote is checked separately.
            if (spVote != null && 3 == spVote.getStatus()) {
                holder.topTag.setText(context.getString(R.string.list));
            } else {
                holder.topTag.setText(context.getString(R.string.vote));
            }
        } else {
            holder.topTag.setVisibility(View.GONE);
        }

        // These three are not used for plain deals, so recycled holders hide them.
        holder.imageTag.setVisibility(View.GONE);
        holder.badge.setVisibility(View.GONE);
        holder.hotTag.setVisibility(View.GONE);
        // Compares the adapter's categoryId, not selectedCategory, so subcategories of a
        // personalized parent behave the same.
        if (TextUtils.equals(this.categoryId, "personalized")) {
            holder.commLayout.setVisibility(View.GONE);
            holder.recTagButton.setVisibility(View.GONE);
            DealRecInfo recInfo = deal.recInfo;
            if (recInfo != null) {
                ArrayList<DislikeTag> tags = recInfo.tags;
                if (tags != null && tags.size() > 0) {
                    holder.recTagButton.setVisibility(View.VISIBLE);
                    // Passes the adapter position, which the listener receives as pos.
                    holder.recTagButton.setOnClickListener(v -> onRecommendTagClick(position, deal, v));
                }
            }
        } else {
            holder.commLayout.setVisibility(View.VISIBLE);
            holder.recTagButton.setVisibility(View.GONE);
        }

        // Deals with terms show the store inside the terms layout instead of the store layout.
        if (deal.isTermsApply()) {
            holder.storeLayout.setVisibility(View.GONE);
            holder.termsLayout.setVisibility(View.VISIBLE);
            holder.termsStore.setText(deal.store);
        } else{
            holder.storeLayout.setVisibility(View.VISIBLE);
            holder.termsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a deal ad in the plain deal layout. Tags follow ad context: pinned, replacement,
     * personal, promoted or default. With the news channel off the title comes from fullTitle and
     * price lines are hidden. getDeal() is read without a null check, so ads routed here must
     * carry a deal.
     */
    private void bindDealWithStoreHolder(DealViewHolder holder, int position) {
        int dataIndex = toDataIndex(position);
        if (dataIndex < 0 || dataIndex >= items.size()) {
            return;
        }
        Object obj = items.get(dataIndex).data;
        if (!(obj instanceof DmAd)) {
            return;
        }
        DmAd feedAd = (DmAd)obj;

        // Final so the click lambda can use it.
        final DealInfo2 deal = feedAd.getDeal();

        holder.store.setText(deal.store);

        // deal.time is in seconds. A non-numeric value throws from parseLong.
        if (!TextUtils.isEmpty(deal.time)) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(DateTimeUtil.getInterval(Long.parseLong(deal.time) * 1000L, AppSettings.isNewsChannelEnabled(context)));
        } else {
            holder.time.setVisibility(View.GONE);
        }

        if (!deal.commentDisabled && !AppFlags.liteMode) {
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
        holder.commentNum.setText(deal.nComment);

        String imgUrl = ImageUrls.getCroppedUrl(deal.imgUrl, 320, 2);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.image, imgUrl);

        holder.imageTag.setVisibility(View.GONE);
        holder.badge.setVisibility(View.GONE);
        holder.hotTag.setVisibility(View.GONE);
        // Shown by default and hidden for replacement and personal slots below.
        holder.topTag.setVisibility(View.VISIBLE);
        if (TextUtils.equals(deal.isTop, "true")) {
            holder.topTag.setText(AppSettings.isNewsChannelEnabled(context)?"置顶":"Sticky");
            holder.hotTag.setVisibility(View.GONE);
        } else  {
            // Replacement and personal slots drop the top tag. Only in debug builds is a label
            // written into the time view to mark them.
            if (TextUtils.equals(feedAd.getTag(), "recommend_replace")) {
                holder.topTag.setVisibility(View.GONE);
                // Overwrites the relative time set above, which is acceptable for debug builds
                // only.
                if (AppSettings.isDebugSupported()) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText("精选");
                }
            } else if (TextUtils.equals(feedAd.getAdSlotType(), "personal")) {
                // Personal slots behave like replacements, with a different debug label.
                holder.topTag.setVisibility(View.GONE);
                if (AppSettings.isDebugSupported()) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(AppSettings.isNewsChannelEnabled(context)?"推荐":"Recommended");
                }
            } else if (feedAd.isAdvertiser() && feedAd.isAdvertiserPromoted()) {
                // Advertiser-promoted ads get the promoted label in the chosen language.
                holder.topTag.setText(AppSettings.isNewsChannelEnabled(context)?"推广":"Promoted");
            } else {
                holder.topTag.setText(AppSettings.isNewsChannelEnabled(context) ? "精选" : "Recommended");
            }
        }

        holder.favNum.setText(deal.favNums);
        // With the news channel on, the layout matches bindDealHolder. Otherwise only fullTitle
        // with an English prefix is shown.
        if (AppSettings.isNewsChannelEnabled(context)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            String title = deal.title;
            if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
                title = "[已过期] " + deal.title;
                holder.image.setAlpha(0.4f);
                holder.title.setAlpha(0.4f);
                holder.subtitle.setAlpha(0.4f);
                holder.imageTag.setAlpha(0.4f);
            } else {
                holder.image.setAlpha(1f);
                holder.title.setAlpha(1f);
                holder.subtitle.setAlpha(1f);
                holder.imageTag.setAlpha(1f);
            }
            holder.title.setText(title);
            holder.subtitle.setVisibility(View.GONE);
            holder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deal.titleEx)) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(deal.titleEx);
            } else if (!TextUtils.isEmpty(deal.price)) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.listPrice.setVisibility(View.VISIBLE);
                holder.subtitle.setText(deal.price);
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    holder.listPrice.setText(String.format(" %s ", deal.listPrice));
                } else {
                    holder.listPrice.setText("");
                }
            }
        } else {
            // fullTitle is used in place of title in this mode.
            String title = deal.fullTitle;

            if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
                title = "[Expired] " + title;
                holder.image.setAlpha(0.4f);
                holder.title.setAlpha(0.4f);
                holder.imageTag.setAlpha(0.4f);
            } else {
                holder.image.setAlpha(1f);
                holder.title.setAlpha(1f);
                holder.imageTag.setAlpha(1f);
            }

            holder.title.setText(title);
            holder.listPrice.setVisibility(View.GONE);
            holder.subtitle.setVisibility(View.GONE);
        }

        // The slot number is captured for the click handler's tracking.
        final int adSlotNum = feedAd.getAdSlotNum();
        holder.itemView.setOnClickListener(v -> onDealSmallPicClick(feedAd, adSlotNum, deal, v));

        if (deal.isTermsApply()) {
            holder.storeLayout.setVisibility(View.GONE);
            holder.termsLayout.setVisibility(View.VISIBLE);
            holder.termsStore.setText(deal.store);
        } else{
            holder.storeLayout.setVisibility(View.VISIBLE);
            holder.termsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Image taps in the grid route the same way as the card.
     */
    private void onAdGridItemClick(DmAd feedAd, AdapterView<?> parent, View view, int position, long id) {
        onAdActivityClick(feedAd);
    }

    /**
     * Builds one impression record. position_type "h" and position_v (the ad slot) go into the
     * extra map, and the feed A/B test is added only for "may_you_like" slots. selectedCategory
     * must be non-null because its id is read here.
     */
    private BaseFeedItem buildDealFeedItem(int position, String positionText, String itemId,
                                           String itemType, String adType, int contentPosition) {
        // Extra payload serialized with the record. position_v is an Integer boxed into the map.
        HashMap<String, Object> cmap = new HashMap<>();
        cmap.put("position_type", "h");
        cmap.put("position_v", contentPosition);
        // Only this slot type carries the A/B test in its impressions.
        if (TextUtils.equals(adType, "may_you_like")) {
            cmap.put("abtest", feedAbTest);
        }
        // The positional arguments are the record's constructor order, with position given both as
        // an int and as text.
        BaseFeedItem feedItem = new BaseFeedItem(itemId, itemType,
                selectedCategory.getCategory_id(),
                adType,
                "home_list",
                position,
                positionText,
                false,
                "home_list",
                null, null,
                "feed_list",
                cmap);
        // The creation time starts the exposure timer for pending items and helps
        // reportPendingDeals spot a duplicate batch.
        feedItem.setCreateTime(System.currentTimeMillis());
        return feedItem;
    }

    /**
     * Closes an exposure for an item leaving view. It moves the item into the upload batch if its
     * exposure started at least one second earlier. For example, started at 1000 ms and closed at
     * 2500 ms gives 1500 ms, which is queued, while 600 ms is dropped. Either way the pending
     * entry is removed.
     */
    private void recordViewedDeal(String dealId) {
        if (TextUtils.isEmpty(dealId)) {
            return;
        }
        // Items already queued are not counted twice in a session.
        if (trackedIds.contains(dealId)) {
            return;
        }

        long timestamp = System.currentTimeMillis();
        // No pending entry means the item was never fully visible from an edge, so nothing is
        // recorded.
        BaseFeedItem feedItem = pendingExposures.get(dealId);
        if (feedItem != null) {
            // only count exposures that lasted at least one second
            long duration = timestamp - feedItem.getCreateTime();
            if (duration >= 1000L) {
                pendingTrackDeals.add(feedItem);
                trackedIds.add(dealId);
            }
            // Removed even when too short, so the next full exposure starts a fresh timer.
            pendingExposures.remove(dealId);
        }
    }

    /**
     * Opens or restarts an exposure timer for an item that just became fully visible. The record
     * is keyed by its id, so a repeat replaces the older start time.
     */
    private void addPendingExposure(int position, String itemId, String type, DmAd feedAd) {
        BaseFeedItem feedItem = buildDealFeedItem(position, String.valueOf(position), itemId,
                type, feedAd.getAdSlotType(),
                feedAd.getAdSlotNum());
        feedItem.setCreateTime(System.currentTimeMillis());
        // recordViewedDeal looks this up by the raw item id, so the record's id must match it.
        pendingExposures.put(feedItem.getId(), feedItem);
    }

    /**
     * Queues an impression immediately, with no timer. Empty ids and ids already queued are
     * skipped, and the id is marked tracked at once.
     */
    public void queueTrackDeal(int pos, String itemId, String type, DmAd feedAd) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        if (trackedIds.contains(itemId)) {
            return;
        }
        // Uses the ad's slot type and slot number, so every item from one card shares them.
        BaseFeedItem feedItem = buildDealFeedItem(pos, String.valueOf(pos), itemId, type,
                feedAd.getAdSlotType(), feedAd.getAdSlotNum());
        pendingTrackDeals.add(feedItem);
        trackedIds.add(itemId);
    }

    /**
     * Lets the host upload whatever has been queued, for example when the screen goes away.
     */
    public void flushPendingDeals() {
        reportPendingDeals(pendingTrackDeals);
    }

    /**
     * Serializes the batch with fastjson, clears it and hands the array to the log uploader. A
     * batch whose first record matches the last one sent in position, creation time and id is
     * dropped without being cleared.
     */
    private void reportPendingDeals(final List<BaseFeedItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Only the first record is compared, which is enough to catch the same list being flushed
        // twice.
        if (lastFeedDeal != null && lastFeedDeal.getPosition() == items.get(0).getPosition()
                && lastFeedDeal.getCreateTime() == items.get(0).getCreateTime()
                && TextUtils.equals(lastFeedDeal.getId(), items.get(0).getId())) {
            return;
        }
        // Remembered before serialization so that a failure still counts as sent.
        lastFeedDeal = items.get(0);
        JSONArray jsonArray = null;
        try {
            // DisableCircularReferenceDetect writes repeated objects in full instead of as
            // fastjson "$ref" pointers, which plain JSONArray parsing would not resolve.
            jsonArray = new JSONArray(JSON.toJSONString(items, SerializerFeature.DisableCircularReferenceDetect));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared before upload. items is usually the shared pendingTrackDeals list, so callers
        // see it empty afterwards.
        items.clear();
        // Called even if serialization failed.
        LogUploader.getInstance().uploadLog(jsonArray);
    }

    /**
     * Logs a deal-ad click as a message plus a data object. Unlike trackDealClick it adds the ad's
     * slot type, advertiser flag and resource id and type, and uses the feed A/B test.
     */
    private void trackDealClickAd(String dealId, String position, DmAd feedAd) {
        try {
            JSONObject message = new JSONObject();
            message.put("dealId", dealId);
            message.put("id", dealId);
            message.put("type", "deal");
            message.put("fromPage", "home_list");
            message.put("fromObj", AnalyticsLogger.FROM_OBJ_LIST);
            message.put("rip", "home_list");
            message.put("rip_position", position);
            message.put("rip_value", categoryValue);
            message.put("op_type", "click");

            JSONObject data = new JSONObject();
            data.put("ad_type", feedAd.getAdSlotType());
            data.put("category_value", categoryValue);
            data.put("is_advertiser", feedAd.isAdvertiser());
            data.put("res_type", feedAd.getType());
            data.put("res_id", feedAd.getId());
            // JSONObject.put throws JSONException only for invalid values such as NaN. It is
            // caught and printed.
            trackingHelper.logDealAdClick(message, data, feedAbTest);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plain deal click. The resource is the deal itself and the deal A/B test is used.
     */
    private void trackDealClick(String dealId, String position) {
        try {
            JSONObject message = new JSONObject();
            message.put("dealId", dealId);
            message.put("id", dealId);
            message.put("type", "deal");
            message.put("fromPage", "home_list");
            message.put("fromObj", AnalyticsLogger.FROM_OBJ_LIST);
            message.put("rip", "home_list");
            message.put("rip_position", position);
            message.put("rip_value", categoryValue);
            message.put("op_type", "click");

            JSONObject data = new JSONObject();
            data.put("category_value", categoryValue);
            data.put("res_type", "deal");
            data.put("res_id", dealId);
            // Sent through a different logger method from ad clicks.
            trackingHelper.logDealEventJson(message, data, dealAbTest);
        }catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs an activity, tag or banner click with the ad's slot as the position.
     */
    private void trackActivityClick(String resId, String type, DmAd feedAd) {
        trackingHelper.logHomeListEvent(resId, String.valueOf(feedAd.getAdSlotNum()), categoryValue, type, "click", feedAd.getAdSlotType(), categoryValue, feedAd.isAdvertiser(), feedAd.getResType(), feedAd.getId(), feedAbTest);
    }

    /**
     * Read by the host. The adapter only passes this value along with clicks and impressions.
     */
    public AbTest getFeedAbTest() {
        return feedAbTest;
    }

    /**
     * Takes effect for clicks and impressions created afterwards.
     */
    public void setFeedAbTest(AbTest feedAbTest) {
        this.feedAbTest = feedAbTest;
    }

    /**
     * Applies to plain deal clicks only.
     */
    public void setDealAbTest(AbTest dealAbTest) {
        this.dealAbTest = dealAbTest;
    }

    /**
     * Replaces only the deals. Banners, entrances and ads stay as they were, and tracking state is
     * kept.
     */
    public void setDealList(ArrayList<DealInfo2> dealList) {
        this.loading = false;
        this.dealList = dealList;
        // Rebuilt before notifying so that counts and types agree when RecyclerView queries them.
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Convenience form that keeps tracking state and the current entrance grid contents.
     */
    public void setFeedData(ArrayList<BannerItem> banners, ArrayList<QuickEntranceItem> entrances, ArrayList<DealInfo2> deals,
                            ArrayList<DmAd> feedDeals, String categoryValue) {
        setFeedDataFull(banners, entrances, deals, feedDeals, categoryValue, false, false);
    }

    /**
     * Replaces all feed inputs and rebuilds. reset clears the pending batch, exposures and tracked
     * ids, so items can be counted again. replaceEntrances makes the next entrance bind push the
     * new list.
     */
    public void setFeedDataFull(ArrayList<BannerItem> banners, ArrayList<QuickEntranceItem> entrances, ArrayList<DealInfo2> deals,
                            ArrayList<DmAd> feedDeals, String categoryValue, boolean reset, boolean replaceEntrances) {
        this.loading = false;
        // Only marks the grid. The update happens in onBindViewHolder.
        if (replaceEntrances) {
            quickEntranceDirty = true;
        }
        this.bannerItems = banners;
        this.quickEntranceItems = entrances;
        this.dealList = deals;
        this.feedItems = feedDeals;
        this.categoryValue = categoryValue;
        // The fields must be assigned first because rebuildItems reads dealList and feedItems.
        rebuildItems();
        // Pending impressions are discarded, not uploaded, on reset.
        if (reset) {
            pendingTrackDeals.clear();
            pendingExposures.clear();
            trackedIds.clear();
        }
        // A full refresh is needed because header rows may appear or vanish along with the data.
        notifyDataSetChanged();
    }

    /**
     * Turning loading on hides the items behind one loading row without clearing them.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    /**
     * Null turns off banner selection callbacks.
     */
    public void setBannerListener(BannerSelectListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /**
     * Must be set before dislike-tag buttons are tapped.
     */
    public void setDealClickListener(DealClickListener dealClickListener) {
        this.dealClickListener = dealClickListener;
    }

    /**
     * Opens the deal detail screen with a bundle carrying the 1-based position and deal A/B test,
     * then logs the click to both trackers.
     */
    private void onDealClick(int pos, DealInfo2 deal, View view) {
        Bundle b = new Bundle();
        b.putString("rip", "home_list");
        b.putString("rip_position", String.valueOf(pos));
        b.putString("rip_value", categoryValue);
        b.putSerializable("abtest", dealAbTest);
        b.putString("res_type", "deal");
        b.putString("res_id", deal.dealId);
        // The bundle goes to the detail screen before the click is logged.
        DeepLinkRouter.openDealDetailWithBundle(context, deal, b);
        trackDealClick(deal.dealId, String.valueOf(pos));
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        event.dealId = deal.dealId;
        event.store = deal.store;
        // The action name is fixed. The category, deal and store travel in the event object.
        AnalyticsTracker.trackEvent("UIAction", "CategoryDealsView-DealSelected", null, event);
    }

    /**
     * The card routes the same way as its images.
     */
    private void onAdCardClick(DmAd feedAd, View view) {
        onAdActivityClick(feedAd);
    }

    /**
     * Routes a local ad. "local" ads whose scheme path starts with "/main" open the local home for
     * the deal's city. If that city's status is "opened" it is passed along with "dealId|adId"
     * (deal 123 and ad 9 give "123|9"), otherwise only the city id. Everything else opens the
     * scheme with a tracking bundle. Both paths are then logged.
     */
    private void onLocalItemClick(DmAd feedAd, View view) {
        if (feedAd.getScheme() == null || TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            return;
        }

        // Only the path is checked. Host and query do not affect routing.
        Uri uri = Uri.parse(feedAd.getScheme().scheme);
        // getPath() can be null for opaque URIs, hence the check before startsWith.
        if ("local".equals(feedAd.getType()) && uri.getPath() != null && uri.getPath().startsWith("/main")) {
            LocalCity city = null;
            if (feedAd.getLocalDeal() != null && feedAd.getLocalDeal().local != null) {
                city = feedAd.getLocalDeal().local.city;
            }
            if (city != null) {
                // Cities whose status is not "opened" open by id only. Without a city nothing
                // opens, but the click is still logged below.
                if ("opened".equals(city.getStatus())) {
                    // getLocalDeal() is non-null here because city was read from it.
                    DeepLinkRouter.openLocalHomeWithCity(context, city, feedAd.getLocalDeal().dealId + "|" + feedAd.getId());
                } else {
                    DeepLinkRouter.openLocalHome(context, city.getId());
                }
            }
        } else {
            // Non-local ads, and local ads with other paths, open their scheme with the usual
            // tracking bundle.
            Bundle b = buildAdTrackingBundle("home_list", feedAd, String.valueOf(feedAd.getAdSlotNum()));
            DeepLinkRouter.openSchemeWithBundle(context, feedAd.getScheme(), b);
        }

        // Tracking ids prefer the LocalDeal, then the plain deal, then empty strings.
        String dealId;
        String title;
        if (feedAd.getLocalDeal() != null) {
            dealId = feedAd.getLocalDeal().dealId;
            title = feedAd.getLocalDeal().title;
        } else if (feedAd.getDeal() != null) {
            dealId = feedAd.getDeal().dealId;
            title = feedAd.getDeal().title;
        } else {
            dealId = "";
            title = "";
        }
        // The city id comes from the ad's local city, not from the deal.
        String city = "";
        if (feedAd.getLocalCity() != null) {
            city = feedAd.getLocalCity().getId();
        }
        // Logged with "local" as the resource type, whatever the ad's type.
        trackLocalAdClick(dealId, feedAd, city, "local");

        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        event.dealId = dealId;
        event.label = title;
        // The promo id ends in the ad's slot number.
        AnalyticsTracker.trackEvent("dm-local-promo-click", buildPromoTrackingId(feedAd.getAdSlotNum()),
                buildTrackingData("local", dealId, title, feedAd.getSlotShowType()), event);
    }

    /**
     * Whole-card tap for the disclosure group: opens the group scheme without a bundle and logs a
     * group-level event with empty id and title.
     */
    private void onBaoliaoClick(DmAd feedAd, View view) {
        if (feedAd.getScheme() == null || TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            return;
        }

        // A null bundle is passed, so the target gets no extra tracking.
        DeepLinkRouter.openSchemeWithBundle(context, feedAd.getScheme(), null);

        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        AnalyticsTracker.trackEvent("dm-baoliao-promo-click", buildPromoTrackingId(feedAd.getAdSlotNum()),
                buildTrackingData("baoliao", "", "", feedAd.getSlotShowType()), event);
    }

    /**
     * Big-image deal ad tap: opens the scheme with a "home_list_ad" bundle and the deal, then
     * logs. The GA category includes the deal's first category id when there is one, for example
     * "dm-deal-<id>-promo-click".
     */
    private void onDealBigPicClick(DmAd feedAd, int adSlotNum, DealInfo2 deal, View view) {
        if (feedAd.getScheme() == null || TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            return;
        }
        // rip is "home_list_ad" here, unlike "home_list" for most other ad cards.
        Bundle b = buildAdTrackingBundle("home_list_ad", feedAd, String.valueOf(adSlotNum));
        DeepLinkRouter.handleScheme(context, feedAd.getScheme(), b, deal);
        trackDealClickAd(deal.dealId, String.valueOf(adSlotNum), feedAd);

        // A null first category falls back to the generic category name.
        String gaCategory;
        if (deal.categories != null && deal.categories.size() > 0 && deal.categories.get(0) != null) {
            gaCategory = "dm-deal-" + deal.categories.get(0).getCategory_id() + "-promo-click";
        } else {
            gaCategory = "dm-deal-promo-click";
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        event.dealId = deal.dealId;
        event.label = deal.title;
        AnalyticsTracker.trackEvent(gaCategory, buildPromoTrackingId(adSlotNum),
                buildTrackingData("dealbigpic", deal.dealId, deal.title, feedAd.getSlotShowType()), event);
    }

    /**
     * Same flow as onDealBigPicClick. Only the type in the tracking data differs.
     */
    private void onDealSmallPicClick(DmAd feedAd, int adSlotNum, DealInfo2 deal, View v) {
        if (feedAd.getScheme() == null || TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            return;
        }
        Bundle b = buildAdTrackingBundle("home_list_ad", feedAd, String.valueOf(adSlotNum));
        DeepLinkRouter.handleScheme(context, feedAd.getScheme(), b, deal);
        trackDealClickAd(deal.dealId, String.valueOf(adSlotNum), feedAd);

        String gaCategory;
        if (deal.categories != null && deal.categories.size() > 0 && deal.categories.get(0) != null) {
            gaCategory = "dm-deal-" + deal.categories.get(0).getCategory_id() + "-promo-click";
        } else {
            gaCategory = "dm-deal-promo-click";
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        event.dealId = deal.dealId;
        event.label = deal.title;
        AnalyticsTracker.trackEvent(gaCategory, buildPromoTrackingId(adSlotNum),
                buildTrackingData("dealsmallpic", deal.dealId, deal.title, feedAd.getSlotShowType()), event);

    }

    /**
     * Reused by the credit-card card's disclosure button.
     */
    private void onDisclosureClick(View v) {
        showAdvertiserDisclosure();
    }

    /**
     * An item without a scheme opens the group link. Any exception is caught and printed, so that
     * click opens nothing.
     */
    private void onDisclosureItemClick(ArrayList<DmAdGroupItem> hotGroupItems, DmAd feedAd, int adSlotNum, AdapterView<?> parent, View view, int position, long id) {
        try {
            String dealId = "";
            // An item is opened by its own scheme only when it exists, is non-null and has a
            // non-empty scheme. The trailing "see all" entry has no scheme and goes to the else
            // branch.
            if (position < hotGroupItems.size() && hotGroupItems.get(position) != null
                    && hotGroupItems.get(position).scheme != null
                    && !TextUtils.isEmpty(hotGroupItems.get(position).scheme.scheme)) {
                DmAdGroupItem item = hotGroupItems.get(position);
                DeepLinkRouter.handleScheme(context, item.scheme,
                        buildAdTrackingBundle("home_list_ad", feedAd, String.valueOf(adSlotNum)), item.deal);
                String title;
                // The deal id and title come from the entry's disclosure view and stay empty
                // without one.
                if (item.disclosureView != null) {
                    dealId = item.disclosureView.dealId;
                    title = item.disclosureView.title;
                } else {
                    title = "";
                }
                trackDealClickAd(dealId, String.valueOf(adSlotNum), feedAd);

                AnalyticsEvent event = new AnalyticsEvent();
                event.category = categoryId;
                event.dealId = dealId;
                event.label = feedAd.getId();
                if (item.disclosureView != null && item.disclosureView.isPreNotice()) {
                    event.disclosureStatus = "preview";
                }
                AnalyticsTracker.trackEvent("dm-baoliao-promo-click", buildPromoTrackingId(adSlotNum),
                        buildTrackingData("baoliao", dealId, title, feedAd.getSlotShowType()), event);
            } else {
                // Group-level fallback: opens the ad's scheme and logs with empty id and title.
                DeepLinkRouter.openSchemeLink(context, feedAd.getScheme());
                AnalyticsEvent event = new AnalyticsEvent();
                event.category = categoryId;
                AnalyticsTracker.trackEvent("dm-baoliao-promo-click", buildPromoTrackingId(adSlotNum),
                        buildTrackingData("baoliao", "", "", feedAd.getSlotShowType()), event);
            }
        } catch (Exception e) {
            // The whole handler is inside try, so a failure in routing or logging is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Card tap for a guide group. A missing or empty scheme does nothing. Otherwise the scheme
     * opens with no bundle and a group-level event with empty id is logged.
     */
    private void onGuideGroupClick(DmAd feedAd, int adSlotNum, View v) {
        if (feedAd.getScheme() == null || TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            return;
        }
        DeepLinkRouter.openSchemeWithBundle(context, feedAd.getScheme(), null);
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        AnalyticsTracker.trackEvent("dm-guide-promo-click", buildPromoTrackingId(adSlotNum),
                buildTrackingData("guide", "", "", feedAd.getSlotShowType()), event);
    }

    /**
     * Single guide tap. A "guide" ad whose scheme path starts with "/main" opens the guide detail
     * screen directly by id, and others hand the scheme to the router with a tracking bundle. Both
     * paths log with the guide's id and title.
     */
    private void onGuideItemClick(DmAd feedAd, int adSlotNum, ShoppingGuideItem val, View v) {
        if (feedAd.getScheme() == null || TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            return;
        }
        Uri data = Uri.parse(feedAd.getScheme().scheme);
        // getGuide() must be non-null for this branch. bindGuideHolder attaches this click only
        // after finding a guide.
        if ("guide".equals(feedAd.getType()) && data.getPath().startsWith("/main")) {
            DeepLinkRouter.openGuideDetail(context, feedAd.getGuide().getId());
        } else {
            Bundle b = buildAdTrackingBundle("home_list", feedAd, String.valueOf(adSlotNum));
            DeepLinkRouter.handleScheme(context, feedAd.getScheme(), b, feedAd.getGuide());
        }
        // The id logged comes from the bound guide item val, which is the same object as
        // getGuide().
        trackAdClick("ca.ugc", val.getId(), feedAd);
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        event.guideId = val.getId();
        event.label = val.getTitle();
        AnalyticsTracker.trackEvent("dm-guide-promo-click", buildPromoTrackingId(adSlotNum),
                buildTrackingData("guide", val.getId(), val.getTitle(), feedAd.getSlotShowType()), event);
    }

    /**
     * Guide-group item tap. A valid index opens the item's scheme with its guide, or its post, as
     * extra data. Anything else opens the group's scheme. The id and title are taken only from
     * guides, so post items are logged with an empty id.
     */
    private void onGuideListItemClick(ArrayList<DmAdGroupItem> list, DmAd feedAd, int adSlotNum, int position) {
        try {
            String id = "";
            // Guards against a stale index after the list was replaced.
            if (list != null && position < list.size() && list.get(position) != null) {
                DmAdGroupItem item = list.get(position);
                PribeNex pribeNex = item.guide;
                if (pribeNex == null) {
                    pribeNex = item.post;
                }
                Bundle b = buildAdTrackingBundle("home_list", feedAd, String.valueOf(adSlotNum));
                DeepLinkRouter.handleScheme(context, item.scheme, b, pribeNex);
                String title;
                // Posts leave the id empty and the title empty.
                if (item.guide != null) {
                    id = item.guide.getId();
                    title = item.guide.getTitle();
                } else {
                    title = "";
                }
                trackAdClick("ca.ugc", id, feedAd);
                AnalyticsEvent event = new AnalyticsEvent();
                event.category = categoryId;
                event.guideId = id;
                event.label = title;
                AnalyticsTracker.trackEvent("dm-guide-promo-click", buildPromoTrackingId(adSlotNum),
                        buildTrackingData("guide", id, title, feedAd.getSlotShowType()), event);
            } else {
                // Index out of range or null item: falls back to the group link.
                DeepLinkRouter.openSchemeLink(context, feedAd.getScheme());
                AnalyticsEvent event = new AnalyticsEvent();
                event.category = categoryId;
                AnalyticsTracker.trackEvent("dm-guide-promo-click", buildPromoTrackingId(adSlotNum),
                        buildTrackingData("guide", "", "", feedAd.getSlotShowType()), event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the title tap first, then opens the ad's scheme. Without one it starts MainActivity
     * with extra "index" = 1.
     */
    private void onSpClick(DmAd feedAd, View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        AnalyticsTracker.trackEvent("dm-sp-promo-click", buildPromoTrackingId(feedAd.getAdSlotNum()),
                buildTrackingData("sp", "", "", feedAd.getSlotShowType()), event);

        // The scheme must be non-empty to be used.
        if (feedAd.getScheme() != null && !TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            DeepLinkRouter.openSchemeLink(context, feedAd.getScheme());
        } else {
            // The target tab is chosen by the "index" extra read in MainActivity.
            Intent spIntent = new Intent(context, MainActivity.class);
            spIntent.putExtra("index", 1);
            context.startActivity(spIntent);
        }
    }

    /**
     * Opens the same credit-card category as the carousel's "more" action.
     */
    private void onCreditCardInfoClick(View v) {
        DeepLinkRouter.openCreditCardCategory(context);
    }

    /**
     * dealClickListener is called without a null check, so the host must set it before this button
     * can be tapped.
     */
    private void onRecommendTagClick(int position, DealInfo2 val, View view) {
        dealClickListener.onDealItemClicked(view, position, val);
    }

    /**
     * Public-test row tap. Attaches a JSON "trk-data" string built from the ad's resource data,
     * opens the scheme, and logs using the test's id and title, or empty strings when no test is
     * bound.
     */
    private void onPublicTestItemClick(DmAd feedAd, PublicTest val, View view) {
        if (feedAd.getScheme() == null || TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The resource data doubles as the id inside trk-data.
        bundle.putString("trk-data", buildTrackJson(feedAd, feedAd.getResData()));
        DeepLinkRouter.openSchemeWithBundle(context, feedAd.getScheme(), bundle);
        // The ad click is logged with the resource data as its id, while the GA event below uses
        // the test's own id.
        trackAdClick("ca.public_test", feedAd.getResData(), feedAd);
        String id = "";
        String title;
        if (val != null) {
            id = val.id;
            title = val.title;
        } else {
            title = "";
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        event.publicTestId = id;
        event.label = title;
        AnalyticsTracker.trackEvent("dm-zhongce-promo-click", buildPromoTrackingId(feedAd.getAdSlotNum()),
                buildTrackingData("zhongce", id, title, feedAd.getSlotShowType()), event);
    }

    /**
     * The bundle is the one shared with item taps, so its "trk-data" is overwritten here before
     * the scheme opens.
     */
    private void onPublicTestGroupClick(DmAd feedAd, Bundle bundle, View v) {
        if (feedAd.getScheme() == null || TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            return;
        }
        // A key already there is replaced, not added to.
        bundle.putString("trk-data", buildTrackJson(feedAd, feedAd.getResData()));
        DeepLinkRouter.openSchemeWithBundle(context, feedAd.getScheme(), bundle);
        trackAdClick("ca.public_test", feedAd.getResData(), feedAd);

        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        AnalyticsTracker.trackEvent("dm-zhongce-promo-click", buildPromoTrackingId(feedAd.getAdSlotNum()),
                buildTrackingData("zhongce", "", "", feedAd.getSlotShowType()), event);
    }

    /**
     * Public-test group item tap. An index past the end (or a null list) opens the group with its
     * resource data. A valid index opens the item's own scheme with the test's id. A null item at
     * a valid index does nothing. Errors are printed, not thrown.
     */
    private void onPublicTestGroupItemClick(ArrayList<DmAdGroupItem> list, Bundle bundle, DmAd feedAd, int position) {
        try {
            // This branch takes any index from list.size() upward.
            if (list == null || position >= list.size()) {
                bundle.putString("trk-data", buildTrackJson(feedAd, feedAd.getResData()));
                DeepLinkRouter.openSchemeWithBundle(context, feedAd.getScheme(), bundle);
                trackAdClick("ca.public_test", feedAd.getResData(), feedAd);

                AnalyticsEvent event = new AnalyticsEvent();
                event.category = categoryId;
                AnalyticsTracker.trackEvent("dm-zhongce-promo-click", buildPromoTrackingId(feedAd.getAdSlotNum()),
                        buildTrackingData("zhongce", "", "", feedAd.getSlotShowType()), event);
            } else {
                // A null entry skips both the routing and the logging.
                DmAdGroupItem item = list.get(position);
                if (item != null) {
                    PublicTest publicTest = item.publicTest;
                    String id = "";
                    String title;
                    if (publicTest != null) {
                        id = publicTest.id;
                        title = publicTest.title;
                    } else {
                        title = "";
                    }
                    // The test's own id goes into trk-data here, not the ad's resource data.
                    bundle.putString("trk-data", buildTrackJson(feedAd, id));
                    DeepLinkRouter.openSchemeWithBundle(context, item.scheme, bundle);
                    trackAdClick("ca.public_test", id, feedAd);

                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = categoryId;
                    event.publicTestId = id;
                    event.label = title;
                    AnalyticsTracker.trackEvent("dm-zhongce-promo-click", buildPromoTrackingId(feedAd.getAdSlotNum()),
                            buildTrackingData("zhongce", id, title, feedAd.getSlotShowType()), event);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bundle for the banner target. fromObj marks it as coming from a banner, ripPosition is the
     * 1-based banner index as text, and the scheme type and value travel with it.
     */
    private Bundle buildBannerBundle(String ripValue, String categoryValue, String ripPosition, BannerItem bannerItem) {
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", "home_list");
        bundle.putString("fromObj", AnalyticsLogger.banner);
        bundle.putString("category_value", categoryValue);
        bundle.putString("rip", ripValue);
        bundle.putString("rip_position", ripPosition);
        bundle.putString("rip_value", categoryValue);
        bundle.putBoolean("is_advertiser", bannerItem.isAdvertiser);
        bundle.putString("res_id", bannerItem.id);
        bundle.putString("res_type", "home_banner");
        bundle.putString("scheme_type", bannerItem.schemeType);
        bundle.putString("scheme_value", bannerItem.schemeValue);
        return bundle;
    }

    /**
     * Builds the "trk-data" JSON string. The ad type and category value are serialized first and
     * stored as a JSON string under "data", not as a nested object. The result looks like
     * {"id":"42",...,"data":"{\"ad_type\":...}"}, and HashMap gives no key order.
     */
    private String buildTrackJson(DmAd feedAd, String resId) {
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("ad_type", feedAd.getAdSlotType());
        map2.put("category_value", categoryValue);

        HashMap<String, String> map = new HashMap<>();
        map.put("id", resId);
        map.put("type", feedAd.getType());
        map.put("fromPage", "home_list");
        map.put("fromObj", AnalyticsLogger.FROM_OBJ_LIST);
        map.put("rip", "home_list");
        map.put("rip_position", String.valueOf(feedAd.getAdSlotNum()));
        map.put("rip_value", categoryValue);

        // Stored as an escaped string, so readers must parse "data" a second time.
        map.put("data", JSON.toJSONString(map2));

        // fastjson leaves out entries whose values are null by default, so a null categoryValue
        // drops its key.
        return JSON.toJSONString(map);
    }

    /**
     * Main router for image-grid ads, with three routes. Local ads with a city and a "/main" path
     * open the local home. Other types, except guide and post, open their scheme, with local
     * businesses opening the local home when they have business data and a "/main" path. Guides
     * and posts open the local home on a "/main" path and their scheme otherwise. Activity and tag
     * ads are logged again at the end.
     */
    private void onAdActivityClick(DmAd feedAd) {
        if (feedAd.getScheme() == null || TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            return;
        }

        Uri data = Uri.parse(feedAd.getScheme().scheme);
        // Every link to the city is checked along with the path, so a local ad without city data
        // falls through to the scheme route.
        if ("local".equals(feedAd.getType()) && feedAd.getLocalDeal() != null
                && feedAd.getLocalDeal().local != null && feedAd.getLocalDeal().local.city != null
                && data.getPath() != null && data.getPath().startsWith("/main")) {
            LocalCity localCity = feedAd.getLocalDeal().local.city;
            // Only local ads with a city reach here. Others open their scheme below.
            if ("opened".equals(localCity.getStatus())) {
                DeepLinkRouter.openLocalHomeWithCity(context, localCity, feedAd.getLocalDeal().dealId + "|" + feedAd.getId());
            } else {
                DeepLinkRouter.openLocalHome(context, localCity.getId());
            }
            // The condition guarantees getLocalDeal() is non-null, so the first choice of the
            // nested ternary is the one used.
            trackLocalAdClick(feedAd.getLocalDeal() != null ? feedAd.getLocalDeal().dealId : feedAd.getDeal() != null ? feedAd.getDeal().dealId : "", feedAd, localCity.getId(), feedAd.getType());
            TrackingUtils.trackEvent(context, "click-local-ads", String.valueOf(feedAd.getAdSlotNum()), feedAd.getType(), feedAd.getId(), "Homepage");
        } else if (!"guide".equals(feedAd.getType()) && !"post".equals(feedAd.getType())) {
            // The click is logged before routing. The local city may be null here and is passed to
            // the router as it is.
            if ("local_business".equals(feedAd.getType())) {
                DealVenue localBusiness = feedAd.getLocalBusiness();
                LocalCity localCity = feedAd.getLocalCity();
                trackLocalAdClick("", feedAd, localCity != null ? localCity.getId() : "", feedAd.getType());
                // The extra string is "businessId|adId|type", for example "5|9|local_business".
                if (localBusiness != null && data.getPath() != null && data.getPath().startsWith("/main")) {
                    DeepLinkRouter.openLocalHomeWithCity(context, localCity, localBusiness.getId() + "|" + feedAd.getId() + "|" + feedAd.getType());
                    TrackingUtils.trackEvent(context, "click-local-ads", String.valueOf(feedAd.getAdSlotNum()), feedAd.getType(), feedAd.getId(), "Homepage");
                } else {
                    DeepLinkRouter.openSchemeLink(context, feedAd.getScheme());
                }
            } else {
                // Every other type opens its scheme with the standard tracking bundle.
                Bundle b = buildAdTrackingBundle("home_list", feedAd, String.valueOf(feedAd.getAdSlotNum()));
                DeepLinkRouter.openSchemeWithBundle(context, feedAd.getScheme(), b);
            }
        } else {
            // Reached for "guide" and "post" only. The content object is picked to match the type.
            PribeNex pribeNex;
            if ("post".equals(feedAd.getType())) {
                pribeNex = feedAd.getPost();
            } else {
                pribeNex = feedAd.getGuide();
            }
            LocalCity localCity = feedAd.getLocalCity();
            trackLocalAdClick("", feedAd, localCity != null ? localCity.getId() : "", feedAd.getType());
            // The extra string is "contentId|adId|type", built the same way as for local
            // businesses.
            if (pribeNex != null && data.getPath() != null && data.getPath().startsWith("/main")) {
                DeepLinkRouter.openLocalHomeWithCity(context, localCity, pribeNex.getId() + "|" + feedAd.getId() + "|" + feedAd.getType());
                TrackingUtils.trackEvent(context, "click-local-ads", String.valueOf(feedAd.getAdSlotNum()), feedAd.getType(), feedAd.getId(), "Homepage");
            } else {
                Bundle b = buildAdTrackingBundle("home_list", feedAd, String.valueOf(feedAd.getAdSlotNum()));
                DeepLinkRouter.openSchemeWithBundle(context, feedAd.getScheme(), b);
            }
        }

        // Runs after routing whatever route was taken, so activity and tag ads are also logged
        // through the home-list logger and a UGC event.
        if ("activity".equals(feedAd.getType())
                || "tag".equals(feedAd.getType())) {
            trackActivityClick(feedAd.getResData(), feedAd.getType(), feedAd);

            AnalyticsEvent event = new AnalyticsEvent();
            event.category = categoryId;
            event.label = feedAd.getTitle();
            AnalyticsTracker.trackEvent("dm-ugc-promo-click", buildPromoTrackingId(feedAd.getAdSlotNum()),
                    buildTrackingData("ugcevent", "", feedAd.getTitle(), feedAd.getSlotShowType()), event);
        }
    }

    /**
     * Logs a local ad click. categoryValue fills two of the logger's fields, and the A/B test is
     * the feed's.
     */
    private void trackLocalAdClick(String dealId, DmAd feedAd, String cityId, String resType) {
        trackingHelper.logLocalAdClick(dealId, String.valueOf(feedAd.getAdSlotNum()), categoryValue, cityId, feedAd.getAdSlotType(), categoryValue, resType, feedAd.isAdvertiser(), feedAbTest);
    }

    /**
     * The ad's own type is sent as the resource type.
     */
    private void trackAdClick(String source, String resId, DmAd feedAd) {
        sendAdClickEvent(source, resId, feedAd, feedAd.getType());
    }

    /**
     * Adds one to pos, so data index 4 is logged as position 5. The empty strings fill logger
     * fields that do not apply here.
     */
    private void trackAdClickWithPosition(String resId, int pos, String resType, DmAd feedAd) {
        trackingHelper.logPositionClick(resId, pos + 1, feedAd.getAdSlotNum(), resType, "home_list", "feed_list",
                categoryValue, feedAd.getAdSlotType(), feedAd.getId(), "", "", "", feedAd.isAdvertiser(), "v");
    }

    /**
     * Shared by trackAdClick and the sp item click, which passes the scheme's resource type in
     * place of the ad's type.
     */
    private void sendAdClickEvent(String source, String resId, DmAd feedAd, String resType) {
        trackingHelper.logAdEvent(source, resId, String.valueOf(feedAd.getAdSlotNum()), categoryValue, resType, "click", feedAd.getAdSlotType(), categoryValue, feedAd.isAdvertiser(), feedAbTest);
    }

    /**
     * Opens the topic list screen without extras, then logs a multi-topic event with empty id and
     * title.
     */
    private void onTopicClick(DmAd feedAd, View view) {
        Intent intent = new Intent(context, TopicListActivity.class);
        context.startActivity(intent);

        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        AnalyticsTracker.trackEvent("dm-ugc-promo-click", buildPromoTrackingId(feedAd.getAdSlotNum()),
                buildTrackingData("ugceventmulti", "", "", feedAd.getSlotShowType()), event);

    }

    /**
     * Post ad tap: opens the scheme with the post as extra data, then logs with the post's id and
     * title. getPost() is read without a null check, and bindPribeNexHolder attaches this click
     * only once it has found a post.
     */
    private void onUgcPostClick(DmAd feedAd, int adSlotNum, View v) {
        if (feedAd.getScheme() == null || TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            return;
        }

        Bundle b = buildAdTrackingBundle("home_list", feedAd, String.valueOf(adSlotNum));
        DeepLinkRouter.handleScheme(context, feedAd.getScheme(), b, feedAd.getPost());

        // The post id is read again for each log call, all from the same post.
        trackAdClick("ca.ugc", feedAd.getPost().getId(), feedAd);

        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        event.postId = feedAd.getPost().getId();
        event.label = feedAd.getPost().getTitle();
        AnalyticsTracker.trackEvent("dm-ugc-promo-click", buildPromoTrackingId(adSlotNum),
                buildTrackingData("ugcpost", feedAd.getPost().getId(), feedAd.getPost().getTitle(), feedAd.getSlotShowType()), event);

    }

    /**
     * Banner ad tap. It logs first, with the scheme value when it is an integer and "0" otherwise,
     * then opens the scheme with a tracking bundle and sends a GA event with the banner's id and
     * title.
     */
    private void onBannerClick(DmAd feedAd, int adSlotNum, View v) {
        if (feedAd.getScheme() == null || TextUtils.isEmpty(feedAd.getScheme().scheme)) {
            return;
        }

        Scheme scheme = feedAd.getScheme();
        Bundle b = buildAdTrackingBundle("home_list", feedAd, String.valueOf(adSlotNum));

        String schemeValue = scheme.schemeValue;
        // StringUtils.isInteger decides; a value like "12a" is logged as "0".
        trackActivityClick(!StringUtils.isInteger(schemeValue) ? "0" : schemeValue, scheme.schemeResType, feedAd);

        // The bundle built above is passed with the scheme.
        DeepLinkRouter.openSchemeWithBundle(context, scheme, b);

        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        // getBanner() is non-null here because bindPromotionHolder returns early without a banner.
        event.bannerId = feedAd.getBanner().id;
        event.label = feedAd.getBanner().title;
        AnalyticsTracker.trackEvent("dm-adbanner-promo-click", buildPromoTrackingId(adSlotNum),
                buildTrackingData("adbanner", feedAd.getBanner().id, feedAd.getBanner().title, feedAd.getSlotShowType()), event);
    }

    /**
     * Builds the pipe-separated label. Type "local", id "42", title "T" and random "random" give
     * "type:local|id:42|random:yes|title:T|yh:<cached user id>|pf:android|pgn:dealfeed". Any
     * random value other than "random" gives "no", and null parts are written as "null".
     */
    static String buildTrackingData(String type, String id, String title, String random) {
        return "type:" +
                type +
                "|id:" + id +
                "|random:" + (TextUtils.equals(random, "random") ? "yes" : "no") +
                "|" + "title:" + title +
                "|yh:" + UserSession.getCachedId() +
                "|pf:android|pgn:dealfeed";
    }

    /**
     * For category "latest" and slot 3 this gives "click-dm-latest-promo-3". A null categoryId is
     * written as "null".
     */
    private String buildPromoTrackingId(int position) {
        return "click-dm-" + categoryId + "-promo-" + position;
    }

    /**
     * Chart item tap: logs the position click and a chart event. The second argument carries the
     * card's data index, so data index 4 yields "...-promo-5". Nothing opens here, which leaves
     * navigation to the chart adapter.
     */
    private void onChartRankClick(DmAd feedAd, int adSlotNum, int position, Object item) {
        ClickRankItem clickRankItem = (ClickRankItem)item;
        if (clickRankItem == null) {
            return;
        }
        trackAdClickWithPosition(clickRankItem.getId(), position, clickRankItem.getClickRankType(), feedAd);
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.type = "chart";
        event.label = clickRankItem.getGAValue();
        // Uses the parent category's id, not the selected subcategory's.
        String categoryName = category != null ? category.getCategory_id() : "";
        // Lowercased next, so ids with capitals produce lowercase event names.
        String gaEvent = "click-dm-" + categoryName + "-promo-" + (adSlotNum + 1);
        gaEvent = gaEvent.toLowerCase();
        String ext = "random:no|ad:no|title:" + clickRankItem.getTitle();
        String label = AnalyticsParams.of("deelfeed", ext, "chart");
        AnalyticsTracker.trackEvent("dm-chart-promo-click", gaEvent, label, event);
    }

    /**
     * "View all" tap on a chart card: logs with label "all" and a fixed title text, then opens the
     * card's scheme. position is the card's data index, so the event id ends in that index plus
     * one.
     */
    private void onChartItemClick(int position, DmAd feedAd, View v) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.type = "chart";
        event.label = "all";

        String categoryName = category != null ? category.getCategory_id() : "";
        // The same id shape as onChartRankClick, so item taps and "view all" taps on one card
        // share an event name.
        String gaEvent = "click-dm-" + categoryName + "-promo-" + (position + 1);
        gaEvent = gaEvent.toLowerCase();
        String ext = "random:no|ad:no|title:查看全部排行榜";
        String label = AnalyticsParams.of("deelfeed", ext, "chart");
        AnalyticsTracker.trackEvent("dm-chart-promo-click", gaEvent, label, event);
        // Opened after logging, so the event is recorded even if routing fails.
        DeepLinkRouter.openSchemeLink(context, feedAd.getScheme());
    }

    /**
     * Shows a one-button dialog with the disclosure string resource. Both actions are empty, so
     * the button only closes the dialog, if MultiButtonDialog dismisses on press.
     */
    private void showAdvertiserDisclosure() {
        // "one" is the dialog's button style argument, passed as it stands.
        MultiButtonDialog dialog = new MultiButtonDialog(context, "one") {
            @Override
            public void onSecondaryAction() {

            }

            @Override
            public void onPrimaryAction() {

            }
        };
        dialog.setTitle("Advertiser Disclosure");
        dialog.setMessageText(context.getString(R.string.advertiser_disclosure));
        dialog.setConfirmText("OK");

        dialog.show();
    }

    /**
     * Returns the live list, not a copy. Changing it without rebuilding and notifying puts
     * positions out of step with what RecyclerView has shown.
     */
    public ArrayList<ListItem> getItems() {
        return items;
    }
}
