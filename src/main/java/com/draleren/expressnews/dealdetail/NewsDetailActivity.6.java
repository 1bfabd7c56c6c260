package com.draleren.expressnews.dealdetail;
import com.draleren.expressnews.more.set.AppSettings;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Telephony;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.BeanNewComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.push.DmReward;
import ca.com.belvonor.android.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.net.Facebook;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.mb.library.sdk.EventSdkHelper;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.InnerRecyclerViewScrollListener;
import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.utils.AppCompactHelper;
import com.mb.library.utils.PopUpgradeWindow;
import com.mb.library.utils.ScoreGoldToast;
import com.mb.library.utils.SharePlatformCount;
import com.draleren.expressnews.comment.CommentImageAdapter;
import com.draleren.expressnews.comment.DealCommentAdapter;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.UserHelp;
import com.sina.weibo.sdk.share.WbShareCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Detail screen for either a deal or a disclosure: a sticky-header comment list with
 * pull-to-refresh, a comment input bar and sharing. Most methods branch on mDealDetail first and
 * fall back to mDisclosureDetail, so when both are set the deal wins.
 */
public class NewsDetailActivity extends SlideBackAppCompatActivity implements AbsListView.OnScrollListener,
        AnonymousCommDialog.IAnonyComm, SharePlatformUI.ShareSuccessResultListener,
        CommentNodeClickListener, CommentImageAdapter.CommentImageItemClickedListener,FloatBarListener,
        InnerRecyclerViewScrollListener, WbShareCallback {

    private BeanNewComment mAddCommentsResponseData;

    private EditText mInput;

    private DealCommentAdapter mCommentAdapter;

    private boolean mShowTitle = false;

    // default is deal
    private String mType = "deal";

    private String mDealDetailId = "";

    private boolean isLoadHeader = false;

    private ExpandableStickyListHeadersListView mStickyListView;

    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    protected boolean isRefresh = true;  // 是否刷新数据

    private boolean isLoadMore = false;  // 是否加载下一页

    protected boolean isCanLoadMore = false;

    private RelativeLayout mFooterEmptyLayout;

    private RelativeLayout mFooterLoadingLayout;

    private TextView mTvInput;

    private RelativeLayout mFooterRLLayout;

    private int headerId = 0;

    private LinearLayout mLayoutInput;

    protected FooterLoadingLayout mFooterLayout;

    private MPopMenu mMPopMenu;

    private ArrayList<CommentGroup> mNormalComment = new ArrayList<>();

    private ArrayList<CommentNode> mCommentNodes = new ArrayList<>();
    protected int mPage = 1;
    private DealDetail mDealDetail;
    private DisclosureDetail mDisclosureDetail;

    /**
     * The hint text has no comment count: it is the Chinese text or the English resource, followed
     * by "...". The null check covers the input not being bound yet.
     */
    private void setCommentInputHintWithCommentNum() {
        StringBuilder hintBuilder = new StringBuilder();
        if (AppSettings.isNewsChannelEnabled(this)) {
            hintBuilder.append("添加一条评论") ;
        } else {
            hintBuilder.append(getString(R.string.en_belvonor_detail_command_hint));
        }
        hintBuilder.append("...");

        if (mInput != null) {
            mInput.setHint(hintBuilder);
        }


    }

    private void sendCommSuccess() {
        mShowTitle = true;
        if (mCommentAdapter != null) {
            if(mDealDetail != null && !TextUtils.isEmpty(mDealDetail.nComment)){
                // nComment is kept as a decimal string and bumped in place, e.g. "12" becomes
                // "13". A non-numeric value makes parseInt throw, and nothing here catches it.
                mDealDetail.nComment = (Integer.parseInt(mDealDetail.nComment) + 1) + "";
                mCommentAdapter.setCommentNum(headerId, mDealDetail.nComment);
            }else if(mDisclosureDetail != null && !TextUtils.isEmpty(mDisclosureDetail.nComment)){
                mDisclosureDetail.nComment = (Integer.parseInt(mDisclosureDetail.nComment) + 1) + "";
                mCommentAdapter.setCommentNum(headerId, mDisclosureDetail.nComment);
            }else{
                // With neither detail carrying a count, the adapter's own header count is bumped
                // instead, so it must also hold a numeric string.
                mCommentAdapter.setCommentNum(headerId, Integer.parseInt(mCommentAdapter.getCommentNum(headerId)) + 1 + "");
            }
            mCommentAdapter.notifyDataSetChanged();
        }

        String cmtStr = "";
        if (AppSettings.isNewsChannelEnabled(getApplicationContext())) {
            cmtStr = "评论";
        } else {
            cmtStr = "Comment";
        }
         /**
         * 更新下面按钮的显示数字
         * */
        if (mDealDetail != null) {
            // The bottom button shows the count only when it is above zero, e.g. "Comment 3"; an
            // empty or zero count shows just the label.
            if (!TextUtils.isEmpty(mDealDetail.nComment)) {
                if (Integer.parseInt(mDealDetail.nComment) > 0) {
                    mTvInput.setText(cmtStr + " " + mDealDetail.nComment);
                } else {
                    mTvInput.setText(cmtStr);
                }
            } else {
                mTvInput.setText(cmtStr);
            }
        }else if(mDisclosureDetail != null){
            if (!TextUtils.isEmpty(mDisclosureDetail.nComment)) {
                if (Integer.parseInt(mDisclosureDetail.nComment) > 0) {
                    mTvInput.setText(cmtStr + " " + mDisclosureDetail.nComment);
                } else {
                    mTvInput.setText(cmtStr);
                }
            } else {
                mTvInput.setText(cmtStr);
            }
        }else{
            mTvInput.setText(cmtStr);
        }

        setInputMethodState(0);
        clearWrite();
        checkState();
        checkDataIsEmpty();
        try {
            if (mStickyListView != null) {
                // Posted so the selection and title update run after the list has taken the
                // notifyDataSetChanged above.
                mStickyListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mStickyListView.setSelection(3);
                        mTitleShow();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Kept in a field so the delayed runnables can reach the toast; it is nulled once hidden.
     */
    ScoreGoldToast sgToast;

    private void doSendResult() {

        dismissProgressDialog();

        setCommentInputHintWithCommentNum();


        // Code 0 means the comment was accepted; any other code shows the server's tip text, if
        // there is one.
        if ((mAddCommentsResponseData.getResult().getCode() == 0)) {

            if (mAddCommentsResponseData.getResponseData() != null) {

                if (mAddCommentsResponseData.getResponseData().getReward() != null) {

                    DmReward reward = mAddCommentsResponseData.getResponseData().getReward();
                    int score = reward.getScore();
                    int gold = reward.getGold();

                    // The reward toast appears only when something was earned; a zero reward gets
                    // a plain success toast.
                    if (score > 0 || gold > 0) {
                        String title = "评论奖励";
                        sgToast = new ScoreGoldToast(getApplicationContext(), reward.getScore(), reward.getGold(), title);
                        sgToast.show(-1);
                    } else {
                        Toast.makeText(this,AppSettings.isNewsChannelEnabled(this) ?"评论成功":"success",Toast.LENGTH_SHORT).show();
                    }

                    try {

                        if (UserHelp.isLogin(this) && !TextUtils.isEmpty(reward.getNewLevelName())) {

                            // After 1.5 s the reward toast is hidden, then the level-up popup is
                            // shown. The runnable can fire after the screen has closed, so it
                            // returns early when the activity is destroyed or finishing.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (sgToast != null) {

                                        sgToast.hide();
                                        sgToast = null;
                                    }

                                    if (AppCompactHelper.isActivityDestoryed(NewsDetailActivity.this) || NewsDetailActivity.this.isFinishing()) {
                                        return;
                                    }

                                    new PopUpgradeWindow(mStickyListView.getRootView(), reward.getNewLevelName()).show();

                                }
                            }, 1500);
                        } else {
                            // Without a level-up, the reward toast is still hidden after the same
                            // 1.5 s delay.
                            if (sgToast != null) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (sgToast != null && sgToast.isShowing()) {
                                            sgToast.hide();
                                        }

                                        sgToast = null;
                                    }
                                },1500);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                boolean isNddTmpComm = false;
                // A single node here is taken to be the type 7 "no comments yet" placeholder that
                // setData2List adds when the first page is empty. The returned comment is wrapped
                // as a group and appended, then the node at index 0 is dropped, and the header
                // count starts at "1".
                if (mCommentNodes != null && mCommentNodes.size() == 1 && mAddCommentsResponseData.getResponseData().getComment() != null) {

                    isNddTmpComm = true;
                    CommentGroup cg = new CommentGroup();
                    cg.topComment = mAddCommentsResponseData.getResponseData().getComment();
                    mNormalComment.add(cg);

                    mCommentNodes.addAll(getMainCommentNode(1, mNormalComment));
                    mCommentNodes.remove(0);

                    headerId = 0;

                    if (AppSettings.isNewsChannelEnabled(getApplicationContext())) {
                        mCommentAdapter.setGroupTitle(headerId, "评论");
                    } else {
                        mCommentAdapter.setGroupTitle(headerId, "Comments");
                    }
                    mCommentAdapter.setCommentNum(headerId, "1");

                }
                sendCommSuccess();
                jumpToCommList(null, isNddTmpComm);
            } else {
                Toast.makeText(this, AppSettings.isNewsChannelEnabled(this)?"评论出错":"error", Toast.LENGTH_SHORT).show();
            }
            // Edit mode ends only on success. On failure the write state is rebuilt, but only if
            // it was in edit mode.
            isEditStatus = false;
        } else {
            try {
                String errStr = mAddCommentsResponseData.getResult().getTips();
                if (mAddCommentsResponseData.getResult().getCode() == 1020) {
                }
                if (!TextUtils.isEmpty(errStr)) {
                    Toast.makeText(this, errStr, Toast.LENGTH_SHORT).show();
                }
                if (isEditStatus) {
                    initWrite();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private void setData2List() {

        // A refresh drops the old nodes and restarts at page 1. mPage is incremented at the end,
        // so after the first load it is 2, and the placeholder check below, which needs page 1,
        // can only pass on that first load.
        if (isRefresh) {
            mCommentNodes.clear();
            isRefresh = false;
            mPage = 1;
        }

        refreshAdapterDatas();

        // Load-more is always switched off here, so checkDataIsEmpty never shows the loading
        // footer after this load.
        noLoadMore();

        // The footer text is chosen before the placeholder and "view all" nodes are added, so it
        // reflects only the loaded comments.
        if (mCommentNodes.isEmpty()) {
            if (AppSettings.isNewsChannelEnabled(this)) {
                mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_no_command_tips));
            } else {
                mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_no_command_tips_en));
            }
        } else {
            if (AppSettings.isNewsChannelEnabled(this)) {
                mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_command_loaded_tips));
            } else {
                mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_command_loaded_tips_en));
            }
        }




        // commentDisabled is compared as a string, so a null or unexpected value adds no
        // placeholder.
        if ((mDealDetail != null &&  "false".equals(mDealDetail.commentDisabled) && mPage == 1 && mCommentNodes.size() == 0) ||
               ( mDisclosureDetail != null &&  "false".equals(mDisclosureDetail.commentDisabled) && mPage == 1 && mCommentNodes.size() == 0)) {
            CommentNode aNode = new CommentNode();
            aNode.setType(7);
            aNode.setPid(headerId);

            mCommentNodes.add(aNode);

        }

        if (mDealDetail == null && mDisclosureDetail == null) {
            Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
        } else {
            // The adapter is created once, with a header count of "0"; later passes copy nComment
            // into the header instead.
            if (mCommentAdapter == null) {
                mCommentAdapter = new DealCommentAdapter(this, mType, mCommentNodes,this);
                mCommentAdapter.setFloatBarListener(this);
                if (AppSettings.isNewsChannelEnabled(getApplicationContext())) {
                    mCommentAdapter.setGroupTitle(headerId, "评论");
                } else {
                    mCommentAdapter.setGroupTitle(headerId, "Comments");
                }
                mCommentAdapter.setCommentNum(headerId, "0");
                mStickyListView.setAdapter(mCommentAdapter);
            } else {
                if(mDealDetail != null){
                    mCommentAdapter.setCommentNum(headerId, mDealDetail.nComment);
                }else if(mDisclosureDetail != null){
                    mCommentAdapter.setCommentNum(headerId, mDisclosureDetail.nComment);
                }
                mCommentAdapter.notifyDataSetChanged();
            }
        }
        //添加主评论 显示更多评论

        if ((mDealDetail != null && !TextUtils.isEmpty(mDealDetail.nComment) && mDealDetail.displayCommentCount >= 0 && Integer.parseInt(mDealDetail.nComment) > mDealDetail.displayCommentCount) ||
             (mDisclosureDetail != null && !TextUtils.isEmpty(mDisclosureDetail.nComment) && mDisclosureDetail.displayCommentCount >= 0 && Integer.parseInt(mDisclosureDetail.nComment) > mDisclosureDetail.displayCommentCount)) {

            // Type 6 is the "view all" node, added when the total is above the count shown inline,
            // e.g. nComment "25" with displayCommentCount 10. A negative displayCommentCount never
            // adds it.
            CommentNode aAllNode = new CommentNode();
            aAllNode.setPid(headerId);
            aAllNode.setType(6);
            mCommentNodes.add(aAllNode);

        }

        if (mCommentAdapter != null) {
            mCommentAdapter.notifyDataSetChanged();
        }
        mPage++;

        onRefreshComplete();

        checkState();

        checkDataIsEmpty();
    }



    private void checkDataIsEmpty() {

        //处理Feeds 数据为空的情况
        if (((mCommentNodes != null && mDealDetail != null && !TextUtils.isEmpty(mDealDetail.nComment) && Integer.parseInt(mDealDetail.nComment) == getCommentNodeDatasCount()) ||
               ( mCommentNodes != null &&mDisclosureDetail != null && !TextUtils.isEmpty(mDisclosureDetail.nComment) && Integer.parseInt(mDisclosureDetail.nComment) == getCommentNodeDatasCount()) )) {
            // Hides both footers once every comment is loaded. The block below runs afterwards and
            // can make them visible again.
            mFooterLoadingLayout.setVisibility(View.GONE);
            mFooterEmptyLayout.setVisibility(View.GONE);
        }

        if (dataIsEmpty()) {
            mFooterLoadingLayout.setVisibility(View.GONE);
            // Only the exact string "true" disables comments, so a null value still shows the
            // empty footer.
            if ((  mDealDetail != null && "true".equals(mDealDetail.commentDisabled)) || (mDisclosureDetail != null && "true".equals(mDisclosureDetail.commentDisabled))){
                mFooterEmptyLayout.setVisibility(View.GONE);
            }else{
                mFooterEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (isCanLoadMore) {
                mFooterLoadingLayout.setVisibility(View.VISIBLE);
            } else {
                mFooterLoadingLayout.setVisibility(View.GONE);
            }

            mFooterEmptyLayout.setVisibility(View.GONE);
        }
    }

    private boolean dataIsEmpty() {
        // Empty means no type 1 or 3 nodes, so a list holding only placeholder or "view all" nodes
        // still counts as empty.
        return !(mCommentNodes != null && getCommentNodeDatasCount() > 0);
    }

    private int getCommentNodeDatasCount() {
        int dataCount = 0;
        if (mCommentNodes != null) {
            for (CommentNode aNode : mCommentNodes) {
                // only node types 1 and 3 count as comment data
                if (aNode.getType() == 1 || aNode.getType() == 3) {
                    dataCount += 1;
                }
            }
        }

        return dataCount;
    }

    private void setCommentUIEnable(String isDisabled) {
        if (mFooterRLLayout != null) {
            // Any value other than "true", null included, leaves the footer and input bar visible.
            if ("true".equals(isDisabled)) { // 关闭评论
                mFooterRLLayout.setVisibility(View.GONE);
                mLayoutInput.setVisibility(View.GONE);

            } else {
                mFooterRLLayout.setVisibility(View.VISIBLE);
                mLayoutInput.setVisibility(View.VISIBLE);

            }
        }
    }

    protected void noLoadMore() {
        isCanLoadMore = false;
    }

    protected void onRefreshComplete() {
        isLoadMore = false;
        isRefresh = false;
        // Ends the pull-to-refresh indicator; the flags are cleared first so the next load is not
        // treated as a refresh.
        mPtrClassicFrameLayout.refreshComplete();
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        mTopTitleView.setRightTextBg(R.drawable.buy_btn_bg);
        mTopTitleView.setSedRightImageRes(R.drawable.title_icon_search_pink);
    }

    private void doRefresh() {

        mFooterLayout.onResume();

        isLoadHeader = false;
        // Makes the next setData2List clear the list and restart paging.
        isRefresh = true;
        mFooterLayout.refreshing();
        requestData(0);
    }
    SharePlatformCount mSharePlatformCount;
    ShareBean shareBean = null;

    private void doShare() {


        // Cleared so a success callback from an earlier share does not bump a stale counter.
        mSharePlatformCount = null;

        try {

            // The menu is built once and reused; only its share payload is replaced on each call.
            if (mMPopMenu == null) {
                mMPopMenu = new MPopMenu(this);
                mMPopMenu.setOnItemListener(mPopMenuListener);
            }

            shareBean = new ShareBean();
            ShareBean.SharePlatformBean sharePlatform = new ShareBean.SharePlatformBean();
            // The share type is "deal" for both detail kinds.
            sharePlatform.setType("deal");
            sharePlatform.setDealId(mDealDetailId);
            shareBean.setSharePlatform(sharePlatform);
            mMPopMenu.shareBean = shareBean;

            mMPopMenu.setShareSuccessResultListener(this);

            mMPopMenu.showPopMenu(mStickyListView);

        } catch (Exception e) {

        }
    }


    boolean isEditStatus = false;

    private void copyUrl() {
        EventSdkHelper.logSharedContent(this, "copylink");
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (mDealDetail != null) {
            String referUrl = generateShareRefer(mDealDetail.referUrl, "copylink", "social", "android_copylink_share", mDealDetail.dealId);
            // The clipboard gets the referral URL, a newline, then the full title. The
            // confirmation toast is shown even when neither detail is set.
            cmb.setText(referUrl + "\n" + mDealDetail.fullTitle);
        } else if (mDisclosureDetail != null) {
            String referUrl = generateShareRefer(mDisclosureDetail.referUrl, "copylink", "social", "android_copylink_share", mDisclosureDetail.dealId);
            cmb.setText(referUrl + "\n" + mDisclosureDetail.fullTitle);
        }
        Toast.makeText(this, AppSettings.isNewsChannelEnabled(this) ? "已经复制到粘贴板" : "Copy success", Toast.LENGTH_SHORT).show();
    }

    private void share2Sms() {
        EventSdkHelper.logSharedContent(this, "message");
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent();

        String referUrl = "";
        it.setData(uri);
        if (mDealDetail != null) {
            referUrl = generateShareRefer(mDealDetail.referUrl, "message", "social", "android_text_share", mDealDetail.dealId);
            it.putExtra("sms_body", referUrl + "\n" + mDealDetail.fullTitle);
        } else if (mDisclosureDetail != null) {
            referUrl = generateShareRefer(mDisclosureDetail.referUrl, "message", "social", "android_text_share", mDisclosureDetail.dealId);
            it.putExtra("sms_body", mDisclosureDetail.referUrl + "\n" + mDisclosureDetail.fullTitle);
        }
        // From KitKat on, SENDTO with the smsto: URI goes to the default SMS app when one is
        // registered. Older releases use VIEW with the mms-sms type instead, and setType clears
        // the data URI that was set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            it.setAction(Intent.ACTION_SENDTO);
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
            if (defaultSmsPackageName != null)
            {
                it.setPackage(defaultSmsPackageName);
            }
        } else {
            it.setAction(Intent.ACTION_VIEW);
            it.setType("vnd.android-dir/mms-sms");
        }
        // No app may handle the intent, so the start is wrapped to absorb the resulting exception.
        try {
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share2FaceBook() {

        if (mDealDetail != null) {

            String referUrl = generateShareRefer(mDealDetail.referUrl, "facebook", "social", "android_facebook_share", mDealDetail.dealId);
            EventSdkHelper.logSharedContent(this, "facebook");
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentDescription(mDealDetail.fullTitle)
                    .setImageUrl(Uri.parse(mDealDetail.imgUrl))
                    .setContentUrl(Uri.parse(referUrl))
                    .build();

            // The menu and share counters advance only on success; cancel does nothing and errors
            // are just printed.
            Facebook.getInstance().shareFeedContent(this, shareLinkContent, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {

                    if (mMPopMenu != null) {
                        mMPopMenu.platformCntWhenShareSuccess();
                    }
                    if (mSharePlatformCount != null) {
                        mSharePlatformCount.shareCount();
                    }


                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException e) {
                    e.printStackTrace();
                }
            });


        } else if (mDisclosureDetail != null) {
                generateShareRefer(mDisclosureDetail.referUrl, "facebook", "social", "android_facebook_share", mDisclosureDetail.dealId);
            EventSdkHelper.logSharedContent(this, "facebook");
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentDescription(mDisclosureDetail.fullTitle)
                    .setImageUrl(Uri.parse(mDisclosureDetail.imgUrl))
                    .setContentUrl(Uri.parse(mDisclosureDetail.referUrl))
                    .build();

            Facebook.getInstance().shareFeedContent(this, shareLinkContent, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {

                    if (mMPopMenu != null) {
                        mMPopMenu.platformCntWhenShareSuccess();
                    }
                    if (mSharePlatformCount != null) {
                        mSharePlatformCount.shareCount();
                    }


                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException e) {
                    e.printStackTrace();
                }
            });

        }
    }
}
