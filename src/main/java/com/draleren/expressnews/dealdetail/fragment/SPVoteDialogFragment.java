/*
 * Shows one vote group as a two-column grid of SP items, lets the user pick items, submits the
 * picked ids and then reloads and broadcasts the vote result. Arguments from newInstance are read
 * in onCreate, updateVoteData supplies voteData and the selected-item map, and initListeners
 * builds the grid and the vote button from them. A vote click runs submitVote, then
 * onVoteSubmitted, which may call loadVoteInfo, whose result reaches onVoteInfoLoaded. That step
 * posts an SpVoteEvent carrying the voteConflict flag and marks the group as voted. voteStatus
 * decides the button state, the title and where a tapped item leads, and all requests are tracked
 * in disposables so they can be cancelled when the view is destroyed.
 */
package com.draleren.expressnews.dealdetail.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSp;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpVoteResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.VoteResult;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.FragmentSpVoteDialogBinding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.ToastUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dealdetail.adapter.SPVoteDialogAdapter;
import com.draleren.expressnews.more.set.AppSettings;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import app.deal.DealDetailRequest;
import app.deal.DealListRequest;
import app.deeplink.DeepLinkRouter;
import app.discover.SpItem;

import java.util.ArrayList;
import java.util.HashMap;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import navigation.DealNavigator;

import deal.DealRepository;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import vote.SpVoteEvent;
import event.VoteResetEvent;

import analytics.AnalyticsLogger;

import urlutil.UrlBuilder;

import bus.EventBus;

/**
 * Hosts the vote list inside BaseRecycleViewFragment and handles its own clicks through onClick,
 * so both the cancel row and the vote button are routed there.
 */
public class SPVoteDialogFragment extends BaseRecycleViewFragment {

    private SPVoteDialogAdapter voteAdapter;
    private DealSp voteData;
    /**
     * Selected items keyed by SP id; updateVoteData replaces the map, onVoteInfoLoaded adds the
     * server's picks to it, and it is handed to the adapter again after each change.
     */
    private HashMap<String, SpVoteResponse.SpGroup.SpItem> selectedSps = new HashMap<>();
    /**
     * Read from the "selectNum" argument, so it is 0 when that key is missing; it feeds both the
     * vote message and the adapter.
     */
    private int selectNum = 0;    // 可选数量限制

    /**
     * Read from the "voteStatus" argument and 1 by default; value 3 hides the message and the
     * button, adds a suffix to the title and sends item actions to the award detail.
     */
    private int voteStatus = 1;

    /**
     * Cleared and refilled in initListeners so that building the grid again does not stack a
     * second vote adapter.
     */
    private final ArrayList<DelegateAdapter.Adapter> delegateAdapters = new ArrayList<>();
    private Activity activity;

    private String dealId;      // 主贴dealId  用于投票提交使用
    /**
     * Stored under the "mEventId" key and sent in both SpVoteEvent and VoteResetEvent.
     */
    private int eventId;      // 用于投票后更新选中card

    LinearLayout bottomLayout;
    TextView tvTitle, tvVoteMsg;
    RecyclerView recyclerView2;

    Button btnVote;

    /**
     * Forwarded unchanged into both link-opening paths of openSpDetail.
     */
    private String coupon;

