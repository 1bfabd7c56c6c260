package com.draleren.expressnews.dealdetail;

import com.draleren.expressnews.more.set.AppSettings;
import appinfo.PackageUtils;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.BeanNewComment;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Disclosure.BeanDisclosure;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentView;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import com.crashlytics.android.Crashlytics;
import ca.com.belvonor.android.R;
import com.mb.library.sdk.EventSdkHelper;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.InnerRecyclerViewScrollListener;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.device.DeviceInfo;
import com.draleren.expressnews.comment.CommentImageAdapter;
import com.draleren.expressnews.comment.DealCommentAdapter;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.SearchDealActivity;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Each toolbar action checks mDealDetail first and falls back to mDisclosureDetail, so when both
 * are set the deal wins.
 */
public class NewsDetailActivity extends SlideBackAppCompatActivity implements AbsListView.OnScrollListener, AnonymousCommDialog.IAnonyComm, SharePlatformUI.ShareSuccessResultListener, CommentNodeClickListener, CommentImageAdapter.CommentImageItemClickedListener, FloatBarListener, InnerRecyclerViewScrollListener, WbShareCallback {
private String mDealDetailId = "";
private ArrayList<CommentGroup> mHotComment = new ArrayList<CommentGroup>();
private ArrayList<CommentGroup> mNormalComment = new ArrayList<CommentGroup>();
/**
 * Stays -1 until a detail response arrives, then takes displayCommentCount from the loaded deal or
 * disclosure.
 */
private int displayCommentCount = -1;
/**
 * Replaced only when the loaded detail's related list is non-null; otherwise the empty list stays.
 */
public List<DealDetail> relatedDeals = new ArrayList<>();
private DealDetail mDealDetail;
private DisclosureDetail mDisclosureDetail;
private ExpandableStickyListHeadersListView mStickyListView;
private DealCommentAdapter mCommentAdapter;
BaseBean mAddFavDealResponseData;
BaseBean mDealLikeResponseData;
BaseBean mDealUnlikeResponseData;
private BeanNewComment mAddCommentsResponseData;
BaseBean mDelFavDealResponseData;
private NewsDetailHeader mNewsDetailHeader;
private ImageView mImgFavorite;
private TextView mTvFavorite;
private ImageView mImgLike;
private TextView mTvLike;
private TextView mTvShare;
private TextView mTxShareQuickly;
/**
 * Must be set before a comment like or unlike request goes out: the response handlers read this
 * node, not the response, to find the comment to update.
 */
private CommentNode mTempGoodNode = null;   //用来存放临时用户点赞的那个评论node
protected boolean isDoSend = false;


/**
 * The "api_add_fav" tag routes the response to mAddFavDealResponseData and handler message 6. The
 * type is "deal" for disclosures too.
 */
private void requestBook() {
    sProgressDialog.show();
    APIDeal api = new APIDeal(this);
    if (mDealDetail != null) {
        api.addFav(mDealDetail.dealId, "deal", this, "api_add_fav");
    } else if (mDisclosureDetail != null) {
        api.addFav(mDisclosureDetail.dealId, "deal", this, "api_add_fav");
    }
}

/**
 * The "api_del_fav" tag routes the response to mDelFavDealResponseData and handler message 7.
 */
private void requestCancelBook() {
    sProgressDialog.show();
    APIDeal api = new APIDeal(this);
    if (mDealDetail != null) {
        api.deleteFav(mDealDetail.dealId, "deal", this, "api_del_fav");
    } else if (mDisclosureDetail != null) {
        api.deleteFav(mDisclosureDetail.dealId, "deal", this, "api_del_fav");
    }
}

/**
 * The "api_like" tag routes the response to handler message 4; no progress dialog is shown for
 * likes.
 */
private void requestLike() {
    APIDeal api = new APIDeal(this);
    if (mDealDetail != null) {
        api.requestDealLike(mDealDetail.dealId, this, "api_like");
    } else if (mDisclosureDetail != null) {
        api.requestDealLike(mDisclosureDetail.dealId, this, "api_like");
    }
}

/**
 * The "api_unlike" tag routes the response to handler message 5.
 */
private void requestUnLike() {
    APIDeal api = new APIDeal(this);
    if (mDealDetail != null) {
        api.requestDealUnLike(mDealDetail.dealId, this, "api_unlike");
    } else if (mDisclosureDetail != null) {
        api.requestDealUnLike(mDisclosureDetail.dealId, this, "api_unlike");
    }
}


/**
 * Runs from handler message 5. Only result code 0 changes anything; any other code leaves the
 * model and views as they were and shows no toast. The count is adjusted locally rather than
 * refetched: "7" becomes "6", and a null or non-numeric count counts as 0, so it becomes "-1".
 */
private void doUnLikeResult() {
    if (mDealUnlikeResponseData.getResult().getCode() == 0) {
        if (mDealDetail != null) {
            mDealDetail.isLike = "false";
            mDealDetail.likeNums = String.valueOf(getLikeNumInt(mDealDetail.likeNums) - 1);
            if (isLike()) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }
            // The number is shown only when positive, e.g. "Like 3"; zero or less shows the bare
            // label. The parse cannot fail here, because the value was just produced by
            // String.valueOf.
            if (!TextUtils.isEmpty(mDealDetail.likeNums) && Integer.parseInt(mDealDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like") + " " + mDealDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like");
            }
        } else if (mDisclosureDetail != null) {
            mDisclosureDetail.isLike = "false";
            mDisclosureDetail.likeNums = String.valueOf(getLikeNumInt(mDisclosureDetail.likeNums) - 1);
            if (isLike()) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }
            if (!TextUtils.isEmpty(mDisclosureDetail.likeNums) && Integer.parseInt(mDisclosureDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like") + " " + mDisclosureDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like");
            }
        }
        Toast.makeText(getApplicationContext(), AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "已取消点赞" : "UnLike success", Toast.LENGTH_SHORT).show();
    }
}

