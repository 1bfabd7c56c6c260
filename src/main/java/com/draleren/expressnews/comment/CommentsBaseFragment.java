/*
 * Drives a comment screen with two lists kept side by side: a main list of pinned and newest
 * comments, and a second list of comments with pictures that shows when the only-post checkbox is
 * on. Pages are requested through the base fragment, and the responses come back to onDataReceived
 * or handleRelatedPage. Those methods merge them into deduplicated groups, flatten the groups into
 * each adapter's rows and advance the page counter. In detail mode the screen first fetches one
 * comment's detail, then pages through its replies under a header node. Posting, collapsing,
 * sorting and native ad slots all rebuild the flat rows from the grouped data before notifying the
 * adapters.
 */
package com.draleren.expressnews.comment;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.DimPopupWindow;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.BaseCommentFragment;
import com.draleren.expressnews.dealdetail.DealEditData;
import com.draleren.expressnews.home.InputDialog;
import com.draleren.expressnews.local.LocalShareSupport;
import com.draleren.expressnews.more.set.AppSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.tencent.tauth.Tencent;

import commentapi.CommentDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentModel;

import bus.EventBus;

import app.deeplink.DeepLinkRouter;
import app.discover.SpItem;


import navigation.FirstPageEvent;

import imageevent.ImageOnlyEvent;

import comment.CommentAdapterHelper;

import config.AppConfig;

import navigation.DealNavigator;

import display.DensityUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import comment.Comment2;
import commentdata.AdComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Base for comment screens whose resource payload is parsed into T. parseExtra reads T from the
 * generic superclass, so a concrete subclass must extend this class directly with a concrete type
 * argument.
 */
