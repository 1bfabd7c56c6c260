package com.draleren.expressnews.dealdetail;

import com.draleren.expressnews.more.set.AppSettings;
import appinfo.PackageUtils;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.APIComment;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Disclosure.APIDisclosure;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.InnerRecyclerViewScrollListener;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.dmdialog.MAlertBuilder;
import com.mb.library.utils.device.DeviceInfo;
import com.draleren.expressnews.comment.CommentImageAdapter;
import com.draleren.expressnews.comment.DealCommentAdapter;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.SearchDealActivity;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.sina.weibo.sdk.share.WbShareCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for either a deal or a disclosure. Where both are set, the deal branch is checked
 * first everywhere, so mDealDetail takes precedence over mDisclosureDetail.
 */
public class NewsDetailActivity extends SlideBackAppCompatActivity implements AbsListView.OnScrollListener, AnonymousCommDialog.IAnonyComm, SharePlatformUI.ShareSuccessResultListener,
        CommentNodeClickListener, CommentImageAdapter.CommentImageItemClickedListener, FloatBarListener, InnerRecyclerViewScrollListener, WbShareCallback {

    private NewsDetailHeader mNewsDetailHeader;
    private HaiTaoLayout mHaiTaoLayout;
    private NewsDetailPriceArea mNewsDetailPriceArea;

    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private TextView mTitle;

    private TextView mTxEmptyTips;
    private Button mWriteButton;

    private DealCommentAdapter mCommentAdapter;

    private DealDetail mDealDetail;
    private DisclosureDetail mDisclosureDetail;

    protected String mMsgStr;
    private String mType = "deal";
    private String mDealDetailId = "";
    /**
     * Exactly "deal" selects APIDeal in requestData(0), and any other value selects APIDisclosure.
     * mType is separate and is only sent with new comments.
     */
    private String type = "deal";
    /**
     * Once set, requestData(0) never loads the header again, and nothing here resets it.
     */
    private boolean isLoadHeader = false;
    private int headerId = 0;

    private ArrayList<CommentGroup> mHotComment = new ArrayList<CommentGroup>();
    private ArrayList<CommentGroup> mNormalComment = new ArrayList<CommentGroup>();

    private ArrayList<CommentNode> mCommentNodes = new ArrayList<CommentNode>();

    /**
     * Cap on merged comments. While it stays -1, both loops in refreshAdapterDatas stop before
     * adding anything, so the list is empty.
     */
    private int displayCommentCount = -1;
    public List<DealDetail> relatedDeals = new ArrayList<DealDetail>();

    private CommentNode mTempGoodNode = null;
    private CommentNode mTempReplyNode = null;
    private boolean isInitingAlbum = false;
    ArrayList<String> mImageList = new ArrayList<String>();

    private boolean isFromPush = false;

    private RelatedDealsLayout mRelatedDealsLayout = null;

    SgGSelectRVAdapter mSpTipsAdapter;
    private boolean showSpGroupSticky = true;

    private boolean isShowToast = false;
    private boolean isAddCommentLike = false;
    private String cacheStr = "";

    private Button mBuyBtn;
    private TextView mTextBuyNow;
    private TextView mTextBuyNowStore;
    private TextView mTvShare;
    private TextView mTxShareQuickly;
    private TextView mTvMore;
    private TextView mHintTitleText;

    private MAlertBuilder mAlertBuilder;

    /**
     * Drops the draft text and the reply target, so the next comment is posted at top level.
     * Skipped until an id is known.
     */
    public void doReComm() {
        if (!TextUtils.isEmpty(mDealDetailId)) {
            cacheStr = "";
            mTempReplyNode = null;
            setCommentInputHintWithCommentNum();
            initWrite();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        setViewTextLangRes();

        boolean isCh = AppSettings.isNewsChannelEnabled(NewsDetailActivity.this);
        if (isCh) {
            mHintTitleText.setText("折扣详情");
        } else {
            mHintTitleText.setText("Deal Detail");
        }

        if (mTracker != null) {
            mTracker.setScreenName("DealDetailsView");
            // Custom dimension 2 carries the detail id. The screen name is cleared after sending
            // so later hits from this tracker do not inherit it.
            mTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(2, mDealDetailId).build());

            mTracker.setScreenName(null);
        }
    }

    @Override
    protected void setCh() {
        mTitle.setText(R.string.belvonor_title_detail);

        mTxEmptyTips.setText("暂时还没有评论，");
        mWriteButton.setText("写评论");
        mBuyBtn.setText("立即购买");
        // A count is shown only when it is positive, checking the deal before the disclosure.
        if (mDealDetail != null && mDealDetail.shareUserCount > 0) {
            mTvShare.setText("分享 " + mDealDetail.shareUserCount);
        } else if (mDisclosureDetail != null && mDisclosureDetail.shareUserCount > 0) {
            mTvShare.setText("分享 " + mDisclosureDetail.shareUserCount);
        } else {
            mTvShare.setText("分享");
        }
        mTxShareQuickly.setText("快速分享");
        mTvMore.setText("更多");
        mTextBuyNow.setText("立即购买");
    }

    @Override
    protected void setEn() {
        mTitle.setText(R.string.en_belvonor_title_detail);

        mTxEmptyTips.setText("No comments yet, ");
        mWriteButton.setText("Leave a comment");
        mBuyBtn.setText("Buy");
        mTxShareQuickly.setText(AppSettings.isNewsChannelEnabled(this) ? "快速分享" : "Share");
        if (mDealDetail != null && mDealDetail.shareUserCount > 0) {
            mTvShare.setText("Share " + mDealDetail.shareUserCount);
        } else if (mDisclosureDetail != null && mDisclosureDetail.shareUserCount > 0) {
            mTvShare.setText("Share " + mDisclosureDetail.shareUserCount);
        } else {
            mTvShare.setText("Share");
        }

        mTxShareQuickly.setText("Share");
        mTvMore.setText("More");
        mTextBuyNow.setText("Buy");
    }

    private void initData() {
        setViewDatas();
        setListHeaderData();
        mPtrClassicFrameLayout.refreshComplete();
    }

    private void setViewDatas() {
        if (mCommentAdapter != null)
            mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the visible comment list. Hot comments come first, up to displayCommentCount.
     * Normal comments then fill the remaining slots, skipping ids already taken. Example: with a
     * cap of 5, hot [a,b,c] and normal [b,d,e,f], the result is a,b,c,d,e.
     */
    private void refreshAdapterDatas() {
        if (mCommentNodes == null)
            mCommentNodes = new ArrayList<CommentNode>();

        mCommentNodes.clear();

        ArrayList<CommentGroup> mergeComment = new ArrayList<CommentGroup>();

        if (mHotComment != null && mHotComment.size() > 0) {
            for (int i = 0, j = mHotComment.size(); i < j; i++) {
                if (i >= displayCommentCount)
                    break;
                mergeComment.add(mHotComment.get(i));
            }
        }

        if (mNormalComment != null && mNormalComment.size() > 0) {
            for (CommentGroup item : mNormalComment) {
                // The size check comes before the duplicate check, so the cap counts the merged
                // total, not the normal comments added.
                if (mergeComment.size() >= displayCommentCount)
                    break;
                if (!checkCommentExist(mergeComment, item))
                    mergeComment.add(item);
            }
        }

        mCommentNodes.addAll(getMainCommentNode(headerId, mergeComment));
        if (mCommentAdapter != null)
            mCommentAdapter.setAdapterData(mCommentNodes);
    }

    /**
     * Opens the comment list only when commentDisabled equals the string "false". Null or any
     * other value does nothing.
     */
    @Override
    public void onLeftFlick() {
        if (mDealDetail != null) {
            if ("false".equals(mDealDetail.commentDisabled)) {
                jumpToCommList();
                overridePendingTransition(R.anim.push_right_in, 0);
            }
        } else if (mDisclosureDetail != null) {
            if ("false".equals(mDisclosureDetail.commentDisabled)) {
                jumpToCommList();
                overridePendingTransition(R.anim.push_right_in, 0);
            }
        } else {
            Toast.makeText(this, "数据尚未初始化", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches by id only. A stored item with a null id never matches, and a null list or comment
     * gives false. If the comparison throws, scanning stops and false is returned.
     */
    private boolean checkCommentExist(ArrayList<CommentGroup> list, CommentGroup comment) {
        boolean isExist = false;
        if (list != null && comment != null) {
            for (CommentGroup item : list) {
                try {
                    if (item.id != null && item.id.equals(comment.id)) {
                        isExist = true;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        return isExist;
    }

    private void setListHeaderData() {
        if (mDealDetail != null) {
            mNewsDetailHeader.setHeaderData(mDealDetail);
            mHaiTaoLayout.setHaiTaoData(mDealDetail.deal_haitao);
            mNewsDetailPriceArea.setData(mDealDetail);
            setProductTagView();
            // The header comment count is set only when hot comments exist.
            if (mCommentAdapter != null && mDealDetail.hotComments != null
                    && mDealDetail.hotComments.size() > 0)
                mCommentAdapter.setCommentNum(headerId, mDealDetail.nComment);
            mTextBuyNowStore.setText(mDealDetail.store);
            if (mDealDetail.shareUserCount > 0) {
                mTxShareQuickly.setText(mDealDetail.shareUserCount + (AppSettings.isNewsChannelEnabled(this) ? " 人分享" : " users shared"));
                mTvShare.setText((AppSettings.isNewsChannelEnabled(this) ? "分享" : "Share") + " " + mDealDetail.shareUserCount);
            } else {
                mTxShareQuickly.setText(AppSettings.isNewsChannelEnabled(this) ? "快速分享" : "Share");
                mTvShare.setText(AppSettings.isNewsChannelEnabled(this) ? "分享" : "Share");
            }

            setCommentUIEnable(mDealDetail.commentDisabled);

            // The sticky group bar is shown only with two or more groups. Zero, one or null hides
            // it.
            if (mDealDetail.spGroups != null) {
                if (mDealDetail.spGroups.size() > 1) {
                    showSpGroupSticky = true;
                } else {
                    showSpGroupSticky = false;
                }
            } else {
                showSpGroupSticky = false;
            }

            // The adapter is rebound even without groups, with an empty list, so names from an
            // earlier load are cleared.
            if (mSpTipsAdapter != null) {
                ArrayList<String> spGroupDatas = new ArrayList<String>();
                if (mDealDetail.spGroups != null) {
                    for (int i = 0, j = mDealDetail.spGroups.size(); i < j; i++) {
                        spGroupDatas.add(mDealDetail.spGroups.get(i).name);
                    }
                }
                mSpTipsAdapter.bindDatas(spGroupDatas);
                mSpTipsAdapter.notifyDataSetChanged();
            }
        } else if (mDisclosureDetail != null) {
            mNewsDetailHeader.setHeaderData(mDisclosureDetail);
            mHaiTaoLayout.setHaiTaoData(mDisclosureDetail.deal_haitao);
            mNewsDetailPriceArea.setData(mDisclosureDetail);
            setProductTagView();
            if (mCommentAdapter != null && mDisclosureDetail.hotComments != null
                    && mDisclosureDetail.hotComments.size() > 0)
                mCommentAdapter.setCommentNum(headerId, mDisclosureDetail.nComment);
            // A disclosure's store is an object and may be null, unlike the deal's plain string.
            if (mDisclosureDetail.store != null) {
                mTextBuyNowStore.setText(mDisclosureDetail.store.getName());
            } else {
                mTextBuyNowStore.setText("");
            }

            if (mDisclosureDetail.shareUserCount > 0) {
                mTxShareQuickly.setText(mDisclosureDetail.shareUserCount + (AppSettings.isNewsChannelEnabled(this) ? " 人分享" : " users shared"));
                mTvShare.setText((AppSettings.isNewsChannelEnabled(this) ? "分享" : "Share") + " " + mDisclosureDetail.shareUserCount);
            } else {
                mTxShareQuickly.setText(AppSettings.isNewsChannelEnabled(this) ? "快速分享" : "Share");
                mTvShare.setText(AppSettings.isNewsChannelEnabled(this) ? "分享" : "Share");
            }

            setCommentUIEnable(mDisclosureDetail.commentDisabled);

            if (mDisclosureDetail.spGroups != null) {
                if (mDisclosureDetail.spGroups.size() > 1) {
                    showSpGroupSticky = true;
                } else {
                    showSpGroupSticky = false;
                }
            } else {
                showSpGroupSticky = false;
            }

            if (mSpTipsAdapter != null) {
                ArrayList<String> spGroupDatas = new ArrayList<String>();
                if (mDisclosureDetail.spGroups != null) {
                    for (int i = 0, j = mDisclosureDetail.spGroups.size(); i < j; i++) {
                        spGroupDatas.add(mDisclosureDetail.spGroups.get(i).name);
                    }
                }
                mSpTipsAdapter.bindDatas(spGroupDatas);
                mSpTipsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears and re-inflates the tag view on every call, so repeated loads do not stack copies.
     * The zone is hidden when no detail is loaded or no tags exist.
     */
    private void setProductTagView() {
        if (mNewsDetailPriceArea.getTagCloudLayoutZone() == null)
            return;
        RelativeLayout aTagCloudLayout = mNewsDetailPriceArea.getTagCloudLayoutZone();
        if (aTagCloudLayout != null) {
            aTagCloudLayout.removeAllViews();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            TagCloudLinkView aTagCloudLinkView = (TagCloudLinkView) View.inflate(NewsDetailActivity.this, R.layout.tagcloundlinkview_ui, null);
            aTagCloudLayout.addView(aTagCloudLinkView, params);

            if (mDealDetail == null && mDisclosureDetail == null) {
                ((View) aTagCloudLinkView.getParent()).setVisibility(View.GONE);
                return;
            }

            // Brand tags come before product tags, and only this combined order is indexed on
            // selection.
            final List<String> aTagCloudDatas = new ArrayList<String>();
            if (mDealDetail != null) {
                if (mDealDetail.brandTags != null)
                    aTagCloudDatas.addAll(mDealDetail.brandTags);
                if (mDealDetail.productTags != null)
                    aTagCloudDatas.addAll(mDealDetail.productTags);
            } else if (mDisclosureDetail != null) {
                if (mDisclosureDetail.brandTags != null)
                    aTagCloudDatas.addAll(mDisclosureDetail.brandTags);
                if (mDisclosureDetail.productTags != null)
                    aTagCloudDatas.addAll(mDisclosureDetail.productTags);
            }

            List<TagItem> list = new ArrayList<TagItem>();
            for (String str : aTagCloudDatas) {
                // Only the first ten tags are shown. The loop keeps running but adds nothing after
                // that.
                if (list.size() < 10)
                    list.add(new TagItem(0, str));
            }

            aTagCloudLinkView.setTags(list);

            aTagCloudLinkView.drawTags();

            aTagCloudLinkView.setOnTagSelectListener(new TagCloudLinkView.OnTagSelectListener() {
                @Override
                public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {
                    // position indexes aTagCloudDatas directly. This holds because the tags shown
                    // are its first ten entries, in the same order.
                    String selectTag = aTagCloudDatas.get(position);
                    try {
                        // Three specific package ids open SearchDealActivity and every other
                        // package opens SearchMultiActivity. The extras passed are the same in all
                        // four branches.
                        if ("ca.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                            Intent tagIntent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                            tagIntent.putExtra("SearchIndex", 0);
                            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                            tagIntent.putExtra("key", selectTag);
                            startActivity(tagIntent);
                        } else if ("au.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                            Intent tagIntent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                            tagIntent.putExtra("SearchIndex", 0);
                            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                            tagIntent.putExtra("key", selectTag);
                            startActivity(tagIntent);
                        } else if ("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                            Intent tagIntent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                            tagIntent.putExtra("SearchIndex", 0);
                            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                            tagIntent.putExtra("key", selectTag);
                            startActivity(tagIntent);
                        } else {
                            Intent tagIntent = new Intent(NewsDetailActivity.this, SearchMultiActivity.class);
                            tagIntent.putExtra("SearchIndex", 0);
                            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                            tagIntent.putExtra("key", selectTag);
                            startActivity(tagIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            if (list.size() > 0)
                ((View) aTagCloudLinkView.getParent()).setVisibility(View.VISIBLE);
            else
                ((View) aTagCloudLinkView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * schemaDef 0 loads the header data once and 3 posts a comment or reply. Other values do
     * nothing.
     */
    @Override
    protected void requestData(int schemaDef) {
        if (schemaDef == 0) {//head data
            isShowToast = false;
            Log.e("request ====", isLoadHeader + "");
            if (!isLoadHeader) {
                isLoadHeader = true;
                if ("deal".equals(type)) {
                    APIDeal api = new APIDeal(this);
                    String s = null;
                    // A push origin sends "subscription" as the third argument, otherwise null.
                    if (isFromPush) {
                        s = "subscription";
                    }

                    api.getDealDetail(mDealDetailId, "deal", s, this, null);
                } else {
                    APIDisclosure api = new APIDisclosure(this);
                    api.getDisclosureDetail(mDealDetailId, this, null);
                }
            }
        } else if (schemaDef == 3) {//发送回复
            APIComment api = new APIComment(getApplicationContext());
            String pid = "";
            if (mTempReplyNode != null) {
                // Type 1 replies to the parent's top comment and type 3 to the child's id. Any
                // other type, or no reply node, sends an empty pid.
                if (mTempReplyNode.getType() == 1) {//回复评论
                    pid = mTempReplyNode.getParent().topComment.id;
                } else if (mTempReplyNode.getType() == 3) {//回复回复
                    pid = mTempReplyNode.getChild().id;
                }
            }
            api.add(mType, mDealDetailId, mMsgStr, mMsgStr, mImageList, mTempReplyNode != null ? pid : "", this, "api_write");
        }
    }

    private void setRelatedDeals() {
        mRelatedDealsLayout.setDatas(relatedDeals);
    }


    /**
     * Dispatches results by message code. The progress dialog is dismissed after any code, even an
     * unknown one, but not if a case throws first.
     */
    @Override
    protected void parserMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    setListHeaderData();
                    setData2List();
                    setRelatedDeals();
                    reportDealViewed();
                    break;

                case 2:
                    setData2List();
                    break;

                case 3:
                    doSendResult();
                    break;

                case 4:
                    doLikeResult();
                    break;
                case 5:
                    doUnLikeResult();
                    break;

                case 6:
                    doBookReuslt();
                    break;
                case 7:
                    doCancelBookResult();
                    break;
                case 8:// 点赞评论
                    // Clears the in-flight flag so another comment like can be sent. The list is
                    // refreshed only when a liked node was pending.
                    isAddCommentLike = false;
                    if (mTempGoodNode != null && mCommentAdapter != null) {
                        mCommentAdapter.notifyDataSetChanged();
                    }
                    mTempGoodNode = null;
                    break;
                case 11:
                    mAlertBuilder.okBtnDismiss();
                    if (AppSettings.isNewsChannelEnabled(this)) {
                        mAlertBuilder.setTitle("提交成功");
                        mAlertBuilder.setMessage("君君将在48小时内完成审核，如遇稿件数量庞大或节假日等情况，审核结果会稍后延迟。请耐心等待。");
                        mAlertBuilder.setCancelButtonText("好的，我知道了");
                    } else {
                        mAlertBuilder.setTitle("Submitted Successfully");
                        mAlertBuilder.setMessage("Brightcart will complete the audit within 48 hours, in case of manuscript large number or holidays, etc., the audit results will be delayed later. Please be patient.");
                        mAlertBuilder.setCancelButtonText("Ok, I know");
                    }
                    mAlertBuilder.setContinueGone();
                    mAlertBuilder.show();
                    break;
                case 14:
                    // Allows album initialisation to start again.
                    isInitingAlbum = false;
                    break;
            }
            // Reached for every message code, including ones with no case.
            sProgressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
