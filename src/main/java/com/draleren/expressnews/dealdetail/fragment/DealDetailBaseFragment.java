/*
 * Builds the lower part of a deal detail page as a stack of vlayout sub-adapters on top of the
 * inherited comment list. The stack holds product (sp) grids, vote and award groups, a
 * recommendation list, ranking, WeChat and vote-page modules, a spacer, a guess-you-like feed with
 * a native ad, and a loading footer. Subclasses call the init* methods, which append adapters to
 * adapterList in display order; setDeal stores the deal and hands off to the subclass's
 * refreshDealViews, and the bind* methods fill and reveal modules from deal2. Each section's
 * layout helper records its absolute list range in setRange, and those ranges drive the tab bar,
 * section jumps, lazy loading of the guess feed and impression logging. Buy, share and favorite
 * actions are posted to the EventBus, and clicks and visits go to the analytics helpers.
 */
package com.draleren.expressnews.dealdetail.fragment;

import com.alibaba.android.vlayout.LayoutHelper;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSp;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpVoteResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContent;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.FooterLoadingSubAdapter;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.LogUtils;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.WeChatUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dealdetail.SPVoteDialogActivity;
import com.draleren.expressnews.dealdetail.VoteLayoutView;
import com.draleren.expressnews.dealdetail.adapter.CollectionTitleAdapter;
import com.draleren.expressnews.dealdetail.adapter.RelativeDealsAdapter;
import com.draleren.expressnews.dealdetail.adapter.SPFanRecommendItemAdapter;
import com.draleren.expressnews.dealdetail.adapter.SingleProductAdapter;
import com.draleren.expressnews.dealdetail.adapter.SingleProductAwardAdapter;
import com.draleren.expressnews.dealdetail.adapter.SingleProductVoteAdapter;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.rank.RankHomeActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.AdLoadHelperKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mb.library.ui.widget.BottomToolbar;

import app.disclosure.DisclosureInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.deeplink.DeepLinkRouter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;

import bus.EventBus;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import config.AppConfig;
import config.AppFlags;

import deal.DealRepository;

import analytics.AnalyticsLogger;

import navigation.DealNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import footer.FooterData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.discover.SpItem;

import comment.CommentAdapterHelper;
import sb.DealSpItemClickListener;
import sb.SpHeaderHelper;
import sb.VoteHeaderHelper;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.mb.library.ui.slideback.SlideBackTouchListener;

import dealevent.BuyClickEvent;
import tb.ClearSkuEvent;
import dealevent.FavoriteClickEvent;
import expose.ExposeEvent;
import dealevent.SharePlatformEvent;
import dealevent.OpenBuyUrlEvent;

import display.DensityUtils;


import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Typed on DealInfo3 so the inherited comment machinery works with deals. Subclasses supply
 * updateVoteViews, refreshDealViews and openSpVoteDialogFromLogin. They must also bind
 * floatBarView, tabIndicator and spJumpView before the tab, scroll and jump paths that dereference
 * them run.
 */
public abstract class DealDetailBaseFragment extends DetailCommentFragment<DealInfo3> {
    protected SmartRefreshLayout refreshLayout2;
    protected BottomToolbar bottomToolbar;
    protected MagicIndicator tabIndicator;
    protected View floatBarView;

    protected DelegateAdapter delegateAdapter;

    /**
     * Holds the guess-feed request and the EventBus subscription. onDestroyView clears it so
     * results stop reaching a destroyed view.
     */
    protected CompositeDisposable disposables2 = new CompositeDisposable();

    /**
     * Sent as res_id in both visit reports; the inherited resId fills the id and dealId fields
     * instead.
     */
    protected String resId2;
    /**
     * Replaced by each successful guess-feed response. It is given to the guess adapter and put in
     * the extra map of every guess impression record.
     */
    protected AbTest abTest;
    /**
     * Passed with both the view and the read visit reports.
     */
    protected AbTest adTracker;

    /**
     * Also handed to spProductAdapter. The related-product button can only become visible while
     * this list is non-empty, and a ClearSkuEvent empties it.
     */
    protected ArrayList<String> skuIds;

    /**
     * Given to the award adapter as its slide-back listener when award groups are bound.
     */
    protected SlideBackTouchListener awardSelector;
    /**
     * Pixel height read in onCreate. It is added to the float bar's height so that a tab's first
     * row lands just below both bars.
     */
    protected int titleBarHeight;
    private Button relatedSkuButton;

    /**
     * Shared by the award and vote adapters so that they can reuse each other's row views.
     */
    protected RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Sub-adapters in list order, as appended by the init and bind methods. onRelatedSkuClick
     * walks delegateAdapter's layout helpers by the same index, so the two must stay in step.
     */
    protected LinkedList<DelegateAdapter.Adapter> adapterList = new LinkedList<>();
    /**
     * Replaced wholesale by each successful response. Indexes into it are list positions minus
     * (guessSectionStart + 1).
     */
    protected ArrayList<LocalContent> guessYouLikeList = new ArrayList<>();

    /**
     * Set when a guess request starts. While it is true, the lazy-load check in onScrolled will
     * not start another request.
     */
    protected boolean isLoadingMore = false;

    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;

    /**
     * Current deal, set by setDeal. Most bind and click paths return early, or show a toast, while
     * it is null.
     */
    protected DealInfo3 deal2;
    protected SpHeaderHelper dealInfoModule;
    /**
     * Vote items from the last vote response, keyed by item id. bindSpVoteData rebuilds it and
     * hands it to the vote adapter, and openSpVoteDialog sends it to the dialog.
     */
    protected HashMap<String, SpVoteResponse.SpGroup.SpItem> spVoteMap = new HashMap<>();
    /**
     * Null until bindSpVoteData runs. While it is null, openSpVoteDialog refuses every vote status
     * except 3.
     */
    protected ArrayList<DealSp> spGroupList;
    protected boolean isAdvertiserFlag = false;
    protected String fromPage;
    protected String fromObject;
    protected String ripId;
    protected String ripPosition;
    protected String categoryValue;
    protected String adType;
    protected String ripValue;
    /**
     * Millisecond timestamps stamped in onResume and onPause. reportPauseAnalytics sends them in
     * seconds.
     */
    protected long pageStartTime;
    protected long pageEndTime;
    /**
     * Reset on every resume and set by buy actions, so the pause report tells whether this visit
     * had a buy click.
     */
    protected boolean hasClicked;
    protected boolean hasSwiped;
    protected String selectedSpId;
    protected ArrayList<String> skuDetailIds;

    protected AnalyticsLogger analyticsTracker;

    /**
     * One entry of the product-group tab bar. Its startPosition is relative to the section chosen
     * by updateSectionRange, so the list position is startPosition + currentSpStart.
     */
    public static class DealGroupTab {
        public String title;
        /**
         * Stays -1 until a bind method assigns it.
         */
        public int startPosition = -1;

        public DealGroupTab(String title) {
            this.title = title;
        }
    }

    /**
     * Rebuilt by each bind*Groups method. The navigator reads its count and titles live, and
     * onScrolled uses it to sync the float bar.
     */
    protected ArrayList<DealGroupTab> spGroupTabs = new ArrayList<>();


    /**
     * Absolute adapter positions of each section, written by that section's layout helper in
     * setRange. They stay -1 until vlayout lays the section out.
     */
    protected int productSectionStart = -1;
    protected int productSectionEnd = -1;

    protected int voteSectionStart = -1;
    protected int voteSectionEnd = -1;

    protected int awardSectionStart = -1;
    protected int awardSectionEnd = -1;

    protected int recommendSectionStart = -1;
    protected int recommendSectionEnd = -1;

    /**
     * The lazy guess load fires only when loadMoreThreshold is at least 1 and the last visible
     * position reaches loadMoreOffset. At -1 the trigger is off.
     */
    protected int loadMoreThreshold = -1;
    protected int loadMoreOffset = -1;
    /** Start of the sticky section, from the list's range callbacks. */
    protected int stickyOffset = -1;
    /** The "jump to the product" hint (R.id.txt_scan_message_sp), bound by the subclass. */
    protected View spJumpView;
    /** The floating product-group tab bar, bound by the subclass. */
    protected View sliceTabBar;
    /** The page's title bar, when the subclass has one. */
    protected com.mb.library.ui.widget.TopTitleView titleView;
    /** Opened from an advertiser's placement (extra "is_advertiser"). */
    protected boolean isAdvertiser;

    /**
     * Range of the guess section, which starts with one row before the first guess item, so guess
     * item 0 sits at guessSectionStart + 1.
     */
    protected int guessSectionStart = -1;
    protected int guessSectionEnd = -1;

    /**
     * Range picked by updateSectionRange. The initializers copy -1, because the section fields are
     * still -1 when these fields are set.
     */
    protected int currentSpStart = productSectionStart;
    protected int currentSpEnd = productSectionEnd;

    /**
     * Last seen edge indexes, kept separately for each scroll direction and shared by the product
     * and guess sections in onScrolled. A value triggers logging only when it changes.
     */
    private int lastSpEndIndex = -1;
    private int lastEndIndex;
    private int lastSpStartIndex = -1;
    private int lastStartIndex;
    private int sectionOffset = 0;
    /**
     * Records ready to send. When scrolling stops they are flushed as one ExposeEvent and the list
     * is emptied.
     */
    private final List<BaseFeedItem> pendingLogs = new ArrayList<>();
    /**
     * Items that became fully visible while scrolling, keyed by id and holding the time they
     * appeared. They move to pendingLogs only after staying on screen for at least 1000 ms.
     */
    private final HashMap<String, BaseFeedItem> pendingImpressions = new HashMap<>();
    /**
     * Ids already queued during the current stay on screen. An id leaves this list when its item
     * scrolls off, so the item can be logged again when it returns.
     */
    private final List<String> loggedIds = new ArrayList<>();
    protected SingleViewSubAdapter spRecommendAdapter;
    protected SPFanRecommendItemAdapter spFanRecommendAdapter;
    protected SingleProductAwardAdapter awardAdapter;
    protected VoteHeaderHelper awardHeaderView;
    protected SingleViewSubAdapter awardModuleAdapter;
    protected CollectionTitleAdapter collectionTitleAdapter;
    protected SingleViewSubAdapter spGapAdapter;
    protected SingleProductAdapter spProductAdapter;
    protected SingleProductVoteAdapter voteAdapter;
    protected List<SingleViewSubAdapter> sliceAdapters = new ArrayList<>();
    protected FooterLoadingSubAdapter footerLoadingAdapter;
    /**
     * Written by setPageSource. It is declared volatile so that a write is seen by reads on other
     * threads.
     */
    protected volatile String pageSource;
    protected RelativeDealsAdapter relativeDealsAdapter;
    protected SingleViewSubAdapter wechatModuleAdapter;
    protected View wechatView;/*wechat号view*/
    protected TextView wechatIdText;
    protected Button copyWechatButton;
    protected View rankingView;/*ranking*/
    protected TextView rankingText;
    protected View rankingTopLine;
    protected Button rankingButton;
    protected SingleViewSubAdapter rankingModuleAdapter;
    protected SingleViewSubAdapter voteModuleAdapter;
    protected VoteLayoutView voteLayout;

