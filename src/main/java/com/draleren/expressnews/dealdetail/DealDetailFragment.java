/*
 * Shows one deal's detail page as a single vertical RecyclerView built from vlayout sub-adapters,
 * with a bottom toolbar for buy, share, like and favorite. Construction goes through newInstance,
 * whose argument bundle onCreate reads back into tracking fields before it subscribes to the
 * shared EventBus. onActivityCreated then asks for the deal with a DealInfoRequestEvent.
 * onBusEvent routes bus events that carry this fragment's eventId, so a DealDataEvent reaches
 * setDeal, and refreshDealViews hands bindDealData to the header presenter as its ready callback.
 * Vote, follow and vote-info calls go through DealRepository on the io scheduler, return on the
 * main thread, and each subscription is added to disposables2.
 */
package com.draleren.expressnews.dealdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import bus.EventBus;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpListResult;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.utils.ErrorMessageUtils;
import com.mb.library.utils.FileUriUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.ToastUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dealdetail.adapter.HotDisclosuresAdapter;
import com.draleren.expressnews.dealdetail.fragment.DealDetailBaseFragment;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.UserSession;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import comment.CommentAdapterHelper;

import dialog.ConfirmDialogHelper;

import app.disclosure.DisclosureInfo;

import display.DensityUtils;

import events.ClearSpSelectionEvent;
import events.CommentUpdateEvent;
import commentevent.CommentsDataEvent;
import events.DealProductsEvent;
import events.FavoriteEvent;
import dealevent.DealDataEvent;
import dealevent.DealInfoRequestEvent;
import dealevent.DealRefreshEvent;
import events.ImageCommentEvent;
import events.ItemActionEvent;
import events.OpenCommentEvent;
import events.ResetSpRequestEvent;
import event.ScrollEvent;
import events.ShareCountEvent;
import events.SpVoteDataEvent;
import events.VoteEvent;
import events.VoteRefreshEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import navigation.DealNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import callback.DealCallback;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import deal.DealRepository;

import app.deal.DealDetailRequest;
import app.deal.DealListRequest;

import app.deeplink.DeepLinkRouter;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import search.launch.SearchLauncher;

import app.discover.SpItem;

import com.ns.developer.tagview.entity.TagItem;

public class DealDetailFragment extends DealDetailBaseFragment implements ActionPresenter.ActionListener {


    /**
     * Top section of the list: it takes the deal together with a ready callback, supplies the root
     * view that setupRecycler places first, and its header height drives the scroll progress.
     */
    protected NewsDetailHeaderView dealPresenter;
    /**
     * Filled from the "aggInfo" argument in onCreate, which newInstance stores from its source
     * parameter.
     */
    protected String aggInfo = "";
    protected boolean autoLoad = true;
    protected View recyclerHost;
    protected DealPriceHeader headerHolder;
    /**
     * Created in initLayout before setupRecycler, which places this section's root view in the
     * list; bus handlers skip it while it is still null.
     */
    private RelatedProductsSection relatedPresenter = null;
    /**
     * Created in initLayout before setupRecycler, which appends its sub-adapter last;
     * CommentUpdateEvent is ignored while it is null.
     */
    private DealCommentCollection commentPresenter = null;
    private ConfirmDialogHelper dialogHelper;
    private View rootView2;
    /**
     * Latches after the first error toast, so deliverResult shows at most one per fragment
     * instance.
     */
    private boolean reportShown = false;

    /**
     * Set only when commentType is "disclosure"; otherwise it stays null and bindDealData skips
     * the hot disclosures.
     */
    protected HotDisclosuresAdapter hotDisclosuresAdapter;

    /**
     * Every call here throws AbstractMethodError, so a subclass that reaches it has to override
     * it.
     */
    protected void reloadPage() {
        throw new AbstractMethodError();
    }