abstract public class CommentsBaseFragment<T> extends BaseCommentFragment<T>
        implements InputDialog.OnSendListener, LocalShareSupport.ShareCallback {

    protected TextView titleHintText;
    protected LinearLayout advDealLayout;
    protected ImageView advImage;
    protected TextView advContent;
    protected Button advBuyButton;
    private LinearLayout inputTextHintLayout;
    private TextView showInputText;
    private View onlyPostLayout;
    private CheckBox onlyPostCheckBox;
    private RecyclerView withPicturesRecyclerView;
    private SmartRefreshLayout withPicturesRefreshLayout;
    private DealCmtSubAdapter subAdapter;
    protected CustomLoadingBar loadingBar2;
    protected View contentRootView;
    protected View onlyPostRootView;
    protected View shareView;
    protected Tencent tencentApi;
    /**
     * Last first-visible adapter position recorded by each list's scroll listener. onCollapseClick
     * compares against these to decide whether a collapsed parent has scrolled up out of view.
     */
    private int firstVisibleNormalPosition;
    private int firstVisibleOnlyPostPosition;
    /**
     * Comment total shown in the title for the main list. notifyCommentPosted increments it, and
     * in detail mode handleRelatedPage sets it from the reply total.
     */
    private int totalCount;
    /**
     * Picture-comment total taken from the first only-post page. When positive, it replaces
     * totalCount in the title while only-post mode is on.
     */
    private int onlyPostTotal;
    private int newCommentCount;
    /**
     * Header row placed above the reply list in detail mode. It is created once, on the first
     * related page; once it is set, loadCommentPage pages its replies instead of requesting by
     * comment id.
     */
    private CommentNode relatedHeader;
    protected String gaCategoryId;
    protected boolean loadingMore = false;
    protected boolean hasMore = false;
    /**
     * Id of a comment to scroll to once it appears in the list. applyNewComments checks it after
     * every page, and showCommentDetail and scrollToRelated set it to null.
     */
    private String pendingCommentId = "";
    /**
     * Holds keys made of "Cmt_" plus the comment id, so a comment that arrives again on a later
     * page is dropped. hotCommentKeys does the same with the "HotCmt_" prefix for the pinned top
     * list.
     */
    private final LinkedHashSet<String> newCommentKeys = new LinkedHashSet<>();
    private final LinkedHashSet<String> hotCommentKeys = new LinkedHashSet<>();
    private boolean onlyPostMode = false;
    /**
     * Set by setOrderLoading. When true, the only-post loading bar is not reset to its loading
     * state for page 1, because a pull-to-refresh started the request.
     */
    private boolean fromRefresh = false;
    /**
     * Guards loadOrderList so only one only-post request runs at a time. It is cleared when a
     * response or a failure arrives.
     */
    private boolean orderLoading = false;
    /**
     * Next only-post page to request. It starts at 1 and advances only when appendNewComments
     * decides more pages remain.
     */
    private int onlyPostPage = 1;
    private boolean onlyPostHasMore = false;
    /**
     * Picture comment groups received so far. onlyPostItems holds the rows flattened from them for
     * subAdapter, and onlyPostCommentKeys holds their dedup keys.
     */
    private final ArrayList<CommentGroup> onlyPostComments = new ArrayList<>();
    private final ArrayList<CommentNode> onlyPostItems = new ArrayList<>();
    private final LinkedHashSet<String> onlyPostCommentKeys = new LinkedHashSet<>();
    private boolean hasImageComment = false;
    private InputDialog inputDialog = null;

    /**
     * Strips reply context from every group in place and returns the same list, so detail-mode
     * replies render as plain groups. A null list is returned unchanged.
     */
    private List<CommentGroup> clearReplyInfo(List<CommentGroup> list) {
        if (list != null) {
            for (CommentGroup parent : list) {
                parent.inreplyComment = null;
                parent.relatedTotal = 0;
            }
        }
        return list;
    }

    /**
     * Posts the same FirstPageEvent as the back button and onAdvDealClick, tagged with this
     * screen's eventId.
     */
    protected void onBackPressedAction() {
        EventBus.getInstance().post(new FirstPageEvent(this.eventId));
    }

    /**
     * Binds the header, the content bar and the input views, and builds the main list inside
     * rootView. The share view and content bar stay hidden until data arrives. The picture list is
     * not built here: ensureOnlyPostView creates it the first time a response reports picture
     * comments.
     */
    @Override
    protected void initLayout() {
        titleHintText = rootView.findViewById(R.id.title_hint_text);

        rootView.findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        rootView.findViewById(R.id.layout_original_deal).setVisibility(View.GONE);
        onlyPostLayout = rootView.findViewById(R.id.layout_only);
        onlyPostLayout.setOnClickListener(this::onOnlyPostClick);
        onlyPostCheckBox = rootView.findViewById(R.id.checkbox_only);
        AppCompatTextView originalDeal = rootView.findViewById(R.id.text_original_deal);
        originalDeal.setText("\u53bb\u539f\u5e16");

        advDealLayout = rootView.findViewById(R.id.item_adv_deal);
        advImage = rootView.findViewById(R.id.adv_image);
        advContent = rootView.findViewById(R.id.adv_content);
        advBuyButton = rootView.findViewById(R.id.adv_buy);
        advDealLayout.setVisibility(View.GONE);

        showInputText = rootView.findViewById(R.id.text_show_input);
        showInputText.setOnClickListener(this::onInputTextClick);
        inputTextHintLayout = rootView.findViewById(R.id.input_text_hint_layout);
        inputTextHintLayout.setVisibility(View.GONE);

        // The input dialog is created once per layout and stays open on outside touches. Its send
        // button reaches onSendClick through this fragment, which is registered as the listener.
        inputDialog = new InputDialog(getContext());
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setOnSendListener(this);

        // onDataReceived sets listLoaded from each first page. If it is already true when the
        // layout is rebuilt, the add-image option is shown again right away.
        if (listLoaded) {
            inputView.showAddImageLayout();
        }

        contentRootView = rootView.findViewById(R.id.layout_content_root);
        // Passing true selects the main list: setupCommentList stores its adapter, refresh layout,
        // recycler and loading bar in the inherited fields.
        setupCommentList(true, contentRootView, flatItems);

        shareView = rootView.findViewById(R.id.layout_share);
        if (shareView != null) {
            shareView.setOnClickListener(this::onShareClick);
            shareView.setVisibility(View.GONE);
        }

        updateEmptyState();
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // gaCategoryId stays null when no arguments are passed.
            gaCategoryId = arguments.getString("key.ga.dimension.category.id");
        }
    }

    /**
     * Subclasses update their own empty-state views here. It is called at the end of initLayout
     * and by applyExtraInfo on each first page.
     */
    protected abstract void updateEmptyState();

    /**
     * Picks the title count. In only-post mode with onlyPostTotal 12 this returns 12; with
     * onlyPostTotal 0 it falls back to totalCount.
     */
    protected int currentTotalCount() {
        if (this.onlyPostMode) {
            int postTotal = this.onlyPostTotal;
            if (postTotal > 0) {
                return postTotal;
            }
        }
        return this.totalCount;
    }

    @Override
    public void onReload() {
        // Resets the main loading bar before restarting the main-list request. loadNormalComments
        // still skips the request if loadingMore is already true.
        CustomLoadingBar bar = loadingBar;
        if (bar != null) {
            bar.resetToLoading();
        }
        loadNormalComments();
    }

    @Override
    public void onSendClick() {
        // The dialog is dismissed before the send attempt, so it closes whether or not the send
        // goes through.
        inputDialog.dismiss();
        trySendComment();
    }

    /** The content bar's click on list pages: back to the first page, the content itself. */
    protected void onAdvDealClick() {
        EventBus.getInstance().post(new FirstPageEvent(eventId));
    }

    private void onBackClick(View v) {
        EventBus.getInstance().post(new FirstPageEvent(eventId));
    }

    private void onOnlyPostClick(View v) {
        toggleOnlyPost();
    }

    private void onInputTextClick(View v) {
        clearReplyState();
    }

    private void onShareClick(View v) {
        // Acts only while attached to a context: it reruns resetListPage and records the share
        // click.
        if (getContext() != null) {
            resetListPage();
            AnalyticsTracker.trackEvent("dm-dealcomment-click", "click-dm-dealcomment-share", "", null);
        }
    }

    private void onEmptyInfoClick(View v) {
        clearReplyState();
    }

    private void onOrderClick(boolean isTop, int position, Object object, View view) {
        showSortFilter(position, object, view, isTop);
    }

    /**
     * Smooth-scrolls to the comment row, shifted by the subclass's list offset, and clears the
     * pending id so the scroll is not repeated. It then loads the first page of ten replies for
     * that comment, unless a related request is already running.
     */
    private void scrollToRelated(int commentPosition) {
        RecyclerViewUtils.smoothScrollToPosition(getContext(), this.recyclerView, getCommentListOffset() + commentPosition);
        this.pendingCommentId = null;
        CommentNode comment = flatItems.get(commentPosition);
        if (!loadingRelated) {
            loadingRelated = true;
            loadMoreRelated(1, 10, comment, "loading.related.comments");
        }
    }

    /**
     * Starts the first only-post request. toggleOnlyPost calls it when only-post mode opens before
     * any picture page has been loaded.
     */
    protected abstract void loadOnlyPostData();

    /** First load: the screen's own part of the page, what it shows beside the list, then the first comments. */
    @Override
    protected void loadInitialData() {
        resetListPage();
        loadExtraData();
        loadNormalComments();
    }

    /** Prepares the screen's own part of the page (share data, header) for the current item. */
    protected void resetListPage() {
    }

    /** Loads what the screen shows beside the comment list. */
    protected void loadExtraData() {
    }

    /**
     * Triggers the visible list's pull-to-refresh from code, which runs the same path as a user
     * pull. The guard flag is set first so the scroll listener cannot start a second request. The
     * refresh callback clears the flag before it loads.
     */
    @Override
    protected void reloadCommentList() {
        if (this.onlyPostMode && this.withPicturesRefreshLayout != null) {
            this.orderLoading = true;
            withPicturesRefreshLayout.autoRefresh();
        } else if (refreshLayout != null) {
            loadingMore = true;
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Jumps without animation. The post's row sits 50dp below the top when the content bar is
     * visible, and flush with the top otherwise.
     */
    private void scrollOnlyPostTo(int postPosition) {
        int scrollOffset = advDealLayout.getVisibility() == View.VISIBLE
                ? DensityUtils.dp2px(50.0f) : 0;
        RecyclerViewUtils.scrollToPositionWithOffset(
                withPicturesRecyclerView, postPosition, scrollOffset);
    }

    /**
     * Stores the chosen order on the parent group as "desc" or "asc". It then reloads that group's
     * replies from page 1, ten per page, in the new order.
     */
    private void onSortChecked(DimPopupWindow popupWindow, CommentGroup parent, CommentNode related, RadioGroup group, int checkedId) {
        popupWindow.dismiss();
        parent.sortOrder = checkedId == R.id.radio_desc ? "desc" : "asc";
        loadingRelated = true;
        loadMoreRelated(1, 10, related, "loading.related.comments");
    }

    /**
     * Undims the window when the sort popup closes, undoing the 0.3 dim applied in showSortFilter.
     */
    private void onSortDismiss(DimPopupWindow popupWindow) {
        if (getActivity() != null) {
            popupWindow.dimBackground(getActivity(), 0.00f);
        }
    }

    private void scrollNormalTo(int commentPosition) {
        int scrollOffset = advDealLayout.getVisibility() == View.VISIBLE
                ? DensityUtils.dp2px(50.0f) : 0;
        RecyclerViewUtils.scrollToPositionWithOffset(
                this.recyclerView, commentPosition, scrollOffset);
    }

    /**
     * Routes a comment page by its request tag: "loading.normal.comments" feeds the main list, and
     * any other tag feeds the only-post list. Hot comments, resource info and the add-image flag
     * are read only from page 1. New comments are merged on every page.
     */
    @Override
    protected void onDataReceived(CommentListResponse response, Object tag) {
        if ("loading.normal.comments".equals(tag)) {
            if (pageNum == 1) {
                applyHotComments(toCommentItems(response.getHotCommentList()), false);
                applyExtraInfo(response.isHasImageComment(), response.getResInfo());
                listLoaded = response.isHasLotteryComment();
                if (listLoaded) {
                    inputView.showAddImageLayout();
                }
            }
            loadingMore = false;
            applyNewComments(toCommentItems(response.getNewCommentList()),
                    response.getCommentTotalNum(),
                    response.getCommentNewNum(),
                    null);
            // applyNewComments has just updated hasMore, so the footer's no-more state matches
            // this page.
            refreshLayout.setNoMoreData(!hasMore);
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            // Passes 0 only when the list is empty and the subclass reports no leading rows;
            // otherwise it passes 1.
            showLoadingBar(isCommentListEmpty() && getCommentListOffset() == 0 ? 0 : 1, true);
        } else {
            appendNewComments(toCommentItems(response.getNewCommentList()),
                    response.getCommentNewNum(),
                    response.isHasImageComment());
            loadingBar2.hide();
            orderLoading = false;
            withPicturesRefreshLayout.setNoMoreData(!onlyPostHasMore);
            withPicturesRefreshLayout.finishRefresh();
            withPicturesRefreshLayout.finishLoadMore();
        }
    }

    /**
     * In detail mode, replies to the opened comment arrive here as plain groups, replacing the
     * base class handling. On page 1 the opened comment, or the header's saved parent, is moved to
     * the front of the list. The title total then becomes the server total plus one when that
     * comment was placed first: a total of 20 with the opened comment merged gives 21.
     */
    @Override
    protected void handleRelatedPage(int pageNum, ApiResponse<List<CommentModel>> response, CommentNode comment, Object tag) {
        if (isDetail) {
            List<CommentGroup> items = toCommentItems(response.getData());
            this.pageNum = pageNum;
            if (pageNum == 1) {
                CommentGroup topGroup = topComments.isEmpty() ? null : topComments.get(0);
                boolean mergedTop = false;
                // A top group with no reply context is the opened comment itself. Its reply count
                // becomes both totals, and its nested replies are cleared because they appear as
                // separate rows below it.
                if (topGroup != null && topGroup.inreplyComment == null) {
                    totalCount = newCommentCount = topGroup.relatedTotal;
                    topGroup.related = null;
                    topGroup.relatedTotal = 0;
                    topComments.clear();
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.add(0, topGroup);
                    mergedTop = true;
                }
                // The header is built once. Without a top group it gets an empty parent holding a
                // blank Comment2, so later reads of parent.topComment find an object. Either way
                // its parent id is set to the opened commentId.
                if (relatedHeader == null) {
                    relatedHeader = new CommentNode();
                    if (topGroup != null) {
                        relatedHeader.parent = topGroup;
                    } else {
                        relatedHeader.parent = new CommentGroup();
                        relatedHeader.parent.topComment = new Comment2();
                        totalCount = response.getTotal();
                    }
                    relatedHeader.parent.id = commentId;
                    relatedHeader.name = "\u76f8\u5173\u8bc4\u8bba";
                    relatedHeader.pid = 1;
                    relatedHeader.setType(10);
                } else if (topGroup == null && relatedHeader.parent.topComment.isRootComment()) {
                    items.add(0, relatedHeader.parent);
                    mergedTop = true;
                }
                // If nothing was merged, a root comment in first place still counts as the opened
                // comment, so the plus one in the total applies.
                if (!mergedTop && !items.isEmpty() && items.get(0) != null) {
                    Comment2 first = items.get(0).topComment;
                    mergedTop = first != null && first.isRootComment();
                }
                totalCount = relatedHeader.parent.topComment.relatedNum
                        = response.getTotal() + (mergedTop ? 1 : 0);
            }
            loadingMore = false;
            // Here hasMore comes from the response's flag, not from whether the page was empty.
            applyNewComments(clearReplyInfo(items), totalCount, newCommentCount, response.isHasMore());
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasMore);
            showLoadingBar(isCommentListEmpty() && getCommentListOffset() == 0 ? 0 : 1, true);
        } else {
            super.handleRelatedPage(pageNum, response, comment, tag);
        }
    }

    /**
     * On page 1 in detail mode the comment detail is fetched first, on the IO scheduler, with the
     * result delivered on the main thread. Later pages go straight to loadCommentPage. The
     * subscription joins the shared disposables so it is disposed along with the fragment's other
     * requests.
     */
    private void loadCommentDetailOrList() {
        if (this.pageNum == 1) {
            // For "sp" resources with a non-empty spId the request uses spId; otherwise it uses
            // resId. An id that does not parse as an int is sent as 0.
            String resourceId = "sp".equals(resType) && !TextUtils.isEmpty(spId) ? spId : resId;
            int numericResId = 0;
            try {
                numericResId = Integer.parseInt(resourceId);
            } catch (Exception e) {
                // a non-numeric id is sent as 0
            }
            int detailId = 0;
            try {
                detailId = Integer.parseInt(commentId);
            } catch (Exception e) {
                // a non-numeric id is sent as 0
            }
            Disposable disposable = this.commentApi.getCommentDetail(resType, numericResId, detailId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> this.onCommentDetailLoaded(response), error -> this.onCommentDetailError(error));
            this.disposables.add(disposable);
        } else {
            loadCommentPage();
        }
    }

    /**
     * Pages replies through the header node once it exists. Before the header is created, replies
     * are requested by the parsed commentId, ten per page. The main-list tag makes the response
     * reach onDataReceived.
     */
    private void loadCommentPage() {
        CommentNode header = this.relatedHeader;
        if (header != null) {
            loadMoreRelated(this.pageNum, 10, header, "loading.normal.comments");
        } else {
            int parentId = 0;
            try {
                parentId = Integer.parseInt(this.commentId);
            } catch (Exception e) {
                // a non-numeric id is sent as 0
            }
            requestRelatedComments(parentId, this.pageNum, 10, null, Boolean.FALSE, "loading.normal.comments");
        }
    }

    /**
     * Declared to throw Throwable to fit RxJava's consumer signature. An unsuccessful response is
     * treated like a network error and ends the main-list load.
     */
    private void onCommentDetailLoaded(ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            showCommentDetail((CommentDetail) response.getData());
        } else {
            onRequestFailure(null, "loading.normal.comments");
        }
    }

    private void onCommentDetailError(Throwable error) throws Throwable {
        onRequestFailure(null, "loading.normal.comments");
    }

    /**
     * Shows the banned dialog when the comment is locked, then turns the single detail comment
     * into a group. The resource data is stored under the resType key so applyExtraInfo finds it,
     * and the first reply page is loaded.
     */
    private void showCommentDetail(CommentDetail detail) {
        Comment2 model = detail.getComment();
        if (model != null && model.isLocked) {
            commentLocked = true;
            showBannedDialog();
        } else {
            commentLocked = false;
        }
        List<CommentModel> list = new ArrayList<>(1);
        list.add(detail.getComment());
        List<CommentGroup> logicComments = toCommentItems(list);
        Map<String, Object> resInfoMap = new ArrayMap<>(1);
        if (detail.getResData() != null) {
            resInfoMap.put(resType, detail.getResData());
        }
        pendingCommentId = null;
        CommentGroup topComment = logicComments.get(0);
        // A comment that is itself a reply is pinned at the top with replying to the root
        // disabled, and its reply count becomes the totals. A root comment goes into topComments,
        // so handleRelatedPage can merge it in front of the replies.
        if (topComment.inreplyComment != null) {
            totalCount = newCommentCount = topComment.relatedTotal;
            topComment.related = null;
            topComment.relatedTotal = 0;
            topComment.topComment.replyCommentEnableForRoot = false;
            applyHotComments(logicComments, true);
        } else {
            topComments.clear();
            if (topComment.topComment.isRootComment()) {
                topComments.addAll(logicComments);
            }
        }
        applyExtraInfo(false, resInfoMap);
        loadCommentPage();
    }

    /**
     * Scrolls only when the pending id matches a parent row. Posting to the handler runs the
     * scroll after the current main-thread work, which includes the adapter refresh just issued.
     */
    private void scrollToPendingComment() {
        int position = findParentPosition(pendingCommentId);
        if (position >= 0) {
            this.handler.post(() -> this.scrollToRelated(position));
        }
    }

    /**
     * Opens the ascending/descending popup 10dp up under the anchor, with the button for the
     * group's current order pre-checked. Rows without a parent group get no popup, and the popup
     * shows only while attached to an activity.
     */
    private void showSortFilter(final int position, Object object, final View anchor, boolean isTop) {
        final CommentNode related = (CommentNode) object;
        final CommentGroup parent = related.parent;
        if (parent == null) {
            return;
        }
        View sortView = View.inflate(getContext(), R.layout.layout_comment_order_filter, null);
        final DimPopupWindow pop = new DimPopupWindow(sortView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RadioGroup radioGroup = sortView.findViewById(R.id.radioGroup);
        boolean isDesc = "desc".equals(parent.sortOrder);
        ((RadioButton) sortView.findViewById(R.id.radio_asc)).setChecked(!isDesc);
        ((RadioButton) sortView.findViewById(R.id.radio_desc)).setChecked(isDesc);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            this.onSortChecked(pop, parent, related, group, checkedId);
        });
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(() -> {
            this.onSortDismiss(pop);
        });
        if (getActivity() != null) {
            pop.dimBackground(getActivity(), 0.3f);
            pop.showAsDropDown(anchor, 0, ScreenUtils.dpToPx(getActivity(), -10.0f));
        }
    }

    /**
     * Switches between the main list and the picture list. commentList is rebuilt from the top
     * comments of whichever list becomes visible, and the title switches to that list's total. The
     * checkbox is synced at the end. Nothing happens until both recyclers and both adapters exist.
     */
    private void toggleOnlyPost() {
        if (recyclerView != null && withPicturesRecyclerView != null) {
            if (adapter != null && subAdapter != null) {
                commentList.clear();
                if (this.onlyPostMode) {
                    this.onlyPostMode = false;
                    updateTitleCount(this.totalCount);
                    contentRootView.setVisibility(View.VISIBLE);
                    onlyPostRootView.setVisibility(View.GONE);
                    for (CommentGroup parent : topComments) {
                        commentList.add(parent.topComment);
                    }
                    for (CommentGroup parent : hotComments) {
                        commentList.add(parent.topComment);
                    }
                } else {
                    this.onlyPostMode = true;
                    if (this.onlyPostTotal > 0) {
                        updateTitleCount(this.onlyPostTotal);
                    }
                    // Picture data is reused once the page counter has moved or rows exist.
                    // Otherwise the first picture page is requested, with fromRefresh false so its
                    // loading bar shows.
                    if (this.onlyPostPage != 1 || onlyPostItems.size() > 0) {
                        for (CommentGroup parent2 : onlyPostComments) {
                            commentList.add(parent2.topComment);
                        }
                    } else {
                        setOrderLoading(false);
                        loadOnlyPostData();
                    }
                    onlyPostRootView.setVisibility(View.VISIBLE);
                    contentRootView.setVisibility(View.GONE);
                    if (getContext() != null) {
                        AnalyticsTracker.trackEvent("dm-dealcomment-click", "click-dm-dealcomment-onlypost", "", null);
                    }
                }
                onlyPostCheckBox.setChecked(this.onlyPostMode);
            }
        }
    }

    /**
     * Builds one list inside root: the refresh layout, a loading bar with its empty text, an
     * adapter with section titles, and a scroll listener that prefetches. isTop true stores the
     * views in the main-list fields; false stores them in the picture-list fields.
     */
    private void setupCommentList(boolean isTop, View root, final ArrayList<CommentNode> items) {
        if (root == null) return;
        SmartRefreshLayout refreshLayout = root.findViewById(R.id.smart_refresh_layout);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        // A pull-up load-more runs onRefreshAction, which requests the next page. A pull-down
        // refresh runs onLoadMoreAction, which restarts from page 1.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                onRefreshAction(isTop);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                onLoadMoreAction(isTop);
            }
        });
        // Caps fling speed at 6000 on this recycler.
        RecyclerViewUtils.setMaxFlingVelocity(recyclerView, 6000);
        final CustomLoadingBar loadingBar = root.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(isTop
                ? R.string.dm_comments_list_empty
                : R.string.dm_comments_there_is_no_comment_with_images);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyInfoClickListener(this::onEmptyInfoClick);

        // Buy clicks on a product card inside a comment record analytics and open the product
        // link. Cancels do nothing.
        DealCmtSubAdapter itemAdapter = createAdapter(items, new CommentAdapterHelper() {
            @Override
            public void onBuyClick(int position, SpItem item) {
                trackSpBuyClick(item, "click-dm-ugcspdealdetail-allcomments-commentsp", "ugcspdealdetail-allcomments");
                openProductUrl(item);
            }

            @Override
            public void onBuyCancel(int position, SpItem item) {
            }
        });

        // In detail mode the main list shows one titled section and an empty second title.
        // Otherwise both sections are titled, and the second starts with a "0" count subtitle that
        // applyNewComments replaces later.
        if (isTop) {
            if (isDetail) {
                itemAdapter.putTitle(0, "\u5f53\u524d\u56de\u590d");
                itemAdapter.putTitle(1, "");
            } else {
                itemAdapter.putTitle(0, "\u70ed\u95e8\u8bc4\u8bba");
                itemAdapter.putTitle(1, "\u6700\u65b0\u8bc4\u8bba");
                itemAdapter.putSubtitle(1, "0");
            }
            itemAdapter.setDividerFlags(true, true);
            this.adapter = itemAdapter;
            this.refreshLayout = refreshLayout;
            this.recyclerView = recyclerView;
            this.loadingBar = loadingBar;
        } else {
            itemAdapter.putTitle(0, this.getString(R.string.dm_comments_with_pictures));
            subAdapter = itemAdapter;
            withPicturesRefreshLayout = refreshLayout;
            withPicturesRecyclerView = recyclerView;
            loadingBar2 = loadingBar;
        }
        itemAdapter.setOnOrderClickListener((position, object, view) -> {
            this.onOrderClick(isTop, position, object, view);
        });

        setupRecycler(isTop, recyclerView, itemAdapter);

        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Prefetches once the list has at least 15 rows and the last visible row is within 15 of
        // the end: with 40 rows, reaching row 25 triggers the next page. The main list's load is
        // guarded by loadingMore and the picture list's by orderLoading, so repeated scroll events
        // do not stack requests.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int scrollX, int scrollY) {
                if (layoutManager != null && layoutManager.getItemCount() >= 15) {
                    if (layoutManager.findLastVisibleItemPosition() >=
                            layoutManager.getItemCount() - 15) {
                        if (isTop) {
                            if (hasMore) {
                                loadNormalComments();
                            }
                        } else {
                            if (onlyPostHasMore) {
                                setOrderLoading(false);
                            }
                        }
                    }
                    // The first-visible position is recorded only when the 15-row condition holds,
                    // so shorter lists keep the previous value.
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (isTop) {
                        firstVisibleNormalPosition = firstVisibleItemPosition;
                    } else {
                        firstVisibleOnlyPostPosition = firstVisibleItemPosition;
                    }
                }
            }
        });
        setupRecyclerView(recyclerView);
    }

    /**
     * Default recycler setup with a vertical LinearLayoutManager. Any layout manager an override
     * installs must be a LinearLayoutManager, because setupCommentList casts it to that type.
     */
    protected void setupRecycler(boolean isTop, RecyclerView recyclerView, BaseSubAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Number of rows the subclass places before the comments. It is added to positions when
     * scrolling and checked when choosing the loading-bar state.
     */
    protected int getCommentListOffset() {
        return 0;
    }

    /**
     * Records a product buy from a comment card. The item name joins the product id and display
     * title with a hyphen, and the category path is added only when analytics info is present.
     */
    private void trackSpBuyClick(SpItem sp, String variant, String destinationHint) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.contentType = "sp";
        event.source = "dm";
        event.itemName = sp.id + "-" + sp.getDisplayTitle();
        event.storeName = sp.storeName;
        if (sp.getGoogleAnalyticsInfo() != null) {
            event.categoryPath = sp.getGoogleAnalyticsInfo().getCategoryPath();
        }
        trackEvent("dm-sp-buy", variant, destinationHint, event);
        // DealNavigator records the buy as well when a context is available.
        if (getContext() != null) {
            DealNavigator.recordBuy(getContext(), sp.dealId, "deal", sp.titleCn);
        }
    }

    /**
     * Sends nothing when analytics are disabled in AppConfig.
     */
    protected void trackEvent(String aeDim, String variant, String destinationHint, AnalyticsEvent event) {
        if (AppConfig.isAnalyticsEnabled()) {
            AnalyticsTracker.trackEvent(aeDim,
                    variant,
                    AnalyticsParams.of(destinationHint),
                    event);
        }
    }

    protected void openProductUrl(SpItem sp) {
        if (getContext() != null) {
            DeepLinkRouter.openUrlFallbackSimple(sp.convertedProductUrl, getContext());
        }
    }

    @Override
    public int getInputViewId() {
        return R.id.deal_comment_root;
    }

    /**
     * Sets the placeholder of the tap-to-comment text. In detail mode it names the author of the
     * comment found by commentId, or is empty when that row or its author is missing. Otherwise it
     * uses the current edit state's hint when there is no reply target, and keeps the current text
     * when there is one.
     */
    @Override
    protected void onInputReset() {
        String hint;
        if (isDetail) {
            int commentPosition = findParentPosition(commentId);
            if (commentPosition >= 0) {
                CommentNode c = flatItems.get(commentPosition);
                if (c.getParent() != null && c.getParent().topComment != null && c.getParent().topComment.author != null) {
                    hint = String.format("\u56de\u590d %s ...", c.getParent().topComment.author.name);
                } else {
                    hint = "";
                }
            } else {
                hint = "";
            }
        } else {
            if (hasNoReplyTarget()) {
                DealEditData editData = inputView.getCommentEditState();
                hint = editData.mEditStateList[editData.mCurrentStateIndex].hint;
            } else {
                hint = showInputText.getText().toString();
            }
        }
        showInputText.setText(hint);
    }

    /**
     * Rebuilds only the visible list's rows from its grouped data before notifying that list's
     * adapter.
     */
    @Override
    protected void notifyListChanged() {
        if (this.onlyPostMode) {
            if (subAdapter != null) {
                refreshOnlyPostList();
                subAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (this.adapter != null) {
            refreshAllLists();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void updateAdapterData(String userId) {
        super.updateAdapterData(userId);
        if (this.subAdapter != null) {
            this.subAdapter.setCurrentUserId(userId);
            this.subAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A main-list failure ends the refresh and load-more animations and lets the loading bar show
     * its empty state. An only-post failure, tagged "loading.order.show.list", clears orderLoading
     * so the next scroll or pull can retry. Other tags go to the base class.
     */
    @Override
    public void onRequestFailure(Object object, Object tag) {
        if ("loading.normal.comments".equals(tag)) {
            loadingMore = false;
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            onCommentHidden();
        } else {
            if ("loading.order.show.list".equals(tag)) {
                if (loadingBar2 != null) {
                    loadingBar2.hide();
                }
                orderLoading = false;
                updateLoadingState();
                withPicturesRefreshLayout.finishLoadMore();
                withPicturesRefreshLayout.finishRefresh();
                return;
            }
            super.onRequestFailure(object, tag);
        }
    }

    /**
     * Sets the loading bar to state 2 only when the list is empty and no main-list request is
     * pending; otherwise it sets state 8.
     */
    @Override
    protected void onCommentHidden() {
        if (loadingBar != null) {
            loadingBar.setLoadingState(isCommentListEmpty() && !loadingMore ? 2 : 8);
        }
    }

    /**
     * When a group's relatedTotal is no larger than its preview replies, all replies are already
     * shown, so paging resets to page 1 and the total is zeroed: 3 previews with relatedTotal 3
     * end with relatedTotal 0. Outside detail mode, groups that have previews also lose their
     * reply context.
     */
    @Override
    protected List<CommentGroup> toCommentItems(List<CommentModel> comments) {
        List<CommentGroup> result = super.toCommentItems(comments);
        if (result != null) {
            for (CommentGroup parent : result) {
                List<Comment2> relatedChildren = parent.topRelatedComments;
                boolean hasRelated = relatedChildren != null && !relatedChildren.isEmpty();
                if (hasRelated && parent.relatedTotal <= parent.topRelatedComments.size()) {
                    parent.currentPageNum = 1;
                    parent.relatedTotal = 0;
                }
                if (!isDetail && hasRelated) {
                    parent.inreplyComment = null;
                }
            }
        }
        return result;
    }

    /**
     * Collapses a group's expanded replies and, when the parent row is at or above the first
     * visible row, scrolls back to it. The row position minus the number of loaded replies gives
     * the adapter a starting point when searching for the parent: row 12 with 4 loaded replies
     * searches from 8. The group's reply paging is reset, so expanding again starts at page 1.
     */
    @Override
    public void onCollapseClick(int position, CommentNode comment) {
        int targetPosition = -1;
        if (comment != null) {
            try {
                if (!onlyPostMode) {
                    if (comment.getParent() != null) {
                        int parentPosition = position - (comment.getParent().related != null ? comment.getParent().related.size() : 0);
                        DealCmtSubAdapter normalAdapter = adapter;
                        if (normalAdapter != null) {
                            targetPosition = normalAdapter.findParentPosition(parentPosition, comment.getParent());
                        }
                        if (targetPosition >= 0 && targetPosition <= firstVisibleNormalPosition) {
                            int scrollPosition = targetPosition;
                            handler.post(() -> this.scrollNormalTo(scrollPosition));
                        }
                        comment.getParent().currentPageNum = 1;
                        comment.getParent().hasMoreRelated = true;
                        comment.getParent().related = null;
                    }
                    refreshAllLists();
                    adapter.notifyDataSetChanged();
                } else {
                    if (comment.getParent() != null) {
                        int parentPosition = position - (comment.getParent().related != null ? comment.getParent().related.size() : 0);
                        DealCmtSubAdapter postAdapter = this.subAdapter;
                        if (postAdapter != null) {
                            targetPosition = postAdapter.findParentPosition(parentPosition, comment.getParent());
                        }
                        if (targetPosition >= 0 && targetPosition <= firstVisibleOnlyPostPosition) {
                            int scrollPosition = targetPosition;
                            handler.post(() -> this.scrollOnlyPostTo(scrollPosition));
                        }
                        comment.getParent().currentPageNum = 1;
                        comment.getParent().hasMoreRelated = true;
                        comment.getParent().related = null;
                    }
                    refreshOnlyPostList();
                    this.subAdapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                // Errors are logged and swallowed, so a failed collapse leaves the list as it was.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Detail mode always shows a fixed title. Otherwise the title is the count followed by a fixed
     * suffix, so 25 gives "25" plus that suffix.
     */
    protected void updateTitleCount(int total) {
        String text = isDetail
                ? "\u8bc4\u8bba\u8be6\u60c5"
                : total + "\u6761\u8bc4\u8bba";
        titleHintText.setText(text);
    }

    /**
     * Records whether a pull-to-refresh started the request, then starts it; loadOrderList reads
     * the flag.
     */
    private void setOrderLoading(boolean fromRefresh) {
        this.fromRefresh = fromRefresh;
        loadOrderList();
    }

    private void refreshAllLists() {
        refreshNormalList(true);
    }

    /**
     * Rebuilds the main rows in display order: top comments first, then the related header if it
     * exists and has rows under it, then the grouped comments with native ads mixed in.
     * commentList is refreshed only while the main list is visible, and the empty state is updated
     * only when hideEmptyState is true.
     */
    private void refreshNormalList(boolean hideEmptyState) {
        List<CommentNode> hotItems = buildCommentItems(1, hotComments);
        insertNativeAds(hotItems);

        flatItems.clear();
        flatItems.addAll(buildCommentItems(0, topComments));
        if (relatedHeader != null && !hotItems.isEmpty()) {
            flatItems.add(relatedHeader);
        }
        flatItems.addAll(hotItems);

        if (contentRootView.getVisibility() == View.VISIBLE) {
            commentList.clear();
            for (CommentGroup parent : topComments) {
                commentList.add(parent.topComment);
            }
            for (CommentGroup parent2 : hotComments) {
                commentList.add(parent2.topComment);
            }
        }
        adapter.notifyDataSetChanged();

        if (hideEmptyState) {
            onCommentHidden();
        }
    }

    /**
     * Merges one picture page. Page 1 resets the groups and keys and stores the total. If the
     * server reports no picture comments, it also hides the toggle, leaves only-post mode and
     * posts an ImageOnlyEvent. New groups are added once each by "Cmt_" key, and then paging
     * decides whether to advance.
     */
    private void appendNewComments(List<CommentGroup> newItems, int commentNewCount, boolean hasImageFlag) {
        if (onlyPostPage == 1) {
            onlyPostComments.clear();
            onlyPostCommentKeys.clear();
        }
        if (onlyPostPage == 1) {
            onlyPostTotal = commentNewCount;
            subAdapter.putSubtitle(0, String.valueOf(commentNewCount));
            hasImageComment = hasImageFlag;
            if (!hasImageFlag) {
                onlyPostLayout.setVisibility(View.GONE);
                if (this.onlyPostMode) {
                    toggleOnlyPost();
                }
                EventBus.getInstance().post(new ImageOnlyEvent(resId, this.hasImageComment));
            }
        }

        if (newItems != null) {
            for (CommentGroup group : newItems) {
                String key = "Cmt_" + group.topComment.id;
                if (!onlyPostCommentKeys.contains(key)) {
                    onlyPostCommentKeys.add(key);
                    onlyPostComments.add(group);
                }
            }

            // Groups with id "-100" are left out of the loaded count that is compared against the
            // total.
            int removeCount = 0;
            for (CommentGroup group2 : onlyPostComments) {
                if ("-100".equals(group2.id)) {
                    removeCount++;
                }
            }
            // More pages remain only when this page was non-empty, the total is at least 15 and
            // the loaded count differs from it. A total of 30 with 15 loaded advances to page 2; a
            // total of 10 stops after page 1.
            if (!newItems.isEmpty()
                    && ((commentNewCount <= 0 || commentNewCount != onlyPostComments.size() - removeCount)
                    && commentNewCount >= 15)) {
                onlyPostHasMore = true;
                onlyPostPage++;
            } else {
                onlyPostHasMore = false;
            }
        } else {
            onlyPostHasMore = false;
        }

        refreshOnlyPostList();
        if (this.onlyPostMode) {
            updateTitleCount(onlyPostTotal);
            subAdapter.notifyDataSetChanged();
        }

        // When page 1 succeeds and more pages remain, page 2 is requested at once, so the list
        // opens with two pages.
        if (onlyPostHasMore && 2 == onlyPostPage) {
            loadOrderList();
        }
    }

    /**
     * Rebuilds the picture rows from onlyPostComments and refreshes commentList only while that
     * list is on screen. It then updates the picture list's loading bar.
     */
    private void refreshOnlyPostList() {
        onlyPostItems.clear();
        onlyPostItems.addAll(buildCommentItems(0, onlyPostComments));

        if (onlyPostRootView != null && onlyPostRootView.getVisibility() == View.VISIBLE) {
            commentList.clear();
            for (CommentGroup parent : onlyPostComments) {
                commentList.add(parent.topComment);
            }
        }
        updateLoadingState();
    }

    /**
     * Sets the picture loading bar to state 2 when there are no rows, otherwise 8.
     */
    private void updateLoadingState() {
        CustomLoadingBar bar = this.loadingBar2;
        if (bar != null) {
            bar.setLoadingState(onlyPostItems.isEmpty() ? 2 : 8);
        }
    }

    /**
     * Only page 1 changes the resource data and the picture toggle. replyEnabled follows whether
     * resInfo holds data under resType. That data is serialized with fastjson and parsed into T
     * with Gson; a parse failure sets the deal to null. The toggle and the ImageOnlyEvent change
     * only when the flag differs from the stored one, and never in detail mode.
     */
    private void applyExtraInfo(boolean hasImageComment, Map<String, Object> resInfo) {
        if (pageNum != 1) return;
        Object resData = resInfo != null ? resInfo.get(resType) : null;
        replyEnabled = resData != null;
        if (resData != null) {
            try {
                setDeal(parseExtra(JSON.toJSONString(resData)));
            } catch (Exception ex) {
                ex.printStackTrace();
                setDeal(null);
            }
        }
        updateEmptyState();

        if (!isDetail && this.hasImageComment != hasImageComment) {
            this.hasImageComment = hasImageComment;
            if (hasImageComment) {
                onlyPostLayout.setVisibility(View.VISIBLE);
                // The picture list is built lazily here, the first time picture comments are
                // reported.
                ensureOnlyPostView();
                onlyPostCheckBox.setChecked(this.onlyPostMode);
            } else {
                onlyPostLayout.setVisibility(View.GONE);
            }
            EventBus.getInstance().post(new ImageOnlyEvent(resId, this.hasImageComment));
        }
    }

    /**
     * Replaces topComments with the pinned list, dropping repeats by "HotCmt_" key. The subtitle
     * shows the kept count outside detail mode and stays blank in detail mode. It is left
     * untouched when the list is null.
     */
    private void applyHotComments(List<CommentGroup> hotList, boolean hideEmptyState) {
        hotCommentKeys.clear();
        topComments.clear();
        if (hotList != null) {
            for (CommentGroup group : hotList) {
                String key = "HotCmt_" + group.topComment.id;
                if (!hotCommentKeys.contains(key)) {
                    hotCommentKeys.add(key);
                    topComments.add(group);
                }
            }
            adapter.putSubtitle(0, isDetail
                    ? ""
                    : String.valueOf(topComments.size()));
        }
        refreshNormalList(hideEmptyState);
        adapter.notifyDataSetChanged();
    }

    /**
     * Merges one main-list page into hotComments, skipping comment ids already seen. Page 1 first
     * resets the totals, title, keys and groups. hasMore comes from hasMoreOverride when one is
     * given, otherwise from whether the page was non-empty, and pageNum advances only when more
     * pages remain.
     */
    private void applyNewComments(List<CommentGroup> items, int total, int newTotal, Boolean hasMoreOverride) {
        if (items == null || items.isEmpty()) {
            hasMore = false;
        }
        try {
            if (pageNum == 1) {
                totalCount = total;
                newCommentCount = newTotal;
                updateTitleCount(total);
                newCommentKeys.clear();
                hotComments.clear();
                if (!isDetail) {
                    adapter.putSubtitle(1, String.valueOf(newCommentCount));
                }
                // The tap-to-comment bar shows only when replies are enabled and the screen is not
                // in detail mode.
                inputTextHintLayout.setVisibility(replyEnabled && !isDetail ? View.VISIBLE : View.GONE);
            }

            if (items != null) {
                for (CommentGroup group : items) {
                    String key = "Cmt_" + group.topComment.id;
                    if (!newCommentKeys.contains(key)) {
                        newCommentKeys.add(key);
                        hotComments.add(group);
                    }
                }
            }
            refreshAllLists();
            adapter.notifyDataSetChanged();

            this.hasMore = hasMoreOverride != null
                    ? hasMoreOverride
                    : (items != null && !items.isEmpty());
            if (pageNum == 1) {
                onInputReset();
            }
            if (this.hasMore) {
                pageNum++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This runs even when the merge above threw, so the loading bar, the pending scroll and
        // the prefetch still go ahead.
        onCommentHidden();

        if (!TextUtils.isEmpty(pendingCommentId)) {
            scrollToPendingComment();
        }

        // As with the picture list, page 1 followed by more pages requests page 2 immediately.
        if (hasMore && 2 == pageNum) {
            loadNormalComments();
        }
    }

    /**
     * Requests the next page for the given list. If that list has no more pages, it marks the
     * footer as having no more data instead.
     */
    protected void onRefreshAction(boolean isTop) {
        if (isTop) {
            if (!hasMore) {
                refreshLayout.setNoMoreData(true);
            } else {
                loadNormalComments();
            }
        } else if (!onlyPostHasMore) {
            withPicturesRefreshLayout.setNoMoreData(true);
        } else {
            setOrderLoading(false);
        }
    }

    /**
     * Restarts the given list from page 1. The main list clears its loading guard, assumes more
     * pages and reloads. The picture list clears its request guard and paging, then requests with
     * fromRefresh true so its loading bar stays hidden.
     */
    protected void onLoadMoreAction(boolean isTop) {
        if (isTop) {
            loadingMore = false;
            hasMore = true;
            pageNum = 1;
            loadNormalComments();
        } else {
            orderLoading = false;
            onlyPostPage = 1;
            onlyPostHasMore = false;
            setOrderLoading(true);
        }
    }

    /**
     * Starts an only-post page request unless one is pending. The loading bar is reset only for
     * page 1 requests that did not come from pull-to-refresh. The "loading.order.show.list" tag
     * routes the response and any failure to the picture list.
     */
    private void loadOrderList() {
        if (!orderLoading) {
            orderLoading = true;
            if (!fromRefresh && onlyPostPage == 1) {
                CustomLoadingBar bar = this.loadingBar2;
                if (bar != null) {
                    bar.resetToLoading();
                }
            }
            requestComments(onlyPostPage, "loading.order.show.list", Boolean.TRUE);
        }
    }

    private void trackDealComment() {
        // Logs a deal_comment action only when the deal API exists and resId is non-empty.
        if (dealApi != null && !TextUtils.isEmpty(resId)) {
            dealApi.logDealAction("deal_comment", resId, "deal_detail", "", "", this, null);
        }
    }

    /**
     * Loading share info here consists only of logging the deal action.
     */
    @Override
    protected void loadShareInfo() {
        trackDealComment();
    }

    /**
     * Places up to two loaded ads, inserting the one with the smaller configured position first.
     * insertNativeAd counts each inserted ad as a row, so the later position is counted over rows
     * that already include the earlier ad.
     */
    private void insertNativeAds(List<CommentNode> items) {
        if (items == null) {
            return;
        }
        if (AppSettings.getAdInCommentPosition() < AppSettings.getSecondAdInCommentPosition()) {
            NativeAd topAd = topAdMobAd;
            if (topAd != null) {
                insertNativeAd(items, topAd, AppSettings.getAdInCommentPosition());
            }
            NativeAd bottomAd = bottomAdMobAd;
            if (bottomAd != null) {
                insertNativeAd(items, bottomAd, AppSettings.getSecondAdInCommentPosition());
            }
        } else {
            NativeAd bottomAd = bottomAdMobAd;
            if (bottomAd != null) {
                insertNativeAd(items, bottomAd, AppSettings.getSecondAdInCommentPosition());
            }
            NativeAd topAd = topAdMobAd;
            if (topAd != null) {
                insertNativeAd(items, topAd, AppSettings.getAdInCommentPosition());
            }
        }
    }

    /**
     * Counts rows of type 1 and 8 and inserts the ad in front of the row that brings the count to
     * position. For [type 1, type 3, type 1] and position 2, the count reaches 2 at index 2, so
     * the ad goes between the reply and the second comment. If the count ends one short, the ad is
     * appended. Positions below zero or beyond size plus one are skipped.
     */
    private void insertNativeAd(List<CommentNode> items, @NonNull NativeAd nativeAd, int position) {
        if (items == null || position < 0 || items.size() + 1 < position) {
            return;
        }
        boolean inserted = false;
        int seen = 0;
        for (int i = 0; i < items.size(); i++) {
            CommentNode c = items.get(i);
            if (c.getType() == 1 || c.getType() == 8) {
                seen++;
            }
            if (seen == position) {
                AdComment adItem = new AdComment();
                adItem.setType(8);
                adItem.setNativeAd(nativeAd);
                adItem.setPid(1);
                items.add(i, adItem);
                inserted = true;
                break;
            }
        }
        if (!inserted && seen + 1 == position) {
            AdComment adItem2 = new AdComment();
            adItem2.setType(8);
            adItem2.setNativeAd(nativeAd);
            adItem2.setPid(1);
            items.add(adItem2);
        }
    }

    @Override
    public void refreshAd() {
        // Re-placing ads means rebuilding the whole main list.
        refreshAllLists();
    }

    protected T parseExtra(String json) {
        // Takes T from the direct generic superclass and has Gson parse the json into that class.
        Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(json, clazz);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal_comments;
    }

    @Override
    protected int getHeightViewId() {
        return R.id.status_bar_place_holder;
    }

    @Override
    protected void onCommentIdChanged(String commentId) {
    }

    @Override
    public void onShareCount(int requestCode) {

    }

    /**
     * Updates counts after a post. A top-level post made in only-post mode first switches back to
     * the main list. When the main adapter exists, its new-comment subtitle rises and it is
     * rebuilt; a reply also raises the picture count. Outside detail mode totalCount rises by one,
     * and the title shows the visible list's total. Finally the main list scrolls to the new
     * comment when its id is found.
     */
    @Override
    protected void notifyCommentPosted(String newCommentId) {
        if (onlyPostMode && replyTarget == null) {
            toggleOnlyPost();
        }
        if (adapter != null) {
            adapter.putSubtitle(1, String.valueOf(++newCommentCount));
            refreshAllLists();
            adapter.notifyDataSetChanged();
        }

        if (replyTarget != null && this.subAdapter != null) {
            this.subAdapter.putSubtitle(0, String.valueOf(++this.onlyPostTotal));
            refreshOnlyPostList();
            this.subAdapter.notifyDataSetChanged();
        }

        inputTextHintLayout.setVisibility(isDetail ? View.GONE : View.VISIBLE);
        if (!isDetail) {
            int newTotal = ++totalCount;
            if (!this.onlyPostMode) {
                updateTitleCount(newTotal);
            } else if (this.onlyPostTotal > 0) {
                updateTitleCount(this.onlyPostTotal);
            }
        }
        if (!TextUtils.isEmpty(newCommentId)) {
            int position = findParentPosition(newCommentId);
            if (position >= 0) {
                RecyclerViewUtils.smoothScrollToPosition(getContext(), recyclerView, position);
            }
        }
    }

    @Override
    protected void refreshLikeView() {
        if (this.subAdapter != null) {
            refreshOnlyPostList();
            this.subAdapter.notifyDataSetChanged();
        }
        refreshAllLists();
        adapter.notifyDataSetChanged();
    }

    /**
     * Inflates the picture list's ViewStub once, or uses the view as is when it is not a stub. The
     * view is then hidden and the picture list is built inside it.
     */
    private void ensureOnlyPostView() {
        if (onlyPostRootView == null) {
            View viewHolder = rootView.findViewById(R.id.layout_content_root_2);
            if (viewHolder instanceof ViewStub) {
                onlyPostRootView = ((ViewStub) viewHolder).inflate();
            } else {
                onlyPostRootView = viewHolder;
            }
            onlyPostRootView.setVisibility(View.GONE);
            setupCommentList(false, onlyPostRootView, onlyPostItems);
        }
    }

    /**
     * Inserts the just-posted comment into local data. It returns the new top group's id, or null
     * for a reply outside detail mode. In detail mode the comment becomes its own group, placed
     * right after the group it replies to: with groups [A, B, C] and a reply to B it goes at index
     * 2. With no match it goes at the end, and with no reply target at index 0.
     */
    @Override
    protected String getNewCommentId(Comment2 model) {
        if (model != null) {
            int insertIdx;
            CommentGroup newGroup;
            if (isDetail) {
                insertIdx = 0;
                newGroup = new CommentGroup();
                newGroup.topComment = model;
                newGroup.id = model.id;
                if (replyTarget != null && replyTarget.id > 0) {
                    String parentId = String.valueOf(replyTarget.id);
                    for (CommentGroup g : hotComments) {
                        insertIdx++;
                        if (TextUtils.equals(parentId, g.topComment.id)) {
                            break;
                        }
                    }
                }
                hotComments.add(insertIdx, newGroup);
                newCommentKeys.add("Cmt_" + model.id);
                return newGroup.id;
            }
            // Outside detail mode, a reply is added under its target. It is also added under the
            // first row in the other row list whose parent has the same id. A top-level post is
            // prepended to hotComments.
            if (replyTarget != null && replyTarget.id > 0) {
                addRelatedComment(model, replyTarget);
                if (replyTarget.getParent() != null) {
                    String parentId = replyTarget.getParent().id;
                    ArrayList<CommentNode> sourceItems = onlyPostMode ? flatItems : onlyPostItems;
                    for (CommentNode item : sourceItems) {
                        if (item.getParent() != null
                                && TextUtils.equals(parentId, item.getParent().id)) {
                            addRelatedComment(model, item);
                            break;
                        }
                    }
                }
            } else {
                newGroup = new CommentGroup();
                newGroup.topComment = model;
                newGroup.id = model.id;
                hotComments.add(0, newGroup);
                return model.id;
            }
        }
        return null;
    }

    /**
     * Adds a reply to a group. Under a top-comment row (type 1) it goes first: into related when
     * relatedTotal is non-zero and currentPageNum is past 1, otherwise into the preview list.
     * Under a reply row (type 3) it goes right after that reply. The root's reply count rises by
     * one, and relatedTotal rises only when it is non-zero.
     */
    private String addRelatedComment(@NonNull Comment2 model, @NonNull CommentNode parentComment) {
        CommentGroup group = parentComment.getParent();
        boolean loadedRelated = group.relatedTotal != 0
                && group.currentPageNum > 1;
        if (parentComment.getType() == 1) {
            if (!loadedRelated) {
                group.topRelatedComments = insertRelatedComment(
                        group.topRelatedComments, model, 0);
            } else {
                group.related = insertRelatedComment(
                        group.related, model, 0);
            }
        } else if (parentComment.getType() == 3) {
            ArrayList<Comment2> targetList = loadedRelated
                    ? group.related : group.topRelatedComments;
            if (targetList != null && !targetList.isEmpty()) {
                int size = targetList.size();
                for (int n = 0; n < size; n++) {
                    if (TextUtils.equals(
                            targetList.get(n).id,
                            String.valueOf(parentComment.id))) {
                        insertRelatedComment(targetList, model, n + 1);
                        break;
                    }
                }
            }
        }
        if (group.relatedTotal != 0) {
            group.relatedTotal++;
        }
        group.topComment.relatedNum++;
        return group.id;
    }

    /**
     * Creates the list when it is null and clamps the index: position 5 on a list of 3 inserts at
     * index 3. A null comment leaves the list unchanged.
     */
    private ArrayList<Comment2> insertRelatedComment(ArrayList<Comment2> list, Comment2 comment, int position) {
        if (comment == null) {
            return list;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(position > list.size() ? list.size() : position, comment);
        return list;
    }

    /**
     * Stores the comment to scroll to. The scroll happens now only when forced and the visible
     * list is neither loading nor refreshing. Otherwise applyNewComments performs it after the
     * next page, provided the id is still set.
     */
    public void scrollToComment(String pendingId, boolean forceLoadIfReady) {
        pendingCommentId = pendingId;
        com.scwang.smartrefresh.layout.constant.RefreshState loadState = (!this.onlyPostMode || this.withPicturesRefreshLayout == null)
                ? refreshLayout.getState() : this.withPicturesRefreshLayout.getState();
        boolean isIdle = loadState != com.scwang.smartrefresh.layout.constant.RefreshState.Loading
                && loadState != com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing && !loadingMore
                && !orderLoading;
        if (isIdle && forceLoadIfReady) {
            scrollToPendingComment();
        }
    }

    /**
     * Runs a request only when loadingMore is false, so only one main-list request is in flight.
     * Detail mode with a comment id takes the detail-first path; every other case uses the base
     * class request.
     */
    @Override
    protected void loadNormalComments() {
        if (!loadingMore) {
            loadingMore = true;
            if (isDetail && !TextUtils.isEmpty(commentId)) {
                loadCommentDetailOrList();
            } else {
                super.loadNormalComments();
            }
        }
    }
}
