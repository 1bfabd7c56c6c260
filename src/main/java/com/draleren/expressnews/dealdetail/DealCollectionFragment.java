/*
 * Builds a deal collection page as a vertical list of vlayout sub-adapters: a banner header, a
 * recommend block, the collection's own sections (text, category titles, deals, guides, tag posts,
 * expired deals, public tests), the inherited detail modules, and closing recommend, related-deal
 * and UGC blocks. onCreate reads the launch extras and subscribes to the EventBus, and
 * onActivityCreated posts a request tagged with eventId. onEvent accepts only matching events,
 * except ImageCommentEvent, and feeds deal data, counts and lists into the adapters and toolbar.
 * refreshDealViews rebuilds adapterList from scratch each time and hands it to delegateAdapter.
 * Layout helpers report their position ranges back into fields that two scroll listeners read to
 * fade the title bar and drive the sticky category tabs; initLayout must run first because it
 * creates recyclerView and delegateAdapter.
 */
package com.draleren.expressnews.dealdetail;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.CollectionInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpListResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.FileUriUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dealdetail.adapter.CollectionDealsAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionGuidesAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionPribeNexAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionTitleAdapter;
import com.draleren.expressnews.dealdetail.adapter.DealDetailHeaderAdapter;
import com.draleren.expressnews.dealdetail.adapter.HotDisclosuresAdapter;
import com.draleren.expressnews.dealdetail.adapter.RecommendProductsAdapter;
import com.draleren.expressnews.dealdetail.adapter.RelativeUgcAdapter;
import com.draleren.expressnews.dealdetail.adapter.TextAdapter;
import com.draleren.expressnews.dealdetail.fragment.DealDetailBaseFragment;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.home.StoreDealList;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.AppSettings;

import app.discover.SpItem;

import analytics.AnalyticsLogger;

import scheme.Scheme;


import com.scwang.smartrefresh.layout.api.RefreshLayout;

import bus.EventBus;

import event.CommentSelectEvent;
import events.FavoriteEvent;
import events.ImageCommentEvent;
import dealevent.BuyClickEvent;
import dealevent.DealInfoRequestEvent;
import dealevent.DealRefreshEvent;
import dealevent.TitleAlphaEvent;
import events.ShareCountEvent;
import event.ShareInfo;
import dealevent.DealDataEvent;
import event.SpListEvent;
import event.UgcListEvent;

import java.util.ArrayList;
import java.util.Iterator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Fields such as deal2, adapterList, sliceAdapters, bottomToolbar, eventId, titleBarHeight and the
 * module adapters are not declared here, so they come from DealDetailBaseFragment's hierarchy and
 * are shared with it.
 */
public class DealCollectionFragment extends DealDetailBaseFragment {

    /**
     * Holds one tab per "category" item of the collection content, in content order;
     * refreshDealViews clears it and addCollectionContent refills it. The tab bar and its scroll
     * tracking only act when it holds more than one entry.
     */
    private final ArrayList<DealGroupTab> categoryEntries = new ArrayList<>();
    /**
     * Shown or hidden by the second scroll listener; its height also goes into the scroll offset
     * used when a tab title is clicked.
     */
    private View categoryTabBar;
    private MagicIndicator categoryTabIndicator;

    /**
     * Created on the first header build and reused afterwards, so the dealId and click callback
     * given at creation stay in place across rebuilds; only setHeaderData changes per build.
     */
    private DealDetailHeaderAdapter headerAdapter;

    /**
     * Created lazily by addRecommendDealsSection and kept for the fragment's lifetime.
     */
    private DealCollectionInfoView recommendHelper;

    /**
     * Set once in initLayout from the screen width; the title-bar alpha formula uses it.
     */
    private int bannerHeight;

    /**
     * Written from a category title helper's setRange with that title's first position; reset to
     * -1 on every rebuild.
     */
    private int categoryTopPosition = -1;
    /**
     * Holds the second setRange value from the most recent content helper that overrides setRange;
     * it is -1 after a rebuild. The category scroll listener only searches for a tab while this
     * value is at or below the first visible position.
     */
    private int currentCategoryPosition = -1;

    /**
     * The spacer, title and product adapters for recommended goods, created together by
     * initRecommendAdapters and filled by updateRecommendProducts.
     */
    private CollectionTitleAdapter recommendTitleAdapter;
    private RecommendProductsAdapter recommendProductsAdapter;
    private SingleViewSubAdapter recommendSubAdapter;
    /**
     * The spacer, title and UGC grid adapters, created together by initUgcAdapters and filled by
     * updateRelativeUgc.
     */
    private RelativeUgcAdapter relativeUgcAdapter;
    private CollectionTitleAdapter postTitleAdapter;
    private SingleViewSubAdapter ugcSubAdapter;

    /**
     * Opens DealListAct for the first category's first sub-category, passing its display name as
     * "title" and its id as "id". Nothing happens when deal2 is null or has no categories.
     */
    private void openCategoryDeals(View view) {
        if(deal2 != null && !deal2.categories.isEmpty()) {
            Intent intent = new Intent(getContext(), DealListAct.class);
            intent.putExtra("title", deal2.categories.get(0).getFirstSubCategoryDisplayName(getContext()));
            intent.putExtra("id", deal2.categories.get(0).getFirstSubCategoryId());
            startActivity(intent);
        }
    }

    /**
     * Passed to the header adapter as its callback. It sets hasClicked and posts a BuyClickEvent
     * tagged with this page's eventId.
     */
    private void notifyHeaderRefresh() {
        hasClicked = true;
        EventBus.getInstance().post(new BuyClickEvent(eventId, 2, null));
    }