    private FragmentSpVoteDialogBinding binding;
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The keys written here must match those read in onCreate; the tab parameter is stored under
     * "voteStatus".
     */
    public static SPVoteDialogFragment newInstance(String dealId, int tab, int selectNum, String coupon, int eventId) {
        SPVoteDialogFragment dialogFragment = new SPVoteDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dealId", dealId);
        bundle.putInt("voteStatus", tab);
        bundle.putInt("selectNum", selectNum);
        bundle.putInt("mEventId", eventId);
        bundle.putString("coupon", coupon);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle b = getArguments();
            dealId = b.getString("dealId");
            voteStatus = b.getInt("voteStatus", 1);
            selectNum = b.getInt("selectNum");
            eventId = b.getInt("mEventId");
            coupon = b.getString("coupon");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSpVoteDialogBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception thrown while setting up the page is printed and swallowed, so the fragment
        // stays on screen with its inflated layout.
        try {
            initPageAndLoad(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        // clear() disposes every pending request but keeps the container usable, so no callback
        // reaches views that are being torn down.
        disposables.clear();
        dismissLoading();
        if (binding != null) {
            binding = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void initListeners() {
        tvTitle = binding.tvTitle;
        tvVoteMsg = binding.tvVoteMsg;
        bottomLayout = binding.llDown;
        bottomLayout.setOnClickListener(this);

        tvTitle = binding.tvTitle;
        recyclerView2 = binding.recyclerView2;
        btnVote = binding.btnToVote;
        btnVote.setOnClickListener(this);

        // voteData must already be set through updateVoteData, since its items and name are read
        // here; for example, 6 items and selectNum 2 format the message with (6, 2).
        int sp_count = voteData.sps.size();
        tvTitle.setText(voteData.name);
        delegateAdapters.clear();
        VirtualLayoutManager layoutManager2 = new VirtualLayoutManager(activity);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setLayoutManager(layoutManager2);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager2, false, activity.getClass().getSimpleName());

        int padding = getResources().getDimensionPixelSize(R.dimen.pad5);

        // Two columns with weights 50/50 split the width evenly; auto-expand is off, so a lone
        // item in the last row keeps half the width.
        GridLayoutHelper linearLayoutHelper = new GridLayoutHelper(2);
        linearLayoutHelper.setAutoExpand(false);
        // With pad5 at 10 px, status 3 gives margins 20, 10, 20, 10, while any other status gives
        // 20, 10, 20, 150.
        if (3 == voteStatus) {
            tvVoteMsg.setVisibility(View.GONE);
            linearLayoutHelper.setMargin(padding * 2, padding, padding * 2, padding);
        } else {
            tvVoteMsg.setVisibility(View.VISIBLE);
            tvVoteMsg.setText(String.format(getResources().getString(R.string.vote_msg), sp_count, selectNum));
            linearLayoutHelper.setMargin(padding * 2, padding, padding * 2, padding * 15);
        }
        // Row gap is twice pad5 and column gap five times pad5, for example 20 px and 50 px.
        linearLayoutHelper.setVGap(padding*2);
        linearLayoutHelper.setHGap(padding*5);
        linearLayoutHelper.setWeights(new float[]{50, 50});

        voteAdapter = new SPVoteDialogAdapter(activity, linearLayoutHelper);
        voteAdapter.setOnVoteItemChoiceListener(new SPVoteDialogAdapter.OnVoteItemChoiceListener() {
            @Override
            public void onSelectionChanged(int position, int selectedNum) {
                trackClick("click-dm-votedetail-spselected");
                if (selectedNum == 0) {
                    btnVote.setText("投票");
                } else {
                    String voteBtnTitle = String.format(getResources().getString(R.string.btn_vote_num), selectedNum);
                    btnVote.setText(voteBtnTitle);
                }
            }

            @Override
            public void onItemClick(int position, SpItem sp) {
                openSpDetail(sp);
            }
            @Override
            public void onItemAction(int position, SpItem sp) {
                if (3 == voteStatus) {
                    openAwardDetail(sp, position);
                } else {
                    openSpDetail(sp);
                }
            }
        });
        // The limits and flags are set before setData, the same order used in updateVoteData and
        // onVoteInfoLoaded.
        voteAdapter.setSelectNum(selectNum);
        voteAdapter.setVoteStatus(voteStatus);
        voteAdapter.setSelectedSps(selectedSps);
        voteAdapter.setVoted(voteData.isVote);
        voteAdapter.setData(voteData.sps);

        delegateAdapters.add(voteAdapter);

        delegateAdapter.setAdapters(delegateAdapters);
        recyclerView2.setAdapter(delegateAdapter);

        // Runs last because it needs btnVote and tvTitle, which are bound at the top of this
        // method.
        refreshVoteButton();
    }

    /**
     * 提交投票信息
     */
    private void submitVote(ArrayList<String> voteSps) {
        // A null or empty selection only shows a centered toast and sends no request.
        if (null == voteSps || 0 == voteSps.size()) {
            com.draleren.expressnews.utils.ToastUtils.showLongToastWithDuration(getResources().getString(R.string.vote_no_msg), Gravity.CENTER);
        } else {
            Context context = getContext();
            if (context == null) return;

            // The loading view stays up through any reload that follows; onVoteSubmitted,
            // onVoteInfoLoaded or the error handlers hide it.
            showLoading();
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // where the callbacks touch views.
            Disposable disposable = DealRepository.getInstance(context)
                    .submitVote(dealId, voteData.voteId, voteSps)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onVoteSubmitted, this::onVoteSubmitError);
            disposables.add(disposable);
        }
    }

    /**
     * 跳转SP详情
     */
    private void openSpDetail (SpItem sp) {
        // The event label and page tag depend on voteStatus, so clicks in the award view and the
        // vote view are counted separately.
        if (3 == voteStatus) {
            trackBuyClick("buy-dm-awarddetail-buybutton", "spawarddetail", sp);
        } else {
            trackBuyClick("click-dm-votedetail-title", "spvotedetail", sp);
        }
        trackDealClick(dealId, sp.id, AnalyticsLogger.txtImgButton);

        // When routeUrlWithoutOpts returns true, the method stops here, before the buy record and
        // the tracking parameters are added.
        if (DeepLinkRouter.routeUrlWithoutOpts(sp.convertedProductUrl, activity)){
            return;
        }

        DealNavigator.recordBuy(activity, sp.id, "deal", sp.titleCn);
        String title =  AppSettings.isNewsChannelEnabled(activity) ? "折扣详情" : "Deal Detail";
        String url = sp.convertedProductUrl;
        // These tracking parameters are appended to the product URL before either opening path
        // uses it.
        HashMap<String, String> params = new HashMap<>();
        params.put("rip", "votedetail");
        params.put("rip_value", "sptitle");
        params.put("protocol", "1.1.42");
        params.put("click_page", "votedetail-sptitle");
        url = UrlBuilder.appendParams(url, params);

        // The external path runs only when the item asks for it and the user setting has not
        // turned it off; buyUrl keeps the tracked URL even when openInExternalAppUrl then replaces
        // url.
        if (sp.openInExternal && !AppSettings.isUserCloseInExternal(activity)) {
            HashMap<String, String> externalParams = new HashMap<>();
            externalParams.put("coupon", coupon);
            externalParams.put("title", title);
            externalParams.put("buyUrl", url);
            String cookieUrl = sp.openInExternalAppUrl;
            if (!TextUtils.isEmpty(cookieUrl)) {
                url = cookieUrl;
            }
            DeepLinkRouter.openShoppingLink(activity, sp.openInExternalAppScheme, url, externalParams);
        } else {
            // Otherwise the tracked URL opens as a coupon link with the chosen title.
            DeepLinkRouter.openCouponLink(coupon, title, url, activity);
        }
    }

    /**
     * 跳转获奖综合信息
     */
    private void openAwardDetail (SpItem sp, int position) {
        trackClick("click-dm-awarddetail-spdetail");
        // The position is sent 1-based, so the first item (position 0) is reported as "1".
        DeepLinkRouter.openDealWithTrackingAll(activity, sp.spId, sp.discountId,
                "awarddetail", "awardspflow", String.valueOf(position+1), "award");

    }

    /**
     * 更新投票按钮状态
     */
    private void refreshVoteButton() {
        // 默认显示已结束状态
        btnVote.setEnabled(false);
        // Each case below changes only what differs from this disabled, gray, ended look.
        btnVote.setBackgroundResource(R.drawable.bg_btn_vote_gray_nomal);
        btnVote.setText("已结束");
        btnVote.setTextColor(getResources().getColor(R.color.color_c0c0c0));

        switch (voteStatus) {
            // Status 1 enables the red button only when voteData.isVote is false; once voted, only
            // the label changes and the button stays disabled.
            case 1:
                if (voteData.isVote) {
                    btnVote.setText("已投票");
                } else {
                    btnVote.setEnabled(true);
                    btnVote.setBackgroundResource(R.drawable.bg_btn_vote_red_nomal);
                    btnVote.setText("投票");
                    btnVote.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            // Status 2 never enables the button; a past vote only swaps the label.
            case 2:
                if (voteData.isVote) {
                    btnVote.setText("已投票");
                }
                break;
            // Any status other than 1 or 2 hides the button and appends "Top榜" to the group name
            // in the title.
            default:
                btnVote.setVisibility(View.GONE);
                tvTitle.setText(voteData.name+"Top榜");
                break;
        }
    }

    /**
     * 更新选中sp及投票状态等
     */
    public void updateVoteData(DealSp voteData, HashMap<String, SpVoteResponse.SpGroup.SpItem> selectedSps) {
        // May run before the views exist; the data is then kept for initListeners, and the button
        // is not refreshed here.
        this.voteData = voteData;
        this.selectedSps = selectedSps;
        if (null != voteAdapter) {
            voteAdapter.setSelectedSps(selectedSps);
            voteAdapter.setVoted(voteData.isVote);
            voteAdapter.setData(voteData.sps);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is kept for building the grid, navigation, tracking and finishing on
        // cancel.
        this.activity = activity;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v){
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.llDown) {
            if (3 == voteStatus) {
                trackClick("click-dm-awarddetail-cancel");
            } else {
                trackClick("click-dm-votedetail-cancel");
            }
            // The cancel row finishes the whole host activity, not only this fragment.
            activity.finish();
        } else if (i == R.id.btnToVote) {
            trackClick("click-dm-votedetail-votebutton");
            ArrayList<String> voteSps = voteAdapter.getSelectedSpIds();
            submitVote(voteSps);
        }
    }

    /**
     * 加载投票信息(异步)
     */
    private void loadVoteInfo() {
        Context context = getContext();
        if (context == null) return;
        Disposable disposable = DealRepository.getInstance(context)
                .getVoteInfo(dealId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVoteInfoLoaded, this::onVoteInfoError);
        disposables.add(disposable);
    }

    /**
     * Returns without touching views once the fragment has lost its activity or is detached.
     */
    private void onVoteInfoLoaded(DealListRequest result) throws Throwable {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (!result.isSuccess()) {
            hideLoading();
            return;
        }
        SpVoteResponse data = result.getData();

        // 通知投票数据更新
        EventBus.getInstance().post(new SpVoteEvent(eventId, data, voteConflict));

        // 更新最新投票数据
        for (SpVoteResponse.SpGroup sps : data.getSpGroups()) {
            // Only the first group whose id matches voteData.id is applied; its items are added to
            // selectedSps without removing earlier picks, and with no match the adapter is
            // refreshed with unchanged state.
            if (!voteData.id.equals(sps.getId()))  continue;

            voteData.isVote = true;
            refreshVoteButton();
            for (SpVoteResponse.SpGroup.SpItem sp  : sps.getSps()) {
                selectedSps.put(sp.getId(), sp);
            }
            break;
        }

        voteAdapter.setSelectedSps(selectedSps);
        voteAdapter.setVoted(voteData.isVote);
        voteAdapter.setData(voteData.sps);

        hideLoading();
    }

    /**
     * Prints the failure and hides the loading view on the host's UI thread when an activity is
     * still attached.
     */
    private void onVoteInfoError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::dismissLoading);
        }
    }

