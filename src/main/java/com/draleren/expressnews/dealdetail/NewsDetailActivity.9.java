package com.draleren.expressnews.dealdetail;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.mb.library.app.App;
import com.mb.library.sdk.EventSdkHelper;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.InnerRecyclerViewScrollListener;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.TextToolbarMenu;
import com.mb.library.utils.SharePlatformCount;
import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.httphelp.UrlHelp;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.comment.CommentImageAdapter;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.UserHelp;
import com.sina.weibo.sdk.share.WbShareCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class NewsDetailActivity extends SlideBackAppCompatActivity implements AbsListView.OnScrollListener, AnonymousCommDialog.IAnonyComm, SharePlatformUI.ShareSuccessResultListener ,
        CommentNodeClickListener, CommentImageAdapter.CommentImageItemClickedListener, FloatBarListener, InnerRecyclerViewScrollListener, WbShareCallback {

    private DealDetail mDealDetail;
    private DisclosureDetail mDisclosureDetail;
    private NewsDetailHeader mNewsDetailHeader;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private ExpandableStickyListHeadersListView mStickyListView;
    private ArrayList<CommentNode> mCommentNodes = new ArrayList<CommentNode>();
    /**
     * Scale used to turn dp offsets into pixels. Until it is set, offsets are treated as raw
     * pixels.
     */
    private float mDensity = 1.0f;
    /**
     * When false, inner scroll callbacks change neither the sticky bar nor the selection.
     */
    private boolean showSpGroupSticky = true;
    boolean mSpViewScroll = false;
    SharePlatformCount mSharePlatformCount;
    private MPopMenu mMPopMenu;
    TextToolbarMenu txToolbarMenu;
    PopupWindow mPopSpGroupSelector;
    RelativeLayout mSpGroupStickyLayout;
    SgGSelectRVAdapter mSpTipsAdapter;
    /**
     * -1 means no group has been picked from the selector.
     */
    int mSpGroupPosition = -1;
    boolean isClickToSelected = false;
    @Override
    public void showFloatBar(int position, View anchor) {
        // Type 1 copies the parent's top comment and type 3 the child comment; any other type
        // copies an empty string. A bad position or a missing node field is logged, and no menu is
        // shown.
        try{
            String msg = "";
            CommentNode aNode = mCommentNodes.get(position);
            if(aNode.getType() == 1){
                msg = aNode.getParent().topComment.msg;
            }else if(aNode.getType() == 3){
                msg = aNode.getChild().msg;
            }
            txToolbarMenu.setCopyCache(msg);
            // Horizontal offset of 40 dp, for example 120 px at density 3.0.
            txToolbarMenu.showAsDropDown(anchor,(int)(40*mDensity),0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showSpGroupSelecte(){
        // The selector is built only when the deal or the disclosure has at least one group.
        // Otherwise nothing is shown.
        if((mDealDetail != null && mDealDetail.spGroups != null && mDealDetail.spGroups.size()>0) ||
                (mDisclosureDetail != null && mDisclosureDetail.spGroups != null && mDisclosureDetail.spGroups.size()>0)) {
            View popView = LayoutInflater.from(NewsDetailActivity.this).inflate(
                    R.layout.popupwindow_sp_group_selector_layout, null);
            // The popup is focusable, so it receives the back key and outside touches while open.
            mPopSpGroupSelector = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mPopSpGroupSelector.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
            mPopSpGroupSelector.setAnimationStyle(R.style.AnimBottom);

            View v = popView.findViewById(R.id.main_bg);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopSpGroupSelector.dismiss();
                }
            });

            final ListView listView = (ListView) popView.findViewById(R.id.list_view);
            TextView tvCancle = (TextView) popView.findViewById(R.id.btn_cancle);
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopSpGroupSelector.dismiss();
                }
            });
            tvCancle.setText(AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "取消" : "Cancel");
            final ArrayList<String> spGroupDatas = new ArrayList<String>();
            // Deal groups take precedence. Disclosure groups are used only when the deal or its
            // group list is null.
            if(mDealDetail != null && mDealDetail.spGroups != null){
                int j = mDealDetail.spGroups.size();
                for (int i = 0; i < j; i++) {
                    spGroupDatas.add(mDealDetail.spGroups.get(i).name);
                }
            }else if(mDisclosureDetail != null && mDisclosureDetail.spGroups != null){
                int j = mDisclosureDetail.spGroups.size();
                for (int i = 0; i < j; i++) {
                    spGroupDatas.add(mDisclosureDetail.spGroups.get(i).name);
                }
            }
            final SgGSelectAdapter anAdapter = new SgGSelectAdapter(this, spGroupDatas);
            listView.setAdapter(anAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPopSpGroupSelector.dismiss();
                    // Matching is done on the item text in both languages. Any group whose name
                    // equals one of these strings is handled as the comments entry, which jumps
                    // the list to row 3 instead of scrolling the header.
                    if("评论区".equals(anAdapter.getItem(position)) || "Comments".equals(anAdapter.getItem(position))){
                        mSpViewScroll = false;
                        if(mNewsDetailHeader != null) {
                            mNewsDetailHeader.setSpViewScroll(mSpViewScroll);
                        }
                        mStickyListView.setSelectionFromTop(3, (int)(48*mDensity));
                    }else {
                        mSpViewScroll = true;
                        if(mNewsDetailHeader != null) {
                            mNewsDetailHeader.setSpViewScroll(mSpViewScroll);
                        }
                        if (mNewsDetailHeader != null) {
                            int posY = mNewsDetailHeader.getSpGroupItemPosition(position);
                            // Stores the clicked group so the next inner scroll callback
                            // re-applies it, overriding the group derived from the scroll, and
                            // then clears isClickToSelected.
                            mSpGroupPosition = position;
                            isClickToSelected = true;
                            if (posY > -1) {
                                // Both offsets are dp values scaled by density, so the clicked
                                // group lands a fixed distance below the top. Example: density 2.0
                                // gives 96 + 70 = 166 px. With posY 500 the header row is placed
                                // at 166 - 500 = -334, so it scrolls up until that item sits 166
                                // px from the top. A posY of -1 means the header has no position
                                // for this group, and nothing scrolls.
                                int retTop = (int)(48*mDensity + 35*mDensity);
                                mStickyListView.setSelectionFromTop(0, (retTop - posY));
                            }
                        }
                    }
                    if(mSpTipsAdapter != null){
                        mSpTipsAdapter.setSelected(position);
                    }
                }
            });
            // Showing can throw when the window is no longer valid. The error is logged and the
            // popup is simply not shown.
            try {
                mPopSpGroupSelector.update();
                LinearLayout parent = (LinearLayout)findViewById(R.id.main_view);
                mPopSpGroupSelector.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInnerRecyclerViewScrolled(RecyclerView recyclerView, int firstVisiablePosition, int groupPosi, String groupText, float xLocation, float yLocation) {
        if(showSpGroupSticky){
            // A negative first visible position hides the sticky group bar.
            if(firstVisiablePosition < 0) {
                mSpGroupStickyLayout.setVisibility(View.GONE);
            } else {
                mSpGroupStickyLayout.setVisibility(View.VISIBLE);
                if(mSpTipsAdapter != null && mSpViewScroll) {
                    mSpTipsAdapter.setSelected(groupPosi);
                }
                // Runs after the scroll-derived selection, so a pending click always wins for one
                // callback. The flag is then cleared so later scrolls track groups again.
                if(mSpGroupPosition > -1 && isClickToSelected){
                    if(mSpTipsAdapter != null){
                        mSpTipsAdapter.setSelected(mSpGroupPosition);
                    }
                    isClickToSelected = false;
                }
            }
            // After a jump to the comments entry, the first scroll callback hides the sticky bar
            // and resets the header location. It then turns mSpViewScroll back on so following
            // scrolls select groups again.
            if(!mSpViewScroll && mNewsDetailHeader != null){
                mNewsDetailHeader.setSpViewScroll(mSpViewScroll);
                mSpGroupStickyLayout.setVisibility(View.GONE);
                mNewsDetailHeader.resetLocationY();
                mSpViewScroll = true;
            }
        }

    }

    /**
     * Counts a Weibo share the same way as a WeChat share, but sends no tracker event.
     */
    @Override
    public void onWbShareSuccess() {
        if (null != mMPopMenu) {
            mMPopMenu.platformCntWhenShareSuccess();
        }
        if (null != mSharePlatformCount) {
            mSharePlatformCount.shareCount();
        }
    }

    @Override
    public void onWbShareCancel() {
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "Share ShareFail", Toast.LENGTH_LONG).show();
    }

    /**
     * Shallow copy of the fields needed for comments. Lists such as hotCommentGroups and
     * commentGroups are shared with the source, not duplicated. Fields not assigned here, such as
     * spGroups, keep the defaults of a new DealDetail. A null argument throws.
     */
    private DealDetail getDealDetailForComment(DealDetail fullDealDetail) {
        DealDetail dealDetail = new DealDetail();
        dealDetail.dealId = fullDealDetail.dealId;
        dealDetail.title = fullDealDetail.title;
        dealDetail.titleEx = fullDealDetail.titleEx;
        dealDetail.subTitle = fullDealDetail.subTitle;
        dealDetail.fullTitle = fullDealDetail.fullTitle;
        dealDetail.desc = fullDealDetail.desc;
        dealDetail.referUrl = fullDealDetail.referUrl;
        dealDetail.imgUrl = fullDealDetail.imgUrl;
        dealDetail.buyUrl = fullDealDetail.buyUrl;
        dealDetail.storeId = fullDealDetail.storeId;
        dealDetail.time = fullDealDetail.time;
        dealDetail.hot = fullDealDetail.hot;
        dealDetail.nComment = fullDealDetail.nComment;
        dealDetail.isLike = fullDealDetail.isLike;
        dealDetail.likeNums = fullDealDetail.likeNums;
        dealDetail.isExpired = fullDealDetail.isExpired;
        dealDetail.expirationTime = fullDealDetail.expirationTime;
        dealDetail.isFav = fullDealDetail.isFav;
        dealDetail.favNums = fullDealDetail.favNums;
        dealDetail.hotCommentNum = fullDealDetail.hotCommentNum;
        dealDetail.hotGroupNum = fullDealDetail.hotGroupNum;
        dealDetail.groupNum = fullDealDetail.groupNum;
        dealDetail.hotCommentGroups = fullDealDetail.hotCommentGroups;
        dealDetail.commentGroups = fullDealDetail.commentGroups;
        dealDetail.price = fullDealDetail.price;
        dealDetail.listPrice = fullDealDetail.listPrice;
        dealDetail.isExclusive = fullDealDetail.isExclusive;
        dealDetail.shareUserCount = fullDealDetail.shareUserCount;
        dealDetail.isTop = fullDealDetail.isTop;
        dealDetail.percDropped = fullDealDetail.percDropped;
        dealDetail.deal_haitao = fullDealDetail.deal_haitao;
        dealDetail.commentDisabled = fullDealDetail.commentDisabled;
        dealDetail.coupon = fullDealDetail.coupon;
        dealDetail.venue = fullDealDetail.venue;
        dealDetail.displayCommentCount = fullDealDetail.displayCommentCount;
        dealDetail.vote = fullDealDetail.vote;
        return dealDetail;
    }

    /**
     * Same shallow copy for a disclosure, adding the id, state and grade fields. Unassigned
     * fields, spGroups included, keep their defaults.
     */
    private DisclosureDetail getDisclosureDetailForComment(DisclosureDetail fullDealDetail) {
        DisclosureDetail dealDetail = new DisclosureDetail();
        dealDetail.id = fullDealDetail.id;
        dealDetail.disclosureState = fullDealDetail.disclosureState;
        dealDetail.enState = fullDealDetail.enState;
        dealDetail.cnState = fullDealDetail.cnState;
        dealDetail.grade = fullDealDetail.grade;
        dealDetail.dealId = fullDealDetail.dealId;
        dealDetail.title = fullDealDetail.title;
        dealDetail.titleEx = fullDealDetail.titleEx;
        dealDetail.subTitle = fullDealDetail.subTitle;
        dealDetail.fullTitle = fullDealDetail.fullTitle;
        dealDetail.desc = fullDealDetail.desc;
        dealDetail.referUrl = fullDealDetail.referUrl;
        dealDetail.imgUrl = fullDealDetail.imgUrl;
        dealDetail.buyUrl = fullDealDetail.buyUrl;
        dealDetail.storeId = fullDealDetail.storeId;
        dealDetail.time = fullDealDetail.time;
        dealDetail.hot = fullDealDetail.hot;
        dealDetail.nComment = fullDealDetail.nComment;
        dealDetail.isLike = fullDealDetail.isLike;
        dealDetail.likeNums = fullDealDetail.likeNums;
        dealDetail.isExpired = fullDealDetail.isExpired;
        dealDetail.expirationTime = fullDealDetail.expirationTime;
        dealDetail.isFav = fullDealDetail.isFav;
        dealDetail.favNums = fullDealDetail.favNums;
        dealDetail.hotCommentNum = fullDealDetail.hotCommentNum;
        dealDetail.hotGroupNum = fullDealDetail.hotGroupNum;
        dealDetail.groupNum = fullDealDetail.groupNum;
        dealDetail.hotCommentGroups = fullDealDetail.hotCommentGroups;
        dealDetail.commentGroups = fullDealDetail.commentGroups;
        dealDetail.price = fullDealDetail.price;
        dealDetail.listPrice = fullDealDetail.listPrice;
        dealDetail.isExclusive = fullDealDetail.isExclusive;
        dealDetail.shareUserCount = fullDealDetail.shareUserCount;
        dealDetail.isTop = fullDealDetail.isTop;
        dealDetail.percDropped = fullDealDetail.percDropped;
        dealDetail.deal_haitao = fullDealDetail.deal_haitao;
        dealDetail.commentDisabled = fullDealDetail.commentDisabled;
        dealDetail.coupon = fullDealDetail.coupon;
        dealDetail.venue = fullDealDetail.venue;
        dealDetail.displayCommentCount = fullDealDetail.displayCommentCount;
        dealDetail.vote = fullDealDetail.vote;
        return dealDetail;
    }

    /**
     * The deal is preferred over the disclosure, and both are logged as type "deal". Nothing is
     * logged when both are null.
     */
    private void reportDealViewed(){
        if (mDealDetail != null){
            EventSdkHelper.logContentViewed(this,mDealDetail.dealId, "deal",mDealDetail.fullTitle);
        }else if(mDisclosureDetail != null){
            EventSdkHelper.logContentViewed(this,mDisclosureDetail.dealId, "deal",mDisclosureDetail.fullTitle);
        }
    }
    private String wechatSharedState = "";
    private boolean shareIs2Friend=false;

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            // Only a share started from this screen counts: the stored state must equal the global
            // state set for the current WeChat share. An empty state never counts.
            if("com.tencent.wxop.share.success".equals(act) && !TextUtils.isEmpty(wechatSharedState) && wechatSharedState.equals(App.wechatShareTag)){

                if (null != mMPopMenu) {
                    mMPopMenu.platformCntWhenShareSuccess();
                }
                if (null != mSharePlatformCount) {
                    mSharePlatformCount.shareCount();
                }
                String wechatId = AppSettings.getWechatShareId();
                // The action is chosen by share target, Moments or Friends. The label is plain
                // "Android" when the stored id is empty or the literal text "null", otherwise
                // "Android_" plus the id.
                if(shareIs2Friend) {
                    if (TextUtils.isEmpty(wechatId)) {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatMoments")
                                    .setLabel("Android")
                                    .build());
                        }
                    } else if ("null".equals(wechatId)) {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatMoments")
                                    .setLabel("Android")
                                    .build());
                        }
                    } else {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatMoments")
                                    .setLabel("Android_" + wechatId)
                                    .build());
                        }
                    }
                }else {
                    if (TextUtils.isEmpty(wechatId)) {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatFriends")
                                    .setLabel("Android")
                                    .build());
                        }
                    } else if ("null".equals(wechatId)) {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatFriends")
                                    .setLabel("Android")
                                    .build());
                        }
                    }else {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatFriends")
                                    .setLabel("Android_"+wechatId)
                                    .build());
                        }
                    }
                }

            }
            // Checked separately from the share action. After login the list returns to the top
            // and reloads.
            if("loginok".equals(act)){
                if(mStickyListView != null){
                    mStickyListView.setSelection(0);
                }
                if(mPtrClassicFrameLayout != null){
                    mPtrClassicFrameLayout.autoRefresh();
                }
            }
        }

    }

    private String generateShareRefer(String refer, String source, String medium, String campaign,
                                      String dealId) {
        //设置微信跟踪链接获取wechatId的关键参数
        if(AppSettings.isDebugSupported(this)
        && !TextUtils.isEmpty(AppSettings.getWechatShareId(this))
        && !TextUtils.equals(AppSettings.getWechatShareId(this),"null")){
            if(TextUtils.equals(campaign,"android_wechat_share")){
                campaign = "crgroup_"+AppSettings.getWechatShareId(this)+"_deal_"+dealId+"_"+
                        DateTimeUtil.fromatTime(System.currentTimeMillis(),"yyyyMMdd");
            }else if(TextUtils.equals(campaign,"android_moment_share")){
                campaign = "crpyq_"+AppSettings.getWechatShareId(this)+"_deal_"+dealId+"_"+
                        DateTimeUtil.fromatTime(System.currentTimeMillis(),"yyyyMMdd");
            }else if(TextUtils.equals(campaign,"android_copylink_share")){
                campaign = "crlink_"+AppSettings.getWechatShareId(this)+"_deal_"+dealId+"_"+
                        DateTimeUtil.fromatTime(System.currentTimeMillis(),"yyyyMMdd");
            }
        }
        // "s" and utm_campaign always carry the same, possibly rewritten, campaign value.
        HashMap<String, String> parameters = new HashMap<>();
        //设置微信跟踪链接获取wechatId的关键参数
        parameters.put("s", campaign);

        //take over GA parameters
        parameters.put("utm_source", source);
        parameters.put("utm_medium", medium);
        //设置微信跟踪链接获取wechatId的关键参数
        parameters.put("utm_campaign", campaign);
        StringBuilder content = new StringBuilder();
        // Example: deal 123 on device d1 gives "deal_123_d1_" plus the user id when logged in.
        // Logged out, the device id is repeated: "deal_123_d1_d1".
        content.append("deal_").append(dealId).append("_").append(DeviceInfo.getDeviceId(this)).append("_");
        if(UserHelp.isLogin()){
            content.append(UserHelp.getUserId());
        }else {
            content.append(DeviceInfo.getDeviceId(this));
        }

        parameters.put("utm_content", content.toString());

        refer = UrlHelp.updateUrlParameterNames(refer, parameters);

        return refer;
    }

}