    /**
     * Returns early when the host activity is null, destroyed or finishing, or when the fragment
     * is being removed or detached. Each add step appends to adapterList, so the call order below
     * is the on-screen order of the sections.
     */
    private void addCollectionSections() {
        Activity activity = getActivity();
        if (activity == null || FileUriUtils.isActivityDestroyed(activity) || activity.isFinishing() || isRemoving() || isDetached()) {
            return;
        }

        addCollectionContent();

        addSpecialSection();

        addTopSection();

        addOptionalSection();

        addListSections();

        addDealSections();

        addBottomSections();

        initSpacerView();

        // Slice adapters built by the steps above start hidden and are not shown here.
        for (SingleViewSubAdapter adapter : sliceAdapters) {
            adapter.setHidden(true, false);
        }

        addAllDealsArea();

        addRelativeDeals();

        addRecommendSection();

        addRelativeUgcSection();

        // refreshDealViews has already set the shorter header-only list; this pushes the full list
        // to the delegate adapter again.
        delegateAdapter.setAdapters(adapterList);
    }

    /**
     * Packs the id, type and eventId with a fixed resource type "deal" and complaint type 301. The
     * caller's bundle goes under "extra_bundle", which onCreate unpacks.
     */
    public static DealCollectionFragment newInstance(String id, String type, int eventId, Bundle bundle) {
        DealCollectionFragment fragment = new DealCollectionFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_res_type", "deal");
        arguments.putString("extra_type", type);
        arguments.putString("extra_res_id", id);
        arguments.putInt("extra_event_id", eventId);
        arguments.putInt("extra_complaint_res_type", 301);
        arguments.putBundle("extra_bundle", bundle);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Adds one row block with up to two links: the store link only when deal2 is a DealDetail2,
     * and the category link only when categories is non-null and non-empty. It is skipped entirely
     * while deal2 is null or isLoading2() is true.
     */
    private void addAllDealsArea() {
        if (deal2 == null || isLoading2() ) {
            return;
        }
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.deal_detail_all_deals_area, recyclerView, false);
        View all_deal_layout = layout.findViewById(R.id.all_deal_layout);
        TextView all_deal_text = layout.findViewById(R.id.all_deal_text);
        if(deal2 instanceof DealDetail2){
            String storeName = ((DealDetail2)deal2).getStore();
            all_deal_text.setText("来自 "+storeName+" 的全部折扣");
            all_deal_layout.setOnClickListener(v -> openStoreDeals(storeName, v));
        }else{
            all_deal_layout.setVisibility(View.GONE);
        }

        View all_type_deal_layout = layout.findViewById(R.id.all_type_deal_layout);
        TextView all_deal_type_text = layout.findViewById(R.id.all_deal_type_text);
        ArrayList<CategoryNode> nodes = deal2.categories;
        if (nodes != null && !nodes.isEmpty()) {
            CategoryNode categoryNode = deal2.categories.get(0);
            all_type_deal_layout.setVisibility(View.VISIBLE);
            // A buying-guide category gets the "晒单经验" wording; any other category gets the "折扣"
            // wording. Both use the first sub-category's Chinese name.
            if (categoryNode.isBuyingGuide()) {
                all_deal_type_text.setText(categoryNode.getFirstSubCategoryNameCh() + "类的全部晒单经验");
            } else {
                all_deal_type_text.setText(categoryNode.getFirstSubCategoryNameCh() + "类的全部折扣");
            }
            all_type_deal_layout.setOnClickListener(v -> openCategoryDeals(v));
        } else {
            all_type_deal_layout.setVisibility(View.GONE);
        }


        // vlayout calls setRange with this helper's position range; the override copies both
        // values into the inherited stickyOffset and loadMoreOffset fields.
        BaseLayoutHelper layoutHelper =new LinearLayoutHelper() {
            @Override
            public void setRange(int stickyOffset, int loadMoreOffset) {
                super.setRange(stickyOffset, loadMoreOffset);
                DealCollectionFragment.this.stickyOffset = stickyOffset;
                DealCollectionFragment.this.loadMoreOffset = loadMoreOffset;
            }
        };
        layoutHelper.setBgColor(getResources().getColor(R.color.white));
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(getContext(),layoutHelper, 107);
        adapter.setView(layout);
        adapterList.add(adapter);
    }

    /**
     * Adds the header when deal2 has collection info or is still loading, and a Context exists.
     * While loading without collection info, the banner list passed is null.
     */
    private void addHeaderSection() {
        if (deal2 != null && (deal2.collection != null || isLoading2()) && getContext() != null) {
            CollectionInfo info = deal2.collection;
            ArrayList bannerList = info == null?null:info.getBannerList();
            if (headerAdapter == null) {
                SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
                headerAdapter = new DealDetailHeaderAdapter(getContext(), deal2.dealId, layoutHelper, () -> {
                    notifyHeaderRefresh();
                });
            }

            // isExclusive and hot are strings; only a case-insensitive "true" counts, so null or
            // any other text gives false.
            headerAdapter.setHeaderData(bannerList, deal2.imgUrl,
                    "true".equalsIgnoreCase(deal2.isExclusive),
                    "true".equalsIgnoreCase(deal2.hot)
            );
            adapterList.add(headerAdapter);
        }
    }

    // Toolbar items: 4096 favorite, 256 like, 1 share, 16 comment
    private void updateActionButtons() {
        // Chinese labels when AppSettings.isNewsChannelEnabled() is true, English otherwise. They are
        // shown only when there is no positive count.
        String likeText = AppSettings.isNewsChannelEnabled() ? "赞" : "Like";
        String shareText = AppSettings.isNewsChannelEnabled() ? "分享" : "Share";
        String favoriteText = AppSettings.isNewsChannelEnabled() ? "收藏" : "Favorite";
        // With a deal, each label shows its count when positive and the word otherwise. For
        // example, favNums 12 gives "12", while favNums 0 gives "收藏" or "Favorite" depending on
        // AppSettings.
        if (deal2 != null) {
            boolean isLiked = "true".equalsIgnoreCase(deal2.isLike);
            boolean isChecked = "true".equalsIgnoreCase(deal2.isFav);
            int collectionCount = deal2.favNums;
            // likeNums arrives as a string; null or empty counts as 0, and any other value must
            // parse as a decimal int or Integer.parseInt throws NumberFormatException.
            int likeCount = TextUtils.isEmpty(deal2.likeNums) ? 0 : Integer.parseInt(deal2.likeNums);
            int shareCount = deal2.shareUserCount;
            bottomToolbar.setItemChecked(4096, isChecked);
            favoriteText = collectionCount > 0 ? String.valueOf(collectionCount) : favoriteText;
            bottomToolbar.setItemText(4096, favoriteText);
            bottomToolbar.setItemChecked(256, isLiked);
            likeText = likeCount > 0 ? String.valueOf(likeCount) : likeText;
            bottomToolbar.setItemText(256, likeText);
            shareText = shareCount > 0 ? String.valueOf(shareCount) : shareText;
            bottomToolbar.setItemText(1, shareText);
            bottomToolbar.setItemText(256, likeText);
        } else {
            bottomToolbar.setItemChecked(4096, false);
            bottomToolbar.setItemChecked(256, false);
            String commentText = AppSettings.isNewsChannelEnabled() ? "评论" : "Comments";
            bottomToolbar.setItemText(16, commentText);
            bottomToolbar.setItemText(256, likeText);
            bottomToolbar.setItemText(1, shareText);
            bottomToolbar.setItemText(4096, favoriteText);
        }
    }

