/*
 * Abstract base fragment for a comment screen. It reads its resource id and type from the
 * arguments and loads comment pages and reply pages through CommentApi on an IO thread. It turns
 * CommentGroup data into flat CommentNode rows for the adapter: type 1 holds a top comment, 3 a
 * reply, 4 the load-more row and 9 the comment replied to in detail mode. Posts, likes, deletes
 * and reports go through CommentDataManagerKt, and likes are applied to the rows before the server
 * answers and undone on error. One CommentInputView serves every reply, with its draft saved per
 * reply target in editStates. Subclasses supply the layout, list refresh, sharing and first load,
 * while the event bus keeps fragments with the same eventId in step.
 */
package com.draleren.expressnews.comment.fragment;

import com.facebook.share.Sharer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import activityresult.ActivityResultDispatcher;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import analytics.AnalyticsLogger;
import app.deeplink.DeepLinkRouter;
import app.media.ViewBackgroundHelper;
import app.model.ShareInfo;
import app.model.UserInfo;
import app.model.reward.LevelUpReward;
import app.net.model.UserLink;
import app.text.TextWidthUtils;
import bus.EventBus;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.CommentDataManagerKt;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.OtherApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.BeanComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DealAndCommentDataBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.alibaba.fastjson.JSON;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.ui.widget.ResizeLayout;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.DealCommentCache;
import com.mb.library.utils.FileUriUtils;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.ScoreToast;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.ShareHelper;
import com.mb.library.utils.ViewClickListener;
import com.draleren.expressnews.comment.CommentActionListener;
import com.draleren.expressnews.comment.CommentBundle;
import com.draleren.expressnews.comment.CommentInputView;
import com.draleren.expressnews.comment.DealCmtSubAdapter;
import com.draleren.expressnews.comment.FeedbackDialog;
import com.draleren.expressnews.comment.ReplyDraft;
import com.draleren.expressnews.comment.ShareDealCommentActivity;
import com.draleren.expressnews.dealdetail.DealEditData;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import commentapi.CommentApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentModel;
import commentlist.CommentDataListener;
import commentlist.CommentItemListener;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import comment.Comment2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.LinkInfo;
import crash.CrashReporter;
import events.CommentChangedEvent;
import events.CommentInputEvent;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import menu.ActionMenu;
import callback.RequestCallback;
import callback.ResponseCallback;
import comment.CommentAdapterHelper;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import upload.CaptchaDialog;
import upload.CaptchaListener;

public abstract class BaseCommentFragment<T> extends BaseSimpleFragment implements CommentItemListener, CommentDataListener, CommentActionListener {

    /**
     * Shared by the fragments of one page: CommentChangedEvent and CommentInputEvent carry it, and
     * onEventReceived only reacts to events with the same value. Read from "extra_event_id".
     */
    protected int eventId;
    /**
     * Saved drafts, one per key from buildEditTag; saveEditState updates an entry in place or adds
     * one, removeEditState drops it after a successful post, and onDestroyView empties the list.
     */
    private final ArrayList<DealEditData> editStates = new ArrayList<>();
    protected String resId;
    protected String resType;
    protected String commentType;
    protected int complaintResType;
    protected boolean isSpDeal;
    protected CommentInputView inputView; // 可输入view
    /**
     * Id of the comment the screen was opened for; a non-empty value turns on detail mode in
     * onCreate and becomes the default reply id when no target is picked.
     */
    protected String commentId = "";
    protected String spId;
    protected DealCmtSubAdapter adapter;
    protected CommentApi commentApi;
    protected AnalyticsLogger dealApi;
    protected View rootView;
    /**
     * Row last long-pressed; the reply menu action and the report after login (request 20001) act
     * on it.
     */
    protected CommentNode selectedItem;
    /**
     * Row being replied to, or null for a comment on the item itself; it also picks the draft key,
     * so it should change only after the current draft is saved or removed.
     */
    protected CommentNode replyTarget = null;
    /**
     * True while the user has asked for the editor; after a failed post, a login result (101) or a
     * resume, the editor is opened again only while this holds.
     */
    protected boolean replyRequested = false;
    /**
     * Set in onPause from the editor's visibility, or true when a reopen message was still
     * pending; onResume reopens the editor only when this and replyRequested are both true.
     */
    protected boolean inputWasVisible = false;
    protected SmartRefreshLayout refreshLayout;
    protected final ArrayList<CommentGroup> topComments = new ArrayList<>();
    protected final ArrayList<CommentGroup> hotComments = new ArrayList<>();
    /**
     * Rows currently in the list; syncLikeToSiblings and findParentPosition search it.
     */
    protected final ArrayList<CommentNode> flatItems = new ArrayList<>();
    protected final ArrayList<Comment2> commentList = new ArrayList<>();
    protected boolean isDetail = false;
    protected RecyclerView recyclerView;
    protected CommentDataManagerKt commentDataManager;
    protected int pageNum = 1;
    /**
     * True from the moment a post is sent until its success or error callback; while it holds,
     * onResume shows the publishing progress and keeps the editor hidden.
     */
    private boolean commentPending;
    private ActionMenu actionMenu;
    private T deal;
    protected String wxShareId;
    protected NativeAd topAdMobAd;
    protected NativeAd bottomAdMobAd;
    private CommentShareReceiver shareReceiver;
    protected SharePopupWindow sharePanel;
    protected ShareHelper progressHelper;
    protected boolean loadingRelated = false;
    /**
     * Row whose like request is in flight; applyLikeState and syncLikeToSiblings read it, and it
     * is cleared when the request ends.
     */
    private CommentNode likingItem = null;
    /**
     * Extra rows that syncLikeToSiblings updates besides flatItems.
     */
    private final ArrayList<CommentNode> pendingItems = new ArrayList<>();
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected boolean replyEnabled = true;
    protected boolean listLoaded = false;
    private boolean pendingDefaultReply = false;
    /**
     * Guards onLikeClick so only one like request runs at a time.
     */
    private boolean likeInProgress = false;
    private ScoreToast rewardDialog = null;

    protected ShareInfo cacheHelper = new ShareInfo();
    protected boolean commentLocked = false;
    /**
     * Ids deleted during this fragment's life; shareComment marks matching comments as
     * "user_trash" before handing them to the share screen.
     */
    protected ArrayList<String> deletedIds = new ArrayList<>();