/**
 * Runs from handler message 4 and is the mirror of doUnLikeResult: "12" becomes "13", and a null
 * or non-numeric count becomes "1".
 */
private void doLikeResult() {
    if (mDealLikeResponseData.getResult().getCode() == 0) {
        if (mDealDetail != null) {
            mDealDetail.isLike = "true";
            mDealDetail.likeNums =String.valueOf(getLikeNumInt(mDealDetail.likeNums) + 1);
            if (isLike()) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }
            if (!TextUtils.isEmpty(mDealDetail.likeNums) && Integer.parseInt(mDealDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like") + " " + mDealDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like");
            }
        } else if (mDisclosureDetail != null) {
            mDisclosureDetail.isLike = "true";
            mDisclosureDetail.likeNums = String.valueOf(getLikeNumInt(mDisclosureDetail.likeNums) + 1);
            if (isLike()) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }
            if (!TextUtils.isEmpty(mDisclosureDetail.likeNums) && Integer.parseInt(mDisclosureDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like") + " " + mDisclosureDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like");
            }
        }
        Toast.makeText(getApplicationContext(), AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "点赞成功" : "Like success", Toast.LENGTH_SHORT).show();
    }
}

/**
 * Runs from handler message 7. The favorite count is decremented locally, with the same parse rule
 * and positive-only display as the like label.
 */
private void doCancelBookResult() {
    if (mDelFavDealResponseData.getResult().getCode() == 0) {
        if (mDealDetail != null) {
            mDealDetail.favNums =String.valueOf(getLikeNumInt(mDealDetail.favNums)-1);
            mDealDetail.isFav = "false";
            mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
            if (!TextUtils.isEmpty(mDealDetail.favNums) && Integer.parseInt(mDealDetail.favNums) > 0) {
                mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite") + " " + mDealDetail.favNums);
            } else {
                mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite");
            }
        } else if (mDisclosureDetail != null) {
            mDisclosureDetail.favNums =String.valueOf(getLikeNumInt(mDisclosureDetail.favNums)-1);
            mDisclosureDetail.isFav = "false";
            mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
            if (!TextUtils.isEmpty(mDisclosureDetail.favNums) && Integer.parseInt(mDisclosureDetail.favNums) > 0) {
                mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite") + " " + mDisclosureDetail.favNums);
            } else {
                mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite");
            }
        }
    }
}

/**
 * Runs from handler message 6. Everything is inside a try, so an exception from the response or
 * the views is printed and ignored. The wishlist event is logged only on result code 0.
 */
