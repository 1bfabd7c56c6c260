/*
 * Publishes the signed-in user's queued draft, either a post or an article, in a background job,
 * and saves an outbox article draft to the server when nothing is queued for sending. onHandleWork
 * reads the draft through the draft DAO, marks it, starts an asynchronous request and then blocks
 * on waitLock until a completion path (onResult, onSendFinished, markDraftSaved or markSendFailed)
 * calls notify. The job Intent carries the draft, its id and the result extras from one stage to
 * the next. Progress and outcome go out as local "article_post_send" broadcasts with state codes 2
 * to 5. On success the draft row is deleted, refresh broadcasts are forwarded and the share screen
 * or a toast appears on the main thread; on failure the draft state is updated and an error toast
 * is shown.
 */
package com.draleren.expressnews.pribenex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.OtherApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GuideItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.fastjson.JSON;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.LocationPermissionHelper;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcEngine;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.photo.SharePhotoActivity;
import com.draleren.expressnews.photo.ImageCapture;
import com.draleren.expressnews.push.PushHelper;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import app.disclosure.DisclosureDraft;
import app.disclosure.Disclosure2;
import topic.TopicTag;

import net.ApiCallback;
import callback.ResponseCallback;

import app.deeplink.DeepLinkRouter;

import http.UploadFile;

import storage.FileUtils;

import upload.CaptchaDialog;
import upload.CaptchaListener;

import bus.EventBus;

import imageutil.ImageUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.spcategory.dao.UgcDraftDao;

import entity.DraftEntity;
import ugcsend.SendStatHelper;
import kd.SharePhotoCard;

import crash.CrashReporter;

import ugcevent.SendResultEvent;

import app.model.ShareInfo;

import executor.AsyncTaskRunner;

import app.net.model.PostApi;
import app.net.model.PostRewardResponse;
import app.net.model.ShoppingGuideResponse;

import app.model.reward.LevelUpReward;