    /**
     * Invalid or empty results end the call, hiding the loading view; otherwise the server's
     * message is shown.
     */
    private void onVoteSubmitted(DealDetailRequest result) throws Throwable {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (!result.isSuccess()) {
            hideLoading();
            ToastUtils.showSuccessToast("投票失败");
            return;
        }
        VoteResult vr = result.getData();
        if (vr == null) {
            hideLoading();
            return;
        }
        ToastUtils.showSuccessToast(vr.getMessageCn());
        voteConflict = false;
        // Codes 1 and 3 reload the vote info; code 2 also sets voteConflict, so the following
        // SpVoteEvent carries true, and posts a VoteResetEvent; any other code only hides the
        // loading view.
        switch (vr.getCode()) {
            case 1:
            case 3:
                // 刷新最新投票数据
                loadVoteInfo();
                break;
            case 2:
                voteConflict = true;
                loadVoteInfo();
                EventBus.getInstance().post(new VoteResetEvent(eventId));
                break;
            default:
                hideLoading();
                break;
        }
    }

    private void onVoteSubmitError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::onVoteSubmitFailed);
        }
    }

    /**
     * Set only in onVoteSubmitted and read in onVoteInfoLoaded, which links a submit to the reload
     * that follows it.
     */
    private boolean voteConflict = false;
    /**
     * Hides the loading view and shows the failure toast; onVoteSubmitError runs it on the host's
     * UI thread.
     */
    private void onVoteSubmitFailed() {
        dismissLoading();
        ToastUtils.showSuccessToast("投票失败");
    }

    private void trackDealClick(String dealId, String spId, String txtImg) {
        // Nothing is logged when dealId is null or empty.
        if (!TextUtils.isEmpty(dealId)) {
            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
            analyticsLogger.logDealAction("deal_click", dealId, "deal_detail", txtImg, spId, null, null);
        }
    }

    private void trackBuyClick(String tableTag, String activityTag, SpItem spItem) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.type = "sp";
        event.site = "dm";
        // The item name joins the id and the display title with a dash, for example "12" and
        // "Shoes" give "12-Shoes".
        event.itemName = spItem.id + "-" + spItem.getDisplayTitle();
        event.storeName = spItem.storeName;
        event.categoryPath = spItem.getGoogleAnalyticsInfo().getCategoryPath();
        AnalyticsTracker.trackEvent("dm-sp-buy", tableTag, AnalyticsParams.of(activityTag), event);
    }

    private void trackClick(String desc) {
        // All clicks are logged under "dm-sp-click" with the page tag "spvotedetail", whichever
        // voteStatus is set.
        AnalyticsTracker.trackEvent("dm-sp-click", desc, "spvotedetail");
    }
}