private void doBookReuslt() {
    try {
        if (mAddFavDealResponseData.getResult().getCode() == 0) {
            if (mDealDetail != null) {
                mDealDetail.favNums =String.valueOf(getLikeNumInt(mDealDetail.favNums)+1);
                mDealDetail.isFav = "true";
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
                if (!TextUtils.isEmpty(mDealDetail.favNums) && Integer.parseInt(mDealDetail.favNums) > 0) {
                    mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite") + " " + mDealDetail.favNums);
                } else {
                    mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite");
                }
                EventSdkHelper.logAddToWishlist(this, mDealDetail.dealId , "deal", mDealDetail.fullTitle);
            } else if (mDisclosureDetail != null) {
                mDisclosureDetail.favNums =String.valueOf(getLikeNumInt(mDisclosureDetail.favNums)+1);
                mDisclosureDetail.isFav = "true";
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
                if (!TextUtils.isEmpty(mDisclosureDetail.favNums) && Integer.parseInt(mDisclosureDetail.favNums) > 0) {
                    mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite") + " " + mDisclosureDetail.favNums);
                } else {
                    mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite");
                }
                // mDealDetail is read here as well, so this branch also needs a loaded deal; an
                // exception that raises is swallowed by the catch below, after the count, icon and
                // label have been updated.
                EventSdkHelper.logAddToWishlist(this, mDealDetail.dealId , "deal", mDealDetail.fullTitle);
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

/**
 * Nothing happens when mDealDetailId is empty. The toast is shown before the request is sent and
 * does not depend on its response, which is tagged "BUYRECORD".
 */
private void requestAddBuyRecord() {
    if (!TextUtils.isEmpty(mDealDetailId)) {
        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        APIDeal apiDeal = new APIDeal(this);
        apiDeal.addBuyrecord("deal", mDealDetailId, this, "BUYRECORD");
    }
}


/**
 * Shared by the like and favorite counts: null, empty or non-numeric input gives 0.
 */
private int getLikeNumInt(String num){
    int likeNum = 0;
    try {
        likeNum = Integer.parseInt(num);
    } catch (Exception e){
        // not a number: count as 0
    }
    return likeNum;
}

@Override
public void onLeftTitleClick(View v) {
    this.finish();
}

/**
 * Every close path, including the left title button, passes through here, so the input method is
 * closed and the lists are cleared before the activity ends.
 */
@Override
public void finish() {
    closeInputMethod();
    clear();
    super.finish();
}

/**
 * Any exception, such as the header not yet being created, is printed and ignored, so finish()
 * still proceeds.
 */
public void clear() {
    try {
        // After a detail response this is the detail's own commentGroups list, assigned by
        // reference, so clearing it also empties that detail's list.
        mNormalComment.clear();
        mNewsDetailHeader.clear();
    } catch (Exception e) {
        e.printStackTrace();
    }

}

/**
 * Posted to the UI thread because views are changed. A share count of 0 or less leaves both labels
 * unchanged.
 */
@Override
public void responseShareResult(final int shareNum) {
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            if (shareNum > 0) {
                mTvShare.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "分享 " : "Share ") + shareNum);
                if (mDealDetail != null) {
                    mDealDetail.shareUserCount = shareNum;
                    mTxShareQuickly.setText(mDealDetail.shareUserCount + (AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? " 人分享" : " users shared"));
                } else if (mDisclosureDetail != null) {
                    mDisclosureDetail.shareUserCount = shareNum;
                    mTxShareQuickly.setText(mDisclosureDetail.shareUserCount + (AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? " 人分享" : " users shared"));
                }
            }
        }
    });
}

/**
 * Jumps to list position 1 only when there is more than one normal comment group and the adapter
 * exists.
 */
@Override
public void onCenterTitleClick(View v) {
    if (mNormalComment.size() > 1) {
        if (mCommentAdapter != null) {
            mStickyListView.setSelection(1);
        }
    }
}

/**
 * Opens the loaded item's buyUrl in the web view, titled in the app's language.
 */
@Override
public void onRightTitleClick(View v) {
        if (mDealDetail != null) {
            if (mDealDetail != null) {
                if (AppSettings.isNewsChannelEnabled(this)) {
                    ForwardUtils.forward2Web("折扣详情", mDealDetail.buyUrl, this);
                } else {
                    ForwardUtils.forward2Web("Deal Detail", mDealDetail.buyUrl, this);
                }
            }
        } else if(mDisclosureDetail != null){
            if (mDisclosureDetail != null &&
                    mDisclosureDetail != null) {
                if (AppSettings.isNewsChannelEnabled(this)) {
                    ForwardUtils.forward2Web("折扣详情", mDisclosureDetail.buyUrl, this);
                } else {
                    ForwardUtils.forward2Web("Deal Detail", mDisclosureDetail.buyUrl, this);
                }
            }
        }
}

/**
 * The ca, au and uk package builds open SearchDealActivity and all others open
 * SearchMultiActivity; each passes DEAL_DETAIL as fromPage.
 */