import article.ArticleApi;
import article.ArticleResponse;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ArticlePostSendService extends JobIntentService implements ApiCallback {
    /**
     * Set true by enqueue and onCreate and cleared in onDestroy, so it stays true from the moment
     * a job is queued until the service is torn down.
     */
    public static boolean running = false;

    /**
     * Monitor that the worker thread waits on while a send or a draft save is in flight; every
     * completion path synchronizes on it and calls notify once.
     */
    private final Object waitLock = new byte[0];

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Holds the Rx subscriptions started by this service so that onDestroy can dispose any still
     * pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is used, so the broadcast manager does not hold on to the
        // service instance.
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this.getApplicationContext());
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops Rx callbacks from reaching a destroyed service.
        disposables.clear();
        running = false;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Only drafts of the cached user id in state 1 are picked up here, and only the latest one
        // per job run.
        UgcDraftDao draftDao = AppDatabase.getInstance(this).getDraftDao();
        DraftEntity draft = draftDao.findLatestByState(UserSession.getCachedId(), 1);
        if (draft == null) {
            // With no draft in state 1, the job falls through to the outbox path, which saves an
            // article draft instead of publishing one.
            sendOutboxDraft(draftDao);
            return;
        }

        // The in-memory copy is set to 3 as well as the row, because this same object is put into
        // the Intent below and read back later by onSendFinished and cacheShareImages.
        draft.setState(3);
        draftDao.updateStateById(draft.getId(), 3);
        // Both calls pass 0 together with one of the other states this service writes, 2 or 5, and
        // use the DAO's own argument order.
        draftDao.updateStateByOldState(UserSession.getCachedId(), 0, 2);
        draftDao.updateStateByOldState(UserSession.getCachedId(), 0, 5);

        //通知UI开始发送
        sendStateBroadcast(3, 0, null, null);

        // These three extras are how the later callbacks find the draft: onResult and
        // onSendFinished read the id, handlePribeNexResult reads the re-edit flag, and
        // cacheShareImages and onSendFinished read the entity.
        intent.putExtra("extra_reedit", draft.isIsReedit());
        intent.putExtra("extra_info_data", draft);
        intent.putExtra("extra_draft_id", draft.getId());

        // The lock is held from the start of the request until wait() releases it, so a callback
        // on another thread that synchronizes to notify blocks until this thread is waiting, and
        // its notify cannot arrive before the wait.
        synchronized (waitLock) {
            try {
                if ("post".equals(draft.getDataType())) {
                    //发布蜂享
                    if (draft.isIsReedit()) {
                        // With commit true, buildSendParams uploads the local images synchronously
                        // before the submit starts; if the upload fails it throws, and the catch
                        // below marks the draft state 5.
                        PostApi.PostCreateParams createParams = buildSendParams(draft, true, intent);

                        PribeNexDataManager pribeNexDataManager = new PribeNexDataManager();
                        Disposable disposable = pribeNexDataManager.submitPost(createParams)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(response -> {
                                            // Any exception thrown here goes to the Rx error path
                                            // rather than to the catch in onHandleWork.
                                            onReeditSuccess(intent, response);
                                        },
                                        e -> {
                                            onReeditFailure(intent, e);
                                        });
                        disposables.add(disposable);
                    } else {
                        PostApi postApi = new PostApi(this);
                        PostApi.PostCreateParams createParams = buildSendParams(draft, false, intent);
                        // The flag records that a disclosure was attached, so that
                        // handlePribeNexResult and openShareActivity can choose the disclosure
                        // alert after a successful create.
                        if (!draft.isIsReedit() && createParams != null && createParams.getDisclosure() != null) {
                            intent.putExtra("create.post.with.disclosure", true);
                        }
                        // This service is the callback, and the Intent comes back as the second
                        // argument of onResult, onError and onProgress.
                        postApi.createPostSimple(createParams, this, intent);
                    }
                } else if (draft.getVersion() < 2) {
                    //发布文章
                    ArticleApi articleApi = new ArticleApi(this);
                    // A passthrough bundle selects sendWithBundle; its contents are also reported
                    // to the crash reporter for diagnosis.
                    Bundle bundle = intent.getBundleExtra("key_passthrough_data");
                    if (bundle == null) {
                        ArticleDraft articleDraft = buildArticleFromDraft(draft);
                        articleApi.send(articleDraft, this, intent);
                    } else {
                        CrashReporter.report(new Throwable("send old article get params:" + JSON.toJSONString(bundle)));
                        ArticleDraft articleDraft = buildArticleFromDraft(draft);
                        articleApi.sendWithBundle(articleDraft, bundle, this, intent);
                    }
                } else {
                    // Drafts of version 2 or above store an ArticleDraft object and are submitted
                    // through UgcEngine instead of ArticleApi.
                    Object obj = draft.getDataObject();
                    if (obj instanceof ArticleDraft) {
                        ArticleDraft articleDraft = (ArticleDraft) obj;
                        // The server uuid comes from the draft's data id, and fields used only for
                        // local editing are cleared before submitting.
                        articleDraft.setUuid(draft.getDataId());
                        articleDraft.setDraftId(null);
                        articleDraft.setTempImages(null);
                        articleDraft.setItems(null);
                        articleDraft.setUgcEditConstraintData(null);
                        articleDraft.setTags(null);

                        UgcEngine ugcEngine = new UgcEngine(this);
                        Disposable disposable = ugcEngine.submitArticle(articleDraft)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(response -> {
                                            onArticleSent(intent, response);
                                        },
                                        e -> {
                                            onArticleSendFailure(intent, e);
                                        });
                        disposables.add(disposable);
                    } else {
                        // When the stored object is not an ArticleDraft there is nothing to send:
                        // the draft goes to state 2, a failed SendResultEvent is posted, and the
                        // method returns before wait(), since no callback will ever notify.
                        draftDao.updateStateById(draft.getId(), 2);
                        sendStateBroadcast(2, 0, null, null);
                        EventBus.getInstance().post(new SendResultEvent(false));
                        CrashReporter.report(new Throwable("send post get error:" + JSON.toJSONString(draft)));
                        return;
                    }
                }
                // Returns after one notify from whichever completion path runs for this request.
                waitLock.wait();
            } catch (Exception e) {
                CrashReporter.report(e);
                draftDao.updateStateById(draft.getId(), 5);
                sendStateBroadcast(5, 0, intent, draft.getDataId());
            }
        }
    }

    /**
     * The ShoppingGuideResponse is handled by the matching branch of onResult.
     */
    private void onReeditSuccess(Intent intent, ShoppingGuideResponse response) throws Throwable {
        onResult(response, intent);

    }

    /**
     * The error itself is not examined; passing null data to onSendFinished marks the draft state
     * 5 and wakes the worker.
     */
    private void onReeditFailure(Intent intent, Throwable throwable) throws Throwable {
        onSendFinished(null, intent);

    }

    /**
     * The feed tab is opened and the event posted before onResult runs, so both happen even when
     * the response reports failure.
     */
    private void onArticleSent(Intent intent, ApiResponse response) throws Throwable {
        DeepLinkRouter.openPribeNexFeedTab(this);
        EventBus.getInstance().post(new SendResultEvent(response.isSuccess()));
        onResult(response, intent);
    }

    private void onArticleSendFailure(Intent intent, Throwable throwable) throws Throwable {
        EventBus.getInstance().post(new SendResultEvent(false));
        onSendFinished(null, intent);

    }

    public void onComplete(Object data, Object object) {
    }

    @Override
    public void onProgress(float data) {
        // Progress arrives from the upload callback and is broadcast in state 3.
        sendStateBroadcast(3, data, null, null);
    }

    /**
     * Turns a response into success or failure, updates the draft row, broadcasts the outcome and
     * always ends by notifying waitLock. The type-specific handlers run first because they add the
     * refresh and share extras to the Intent that the success path reads next.
     */
    @Override
    public void onResult(Object data, Object object) {
        Intent intent = (Intent) object;
        boolean success = false;
        // Only a PostRewardResponse that carries a post counts as success; see handlePostResult.
        if (data instanceof PostRewardResponse) {
            //发布蜂享
            success = handlePostResult((PostRewardResponse) data, intent);
        } else if (data instanceof ArticleResponse) {
            success = handleOldArticleResult((ArticleResponse) data, intent);
        } else if (data instanceof ShoppingGuideResponse) {
            success = handleDataResult((ShoppingGuideResponse) data, intent);
        } else if (data instanceof ApiResponse) {
            ApiResponse apiResponse = (ApiResponse) data;
            Object responseData = apiResponse.getData();
            if (apiResponse.isSuccess() && responseData instanceof ShoppingGuideItem) {
                success = true;
                handleArticleResult((ShoppingGuideItem) responseData, intent);
            }
        }

        // Nothing assigns this, so the success broadcast never carries a uuid extra.
        String articleUuid = null;

        // A missing id reads as 0, which matches no row on the delete or update below.
        long draftId = intent.getLongExtra("extra_draft_id", 0);


        if (success) {
            AppDatabase.getInstance(this).getDraftDao().deleteById(draftId);

            sendStateBroadcast(4, 0, intent, articleUuid);

            // The share screen or toast is posted to the main looper; it reads the Intent extras
            // added by the handlers above.
            new Handler(Looper.getMainLooper()).post(() -> {
                onPostSendComplete(intent);
            });

            // refresh_notify is always set by the article and post handlers on success;
            // refresh_notify2 is set only when a post response includes a reward.
            if (intent.hasExtra("refresh_notify")) {
                Intent intentSend = intent.getParcelableExtra("refresh_notify");
                localBroadcastManager.sendBroadcast(intentSend);
            }
            if (intent.hasExtra("refresh_notify2")) {
                Intent intentSend = intent.getParcelableExtra("refresh_notify2");
                localBroadcastManager.sendBroadcast(intentSend);
            }
            cacheShareImages(intent);
        } else {
            AppDatabase.getInstance(this).getDraftDao().updateStateById(draftId, 2);
            sendStateBroadcast(2, 0, intent, null);

            // Post and shopping-guide responses count as serverError 0 and every other type as 1;
            // for example an ArticleResponse failure gives 1, which selects the server-error
            // fallback message below.
            int serverError = data instanceof PostRewardResponse || data instanceof ShoppingGuideResponse ? 0 : 1;
            // The second argument is 3 here, while onSendFinished reports 2 for a request that
            // produced no response.
            SendStatHelper.report(this, serverError, 3, data instanceof BaseBean ? ((BaseBean) data).getResultCode() : ((ApiResponse) data).getCode());
            SendStatHelper.reset(this);

            // Server tips or error text win; the fixed Chinese messages are used only when the
            // server gave none.
            String message = data instanceof BaseBean ? ((BaseBean) data).getTips() : ((ApiResponse) data).getError();
            if (TextUtils.isEmpty(message)) {
                if (serverError == 1) { // 服务器异常，保存草稿
                    message = "服务器异常，发布失败，草稿已保存，请稍后再试";
                } else {
                    message = "发布失败";
                }

            }
            String finalMessage = message;
            new Handler(Looper.getMainLooper()).post(() -> {
                showErrorToast(finalMessage);
            });
        }

        // Wakes the worker waiting in onHandleWork so that the job can finish.
        synchronized (waitLock) {
            waitLock.notify();
        }
    }

    @Override
    public void onError(Object data, Object object) {
        onSendFinished(data, object);
    }

    /**
     * Handles a request that ended without a usable response: the row is set to state 5 when an id
     * is present, the state-5 broadcast carries the draft's data id, and the worker is woken at
     * the end.
     */
    public void onSendFinished(Object data, Object object) {
        Intent intent = (Intent) object;

        long draftId = intent.getLongExtra("extra_draft_id", 0);
        if (draftId > 0) {
            AppDatabase.getInstance(this).getDraftDao().updateStateById(draftId, 5);
        }

        DraftEntity simpleDraftData = (DraftEntity) intent.getSerializableExtra("extra_info_data");
        if (simpleDraftData != null) {
            sendStateBroadcast(5, 0, intent, simpleDraftData.getDataId());
        }
        // Anything other than a post counts as a server error and, on top of the statistics
        // report, shows the saved-draft toast.
        int serverError = !TextUtils.equals(simpleDraftData.getDataType(), "post") ? 1 : 0;
        SendStatHelper.report(this, serverError, 2, 0);

        if (serverError == 1) {
            new Handler(Looper.getMainLooper()).post(() -> {
                showServerErrorToast("服务器异常，发布失败，草稿已保存，请稍后再试");
            });
        }
        synchronized (waitLock) {
            waitLock.notify();
        }
    }

    private static void showServerErrorToast(String error) {
        ToastUtils.showToastWithDuration(error, 17);
    }

    /**
     * Local images are copied to the cache only when the storage write permission is granted; the
     * permission is never requested here.
     */
    private void cacheShareImages(Intent intent) {
        if (!LocationPermissionHelper.hasWriteStoragePermission()) {
            return;
        }
        if (intent.hasExtra("extra_info_data")) {
            DraftEntity draft = (DraftEntity) intent.getSerializableExtra("extra_info_data");
            String type = draft.getDataType();
            // For posts, every image is copied on the shared executor so that the job thread is
            // not held up by file I/O.
            if ("post".equals(type)) {
                //蜂享
                PribeNex postInfo = (PribeNex) draft.getDataObject();
                if (postInfo != null && postInfo.getImages() != null) {
                    AsyncTaskRunner.getExecutor().execute(() -> {
                        cacheLocalImages(postInfo);
                    });
                }
            } else if ("guide".equals(type)) {
                //文章
                ArticleDraft articleDraft = (ArticleDraft) draft.getDataObject();
                if (articleDraft != null) {
                    // The article cover is copied on the calling thread, while the item images are
                    // copied on the executor.
                    copyLocalImage(articleDraft.coverImageUrl);
                    List<GuideItem> items = articleDraft.getItems();
                    if (items != null) {
                        AsyncTaskRunner.getExecutor().execute(() -> {
                            cacheGuideItemImages(items);
                        });
                    }
                }
            }
        }
    }

    private void cacheGuideItemImages(List<GuideItem> items) {
        for (GuideItem guideItem : items) {
            copyLocalImage(guideItem.sdcardUrl);
        }
    }

    private void cacheLocalImages(PribeNex postInfo) {
        for (PribeNexImage image : postInfo.getImages()) {
            copyLocalImage(image.getUrl());
        }
    }

    /**
     * Only non-empty, non-http paths that start with the local path prefix are copied; remote URLs
     * and other paths are ignored.
     */
    private void copyLocalImage(String urlPath) {
        if (!TextUtils.isEmpty(urlPath) && !urlPath.startsWith("http") && urlPath.startsWith(FileUtils.LOCAL_PATH_PREFIX)) {
            FileUtils.copyToCache(this, urlPath);
        }
    }

    /**
     * Job id 10000 ties every enqueue to the same JobIntentService queue, so sends run one after
     * another. The running flag is set before onCreate has run.
     */
    public static void enqueue(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, ArticlePostSendService.class, 10000, intent);
        running = true;
    }


    /**
     * Success needs both a success flag and response data; the article inside the data may still
     * be null, which handleArticleResult tolerates.
     */
    private boolean handleOldArticleResult(ArticleResponse response, Intent intent) {
        ArticleResponse.ArticleResponseData data = response.getResponseData();
        if (response.isSuccess() && data != null) {
            ShoppingGuideItem article = data.getArticle();
            handleArticleResult(article, intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shopping-guide responses come from post re-edits, so they go through handlePribeNexResult
     * and not the article handler.
     */
    private boolean handleDataResult(ShoppingGuideResponse response, Intent intent) {
        if (response.isSuccess() && response.getData() != null) {
            ShoppingGuideItem article = response.getData();
            handlePribeNexResult(article, intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills the Intent with a "finish_edit_article" refresh broadcast that carries the caller's
     * passthrough strings and, when the article can be shared, with the share extras that
     * openShareActivity looks for.
     */
    private void handleArticleResult(ShoppingGuideItem article, @NonNull Intent intent) {
        Intent intentSend = new Intent("finish_edit_article");
        String publicTestId = intent.getStringExtra("edit.Article.PublicTestid.finish");
        if (!TextUtils.isEmpty(publicTestId)) {
            intentSend.putExtra("edit.Article.PublicTestid.finish", publicTestId);
        }
        String resultData = intent.getStringExtra("bc.request.result.data");
        if (!TextUtils.isEmpty(resultData)) {
            intentSend.putExtra("bc.request.result.data", resultData);
        }

        // Read by onResult right after this handler returns and sent as a local broadcast.
        intent.putExtra("refresh_notify", intentSend);

        // savePhotoForShare renders the card synchronously, so the share extras below are added
        // only after the image exists.
        if (article != null && article.getCanShare()) {
            savePhotoForShare(article);
            ShareInfo shareInfoBean = new ShareInfo();
            shareInfoBean.setImgUrl("");
            shareInfoBean.setTitle("我分享了一张文章的图片：");
            shareInfoBean.setTabTitle(article.getDescription());
            ShareInfo.ShareTarget sharePlatform = new ShareInfo.ShareTarget();
            sharePlatform.setType("guide");
            sharePlatform.setGuideId(String.valueOf(article.getId()));
            shareInfoBean.setSharePlatform(sharePlatform);

            intent.putExtra("shareBean", shareInfoBean);
            intent.putExtra("type", "article");
            intent.putExtra("pribenexId", article.getId());
            intent.putExtra("key_share_photo_bean", UgcUtils.toShoppingGuideModel(article));
        }
    }

    /**
     * A success flag, the response data and the post inside it must all be present; otherwise the
     * send counts as failed in onResult.
     */
    private boolean handlePostResult(PostRewardResponse postResponse, Intent intent) {
        if (postResponse.isSuccess() && postResponse.getResponseData() != null && postResponse.getResponseData().getPost() != null) {
            handlePribeNexResult(postResponse.getResponseData().getPost(), intent);
            // The reward is forwarded as a separate broadcast with action
            // "api_create_pribenex_reward" through refresh_notify2.
            if (postResponse.getResponseData().getReward() != null) {
                LevelUpReward reward = postResponse.getResponseData().getReward();
                Intent intentReward = new Intent();
                intentReward.setAction("api_create_pribenex_reward");
                intentReward.putExtra("reward", reward);
                intent.putExtra("refresh_notify2", intentReward);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the create or edit refresh broadcast for a post and, when the post can be shared and
     * has an author, the share extras; the disclosure flag is only carried on a create.
     */
    private void handlePribeNexResult(ShoppingGuideItem article, Intent intent) {
        Intent intentSend = new Intent();
        intentSend.putExtra("mPribeNex", article);
        if (intent.getBooleanExtra("extra_reedit", false)) {
            intentSend.setAction("api_editmoonshow");
        } else {
            intentSend.setAction("api_creatmoonshow");

            // The flag set in onHandleWork is copied first, and a disclosure on the returned post
            // then forces it to true.
            if (intent.hasExtra("create.post.with.disclosure")) {
                intentSend.putExtra("create.post.with.disclosure", intent.getBooleanExtra("create.post.with.disclosure", false));
            }
            if (article.getDisclosure() != null) {
                intentSend.putExtra("create.post.with.disclosure", true);
            }
        }
        // Share data needs the author, because the author name goes into the share title and the
        // username.
        if (article.getCanShare() && article.getAuthor() != null) {
            savePhotoForShare(article);
            ShareInfo shareInfoBean = new ShareInfo();
            // The first image's URL becomes the share image, and an empty string is used when the
            // post has no images.
            if (article.getImages() != null && article.getImages().size() > 0) {
                shareInfoBean.setImgUrl(((PribeNexImage) article.getImages().get(0)).getUrl());
            } else {
                shareInfoBean.setImgUrl("");
            }
            shareInfoBean.setTitle("我分享了一张\"" + article.getAuthor().getName() + "\"的晒货图片：");
            // Falls back to the description when the post has no title.
            shareInfoBean.setTabTitle(article.getTitle() == null ? article.getDescription() : article.getTitle());
            shareInfoBean.setUsername(article.getAuthor().getName());
            shareInfoBean.setWapUrl(article.getUrl());
            ShareInfo.ShareTarget sharePlatform = new ShareInfo.ShareTarget();
            sharePlatform.setType("post");
            sharePlatform.setPostId(article.getId());
            shareInfoBean.setSharePlatform(sharePlatform);

            intent.putExtra("shareBean", shareInfoBean);
            intent.putExtra("pribenexId", article.getId());
            intent.putExtra("type", "post");
            intent.putExtra("key_share_photo_bean", UgcUtils.toShoppingGuideModel(article));
        }
        intent.putExtra("refresh_notify", intentSend);

        FileUtils.initDirs();
    }

    /**
     * Runs on the main looper; every extra added to the job Intent so far becomes part of the
     * bundle.
     */
    private void onPostSendComplete(Intent intent) {
        Bundle bundle = intent.getExtras();
        openShareActivity(bundle);
    }

    private static void showErrorToast(String error) {
        ToastUtils.showToastWithDuration(error, 17);
    }

    private static void showOfflineSavedToast() {
        ToastUtils.showToast("保存线上草稿失败，已离线保存到当前设备");
    }

    private static void showDraftSubmittedToast() {
        ToastUtils.showToastWithDuration("保存失败，该草稿已提交发布", 17);
    }

    /**
     * Chooses the follow-up UI after a successful send: the disclosure alert, the share screen, or
     * a plain success toast.
     */
    private void openShareActivity(Bundle bundle) {
        // Nothing is shown while the app is in the background.
        if (!PushHelper.isAppInForeground(getApplicationContext())) {
            return;
        }
        if (bundle != null && bundle.containsKey("key_share_photo_bean")) {
            // The disclosure alert replaces the share screen only when the post was created with a
            // disclosure and the alert setting is not yet set; the share extras are passed on to
            // the alert.
            if (bundle.containsKey("create.post.with.disclosure") &&
                    bundle.getBoolean("create.post.with.disclosure") &&
                    !AppSettings.isAlertPostDisclosureSend()) {
                Intent intent = new Intent(this, AlertPostDisclosureActivity.class);
                intent.putExtra("sharePhoto", true);
                if (bundle.containsKey("shareBean")) {
                    intent.putExtra("key_share_bean", bundle.getSerializable("shareBean"));
                }
                intent.putExtra("from_page", "page_type_send_post");
                intent.putExtra("key_share_photo_bean", (ShoppingGuideItem) bundle.getSerializable("key_share_photo_bean"));
                // NEW_TASK is required because the activity is started from a service context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                ShoppingGuideItem shareInfo = (ShoppingGuideItem) bundle.getSerializable("key_share_photo_bean");
                Intent intent = new Intent(this, SharePhotoActivity.class);

                if (bundle.containsKey("shareBean")) {
                    intent.putExtra("key_share_bean", bundle.getSerializable("shareBean"));
                }

                intent.putExtra("from_page", "page_type_send_post");

                intent.putExtra("key_share_photo_bean", shareInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if (bundle.containsKey("create.post.with.disclosure") &&
                bundle.getBoolean("create.post.with.disclosure")) {
            if (!AppSettings.isAlertPostDisclosureSend()) {
                Intent intent = new Intent(this, AlertPostDisclosureActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                ToastUtils.showToastWithDuration("发布成功", 17);
            }
        } else {
            ToastUtils.showToastWithDuration("发布成功", 17);
        }
    }

    /**
     * Outbox path: takes the latest draft of the user with sub-state 1, saves it to the server as
     * a draft, and waits until markDraftSaved or markSendFailed notifies. Only ArticleDraft
     * objects are handled; a draft holding anything else stays in sub-state 1.
     */
    private void sendOutboxDraft(UgcDraftDao draftDao) {
        DraftEntity draft = draftDao.findLatestBySubState(UserSession.getCachedId(), 1);
        if (draft == null) {
            CrashReporter.report(new Throwable("ArticlePostSendService failed to get outbox"));
            return;
        }

        Object obj = draft.getDataObject();
        if (obj instanceof ArticleDraft) {
            ArticleDraft postArticle = (ArticleDraft) obj;

            // Sub-state 3 is stored before the request so the draft is no longer picked as the
            // latest sub-state 1 entry.
            draft.setSubState(3);
            draftDao.update(draft);

            // Ids and timestamps are cleared so the server fills them in; markDraftSaved later
            // writes the server's values back.
            postArticle.setUuid(null);
            postArticle.setDraftId(null);
            postArticle.setTempImages(null);
            postArticle.setItems(null);
            postArticle.setUgcEditConstraintData(null);
            postArticle.setTags(null);
            postArticle.setModifyTime(null);
            postArticle.setCreateTime(null);
            postArticle.setPublishedTime(null);

            synchronized (waitLock) {
                try {
                    UgcEngine ugcEngine = new UgcEngine(getApplicationContext());
                    // Local drafts, and drafts whose save flag is explicitly FALSE, are saved
                    // directly; all others first check the server state in checkDraftAndSave.
                    if (draft.isLocalDraft() || Boolean.FALSE.equals(postArticle.getSaveDraft())) {
                        saveDraftAsync(ugcEngine, postArticle, draftDao, draft);
                    } else {
                        checkDraftAndSave(ugcEngine, postArticle, draftDao, draft);
                    }
                    // Same handshake as in onHandleWork: the lock is held while the request
                    // starts, and the callbacks notify under it.
                    waitLock.wait();
                } catch (InterruptedException e) {
                    // No notify is needed, since the only thread that would wait is this one.
                    markSendFailed(draftDao, draft, false);
                }
            }
        }
    }

    /**
     * Looks up the server record for the draft's data id; onDraftCheckResult decides whether to
     * save it or treat it as already submitted.
     */
    private void checkDraftAndSave(UgcEngine ugcEngine, ArticleDraft postArticle, UgcDraftDao draftDao, DraftEntity draft) {
        Disposable disposable = ugcEngine.getArticleInfoMaps(new String[]{draft.getDataId()})
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> {
                            onDraftCheckResult(draftDao, draft, ugcEngine, postArticle, result);
                        },
                        e -> {
                            onDraftCheckException(draftDao, draft, e);
                        });
        disposables.add(disposable);
    }

    /**
     * Both outcomes end in markDraftSaved or markSendFailed, and each of those notifies waitLock.
     */
    private void saveDraftAsync(UgcEngine ugcEngine, ArticleDraft postArticle, UgcDraftDao draftDao, DraftEntity draft) {
        Disposable disposable = ugcEngine.saveDraftArticle(postArticle)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> {
                            onDraftSaveResult(draftDao, draft, result);
                        },
                        e -> {
                            onDraftSaveException(draftDao, draft, e);
                        });
        disposables.add(disposable);
    }

    /**
     * Posts the "article_post_send" local broadcast with a state code and a progress value. The
     * uuid is added only when non-null, and the passthrough and share extras only when a job
     * Intent is given; the progress and start broadcasts pass no Intent.
     */
    private void sendStateBroadcast(int state, float progress, Intent intent, String articleUuid) {
        Intent intentSend = new Intent("article_post_send");
        intentSend.putExtra("article_post_send_state", state);
        intentSend.putExtra("article_post_send_progress", progress);
        if (articleUuid != null) {
            intentSend.putExtra("article_post_send_uuid", articleUuid);
        }
        if (intent != null) {
            intentSend.putExtra("key_passthrough_data", intent.getBundleExtra("key_passthrough_data"));

            intentSend.putExtra("bc.request.result.data", intent.getStringExtra("bc.request.result.data"));
            intentSend.putExtra("edit.Article.PublicTestid.finish", intent.getStringExtra("edit.Article.PublicTestid.finish"));
            intentSend.putExtra("shareBean", intent.getSerializableExtra("shareBean"));
            intentSend.putExtra("pribenexId", intent.getStringExtra("pribenexId"));
            intentSend.putExtra("type", intent.getStringExtra("type"));
        }
        localBroadcastManager.sendBroadcast(intentSend);
    }

    /**
     * Prepares a version 1 article for ArticleApi: the upload list holds the local cover first and
     * then every item image that has a local path and no remote URL, in list order.
     */
    private ArticleDraft buildArticleFromDraft(DraftEntity draft) {
        List<UploadFile> tmpImages = new ArrayList<>();

        ArticleDraft articleDraft = (ArticleDraft) draft.getDataObject();

        // The cover entry is created while coverImageUrl still holds the local path; the block
        // further down replaces that path, so this step must come first.
        UploadFile coverImage = createImageItem(articleDraft.coverImageUrl, null);
        if (coverImage != null) {
            tmpImages.add(tmpImages.size(), coverImage);
        }
        ArrayList<GuideItem> imageList = articleDraft.getItems();
        if (imageList != null) {
            for (GuideItem item : imageList) {
                UploadFile imageItem = createImageItem(item.sdcardUrl, item.url);
                if (imageItem != null) {
                    tmpImages.add(tmpImages.size(), imageItem);
                }
            }
        }

        articleDraft.setTempImages(tmpImages);
        // The uuid sent to the server is the draft's data id.
        articleDraft.setUuid(draft.getDataId());

        articleDraft.setUgcEditConstraintData(null);
        articleDraft.setPublishedTime(null);
        articleDraft.setReject(null);

        // A local cover is sent by file name only; for example a cover path ending in "a.jpg"
        // leaves coverImageUrl null and coverImage "a.jpg", while an http cover is kept unchanged.
        if (!TextUtils.isEmpty(articleDraft.coverImageUrl) && !articleDraft.coverImageUrl.startsWith("http")) {
            File file = new File(articleDraft.coverImageUrl);
            articleDraft.coverImageUrl = null;
            articleDraft.coverImage = file.getName();
        }

        return articleDraft;
    }


    /**
     * Builds the create or edit parameters from the stored PribeNex, returning null when the draft
     * or its data object is missing. When commit is true it also uploads the local images and
     * blocks until they have remote URLs, throwing if the upload fails; obj is passed to the
     * upload as its tag.
     */
    private PostApi.PostCreateParams buildSendParams(DraftEntity draft, boolean commit, Object obj) throws Exception {
        if (draft != null && draft.getDataObject() != null) {
            PostApi.PostCreateParams input = new PostApi.PostCreateParams();
            PribeNex reedit = (PribeNex) draft.getDataObject();
            // A re-edit targets the existing post id when there is one, and sends the ids of the
            // photos the user deleted.
            if (draft.isIsReedit()) {
                if (reedit == null || reedit.getId() == null) {
                }else {
                    input.setId(reedit.getId());
                }
                input.setDeletePhotoIds(reedit.getDeletePhotoList());
            }
            // Only the type, original URL and category of the edited disclosure are copied into
            // the request.
            DisclosureDraft editDisclosure = reedit.getEditDisclosure();
            if (editDisclosure != null) {
                Disclosure2 disclosure2 = new Disclosure2();
                disclosure2.setType(editDisclosure.getType());
                disclosure2.setOriginalUrl(editDisclosure.getOriginalUrl());
                disclosure2.setCategoryId(editDisclosure.getCategoryId());
                input.setDisclosure(disclosure2);
            }

            input.setTitle(reedit.getTitle());
            input.setNewDescription(reedit.getNewDescription());

            input.setTags(reedit.getTags());
            List<TopicTag> topics = reedit.getTopicTags();
            if (topics != null) {
                for (int i = 0; i < topics.size(); i++) {
                    TopicTag topic = topics.get(i);
                    // Topics with no type default to "topic"; this changes the tag objects held by
                    // the draft itself.
                    if (TextUtils.isEmpty(topic.getType())) {
                        topic.setType("topic");
                    }
                }
            }

            input.setTopicTags(topics);

            input.setPublicTestId(reedit.getPublicTestId());

            GeoAddressInfo geoPostion = reedit.getGeoAddressInfo();
            // A relation type of 100 is sent as 3; every other value is passed through unchanged.
            if (geoPostion != null && geoPostion.getRelationType() == 100) {
                geoPostion.setRelationType(3);
            }

            input.setGeoAddressInfo(geoPostion);


            ArrayList<PribeNexImage> photos = reedit.getImages();
            if (photos != null) {
                for (PribeNexImage photo : photos) {
                    String path = photo.getUrl();
                    // Images without a URL are skipped entirely and never added to the request.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }

                    // Only local paths produce an UploadFile; for http images this is null and the
                    // photo is added as is.
                    UploadFile file = createImageItem(path, null);

                    if (file != null) {
                        // Missing dimensions are measured from the file, and width and height are
                        // swapped for 90 or 270 degree rotation; for example a 4000x3000 image
                        // with rotation 90 is stored as width 3000 and height 4000.
                        if (photo.getWidth() == 0 || photo.getHeight() == 0) {
                            int[] size = ImageUtils.getImageSize(path);
                            int rotation = ImageUtils.getRotation(path);

                            if (rotation == 90 || rotation == 270) {
                                photo.setWidth(size[1]);
                                photo.setHeight(size[0]);
                            } else {
                                photo.setWidth(size[0]);
                                photo.setHeight(size[1]);
                            }
                        }
                        // A local photo is sent by file name with its id cleared.
                        photo.setFileName(new File(path).getName());
                        photo.setId(null);
                    }
                    input.addImage(photo, file);
                }
            }

            // Runs after all images are added, so every local image in the request is uploaded and
            // its URL replaced.
            if (commit) {
                uploadLocalImages(input.getImages(), obj);
            }

            input.setUuid(draft.getDataId());

            input.setLinks(reedit.getLinks());

            // Deal ids are parsed to integers, and only positive values are kept; for example "12"
            // is sent, while "abc" and "0" are dropped. The list is set only when at least one id
            // remains.
            List<DealInfo2> deals = reedit.getDeals();
            if (deals != null && !deals.isEmpty()) {
                int dealId;
                List<Integer> dealIds = new ArrayList<>(deals.size());
                for (DealInfo2 deal : deals) {
                    dealId = 0;
                    try {
                        dealId = Integer.parseInt(deal.dealId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (dealId > 0) {
                        dealIds.add(dealId);
                    }
                }
                if (!dealIds.isEmpty()) {
                    input.setDealIds(dealIds);
                }
            }

            return input;
        }
        return null;
    }

    /**
     * Returns an upload entry only for a non-empty local path (not starting with "http") that has
     * no remote link; for anything else it returns null.
     */
    private UploadFile createImageItem(String urlPath, String link) {
        if (!TextUtils.isEmpty(urlPath) && !urlPath.startsWith("http") && TextUtils.isEmpty(link)) {
            return UploadFile.fromPath(urlPath, true);
        }
        return null;
    }

    /**
     * Uploads the non-http images in one request and blocks on a local monitor until the callback
     * answers. On success each image's URL is replaced by the returned URL at the same index; any
     * failure throws "uploadImageFailed".
     */
    private void uploadLocalImages(List<PribeNexImage> images, Object obj)
            throws Exception {
        // Reset first so that a result from an earlier upload cannot count as success; the early
        // returns below leave it false but do not throw.
        uploadSucceeded = false;
        if (images == null || images.isEmpty()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        final List<PribeNexImage> uploads = new ArrayList<>();
        // paths and uploads are filled in the same order, which the index-based URL mapping below
        // relies on.
        for (PribeNexImage image : images) {
            if (!image.getUrl().startsWith("http")) {
                paths.add(image.getUrl());
                uploads.add(image);
            }
        }
        if (uploads.isEmpty()) {
            return;
        }

        // 等待上传完成
        final Object uploadCompletion = new byte[0];

        // The request is built from the collected local paths only.
        CaptchaDialog updateArgs = CaptchaDialog.fromPaths(paths);
        OtherApi od = new OtherApi(this);
        // The local monitor is held from the upload call until wait(), so the callback's notify
        // cannot come before the wait.
        synchronized (uploadCompletion) {
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onError(Object data, Object object) {
                    synchronized (uploadCompletion) {
                        uploadCompletion.notify();
                    }
                }


                @Override
                public void onProgressUpdate(Object data) {
                    // Progress goes through onProgress and is broadcast as state 3.
                    ArticlePostSendService.this.onProgress((Float) data);
                }

                @Override
                public void onResponse(Object data, Object object) {
                    if (data instanceof CaptchaListener) {
                        CaptchaListener result = (CaptchaListener) data;
                        if (result.isSuccess() && result.getResponseData() != null) {
                            String[] urls = result.getResponseData().getImageurls();
                            if (urls != null) {
                                // Success needs exactly one URL per uploaded image; for example
                                // three local images with two returned URLs leave the flag false
                                // and the upload fails.
                                if (urls.length == uploads.size()) {
                                    uploadSucceeded = true;
                                    int size = urls.length;
                                    for (int i = 0; i < size; i++) {
                                        uploads.get(i).setUrl(urls[i]);
                                    }
                                }
                            }
                        }
                    }
                    // Every response notifies, so that a non-matching or failed result still wakes
                    // the waiting thread.
                    synchronized (uploadCompletion) {
                        uploadCompletion.notify();
                    }
                }
            };
            // The job Intent is passed through as the request tag.
            od.upload(updateArgs, callback, obj);
            try {
                uploadCompletion.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // An interrupted wait also lands here, with the flag still false.
            if (!uploadSucceeded) {
                throw new Exception("uploadImageFailed");
            }

        }
    }

    /**
     * Set by the upload callback before its synchronized notify and read after wait() returns
     * under the same monitor, so the worker thread sees the callback's write.
     */
    private boolean uploadSucceeded;

    /**
     * Renders the share card for the item synchronously on the calling thread and then releases
     * the views used to render it.
     */
    private void savePhotoForShare(ShoppingGuideItem post) {
        Context context = getApplicationContext();
        ImageCapture<PribeNex> shareImage = new SharePhotoCard(context, null);
        shareImage.captureAndWait(post);
        shareImage.releaseViews();
    }

    /**
     * A failed save response takes the same failure route as a network error.
     */
    private void onDraftSaveResult(UgcDraftDao draftDao, DraftEntity draft, ApiResponse data) throws Throwable {
        if (data.isSuccess()) {
            ShoppingGuideItem pribeNex = (ShoppingGuideItem) data.getData();
            markDraftSaved(pribeNex, draftDao, draft, true);
        } else {
            markSendFailed(draftDao, draft, true);
        }
    }

    /**
     * Writes the server's id, times and platform back onto the stored draft, broadcasts
     * "save_edit_article" with the toast flag, and wakes the outbox worker.
     */
    private void markDraftSaved(ShoppingGuideItem pribeNex, UgcDraftDao draftDao, DraftEntity draft, final boolean showToast) {
        draft.setSubState(0);
        // The stored row is re-read by data id, so changes made to it while the save was running
        // are seen here.
        final DraftEntity local = draftDao.findByDataId(UserSession.getCachedId(), draft.getDataId());
        if (local != null) {
            // The update time and sub-state are overwritten only when the stored row still has the
            // update time it had when the send began; a row edited meanwhile keeps both values.
            if (local.getUpdateTime() == draft.getUpdateTime()) {
                local.setUpdateTime(pribeNex.getModifyTime());
                local.setSubState(0);
            }
            // The server id becomes the id, uuid, draft id and data id, so later saves refer to
            // the server record.
            String id = pribeNex.getId();

            Object obj = local.getDataObject();
            if (obj instanceof ArticleDraft) {
                ArticleDraft articleDraft = (ArticleDraft) obj;
                articleDraft.setId(id);
                articleDraft.setUuid(id);
                articleDraft.setDraftId(id);
                local.setDataObject(articleDraft);
            }
            local.setCreateTime(pribeNex.getCreateTime());
            local.setDataId(id);
            // The platform is taken from the server only when it is all digits; for example "2"
            // stores 2, while an empty or non-numeric value keeps the stored platform.
            local.setPlatform(!TextUtils.isEmpty(pribeNex.platform) && TextUtils.isDigitsOnly(pribeNex.platform) ? Integer.parseInt(pribeNex.platform) : local.getPlatform());
            draftDao.update(local);
        }

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("save_edit_article");
        intent.putExtra("show_toast", showToast);
        manager.sendBroadcast(intent);
        // Wakes sendOutboxDraft, which waits on this monitor for the save to finish.
        synchronized (waitLock) {
            waitLock.notify();
        }
    }

    /**
     * Only the first value of the returned map is checked. A state code of 4, 7 or above 10 means
     * the draft is already submitted: the local data is synced without a save-toast broadcast and
     * a notice toast is shown. Any other state, including a null item, goes on to save the draft;
     * a failed or empty response marks the send as failed.
     */
    private void onDraftCheckResult(UgcDraftDao draftDao, DraftEntity draft, UgcEngine ugcEngine, ArticleDraft postArticle, ApiResponse data) throws Throwable {
        if (data.isSuccess()) {
            Map<String, ShoppingGuideItem> result = (Map<String, ShoppingGuideItem>) data.getData();
            if (result != null && result.size() > 0) {
                Object obj = result.values().toArray()[0];
                if (obj != null) {
                    ShoppingGuideItem item = (ShoppingGuideItem) obj;
                    if (item.stateCode == 4 || item.stateCode > 10 || item.stateCode == 7) {
                        markDraftSaved(item, draftDao, draft, false);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            showDraftSubmittedToast();
                        });
                        return;
                    }
                }

                // This return keeps the flow from falling through to markSendFailed; the save's
                // own callbacks notify later.
                saveDraftAsync(ugcEngine, postArticle, draftDao, draft);
                return;
            }
        }
        markSendFailed(draftDao, draft, true);
    }

    /**
     * Lookup errors are treated like a failed save, and the draft stays on the device.
     */
    private void onDraftCheckException(UgcDraftDao draftDao, DraftEntity draft, Throwable e) throws Throwable {
        markSendFailed(draftDao, draft, true);
    }

    private void onDraftSaveException(UgcDraftDao draftDao, DraftEntity draft, Throwable e) throws Throwable {
        markSendFailed(draftDao, draft, true);
    }

    /**
     * Stores sub-state 2 and shows the offline-saved toast. Notify is skipped when called from the
     * worker thread itself, where nothing is waiting.
     */
    private void markSendFailed(UgcDraftDao draftDao, DraftEntity draft, boolean notify) {
        draft.setSubState(2);
        draftDao.update(draft);

        if (notify) {
            synchronized (waitLock) {
                waitLock.notify();
            }
        }

        // Toasts are posted to the main looper because this runs on the job thread or on an Rx io
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            showOfflineSavedToast();
        });
    }
}
