/*
 * Reports a share to the server through PostApi and reacts to the reply with a level-up view, a
 * score toast or a plain success text; it can also report only the share count. shareWithReward
 * carries the main path. It needs a logged-in user unless needReward is false; otherwise it only
 * shows the success text. Both report methods send the same fields from shareData's platform and
 * pass a share total to the optional statistics listener. They differ in which fields must be
 * non-empty and in the increased flag. The latest score toast is kept in popup so dismiss() can
 * cancel it.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.model.ShareInfo;
import app.model.reward.LevelUpReward;
import app.net.model.PostApi;
import app.net.model.RewardResponse;

import com.draleren.expressnews.local.LocalShareSupport;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import callback.ResponseCallback;

public class ShareHelper {

    private Activity activity;
    private View view;
    private ShareInfo shareData;
    private ScoreToast popup = null;
    private Context context;
    private LocalShareSupport.ShareCallback statisticsListener;

    public ShareHelper(Activity activity, View view, ShareInfo shareData) {
        this.activity = activity;
        this.context = activity;
        this.view = view;
        this.shareData = shareData;
    }

    /**
     * True only for six fixed platform keys. The success text shows only for these, so shares to
     * any other target finish without it.
     */
    private boolean isSupportedPlatform(){
        if (shareData != null && shareData.getSharePlatform() != null &&
                ("wechat".equals(shareData.getSharePlatform().getPlatform()) ||
                        "wechatfriend".equals(shareData.getSharePlatform().getPlatform()) ||
                        "weibo".equals(shareData.getSharePlatform().getPlatform()) ||
                        "qq".equals(shareData.getSharePlatform().getPlatform()) ||
                        "qqzone".equals(shareData.getSharePlatform().getPlatform()) ||
                        "facebook".equals(shareData.getSharePlatform().getPlatform())
                )) {
            return true;
        }else {
            return false;
        }
    }

    /** Takes away the reward toast of the last share, if it is still showing. */
    public void dismiss() {
        if (popup != null) {
            popup.cancel();
        }
    }

    public void setStatisticsListener(LocalShareSupport.ShareCallback listener) {
        statisticsListener = listener;
    }

    /**
     * Same as shareWithReward(true, true).
     */
    public void share(){
        this.share(true);
    }

    public void share(boolean showSuccessToast){
        shareWithReward(showSuccessToast, true);
    }

    public void shareWithReward(boolean showSuccessToast, boolean needReward){
        // When a reward is needed and no user is logged in, nothing is sent and only the success
        // text may show.
        if (!needReward || UserSession.isLoggedIn()){
            // Here a non-empty type or a non-empty platform is enough, unlike reportShareCount,
            // which needs both. With neither, nothing is sent and no text shows.
            if (shareData != null && shareData.getSharePlatform() != null &&
                    (!TextUtils.isEmpty(shareData.getSharePlatform().getType()) || !TextUtils.isEmpty(shareData.getSharePlatform().getPlatform()))
            ) {
                PostApi api = new PostApi(context);
                api.sharePost(
                        shareData.getSharePlatform().getType(),
                        shareData.getSharePlatform().getPostId(),
                        shareData.getSharePlatform().getTagName(),

                        shareData.getSharePlatform().getSubjectId(),
                        shareData.getSharePlatform().getDealId(),
                        shareData.getSharePlatform().getGuideId(),
                        shareData.getSharePlatform().getBusinessId(),
                        shareData.getSharePlatform().getBusinessDishId(),
                        shareData.getSharePlatform().getBusinessDishImageId(),
                        shareData.getSharePlatform().getLocalBusinessCommentId(),

                        shareData.getSharePlatform().getLocalBusinessPostId(),

                        shareData.getSharePlatform().getId(),
                        shareData.getSharePlatform().getPlatform(),
                        shareData.getSharePlatform().isIncreased(),

                        shareData.getSharePlatform().getSelfKey(),
                        shareData.getSharePlatform().getSelfValue(),

                        new ResponseCallback(activity, true) {

                            @Override
                            public void onResponse(Object res, Object req) {
                                RewardResponse rewardResponse = (RewardResponse)res;

                                // Result code 0 means success. Any other reply that has a result
                                // object shows that object's tips text instead, and a null reply
                                // shows nothing.
                                if (rewardResponse != null && rewardResponse.getResultCode() == 0) {
                                    if (rewardResponse.getResponseData() != null) {
                                        try {
                                            if (statisticsListener != null) {
                                                // The listener gets the total before any reward
                                                // handling, so a later exception in the reward
                                                // branch does not undo the count update.
                                                statisticsListener.onShareCount(rewardResponse.getResponseData().getTotal());
                                            }

                                            LevelUpReward rewardInfo = rewardResponse.getResponseData().getReward();
                                            if (rewardInfo != null) {
                                                // Order of precedence: a new level name with a
                                                // logged-in user beats score or gold, which beat the
                                                // plain success text. A level-up shows no score
                                                // toast even when points were given.
                                                if (UserSession.isLoggedIn() && !TextUtils.isEmpty(rewardInfo.getNewLevelName())) {
                                                    // Posted through a new Handler, so the level-up view
                                                    // is built in a later message-queue turn on this
                                                    // thread instead of inside the callback.
                                                    new Handler().post(() -> showLevelUp(rewardInfo));
                                                } else if (rewardInfo.getScore() > 0 || rewardInfo.getGold() > 0) {
                                                    // Shown with LENGTH_SHORT, so ScoreToast shows once
                                                    // and does not repeat; popup keeps it for dismiss().
                                                    // A reward whose score and gold are both zero or
                                                    // less falls through to the success text.
                                                    popup = new ScoreToast(activity, rewardInfo.getScore(), rewardInfo.getGold(), "分享奖励");
                                                    popup.show(Toast.LENGTH_SHORT);
                                                } else if (showSuccessToast && isSupportedPlatform()) {
                                                    ToastUtils.showToast("分享成功");
                                                }
                                            } else {
                                                if (showSuccessToast && isSupportedPlatform()) {
                                                    ToastUtils.showToast("分享成功");
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any exception from the listener or from reward
                                            // handling is printed here and not rethrown.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (showSuccessToast && isSupportedPlatform()) {
                                            ToastUtils.showToast("分享成功");
                                        }
                                    }

                                } else if (rewardResponse != null && rewardResponse.getResult() != null) {
                                    ToastUtils.showToast(rewardResponse.getResult().getTips());
                                }
                            }

                            private void showLevelUp(LevelUpReward rewardInfo) {
                                new ViewClickListener(view.getRootView(), rewardInfo.getNewLevelName()).reset();
                            }

                            @Override
                            public void onError(Object err, Object tag) {
                            }
                        }, null);

            }
        } else {
            if (showSuccessToast && isSupportedPlatform()) {
                ToastUtils.showToast("分享成功");
            }
        }
    }

    // increase the share count only
    public void reportShareCount(){
        // Unlike shareWithReward, this needs both type and platform, ignores login state and
        // always sends increased as true. It only forwards the total to the statistics listener
        // and shows no toast of its own.
        if (shareData != null && shareData.getSharePlatform() != null &&
                !TextUtils.isEmpty(shareData.getSharePlatform().getType()) &&
                !TextUtils.isEmpty(shareData.getSharePlatform().getPlatform())) {
            PostApi api = new PostApi(context);
            api.sharePost(
                    shareData.getSharePlatform().getType(),
                    shareData.getSharePlatform().getPostId(),
                    shareData.getSharePlatform().getTagName(),

                    shareData.getSharePlatform().getSubjectId(),
                    shareData.getSharePlatform().getDealId(),
                    shareData.getSharePlatform().getGuideId(),
                    shareData.getSharePlatform().getBusinessId(),
                    shareData.getSharePlatform().getBusinessDishId(),
                    shareData.getSharePlatform().getBusinessDishImageId(),
                    shareData.getSharePlatform().getLocalBusinessCommentId(),

                    shareData.getSharePlatform().getLocalBusinessPostId(),

                    shareData.getSharePlatform().getId(),
                    shareData.getSharePlatform().getPlatform(),
                    true,
                    shareData.getSharePlatform().getSelfKey(),
                    shareData.getSharePlatform().getSelfValue(),

                    new ResponseCallback(activity, true) {

                        @Override
                        public void onResponse(Object res, Object req) {
                            RewardResponse rewardResponse = (RewardResponse)res;

                            if (rewardResponse != null && rewardResponse.getResultCode() == 0) {
                                if (rewardResponse.getResponseData() != null) {
                                    try {
                                        if (statisticsListener != null) {
                                            statisticsListener.onShareCount(rewardResponse.getResponseData().getTotal());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    }, null);

        }
    }
}