    /**
     * Builds the tab navigator only for two or more category entries; with fewer, the indicator
     * keeps whatever navigator it had.
     */
    private void setupCategoryTabs() {
        if (categoryEntries != null && categoryEntries.size() > 1) {
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Reports 0 tabs when there is at most one entry, mirroring the guard above.
                    return categoryEntries.size() > 1 ? categoryEntries.size() : 0;
                }

                @Override
                public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator goalIndicator = new LinePagerIndicator(context);
                    goalIndicator.setMode(1);
                    goalIndicator.setLineHeight(DealCollectionFragment.this.getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_height));
                    goalIndicator.setColors(DealCollectionFragment.this.getResources().getColor(R.color.dm_main));
                    goalIndicator.setRoundRadius(DealCollectionFragment.this.getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_radius));
                    return goalIndicator;
                }

                @Override
                public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                    // Selection toggles fake bold on the title's Paint, so only the selected tab
                    // is drawn bold.
                    SimplePagerTitleView titleView = new SimplePagerTitleView(context){
                        @Override
                        public void onDeselected(int index, int totalCount) {
                            super.onDeselected(index, totalCount);
                            Paint paint = getPaint();
                            if (paint != null) paint.setFakeBoldText( false);
                        }
                        @Override
                        public void onSelected(int index, int totalCount) {
                            super.onSelected(index, totalCount);
                            Paint paint = getPaint();
                            if (paint != null) paint.setFakeBoldText( true);
                        }
                    };

                    titleView.setNormalColor(getResources().getColor(R.color.text_color_33));
                    titleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                    titleView.setTextSize(14);

                    // Out-of-range indexes get an empty, unclickable title rather than throwing.
                    if (index >= 0 && (index < categoryEntries.size())) {
                        titleView.setText(categoryEntries.get(index).title);
                        titleView.setOnClickListener(view -> {
                            onTitleClick( index, view);
                        });
                    } else {
                        titleView.setText("");
                        titleView.setOnClickListener(null);
                    }

                    titleView.setPadding(getResources().getDimensionPixelSize(R.dimen.dip15), 0, getResources().getDimensionPixelSize(R.dimen.dip15), 0);
                    return titleView;
                }

                // Selects the clicked tab and scrolls so the category title lands just under the
                // title bar and tab bar, since the offset subtracts 2 pixels. Tabs whose
                // startPosition is 0 or below are selected but not scrolled to.
                private void onTitleClick( int index, View v) {
                    categoryTabIndicator.onPageSelected(index);
                    categoryTabIndicator.onPageScrolled(index, 0, 0);

                    DealGroupTab tabItem = categoryEntries.get(index);
                    if (tabItem != null) {
                        if (tabItem.startPosition > 0 && recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                            ((VirtualLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(tabItem.startPosition,
                                    titleBarHeight + categoryTabBar.getHeight() - 2);
                        }
                    }

                    // Event names use the 1-based tab index, so index 0 reports
                    // "click-dm-heji-topbar-1".
                    String trackEventName = "click-dm-heji-topbar-" + (index + 1);
                    String params = AnalyticsParams.of("dealheji");
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.scope = "dm";
                    event.category = "deal";
                    AnalyticsTracker.trackEvent("dm-deal-click", trackEventName, params, event);
                }
            });

            categoryTabIndicator.setNavigator(commonNavigator);
        }
    }

    /**
     * Walks the collection items once and adds one or two adapters per item whose type is known
     * and whose payload is non-empty; null items and anything else are skipped. lastCategoryName
     * carries the description of the latest "category" item into the later deal, guide and tag
     * adapters, and is "" before the first category.
     */
    private void addCollectionContent() {
        if (deal2 == null || deal2.collection == null || deal2.collection.getContent() == null) {
            return;
        }
        String lastCategoryName = "";
        for (CollectionInfo.CollectionItem collection : deal2.collection.getContent()) {
            if (collection == null) {continue;}
            if (TextUtils.equals(collection.getType(), "text") && !TextUtils.isEmpty(collection.getDescription())) {
                LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
                TextAdapter adapter = new TextAdapter(getContext(), layoutHelper, false);
                adapter.setText(collection.getDescription());
                adapterList.add(adapter);
            } else if (TextUtils.equals(collection.getType(), "category") && !TextUtils.isEmpty(collection.getDescription())) {
                lastCategoryName = collection.getDescription();
                DealGroupTab tabItem = new DealGroupTab(collection.getDescription());
                categoryEntries.add(tabItem);
                // A title's adapter position is only known once the delegate adapter assigns
                // ranges, so the tab's startPosition is filled in from setRange rather than here.
                LinearLayoutHelper layoutHelper = new LinearLayoutHelper() {
                    @Override
                    public void setRange(int stickyOffset, int loadMoreOffset) {
                        super.setRange(stickyOffset, loadMoreOffset);
                        tabItem.startPosition = stickyOffset;
                        categoryTopPosition = stickyOffset;
                        currentCategoryPosition = loadMoreOffset;
                    }
                };
                CollectionTitleAdapter adapter = new CollectionTitleAdapter(getContext(), layoutHelper);
                adapter.setCategoryTitle(collection.getDescription(), collection.getGroupDescriptionCn());
                adapterList.add(adapter);
            } else if (TextUtils.equals(collection.getType(), "deal") && collection.getDealList() != null && collection.getDealList().size() > 0) {
                // Deal, guide, tag and public-test helpers only update currentCategoryPosition, so
                // it ends at the range end of the last such section. Text and "bottom" items do
                // not touch it.
                LinearLayoutHelper layoutHelper = new LinearLayoutHelper() {
                    @Override
                    public void setRange(int stickyOffset, int loadMoreOffset) {
                        super.setRange(stickyOffset, loadMoreOffset);
                        currentCategoryPosition = loadMoreOffset;
                    }
                };
                CollectionDealsAdapter adapter = new CollectionDealsAdapter(getContext(), deal2.dealId, false, lastCategoryName, layoutHelper);
                adapter.setItems(collection.getDealList());
                adapterList.add(adapter);
            } else if (TextUtils.equals(collection.getType(), "guide") && collection.getGuides() != null && collection.getGuides().size() > 0) {
                // Two-column grid with 6dp padding and 1dp gaps between cells; auto-expand is off.
                GridLayoutHelper layoutHelper = new GridLayoutHelper(2) {
                    @Override
                    public void setRange(int stickyOffset, int loadMoreOffset) {
                        super.setRange(stickyOffset, loadMoreOffset);
                        currentCategoryPosition = loadMoreOffset;
                    }
                };
                layoutHelper.setAutoExpand(false);
                layoutHelper.setPadding(ScreenUtils.dpToPx(getContext(), 6),ScreenUtils.dpToPx(getContext(), 6),ScreenUtils.dpToPx(getContext(), 6),ScreenUtils.dpToPx(getContext(), 6));
                layoutHelper.setHGap(ScreenUtils.dpToPx(getContext(), 1));
                layoutHelper.setVGap(ScreenUtils.dpToPx(getContext(), 1));
                layoutHelper.setBgColor(getResources().getColor(R.color.white));
                CollectionGuidesAdapter adapter = new CollectionGuidesAdapter(getContext(), lastCategoryName, layoutHelper);
                adapter.setGuides(collection.getGuides());
                adapterList.add(adapter);
            }else if (TextUtils.equals(collection.getType(), "tag")&& collection.getPosts() != null && collection.getPosts().size() > 0) {
                BaseLayoutHelper layoutHelper = new LinearLayoutHelper(){
                    @Override
                    public void setRange(int stickyOffset, int loadMoreOffset) {
                        super.setRange(stickyOffset, loadMoreOffset);
                        currentCategoryPosition = loadMoreOffset;
                    }
                };
                layoutHelper.setBgColor(getResources().getColor(R.color.white));
                CollectionPribeNexAdapter adapter = new CollectionPribeNexAdapter(getContext(),lastCategoryName, layoutHelper);
                adapter.setPosts(collection.getPosts());
                adapterList.add(adapter);
            } else if (TextUtils.equals(collection.getType(), "bottom") && collection.getBottomDeals() != null && collection.getBottomDeals().size() > 0) {

                // Expired deals get their own "已过期" title adapter followed by a deals adapter
                // built with the true flag. Neither helper overrides setRange, so they move no tab
                // positions.
                LinearLayoutHelper bottomLayoutHelper = new LinearLayoutHelper();
                CollectionTitleAdapter bottomTitleAdapter = new CollectionTitleAdapter(getContext(), bottomLayoutHelper, true, false);
                bottomTitleAdapter.setTitle("已过期");
                adapterList.add(bottomTitleAdapter);

                LinearLayoutHelper bottomDealsLayoutHelper = new LinearLayoutHelper();
                CollectionDealsAdapter bottomDealsAdapter = new CollectionDealsAdapter(getContext(), deal2.dealId, true, lastCategoryName, bottomDealsLayoutHelper);
                bottomDealsAdapter.setItems(collection.getBottomDeals());
                adapterList.add(bottomDealsAdapter);
            } else if(TextUtils.equals(collection.getType(), "publicTest") && collection.getDisclosures() != null && collection.getDisclosures().size() > 0){
                LinearLayoutHelper layoutHelper = new LinearLayoutHelper() {
                    @Override
                    public void setRange(int stickyOffset, int loadMoreOffset) {
                        super.setRange(stickyOffset, loadMoreOffset);
                        currentCategoryPosition = loadMoreOffset;
                    }
                };
                HotDisclosuresAdapter adapter = new HotDisclosuresAdapter(getContext(), layoutHelper);
                adapter.setDisclosures(collection.getDisclosures());
                adapterList.add(adapter);
            }
        }
        // Runs after the loop so the navigator's count and titles match every category entry added
        // in this pass.
        setupCategoryTabs();
    }

    /**
     * The empty-comment adapter is re-added hidden each rebuild, followed by the inherited adapter
     * field.
     */
    private void addBottomSections() {
        emptyCommentAdapter.hide();
        adapterList.add(emptyCommentAdapter);
        adapterList.add(adapter);
    }

    private void addDealSections() {
        // The deal's award header, vote, award, info and fan-recommend sections, in the detail
        // page's order. A rebuild re-adds them hidden, as adapterList is cleared on every refresh.
        if (this.awardModuleAdapter == null) {
            initAwardHeader();
            initVoteModule();
            initAwardModule();
            initInfoModule();
            initRecommendModule();
        } else {
            this.awardModuleAdapter.hide();
            adapterList.add(this.awardModuleAdapter);
            voteAdapter.hide();
            adapterList.add(voteAdapter);
            awardAdapter.hide();
            adapterList.add(awardAdapter);
            spRecommendAdapter.hide();
            adapterList.add(spRecommendAdapter);
            spFanRecommendAdapter.hide();
            adapterList.add(spFanRecommendAdapter);
        }
    }

    /**
     * The first build delegates to initSpProductModule. Later builds re-add the title and product
     * adapters hidden.
     */
    private void addListSections() {
        if (this.collectionTitleAdapter == null) {
            this.initSpProductModule();
        } else {
            this.collectionTitleAdapter.hide();
            adapterList.add(this.collectionTitleAdapter);
            spProductAdapter.hide();
            adapterList.add(spProductAdapter);
            if (this.spGapAdapter != null) {
                this.spGapAdapter.hide();
            }
        }
    }

    /**
     * When the ranking adapter already exists, it is re-added first and then bound again; on the
     * first build bindRankingModule runs without the add. addTopSection and addSpecialSection
     * follow the same pattern for the vote and wechat modules.
     */
    private void addOptionalSection() {
        if (this.rankingModuleAdapter == null) {
            this.bindRankingModule();
        } else {
            adapterList.add(this.rankingModuleAdapter);
            this.bindRankingModule();
        }
    }

    /**
     * On the first build initRecommendAdapters creates and appends the three adapters. Later
     * builds re-append them, with the spacer hidden until updateRecommendProducts shows it.
     */
    private void addRecommendSection() {
        if (recommendProductsAdapter == null) {
            initRecommendAdapters();
        } else {
            recommendSubAdapter.hide();
            adapterList.add(recommendSubAdapter);
            adapterList.add(recommendTitleAdapter);
            adapterList.add(recommendProductsAdapter);
        }
    }

    /**
     * Called for each matching SpListEvent. initRecommendAdapters does nothing once the adapters
     * exist. With items, the title becomes "推荐好货" linked to the scheme and the spacer shows. With
     * a null or empty list, the title is blanked and the spacer hidden.
     */
    private void updateRecommendProducts(ArrayList<SpItem> spItems, Scheme scheme) {
        initRecommendAdapters();
        if (recommendTitleAdapter != null) {
            if (spItems != null && spItems.size() > 0) {
                recommendTitleAdapter.setTitleWithScheme("推荐好货", scheme);
            } else {
                recommendTitleAdapter.setTitle("");
            }
        }
        if (recommendSubAdapter != null) {
            if (spItems != null && spItems.size() > 0) {
                recommendSubAdapter.show();
            } else {
                recommendSubAdapter.hide();
            }
            recommendSubAdapter.notifyDataSetChanged();
        }
        if (recommendProductsAdapter != null) {
            recommendProductsAdapter.setProducts(spItems);
        }
    }


    /**
     * On the first build initRelativeDeals sets things up; later builds re-append the
     * related-deals and loading-footer adapters. Either way the related deals end up hidden.
     */
    private void addRelativeDeals() {
        if (relativeDealsAdapter == null) {
            initRelativeDeals();
        } else {
            adapterList.add(relativeDealsAdapter);
            adapterList.add(footerLoadingAdapter);
        }
        relativeDealsAdapter.setHidden(true, false);
    }

    /**
     * Returns the same root view id as getInputViewId.
     */
    @Override
    public int getCommentType2() {
        return R.id.deal_detail_root;
    }

    /**
     * Same pattern as updateRecommendProducts: a non-empty list sets the "相关晒货与文章" title and shows
     * the spacer. A null or empty list blanks the title and hides it; the list itself is always
     * passed to the UGC adapter.
     */
    private void updateRelativeUgc(ArrayList<ShoppingGuideItem> ugcList) {
        initUgcAdapters();
        if (postTitleAdapter != null) {
            if (ugcList != null && ugcList.size() > 0) {
                postTitleAdapter.setTitle("相关晒货与文章");
            } else {
                postTitleAdapter.setTitle("");
            }
        }
        if (ugcSubAdapter != null) {
            if (ugcList != null && ugcList.size() > 0) {
                ugcSubAdapter.show();
            } else {
                ugcSubAdapter.hide();
            }
            ugcSubAdapter.notifyDataSetChanged();
        }
        if (relativeUgcAdapter != null) {
            relativeUgcAdapter.setUgcList(ugcList);
        }
    }

    /**
     * Click handler for spJumpView, which refreshDealViews shows when the launch-selected product
     * matches a tip.
     */
    private void onCopyWechatButtonClick(View view) {
        scrollToSelectedSp();
    }

    /**
     * The first build creates the UGC adapters through initUgcAdapters; later builds re-append the
     * hidden spacer, title and grid.
     */
    private void addRelativeUgcSection() {
        if (relativeUgcAdapter == null) {
            initUgcAdapters();
        } else {
            ugcSubAdapter.hide();
            adapterList.add(ugcSubAdapter);
            adapterList.add(postTitleAdapter);
            adapterList.add(relativeUgcAdapter);
        }
    }

    /**
     * Adds the recommend helper's sub-adapter right after the header. jobFinished is the Runnable
     * from refreshDealViews and may be null. pageSource is set as the fallback text before each
     * bind.
     */
    private void addRecommendDealsSection(Runnable jobFinished) {
        if (deal2 == null || getContext() == null) {
            return;
        }
        if (recommendHelper == null) {
            recommendHelper = new DealCollectionInfoView(getContext(), recyclerView);
        }
        recommendHelper.setFallbackText(pageSource);
        recommendHelper.bind(deal2, jobFinished);
        adapterList.add(recommendHelper.obtainSubAdapter(6));
        recommendHelper.setVisible(true);
    }

    private void addTopSection() {
        if (this.voteModuleAdapter == null) {
            this.bindVoteModule();
        } else {
            adapterList.add(this.voteModuleAdapter);
            this.bindVoteModule();
        }
    }

    private void addSpecialSection() {
        if (this.wechatModuleAdapter == null) {
            bindWechatModule();
        } else {
            adapterList.add(this.wechatModuleAdapter);
            this.bindWechatModule();
        }
    }

    /**
     * Logs a deal action on the "deal_detail" page with the given action and label; it logs
     * nothing without a deal.
     */
    private void trackDealClick(String action, String label) {
        if (deal2 != null) {
            AnalyticsLogger analyticsLogger = new AnalyticsLogger(getContext());
            analyticsLogger.logDealAction(action, deal2.dealId, "deal_detail", label, "", this, null);
        }
    }

    /**
     * Creates the recommend adapters once and appends them: a 10dp full-width spacer (width -1 is
     * MATCH_PARENT) that starts hidden, a title whose clicks are tracked, and a two-column grid
     * with 10dp padding and gaps on dm_bg.
     */
    private void initRecommendAdapters() {
        if (recommendProductsAdapter == null && getContext() != null) {
            View spacerView = new View(getContext());
            spacerView.setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenUtils.dpToPx(getContext(), 10)));
            SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
            recommendSubAdapter = new SingleViewSubAdapter(getContext(), layoutHelper, 1000);
            recommendSubAdapter.setView(spacerView);
            recommendSubAdapter.hide();
            adapterList.add(recommendSubAdapter);
            LinearLayoutHelper layoutHelper2 = new LinearLayoutHelper();
            recommendTitleAdapter = new CollectionTitleAdapter(getContext(), layoutHelper2, false, true);
            recommendTitleAdapter.setOnItemClickListener(DealCollectionFragment::trackHotspotAllClick);
            adapterList.add(recommendTitleAdapter);
            GridLayoutHelper layoutHelper3 = new GridLayoutHelper(2);
            layoutHelper3.setAutoExpand(false);
            layoutHelper3.setPadding(ScreenUtils.dpToPx(getContext(), 10), ScreenUtils.dpToPx(getContext(), 10), ScreenUtils.dpToPx(getContext(), 10), ScreenUtils.dpToPx(getContext(), 10));
            layoutHelper3.setHGap(ScreenUtils.dpToPx(getContext(), 10));
            layoutHelper3.setVGap(ScreenUtils.dpToPx(getContext(), 10));
            layoutHelper3.setBgColor(getResources().getColor(R.color.dm_bg));
            recommendProductsAdapter = new RecommendProductsAdapter(getContext(), layoutHelper3);
            adapterList.add(recommendProductsAdapter);
        }
    }

    /**
     * The first call creates the spacer, title and UGC adapters and appends them to adapterList;
     * repeat calls do nothing.
     */
    private void initUgcAdapters() {
        if (relativeUgcAdapter == null && getContext() != null) {
            if (relativeUgcAdapter == null) {
                View spacerView = new View(getContext());
                spacerView.setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenUtils.dpToPx(getContext(), 10)));
                SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
                this.ugcSubAdapter = new SingleViewSubAdapter(getContext(), layoutHelper, 1000);
                this.ugcSubAdapter.setView(spacerView);
            }
            this.ugcSubAdapter.hide();
            adapterList.add(this.ugcSubAdapter);
            if (postTitleAdapter == null) {
                LinearLayoutHelper layoutHelper2 = new LinearLayoutHelper();
                this.postTitleAdapter = new CollectionTitleAdapter(getContext(), layoutHelper2, false, true);
            }
            adapterList.add(this.postTitleAdapter);
            if (relativeUgcAdapter == null) {
                // Two-column UGC grid with 6dp padding and 2dp gaps on dm_bg.
                GridLayoutHelper layoutHelper3 = new GridLayoutHelper(2);
                layoutHelper3.setAutoExpand(false);
                layoutHelper3.setPadding(ScreenUtils.dpToPx(getContext(), 6), ScreenUtils.dpToPx(getContext(), 6), ScreenUtils.dpToPx(getContext(), 6), ScreenUtils.dpToPx(getContext(), 6));
                layoutHelper3.setHGap(ScreenUtils.dpToPx(getContext(), 2));
                layoutHelper3.setVGap(ScreenUtils.dpToPx(getContext(), 2));
                layoutHelper3.setBgColor(getResources().getColor(R.color.dm_bg));
                this.relativeUgcAdapter = new RelativeUgcAdapter(getContext(), layoutHelper3);
            }
            adapterList.add(this.relativeUgcAdapter);
        }
    }

    /**
     * Pull-to-refresh asks for fresh data by posting a DealRefreshEvent for this eventId. Clearing
     * fromObject and selectedSpId means the jump-view check in refreshDealViews no longer matches,
     * so the jump view stays hidden after the refresh.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        if (TextUtils.equals(this.fromObject, "subscribe_list_sp")) {
            this.fromObject = null;
        }
        EventBus.getInstance().post(new DealRefreshEvent(this.eventId));
        this.spJumpView.setVisibility(View.GONE);
        this.selectedSpId = "";
    }

    /**
     * Both arguments are ignored; the method is static so it can serve as the title adapter's
     * click-listener reference.
     */
    private static  void trackHotspotAllClick(int i, Object o) {
        String trackEventName = "click-dm-dealdetail-hotsp-all";
        String params = AnalyticsParams.of("dealdetail");
        AnalyticsTracker.trackEvent("dm-deal-click", trackEventName, params);
    }

    /**
     * Dispatches bus events by type. Each branch acts only when the event's id equals this
     * fragment's eventId, except ImageCommentEvent, whose own id is passed on as a string.
     */
    private void onEvent(Object event) throws Throwable {
        if (event instanceof DealDataEvent) {
            DealDataEvent headerBinding = (DealDataEvent)event;
            if (headerBinding.getRequestId() == eventId) {
                setDeal(headerBinding.getDeal(), headerBinding.isFromCache());
            }
        } else if (event instanceof ShareCountEvent) {
            ShareCountEvent countEvent = (ShareCountEvent)event;
            if(countEvent.getEventId() == eventId){
                int count = countEvent.getCount();
                // A share count of 0 or below leaves both the stored count and the label
                // unchanged.
                if (count > 0) {
                    if (deal2 != null) {
                        deal2.shareUserCount = count;
                    }
                    bottomToolbar.setItemText(1, String.valueOf(count));
                }
            }
        } else if (event instanceof FavoriteEvent) {
            FavoriteEvent favoriteEvent = (FavoriteEvent)event;
            if (favoriteEvent.getEventId() == eventId) {
                String favoriteText = AppSettings.isNewsChannelEnabled() ? "收藏" : "Favorite";
                int count = favoriteEvent.getCount();
                // A count of 0 falls back to the word label, for example "Favorite"; 5 shows "5".
                favoriteText = count > 0 ? (count + "") : favoriteText;
                bottomToolbar.setItemChecked(4096, favoriteEvent.isFavorite());
                bottomToolbar.setItemText(4096, favoriteText);
            }
        } else if (event instanceof UgcListEvent) {
            UgcListEvent listEvent = (UgcListEvent)event;
            if (listEvent.getEventId() == eventId) {
                // The payload is cast to a List of ShoppingGuideItem without a check and copied
                // into a new ArrayList before updating the section.
                updateRelativeUgc(new ArrayList<>((java.util.List<ShoppingGuideItem>) listEvent.getPayload()));
            }
        } else if (event instanceof SpListEvent) {
            SpListEvent listEvent = (SpListEvent)event;
            if (listEvent.getEventId() == eventId) {
                SpListResult result = listEvent.getPayload();
                // A null result or null list skips the update entirely, so recommended products
                // already shown stay as they were.
                if (result != null && result.getObjList() != null) {
                    ArrayList<SpItem> spItems = new ArrayList<>();
                    for (SpListResult.SpListItem spItem : result.getObjList()) {
                        spItems.add(spItem.getSpEntity());
                    }
                    updateRecommendProducts(spItems, result.getScheme());
                }
            }
        } else if (event instanceof CommentSelectEvent) {
            CommentSelectEvent selectEvent = (CommentSelectEvent)event;
            if (selectEvent.getEventId() == eventId) {
                openCommentById(selectEvent.getPayload());
            }
        } else if (event instanceof ImageCommentEvent) {
            ImageCommentEvent commentEvent = (ImageCommentEvent)event;
            updateImageComment(String.valueOf(commentEvent.getEventId()), Boolean.TRUE.equals(commentEvent.getData()));
        } else if (event instanceof ShareInfo) {
            ShareInfo shareInfo = (ShareInfo)event;
            if (shareInfo.getEventId() == eventId) {
                // Forwards share info to onDataReceived with a null second argument.
                onDataReceived(shareInfo.getPayload(), null);
            }
        }
    }

    /**
     * Opens StoreDealList with the given title and deal2's storeId; nothing happens without a
     * deal.
     */
    private void openStoreDeals(String title, View view) {
        if (deal2 != null) {
            Intent intent = new Intent(getContext(), StoreDealList.class);
            intent.putExtra("title", title);
            intent.putExtra("storeid", deal2.storeId);
            startActivity(intent);
        }
    }

    protected void resetListPage() {
        throw new AbstractMethodError();
    }

    /**
     * Wires the views before super.initLayout runs, so the base class sees the recycler, adapters
     * and toolbar already set. Refresh starts disabled; refreshDealViews enables it while data is
     * still loading.
     */
    @Override
    protected void initLayout() {
        Context context = getContext();
        rootView = getView();
        // bannerHeight is 0.51 times the screen width in pixels, truncated.
        bannerHeight = (int)(0.51 * context.getResources().getDisplayMetrics().widthPixels);
        refreshLayout2 = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout2.setEnableLoadMore(false);
        refreshLayout2.setEnableRefresh(false);
        refreshLayout2.setOnRefreshListener(this::onRefresh);
        spJumpView = rootView.findViewById(R.id.txt_scan_message_sp);
        spJumpView.setOnClickListener(this::onCopyWechatButtonClick);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        VirtualLayoutManager vlManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(vlManager);
        // The delegate adapter is shared by every section; refreshDealViews swaps its adapter list
        // on each rebuild.
        delegateAdapter = new DmDelegateAdapter(vlManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Reports how far the header has scrolled so the title bar can fade in
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = DealCollectionFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof VirtualLayoutManager) {
                    VirtualLayoutManager manager = (VirtualLayoutManager)layoutManager;
                    if (manager.findFirstVisibleItemPosition() == 0) {
                        View view = manager.findViewByPosition(0);
                        if (view != null) {
                            int top = view.getTop();
                            // Alpha is 0 at top = (titleBarHeight - bannerHeight) / 2 (integer
                            // division) and grows linearly to 1 at top = titleBarHeight -
                            // bannerHeight. Above the threshold it is 0, and once item 0 is no
                            // longer first it is pinned at 1. Every scroll posts one TitleAlphaEvent.
                            if (top < (titleBarHeight - bannerHeight) / 2) {
                                // Worked example: titleBarHeight 150 and bannerHeight 550 give a
                                // threshold of -200. top -300 gives -300*2/-400 - 1 = 0.5, and top
                                // -400 gives 1.
                                float alpha = top * 2F / (titleBarHeight - bannerHeight) - 1F;
                                EventBus.getInstance().post(new TitleAlphaEvent(eventId, alpha));
                            } else {
                                EventBus.getInstance().post(new TitleAlphaEvent(eventId, 0F));
                            }
                        }
                    } else {
                        EventBus.getInstance().post(new TitleAlphaEvent(eventId, 1F));
                    }
                }
            }
        });

        categoryTabBar = rootView.findViewById(R.id.category_tab_bar);
        categoryTabIndicator = rootView.findViewById(R.id.category_tab_indicator);
        sliceTabBar = rootView.findViewById(R.id.product_group_tab_bar);
        tabIndicator = rootView.findViewById(R.id.product_group_tab_indicator);

        // On devices with a status bar height, both sticky tab bars are pushed below the status
        // bar plus the title bar.
        if (getContext() != null && ScreenUtils.hasStatusBarHeight(getContext())) {
            if (categoryTabBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)categoryTabBar.getLayoutParams()).topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            }
            if (sliceTabBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)sliceTabBar.getLayoutParams()).topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            }
        }

        // Shows the sticky category tab bar and selects the category currently at the top
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = DealCollectionFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof VirtualLayoutManager) {
                    VirtualLayoutManager vlManager = (VirtualLayoutManager)layoutManager;
                    int firstPosition = vlManager.findFirstVisibleItemPosition();
                    int lastPosition = vlManager.findLastVisibleItemPosition();
                    if (categoryEntries.size() > 1) {
                        DealGroupTab positionItem = null;
                        int position = -1;
                        // Once currentCategoryPosition is above the first visible item, no tab is
                        // picked and the bar hides. In the loop, later matches overwrite earlier
                        // ones, so the last qualifying tab wins.
                        if (currentCategoryPosition >= firstPosition) {
                            for (int i = 0; i < categoryEntries.size(); i++) {
                                DealGroupTab groupTab = categoryEntries.get(i);
                                if (groupTab != null) {
                                    // A tab starting above the viewport qualifies if it is the
                                    // last tab or the next tab starts below firstPosition.
                                    // Example: tabs at 3, 10 and 20 with firstPosition 12 pick tab
                                    // 1, because 10 < 12 < 20.
                                    if (groupTab.startPosition < firstPosition) {
                                        if (i + 1 < categoryEntries.size()) {
                                            DealGroupTab tmpTab = categoryEntries.get(i + 1);
                                            if (tmpTab != null && tmpTab.startPosition > firstPosition) {
                                                position = i;
                                                positionItem = groupTab;
                                            }
                                        } else {
                                            position = i;
                                            positionItem = groupTab;
                                        }
                                    } else if (groupTab.startPosition >= firstPosition && groupTab.startPosition < lastPosition) {
                                        View view = vlManager.findViewByPosition(groupTab.startPosition);
                                        if (view != null && view.getTop() <= titleBarHeight + categoryTabBar.getHeight()) {
                                            position = i;
                                            positionItem = groupTab;
                                        }
                                    }
                                }
                            }
                        }
                        if (positionItem == null) {
                            categoryTabBar.setVisibility(View.GONE);
                        } else {
                            if (position < categoryEntries.size()) {
                                categoryTabBar.setVisibility(View.VISIBLE);
                                categoryTabIndicator.onPageSelected(position);
                                categoryTabIndicator.onPageScrolled(position, 0, 0);
                            }
                        }
                    } else {
                        categoryTabBar.setVisibility(View.GONE);
                    }

                }
            }
        });

        // The same toolbar view serves as both the inherited comment toolbar and the bottom
        // toolbar.
        commentToolbar = bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this::onBottomBarClick);
        bottomToolbar.setVisibleItems(69649);
        // Item 65536 gets a fixed "立即购买" label; updateActionButtons never changes it.
        bottomToolbar.setItemText(65536, "立即购买");
        rootView.getRootView().setBackgroundColor(Color.WHITE);
        super.initLayout();
    }

    /**
     * Rebuilds the whole list: the refresh gesture is enabled only while jobFinished is false,
     * adapter and tab state is reset, then the header and recommend sections are added.
     * addCollectionSections is passed to the recommend helper only when jobFinished is false, and
     * the shorter list is set on the delegate adapter right away.
     */
    @Override
    protected void refreshDealViews(boolean jobFinished) {
        refreshLayout2.setEnableRefresh(!jobFinished);
        adapterList.clear();
        sliceAdapters.clear();
        setDataAndRefresh(deal2, jobFinished);
        categoryEntries.clear();
        categoryTopPosition = -1;
        currentCategoryPosition = -1;
        spGroupTabs.clear();
        if (deal2 != null) {
            addHeaderSection();
            Runnable jobfunc = !jobFinished ? this::addCollectionSections : null;
            addRecommendDealsSection(jobfunc);
        }
        delegateAdapter.setAdapters(adapterList);
        updateActionButtons();
        // Shows the jump view only for pages opened from the subscribe list with a selected
        // product. The first product whose spId matches is checked: if its display title contains
        // any tip, ignoring case, the view shows. For example, title "Blue Shoe XL" with tips
        // ["shoe"] matches.
        if (TextUtils.equals(fromPage, "subscribe_list") && TextUtils.equals(fromObject, "subscribe_list_sp") && !TextUtils.isEmpty(selectedSpId)) {
            ArrayList<SpItem> spItems = spProductAdapter.getSpList();
            for (int i = 0; i < spItems.size(); i++) {
                SpItem item = spItems.get(i);
                if (TextUtils.equals(selectedSpId, item.spId) && skuDetailIds != null) {
                    String title = item.getDisplayTitle();
                    Iterator<String> iterator = skuDetailIds.iterator();
                    while (iterator.hasNext()) {
                        if (title.toLowerCase().contains(iterator.next().toLowerCase())) {
                            spJumpView.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    // Only the first product with a matching id is checked; with no matching tip,
                    // the jump view keeps its current visibility.
                    break;
                }
            }
        }
    }

    @Override
    protected void onCommentSubmitted() {
        // A submitted comment is logged as a "deal_comment" action with an empty label.
        trackDealClick("deal_comment", "");
    }

    @Override
    protected Integer getListInset() {
        return -1;
    }

    @Override
    protected void updateVoteViews() {}

    @Override
    protected void openSpVoteDialogFromLogin() {}

    @Override
    public int getInputViewId() {
        return R.id.deal_detail_root;
    }

    /**
     * Asks for deal info tagged with this eventId. The bus subscription is made in onCreate, which
     * runs earlier, so a reply posted at once is still received by onEvent.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        EventBus.getInstance().post(new DealInfoRequestEvent(this.eventId));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Every extra is optional: missing keys leave strings null, isAdvertiser false and
        // adTracker null.
        if (arguments != null) {
            Bundle extra = arguments.getBundle("extra_bundle");
            if (extra != null) {
                ripId = extra.getString("rip");
                ripPosition = extra.getString("rip_position");
                ripValue = extra.getString("rip_value");
                fromPage = extra.getString("fromPage");
                fromObject = extra.getString("fromObj");
                adType = extra.getString("ad_type");
                categoryValue = extra.getString("category_value");
                isAdvertiser = extra.getBoolean("is_advertiser", false);
                adTracker = (AbTest)extra.getSerializable("abtest");
                resId2 = extra.getString("res_id");
                selectedSpId = extra.getString("clickSpId");
                skuDetailIds = extra.getStringArrayList("matchedTips");
            }

        }
        // Events are handled on the main thread. Under RxJava's rules, an exception thrown from
        // onEvent goes to printStackTrace and ends this subscription. disposables2 holds the
        // Disposable for later disposal.
        io.reactivex.rxjava3.disposables.Disposable disposable =
                EventBus.getInstance().toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onEvent, Throwable::printStackTrace);
        disposables2.add(disposable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal_collection;
    }

    /**
     * Returns 0 rather than a view id.
     */
    @Override
    protected int getHeightViewId() {
        return 0;
    }
}
