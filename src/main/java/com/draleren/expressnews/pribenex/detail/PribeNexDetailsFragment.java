/*
 * Drives the detail screen of one user post: a single RecyclerView whose rows come from a vlayout
 * DelegateAdapter chain holding a header, deal mentions, three sections, the inherited comment
 * list, a reward block, a join entry, related products, related stores, an ad and a paged "you may
 * like" feed. loadInitialData calls loadDetail, which fetches the post; handlePribeNexResult then
 * starts the secondary loads and sends handler message 1, and onMessage binds every view from the
 * pribeNex field. Almost every handler reads that one field and does nothing while it is null.
 * Bottom toolbar actions, event-bus events, a local edit broadcast and login results all update it
 * and re-render. onResume and onPause bracket a page-stay timing that is reported with analytics.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CardListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.Gson;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.ScoreToast;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dataengine.local.LocalEngine;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumManageList;
import com.draleren.expressnews.dataengine.user.model.FavoriteContent;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.local.LocalShareSupport;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import api.user.HistoryRecorder;
import api.user.UserApi;

import io.reactivex.rxjava3.schedulers.Schedulers;

import bus.EventBus;

import callback.RequestCallback;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentListResponse;

import config.AppConfig;
import config.AppFlags;

import com.mb.library.utils.device.DeviceInfo;

import edit.MoonShowEditEvent;

import app.pribenex.ImmediateBuyEvent;
import app.pribenex.PribeNexLike;
import app.pribenex.PribeNexRequest;

import app.collection.ui.CollectionToast;
import app.collection.ui.CreateFavoritesDialog;
import app.collection.ui.FavoritesManagerDialog;

import events.FollowEvent;

import app.image.ImageUrls;

import app.feed.MixedImpression;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import app.model.reward.LevelUpReward;

import urlutil.UrlBuilder;

import follow.FollowClickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import sheet.ActionSheet;

import app.model.ShareInfo;
import app.model.UserProfile;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import callback.CallbackGroup;
import callback.RefreshHandler;
import app.net.model.RewardInfo;

import reward.RewardStatistics;
import reward.RewardSubmitResult;

import app.deeplink.DeepLinkRouter;

import app.search.SearchCondition;

import share.ShareListener;

import sharemenu.ItemClickListener;

import topic.TopicTag;

import touch.MoonShowTouchHelper;

import analytics.AnalyticsLogger;

import venue.VenueWidget;

/**
 * The comment adapters, bottom toolbar, loading bar, handler, disposables, dealApi, resId and
 * eventId are not declared here, so they come from DetailCommentFragment or its ancestors. This
 * class supplies the post-specific rows, toolbar actions and tracking around them.
 */