    /**
     * Requests related deals for deal2's id and categories. The map step sits before observeOn, so
     * parseGuessData runs before the hop to the main thread, and both callbacks run on the main
     * thread. It needs a context and deal2, and it sets isLoadingMore first so that onScrolled
     * does not start a second request. The footer's load-more listener also calls it.
     */
    private void loadGuessYouLike() {
        if (getContext() == null || deal2 == null) return;
        isLoadingMore = true;
        Disposable disposable = DealRepository.getInstance(getContext())
                .getRelatedDeals(deal2.dealId, deal2.cateIds, "deal-detail-guess-you-like")
                .map(DealDetailBaseFragment::parseGuessData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGuessSuccess, this::onGuessError);
        disposables2.add(disposable);
    }

    /**
     * Picks the section that tab positions are relative to. A deal with voteType "sp" and a vote
     * uses the award range when the vote status is 3 and the vote range otherwise; attribute 1
     * uses the recommend range; anything else uses the product grid. Example: status 3 with an
     * award range of 20 to 30 gives currentSpStart 20. deal2 must be non-null. It is called before
     * every tab scroll and float-bar update, because ranges change as modules show or hide.
     */
    private void updateSectionRange() {
        if ("sp".equals(deal2.voteType) && deal2.spVote != null) {
            if (3 == deal2.spVote.getStatus()) {
                currentSpStart = awardSectionStart;
                currentSpEnd = awardSectionEnd;
            } else {
                currentSpStart = voteSectionStart;
                currentSpEnd = voteSectionEnd;
            }
        } else if (1 == deal2.attribute) {
            currentSpStart = recommendSectionStart;
            currentSpEnd = recommendSectionEnd;
        } else {
            currentSpStart = productSectionStart;
            currentSpEnd = productSectionEnd;
        }
    }


