package com.draleren.expressnews.dealdetail;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.APIComment;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentView;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import ca.com.belvonor.android.R;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.InnerRecyclerViewScrollListener;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.TextToolbarMenu;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.comment.CommentImageAdapter;
import com.draleren.expressnews.comment.CommentImagePreviewAct;
import com.draleren.expressnews.comment.DealCommentAdapter;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.ArrayList;
import java.util.Iterator;

public class NewsDetailActivity extends SlideBackAppCompatActivity implements AbsListView.OnScrollListener,AnonymousCommDialog.IAnonyComm,
        SharePlatformUI.ShareSuccessResultListener, CommentNodeClickListener, CommentImageAdapter.CommentImageItemClickedListener, FloatBarListener, InnerRecyclerViewScrollListener, WbShareCallback  {

    private static final String TAG = NewsDetailActivity.class.getSimpleName();


    private String mType = "deal";
    protected boolean isRefresh = true; //默认打开界面是刷新
    protected String mMsgStr;
    private DealCommentAdapter mCommentAdapter;
    private com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode currClickedCommentNode = null;

    private DealDetail mDealDetail;
    private DisclosureDetail mDisclosureDetail;

    private TextView mTvInput;
    private EditText mInput;
    private ImageView mImgFavorite;
    private TextView mTvFavorite;
    private ImageView mImgLike;
    private TextView mTvLike;
    private TextView mTvShare;
    private TextView mTxShareQuickly;

    RecyclerView mSpTipsRecyclerView;
    RelativeLayout mEditCommentLayout;
    TextView mTvHelpPost;
    CommentImageAdapter mImagesAdapter;
    TextToolbarMenu txToolbarMenu;
    private MyBroadcastReceiver myBroadcastReceiver;

    protected boolean isDoSend = false;

    private CommentNode mTempGoodNode = null;
    private CommentNode mTempReplyNode = null;
    private boolean isInitingAlbum = false;

    ArrayList<String> mImageList = new ArrayList<String>();
    boolean isEditStatus = false;

    /**
     * Unsent reply drafts, one per reply target, matched by the tag from getTagFromCommentNode.
     */
    private ArrayList<ReplyCommentEditState> mReplyStateComment = new ArrayList<ReplyCommentEditState>();

    /**
     * The quote of the comment being answered, empty for a comment on the page itself.
     */
    private String cacheStr = "";

    /**
     * The comment count comes from the adapter first, then the deal, then the disclosure. A
     * non-numeric count is caught and leaves num at 0, so the label shows with no number.
     */
    private void checkState() {
        int num = 0;
        try{
            if (mCommentAdapter != null && !TextUtils.isEmpty(mCommentAdapter.getCommentNum(1))) {
                num = Integer.valueOf(mCommentAdapter.getCommentNum(1)).intValue();
            } else if (mDealDetail != null && !TextUtils.isEmpty(mDealDetail.nComment)) {
                String commentNum = mDealDetail.nComment;
                num = Integer.valueOf(commentNum).intValue();
            } else if (mDisclosureDetail != null && !TextUtils.isEmpty(mDisclosureDetail.nComment)) {
                String commentNum = mDisclosureDetail.nComment;
                num = Integer.valueOf(commentNum).intValue();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // A zero count shows the bare label. For example, 12 shows "Comments 12" and 0 shows
        // "Comments".
        if (num > 0) {
            mTvInput.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"评论":"Comments")+" " + num);
        }else {
            mTvInput.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"评论":"Comments");
        }

        if (mDealDetail != null) {
            if ("true".equalsIgnoreCase(mDealDetail.isFav)) {
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
            } else {
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
            }

            if (!TextUtils.isEmpty(mDealDetail.favNums) && Integer.parseInt(mDealDetail.favNums) > 0) {
                mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"收藏":"Favorite")+" " + mDealDetail.favNums);
            } else {
                mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"收藏":"Favorite");
            }

            if ("true".equalsIgnoreCase(mDealDetail.isLike)) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }

            if (!TextUtils.isEmpty(mDealDetail.likeNums) && Integer.parseInt(mDealDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"赞":"Like")+" " + mDealDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"赞":"Like");
            }

            // For example, shareUserCount 3 shows "3 users shared" and "Share 3".
            if (mDealDetail.shareUserCount > 0) {
                mTxShareQuickly.setText(mDealDetail.shareUserCount+(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?" 人分享":" users shared"));
                mTvShare.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"分享":"Share")+" " + mDealDetail.shareUserCount);
            } else {
                mTxShareQuickly.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"快速分享":"Share");
                mTvShare.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"分享":"Share");
            }
        } else if (mDisclosureDetail != null) {
            if ("true".equalsIgnoreCase(mDisclosureDetail.isFav)) {
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
            } else {
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
            }

            if (!TextUtils.isEmpty(mDisclosureDetail.favNums) && Integer.parseInt(mDisclosureDetail.favNums) > 0) {
                mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"收藏":"Favorite")+" " + mDisclosureDetail.favNums);
            } else {
                mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"收藏":"Favorite");
            }

            if ("true".equalsIgnoreCase(mDisclosureDetail.isLike)) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }

            if (!TextUtils.isEmpty(mDisclosureDetail.likeNums) && Integer.parseInt(mDisclosureDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"赞":"Like")+" " + mDisclosureDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"赞":"Like");
            }

            if (mDisclosureDetail.shareUserCount > 0) {
                mTxShareQuickly.setText(mDisclosureDetail.shareUserCount+(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?" 人分享":" users shared"));
                mTvShare.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"分享":"Share")+" " + mDisclosureDetail.shareUserCount);
            } else {
                mTxShareQuickly.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"快速分享":"Share");
                mTvShare.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"分享":"Share");
            }
        } else {
            // When neither detail is loaded, only these two labels are set. The icons and share
            // labels keep whatever they showed before.
            mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"收藏":"Favorite");
            mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"赞":"Like");
        }

    }

    /**
     * doRefresh runs only while isRefresh is false.
     */
    protected void doOnrefresh() {
        if (!isRefresh) {
            doRefresh();
        }
    }


    /**
     * Any protocol error ends the sending state. A failed like or unlike also releases
     * isAddCommentLike so the user can tap again. The progress dialog is dismissed on the UI
     * thread.
     */
    @Override
    public void onProtocalError(Object data, Object type) {
        super.onProtocalError(data, type);
        isDoSend = false;
        if ("api_comment_dellike".equals(type) || "api_comment_like".equals(type)) {
            isAddCommentLike = false;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    private void initWrite() {
        mEditCommentLayout.setVisibility(View.VISIBLE);

        if (mTempReplyNode != null) {
            if (mTempReplyNode.getType() == 1) {
                // cacheStr holds the quoted "//@name:msg" of the comment being answered. Type 1
                // quotes the group's top comment, and type 3 quotes the child. Any other type gets
                // no quote and an empty hint.
                cacheStr = "//@" + mTempReplyNode.getParent().topComment.author.name + ":"
                        + mTempReplyNode.getParent().topComment.msg;
                mInput.setHint("回复 " + mTempReplyNode.getParent().topComment.author.name + "...");
            } else if (mTempReplyNode.getType() == 3) {
                cacheStr = "//@" + mTempReplyNode.getChild().author.name + ":"
                        + mTempReplyNode.getChild().msg;
                mInput.setHint("回复 " + mTempReplyNode.getChild().author.name + "...");
            } else {
                cacheStr = "";
                mInput.setHint("");
            }

            //初始化已有的输入内容
            ReplyCommentEditState rc = getReplyStateComment(mTempReplyNode);
            if (rc != null) {
                mInput.setText(rc.mRelpy);
                // mImageList now points at the same list the draft holds. Adding or deleting
                // images below also changes the saved draft without another save.
                mImageList = rc.mReplyImageCache;
            } else {
                mInput.setText("");
                mImageList = new ArrayList<String>();
            }
            mImagesAdapter.setDatas(mImageList);
            mImagesAdapter.notifyDataSetChanged();
        } else {

            ReplyCommentEditState rc = getReplyStateComment(null);
            if (rc != null) {
                mInput.setText(rc.mRelpy);
                mImageList = rc.mReplyImageCache;
            } else {
                mInput.setText("");
                mImageList = new ArrayList<String>();
            }
            mImagesAdapter.setDatas(mImageList);
            mImagesAdapter.notifyDataSetChanged();
        }
        // Puts the caret after any restored draft text.
        mInput.setSelection(mInput.getText().length());

        // The help text shows until the first send clears this flag.
        if (SetUtils.isFirstCommentWithImage(getApplicationContext())) {
            mTvHelpPost.setVisibility(View.VISIBLE);
        } else {
            mTvHelpPost.setVisibility(View.GONE);
        }

        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();

        setInputMethodState(1);
    }

    /**
     * Removes the draft of the current reply target before mTempReplyNode is cleared. Swapping
     * these two steps would pass null and delete the page-level draft (tag "") instead.
     */
    private void clearWrite() {
        cacheStr = "";
        mInput.getText().clear();
        mInput.clearFocus();
        mEditCommentLayout.setVisibility(View.GONE);

        removeReplyStateComment(mTempReplyNode);
        mTempReplyNode = null;
    }

    /**
     * Sends when there is text or at least one image. A user who is not logged in is sent to login
     * with request code 101, and nothing is sent.
     */
    private void doSendAction() {
        mMsgStr = mInput.getText().toString();
        if ((mImageList != null && mImageList.size() > 0) || !TextUtils.isEmpty(mMsgStr)) {
            if (!UserHelp.isLogin(getApplicationContext())) {
                Intent loginIntent = new Intent(NewsDetailActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent, 101);
            } else {
                // Clearing this flag keeps the image-help text hidden the next time the editor
                // opens.
                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);

                isDoSend = true;
                showProgressDialog();

                requestData(3);
                System.out.println(TAG + " 发评论：" + mMsgStr);
                System.out.println(cacheStr);
                sendLog(AnalyticsLogger.dealComment,"");
            }
        } else {
            if(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)) {
                Toast aToast = Toast.makeText(NewsDetailActivity.this, "评论内容不能为空，请重新输入", Toast.LENGTH_SHORT);
                aToast.setGravity(Gravity.CENTER, 0, 0);
                aToast.show();
            }else{
                Toast aToast = Toast.makeText(NewsDetailActivity.this, "The commentary content cannot for empty!", Toast.LENGTH_SHORT);
                aToast.setGravity(Gravity.CENTER, 0, 0);
                aToast.show();
            }
        }
    }

    /**
     * A positive value shows the keyboard, and zero or below closes it. toggleSoftInput flips the
     * current state, so it shows the keyboard only when it is hidden.
     */
    private void setInputMethodState(int i) {
        if(i > 0) {
            //show
            InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); //InputMethodManager强制调用输入法
            System.out.println(TAG + "  onSetInputMethodState is " + i);
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            System.out.println(TAG + "  onSetInputMethodState is :" + i);
        }else {
            closeInputMethod();
        }
    }

    /**
     * Returns the saved draft for the node's tag. Returns null when nothing is saved or the node
     * type has no tag.
     */
    public ReplyCommentEditState getReplyStateComment(CommentNode aNode) {
        String tag = getTagFromCommentNode(aNode);

        if (tag != null) {
            Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
            synchronized (this) {
                while (iterator.hasNext()) {
                    ReplyCommentEditState rc = iterator.next();
                    if (rc.mCommentTag.equals(tag)) {
                        return rc;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes every entry with the node's tag. A null node removes the page-level draft.
     */
    public void removeReplyStateComment(CommentNode aNode) {
        String tag = getTagFromCommentNode(aNode);

        if (tag != null) {
            Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
            synchronized (this) {
                while (iterator.hasNext()) {
                    ReplyCommentEditState rc = iterator.next();
                    if (rc.mCommentTag.equals(tag)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Builds the key for a reply draft. A null node gives "", which is the comment on the page
     * itself. Type 1 gives "pid,topCommentId,0", so pid 7 and top comment 42 give "7,42,0". Type 3
     * gives "pid,groupId,childId". Any other type gives null, so no draft is read, saved or
     * removed for it.
     */
    private String getTagFromCommentNode(CommentNode aNode) {
        String tag = null;

        if (aNode != null) {
            if (aNode.getType() == 1) {
                tag = aNode.getPid() + "," + aNode.getParent().topComment.id + "," + 0;
            } else if (aNode.getType() == 3) {
                tag = aNode.getPid() + "," + aNode.getParent().id + "," + aNode.getChild().id;
            }
        } else {
            tag = "";
        }
        return tag;
    }

    /**
     * Every entry with the same tag is overwritten; a new entry is added only when none matches.
     * The image list is stored as the given reference, not copied.
     */
    public void saveReplyStateComment(CommentNode aNode, String reply, ArrayList<String> mReplyImageCache) {
        String tag = getTagFromCommentNode(aNode);

        if (tag != null) {
            boolean isExist = false;
            Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
            synchronized (this) {
                while (iterator.hasNext()) {
                    ReplyCommentEditState rc = iterator.next();
                    if (rc.mCommentTag.equals(tag)) {
                        isExist = true;
                        rc.mRelpy = reply;
                        rc.mReplyImageCache = mReplyImageCache;
                    }
                }

                if (!isExist) {
                    ReplyCommentEditState aReply = new ReplyCommentEditState();
                    aReply.mCommentTag = tag;
                    aReply.mRelpy = reply;
                    aReply.mReplyImageCache = mReplyImageCache;
                    mReplyStateComment.add(aReply);
                }
            }
        }
    }

    /**
     * Allows only one like or unlike request at a time. It is set before the request is sent, and
     * onProtocalError clears it on failure.
     */
    private boolean isAddCommentLike = false;

    /**
     * The receiver is unregistered before super.onDestroy. unregisterReceiver throws
     * IllegalArgumentException if registerBoradcastReceiver never ran.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
        mSpTipsRecyclerView.setAdapter(null);
    }

    /**
     * Listens for the "loginok" action and a share-success action.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("loginok");
        myIntentFilter.addAction("com.tencent.wxop.share.success");
        registerReceiver(myBroadcastReceiver, myIntentFilter);
    }

    /**
     * Type 4 or 6 opens the comment list, and type 5 opens it for that group's top comment. Types
     * 1 and 3 open the reply editor for that node. The toolbar menu is dismissed on every call,
     * even for a null node.
     */
    @Override
    public void onCommentNodeItemClicked(int position, CommentNode commentNode) {
        if (commentNode != null) {
            currClickedCommentNode = commentNode;

            if (commentNode.getType() == 4 || commentNode.getType() == 6) {
                jumpToCommList();
            } else if (commentNode.getType() == 5) {
                try {
                    jumpToCommList(commentNode.getParent().topComment.id, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (commentNode.getType() == 1 || commentNode.getType() == 3) {
                mTempReplyNode = commentNode;
                isEditStatus = true;
                initWrite();
            }
        }
        if (txToolbarMenu != null && txToolbarMenu.isShowing()) {
            txToolbarMenu.dismiss();
        }
    }

    @Override
    public void onCommentNodeLikeClicked(int position, CommentNode commentNode) {
        try {
            // Taps are ignored while a like request is pending. Only type 1 (the group's top
            // comment) and type 3 (the child) supply a comment view.
            if (commentNode != null && !isAddCommentLike) {
                mTempGoodNode = commentNode;
                CommentView commentView = null;
                if (commentNode.getType() == 1) {
                    commentView = commentNode.getParent().topComment;
                } else if (commentNode.getType() == 3) {
                    commentView = commentNode.getChild();
                }
                APIComment api = new APIComment(NewsDetailActivity.this);
                // The current like state picks the call. The type strings passed here are what
                // onProtocalError matches to release the guard.
                if (!commentView.getIsLike()) {
                    isAddCommentLike = true;
                    api.addLike(mType, commentView.id, NewsDetailActivity.this,
                            "api_comment_like");
                } else {
                    isAddCommentLike = true;
                    api.delLike(mType, commentView.id, NewsDetailActivity.this,
                            "api_comment_dellike");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommentNodeShrinkClicked(int position, CommentNode commentGroup) {

    }

    /**
     * Flattens the groups into rows. Each non-null group adds one type 1 row. It is followed by a
     * type 5 row when relatedTotal is positive and either related is null or holds fewer items.
     * For example, relatedTotal 5 with 3 loaded adds the row, and 3 with 3 does not. A null
     * cmtList gives an empty list.
     */
    private ArrayList<CommentNode> getMainCommentNode(int headerId, ArrayList<CommentGroup> cmtList) {
        ArrayList<CommentNode> list = new ArrayList<CommentNode>();
        if (cmtList != null) {
            int j = cmtList.size();

            for (int i = 0; i < j; i++) {
                CommentGroup cmtGroup = cmtList.get(i);
                if (cmtGroup != null) {
                    CommentNode node = new CommentNode();
                    node.setPid(headerId);
                    node.setParent(cmtGroup);
                    node.setChild(null);
                    node.setType(1);
                    list.add(node);

                    if (cmtGroup.relatedTotal > 0) {
                        if (cmtGroup.related != null) {
                            if (cmtGroup.relatedTotal > cmtGroup.related.size()) {
                                CommentNode endGroup = new CommentNode();
                                endGroup.setPid(headerId);
                                endGroup.setParent(cmtGroup);
                                endGroup.setChild(null);
                                endGroup.setType(5);
                                list.add(endGroup);
                            }
                        } else {
                            CommentNode endGroup = new CommentNode();
                            endGroup.setPid(headerId);
                            endGroup.setParent(cmtGroup);
                            endGroup.setChild(null);
                            endGroup.setType(5);
                            list.add(endGroup);
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * Both detail types go under the "deal" key. The preview opens with request code 100 and is
     * allowed to edit the images.
     */
    @Override
    public void onImageItemClicked(int position, Object obj) {
        Intent intentP = new Intent(this, CommentImagePreviewAct.class);
        intentP.putExtra("type", mType);
        intentP.putExtra("canEdit", true);

        if (mDealDetail != null) {
            intentP.putExtra("deal", mDealDetail);
        } else if (mDisclosureDetail != null) {
            intentP.putExtra("deal", mDisclosureDetail);
        }

        if (mImageList != null) {
            intentP.putStringArrayListExtra("datas", mImageList);
            intentP.putExtra("position", position);
        }
        startActivityForResult(intentP, 100);
    }

    @Override
    public void onImageItemDelete(final int position, Object obj) {
        // A position outside the list is ignored. The positive button carries the cancel label and
        // does nothing. Deletion runs from the negative button, which carries the OK label.
        if (position < mImageList.size()) {
            new AlertDialog.Builder(this)
                    .setTitle(this.getStringByLan(R.string.pribenex_hint_addtip_want_delete_photo,R.string.pribenex_hint_addtip_want_delete_photo_en))
                    .setPositiveButton(getCancelByLan(), null)
                    .setNegativeButton(getOKByLan(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    mImageList.remove(position);
                                    mImagesAdapter.notifyDataSetChanged();
                                }
                            }).show();
        }
    }

    @Override
    public void onImageAdd() {
        getPic();
    }

    /**
     * At most 4 images per comment. At 4 a toast is shown. Otherwise the picker gets the free
     * slots, so 1 image gives PICK_NUM 3. The picker result comes back with request code 2.
     */
    protected void getPic() {
        if (mImageList != null && mImageList.size() == 4) {
            Toast.makeText(this, "一次最多添加4张图片", Toast.LENGTH_SHORT).show();
        } else if (!isInitingAlbum) {
            isInitingAlbum = true;
            mHandler.sendEmptyMessageDelayed(14, 2000L);
            Intent pickIntent = new Intent(this, PhotoWallActivity.class);
            pickIntent.putExtra("album", "select_more");  //选择多张图片
            pickIntent.putExtra(PhotoWallActivity.ACTION_FROM, "replyComment");
            int num;
            if (mImageList != null && mImageList.size() > 0) {
                num = 4 - mImageList.size();
            } else {
                num = 4;
            }
            pickIntent.putExtra("PICK_NUM", num);
            startActivityForResult(pickIntent, 2);
        }
    }
}