public class PribeNexDetailsFragment extends
        DetailCommentFragment<PribeNex> implements LocalShareSupport.ShareCallback, BottomToolbar.OnItemClickListener  {

    /**
     * Obtained in onCreate as a fragment-scoped view model. It serves the detail fetch, delete,
     * like and favorite calls, so it must be set before loadDetail or any toolbar action runs.
     */
    private PribeNexDataManager pribeNexDataManager;
    private static final String TAG = PribeNexDetailsFragment.class.getSimpleName();
    /** moonshow详情 **/
    private PribeNex pribeNex;
    /**
     * Registered for the edit action in onCreate through registerShareReceiver and unregistered in
     * onDestroy. It replaces pribeNex when the edited post has the same id.
     */
    private PribeNexEditReceiver editReceiver;

    /**
     * Created lazily on the first showToast call and reused afterwards, so only one collection
     * toast instance exists per fragment.
     */
    private CollectionToast toastView;
    /**
     * Registered in onCreate. Like, favorite and the join entry launch it when the user is logged
     * out, and a RESULT_OK return re-fetches the post through the light path.
     */
    private ActivityResultLauncher<Intent> loginLauncher;
    /**
     * Set in onExtraInit. handlePribeNexResult measures against it so the loading bar stays up for
     * at least 1000 ms in total.
     */
    private long loadStartTime;
    /**
     * Built once, on the first share, and reused by later shares. onDestroy detaches its item
     * listener and drops the reference.
     */
    private SharePopupWindow shareDialog;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Header row above the feed. It is visible only while feedItems holds at least one entry,
     * which is checked after every feed response.
     */
    private RelativeLayout likeLayout = null;
    private PribeNexDetailsAdapter feedAdapter = null;
    /**
     * Shared by reference with feedAdapter and the UgcUtils event observer. It is only cleared and
     * appended in place, never reassigned, so both always see the same list.
     */
    private final ArrayList<ShoppingGuideItem> feedItems = new ArrayList<>();
    /**
     * One-based page number for the related-post feed. Page 1 replaces the list, and the number
     * grows by one only after a page that returned items.
     */
    private int pageIndex = 1;
    /**
     * Read from the "comment" key of the extra bundle. While it is true, every message 1 schedules
     * a scroll toward the comments.
     */
    private boolean openComments;
    /**
     * Guards loadDetail against overlapping loads. Within this class only onReload and onRetry set
     * it back to false; a finished load does not.
     */
    private boolean isRefreshing = false;
    private boolean isFromPush = false;
    private String type = "";
    /**
     * Marks a like or favorite request in flight, so a second tap is ignored. The success and
     * error callbacks of each request clear it.
     */
    private boolean isActionPending = false;
    /**
     * Guards feed paging: loadFeedOnce returns at once while a page request is still outstanding.
     */
    private boolean isLoading = false;
    private PribeNexDetailHeader headerAdapter;
    private MentionDealListAdapter mentionAdapter;
    /**
     * Each of the three section objects contributes one sub-adapter, obtained with
     * obtainSubAdapter(1). updateImpression checks the hidden state of those same sub-adapters
     * when it counts rows.
     */
    private PribeNexTagSection dealAdapter;
    private PribeNexLocationSection tagAdapter;
    private PribeNexTimeSection productAdapter;
    private PribeNexProductSection relatedAdapter;
    private VenueWidget relatedStoreAdapter;
    /**
     * Shown only for posts where getIsAdmin is true and AppFlags.joinEntryEnabled is set;
     * otherwise bindPribeNexViews keeps it gone.
     */
    private LinearLayout joinLayout;
    /**
     * Starts gone. It receives the author in handlePribeNexResult and statistics in onRewardStats;
     * the divider above it appears only after a successful statistics response.
     */
    private RewardLayout rewardLayout;
    private View rewardDivider;
    /**
     * The UserApi singleton, assigned in onCreate. It serves the album list and the
     * album-membership check used by the favorite toasts.
     */
    private UserApi pribeNexRepository;
    /**
     * Attached to the RecyclerView in initLayout. updateImpression gives it the number of rows
     * that sit above the feed.
     */
    private MixedImpression impression;
    /**
     * Supplied from outside through setTipHelper and may stay null. Its touch callback is added in
     * onResume and removed in onPause.
     */
    private MoonShowTouchHelper tipHelper;
    private MoonShowTouchHelper.TouchCallback tipCallback;
    private AvatarWidget avatarWidget;
    private TextView userNameView;
    private UserFollowWidget followWidget;
    /**
     * Hidden until a post is bound, because showMoreMenu has nothing to offer without one.
     */
    private View moreButton;
    private String fromPage;
    private String fromObject;
    protected boolean loaded = false;

    /**
     * Passed as the error consumer of loadAlbumStatus. Supplying one keeps RxJava from routing a
     * failure to its global error handler; the failure is dropped and no toast appears.
     */
    private static void ignoreError(Throwable throwable) throws Throwable {
    }

    /**
     * Error consumer for the related-store request in loadGeoCategories; a failure leaves the
     * store block as it was.
     */
    private static void ignoreGeoError(Throwable throwable) throws Throwable {
    }
    /**
     * Smooth-scrolls the list to an adapter position: 0 after a normal load, 4 when comments were
     * requested.
     */
    private void reportPosition(int position) {
        RecyclerViewUtils.smoothScrollToPosition(getContext(), recyclerView,
                position);
    }
    /**
     * adType and categoryValue are copied from the extra bundle and only sent as extra dimensions
     * of the page-view log.
     */
    private String adType;
    private String categoryValue;
    /**
     * Defaults to "post_detail", but onCreate overwrites it with the extra bundle's value, which
     * is null when that bundle lacks the key.
     */
    private String rip = "post_detail";
    private String ripPosition;
    /**
     * Has the same default and the same overwrite rule as rip. Both are handed to the header and
     * the related-product section in initLayout.
     */
    private String ripValue = "post_detail";

    /**
     * Wall-clock milliseconds taken in onResume and onPause; reportPageStay sends them as seconds.
     */
    private long pageStartTime;
    private long pageEndTime;
    private boolean isClicked;
    /**
     * Created on first use in loadGeoCategories and then reused for later store lookups.
     */
    private LocalEngine localDataManager;
    /**
     * Set by the scroll listener on any vertical movement and reset in onResume, so it covers one
     * visible period.
     */
    private boolean isSlidden;
    /**
     * Comment count passed in by the caller. When it is 0 or less, showCommentsIfNeeded opens the
     * reply input for a logged-in user.
     */
    private int commentNum = 0;
    /**
     * Handed to every ItemClickListener the share dialog uses, so each chosen share channel
     * reaches onShareChannel.
     */
    private final ShareListener shareHandler = this::onShareChannel;

    /**
     * Stores the post id together with fixed type values, the complaint type 303 and the event id.
     * The nested extra bundle carries the tracking keys that onCreate reads; onCreate takes
     * is_from_push from that nested bundle, not from these top-level arguments.
     */
    public static PribeNexDetailsFragment newInstance(String resId, int eventId, boolean isFromPush, Bundle extraBundle) {
        PribeNexDetailsFragment f = new PribeNexDetailsFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", resId);
        args.putString("extra_type", "post");
        args.putString("extra_res_type", "post");
        args.putInt("extra_complaint_res_type", 303);
        args.putInt("extra_event_id", eventId);
        if (extraBundle != null) {
            args.putBundle("extra_bundle", extraBundle);
        }
        args.putBoolean("is_from_push", isFromPush);
        f.setArguments(args);
        return f;
    }


    /**
     * Gives the same limit for every post and does not read the header argument.
     */
    @Override
    protected int getPreviewCount(PribeNex header) {
        return Integer.MAX_VALUE;
    }

    /**
     * Whether a comment is hot depends only on whether it has sub-comments; the post itself is not
     * consulted.
     */
    @Override
    protected boolean isHotComment(PribeNex header, boolean hasSubComment) {
        return hasSubComment;
    }

    /**
     * A null post shows no comments. Otherwise the post's commentDisabled flag decides, and the
     * load paths force that flag true when AppFlags.commentsDisabled is set.
     */
    @Override
    protected boolean canShowComments(PribeNex item) {
        if (item != null) {
            return !item.commentDisabled;
        }
        return false;
    }


    /**
     * Builds the whole list and wires all view listeners. The order of the adds below is the
     * on-screen row order, and updateImpression counts rows in that same order.
     */
    @Override
    protected void initLayout() {
        final Context context = requireContext();

        recyclerView = rootView.findViewById(R.id.recycler_view);
        //检测滑动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //上下滑动
                if (dy != 0) {
                    isSlidden = true;
                }
            }
        });
        // The list stays hidden until a load finishes, and stays hidden if no usable post arrives.
        recyclerView.setVisibility(View.GONE);
        // With no item animator, the frequent notify calls on the sections and the feed redraw
        // rows without change animations.
        recyclerView.setItemAnimator(null);
        // Vertical-only layout manager; horizontal scrolling is refused.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        impression = new MixedImpression();
        impression.attachRecyclerView(recyclerView);

        final ImageButton leftButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        moreButton = rootView.findViewById(R.id.btn_more);
        followWidget = rootView.findViewById(R.id.title_btn_follow);
        leftButton.setOnClickListener(this::onBackClick);
        // Hidden until bindPribeNexViews finds a post.
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(this::showMoreMenu);
        // At this point pribeNex is usually null, so the widget binds with no user.
        // handlePribeNexResult binds it again once the author is known.
        bindFollowWidget();
        avatarWidget = rootView.findViewById(R.id.avatar_on_title_bar);
        userNameView = rootView.findViewById(R.id.user_name_on_title_bar);
        avatarWidget.setOnClickListener(this::onAvatarClick);
        userNameView.setOnClickListener(this::onNameClick);
        // The toolbar starts with no visible items and stays hidden until refreshBottomToolbar
        // sees a post in an allowed state.
        commentToolbar = rootView.findViewById(R.id.bottom_toolbar);
        commentToolbar.setItemClickListener(this);
        commentToolbar.setVisibleItems(0);
        commentToolbar.setVisibility(View.GONE);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with the RecyclerView as the layout-params parent but not attached, because a
        // single-view sub-adapter hosts it below.
        final View joinInLayout = inflater.inflate(R.layout.belvonor_join_in, this.recyclerView, false);
        joinLayout = joinInLayout.findViewById(R.id.layout_join);
        Button joinButton = joinInLayout.findViewById(R.id.join_btn);
        joinButton.setOnClickListener(this::onJoinClick);

        // Shows or hides the tips only on TipImageView instances; any other view passed to the
        // callback is ignored.
        tipCallback = new MoonShowTouchHelper.TouchCallback() {
            @Override
            public void onViewHidden(View view) {
                if (view instanceof TipImageView) {
                    ((TipImageView) view).hideTips(false);
                }
            }

            @Override
            public void onViewShown(View view) {
                if (view instanceof TipImageView) {
                    ((TipImageView) view).showTips();
                }
            }
        };
        //set rip
        headerAdapter = new PribeNexDetailHeader(context, tipHelper, null);

        headerAdapter.setRip(rip,ripValue);

        relatedAdapter = new PribeNexProductSection(getActivity(), rip, ripValue);
        relatedAdapter.setParentCallback(impression);

        // Row order: header, mention deals, three sections, comments, empty-comment row, reward,
        // join entry, related products, related stores, ad, feed header, feed.
        final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        final DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        addSingleView(adapters, headerAdapter.createView(this.recyclerView));
        adapters.add(mentionAdapter = new MentionDealListAdapter(context, null));
        adapters.add((dealAdapter = new PribeNexTagSection(context, recyclerView)).obtainSubAdapter(1));
        adapters.add((tagAdapter = new PribeNexLocationSection(context, recyclerView)).obtainSubAdapter(1));
        adapters.add((productAdapter = new PribeNexTimeSection(context, recyclerView)).obtainSubAdapter(1));

        final View reward = LayoutInflater.from(context).inflate(R.layout.ugc_reward_with_top_divider, recyclerView, false);
        rewardDivider = reward.findViewById(R.id.divider_reward);
        rewardDivider.setVisibility(View.GONE);
        rewardLayout = reward.findViewById(R.id.reward_layout);
        // The reward flow needs a loaded post, because the chosen points are sent against
        // pribeNex's id and content type.
        rewardLayout.setOnRewardClickListener(new RewardLayout.RewardClickListener() {
            @Override
            public void onRewardSelected(final int points) {
                // Puts the loading bar back into its loading state. Both result callbacks hide it
                // again.
                loadingBar.resetToLoading();
                if (getContext() != null) {
                    // The subscription joins the fragment's disposables, so onDestroy's clear
                    // disposes it if the fragment goes away first.
                    final Disposable d = UserApi.getInstance().addGold(pribeNex.getId(), pribeNex.contentType, points)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onRewardSuccess, this::onRewardError);
                    disposables.add(d);

                }
            }

            // Uses request code 21005. onActivityResult reloads the reward statistics and the
            // comments for that code when the user is logged in afterwards.
            @Override
            public void onLoginRequired() {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent, 21005);
            }

            // Skipped when the fragment has no activity, so a late response does not touch
            // detached views.
            private void onRewardSuccess(RewardSubmitResult result) throws Throwable {
                if (getActivity() != null) {
                    dismissLoading();
                    loadingBar.hide();
                    onRewardResult(result);
                }
            }

            private void onRewardError(Throwable throwable) throws Throwable {
                throwable.printStackTrace();
                if (getActivity() != null) {
                    dismissLoading();
                    loadingBar.hide();
                    ToastUtils.showToast("打赏失败");
                }
            }
        });
        rewardLayout.setVisibility(View.GONE);
        // The inherited comment adapter is switched into detail mode before it joins the chain.
        this.adapter.setDetailMode(isDetail);
        adapters.add(this.adapter);
        adapters.add(emptyCommentAdapter);
        addSingleView(adapters, reward);
        addSingleView(adapters, joinInLayout);
        addSingleView(adapters, relatedAdapter.createView());
        relatedStoreAdapter = new VenueWidget(context);
        relatedStoreAdapter.setTitle("相关商家");
        relatedStoreAdapter.setVisibilities(0, 8);
        relatedStoreAdapter.setMaxItems(3);
        adapters.add(relatedStoreAdapter.getAdapter());
        // The inherited ad slot sits after the related stores; loadInitialData requests the ad
        // unless AppSettings disables it.
        adapters.add(getAdAdapter(1));

        final View likeheader = LayoutInflater.from(context).inflate(R.layout.customer_divide_viewgroup, null);
        TextView hintText = likeheader.findViewById(R.id.text_info);
        // The English title is the default; it is replaced when the news channel setting is
        // enabled.
        String headerTitle = "Posts May You Like ";
        if (AppSettings.isNewsChannelEnabled(context)){
            headerTitle = "猜你喜欢";
        }
        hintText.setText(headerTitle);
        likeLayout = likeheader.findViewById(R.id.likebody_layout);
        addSingleView(adapters, likeheader);
        // The feed shares feedItems and uses list type 1. Item clicks come back to onItemClick.
        feedAdapter = new PribeNexDetailsAdapter(getActivity(), resultLauncher, feedItems, "detail");
        feedAdapter.setOnItemClickListener(this);
        feedAdapter.setListType(1);
        // The observer is keyed by this fragment's hashCode. The same value is sent as the event
        // id of PribeNexLike, which lets onEvent skip its own like events.
        Disposable sub = UgcUtils.observePribeNexEvents(hashCode(), feedItems, feedAdapter, "detail");
        disposables.add(sub);
        adapters.add(feedAdapter);

        // The delegate adapter is installed first and then handed the full list of sub-adapters.
        recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.setAdapters(adapters);

        smartRefreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setBackgroundResource(R.drawable.background_for_all);
        final View footerView = rootView.findViewById(R.id.smart_footer);
        footerView.setBackgroundResource(R.drawable.background_for_all);
        // Pull-to-refresh stays off for good. Load-more is enabled only after the first feed page
        // has been appended.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        // Load-more only requests the next feed page; it does not reload the post.
        smartRefreshLayout.setOnLoadMoreListener(this::onRefresh);

        // Covers a helper set before the view existed; setTipHelper covers a helper set
        // afterwards.
        if (tipHelper != null) {
            tipHelper.attach(rootView);
        }
        bindListeners();
        // A caller can leave a post under this key to be shown before the fetch returns. The entry
        // is always cleared so it is used only once. On SDK 26 and 27 it is cleared without being
        // shown.
        Object obj = DataHolder.getInstance().get("pribenex_detail");
        if (obj instanceof PribeNex) {
            if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) {
                // Passing true takes the branch of onPribeNexLoaded that shows the list and
                // completes the loading bar at once.
                onPribeNexLoaded((PribeNex) obj, true);
            }
            DataHolder.getInstance().put("pribenex_detail", null);
        }
    }

    /**
     * Starts the post fetch and the first comment page together. The ad request is independent and
     * skipped when AppSettings disables it.
     */
    @Override
    protected void loadInitialData() {
        loadDetail();
        if (!AppSettings.isPostDetailGoogleAdDisabled()) {
            loadAd("ca-app-pub-0000000000000000/0000000000");
        }
    }

    /**
     * Sets up the loading bar's empty and retry states, then records the start time used by the
     * one-second minimum display.
     */
    @Override
    protected void onExtraInit() {
        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_ugc_detail_unavailable);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
        loadingBar.setRetryButtonVisibility(View.VISIBLE);
        loadingBar.setRetryButtonListener(this::onRetry);
        loadingBar.resetToLoading();
        loadStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Wraps one view in a one-row sub-adapter laid out by a SingleLayoutHelper and appends it to
     * the chain.
     */
    private SingleViewSubAdapter addSingleView(LinkedList<DelegateAdapter.Adapter> adapters, View view) {
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(getContext(), new SingleLayoutHelper(), 1);
        adapter.setView(view);
        adapters.add(adapter);
        return adapter;
    }

    /**
     * Runs the toolbar update through the fragment's handler rather than on the caller's thread.
     */
    @Override
    public void onShareCount(int target) {
        handler.post(() -> onShareCountChanged(target));
    }
    //分享回调
    @Override
    public void onActivityOk() {
        if (shareDialog != null) {
            shareDialog.onShareSuccess();
        }
    }
    // 界面数据的第一次load
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        dismissLoading();

        switch (msg.what) {
            case 1:
                // Views are bound from the current pribeNex before the data refresh, so a null
                // post leaves the title bar and More button hidden.
                bindPribeNexViews();
                // A Boolean comes only from onPribeNexLoaded (cached or re-fetched post). An empty
                // message from handlePribeNexResult means a full first load.
                if (msg.obj instanceof Boolean) {
                    setDataAndRefresh(pribeNex, (Boolean) msg.obj);
                } else {
                    onFirstPageLoaded(pribeNex);
                }
                refreshToolbarIfLoaded();
                refreshBottomToolbar();
                // Because openComments is never cleared, a later message 1, such as the one after
                // an edit re-fetch, scrolls to the comments again.
                if (openComments) {
                    handler.postDelayed(this::showCommentsIfNeeded, 100);
                } else {
                    reportPosition(0);
                }
                // The post's sp list is registered with the impression tracker after each bind.
                if (impression != null && pribeNex != null) {
                    impression.addSpList(pribeNex.getSp());
                }
            default:
                break;
        }
    }

    /**
     * Sends start and end as whole seconds by integer division, e.g. 125999 ms becomes 125,
     * together with the scroll and click flags and the tracking dimensions.
     */
    private void reportPageStay() {
        Map<String, Object> timingValues = new ArrayMap<>();
        timingValues.put("start", pageStartTime / 1000);
        timingValues.put("end", pageEndTime / 1000);
        timingValues.put("isClicked", isClicked);
        timingValues.put("isSlidden", isSlidden);

        Map<String, Object> dimensionValues = new ArrayMap<>();
        dimensionValues.put("id", resId);
        dimensionValues.put("type", "post");
        dimensionValues.put("fromPage", fromPage);
        dimensionValues.put("fromObj", fromObject);
        dimensionValues.put("rip", rip);
        dimensionValues.put("rip_position", ripPosition);
        dimensionValues.put("rip_value", ripValue);

        dealApi.logDealRead(dimensionValues, timingValues);
    }

    /**
     * Detaches the adapter so the RecyclerView drops its rows, releases the header and removes the
     * share dialog's item listener.
     */
    private void releaseViews() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (headerAdapter != null) {
            headerAdapter.release();
        }
        if (shareDialog != null) {
            shareDialog.setOnItemListener(null);
        }
    }
    /** The post as the starter already has it (shown until the full post is loaded). */
    public void setPribeNex(PribeNex pribeNex) {
        this.pribeNex = pribeNex;
    }

    /**
     * If the view already exists the helper is attached now; otherwise initLayout attaches it. A
     * null helper is stored and otherwise ignored.
     */
    public void setTipHelper(MoonShowTouchHelper helper) {
        tipHelper = helper;

        if (getView() != null && tipHelper != null) {
            tipHelper.attach(getView());
        }
    }

    /**
     * Clears the guard first, because loadDetail does nothing while isRefreshing is true.
     */
    @Override
    public void onReload() {
        isRefreshing = false;
        loadDetail();
    }


    /**
     * Callers reach this only with a post loaded, since pribeNex is read without a check. It fills
     * the share cache with the first image (requested at 1920 by 1920), the share title or null,
     * the description, the author name, the share link or the post URL, and the mini-program data
     * when present.
     */
    @Override
    protected void showMoreShare() {
        if (pribeNex.getCanShare()) {
            if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
                String imgUrl = ImageUrls.buildImageUrl(pribeNex.getImages().get(0).getUrl(), 1920, 1920, 3, true, 100);
                cacheHelper.setImgUrl(imgUrl);
            }

            String title = pribeNex.getShare() != null && !TextUtils.isEmpty(pribeNex.getShare().title)
                    ? pribeNex.getShare().title : null;
            cacheHelper.setTitle(title);
            cacheHelper.setTabTitle(pribeNex.getDescription());
            cacheHelper.setUsername(pribeNex.getAuthor().getName());
            String wapUrl = pribeNex.share != null && !TextUtils.isEmpty(pribeNex.share.link)
                    ? pribeNex.share.link : pribeNex.getUrl();
            cacheHelper.setWapUrl(wapUrl);
            ShareInfo.ShareTarget shareTarget = new ShareInfo.ShareTarget();
            shareTarget.setType("post");
            shareTarget.setPostId(resId);
            cacheHelper.setSharePlatform(shareTarget);
            ShareInfo.UtmParams params = new ShareInfo.UtmParams();
            params.type = "ugcpic";
            params.typeId =pribeNex.getId();
            cacheHelper.setUtmParams(params);
            if (pribeNex.share != null && pribeNex.share.miniprogram != null) {
                cacheHelper.setMiniProgramInfo(pribeNex.share.miniprogram);
            }

            // Each share gets a fresh tag of "WX" plus the current millisecond time, stored both
            // in the App static field and in wxShareId.
            App.wechatShareTag = wxShareId = "WX" + System.currentTimeMillis();
            try {
                // The dialog and its listener are built only once, from the post at that moment;
                // later shares reuse them.
                if (shareDialog == null) {
                    shareDialog = new SharePopupWindow(getContext(), pribeNex);
                    // 分享
                    ItemClickListener listener = new ItemClickListener(cacheHelper,
                            getActivity(), shareDialog, getContext(), shareHandler, resultLauncher);
                    listener.setAnchorView(recyclerView);
                    shareDialog.setOnItemListener(listener);
                }
                shareDialog.setShareSource(this);
                shareDialog.showDefaultMenu(recyclerView.getRootView());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ToastUtils.showToast("这条帖子暂不支持分享");
        }
    }

    @Override
    protected Integer getListInset() {
        return -1;
    }

    /**
     * 21005 comes from the reward login and does not check the result code. 21006 comes from the
     * report login and needs RESULT_OK; it then opens the report dialog unless the logged-in user
     * wrote the post.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 21005) {
            if (UserSession.isLoggedIn()) {
                loadingBar.resetToLoading();
                loadRecommendations();
                loadNormalComments();
            }

        } else if (requestCode == 21006 && resultCode == Activity.RESULT_OK) {
            if (UserSession.isLoggedIn()) {
                if (pribeNex.getAuthor() == null ||
                        !TextUtils.equals(pribeNex.getAuthor().getId(), UserSession.getCachedId())) {
                    sharePribeNex();
                }
            }
        }
    }


    /**
     * Reads the tracking and behaviour keys from the nested extra bundle, then registers the edit
     * receiver, the event-bus subscription, the view model and the login launcher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBundle("extra_bundle") != null) {
            Bundle b = bundle.getBundle("extra_bundle");
            rip = b.getString("rip");
            ripPosition = b.getString("rip_position");
            ripValue = b.getString("rip_value");
            fromPage = b.getString("fromPage");
            fromObject = b.getString("fromObj");
            adType = b.getString("ad_type");
            categoryValue = b.getString("category_value");
            type = b.getString("type");
            isFromPush = b.getBoolean("is_from_push");
            openComments = b.getBoolean("comment");
            commentNum = b.getInt("comment_num");
        }

        pribeNexRepository = UserApi.getInstance();
        editReceiver = new PribeNexEditReceiver();
        registerShareReceiver();
        refreshBottomToolbar();

        // Events are delivered on the main thread. The subscription sits in disposables, so
        // onDestroy ends it.
        Disposable d = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace);
        disposables.add(d);

        pribeNexDataManager = ViewModelExKt.fragmentViewModel(this, PribeNexDataManager.class);

        // The launcher is registered during onCreate, as the activity-result API requires
        // registration before the fragment is started.
        loginLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onLoginResult);
    }

    /**
     * Disposes every pending request and subscription before views are released, so no callback
     * runs against released views.
     */
    @Override
    public void onDestroy() {
        disposables.clear();
        releaseViews();
        shareDialog = null;
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(editReceiver);
        }
        super.onDestroy();
    }

    //获取详情数据
    private void loadDetail() {
        if (!isRefreshing) {
            isRefreshing = true;
            fetchPribeNex(false);
            loadNormalComments();
        }
    }

    /**
     * Builds a fresh post holding only the id, author and analytics info, so the product intent
     * carries a small object. Null input gives null.
     */
    private PribeNex copyBasicInfo(PribeNex src) {
        if (src != null) {
            PribeNex item = new PribeNex();
            item.setId(src.getId());
            item.setAuthor(src.getAuthor());
            item.setGoogleAnalyticsInfo(src.getGoogleAnalyticsInfo());
            return item;
        }
        return null;
    }

    /**
     * isPreview picks the light path (onPribeNexLoaded) over the full first-load path
     * (handlePribeNexResult).
     */
    private void fetchPribeNex(final boolean isPreview) {
        // The LiveData is observed with this fragment as lifecycle owner. On error the loading bar
        // reports one item if an earlier post is still shown, else zero.
        pribeNexDataManager.getPribeNexDetail(resId).observe(this, new RequestCallbackWrapperForJava<>(
                new CallbackGroup(new RefreshHandler(smartRefreshLayout)),
                null,
                new RequestCallback<PribeNex>() {
                    @Override
                    public boolean onError(int code, String message) {
                        loadingBar.onLoadComplete(pribeNex != null ? 1 : 0, false);
                        return false;
                    }

                    @Override
                    public void onSuccess(PribeNex data) {
                        if (isPreview) {
                            onPribeNexLoaded(data, false);
                        } else {
                            handlePribeNexResult(data);
                        }
                    }
                }
        ));
    }

    /**
     * The light path used for a cached post and for re-fetches. It repeats the edit check and the
     * comment switch but skips recommendations, feed, history and store loading. Its flag decides
     * whether the list is revealed at once or only a page view is logged.
     */
    private void onPribeNexLoaded(PribeNex data, boolean isFromPush) {
        pribeNex = data;
        if (!UgcUtils.canEditPribeNex(pribeNex)) {
            pribeNex = null;
        }
        if (AppFlags.commentsDisabled && pribeNex != null) {
            pribeNex.commentDisabled = true;
        }
        if (!isFromPush) {
            onPageResume();
        } else {
            recyclerView.setVisibility(pribeNex != null ? View.VISIBLE : View.GONE);
            loadingBar.onLoadComplete(pribeNex != null ? 1 : 0, true);
        }
        // The Boolean payload tells onMessage to call setDataAndRefresh with it instead of
        // onFirstPageLoaded.
        final Message msg = handler.obtainMessage(1, Boolean.valueOf(isFromPush));
        handler.sendMessage(msg);
    }

    /**
     * The full first-load path. With a usable post it starts the reward statistics, the first feed
     * page, the history save and the store lookup, then reveals the list after the one-second
     * minimum.
     */
    private void handlePribeNexResult(PribeNex data) {
        pribeNex = data;
        // A post that fails canEditPribeNex is treated as not loaded. Every later step then sees
        // null, so the list stays hidden and the loading bar shows the empty state.
        if (!UgcUtils.canEditPribeNex(pribeNex)) {
            pribeNex = null;
        }
        if (pribeNex != null) {
            // The comment switch is reapplied on every assignment to pribeNex: here, in
            // onPribeNexLoaded and in the edit receiver. A new assignment path must do the same,
            // or the server value comes back.
            if (AppFlags.commentsDisabled) {
                pribeNex.commentDisabled = true;
            }
            String authorId = pribeNex.getAuthor() != null ?
                    pribeNex.getAuthor().id : null;
            // The author id goes to the inherited adapter update, which needs it before the
            // comments are shown.
            updateAdapterData(authorId);
            loadRecommendations();
            loadFeedOnce();
            rewardLayout.setResInfo(pribeNex.getAuthor());
            if (getContext() != null) {
                HistoryRecorder.getInstance(getContext()).asyncSavePost(pribeNex);
            }
            loadGeoCategories();
            onPageResume();
        }

        // Elapsed time since onExtraInit. For example, a post that arrives after 300 ms is
        // revealed by updateLoadingView 700 ms later, while one that arrives after 1200 ms is
        // revealed at once.
        long timeUsed = SystemClock.elapsedRealtime() - loadStartTime;

        if (timeUsed >= 1000) {
            recyclerView.setVisibility(pribeNex != null ? View.VISIBLE : View.GONE);
            loadingBar.onLoadComplete(pribeNex != null ? 1 : 0, true);
        } else {
            handler.postDelayed(this::updateLoadingView, 1000 - timeUsed);
        }
        bindFollowWidget();
        // Sent without an object, so onMessage takes the onFirstPageLoaded branch;
        // onPribeNexLoaded sends a Boolean and gets setDataAndRefresh instead.
        handler.sendEmptyMessage(1);
    }

    /**
     * Delayed half of the reveal in handlePribeNexResult. It reads pribeNex when it runs, not when
     * it was scheduled.
     */
    private void updateLoadingView() {
        loadingBar.onLoadComplete(pribeNex != null ? 1 : 0, true);
        recyclerView.setVisibility(pribeNex == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Entry point for every feed page; an outstanding request makes further calls return without
     * effect.
     */
    private void loadFeedOnce() {
        if (isLoading) return;

        isLoading = true;
        loadFeedItems();
    }

    /**
     * Asks for pageIndex at 20 items per page. The result arrives on the main thread and the
     * request is disposed with the fragment.
     */
    private void loadFeedItems() {
        Disposable d = UgcDataEngine.getInstance()
                .getRelatedPosts(resId, "post", pageIndex, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFeedLoaded, this::onFeedError);
        disposables.add(d);
    }

    /**
     * A failed response frees the loader, ends load-more as failed and keeps the feed header in
     * step with the list, without changing pageIndex.
     */
    private void onFeedLoaded(ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            appendFeedItems((List<ShoppingGuideItem>) response.getData());
        } else {
            isLoading = false;
            smartRefreshLayout.finishLoadMore(false);
            likeLayout.setVisibility(feedItems.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private void onFeedError(Throwable throwable) throws Throwable {
        isLoading = false;
        smartRefreshLayout.finishLoadMore(false);
        likeLayout.setVisibility(feedItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The item count is read before appending. For example, 20 shown items plus a second page of
     * 20 refresh row 19 and insert 20 rows from position 20. An empty or null page marks no more
     * data and keeps pageIndex unchanged.
     */
    private void appendFeedItems(final List<ShoppingGuideItem> items) {
        isLoading = false;
        final int visibleItemCount = feedAdapter.getItemCount();
        // 点击刷新后列表数据刷新，刷新要清除列表
        if (pageIndex == 1) {
            feedItems.clear();
        }
        if (items != null) {
            feedItems.addAll(items);
        }
        if (pageIndex == 1) {
            feedAdapter.notifyDataSetChanged();
        } else {
            feedAdapter.notifyItemChanged(visibleItemCount - 1);
            feedAdapter.notifyItemRangeInserted(visibleItemCount,
                    feedAdapter.getItemCount() - visibleItemCount);
        }
        if (items == null || items.isEmpty()) {
            // 完成加载但没有更多数据
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageIndex++;
            smartRefreshLayout.finishLoadMore();
        }
        smartRefreshLayout.setEnableLoadMore(true);
        likeLayout.setVisibility(feedItems.isEmpty() ? View.GONE : View.VISIBLE);
        dismissLoading();
    }

    /**
     * A zero or negative count changes nothing, so the toolbar keeps its previous label.
     */
    private void onShareCountChanged(final int count) {
        if (count > 0) {
            final String text = String.valueOf(count);
            commentToolbar.setItemText(1, text);

            if (pribeNex != null) {
                pribeNex.setShareUserCount(count);
            }
        }
    }

    /**
     * With no post it does nothing. Posts in state codes 13 and 4 hide the toolbar. The buy item
     * appears with usable immediate-buy data or more than three sp entries, e.g. four, and its
     * label depends on which case applies. Counts above zero replace the default labels.
     */
    private void refreshBottomToolbar() {
        if (pribeNex != null) {
            if (pribeNex.getStateCode() != 13
                    && pribeNex.getStateCode() != 4) {
                commentToolbar.setVisibility(View.VISIBLE);

                boolean immediateBuy = pribeNex.getImmediateBuy() == 1
                        && pribeNex.getImmediateBuyInfo() != null;
                boolean shoppingGuide = pribeNex.getSp()!=null && pribeNex.getSp().size() > 3;
                if (!immediateBuy && !shoppingGuide) {
                    // 4369 is 0x1111, the sum of the item ids 1, 16, 256 and 4096 handled in
                    // onToolbarItemClick. 69905 is 0x11111 and adds 65536, the buy item.
                    commentToolbar.setVisibleItems(4369);
                } else {
                    commentToolbar.setVisibleItems(69905);
                    String name = immediateBuy ? "立即购买" : "相关商品";
                    commentToolbar.setItemText(65536, name);
                }
                commentToolbar.setItemChecked(256, pribeNex.getIsLike());
                commentToolbar.setItemChecked(4096, pribeNex.getIsFavorite());

                String text = pribeNex.getShareUserCount() > 0 ? String.valueOf(pribeNex.getShareUserCount())
                        : "分享";
                commentToolbar.setItemText(1, text);

                text = pribeNex.getLikeNum() > 0 ? String.valueOf(pribeNex.getLikeNum())
                        : "喜欢";
                commentToolbar.setItemText(256, text);

                text = pribeNex.getFavoriteNum() > 0 ? String.valueOf(pribeNex.getFavoriteNum())
                        : "收藏";
                commentToolbar.setItemText(4096, text);
                // The comment item is only ever hidden here, never shown again by this method.
                if (pribeNex.commentDisabled) {
                    commentToolbar.setItemVisibility(16, View.GONE);
                }
            } else {
                commentToolbar.setVisibility(View.GONE);
            }
        }
    }

    //底部按钮点击
    @Override
    public void onToolbarItemClick(int id) {
        if (pribeNex != null) {
            switch (id) {
                case 1:
                    showMoreShare();
                    break;

                case 16:
                    openCommentList();
                    break;

                case 65536:
                    onBuyClick();
                    break;

                case 256:
                    toggleLike();
                    break;

                case 4096:
                    toggleFavorite();
                    break;
            }
        }
    }

    @Override
    public void onLeftTitleClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Fills the title bar from the author and binds the header, the three sections, the related
     * products and the mention list. The More button's visibility always follows whether a post
     * exists.
     */
    private void bindPribeNexViews() {
        UserProfile user = null;
        if (pribeNex != null) {
            user = pribeNex.getAuthor();
            if (user != null) {
                avatarWidget.setVisibility(View.VISIBLE);
                userNameView.setVisibility(View.VISIBLE);
                avatarWidget.setUser(user);
                userNameView.setText(user.getName());
            }
            headerAdapter.bind(pribeNex);
            tagAdapter.bindPribeNex(pribeNex);
            productAdapter.bindPribeNex(pribeNex);
            dealAdapter.bindPribeNex(pribeNex);
            if (pribeNex.getIsAdmin()) {
                joinLayout.setVisibility(AppFlags.joinEntryEnabled ? View.VISIBLE : View.GONE);
            } else {
                joinLayout.setVisibility(View.GONE);
            }
            relatedAdapter.bindPribeNex(pribeNex);
            mentionAdapter.setData(pribeNex.getDeals());
        }
        moreButton.setVisibility(pribeNex != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Hidden with no context or when AppFlavorUtils.isDe reports true. Before a post loads it
     * binds a null user and attaches no click listener.
     */
    private void bindFollowWidget() {

        if (getContext() == null || AppFlavorUtils.isDe(getContext())){
            followWidget.setVisibility(View.GONE);
            return;
        }

        final UserProfile user = pribeNex == null ? null
                : pribeNex.getAuthor();
        followWidget.setVisibility(View.VISIBLE);
        followWidget.bind(user, true);
        if (user != null) {
            followWidget
                    .setOnClickListener(new FollowClickListener(getContext(),
                            user, () -> onFollowChanged(user)));
        }
    }

    /**
     * Must run after initLayout has created mentionAdapter and productAdapter, because both are
     * dereferenced here.
     */
    private void bindListeners() {
        mentionAdapter.setOnItemClickListener(this::onMentionItemClick);
        productAdapter.setMentionClickListener(this::onMentionClick);
    }

    /**
     * Load-more callback; it only pages the feed.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadFeedOnce();
    }

    /**
     * Clears the guard, restores the loading state and starts the post and comment loads again.
     */
    private void onRetry() {
        isRefreshing = false;
        loadingBar.resetToLoading();
        loadDetail();
    }

    /**
     * Only the listed channel keys are logged as share actions; an empty or unknown key is
     * ignored.
     */
    private void onShareChannel(final String platform) {
        if (!TextUtils.isEmpty(platform)) {
            if ("wechatfriend".equals(platform)
                    || "wechat".equals(platform)
                    || "weibo".equals(platform)
                    || "qq".equals(platform)
                    || "qqzone".equals(platform)
                    || "facebook".equals(platform)
                    || "email".equals(platform)
                    || "copylink".equals(platform)
                    || "message".equals(platform)
                    || "more".equals(platform)) {
                trackAction("ugc_share", platform);
            }
        }
    }
    //跳转
    private void onJoinClick(View view) {
        openTagPage();
    }

    /**
     * Logged-in users go to the post composer with the first tag preset when the post has tags;
     * others are sent to login first.
     */
    private void openTagPage() {
        if (pribeNex == null) return;
        if (UserSession.isLoggedIn()) {
            SearchCondition searchCondition = new SearchCondition();
            if (pribeNex.getTags() != null && pribeNex.getTags().size() > 0) {
                searchCondition.iPribeNexTag = pribeNex.getTags().get(0);
            }
            DeepLinkRouter.openPostComposer(getContext(), searchCondition, null, null);
        } else {
            loginLauncher.launch(new Intent(getContext(), LoginActivity.class));
        }
    }

    //点击编辑按钮
    private void onEditClick(Context context, View view) {
        DeepLinkRouter.openPribeNexPostEdit(context, pribeNex.getId(), null);
    }
    //点击删除按钮
    private void onDeleteClick(View view) {
        showDialog();
        deletePribeNex();
    }
    //删除
    private void deletePribeNex() {
        pribeNexDataManager.deletePost(resId).observe(this, new RequestCallbackWrapperForJava<RewardInfo>(null, null, new RequestCallback<RewardInfo>() {
            @Override
            public boolean onError(int code, String message) {
                dismissLoading();
                if (code == 1051) {
                    showDeleteRestrictedDialog(message);
                } else {
                    ToastUtils.showToast(message);
                }
                return true;
            }

            @Override
            public void onSuccess(RewardInfo data) {
                dismissLoading();
                String feedMessage = "删除成功";
                if (data != null && data.getReward() != null) {
                    LevelUpReward levelUpReward = data.getReward();
                    if (levelUpReward != null) {
                        // A negative score or gold value switches the toast text to the deduction
                        // message while still showing both numbers.
                        if (levelUpReward.getScore() < 0
                                || levelUpReward.getGold() < 0) {
                            feedMessage = "积分扣除";
                        }
                        ScoreToast feedView = new ScoreToast(getContext(),
                                levelUpReward.getScore(), levelUpReward.getGold(), feedMessage);
                        feedView.show(1500);
                    } else {
                        ToastUtils.showToast(feedMessage);
                    }
                } else {
                    ToastUtils.showToast(feedMessage);
                }
                if (pribeNex != null) {
                    EventBus.getInstance().post(new PribeNexRequest(pribeNex.getId()));
                }
                getActivity().finish();
            }
        }));
    }

    /**
     * Uses the server message, or a default text when it is empty. Both dialog actions only
     * dismiss it.
     */
    private void showDeleteRestrictedDialog(String message) {
        String content = TextUtils.isEmpty(message) ? "该帖已被评选为精华帖，不允许删除哦~" : message;
        MultiButtonDialog dialog = new MultiButtonDialog(getContext(), "one") {
            @Override
            public void onPrimaryAction() {}
            @Override
            public void onSecondaryAction() {}
        };
        dialog.setTitle("删除失败");
        dialog.setMessageText(content);
        dialog.setConfirmText("确认");
        dialog.show();
    }

    //点击更多按钮
    private void showMoreMenu(View view) {
        if (pribeNex == null) return;

        final Context context = getContext();
        final boolean isAuthor = pribeNex.getAuthor() != null
                && UserSession.isLoggedIn()
                && TextUtils.equals(pribeNex.getAuthor().getId(),
                UserSession.getCachedId());
        final ActionSheet popupMenu = new ActionSheet(context);

        if (isAuthor) {
            if (pribeNex.isEditable()) {
                popupMenu.addItem("编辑", v -> onEditClick(context, v));
            }

            if (pribeNex.getStateCode() < 24) {
                popupMenu.addItem("删除", v -> onDeleteClick(v));
            }
        } else {
            popupMenu.addItem("举报",
                    v -> onReportClick(context, v));
        }
        popupMenu.show();
    }

    private void onAvatarClick(View view) {
        openAuthorProfile();
    }

    private void onNameClick(View view) {
        openAuthorProfile();
    }

    /**
     * Does nothing when profiles are disabled by flag or the author id is empty.
     */
    private void openAuthorProfile() {
        if(!AppFlags.userProfileEnabled){
            return;
        }
        if (pribeNex != null && pribeNex.getAuthor() != null
                && !TextUtils.isEmpty(pribeNex.getAuthor().getId())) {
            DeepLinkRouter.openUserProfileById(getContext(), pribeNex.getAuthor().getId());
        }
    }

    //关注点击
    private void onFollowChanged(final UserProfile user) {
        followWidget.bind(user, true);
        EventBus.getInstance().post(
                new FollowEvent(user.getId(), user.getIsFollowed(), false, user));

        if (user.getIsFollowed() && getContext() instanceof Activity
                && !((Activity) getContext()).isFinishing()) {
            ToastUtils.showToast(getString(R.string.toast_user_followed));
        }
    }

    /**
     * Dispatches bus events by type. Follow changes apply to the post's author. Like changes from
     * other instances update the counts. A delete request for this post closes the screen. Any
     * edit event re-fetches through the light path. Buy events open the buy page only when their
     * id matches this fragment's eventId.
     */
    private void onEvent(Object o) throws Throwable {
        if (o instanceof FollowEvent) {
            FollowEvent event = (FollowEvent) o;
            if (pribeNex != null && pribeNex.getAuthor() != null
                    && TextUtils.equals(event.getUserId(), pribeNex.getAuthor().getId())) {
                pribeNex.getAuthor().setIsFollowed(event.isFollowed());
                bindFollowWidget();
            }
        } else if (o instanceof PribeNexLike) {
            PribeNexLike event = (PribeNexLike) o;
            // Events carrying this fragment's own hashCode are skipped, because requestLike has
            // already applied them locally.
            if (event.getEventId() != hashCode() && pribeNex != null && TextUtils.equals(event.getPribeNexId(), pribeNex.getId())) {
                pribeNex.setIsLike(event.isLiked());
                pribeNex.setLikeNum(event.getLikeNum());
                refreshBottomToolbar();
            }
        } else if (o instanceof PribeNexRequest) {
            PribeNexRequest event = (PribeNexRequest) o;
            if (pribeNex != null && TextUtils.equals(event.getPribeNexId(), pribeNex.getId())) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else if (o instanceof MoonShowEditEvent) {
            fetchPribeNex(true);

        } else if (o instanceof ImmediateBuyEvent) {
            ImmediateBuyEvent event = (ImmediateBuyEvent) o;
            if (eventId == event.getEventId()) {
                openBuyPage(event);
            }
        }
    }

    /**
     * Immediate-buy data wins. Otherwise the product list opens on the sp page, and
     * buildProductIntent returns null when no post is loaded.
     */
    private void onBuyClick() {
        boolean immediateBuy = pribeNex.getImmediateBuy() == 1
                && pribeNex.getImmediateBuyInfo() != null;

        if (immediateBuy) {
            openBuyPage(pribeNex.getImmediateBuyInfo());
        } else {
            AnalyticsTracker.trackEvent("UIAction", "PribeNex-PostDetails-ProductList");

            Intent intent = buildProductIntent(false);
            if (intent != null) {
                intent.putExtra("rip", "post_sale_tag");
                startActivity(intent);
            }
        }
    }

    /**
     * Adds the tracking parameters to the buy URL. Unless AppSettings disables it, the resource id
     * and type are also added as JSON, URL-encoded. UTF-8 is a charset every Java platform
     * supports, so the catch is not expected to run.
     */
    private void openBuyPage(PribeNex.ImmediateBuyInfo buyInfo) {
        final Context context = getContext();

        String buyUrl = buyInfo.buyUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("rip", "post_detail");
        params.put("rip_value", AnalyticsLogger.buyButton);
        params.put("click_page", "post_detail");
        if (!AppSettings.isEcecAppendingDisabled(context)) {
            HashMap dm_data = new HashMap<>();
            dm_data.put("res_id", resId);
            dm_data.put("res_type", resType);
            try {
                String dmDataStr = new Gson().toJson(dm_data);
                params.put("dm_data", URLEncoder.encode(dmDataStr, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String url = UrlBuilder.appendParams(buyUrl, params);

        // The external route needs both the post's flag and the user setting. Its target URL can
        // be replaced by the post's app URL, while the built buy URL always travels in the params.
        if (buyInfo.openInExternal && !AppSettings.isUserCloseInExternal(context)) {
            String title = "晒货详情";
            HashMap<String, String> externalParams = new HashMap<>();
            externalParams.put("title", title);
            externalParams.put("buyUrl", url);
            String externalUrl = url;
            if (!TextUtils.isEmpty(buyInfo.openInExternalAppUrl)) {
                externalUrl = buyInfo.openInExternalAppUrl;
            }
            DeepLinkRouter.openShoppingLink(context, buyInfo.openInExternalAppScheme, externalUrl, externalParams);
        } else {
            DeepLinkRouter.openCouponLink(null, "晒货详情", url, context);
        }
    }

    /**
     * Counts the pages to show: a visible mention block and a non-empty sp list give 2, which
     * turns the tab strip on; one page alone hides it. fromMention chooses the page opened first.
     */
    private Intent buildProductIntent(boolean fromMention) {
        if (pribeNex == null) return null;

        Intent intent = new Intent(getContext(), BuyGoodsPagerActivity.class);
        intent.putExtra("key_single_product_pribenex_id", pribeNex.getId());
        PribeNex item = copyBasicInfo(pribeNex);

        if (item != null) {
            intent.putExtra("key.pribenex.item", item);
        }

        int numberOfTabs = 0;

        if (productAdapter.isMentionVisible()) {
            numberOfTabs++;
        }
        if (pribeNex.getSp() != null && !pribeNex.getSp().isEmpty()) {
            numberOfTabs++;
        }
        boolean showTabStrip = numberOfTabs > 1;
        intent.putExtra("key_show_all_tab", showTabStrip);

        intent.putExtra("key_select_page", fromMention ? "page_mention_list" : "page_sp_list");

        return intent;
    }

    /**
     * Opens the report dialog with type 202 and the title, or the description when the title is
     * empty.
     */
    private void sharePribeNex() {
        if (pribeNex == null) return;
        String title = pribeNex.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = pribeNex.getDescription();
        }

        showReportDialog(202, resId, title);
    }
    //点赞
    private void toggleLike(){
        if (UserSession.isLoggedIn()) {
            if (pribeNex != null && !isActionPending) {
                showDialog();
                if (pribeNex.getIsLike()) {
                    requestLike(false);
                } else {
                    requestLike(true);
                    trackAction("ugc_like", "");
                }
                // The guard above ensures the flag was false, so this marks the request in flight
                // until one of its callbacks clears it.
                isActionPending = !isActionPending;
            }
        } else {
            loginLauncher.launch(new Intent(getContext(), LoginActivity.class));
        }
    }
    //点赞
    private void requestLike(final boolean isLiked) {
        (isLiked ? pribeNexDataManager.addLike(resId)
                : pribeNexDataManager.deleteLike(resId))
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onError(int code, @NonNull String message) {
                isActionPending = false;
                dismissLoading();
                ToastUtils.showToast(message);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                isActionPending = false;
                dismissLoading();
                pribeNex.setIsLike(isLiked);

                final int likeNum = pribeNex.getLikeNum() + (isLiked ? 1 : -1);
                pribeNex.setLikeNum(Math.max(likeNum, 0));
                refreshBottomToolbar();
                EventBus.getInstance().post(new PribeNexLike(
                        PribeNexDetailsFragment.this.hashCode(), pribeNex.getId(), isLiked, pribeNex.getLikeNum()));
            }
        }));
    }
    //收藏
    private void toggleFavorite(){
        if (UserSession.isLoggedIn()) {
            if (pribeNex != null && !isActionPending) {
                if (pribeNex.getIsFavorite()) {
                    requestFavorite(false);
                } else {
                    requestFavorite(true);
                    trackAction("ugc_fav", "");
                }
                showDialog();
                isActionPending = true;
            }
        } else {
            loginLauncher.launch(new Intent(getContext(), LoginActivity.class));
        }
    }
    /**
     * On success the count moves by one, floored at zero, and only the favorite item of the
     * toolbar is updated. A new favorite offers the album toast; a removal first checks album
     * membership.
     */
    private void requestFavorite(final boolean isFavorite) {
        (isFavorite ? pribeNexDataManager.addFavorite(resId)
                : pribeNexDataManager.deleteFavorite(resId))
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onError(int code, @NonNull String message) {
                isActionPending = false;
                dismissLoading();
                ToastUtils.showToast(message);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                isActionPending = false;
                dismissLoading();
                pribeNex.setIsFavorite(isFavorite);

                final int favoriteNum = pribeNex.getFavoriteNum() + (isFavorite ? 1 : -1);
                pribeNex.setFavoriteNum(Math.max(favoriteNum, 0));

                commentToolbar.setItemChecked(4096, isFavorite);
                String text = pribeNex.getFavoriteNum() > 0 ? String.valueOf(pribeNex.getFavoriteNum())
                        : "收藏";
                commentToolbar.setItemText(4096, text);

                if (isFavorite) {
                    showToast("add", "收藏成功", "加入收藏夹");
                } else {
                    loadAlbumStatus();
                }
            }
        }));
    }

    /**
     * Any successful login re-fetches the post through the light path so the user-specific fields
     * reflect the new session.
     */
    private void onLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            fetchPribeNex(true);
        }
    }
    //更多
    private void onReportClick(Context context, View view) {
        if (UserSession.isLoggedIn()) {
            sharePribeNex();
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 21006);
        }
    }
    //回复
    private void showCommentsIfNeeded() {
        reportPosition(4);
        if (commentNum <= 0 && UserSession.isLoggedIn()) {
            replyTarget = null;
            replyRequested = true;
            openReplyInput();
        }
    }

    /**
     * A deal at a valid position opens that deal with sticker tracking; position -1 opens the
     * product page on the mention tab instead.
     */
    private void onMentionItemClick(int position, Object item) {
        if (position >= 0 && item instanceof DealInfo2) {
            DealInfo2 deal = (DealInfo2) item;
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.category = "ugc";
            event.contentId = pribeNex.getId();
            AnalyticsTracker.trackEvent("dm-ugcpic-click", "click-dm-ugcpicdetail-content-deal",  "ugcpicdetail", event);
            DeepLinkRouter.openDealById(getContext(), deal.dealId, buildStickerBundle(position));
        } else if (position == -1) {
            openProductPage();
        }
    }

    private Bundle buildStickerBundle(int position) {
        final Bundle bundle = new Bundle();
        bundle.putString("fromPage", "post_detail");
        bundle.putString("rip", "post_detail");
        bundle.putString("rip_position", String.valueOf(position));
        bundle.putString("rip_value", "post_content_sticker");
        bundle.putString("res_id", resId);
        bundle.putString("click_page", "post_detail");
        return bundle;
    }

    /**
     * Statistics are applied only on success, but the loading bar completes with one item either
     * way.
     */
    private void onRewardStats(RewardStatistics statistics) {
        if (statistics != null && statistics.isSuccess()) {
            rewardDivider.setVisibility(View.VISIBLE);
            rewardLayout.setStatistics(statistics.getData());
        }
        loadingBar.onLoadComplete(1, true);
    }
    //加载数据
    private void loadRecommendations() {
        if (pribeNex != null && pribeNex.isRecommend() && getContext() != null) {
            Disposable d = UserApi.getInstance()
                    .getRewardStatistics(pribeNex.getId(), pribeNex.contentType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRecommendLoaded, this::onRecommendError);
            disposables.add(d);
        }
    }
    //加载数据
    private void onRecommendLoaded(RewardStatistics statistics) throws Throwable {
        if (getActivity() != null) {
            dismissLoading();
            loadingBar.hide();
            onRewardStats(statistics);
        }
    }
    //加载数据异常
    private void onRecommendError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        if (getActivity() != null) {
            dismissLoading();
            loadingBar.hide();
        }
    }
    // 打赏
    private void onRewardResult(ApiResponse result) {
        if (result != null) {
            if (result.isSuccess()) {
                loadRecommendations();
                ToastUtils.showToast("打赏成功");
            } else {
                String message = result.getError();
                if (TextUtils.isEmpty(message)) {
                    int code = result.getCode();
                    if (code != 1004) {
                        switch (code) {
                            case 1071001:
                                message = "仅能打赏一次";
                                break;
                            case 1071002:
                                message = "晒货不存在";
                                break;
                            case 1071003:
                                message = "该晒货不能够被打赏";
                                break;
                            case 1071004:
                                message = "不能打赏自己";
                                break;
                            case 1071005:
                                message = "金币余额不足";
                                break;
                            default:
                                message = "打赏失败";
                                break;
                        }
                    } else {
                        message = "尚未登录";
                    }
                }
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }
            }
        }
    }

    /**
     * Returns early unless the post has at least one geo category. Category ids are joined with
     * commas, e.g. 3, 7 and 9 give "3,7,9".
     */
    private void loadGeoCategories() {
        if (pribeNex == null || pribeNex.getGeoAddressInfo() == null
                || pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews() == null
                || pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews().size() <= 0) {
            return;
        }

        if (localDataManager == null) {
            localDataManager = new LocalEngine(getContext());
        }
        StringBuilder categoryIds = new StringBuilder();
        for (int i = 0; i < pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews().size(); i++) {
            if (i != 0) {
                categoryIds.append(",");
            }
            categoryIds.append(pribeNex.getGeoAddressInfo().getGeoCategoryInfoViews().get(i).getId());
        }
        Disposable d = localDataManager.loadRecommendBusiness("geo", categoryIds.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGeoLoaded, PribeNexDetailsFragment::ignoreGeoError);

        disposables.add(d);
    }

    /**
     * Only a successful, non-empty result replaces the stores, so an empty reply leaves earlier
     * data in place.
     */
    private void onGeoLoaded(CardListResponse response) throws Throwable {
        if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
            relatedStoreAdapter.setData((ArrayList) response.getData());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
    //编辑
    class PribeNexEditReceiver extends BroadcastReceiver {
        /**
         * Only an edit broadcast for the post on screen is applied, and the header is rebound
         * before pribeNex is replaced.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored even though the filter registers only this one.
            if ("api_editmoonshow".equals(intent.getAction())) {
                // The extra must be a ShoppingGuideItem; the assignment shows that type is a
                // PribeNex.
                PribeNex md = (ShoppingGuideItem) intent.getSerializableExtra("mPribeNex");
                if (md != null && pribeNex != null
                        && TextUtils.equals(pribeNex.getId(), md.getId())) {
                    headerAdapter.bind(md);
                    pribeNex = md;
                    if (AppFlags.commentsDisabled) {
                        pribeNex.commentDisabled = true;
                    }
                    refreshEditedData();
                }
            }
        }
    }

    private void refreshEditedData() {
    }

    /**
     * Sends the action with this post's id and the "detail" source to the inherited logger.
     */
    private void trackAction(String action, String label) {
        dealApi.logUgcEvent(action, "post", resId, "detail", label, this, null);
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent inside this app process reach
     * the receiver.
     */
    private void registerShareReceiver() {
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("api_editmoonshow");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(editReceiver, filter);
        }
    }

    /**
     * Reuses one toast. Its click loads the album list for the given action, "add" or "remove".
     */
    private void showToast(final String action, final String title, final String category) {
        if (toastView == null) {
            toastView = new CollectionToast(getActivity());
        }
        toastView.setFirstText(title);
        toastView.setSecondText(category);
        toastView.setToastClickListener(() -> reloadMentions(action));
        toastView.showBelow(commentToolbar);
    }

    private void reloadMentions(String type) {
        loadUsersByType(type);
    }

    /**
     * Loads the first 20 albums for this post and action while the loading dialog is shown; the
     * result goes to onMentionLoaded.
     */
    private void loadUsersByType(String type) {
        showDialog();
        Disposable d = pribeNexRepository.getManageContentList(resId, "post", type, 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onMentionLoaded(type, response), this::onMentionError);
        disposables.add(d);
    }

    /**
     * For "add", a non-empty list opens the album manager and an empty one opens the create-album
     * dialog. For other actions the manager opens only with albums. An unsuccessful response just
     * closes the loading dialog.
     */
    private void onMentionLoaded(String type, AlbumManageList response) throws Throwable {
        dismissLoading();
        if (response.isSuccess()) {
            List<Album2> list = (List) response.getData();
            FavoritesManagerDialog dialog = new FavoritesManagerDialog(getActivity(),
                    resId, "post", type);
            if (TextUtils.equals("add", type)) {
                if (list != null && list.size() > 0) {
                    dialog.showData(list, response.isHasMore());
                    dialog.show();
                } else {
                    FavoriteContent content = new FavoriteContent();
                    content.contentId = resId;
                    content.contentType = "post";
                    new CreateFavoritesDialog(getActivity(), content).show();
                }
            } else {
                if (list != null && list.size() > 0) {
                    dialog.showData(list, response.isHasMore());
                    dialog.show();
                }
            }
        }
    }

    private void onMentionError(Throwable throwable) throws Throwable {
        dismissLoading();
    }

    /**
     * Shows the remove toast only when the response says the post is still in an album; failures
     * are dropped.
     */
    private void loadAlbumStatus() {
        Disposable d = pribeNexRepository.checkContentInAlbum(resId, "post")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCollectCheck, PribeNexDetailsFragment::ignoreError);
        disposables.add(d);
    }

    private void onCollectCheck(ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            Album2 album = (Album2) response.getData();
            if (album != null && album.isInAlbum()) {
                showToast("remove", "取消收藏成功", "管理收藏夹");
            }
        }
    }

    /**
     * Logs the related-product click and then opens the product page on its mention tab.
     */
    private void onMentionClick(View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.category = "ugc";
        event.contentId = pribeNex.getId();
        AnalyticsTracker.trackEvent("dm-ugcpic-click", "click-dm-ugcpicdetail-content-related",  "ugcpicdetail", event);
        openProductPage();
    }

    private void openProductPage() {
        Intent intent = buildProductIntent(true);
        if (intent != null) {
            intent.putExtra("rip", "post_sale_tag");
            startActivity(intent);
        }
    }

    /**
     * Counts the rows above the feed in adapter order, including only the visible optional rows.
     * For example, 2 mention items, two visible sections, 5 comments and hidden empty, reward and
     * join rows give 2+1+2+5+1+1 = 12.
     */
    private void updateImpression() {
        int offset = mentionAdapter.getItemCount() + 1;
        if (!dealAdapter.obtainSubAdapter(1).isHidden()) {
            offset++;
        }
        if (!tagAdapter.obtainSubAdapter(1).isHidden()) {
            offset++;
        }
        if (!productAdapter.obtainSubAdapter(1).isHidden()) {
            offset++;
        }
        offset += adapter.getItemCount() + 1;
        if (!emptyCommentAdapter.isHidden()) {
            offset++;
        }
        offset++;
        if (rewardLayout.getVisibility() == View.VISIBLE) {
            offset++;
        }
        if (joinLayout.getVisibility() == View.VISIBLE) {
            offset++;
        }
        if (impression != null) {
            impression.resetHistory();
            impression.setOffset(offset);
        }
    }

    /**
     * Logs a page view only once a post is loaded, with the caller's tracking dimensions and the
     * ad and category extras.
     */
    @Override
    protected void onPageResume() {
        if (pribeNex == null) {
            return;
        }
        HashMap<String, Object> trackDims = new HashMap<>();
        trackDims.put("ad_type", adType);
        trackDims.put("category_value", categoryValue);
        final HashMap<String, Object> defaultDims = new HashMap<>();
        defaultDims.put("id", resId);
        defaultDims.put("type", "post");
        defaultDims.put("fromPage", fromPage);
        defaultDims.put("fromObj", fromObject);
        defaultDims.put("rip", rip);
        defaultDims.put("rip_position", ripPosition);
        defaultDims.put("rip_value", ripValue);
        dealApi.logUgcPageView(defaultDims, trackDims, null);
    }

    @Override
    protected void onDataReceived(CommentListResponse response, Object reachedEnd) {
        super.onDataReceived(response, reachedEnd);
        // Each comment page changes the number of rows above the feed, so the offset is recomputed
        // 150 ms later.
        recyclerView.postDelayed(this::updateImpression, 150);
    }


    /**
     * Resource ids this screen supplies to the superclass for its root, input view, layout and
     * status-bar placeholder.
     */
    @Override
    public int getCommentType2() {
        return R.id.pribenex_detail_root;
    }

    @Override
    public int getInputViewId() {
        return R.id.main_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pribenex_activity_detail;
    }

    @Override
    protected int getHeightViewId() {
        return R.id.status_bar_place_holder;
    }

    @Override
    public void onRightTitleClick(View rightTitle) {

    }
    /**
     * Removes the tip callback, then, when analytics is on, builds a page-view event whose city,
     * distance, relation and item fields default to the not-set string. Affiliate tags are joined
     * with "|", e.g. A and B give "A|B", as are type-5 item ids. The page-stay report runs after
     * super.onPause.
     */
    @Override
    public void onPause() {
        if (tipHelper != null) {
            tipHelper.removeCallback(tipCallback);
        }

        if (AppConfig.isAnalyticsEnabled()) {
            final String device = "dm";
            final String action = "ugc";
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = device;
            event.contentId = resId;
            if (getContext() != null) {
                event.deviceInfo = DeviceInfo.getDeviceInfo(getContext());
            }
            String cityName = getResources().getString(R.string.not_set);
            String distance = getResources().getString(R.string.not_set);
            String relationId = getResources().getString(R.string.not_set);
            String itemids = getResources().getString(R.string.not_set);
            StringBuilder builder = new StringBuilder();
            builder.append(action);
            builder.append(",");
            builder.append("post");
            if (pribeNex != null) {
                if (pribeNex.getGoogleAnalyticsInfo() != null
                        && !TextUtils.isEmpty(pribeNex.getGoogleAnalyticsInfo().getCategoryPath())) {
                    event.categoryPath = pribeNex.getGoogleAnalyticsInfo().getCategoryPath();
                }
                if (pribeNex.getUgcCategories() != null && pribeNex.getUgcCategories().size() > 0) {
                    event.ugcCategory = pribeNex.getUgcCategories().get(0).getName();
                }
                if (pribeNex.getOperateTags() != null && pribeNex.getOperateTags().size() > 0) {
                    StringBuilder positionstr = new StringBuilder();
                    for (TopicTag tag : pribeNex.getOperateTags()) {
                        if (TextUtils.equals(tag.getType(), "affiliate")) {
                            positionstr.append(tag.getTitle()).append("|");
                        }
                    }
                    if (positionstr.length() > 0) {
                        // Removes the trailing separator left by the loop above.
                        positionstr.deleteCharAt(positionstr.lastIndexOf("|"));
                        event.affiliateTags = positionstr.toString();
                    }
                }
                if (pribeNex.getAuthor() != null) {
                    event.authorInfo = pribeNex.getAuthor().getId() + "-" + pribeNex.getAuthor().getName();
                }
                // A specific report key adds a campaign value to the event.
                if (TextUtils.equals(pribeNex.getReportKey(), "birthday_2021")) {
                    event.campaign = "birthdayactivity";
                }
                if (pribeNex.getGeoAddressInfo() != null) {
                    if (!TextUtils.isEmpty(pribeNex.getGeoAddressInfo().getCityName())) {
                        cityName = pribeNex.getGeoAddressInfo().getCityName();
                    }
                    if (!TextUtils.isEmpty(pribeNex.getGeoAddressInfo().getDistance())) {
                        distance = pribeNex.getGeoAddressInfo().getDistance();
                    }
                    if (pribeNex.getGeoAddressInfo().getRealRelationType() == 2 &&
                            !TextUtils.isEmpty(pribeNex.getGeoAddressInfo().getRelationId())) {
                        relationId = pribeNex.getGeoAddressInfo().getRelationId();
                    }
                }
                if (pribeNex.getItemRels() != null && pribeNex.getItemRels().size() > 0) {
                    StringBuilder itemsStr = new StringBuilder();
                    int n = 0;
                    for (int i = 0; i < pribeNex.getItemRels().size(); i++) {
                        if (pribeNex.getItemRels().get(i).getType() == 5) {
                            if (n != 0) {
                                itemsStr.append("|");
                            }
                            itemsStr.append(pribeNex.getItemRels().get(i).getItemId());
                            ++n;
                        }
                    }
                    if (!TextUtils.isEmpty(itemsStr.toString())) {
                        itemids = itemsStr.toString();
                    }
                }
                if (pribeNex.isGuide()) {
                    builder.append(",");
                    builder.append("guide");
                }
            }
            event.category = builder.toString();
            event.city = cityName;
            event.distance = distance;
            event.relationId = relationId;
            event.itemIds = itemids;
            AnalyticsTracker.trackPageView("dm-ugc-ugcpicdetail", event);
        }
        super.onPause();

        pageEndTime = System.currentTimeMillis();
        reportPageStay();
    }

    /**
     * Adds the tip callback and starts a new stay period, with both flags reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (tipHelper != null) {
            tipHelper.addCallback(tipCallback);
        }

        pageStartTime = System.currentTimeMillis();
        isClicked = false;
        isSlidden = false;
    }
}