@Override
public void onSedRightTitleClick(View v) {
    try {
        if ("ca.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
            Intent tagIntent = new Intent(this, SearchDealActivity.class);
            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
            startActivity(tagIntent);
        }
        else if ("au.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
            Intent tagIntent = new Intent(this, SearchDealActivity.class);
            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
            startActivity(tagIntent);
        }
        else if("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))){
            Intent tagIntent = new Intent(this, SearchDealActivity.class);
            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
            startActivity(tagIntent);
        } else {
            Intent tagIntent = new Intent(this, SearchMultiActivity.class);
            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
            startActivity(tagIntent);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

/**
 * A non-null extra marks an action response and selects a handler message: like 4, unlike 5, add
 * favorite 6, remove favorite 7, comment like or unlike 8, and new comment 3. A null extra marks a
 * detail load, which sends 1, or 11 when a disclosure response carries no data.
 */
@Override
public void onProtocalSuccessUI(Object response, Object extra) {
    if (extra != null) {
        if (extra.equals("api_like")) {
            mDealLikeResponseData = (BaseBean) response;
            mHandler.sendEmptyMessage(4);
        } else if (extra.equals("api_unlike")) {
            mDealUnlikeResponseData = (BaseBean) response;
            mHandler.sendEmptyMessage(5);
        } else if (extra.equals("api_add_fav")) {
            mAddFavDealResponseData = (BaseBean) response;
            mHandler.sendEmptyMessage(6);
        } else if (extra.equals("api_del_fav")) {
            mDelFavDealResponseData = (BaseBean) response;
            mHandler.sendEmptyMessage(7);
        } else if ("api_comment_like".equals(extra)) {
            BaseBean baseBean = (BaseBean) response;
            if (baseBean != null ){
                // Node type 1 updates the parent's topComment and type 3 the child; any other type
                // leaves commentView null, and the resulting exception is printed, sent to
                // Crashlytics and swallowed.
                if (baseBean.getResultCode() == 0 && mTempGoodNode != null){
                    try {
                        CommentView commentView = null;
                        if (mTempGoodNode.getType() == 1){
                            commentView = mTempGoodNode.getParent().topComment;
                        } else if (mTempGoodNode.getType() == 3){
                            commentView = mTempGoodNode.getChild();
                        }
                        commentView.setIsLike(true);
                        commentView.likeNum++;
                        Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e){
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), baseBean.getTips(), Toast.LENGTH_SHORT).show();
                }
            }
            // Message 8 is sent whether or not the like succeeded, so the list is redrawn in both
            // cases.
            mHandler.sendEmptyMessage(8);
        } else if ("api_comment_dellike".equals(extra)) {
            BaseBean baseBean = (BaseBean) response;
            if (baseBean != null && baseBean.getResultCode() == 0 && mTempGoodNode != null) {
                try {
                    CommentView commentView = null;
                    if (mTempGoodNode.getType() == 1){
                        commentView = mTempGoodNode.getParent().topComment;
                    } else if (mTempGoodNode.getType() == 3){
                        commentView = mTempGoodNode.getChild();
                    }
                    commentView.setIsLike(false);
                    // Clamped at zero: 5 becomes 4, and 1 or 0 becomes 0, never -1.
                    commentView.likeNum = commentView.likeNum - 1 > 0 ? commentView.likeNum - 1 : 0;
                } catch (Exception e){
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
            Toast.makeText(getApplicationContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessage(8);
        } else if ("api_write".equals(extra) &&
                response instanceof BeanNewComment) {
            // The flag is cleared only when the response really is a BeanNewComment, so that
            // another send can start.
            mAddCommentsResponseData = (BeanNewComment) response;
            isDoSend = false;
            mHandler.sendEmptyMessage(3);
        }
    } else if (response instanceof BeanDeal.BeanDealDetail) {
        BeanDeal.BeanDealDetail aDealDetailResponseData = (BeanDeal.BeanDealDetail) response;
        // Assigned even when null; message 1 is still sent, and the comment fields then keep their
        // earlier values.
        mDealDetail = aDealDetailResponseData.getResponseData();
        if (mDealDetail != null) {
            displayCommentCount = mDealDetail.displayCommentCount;
            mHotComment = mDealDetail.hotCommentGroups;
            mNormalComment = mDealDetail.commentGroups;
            if (mDealDetail.relatedDeals != null) {
                relatedDeals = mDealDetail.relatedDeals;
            }
        }
        mHandler.sendEmptyMessage(1);
    } else if (response instanceof BeanDisclosure.BeanDisclosureDetail) {
        BeanDisclosure.BeanDisclosureDetail aDealDetailResponseData = (BeanDisclosure.BeanDisclosureDetail) response;
        if (aDealDetailResponseData.getResponseData() != null) {
            mDisclosureDetail = aDealDetailResponseData.getResponseData().getDisclosure();
            if (mDisclosureDetail != null) {
                displayCommentCount = mDisclosureDetail.displayCommentCount;
                mHotComment = mDisclosureDetail.hotCommentGroups;
                mNormalComment = mDisclosureDetail.commentGroups;
                if (mDisclosureDetail.relatedDeals != null) {
                    relatedDeals = mDisclosureDetail.relatedDeals;
                }
            }
            mHandler.sendEmptyMessage(1);
        } else {
            mHandler.sendEmptyMessage(11);
        }
    } else if (response instanceof BeanDeal.BeanDealCommentList) {
    }
}

/**
 * The dialog is dismissed before the comment is sent; this relies on the dialog field having been
 * assigned when the dialog was shown.
 */
@Override
public void doAnonyComm() {
    dialog.dismiss();
    doSendAction();
}

AnonymousCommDialog dialog = null;
}