    /**
     * Gets the results forwarded from onActivityResult for request codes 10103 and 10104; only a
     * completed share marks the share panel and progress helper as shared, the other callbacks do
     * nothing.
     */
    protected final IUiListener tencentShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (sharePanel != null) {
                sharePanel.shareDirect();
            }
            if (progressHelper != null) {
                progressHelper.share();
            }
        }

        @Override
        public void onWarning(int code) {
        }

        @Override
        public void onError(UiError error) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Same rule as the Tencent listener: only success marks the panel and helper; errors and
     * cancels are ignored.
     */
    protected final FacebookCallback<Sharer.Result> facebookShareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            if (sharePanel != null) {
                sharePanel.shareDirect();
            }
            if (progressHelper != null) {
                progressHelper.share();
            }
        }

        @Override
        public void onError(FacebookException error) {
        }

        @Override
        public void onCancel() {
        }
    };

    protected SharePopupWindow.ShareItemListener shareClickListener;

    public BaseCommentFragment() {
        // Bound here so the share panel can be given one listener that routes each platform to
        // onSharePlatformSelected.
        shareClickListener = this::onSharePlatformSelected;
    }

    protected abstract String getNewCommentId(Comment2 receivedComment);

    /**
     * Hides the editor but keeps its content: the draft is saved under the current reply target so
     * reopening the same target restores it. replyTarget itself is left unchanged.
     */
    private void resetInputState() {
        inputView.hide();
        DealEditData editData = inputView.getCommentEditState();
        saveEditState(replyTarget, editData);
        onInputReset();
    }

    protected void onInputReset() {}

    public abstract int getInputViewId();

    /**
     * Depth-first search of the view tree in child order; the first CommentInputView found is
     * returned, and null when the tree has none.
     */
    private CommentInputView findInputView(ViewGroup parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CommentInputView) {
                return (CommentInputView) child;
            }
            if (child instanceof ViewGroup) {
                CommentInputView found = findInputView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected boolean canHandleBack() {
        return true;
    }

    /**
     * Requires getInputViewId to name a ResizeLayout in rootView. If the layout holds no
     * CommentInputView one is created filling it, so inputView is never null afterwards; it starts
     * hidden and wired to the click and editor-action handlers.
     */
    private void setupInputView() {
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        }
        ResizeLayout resizeLayout = rootView.findViewById(getInputViewId());

        inputView = findInputView(resizeLayout);
        if (inputView == null) {

            inputView = new CommentInputView(getContext());

            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            resizeLayout.addView(inputView, params);
        }

        inputView.setFragment(this);
        inputView.setViewOnClickListener(this::onInputViewClick);

        inputView.setOnEditorActionListener(this::onEditorAction);

        inputView.hide();
    }

    protected abstract int getHeightViewId();

    protected void onCommentHidden() {}

    /**
     * Works out the id being replied to: the top comment for a type 1 target, the reply for a type
     * 3 target, else in detail mode the screen's commentId, else empty. For example replying to a
     * reply with id "88" sends "88". The draft's active edit state decides the path: with images
     * they are uploaded first, without them the comment is sent at once.
     */
    private void submitComment() {
        String previousCommentId = "";
        if (replyTarget != null) {
            switch (replyTarget.getType()) {
                case 1:
                    previousCommentId = replyTarget.getParent().topComment.id;
                    break;
                case 3:
                    previousCommentId = replyTarget.getChild().id;
                    break;
                default:
            }
        }
        if (TextUtils.isEmpty(previousCommentId)) {
            previousCommentId = isDetail ? commentId : "";
        }

        DealEditData editData = inputView.getCommentEditState();
        DealEditData.EditState es1 = editData.mEditStateList[editData.mCurrentStateIndex];
        List<String> paths = es1.imageUrls;
        if (paths != null && !paths.isEmpty()) {
            submitWithImages(previousCommentId, editData, es1);
        } else {
            sendCommentRequest(previousCommentId, null, editData, es1);
        }
        // Set after the request starts; the success callback in sendCommentRequest and
        // onCommentError clear it.
        commentPending = true;
    }

    /**
     * The argument is the state that was applied before the request; applying its opposite puts
     * the rows back. onLikeError(true) after a failed like leads to applyLikeState(false).
     */
    private void revertLikeState(boolean originalState) {
        applyLikeState(!originalState);
    }

    /**
     * A null key (a row type that has no draft) saves nothing, while the empty key from a null
     * comment stores the draft for a new comment. An entry with the same key is updated in place,
     * otherwise a new one is added.
     */
    private void saveEditState(CommentNode comment, DealEditData editData) {
        String key = buildEditTag(comment);
        if (key == null) {
            return;
        }
        DealEditData find = null;
        for (DealEditData item : editStates) {
            if (item.mCommentTag.equals(key)) {
                find = item;
                break;
            }
        }
        if (find != null) {
            find.mEditStateList[0] = editData.mEditStateList[0];
            find.mEditStateList[1] = editData.mEditStateList[1];
            find.mCurrentStateIndex = editData.mCurrentStateIndex;
            find.mTranspond = editData.mTranspond;
            find.mBought = editData.mBought;
        } else {
            find = new DealEditData();
            find.mCommentTag = key;
            editStates.add(find);
            find.mEditStateList[0] = editData.mEditStateList[0];
            find.mEditStateList[1] = editData.mEditStateList[1];
            find.mCurrentStateIndex = editData.mCurrentStateIndex;
            find.mTranspond = editData.mTranspond;
            find.mBought = editData.mBought;
        }
    }

    /**
     * Mentions everyone in the thread being answered: the top comment's author for a type 1
     * target, the reply's author and the author of the comment it answered for type 3, then the
     * current user. Nothing is added for a new comment. The draft is saved before submitting, so a
     * failed post that reopens the editor finds its text again.
     */
    private void addMentionsAndSend() {
        if (replyTarget != null) {
            if (replyTarget.getType() == 1) {
                inputView.addMention(replyTarget.getParent().topComment.author);
            } else if (replyTarget.getType() == 3) {
                inputView.addMention(replyTarget.getChild().author);
                if (replyTarget.getChild().replyComment != null) {
                    inputView.addMention(replyTarget.getChild().replyComment.author);
                }
            }
            inputView.addMention(UserSession.getCachedUser());
        }
        saveEditState(replyTarget, inputView.getCommentEditState());
        submitAndRefresh();
    }

    /**
     * The positive button of the feedback dialog opens a new forwarded (transpond) comment on the
     * item.
     */
    private void onComplainConfirm(DialogInterface dialogInterface, int option) {
        if (option == DialogInterface.BUTTON_POSITIVE) {
            openNewComment(true);
        }
    }

    /**
     * Only acts when the subclass allows back handling and the editor is showing; the draft is
     * kept and replyRequested is left as it is.
     */
    @Override
    public void onHideInputRequested() {
        if (canHandleBack() && (inputView.getVisibility() == View.VISIBLE)) {
            resetInputState();
        }
    }

    private void restoreReplyState() {
        if (pendingDefaultReply) {
            replyTarget = null;
            replyRequested = true;
            inputWasVisible = true;
            openReplyInput();
        }
    }

    /**
     * Each reply becomes a type 3 row under parent, its id parsed with parseIntSafe so a
     * non-numeric id gives 0; a null list or target adds nothing.
     */
    protected void addRelatedItems(int pageNum, CommentGroup parent, List<Comment2> relatedList, List<CommentNode> allItems) {
        if (relatedList != null && allItems != null) {
            for (Comment2 sub : relatedList) {
                allItems.add(new CommentNode(parseIntSafe(sub.id), pageNum, parent, sub, 3));
            }
        }
    }

    /**
     * Only a DealInfo3 deal without complaints disabled shows the dialog; for any other deal, or
     * none, the click does nothing.
     */
    private void onFeedbackClick(int position, Object item, View button) {
        if (deal instanceof DealInfo3 && !((DealInfo3) deal).complainDisabled) {
            new FeedbackDialog(getContext()).setConfirmListener(this::onComplainConfirm).show();
        }
    }

    /**
     * Runs 1500 ms after a rewarded post. A score toast still showing is cancelled first so the
     * two never show together; nothing is shown once the activity is finishing or destroyed.
     */
    private void showLevelUpReward(LevelUpReward reward) {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.cancel();
            rewardDialog = null;
        }

        if (getActivity() == null || FileUriUtils.isActivityDestroyed(getActivity()) || getActivity().isFinishing()) {
            return;
        }

        new ViewClickListener(recyclerView.getRootView(), reward.getNewLevelName()).reset();
    }

    private void sendCommentRequest(String replyId, List<String> imageUrls, DealEditData editData, DealEditData.EditState editState) {
        List<LinkInfo> links = new ArrayList<>();
        if (editState.items != null) {
            for (UserLink item : editState.items) {
                if (!editState.title.contains(item.getMatchName())) {
                    continue;
                }
                LinkInfo linkInfo = new LinkInfo();
                linkInfo.setId(item.getLinkId());
                linkInfo.setName(item.getName());
                links.add(linkInfo);
            }
        }

        commentDataManager.addComment(resType, resId, editState.title, imageUrls, replyId, links, editData.mTranspond, editData.mBought, inputView.getReportErrorId(),
                        editData.mCurrentStateIndex == 1, editState.schemeType, editState.schemeValue)
                .observe(getViewLifecycleOwner(), new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<BeanComment>() {
                    // Returns true after handling; onCommentError clears commentPending itself.
                    @Override
                    public boolean onError(int reason, @NonNull String message) {
                        onCommentError(reason, message);
                        return true;
                    }

                    @Override
                    public void onSuccess(@Nullable BeanComment comment) {
                        // commentPending is cleared only after the result has been handled.
                        onCommentResult(comment);
                        commentPending = false;
                    }
                }));
    }

    /**
     * Unlike the cancel in showLevelUpReward, this always drops the reference, even when the toast
     * is no longer showing.
     */
    private void dismissRewardDialog() {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.cancel();
        }
        rewardDialog = null;
    }

    /**
     * A tap on the empty area above the editor closes it; the send button goes through the same
     * checks as the keyboard action.
     */
    private void onInputViewClick(View clickedView) {
        int viewId = clickedView.getId();
        if (viewId == R.id.input_top_empty) {
            dismissInputPanel();
            return;
        }
        if (viewId == R.id.btn_send) {
            trySendComment();
        }
    }

    /**
     * Action id 4 with non-blank text sends and consumes the event; any other action, or blank
     * text, returns false so the key keeps its default handling. A post with only images therefore
     * cannot be sent from the keyboard.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if ((actionId == 4)
                && !TextUtils.isEmpty(inputView.getEditText().trim())) {
            trySendComment();
            return true;
        }
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        inputView.selectPage(position);
    }

    /**
     * The author id "0" shows a not-supported toast and an empty id does nothing; any other id
     * opens that user's profile. onAuthorClicked runs for every non-null row, whether or not a
     * profile opened.
     */
    @Override
    public void onAuthorClick(int position, CommentNode comment) {
        if (comment != null) {
            Comment2 item = null;
            if (comment.getType() == 1) {
                item = comment.getParent().topComment;
            } else if (comment.getType() == 3) {
                item = comment.getChild();
            }
            if (item != null && item.author != null) {
                String userId = item.author.getId();
                if (getContext() != null) {
                    if (TextUtils.equals(userId, "0")) {
                        ToastUtils.showToast(getString(R.string.dm_comment_null_user_click_unsupported));
                    } else if (!TextUtils.isEmpty(userId)) {
                        DeepLinkRouter.openUserProfileById(getContext(), userId);
                    }
                }
            }

            onAuthorClicked();
        }
    }

    /**
     * Only the related-replies tag is handled here: it clears the loading flag so the load-more
     * row can be tapped again. Subclasses override this for their own tags.
     */
    public void onRequestFailure(Object obj, Object tag) {
        if ("loading.related.comments".equals(tag)) {
            resetRelatedLoading();
        }
    }

    /** A failed request of the base's request path goes to onRequestFailure, which the screens override. */
    @Override
    public void onRequestFailed(Object obj, Object tag) {
        onRequestFailure(obj, tag);
    }

    /**
     * Every platform except MORE first reports a platform name through shareToPlatform, then runs
     * the subclass share. Before the two WeChat targets a fresh tag is stored; the boolean tells
     * shareToWechat whether to post to the timeline.
     */
    private void onSharePlatformSelected(SharePopupWindow.SharePlatform platform) {
        if (getDeal() == null) {
            ToastUtils.showToast("数据未初始化...");
        }
        switch (platform) {
            case WEIBO:
                shareToPlatform("weibo");
                shareToWeibo();
                break;
            case WECHAT:
                shareToPlatform("wechatfriend");
                // "WX" plus the current millis is stored in App.wechatShareTag, which CommentShareReceiver
                // compares with wxShareId.
                App.wechatShareTag = "WX" + System.currentTimeMillis();
                shareToWechat(false);
                break;
            case WECHAT_TIMELINE:
                shareToPlatform("wechat");
                App.wechatShareTag = "WX" + System.currentTimeMillis();
                shareToWechat(true);
                break;
            case QQZ:
                shareToPlatform("qqzone");
                shareToQzone();
                break;
            case FACEBOOK:
                shareToPlatform("facebook");
                shareToFacebook();
                break;
            case QQ:
                shareToPlatform("qq");
                shareToQq();
                break;
            case SMS:
                shareToPlatform("message");
                shareBySms();
                break;
            case COPY:
                shareToPlatform("copylink");
                copyLink();
                break;
            case EMAIL:
                shareToPlatform("email");
                shareByEmail();
                break;
            case MORE:
                showMoreShare();
                break;
            default:
                break;
        }
    }

    /**
     * A CommentChangedEvent reloads the list only when it belongs to this page (same eventId) and
     * was posted by another fragment; this fragment's own posts carry its hashCode and are
     * skipped. CommentInputEvent has no sender check, so the fragment that posted it also
     * refreshes its editor's login state.
     */
    private void onEventReceived(Object event) throws Throwable {
        if ((event instanceof CommentChangedEvent)) {
            CommentChangedEvent changedEvent = (CommentChangedEvent) event;
            if (changedEvent.getEventId() == this.eventId && changedEvent.getSenderHash() != this.hashCode()) {
                reloadCommentList();
                return;
            }
            return;
        }
        if ((event instanceof CommentInputEvent)
                && ((CommentInputEvent) event).getEventId() == this.eventId
                && this.inputView != null) {
            this.inputView.refreshLoginState();
        }
    }

    protected abstract void reloadCommentList();

    private void showPublishingProgress() {
        setLoadingText("发布评论...");
        showDialog();
    }

    // Returns true when the comment is not yet in the list.
    private boolean containsComment(List<Comment2> list, Comment2 comment) {
        if (list != null && comment != null) {
            for (Comment2 item : list) {
                if (item != null && TextUtils.equals(item.id, comment.id)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The previous top ad is destroyed before being replaced, so only the newest one stays alive;
     * refreshAd then lets the subclass redraw it.
     */
    private void onAdMobLoaded(String tag, NativeAd nativeAd) {
        LogKt.logDebug("Sampleapp---- " + tag + " - AdMob onNativeAdLoaded");
        if (topAdMobAd != null) {
            topAdMobAd.destroy();
        }
        topAdMobAd = nativeAd;
        refreshAd();
    }

    /**
     * Always ends the loading UI and clears commentPending. Code 1004 shows the message and starts
     * login with request 10004, whose result resends through addMentionsAndSend; other codes go to
     * showCommentError, and the editor reopens when the user had asked for it.
     */
    private void onCommentError(int code, String message) {
        dismissLoading();
        if ((loadingBar != null) && (loadingBar.isBarShown())) {
            loadingBar.hide();
        }
        commentPending = false;
        if (code == 1004) {
            ToastUtils.showToast(message);
            startActivityForResult(new Intent(getContext(), LoginActivity.class), 10004);
            return;
        }
        showCommentError(code, message);
        if (replyRequested) {
            openReplyInput();
        }
    }

    /**
     * Success passes the page to the subclass with the same tag; an unsuccessful response is
     * handled like a network error, through onRequestFailure with no object.
     */
    private void onLoadResult(Object tag, ApiResponse<CommentListResponse> response) throws Throwable {
        if (response.isSuccess()) {
            onDataReceived(response.getData(), tag);
            return;
        }
        onRequestFailure(null, tag);
    }

    protected abstract void onDataReceived(CommentListResponse commentListResponse, Object tag);

    /**
     * The flag is the state that was applied and now fails; it picks the toast for a failed like
     * or a failed unlike, and the guard and liking row are released.
     */
    private void onLikeError(boolean prevState) {
        revertLikeState(prevState);
        ToastUtils.showToast(prevState ? "点赞失败" : "取消点赞失败");
        likeInProgress = false;
        likingItem = null;
    }

    private void onLoadFailed(Object tag, Throwable throwable) throws Throwable {
        onRequestFailure(null, tag);
    }

    /**
     * Same split as onLoadResult, but a successful reply page is merged into its group by
     * handleRelatedPage.
     */
    private void onRelatedLoaded(int pageNum, CommentNode item, Object tag, ApiResponse<List<CommentModel>> response) throws Throwable {
        if (response.isSuccess()) {
            handleRelatedPage(pageNum, response, item, tag);
            return;
        }
        onRequestFailure(null, tag);
    }

    protected void handleRelatedPage(int currentPageNum, ApiResponse<List<CommentModel>> response, CommentNode item,
                                     Object tag) {
        List<CommentModel> data = response.getData();
        // Only load-more (4) and top (1) rows carry a group to fill; any other row just clears the
        // loading state.
        if (item != null && (item.getType() == 4 || item.getType() == 1)) {
            CommentGroup parent = item.getParent();
            if (parent != null) {
                List<Comment2> topRelatedComments = parent.topRelatedComments;
                int shownCount = topRelatedComments != null ? topRelatedComments.size() : 0;
                parent.hasMoreRelated = response.isHasMore();
                // In list mode page 1 has two shortcuts. If the total is no larger than the
                // replies already previewed there is nothing new to show; for a root comment with
                // at most 2 replies the preview is replaced with the page and the group stays on
                // page 1.
                if (!isDetail && currentPageNum == 1) {
                    if (response.getTotal() <= shownCount) {
                        resetRelatedLoading();
                        notifyListChanged();
                        return;
                    }
                    if (response.getTotal() <= 2 && parent.topComment.isRootComment()) {
                        parent.topRelatedComments = new ArrayList<>();
                        if (response.getData() != null) {
                            parent.topRelatedComments.addAll(response.getData());
                        }
                        parent.currentPageNum = 1;
                        resetRelatedLoading();
                        notifyListChanged();
                        return;
                    }
                }
                // General case: the loaded list is rebuilt on page 1 and appended on later pages,
                // skipping ids already present. currentPageNum ends one past the loaded page, the
                // page the next load-more tap asks for. For example page 1 with total 7 and 2
                // previewed leaves relatedTotal 7, the page in related and currentPageNum 2.
                parent.relatedTotal = response.getTotal();
                if (parent.related == null) {
                    parent.related = new ArrayList<>();
                }
                parent.currentPageNum = currentPageNum;
                if (currentPageNum == 1) {
                    parent.related.clear();
                }
                if (data != null) {
                    for (Comment2 comment : data) {
                        // containsComment returns true for an id not yet in the list, so only new
                        // ids are appended.
                        if (comment != null && containsComment(parent.related, comment)) {
                            parent.related.add(comment);
                        }
                    }
                }
                parent.currentPageNum++;
                notifyListChanged();
            }
        }
        resetRelatedLoading();
    }

    /**
     * Does nothing without a resource id. The reply target is cleared so the editor opens the
     * new-comment draft; isTranspond opens it on the second edit state.
     */
    protected void openNewComment(boolean isTranspond) {
        if (!TextUtils.isEmpty(resId)) {
            replyTarget = null;
            replyRequested = true;
            openReplyEditorForTarget(isTranspond);
            onReplyEnded();
        }
    }

    /**
     * Opens the image preview for selectedComment, passing the screen's ids, type, eventId, detail
     * flags and pagerPosition in a CommentBundle; nothing happens once detached.
     */
    protected void openCommentDetail(String selectedCommentId, Comment2 selectedComment, int pagerPosition) {
        if (getContext() == null) return;

        ArrayList<Comment2> comments = new ArrayList<>();
        if (TextWidthUtils.isBlank(selectedCommentId) || !selectedCommentId.equals(selectedComment.id)) {
            for (Comment2 comment2 : commentList) {
                if (!selectedComment.id.equals(comment2.id)) {
                    comments.add(comment2);
                }
                if (!TextWidthUtils.isBlank(selectedCommentId) && selectedCommentId.equals(comment2.id)) {
                    comments.add(selectedComment);
                }
            }
        } else {
            comments.addAll(commentList);
        }

        CommentBundle bundle = new CommentBundle();
        bundle.pagerPosition = pagerPosition;
        bundle.isDetail = isDetail;
        bundle.isSpDeal = isSpDeal;
        bundle.mCommentId = commentId;
        bundle.mType = commentType;
        bundle.spId = spId;
        bundle.resId = resId;
        bundle.mEventId = eventId;
        DeepLinkRouter.openCommentImagePreview(getContext(), bundle, selectedComment);
    }

    private void onRelatedLoadFailed(Object tag, Throwable throwable) throws Throwable {
        onRequestFailure(null, tag);
    }

    /**
     * Runs the report task at once; its toasts only appear while the fragment is still attached.
     */
    protected void showReportDialog(int resType, String reportId, String reportContent) {
        new db.ReportTask(getContext(), resType, reportId, reportContent, new db.ReportTask.ReportListener() {
            @Override
            public void onReportFailed() {
                if (BaseCommentFragment.this.getContext() != null) {
                    ToastUtils.showToastWithDuration("举报失败，请稍候再试", 17);
                }
            }

            @Override
            public void onReportSuccess() {
                if (BaseCommentFragment.this.getContext() != null) {
                    ToastUtils.showToastWithDuration("已举报", 17);
                }
            }
        }).execute();
    }

    protected void onAuthorClicked() {
    }

    protected void onReplyEnded() {
    }

    protected void onCommentSubmitted() {
    }

    /**
     * Optimistic update: the new state is applied to the row and to every row with the same id
     * before the request, which sends 1 to like and -1 to unlike. Success only releases the guard;
     * an error applies the opposite state again and shows a toast. For example an unliked comment
     * with 3 likes shows liked with 4 at once, and goes back to 3 if the request fails.
     */
    @Override
    public void onLikeClick(int position, CommentNode commentItem) {
        if (commentLocked) {
            showBannedDialog();
            return;
        }
        if (commentItem != null) {
            if (likeInProgress) {
                return;
            }
            likingItem = commentItem;
            Comment2 likeTarget = null;
            if (commentItem.getType() == 1) {
                likeTarget = commentItem.getParent().topComment;
            } else if (commentItem.getType() == 3) {
                likeTarget = commentItem.getChild();
            }
            if (likeTarget != null) {
                likeInProgress = true;

                boolean prevState = likeTarget.getIsLike();
                applyLikeState(!prevState);

                if (!prevState) {
                    commentDataManager.setCommentLike(resType, likeTarget.id, 1).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                        @Override
                        public boolean onError(int reason, @NonNull String message) {
                            onLikeError(true);
                            return true;
                        }

                        @Override
                        public void onSuccess(@Nullable Object response) {
                            likingItem = null;
                            likeInProgress = false;
                        }
                    }));
                } else {
                    commentDataManager.setCommentLike(resType, likeTarget.id, -1).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                        @Override
                        public boolean onError(int reason, @NonNull String message) {
                            onLikeError(false);
                            return true;
                        }

                        @Override
                        public void onSuccess(@Nullable Object response) {
                            likingItem = null;
                            likeInProgress = false;
                        }
                    }));
                }
            } else {
                // Rows other than types 1 and 3 have no comment to like; the row is reported and
                // no state changes.
                CrashReporter.report(new Throwable("Comments get error view:" + JSON.toJSONString(likingItem)));
            }
        }
    }

    /**
     * A negative complaintResType turns reporting off; the long-press menu only offers the report
     * item when it is above 0.
     */
    protected void reportIfAllowed(String reportId, String reportName) {
        if (getContext() == null || complaintResType < 0) return;
        showReportDialog(complaintResType, reportId, reportName);
    }

    /**
     * Non-cancelable notice for a locked thread; the primary button opens the community guideline
     * page only when a URL is configured, and the secondary button just closes.
     */
    protected void showBannedDialog() {
        if (getContext() == null) {
            return;
        }
        MultiButtonDialog dialog = new MultiButtonDialog(getContext()) {
            @Override
            public void onPrimaryAction() {
                if (BaseCommentFragment.this.getContext() == null) {
                    return;
                }
                String urlCommunityGuidelines = AppSettings.getCommunityGuideComment(BaseCommentFragment.this.getContext());
                if (TextUtils.isEmpty(urlCommunityGuidelines)) {
                    return;
                }
                DeepLinkRouter.openWebPage("", urlCommunityGuidelines, BaseCommentFragment.this.getContext());
            }

            @Override
            public void onSecondaryAction() {
            }
        };

        dialog.setTitleVisibility(View.GONE);
        dialog.setMessageText("亲爱的用户，该评论楼层因含有争吵谩骂、人身攻击、不实信息等违规内容已被锁，暂不开放互动，感谢理解！");
        dialog.setConfirmText("查看社区指南");
        dialog.setCancelText("关闭");
        dialog.setMessageTextSize(15.0F);
        dialog.setMessageTextColor(getContext().getResources().getColor(R.color.text_color_33));
        dialog.boldTitle();
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Returns null for a null list and skips null models. Reply previews are copied into a new
     * list, and order-show info is attached only when the model reports hasAnnounced;
     * loadMoreRelated and the reply editor test for that info.
     */
    protected List<CommentGroup> toCommentItems(List<CommentModel> source) {
        if (source != null) {
            List<CommentGroup> groups = new ArrayList<>(source.size());
            for (CommentModel commentModel : source) {
                if (commentModel == null) {
                    continue;
                }
                CommentGroup group = new CommentGroup();
                group.topComment = commentModel;
                group.singleProductVo = commentModel.getSingleProduct();
                group.inreplyComment = commentModel.replyComment;
                group.relatedTotal = commentModel.relatedNum;
                group.id = commentModel.id;
                if (commentModel.getRelationComments() != null) {
                    group.topRelatedComments = new ArrayList<>();
                    group.topRelatedComments.addAll(commentModel.getRelationComments());
                }
                Boolean hasAnnounced = commentModel.getHasAnnounced();
                if (hasAnnounced != null) {
                    CommentGroup.OrderShowInfo oi = new CommentGroup.OrderShowInfo();
                    oi.setHasAnnounced(hasAnnounced);
                    group.setOrderShow(oi);
                }
                group.isWinner = commentModel.isWinner;
                groups.add(group);
            }
            return groups;
        }
        return null;
    }

    /**
     * Returns 0 for null, empty or non-numeric text such as "12a"; rows with id 0 then count as
     * invalid in the long-press menu.
     */
    protected int parseIntSafe(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

    @Override
    protected void initListeners() {
        // When the subclass names a height view and the device reports a status bar height, that
        // view is sized to it.
        int hv = getHeightViewId();
        if (hv > 0 && getContext() != null && ScreenUtils.hasStatusBarHeight(getContext())) {
            rootView.findViewById(hv).getLayoutParams().height = getStatusBarHeight();
        }

        // Must come before any use of inputView below and in the later lifecycle steps.
        setupInputView();

        inputView.setType(commentType);
        inputView.addTextWatcher(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start > 0 && pendingDefaultReply) {
                    pendingDefaultReply = false;
                }
            }
        });

        restoreReplyState();
        initLayout();
    }

    protected abstract void initLayout();

    /**
     * Any exception while showing is swallowed, so the call never throws and the dialog just stays
     * hidden.
     */
    @Override
    protected void showDialog() {
        try {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * The linear layout helper gets the subclass's top inset when one is given. Feedback clicks
     * are only wired outside detail mode, and like buttons are hidden for the "local" and
     * "local_event" comment types.
     */
    protected DealCmtSubAdapter createAdapter(ArrayList<CommentNode> pIDatas, CommentAdapterHelper helper) {
        BaseLayoutHelper config = new LinearLayoutHelper();
        if (getListInset() != null) {
            config.setMarginTop(getListInset());
        }
        DealCmtSubAdapter sub = new DealCmtSubAdapter(getContext(), config, pIDatas, this);
        sub.setItemSpBuyListener(helper);
        sub.setExpandListener(this::openCommentDetail);
        sub.setExpandListenerCommentAction(this);
        sub.putSubtitle(0, "0");
        sub.setPidEnabled(true);
        sub.setDetailMode(isDetail);
        if (!isDetail) {
            sub.setOnFeedbackClickListener(this::onFeedbackClick);
        }
        sub.setShowLike(!"local".equals(commentType) && !"local_event".equals(commentType));
        return sub;
    }

    /**
     * Confirming shows the deleting progress before the request; deleteComment's callbacks dismiss
     * it.
     */
    private void showDeleteDialog(String commentId, View view) {
        if (commentLocked) {
            showBannedDialog();
            return;
        }
        MultiButtonDialog dialog = new MultiButtonDialog(getContext()) {
            @Override
            public void onPrimaryAction() {
                BaseCommentFragment.this.setLoadingText(BaseCommentFragment.this.getString(R.string.dm_comment_deleting));
                BaseCommentFragment.this.showDialog();
                deleteComment(commentId);
            }

            @Override
            public void onSecondaryAction() {
            }
        };

        dialog.setTitleVisibility(View.GONE);
        dialog.setMessageText(getString(R.string.dm_tips_confirm_delete_comment));
        dialog.setConfirmText(getString(R.string.dm_delete));
        dialog.setCancelText(getString(R.string.str_cancel));

        dialog.show();
    }

    /**
     * Replies to the long-pressed row unless the thread is locked.
     */
    private void onReplyClick(View clickedView) {
        if (commentLocked) {
            showBannedDialog();
        } else {
            replyTarget = selectedItem;
            replyRequested = true;
            openReplyInput();
        }
    }

    /**
     * A null anchor gives the empty draft key, the draft for a new comment.
     */
    protected void openDealReply(boolean isTranspond) {
        openReplyEditor(null, "", false, isTranspond);
    }

    /**
     * The upload must return exactly one URL per local image; any other answer fails the post.
     * That failure is reported with code 0, which showCommentError ignores, so the toast here is
     * what the user sees. Upload errors pass their error object, cast to Integer, as the code.
     */
    private void submitWithImages(String previousId, DealEditData editData, DealEditData.EditState contentState) {
        CaptchaDialog request = CaptchaDialog.fromPaths(contentState.imageUrls);
        new OtherApi(getActivity()).upload(request, new ResponseCallback() {
            @Override
            public void onResponse(Object response, Object tag) {
                if (response instanceof CaptchaListener) {
                    CaptchaListener resp = (CaptchaListener) response;
                    if (resp.isSuccess() && resp.getResponseData() != null) {
                        String[] urls = resp.getResponseData().getImageurls();
                        if (urls != null && urls.length == request.getImages().size()) {
                            sendCommentRequest(previousId, Arrays.asList(urls), editData, contentState);
                            return;
                        }
                    }
                }
                onCommentError(0, "发布评论失败");
                ToastUtils.showToast("发布评论失败");
            }

            @Override
            public void onError(Object error, Object tag) {
                onCommentError((Integer) error, "发布评论失败");
            }
        }, null);
    }

    /**
     * sameType is TRUE only when the group has order-show info and the screen has a resource id,
     * otherwise null. The adapter is told which group is loading; a non-numeric group id ends the
     * load at once. sortMode travels as the request tag, so "loading.related.comments" from
     * onItemClick reaches onRequestFailure when the load fails.
     */
    protected void loadMoreRelated(int page, int pageSize, CommentNode rootItem, Object sortMode) {
        Boolean sameType = (rootItem.getParent().getOrderShow() != null) && (!TextUtils.isEmpty(resId)) ? Boolean.TRUE : null;
        adapter.setLoadingParentId(rootItem.getParent().id);
        try {
            requestRelatedComments(Integer.parseInt(rootItem.getParent().id), page, pageSize, rootItem, sameType, sortMode);
        } catch (Exception e2) {
            resetRelatedLoading();
        }
    }

    /**
     * Clears both the click guard and the adapter's loading group, so the load-more row becomes
     * usable again.
     */
    protected void resetRelatedLoading() {
        loadingRelated = false;
        DealCmtSubAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setLoadingParentId(null);
        }
    }

    /**
     * For resType "sp" with an spId the spId is the resource id, otherwise resId; text that does
     * not parse sends 0. The request runs on the IO scheduler, answers on the main thread and is
     * disposed with the view; sortOrder comes from rootItem's group.
     */
    protected void requestRelatedComments(int parentId, int page, int pageSize, CommentNode rootItem, Boolean sameType, Object sortMode) {
        int id = 0;
        try {
            id = Integer.parseInt("sp".equals(resType) && !TextUtils.isEmpty(spId) ? spId : resId);
        } catch (Exception ignored) {
        }
        String sortOrder = rootItem != null ? rootItem.getParent().sortOrder : null;
        Disposable disposable = commentApi.loadRelatedComments(page, pageSize, resType, id, parentId, sameType, sortOrder)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onRelatedLoaded(page, rootItem, sortMode, response), e -> onRelatedLoadFailed(sortMode, e));
        disposables.add(disposable);
    }

    /**
     * Comments deleted in this session, and the comment they answered, are marked "user_trash" on
     * the object before the deal and comment are put in DealCommentCache and the share activity is
     * started. The menu only offers this for a DealInfo3 deal.
     */
    private void shareComment(Comment2 comment2, View clickedView) {
        if (deletedIds.contains(comment2.id)) {
            comment2.state = "user_trash";
        }
        if (comment2.replyComment != null && deletedIds.contains(comment2.replyComment.id)) {
            comment2.replyComment.state = "user_trash";
        }
        DealCommentCache.getInstance()
                .setWeakBean(new DealAndCommentDataBean((DealInfo3) deal, comment2));
        startActivity(new Intent(getContext(), ShareDealCommentActivity.class));
    }

    /**
     * Locked threads show the notice instead; empty text or a detached fragment copies nothing.
     */
    private void copyComment(String commentText, View clickedView) {
        if (commentLocked) {
            showBannedDialog();
        } else {
            if (getContext() == null) return;
            if (TextUtils.isEmpty(commentText)) return;
            ClipboardHelper.copyText(getContext(), commentText, "已复制");
        }
    }

    /**
     * Logged-out users go to login with request 20001; onActivityResult then reports selectedItem
     * if the login succeeded.
     */
    private void onReportClick(String reporterId, String reportContent, View item) {
        if (commentLocked) {
            showBannedDialog();
        } else {
            if (UserSession.isLoggedIn()) {
                reportIfAllowed(reporterId, reportContent);
            } else {
                if (getContext() != null) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 20001);
                }
            }
        }
    }

    /**
     * The second argument only decides whether a ReplyDraft event is posted; the third is the
     * state written to the comment. The count goes up by one for a like and down by one for an
     * unlike, never below 0: an unlike at 0 stays 0. Rows other than types 1 and 3 are left alone.
     */
    protected void setLikeStatus(CommentNode comment, boolean isLike, boolean isPrevStatus) {
        Comment2 cmt2 = null;
        if (comment.getType() == 1) {
            cmt2 = comment.getParent().topComment;
        } else if (comment.getType() == 3) {
            cmt2 = comment.getChild();
        }
        if (cmt2 != null) {
            if (isLike) {
                ReplyDraft event = new ReplyDraft();
                event.setReplyTarget(comment);
                event.setLiked(isPrevStatus);
                EventBus.getInstance()
                        .post(event);
            }
            cmt2.setIsLike(isPrevStatus);
            if (isPrevStatus) {
                cmt2.likeNum = cmt2.likeNum + 1;
            } else {
                cmt2.likeNum = Math.max(cmt2.likeNum - 1, 0);
            }
        }
    }

    /**
     * The subclass gets the new id first; then the local image files picked for the post are
     * deleted and the list emptied, the keyboard hidden and the draft for this target removed.
     */
    private void onCommentPosted(String objectId) {
        notifyCommentPosted(objectId);
        if (inputView.getImageList() != null) {
            for (String path : inputView.getImageList()) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            inputView.getImageList().clear();
        }
        KeyboardUtils.toggleKeyboardForFragment(this, false);
        clearReplyState();
        onInputReset();
        onCommentHidden();
    }

    protected abstract void notifyCommentPosted(String commentId);

    /**
     * The draft is removed before replyTarget is reset, since its key is built from the target.
     */
    protected final void clearReplyState() {
        inputView.clearInput();
        inputView.hide();
        removeEditState(replyTarget);
        replyTarget = null;
    }

    /**
     * Every other row whose id matches the liked row's id (group id for type 1, reply id for type
     * 3) gets the same state and count change, with no event posted; liking group "12" also
     * updates another type 1 row for group "12". Rows holding the very same comment object are
     * skipped, as setLikeStatus already changed it. An empty id on either side never matches.
     */
    private void syncLikeToSiblings(boolean isLike) {
        ArrayList<CommentNode> comments = new ArrayList<>(flatItems);
        if (!pendingItems.isEmpty()) {
            comments.addAll(pendingItems);
        }
        if (comments.size() <= 0) return;
        for (CommentNode item : comments) {
            if (item == likingItem) {
                continue;
            }
            Comment2 topComment = null;
            String likingId = "";
            if (likingItem.getType() == 1) {
                if (likingItem.getParent() != null) {
                    topComment = likingItem.getParent().topComment;
                    likingId = likingItem.getParent().id;
                }
            } else if (likingItem.getType() == 3) {
                if (likingItem.getChild() != null) {
                    topComment = likingItem.getChild();
                    likingId = likingItem.getChild().id;
                }
            }
            String siblingId = "";
            if (item.getType() == 1) {
                if (item.getParent() != null) {
                    if (topComment != null && topComment == item.getParent().topComment) {
                        continue;
                    }
                    siblingId = item.getParent().id;
                }
            } else if (item.getType() == 3) {
                if (item.getChild() != null) {
                    if (topComment != null && topComment == item.getChild()) {
                        continue;
                    }
                    siblingId = item.getChild().id;
                }
            }
            if (TextUtils.isEmpty(likingId) || TextUtils.isEmpty(siblingId)) {
                continue;
            }
            if (TextUtils.equals(likingId, siblingId)) {
                setLikeStatus(item, false, isLike);
            }
        }
    }

    /**
     * Nothing is shown without a context, for code 0 or for an empty message. The listed codes get
     * a one-button dialog with the server message; any other code gets a toast.
     */
    private void showCommentError(int code, String message) {
        Context me = getContext();
        if (me == null || code == 0 || TextUtils.isEmpty(message)) {
            return;
        }
        boolean needDialog = false;
        switch (code) {
            case 1160002:
            case 1160003:
            case 1160004:
            case 1160005:
            case 1160006:
            case 1160007:
            case 1160008:
            case 1160010:
            case 1160023:
            case 1160024:
            case 1160025:
            case 1160026:
            case 1160071:
                needDialog = true;
        }
        if (!needDialog) {
            ToastUtils.showToast(message);
            return;
        }
        MultiButtonDialog dialog = new MultiButtonDialog(me, "one") {
            @Override
            public void onPrimaryAction() {
            }

            @Override
            public void onSecondaryAction() {
            }
        };
        dialog.setTitle("评论失败");
        dialog.setMessageText(message);
        dialog.setConfirmText("我知道了");
        dialog.show();
    }

    /**
     * Success posts a CommentChangedEvent so the other fragments of the page reload (this one
     * ignores its own) and records the id in deletedIds. The failure toast is posted to the UI
     * thread only while the activity is not finishing.
     */
    private void deleteComment(String commentId) {
        commentDataManager.deleteComment(resType, commentId).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            private void showDeleteFailure() {
                dismissLoading();
                ToastUtils.showToast(getString(R.string.dm_delete_comment_failed));
            }

            @Override
            public boolean onError(int reason, @NonNull String message) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(this::showDeleteFailure);
                }
                return true;
            }

            @Override
            public void onSuccess(@Nullable Object response) {
                dismissLoading();
                EventBus.getInstance()
                        .post(new CommentChangedEvent(eventId, hashCode()));
                deletedIds.add(commentId);
                ToastUtils.showToast(getString(R.string.dm_delete_comment_success));
            }
        }));
    }

    /**
     * A null result counts as failure and reopens the editor if asked. Otherwise replyRequested is
     * cleared before cleanup so nothing reopens the editor, the other fragments of the page are
     * told to reload, and a reward with score or gold shows a score toast, else a plain success
     * toast.
     */
    private void onCommentResult(BeanComment beanComment) {
        dismissLoading();
        if ((loadingBar != null) && (loadingBar.isBarShown())) {
            loadingBar.hide();
        }
        if (beanComment != null) {
            Comment2 received = beanComment.getComment();
            replyRequested = false;
            onCommentPosted(getNewCommentId(received));
            EventBus.getInstance()
                    .post(new CommentChangedEvent(eventId, hashCode()));
            LevelUpReward reward = beanComment.getReward();
            if (reward != null) {
                int score = reward.getScore();
                int gold = reward.getGold();
                if (getContext() != null) {
                    if (score > 0 || gold > 0) {
                        rewardDialog = new ScoreToast(getContext(), reward.getScore(), reward.getGold(), "评论奖励");
                        rewardDialog.show(-1);
                    } else {
                        ToastUtils.showToast(AppSettings.isNewsChannelEnabled() ? "评论成功" : "success");
                    }
                }

                // 1500 ms later either the level-up notice replaces the score toast, or the score
                // toast is dismissed.
                try {
                    if (UserSession.isLoggedIn() && !TextUtils.isEmpty(reward.getNewLevelName())) {
                        handler.postDelayed(() -> showLevelUpReward(reward), 1500L);
                    } else {
                        if (rewardDialog != null) {
                            handler.postDelayed(this::dismissRewardDialog, 1500L);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (getContext() != null) {
                    ToastUtils.showToast(AppSettings.isNewsChannelEnabled() ? "评论成功" : "success");
                }
            }
        } else {
            ToastUtils.showToast("评论出错");
            if (replyRequested) {
                openReplyInput();
            }
        }
    }

    /**
     * Writes the state to likingItem (posting a ReplyDraft event), copies it to matching rows,
     * then lets the subclass redraw.
     */
    private void applyLikeState(boolean newState) {
        setLikeStatus(likingItem, true, newState);
        syncLikeToSiblings(newState);
        refreshLikeView();
    }

    protected abstract void refreshLikeView();

    public void setDeal(T deal) {
        this.deal = deal;
    }

    /** The page's object has loaded: it becomes the one whose comments this fragment shows. */
    public void onFirstPageLoaded(T deal) {
        setDeal(deal);
    }

    public T getDeal() {
        return deal;
    }

    protected void openReplyInput() {
        openReplyEditorForTarget(false);
    }

    /**
     * Returns null both for row types without a key and when no draft was saved for this key.
     */
    protected final DealEditData findEditState(CommentNode comment) {
        String key = buildEditTag(comment);
        if (key == null) {
            return null;
        }
        for (DealEditData item : editStates) {
            if (item.mCommentTag.equals(key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Keys drafts by row: null gives "" for a new comment, a type 1 row "pid,topCommentId,0" and a
     * type 3 row "pid,groupId,replyId", for example "5,12,0" or "5,12,88". Other row types give
     * null, which saveEditState, findEditState and removeEditState treat as having no draft.
     */
    protected String buildEditTag(CommentNode anchor) {
        if (anchor == null) {
            return "";
        }
        if (anchor.getType() == 1) {
            return anchor.getPid() + "," + anchor.getParent().topComment.id + ",0";
        }
        if (anchor.getType() == 3) {
            return anchor.getPid() + "," + anchor.getParent().id + "," + anchor.getChild().id;
        }
        return null;
    }

    /**
     * A forwarded comment uses edit state 1; when no draft exists a new one is made with the
     * cached email in state 1's schemeValue. That new draft is only stored once saveEditState
     * runs.
     */
    protected final void openReplyEditor(CommentNode anchor, String content, boolean orderShow, boolean transpond) {
        DealEditData editData = findEditState(anchor);
        if (transpond) {
            if (editData == null) {
                editData = new DealEditData();
                editData.mEditStateList[1].schemeValue = UserSession.getCachedEmail();
            }
            editData.mCurrentStateIndex = 1;
        }
        inputView.showInput(content, editData, orderShow);
    }

    /**
     * For a type 1 target the hint quotes the top comment's author and text, and orderShow
     * reflects the group's order-show info; for a type 3 target the hint quotes the reply. Without
     * a target the new-comment draft opens.
     */
    protected void openReplyEditorForTarget(boolean transpond) {
        inputView.show();
        if (replyTarget != null) {
            String hint = "";
            boolean orderShow = false;
            if (replyTarget.getType() == 1) {
                if (replyTarget.getParent().topComment.author != null) {
                    hint = replyTarget.getParent().topComment.author.name;
                }
                hint = getString(R.string.dm_reply_with_at) + hint + getString(R.string.dm_colon_with_blank_place) + replyTarget.getParent().topComment.msg;
                orderShow = (replyTarget.getParent() != null) && (replyTarget.getParent().getOrderShow() != null);
            } else if (replyTarget.getType() == 3) {
                String authorName = replyTarget.getChild().author != null ? replyTarget.getChild().author.name : "";
                hint = getString(R.string.dm_reply_with_at) + authorName + getString(R.string.dm_colon_with_blank_place)
                        + replyTarget.getChild().msg;
            }
            openReplyEditor(replyTarget, hint, orderShow, transpond);
        } else {
            openDealReply(transpond);
        }
    }

    protected void updateAdapterData(String currentUserId) {
        if (adapter != null) {
            adapter.setCurrentUserId(currentUserId);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A load-more row (4) starts the next page of its group, 10 replies per page, unless a load is
     * already running; resetRelatedLoading clears the guard. Tapping a comment or reply opens the
     * editor on it when replies are on and the row allows it; onReplyEnded runs either way.
     */
    @Override
    public void onItemClick(int position, CommentNode comment) {
        if (commentLocked) {
            showBannedDialog();
            return;
        }
        if (comment != null) {
            if (comment.getType() == 4) {
                if (!loadingRelated && comment.getParent() != null) {
                    loadingRelated = true;
                    loadMoreRelated(comment.getParent().currentPageNum, 10, comment, "loading.related.comments");
                }
            } else if (comment.getType() == 1 || comment.getType() == 3) {
                if (replyEnabled && comment.canReply()) {
                    replyTarget = comment;
                    replyRequested = true;
                    openReplyInput();
                }
                onReplyEnded();
            }
        }
    }

    public boolean isDealType() {
        return "deal".equals(getCommentType());
    }

    public boolean isSpType() {
        return "sp".equals(getCommentType());
    }

    public boolean hasNoReplyTarget() {
        return replyTarget == null;
    }

    public abstract void refreshAd();

    /**
     * Registered on the local broadcast manager for the share-success action; onDestroy
     * unregisters it.
     */
    private void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.wxop.share.success");
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(shareReceiver, filter);
        }
    }

    /**
     * Removes every entry with the key through the iterator, so duplicates go too.
     */
    private void removeEditState(CommentNode comment) {
        String key = buildEditTag(comment);
        if (key == null) {
            return;
        }
        Iterator<DealEditData> iterator = editStates.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().mCommentTag.equals(key)) {
                iterator.remove();
            }
        }
    }

    /**
     * onCommentIdChanged runs even without arguments. It runs from onCreate before isDetail is
     * set, so overrides still see isDetail as false.
     */
    protected void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            resId = arguments.getString("extra_res_id");
            commentType = arguments.getString("extra_type");
            resType = arguments.getString("extra_res_type");
            isSpDeal = arguments.getBoolean("extra_is_sp_deal");
            complaintResType = arguments.getInt("extra_complaint_res_type");
            commentId = arguments.getString("extra_comment_id");
            eventId = arguments.getInt("extra_event_id");
        }
        onCommentIdChanged(commentId);
    }

    /** Called with the comment id the screen was opened for (empty or null when none). */
    protected void onCommentIdChanged(String commentId) {
    }

    /** Loads what sharing the screen needs, once the first data is requested. */
    protected void loadShareInfo() {
    }

    /**
     * Message 100001 is the delayed reopen from onResume: the editor is shown again if hidden, and
     * unsuspended.
     */
    @Override
    protected void onMessage(Message message) {
        if (message.what == 100001) {
            if (inputView.getVisibility() != View.VISIBLE) {
                openReplyInput();
            }
            inputView.setSuspended(false);
        }
    }

    /**
     * Events are observed on the main thread and disposed with the view; errors are only printed.
     */
    protected void subscribeEvents() {
        Disposable disposable = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventReceived, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * Any top comment makes the list non-empty; hot groups with id "-100" are not counted. For
     * example two hot groups, both "-100", and no top comments count as empty.
     */
    protected boolean isCommentListEmpty() {
        if (!topComments.isEmpty()) {
            return false;
        }
        if (hotComments.isEmpty()) {
            return true;
        }
        int placeholderCount = 0;
        for (CommentGroup group : hotComments) {
            if ("-100".equals(group.id)) {
                placeholderCount++;
            }
        }
        return hotComments.size() - placeholderCount <= 0;
    }

    protected void submitAndRefresh() {
        AppSettings.setCommentInputShowing(false);
        submitComment();
        onCommentSubmitted();
    }

    /**
     * Checks in order: content (text or at least one image), the subclass's canSendComment, then
     * login. Without login it starts login with request 10004 and onActivityResult resends; the
     * progress dialog only appears for an actual send.
     */
    protected void trySendComment() {
        String editText = inputView.getEditText();
        if (inputView.getImageList().isEmpty() && TextUtils.isEmpty(editText)) {
            ToastUtils.showToast(!AppSettings.isNewsChannelEnabled() ? "The commentary content cannot for empty!"
                    : "评论内容不能为空，请重新输入");
            return;
        }
        if (!canSendComment()) {
            return;
        }
        if (getContext() != null && !UserSession.isLoggedIn()) {
            startActivityForResult(new Intent(getContext(), LoginActivity.class), 10004);
            return;
        }
        setLoadingText("发布评论...");
        showDialog();
        addMentionsAndSend();
    }

    /**
     * Unlike onHideInputRequested, this also clears replyRequested, so a later error or resume
     * will not reopen the editor; the draft is still saved.
     */
    protected void dismissInputPanel() {
        if ((inputView.getVisibility() == View.VISIBLE)) {
            KeyboardUtils.toggleKeyboardForFragment(this, false);
            AppSettings.setCommentInputShowing(false);
        }
        resetInputState();
        replyRequested = false;
    }

    /**
     * Builds the menu for a comment or reply row, titled with the author and text. Delete is only
     * for the logged-in author; reply and report need replies on and a positive row id, report
     * also complaintResType above 0; share needs a deal screen, a comment not deleted and a
     * DealInfo3, else a format-error toast; copy is always offered.
     */
    @Override
    public void onItemLongClick(int position, View view, Object data) {
        try {
            if (!(data instanceof CommentNode)) {
                return;
            }
            CommentNode item = selectedItem = (CommentNode) data;
            Comment2 comment = null;
            int type = item.getType();
            boolean validId = true;
            if (type == 1) {
                comment = selectedItem.getParent().topComment;
            } else if (selectedItem.getType() == 3) {
                comment = selectedItem.getChild();
            }
            if (selectedItem.id <= 0) {
                validId = false;
            }
            if (comment != null) {
                String msg = comment.msg;
                String id = comment.id;
                actionMenu = new ActionMenu(getContext());
                StringBuilder builder = new StringBuilder();
                UserInfo author = comment.author;
                if (author != null && !TextUtils.isEmpty(author.name)) {
                    builder.append(comment.author.name);
                    builder.append("：");
                }
                actionMenu.setTitle(builder.append(msg));
                if (comment.author != null && UserSession.isLoggedIn() && TextUtils.equals(comment.author.id, UserSession.getCachedId())) {
                    actionMenu.addItem("删除", clicked -> showDeleteDialog(id, clicked));
                }
                if (replyEnabled && validId) {
                    actionMenu.addItem("回复", this::onReplyClick);
                }
                if (replyEnabled && validId && isDealType() && !comment.isDeleted()) {
                    if (deal instanceof DealInfo3) {
                        Comment2 sharedComment = comment;
                        actionMenu.addItem("分享评论", clicked -> shareComment(sharedComment, clicked));
                    } else {
                        ToastUtils.showToast("数据格式错误");
                    }
                }
                actionMenu.addItem("复制", clicked -> copyComment(msg, clicked));
                if (replyEnabled && validId && complaintResType > 0) {
                    actionMenu.addItem("举报", clicked -> onReportClick(id, msg, clicked));
                }
                actionMenu.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openNewCommentInput() {
        openNewComment(false);
    }

    /**
     * The input view gets every result first and the draft is saved. 10004 is the login started
     * from a send: the login state is refreshed and the post resent if now logged in. 101 with
     * success reopens the editor, 20001 reports the long-pressed row, 10103 and 10104 go to the
     * Tencent SDK, and 10003 only refreshes the login state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, intent);
        inputView.handleActivityResult(requestCode, resultCode, intent);
        saveEditState(replyTarget, inputView.getCommentEditState());
        if (requestCode == 10004) {
            EventBus.getInstance().post(new CommentInputEvent(eventId, hashCode()));
            if (UserSession.isLoggedIn()) {
                addMentionsAndSend();
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            EventBus.getInstance().post(new CommentInputEvent(eventId, hashCode()));
            if (replyRequested) {
                openReplyInput();
            }
        } else if (requestCode == 20001 && resultCode == Activity.RESULT_OK && selectedItem != null) {
            EventBus.getInstance().post(new CommentInputEvent(eventId, hashCode()));
            Comment2 comment = null;
            if (selectedItem.getType() == 1) {
                comment = selectedItem.getParent().topComment;
            } else if (selectedItem.getType() == 3) {
                comment = selectedItem.getChild();
            }
            if (comment != null) {
                reportIfAllowed(comment.id, comment.msg);
            }
        } else if (requestCode != 10103 && requestCode != 10104) {
            if (requestCode == 10003) {
                EventBus.getInstance().post(new CommentInputEvent(eventId, hashCode()));
            }
        } else if (resultCode == Activity.RESULT_OK) {
            Tencent.handleResultData(intent, tencentShareListener);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        dealApi = new AnalyticsLogger(getContext());
        commentApi = new CommentApi();
        commentDataManager = new CommentDataManagerKt(context);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        shareReceiver = new CommentShareReceiver();
        registerShareReceiver();
        readArguments();
        isDetail = !TextUtils.isEmpty(commentId);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        return inflater.inflate(getLayoutId(), group, false);
    }

    @Override
    public void onDestroy() {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(shareReceiver);
        }
        if (inputView != null) {
            inputView.dismissKeyboardPopup();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        editStates.clear();
        if (topAdMobAd != null) {
            topAdMobAd.destroy();
        }
        if (bottomAdMobAd != null) {
            bottomAdMobAd.destroy();
        }
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveEditState(replyTarget, inputView.getCommentEditState());
        if (handler.hasMessages(100001)) {
            handler.removeMessages(100001);
            inputWasVisible = true;
        } else {
            inputWasVisible = inputView.getVisibility() == View.VISIBLE;
        }
        inputView.setSuspended(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (replyRequested && inputWasVisible) {
            handler.sendEmptyMessageDelayed(100001, 200L);
        } else {
            inputView.setSuspended(false);
        }
        if (commentPending) {
            handler.post(this::showPublishingProgress);
            inputView.hide();
            handler.removeMessages(100001);
            inputView.setSuspended(false);
        }
        onPageResume();
    }

    /**
     * rootView is needed by initListeners, which also creates the inputView used by the later
     * steps; the loading bar (onExtraInit) is set before initLayout may show a post handed over by
     * the list; events are subscribed last.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        this.rootView = view;
        initViews();
        onExtraInit();
        initListeners();
        initData();
        loadInitialData();
        loadShareInfo();
        subscribeEvents();
    }

    /**
     * Each group gives a type 1 row, then, on page 1, the in-reply row (detail mode only) and its
     * previewed replies; past page 1 the preview is kept only when relatedTotal is 0. With
     * relatedTotal above 0 the loaded replies follow, then a type 4 load-more row. For example a
     * group on page 2 with relatedTotal 5 and 3 loaded replies gives 1 + 3 + 1 rows.
     */
    protected List<CommentNode> buildCommentItems(int page, ArrayList<CommentGroup> groups) {
        ArrayList<CommentNode> items = new ArrayList<>();
        if (groups != null) {
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                CommentGroup group = groups.get(i);
                if (group != null) {
                    items.add(new CommentNode(parseIntSafe(group.id), page, group, null, 1));
                    if (group.currentPageNum == 1) {
                        Comment2 inreplyComment = group.inreplyComment;
                        if (inreplyComment != null && isDetail) {
                            items.add(new CommentNode(0, page, group, inreplyComment, 9));
                        }
                        addRelatedItems(page, group, group.topRelatedComments, items);
                    } else if (group.relatedTotal == 0) {
                        addRelatedItems(page, group, group.topRelatedComments, items);
                    }
                    if (group.relatedTotal > 0) {
                        addRelatedItems(page, group, group.related, items);
                        items.add(new CommentNode(0, page, group, null, 4));
                    }
                }
            }
        }
        return items;
    }

    protected void loadNativeAd(String adUnitId) {
        loadNativeAd(adUnitId, null);
    }

    /**
     * Index in flatItems of the type 1 row whose top comment has this id, or -1 for an empty id or
     * no match.
     */
    protected int findParentPosition(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return -1;
        }
        for (int i = 0; i < flatItems.size(); i++) {
            CommentNode item = flatItems.get(i);
            if (item.getType() == 1 && item.getParent() != null && item.getParent().topComment != null
                    && targetId.equals(item.getParent().topComment.id)) {
                return i;
            }
        }
        return -1;
    }

    /** Loads the top native ad of the page. */
    protected void loadAd(String adUnitId) {
        loadNativeAd(adUnitId, null);
    }

    /**
     * Nothing loads without a context or an ad unit id. With no listener the ad becomes the top ad
     * through onAdMobLoaded; failures are only logged. Media use a square aspect ratio.
     */
    protected void loadNativeAd(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
        if (getContext() != null && !TextUtils.isEmpty(adUnitId)) {
            String tag = getClass().getSimpleName();
            if (listener == null) {
                listener = nativeAd -> onAdMobLoaded(tag, nativeAd);
            }
            NativeAdOptions options = new NativeAdOptions.Builder()
                    .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_SQUARE).build();
            new AdLoader.Builder(getContext(), adUnitId).forNativeAd(listener).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    LogKt.logDebug("Sampleapp---- " + tag + " - AdMob onAdFailedToLoad: "
                            + error.getMessage() + "\r\n");
                }
            }).withNativeAdOptions(options).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Same rule as submitComment: the target's own id, else commentId in detail mode, else empty.
     */
    public String getReplyCommentId() {
        CommentNode target = replyTarget;
        String id = "";
        if (target != null) {
            if (target.getType() == 1) {
                id = replyTarget.getParent().topComment.id;
            } else if (replyTarget.getType() == 3) {
                id = replyTarget.getChild().id;
            }
        } else if (isDetail) {
            id = commentId;
        }
        return id;
    }

    protected void loadNormalComments() {
        requestComments(pageNum, "loading.normal.comments", null);
    }

    protected void requestComments(int page, Object tag, Boolean sameType) {
        requestComments(page, tag, sameType, false);
    }

    /**
     * Pages of 20. Same resource id rule as requestRelatedComments, but here text that does not
     * parse sends no request and reports no failure. filtered chooses the filtered endpoint;
     * requestFilteredComments uses it with sameType FALSE.
     */
    protected void requestComments(int page, Object tag, Boolean sameType, boolean filtered) {
        try {
            int id = Integer.parseInt("sp".equals(resType) && !TextUtils.isEmpty(spId) ? spId : resId);
            Observable<ApiResponse<CommentListResponse>> request = filtered
                    ? commentApi.loadFilteredComments(page, 20, resType, id, null, sameType)
                    : commentApi.loadComments(page, 20, resType, id, null, sameType);
            Disposable disposable = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onLoadResult(tag, response), e -> onLoadFailed(tag, e));
            disposables.add(disposable);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    protected void requestFilteredComments(int page, Object tag) {
        requestComments(page, tag, Boolean.FALSE, true);
    }

    public String getCommentType() {
        return commentType;
    }

    /** Id of the item the comments belong to (a reported error is kept per item). */
    public String getCommentTargetId() {
        return resId;
    }

    protected abstract void loadInitialData();

    /** Told which platform the user picked before the share runs (tracking); nothing by default. */
    protected void shareToPlatform(String platform) {
    }

    protected void setupRecyclerView(RecyclerView view) {}

    protected abstract void shareByEmail();

    protected abstract void shareToFacebook();

    protected abstract void showMoreShare();

    protected abstract void shareToQq();

    protected abstract void shareToQzone();

    protected boolean canSendComment() {
        return true;
    }

    protected abstract void shareBySms();

    protected abstract void shareToWeibo();

    protected abstract void shareToWechat(boolean timeline);

    @Override
    public void onCommentItemAction(int position, CommentNode comment) {}

    /** Copies the item's link; screens without a link leave it as is. */
    protected void copyLink() {
    }

    protected void onPageResume() {}

    protected void refreshCommentView() {
    }

    protected Integer getListInset() {
        return null;
    }

    protected abstract void notifyListChanged();

    public abstract int getLayoutId();

    /**
     * Marks the share panel successful only for this action, and only when wxShareId equals App.wechatShareTag.
     */
    private class CommentShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.tencent.wxop.share.success".equals(intent.getAction())
                    && TextUtils.equals(wxShareId, App.wechatShareTag)) {
                if (sharePanel != null) {
                    sharePanel.shareDirect();
                }
            }
        }
    }
}