    /**
     * Builds one product impression record for the sp_area of deal_detail. The index serves as
     * both the numeric and the text position, the deal id goes in extra, and the creation time is
     * now, which removeSpImpression compares with the 1000 ms threshold.
     */
    private BaseFeedItem createSpLogItem(int index, SpItem item) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("position_type", "v");
        extra.put("dealId", deal2.dealId);
        BaseFeedItem logItem = new BaseFeedItem(item.spId, "sp", "", "", "", index, String.valueOf(index), false, "deal_detail", "", "", "sp_area");
        logItem.setCreateTime(System.currentTimeMillis());
        logItem.setExtra(extra);
        return logItem;
    }

    /**
     * Hides the footer, then gives the guess adapter the new list, the deal id and the A/B data.
     * The list field is replaced, so later impression indexes refer to this response.
     */
    private void onGuessYouLikeLoaded(ApiResponse<ArrayList<LocalContent>> response) {
        setFooterMode(6);//加载成功，隐藏loading框
        abTest = response.getAbtest();
        guessYouLikeList = response.getData();
        relativeDealsAdapter.setDealId(deal2.dealId);
        relativeDealsAdapter.setContentList(guessYouLikeList);
        relativeDealsAdapter.setAbTest(abTest);
    }

    /**
     * Mode 5 shows the retry footer; its load-more listener reruns loadGuessYouLike.
     */
    private void showGuessLoadFailed() {
        setFooterMode(5);//加载失败，显示点击重试
    }

    /**
     * Lists are handed to the dialog through DataHolder under fixed keys; the "mapSpVoteSps" extra
     * carries the key name. Status 3 sends deal2.spGroups with rankingNum. Other statuses need
     * bindSpVoteData to have built spGroupList first. deal2.spVote must be non-null.
     */
    private void openSpVoteDialog(int position) {
        Intent spAwardListDialogIntent = new Intent(getActivity(), SPVoteDialogActivity.class);
        if (3 == (deal2.spVote.getStatus())) {
            DataHolder.getInstance().put("spGroups", deal2.spGroups);
            spAwardListDialogIntent.putExtra("rankingNum", deal2.spVote.getRankingNum());
        } else {
            if (spGroupList == null) {
                ToastUtils.showToast("数据未完成初始化");
                return;
            }
            DataHolder.getInstance().put("spGroups", spGroupList);
            DataHolder.getInstance().put("mapSpVoteSps", spVoteMap);
            spAwardListDialogIntent.putExtra("mapSpVoteSps", "mapSpVoteSps");
        }
        // The tapped group index is passed so the dialog opens on that group.
        spAwardListDialogIntent.putExtra("mEventId", eventId);
        spAwardListDialogIntent.putExtra("currListViewsIndex", position);
        spAwardListDialogIntent.putExtra("voteStatus", (deal2.spVote.getStatus()));
        spAwardListDialogIntent.putExtra("selectNum", deal2.spVote.getSelectNum());
        spAwardListDialogIntent.putExtra("coupon", deal2.coupon);
        spAwardListDialogIntent.putExtra("dealId", deal2.dealId);
        startActivity(spAwardListDialogIntent);
    }

    /**
     * Inflates the WeChat and ranking views without a parent; they are placed only when
     * bindWechatModule or bindRankingModule wraps them in a sub-adapter. For each of these
     * modules, the row and its button lead to the same action. The related-product button is
     * optional in the root layout. It is shown only when skuIds exist and the comment toolbar is
     * visible, it is hidden when there are no skuIds, and otherwise it keeps its layout state. The
     * scroll listener is installed last.
     */
    @Override
    protected void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        wechatView = inflater.inflate(R.layout.wechat_module_in_deal_detail, null);
        wechatIdText = wechatView.findViewById(R.id.wechat_id);
        copyWechatButton = wechatView.findViewById(R.id.btn_copy);

        wechatView.setOnClickListener(this::onCopyWechatClick);
        copyWechatButton.setOnClickListener(this::onCopyWechatButtonClick);
        rankingView = inflater.inflate(R.layout.layout_deal_detail_ranking_module, null);
        rankingText = rankingView.findViewById(R.id.txt_deal_ranking);
        rankingButton = rankingView.findViewById(R.id.btn_ranking);
        rankingTopLine = rankingView.findViewById(R.id.view_line_top);

        rankingButton.setOnClickListener(this::onRankingButtonClick);
        rankingView.setOnClickListener(this::onRankingViewClick);
        relatedSkuButton = rootView.findViewById(R.id.btn_deal_related_sku);

        if (relatedSkuButton != null) {
            TextPaint tp = relatedSkuButton.getPaint();
            tp.setFakeBoldText(true);
            if (skuIds != null && skuIds.size() > 0) {
                if (commentToolbar != null && commentToolbar.getVisibility() == View.VISIBLE) {
                    relatedSkuButton.setVisibility(View.VISIBLE);
                }
            } else {
                relatedSkuButton.setVisibility(View.GONE);
            }
            relatedSkuButton.setOnClickListener(this::onRelatedSkuClick);
        }
        initScrollListener();
    }

    /**
     * 初始化福利（获奖）sp列表模块
     */
    protected void initAwardModule() {
        // Overriding setRange captures where vlayout places this section, so group indexes can be
        // turned into list positions for tabs and scrolling.
        LinearLayoutHelper style = new LinearLayoutHelper() {
            @Override
            public void setRange(int start, int end) {
                super.setRange(start, end);
                awardSectionStart = start;
                awardSectionEnd = end;
            }
        };
        // Hidden until bindAwardGroups has data and a vote status other than 0.
        awardAdapter = new SingleProductAwardAdapter(getActivity(), style, recycledViewPool);
        awardAdapter.hide();
        adapterList.add(awardAdapter);
    }

    /**
     * 列表数据
     */
    protected void initSpProductModule() {
        if (getContext() == null) {
            return;
        }
        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.pad10);
        // Two-column grid whose range becomes productSectionStart and productSectionEnd. That
        // range is the base for scrollToSection, the related-product jump, the float bar in the
        // product case and product impressions.
        GridLayoutHelper style2 = new GridLayoutHelper(2) {
            @Override
            public void setRange(int start, int end) {
                super.setRange(start, end);
                productSectionStart = start;
                productSectionEnd = end;
            }
        };
        // Collection deals (collectionId above 0) get a title row before the grid, and all others
        // get a gap row. Only one of collectionTitleAdapter and spGapAdapter is created, so later
        // code null-checks both.
        if (deal2 != null && deal2.collectionId > 0) {
            LinearLayoutHelper style = new LinearLayoutHelper();
            collectionTitleAdapter = new CollectionTitleAdapter(getContext(), style);
            collectionTitleAdapter.setTitle("精选好货");
            collectionTitleAdapter.hide();
            adapterList.add(collectionTitleAdapter);
        } else {
            View gapView = LayoutInflater.from(getActivity()).inflate(R.layout.detail_sp_gap_layout, recyclerView, false);
            LinearLayoutHelper gapStyle = new LinearLayoutHelper();
            spGapAdapter = new SingleViewSubAdapter(getActivity(), gapStyle, 120);
            spGapAdapter.setContentView(gapView);
            spGapAdapter.hide();
            adapterList.add(this.spGapAdapter);
        }
        style2.setAutoExpand(false);
        style2.setHGap(leftMargin);
        style2.setBgColor(getResources().getColor(R.color.white));
        spProductAdapter = new SingleProductAdapter(getContext(), style2, skuIds);
        // A grid tap logs a 1-based position click and then runs the shared buy flow.
        spProductAdapter.setOnDealSPItemClickListener(new DealSpItemClickListener() {
            @Override
            public void onSpClick(int index, SpItem item, String itemOption) {
                trackSpExposure(item.spId, index);//上报点击次数
                onSpItemBuy(item);
            }

            @Override
            public void onUserClick(int index, String userId) {

            }
        });
        spProductAdapter.hide();
        if (spGapAdapter != null) {
            spGapAdapter.hide();
        }
        adapterList.add(spProductAdapter);
    }

    /**
     * Shared buy flow for all sp lists. It always reports a deal_click with the item id under the
     * given section.
     */
    protected void onSpItemBuy(SpItem item) {
        /**
         * 上报点击事件
         */
        trackDealClick(item.id, "sp_section");
        // When the router handles the url inside the app, the click is not recorded and no
        // OpenBuyUrlEvent is posted. The deal_click above has already been sent.
        if (DeepLinkRouter.routeUrlWithoutOpts(item.convertedProductUrl, getActivity())) {//链接已在应用内处理，直接返回
            return;
        }
        hasClicked = true;
        // Records the buy, then posts an OpenBuyUrlEvent with the product url and the item's
        // external-open flag, app url and scheme.
        DealNavigator.recordBuy(getActivity(), item.id, "deal", item.titleCn);
        EventBus.getInstance().post(new OpenBuyUrlEvent(eventId, item.openInExternal, item.convertedProductUrl, item.openInExternalAppUrl, item.openInExternalAppScheme));
    }

    /**
     * 初始化投票模块
     */
    protected void initVoteModule() {
        // Applies the 15-unit pad as left and right margins. The range becomes the vote section,
        // which tabs use when an "sp" vote is not in status 3.
        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.pad15);
        MarginLayoutHelper style2 = new LinearLayoutHelper() {
            @Override
            public void setRange(int start, int end) {
                super.setRange(start, end);
                voteSectionStart = start;
                voteSectionEnd = end;
            }
        };
        style2.setMargin(leftMargin, 0, leftMargin, 0);
        voteAdapter = new SingleProductVoteAdapter(getActivity(), style2, recycledViewPool);
        voteAdapter.hide();
        adapterList.add(voteAdapter);
    }

    /**
     * 初始化投票头部模块
     */
    protected void initAwardHeader() {
        // Header used by both the award and the vote flows. A tap on it opens the login-or-vote
        // prompt.
        awardHeaderView = new VoteHeaderHelper(getActivity(), recyclerView);
        LinearLayoutHelper style = new LinearLayoutHelper();
        awardModuleAdapter = new SingleViewSubAdapter(getActivity(), style, 114);
        awardModuleAdapter.setContentView(awardHeaderView.getView());
        awardModuleAdapter.hide();
        awardHeaderView.setOnViewClickListener(this::showVoteLoginDialog);
        adapterList.add(awardModuleAdapter);
    }

    /**
     * 初始化猜你喜欢列表及广告
     */
    protected void initRelativeDeals() {
        // Runs only once: it returns if the guess adapter already exists. It appends the spacer,
        // the guess list and the footer in that order, so the guess section sits right after the
        // spacer and before the footer.
        if (relativeDealsAdapter != null || getContext() == null) {
            return;
        }
        initSpacerView();
        BaseLayoutHelper style2 = new LinearLayoutHelper() {
            @Override
            public void setRange(int start, int end) {
                super.setRange(start, end);
                guessSectionStart = start;
                guessSectionEnd = end;
            }
        };
        style2.setBgColor(getResources().getColor(R.color.white));

        relativeDealsAdapter = new RelativeDealsAdapter(getContext(), style2);
        relativeDealsAdapter.setVisible(false, false);
        // The native ad is requested unless it is disabled in settings. onAdLoaded hands it to the
        // adapter when it arrives.
        if (!AppSettings.isGuessYouLikeGoogleAdDisabled()) {
            loadAd("ca-app-pub-0000000000000000/0000000000");
        }
        adapterList.add(relativeDealsAdapter);
        initFooter();
    }

    /**
     * 绑定投票网络请求数据及是否关注
     */
    protected void bindSpVoteData(SpVoteResponse response) {
        if (response == null) {
            return;
        }
        // The header shows only while the award list is hidden, and the other way round.
        // awardHeaderView and awardAdapter must exist whenever awardModuleAdapter does.
        if (awardModuleAdapter != null) {
            awardHeaderView.bindVote(eventId, deal2.spVote);
            awardHeaderView.setFollowed(response.isFollow());
            awardModuleAdapter.setVisible(!awardAdapter.isVisible(), true);//当awardAdapter显示时隐藏header,反之显示header
        }
        // Created whatever voteAdapter is, and deal2.spGroups must be non-null. It is filled only
        // in the vote branch below.
        spGroupList = new ArrayList<>(deal2.spGroups.size());

        if (voteAdapter != null) {
            spVoteMap.clear();
            List<String> ids = new ArrayList<>();

            // Collects the ids of groups the user has voted in and indexes every returned item by
            // its id.
            if (response.getSpGroups() != null) {
                List<SpVoteResponse.SpGroup> spVoteGroup = response.getSpGroups();
                if (spVoteGroup != null && spVoteGroup.size() > 0) {
                    for (SpVoteResponse.SpGroup group : spVoteGroup) {//获取投票分组id列表、分组下的商品列表
                        ids.add(group.getId());
                        List<SpVoteResponse.SpGroup.SpItem> items = group.getSps();
                        for (SpVoteResponse.SpGroup.SpItem spItem : items) {
                            spVoteMap.put(spItem.getId(), spItem);
                        }
                    }
                }
            }
            //此处判断sp数据和投票数据
            for (DealSp dealSp : deal2.spGroups) {
                if (ids.contains(dealSp.id)) {//如果分组在列表中，就需要克隆出新的对象修改是否投完票的返回值
                    dealSp = dealSp.clone();
                    dealSp.isVote = true;
                }
                spGroupList.add(dealSp);
            }
            voteAdapter.setVoteStatus(deal2.spVote.getStatus());
            voteAdapter.setVoteMap(spVoteMap);
            voteAdapter.setData(spGroupList);

        }
    }

    /**
     * 推荐sp列表
     */
    protected void initRecommendModule() {
        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.pad15);
        // Recommend list with 15-unit side margins. Its range becomes the recommend section, which
        // tabs use for deals with attribute 1.
        MarginLayoutHelper style2 = new LinearLayoutHelper() {
            @Override
            public void setRange(int start, int end) {
                super.setRange(start, end);
                recommendSectionStart = start;
                recommendSectionEnd = end;
            }
        };
        style2.setMargin(leftMargin, 0, leftMargin, 0);
        spFanRecommendAdapter = new SPFanRecommendItemAdapter(getActivity(), style2);
        spFanRecommendAdapter.hide();
        adapterList.add(spFanRecommendAdapter);
    }

    /**
     * 初始化推荐sp头部模块
     */
    protected void initInfoModule() {
        // Header above the recommend list. bindSpGroups sets its item count and shows it.
        dealInfoModule = new SpHeaderHelper(getActivity(), recyclerView);
        LinearLayoutHelper style = new LinearLayoutHelper();
        spRecommendAdapter = new SingleViewSubAdapter(getActivity(), style, 117);
        spRecommendAdapter.setContentView(dealInfoModule.getView());
        spRecommendAdapter.hide();
        adapterList.add(spRecommendAdapter);
    }

    /**
     * Sp样式及逻辑
     **/
    protected void bindSpGroups() {
        if (deal2 == null || deal2.spGroups == null || deal2.spGroups.size() <= 0) {
            return;
        }
        spGroupTabs.clear();
        // currentSpCount is declared outside the loop, so it adds up across groups. It ends as the
        // total item count given to the header, and once any earlier group added an item, every
        // later group gets a tab even if it added none.
        int currentSpCount = 0;
        ArrayList<SpItem> spList = new ArrayList<>();
        spGroupTabs.clear();
        int groupCount = deal2.spGroups.size();
        for (DealSp dealSp : deal2.spGroups) {
            if (dealSp == null || dealSp.sps == null) {
                continue;
            }
            // The start position is taken before the title row, so a tab jumps to its group's
            // title. Example: two groups with 2 and 3 items give [title, a, b, title, c, d, e],
            // with tabs at 0 and 3.
            int startPosition = spList.size();
            if (groupCount > 1) {//如果组数大于1组才显示“分组前缀”
                SpItem titleItem = new SpItem();
                titleItem.id = "-1";
                titleItem.titleCn = dealSp.name;
                titleItem.viewNum = dealSp.sps.size();
                spList.add(titleItem);//分组前缀当成一个spItem对象
            }
            for (SpItem item : dealSp.sps) {
                if (item != null) {
                    spList.add(item);
                    currentSpCount += 1;
                }
            }
            if (currentSpCount > 0) {
                DealGroupTab groupTab = new DealGroupTab(dealSp.name);
                groupTab.startPosition = startPosition;
                spGroupTabs.add(groupTab);
            }
        }
        //设置tabs数据
        if (spGroupTabs.size() > 0) {
            setupSpTabs();
        }
        if (spRecommendAdapter != null) {
            dealInfoModule.setSpCount(currentSpCount);
            spRecommendAdapter.setVisible(true, true);
        }
        //绑定推荐SP数据
        if (spFanRecommendAdapter != null) {
            // itemOption "sp" marks a tap in the product list and any other value a tap in a
            // comment. This picks the page type that is reported before the buy flow runs.
            spFanRecommendAdapter.setOnDealSPItemClickListener(new DealSpItemClickListener() {
                @Override
                public void onSpClick(int index, SpItem item, String itemOption) {
                    //上报点击事件
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "sp";
                    event.channel = "dm";
                    event.itemKey = item.id + "-" + item.getDisplayTitle();
                    event.storeName = item.storeName;
                    if (item.getGoogleAnalyticsInfo() != null) {
                        event.gaCategory = item.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                    String pageType = "sp".equals(itemOption) ? "click-dm-ugcspdealdetail-splistsp"
                            : "click-dm-ugcspdealdetail-commentsp";
                    reportAnalytics("dm-sp-buy", pageType, "ugcspdealdetail", event);
                    //执行购买操作
                    onSpItemBuy(item);
                }

                @Override
                public void onUserClick(int index, String userId) {
                    trackSpEvent("dm-sp-click", "click-dm-ugcspdealdetail-splist-user", "ugcspdealdetail");//上报点击事件
                    if (!TextUtils.isEmpty(userId)) {/*跳转用户主页*/
                        DeepLinkRouter.openUserProfileById(getActivity(), userId);
                    }
                }
            });
            spFanRecommendAdapter.setData(spList);
            spFanRecommendAdapter.setVisible(true, true);
        }
    }

    @Override
    public void onItemClick(int position, CommentNode item) {
        super.onItemClick(position, item);
        // Comment nodes of type 6 send an extra UI event on top of the inherited click handling.
        if (item.getType() == 6) {
            AnalyticsTracker.trackEvent("UIAction", "DealDetails-MoreCommentCell");
        }
    }

    /**
     * SP售卖
     **/
    protected void bindAwardGroups() {
        if (deal2 == null || deal2.spGroups == null || deal2.spGroups.size() <= 0) {
            return;
        }
        // Award tabs use the group index i as startPosition. deal2.spVote must be non-null,
        // because it is read before any check.
        spGroupTabs.clear();
        int rankingNum = deal2.spVote.getRankingNum();
        for (int i = 0; i < deal2.spGroups.size(); i++) {
            DealSp dealSp = deal2.spGroups.get(i);
            if (dealSp == null) {
                continue;
            }
            DealGroupTab groupTab = new DealGroupTab(dealSp.name);
            groupTab.startPosition = i;
            spGroupTabs.add(groupTab);
            // Trims the group in place inside deal2.spGroups. With rankingNum 3, a five-item group
            // keeps its first three; rankingNum 0 empties it; a negative value keeps everything.
            // openSpVoteDialog sends these trimmed lists for status 3.
            if (dealSp.sps != null && rankingNum >= 0 && dealSp.sps.size() > rankingNum) {
                dealSp.sps = new ArrayList<>(dealSp.sps.subList(0, rankingNum));//只保留前rankingNum个
            }
        }
        //设置tabs数据
        if (spGroupTabs.size() > 0) {
            setupSpTabs();
        }
        // A vote status of 0 leaves both the header and the award list hidden.
        if (awardModuleAdapter != null && deal2.spVote.getStatus() != 0) {
            awardHeaderView.bindVote(eventId, deal2.spVote);//设置文案
            awardModuleAdapter.setVisible(true, true);//显示
        }
        if (awardAdapter != null) {
            if (deal2.spVote.getStatus() != 0) {
                awardAdapter.setOnItemClickListener(this::onAwardTitleClick);
                awardAdapter.setSlideBackListener(awardSelector);
                // Buy reports a dm-sp-buy event and runs the shared buy flow. Detail opens the
                // item's own deal page with its 1-based group index.
                awardAdapter.setOnAwardItemChoiceListener(new CommentAdapterHelper() {
                    @Override
                    public void onBuyClick(int groupIndex, SpItem item) {
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.category = "sp";
                        event.channel = "dm";
                        event.itemKey = item.id + "-" + item.getDisplayTitle();
                        event.storeName = item.storeName;
                        if (item.getGoogleAnalyticsInfo() != null) {
                            event.gaCategory = item.getGoogleAnalyticsInfo().getCategoryPath();
                        }
                        reportAnalytics("dm-sp-buy", "buy-dm-awarddealdetail-buybutton", "dealdetail", event);
                        onSpItemBuy(item);
                    }

                    @Override
                    public void onDetailClick(int groupIndex, SpItem item) {
                        onAwardSpClick(item, groupIndex);
                    }
                });
                awardAdapter.setData(deal2.spGroups);
                awardAdapter.setVisible(true, true);
            }
        }
    }

    /**
     * Builds the navigator once and attaches it to tabIndicator; later calls only notify it. The
     * adapter reads spGroupTabs live, so callers fill spGroupTabs before calling.
     */
    protected void setupSpTabs() {
        if (commonNavigator == null) {
            commonNavigator = new CommonNavigator(getContext());
            navigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return spGroupTabs != null ? spGroupTabs.size() : 0;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(1);
                    indicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_height));
                    indicator.setColors(getResources().getColor(R.color.dm_main));
                    indicator.setRoundRadius(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_radius));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                        @Override
                        public void onDeselected(int index, int totalCount) {
                            super.onDeselected(index, totalCount);
                            Paint paint = getPaint();
                            if (paint != null) {
                                paint.setFakeBoldText(false);
                            }
                            // Runs each time this title loses the selection, including selection
                            // changes made by the float-bar sync in onScrolled, so "sp" deals
                            // report the floatbar click on those as well.
                            if ("sp".equals(deal2.voteType)) {
                                trackDmSpClick("click-dm-awarddealdetail-floatbar");//上报点击行为
                            }
                        }

                        @Override
                        public void onSelected(int index, int totalCount) {
                            super.onSelected(index, totalCount);
                            Paint paint = getPaint();
                            if (paint != null) {
                                paint.setFakeBoldText(true);
                            }
                        }
                    };
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_33));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                    simplePagerTitleView.setTextSize(14f);
                    // An index outside spGroupTabs gets an empty title with no click action.
                    if (index >= 0 && index < spGroupTabs.size()) {
                        simplePagerTitleView.setText(spGroupTabs.get(index).title);
                        simplePagerTitleView.setOnClickListener(view -> onTabClick(index, view));
                    } else {
                        simplePagerTitleView.setText("");
                        simplePagerTitleView.setOnClickListener(null);
                    }
                    simplePagerTitleView.setPadding(getResources().getDimensionPixelSize(R.dimen.dip15), 0, getResources().getDimensionPixelSize(R.dimen.dip15), 0);
                    return simplePagerTitleView;
                }

                // Moves the indicator first, then recomputes the section range and scrolls the
                // tab's start to sit under the title bar and the float bar, two pixels higher.
                // Example: startPosition 3, currentSpStart 20 and bars of 150 and 120 px give
                // position 23 at offset 268. It returns when the target is not above 0, as with
                // startPosition 0 before the section is laid out (0 + -1).
                private void onTabClick(int index, View view) {
                    tabIndicator.onPageSelected(index);
                    tabIndicator.onPageScrolled(index, 0, 0);

                    updateSectionRange();

                    DealGroupTab tab = spGroupTabs.get(index);
                    if (recyclerView.getLayoutManager() == null || tab == null || tab.startPosition + currentSpStart <= 0) {
                        return;
                    }

                    // The cast assumes the list uses a VirtualLayoutManager.
                    VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                    int offset = titleBarHeight + floatBarView.getHeight();
                    layoutManager.scrollToPositionWithOffset(tab.startPosition + currentSpStart, offset - 2);
                }
            };
            commonNavigator.setAdapter(navigatorAdapter);
            tabIndicator.setNavigator(commonNavigator);
        } else {
            navigatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called at the end of bindVoteGroups to refresh the vote counts.
     */
    protected abstract void updateVoteViews();

    /**
     * SP推荐
     **/
    protected void bindSpProducts() {
        // Flattens all groups into one list with no title rows, unlike bindSpGroups. Each tab's
        // startPosition is the index of its group's first item. Example: groups of 2 and 3 items
        // give tabs at 0 and 2. A group with no non-null items gets no tab.
        if (deal2 == null || deal2.spGroups == null || deal2.spGroups.size() <= 0) {
            return;
        }
        ArrayList<SpItem> spList = new ArrayList<>();
        spGroupTabs.clear();
        for (DealSp dealSp : deal2.spGroups) {
            if (dealSp == null || dealSp.sps == null) {
                continue;
            }
            int currentSpCount = 0;
            int startPosition = spList.size();
            for (SpItem item : dealSp.sps) {
                if (item != null) {
                    spList.add(item);
                    currentSpCount += 1;
                }
            }
            if (currentSpCount > 0) {
                DealGroupTab groupTab = new DealGroupTab(dealSp.name);
                groupTab.startPosition = startPosition;
                spGroupTabs.add(groupTab);
            }
        }
        if (spList.size() > 0) {
            if (collectionTitleAdapter != null) {
                collectionTitleAdapter.setHidden(true, true);
            }
            if (spGapAdapter != null) {
                spGapAdapter.setVisible(true, true);
            }
            if (spProductAdapter != null) {
                spProductAdapter.show();
                // The selected item id and skuDetailIds go to the adapter together with the list.
                spProductAdapter.bindSpList(spList, deal2, selectedSpId, skuDetailIds);
            }
        }
        if (spGroupTabs.size() > 0) {
            setupSpTabs();
        }
    }

    /**
     * Called from setDeal after deal2 is assigned; the flag is setDeal's openCommentScene.
     */
    protected abstract void refreshDealViews(boolean shouldShowGuess);

    /**
     * UGC SP 投票
     **/
    protected void bindVoteGroups() {
        if (deal2 == null || deal2.spGroups == null || deal2.spGroups.size() <= 0) {
            return;
        }
        // Tabs map to group index i in the vote section. deal2.spVote must be non-null. Status 0
        // keeps the header and the vote list hidden, but updateVoteViews still runs. The header is
        // bound as unfollowed here; bindSpVoteData sets the follow state from a vote response.
        spGroupTabs.clear();
        for (int i = 0; i < deal2.spGroups.size(); i++) {
            DealSp dealSp = deal2.spGroups.get(i);
            if (dealSp == null) {
                continue;
            }
            DealGroupTab groupTab = new DealGroupTab(dealSp.name);
            groupTab.startPosition = i;
            spGroupTabs.add(groupTab);
        }
        //设置tabs数据
        if (spGroupTabs.size() > 0) {
            setupSpTabs();
        }
        if (awardModuleAdapter != null && deal2.spVote.getStatus() != 0) {
            awardHeaderView.bindVote(eventId, deal2.spVote);//设置文案
            awardHeaderView.setFollowed(false);
            awardModuleAdapter.setVisible(true, true);//显示
        }
        if (voteAdapter != null && deal2.spVote.getStatus() != 0) {
            voteAdapter.setOnItemClickListener(this::onVoteGroupClick);
            voteAdapter.setVoteStatus(deal2.spVote.getStatus());//设置投票状态
            voteAdapter.setData(deal2.spGroups);
            voteAdapter.setVisible(true, true);
        }
        //更新票数显示
        updateVoteViews();
    }

    /**
     * 显示排行榜入口
     */
    protected void bindRankingModule() {
        // Created once, and appended to adapterList at that moment, so its place in the list
        // depends on when this method first runs compared with the other init calls. rankingView,
        // rankingText and rankingTopLine come from initLayout.
        if (rankingModuleAdapter == null) {
            rankingModuleAdapter = new SingleViewSubAdapter(getContext(), new SingleLayoutHelper(), 133);
            rankingModuleAdapter.setContentView(rankingView);
            rankingModuleAdapter.hide();
            adapterList.add(rankingModuleAdapter);
        }
        // Shown only for a positive click rank. Example: rank 5 gives a label ending in NO.5.
        boolean isShowRanking = deal2 != null && deal2.getClickRankPosition() > 0;
        if (isShowRanking) {
            String rankNumText = "本帖入选点击排行榜 NO." + deal2.getClickRankPosition();
            rankingText.setText(rankNumText);
            //如果显示加微信的内容了，就需要把分割线隐藏，否则需要显示
            if (deal2 != null && deal2.getWechatInfo() != null &&
                    !TextUtils.isEmpty(deal2.getWechatInfo().wechat) && wechatModuleAdapter != null) {
                rankingTopLine.setVisibility(View.GONE);
            } else {
                rankingTopLine.setVisibility(View.VISIBLE);
            }
        }
        rankingModuleAdapter.setVisible(isShowRanking, true);
    }

    /**
     * Shows the loading footer, then starts the request; it does nothing without a context.
     */
    protected void onGuessSectionVisible() {
        if (getContext() == null) return;
        setFooterMode(2);//加载中
        loadGuessYouLike();
    }

    /**
     * 显示投票模块
     */
    protected void bindVoteModule() {
        if (getContext() == null) {
            return;
        }
        // The module adapter is created on the first call and appended to adapterList at that
        // point.
        if (voteModuleAdapter == null) {
            voteModuleAdapter = new SingleViewSubAdapter(getContext(), new SingleLayoutHelper(), 135);
            voteModuleAdapter.hide();
            adapterList.add(voteModuleAdapter);
        }
        if (voteModuleAdapter == null) {
            return;
        }
        boolean isShowVote = deal2 != null && deal2.vote != null;
        if (isShowVote) {
            // The vote page view is created once and reused; every call reloads the deal's vote
            // url.
            if (voteLayout == null) {
                voteLayout = new VoteLayoutView(getContext());
                voteLayout.setDivider(1, getContext().getResources().getColor(R.color.common_divider));
                voteModuleAdapter.setContentView(voteLayout);
            }
            voteLayout.loadUrl(deal2.vote.getUrl());
        }
        voteModuleAdapter.setVisible(isShowVote, true);
    }

    /**
     * 显示加小编微信模块
     */
    protected void bindWechatModule() {
        // Created on the first call and appended then. It is shown only when the deal has a
        // non-empty WeChat id, which also goes into the label. It uses wechatView and wechatIdText
        // from initLayout.
        if (wechatModuleAdapter == null) {
            wechatModuleAdapter = new SingleViewSubAdapter(getContext(), new SingleLayoutHelper(), 113);
            wechatModuleAdapter.setContentView(wechatView);
            wechatModuleAdapter.hide();
            adapterList.add(wechatModuleAdapter);
        }
        if (wechatModuleAdapter == null) {
            return;
        }
        boolean isShowWechat = deal2 != null && deal2.getWechatInfo() != null &&
                !TextUtils.isEmpty(deal2.getWechatInfo().wechat);
        if (isShowWechat) {
            String wechatIdStr = "加示例小编微信: " + deal2.getWechatInfo().wechat;
            wechatIdText.setText(wechatIdStr);
        }
        wechatModuleAdapter.setVisible(isShowWechat, true);
    }

    @Override
    protected boolean canSendComment() {
        // A missing deal and a deal with comments disabled or forbidden each get their own toast
        // and block sending.
        if (deal2 == null) {
            ToastUtils.showToast("数据初始化失败！");
            return false;
        }
        if (!canShowComments(deal2) || forbidComment) {
            ToastUtils.showToast("该折扣禁止评论！");
            return false;
        }
        return true;
    }

    /**
     * 底部栏点击事件
     **/
    protected void onBottomBarClick(int viewId) {
        if (deal2 == null) {
            ToastUtils.showToast("数据未初始化...");
            return;
        }
        // Builds one deal event per click. A view id that matches no branch returns after only
        // building it.
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "deal";
        event.dealId = deal2.dealId;
        event.channel = "dm";
        String pageName = AnalyticsParams.of("dealdetail");
        if (viewId == 1) {//分享
            AnalyticsTracker.trackEvent("dm-deal-click", "click-dm-dealdetail-share", pageName, event);
            EventBus.getInstance().post(new SharePlatformEvent(eventId, 0)); // 0: no platform chosen, the full share panel
        } else if (viewId == 16) {//评论
            AnalyticsTracker.trackEvent("dm-deal-click", "click-dm-dealdetail-comment", pageName, event);
            if (forbidComment) {
                ToastUtils.showToast("评论暂时关闭");
            } else {
                openCommentList();
            }
        } else if (viewId == 4096) {//收藏
            AnalyticsTracker.trackEvent("dm-deal-click", "click-dm-dealdetail-favorite", pageName, event);
            EventBus.getInstance().post(new FavoriteClickEvent(eventId, commentToolbar));
        } else if (viewId == 65536) {//购买
            boolean isDeal;
            // A disclosure counts as a deal only when disclosureState is "index" and cnState is
            // "published"; any other DealInfo3 counts as a deal. The flag picks only the analytics
            // event; the BuyClickEvent is posted in both cases.
            if (deal2 instanceof DisclosureInfo) {
                DisclosureInfo dealInfo = (DisclosureInfo) deal2;
                isDeal = TextUtils.equals(dealInfo.disclosureState, "index") && TextUtils.equals(dealInfo.cnState, "published");
            } else {
                isDeal = true;
            }
            if (isDeal) {
                if (AppConfig.isAnalyticsEnabled()) {
                    if (deal2 instanceof DealDetail2) {
                        event.storeName = ((DealDetail2) deal2).getStore();
                    } else if (deal2 instanceof DisclosureInfo && ((DisclosureInfo) deal2).getStore() != null) {
                        event.storeName = ((DisclosureInfo) deal2).getStore().getName();
                    }
                    event.editorId = deal2.getEditorId();
                    event.channelId = deal2.getChannelId();
                    String gaHr = DealInfo3.getGaDimensionCategoryId(deal2);
                    if (!TextUtils.isEmpty(gaHr)) {
                        event.gaCategory = "deal-" + gaHr;
                    }
                    AnalyticsTracker.trackEvent("dm-deal-buy", "buy-dm-dealdetail-buybutton", pageName, event);
                }
            } else {
                if (AppConfig.isAnalyticsEnabled()) {
                    event.category = "baoliao";
                    event.baoliaoId = String.format("baoliao-%s", deal2.dealId);
                    if (deal2 instanceof DisclosureInfo && ((DisclosureInfo) deal2).getStore() != null) {
                        event.storeName = ((DisclosureInfo) deal2).getStore().getName();
                    }
                    // A category path, when present, replaces the gaCategory built from the
                    // dimension id, because it is set later.
                    String gaHr = DealInfo3.getGaDimensionCategoryId(deal2);
                    if (!TextUtils.isEmpty(gaHr)) {
                        event.gaCategory = "baoliao-" + gaHr;
                    }
                    if (deal2.getGoogleAnalyticsInfo() != null) {
                        gaHr = deal2.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                    if (!TextUtils.isEmpty(gaHr)) {
                        event.gaCategory = "baoliao-" + gaHr;
                    }
                    AnalyticsTracker.trackEvent("dm-baoliao-buy", "buy-dm-baoliaodetail-buybutton", AnalyticsParams.of("baoliaodetail"), event);
                }
            }
            // Set even when analytics is disabled, so the pause report still records the buy
            // click.
            hasClicked = true;
            /**
             * 执行购买操作
             */
            EventBus.getInstance().post(new BuyClickEvent(eventId, 0, null));
        }
    }

    /**
     * Comments are hidden when the deal disables them, when comments are off app-wide, or while
     * data is loading. commentDisabled is a string parsed as a boolean, so only "true" in any
     * letter case disables them, and null counts as false.
     */
    @Override
    protected boolean canShowComments(DealInfo3 item) {
        return item != null && !Boolean.parseBoolean(item.commentDisabled) && !AppFlags.commentsDisabled && !isLoadingData;
    }

    /**
     * No preview limit: every comment is shown.
     */
    @Override
    protected int getPreviewCount(DealInfo3 item) {
        return Integer.MAX_VALUE;
    }

    /**
     * Listens to every EventBus object on the main thread, and onEventReceived acts only on
     * ClearSkuEvent. An error is printed and, as in RxJava, ends the subscription.
     */
    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        Disposable disposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventReceived, Throwable::printStackTrace);
        disposables2.add(disposable);
    }

    @Override
    protected boolean hasVisibleComments() {
        return canShowComments(deal2);
    }

    /**
     * deal must be non-null, because complainDisabled is read before any check. deal2 is assigned
     * before refreshDealViews so the subclass sees the new deal. The related-product button fades
     * in over 400 ms only when skuIds exist and the comment toolbar is visible.
     */
    public void setDeal(DealInfo3 deal, boolean openCommentScene) {
        if (this.refreshLayout2 != null) {
            refreshLayout2.finishRefresh();//结束下拉刷新
        }
        this.deal2 = deal;
        inputView.setFeedbackTabEnabled(!deal.complainDisabled);// 设置举报功能开关
        refreshDealViews(openCommentScene);
        if (this.relatedSkuButton != null) {
            TextPaint tp = this.relatedSkuButton.getPaint();
            tp.setFakeBoldText(true);

            if (skuIds != null && skuIds.size() > 0) {
                if (commentToolbar != null && commentToolbar.getVisibility() == View.VISIBLE) {
                    relatedSkuButton.setVisibility(View.VISIBLE);
                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(400);
                    relatedSkuButton.clearAnimation();
                    relatedSkuButton.setAnimation(animation);
                }
            } else {
                relatedSkuButton.setVisibility(View.GONE);
            }
        }
    }

    /** The deal itself comes from the activity (setDeal); the page's own first load is its comment list. */
    @Override
    protected void loadInitialData() {
        loadNormalComments();
    }

    /**
     * Returns isLast unchanged.
     */
    protected boolean onSpItemCommentBind(DealInfo3 item, boolean isLast) {
        return isLast;
    }


    /**
     * The row and its button both copy the id and open the dialog, and they do nothing when the
     * deal has no WeChat id.
     */
    private void onCopyWechatClick(View view) {
        if (deal2 == null || deal2.getWechatInfo() == null ||
                TextUtils.isEmpty(deal2.getWechatInfo().getWechat())) {
            return;
        }
        showWechatDialog(deal2.getWechatInfo().getWechat());
    }

    private void onCopyWechatButtonClick(View view) {
        if (deal2 == null || deal2.getWechatInfo() == null ||
                TextUtils.isEmpty(deal2.getWechatInfo().getWechat())) {
            return;
        }
        showWechatDialog(deal2.getWechatInfo().getWechat());
    }

    /**
     * Ranking页面
     */
    private void onRankingButtonClick(View view) {
        openRankingPage();
    }

    private void onRankingViewClick(View view) {
        openRankingPage();
    }

    /**
     * A ClearSkuEvent empties skuIds in place, so spProductAdapter, which was given the same list
     * in setSkuList, sees it empty as well.
     */
    private void onEventReceived(Object obj) throws Throwable {
        if (obj instanceof ClearSkuEvent) {
            if (skuIds != null) {
                skuIds.clear();
            }

            if (relatedSkuButton != null) {
                relatedSkuButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Finds the grid's list position by adding the item counts of every layout helper before
     * spProductAdapter's index in adapterList. Example: helpers with 1, 3 and 1 items before it
     * give 5, plus the adapter's item offset. The scroll leaves room for the title bar plus 32
     * dip, and the button hides after use.
     */
    private void onRelatedSkuClick(View view) {
        int spIndex = adapterList.indexOf(spProductAdapter);
        List<LayoutHelper> adapters = delegateAdapter.getLayoutHelpers();
        int realPos = 0;
        for (int i = 0; i < adapters.size(); i++) {
            if (spIndex != i) {
                realPos = realPos + adapters.get(i).getItemCount();
            } else {
                break;
            }
        }
        realPos = realPos + spProductAdapter.getItemOffset();
        RecyclerViewUtils.scrollToPositionWithOffset(recyclerView, realPos,
                getResources().getDimensionPixelOffset(R.dimen.title_bar_height) + getResources().getDimensionPixelOffset(R.dimen.dip32));
        relatedSkuButton.setVisibility(View.GONE);
        AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "dm";
        event.category = "deal";
        if (deal2 != null) {
            event.dealId = deal2.dealId;
        }
        String pageType = "click-dm-dealdetail-searchrelateproduct";
        String pageName = "dealdetail";
        String elementArticleType = AnalyticsParams.of(pageName);
        AnalyticsTracker.trackEvent("dm-deal-click", pageType, elementArticleType, event);
    }

    /**
     * 处理登录后的投票跳转
     */
    protected abstract void openSpVoteDialogFromLogin();

    /**
     * Logged-in users go straight to openSpVoteDialogFromLogin. Others start login with request
     * code 1, which onActivityResult matches in order to resume the vote.
     */
    private void showVoteLoginDialog() {
        MultiButtonDialog dialog = new MultiButtonDialog(getActivity()) {

            @Override
            public void onPrimaryAction() { // 立即登录
                if (UserSession.isLoggedIn()) {
                    DealDetailBaseFragment.this.openSpVoteDialogFromLogin();
                } else {
                    Intent login_intent = new Intent(DealDetailBaseFragment.this.getActivity(), LoginActivity.class);
                    DealDetailBaseFragment.this.startActivityForResult(login_intent, 1);
                }
            }

            @Override
            public void onSecondaryAction() { // 取消

            }
        };
        dialog.setWidthRatio(0.75);
        dialog.setTitle(getString(R.string.dialog_vote_title));
        dialog.setMessageText(getString(R.string.dialog_vote_msg));
        dialog.show();
    }

    /**
     * Uses dismiss rather than cancel, so the cancel listener does not report a cancel for this
     * path.
     */
    private void onOpenWechatClick(BottomSheetDialog dialog, View view) {
        WeChatUtils.openWeChat(getContext(), null, 0);
        trackDmEvent("dm-wechat-addcontact", "add-contact-gowechat");
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * cancel triggers the dialog's OnCancelListener, which reports the cancel event.
     */
    private static void onWechatDialogCancel(BottomSheetDialog dialog, View view) {
        dialog.cancel();
    }

    private void onWechatDialogDismiss(DialogInterface dialog) {
        trackDmEvent("dm-wechat-addcontact", "add-contact-gowechat-cancel");
    }

    /**
     * UGC SP
     * 点击投票组，上报并弹窗显示SP列表
     **/
    private void onVoteGroupClick(int index, Object item) {
        // The tapped group index becomes the group the dialog opens on.
        trackDmSpClick("click-dm-votedealdetail-votegroup");
        openSpVoteDialog(index);
    }

    /**
     * 点击福利分组标题，上报并弹窗显示SP列表
     */
    private void onAwardTitleClick(int index, Object item) {
        trackDmSpClick("click-dm-awarddealdetail-awardgroup-title");
        openSpVoteDialog(index);
    }

    /**
     * 点击福利分组中的sp，上报并打开详情
     */
    private void onAwardSpClick(SpItem item, int index) {
        trackDmSpClick("click-dm-awarddealdetail-awardgroup-spdetail");
        // Passes a 1-based group position with the award tracking labels.
        DeepLinkRouter.openDealWithTrackingAll(getActivity(), item.spId, item.discountId, "awarddealdetail", "awardgroupsp", String.valueOf(index + 1), "award");
    }

    /**
     * 猜你喜欢底部加载状态：5失败，2加载中，6隐藏
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setFooterMode(int state) {
        // Before initFooter there is no footer, and every mode does nothing. Modes 5 and 2 set the
        // text and the mode before the visibility call. Mode 6 changes only visibility and keeps
        // the earlier text. Other values change nothing.
        if (footerLoadingAdapter != null) {
            FooterData data = new FooterData();
            if (state == 5) {
                data.footerInfo = "加载失败，点击重试";
                data.mode = state;
                footerLoadingAdapter.setFooterData(data);
                footerLoadingAdapter.setHidden(true, true);
            } else if (state == 2) {
                data.footerInfo = "加载中...";
                data.mode = state;
                footerLoadingAdapter.setFooterData(data);
                footerLoadingAdapter.setHidden(true, true);
            } else if (state == 6) {
                footerLoadingAdapter.setHidden(false, true);
            }
        }
    }

    public void setPageSource(String source) {
        this.pageSource = source;
    }

    /**
     * Opens the ranking screen from the context, then reports a chart click. The store name comes
     * from a DealDetail2's store, or from a DisclosureInfo's store name.
     */
    private void openRankingPage() {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), RankHomeActivity.class);
            getContext().startActivity(intent);
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "deal";
        event.dealId = deal2.dealId;
        if (deal2 instanceof DealDetail2) {
            event.storeName = ((DealDetail2) deal2).getStore();
        } else if (deal2 instanceof DisclosureInfo && ((DisclosureInfo) deal2).getStore() != null) {
            event.storeName = ((DisclosureInfo) deal2).getStore().getName();
        }
        event.editorId = deal2.getEditorId();
        event.channelId = deal2.getChannelId();
        event.channel = "dm";
        String gaHr = DealInfo3.getGaDimensionCategoryId(deal2);
        if (!TextUtils.isEmpty(gaHr)) {
            event.gaCategory = "deal-" + gaHr;
        }
        String pageName = AnalyticsParams.of("dealdetail");
        AnalyticsTracker.trackEvent("dm-deal-click", "click-dm-dealdetail-chart", pageName, event);
    }

    /**
     * Ads that arrive after onDestroyView released the adapter are still handed to it if the field
     * is set.
     */
    private void onAdLoaded(NativeAd ad) {
        if (relativeDealsAdapter != null) {
            relativeDealsAdapter.setNativeAd(ad);
        }
    }

    /**
     * 把sp滚动到指定的位置
     */
    private void scrollToSection(int pos, int offsetY) {
        // pos is the index in the grid's item list. Example: productSectionStart 12 and pos 4
        // scroll to position 16.
        int realPos = productSectionStart + pos;
        RecyclerViewUtils.scrollToPositionWithOffset(recyclerView, realPos, offsetY);
    }

    /**
     * The copied id is read from deal2 again; wechatId is checked only for null. The copy is
     * tracked before the bottom sheet opens. The sheet's open button launches WeChat, and its
     * cancel button cancels the sheet.
     */
    protected void showWechatDialog(String wechatId) {
        if (getContext() == null || wechatId == null) {
            return;
        }
        ClipboardHelper.copyText(getContext(), deal2.getWechatInfo().getWechat(), null);
        trackDmEvent("dm-wechat-addcontact", "add-contact-copyid");

        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View wechatView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_open_wechat, null, false);
        TextView openButton = wechatView.findViewById(R.id.btn_open_wechat);
        TextView cancelButton = wechatView.findViewById(R.id.btn_cancel);
        openButton.setOnClickListener(v -> onOpenWechatClick(dialog, v));
        cancelButton.setOnClickListener(v -> onWechatDialogCancel(dialog, v));
        dialog.setOnCancelListener(this::onWechatDialogDismiss);
        dialog.setContentView(wechatView);
        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login started with request code 1 resumes the vote.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            openSpVoteDialogFromLogin();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created here so the logger exists before onResume sends the visit report.
        analyticsTracker = new AnalyticsLogger(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; the tab scroll and float-bar code use it in every later calculation.
        if (getContext() != null)
            titleBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height);
    }

    @Override
    public void onDestroyView() {
        if (relativeDealsAdapter != null) {
            relativeDealsAdapter.release();
        }
        // clear disposes the current requests but keeps the container usable if the view is
        // created again.
        disposables2.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The end time is stamped before the report, so the read event carries this visit's span.
        pageEndTime = System.currentTimeMillis();
        reportPauseAnalytics();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view event goes out before the new start time is stamped. The click and swipe flags
        // then reset for the new visit.
        reportResumeAnalytics();
        pageStartTime = System.currentTimeMillis();
        hasClicked = false;
        hasSwiped = false;
    }

    protected void loadAd(String adUnitId) {
        // Does nothing without a context or with an empty unit id. On a load failure only the
        // default listener runs, and the guess list stays without an ad.
        if (getContext() == null || TextUtils.isEmpty(adUnitId)) {
            return;
        }
        NativeAdOptions request = new NativeAdOptions.Builder()
                .setMediaAspectRatio(4)
                .build();

        AdLoadHelperKt.loadAd(getContext(), adUnitId, request, this::onAdLoaded, new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                super.onAdFailedToLoad(error);
            }
        });
    }

    /**
     * Times are sent as whole seconds: 90500 ms becomes 90. It adds the start, end, click and
     * swipe fields to the fields that the view report also sends.
     */
    private void reportPauseAnalytics() {
        HashMap<String, Object> eventParamMap = new HashMap<>();
        eventParamMap.put("ad_type", adType);
        eventParamMap.put("category_value", categoryValue);
        eventParamMap.put("is_advertiser", isAdvertiserFlag);
        eventParamMap.put("res_id", resId2);
        eventParamMap.put("start", pageStartTime / 1000);
        eventParamMap.put("end", pageEndTime / 1000);
        eventParamMap.put("isClicked", hasClicked);
        eventParamMap.put("isSlidden", hasSwiped);
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("id", resId);
        extraMap.put("dealId", resId);
        extraMap.put("type", "deal");
        extraMap.put("fromPage", fromPage);
        extraMap.put("fromObj", fromObject);
        extraMap.put("rip", ripId);
        extraMap.put("rip_position", ripPosition);
        extraMap.put("rip_value", ripValue);
        analyticsTracker.logDealReadWithAbtest(extraMap, eventParamMap, adTracker);
    }

    private void reportResumeAnalytics() {
        HashMap<String, Object> eventParamMap = new HashMap<>();
        eventParamMap.put("ad_type", adType);
        eventParamMap.put("category_value", categoryValue);
        eventParamMap.put("is_advertiser", isAdvertiserFlag);
        eventParamMap.put("res_id", resId2);

        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("dealId", resId);
        extraMap.put("id", resId);
        extraMap.put("type", "deal");
        extraMap.put("fromPage", fromPage);
        extraMap.put("fromObj", fromObject);

        extraMap.put("rip", ripId);
        extraMap.put("rip_position", ripPosition);
        // position repeats the rip_position value.
        extraMap.put("position", ripPosition);
        extraMap.put("rip_value", ripValue);
        analyticsTracker.logDealView(extraMap, eventParamMap, adTracker);
    }

    /**
     * 滚动到选中的sp
     */
    protected void scrollToSelectedSp() {
        // Finds selectedSpId in the grid list and uses the first item when it is absent. With
        // several tabs and pos above 1 the offset is density * 42 + 48; otherwise it is density *
        // 48. Example: density 3 gives 174 or 144, plus the status bar height. spProductAdapter
        // must be non-null.
        float offsetY;
        int pos = 0;
        ArrayList<SpItem> spItems = spProductAdapter.getSpList();
        for (int i = 0; i < spItems.size(); i++) {
            SpItem item = spItems.get(i);
            if (TextUtils.equals(selectedSpId, item.spId)) {
                pos = i;
                break;
            }
        }
        //Sp 头部
        if (spGroupTabs.size() > 1) {
            if (pos > 1) {
                offsetY = App.density * 42.0F + 48.0F;
            } else {
                offsetY = App.density * 48.0F;
            }
        } else {
            offsetY = App.density * 48.0F;
        }
        int finalOffsetY = (int) offsetY + getStatusBarHeight();
        int finalPos = pos;
        // The scroll waits 200 ms, while the guide text is hidden at once. spProductAdapter and
        // spJumpView must be non-null.
        recyclerView.postDelayed(() -> scrollToSection(finalPos, finalOffsetY), 200);
        spJumpView.setVisibility(View.GONE);
    }

    protected void initSpacerView() {
        // A 10 dp spacer, hidden at first, placed before the guess list and also kept in
        // sliceAdapters.
        if (getContext() != null) {
            View spacer = new View(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10));
            spacer.setLayoutParams(lp);
            spacer.setBackgroundColor(getContext().getResources().getColor(R.color.dm_bg));
            SingleLayoutHelper style = new SingleLayoutHelper();
            SingleViewSubAdapter adapter = new SingleViewSubAdapter(getContext(), style, 1000);
            adapter.setContentView(spacer);
            adapter.setVisible(false, false);
            sliceAdapters.add(adapter);
            adapterList.add(adapter);
        }
    }

    protected void initFooter() {
        // The footer's load-more listener reruns loadGuessYouLike, which is how the retry state
        // works. It starts in mode 6.
        SingleLayoutHelper style2 = new SingleLayoutHelper();
        footerLoadingAdapter = new FooterLoadingSubAdapter(getContext(), style2, 1);
        footerLoadingAdapter.setLoadMoreListener(this::loadGuessYouLike);
        setFooterMode(6);
        adapterList.add(footerLoadingAdapter);
    }


    /**
     * 在切回主线程前预先解析数据
     */
    private static ApiResponse parseGuessData(ApiResponse response) throws Throwable {
        ArrayList<LocalContent> dataList = (ArrayList<LocalContent>) response.getData();
        if (dataList != null) {
            for (LocalContent item : dataList) {
                item.parseData();
            }
        }
        return response;
    }

    private void onGuessSuccess(ApiResponse response) throws Throwable {
        // A response that arrives but reports failure, or has no data, is handled like a network
        // error.
        if (response.isSuccess() && response.getData() != null) {
            onGuessYouLikeLoaded(response);
        } else {
            showGuessLoadFailed();
        }
    }

    private void onGuessError(Throwable throwable) throws Throwable {
        showGuessLoadFailed();
    }

    protected void trackDmSpClick(String pageType) {
        trackSpEvent("dm-sp-click", pageType, "dealdetail");
    }

    /**
     * 上报sp点击位置
     */
    private void trackSpExposure(String spId, int position) {
        // position + 1 makes the position 1-based. Nothing is logged when the deal has no id.
        if (!TextUtils.isEmpty(deal2.dealId)) {
            AnalyticsLogger logger = new AnalyticsLogger(getActivity());
            logger.logPositionClickSimple(spId, position + 1, "sp", "deal_detail", "sp_area", "", deal2.dealId, "deal");
        }
    }

    private void trackDealClick(String itemId, String section) {
        // Sends deal_click for the current deal, with the clicked item id and its section,
        // whenever the deal id is non-empty.
        if (!TextUtils.isEmpty(deal2.dealId)) {
            AnalyticsLogger logger = new AnalyticsLogger(getActivity());
            logger.logDealAction("deal_click", deal2.dealId, "deal_detail", section, itemId, null, null);
        }
    }

    /**
     * Sends a dealdetail event with no event object.
     */
    protected void trackDmEvent(String action, String pageType) {
        reportAnalytics(action, pageType, "dealdetail", null);
    }

    protected void trackSpEvent(String action, String pageType, String pageName) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "sp";
        event.channel = "dm";
        reportAnalytics(action, pageType, pageName, event);
    }

    protected void reportAnalytics(String action, String pageType, String pageName, AnalyticsEvent event) {
        // event may be null, as trackDmEvent passes it. Everything is skipped when analytics is
        // disabled.
        if (AppConfig.isAnalyticsEnabled()) {
            String elementArticleType = AnalyticsParams.of(pageName);
            AnalyticsTracker.trackEvent(action, pageType, elementArticleType, event);
        }
    }

    private String getAdSlotType(LocalContent content) {
        // Null content or type gives null, and local_business without a business gives an empty
        // string. post and guide read the article, local reads the local deal, and any other type
        // is read as a deal detail.
        String adSlotType = "";
        if (content == null || content.getType() == null) {
            return null;
        }
        switch (content.getType()) {
            case "local_business":
                if (content.getBusiness() != null) {
                    adSlotType = content.getBusiness().adSlotType;
                }
                break;
            case "post":
            case "guide":
                adSlotType = content.getArticle().adSlotType;
                break;
            case "local":
                adSlotType = content.getLocalDeal().adSlotType;
                break;
            default:
                adSlotType = content.getDealDetail().adSlotType;
                break;
        }
        return adSlotType;
    }

    private BaseFeedItem buildDealLogItem(int index, LocalContent content) {
        // Content without an id yields null, and both callers check for it. The record carries the
        // category value, the ad slot and the rip, with abTest in extra.
        String dealId = getDealId(content);
        if (TextUtils.isEmpty(dealId)) {
            return null;
        }
        String adSlotType = getAdSlotType(content);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("position_type", "v");
        extra.put("abtest", abTest);
        BaseFeedItem logItem = new BaseFeedItem(dealId, content.getType(), categoryValue, adSlotType, ripId, index, String.valueOf(index), false, "deal_detail", "", "", "guess_you_like");
        logItem.setExtra(extra);
        return logItem;
    }

    private String getDealId(LocalContent content) {
        // Uses the same type dispatch as getAdSlotType, so impression records and their removal
        // agree on the id.
        String dealId = "";
        if (content == null || content.getType() == null) {
            return null;
        }
        switch (content.getType()) {
            case "local_business":
                if (content.getBusiness() != null) {
                    dealId = content.getBusiness().getId();
                }
                break;
            case "post":
            case "guide":
                dealId = content.getArticle().getId();
                break;
            case "local":
                dealId = content.getLocalDeal().dealId;
                break;
            default:
                dealId = content.getDealDetail().dealId;
                break;
        }
        return dealId;
    }

    public void setSkuList(ArrayList<String> skuIds2) {
        // Applies the same button rules as setDeal, without the fade, and gives the adapter the
        // same list object.
        this.skuIds = skuIds2;
        if (this.relatedSkuButton != null) {
            TextPaint tp = this.relatedSkuButton.getPaint();
            tp.setFakeBoldText(true);

            if (this.skuIds != null && this.skuIds.size() > 0) {
                if (commentToolbar != null && commentToolbar.getVisibility() == View.VISIBLE) {
                    relatedSkuButton.setVisibility(View.VISIBLE);
                }
            } else {
                relatedSkuButton.setVisibility(View.GONE);
            }
        }
        if (spProductAdapter != null) {
            spProductAdapter.setSkuIds(skuIds);
        }
    }

    @Override
    protected void initData() {
    }

    /** The comment icon shows as hot when the comment list says so. */
    @Override
    protected boolean isHotComment(DealInfo3 deal, boolean hot) {
        return hot;
    }

    public void updateImageComment(String dealId, boolean hasImageComment) {
        // Updates only when the id matches the current deal, so an update meant for another deal
        // is ignored.
        if (deal2 != null && TextUtils.equals(dealId, deal2.dealId)) {
            deal2.setHasImageComment(hasImageComment);
        }
    }

    protected void initScrollListener() {
        // Caps fling speed at 10000, then adds one listener that does both the sweep when
        // scrolling stops and the per-scroll float-bar, impression and lazy-load work.
        RecyclerViewUtils.setMaxFlingVelocity(recyclerView, 10000);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, it logs every fully visible item of one section: the guess
                // feed once the last visible position reaches guessSectionStart + 1, and the
                // product grid otherwise.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && deal2 != null && !isLoading2()) {
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int realLastIndex;
                    int realFirstIndex;
                    if (lastVisibleItemPosition >= guessSectionStart + 1) {
                        if (deal2 == null || guessYouLikeList == null) return;
                        // Position guessSectionStart + 1 maps to list index 0. Example:
                        // guessSectionStart 40 with positions 43 to 47 fully visible gives indexes
                        // 2 to 6, clamped to the list's last index.
                        sectionOffset = guessSectionStart + 1;
                        realFirstIndex = Math.max(0, firstVisibleItemPosition - (sectionOffset));
                        realLastIndex = Math.min(lastVisibleItemPosition - (sectionOffset), guessYouLikeList.size() - 1);
                        LogUtils.log((realFirstIndex + 1) + "   " + (realLastIndex + 1));
                        for (int i = realFirstIndex; i <= realLastIndex; i++) {
                            addDealImpression(i, guessYouLikeList.get(i));
                        }
                    } else {
                        if (spProductAdapter == null || spProductAdapter.getSpList() == null) return;
                        sectionOffset = productSectionStart;
                        realFirstIndex = Math.max(0, firstVisibleItemPosition - (sectionOffset));
                        realLastIndex = Math.min(lastVisibleItemPosition - (sectionOffset), spProductAdapter.getSpList().size() - 1);
                        for (int i = realFirstIndex; i <= realLastIndex; i++) {
                            addSpImpression(i, spProductAdapter.getSpList().get(i));
                        }
                    }
                    // Pending records not queued above are dropped, then everything queued goes
                    // out in one event.
                    pendingImpressions.clear();
                    flushImpressions(pendingLogs);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0 && deal2 != null && !isLoading2()) {
                    RecyclerView.LayoutManager layoutManager = DealDetailBaseFragment.this.recyclerView.getLayoutManager();
                    if (!(layoutManager instanceof VirtualLayoutManager)) return;
                    VirtualLayoutManager vm = (VirtualLayoutManager) layoutManager;
                    int firstVisibleItemPosition = vm.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = vm.findLastVisibleItemPosition();
                    // The float bar is used only with two or more tabs.
                    if (spGroupTabs != null && spGroupTabs.size() > 1) {
                        DealGroupTab catchedTab = null;
                        int catchedPosition = -1;
                        updateSectionRange();
                        // Chooses the last tab whose start is above the first visible row while
                        // the next tab's start is still below it, or whose start view has reached
                        // the bottom of the bars. Example: currentSpStart 10 with tabs at 0, 5 and
                        // 9 (positions 10, 15, 19) and first visible 16 picks tab 1, unless tab
                        // 2's view is already at or above the bars.
                        if (firstVisibleItemPosition <= currentSpEnd) {
                            for (int i = 0; i < spGroupTabs.size(); i++) {
                                DealGroupTab tab = spGroupTabs.get(i);
                                if (tab == null) {
                                    continue;
                                }
                                if (tab.startPosition + currentSpStart < firstVisibleItemPosition) {
                                    if (i + 1 < spGroupTabs.size()) {
                                        DealGroupTab nextTab = spGroupTabs.get(i + 1);
                                        if (nextTab == null || nextTab.startPosition + currentSpStart <= firstVisibleItemPosition) {
                                            continue;
                                        }
                                    }
                                } else if (tab.startPosition + currentSpStart >= firstVisibleItemPosition && tab.startPosition + currentSpStart < lastVisibleItemPosition) {
                                    View tabView = vm.findViewByPosition(tab.startPosition + currentSpStart);
                                    if (tabView == null || tabView.getTop() > titleBarHeight + floatBarView.getHeight()) {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                                catchedTab = tab;
                                catchedPosition = i;
                            }
                        }
                        // With no tab chosen, the bar hides; otherwise the indicator follows the
                        // chosen tab.
                        if (catchedTab == null) {
                            floatBarView.setVisibility(View.GONE);
                        } else if (catchedPosition < spGroupTabs.size()) {
                            floatBarView.setVisibility(View.VISIBLE);
                            tabIndicator.onPageSelected(catchedPosition);
                            tabIndicator.onPageScrolled(catchedPosition, 0, 0);
                        }
                    }
                    // While product rows are on screen, it times impressions from the change in
                    // edge indexes.
                    if (lastVisibleItemPosition > productSectionStart && firstVisibleItemPosition <= productSectionEnd && deal2 != null) {//说明当前正在滑动listView中spItem
                        if (spProductAdapter != null && spProductAdapter.getSpList() != null) {
                            sectionOffset = productSectionStart;
                            int realFirstIndexComplete = vm.findFirstCompletelyVisibleItemPosition() - (sectionOffset);
                            int realLastIndexComplete = vm.findLastCompletelyVisibleItemPosition() - (sectionOffset);
                            int realFirstIndex = firstVisibleItemPosition - (sectionOffset);
                            int realLastIndex = lastVisibleItemPosition - (sectionOffset);
                            ArrayList<SpItem> spItems = spProductAdapter.getSpList();
                            // When dy is positive, a new last fully visible index starts timing
                            // that item and the one before it, and a new first partly visible
                            // index stops timing that item and the next. When dy is not positive
                            // the roles swap: a new first fully visible index starts timing that
                            // item and the next, and a new last partly visible index stops timing
                            // that item and the one before.
                            if (dy > 0) {
                                //上滑逻辑
                                if (lastSpEndIndex != realLastIndexComplete) {
                                    lastSpEndIndex = realLastIndexComplete;
                                    if (lastSpEndIndex >= 0 && lastSpEndIndex < spItems.size()) {
                                        logSpImpression(lastSpEndIndex - 1, spItems);
                                        logSpImpression(lastSpEndIndex, spItems);
                                    }
                                }
                                if (lastStartIndex != realFirstIndex) {
                                    lastStartIndex = realFirstIndex;
                                    if (lastStartIndex >= 0 && lastStartIndex < spItems.size()) {
                                        LogUtils.log((lastSpEndIndex + 1) + "");
                                        removeSpImpression(lastStartIndex, spItems);
                                        removeSpImpression(lastStartIndex + 1, spItems);
                                    }
                                }
                            } else {
                                //下滑逻辑
                                if (lastSpStartIndex != realFirstIndexComplete) {
                                    lastSpStartIndex = realFirstIndexComplete;
                                    if (lastSpStartIndex >= 0 && lastSpStartIndex < spItems.size()) {
                                        logSpImpression(lastSpStartIndex, spItems);
                                        logSpImpression(lastSpStartIndex + 1, spItems);
                                    }
                                }
                                if (lastEndIndex != realLastIndex) {
                                    lastEndIndex = realLastIndex;
                                    if (lastEndIndex >= 0 && lastEndIndex < spItems.size()) {
                                        removeSpImpression(lastEndIndex - 1, spItems);
                                        removeSpImpression(lastEndIndex, spItems);
                                    }
                                }
                            }
                        }
                    }
                    /**
                     * 加载猜你喜欢
                     */
                    if (loadMoreThreshold >= 1 && lastVisibleItemPosition >= loadMoreOffset && !isLoadingMore) {
                        onGuessSectionVisible();
                    }
                    // The guess section times one item per edge change, and starts its records at
                    // index + 1, so their positions are 1-based.
                    if (lastVisibleItemPosition > guessSectionStart && firstVisibleItemPosition <= guessSectionEnd && deal2 != null) {//说明当前正在滑动listView中guessViewItem
                        if (guessYouLikeList != null && !guessYouLikeList.isEmpty()) {
                            sectionOffset = guessSectionStart + 1;
                            int realFirstIndexComplete = vm.findFirstCompletelyVisibleItemPosition() - (sectionOffset);
                            int realLastIndexComplete = vm.findLastCompletelyVisibleItemPosition() - (sectionOffset);
                            int realFirstIndex = firstVisibleItemPosition - (sectionOffset);
                            int realLastIndex = lastVisibleItemPosition - (sectionOffset);
                            if (dy > 0) {
                                //上滑逻辑
                                if (lastSpEndIndex != realLastIndexComplete) {
                                    lastSpEndIndex = realLastIndexComplete;
                                    if (lastSpEndIndex >= 0 && lastSpEndIndex < guessYouLikeList.size()) {
                                        logDealImpression(lastSpEndIndex + 1, guessYouLikeList.get(lastSpEndIndex));
                                    }
                                }
                                if (lastStartIndex != realFirstIndex) {
                                    lastStartIndex = realFirstIndex;
                                    if (lastStartIndex >= 0 && lastStartIndex < guessYouLikeList.size()) {
                                        LogUtils.log("putRemoveDealImpreLogData -- " + lastStartIndex);
                                        removeDealImpression(guessYouLikeList.get(lastStartIndex));
                                    }
                                }
                            } else {
                                //下滑逻辑
                                if (lastSpStartIndex != realFirstIndexComplete) {
                                    lastSpStartIndex = realFirstIndexComplete;
                                    if (lastSpStartIndex >= 0 && lastSpStartIndex < guessYouLikeList.size()) {
                                        logDealImpression(lastSpStartIndex + 1, guessYouLikeList.get(lastSpStartIndex));
                                    }
                                }
                                if (lastEndIndex != realLastIndex) {
                                    lastEndIndex = realLastIndex;
                                    if (lastEndIndex >= 0 && lastEndIndex < guessYouLikeList.size()) {
                                        LogUtils.log("putRemoveDealImpreLogData -- " + lastEndIndex);
                                        removeDealImpression(guessYouLikeList.get(lastEndIndex));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts timing for an item. A later put under the same id replaces the earlier start time.
     */
    private void logSpImpression(int index, ArrayList<SpItem> spItems) {
        if (index >= 0 && index < spItems.size()) {
            SpItem item = spItems.get(index);
            if (item == null) return;
            BaseFeedItem logItem = createSpLogItem(index + 1, item);
            pendingImpressions.put(logItem.getId(), logItem);
        }
    }

    /**
     * Stops timing for an item leaving view; it is looked up by item.spId, the id createSpLogItem
     * was built from. It is queued only after at least 1000 ms on screen: created at 1000 and
     * removed at 2500, it is queued; removed at 1800, it is dropped. Either way the id leaves
     * loggedIds, so a later return can log it again.
     */
    private void removeSpImpression(int index, ArrayList<SpItem> spItems) {
        if (index >= 0 && index < spItems.size()) {
            SpItem item = spItems.get(index);
            if (item == null) return;
            String id = item.spId;
            long nowTime = System.currentTimeMillis();
            BaseFeedItem logItem = pendingImpressions.get(id);
            if (logItem != null) {
                if (nowTime - logItem.getCreateTime() >= 1000L) {
                    pendingLogs.add(logItem);
                }
                pendingImpressions.remove(id);
            }
            loggedIds.remove(id);
        }
    }

    /**
     * Starts timing for a guess item. Content without an id is skipped.
     */
    private void logDealImpression(int index, LocalContent content) {
        LogUtils.log("inputDealImpreLogData -- " + index);
        if (content == null) return;
        BaseFeedItem logItem = buildDealLogItem(index, content);
        if (logItem == null) return;
        logItem.setCreateTime(System.currentTimeMillis());
        pendingImpressions.put(logItem.getId(), logItem);
    }

    /**
     * Same rule as removeSpImpression, with the id taken from getDealId.
     */
    private void removeDealImpression(LocalContent content) {
        if (content == null) return;
        String id = getDealId(content);
        if (id == null) return;
        long nowTime = System.currentTimeMillis();
        BaseFeedItem logItem = pendingImpressions.get(id);
        if (logItem != null) {
            if (nowTime - logItem.getCreateTime() >= 1000L) {
                pendingLogs.add(logItem);
            }
            pendingImpressions.remove(id);
        }
        loggedIds.remove(id);
    }

    /**
     * Called for each fully visible item when scrolling stops, so items at rest count at once
     * without the 1000 ms wait. An item that is not pending gets a new record queued unless it is
     * already logged. A pending item has its pending record queued, keeping the original start
     * time, unless it is already logged, and its timing stops.
     */
    private void addSpImpression(int index, SpItem item) {
        if (item == null) return;
        BaseFeedItem logItem = createSpLogItem(index + 1, item);
        String id = logItem.getId();
        BaseFeedItem existItem = pendingImpressions.get(id);
        if (existItem == null) {//当前item不在待上报队列中
            if (!loggedIds.contains(id)) {
                logItem.setCreateTime(System.currentTimeMillis());
                pendingLogs.add(logItem);
                loggedIds.add(id);
            }
        } else {
            if (!loggedIds.contains(id)) {
                pendingLogs.add(existItem);
                loggedIds.add(id);
            }
            pendingImpressions.remove(id);
        }
    }

    /**
     * Same rule as addSpImpression for guess items, with a 1-based position.
     */
    private void addDealImpression(int index, LocalContent content) {
        if (content == null) return;
        BaseFeedItem logItem = buildDealLogItem(index + 1, content);
        if (logItem == null) return;
        String id = logItem.getId();
        BaseFeedItem existItem = pendingImpressions.get(id);
        if (existItem == null) {//当前item不在待上报队列中
            if (!loggedIds.contains(id)) {
                logItem.setCreateTime(System.currentTimeMillis());
                pendingLogs.add(logItem);
                loggedIds.add(id);
            }
        } else {
            if (!loggedIds.contains(id)) {
                pendingLogs.add(existItem);
                loggedIds.add(id);
            }
            pendingImpressions.remove(id);
        }
    }

    private void flushImpressions(List<BaseFeedItem> items) {
        // A null or empty queue posts nothing. Otherwise the queue goes out as one ExposeEvent and
        // is then cleared.
        if (items == null || items.size() == 0) return;
        EventBus.getInstance().post(new ExposeEvent(items));
        items.clear();
    }
}