    /**
     * Error path of followVote: logs the trace and, only while attached to an activity, dismisses
     * the loading state on the UI thread.
     */
    private void onFollowError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> dismissLoading());
    }

    /**
     * On success shows the server's message, logs the follow click and marks the award header
     * followed; a failed result changes nothing visible.
     */
    private void onFollowResult(DealDetailRequest result) throws Throwable {
        if (result.isSuccess()) {
            ToastUtils.showSuccessToast(result.getData().getMessageCn());
            trackDmSpClick("click-dm-votedealdetail-follow");
            awardHeaderView.setFollowed(true);
        }
    }

    /**
     * Shared error path for vote submission and vote info: logs the trace and, only while an
     * activity exists, dismisses loading on the UI thread.
     */
    private void onLoadDealError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> dismissLoading());
    }

    /**
     * Looks the keyword up by position in the full tag list; this matches the tapped tag because
     * showTagCloud builds its shown tags from the front of that same list in the same order.
     */
    private void onTagSelected(List tagValues, TagCloudLinkView view, TagItem tag, int position) {
        String keyword = (String) tagValues.get(position);
        SearchLauncher.openSearchResult(
                getActivity(),
                keyword,
                "",
                0
        );
    }

    /**
     * Fills every section from deal2 once the header presenter is ready. It returns early while
     * the activity is missing, destroyed or finishing, or the fragment is being removed or
     * detached, because the views may be gone. The hideProgress flag is the dataChanged value from
     * refreshDealViews: it goes to setDataAndRefresh, and its inverse hides related deals and
     * enables pull to refresh, so true shows related deals and turns refresh off.
     */
    private void bindDealData(boolean hideProgress) {
        Activity host = getActivity();
        if (host == null || FileUriUtils.isActivityDestroyed(host)) {
            return;
        }
        if (host.isFinishing()) {
            return;
        }
        if (isRemoving() || isDetached()) {
            return;
        }
        setDataAndRefresh(deal2, hideProgress);
        updateToolbarVisibility();
        headerHolder.setDeal(deal2);
        if (relativeDealsAdapter != null) {
            relativeDealsAdapter.setHidden(!hideProgress, true);
        }
        refreshLayout2.setEnableRefresh(!hideProgress);
        showTagCloud();
        bindVoteModule();
        bindWechatModule();
        bindRankingModule();
        scrollToSelectedSp();
        // Picks one product layout: an "sp" vote with vote data shows award groups when its status
        // is 3 and vote groups otherwise; any other deal shows SP groups when attribute is 1 and
        // the plain product list otherwise.
        if ("sp".equals(deal2.voteType) && deal2.spVote != null) {
            if (deal2.spVote.getStatus() == 3) {
                bindAwardGroups();
            } else {
                bindVoteGroups();
            }
        } else {
            if (deal2.attribute == 1) {
                bindSpGroups();
            } else {
                bindSpProducts();
            }
        }
        refreshActionButtons();
        // Only DisclosureInfo deals feed the hot disclosures list, tagged with the deal id; the
        // adapter exists only on the disclosure layout.
        DealInfo dealSnapshot = deal2;
        if (dealSnapshot instanceof DisclosureInfo) {
            HotDisclosuresAdapter adapter = hotDisclosuresAdapter;
            if (adapter != null) {
                adapter.setSourceTag(dealSnapshot.dealId);
                adapter.setDisclosures(((DisclosureInfo) deal2).hotDis);
            }
        }
        trackDealView();
        // The jump hint is considered only for a page opened from the subscribe list on an SP,
        // with a non-empty selected SP id; onSubscribeEvent clears these markers, so a refresh
        // does not offer it again.
        if (TextUtils.equals(fromPage, "subscribe_list") && TextUtils.equals(fromObject, "subscribe_list_sp") && !TextUtils.isEmpty(selectedSpId)) {
            ArrayList<SpItem> spItems = spProductAdapter.getSpList();
            if (spItems != null && spItems.size() > 0) {
                for (int i = 0; i < spItems.size(); i++) {
                    SpItem itemSp = spItems.get(i);
                    // Only the first SP whose id equals selectedSpId is checked, and the loop
                    // stops there whether or not a tip matched.
                    if (TextUtils.equals(selectedSpId, itemSp.spId) && skuDetailIds != null) {
                        // Show the hint when the clicked SP's title contains one of the matched tips
                        String title = itemSp.getDisplayTitle();
                        boolean isMatched = false;
                        Iterator<String> it = skuDetailIds.iterator();
                        while (it.hasNext()) {
                            String matchedTip = it.next();
                            // Case-insensitive substring test: the title "Wireless Earbuds Pro"
                            // with the tip "earbuds" matches, so the hint becomes visible; with no
                            // matching tip the hint keeps its current visibility.
                            if (title.toLowerCase().contains(matchedTip.toLowerCase())) {
                                isMatched = true;
                                break;
                            }
                        }
                        if (isMatched) {
                            spJumpView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        }
        // When hideProgress is false, every slice adapter is hidden as well.
        if (!hideProgress) {
            for (SingleViewSubAdapter adapter : sliceAdapters) {
                adapter.setHidden(true, true);
            }
        }
    }

    /**
     * Packs the arguments that onCreate reads back: "aggInfo" becomes aggInfo, and "extra_bundle"
     * supplies the rip values, origin markers, A/B test, selected SP and matched tips. The
     * resource type is always stored as "deal", whatever the caller passes.
     */
    public static DealDetailFragment newInstance(String resourceId, String resourceType, DealCallback payload, String source, int eventId, Bundle trackingBundle) {
        DealDetailFragment fragment = new DealDetailFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_type", "deal");
        args.putString("extra_type", resourceType);
        args.putInt("extra_complaint_res_type", 301);
        args.putString("extra_res_id", resourceId);
        args.putSerializable("datastr", payload);
        args.putString("aggInfo", source);
        args.putInt("extra_event_id", eventId);
        args.putBundle("extra_bundle", trackingBundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the first occurrence of each element in its original order and drops nulls, using
     * equals and hashCode through a HashSet; for example [a, null, b, a] becomes [a, b]. The list
     * is changed in place, so it must be mutable.
     */
    private static void removeDuplicates(List list) {
        Set seen = new HashSet();
        List unique = new ArrayList();
        for (Object item : list) {
            if (item != null && seen.add(item)) {
                unique.add(item);
            }
        }
        list.clear();
        list.addAll(unique);
    }

    /**
     * Records a view in history only when deal2 is set, no load is in progress, and the deal is a
     * DealDetail2 or a DisclosureInfo; both cases record the same id, the "deal" type and the full
     * title.
     */
    private void trackDealView() {
        if (deal2 == null) {
            return;
        }
        if (isLoading2()) {
            return;
        }
        if (deal2 instanceof DealDetail2) {
            DealNavigator.recordView(getContext(), deal2.dealId, "deal", deal2.fullTitle);
        } else if (deal2 instanceof DisclosureInfo) {
            DealNavigator.recordView(getContext(), deal2.dealId, "deal", deal2.fullTitle);
        }
    }

    private void updateToolbarVisibility() {
        // Chooses one of two fixed visibility masks depending on whether comments are visible;
        // this runs from both bindDealData and bindBottomToolbar.
        if (!hasVisibleComments()) {
            bottomToolbar.setVisibleItems(69633);
        } else {
            bottomToolbar.setVisibleItems(69649);
        }
    }

    /**
     * Relabels share, like and favorite from deal2, then updates the toolbar; called after binding
     * and when a message with what 2 arrives.
     */
    private void refreshActionButtons() {
        updateShareLikeFav();
        updateToolbar();
    }

    /**
     * Hands deal2 and the ready callback to the header presenter, then sets the buy item (65536)
     * to "Learn More" when the deal shows more and to "Buy" otherwise, each in Chinese when the
     * news channel is on. Until both the presenter and deal2 exist it does nothing, so the
     * callback is dropped in that case.
     */
    private void bindBottomToolbar(Runnable onReady) {
        if (dealPresenter == null || deal2 == null) {
            return;
        }
        dealPresenter.setDealData(deal2, onReady);

        if (deal2 != null && deal2.isShowMore()) {
            bottomToolbar.setItemText(65536, AppSettings.isNewsChannelEnabled() ? "查看详情" : "Learn More");
        } else {
            bottomToolbar.setItemText(65536, AppSettings.isNewsChannelEnabled() ? "立即购买" : "Buy");
        }
        int shareCount = deal2.shareUserCount;
        // A positive share count replaces the share label; 0 or a negative count shows the word
        // instead.
        if (shareCount > 0) {
            bottomToolbar.setItemText(1, String.valueOf(shareCount));
        } else {
            bottomToolbar.setItemText(1, AppSettings.isNewsChannelEnabled() ? "分享" : "Share");
        }
        updateToolbarVisibility();
        // A deal with an SP discount id logs a view for that discount, but not while a load is in
        // progress.
        if (!TextUtils.isEmpty(deal2.spDealSpDiscountId)) {
            if (isLoading2()) {
                return;
            }
            trackSpDiscount(deal2.spDealSpDiscountId);
        }
    }

    /**
     * Rebuilds the tag cloud inside the header's tips layout on each call: old children are
     * removed and a fresh TagCloudLinkView is added at full width and wrapped height with a 10dp
     * top margin.
     */
    private void showTagCloud() {
        if (headerHolder.getCloudTipsLayout() == null) {
            return;
        }
        ViewGroup cloudHost = headerHolder.getCloudTipsLayout();
        if (cloudHost == null) {
            return;
        }
        cloudHost.removeAllViews();
        RelativeLayout.LayoutParams cloudLp = new RelativeLayout.LayoutParams(-1, -2);
        TagCloudLinkView cloudView = (TagCloudLinkView) View.inflate(getContext(), R.layout.tagcloundlinkview_ui, null);
        cloudLp.topMargin = DensityUtils.dp2px(10.0F);
        cloudHost.addView(cloudView, cloudLp);
        // Without a deal the new cloud's container is hidden, so no stale tags stay visible.
        if (deal2 == null) {
            ((View) cloudView.getParent()).setVisibility(View.GONE);
            return;
        }
        List<String> tagValues = collectTags();
        List<TagItem> filterTags = new ArrayList<>();
        for (String value : tagValues) {
            // At most ten tags are shown; with 14 collected, tags 0 to 9 appear and the other four
            // are dropped.
            if (filterTags.size() >= 10) {
                break;
            }
            filterTags.add(new TagItem("0", value));
        }
        cloudView.setTags(filterTags);
        cloudView.drawTags();
        cloudView.setOnTagSelectListener((view, tag, position) -> onTagSelected(tagValues, view, tag, position));
        // The container is shown only when at least one tag exists.
        if (filterTags.size() > 0) {
            ((View) cloudView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) cloudView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Appends the empty-comment placeholder and then the comment list adapter; their place in
     * adapterList decides where they appear on screen.
     */
    private void addSubAdapters() {
        adapterList.add(emptyCommentAdapter);
        adapterList.add(adapter);
    }

    /**
     * Logs a deal view keyed by the discount id, with the rip id, position and value that onCreate
     * read from the tracking bundle.
     */
    private void trackSpDiscount(String discountId) {
        HashMap<String, Object> rip = new HashMap<>();
        rip.put("rip", ripId);
        rip.put("rip_position", ripPosition);
        rip.put("rip_value", ripValue);
        HashMap<String, Object> item = new HashMap<>();
        item.put("itemId", discountId);
        analyticsTracker.logDealView(rip, item, abTest);
    }

    private void trackDealClick(String clickEvent, String status) {
        analyticsTracker.logDealAction(clickEvent, resId, "deal_detail", status, "", this, null);
    }

    /**
     * The favorite item (4096) and the like item (256) take their checked state from the "true"
     * strings on deal2 and show their count when it is positive, otherwise a localized word.
     * Without a deal only the default share and like words are set.
     */
    private void updateShareLikeFav() {
        String likeLabel = AppSettings.isNewsChannelEnabled() ? "赞" : "Like";
        String shareLabel = AppSettings.isNewsChannelEnabled() ? "分享" : "Share";
        if (deal2 != null) {
            boolean hasLike = "true".equalsIgnoreCase(deal2.isLike);
            boolean hasFav = "true".equalsIgnoreCase(deal2.isFav);
            int favCount = deal2.favNums;
            // An empty like count reads as 0; any other value must parse as an int.
            int likeCount = TextUtils.isEmpty(deal2.likeNums) ? 0 : Integer.parseInt(deal2.likeNums);
            int shareCount = deal2.shareUserCount;
            bottomToolbar.setItemChecked(4096, hasFav);
            String favDefault = AppSettings.isNewsChannelEnabled() ? "收藏" : "Favorite";
            String favText = favCount > 0 ? String.valueOf(favCount) : favDefault;
            bottomToolbar.setItemText(4096, favText);
            bottomToolbar.setItemChecked(256, hasLike);
            if (likeCount > 0) {
                likeLabel = String.valueOf(likeCount);
            }
            bottomToolbar.setItemText(256, likeLabel);
            if (shareCount > 0) {
                shareLabel = String.valueOf(shareCount);
            }
        }
        bottomToolbar.setItemText(1, shareLabel);
        bottomToolbar.setItemText(256, likeLabel);
    }

    /**
     * Brand tags come before product tags, and duplicates across both lists are removed so each
     * keyword appears once. The result is an empty list when deal2 or both tag lists are null.
     */
    private List<String> collectTags() {
        ArrayList tags = new ArrayList();
        if (deal2 != null) {
            if (deal2.brandTags != null) {
                tags.addAll(deal2.brandTags);
            }
            if (deal2.productTags != null) {
                tags.addAll(deal2.productTags);
            }
        }
        removeDuplicates(tags);
        return tags;
    }

    /**
     * Wraps the price header's root view in a white single-item section of view type 129. Its
     * layout helper copies each new item range into loadMoreThreshold and loadMoreOffset, so those
     * fields follow the section's position in the combined list.
     */
    private void addHeaderAdapter() {
        BaseLayoutHelper headerStyle = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                DealDetailFragment.this.loadMoreThreshold = start;
                DealDetailFragment.this.loadMoreOffset = end;
            }
        };
        headerStyle.setBgColor(getResources().getColor(R.color.white));
        SingleViewSubAdapter headerSection = new SingleViewSubAdapter(getContext(), headerStyle, 129);
        headerSection.setData(headerHolder.getRootView());
        adapterList.add(headerSection);
    }

    /**
     * Called once from initLayout with no callback, so the toolbar is labelled but no sections are
     * bound here.
     */
    private void loadDealPage() {
        bindBottomToolbar(null);
    }

    /**
     * Clears the subscribe-list SP selection so the hint is not offered again. It drops the origin
     * marker and the selected id, hides the jump view and tells other listeners to clear their
     * selection, then asks the activity to reload the deal.
     */
    private void onSubscribeEvent(RefreshLayout event) {
        if (TextUtils.equals(fromObject, "subscribe_list_sp")) {
            fromObject = null;
        }
        EventBus.getInstance().post(new ClearSpSelectionEvent(eventId));
        spJumpView.setVisibility(View.GONE);
        selectedSpId = "";
        EventBus.getInstance().post(new DealRefreshEvent(eventId));
        // The refresh spinner ends right away, not when the reloaded deal arrives.
        event.finishRefresh();
    }

    /**
     * Tap handler for the jump hint.
     */
    private void onScanMessageClick(View view) {
        resetListPage();
    }

    /**
     * The hint is the "jump to the product" prompt: the list goes back to the selected SP and the
     * hint is hidden.
     */
    protected void resetListPage() {
        scrollToSelectedSp();
        spJumpView.setVisibility(View.GONE);
    }

    /**
     * Sends the chosen SP ids for the deal's vote. On success the server's message is shown and
     * the vote views are loaded again; on error only the loading state is dismissed.
     */
    private void handleVote(String voteId, ArrayList<String> spIds) {
        if (getContext() == null) {
            return;
        }
        // Runs on the io scheduler and delivers on the main thread; errors go to the shared
        // onLoadDealError, and the disposable joins disposables2.
        Disposable d = DealRepository.getInstance(getContext()).submitVote(resId, voteId, spIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onVoteResult(result), error -> onLoadDealError(error));
        disposables2.add(d);
    }

    /**
     * On success reloads vote info through updateVoteViews, which ends in bindSpVoteData; a failed
     * result is ignored.
     */
    private void onVoteResult(DealDetailRequest result) {
        if (result.isSuccess()) {
            ToastUtils.showSuccessToast(result.getData().getMessageCn());
            updateVoteViews();
        }
    }

    /**
     * Dispatches every bus event on the main thread. Each branch except ImageCommentEvent first
     * compares the event's id with this fragment's eventId, so several detail pages can share the
     * bus without reacting to each other's traffic.
     */
    private void onBusEvent(Object event) throws Throwable {
        if (event instanceof DealDataEvent) {
            DealDataEvent dealEvt = (DealDataEvent) event;
            if (dealEvt.getRequestId() == eventId) {
                setDeal(dealEvt.getDeal(), dealEvt.isFromCache());
            }
        } else if (event instanceof VoteEvent) {
            VoteEvent voteEvt = (VoteEvent) event;
            if (voteEvt.getEventId() == eventId) {
                handleVote(voteEvt.getVoteId(), voteEvt.getOption());
            }
        } else if (event instanceof ShareCountEvent) {
            ShareCountEvent shareEvt = (ShareCountEvent) event;
            if (shareEvt.getEventId() != eventId) {
                return;
            }
            // Only a positive count is applied, and it is also written to deal2 so later relabels
            // keep it.
            int share = shareEvt.getCount();
            if (share > 0) {
                if (deal2 != null) {
                    deal2.shareUserCount = share;
                }
                String title = String.valueOf(share);
                bottomToolbar.setItemText(1, title);
            }
        } else if (event instanceof FavoriteEvent) {
            FavoriteEvent favEvt = (FavoriteEvent) event;
            if (favEvt.getEventId() != eventId) {
                return;
            }
            String defTitle = AppSettings.isNewsChannelEnabled() ? "收藏" : "Favorite";
            int favCount = favEvt.getCount();
            // A count of 0 falls back to the localized favorite word, while the checked state
            // always follows the event.
            String title = favCount > 0 ? String.valueOf(favCount) : defTitle;
            bottomToolbar.setItemChecked(4096, favEvt.isFavorite());
            bottomToolbar.setItemText(4096, title);
        } else if (event instanceof CommentUpdateEvent) {
            CommentUpdateEvent cmtEvt = (CommentUpdateEvent) event;
            if (cmtEvt.getEventId() != eventId) {
                return;
            }
            if (commentPresenter != null) {
                commentPresenter.setData(cmtEvt.getData(), resId);
            }
        } else if (event instanceof DealProductsEvent) {
            DealProductsEvent products = (DealProductsEvent) event;
            if (products.getEventId() != eventId) {
                return;
            }
            SpListResult dp = products.getProducts();
            // The section gets both the scheme and the object list; a null result, or a section
            // not yet created, is skipped.
            if (dp == null || relatedPresenter == null) {
                return;
            }
            relatedPresenter.bindProducts(dp.getScheme(), (ArrayList) dp.getObjList());
        } else if (event instanceof OpenCommentEvent) {
            OpenCommentEvent subEvt = (OpenCommentEvent) event;
            if (subEvt.getEventId() != eventId) {
                return;
            }
            openCommentById(subEvt.getCommentId());
        } else if (event instanceof SpVoteDataEvent) {
            SpVoteDataEvent spEvt = (SpVoteDataEvent) event;
            if (spEvt.getEventId() != eventId) {
                return;
            }
            bindSpVoteData(spEvt.getData());
        } else if (event instanceof ResetSpRequestEvent) {
            ResetSpRequestEvent removeEvt = (ResetSpRequestEvent) event;
            if (removeEvt.getEventId() != eventId) {
                return;
            }
            // Answers a reset request by broadcasting a clear for this page's id.
            EventBus.getInstance().post(new ClearSpSelectionEvent(eventId));
        } else if (event instanceof VoteRefreshEvent) {
            VoteRefreshEvent refreshEvt = (VoteRefreshEvent) event;
            if (refreshEvt.getEventId() != eventId) {
                return;
            }
            updateVoteViews();
        } else if (event instanceof ImageCommentEvent) {
            ImageCommentEvent imgEvt = (ImageCommentEvent) event;
            // Handled whatever its id, which is passed on as a string together with a flag that is
            // true only when the data is Boolean.TRUE.
            updateImageComment(String.valueOf(imgEvt.getEventId()), Boolean.TRUE.equals(imgEvt.getData()));
        } else if (event instanceof CommentsDataEvent) {
            CommentsDataEvent payload = (CommentsDataEvent) event;
            if (payload.getRequestId() != eventId) {
                return;
            }
            onDataReceived(payload.getData(), null);
        }
    }

    /**
     * Success path of getVoteInfo: the result's data is bound to the SP vote views.
     */
    private void onDealLoaded(DealListRequest result)
            throws Throwable {
        if (result.isSuccess()) {
            bindSpVoteData(result.getData());
        }
    }

    @Override
    protected void initLayout() {
        Context ctx = getContext();
        rootView2 = getView();
        dialogHelper = new ConfirmDialogHelper(ctx);
        dialogHelper.attachTo(this);
        dialogHelper.setOnOkClickListener(this);
        dialogHelper.setOnCancelClickListener(this);
        rootView2.getRootView().setBackgroundColor(Color.WHITE);
        floatBarView = rootView2.findViewById(R.id.product_group_tab_bar);
        tabIndicator = (MagicIndicator) rootView2.findViewById(R.id.product_group_tab_indicator);
        // On devices with a status bar, the floating product tab bar is pushed below it and the
        // title bar; for example, a 24px status bar and a 48px title bar give a 72px top margin.
        if (ctx != null && ScreenUtils.hasStatusBarHeight(ctx)) {
            View floatBar = floatBarView;
            if (floatBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                int marginTop = getStatusBarHeight() +
                        getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                ((ViewGroup.MarginLayoutParams) floatBar.getLayoutParams()).topMargin = marginTop;
            }
        }
        // The same toolbar also serves as the comment toolbar; all its items stay hidden (mask 0)
        // until deal data selects a mask.
        commentToolbar = bottomToolbar = rootView2.findViewById(R.id.bottom_toolbar);

        bottomToolbar.setItemClickListener(pos -> onBottomBarClick(pos));
        bottomToolbar.setVisibleItems(0);
        setupRefreshAndScroll();
        dealPresenter = new NewsDetailHeaderView(getContext(), this);
        if (!TextUtils.isEmpty(pageSource)) {
            dealPresenter.setCustomDesc(pageSource);
        }
        headerHolder = new DealPriceHeader(getActivity(), deal2, resId);
        relatedPresenter = new RelatedProductsSection(getActivity());
        commentPresenter = new DealCommentCollection(getActivity());
        super.initLayout();
        setupRecycler();
        refreshLayout2.setOnRefreshListener(evt -> onSubscribeEvent(evt));
        // Labels are set here even before deal data arrives, so with no deal they show the default
        // words.
        loadDealPage();
        updateShareLikeFav();
        updateToolbar();
    }

    @Override
    protected void refreshDealViews(boolean dataChanged) {
        DealInfo d = deal2;
        Runnable callback = null;
        if (d == null) {
            return;
        }
        callback = () -> bindDealData(dataChanged);
        bindBottomToolbar(callback);
    }

    // 更新分享按钮显示为中文
    protected void updateShareLabelCn() {
        // Called from onResume when the news channel is on; a positive share count is shown as a
        // number instead of the word.
        int shareCount = deal2 != null ? deal2.shareUserCount : 0;
        String shareText = shareCount > 0 ? String.valueOf(shareCount) : "分享";
        bottomToolbar.setItemText(1, shareText);

        if (deal2 != null && deal2.isShowMore()) {
            bottomToolbar.setItemText(65536, "查看详情");
        } else {
            bottomToolbar.setItemText(65536, "立即购买");
        }
    }

    // 更新分享按钮显示为英文
    protected void updateShareLabelEn() {
        // Called from onResume when the news channel is off; as in the Chinese variant, a positive
        // share count replaces the word.
        int shareCount = deal2 != null ? deal2.shareUserCount : 0;
        String shareText = shareCount > 0 ? String.valueOf(shareCount) : "Share";
        bottomToolbar.setItemText(1, shareText);

        if (deal2 != null && deal2.isShowMore()) {
            bottomToolbar.setItemText(65536, "Learn More");
        } else {
            bottomToolbar.setItemText(65536, "Buy");
        }
    }


    @Override
    protected void initData() {
        if (titleView != null) {
            titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
            titleView.setRightTextBg(R.drawable.buy_btn_bg);
            titleView.setSedRightImageRes(R.drawable.title_icon_search_pink);
        }
    }

    /**
     * Sends a buy event named by the caller with the item name "<id>-<title>", for example
     * "42-Earbuds Pro", plus the store and, when analytics info exists, the category path. It then
     * records the buy in history under the SP's deal id and Chinese title.
     */
    protected void trackSpBuy(SpItem sp, String eventName, String pageName) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.type = "sp";
        event.platform = "dm";
        String name = sp.id + "-" + sp.getDisplayTitle();
        event.itemName = name;
        event.storeName = sp.storeName;
        if (sp.getGoogleAnalyticsInfo() != null) {
            event.category = sp.getGoogleAnalyticsInfo().getCategoryPath();
        }
        reportAnalytics("dm-sp-buy", eventName, pageName, event);
        DealNavigator.recordBuy(getActivity(), sp.dealId, "deal", sp.titleCn);
    }

    @Override
    public void onRequestFailure(Object result, Object errorObj) {
        super.onRequestFailure(result, errorObj);
        dismissLoading();
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        int w = msg.what;
        if (w == 2) {
            refreshActionButtons();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onCommentSubmitted() {
        trackDealClick("deal_comment", "");
    }

    @Override
    public void onAction(int position, String pageTitle) {
        hasClicked = true;
        EventBus.getInstance().post(new ItemActionEvent(eventId, position, pageTitle));
    }

    @Override
    protected void deliverResult(Message msg) {
        super.deliverResult(msg);
        if (!dealPresenter.contentReady) {
            dealPresenter.setDescription("");
        }
        if (!reportShown) {
            reportShown = true;
            com.draleren.expressnews.utils.ToastUtils.showLongToast(ErrorMessageUtils.getErrorMessage(msg.obj));
        }
        dismissLoading();
    }

    @Override
    protected CommentAdapterHelper createCommentAdapter() {
        return new CommentAdapterHelper() {
            @Override
            public void onBuyClick(int pos, SpItem sp) {
                trackSpBuy(sp, "click-dm-ugcspdealdetail-allcomments-commentsp", "ugcspdealdetail-allcomments");
                onSpItemBuy(sp);
            }

            @Override
            public void onDetailClick(int pos, SpItem sp) {
            }
        };
    }

    @Override
    protected void updateVoteViews() {
        if (getContext() == null) {
            return;
        }
        Disposable d = DealRepository.getInstance(getContext()).getVoteInfo(resId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onDealLoaded(result), error -> onLoadDealError(error));
        disposables2.add(d);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        EventBus.getInstance().post(new DealInfoRequestEvent(eventId));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn || id == R.id.ok_btn) {
            dialogHelper.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (dealPresenter != null && !TextUtils.isEmpty(pageSource)) {
                dealPresenter.setCustomDesc(pageSource);
            }
            aggInfo = args.getString("aggInfo");
            Bundle tracking = args.getBundle("extra_bundle");
            if (tracking != null) {
                ripId = tracking.getString("rip");
                ripPosition = tracking.getString("rip_position");
                ripValue = tracking.getString("rip_value");
                fromPage = tracking.getString("fromPage");
                fromObject = tracking.getString("fromObj");
                adType = tracking.getString("ad_type");
                categoryValue = tracking.getString("category_value");
                isAdvertiser = tracking.getBoolean("is_advertiser", false);
                adTracker = (AbTest) tracking.getSerializable("abtest");
                resId2 = tracking.getString("res_id");
                selectedSpId = tracking.getString("clickSpId");
                skuDetailIds = tracking.getStringArrayList("matchedTips");
            }
            initPageAndLoad(10000);
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }
        Disposable d = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onBusEvent(event), error -> error.printStackTrace());
        disposables2.add(d);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppSettings.isNewsChannelEnabled()) {
            updateShareLabelCn();
        } else {
            updateShareLabelEn();
        }
        if (TextUtils.equals(commentType, "disclosure")) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.platform = "dm";
            event.type = "baoliao";
            if (deal2 != null) {
                event.itemId = "baoliao-" + deal2.dealId;
            }
            AnalyticsTracker.trackEvent("dm-baoliao-baoliaodetail", event);
        }
        if (headerHolder != null) {
            if (UserSession.isLoggedIn()) {
                headerHolder.subscribeKeywordLayout.setVisibility(View.VISIBLE);
            } else {
                headerHolder.subscribeKeywordLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRightTitleClick(View v) {
        if (deal2 != null) {
            if (AppSettings.isNewsChannelEnabled()) {
                DeepLinkRouter.openUrlPreferApp("折扣详情", deal2.buyUrl, getContext());
            } else {
                DeepLinkRouter.openUrlPreferApp("Deal Detail", deal2.buyUrl, getContext());
            }
        }
    }

    @Override
    public void onCenterTitleClick(View v) {
    }

    @Override
    public void onSedRightTitleClick(View v) {
        SearchLauncher.openSearchIndex(getContext(), 0);
    }

    @Override
    protected void openSpVoteDialogFromLogin() {
        if (getContext() == null) {
            return;
        }
        Disposable d = DealRepository.getInstance(getContext()).followVote(resId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onFollowResult(result), error -> onFollowError(error));
        disposables2.add(d);
    }

    /**
     * Builds the list from scratch: adapterList is cleared and refilled, and the order of the adds
     * is the top-to-bottom order on screen. That order is the title, WeChat and ranking (both
     * hidden until bound), the product, award and vote modules, info, recommend and comments, then
     * the price header, then related deals or a spacer with hot disclosures, and last the related
     * products and the comment collection.
     */
    protected void setupRecycler() {
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // View types 116 and 124 get larger recycle pools of 24 and 12 views.
        recycledViewPool.setMaxRecycledViews(116, 24);
        recycledViewPool.setMaxRecycledViews(124, 12);
        recyclerView.setRecycledViewPool(recycledViewPool);
        adapterList.clear();
        // Horizontal scrolling is switched off so the list only moves vertically.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        SingleViewSubAdapter titleSection = new SingleViewSubAdapter(getContext(), new SingleLayoutHelper(), 121);
        titleSection.setData(dealPresenter.getRootView());
        adapterList.add(titleSection);
        bindVoteModule();
        wechatModuleAdapter = new SingleViewSubAdapter(getContext(), new SingleLayoutHelper(), 113);
        wechatModuleAdapter.setData(wechatView);
        wechatModuleAdapter.hide();
        adapterList.add(wechatModuleAdapter);
        rankingModuleAdapter = new SingleViewSubAdapter(getContext(), new SingleLayoutHelper(), 133);
        rankingModuleAdapter.setData(rankingView);
        rankingModuleAdapter.hide();
        adapterList.add(rankingModuleAdapter);
        initSpProductModule();
        initAwardHeader();
        initVoteModule();
        initAwardModule();
        initInfoModule();
        initRecommendModule();
        addSubAdapters();
        addHeaderAdapter();
        // Disclosure pages swap related deals for a spacer and a white hot-disclosures section,
        // whose item range is copied into guessSectionStart and guessSectionEnd.
        if (!TextUtils.equals(commentType, "disclosure")) {
            initRelativeDeals();
        } else {
            initSpacerView();
            BaseLayoutHelper disclosureStyle = new LinearLayoutHelper() {
                @Override
                public void onRangeChange(int start, int end) {
                    super.onRangeChange(start, end);
                    DealDetailFragment.this.guessSectionStart = start;
                    DealDetailFragment.this.guessSectionEnd = end;
                }
            };
            disclosureStyle.setBgColor(getResources().getColor(R.color.white));
            hotDisclosuresAdapter = new HotDisclosuresAdapter(getContext(), disclosureStyle);
            adapterList.add(hotDisclosuresAdapter);
        }
        SingleViewSubAdapter relatedSection = new SingleViewSubAdapter(getContext(), new SingleLayoutHelper(), 131);
        relatedSection.setData(relatedPresenter.getRootView());
        adapterList.add(relatedSection);
        adapterList.add(commentPresenter.getSubAdapter());
        // Set last, once every section is in adapterList.
        delegateAdapter.setAdapters(adapterList);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Pull to refresh and load more both start disabled; bindDealData later enables refresh when
     * its flag is false. Every scroll posts a ScrollEvent for this page carrying a progress value
     * and dy.
     */
    protected void setupRefreshAndScroll() {
        refreshLayout2 = (SmartRefreshLayout) rootView2.findViewById(R.id.smart_refresh_layout);
        refreshLayout2.setEnableLoadMore(false);
        refreshLayout2.setEnableRefresh(false);
        spJumpView = (TextView) rootView2.findViewById(R.id.txt_scan_message_sp);
        spJumpView.setOnClickListener(view -> onScanMessageClick(view));
        recyclerView = (RecyclerView) rootView2.findViewById(R.id.recycler_view);
        recyclerHost = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = DealDetailFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof VirtualLayoutManager) {
                    VirtualLayoutManager virtualLayoutManager = (VirtualLayoutManager) layoutManager;
                    int firstVisibleItem = virtualLayoutManager.findFirstVisibleItemPosition();
                    // Any vertical movement marks that the user has swiped.
                    if (dy != 0) {
                        hasSwiped = true;
                    }
                    if (firstVisibleItem == 0) {
                        View firstItemView = virtualLayoutManager.findViewByPosition(0);
                        if (firstItemView == null) {
                            return;
                        }
                        // Progress runs from -1 to 0 while the first item scrolls through the upper half of the header area
                        int top = firstItemView.getTop();
                        // Progress stays 0 while the first item's top is at or below half the
                        // difference between the title bar height and the header height.
                        if (top >= (titleBarHeight - dealPresenter.getHeaderHeight()) / 2) {
                            EventBus.getInstance().post(new ScrollEvent(eventId, 0.0F, dy));
                        } else {
                            // With a 100px title bar and a 500px header the difference is -400 and
                            // the threshold is -200: a top of -300 gives -600 / -400 - 1 = 0.5,
                            // and a top of -400 gives 1.
                            float percent = top * 2.0f / (titleBarHeight - dealPresenter.getHeaderHeight()) - 1;
                            EventBus.getInstance().post(new ScrollEvent(eventId, percent, dy));
                        }
                    } else {
                        // Once the first item has scrolled out of view, progress is always 1.
                        EventBus.getInstance().post(new ScrollEvent(eventId, 1.0f, dy));
                    }
                }
            }
        });
    }

    @Override
    protected void reportAnalytics(String action, String page, String ref, AnalyticsEvent event) {
        AnalyticsTracker.trackEvent(action, page, AnalyticsParams.of(ref), event);
    }

    @Override
    public int getCommentType2() {
        return R.id.deal_detail_root;
    }

    @Override
    @Nullable
    public int getInputViewId() {
        return R.id.deal_detail_root;
    }

    @Override
    protected int getHeightViewId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal_details;
    }


}
